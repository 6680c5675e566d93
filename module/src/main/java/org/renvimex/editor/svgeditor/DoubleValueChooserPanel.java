/*
 * Swing panel for picking the angle step used for discrete rotation, with a spinner in degrees
 * plus Set and Cancel buttons. The editor keeps this angle in radians in
 * Editor.rotateInDiscreteIntervalAngle, so the constructor converts it to degrees for display and
 * Set converts it back before storing it. Both buttons then act on the SVG frame of the current
 * handle: Set calls BtnRotSet, and both buttons hide the rotation popup.
 */
package org.renvimex.editor.svgeditor;

import org.renvimex.hmi.svgeditor.Editor;

public class DoubleValueChooserPanel extends javax.swing.JPanel {

    /**
     * initComponents must run first because it creates the spinner. A stored angle of π/4 radians,
     * for example, shows as 45.0.
     */
    public DoubleValueChooserPanel() {
        initComponents();
        // default angle
        jSpinnerAngle.setValue(Math.toDegrees(Editor.getEditor().rotateInDiscreteIntervalAngle));
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel = new javax.swing.JLabel();
        jSpinnerAngle = new javax.swing.JSpinner();
        jButtonCancel = new javax.swing.JButton();
        jButtonSet = new javax.swing.JButton();

        // Texts come from the resource bundle of this class, and Mnemonics.setLocalizedText takes
        // an & in the text as the mnemonic marker.
        org.openide.awt.Mnemonics.setLocalizedText(jLabel, org.openide.util.NbBundle.getMessage(DoubleValueChooserPanel.class, "DoubleValueChooserPanel.jLabel.text")); // NOI18N

        // Double start 0.0, range 0 to 360 and step 1.0. Because the model holds Double values,
        // the Set handler can cast getValue() to Double.
        jSpinnerAngle.setModel(new javax.swing.SpinnerNumberModel(0.0d, 0.0d, 360.0d, 1.0d));

        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(DoubleValueChooserPanel.class, "DoubleValueChooserPanel.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(DoubleValueChooserPanel.class, "DoubleValueChooserPanel.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetActionPerformed(evt);
            }
        });

        // Horizontal layout: the two buttons sit right-aligned in one row, and the label starts 21
        // pixels in, with the 81-pixel spinner 18 pixels from the right edge.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jButtonSet, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 89, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jButtonCancel, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 79, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(layout.createSequentialGroup()
                .add(21, 21, 21)
                .add(jLabel)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jSpinnerAngle, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 81, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18))
        );

        // Gives both buttons the same width, and the vertical link below does the same for their
        // height.
        layout.linkSize(new java.awt.Component[] {jButtonCancel, jButtonSet}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        // Vertical layout: the spinner and label share a baseline row, and the buttons form a
        // second row after an unrelated gap.
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jSpinnerAngle, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jButtonCancel)
                    .add(jButtonSet))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        layout.linkSize(new java.awt.Component[] {jButtonCancel, jButtonSet}, org.jdesktop.layout.GroupLayout.VERTICAL);

    }// </editor-fold>//GEN-END:initComponents

    /**
     * Hides the popup and leaves the stored angle as it was.
     */
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
    // handle popup in our SVG canvas
        Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().BtnRotPopupHide();
}//GEN-LAST:event_jButtonCancelActionPerformed

    /**
     * Converts the spinner's degrees to radians before storing them, so 90 becomes about 1.5708.
     */
    private void jButtonSetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSetActionPerformed
        // handle popup in our SVG canvas        
        Double rotation = (Double) jSpinnerAngle.getValue();
        // convert degrees to rad
        Editor.getEditor().rotateInDiscreteIntervalAngle = Math.toRadians(rotation);
        // The angle is stored first so that it is already on the editor when BtnRotSet runs, and
        // only then is the popup hidden.
        Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().BtnRotSet();
        Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().BtnRotPopupHide();
}//GEN-LAST:event_jButtonSetActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JLabel jLabel;
    /**
     * Holds degrees, while the editor's copy of the same angle is in radians.
     */
    private javax.swing.JSpinner jSpinnerAngle;
    // End of variables declaration//GEN-END:variables
}
