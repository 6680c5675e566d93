/*
 * Shows the layers of the editor's current SVG handle as a vertical stack of LayerItemPanel rows
 * in a scroll pane, with a button bar below for adding, deleting, raising, lowering, configuring
 * and merging layers. Each layer-changing handler edits the list through static LayerObject calls
 * and marks the handle modified. It then calls process() to rebuild every row from handle.layers
 * and refreshLocalSelection() to highlight the chosen row and re-enable the fitting buttons. The
 * selectedLayer field is the state all handlers share; it holds an index into handle.layers, not a
 * row position, because rows are built from the highest index down.
 */
package org.renvimex.layers;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Registers the panel with the NetBeans window system under the id layersTopComponent;
 * PERSISTENCE_ALWAYS asks the window system to persist it.
 */
@TopComponent.Description(
        preferredID = "layersTopComponent",
        iconBase = "org/renvimex/layers/icons/Compile16.png",
persistenceType = TopComponent.PERSISTENCE_ALWAYS)
public final class layersTopComponent extends TopComponent {

    /**
     * Index into the current handle's layers list of the layer the user picked in this panel, not
     * of the editor's active layer; refreshLocalSelection and the button handlers keep it in step.
     */
    private int selectedLayer = 0;
    private javax.swing.JPanel Insides;
    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonDelete;
    private javax.swing.JButton jButtonDown;
    private javax.swing.JButton jButtonMenu;
    private javax.swing.JButton jButtonOptions;
    private javax.swing.JButton jButtonUp;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane parentScrollPane;
    /**
     * Rows in display order: element 0 is the highest layer index, so a row's position k is not
     * its layer index and lookups go through getIndex().
     */
    private ArrayList<LayerItemPanel> layerPanels = new ArrayList<LayerItemPanel>();
    /**
     * Reference to this panel for use inside anonymous listeners, where a plain this would mean
     * the listener itself.
     */
    private final layersTopComponent rodic = this;

    public layersTopComponent() {
        // Same role as rodic; the add handler uses it as the resource-loading class and as the
        // warning dialog's parent.
        final layersTopComponent self = this;
        jPanel1 = new javax.swing.JPanel();
        jButtonUp = new javax.swing.JButton();
        jButtonDown = new javax.swing.JButton();
        jButtonAdd = new javax.swing.JButton();
        jButtonDelete = new javax.swing.JButton();
        jButtonMenu = new javax.swing.JButton();
        jButtonOptions = new javax.swing.JButton();
        parentScrollPane = new javax.swing.JScrollPane();
        Insides = new javax.swing.JPanel();

        jButtonUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/layers/icons/Up16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonUp, org.openide.util.NbBundle.getMessage(layersTopComponent.class, "layersTopComponent.jButtonUp.text")); // NOI18N
        jButtonUp.setFocusPainted(false);
        jButtonUp.setMaximumSize(new java.awt.Dimension(22, 22));
        jButtonUp.setMinimumSize(new java.awt.Dimension(22, 22));
        jButtonUp.setPreferredSize(new java.awt.Dimension(22, 22));
        jButtonUp.addActionListener(new java.awt.event.ActionListener() {

            // Raises the selected layer one step when one exists above it. With 4 layers and
            // selectedLayer 2, layer 2 moves to 3, the editor's active layer becomes 3 and
            // selectedLayer becomes 3; with selectedLayer 3 nothing moves. The canvas refresh at
            // the end runs in both cases.
            public void actionPerformed(java.awt.event.ActionEvent evt) {

                // If any layer is selected & we are not on top, layer can go up
                if ((selectedLayer >= 0) && (selectedLayer < getLayersCount() - 1)) {
                    // set layer above current level
                    LayerObject.setLayerUp(selectedLayer);
                    // Flags the document as changed after the reorder so the edit is treated like
                    // any other modification.
                    Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
                    setEditorActiveLayer(selectedLayer + 1);
                    // locally stores upper layer means, the value should be incremented
                    selectedLayer++;
                    // processing actual panel, to set more clean change mirror
                    process();
                    // process() rebuilt every row with none highlighted, so the selection must be
                    // reapplied after it, at the new index.
                    refreshLocalSelection(selectedLayer);
                    Insides.repaint();
                }
                // repaints canvas to show z-index change
                Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().refreshCanvasContent(true, true, null);
            }
        });

        jButtonDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/layers/icons/Down16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonDown, org.openide.util.NbBundle.getMessage(layersTopComponent.class, "layersTopComponent.jButtonDown.text")); // NOI18N
        jButtonDown.setFocusPainted(false);
        jButtonDown.setMaximumSize(new java.awt.Dimension(22, 22));
        jButtonDown.setMinimumSize(new java.awt.Dimension(22, 22));
        jButtonDown.setPreferredSize(new java.awt.Dimension(22, 22));
        jButtonDown.addActionListener(new java.awt.event.ActionListener() {

            // Lowers the selected layer one step; index 0 is the bottom and cannot go lower. With
            // selectedLayer 1, setLayerDown(1) runs, the active layer becomes 0 and selectedLayer
            // becomes 0.
            public void actionPerformed(java.awt.event.ActionEvent evt) {

                // if is some layer selected & we are not currentlu at botom, layer can go bottom
                if (selectedLayer > 0) {
                    // logics for layers changing
                    LayerObject.setLayerDown(selectedLayer);
                    Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
                    setEditorActiveLayer(selectedLayer - 1);
                    // store locally actual layer + processing fce                    
                    selectedLayer--;
                    process();
                    refreshLocalSelection(selectedLayer);
                    Insides.repaint();
                }
                // repaints canvas - what changes in z-index selection
                Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().refreshCanvasContent(true, true, null);
            }
        });

        jButtonAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/layers/icons/Plus16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonAdd, org.openide.util.NbBundle.getMessage(layersTopComponent.class, "layersTopComponent.jButtonAdd.text")); // NOI18N
        jButtonAdd.setFocusPainted(false);
        jButtonAdd.setMaximumSize(new java.awt.Dimension(22, 22));
        jButtonAdd.setMinimumSize(new java.awt.Dimension(22, 22));
        jButtonAdd.setPreferredSize(new java.awt.Dimension(22, 22));
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {

            // Asks for a name and inserts a new layer just above selectedLayer. A cancelled dialog
            // or a name already used by a layer leaves the list unchanged and returns before the
            // selection refresh.
            public void actionPerformed(java.awt.event.ActionEvent evt) {

                // if is some layer selected, allow to create new layer above it.
                if (selectedLayer >= 0) {

                    // processing of new layer name
                    ImageIcon icont = new ImageIcon(self.getClass().getResource("/org/renvimex/layers/icons/Layers32.png"));
                    String res;
                    // Turns off the SVG frame's enableKeys flag while the input dialog is open and
                    // sets it back to true once the dialog returns.
                    Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().enableKeys = false;
                    res = (String) JOptionPane.showInputDialog(WindowManager.getDefault().getMainWindow(), ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("ENTER LAYER NAME:"), ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("NEW LAYER CREATION"), JOptionPane.QUESTION_MESSAGE, icont, null, "");
                    Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().enableKeys = true;

                    // if the dialog wasn't cancelled
                    if (res != null) {
                        // check for layer name duplicity
                        Boolean duplicity = false;
                        // Exact, case-sensitive comparison against the name of every layer of the
                        // current handle; the first match stops the scan.
                        for (Iterator<InternalLayerObjects> it = Editor.getEditor().getHandlesManager().getCurrentHandle().layers.iterator(); it.hasNext();) {
                            InternalLayerObjects io = it.next();
                            if (res.equals(io.getName())) {
                                duplicity = true;
                                break;
                            }
                        }
                        // name is already taken.. give warning
                        if (duplicity) {
                            JOptionPane.showMessageDialog(self, ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("THIS NAME IS ALREADY TAKEN BY ANOTHER LAYER. PLEASE CHOOSE ANOTHER NAME."), ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("NAME TAKEN"),
                                    JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("InfoDialog", false));
                            return;
                        }

                        // everything is ok, create new layer object above actual position
                        LayerObject.createLayerAboveIndex(selectedLayer, res);
                        // Marks the document modified only after a layer was actually created.
                        Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
                        // process fce for panel redraw
                        process();
                    } else {
                        return;
                    } // jesliz je vstup null = bylo kliknuto na "close" v dialogu...
                    // The new layer sits at selectedLayer + 1, so that row is highlighted;
                    // selectedLayer itself is updated inside refreshLocalSelection.
                    refreshLocalSelection(selectedLayer+1);
                    Insides.repaint();
                }
            }
        });
        jButtonDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/layers/icons/Minus16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonDelete, org.openide.util.NbBundle.getMessage(layersTopComponent.class, "layersTopComponent.jButtonDelete.text")); // NOI18N
        jButtonDelete.setFocusPainted(false);
        jButtonDelete.setMaximumSize(new java.awt.Dimension(22, 22));
        jButtonDelete.setMinimumSize(new java.awt.Dimension(22, 22));
        jButtonDelete.setPreferredSize(new java.awt.Dimension(22, 22));
        jButtonDelete.addActionListener(new java.awt.event.ActionListener() {

            // Removes the selected layer and moves the selection one step down, clamped at 0:
            // deleting layer 3 selects 2, deleting layer 0 keeps 0, which is then whatever layer
            // slid into that slot.
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // if is some layer selected, allow to delete it.
                if (selectedLayer >= 0) {
                    // remove layer from layer object
                    LayerObject.removeLayerAtIndex(selectedLayer);
                    Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
                    // process panel rebuild
                    int tmp = selectedLayer - 1;
                    if (tmp < 0) {
                        tmp = 0;
                    }
                    selectedLayer = tmp;
                    process();
                    refreshLocalSelection(selectedLayer);
                    Insides.repaint();
                }
                Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().refreshCanvasContent(true, true, null);
            }
        });
        jButtonMenu.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/layers/icons/Properties.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonMenu, org.openide.util.NbBundle.getMessage(layersTopComponent.class, "layersTopComponent.jButtonMenu.text")); // NOI18N
        jButtonMenu.setFocusPainted(false);
        jButtonMenu.setMaximumSize(new java.awt.Dimension(22, 22));
        jButtonMenu.setMinimumSize(new java.awt.Dimension(22, 22));
        jButtonMenu.setPreferredSize(new java.awt.Dimension(22, 22));
        jButtonMenu.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Opens the merge dialog; setVisible returns once the dialog is closed, so the
                // rebuild, canvas refresh and layer combo refresh below run after the merge.
                MergeLayersDialog nl = new MergeLayersDialog(WindowManager.getDefault().getMainWindow(), true);
                nl.setVisible(true);
                // update layers panel
                rodic.process();
                Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().refreshCanvasContent(true, true, null);
                // The main toolbar's layer combo box lists the same layers, so it is refreshed
                // alongside this panel.
                Editor.getEditor().mainGUIbar.layerCombo.refreshMe();
            }
        });
        jButtonOptions.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/layers/icons/Options.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOptions, org.openide.util.NbBundle.getMessage(layersTopComponent.class, "layersTopComponent.jButtonOptions.text")); // NOI18N
        jButtonOptions.setFocusPainted(false);
        jButtonOptions.setMaximumSize(new java.awt.Dimension(22, 22));
        jButtonOptions.setMinimumSize(new java.awt.Dimension(22, 22));
        jButtonOptions.setPreferredSize(new java.awt.Dimension(22, 22));
        jButtonOptions.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The settings dialog logic lives in fceOptions so it can be called from outside
                // the listener as well.
                fceOptions();
            }
        });

        // Lays out the six 22×22 buttons in one row with 1-pixel gaps and free space after them;
        // all share one vertical band.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(jPanel1Layout.createSequentialGroup().addGap(0, 0, 0).addComponent(jButtonAdd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(1, 1, 1).addComponent(jButtonDelete, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(1, 1, 1).addComponent(jButtonUp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(1, 1, 1).addComponent(jButtonDown, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(1, 1, 1).addComponent(jButtonOptions, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(1, 1, 1).addComponent(jButtonMenu, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(0, 0, Short.MAX_VALUE)));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jButtonDown, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jButtonUp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jButtonAdd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jButtonDelete, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jButtonMenu, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jButtonOptions, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE));

        parentScrollPane.setAutoscrolls(true);

        parentScrollPane.setViewportView(Insides);

        Insides.setAutoscrolls(true);
        // Placeholder height; process() replaces it with the row height times the row count.
        Insides.setPreferredSize(new java.awt.Dimension(100, 9000));

        // This GroupLayout is replaced further down by a BoxLayout, which is what actually stacks
        // the rows.
        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(Insides);
        Insides.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 118, Short.MAX_VALUE));
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 9000, Short.MAX_VALUE));

        parentScrollPane.setViewportView(Insides);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(parentScrollPane, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE));
        // Puts the scroll pane of rows on top, stretching to fill the height (at least 74 pixels
        // preferred), and the button bar directly below at its preferred height.
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(parentScrollPane, javax.swing.GroupLayout.DEFAULT_SIZE, 74, Short.MAX_VALUE).addGap(0, 0, 0).addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)));

        // Don't allow to close or maximize layer Top Component
        putClientProperty(TopComponent.PROP_CLOSING_DISABLED, Boolean.TRUE);
        // Closing and maximizing are blocked through client properties the window system reads, so
        // the layer list stays docked.
        putClientProperty(TopComponent.PROP_MAXIMIZATION_DISABLED, Boolean.TRUE);

        // Defers setting the tab title and tooltip until the window system reports the main UI
        // ready.
        WindowManager.getDefault().invokeWhenUIReady(new Runnable() {

            public void run() {
                setName(NbBundle.getMessage(layersTopComponent.class, "CTL_layersTopComponent"));
                setToolTipText(NbBundle.getMessage(layersTopComponent.class, "HINT_layersTopComponent"));

            }
        });

        // set up button tooltips
        jButtonOptions.setToolTipText(ResourcesManager.bundle.getString("layerSettings"));
        jButtonMenu.setToolTipText(ResourcesManager.bundle.getString("layerMerge"));
        jButtonAdd.setToolTipText(ResourcesManager.bundle.getString("layerNew"));
        jButtonDelete.setToolTipText(ResourcesManager.bundle.getString("layerDelete"));
        jButtonUp.setToolTipText(ResourcesManager.bundle.getString("layerUp"));
        jButtonDown.setToolTipText(ResourcesManager.bundle.getString("layerDown"));

        // stack layer panels vertically
        Insides.setBorder(null);
        // PAGE_AXIS stacks the added rows top to bottom, matching the order process() adds them
        // in.
        Insides.setLayout(new BoxLayout(Insides, BoxLayout.PAGE_AXIS));

        // repaint insides panel
        Insides.repaint();

        // No row is selected yet, so every button except merge starts disabled.
        updateButtons(-1);
    }

    /**
     * Layer count of the current handle; used by the up handler to know whether a layer exists
     * above.
     */
    private static int getLayersCount() {
        return Editor.getEditor().getHandlesManager().getCurrentHandle().layers.size();
    }

    /**
     * Changes the editor's active layer; does nothing when there is no current handle.
     */
    private static void setEditorActiveLayer(int index) {
        // Getting the handle based on handle manager
        SVGHandle svgHandle = Editor.getEditor().getHandlesManager().getCurrentHandle();
        // if no sucha a handle active, than return...
        if (svgHandle == null) return;
        svgHandle.setActiveLayerIndex(index);
    }

    /**
     * Opens the layer settings dialog, centred on the project window when one is found. The SVG
     * frame's enableKeys flag is saved, turned off while the dialog is open and then restored to
     * the saved value rather than forced to true.
     */
    protected final void fceOptions() {
        LayersConfigDialog icd = new LayersConfigDialog(WindowManager.getDefault().getMainWindow(), true);
        TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (tc != null) {
            icd.setLocationRelativeTo(tc.getRootPane());
        }
        boolean old = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().enableKeys;
        Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().enableKeys = false;
        icd.setVisible(true);
        Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().enableKeys = old;
    }

    @Override
    public final void componentOpened() {
        // Rebuilds the rows as soon as the window opens, so the list matches the current handle.
        process();
        try {
            // When Editor.newGUI is false the panel closes itself again right after opening; any
            // exception from this check or from close() is ignored.
            if (!Editor.newGUI) {

                close();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public final void componentClosed() {
    }

    /**
     * Discards all rows and rebuilds one per layer of the current handle, from the highest index
     * to 0. When the handle is missing or cannot be fetched, the list is left empty. Any exception
     * during the rebuild is caught and ignored, which can leave the panel hidden.
     */
    public final void process() {
        try {
            // get instance of current handle
            SVGHandle handle = null;
            try {
                handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
            } catch (Exception e) {
            }
            int h = 10;
            // Hides the panel during removeAll and re-adding so the partly rebuilt list is not
            // painted.
            Insides.setVisible(false);
            Insides.removeAll();
            layerPanels.clear();
            // Creating local 'rectangle' as layers panel with selection
            if (handle != null) {
                // Iterating downward puts the highest layer at the top of the stack, so moving a
                // layer up also moves its row up.
                for (int i = handle.layers.size() - 1; i >= 0; i--) {
                    LayerItemPanel lm = new LayerItemPanel(rodic, handle.layers.get(i), i);
                    // Keeps the height of the last row built; the total height below assumes every
                    // row is that tall.
                    h = lm.getPreferredSize().height;
                    layerPanels.add(lm);
                    Insides.add(lm);
                }
            }
            // Preferred height is row height times row count, e.g. 5 rows of 24 pixels give 120;
            // with no rows it is 0, which sizes the scroll pane's scroll range.
            Dimension d = new Dimension(100, h * layerPanels.size());
            Insides.setPreferredSize(d);
            parentScrollPane.setViewportView(Insides);
            Insides.revalidate();
            parentScrollPane.revalidate();
            Insides.setVisible(true);

        } catch (Exception e) {
        }

    }

    @Override
    public final void componentActivated() {
        Insides.repaint();
    }

    @Override
    public final void componentDeactivated() {
        updateButtons(-1);
    }

    /**
     * Reads the editor's active layer index from the current handle.
     */
    private static int getActiveLayerIndex2() {
        return Editor.getEditor().getHandlesManager().getCurrentHandle().getActiveLayerIndex();
    }

    /**
     * Ticks the check box of the row whose layer index equals the editor's active layer and clears
     * every other one, so at most one row is ticked.
     */
    public final void refreshCheckBoxes() {
        // Find out which layer is selected mirror...
        int ai = getActiveLayerIndex2();
        for (int k = 0; k < layerPanels.size(); k++) {
            LayerItemPanel lip = layerPanels.get(k);
            if (lip.getIndex() == ai) {
                lip.CheckBox.setSelected(true);
            } else {
                lip.CheckBox.setSelected(false);
            }
            lip.CheckBox.repaint();
        }
    }

    /**
     * Stores the given layer index as selectedLayer, updates the buttons for it and highlights the
     * one row whose getIndex() matches; an index with no matching row clears all highlights and
     * disables the buttons.
     */
    public final void refreshLocalSelection(int index) {
        // set select layer index
        selectedLayer = index;
        // update UI
        updateButtons(selectedLayer);
        // refresh JPanels in ScrollPane
        for (int k = 0; k < layerPanels.size(); k++) {
            LayerItemPanel lip = layerPanels.get(k);
            // enable only the select layer panel
            if (lip.getIndex() == index) {
                lip.setLocalSelected(true);
            } else {
                lip.setLocalSelected(false);
            }
        }
    }

    /**
     * Enables buttons for a layer index. The topmost LayerObject.topSpecialLayers layers are
     * treated as special: they can be added above and configured but not deleted or moved. Example
     * with 5 rows and 1 special layer: index 3 can be deleted and moved down but not up; index 4
     * allows only add and options; index 0 cannot move down.
     */
    public final void updateButtons(int layerId) {
        // number of layer panels
        int max = layerPanels.size();
        // how many top layer to skip - adjustment of buttons
        int tl = LayerObject.topSpecialLayers;
        // if none layer is selected...
        if ((layerId < 0) || (layerId >= layerPanels.size())) {
            jButtonAdd.setEnabled(false);
            jButtonDelete.setEnabled(false);
            jButtonOptions.setEnabled(false);
            jButtonUp.setEnabled(false);
            jButtonDown.setEnabled(false);
            return;
        }
        // if some normal layer is selected..
        jButtonAdd.setEnabled(true);
        // Delete needs the index below the special layers and at least two ordinary layers, so the
        // last ordinary layer cannot be removed.
        if ((layerId >= 0) && (layerId < max - tl) && ((max - tl) > 1)) { jButtonDelete.setEnabled(true); }
        else { jButtonDelete.setEnabled(false); }
        jButtonOptions.setEnabled(true);
        // Down is blocked at the bottom layer 0 and for special layers.
        if ((layerId != 0) && (layerId < max - tl)) { jButtonDown.setEnabled(true); }
        else { jButtonDown.setEnabled(false); }
        // Up is blocked for the highest ordinary layer, since the slot above it belongs to a
        // special layer.
        if (layerId < max - 1 - tl) { jButtonUp.setEnabled(true); }
        else { jButtonUp.setEnabled(false); }
    }

    /**
     * Disables the buttons, then marks each row selected when its layer's isInSelection flag is
     * set, and finally re-syncs the active-layer check boxes.
     */
    public final void showSelectedLayers() {
        updateButtons(-1);
        getActiveLayerIndex2();
        LinkedList<InternalLayerObjects> layers = Editor.getEditor().getHandlesManager().getCurrentHandle().layers;
        for (int i = 0; i < layerPanels.size(); i++) {
            LayerItemPanel lsp = layerPanels.get(i);
            // Rows are looked up through their stored layer index, not their position k, because
            // rows run in reverse layer order.
            InternalLayerObjects ro = layers.get(lsp.getIndex());
            if (ro.isInSelection) { lsp.setSelected(true); } else { lsp.setSelected(false); }
        }
        refreshCheckBoxes();
    }
}
