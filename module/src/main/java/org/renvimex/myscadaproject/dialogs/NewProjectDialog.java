/*
 * Start-up chooser between an empty project, an imported project and opening an existing one. Each
 * choice queues a matching launcher Runnable on the Swing event thread and then disposes this
 * dialog. The launcher therefore opens its own modal dialog only after this one is gone. The empty
 * and import launchers read the package-visible project field. Right-clicking the picture label
 * offers to clear all projects through the ProjectTopComponent, and closing the window starts
 * nothing.
 */
package org.renvimex.myscadaproject.dialogs;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.renvimex.myscadaproject.ProjectTopComponent;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.CustomLabel;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class NewProjectDialog extends  JDialog{

  /**
   * Creates new form NewProjectDialog 
   */
  public NewProjectDialog(java.awt.Frame parent, boolean modal, Project pr ) {
    // A modal dialog blocks the caller of its setVisible(true) until it is disposed.
    super(parent, modal);
    
    initComponents();
    // project is assigned after initComponents. Nothing during setup reads it; only the launchers
    // do, after a button click.
    this.project = pr;
    Utility.setEditorIcon( this );
    
  }

   /**
   * This method is called from within the constructor to initialize the form.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    jLabel1 = new javax.swing.JLabel();
    jLabel2 = new CustomLabel("choose2");
    jButtonEmpty = new CustomButton("empty48");
    jButtonImport = new CustomButton("import48");
    jButtonOpen = new CustomButton("open48");
    jButtonOnlineHelp = new CustomButton().OnlineHelp();

    // Closing by the title bar disposes the dialog, so no launcher is queued and no choice
    // follows.
    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle(org.openide.util.NbBundle.getMessage(NewProjectDialog.class, "NewProjectDialog.title")); // NOI18N
    // The dialog has a fixed size because the layout below uses explicit pixel sizes.
    setResizable(false);
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        formWindowClosing(evt);
      }
    });

    jLabel1.setFont(new java.awt.Font("SansSerif", 0, 16)); // NOI18N
    jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
    org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(NewProjectDialog.class, "NewProjectDialog.jLabel1.text")); // NOI18N

    jLabel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/choose2.jpg"))); // NOI18N
    org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(NewProjectDialog.class, "NewProjectDialog.jLabel2.text")); // NOI18N
    // This label is the only component that listens for mouse clicks, and its handler acts on the
    // right button alone.
    jLabel2.addMouseListener(new java.awt.event.MouseAdapter() {
      public void mouseClicked(java.awt.event.MouseEvent evt) {
        jLabel2MouseClicked(evt);
      }
    });

    jButtonEmpty.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/empty48.png"))); // NOI18N
    org.openide.awt.Mnemonics.setLocalizedText(jButtonEmpty, org.openide.util.NbBundle.getMessage(NewProjectDialog.class, "NewProjectDialog.jButtonEmpty.text")); // NOI18N
    jButtonEmpty.setFocusPainted(false);
    // The text sits to the right of the icon with a 10-pixel gap. The import and open buttons
    // repeat the same styling.
    jButtonEmpty.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
    jButtonEmpty.setIconTextGap(10);
    jButtonEmpty.setMargin(new java.awt.Insets(2, 10, 2, 10));
    jButtonEmpty.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonEmptyActionPerformed(evt);
      }
    });

    jButtonImport.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/import48.png"))); // NOI18N
    org.openide.awt.Mnemonics.setLocalizedText(jButtonImport, org.openide.util.NbBundle.getMessage(NewProjectDialog.class, "NewProjectDialog.jButtonImport.text")); // NOI18N
    jButtonImport.setFocusPainted(false);
    jButtonImport.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
    jButtonImport.setIconTextGap(10);
    jButtonImport.setMargin(new java.awt.Insets(2, 10, 2, 10));
    jButtonImport.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonImportActionPerformed(evt);
      }
    });

    jButtonOpen.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/open48.png"))); // NOI18N
    org.openide.awt.Mnemonics.setLocalizedText(jButtonOpen, org.openide.util.NbBundle.getMessage(NewProjectDialog.class, "NewProjectDialog.jButtonOpen.text")); // NOI18N
    jButtonOpen.setFocusPainted(false);
    jButtonOpen.setHorizontalTextPosition(javax.swing.SwingConstants.RIGHT);
    jButtonOpen.setIconTextGap(10);
    jButtonOpen.setMargin(new java.awt.Insets(2, 10, 2, 10));
    jButtonOpen.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonOpenActionPerformed(evt);
      }
    });

    jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
    org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(NewProjectDialog.class, "NewProjectDialog.jButtonOnlineHelp.text")); // NOI18N
    jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(NewProjectDialog.class, "NewProjectDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
    jButtonOnlineHelp.setFocusPainted(false);
    jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        jButtonOnlineHelpActionPerformed(evt);
      }
    });

    javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
    getContentPane().setLayout(layout);
    // Horizontally, the title label shares the top row with the 30-pixel help button. Below it,
    // the 298-pixel picture label sits left of a column holding the three option buttons.
    layout.setHorizontalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addContainerGap()
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
          .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
          .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
            .addComponent(jLabel2, javax.swing.GroupLayout.PREFERRED_SIZE, 298, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
            .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
              .addComponent(jButtonImport, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(jButtonEmpty, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
              .addComponent(jButtonOpen, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        .addContainerGap())
    );

    // All three option buttons take the width of the widest one.
    layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonEmpty, jButtonImport, jButtonOpen});

    // Vertically, the option buttons are 67 pixels tall with 18-pixel gaps, stacked beside the
    // picture label. That group is created non-resizable (false), so both sides keep their
    // preferred heights.
    layout.setVerticalGroup(
      layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
      .addGroup(layout.createSequentialGroup()
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
          .addComponent(jButtonOnlineHelp)
          .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
        .addGap(6, 6, 6)
        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
          .addGroup(layout.createSequentialGroup()
            .addComponent(jButtonEmpty, javax.swing.GroupLayout.PREFERRED_SIZE, 67, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addGap(18, 18, 18)
            .addComponent(jButtonImport, javax.swing.GroupLayout.PREFERRED_SIZE, 67, javax.swing.GroupLayout.PREFERRED_SIZE)
            .addGap(18, 18, 18)
            .addComponent(jButtonOpen, javax.swing.GroupLayout.PREFERRED_SIZE, 67, javax.swing.GroupLayout.PREFERRED_SIZE))
          .addComponent(jLabel2))
        .addGap(11, 11, 11))
    );

    // The help button and the title label share the larger of their two heights.
    layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonOnlineHelp, jLabel1});

    pack();
  }// </editor-fold>//GEN-END:initComponents

private void jButtonImportActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonImportActionPerformed
   
     // The launcher is only queued here and runs after this handler returns. By then the dispose
     // below has already closed this dialog, so the import dialog does not open on top of it.
     SwingUtilities.invokeLater(new ImportProjectLauncher(this));
     
    
     this.dispose();
  
}//GEN-LAST:event_jButtonImportActionPerformed

private void jLabel2MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabel2MouseClicked
   
    // right click offers to clear all projects
    if( evt.getButton() == java.awt.event.MouseEvent.BUTTON3 )
  {
    // The question text and the other label come from the dialogs Bundle, and the icon is the
    // faq100 resource.
    int n = (new OptionPaneDialogs()).ConfirmDialog(this, 
            java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("CLEAR-PASSWORD-TEXT"), 
            java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("CLEAR-PASSWORD"), 
        JOptionPane.YES_OPTION, JOptionPane.QUESTION_MESSAGE, ResourcesManager.getIcon("faq100", false)); 
     
    // Any other answer, including closing the prompt, leaves this dialog open and the projects
    // untouched.
    if( n == JOptionPane.YES_OPTION )
    {
        // Looks up the project window by its registered id. The cast below requires the component
        // found under that id to be a ProjectTopComponent.
        TopComponent project = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
         
        // If that window is absent nothing is cleared, yet this dialog still closes.
        if ((project != null)) {
              final ProjectTopComponent comp = (ProjectTopComponent) project;
        
        comp.clearAllProjects();        
        }
        
        // Disposes without queuing any launcher, so no project dialog follows the clearing.
        NewProjectDialog.this.dispose();
    }
  }
    
    
}//GEN-LAST:event_jLabel2MouseClicked

private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOnlineHelpActionPerformed
    showHelp();
}//GEN-LAST:event_jButtonOnlineHelpActionPerformed

private void jButtonOpenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOpenActionPerformed
     
      // Follows the same queue-then-dispose order as the other options. This launcher takes no
      // project and hands the work to Utility.openProject.
      SwingUtilities.invokeLater(new OpenProjectLauncher(this));
   
      this.dispose();
   
}//GEN-LAST:event_jButtonOpenActionPerformed

/**
 * Nothing to do here. DISPOSE_ON_CLOSE already closes the dialog, and no launcher is queued.
 */
private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
}//GEN-LAST:event_formWindowClosing

private void jButtonEmptyActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonEmptyActionPerformed
  
     // EmptyProjectLauncher reads project from this dialog when it runs, after the dispose. The
     // field is final, so it still holds the value set in the constructor.
     SwingUtilities.invokeLater(new EmptyProjectLauncher(this));
    
     this.dispose();
  
}//GEN-LAST:event_jButtonEmptyActionPerformed

  private static void showHelp()
    {
      openHelp.openHelp("149");
    }

  
  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JButton jButtonEmpty;
  private javax.swing.JButton jButtonImport;
  private javax.swing.JButton jButtonOnlineHelp;
  private javax.swing.JButton jButtonOpen;
  private javax.swing.JLabel jLabel1;
  private javax.swing.JLabel jLabel2;
  // End of variables declaration//GEN-END:variables
   
  public String choose = ""; 
  /**
   * The project that the empty and import launchers pass on through owner.project. It is
   * package-private so those classes can reach it.
   */
  final Project project;
   

}
