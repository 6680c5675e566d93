/*
 * Provides a strip of six fixed-size icon buttons that act on the layers of the editor's current
 * handle: select all in layer, add, delete, move up, move down and options. Most actions read the
 * active index through getLayerIndex, check it against layers.size() minus
 * LayerObject.topSpecialLayers (the top entries the buttons treat as special), call a static
 * LayerObject operation, and then refresh the layers window, call the LayerButtonsEvent hook,
 * repaint the canvas, notify the selection and mark the handle modified. updateButtons applies the
 * same index bounds to enable or disable the buttons. Subclasses change behaviour by overriding
 * LayerButtonsEvent, fceOptions, ButtonDelete and getLayerIndex.
 */
package org.renvimex.layers;

import java.awt.event.ActionEvent;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;

import org.jdesktop.swingx.util.OS;
import org.renvimex.editor.svgeditor.toolbar.SelectionHandler;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;

/**
 * Layer buttons control
 * : select all, add, delete, up, down, settings
 */
public class LayerButtons extends javax.swing.JPanel {

    /**
     * Object constructor
     * layer buttons panel
     */
    public LayerButtons() {
        // Initialize variables
	jButtonSelAll = new JButton();
	jButtonUp = new JButton();
	jButtonDown = new JButton();
	jButtonAdd = new JButton();
	jButtonDelete = new JButton();
        jButtonOptions = new JButton();
        // The width follows from the horizontal layout below: six 22-pixel buttons plus five
        // 1-pixel gaps is 132 + 5 = 137.
        this.setMaximumSize(new java.awt.Dimension(137, 22));
        this.setMinimumSize(new java.awt.Dimension(137, 22));

	// Initialize listeners (buttons)
	jButtonSelAll.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/layers/icons/SelectAll.png")));
	// Mnemonics.setLocalizedText takes the button text from the bundle key and, if the text
	// contains an ampersand, uses it to set the mnemonic.
	org.openide.awt.Mnemonics.setLocalizedText(jButtonSelAll, org.openide.util.NbBundle.getMessage(LayerButtons.class, "LayerButtons.jButtonSelAll.text")); // NOI18N
	jButtonSelAll.setBorder(null);
        jButtonSelAll.setBorderPainted(false);
	jButtonSelAll.setMaximumSize(new java.awt.Dimension(22, 22));
	jButtonSelAll.setMinimumSize(new java.awt.Dimension(22, 22));
	jButtonSelAll.setPreferredSize(new java.awt.Dimension(22, 22));
	jButtonSelAll.addActionListener (new java.awt.event.ActionListener () {
	    // Select all button pressed -> select all layer objects
	    public final void actionPerformed(ActionEvent e) {
                // Selects every element of the active layer in the current handle and then fires
                // the "selall" hook. No index bounds check is made here, unlike the other actions.
                Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().selectAllElementsInLayerWithIndex(getLayerIndex());
                LayerButtonsEvent("selall");
            }
        });

	jButtonUp.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/layers/icons/Up16.png")));
	org.openide.awt.Mnemonics.setLocalizedText(jButtonUp, org.openide.util.NbBundle.getMessage(LayerButtons.class, "LayerButtons.jButtonUp.text")); // NOI18N
	jButtonUp.setBorder(null);
        jButtonUp.setBorderPainted(false);
	jButtonUp.setMaximumSize(new java.awt.Dimension(22, 22));
	jButtonUp.setMinimumSize(new java.awt.Dimension(22, 22));
	jButtonUp.setPreferredSize(new java.awt.Dimension(22, 22));
	jButtonUp.addActionListener (new java.awt.event.ActionListener () {
	    public final void actionPerformed(ActionEvent e) {
		int layerIndex = getLayerIndex();
                int layersCount = Editor.getEditor().getHandlesManager().getCurrentHandle().layers.size();
                // Only normal layers below the highest normal one can move up. With 5 layers and
                // topSpecialLayers 1, indexes 0 to 3 are normal and the limit is 5 - 1 - 2 = 2, so
                // index 3 and the special index 4 both return here.
                if (layerIndex > layersCount - LayerObject.topSpecialLayers - 2) {
                    return;		// toto je top layer uz !!!
		}
		LayerObject.setLayerUp(layerIndex);
                // The active index follows the moved layer to layerIndex + 1 only while
                // SelectionHandler.selectedLayerIndex is -1. Otherwise the active index is left as
                // it is.
                if (SelectionHandler.selectedLayerIndex == -1)                // nic nie je medzi vybratymi
                  Editor.getEditor().getHandlesManager().getCurrentHandle().setActiveLayerIndex(layerIndex + 1);   // aktivna vrstva sa posunie ak nebola medzi vybratymi
                // Runs in this order: layers window, then the subclass hook, then canvas repaint,
                // selection notification and modified flag. Up, down and delete all use the same
                // order.
                updateLayersWindow();	// update layers window
                LayerButtonsEvent("up");

                Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().refreshCanvasContent(true, true, null);
                Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().notifySelectionChanged();
                Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
	    }
	});

	jButtonDown.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/layers/icons/Down16.png")));
	org.openide.awt.Mnemonics.setLocalizedText(jButtonDown, org.openide.util.NbBundle.getMessage(LayerButtons.class, "LayerButtons.jButtonDown.text")); // NOI18N
	jButtonDown.setBorder(null);
        jButtonDown.setBorderPainted(false);
	jButtonDown.setMaximumSize(new java.awt.Dimension(22, 22));
	jButtonDown.setMinimumSize(new java.awt.Dimension(22, 22));
	jButtonDown.setPreferredSize(new java.awt.Dimension(22, 22));
	jButtonDown.addActionListener (new java.awt.event.ActionListener () {
	    public final void actionPerformed(ActionEvent e) {
		int layerIndex = getLayerIndex();
                int layersCount = Editor.getEditor().getHandlesManager().getCurrentHandle().layers.size();
                // layer above the normal layers (special top layer)
                if (layerIndex > layersCount - 1 - LayerObject.topSpecialLayers)
                    return;
                // Moving down is refused for special top layers and for index 0. With 5 layers and
                // 1 special layer, only indexes 1 to 3 pass both checks.
                if (layerIndex <= 0)
		    return;			// bottom layer, cannot move down
		LayerObject.setLayerDown(layerIndex);
                if (SelectionHandler.selectedLayerIndex == -1)                // nic nie je medzi vybratymi
                  Editor.getEditor().getHandlesManager().getCurrentHandle().setActiveLayerIndex(layerIndex - 1);   // aktivna vrstva sa posunie ak nebola medzi vybratymi
		updateLayersWindow();	// update layers window
                LayerButtonsEvent("down");

		Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().refreshCanvasContent(true, true, null);
                Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().notifySelectionChanged();
		Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
	    }
	});

	jButtonAdd.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/layers/icons/Plus16.png")));
	org.openide.awt.Mnemonics.setLocalizedText(jButtonAdd, org.openide.util.NbBundle.getMessage(LayerButtons.class, "LayerButtons.jButtonAdd.text")); // NOI18N
	jButtonAdd.setBorder(null);
        jButtonAdd.setBorderPainted(false);
	jButtonAdd.setMaximumSize(new java.awt.Dimension(22, 22));
	jButtonAdd.setMinimumSize(new java.awt.Dimension(22, 22));
	jButtonAdd.setPreferredSize(new java.awt.Dimension(22, 22));
	jButtonAdd.addActionListener (new java.awt.event.ActionListener () {
	    public final void actionPerformed(ActionEvent e) {
		int layerIndex = getLayerIndex();
		// With no valid active layer, no name dialog is shown. Only the selection listeners are
		// notified.
		if (layerIndex < 0) {
		    Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().notifySelectionChanged();
		    return;
		}

                // get name for new layer
                // icon for dialog
                ImageIcon infoIcon = new javax.swing.ImageIcon(LayerButtons.this.getClass().getResource("/org/renvimex/layers/icons/Layers32.png"));

                Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().enableKeys = false;
                // showInputDialog returns null when the dialog is cancelled or closed. Any other
                // string, including the empty default, goes on to the duplicate-name check.
                String layerName = (String)JOptionPane.showInputDialog(
                    LayerButtons.this,
                    java.util.ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("ENTER LAYER NAME:"),
                    java.util.ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("NEW LAYER CREATION"),
                    JOptionPane.QUESTION_MESSAGE,
                    infoIcon, null, "");
                Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().enableKeys = true;

                if (layerName != null) {
                    // uz sa take meno pouzilo ?
                    boolean exist = false;
                    // A linear scan over every entry in layers, special ones included. Each entry
                    // is cast to InternalLayerObjects and its name is compared with equals, so the
                    // match is exact and case-sensitive.
                    Iterator iterator = Editor.getEditor().getHandlesManager().getCurrentHandle().layers.iterator();
                    while (iterator.hasNext()) {
                        InternalLayerObjects internalLayer = (InternalLayerObjects) iterator.next();

                        String name = internalLayer.getName();
                        if (layerName.equals(name)) {
                           exist = true;
                           break;
                        }
                    }
                    if (exist) {
                       // A duplicate name only shows this information dialog and creates nothing.
                       // To try again, the user must press Add again.
                       JOptionPane.showMessageDialog(
                             LayerButtons.this,
                             java.util.ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("THIS NAME IS ALREADY TAKEN BY ANOTHER LAYER. PLEASE CHOOSE ANOTHER NAME."),
                             java.util.ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("NAME TAKEN"),
                             JOptionPane.INFORMATION_MESSAGE, 
                             ResourcesManager.getIcon("InfoDialog", false));
                    }
                    else {
                       // add new layer above the current layer
                       LayerObject.createLayerAboveIndex(layerIndex, layerName);
                       // The new layer is inserted at layerIndex + 1. When nothing is selected,
                       // the active index moves onto the new layer.
                       if (SelectionHandler.selectedLayerIndex == -1)                // nic nie je medzi vybratymi
                          Editor.getEditor().getHandlesManager().getCurrentHandle().setActiveLayerIndex(layerIndex + 1);   // aktivna vrstva sa posunie ak nebola medzi vybratymi
                       updateLayersWindow();	// update layers window
                       LayerButtonsEvent("add");
                       Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
                    }
                }
                // Runs on every path past the index check: cancelled, duplicate name or layer
                // created.
                Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().notifySelectionChanged();
            }
        });

	jButtonDelete.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/layers/icons/Minus16.png")));
	org.openide.awt.Mnemonics.setLocalizedText(jButtonDelete, org.openide.util.NbBundle.getMessage(LayerButtons.class, "LayerButtons.jButtonDelete.text")); // NOI18N
	jButtonDelete.setBorder(null);
        jButtonDelete.setBorderPainted(false);
	jButtonDelete.setMaximumSize(new java.awt.Dimension(22, 22));
	jButtonDelete.setMinimumSize(new java.awt.Dimension(22, 22));
	jButtonDelete.setPreferredSize(new java.awt.Dimension(22, 22));
	jButtonDelete.addActionListener(new java.awt.event.ActionListener () {
	    public final void actionPerformed(ActionEvent e) {
		// Goes through the overridable no-argument ButtonDelete, so a subclass can choose which
		// index is deleted.
		ButtonDelete();
            }
	});

	jButtonOptions.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/layers/icons/Options.png")));
	org.openide.awt.Mnemonics.setLocalizedText(jButtonOptions, org.openide.util.NbBundle.getMessage(LayerButtons.class, "LayerButtons.jButtonOptions.text")); // NOI18N
	jButtonOptions.setToolTipText(org.openide.util.NbBundle.getMessage(LayerButtons.class, "LayerButtons.jButtonOptions.toolTipText")); // NOI18N
	jButtonOptions.setBorderPainted(false);
	jButtonOptions.setMaximumSize(new java.awt.Dimension(22, 22));
	jButtonOptions.setMinimumSize(new java.awt.Dimension(22, 22));
	jButtonOptions.setPreferredSize(new java.awt.Dimension(22, 22));
	jButtonOptions.addActionListener (new java.awt.event.ActionListener () {
	    public final void actionPerformed(ActionEvent e) {
		// The behaviour of the options button is whatever fceOptions does in the runtime class.
		fceOptions();
	    }
	});

        // In the add calls, -2 and -1 are GroupLayout.PREFERRED_SIZE and DEFAULT_SIZE. Minimum and
        // maximum are pinned to the preferred size, so each button stays 22 pixels wide, with
        // fixed 1-pixel gaps between them. The left-to-right order is select all, add, delete, up,
        // down, options.
        org.jdesktop.layout.GroupLayout sizeLayout = new org.jdesktop.layout.GroupLayout(this);

        this.setLayout(sizeLayout);
        sizeLayout.setHorizontalGroup(
                sizeLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(sizeLayout.createSequentialGroup()
                .add(jButtonSelAll, -2, -1, -2)
                .add(1,1,1)
                .add(jButtonAdd, -2, -1, -2)
                .add(1,1,1)
                .add(jButtonDelete, -2, -1, -2)
                .add(1,1,1)
                .add(jButtonUp, -2, -1, -2)
                .add(1,1,1)
                .add(jButtonDown, -2, -1, -2)
                .add(1,1,1)
                .add(jButtonOptions, -2, -1, -2))
                );
        // All six buttons are placed in one parallel group, which keeps them in a single row
        // aligned at the top.
        sizeLayout.setVerticalGroup(
                sizeLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jButtonSelAll, -2, -1, -2)
                .add(jButtonUp, -2, -1, -2)
                .add(jButtonDown, -2, -1, -2)
                .add(jButtonAdd, -2, -1, -2)
                .add(jButtonDelete, -2, -1, -2)
                .add(jButtonOptions, -2, -1, -2)
                );

