/*
 * Shows a project's users in a read-only table and, when Editor.newGUI is set, its access groups
 * in an editable table, writing every change back through the project's data object. showUsers
 * must run first: it stores the path and project that showGroup, the buttons, the double-click
 * handler and componentActivated all use. Add, edit and delete open AddUserDialog or a
 * confirmation dialog, then write the users, reload the project and rebuild the table. No row
 * sorter is installed, so table row i stands for users.get(i). Group edits are copied into the
 * group array, written, and the group table rebuilt.
 */
package org.renvimex.myscadaproject.user;

import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.IDXTable;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.myscadaproject.ProjectTopComponent;
import org.renvimex.myscadaproject.dialogs.AddUserDialog;
import org.renvimex.myscadaproject.dialogs.ColorTableCellRenderer;
import org.renvimex.myscadaproject.node.CategoryNode;
import org.renvimex.myscadaproject.node.ProjectNode;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Top component which displays the project's users and access groups.
 */
final
@TopComponent.Description(
        preferredID = "UsersTopComponent",
        iconBase = "org/renvimex/myscadaproject/icon/users.png",
        persistenceType = TopComponent.PERSISTENCE_NEVER)
public class UsersTopComponent extends TopComponent implements ExplorerManager.Provider {

    /**
     * Also backs the lookup built in the constructor, so whatever node componentActivated selects
     * here shows up in this component's lookup.
     */
    private final ExplorerManager mgr = new ExplorerManager();
    private String path = "";
    /**
     * Stays null until showUsers runs; reloadProject and componentActivated check for that, the
     * other handlers do not.
     */
    private Project project = null;

    /**
     * Order matters: initComponents must create the tables and scroll panes before their grid
     * colour and visibility are set.
     */
    public UsersTopComponent() {
        initComponents();
        jTableUser.setGridColor(ProjectDataConstants.tableGridColor);
        jTableGroup.setGridColor(ProjectDataConstants.tableGridColor);
        // Without the new GUI the group panel is hidden, and showGroup builds nothing either, so
        // no group data is read or written.
        if (!Editor.newGUI) {
            jScrollPaneGroup.setVisible(false);
        }

        associateLookup(ExplorerUtils.createLookup(mgr, getActionMap()));
    }

    /**
     * Get help context.
     *
     * @return the help context
     */
    @Override
    public
    HelpCtx getHelpCtx() {
        return new HelpCtx("org.renvimex.manual.about");
    }

    public
    String getPath() {
        return path;
    }

    /**
     * Rebuilds the user table from scratch on every call, so add, edit and delete all end by
     * calling it again with the stored path.
     */
    public void showUsers(String path) {
        this.path = path;
        // Remembers the project for the later handlers, then rereads its user list before the
        // array is sized from it.
        project = data.getProject(path);
        project.getData().readUsers();
        String[] colName = new String[]{
                java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/user/Bundle").getString("ID"),
                java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/user/Bundle").getString("NAME"),
                java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/user/Bundle").getString("ACCESS-GROUP"),
                java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/user/Bundle").getString("E-MAIL"),
                java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/user/Bundle").getString("TEL."),
                java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/user/Bundle").getString("SETSYSTEM"),
                java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/user/Bundle").getString("SETNETWORK"),
                java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/user/Bundle").getString("SMS-CONTROL")
        };
        // One row per user and eight columns, in the same order as colName and the types array
        // below.
        Object[][] data = new Object[project.getData().users.users.size()][8];
        int i = 0;
        for (ProjectData.userOne userone : project.getData().users.users) {
            // ID (blank for users without a name)
            if (userone.name.trim().isEmpty()) {
                data[i][0] = " ";
            } else {
                data[i][0] = userone.id + " ";
            }
            data[i][1] = userone.name;
            // Level
            if (userone.level.matches("^[0-9]{1}$")) {
                data[i][2] = userone.level;
            } else {
                data[i][2] = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/user/Bundle").getString("EVERYONE");
            }
            // Mail
            data[i][3] = userone.mail;
            // Tel.
            data[i][4] = userone.tel;
            // SetSystem
            data[i][5] = userone.setSystem.equalsIgnoreCase("YES");
            // SetNetwork
            data[i][6] = userone.setNetwork.equalsIgnoreCase("YES");
            // SMS Control
            data[i][7] = userone.smsControl.equalsIgnoreCase("YES");
            i++;
        }
        // An anonymous model so that the column classes can be supplied. Boolean.class makes the
        // JTable draw the last three columns as check boxes.
        DefaultTableModel model = new DefaultTableModel(data, colName) {
            //Types of the columns
            Class[] types = new Class[]{
                    java.lang.String.class,
                    java.lang.String.class,
                    java.lang.String.class,
                    java.lang.String.class,
                    java.lang.String.class,
                    java.lang.Boolean.class,
                    java.lang.Boolean.class,
                    java.lang.Boolean.class,
            };

            //Disables the ability to edit cells
            public boolean isCellEditable(int row, int column) {
                // Changes to users are made only through AddUserDialog, never inside the table.
                return false;
            }

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            @Override
            public String getColumnName(int column) {
                // Returns the localized headers captured from the enclosing method instead of the
                // identifiers the superclass stores.
                return colName[column];
            }
        };
        jTableUser.setModel(model);
        jTableUser.getTableHeader().setReorderingAllowed(false);
        // With no sorter, view row and model row are the same. Edit, delete and the double-click
        // handler pass the selected view row straight to users.get or users.remove.
        jTableUser.setRowSorter(null);
        jTableUser.setAutoCreateRowSorter(false);
        TableColumn tableColumn;
        // The ID column keeps the shared colour renderer and stays narrow. The group column is
        // pinned to exactly 100 pixels.
        tableColumn = jTableUser.getColumnModel().getColumn(0);
        tableColumn.setCellRenderer(new ColorTableCellRenderer());
        tableColumn.setMaxWidth(60);

        tableColumn = jTableUser.getColumnModel().getColumn(2);
        tableColumn.setMinWidth(100);
        tableColumn.setMaxWidth(100);
        tableColumn.setWidth(100);
    }

