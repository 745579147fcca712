/*
 * Shows help text in a modal dialog whose text area cannot be edited and wraps at word boundaries.
 * The text comes either directly as a string or as lines read from a class-path resource or
 * through reuser.getFileAsStrings, joined with newline characters. Both constructors then call
 * init to build the scroll pane and buttons. The Done button disposes the dialog, and Save hands
 * the owner frame and the text area to reuser.saveTextArea.
 */
package REUSER;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

///////////////////////////////////////////////////////////////////////////////
//
// Object provides the help displays.  Takes a JFrame and text string; the
// dialog is modal.  Provides a scroll bar for the text.
//
/////////////

public class HelpDisplay extends JDialog implements ActionListener
{
          JTextArea ta;
          JFrame jf;

          /**
           * Buttons are told apart by their action command, which for a JButton defaults to its
           * label, so these strings must match the labels given in init.
           */
          public void actionPerformed(ActionEvent ae)
          {
            if (ae.getActionCommand().equals("Done"))
            {
              dispose();
            }
            else if(ae.getActionCommand().equals("Save"))
              {
               reuser.saveTextArea(jf,ta);
              }
          }

          /**
           * Returns one element per line, without terminators, with the name resolved by
           * Class.getResourceAsStream against this class. If reading throws, reuser.abort is
           * called and the lines gathered so far are still returned.
           */
          private String[] readResource(String name)
            {
             BufferedReader br;
             Vector v=new Vector(10,5);
             String sat[];
             try
              {
               br =new BufferedReader(
                   new InputStreamReader(
                     getClass().getResourceAsStream(name)));
               String s=br.readLine();
               while (s!=null)
                 {
                   v.addElement(s);
                   s=br.readLine();
                  }
               br.close();
              }
             catch (Exception ex)
              {
                reuser.abort("Reading resource",ex);
              }
             sat=new String[v.size()];
             for(int j=0;j<sat.length;j++)sat[j]=(String)v.elementAt(j);
             return sat;
            }

             // Create the help dialog with the given text.
           public HelpDisplay(JFrame jf,String title,String help)
           {
             super(jf,title,true);
             // Kept so that Save can pass the owner frame to reuser.saveTextArea.
             this.jf = jf;
             init(help);
           }

           public HelpDisplay(JFrame jf,String title,String name,boolean FromResource)
           {
             super(jf,title,true);
             this.jf = jf;
             // Each line gets a trailing newline, so three lines give text ending in a newline.
             // The capacity is only an initial size and grows as needed.
             StringBuffer sb=new StringBuffer(3500);
               String sa[]=null;
               if (FromResource)
                  sa=readResource(name);
                else
                 sa = reuser.getFileAsStrings(name);
               for(int j=0;j<sa.length;j++)
                   sb.append(sa[j]).append('\n');
               init(sb.toString());
            }

           private void init(String help)
           {
             Container cd=Box.createVerticalBox();
             ta=new JTextArea(help,20,35);
             ta.setEditable(false);
             ta.setLineWrap(true);
             ta.setWrapStyleWord(true);
             cd.add(new JScrollPane(ta,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
                          JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED));
             Container cw=Box.createHorizontalBox();
             cw.add(Box.createHorizontalGlue());
             AbstractButton bd=new JButton("Done");
             bd.addActionListener(this);
             cw.add(bd);
             cw.add(Box.createHorizontalGlue());
             AbstractButton bs=new JButton("Save");
             bs.addActionListener(this);
             cw.add(bs);
             cw.add(Box.createHorizontalGlue());
             cd.add(cw);
             Container c=getContentPane();
             c.add(cd);
             // The dialog has a fixed 450 by 500 pixel size; the scroll pane always shows its
             // vertical bar and adds a horizontal one only when needed.
             setSize(450,500);
             doLayout();
             // make sure the scroll pane is at the top.
             ta.setCaretPosition(0);
           }
        }
