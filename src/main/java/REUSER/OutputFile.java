/*
 * Thin wrapper over a buffered PrintWriter for writing text files, created either unopened or
 * opened through open with an optional append flag. Failures in opening or closing are passed to
 * reuser.abort. Output is buffered, so close must be called for the text to reach the file.
 */
package REUSER;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

public class OutputFile
{
    private String filename = null;
    private PrintWriter pw = null;  
    
    public OutputFile()
    {
	// for when you want to call open() later.
    }
    
    public OutputFile(String filename)
    {
	open(filename, false);
    }

    public OutputFile(String filename,boolean append)
    {
	open(filename, append);
    }

    /**
     * Requires a successful open first, since pw stays null until then.
     */
    public void println(String s)
    {
	pw.println(s);
    }

    public void print(String s)
    {
	pw.print(s);
    }

    public String toString()
    {
	if (filename == null) {
	    return "null file";
	} else {
	    return filename;
	}
    }
    
    public void close()
    {
	try {
	    pw.close();
	} catch (Exception e) {
	    reuser.abort("close failed", e);
	}
    }
    
    public String getName()
    {
	return this.filename;
    }
    
    public void open(String filename)
    {
		open(filename, false);
    }

    public void open(String filename,boolean append)
    {
	// a null filename is reported here before opening
      	try {
	    // Building a File from a null name throws NullPointerException, so a null name is reported
	    // here rather than by the FileWriter.
	    new File(filename);
    	} catch (NullPointerException e) {
	    reuser.abort("OutputFile:open", e);
	}
	try {
	    // With append true, writing continues at the end of an existing file; with false, the file
	    // is truncated.
	    pw = new PrintWriter(new BufferedWriter(new FileWriter(filename,append)));
	} catch (Exception e) {
	    reuser.abort("OutputFile:open", e);
	}
	this.filename = filename;
    }
    
    /**
     * True once open has recorded a file name.
     */
    public boolean isValid()
    {
	return filename != null;
    }
}
