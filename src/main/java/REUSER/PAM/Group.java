/*
 * Holds one row of the pam_groups table, a named datapoint list under a test id, and reads,
 * inserts, updates and deletes it. The static setConnection must run before getAll, search,
 * setGroup, save or delete, because they all use the shared static connection or statement.
 * setTestid must come before setGroup and save. The status field and the exists flag decide the
 * path: setGroup and getAll mark a row VALID and existing, and save inserts when exists is false
 * and updates otherwise, then commits. isOwner gates both save and delete.
 */
package REUSER.PAM;

import REUSER.BadExpression;
import REUSER.IntegerList;
import REUSER.MonitorImpl;
import REUSER.reuser;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

public class Group {
    /**
     * True once the row is known to be in the table, set by setGroup, getAll or an insert in save.
     * save uses it to choose update over insert, and delete requires it.
     */
    private boolean exists;
    /**
     * Prepared on the first save or delete and then reused by this instance.
     */
    private PreparedStatement delete=null, insert=null, update;
    private String group_name;
    private String datapoint_list;
    private String description;
    private static Connection conn=null;
    /**
     * Defaults to the current user, so a new group is inserted under that name. A row loaded from
     * the table replaces it.
     */
    private String owner=currentUser;
    private int status=UNVALIDATED;
    private static Statement stmt=null;
    private Testid testid;

    /**
     * Upper-cased once when the class loads. isOwner compares it with the stored owner, and that
     * comparison is case-sensitive.
     */
    public static String currentUser = MonitorImpl.getUserName().toUpperCase();

    public static final int VALID = 0;
    public static final int UNVALIDATED = 1;
    public static final int NOT_LOCATED = 2;
    public static final int INVALID = 3;

    /**
     * Reads through the shared static statement, so setConnection must have been called first.
     * Each Group is built already VALID and existing, without a call to setGroup, and the array
     * keeps the query's order by name.
     */
    public static Group[] getAll(Testid testid) {
	if (testid.getStatus() != Testid.VALID)
	    reuser.abort ("Invalid testid", "Group:search");

        Vector v = new Vector();

        try {
	    ResultSet rs;

	    rs = stmt.executeQuery (
		    "select group_name, description, owner, datapoint_list from pam_groups where testid_num = "
		      + testid.getTestid_num()
		      + " order by group_name");
	    while (rs.next()) {
		Group g = new Group();
		g.testid = testid;
		g.group_name = rs.getString("group_name");
		g.description = rs.getString("description");
		g.datapoint_list = rs.getString("datapoint_list");
		g.owner = rs.getString("owner");
		g.status = VALID;
		g.exists = true;
		v.addElement(g);
	    }
        } catch (Exception e) {
	    reuser.abort ("Group:search", e);
        }

	Group[] gr = new Group[v.size()];
	for (int a=0; a<gr.length; a++)
	    gr[a] = (Group)v.elementAt(a);
	return (gr);
    }

    /**
     * Returns only the names as Strings, sorted. For example, the text "ab" becomes the pattern
     * %AB%.
     */
    public static Vector search(String toSearch, Testid testid) {
        StringBuffer buf = new StringBuffer(100);

	if (testid.getStatus() != Testid.VALID)
	    reuser.abort ("Invalid testid", "Group:search");

	buf.append("select group_name from pam_groups where testid_num = ")
	   .append(testid.getTestid_num());

	// A null or empty search text lists every group for the test id. Otherwise the upper-cased
	// text is matched anywhere in the name.
	boolean filter = toSearch != null && !toSearch.equals("");
	if (filter)
	    buf.append(" and group_name like ?");
	buf.append(" order by group_name");

        ResultSet rs;
        Vector v = new Vector();

        try {
            PreparedStatement ps = conn.prepareStatement(buf.toString());
            if (filter)
                ps.setString(1, "%"+toSearch.toUpperCase()+"%");
            rs = ps.executeQuery();
            while (rs.next())
                v.addElement(new String(rs.getString("group_name")));
            ps.close();
        } catch (Exception e) {
	    reuser.abort ("Group:search", e);
    	}
        return (v);
    }

    /**
     * Starts UNVALIDATED and not existing, so its first save checks the required fields and then
     * inserts.
     */
    public Group () { exists=false; }

    /**
     * Replaces the connection and statement shared by every Group instance, including ones already
     * built.
     */
    public static void setConnection(Connection c) {
        conn = c;
	try {
	    // The statement of the previous call is closed before a new one takes its place.
	    if (stmt != null) stmt.close();
	    stmt = conn.createStatement();
	} catch (Exception e) {
	    reuser.abort ("Group:setConnection", e);
	}
    }

    public int getStatus() { return (status); }

    public String getStatusMessage () {
	if (status == VALID) return ("Valid group name");
	if (status == UNVALIDATED) return ("Uninitialized object");
	if (status == NOT_LOCATED) return ("Group name specified does not exist in the database");
	if (status == INVALID) return ("Group is invalid, missing required fields");
	return ("Unknown status code: "+status);
    }

