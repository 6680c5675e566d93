package org.renvimex.tables.editors;

import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.gui.AnimTagJDialog;
import org.renvimex.editor.svgeditor.svglib.tagStuff;
import org.openide.windows.WindowManager;

/**
 * Cell editor made for different types of tags
 * 
 */
public class TagActionTableCellEditor extends ActionTableCellEditor implements TableCellEditor {

    private String tagName = "";
    private boolean tagGiven = false;
    private boolean showUnit = true;
    private boolean showTags = true;
    private String[] excludedValues = null;
    private String dialogFormat = "";
    private Project project = null;
    private String defaultTag = "";

    /**
     * Public constructor
     * 
     * @param cellEditor
     */
    public TagActionTableCellEditor(TableCellEditor cellEditor, Project _project) {
        super(cellEditor);
        this.project = _project;
    }

    /**
     * Public constructor
     * 
     * @param cellEditor
     * @param tagname
     */
    public TagActionTableCellEditor(TableCellEditor cellEditor, String tagname) {
        super(cellEditor);
        this.tagName = tagname;
        this.tagGiven = true;
    }

    /**
     * Public constructor
     * 
     * @param cellEditor
     * @param tagname
     * @param defaultTag - tag prefilled with "@" when the cell is empty
     */
    public TagActionTableCellEditor(TableCellEditor cellEditor, String tagname, String defaultTag) {
        super(cellEditor);
        this.tagName = tagname;
        this.tagGiven = true;
        this.defaultTag = defaultTag;
    }

    /**
     * Public constructor
     * 
     * @param cellEditor
     * @param tagname
     * @param showUnit
     */
    public TagActionTableCellEditor(TableCellEditor cellEditor, String tagname, boolean showUnit) {
        super(cellEditor);
        this.tagName = tagname;
        this.showUnit = showUnit;
        this.tagGiven = true;
    }

    /**
     * Public constructor
     * 
     * @param cellEditor
     * @param tagname
     * @param showUnit
     * @param defaultTag - tag prefilled with "@" when the cell is empty
     */
    public TagActionTableCellEditor(TableCellEditor cellEditor, String tagname, boolean showUnit, String defaultTag) {
        super(cellEditor);
        this.tagName = tagname;
        this.showUnit = showUnit;
        this.tagGiven = true;
        this.defaultTag = defaultTag;
    }

    /**
     * Public constructor
     * 
     * @param cellEditor
     * @param tagname
     * @param showUnit
     * @param showTags
     */
    public TagActionTableCellEditor(TableCellEditor cellEditor, String tagname, boolean showUnit, boolean showTags) {
        super(cellEditor);
        this.tagName = tagname;
        this.showUnit = showUnit;
        this.showTags = showTags;
        this.tagGiven = true;
    }

    /**
     * Public constructor
     * 
     * @param cellEditor
     * @param tagname
     * @param showUnit
     * @param showTags
     * @param dialogFormat 
     */
    public TagActionTableCellEditor(TableCellEditor cellEditor, String tagname, boolean showUnit, boolean showTags, String dialogFormat) {
        super(cellEditor);
        this.tagName = tagname;
        this.showUnit = showUnit;
        this.showTags = showTags;
        this.dialogFormat = dialogFormat;
        this.tagGiven = true;
    }
    
    /**
     * Public constructor
     * 
     * @param cellEditor
     * @param tagname
     * @param excludeValues
     */
    public TagActionTableCellEditor(TableCellEditor cellEditor, String tagname, boolean showUnit, String[] excludeValues, String dialogFormat) {
        super(cellEditor);
        this.tagName = tagname;
        this.showUnit = showUnit;
        // dialogFormat is stored by this constructor and passed on to the tag dialog.
        this.dialogFormat = dialogFormat;
        this.excludedValues = excludeValues;
        this.tagGiven = true;
    }
    
    /**
     * Public constructor for tag columns whose tags must be unique (a datalog's tags)
     *
     * @param cellEditor
     * @param tagname
     * @param excludeValues tags already used in the other rows; choosing one of them is refused
     * @param selectedTag the tag of the edited row, always allowed
     */
    public TagActionTableCellEditor(TableCellEditor cellEditor, String tagname, String[] excludeValues, String selectedTag) {
        super(cellEditor);
        this.tagName = tagname;
        this.tagGiven = true;
        if (excludeValues != null && selectedTag != null) {
            java.util.List<String> list = new java.util.ArrayList<String>();
            for (String s : excludeValues) {
                if (s != null && !s.equals(selectedTag)) {
                    list.add(s);
                }
            }
            excludeValues = list.toArray(new String[0]);
        }
        this.excludedValues = excludeValues;
    }

