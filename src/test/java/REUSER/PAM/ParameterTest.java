/*
 * Tests Parameter, which pairs a keyword with an optional @suffix. It covers encoding a parameter
 * string into a datacode and back, status codes, unit checks, keyword search, and rebuilding a
 * testid's parameter list at a datapoint from rows that add, change and delete datacodes.
 */
package REUSER.PAM;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class ParameterTest
{
   Parameter parameter()
   {
      Pam.db();
      return new Parameter();
   }

   @Test
   void setParameterAddsTheSuffixAwayFromZero()
   {
      Parameter p = parameter();
      assertEquals(Parameter.VALID, p.setParameter("gain"));
      // A bare keyword gives its code, 1230 for GAIN; suffix RF (code 3) then makes 1233.
      assertEquals(1230, p.getDatacode());
      assertEquals(Parameter.VALID, p.setParameter("GAIN@RF"));
      assertEquals(1233, p.getDatacode());
      assertEquals(Parameter.VALID, p.setParameter(" depth@rf "));
      // DEPTH's code is negative, -4500 by these numbers, so the suffix is subtracted to move away
      // from zero: -4500 - 3 = -4503.
      assertEquals(-4503, p.getDatacode());
      assertEquals("DEPTH@RF", p.getParameter());
      // An "@" with nothing after it is a bad suffix, not a bare keyword.
      assertEquals(Parameter.BAD_SUFFIX, p.setParameter("GAIN@"));
      assertEquals("Invalid suffix specified with keyword", p.getStatusMessage());
      assertEquals(Parameter.NOT_LOCATED, p.setParameter("NOPE"));
      assertEquals("INVALID", p.toString());
   }

   @Test
   void setDatacodeSplitsOffTheSuffixButNotFromSpecialCodes()
   {
      Parameter p = parameter();
      assertEquals(Parameter.VALID, p.setDatacode(1233));
      assertEquals("GAIN@RF", p.getParameter());
      assertEquals(Parameter.VALID, p.setDatacode(-4512));
      assertEquals("DEPTH@12", p.getParameter(), "a negative code carries two suffix digits");
      assertEquals(Parameter.VALID, p.setDatacode(2343));
      assertEquals("OFFSET@3", p.getParameter(), "format N writes the suffix as a number");
      // 8005 comes back as FLAG with no suffix: a special code is read whole instead of being
      // split into keyword and suffix digits.
      assertEquals(Parameter.VALID, p.setDatacode(8005));
      assertEquals("FLAG", p.getParameter());
      assertEquals(Parameter.NOT_LOCATED, p.setDatacode(7777));
      // A code that is not found leaves the datacode at -2.
      assertEquals(-2, p.getDatacode());
      assertNull(p.getParameter());
   }

   @Test
   void unitsMustSuitTheKeyword()
   {
      Parameter p = parameter();
      p.setParameter("DEPTH");
      assertFalse(p.setUnits(Pam.units("DEGF")));
      assertTrue(p.setUnits(Pam.units("FT")));
      assertEquals("DEPTH(FT)", p.toString());
   }

   @Test
   void searchAndGetParametersReplayingAddsAndDeletes() throws Exception
   {
      Pam.db();
      // "e" matches DEPTH and OFFSET but not GAIN, and the results are sorted.
      assertEquals(List.of("DEPTH", "OFFSET"), Parameter.search("e"));
      // The columns are testid, datapoint, datacode, action and date. Datapoint 1 adds GAIN,
      // DEPTH@RF and 7770; datapoint 2 adds OFFSET@3; datapoint 3 deletes GAIN; datapoint 4
      // changes 2343 and adds FLAG; datapoint 9 adds GAIN@RF.
      Pam.sql("insert into pam_parameters values (1, 1, 1230, 'A', date '2020-01-01')",
         "insert into pam_parameters values (1, 1, -4503, 'A', date '2020-01-01')",
         "insert into pam_parameters values (1, 1, 7770, 'A', date '2020-01-01')",
         "insert into pam_parameters values (1, 2, 2343, 'A', date '2020-01-01')",
         "insert into pam_parameters values (1, 3, 1230, 'D', date '2020-01-01')",
         "insert into pam_parameters values (1, 4, 2343, 'C', date '2020-01-01')",
         "insert into pam_parameters values (1, 4, 8005, 'A', date '2020-01-01')",
         "insert into pam_parameters values (1, 9, 1233, 'A', date '2020-01-01')");
      // At datapoint 1, 7770 has no keyword and is left out, leaving the two named parameters in
      // sorted order.
      assertArrayEquals(new String[] {"DEPTH@RF", "GAIN"}, Parameter.getParameters(1, 1));
      // By datapoint 5, GAIN is deleted, the C row leaves OFFSET@3 in place and FLAG is added; the
      // datapoint 9 row lies beyond 5 and is ignored.
      assertArrayEquals(new String[] {"DEPTH@RF", "FLAG", "OFFSET@3"}, Parameter.getParameters(1, 5));
      // A testid with no rows gives an empty array.
      assertArrayEquals(new String[0], Parameter.getParameters(2, 5));
   }
}
