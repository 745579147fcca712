/*
 * Parses an arithmetic expression string by recursive descent and flattens it into parallel arrays
 * that an evaluator can step through. getscan and its helpers read one token at a time into token,
 * tvalue and lastToken. expression, term, value, factor and absFactor follow the grammar and
 * append each operand and operator in postfix order to the operation and optype vectors, naming
 * each intermediate result by a node number from tempstore. parse resets all scanner state, drives
 * the grammar to end of line and then calls store, which sizes and fills values, variables,
 * directives and ipoint. Errors are thrown as BadExpression, with text looked up by a negative
 * code.
 */
package REUSER;

import java.util.Hashtable;
import java.util.Vector;

public class parsexp
{
    /**
     * icount numbers the intermediate results handed out by tempstore. icurpos is the index of the
     * next character to read, and a scanner that reads too far steps it back by one. ibuflen is
     * the input length.
     */
    int icount,
        icurpos,
        ibuflen ;

    /**
     * Set once the scanner passes the last non-blank character, and it stays set until the next
     * parse.
     */
    boolean eol ;

    /**
     * token is the kind of the current token (an operator symbol, "**", "UNARY", "CONSTANT",
     * "VARIABLE", "FUNCTION" or "EOL") and tvalue is its text. lastToken is the previous kind,
     * starting as "BOL", and decides whether a sign is unary. stringBuffer holds the expression
     * being scanned.
     */
    String  lastToken,
            stringBuffer,
            token,
            tvalue ;

    boolean debug = false,
            bigDebug = false ;

    /**
     * Parallel lists built during parsing: operation holds each entry's text and optype its kind,
     * which is VARIABLE, CONSTANT, ARGCOUNT, OPERATION or NODE.
     */
    Vector operation,
            optype ;

    /**
     * Names that count as functions when followed by '(', compared without regard to case by
     * isFunction.
     */
    static String functions[] = {"SIN", "COS", "TAN", "LOG",
                                      "ATAN", "ABS", "SQRT", "LOG10","EXP", "ATAN2",
                                      "AINT", "AMOD", "AMIN", "AMAX"
                                      };

    /**
     * Maps negative error codes to the message syntaxError puts in BadExpression. A code missing
     * here is reported as its number.
     */
    static Hashtable errormessages = new Hashtable (20) ;

    static
    {
        errormessages.put (new Integer (-142),
                "Function argument ends in an unexpected terminator - something other than ','.") ;
        errormessages.put (new Integer (-162),
                "Unexpected terminator in a function argument list.  This most often occurs when fewer arguments are found in a function than are expected.") ;
        errormessages.put (new Integer (-163),
                "Unexpected terminator in a function argument list.  This most often occurs when more arguments are found in a function than are expected.") ;
        errormessages.put (new Integer (-26),
                "Invalid floating point constant") ;
        errormessages.put (new Integer (-81),
                "While working on a FORTRAN function, unable to find the expected left parenthesis.  This error is never trapped because the lexical analysis does not recognize a FORTRAN function unless it is followed immediately by a left parenthesis.") ;
        errormessages.put (new Integer (-82),
                "Mismatched parentheses on a FORTRAN function, trailing parenthesis missing.") ;
        errormessages.put (new Integer (-84),
                "Mismatch parentheses, trailing parenthesis missing.") ;
        errormessages.put (new Integer (-85),
                "Unexpected terminator encountered.  This error occurs most often when the expression string ends in a +, -, / or **.  This error also occurs when nothing appears between matched parentheses not connected to a variable.") ;
        errormessages.put (new Integer (-102),
                "Line ended while parsing a number.  E format was indicated but not completed.") ;
        errormessages.put (new Integer (-104),
                "Line ended while parsing a number.  E+ or E- format indicated but not completed.") ;
        errormessages.put (new Integer (-105),
                "Non numeric character found while parsing a number.  E+ or E- formats indicated with some non numeric character following.") ;
        errormessages.put (new Integer (-106),
                "Non numeric character found while parsing for a number.  E format indicated with some non numeric character following.") ;
        errormessages.put (new Integer (-12),
                "Parsing terminated before the end of the line.  Most commonly occurs when an extra right parenthesis appears in the expression.") ;
        errormessages.put (new Integer (-31),
                "Invalid character parsed.  Valid characters are upper and lower case alpha, all numerals, and the following: @ $ _ * + - / ( ) ,") ;
        errormessages.put (new Integer (-131),
                "Unmatched parentheses connected with a variable") ;
        errormessages.put (new Integer (-91),
                "Unexpected end of line encountered while trying to parse exponentiation.  This occurs most often when the input string ends in an *.") ;
    }

