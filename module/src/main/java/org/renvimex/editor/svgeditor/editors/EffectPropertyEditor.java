/*
 * attachEnv binds the animObject of an animNode bean, and getAsText shows its effect summary.
 * Typed text is ignored, so effects change only through EffectsDialog. The dialog copies each
 * EffectTag into a working list that its Model table shows and edits. On OK, save() moves tag
 * database references from the old tags to the new ones, replaces the element's list, writes the
 * SVG and fires a refresh. Cancel only disposes the dialog, leaving the element as it was.
 */
package org.renvimex.editor.svgeditor.editors;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.beans.PropertyEditorSupport;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import objects.EffectListTag;
import objects.EffectTag;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;
import org.renvimex.editor.svgeditor.animations.animNode;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.hmi.svgeditor.Editor;

/**
 * The dynamic effects of an element: the text shows how many there are; the custom editor lists
 * them with their preset, controlling tag, range, starting action and driven elements, lets the
 * tag, range and action be changed and effects be removed.
 */
public class EffectPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor {

    private static final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle");
    private animObject animation = null;

    @Override
    public void attachEnv(PropertyEnv env) {
        Object[] beans = env.getBeans();
        if (beans != null && beans.length > 0 && beans[0] instanceof animNode) {
            animation = ((animNode) beans[0]).obj;
        }
    }

    @Override
    public String getAsText() {
        if (animation != null) {
            return animation.getEffect();
        }
        Object v = getValue();
        return v == null ? "" : v.toString();
    }

    @Override
    public void setAsText(String text) {
    }

    @Override
    public boolean supportsCustomEditor() {
        // EffectsDialog dereferences obj at once, so the custom editor is offered only when a node
        // is attached.
        return animation != null;
    }

    @Override
    public Component getCustomEditor() {
        // Each call builds a new modal dialog owned by the main window.
        return new EffectsDialog(animation);
    }

    /** The editing dialog; OK writes the effects back to the element. */
    private static final class EffectsDialog extends JDialog {

        private final animObject obj;
        private final List<EffectTag> effects = new ArrayList<EffectTag>();
        /**
         * The index of a label is the action code kept in EffectTag.action, "0" to "3".
         */
        private final String[] actions = {bundle.getString("EFFECT-ACTION-0"), bundle.getString("EFFECT-ACTION-1"),
            bundle.getString("EFFECT-ACTION-2"), bundle.getString("EFFECT-ACTION-3")};
        private final Model model = new Model();
        private final JTable table = new JTable(model);

        EffectsDialog(animObject obj) {
            super(WindowManager.getDefault().getMainWindow(), true);
            this.obj = obj;
            setTitle(bundle.getString("EFFECT-TITLE"));
            // A null effectListTag means no effects, so the table starts empty.
            if (obj.effectListTag != null) {
                for (EffectTag t : obj.effectListTag.list) {
                    // Field-by-field copy: the table reassigns tag, min, max and action on the
                    // copy only, so the element is untouched until OK.
                    EffectTag c = new EffectTag();
                    c.id = t.id;
                    c.effect = t.effect;
                    c.tag = t.tag;
                    c.alias = t.alias;
                    c.plcName = t.plcName;
                    c.min = t.min;
                    c.max = t.max;
                    c.action = t.action;
                    c.outputIDs = t.outputIDs;
                    c.params = t.params;
                    effects.add(c);
                }
            }
            // The action column is edited through a combo box of the four labels; setValueAt maps
            // the label back to its index.
            table.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(new JComboBox<String>(actions)));
            JScrollPane sp = new JScrollPane(table);
            sp.setPreferredSize(new java.awt.Dimension(680, 200));
            setLayout(new BorderLayout());
            add(sp, BorderLayout.CENTER);
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            JButton remove = new JButton(bundle.getString("EFFECT-REMOVE"));
            remove.addActionListener(e -> {
                int r = table.getSelectedRow();
                if (r >= 0) {
                    // An open cell edit is cancelled first, so it cannot write into a row that has
                    // shifted or gone.
                    if (table.isEditing()) {
                        table.getCellEditor().cancelCellEditing();
                    }
                    // No row sorter is set here, so the selected view row is the list index.
                    effects.remove(r);
                    model.fireTableDataChanged();
                }
            });
            JButton ok = new JButton(bundle.getString("EFFECT-OK"));
            ok.addActionListener(e -> save());
            JButton cancel = new JButton(bundle.getString("EFFECT-CANCEL"));
            cancel.addActionListener(e -> dispose());
            buttons.add(remove);
            buttons.add(ok);
            buttons.add(cancel);
            add(buttons, BorderLayout.SOUTH);
            pack();
            setLocationRelativeTo(getOwner());
        }

