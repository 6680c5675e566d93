/*
 * Edits the keyboard shortcuts stored for one named item of a project. The constructor loads them
 * with readKeys, lists them in a table and copies the selected entry into the detail panels. Edits
 * to the modifiers, key code, open link and the three action lists change the selected entry
 * object in place, since it is the same object held in the loaded list, and then rewrite the
 * matching table cell. The canSave flag records pending edits and shows the Set button; that
 * button refuses to save while any entry lacks a key code, and otherwise writes the list back and
 * closes. The three action-list editors write the whole list as soon as they are confirmed and
 * clear canSave.
 */
package org.renvimex.myscadaproject.dialogs;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import objects.AttrSet;
import objects.AttrSetList;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.editors.LinkJDialog;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.gui.AnimSetJPanel;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.shape.AreaShape;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Every handler treats the selected table row as an index into keys.keys. That holds only because
 * the table is rebuilt from that list in order and has no row sorter.
 */
public class ShortKeyJDialog extends javax.swing.JDialog {

    /**
     * Source of the ProjectData used for readKeys, writeKeys, writeTagDb and the link dialog.
     */
    private Project project;
    /**
     * Identifies, together with isLayout, which shortcut set is read and written; it is also
     * passed to AnimSetJPanel.
     */
    private String name;
    /**
     * The loaded shortcut list. Its entries are mutated in place by the editors and written back
     * whole by writeKeys.
     */
    private ProjectData.obrazovkaKeys keys;
    /**
     * The entry for the selected row, the same reference as the element in keys.keys, so setting
     * its fields edits the list directly; null when no row is selected.
     */
    private ProjectData.obrazovkaKey key = null;
    /**
     * True once something has changed that has not been written yet; updateSaveButton turns it
     * into the Set button's visibility.
     */
    private boolean canSave = false;
    /**
     * Passed with name to readKeys and writeKeys, and used as the default layout-view flag for the
     * link dialog.
     */
    private boolean isLayout;

