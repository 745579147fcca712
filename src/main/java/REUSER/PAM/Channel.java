package REUSER.PAM;

import REUSER.reuser;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

/**
 *  Handles validation of PAM channel keywords.  If no units are set then the
 *  keyword with no units is used.  Otherwise, the word is check for compatibility
 *  with the channel and if so, the keyword now has the units appended to it.  If
 *  there is a suffix on a virtual channel then the compound keyword is created, too.
 *  <br><br>
 *  Implemented as a state machine.  The channel name is reset with setChannel().<br>
 *  <br>
 *  States<br>
 *  --------<br>
 *  -  Uninitialized:  object has just been created with no speceified keyword<br>
 *  -  Invalid:        specified keyword is not a valid PAM keyword<br>
 *  -  Bad Suffix:     the specified keyword accepts suffixes but the suffix is invalid<br>
 *  -  Bad Extension:  the specified statistical extension is invalid<br>
 *  -  Good:           specified keyword is valid with optional appended units or
 *                     the word USER# with no units<br>
 *  <br>
 *  Construct: Channel myChannel = new Channel()<br>
 *  <br>
 *  The message getStatusMessage() will be informative when the status is not good.
 *
 */
public class Channel {
    // must initialize because 'get' may used prior to a 'set'
    private String keyword = null;
    /**
     * -1 until a keyword is located, and setChannel and setDatacode put it back to -1 when the base
     * keyword is not found.
     */
    private int datacode = -1;
    private int status;
    private UnitsOfMeasure defaultUnits;
    private UnitsOfMeasure units = null;
    /**
     * extension and suffix hold the codes from the last successful setChannel or setDatacode.
     */
    private int extension;
    private int suffix;

    // these represent the basic units used when a statistical extension is appended
    // to a channel keyword.  The compound keyword that is created must use the
    // correct units
    private static UnitsOfMeasure hz = new UnitsOfMeasure(), sec, none;
    static {
        // validUnits maps each of these three codes in extensionUnits to one of these shared
        // objects.
        hz.setCode(1201);
        sec = new UnitsOfMeasure();
        sec.setCode(701);
        none = new UnitsOfMeasure();
        none.setCode(5101);
    }

    // units code for each statistical extension, indexed by extension code - 2
    static int[] extensionUnits={-100,-100,-100,-100,5101,  701,701,701,701,-100,-100,-100,
    -100,-100,-100,-100,5101,-100,-100,1201,5101,-100,-100,5101,5101};

    public static final int VALID = 0;
    public static final int UNINITIALIZED = 1;
    public static final int BAD_SUFFIX = 2;
    public static final int NOT_LOCATED = 3;
    public static final int BAD_EXTENSION = 4;

    /**
     * Shared by all instances and prepared once by setConnection. getChannels checks
     * findRoadmapNumber and the constructor checks stmt to decide whether to prepare them.
     */
    static private Statement stmt = null;
    static private PreparedStatement findRoadmapNumber,
                                         retrieveChannels,
                                         findRoadmapChanges,
                                         findKeyword,
                                         findDefaultUnits;

    // Copies the Vector into an array of Strings and sorts it before return.
    //
    private static String[] prepareResults (Vector v) {
        // Exchange sort, ascending by String.compareTo, O(n²). Duplicates are kept and every
        // element must be non-null. An empty Vector gives an empty array.
        String x[] = new String [v.size()];
        for (int i=0; i<x.length; i++)
            x[i]=(String)v.elementAt(i);
        for (int i=0; i<x.length-1; i++)
            for (int j=i+1; j<x.length; j++)
                if (x[i].compareTo(x[j]) > 0) {
                    String y = x[i];
                    x[i] = x[j];
                    x[j] = y;
                }
        return (x);
        
    } // Channel:prepareResults


