/*
 * Lets the user pick a folder for a new empty project, checks it and hands it on to project
 * creation. The constructor builds the form and fills the directory field with a default path.
 * Finish checks the last path element and then the whole path for forbidden characters, and checks
 * for a clash with an existing project name. It then closes the current project's windows and
 * queues creation on the event thread. Back opens NewProjectDialog in place of this one, Cancel
 * only disposes, and the browse button replaces the field with a chosen folder.
 */
package org.renvimex.myscadaproject.dialogs;

import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.CustomLabel;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * The dialog disposes itself on close, Cancel, Back and a successful Finish; it returns nothing to
 * its caller, and every effect happens through the utilities it calls.
 */
public class EmptyProjectDialog extends JDialog
{
    /**
     * The project whose windows are closed before creation and whose path seeds the default
     * folder; it may be null, and it is passed on unchanged to NewProjectDialog by Back.
     */
    private final Project project;
    
    /** Creates new form EmptyProjectDialog */
    public EmptyProjectDialog(java.awt.Frame parent, boolean modal, Project project)
    {
        super(parent, modal);
       
        jLabel5=new CustomLabel("disk");
        
        jLabel4 = new javax.swing.JLabel();
        jTextFieldDir = new javax.swing.JTextField();
        jLabel1 = new javax.swing.JLabel();
        jButtonDir = new javax.swing.JButton();
        jButtonCancel = new CustomButton().Cancel();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();
        jButtonBack = new CustomButton("left16");
        jButtonFinish = new CustomButton("OK");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(EmptyProjectDialog.class, "EmptyProjectDialog.title")); // NOI18N
        setMinimumSize(new java.awt.Dimension(680, 349));

