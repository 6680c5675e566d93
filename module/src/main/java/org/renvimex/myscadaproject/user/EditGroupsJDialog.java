/*
 * A modal dialog that lets one user's group memberships be ticked on or off from the project's
 * list of access groups. The constructor builds one check box per access group, pre-ticked from
 * the user's stored groupIDs. Set copies the ticked names into the public groups list, raises the
 * set flag and closes. Cancel closes with set still false. The caller reads both fields after the
 * modal setVisible call returns. The Config button opens the available-groups dialog and, if that
 * dialog reports a change, rebuilds the check boxes from the project data.
 */
package org.renvimex.myscadaproject.user;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.scriptDialogs.JCheckBoxList;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.dialogs.AvailableGroupsJDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class EditGroupsJDialog extends JDialog {
    /**
     * Output flag read by the caller after the modal dialog closes; only the Set button turns it
     * true, so closing or cancelling leaves it false.
     */
    public boolean set = false;
    /**
     * Output list of the ticked group names, in the order the groups appear in the project's
     * access group list; it is meaningful only when set is true.
     */
    public LinkedList<String> groups = new LinkedList<String>();
    /**
     * Backing model of the list: one check box per access group, whose text is the group name and
     * whose selected state is the membership.
     */
    private final DefaultListModel<JCheckBox> listModel = new DefaultListModel<JCheckBox>();
    /**
     * Index into the project's users list that selects whose groupIDs are shown; it is only
     * assigned in the constructor.
     */
    private int row;
    private final Project project;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButtonCancel;
    private JButton jButtonConfig;
    private JButton jButtonOnlineHelp;
    private JButton jButtonSet;
    private JList jListAG;
    private JScrollPane jScrollPane1;

    // End of variables declaration//GEN-END:variables
    /**
     * Creates new form EditGroupsJDialog
     */
    public EditGroupsJDialog(java.awt.Frame parent, boolean modal, Project project, int row) {
        // The project and row must be assigned before populateGroupList runs, since it reads both.
        // The model is attached to the list only after it is filled.
        super(parent, modal);
        initComponents();
        this.project = project;
        this.row = row;
        Utility.setEditorIcon(this);
        populateGroupList();
        jListAG.setModel(listModel);
    }

    /**
     * Rebuilds the check boxes from scratch. Example: access groups [A, B, C] and user groupIDs
     * [C] give three boxes with only C ticked. A group ID that names no access group produces no
     * box, so it cannot be kept by Set. Each call rereads the stored groupIDs, so ticks not yet
     * applied are lost.
     */
    private void populateGroupList() {
        listModel.clear();
        final LinkedList<String> listAG = project.getData().users.get(row).groupIDs;
        for (final String accessGroup : project.getData().accessGroups) {
            final JCheckBox checkBox = new JCheckBox(accessGroup);
            // Membership is decided by exact, case-sensitive string equality. The loop stops at
            // the first match.
            for (final String idAG : listAG) {
                if (idAG.equals(accessGroup)) {
                    checkBox.setSelected(true);
                    break;
                }
            }
            listModel.addElement(checkBox);
        }
    }

    private void initComponents() {//GEN-BEGIN:initComponents

        // The CustomButton factories supply the buttons; the icons, texts and listeners are set on
        // them below.
        jButtonCancel = new CustomButton().Cancel();
        jButtonSet = new CustomButton().Set();
        jScrollPane1 = new JScrollPane();
        // JCheckBoxList is the list component given the check box model.
        jListAG = new JCheckBoxList();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();
        jButtonConfig = new CustomButton("Config");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(EditGroupsJDialog.class, "EditGroupsJDialog.title")); // NOI18N
        setMinimumSize(new java.awt.Dimension(400, 200));

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(EditGroupsJDialog.class, "EditGroupsJDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.setFocusPainted(false);
        // Cancel only disposes, so set stays false and groups keeps whatever it held before.
        jButtonCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(EditGroupsJDialog.class, "EditGroupsJDialog.jButtonSet.text")); // NOI18N
        jButtonSet.setFocusPainted(false);
        jButtonSet.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                applyGroupSelection();
            }
        });

        jScrollPane1.setViewportView(jListAG);

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(EditGroupsJDialog.class, "EditGroupsJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(EditGroupsJDialog.class, "EditGroupsJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                showHelp();
            }
        });

        jButtonConfig.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/Config.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonConfig, org.openide.util.NbBundle.getMessage(EditGroupsJDialog.class, "EditGroupsJDialog.jButtonConfig.text")); // NOI18N
        jButtonConfig.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                openAvailableGroups();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 370, Short.MAX_VALUE)
                                        .addGroup(layout.createSequentialGroup()
                                                .addComponent(jButtonOnlineHelp, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                                .addGap(18, 18, 18)
                                                .addComponent(jButtonConfig, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(jButtonSet)
                                                .addGap(18, 18, 18)
                                                .addComponent(jButtonCancel)))
                                .addContainerGap())
        );
        // The Set and Cancel buttons are given the same width. Below, all four buttons are given
        // the same height.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{jButtonCancel, jButtonSet});

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                                .addContainerGap()
                                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 435, Short.MAX_VALUE)
                                .addGap(11, 11, 11)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jButtonOnlineHelp)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(jButtonCancel)
                                                .addComponent(jButtonSet))
                                        .addComponent(jButtonConfig))
                                .addContainerGap())
        );

        layout.linkSize(SwingConstants.VERTICAL, new Component[]{jButtonCancel, jButtonConfig, jButtonOnlineHelp, jButtonSet});

        pack();
    }//GEN-END:initComponents

    /**
     * Clears groups first, so repeated presses never accumulate duplicates. It then walks the
     * model in display order, keeping the text of each ticked box. With nothing ticked, groups
     * ends empty but set is still true, which means "member of no group" rather than "cancelled".
     */
    private void applyGroupSelection() {
        groups.clear();
        for (int i = 0; i < listModel.size(); i++) {
            final JCheckBox cb = listModel.getElementAt(i);
            if (cb.isSelected()) {
                groups.add(cb.getText());
            }
        }
        set = true;
        this.dispose();
    }

    /**
     * Opens the help page for the fixed topic key passed to openHelp.
     */
    private static void showHelp() {
        openHelp.openHelp("134");
    }

    /**
     * Opens the available-groups dialog modally over the application's main window, so the rebuild
     * below runs only after that dialog is closed.
     */
    private void openAvailableGroups() {
        final AvailableGroupsJDialog availableGroups = new AvailableGroupsJDialog(WindowManager.getDefault().getMainWindow(), true, project.getData());
        final TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        // The dialog is centred on the project window when that window is found; otherwise it
        // keeps its default position.
        if (tc != null) {
            availableGroups.setLocationRelativeTo(tc.getRootPane());
        }
        availableGroups.setVisible(true);
        // The list is rebuilt only when the other dialog reports a change.
        if (availableGroups.set) {
            populateGroupList();
        }
    }

}