    /**
     * Array sizes set by store: novalneeded for values, nopoint for ipoint (one per operation
     * entry) and nodir for directives.
     */
    int         novalneeded,
                nopoint,
                nodir ;
    /**
     * values, ipoint, directives and variables hold the output of the last parse and stay null
     * until store first runs.
     */
    float[] values = null ;

    int[]       ipoint = null ;
    String[]    directives = null,
                variables = null ;

    /**
     * Each getter returns the field's array itself rather than a copy, and a later parse assigns
     * new arrays.
     */
    public String[] getVariables()
    {
        return (variables) ;
    }

    public String[] getDirectives()
    {
        return (directives) ;
    }

    public float[] getFloats()
    {
        return (values) ;
    }

    public int[] getInts()
    {
        return (ipoint) ;
    }

    /**
     * Reads at least one comma-separated argument up to ')' and leaves ')' as the current token
     * for absFactor. Each argument's sub-expressions are appended by expression() as it goes, and
     * only the result pairs are held back and written after an ARGCOUNT entry. So AMAX(A,B) yields
     * "2" ARGCOUNT, A VARIABLE, B VARIABLE, then the AMAX operation added by absFactor.
     */
    private void getunlimitedargs () throws BadExpression
    {
        // Counts arguments, not nodes.
        int argcount = 0 ;
        String results[] ;
        Vector argtypes = new Vector (2, 2),
               args = new Vector (2, 2) ;

        while (true)
        {
            results = expression () ;
            argcount++ ;
            args.addElement (results[0]) ;
            argtypes.addElement (results[1]) ;
            // A ',' is consumed so the next argument starts on the following token, and any other
            // terminator raises -142.
            if (token.equals (")"))
                break ;
            else if (token.equals (","))
                getscan () ;
            else
                syntaxError (-142) ;
        }
        operation.addElement (""+argcount) ;
        optype.addElement ("ARGCOUNT") ;
        for (int looper=0; looper<args.size (); looper++)
        {
            operation.addElement (args.elementAt (looper)) ;
            optype.addElement (argtypes.elementAt (looper)) ;
        }
    }

    /**
     * Expects nargs arguments separated by ',' and ending at ')', which stays the current token.
     * The result pairs are appended only after every argument has parsed.
     */
    private void getfixedargs (int nargs) throws BadExpression
    {
        String results[] ;
        Vector argtypes = new Vector (2, 2),
               args = new Vector (2, 2) ;

        for (int looper=0; looper<nargs; looper++)
        {
            results = expression () ;
            args.addElement (results[0]) ;
            argtypes.addElement (results[1]) ;
            // The comma is consumed only between arguments. A comma after the last argument
            // remains the token, so the check below reports -163.
            if (token.equals (",") && looper < nargs-1)
                getscan () ;
            else if (! token.equals (")") && ! token.equals (","))
                syntaxError (-162) ;
        }
        if (! token.equals (")"))
            syntaxError (-163) ;
        for (int looper=0; looper<args.size (); looper++)
        {
            operation.addElement (args.elementAt (looper)) ;
            optype.addElement (argtypes.elementAt (looper)) ;
        }
    }

