/*
 * Lets the user choose the interface language from ProjectData.languages or a system-default
 * entry, and stores the choice as a serialized Locale in locale.loc in the renvimex data
 * directory. The constructor fills the combo box, then reads that file back to preselect the
 * stored language. Entries are matched by each locale's display name rendered in its own language.
 * Set saves and disposes the dialog, Cancel disposes without writing, and the exit button saves,
 * saves the editors, requests a restart and exits so the new language is used on the next start.
 */
package org.renvimex.myscadaproject.dialogs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;

import javax.swing.ImageIcon;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.openide.LifecycleManager;

/**
 * Lets the user pick the application language; the choice is stored as a serialized Locale in
 * locale.loc under the renvimex data directory.
 */
public class LanguageDialog extends javax.swing.JDialog {

    /**
     * Creates new form LanguageDialog
     */
    public LanguageDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        Utility.setEditorIcon(this);
        // The placeholder items are cleared so that index 0 is always the system-default entry and
        // index i+1 is ProjectData.languages[i]. The preselection loop below relies on this
        // mapping.
        jComboBoxLanguage.removeAllItems();
        jComboBoxLanguage.addItem("<system default>");
        for (Locale l : ProjectData.languages) {
            // Each language is shown in its own language (German as "Deutsch"), so the list reads
            // the same whatever the current locale. saveLocale and the preselection loop compare
            // against this same string.
            jComboBoxLanguage.addItem(l.getDisplayName(l));
        }
        // The bundle text is a format pattern whose placeholder receives the name of the operating
        // system user's language, rendered in the current default locale.
        jLabelInfo.setText(String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("LanguageDialog.jLabelInfo.text"), (new Locale(System.getProperty("user.language")).getDisplayName())));
        Locale loc = null;
        // If the file is missing, or reading it fails, loc stays null. The combo then keeps index
        // 0, which was selected when it became the first item added.
        File df = new File(data.getRenvimexDataDir(), "locale.loc");
        //olvas
        //read saved locale from file
        if (df.exists()) {
            ObjectInputStream ois = null;
            try {
                ois = new ObjectInputStream(new FileInputStream(df));
                // Any failure here, such as a corrupt stream, an unknown class or an object that
                // is not a Locale (a ClassCastException), is caught below and only logged.
                loc = (Locale) ois.readObject();
            } catch (Exception ex) {
                data.printStackTrace(ex);
            } finally {
                // Closing the object stream also closes the file stream it wraps, and an error on
                // close is ignored.
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException ex) {
                    }
                }
            }
        }
        if (loc != null) {
            for (int i = 0; i < ProjectData.languages.length; i++) {
                // A stored locale matches when its self-rendered display name equals that of a
                // listed language. A stored locale that is not in the list leaves the selection at
                // index 0.
                if (ProjectData.languages[i].getDisplayName(ProjectData.languages[i]).equals(loc.getDisplayName(loc))) {
                    // index 0 is the "<system default>" entry
                    jComboBoxLanguage.setSelectedIndex(i + 1);
                    break;
                }
            }
        }

    }

    /**
     * Maps the selected display string back to a Locale by scanning ProjectData.languages. When
     * the system-default entry is selected nothing matches, so null is serialized, and the
     * constructor reads that back as no stored preference.
     */
    private void saveLocale() {
        Locale loc = null;
        for (Locale l : ProjectData.languages) {
            if (((String) jComboBoxLanguage.getSelectedItem()).equals(l.getDisplayName(l))) {
                loc = l;
                break;
            }
        }
        //mentés
        //save to file
        ObjectOutputStream oos = null;
        try {
            // The file is overwritten on each save. Any error is only logged, so the calling code
            // goes on to dispose or exit regardless.
            oos = new ObjectOutputStream(new FileOutputStream(data.getRenvimexDataDir() + File.separator + "locale.loc"));
            oos.writeObject(loc);
            oos.flush();
        } catch (Exception ex) {
            data.printStackTrace(ex);
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Only locale.loc changes here; nothing in this dialog applies the new locale to the running
     * application.
     */
    private void saveAndClose() {
        saveLocale();
        this.dispose();
    }

    /**
     * Opens this dialog's help topic through openHelp using a fixed topic id.
     */
    private static void showOnlineHelp() {
        openHelp.openHelp("103");
    }

    private void saveAndExit() {
        saveLocale();
        // After the choice is written, the myscadaproject Utility is asked to save open editors
        // before the application shuts down.
        org.renvimex.myscadaproject.Utility u = new org.renvimex.myscadaproject.Utility();
        u.saveAllEditors();
        try {
            // If marking for restart throws, the exception is swallowed so that exit() below still
            // runs, and the application then closes without restarting.
            LifecycleManager.getDefault().markForRestart();
        } catch (Exception ex) {
        }
        LifecycleManager.getDefault().exit();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Buttons come from CustomButton factory methods, and their icons, texts and listeners are
        // set below.
        jComboBoxLanguage = new javax.swing.JComboBox<String>();
        jButtonCancel = new CustomButton().Cancel();
        jButtonSet = new CustomButton().Set();
        jLabelInfo = new javax.swing.JLabel();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();
        jButtonExit = new CustomButton("exit24");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(LanguageDialog.class, "LanguageDialog.title")); // NOI18N

        // These placeholder items are removed by the constructor right after this method returns.
        jComboBoxLanguage.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        jComboBoxLanguage.setFocusable(false);

        jButtonCancel.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png")));
        jButtonCancel.setText(org.openide.util.NbBundle.getMessage(LanguageDialog.class, "LanguageDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jButtonSet.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png")));
        jButtonSet.setText(org.openide.util.NbBundle.getMessage(LanguageDialog.class, "LanguageDialog.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetActionPerformed(evt);
            }
        });

        jLabelInfo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabelInfo.setText(org.openide.util.NbBundle.getMessage(LanguageDialog.class, "LanguageDialog.jLabelInfo.text")); // NOI18N

        jButtonOnlineHelp.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png")));
        jButtonOnlineHelp.setText(org.openide.util.NbBundle.getMessage(LanguageDialog.class, "LanguageDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(LanguageDialog.class, "LanguageDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOnlineHelpActionPerformed(evt);
            }
        });

        jButtonExit.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/exit24.png")));
        jButtonExit.setText(org.openide.util.NbBundle.getMessage(LanguageDialog.class, "LanguageDialog.jButtonExit.text")); // NOI18N
        jButtonExit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonExitActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The combo box and the label stretch across the width between 10-pixel margins. In the
        // button row, help sits at the left and a flexible gap of at least 33 pixels pushes Exit,
        // Set and Cancel to the right.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jComboBoxLanguage, javax.swing.GroupLayout.Alignment.TRAILING, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 33, Short.MAX_VALUE)
                        .addComponent(jButtonExit)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonSet)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonCancel))
                    .addComponent(jLabelInfo))
                .addGap(10, 10, 10))
        );

        // Exit, Set and Cancel share one width, and later all four buttons share one height, so
        // the row stays even whatever the lengths of the translated labels.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCancel, jButtonExit, jButtonSet});

        // Top to bottom the rows are: the combo at its preferred height, then the info label with
        // a preferred height of 85 that absorbs any extra height, then the buttons.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jComboBoxLanguage, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jLabelInfo, javax.swing.GroupLayout.DEFAULT_SIZE, 85, Short.MAX_VALUE)
                .addGap(12, 12, 12)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonCancel)
                    .addComponent(jButtonOnlineHelp)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonSet)
                        .addComponent(jButtonExit)))
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonCancel, jButtonExit, jButtonOnlineHelp, jButtonSet});

        // Sizes the dialog to the preferred sizes of the layout.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        // Closes without writing locale.loc, so any previously stored choice stays in effect.
        this.dispose();
    }//GEN-LAST:event_jButtonCancelActionPerformed

    private void jButtonSetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSetActionPerformed
        // Writes the file before disposing, so the dialog closes even when the save fails.
        saveAndClose();
    }//GEN-LAST:event_jButtonSetActionPerformed

    private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOnlineHelpActionPerformed
        showOnlineHelp();
    }//GEN-LAST:event_jButtonOnlineHelpActionPerformed

    private void jButtonExitActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonExitActionPerformed
        // Unlike Set, this path ends the application after saving.
        saveAndExit();
    }//GEN-LAST:event_jButtonExitActionPerformed

    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonExit;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JButton jButtonSet;
    /**
     * Holds the system-default entry at index 0, followed by the languages in ProjectData order.
     */
    private javax.swing.JComboBox<String> jComboBoxLanguage;
    /**
     * Its initial bundle text is replaced in the constructor by the formatted version.
     */
    private javax.swing.JLabel jLabelInfo;
    // End of variables declaration//GEN-END:variables
}
