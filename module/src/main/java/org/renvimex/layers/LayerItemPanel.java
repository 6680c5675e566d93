/*
 * Shows one layer as a row with a check box marking the active layer, an eye icon for visibility,
 * a lock icon and the layer name. Check box, eye and lock clicks change the layer through the
 * editor's current handle or static LayerObject calls, which address it by index. The row is then
 * redrawn from the layer object, so index and layer must name the same layer. After a change the
 * row asks rodic, the main toolbar's layer combo or the canvas to refresh, so the other views
 * agree. Bold font and background colours show selection states that are set from outside.
 */
package org.renvimex.layers;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.renvimex.hmi.svgeditor.Editor;

public class LayerItemPanel extends javax.swing.JPanel {
    
    /** Creates new form LayerItemPanel */
    public LayerItemPanel() {
        // Builds only the widgets. rodic, layer and the saved fonts stay unset and refreshMe is
        // not run, so the event handlers and setSelected rely on the three-argument constructor.
        initComponents();
    }
    
    
    private layersTopComponent rodic; // "rodic" is czech language and means parent
    private InternalLayerObjects layer;
    
    /**
     * Position of the layer used for the LayerObject and setActiveLayerIndex calls and for the
     * rodic callbacks. It stays 0 when the no-argument constructor is used.
     */
    private int index = 0;

    /**
     * Background read from the panel in the constructor. Both setSelected(false) and
     * setLocalSelected(false) fall back to it.
     */
    private Color bgColor = Color.white;
    /**
     * Saved before any bolding so a deselected row can return to the plain label font.
     * originalFontBold is derived from it once.
     */
    private Font originalFont;
    private Font originalFontBold;
    
    public javax.swing.JCheckBox CheckBox;
    private javax.swing.JLabel LabelEye;
    private javax.swing.JLabel LabelLock;
    public javax.swing.JLabel LabelName;
    
    

    public LayerItemPanel(layersTopComponent theRodic, InternalLayerObjects theLayer, int theIndex) {
        
        initComponents();
        

        rodic = theRodic;
        layer = theLayer;
        index = theIndex;
        
        // Must come after initComponents, which creates LabelName; reading the font earlier would
        // dereference a null label.
        originalFont = LabelName.getFont();
        originalFontBold = originalFont.deriveFont(Font.BOLD);
        
        bgColor = getBackground();
        
        // Runs last because refreshMe dereferences layer and needs every field set above.
        refreshMe();
    }
    
    public int getIndex() {
        return index;
    }
    
    /**
     * Protected so a subclass can add steps after it. Ticking makes this layer the current
     * handle's active layer and notifies the selection so that dependent views update. Unticking
     * is undone at once, so the tick can only move by ticking another row. rodic.refreshCheckBoxes
     * runs in both cases.
     */
    protected void CheckBoxAction() {
        if(CheckBox.isSelected()) {
            Editor.getEditor().getHandlesManager().getCurrentHandle().setActiveLayerIndex(index);
            Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().notifySelectionChanged();
        } else {
            CheckBox.setSelected(true);
        }
        rodic.refreshCheckBoxes();
    }

   
    
    // <editor-fold defaultstate="collapsed" desc=" UI form generated code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Generated layout: check box, eye and lock sit in a row with 1-pixel gaps, and the name
        // label takes the remaining width from a preferred 152 pixels. Each label forwards its
        // mouse clicks to a handler below, and the check box forwards its action.
        CheckBox = new javax.swing.JCheckBox();
        LabelLock = new javax.swing.JLabel();
        LabelEye = new javax.swing.JLabel();
        LabelName = new javax.swing.JLabel();

