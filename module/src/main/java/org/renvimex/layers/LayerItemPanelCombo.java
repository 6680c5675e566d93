/*
 * Shows a layer as a compact eye, lock and name row used in the toolbar's layer combo. With index
 * -1 the row is the combo's header and stands for the layer SelectionHandler reports. Clicking the
 * header's name opens a popup that lists every layer of the current handle as further rows with
 * real indices, highest index first. Clicking a listed name either makes that layer active or,
 * when elements are selected, moves them into it, and hides the shared popup. A one-shot timer
 * rechecks the pointer every half second and closes the popup once the pointer leaves the combo
 * and popup area.
 */
package org.renvimex.layers;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.ScrollPaneConstants;
import javax.swing.Timer;
import javax.swing.UIDefaults;
import javax.swing.UIManager;

import org.renvimex.editor.svgeditor.toolbar.SelectionHandler;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;

public class LayerItemPanelCombo extends javax.swing.JPanel {
    
    /** Creates new form LayerItemPanelCombo */
    public LayerItemPanelCombo(int index, Popup mypopup) {
        initComponents();
        this.index = index;
        popup = mypopup;
        
        bgColor = getBackground();
        
        refreshMe();
    }
    
    /**
     * Leaves popup null; with theIndex -1 this builds the header row.
     */
    public LayerItemPanelCombo(int theIndex) {
        initComponents();
        index = theIndex;
        
        bgColor = getBackground();
        
        refreshMe();
    }

    /**
     * -1 marks the header row; 0 and above index currentHandle.layers directly.
     */
    private int index = -1;
    /**
     * Public so getPopupPanel can replace it for layers in the selection. The hover-exit and
     * deselect paths restore this colour, so the replacement survives hovering.
     */
    public Color bgColor = Color.white;
    /**
     * Shared by the header and the rows it created. Whichever of them hides the popup clears only
     * its own reference.
     */
    Popup popup;
    
    
 
    private javax.swing.JLabel LabelEye;
    private javax.swing.JLabel LabelLock;
    public javax.swing.JLabel LabelName;
    /**
     * Created anew each time the header opens the popup.
     */
    private Timer timer;
    /**
     * Content panel of the latest popup; the timer measures it to decide when the pointer has
     * left.
     */
    private JPanel Insides;
    /**
     * Rows of the most recently built popup, cleared and refilled by getPopupPanel.
     */
    ArrayList<LayerItemPanelCombo> childCombos = new ArrayList<LayerItemPanelCombo>();

    
    
    
    
    // <editor-fold defaultstate="collapsed" desc=" UI form generated code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        // The generated layout pins the row to 137 by 22 pixels and lets the name fill the space
        // after eye and lock. The name label listens for clicks, exits and moves, so it drives
        // both the actions and the hover highlight.
        LabelLock = new javax.swing.JLabel();
        LabelEye = new javax.swing.JLabel();
        LabelName = new javax.swing.JLabel();

        setMaximumSize(new java.awt.Dimension(137, 22));
        setMinimumSize(new java.awt.Dimension(137, 22));
        setPreferredSize(new java.awt.Dimension(137, 22));

