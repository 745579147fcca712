package REUSER.PAM;

/**
 * This object implements a suffix for the Pamstat program
 */

public class Suffix {

   static public boolean CHANNEL=true;
   static public boolean PARAMETER=false;

   /**
    * A code is the position plus 1, so L is 1 and F is 9, and 0 means no suffix.
    * Parameter.setDatacode() repeats this order in its own table.
    */
   private static String suffixes[] = {
      "L",
      "R",
      "RF",
      "RR",
      "LF",
      "LR",
      "RM",
      "LM",
      "F",
   };
   // Instance variables

   /** The suffix code */
   private byte suffix;

   /** The suffix type */
   private boolean channel_suffix;

   /** Public constructor */
   public Suffix() {
      suffix=0;
      channel_suffix=CHANNEL;
   }

   /** setCode sets the suffix from a valid code */
   public void setCode(int cd) throws InvalidSuffix {
      // A channel suffix allows 0 to 99 and a parameter suffix 0 to 9. 99 still fits in the byte
      // field.
      if ((cd<0) || (cd>99 && channel_suffix) || (cd>9 && !channel_suffix)) {
         throw new InvalidSuffix("Suffix out of range");
      }
      suffix=(byte)cd;
   }

   /** getCode returns the validated code */
   public int getCode() {
      return suffix;
   }

   public void setChannel(boolean channel) {
      this.channel_suffix=channel;
   }

   public boolean isChannel() {
      return channel_suffix;
   }

   /** getSuffixNames returns an array of acceptable suffix names */
   public static String[] getSuffixNames() {
      return suffixes;
   }

   /** getSuffix returns the PAM-style two-character suffix */
   public String getSuffix() {
      if (suffix<0) {
         return "xx";
      }
      if (suffix==0) {
         return "  ";
      }
      // Codes 1 to 9 print as names and 10 to 99 as digits, e.g. 12 becomes "12".
      if (suffix<=suffixes.length) {
         return suffixes[suffix-1];
      }
      return (String.valueOf(suffix)).trim();
   }

   /** setSuffix sets the suffix from its name or its number */
   public void setSuffix(String newSuffix) throws InvalidSuffix {
      int i;
      String upSuffix=newSuffix.toUpperCase();
      for (i=0;i<suffixes.length;i++) {
         if (upSuffix.equals(suffixes[i])) {
            break;
         }
      }
      // Names are tried first. Otherwise the text must parse as a number accepted by setCode(), so
      // numeric input such as "3" ends up as RF. Any failure becomes InvalidSuffix carrying the
      // original text.
      if (i<suffixes.length) {
         suffix=(byte)(i+1);
      } else {
         try {
            i=Integer.parseInt(upSuffix);
            setCode(i);
         } catch (Exception e) {
            throw new InvalidSuffix("Bad suffix: "+newSuffix);
         }
      }
   }
}
