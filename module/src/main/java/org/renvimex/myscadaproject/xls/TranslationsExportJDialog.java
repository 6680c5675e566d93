/*
 * Builds a dialog where the user chooses which kinds of project content, which items of five
 * kinds, and which translation languages go into a translations export, then passes those choices
 * on to ExportImportDialog. The constructor builds a language list from the project's
 * translations. It also fills five name-to-flag maps, one each for views, timelines, recipes,
 * trends and datalogs, with every name ticked. Clicking a type label calls showItemsOfType, which
 * rebuilds the item check list from the matching map, and a click on that list writes the toggle
 * back into the map chosen by selectedType. The export button stays enabled only while at least
 * one type checkbox is ticked. Pressing it closes this dialog and opens the export dialog with a
 * settings map, a language map and the item maps.
 */
package org.renvimex.myscadaproject.xls;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractListModel;
import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.LayoutStyle;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataVersion;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.objects.DividerJSplitPane;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * The main split pane holds a nested split pane on the left, with the type checkboxes on its left
 * and the item list on its right, and the language list on the right. Each list row is a checkbox
 * drawn by a renderer and toggled by a mouse listener, not by list selection.
 */
public class TranslationsExportJDialog extends javax.swing.JDialog {

    /**
     * Supplies the default-language label, the item list border titles and the no-translation
     * message. It is loaded first in the constructor, before any of those texts is read.
     */
    private final ResourceBundle bundle;
    /**
     * Supplies the translations and the item names read in the constructor, and is passed on to
     * the export dialog.
     */
    private final Project project;
    /**
     * Click handler for language rows. It is attached only to the language list built in the
     * constructor.
     */
    private final MouseListener mlLanguages;
    /**
     * One handler shared by every item list. showItemsOfType attaches it to each newly built list,
     * and it stores each toggle in the map picked by selectedType.
     */
    private final MouseListener mlItems;
    /**
     * Row 0 is always the default entry and rows 1 to n follow the project's translations in map
     * iteration order. exportSettings reads the language codes from this array.
     */
    private LanguageItem[] listLanguages = null;
    /**
     * Rows of the item list currently shown, replaced on each showItemsOfType call. Each row holds
     * its own copy of the flag, so a change must reach both the row and its map.
     */
    private ExportItem[] listItems = null;
    /**
     * One renderer instance installed on every item list, because showItemsOfType creates a new
     * JList on each call.
     */
    private final TranslationsExportJDialog.CheckListRendererItem checkListRendererItem;
    /**
     * Maps each view name to whether it is exported, in project order, with every name starting
     * true. A repeated name collapses into one entry. The same map instance is handed to the
     * export dialog.
     */
    private Map<String, Boolean> mapViews = new LinkedHashMap<>();
    /**
     * Timeline flags, shown and edited when selectedType is 2.
     */
    private Map<String, Boolean> mapTimelines = new LinkedHashMap<>();
    /**
     * Recipe flags, shown and edited when selectedType is 3.
     */
    private Map<String, Boolean> mapRecipes = new LinkedHashMap<>();
    /**
     * Trend flags, shown and edited when selectedType is 4.
     */
    private Map<String, Boolean> mapTrends = new LinkedHashMap<>();
    /**
     * Datalog flags, shown and edited when selectedType is 5.
     */
    private Map<String, Boolean> mapDatalogs = new LinkedHashMap<>();
    /**
     * Kind shown in the item list: 0 none, 1 views, 2 timelines, 3 recipes, 4 trends, 5 datalogs.
     * mlItems, selectAllItems and deselectAllItems use it to pick the map they change.
     */
    private int selectedType = 0;

    /**
     * Creates new form TranslationsExportJDialog
     */
    public TranslationsExportJDialog(java.awt.Frame parent, boolean modal, Project project) {
        super(parent, modal);
        bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle");
        // initComponents must run before the license and variant checks below, because it creates
        // the checkboxes those checks change.
        initComponents();
        this.project = project;

        // Without a license, timelines and recipes cannot be chosen. They are also unticked, so
        // updateExportButton and exportSettings treat them as off.
        if (!ProjectData.isLicensed) {
            jCheckBoxTimelines.setEnabled(false);
            jCheckBoxTimelines.setSelected(false);
            jCheckBoxRecipes.setEnabled(false);
            jCheckBoxRecipes.setSelected(false);
        }

        // When ProjectDataVersion.IsAMIT is set, the timeline, trend, CAS and datalog rows are
        // hidden and unticked. The recipe row stays visible.
        if (ProjectDataVersion.IsAMIT) {
            jCheckBoxTimelines.setSelected(false);
            jCheckBoxTimelines.setVisible(false);
            jLabelTimelines.setVisible(false);

            jCheckBoxTrends.setSelected(false);
            jCheckBoxTrends.setVisible(false);
            jLabelTrends.setVisible(false);

            jCheckBoxCAS.setSelected(false);
            jCheckBoxCAS.setVisible(false);
            jLabelCAS.setVisible(false);

            jCheckBoxDatalogs.setSelected(false);
            jCheckBoxDatalogs.setVisible(false);
            jLabelDatalogs.setVisible(false);
        }

        // One slot for each translation plus one for the default row at index 0. For example, two
        // translations give an array of three.
        listLanguages = new LanguageItem[project.getData().translations.size() + 1];
        int i = 0;
        // The default row has an empty code, and exportSettings skips it when it builds the
        // language map.
        listLanguages[i++] = new LanguageItem(bundle.getString("DEFAULT"), "", true);

        // Entries are read raw and cast to String. The key becomes the row's code and the value
        // appears only in the label. For example, key "de" with value "German" gives the row "de
        // (German)" with code "de".
        Iterator<?> it = project.getData().translations.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) it.next();
            String language = (String) entry.getKey();
            String key = (String) entry.getValue();

