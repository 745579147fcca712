/*
 * Lays out a text listing into printed pages for java.awt.print. Lines come from a
 * PrintListingLineGetter, which process rewinds and reads from the start on every pass. A COUNT
 * pass counts page breaks into totalPages, and it is rerun whenever lines per page or carriage
 * control changes. A PRINT pass, made for each call to print, draws only the lines of the
 * requested page. Page breaks come from the line limit, and in FORTRAN mode also from a leading
 * "1". In any mode except NONE, the first character of each line is dropped when drawn.
 */
package REUSER;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;

import javax.swing.JPanel;

/**
 * This class makes it possible to print a listing file
 * to a laser printer.
 */

public class PrintListing extends JPanel implements Printable
{
   int cc;
   public static int FORTRAN = 1;
   public static int VFC = 2;
   public static  int NONE = 3;
   Font font;
   /**
    * Graphics set by print and used by processPrint during the same PRINT pass.
    */
   Graphics2D g2;
   int increment;
   int lines;
   int lpp = 60;
   int currentPage;
   int requestedPage;
   int pages;
   /**
    * Number of page breaks, so valid page indices run from 0 to totalPages.
    */
   int totalPages;
   int y;
   PrintListingLineGetter getter;
   private static int COUNT = 1;
   private static int PRINT = 2;

   public int getLinesPerPage()
   {
      return lpp;
   }

   public void setLinesPerPage(int lpp)
   {
      this.lpp = lpp;
      process(COUNT);
      totalPages = pages;
   }

   private void processCount(String str)
   {
      if (newPage(str))
      {
         pages++;
      }
   }

   private void processPrint(String str)
   {
      if (newPage(str))
      {
         currentPage++;
      }
      if (currentPage != requestedPage)
      {
         return;
      }
      // The baseline moves down before drawing, so the first line sits one increment below the
      // top. Empty lines still take a line of space.
      y += increment;
      // The empty check also keeps substring(1) from running on an empty line.
      if (!str.equals(""))
      {
         if (cc == NONE)
         {
            g2.drawString(str, 0, y);
         }
         else
         {
            g2.drawString(str.substring(1), 0, y);
         }
      }
   }

   private boolean newPage(String str)
   {
      // A "1" in column one forces a new page, except on the very first line of the listing, where
      // lines is still 0; this avoids an empty first page.
      if (cc == FORTRAN &&
         str.length() > 0 && str.startsWith("1"))
      {
         if (lines == 0)
         {
            lines++;
            return false;
         }
         else
         {
            lines = 1;
            return true;
         }
      }
      else
      {
         lines++;
         if (lines > lpp)
         {
            lines = 1;
            return true;
         }
         else
         {
            return false;
         }
      }
   }

   /**
    *
    * @param f is a listing file
    */

   public PrintListing (File f)
   {
      init(new FileGetter(f));
   }

   /**
    *
    * @param s is text that is a listing
    */

   public PrintListing (String s)
   {
      init(new StringGetter(s));
   }

   public PrintListing (PrintListingLineGetter pllg)
   {
      init (pllg);
   }


   private void init(PrintListingLineGetter pllg)
   {
      getter = pllg;
      currentPage = 0;
      // This count runs while cc is still 0, which matches no mode, so it splits pages by the line
      // limit alone; setCC recounts.
      process(COUNT);
      totalPages = pages;
      cc = NONE;
   }

   public void setCC(int cc)
   {
       
      // Only FORTRAN (1), VFC (2) and NONE (3) are accepted.
      if (cc < FORTRAN || cc > NONE)
      {
         reuser.abort("PrintListing:setCC", "cc = " + cc);
      }
      else
      {
         this.cc = cc;
      }
      process(COUNT);
      totalPages = pages;
   }

   public int getCC()
   {
      return cc;
   }

   private void process(int what)
   {
      getter.rewind();
      lines = 0;
      pages = 0;
      String str = getter.getLine();
      while (str != null)
      {
         if (what == COUNT)
         {
            processCount(str);
         }
         else
         {
            processPrint(str);
         }
         str = getter.getLine();
      }
   }

   public int print(Graphics g, PageFormat pf, int page)
      throws PrinterException
   {
      // Pages are 0-based and counted as breaks. For example, 130 lines at 60 per page give
      // totalPages 2, so pages 0, 1 and 2 exist.
      if (page > totalPages)
      {
         return Printable.NO_SUCH_PAGE;
      }
      g2 = (Graphics2D) g;
      g2.translate(pf.getImageableX(),
         pf.getImageableY());
      // Derives the font size from the page height so that lpp lines fit. For example, 720 points
      // of imageable height at 60 lines gives 12 - 1 = 11.
      int defaultFontSize = (int)(pf.getImageableHeight() / lpp) - 1;
      font = new Font("Monospaced", Font.PLAIN, defaultFontSize);
      g2.setColor(Color.white);
      // Paints a white background over the imageable area before drawing black text.
      g2.fillRect(0,0, (int) pf.getImageableWidth(), (int) pf.getImageableHeight());
      g2.setColor(Color.black);
      g2.setFont(font);
      increment = defaultFontSize;
      y = 0;
      // Resets the page counter because each page request replays the whole listing from its first
      // line.
      currentPage = 0;
      requestedPage = page;
      process(PRINT);
      return Printable.PAGE_EXISTS;
   }
}
