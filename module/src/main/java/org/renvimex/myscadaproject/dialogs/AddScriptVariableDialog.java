/*
 * A dialog that asks for a name and adds a new script variables table with that name to the given
 * project. The constructor builds and wires the widgets, then stores the project. Both the Add
 * button and the Enter key in the name field lead to addScriptVariable. That method cleans up the
 * name and stops on an empty name or one rejected by the name check. Otherwise it appends a new
 * entry to the project's script data, writes the scripts, selects the new node in the project
 * tree, closes the dialog and opens an editor window for the table. Close only disposes the
 * dialog, and the help button opens a help topic.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataVersion;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.script.ScriptVariableTopComponent;

public class AddScriptVariableDialog extends JDialog {

    /**
     * The field initializer for project runs before this body, so the assignment below is the
     * final value. Listeners only read project when an event fires, so storing it after
     * initComponents is enough.
     */
    public AddScriptVariableDialog(Frame parent, boolean modal, Project project) {
        super(parent, modal);
        initComponents();
        this.project = project;
        Utility.setEditorIcon(this);
    }

    /**
     * Creates the label, the name field and three buttons from the CustomButton factory, then
     * attaches the listeners and lays everything out with GroupLayout.
     */
    private void initComponents() {//GEN-BEGIN:initComponents       
        jLabel1 = new JLabel();
        jTextFieldName = new JTextField();
        jButtonAdd = new CustomButton().Add();
        jButtonClose = new CustomButton().Cancel();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();

        // Closing the window from the title bar behaves like the Close button: the dialog is
        // disposed and nothing is added.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(AddScriptVariableDialog.class, "AddScriptVariableDialog.title")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(AddScriptVariableDialog.class, "AddScriptVariableDialog.jLabel1.text")); // NOI18N

        jTextFieldName.setText(org.openide.util.NbBundle.getMessage(AddScriptVariableDialog.class, "AddScriptVariableDialog.jTextFieldName.text")); // NOI18N
        // The listener reacts on key release, so pressing Enter in the field submits exactly as
        // the Add button does.
        jTextFieldName.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                handleKeyReleased(evt);
            }
        });

        jButtonAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/Add-icon.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonAdd, org.openide.util.NbBundle.getMessage(AddScriptVariableDialog.class, "AddScriptVariableDialog.jButtonAdd.text")); // NOI18N
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onAddButtonPressed();
            }
        });

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(AddScriptVariableDialog.class, "AddScriptVariableDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Disposes without touching the project data.
                dispose();
            }
        });

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(AddScriptVariableDialog.class, "AddScriptVariableDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(AddScriptVariableDialog.class, "AddScriptVariableDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showOnlineHelp();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The first row puts the 30-pixel help button on the left. A stretchable gap of at least
        // 246 pixels pushes Add and Close to the right edge, 18 pixels apart. The second row puts
        // the label before the name field, which takes up the remaining width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(jButtonOnlineHelp, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 246, Short.MAX_VALUE)
                                                .addComponent(jButtonAdd)
                                                .addGap(18, 18, 18)
                                                .addComponent(jButtonClose))
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(jLabel1)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                .addComponent(jTextFieldName)))
                                .addContainerGap())
        );
        // Gives Add and Close the same width, whichever label is longer.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButtonAdd, jButtonClose});

        // From the top: a 25-pixel gap, then the label and field aligned on their text baseline.
        // Next comes a flexible gap of at least 25 pixels, the button row, and a 14-pixel bottom
        // margin.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(25, 25, 25)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel1)
                                        .addComponent(jTextFieldName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 25, Short.MAX_VALUE)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(jButtonClose)
                                                .addComponent(jButtonAdd))
                                        .addComponent(jButtonOnlineHelp))
                                .addGap(14, 14, 14))
        );
        // Gives all three buttons the same height, so the icon-only help button lines up with the
        // text buttons.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jButtonAdd, jButtonClose, jButtonOnlineHelp});

        // Sizes the window to the preferred sizes computed by the layout above.
        pack();
    }//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButtonAdd;
    private JButton jButtonClose;
    private JButton jButtonOnlineHelp;
    private JLabel jLabel1;
    private JTextField jTextFieldName;
    // End of variables declaration//GEN-END:variables

    private void addScriptVariable() {
        org.renvimex.myscadaproject.Utility utility = new org.renvimex.myscadaproject.Utility();

        // Leading and trailing blanks are dropped, so "  Tank " becomes "Tank" before any check.
        String scriptName = jTextFieldName.getText();
        scriptName = scriptName.trim();
        scriptName = utility.removeDoubleSpace(scriptName);

        // Input made only of spaces ends up here as an empty string. The message is shown and the
        // dialog stays open so the user can correct the name.
        if (scriptName.isEmpty()) {
            new OptionPaneDialogs().MessageDialog(
                    this,
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("YOU-MUST-FILL-THE-NAME"),
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("VARIABLE-NOT-ADDED"),
                    JOptionPane.INFORMATION_MESSAGE,
                    new OptionPaneDialogs().getIcon("bad100")
            );
            return;
        }

        // If the name check returns false, nothing is added and the dialog stays open. The section
        // label it receives depends on ProjectDataVersion.IsAMIT.
        if(!utility.checkScriptName(
                scriptName,
                new OptionPaneDialogs().getIcon("info100"),
                ProjectDataVersion.IsAMIT ? "Variables Tables" : "Script Variables Tables",
                project,
                ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("VARIABLE-NOT-ADDED"),
                true, false)) {
            return;
        }

        // The new entry keeps the cleaned-up name, which is also used later for tree selection and
        // the editor title.
        ProjectData.scriptVariables newscriptVariables = new ProjectData.
                scriptVariables(scriptName, "script", 500, true);

        // The entry must be in the list before writeScripts runs, or the new table would not be
        // written.
        project.getData().scripts.variablesScript.add(newscriptVariables);
        project.getData().writeScripts();

        // The top-level "Variables Tables" path is used only when both flags are true. In every
        // other case the node is shown and selected under "Scripts".
        if(ProjectDataVersion.IsAMIT && ProjectDataVersion.IsAMITScriptTables) {
            utility.showElement(project, "Variables Tables");
            utility.selectNode(project, "Variables Tables", scriptName, null, null, ProjectData.TypeProject );
        } else {
            utility.showPart(project, "Scripts", "Script Variables Tables");
            utility.selectNode(project, "Scripts", "Script Variables Tables", scriptName, null, ProjectData.TypeProject );
        }

        // The dialog closes before the editor opens, so the editor does not open behind a modal
        // dialog.
        dispose();

        ScriptVariableTopComponent openProject = new ScriptVariableTopComponent(project, scriptName);
        // The title combines the project name, a localized section label picked by the same IsAMIT
        // flag, and the variable name. For example, project "Plant" and name "Tank" give
        // "Plant/<label> - Tank".
        openProject.setName(project.getName() + "/" + 
                ResourceBundle.getBundle( "org/renvimex/myscadaproject/dialogs/Bundle").
                getString(ProjectDataVersion.IsAMIT ? "ELEMENT-VariablesTables" : "ELEMENT-ScriptVariablesTables")
                + " - " + scriptName);
        openProject.open();
        openProject.requestActive();

    }

    private void onAddButtonPressed() {
        addScriptVariable();
    }

    /**
     * Static because it needs no dialog state; it only passes a fixed topic identifier to
     * openHelp.
     */
    private static void showOnlineHelp() {
        openHelp.openHelp("94"); 
    }

    // Called on key released
    private void handleKeyReleased(KeyEvent evt) {
        // Only the Enter key triggers the add; every other key release is ignored.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            addScriptVariable();
        }
    }

    /**
     * The project the new table is added to; read only inside addScriptVariable.
     */
    private Project project = null;

}
