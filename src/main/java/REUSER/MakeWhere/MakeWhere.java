package REUSER.MakeWhere;

import REUSER.HelpDisplay;
import REUSER.LowerCaseField;
import REUSER.UpperCaseField;
import REUSER.reuser;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

//***************************************************************************
//
// A class to construct the where clause for a SQL statement.  It does not
// have any access to the database, but can be used for any database.  The where
// clause is produced by the method getQuery().
//
// Before getQuery() can be used the user should perform several steps
//    1) Construct a MakeWhere object.  The constructor is
//          MakeWhere ( <parent frame>, <array of field names>, 
//                     <array of field types>, <array of field descriptions>, 
//                     <array of case handlings> )
//       The MakeWhere object is a panel that can be placed in some other
//       container.
//    2) For each field over which the user wishes to search, 
//          a) the user should select the field
//          b) the user should enter the appropriate search criteria 
//             (<comparison criteria> is the general case.)
//          c) the user should add the search criteria to the query (<add range> etc.)
//       Any criteria the user entered can be undone using the buttons which
//       are part of the MakeWhere UI.
//    3) Once the search criteria are set the user can get the SQL query with
//          <MakeWhereObject>.getQuery()
// At any time the user can see the SQL query by clicking on the "Show SQL" button.
//
//***************************************************************************
public class MakeWhere extends JPanel implements ActionListener {

  /**
   * Kept in the same order as the names passed to the constructor, so a fieldCombo index is also
   * an index into this array.
   */
  private DatabaseField[] fields;
  
  /**
   * Holds each field name that has conditions, followed by that field's operations, each indented
   * by five spaces. removeCriteria depends on this layout.
   */
  private DefaultListModel conditionModel;
  private JList            conditionList;

  private JComboBox comparisonCombo;
  private JComboBox containCombo;
  private JComboBox patternCombo;
  private JButton   containButton;
  private JButton   patternButton;
  private JFrame    jf;
  private JLabel    containLabel;
  private JLabel    patternLabel;
  private JTextField fieldType;
  private JTextField comparisonField;
  private JTextField rangeField1;
  private JTextField rangeField2;
  private JTextField containField;
  private JTextField patternField;
  private JComboBox  fieldCombo;

  /**
   * Index into fields of the field chosen in fieldCombo. It starts at 0.
   */
  private int        selectedField;
  
  private static final String   searchFieldRangeLabel = " <= search field <= ";
  private static final String   searchFieldLabel = "search field ";


  /**
   * These case handling values decide which column of documents setDocument uses for character
   * fields.
   */
  public static final int UPPER = 1;
  public static final int LOWER = 2;
  public static final int CASEINSENSITIVE = 3;
  public static final int CASESENSITIVE = 4;
  
  /**
   * documents[row][column]. The row is the input: 0 comparison, 1 first range, 2 second range, 3
   * keyword, 4 pattern. The column is the case: 0 as typed, 1 upper case, 2 lower case.
   */
  private Document[][]      documents;

  /**
   * The chosen entry is passed unchanged as the operator to the field's addItem.
   */
  static final String[] comparisons =  { "=", "<=", "<", ">=", ">" , "!=" };

  private MakeWhere ( ) {
  } // default constructor

  /**
   * Two kinds of row can be selected. A field name row clears every condition on that field. An
   * indented row removes only that one operation. The list is then rebuilt so its rows line up
   * with the fields' operations again.
   */
  private void removeCriteria ( ) {
    String    fieldName;
    int       i;
    int       index;
    int       pos;

    index = conditionList.getSelectedIndex();
    if ( index < 0 ) {
      JOptionPane.showMessageDialog ( this, "No search criteria selected.\nPlease select and try again.", 
                                      "No Selection", JOptionPane.ERROR_MESSAGE );
    }
    else {
      fieldName = (String) conditionModel.elementAt(index);
      // Only constraint rows begin with five spaces. Field names are added without indentation.
      if ( fieldName.startsWith ( "     " ) ) {
        // selected something in a constraint on a field.  find the field and
        // delete that contraint.
        for ( pos = index - 1; pos >= 0; pos -- ) {
          // find the name of the field being used.
          fieldName = (String) conditionModel.elementAt(pos);
          if ( !fieldName.startsWith( "     " ) ) {
            // this name is not a constraint.
            break;
          }
        }
        // The loop stops on the owning field's name row, so fieldName now holds that name.
        int k = pos;
        // k is the position of the starting element for the field's constraints
        // in the list.
        // find the field that owns these constraints.
        for ( pos = 0; pos < fields.length; pos ++ ) {
          if ( fields[pos].getName().equals ( fieldName ) ) {
            break;
          }
        }
        // k  is index of field name
        fields[pos].removeOperation ( index - k - 1 );  // account for field name in conditionModel
      }
      else {
        // delete the contraints for the field
        for ( i = 0; i < fields.length; i ++ ) {
          if ( fields[i].getName().equals ( fieldName ) ) {
            // found the field that should be cleared.
            fields[i].clear();
            break;
          }
        }
      }
      updateConditions();
    }
  } // removeCriteria

