/*
 * Drives the result windows and the help dialog through their buttons, as a user would. Each save
 * first arranges for the file dialog to be answered with a file in the temporary directory, then
 * clicks, and finally reads that file back. Printing goes through a printer job from
 * PrintListingTest that writes to an in-memory stream, so the test can count the pages. Help text
 * is checked when it is given directly, loaded as a resource and read from a file.
 */
package REUSER;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import javax.swing.JFrame;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ResultsTest
{
   @TempDir
   Path dir;

   /** Clicks the button, fills in the file dialog it opens with f, and gives f's text. */
   static String save(java.awt.Container c, String button, File f) throws Exception
   {
      // The dialog handler is set up before the click so it is ready when the dialog appears.
      // Waiting on fd makes sure the save has finished before the file is read.
      CompletableFuture<Void> fd = Gui.saveAs(f);
      assertTrue(Gui.click(c, button), button);
      fd.get();
      return Files.readString(f.toPath());
   }

   @Test
   void jresultsSavesPrintsAndHandsOnThePageFormat() throws Exception
   {
      ByteArrayOutputStream ps = new ByteArrayOutputStream();
      PrinterJob pj = PrintListingTest.job(ps);
      PageFormat pf = pj.defaultPage();
      JResults r = new JResults(new Frame(), pj, pf, true);
      r.addMessage("started");
      for (int i = 1; i <= 50; i++) r.addAnswer("answer " + i);
      r.setVisible(true);
      File f = dir.resolve("answers.txt").toFile();
      String answers = save(r, "Save answers ...", f);
      assertTrue(answers.startsWith("answer 1\nanswer 2\n") && answers.endsWith("answer 50\n"));
      // Appending the same answers to the existing file doubles its contents.
      assertEquals(answers + answers, save(r, "Append answers ...", f));
      assertEquals("started\n", save(r, "Save messages ...", dir.resolve("m.txt").toFile()));

      CompletableFuture<Void> cancel = Gui.when(PrintListingDialog.class, null,
         d -> Gui.click(d, "Cancel"));
      Gui.click(r, "Print ...");
      cancel.get();
      // Cancelling the print dialog must leave the stream empty.
      assertEquals(0, ps.size(), "Cancel prints nothing");

      r.setLinesPerPage(20);
      CompletableFuture<Void> print = Gui.when(PrintListingDialog.class, null,
         d -> Gui.click(d, "Print"));
      Gui.click(r, "Print ...");
      print.get();
      // 50 answers at 20 lines a page give pages of 20, 20 and 10 lines, so 3 pages.
      assertEquals(3, PrintListingTest.pages(ps), "50 answers at 20 lines a page");

      // A one-element array lets the lambda record the page format it is given.
      PageFormat[] handed = new PageFormat[1];
      r.setJResultsInvoker(p -> handed[0] = p);
      Gui.click(r, "Exit");
      assertSame(pf, handed[0]);
      assertFalse(r.isDisplayable());
   }

   @Test
   void awtResultsSavesAndExits() throws Exception
   {
      Results r = new Results(new Frame());
      r.addMessage("note");
      r.addAnswer("1 2");
      r.addAnswer("3 4");
      assertEquals("1 2\n3 4\n", save(r, "Save answers ...", dir.resolve("a.txt").toFile()));
      assertEquals("note\n", save(r, "Save messages ...", dir.resolve("m.txt").toFile()));
      Gui.click(r, "Exit");
      assertFalse(r.isDisplayable());
   }

   @Test
   void helpDisplayShowsTextFromAStringAResourceOrAFile() throws Exception
   {
      JFrame owner = new JFrame();
      HelpDisplay h = new HelpDisplay(owner, "Help", "Some help.\nMore.");
      // The clicks run on a separate thread, started before the dialog is shown, so they can go
      // ahead while this thread is inside setVisible.
      CompletableFuture<String> saved = CompletableFuture.supplyAsync(() -> {
         try
         {
            String s = save(Gui.find(HelpDisplay.class, "Help"), "Save",
               dir.resolve("help.txt").toFile());
            Gui.click(h, "Done");
            return s;
         }
         catch (Exception e)
         {
            // Checked failures are wrapped so they surface through saved.get().
            throw new AssertionError(e);
         }
      });
      h.setVisible(true);
      assertEquals("Some help.\nMore.", saved.get());
      assertFalse(h.isDisplayable());

      String text = "Help from a resource.\nSecond line.\n";
      // The final flag chooses between a classpath resource (true) and a file path (false).
      assertEquals(text, Gui.first(new HelpDisplay(owner, "R", "/REUSER/help.txt", true),
         JTextArea.class).getText());
      Path file = dir.resolve("file.txt");
      // This text has no final newline, yet the text area must show the same text as for the
      // resource, ending in a newline.
      Files.writeString(file, "Help from a resource.\nSecond line.");
      assertEquals(text, Gui.first(new HelpDisplay(owner, "F", file.toString(), false),
         JTextArea.class).getText());
   }
}
