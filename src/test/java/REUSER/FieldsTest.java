/*
 * Tests the input fields. FloatField's isValid is checked against range and required settings,
 * along with the message box it shows on failure. Typing a number with a Robot must raise no
 * message and leave a valid float. UpperCaseField and LowerCaseField must force their case however
 * the text is inserted.
 */
package REUSER;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class FieldsTest
{
   /** isValid on the field's text, with the message it showed, or null when it showed none. */
   static String check(FloatField f, String text, boolean expected) throws Exception
   {
      f.setText(text);
      // The future for the "Message" box is started before isValid, which shows the box. It is
      // made only when failure is expected, so a valid value never waits on a box.
      CompletableFuture<String> shown = expected ? null : Gui.message("Message");
      assertEquals(expected, f.isValid(), text);
      return expected ? null : shown.get();
   }

   @Test
   void floatFieldChecksRangeAndRequired() throws Exception
   {
      FloatField f = new FloatField();
      f.setRangeLow(0);
      f.setRangeHigh(10);
      // 10 is the high bound and passes, so the range includes its ends.
      assertNull(check(f, "10", true));
      assertEquals(10f, f.getFloat());
      assertEquals("Value must be between 0.0 and 10.0", check(f, "10.5", false));
      // A rejected value leaves the text red.
      assertEquals(Color.red, f.getForeground());
      assertEquals("Please enter a valid floating point number.", check(f, "ten", false));
      // Text of only spaces counts as empty, which is valid until setRequired(true).
      assertNull(check(f, " ", true), "an empty optional field is valid");
      f.setRequired(true);
      assertEquals("You MUST enter a value.", check(f, "", false));

      FloatField low = new FloatField(5f);
      low.setRangeLow(1);
      assertEquals("Value must be >=  1.0", check(low, "0.5", false));
      FloatField high = new FloatField(5f);
      high.setRangeHigh(1);
      // "1e3" parses as 1000, which is above the high bound of 1.
      assertEquals("Value must be <= 1.0", check(high, "1e3", false));
   }

   @Test
   void floatFieldTakesWhatIsTypedWithoutAMessageUnasked() throws Exception
   {
      FloatField f = new FloatField();
      JFrame frame = new JFrame("typing");
      frame.add(f);
      frame.pack();
      frame.setVisible(true);
      Robot robot = new Robot();
      robot.setAutoDelay(20);
      // Asks for focus up to 100 times, 50 ms apart, so the keys reach the field.
      for (int i = 0; i < 100 && !f.isFocusOwner(); i++)
      {
         f.requestFocusInWindow();
         Gui.pause(50);
      }
      for (char c : "-1234.5".toCharArray())
      {
         // For the digits '0' to '9' the char code equals the key code; minus and period need
         // their own VK constants.
         int key = c == '-' ? KeyEvent.VK_MINUS : c == '.' ? KeyEvent.VK_PERIOD : c;
         robot.keyPress(key);
         robot.keyRelease(key);
      }
      robot.waitForIdle();
      // Partial text such as "-" must not make the field show a message box while typing.
      assertFalse(Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof Dialog && w.isShowing()),
         "a message box opened while typing");
      boolean[] valid = new boolean[1];
      // isValid runs on the event thread through invokeAndWait, and the array carries its result
      // out.
      SwingUtilities.invokeAndWait(() -> valid[0] = f.isValid());
      assertTrue(valid[0]);
      assertEquals(-1234.5f, f.getFloat());
      frame.dispose();
   }

   @Test
   void caseFieldsForceTheirCase() throws Exception
   {
      JTextField upper = new UpperCaseField(10);
      upper.setText("Mixed");
      // Text inserted straight into the document is upper-cased too, so the case is forced by the
      // document, not by setText.
      upper.getDocument().insertString(5, "Case", null);
      assertEquals("MIXEDCASE", upper.getText());
      JTextField lower = new LowerCaseField(10);
      lower.setText("Mixed");
      lower.setCaretPosition(5);
      lower.replaceSelection("CASE");
      assertEquals("mixedcase", lower.getText());
   }
}
