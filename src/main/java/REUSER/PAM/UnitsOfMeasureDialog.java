package REUSER.PAM;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

//*****************************************************************************
//
// Purpose of class:
//	To prompt for interactive selection of a valid units of measure.  This
//  valid selection is returned as a UnitsOfMeasure object.
//
//*****************************************************************************
public class UnitsOfMeasureDialog
	extends JDialog
    implements
        ActionListener,
        ListSelectionListener{
//*******************************************************************************
//
// valueChanged
//
//*******************************************************************************
//
// Purpose:
//	Catch any interface meditated events and call the appropriate method for
//	processing.
//
// Parameters:
//	event                   Event that causes this invocation
//
//*******************************************************************************
public void                 valueChanged(
    ListSelectionEvent          event
    ) {
        // Events fired while the selection is still changing are ignored, so the units list is
        // rebuilt once per choice. Only the type list has this listener; the units list is read on
        // Exit.
        if (event.getValueIsAdjusting ()) return;

        if (event.getSource () == typeList){
                // A cleared selection still fires an event. Returning here avoids looking up index
                // -1.
                if (typeList.isSelectionEmpty ()) return;
                processTypeList ();
                }
        }

//*******************************************************************************
//
// getUnitsOfMeasure
//
//*******************************************************************************
//
// Purpose:
//      Return the selected units of measure. If not selected, return null.
//
//*******************************************************************************
public UnitsOfMeasure getUnitsOfMeasure () {return selected;}

//*******************************************************************************
//
// processTypeList
//
//*******************************************************************************
//
// Purpose:
// Read down list of UnitsOfMeasure objects that are part of this type,
// collect the usable keywords and update the units list box.
//
//*******************************************************************************
private void                 processTypeList     (
) {
        // The list model and currentUnits are rebuilt together from the same array, so a row index
        // in unitsList is also an index into currentUnits.
        unitsListModel.clear ();
        currentUnits = UnitsOfMeasure.getTypeUnits (
                measurementCodes[typeList.getSelectedIndex ()]);
        for (int ix = 0; ix < currentUnits.length; ++ix)
            unitsListModel.addElement (currentUnits[ix].getKeyword ());
        unitsList.setEnabled (true);
        }

//*******************************************************************************
//
// actionPerformed
//
//*******************************************************************************
//
// Purpose:
//      Process events triggered by all JButton objects.
//
// Parameters:
//      event                   Action event
//
//*******************************************************************************
public void                actionPerformed (
		ActionEvent                event
		) {
                // Exit returns the highlighted unit, or null when none is chosen. The index is
                // valid because the model and currentUnits were built together.
                if (event.getActionCommand ().equals ("Exit")) {
                        if (unitsList.isSelectionEmpty ())
                            selected = null;
                        else {
                            selected = currentUnits[unitsList.getSelectedIndex ()];
                            }
                        dispose ();
                        return;
                }
                
                else if (event.getActionCommand ().equals ("Cancel")) {
                    // Cancel always clears the result. Closing the window another way leaves
                    // selected as it was, which is null if nothing was chosen.
                    selected = null;
                    dispose ();
                    }
                        
                }

//*******************************************************************************
//
// Private object variables
//
//*******************************************************************************
private JList			        typeList;
private DefaultListModel	typeListModel;
private String[]		        measurementTypes;
private int[]		                measurementCodes;
private JList			        unitsList;
private DefaultListModel	unitsListModel;
private UnitsOfMeasure[]        currentUnits;
private UnitsOfMeasure          selected;

//*******************************************************************************
//
// Default constructor
//
//*******************************************************************************
//
// Purpose:
//      Set up user interface
//
// Parameters:
//      frame                   Frame that owns this dialog
//
//*******************************************************************************
public          UnitsOfMeasureDialog (
    Frame                       frame
    ) {

        // The dialog is modal, so setVisible blocks until dispose. After that the caller reads
        // getUnitsOfMeasure.
        super (frame, "Units of Measure Selection", true);
        getContentPane ().setLayout (new BorderLayout (5, 5));

        // Measurement type list
        Container northPane = new JPanel ();
        northPane.setLayout (new BorderLayout (5, 5));
        northPane.add ("North", new JLabel ("Type of Measurement"));
        typeListModel = new DefaultListModel ();
        typeList = new JList(typeListModel);
        northPane.add ("Center", new JScrollPane(
                typeList,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER));
        getContentPane ().add ("North", northPane);

        // Units list, enabled once a type is selected
        Container southPane = new JPanel ();
        southPane.setLayout (new BorderLayout (5, 5));
        unitsListModel = new DefaultListModel ();
        unitsList = new JList(unitsListModel);
        southPane.add ("Center", new JScrollPane(
                unitsList,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER));
        // The units list stays disabled until a measurement type is picked.
        unitsList.setEnabled (false);
        getContentPane ().add ("Center", southPane);

        // Buttons located at bottom of the window
        Container buttonPane = new JPanel ();
        JButton butn = new JButton("Exit");
        butn.addActionListener (this);
        buttonPane.add (butn);
        butn = new JButton("Cancel");
        butn.addActionListener (this);
        buttonPane.add (butn);
        getContentPane ().add ("South", buttonPane);

        // Both arrays come from the same load, in the same order and of the same length. A
        // typeList index therefore picks the matching code in measurementCodes.
        measurementTypes = UnitsOfMeasure.getMeasurementTypes ();
        measurementCodes = UnitsOfMeasure.getMeasurementCodes ();
        for (int ix = 0; ix < measurementCodes.length; ++ix)
            typeListModel.addElement (measurementTypes[ix]);

        typeList.addListSelectionListener (this);
        pack ();
}
}
