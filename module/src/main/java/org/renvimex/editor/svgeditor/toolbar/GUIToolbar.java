package org.renvimex.editor.svgeditor.toolbar;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;

/**
 * One group of the editor toolbar: columns of two stacked controls (see {@link #addTuple}) with
 * the name of the group under them.
 */
public class GUIToolbar extends JPanel {

    /**
     * The columns are laid out left to right, with the title under all of them.
     */
    private final JPanel columns = new JPanel();
    private final JLabel title;

    public GUIToolbar(String name) {
        super(new BorderLayout(0, 1));
        setOpaque(false);
        columns.setLayout(new BoxLayout(columns, BoxLayout.X_AXIS));
        columns.setOpaque(false);
        add(columns, BorderLayout.CENTER);
        title = new JLabel(name, SwingConstants.CENTER);
        // The title is two points smaller than the default font, but never smaller than 9.
        title.setFont(title.getFont().deriveFont(Font.PLAIN, Math.max(9f, title.getFont().getSize2D() - 2f)));
        title.setEnabled(false);
        add(title, BorderLayout.SOUTH);
        setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        setName(name);
    }

    /** The name shown under the group. */
    public String getTitle() {
        return title.getText();
    }

    /**
     * A toggle button with the editor icon of the given name (from the editor resources, else
     * from the toolbar images); the name is also its action command.
     */
    public ToolBarButton createButton(String iconName) {
        Icon icon = null;
        try {
            icon = ResourcesManager.getIcon(iconName, false);
        } catch (Exception ignored) {
            // not an editor resource
        }
        if (icon == null) {
            // Fallback used when the editor resources have no icon of this name.
            icon = new getToolbarIcon().getToolbarIcon(iconName);
        }
        ToolBarButton b = icon != null ? new ToolBarButton(icon) : new ToolBarButton((Icon) null);
        if (icon == null) {
            // Without an icon, the first two characters of the name are shown so the button stays
            // visible.
            b.setText(iconName.length() > 2 ? iconName.substring(0, 2) : iconName);
        }
        // The action command carries the icon name, so one listener can tell the buttons apart.
        b.setActionCommand(iconName);
        b.setFocusable(false);
        Icon disabled = null;
        try {
            disabled = ResourcesManager.getIcon(iconName, true);
        } catch (Exception ignored) {
            // no disabled variant
        }
        if (disabled != null) {
            b.setDisabledIcon(disabled);
        }
        return b;
    }

    /** Adds a column with top above bottom (either may be null). */
    public void addTuple(JComponent top, JComponent bottom) {
        JPanel col = new JPanel(new GridLayout(2, 1, 0, 1));
        col.setOpaque(false);
        // Glue fills an empty slot, so the other control keeps its row of the 2x1 grid.
        col.add(top != null ? top : (JComponent) Box.createGlue());
        col.add(bottom != null ? bottom : (JComponent) Box.createGlue());
        // The maximum size is capped at the preferred size so BoxLayout does not stretch the
        // column. This must follow adding both cells.
        col.setMaximumSize(col.getPreferredSize());
        columns.add(col);
        // Leaves a one-pixel gap after every column.
        columns.add(Box.createHorizontalStrut(1));
    }
}
