/*
 * Source of listing lines: rewind restarts at the first line, and getLine returns null at the end.
 */
package REUSER;

public interface PrintListingLineGetter
{
   public void rewind();

   public String getLine();
   
}
