/*
 * Dialog that adds a new PLC variable table to a project: the user picks a name and a connection,
 * and for database connections also edits an SQL write query. The constructor first runs
 * checkProjectConnection. If that returns true, it shows a message, schedules its own disposal and
 * stops. Otherwise it fills the connection combo, builds the SQL editor and calls
 * updateConnectionPanels. Each combo selection change calls updateConnectionPanels again, which
 * switches between the SQL panel and an empty filler panel and resizes the dialog. The Add button
 * runs addVariable, which validates the name, stores the new entry, writes the scripts, selects
 * the node in the project tree and opens an editor window for it.
 */
package org.renvimex.myscadaproject.dialogs;

import java.util.List;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.myscadaproject.buttons.CustomButton;

/**
 * <p>
 * PLC property variable dialog.</p>
 *
 */
public class AddPlcVariableDialog extends javax.swing.JDialog {

    /**
     * Creates new form AddPlcVariableDialog
     *
     */
    public AddPlcVariableDialog(java.awt.Frame parent, boolean modal, org.renvimex.datamodule.project.Project p) {
        super(parent, modal);
        initComponents();
        // The project must be stored before the combo is filled, because each selection change
        // during filling reaches updateConnectionPanels, and that method reads project.
        this.project = p;
        //icon
        org.renvimex.datamodule.Utility.setEditorIcon(this);
        org.renvimex.myscadaproject.Utility tools = new org.renvimex.myscadaproject.Utility();
        if (tools.checkProjectConnection(p)) {
            new org.renvimex.myscadaproject.buttons.OptionPaneDialogs().MessageDialog(this, java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("FIRST-YOU-MUST-ADD-CONNECTION"),
                    java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("NOT-CONNECTION"),
                    javax.swing.JOptionPane.INFORMATION_MESSAGE,
                    new org.renvimex.myscadaproject.buttons.OptionPaneDialogs().getIcon("bad100"));
            //close dialog
            java.awt.EventQueue.invokeLater(new Runnable() {
                public void run() {
                    // Disposal is pushed onto the event queue so it runs after the constructor has
                    // returned and the caller has the dialog. Disposing here directly would act
                    // before the caller shows the window.
                    dispose();
                }
            });
            // On this early exit the combo keeps the placeholder items set in initComponents, and
            // the SQL editor is never created.
            return;
        }
        //add items
        List<ProjectData.spojeniAll> sp = p.getData().getSpojeNonHide();
        // Removes the placeholder items from initComponents before the real aliases are added.
        jComboBoxConn.removeAllItems();
        for (ProjectData.spojeniAll spoj : sp) {
            //pokud není scriptovací přídavek 
            if (!spoj.getAlias().equals("script")) {
                // Only aliases other than "script" become choices. For example, connections A,
                // script and B give the combo A and B.
                jComboBoxConn.addItem(spoj.getAlias());
            }
        }
        // If every connection is "script" the combo stays empty, nothing is selected, and
        // updateConnectionPanels later receives a null name.
        if ((jComboBoxConn.getItemCount() > 0) && (sp.size() > 0)) {
            jComboBoxConn.setSelectedIndex(0);
        }
        //sql editor
        textAreaSql = new org.fife.ui.rsyntaxtextarea.RSyntaxTextArea(1, 1);
        textAreaSql.setSyntaxEditingStyle(org.fife.ui.rsyntaxtextarea.SyntaxConstants.SYNTAX_STYLE_SQL);
        textAreaSql.setCodeFoldingEnabled(true);
        textAreaSql.setAntiAliasingEnabled(true);
        textAreaSql.setEditable(true);
        textAreaSql.setAutoscrolls(true);

        org.fife.ui.rtextarea.RTextScrollPane sp2 = new org.fife.ui.rtextarea.RTextScrollPane(textAreaSql);
        sp2.setFoldIndicatorEnabled(true);
        sp2.setAutoscrolls(true);
        // jPanelSql uses a line-axis BoxLayout, so the scroll pane added here stretches to fill
        // the panel.
        jPanelSql.add(sp2);

        //set dark theme
        if (!new Utility().isLaFLight()) {
            try {
                // The dark theme is loaded from the RSyntaxTextArea resources only when the look
                // and feel is not light. A load failure is printed and leaves the default colours
                // in place.
                org.fife.ui.rsyntaxtextarea.Theme theme = org.fife.ui.rsyntaxtextarea.Theme.load(getClass().getResourceAsStream("/org/fife/ui/rsyntaxtextarea/themes/dark.xml"));
                theme.apply(textAreaSql);
            } catch (Exception ex) {
                org.renvimex.datamodule.data.printStackTrace(ex);
            }
        }
        //show panels for the selected connection
        updateConnectionPanels();
    }

