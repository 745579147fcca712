/*
 * Sends one two-line record to a socket obtained from reuser.getSocketServer: the word "monitor",
 * then the program number zero-padded to four digits, directly followed by the user name. Run on a
 * thread, it writes, flushes and closes the socket. Any failure prints a stack trace and ends the
 * JVM with status 7.
 */
package REUSER;

import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MonitorImpl implements Runnable {

    int pr_number;
    public String hostname = "server.example";
    

    public MonitorImpl(int pr_number)
    {
	this.pr_number = pr_number;
    }

    public static String getUserName()
    {
    	String username = "Unknown";
    	try {
	    // getProperty can throw a SecurityException, which yields "Unavailable"; a missing
	    // property returns null.
	    username = System.getProperty("user.name");
    } catch (Exception e) {
	    username = "Unavailable";
    }
    return username;
    }

    public void run() 
    {
	try {
	   // Pads to four digits, e.g. 42 becomes "0042", so the user name always starts after the
	   // number.
	   NumberFormat nf = new DecimalFormat("0000");   
	    String record = nf.format(pr_number) + getUserName();
	    Socket socket = reuser.getSocketServer();
	    PrintWriter pww = new PrintWriter(new OutputStreamWriter (socket.getOutputStream()));

	    pww.println("monitor");
	    pww.println(record);
	    pww.flush();
	    socket.close();
	} catch (Exception e) {
	    e.printStackTrace(System.out);
	    System.exit(7);
	}
    }
}
