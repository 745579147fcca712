package REUSER;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

///////////////////////////////////////////////////////////////////////////
//
// CloseWindow class allows any frame to exit the JVM when it
// is closed.
//
/////////////////////////////////////////////////////////////////////

public class CloseWindow extends WindowAdapter
{public void windowClosing(WindowEvent e){System.exit(0);}}
