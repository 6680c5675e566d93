package org.renvimex.editor.svgeditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import org.renvimex.datamodule.data;
import org.renvimex.hmi.svgeditor.Editor;

/**
 * Runs once shortly after a view window is activated: the tool bars and the property sheet are
 * brought in line with the selection of the view.
 */
final class ActivationRefreshListener implements ActionListener {

    private final svgviewTopComponent topComponent;

    ActivationRefreshListener(svgviewTopComponent topComponent) {
        this.topComponent = topComponent;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Any failure, a missing editor included, is logged and the rest of the refresh is
        // skipped.
        try {
            // Each bar is checked on its own, so a missing one does not stop the other from
            // refreshing.
            if (Editor.getEditor().mainGUIbar != null) {
                Editor.getEditor().mainGUIbar.SelectionChanged();
            }
            if (Editor.getEditor().optionGUIbar != null) {
                Editor.getEditor().optionGUIbar.selectionChanged();
            }
            // Before the first selection of the view there is no node to show yet.
            if (topComponent.getSelNode() != null) {
                topComponent.refreshProp();
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
}
