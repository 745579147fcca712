// A caller's part: pick a testid, a channel and its units, and a datapoint group; ask the PAM
// server for that data; show the reply in JResults, whose Print ... writes example.ps.
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.FileOutputStream;

import javax.swing.JFrame;

import REUSER.CloseWindow;
import REUSER.JResults;
import REUSER.reuser;
import REUSER.PAM.ChannelDialog;
import REUSER.PAM.GroupDialog;
import REUSER.PAM.Testid;
import REUSER.PAM.TestidDialog;
import REUSER.PAM.UnitsOfMeasureDialog;
import REUSER.PAM.pam_data;

/**
 * Asks for a testid, a channel, its units and a datapoint group through dialogs, sends the
 * matching request to the PAM server, and shows each reply line in a JResults window that prints
 * to example.ps.
 */
public class Example
{
   public static void main(String[] args) throws Exception
   {
      JFrame owner = new JFrame("REUSER example");
      owner.addWindowListener(new CloseWindow());
      owner.setSize(300, 80);
      owner.setVisible(true);

      // Each dialog's choice is read right after its setVisible call returns, so the steps run
      // strictly in this order.
      TestidDialog testids = new TestidDialog(owner, "Pick a testid", reuser.getConnection());
      testids.setVisible(true);
      // The shared connection is set on Testid before the instance below is made and given the
      // chosen id.
      Testid.setConnection(reuser.getConnection());
      Testid testid = new Testid();
      testid.setTestid(testids.getTestid());

      ChannelDialog channels = new ChannelDialog(owner, "Pick a channel");
      channels.setVisible(true);
      UnitsOfMeasureDialog units = new UnitsOfMeasureDialog(owner);
      units.setVisible(true);
      // GroupDialog takes the testid, so it can only come after the testid is set.
      GroupDialog groups = new GroupDialog(owner, "Pick a datapoint group", reuser.getConnection(), testid);
      groups.setVisible(true);

      pam_data query = new pam_data();
      query.setTestid(testid);
      query.setDatapoints("g:" + groups.getGroup());
      // The keyword is the channel followed by its units in parentheses: channel C with units U
      // gives "C(U)".
      query.setKeyword(channels.getChannel() + "(" + units.getUnitsOfMeasure() + ")");
      query.setDisplayUnits(true);

      // The printer writes through the first stream print service that produces PostScript into
      // example.ps; an empty lookup result makes the [0] index throw.
      PrinterJob printer = PrinterJob.getPrinterJob();
      printer.setPrintService(PrinterJob.lookupStreamPrintServices("application/postscript")[0]
         .getPrintService(new FileOutputStream("example.ps")));
      JResults results = new JResults(owner, printer, printer.defaultPage());
      results.addMessage("Testid " + testid.getTestid() + ", datapoints " + query.getDatapoints());
      BufferedReader reply = query.retrievePamData();
      // Every reply line is added until readLine returns null at the end of the stream. Only then
      // is the window shown.
      for (String line = reply.readLine(); line != null; line = reply.readLine())
      {
         results.addAnswer(line);
      }
      results.setVisible(true);
   }
}
