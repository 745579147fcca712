-- Sample PAM rows for the example.
insert into pam_testid values (1, 'ENGINE1', 'ENG', 'N');
insert into pam_testid values (2, 'ENGINE2', 'ENG', 'N');
insert into pam_channel values (12300, 'TEMP', 'Inlet temperature', 301, null, 1);
insert into pam_channel values (12500, 'SPEED', 'Shaft speed', 1201, 'N', 1);
insert into pam_groups values (1, 'WARMUP', 'Warm-up points', '1:10', 'ENG');
insert into pam_groups values (1, 'CRUISE', 'Cruise points', '20:40:5', 'ENG');
insert into pam_units_sections values (3, 'Temperature');
insert into pam_units_sections values (7, 'Time');
insert into pam_units_sections values (12, 'Frequency');
insert into pam_units values (301, 'DEGC', 'Degrees Celsius', 0, 1, 1);
insert into pam_units values (302, 'DEGF', 'Degrees Fahrenheit', -32, 0.5555556, 1);
insert into pam_units values (701, 'SEC', 'Seconds', 0, 1, 1);
insert into pam_units values (1201, 'HZ', 'Hertz', 0, 1, 1);
insert into pam_units values (1202, 'KHZ', 'Kilohertz', 0, 1000, 1);
insert into pam_units values (5101, 'NONE', 'No units', 0, 1, 1);
