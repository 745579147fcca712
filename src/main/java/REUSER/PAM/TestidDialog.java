package REUSER.PAM;

import REUSER.UpperCaseField;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Connection;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * TestidDialog is the dialog which allows an analyst to select a testid interactively.
 */

public class TestidDialog extends JDialog implements ActionListener {
    // Instance variables
    /** The testid selected by the user */
    private String            testid;
    /** Database connection */
    private Connection        conn;
    /*** Data structure for holding testids */
    private DefaultListModel  testidModel;
    /** The parent frame of the dialog */
    private Frame             owner;
    /**
     * The list holds "name!account" strings taken straight from Testid.search().
     */
    private JList             available;
    private UpperCaseField    tsearch;
    /**
     * Public constructor for the TestidDialog
     * @param owner       Parent of this dialog
     * @param conn        Database connection
     */
    
    public TestidDialog(Frame owner, String title, Connection conn) {
        
        // Constructor for the dialog
        super(owner, title, true);
        
        // Kept so each search can hand it to Testid.setConnection().
        this.conn=conn;
        this.owner=owner;
        
        // Get container object to put components in
        getContentPane().setLayout(new BorderLayout());
        
        // Add components to the North
        Container n=Box.createHorizontalBox();
        n.add(new JLabel("Search String ", SwingConstants.LEFT));
        tsearch=new UpperCaseField(20);    
        n.add(tsearch);
        AbstractButton b;
        b=new JButton("Search");
        b.addActionListener(this);
        n.add(b);
        n.add(Box.createHorizontalGlue());
        getContentPane().add("North",n);
        
        
        // Add available testids to the center
        testidModel=new DefaultListModel();
        available=new JList(testidModel);
        // The 20-character prototype fixes the cell width, so the list does not resize to fit its
        // results.
        available.setPrototypeCellValue("12345678901234567890");
        ((DefaultListCellRenderer) available.getCellRenderer()).
            setPreferredSize(((DefaultListCellRenderer) available.getCellRenderer()).getMinimumSize());
        available.setVisibleRowCount(6);
        JScrollPane s=new JScrollPane(available, 
            JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
            JScrollPane.HORIZONTAL_SCROLLBAR_NEVER
            );
        getContentPane().add("Center",s);
        
        //Add Buttons to the south
        Container buttons=new JPanel();
        buttons.setLayout(new FlowLayout());
        b=new JButton("Ok");
        b.addActionListener(this);
        buttons.add(b);
        b=new JButton("Cancel");
        b.addActionListener(this);
        buttons.add(b);
        getContentPane().add("South",buttons);
        
        
        pack();
    }
    
    /**
     * Method to return the testid selected by the user
     */
    public String getTestid() {
        return this.testid;
    }
    
    /**
     * Event handler for the buttons
     */
    public void actionPerformed(ActionEvent e) {
        // Selection made
        if (e.getActionCommand().equals("Ok")) {
            // The dialog is modal, so getTestid() is meant to be read after it closes. With no row
            // selected the result is null.
            testid=(String)available.getSelectedValue();
            dispose();
            return;
        }
        // User hit cancel
        if (e.getActionCommand().equals("Cancel")) {
            testid=null;
            dispose();
            return;
        }
        
        // Commands are the button labels, so renaming a button changes the command string checked
        // here.
        if (e.getActionCommand().equals("Search")) {
            if (tsearch.getText()==null|tsearch.getText().equals("")) {
                JOptionPane.showMessageDialog(this,"Please enter a search string first.");
                return;
            }
            // Text of two characters or fewer is refused before any query runs.
            if (tsearch.getText().length()<=2) {
                JOptionPane.showMessageDialog(this,"Search strings must be at least 3 characters long.");
                return;
            }
            // The connection is set again before every search because Testid keeps its connection
            // and statements in static fields.
            Testid.setConnection(conn);
            // A null account searches all accounts, and false leaves out archived testids.
            Vector results=Testid.search(tsearch.getText(),null,false);
            // An empty result leaves the previous list unchanged. Only a non-empty result replaces
            // it.
            if (results.size()==0) {
                JOptionPane.showMessageDialog(this,"Nothing was located for this search string");
                return;
            }
            testidModel.clear();
            for (int i=0;i<results.size();i++) {
                testidModel.addElement(results.elementAt(i));
            }
            return;
        }
    }
}
