/*
 * Holds the grid settings that every open canvas shares: whether the grid is drawn, its spacing in
 * document units on each axis, and whether points snap to it. The values are read from the user
 * preferences once, when the manager is built. Each setter writes all four values back and then
 * repaints the canvas of every open handle. The dialog changes values through the same setters, so
 * its choices are saved and shown in the same way.
 */
package org.renvimex.hmi.svgeditor.display.canvas.grid;

import java.awt.Component;
import java.awt.GridLayout;
import java.util.prefs.Preferences;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;

import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;

/**
 * The grid of the canvases: whether it is shown, its spacing and whether points snap to it. The
 * values are kept in the user preferences.
 */
public class GridParametersManager {

    /**
     * One preferences node for the package, so the settings outlast the session and are the same
     * for every instance of this class.
     */
    private static final Preferences PREFS = Preferences.userNodeForPackage(GridParametersManager.class);

    private final Editor editor;
    private boolean gridEnabled;
    private double horizontalSpacing;
    private double verticalSpacing;
    /** Whether points snap to the grid (when it is shown). */
    public boolean snapToGrid;

    public GridParametersManager(Editor editor) {
        this.editor = editor;
        // On first run the grid is hidden, snapping is on, and the spacing is 10 units on each
        // axis.
        gridEnabled = PREFS.getBoolean("gridEnabled", false);
        snapToGrid = PREFS.getBoolean("snapToGrid", true);
        horizontalSpacing = PREFS.getDouble("horizontalSpacing", 10);
        verticalSpacing = PREFS.getDouble("verticalSpacing", 10);
    }

    /** True when the grid is shown and points snap to it. */
    public boolean isGridEnabled() {
        // Both flags must be true: with snapToGrid true but the grid hidden, this returns false,
        // so a hidden grid never pulls points.
        return gridEnabled && snapToGrid;
    }

    /** True when the grid is shown. */
    public boolean isGridEnabledVisual() {
        return gridEnabled;
    }

    public void setGridEnabled(boolean enabled) {
        this.gridEnabled = enabled;
        save();
        repaintCanvases();
    }

    public double getHorizontalSpacing() {
        return horizontalSpacing;
    }

    public double getVerticalSpacing() {
        return verticalSpacing;
    }

    public void setSpacing(double horizontal, double vertical) {
        // A zero or negative value keeps the old spacing for that axis only, and the save and
        // repaint happen either way.
        if (horizontal > 0) {
            horizontalSpacing = horizontal;
        }
        if (vertical > 0) {
            verticalSpacing = vertical;
        }
        save();
        repaintCanvases();
    }

    /** True when moves snap to the guides of the current view rather than to the grid. */
    public boolean isVoditko() {
        // Without an editor, a current handle or its window, the answer is false, so moves follow
        // the grid rules.
        SVGHandle handle = editor != null ? editor.getHandlesManager().getCurrentHandle() : null;
        if (handle != null && handle.getSVGFrame() != null) {
            return handle.getSVGFrame().isVoditko();
        }
        return false;
    }

    /** Asks for the spacing and the snapping; the button shows whether the grid is on. */
    public void launchDialog(JToggleButton button) {
        // The spinners accept 1 to 1000 units in steps of 1 and start at the current spacing.
        SpinnerNumberModel h = new SpinnerNumberModel(horizontalSpacing, 1, 1000, 1);
        SpinnerNumberModel v = new SpinnerNumberModel(verticalSpacing, 1, 1000, 1);
        JCheckBox shown = new JCheckBox(ResourcesManager.bundle.getString("GridShown"), gridEnabled);
        JCheckBox snap = new JCheckBox(ResourcesManager.bundle.getString("GridSnap"), snapToGrid);
        JPanel panel = new JPanel(new GridLayout(0, 2, 6, 6));
        panel.add(new JLabel(ResourcesManager.bundle.getString("GridHorizontalSpacing")));
        panel.add(new JSpinner(h));
        panel.add(new JLabel(ResourcesManager.bundle.getString("GridVerticalSpacing")));
        panel.add(new JSpinner(v));
        panel.add(shown);
        panel.add(snap);
        Component parent = button != null ? button : Editor.getParent();
        int r = JOptionPane.showConfirmDialog(parent, panel, ResourcesManager.bundle.getString("GridDialogTitle"),
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (r == JOptionPane.OK_OPTION) {
            // snapToGrid has no setter, so it is set first; the save inside setSpacing then stores
            // it along with the new spacing.
            snapToGrid = snap.isSelected();
            setSpacing(h.getNumber().doubleValue(), v.getNumber().doubleValue());
            // This comes last, so the repaint it triggers sees the new spacing and snapping
            // together.
            setGridEnabled(shown.isSelected());
            if (button != null) {
                button.setSelected(gridEnabled);
            }
        }
    }

    private void save() {
        PREFS.putBoolean("gridEnabled", gridEnabled);
        PREFS.putBoolean("snapToGrid", snapToGrid);
        PREFS.putDouble("horizontalSpacing", horizontalSpacing);
        PREFS.putDouble("verticalSpacing", verticalSpacing);
    }

    private void repaintCanvases() {
        if (editor == null) {
            return;
        }
        // getHandles returns a copy, so the loop is not disturbed if handles open or close
        // meanwhile; handles without a canvas are skipped.
        for (SVGHandle handle : editor.getHandlesManager().getHandles()) {
            if (handle.getCanvas() != null) {
                handle.getCanvas().repaint();
            }
        }
    }
}
