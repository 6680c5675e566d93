/*
 * Edits a project's language settings: one default language chosen in a combo box and a set of
 * translation languages checked in a list, both offered for every ISO 639 language code that
 * Locale reports. The constructor builds the locale list and fills the combo. loadLanguages then
 * reads the project's translationsDefault and translations maps into LanguageItem rows, which a
 * checkbox renderer draws and a shared mouse listener toggles, while updateSelectedCount keeps the
 * tally label current. Rows, combo entries and locales are matched by each locale's display name
 * written in its own language, so all three must use that same form. onSet writes both maps back
 * as language code to display name and clears user languages that are no longer offered. When the
 * default changes, it also saves open recipe editors, rewrites recipe parameters for the new
 * language and refreshes the project tree.
 */
package org.renvimex.myscadaproject.dialogs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.recipes.RecipeTopComponent;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Dialog bound to a single Project. Layout comes from initComponents, and the hand-written code
 * keeps the combo items, the locales list and the list array aligned index for index.
 */
@SuppressWarnings("serial")
public class ProjectLanguagesJDialog extends javax.swing.JDialog {

    /**
     * One row of the language list, named by the locale's self-display name. Selected marks a
     * translation language; enabled is false only for the row equal to the current default
     * language.
     */
    private class LanguageItem {
        private final String name;
        private boolean selected = false;
        private boolean enabled = true;

        public LanguageItem(String name, boolean selected, boolean enabled) {
            this.name = name;
            this.selected = selected;
            this.enabled = enabled;
        }

        /**
         * Exact, case-sensitive comparison with combo box text, used to find the row of the chosen
         * default language.
         */
        public boolean matches(String name) {
            return (this.name.equals(name));
        }

        public boolean isSelected() {
            return this.selected;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        @Override
        public String toString() {
            return name;
        }

    }

    /**
     * A single JCheckBox reused as a stamp for every row: Swing paints it once per cell after this
     * method sets its state, so it keeps no per-row data of its own.
     */
    private class CheckListRendererItem extends JCheckBox implements ListCellRenderer {
        @Override
        public Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
            setEnabled(list.isEnabled());
            // The casts assume the model holds LanguageItem objects, which is true once
            // loadLanguages has replaced the placeholder model.
            setSelected(((LanguageItem) value).isSelected());
            setFont(list.getFont());
            setBackground(list.getBackground());
            setForeground(list.getForeground());
            setOpaque(true); //paints the background of the item itself
            setText(value.toString());
            // Applied after the list's own enabled state, so the item's flag decides whether this
            // checkbox is drawn greyed out.
            setEnabled(((LanguageItem) value).isEnabled());
            return this;
        }
    }

