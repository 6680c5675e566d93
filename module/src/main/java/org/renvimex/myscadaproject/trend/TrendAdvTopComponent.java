/*
 * Shows the pens of one advanced trend of a project in a table and lets the user add, edit, delete
 * and reorder them. showTrend must run first: it stores the project and trend name, finds the
 * matching trendAdv through setTrend and installs a TrendTableModel. It then sizes the columns by
 * the chart type. Each button handler changes trend.tags in place, saves all advanced trends with
 * writeTrendsAdv, refreshes the rows through showTable and selects a row again. On activation it
 * finds this trend's node in the ProjectTopComponent explorer tree and selects it both there and
 * in this window's own manager.
 */
package org.renvimex.myscadaproject.trend;

import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.dialog.TextAreaRenderer;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.datamodule.trends.trendAdvTag;
import org.renvimex.editor.svgeditor.gui.GuiColorTableCellRenderer;
import org.renvimex.editor.svgeditor.gui.IDCenterTableCellRenderer;
import org.renvimex.myscadaproject.ProjectTopComponent;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.dialogs.AddTrendAdvTagDialog;
import org.renvimex.myscadaproject.node.ElementNode;
import org.renvimex.myscadaproject.node.ProjectNode;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Top component which displays and edits the pens of an advanced trend.
 */
@TopComponent.Description(preferredID = "TrendAdvTopComponent", 
iconBase = "org/renvimex/myscadaproject/icon/trend.png", persistenceType =
TopComponent.PERSISTENCE_NEVER)
public final class TrendAdvTopComponent extends TopComponent implements ExplorerManager.Provider {

    /**
     * Bundle
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/trend/Bundle");
    /**
     * Manager pre spravu nodov projektu
     */
    private final ExplorerManager mgr = new ExplorerManager();
    /**
     * Nazov trendu
     */
    public String trendName = "";
    /**
     * Data trendu
     */
    public trendAdv trend = null;
    /**
     * Projekt, ktoreho je trend sucastou
     */
    private Project project = null;
    /**
     * Jazyk
     */
    public String language = "";
    /**
     * Table Model
     */
    private TrendTableModel tmTag = null;
    /**
     * vid okna
     * 0 = line
     * 1 = box
     * 2 = thermometer
     */
    private int type = 0;

    /**
     * NastavÃ­ trend
     */
    public void setTrend() {
        // Clearing first means an unknown name leaves trend null. The break keeps the first trend
        // whose name matches. type comes from two flags: boxChart true gives 1 whatever chartType
        // is; boxChart false with chartType 1 gives 2; anything else gives 0.
        trend = null;
        if (project != null) {
            for (trendAdv tn : project.getData().trendyAdv) {
                if (tn.name.equals(trendName)) {
                    trend = tn;
                    type = 0;
                    if (trend.boxChart) {
                        type = 1;
                    }
                    else {
                        if (trend.chartType.intValue() == 1) {
                            type = 2;
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Vrati cestu projektu, ktoreho je trend sucastou
     * @return 
     */
    public String getPath() {
        // Needs showTrend to have run, because project stays null until then.
        return project.getData().cesta.getAbsolutePath();
    }

    /**
     * Vrati projekt, ktoreho je trend sucastou
     * @return 
     */
    public Project getProject() {
        return project;
    }

    /**
     * The listener lets other code ask for a row refresh by firing a property change named
     * "renvimexRedrawTable". It only has rows to refresh once showTrend has installed the table
     * model.
     */
    public TrendAdvTopComponent() {
        initComponents();
        jTableTrend.setGridColor(ProjectDataConstants.tableGridColor);
        // Necessary stuff for explorerAPI
        associateLookup(ExplorerUtils.createLookup(mgr, getActionMap()));
        addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                if (evt.getPropertyName().equals("renvimexRedrawTable")) {
                    showTable();
                }
            }
        });
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPaneTrend = new javax.swing.JScrollPane();
        jTableTrend = new org.renvimex.datamodule.table.AlternateJXTable();
        jButtonAdd = new CustomButton("Add-icon");
        jButtonDelete = new CustomButton("cls");
        jButtonEdit = new CustomButton("edit");
        jButtonUp = new CustomButton("up");
        jButtonDown = new CustomButton("down");

        // This four-column model is shown only until showTrend swaps in a TrendTableModel, whose
        // column indexes the sizing code relies on.
        jTableTrend.setModel(new javax.swing.table.DefaultTableModel(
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
        jTableTrend.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
        // Single-interval selection means deleteSelectedTags always gets one contiguous block of
        // row indexes.
        jTableTrend.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        // A double click opens the edit dialog, and every click updates the button states.
        jTableTrend.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                onTableMouseClicked(evt);
            }
        });
        // Updating on key release keeps the buttons in step when the selection is moved with the
        // keyboard.
        jTableTrend.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                onTableKeyReleased();
            }
        });
        jScrollPaneTrend.setViewportView(jTableTrend);

        jButtonAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/Add-icon.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonAdd, org.openide.util.NbBundle.getMessage(TrendAdvTopComponent.class, "TrendAdvTopComponent.jButtonAdd.text")); // NOI18N
        jButtonAdd.setFocusPainted(false);
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addTag();
            }
        });

        jButtonDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonDelete, org.openide.util.NbBundle.getMessage(TrendAdvTopComponent.class, "TrendAdvTopComponent.jButtonDelete.text")); // NOI18N
        jButtonDelete.setFocusPainted(false);
        jButtonDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteSelectedTags();
            }
        });

        jButtonEdit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/edit.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonEdit, org.openide.util.NbBundle.getMessage(TrendAdvTopComponent.class, "TrendAdvTopComponent.jButtonEdit.text")); // NOI18N
        jButtonEdit.setFocusPainted(false);
        jButtonEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editTag();
            }
        });

        jButtonUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/up.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonUp, org.openide.util.NbBundle.getMessage(TrendAdvTopComponent.class, "TrendAdvTopComponent.jButtonUp.text")); // NOI18N
        jButtonUp.setFocusPainted(false);
        jButtonUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                moveTagUp();
            }
        });

        jButtonDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/down.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonDown, org.openide.util.NbBundle.getMessage(TrendAdvTopComponent.class, "TrendAdvTopComponent.jButtonDown.text")); // NOI18N
        jButtonDown.setFocusPainted(false);
        jButtonDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                moveTagDown();
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPaneTrend, javax.swing.GroupLayout.DEFAULT_SIZE, 633, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(jButtonAdd)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonDelete)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonEdit)
                .addGap(18, 18, 18)
                .addComponent(jButtonUp)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonDown)
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Linking the sizes gives all five buttons the width of the widest one.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonAdd, jButtonDelete, jButtonDown, jButtonEdit, jButtonUp});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jScrollPaneTrend, javax.swing.GroupLayout.DEFAULT_SIZE, 265, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonDelete)
                        .addComponent(jButtonEdit)
                        .addComponent(jButtonUp)
                        .addComponent(jButtonDown))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jButtonAdd)
                        .addGap(6, 6, 6))))
        );

        // The same link in the vertical direction gives them one common height.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonAdd, jButtonDelete, jButtonDown, jButtonEdit, jButtonUp});

        // The window title comes from the module's Bundle under CTL_TrendAdvTopComponent.
        setName(org.openide.util.NbBundle.getMessage(TrendAdvTopComponent.class, "CTL_TrendAdvTopComponent")); // NOI18N
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Entry point that binds this window to a project and a trend name. Every other handler
     * depends on project, trend and tmTag, which are set here.
     */
    public void showTrend(Project selectedProj, String trendName) {
        project = selectedProj;
        this.trendName = trendName;
        // The tooltip shows the trend's location as the project path, then a Trend folder, then
        // the trend name, joined with the platform separator.
        setToolTipText(project.getPathProj() + File.separator + "Trend" + File.separator + trendName);
        // Must come before the column setup, because the switch below reads the type set here.
        setTrend();
        // table
        tmTag = new TrendTableModel(project, this);
        jTableTrend.setModel(tmTag);
        jTableTrend.getTableHeader().setReorderingAllowed(false);
        jTableTrend.setGridColor(ProjectDataConstants.tableGridColor);
        // With this client property, an edit in progress is committed when the table loses focus,
        // so a button press does not lose typed text.
        jTableTrend.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // khax na stlpce
        TableColumn tc;
        // ID
        tc = jTableTrend.getColumnModel().getColumn(0);
        // Equal min and max widths pin the ID column at 40 pixels.
        tc.setMinWidth(40);
        tc.setMaxWidth(40);
        tc.setCellRenderer(new IDCenterTableCellRenderer());
        // EDIT
        jTableTrend.getColumnModel().getColumn(2).setCellRenderer(new TextAreaRenderer(project, null));
        // Datalog
        tc = jTableTrend.getColumnModel().getColumn(1);
        // Minimum widths stop the user from shrinking these columns until their text cannot be
        // read.
        tc.setMinWidth(50);
        tc = jTableTrend.getColumnModel().getColumn(2);
        tc.setMinWidth(60);
        tc = jTableTrend.getColumnModel().getColumn(4);
        tc.setMinWidth(60);
        // Color
        tc = jTableTrend.getColumnModel().getColumn(5);
        // The colour column is pinned to 40 pixels like the ID column and painted by a colour
        // renderer.
        tc.setMinWidth(40);
        tc.setMaxWidth(40);
        tc.setCellRenderer(new GuiColorTableCellRenderer());
        //Scale
        switch (type) {
            // For type 0 both scale columns stay visible, with column 7 pinned at 60 pixels.
            case 0:
                tc = jTableTrend.getColumnModel().getColumn(6);
                tc.setMinWidth(60);
                tc = jTableTrend.getColumnModel().getColumn(7);
                tc.setMinWidth(60);
                tc.setMaxWidth(60);
                break;
            // For type 1 (boxChart set), setting both columns 6 and 7 to zero width hides them,
            // though they stay in the model.
            case 1:
                tc = jTableTrend.getColumnModel().getColumn(6);
                tc.setMinWidth(0);
                tc.setMaxWidth(0);
                tc = jTableTrend.getColumnModel().getColumn(7);
                tc.setMinWidth(0);
                tc.setMaxWidth(0);
                break;
            // For type 2 (chartType 1), only column 6 is hidden and column 7 stays at 60 pixels.
            case 2:
                tc = jTableTrend.getColumnModel().getColumn(6);
                tc.setMinWidth(0);
                tc.setMaxWidth(0);
                tc = jTableTrend.getColumnModel().getColumn(7);
                tc.setMinWidth(60);
                tc.setMaxWidth(60);
                break;
        }

    }

    /**
     * A full data-changed event makes JTable rebuild every row and drop the current selection.
     * This is why the callers select a row again afterwards.
     */
    public void showTable() {
        // Updatne tabulku
        tmTag.fireTableDataChanged();
    }

    private void updateButtonStates() {
        // getSelectedRow returns -1 when nothing is selected, and the comparisons below rely on
        // that.
        int selected = jTableTrend.getSelectedRow();
        jButtonAdd.setEnabled(true);
        jButtonDelete.setEnabled(selected >= 0);
        jButtonEdit.setEnabled(selected >= 0);
        // For example, with 3 rows: selecting row 0 disables Up, selecting row 2 disables Down,
        // and selecting row 1 enables both. With no selection (-1), every button except Add is
        // disabled.
        jButtonUp.setEnabled(selected > 0);
        jButtonDown.setEnabled(selected >= 0 && selected < jTableTrend.getRowCount() - 1);
        // Keep scrolled to the selected row
        try {
            // With no selection the row index is -1. Any exception from scrolling is swallowed
            // here, after the buttons have already been set.
            Rectangle rect = new Rectangle(jTableTrend.getCellRect(selected, 0, true));
            jTableTrend.scrollRectToVisible(rect);
        } catch (Exception ex) {
            // Don't care about exceptions in this method
        }
    }

    /**
     * Adding a pen needs at least one datalog tag to choose from, so the tags of every datalog are
     * summed first.
     */
    private void addTag() {
        // Count the available datalog tags
        int count = 0;
        for (ProjectData.datalog dl : project.getData().datalogs.datalogs) {
            count += dl.tags.size();
        }
        // Relay a warning when no tag is available
        if (count == 0) {
            // With no datalog tags at all, an information message is shown and nothing is opened.
            new OptionPaneDialogs().MessageDialog(
                    WindowManager.getDefault().getMainWindow(),
                    bundle.getString("NOT-ADD-ADVANCED-TREND"),
                    bundle.getString("NO-DATALOG"),
                    JOptionPane.INFORMATION_MESSAGE,
                    new OptionPaneDialogs().getIcon("info100"));
            return;
        }

        // The modal dialog gets a negative row argument built from the row count. For example, 3
        // rows give -4.
        AddTrendAdvTagDialog dialog = new AddTrendAdvTagDialog(
                WindowManager.getDefault().getMainWindow(), true,
                -jTableTrend.getRowCount()-1,
                project, trend);
        // When the project window is open, the dialog is centred on it.
        TopComponent win = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (win != null) {
            dialog.setLocationRelativeTo(win.getRootPane());
        }
        // setVisible blocks here because the dialog is modal, so isAdd can be read as soon as the
        // user closes it.
        dialog.setVisible(true);
        // Only a confirmed add saves the trends file and refreshes. A cancelled dialog leaves
        // everything as it was.
        if (dialog.isAdd) {
            if (project != null) {
                project.getData().writeTrendsAdv();
            }
            showTable();
            updateButtonStates();
        }
    }

    private void deleteSelectedTags() {
        // The confirmation text lists the column 2 value of each selected row, five names to a
        // line.
        int[] selectedRows = jTableTrend.getSelectedRows();
        if (selectedRows.length > 0) {
            // Build message
            String msg = "";
            int index = 0;
            for (int selectedRow : selectedRows) {
                // index counts separators, so it equals the number of names already written. A
                // newline goes in after every fifth name. When index reaches 50, "..." is added
                // and the loop stops. For example, 60 selected rows list 50 names in 10 lines,
                // followed by "...".
                if (!msg.isEmpty()) {
                    msg += ", ";
                    ++index;
                    if (index % 5 == 0) {
                        if (index / 5 >= 10) {
                            msg += "...";
                            break;
                        } else {
                            msg += "\n";
                        }
                    }
                }
                msg += jTableTrend.getValueAt(selectedRow, 2);
            }
            // Delete tag(s)
            if (new OptionPaneDialogs().ConfirmDialog(this,
                    String.format(bundle.getString("DELETE-TREND-PEN-S-ARE-YOU-SURE-YOU-WANT-TO-DELETE-IT"), msg),
                    bundle.getString("DELETE-TREND-PEN"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE,
                    new OptionPaneDialogs().getIcon("faq100")) == JOptionPane.YES_OPTION) {
                // Removing from the highest index down keeps the lower indexes valid. For example,
                // with rows 1 and 2 selected, row 2 is removed before row 1, so row 1 still points
                // at the same tag.
                for (int i = selectedRows.length - 1; i >= 0; --i) {
                    trend.tags.remove(selectedRows[i]);
                }
                if (project != null) {
                    project.getData().writeTrendsAdv();
                }
                showTable();
                try {
                    // This selects the row that has moved into the first deleted position. If the
                    // deleted block reached the end of the table, that index no longer exists and
                    // the exception is ignored.
                    jTableTrend.setRowSelectionInterval(selectedRows[0], selectedRows[0]);
                } catch (IllegalArgumentException e) {
                    // Ignore (when last row was deleted)
                }
            }
            // Runs whether or not the user confirmed, because showTable may have cleared the
            // selection.
            updateButtonStates();
        }
    }

    /**
     * A modal dialog edits the selected tag. After it closes, isEdit tells whether anything was
     * changed.
     */
    private void editTag() {
        int selectedRow = jTableTrend.getSelectedRow();
        if (selectedRow >= 0) {
            AddTrendAdvTagDialog dialog = new AddTrendAdvTagDialog(
                    WindowManager.getDefault().getMainWindow(), true,
                    jTableTrend.convertRowIndexToView(selectedRow),
                    project, trend);
            TopComponent win = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (win != null) {
                dialog.setLocationRelativeTo(win.getRootPane());
            }
            dialog.setVisible(true);
            // After a confirmed edit the trends are saved and the table refreshed. The same row is
            // then selected again, because the refresh cleared it.
            if (dialog.isEdit) {
                if (project != null) {
                    project.getData().writeTrendsAdv();
                }
                showTable();
                try {
                    jTableTrend.setRowSelectionInterval(selectedRow, selectedRow);
                } catch (IllegalArgumentException e) {
                    // Ignore
                }
            }
        }
    }

    /**
     * A tag is moved by removing it and inserting it one place earlier. For example, a tag at row
     * 2 ends up at index 1, and the former index 1 tag moves to 2.
     */
    private void moveTagUp() {
        final int row = jTableTrend.getSelectedRow();
        if (row > 0) {
            trendAdvTag tag = trend.tags.get(row);
            trend.tags.remove(row);
            trend.tags.add(row - 1, tag);
            if (project != null) {
                project.getData().writeTrendsAdv();
            }
            showTable();
            // Selecting the moved row is deferred with invokeLater, so it runs after the current
            // event has been handled. The button states are then read from the new selection.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    try {
                        jTableTrend.setRowSelectionInterval(row - 1, row - 1);
                    } catch (Exception ex) {
                        // Don't care
                    }
                    updateButtonStates();
                }
            });
        }
    }

    /**
     * The guard rejects both no selection and the last row. For example, with 4 rows, row 3 cannot
     * move down.
     */
    private void moveTagDown() {
        final int row = jTableTrend.getSelectedRow();
        if (row >= 0 && row < jTableTrend.getRowCount() - 1) {
            trendAdvTag tag = trend.tags.get(row);
            trend.tags.remove(row);
            // After the removal the list is one shorter, so row + 1 puts the tag just after its
            // former neighbour.
            trend.tags.add(row + 1, tag);
            if (project != null) {
                project.getData().writeTrendsAdv();
            }
            showTable();
            // The moved row is selected again once the current event is done, and the buttons are
            // then updated to match.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    try {
                        jTableTrend.setRowSelectionInterval(row + 1, row + 1);
                    } catch (Exception ex) {
                        // Don't care
                    }
                    updateButtonStates();
                }
            });
        }
    }

    private void onTableKeyReleased() {
        updateButtonStates();
    }

    private void onTableMouseClicked(java.awt.event.MouseEvent evt) {
        // A double click opens the edit dialog for the row under the selection. The button states
        // are updated after it closes.
        if (evt.getClickCount() == 2) {
            editTag();
        }
        updateButtonStates();
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonDelete;
    private javax.swing.JButton jButtonDown;
    private javax.swing.JButton jButtonEdit;
    private javax.swing.JButton jButtonUp;
    private javax.swing.JScrollPane jScrollPaneTrend;
    /**
     * Built in initComponents as an AlternateJXTable but typed here as a plain JTable.
     */
    private javax.swing.JTable jTableTrend;
    // End of variables declaration//GEN-END:variables

    @Override
    public void componentOpened() {
    }

    @Override
    public void componentClosed() {
    }

    /**
     * The only entry stored is a version key with the value 1.0.
     */
    void writeProperties(java.util.Properties p) {
        p.setProperty("version", "1.0");    //NOI18N 
    }

    void readProperties(java.util.Properties p) {
        String version = p.getProperty("version");    //NOI18N 
    }

    @Override
    public void componentActivated() {
        new Utility().hideAddedTopComponents();  
        // Button states are computed after activation finishes, when the table's selection is
        // settled.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                updateButtonStates();
            }
        });
        // Walks the project explorer tree by level. It expects projects at the root, a child named
        // AdvancedTrends under each project, and under that one element node per trend. The walk
        // stops at the first node whose element name equals trendName.
        if (project != null) {
            // chytit explorerManager z ProjectTopComponent
            TopComponent win = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (win != null) {
                // em belongs to the project window. mgr, set below, is this window's own manager,
                // exposed through the lookup built in the constructor.
                ExplorerManager em = ((ProjectTopComponent) win).getExplorerManager();
                Node root = em.getRootContext();
                Children ch2 = root.getChildren();
                // first project
                for (Node proj2 : ch2.getNodes()) {
                    // given project
                    if (((ProjectNode) proj2).project.getPathProj().equals(project.getPathProj())) {
                        // special node
                        for (Node spec2 : proj2.getChildren().getNodes()) {
                            // Trends node
                            if (spec2.getName().equals("AdvancedTrends")) {
                                // trend node + trend tabs
                                for (Node trend2 : spec2.getChildren().getNodes()) {
                                    // tab with same name
                                    if (((ElementNode) trend2).element.getName().equals(trendName)) {
                                        // Pre TrendTopConponent
                                        mgr.setRootContext(trend2);
                                        // Select this tab node
                                        Node[] nodes = new Node[1];
                                        // The same one-node array is given to both managers, so
                                        // the project tree and this window report the same
                                        // selection.
                                        nodes[0] = trend2;
                                        try {
                                            // A vetoed selection is ignored, and this window's
                                            // root is still set to the trend node.
                                            mgr.setSelectedNodes(nodes);
                                        } catch (PropertyVetoException ex) {
                                            // tu by sa to nemalo dosiet
                                        }
                                        // Pre ProjectTopComponent
                                        try {
                                            // Selecting the node in the project window's manager
                                            // highlights this trend in the project tree while the
                                            // window is active.
                                            em.setSelectedNodes(nodes);
                                        } catch (PropertyVetoException ex) {
                                            // tu by sa to nemalo dosiet
                                        }
                                        // Returning here ends the nested search once the matching
                                        // trend node is handled.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public ExplorerManager getExplorerManager() {
        return mgr;
    }

    //Language
    public String getLanguage() {
        return language;
    }

    /**
     * Turns the label shown in the editor back into a language code. A label equal to the bundle's
     * DEFAULT text (ignoring case) becomes an empty string. Otherwise, if it contains a space, the
     * second space-separated word is kept with its parentheses removed. For example, "Slovak (sk)"
     * becomes "sk". A label without a space is kept unchanged.
     */
    public void setLanguage(String language) {
        // POZOR! language je v editore lokalizovany a tak treba ziskat sem povodny!
        String lang = language;
        if (lang.equalsIgnoreCase(bundle.getString("DEFAULT"))) {
            lang = "";
        } else { // pokus o lokalizaciu
            if (lang.contains(" ")) {
                lang = lang.split(" ")[1].replace("(", "").replace(")", "");
            }
        }
        this.language = lang;
        // Refreshes every row after the language is stored. tmTag must already exist, so showTrend
        // has to run first.
        tmTag.fireTableDataChanged();
    }
}
