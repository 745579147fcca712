/*
 * Converts statistical extensions between two-character names, descriptions and numeric codes, all
 * held in one shared table. A code is a row index plus 2, and 0 means no extension has been set.
 * setExtension and setCode store the code, and getExtension and getDescription look the code back
 * up in the table.
 */
package REUSER.PAM;

/**
 * This object implements an code for the Pamstat program
 */

public class StatisticalExtension {
	
	/**
	 * Row order sets the codes: row i has code i+2, so "MN" is 2 and "RC", the 25th row, is 26.
	 * Inserting or reordering rows changes every code after that point.
	 */
	private static String extensions[][] = { {"MN","Minimum"},
      										{"MX","Maximum"},
      										{"RN","Range"},
											{"SD","Standard deviation"},
											{"CV","Coefficient of variance"},
											{"ST","Start time"},
											{"EN","End time"},
											{"TN","Time of minimum"},
											{"TX","Time of maximum"},
											{"C1","Slope of linear regression"},
											{"C0","Intercept of linear regression"},
											{"IV","Initial value"},
											{"FV","Final value"},
											{"DL","Delta (Final - initial)"},
											{"IN","Integral - Newton"},
											{"IT","Integral - trapezoidal"},
                                          	{"RS","R-squared"},
                                           	{"E0","Standard error esimate"},
                                          	{"E1","Standard error estimate of slope"},
                                          	{"RA","Sample rate (HZ)"},
                                          	{"NM","Number of samples"},
                                          	{"XE"," "},
                                          	{"RX"," "},
                                          	{"SE","Student_t"},
                                          	{"RC","Requested confidence"}
	};
	// Instance variables
	
	/** The extension code */
	private short extension;
	
	/** Public constructor */
	public StatisticalExtension() {
		extension=0;
	}
	
	/** setCode sets the extension from a valid code */
	public void setCode(int cd) throws InvalidExtension {
		// Accepts 2 through extensions.length+1, which is 2..26 here, so the unset value 0 cannot
		// be set this way.
		if ((cd<2)||(cd>extensions.length+1)) {
			throw new InvalidExtension("Extension out of range");
		}
		extension=(short)cd;
	}
	
	/** getCode returns the validated code */
	public int getCode() {
		return extension;
	}
	
	/** getExtensionNames returns an array of acceptable extension names */
	public static String[] getExtensionNames() {
		String[] names;
		names=new String[extensions.length];
		for (int i=0;i<names.length;i++) {
			names[i]=extensions[i][0];
		}
		return names;
	}
	
	/** getExtension returns the PAM-style two-character extension */
	public String getExtension() {
		if (extension==0) {
			return "  ";
		}
		if ((extension<2)||(extension>extensions.length+1)) {
			return "xx";
		}
		// Subtracting 2 turns the code back into a row index, so code 5 gives row 3, "SD".
		return extensions[extension-2][0];
	}
	
	/** getDescription returns the PAM-style description of this extension */
	public String getDescription() {
		if (extension==0) {
			return " ";
		}
		if ((extension<2)||(extension>extensions.length+1)) {
			return extension+"";
		}
		return extensions[extension-2][1];
	}
	
	/** setExtension */
	public void setExtension(String newExt) throws InvalidExtension {
		int i;
		// Upper-casing makes the match case-insensitive against the table's upper-case names.
		newExt=newExt.toUpperCase();
		for (i=0;i<extensions.length;i++) {
			if (newExt.equals(extensions[i][0])) {
				break;
			}
		}
		// The loop leaves i equal to extensions.length only when no name matched.
		if (i<extensions.length) {
			extension=(short)(i+2);
		} else {
			throw new InvalidExtension("Extension out of range");
		}
	}
}
