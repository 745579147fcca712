/*
 * Tests IntegerList.parse_list. Lists with commas, spaces, colon and dash ranges, steps,
 * parenthesized groups and the empty string must parse. Malformed lists must throw BadExpression
 * with the expected message.
 */
package REUSER;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class IntegerListTest
{
   @Test
   void acceptsListsRangesStepsAndGroups()
   {
      IntegerList il = new IntegerList();
      for (String s : new String[] {"1,2,5:8", "10-1", "(1:3;1;2)", "1:10:2", "-3:5", "1 2,,3",
         "(4,6:9;2),12", "-3,5:8", ""})
      {
         assertDoesNotThrow(() -> il.parse_list(s), s);
      }
   }

   @Test
   void rejectsBadLists()
   {
      IntegerList il = new IntegerList();
      assertEquals("Invalid number: x", assertThrows(BadExpression.class,
         () -> il.parse_list("1,x")).getMessage());
      assertEquals("Unmatched left parenthesis in list expression.",
         assertThrows(BadExpression.class, () -> il.parse_list("(1:3")).getMessage());
      assertEquals("Range must have a colon or dash.",
         assertThrows(BadExpression.class, () -> il.parse_list("1:5x")).getMessage());
      assertThrows(BadExpression.class, () -> il.parse_list("(1:3;a)"));
   }
}
