/*
 * Tests Expression's parse-then-evaluate cycle. eval parses a text, fills the values in the order
 * getNames reports the variables, and calls interpexp. The tests cover precedence and grouping,
 * FORTRAN-style functions, a null result for a zero divisor, and the messages parsexp throws on
 * bad syntax.
 */
package REUSER;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.Test;

class ExpressionTest
{
   /** Parses text and evaluates it with the named values, in the order getNames gives. */
   static Float eval(String text, Map<String, Float> values) throws BadExpression
   {
      Expression e = new Expression();
      e.parsexp(text);
      String[] names = e.getNames();
      float[] v = new float[names.length];
      // Unboxing values.get throws a NullPointerException for a name missing from the map.
      for (int i = 0; i < names.length; i++) v[i] = values.get(names[i]);
      return e.interpexp(v);
   }

   @Test
   void evaluatesVariablesWithPrecedence() throws BadExpression
   {
      Map<String, Float> v = Map.of("A", 2f, "B", 3f, "C", 4f);
      assertEquals(14f, eval("A+B*C", v));
      assertEquals(-0.25f, eval("(A-B)/C", v));
      // Right grouping gives 2**(3**2) = 2**9 = 512, where left grouping would give (2**3)**2 =
      // 64.
      assertEquals(512f, eval("A**B**A", v), "** groups to the right");
      // With the sign on its factor, (-2)**2 = 4 rather than -(2**2) = -4.
      assertEquals(4f, eval("-A**2", v), "a unary sign binds to its factor");
      assertEquals(-5f, eval("A-B-C", v), "- groups to the left");
      assertEquals(7.5f, eval("1.5E1/A", v));
   }

   @Test
   void evaluatesFunctions() throws BadExpression
   {
      Map<String, Float> v = Map.of("A", 100f, "B", -7f, "C", 3f, "X", -2.7f);
      assertEquals(2f, eval("LOG10(A)", v));
      // -7 - 3*trunc(-7/3) = -7 - 3*(-2) = -1.
      assertEquals(-1f, eval("AMOD(B,C)", v), "FORTRAN's remainder takes the first's sign");
      // C+C+1 = 7 and 7 mod 3 = 1. The lower-case function name is accepted too.
      assertEquals(1f, eval("amod(C+C+1,C)", v));
      assertEquals(-7f, eval("AMIN(A,B,C)", v));
      assertEquals(100f, eval("AMAX(C,A)", v));
      // AINT cuts toward zero, so -2.7 gives -2, not -3.
      assertEquals(-2f, eval("AINT(X)", v));
      assertEquals(10f, eval("SQRT(A)", v));
      assertEquals(7f, eval("ABS(B)", v));
      assertEquals(1f, eval("EXP(LOG(C))/C", v), 1e-6f);
      assertEquals(1f, eval("SIN(C)**2+COS(C)**2", v), 1e-6f);
      assertEquals((float) Math.atan(-7f / 3f), eval("ATAN2(B,C)", v));
   }

   @Test
   void zeroDivisorGivesNull() throws BadExpression
   {
      assertNull(eval("A/B", Map.of("A", 1f, "B", 0f)));
   }

   @Test
   void syntaxErrorsThrowParsexpsMessage() throws BadExpression
   {
      Expression e = new Expression();
      e.parsexp("A*2");
      assertTrue(assertThrows(BadExpression.class, () -> e.parsexp("A+")).getMessage()
         .startsWith("Unexpected terminator encountered."));
      assertEquals("Mismatch parentheses, trailing parenthesis missing.",
         assertThrows(BadExpression.class, () -> e.parsexp("(A+B")).getMessage());
      assertTrue(assertThrows(BadExpression.class, () -> e.parsexp("A+B)")).getMessage()
         .startsWith("Parsing terminated before the end of the line."));
      assertTrue(assertThrows(BadExpression.class, () -> e.parsexp("A#B")).getMessage()
         .startsWith("Invalid character parsed."));
      assertTrue(assertThrows(BadExpression.class, () -> e.parsexp("ATAN2(A,B,C)")).getMessage()
         .contains("more arguments"));
      // The last good parse, A*2, is evaluated with A = 3 and gives 6.
      assertEquals(6f, e.interpexp(new float[] {3}), "a failed parse keeps the last expression");
   }
}
