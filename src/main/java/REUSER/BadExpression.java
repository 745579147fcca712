package REUSER;

////////////////////////////////////////////////////////////////////
//
// This class is for error handling in the floating point
// expression parser
//
public class BadExpression extends Exception
{
  /**
   * Private so every BadExpression is built with a message.
   */
  private BadExpression(){}

  /**
  handler for errors associated with expressions
 */
  public BadExpression(String message)
   {
    super(message);
   }

}
