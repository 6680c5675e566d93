/*
 * Lets the user view and change the flags of the shared ProjectData.debugMode object, once a
 * password has been typed. The constructor builds a password panel and a settings panel of
 * checkboxes, loads each checkbox from its flag, and shows only the password panel. unlockSettings
 * swaps the password panel for the settings panel and reveals the Set and Exit buttons. Set copies
 * the checkboxes back into the flags through saveDebugMode, persists them and closes the dialog.
 * Exit does the same save, then saves all editors and asks the platform to exit; each save path
 * stops if saveDebugMode reports failure.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * Dialog to set debug mode.
 *
 */
@SuppressWarnings("serial")
public class DebugModeJDialog extends javax.swing.JDialog {

    /**
     * Closes the dialog without saving anything and stays visible whether the settings are locked
     * or unlocked.
     */
    private JButton jButtonClose;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    /**
     * Left-column flag; it sits alone on the last row of the settings grid.
     */
    private JCheckBox jCheckBoxDatalogView3D;
    private JPanel jPanelPsw;
    private JPanel jPanelSet;
    private JPasswordField jPasswordFieldPsw;
    private JCheckBox jCheckBoxRecipes;
    private JCheckBox jCheckBoxPreview;
    private JCheckBox jCheckBoxUsers;
    private JCheckBox jCheckBoxRFID;
    private JCheckBox jCheckBoxKbd;
    private JCheckBox jCheckBoxGenisys;
    /**
     * Confirms the typed password by calling unlockSettings.
     */
    private JButton jButtonPswSet;
    /**
     * Saves and closes; hidden until the password is accepted.
     */
    private JButton jButtonSet;
    /**
     * Saves, then exits the whole application; hidden until the password is accepted like
     * jButtonSet.
     */
    private JButton jButtonExit;
    /**
     * The right-hand column, from here to jCheckBoxOpcBrowser, maps in order to the IsChoice1 to
     * IsChoice5 flags rather than to named ones.
     */
    private JCheckBox jCheckBoxTimeline;
    private JCheckBox jCheckBoxRunninghours;
    private JCheckBox jCheckBoxOpenOccurence;
    private JCheckBox jCheckBoxOpenTableGraph;
    private JCheckBox jCheckBoxOpcBrowser;
    /**
     * Selected at construction and then hidden, so the user cannot change it; it is written to
     * IsChoice6 but never read from it.
     */
    private JCheckBox jCheckBoxSSS;
    private JButton jButtonOnlineHelp;

    /**
     * Creates new form
     */
    public DebugModeJDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        // Inside the anonymous listeners below, this would mean the listener, so the dialog is
        // captured here to call its methods.
        final DebugModeJDialog self = this;

        jButtonClose = new CustomButton().Cancel();
        jPanelPsw = new JPanel();
        jLabel1 = new JLabel();
        jPasswordFieldPsw = new JPasswordField();
        jButtonPswSet = new JButton();
        jPanelSet = new JPanel();
        jLabel2 = new JLabel();
        jCheckBoxRecipes = new JCheckBox();
        jCheckBoxPreview = new JCheckBox();
        jCheckBoxUsers = new JCheckBox();
        jCheckBoxRFID = new JCheckBox();
        jCheckBoxKbd = new JCheckBox();
        jCheckBoxGenisys = new JCheckBox();
        jLabel3 = new JLabel();
        jCheckBoxDatalogView3D = new JCheckBox();
        jCheckBoxTimeline = new JCheckBox();
        jCheckBoxRunninghours = new JCheckBox();
        jCheckBoxOpenOccurence = new JCheckBox();
        jCheckBoxOpenTableGraph = new JCheckBox();
        jCheckBoxOpcBrowser = new JCheckBox();
        jCheckBoxSSS = new JCheckBox();
        jButtonSet = new CustomButton().Set();
        jButtonExit = new CustomButton("exit24");
        jButtonOnlineHelp = new CustomButton().OnlineHelp();

        // Closing the window by its frame does what jButtonClose does: the dialog is disposed and
        // no flag is saved.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(DebugModeJDialog.class, "DebugModeJDialog.title")); // NOI18N
        // The dialog's preferred size is set explicitly, so pack later gives it 550 by 400 whether
        // the locked or unlocked view is showing.
        setMinimumSize(new Dimension(550, 400));
        setPreferredSize(new Dimension(550, 400));

