/*
 * Keeps a static reference to a toolbar DropDownButton. hideDebugButton scans every toolbar, hides
 * the first such button in each, and remembers the last one it hid. debug() runs that scan first
 * if nothing is remembered, then clicks the remembered button in code, and does nothing when none
 * was found.
 */
package org.renvimex.myscadaproject;

import java.awt.Component;

import javax.swing.JButton;

import org.openide.awt.Toolbar;
import org.openide.awt.ToolbarPool;

//zabrani prekliknuti na debugUI uplne zneplatnenim z lisy tlacitek
public class debugButton {
    private static JButton designerButton = null;
    public static void debug() {
        if (designerButton == null) {
            hideDebugButton();
        }
        if (designerButton != null) {
            designerButton.doClick();
        }
    }
    public static void hideDebugButton() {
        Toolbar[] toolbars = ToolbarPool.getDefault().getToolbars();

        for (final Toolbar toolbar : toolbars) {
            Component[] components = toolbar.getComponents();

            for (final Component component : components) {

                if (component.getClass().toString().endsWith("org.openide.awt.DropDownButton")) {
                    final JButton button = (JButton) component;
                    designerButton = button;
                    designerButton.setVisible(false);
                    break;
                }
            }
        }
    }
}