    /**
     * Relies on project having been set by showUsers; until then this would fail on
     * project.getData().
     */
    public void showGroup() {
        if (Editor.newGUI) {
            project.getData().readGroups();
            String[] colName = new String[]{
                    java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/user/Bundle").getString("GROUP"),
                    java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/user/Bundle").getString("NAME"),
                    java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/user/Bundle").getString("REPORTING"),
                    java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/user/Bundle").getString("SEVERITY-UP-TO"),
            };
            // The table always has ten rows. groups.data fills them in order, with the loop index
            // as the group number, so the first group becomes "0", the second "1", and so on.
            Object[][] data = new Object[10][4];
            Integer i = 0;
            for (ProjectData.groupOne groupone : project.getData().groups.data) {
                data[i][0] = i.toString();
                data[i][1] = groupone.name;
                data[i][2] = groupone.reporting.equalsIgnoreCase("YES");
                data[i][3] = groupone.reportingMaxSeverity;
                i++;
            }
            // Unlike the user model, every column except the group number can be edited in place.
            DefaultTableModel model = new DefaultTableModel(data, colName) {
                //Types of the columns
                Class[] types = new Class[]{
                        java.lang.String.class,
                        java.lang.String.class,
                        java.lang.Boolean.class,
                        java.lang.String.class,
                };

                //Only the group number column is read-only
                public boolean isCellEditable(int row, int column) {
                    if (column > 0) {
                        return true;
                    }
                    return false;
                }

                public Class getColumnClass(int columnIndex) {
                    return types[columnIndex];
                }

                @Override
                public String getColumnName(int column) {
                    return colName[column];
                }
            };
            jTableGroup.setModel(model);

            jTableGroup.getTableHeader().setReorderingAllowed(false);
            // The listener belongs to this particular model. Because showGroup installs a new
            // model each time, a fresh listener comes with it.
            jTableGroup.getModel().addTableModelListener(new TableModelListener() {
                public void tableChanged(TableModelEvent e) {
                    int column = e.getColumn();
                    // Only the severity column is cleaned up: an edit such as "5a" is rewritten as
                    // "5", and "abc" becomes "".
                    if (column == 3) { //severity column
                        int firstRow = e.getFirstRow(); //start row
                        int lastRow = e.getLastRow(); //End row
                        // Guards against events whose row range lies outside the table, for
                        // example a header or structure change that reports -1 or
                        // Integer.MAX_VALUE.
                        if ((firstRow >= 0 && firstRow < jTableGroup.getRowCount())
                                && (lastRow >= 0 && lastRow < jTableGroup.getRowCount()) && firstRow <= lastRow) {
                            for (int i = firstRow; i <= lastRow; i++) { //loop row
                                String value = (String) jTableGroup.getValueAt(i, column); // get before value
                                String digits = value.replaceAll("[^0-9]", ""); // replace to number only
                                if (!value.equals(digits)) {
                                    // This setValueAt fires tableChanged again on the same model,
                                    // this time with the cleaned digits in place.
                                    jTableGroup.setValueAt(digits, i, column); //set correct
                                }
                            }//for row
                        }
                    }
                    // Copies all ten rows back into groups.data by index. Any failure on a row,
                    // such as a cast or index error, is swallowed so that the other rows are still
                    // copied.
                    if (Editor.newGUI) {
                        for (int i = 0; i < 10; i++) {
                            try {
                                ProjectData.groupOne groupone = project.getData().groups.data[i];
                                groupone.name = (String) jTableGroup.getValueAt(i, 1);
                                groupone.reporting = ((Boolean) jTableGroup.getValueAt(i, 2)) ? "YES" : "NO";
                                groupone.reportingMaxSeverity = (String) jTableGroup.getValueAt(i, 3);
                            } catch (Exception ex) {
                            }
                            project.getData().writeGroups();
                        }
                    }
                    // Rebuilds the table from the group data that was just copied and written,
                    // which also replaces this model and its listener.
                    showGroup();
                }
            });
            TableColumn tableColumn;
            tableColumn = jTableGroup.getColumnModel().getColumn(0);
            tableColumn.setCellRenderer(new ColorTableCellRenderer());
            tableColumn.setMaxWidth(60);

            // Width limits: the reporting check box column gets 60–80 pixels and the severity
            // column 90–160.
            tableColumn = jTableGroup.getColumnModel().getColumn(2);
            tableColumn.setMinWidth(60);
            tableColumn.setMaxWidth(80);
            tableColumn = jTableGroup.getColumnModel().getColumn(3);
            tableColumn.setMinWidth(90);
            tableColumn.setMaxWidth(160);
        }
    }

