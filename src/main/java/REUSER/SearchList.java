package REUSER;

/**
 * The interface for a class for which searchable
 * elements should be located
 */

public interface SearchList
{
   public void search(String s);

   public int size();

   public String getDisplayString(int element);

   public Object getElementAt(int element);
}
