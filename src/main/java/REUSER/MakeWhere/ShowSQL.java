/*
 * Shows a given SQL string in a modal dialog with a read-only, word-wrapped text area under a Done
 * button. The constructor builds and packs the layout, the caller shows it, and clicking Done
 * disposes it.
 */
package REUSER.MakeWhere;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

//*****************************************************************************
// A very simple class to display the SQL generated.
//*****************************************************************************
class ShowSQL extends JDialog implements ActionListener {

  //**************************************************************************
  // actionPerformed
  //
  // Handles the action event that destroys this window.
  //**************************************************************************
  public void actionPerformed ( ActionEvent event ) {
    // Done is the only button registered with this listener, so this check only guards against
    // other commands.
    if ( event.getActionCommand().equals ( "Done" ) ) {
      dispose();
    }
  } // actionPerformed
  
  ShowSQL ( JFrame jf, String title, String query ) {
    // Passing true makes the dialog modal, so the caller's show() call blocks until Done disposes
    // it.
    super ( jf, title, true );
    Container   cp;
    JButton     button;

    cp = Box.createVerticalBox();
    
    button = new JButton ( "Done" );
    button.addActionListener ( this );
    cp.add ( button );
    
    JTextArea   ta = new JTextArea ( query, 20, 40 );
    ta.setEditable ( false );    // no changes to the SQL   
    ta.setLineWrap ( true );
    ta.setWrapStyleWord ( true );

    // No horizontal scrollbar is needed because line wrapping keeps the text within 40 columns.
    JComponent  sp = new JScrollPane ( ta, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                                       JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
    // Setting the minimum to the preferred size stops the vertical box from shrinking the text
    // area.
    sp.setMinimumSize ( sp.getPreferredSize() );
    cp.add ( sp );
    getContentPane().add ( cp );
    pack();
  }
} // ShowSQL
