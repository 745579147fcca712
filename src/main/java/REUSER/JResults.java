/*
 * Shows the output of a run in a non-modal window with two read-only areas: program messages in
 * the centre and program answers at the bottom. Callers fill them through addMessage and
 * addAnswer. Every button built in init routes to actionPerformed, which picks the action by the
 * button label, so each label must match the string compared there. Printing wraps the answers
 * text in a PrintListing and opens a modal PrintListingDialog. The page format chosen there is
 * kept and handed to the JResultsInvoker on Exit. The constructors never show the window; the
 * caller must do that.
 */
package REUSER;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * This calls displays the results of
 * a run.
 */

public class JResults extends Dialog implements ActionListener
{
   private JTextArea answers;
   private JTextArea messages;
   private Frame owner;
   /**
    * Print job and page format supplied by the caller; pf is replaced after each print dialog
    * closes.
    */
   private PrinterJob pjob = null;
   private PageFormat pf = null;
   private JResultsInvoker jri = null;
   /**
    * A value of -1 means not set, so the PrintListing keeps its own defaults: 60 lines per page
    * and no carriage control.
    */
   private int lpp = -1;
   private int cc = -1;

   public void actionPerformed (ActionEvent e)
   {
      if (e.getActionCommand().equals("Print ..."))
      {
         PrintListing pl = new PrintListing(answers.getText());
         if (lpp != -1)
         {
            pl.setLinesPerPage(lpp);
         }
         if (cc != -1)
         {
            pl.setCC(cc);
         }
         // The dialog is modal, so show blocks until it is disposed, and getPageFormat then
         // returns any page setup the user picked.
         PrintListingDialog pld = new
            PrintListingDialog(new JFrame(), pjob, pl, pf);
         pld.show();
         pf = pld.getPageFormat();
         return;
      }
      if (e.getActionCommand().equals("Exit"))
      {
         // The invoker is optional; without one, the chosen page format is simply dropped when the
         // window closes.
         if (jri != null)
         {
            jri.putPageFormat(pf);
         }
         dispose();
         return;
      }
      if (e.getActionCommand().equals("Save answers ..."))
      {
         reuser.saveTextArea(owner, answers, false);
         return;
      }
      if (e.getActionCommand().equals("Append answers ..."))
      {
         // Same call as Save answers, but with the flag set to true.
         reuser.saveTextArea(owner, answers, true);
         return;
      }
      if (e.getActionCommand().equals("Save messages ..."))
      {
         reuser.saveTextArea(owner, messages);
         return;
      }
   }

   public int getCC()
   {
      return cc;
   }

   public void setCC(int i)
   {
      cc = i;
   }

   public int getLinesPerPage()
   {
      return lpp;
   }

   public void setLinesPerPage(int i)
   {
      lpp = i;
   }

   public void setJResultsInvoker(JResultsInvoker jri)
   {
      this.jri = jri;
   }

   public JResults (Frame owner, PrinterJob pjob, PageFormat pf)
   {
      super (owner, "Program Results", false);
      init(owner, pjob, pf, false);
   }

   public JResults (Frame owner)
   {
      super (owner, "Program Results", false);
      init(owner, null, null, false);
   }

   public JResults (Frame owner, PrinterJob pjob, PageFormat pf,
      boolean append)
   {
      super (owner, "Program Results", false);
      init(owner, pjob, pf, append);
   }

   public JResults (Frame owner, boolean append)
   {
      super (owner, "Program Results", false);
      init(owner, null, null, append);
   }

   private void init(Frame owner, PrinterJob pjob, PageFormat pf,
      boolean append)
   {
      AbstractButton exit;
      AbstractButton sa;
      AbstractButton aa;
      AbstractButton sm;
      this.owner = owner;
      this.pjob = pjob;
      this.pf = pf;
      setLayout(new BorderLayout());
      Container con = new Panel();
      con.setLayout(new FlowLayout());
      exit = new JButton("Exit");
      exit.addActionListener(this);
      con.add(exit);
      sa = new JButton("Save answers ...");
      sa.addActionListener(this);
      con.add(sa);
      // The Append button exists only when the window is built with append set, so its action
      // command can fire only then.
      if (append)
      {
         aa = new JButton("Append answers ...");
         aa.addActionListener(this);
         con.add(aa);
      }
      sm = new JButton("Save messages ...");
      sm.addActionListener(this);
      con.add(sm);
      // Print is offered only when a print job was supplied, because both the dialog and
      // PrintListingDialog need one.
      if (pjob != null)
      {
         AbstractButton pa = new JButton("Print ...");
         con.add(pa);
         pa.addActionListener(this);
      }
      add("North", con);
      con = new Panel();
      con.setLayout(new BorderLayout());
      con.add("North", new JLabel("Program messages"));
      messages = new JTextArea("", 10, 80);
      messages.setEditable(false);
      con.add("Center", new JScrollPane(messages));
      add("Center", con);
      con = new Panel();
      con.setLayout(new BorderLayout());
      con.add("North", new JLabel("Program answers"));
      answers = new JTextArea("", 20, 80);
      answers.setEditable(false);
      // A monospaced font keeps the columns of the answers aligned, as they will be on the
      // monospaced printout.
      Font f = new Font("Courier", Font.PLAIN, 12);
      answers.setFont(f);
      con.add("Center", new JScrollPane(answers));
      add("South", con);
      setSize(300,300);
      pack();
   }

   public void addMessage(String s)
   {
      // Each call adds exactly one line.
      messages.append(s + "\n");
   }

   public void addAnswer(String s)
   {
      answers.append(s + "\n");
   }
}
