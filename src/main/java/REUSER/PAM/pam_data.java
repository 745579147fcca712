package REUSER.PAM;

import REUSER.BadExpression;
import REUSER.IntegerList;
import REUSER.parsexp;
import REUSER.reuser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Vector;

//*****************************************************************************
//
// Purpose:
//	Provide access to various data retrieval functions resident in PAM's pam_data
//						 	
// Construction
//     1- Construct the object:
//					 	pam_data
//     2- Identify the system:
//						setSystem
//       2a- If testid system is used, provide an initialized testid object:
//							 setTestid
//         2b- Provide the data points to be retrieved:
//							 setDatapoints
//       2c- If user data system is used, provide testid name:
//							 setTestidName
//     3- Otherwise nothing
//   Several Attributes Have Default Values, Override If Desired
//							 setDisplayHeader	(false)
//							 setDisplayUnits	(false)
//     4- Establish any additional desired attributes:
//						 setKeyword ...
// Retrieval:
//     5- Retrieve the data
//					retrievePamData
//
// Example:
//		pam_data	pamdata = new pam_data ();
//				    pamdata.setSystem ("PAM");
//				    pamdata.setTestid (tes);
//				    pamdata.setDatapoints ("1-3");
//				    pamdata.setKeyword ("count");
//       BufferedReader  in = pamdata.retrievePamData (); 
//*****************************************************************************
//
// public class pam_data
//
public				class	pam_data {
//*****************************************************************************
//
//        getDatapoints
//
//*****************************************************************************
//
public String                getDatapoints   (
                ) {
    return datapoints;
    }
//*****************************************************************************
//
//        getTestidName
//
//*****************************************************************************
//
public String                getTestidName           () {
    return testidName;
    }
//*****************************************************************************
// 
//        setDatapoints
//
//*****************************************************************************
//
public void                 setDatapoints   (
                        String                       dp
                ) throws BadExpression{

    if (dp.regionMatches (true, 0, "g:", 0, 2)) {
        Group grp = new Group ();
        // A "g:" group is resolved against this.testid, so setTestid must come before a group
        // specification. The group's own datapoint list replaces dp.
        Group.setConnection (reuser.getConnection ());
        grp.setTestid (this.testid);
        grp.setGroup (dp.trim().substring(2));
        if (grp.getStatus () != Group.VALID)
            throw new BadExpression ("Invalid group: " + dp);
        else
            dp = grp.getDatapoints ();
    }
    (new IntegerList ()).parse_list (dp);
    // dp is stored only after that check passes.
    datapoints = dp;
    }
//*****************************************************************************
//
//        setKeyword
//
//*****************************************************************************
public void                 setKeyword      (
                        String                       keyword
                ) throws BadExpression{

    // Should we validate keywords?  Build up list of variables found within the
    // expression and make sure each is valid
    if (validateKeywords) {
        // Every variable in the expression is checked, with backslash read as / and ~ as -. The
        // expression itself is stored unchanged, and only if every check passes.
        parsexp p = new parsexp ();
        p.parse (keyword);
        String[] list = p.getVariables ();
        for (int ix = 0; ix < list.length; ++ix)
            isKeywordValid (list[ix].replace('\\', '/').replace('~', '-'));
        }
    keywords.addElement (keyword);
    }

//*****************************************************************************
//
//        getKeywords
//
//*****************************************************************************
//
// Purpose:
//      Return the keywords defined for this pam_data object. If there are no
//  keywords that have been defined, then a null is returned.
//
//***************************************************************************
//
public String[]				getKeywords () {
// Return keywords if any
 
        if (keywords.size () == 0)
            return null;
        // Returns a new array, so the caller's edits do not touch the stored keywords.
        return  (String[]) keywords.toArray (new String[0]);
        }

//*****************************************************************************
//
//        isKeywordValid
//
//***************************************************************************
//
// Purpose:
//      Check the keyword string for possible units of measure (units of
//  measure are denoted as the words within parentheses), verify that keyword
//  and units of measure - lacking either of these causes this method to throw
//  a BadExpression exception.
//
// Parameters:
//      keystring               Keyword with possible units of measure
//
//***************************************************************************
//
private void isKeywordValid (
        String                       keystring
        ) throws BadExpression {
    String keyword = null;  // Clean keyword
    String units = null;    // Details of units of measure
    String error = null;    // Error message, if any
    int iposlp = -1;        // Position of the left parenthesis
    int iposrp = -1;        // Position of the right parenthesis

    // Units are the text between the first "(" and the first ")". The keyword is the text before
    // "(".
    iposlp = keystring.indexOf ("(");
        
    if (iposlp < 0)
        keyword = keystring;
    else {
        iposrp = keystring.indexOf (")");
        // Save the units portion and the keyword
        keyword = keystring.substring (0, iposlp);
        units = keystring.substring (iposlp+1, iposrp);
        }

    // Validate units of measure, if given
    if (units != null) {
        // This reuses and overwrites the shared uom object. Units are dropped after a failure, so
        // the keyword is still checked, and a keyword error replaces the units message.
        if (uom.setKeyword (units) == -2) {
            error = "Invalid units of measure";
            units = null;
        }
    }

    // Validate keyword as channel or parameter; same for units if given
    if (Channel.VALID != channel.setChannel(keyword)) {
        if (Parameter.VALID != parameter.setParameter (keyword))
            error = "Invalid keyword";
        else {
            if (units != null && !parameter.validUnits (uom))
		        error = "Invalid units of measure for this keyword";
            }
    } 
    else {
        if (units != null && ! channel.validUnits (uom))
	        error = "Invalid units of measure for this keyword";
        }

    if (error != null)
    {
    // Debug output is printed only when a check has failed.
    if (DEBUG) 
        {System.out.println ("keyword: " + keyword);
        System.out.println ("units: " + units);
        System.out.println ("iposlp: " + iposlp);
        System.out.println ("iposrp: " + iposrp);
        }
        throw new BadExpression (error);
    }
    }
//*****************************************************************************
//
//        clearKeywords
//
//*****************************************************************************
public void                 clearKeywords   () {
    keywords = new Vector (3, 3);
    }

//*****************************************************************************
//
//        isDisplayHeader
//
//*****************************************************************************
public boolean                isDisplayHeader        (
                ) {
    return displayhdr;
    }
//*****************************************************************************
//
//        isDisplayUnits
//
//*****************************************************************************
//
public boolean                isDisplayUnits           () {
    return displayUnits;
}
//*****************************************************************************
//
//        getSystem
//
//*****************************************************************************
//
public String                getSystem               () {return system;}
//*****************************************************************************
//
//        getTestid
//
//*****************************************************************************
//
public Testid               getTestid    () {
    return testid;
    }
//*****************************************************************************
//
//        retrievePamData
//
//*****************************************************************************
//
// Purpose:
//      Execute the query which has been described with other actions only
//      provided this object is valid. If not valid, abort showing which
//	needed parameter is missing.
//
//
// Method return
//	BufferedReader to read from pam_data socket server
//
//*****************************************************************************
//
public BufferedReader       retrievePamData () {


    // Did we get everything we needed?
    int numkeywords = keywords.size ();
    // Without a testid name, this is the PAM path and needs a testid, at least one keyword and
    // datapoints. With a name, only the system is checked.
    if (testidName == null) {
        if (testid == null)
            reuser.abort ( "No testid specified", "retrievePamData");
        if (numkeywords == 0)
            reuser.abort ( "No keywords specified", "retrievePamData");
        if (datapoints == null)
            reuser.abort ( "No datapoints specified", "retrievePamData");
        if (! system.equals ("PAM")) 
            reuser.abort ( "Testid must be for PAM system", "pam_data.retrievePamData");
        }
    
    else if (! system.equals ("USER")) 
        reuser.abort ( "A testid name may only be specified"
                + " for USER system", "pam_data.retrievePamData");
    
    if (DEBUG) System.out.println ("Invoking socket server");
    
    // Server protocol, in order: "pam_data", the id line with options, the datapoints, one keyword
    // per line, then "*DONE".
    Socket s = reuser.getSocketServer ();
    
    PrintWriter out = null;             // Writer to transmitt the query
    try {out = new PrintWriter (new OutputStreamWriter(s.getOutputStream ()));}
    catch (IOException e) {reuser.abort ("retrievePamData", e);}
        
    out.println ("pam_data");
    
    // Testid (or testid name) followed by the display options
    StringBuffer b;
    // USER sends the testid name; PAM sends the testid value.
    if (system.equals ("USER")) b = new StringBuffer (this.testidName);
    else b = new StringBuffer (this.testid.getTestid ());
    
    if (displayhdr)   b.append (" header");
    if (displayUnits) b.append (" units");
    // The USER flag always follows any header and units flags.
    if (system.equals ("USER")) b.append (" USER");
    out.println (b.toString ());
    
    // Might have one, might have a range of datapoints
    out.println (datapoints);
    
    // Transmit keywords to server
    for (int ix = 0; ix < numkeywords; ++ix)
        out.println (keywords.elementAt (ix));
    
    out.println ("*DONE");
    // PrintWriter buffers, so without this flush the server never sees the query. The writer is
    // not closed, because that would close the socket stream.
    out.flush ();
    
    // Return the socket as a buffered reader so that program can read
    // all data that needs to be displayed.
    BufferedReader br = null;
    // The reply is read from the same socket. The caller reads it to the end and owns the socket
    // afterwards.
    try {br = new BufferedReader (new InputStreamReader(s.getInputStream ()));}
    catch (IOException e) {reuser.abort ( "retrievePamData2", e);}
    if (DEBUG) System.out.println ("Data information transmitted");
    return br;
    }

//*****************************************************************************
//
//        setDisplayHeader
//
//*******************************************************************************
//
public void                 setDisplayHeader        (
                        boolean                      displayhdr
                ) {
    this.displayhdr = displayhdr;
    }

//*****************************************************************************
//
//        setDisplayUnits
//
//*******************************************************************************
//
public void                 setDisplayUnits           (
                        boolean                      displayUnits
) {
    this.displayUnits = displayUnits;
}
//*****************************************************************************
//
//        setSystem
//
//*******************************************************************************
//
public void                 setSystem       (
                        String                       system
                ) {
    // Upper-cased before the check, so "pam" is accepted. The abort message shows the value as
    // given.
    this.system = system.toUpperCase ();
    if (!this.system.equals ("PAM") && ! this.system.equals ("USER"))
        reuser.abort ("Bad system: " + system, "pam_data.setSystem");
    }
    
//*****************************************************************************
//
//        setTestidName
//
//*******************************************************************************
//
public void                 setTestidName               (
                        String                       name
                ) {
    // setTestidName and setTestid exclude each other: each clears the other's field and forces its
    // own system.
    this.testidName = name;
    this.testid = null;
    this.system = "USER";
}
//*****************************************************************************
//
//        setTestid
//
//*******************************************************************************
//
public void                 setTestid           (
                        Testid                       testid
                ) throws BadExpression{
                
    // A testid that is not VALID is rejected before any field changes.
    if (testid.getStatus () != Testid.VALID)
        throw new BadExpression ("Invalid testid");

    this.testid = testid;
    this.testidName = null;
    this.system = "PAM";
    }

//*****************************************************************************
//
//        isValidateKeywords
//
//*****************************************************************************
//

public boolean isValidateKeywords () {
    return validateKeywords;
    }

//*****************************************************************************
//
//        setValidateKeywords
//
//*****************************************************************************
public void setValidateKeywords (
        boolean yesno
        ) {
    this.validateKeywords = yesno;
    }

//*****************************************************************************
//
// Private variables
//
//*****************************************************************************
private		String		system = "PAM";
private		boolean	displayhdr = false;
private		boolean	displayUnits = false;
private		String		datapoints = null;
private		Testid		testid = null;
private		String      testidName = null;
private		Vector		keywords = new Vector (3,3);
private     boolean     validateKeywords = true;
/**
 * Public and static, so one switch controls debug output for every instance.
 */
public          static  boolean     DEBUG = false;
/**
 * These helpers are shared by all keyword checks. Building the UnitsOfMeasure opens the database
 * connection when pam_data is created.
 */
private     UnitsOfMeasure uom = new UnitsOfMeasure ();
private     Channel channel = new Channel ();
private     Parameter parameter = new Parameter ();
//*****************************************************************************
}
