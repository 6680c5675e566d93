/*
 * A Swing dialog that hosts an OpcJPanel for browsing an OPC server, with buttons for help,
 * stopping reads, importing and closing. The constructor builds the button row and a placeholder
 * panel, packs the dialog, then creates the OpcJPanel with the Import and Stop buttons and adds it
 * to the placeholder. A listener on that panel opens the tag database dialog for the tag and
 * connection carried by each OPC event. Import opens a second modal dialog that shares the same
 * OpcJPanel; if it reports that tags were added, the close path runs. The Close button and the
 * window-close event both go through showCloseDialog, which shows a close dialog for the panel and
 * then disposes this one.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.dialog.OpcJPanel;
import org.renvimex.datamodule.events.OpcEvent;
import org.renvimex.datamodule.events.OpcEventListener;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagDatabaseDialog;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Open Dialog of Importing tags from OPC server
 */
public class ImportFromOpcJDialog extends JDialog {

    /**
     * Project handed to the OpcJPanel, to the tag database dialog in the event listener, and to
     * the import dialog.
     */
    private final Project project;
    /**
     * The one OpcJPanel instance, shared with the import dialog and the close dialog so both act
     * on the same OPC session and selection.
     */
    private final OpcJPanel panelOPC;
    private JButton jButtonClose = new CustomButton().Cancel();
    private JPanel jPanelOPC = new JPanel();
    /**
     * This button and jButtonStop are passed to the OpcJPanel constructor as well as laid out
     * here.
     */
    private JButton jButtonImport = new CustomButton("down");
    private JButton jButtonOnlineHelp = new CustomButton().OnlineHelp();
    private JButton jButtonStop = new CustomButton("cls");

