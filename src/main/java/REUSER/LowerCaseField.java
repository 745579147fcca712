/*
 * Text field that turns every character inserted through its document into lower case, so both
 * typed and pasted text are stored already converted.
 */
package REUSER;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class LowerCaseField extends JTextField 
{

    public LowerCaseField(int n)
    {
	super (n);
    }

    protected  Document createDefaultModel()
    {
	return new LowerCaseDocument();

    }      

    static class LowerCaseDocument extends PlainDocument
    {
    	public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
    	{
	    // A null insert is ignored instead of reaching the converter.
	    if (str == null) {
		return;
	    }
	    char[] upper = str.toCharArray();
	    for (int i = 0; i < upper.length; i++) {
		upper[i] = Character.toLowerCase(upper[i]);
	    }
	    super.insertString(offs, new String(upper), a);
	}
    }
}