    /**
     *  Get a PAM Channel list for the given TestID and DataPoint.  Takes into account
     *  all deletions and additions.
     */
    public static String[] getChannels(int testid_num, int datapoint) {
        int rn = -1;

        if (findRoadmapNumber == null)
            setConnection();

        try {
            // Parameters 1 and 2 are both the test id, one for the outer query and one for the
            // subquery. Only the first row is read: the latest change_date among rows at the
            // highest effective datapoint not above the requested one.
            findRoadmapNumber.setInt(1,testid_num);
            findRoadmapNumber.setInt(2,testid_num);
            findRoadmapNumber.setInt(3,datapoint);
            ResultSet rs = findRoadmapNumber.executeQuery();
            if (rs.next())
                rn = rs.getInt(1);
            rs.close();

            // A one-element marker array, not an empty one, tells the caller that no roadmap
            // covers this datapoint.
            if (rn == -1) {
                String sa[] = new String[1];
                sa[0] = "No Roadmap";
                return(sa);
            }

            // The test id and roadmap pair is bound twice, once for the roadmap table and once for
            // the overflow table. The union drops duplicate rows.
            retrieveChannels.setInt(1,testid_num);
            retrieveChannels.setInt(2,rn);
            retrieveChannels.setInt(3,testid_num);
            retrieveChannels.setInt(4,rn);
            rs = retrieveChannels.executeQuery();

            //                 sequence number      channel keyword
            Vector sn = new Vector (20,10), c = new Vector(20,10);
            String chan;

            // One Channel is reused to turn each datacode into its keyword text. Only getChannel
            // is read after each setDatacode.
            Channel p = new Channel();

            // A datacode with no preferred keyword row is left out.
            while (rs.next()) {
                if (p.setDatacode(rs.getInt(2)) != VALID) continue;
                sn.addElement(new Integer(rs.getInt(1)));
                c.addElement(p.getChannel());
            }
            rs.close();
            

            // Changes are replayed in sequence_num then date_time order, so a later change to a
            // sequence number overrides an earlier one.
            findRoadmapChanges.setInt(1,testid_num);
            findRoadmapChanges.setInt(2,datapoint);
            rs = findRoadmapChanges.executeQuery();

            while (rs.next()) {
                int sequenceNumber = rs.getInt(1);
                p.setDatacode(rs.getInt(2));
                chan = p.getChannel();

                String op = rs.getString(3);
                // D removes every entry at that sequence number. A adds unless the same sequence
                // and keyword pair is present. Any other code replaces the entry.
                if (op.equals("D"))
                    deleteChannel(sequenceNumber, sn, c);
                else if (op.equals("A"))
                        addChannel(sequenceNumber, chan, sn, c);
                    else {
                        deleteChannel(sequenceNumber, sn, c);
                        addChannel(sequenceNumber, chan, sn, c);
                    }
            }

            // Sequence numbers are dropped here, so the result is ordered by keyword, not by
            // roadmap position.
            return (prepareResults(c));

        }// try
        catch(Exception e) {
            reuser.abort ("PAMKeywords.getChannels", e);
        } // catch

        // Reached only if reuser.abort returns.
        String sa[] = new String[1];
        sa[0] = "RetrievalErr";
        return(sa);
    } // Channel:getChannels


    private static void addChannel (int sequenceNumber, String channel,
    Vector<Integer> sn, Vector<String> c) {
        // The duplicate check is on the sequence and keyword pair, so a different keyword at the
        // same sequence number is still added. A datacode with no keyword (null) adds nothing.
        if (channel == null) return;
        for (int x=0; x<sn.size(); x++)
            if (sequenceNumber == sn.elementAt(x).intValue() &
                 channel.equals(c.elementAt(x))) return;  // already there

        sn.addElement(new Integer(sequenceNumber));
        c.addElement(channel);
    } // Channel.addChannel


    private static void deleteChannel(int sequenceNumber, Vector<Integer> sn, Vector<String> c) {
        // Walks backwards so a removal does not shift entries still to be checked. sn and c are
        // removed together to stay parallel.
        for (int x=sn.size()-1; x>=0; x--)
            if (sequenceNumber == sn.elementAt(x).intValue()) {
                sn.removeElementAt(x);
                c.removeElementAt(x);
            }
    } // Channel.deleteChannel


    /**
     *  Set the units to apply during a call to getChannel()
     */
    public boolean setUnits(UnitsOfMeasure units) {
        // Rejected units leave the previous units in place.
        if (!validUnits(units)) return(false);
        this.units = units;
        return (true);
    }


