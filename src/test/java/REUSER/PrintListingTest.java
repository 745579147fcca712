/*
 * Tests PrintListing, which pages a text listing from a file or a string, and its print dialog.
 * Pages are compared by drawing each into a 612 by 792 image, the size in points of the default
 * letter paper, so two listings print the same page exactly when their pixel arrays match. job()
 * sends a printer job to a PostScript stream. pages() counts the %%Page: markers in what that
 * stream received.
 */
package REUSER;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dialog;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import javax.swing.JFrame;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PrintListingTest
{
   /** A printer job whose print service writes PostScript to out. */
   static PrinterJob job(OutputStream out) throws Exception
   {
      PrinterJob pj = PrinterJob.getPrinterJob();
      // Uses the first stream service that can write PostScript, bound to out, so printing fills
      // the byte stream instead of reaching a printer.
      pj.setPrintService(PrinterJob.lookupStreamPrintServices("application/postscript")[0]
         .getPrintService(out));
      return pj;
   }

   /** The pages in the PostScript written so far. */
   static int pages(ByteArrayOutputStream out)
   {
      // A limit of -1 keeps trailing empty pieces, so n markers always give n + 1 pieces, even
      // when a marker ends the text.
      return out.toString().split("%%Page:", -1).length - 1;
   }

   /** Page's pixels as the listing prints it, or null when there is no such page. */
   static int[] image(PrintListing pl, int page) throws Exception
   {
      PageFormat pf = new PageFormat();
      BufferedImage img = new BufferedImage(612, 792, BufferedImage.TYPE_INT_RGB);
      // print is called directly on the image's graphics; NO_SUCH_PAGE means the index is past the
      // last page.
      if (pl.print(img.createGraphics(), pf, page) == Printable.NO_SUCH_PAGE) return null;
      return img.getRGB(0, 0, 612, 792, null, 0, 612);
   }

   static String lines(int n)
   {
      StringBuilder sb = new StringBuilder();
      for (int i = 1; i <= n; i++) sb.append("line ").append(i).append('\n');
      return sb.toString();
   }

   @Test
   void paginatesByLinesPerPage(@TempDir File dir) throws Exception
   {
      File f = new File(dir, "listing.txt");
      Files.writeString(f.toPath(), lines(100));
      PrintListing pl = new PrintListing(f);
      assertNotNull(image(pl, 1));
      assertNull(image(pl, 2), "100 lines at 60 a page");
      pl.setLinesPerPage(30);
      // At 30 lines a page, 100 lines need ceil(100 / 30) = 4 pages, indexes 0 to 3.
      assertNotNull(image(pl, 3));
      assertNull(image(pl, 4), "100 lines at 30 a page");
      // Different pixels show that consecutive pages carry different lines.
      assertFalse(Arrays.equals(image(pl, 0), image(pl, 1)));

      pl = new PrintListing(lines(20));
      pl.setLinesPerPage(10);
      PrintListing ten = new PrintListing(lines(10));
      ten.setLinesPerPage(10);
      assertArrayEquals(image(ten, 0), image(pl, 0), "a page holds all its 10 lines");
      assertNull(image(pl, 2), "20 lines at 10 a page");
   }

   @Test
   void fortranCarriageControlStartsPagesAndDropsTheControlCharacter() throws Exception
   {
      // With FORTRAN control, the first character of each line is control: '1' starts a page and a
      // blank continues. The character itself is not printed, and a '1' on the first line does not
      // produce an empty leading page.
      PrintListing fortran = new PrintListing("1first\n second\n1third\n");
      fortran.setCC(PrintListing.FORTRAN);
      assertEquals(PrintListing.FORTRAN, fortran.getCC());
      assertArrayEquals(image(new PrintListing("first\nsecond\n"), 0), image(fortran, 0));
      assertArrayEquals(image(new PrintListing("third\n"), 0), image(fortran, 1));
      assertNull(image(fortran, 2));

      fortran = new PrintListing("1P1 head\n a\n b\n1P2 head\n c\n");
      fortran.setCC(PrintListing.FORTRAN);
      // Three lines fill page 0 exactly; the '1' on the next line then starts page 1 without an
      // extra empty page between them.
      fortran.setLinesPerPage(3);
      PrintListing first = new PrintListing("P1 head\na\nb\n");
      first.setLinesPerPage(3);
      PrintListing second = new PrintListing("P2 head\nc\n");
      second.setLinesPerPage(3);
      assertArrayEquals(image(first, 0), image(fortran, 0), "a full page, then its own break");
      assertArrayEquals(image(second, 0), image(fortran, 1));
      assertNull(image(fortran, 2));
   }

   @Test
   void dialogHelpsSetsUpThePageAndPrints() throws Exception
   {
      ByteArrayOutputStream ps = new ByteArrayOutputStream();
      PrinterJob pj = job(ps);
      // 100 lines at the default 60 a page print as two pages, which pages(ps) checks after Print.
      PrintListing pl = new PrintListing(lines(100));
      PrintListingDialog d = new PrintListingDialog(new JFrame(), pj, pl, pj.defaultPage());
      // The steps run on a pool thread while setVisible(true) may block this one. Each watcher is
      // registered before the click that opens its dialog, and join waits for that dialog to
      // close. The help text is returned for comparison with the data file.
      CompletableFuture<String> user = CompletableFuture.supplyAsync(() -> {
         PrintListingDialog pld = Gui.find(PrintListingDialog.class, null);
         CompletableFuture<String> help = Gui.help("Help Information");
         Gui.click(pld, "Help");
         CompletableFuture<Void> page = Gui.when(Dialog.class, "Page Setup", s -> {
            Gui.click(s, "Landscape");
            Gui.click(s, "OK");
         });
         Gui.click(pld, "Page Setup");
         page.join();
         CompletableFuture<Void> printer = Gui.when(Dialog.class, "Print", s -> Gui.click(s, "Print"));
         Gui.click(pld, "Printer Setup");
         printer.join();
         Gui.click(pld, "Print");
         return help.join();
      });
      d.setVisible(true);
      assertEquals(Files.readString(new File("data/sr0459.txt").toPath()), user.get());
      // Landscape chosen in Page Setup is what getPageFormat reports afterwards.
      assertEquals(PageFormat.LANDSCAPE, d.getPageFormat().getOrientation());
      assertEquals(2, pages(ps));
   }
}