    /**
     * A negative count, which argumentCount gives for AMIN and AMAX, selects the variable-length
     * reader.
     */
    private void getArguments (int nargs)throws BadExpression
    {
        if (nargs < 0)
            getunlimitedargs () ;
        else
            getfixedargs (nargs) ;
    }

        /* returns the number of arguments a fortran function takes.  -1 means
        an unlimited number */
    private int argumentCount (String function)
    {
        function = function.toUpperCase () ;
        // AMOD and ATAN2 take two arguments and AMIN and AMAX any number. Every other name takes
        // one.
        if (function.equals ("AMOD") | function.equals ("ATAN2"))
            return (2) ;
        else if (function.equals ("AMIN") | function.equals ("AMAX"))
            return (-1) ;
        else
            return (1) ;
    }

    /**
     * Lays out values with variables first, then constants and argument counts in order of
     * appearance, then one slot per operation. It sets ipoint[i] to the 1-based slot of entry i.
     * Only constant and argument-count slots are filled here, so variable and operation slots stay
     * 0.0.
     */
    private void store () throws BadExpression
    {
        int looper,
            torlen,
            constcount,
            directivecount=0,
            variablecount=0,
            nodecount=0,
            novars = 0,
            numconst = 0,
            numoperation = 0,
            numargcount = 0 ;
        String optype,
               op ;

        // The first pass only counts each kind to size the arrays. NODE entries need no slot of
        // their own because they refer to an operation's slot.
        for (looper = 0; looper < this.optype.size (); looper++)
        {
            optype = (String) this.optype.elementAt (looper) ;
            if (optype.equals ("VARIABLE"))
                novars++ ;
            else if (optype.equals ("CONSTANT"))
                numconst++ ;
            else if (optype.equals ("OPERATION"))
                numoperation++ ;
            else if (optype.equals ("ARGCOUNT"))
                numargcount++ ;
            else if (optype.equals ("NODE"))
                ;
            else
            {
                System.out.println ("type: "+optype) ;
                // Any other kind is an internal inconsistency and is reported through
                // reuser.abort.
                reuser.abort ("store - internal error", "-21") ;
            }
        }
        if (debug)
            System.out.println ("novars: "+novars+" numconst: "+numconst+
                    " numargcount: "+numargcount+" numnode: "+numoperation) ;

        novalneeded = novars + numconst + numargcount + numoperation ;
        nopoint = this.optype.size () ;
        nodir = numoperation ;

        values = new float[novalneeded] ;
        variables = new String[novars] ;
        ipoint = new int[nopoint] ;
        directives = new String[nodir] ;

        // values layout: variables, then constants and argument counts, then operation results
        constcount = novars ;
        // torlen starts at the last constant slot, so the k-th operation gets slot
        // novars+numconst+numargcount+k.
        torlen = novars+numconst+numargcount ;

        for (looper = 0; looper < this.optype.size (); looper++)
        {
            op = (String) this.operation.elementAt (looper) ;
            optype = (String) this.optype.elementAt (looper) ;
            if (debug)
                System.out.println ("Operation, optype: "+op+" "+optype) ;
            if (optype.equals ("VARIABLE"))
            {
                // Each occurrence gets its own name and slot, so a variable used twice appears
                // twice.
                variables[variablecount] = op ;
                ipoint[looper] = variablecount + 1 ;
                variablecount++ ;
            }
            else if (optype.equals ("CONSTANT") | optype.equals ("ARGCOUNT"))
            {
                try
                {
                // A constant that Float.valueOf cannot read, such as a lone '.', is reported as
                // -26.
                values[constcount] = Float.valueOf (op).floatValue () ;
                }
                catch (Exception e)
                {
                    syntaxError (-26) ;
                }
                constcount++ ;
                // constcount is raised before it is stored, so the index is 1-based: the first
                // constant after two variables gets ipoint 3 and lives in values[2].
                ipoint[looper] = constcount ;
            }
            else if (optype.equals ("OPERATION"))
            {
                directives[directivecount] = op.toUpperCase () ;
                torlen++ ;
                ipoint[looper] = torlen ;
                directivecount++ ;
            }
            else if (optype.equals ("NODE"))
            {
                try
                {
                // NODE n refers to the n-th OPERATION entry, because tempstore numbers each
                // operation as it is appended. Adding the same offset therefore gives that
                // operation's slot.
                nodecount = Integer.valueOf (op).intValue () ;
                }
                catch (Exception e)
                {
                    reuser.abort ("store NODE", "-27") ;
                }
                // Trace for "A+2": entries A VARIABLE, 2 CONSTANT, + OPERATION and 1 NODE give
                // ipoint {1, 2, 3, 3}, values[1] = 2.0 and directives {"+"}.
                ipoint[looper] = nodecount + novars + numconst + numargcount ;
            }
            else
                reuser.abort ("Invalid op", "store") ;
        }
    }