    /**
     * Looks up the upper-cased name under this instance's test id, so setTestid must come first.
     * On a miss the status becomes NOT_LOCATED and the stored name and fields keep their old
     * values. On a hit, for example "brakes", the name is stored as BRAKES.
     */
    public int setGroup (String group) {
	ResultSet rs;

	if (conn == null)
	    reuser.abort ("No connection set", "Group:setGroup");

	try {
	    PreparedStatement ps = conn.prepareStatement(
		"select datapoint_list, description, owner from pam_groups where testid_num = ? and group_name = ?");
	    ps.setInt(1, testid.getTestid_num());
	    ps.setString(2, group.toUpperCase());
	    rs = ps.executeQuery();
	    if (rs.next()) {
		datapoint_list = rs.getString("datapoint_list");
		description = rs.getString("description");
		owner = rs.getString("owner");
	    } else {
		    status = NOT_LOCATED;
		    exists = false;
		    ps.close();
		    return (status);
		} // if
	    ps.close();
	} catch (Exception e) {
	    reuser.abort ("Group:setGroup", e);
	} // catch

	group_name = group.toUpperCase();
	status=VALID;
	exists = true;
	return (status);
    }

    public void setTestid(Testid testid) {
	if (testid.getStatus() != Testid.VALID)
	    reuser.abort ("Invalid testid supplied", "Group:setTestid");
	this.testid = testid;
    }

    public String getGroup() { return (group_name); }

    /**
     * The text is parsed before it is stored. When parse_list throws BadExpression, the previous
     * list stays in place.
     */
    public void setDatapoints(String s) throws BadExpression {
	IntegerList il = new IntegerList();
	il.parse_list(s);
        datapoint_list = s;
    }

    /**
     * These getters return null until a name is set by setGroup, setGroupName or getAll.
     */
    public String getDatapoints() {
        if (group_name == null)
            return (null);
        return (datapoint_list);
    }

    public String getDescription() {
        if (group_name == null)
            return (null);
        return (description);
    }

    public void setDescription(String s) {
        description = s;
    }

    /**
     * Checks nothing in the database and leaves exists and status unchanged, so save still picks
     * update or insert from the earlier state.
     */
    public void setGroupName(String n) { group_name = n.toUpperCase(); }

    public String getOwner() {
        if (group_name == null)
            return (null);
        return (owner);
    }

    /**
     * Members and owners of the test id always pass. Anyone else must match the stored owner
     * exactly. testid must be set first.
     */
    public boolean isOwner() {
        if (testid.isMember())
            return (true);
        else if (testid.isOwner())
                return (true);
            else return (currentUser.equals(owner));
    }

    public String toString () {
	return ("Testid: " + testid.getTestid() + "\n"
	  + "Name: " + group_name + "\n"
	  + "Datapoint List: " + datapoint_list + "\n"
	  + "Description: " + description + "\n"
	  + "Owner: " + owner + "\n"
	  + "Status: " + status + "\n");
    }

    /**
     * An object that is not yet VALID is checked for test id, name and datapoint list, and
     * description may be null. If any of the three is missing, status is left INVALID and the
     * exception is thrown. The ownership check follows. An update changes only description and
     * datapoint_list, never the owner or the name.
     */
    public void save() throws Exception {
	if (status != VALID) {
	    status = INVALID;
            boolean error = false;
            error |= testid == null;
            error |= group_name == null;
            error |= datapoint_list == null;
            if (error)
                throw new Exception ("Not all required fields supplied");
	    status = VALID;
	} // if

	if (!isOwner())
	    throw new Exception ("You must be the owner to delete a group.");


	try {
	    // insert and update are always prepared together, so testing insert alone covers both.
	    if (insert == null) {
		insert = conn.prepareStatement(
		  "insert into pam_groups (testid_num, group_name, description, datapoint_list, owner) values (?, ?, ?, ?, ?)");
                update = conn.prepareStatement(
                  "update pam_groups set description = ?, datapoint_list = ? where testid_num = ? and group_name = ?");
  	    }

            if (exists) {
                update.setString(1, description);
                update.setString(2, datapoint_list);
                update.setInt(3, testid.getTestid_num());
                update.setString(4, group_name);
                update.executeUpdate();
            } else {
                    insert.setInt(1, testid.getTestid_num());
                    insert.setString(2, group_name);
                    insert.setString(3, description);
                    insert.setString(4, datapoint_list);
                    insert.setString(5, owner);
                    insert.executeUpdate();
                    exists = true;
            }

	    // The change is committed on the connection explicitly, right after the single insert or
	    // update.
	    conn.commit();

	} catch (Exception e) {
	    reuser.abort ("delete", e);
	}

    }

    /**
     * Checks ownership first, then existence. exists stays true after the row is deleted.
     */
    public void delete() throws Exception {
        if (!isOwner())
            throw new Exception ("You must be the owner to delete a group.");
        if (!exists)
            throw new Exception ("Only groups in the database may be deleted.");

        try {
            if (delete == null) {
                delete = conn.prepareStatement(
                  "delete pam_groups where testid_num=? and group_name=?");
            }

            delete.setInt(1, testid.getTestid_num());
            delete.setString(2, group_name);
            delete.executeUpdate();
            conn.commit();

        } catch (Exception e) {
            reuser.abort ("delete", e);
        }
    }
}
