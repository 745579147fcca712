package REUSER.MakeWhere;

import java.math.BigDecimal;

/**
 * Targets are validated as plain decimal numbers but kept as the caller's text.
 */
class FloatDatabaseField extends DatabaseField
{
    private FloatDatabaseField() {}

    FloatDatabaseField(
        String name,
        String type,
        String description)
    {
        super(name, type, description);
    }

    String getTypeName()
    {
        return "Float";
    }

    /**
     * Both bounds are checked before either is stored, so a bad second bound leaves no half range.
     */
    void addRange( String val1, String val2) throws NumberFormatException
    {
        try
        {
            new BigDecimal(val1.trim());
        }
        catch(NumberFormatException e)
        {
            throw new NumberFormatException("Bad value: '" +
              val1 + "' - Must be valid number");
        }
        try
        {
            new BigDecimal(val2.trim());
        }
        catch(NumberFormatException e)
        {
            throw new NumberFormatException("Bad value: '" +
              val2 + "' - Must be valid number");
        }
        addItem("RANGE", val1, null);
        addItem("RANGE", val2, null);
    }

    void addItem(String op, String target, String type)
      throws NumberFormatException
    {
        try
        {
            // This only validates. The original string, not the parsed value, becomes SQL text, so
            // forms BigDecimal accepts, such as 1e3, pass through as written; NaN, Infinity, hex
            // and type suffixes are refused.
            new BigDecimal(target.trim());
        }
        catch(NumberFormatException e)
        {
            throw new NumberFormatException("Bad value: '" +
              target + "' - Must be valid number");
        }
        super.addItem(op, target, type);
    }
}