            listLanguages[i++] = new LanguageItem(language + " (" + key + ")", language, false);
        }

        // Replaces the placeholder list from initComponents with a list of the LanguageItem rows
        // and puts it in the scroll pane.
        jListLanguages = new JList(listLanguages);
        jListLanguages.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPaneLanguages.setViewportView(jListLanguages);
        // Gives the list the type panel's background. The renderer paints every row with the same
        // colour, so the rows blend into the panel.
        jListLanguages.setBackground(jPanelType.getBackground());
        jListLanguages.setCellRenderer(new CheckListRendererLanguage());

        mlLanguages = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int index;
                LanguageItem item;
                JList list = (JList) e.getSource();
                // The list always holds at least the default row, so locationToIndex returns a
                // valid index. A click below the last row maps to the nearest row, which is the
                // last one.
                index = list.locationToIndex(e.getPoint());
                item = (LanguageItem) list.getModel().getElementAt(index);
                // The default row is fixed: clicking it changes nothing.
                if (item.isDefault()) {
                    return;
                }
                item.setChecked(!item.isChecked());
                // Repainting only the clicked cell is enough, because the renderer reads the flag
                // from the item itself.
                list.repaint(list.getCellBounds(index, index));
            }
        };
        jListLanguages.addMouseListener(mlLanguages);

        // The double cast through raw List lets each loop read the project's elements as the named
        // type. Every name is entered as true.
        for (ProjectData.obrazovka obrazovka : (List<ProjectData.obrazovka>) (List) project.getData().obrazovky) {
            mapViews.put(obrazovka.name, Boolean.TRUE);
        }
        for (ProjectData.Timeline timeline : (List<ProjectData.Timeline>) (List) project.getData().timeline) {
            mapTimelines.put(timeline.name, Boolean.TRUE);
        }
        for (ProjectData.recipe recipe : (List<ProjectData.recipe>) (List) project.getData().recipes) {
            mapRecipes.put(recipe.name, Boolean.TRUE);
        }
        for (trendAdv trend : (List<trendAdv>) (List) project.getData().trendyAdv) {
            mapTrends.put(trend.name, Boolean.TRUE);
        }
        for (ProjectData.datalog datalog : (List<ProjectData.datalog>) (List) project.getData().datalogs.datalogs) {
            mapDatalogs.put(datalog.name, Boolean.TRUE);
        }

        mlItems = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int index;
                ExportItem item;
                JList list = (JList) e.getSource();
                index = list.locationToIndex(e.getPoint());
                // an empty list has no item under the cursor
                if (index < 0) {
                    return;
                }
                item = (ExportItem) list.getModel().getElementAt(index);
                item.setChecked(!item.isChecked());
                list.repaint(list.getCellBounds(index, index));
                // Copying the toggle into the map for the kind on display keeps it after switching
                // to another kind and back. For example, unticking Alarms under views stores
                // Alarms=false in mapViews, and the next showItemsOfType(1) rebuilds Alarms
                // unticked. With selectedType 0 the list is empty, so no map is written.
                switch (selectedType) {
                    case 1:
                        mapViews.put(item.getName(), item.isChecked());
                        break;
                    case 2:
                        mapTimelines.put(item.getName(), item.isChecked());
                        break;
                    case 3:
                        mapRecipes.put(item.getName(), item.isChecked());
                        break;
                    case 4:
                        mapTrends.put(item.getName(), item.isChecked());
                        break;
                    case 5:
                        mapDatalogs.put(item.getName(), item.isChecked());
                        break;
                }
            }
        };

        // Must exist before the first showItemsOfType call, because that method installs this
        // renderer on each new list.
        checkListRendererItem = new CheckListRendererItem();

        // Attaches the handler to the list built by initComponents. showItemsOfType(0) then puts a
        // new list in the scroll pane and attaches the handler to that one.
        jListItems.addMouseListener(mlItems);

        // Starts with no kind chosen: the item list is empty and shows the generic border title.
        showItemsOfType(0);

        // Equals the number of language rows, so a value of 1 means the project has only the
        // default row and no translations.
        final int languageCount = i;
        // Deferred to the event dispatch thread so it runs after the constructor returns, when the
        // dialog can be positioned and, if needed, disposed.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // The dialog is centred over this window. The no-translation check below runs only
                // when the window is found.
                TopComponent win = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if (win != null) {
                    setLocationRelativeTo(win.getRootPane());
                    // With no translations there is nothing to export, so an error message is
                    // shown and the dialog disposes itself.
                    if (languageCount <= 1) {
                        new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(),
                                bundle.getString("TRANSLATIONS-NOT-EXPORTED-TEXT"),
                                bundle.getString("TRANSLATIONS-NOT-EXPORTED"),
                                JOptionPane.ERROR_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
                        TranslationsExportJDialog.this.dispose();
                    }
                }
            }
        });
    }

    /**
     * Sets selectedType and rebuilds the item list for that kind. It sets a titled border, creates
     * one ExportItem per map entry in map order, and builds a new JList with the shared listener
     * and renderer. A type outside 0 to 5 matches no case, so the previous listItems are shown
     * again under a new list.
     */
    private void showItemsOfType(int type) {
        selectedType = type;
        switch (type) {
            case 0:
                jScrollPaneItems.setBorder(BorderFactory.createTitledBorder(bundle.getString("TranslationsExportJDialog.jScrollPaneItems.border.title")));
                // Type 0 shows an empty list, so item clicks and the select/deselect-all buttons
                // have no rows to act on.
                listItems = new ExportItem[0];
                break;
            case 1:
                jScrollPaneItems.setBorder(BorderFactory.createTitledBorder(bundle.getString("VIEWS")));
                listItems = new ExportItem[mapViews.size()];
                int i = 0;
                // Each row copies its map flag. For example, mapViews {Main=true, Alarms=false}
                // gives the rows Main ticked and Alarms unticked, in that order.
                for (Map.Entry<String, Boolean> entry : mapViews.entrySet()) {
                    String name = entry.getKey();
                    boolean flag = entry.getValue();
                    listItems[i++] = new ExportItem(name, flag);
                }
                break;
            case 2:
                jScrollPaneItems.setBorder(BorderFactory.createTitledBorder(bundle.getString("TIMELINES")));
                listItems = new ExportItem[mapTimelines.size()];
                i = 0;
                for (Map.Entry<String, Boolean> entry : mapTimelines.entrySet()) {
                    String name = entry.getKey();
                    boolean flag = entry.getValue();
                    listItems[i++] = new ExportItem(name, flag);
                }
                break;
            case 3:
                jScrollPaneItems.setBorder(BorderFactory.createTitledBorder(bundle.getString("RECIPES")));
                listItems = new ExportItem[mapRecipes.size()];
                i = 0;
                for (Map.Entry<String, Boolean> entry : mapRecipes.entrySet()) {
                    String name = entry.getKey();
                    boolean flag = entry.getValue();
                    listItems[i++] = new ExportItem(name, flag);
                }
                break;
            case 4:
                jScrollPaneItems.setBorder(BorderFactory.createTitledBorder(bundle.getString("TRENDS")));
                listItems = new ExportItem[mapTrends.size()];
                i = 0;
                for (Map.Entry<String, Boolean> entry : mapTrends.entrySet()) {
                    String name = entry.getKey();
                    boolean flag = entry.getValue();
                    listItems[i++] = new ExportItem(name, flag);
                }
                break;
            case 5:
                jScrollPaneItems.setBorder(BorderFactory.createTitledBorder(bundle.getString("DATALOGS")));
                listItems = new ExportItem[mapDatalogs.size()];
                i = 0;
                for (Map.Entry<String, Boolean> entry : mapDatalogs.entrySet()) {
                    String name = entry.getKey();
                    boolean flag = entry.getValue();
                    listItems[i++] = new ExportItem(name, flag);
                }
                break;
        }
        // A new JList is created instead of replacing the model, so the viewport, background,
        // listener and renderer must all be set again below.
        jListItems = new JList(listItems);
        jListItems.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPaneItems.setViewportView(jListItems);
        jListItems.setBackground(jPanelType.getBackground());

        // Removing the handler first means the shared listener is registered only once on this
        // list.
        jListItems.removeMouseListener(mlItems);
        jListItems.addMouseListener(mlItems);

        jListItems.setCellRenderer(checkListRendererItem);
    }

    /**
     * One row of the language list: label text, language code and a flag that starts true. A row
     * with defaultEntry set is never toggled by clicks or the select/deselect-all buttons, and is
     * never exported.
     */
    private class LanguageItem {

        private final String displayName;
        private final String code;
        private boolean checked = true;
        private boolean defaultEntry;

        public LanguageItem(String displayName, String code, boolean defaultEntry) {
            this.displayName = displayName;
            this.code = code;
            this.defaultEntry = defaultEntry;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean b) {
            checked = b;
        }

        public boolean isDefault() {
            return defaultEntry;
        }

        /**
         * Returns the language code, which exportSettings uses as the key of the language map.
         */
        public String getKey2() {
            return code;
        }

        @Override
        public String toString() {
            return displayName;
        }
    }

    /**
     * A row of the item list with a name and its own copy of the export flag. A change survives
     * the next showItemsOfType call only if it is also written to the matching map.
     */
    private class ExportItem {

        private final String name;
        private boolean checked = true;

        public ExportItem(String name, boolean checked) {
            this.name = name;
            this.checked = checked;
        }

        public boolean isChecked() {
            return checked;
        }

        public String getName() {
            return name;
        }

        public void setChecked(boolean b) {
            checked = b;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    /**
     * One checkbox is reused to paint every language row. Its state comes from the LanguageItem,
     * and the list's selection and focus arguments are ignored.
     */
    private class CheckListRendererLanguage extends JCheckBox implements ListCellRenderer {

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // Row 0 is the default entry, so it is drawn disabled.
            setEnabled(list.isEnabled() && index > 0);
            setSelected(((LanguageItem) value).isChecked());
            setFont(list.getFont());
            // Every row gets the type panel's background whether selected or not, so list
            // selection is never highlighted.
            setBackground(jPanelType.getBackground());
            setForeground(list.getForeground());
            setOpaque(true);
            setText(value.toString());

            return this;
        }
    }

    /**
     * Paints item rows the same way as the language renderer, but every row is enabled while the
     * list is enabled.
     */
    private class CheckListRendererItem extends JCheckBox implements ListCellRenderer {

        @Override
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            setEnabled(list.isEnabled());
            setSelected(((ExportItem) value).isChecked());
            setFont(list.getFont());
            setBackground(jPanelType.getBackground());
            setForeground(list.getForeground());
            setOpaque(true);
            setText(value.toString());

            return this;
        }
    }

    /**
     * Gathers the dialog's choices into a settings map, a language map and a map of item maps,
     * then opens the translations export dialog with them.
     */
    private void exportSettings() {
        // This dialog is closed first so only the export dialog is left on screen. The checkbox
        // states and fields read below are still available after dispose.
        dispose();
        Map<String, Boolean> settings = new HashMap<>();
        
        // One flag per type checkbox, under fixed key names. For example, with only views ticked,
        // "views" maps to true and the other seven keys map to false.
        settings.put("menuItems", jCheckBoxMenuItems.isSelected());
        settings.put("views", jCheckBoxViews.isSelected());
        settings.put("timelines", jCheckBoxTimelines.isSelected());
        settings.put("recipes", jCheckBoxRecipes.isSelected());
        settings.put("trends", jCheckBoxTrends.isSelected());
        settings.put("cas", jCheckBoxCAS.isSelected());
        settings.put("datalogs", jCheckBoxDatalogs.isSelected());
        settings.put("tagDB", jCheckBoxTagDB.isSelected());

        String key;
        String name;
        Map<String, String> mapLanguages = new HashMap<>();
        // Only ticked non-default rows are passed on, each as its code mapped to an empty string.
        // For example, rows default, de ticked and fr unticked give {de=""}.
        for (LanguageItem item : listLanguages) {
            if (item.isDefault() || !item.isChecked()) {
                continue;
            }
            key = item.getKey2();
            name = "";
            mapLanguages.put(key, name);
        }
        
        // The five item maps are passed as the dialog's own instances, and each holds a flag for
        // every name even when that kind's checkbox is off.
        Map<String, Map<String, Boolean>> mapFields = new HashMap<>();
        mapFields.put("views", mapViews);
        mapFields.put("timelines", mapTimelines);
        mapFields.put("recipes", mapRecipes);
        mapFields.put("trends", mapTrends);
        mapFields.put("datalogs", mapDatalogs);

        // The main window is the owner, and the project and the three maps built above are passed
        // in.
        ExportImportDialog importExportDialog = new ExportImportDialog(WindowManager.getDefault().getMainWindow(),
                true, ExportImportDialog.Type_Translations, true, project, settings, mapLanguages, mapFields);
        
        importExportDialog.setVisible(true);
    }
    
    /**
     * Builds the dialog's components and layouts.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jButtonClose = new CustomButton().Cancel();
        jButtonExport = new CustomButton("OK");
        jButtonOnlineHelp = new CustomButton().OnlineHelp();
        jSplitPaneMain = new DividerJSplitPane();
        jPanelLanguages = new JPanel();
        jScrollPaneLanguages = new JScrollPane();
        jListLanguages = new JList<>();
        jButtonSelectLanguage = new JButton();
        jButtonDeselectLanguage = new JButton();
        jSplitPaneType = new DividerJSplitPane();
        jPanelTypes = new JPanel();
        jPanelType = new JPanel();
        jCheckBoxMenuItems = new JCheckBox();
        jCheckBoxTagDB = new JCheckBox();
        jCheckBoxCAS = new JCheckBox();
        jCheckBoxDatalogs = new JCheckBox();
        jCheckBoxViews = new JCheckBox();
        jCheckBoxRecipes = new JCheckBox();
        jCheckBoxTimelines = new JCheckBox();
        jCheckBoxTrends = new JCheckBox();
        jLabel1 = new JLabel();
        jLabelViews = new JLabel();
        jLabelTimelines = new JLabel();
        jLabelRecipes = new JLabel();
        jLabelTrends = new JLabel();
        jLabelCAS = new JLabel();
        jLabelDatalogs = new JLabel();
        jLabel8 = new JLabel();
        jButtonSelectType = new JButton();
        jButtonDeselectType = new JButton();
        jPanelItems = new JPanel();
        jButtonSelectItem = new JButton();
        jButtonDeselectItem = new JButton();
        jScrollPaneItems = new JScrollPane();
        jListItems = new JList<>();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(TranslationsExportJDialog.class, "TranslationsExportJDialog.title")); // NOI18N
        // Minimum and preferred size are equal, so the dialog cannot shrink below 700 by 420.
        setMinimumSize(new java.awt.Dimension(700, 420));
        setPreferredSize(new java.awt.Dimension(700, 420));

        jButtonClose.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonClose, NbBundle.getMessage(TranslationsExportJDialog.class, "TranslationsExportJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.setFocusPainted(false);
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jButtonExport.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonExport, NbBundle.getMessage(TranslationsExportJDialog.class, "TranslationsExportJDialog.jButtonExport.text")); // NOI18N
        jButtonExport.setFocusPainted(false);
        jButtonExport.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonExportActionPerformed(evt);
            }
        });

        jButtonOnlineHelp.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonOnlineHelp, NbBundle.getMessage(TranslationsExportJDialog.class, "TranslationsExportJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOnlineHelpActionPerformed(evt);
            }
        });

        // Divider position between the type-and-item area on the left and the language list on the
        // right.
        jSplitPaneMain.setDividerLocation(440);

        jScrollPaneLanguages.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(TranslationsExportJDialog.class, "TranslationsExportJDialog.jScrollPaneLanguages.border.title"))); // NOI18N

        // Placeholder rows only. The constructor replaces this list with the language rows.
        jListLanguages.setModel(new AbstractListModel<String>() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public String getElementAt(int i) { return strings[i]; }
        });
        jScrollPaneLanguages.setViewportView(jListLanguages);

        Mnemonics.setLocalizedText(jButtonSelectLanguage, NbBundle.getMessage(TranslationsExportJDialog.class, "TranslationsExportJDialog.jButtonSelectLanguage.text")); // NOI18N
        jButtonSelectLanguage.setFocusPainted(false);
        jButtonSelectLanguage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSelectLanguageActionPerformed(evt);
            }
        });

        Mnemonics.setLocalizedText(jButtonDeselectLanguage, NbBundle.getMessage(TranslationsExportJDialog.class, "TranslationsExportJDialog.jButtonDeselectLanguage.text")); // NOI18N
        jButtonDeselectLanguage.setFocusPainted(false);
        jButtonDeselectLanguage.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeselectLanguageActionPerformed(evt);
            }
        });

        GroupLayout jPanelLanguagesLayout = new GroupLayout(jPanelLanguages);
        jPanelLanguages.setLayout(jPanelLanguagesLayout);
        jPanelLanguagesLayout.setHorizontalGroup(
            jPanelLanguagesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPaneLanguages)
            .addGroup(jPanelLanguagesLayout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(jButtonSelectLanguage)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButtonDeselectLanguage)
                .addContainerGap(40, Short.MAX_VALUE))
        );

        jPanelLanguagesLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButtonDeselectLanguage, jButtonSelectLanguage});

        jPanelLanguagesLayout.setVerticalGroup(
            jPanelLanguagesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelLanguagesLayout.createSequentialGroup()
                .addComponent(jScrollPaneLanguages, GroupLayout.DEFAULT_SIZE, 319, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelLanguagesLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonSelectLanguage)
                    .addComponent(jButtonDeselectLanguage))
                .addGap(6, 6, 6))
        );

        jPanelLanguagesLayout.linkSize(SwingConstants.VERTICAL, new Component[] {jButtonDeselectLanguage, jButtonSelectLanguage});

        jSplitPaneMain.setRightComponent(jPanelLanguages);

        // Divider position between the type checkboxes and the item list.
        jSplitPaneType.setDividerLocation(220);

        jPanelType.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(TranslationsExportJDialog.class, "TranslationsExportJDialog.jPanelType.border.title"))); // NOI18N

        // All type checkboxes start ticked. The constructor unticks some of them depending on the
        // license and the variant flag.
        jCheckBoxMenuItems.setSelected(true);
        Mnemonics.setLocalizedText(jCheckBoxMenuItems, NbBundle.getMessage(TranslationsExportJDialog.class, "TranslationsExportJDialog.jCheckBoxMenuItems.text")); // NOI18N
        jCheckBoxMenuItems.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxMenuItemsActionPerformed(evt);
            }
        });

        jCheckBoxTagDB.setSelected(true);
        Mnemonics.setLocalizedText(jCheckBoxTagDB, NbBundle.getMessage(TranslationsExportJDialog.class, "TranslationsExportJDialog.jCheckBoxTagDB.text")); // NOI18N
        jCheckBoxTagDB.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxTagDBActionPerformed(evt);
            }
        });

        jCheckBoxCAS.setSelected(true);
        Mnemonics.setLocalizedText(jCheckBoxCAS, NbBundle.getMessage(TranslationsExportJDialog.class, "TranslationsExportJDialog.jCheckBoxCAS.text")); // NOI18N
        jCheckBoxCAS.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxCASActionPerformed(evt);
            }
        });

        jCheckBoxDatalogs.setSelected(true);
        Mnemonics.setLocalizedText(jCheckBoxDatalogs, NbBundle.getMessage(TranslationsExportJDialog.class, "TranslationsExportJDialog.jCheckBoxDatalogs.text")); // NOI18N
        jCheckBoxDatalogs.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxDatalogsActionPerformed(evt);
            }
        });

        jCheckBoxViews.setSelected(true);
        Mnemonics.setLocalizedText(jCheckBoxViews, NbBundle.getMessage(TranslationsExportJDialog.class, "TranslationsExportJDialog.jCheckBoxViews.text")); // NOI18N
        jCheckBoxViews.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxViewsActionPerformed(evt);
            }
        });

        jCheckBoxRecipes.setSelected(true);
        Mnemonics.setLocalizedText(jCheckBoxRecipes, NbBundle.getMessage(TranslationsExportJDialog.class, "TranslationsExportJDialog.jCheckBoxRecipes.text")); // NOI18N
        jCheckBoxRecipes.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxRecipesActionPerformed(evt);
            }
        });

        jCheckBoxTimelines.setSelected(true);
        Mnemonics.setLocalizedText(jCheckBoxTimelines, NbBundle.getMessage(TranslationsExportJDialog.class, "TranslationsExportJDialog.jCheckBoxTimelines.text")); // NOI18N
        jCheckBoxTimelines.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxTimelinesActionPerformed(evt);
            }
        });

        jCheckBoxTrends.setSelected(true);
        Mnemonics.setLocalizedText(jCheckBoxTrends, NbBundle.getMessage(TranslationsExportJDialog.class, "TranslationsExportJDialog.jCheckBoxTrends.text")); // NOI18N
        jCheckBoxTrends.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxTrendsActionPerformed(evt);
            }
        });

        // jLabel1 has no click handler, so menu items have no item list to open.
        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(TranslationsExportJDialog.class, "TranslationsExportJDialog.jLabel1.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabelViews, NbBundle.getMessage(TranslationsExportJDialog.class, "TranslationsExportJDialog.jLabelViews.text")); // NOI18N
        // Clicking a type label, not its checkbox, shows that kind's items.
        jLabelViews.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabelViewsMouseClicked(evt);
            }
        });

        Mnemonics.setLocalizedText(jLabelTimelines, NbBundle.getMessage(TranslationsExportJDialog.class, "TranslationsExportJDialog.jLabelTimelines.text")); // NOI18N
        jLabelTimelines.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabelTimelinesMouseClicked(evt);
            }
        });

        Mnemonics.setLocalizedText(jLabelRecipes, NbBundle.getMessage(TranslationsExportJDialog.class, "TranslationsExportJDialog.jLabelRecipes.text")); // NOI18N
        jLabelRecipes.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabelRecipesMouseClicked(evt);
            }
        });

        Mnemonics.setLocalizedText(jLabelTrends, NbBundle.getMessage(TranslationsExportJDialog.class, "TranslationsExportJDialog.jLabelTrends.text")); // NOI18N
        jLabelTrends.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabelTrendsMouseClicked(evt);
            }
        });

        // The CAS label has no click handler, so CAS cannot be opened as an item list.
        Mnemonics.setLocalizedText(jLabelCAS, NbBundle.getMessage(TranslationsExportJDialog.class, "TranslationsExportJDialog.jLabelCAS.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabelDatalogs, NbBundle.getMessage(TranslationsExportJDialog.class, "TranslationsExportJDialog.jLabelDatalogs.text")); // NOI18N
        jLabelDatalogs.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabelDatalogsMouseClicked(evt);
            }
        });

        // jLabel8, beside the tag database checkbox, has no click handler either, so that kind has
        // no item list.
        Mnemonics.setLocalizedText(jLabel8, NbBundle.getMessage(TranslationsExportJDialog.class, "TranslationsExportJDialog.jLabel8.text")); // NOI18N

        GroupLayout jPanelTypeLayout = new GroupLayout(jPanelType);
        jPanelType.setLayout(jPanelTypeLayout);
        jPanelTypeLayout.setHorizontalGroup(
            jPanelTypeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTypeLayout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addGroup(jPanelTypeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelTypeLayout.createSequentialGroup()
                        .addComponent(jCheckBoxMenuItems)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel1)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanelTypeLayout.createSequentialGroup()
                        .addGroup(jPanelTypeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jPanelTypeLayout.createSequentialGroup()
                                .addComponent(jCheckBoxCAS)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabelCAS))
                            .addGroup(jPanelTypeLayout.createSequentialGroup()
                                .addComponent(jCheckBoxTagDB)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabel8))
                            .addGroup(jPanelTypeLayout.createSequentialGroup()
                                .addComponent(jCheckBoxTrends)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabelTrends))
                            .addGroup(jPanelTypeLayout.createSequentialGroup()
                                .addComponent(jCheckBoxDatalogs)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabelDatalogs))
                            .addGroup(jPanelTypeLayout.createSequentialGroup()
                                .addComponent(jCheckBoxRecipes)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabelRecipes))
                            .addGroup(jPanelTypeLayout.createSequentialGroup()
                                .addComponent(jCheckBoxTimelines)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabelTimelines))
                            .addGroup(jPanelTypeLayout.createSequentialGroup()
                                .addComponent(jCheckBoxViews)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jLabelViews)))
                        .addGap(0, 0, Short.MAX_VALUE))))
        );
        jPanelTypeLayout.setVerticalGroup(
            jPanelTypeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTypeLayout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addGroup(jPanelTypeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxMenuItems)
                    .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelTypeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxViews)
                    .addComponent(jLabelViews))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelTypeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxTimelines)
                    .addComponent(jLabelTimelines))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelTypeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxRecipes)
                    .addComponent(jLabelRecipes))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelTypeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxTrends)
                    .addComponent(jLabelTrends))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelTypeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxCAS)
                    .addComponent(jLabelCAS))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelTypeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxDatalogs)
                    .addComponent(jLabelDatalogs))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelTypeLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxTagDB)
                    .addComponent(jLabel8))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Every type checkbox and label share one height so each row lines up.
        jPanelTypeLayout.linkSize(SwingConstants.VERTICAL, new Component[] {jCheckBoxCAS, jCheckBoxDatalogs, jCheckBoxMenuItems, jCheckBoxRecipes, jCheckBoxTagDB, jCheckBoxTimelines, jCheckBoxTrends, jCheckBoxViews, jLabel1, jLabel8, jLabelCAS, jLabelDatalogs, jLabelRecipes, jLabelTimelines, jLabelTrends, jLabelViews});

        Mnemonics.setLocalizedText(jButtonSelectType, NbBundle.getMessage(TranslationsExportJDialog.class, "TranslationsExportJDialog.jButtonSelectType.text")); // NOI18N
        jButtonSelectType.setFocusPainted(false);
        jButtonSelectType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSelectTypeActionPerformed(evt);
            }
        });

        Mnemonics.setLocalizedText(jButtonDeselectType, NbBundle.getMessage(TranslationsExportJDialog.class, "TranslationsExportJDialog.jButtonDeselectType.text")); // NOI18N
        jButtonDeselectType.setFocusPainted(false);
        jButtonDeselectType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeselectTypeActionPerformed(evt);
            }
        });

        GroupLayout jPanelTypesLayout = new GroupLayout(jPanelTypes);
        jPanelTypes.setLayout(jPanelTypesLayout);
        jPanelTypesLayout.setHorizontalGroup(
            jPanelTypesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addComponent(jPanelType, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jPanelTypesLayout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(jButtonSelectType)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButtonDeselectType)
                .addContainerGap(25, Short.MAX_VALUE))
        );

        jPanelTypesLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButtonDeselectType, jButtonSelectType});

        jPanelTypesLayout.setVerticalGroup(
            jPanelTypesLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTypesLayout.createSequentialGroup()
                .addComponent(jPanelType, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelTypesLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonSelectType)
                    .addComponent(jButtonDeselectType))
                .addGap(6, 6, 6))
        );

        jPanelTypesLayout.linkSize(SwingConstants.VERTICAL, new Component[] {jButtonDeselectType, jButtonSelectType});

        jSplitPaneType.setLeftComponent(jPanelTypes);

        Mnemonics.setLocalizedText(jButtonSelectItem, NbBundle.getMessage(TranslationsExportJDialog.class, "TranslationsExportJDialog.jButtonSelectItem.text")); // NOI18N
        jButtonSelectItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSelectItemActionPerformed(evt);
            }
        });

        Mnemonics.setLocalizedText(jButtonDeselectItem, NbBundle.getMessage(TranslationsExportJDialog.class, "TranslationsExportJDialog.jButtonDeselectItem.text")); // NOI18N
        jButtonDeselectItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeselectItemActionPerformed(evt);
            }
        });

        jScrollPaneItems.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(TranslationsExportJDialog.class, "TranslationsExportJDialog.jScrollPaneItems.border.title"))); // NOI18N

        // Placeholder rows only. showItemsOfType(0) in the constructor replaces this list.
        jListItems.setModel(new AbstractListModel<String>() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public String getElementAt(int i) { return strings[i]; }
        });
        jScrollPaneItems.setViewportView(jListItems);

        GroupLayout jPanelItemsLayout = new GroupLayout(jPanelItems);
        jPanelItems.setLayout(jPanelItemsLayout);
        jPanelItemsLayout.setHorizontalGroup(
            jPanelItemsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelItemsLayout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(jButtonSelectItem, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButtonDeselectItem)
                .addContainerGap(19, Short.MAX_VALUE))
            .addComponent(jScrollPaneItems)
        );

        jPanelItemsLayout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButtonDeselectItem, jButtonSelectItem});

        jPanelItemsLayout.setVerticalGroup(
            jPanelItemsLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelItemsLayout.createSequentialGroup()
                .addComponent(jScrollPaneItems, GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelItemsLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonSelectItem)
                    .addComponent(jButtonDeselectItem))
                .addGap(6, 6, 6))
        );

        jPanelItemsLayout.linkSize(SwingConstants.VERTICAL, new Component[] {jButtonDeselectItem, jButtonSelectItem});

        jSplitPaneType.setRightComponent(jPanelItems);

        jSplitPaneMain.setLeftComponent(jSplitPaneType);

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jSplitPaneMain)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonExport)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonClose)))
                .addContainerGap())
        );

        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButtonClose, jButtonExport});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jSplitPaneMain)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonClose)
                        .addComponent(jButtonExport))
                    .addComponent(jButtonOnlineHelp))
                .addContainerGap())
        );

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jButtonClose, jButtonExport, jButtonOnlineHelp});

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Export stays enabled while at least one type checkbox is ticked. Language and item choices
     * do not count, so an export can start with no language ticked.
     */
    private void updateExportButton() {
        boolean flag = jCheckBoxMenuItems.isSelected()
                || jCheckBoxViews.isSelected()
                || jCheckBoxTimelines.isSelected()
                || jCheckBoxRecipes.isSelected()
                || jCheckBoxTrends.isSelected()
                || jCheckBoxCAS.isSelected()
                || jCheckBoxDatalogs.isSelected()
                || jCheckBoxTagDB.isSelected();

        jButtonExport.setEnabled(flag);
    }

    /**
     * Each type checkbox re-checks the export button when the user toggles it.
     */
    private void jCheckBoxMenuItemsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxMenuItemsActionPerformed
        updateExportButton();
    }//GEN-LAST:event_jCheckBoxMenuItemsActionPerformed

    private void jCheckBoxViewsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxViewsActionPerformed
        updateExportButton();
    }//GEN-LAST:event_jCheckBoxViewsActionPerformed

    private void jCheckBoxTimelinesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxTimelinesActionPerformed
        updateExportButton();
    }//GEN-LAST:event_jCheckBoxTimelinesActionPerformed

    private void jCheckBoxRecipesActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxRecipesActionPerformed
        updateExportButton();
    }//GEN-LAST:event_jCheckBoxRecipesActionPerformed

    private void jCheckBoxTrendsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxTrendsActionPerformed
        updateExportButton();
    }//GEN-LAST:event_jCheckBoxTrendsActionPerformed

    private void jCheckBoxCASActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxCASActionPerformed
        updateExportButton();
    }//GEN-LAST:event_jCheckBoxCASActionPerformed

    private void jCheckBoxDatalogsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxDatalogsActionPerformed
        updateExportButton();
    }//GEN-LAST:event_jCheckBoxDatalogsActionPerformed

    private void jCheckBoxTagDBActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxTagDBActionPerformed
        updateExportButton();
    }//GEN-LAST:event_jCheckBoxTagDBActionPerformed

    private void jButtonExportActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonExportActionPerformed
        // Hands over to exportSettings, which closes this dialog before opening the export dialog.
        exportSettings();
    }//GEN-LAST:event_jButtonExportActionPerformed

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        // Close discards every choice; nothing is exported.
        dispose();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOnlineHelpActionPerformed
        openOnlineHelp();
    }//GEN-LAST:event_jButtonOnlineHelpActionPerformed

    /**
     * Static because it uses no dialog state.
     */
    private static void openOnlineHelp() {
        openHelp.openHelp("66"); //NOI18N
    }

    /**
     * Ticks every language except the default row, then repaints the whole list because any row's
     * flag may have changed.
     */
    private void selectAllLanguages() {
        for (LanguageItem item : listLanguages) {
            if (item.isDefault()) {
                continue;
            }
            item.setChecked(true);
        }
        jListLanguages.repaint();
    }

    /**
     * Unticks every language except the default row. This leaves the export with an empty language
     * map until a row is ticked again.
     */
    private void deselectAllLanguages() {
        for (LanguageItem item : listLanguages) {
            if (item.isDefault()) {
                continue;
            }
            item.setChecked(false);
        }
        jListLanguages.repaint();
    }

    /**
     * Timelines and recipes follow the license flag, so without a license they stay unticked, like
     * their disabled boxes. updateExportButton is called directly because setSelected fires no
     * action event.
     */
    private void selectAllTypes() {
        jCheckBoxMenuItems.setSelected(true);
        jCheckBoxViews.setSelected(true);
        jCheckBoxTimelines.setSelected(ProjectData.isLicensed);
        jCheckBoxRecipes.setSelected(ProjectData.isLicensed);
        jCheckBoxTrends.setSelected(true);
        jCheckBoxCAS.setSelected(true);
        jCheckBoxDatalogs.setSelected(true);
        jCheckBoxTagDB.setSelected(true);
        updateExportButton();
    }

    /**
     * With every box off, updateExportButton disables export.
     */
    private void deselectAllTypes() {
        jCheckBoxMenuItems.setSelected(false);
        jCheckBoxViews.setSelected(false);
        jCheckBoxTimelines.setSelected(false);
        jCheckBoxRecipes.setSelected(false);
        jCheckBoxTrends.setSelected(false);
        jCheckBoxCAS.setSelected(false);
        jCheckBoxDatalogs.setSelected(false);
        jCheckBoxTagDB.setSelected(false);
        updateExportButton();
    }

    /**
     * The numbers passed here must match the cases in showItemsOfType, mlItems, selectAllItems and
     * deselectAllItems.
     */
    private void showViews() {
        showItemsOfType(1);
    }

    private void showTimelines() {
        showItemsOfType(2);
    }

    private void showRecipes() {
        showItemsOfType(3);
    }

    private void showTrends() {
        showItemsOfType(4);
    }

    private void showDatalogs() {
        showItemsOfType(5);
    }

    private void jButtonSelectLanguageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSelectLanguageActionPerformed
        selectAllLanguages();
    }//GEN-LAST:event_jButtonSelectLanguageActionPerformed

    private void jButtonDeselectLanguageActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDeselectLanguageActionPerformed
        deselectAllLanguages();
    }//GEN-LAST:event_jButtonDeselectLanguageActionPerformed

    private void jButtonSelectTypeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSelectTypeActionPerformed
        selectAllTypes();
    }//GEN-LAST:event_jButtonSelectTypeActionPerformed

    private void jButtonDeselectTypeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDeselectTypeActionPerformed
        deselectAllTypes();
    }//GEN-LAST:event_jButtonDeselectTypeActionPerformed

    /**
     * Clicking the datalogs label shows the datalog item list.
     */
    private void jLabelDatalogsMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabelDatalogsMouseClicked
        showDatalogs();
    }//GEN-LAST:event_jLabelDatalogsMouseClicked

    /**
     * Ticks every item of the kind on display.
     */
    private void jButtonSelectItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSelectItemActionPerformed
        selectAllItems();
    }//GEN-LAST:event_jButtonSelectItemActionPerformed

    /**
     * Unticks every item of the kind on display.
     */
    private void jButtonDeselectItemActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDeselectItemActionPerformed
        deselectAllItems();
    }//GEN-LAST:event_jButtonDeselectItemActionPerformed

    private void jLabelViewsMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabelViewsMouseClicked
        showViews();
    }//GEN-LAST:event_jLabelViewsMouseClicked

    private void jLabelTimelinesMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabelTimelinesMouseClicked
        showTimelines();
    }//GEN-LAST:event_jLabelTimelinesMouseClicked

    private void jLabelRecipesMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabelRecipesMouseClicked
        showRecipes();
    }//GEN-LAST:event_jLabelRecipesMouseClicked

    private void jLabelTrendsMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabelTrendsMouseClicked
        showTrends();
    }//GEN-LAST:event_jLabelTrendsMouseClicked

    /**
     * Ticks every name of the kind on display in both places that hold its flag. These are the
     * map, read by exportSettings and later rebuilds, and the rows on screen, read by the
     * renderer. Putting an existing key does not change the map's structure, so writing inside the
     * entry loop is allowed.
     */
    private void selectAllItems() {
        switch (selectedType) {
            case 1:
                for (Map.Entry<String, Boolean> entry : mapViews.entrySet()) {
                    String name = entry.getKey();
                    mapViews.put(name, Boolean.TRUE);
                }
                break;
            case 2:
                for (Map.Entry<String, Boolean> entry : mapTimelines.entrySet()) {
                    String name = entry.getKey();
                    mapTimelines.put(name, Boolean.TRUE);
                }
                break;
            case 3:
                for (Map.Entry<String, Boolean> entry : mapRecipes.entrySet()) {
                    String name = entry.getKey();
                    mapRecipes.put(name, Boolean.TRUE);
                }
                break;
            case 4:
                for (Map.Entry<String, Boolean> entry : mapTrends.entrySet()) {
                    String name = entry.getKey();
                    mapTrends.put(name, Boolean.TRUE);
                }
                break;
            case 5:
                for (Map.Entry<String, Boolean> entry : mapDatalogs.entrySet()) {
                    String name = entry.getKey();
                    mapDatalogs.put(name, Boolean.TRUE);
                }
                break;
        }

        // With selectedType 0, no map was changed and listItems is empty, so only the repaint
        // runs.
        for (ExportItem item : listItems) {
            item.setChecked(true);
        }
        jListItems.repaint();
    }

    /**
     * Clears every flag of the kind on display in both the map and the rows on screen, mirroring
     * selectAllItems. With selectedType 0 there is nothing to clear.
     */
    private void deselectAllItems() {
        switch (selectedType) {
            case 1:
                for (Map.Entry<String, Boolean> entry : mapViews.entrySet()) {
                    String name = entry.getKey();
                    mapViews.put(name, Boolean.FALSE);
                }
                break;
            case 2:
                for (Map.Entry<String, Boolean> entry : mapTimelines.entrySet()) {
                    String name = entry.getKey();
                    mapTimelines.put(name, Boolean.FALSE);
                }
                break;
            case 3:
                for (Map.Entry<String, Boolean> entry : mapRecipes.entrySet()) {
                    String name = entry.getKey();
                    mapRecipes.put(name, Boolean.FALSE);
                }
                break;
            case 4:
                for (Map.Entry<String, Boolean> entry : mapTrends.entrySet()) {
                    String name = entry.getKey();
                    mapTrends.put(name, Boolean.FALSE);
                }
                break;
            case 5:
                for (Map.Entry<String, Boolean> entry : mapDatalogs.entrySet()) {
                    String name = entry.getKey();
                    mapDatalogs.put(name, Boolean.FALSE);
                }
                break;
        }

        for (ExportItem item : listItems) {
            item.setChecked(false);
        }
        jListItems.repaint();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButtonClose;
    private JButton jButtonDeselectItem;
    private JButton jButtonDeselectLanguage;
    private JButton jButtonDeselectType;
    private JButton jButtonExport;
    private JButton jButtonOnlineHelp;
    private JButton jButtonSelectItem;
    private JButton jButtonSelectLanguage;
    private JButton jButtonSelectType;
    /**
     * Its label has no click handler, so this kind is exported or skipped as a whole.
     */
    private JCheckBox jCheckBoxCAS;
    private JCheckBox jCheckBoxDatalogs;
    private JCheckBox jCheckBoxMenuItems;
    private JCheckBox jCheckBoxRecipes;
    private JCheckBox jCheckBoxTagDB;
    private JCheckBox jCheckBoxTimelines;
    private JCheckBox jCheckBoxTrends;
    private JCheckBox jCheckBoxViews;
    private JLabel jLabel1;
    private JLabel jLabel8;
    private JLabel jLabelCAS;
    private JLabel jLabelDatalogs;
    private JLabel jLabelRecipes;
    private JLabel jLabelTimelines;
    private JLabel jLabelTrends;
    private JLabel jLabelViews;
    /**
     * Replaced by a new list on each showItemsOfType call, so any saved reference goes stale after
     * a type switch. At runtime its rows are ExportItem objects.
     */
    private JList<String> jListItems;
    /**
     * Replaced once in the constructor with a list of LanguageItem rows.
     */
    private JList<String> jListLanguages;
    private JPanel jPanelItems;
    private JPanel jPanelLanguages;
    private JPanel jPanelType;
    private JPanel jPanelTypes;
    private JScrollPane jScrollPaneItems;
    private JScrollPane jScrollPaneLanguages;
    private JSplitPane jSplitPaneMain;
    private JSplitPane jSplitPaneType;
    // End of variables declaration//GEN-END:variables
}
