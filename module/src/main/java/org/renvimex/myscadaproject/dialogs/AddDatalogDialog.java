/*
 * Shows a small dialog that asks for a data-log name and, on the Add button or Enter, validates it
 * and creates a new data-log in the given project. The constructor builds the form, then stores
 * the project and the script flag that addDatalog2 reads later; the flag also switches the window
 * title. addDatalog2 checks the name in a fixed order: forbidden characters, empty, the reserved
 * name, then clashes with existing data-logs. Any failure shows a message and leaves the dialog
 * open. On success it registers the data-log, selects its tree node, queues opening its editor and
 * disposes the dialog.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.datalog.DatalogTopComponent;

public class AddDatalogDialog extends javax.swing.JDialog {

   /** Creates new form AddDatalogDialog */
   public AddDatalogDialog(java.awt.Frame parent, boolean modal, Project project, Boolean scriptDatalog) {
      // initComponents runs before project and scriptDatalog are assigned. That is harmless
      // because the listeners it installs only read them when the user acts later. The bundle
      // field is already set here, since field initializers run right after the super call
      // returns.
      super(parent, modal);
      initComponents();
      this.project = project;
      this.scriptDatalog = scriptDatalog;
      Utility.setEditorIcon(this);
      // A true flag replaces the generic title set in initComponents with the script variant; a
      // false flag keeps the generic one.
      if (scriptDatalog == true) {
         this.setTitle(bundle.getString("AddDatalogDialog.titleScript"));
      }

      this.setFocusable(true);
      // Focus goes to the name field so the user can type and press Enter without clicking first.
      jTextFieldName.requestFocus();
   }

   private void initComponents()//GEN-BEGIN:initComponents
   // <editor-fold defaultstate="collapsed" desc="Generated Code">
   {

      jLabel1 = new javax.swing.JLabel();
      jTextFieldName = new javax.swing.JTextField();
      // The three buttons are built by CustomButton factories rather than as plain JButtons; the
      // lines below only add icon, text and listener to each.
      jButtonCancel = new CustomButton().Cancel();
      jButtonAdd = new CustomButton().OK();
      jButtonOnlineHelp = new CustomButton().OnlineHelp();

      // Closing the window by its frame disposes it the same way Cancel does, so nothing is added.
      setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
      setTitle(org.openide.util.NbBundle.getMessage(AddDatalogDialog.class, "AddDatalogDialog.title")); // NOI18N
      setResizable(false);

      jLabel1.setText(org.openide.util.NbBundle.getMessage(AddDatalogDialog.class, "AddDatalogDialog.jLabel1.text")); // NOI18N

      jTextFieldName.setText(org.openide.util.NbBundle.getMessage(AddDatalogDialog.class, "AddDatalogDialog.jTextFieldName.text")); // NOI18N
      // Releasing Enter in the name field runs the same addDatalog2 path as the Add button.
      jTextFieldName.addKeyListener(new java.awt.event.KeyAdapter() {
         public void keyReleased(java.awt.event.KeyEvent evt) {
            onNameKeyReleased(evt);
         }
      });

      jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
      jButtonCancel.setText(org.openide.util.NbBundle.getMessage(AddDatalogDialog.class, "AddDatalogDialog.jButtonCancel.text")); // NOI18N
      jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            AddDatalogDialog.this.dispose();
         }
      });

      jButtonAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/Add-icon.png"))); // NOI18N
      jButtonAdd.setText(org.openide.util.NbBundle.getMessage(AddDatalogDialog.class, "AddDatalogDialog.jButtonAdd.text")); // NOI18N
      jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            onAddButtonClicked();
         }
      });

      jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
      jButtonOnlineHelp.setText(org.openide.util.NbBundle.getMessage(AddDatalogDialog.class, "AddDatalogDialog.jButtonOnlineHelp.text")); // NOI18N
      jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(AddDatalogDialog.class, "AddDatalogDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
      jButtonOnlineHelp.setFocusPainted(false);
      jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
         public void actionPerformed(java.awt.event.ActionEvent evt) {
            showOnlineHelp(evt);
         }
      });

      javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
      getContentPane().setLayout(layout);
      layout.setHorizontalGroup(
              layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addGroup(layout.createSequentialGroup()
              .addGap(10, 10, 10)
              .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addGroup(layout.createSequentialGroup()
              .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 246, Short.MAX_VALUE)
              .addComponent(jButtonAdd)
              .addGap(18, 18, 18)
              .addComponent(jButtonCancel))
              .addGroup(layout.createSequentialGroup()
              .addComponent(jLabel1)
              .addGap(0, 0, Short.MAX_VALUE))
              .addComponent(jTextFieldName))
              .addContainerGap())
              );

      // Add and Cancel are given one shared width; further down, all three buttons are also given
      // one shared height.
      layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{jButtonAdd, jButtonCancel});

      layout.setVerticalGroup(
              layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addGroup(layout.createSequentialGroup()
              .addGap(11, 11, 11)
              .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 16, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
              .addComponent(jTextFieldName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
              .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 14, Short.MAX_VALUE)
              .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
              .addComponent(jButtonCancel)
              .addComponent(jButtonAdd))
              .addComponent(jButtonOnlineHelp))
              .addContainerGap())
              );

      layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{jButtonAdd, jButtonCancel, jButtonOnlineHelp});

      pack();
   }// </editor-fold>//GEN-END:initComponents

   // Variables declaration - do not modify//GEN-BEGIN:variables
   private javax.swing.JButton jButtonAdd;
   private javax.swing.JButton jButtonCancel;
   private javax.swing.JButton jButtonOnlineHelp;
   private javax.swing.JLabel jLabel1;
   private javax.swing.JTextField jTextFieldName;
   // End of variables declaration//GEN-END:variables

   private void addDatalog2() {
      String name = jTextFieldName.getText();

      // The pattern matches only names made entirely of characters outside the forbidden set, and
      // it also matches the empty string, so an empty name passes here and is caught by the empty
      // check below. For example, Tank#1 fails here because of the #, and a yes answer turns it
      // into Tank1.
      if (name.matches("^[^,;:@#\\$%\\^\\&\\*=\\+<>\\?\\\\/|]*$") == false) {
         int n = new OptionPaneDialogs().ConfirmDialog(this,
                 String.format(bundle.getString("DATALOG-NAME-S-CONTAINS-BAD-CHARACTER-S"), name, ",;:@#$%^&*=+<>?\\/|"),
                 bundle.getString("AddDatalogDialog.title"),
                 JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, new OptionPaneDialogs().getIcon("info100"));

         // A yes answer strips the listed characters and carries on with the cleaned name; any other
         // answer, including closing the prompt, keeps the dialog open for editing.
         if (n == JOptionPane.YES_OPTION) {
            //remove bad characters from name
            name = name.replaceAll("[,|;|:|@|#|\\$|%|\\^|\\&|\\*|=|\\+|<|>|\\?|\\\\|/|\\|]+", "");
         } else {
            // The user declined the cleaning, so nothing is added and the typed text stays as it
            // was for editing.
            jTextFieldName.requestFocus();
            return;
         }
      }

      // This runs after the stripping, so a name like ## that the cleaning reduces to nothing is
      // refused here instead of being added with an empty name.
      if (name.isEmpty()) {
         new OptionPaneDialogs().MessageDialog(AddDatalogDialog.this,
                 bundle.getString("YOU-MUST-FILL-THE-NAME"),
                 bundle.getString("DATALOG-NOT-ADDED"), JOptionPane.INFORMATION_MESSAGE,
                 new OptionPaneDialogs().getIcon("bad100"));
         jTextFieldName.requestFocus();

         return;
      }

      // CAS Alarms is refused in any letter case, with the same message as an existing data-log,
      // so it behaves like a name that is always taken.
      if (name.equalsIgnoreCase("CAS Alarms")) {
         new OptionPaneDialogs().MessageDialog(AddDatalogDialog.this,
                 String.format(bundle.getString("DATALOG-WITH-NAME-S-EXISTS-YOU-MUST-RENAME-TO-DIFFERENT-NAME"), name),
                 bundle.getString("DATALOG-NOT-ADDED"), JOptionPane.INFORMATION_MESSAGE,
                 new OptionPaneDialogs().getIcon("bad100"));
         jTextFieldName.requestFocus();

         return;
      }

      // The cleaned name is compared, ignoring case, against every data-log in the project. Tank#1
      // cleaned to Tank1 is refused if tank1 already exists.
      for (ProjectData.datalog d : project.getData().datalogs.datalogs) {
         if (name.equalsIgnoreCase(d.name)) {
            new OptionPaneDialogs().MessageDialog(AddDatalogDialog.this,
                    String.format(bundle.getString("DATALOG-WITH-NAME-S-EXISTS-YOU-MUST-RENAME-TO-DIFFERENT-NAME"), name),
                    bundle.getString("DATALOG-NOT-ADDED"), JOptionPane.INFORMATION_MESSAGE,
                    new OptionPaneDialogs().getIcon("bad100"));
            jTextFieldName.requestFocus();

            return;
         }
      }

      ProjectData.datalog dl = new ProjectData.datalog(false, project.getData().datalogs.getEmptyMaxID(), name);
      // Script data-logs get the fixed connection script. Other data-logs take the alias of the
      // entry at index 1 of getSpojeNonHide, but only when getSpojeNonHideNo reports more than one
      // entry; otherwise the connection keeps whatever the datalog constructor gave it.
      if (scriptDatalog == true) {
         dl.connection = "script";
      } else {
         if (project.getData().getSpojeNonHideNo() > 1) {
            dl.connection = project.getData().getSpojeNonHide().get(1).getAlias();
         }
      }
      dl.scriptDatalog = scriptDatalog;
      // This single instance is reused for addDatalog and for the node selection below.
      org.renvimex.myscadaproject.Utility u = new org.renvimex.myscadaproject.Utility();
      u.addDatalog(project, dl);
      
      //set default size
      new org.renvimex.datamodule.Utility().setDefSizeDatalogAdd(project, name);

      // Script data-logs are selected under the Scripts element in its Script Data-logs branch,
      // and others directly under Datalogs. Both use the name as finally stored.
      if (dl.scriptDatalog == true) {
         u.selectNode(project, "Scripts", "Script Data-logs", name, null, ProjectData.TypeProject);
      } else {
         u.selectNode(project, "Datalogs", name, null, null, ProjectData.TypeProject);
      }

      // The anonymous Runnable can only capture an effectively final variable, and name may have
      // been reassigned by the cleaning, so its final value is copied here.
      final String finalName = name;
      // Opening the editor is queued on the event thread, so it runs after this handler returns,
      // when the dialog below has already been disposed.
      SwingUtilities.invokeLater(new Runnable() {

         @Override
         public void run() {
            DatalogTopComponent dtc = new DatalogTopComponent(project, finalName);
            // The tab name comes from getDatalogTitle for this project and data-log name.
            dtc.setName(new org.renvimex.myscadaproject.Utility().getDatalogTitle(project, finalName));
            dtc.open();
            dtc.requestActive();
         }
      });

      // Only a successful add reaches this point; each refusal above returned early and kept the
      // dialog open.
      dispose();

   }

   private void onAddButtonClicked() {
      addDatalog2();
   }

   /**
    * Static because it uses no dialog state; the event is ignored and a fixed help topic is
    * opened.
    */
   private static void showOnlineHelp(ActionEvent sEvt) {
      openHelp.openHelp("87");
   }

   private void onNameKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_onNameKeyReleased
      // Only Enter triggers the add; other keys just edit the text.
      if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ENTER) {
         addDatalog2();
      }
   }//GEN-LAST:event_onNameKeyReleased

   /**
    * Loaded by a field initializer, so it is ready before the constructor body reads it for the
    * script title.
    */
   private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");

   /**
    * Package-private and null until the constructor sets it; addDatalog2 reaches the project's
    * data-logs and connections through it.
    */
   Project project = null;
   /**
    * Fixed at construction. It picks the title, the connection and the tree branch, and it is
    * copied into each new data-log's scriptDatalog.
    */
   private final Boolean scriptDatalog;
}
