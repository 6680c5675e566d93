/*
 * Shows one project's users in an editable, sortable table inside a NetBeans window, with
 * undo/redo for cell edits and row deletions, header-drag column resizing, and save tracking. The
 * path constructor looks up the project and loads column widths from a JSON string in the project
 * settings. showUsers then installs the table model, sorter, header listeners and per-column
 * editors. Each change calls modify(), which puts one UsersSavable into the window's lookup and
 * bolds the title. SaveUsers writes the users, takes a snapshot of them and discards the savables.
 * canClose offers save, discard or cancel, and on discard restores the users from that snapshot.
 */
package org.renvimex.myscadaproject.user;

import com.google.gson.Gson;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.event.UndoableEditEvent;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.undo.AbstractUndoableEdit;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.AddRowTableSorter;
import org.renvimex.datamodule.table.AlternateJTable;
import org.renvimex.datamodule.table.IDXTable;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.renvimex.myscadaproject.ProjectTopComponent;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.dialogs.ColorTableCellRenderer;
import org.renvimex.myscadaproject.dialogs.IDTableCellRenderer;
import org.renvimex.myscadaproject.node.CategoryNode;
import org.renvimex.myscadaproject.node.ProjectNode;
import org.renvimex.ohen.ohenDialog;
import org.netbeans.spi.actions.AbstractSavable;
import org.openide.awt.UndoRedo;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;
import org.openide.util.lookup.ProxyLookup;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * PERSISTENCE_NEVER keeps the window out of the saved window layout, so each instance comes from
 * one of the constructors rather than being restored.
 */
@TopComponent.Description(
        preferredID = "UsersTopComponent",
        iconBase = "org/renvimex/myscadaproject/icon/users.png",
        persistenceType = TopComponent.PERSISTENCE_NEVER)
public final class UsersTopComponent extends TopComponent implements ExplorerManager.Provider {
    
    /**
     * Supplies the delete and unsaved-changes dialog texts, the group-toggle button captions and
     * the savable's display name.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/user/Bundle"); // NOI18N

    /**
     * On activation its root and selection are set to the project's Users node; the constructor
     * exposes it through the window lookup.
     */
    private final ExplorerManager mgr = new ExplorerManager();
    /**
     * Key passed to data.getProject to find the project; empty until a path is given.
     */
    private String path = "";
    private Project project = null;
    /**
     * Copy of the users taken at each save and used by canClose to undo unsaved edits; while it is
     * still null, choosing not to save leaves the live user list as it is.
     */
    private List<ProjectData.userOne> usersBeforeSave = null;
    
    /**
     * Collects both cell edits (addUndo) and row deletions (addUndoLine); getUndoRedo hands it to
     * the platform.
     */
    private final UndoRedo.Manager manager = new UndoRedo.Manager();
    /**
     * Backs the AbstractLookup half of the window lookup, so a UsersSavable added here becomes
     * visible to modify's lookup check and to save actions.
     */
    private final InstanceContent ic = new InstanceContent();
    
    /**
     * Holds the same savables that were added to ic; isModified and canClose count unsaved changes
     * by whether this list is empty.
     */
    private final ArrayList<UsersSavable> saveObjects = new ArrayList<>();
    /**
     * Device alias picked in CheckJDialog; it is passed back into the next dialog so the last
     * choice is preselected.
     */
    private String selDevAlias = "";
    private final Icon ICON = ImageUtilities.loadImageIcon("org/renvimex/myscadaproject/icon/users.png", true);
    public UsersTableModel tmUser = null;
    private MouseListener headerMouseListener = null;
    private MouseMotionListener headerMouseMotionListener = null;
    private int scrollBarPosition = 0;
    /**
     * Non-null only between a press near a resizable border and the matching release;
     * resizeHeaderColumn does nothing while it is null.
     */
    private Point headerMousePointPressed = null;
    /**
     * Index of the column whose right border was grabbed, as found by getResizeColumnAt.
     */
    private int headerMouseColumn = 0;
    /**
     * Each colWidth row is read as [current width, minimum, maximum] for one column, in that
     * order, by every sizing method here.
     */
    private ProjectData.usersTableWidthSetting setting;
    private final Cursor cursor = new Cursor(Cursor.E_RESIZE_CURSOR);
    private final Cursor cursorDefault = new Cursor(Cursor.DEFAULT_CURSOR);
    /**
     * Last cursor given to the header; the two shared Cursor instances make the reference
     * comparison in updateHeaderCursor enough.
     */
    private Cursor cursorOld = null;

    /**
     * Builds only the widgets and leaves project null, so showUsers(String) must run before
     * anything that reads the project.
     */
    public UsersTopComponent() {
        initComponents();
    }
    