  //*****************************************************************************
  // Update the list of conditions in the GUI when a new condition is added.
  //
  // input:
  //-- instance variable --
  // fields - database fields for the app
  //-- defined class constants --
  // none
  // globals
  // none
  //
  // output:
  // GUI updated.
  //*****************************************************************************
  private void updateConditions ( ) {
    int           i;

    conditionModel.clear();
    for ( i = 0; i < fields.length; i ++ ) {
      String[] strings = fields[i].getOperations();
      if ( strings != null ) {
        // this field has operations
        conditionModel.addElement ( fields[i].getName() );
        for ( int j = 0; j < strings.length; j ++ ) {
          // The five space prefix is the marker removeCriteria uses to tell constraints from field
          // names.
          conditionModel.addElement ( "     " + strings[j] );
        }
      }
    }
  } // updateConditions

  /**
   * This replaces the panel's own visibility. Only the keyword and pattern rows are shown or
   * hidden. Callers pass true only for Character fields.
   */
  @Override
  public void setVisible ( boolean vis ) {
    containField.setVisible ( vis );
    patternField.setVisible ( vis );
    containCombo.setVisible ( vis );
    patternCombo.setVisible ( vis );
    containButton.setVisible ( vis );
    patternButton.setVisible ( vis );
    containLabel.setVisible ( vis );
    patternLabel.setVisible( vis );
  } // setVisible

  //***************************************************************************
  // setDocument
  //
  // Set the documents into the proper user input fields based upon the field
  // selected by the user.
  //***************************************************************************
  private void setDocument ( ) {
    int        docNumber;

    // The cast assumes that only a CharacterDatabaseField reports the type name "Character".
    if ( fields[selectedField].getTypeName().equals( "Character" ) ) {
      int caseHandling = ( ( CharacterDatabaseField )  fields[selectedField] ).getCaseHandling();
      if ( caseHandling == MakeWhere.LOWER ) {
        docNumber = 2;
      }
      else if ( caseHandling == MakeWhere.CASESENSITIVE ) {
        docNumber = 0;
      }
      else {
        docNumber = 1;
      }
    }
    else {
      docNumber = 0;
    }

    // Swapping a document changes the filtering and shows that document's text. Text typed under
    // the previous document stays with it.
    comparisonField.setDocument ( documents[0][docNumber] );
    rangeField1.setDocument ( documents[1][docNumber] );
    rangeField2.setDocument ( documents[2][docNumber] );
    containField.setDocument ( documents[3][docNumber] );
    patternField.setDocument ( documents[4][docNumber] );
  } // setDocument


  
  //***************************************************************************
  // nullValue
  //
  // Checks to see if the value of the indicated field is empty.
  // If so inform the user.
  //
  // Input:
  // field - field to check
  // fieldName - field name to put in the error message
  //
  // Output:
  // true if the field is empty (and the user was told), false otherwise.
  //***************************************************************************
  private boolean nullValue ( JTextField field, String fieldName ) {
    // Only an empty string counts as missing. A value of spaces is accepted.
    if ( field.getText().equals( "" ) ) {
      JOptionPane.showMessageDialog ( this, "No value for " + fieldName + ".\n" + "Please enter a value.",
                                      "No Value", JOptionPane.ERROR_MESSAGE );
      return ( true );
    }
    else {
      return ( false );
    }
  } // nullValue


