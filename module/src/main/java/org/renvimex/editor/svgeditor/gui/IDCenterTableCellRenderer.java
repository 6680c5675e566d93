package org.renvimex.editor.svgeditor.gui;

import javax.swing.SwingConstants;

/**
 * As IDTableCellRenderer, with the id centred (narrow id columns).
 */
public class IDCenterTableCellRenderer extends IDTableCellRenderer {

    private static final long serialVersionUID = 1L;

    /**
     * Centred ids get no trailing gap, so they stay truly centred.
     */
    @Override
    protected int alignment() {
        return SwingConstants.CENTER;
    }
}
