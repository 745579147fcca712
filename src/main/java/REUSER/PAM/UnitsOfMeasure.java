package REUSER.PAM;

import REUSER.reuser;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

//*****************************************************************************
//
// Class definition for UnitsOfMeasure
//
// Purpose:
//    This class has method to return and/or verify the following items:
//       type of measurement
//       allowable units of measure
//       description of units of measure
//       conversion from one units of measure to another
//
//*****************************************************************************
public class UnitsOfMeasure {
//*******************************************************************************
//
// Static methods
//
//*******************************************************************************
//
// Private method:
//
//      setConnection
//
// Purpose:
//	Retrieve and save connection for later use
//
//*******************************************************************************
private static void setConnection (){
    // All queries in this class share one static Statement. Running a new query on a JDBC
    // Statement closes its previous ResultSet, so each method reads its rows fully before it
    // issues another query.
    Connection conn = reuser.getConnection ();
    try {
        stmt = conn.createStatement ();
        }
    catch (Exception e) {reuser.abort ( "UnitsOfMeasure:Constructor", e);}
    }
//*******************************************************************************
//
// Public method:
//
//      getTypeUnits ( int typecode)
//
// Purpose:
//	To return array of all of the "valid" units of measure for a type code
//
// Parameters:
//	typecode		type of measure
//
// Method return:
//	An array of UnitsOfMeasure
//
//*******************************************************************************
public static UnitsOfMeasure[]
        getTypeUnits ( int typecode) {
    UnitsOfMeasure[] uom= null;	// Array to smash results of query into
    int lower, upper;           // Lowest and highest datacode
    Vector col = new Vector(5);	// To store units of measure once known

    if (stmt == null) setConnection ();	// Need database connection

    // Type code must be one of the known measurement codes
    int ix;
    // Linear search: ix stops at the index of typecode, or at length when it is not found. This
    // needs measurementCodes to be loaded first, which getMeasurementCodes or getMeasurementTypes
    // do.
    for (ix = 0; ix < measurementCodes.length && measurementCodes[ix] != typecode; ++ix) ;
    if (ix >= measurementCodes.length)
        reuser.abort ( "UnitsOfMeasure:getTypeUnits", "Invalid typeCode" + typecode);

    // If miscellaneous, then retrieve using that type
    if (typecode == miscellaneousTypeCode) {
        // Miscellaneous covers datacodes 5000-5199. convert and getTypeCode treat the same range
        // as miscellaneous.
        lower = 5000;
        upper = 5199;
        }

    // If ALL units, then get everything ...
    else if (typecode == allUnitsTypeCode) {
        // This range takes in every datacode. The query below still drops datacode 0.
        lower = -100;
        upper = 99999;
        }

    // Locate range of normal units codes
    else {
        // Each ordinary type owns a block of 100 datacodes, so type 12 gives 1200 to 1299.
        lower = typecode * 100;
        upper = lower + 99;
        }

	try {	// See if there are any datacodes for this group
        // Rows come back sorted by keyword, so the dialog lists units alphabetically. Datacode 0
        // is never returned here.
        String sql = "select keyword, datacode, bias, factor,"
                + " description from pam_units where datacode between "
                + lower + " and " + upper + " and datacode != 0"
                + " order by keyword";
        ResultSet rs = stmt.executeQuery (sql);
		while (rs.next ()) {
			// Fields are filled straight from the row instead of through setCode, so no extra
			// query is run per unit.
			UnitsOfMeasure un = new UnitsOfMeasure ();
			un.keyword = rs.getString ("keyword");
			un.unitscode = rs.getInt ("datacode");
			un.bias = rs.getFloat ("bias");
			un.factor = rs.getFloat ("factor");
			un.description = rs.getString ("description");
			col.addElement (un);
		}
	rs.close ();
        }
	catch (Exception e) {reuser.abort ( "UnitsOfMeasure:valid", e);}

	// When no rows match, this returns a zero-length array, not null.
	uom = new UnitsOfMeasure[col.size ()];
	col.copyInto (uom);
	return uom;
}

//*******************************************************************************
//
// Public method:
//
//      getDefaultTypeUnits ( int typecode)
//
// Purpose:
//	To return array of the "default" units of measure for a specific type
//
// Parameters:
//	typecode		type of measure
//
// Method return:
//	An array of UnitsOfMeasure
//
//*******************************************************************************
public static UnitsOfMeasure[]
        getDefaultTypeUnits ( int typecode) {
    UnitsOfMeasure[]               uom= null;      // Array to smash results of
                                                   // query into
    Vector col = new Vector(5);	// To store units of measure once known

    if (stmt == null) setConnection ();	// Must have database connection

    try {	// See if there are any datacodes for this group
        // Get the start, base datacode
        int dt = typecode * 100;

        // Build query to collect the units
        String sql = "select default_english_unit from pam_default_units"
                + " where default_english_unit between "
                + dt + " and " + ( dt + 99);
        ResultSet rs = stmt.executeQuery (sql);
        while (rs.next ())
            col.addElement (rs.getInt (1));
        rs.close ();

        // Copy results into an array
        uom = new UnitsOfMeasure[col.size ()];
        for (int ix = 0; ix < col.size () ; ++ix) {
            uom[ix] = new UnitsOfMeasure ();
            // If a code has no preference-1 row, setCode leaves that entry without a keyword.
            // getKeyword and getCode then abort on it.
            uom[ix].setCode ((Integer) col.elementAt (ix));
        }
	}
	catch (Exception e) {reuser.abort ( "UnitsOfMeasure:getDefaultTypeUnits", e);}

	return uom;
}

//*******************************************************************************
//
// Private static variables
//
//*******************************************************************************
private static Statement	stmt = null;	// JDBC Statement
/**
 * A null here means the measurement tables have not been loaded yet. The getters test this field.
 */
private static String[]  measurementTypes = null; // Measurement types
private static int[]     measurementCodes;  // Measurement codes
/**
 * Both values are set by getMeasurements: the highest section number plus 1, and plus 2.
 */
private static int       miscellaneousTypeCode; // Miscellaneous type
private static int       allUnitsTypeCode;   // All units type

//*******************************************************************************
//
// Private object variables
//
//*******************************************************************************
private String		keyword = null;	// Keyword
private int		unitscode;	// Units Code
private float		bias;		// Bias
private float		factor;		// Factor
private String		description;	// Description

//*******************************************************************************
//
// Constructors
//
//*******************************************************************************
public                      UnitsOfMeasure () {
    // The object stays invalid (keyword null) until setCode or setKeyword succeeds, or
    // getTypeUnits fills it.
    if (stmt == null) setConnection ();	// Must have database connection
    }

//*******************************************************************************
//
// Public methods
//
//*******************************************************************************
//
// Object properties
//
//*******************************************************************************
//
// toString
//
//*******************************************************************************
//
// Purpose:
//	Return the keyword whose value is the one that matches the internal code.
//	As a convenience, the object is transformed to the keyword value so that it
//	can be used in concatentation, etc.
//
//*******************************************************************************
public String	toString () {
    // An unset object prints as "INVALID" rather than "null" when concatenated.
    if (keyword != null)
        return keyword;
    else
        return "INVALID";
    }

//*******************************************************************************
//
// Public method
//
//      compatable ( UnitsOfMeasure u)
//
// Purpose:
// To determine if two different units of measure are compatable and can be
// converted.
//
// Parameters:
//	u		Other objects units of measure
//
// Method return:
//	True if compatable, false if not
//
//*******************************************************************************
public boolean           compatable ( UnitsOfMeasure u) {
    // An unset object on either side aborts, because u.getCode aborts as well.
    if (this.keyword == null)
        reuser.abort ( "UnitsOfMeasure:compatable", "Invalid object");

    int datacode = u.getCode ();
	// The codes -1, 5000, 5101 and 0 are tested on this object's code, plus datacode 0 on the
	// other. In this case the result is true only for the same code, or when both codes are among
	// 5000, 5101 and 0. For example, 5000 with 5101 gives true, and -1 matches only -1.
	if (unitscode == -1|| unitscode == 5000 || unitscode == 5101 ||
            unitscode == 0|| datacode == 0) {
        if (unitscode == datacode)
            return true;
        if ((datacode == 5000||datacode == 5101||datacode == 0) &&
                (unitscode == 5000|| unitscode == 5101 || unitscode == 0))
            return true;
        return false;
        }

    // Otherwise units are compatible when they share the same hundred. For example, 1203 and 1250
    // are both in group 12.
    int thisgroup = unitscode / 100;
    int thatgroup = datacode / 100;

    if (thisgroup != thatgroup)
        return false;
    else
        return true;
}

//*******************************************************************************
//
// Public method
//
//      convert ( UnitsOfMeasure u, float d)
//
// Purpose:
//	Convert the value (d) from the objects current definition into another
//	definition.  Miscellaneous units are returned unchanged.
//
// Parameters:
//	u		New units of measure
//	d		Value to be converted
//
// Method return:
//	Returned value
//
//*******************************************************************************
public float               convert ( UnitsOfMeasure u, float d) {
	// A miscellaneous target returns d unchanged. Otherwise the value goes to a common base, (d +
	// bias) * factor, and then into the target units. For example, with this factor 1000, u factor
	// 1 and both biases 0, 2.5 becomes 2500. A target factor of 0 gives an infinite or NaN float
	// and does not throw.
	if ((5000 <= u.getCode()) && (5199 >= u.getCode())) return d;
	else return (d + bias) * factor / u.factor - u.bias;
}

//*******************************************************************************
//
// Public method
//
//      getDescription
//
// Purpose:
//	Return the description for this units of measure
//
// Parameters:
//	None
//
// Method return:
//	Description
//
//*******************************************************************************
public String		getDescription () {
    // An unset object returns null even if an earlier valid call stored a description.
    if (keyword == null)
        return null;
    return description;
}

//*******************************************************************************
//
// Public method
//
//      valid ( int c)
//
// Purpose:
//	Return the keyword whose value is the one that matches the internal code.
//	In addition, update the object attributes bias, factor and description
//	to agree with the code that was found.
//
// Parameters:
//	c                       code for this unit
//
// Method return:
//	Keyword for this units of measure. Null if invalid code.
//
//*******************************************************************************
public String valid ( int c) {
	String s = null;

	// Only rows with preference = 1 count, and the first such row wins. This updates bias, factor
	// and description but not keyword or unitscode; setCode does that.
	try {String sql = "select keyword, bias, factor,"
			+ " description from pam_units where datacode = " + c
                        + " and preference = 1";
	ResultSet rs = stmt.executeQuery (sql);
	if (rs.next ()) {
		s = rs.getString ("keyword");
		bias = rs.getFloat ("bias");
		factor = rs.getFloat ("factor");
		description = rs.getString ("description");
	}
	else
		s = null;
	rs.close ();
	}
	catch (Exception e) {reuser.abort ( "UnitsOfMeasure:valid", e);}
	return s;
}

//*******************************************************************************
//
// Public method
//
//      valid ( String s)
//
// Purpose:
//	Return the code value that matches the keyword that was passed in.  If
//	the keyword is valid, then this method will update the object
//	attributes bias, factor and description with the proper values based
//	on the keyword.
//
// Parameters:
//	s		Keyword for returned code
//
// Method return:
//	Code value matching keyword passed in. If keyword not found, return -2.
//
//*******************************************************************************
public int valid ( String s) {
	int c = -2;

	// The lookup uses the upper-cased keyword and has no preference filter. A null s throws inside
	// the try and goes to abort.
	try {String sql = "select datacode, bias, factor,"
			+ " description from pam_units where keyword = ?";
	PreparedStatement ps = stmt.getConnection ().prepareStatement (sql);
	ps.setString (1, s.toUpperCase ());
	ResultSet rs = ps.executeQuery ();
	if (rs.next ()) {
		c = rs.getInt ("datacode");
		bias = rs.getFloat ("bias");
		factor = rs.getFloat ("factor");
		description = rs.getString ("description");
	}
	else {
		c = -2;
		s = null;
	}
	rs.close ();
	ps.close ();
	}
	catch (Exception e) {reuser.abort ( "UnitsOfMeasure:valid", e);}
	return c;
}

//*******************************************************************************
//
// Public method
//
//      getCode
//
// Purpose:
//	Return the internal code for this units of measure.
//
// Parameters:
//	None
//
// Method return:
//	Internal code
//
//*******************************************************************************
public int		getCode () {
    if (keyword == null)
        reuser.abort ( "UnitsOfMeasure.getCode", "Invalid object");

    return unitscode;
    }

//*******************************************************************************
//
// Public method
//
//      setCode ( int c)
//
// Purpose:
//	Set this units of measure from its internal code.
//
// Parameters:
//	c                       Code which might be valid
//
// Method return:
//	Keyword based on returned code. If code is invalid, a null is returned.
//
//*******************************************************************************
public String		setCode ( int c) {
    // On success, keyword and unitscode change together. On failure only keyword is cleared, which
    // marks the object invalid, while unitscode, bias and factor keep their old values.
    String s = this.valid (c);
    if (s != null) {
        keyword = s;
        unitscode = c;
        }
    else
        keyword = null;
    return keyword;
    }

//*******************************************************************************
//
// getTypeCode
//
//*******************************************************************************
//
// Purpose:
//   Return the group of this datacode, i.e. the first two digits of it.
//
// Method return:
//    The first 2 digits of datacode
//
//*******************************************************************************
public int getTypeCode   () {
    // Returns -1 for an unset object. Codes 5000-5199 map to the miscellaneous type, not to 50 or
    // 51; for example, 1234 gives 12.
    if (keyword == null)
        return -1;
    if (5000 <= unitscode && unitscode <= 5199)
        return miscellaneousTypeCode;
    else
        return unitscode / 100;
    }

//*******************************************************************************
//
// Public method
//
//      getKeyword
//
// Purpose:
//	Return the keyword of this units of measure.
//
// Parameters:
//	None
//
// Method return:
//	Keyword for this units of measure.
//
//*******************************************************************************
public String		getKeyword () {
    if (keyword == null)
        reuser.abort ( "UnitsOfMeasure.getKeyword", "Invalid object");

    return keyword;
    }

//*******************************************************************************
//
// setKeyword
//
//*******************************************************************************
//
// Purpose:
//	Return the code that matches the keyword value.  If the keyword is valid,
//	then this method will update all of the object attributes (keyword,
//	unitscode, bias, factor, description) with the proper values based on the
//	keyword.
//
// Parameters:
//	s		Keyword for returned code
//
// Method return:
//	Code value matching keyword passed in. If keyword not found, return -2.
//
//*******************************************************************************
public int		setKeyword   	( String s) {
    // On failure unitscode becomes -2 and the object is marked invalid.
    unitscode = valid (s);
    if (unitscode != -2)
        keyword = s.toUpperCase ();
    else
        keyword = null;
    return unitscode;
    }

//*******************************************************************************
//
// Private static method:
//
//      getMeasurements
//
// Purpose:
//	Retrieve all of the valid measurement types into a String[]
//
//*******************************************************************************
private static void         getMeasurements () {
    Vector meas = new Vector(55);
    Vector codes = new Vector(55);

    if (stmt == null) setConnection ();	// Must have database connection

    try {String sql = "select section_name, section_num "
			+ "from pam_units_sections where section_num not in (50, 51) "
                + "order by section_num";

    // If the sections table is empty, max stays -1, so Miscellaneous becomes 0 and All units
    // becomes 1.
    int max = -1;
	ResultSet rs = stmt.executeQuery (sql);
	while (rs.next ()) {
            meas.addElement (rs.getString ("section_name"));
            int code = rs.getInt ("section_num");
            codes.addElement (code);
            max = Math.max (code, max);
        }
        rs.close ();
        
        // These two are appended last, so measurementTypes and measurementCodes keep matching
        // indices. The dialog relies on that.
        meas.addElement ("Miscellaneous");
        // For example, if the highest section is 42, Miscellaneous is 43 and All units is 44.
        // Sections 50 and 51 are left out of the query because their datacodes are offered as
        // Miscellaneous.
        miscellaneousTypeCode = max + 1;
        codes.addElement (miscellaneousTypeCode);
       
        meas.addElement ("All units");
        allUnitsTypeCode = miscellaneousTypeCode + 1;
        codes.addElement (allUnitsTypeCode);

        measurementTypes = new String[meas.size ()];
        meas.copyInto (measurementTypes);
        
        measurementCodes = new int[codes.size ()];
        for (int ix = 0; ix < measurementCodes.length; ++ix) {
            measurementCodes[ix] = (Integer) codes.elementAt (ix);
            }
	}
    catch (Exception e) {reuser.abort ( "UnitsOfMeasure:getMeasurementTypes", e);}
    }

//*******************************************************************************
//
// Public method:
//
//      getMeasurementCodes
//
// Purpose:
//      Return the codes of the measurement types which are known to PAM
//      
//*******************************************************************************
public static int[] getMeasurementCodes () {
        // Loading happens once; every later call returns the same shared array instance.
        if (stmt == null) setConnection ();
        if (measurementTypes == null) getMeasurements ();
        return measurementCodes;
        }

//*******************************************************************************
//
// Public method:
//
//      getMeasurementTypes
//
// Purpose:
//      Return the names of the measurement types which are known to PAM
//
//*******************************************************************************
public static String[] getMeasurementTypes () {
        if (stmt == null) setConnection ();
        if (measurementTypes == null) getMeasurements ();
        return measurementTypes;
}
}
