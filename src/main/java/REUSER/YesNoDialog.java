/*
 * Shows a modal dialog with a multi-line message above a centred row of up to three buttons, and
 * records which button the user picked. Each button sends clicks and key releases to the dialog,
 * which maps the button to YES, NO or CANCEL and then disposes itself. The caller reads the choice
 * with getResponse once the modal dialog has closed.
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
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class YesNoDialog extends Dialog implements ActionListener, KeyListener
{
    /**
     * Starts at 0, the value of NO, so getResponse reports NO unless a button set it.
     */
    int response ;
    public static final int NO = 0, YES = 1,
        CANCEL = -1 ;

    private Button yes, no, cancel ;
    private MultiLineLabel label ;

    public YesNoDialog (Frame owner, String title, String text,
                        String yesLabel, String noLabel, String cancelLabel)
    {
        // true makes the dialog modal, so it blocks input to the owner frame while it is visible.
        super (owner, title, true) ;
        setLayout (new BorderLayout (15, 15)) ;

        label = new MultiLineLabel (text, 20, 20) ;
        add ("Center", label) ;

        Container buttonPanel = new Panel () ;
        buttonPanel.setLayout (new FlowLayout (FlowLayout.CENTER, 15, 15)) ;
        // A null label leaves that button out and its field null, so processAction cannot match
        // it.
        if (yesLabel != null)
        {
            yes = new Button (yesLabel) ;
            buttonPanel.add (yes) ;
            yes.addActionListener (this) ;
            yes.addKeyListener (this) ;
            yes.requestFocus () ;
        }
        if (noLabel != null)
        {
            no = new Button (noLabel) ;
            buttonPanel.add (no) ;
            no.addActionListener (this) ;
            no.addKeyListener (this) ;
        }
        if (cancelLabel != null)
        {
            cancel = new Button (cancelLabel) ;
            buttonPanel.add (cancel) ;
            cancel.addActionListener (this) ;
            cancel.addKeyListener (this) ;
        }
        add ("South", buttonPanel) ;
        pack () ;
    }
    public void keyPressed (KeyEvent ke) {}
    public void keyTyped (KeyEvent ke) {}
    /**
     * Enter activates the button the key was released on, and Tab moves focus on. The cast holds
     * because only the buttons register this listener.
     */
    public void keyReleased (KeyEvent ke)
    {
        if (ke.getKeyCode () == KeyEvent.VK_ENTER)
            processAction ((Button) ke.getSource ()) ;
        else if (ke.getKeyCode () == KeyEvent.VK_TAB)
            ((Button) ke.getSource ()).transferFocus () ;
    }

    private void processAction (Button choice)
    {
        if (choice == yes)
            response = YES ;
        else if (choice == no)
            response = NO ;
        else if (choice == cancel)
            response = CANCEL ;
        // The choice is recorded before the dialog is disposed, so response is already final when
        // the modal dialog returns.
        dispose () ;
    }

    public void actionPerformed (ActionEvent ae)
    {
        if (ae.getSource () instanceof Button)
            processAction ((Button) ae.getSource ()) ;
    }

    public int getResponse ()
    {
        return response ;
    }
}
