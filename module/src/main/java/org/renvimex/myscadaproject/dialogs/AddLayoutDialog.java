/*
 * Asks for a layout name and an optional description and, when Add is pressed, validates the name
 * and adds a new layout to the project. The constructor creates the three buttons before
 * initComponents, which styles and wires them, and then stores the project that addLayout reads.
 * addLayout trims and cleans the name and offers to strip forbidden characters. It refuses an
 * empty name, a name already used by a layout, and the bundle's NONE text, all compared ignoring
 * case. On success it appends the layout, writes the layouts, selects its node, opens a layout
 * editor on it and disposes the dialog.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.layouts.Layout;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.layout.LayoutTopComponent;

public class AddLayoutDialog extends javax.swing.JDialog {

   /**
    * Creates new form AddLayoutDialog
    */
   public AddLayoutDialog(java.awt.Frame parent, boolean modal, Project project) {
      super(parent, modal);

      // The buttons must exist before initComponents, because it sets their icons, texts and
      // listeners without creating them. Calling it first would fail on null buttons.
      jButtonClose = new CustomButton().Cancel();
      jButtonAdd = new CustomButton().Add();
      jButtonOnlineHelp = new CustomButton().OnlineHelp();

      initComponents();
      this.project = project;
      Utility.setEditorIcon(this);
   }

   /**
    * This method is called from within the constructor to initialize the form.
    */
    @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jTextFieldName = new javax.swing.JTextField();
        jTextFieldDesc = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();

        // Closing the window by its frame disposes it just like Close, with no layout added.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(AddLayoutDialog.class, "AddLayoutDialog.title")); // NOI18N

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        // Mnemonics.setLocalizedText lets the bundle text mark a mnemonic key for the button as
        // well as setting its label.
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(AddLayoutDialog.class, "AddLayoutDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jButtonAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/Add-icon.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonAdd, org.openide.util.NbBundle.getMessage(AddLayoutDialog.class, "AddLayoutDialog.jButtonAdd.text")); // NOI18N
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddActionPerformed(evt);
            }
        });

        jTextFieldName.setText(org.openide.util.NbBundle.getMessage(AddLayoutDialog.class, "AddLayoutDialog.jTextFieldName.text")); // NOI18N

        jTextFieldDesc.setText(org.openide.util.NbBundle.getMessage(AddLayoutDialog.class, "AddLayoutDialog.jTextFieldDesc.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(AddLayoutDialog.class, "AddLayoutDialog.jLabel2.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(AddLayoutDialog.class, "AddLayoutDialog.jLabel1.text")); // NOI18N

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(AddLayoutDialog.class, "AddLayoutDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(AddLayoutDialog.class, "AddLayoutDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOnlineHelpActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jTextFieldName)
                            .addComponent(jTextFieldDesc))
                        .addContainerGap())
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 258, Short.MAX_VALUE)
                        .addComponent(jButtonAdd)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonClose)
                        .addGap(10, 10, 10))))
        );

        // Add and Close share one width; further down, all three buttons are also given one shared
        // height.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonAdd, jButtonClose});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jTextFieldName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jTextFieldDesc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 15, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonOnlineHelp)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonClose)
                        .addComponent(jButtonAdd)))
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonAdd, jButtonClose, jButtonOnlineHelp});

        pack();
    }// </editor-fold>//GEN-END:initComponents

   /**
    * Close only disposes the dialog; nothing in the project has changed by then.
    */
   private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
      this.dispose();
   }//GEN-LAST:event_jButtonCloseActionPerformed

   private void jButtonAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAddActionPerformed
      addLayout();
   }//GEN-LAST:event_jButtonAddActionPerformed

   private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOnlineHelpActionPerformed
      showOnlineHelp(evt);
   }//GEN-LAST:event_jButtonOnlineHelpActionPerformed

   /**
    * Every refusal returns early and leaves the dialog open; only a name that passes all checks
    * reaches the add and the dispose at the end.
    */
   private void addLayout() {
      org.renvimex.myscadaproject.Utility utility = new org.renvimex.myscadaproject.Utility();

      // The name is trimmed and passed through removeDoubleSpace before any check, so the checks,
      // the stored name and the tab title all use this cleaned text. The description is taken
      // exactly as typed.
      String nameLayout = utility.removeDoubleSpace(jTextFieldName.getText().trim());

      // The forbidden set is the same as for data-log names. The empty string matches the pattern,
      // so an empty or all-space name gets past this check and reaches the empty check below.
      if (nameLayout.matches("^[^,;:@#\\$%\\^\\&\\*=\\+<>\\?\\\\/|]*$") == false) {
         int n = new OptionPaneDialogs().ConfirmDialog(this,
                 String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("VIEW-NAME-S-CONTAINS-BAD-CHARACTER-S"), nameLayout, ",;:@#$%^&*=+<>?\\/|"),
                 ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("AddLayoutDialog.title"),
                 JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, new OptionPaneDialogs().getIcon("info100"));

         // A yes answer strips the listed characters and carries on; any other answer returns to the
         // name field without adding.
         if (n == JOptionPane.YES_OPTION) {
            //remove all special chars from name
            nameLayout = nameLayout.replaceAll("[,|;|:|@|#|\\$|%|\\^|\\&|\\*|=|\\+|<|>|\\?|\\\\|/|\\|]+", "");
         } else {
            // The user declined the cleaning, so the dialog stays open with the text unchanged.
            jTextFieldName.requestFocus();
            return;
         }
      }

      // This check also catches a name such as @@ that the cleaning reduced to nothing.
      if (nameLayout.isEmpty()) {
         new OptionPaneDialogs().MessageDialog(this,
                 ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("YOU-MUST-FILL-THE-NAME"),
                 ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("LAYOUT-NOT-ADDED"),
                 JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
         return;
      }

      // The scan stops at the first layout whose name equals the new one ignoring case, so main
      // clashes with Main.
      boolean layoutExists = false;
      for (Layout layout : project.getData().layouts.list) {
         if (layout.getName().equalsIgnoreCase(nameLayout)) {
            layoutExists = true;
            break;
         }
      }

      // The bundle's NONE text, compared ignoring case, is treated as already taken, so no layout
      // can have that text as its name.
      if (nameLayout.equalsIgnoreCase(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NONE"))) {
         layoutExists = true;
      }

      // A real clash and the NONE text both produce the same exists message.
      if (layoutExists) {
         new OptionPaneDialogs().MessageDialog(this,
                 String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("LAYOUT-WITH-NAME-S-EXISTS-YOU-MUST-FILL-DIFFERENT-NAME"), nameLayout),
                 ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("LAYOUT-NOT-ADDED"),
                 JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
         return;
      }

      // The layout is added to the project's list before writeLayouts is called, and the tree
      // calls after that look up the new node by its name.
      final Layout layout = new Layout(nameLayout, jTextFieldDesc.getText());
      project.getData().layouts.list.add(layout);

      project.getData().writeLayouts();
      // showElement is called on the Layouts element, and selectNode then picks the new layout by
      // name under it.
      utility.showElement(project, "Layouts");
      utility.selectNode(project, "Layouts", nameLayout, null, null, ProjectData.TypeProject);

      // The tab title is the project name, a slash, the bundle's ELEMENT-Layouts text, a dash and
      // the layout name. For example, project Plant, that text Layouts and name Main give
      // Plant/Layouts - Main.
      final String finalTitle = project.getName() + "/" + ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("ELEMENT-Layouts") + " - " + nameLayout;

      // The editor is created, titled, given the project and the new layout, then opened and
      // activated directly on this thread, before the dialog is disposed.
      final LayoutTopComponent ltc = new LayoutTopComponent();
      ltc.setName(finalTitle);
      ltc.setData(project, layout);
      ltc.open();
      ltc.requestActive();

      // Only a successful add reaches this point; each refusal above returned with the dialog
      // still open.
      dispose();
   }

   /**
    * Static because it needs no dialog state; the event is ignored and a fixed help topic opens.
    */
   private static void showOnlineHelp(ActionEvent sEvt) {
      openHelp.openHelp("89");
   }

   // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JTextField jTextFieldDesc;
    private javax.swing.JTextField jTextFieldName;
    // End of variables declaration//GEN-END:variables

   private Project project = null;
}
