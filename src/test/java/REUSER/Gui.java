package REUSER;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

/**
 * Test helper: finds the windows a test opens and acts on them from a thread of its own, so that
 * the test thread may block in a modal show.
 */
public final class Gui
{
   private Gui() {}

   /** Windows already handed to an action, which a later find passes over while they close. */
   private static final Set<Window> handled =
      Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

   /** The first showing window of the type with the title (any title when null) not found before. */
   public static <W extends Window> W find(Class<W> type, String title)
   {
      for (int i = 0; i < 200; i++)
      {
         for (Window w : Window.getWindows())
         {
            String t = w instanceof Dialog ? ((Dialog) w).getTitle()
               : w instanceof Frame ? ((Frame) w).getTitle() : null;
            if (type.isInstance(w) && w.isShowing() && (title == null || title.equals(t))
               && handled.add(w))
            {
               while (showing()) pause(10);
               return type.cast(w);
            }
         }
         pause(50);
      }
      throw new AssertionError("no window " + title);
   }

   /**
    * True while a thread is in a Dialog.show that has not reached its modal loop yet: a hide in
    * that gap never ends the loop, and the show never returns.
    */
   private static boolean showing()
   {
      for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
      {
         for (StackTraceElement f : stack)
         {
            if (f.getClassName().equals("java.awt.WaitDispatchSupport")) break;
            if (f.getClassName().equals("java.awt.Dialog") && f.getMethodName().equals("show"))
            {
               return true;
            }
         }
      }
      return false;
   }

   /** Runs act on the window once it shows; get() on the result rethrows what act threw. */
   public static <W extends Window> CompletableFuture<Void> when(Class<W> type, String title,
      Consumer<W> act)
   {
      return CompletableFuture.runAsync(() -> act.accept(find(type, title)));
   }

   /** Closes the message box with the title once it shows; the future gives its message. */
   public static CompletableFuture<String> message(String title)
   {
      return CompletableFuture.supplyAsync(() -> {
         Dialog d = find(Dialog.class, title);
         String m = String.valueOf(first(d, JOptionPane.class).getMessage());
         d.dispose();
         return m;
      });
   }

   /** Fills in the next file dialog, until its fields show the file, and clicks its Save button. */
   public static CompletableFuture<Void> saveAs(File f)
   {
      String dir = f.getParent() + File.separator;
      return when(FileDialog.class, null, fd -> {
         List<String> shown;
         do
         {
            fd.setDirectory(dir);
            fd.setFile(f.getName());
            pause(100);
            shown = all(fd, TextField.class).stream().map(TextField::getText).toList();
         }
         while (!shown.contains(dir) || !shown.contains(f.getName()));
         click(fd, "Save");
      });
   }

   /** Closes the help display with the title once it shows; the future gives its text. */
   public static CompletableFuture<String> help(String title)
   {
      return CompletableFuture.supplyAsync(() -> {
         HelpDisplay h = find(HelpDisplay.class, title);
         String text = first(h, JTextArea.class).getText();
         click(h, "Done");
         return text;
      });
   }

   /** The components of the type under c, depth first. */
   public static <C> List<C> all(Container c, Class<C> type)
   {
      List<C> found = new ArrayList<>();
      for (Component x : c.getComponents())
      {
         if (type.isInstance(x)) found.add(type.cast(x));
         if (x instanceof Container) found.addAll(all((Container) x, type));
      }
      return found;
   }

   public static <C> C first(Container c, Class<C> type)
   {
      return all(c, type).get(0);
   }

   /** Clicks the Swing or AWT button with the label under c; false when there is none. */
   public static boolean click(Container c, String label)
   {
      for (Component x : c.getComponents())
      {
         if (x instanceof AbstractButton && label.equals(((AbstractButton) x).getText()))
         {
            ((AbstractButton) x).doClick();
            return true;
         }
         if (x instanceof Button && label.equals(((Button) x).getLabel()))
         {
            ActionEvent e = new ActionEvent(x, ActionEvent.ACTION_PERFORMED, label);
            for (ActionListener l : x.getListeners(ActionListener.class)) l.actionPerformed(e);
            return true;
         }
         if (x instanceof Container && click((Container) x, label)) return true;
      }
      return false;
   }

   /** Waits ms milliseconds, to let a window that has just shown settle. */
   public static void pause(long ms)
   {
      try
      {
         Thread.sleep(ms);
      }
      catch (InterruptedException e)
      {
         throw new AssertionError(e);
      }
   }
}