    public ProjectLanguagesJDialog(java.awt.Frame parent, boolean modal, Project project) {
        super(parent, modal);
        initComponents();

        this.project = project;
        Utility.setEditorIcon(this);

        //fill all locales
        locales = new ArrayList<>();
        // One Locale per language code with no country, so each display name is a language only,
        // written in that language itself; for example "de" gives "Deutsch".
        for (String language : Locale.getISOLanguages()) {
            Locale locale = new Locale(language, "");
            locales.add(locale);
        }
        // Drops the builder's placeholder entries, so combo item i matches locales.get(i).
        jComboBoxDefLanguage.removeAllItems();
        for (Locale l : locales) {
            jComboBoxDefLanguage.addItem(l.getDisplayName(l));
        }

        // set default item locale
        Locale defaultLocale = new Locale(System.getProperty("user.language"));
        // Preselects the JVM user's language. The selection does not change if that name is not
        // among the items, and loadLanguages replaces it when the project already stores a
        // default.
        jComboBoxDefLanguage.setSelectedItem(defaultLocale.getDisplayName(defaultLocale));

        // Created once and kept in a field so that loadLanguages can detach it from the discarded
        // JList and attach it to the new one.
        mouseListener = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                if (jListLanguages.isEnabled()) {
                    JList list = (JList) evt.getSource();
                    // locationToIndex returns the nearest cell, so a click below the last row acts
                    // on the last row.
                    int index = list.locationToIndex(evt.getPoint());
                    LanguageItem item = (LanguageItem) (list.getModel()).getElementAt(index);
                    if (item.isEnabled()) {
                        item.setSelected(!item.isSelected());
                    } else {
                        // A disabled row is the default language; clicking it only forces it
                        // unchecked, which keeps the default from being counted as a translation
                        // language.
                        item.setSelected(false);
                    }
                    // Repainting just the clicked cell is enough because the renderer reads the
                    // state straight from the item.
                    Rectangle rect = list.getCellBounds(index, index);
                    list.repaint(rect);
                    updateSelectedCount();
                }
            }
        };

        // Deferred to the event queue so the dialog is positioned over the project window after
        // construction has finished. A failed lookup is only logged.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    TopComponent project = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                    if (project != null) {
                        setLocationRelativeTo(project.getRootPane());
                    }
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            }
        });

        // Must run after the combo is filled, because it selects the stored default by its display
        // text.
        loadLanguages();
        updateSelectedCount();
    }

    /**
     * Builds one row per locale. A row is checked when translations has a key equal to the
     * locale's language code, and disabled when its display name equals the stored default.
     */
    private void loadLanguages() {
        // set default locale
        String defaultLocale = "";

        // Only the first entry is used. Its value, the display name, is the combo text to select.
        // With no stored default, defaultLocale stays empty and no row is disabled.
        if (project.getData().translationsDefault != null) {
            for (Map.Entry<String, String> entry : project.getData().translationsDefault.entrySet()) {
                defaultLocale = entry.getValue();
                // This fires onDefaultLanguageChanged, but list is still null during construction,
                // which is why the enabled flags are also computed below.
                jComboBoxDefLanguage.setSelectedItem(defaultLocale);
                break;
            }
        }

        LanguageItem[] selections = new LanguageItem[locales.size()];
        for (int i = 0; i < locales.size(); i++) {
            Locale locale = locales.get(i);

            boolean hasLocale = false;
            if (project.getData().translations != null) {
                for (Map.Entry<String, String> entry : project.getData().translations.entrySet()) {
                    String keyLang = entry.getKey();
                    // Keys are language codes; for example the key "pl" matches the locale built
                    // from "pl".
                    if(keyLang.equals(locale.getLanguage())) {
                        hasLocale = true;
                        break;
                    }
                }
            }

            selections[i] = new LanguageItem(
                    locale.getDisplayName(locale),
                    (hasLocale) ? true : false,
                    (locale.getDisplayName(locale).equals(defaultLocale)) ? false : true);
        }

        try {
            // Detaches the shared listener from the JList about to be replaced; any failure here
            // is ignored.
            jListLanguages.removeMouseListener(mouseListener);
        } catch (Exception ex) {

        }

        list = selections;
        // A fresh JList over the array: list and the model hold the same LanguageItem objects, so
        // changes made by the listener show in both.
        jListLanguages = new javax.swing.JList(list);
        // Single selection only governs highlighting; the check state lives in the items.
        jListLanguages.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPaneLanguages.setViewportView(jListLanguages);

        jListLanguages.setCellRenderer(new CheckListRendererItem());

        jListLanguages.addMouseListener(mouseListener);
    }

    /**
     * Recounts the checked rows in list and shows the number. It is called after each click and
     * once at construction.
     */
    private void updateSelectedCount() {
        Integer count = 0;
        for (LanguageItem item : list) {
            if (item.isSelected()) {
                count += 1;
            }
        }
        jLabelSelected.setText(count.toString());
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jComboBoxDefLanguage = new javax.swing.JComboBox<>();
        jLabel2 = new javax.swing.JLabel();
        jScrollPaneLanguages = new javax.swing.JScrollPane();
        jListLanguages = new javax.swing.JList<>();
        jButtonCancel = new CustomButton().Cancel();
        jButtonSet = new CustomButton().Set();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();
        jLabel3 = new javax.swing.JLabel();
        jLabelSelected = new javax.swing.JLabel();
        jButtonUp = new javax.swing.JButton();
        jButtonDown = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(ProjectLanguagesJDialog.class, "ProjectLanguagesJDialog.title")); // NOI18N
        setResizable(false);
        // Closing through the window frame also detaches the mouse listener, as Cancel and Set do.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                onWindowClosing();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(ProjectLanguagesJDialog.class, "ProjectLanguagesJDialog.jLabel1.text")); // NOI18N

        jComboBoxDefLanguage.setMaximumRowCount(20);
        // Placeholder model, replaced in the constructor with locale display names.
        jComboBoxDefLanguage.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxDefLanguage.setFocusable(false);
        // Fires on every selection change, including the programmatic ones made in the constructor
        // and in loadLanguages.
        jComboBoxDefLanguage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onDefaultLanguageChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(ProjectLanguagesJDialog.class, "ProjectLanguagesJDialog.jLabel2.text")); // NOI18N

        // Placeholder list; loadLanguages swaps in a new JList over the LanguageItem array.
        jListLanguages.setModel(new javax.swing.AbstractListModel<String>() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public String getElementAt(int i) { return strings[i]; }
        });
        jScrollPaneLanguages.setViewportView(jListLanguages);

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(ProjectLanguagesJDialog.class, "ProjectLanguagesJDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onCancel();
            }
        });

        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(ProjectLanguagesJDialog.class, "ProjectLanguagesJDialog.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onSet();
            }
        });

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(ProjectLanguagesJDialog.class, "ProjectLanguagesJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(ProjectLanguagesJDialog.class, "ProjectLanguagesJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openOnlineHelp();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(ProjectLanguagesJDialog.class, "ProjectLanguagesJDialog.jLabel3.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabelSelected, org.openide.util.NbBundle.getMessage(ProjectLanguagesJDialog.class, "ProjectLanguagesJDialog.jLabelSelected.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jButtonUp, org.openide.util.NbBundle.getMessage(ProjectLanguagesJDialog.class, "ProjectLanguagesJDialog.jButtonUp.text")); // NOI18N
        jButtonUp.setToolTipText(org.openide.util.NbBundle.getMessage(ProjectLanguagesJDialog.class, "ProjectLanguagesJDialog.jButtonUp.toolTipText")); // NOI18N
        jButtonUp.setFocusPainted(false);
        jButtonUp.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButtonUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                scrollToPreviousChecked();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonDown, org.openide.util.NbBundle.getMessage(ProjectLanguagesJDialog.class, "ProjectLanguagesJDialog.jButtonDown.text")); // NOI18N
        jButtonDown.setToolTipText(org.openide.util.NbBundle.getMessage(ProjectLanguagesJDialog.class, "ProjectLanguagesJDialog.jButtonDown.toolTipText")); // NOI18N
        jButtonDown.setFocusPainted(false);
        jButtonDown.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButtonDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                scrollToNextChecked();
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jComboBoxDefLanguage, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPaneLanguages)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel3)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelSelected, javax.swing.GroupLayout.PREFERRED_SIZE, 60, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 146, Short.MAX_VALUE)
                        .addComponent(jButtonUp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonDown, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonSet)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonCancel)))
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCancel, jButtonSet});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jComboBoxDefLanguage, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(10, 10, 10)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(jLabelSelected)))
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonDown, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jButtonUp, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)))
                .addGap(2, 2, 2)
                .addComponent(jScrollPaneLanguages, javax.swing.GroupLayout.DEFAULT_SIZE, 403, Short.MAX_VALUE)
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonCancel)
                        .addComponent(jButtonSet))
                    .addComponent(jButtonOnlineHelp))
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonCancel, jButtonOnlineHelp, jButtonSet});

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Leaves project data untouched, since edits live only in the LanguageItem objects until onSet
     * runs.
     */
    private void onCancel() {
        try {
            jListLanguages.removeMouseListener(mouseListener);
        } catch (Exception ex) {

        }

        dispose();
    }

    private void onSet() {
        try {
            jListLanguages.removeMouseListener(mouseListener);
        } catch (Exception ex) {

        }

        // Remembers the previous default code (the first key), or "" when there is none, so a
        // change can be detected later.
        String oldDefaultLanguage = (project.getData().translationsDefault == null || project.getData().translationsDefault.isEmpty())
                ? "" : (String) project.getData().translationsDefault.keySet().toArray()[0];

        // Both maps are replaced rather than merged, so languages unchecked in the dialog
        // disappear from project data.
        project.getData().translationsDefault = new HashMap<>();
        String defaultLocale = (String) jComboBoxDefLanguage.getSelectedItem();

        // Maps the combo's display text back to a code; for example selecting "polski" stores "pl"
        // -> "polski".
        for (Locale l : locales) {
            if (l.getDisplayName(l).equals(defaultLocale)) {
                project.getData().translationsDefault.put(l.getLanguage(), l.getDisplayName(l));
                break;
            }
        }

        project.getData().translations = new HashMap<>();
        // Each checked row is looked up in locales by display name to recover its code.
        for (LanguageItem selectedItem : list) {
            if (selectedItem.isSelected()) {
                for (Locale l : locales) {
                    if (l.getDisplayName(l).equals(selectedItem.toString())) {
                        project.getData().translations.put(l.getLanguage(), l.getDisplayName(l));
                        break;
                    }
                }
            }
        }

        // Persists both maps before users and recipes are adjusted.
        project.getData().writeTranslations();

        boolean reloadUsers = false;
        // Any user whose language code is in neither map ends with language set to "". The users
        // are written once, and only if at least one of them changed.
        for (ProjectData.userOne user : project.getData().users) {
            if(project.getData().translationsDefault.get(user.language) == null && project.getData().translations.get(user.language) == null) {
                for(Map.Entry<String, String> entry : project.getData().translationsDefault.entrySet()) {
                    user.language = entry.getKey();
                }
                user.language = "";
                reloadUsers = true;
            }
        }
        if(reloadUsers) {
            project.getData().writeUsers();
        }

        // The code just chosen. A first default (old value "") therefore always counts as a
        // change, because ISO codes are non-empty.
        String newDefaultLanguage = (String) project.getData().translationsDefault.keySet().toArray()[0];
        
        if(!oldDefaultLanguage.equals(newDefaultLanguage)) {
            project.getData().checkComboList(newDefaultLanguage);
        }

        // zapis receptury
        if(!oldDefaultLanguage.equals(newDefaultLanguage)) {
            // Only when the default changed: open recipe editors of this project are saved before
            // recipe items are rewritten.
            final Set<? extends Mode> modes = WindowManager.getDefault().getModes();

            for (final Mode mode : modes) {
                final TopComponent[] tcsOpened = WindowManager.getDefault().getOpenedTopComponents(mode);
                for (final TopComponent tC : tcsOpened) {
                    // Exact class comparison, so subclasses of RecipeTopComponent are not matched.
                    if(tC.getClass()==RecipeTopComponent.class && ((RecipeTopComponent)tC).getProject().equals(project)) {

                        ((RecipeTopComponent)tC).SaveRecipe();
                    }
                }
            }

            // zmieniam reckey
            boolean changeRecKey = false;
            for(ProjectData.recipe row: project.getData().recipes) {
                for(ProjectData.recipeItem item: row.items) {
                    // For type 3 items, paramsLangs is JSON mapping a language code to an ordered
                    // map from numeric key to text. The map for the new default becomes params, so
                    // with {"en":{...},"de":{...}} and new default "de", params receives the "de"
                    // map. Items lacking that language keep their params, and parse errors are
                    // logged per item.
                    if(item.type.intValue()==3) {
                        try {
                            final java.lang.reflect.Type type = new TypeToken<Map<String, LinkedHashMap<Double, String>>>() {}.getType();
                            final Map<String, LinkedHashMap<Double, String>> map = new Gson().fromJson(item.paramsLangs, type);
                            if(map.containsKey(newDefaultLanguage)) {
                                LinkedHashMap<Double, String> items = map.get(newDefaultLanguage);
                                item.params  = new Gson().toJson(items, LinkedHashMap.class);
                                changeRecKey = true;
                            }
                        } catch (Exception ex) {
                            data.printStackTrace(ex);
                        }

                    }
                }
            }
            // Recipes are written only if at least one item was rewritten.
            if(changeRecKey) {
                project.getData().writeRecipes();
            }
        }
        
        // odświeżam drzewo
        final org.renvimex.myscadaproject.Utility m = new org.renvimex.myscadaproject.Utility();
        // Refreshes the project's tree node before the dialog closes.
        m.refreshNode(project, "Views", "aaa", "", "", ProjectData.TypeProject);

        dispose();
    }

    /**
     * Keeps the rows in step with the combo: the row matching the chosen default is disabled and
     * unchecked, and all others are re-enabled with their check state kept. Exceptions are
     * swallowed, which also covers the calls fired during construction before list exists.
     */
    private void onDefaultLanguageChanged() {
        try {
            String defaultLocale = (String) jComboBoxDefLanguage.getSelectedItem();
            for (int i=0; i < jListLanguages.getModel().getSize(); i++) {
                if (list[i].matches(defaultLocale)) {
                    list[i].setEnabled(false);
                    list[i].setSelected(false);
                } else {
                    list[i].setEnabled(true);
                }
            }
            jListLanguages.repaint();
        } catch (Exception ex) {

        }
    }

    private static void openOnlineHelp() {
        openHelp.openHelp("107");
    }

    /**
     * Used only on the frame-close path. DISPOSE_ON_CLOSE then disposes the dialog, so this method
     * just detaches the listener.
     */
    private void onWindowClosing() {
        try {
            jListLanguages.removeMouseListener(mouseListener);
        } catch (Exception ex) {

        }
    }

    /**
     * Scrolls to the nearest checked row above the viewport. For example, with rows 40–60 visible
     * and rows 12 and 35 checked, row 35 is brought into view. Nothing happens when no checked row
     * lies above, or when nothing is visible (index -1 gives an empty loop).
     */
    private void scrollToPreviousChecked() {
        int firstVisible = jListLanguages.getFirstVisibleIndex();
        // Search upward from the item just above the first visible one
        for (int i = firstVisible - 1; i >= 0; i--) {
            LanguageItem item = list[i];
            // Reads the field directly, which gives the same value as isSelected().
            if (item.selected) {
                jListLanguages.ensureIndexIsVisible(i);
                return;
            }
        }
    }

    /**
     * Scrolls to the nearest checked row below the viewport. For example, with rows 40–60 visible
     * and rows 70 and 90 checked, row 70 is brought into view. A last visible index of -1 makes
     * the search start at row 0.
     */
    private void scrollToNextChecked() {
        int lastVisible = jListLanguages.getLastVisibleIndex();
        // Search downward from the item just below the last visible one
        for (int i = lastVisible + 1; i < list.length; i++) {
            LanguageItem item = list[i];
            if (item.selected) {
                jListLanguages.ensureIndexIsVisible(i);
                return;
            }
        }
    }

    /**
     * The project whose data this dialog reads on load and writes in onSet.
     */
    private final Project project;
    /**
     * Index i matches combo item i and list[i]; used to translate display names back to language
     * codes.
     */
    private final List<Locale> locales;
    /**
     * The same array that backs jListLanguages; null until loadLanguages runs.
     */
    private LanguageItem[] list = null;
    /**
     * The single click handler shared across rebuilt lists; kept so it can be removed on close,
     * cancel, set or rebuild.
     */
    private MouseListener mouseListener = null;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonDown;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JButton jButtonUp;
    private javax.swing.JComboBox<String> jComboBoxDefLanguage;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabelSelected;
    private javax.swing.JList<String> jListLanguages;
    private javax.swing.JScrollPane jScrollPaneLanguages;
    // End of variables declaration//GEN-END:variables
}