    /**
     * Validate the PAM channel keyword units.
     *
     * @param requestedUnits units to apply to the keyword
     * @return true if valid, false otherwise
     */
    public boolean validUnits(UnitsOfMeasure requestedUnits) {
        // keyword must already be set by setChannel or setDatacode. USER keywords accept any
        // units.
        if (keyword.startsWith("USER")) return (true);

        // extensionUnits is read at extension-2, so extension 2 reads the first entry. Entries of
        // -100 fall back to the channel's default units.
        if (extension > 0) {
            if (extensionUnits[extension-2] == 701)
                return(sec.compatable(requestedUnits));
            else if (extensionUnits[extension-2] == 1201)
                    return (hz.compatable(requestedUnits));
                else if (extensionUnits[extension-2] == 5101)
                        return (none.compatable(requestedUnits));
                    else return (defaultUnits.compatable(requestedUnits));
        } // if
        else return (defaultUnits.compatable(requestedUnits));
    } // Channel::validUnits

    /**
     *  Convert the Channel object into a human readable String.
     *
     * @return String representation of the Channel object
     */
    public String toString () {
        // Status alone decides the output, so after a failed set this prints INVALID even though
        // an older keyword may still be held.
        if (status == VALID)
            if (units == null)
                return (keyword);
            else return (keyword+'('+units.toString()+')');

        return ("INVALID");
    } // Channel::toString


    /**
     *  Searches for PAM channels matching the search string.  This is used
     *  to locate a particular channel name for display in a window of channel
     *  choices.
     *
     * @param findChannel Search String
     * @return List of channels meeting search criteria
     */
    public static Vector search(String findChannel) {
        if (stmt == null)
            setConnection();

        // Upper-cased and wrapped in % for a substring match. A % or _ in the input acts as a LIKE
        // wildcard, and an empty string matches every keyword.
        String pattern = "%"+findChannel.toUpperCase()+"%";
        Vector v = new Vector();
        try {
            PreparedStatement ps = stmt.getConnection().prepareStatement(
            "select keyword from pam_channel where keyword like ? order by keyword");
            ps.setString(1, pattern);
            ResultSet rs = ps.executeQuery();
            while (rs.next())
                v.addElement(new String(rs.getString("keyword")));
            ps.close();
        } catch (Exception e) {
            reuser.abort ("Channel:search", e);
        }

        return(v);
    }


    /**
     *  Create an instance for validating channel keywords.  Starts in Uninitalized
     *  state until it is set to a specific value.
     */
     public Channel () {
        status = UNINITIALIZED;
        if (stmt == null)
            setConnection();
    }


    /**
     * Prepares the shared statements on reuser's connection. Every instance and the static queries
     * use them.
     */
    private static void setConnection() {
        Connection conn = reuser.getConnection();

        try {
            stmt = conn.createStatement();

            findRoadmapChanges = conn.prepareStatement(
"select sequence_num, datacode, operation from pam_channel_changes changes " +
"where testid_num = ? and datapoint = ? " +
"order by sequence_num, date_time");

            findRoadmapNumber = conn.prepareStatement(
"select roadmap_num from pam_roadmap_map " +
"where testid_num = ?  and effective_datapoint = " +
"( select max(effective_datapoint) " +
"from pam_roadmap_map " +
"where testid_num = ? and effective_datapoint <= ?) " +
"order by change_date desc"
);

            retrieveChannels = conn.prepareStatement(
"select sequence_num, datacode " +
"from pam_channel_roadmap roadmap " +
"where testid_num = ? and roadmap_num = ? " +
"union " +
"select sequence_num, datacode " +
"from pam_roadmap_overflow over " +
"where testid_num = ? and roadmap_num = ? " +
"order by sequence_num, datacode");

            // nvl turns a null suffix_format into a single space, so setDatacode can call equals
            // on it. Only the preference = 1 row supplies a datacode's keyword.
            findKeyword = conn.prepareStatement(
"select keyword, nvl(suffix_format, ' ') from pam_channel " +
"where datacode = ? and preference = 1");

            findDefaultUnits = conn.prepareStatement(
"select default_english_unit from pam_channel where datacode = ? and preference = 1");

        } catch (Exception e) {
            reuser.abort ("Channel:setConnection", e);
        }
    } // Channel:setConnection


    /**
     * Does nothing; the connection is taken from reuser.getConnection().
     */
    public static void setConnection(Connection c) { }

    /**
     *  Get the current state of the object.  This may signal the object has just
     *  been created via the constructor.
     *
     * @return  the state of the object
     */
    public int getStatus() {
        return (status);
    } // Channel:getStatus