  //***************************************************************************
  // getQuery
  //
  // Builds up the query based upon the members of the database field array.
  // Recall this class is so generic that the <and> is used to join multiple
  // fields.  This may not be the user's intent, but in this generic app there
  // is no way to control it.
  //
  // Input:
  // none
  //
  // Output:
  // query
  //***************************************************************************
  public String getQuery ( ) {
    int       i;
    String    query;
    String    sep = "";
    StringBuffer    buf = new StringBuffer ( 100 );
    
    for ( i = 0; i < fields.length; i ++ ) {
      query = fields[i].getQuery();
      if ( !query.equals( "" ) ) {
        buf.append ( sep );
        buf.append ( query );
        // The separator is set only after the first clause, so the result never starts with " and
        // ".
        sep = " and ";
      }
    }
    return ( buf.toString() );
  } // getQuery

  //***************************************************************************
  // addItem
  //
  // Adds an item to a DatabaseField.
  //
  // Input:
  // textField - field holding the value that should be added.
  // combo - combo box containing the operation that should be added.
  // fieldName - kind of item ("keyword", "pattern" or null for a comparison)
  //
  // Output:
  // Item added to field if possible
  //***************************************************************************
  private void addItem ( JTextField textField, JComboBox combo, String fieldName ) {
    String    value;
    String    oper;

    if ( nullValue ( textField, fieldName == null ? "comparison" : fieldName ) ) {
      // the input value is null
      return;
    }
    value = textField.getText();
    oper = ( String ) combo.getSelectedItem();
    try {
      // fieldName is null for comparisons, so it is checked before equals is called.
      if ( fieldName != null && fieldName.equals( "keyword" ) ) {
        value = "%" + value + "%";
      }  
      if ( oper.equals( "contains" ) ) {
        oper = "like";
      }
      else if ( oper.equals( "doesn't contain" ) ) {
        oper = "not like";
      }
      fields[selectedField].addItem ( oper, value, fieldName );
      // The input is cleared only if the field accepted the value, so a rejected value stays for
      // editing.
      textField.setText ( "" );
    }
    catch ( NumberFormatException e ) {
      JOptionPane.showMessageDialog ( this, e.getMessage(), "Invalid Value", JOptionPane.ERROR_MESSAGE );
    }
    // This runs even after a number error. The field's query throws IllegalArgumentException on
    // a repeated bound, and then the latest addition is undone.
    try {
      fields[selectedField].getQuery ( );
      updateConditions ( );
    }
    catch ( IllegalArgumentException e ) {
      JOptionPane.showMessageDialog ( this, "<, <=  or  >, >= should only appear once.\nLatest addition ignored.",
                                      "Invalid Comparisons", JOptionPane.ERROR_MESSAGE );
      fields[selectedField].unDo();
    }
  } // addItem