    /**
     * Resolves the project, loads the stored column widths and wires the header listeners; the
     * table model itself is installed later by showUsers.
     */
    public UsersTopComponent(String path) {
        initComponents();
        this.path = path;
        project = data.getProject(path);
        if (project != null) {
            setToolTipText(project.getPathProj() + File.separator + "Users");
        }

        setName(NbBundle.getMessage(UsersTopComponent.class, "CTL_UsersTopComponent"));
        setToolTipText(NbBundle.getMessage(UsersTopComponent.class, "HINT_UsersTopComponent"));

        jTableUser.setGridColor(ProjectDataConstants.tableGridColor);
        jTableGroup.setGridColor(ProjectDataConstants.tableGridColor);
        
        jButtonCheck.setVisible(true);
        
        // The group pane starts hidden in every case; toggleGroupVisibility is the only shown code
        // that makes it visible again.
        if (!Editor.newGUI) {
            jScrollPaneGroup.setVisible(false);
        }
        jScrollPaneGroup.setVisible(false);
        
        try {
            // Defaults give the expected column count and the min/max limits.
            ProjectData.usersTableWidthSetting s = new ProjectData.usersTableWidthSetting();
            setting = new Gson().fromJson(project.getData().settings.usersTableWidth, ProjectData.usersTableWidthSetting.class);
            // A missing setting or one with a different number of columns is replaced by the
            // defaults as a whole. Otherwise the stored widths are kept and the limits are taken
            // from the defaults: stored [120,40,300] with default [80,50,200] becomes
            // [120,50,200].
            if (setting == null || setting.colWidth.length != s.colWidth.length) {
                setting = s;
            } else {
                // keep the stored widths, but take min/max limits from the defaults
                for (int i = 0; i < s.colWidth.length; i++) {
                    try {
                        setting.colWidth[i][1] = s.colWidth[i][1];
                        setting.colWidth[i][2] = s.colWidth[i][2];
                    } catch (Exception ex) {
                    }
                }
            }
        } catch (Exception ex) {
        }
        // Catches the case where an exception above left setting null, for example a null project
        // or malformed JSON, so later sizing code always has a setting.
        if (setting == null) {
            setting = new ProjectData.usersTableWidthSetting();
        }
        
        // invokeLater runs the width update after the current event-dispatch task rather than
        // during construction.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public final void run() {
                applyColumnWidths();
            }
        });
        
        // A press arms a border drag, and a release applies the final step and writes the widths
        // to the settings. The vertical scroll position is recorded at press time.
        headerMouseListener = new MouseListener() {
            @Override
            public final void mouseClicked(MouseEvent evt) {
            }
            
            @Override
            public final void mousePressed(MouseEvent evt) {
                scrollBarPosition = jScrollPaneUser.getVerticalScrollBar().getValue();
                startHeaderResize(evt.getPoint());
            }
            
            @Override
            public final void mouseReleased(MouseEvent evt) {
                resizeHeaderColumn(evt.getPoint(), true);
            }
            
            @Override
            public final void mouseEntered(MouseEvent evt) {
            }
            
            @Override
            public final void mouseExited(MouseEvent evt) {
            }

        };
        
        // Drags resize live without saving; plain moves only switch the resize cursor on and off.
        headerMouseMotionListener = new MouseMotionListener() {
            @Override
            public final void mouseDragged(MouseEvent evt) {
                resizeHeaderColumn(evt.getPoint(), false);
            }
            
            @Override
            public final void mouseMoved(MouseEvent evt) {
                updateHeaderCursor(evt.getPoint());
            }

        };
        
        // Merges the explorer lookup (node selection plus action map) with the content of ic, so
        // pending UsersSavable objects appear in this window's lookup.
        associateLookup(new ProxyLookup(ExplorerUtils.createLookup(mgr, getActionMap()), new AbstractLookup(ic)));
    }
    
    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }

    public Project getProject() {
        return this.project;
    }
    
    public String getPath() {
        return this.path;
    }
    
    /**
     * Rebinds the window to another project and rebuilds the table for it.
     */
    public void showUsers(String path) {
        this.path = path;
        project = data.getProject(path);
        if (project != null) {
            setToolTipText(project.getPathProj() + File.separator + "Users");
        }
        showUsers();
    }

    /**
     * set model for user table
     */
    public void showUsers() {
        // A new model is created on each call; it reads the users from the current project.
        tmUser = new UsersTableModel(project, this);
        jTableUser.setModel(tmUser);
        jTableUser.getTableHeader().setReorderingAllowed(false);
        jTableUser.setAutoCreateRowSorter(false);
        jTableUser.setGridColor(ProjectDataConstants.tableGridColor);
        jTableUser.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        
        // One flag per model column: the columns at indexes 2, 3, 7 and 8 cannot be sorted. The
        // loop indexes this array by column count, so the model may have at most 14 columns.
        boolean sortingAllow[] = {true, true, false, false, true, true, true, false, false, true, true, true, true, true};
        // With this sorter, view rows can differ from model rows, which is why deleteSelectedUser
        // converts indexes before touching the user list.
        AddRowTableSorter sorter = new AddRowTableSorter(jTableUser.getModel());
        for (int i = 0; i < jTableUser.getColumnCount(); i++) {
            sorter.setSortable(i, sortingAllow[i]);
        }
        jTableUser.setRowSorter(sorter);
        
        jTableUser.getTableHeader().addMouseListener(headerMouseListener);
        jTableUser.getTableHeader().addMouseMotionListener(headerMouseMotionListener);

        // Must follow setModel, because the column objects it configures come from the new model.
        setupColumns();
    }

    /*
     * re-apply the users table model
     */
    public void refreshUsers(int sortedSelectedRow) {
        // Reinstalls the current model and reapplies the stored widths; the row argument is not
        // read.
        jTableUser.setModel(tmUser);
        applyColumnWidths();
    }

    /**
     * set a language column
     *
     * @param row - row number
     * @param lang - language
     */
    public void setLanguage(int row, String lang) {
        // row is an index into the model's users list; a bad index or a missing model is silently
        // ignored.
        try {
            tmUser.users.get(row).language = lang;
        } catch (Exception ex) {
        }
    }

    /**
     * set editors and widths of columns
     */
    private void setupColumns() {
        // Editor for the access-level column offering the strings "0" to "9"; it is not focusable
        // and shows up to 20 entries, so all ten fit without scrolling.
        JComboBox accessCombo = new JComboBox();
        accessCombo.setFocusable(false);
        accessCombo.setMaximumRowCount(20);
        for (Integer i = 0; i < 10; i++) {
            accessCombo.addItem(i.toString());
        }

        Integer[][] colWidth = setting.colWidth;
        // Sizes exactly the first 12 columns, so both the model and setting.colWidth need at least
        // 12 entries.
        for (int i = 0; i < 12; i++) {
            TableColumn col = jTableUser.getColumnModel().getColumn(i);
            col.setWidth(colWidth[i][0]);
            col.setPreferredWidth(colWidth[i][0]);
            col.setMinWidth(colWidth[i][1]);
            col.setMaxWidth(colWidth[i][2]);
        }
        
        // Custom renderer for the ID column only; the other renderers come from the table's
        // defaults.
        TableColumn col = jTableUser.getColumnModel().getColumn(0);
        col.setCellRenderer(new IDTableCellRenderer());
        
        //password
        col = jTableUser.getColumnModel().getColumn(2);
        col.setCellEditor(new PasswordCellEditor(project));

        //rfid
        col = jTableUser.getColumnModel().getColumn(3);
        col.setCellEditor(new RFIDCellEditor(project));
        
        //language
        col = jTableUser.getColumnModel().getColumn(4);
        col.setCellEditor(new LanguageCellEditor(project, this));
        
        //access level 
        col = jTableUser.getColumnModel().getColumn(5);
        TableCellEditor tce = new DefaultCellEditor(accessCombo);
        col.setCellEditor(tce);
        
        //group
        col = jTableUser.getColumnModel().getColumn(6);
        col.setCellEditor(new GroupsCellEditor(project));
        
    }

    /**
     * Show Group table
     */
    public void showGroup() {
        // Runs only under the new GUI. It reloads the groups, installs a fresh model without a
        // sorter so rows stay in model order, and fixes columns 0, 2 and 3 at 50, 60 and 90
        // pixels.
        if (Editor.newGUI == true) {
            project.getData().readGroups();
            GroupsTableModel tmGroup = new GroupsTableModel(project);
            jTableGroup.setModel(tmGroup);
            jTableGroup.getTableHeader().setReorderingAllowed(false);
            jTableGroup.setRowSorter(null);
            jTableGroup.setAutoCreateRowSorter(false);
            jTableGroup.setGridColor(ProjectDataConstants.tableGridColor);
            jTableGroup.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
            
            //Color color
            TableColumn col = jTableGroup.getColumnModel().getColumn(0);
            col.setCellRenderer(new ColorTableCellRenderer());
            col.setMinWidth(50);
            col.setMaxWidth(50);
            
            col = jTableGroup.getColumnModel().getColumn(2);
            col.setMinWidth(60);
            col.setMaxWidth(60);
            
            col = jTableGroup.getColumnModel().getColumn(3);
            col.setMinWidth(90);
            col.setMaxWidth(90);
        }
    }
    
    private void deleteSelectedUser() {
        // View index of the selection; -1 when nothing is selected, in which case nothing happens.
        int row = jTableUser.getSelectedRow();
        if (row >= 0) {
            // Column 1 supplies the name shown in the confirmation; if it is null, the trimmed ID
            // from column 0 is shown instead, prefixed with the localized ID label.
            String name = (String) jTableUser.getValueAt(row, 1);
            if (name == null) {
                name = bundle.getString("ID") + ":" + ((String) jTableUser.getValueAt(row, 0)).trim();
            }
            if (new OptionPaneDialogs().ConfirmDialog(this, String.format(bundle.getString("DELETE-USER-S-ARE-YOU-SURE-YOU-WANT-TO-DELETE-IT"), name), bundle.getString("DELETE-USER"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("faq100")) == JOptionPane.YES_OPTION) {
                // The undo record and the ID-map removal both read the user before it is removed
                // from the list; after the removal, that model index points at the next user.
                addUndoLine(project.getData().users.get(jTableUser.convertRowIndexToModel(row)), row, true);
                project.getData().usersMapID.removeID(project.getData().users.get(jTableUser.convertRowIndexToModel(row)).name);
                project.getData().users.remove(jTableUser.convertRowIndexToModel(row));
                try {
                    // Tries to keep the selection on the same view row; a row that is out of range
                    // throws IllegalArgumentException, which is ignored.
                    jTableUser.setRowSelectionInterval(row, row);
                } catch (IllegalArgumentException ex) {
                }
                ((UsersTableModel) jTableUser.getModel()).fireTableDataChanged();
                // Marks the window as changed before the table is redrawn.
                modify();
                refreshUsers(row);
            }
        }
    }

    /**
     * clone all user
     */
    public void cloneUsers() {
        // Each user is rebuilt with the userOne(userOne) constructor, so the snapshot holds its
        // own objects rather than the live list's.
        usersBeforeSave = new ArrayList<>();
        for (ProjectData.userOne user : project.getData().users) {
            ProjectData.userOne u = new ProjectData.userOne(user);
            usersBeforeSave.add(u);
        }
    }

    /**
     * Class of jTableUser; it routes the inherited remove-rows action to deleteSelectedUser and
     * then updates the Users count in the project tree when that count is shown.
     */
    private class UsersXTable extends IDXTable {
        
        public UsersXTable(int visibleRowCount, Integer columnIndex, String keyName, Project project, String strName, String strDesc, String strPrefix) {
            super(visibleRowCount, columnIndex, keyName, project, strName, strDesc, strPrefix);
        }
        
        /**
         * delete selected rows
         */
        @Override
        protected void removeSelectedRows() {
            deleteSelectedUser();
            if (ProjectData.ShowProjectTreeCount) {
                new org.renvimex.myscadaproject.Utility().showElement(project, "Users");
            }
        }
    }

    // Detecting mouse down near a table column border
    private void startHeaderResize(Point point) {
        // A press away from any resizable border leaves the previous state, which is null after
        // the last release, so no drag starts.
        int col = getResizeColumnAt(point);
        if (col >= 0) {
            headerMouseColumn = col;
            headerMousePointPressed = point;
        }
    }

    // Resize the detected column if we've detected a column resize event
    private void resizeHeaderColumn(Point pointMove, boolean doResize) {
        if (headerMousePointPressed != null) {
            Integer colWidth[][] = setting.colWidth;
            int diff = pointMove.x - headerMousePointPressed.x;
            colWidth[headerMouseColumn][0] += diff;
            headerMousePointPressed = pointMove;
            if (colWidth[headerMouseColumn][0] < colWidth[headerMouseColumn][1]) {
                colWidth[headerMouseColumn][0] = colWidth[headerMouseColumn][1];
            } else if (colWidth[headerMouseColumn][0] > colWidth[headerMouseColumn][2]) {
                colWidth[headerMouseColumn][0] = colWidth[headerMouseColumn][2];
            }
            if (doResize) {
                project.getData().settings.usersTableWidth = new Gson().toJson(setting, ProjectData.usersTableWidthSetting.class);
                project.getData().writeSettings();
            }
            if (diff != 0) {
                applyColumnWidths();
                if (diff > 0) {
                    applyColumnWidths();
                }
            }
            // Clearing the anchor ends the drag, so the next press has to hit a border again.
            if (doResize) {
                headerMousePointPressed = null;
            }
        }
    }

    // Change the cursor accordingly for a column resize
    private void updateHeaderCursor(Point point) {
        // Shows the east-west resize cursor only near a border that getResizeColumnAt accepts;
        // setCursor is called only when the cursor actually changes.
        Cursor aCursor = cursorDefault;
        int aCol = getResizeColumnAt(point);
        if (aCol >= 0) {
            aCursor = cursor;
        }
        if (cursorOld == null || cursorOld != aCursor) {
            cursorOld = aCursor;
            jTableUser.getTableHeader().setCursor(aCursor);
        }
    }

    // Apply any defined columns widths to the table
    private void applyColumnWidths() {
        // Width is the sum of the stored widths and height is rows times row height. For example,
        // 12 columns of 80 and 25 rows of 16 give 960 by 400, so the scroll pane can reach the
        // whole table.
        Dimension preferredSize = new Dimension();
        
        Integer colWidth[][] = setting.colWidth;
        
        // Iterates over setting.colWidth rather than over the columns, so the table must have at
        // least as many columns as setting has rows.
        for (int i = 0; i < colWidth.length; i++) {
            TableColumn col = jTableUser.getColumnModel().getColumn(i);
            col.setWidth(colWidth[i][0]);
            col.setPreferredWidth(colWidth[i][0]);
            col.setMinWidth(colWidth[i][1]);
            col.setMaxWidth(colWidth[i][2]);

            preferredSize.width += colWidth[i][0];
        }
        preferredSize.height = jTableUser.getRowCount() * jTableUser.getRowHeight();
        jTableUser.setPreferredSize(preferredSize);
        jTableUser.setPreferredScrollableViewportSize(preferredSize);
    }

    // Search for a column border we're interested in near the event point
    private int getResizeColumnAt(Point point) {
        // Sums the column widths to find each right border, skipping the last column, and returns
        // the first column whose border lies within 10 pixels of x. With widths 50 and 120, the
        // borders are at 50 and 170, so x=165 gives 1 and x=45 gives 0. A column whose width,
        // minimum and maximum are equal counts as fixed and gives -1. Exceptions are logged, and
        // the result is -1.
        int returnCol = -1;
        try {
            Integer colWidth[][] = setting.colWidth;
            int x = 0;
            for (int i = 0; i < jTableUser.getColumnCount() - 1; i++) {
                x += jTableUser.getTableHeader().getColumnModel().getColumn(i).getWidth();
                if (point.x >= x - 10 /*TOUCH*/ && point.x <= x + 10) {
                    if (colWidth[i][0].intValue() == colWidth[i][1].intValue() && colWidth[i][0].intValue() == colWidth[i][2].intValue()) {
                        returnCol = -1;
                    } else {
                        returnCol = i;
                    }
                    break;
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        return returnCol;
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        jScrollPaneUser = new javax.swing.JScrollPane();
        // Created without a project and with 8 visible rows; the project-dependent parts come from
        // showUsers.
        jTableUser = new UsersXTable(8, -1, "", null, "", "", "");
        jScrollPaneGroup = new javax.swing.JScrollPane();
        jTableGroup = new AlternateJTable();
        jButtonCheck = new CustomButton("refresh16");
        jButtonHideAccessLevels = new CustomButton("up");
        jButtonAllColumns = new javax.swing.JButton();

        jScrollPaneUser.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(UsersTopComponent.class, "UsersTopComponent.jScrollPaneUser.border.title"))); // NOI18N
        jScrollPaneUser.setPreferredSize(new java.awt.Dimension(462, 350));

        jTableUser.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null},
                {null, null}
            },
            new String [] {
                "Name", "Access Group"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class
            };
            boolean[] canEdit = new boolean [] {
                false, false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jTableUser.setCellSelectionEnabled(true);
        jTableUser.setGridColor(new java.awt.Color(204, 204, 204));
        jTableUser.setHorizontalScrollEnabled(true);
        jTableUser.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
        jTableUser.setMinimumSize(new java.awt.Dimension(1000, 300));
        jTableUser.setPreferredScrollableViewportSize(new java.awt.Dimension(1000, 360));
        jTableUser.setPreferredSize(new java.awt.Dimension(1000, 300));
        jTableUser.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jTableUser.setShowGrid(false);
        jScrollPaneUser.setViewportView(jTableUser);

        jScrollPaneGroup.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(UsersTopComponent.class, "UsersTopComponent.jScrollPaneGroup.border.title"))); // NOI18N
        jScrollPaneGroup.setPreferredSize(new java.awt.Dimension(462, 241));

        jTableGroup.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null},
                {null, null}
            },
            new String [] {
                "Title 1", "Title 2"
            }
        ));
        jTableGroup.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
        jTableGroup.setMinimumSize(new java.awt.Dimension(45, 200));
        jTableGroup.setPreferredSize(new java.awt.Dimension(225, 200));
        jTableGroup.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPaneGroup.setViewportView(jTableGroup);

        jButtonCheck.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/refresh16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCheck, org.openide.util.NbBundle.getMessage(UsersTopComponent.class, "UsersTopComponent.jButtonCheck.text")); // NOI18N
        jButtonCheck.setFocusPainted(false);
        jButtonCheck.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCheckActionPerformed(evt);
            }
        });

        jButtonHideAccessLevels.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/up.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonHideAccessLevels, org.openide.util.NbBundle.getMessage(UsersTopComponent.class, "UsersTopComponent.jButtonHideAccessLevels.text")); // NOI18N
        jButtonHideAccessLevels.setFocusPainted(false);
        jButtonHideAccessLevels.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonHideAccessLevelsActionPerformed(evt);
            }
        });

        jButtonAllColumns.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/FitWidth.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonAllColumns, org.openide.util.NbBundle.getMessage(UsersTopComponent.class, "UsersTopComponent.jButtonAllColumns.text")); // NOI18N
        jButtonAllColumns.setToolTipText(org.openide.util.NbBundle.getMessage(UsersTopComponent.class, "UsersTopComponent.jButtonAllColumns.toolTipText")); // NOI18N
        jButtonAllColumns.setFocusPainted(false);
        jButtonAllColumns.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAllColumnsActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Both scroll panes stretch to the full width; in the button row, the two left buttons
        // stay together and the fit-width button is pushed to the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPaneUser, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonCheck)
                .addGap(18, 18, 18)
                .addComponent(jButtonHideAccessLevels)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButtonAllColumns, javax.swing.GroupLayout.PREFERRED_SIZE, 33, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .addComponent(jScrollPaneGroup, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Gives the refresh and group-toggle buttons equal widths; the matching vertical link
        // below gives all three buttons equal heights.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCheck, jButtonHideAccessLevels});

        // The user table takes the spare height (minimum 128), while the group pane stays at 251
        // pixels when visible.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jScrollPaneUser, javax.swing.GroupLayout.DEFAULT_SIZE, 128, Short.MAX_VALUE)
                .addGap(2, 2, 2)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonCheck, javax.swing.GroupLayout.PREFERRED_SIZE, 32, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonHideAccessLevels)
                    .addComponent(jButtonAllColumns))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPaneGroup, javax.swing.GroupLayout.PREFERRED_SIZE, 251, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonAllColumns, jButtonCheck, jButtonHideAccessLevels});

    }// </editor-fold>//GEN-END:initComponents

    private void jButtonCheckActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCheckActionPerformed
        checkUsersFromDevice();
    }//GEN-LAST:event_jButtonCheckActionPerformed

    private void jButtonHideAccessLevelsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonHideAccessLevelsActionPerformed
        toggleGroupVisibility();
    }//GEN-LAST:event_jButtonHideAccessLevelsActionPerformed

    private void jButtonAllColumnsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAllColumnsActionPerformed
        fitColumnsToWidth();
    }//GEN-LAST:event_jButtonAllColumnsActionPerformed
    
    private void checkUsersFromDevice() {
        // This path is used only when the debug flag allows loading users from a device; otherwise
        // a different modal dialog is shown.
        if (ProjectData.debugMode.IsLoadUsersFromDevice == true) {
            CheckJDialog dlg = new CheckJDialog(WindowManager.getDefault().getMainWindow(), true, project, this, null, selDevAlias, "");
            TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (tc != null) {
                dlg.setLocationRelativeTo(tc.getRootPane());
            }
            // The dialog is modal, so this call blocks until it closes, and the alias and set flag
            // can be read straight afterwards.
            dlg.setVisible(true);
            selDevAlias = dlg.selDevAlias;
            if (dlg.set == true) {
                // Reloads the model from the project's user list only when the dialog reports that
                // it changed the users.
                tmUser.setUsers(project.getData().users);
                tmUser.fireTableDataChanged();
                applyColumnWidths();
            }
        } else {
            ohenDialog ohenDialog = new ohenDialog(WindowManager.getDefault().getMainWindow(), true); //Modal dialog
            ohenDialog.setVisible(true);   //Display the form
        }
        
    }
    
    private void toggleGroupVisibility() {
        // Show/hide table with group permissions and change
        // the collapse/expand button accordingly
        final boolean visible = !jScrollPaneGroup.isVisible();
        jScrollPaneGroup.setVisible(visible);
        // Chooses caption text2 while the pane is visible and the default caption while it is
        // hidden; the icon switches between down and up the same way.
        jButtonHideAccessLevels.setText(bundle.getString(visible ? "UsersTopComponent.jButtonHideAccessLevels.text2" : "UsersTopComponent.jButtonHideAccessLevels.text"));
        javax.swing.Icon icon = null;
        try {
            // If loading the image throws, the icon stays null and the button shows no icon.
            icon = org.openide.util.ImageUtilities.image2Icon(org.openide.util.ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/" + (visible ? "down" : "up") + ".svg"));
        } catch (Exception ex) {
        }
        jButtonHideAccessLevels.setIcon(icon);
        // Needed because changing the pane's visibility alters the GroupLayout.
        revalidate();
    }
    
    private void fitColumnsToWidth() {
        // Shrinks each of the first 12 columns to its minimum and adds the widths; any space left,
        // less a 10-pixel margin, goes to column 1. Minimums totalling 700 in a 1000-pixel window
        // give column 1 an extra 290. The new widths are then applied and saved to the project
        // settings.
        int width = 0;
        Integer colWidth[][] = setting.colWidth;
        for (int i = 0; i < 12; i++) {
            TableColumn col = jTableUser.getColumnModel().getColumn(i);
            col.setWidth(colWidth[i][1]);
            colWidth[i][0] = colWidth[i][1];
            width += colWidth[i][0];
        }
        // give the remaining space to the second column
        if (width < getWidth() - 10) {
            colWidth[1][0] = colWidth[1][0] + (getWidth() - width - 10);
        }
        applyColumnWidths();
        project.getData().settings.usersTableWidth = new Gson().toJson(setting, ProjectData.usersTableWidthSetting.class);
        project.getData().writeSettings();
    }
    
    @Override
    public void componentOpened() {
    }
    
    @Override
    public void componentClosed() {
    }
    
    void writeProperties(java.util.Properties p) {
        // Writes only a version entry; no table state goes through these properties.
        p.setProperty("version", "1.0");
    }
    
    void readProperties(java.util.Properties p) {
        String version = p.getProperty("version");
    }
    
    @Override
    public void componentActivated() {
        // Finds this project's Users category node in the project tree and makes it both this
        // window's explorer root and the selection in that tree. Every root child is cast to
        // ProjectNode, and a matching Users child is cast to CategoryNode. Selection vetoes are
        // ignored, and the search stops at the first match.
        new Utility().hideAddedTopComponents();
        if (project != null) {
            TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (tc != null) {
                ProjectTopComponent projectTopComponent = (ProjectTopComponent) tc;
                ExplorerManager explorerManager = projectTopComponent.getExplorerManager();
                Node root = explorerManager.getRootContext();
                Children children = root.getChildren();
                Node[] nodes = children.getNodes();
                for (Node node : nodes) {
                    Project projFromNode = ((ProjectNode) node).project;
                    if (projFromNode.getPathProj().equals(project.getPathProj())) {
                        Children chNodes = node.getChildren();
                        Node[] c = chNodes.getNodes();
                        for (Node node1 : c) {
                            if (node1.getName().equals("Users")) {
                                if (((CategoryNode) node1).category.getProject().getType() == ProjectData.TypeProject) {
                                    mgr.setRootContext(node1);
                                    Node[] selectedNodes = new Node[1];
                                    selectedNodes[0] = node1;
                                    try {
                                        mgr.setSelectedNodes(selectedNodes);
                                    } catch (PropertyVetoException ex) {
                                    }
                                    try {
                                        explorerManager.setSelectedNodes(selectedNodes);
                                    } catch (PropertyVetoException ex) {
                                    }
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        
    }

    /**
     * Whether the table has unsaved changes
     *
     * @return true if modified
     */
    public Boolean isModified() {
        // True while any savable is pending, that is, from the first modify until a save, a
        // discard or a close.
        if (saveObjects.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Modification is table, need save
     */
    public void modify() {
        // Creates a savable only when none is in the lookup yet, so repeated edits still leave
        // exactly one.
        if (getLookup().lookup(UsersSavable.class) == null) {
            UsersSavable s = new UsersSavable();
            saveObjects.add(s);
            ic.add(s);
        }
        String name = getName();
        // The prefix check makes sure the bold HTML wrapper is added only once; SaveUsers strips
        // it again.
        if (!name.startsWith("<html>")) {
            name = "<html><b>" + name + "</b></html>";
            setName(name);
        }
    }

    /**
     * savable for the modified users table
     */
    private class UsersSavable extends AbstractSavable implements Icon {
        
        private UsersTopComponent component;
        
        UsersSavable() {
            super();
            component = UsersTopComponent.this;
            // Registering in the constructor makes the handle visible to save actions as soon as
            // modify creates it.
            register();
        }
        
        @Override
        protected String findDisplayName() {
            return component.bundle.getString("CTL_UsersTopComponent");
        }
        
        /**
         * delete from saveObjects after do not need save
         */
        public void discard() {
            // Withdraws the handle without saving; the caller then clears saveObjects.
            ic.remove(this);
            unregister();
        }
        
        @Override
        protected void handleSave() {
            // SaveUsers writes the users and discards every savable of this window, this one
            // included; the two lines below repeat the removal for this instance.
            component.SaveUsers();
            component.ic.remove(this);
            unregister();
        }
        
        @Override
        public boolean equals(Object other) {
            if (other instanceof UsersSavable) {
                final UsersSavable otherCasted = (UsersSavable) other;
                return component == otherCasted.component;
            } else {
                return false;
            }
        }
        
        @Override
        public int hashCode() {
            return component.hashCode();
        }
        
        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            component.ICON.paintIcon(c, g, x, y);
        }
        
        @Override
        public int getIconWidth() {
            return component.ICON.getIconWidth();
        }
        
        @Override
        public int getIconHeight() {
            return component.ICON.getIconHeight();
        }
        
    }
    
    /**
     * delete saveobjects - turn off save button
     */
    public void deleteSaveAllCookies() {
        // Discards each savable and then empties the list, which makes isModified false.
        for (int i = 0; i < saveObjects.size(); i++) {
            Object obj = saveObjects.get(i);
            if (obj != null) {
                UsersSavable save = (UsersSavable) obj;
                save.discard();
            }
        }
        saveObjects.clear();
    }

    /**
     * Save all changed user from users Table
     *  and dialog window users 
     */
    public void SaveUsers() {
        // The snapshot is taken before writing, so a later discard in canClose goes back to
        // exactly the saved state.
        cloneUsers();
        project.getData().writeUsers();
        String name = getName();
        if (name.startsWith("<html>")) {
            // The non-greedy tag pattern removes the markup that modify added:
            // "<html><b>Users</b></html>" becomes "Users".
            name = name.replaceAll("\\<.*?>", "");
            setName(name);
        }
        deleteSaveAllCookies();
    }

    /**
     * before  close if there is modify window - do Save dialog
     *
     * @return false if closing was cancelled
     */
    @Override
    public boolean canClose() {
        // Yes saves; No restores the users from the snapshot, if there is one, and refreshes the
        // category nodes; any other answer, including closing the dialog, returns false and keeps
        // the window open. In the Yes and No cases the savables are discarded and the window
        // closes.
        if (saveObjects.size() > 0) {
            String message = bundle.getString("unsavedchanges");
            String title = bundle.getString("youhaveunsavedchanges");
            int answer = new OptionPaneDialogs().ConfirmDialogYesNoCancel(this, title, message, JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, ResourcesManager.getIcon("InfoSave", false));
            switch (answer) {
                case JOptionPane.YES_OPTION:
                    //save, close
                    SaveUsers();
                    break;
                case JOptionPane.NO_OPTION:
                    if (usersBeforeSave != null) {
                        project.getData().users = new ArrayList<>();
                        for (ProjectData.userOne user : usersBeforeSave) {
                            ProjectData.userOne u = new ProjectData.userOne(user);
                            project.getData().users.add(u);
                        }
                        org.renvimex.myscadaproject.Utility u = new org.renvimex.myscadaproject.Utility();
                        u.showCategories(project);
                    }
                    break;
                default:
                    return false;
            }
        }
        deleteSaveAllCookies();
        return true;
    }

    
    public ExplorerManager getExplorerManager() {
        return mgr;
    }
    
    public UndoRedo getUndoRedo() {
        return manager;
    }
    
    /**
     * row and col are passed unchanged to the model's setValueAt on undo and redo, so they must be
     * model coordinates.
     */
    public void addUndo(Object oldValue, Object newValue, int row, int col) {
        MyAbstractUndoableEdit editObject = new MyAbstractUndoableEdit(oldValue, newValue, row, col);
        manager.undoableEditHappened(new UndoableEditEvent(this, editObject));
    }

    /**
     * Add a row and delete to undo-redo button
     *  
     * @param user
     * @param pos
     * @param delete 
     */
    public void addUndoLine(ProjectData.userOne user, int pos, boolean delete) {
        // pos is stored and used later as the list index for reinserting or removing the user.
        MyAbstractUndoableEditLine editObject = new MyAbstractUndoableEditLine(user, pos, delete);
        manager.undoableEditHappened(new UndoableEditEvent(this, editObject));
    }

    /**
     * Undo-redo for user Table
     */
    private class MyAbstractUndoableEdit extends AbstractUndoableEdit {
        
        Object oldValue;
        Object newValue;
        int row = 0;
        int col = 0;
        
        private MyAbstractUndoableEdit(Object oldValue, Object newValue, int row, int col) {
            this.oldValue = oldValue;
            this.newValue = newValue;
            this.row = row;
            this.col = col;
        }
        
        @Override
        public boolean canRedo() {
            return true;
        }
        
        @Override
        public boolean canUndo() {
            return true;
        }
        
        /**
         * Set old value
         */
        @Override
        public void undo() {
            UsersTableModel model = (UsersTableModel) jTableUser.getModel();
            // noUndo is set to TRUE only for the duration of the replayed write and reset to FALSE
            // afterwards.
            model.noUndo = Boolean.TRUE;
            model.setValueAt(oldValue, row, col);
            model.noUndo = Boolean.FALSE;
        }
        
        /**
         * Set new value
         */
        @Override
        public void redo() {
            UsersTableModel model = (UsersTableModel) jTableUser.getModel();
            model.noUndo = Boolean.TRUE;
            model.setValueAt(newValue, row, col);
            model.noUndo = Boolean.FALSE;
        }
        
    }

    /**
     * Undo-Redo for the line - delete from table
     */
    private class MyAbstractUndoableEditLine extends AbstractUndoableEdit {
        
        /**
         * position
         */
        private final int pos;

        /**
         * flag delete/add
         */
        private final boolean remove;

        /**
         * user to be added or removed
         */
        private final ProjectData.userOne user;

        /**
         * Initialization of users in delete/add 
         * @param user
         * @param pos
         * @param remove - flag remove/add
         */
        private MyAbstractUndoableEditLine(ProjectData.userOne user, int pos, boolean remove) {
            this.pos = pos;
            this.remove = remove;
            this.user = user;
        }
        
        @Override
        public boolean canRedo() {
            return true;
        }
        
        @Override
        public boolean canUndo() {
            return true;
        }
        
        @Override
        public void undo() {
            applyUserChange(remove);
        }
        
        @Override
        public void redo() {
            applyUserChange(!remove);
        }
        
        /**
         * Edits the live project list directly, then redraws the table, reapplies the widths and
         * marks the window as changed, so undoing a deletion also counts as an unsaved change.
         */
        private void applyUserChange(boolean insert) {
            if (insert) {
                project.getData().users.add(pos, user);
            } else {
                project.getData().users.remove(pos);
            }
            ((UsersTableModel) jTableUser.getModel()).fireTableDataChanged();
            applyColumnWidths();
            modify();
        }
    }
    
    private javax.swing.JButton jButtonAllColumns;
    private javax.swing.JButton jButtonCheck;
    private javax.swing.JButton jButtonHideAccessLevels;
    private javax.swing.JScrollPane jScrollPaneGroup;
    private javax.swing.JScrollPane jScrollPaneUser;
    private javax.swing.JTable jTableGroup;
    /**
     * Holds the UsersXTable created in initComponents; the assignment means IDXTable is a JXTable,
     * which provides setHorizontalScrollEnabled.
     */
    private org.jdesktop.swingx.JXTable jTableUser;
    
}
