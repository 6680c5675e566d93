/*
 * Lets a user edit the access settings of one datalog view, picked by name from a caller's list,
 * in a modal dialog. The constructor finds the matching entry, makes a working copy of it,
 * preselects the level combos from that copy and labels the group buttons by whether its group
 * lists are empty. The group buttons (the write one is hidden) open a group dialog on the working
 * copy and then relabel the buttons. Only Set copies the levels and group lists back into the
 * original entry. Cancel or closing the window disposes the dialog and leaves the original
 * untouched.
 */
package org.renvimex.myscadaproject.recipes;

import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JDialog;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.dialogs.AccessGroupsDialogNode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class RecipeDatalogViewsAccessDialog extends JDialog {

    /**
     * Bundle of the datalog package, read for the SET, NOTSET and RowClickAccess texts; the
     * generated layout uses its own NbBundle keys instead.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle");
    /**
     * The caller's list entry whose name matched the path. It stays null when nothing matched, and
     * only saveAccessSettings writes to it.
     */
    private datalogView datalogViewOrg = null;
    /**
     * Working copy handed to the group dialogs, so their edits stay off the original until Set. It
     * is null when the lookup or the copy failed; the combos then keep their first item and the
     * buttons keep their generated text.
     */
    private datalogView datalogView = null;

    /**
     * Passed through to both group dialogs this dialog opens.
     */
    private final Project project;

    /**
     * Creates new form RecipeDatalogViewsAccessDialog
     *
     * @param parent
     * @param modal
     * @param datalogViewList
     * @param rowNb
     * @param project
     * @param path
     */
    public RecipeDatalogViewsAccessDialog(java.awt.Frame parent, boolean modal, List<datalogView> datalogViewList, Integer rowNb, Project project, String path) {
        super(parent, modal);
        // Must run first: it creates the widgets and fills the combos with placeholder items,
        // which the loops below remove and replace.
        initComponents();

        this.project = project;

        Utility.setEditorIcon(this);

        // Only the view level and read group rows are shown. The write combo is still filled and
        // preselected, so saveAccessSettings writes writeAcess back unchanged when it was 0 to 9,
        // and as -1 when it was outside that range.
        jLabelWrite.setVisible(false);
        jComboBoxWrite.setVisible(false);
        jLabelGroupWrite.setVisible(false);
        jButtonWrite.setVisible(false);

        // Index n of each combo stands for level n-1, so levelArray needs at least 11 entries for
        // level 9 (index 10) to be selectable without setSelectedIndex throwing.
        jComboBoxView.removeAllItems();
        for (String level : ProjectData.levelArray) {
            jComboBoxView.addItem(level);
        }

        jComboBoxWrite.removeAllItems();
        for (String level : ProjectData.levelArray) {
            jComboBoxWrite.addItem(level);
        }

        // A linear scan keeps the first entry whose name equals path; with no match datalogViewOrg
        // stays null. A null list or a null entry name ends the scan silently through the catch.
        try {

            for (datalogView datal : datalogViewList) {
                if (datal.name.equals(path)) {
                    datalogViewOrg = datal;
                    break;
                }
            }

        } catch (Exception e) {
        }

        // Any exception from the copy constructor leaves datalogView null, and the preselection
        // below is then skipped.
        try {
            datalogView = new datalogView(datalogViewOrg);
        } catch (Exception e) {

        }

        if (datalogView != null) {
            // Levels 0 to 9 map to combo index level+1, and anything else maps to index 0. For
            // example, viewAcess 3 selects index 4, while -1 or 15 selects index 0, which
            // saveAccessSettings turns back into -1.
            if ((datalogView.viewAcess >= 0) && (datalogView.viewAcess <= 9)) {
                jComboBoxView.setSelectedIndex(datalogView.viewAcess + 1);
            } else {
                jComboBoxView.setSelectedIndex(0);
            }
            if ((datalogView.writeAcess >= 0) && (datalogView.writeAcess <= 9)) {
                jComboBoxWrite.setSelectedIndex(datalogView.writeAcess + 1);
            } else {
                jComboBoxWrite.setSelectedIndex(0);
            }
        }

        refreshAccessButtons();

        // Centres the dialog over the project window's root pane when a component is registered
        // under this ID; otherwise the default position stays.
        final TopComponent projectTopComponent = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (projectTopComponent != null) {
            this.setLocationRelativeTo(projectTopComponent.getRootPane());
        }

    }

    /**
     * Sets each group button to the SET text when its list holds at least one group ID, and to
     * NOTSET when the list is empty. With no working copy nothing changes. It runs at construction
     * and after each group dialog returns.
     */
    private void refreshAccessButtons() {

        if (datalogView != null) {
            if (datalogView.AccessReadGroupIDs.isEmpty()) {
                jButtonRead.setText(bundle.getString("NOTSET"));
            } else {
                jButtonRead.setText(bundle.getString("SET"));
            }
            if (datalogView.AccessWriteGroupIDs.isEmpty()) {
                jButtonWrite.setText(bundle.getString("NOTSET"));
            } else {
                jButtonWrite.setText(bundle.getString("SET"));
            }
        }

    }

    /**
     * Copies the working copy back into the original entry and closes the dialog. It requires both
     * datalogViewOrg and datalogView to be non-null.
     */
    private void saveAccessSettings() {
        // Reverses the constructor's mapping: combo index n becomes level n-1, so index 0 stores
        // -1 and index 4 stores 3.
        datalogViewOrg.viewAcess = jComboBoxView.getSelectedIndex() - 1;
        datalogViewOrg.writeAcess = jComboBoxWrite.getSelectedIndex() - 1;

        // The original's lists are cleared and refilled rather than replaced, so any other holder
        // of those list objects sees the new IDs. The raw double cast throws ClassCastException
        // unless the working copy's list is a LinkedList at runtime.
        datalogViewOrg.AccessReadGroupIDs.clear();
        for (String a : (LinkedList<String>) (LinkedList) datalogView.AccessReadGroupIDs) {
            datalogViewOrg.AccessReadGroupIDs.add(a);
        }
        datalogViewOrg.AccessWriteGroupIDs.clear();
        for (String a : (LinkedList<String>) (LinkedList) datalogView.AccessWriteGroupIDs) {
            datalogViewOrg.AccessWriteGroupIDs.add(a);
        }
        // Disposal comes last, so an exception during the copy-back leaves the dialog open.
        this.dispose();

    }

    /**
     * Opens the group dialog on the working copy, not the original. It differs from
     * openWriteAccessDialog only in the empty title and the argument 0 where that method passes 1.
     */
    private void openReadAccessDialog() {
        AccessGroupsDialogNode datalogAccessG = new AccessGroupsDialogNode(WindowManager.getDefault().getMainWindow(), true, "", false, null, null, null, datalogView, 0, false, false, false, false, false, project);
        datalogAccessG.setVisible(true);
        // Relabels once setVisible returns, so a group dialog that blocks until closed leaves the
        // button showing SET or NOTSET for the edited list.
        refreshAccessButtons();
    }

    /**
     * Uses the RowClickAccess text and the argument 1. It is reachable only through jButtonWrite,
     * which the constructor hides.
     */
    private void openWriteAccessDialog() {
        AccessGroupsDialogNode datalogAccessG = new AccessGroupsDialogNode(WindowManager.getDefault().getMainWindow(), true, bundle.getString("RowClickAccess"), false, null, null, null, datalogView, 1, false, false, false, false, false, project);
        datalogAccessG.setVisible(true);
        refreshAccessButtons();
    }

    /**
     * Generated builder: it creates the widgets, wires each button's listener to its handler
     * method and lays out four label-and-control rows above a help, Set and Cancel bar.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jLabelWrite = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabelGroupWrite = new javax.swing.JLabel();
        jComboBoxView = new javax.swing.JComboBox<String>();
        jComboBoxWrite = new javax.swing.JComboBox<String>();
        jButtonCancel = new org.renvimex.myscadaproject.buttons.CustomButton().Cancel();
        jButtonSet = new org.renvimex.myscadaproject.buttons.CustomButton().Set();
        jButtonRead = new javax.swing.JButton();
        jButtonWrite = new javax.swing.JButton();
        jButtonOnlineHelp = new org.renvimex.myscadaproject.buttons.CustomButton().OnlineHelp();

        // Closing the window disposes the dialog without calling saveAccessSettings, so it acts
        // like Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(RecipeDatalogViewsAccessDialog.class, "RecipeDatalogViewsAccessDialog.title_1")); // NOI18N
        setResizable(false);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(RecipeDatalogViewsAccessDialog.class, "RecipeDatalogViewsAccessDialog.jLabel1.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabelWrite, org.openide.util.NbBundle.getMessage(RecipeDatalogViewsAccessDialog.class, "RecipeDatalogViewsAccessDialog.jLabelWrite.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(RecipeDatalogViewsAccessDialog.class, "RecipeDatalogViewsAccessDialog.jLabel3.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabelGroupWrite, org.openide.util.NbBundle.getMessage(RecipeDatalogViewsAccessDialog.class, "RecipeDatalogViewsAccessDialog.jLabelGroupWrite.text")); // NOI18N

        // Up to 15 levels show in the popup before it scrolls.
        jComboBoxView.setMaximumRowCount(15);
        jComboBoxView.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxView.setFocusable(false);

        jComboBoxWrite.setMaximumRowCount(15);
        jComboBoxWrite.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxWrite.setFocusable(false);

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(RecipeDatalogViewsAccessDialog.class, "RecipeDatalogViewsAccessDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(RecipeDatalogViewsAccessDialog.class, "RecipeDatalogViewsAccessDialog.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonRead, org.openide.util.NbBundle.getMessage(RecipeDatalogViewsAccessDialog.class, "RecipeDatalogViewsAccessDialog.jButtonRead.text")); // NOI18N
        jButtonRead.setFocusPainted(false);
        jButtonRead.setFocusable(false);
        jButtonRead.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonReadActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonWrite, org.openide.util.NbBundle.getMessage(RecipeDatalogViewsAccessDialog.class, "RecipeDatalogViewsAccessDialog.jButtonWrite.text")); // NOI18N
        jButtonWrite.setFocusPainted(false);
        jButtonWrite.setFocusable(false);
        jButtonWrite.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonWriteActionPerformed(evt);
            }
        });

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(RecipeDatalogViewsAccessDialog.class, "RecipeDatalogViewsAccessDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(RecipeDatalogViewsAccessDialog.class, "RecipeDatalogViewsAccessDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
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
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 30, Short.MAX_VALUE)
                        .addComponent(jButtonSet)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonCancel))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabelWrite)
                            .addComponent(jLabel3)
                            .addComponent(jLabelGroupWrite))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jComboBoxView, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jComboBoxWrite, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jButtonRead)
                            .addComponent(jButtonWrite))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );

        // Set and Cancel share one width, and the two combos and two group buttons share another,
        // so the right column lines up.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCancel, jButtonSet});

        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonRead, jButtonWrite, jComboBoxView, jComboBoxWrite});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jComboBoxView, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelWrite)
                    .addComponent(jComboBoxWrite, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jButtonRead))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelGroupWrite)
                    .addComponent(jButtonWrite))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 27, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jButtonCancel, javax.swing.GroupLayout.Alignment.TRAILING)
                        .addComponent(jButtonSet))
                    .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonCancel, jButtonOnlineHelp, jButtonSet});

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Only disposes, so edits held in the working copy are dropped and the original entry keeps
     * its values.
     */
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed

        this.dispose();

    }//GEN-LAST:event_jButtonCancelActionPerformed

    /**
     * Static, since it needs no dialog state; it passes a fixed key to the shared help opener.
     */
    private static void openOnlineHelp() {
        openHelp.openHelp("79");
    }

    /**
     * The only path that writes changes back to the caller's entry.
     */
    private void jButtonSetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSetActionPerformed
        saveAccessSettings();
    }//GEN-LAST:event_jButtonSetActionPerformed

    private void jButtonReadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonReadActionPerformed
        openReadAccessDialog();
    }//GEN-LAST:event_jButtonReadActionPerformed

    private void jButtonWriteActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonWriteActionPerformed
        openWriteAccessDialog();
    }//GEN-LAST:event_jButtonWriteActionPerformed

    private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOnlineHelpActionPerformed
        openOnlineHelp();

    }//GEN-LAST:event_jButtonOnlineHelpActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JButton jButtonRead;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JButton jButtonWrite;
    private javax.swing.JComboBox<String> jComboBoxView;
    private javax.swing.JComboBox<String> jComboBoxWrite;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabelGroupWrite;
    private javax.swing.JLabel jLabelWrite;
    // End of variables declaration//GEN-END:variables
}