        CheckBox.setFont(new java.awt.Font("Lucida Grande", java.awt.Font.PLAIN, 10));
        org.openide.awt.Mnemonics.setLocalizedText(CheckBox, org.openide.util.NbBundle.getMessage(LayerItemPanel.class, "LayerItemPanel.CheckBox.text"));
        CheckBox.setToolTipText(org.openide.util.NbBundle.getMessage(LayerItemPanel.class, "LayerItemPanel.CheckBox.toolTipText"));
        CheckBox.setAlignmentY(0.1F);
        CheckBox.setFocusPainted(false);
        CheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                CheckBoxActionPerformed(evt);
            }
        });

        LabelLock.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/layers/icons/LockDisabled.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(LabelLock, org.openide.util.NbBundle.getMessage(LayerItemPanel.class, "LayerItemPanel.LabelLock.text"));
        LabelLock.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                LabelLockMouseClicked(evt);
            }
        });

        LabelEye.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/layers/icons/EyeNormal.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(LabelEye, org.openide.util.NbBundle.getMessage(LayerItemPanel.class, "LayerItemPanel.LabelEye.text"));
        LabelEye.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                LabelEyeMouseClicked(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(LabelName, org.openide.util.NbBundle.getMessage(LayerItemPanel.class, "LayerItemPanel.LabelName.text"));
        LabelName.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labelNameClicked(evt);
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(CheckBox)
                .add(1, 1, 1)
                .add(LabelEye)
                .add(1, 1, 1)
                .add(LabelLock)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(LabelName, javax.swing.GroupLayout.DEFAULT_SIZE, 152, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(2, LabelName)
            .add(2, layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                .add(CheckBox, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                .add(LabelEye, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(LabelLock, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    
   
    /**
     * Marks the row as the selected one by bolding the name and using LayerConstants.bgColor;
     * false restores both. The Boolean is unboxed, so passing null throws a NullPointerException.
     */
    public void setSelected(Boolean state) {
        if (state) {
            LabelName.setFont(originalFontBold);
            this.setBackground(LayerConstants.bgColor);
        } else {
            LabelName.setFont(originalFont);
            this.setBackground(bgColor);
        }
    }
    
    /**
     * Sets a grey background only and leaves the font as it is. Because setSelected(false) and
     * this method restore the same bgColor, whichever runs last decides the colour.
     */
    public void setLocalSelected(Boolean state) {
        if (state) {
            this.setBackground(Color.gray);
        } else {
            this.setBackground(bgColor);
        }
    }
    
    public String getLayerName() {
        return LabelName.getText();
    }
    
    /**
     * Cancelling the dialog returns null and changes nothing. Any other answer, including an empty
     * one, is shown at once and written through LayerObject.setLayerName for this index.
     */
    public void rename() {
        String s = JOptionPane.showInputDialog(this, ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("ENTER NEW LAYER NAME:"), ResourceBundle.getBundle("org/renvimex/layers/Bundle").getString("RENAME LAYER"), JOptionPane.QUESTION_MESSAGE);
        if ((s != null)) {
            LabelName.setText(s);
            LayerObject.setLayerName(s,index);
        }
    }
    
    /**
     * Swing delivers a double-click as two mouseClicked events, with counts 1 and then 2. A
     * double-click therefore first does the local selection and then opens the rename dialog.
     */
    protected void labelNameClicked(MouseEvent evt) {//GEN-FIRST:event_LabelNameMouseClicked
        if (evt.getClickCount() == 2) { // double-click event: rename
            rename();
        } else { // just clicked mouse: do local selection            
            rodic.refreshLocalSelection(index);
        }
    }//GEN-LAST:event_LabelNameMouseClicked

    private void CheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_CheckBoxActionPerformed
        CheckBoxAction();
    }//GEN-LAST:event_CheckBoxActionPerformed

    private void LabelLockMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_LabelLockMouseClicked
        // Toggles by index and marks the document modified. It then redraws this row before the
        // toolbar combo, so both show the new lock state.
        LayerObject.lockLayerToggle(index);
        Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
        refreshMe();
        Editor.getEditor().mainGUIbar.layerCombo.refreshMe();
    }//GEN-LAST:event_LabelLockMouseClicked

    private void LabelEyeMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_LabelEyeMouseClicked
        // Follows the same order as the lock handler, with a canvas refresh between the row and
        // the combo.
        LayerObject.visibilityLayerToggle(index);
        Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
        refreshMe();
        Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().refreshCanvasContent(true, true, null);
        Editor.getEditor().mainGUIbar.layerCombo.refreshMe();
    }//GEN-LAST:event_LabelEyeMouseClicked
  
    
   
    
    public final void refreshMe() {
        // Reads the name, visibility and lock state from the layer object rather than from
        // LayerObject by index, and swaps the icons to match.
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
   
        // Ticks the box only when the current handle's active layer is this very object, compared
        // by identity and not equality. If any call in the chain throws, the exception is
        // swallowed and the box keeps its previous state.
        try {
            if (Editor.getEditor().getHandlesManager().getCurrentHandle().getActiveLayer() == layer) {
                CheckBox.setSelected(true);
            } else {
                CheckBox.setSelected(false);
            }
        } catch (Exception e) {
        }
    }
   
    
}
