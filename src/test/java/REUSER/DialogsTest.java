/*
 * Tests SearchDialog and YesNoDialog by driving them from a background thread through Gui while
 * the test thread sits in setVisible. The search test walks through the messages for no search
 * string, no match and no selection, then chooses an entry. The yes/no test checks the response
 * for each button and that a null label leaves its button out.
 */
package REUSER;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class DialogsTest
{
   /** Searches a fixed list of names for those that hold the search string. */
   static class Names implements SearchList
   {
      /**
       * Searching "ap" matches apple and grape, so grape is at index 1. Its display string is
       * upper case while the element stays lower case, and the asserts tell the two apart.
       */
      String[] all = {"apple", "banana", "cherry", "grape"};
      List<String> found = new ArrayList<>();

      public void search(String s)
      {
         found.clear();
         for (String n : all) if (n.contains(s)) found.add(n);
      }

      public int size() { return found.size(); }

      public String getDisplayString(int element) { return found.get(element).toUpperCase(); }

      public Object getElementAt(int element) { return found.get(element); }
   }

   @Test
   void searchDialogListsMatchesAndReturnsTheChosenOne() throws Exception
   {
      SearchDialog d = new SearchDialog(new JFrame(), "Find", new Names());
      JTextField text = Gui.first(d, JTextField.class);
      JList<?> list = Gui.first(d, JList.class);
      // Started before setVisible, which may block while the dialog shows, so the clicks come from
      // this thread.
      CompletableFuture<List<String>> user = CompletableFuture.supplyAsync(() -> {
         List<String> shown = new ArrayList<>();
         Gui.find(SearchDialog.class, "Find");
         // Each message future is set up before the click that raises the box, and join waits
         // until the box has been found and closed.
         CompletableFuture<String> m = Gui.message("No Search String");
         Gui.click(d, "Search");
         shown.add(m.join());
         text.setText("zz");
         m = Gui.message("Nothing Located");
         Gui.click(d, "Search");
         shown.add(m.join());
         text.setText("ap");
         Gui.click(d, "Search");
         // The list shows display strings, so after "ap" it holds 2 rows and row 1 reads GRAPE.
         shown.add(list.getModel().getSize() + " " + list.getModel().getElementAt(1));
         m = Gui.message("Nothing Selected");
         Gui.click(d, "Ok");
         shown.add(m.join());
         // With row 1 selected, Ok makes getSelectedObject return the element "grape", not its
         // display string.
         list.setSelectedIndex(1);
         Gui.click(d, "Ok");
         return shown;
      });
      d.setVisible(true);
      List<String> shown = user.get();
      assertEquals("Please enter a search string first", shown.get(0));
      assertEquals("Nothing was located for this search string", shown.get(1));
      assertEquals("2 GRAPE", shown.get(2));
      assertTrue(shown.get(3).startsWith("Please select something"));
      assertEquals("grape", d.getSelectedObject());
   }

   /** The response after a click on the button with the label. */
   static int answer(String label) throws Exception
   {
      YesNoDialog d = new YesNoDialog(new Frame(), "Question", "Save the changes?\nThey are lost otherwise.",
         "Yes", "No", "Cancel");
      CompletableFuture<Void> user = Gui.when(YesNoDialog.class, "Question", y -> Gui.click(y, label));
      d.setVisible(true);
      user.get();
      return d.getResponse();
   }

   @Test
   void yesNoDialogReportsTheButtonChosen() throws Exception
   {
      assertEquals(YesNoDialog.YES, answer("Yes"));
      assertEquals(YesNoDialog.NO, answer("No"));
      assertEquals(YesNoDialog.CANCEL, answer("Cancel"));
      YesNoDialog two = new YesNoDialog(new Frame(), "Q", "One line", "Yes", "No", null);
      // click returns false because no component under the dialog carries the label Cancel.
      assertFalse(Gui.click(two, "Cancel"), "a null label leaves its button out");
   }
}