  //****************************************************************************
  // actionPerformed
  //
  // ActionListener for events from GUI.
  //
  // Input:
  // event - event that occurred.
  //
  // Output:
  // events processed
  //****************************************************************************
  @Override
  public void actionPerformed ( ActionEvent event ) {
    String    cmd;
    int       i;
    String    pattern;

    // Buttons report their label as the command, so changing a label also changes which branch
    // runs. Only fieldCombo sets a command of its own.
    cmd = event.getActionCommand();
  
    if ( cmd.equals( "Clear all" ) ) {
      // remove all conditions
      for ( i = 0; i < fields.length; i ++ ) {
        fields[i].clear();
      }
      updateConditions();
    }
    else if ( cmd.equals( "Remove criteria" ) ) {
      removeCriteria();
    }
    else if ( cmd.equals( "Show SQL" ) ) {
      new ShowSQL ( jf, "SQL for all conditions", getQuery() ).show();
    }
    else if ( cmd.equals( "Add a keyword" ) ) {
      addItem ( containField, containCombo, "keyword" );
    }
    else if ( cmd.equals( "Add a pattern" ) ) {
      pattern = patternField.getText();
      // An empty pattern is let through here so that addItem reports the missing value.
      if ( !pattern.equals( "" ) && pattern.indexOf ( "?" ) == -1 && pattern.indexOf ( "%" ) == -1 ) {
        JOptionPane.showMessageDialog ( this, 
                                        "Patterns should contain at least one wildcard\ncharacter.  Wildcards are '?' or '%'",
                                        "Not a Pattern", JOptionPane.ERROR_MESSAGE );
          return;
      }
      addItem ( patternField, patternCombo, "pattern" );
    }
    else if ( cmd.equals( "Field Combo" ) ) {
      // field selected from the combo box
      selectedField = fieldCombo.getSelectedIndex();
      fieldType.setText ( fields[selectedField].getTypeName() );
      comparisonField.setText ( "" );
      rangeField1.setText ( "" );
      rangeField2.setText ( "" );
      // This must follow the selectedField update, because the documents chosen depend on the new
      // field's case handling.
      setDocument ( );
      setVisible ( fields[selectedField].getTypeName().equals( "Character" ) );
    }
    else if ( cmd.equals( "Help" ) ) {
      // Put up help screen in a different window.
      new HelpDisplay ( jf, "Generate Query", "/home/reuser/data/sr0456.txt", false ).show();
    }
    else if ( cmd.equals( "Undo last criteria" ) ) {
      // undo the last change to the selected Field's query.
      fields[selectedField].unDo();
      updateConditions ( );
      return;
    }
    else if ( cmd.equals( "Clear field" ) ) {
      // remove all conditions for this field.
      fields[selectedField].clear();
      updateConditions ( );
      return;
    }
    else if ( cmd.equals( "Add a range" ) ) {
      // user want to search for a range of values.
      if ( nullValue ( rangeField1, "1st range field" ) ) {
        return;
      }
      else if ( nullValue ( rangeField2, "2nd range field" ) ) {
        return;
      }
      
      try {
        fields[selectedField].addRange ( rangeField1.getText(), rangeField2.getText() );
        rangeField1.setText ( "" );
        rangeField2.setText ( "" );
        updateConditions ( );
      }
      catch ( Exception e ) {
        JOptionPane.showMessageDialog ( this, e.getMessage(), "Invalid Value", JOptionPane.ERROR_MESSAGE );
      }
      return;
    }
    else if ( cmd.equals( "Add a comparison" ) ) {
      addItem ( comparisonField, comparisonCombo, null );
    }
  } // actionPerformed
  
