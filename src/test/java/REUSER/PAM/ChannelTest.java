/*
 * Exercises Channel against the shared in-memory database. It converts between a channel string
 * (keyword, optional .extension, optional @suffix) and its numeric datacode in both directions. It
 * also covers the status codes for bad parts, unit checks, keyword search, rebuilding a roadmap's
 * channel list at a datapoint, and the search dialog driven from a second thread. Each test first
 * calls channel() or Pam.db(), which points the connection property at the test database before
 * anything queries it.
 */
package REUSER.PAM;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.List;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

import REUSER.Gui;
import REUSER.InfoDialog;

class ChannelTest
{
   Channel channel()
   {
      // Called for its side effect alone, so that the lookups that follow use the test database.
      Pam.db();
      return new Channel();
   }

   @Test
   void setChannelEncodesSuffixAndExtensionAndSetDatacodeDecodesThem()
   {
      Channel c = channel();
      // Surrounding blanks are trimmed and case is ignored; a bare keyword gives the keyword's own
      // code, 12300 for TEMP.
      assertEquals(Channel.VALID, c.setChannel(" temp "));
      assertEquals(12300, c.getDatacode());
      assertEquals("Inlet temperature", c.getDescription());
      assertEquals(Channel.VALID, c.setChannel("temp.mx@lf"));
      // Traced from the expected values: TEMP's 12300, plus suffix LF as 5 in the low digits, plus
      // extension MX (code 3, as SuffixTest shows) times 100000000, gives 300012305.
      assertEquals(300012305, c.getDatacode());
      assertEquals("TEMP.MX@LF", c.getChannel());
      assertEquals("Inlet temperature", c.getDescription());
      assertEquals(Channel.VALID, c.setChannel("TEMP.IN"));
      assertEquals(-300012300, c.getDatacode(), "extensions above 13 turn the datacode negative");
      assertEquals(Channel.VALID, c.setChannel("SPEED.ST@12"));
      // SPEED's 12500 plus suffix 12 gives 12512, and ST puts 7 in the hundred-millions place.
      assertEquals(700012512, c.getDatacode());

      Channel d = channel();
      // Decoding must rebuild the same text that encoding started from, so a datacode round-trips
      // through both setters.
      assertEquals(Channel.VALID, d.setDatacode(300012305));
      assertEquals("TEMP.MX@LF", d.getChannel());
      assertEquals(300012305, d.getDatacode());
      assertEquals(Channel.VALID, d.setDatacode(-300012300));
      assertEquals("TEMP.IN", d.getChannel());
      assertEquals(Channel.VALID, d.setDatacode(12302));
      assertEquals("TEMP@R", d.getChannel(), "the preference 1 keyword, the suffix by name");
      assertEquals(Channel.VALID, d.setDatacode(12503));
      assertEquals("SPEED@3", d.getChannel(), "format N writes the suffix as a number");
      // 99900 has no keyword in the test rows, so the channel text is cleared rather than kept
      // from the last success.
      assertEquals(Channel.NOT_LOCATED, d.setDatacode(99900));
      assertNull(d.getChannel());
   }

   @Test
   void badSuffixExtensionOrKeywordIsReported()
   {
      Channel c = channel();
      // A valid channel is set first, so the failures below are seen replacing a valid state;
      // after BAD_EXTENSION, toString reports INVALID instead of the old text.
      c.setChannel("TEMP");
      assertEquals(Channel.BAD_SUFFIX, c.setChannel("TEMP@XX"));
      assertEquals("Invalid suffix specified with keyword", c.getStatusMessage());
      assertEquals(Channel.BAD_EXTENSION, c.setChannel("TEMP.ZZ"));
      assertEquals("Invalid extension specified with keyword", c.getStatusMessage());
      assertEquals("INVALID", c.toString());
      assertEquals(Channel.NOT_LOCATED, c.setChannel("NOPE"));
      // A keyword that is not found leaves the datacode at -1.
      assertEquals(-1, c.getDatacode());
      assertEquals("Channel keyword specified does not exist in the database", c.getStatusMessage());
   }

   @Test
   void unitsMustSuitTheKeywordOrItsExtension()
   {
      Channel c = channel();
      UnitsOfMeasure degf = Pam.units("DEGF"), sec = Pam.units("SEC"), khz = Pam.units("KHZ");
      c.setChannel("TEMP");
      // setUnits refuses units of another measurement type, such as seconds for a temperature;
      // once units are accepted, toString appends them in parentheses.
      assertFalse(c.setUnits(sec));
      assertTrue(c.setUnits(degf));
      assertEquals("TEMP(DEGF)", c.toString());
      // With an extension, the extension decides the units: ST accepts seconds but not degrees,
      // and RA accepts kilohertz.
      c.setChannel("TEMP.ST");
      assertTrue(c.validUnits(sec));
      assertFalse(c.validUnits(degf));
      c.setChannel("TEMP.RA");
      assertTrue(c.validUnits(khz));
      c.setChannel("USER1");
      assertTrue(c.validUnits(sec), "a USER keyword takes any units");
      Channel d = channel();
      // d is set only by its datacode and never through setChannel, yet it still accepts DEGF.
      d.setDatacode(12300);
      assertTrue(d.setUnits(degf), "a channel set by its datacode knows its default units");
   }