    /**
     * Packs a value and its kind into the two-element pair passed between grammar methods. A null
     * in either raises a code with no message, so the error text is the number itself.
     */
    private String[] makeResults (String val, String type) throws BadExpression
    {
        String[]	results ;
        if (val == null)
            syntaxError (-1000) ;
        if (type == null)
            syntaxError (-1002) ;
        results = new String[2] ;
        results[0] = val ;
        results[1] = type ;
        return (results) ;
    }
    /**
     * Handles one operand and then always scans one more token, so callers see the token that
     * follows it. A function call appends its arguments and then the function name as an
     * OPERATION, and returns a new NODE. Parentheses return the inner expression's pair unchanged
     * and add no entries.
     */
    private String[] absFactor () throws BadExpression
    {
        String	function,
                result,
                type ;

/*
        absFactor : '(' expression ')'
        | FUNCTION
        | VARIABLE
        | CONSTANT
*/
        result = null ;
        type = null ;

        if (debug)
            System.out.println ("Entering absFactor ()") ;
        if (token.equals ("CONSTANT"))
        {
            result = tvalue ;
            type = "CONSTANT" ;
        }
        else if (token.equals ("FUNCTION"))
        {
            function = tvalue ;
            getscan () ;
            if (! token.equals ("("))
                syntaxError (-81) ;
            getscan () ;
            getArguments (argumentCount (function)) ;
            if (! token.equals (")"))
                syntaxError (-82) ;
            operation.addElement (function) ;
            optype.addElement ("OPERATION") ;
            result = tempstore () ;
            type = "NODE" ;
        }
        else if (token.equals ("VARIABLE"))
        //        | VARIABLE '(' variable_list ')'
        {
            result = tvalue ;
            type = "VARIABLE" ;
        }
        else if (token.equals ("("))
        //        absFactor	: '(' expr ')'
        {
            getscan () ;
            String[]   r = expression () ;
            result = r[0] ;
            type = r[1] ;
            if (! token.equals (")"))
                syntaxError (-84) ;
        }
        else
        {
            // Any other token here, such as EOL or an operator, means an operand is missing. The
            // token is printed before -85 is raised.
            System.out.println ("token: "+token) ;
            syntaxError (-85) ;
        }
        getscan () ;
        if (debug)
            System.out.println ("Exiting absFactor ()") ;
        return (makeResults (result, type)) ;
    }

