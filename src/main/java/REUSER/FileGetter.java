/*
 * Supplies the lines of one text file in order. The reader opens when the object is built and
 * closes once getLine returns null. rewind closes the reader and opens a new one, so reading
 * starts again at the first line.
 */
package REUSER;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

class FileGetter implements PrintListingLineGetter
{
  BufferedReader br;
  File file;
  FileGetter(File file)
    {
      this.file = file;
      try
      {
      br = new BufferedReader(new FileReader(file));
      }
      catch(FileNotFoundException e)
       {
        reuser.abort("FileGetter:constructor",e);
       }
    }
  /**
   * The file is closed when its end is read; rewind opens it again.
   */
  public String getLine(){try{String s=br.readLine();if(s==null)br.close();return(s);}catch(IOException e){reuser.abort("FileGetter:getLine",e);}return null;}
  /**
   * Closing an already closed BufferedReader does nothing, so rewind also works after the end was
   * reached.
   */
  public void rewind(){try{br.close();br = new BufferedReader(new FileReader(file));}catch(Exception e){reuser.abort("FileGetter:rewind",e);}}
}
