/*
 * Tests UnitsOfMeasure. It covers lookup by keyword or by code, compatibility within a measurement
 * type, and conversion between compatible units. It also covers the lists of measurement types
 * with their units and default units, and the two-list picker dialog. keywords() reduces a units
 * array to its keyword strings so the arrays can be compared.
 */
package REUSER.PAM;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Dimension;
import java.awt.Frame;
import java.util.Arrays;
import java.util.concurrent.CompletableFuture;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

import REUSER.Gui;

class UnitsOfMeasureTest
{
   static String[] keywords(UnitsOfMeasure[] units)
   {
      return Arrays.stream(units).map(UnitsOfMeasure::getKeyword).toArray(String[]::new);
   }

   @Test
   void setsByCodeOrKeyword()
   {
      UnitsOfMeasure u = Pam.units("fahr");
      // FAHR and DEGF share code 302: setting by keyword keeps the keyword given, while setCode
      // returns the preference 1 keyword, DEGF.
      assertEquals(302, u.getCode());
      assertEquals("FAHR", u.getKeyword());
      assertEquals("DEGF", u.setCode(302), "a code gives its preference 1 keyword");
      assertEquals("Degrees Fahrenheit", u.getDescription());
      assertEquals(3, u.getTypeCode());
      // An unknown code returns null and leaves the object invalid, which toString shows.
      assertNull(u.setCode(999));
      assertEquals("INVALID", u.toString());
      // An unknown keyword returns -2 and resets the type code to -1.
      assertEquals(-2, u.setKeyword("bogus"));
      assertEquals(-1, u.getTypeCode());
   }

   @Test
   void compatibleUnitsShareAGroupAndConvert()
   {
      UnitsOfMeasure degf = Pam.units("DEGF"), degc = Pam.units("DEGC"), ft = Pam.units("FT"),
         count = Pam.units("COUNT"), none = Pam.units("NONE"), khz = Pam.units("KHZ"), hz = Pam.units("HZ");
      assertTrue(degf.compatable(degc));
      assertFalse(degf.compatable(ft));
      assertTrue(count.compatable(none), "the miscellaneous units go together");
      assertFalse(none.compatable(ft));
      // 212 °F in Celsius is (212 - 32) × 5 / 9 = 100; the tolerance absorbs float rounding.
      assertEquals(100f, degf.convert(degc, 212f), 1e-3f);
      // Within frequency, 2.5 kHz converts to 2500 Hz exactly.
      assertEquals(2500f, khz.convert(hz, 2.5f));
      // Temperature and the miscellaneous units are not compatible, so the value passes through
      // unchanged.
      assertEquals(7f, degf.convert(count, 7f), "miscellaneous units are not converted");
   }

   @Test
   void listsMeasurementTypesAndTheirUnits()
   {
      Pam.db();
      assertArrayEquals(new String[] {"Temperature", "Length", "Time", "Frequency", "Miscellaneous", "All units"},
         UnitsOfMeasure.getMeasurementTypes());
      // The codes line up with the names above, as the calls with 3, 13 and 14 bear out; 14, "All
      // units", holds all ten units in the test rows.
      assertArrayEquals(new int[] {3, 4, 7, 12, 13, 14}, UnitsOfMeasure.getMeasurementCodes());
      assertArrayEquals(new String[] {"DEGC", "DEGF", "FAHR"}, keywords(UnitsOfMeasure.getTypeUnits(3)));
      assertArrayEquals(new String[] {"COUNT", "NONE"}, keywords(UnitsOfMeasure.getTypeUnits(13)));
      assertEquals(10, UnitsOfMeasure.getTypeUnits(14).length);
      assertEquals(13, Pam.units("COUNT").getTypeCode());
      // Only KHZ is marked as a default for frequency; length has no default and gives an empty
      // array, not null.
      assertArrayEquals(new String[] {"KHZ"}, keywords(UnitsOfMeasure.getDefaultTypeUnits(12)));
      assertEquals(0, UnitsOfMeasure.getDefaultTypeUnits(4).length);
   }

   @Test
   void dialogPicksATypeThenItsUnits() throws Exception
   {
      Pam.db();
      UnitsOfMeasureDialog d = new UnitsOfMeasureDialog(new Frame());
      JList<?> types = Gui.all(d, JList.class).get(0), units = Gui.all(d, JList.class).get(1);
      // The units list stays disabled until a type is picked.
      assertFalse(units.isEnabled());
      Dimension[] shown = new Dimension[2];
      CompletableFuture<Void> user = Gui.when(UnitsOfMeasureDialog.class, null, u -> {
         shown[0] = u.getPreferredSize();
         shown[1] = u.getSize();
         // Type index 0 is Temperature, whose units are DEGC, DEGF and FAHR, so units index 1 is
         // DEGF.
         types.setSelectedIndex(0);
         units.setSelectedIndex(1);
         Gui.click(u, "Exit");
      });
      d.setVisible(true);
      user.get();
      // Equal preferred and actual sizes show that the dialog packed itself before showing.
      assertEquals(shown[0], shown[1], "the dialog packs itself");
      assertEquals("DEGF", d.getUnitsOfMeasure().getKeyword());
   }
}
