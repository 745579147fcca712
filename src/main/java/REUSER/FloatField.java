package REUSER;

import java.awt.Color;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * A FloatField is a text field limited to the input of
 * floating point values (standard Java floats). It includes
 * the ability to verify that the entry is a floating point
 * number
 * (using Float.valueOf(String s)),
 * and optionally verifying that
 * the floating point number is in a specified range.  FloatField
 * can also distinguish between required fields (those which should
 * not have missing values) and fields for which missing or invalid
 * values are acceptable
 */
public class FloatField extends JTextField
{
   /**
    * Remembers that the red error foreground is showing, so the normal colour is restored only
    * once a valid value follows.
    */
   boolean error_color_on   = false;
   Float value;

 /**
  * Specify whether pressing enter or moving focus out of the field constitutes
  * a legal action. It is possible, for example, to have a default value of zero, without
  * forcing the purposeful entry of such a value.  To prohibit such entries, use
  * required=true;
 */
  public void setRequired(boolean Required){required=Required;}

  /**
   * Return the current value of required..
 */
  public boolean isRequired(){return required;}

  /**
   * Default Constructor. The field starts without a value.
  @see #FloatField(Float f)
 */
  public FloatField() {this(null);}

  /**
   * Alternate Constructor
   * A standard float value, indicates a default value.
   * @see #FloatField(float f)
 */
  public FloatField(float f){this(new Float(f));}


  /**
   * Primary Constructor. A FloatField is a text field limited to the input of
   * floating point values (standard Java floats). It includes the ability to verify that
   * the entry is a floating point number (using Float.valueOf(String s)),
   * and optionally verifying that the floating point number is
   * in a specified range.
   * The value of a FloatField is a Float object, which may
   * be null.
   @see #FloatField() Starts without a value.
   */
  public FloatField(Float f)
  {
    // Ten columns wide.
    super(10);
    text_color=getForeground();
    setFloat(f);
  }

  boolean required = false;
  Color text_color;

  // Optional limits for acceptable values
  Float rangeLow,rangeHigh;

  /**
   * Returns the highest acceptable float value, or null if
   * there is no such limit.
  */
  public Float getRangeHigh() {return rangeHigh;}

  /**
   * Sets the highest acceptable float value
  */
  public void setRangeHigh(float f)
  {
    // Equal limits are allowed; a high below the current low ends the whole process with status 7.
    if (rangeLow!=null && f<rangeLow)
    {
      System.out.println("setRangeHigh: high less than low");
      System.exit(7);
    }
    rangeHigh=new Float(f);
  }

  /**
   * Returns the lowest acceptable float value, or null if
   * there is no such limit.
  */
  public Float getRangeLow() {return rangeLow; }

  /**
   * Sets the lowest acceptable float value
  */
  public void setRangeLow(float f)
  {
    // Same rule as setRangeHigh: a low above the current high exits with status 7.
    if (rangeHigh!=null && f>rangeHigh)
    {
      System.out.println("setRangeLow: low greater than high");
      System.exit(7);
    }
    rangeLow=new Float(f);
  }

/** This does no checking of ranges for valid values.
  It is used internally.
 */
  public void setFloat(Float value)
  {
    // A null value shows a single space, which isValid trims to empty.
    if (value!=null)
     setText(value.toString());
    else
     setText(" ");
    // Stored without any range check.
    this.value=value;
  }

/**
   Gets the Float value in this field. Returns a null
   object if no value has been set; in general you should
   call isValid() first to find out whether the field
   contains a valid value.
*/
  public Float getFloat()
  {return value;}

/**
   Returns true if the contents of this FloatField
   represent a "valid" value. The value is determined to be
   valid if it is either empty (and not required), or the value corresponds to
   float identified by the parseFloat method, and within any
   user defined ranges for this field.
 * @see FloatField#setRangeLow
 * @see FloatField#setRangeHigh
*/
  public boolean isValid()
  {
    boolean error=false;
    String work;
    float rvalue;

    // This overrides Component.isValid, which the JTextField constructor calls before the
    // document exists and AWT's layout calls while it holds the tree lock: both get AWT's answer.
    if (getDocument()==null || Thread.holdsLock(getTreeLock())) return super.isValid();
    // Surrounding whitespace is ignored.
    work=getText().trim();
    // check for an empty field
    if (work.equals(""))
     {
      // An empty optional field is valid and keeps the previous value.
      if (!isRequired()) 
        return true;
      else
        {
           processError("You MUST enter a value.");
           return false;
        }
     }

    // check for parse error
    try
     {
       // Float.valueOf also accepts forms such as "1e3", "NaN" and "Infinity"; NaN passes every
       // range check because its comparisons are always false.
       rvalue = Float.valueOf(work).floatValue();
     }
    catch (NumberFormatException ee)
     {
       setForeground(Color.red);
       error=true;
       error_color_on = true;
       repaint();
       processError("Please enter a valid floating point number.");
       return false;
     }

     // check ranges
     String range_error=null;
     // Both limits are inclusive: with limits 0 and 10, 10 passes and 10.5 fails.
     if (rangeLow!=null && rangeHigh!=null)
      {
        if (rvalue<rangeLow.floatValue() || rvalue>rangeHigh.floatValue())
         {
            range_error = "Value must be between " + rangeLow + " and " + rangeHigh;
            error=true;
         }
      }
     else if (rangeLow!=null)
      {
        if (rvalue<rangeLow.floatValue())
         {
            range_error = "Value must be >=  " + rangeLow;
            error=true;
         }
      }
      else if (rangeHigh!=null)
       {
         if (rvalue>rangeHigh.floatValue())
          {
            range_error = "Value must be <= " + rangeHigh;
            error=true;
          }
       }

    // report any range errors.
     if (range_error!=null)
      {
        processError(range_error);
        error=true;
      }
     
    // if no errors, turn off error color if necessary
     if (!error)
      {
        if (error_color_on)
        {
         setForeground(text_color);
         error_color_on = false;
         repaint();
        }
      }
    // value is updated even when out of range, so getFloat returns the rejected number after
    // isValid answers false.
    value = new Float(rvalue);

    if (error) return false;
    return true;
  }

   /**
    * Marks the field red and shows the message in a modal dialog.
    */
   private void processError(String message)
    {
        setForeground(Color.red);
        error_color_on = true;
        repaint();
        JOptionPane.showMessageDialog(this,message);
        // Focus is requested after the current event finishes, so the field gets it back once the
        // dialog is dismissed.
        SwingUtilities.invokeLater(new Runnable()
          {
            public void run() { FloatField.this.requestFocus();}
          });
    }
}
