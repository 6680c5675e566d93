/*
 * A Swing dialog that shows a project's current name and lets the user type a new one. The
 * constructor builds and lays out the widgets, wires three buttons, and then fills the name label
 * and the text field from the given Project, so that project must not be null. Set calls
 * renameProject, which hands the field text to the module's Utility helper and then closes the
 * dialog. Cancel only disposes the dialog, and the help button opens a help topic.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public class RenameProjectJDialog extends JDialog {

    private JButton jButtonCancel;
    private JButton jButtonOnlineHelp;
    private JButton jButtonSet;
    private JLabel jLabel2;
    private JLabel jLabelPrjName;
    private JTextField jTextFieldNewName;
    /**
     * Assigned once in the constructor, after layout, and read by renameProject when Set is
     * pressed.
     */
    private Project project;

    public RenameProjectJDialog(Frame parent, boolean modal, Project project) {
        super(parent, modal);
        jLabelPrjName = new JLabel();
        jLabel2 = new JLabel();
        jTextFieldNewName = new JTextField();
        // The buttons come from CustomButton factory methods; their icon and localized text are
        // set again further down.
        jButtonCancel = new CustomButton().Cancel();
        jButtonSet = new CustomButton().Set();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();

        // Closing the window from its frame disposes the dialog without renaming, the same as
        // Cancel.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(RenameProjectJDialog.class, "RenameProjectJDialog.title")); // NOI18N
        setResizable(false);

        Mnemonics.setLocalizedText(jLabelPrjName, NbBundle.getMessage(RenameProjectJDialog.class, "RenameProjectJDialog.jLabelPrjName.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(RenameProjectJDialog.class, "RenameProjectJDialog.jLabel2.text")); // NOI18N

        // This bundle text is replaced by the project's current name at the end of the
        // constructor.
        jTextFieldNewName.setText(NbBundle.getMessage(RenameProjectJDialog.class, "RenameProjectJDialog.jTextFieldNewName.text")); // NOI18N

        jButtonCancel.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonCancel, NbBundle.getMessage(RenameProjectJDialog.class, "RenameProjectJDialog.jButtonCancel.text")); // NOI18N
        // Cancel only releases the dialog; the project is left untouched.
        jButtonCancel.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(final ActionEvent event) {
                RenameProjectJDialog.this.dispose();
            }
        });

        jButtonSet.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonSet, NbBundle.getMessage(RenameProjectJDialog.class, "RenameProjectJDialog.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(final ActionEvent event) {
                renameProject();
            }
        });

        jButtonOnlineHelp.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonOnlineHelp, NbBundle.getMessage(RenameProjectJDialog.class, "RenameProjectJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(NbBundle.getMessage(RenameProjectJDialog.class, "RenameProjectJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new ActionListener() {
            @Override
            public final void actionPerformed(ActionEvent event) {
                openOnlineHelp();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The help button is fixed at 30 px on the left, and a stretchable gap pushes Set and
        // Cancel to the right edge, 18 px apart. The label row sits above them, with the text
        // field fixed at 250 px wide.
        layout.setHorizontalGroup(
                layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jButtonOnlineHelp, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButtonSet)
                .addGap(18, 18, 18)
                .addComponent(jButtonCancel))
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jLabelPrjName)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel2)
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jTextFieldNewName, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)))
                .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
        // Set and Cancel get equal widths, so their differing localized texts don't make them
        // uneven.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{jButtonCancel, jButtonSet});

        // From top to bottom: the name label, an 18 px gap, the prompt and field aligned on their
        // baselines, a 30 px gap, then the button row.
        layout.setVerticalGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelPrjName)
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                .addComponent(jLabel2)
                .addComponent(jTextFieldNewName, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGap(30, 30, 30)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, layout.createParallelGroup(Alignment.BASELINE)
                .addComponent(jButtonCancel)
                .addComponent(jButtonSet))
                .addComponent(jButtonOnlineHelp, Alignment.TRAILING))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                );
        // All three buttons share one height, so the 30 px help button lines up with Set and
        // Cancel.
        layout.linkSize(SwingConstants.VERTICAL, new Component[]{jButtonCancel, jButtonOnlineHelp, jButtonSet});

        // The window is sized from the components' preferred sizes at this point, before the
        // project name is added to the label.
        pack();

        this.project = project;
        // Ikonka okna
        Utility.setEditorIcon(this);
        // The project name is appended to the localized prefix; for example, a prefix "Project: "
        // and the name "Plant1" show "Project: Plant1".
        jLabelPrjName.setText(jLabelPrjName.getText() + project.getName());
        // The field is prefilled with the current name, so the user edits it rather than retyping
        // it.
        jTextFieldNewName.setText(project.getName());
    }

    /**
     * Passes the field text exactly as typed, with no trimming here, together with the "info100"
     * icon. The dialog is disposed after the call returns.
     */
    private void renameProject() {
        org.renvimex.myscadaproject.Utility util = new org.renvimex.myscadaproject.Utility();
        util.setProjectName(project, jTextFieldNewName.getText(), new OptionPaneDialogs().getIcon("info100"));
        dispose();

    }

    /**
     * Static because it uses no dialog state; it passes a fixed topic identifier to openHelp.
     */
    private static void openOnlineHelp() {
        openHelp.openHelp("111");
    }
}