	this.jButtonSelAll.setToolTipText(ResourcesManager.bundle.getString("layerSelectAll"));
	this.jButtonAdd.setToolTipText(ResourcesManager.bundle.getString("layerNew"));
	this.jButtonDelete.setToolTipText(ResourcesManager.bundle.getString("layerDelete"));
	this.jButtonUp.setToolTipText(ResourcesManager.bundle.getString("layerUp"));
	this.jButtonDown.setToolTipText(ResourcesManager.bundle.getString("layerDown"));
	this.jButtonOptions.setToolTipText(ResourcesManager.bundle.getString("layerSettings"));

        // no margins around these buttons
        java.awt.Insets buttonInsets = new java.awt.Insets(0,0,0,0);
        // jButtonOptions is left out of both the zero-margin step and the non-Mac block below, so
        // it keeps its default margin and filled content area.
        this.jButtonSelAll.setMargin(buttonInsets);
        this.jButtonAdd.setMargin(buttonInsets);
        this.jButtonDelete.setMargin(buttonInsets);
        this.jButtonUp.setMargin(buttonInsets);
        this.jButtonDown.setMargin(buttonInsets);

        // outside Mac OS X remove borders and background (content area not filled)
        if (! OS.isMacOSX()) {
           // Outside Mac OS X, the other five buttons lose their border and background, leaving
           // only the icon.
           this.jButtonSelAll.setBorderPainted(false);
           this.jButtonSelAll.setBorder(null);
           this.jButtonSelAll.setContentAreaFilled(false);
           this.jButtonAdd.setBorderPainted(false);
           this.jButtonAdd.setBorder(null);
           this.jButtonAdd.setContentAreaFilled(false);
           this.jButtonDelete.setBorderPainted(false);
           this.jButtonDelete.setBorder(null);
           this.jButtonDelete.setContentAreaFilled(false);
           this.jButtonUp.setBorderPainted(false);
           this.jButtonUp.setBorder(null);
           this.jButtonUp.setContentAreaFilled(false);
           this.jButtonDown.setBorderPainted(false);
           this.jButtonDown.setBorder(null);
           this.jButtonDown.setContentAreaFilled(false);
        }
    }

    /**
     * Reaction for button actions
     * overridden to refresh configuration dialog
     * @param str action
     */
    protected void LayerButtonsEvent(String str) {
    }

    /**
     * Reaction for options button
     * open configuration dialog
     */
    protected void fceOptions() {
	// open layers configuration window
	LayersConfigDialog confDialog = new LayersConfigDialog(WindowManager.getDefault().getMainWindow(), true);
	// If no top component with this id is found, the dialog keeps its default location.
	TopComponent win = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
	if (win != null) confDialog.setLocationRelativeTo(win.getRootPane());
	// remember key handling state of the SVG editor
	boolean enableKeys = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().enableKeys;
	// disable key actions for SVG editor
	Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().enableKeys = false;
	// The editor keys are put back only after setVisible returns. They get back the value saved
	// beforehand rather than being forced to true.
	confDialog.setVisible(true);
	// restore
	Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().enableKeys = enableKeys;
    }

    /**
     * Show message dialog for delete layer button action
     * if layer contain objects (svg node children)
     * @param layerIndex index of the layer to delete
     */
    protected void ButtonDelete(int layerIndex) {
        boolean delete = true;
        // The layer root is dereferenced without a null check, so the index must name an existing
        // layer.
        Element layerRoot = LayerObject.getLayerWithIndex(layerIndex);
        // getChildNodes holds only the direct children of the layer element, text nodes included.
        // Nested descendants are not counted.
        if (layerRoot.getChildNodes() != null && layerRoot.getChildNodes().getLength() > 0) {
           int nodesCount = layerRoot.getChildNodes().getLength();
           Object[] options = {
                java.util.ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("Delete"),
                java.util.ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("Cancel")};
            // Fills nodesCount into the bundle's LayerDeleteMessage pattern.
            String message = String.format(java.util.ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("LayerDeleteMessage"),nodesCount);
            String title = java.util.ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("DeleteLayerTitle");
            // The initial value is options[1], so Cancel is the preselected button.
            int res = JOptionPane.showOptionDialog(this,
                                            message,
                                            "Delete Layer",
                                            JOptionPane.YES_NO_CANCEL_OPTION,
                                            JOptionPane.QUESTION_MESSAGE,
                                            null,     //do not use a custom Icon
                                            options,  //the titles of buttons
                                            options[1]); //default button title
            // Only the Delete button (index 0) removes the layer; Cancel or closing the dialog
            // (which returns -1) keeps it.
            if (res != 0)
                delete = false;
        }
        // A layer with no child nodes is deleted without asking. A non-empty one is deleted only
        // after the Delete button is chosen.
        if (delete) {
           // delete layer at index
           LayerObject.removeLayerAtIndex(layerIndex);
           // set active index to last valid
           int newActiveIndex = layerIndex - 1;
           // Clamps the new active index. Deleting index 0 gives -1, which becomes 0; after
           // removal, that index refers to the layer that used to be at index 1.
           if (newActiveIndex < 0) newActiveIndex = 0;
           // As with up, down and add, the active index changes only while nothing is selected.
           if (SelectionHandler.selectedLayerIndex == -1)                // nic nie je medzi vybratymi
              Editor.getEditor().getHandlesManager().getCurrentHandle().setActiveLayerIndex(newActiveIndex);
           // update layers window
           updateLayersWindow();
           // update parent window (if configuration dialog)
           LayerButtonsEvent("delete");
           Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().refreshCanvasContent(true, true, null);
           Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().notifySelectionChanged();
           Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
        }
    }

    /**
     * Button delete pressed action
     */
    protected void ButtonDelete() {
      // Deletion is allowed only for a normal layer (0 <= index < count - topLayers), and only
      // while more than one normal layer exists. With 3 layers and 1 special layer, index 0 or 1
      // can be deleted. With 2 layers and 1 special layer, nothing happens and no message is
      // shown.
      int layerIndex = getLayerIndex();
      // last layer ?
      int topLayers = LayerObject.topSpecialLayers;
      int count = Editor.getEditor().getHandlesManager().getCurrentHandle().layers.size();
      if (layerIndex >= 0 && layerIndex < count - topLayers) {
         if (count - topLayers > 1)
            ButtonDelete(layerIndex);  // is not last layer
      }
    }

    /**
     * Update layers window
     */
    public void updateLayersWindow() {
	// update layers window
	if (Editor.getEditor().layersWindow != null) {
	    // Does nothing while the editor has no layers window.
	    Editor.getEditor().layersWindow.process();
        }
    }

    /**
     * get current active layer index
     * and enables or disables buttons
     */
    public void updateSel() {
	// Call this whenever the active layer or the layer list changes, so that the button states
	// follow them.
	int layerIndex = getLayerIndex();
	updateButtons(layerIndex);
    }

    /**
     * Return current layer index
     * @return layer index
     */
    protected int getLayerIndex() {
	// Reads the index from the static SelectionHandler, so every panel that does not override this
	// method sees the same active layer.
	return SelectionHandler.getLayerIndex();
    }

    /*
     * get current active layer index
     * and enables or disables buttons
     * If layerIndex is == -1 -> disable all buttons
     * else check if first, last or disable move up & down
     */
    public void updateButtons(int layerIndex) {
        // init for layersCount
        int layersCount = 0;
        // If reading the count throws any exception, layersCount stays 0, and the range check
        // below then disables every button.
        try {
           layersCount = Editor.getEditor().getHandlesManager().getCurrentHandle().layers.size();
        }
        catch(Exception e) {}
        // bad layer index => disable all buttons
	if (layerIndex < 0 || layerIndex >= layersCount) {
	    // jButtonSelAll is never enabled or disabled in this method and keeps whatever state it
	    // already has.
	    jButtonAdd.setEnabled(false);
	    jButtonDelete.setEnabled(false);
	    jButtonOptions.setEnabled(false);
	    jButtonUp.setEnabled(false);
	    jButtonDown.setEnabled(false);
	}
	else {
            jButtonAdd.setEnabled(true);
            // disable delete
	    int topLayers = LayerObject.topSpecialLayers;
	    int count = Editor.getEditor().getHandlesManager().getCurrentHandle().layers.size();
	    // Uses the same rule as ButtonDelete(): only normal layers, and never the last remaining
	    // normal layer.
	    if (layerIndex >= 0 && layerIndex < count - topLayers) {
		if (count - topLayers > 1)
		    jButtonDelete.setEnabled(true);  // is not last layer
		else
		    jButtonDelete.setEnabled(false); // is last layer
	    }
	    else
		jButtonDelete.setEnabled(false);	 // is top layer

	    jButtonOptions.setEnabled(true);

	    // disable move down
	    if (layerIndex == 0 || layerIndex >= count - topLayers) {
		jButtonDown.setEnabled(false);
	    }
	    else
		jButtonDown.setEnabled(true);
	    // disable move up
	    if (layerIndex < layersCount - 1 - topLayers) {
		jButtonUp.setEnabled(true);
	    }
	    else
		jButtonUp.setEnabled(false);
	}
    }

    // Variables declaration
    protected JButton jButtonSelAll;
    private JButton jButtonUp;
    private JButton jButtonDown;
    private JButton jButtonAdd;
    private JButton jButtonDelete;
    protected JButton jButtonOptions;
    // End of variables declaration

}