    /**
     * update other connection panel's by selected connection
     */
    private void updateConnectionPanels() {
        // The selected item may be null when the combo is empty. The spojeIndex result is used
        // only if it is zero or more.
        String spojName = (String) jComboBoxConn.getSelectedItem();
        int spojIndex = project.getData().spojeIndex(spojName);
        if (spojIndex >= 0) {
            ProjectData.spojeniAll spoj = project.getData().getSpoj(spojIndex);
            if (spoj != null) {
                //SQL
                if (spoj.getPlcType().intValue() == ProjectData.TYPE_Database.no) {
                    try {
                        //default write query
                        textAreaSql.setText(spoj.spojDb.queryWrite);
                        textAreaSql.setEditable(true);
                    } catch (Exception ex) {
                    }
                    jPanelSql.setVisible(true);
                    jPanelSize.setVisible(false);
                    //resize
                    if (getHeight() < 200) {
                        // The dialog only grows here and never shrinks. A 180-pixel-high dialog
                        // becomes 300 pixels high so the editor has room.
                        setSize(getWidth(), 300);
                    }
                    setResizable(true);
                    return;
                }
            }
        }
        jPanelSql.setVisible(false);
        jPanelSize.setVisible(true);
        //resize
        if (getHeight() > 180) {
            // Going back to a non-SQL connection snaps the dialog to 500 by 180 when it is taller
            // than 180. That height matches the minimum size set in initComponents.
            setSize(500, 180);
        }
        setResizable(false);
    }

    /**
     * Add PLC variable
     */
    private void addVariable() {
        org.renvimex.myscadaproject.Utility tools = new org.renvimex.myscadaproject.Utility();
        // The name is trimmed and then passed through removeDoubleSpace. The result is used both
        // for validation and as the stored name and node label.
        String name = tools.removeDoubleSpace(jTextFieldName.getText().trim());
        // connName is null when the combo is empty. It is still passed into the new entry and the
        // editor window.
        String connName = (String) jComboBoxConn.getSelectedItem();

        //wrote name ?
        if (name.isEmpty()) {
            new org.renvimex.myscadaproject.buttons.OptionPaneDialogs().MessageDialog(this, java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("YOU-MUST-FILL-THE-NAME"),
                    java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("VARIABLE-NOT-ADDED"),
                    javax.swing.JOptionPane.INFORMATION_MESSAGE,
                    new org.renvimex.myscadaproject.buttons.OptionPaneDialogs().getIcon("bad100"));
            // An empty name stops here after the message, and the dialog stays open so the user
            // can correct it.
            return;
        }
        //check for other name exists
        if (tools.checkScriptName(name, new org.renvimex.myscadaproject.buttons.OptionPaneDialogs().getIcon("info100"),
                "PLC Variables Tables", project,
                java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("VARIABLE-NOT-ADDED"),
                true, false)) {
            //add new PLC variable
            ProjectData.scriptVariables scriptVariabl = new ProjectData.scriptVariables(name, connName, 500, true);
            //specific SQL Write
            int spojIndex = project.getData().spojeIndex(connName);
            // Repeats the database-type lookup from updateConnectionPanels, so the editor text is
            // saved only when the chosen connection really is a database.
            if (spojIndex >= 0) {
                ProjectData.spojeniAll spoj = project.getData().getSpoj(spojIndex);
                if (spoj != null) {
                    //SQL
                    if (spoj.getPlcType().intValue() == ProjectData.TYPE_Database.no) {
                        // Non-database connections leave sqlWrite as the scriptVariables
                        // constructor set it, even if the editor still holds older text.
                        scriptVariabl.sqlWrite = textAreaSql.getText();
                    }
                }
            }

            // The entry is added to the in-memory list first, then the scripts are written, so the
            // saved data includes the new variable.
            project.getData().scripts.variablesPLC.add(scriptVariabl);
            project.getData().writeScripts();
            //select category in project tree
            tools.showPart(project, "Scripts", "PLC Variables Tables");
            //select node
            tools.selectNode(project, "Scripts", "PLC Variables Tables", name, null, ProjectData.TypeProject);
            //close add dialog
            dispose();
            //open variable window
            org.renvimex.myscadaproject.script.PlcVariableTopComponent topComponent = new org.renvimex.myscadaproject.script.PlcVariableTopComponent(project, name, connName);
            //set open window name
            topComponent.setName(project.getName() + "/"
                    + java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("ELEMENT-PLCVariablesTables")
                    + " - " + name);
            // open shows the window and requestActive gives it focus, in that order.
            topComponent.open();
            topComponent.requestActive();
        }
    }

