/*
 * Tests pam_data, which builds a query for the data server. It covers datapoints given directly or
 * by group name, keyword checks against channels, parameters and units, and the exact lines
 * retrievePamData sends. exchange() plays the server: it opens a loopback listener through
 * MonitorImplTest.server() and reads the lines the query sends up to *DONE. It then writes one
 * reply line and returns the received lines joined by '|', followed by the reply as the query's
 * reader returns it.
 */
package REUSER.PAM;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.jupiter.api.Test;

import REUSER.BadExpression;
import REUSER.MonitorImplTest;

class pam_dataTest
{
   pam_data query() throws Exception
   {
      Pam.db();
      pam_data q = new pam_data();
      q.setSystem("pam");
      q.setTestid(Pam.testid("RUN1!ENG"));
      return q;
   }

   @Test
   void takesAListOrAGroupsDatapoints() throws Exception
   {
      Pam.sql("insert into pam_groups values (1, 'EARLY', 'First points', '1:4,7', 'X')");
      pam_data q = query();
      q.setDatapoints("5");
      assertEquals("5", q.getDatapoints());
      // A "g:" prefix names a group, matched regardless of case, and the group's stored datapoints
      // replace the value; the error for an unknown group shows the name in upper case.
      q.setDatapoints("g:early");
      assertEquals("1:4,7", q.getDatapoints());
      assertEquals("Invalid group: G:LATE", assertThrows(BadExpression.class, () -> q.setDatapoints("G:LATE")).getMessage());
      assertThrows(BadExpression.class, () -> q.setDatapoints("1,x"));
      // A rejected list leaves the previously accepted datapoints in place.
      assertEquals("1:4,7", q.getDatapoints());
      // An archived testid is refused with BadExpression.
      assertThrows(BadExpression.class, () -> q.setTestid(Pam.testid("OLDRUN!ENG")));
   }

   @Test
   void checksEachKeywordAsAChannelOrParameterWithItsUnits() throws Exception
   {
      pam_data q = query();
      q.setKeyword("TEMP");
      q.setKeyword("temp.mx(degf)");
      // An expression may combine several keywords, each with units in parentheses, and
      // arithmetic; every keyword in it is checked, and the text is kept exactly as typed.
      q.setKeyword("GAIN@RF(NONE)+TEMP(DEGC)*2");
      assertArrayEquals(new String[] {"TEMP", "temp.mx(degf)", "GAIN@RF(NONE)+TEMP(DEGC)*2"}, q.getKeywords());
      assertEquals("Invalid units of measure for this keyword",
         assertThrows(BadExpression.class, () -> q.setKeyword("TEMP(FT)")).getMessage());
      assertEquals("Invalid units of measure for this keyword",
         assertThrows(BadExpression.class, () -> q.setKeyword("DEPTH(SEC)")).getMessage());
      // The shorter message means the units keyword itself is unknown, as opposed to known units
      // that do not suit the keyword.
      assertEquals("Invalid units of measure",
         assertThrows(BadExpression.class, () -> q.setKeyword("TEMP(BOGUS)")).getMessage());
      assertEquals("Invalid keyword", assertThrows(BadExpression.class, () -> q.setKeyword("NOPE")).getMessage());
      assertEquals(3, q.getKeywords().length, "a rejected keyword is not kept");
      // With validation off, an unknown keyword is accepted; clearKeywords then leaves null rather
      // than an empty array.
      q.setValidateKeywords(false);
      q.setKeyword("NOPE");
      q.clearKeywords();
      assertNull(q.getKeywords());
   }

   /** The lines the server received for the query, then the reply read through retrievePamData. */
   static String exchange(pam_data q) throws Exception
   {
      try (ServerSocket ss = MonitorImplTest.server())
      {
         // The query must connect and send all its lines without waiting, because the reply is
         // written only after the server has read *DONE.
         BufferedReader reply = q.retrievePamData();
         StringBuilder sb = new StringBuilder();
         try (Socket s = ss.accept())
         {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
            String line;
            do
            {
               line = in.readLine();
               sb.append(line).append('|');
            }
            while (!"*DONE".equals(line));
            // Autoflush sends the reply before the socket closes, so the reader can still return
            // it after the server side is gone.
            new PrintWriter(s.getOutputStream(), true).println("the reply");
         }
         return sb.append(reply.readLine()).toString();
      }
   }

   @Test
   void retrievePamDataSendsTheQueryInProtocolOrder() throws Exception
   {
      pam_data q = query();
      q.setDatapoints("1:3");
      q.setKeyword("TEMP(DEGF)");
      q.setKeyword("GAIN");
      q.setDisplayHeader(true);
      q.setDisplayUnits(true);
      // The lines go out in this order: the command, the testid followed by the header and units
      // flags, the datapoints, one line per keyword, then *DONE.
      assertEquals("pam_data|RUN1!ENG header units|1:3|TEMP(DEGF)|GAIN|*DONE|the reply", exchange(q));
      q.setTestidName("mydata");
      q.setDisplayUnits(false);
      // With a testid name set and units off, the second line carries the name and USER where it
      // carried RUN1!ENG and units.
      assertEquals("pam_data|mydata header USER|1:3|TEMP(DEGF)|GAIN|*DONE|the reply", exchange(q));
   }
}
