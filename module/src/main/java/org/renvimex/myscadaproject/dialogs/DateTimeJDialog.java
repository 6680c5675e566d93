/*
 * Lets the user pick, for each of six project settings strings, a date format, a time format, a
 * UTC flag and a milliseconds flag, and writes the choices back to the project. The constructor
 * first builds the controls, then fills every combo box with four localized format names, then
 * decodes each stored string of the form "code;flag;code;flag" into one row of controls. Pressing
 * OK runs saveSettings, which encodes every row back into the same four-field form, stores all six
 * strings, persists them with a single writeSettings call and closes the dialog. Cancel, or
 * closing the window, disposes without touching the project. The letter codes s, m, f and i are
 * tied to combo positions 0 to 3 in three places that must stay in step: the constructor's map,
 * the order of addItem calls in populateFormatItems, and the items array in saveSettings.
 */
package org.renvimex.myscadaproject.dialogs;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Dialog with six rows of controls. Each row pairs one settings field with a date combo, a time
 * combo, a UTC check box and a milliseconds check box, and the same four-field encoding is used on
 * load and on save.
 */
public class DateTimeJDialog extends javax.swing.JDialog {

    /**
     * Creates new form DateTimeJDialog
     */
    public DateTimeJDialog(java.awt.Frame parent, boolean modal, Project project) {
        // When modal is true, a later setVisible(true) blocks the caller until the dialog is
        // disposed by OK, Cancel or the window close button.
        super(parent, modal);
        // Must run before anything below, because it creates every combo box and check box;
        // touching them earlier would throw NullPointerException.
        initComponents();
        // Kept for saveSettings, which reaches the settings through this field; the decoding below
        // uses the parameter directly.
        this.project = project;

        org.renvimex.datamodule.Utility.setEditorIcon(this);
        // Maps a stored format letter to a combo index, so "s" selects position 0 and "i" selects
        // position 3. It is the inverse of the items array in saveSettings, and both rely on the
        // order in which populateFormatItems adds its entries.
        Map<String, Integer> map = new HashMap<>();
        map.put("s", 0);
        map.put("m", 1);
        map.put("f", 2);
        map.put("i", 3);
        // Replaces the four placeholder entries that initComponents installs with the localized
        // names. This has to happen before setSelectedIndex below, so the chosen index refers to
        // the real format names.
        populateFormatItems(jComboBoxDateDefault);
        populateFormatItems(jComboBoxTimeDefault);
        try {
            // Example: "m;1;f;0" splits into m, 1, f and 0, which selects index 1 in the date
            // combo, checks UTC, selects index 2 in the time combo and leaves milliseconds
            // unchecked.
            String items[] = project.getData().settings.dateTimeDefault.split(";");
            // If the letter is not one of s, m, f or i, map.get returns null and unboxing it
            // throws NullPointerException. A null settings string or fewer than four fields throws
            // as well. The empty catch ends the block there, so controls set before the failure
            // keep their new state, and the rest keep the first combo entry and an unchecked box.
            jComboBoxDateDefault.setSelectedIndex(map.get(items[0]));
            // Only the exact text "1" checks the box. Any other text, including "true" or "1 "
            // with a trailing space, leaves it unchecked.
            jCheckBoxUtcDefault.setSelected(items[1].equals("1"));
            jComboBoxTimeDefault.setSelectedIndex(map.get(items[2]));
            jCheckBoxMsDefault.setSelected(items[3].equals("1"));
        } catch (Exception ex) {
        }
        // Same decoding for the online alarms string. Each row has its own try block, so a
        // malformed string leaves only its own row at defaults while the other rows still load.
        populateFormatItems(jComboBoxDateOnlineAlarms);
        populateFormatItems(jComboBoxTimeOnlineAlarms);
        try {
            // The field order matches the default row: date code, UTC flag, time code,
            // milliseconds flag.
            String items[] = project.getData().settings.dateTimeOnlineAlarms.split(";");
            jComboBoxDateOnlineAlarms.setSelectedIndex(map.get(items[0]));
            jCheckBoxUtcOnlineAlarms.setSelected(items[1].equals("1"));
            jComboBoxTimeOnlineAlarms.setSelectedIndex(map.get(items[2]));
            jCheckBoxMsOnlineAlarms.setSelected(items[3].equals("1"));
        } catch (Exception ex) {
        }
        // Same decoding for the alarm history string, again in its own try block.
        populateFormatItems(jComboBoxDateAlarmHistory);
        populateFormatItems(jComboBoxTimeAlarmHistory);
        try {
            String items[] = project.getData().settings.dateTimeAlarmHistory.split(";");
            jComboBoxDateAlarmHistory.setSelectedIndex(map.get(items[0]));
            jCheckBoxUtcAlarmHistory.setSelected(items[1].equals("1"));
            jComboBoxTimeAlarmHistory.setSelectedIndex(map.get(items[2]));
            jCheckBoxMsAlarmHistory.setSelected(items[3].equals("1"));
        } catch (Exception ex) {
        }
        // Same decoding for the datalogs string.
        populateFormatItems(jComboBoxDateDatalogs);
        populateFormatItems(jComboBoxTimeDatalogs);
        try {
            String items[] = project.getData().settings.dateTimeDatalogs.split(";");
            jComboBoxDateDatalogs.setSelectedIndex(map.get(items[0]));
            jCheckBoxUtcDatalogs.setSelected(items[1].equals("1"));
            jComboBoxTimeDatalogs.setSelectedIndex(map.get(items[2]));
            jCheckBoxMsDatalogs.setSelected(items[3].equals("1"));
        } catch (Exception ex) {
        }
        // Same decoding for the user actions string.
        populateFormatItems(jComboBoxDateUserActions);
        populateFormatItems(jComboBoxTimeUserActions);
        try {
            String items[] = project.getData().settings.dateTimeUserActions.split(";");
            jComboBoxDateUserActions.setSelectedIndex(map.get(items[0]));
            jCheckBoxUtcUserActions.setSelected(items[1].equals("1"));
            jComboBoxTimeUserActions.setSelectedIndex(map.get(items[2]));
            jCheckBoxMsUserActions.setSelected(items[3].equals("1"));
        } catch (Exception ex) {
        }
        // Same decoding for the trends string, the last of the six rows.
        populateFormatItems(jComboBoxDateTrends);
        populateFormatItems(jComboBoxTimeTrends);
        try {
            String items[] = project.getData().settings.dateTimeTrends.split(";");
            jComboBoxDateTrends.setSelectedIndex(map.get(items[0]));
            jCheckBoxUtcTrends.setSelected(items[1].equals("1"));
            jComboBoxTimeTrends.setSelectedIndex(map.get(items[2]));
            jCheckBoxMsTrends.setSelected(items[3].equals("1"));
        } catch (Exception ex) {
        }
        // Positioning is posted to the event dispatch thread, so it runs only after the
        // constructor has returned and earlier queued events have been handled. By then pack has
        // already sized the dialog.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Looks up the window-system component registered under this id. The lookup yields
                // null when no such component exists, and the null check below covers that case.
                TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if (tc != null) {
                    // Centres the dialog over that component's root pane. Without a match the
                    // dialog keeps its default location.
                    setLocationRelativeTo(tc.getRootPane());
                }
            }
        });
    }

    /**
     * Fills one combo with four localized entries in a fixed order: short, medium, full, interval.
     * That order fixes the meaning of indices 0 to 3, which the constructor's map and
     * saveSettings' items array both depend on. ResourceBundle.getString throws
     * MissingResourceException if a key is absent from the bundle.
     */
    private static void populateFormatItems(JComboBox<String> jComboBox) {
        // Clears the placeholder entries first, so the combo ends up with exactly four items. Once
        // emptied, the first addItem also becomes the selected entry, which gives the index-0
        // default seen when decoding fails.
        jComboBox.removeAllItems();
        jComboBox.addItem(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SHORT"));//s
        jComboBox.addItem(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("MEDIUM"));//m
        jComboBox.addItem(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("FULL"));//f
        jComboBox.addItem(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("INTERVAL"));//i
    }

    /**
     * Builds each settings string from its row, using the combo index as a lookup into items and
     * turning each check box into 1 or 0. Every combo holds exactly the four entries from
     * populateFormatItems, so the indices fall within 0 to 3. All six strings are assigned before
     * the single write.
     */
    private void saveSettings() {
        // Index-to-letter table, the inverse of the constructor's map. Its order must match
        // populateFormatItems.
        String items[] = {"s", "m", "f", "i"};
        // Example: date index 2, UTC checked, time index 0, milliseconds unchecked gives
        // "f;1;s;0", which the constructor decodes back into the same selections.
        project.getData().settings.dateTimeDefault = String.format("%s;%d;%s;%d",
                items[jComboBoxDateDefault.getSelectedIndex()],
                jCheckBoxUtcDefault.isSelected() ? 1 : 0,
                items[jComboBoxTimeDefault.getSelectedIndex()],
                jCheckBoxMsDefault.isSelected() ? 1 : 0);
        // Online alarms row, encoded in the same four-field layout as the default row.
        project.getData().settings.dateTimeOnlineAlarms = String.format("%s;%d;%s;%d",
                items[jComboBoxDateOnlineAlarms.getSelectedIndex()],
                jCheckBoxUtcOnlineAlarms.isSelected() ? 1 : 0,
                items[jComboBoxTimeOnlineAlarms.getSelectedIndex()],
                jCheckBoxMsOnlineAlarms.isSelected() ? 1 : 0);
        // Alarm history row, encoded the same way.
        project.getData().settings.dateTimeAlarmHistory = String.format("%s;%d;%s;%d",
                items[jComboBoxDateAlarmHistory.getSelectedIndex()],
                jCheckBoxUtcAlarmHistory.isSelected() ? 1 : 0,
                items[jComboBoxTimeAlarmHistory.getSelectedIndex()],
                jCheckBoxMsAlarmHistory.isSelected() ? 1 : 0);
        // Datalogs row, encoded the same way.
        project.getData().settings.dateTimeDatalogs = String.format("%s;%d;%s;%d",
                items[jComboBoxDateDatalogs.getSelectedIndex()],
                jCheckBoxUtcDatalogs.isSelected() ? 1 : 0,
                items[jComboBoxTimeDatalogs.getSelectedIndex()],
                jCheckBoxMsDatalogs.isSelected() ? 1 : 0);
        // User actions row, encoded the same way.
        project.getData().settings.dateTimeUserActions = String.format("%s;%d;%s;%d",
                items[jComboBoxDateUserActions.getSelectedIndex()],
                jCheckBoxUtcUserActions.isSelected() ? 1 : 0,
                items[jComboBoxTimeUserActions.getSelectedIndex()],
                jCheckBoxMsUserActions.isSelected() ? 1 : 0);
        // Trends row, the last of the six assignments before the write.
        project.getData().settings.dateTimeTrends = String.format("%s;%d;%s;%d",
                items[jComboBoxDateTrends.getSelectedIndex()],
                jCheckBoxUtcTrends.isSelected() ? 1 : 0,
                items[jComboBoxTimeTrends.getSelectedIndex()],
                jCheckBoxMsTrends.isSelected() ? 1 : 0);
        // A single persist call after all fields are assigned, so the six strings are written
        // together rather than one at a time.
        project.getData().writeSettings();
        // Reached only if writeSettings returns normally. If it throws, the dialog stays open with
        // the edited values still in its controls.
        dispose();
    }

    /**
     * Opens help with the fixed topic identifier "100". The method is static because it uses no
     * dialog state.
     */
    private static void openOnlineHelp() {
        org.renvimex.datamodule.help.openHelp.openHelp("100");
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // All controls are constructed before any of them is configured or placed in the layout.
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jComboBoxDateDefault = new javax.swing.JComboBox<>();
        jComboBoxTimeDefault = new javax.swing.JComboBox<>();
        jCheckBoxUtcDefault = new javax.swing.JCheckBox();
        jComboBoxDateOnlineAlarms = new javax.swing.JComboBox<>();
        jCheckBoxUtcOnlineAlarms = new javax.swing.JCheckBox();
        jComboBoxTimeOnlineAlarms = new javax.swing.JComboBox<>();
        jComboBoxDateAlarmHistory = new javax.swing.JComboBox<>();
        jCheckBoxUtcAlarmHistory = new javax.swing.JCheckBox();
        jComboBoxTimeAlarmHistory = new javax.swing.JComboBox<>();
        jComboBoxDateDatalogs = new javax.swing.JComboBox<>();
        jCheckBoxUtcDatalogs = new javax.swing.JCheckBox();
        jComboBoxTimeDatalogs = new javax.swing.JComboBox<>();
        jComboBoxDateUserActions = new javax.swing.JComboBox<>();
        jCheckBoxUtcUserActions = new javax.swing.JCheckBox();
        jComboBoxTimeUserActions = new javax.swing.JComboBox<>();
        jComboBoxDateTrends = new javax.swing.JComboBox<>();
        jCheckBoxUtcTrends = new javax.swing.JCheckBox();
        jComboBoxTimeTrends = new javax.swing.JComboBox<>();
        // The three buttons come from CustomButton factory methods rather than a plain JButton
        // constructor. Because the fields are declared as JButton, those methods must return a
        // JButton or a subclass of it.
        jButtonCancel = new CustomButton().Cancel();
        jButtonOK = new CustomButton().OK();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jCheckBoxMsDefault = new javax.swing.JCheckBox();
        jCheckBoxMsOnlineAlarms = new javax.swing.JCheckBox();
        jCheckBoxMsAlarmHistory = new javax.swing.JCheckBox();
        jCheckBoxMsDatalogs = new javax.swing.JCheckBox();
        jCheckBoxMsUserActions = new javax.swing.JCheckBox();
        jCheckBoxMsTrends = new javax.swing.JCheckBox();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();

        // The title-bar close button disposes the dialog, just like Cancel, so the project
        // settings are left unchanged.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Texts are read from the package Bundle by key through NbBundle, so translations live in
        // the bundle files rather than here.
        setTitle(org.openide.util.NbBundle.getMessage(DateTimeJDialog.class, "DateTimeJDialog.title")); // NOI18N

        // Mnemonics.setLocalizedText also treats an ampersand in the text as the mnemonic marker,
        // so an "&" in a bundle value sets the access key instead of being displayed.
        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(DateTimeJDialog.class, "DateTimeJDialog.jLabel1.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(DateTimeJDialog.class, "DateTimeJDialog.jLabel2.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(DateTimeJDialog.class, "DateTimeJDialog.jLabel3.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(DateTimeJDialog.class, "DateTimeJDialog.jLabel4.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, org.openide.util.NbBundle.getMessage(DateTimeJDialog.class, "DateTimeJDialog.jLabel5.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel6, org.openide.util.NbBundle.getMessage(DateTimeJDialog.class, "DateTimeJDialog.jLabel6.text")); // NOI18N

        // These four placeholder entries are temporary; the constructor replaces them through
        // populateFormatItems. The combo is also taken out of keyboard focus traversal.
        jComboBoxDateDefault.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxDateDefault.setFocusable(false);

        // The time combo for the default row gets the same temporary entries and is also
        // non-focusable.
        jComboBoxTimeDefault.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxTimeDefault.setFocusable(false);

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxUtcDefault, org.openide.util.NbBundle.getMessage(DateTimeJDialog.class, "DateTimeJDialog.jCheckBoxUtcDefault.text")); // NOI18N
        // Turns off the focus outline on the check box when it is clicked.
        jCheckBoxUtcDefault.setFocusPainted(false);

        // The online alarms row is configured in the same way as the default row: temporary
        // entries, then a non-focusable combo.
        jComboBoxDateOnlineAlarms.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxDateOnlineAlarms.setFocusable(false);

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxUtcOnlineAlarms, org.openide.util.NbBundle.getMessage(DateTimeJDialog.class, "DateTimeJDialog.jCheckBoxUtcOnlineAlarms.text")); // NOI18N
        jCheckBoxUtcOnlineAlarms.setFocusPainted(false);

        jComboBoxTimeOnlineAlarms.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxTimeOnlineAlarms.setFocusable(false);

        // The alarm history row gets identical setup, with its UTC check box configured alongside
        // it.
        jComboBoxDateAlarmHistory.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxDateAlarmHistory.setFocusable(false);

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxUtcAlarmHistory, org.openide.util.NbBundle.getMessage(DateTimeJDialog.class, "DateTimeJDialog.jCheckBoxUtcAlarmHistory.text")); // NOI18N
        jCheckBoxUtcAlarmHistory.setFocusPainted(false);

        jComboBoxTimeAlarmHistory.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxTimeAlarmHistory.setFocusable(false);

        // The datalogs row gets identical setup.
        jComboBoxDateDatalogs.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxDateDatalogs.setFocusable(false);

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxUtcDatalogs, org.openide.util.NbBundle.getMessage(DateTimeJDialog.class, "DateTimeJDialog.jCheckBoxUtcDatalogs.text")); // NOI18N
        jCheckBoxUtcDatalogs.setFocusPainted(false);

        jComboBoxTimeDatalogs.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxTimeDatalogs.setFocusable(false);

        // The user actions row gets identical setup.
        jComboBoxDateUserActions.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxDateUserActions.setFocusable(false);

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxUtcUserActions, org.openide.util.NbBundle.getMessage(DateTimeJDialog.class, "DateTimeJDialog.jCheckBoxUtcUserActions.text")); // NOI18N
        jCheckBoxUtcUserActions.setFocusPainted(false);

        jComboBoxTimeUserActions.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxTimeUserActions.setFocusable(false);

        // The trends row gets identical setup.
        jComboBoxDateTrends.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxDateTrends.setFocusable(false);

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxUtcTrends, org.openide.util.NbBundle.getMessage(DateTimeJDialog.class, "DateTimeJDialog.jCheckBoxUtcTrends.text")); // NOI18N
        jCheckBoxUtcTrends.setFocusPainted(false);

        jComboBoxTimeTrends.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxTimeTrends.setFocusable(false);

        // The icon is loaded from the classpath. If the resource is missing, getResource returns
        // null and building the ImageIcon from it throws, which makes the constructor fail.
        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(DateTimeJDialog.class, "DateTimeJDialog.jButtonCancel.text")); // NOI18N
        // The listener only forwards the event to jButtonCancelActionPerformed, which disposes
        // without saving.
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        // The OK button uses the same icon-and-text pattern as Cancel.
        jButtonOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOK, org.openide.util.NbBundle.getMessage(DateTimeJDialog.class, "DateTimeJDialog.jButtonOK.text")); // NOI18N
        // The listener forwards to jButtonOKActionPerformed, which runs saveSettings.
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });

        // jLabel7 is centred and placed in the date column group, so it works as the header above
        // the six date combos.
        jLabel7.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(jLabel7, org.openide.util.NbBundle.getMessage(DateTimeJDialog.class, "DateTimeJDialog.jLabel7.text")); // NOI18N

        // jLabel8 is the matching centred header for the time combo column.
        jLabel8.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(jLabel8, org.openide.util.NbBundle.getMessage(DateTimeJDialog.class, "DateTimeJDialog.jLabel8.text")); // NOI18N

        // The milliseconds check boxes set the fourth field of each row's string; the UTC boxes
        // set the second field.
        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxMsDefault, org.openide.util.NbBundle.getMessage(DateTimeJDialog.class, "DateTimeJDialog.jCheckBoxMsDefault.text")); // NOI18N
        jCheckBoxMsDefault.setFocusPainted(false);

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxMsOnlineAlarms, org.openide.util.NbBundle.getMessage(DateTimeJDialog.class, "DateTimeJDialog.jCheckBoxMsOnlineAlarms.text")); // NOI18N
        jCheckBoxMsOnlineAlarms.setFocusPainted(false);

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxMsAlarmHistory, org.openide.util.NbBundle.getMessage(DateTimeJDialog.class, "DateTimeJDialog.jCheckBoxMsAlarmHistory.text")); // NOI18N
        jCheckBoxMsAlarmHistory.setFocusPainted(false);

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxMsDatalogs, org.openide.util.NbBundle.getMessage(DateTimeJDialog.class, "DateTimeJDialog.jCheckBoxMsDatalogs.text")); // NOI18N
        jCheckBoxMsDatalogs.setFocusPainted(false);

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxMsUserActions, org.openide.util.NbBundle.getMessage(DateTimeJDialog.class, "DateTimeJDialog.jCheckBoxMsUserActions.text")); // NOI18N
        jCheckBoxMsUserActions.setFocusPainted(false);

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxMsTrends, org.openide.util.NbBundle.getMessage(DateTimeJDialog.class, "DateTimeJDialog.jCheckBoxMsTrends.text")); // NOI18N
        jCheckBoxMsTrends.setFocusPainted(false);

        // The help button carries both a label and a tooltip and, like the check boxes, does not
        // paint a focus outline.
        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(DateTimeJDialog.class, "DateTimeJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(DateTimeJDialog.class, "DateTimeJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        // The listener forwards to jButtonOnlineHelpActionPerformed, which opens the help topic.
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOnlineHelpActionPerformed(evt);
            }
        });

        // GroupLayout needs separate horizontal and vertical groups. A component must appear in
        // both groups, or laying out the dialog fails.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the dialog has a column of row captions, a date combo column and a time
        // combo column (each combo 100 pixels wide), and a column of UTC and milliseconds pairs. A
        // button row sits below, with help on the left and OK and Cancel pushed to the right. The
        // check box pairs here share only a leading edge; which row each pair lands on is set by
        // the vertical group.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonOK)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonCancel))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(jLabel4)
                            .addComponent(jLabel5)
                            .addComponent(jLabel6))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 34, Short.MAX_VALUE)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                            .addComponent(jComboBoxDateDefault, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jComboBoxDateOnlineAlarms, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jComboBoxDateAlarmHistory, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jComboBoxDateDatalogs, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jComboBoxDateUserActions, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jComboBoxDateTrends, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel7))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                            .addComponent(jComboBoxTimeDefault, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jComboBoxTimeOnlineAlarms, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jComboBoxTimeAlarmHistory, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jComboBoxTimeDatalogs, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jComboBoxTimeUserActions, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jComboBoxTimeTrends, javax.swing.GroupLayout.PREFERRED_SIZE, 100, javax.swing.GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel8))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jCheckBoxUtcDefault)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jCheckBoxMsDefault))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jCheckBoxUtcOnlineAlarms)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jCheckBoxMsOnlineAlarms))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jCheckBoxUtcAlarmHistory)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jCheckBoxMsAlarmHistory))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jCheckBoxUtcDatalogs)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jCheckBoxMsDatalogs))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jCheckBoxUtcTrends)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jCheckBoxMsTrends))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jCheckBoxUtcUserActions)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jCheckBoxMsUserActions)))))
                .addGap(14, 14, 14))
        );
        // OK and Cancel are forced to the same width, the larger of their preferred widths.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCancel, jButtonOK});
        // All twelve combos share one width, so the date and time columns line up however long the
        // localized entries are.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jComboBoxDateAlarmHistory, jComboBoxDateDatalogs, jComboBoxDateDefault, jComboBoxDateOnlineAlarms, jComboBoxDateTrends, jComboBoxDateUserActions, jComboBoxTimeAlarmHistory, jComboBoxTimeDatalogs, jComboBoxTimeDefault, jComboBoxTimeOnlineAlarms, jComboBoxTimeTrends, jComboBoxTimeUserActions});
        // Vertically, the header row comes first, followed by six rows. In each row the caption,
        // both combos and both check boxes are aligned on a shared baseline. An 18-pixel gap
        // separates the last row from the button row.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(jLabel8))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jComboBoxDateDefault, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jComboBoxTimeDefault, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jCheckBoxUtcDefault)
                    .addComponent(jCheckBoxMsDefault))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jComboBoxDateOnlineAlarms, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jComboBoxTimeOnlineAlarms, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jCheckBoxUtcOnlineAlarms)
                    .addComponent(jCheckBoxMsOnlineAlarms))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jComboBoxDateAlarmHistory, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jComboBoxTimeAlarmHistory, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jCheckBoxUtcAlarmHistory)
                    .addComponent(jCheckBoxMsAlarmHistory))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(jComboBoxDateDatalogs, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jComboBoxTimeDatalogs, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jCheckBoxUtcDatalogs)
                    .addComponent(jCheckBoxMsDatalogs))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(jComboBoxDateUserActions, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jComboBoxTimeUserActions, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jCheckBoxUtcUserActions)
                    .addComponent(jCheckBoxMsUserActions))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(jComboBoxDateTrends, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jComboBoxTimeTrends, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jCheckBoxUtcTrends)
                    .addComponent(jCheckBoxMsTrends))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonCancel)
                        .addComponent(jButtonOK))
                    .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.Alignment.TRAILING))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // The three buttons are given the same height.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonCancel, jButtonOK, jButtonOnlineHelp});
        // The twelve combos are given the same height, matching the width link above.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jComboBoxDateAlarmHistory, jComboBoxDateDatalogs, jComboBoxDateDefault, jComboBoxDateOnlineAlarms, jComboBoxDateTrends, jComboBoxDateUserActions, jComboBoxTimeAlarmHistory, jComboBoxTimeDatalogs, jComboBoxTimeDefault, jComboBoxTimeOnlineAlarms, jComboBoxTimeTrends, jComboBoxTimeUserActions});

        // Sizes the dialog to its preferred layout size. The constructor's deferred call then
        // centres it over the project window.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * OK saves and closes in one step, because saveSettings ends with dispose.
     */
    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOKActionPerformed
        saveSettings();
    }//GEN-LAST:event_jButtonOKActionPerformed

    /**
     * Closes the dialog without reading the controls, so the project keeps the values it had when
     * the dialog opened.
     */
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        dispose();
    }//GEN-LAST:event_jButtonCancelActionPerformed

    /**
     * Delegates to the static helper that opens the fixed help topic.
     */
    private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOnlineHelpActionPerformed
        openOnlineHelp();
    }//GEN-LAST:event_jButtonOnlineHelpActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonCancel;
    /**
     * OK triggers saving; Cancel and help, declared next to it, do not change any settings.
     */
    private javax.swing.JButton jButtonOK;
    private javax.swing.JButton jButtonOnlineHelp;
    /**
     * Milliseconds check boxes, one per row. Each supplies the fourth field of its row's string as
     * 1 or 0.
     */
    private javax.swing.JCheckBox jCheckBoxMsAlarmHistory;
    private javax.swing.JCheckBox jCheckBoxMsDatalogs;
    private javax.swing.JCheckBox jCheckBoxMsDefault;
    private javax.swing.JCheckBox jCheckBoxMsOnlineAlarms;
    private javax.swing.JCheckBox jCheckBoxMsTrends;
    private javax.swing.JCheckBox jCheckBoxMsUserActions;
    /**
     * UTC check boxes, one per row. Each supplies the second field of its row's string as 1 or 0.
     */
    private javax.swing.JCheckBox jCheckBoxUtcAlarmHistory;
    private javax.swing.JCheckBox jCheckBoxUtcDatalogs;
    private javax.swing.JCheckBox jCheckBoxUtcDefault;
    private javax.swing.JCheckBox jCheckBoxUtcOnlineAlarms;
    private javax.swing.JCheckBox jCheckBoxUtcTrends;
    private javax.swing.JCheckBox jCheckBoxUtcUserActions;
    /**
     * Date format combos, one per row. The selected index maps through s, m, f, i to the first
     * field of the row's string.
     */
    private javax.swing.JComboBox<String> jComboBoxDateAlarmHistory;
    private javax.swing.JComboBox<String> jComboBoxDateDatalogs;
    private javax.swing.JComboBox<String> jComboBoxDateDefault;
    private javax.swing.JComboBox<String> jComboBoxDateOnlineAlarms;
    private javax.swing.JComboBox<String> jComboBoxDateTrends;
    private javax.swing.JComboBox<String> jComboBoxDateUserActions;
    /**
     * Time format combos, one per row. The selected index becomes the third field of the row's
     * string using the same letters.
     */
    private javax.swing.JComboBox<String> jComboBoxTimeAlarmHistory;
    private javax.swing.JComboBox<String> jComboBoxTimeDatalogs;
    private javax.swing.JComboBox<String> jComboBoxTimeDefault;
    private javax.swing.JComboBox<String> jComboBoxTimeOnlineAlarms;
    private javax.swing.JComboBox<String> jComboBoxTimeTrends;
    private javax.swing.JComboBox<String> jComboBoxTimeUserActions;
    /**
     * jLabel1 to jLabel6 are the captions of the six rows, in the vertical order default, online
     * alarms, alarm history, datalogs, user actions, trends.
     */
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    /**
     * jLabel7 and jLabel8 are the column headers above the date and time combos.
     */
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    // End of variables declaration//GEN-END:variables
    private Project project = null;
}
