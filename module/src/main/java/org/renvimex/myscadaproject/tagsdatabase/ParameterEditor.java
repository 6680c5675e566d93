/*
 * Edits a tag table cell through a borderless button. Clicking the button opens a shared modal
 * ParameterJDialog, preset from the row's type cell and parameter cell. When the user confirms,
 * the chosen parameter is written back as localized display text. getTableCellEditorComponent
 * records the row and column being edited, and actionPerformed later uses them to read the type
 * cell, one column to the left, and the parameter cell. The dialog is created once and reused for
 * every edit, so its obj and set fields carry state from one click to the next.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.jdesktop.swingx.JXTreeTable;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class ParameterEditor extends AbstractCellEditor implements ActionListener,TableCellEditor {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle");
    private JButton button;
    /**
     * Built once and reused; actionPerformed resets its set flag and presets its attrGet fields
     * before each showing.
     */
    private ParameterJDialog dialog;
    private JXTreeTable table;
    /**
     * The cell last given to getTableCellEditorComponent; column starts at 8, and the type is
     * always read from the column just left of it.
     */
    private int row = 0;
    private int column = 8;

    public ParameterEditor(JXTreeTable table, Project project) {
        this.table = table;

        //Set up the editor (from the table's point of view),
        //which is a button.
        //This button brings up the parameter dialog,
        //which is the editor from the user's point of view.
        button = new JButton();
        // actionPerformed ignores any event whose command differs from this string, so the two
        // must match.
        button.setActionCommand("eeee");
        button.addActionListener(this);
        button.setBorderPainted(false);

        //Set up the dialog that the button brings up.
        try {
            // Created as modal, so setVisible in actionPerformed blocks until the user closes the
            // dialog; any exception thrown while building it is swallowed.
            dialog = new ParameterJDialog(WindowManager.getDefault().getMainWindow(), true, table, project);
        }
        catch (Exception e) {}
    }

    @Override
    public Object getCellEditorValue() {      
        try {
            // JTable asks for this value after fireEditingStopped. The method puts the text from
            // column 8 of the edited row into a temporary TagUnitNew and returns that object's
            // engunit type. Any exception, such as a cell that does not hold a String, yields an
            // empty string.
            TagUnitNew temp = new TagUnitNew("alias","tag");
            temp.setEngunit((String)table.getValueAt(row, 8));
            return temp.getEngunitType();
        }
        catch (Exception e) {}
        return "";
    }

    // The editor component is the button.
    @Override
    public Component getTableCellEditorComponent(JTable table,
            Object value,
            boolean isSelected,
            int row,
            int column) {
        // Stored for actionPerformed, which runs later when the button is clicked and needs to
        // know which cell is being edited.
        this.row = row;
        this.column = column;
        return button;
    }

    // Opens the parameter dialog preset for the tag type and writes the chosen parameter back to the table
    @Override
    public void actionPerformed(ActionEvent e) {
        //The user has clicked the cell, so
        //bring up the dialog.
        if (e.getActionCommand().equals("eeee")){
            TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (tc != null) dialog.setLocationRelativeTo(tc.getRootPane());
            // Cleared before the dialog is shown so that only a confirmation made in this showing
            // counts, since the same dialog is reused.
            dialog.set = false;
            // Both cells hold localized display text. It is compared with bundle strings and
            // turned into the lowercase keys the dialog uses, so a Value row showing the
            // HEXADECIMAL text gives type Value and param hexadecimal. Parameter text that matches
            // nothing leaves attrGet.param as it was after the last edit.
            String tagType = (String)table.getValueAt(row, column-1);
            String tagParam = (String)table.getValueAt(row, column);
            if (tagType.equals(bundle.getString("VALUE"))) {
                dialog.obj.attrGet.type = "Value";
                if (tagParam.equals(bundle.getString("DECIMAL")))
                    dialog.obj.attrGet.param = "decimal";
                else if (tagParam.equals(bundle.getString("HEXADECIMAL")))
                    dialog.obj.attrGet.param = "hexadecimal";
                else if (tagParam.equals(bundle.getString("OCTAL")))
                    dialog.obj.attrGet.param = "octal";
                else if (tagParam.equals(bundle.getString("BINARY")))
                    dialog.obj.attrGet.param = "binary";
            }
            else if (tagType.equals(bundle.getString("STRING"))) {
                dialog.obj.attrGet.type = "String";
                if (tagParam.equals(bundle.getString("AUTOMATIC")))
                    dialog.obj.attrGet.param = "automatic";
                else if (tagParam.equals(bundle.getString("GENERAL")))
                    dialog.obj.attrGet.param = "general";                
                else if (tagParam.equals("EtherNet/IP"))
                    dialog.obj.attrGet.param = "ethernet/ip";
                else if (tagParam.equals("Siemens"))
                    dialog.obj.attrGet.param = "siemens";
                else if (tagParam.equals("Modbus"))
                    dialog.obj.attrGet.param = "modbus";
                else if (tagParam.equals("OPC"))
                    dialog.obj.attrGet.param = "opc";                
            }
            else if (tagType.equals(bundle.getString("DATE"))) {
                dialog.obj.attrGet.type = "Date";
                if (tagParam.equals(bundle.getString("DATE")))
                    dialog.obj.attrGet.param = "date";
                else if (tagParam.equals(bundle.getString("TIME")))
                    dialog.obj.attrGet.param = "time";                
                else if (tagParam.equals(bundle.getString("DATETIME")))
                    dialog.obj.attrGet.param = "date+time";
                else if (tagParam.equals(bundle.getString("INTERVAL")))
                    dialog.obj.attrGet.param = "interval";
            }
            else if (tagType.equals(bundle.getString("BOOLEAN"))) {
                dialog.obj.attrGet.type = "Boolean";
                // Boolean has only one parameter, so the cell text is not consulted.
                dialog.obj.attrGet.param = "boolean";
            }
            // setParam must run after the attrGet fields are set so the dialog shows the preset
            // choice.
            dialog.setParam();
            dialog.setVisible(true);
            // On confirmation the key is lowercased and mapped back to display text, so
            // Hexadecimal writes the HEXADECIMAL text; an unknown key falls back to DECIMAL,
            // AUTOMATIC or DATE, depending on the type.
            if (dialog.set) {
                // Write the chosen parameter to the table cell
                if (tagType.equals(bundle.getString("VALUE"))) {
                    switch (dialog.obj.attrGet.param.toLowerCase()) {
                        case "decimal":
                            table.setValueAt(bundle.getString("DECIMAL"),row,column);
                            break;
                        case "hexadecimal":
                            table.setValueAt(bundle.getString("HEXADECIMAL"),row,column);
                            break;
                        case "octal":
                            table.setValueAt(bundle.getString("OCTAL"),row,column);
                            break;
                        case "binary":
                            table.setValueAt(bundle.getString("BINARY"),row,column);
                            break;
                        default:
                            table.setValueAt(bundle.getString("DECIMAL"),row,column);
                            break;
                    }
                }
                else if (tagType.equals(bundle.getString("STRING"))) {
                    switch (dialog.obj.attrGet.param.toLowerCase()) {
                        case "automatic":
                            table.setValueAt(bundle.getString("AUTOMATIC"),row,column);
                            break;
                        case "general":
                            table.setValueAt(bundle.getString("GENERAL"),row,column);
                            break;                            
                        case "ethernet/ip":
                            table.setValueAt("EtherNet/IP",row,column);
                            break;
                        case "siemens":
                            table.setValueAt("Siemens",row,column);
                            break;
                        case "modbus":
                            table.setValueAt("Modbus",row,column);
                            break;
                        case "opc":
                            table.setValueAt("OPC",row,column);
                            break;
                        default:
                            table.setValueAt(bundle.getString("AUTOMATIC"),row,column);
                            break;
                    }
                }
                else if (tagType.equals(bundle.getString("DATE"))) {
                    switch (dialog.obj.attrGet.param.toLowerCase()) {
                        case "date":
                            table.setValueAt(bundle.getString("DATE"),row,column);
                            break;
                        case "time":
                            table.setValueAt(bundle.getString("TIME"),row,column);
                            break;                            
                        case "date+time":
                            table.setValueAt(bundle.getString("DATETIME"),row,column);
                            break;
                        case "interval":
                            table.setValueAt(bundle.getString("INTERVAL"),row,column);
                            break;
                        default:
                            table.setValueAt(bundle.getString("DATE"),row,column);
                            break;
                    }
                }
                else if (tagType.equals(bundle.getString("boolean")))
                    table.setValueAt(bundle.getString("BOOLEAN"),row,column);
                // Raises IDXTableChangedSave# to the table's property listeners, and only after a
                // confirmed choice; the event is delivered because false and true differ.
                table.firePropertyChange("IDXTableChangedSave#", false, true);
            }
            // Runs whether or not the user confirmed, so the table leaves edit mode after each
            // click.
            fireEditingStopped();
        }
    }
}
