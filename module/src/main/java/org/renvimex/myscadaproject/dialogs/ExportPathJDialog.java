/*
 * Edits the export path stored on a projectObj. The constructor copies the object's current export
 * path into the text field and queues a step that places the dialog relative to
 * ProjectTopComponent. The browse button lets the user pick a folder that replaces the field's
 * text. Set writes the field back to the object and closes, while Cancel closes without writing,
 * so only Set changes the object.
 */
package org.renvimex.myscadaproject.dialogs;

import java.io.File;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;

import org.renvimex.datamodule.Utility;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.treeObjects.projectObj;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * The dialog disposes itself on close, Cancel and Set.
 */
public class ExportPathJDialog extends javax.swing.JDialog
{
    /** Creates new form ExportPathJDialog */
    public ExportPathJDialog(java.awt.Frame parent, boolean modal, projectObj projectObj)
    {
        super(parent, modal);
        
        jButtonCancel=new CustomButton().Cancel();
        jTextFieldPath = new javax.swing.JTextField();
        jButton1 = new javax.swing.JButton();
        jButtonSet = new CustomButton().Set();
        jLabel1 = new javax.swing.JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(ExportPathJDialog.class, "ExportPathJDialog.title")); // NOI18N
        setMinimumSize(new java.awt.Dimension(500, 116));

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(ExportPathJDialog.class, "ExportPathJDialog.jButtonCancel.text"));

        jButtonCancel.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonCancelActionPerformed(evt);
            }
        });

        jTextFieldPath.setText(org.openide.util.NbBundle.getMessage(ExportPathJDialog.class, "ExportPathJDialog.jTextFieldPath.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jButton1, org.openide.util.NbBundle.getMessage(ExportPathJDialog.class, "ExportPathJDialog.jButton1.text")); // NOI18N
        jButton1.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButton1ActionPerformed(evt);
            }
        });

        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(ExportPathJDialog.class, "ExportPathJDialog.jButtonSet.text"));

        jButtonSet.addActionListener(new java.awt.event.ActionListener()
        {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt)
            {
                jButtonSetActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(ExportPathJDialog.class, "ExportPathJDialog.jLabel1.text")); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jButtonSet)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonCancel))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jTextFieldPath)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton1, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );

        // Set and Cancel are given one common width, that of the wider of the two.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCancel, jButtonSet});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jTextFieldPath, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButton1))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonCancel)
                    .addComponent(jButtonSet))
                .addContainerGap())
        );
        // Set and Cancel also share one common height.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonCancel, jButtonSet});

        // Packing happens before the export path is written, so the dialog's size does not depend
        // on the length of that path; the minimum width of 500 still holds.
        pack();
        
        this.obj=projectObj;
        
        Utility.setEditorIcon(this);

        // The stored export path replaces the bundle text set earlier in the constructor.
        jTextFieldPath.setText(projectObj.getExportPath());
        
        // Queued on the event thread, so the positioning runs only after the constructor has
        // returned. If no ProjectTopComponent is found, the location stays wherever it was.
        SwingUtilities.invokeLater(new Runnable()
        {
            @Override
            public void run() 
            {
                TopComponent tc=WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        
                if (tc!=null) setLocationRelativeTo(tc.getRootPane());
            }
        });
    }

    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JTextField jTextFieldPath;

    /**
     * Gives the chooser title and the extra chooser text passed to vyberCestu.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");
    /**
     * The project object whose export path is read at construction and overwritten only by Set.
     */
    private final projectObj obj;

    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonCancelActionPerformed
    {//GEN-HEADEREND:event_jButtonCancelActionPerformed
        dispose();
    }//GEN-LAST:event_jButtonCancelActionPerformed

    /**
     * Starts the chooser in the parent of the entered path: D:\out\plant gives D:\out, while a
     * single element such as out gives null.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButton1ActionPerformed
    {//GEN-HEADEREND:event_jButton1ActionPerformed
        String path;
        
        // isBlank also counts spaces-only input as empty, and such input is passed on to the
        // chooser as it was typed.
        if (!(path=jTextFieldPath.getText()).isBlank())
        {
            try 
            {
                File dir=new File(path);
                path=dir.getParent();
            } 
            catch (Exception e) {}
        }
        
        // A null result keeps the field as it was; otherwise the chosen folder's absolute path
        // replaces the whole field.
        File dir=new org.renvimex.myscadaproject.Utility().vyberCestu(bundle.getString("SELECT-DIRECTORY-FOR-EXPORT-PATH"),true, path, bundle.getString("SELECT-EXPORT-DIR"));
        
        if (dir!=null) jTextFieldPath.setText(dir.getAbsolutePath());
    }//GEN-LAST:event_jButton1ActionPerformed

    private void jButtonSetActionPerformed(java.awt.event.ActionEvent evt)//GEN-FIRST:event_jButtonSetActionPerformed
    {//GEN-HEADEREND:event_jButtonSetActionPerformed
        // The field's text is stored as typed, blank or not, and then the dialog closes; Cancel
        // and the close button skip this write.
        obj.setExportPath(jTextFieldPath.getText());
        dispose();
    }//GEN-LAST:event_jButtonSetActionPerformed
}
