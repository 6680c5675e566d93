/*
 * Modal Swing dialog for editing which tags a datalog view uses, in what order, and with which
 * statistics choice per tag, and for handing the result back to the window that opened it. It can
 * be opened from a datalog top component or from a recipe top component. Whichever of the two is
 * set decides where the view is looked up (the project data or a supplied list) and how the chosen
 * tag ids are reported back (a cell of the caller's table or a property-change event). The setup
 * method stores the inputs and defers populateTagsTable to the event thread, which builds the
 * table model from the view it finds. The select, move and set buttons all work on that model's
 * dlgTags list, and the Set and preview buttons write it back through saveSelectedTags.
 */
package org.renvimex.myscadaproject.datalog;

import java.awt.Component;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.noobfuscate.dlgTagsData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.IDXTable;
import org.renvimex.editor.svgeditor.gui.IDTableCellRenderer;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.recipes.RecipeTopComponent;
import org.renvimex.ohen.ohenDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class DatalogViewsDialog extends javax.swing.JDialog {

    /**
     * Datalog entry point: only dtc is set, so populateTagsTable looks the view up in the project
     * data and saveSelectedTags writes the ids into the caller's table.
     */
    public DatalogViewsDialog(java.awt.Frame parent, boolean modal, Project pro, String dts, String vs, JTable tab, Integer row, DatalogTopComponent dtctc) {
        super(parent, modal);
        initComponents();
        dtc = dtctc;
        // Called after initComponents, because the setup fills labels and table columns that must
        // already exist.
        DatalogViewsDialogPom(pro, dts, vs, tab, row);
    }

    /**
     * Recipe entry point: only rtc is set, and dwrl is the list the view is searched in by name.
     * Here the datalog stays null, so the table model gets no datalog.
     */
    public DatalogViewsDialog(java.awt.Frame parent, boolean modal, Project pro, String rs, String vs, JTable tab, Integer row, RecipeTopComponent rctc, List<datalogView> dwrl) {
        super(parent, modal);
        initComponents();
        rtc = rctc;
        datalogViewsRecipe = dwrl;
        DatalogViewsDialogPom(pro, rs, vs, tab, row);
    }

    /**
     * Shared setup for both constructors: stores the caller's project, names, table and row, fills
     * the two header labels and centres the dialog on the project window when that window can be
     * found.
     */
    public final void DatalogViewsDialogPom(Project pro, String dts, String vs, JTable tab, Integer row) {
        project = pro;
        datalogName = dts;
        viewName = vs;
        table = tab;
        tableRow = row;

        org.renvimex.datamodule.Utility.setEditorIcon(this);

        jLabelDatalog.setText(datalogName);
        jLabelView.setText(viewName);

        TopComponent projectTC = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (projectTC != null) {
            this.setLocationRelativeTo(projectTC.getRootPane());
        }

        // Building the tag table is deferred to a later event-thread turn, so it runs after the
        // constructor has returned.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                populateTagsTable();
            }
        });
    }

    /**
     * Enables Down only when a row is selected that is not the last, and Up only when the
     * selection is below the first row. With 5 rows: row 4 enables only Up, row 0 enables only
     * Down, and no selection (-1) disables both.
     */
    private void updateMoveButtons() {
        int selRow = jTableTags.getSelectedRow();
        jButtonDown.setEnabled(selRow >= 0 && selRow < jTableTags.getRowCount() - 1);
        jButtonUp.setEnabled(selRow > 0);
    }

    /**
     * Finds the view being edited, builds a new table model around it, and sets fixed widths, the
     * renderer and the statistics editor on the columns. Column indices up to 7 are used, so the
     * model must have at least eight columns.
     */
    private void populateTagsTable() {
        // Taken before the model is replaced so the same row can be selected again afterwards; it
        // is -1 on the first call.
        int selRow = jTableTags.getSelectedRow();

        // Reset on every call, so if no view matches, datalogView stays null and saveSelectedTags
        // later leaves the view untouched.
        datalogView = null;
        ProjectData.datalog ds = null;

        // All of the project, the datalog name and the view name must be present and non-empty, or
        // no lookup is done and the model gets null inputs.
        if (project != null && datalogName != null && !datalogName.isEmpty() && viewName != null && !viewName.isEmpty()) {
            if (dtc != null) {
                // Datalog path: the datalog must exist in the project before the view is looked up
                // by its own name. Both index lookups return a negative value when nothing
                // matches.
                int i = project.getData().datalogsIndex(datalogName);
                if (i >= 0) {
                    ds = project.getData().datalogs.datalogs.get(i);
                    if (ds != null) {
                        i = project.getData().datalogViewsIndex(viewName);
                        if (i >= 0) {
                            datalogView = project.getData().datalogViews.get(i);
                            // Any hidden-column setting of the chosen view is cleared each time
                            // the table is built.
                            datalogView.hiddenCols = "";
                        }
                    }
                }
            } else if (rtc != null) {
                // Recipe path: a linear search of the supplied list by exact view name; the first
                // match wins.
                for (int i = 0; i < datalogViewsRecipe.size(); i++) {
                    datalogView dv = datalogViewsRecipe.get(i);
                    if (dv.name.equals(viewName)) {
                        datalogView = datalogViewsRecipe.get(i);
                        datalogView.hiddenCols = "";
                        break;
                    }
                }
            }
        }

        // bind table model
        DatalogViewsDialogTableModel model;
        // The recipe is passed to the model only when the recipe component holds one; otherwise
        // the model gets null for it.
        if (rtc != null && rtc.recipe != null) {
            model = new DatalogViewsDialogTableModel(ds, rtc.recipe, datalogView);
        } else {
            model = new DatalogViewsDialogTableModel(ds, null, datalogView);
        }
        jTableTags.setModel(model);
        jTableTags.setGridColor(ProjectDataConstants.tableGridColor);

        // restore selection
        if (selRow >= 0) {
            // Restores the row that was selected before the model was replaced.
            jTableTags.setRowSelectionInterval(selRow, selRow);
        }

        // for statistics cell combo box
        JComboBox comboBoxStatistics = new JComboBox();
        // Entries are added in this order from the bundle: NONE, SUM, AVG, MIN, MAX.
        comboBoxStatistics.setFocusable(false);
        comboBoxStatistics.addItem(bundle.getString("NONE"));
        comboBoxStatistics.addItem(bundle.getString("SUM"));
        comboBoxStatistics.addItem(bundle.getString("AVG"));
        comboBoxStatistics.addItem(bundle.getString("MIN"));
        comboBoxStatistics.addItem(bundle.getString("MAX"));
        // When the combo box is shown as the cell editor, focus is requested on a later
        // event-thread turn rather than at once, after the editor has been placed in the table.
        comboBoxStatistics.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentShown(final ComponentEvent evt) {
                JComponent source = (JComponent) evt.getSource();

                SwingUtilities.invokeLater(new Runnable() {

                    private JComponent focusTarget = source;

                    @Override
                    public void run() {
                        focusTarget.requestFocus();
                    }
                });
            }
        });

        // set table column width
        TableColumn column = jTableTags.getColumnModel().getColumn(0);
        // Columns 0, 1, 2, 5, 6 and 7 get equal minimum and maximum widths, so only columns 3 and
        // 4 take up extra width when the dialog is resized.
        column.setMinWidth(20);
        column.setMaxWidth(20);
        // The first column is drawn with the shared id renderer.
        column.setCellRenderer(new IDTableCellRenderer());

        column = jTableTags.getColumnModel().getColumn(1);
        column.setMinWidth(50);
        column.setMaxWidth(50);

        column = jTableTags.getColumnModel().getColumn(2);
        column.setMinWidth(40);
        column.setMaxWidth(40);

        column = jTableTags.getColumnModel().getColumn(5);
        column.setMinWidth(60);
        column.setMaxWidth(60);

        column = jTableTags.getColumnModel().getColumn(6);
        column.setMinWidth(60);
        column.setMaxWidth(60);

        column = jTableTags.getColumnModel().getColumn(7);
        column.setMinWidth(70);
        column.setMaxWidth(70);
        // The last fixed column is edited through the statistics combo box above.
        column.setCellEditor(new DefaultCellEditor(comboBoxStatistics));

        // The model and selection have just changed, so the move buttons are recomputed.
        updateMoveButtons();

        // The layout refresh is deferred until the table has taken the new model and column
        // settings.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                jTableTags.validate();
                jScrollPaneTags.revalidate();
            }
        });
    }

    /**
     * Collects every row whose used flag is Boolean true, in the table's current order, makes that
     * list the view's tag list and reports the ids to the caller. When invalidate is true, used,
     * name and tag are set to null on those same objects, which then go into the view, so the view
     * keeps the id and the remaining fields of each entry.
     */
    private void saveSelectedTags(boolean invalidate) {

        // Raw list of id strings; its toString form is later stripped into a comma list.
        ArrayList ids = new ArrayList();
        List<dlgTagsData> dlgTags = ((DatalogViewsDialogTableModel) jTableTags.getModel()).dlgTags;

        List<dlgTagsData> dlgTagsUsed = new ArrayList<dlgTagsData>();
        for (dlgTagsData dtd : dlgTags) {
            // The null check comes first because unboxing a null Boolean in the comparison would
            // throw.
            if (dtd.used != null && dtd.used == true) {
                if (invalidate) {
                    dtd.used = null;
                    dtd.name = null;
                    dtd.tag = null;
                }
                dlgTagsUsed.add(dtd);
                ids.add(dtd.id.toString());
            }
        }

        if (datalogView != null) {
            datalogView.dlgTags = dlgTagsUsed;
            // The view's other tag list is cleared once dlgTags is set from the dialog.
            datalogView.datalogTags = null;
        }

        // toString yields "[3, 7, 12]", and removing spaces and brackets turns it into "3,7,12".
        // That string goes into column 3 of the caller's row. With no used rows the result is an
        // empty string.
        if (dtc != null) {
            ((DatalogViewTableModel) table.getModel()).setValueAt(ids.toString().replaceAll("[ \\[\\]]", ""), tableRow, 3);
        } else if (rtc != null) {
            // The recipe component is told through a property-change event whose name carries the
            // same comma list, for example "DataPointsChanged#3,7,12", with old value false and
            // new value true.
            rtc.firePropertyChange("DataPointsChanged#" + ids.toString().replaceAll("[ \\[\\]]", ""), false, true);
        }
    }

    /**
     * Subclass of IDXTable for the tag list; it only passes its constructor arguments through.
     */
    private class TagsXTable extends IDXTable {

        public TagsXTable(int type, Integer srow, String val, Project pro, String ip, String rcp, String defval) {
            super(type, srow, val, pro, ip, rcp, defval);
        }
    }

    /**
     * Builds the widgets, wires each button and table event to the handler methods below, and lays
     * out the content with GroupLayout. The minimum size is 760 by 330.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jButtonCancel = new CustomButton().Cancel();
        jButtonSet = new CustomButton().Set();
        jScrollPaneTags = new javax.swing.JScrollPane();
        // The tag table is a TagsXTable built with no project; populateTagsTable later gives it
        // its real model.
        jTableTags = new TagsXTable(0, -1, "", null, null, null, "");
        jLabel1 = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabelDatalog = new javax.swing.JLabel();
        jLabelView = new javax.swing.JLabel();
        jButtonSelectAll = new javax.swing.JButton();
        jButtonDeselectAll = new javax.swing.JButton();
        jButtonDown = new CustomButton("down");
        jButtonUp = new CustomButton("up");
        jButtonAppearance = new CustomButton("preview24");
        jButtonOnlineHelp = new CustomButton().OnlineHelp();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(DatalogViewsDialog.class, "DatalogViewsDialog.title")); // NOI18N
        setMinimumSize(new java.awt.Dimension(760, 330));

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(DatalogViewsDialog.class, "DatalogViewsDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Cancel only disposes, so the model's edits never reach the view or the caller.
                DatalogViewsDialog.this.dispose();
            }
        });

        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(DatalogViewsDialog.class, "DatalogViewsDialog.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onSetClicked();
            }
        });

        // This four-column model only fills the table until populateTagsTable replaces it with the
        // real model.
        jTableTags.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }));
        jTableTags.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
        // Single selection is what the move handlers and updateMoveButtons rely on, since they
        // read just getSelectedRow.
        jTableTags.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Mouse clicks and key releases can change the selection, so both refresh the move
        // buttons.
        jTableTags.addMouseListener(new java.awt.event.MouseAdapter() {

            public void mouseClicked(java.awt.event.MouseEvent evt) {
                onTableMouseClicked();
            }
        });
        jTableTags.addKeyListener(new java.awt.event.KeyAdapter() {

            public void keyReleased(java.awt.event.KeyEvent evt) {
                onTableKeyReleased();
            }
        });
        jScrollPaneTags.setViewportView(jTableTags);

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(DatalogViewsDialog.class, "DatalogViewsDialog.jLabel1.text")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(DatalogViewsDialog.class, "DatalogViewsDialog.jLabel2.text")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelDatalog, org.openide.util.NbBundle.getMessage(DatalogViewsDialog.class, "DatalogViewsDialog.jLabelDatalog.text")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelView, org.openide.util.NbBundle.getMessage(DatalogViewsDialog.class, "DatalogViewsDialog.jLabelView.text")); // NOI18N

        jButtonSelectAll.setFont(new java.awt.Font("SansSerif", 0, 10));
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSelectAll, org.openide.util.NbBundle.getMessage(DatalogViewsDialog.class, "DatalogViewsDialog.jButtonSelectAll.text")); // NOI18N
        jButtonSelectAll.setFocusPainted(false);
        jButtonSelectAll.setMargin(new java.awt.Insets(2, 8, 2, 8));
        jButtonSelectAll.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectAllTags();
            }
        });

        jButtonDeselectAll.setFont(new java.awt.Font("SansSerif", 0, 10));
        org.openide.awt.Mnemonics.setLocalizedText(jButtonDeselectAll, org.openide.util.NbBundle.getMessage(DatalogViewsDialog.class, "DatalogViewsDialog.jButtonDeselectAll.text")); // NOI18N
        jButtonDeselectAll.setFocusPainted(false);
        jButtonDeselectAll.setMargin(new java.awt.Insets(2, 8, 2, 8));
        jButtonDeselectAll.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deselectAllTags();
            }
        });

        jButtonDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/down16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonDown, org.openide.util.NbBundle.getMessage(DatalogViewsDialog.class, "DatalogViewsDialog.jButtonDown.text")); // NOI18N
        jButtonDown.setToolTipText(org.openide.util.NbBundle.getMessage(DatalogViewsDialog.class, "DatalogViewsDialog.jButtonDown.toolTipText")); // NOI18N
        jButtonDown.setFocusPainted(false);
        jButtonDown.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jButtonDown.setMargin(new java.awt.Insets(2, 8, 2, 8));
        jButtonDown.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                moveTagDown();
            }
        });

        jButtonUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/up16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonUp, org.openide.util.NbBundle.getMessage(DatalogViewsDialog.class, "DatalogViewsDialog.jButtonUp.text")); // NOI18N
        jButtonUp.setToolTipText(org.openide.util.NbBundle.getMessage(DatalogViewsDialog.class, "DatalogViewsDialog.jButtonUp.toolTipText")); // NOI18N
        jButtonUp.setFocusPainted(false);
        jButtonUp.setMargin(new java.awt.Insets(2, 8, 2, 8));
        jButtonUp.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                moveTagUp();
            }
        });

        jButtonAppearance.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/preview24.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonAppearance, org.openide.util.NbBundle.getMessage(DatalogViewsDialog.class, "DatalogViewsDialog.jButtonAppearance.text")); // NOI18N
        jButtonAppearance.setFocusPainted(false);
        jButtonAppearance.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showAppearancePreview();
            }
        });

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(DatalogViewsDialog.class, "DatalogViewsDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(DatalogViewsDialog.class, "DatalogViewsDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showOnlineHelp();
            }
        });

        // Horizontally the scroll pane spans the dialog above a button row, with a stretchable gap
        // between the Up button and the Appearance button. Vertically the scroll pane takes all
        // the extra height.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPaneTags, GroupLayout.DEFAULT_SIZE, 740, Short.MAX_VALUE)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jButtonOnlineHelp, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButtonSelectAll)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonDeselectAll)
                .addGap(18, 18, 18)
                .addComponent(jButtonDown)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonUp)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 52, Short.MAX_VALUE)
                .addComponent(jButtonAppearance)
                .addGap(18, 18, 18)
                .addComponent(jButtonSet)
                .addGap(18, 18, 18)
                .addComponent(jButtonCancel))
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel1)
                .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabelView)
                .addComponent(jLabelDatalog))
                .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );

        // Set and Cancel share one width, and Down and Up share another.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new Component[]{jButtonCancel, jButtonSet});
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new Component[]{jButtonDown, jButtonUp});
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel1)
                .addComponent(jLabelDatalog))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel2)
                .addComponent(jLabelView))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPaneTags, GroupLayout.DEFAULT_SIZE, 299, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jButtonCancel)
                .addComponent(jButtonSet)
                .addComponent(jButtonSelectAll)
                .addComponent(jButtonDeselectAll)
                .addComponent(jButtonDown)
                .addComponent(jButtonUp)
                .addComponent(jButtonAppearance))
                .addComponent(jButtonOnlineHelp, GroupLayout.Alignment.TRAILING))
                .addGap(10, 10, 10))
        );

        // All eight buttons share one height.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new Component[]{jButtonAppearance, jButtonCancel, jButtonDeselectAll, jButtonDown, jButtonOnlineHelp, jButtonSelectAll, jButtonSet, jButtonUp});

        pack();
    }//GEN-END:initComponents

    /**
     * Commits with invalidate set to true, then closes the dialog.
     */
    private void onSetClicked() {//GEN-FIRST:event_onSetClicked
        saveSelectedTags(true);
        dispose();
    }//GEN-LAST:event_onSetClicked

    /**
     * Sets every row's used flag to true directly in the model's list, then tells the table that
     * all its data changed so the checkboxes repaint.
     */
    private void selectAllTags() {//GEN-FIRST:event_selectAllTags
        Iterator i = ((DatalogViewsDialogTableModel) jTableTags.getModel()).dlgTags.iterator();
        while (i.hasNext()) {
            dlgTagsData obj = (dlgTagsData) i.next();
            obj.used = true;
        }
        ((DatalogViewsDialogTableModel) jTableTags.getModel()).fireTableDataChanged();

        updateMoveButtons();
    }//GEN-LAST:event_selectAllTags

    /**
     * Sets every row's used flag to false, the mirror of selectAllTags.
     */
    private void deselectAllTags() {//GEN-FIRST:event_deselectAllTags
        Iterator i = ((DatalogViewsDialogTableModel) jTableTags.getModel()).dlgTags.iterator();
        while (i.hasNext()) {
            dlgTagsData obj = (dlgTagsData) i.next();
            obj.used = false;
        }
        ((DatalogViewsDialogTableModel) jTableTags.getModel()).fireTableDataChanged();

        updateMoveButtons();
    }//GEN-LAST:event_deselectAllTags

    /**
     * Builds a new list with the selected row and the one below swapped, and installs it as the
     * model's list. For [A,B,C,D] with row 1 selected the result is [A,C,B,D], and the selection
     * follows B to row 2. The loops are bounded by the table's row count.
     */
    private void moveTagDown() {//GEN-FIRST:event_moveTagDown
        int selRow = jTableTags.getSelectedRow();
        // Only the upper bound is checked here; with no selection updateMoveButtons has already
        // disabled the Down button.
        if (selRow < jTableTags.getRowCount() - 1) {

            List<dlgTagsData> dlgTags = ((DatalogViewsDialogTableModel) jTableTags.getModel()).dlgTags;

            List<dlgTagsData> newDlgTags = new ArrayList<dlgTagsData>();
            for (int i = 0; i < selRow; i++) {
                newDlgTags.add(dlgTags.get(i));
            }
            newDlgTags.add(dlgTags.get(selRow + 1));
            newDlgTags.add(dlgTags.get(selRow));
            for (int i = selRow + 2; i < jTableTags.getRowCount(); i++) {
                newDlgTags.add(dlgTags.get(i));
            }

            ((DatalogViewsDialogTableModel) jTableTags.getModel()).dlgTags = newDlgTags;
            ((DatalogViewsDialogTableModel) jTableTags.getModel()).fireTableDataChanged();

            // If the row cannot be selected again, the exception is ignored and the table is left
            // without a selection.
            try {
                jTableTags.setRowSelectionInterval(selRow + 1, selRow + 1);
            } catch (Exception ex) {
            }
        }

        updateMoveButtons();
    }//GEN-LAST:event_moveTagDown

    /**
     * Swaps the selected row with the one above, the mirror of moveTagDown. For [A,B,C,D] with row
     * 2 selected the result is [A,C,B,D], and the selection moves to row 1.
     */
    private void moveTagUp() {//GEN-FIRST:event_moveTagUp
        int selRow = jTableTags.getSelectedRow();
        // Row 0 and no selection (-1) both fail this test, so nothing moves.
        if (selRow > 0) {

            List<dlgTagsData> dlgTags = ((DatalogViewsDialogTableModel) jTableTags.getModel()).dlgTags;

            List<dlgTagsData> newDlgTags = new ArrayList<dlgTagsData>();
            for (int i = 0; i < selRow - 1; i++) {
                newDlgTags.add(dlgTags.get(i));
            }
            newDlgTags.add(dlgTags.get(selRow));
            newDlgTags.add(dlgTags.get(selRow - 1));
            for (int i = selRow + 1; i < jTableTags.getRowCount(); i++) {
                newDlgTags.add(dlgTags.get(i));
            }

            ((DatalogViewsDialogTableModel) jTableTags.getModel()).dlgTags = newDlgTags;
            ((DatalogViewsDialogTableModel) jTableTags.getModel()).fireTableDataChanged();

            try {
                jTableTags.setRowSelectionInterval(selRow - 1, selRow - 1);
            } catch (Exception ex) {
            }
        }

        updateMoveButtons();
    }//GEN-LAST:event_moveTagUp

    /**
     * Only when the preview flag is on: saves the tags without invalidating, so names and tags
     * stay on the entries, then saves the owning datalog or recipe and opens the view in the
     * browser dialog. Otherwise a modal ohenDialog is shown on the main window instead.
     */
    private void showAppearancePreview() {//GEN-FIRST:event_showAppearancePreview
        if (ProjectData.debugMode.IsPreview) {
            saveSelectedTags(false);

            if (dtc != null) {
                dtc.SaveDatalog();
            } else if (rtc != null) {
                rtc.SaveRecipe();
            }

            if (datalogView != null) {
                org.renvimex.property.wwwfxbrowser.Utility pu = new org.renvimex.property.wwwfxbrowser.Utility();
                // The view's own textScale is passed in, and the value returned is stored back on
                // the view.
                Integer textScale = pu.showFxBrowserDialog(project, "dlgview", viewName, datalogView, null, null, false, datalogView.textScale, null, null);

                datalogView.textScale = textScale;
                // Hidden columns are cleared again after the preview, as populateTagsTable does.
                datalogView.hiddenCols = "";
            }
        } else {
            ohenDialog ohenD = new ohenDialog(WindowManager.getDefault().getMainWindow(), true);
            ohenD.setVisible(true);
        }
    }//GEN-LAST:event_showAppearancePreview

    /**
     * Opens help entry "80" in the help system.
     */
    private static void showOnlineHelp() {//GEN-FIRST:event_showOnlineHelp
        openHelp.openHelp("80");
    }//GEN-LAST:event_showOnlineHelp

    private void onTableMouseClicked() {//GEN-FIRST:event_onTableMouseClicked
        updateMoveButtons();
    }//GEN-LAST:event_onTableMouseClicked

    private void onTableKeyReleased() {//GEN-FIRST:event_onTableKeyReleased
        updateMoveButtons();
    }//GEN-LAST:event_onTableKeyReleased
    
    /**
     * Bundle for the statistics combo box entries; the window texts are read through the
     * platform's per-class message lookup instead.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle");
    private Project project;
    private String datalogName;
    private String viewName;
    /**
     * The caller's table and row receive the comma list of ids in the datalog path.
     */
    private JTable table;
    private Integer tableRow;
    /**
     * The view being edited, set by populateTagsTable, or null when no view with the given names
     * was found.
     */
    private datalogView datalogView = null;

    /**
     * Only one of dtc and rtc is set by a constructor. It selects both the view lookup and the way
     * results are reported back.
     */
    private DatalogTopComponent dtc = null;
    private RecipeTopComponent rtc = null;
    private ProjectData.recipe recipe = null;
    /**
     * Views searched by name in the recipe path. Unlike the datalog path, matching is on the name
     * alone.
     */
    private List<datalogView> datalogViewsRecipe = null;
    private javax.swing.JButton jButtonAppearance;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonDeselectAll;
    private javax.swing.JButton jButtonDown;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JButton jButtonSelectAll;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JButton jButtonUp;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabelDatalog;
    private javax.swing.JLabel jLabelView;
    private javax.swing.JScrollPane jScrollPaneTags;
    private javax.swing.JTable jTableTags;
    // End of variables declaration//GEN-END:variables
}
