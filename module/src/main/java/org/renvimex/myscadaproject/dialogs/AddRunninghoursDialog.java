/*
 * Shows a small dialog that asks for a name and adds a new running-hours entry to the given
 * project. The constructor builds the widgets and layout and keeps the project. The Add button and
 * the Enter key in the name field both call addRunninghours. That method cleans and checks the
 * name, appends the entry, calls writeRunninghours, selects the new node in the project tree and
 * queues its editor to open. A rejected name leaves the dialog open; it closes only after a
 * successful add or through Cancel.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;

public class AddRunninghoursDialog extends javax.swing.JDialog {

    /**
     * Runtime messages come from the Bundle properties file in this package, the same file
     * NbBundle.getMessage reads for the static labels, so both kinds of key live there.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");
    /**
     * Target project, set once in the constructor; addRunninghours reads and changes its data, so
     * it must not be null when a name is submitted.
     */
    private final Project project;

    /**
     * The three buttons come from CustomButton factory methods, and the icon, text and listener
     * set below are applied on top of what those return. The project is stored only after pack(),
     * which works because no layout code reads it.
     */
    public AddRunninghoursDialog(java.awt.Frame parent, boolean modal, Project project) {
        super(parent, modal);
        jButtonClose = new CustomButton().Cancel();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();
        jButtonAdd = new CustomButton().Add();
        jLabel1 = new javax.swing.JLabel();
        jTextFieldName = new javax.swing.JTextField();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(AddRunninghoursDialog.class, "AddRunninghoursDialog.title")); // NOI18N
        setResizable(false);

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(AddRunninghoursDialog.class, "AddRunninghoursDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // Cancel only disposes the window; the project is changed only by a successful
                // add, which closes the dialog itself.
                dispose();
            }
        });

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(AddRunninghoursDialog.class, "AddRunninghoursDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(AddRunninghoursDialog.class, "AddRunninghoursDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showHelp();
            }
        });

        jButtonAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/Add-icon.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonAdd, org.openide.util.NbBundle.getMessage(AddRunninghoursDialog.class, "AddRunninghoursDialog.jButtonAdd.text")); // NOI18N
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onAddClicked();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(AddRunninghoursDialog.class, "AddRunninghoursDialog.jLabel1.text")); // NOI18N

        jTextFieldName.setText(org.openide.util.NbBundle.getMessage(AddRunninghoursDialog.class, "AddRunninghoursDialog.jTextFieldName.text")); // NOI18N
        // Every key release in the field goes to handleKeyReleased, which acts only on Enter.
        jTextFieldName.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                handleKeyReleased(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally the help button is fixed at 30 pixels on the left, and a stretchable gap
        // with a preferred size of 258 pushes Add and Cancel to the right; the label row and the
        // text field span the full width.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 258, Short.MAX_VALUE)
                        .addComponent(jButtonAdd)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonClose))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(jTextFieldName))
                .addContainerGap())
        );

        // Add and Cancel share one width; the vertical link below also gives all three buttons one
        // height.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonAdd, jButtonClose});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jTextFieldName, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 16, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonClose)
                        .addComponent(jButtonAdd)))
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonAdd, jButtonClose, jButtonOnlineHelp});

        pack();
        this.project = project;
        Utility.setEditorIcon(this);
    }
   
    /**
     * Cleans, checks and stores the typed name, then reveals and opens the new entry; each
     * rejection returns early with the dialog still open. Example: "pump one" becomes "pump_one",
     * and "pump@one" asks the user and, on Yes, becomes "pumpone".
     */
    private void addRunninghours() {
        String name = new org.renvimex.myscadaproject.Utility().removeDoubleSpace(jTextFieldName.getText().trim());
        // Spaces become underscores before the character check, so the stored name never contains
        // a space character.
        name = name.replace(" ", "_");
        // Matches only names made wholly of characters outside , ; : @ # $ % ^ & * = + < > ? \ /
        // |; an empty string also matches, which is why emptiness is checked separately below.
        if (!name.matches("^[^,;:@#\\$%\\^\\&\\*=\\+<>\\?\\\\/|]*$")) {
            int result = new OptionPaneDialogs().ConfirmDialog(AddRunninghoursDialog.this, String.format(bundle.getString("RUNNINGHOURS-NAME-S-CONTAINS-BAD-CHARACTER-S"), name, ",;:@#$%^&*=+<>?\\/|"), bundle.getString("AddRunninghoursDialog.title"), javax.swing.JOptionPane.YES_NO_OPTION, javax.swing.JOptionPane.QUESTION_MESSAGE, new OptionPaneDialogs().getIcon("info100"));
            // Any answer other than Yes cancels the add and returns focus to the field.
            if (result != javax.swing.JOptionPane.YES_OPTION) {
                jTextFieldName.requestFocus();
                return;
            }
            // Strips every forbidden character, so the name can shrink to empty here; "@#" becomes
            // "" and is then refused by the emptiness check.
            name = name.replaceAll("[,|;|:|@|#|\\$|%|\\^|\\&|\\*|=|\\+|<|>|\\?|\\\\|/|\\|]+", "");
        }
        if (name.isEmpty()) {
            new OptionPaneDialogs().MessageDialog(AddRunninghoursDialog.this, bundle.getString("RUNNINGHOURS-HAS-EMPTY-NAME"), bundle.getString("ADD-RUNNINGHOURS-ERROR"), javax.swing.JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
            return;
        }
        // The duplicate test ignores case and uses the final cleaned name, so "Pump_1" is refused
        // when "pump_1" already exists.
        for (ProjectData.Runninghours runninghours : project.getData().runninghours) {
            if (runninghours.name.equalsIgnoreCase(name)) {
                new OptionPaneDialogs().MessageDialog(AddRunninghoursDialog.this, String.format(bundle.getString("RUNNINGHOURS-WITH-NAME-S-ALREADY-EXISTS"), name), bundle.getString("ADD-RUNNINGHOURS-ERROR"), javax.swing.JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
                return;
            }
        }
        // The entry goes into the in-memory list before writeRunninghours is called, so that write
        // includes it.
        project.getData().runninghours.add(new ProjectData.Runninghours(name));
        project.getData().writeRunninghours();
        org.renvimex.myscadaproject.Utility utility = new org.renvimex.myscadaproject.Utility();
        // Brings the Runninghours branch into view and selects the new node by its cleaned name.
        utility.showElement(project, "Runninghours");
        utility.selectNode(project, "Runninghours", name, null, null, ProjectData.TypeProject);
        // A final copy is needed because name was reassigned above and the anonymous Runnable can
        // only capture an effectively final variable.
        final String finalName = name;
        // The editor opens later on the event thread, after this handler returns and after
        // dispose() below.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new org.renvimex.myscadaproject.Utility().openRunninghours(project,finalName);
            }
        });
        dispose();
    }

    private void onAddClicked() {
        addRunninghours();
    }

    /**
     * Opens this dialog's help page by its numeric help id; it needs no instance state.
     */
    private static void showHelp() {
        openHelp.openHelp("208");
    }

    /**
     * Enter runs the same add path as the Add button; other keys are ignored.
     */
    private void handleKeyReleased(java.awt.event.KeyEvent evt) {
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            addRunninghours();
        }

    }
    // Variables declaration - do not modify
    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JTextField jTextFieldName;
    // End of variables declaration
}
