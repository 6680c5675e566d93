/*
 * Dialog for creating or editing one database connection of a project. The constructor builds the
 * Swing layout and two SQL editors, one for read queries and one for write queries. It then takes
 * either the existing connection at index sel or a new empty one and hands it to loadConnection,
 * which mounts the editor panel for the given database type. Changing the type on a panel fires an
 * event that rebuilds the panel from the data entered so far. Add and OK go through
 * saveConnection, which merges panel fields, query text and the write flag, validates them, stores
 * them in the project, writes the connection list and removes .dsn files that no connection
 * references.
 */
package org.renvimex.myscadaproject.connection;

import java.io.File;
import java.io.FileFilter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

import org.apache.commons.io.FileUtils;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.fife.ui.rsyntaxtextarea.SyntaxConstants;
import org.fife.ui.rsyntaxtextarea.Theme;
import org.fife.ui.rtextarea.RTextScrollPane;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.objects.DividerJSplitPane;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.dialogs.panels.CheckData;
import org.openide.util.NbBundle;

/**
 * Modality comes from the caller; after dispose the caller can read isAdd or isEdit to learn
 * whether a connection was added or edited.
 */
public class AddConnectionDBJDialog extends javax.swing.JDialog {

    /**
     * While true, setDefault does nothing, so the stored queries and fields of an edited
     * connection survive the first loadConnection. The constructor clears it only after that first
     * load (earlier when adding).
     */
    private boolean block = true;

    /**
     * Index into project.getData().getSpojeNonHide(); any negative value means a new connection is
     * being added. For example, sel = 2 edits the third visible connection.
     */
    private final int sel;
    private final Project project;

    /**
     * The type-specific editor now shown in jPanelEdit. readPanelData, loadConnection and
     * setDefault dispatch on its exact runtime class, so a subclass of a listed panel would match
     * none of the branches.
     */
    private org.renvimex.myscadaproject.connection.panels.events.PanelDBClass panel;
    /**
     * Shared single listener instance, so it can be removed from the old panel by identity before
     * a new panel is attached.
     */
    private org.renvimex.myscadaproject.connection.panels.events.PanelDBEventListener panelListener = null;

    /**
     * Created in the constructor after pack(); loadConnection and readPanelData use them without
     * null checks, so neither may run before the constructor reaches those lines.
     */
    private RSyntaxTextArea textAreaRead = null;
    private RSyntaxTextArea textAreaWrite = null;