    /**
     * Limits the tag dialog to the given connection (the connection that the table's owner, a
     * datalog or a recipe, reads from). Null or empty lifts the limit.
     */
    public void setOnlyConn(String connection) {
        this.dialogFormat = connection == null ? "" : connection;
    }

    @Override
    protected void editCell(JTable table, int row, int col) {
        try {
            TableColumn column = table.getColumnModel().getColumn(col);
            TableCellEditor cellEditor = column.getCellEditor();
            cellEditor.stopCellEditing();
        } catch (Exception ex) {
        }
        String old = "";
        Object value;
        value = table.getValueAt(row, col);
        if (value != null) {
            // The cell is expected to hold a String; null counts as empty.
            old = (String) value;
        }
        JTextField fl = new JTextField(old);
        if (!this.tagGiven) {
            // Without a given tag name, the project's variable file name without ".mem" is passed
            // to the dialog.
            tagName = tagStuff.getVarFile(this.project);
            tagName = tagName.replace(".mem", "");
        }
        if (!this.defaultTag.isEmpty()) {
            // The default tag is only prefilled when the cell is blank, so existing text is never
            // replaced.
            if (fl.getText().trim().isEmpty()) {
                fl.setText("@" + defaultTag);
            }
        }
        AnimTagJDialog atd = new AnimTagJDialog(WindowManager.getDefault().getMainWindow(), true, fl, ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("VARIABLE-TAG"), "", this.tagName, false, this.showTags, false, this.showUnit, this.dialogFormat);
        // The dialog is modal, so setVisible blocks and fl holds the user's result once it
        // returns.
        atd.setVisible(true);

        String newVal = fl.getText();
        boolean saveOk = true;
        // A result equal to an excluded value is discarded and the cell keeps its previous
        // content.
        if (this.excludedValues != null && this.excludedValues.length > 0) {
            for (String excl : this.excludedValues) {
                if (newVal.equals(excl)) {
                    saveOk = false;
                    break;
                }
            }
        }
        if (saveOk) {
            table.setValueAt(fl.getText(), row, col);
            if(atd.tagUnit != null) {
                // Tables are told apart by their runtime class name; the column numbers below
                // belong to those tables, and any other table gets only the tag written.
                String cn = table.getClass().toString();
                switch(cn) {
                    case("class org.renvimex.myscadaproject.datalog.DatalogTopComponent$DatalogXTable"):
                        // Empty description, unit or format values never overwrite existing cells.
                        if(atd.tagUnit.getDescription() != null && !atd.tagUnit.getDescription().isEmpty()) {
                            table.setValueAt(atd.tagUnit.getDescription(), row, 2);
                        }
                        if(atd.tagUnit.getUnit() != null && !atd.tagUnit.getUnit().isEmpty()) {
                            table.setValueAt(atd.tagUnit.getUnit(), row, 4);
                        }
                        if(atd.tagUnit.getFormat() != null && !atd.tagUnit.getFormat().isEmpty()) {
                            table.setValueAt(atd.tagUnit.getFormat(), row, 5);
                        }
                        break;
                    case("class org.renvimex.myscadaproject.alarm.CASAlarmsTopComponent$AnalogXTable"):
                        if(atd.tagUnit.getFormat() != null && !atd.tagUnit.getFormat().isEmpty()) {
                            table.setValueAt(atd.tagUnit.getFormat(), row, 16);
                        }
                        break;
                    case("class org.renvimex.myscadaproject.alarm.CASAlarmsTopComponent$DigXTable"):
                        if(atd.tagUnit.getFormat() != null && !atd.tagUnit.getFormat().isEmpty()) {
                            table.setValueAt(atd.tagUnit.getFormat(), row, 10);
                        }
                        break;
                }
                
            }
            //information for a idx table
            table.firePropertyChange("saveneeded", false, true);
            // Listeners get old value, new value, row and column joined with '#' in the property
            // name, so a tag containing '#' shifts the fields.
            table.firePropertyChange("IDXTableChanged#" + old + "#" + newVal + "#" + row + "#" + col, false, true);
        }
    }

    @Override
    public boolean stopCellEditing() {
        return false;
    }
}