  //*****************************************************************************
  // MakeWhere
  //
  // Constructor to build up the UI.
  //
  // Input:
  // jf - parent frame for the dialogs
  // name - application's field name
  // type - Data type of the field, can be "C", "I", "F", or "D"
  // description - Description of the field.
  // caseSensitivity - sensitivity information for character fields.
  //                   possible values are 
  //       MakeWhere.UPPER - converted to upper case
  //       MakeWhere.LOWER - converted to lower case
  //       MakeWhere.CASEINSENSITIVE - input converted to upper case and searched against converted field.
  //       MakeWhere.CASESENSITIVE - no converstion is made and user input is directly compared against
  //                                 application record.
  //       if type is not "C" then any value may be used for this parameter.
  //
  // Output:
  // none
  //*****************************************************************************
  public MakeWhere ( JFrame jf, String[] name, String[] type, 
                     String[] description, int[] caseSensitivity ) {
    int       i;
    JButton   button;
    
    // All four arrays must be the same length, because entry i of each describes field i.
    if ( name.length != type.length ||
         type.length != description.length ||
         description.length != caseSensitivity.length ) {
      reuser.abort ( "MakeWhere:Constructor", "Invalid lengths" );
    }
    // start by building up the field array
    fields = new DatabaseField[name.length];
    for ( i = 0; i < name.length; i ++ ) {
      // Type letters are accepted in either case. caseSensitivity is read only for "C".
      String upperType = type[i].toUpperCase();
      if ( upperType.equals( "I" ) ) {
        fields[i] = new IntegerDatabaseField ( name[i], upperType, description[i] );
      }
      else if ( upperType.equals( "F" ) ) {
        fields[i] = new FloatDatabaseField ( name[i], upperType, description[i] );
      }
      else if ( upperType.equals( "D" ) ) {
        fields[i] = new DateDatabaseField ( name[i], upperType, description[i] );
      }
      else if ( upperType.equals( "C" ) ) {
        fields[i] = new CharacterDatabaseField ( name[i], upperType, description[i], caseSensitivity[i] );
      }
      else {
        reuser.abort ( "MakeWhere:Constructor", "Invalid type: " + upperType );
      }
    }  

    this.jf = jf;
    
    // now generate the UI.
    Container   cp = Box.createVerticalBox();
    Container   temp = Box.createHorizontalBox();
    temp.add ( new JLabel ( "Search Field" ) );
    temp.add ( Box.createHorizontalStrut ( 10 ) );

    String[]   tmpNames = new String[name.length];
    for ( i = 0; i < name.length; i ++ ) {
      tmpNames[i] = name[i] + " - " + description[i];
    }
    // Entries are shown as "name - description" in field order, so the selected index maps
    // directly to fields.
    fieldCombo = new JComboBox ( tmpNames );
    fieldCombo.setEditable ( false );
    // At least one field is required, since index 0 is used here and fields[0] is used below. The
    // listener is added after the selection, so no Field Combo event runs before the text fields
    // exist.
    fieldCombo.setSelectedIndex ( 0 );
    fieldCombo.addActionListener ( this );
    fieldCombo.setActionCommand ( "Field Combo" );
    selectedField = 0;
    temp.add ( fieldCombo );
    cp.add ( temp );
    cp.add ( Box.createVerticalStrut ( 15 ) );
    
    temp = Box.createHorizontalBox();
    temp.add ( Box.createHorizontalGlue() );    
    temp.add ( new JLabel ( "Field type: " ) );
    fieldType = new JTextField ( 8 );
    fieldType.setMaximumSize ( fieldType.getPreferredSize() );
    fieldType.setText ( fields[0].getTypeName() );
    fieldType.setEditable ( false );
    temp.add ( fieldType );
    temp.add ( Box.createHorizontalGlue() );    

    button = new JButton ( "Clear field" );
    button.addActionListener ( this );
    temp.add ( button );
    temp.add ( Box.createHorizontalGlue() );    

    button = new JButton ( "Undo last criteria" );
    button.addActionListener ( this );
    temp.add ( button );    
    temp.add ( Box.createHorizontalGlue() );    
    cp.add ( temp );

    cp.add ( Box.createVerticalStrut ( 15 ) );
    temp = Box.createHorizontalBox();
    rangeField1 = new JTextField ( 10 );
    temp.add ( rangeField1 );
    temp.add ( new JLabel ( searchFieldRangeLabel ) );
    rangeField2 = new JTextField ( 10 );
    temp.add ( rangeField2 );
    temp.add ( Box.createHorizontalStrut ( 10 ) );
    button = new JButton ( "Add a range" );
    button.addActionListener ( this );
    temp.add ( button );
    temp.add ( Box.createHorizontalGlue() );
    cp.add ( temp );
    
    cp.add ( Box.createVerticalStrut ( 15 ) );
    temp = Box.createHorizontalBox();
    temp.add ( new JLabel ( searchFieldLabel ) );
    comparisonCombo = new JComboBox ( comparisons );
    comparisonCombo.setEditable ( false );
    temp.add ( comparisonCombo );
    temp.add ( Box.createHorizontalStrut ( 10 ) );
    comparisonField = new JTextField ( 10 );
    temp.add ( comparisonField );
    temp.add ( Box.createHorizontalStrut ( 10 ) );
    button = new JButton ( "Add a comparison" );
    button.addActionListener ( this );
    temp.add ( button );
    temp.add ( Box.createHorizontalGlue() );
    cp.add ( temp );

    cp.add ( Box.createVerticalStrut ( 15 ) );
    temp = Box.createHorizontalBox();    
    containLabel = new JLabel ( searchFieldLabel );
    temp.add ( containLabel );
    temp.add ( Box.createHorizontalStrut ( 10 ) );
    String[] contains = { "contains", "doesn't contain" };
    containCombo = new JComboBox ( contains );
    containCombo.setEditable ( false );
    temp.add ( containCombo );
    temp.add ( Box.createHorizontalStrut ( 10 ) );
    containField = new JTextField ( 20 );
    temp.add ( containField );
    temp.add ( Box.createHorizontalStrut ( 10 ) );
    containButton = new JButton ( "Add a keyword" );
    containButton.addActionListener ( this );
    temp.add ( containButton );
    temp.add ( Box.createHorizontalGlue() );
    cp.add ( temp );

    cp.add ( Box.createVerticalStrut ( 15 ) );
    temp = Box.createHorizontalBox();    
    patternLabel = new JLabel ( searchFieldLabel );
    temp.add ( patternLabel );
    temp.add ( Box.createHorizontalStrut ( 10 ) );
    String[] patterns = { "like", "not like" };
    patternCombo = new JComboBox ( patterns );
    patternCombo.setEditable ( false );
    temp.add ( patternCombo );
    temp.add ( Box.createHorizontalStrut ( 10 ) );
    patternField = new JTextField ( 20 );
    temp.add ( patternField );
    temp.add ( Box.createHorizontalStrut ( 10 ) );
    patternButton = new JButton ( "Add a pattern" );
    patternButton.addActionListener ( this );
    temp.add ( patternButton );
    temp.add ( Box.createHorizontalGlue() );
    cp.add ( temp );

    cp.add ( Box.createVerticalStrut ( 30 ) );
    JComponent   cp1 = Box.createHorizontalBox();
    cp1.add ( Box.createHorizontalGlue() );

    Container row2 = Box.createVerticalBox();

    button = new JButton ( "Help" );
    button.addActionListener ( this );
    row2.add ( button );

    button = new JButton ( "Clear all" );
    button.addActionListener ( this );
    row2.add ( button );

    button = new JButton ( "Show SQL" );
    button.addActionListener ( this );
    row2.add ( button );

    button = new JButton ( "Remove criteria" );
    button.addActionListener ( this );
    row2.add ( button );
    
    cp1.add ( row2 );
    cp1.add ( Box.createHorizontalGlue() );

    temp = new JPanel ( new BorderLayout() );
    temp.add ( new JLabel ( "Search criteria" ), BorderLayout.NORTH );
    conditionModel = new DefaultListModel();
    conditionList = new JList ( conditionModel );
    conditionList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
    conditionList.setVisibleRowCount ( 7 );
    JComponent    sp = new JScrollPane ( conditionList );
    Dimension     size = sp.getPreferredSize();
    JLabel        lb = new JLabel ( "M" );
    // The list is sized to about 40 characters, using the width of an "M" label as one character.
    size.width = 40 * lb.getPreferredSize().width;
    sp.setPreferredSize ( size );
    sp.setMaximumSize ( size );
    temp.add ( sp, BorderLayout.CENTER );
    cp1.add ( temp );
    cp.add ( cp1 );
    cp.add ( Box.createVerticalStrut ( 30 ) );
    add( cp );

    // now set up the documents that handle text field input validation
    // document   - maintained in structure keyed by field number.
    // field name - constant values
    documents = new Document[5][3];
    // Document for case sensitive input data
    documents[0][0] = comparisonField.getDocument();
    documents[1][0] = rangeField1.getDocument();
    documents[2][0] = rangeField2.getDocument();
    documents[3][0] = containField.getDocument();
    documents[4][0] = patternField.getDocument();
    
    // Document for input data converted to upper case
    JTextComponent  tmp = new UpperCaseField ( 10 );
    documents[0][1] = tmp.getDocument();
    tmp = new UpperCaseField ( 10 );
    documents[1][1] = tmp.getDocument();
    tmp = new UpperCaseField ( 10 );
    documents[2][1] = tmp.getDocument();
    tmp = new UpperCaseField ( 10 );
    documents[3][1] = tmp.getDocument();
    tmp = new UpperCaseField ( 10 );
    documents[4][1] = tmp.getDocument();
    
    // Document for input data converted to lower case
    tmp = new LowerCaseField ( 10 );
    documents[0][2] = tmp.getDocument();
    tmp = new LowerCaseField ( 10 );
    documents[1][2] = tmp.getDocument();
    tmp = new LowerCaseField ( 10 );
    documents[2][2] = tmp.getDocument();
    tmp = new LowerCaseField ( 10 );
    documents[3][2] = tmp.getDocument();
    tmp = new LowerCaseField ( 10 );
    documents[4][2] = tmp.getDocument();
        
    // The documents and the keyword and pattern rows are set up for field 0, which matches the
    // initial combo selection.
    setDocument();
    setVisible ( fields[selectedField].getTypeName().equals( "Character" ) );

  } // MakeWhere constructor
} // MakeWhere
