/*
 * Tests MakeWhere, the dialog that builds an SQL where clause from criteria per field. build makes
 * one with a character, integer, float and date field and picks out its combo boxes, text fields
 * and condition list by position. The tests add keywords, patterns, comparisons and ranges, then
 * read getQuery and the list. They also check the messages for bad input and the undo, remove,
 * clear and help buttons.
 */
package REUSER.MakeWhere;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import REUSER.Gui;

class MakeWhereTest
{
   MakeWhere mw;
   JComboBox<?> field, comparison, contain;
   JTextField range1, range2, value, keyword, pattern;
   JList<?> conditions;

   @BeforeEach
   void build()
   {
      // The second array gives each field's type letter. UPPER on NAME keeps its keyword text in
      // upper case.
      mw = new MakeWhere(new JFrame(), new String[] {"NAME", "AGE", "SCORE", "BORN"},
         new String[] {"C", "i", "F", "D"}, new String[] {"Last name", "Age", "Score", "Born"},
         new int[] {MakeWhere.UPPER, 0, 0, 0});
      List<JComboBox> combos = Gui.all(mw, JComboBox.class);
      field = combos.get(0);
      comparison = combos.get(1);
      contain = combos.get(2);
      // Text fields 1 to 5 are the ones the tests use; the one at index 0 goes unused.
      List<JTextField> texts = Gui.all(mw, JTextField.class);
      range1 = texts.get(1);
      range2 = texts.get(2);
      value = texts.get(3);
      keyword = texts.get(4);
      pattern = texts.get(5);
      conditions = Gui.first(mw, JList.class);
   }

   void compare(String op, String v)
   {
      comparison.setSelectedItem(op);
      value.setText(v);
      Gui.click(mw, "Add a comparison");
   }

   void range(String low, String high)
   {
      range1.setText(low);
      range2.setText(high);
      Gui.click(mw, "Add a range");
   }

   /** The message that the button's click shows in the box with the title. */
   String message(String button, String title)
   {
      // The future must exist before the click that raises the box; join waits until it is found
      // and closed.
      CompletableFuture<String> m = Gui.message(title);
      Gui.click(mw, button);
      return m.join();
   }

   @Test
   void buildsTheWhereClauseFromEachFieldsCriteria() throws Exception
   {
      keyword.setText("smith");
      assertEquals("SMITH", keyword.getText(), "NAME is kept in upper case");
      Gui.click(mw, "Add a keyword");
      contain.setSelectedItem("doesn't contain");
      keyword.setText("o'd");
      Gui.click(mw, "Add a keyword");
      pattern.setText("j?n%");
      Gui.click(mw, "Add a pattern");
      field.setSelectedIndex(1);
      assertFalse(keyword.isVisible(), "keywords and patterns are for character fields");
      range("10", "20");
      compare("!=", "15");
      compare("<", "30");
      field.setSelectedIndex(2);
      compare("=", "1.5");
      compare("=", "2");
      field.setSelectedIndex(3);
      range("01/02/03", "12/31/03");
      // Keywords become '%...%' LIKEs and the pattern is used as given, or-ed in NAME's group. A
      // "doesn't contain" keyword is and-ed as NOT LIKE, with its quote doubled. != is and-ed
      // outside AGE's group. The two SCORE equalities join into one in list. Dates go through
      // to_date with mm/dd/rr.
      String query = "( NAME LIKE '%SMITH%' or NAME LIKE 'J?N%') and NAME NOT LIKE '%O''D%'"
         + " and ( AGE < 30 or AGE BETWEEN 10 AND 20) and AGE != 15"
         + " and ( SCORE in (1.5, 2))"
         + " and ( BORN BETWEEN to_date('01/02/03','mm/dd/rr') AND to_date('12/31/03','mm/dd/rr'))";
      assertEquals(query, mw.getQuery());
      // Row 0 is the NAME field's own row, so row 1 is the first keyword.
      assertEquals("     NAME contains %SMITH%", conditions.getModel().getElementAt(1));
      assertEquals("     NAME LIKE 'J?N%'", conditions.getModel().getElementAt(3));

      // Reads the text of the "SQL for all conditions" dialog and closes it with Done.
      CompletableFuture<String> text = CompletableFuture.supplyAsync(() -> {
         JDialog d = Gui.find(JDialog.class, "SQL for all conditions");
         String t = Gui.first(d, JTextArea.class).getText();
         Gui.click(d, "Done");
         return t;
      });
      Gui.click(mw, "Show SQL");
      assertEquals(query, text.get());
   }