        LabelLock.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/layers/icons/LockDisabled.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(LabelLock, org.openide.util.NbBundle.getMessage(LayerItemPanelCombo.class, "LayerItemPanelCombo.LabelLock.text"));
        LabelLock.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                LabelLockMouseClicked(evt);
            }
        });

        LabelEye.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/layers/icons/EyeNormal.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(LabelEye, org.openide.util.NbBundle.getMessage(LayerItemPanelCombo.class, "LayerItemPanelCombo.LabelEye.text"));
        LabelEye.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                LabelEyeMouseClicked(evt);
            }
        });

        LabelName.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 11));
        org.openide.awt.Mnemonics.setLocalizedText(LabelName, org.openide.util.NbBundle.getMessage(LayerItemPanelCombo.class, "LayerItemPanelCombo.LabelName.text"));
        LabelName.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                LabelNameMouseClicked(evt);
            }

            public void mouseExited(java.awt.event.MouseEvent evt) {
                LabelNameMouseExited(evt);
            }
        });
        LabelName.addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseMoved(java.awt.event.MouseEvent evt) {
                LabelNameMouseMoved(evt);
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(LabelEye)
                .add(1, 1, 1)
                .add(LabelLock)
                .add(1, 1, 1)
                .add(LabelName, javax.swing.GroupLayout.DEFAULT_SIZE, 99, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(LabelName, javax.swing.GroupLayout.DEFAULT_SIZE, 22, Short.MAX_VALUE)
            .add(layout.createSequentialGroup()
                .add(LabelLock)
                .add(0, 0, Short.MAX_VALUE))
            .add(LabelEye, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }// </editor-fold>//GEN-END:initComponents

    private void LabelNameMouseExited(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_LabelNameMouseExited
        // restore the original background color
        setBackground(bgColor);
    }//GEN-LAST:event_LabelNameMouseExited

    /**
     * Sets the hover highlight on every pointer move over the name; the mouse-exit handler undoes
     * it with bgColor.
     */
    private void LabelNameMouseMoved(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_LabelNameMouseMoved
        UIDefaults defaults = UIManager.getDefaults();
        setBackground(LayerConstants.selBlueColor);
        
    }//GEN-LAST:event_LabelNameMouseMoved

    private void LabelEyeMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_LabelEyeMouseClicked
        // resolveLayerIndex lets the header toggle the layer SelectionHandler reports, while popup
        // rows toggle their own index. The row is redrawn before the layers window is processed
        // and the canvas repainted.
        LayerObject.visibilityLayerToggle(resolveLayerIndex());
        refreshMe();
        Editor.getEditor().layersWindow.process();
        Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().refreshCanvasContent(true, true, null);
        Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
        
        // we need to refresh Selection in order to make colors in props window update in case clicked layer belongs to selection
        // the Selection LayerColor has changed
        Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().notifySelectionChanged();
    }//GEN-LAST:event_LabelEyeMouseClicked

    private void LabelLockMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_LabelLockMouseClicked
        // Same steps as the eye handler, except that the canvas is not repainted.
        LayerObject.lockLayerToggle(resolveLayerIndex());
        refreshMe();
        Editor.getEditor().layersWindow.process();
        Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
        // we need to refresh Selection in order to make colors in props window update in case clicked layer belongs to selection
        Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().notifySelectionChanged();
    }//GEN-LAST:event_LabelLockMouseClicked

    private void LabelNameMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_LabelNameMouseClicked
        // Swing also delivers the first click of a double-click with count 1. So a double-click on
        // the header first toggles the popup, and on a popup row it first applies the layer
        // action, before the rename dialog opens.
        if (evt.getClickCount() == 2) { // double-click event: rename
            remane();
        } else { // just clicked mouse: set active layer (single layer) - or - move items to layer
            if (index == -1) { // clicked on layer above
                
                // A header click toggles the popup: an open one is hidden, otherwise a new one is
                // built.
                if (popup != null) {
                    popup.hide();
                    popup = null;
                } else {
                    PopupFactory pF = PopupFactory.getSharedInstance();
                    
                    // Anchors the popup at the combo's bottom-left corner. A combo at screen
                    // position (300, 40) that is 22 pixels high puts the popup at (300, 62).
                    int px = Editor.getEditor().mainGUIbar.layerCombo.getLocationOnScreen().x;
                    int py = Editor.getEditor().mainGUIbar.layerCombo.getLocationOnScreen().y + Editor.getEditor().mainGUIbar.layerCombo.getHeight();
                    
                    // getPopupPanel runs before popup is assigned, so the rows it creates received
                    // null. The loop below hands them the new popup so their clicks can close it.
                    popup = pF.getPopup(Editor.getEditor().mainGUIbar.layerToolBar, getPopupPanel(), px, py);
                    // pass the popup object to all children
                    for (LayerItemPanelCombo child : childCombos) {
                        child.popup = popup;
                    }
                    popup.show();

                    
                    // create timer
                    timer = new Timer(500, new ActionListener() {
                        // The kept area starts at the combo's top edge, spans the content panel's
                        // width and reaches 10 pixels below the panel's height, with the top 5
                        // pixels excluded. For a combo at (300, 40) and a 137 by 200 panel, the
                        // pointer stays inside for x from 300 to 437 and y from 45 to 250. At
                        // (320, 260) the popup closes; otherwise the timer starts itself again.
                        public void actionPerformed(ActionEvent evt) {
                            
                            // close popup if mouse is outside popups boundaries
                            Point pscreencombo = Editor.getEditor().mainGUIbar.layerCombo.getLocationOnScreen();

                            PointerInfo pointer = MouseInfo.getPointerInfo();
                            Point location = pointer.getLocation();
                            double xend = pscreencombo.getX() + Insides.getWidth();
                            double yend = pscreencombo.getY() + Insides.getHeight() + 10;
                            if ((location.getX() < pscreencombo.getX())||(location.getX() > xend) || ((location.getY() - 5) < pscreencombo.getY()) || (location.getY() > yend)) {
                                if (popup != null) {
                                    popup.hide();
                                    popup = null;
                                }
                            } else {
                                timer.start();
                            }
                        }
                    });
                    // Non-repeating, so the next check is only scheduled from inside the listener,
                    // and only while the pointer stays in the area.
                    timer.setRepeats(false);
                    timer.start();

                    
                
                }
            } else { // clicked on normal layer  
                // A popup row closes the popup before acting.
                if (popup != null) {
                    popup.hide();
                    popup = null;
                }
                int topSpecialLayers = LayerObject.topSpecialLayers;
                int layersCount = Editor.getEditor().getHandlesManager().getCurrentHandle().layers.size();
                
                // The top topSpecialLayers entries of the list ignore clicks. With 6 layers and 2
                // special ones, indices 0 to 3 react and 4 and 5 do nothing.
                if (index < (layersCount-topSpecialLayers)) {
                    // NOT in special layers
                
                    if (SelectionHandler.selectedElements == 0) {
                        // With nothing selected the click only changes the active layer and leaves
                        // the document unmodified.
                        Editor.getEditor().getHandlesManager().getCurrentHandle().setActiveLayerIndex(index);
                        // the Selection LayerColor has changed
                        Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().notifySelectionChanged();
                    } else {
                        // With elements selected they move into this layer and the document is
                        // marked modified. The canvas is refreshed in both branches.
                        LayerObject.moveSelectionToLayer(index);
                        Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
                        // we have set new LayerColor for selected objects
                        Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().notifySelectionChanged();                 
                    }
                    Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().refreshCanvasContent(true, true, null);                    
                } else {
                    // we are NOT allowed to click in special layers
                }
            }
        }
        
        
    }//GEN-LAST:event_LabelNameMouseClicked

    /**
     * Applies a blue highlight; unlike LayerItemPanel, the font is not changed. The Boolean is
     * unboxed, so null throws a NullPointerException.
     */
    public void setSelected(Boolean state) {
        if (state) {
            setBackground(LayerConstants.selBlueColor);
        } else {
            setBackground(bgColor);
        }
    }
    
    /**
     * Sets a grey background; false restores bgColor, the same colour setSelected(false) uses.
     */
    public void setLocalSelected(Boolean state) {
        if (state) {
            setBackground(Color.gray);
        } else {
            setBackground(bgColor);
        }
    }
    
    /**
     * Uses the input-dialog overload with an icon and an empty initial value. With no choice list
     * the result is the typed String, or null on cancel, which leaves the name unchanged. The
     * header renames the layer SelectionHandler reports.
     */
    public void remane() {
        ImageIcon ntIcon = new ImageIcon(getClass().getResource("/org/renvimex/layers/icons/Layers32.png"));
        java.lang.Object oS = JOptionPane.showInputDialog(null,ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("ENTER LAYER NAME:"),
            ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("RENAME LAYER"),JOptionPane.QUESTION_MESSAGE,ntIcon,null,"");
        
      
        if ((oS != null)) {
            String s = (String) oS;
            LabelName.setText(s);
            LayerObject.setLayerName(s, resolveLayerIndex());
        }
        
    }

    /**
     * Header rows act on SelectionHandler.getLayerIndex(), and popup rows act on their own index.
     */
    private int resolveLayerIndex() {
        if (index >= 0) {
            return index;
        } else {
            return SelectionHandler.getLayerIndex();
        }
    }

    /**
     * Returns null when the index lookup throws, for instance when index lies beyond the current
     * handle's layer list. refreshMe then keeps the previous name and icons.
     */
    private InternalLayerObjects getLayerObjects() {
        InternalLayerObjects ilo = null;
        if (index >= 0) {
            try {
                SVGHandle currentHandle = Editor.getEditor().getHandlesManager().getCurrentHandle();
                ilo = currentHandle.layers.get(index);
            } catch (Exception e) {
            }
        } else {
            ilo = SelectionHandler.getLayer();
        }
        return ilo;
    }

    /**
     * Builds the popup content into Insides and records each layer row in childCombos. The title
     * says whether a click will set the active layer or move the selection, based on
     * SelectionHandler.selectedElements at build time.
     */
    public JComponent getPopupPanel() {
        int title_height;
        title_height = 16;
            
        Insides = new JPanel();
        Insides.setBorder(BorderFactory.createBevelBorder(javax.swing.border.BevelBorder.RAISED));
        Insides.setLayout(new BoxLayout(Insides, BoxLayout.PAGE_AXIS));
        
        // add all items
        
        
        SVGHandle currentHandle = null;
        // If the current handle cannot be read, the result is an empty bordered panel with no
        // title, and childCombos keeps its previous rows.
        try {
            currentHandle = Editor.getEditor().getHandlesManager().getCurrentHandle();         
        } catch (Exception e) {
        }
        
        if (currentHandle != null) {
        
            // clear old children
            childCombos.clear();
            
            // add title to indicate what the popup does
            TitleBar tb = new TitleBar();
            if (SelectionHandler.selectedElements == 0) {
                tb.title.setText(ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("layersTitleBoxSetActiveLayer"));
            } else {
                tb.title.setText(ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("layersTitleMoveSelectionToLayer"));
            }            
            Insides.add(tb);
            
            
            LinkedList<InternalLayerObjects> layers = currentHandle.layers;
            // Walks from the last index down so the highest layer is listed first; each row gets
            // its real index i.
            for (int i = layers.size() - 1; i >= 0; i--) {   
                InternalLayerObjects layer = layers.get(i);
                LayerItemPanelCombo lipc = new LayerItemPanelCombo(i, popup);
                
                // for active layer display actual color:
                if (layer.isInSelection) {
                    // Layers in the selection get bold text and LayerConstants.bgColor. bgColor is
                    // replaced too, so a hover exit returns to this colour. Calling refreshMe on
                    // the row later resets the font to plain but keeps the colour.
                    Font myFont = lipc.LabelName.getFont();
                    lipc.LabelName.setFont(myFont.deriveFont(Font.BOLD));
                    lipc.bgColor = LayerConstants.bgColor;   
                    lipc.setBackground(LayerConstants.bgColor);
                    lipc.repaint();
                }
                
                // Overwritten on every row, so the size check uses the last row's preferred
                // height. The starting value of 16 remains only when there are no rows.
                title_height = lipc.getPreferredSize().height;
                childCombos.add(lipc);
                Insides.add(lipc);
            }
        }
        
        // depending to count of visible layers switch to creation of scrolpane:
        
        // how many pixels we need for all layers
        if ((childCombos.size()*title_height) > 500 ) { // the whole panel is higher than X pixels
            
            
            // max PopupWindows size; vertical scrollbar if it is higher than 500 px
            // how many pixels if we have to compensate Scrollbar
            int hacking_width = getPreferredSize().width;
                        
            

            // Only the layer rows count toward the 500-pixel limit, not the title. With 22-pixel
            // rows, 22 layers give 484 pixels and fit, while 23 give 506 and scroll. The scroll
            // pane is this row's preferred width plus 20, leaving room for the vertical bar; with
            // the fixed 137-pixel width that makes 157 by 500.
            Dimension panel_size = new Dimension(hacking_width+20, 500);
            JScrollPane jsp = new JScrollPane(Insides);
            jsp.setPreferredSize(panel_size);
            jsp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
            
            return jsp;
        } else { // whole panel fits without scrolling
            return Insides;
        }
             
    }
    
    

    /**
     * Name and icons come from getLayerObjects and stay unchanged when it returns null. Colour and
     * font are reset to black and plain on every call, so an earlier highlight does not linger.
     */
    public final void refreshMe() {
        InternalLayerObjects layer = getLayerObjects();
        if (layer != null) {
            LabelName.setText(layer.getName());
        
            if (layer.getVisible()) {
                LabelEye.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/layers/icons/EyeNormal.png"))); // NOI18N
            } else {
                LabelEye.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/layers/icons/EyeDisabled.png"))); // NOI18N
            }
        
            if (layer.getLocked()) {
                LabelLock.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/layers/icons/LockNormal.png"))); // NOI18N
            } else {
                LabelLock.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/layers/icons/LockDisabled.png"))); // NOI18N
            }
        }
        
        LabelName.setForeground(Color.black);
        LabelName.setFont(LabelName.getFont().deriveFont(Font.PLAIN));
        // Header only. The name turns LayerConstants.selColor and bold when SelectionHandler
        // reports selected elements and multipleLayers is false; otherwise only the tooltip text
        // differs.
        if (index == -1) { // this is special item to show active layer or selection
            if ((SelectionHandler.selectedElements != 0) && (!SelectionHandler.multipleLayers)) {
                LabelName.setForeground(LayerConstants.selColor);
                LabelName.setFont(LabelName.getFont().deriveFont(Font.BOLD));
                LabelName.setToolTipText(ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("layerActiveSelectionIsInThisLayer"));
            } else {
                LabelName.setToolTipText(ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("layersThisIsActiveLayer"));
            }   
        }
    }
    
 
    
    
}
