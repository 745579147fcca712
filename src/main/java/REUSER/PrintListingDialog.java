/*
 * Modal dialog that prints a Printable with a PrinterJob and PageFormat supplied by its creator.
 * The top row offers printer setup, page setup, Cancel and Help, and a second row holds Print.
 * Page setup replaces the stored page format, and Print hands the current format with the
 * printable to the job, prints, and closes the dialog. Because the dialog is modal, the creator's
 * show call returns only after it is disposed; the creator can then read back the possibly changed
 * format through getPageFormat.
 */
package REUSER;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * This is the interface for printing any sort
 * of listing file to any printer.
 * It is a dialog that is used with a particular print job.
 * The class which instantiates it provides the page format
 * and the print job and passes this on to this class. This
 * class is just used to select a printer and to finally
 * print.
 */

public class PrintListingDialog extends JDialog
{
   JFrame jf;
   PrinterJob pjob;
   Printable printable;
   PageFormat pf;

   public PrintListingDialog (JFrame parent, PrinterJob pjob,
      Printable printable, PageFormat pf)
   {
      super(parent, "Print Listing Dialog", true);
      jf = parent;
      this.pf = pf;
      this.pjob = pjob;
      this.printable = printable;
      Container mainbox = Box.createVerticalBox();
      Container fb = Box.createHorizontalBox();
      fb.add(Box.createHorizontalGlue());
      AbstractButton ps = new JButton("Printer Setup");
      ps.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            // Lets the user choose a printer on the shared job; the dialog's true or false result
            // is not used.
            PrintListingDialog.this.pjob.printDialog();
         }
      });
      fb.add(ps);
      fb.add(Box.createHorizontalGlue());
      AbstractButton psetup = new JButton("Page Setup");
      psetup.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            // The page dialog is opened in a later event-queue task. Its result replaces pf: the
            // edited format if confirmed, or the format passed in if cancelled.
            SwingUtilities.invokeLater(new Runnable()
            {
              public void run()
              {
                 PrintListingDialog.this.pf =
                    PrintListingDialog.this.pjob.pageDialog(PrintListingDialog.this.pf);
              }
            });
         }
      });
      fb.add(psetup);
      fb.add(Box.createHorizontalGlue());
      fb.add(Box.createHorizontalStrut(20));
      AbstractButton cancel = new JButton("Cancel");
      fb.add(cancel);
      cancel.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            dispose();
         }
      });                                       
      fb.add(Box.createHorizontalGlue());
      fb.add(Box.createHorizontalStrut(30));
      AbstractButton HELP = new JButton("Help");
      fb.add(HELP);    
      HELP.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            // Opens a non-modal help window reading a fixed text file, owned by the parent frame.
            new HelpDisplay(jf,"Help Information",
               "/home/reuser/data/sr0459.txt",false).show();
         }
      });                                    
      fb.add(Box.createHorizontalGlue());
      mainbox.add(fb);
      Container box2 = Box.createHorizontalBox();
      box2.add(Box.createHorizontalGlue());
      AbstractButton print = new JButton("Print");
      print.addActionListener(new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            // Uses pf as it stands at the moment of printing, so any page setup done earlier in
            // this dialog applies.
            PrintListingDialog.this.pjob.setPrintable(PrintListingDialog.this.printable,
               PrintListingDialog.this.pf);
            try
            {
               PrintListingDialog.this.pjob.print();
            }
            catch (PrinterException pe)
            {
               reuser.abort("PrintListingDialog", pe);
            }
            // Closes the dialog after printing or after abort returns.
            PrintListingDialog.this.dispose();
         }
      });
      box2.add(print);
      box2.add(Box.createHorizontalGlue());
      mainbox.add(box2);
      getContentPane().add(mainbox);
      pack();
   }
   
   public PageFormat getPageFormat()
   {
      return pf;
   }
}
