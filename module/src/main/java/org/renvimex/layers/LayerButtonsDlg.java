package org.renvimex.layers;

import javax.swing.ImageIcon;

import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Dialog Layers configuration panel (buttons):
 * : up, down, new, delete, merge
 */
public class LayerButtonsDlg extends LayerButtons {

    // layer configuration dialog panel - parent object
    private LayersConfigDialog layersConfigDialog = null;

    /**
     * Object constructor
     * @param configDlg configuration dialog panel - parent object
     */
    public LayerButtonsDlg(LayersConfigDialog configDlg) {
        // The base constructor has already built and laid out every button, so they can be changed
        // here.
        layersConfigDialog = configDlg;

	// Select all is hidden in the dialog, and the options button is reused as the merge action.
	jButtonSelAll.setVisible(false);
	jButtonOptions.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/layers/icons/Properties.png")));
	jButtonOptions.setToolTipText(ResourcesManager.bundle.getString("layerMerge"));
    }

    /**
     * Shows layersConfigDialog panels
     * this action enables redraw the right config panel
     * @param str action
     */
    @Override
    protected void LayerButtonsEvent(String str) {
	// Each layer change redraws the dialog's panels so they match the new layer list; select all
	// needs no refresh.
	if (str.equals("add")) {
	    // add new layer
	    layersConfigDialog.showPanels();
	}
	if (str.equals("delete")) {
	    // delete
	    layersConfigDialog.showPanels();
	}
	if (str.equals("up")) {
	    // move up
	    layersConfigDialog.showPanels();
	}
	if (str.equals("down")) {
	    // move down
	    layersConfigDialog.showPanels();
	}
	if (str.equals("selall")) {
	    // select all: nothing to refresh
	}
    }

    /**
     * Reaction for options button
     * Open layers merge dialog
     */
    @Override
    protected void fceOptions() {
	MergeLayersDialog mergeDialog = new MergeLayersDialog(WindowManager.getDefault().getMainWindow(), true);
	mergeDialog.setVisible(true);
	// After merging, the dialog panels, canvas, layer combo and layers window are all refreshed
	// because the merge can change the layer list.
	layersConfigDialog.showPanels();
	Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().refreshCanvasContent(true, true, null);
	Editor.getEditor().mainGUIbar.layerCombo.refreshMe();
	TopComponent win = WindowManager.getDefault().findTopComponent("layersTopComponent");
	if (win != null) ((layersTopComponent)win).process();
    }        

    /**
     * Button delete pressed action, override for layerconfigdialog
     */
    @Override
    protected void ButtonDelete() {
      // The dialog deletes the layer it has chosen (indexSet), not the editor's current layer, and
      // skips the bounds and last-layer checks of the base ButtonDelete().
      super.ButtonDelete(layersConfigDialog.indexSet);
    }

}
