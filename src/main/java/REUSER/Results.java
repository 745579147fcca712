/*
 * AWT window that shows a run's messages and answers in two read-only text areas and can save
 * either area to a file chosen by the user. Unlike the Swing variant, the constructor shows the
 * window itself. Buttons are dispatched by their labels in actionPerformed.
 */
package REUSER;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

/**
 * This calls displays the results of
 * a run.
 */

public class Results extends Dialog implements ActionListener
{
   private TextArea answers;
   private TextArea messages;

   public void actionPerformed (ActionEvent e)
   {
      if (e.getActionCommand().equals("Exit"))
      {
         dispose();
         return;
      }
      if (e.getActionCommand().equals("Save messages ..."))
      {
         saveTextArea(messages);
         return;
      }
      if (e.getActionCommand().equals("Save answers ..."))
      {
         saveTextArea(answers);
         return;
      }
   }

   private void saveTextArea (TextArea ta)
   {
      // A throwaway frame owns the modal file dialog and is disposed once the dialog returns.
      Frame f = new Frame("Save Messages");
      FileDialog fd = new FileDialog(f, "File to Save Messages To", 
         FileDialog.SAVE);
      fd.show();
      f.dispose();
      // A null file name means the user cancelled, so nothing is written.
      if (fd.getFile() == null)
      {
         return;
      }
      OutputFile of = new OutputFile(fd.getDirectory() + fd.getFile());
      // Delimiters are returned as tokens, so the newlines are written back too. For example,
      // "a\nb" gives "a", "\n" and "b", which reproduces the text exactly.
      StringTokenizer st = new StringTokenizer(ta.getText(), "\n", true);
      while (st.hasMoreTokens())
      {
         of.print(st.nextToken());
      }
      // Closing flushes the buffered writer.
      of.close();
   }

   public Results (Frame f)
   {
      super (f, "Program Results", false);
      setLayout(new BorderLayout());
      Container con = new Panel();
      con.setLayout(new FlowLayout());
      Button b = new Button("Exit");
      b.addActionListener(this);
      con.add(b);
      b = new Button("Save answers ...");
      b.addActionListener(this);
      con.add(b);
      b = new Button("Save messages ...");
      b.addActionListener(this);
      con.add(b);
      add("North", con);
      con = new Panel();
      con.setLayout(new BorderLayout());
      con.add("North", new Label("Program messages"));
      // Both areas are read-only and scroll both ways; answers get twice the rows and a monospaced
      // font.
      messages = new TextArea("", 10, 80, TextArea.SCROLLBARS_BOTH);
      messages.setEditable(false);
      con.add("Center", messages);
      add("Center", con);
      con = new Panel();
      con.setLayout(new BorderLayout());
      con.add("North", new Label("Program answers"));
      answers = new TextArea("", 20, 80, TextArea.SCROLLBARS_BOTH);
      answers.setEditable(false);
      Font tbf = new Font("Courier", Font.PLAIN, 12);
      answers.setFont(tbf);
      con.add("Center", answers);
      add("South", con);
      pack();
      show();
   }

   public void addMessage(String s)
   {
      messages.append(s + "\n");
   }

   public void addAnswer(String s)
   {
      answers.append(s + "\n");
   }
}
