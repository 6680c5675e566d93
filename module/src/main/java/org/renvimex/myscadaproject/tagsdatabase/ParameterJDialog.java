/*
 * Modal dialog that lets the user fill in the parameters of an animObject through an
 * AnimGetParamJPanel, and reports whether they were accepted. The constructor builds the Cancel,
 * Set and help buttons and lays them out under a panel area. It then attaches a fresh AttrGet to
 * obj, wraps obj in the parameter panel, loads the panel with setParam and adds it to that area.
 * Pressing Set raises the public set flag before closing, while Cancel or closing the window
 * leaves it false, so code holding the dialog can check set and read obj once a modal show
 * returns.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import objects.AttrGet;

import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.editor.svgeditor.gui.AnimGetParamJPanel;
import org.renvimex.myscadaproject.buttons.CustomButton;

public class ParameterJDialog extends javax.swing.JDialog {

    /**
     * Object edited by the parameter panel; it is public so the dialog's owner can read the
     * entered values after the dialog closes.
     */
    public animObject obj = new animObject();	
    /**
     * Stays false unless Set is pressed; Cancel and the window's close button both dispose without
     * touching it.
     */
    public boolean set=false;
    /** Creates new form ParameterJDialog */
    public ParameterJDialog(java.awt.Frame parent, boolean modal,org.jdesktop.swingx.JXTreeTable trt,Project project) {
        super(parent, modal);
        jButtonCancel = new CustomButton().Cancel();
        jPanelParameter = new javax.swing.JPanel();
        jButtonSet = new CustomButton().Set();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();

        // Closing the window only disposes the dialog, which counts as a cancel because set is
        // left false.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(ParameterJDialog.class, "ParameterJDialog.title")); // NOI18N
        // Minimum and preferred size are both 400 by 330 pixels, so the dialog cannot be shrunk
        // below the size it is packed to.
        setMinimumSize(new java.awt.Dimension(400, 330));
        setPreferredSize(new java.awt.Dimension(400, 330));

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(ParameterJDialog.class, "ParameterJDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jPanelParameter.setLayout(new java.awt.BorderLayout());

        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(ParameterJDialog.class, "ParameterJDialog.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetActionPerformed(evt);
            }
        });

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(ParameterJDialog.class, "ParameterJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(ParameterJDialog.class, "ParameterJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOnlineHelpActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally the help button is fixed at 30 pixels on the left, a gap that prefers 146
        // pixels but can grow pushes Set and Cancel to the right edge, and the parameter area
        // spans the full width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 146, Short.MAX_VALUE)
                        .addComponent(jButtonSet)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonCancel))
                    .addComponent(jPanelParameter, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Set and Cancel are forced to the same width, whichever label is longer.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCancel, jButtonSet});

        // Vertically the parameter area takes all spare height, preferring 264 pixels, and the
        // button row sits beneath it with Set and Cancel aligned on their text baseline.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanelParameter, javax.swing.GroupLayout.DEFAULT_SIZE, 264, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonCancel)
                        .addComponent(jButtonSet))
                    .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.Alignment.TRAILING)))
        );

        // All three buttons share one height, so the narrow help button lines up with the other
        // two.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonCancel, jButtonOnlineHelp, jButtonSet});

        pack();
        
        // attrGet is filled in before the panel is built, so the panel receives obj with that
        // AttrGet already present.
        obj.attrGet = new AttrGet();
        panel=new AnimGetParamJPanel(obj);
        // Must run after panel is assigned, because setParam delegates to it and would otherwise
        // hit a null field.
        setParam();
        this.jPanelParameter.add(panel);
        
    }
    
    private AnimGetParamJPanel panel;
    /**
     * Delegates to the panel's setParam; it is public so the owner can call it again later.
     */
    public void setParam(){
        panel.setParam();
    }

    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        dispose();
    }//GEN-LAST:event_jButtonCancelActionPerformed

    private void jButtonSetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSetActionPerformed
			
        // The flag is set before dispose, so it is already true when a modal caller resumes.
        set=true;
        dispose();
        
    }//GEN-LAST:event_jButtonSetActionPerformed

    private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOnlineHelpActionPerformed
        openOnlineHelp();
    }//GEN-LAST:event_jButtonOnlineHelpActionPerformed
 
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JPanel jPanelParameter;
    // End of variables declaration//GEN-END:variables
 

    private static void openOnlineHelp() 
    {
        // Opens the help with a fixed topic identifier string.
        openHelp.openHelp("131");
    }  
}
