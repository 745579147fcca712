-- The PAM tables and the columns that the REUSER.PAM classes read and write.
create table pam_testid (testid_num number, testid_name varchar2(40), account varchar2(40),
  archive_flag varchar2(1));
create table pam_pseudo_members (pseudo_name varchar2(40), account_name varchar2(40));
create table pam_test_owners (testid_num number, account_name varchar2(40));
create table pam_channel_values (testid_num number, datapoint number);
create table pam_channel (datacode number, keyword varchar2(40), description varchar2(200),
  default_english_unit number, suffix_format varchar2(1), preference number);
create table pam_roadmap_map (testid_num number, roadmap_num number, effective_datapoint number,
  change_date date);
create table pam_channel_roadmap (testid_num number, roadmap_num number, sequence_num number,
  datacode number);
create table pam_roadmap_overflow (testid_num number, roadmap_num number, sequence_num number,
  datacode number);
create table pam_channel_changes (testid_num number, datapoint number, sequence_num number,
  datacode number, operation varchar2(1), date_time date);
create table pam_param (datacode number, keyword varchar2(40), default_english_unit number,
  suffix_format varchar2(1), preference number);
create table pam_parameters (testid_num number, effective_datapoint number, paramcode number,
  operation varchar2(1), change_date date);
create table pam_groups (testid_num number, group_name varchar2(40), description varchar2(200),
  datapoint_list varchar2(400), owner varchar2(40));
create table pam_units (datacode number, keyword varchar2(40), description varchar2(200),
  bias number, factor number, preference number);
create table pam_default_units (default_english_unit number);
create table pam_units_sections (section_num number, section_name varchar2(80));
