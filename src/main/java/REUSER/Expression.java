package REUSER;

///////////////////////////////////////////////////////////////////////////
//
//  class Expression
//   This class allows the user to parse a floating point expression
// and compute the result
//
////////////////////////////////////////////////////////////////////////

public class Expression
{
   // parser expression components
   private float[] floats=null;
   /**
    * Operand indices into floats, read in groups per directive; parsexp lowers each by one so they
    * index floats directly.
    */
   private int[] ipoint=null;
   private String[] directives = null;
   private String[] variables = null;

/**
 * Sequentially transfer values from a list to the available
 *  variables discovered at parse time.
 */
public Float interpexp(float[] values)
  {
   int d,i,j,k;
   float temp1;
   k=0;

   // The first variables.length slots of floats take the caller's values in order, so values needs
   // at least that many entries and parsexp must have run first.
   for(j=0;j<variables.length;j++)
     {
       floats[j]=values[j];
     }

   // k walks ipoint: binary operators use three slots (left, right, result), single-argument
   // functions use two (argument, result).
   for(d=0;d<directives.length;d++)
     {
      if (directives[d].equals( "+"))
        {
         floats[ipoint[k+2]]=floats[ipoint[k]] + floats[ipoint[k+1]];
         k=k+3;
        }
      else if (directives[d].equals( "*"))
        {
         floats[ipoint[k+2]]=floats[ipoint[k]] * floats[ipoint[k+1]];
         k=k+3;
        }
      else if (directives[d].equals( "-"))
        {
         floats[ipoint[k+2]]=floats[ipoint[k]] - floats[ipoint[k+1]];
         k=k+3;
        }
      else if (directives[d].equals("/"))
        {
         // A zero divisor makes the whole evaluation return null instead of producing an infinity.
         if (floats[ipoint[k+1]] != 0.0F)
            {
              floats[ipoint[k+2]]=floats[ipoint[k]] / floats[ipoint[k+1]];
              k=k+3;
            }
           else
            {
//              Interpreter: Divide by zero
               return (null);
            }
        }
      else if (directives[d].equals("**")) // exponent
        {
           floats[ipoint[k+2]]=(float)Math.pow(
               floats[ipoint[k]],floats[ipoint[k+1]]);
           k=k+3;
        }
      else if (directives[d].equals("ATAN2")) // arctangent
       {
         // This is atan of the quotient, so the result stays within -pi/2..pi/2; a zero divisor
         // with a nonzero dividend gives an infinite quotient and so +-pi/2.
         floats[ipoint[k+2]]=(float)Math.atan(
           floats[ipoint[k]]/floats[ipoint[k+1]]);
         k=k+3;
       }
      else if (directives[d].equals("SIN")) // sine
       {
         floats[ipoint[k+1]]=(float)Math.sin(floats[ipoint[k]]);
         k=k+2;
       }
      else if (directives[d].equals("COS")) // cosine
       {
        floats[ipoint[k+1]]=(float)Math.cos(floats[ipoint[k]]);
        k=k+2;
       }
      else if (directives[d].equals("TAN")) // tangent
       {
        floats[ipoint[k+1]]=(float)Math.tan(floats[ipoint[k]]);
        k=k+2;
       }
      else if (directives[d].equals("LOG")) // natural log
       {
         floats[ipoint[k+1]]=(float)Math.log(floats[ipoint[k]]);
         k=k+2;
       }
      else if (directives[d].equals("LOG10")) // common log
       {
         floats[ipoint[k+1]]=(float)Math.log10(floats[ipoint[k]]);
         k=k+2;
       }
      else if (directives[d].equals("AMOD")) // remainder of the first by the second
       {
         floats[ipoint[k+2]]=floats[ipoint[k]] % floats[ipoint[k+1]];
         k=k+3;
       }
      else if (directives[d].equals("ATAN")) // arctangent
       {
        floats[ipoint[k+1]]=(float)Math.atan(floats[ipoint[k]]);
        k=k+2;
       }
      else if (directives[d].equals("ABS")) // absolute value
       {
        floats[ipoint[k+1]]=Math.abs(floats[ipoint[k]]);
        k=k+2;
       }
      else if (directives[d].equals("SQRT")) // Square root function
       {
        floats[ipoint[k+1]]=(float)Math.sqrt(floats[ipoint[k]]);
        k=k+2;
       }
      else if (directives[d].equals("EXP")) // exponent
       {
        floats[ipoint[k+1]]=(float)Math.exp(floats[ipoint[k]]);
        k=k+2;
       }
      else if (directives[d].equals("AINT")) // integer function
       {
        // Truncates toward zero: -2.7 gives -2.0 and 2.7 gives 2.0.
        if (floats[ipoint[k]]<0.0F)
           floats[ipoint[k+1]]=-(float)Math.floor(-floats[ipoint[k]]);
          else
             floats[ipoint[k+1]]=(float)Math.floor(floats[ipoint[k]]);
           k=k+2;
       }
      else if (directives[d].equals("AMIN")) // min function
       {
        // Slot k holds the count n, slots k+1..k+n the operands and slot k+n+1 the result, so k
        // moves on by n+2; with n=3 the result is at k+4 and k grows by 5.
        i=Math.round(floats[ipoint[k]]);
        temp1=floats[ipoint[k+1]];
        for(j=2;j<=i;j++)
          temp1=Math.min(temp1,floats[ipoint[k+j]]);
        floats[ipoint[k+j]]=temp1;
          k=k+i+2;
       }
      else if (directives[d].equals("AMAX")) // max function
       {
        i=Math.round(floats[ipoint[k]]);
        temp1=floats[ipoint[k+1]];
        for(j=2;j<=i;j++)
          temp1=Math.max(temp1,floats[ipoint[k+j]]);
        floats[ipoint[k+j]]=temp1;
        k=k+i+2;
       }
      else
       {
        // cannot be recognized, Interpreter: Directive recognition error
         return(null);
       }
       }
   // The value of the last index in ipoint is the answer; null above signals an evaluation error.
   return( new Float(floats[ipoint[ipoint.length -1]]));
  }

/**
 * Return an array of all variables names
  to the calling program.
 */
public String[] getNames()
  {
   // Returns the internal array itself, in the order interpexp expects its values.
   return (variables);
  }


/**
 Build the arrays used by the interpreter
Parsing definition:
*
*  + add
*  / divide
*  * multiply
*  - minus
*  ( enclose subexpression
*  ** exponent
*
*  FUNCTIONS
*   SIN sine
*   COS cosine
*   LOG natural log
*   ATAN2 arctangent of the quotient of two values
*   ABS absolute value
*   SQRT square root
*   EXP natural exponent
*   After these operators comes a special array to process
*  a list of pairs of ipoint to perform the
*  function.
*   AMIN min(n; i1,i2,...in)
*   AMAX max(n; i1,i2,...in)
*   AINT  throw away floor
*
*  Now, reduce the definitions to a list of
*   1. individual operator
*   2. unique operands, floats[?]
 @param tinput User entered floating point expression.
*/
public void parsexp(String tinput) throws BadExpression
  {
    // Fields are assigned only after parse returns, so a BadExpression leaves the earlier
    // expression in place.
    parsexp parse=new parsexp();
    parse.parse(tinput);
    floats=parse.getFloats();
    ipoint=parse.getInts();
    for(int j=0;j<ipoint.length;j++) ipoint[j]--;
    directives=parse.getDirectives();
    variables=parse.getVariables();
  }
}
