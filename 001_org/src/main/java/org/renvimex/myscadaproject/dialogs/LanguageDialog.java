/*
 * Lets the user pick the interface language and saves the choice as a serialized Locale in
 * locale.loc in the application home directory. The combo box lists a system-default entry first,
 * then each entry of ProjectData.languages by its own display name. So combo index i+1 always
 * corresponds to language index i, and both the restore loop and the save lookup depend on this.
 * On opening, a saved locale preselects its entry. Set writes the choice and closes. Cancel closes
 * without writing.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.openide.util.NbBundle;

public class LanguageDialog extends javax.swing.JDialog {

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    public LanguageDialog(Frame parent, boolean modal) {
        // initComponents must run first because it creates the combo box and label that the rest
        // of the constructor fills.
        super(parent, modal);
        initComponents();

        // Removes the placeholder items. The first item added afterwards becomes the selection, so
        // "<system default>" stays selected unless a saved locale is found.
        jComboBoxLanguage.removeAllItems();
        jComboBoxLanguage.addItem("<system default>");
        for (java.util.Locale l : ProjectData.languages) {
            jComboBoxLanguage.addItem(l.getDisplayName(l));
        }

        // The info label shows the display name of the JVM's user.language locale, inserted into
        // the bundle pattern.
        jLabelInfo.setText(String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("LanguageDialog.jLabelInfo.text"), new Locale(System.getProperty("user.language")).getDisplayName()));

        //Read saved language
        Locale savedLoc = null;
        // A missing file skips restoring and keeps the default entry selected.
        File fout = new File(data.getHomeDir() + File.separatorChar + "locale.loc");
        if (fout.exists()) {
            ObjectInputStream oos = null;
            try {
                FileInputStream fos = new FileInputStream(fout);
                oos = new ObjectInputStream(fos);
                // A file written by a system-default save contains null, so savedLoc stays null
                // and nothing is preselected.
                savedLoc = (Locale) oos.readObject();
            } catch (Exception ex) {
                // A read or cast failure is only logged, and the dialog still opens with the
                // default entry.
                data.printStackTrace(ex);
            } finally {
                if (oos != null) {
                    try {
                        oos.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        // Locales are matched by display name in their own language, and the +1 skips the
        // system-default entry; for example, a match at languages[2] selects combo index 3. If
        // nothing matches, the selection is left unchanged.
        if (savedLoc != null) {
            for (int i = 0; i < ProjectData.languages.length; i++) {
                if (ProjectData.languages[i].getDisplayName(ProjectData.languages[i]).equals(savedLoc.getDisplayName(savedLoc))) {
                    jComboBoxLanguage.setSelectedIndex(i + 1);
                    break;
                }
            }
        }
    }

    /**
     * Builds the combo box, the two icon buttons and the centred info label, then lays them out.
     */
    private void initComponents() {

        jComboBoxLanguage = new JComboBox();
        jButtonCancel = new JButton();
        jButtonSet = new JButton();
        jLabelInfo = new JLabel();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(LanguageDialog.class, "LanguageDialog.title")); // NOI18N

        // Placeholder items, replaced in the constructor.
        jComboBoxLanguage.setModel(new DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        jComboBoxLanguage.setFocusable(false);

        jButtonCancel.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/cls.png"))); // NOI18N
        jButtonCancel.setText(NbBundle.getMessage(LanguageDialog.class, "LanguageDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jButtonSet.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/OK.png"))); // NOI18N
        jButtonSet.setText(NbBundle.getMessage(LanguageDialog.class, "LanguageDialog.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonSetActionPerformed(evt);
            }
        });

        jLabelInfo.setHorizontalAlignment(SwingConstants.CENTER);
        jLabelInfo.setText(NbBundle.getMessage(LanguageDialog.class, "LanguageDialog.jLabelInfo.text")); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, layout.createSequentialGroup().add(layout.createParallelGroup(GroupLayout.TRAILING).add(layout.createSequentialGroup().addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(jButtonCancel)).add(layout.createSequentialGroup().add(20, 20, 20).add(layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jComboBoxLanguage, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(layout.createSequentialGroup().add(jButtonSet).addPreferredGap(LayoutStyle.RELATED, 233, Short.MAX_VALUE)).add(jLabelInfo, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)))).add(23, 23, 23)));
        // Keeps Cancel and Set the same width; the call after the vertical group also matches
        // their heights.
        layout.linkSize(new Component[]{jButtonCancel, jButtonSet}, GroupLayout.HORIZONTAL);

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(jComboBoxLanguage, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.UNRELATED).add(jLabelInfo, GroupLayout.DEFAULT_SIZE, 85, Short.MAX_VALUE).add(12, 12, 12).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jButtonCancel).add(jButtonSet)).addContainerGap()));
        layout.linkSize(new Component[]{jButtonCancel, jButtonSet}, GroupLayout.VERTICAL);

        pack();
    }

    /**
     * Finds the locale whose display name equals the selected text, saves it, then closes the
     * dialog.
     */
    private void jButtonSetActionPerformed(ActionEvent evt) {
        Locale l = null;
        for (Locale ll : ProjectData.languages) {
            // "<system default>" matches no language, so l stays null in that case. When two
            // languages share a display name, the first one wins.
            if (((String) jComboBoxLanguage.getSelectedItem()).equals(ll.getDisplayName(ll))) {
                l=ll;
                break;
            }
        }
        // Saves the chosen locale; null stands for the system default
        ObjectOutputStream oos = null;
        try {
            // Each save overwrites the file in full.
            FileOutputStream fos = new FileOutputStream(data.getHomeDir() + File.separatorChar + "locale.loc");
            oos = new ObjectOutputStream(fos);
            // ObjectOutputStream accepts null, so choosing the system default writes null, which
            // the constructor later reads back as "nothing saved".
            oos.writeObject(l);
            oos.flush();
        } catch (Exception ex) {
            data.printStackTrace(ex);
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (Exception e) {
                }
            }
        }
        // The dialog closes even if writing failed; the failure is only logged.
        dispose();
    }

    /**
     * Closes without touching locale.loc, so the previous choice remains saved.
     */
    private void jButtonCancelActionPerformed(ActionEvent evt) {
        dispose();
    }
    // Variables declaration - do not modify
    private JButton jButtonCancel;
    private JButton jButtonSet;
    private JComboBox jComboBoxLanguage;
    private JLabel jLabelInfo;
    // End of variables declaration
    // </editor-fold>
}
