package REUSER;

import java.awt.FileDialog;
import java.awt.Frame;
import java.net.Socket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Vector;

import javax.swing.JTextArea;

/**
 * Services shared by the REUSER classes: ending the program on a fatal error, the PAM database
 * connection and server socket, and reading and saving text. The connection is set by the system
 * properties reuser.db.url, reuser.db.user and reuser.db.password, the server by
 * reuser.server.host and reuser.server.port.
 */
public class reuser
{
   private static Connection conn = null;

   /**
    * Reports where and what failed on standard error, then ends the program with status 7.
    */
   public static void abort(String where, String what)
   {
      System.err.println("ABORT " + where + ": " + what);
      System.exit(7);
   }

   public static void abort(String where, Exception e)
   {
      System.err.println("ABORT " + where + ": " + e);
      e.printStackTrace();
      System.exit(7);
   }

   /**
    * Opened on the first call, then shared by every caller.
    */
   public static synchronized Connection getConnection()
   {
      if (conn == null)
      {
         try
         {
            conn = DriverManager.getConnection(System.getProperty("reuser.db.url"),
               System.getProperty("reuser.db.user"), System.getProperty("reuser.db.password"));
         }
         catch (Exception e)
         {
            abort("reuser:getConnection", e);
         }
      }
      return conn;
   }

   /**
    * A new socket to the PAM server on each call.
    */
   public static Socket getSocketServer()
   {
      Socket s = null;
      try
      {
         s = new Socket(System.getProperty("reuser.server.host"),
            Integer.parseInt(System.getProperty("reuser.server.port")));
      }
      catch (Exception e)
      {
         abort("reuser:getSocketServer", e);
      }
      return s;
   }

   public static String[] getFileAsStrings(String name)
   {
      InputFile in = new InputFile(name);
      Vector v = new Vector();
      for (String s = in.readLine(); s != null; s = in.readLine())
      {
         v.addElement(s);
      }
      in.close();
      String[] sa = new String[v.size()];
      v.copyInto(sa);
      return sa;
   }

   public static void saveTextArea(Frame owner, JTextArea ta)
   {
      saveTextArea(owner, ta, false);
   }

   /**
    * Asks for a file with a save FileDialog, then writes or appends the area's text to it.
    */
   public static void saveTextArea(Frame owner, JTextArea ta, boolean append)
   {
      FileDialog fd = new FileDialog(owner,
         append ? "File to Append To" : "File to Save To", FileDialog.SAVE);
      fd.show();
      if (fd.getFile() == null)
      {
         return;
      }
      OutputFile of = new OutputFile(fd.getDirectory() + fd.getFile(), append);
      of.print(ta.getText());
      of.close();
   }
}
