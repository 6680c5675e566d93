/*
 * Table cell editor that turns the selected row's cell into a button, which opens a modal
 * ScaleJDialog for the tag of the node selected in the TagsDatabaseTopComponent. After the dialog
 * closes, the component saves the table data and refreshes its properties. Editing is then stopped
 * and focus goes back to the outline. The editor value is read from the currently selected node
 * rather than from the edited cell.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.objects.TagObj;
import org.renvimex.datamodule.tagdb.ScaleJDialog;
import org.netbeans.swing.outline.Outline;
import org.openide.nodes.Node;
import org.openide.windows.WindowManager;

/**
 * {@code ScaleEditor} is a table cell editor which opens a dialog
 * to edit the scale of the selected tag.
 * 
 */
public final class ScaleEditor extends AbstractCellEditor
        implements java.awt.event.ActionListener, TableCellEditor {

    /**
     * Resource bundle for this class
     */
    private final ResourceBundle bundle = ResourceBundle.
            getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle");
    
    /**
     * Single button reused as the editor component for whichever row is being edited.
     */
    private final JButton button;
    private final Outline outline;
    private final TagsDatabaseTopComponent tdntc;

    /**
     * Constructor
     * @param tdntc
     */
    public ScaleEditor(TagsDatabaseTopComponent tdntc) {
        super();
        this.tdntc = tdntc;
        // Requires a non-null tdntc, since the outline is fetched from it here.
        this.outline = tdntc.getOutline();

        button = new JButton();
        // actionPerformed reacts only to events that carry this command.
        button.setActionCommand("eeee");
        button.addActionListener(this);
        button.setBorderPainted(false);

    }

    @Override
    public Object getCellEditorValue() {
        String s;
        try {
            // Any failure, such as no selection or a node that is not a TagNode, falls back to the
            // NOTSET bundle text.
            TagObj obj = ((TagNode) tdntc.getNodeSel()).obj;
            s = obj.getWriteScaleText();
        } catch (Exception ex) {

            s = bundle.getString("NOTSET");
        }

        return s;

    }

    @Override
    public Component getTableCellEditorComponent(JTable table,
            Object value,
            boolean isSelected,
            int row,
            int column) {
        if (table.getSelectedRow() == row) {
            if (tdntc != null) {
                try {
                    int col = 0;
                    // The name checked below is read from column 1 in alias mode, otherwise from
                    // column 0.
                    if (tdntc.isAlias()) {
                        col = 1;
                    }
                    String st;
                    Object o = table.getValueAt(row, col);
                    if (o.equals(String.class)) {
                        st = (String) o;
                    } else if (o instanceof Node.Property) {
                        st = (String) ((Node.Property<?>) o).getValue();
                    } else {
                        st = o.toString();
                    }
                    // Running-hours script tags get no editor: RunningHours_X.Y.Count@script
                    // matches and returns null, while RunningHours_X.Count@script lacks the second
                    // dot and still gets the button.
                    if (st.matches("^RunningHours_.+\\..+\\.(Count|LimitW|LimitE|expectedTimeW|expectedTimeE)@script$")) {
                        return null;
                    }
                } catch (Exception e) {
                    // Errors while reading the cell are only logged, and the button is still
                    // returned.
                    data.printStackTrace(e);
                }
            }
            return button;
        } else {
            return null; // no editor if row is not selected
        }
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent evt) {
        if (evt.getActionCommand().equals("eeee")) {
            try {
                TagObj obj = ((TagNode) tdntc.getNodeSel()).obj;
                // Unless ProjectData.EngUnitForScriptConn is set, tags ending in @script close the
                // editor without opening the dialog.
                if (!ProjectData.EngUnitForScriptConn && obj.getTag().endsWith("@script")) {
                    fireEditingStopped();
                    return;
                }
                ScaleJDialog dialog = new ScaleJDialog(WindowManager.getDefault().getMainWindow(), true, ((TagNode) tdntc.getNodeSel()).obj);
                // The dialog is modal, so the save and refresh below run only after it closes.
                dialog.setVisible(true);
                if (tdntc != null) {
                    tdntc.dataFromTableSave();
                    tdntc.refreshProperties();
                }
                fireEditingStopped();

                try {
                    outline.requestFocus();
                } catch (Exception e) {
                    // focus request failures are ignored
                }
            } catch (Exception e) {
                return;
            }
        }
    }
}
