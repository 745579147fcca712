/*
 * Accepts a target only if its trimmed text parses as a Java int, then stores the caller's text
 * unchanged as the SQL value.
 */
package REUSER.MakeWhere;

class IntegerDatabaseField extends DatabaseField
{
    private IntegerDatabaseField() {}

    IntegerDatabaseField(
        String name,
        String type,
        String description)
    {
        super(name, type, description);
    }

    String getTypeName()
    {
        return "Integer";
    }

    void addRange( String val1, String val2) throws NumberFormatException
    {
        try
        {
            // Values outside the int range fail too, so "3000000000" is rejected, while " 5"
            // passes and is stored with its space.
            Integer.parseInt(val1.trim());
        }
        catch(NumberFormatException e)
        {
            throw new NumberFormatException("Bad value: '" +
              val1 + "' - Must be valid number");
        }
        try
        {
            Integer.parseInt(val2.trim());
        }
        catch(NumberFormatException e)
        {
            throw new NumberFormatException("Bad value: '" +
              val2 + "' - Must be valid number");
        }
        // super.addItem is called directly because both ends were checked above; going through
        // this class's addItem would only parse them again.
        super.addItem("RANGE", val1, null);
        super.addItem("RANGE", val2, null);
    }

    void addItem(String op, String target, String type)
      throws NumberFormatException
    {
        try
        {
            Integer.parseInt(target.trim());
        }
        catch(NumberFormatException e)
        {
            throw new NumberFormatException("Bad value: '" +
              target + "' - Must be valid number");
        }
        super.addItem(op, target, type);
    }
}
