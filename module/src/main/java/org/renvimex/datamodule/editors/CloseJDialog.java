package org.renvimex.datamodule.editors;

import java.awt.Frame;

import javax.swing.JDialog;

/**
 * Custom editor for properties whose real editor dialog has already run (in getCustomEditor):
 * the property sheet shows the returned component, and this dialog closes itself at once instead
 * of appearing, so the user does not get a second, empty window.
 */
public class CloseJDialog extends JDialog {

    public CloseJDialog(Frame parent, boolean modal) {
        super(parent, modal);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    @Override
    public void setVisible(boolean visible) {
        // Showing is turned into dispose, so a modal show never blocks the caller. Hiding still
        // goes through the normal path.
        if (visible) {
            // never shown: the work was done before this dialog was made
            dispose();
            return;
        }
        super.setVisible(false);
    }
}
