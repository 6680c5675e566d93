/*
 * Shows nine radio buttons in a 3 by 3 grid and selects the one matching the zoom's stored point.
 * On OK it writes the chosen two-letter code into attrZoom and saves the animation to the SVG.
 */
package org.renvimex.editor.svgeditor.gui;

import java.awt.GridLayout;
import java.util.ResourceBundle;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import objects.AttrZoom;
import org.renvimex.editor.svgeditor.animations.animObject;

/**
 * Reference point of the zoom animation: the point of the element that stays in place while it
 * is scaled, one of nine (corners, edge centres, centre).
 */
public class AnimReferencePointJPanel extends AnimDialogBase {

    /**
     * POINTS and KEYS are parallel and in row order, so GridLayout places each button at its
     * position; e.g. index 8 is rb, RightBottom.
     */
    private static final String[] POINTS = {"lt", "ct", "rt", "lc", "cc", "rc", "lb", "cb", "rb"};
    private static final String[] KEYS = {"LeftTop", "CenterTop", "RightTop", "LeftCenter", "Center", "RightCenter", "LeftBottom", "CenterBottom", "RightBottom"};
    private final animObject obj;
    private final JRadioButton[] buttons = new JRadioButton[POINTS.length];

    public AnimReferencePointJPanel(java.awt.Frame parent, boolean modal, animObject obj) {
        super(parent, modal, bundle.getString("REFPOINT-TITLE"));
        this.obj = obj;
        ResourceBundle tb = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle");
        JPanel grid = new JPanel(new GridLayout(3, 3, 8, 8));
        ButtonGroup group = new ButtonGroup();
        // The stored point is compared in lower case, so RB selects index 8; with no zoom or no
        // point, the centre is used.
        String current = obj.attrZoom != null && obj.attrZoom.point != null ? obj.attrZoom.point.toLowerCase() : "cc";
        for (int i = 0; i < POINTS.length; i++) {
            buttons[i] = new JRadioButton(tb.getString(KEYS[i]));
            buttons[i].setSelected(POINTS[i].equals(current));
            group.add(buttons[i]);
            grid.add(buttons[i]);
        }
        // An unknown code matches no button, so the centre is selected to keep one choice made.
        if (group.getSelection() == null) {
            buttons[4].setSelected(true);
        }
        addWide(grid);
        finish();
    }

    @Override
    protected boolean apply() {
        if (obj.attrZoom == null) {
            // attrZoom is created here when it is missing, so the point always has somewhere to be
            // stored.
            obj.attrZoom = new AttrZoom();
        }
        for (int i = 0; i < POINTS.length; i++) {
            if (buttons[i].isSelected()) {
                obj.attrZoom.point = POINTS[i];
            }
        }
        obj.saveToSVG();
        return true;
    }
}
