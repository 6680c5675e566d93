/*
 * Reuses the layer row inside LayersConfigDialog. Ticking a layer also makes the dialog show its
 * panels again, and a single click on the name asks the dialog, not the layersTopComponent parent,
 * to update the local selection.
 */
package org.renvimex.layers;

import java.awt.event.MouseEvent;

public class LayerItemPanelDlg extends LayerItemPanel {

    public LayerItemPanelDlg(LayersConfigDialog rodicDlg, layersTopComponent theRodic, InternalLayerObjects theLayer, int theIndex) {
        super(theRodic, theLayer, theIndex);
        this.rodicDlg = rodicDlg;
        index = theIndex;
        
    }
    
    private LayersConfigDialog rodicDlg = null;
    /**
     * Kept here because the parent's index is private; it holds the same value.
     */
    private int index;

    @Override
    protected void CheckBoxAction() {
        super.CheckBoxAction();
        rodicDlg.showPanels();
    }

    @Override
    protected void labelNameClicked(MouseEvent evt) {
        if (evt.getClickCount() == 2) { // double-click event: rename
            rename();
        } else { // just clicked mouse: do local selection            
            rodicDlg.refreshLocalSelection(index);
        }
    }
    
}