    /**
     * Connection selection changed
     */
    private void onConnectionChanged() {
        updateConnectionPanels();
    }

    /**
     * Open Help
     */
    private static void openOnlineHelp() {
        // Help is opened by a fixed topic identifier passed to openHelp.
        org.renvimex.datamodule.help.openHelp.openHelp("91");
    }

    /**
     * Set once in the constructor and read by updateConnectionPanels and addVariable.
     */
    private org.renvimex.datamodule.project.Project project = null;
    /**
     * Stays null until the constructor builds the editor, and is never built on the early-exit
     * path.
     */
    private org.fife.ui.rsyntaxtextarea.RSyntaxTextArea textAreaSql = null;

    /**
     * This method is called from within the constructor to initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jTextFieldName = new javax.swing.JTextField();
        // The Add and Cancel buttons come from CustomButton factory methods rather than plain
        // JButton constructors.
        jButtonAdd = new CustomButton().Add();
        jButtonClose = new CustomButton().Cancel();
        jLabel2 = new javax.swing.JLabel();
        jComboBoxConn = new javax.swing.JComboBox<>();
        jPanelSql = new javax.swing.JPanel();
        jPanelSize = new javax.swing.JPanel();
        jButtonOnlineHelp = new org.renvimex.myscadaproject.buttons.CustomButton().OnlineHelp();

        // Closing the window frees the dialog, the same as the Close button does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(AddPlcVariableDialog.class, "AddPlcVariableDialog.title"));
        // This minimum height equals the compact height that updateConnectionPanels applies for
        // non-SQL connections.
        setMinimumSize(new java.awt.Dimension(400, 180));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(AddPlcVariableDialog.class, "AddPlcVariableDialog.jLabel1.text"));

        jTextFieldName.setText(org.openide.util.NbBundle.getMessage(AddPlcVariableDialog.class, "AddPlcVariableDialog.jTextFieldName.text"));

        jButtonAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/Add-icon.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonAdd, org.openide.util.NbBundle.getMessage(AddPlcVariableDialog.class, "AddPlcVariableDialog.jButtonAdd.text"));
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addVariable();
            }
        });

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(AddPlcVariableDialog.class, "AddPlcVariableDialog.jButtonClose.text"));
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(AddPlcVariableDialog.class, "AddPlcVariableDialog.jLabel2.text"));

        jComboBoxConn.setMaximumRowCount(20);
        // These placeholder items are replaced in the constructor unless it exits early.
        jComboBoxConn.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        // Registering this listener here means combo changes made later in the constructor already
        // trigger updateConnectionPanels.
        jComboBoxConn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onConnectionChanged();
            }
        });

        jPanelSql.setLayout(new javax.swing.BoxLayout(jPanelSql, javax.swing.BoxLayout.LINE_AXIS));

        // jPanelSize has no children, and its gaps can grow to Short.MAX_VALUE, so it serves as a
        // stretchable filler that takes the SQL panel's place when that panel is hidden.
        javax.swing.GroupLayout jPanelSizeLayout = new javax.swing.GroupLayout(jPanelSize);
        jPanelSize.setLayout(jPanelSizeLayout);
        jPanelSizeLayout.setHorizontalGroup(
            jPanelSizeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );
        jPanelSizeLayout.setVerticalGroup(
            jPanelSizeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(AddPlcVariableDialog.class, "AddPlcVariableDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(AddPlcVariableDialog.class, "AddPlcVariableDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openOnlineHelp();
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(12, 12, 12)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jTextFieldName, javax.swing.GroupLayout.DEFAULT_SIZE, 414, Short.MAX_VALUE)
                    .addComponent(jComboBoxConn, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(12, 12, 12))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jPanelSql, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jPanelSize, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jButtonAdd)
                                .addGap(18, 18, 18)
                                .addComponent(jButtonClose)))))
                .addContainerGap())
        );

        // Gives Add and Close the same width regardless of their localized labels.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonAdd, jButtonClose});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jTextFieldName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jComboBoxConn, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelSql, javax.swing.GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelSize, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jButtonClose)
                            .addComponent(jButtonAdd)))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(3, 3, 3)
                        .addComponent(jButtonOnlineHelp)))
                .addContainerGap())
        );

        // All three buttons share one height, so the help button lines up with Add and Close.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonAdd, jButtonClose, jButtonOnlineHelp});

        // pack sizes the dialog from the layout. updateConnectionPanels may change that size
        // afterwards.
        pack();
    }// </editor-fold>//GEN-END:initComponents
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JComboBox<String> jComboBoxConn;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JPanel jPanelSize;
    private javax.swing.JPanel jPanelSql;
    private javax.swing.JTextField jTextFieldName;
    // End of variables declaration//GEN-END:variables
}