    public ImportFromOpcJDialog(java.awt.Frame parent, boolean modal, Project p) {
        super(parent, modal);

        // The windowClosing listener below runs showCloseDialog before this dispose takes effect,
        // so closing from the title bar still shows the close dialog.
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        this.setTitle(org.openide.util.NbBundle.getMessage(ImportFromOpcJDialog.class, "ImportFromOpcJDialog.title"));
        // Minimum and preferred are both 800x600, so pack() gives that size and the user can only
        // enlarge it.
        this.setMinimumSize(new Dimension(800, 600));
        this.setPreferredSize(new Dimension(800, 600));
        this.addWindowListener(new java.awt.event.WindowAdapter() {

            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(ImportFromOpcJDialog.class, "ImportFromOpcJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.setToolTipText(org.openide.util.NbBundle.getMessage(ImportFromOpcJDialog.class, "ImportFromOpcJDialog.jButtonClose.toolTipText")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        // The placeholder's explicit preferred size of 790x510 is what panelOPC is later sized to.
        jPanelOPC.setMinimumSize(new java.awt.Dimension(700, 510));
        jPanelOPC.setPreferredSize(new java.awt.Dimension(790, 510));

        javax.swing.GroupLayout jPanelOPCLayout = new javax.swing.GroupLayout(jPanelOPC);
        jPanelOPC.setLayout(jPanelOPCLayout);
        jPanelOPCLayout.setHorizontalGroup(
                jPanelOPCLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 790, Short.MAX_VALUE));
        jPanelOPCLayout.setVerticalGroup(
                jPanelOPCLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGap(0, 520, Short.MAX_VALUE));

        jButtonImport.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/down16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonImport, org.openide.util.NbBundle.getMessage(ImportFromOpcJDialog.class, "ImportFromOpcJDialog.jButtonImport.text")); // NOI18N
        jButtonImport.setToolTipText(org.openide.util.NbBundle.getMessage(ImportFromOpcJDialog.class, "ImportFromOpcJDialog.jButtonImport.toolTipText")); // NOI18N
        jButtonImport.setFocusPainted(false);
        jButtonImport.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonImportActionPerformed(evt);
            }
        });

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(ImportFromOpcJDialog.class, "ImportFromOpcJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(ImportFromOpcJDialog.class, "ImportFromOpcJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showOnlineHelp();
            }
        });

        jButtonStop.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonStop, org.openide.util.NbBundle.getMessage(ImportFromOpcJDialog.class, "ImportFromOpcJDialog.jButtonStop.text")); // NOI18N
        jButtonStop.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stopReading();
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Help (fixed at 30 wide) and Stop sit on the left; a gap that can grow to Short.MAX_VALUE
        // pushes Import and Close to the right edge.
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jPanelOPC, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGroup(layout.createSequentialGroup().addContainerGap().addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18).addComponent(jButtonStop).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jButtonImport).addGap(18, 18, 18).addComponent(jButtonClose).addContainerGap()));

        // Close and Import get the width of the wider of the two.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{jButtonClose, jButtonImport});

        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup().addComponent(jPanelOPC, javax.swing.GroupLayout.DEFAULT_SIZE, 520, Short.MAX_VALUE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jButtonClose).addComponent(jButtonImport).addComponent(jButtonStop)).addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.Alignment.TRAILING)).addGap(6, 6, 6)));

        // All four buttons get the height of the tallest.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{jButtonClose, jButtonImport, jButtonOnlineHelp, jButtonStop});

        // pack() runs before panelOPC exists, so the layout is computed from the placeholder's own
        // sizes rather than from the OPC panel.
        this.pack();

        // project is assigned only after pack(); the panel and listener that use it are created
        // after this line.
        this.project = p;
        Utility.setEditorIcon(this);
        panelOPC = new OpcJPanel(project, null, true, null, jButtonImport, jButtonStop, true);
        // Sized by hand to the placeholder's preferred size, here 790x510, since it is added with
        // add() and not placed in the placeholder's GroupLayout groups.
        panelOPC.setSize(jPanelOPC.getPreferredSize());

        // opens the tag database dialog for the tag picked in the OPC panel
        OpcEventListener l = new OpcEventListener() {

            @Override
            public void opcEventOccurred(OpcEvent e) {
                // Uses the tag and connection carried by the event, together with the project held
                // by this dialog.
                TagDatabaseDialog.showDialog(project, e.tag, e.conn);
            }
        };
        panelOPC.addOpcEventListener(l);
        jPanelOPC.add(panelOPC);
    }

    /**
     * The close dialog is modal and owned by the main window, so setVisible blocks until it is
     * closed and only then is this dialog disposed. It is centred on the ProjectTopComponent root
     * pane when that component is found, and otherwise keeps its default position.
     */
    private void showCloseDialog() {
        OPCCloseJDialog okDialog = new OPCCloseJDialog(WindowManager.getDefault().getMainWindow(), true, panelOPC);
        TopComponent etc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (etc != null) {
            okDialog.setLocationRelativeTo(etc.getRootPane());
        }
        okDialog.setVisible(true);
        this.dispose();
    }

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        showCloseDialog();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    /**
     * The import dialog is modal, so its added flag is read only after the user has closed it.
     * When added is true, this dialog goes on to the close dialog and is disposed; otherwise it
     * stays open for further browsing.
     */
    private void jButtonImportActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonImportActionPerformed
        // Receives the same panelOPC, so it works on the tags already browsed here.
        ImportFromOpcTagsJDialog importTags = new ImportFromOpcTagsJDialog(WindowManager.getDefault().getMainWindow(), true, project, panelOPC);
        TopComponent etc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (etc != null) {
            importTags.setLocationRelativeTo(etc.getRootPane());
        }
        importTags.setVisible(true);
        if (importTags.added) {
            showCloseDialog();
        }
    }//GEN-LAST:event_jButtonImportActionPerformed

    /**
     * Opens the help topic with the fixed identifier "128".
     */
    private static void showOnlineHelp() {
        openHelp.openHelp("128");
    }

    /**
     * Fired from the title-bar close; it shows the same close dialog as the Close button.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        showCloseDialog();
    }//GEN-LAST:event_formWindowClosing

    /**
     * Delegates to the panel, which owns the reading.
     */
    private void stopReading() {
        panelOPC.stopRead();
    }
}
