/*
 * Checked exception for an unusable statistical extension, with optional explanation text.
 */
package REUSER.PAM;

public class InvalidExtension extends Exception {

    public String explanation;

    public InvalidExtension() { }
    public InvalidExtension(String explanation) { this.explanation = explanation; }
}