        private void save() {
            // Committing a pending cell edit first makes its value part of what is saved.
            if (table.isEditing()) {
                table.getCellEditor().stopCellEditing();
            }
            // References are counted per view, under the tag database prefix plus the current view
            // name.
            String view = obj.tagDbPrefix + Editor.getEditor().getView();
            if (obj.effectListTag == null) {
                obj.effectListTag = new EffectListTag();
            }
            try {
                // Each old tag loses one reference and each new tag gains one, so kept tags net
                // zero. For example, old {A,B} and new {A,C} give A -1+1, B -1, C +1. An exception
                // stops the remaining adjustments and is ignored; the list below is still
                // replaced.
                for (EffectTag t : obj.effectListTag.list) {
                    obj.projekt.getData().db.decreaseReference(t.tag, view, obj.getId());
                }
                for (EffectTag t : effects) {
                    obj.projekt.getData().db.increaseReference(t.tag, view, obj.getId());
                }
            } catch (Exception ignored) {
                // no tag database
            }
            // The list object of effectListTag is refilled in place rather than replaced.
            obj.effectListTag.list.clear();
            obj.effectListTag.list.addAll(effects);
            // The new list is written to the SVG before listeners are told to refresh.
            obj.saveToSVG();
            obj.fireAnimEffectRefresh();
            dispose();
        }

        private final class Model extends AbstractTableModel {

            private final String[] cols = {bundle.getString("EFFECT-COL-EFFECT"), bundle.getString("EFFECT-COL-TAG"),
                bundle.getString("EFFECT-COL-MIN"), bundle.getString("EFFECT-COL-MAX"),
                bundle.getString("EFFECT-COL-ACTION"), bundle.getString("EFFECT-COL-OUTPUTS")};

            @Override
            public int getRowCount() {
                return effects.size();
            }

            @Override
            public int getColumnCount() {
                return cols.length;
            }

            @Override
            public String getColumnName(int c) {
                return cols[c];
            }

            @Override
            public boolean isCellEditable(int r, int c) {
                // Only tag, min, max and action can be edited; the effect name and driven elements
                // are read-only.
                return c >= 1 && c <= 4;
            }

            @Override
            public Object getValueAt(int r, int c) {
                EffectTag t = effects.get(r);
                switch (c) {
                    case 0:
                        return t.effect;
                    case 1:
                        return t.tag;
                    case 2:
                        return t.min;
                    case 3:
                        return t.max;
                    case 4:
                        int a;
                        try {
                            // An action that is not a number, or is out of range, shows the first
                            // label; for example "7" shows actions[0].
                            a = Integer.parseInt(t.action);
                        } catch (Exception ex) {
                            a = 0;
                        }
                        return actions[a >= 0 && a < actions.length ? a : 0];
                    default:
                        return t.outputIDs;
                }
            }

            @Override
            public void setValueAt(Object v, int r, int c) {
                EffectTag t = effects.get(r);
                // Null becomes "", and other values are trimmed before they are stored.
                String s = v == null ? "" : v.toString().trim();
                switch (c) {
                    case 1:
                        t.tag = s;
                        break;
                    case 2:
                        t.min = s;
                        break;
                    case 3:
                        t.max = s;
                        break;
                    case 4:
                        // A label not in the list gives indexOf -1, which is clamped to "0"; the
                        // third label gives "2".
                        t.action = String.valueOf(Math.max(0, Arrays.asList(actions).indexOf(v)));
                        break;
                    default:
                        break;
                }
                fireTableCellUpdated(r, c);
            }
        }
    }
}
