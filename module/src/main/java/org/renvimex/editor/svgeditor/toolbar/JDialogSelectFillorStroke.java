/*
 * Offers three buttons: fill and stroke both lead to choose(), while cancel only closes the
 * dialog. choose() closes this dialog and opens the resource dialog preset with the current
 * colour. It then writes the value picked there to the fill or stroke of the selected elements.
 */
package org.renvimex.editor.svgeditor.toolbar;

import java.awt.Color;
import java.awt.FlowLayout;
import java.util.ResourceBundle;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.svglib.getSetSelectedItemsProperties;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.properties.ResourceDialogRetValueOnly;

/**
 * Asks whether a colour or gradient resource goes to the fill or the stroke of the selected
 * elements, lets it be picked in the resource dialog and applies it.
 */
public class JDialogSelectFillorStroke extends JDialog {

    private static final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle");
    /**
     * Kept so the resource dialog opened by choose() gets the same owner.
     */
    private final java.awt.Frame parent;

    public JDialogSelectFillorStroke(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        this.parent = parent;
        setTitle(bundle.getString("FILLSTROKE-TITLE"));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER, 8, 8));
        p.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
        p.add(new JLabel(bundle.getString("FILLSTROKE-TEXT")));
        JButton fill = new JButton(bundle.getString("FILLSTROKE-FILL"));
        fill.addActionListener(e -> choose(true));
        JButton stroke = new JButton(bundle.getString("FILLSTROKE-STROKE"));
        stroke.addActionListener(e -> choose(false));
        JButton cancel = new JButton(bundle.getString("MOVE-CANCEL"));
        cancel.addActionListener(e -> dispose());
        p.add(fill);
        p.add(stroke);
        p.add(cancel);
        setContentPane(p);
        pack();
        setLocationRelativeTo(parent);
    }

    private void choose(boolean isFill) {
        // Disposed first, so this dialog is gone before the resource dialog appears.
        dispose();
        try {
            String current = isFill ? getSetSelectedItemsProperties.getFill() : getSetSelectedItemsProperties.getStroke();
            Color c = Color.black;
            // Only a value beginning with "#" is turned into a colour by the editor's colour
            // chooser; any other value, or null, presets black.
            if (current != null && current.startsWith("#")) {
                c = Editor.getColorChooser().getColor(Editor.getEditor().getHandlesManager().getCurrentHandle(), current);
            }
            ResourceDialogRetValueOnly dlg = new ResourceDialogRetValueOnly(parent, true, isFill, 0, c);
            // The resource dialog is created modal, so setVisible blocks until it closes, and
            // getValue then holds the choice.
            dlg.setVisible(true);
            String value = dlg.getValue();
            // A null or empty value means nothing was chosen, and the selection is left as it was.
            if (value == null || value.isEmpty()) {
                return;
            }
            if (isFill) {
                getSetSelectedItemsProperties.setFill(value);
            } else {
                getSetSelectedItemsProperties.setStroke(value);
            }
            // Notifying the selection lets the current handle's listeners pick up the new fill or
            // stroke.
            Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().notifySelectionChanged();
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
}