    /**
     *  Get a descritive message for the current object state.
     *
     * @return message describing the current status of the object
     */
    public String getStatusMessage() {
        if (status == VALID)
            return("Valid channel keyword");
        else if (status == UNINITIALIZED)
                return("Uninitialized object");
            else if (status == BAD_SUFFIX)
                    return("Invalid suffix specified with keyword");
                else if (status == NOT_LOCATED)
                        return("Channel keyword specified does not exist in the database");
                    else if (status == BAD_EXTENSION)
                            return("Invalid extension specified with keyword");
                        else return("Unknown status code: "+status);
    } // Channel:getStatusMessage


    /**
     *  Sets a specific channel keyword.  Method of entry into the Valid state as well
     *  as resetting for translating a new channel keyword.  Keywords without suffixes
     *  do not need the '@'.  An optional statistical extension follows a '.'.
     *
     * @param channel PAM channel to be encoded
     * @return VALID if specified keyword is correct, BAD_SUFFIX if the specified suffix
     *            is wrong, BAD_EXTENSION if the specified extension is wrong, or
     *            NOT_LOCATED if the specified keyword does not exist in the database
     */
    public int setChannel(String channel) {
        ResultSet rs;
        String base;
        // Accepted form is BASE[.EXT][@SUFFIX], case-insensitive. '@' is split off first, so a '.'
        // inside the suffix is never read as an extension.
        String requestChannel = channel.trim().toUpperCase();
        int a = requestChannel.indexOf('@');

        // separate keyword from suffix, if there is one
        // and check the validity of the suffix
        if (a >= 0)
            base = requestChannel.substring(0, a);
        else base = requestChannel;
        // On BAD_SUFFIX or BAD_EXTENSION only status changes; the earlier keyword and datacode
        // stay.
        int codePlus=0;
        if (a >= 0) {
            String suffix = requestChannel.substring(a+1, requestChannel.length());
            Suffix x = new Suffix();
            try {
                x.setSuffix(suffix);
            } catch (InvalidSuffix xx) {
                status = BAD_SUFFIX;
                return (status);
            }
            codePlus = x.getCode();
        } // if

        // check the extension
        a = base.indexOf('.');
        int ext=0;
        if (a >= 0) {
            String extension = base.substring(a+1, base.length());
            base = base.substring(0, a);

            StatisticalExtension e = new StatisticalExtension();
            try {
                e.setExtension(extension);
            } catch (InvalidExtension xx) {
                status = BAD_EXTENSION;
                return (status);
            }
            ext = e.getCode();
        } // if

        // get datacode
        try {
            PreparedStatement ps = stmt.getConnection().prepareStatement(
                "select datacode, default_english_unit from pam_channel where keyword = ?");
            // Only the base word is looked up. The stored keyword keeps the extension and suffix
            // as typed.
            ps.setString(1, base);
            rs = ps.executeQuery();
            if (rs.next()) {
                datacode = rs.getInt("datacode");
                defaultUnits = new UnitsOfMeasure();
                defaultUnits.setCode(rs.getInt("default_english_unit"));
            } else {
                    // datacode is cleared but keyword keeps its earlier value.
                    status = NOT_LOCATED;
                    datacode = -1;
                    ps.close();
                    return (status);
            } // else
            ps.close();
        } catch (Exception e) {
            reuser.abort ("Channel:setChannel", e);
        } // catch

        keyword = requestChannel;
        // Example: base datacode 12300 with suffix code 2 gives 12302. Extension 5 makes it
        // 500012302. Extension 15 makes it -(12302 + 2*100000000) = -200012302. setDatacode
        // reverses this, so suffix codes must stay below 100.
        datacode += codePlus;
        // extensions above 13 are encoded as negative datacodes
        if (ext > 13)
            datacode = - (datacode + (ext-13)*100000000);
        else if (ext > 0)
            datacode += ext*100000000;
        status = VALID;
        extension = ext;
        suffix = codePlus;
        return (status);
    } // Channel:setChannel

    /**
     * Retrieves the channel keyword - only available when in the Good state.
     *
     * @return specified PAM keyword if valid, otherwise null
     */
    public String getChannel() {
        // Returns the keyword from the last successful set regardless of status. It is null after
        // setDatacode misses, but a failed setChannel leaves the older keyword.
        if (keyword == null)
            return (null);

        return (keyword);
    } // Channel:getChannel


