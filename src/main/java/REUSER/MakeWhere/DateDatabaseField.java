/*
 * Checks date targets strictly before storing them as Oracle-style date expressions. One
 * non-lenient SimpleDateFormat and one ParsePosition are static, so every instance shares them,
 * and each parse first resets the position to 0. addRange checks both ends, then sends them
 * through this class's addItem, which checks and wraps each one again.
 */
package REUSER.MakeWhere;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/**
 * Targets must parse, whole and strictly, as MM/dd/yy and are emitted as
 * to_date('...','mm/dd/rr').
 */
class DateDatabaseField extends DatabaseField
{
    static ParsePosition pp =
      new ParsePosition(0);
    static SimpleDateFormat sdf =
      new SimpleDateFormat("MM/dd/yy");
    static { sdf.setLenient(false); }

    private DateDatabaseField() {}

    DateDatabaseField(
        String name,
        String type,
        String description)
    {
        super(name, type, description);
    }

    String getTypeName()
    {
        return "Date";
    }

    void addRange( String val1, String val2) throws NumberFormatException
    {
        pp.setIndex(0);
        try
        {
            sdf.parse(val1.trim(), pp);
            // A parse with a ParsePosition reports failure by leaving the index at 0 rather than
            // throwing, and it stops early on trailing text: "12/31/99x" ends at 8, below its
            // length 9, so it is rejected. The ParseException only carries control to the catch.
            if(pp.getIndex()==0 || pp.getIndex()<val1.trim().length())
                throw new ParseException(val1, pp.getIndex());
        }
        catch(ParseException e)
        {
            throw new NumberFormatException("Bad date: '" + val1 +
               "' - format mm/dd/yy");
        }
        try
        {
            pp.setIndex(0);
            sdf.parse(val2.trim(), pp);
            if(pp.getIndex()==0 || pp.getIndex()<val2.trim().length())
                throw new ParseException(val2, pp.getIndex());
        }
        catch(ParseException e)
        {
            throw new NumberFormatException("Bad date: '" + val2 +
               "' - format mm/dd/yy");
        }
        addItem("RANGE", val1, null);
        addItem("RANGE", val2, null);
    }

    void addItem(String op, String target, String type)
      throws NumberFormatException
    {
        pp.setIndex(0);
        try
        {
            sdf.parse(target.trim(), pp);
            if(pp.getIndex()==0 || pp.getIndex()<target.trim().length())
                throw new ParseException(target, pp.getIndex());
        }
        catch(ParseException e)
        {
            throw new NumberFormatException("Bad date: '" + target +
               "' - format mm/dd/yy");
        }
        // The untrimmed target is embedded, with any single quotes doubled.
        super.addItem(op, "to_date('" + quoteLiteral(target) + "','mm/dd/rr')", type);
    }

    private static String quoteLiteral(String value)
    {
        return value.replace("'", "''");
    }
}
