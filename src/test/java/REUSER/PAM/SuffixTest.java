/*
 * Checks the name-to-code mapping of Suffix and StatisticalExtension in both directions. It also
 * checks that unknown names and out-of-range codes throw their own exceptions.
 */
package REUSER.PAM;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SuffixTest
{
   @Test
   void suffixNamesAndCodes() throws Exception
   {
      Suffix s = new Suffix();
      // Names are matched regardless of case; a numeric suffix such as "12" is kept as written.
      s.setSuffix("rf");
      assertEquals(3, s.getCode());
      s.setSuffix("12");
      assertEquals("12", s.getSuffix());
      s.setCode(9);
      assertEquals("F", s.getSuffix());
      assertEquals("Bad suffix: XX", assertThrows(InvalidSuffix.class, () -> s.setSuffix("XX")).explanation);
      assertThrows(InvalidSuffix.class, () -> s.setCode(100));
      // setChannel(false) switches to the parameter rules, under which a two-digit suffix is
      // refused.
      s.setChannel(false);
      assertThrows(InvalidSuffix.class, () -> s.setSuffix("12"), "parameter suffixes stop at 9");
   }

   @Test
   void extensionNamesAndCodes() throws Exception
   {
      StatisticalExtension e = new StatisticalExtension();
      e.setExtension("mx");
      assertEquals(3, e.getCode());
      assertEquals("Maximum", e.getDescription());
      e.setCode(26);
      assertEquals("RC", e.getExtension());
      // Extension codes run from 2 to 26 inclusive, since 1 and 27 both throw, which accounts for
      // the 25 names below.
      assertThrows(InvalidExtension.class, () -> e.setCode(1));
      assertThrows(InvalidExtension.class, () -> e.setCode(27));
      assertThrows(InvalidExtension.class, () -> e.setExtension("ZZ"));
      assertEquals(25, StatisticalExtension.getExtensionNames().length);
   }
}