    /**
     * A unary sign becomes multiplication: "-X" appends "-1" CONSTANT, X VARIABLE and a "*"
     * OPERATION. Because the sign applies to absFactor alone, "-2**2" is built as (-1*2)**2.
     */
    private String[] factor () throws BadExpression
    {
        String [] results ;
        String result,
               type ;
/*
        factor  : absFactor
        | unary absFactor
*/
        if (debug)
            System.out.println ("Entering factor ()") ;
        if (token.equals ("UNARY"))
        {
            String s ;
            s = tvalue ;
            getscan () ;
            String[] r = absFactor () ;
            result = r[0] ;
            type = r[1] ;
            // s+"1" gives "+1" or "-1", both of which Float.valueOf accepts in store.
            operation.addElement (s+"1") ;
            optype.addElement ("CONSTANT") ;
            operation.addElement (result) ;
            optype.addElement (type) ;
            if (debug & type.equals ("VARIABLE"))
                System.out.println ("factor (): VARIABLE: "+result) ;
            operation.addElement ("*") ;
            optype.addElement ("OPERATION") ;
            results = new String[2] ;
            results[0] = tempstore () ;
            results[1] = "NODE" ;
        }
        else
            results = absFactor () ;
        if (debug)
            System.out.println ("Exiting factor ()") ;
        return (results) ;
    }

    /**
     * Calling value again makes '**' right-associative. In A**B**C the inner call consumes B**C
     * first, so node 1 is B**C and node 2 is A**node1.
     */
    private String[] power () throws BadExpression
    {
/*
        power   : factor
*/
        if (debug)
            System.out.println ("Entering power ()") ;
        return (value ()) ;
    }

    private String[] value () throws BadExpression
    {
/*
        value   : power
                | power '**' value
*/
        String	op ;
        String	left,
                right,
                ltype,
                rtype ;
        String[] results ;

        if (debug)
            System.out.println ("Entering value ()") ;
        results = factor () ;
        left = results[0] ;
        ltype = results[1] ;
        // Each pass appends left, right and the operator, and the new node then becomes the left
        // operand.
        while (this.token.equals ("**"))
        {
            op = this.token ;
            getscan () ;
            results = power () ;
            right = results[0] ;
            rtype = results[1] ;
            operation.addElement (left) ;
            optype.addElement (ltype) ;
            if (debug & ltype.equals ("VARIABLE"))
                System.out.println ("value (): VARIABLE: "+left) ;
            operation.addElement (right) ;
            optype.addElement (rtype) ;
            if (debug & rtype.equals ("VARIABLE"))
                System.out.println ("value (): VARIABLE: "+right) ;
            operation.addElement (op) ;
            optype.addElement ("OPERATION") ;
            left = tempstore () ;
            ltype = "NODE" ;
        }
        if (debug)
            System.out.println ("Exiting value ()") ;
        return (makeResults (left, ltype)) ;
    }

    /**
     * '*' and '/' are left-associative: A/B/C builds node 1 = A/B, then node 2 = node1/C.
     */
    private String[] term () throws BadExpression
    {
        String	op ;
        String	left,
                right,
                ltype,
                rtype ;
        String[] results ;

/*
        term    : value
                | value * term
                | value / term
*/
        if (debug)
            System.out.println ("Entering term ()") ;
        results = value () ;
        left = results[0] ;
        ltype = results[1] ;
        while (this.token.equals ("*") | this.token.equals ("/"))
        {
            op = this.token ;
            getscan () ;
            results = value () ;
            right = results[0] ;
            rtype = results[1] ;
            operation.addElement (left) ;
            optype.addElement (ltype) ;
            if (debug & ltype.equals ("VARIABLE"))
                System.out.println ("term (): VARIABLE: "+left) ;
            operation.addElement (right) ;
            optype.addElement (rtype) ;
            if (debug & rtype.equals ("VARIABLE"))
                System.out.println ("term (): VARIABLE: "+right) ;
            operation.addElement (op) ;
            optype.addElement ("OPERATION") ;
            left = tempstore () ;
            ltype = "NODE" ;
        }
        return (makeResults (left, ltype)) ;
    }

    /**
     * Returns the next node number as text, starting at 1 after each parse. It is called right
     * after the OPERATION it names is appended, which lets store map NODE n to the n-th operation.
     */
    private String tempstore ()
    {
        icount++ ;
        return (""+icount) ;
    }