        jLabel5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/disk.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, org.openide.util.NbBundle.getMessage(EmptyProjectDialog.class, "EmptyProjectDialog.jLabel5.text")); // NOI18N
        jLabel5.setFocusable(false);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(EmptyProjectDialog.class, "EmptyProjectDialog.jLabel4.text")); // NOI18N

        jTextFieldDir.setText(org.openide.util.NbBundle.getMessage(EmptyProjectDialog.class, "EmptyProjectDialog.jTextFieldDir.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(EmptyProjectDialog.class, "EmptyProjectDialog.jLabel1.text")); // NOI18N
        jLabel1.setVerticalAlignment(javax.swing.SwingConstants.TOP);

        org.openide.awt.Mnemonics.setLocalizedText(jButtonDir, org.openide.util.NbBundle.getMessage(EmptyProjectDialog.class, "EmptyProjectDialog.jButtonDir.text")); // NOI18N
        jButtonDir.setFocusPainted(false);
        jButtonDir.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonDirActionPerformed(evt);
            }
        });

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(EmptyProjectDialog.class, "EmptyProjectDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.setFocusPainted(false);
        jButtonCancel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonCancelActionPerformed(evt);
            }
        });

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(EmptyProjectDialog.class, "EmptyProjectDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(EmptyProjectDialog.class, "EmptyProjectDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonOnlineHelpActionPerformed(evt);
            }
        });

        jButtonBack.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/left16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonBack, org.openide.util.NbBundle.getMessage(EmptyProjectDialog.class, "EmptyProjectDialog.jButtonBack.text")); // NOI18N
        jButtonBack.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonBackActionPerformed(evt);
            }
        });

        jButtonFinish.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonFinish, org.openide.util.NbBundle.getMessage(EmptyProjectDialog.class, "EmptyProjectDialog.jButtonFinish.text")); // NOI18N
        jButtonFinish.setFocusPainted(false);
        jButtonFinish.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonFinishActionPerformed(evt);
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
                        .addComponent(jLabel4)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jTextFieldDir)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonDir, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel5)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jButtonBack)
                                .addGap(18, 18, 18)
                                .addComponent(jButtonFinish)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jButtonCancel))
                            .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, 398, Short.MAX_VALUE))))
                .addContainerGap())
        );

        // Back, Finish and Cancel are forced to one common width, that of the widest of them.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonBack, jButtonCancel, jButtonFinish});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(jTextFieldDir, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonDir))
                .addGap(11, 11, 11)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel5)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(jLabel1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonOnlineHelp)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonCancel)
                        .addComponent(jButtonFinish)
                        .addComponent(jButtonBack)))
                .addContainerGap())
        );

        // All four bottom buttons get one height; the help button also keeps its fixed width of
        // 30.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonBack, jButtonCancel, jButtonFinish, jButtonOnlineHelp});

        // Packing happens before the default path is written, so the dialog's size does not depend
        // on the length of that path.
        pack();
        
        this.project=project;
        
        Utility.setEditorIcon(this);

        String zacPath;

        // With an existing project, its own path becomes the default.
        if (project!=null) zacPath=project.getPathProj();
        else
        {
            String path="";
            
            // Without a project, the default folder sits beside the first registered project: for
            // a first project at /home/u/scada/plant1 the field becomes /home/u/scada/empty.
            if (data.projects.length>0) path=new File(data.projects[0].getPathProj()).getParent();
            
            // When no projects are registered, the path is still empty at this point, so the
            // folder given by data.getDocDir() is used instead.
            if (path.isEmpty()) path=data.getDocDir();
            
            zacPath=path + File.separator + "empty";
        }

        jTextFieldDir.setText(zacPath);
        jTextFieldDir.requestFocus();
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:variables
    private javax.swing.JButton jButtonBack;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonDir;
    private javax.swing.JButton jButtonFinish;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JTextField jTextFieldDir;
    // End of variables declaration//GEN-END:variables

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle"); 

    /**
     * Starts vyberCestu in the parent of the current entry, so /a/b/empty starts in /a/b. A null
     * result leaves the field as it was; otherwise the chosen absolute path replaces the whole
     * field.
     */
    private void jButtonDirActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonDirActionPerformed
    {//GEN-HEADEREND:event_jButtonDirActionPerformed
        File dir=new File(jTextFieldDir.getText());
        
        File path=new org.renvimex.myscadaproject.Utility().vyberCestu(bundle.getString("SELECT-DIRECTORY-FOR-NEW-PROJECT"),true,dir.getParent(),null);
        
        if (path!=null) jTextFieldDir.setText(path.getAbsolutePath());
    }//GEN-LAST:event_jButtonDirActionPerformed

    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonCancelActionPerformed
    {//GEN-HEADEREND:event_jButtonCancelActionPerformed
        dispose();
    }//GEN-LAST:event_jButtonCancelActionPerformed

    /**
     * The order of the checks matters: the name step may rewrite the field, so the path check and
     * the duplicate scan read the field again afterwards.
     */
    private void jButtonFinishActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonFinishActionPerformed
    {//GEN-HEADEREND:event_jButtonFinishActionPerformed
        String path=jTextFieldDir.getText();
        File dir=new File(path);
        // Only the last path element counts as the project name, e.g. C:\work\plant2 gives plant2.
        String name=dir.getName();
        
        // The name may contain none of , ; : @ # $ % ^ & * = + < > ? \ / |, and an empty name
        // passes this test.
        if (!name.matches("^[^,;:@#\\$%\\^\\&\\*=\\+<>\\?\\\\/|]*$"))
        {
            // Any answer other than yes leaves the name as typed and aborts, so the
            // user can edit it.
            if (new OptionPaneDialogs().ConfirmDialog(this, String.format(bundle.getString("DIRECTORY-NAME-S-CONTAINS-BAD-CHARACTER-S"), name,",;:@#$%^&*=+<>?\\/|"),bundle.getString("EmptyProjectDialog.title"),JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE,new OptionPaneDialogs().getIcon("info100"))!=JOptionPane.YES_OPTION)    
            {
                jTextFieldDir.requestFocus();
                return;
            }
            
            // Removes every forbidden character, so a*b:c becomes abc, and then the cleaned name
            // is put back under the same parent.
            name=name.replaceAll("[,|;|:|@|#|\\$|%|\\^|\\&|\\*|=|\\+|<|>|\\?|\\\\|/|\\|]+", "");
            
            try 
            {
                // The rebuilt path is written in canonical form; if that throws, Finish stops
                // without a message and the field keeps its old text.
                jTextFieldDir.setText(new File(dir.getParent(),name).getCanonicalPath());
            } catch (Exception ex) 
            {
                return;
            }
        }
        
        // Read again because the name step may have replaced the text.
        path=jTextFieldDir.getText();
        
        // The whole path is tested against a smaller set. Colon, backslash and slash are allowed
        // here so that drive letters and separators pass, while any other forbidden character
        // anywhere in the path stops Finish with an error.
        if (!path.matches("^[^,;@#\\$%\\^\\&\\*=\\+<>\\?|]*$"))
        {
            new OptionPaneDialogs().MessageDialog(this, String.format(bundle.getString("PATH-S-CONTAINS-BAD-CHARACTER-S"), path,",;@#$%^&*=+<>?|"),bundle.getString("EmptyProjectDialog.title"),JOptionPane.ERROR_MESSAGE,new OptionPaneDialogs().getIcon("bad100"));    
            jTextFieldDir.requestFocus();
            return;
        }
        
        // Scans the registered projects in order, comparing without regard to case.
        for (Project pr:data.projects)
        {
            // Reaching a project with the same path ends the scan, so projects after it are not
            // checked for a name clash.
            if (pr.getPathProj().equalsIgnoreCase(path)) break;

            // Another project with the same name, e.g. Plant2 against plant2, blocks creation and
            // returns focus to the field.
            if (pr.getName().equalsIgnoreCase(name))
            {
                new OptionPaneDialogs().MessageDialog(this, String.format(bundle.getString("PROJECT-S-EXISTS"), name),bundle.getString("EmptyProjectDialog.title"),JOptionPane.ERROR_MESSAGE,new OptionPaneDialogs().getIcon("bad100"));    
                jTextFieldDir.requestFocus();
                return;
            }
        }
        
        // Windows of the current project are closed before creation is queued.
        new org.renvimex.myscadaproject.Utility().closeAllWindow(project);
        
        // Creation is queued on the event thread, so it runs after this handler has returned and
        // disposed the dialog, and it reads the field's final text at that time.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run() 
            {
                new org.renvimex.myscadaproject.Utility().createEmptyProject(new OptionPaneDialogs().getIcon("info100"),jTextFieldDir.getText());
            }
        });
       
        dispose();
    }//GEN-LAST:event_jButtonFinishActionPerformed

    /**
     * This dialog is disposed first, and then the modal NewProjectDialog is shown with the same
     * project; setVisible blocks until that dialog closes.
     */
    private void jButtonBackActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonBackActionPerformed
    {//GEN-HEADEREND:event_jButtonBackActionPerformed
        dispose();
        
        NewProjectDialog dialog=new NewProjectDialog(WindowManager.getDefault().getMainWindow(), true, project);
        
        TopComponent tc=WindowManager.getDefault().findTopComponent("ProjectTopComponent");        
        // If ProjectTopComponent is not found, the new dialog keeps its default position.
        if (tc!=null) dialog.setLocationRelativeTo(tc.getRootPane());
        
        dialog.setVisible(true);
    }//GEN-LAST:event_jButtonBackActionPerformed

    /**
     * Uses no dialog state, so it is static.
     */
    private static void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonOnlineHelpActionPerformed
    {//GEN-HEADEREND:event_jButtonOnlineHelpActionPerformed
        openHelp.openHelp("148");
    }//GEN-LAST:event_jButtonOnlineHelpActionPerformed
}
