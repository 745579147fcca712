/*
 * Tests Testid. It covers lookup by name and each status that lookup reports, and search with and
 * without archived testids. It also covers membership and ownership checks for the current user,
 * and the search dialog. Names have a run part and a group part joined by '!', and lookups put
 * them in upper case.
 */
package REUSER.PAM;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

import REUSER.Gui;
import REUSER.UpperCaseField;

class TestidTest
{
   @Test
   void setTestidReportsEachStatus()
   {
      // Pam.testid sets the name at once, so the status checked next is the result of that first
      // lookup.
      Testid t = Pam.testid("run1!eng");
      assertEquals(Testid.VALID, t.getStatus());
      assertEquals("Valid testid", t.getStatusMessage());
      assertEquals("RUN1!ENG", t.getTestid());
      assertEquals(1, t.getTestid_num());
      assertEquals(Testid.INVALID, t.setTestid("RUN2"));
      assertEquals("Invalid testid specified", t.getStatusMessage());
      assertEquals(Testid.NOT_LOCATED, t.setTestid("NOPE!ENG"));
      assertEquals("Testid specified does not exist in the database", t.getStatusMessage());
      // ARCHIVED counts as a failed set too, so the object keeps RUN1!ENG.
      assertEquals(Testid.ARCHIVED, t.setTestid("OLDRUN!ENG"));
      assertEquals("Testid specified is archived", t.getStatusMessage());
      assertEquals("RUN1!ENG", t.getTestid(), "a failed set keeps the last testid");
      assertEquals(Testid.VALID, t.setTestid("RUN1!ENG"), "the last testid again is looked up anew");
      assertEquals(Testid.UNINITIALIZED, new Testid().getStatus());
   }

   @Test
   void searchLeavesArchivedOutUnlessAsked()
   {
      Pam.db();
      // A null group means no group filter, and false leaves archived testids out; the second call
      // keeps only group ENG and lets the archived OLDRUN!ENG in.
      assertEquals(List.of("RUN1!ENG", "RUN1!OPS", "RUN2!ENG"), Testid.search("run", null, false));
      assertEquals(List.of("OLDRUN!ENG", "RUN1!ENG", "RUN2!ENG"), Testid.search("RUN", "eng", true));
   }

   @Test
   void membersAndOwnersAreFoundForTheCurrentUser() throws Exception
   {
      // The pseudo-member row grants membership through the group part ENG; the owner row names
      // testid number 2, which is RUN2!ENG in the test rows.
      Pam.sql("insert into pam_pseudo_members values ('ENG', '" + Pam.user() + "')",
         "insert into pam_test_owners values (2, '" + Pam.user() + "')");
      Testid run1 = Pam.testid("RUN1!ENG");
      assertTrue(run1.isMember());
      // Being a member does not make the user an owner.
      assertFalse(run1.isOwner());
      assertTrue(Pam.testid("RUN2!ENG").isOwner());
      assertFalse(Pam.testid("RUN1!OPS").isMember());
      // NOPE!OPS is not found, and a testid that is not found has no members.
      assertFalse(Pam.testid("NOPE!OPS").isMember(), "only a valid testid has members");
   }

   @Test
   void dialogSearchesAndReturnsThePick() throws Exception
   {
      TestidDialog d = new TestidDialog(new Frame(), "Testids", Pam.db());
      UpperCaseField text = Gui.first(d, UpperCaseField.class);
      JList<?> list = Gui.first(d, JList.class);
      CompletableFuture<String> user = CompletableFuture.supplyAsync(() -> {
         Gui.find(TestidDialog.class, "Testids");
         StringBuilder shown = new StringBuilder();
         // Each pass sets the text, registers a watcher for the message box before clicking, and
         // records its text: first an empty string, then one too short, then one that matches
         // nothing.
         for (String s : new String[] {"", "ru", "zzz"})
         {
            text.setText(s);
            CompletableFuture<String> m = Gui.message("Message");
            Gui.click(d, "Search");
            shown.append(m.join()).append('|');
         }
         // "run" matches the three testids that are not archived; index 1 in sorted order is
         // RUN1!OPS.
         text.setText("run");
         Gui.click(d, "Search");
         shown.append(list.getModel().getSize());
         list.setSelectedIndex(1);
         Gui.click(d, "Ok");
         return shown.toString();
      });
      d.setVisible(true);
      assertEquals("Please enter a search string first.|Search strings must be at least 3 characters long.|"
         + "Nothing was located for this search string|3", user.get());
      assertEquals("RUN1!OPS", d.getTestid());
   }
}