    /**
     * Reads an unsigned number starting at c, which is a digit or '.'. It collects digits, an
     * optional fraction and an optional exponent, and getNextChar skips blanks between them. For
     * example, "1.5e+3" is read as 1, then .5, then e+3.
     */
    private String getNumber (char c) throws BadExpression
    {
/*
        That is:  ([0-9]+)?([.][0-9]*)?(([eE][+-][0-9]+)|([eE][0-9]+))?
*/
        StringBuffer sb = new StringBuffer (10) ;

        sb.append (c) ;
        c = getDigits (sb) ;
        if (! eol & (c == '.'))
        {
            sb.append (c) ;
            c = getDigits (sb) ;
        }
        if (! eol & ((c == 'e') | (c == 'E')))
        {
            sb.append (c) ;
            c = getNextChar () ;
            if (eol)
                syntaxError (-102) ;
            sb.append (c) ;
            if ((c == '+') | (c == '-'))
            {
                c = getNextChar () ;
                if (eol)
                    syntaxError (-104) ;
                if (! Character.isDigit (c))
                    syntaxError (-105) ;
                sb.append (c) ;
                getDigits (sb) ;
            }
            else if (Character.isDigit (c))
                getDigits (sb) ;
            else
                syntaxError (-106) ;
        }
        // Steps back over the first character that is not part of the number, so the next getscan
        // reads it.
        icurpos-- ;
        return (sb.toString ()) ;
    }

    /**
     * Appends consecutive digits and returns the first non-digit, already consumed. The caller
     * then either appends that character or steps back over it.
     */
    private char getDigits (StringBuffer sb)
    {
        char c ;

        c = getNextChar () ;
        while (! eol & Character.isDigit (c))
        {
            sb.append (c) ;
            c = getNextChar () ;
        }
        return (c) ;
    }

    private String charToString (char c)
    {
        char[]  c2 = new char[1] ;

        c2[0] = c ;
        return (new String (c2)) ;
    }

    /**
     * An empty string is treated as "0" and gives one CONSTANT entry. Resetting all scanner and
     * node state here lets one parser be reused. The final result pair is appended last, so the
     * last ipoint entry is the slot of the whole expression's value.
     */
    public void parse (String expression) throws BadExpression
    {
        if (expression.equals (""))
            stringBuffer = "0" ;
        else
        {
            if (debug)
                System.out.println ("StringBuffer: "+expression) ;
            stringBuffer = expression ;
        }
        lastToken = "BOL" ;
        icurpos = 0 ;
        eol = false ;
        ibuflen = stringBuffer.length () ;
        icount = 0 ;
        operation = new Vector (2, 2) ;
        optype = new Vector (2, 2) ;

        getscan () ;
        String[]   r = expression () ;
        // Anything left after a complete expression, such as an extra ')', raises -12.
        if (! token.equals ("EOL"))
            syntaxError (-12) ;
        operation.addElement (r[0]) ;
        optype.addElement (r[1]) ;
        if (debug & r[1].equals ("VARIABLE"))
            System.out.println ("parse (): VARIABLE: "+r[0]) ;

        store () ;
    }

    /**
     * '+' and '-' bind loosest and are left-associative. A leading sign is handled in factor as
     * UNARY.
     */
    private String[] expression () throws BadExpression
    {
        String	op,
                left,
                right,
                ltype,
                rtype ;
        String[] results ;

/*
        expression: (unary | nothing) term
        | expression + term
        | expression - term
*/
        if (debug)
            System.out.println ("Entering expression ()") ;
        results = term () ;
        left = results[0] ;
        ltype = results[1] ;
        while (this.token.equals ("+") | this.token.equals ("-"))
        {
            op = this.token ;
            getscan () ;
            results = term () ;
            right = results[0] ;
            rtype = results[1] ;
            operation.addElement (left) ;
            optype.addElement (ltype) ;
            if (debug & ltype.equals ("VARIABLE"))
                System.out.println ("expression (): VARIABLE: "+left) ;
            operation.addElement (right) ;
            optype.addElement (rtype) ;
            if (debug & rtype.equals ("VARIABLE"))
                System.out.println ("expression (): VARIABLE: "+right) ;
            operation.addElement (op) ;
            optype.addElement ("OPERATION") ;
            left = tempstore () ;
            ltype = "NODE" ;
        }
        if (debug)
            System.out.println ("Exiting expression ()") ;
        return (makeResults (left, ltype)) ;
    }