   @Test
   void badEmptyAndRepeatedValuesGetTheirMessages()
   {
      field.setSelectedIndex(1);
      value.setText("abc");
      // AGE is an integer field, so "abc" is refused.
      assertEquals("Bad value: 'abc' - Must be valid number", message("Add a comparison", "Invalid Value"));
      assertEquals("abc", value.getText(), "a rejected value stays for editing");
      value.setText("");
      assertTrue(message("Add a comparison", "No Value").startsWith("No value for"));
      range1.setText("1");
      // Only the first range field was filled.
      assertTrue(message("Add a range", "No Value").startsWith("No value for 2nd range field"));
      compare("<", "30");
      comparison.setSelectedItem("<=");
      value.setText("40");
      // < 30 is already there, so <= 40 is refused. In the same way >= 2 is refused after > 1, and
      // only < 30 and > 1 reach the query.
      assertTrue(message("Add a comparison", "Invalid Comparisons").contains("Latest addition ignored"));
      compare(">", "1");
      comparison.setSelectedItem(">=");
      value.setText("2");
      message("Add a comparison", "Invalid Comparisons");
      assertEquals("( AGE < 30 or AGE > 1)", mw.getQuery());
      field.setSelectedIndex(3);
      range1.setText("13-1");
      range2.setText("01/01/04");
      // "13-1" has no slashes, month 13 and day 40 are out of range, and "01/02/03x" has trailing
      // text; each is refused.
      assertEquals("Bad date: '13-1' - format mm/dd/yy", message("Add a range", "Invalid Value"));
      comparison.setSelectedItem("=");
      value.setText("13/40/03");
      assertEquals("Bad date: '13/40/03' - format mm/dd/yy", message("Add a comparison", "Invalid Value"));
      value.setText("01/02/03x");
      assertEquals("Bad date: '01/02/03x' - format mm/dd/yy", message("Add a comparison", "Invalid Value"));
      field.setSelectedIndex(0);
      pattern.setText("JONES");
      // JONES has no wildcard, so it is refused as a pattern.
      assertTrue(message("Add a pattern", "Not a Pattern").contains("wildcard"));
      assertTrue(message("Remove criteria", "No Selection").startsWith("No search criteria selected"));
   }

   @Test
   void undoClearAndRemoveTakeCriteriaBack()
   {
      field.setSelectedIndex(1);
      range("1", "5");
      field.setSelectedIndex(2);
      Gui.click(mw, "Undo last criteria");
      // Undo with SCORE selected, which has no criteria, leaves AGE's range alone.
      assertEquals("( AGE BETWEEN 1 AND 5)", mw.getQuery(), "undo on a field with no criteria");
      field.setSelectedIndex(1);
      compare("=", "7");
      compare("=", "9");
      Gui.click(mw, "Undo last criteria");
      // Undo drops the latest criterion, AGE = 9.
      assertEquals("( AGE BETWEEN 1 AND 5 or AGE = 7)", mw.getQuery());
      compare(">", "20");
      conditions.setSelectedIndex(2);
      Gui.click(mw, "Remove criteria");
      // Removing row 2 drops AGE = 7 and keeps the rest.
      assertEquals("( AGE > 20 or AGE BETWEEN 1 AND 5)", mw.getQuery());
      conditions.setSelectedIndex(1);
      Gui.click(mw, "Remove criteria");
      Gui.click(mw, "Undo last criteria");
      // After row 1 is removed, the one undo takes away both bounds of the range, leaving nothing.
      assertEquals("", mw.getQuery(), "undo drops both ends of a range");
      field.setSelectedIndex(2);
      compare(">=", "0.5");
      field.setSelectedIndex(3);
      compare("=", "01/01/04");
      conditions.setSelectedIndex(0);
      Gui.click(mw, "Remove criteria");
      // Row 0 is SCORE's field row; removing it clears all of SCORE's criteria and keeps BORN's.
      assertEquals("( BORN = to_date('01/01/04','mm/dd/rr'))", mw.getQuery(), "a field row clears the field");
      // Clear field clears the selected field, BORN, which leaves the query empty.
      Gui.click(mw, "Clear field");
      assertEquals("", mw.getQuery());
      compare("=", "01/01/04");
      field.setSelectedIndex(0);
      keyword.setText("A");
      Gui.click(mw, "Add a keyword");
      Gui.click(mw, "Clear all");
      assertEquals("", mw.getQuery());
      assertEquals(0, conditions.getModel().getSize());
   }

   @Test
   void aLikeAddedWithoutATypeReadsAsContains()
   {
      CharacterDatabaseField name = new CharacterDatabaseField("NAME", "C", "Last name", MakeWhere.UPPER);
      // A "like" given without a keyword or pattern type is listed as contains.
      name.addItem("like", "%A%");
      assertArrayEquals(new String[] {"NAME contains %A%"}, name.getOperations());
   }

   @Test
   void helpShowsTheQueryHelpText() throws Exception
   {
      CompletableFuture<String> help = Gui.help("Generate Query");
      Gui.click(mw, "Help");
      // The help text must equal data/sr0456.txt, read relative to the working directory.
      assertEquals(Files.readString(Path.of("data/sr0456.txt")), help.get());
   }
}
