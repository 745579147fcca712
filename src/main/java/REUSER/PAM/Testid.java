package REUSER.PAM;

import REUSER.MonitorImpl;
import REUSER.reuser;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

/******************************************************************************
* Class Testid validates testid names against the PAM_TESTID table in the
* PAMSTAT database.
*/

public class Testid {

	/**
	 * True once minimum and maximum have been read for the current testid. setTestid() clears it.
	 */
	private boolean range_available;
	/** Testid Name */
	private String  testid_name=null;
	/** Account in which this testid is valid */
	private String  account=null;
	/** Minimum datapoint of this testid */
	private Integer minimum;
	/** Maximum datapoint of this testid */
	private Integer maximum;
	/** Testid number */
	private Integer testid_num=null;
		/**
		 * Shared by all instances. It must be set through setConnection() before setTestid(),
		 * search() or isOwner() are used.
		 */
		private static Connection conn=null;
	/** Status of the created object */
	private int     status=UNINITIALIZED;
	/** Private Statement */

	private static Statement stmt=null;
	private static PreparedStatement findMember;
	private static PreparedStatement findTestid;

	// Constants
	
	/** Valid testid stored in this object */
	public static final int VALID=0;
	/** Uninitialized testid */
	public static final int UNINITIALIZED=1;
	/** Invalid testid in string form */
	public static final int INVALID=2;
	/** Testid does not exist in the database */
	public static final int NOT_LOCATED=3;
	/** The specified testid is currently archived in the database */
	public static final int ARCHIVED=4;

	/** Determine if this is a member of the current account. Note that these actually
	 *  apply to pseudoaccounts instead
	 */
	public boolean isMember() {
		// Looks for the current user under this testid's account in pam_pseudo_members. Returns
		// false unless the status is VALID.
		int         count=0;   // Return value
		ResultSet   rs;        // For reading from PAM_[PSEUDO]_MEMBER
		if (status!=VALID) {   // C'min, it's not a real testid we're talking about here
			return false;
		}
      	try {
         	findMember.setString(1,account.toUpperCase());
         	findMember.setString(2,MonitorImpl.getUserName().toUpperCase());
         	rs=findMember.executeQuery();
			if (!rs.next()) {
				reuser.abort("Testid:isMember","No next record");
			}
			count=rs.getInt(1);
      	} catch(SQLException e) {
         	reuser.abort("Testid:isMember",e);
		}
		return count>0;
	}

	/** Determine if this is an owner of the current testid */
	public boolean isOwner() {
		int         count=0; // Return value
		ResultSet   rs;  // For reading from PAM_[PSEUDO]_MEMBER
		String      stmtName; // The statement being processed
		if (status!=VALID) {   // C'min, it's not a real testid we're talking about here
			return false;
		}

      	try {
         	stmtName="select count(*) from pam_test_owners where testid_num = "+
                 	testid_num+" and "+
                 	"account_name = ?";
         	// This statement is prepared and closed on every call rather than kept with the shared
         	// ones.
         	PreparedStatement ps=conn.prepareStatement(stmtName);
         	ps.setString(1,MonitorImpl.getUserName().toUpperCase());
         	rs=ps.executeQuery();
			if (!rs.next()) {
				reuser.abort("Testid:isOwner","No next record");
			}
			count=rs.getInt(1);
			ps.close();
      	} catch (SQLException e) {
         	reuser.abort("Testid:isOwner",e);
		}
		return count>0;
	}

	/**
	 * Returns matches as "name!account", the same form setTestid() accepts. When archived is
	 * false, only rows flagged 'N' are returned. A null or empty acct searches every account.
	 */
	public static Vector search(String toSearch, String acct, boolean archived) {

		StringBuffer	stmtNam=new StringBuffer(100);
		ResultSet rs;
		String pattern="%"+toSearch.toUpperCase()+"%";
		boolean byAccount=(acct!=null)&&!(acct.equals(""));

		stmtNam.append("select testid_name, account from pam_testid where testid_name like ?");
		if (!archived) {
		   stmtNam.append(" and archive_flag = 'N'");
		}
		if (byAccount) {
		   // The account placeholder is appended after the name placeholder, which is why it is
		   // bound as parameter 2.
		   stmtNam.append(" and account = ?");
		}
		stmtNam.append(" order by testid_name, account");

		Vector v=new Vector();
		try {
		   PreparedStatement ps=conn.prepareStatement(stmtNam.toString());
		   ps.setString(1,pattern);
		   if (byAccount) {
		      ps.setString(2,acct.toUpperCase());
		   }
		   rs=ps.executeQuery();
		   while (rs.next()) {
		        v.addElement(rs.getString("testid_name")+"!"+
		                           rs.getString("account"));
		   }
		   ps.close();
		   } catch (Exception e) {
		        reuser.abort("Testid:search",e);
		}
		return v;
	}

	/**
	 * The testid class constructor
	 */

	public Testid() {
		range_available=false;
	}

