package org.renvimex.datamodule.table;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectData.scriptVariablesTag;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagUnitNew;

/**
 * Table model of a script-variable table (the variables of a server script, isPlc false) or a
 * PLC-variable table (isPlc true). One row per variable plus an empty last row for adding one;
 * a value written into that row appends a new variable.
 * <p>
 * Columns, script table: 0 colour marker, 1 name, 2 tag (shown as alias when aliases are shown),
 * 3 tag type, 4 initial value, 5 tag (hidden), 6 alias (hidden).
 * PLC table: 0 colour marker, 1 name, 2 tag as shown, 3 tag type, 4 tag (hidden), 5 alias (hidden).
 * Initial values of string tags are stored as "|"-joined character codes and shown as text.
 */
public class VariableTableModel extends AbstractTableModel {

    private static final String CLIPBOARD_HEADER = "#renvimex-variables";
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/datamodule/table/Bundle");
    private final Project project;
    private final boolean isPlc;
    /** the shown variable table; its tags list may be replaced by the owner */
    public ProjectData.scriptVariables variables;

    public VariableTableModel(Project project, ProjectData.scriptVariables variables, boolean isPlc) {
        this.project = project;
        this.isPlc = isPlc;
        // A null table is replaced by an empty one and a null tags list by an empty list, so the
        // row methods need no null checks.
        this.variables = variables != null ? variables : new ProjectData.scriptVariables();
        if (this.variables.tags == null) {
            this.variables.tags = new ArrayList<scriptVariablesTag>();
        }
    }

    private int tagColumn() {
        // The hidden tag and alias columns sit one place earlier in the PLC table, which has no
        // initial-value column.
        return isPlc ? 4 : 5;
    }

    private int aliasColumn() {
        return isPlc ? 5 : 6;
    }

    @Override
    public int getRowCount() {
        // One row more than there are variables: the last row is the empty add row.
        return variables.tags.size() + 1;
    }

    @Override
    public int getColumnCount() {
        return isPlc ? 6 : 7;
    }

    @Override
    public String getColumnName(int column) {
        switch (column) {
            case 0:
                return "";
            case 1:
                return bundle.getString("VARIABLE-NAME");
            case 2:
                return bundle.getString("VARIABLE-TAG");
            case 3:
                return bundle.getString("VARIABLE-TYPE");
            case 4:
                return isPlc ? "tag" : bundle.getString("VARIABLE-INIT-VALUE");
            case 5:
                return isPlc ? "alias" : "tag";
            default:
                return "alias";
        }
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return String.class;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Column 4 is the initial value only in the script table; in the PLC table it is the
        // hidden tag and stays read-only.
        return column == 1 || column == 2 || (!isPlc && column == 4);
    }

    private TagUnitNew tagUnit(String tag) {
        try {
            // Null, empty and "="-prefixed tags get no tag unit, as do failed lookups, so they
            // show no type and their initial values are not encoded.
            if (tag == null || tag.isEmpty() || tag.startsWith("=")) {
                return null;
            }
            return project.getData().db.getTagUnitForTag(tag);
        } catch (Exception e) {
            return null;
        }
    }

    private boolean isStringTag(String tag) {
        TagUnitNew u = tagUnit(tag);
        return u != null && u.getType() != null && u.getType() == TagUnitNew.TYPE_STRING;
    }

    private String typeName(String tag) {
        TagUnitNew u = tagUnit(tag);
        if (u == null || u.getType() == null) {
            return "";
        }
        switch (u.getType()) {
            case TagUnitNew.TYPE_VALUE:
                return bundle.getString("TYPE-VALUE");
            case TagUnitNew.TYPE_STRING:
                return bundle.getString("TYPE-STRING");
            case TagUnitNew.TYPE_DATE:
                return bundle.getString("TYPE-DATE");
            case TagUnitNew.TYPE_BOOLEAN:
                return bundle.getString("TYPE-BOOLEAN");
            case TagUnitNew.TYPE_MULTIPLECHOICE:
                return bundle.getString("TYPE-MULTIPLECHOICE");
            case TagUnitNew.TYPE_ARRAY:
                return bundle.getString("TYPE-ARRAY");
            default:
                return "";
        }
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Rows outside the variables, including the add row, read as empty.
        if (row < 0 || row >= variables.tags.size()) {
            return "";
        }
        scriptVariablesTag v = variables.tags.get(row);
        if (column == 0) {
            return "";
        } else if (column == 1) {
            return nn(v.name);
        } else if (column == 2) {
            return data.getTagAliasForShow(nn(v.tag), nn(v.alias));
        } else if (column == 3) {
            return typeName(v.tag);
        } else if (column == tagColumn()) {
            return nn(v.tag);
        } else if (column == aliasColumn()) {
            return nn(v.alias);
        } else if (column == 4) {
            String init = nn(v.initValue);
            return isStringTag(v.tag) ? decodeCharCodes(init) : init;
        }
        return "";
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        // Column 0 and the type column 3 are derived and never written.
        if (row < 0 || column <= 0 || column == 3) {
            return;
        }
        String s = value == null ? "" : value.toString();
        boolean added = false;
        scriptVariablesTag v;
        if (row >= variables.tags.size()) {
            // Blank input into the add row creates no variable.
            if (s.trim().isEmpty()) {
                return;
            }
            v = new scriptVariablesTag();
            variables.tags.add(v);
            added = true;
        } else {
            v = variables.tags.get(row);
        }
        if (column == 1) {
            v.name = s;
        } else if (column == 2 || column == tagColumn()) {
            v.tag = s;
        } else if (column == aliasColumn()) {
            v.alias = s;
        } else if (column == 4) {
            // Encoding depends on the tag set when writing, so a tag should be set before its
            // initial value. For a string tag, "Hi" is stored as "72|105".
            v.initValue = isStringTag(v.tag) ? encodeCharCodes(s) : s;
        }
        if (added) {
            // The edited add row becomes the variable at index row, and a new add row appears at
            // index size. Hence an insert at size and an update at row.
            fireTableRowsInserted(variables.tags.size(), variables.tags.size());
            fireTableRowsUpdated(row, row);
        } else {
            fireTableRowsUpdated(row, row);
        }
    }

