/*
 * Modal AWT dialog for picking a PAM channel keyword. The user types a search string, the matching
 * keywords from Channel.search fill the list, and Ok records the selected keyword while Cancel
 * records null, both closing the dialog. init builds the layout and opens a Statement on the given
 * connection, and dispose closes that statement before the window is released. Because the dialog
 * is modal, showing it blocks until it is closed, and getChannel is read afterwards.
 */
package REUSER.PAM;

import REUSER.InfoDialog;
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
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.sql.Statement;
import java.util.Vector;

public class ChannelDialog extends Dialog implements ActionListener {
    private String channel;
    private Statement stmt;
    private Frame f;
    private List available;
    private TextField tsearch;

    public ChannelDialog(Frame f, String title) {
        super (f, title, true);
	init (f, reuser.getConnection());
    }

    public ChannelDialog(Frame f, String title, Connection conn) {
        super (f, title, true);
	init (f, conn);
    }

    /**
     * Both constructors end here. The statement is created before any component exists, so a
     * failing connection goes to reuser.abort before the layout is built.
     */
    private void init(Frame f, Connection conn) {
	try {
	    stmt = conn.createStatement();
	} catch (Exception e) {
	    reuser.abort ("ChannelDialog:init", e);
	}

        this.f = f;
	setLayout(new BorderLayout());

	Container row1 = new Panel();
	row1.setLayout(new FlowLayout());
	row1.add(new Label ("Search String", Label.RIGHT));
	tsearch = new TextField(20);
	row1.add(tsearch);
	Button search = new Button("Search");
	search.addActionListener(this);
	row1.add(search);
	add ("North",	row1);

	available = new List (15, false);
	add ("Center", available);

	Container row2 = new Panel();
	row2.setLayout (new FlowLayout());
	Button ok = new Button ("Ok");
	ok.addActionListener(this);
	row2.add (ok);
	Button cancel = new Button ("Cancel");
	cancel.addActionListener(this);
	row2.add (cancel);
	add ("South",	row2);

	pack();
    }

    /**
     * Null until Ok or Cancel is pressed. After Ok it is the selected list item, which AWT returns
     * as null when no row is selected.
     */
    public String getChannel() {
        return (channel);
    }

    /**
     * Closes the dialog's statement with the dialog.
     */
    public void dispose() {
	try {
	    stmt.close();
	} catch (Exception e) {
	    reuser.abort ("ChannelDialog:dispose", e);
	}
	super.dispose();
    }

    /**
     * Buttons are told apart by their labels, which AWT uses as the action command when none is
     * set.
     */
    public void actionPerformed (ActionEvent e) {
	if (e.getActionCommand().equals("Ok")) {
	    channel = available.getSelectedItem();
	    dispose();
	} else if (e.getActionCommand().equals("Cancel")) {
		channel = null;
		dispose();
	} else if (e.getActionCommand().equals("Search")) {
		// Without this check an empty field would be sent to Channel.search as the pattern %%,
		// which matches every keyword.
		if (tsearch.getText() == null || tsearch.getText().equals("")) {
		    new InfoDialog (f, "No Search String", "Please enter a search string first").show();
		    return;
		}
		Vector v = Channel.search(tsearch.getText());
		// When nothing matches, the earlier results stay in the list. The list is cleared only
		// once there is something new to show.
		if (v.size() == 0) {
		    new InfoDialog (f, "Nothing Located", "Nothing was located for this search string").show();
		    return;
		}
		available.removeAll();
		    for (int x=0; x<v.size(); x++)
			available.addItem((String)v.elementAt(x));
	    }
    }

} // ChannelDialog