    /**
     * Skips blanks and returns the next non-blank character, leaving icurpos one past it. At the
     * end it returns a blank and sets eol. Because blanks are skipped inside tokens too, "1 2"
     * scans as the number 12.
     */
    private char getNextChar ()
    {
        int looper ;
        char c ;

        if (icurpos >= ibuflen)
        {
            if (bigDebug)
                System.out.println ("getNextChar () EOL") ;
            token = "EOL" ;
            eol = true ;
            return (' ') ;
        }
        // A step back after the end can put icurpos below ibuflen again, and the still-set eol
        // keeps the input ended.
        if (eol)
        {
            if (bigDebug)
                System.out.println ("getNextChar () EOL") ;
            token = "EOL" ;
            return (' ') ;
        }
        looper = icurpos ;
        while ((looper < ibuflen) && (stringBuffer.charAt (looper) == ' '))
            looper++ ;
        eol = looper >= ibuflen ;
        icurpos = looper ;
        // icurpos now points just past the returned character, which a one-step icurpos-- relies
        // on.
        icurpos++ ;
        if (eol)
        {
            if (bigDebug)
                System.out.println ("getNextChar: eol") ;
            return (' ') ;
        }
        c = stringBuffer.charAt (looper) ;
        if (bigDebug)
            System.out.println ("getNextChar: eol: "+eol+" char: "+c) ;
        return (c) ;
    }

    /**
     * Reads one token into token and tvalue and records its kind in lastToken. At end of input it
     * sets "EOL" and returns without updating lastToken.
     */
    private void getscan () throws BadExpression
    {
        char	currentChar ;
        String[] results ;

        if (debug)
            System.out.println ("Entering getscan ()") ;
        currentChar = getNextChar () ;

        if (eol)
        {
            token = "EOL" ;
            tvalue = " " ;
            if (debug)
                System.out.println ("EOL in getscan") ;
            return ;
        }

        if (isOperator (currentChar))
        {
            if ((currentChar == '+') | (currentChar == '-'))
            {
                // A sign at the start, after '(' or after ',' is UNARY. After any other token it
                // is the binary '+' or '-'.
                if (isUnary ())
                {
                    token = "UNARY" ;
                    tvalue = charToString (currentChar) ;
                }
                else
                {
                    token = charToString (currentChar) ;
                    tvalue = " " ;
                }
            }
            else if (currentChar == '*')
            {
                // "**" is read as one token. A single '*' leaves the character after it unread.
                if (isExp ())
                    token = "**" ;
                else
                    token = "*" ;
                tvalue = " " ;
            }
            else
            {
                token = charToString (currentChar) ;
                tvalue = " " ;
            }
        }
        else
        if (Character.isDigit (currentChar) | (currentChar == '.'))
        {
        //        An unsigned decimal number:
        //                ([0-9]+)?([.][0-9]*)?(([eE][+-][0-9]+)|([eE][0-9]+))?
        //        Or:   ([0-9]*.[0-9]+)([eE][+-][0-9]+|[eE][0-9]+)?]
        //
            tvalue = getNumber (currentChar) ;
            token = "CONSTANT" ;
        }
        else
        if (isAlpha (currentChar))
        {
            results = getAlpha (currentChar) ;
            token = results[0] ;
            tvalue = results[1] ;
        }
        else
            syntaxError (-31) ;
        if (debug)
        {
            System.out.println ("getscan: token: "+token) ;
            System.out.println ("getscan: tvalue: "+tvalue) ;
        }
        lastToken = token ;
    }

