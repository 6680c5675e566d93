/*
 * Small panel for renaming a save item. It shows the current name in a label, pre-fills a text
 * field with the same name and moves keyboard focus to that field once the event queue is free.
 * The Set button trims the entered text. An empty result or the unchanged name only hides the
 * control bar's popup; anything else goes to the control bar's renameName. The panel never changes
 * the item itself.
 */
package org.renvimex.editor.svgeditor.timemachine.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.timemachine.TM_ControlBar;
import org.renvimex.editor.svgeditor.timemachine.save.TMSAVE_item;
import org.openide.util.NbBundle;

/**
 * Holds no reference to the item; after construction only the old name, copied into jLabelOld, is
 * kept.
 */
public class TMRenamePanel extends JPanel {
    
    public TMRenamePanel(TMSAVE_item i,TM_ControlBar rodic){
      // initComponents fills both components with bundle text; the lines below then overwrite that
      // text with the item's name.
      initComponents();
      this.rodic = rodic;
      // If reading the name fails, the exception is logged and the bundle defaults remain in the
      // label and field.
      try {
       jLabelOld.setText(i.name);
       jTextFieldNew.setText(i.name);
      }
      catch (Exception ex){
        data.printStackTrace(ex);
      }
      // Deferred with invokeLater because a requestFocus call made before the panel is added and
      // shown has no effect. By the time the runnable runs, the caller has had a chance to place
      // the panel in its popup.
      SwingUtilities.invokeLater(new Runnable() {
         public void run() {
           jTextFieldNew.requestFocus();
         }  }
       );
      }


    /**
     * Builds two caption labels, the old-name label, the new-name field (fixed at 170 px wide) and
     * the Set button. The button is right-aligned on its own row, and its clicks go to
     * jButtonSetActionPerformed.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jTextFieldNew = new JTextField();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabelOld = new JLabel();
        jButtonSet = new JButton();

        jTextFieldNew.setText(NbBundle.getMessage(TMRenamePanel.class, "TMRenamePanel.jTextFieldNew.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(TMRenamePanel.class, "TMRenamePanel.jLabel1.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(TMRenamePanel.class, "TMRenamePanel.jLabel2.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabelOld, NbBundle.getMessage(TMRenamePanel.class, "TMRenamePanel.jLabelOld.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, NbBundle.getMessage(TMRenamePanel.class, "TMRenamePanel.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSetActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelOld)
                    .addComponent(jTextFieldNew, GroupLayout.PREFERRED_SIZE, 170, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButtonSet)
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jLabelOld))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jTextFieldNew, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButtonSet)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The new name is compared with jLabelOld's text, which is the name shown when the panel was
     * built. With an old name of "Foo", typing "  Foo " trims to "Foo" and only hides the popup,
     * while typing " Bar" calls renameName("Bar").
     */
    private void jButtonSetActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonSetActionPerformed
        String txt = jTextFieldNew.getText().trim();
        if (txt.isEmpty() || txt.equals(jLabelOld.getText())) rodic.hidePopUp();
        else rodic.renameName(txt);
    }//GEN-LAST:event_jButtonSetActionPerformed
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButtonSet;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabelOld;
    private JTextField jTextFieldNew;
    // End of variables declaration//GEN-END:variables
    private TM_ControlBar rodic;
}
