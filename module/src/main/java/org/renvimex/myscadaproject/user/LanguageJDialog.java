/*
 * A modal dialog that lists the project's languages and lets one be chosen for a single user. The
 * constructor fills two parallel lists, display names for the JList and Locale objects in locales,
 * so a list index maps straight to a locale. It then preselects the user's current language. Set
 * stores that locale's language code in the public language field and closes. Cancel closes with
 * language still null, which callers treat as "no change".
 */
package org.renvimex.myscadaproject.user;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.CustomButton;

public class LanguageJDialog extends JDialog {
    /**
     * Result read by the caller after the modal dialog closes: a language code, or null when
     * nothing was confirmed.
     */
    public String language = null;
    /**
     * Kept in the same order as the names in jListLanguage; applySelectedLanguage relies on that
     * index match.
     */
    private final List<Locale> locales = new ArrayList<Locale>();
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButtonCancel;
    private JButton jButtonOnlineHelp;
    private JButton jButtonSet;
    private JList<String> jListLanguage;
    private JScrollPane jScrollPanelLanguage;

    // End of variables declaration//GEN-END:variables
    /**
     * Creates new form LanguageJDialog
     */
    public LanguageJDialog(java.awt.Frame parent, boolean modal, Project project, int row) {
        super(parent, modal);
        initComponents();
        Utility.setEditorIcon(this);
        // Default translations are added before the project's own translations. So index 0, the
        // fallback selection, is the first default language. Example: defaults {en} and
        // translations {de} give names [English, Deutsch] and locales [en, de].
        final List list = new ArrayList();
        for (final Map.Entry me : project.getData().translationsDefault.entrySet()) {
            final String key = (String) me.getKey();
            final Locale locale = new Locale(key);
            list.add(locale.getDisplayName(locale));
            locales.add(locale);
        }
        for (final Map.Entry me : project.getData().translations.entrySet()) {
            final String key = (String) me.getKey();
            final Locale locale = new Locale(key);
            list.add(locale.getDisplayName(locale));
            locales.add(locale);
        }
        // This replaces the placeholder list built in initComponents. It must be put into the
        // scroll pane again, or the placeholder would stay visible.
        jListLanguage = new JList(list.toArray());
        jListLanguage.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPanelLanguage.setViewportView(jListLanguage);
        try {
            // An empty stored code selects the first entry. A stored code is matched by its
            // display name and scrolled into view.
            if (project.getData().users.get(row).language.isEmpty()) {
                jListLanguage.setSelectedIndex(0);
            } else {
                final Locale localeTag = new Locale(project.getData().users.get(row).language);
                jListLanguage.setSelectedValue(localeTag.getDisplayName(localeTag), true);
            }
        } catch (Exception e) {
            jListLanguage.setSelectedIndex(0);
        }
    }

    private void initComponents() {//GEN-BEGIN:initComponents

        jButtonCancel = new CustomButton().Cancel();
        jButtonSet = new CustomButton().Set();
        jScrollPanelLanguage = new JScrollPane();
        jListLanguage = new JList<String>();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(LanguageJDialog.class, "LanguageJDialog.title")); // NOI18N
        setMinimumSize(new java.awt.Dimension(200, 200));

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(LanguageJDialog.class, "LanguageJDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(LanguageJDialog.class, "LanguageJDialog.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                applySelectedLanguage();
            }
        });

        // Placeholder model with a single dummy item; the constructor discards it together with
        // this list instance.
        jListLanguage.setModel(new javax.swing.AbstractListModel<String>() {
            String[] strings = {"Item 1"};

            @Override
            public int getSize() {
                return strings.length;
            }

            @Override
            public String getElementAt(int i) {
                return strings[i];
            }
        });
        jListLanguage.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPanelLanguage.setViewportView(jListLanguage);

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(LanguageJDialog.class, "LanguageJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(LanguageJDialog.class, "LanguageJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showHelp();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(jScrollPanelLanguage)
                                                .addGap(10, 10, 10))
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(jButtonOnlineHelp, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 36, Short.MAX_VALUE)
                                                .addComponent(jButtonSet)
                                                .addGap(18, 18, 18)
                                                .addComponent(jButtonCancel)
                                                .addContainerGap())))
        );
        // The Set and Cancel buttons get the same width. Further down, all three buttons get the
        // same height.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{jButtonCancel, jButtonSet});

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jScrollPanelLanguage, GroupLayout.PREFERRED_SIZE, 253, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(jButtonCancel)
                                                .addComponent(jButtonSet))
                                        .addComponent(jButtonOnlineHelp))
                                .addContainerGap())
        );

        layout.linkSize(SwingConstants.VERTICAL, new Component[]{jButtonCancel, jButtonOnlineHelp, jButtonSet});

        pack();
    }//GEN-END:initComponents

    /**
     * With no selection, nothing happens and the dialog stays open. Otherwise the matching
     * locale's language code is stored, so a selected "Deutsch" gives "de".
     */
    private void applySelectedLanguage() {
        final int index = jListLanguage.getSelectedIndex();
        if (index >= 0) {
            language = locales.get(index).getLanguage();
            dispose();
        }
    }

    /**
     * Opens the help page for the fixed topic key passed to openHelp.
     */
    private static void showHelp() {
        openHelp.openHelp("135");
    }
}
