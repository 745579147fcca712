/*
 * Serves a fixed string line by line for PrintListing. Rewinding closes the reader and opens a new
 * one over the same string.
 */
package REUSER;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;

class StringGetter implements PrintListingLineGetter
{
   BufferedReader br;
   String string;

   StringGetter(String string)
   {
      this.string = string;
      br = new BufferedReader(new StringReader(string));
   }

   public void rewind()
   {
      try
      {
         br.close();
      }
      catch (java.io.IOException ioe)
      {
         reuser.abort("StringGetter:rewind", ioe);
      }
      // A fresh reader restarts at the first line, which every counting or printing pass needs.
      br = new BufferedReader(new StringReader(string));
   }

   public String getLine()
   {
      try
      {
         // Returns null once the string is exhausted, which ends the caller's loop.
         return br.readLine();
      }
      catch (IOException ioe)
      {
         reuser.abort("StringGetter:getLine", ioe);
      }
      return null;
   }
}
