/*
 * Edits the color that an animation object's fill or stroke takes on touch, with the isfill flag
 * passed at construction choosing which one. The constructor loads an existing value from the
 * object's on-touch component into the checkbox and text field. Typing or the color chooser
 * updates a preview label through updateColorPreview. Set writes the text back into only the fill
 * or the stroke field, either as a "#RRGGBB" string or as an empty string when unchecked or
 * malformed, then closes.
 */
package org.renvimex.editor.svgeditor.gui;

import java.awt.Color;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import objects.AttrComponentOnTouch;

import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.editor.svgeditor.svglib.CheckTag;
import org.renvimex.hmi.svgeditor.colorchooser.ColorChooser;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/** Dialog for setting the fill or stroke color of the object on touch */
public class AnimComponentTouchFillColor extends javax.swing.JDialog {
    
    /**
     * Animation object whose on-touch component is read here and written when Set is pressed.
     */
    private final animObject obj;
    /**
     * True to edit the fill color and false for the stroke color. It picks the title, the field
     * loaded and the field saved.
     */
    private final boolean isfill;
   
    public AnimComponentTouchFillColor(java.awt.Frame parent, boolean modal, animObject obj, boolean isfill) {
        super(parent, modal);
        initComponents();
        this.obj = obj;
        this.isfill = isfill;
        setTitle(isfill ? ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("AnimComponentTouchFillColor.titleFill") : ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("AnimComponentTouchFillColor.titleStroke"));
                
        AttrComponentOnTouch aco = obj.getAttrComponentOnTouch();
        // An empty string means no touch color, so in that case the checkbox stays cleared and the
        // text field keeps its initial text.
        if(aco!=null && ((isfill && !aco.fill.isEmpty()) || (!isfill && !aco.stroke.isEmpty())) ) {
            jCheckBoxUse.setSelected(true);
            jTextFieldColor.setText(isfill ? aco.fill : aco.stroke);
            // Shows the loaded color right away instead of waiting for a key press.
            updateColorPreview();
        }
        
        // Positioning is deferred to the event queue. Without the project window, the dialog keeps
        // its default place.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                WindowManager wmgr = WindowManager.getDefault();
                TopComponent tc = wmgr.findTopComponent("ProjectTopComponent");
                if (tc != null)
                    setLocationRelativeTo(tc.getRootPane());

                
            }
        });
    }

    /**
     * Reads the text through CheckTag.checkColor, slices it as "#RRGGBB" and paints the label with
     * the result. Example: "#FF8000" gives the hex pairs FF, 80 and 00, which are red 255, green
     * 128 and blue 0.
     */
    private void updateColorPreview() {
        String txt = CheckTag.checkColor(jTextFieldColor.getText(), 6); // color as string

        try {
            Color color = new Color(
                    Integer.valueOf(txt.substring(1, 3), 16).intValue(),
                    Integer.valueOf(txt.substring(3,5),16).intValue(),
                    Integer.valueOf(txt.substring(5,7),16).intValue());

            jLabelColor.setBackground(color);
        } catch (Exception e) {
            // A short or non-hex string throws, and the label falls back to the dialog background
            // so no stale color remains.
            jLabelColor.setBackground(getBackground());
        }
    }
 
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jTextFieldColor = new javax.swing.JTextField();
        jLabelColor = new javax.swing.JLabel();
        jButtonSet = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();
        jCheckBoxUse = new javax.swing.JCheckBox();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        jTextFieldColor.setText(org.openide.util.NbBundle.getMessage(AnimComponentTouchFillColor.class, "AnimComponentTouchFillColor.jTextFieldColor.text")); // NOI18N
        jTextFieldColor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldColorKeyReleased(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabelColor, org.openide.util.NbBundle.getMessage(AnimComponentTouchFillColor.class, "AnimComponentTouchFillColor.jLabelColor.text")); // NOI18N
        jLabelColor.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        // A JLabel paints its background only when it is opaque, so without this the preview color
        // set by updateColorPreview would not show.
        jLabelColor.setOpaque(true);
        // Clicking the preview label opens the color chooser.
        jLabelColor.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabelColorMouseClicked(evt);
            }
        });

        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(AnimComponentTouchFillColor.class, "AnimComponentTouchFillColor.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetActionPerformed(evt);
            }
        });

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(AnimComponentTouchFillColor.class, "AnimComponentTouchFillColor.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxUse, org.openide.util.NbBundle.getMessage(AnimComponentTouchFillColor.class, "AnimComponentTouchFillColor.jCheckBoxUse.text")); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonSet)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButtonCancel)
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addGap(44, 44, 44)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jCheckBoxUse)
                        .addGap(81, 81, 81))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(30, 30, 30)
                        .addComponent(jTextFieldColor, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelColor, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(69, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(22, 22, 22)
                .addComponent(jCheckBoxUse)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addComponent(jTextFieldColor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelColor, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 30, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonSet)
                    .addComponent(jButtonCancel))
                .addContainerGap())
        );
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Closes without touching the object.
     */
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        dispose();
}//GEN-LAST:event_jButtonCancelActionPerformed

    /**
     * Stores the color in the on-touch component, creating a new component if the object has none
     * yet. Only the field selected by isfill is written, so the other color is kept.
     */
    private void jButtonSetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSetActionPerformed
        AttrComponentOnTouch aco = obj.getAttrComponentOnTouch();
        if(aco == null)
            aco = new AttrComponentOnTouch();
        String txt = CheckTag.checkColor(jTextFieldColor.getText(), 6); // color as string
        // An unchecked box, a missing leading "#" or fewer than 7 characters all store "", which
        // is the value the constructor reads as unset.
        if(!jCheckBoxUse.isSelected() || !txt.startsWith("#") || txt.length()<7)
            txt = "";
        if(isfill)
            aco.fill = txt;
        else
            aco.stroke = txt;
        // Setting the component back on the object attaches it when it was newly created.
        obj.setAttrComponentOnTouch(aco);
        dispose();
}//GEN-LAST:event_jButtonSetActionPerformed

    private void jLabelColorMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabelColorMouseClicked
         // Color Chooser
        ColorChooser chooser = new ColorChooser(null);
        chooser.addResTab(); // add resources tab to the colorchooser

        // Uses the same slicing as updateColorPreview, so the current text becomes the chooser's
        // starting color.
        String txt = CheckTag.checkColor(jTextFieldColor.getText(), 6); // color as string
        Color color = new java.awt.Color(
                Integer.valueOf(txt.substring(1, 3), 16).intValue(),
                Integer.valueOf(txt.substring(3, 5), 16).intValue(),
                Integer.valueOf(txt.substring(5, 7), 16).intValue());

        Color dialog = chooser.showColorChooserDialog(color); // cancel -> null
        // The text changes only when a plain color is picked. A cancel or a gradient choice leaves
        // it as it was.
        if (dialog != null && (chooser.getGradient() == null || chooser.getGradient().length() <= 0)) {
            // Formats uppercase two-digit hex, so red 255, green 128 and blue 0 become "#FF8000".
            jTextFieldColor.setText(String.format("#%02X%02X%02X", dialog.getRed(), dialog.getGreen(), dialog.getBlue()));
        }
        // Called in every case so the preview matches the text.
        updateColorPreview();
}//GEN-LAST:event_jLabelColorMouseClicked

    private void jTextFieldColorKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextFieldColorKeyReleased
        // Refreshes the preview after each key so it follows the text as it is typed.
        updateColorPreview();
}//GEN-LAST:event_jTextFieldColorKeyReleased

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JCheckBox jCheckBoxUse;
    private javax.swing.JLabel jLabelColor;
    private javax.swing.JTextField jTextFieldColor;
    // End of variables declaration//GEN-END:variables

}