    private static String nn(String s) {
        return s == null ? "" : s;
    }

    /** "72|105" gives "Hi"; codes below 32 and non-numbers are skipped. */
    static String decodeCharCodes(String value) {
        StringBuilder out = new StringBuilder();
        if (value != null && !value.trim().isEmpty()) {
            for (String code : value.trim().split("\\|")) {
                try {
                    int c = Integer.parseInt(code.trim());
                    if (c >= 32) {
                        out.appendCodePoint(c);
                    }
                } catch (NumberFormatException e) {
                    // skipped
                }
            }
        }
        return out.toString();
    }

    /** "Hi" gives "72|105"; characters below 32 are left out. */
    static String encodeCharCodes(String value) {
        StringBuilder out = new StringBuilder();
        if (value != null) {
            for (int i = 0; i < value.length(); i++) {
                char ch = value.charAt(i);
                if (ch >= 32) {
                    if (out.length() > 0) {
                        out.append('|');
                    }
                    out.append((int) ch);
                }
            }
        }
        return out.toString();
    }

    private static String clean(String s) {
        // Tabs and line breaks become spaces so a copied field cannot split a clipboard line or
        // field.
        return s == null ? "" : s.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ');
    }

    /**
     * Puts the selected variables on the clipboard, one per line: name, tag, initial value, alias
     * separated by tabs (the empty add row is left out). Spreadsheets take the text as it is.
     */
    public void copySelectedRows(JTable table) {
        // The header line marks text copied here, so paste restores all four fields.
        StringBuilder sb = new StringBuilder(CLIPBOARD_HEADER).append('\n');
        int n = 0;
        for (int viewRow : table.getSelectedRows()) {
            // Selected rows are mapped to model rows; the add row falls outside the variables and
            // is skipped.
            int row = table.convertRowIndexToModel(viewRow);
            if (row < 0 || row >= variables.tags.size()) {
                continue;
            }
            scriptVariablesTag v = variables.tags.get(row);
            sb.append(clean(v.name)).append('\t').append(clean(v.tag)).append('\t')
                    .append(clean(v.initValue)).append('\t').append(clean(v.alias)).append('\n');
            n++;
        }
        // When only the add row or nothing is selected, the clipboard is left untouched.
        if (n > 0) {
            Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
            StringSelection sel = new StringSelection(sb.toString());
            cb.setContents(sel, sel);
        }
    }

    /**
     * Inserts the variables from the clipboard before the given view row (at the end when the row
     * is the add row or none is selected). Lines copied by {@link #copySelectedRows} keep all four
     * fields; other text takes the first column as name and the second as tag.
     *
     * @return true when at least one variable was inserted
     */
    public boolean pasteRows(JTable table, int selectedViewRow) {
        String text;
        try {
            Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
            if (!cb.isDataFlavorAvailable(DataFlavor.stringFlavor)) {
                return false;
            }
            text = (String) cb.getData(DataFlavor.stringFlavor);
        } catch (Exception e) {
            data.printStackTrace(e);
            return false;
        }
        if (text == null || text.trim().isEmpty()) {
            return false;
        }
        // Only text starting with the header is read in this model's own format; otherwise initial
        // value and alias stay unset.
        boolean own = text.startsWith(CLIPBOARD_HEADER);
        List<scriptVariablesTag> rows = new ArrayList<scriptVariablesTag>();
        // Both "\n" and "\r\n" line ends are accepted.
        for (String line : text.split("\\r?\\n")) {
            if (line.startsWith(CLIPBOARD_HEADER) || line.trim().isEmpty()) {
                continue;
            }
            // Limit -1 keeps trailing empty fields, so a line ending in an empty initial value and
            // alias still has four fields.
            String[] f = line.split("\t", -1);
            scriptVariablesTag v = new scriptVariablesTag();
            v.name = f[0].trim();
            v.tag = f.length > 1 ? f[1].trim() : "";
            if (own) {
                // Not trimmed, so the stored initial value is kept exactly as copied.
                v.initValue = f.length > 2 ? f[2] : "";
                v.alias = f.length > 3 ? f[3].trim() : "";
            }
            // Lines with neither name nor tag are dropped.
            if (!v.name.isEmpty() || !v.tag.isEmpty()) {
                rows.add(v);
            }
        }
        if (rows.isEmpty()) {
            return false;
        }
        int at = variables.tags.size();
        // A selected add row or a row outside the table leaves the insert position at the end.
        if (selectedViewRow >= 0 && selectedViewRow < table.getRowCount()) {
            int modelRow = table.convertRowIndexToModel(selectedViewRow);
            if (modelRow >= 0 && modelRow < variables.tags.size()) {
                at = modelRow;
            }
        }
        variables.tags.addAll(at, rows);
        // A whole-table change, since several rows may be inserted in the middle.
        fireTableDataChanged();
        return true;
    }
}