    /**
     * Rereads the whole project through the data object so that other project data reflects the
     * file just written.
     */
    private void reloadProject() {
        if (project != null) {
            project.getData().readProject(null);
        }
    }

    /**
     * Add is always possible. Delete needs a selected row, and when ProjectData.AdminFirstUser is
     * set, row 0 is protected. With AdminFirstUser true, selecting row 0 disables Delete and
     * selecting row 2 enables it. Edit needs only a selection.
     */
    private void updateButtonState() {
        int selectedRow = jTableUser.getSelectedRow();
        jButtonAdd.setEnabled(true);
        jButtonDelete.setEnabled((!ProjectData.AdminFirstUser && selectedRow >= 0) || selectedRow > 0);
        jButtonEdit.setEnabled(selectedRow >= 0);
    }

    private void deleteSelectedUser() {
        int selectedRow = jTableUser.getSelectedRow();
        // The same first-user protection as updateButtonState. This check matters because the
        // Delete key path through UsersXTable.removeSelectedRows reaches this method without going
        // through the button state.
        int minSelectedRow = ProjectData.AdminFirstUser ? 1 : 0;
        if (selectedRow >= minSelectedRow) {
            String name = (String) jTableUser.getValueAt(selectedRow, 1);
            // The name cell comes straight from the user record. If it is null, the prompt names
            // the user by the localized ID label plus the trimmed ID cell instead.
            if (name == null) {
                name = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/user/Bundle").getString("ID")
                        + ":" + ((String) jTableUser.getValueAt(selectedRow, 0)).trim();
            }
            if (JOptionPane.showConfirmDialog(this,
                    String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/user/Bundle")
                            .getString("DELETE-USER-S-ARE-YOU-SURE-YOU-WANT-TO-DELETE-IT"), name),
                    java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/user/Bundle")
                            .getString("DELETE-USER"),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.INFORMATION_MESSAGE,
                    new javax.swing.ImageIcon(getClass()
                            .getResource("/org/renvimex/myscadaproject/icon/faq100.png"))) == JOptionPane.YES_OPTION) {
                // The selected row index is used directly as the list index; this only works
                // because showUsers installs no sorter.
                ProjectData.userOne userone = project.getData().users.users.get(selectedRow);
                // map id
                if (userone != null) {
                    // The name's ID mapping is dropped before the user itself is removed, so no
                    // mapping is left for a deleted user.
                    project.getData().users.mapID.removeID(userone.name);
                }
                project.getData().users.users.remove(selectedRow);
                project.getData().writeUsers();
                reloadProject();
                showUsers(path);
                try {
                    // Reselects the same index, which now holds the next user. If the last row was
                    // deleted, the index is out of range and the IllegalArgumentException is
                    // ignored, leaving nothing selected.
                    jTableUser.setRowSelectionInterval(selectedRow, selectedRow);
                } catch (IllegalArgumentException ex) {
                }
            }
            // Only runs when a deletable row was selected; otherwise the method returns without
            // doing anything.
            updateButtonState();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {//GEN-BEGIN:initComponents
        jScrollPaneUser = new javax.swing.JScrollPane();
        // Created with this.new because UsersXTable is an inner class that reads jTableUser,
        // project and path from this instance.
        jTableUser = this.new UsersXTable(8, -1, "", null, "", "", "");
        jButtonAdd = new javax.swing.JButton();
        jButtonDelete = new javax.swing.JButton();
        jButtonEdit = new javax.swing.JButton();
        jScrollPaneGroup = new javax.swing.JScrollPane();
        jTableGroup = new javax.swing.JTable();

        jScrollPaneUser.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(UsersTopComponent.class, "UsersTopComponent.jScrollPaneUser.border.title"))); // NOI18N