   @Test
   void searchFindsKeywordsHoldingTheText()
   {
      Pam.db();
      // The search matches the text anywhere in the keyword, ignoring case, so "t" finds TEMP and
      // TMP and the results come back in name order.
      assertEquals(java.util.List.of("TEMP", "TMP"), Channel.search("t"));
   }

   @Test
   void getChannelsReplaysTheRoadmapOverflowAndChanges() throws Exception
   {
      // Roadmaps 10 and 11 both start at datapoint 1, and the expectations show that the
      // later-dated 11 wins; 12 takes over from datapoint 20. Roadmap 11 holds TEMP and SPEED in
      // slots 1 and 2, and its overflow fills slot 3. The change rows apply at datapoint 5 alone:
      // they delete slot 2, add slots 3 and 4, and change slot 1 to code 900.
      Pam.sql("insert into pam_roadmap_map values (1, 10, 1, date '2020-01-01')",
         "insert into pam_roadmap_map values (1, 11, 1, date '2020-02-01')",
         "insert into pam_roadmap_map values (1, 12, 20, date '2020-01-15')",
         "insert into pam_channel_roadmap values (1, 10, 1, 900)",
         "insert into pam_channel_roadmap values (1, 11, 1, 12300)",
         "insert into pam_channel_roadmap values (1, 11, 2, 12500)",
         "insert into pam_channel_roadmap values (1, 12, 1, 900)",
         "insert into pam_roadmap_overflow values (1, 11, 3, 300012305)",
         "insert into pam_channel_changes values (1, 5, 2, 12500, 'D', date '2020-03-01')",
         "insert into pam_channel_changes values (1, 5, 3, 300012305, 'A', date '2020-03-01')",
         "insert into pam_channel_changes values (1, 5, 4, 12302, 'A', date '2020-03-01')",
         "insert into pam_channel_changes values (1, 5, 1, 900, 'C', date '2020-03-01')");
      // No change rows apply at datapoint 7, so roadmap 11 plus its overflow gives the list,
      // sorted by name.
      assertArrayEquals(new String[] {"SPEED", "TEMP", "TEMP.MX@LF"}, Channel.getChannels(1, 7));
      // At datapoint 5, slot 1 becomes USER1 (code 900, as the datapoint 25 result shows), SPEED
      // is dropped and TEMP@R is added.
      assertArrayEquals(new String[] {"TEMP.MX@LF", "TEMP@R", "USER1"}, Channel.getChannels(1, 5));
      assertArrayEquals(new String[] {"USER1"}, Channel.getChannels(1, 25));
      // Datapoint 0 comes before every roadmap's start, so the list holds only the placeholder
      // text.
      assertArrayEquals(new String[] {"No Roadmap"}, Channel.getChannels(1, 0));
   }

   @Test
   void dialogSearchesAndReturnsThePick() throws Exception
   {
      Frame owner = new Frame();
      ChannelDialog d = new ChannelDialog(owner, "Channels");
      java.awt.TextField text = Gui.first(d, java.awt.TextField.class);
      List list = Gui.first(d, List.class);
      // The user's steps run on a pool thread because setVisible(true) may block this thread until
      // the dialog closes; the results are checked only after user.get().
      CompletableFuture<Integer> user = CompletableFuture.supplyAsync(() -> {
         Gui.find(ChannelDialog.class, "Channels");
         // Each watcher for an info box is registered before the click that opens it, and join
         // waits until the box is dismissed, so the next step finds the main dialog active again.
         CompletableFuture<Void> info = Gui.when(InfoDialog.class, "No Search String", i -> Gui.click(i, "Ok"));
         Gui.click(d, "Search");
         info.join();
         text.setText("ZZ");
         info = Gui.when(InfoDialog.class, "Nothing Located", i -> Gui.click(i, "Ok"));
         Gui.click(d, "Search");
         info.join();
         // "e" yields three keywords from the test rows, and index 1 in the list is TEMP, which
         // getChannel returns after Ok.
         text.setText("e");
         Gui.click(d, "Search");
         list.select(1);
         Gui.click(d, "Ok");
         return list.getItemCount();
      });
      d.setVisible(true);
      assertEquals(3, user.get());
      assertEquals("TEMP", d.getChannel());
   }
}
