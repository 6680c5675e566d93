/*
 * Offers a choice of three connection kinds (PLC, database, IoT), and each button closes this
 * dialog and opens the matching modal add-connection dialog for the same project. After the child
 * dialog closes with isAdd set, the shared ConnectionsTopComponent reloads its table, selects the
 * last visible connection and re-enables its buttons. refreshTrees then updates any open tags
 * database view and the project tree. The project and the connections view are stored once and
 * read by all three handlers, which run only after construction.
 */
package org.renvimex.myscadaproject.connection;

import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.CustomLabel;
import org.renvimex.myscadaproject.dialogs.AddConnectionJDialog;
import org.renvimex.myscadaproject.tagsdatabase.TagsDatabaseTopComponent;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class ChooseConnectionTypeJDialog extends javax.swing.JDialog {

    /**
     * Project that the new connection is added to; it is also matched against open tags database
     * views in refreshTrees.
     */
    private final Project project;
    /**
     * View whose connection table is reloaded and whose row selection is set after a successful
     * add.
     */
    private final ConnectionsTopComponent connectionsTopComponent;

    public ChooseConnectionTypeJDialog(java.awt.Frame parent, boolean modal, Project project, org.renvimex.myscadaproject.connection.ConnectionsTopComponent connectionsTopComponent) {
        super(parent, modal);

        // The four components are created before initComponents because that method only
        // configures and lays them out; swapping the order would hit null fields.
        jButtonPlc = new CustomButton("plc32");
        jButtonDatabase = new CustomButton("database32");
        jButtonIoT = new CustomButton("IoT32");
        jLabel1 = new CustomLabel("choose05");

        initComponents();

        // Assigned after layout is built; nothing in initComponents reads these fields, only the
        // button handlers do.
        this.project = project;
        this.connectionsTopComponent = connectionsTopComponent;

        Utility.setEditorIcon(this);
    }

  
    /**
     * Sets the title, icons, localized texts and listeners, then lays out the image label on the
     * left with the three buttons stacked on the right; pack sizes the non-resizable dialog to
     * that layout.
     */
    private void initComponents() {
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(ChooseConnectionTypeJDialog.class, "ChooseConnectionTypeJDialog.title")); // NOI18N
        setResizable(false);

        // The icon resource must be on the classpath, since getResource yields null for a missing
        // path.
        jButtonPlc.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/plc32.png"))); // NOI18N
        // Mnemonics.setLocalizedText takes the mnemonic from an ampersand marker in the bundle
        // text and strips it from the shown label.
        org.openide.awt.Mnemonics.setLocalizedText(jButtonPlc, org.openide.util.NbBundle.getMessage(ChooseConnectionTypeJDialog.class, "ChooseConnectionTypeJDialog.jButtonPlc.text")); // NOI18N
        jButtonPlc.setFocusPainted(false);
        jButtonPlc.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jButtonPlc.addActionListener(new java.awt.event.ActionListener()  {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openAddConnectionJDialog();
            }
        });

        jButtonDatabase.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/database32.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonDatabase, org.openide.util.NbBundle.getMessage(ChooseConnectionTypeJDialog.class, "ChooseConnectionTypeJDialog.jButtonDatabase.text")); // NOI18N
        jButtonDatabase.setFocusPainted(false);
        jButtonDatabase.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jButtonDatabase.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openAddConnectionDBJDialog();
            }
        });

        jButtonIoT.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/IoT32.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonIoT, org.openide.util.NbBundle.getMessage(ChooseConnectionTypeJDialog.class, "ChooseConnectionTypeJDialog.jButtonIoT.text")); // NOI18N
        jButtonIoT.setFocusPainted(false);
        jButtonIoT.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jButtonIoT.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openAddConnectionIoTJDialog();
            }
        });

        jLabel1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/choose05.jpg"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(ChooseConnectionTypeJDialog.class, "ChooseConnectionTypeJDialog.jLabel1.text")); // NOI18N
        jLabel1.setFocusable(false);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonPlc, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jButtonDatabase, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jButtonIoT, javax.swing.GroupLayout.Alignment.TRAILING))
                .addContainerGap())
        );

        // Gives all three buttons the width of the widest one, so their left-aligned texts line
        // up.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonDatabase, jButtonIoT, jButtonPlc});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonPlc)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonDatabase)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonIoT)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );

        // Same sizing in height, so the 18 px gaps space the buttons evenly.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonDatabase, jButtonIoT, jButtonPlc});

        pack();
    }

    /**
     * Scans the opened top components of every window mode and calls switchTree on a
     * TagsDatabaseTopComponent showing this project; the break ends only the inner loop, so
     * matches in later modes are handled too.
     */
    private void refreshTrees() {
        for (Mode mode : WindowManager.getDefault().getModes()) {

            for (TopComponent topComponentTmp : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                // Exact class comparison, so subclasses of TagsDatabaseTopComponent are skipped.
                if (topComponentTmp.getClass() == TagsDatabaseTopComponent.class) {
                    TagsDatabaseTopComponent tagDTC = (TagsDatabaseTopComponent) topComponentTmp;
                    if (tagDTC.getProject().equals(project)) {
                        ((TagsDatabaseTopComponent) topComponentTmp).switchTree();
                        break;
                    }
                }
            }
        }

        // The project tree's "Connections" element is shown only while this ProjectData flag is
        // set.
        if (ProjectData.ShowProjectTreeCount) {
            org.renvimex.myscadaproject.Utility u = new org.renvimex.myscadaproject.Utility();
            u.showElement(project, "Connections");
        }
    }

    /**
     * Disposes this chooser first so it is gone before the modal child blocks; the code after
     * setVisible runs only once the child dialog closes.
     */
    private void openAddConnectionJDialog() {
        this.dispose();
        AddConnectionJDialog dialog = new AddConnectionJDialog(WindowManager.getDefault().getMainWindow(), true, -1, project, ProjectData.TYPE_Compact, 0);
        // Centers the child over the project window when that component is found, otherwise it
        // keeps its default position.
        TopComponent c = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (c != null) {
            dialog.setLocationRelativeTo(c.getRootPane());
        }
        dialog.setVisible(true);

        if (dialog.isAdd) {
            connectionsTopComponent.showConnections(project);
            // Selects the last row, using the count of non-hidden connections. For example, 5
            // visible connections give index 4; with none the index is -1, setRowSelectionInterval
            // throws, and the catch leaves the table unselected.
            int selIndex = project.getData().getSpojeNonHideNo() - 1;
            try {
                connectionsTopComponent.jTableSpoje.setRowSelectionInterval(selIndex, selIndex);
            } catch (IllegalArgumentException ex) {
            }
            // Runs whether or not a row could be selected.
            connectionsTopComponent.enableButtons();
            refreshTrees();
        }

    }

    /**
     * Same flow as openAddConnectionJDialog, using the database dialog preset to the PostgreSQL
     * type.
     */
    private void openAddConnectionDBJDialog() {
        this.dispose();
        AddConnectionDBJDialog dialog = new AddConnectionDBJDialog(WindowManager.getDefault().getMainWindow(), true, -1, project, ProjectData.TYPE_DB_PostgreSQL);
        TopComponent c = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (c != null) {
            dialog.setLocationRelativeTo(c.getRootPane());
        }
        dialog.setVisible(true);

        if (dialog.isAdd) {
            connectionsTopComponent.showConnections(project);
            int selIndex = project.getData().getSpojeNonHideNo() - 1;
            try {
                connectionsTopComponent.jTableSpoje.setRowSelectionInterval(selIndex, selIndex);
            } catch (IllegalArgumentException ex) {
            }
            connectionsTopComponent.enableButtons();


            refreshTrees();

        }

    }

    /**
     * Same flow as the other handlers for the IoT dialog, except that the row selection and button
     * enabling are queued on the event thread.
     */
    private void openAddConnectionIoTJDialog() {
        this.dispose();
        AddConnectionIoTJDialog dialog = new AddConnectionIoTJDialog(WindowManager.getDefault().getMainWindow(), true, -1, project);
        TopComponent c = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (c != null) {
            dialog.setLocationRelativeTo(c.getRootPane());
        }
        dialog.setVisible(true);

        if (dialog.isAdd) {
            connectionsTopComponent.showConnections(project);

            // Select the new row once the table has been refreshed
           SwingUtilities.invokeLater(
                    new Runnable() {
                        public void run() {

                            try {
                                // Index is read when the runnable runs, so it reflects the
                                // connection data at that moment rather than when it was queued.
                                int selIndex = project.getData().getSpojeNonHideNo() - 1;
                                try {
                                    connectionsTopComponent.jTableSpoje.setRowSelectionInterval(selIndex, selIndex);
                                } catch (IllegalArgumentException ex) {
                                }
                                connectionsTopComponent.enableButtons();

                            } catch (Exception ex) {
                                data.printStackTrace(ex);
                            }
                        };
                    }
            );

            // Runs at once, before the queued selection step.
            refreshTrees();

        }

    }

    /**
     * Created in the constructor before initComponents, not at declaration.
     */
    private javax.swing.JButton jButtonDatabase;
    private javax.swing.JButton jButtonIoT;
    private javax.swing.JButton jButtonPlc;
    private javax.swing.JLabel jLabel1;

}
