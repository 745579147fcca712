/*
 * Holds a text column's filter terms, wrapping each target in single quotes so it can sit in SQL.
 * The constructor also checks that the case-handling code lies between MakeWhere.UPPER and
 * MakeWhere.CASESENSITIVE.
 */
package REUSER.MakeWhere;

import REUSER.reuser;

class CharacterDatabaseField extends DatabaseField
{
    int caseHandling;

    private CharacterDatabaseField() {}

    CharacterDatabaseField(
        String name,
        String type,
        String description,
        int caseHandling)
    {
        super(name, type, description);
        if((caseHandling<MakeWhere.UPPER) || (caseHandling>MakeWhere.CASESENSITIVE))
        {
            reuser.abort("CharacterDatabaseField:caseHandling: ",
                "Invalid value: "+caseHandling);
        }
        this.caseHandling = caseHandling;
    }

    int getCaseHandling() { return caseHandling; }

    String getTypeName()
    {
        return "Character";
    }

    void addRange( String val1, String val2)
    {
        // Each end goes through the quoting addItem, so a range becomes two consecutive quoted
        // RANGE entries.
        addItem("RANGE", val1);
        addItem("RANGE", val2);
    }

    void addItem(String op, String target)
    {
        super.addItem(op, "'" + quoteLiteral(target) + "'", null);
    }

    void addItem(String op, String target, String type)
    {
        super.addItem(op, "'" + quoteLiteral(target) + "'", type);
    }

    private static String quoteLiteral(String value)
    {
        // Doubling each quote keeps the literal closed: O'Brien becomes 'O''Brien'.
        return value.replace("'", "''");
    }
}
