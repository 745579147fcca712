/*
 * Modal search window over any SearchList. A search string is passed to the list's search, and the
 * display strings of the matches fill a JList in the list's own index order. Ok takes the selected
 * row index back to the SearchList to fetch the matching object, which getSelectedObject returns
 * after the dialog closes. Cancel leaves that value null. All buttons share one Actor listener
 * that forwards the button label to actions.
 */
package REUSER;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

/**
 * Dialog that allows any object which implements SearchList
 * interface to have any of it's elements located
 * simply based on the result of a call to the method
 * getDisplayString(int)
 */

public class SearchDialog extends JDialog
{
   private JFrame jf;
   private JTextField search;
   private DefaultListModel availableList;
   private JList available;
   private SearchList searchList;
   /**
    * Result for the caller: the chosen element, or null after Cancel or when nothing was chosen.
    */
   private Object selection;

   public SearchDialog(JFrame parent, String title, SearchList searchList)
   {
      super(parent, title, true);
      Actor actor = new Actor();
      actor.setParent(this);
      jf = parent;
      this.searchList = searchList;
      getContentPane().setLayout(new BorderLayout());
      JPanel box = new JPanel();
      box.setLayout(new FlowLayout());
      box.add(new JLabel("Search String", JLabel.RIGHT));
      search = new JTextField(20);
      box.add(search);
      JButton searchButton = new JButton("Search");
      searchButton.addActionListener(actor);
      box.add(searchButton);
      getContentPane().add("North", box);
      availableList = new DefaultListModel();
      available = new JList(availableList);
      JScrollPane jsp = new JScrollPane(available);
      getContentPane().add("Center",jsp);
      Container bottom = new JPanel();
      bottom.setLayout(new FlowLayout());
      JButton ok = new JButton("Ok");
      ok.addActionListener(actor);
      bottom.add(ok);
      JButton cancel = new JButton("Cancel");
      cancel.addActionListener(actor);
      bottom.add(cancel);
      getContentPane().add("South",bottom);
      pack();
   }

   /**
    * Holds the dialog reference so button presses reach the private actions method.
    */
   private class Actor implements ActionListener
   {
      SearchDialog sd;

      void setParent(SearchDialog sd)
      {
         this.sd = sd;
      }
      public void actionPerformed(ActionEvent ae)
      {
         sd.actions(ae.getActionCommand());
      }
   }

   public Object getSelectedObject()
   {
      return selection;
   }

   private void actions(String which)
   {
      if (which.equals("Ok"))
      {
         // Row indices match SearchList indices because the rows are added in order 0 to size-1
         // below.
         int index = available.getSelectedIndex();
         if (index == -1)
         {
            // Without a selection the dialog stays open.
            JOptionPane.showMessageDialog(this,
               "Please select something or\nuse the 'Cancel' button",
               "Nothing Selected",
               JOptionPane.PLAIN_MESSAGE);
            return;
         }
         selection = searchList.getElementAt(index);
         dispose();
         return;
      }
      if (which.equals("Cancel"))
      {
         selection = null;
         dispose();
         return;
      }
      if (which.equals("Search"))
      {
         // An empty search string is refused before the list is asked to search.
         if (search.getText() == null || search.getText().equals(""))
         {
            JOptionPane.showMessageDialog(this,
               "Please enter a search string first",
               "No Search String",
               JOptionPane.PLAIN_MESSAGE);
            return;
         }
         searchList.search(search.getText());
         // With no matches, a message is shown and the previous rows and the typed text are kept.
         if (searchList.size () == 0)
         {
            JOptionPane.showMessageDialog(this,
               "Nothing was located for this search string",
               "Nothing Located",
               JOptionPane.PLAIN_MESSAGE);
            return;
         }
         // The field is cleared and the rows are rebuilt from the new results, replacing any
         // earlier matches.
         search.setText("");
         availableList.removeAllElements();
         for (int i=0; i < searchList.size(); i++)
         {
            availableList.addElement(searchList.getDisplayString(i));
         }
         return;
      }
   }
}
