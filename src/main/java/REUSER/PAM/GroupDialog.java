/*
 * Modal dialog that lists every group name for a valid test id and returns the one chosen. The
 * constructor points Group's shared static connection at the given connection, which affects every
 * Group user, then fills the list from Group.search. Ok stores the selected name, or null when
 * none is selected, and Cancel stores null. Both close the dialog.
 */
package REUSER.PAM;

import REUSER.reuser;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.util.Vector;

public class GroupDialog extends Dialog implements ActionListener {
    private String group;
    private Connection conn;
    private Frame f;
    private List available;

    public GroupDialog(Frame f, String title, Connection conn, Testid testid) {
        super (f, title, true);

	if (testid.getStatus() != Testid.VALID)
	    reuser.abort ("Invalid Testid supplied", "GroupDialog");

        this.conn = conn;
        this.f = f;
	setLayout(new BorderLayout());

	add("North", new Label ("Testid: "+testid.getTestid()));

	available = new List (15, false);
	add ("Center", available);

	Container p = new Panel();
	p.setLayout (new FlowLayout());
	Button ok = new Button ("Ok");
	ok.addActionListener(this);
	p.add (ok);
	Button cancel = new Button ("Cancel");
	cancel.addActionListener(this);
	p.add (cancel);
	add ("South",	p);

	pack();

        // Must run before the search, because Group.search prepares its query on Group's static
        // connection.
        Group.setConnection(this.conn);
	// A null search text lists every group for the test id.
	Vector v = Group.search (null, testid);
	available.removeAll();
	for (int x=0; x<v.size(); x++)
	    available.addItem((String)v.elementAt(x));
    }

    public String getGroup() {
        return (group);
    }

    public void actionPerformed (ActionEvent e) {
	if (e.getActionCommand().equals("Ok")) {
	    group = available.getSelectedItem();
	    dispose();
	} else if (e.getActionCommand().equals("Cancel")) {
		group = null;
		dispose();
	    }
    }
}