    /**
     * Creates new form ShortKeyJDialog
     */
    public ShortKeyJDialog(java.awt.Frame parent, boolean modal, Project project, String name, boolean isLayout) {
        super(parent, modal);
        // Must come first: populateKeyTable, showSelectedKey and updateSaveButton all use the
        // Swing fields created here.
        initComponents();

        this.project = project;
        this.name = name;
        this.isLayout = isLayout;
        // The same name, isLayout and null arguments are later given to writeKeys, so the list is
        // saved back to where it was read from.
        this.keys = project.getData().readKeys(name, isLayout, null);

        // Replaces the placeholder model with one row per loaded entry.
        populateKeyTable();
        try {
            // With an empty list, row 0 does not exist and the call throws; the exception is
            // swallowed, leaving nothing selected.
            jTableKey.setRowSelectionInterval(0, 0);
        } catch (Exception ex) {
        }
        // With no selection this hides the detail panels, so an empty list opens with only the
        // table and the bottom buttons.
        showSelectedKey();

        // canSave is still false here, so the Set button starts hidden until the first edit.
        updateSaveButton();

        // Queued on the event thread, so the positioning runs after the constructor and after
        // whatever the caller does before the queue is next serviced.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // If no window is registered under this id, the dialog keeps the placement it had
                // after pack.
                TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if (tc != null) {
                    setLocationRelativeTo(tc.getRootPane());
                }
            }
        });
    }

    @SuppressWarnings({"serial"})
    private void populateKeyTable() {
        // Three headers from the resource bundle, used both as the model's column identifiers and
        // by getColumnName.
        final String[] colName = {ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SHORTKEY"),
            ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("OPEN"),
            ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SET")};
        // One row per entry with three columns: key text, open-link status and action status.
        Object[][] rowdata = new Object[keys.keys.size()][3];
        for (int i=0; i<keys.keys.size(); i++) {
            ProjectData.obrazovkaKey key = (ProjectData.obrazovkaKey) keys.keys.get(i);
            rowdata[i][0] = key.getKeyText();
            // SET when an open link is stored, NOTSET when the string is empty.
            rowdata[i][1] = key.open.isEmpty() ? ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOTSET")
                    : ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SET");
            // SET if any of the three action strings is non-empty. For example, only onDown filled
            // gives SET; all three empty gives NOTSET.
            rowdata[i][2] = (key.onClik.isEmpty() && key.onUp.isEmpty() && key.onDown.isEmpty()) ? ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOTSET")
                    : ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SET");
        }
        // Each call installs a new model, which drops the current selection; every caller
        // reselects a row afterwards.
        jTableKey.setModel(new javax.swing.table.DefaultTableModel(
                rowdata,
                colName) {
            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                // Read-only cells: all edits go through the detail panels, which rewrite cells
                // with setValueAt.
                return false;
            }

            @Override
            public String getColumnName(int columnIndex) {
                return colName[columnIndex];
            }

            @Override
            public Class<?> getColumnClass(int columnIndex) {
                // Every cell holds a String, so the default string renderer is used for all
                // columns.
                return String.class;
            }
        });
        // Header reordering is blocked and no sorter is installed, so view row and column indices
        // match model indices and list positions.
        jTableKey.getTableHeader().setReorderingAllowed(false);
        jTableKey.setRowSorter(null);

        // The two status columns are pinned at 60 px; the shortcut text column takes the rest of
        // the width.
        TableColumn column = jTableKey.getColumnModel().getColumn(1);
        column.setMinWidth(60);
        column.setMaxWidth(60);
        column.setPreferredWidth(60);
        column = jTableKey.getColumnModel().getColumn(2);
        column.setMinWidth(60);
        column.setMaxWidth(60);
        column.setPreferredWidth(60);
    }

    private void showSelectedKey() {
        // -1 when no row is selected; otherwise a position in keys.keys because of the fixed row
        // order.
        int index = jTableKey.getSelectedRow();
        // The panels are shown only with a selection. This keeps the edit handlers that
        // dereference key reachable only while key is non-null.
        jPanelKey.setVisible(index >= 0);
        jPanelOpen.setVisible(index >= 0);
        jPanelSet.setVisible(index >= 0);
        if (index >= 0) {
            // Stores a reference, not a copy, so the checkbox and button handlers write straight
            // into the list entry.
            key = (ProjectData.obrazovkaKey) keys.keys.get(index);

            jCheckBoxShift.setSelected(key.shift);
            jCheckBoxCtrl.setSelected(key.ctrl);
            jCheckBoxAlt.setSelected(key.alt);
            jCheckBoxCmd.setSelected(key.cmd);
            // Refreshes the numeric label and the key name field from the entry's stored key code
            // string.
            showKeyCode(key.key);

            // Each action button shows the same SET/NOTSET status its field produces in the table,
            // but for one action at a time.
            jButtonOpen.setText(key.open.isEmpty() ? ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOTSET")
                    : ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SET"));
            jButtonSetClick.setText(key.onClik.isEmpty() ? ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOTSET")
                    : ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SET"));
            jButtonSetUp.setText(key.onUp.isEmpty() ? ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOTSET")
                    : ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SET"));
            jButtonSetDown.setText(key.onDown.isEmpty() ? ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOTSET")
                    : ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SET"));
        } else {
            // Cleared so no stale entry from a previous selection stays referenced.
            key = null;
        }
    }

    private void updateSaveButton() {
        // Hidden rather than disabled, so the Set button appears only after an unsaved change.
        jButtonSet.setVisible(canSave);
    }

    /**
     * invert is false when the checkbox itself was clicked, because Swing has already toggled it,
     * and true for the icon labels, which toggle nothing. Example: checkbox unchecked, icon
     * clicked, read false, flipped to true, checkbox then set checked.
     */
    private void toggleCmd(boolean invert) {
        key.cmd = jCheckBoxCmd.isSelected();
        if (invert) {
            key.cmd = !key.cmd;
            jCheckBoxCmd.setSelected(key.cmd);
        }
        // Column 0 shows getKeyText, which reflects the modifiers, so it is recomputed after the
        // change and the dialog is marked dirty.
        int index = jTableKey.getSelectedRow();
        if (index >= 0) {
            jTableKey.setValueAt(key.getKeyText(), index, 0);
            canSave = true;
            updateSaveButton();
        }
    }

    /**
     * A missing or non-numeric code falls back to 0. For example, "" and "abc" both display as
     * code 0, and "65" displays as 65.
     */
    private void showKeyCode(String value) {
        int keyCode = 0;
        try {
            keyCode = Integer.parseInt(value);
        } catch (Exception ex) {
        }
        // Fills the bundle pattern KeyCode with the numeric code.
        jLabelKey.setText(String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("KeyCode"), keyCode));
        // Shows AWT's name for the code, e.g. 65 gives "A"; the text field only displays this and
        // never holds user typing.
        jTextFieldKey.setText(KeyEvent.getKeyText(keyCode));
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // All components are created before any is configured, because the layouts below reference
        // several of them together.
        jButtonClose = new javax.swing.JButton();
        jButtonSet = new javax.swing.JButton();
        jButtonAdd = new javax.swing.JButton();
        jButtonDel = new javax.swing.JButton();
        jScrollPaneKey = new javax.swing.JScrollPane();
        jTableKey = new javax.swing.JTable();
        jPanelKey = new javax.swing.JPanel();
        jTextFieldKey = new javax.swing.JTextField();
        jCheckBoxShift = new javax.swing.JCheckBox();
        jCheckBoxCtrl = new javax.swing.JCheckBox();
        jCheckBoxAlt = new javax.swing.JCheckBox();
        jCheckBoxCmd = new javax.swing.JCheckBox();
        jLabelCmdWin = new javax.swing.JLabel();
        jLabelCmdMac = new javax.swing.JLabel();
        jLabelKey = new javax.swing.JLabel();
        jButtonRegister = new javax.swing.JButton();
        jPanelOpen = new javax.swing.JPanel();
        jButtonOpen = new javax.swing.JButton();
        jPanelSet = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        jButtonSetClick = new javax.swing.JButton();
        jButtonSetUp = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();
        jButtonSetDown = new javax.swing.JButton();
        jLabel3 = new javax.swing.JLabel();

        // Closing from the window frame only disposes, exactly like the Close button; nothing is
        // written.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.title")); // NOI18N
        // The minimum size equals the size used by pack, and resizing is off, so the fixed 333 px
        // table width below always fits.
        setMinimumSize(new java.awt.Dimension(688, 382));
        setResizable(false);

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.setFocusable(false);
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetActionPerformed(evt);
            }
        });

        jButtonAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/Add-icon.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonAdd, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jButtonAdd.text")); // NOI18N
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddActionPerformed(evt);
            }
        });

        jButtonDel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonDel, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jButtonDel.text")); // NOI18N
        jButtonDel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDelActionPerformed(evt);
            }
        });

        jScrollPaneKey.setPreferredSize(new java.awt.Dimension(452, 200));

        // Placeholder four-column model; populateKeyTable replaces it with the real three-column
        // one in the constructor.
        jTableKey.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jTableKey.setMinimumSize(new java.awt.Dimension(300, 280));
        jTableKey.setPreferredScrollableViewportSize(new java.awt.Dimension(300, 280));
        // One row at a time, matching the single key reference the detail panels edit.
        jTableKey.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Clicks and key releases both refresh the panels. The release comes after the table has
        // already moved the selection for arrow keys, so the new row is read.
        jTableKey.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTableKeyMouseClicked(evt);
            }
        });
        jTableKey.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTableKeyKeyReleased(evt);
            }
        });
        jScrollPaneKey.setViewportView(jTableKey);

        jPanelKey.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jPanelKey.border.title"))); // NOI18N

        // Not editable, so typed characters never appear, but it still receives key events; its
        // keyReleased handler records the released key's code.
        jTextFieldKey.setEditable(false);
        jTextFieldKey.setFont(new java.awt.Font("SansSerif", 1, 12)); // NOI18N
        jTextFieldKey.setText(org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jTextFieldKey.text")); // NOI18N
        jTextFieldKey.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTextFieldKeyKeyReleased(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxShift, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jCheckBoxShift.text")); // NOI18N
        jCheckBoxShift.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxShiftActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxCtrl, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jCheckBoxCtrl.text")); // NOI18N
        jCheckBoxCtrl.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxCtrlActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxAlt, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jCheckBoxAlt.text")); // NOI18N
        jCheckBoxAlt.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxAltActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxCmd, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jCheckBoxCmd.text")); // NOI18N
        jCheckBoxCmd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxCmdActionPerformed(evt);
            }
        });

        // Both command-key icons are clickable and toggle the Cmd checkbox through
        // toggleCmd(true), since clicking a label changes no state by itself.
        jLabelCmdWin.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/winkey16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelCmdWin, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jLabelCmdWin.text")); // NOI18N
        jLabelCmdWin.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabelCmdWinMouseClicked(evt);
            }
        });

        jLabelCmdMac.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/mackey16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelCmdMac, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jLabelCmdMac.text")); // NOI18N
        jLabelCmdMac.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jLabelCmdMacMouseClicked(evt);
            }
        });

        jLabelKey.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelKey, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jLabelKey.text")); // NOI18N
        jLabelKey.setPreferredSize(new java.awt.Dimension(688, 382));

        // Opens the key capture dialog, whose result replaces the selected entry through copy.
        jButtonRegister.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/key.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonRegister, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jButtonRegister.text")); // NOI18N
        jButtonRegister.setToolTipText(org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jButtonRegister.toolTipText")); // NOI18N
        jButtonRegister.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonRegisterActionPerformed(evt);
            }
        });

        // Checkbox row below the key field and code label, with the register button at the right
        // spanning the field and label rows.
        javax.swing.GroupLayout jPanelKeyLayout = new javax.swing.GroupLayout(jPanelKey);
        jPanelKey.setLayout(jPanelKeyLayout);
        jPanelKeyLayout.setHorizontalGroup(
            jPanelKeyLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelKeyLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jCheckBoxShift)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBoxCtrl)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBoxAlt)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBoxCmd)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelCmdWin)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelCmdMac)
                .addGap(0, 75, Short.MAX_VALUE))
            .addGroup(jPanelKeyLayout.createSequentialGroup()
                .addGroup(jPanelKeyLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jTextFieldKey)
                    .addGroup(jPanelKeyLayout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addComponent(jLabelKey, javax.swing.GroupLayout.DEFAULT_SIZE, 0, Short.MAX_VALUE)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonRegister, javax.swing.GroupLayout.PREFERRED_SIZE, 35, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        jPanelKeyLayout.setVerticalGroup(
            jPanelKeyLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelKeyLayout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addGroup(jPanelKeyLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanelKeyLayout.createSequentialGroup()
                        .addComponent(jTextFieldKey, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelKey, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jButtonRegister, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(4, 4, 4)
                .addGroup(jPanelKeyLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jCheckBoxShift)
                    .addGroup(jPanelKeyLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jCheckBoxCtrl)
                        .addComponent(jCheckBoxAlt))
                    .addGroup(jPanelKeyLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                        .addComponent(jCheckBoxCmd, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jLabelCmdWin, javax.swing.GroupLayout.PREFERRED_SIZE, 23, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jLabelCmdMac, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE)))
        );

        jPanelOpen.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jPanelOpen.border.title"))); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jButtonOpen, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jButtonOpen.text")); // NOI18N
        jButtonOpen.setFocusPainted(false);
        jButtonOpen.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOpenActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanelOpenLayout = new javax.swing.GroupLayout(jPanelOpen);
        jPanelOpen.setLayout(jPanelOpenLayout);
        jPanelOpenLayout.setHorizontalGroup(
            jPanelOpenLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelOpenLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonOpen, javax.swing.GroupLayout.PREFERRED_SIZE, 93, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelOpenLayout.setVerticalGroup(
            jPanelOpenLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelOpenLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonOpen)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanelSet.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jPanelSet.border.title"))); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jLabel1.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jButtonSetClick, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jButtonSetClick.text")); // NOI18N
        jButtonSetClick.setFocusPainted(false);
        jButtonSetClick.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetClickActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonSetUp, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jButtonSetUp.text")); // NOI18N
        jButtonSetUp.setFocusPainted(false);
        jButtonSetUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetUpActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jLabel2.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jButtonSetDown, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jButtonSetDown.text")); // NOI18N
        jButtonSetDown.setFocusPainted(false);
        jButtonSetDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetDownActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(ShortKeyJDialog.class, "ShortKeyJDialog.jLabel3.text")); // NOI18N

        javax.swing.GroupLayout jPanelSetLayout = new javax.swing.GroupLayout(jPanelSet);
        jPanelSet.setLayout(jPanelSetLayout);
        jPanelSetLayout.setHorizontalGroup(
            jPanelSetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSetLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelSetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(jLabel3))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelSetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jButtonSetClick, javax.swing.GroupLayout.DEFAULT_SIZE, 93, Short.MAX_VALUE)
                    .addComponent(jButtonSetUp, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButtonSetDown, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelSetLayout.setVerticalGroup(
            jPanelSetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSetLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelSetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jButtonSetClick))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelSetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jButtonSetUp))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelSetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jButtonSetDown))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Table on the left at a fixed 333 px width, the three detail panels stacked at the right,
        // and the Add, Delete, Set and Close buttons along the bottom.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonAdd)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButtonDel)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButtonSet)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButtonClose)
                .addContainerGap())
            .addGroup(layout.createSequentialGroup()
                .addComponent(jScrollPaneKey, javax.swing.GroupLayout.PREFERRED_SIZE, 333, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanelKey, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanelOpen, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanelSet, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );

        // Set and Close share one width, and Add and Delete share another, so hiding Set does not
        // resize Close.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonClose, jButtonSet});

        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonAdd, jButtonDel});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jPanelKey, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)
                        .addComponent(jPanelOpen, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)
                        .addComponent(jPanelSet, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 17, Short.MAX_VALUE))
                    .addComponent(jScrollPaneKey, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(8, 8, 8)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonAdd)
                    .addComponent(jButtonDel)
                    .addComponent(jButtonClose)
                    .addComponent(jButtonSet))
                .addContainerGap())
        );

        // All four bottom buttons share one height.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonAdd, jButtonClose, jButtonDel, jButtonSet});

        // Sizes the window to its preferred layout, bounded below by the minimum size set above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        // Writes nothing, so edits made since the last write by the Set button or an action editor
        // are not saved by this dialog.
        dispose();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    private void jButtonSetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSetActionPerformed
        // Every entry must have a key code before anything is written. The raw List cast views
        // keys.keys as typed entries. An entry whose code is "" or "0" stops the save; both show
        // as code 0 in the panel.
        for (ProjectData.obrazovkaKey key : (List<ProjectData.obrazovkaKey>) (List) keys.keys) {
            if (key.key.isEmpty() || key.key.equals("0")) {
                javax.swing.JOptionPane.showMessageDialog(this,
                        ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SHORT-KEY-NOT-KEY"),
                        ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SHORT-KEY-ERROR"),
                        javax.swing.JOptionPane.INFORMATION_MESSAGE,
                        new javax.swing.ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png"))); // NOI18N
                // The dialog stays open with canSave unchanged, so the user can fix the entry and
                // press Set again.
                return;
            }
        }

        // Writes back to the same place readKeys loaded from, then closes.
        project.getData().writeKeys(keys, name, isLayout, null);
        dispose();
    }//GEN-LAST:event_jButtonSetActionPerformed

    private void jButtonAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAddActionPerformed
        // The new entry goes at the end, so after the rebuild it is the last table row.
        keys.keys.add(new ProjectData.obrazovkaKey());
        populateKeyTable();
        try {
            // Selects the new entry so its panels appear ready for editing; the list is non-empty
            // here, so the row exists.
            jTableKey.setRowSelectionInterval(jTableKey.getRowCount() - 1, jTableKey.getRowCount() - 1);
        } catch (Exception ex) {
        }
        showSelectedKey();
        canSave = true;
        updateSaveButton();
    }//GEN-LAST:event_jButtonAddActionPerformed

    private void jButtonDelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDelActionPerformed
        // Nothing happens without a selection.
        int index = jTableKey.getSelectedRow();
        if (index >= 0) {
            keys.keys.remove(index);
            populateKeyTable();
            try {
                // Reselects the same position, which now holds the following entry. Example:
                // deleting row 0 of 3 selects the former second entry. Deleting the last row makes
                // the index out of range; the exception is swallowed and the panels are hidden.
                jTableKey.setRowSelectionInterval(index, index);
            } catch (Exception ex) {
            }
            showSelectedKey();
            canSave = true;
            updateSaveButton();
        }
    }//GEN-LAST:event_jButtonDelActionPerformed

    private void jTableKeyKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTableKeyKeyReleased
        showSelectedKey();
    }//GEN-LAST:event_jTableKeyKeyReleased

    private void jTableKeyMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableKeyMouseClicked
        showSelectedKey();
    }//GEN-LAST:event_jTableKeyMouseClicked

    private void jTextFieldKeyKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_jTextFieldKeyKeyReleased
        // Records the code of the key released in the field as a decimal string. For example, F5
        // stores "116"; releasing Shift by itself stores Shift's own code, 16. The modifier flags
        // are kept separately in the checkboxes.
        int keycode = evt.getKeyCode();
        key.key = String.valueOf(keycode);

        // Updates the code label and the key name field to the newly stored code.
        showKeyCode(key.key);

        int index = jTableKey.getSelectedRow();
        if (index >= 0) {
            // Refreshes the shortcut text in column 0 and marks the dialog dirty.
            jTableKey.setValueAt(key.getKeyText(), index, 0);
            canSave = true;
            updateSaveButton();
        }
    }//GEN-LAST:event_jTextFieldKeyKeyReleased

    private void jCheckBoxShiftActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxShiftActionPerformed
        // Copies the checkbox state into the entry; the new key text then goes to column 0 because
        // getKeyText depends on the modifiers.
        key.shift = jCheckBoxShift.isSelected();
        int index = jTableKey.getSelectedRow();
        if (index >= 0) {
            jTableKey.setValueAt(key.getKeyText(), index, 0);
            canSave = true;
            updateSaveButton();
        }
    }//GEN-LAST:event_jCheckBoxShiftActionPerformed

    private void jCheckBoxCtrlActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxCtrlActionPerformed
        // Same pattern as Shift, for the Ctrl flag.
        key.ctrl = jCheckBoxCtrl.isSelected();
        int index = jTableKey.getSelectedRow();
        if (index >= 0) {
            jTableKey.setValueAt(key.getKeyText(), index, 0);
            canSave = true;
            updateSaveButton();
        }
    }//GEN-LAST:event_jCheckBoxCtrlActionPerformed

    private void jCheckBoxAltActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxAltActionPerformed
        // Same pattern as Shift, for the Alt flag.
        key.alt = jCheckBoxAlt.isSelected();
        int index = jTableKey.getSelectedRow();
        if (index >= 0) {
            jTableKey.setValueAt(key.getKeyText(), index, 0);
            canSave = true;
            updateSaveButton();
        }
    }//GEN-LAST:event_jCheckBoxAltActionPerformed

    private void jCheckBoxCmdActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxCmdActionPerformed
        // Swing has already toggled the checkbox, so its state is read as is.
        toggleCmd(false);
    }//GEN-LAST:event_jCheckBoxCmdActionPerformed

    private void jLabelCmdMacMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabelCmdMacMouseClicked
        // The icon does not toggle anything by itself, so toggleCmd flips the flag and syncs the
        // checkbox.
        toggleCmd(true);
    }//GEN-LAST:event_jLabelCmdMacMouseClicked

    private void jLabelCmdWinMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jLabelCmdWinMouseClicked
        // Same as the Mac icon.
        toggleCmd(true);
    }//GEN-LAST:event_jLabelCmdWinMouseClicked

    private void jButtonOpenActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOpenActionPerformed
        // Starts from the dialog's own flag.
        boolean layoutView = isLayout;
        try {
            // Replaced by the current editor frame's layout-view flag when an editor, handle and
            // frame are available; any failure keeps the dialog's flag.
            layoutView = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isLayoutView();
        } catch (Exception ex) {
        }
        // The stored link is passed with a leading ";" when it exists and as "" otherwise; the
        // third-last argument is the layout-view flag chosen above.
        LinkJDialog linkJDialog = new LinkJDialog(WindowManager.getDefault().getMainWindow(), true,
                project.getData(), 0, false,
                (key.open.isEmpty() ? "" : ";"+key.open),
                Color.GRAY, true,
                layoutView,
                AreaShape.getAreaShapeDataIDs());
        // Centred over the project window when it is open.
        TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (tc != null) {
            linkJDialog.setLocationRelativeTo(tc.getRootPane());
        }
        try  {
            // Turns off enableKeys on the current editor frame before the modal link dialog is
            // shown; if there is no such frame, the exception is ignored.
            Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().enableKeys=false;
        }  catch (Exception ex) {
        }
        // Blocks until the modal link dialog closes.
        linkJDialog.setVisible(true);
        // set is read only after the dialog closes; if it is false, the stored link and the dialog
        // state stay unchanged.
        if (linkJDialog.set) {
            // The dialog's text is reduced to a link string by
            // data.getLinkFromCASAlarmLinkColorText before it is stored on the entry.
            String linktext = data.getLinkFromCASAlarmLinkColorText(linkJDialog.getText());
            key.open = linktext;
            // linktext is reused for the status word; an empty result counts as NOTSET.
            linktext = key.open.isEmpty() ? ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOTSET")
                    : ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SET");
            jButtonOpen.setText(linktext);
            int index = jTableKey.getSelectedRow();
            if (index >= 0) {
                // Column 1 shows the same status as the button.
                jTableKey.setValueAt(linktext, index, 1);
            }
            // Unlike the action editors, this change is only marked pending and is saved by the
            // Set button.
            canSave = true;
            updateSaveButton();
        }
    }//GEN-LAST:event_jButtonOpenActionPerformed

    private void jButtonSetClickActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSetClickActionPerformed
        // Only listClick is filled; AnimSetJPanel is told through the mode argument 0 which list
        // to edit.
        AttrSetList attrList = new AttrSetList();
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<List<AttrSet>>() {
        }.getType();
        // Gson returns null for an empty string, so an entry with no stored click actions yields
        // null and becomes an empty list below.
        attrList.listClick = gson.fromJson(key.onClik, type);
        if (attrList.listClick == null) {
            attrList.listClick = new ArrayList<>();
        }

        // Mode 0 selects the click list; the up and down handlers pass 1 and 2 with listUp and
        // listDown filled instead.
        AnimSetJPanel animSetJPanel = new AnimSetJPanel(WindowManager.getDefault().getMainWindow(), true, 0,
                project,
                false, name, attrList, "viewKey:", "");
        TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (tc != null) {
            animSetJPanel.setLocationRelativeTo(tc.getRootPane());
        }
        animSetJPanel.setVisible(true);
        // Nothing changes unless the panel was confirmed.
        if (animSetJPanel.set) {
            gson = new Gson();
            // Serialized back to JSON, and "[]" is normalized to "" so the isEmpty checks treat an
            // emptied list as not set. Round trip: "" gives null, then an empty list, then "[]",
            // then "".
            key.onClik = gson.toJson(animSetJPanel.getAttrSetList().listClick, java.util.List.class);
            if (key.onClik.equals("[]")) {
                key.onClik = "";
            }
            String text = key.onClik.isEmpty() ? ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOTSET")
                    : ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SET");
            jButtonSetClick.setText(text);
            int index = jTableKey.getSelectedRow();
            if (index >= 0) {
                // Column 2 summarizes all three action lists, so it is recomputed from click, up
                // and down together rather than from the one just edited.
                text = key.onClik.isEmpty() && key.onUp.isEmpty() && key.onDown.isEmpty() ? ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOTSET")
                        : ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SET");
                jTableKey.setValueAt(text, index, 2);
            }
            // Writes the tag database and the whole key list immediately, including other pending
            // edits. canSave then goes false and the Set button hides, because nothing remains
            // unsaved.
            project.getData().writeTagDb();
            project.getData().writeKeys(keys, name, isLayout, null);
            canSave = false;
            updateSaveButton();
        }
    }//GEN-LAST:event_jButtonSetClickActionPerformed

    private void jButtonSetUpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSetUpActionPerformed
        // Same flow as the click editor, applied to listUp and onUp with mode 1.
        AttrSetList attrList = new AttrSetList();
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<List<AttrSet>>() {
        }.getType();
        // An empty onUp string becomes null here and then an empty list.
        attrList.listUp = gson.fromJson(key.onUp, type);
        if (attrList.listUp == null) {
            attrList.listUp = new ArrayList<>();
        }

        AnimSetJPanel animSetJPanel = new AnimSetJPanel(WindowManager.getDefault().getMainWindow(), true, 1,
                project,
                false, name, attrList, "viewKey:", "");
        TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (tc != null) {
            animSetJPanel.setLocationRelativeTo(tc.getRootPane());
        }
        animSetJPanel.setVisible(true);
        if (animSetJPanel.set) {
            gson = new Gson();
            // "[]" is normalized to "" like the click list, keeping the isEmpty status checks
            // consistent.
            key.onUp = gson.toJson(animSetJPanel.getAttrSetList().listUp, java.util.List.class);
            if (key.onUp.equals("[]")) {
                key.onUp = "";
            }
            String text = key.onUp.isEmpty() ? ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOTSET")
                    : ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SET");
            jButtonSetUp.setText(text);
            int index = jTableKey.getSelectedRow();
            if (index >= 0) {
                // Column 2 is again computed over all three action strings.
                text = key.onClik.isEmpty() && key.onUp.isEmpty() && key.onDown.isEmpty() ? ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOTSET")
                        : ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SET");
                jTableKey.setValueAt(text, index, 2);
            }
            // Immediate write of the tag database and key list, clearing canSave.
            project.getData().writeTagDb();
            project.getData().writeKeys(keys, name, isLayout, null);
            canSave = false;
            updateSaveButton();
        }
    }//GEN-LAST:event_jButtonSetUpActionPerformed

    private void jButtonSetDownActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSetDownActionPerformed
        // Same flow as the click editor, applied to listDown and onDown with mode 2.
        AttrSetList attrList = new AttrSetList();
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<List<AttrSet>>() {
        }.getType();
        // An empty onDown string becomes null here and then an empty list.
        attrList.listDown = gson.fromJson(key.onDown, type);
        if (attrList.listDown == null) {
            attrList.listDown = new ArrayList<>();
        }

        AnimSetJPanel animSetJPanel = new AnimSetJPanel(WindowManager.getDefault().getMainWindow(), true, 2,
                project,
                false, name, attrList, "viewKey:", "");
        TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (tc != null) {
            animSetJPanel.setLocationRelativeTo(tc.getRootPane());
        }
        animSetJPanel.setVisible(true);
        if (animSetJPanel.set) {
            gson = new Gson();
            // Serialized and normalized exactly like the other two lists.
            key.onDown = gson.toJson(animSetJPanel.getAttrSetList().listDown, java.util.List.class);
            if (key.onDown.equals("[]")) {
                key.onDown = "";
            }
            String text = key.onDown.isEmpty() ? ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOTSET")
                    : ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SET");
            jButtonSetDown.setText(text);
            int index = jTableKey.getSelectedRow();
            if (index >= 0) {
                // Column 2 status over all three action strings.
                text = key.onClik.isEmpty() && key.onUp.isEmpty() && key.onDown.isEmpty() ? ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOTSET")
                        : ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SET");
                jTableKey.setValueAt(text, index, 2);
            }
            // Immediate write, after which nothing is pending.
            project.getData().writeTagDb();
            project.getData().writeKeys(keys, name, isLayout, null);
            canSave = false;
            updateSaveButton();
        }
    }//GEN-LAST:event_jButtonSetDownActionPerformed

    private void jButtonRegisterActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonRegisterActionPerformed
        // Modal, so execution continues only after the capture dialog closes.
        PressKeyJDialog keyDialog = new PressKeyJDialog(WindowManager.getDefault().getMainWindow(), true);
        keyDialog.setLocationRelativeTo(this);
        keyDialog.setVisible(true);
        // copy changes the selected entry in place, so the list entry itself takes the captured
        // key and modifiers.
        key.copy(keyDialog.key);
        // Reloads the checkboxes, key code and action buttons from the updated entry.
        showSelectedKey();
        int index = jTableKey.getSelectedRow();
        if (index >= 0) {
            // Refreshes column 0 and marks the change pending for the Set button.
            jTableKey.setValueAt(key.getKeyText(), index, 0);
            canSave = true;
            updateSaveButton();
        }
    }//GEN-LAST:event_jButtonRegisterActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonDel;
    private javax.swing.JButton jButtonOpen;
    private javax.swing.JButton jButtonRegister;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JButton jButtonSetClick;
    private javax.swing.JButton jButtonSetDown;
    private javax.swing.JButton jButtonSetUp;
    private javax.swing.JCheckBox jCheckBoxAlt;
    private javax.swing.JCheckBox jCheckBoxCmd;
    private javax.swing.JCheckBox jCheckBoxCtrl;
    private javax.swing.JCheckBox jCheckBoxShift;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabelCmdMac;
    private javax.swing.JLabel jLabelCmdWin;
    private javax.swing.JLabel jLabelKey;
    private javax.swing.JPanel jPanelKey;
    private javax.swing.JPanel jPanelOpen;
    private javax.swing.JPanel jPanelSet;
    private javax.swing.JScrollPane jScrollPaneKey;
    private javax.swing.JTable jTableKey;
    private javax.swing.JTextField jTextFieldKey;
    // End of variables declaration//GEN-END:variables
}
