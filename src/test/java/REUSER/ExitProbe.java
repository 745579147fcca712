package REUSER;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Test helper run in a JVM of its own, for the paths that end the program: "close" closes a
 * frame that has CloseWindow, "open FILE" opens a file with InputFile.
 */
public class ExitProbe
{
   public static void main(String[] args) throws Exception
   {
      if (args[0].equals("close"))
      {
         Frame f = new Frame("probe");
         f.addWindowListener(new CloseWindow());
         f.dispatchEvent(new WindowEvent(f, WindowEvent.WINDOW_CLOSING));
      }
      else
      {
         new InputFile(args[1]);
      }
      Thread.sleep(10000);
      System.exit(3);
   }

   /** Runs the probe; gives its exit status and standard error. */
   static String[] run(String... args) throws Exception
   {
      String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
      String[] cmd = new String[args.length + 4];
      cmd[0] = java;
      cmd[1] = "-cp";
      cmd[2] = System.getProperty("java.class.path");
      cmd[3] = ExitProbe.class.getName();
      System.arraycopy(args, 0, cmd, 4, args.length);
      Process p = new ProcessBuilder(cmd).start();
      p.waitFor(30, TimeUnit.SECONDS);
      return new String[] {String.valueOf(p.exitValue()), new String(p.getErrorStream().readAllBytes())};
   }
}