        jButtonClose.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, NbBundle.getMessage(DebugModeJDialog.class, "DebugModeJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.setFocusPainted(false);
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                self.dispose();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(DebugModeJDialog.class, "DebugModeJDialog.jLabel1.text")); // NOI18N

        // The field starts with a bundle string rather than being left empty, and that text takes
        // part in the comparison if the user does not clear it.
        jPasswordFieldPsw.setText(NbBundle.getMessage(DebugModeJDialog.class, "DebugModeJDialog.jPasswordFieldPsw.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jButtonPswSet, NbBundle.getMessage(DebugModeJDialog.class, "DebugModeJDialog.jButtonPswSet.text")); // NOI18N
        jButtonPswSet.setFocusPainted(false);
        jButtonPswSet.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                unlockSettings();
            }
        });

        // Password panel: the label on its own row, then the field at a fixed 200 px width,
        // indented 38 px, with its confirm button 18 px to the right.
        GroupLayout jPanelPswLayout = new GroupLayout(jPanelPsw);
        jPanelPsw.setLayout(jPanelPswLayout);
        jPanelPswLayout.setHorizontalGroup(
            jPanelPswLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelPswLayout.createSequentialGroup()
                .addGroup(jPanelPswLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelPswLayout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabel1))
                    .addGroup(jPanelPswLayout.createSequentialGroup()
                        .addGap(38, 38, 38)
                        .addComponent(jPasswordFieldPsw, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonPswSet)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelPswLayout.setVerticalGroup(
            jPanelPswLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelPswLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addGap(18, 18, 18)
                .addGroup(jPanelPswLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jPasswordFieldPsw, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonPswSet))
                .addContainerGap(27, Short.MAX_VALUE))
        );

        jPanelSet.setMinimumSize(new Dimension(200, 100));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(DebugModeJDialog.class, "DebugModeJDialog.jLabel2.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxRecipes, NbBundle.getMessage(DebugModeJDialog.class, "DebugModeJDialog.jCheckBoxRecipes.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxPreview, NbBundle.getMessage(DebugModeJDialog.class, "DebugModeJDialog.jCheckBoxPreview.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxUsers, NbBundle.getMessage(DebugModeJDialog.class, "DebugModeJDialog.jCheckBoxUsers.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxRFID, NbBundle.getMessage(DebugModeJDialog.class, "DebugModeJDialog.jCheckBoxRFID.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxKbd, NbBundle.getMessage(DebugModeJDialog.class, "DebugModeJDialog.jCheckBoxKbd.text")); // NOI18N
        // Disabled, so its selection is loaded from IsVirtualKBD and written back by saveDebugMode
        // without any way for the user to change it.
        jCheckBoxKbd.setEnabled(false);

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxGenisys, NbBundle.getMessage(DebugModeJDialog.class, "DebugModeJDialog.jCheckBoxGenisys.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(DebugModeJDialog.class, "DebugModeJDialog.jLabel3.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxDatalogView3D, NbBundle.getMessage(DebugModeJDialog.class, "DebugModeJDialog.jCheckBoxDatalogView3D.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxTimeline, NbBundle.getMessage(DebugModeJDialog.class, "DebugModeJDialog.jCheckBoxTimeline.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxRunninghours, NbBundle.getMessage(DebugModeJDialog.class, "DebugModeJDialog.jCheckBoxRunninghours.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxOpenOccurence, NbBundle.getMessage(DebugModeJDialog.class, "DebugModeJDialog.jCheckBoxOpenOccurence.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxOpenTableGraph, NbBundle.getMessage(DebugModeJDialog.class, "DebugModeJDialog.jCheckBoxOpenTableGraph.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxOpcBrowser, NbBundle.getMessage(DebugModeJDialog.class, "DebugModeJDialog.jCheckBoxOpcBrowser.text")); // NOI18N

        // This preset is the only source of the value saved into IsChoice6, because the box is
        // hidden before the user can reach it.
        jCheckBoxSSS.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxSSS, NbBundle.getMessage(DebugModeJDialog.class, "DebugModeJDialog.jCheckBoxSSS.text")); // NOI18N

        // Two columns of checkboxes under jLabel2: the left one indented 10 px, the right one 152
        // px further on; jLabel3 sits below both.
        GroupLayout jPanelSetLayout = new GroupLayout(jPanelSet);
        jPanelSet.setLayout(jPanelSetLayout);
        jPanelSetLayout.setHorizontalGroup(
            jPanelSetLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSetLayout.createSequentialGroup()
                .addGroup(jPanelSetLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel2)
                    .addGroup(jPanelSetLayout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addGroup(jPanelSetLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jCheckBoxPreview)
                            .addComponent(jCheckBoxUsers)
                            .addComponent(jCheckBoxRFID)
                            .addComponent(jCheckBoxKbd)
                            .addComponent(jCheckBoxGenisys)
                            .addComponent(jCheckBoxDatalogView3D)
                            .addComponent(jCheckBoxRecipes))
                        .addGap(152, 152, 152)
                        .addGroup(jPanelSetLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jCheckBoxTimeline)
                            .addComponent(jCheckBoxRunninghours)
                            .addComponent(jCheckBoxOpenOccurence)
                            .addComponent(jCheckBoxOpenTableGraph)
                            .addComponent(jCheckBoxOpcBrowser)
                            .addComponent(jCheckBoxSSS)))
                    .addComponent(jLabel3))
                .addContainerGap(102, Short.MAX_VALUE))
        );
        // Each row pairs a left-column box with a right-column box on a shared baseline, for
        // example Recipes with Timeline; the gap above jLabel3 starts at 22 px and absorbs extra
        // height.
        jPanelSetLayout.setVerticalGroup(
            jPanelSetLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSetLayout.createSequentialGroup()
                .addComponent(jLabel2)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelSetLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxRecipes)
                    .addComponent(jCheckBoxTimeline))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelSetLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxPreview)
                    .addComponent(jCheckBoxRunninghours))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelSetLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxUsers)
                    .addComponent(jCheckBoxOpenOccurence))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelSetLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxRFID)
                    .addComponent(jCheckBoxOpenTableGraph))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelSetLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxKbd)
                    .addComponent(jCheckBoxOpcBrowser))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelSetLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jCheckBoxGenisys)
                    .addComponent(jCheckBoxSSS))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxDatalogView3D)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED, 22, Short.MAX_VALUE)
                .addComponent(jLabel3))
        );

        jButtonSet.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, NbBundle.getMessage(DebugModeJDialog.class, "DebugModeJDialog.jButtonSet.text")); // NOI18N
        jButtonSet.setFocusPainted(false);
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                self.saveAndClose();
            }
        });

        jButtonExit.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/exit24.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonExit, NbBundle.getMessage(DebugModeJDialog.class, "DebugModeJDialog.jButtonExit.text")); // NOI18N
        jButtonExit.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveAllAndExit();
            }
        });

        jButtonOnlineHelp.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, NbBundle.getMessage(DebugModeJDialog.class, "DebugModeJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showOnlineHelp();
            }
        });

        // Main layout: the password and settings panels stretch across the full width, and below
        // them the help button sits on the left with a flexible gap before Exit, Set and Close.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonExit)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonSet)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonClose)
                        .addContainerGap())
                    .addComponent(jPanelPsw, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanelSet, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                )
        );

        // Exit, Set and Close get equal widths; the help button is left out so it keeps its fixed
        // 30 px width.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButtonClose, jButtonExit, jButtonSet});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanelPsw, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelSet, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonOnlineHelp)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonClose)
                        .addComponent(jButtonExit)
                        .addComponent(jButtonSet)))
                .addContainerGap())
        );

        // All four buttons, help included, share one height so the bottom row lines up.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jButtonClose, jButtonExit, jButtonOnlineHelp, jButtonSet});

        pack();

        Utility.setEditorIcon(this);

        // Start in the locked state: only the password panel and the Close and help buttons are
        // shown.
        jPanelPsw.setVisible(true);
        jPanelSet.setVisible(false);
        jButtonSet.setVisible(false);
        jButtonExit.setVisible(false);

        // Checkboxes are filled from the current flags now, while hidden, so the settings panel
        // already shows the live values when it is unlocked.
        jCheckBoxRecipes.setSelected(ProjectData.debugMode.IsRecipes);
        jCheckBoxPreview.setSelected(ProjectData.debugMode.IsPreview);
        jCheckBoxUsers.setSelected(ProjectData.debugMode.IsLoadUsersFromDevice);
        jCheckBoxRFID.setSelected(ProjectData.debugMode.IsRFID);
        jCheckBoxKbd.setSelected(ProjectData.debugMode.IsVirtualKBD);
        jCheckBoxGenisys.setSelected(ProjectData.debugMode.IsGenisys);
        jCheckBoxDatalogView3D.setSelected(ProjectData.debugMode.IsDatalogView3D);

        jCheckBoxTimeline.setSelected(ProjectData.debugMode.IsChoice1);
        jCheckBoxRunninghours.setSelected(ProjectData.debugMode.IsChoice2);
        jCheckBoxOpenOccurence.setSelected(ProjectData.debugMode.IsChoice3);
        jCheckBoxOpenTableGraph.setSelected(ProjectData.debugMode.IsChoice4);
        jCheckBoxOpcBrowser.setSelected(ProjectData.debugMode.IsChoice5);
        // Hidden after the layout is built; IsChoice6 is not loaded, so the box keeps the
        // selection set earlier.
        jCheckBoxSSS.setVisible(false);

        // Centering is deferred to a later event-dispatch turn; if no ProjectTopComponent is found
        // the dialog keeps its default position, and any exception is logged so positioning never
        // stops the dialog.
        SwingUtilities.invokeLater(new Runnable(){
            @Override
            public void run(){
                try{
                    final org.openide.windows.TopComponent topComponent = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                    if(topComponent != null){
                        setLocationRelativeTo(topComponent.getRootPane());
                    }
                }
                catch(Exception e){
                    data.printStackTrace(e);
                }
            }
        });
    }

    /**
     * Copies every checkbox into its debugMode flag, then persists them; returns true only if
     * every step, writeDebugMode included, finishes without an exception. On an exception the
     * trace is logged, false is returned, and any flags already assigned stay changed in memory.
     */
    private boolean saveDebugMode() {
        try{
            ProjectData.debugMode.IsRecipes = jCheckBoxRecipes.isSelected();
            ProjectData.debugMode.IsPreview = jCheckBoxPreview.isSelected();
            ProjectData.debugMode.IsLoadUsersFromDevice = jCheckBoxUsers.isSelected();
            ProjectData.debugMode.IsRFID = jCheckBoxRFID.isSelected();
            ProjectData.debugMode.IsVirtualKBD = jCheckBoxKbd.isSelected();
            ProjectData.debugMode.IsGenisys = jCheckBoxGenisys.isSelected();
            ProjectData.debugMode.IsDatalogView3D = jCheckBoxDatalogView3D.isSelected();
            ProjectData.debugMode.IsChoice1 = jCheckBoxTimeline.isSelected();
            ProjectData.debugMode.IsChoice2 = jCheckBoxRunninghours.isSelected();
            ProjectData.debugMode.IsChoice3 = jCheckBoxOpenOccurence.isSelected();
            ProjectData.debugMode.IsChoice4 = jCheckBoxOpenTableGraph.isSelected();
            ProjectData.debugMode.IsChoice5 = jCheckBoxOpcBrowser.isSelected();
            ProjectData.debugMode.IsChoice6 = jCheckBoxSSS.isSelected();

            // Called after every assignment, so the written state includes all thirteen flags set
            // above.
            ProjectData.writeDebugMode();
            return true;
        }
        catch(Exception e){
            data.printStackTrace(e);
        }
        return false;
    }

    /**
     * Compares the typed characters with a fixed literal; on a match the settings panel and the
     * Set and Exit buttons replace the password panel, and on a mismatch nothing happens, with no
     * message and the typed text left in place.
     */
    private void unlockSettings() {
        // getPassword returns a char array, and String.valueOf turns it into a String so it can be
        // compared with equals.
        final String pass = String.valueOf(jPasswordFieldPsw.getPassword());
        if(pass.equals("DEBUG_PASSWORD_PLACEHOLDER")){
            jPanelPsw.setVisible(false);
            jPanelSet.setVisible(true);
            jButtonSet.setVisible(true);
            jButtonExit.setVisible(true);
            // Asks for a repaint so the panel swap appears at once.
            this.repaint();
        }
    }

    /**
     * The dialog closes only after a successful save; if saveDebugMode returns false it stays open
     * with the user's edits still in the checkboxes.
     */
    private void saveAndClose() {
        if(saveDebugMode()){
            dispose();
        }
    }

    /**
     * The order matters: the debug flags are saved first, and only if that succeeds are all open
     * editors saved and the platform asked to exit. A failed flag save leaves the application
     * running and the dialog open.
     */
    private void saveAllAndExit() {
        if(saveDebugMode()){
            new org.renvimex.myscadaproject.Utility().saveAllEditors();
            org.openide.LifecycleManager.getDefault().exit();
        }
    }

    /**
     * Static because it uses no state of the dialog; it passes the topic key "211" unchanged to
     * the help opener.
     */
    private static void showOnlineHelp(){
        org.renvimex.datamodule.help.openHelp.openHelp("211");
    }

}
