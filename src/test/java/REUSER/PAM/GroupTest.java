/*
 * Tests a testid's groups. It covers saving (insert on the first save, update of the same name on
 * the next), reading a group back by name regardless of case, the ownership rule for delete, name
 * search, and the group picker dialog. testid() loads the testid and gives Group the same database
 * connection. Pam.sql adds the rows that a test needs.
 */
package REUSER.PAM;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.List;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

import REUSER.BadExpression;
import REUSER.Gui;

/** Groups of RUN1!OPS, where the current user is neither a member nor, at first, an owner. */
class GroupTest
{
   Testid testid()
   {
      Testid t = Pam.testid("RUN1!OPS");
      // Group gets its connection separately from Testid, so both must be pointed at the test
      // database.
      Group.setConnection(Pam.db());
      return t;
   }

   @Test
   void saveInsertsThenUpdates() throws Exception
   {
      Testid t = testid();
      Group g = new Group();
      g.setTestid(t);
      g.setGroupName("hot");
      g.setDatapoints("1:5");
      g.setDescription("Hot runs");
      g.save();
      assertThrows(BadExpression.class, () -> g.setDatapoints("1,x"));
      g.setDatapoints("(1:3;1;2)");
      g.save();
      // getAll returns all the testid's groups; keeping those named HOT (the name upper-cased from
      // "hot") proves that the second save updated the row instead of adding a second one.
      java.util.List<Group> hot = Arrays.stream(Group.getAll(t)).filter(x -> "HOT".equals(x.getGroup())).toList();
      assertEquals(1, hot.size(), "inserted once, then updated");
      assertEquals("(1:3;1;2)", hot.get(0).getDatapoints());
      // The owner is recorded as the current user in upper case, which is the form Pam.user()
      // gives.
      assertEquals(Pam.user(), hot.get(0).getOwner());

      Group read = new Group();
      read.setTestid(t);
      assertEquals(Group.VALID, read.setGroup("Hot"));
      assertEquals("Hot runs", read.getDescription());
      assertEquals(Group.NOT_LOCATED, read.setGroup("cold"));
      assertEquals("Group name specified does not exist in the database", read.getStatusMessage());

      Group missing = new Group();
      missing.setTestid(t);
      // A group with only a testid lacks its name and datapoints, so save throws and the status
      // becomes INVALID.
      assertEquals("Not all required fields supplied", assertThrows(Exception.class, missing::save).getMessage());
      assertEquals(Group.INVALID, missing.getStatus());
   }

   @Test
   void onlyOwnersDeleteAndTheTestidsOwnersOwnEveryGroup() throws Exception
   {
      Testid t = testid();
      // Both rows belong to testid number 4, the one the later ownership insert ties to RUN1!OPS,
      // and are owned by OTHER rather than the current user.
      Pam.sql("insert into pam_groups values (4, 'THEIRS', 'Not ours', '7', 'OTHER')",
         "insert into pam_groups values (4, 'OTHERS', 'Not ours', '8', 'OTHER')");
      // "the" matches inside both names, and the results are sorted.
      assertEquals(java.util.List.of("OTHERS", "THEIRS"), Group.search("the", t));
      Group g = new Group();
      g.setTestid(t);
      g.setGroup("theirs");
      assertFalse(g.isOwner());
      assertEquals("You must be the owner to delete a group.", assertThrows(Exception.class, g::delete).getMessage());
      Group unsaved = new Group();
      unsaved.setTestid(t);
      unsaved.setGroupName("new");
      assertEquals("Only groups in the database may be deleted.", assertThrows(Exception.class, unsaved::delete).getMessage());

      // Making the user an owner of testid 4 flips isOwner on the same object, so ownership is
      // checked at each call rather than fixed earlier.
      Pam.sql("insert into pam_test_owners values (4, '" + Pam.user() + "')");
      assertTrue(g.isOwner());
      g.delete();
      assertEquals(Group.NOT_LOCATED, g.setGroup("THEIRS"));
      assertEquals(java.util.List.of("OTHERS"), Group.search("the", t));
   }

   @Test
   void dialogListsTheTestidsGroupsAndReturnsThePick() throws Exception
   {
      Testid t = Pam.testid("RUN2!ENG");
      Pam.sql("insert into pam_groups values (2, 'LATE', '', '10:20', 'X')",
         "insert into pam_groups values (2, 'EARLY', '', '1:9', 'X')");
      // The dialog fills its list with the testid's group names in sorted order when it is built,
      // before it is shown.
      GroupDialog d = new GroupDialog(new Frame(), "Groups", Pam.db(), t);
      List list = Gui.first(d, List.class);
      assertArrayEquals(new String[] {"EARLY", "LATE"}, list.getItems());
      // The handler runs once the "Groups" dialog appears; selecting index 1 picks LATE because
      // EARLY sorts first.
      CompletableFuture<Void> user = Gui.when(GroupDialog.class, "Groups", g -> {
         list.select(1);
         Gui.click(g, "Ok");
      });
      d.setVisible(true);
      user.get();
      assertEquals("LATE", d.getGroup());
   }
}
