package REUSER;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 *  This class provides a text file which can be opened and read
 *  without exception handling. 
 */
public class InputFile 
{
  /**
   * Stays null until open completes; isValid relies on this.
   */
  private String filename;
  private BufferedReader br;

/**
 * Default Constructor.
 * @see #open(String s)
 */
  public InputFile()
  {
    // With this constructor br is null, so reading methods cannot be used until open is called.
    filename=null;
    br=null;
  }

/**
 * Alternate Constructor. Opens the named file for reading.
 * @see #InputFile()
 * @param filename fully specified file name to open.
 * @exception ABORTED The named file cannot be open for reading.
 */
  public InputFile(String filename)
  {
    open(filename);
  }

/**
 * Read until the end of the line (\n character). No exception handling is required
 * in the user program.  Line terminators are not included in the return String.
 * @return Line of data read from current file position.
 */
public String readLine()
 {
     String s=null;
     try
     {
        s=br.readLine();
     }
     catch(IOException e)
     {
        reuser.abort("InputFile:readLine:"+filename,e);
     }

    return s;
 }

/**
 * Get the file name associated with this input file.
 * @return a string containing the file name
 */
public String toString()
{
  if (filename==null) return "null file";

    return filename;
}

/**
  Releases this file to Java and prevents further reading of this file.
 * This file is no longer valid after this method is called.
*/
public void close()
 {
  try
  {
   br.close();
  }
  catch(Exception e)
  {
   reuser.abort("InputFile:close failed",e);
  }
}

/**
 * Get the file name associated with this input file.
 * @return a String containing the file name associated with this input file.
 */
public String getName(){return filename;}

/**
 * Open the named file for reading.  An alternative to using the constructor method.
 * The file is opened for reading at the first character.
 * @exception ABORTED File specified by "s" is not a valid file, does not exist,
 *   or cannot be read.
 */
public void open(String s)
  {
   File tmp_file=null;
   try{
    // new File(null) throws NullPointerException, which is routed to abort.
    tmp_file=new File(s);
   }
   catch(NullPointerException ne)
    {
     reuser.abort("InputFile:open(1)",ne);
    }
   // Rejecting directories and unreadable files here gives a clearer message than a failed
   // FileReader would.
   if (!tmp_file.isFile())
       reuser.abort("Not a file","InputFile:open(2)");
   if (!tmp_file.canRead())
       reuser.abort("Can't read this file","InputFile:open(3)");
   try
    {
     br=new BufferedReader(new FileReader(tmp_file));
    }
   catch (IOException e)
    {
       reuser.abort("InputFile:open(5)",e);
    }
   // Recorded last, so filename names a file whose reader was actually created.
   filename=s;

 }

/**
 * Has a valid file been opened?
 * @return true if a valid file has been opened.  False otherwise.
 */
public boolean isValid()
  {
   if (filename==null)
     return false;

   return true;
  }

/**
 * Rewind the input file.  Position to the beginning of the file and reopen.
 * No extra action is required to enable the rewind.
 * Any mark which might have been set is no longer valid.
 * @see #mark(int readAheadLimit)
 */
public void rewind()
 {
  try
  {
   // Closing and reopening is the only way back to the start; any mark is lost.
   br.close();
   br=new BufferedReader(new FileReader(new File(filename)));
  }
  catch (Exception e)
  {
    reuser.abort("InputFile:rewind",e);
  }

 }

/**
 * Read a single character from the current file position.
 * @return -1 is returned if end of file. Otherwise, the first 16 bits.
 *
 */
public int read()
 {
  try
  {
   return br.read();
  }
  catch(Exception e)
  {
   reuser.abort("InputFile:read",e);
  }
  // Reached only if abort returns; 0 is a real character value, not end of file.
  return 0;
 }

/**
 * Reads digital data and places it in passed array.
 * @param buf destination of data
 * @param offset offset
 * @param len number of elements to transfer.
 * @exception ABORTED any parameter error.
 *
 */
public int read(char[] buf,int offset,int len)
 {
  try
  {
   // Returns -1 at end of file, otherwise the number of characters placed in buf.
   return br.read(buf,offset,len);
  }
  catch(Exception e)
  {
   reuser.abort("InputFile:read-2",e);
  }
  return 0;
 }

/**
 * Skips over and discards n characters of data from this input file.
 * @return the number of characters actually skipped.
 * @exception ABORTED error skipping this many characters.
 */
public long skip(long n)
 {
    try
    {
      // May skip fewer than n characters near the end of the file.
      return br.skip(n);
    }
    catch(Exception e)
    {
      reuser.abort("InputFile:skip",e);
    }
   return 0;
 }

/**
 * @see #rewind()
 */
public boolean ready()
 {
   try
    {
     return br.ready();
    }
   catch(Exception e)
    {
     reuser.abort("InputFile:ready",e);
    }

   return false;
 }

/**
 * Checks if this file supports marks. Some do not. You should not attempt
 * to use mark and reset on files which return false to this.
 * @see #rewind()
 */
public boolean markSupported()
  {
    try
    {
     // A BufferedReader supports marks, so this is true while the file is open.
     return br.markSupported();
    }
    catch(Exception e)
    {
      reuser.abort("InputFile:markSupported",e);
    }

    return false;
  }

/**
 * Enable a future return to this position in the file. @see reset()
 * @see #rewind()
 */
public void mark(int l)
  {
    try
    {
    // After more than l characters are read past the mark, reset can no longer return to it.
    br.mark(l);
    }
    catch(Exception e)
    {
      reuser.abort("InputFile:mark",e);
    }
  }

/**
 * Returns to a previously marked position in this input file. Save
 * the mark if you intend to use it after this.
 * @see #mark(int l)
 * @see #rewind()
 */
public void reset()
  {
    try
    {
     // Fails, and goes to abort, when no mark is set or the mark has become invalid.
     br.reset();
    }
    catch(Exception e)
    {
    reuser.abort("InputFile:reset",e);
    }
  }

}
