/*
 * Edits a tag's data type column in the tags outline with a combo box of localized type names.
 * Starting an edit records the row and column, preselects the cell's current type and returns the
 * box, or returns null so RunningHours script tags can't be edited. Choosing a different item
 * writes it straight into the outline, cancels editing, refreshes and saves through the top
 * component, and when the change is to or from the VALUE type, re-evaluates the tag's alarm limits
 * and switches the tree. Because any popup close cancels the edit, the new type reaches the table
 * through the action listener rather than through the editor's value.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.table.TableCellEditor;

import org.renvimex.datamodule.data;
import org.renvimex.datamodule.objects.LimitsData;
import org.renvimex.datamodule.objects.TagObj;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.renvimex.datamodule.tagdb.TreeTagUnit;
import org.netbeans.swing.outline.Outline;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;

public final class TypeEditor extends AbstractCellEditor implements ActionListener, TableCellEditor {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle"); //NOI18N
    private Outline outline = null;
    /**
     * Updated each time an edit starts and read by getCellEditorValue and actionPerformed; row is
     * -1 until the first edit.
     */
    private int row = -1, column = 5;
    private JComboBox<String> box;
    private TagsDatabaseTopComponent tdntc = null;
    /**
     * Name of the tag in the row being edited, captured when editing starts and used for
     * re-checking its alarm limits.
     */
    private String tag = null;

    public TypeEditor(Outline outline, TagsDatabaseTopComponent tdnt) {
        this.outline = outline;
        tdntc = tdnt;
        TypeEditorPom();
    }

    /**
     * The box starts disabled and is enabled only once an edit starts; its action command lets
     * actionPerformed recognise events coming from it.
     */
    public final void TypeEditorPom() {
        box = new JComboBox<>(new String[]{bundle.getString("VALUE"), bundle.getString("STRING"), bundle.getString("DATE"), bundle.getString("BOOLEAN"), bundle.getString("MULTIPLECHOICE"), bundle.getString("VALUEARRAY")});
        box.setActionCommand("eeee"); //NOI18N
        box.addActionListener(this);
        box.setFocusable(false);
        box.setEnabled(false);
        box.addPopupMenuListener(new PopupMenuListener() {
            @Override
            public final void popupMenuWillBecomeVisible(PopupMenuEvent evt) {
            }

            @Override
            public final void popupMenuWillBecomeInvisible(PopupMenuEvent evt) {
                // Every popup close, whether by picking an item or dismissing, ends the edit as
                // cancelled.
                fireEditingCanceled();
            }

            @Override
            public final void popupMenuCanceled(PopupMenuEvent evt) {
            }
        });
    }

    @Override
    public final Object getCellEditorValue() {
        // Returns the cell's current content rather than the box's selection, so nothing new is
        // written back through this path.
        if (outline != null) {
            return outline.getValueAt(row, column);
        }
        return "";
    }

    @Override
    public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        box.setEnabled(true);
        this.row = row;
        this.column = column;
        String sel = "";
        if (outline != null) {
            Object val = outline.getValueAt(row, column);
            try {
                // If the cell isn't a reflection property or reading fails, sel stays empty; a
                // non-editable JComboBox ignores an item that isn't in its list.
                sel = (String) ((PropertySupport.Reflection) val).getValue();
            } catch (Exception ex) {
            }
        }
        try {
            // Selecting the current type fires an action event, which actionPerformed ignores
            // because the types are equal.
            box.setSelectedItem(sel);
        } catch (Exception ex) {
        }

        //Get tag variable
        if (tdntc != null) {
            try {
                // The tag name is in column 1 when aliases are shown and in column 0 otherwise.
                Object valObj = table.getValueAt(row, tdntc.isAlias() ? 1 : 0);
                if (valObj.equals(String.class)) {
                    tag = (String) valObj;
                } else if (valObj instanceof Node.Property) {
                    tag = (String) ((Node.Property) valObj).getValue();
                } else {
                    tag = valObj.toString();
                }

                // Example: "RunningHours_M1.x.Count@script" matches and editing is refused, while
                // "RunningHours_M1.Count@script" does not, as two dots must come before the
                // suffix.
                String forDisabled = "^RunningHours_.+\\..+\\.(Count|LimitW|LimitE|expectedTimeW|expectedTimeE)@script$";
                if (tag.matches(forDisabled)) {
                    return null; //return null for disabled cell
                }

            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }
        return box;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
            if (e.getActionCommand().equals("eeee")) { //NOI18N            
                if (outline != null) {
                    String newType = (String) box.getSelectedItem();
                    String sel = "";
                    Object val = outline.getValueAt(row, column);
                    try {
                        sel = (String) ((PropertySupport.Reflection) val).getValue();
                    } catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
                    }
                    // Only a real change is acted on; reselecting the same type writes and saves
                    // nothing.
                    if (!sel.equals(newType)) {
                        outline.setValueAt(newType, row, column);
                        // Cancelling after the direct write ends the edit without the table
                        // storing getCellEditorValue.
                        fireEditingCanceled();

                        if (tdntc != null) {
                            tdntc.refreshProperties();
                            tdntc.dataFromTableSave();

                            // sel holds the old type, so limits are re-checked only when the tag
                            // moves into or out of VALUE.
                            if (sel.equals(bundle.getString("VALUE")) || newType.equals(bundle.getString("VALUE"))) {
                                if (tag != null) {
                                    try {
                                        //Check AlarmLimits for this tag - get tagUnit
                                        TagUnitNew tu = tdntc.getProject().getData().db.getTagUnitForTag(tag);
                                        Type listType = new TypeToken<LinkedList<String>>() {
                                        }.getType();
                                        // The tag unit's path is a JSON list of strings; when it
                                        // has at least three entries, the third holds the limits
                                        // as JSON.
                                        LinkedList<String> listProj = new Gson().fromJson(tu.getPath(), listType);
                                        if (listProj != null && listProj.size() >= 3) { //3 polozky - i limity
                                            LimitsData ld = new Gson().fromJson(listProj.get(2), LimitsData.class);
                                            //Check this event
                                            TagObj tagObj = new TagObj();
                                            tagObj.setTreeTagUnit(new TreeTagUnit(tu));
                                            // The last argument is true when the old type was
                                            // VALUE, that is, when the tag is leaving the VALUE
                                            // type.
                                            tagObj.checkLimitsAlarms(tdntc.getProject(), tag,
                                                    tdntc.getProject().getData().db.getDbTag().get(tag), ld, sel.equals(bundle.getString("VALUE"))
                                            );
                                        }
                                    } catch (Exception ex) {
                                        data.printStackTrace(ex);
                                    }
                                }
                                // Runs even when the limit check throws, because that exception is
                                // caught and logged inside.
                                tdntc.switchTree();
                            }
                        }
                    }
                }

            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

}