    /**
     * Reads a name made of letters, digits, '.' and the extra characters isAlpha accepts, and
     * returns the pair (kind, name) in the order getscan expects. For a function the '(' is
     * stepped back over so it becomes the next token, while for an array-like variable it is
     * consumed into the name.
     */
    private String[] getAlpha (char currentChar) throws BadExpression
    {
        String	alphaName,
                alphaType ;
        StringBuffer sb = new StringBuffer (10) ;

        sb.append (currentChar) ;
        currentChar = getNextChar () ;
        while (! eol & (Character.isDigit (currentChar) |
              isAlpha (currentChar) | currentChar == '.'))
        {
            sb.append (currentChar) ;
            currentChar = getNextChar () ;
        }
        if (! eol & currentChar == '(')
        // variable array or function
        {
            // A name followed by '(' (after skipping blanks) is a function only if it is listed in
            // functions, in any case. Otherwise the whole parenthesised text, nested parentheses
            // included, becomes part of a variable name, so "X(I+1)" is one VARIABLE.
            if (isFunction (sb.toString ()))
                alphaType = "FUNCTION" ;
            else
            {
                sb.append ('(') ;
                matchParen (sb) ;
                // Reads one character past the closing ')' so the step back below lands on the
                // next unread character rather than on ')'.
                currentChar = getNextChar () ;
                alphaType = "VARIABLE" ;
            }
        }
        else
        // variable
            alphaType = "VARIABLE" ;
        alphaName = sb.toString () ;
        icurpos-- ;
        if (debug)
        {
            System.out.println ("getAlpha: alphaType: "+alphaType) ;
            System.out.println ("getAlpha: alphaName: "+alphaName) ;
        }
        return (makeResults (alphaType, alphaName)) ;
    }

    /**
     * Starts just after '(' and appends characters up to and including the matching ')'. Each '('
     * raises count, each ')' lowers it, and the loop ends when count reaches -1. Reaching end of
     * input first raises -131.
     */
    private void matchParen (StringBuffer sb) throws BadExpression
    { // past '('
        int count = 0 ;
        char c ;

        while (count >= 0)
        {
            c = getNextChar () ;
            if (eol)
                syntaxError (-131) ;
            sb.append (c) ;
            if (c == '(')
                count++ ;
            else if (c == ')')
                count-- ;
        }
    }

    private boolean isFunction (String token)
    {
        int looper ;

        token = token.toUpperCase () ;
        for (looper = 0; looper < functions.length; looper++)
            if (token.equals (functions[looper]))
                return (true) ;
        return (false) ;
    }

    /**
     * Always throws, so parsing stops at the first error.
     */
    private void syntaxError (int icode) throws BadExpression
    {
        Integer	i ;
        String	s ;

        i = new Integer (icode) ;
        s = (String) errormessages.get (i) ;
        if (s == null)
            s = i.toString () ;
        throw new BadExpression (s) ;
    }

    /**
     * Called just after a '*'. A second '*' is consumed and true returned, and any other character
     * is stepped back over. A '*' that ends the input raises -91.
     */
    private boolean isExp () throws BadExpression
    {
        char    c ;

        c = getNextChar () ;
        if (eol)
            syntaxError (-91) ;
        if (c == '*')
            return (true) ;
        icurpos-- ;
        return (false) ;
    }

    private boolean isUnary ()
    {
        return (lastToken.equals ("(") | lastToken.equals ("BOL") |
                lastToken.equals (",")) ;
    }

    /**
     * Besides letters, accepts _ : $ @ \ and ~ as name characters.
     */
    private boolean isAlpha (char currentChar)
    {
        if (Character.isLetter (currentChar))
            return (true) ;
        return ("_:$@\\~".indexOf (currentChar) >= 0) ;
    }

    /**
     * These characters each form a single-character token, although '*' may still become "**" in
     * getscan.
     */
    private boolean isOperator (char currentChar)
    {
        return ("+-/*(),".indexOf (currentChar) >= 0) ;
    }
}