    /**
     * Creates a keyword given the datacode 
     *
     * @param datacode_in datacode for the requested channel
     * @return VALID, or NOT_LOCATED if no keyword exists for the datacode
     */
    // Sets the keyword, extension and suffix
    public int setDatacode(int datacode_in) {
        ResultSet rs;
        String suffixFormat=null;
        StringBuffer newkeyword=null;
        int ext;
        int dc, sx;

        // Inverse of setChannel's encoding: -200012302 gives ext 2+13 = 15 and dc 12302, then sx 2
        // and base datacode 12300.
        if (datacode_in < 0) {
            ext = (-datacode_in)/100000000;
            dc = -datacode_in - ext*100000000;
            ext += 13;
        } else {
            ext = datacode_in/100000000;
            dc = datacode_in - ext*100000000;
        }

        // The last two digits are the suffix code. The base datacode is looked up with them
        // zeroed.
        sx = dc%100;
        dc -= sx;
        // get keyword
        try {
            findKeyword.setInt(1,dc);
            rs = findKeyword.executeQuery();
            if (rs.next()) {
                newkeyword = new StringBuffer(rs.getString(1));
                suffixFormat = rs.getString(2);
                status = VALID;
                findDefaultUnits.setInt(1,dc);
                ResultSet du = findDefaultUnits.executeQuery();
                du.next();
                defaultUnits = new UnitsOfMeasure();
                defaultUnits.setCode(du.getInt(1));
                du.close();
            } else {
                keyword=null;
                datacode = -1;
                status = NOT_LOCATED;
            } // else
            rs.close();
        } catch (Exception e) {
            reuser.abort ("Channel:setDatacode", e);
        } // catch

        // On NOT_LOCATED, extension and suffix keep their old values.
        if (status != VALID)
            return (status);

        datacode = datacode_in;
        extension = ext;
        suffix = sx;
        // now append the extension and suffix
        if (ext != 0) {
            StatisticalExtension e = new StatisticalExtension();
            try {
                e.setCode(ext);
            } catch (InvalidExtension ix) { 
                reuser.abort("Channel::setDatacode: datacode_in = "+datacode_in+"  extension: "+ext, ix);
            }
            newkeyword.append(".");
            newkeyword.append(e.getExtension());
        } // if

        if (sx == 0) {
            keyword = newkeyword.toString();
            return (VALID);
        } // if

        newkeyword.append("@");
        // The numeric form is used when the suffix format is N or the code is above 9. Otherwise
        // codes 1 to 9 index the position names below.
        if (suffixFormat.equals("N") || sx > 9)
            newkeyword.append(""+sx);
        else {
                String s[]={"L","R","RF","RR","LF","LR","RM","LM","F"};
                newkeyword.append(s[sx-1]);
        } // else

        keyword = newkeyword.toString();
        return (VALID);
    } // Channel:setDatacode


    /**
     * Retrieves the numeric code for the set PAM channel.
     *
     * @return datacode, -1 if none has been located
     */
    public int getDatacode() {
        return (datacode);
    } // Channel:getDatacode


    /**
     * Retrieves the description for channel keywords
     *
     * @return description for the set channel keyword, null if there is an error
     */
    public String getDescription() {
        int ext, dc;

        if (status != VALID)
            return (null);

        // Strips extension and suffix to reach the base datacode. The extension value itself is
        // not used here.
        if (datacode < 0) {
            ext = (-datacode)/100000000;
            dc = -datacode - ext*100000000;
        } else {
                ext = datacode/100000000;
                dc = datacode - ext*100000000;
        } // else
        dc -= dc%100;

        String chanDescript = "select description from pam_channel where datacode = "+dc;

        ResultSet rs=null;
        Statement statement=null;
        try {
            statement = reuser.getConnection().createStatement();

            // get long name
            rs = statement.executeQuery(chanDescript);
            if (rs.next()) {
                chanDescript = rs.getString("description");
                rs.close();
                statement.close();
                return (chanDescript);
            } // if
            System.err.println ("No description: "+datacode);
            return (null);
        } // try
        catch (Exception e) {
            System.err.println (e);
            e.printStackTrace();
        } // catch
        finally {
            try {
                if (statement != null) statement.close();
            } catch (Exception e) { }
        }

        return (null);
    } // Channel:getDescription

} // Channel