	/**
	 * Every call closes the shared statements and prepares them again on the given connection, for
	 * all instances.
	 */
	public static void setConnection(Connection conn) {
		Testid.conn=conn;

		try {
			if (stmt!=null) {
				stmt.close();
				findMember.close();
				findTestid.close();
			}
			stmt = Testid.conn.createStatement();
			findMember = Testid.conn.prepareStatement("select count(*) from pam_pseudo_members where pseudo_name = ?"
			                                          +" and account_name = ?");
			findTestid = Testid.conn.prepareStatement("select testid_num, archive_flag from pam_testid where testid_name = ?"
			                                          +" and account = ?");
		} catch (Exception e) {
			reuser.abort("Testid:setConnection", e);
		}
	}

	public int getStatus() {
		return status;
	}
	/**
	 * @return string translation of status
	 */
	public String getStatusMessage() {
		if (status==VALID) {
			return "Valid testid";
		}
		if (status==UNINITIALIZED) {
			return "Uninitialized object";
		}
		if (status==INVALID) {
			return "Invalid testid specified";
		}
		if (status==NOT_LOCATED) {
			return "Testid specified does not exist in the database";
		}
		if (status==ARCHIVED) {
			return "Testid specified is archived";
		}
		return "Unknown status code: "+status;
	}

	/*****************************************************************<p>
    *
    * @return testid_num    - the testid number corresponding to this 
    * testid_name!account
    */
	public Integer getTestid_num() {
		return testid_num;
	}
	/**
	 * Set the current testid (testid_name!account) and set status of the object
	 * @param newTestid    - the testid in the format testid_name!account
	 */
	public int setTestid(String newTestid) {

		// Local variables
		int         exclamLoc;          // Location of ! in the string
		ResultSet   rs;                 // For reading from the testid table
		String      testidName;         // Testid name part before the !
		String      accountName;        // Account part after the !
		// Same testid as already set and found
		if ((status==VALID)&&(testid_name!=null)&&
		(newTestid.equalsIgnoreCase(testid_name+"!"+account))) {
			return status;
		}

		// Check for a valid connection
		if (Testid.conn==null) {
			reuser.abort("No connection set","Testid:setTestid");
		}
		 
		// The string is split at the first '!'. Without one the status becomes INVALID, and the
		// previously stored name and account are kept.
		exclamLoc=newTestid.indexOf('!');
		if (exclamLoc<0) {
			status=INVALID;
			return status;
		}
		testidName=newTestid.toUpperCase().substring(0,exclamLoc);
		accountName=newTestid.toUpperCase().substring(exclamLoc+1,newTestid.length());

		// Look up the testid -------------------------------------------------------------
		try {
			findTestid.setString(1,testidName);
			findTestid.setString(2,accountName);
			rs=findTestid.executeQuery();
         	if (!rs.next()) {
            	status=NOT_LOCATED;
            	return status;
         	}
         	// Archived testids are rejected before testid_num is replaced.
         	if (rs.getString("archive_flag").equals("Y")) {
            	status=ARCHIVED;
            	return status;
         	}
         	testid_num=new Integer(rs.getInt("testid_num"));
		} catch (Exception e) {
			reuser.abort("Testid:setTestid",e);
		}
		// Now we set the data if there is no error --------------------------------------
		testid_name=testidName;
		account=accountName;
		status=VALID;
		// A new testid invalidates any cached datapoint range.
		range_available=false;
		return status;      
	}

	public String getTestid() {
		// Returns null until some testid has been located.
		if (testid_num==null) {
   			return null;
		}
		return testid_name+"!"+account;
	}

	public Integer getMinimumDatapoint() {
		if (!range_available) {
			getDatapointRange();
		}
		return minimum;
	}

	public Integer getMaximumDatapoint() {
		if (!range_available) {
			getDatapointRange();
		}
		return maximum;
	}

	/**
	 * called when the minimum of maximum value hasn't been retrieved
	 */

	private void getDatapointRange() {
   // Local variables
		ResultSet   rs;    // For reading from the database
		String      stmtNam; // Statement being processed
		// Check for a valid connection
		if (conn==null) {
			reuser.abort("No connection set","Testid:getDatapointRange");
		}
		// Check for a valid testid
		if (testid_num==null) {
			reuser.abort("No valid testid set yet","Testid:getDatapointRange:2");
		}
		try {
			// nvl turns a missing min or max into -1, which is read back as null below. The
			// getInt() labels repeat these expressions, so they must change together with the
			// select text.
			stmtNam="select nvl(min(datapoint),-1), nvl(max(datapoint),-1) "+
		        	"from pam_channel_values where testid_num = "+testid_num;
			rs=stmt.executeQuery(stmtNam);
			if (!rs.next()) {
				System.out.println("Nothing located");
				this.minimum=null;
				this.maximum=null;
				return;
			} else {
				// There is no way to place a Java null value into a SQL Integer column
				// so we will assume that -1 means null data
				int num=rs.getInt("nvl(min(datapoint),-1)");
				if (num==-1) {
					this.minimum =null;
				} else {
	   				this.minimum=new Integer(num);
				}
				num=rs.getInt("nvl(max(datapoint),-1)");
				if (num==-1) {
					this.maximum =null;
				} else {
	   				this.maximum=new Integer(num);
				}
			}
       } catch (Exception e) {
	  		reuser.abort("Testid:getDatapointRange",e);
       }
       // The range is marked as read even when both ends are null, so the query is not repeated.
       range_available=true;
	}
}