    /**
     * Creates Add Connection DB
     */
    public AddConnectionDBJDialog(final java.awt.Frame parent, final boolean modal, final int sel, final Project project, ProjectData.TypeDB type) {
        // Everything up to pack() only builds the widgets; the connection data is applied later in
        // this constructor.
        super(parent, modal);

        //<editor-fold defaultstate="collapsed" desc="Init components">        
        jButtonAdd = new CustomButton().Add();
        // The Add and OK buttons both exist, but only one is made visible further down, depending
        // on sel.
        jButtonEdit = new CustomButton().OK();
        jButtonCancel = new CustomButton().Cancel();
        jSplitPaneMain = new DividerJSplitPane();
        jPanelEdit = new JPanel();
        jTabbedPaneQuery = new JTabbedPane();
        jPanelRead = new JPanel();
        jPanelWrite = new JPanel();
        jLabel1 = new JLabel();
        jButtonDefault = new JButton();
        jCheckBoxDisableWrites = new JCheckBox();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();
        //</editor-fold>

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Placeholder title only; it is replaced below with an edit title that includes the alias,
        // or an add title.
        setTitle(NbBundle.getMessage(AddConnectionDBJDialog.class, "AddConnectionDBJDialog.title")); // NOI18N
        setMinimumSize(new java.awt.Dimension(500, 340));

        jButtonAdd.setIcon(new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/Add-icon.png")));
        org.openide.awt.Mnemonics.setLocalizedText(jButtonAdd, NbBundle.getMessage(AddConnectionDBJDialog.class, "AddConnectionDBJDialog.jButtonAdd.text")); // NOI18N
        jButtonAdd.setFocusPainted(false);
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                addAndClose();
            }
        });

        jButtonEdit.setIcon(new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png")));
        org.openide.awt.Mnemonics.setLocalizedText(jButtonEdit, NbBundle.getMessage(AddConnectionDBJDialog.class, "AddConnectionDBJDialog.jButtonEdit.text")); // NOI18N
        jButtonEdit.setFocusPainted(false);
        jButtonEdit.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                editAndClose();
            }
        });

        jButtonCancel.setIcon(new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png")));
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, NbBundle.getMessage(AddConnectionDBJDialog.class, "AddConnectionDBJDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.setFocusPainted(false);
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                dispose();
            }
        });

        // Gives the type-specific panel on the left about 300 pixels, with the query tabs taking
        // the rest.
        jSplitPaneMain.setDividerLocation(300);

        jPanelEdit.setLayout(new javax.swing.BoxLayout(jPanelEdit, javax.swing.BoxLayout.LINE_AXIS));
        jSplitPaneMain.setLeftComponent(jPanelEdit);

        jTabbedPaneQuery.setBorder(BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(AddConnectionDBJDialog.class, "AddConnectionDBJDialog.jTabbedPaneQuery.border.title"))); // NOI18N

        jPanelRead.setLayout(new java.awt.BorderLayout());
        // The Read tab holds only the read-query editor, which is added later in the centre of its
        // BorderLayout.
        jTabbedPaneQuery.addTab(org.openide.util.NbBundle.getMessage(AddConnectionDBJDialog.class, "AddConnectionDBJDialog.jPanelRead.TabConstraints.tabTitle"), jPanelRead); 

        jPanelWrite.setLayout(new java.awt.BorderLayout());

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(AddConnectionDBJDialog.class, "AddConnectionDBJDialog.jLabel1.text")); // NOI18N
        // The label sits above the write-query editor, which is added later to the centre of the
        // same BorderLayout.
        jPanelWrite.add(jLabel1, java.awt.BorderLayout.PAGE_START);

        jTabbedPaneQuery.addTab(org.openide.util.NbBundle.getMessage(AddConnectionDBJDialog.class, "AddConnectionDBJDialog.jPanelWrite.TabConstraints.tabTitle"), jPanelWrite); 

        jSplitPaneMain.setRightComponent(jTabbedPaneQuery);

        org.openide.awt.Mnemonics.setLocalizedText(jButtonDefault, NbBundle.getMessage(AddConnectionDBJDialog.class, "AddConnectionDBJDialog.jButtonDefault.text")); // NOI18N
        jButtonDefault.setFocusPainted(false);
        jButtonDefault.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                setDefault();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxDisableWrites, NbBundle.getMessage(AddConnectionDBJDialog.class, "AddConnectionDBJDialog.jCheckBoxDisableWrites.text")); // NOI18N

        jButtonOnlineHelp.setIcon(new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/about.png")));
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, NbBundle.getMessage(AddConnectionDBJDialog.class, "AddConnectionDBJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(NbBundle.getMessage(AddConnectionDBJDialog.class, "AddConnectionDBJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                showOnlineHelp();
            }
        });

        // Bottom row from left to right: help, default, a stretchable gap, the disable-writes
        // check box, then Add/OK and Cancel. The split pane fills everything above that row.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonDefault)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jCheckBoxDisableWrites)
                        .addGap(93, 93, 93)
                        .addComponent(jButtonAdd)
                        .addGap(0, 0, 0)
                        .addComponent(jButtonEdit)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonCancel)
                        .addContainerGap())
                .addComponent(jSplitPaneMain, javax.swing.GroupLayout.DEFAULT_SIZE, 800, Short.MAX_VALUE)
        );

        // Add, OK and Cancel share one width, so the button row stays the same whichever of Add
        // and OK is hidden.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{jButtonAdd, jButtonCancel, jButtonEdit});

        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addComponent(jSplitPaneMain, javax.swing.GroupLayout.DEFAULT_SIZE, 286, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jButtonEdit)
                                        .addComponent(jButtonAdd))
                                .addComponent(jButtonCancel)
                                .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.Alignment.TRAILING)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jButtonDefault)
                                        .addComponent(jCheckBoxDisableWrites)))
                        .addContainerGap())
        );

        // All bottom-row controls share one height, which keeps the row level.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{jButtonAdd, jButtonCancel, jButtonDefault, jButtonEdit, jButtonOnlineHelp, jCheckBoxDisableWrites});

        // Packing happens before the editors are created. The editors go into panels that are
        // already laid out, and validate() in loadConnection refreshes the layout.
        pack();

        // Final fields are assigned after the layout code, which is allowed as long as nothing
        // above reads them.
        this.sel = sel;
        this.project = project;

        Utility.setEditorIcon(this);

        //<editor-fold defaultstate="collapsed" desc="Query read">
        textAreaRead = new RSyntaxTextArea(10, 1);
        // Both editors use SQL highlighting with folding; only the text they hold differs.
        textAreaRead.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_SQL);
        textAreaRead.setCodeFoldingEnabled(true);
        textAreaRead.setAntiAliasingEnabled(true);
        textAreaRead.setEditable(true);

        RTextScrollPane rTextScrollPane = new RTextScrollPane(textAreaRead);
        rTextScrollPane.setFoldIndicatorEnabled(true);
        jPanelRead.add(rTextScrollPane);
        //</editor-fold>

        //<editor-fold defaultstate="collapsed" desc="Query write">
        textAreaWrite = new RSyntaxTextArea(10, 1);
        textAreaWrite.setSyntaxEditingStyle(SyntaxConstants.SYNTAX_STYLE_SQL);
        textAreaWrite.setCodeFoldingEnabled(true);
        textAreaWrite.setAntiAliasingEnabled(true);
        textAreaWrite.setEditable(true);

        // The scroll-pane variable is reused for the write editor; the read scroll pane is already
        // owned by jPanelRead.
        rTextScrollPane = new RTextScrollPane(textAreaWrite);
        rTextScrollPane.setFoldIndicatorEnabled(true);
        jPanelWrite.add(rTextScrollPane);
        //</editor-fold>

        if (!new Utility().isLaFLight()) {
            // The bundled dark theme is applied only under a non-light look and feel. If loading
            // fails, the error is only printed and both editors keep the default theme.
            try {
                Theme theme = Theme.load(getClass().getResourceAsStream(
                        "/org/fife/ui/rsyntaxtextarea/themes/dark.xml"));
                theme.apply(textAreaRead);
                theme.apply(textAreaWrite);
            } catch (Exception e) {
                data.printStackTrace(e);
            }
        }

        // When a panel reports an event, the dialog rebuilds with the event's type and the data
        // read from the current panel. Because block is false by then, that rebuild also runs
        // setDefault, which resets the panel and both query templates.
        panelListener = new org.renvimex.myscadaproject.connection.panels.events.PanelDBEventListener() {

            @Override
            public void panelEventOccurred(final org.renvimex.myscadaproject.connection.panels.events.PanelDBEvent evt) {
                loadConnection(evt.getEventType(), readPanelData());
            }
        };

        ProjectData.spojeniDb spoj;

        // Editing takes the connection object stored in the project list and passes it to the
        // panel unchanged. Adding starts from a fresh spojeniDb.
        if (sel >= 0) {
            spoj = project.getData().getSpojeNonHide().get(sel).spojDb;
            setTitle(String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/connection/Bundle").getString("EDIT-DB-CONNECTION-S"), spoj.alias));
        } else {
            spoj = new ProjectData.spojeniDb();
            setTitle(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("ADD-NEW-CONNECTION"));
            // Clearing block before the first load lets setDefault fill a new connection with the
            // panel defaults and the query templates.
            block = false;
        }

        // Exactly one of Add and OK shows; both end up in saveConnection, which checks sel again.
        jButtonAdd.setVisible(sel < 0);
        jButtonEdit.setVisible(sel >= 0);

        // The first load runs with block still true when editing, so the saved queries and the
        // disable-writes state are what the user sees.
        loadConnection(type, spoj);

        // From here on, the Default button and panel events may reset fields through setDefault.
        block = false;
    }

    /**
     * Save to tree spojeniAll
     */
    private boolean saveConnection() {
        // Reads the data at save time, so it holds whatever the panel and editors show, including
        // unsaved changes made since the last rebuild.
        final ProjectData.spojeniDb spojDb = readPanelData();

        // Returns false and leaves the project untouched when CheckData rejects the data, so the
        // dialog stays open.
        if (!CheckData.checkData(this, this.getClass(), spojDb, project, sel)) {
            return false;
        }

        // A file is copied only when both fileFrom and fileTo are set. A failed copy is only
        // printed and the save goes on.
        if (spojDb.fileFrom != null && spojDb.fileTo != null) {
            try {
                FileUtils.copyFile(spojDb.fileFrom, spojDb.fileTo);
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }

        // Both paths are cleared so the copy request is not stored with the connection or repeated
        // on a later save.
        spojDb.fileFrom = null;
        spojDb.fileTo = null;

        //<editor-fold defaultstate="collapsed" desc="Save to tree spojeniAll">
        ProjectData.spojeniAll spojTree = null;

        // When editing, the existing list entry is reused so its position in the list stays the
        // same.
        if (sel >= 0) {
            spojTree = project.getData().getSpojeNonHide().get(sel);
        }

        // A new entry is created when adding, or when the edited entry has no database part. In
        // the second case the new entry is not put into the list, because only sel < 0 calls
        // addSpoj.
        if (null == spojTree || null == spojTree.spojDb) {
            spojTree = new ProjectData.spojeniAll();
        }

        // The entry gets the new spojeniDb object, replacing the one the panel was built from.
        spojTree.spojDb = spojDb;
        //</editor-fold>
        if (sel < 0) {
            // Only an add appends to the list; an edit changes the entry in place.
            project.getData().addSpoj(spojTree);
            isAdd = true;
        } else {
            isEdit = true;
        }

        // The list is written before the DSN clean-up, so the clean-up sees the saved state,
        // including this connection's DSN file.
        project.getData().writeSPOJe();
        // Runs on every successful save, so DSN files left over from earlier edits are also
        // removed.
        deleteUnusedDsnFiles();
        return true;
    }

    /**
     * Deletes each file ending in .dsn in the project folder whose name no visible connection
     * refers to in DSN_file.
     */
    private void deleteUnusedDsnFiles() {
        // Used as a set; only the keys matter. Names are matched exactly against plain file names,
        // so a DSN_file holding a directory part would match nothing.
        final Map<String, String> fileDsn = new HashMap<String, String>();
        // The raw double cast only changes the static element type so the loop can read spojDb.
        for (final ProjectData.spojeniAll spoj : (List<ProjectData.spojeniAll>) (List) project.getData().getSpojeNonHide()) {
            // Blank or missing DSN_file values are skipped, so they protect no file.
            if (spoj.spojDb != null && spoj.spojDb.DSN_file != null && !spoj.spojDb.DSN_file.trim().isEmpty()) {
                fileDsn.put(spoj.spojDb.DSN_file, "");
            }
        }
        // The extension test ignores case, but the lookup below does not. With plant.dsn
        // referenced and the folder holding plant.dsn and old.DSN, only old.DSN is deleted.
        FileFilter fileFilterDsn = new FileFilter() {

            @Override
            public boolean accept(final java.io.File file) {
                if (file.isFile() && file.getName().toLowerCase().endsWith(".dsn")) {
                    return true;
                } else {
                    return false;
                }
            }
        };
        final File filePath = new File(project.getPathProj());
        // Only the top level of the project folder is scanned; subfolders are not entered.
        for (final File f : filePath.listFiles(fileFilterDsn)) {
            if (null == fileDsn.get(f.getName())) {
                try {
                    // A failed delete is only printed and the loop goes on with the next file.
                    FileUtils.forceDelete(f);
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            }
        }
    }

    /**
     * Returns a spojeniDb built by the current panel, with both query texts and the disable-writes
     * flag added. It returns null when no panel is attached or its class is none of the six
     * listed.
     */
    private ProjectData.spojeniDb readPanelData() {
        ProjectData.spojeniDb spojDb = null;

        if (null != panel) {
            // Each branch casts to the concrete panel class and calls its getData.
            if (panel.getClass().equals(org.renvimex.myscadaproject.connection.panels.ConnectionDBPostgresJPanel.class)) {
                spojDb = ((org.renvimex.myscadaproject.connection.panels.ConnectionDBPostgresJPanel) panel).getData();
            } else if (panel.getClass().equals(org.renvimex.myscadaproject.connection.panels.ConnectionDBOracleJPanel.class)) {
                spojDb = ((org.renvimex.myscadaproject.connection.panels.ConnectionDBOracleJPanel) panel).getData();
            } else if (panel.getClass().equals(org.renvimex.myscadaproject.connection.panels.ConnectionDBODBCJPanel.class)) {
                spojDb = ((org.renvimex.myscadaproject.connection.panels.ConnectionDBODBCJPanel) panel).getData();
            } else if (panel.getClass().equals(org.renvimex.myscadaproject.connection.panels.ConnectionDBMSSQLJPanel.class)) {
                spojDb = ((org.renvimex.myscadaproject.connection.panels.ConnectionDBMSSQLJPanel) panel).getData();
            } else if (panel.getClass().equals(org.renvimex.myscadaproject.connection.panels.ConnectionDBmySQLJPanel.class)) {
                spojDb = ((org.renvimex.myscadaproject.connection.panels.ConnectionDBmySQLJPanel) panel).getData();
            } else if (panel.getClass().equals(org.renvimex.myscadaproject.connection.panels.ConnectionDBsqlite3JPanel.class)) {
                spojDb = ((org.renvimex.myscadaproject.connection.panels.ConnectionDBsqlite3JPanel) panel).getData();
            }
        }

        // The extra fields are set only when a panel produced data, so null passes through
        // unchanged.
        if (null != spojDb) {
            spojDb.queryRead = textAreaRead.getText();
            spojDb.queryWrite = textAreaWrite.getText();
            spojDb.disableWrites = jCheckBoxDisableWrites.isSelected();
        }

        return spojDb;
    }

    /**
     * Swaps in the editor panel for the given type, filled from spojDb, and loads the queries and
     * write flag into the shared widgets. spojDb must be non-null.
     */
    private void loadConnection(final ProjectData.TypeDB type, final ProjectData.spojeniDb spojDb) {

        // The listener is detached from the old panel first, so a discarded panel can no longer
        // trigger a reload.
        if (null != panel) {
            if (panel.getClass().equals(org.renvimex.myscadaproject.connection.panels.ConnectionDBPostgresJPanel.class)) {
                ((org.renvimex.myscadaproject.connection.panels.ConnectionDBPostgresJPanel) panel).removePanelEventListener(panelListener);
            } else if (panel.getClass().equals(org.renvimex.myscadaproject.connection.panels.ConnectionDBOracleJPanel.class)) {
                ((org.renvimex.myscadaproject.connection.panels.ConnectionDBOracleJPanel) panel).removePanelEventListener(panelListener);
            } else if (panel.getClass().equals(org.renvimex.myscadaproject.connection.panels.ConnectionDBMSSQLJPanel.class)) {
                ((org.renvimex.myscadaproject.connection.panels.ConnectionDBMSSQLJPanel) panel).removePanelEventListener(panelListener);
            } else if (panel.getClass().equals(org.renvimex.myscadaproject.connection.panels.ConnectionDBODBCJPanel.class)) {
                ((org.renvimex.myscadaproject.connection.panels.ConnectionDBODBCJPanel) panel).removePanelEventListener(panelListener);
            } else if (panel.getClass().equals(org.renvimex.myscadaproject.connection.panels.ConnectionDBmySQLJPanel.class)) {
                ((org.renvimex.myscadaproject.connection.panels.ConnectionDBmySQLJPanel) panel).removePanelEventListener(panelListener);
            } else if (panel.getClass().equals(org.renvimex.myscadaproject.connection.panels.ConnectionDBsqlite3JPanel.class)) {
                ((org.renvimex.myscadaproject.connection.panels.ConnectionDBsqlite3JPanel) panel).removePanelEventListener(panelListener);
            }
        }

        // The widgets are filled before the panel swap; setDefault at the end may overwrite them
        // when block is false.
        textAreaRead.setText(spojDb.queryRead);
        textAreaWrite.setText(spojDb.queryWrite);
        jCheckBoxDisableWrites.setSelected(spojDb.disableWrites);

        // The old panel is removed from the view here. The panel field keeps pointing at it until
        // attachPanel replaces it.
        jPanelEdit.removeAll();

        // Six types are handled. MSSQL and ODBC panels also get the project. Any other type
        // attaches nothing, and panel stays the old, detached panel.
        if (type.equals(ProjectData.TYPE_DB_PostgreSQL)) {
            attachPanel(new org.renvimex.myscadaproject.connection.panels.ConnectionDBPostgresJPanel(spojDb));
        } else if (type.equals(ProjectData.TYPE_DB_Oracle)) {
            attachPanel(new org.renvimex.myscadaproject.connection.panels.ConnectionDBOracleJPanel(spojDb));
        } else if (type.equals(ProjectData.TYPE_DB_MSSQL)) {
            attachPanel(new org.renvimex.myscadaproject.connection.panels.ConnectionDBMSSQLJPanel(spojDb, project));
        } else if (type.equals(ProjectData.TYPE_DB_ODBC)) {
            attachPanel(new org.renvimex.myscadaproject.connection.panels.ConnectionDBODBCJPanel(spojDb, project));
        } else if (type.equals(ProjectData.TYPE_DB_mySQL)) {
            attachPanel(new org.renvimex.myscadaproject.connection.panels.ConnectionDBmySQLJPanel(spojDb));
        } else if (type.equals(ProjectData.TYPE_DB_sqlite3)) {
            attachPanel(new org.renvimex.myscadaproject.connection.panels.ConnectionDBsqlite3JPanel(spojDb));
        }

        // The layout is redone because jPanelEdit's child changed after pack().
        this.validate();

        // While block is true this has no effect, so a connection being edited keeps its values.
        setDefault();
    }

    /**
     * Panel, listener and view are set together, so the field, the registration and the visible
     * component always refer to the same panel.
     */
    private void attachPanel(final org.renvimex.myscadaproject.connection.panels.events.PanelDBClass panelDb) {
        this.panel = panelDb;
        panelDb.addPanelEventListener(panelListener);
        jPanelEdit.add(panelDb);
    }

    /**
     * Resets the current panel to its own defaults and loads template queries into both editors.
     * It runs from the Default button and from every loadConnection unless block is set.
     */
    public void setDefault() {
        if (!block) {
            if (null != panel) {
                if (panel.getClass().equals(org.renvimex.myscadaproject.connection.panels.ConnectionDBPostgresJPanel.class)) {
                    ((org.renvimex.myscadaproject.connection.panels.ConnectionDBPostgresJPanel) panel).setDefault();
                } else if (panel.getClass().equals(org.renvimex.myscadaproject.connection.panels.ConnectionDBOracleJPanel.class)) {
                    ((org.renvimex.myscadaproject.connection.panels.ConnectionDBOracleJPanel) panel).setDefault();
                } else if (panel.getClass().equals(org.renvimex.myscadaproject.connection.panels.ConnectionDBMSSQLJPanel.class)) {
                    ((org.renvimex.myscadaproject.connection.panels.ConnectionDBMSSQLJPanel) panel).setDefault();
                } else if (panel.getClass().equals(org.renvimex.myscadaproject.connection.panels.ConnectionDBODBCJPanel.class)) {
                    ((org.renvimex.myscadaproject.connection.panels.ConnectionDBODBCJPanel) panel).setDefault();
                } else if (panel.getClass().equals(org.renvimex.myscadaproject.connection.panels.ConnectionDBmySQLJPanel.class)) {
                    ((org.renvimex.myscadaproject.connection.panels.ConnectionDBmySQLJPanel) panel).setDefault();
                } else if (panel.getClass().equals(org.renvimex.myscadaproject.connection.panels.ConnectionDBsqlite3JPanel.class)) {
                    ((org.renvimex.myscadaproject.connection.panels.ConnectionDBsqlite3JPanel) panel).setDefault();
                }
            }

            // The write template uses #1#, #2# markers in place of values; this method only puts
            // the text in place.
            textAreaRead.setText("SELECT * FROM table_name");
            textAreaWrite.setText("UPDATE table_name\nSET column1=#1#,column2=#2#\nWHERE index=1;");
        }
    }

    /**
     * The dialog closes only after a successful save; a rejected save keeps it open for
     * correction.
     */
    private void addAndClose() {
        if (saveConnection()) {
            dispose();
        }
    }

    /**
     * Same path as adding; saveConnection tells the two cases apart by sel, not by the button
     * pressed.
     */
    private void editAndClose() {
        if (saveConnection()) {
            dispose();
        }
    }

    /**
     * Static because it uses no dialog state, only a fixed help topic key.
     */
    private static void showOnlineHelp() {
        openHelp.openHelp("74");
    }
    //<editor-fold defaultstate="collapsed" desc="Form new">            
    private JButton jButtonAdd;
    private JButton jButtonCancel;
    private JButton jButtonDefault;
    private JButton jButtonEdit;
    private JButton jButtonOnlineHelp;
    private JCheckBox jCheckBoxDisableWrites;
    private JLabel jLabel1;
    private JPanel jPanelEdit;
    private JPanel jPanelRead;
    private JPanel jPanelWrite;
    private JSplitPane jSplitPaneMain;
    private JTabbedPane jTabbedPaneQuery;
    /**
     * Set by saveConnection just before the list is written; both stay false after Cancel or a
     * rejected save.
     */
    public boolean isAdd = false;
    public boolean isEdit = false;
    //</editor-fold>
}
