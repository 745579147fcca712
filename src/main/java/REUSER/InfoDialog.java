/*
 * Shows a text in a dialog with one Ok button. The text goes in a MultiLineLabel with 20-pixel
 * margins in the centre. The button sits in a centred panel below. The dialog itself listens to
 * the button, so a click calls dispose and closes it.
 */
package REUSER;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Modal, so a call that shows it blocks until its one button disposes it.
 */
public class InfoDialog extends Dialog implements ActionListener
{
    public InfoDialog (Frame owner, String title, String text)
    {
        super (owner, title, true) ;
        setLayout (new BorderLayout (15, 15)) ;

        add ("Center", new MultiLineLabel (text, 20, 20)) ;

        Container buttonPanel = new Panel () ;
        buttonPanel.setLayout (new FlowLayout (FlowLayout.CENTER, 15, 15)) ;
        Button ok = new Button ("Ok") ;
        buttonPanel.add (ok) ;
        ok.addActionListener (this) ;
        add ("South", buttonPanel) ;
        // pack sizes the dialog from the label's preferred size and the button panel, so longer or
        // more lines give a bigger dialog.
        pack () ;
    }

    public void actionPerformed (ActionEvent ae)
    {
        dispose () ;
    }
}