        // Placeholder model that showUsers replaces; the same is true of the group model that
        // showGroup replaces.
        jTableUser.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                        {null, null, null, null},
                        {null, null, null, null},
                        {null, null, null, null},
                        {null, null, null, null}
                },
                new String[]{
                        "Name", "Access Group", "E-mail", "Tel."
                }
        ) {
            Class[] types = new Class[]{
                    java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class
            };
            boolean[] canEdit = new boolean[]{
                    false, false, false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit[columnIndex];
            }
        });
        jTableUser.setMaximumSize(new java.awt.Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        jTableUser.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Selection moved with the keyboard does not reach the buttons on its own, so each key
        // release recomputes their enabled state.
        jTableUser.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                jTableUserKeyReleased(evt);
            }
        });
        jScrollPaneUser.setViewportView(jTableUser);

        jButtonAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/Add-icon.png"))); // NOI18N
        jButtonAdd.setToolTipText(org.openide.util.NbBundle.getMessage(UsersTopComponent.class, "UsersTopComponent.jButtonAdd.toolTipText")); // NOI18N
        jButtonAdd.setLabel(org.openide.util.NbBundle.getMessage(UsersTopComponent.class, "UsersTopComponent.jButtonAdd.label")); // NOI18N
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddActionPerformed(evt);
            }
        });

        jButtonDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/cls.png"))); // NOI18N
        jButtonDelete.setToolTipText(org.openide.util.NbBundle.getMessage(UsersTopComponent.class, "UsersTopComponent.jButtonDelete.toolTipText")); // NOI18N
        jButtonDelete.setLabel(org.openide.util.NbBundle.getMessage(UsersTopComponent.class, "UsersTopComponent.jButtonDelete.label")); // NOI18N
        jButtonDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeleteActionPerformed(evt);
            }
        });

        jButtonEdit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/edit.png"))); // NOI18N
        jButtonEdit.setToolTipText(org.openide.util.NbBundle.getMessage(UsersTopComponent.class, "UsersTopComponent.jButtonEdit.toolTipText")); // NOI18N
        jButtonEdit.setLabel(org.openide.util.NbBundle.getMessage(UsersTopComponent.class, "UsersTopComponent.jButtonEdit.label")); // NOI18N
        jButtonEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonEditActionPerformed(evt);
            }
        });

        jScrollPaneGroup.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(UsersTopComponent.class, "UsersTopComponent.jScrollPaneGroup.border.title"))); // NOI18N

        jTableGroup.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                        {null, null, null},
                        {null, null, null},
                        {null, null, null},
                        {null, null, null},
                        {null, null, null},
                        {null, null, null},
                        {null, null, null},
                        {null, null, null},
                        {null, null, null},
                        {null, null, null}
                },
                new String[]{
                        "Title 1", "Title 2", "Title 3"
                }
        ));
        // The group table's height is capped, and the layout below gives its scroll pane a fixed
        // 215 pixels while the user pane takes the remaining height.
        jTableGroup.setMaximumSize(new java.awt.Dimension(2147483647, 180));
        jTableGroup.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPaneGroup.setViewportView(jTableGroup);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(jButtonAdd)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jButtonDelete)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jButtonEdit))
                        .addComponent(jScrollPaneGroup, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                        .addComponent(jScrollPaneUser, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
        );
        // Linking the three buttons gives them the same width, and the vertical link below gives
        // them the same height.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{jButtonAdd, jButtonDelete, jButtonEdit});

        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(jScrollPaneUser, javax.swing.GroupLayout.DEFAULT_SIZE, 133, Short.MAX_VALUE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jButtonAdd)
                                        .addComponent(jButtonDelete)
                                        .addComponent(jButtonEdit))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jScrollPaneGroup, javax.swing.GroupLayout.PREFERRED_SIZE, 215, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{jButtonAdd, jButtonDelete, jButtonEdit});

        setName(org.openide.util.NbBundle.getMessage(UsersTopComponent.class, "CTL_UsersTopComponent")); // NOI18N
        setToolTipText(org.openide.util.NbBundle.getMessage(UsersTopComponent.class, "HINT_UsersTopComponent")); // NOI18N
    }//GEN-END:initComponents

    /**
     * Handles the Edit button; the body is the same as the double-click handler in UsersXTable.
     */
    private void jButtonEditActionPerformed(java.awt.event.ActionEvent evt) {
        // Edit
        int selectedRow = jTableUser.getSelectedRow();
        if (selectedRow >= 0) {
            String name = "";
            try {
                // The name is read before the dialog opens, so a rename can be detected
                // afterwards. If the lookup fails, the name stays "".
                name = project.getData().users.users.get(selectedRow).name;
            } catch (Exception ex) {
            }
            AddUserDialog dia = new AddUserDialog(WindowManager.getDefault().getMainWindow(), true,
                    selectedRow, project.getData().users);
            //Set the location
            TopComponent win = (TopComponent) WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (win != null) {
                dia.setLocationRelativeTo(win.getRootPane());
            }
            dia.setVisible(true);
            // Reads dia.isEdit right after setVisible, so it depends on the dialog having closed
            // by then.
            if (dia.isEdit) {
                String name2 = "";
                try {
                    name2 = project.getData().users.users.get(selectedRow).name;
                } catch (Exception ex) {
                }
                // map id
                if (!name.isEmpty() && !name.equals(name2)) {
                    project.getData().users.mapID.removeID(name);
                }
                project.getData().writeUsers();
                reloadProject();
                showUsers(path);
                try {
                    jTableUser.setRowSelectionInterval(selectedRow, selectedRow);
                } catch (IllegalArgumentException ex) {
                }
            }
        }

    }

    private void jButtonDeleteActionPerformed(java.awt.event.ActionEvent evt) {
        deleteSelectedUser();
    }

    /**
     * A -1 index tells AddUserDialog to create a new user rather than edit an existing one in the
     * shared users collection.
     */
    private void jButtonAddActionPerformed(java.awt.event.ActionEvent evt) {
        // Add
        AddUserDialog dia = new AddUserDialog(WindowManager.getDefault().getMainWindow(), true,
                -1, project.getData().users);
        //Set the location
        TopComponent win = (TopComponent) WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (win != null) {
            dia.setLocationRelativeTo(win.getRootPane());
        }
        dia.setVisible(true);
        if (dia.isAdd) {
            project.getData().writeUsers();
            reloadProject();
            showUsers(path);
            try {
                // Selects the last row. With an empty table the index is -1, and the
                // IllegalArgumentException is ignored.
                jTableUser.setRowSelectionInterval(jTableUser.getRowCount() - 1, jTableUser.getRowCount() - 1);
            } catch (IllegalArgumentException ex) {
            }
        }
    }

    private void jTableUserKeyReleased(java.awt.event.KeyEvent evt) {
        updateButtonState();
    }


    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonDelete;
    private javax.swing.JButton jButtonEdit;
    private javax.swing.JScrollPane jScrollPaneGroup;
    private javax.swing.JScrollPane jScrollPaneUser;
    private javax.swing.JTable jTableGroup;
    private javax.swing.JTable jTableUser;
    // End of variables declaration//GEN-END:variables

    /**
     * {@inheritDoc}
     */
    @Override
    public void componentOpened() {
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void componentClosed() {
    }

    /**
     * Only a version key is stored; readProperties reads the same key.
     */
    void writeProperties(java.util.Properties p) {
        p.setProperty("version", "1.0");

    }

    void readProperties(java.util.Properties p) {
        p.getProperty("version");
    }

    /**
     * Links this window to the project tree: it finds the open project whose path matches, then
     * that project's "Users" category node with project type 0.
     */
    @Override
    public void componentActivated() {
        if (project != null) {
            TopComponent win = (TopComponent) WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (win != null) {
                Node[] nodes;
                ExplorerManager projectMgr = ((ProjectTopComponent) win).getExplorerManager();
                Node rootNode = projectMgr.getRootContext();
                nodes = (rootNode.getChildren()).getNodes();
                for (Node node : nodes) {
                    // Every child of the tree root is treated as a ProjectNode. Projects are
                    // matched by path, not by object identity.
                    ProjectNode projectNode = (ProjectNode) node;
                    Project prj = projectNode.project;
                    if (prj.getPathProj().equals(project.getPathProj())) {
                        Node[] nodes2;
                        nodes2 = (node.getChildren()).getNodes();
                        for (Node node2 : nodes2) {
                            if (node2.getName().equals("Users")
                                    && ((CategoryNode) node2).category.getProject().getType() == 0) {
                                // The matched node becomes both the root and the selection here
                                // and is also selected in the project tree. Vetoed selections are
                                // ignored.
                                mgr.setRootContext(node2);
                                Node[] selectedNodes = new Node[1];
                                selectedNodes[0] = node2;
                                try {
                                    mgr.setSelectedNodes(selectedNodes);
                                } catch (PropertyVetoException ex) {
                                }
                                try {
                                    projectMgr.setSelectedNodes(selectedNodes);
                                } catch (PropertyVetoException ex) {
                                }
                                // This early return skips the deferred button update below, which
                                // only runs when no matching node is found or no project is
                                // loaded.
                                return;
                            }
                        }
                    }
                }// for main node prj
            }
        }// if project != null
        // Deferred until the current event has been handled, so the button state is computed from
        // the table's selection after activation.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                updateButtonState();
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    public ExplorerManager getExplorerManager() {
        return mgr;

    }

    /**
     * The user table type, giving IDXTable's click and row-removal hooks the handling used by this
     * component.
     */
    class UsersXTable extends IDXTable {

        public UsersXTable(int colsNum, Integer colWidths, String projName, Project prj,
                           String catName, String dirName, String tagsMD5) {
            super(colsNum, colWidths, projName, prj, catName, dirName, tagsMD5);
        }

        /**
         * Any left click updates the buttons. A double click also opens the edit dialog for the
         * row selected in jTableUser, not for the row argument. Apart from that it is the same as
         * jButtonEditActionPerformed.
         */
        protected void tableMouseClicked(MouseEvent e, int row) {
            if (e.getButton() == MouseEvent.BUTTON1) {
                if (e.getClickCount() == 2) {
                    // Edit
                    int selectedRow = jTableUser.getSelectedRow();
                    if (selectedRow >= 0) {
                        String name = "";
                        try {
                            name = project.getData().users.users.get(selectedRow).name;
                        } catch (Exception ex) {
                        }
                        AddUserDialog dia = new AddUserDialog(WindowManager.getDefault().getMainWindow(), true,
                                selectedRow, project.getData().users);
                        //Set the location
                        TopComponent win = (TopComponent) WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                        if (win != null) {
                            dia.setLocationRelativeTo(win.getRootPane());
                        }
                        dia.setVisible(true);
                        if (dia.isEdit) {
                            String name2 = "";
                            try {
                                name2 = project.getData().users.users.get(selectedRow).name;
                            } catch (Exception ex) {
                            }
                            // map id
                            if (!name.isEmpty() && !name.equals(name2)) {
                                project.getData().users.mapID.removeID(name);
                            }
                            project.getData().writeUsers();
                            reloadProject();
                            showUsers(path);
                            try {
                                jTableUser.setRowSelectionInterval(selectedRow, selectedRow);
                            } catch (IllegalArgumentException ex) {
                            }
                        }
                    }
                }
                updateButtonState();
            }
        }

        /**
         * Sends IDXTable's row removal through deleteSelectedUser, so it gets the same
         * confirmation, the same first-user protection and the same write and reload steps.
         */
        @Override
        protected void removeSelectedRows() {
            deleteSelectedUser();
        }

    }//IDXTable
}
