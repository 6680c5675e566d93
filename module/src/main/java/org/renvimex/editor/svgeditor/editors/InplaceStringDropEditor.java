/*
 * Wraps a borderless text field as a property-sheet in-place editor whose transfer handler accepts
 * any string flavour. A drop replaces the whole text with the trimmed string, while a paste
 * inserts it at the caret or over the selection. Dragging and copying out are handed to the
 * field's original handler. connect stores the property editor and loads its text through reset,
 * and getValue returns whatever the field holds at that moment.
 */
package org.renvimex.editor.svgeditor.editors;

import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionListener;
import java.beans.PropertyEditor;
import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.TransferHandler;
import org.openide.explorer.propertysheet.InplaceEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.explorer.propertysheet.PropertyModel;

/**
 * In-place text editor of the property sheet that also takes text dropped on it (a tag dragged
 * from the tag database or another table); the dropped text replaces the value.
 */
public class InplaceStringDropEditor implements InplaceEditor {

    private final JTextField field = new JTextField();
    private PropertyEditor editor = null;
    private PropertyModel model = null;
    private PropertyEnv env = null;

    public InplaceStringDropEditor(String text) {
        field.setText(text == null ? "" : text);
        field.setBorder(null);
        // The field's default handler is kept before it is replaced, so copy and drag-out still
        // behave as in a plain text field; when it is null the field offers no source actions.
        final TransferHandler base = field.getTransferHandler();
        field.setTransferHandler(new TransferHandler() {
            @Override
            public boolean canImport(TransferSupport support) {
                return support.isDataFlavorSupported(DataFlavor.stringFlavor);
            }

            @Override
            public boolean importData(TransferSupport support) {
                if (!canImport(support)) {
                    return false;
                }
                try {
                    String s = (String) support.getTransferable().getTransferData(DataFlavor.stringFlavor);
                    // A drop replaces the value and is trimmed, so stray spaces or line ends of a
                    // dragged tag name are not kept; a paste keeps the string as is and replaces
                    // only the selection.
                    if (support.isDrop()) {
                        field.setText(s.trim());
                    } else {
                        field.replaceSelection(s);
                    }
                    return true;
                } catch (Exception ex) {
                    // A transfer whose data cannot be read leaves the text unchanged and reports
                    // false to Swing.
                    return false;
                }
            }

            @Override
            public int getSourceActions(JComponent c) {
                return base == null ? NONE : base.getSourceActions(c);
            }

            @Override
            public void exportToClipboard(JComponent comp, java.awt.datatransfer.Clipboard clip, int action) {
                if (base != null) {
                    base.exportToClipboard(comp, clip, action);
                }
            }
        });
    }

    @Override
    public void connect(PropertyEditor pe, PropertyEnv env) {
        this.editor = pe;
        this.env = env;
        // reset copies the editor's current text into the field, so whatever the field showed
        // before is overwritten; the model is set separately through setPropertyModel.
        reset();
    }

    @Override
    public JComponent getComponent() {
        return field;
    }

    @Override
    public void clear() {
        editor = null;
        model = null;
        env = null;
    }

    @Override
    public Object getValue() {
        return field.getText();
    }

    @Override
    public void setValue(Object o) {
        field.setText(o == null ? "" : o.toString());
    }

    @Override
    public boolean supportsTextEntry() {
        return true;
    }

    @Override
    public void reset() {
        // Without a connected editor the field keeps its text, e.g. the one given to the
        // constructor; a null text from the editor shows as empty.
        if (editor != null) {
            String t = editor.getAsText();
            field.setText(t == null ? "" : t);
        }
    }

    @Override
    public void addActionListener(ActionListener al) {
        field.addActionListener(al);
    }

    @Override
    public void removeActionListener(ActionListener al) {
        field.removeActionListener(al);
    }

    @Override
    public KeyStroke[] getKeyStrokes() {
        // No key strokes are claimed by this editor.
        return new KeyStroke[0];
    }

    @Override
    public PropertyEditor getPropertyEditor() {
        return editor;
    }

    @Override
    public PropertyModel getPropertyModel() {
        return model;
    }

    @Override
    public void setPropertyModel(PropertyModel pm) {
        this.model = pm;
    }

    @Override
    public boolean isKnownComponent(java.awt.Component c) {
        return c == field;
    }
}
