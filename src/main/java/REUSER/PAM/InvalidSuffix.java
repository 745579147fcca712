/*
 * Checked exception that keeps its explanation in a public field, not in the exception message.
 */
package REUSER.PAM;

public class InvalidSuffix extends Exception {
   public String explanation;  
   public InvalidSuffix() {
     super();
   }
   public InvalidSuffix(String explanation) {
     super();
     this.explanation = explanation;
   }
}
