/*
 * A modal dialog that lists every access group defined in the project as a checkbox, ticks the
 * ones already granted to one target list, and writes the ticked names back to that list on OK.
 * The constructor flags pick the target in a fixed priority: a non-null datalogView first, then
 * isCAS, isUserAction, isProject, isTrend and isDatalog, and finally the element's lists selected
 * by type. populateGroupList reads and saveAccessGroups writes using the same branch order, so a
 * change to one must be mirrored in the other. The Config button opens the group editor and
 * rebuilds the checkbox list afterwards.
 */
package org.renvimex.myscadaproject.dialogs;

import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;

import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.scriptDialogs.JCheckBoxList;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.treeObjects.categoryObj;
import org.renvimex.myscadaproject.treeObjects.elementObj;
import org.renvimex.myscadaproject.treeObjects.projectObj;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class AccessGroupsDialogNode extends javax.swing.JDialog {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");
    /**
     * One JCheckBox per project access group, in the project's order; this is the model the list
     * shows after the constructor replaces the placeholder one.
     */
    private final DefaultListModel<JCheckBox> listModel = new DefaultListModel<JCheckBox>();
    /**
     * The group names already granted to the target, as read by populateGroupList; while it is
     * null, every checkbox is left unticked.
     */
    private LinkedList<String> access = null;
    private final elementObj elementObject;
    private final categoryObj categoryObject;
    private final projectObj projectObject;
    private final datalogView datalogView;
    /**
     * In the datalog and project branches, 0 means the read list and any other value means the
     * write list. In the element branch, 0 to 6 pick one of seven lists; any other value selects
     * nothing.
     */
    private int type = 0;
    /**
     * These five flags are checked only when datalogView is null, and in the order CAS, user
     * action, project, trend, datalog. The first one that is true wins.
     */
    private Boolean isTrend = false;
    private Boolean isDatalog =  false;
    private Boolean isUserAction = false;
    private Boolean isCAS = false;
    private Boolean isProject = false;
    private Project project;
    /**
     * Only shown, as the type label, when a datalog's write list is being edited.
     */
    private final String name;

    /**
     * Creates new form AccessGroupsDialogNode
     */
    public AccessGroupsDialogNode(java.awt.Frame parent, boolean modal, String name, boolean edit,
            elementObj elementObject, categoryObj categoryObject, projectObj projectObject,
            datalogView datalog, int type, boolean isTrend, boolean isDatalog, boolean isUserAction,
            boolean isCAS, boolean isProject, Project project) {
        super(parent, modal);
        // Must run before the setModel call below, because it is what creates jListGroup and the
        // labels that populateGroupList writes to.
        initComponents();
        this.isTrend = isTrend;
        this.elementObject = elementObject;
        this.categoryObject = categoryObject;
        this.projectObject = projectObject;
        this.datalogView = datalog;
        this.type = type;
        this.isDatalog = isDatalog;
        this.isUserAction = isUserAction;
        this.isCAS = isCAS;
        this.name = name;
        this.isProject = isProject;
        this.project = project;
        Utility.setEditorIcon(this);
        // Replaces the placeholder string model set in initComponents, so the list shows the
        // checkboxes built next.
        this.jListGroup.setModel(listModel);
        populateGroupList();
        this.setLocationRelativeTo(parent);
    }

    /**
     * Picks the target list in the same priority as saveAccessGroups and sets the type label in
     * some branches. It then rebuilds the checkboxes from the project's group names. The object
     * behind the chosen branch must be non-null: elementObject for the trend, datalog and type
     * branches, categoryObject for CAS and projectObject for user action and project.
     */
    private void populateGroupList() {
        if (this.datalogView != null) {
            // For a datalog, only the write case relabels the dialog with the passed name; the
            // read case keeps the label text from initComponents.
            if (this.type == 0) {
                this.access = this.datalogView.AccessReadGroupIDs;
            } else {
                this.access = this.datalogView.AccessWriteGroupIDs;
                this.jLabelType.setText(name);
            }
        } else if (this.isCAS) {
            this.access = this.categoryObject.getCASAlarmViewAccessGroups();
        } else if (this.isUserAction) {
            this.access = this.projectObject.getUserViewAccessGroups();
        } else if (this.isProject) {
            if (this.type == 0) {
                this.access = this.projectObject.getProjectReadViewAccessGroups();
            } else {
                this.access = this.projectObject.getProjectWriteViewAccessGroups();
            }
        } else if (this.isTrend) {
            this.access = this.elementObject.getTrendAdvAccessGroups();
        } else if (this.isDatalog) {
            this.access = this.elementObject.getDatalogAccessGroupRead();
        } else {
            switch (this.type) {
                case 0:
                    this.jLabelType.setText(this.bundle.getString("ReadAccess"));
                    this.access = this.elementObject.getReadAccessGroups();
                    break;
                case 1:
                    this.access = this.elementObject.getWriteAccessGroups();
                    this.jLabelType.setText(this.bundle.getString("WriteAccess"));
                    break;
                case 2:
                    this.access = this.elementObject.getEditAccessGroups();
                    this.jLabelType.setText(this.bundle.getString("EditAccess"));
                    break;
                case 3:
                    this.access = this.elementObject.getWriteItemAccessGroups();
                    this.jLabelType.setText(this.bundle.getString("WriteItemAccess"));
                    break;
                case 4:
                    this.access = this.elementObject.getExportAccessGroups();
                    this.jLabelType.setText(this.bundle.getString("ExportAccess"));
                    break;
                case 5:
                    this.access = this.elementObject.getShowEditsAccessGroups();
                    this.jLabelType.setText(this.bundle.getString("ShowEditsAccess"));
                    break;
                case 6:
                    this.access = this.elementObject.getFromPlcAccessGroups();
                    this.jLabelType.setText(this.bundle.getString("FromPlcAccess"));
                    break;
                // A type outside 0 to 6 leaves both access and the label unchanged, so on the
                // first call every box stays unticked.
                default:
                    break;
            }
        }

        // Add GroupNames to the Group List dialog
        this.listModel.clear();
        // The raw accessGroups list is double-cast to a list of strings, and each name becomes one
        // checkbox. The clear just above keeps a second call, made after Config, from adding
        // duplicates. Matching uses case-sensitive equals. For example, with project groups [A, B,
        // C] and access [B, X], only B is ticked. X gets no box, so pressing OK without changes
        // writes [B] and X is dropped.
        for (String name1 : (List<String>) (List) this.project.getData().accessGroups) {
            JCheckBox jcb = new JCheckBox(name1);
            // With no stored list, the box keeps the JCheckBox default of unselected.
            if (this.access != null) {
                boolean chk = false;
                for (String cc : this.access) {
                    if (cc.equals(name1)) {
                        chk = true;
                        break;
                    }
                }
                jcb.setSelected(chk);
            }
            this.listModel.addElement(jcb);
        }
    }

    /**
     * Collects the text of each ticked box in list order into a new LinkedList and hands that list
     * to the target's setter or field. The target ends up with a new list object rather than an
     * edited copy of the one that was read. Afterwards it hides and disposes the dialog.
     */
    private void saveAccessGroups() {

        LinkedList<String> list = new LinkedList<String>();
        JCheckBox jcb;
        for (int i = 0; i < listModel.size(); i++) {
            jcb = listModel.getElementAt(i);
            if (jcb.isSelected()) {
                list.add(jcb.getText());
            }
        }

        // The branch order must match populateGroupList exactly, or the list the user saw would be
        // written to a different target.
        if (datalogView != null) {
            if (this.type == 0) {
                // The datalog's public field is replaced directly rather than through a setter.
                this.datalogView.AccessReadGroupIDs = list;
            } else {
                this.datalogView.AccessWriteGroupIDs = list;
            }
        } else if (this.isCAS) {
            this.categoryObject.setCASUserGroupsAccess(list);
        } else if (this.isUserAction) {
            this.projectObject.setUserAccessGroupsRead(list);
        } else if (this.isProject) {
            if (this.type == 0) {
                this.projectObject.setProjectAccessGroupsRead(list);
            } else {
                this.projectObject.setProjectAccessGroupsWrite(list);
            }
        } else if (this.isTrend) {
            this.elementObject.setTrendAdvAccessGroups(list);
        } else if (this.isDatalog) {
            this.elementObject.setDatalogAccessGroup(list);
        } else {
            switch (this.type) {
                case 0:
                    this.elementObject.setReadAccessGroups(list);
                    break;
                case 1:
                    this.elementObject.setWriteAccessGroups(list);
                    break;
                case 2:
                    this.elementObject.setEditAccessGroups(list);
                    break;
                case 3:
                    this.elementObject.setWriteItemAccessGroups(list);
                    break;
                case 4:
                    this.elementObject.setExportAccessGroups(list);
                    break;
                case 5:
                    this.elementObject.setShowEditsAccessGroups(list);
                    break;
                case 6:
                    this.elementObject.setFromPlcAccessGroups(list);
                    break;
                // A type outside 0 to 6 writes nothing, but the dialog still closes below as if it
                // had saved.
                default:
                    break;
            }
        }
        // Closes the dialog only after writing; Cancel does the same two steps without writing.
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Passes this dialog's fixed help topic key to openHelp.
     */
    private static void showOnlineHelp() {
        openHelp.openHelp("84");
    }

    /**
     * Opens AvailableGroupsJDialog on the project data, owned by the main window and positioned
     * over the project window when one is found. Because that dialog is modal, setVisible blocks
     * until it closes. If its set flag is then true, the checkboxes are rebuilt from the target's
     * stored list, so any ticks changed but not yet saved with OK are lost.
     */
    private void chooseAvailableGroups() {
        AvailableGroupsJDialog AvailableItemsJDialog = new AvailableGroupsJDialog(WindowManager.getDefault().getMainWindow(), true, this.project.getData());
        // If no window is registered under this id, the dialog keeps its default position.
        TopComponent top = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (top != null) {
            AvailableItemsJDialog.setLocationRelativeTo(top.getRootPane());
        }
        AvailableItemsJDialog.setVisible(true);
        if (AvailableItemsJDialog.set) {
            populateGroupList();
        }
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT modify this code. The content of this method is always regenerated by the
     * Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        // Declared as a plain JList but built as a JCheckBoxList, so that the JCheckBox items can
        // be shown and toggled.
        jListGroup = new JCheckBoxList();
        jLabelType = new javax.swing.JLabel();
        jButtonOK = new CustomButton().OK();
        jButtonCancel = new CustomButton().Cancel();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();
        jButtonConfig = new CustomButton("Config");

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // The dialog cannot be shrunk below 400 by 350 pixels.
        setMinimumSize(new java.awt.Dimension(400, 350));

        jLabel1.setFont(new java.awt.Font("Lucida Grande", 1, 18)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(AccessGroupsDialogNode.class, "AccessGroupsDialogNode.jLabel1.text")); // NOI18N

        // This model only exists until the constructor swaps in listModel.
        jListGroup.setModel(new javax.swing.AbstractListModel() {
            String[] strings = {"Item 1", "Item 2", "Item 3", "Item 4", "Item 5"};

            public int getSize() {
                return strings.length;
            }

            public Object getElementAt(int i) {
                return strings[i];
            }
        });
        jListGroup.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(jListGroup);

        jLabelType.setFont(new java.awt.Font("Lucida Grande", 0, 18)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelType, org.openide.util.NbBundle.getMessage(AccessGroupsDialogNode.class, "AccessGroupsDialogNode.jLabelType.text")); // NOI18N

        jButtonOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOK, org.openide.util.NbBundle.getMessage(AccessGroupsDialogNode.class, "AccessGroupsDialogNode.jButtonOK.text")); // NOI18N
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(AccessGroupsDialogNode.class, "AccessGroupsDialogNode.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(AccessGroupsDialogNode.class, "AccessGroupsDialogNode.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(AccessGroupsDialogNode.class, "AccessGroupsDialogNode.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOnlineHelpActionPerformed(evt);
            }
        });

        jButtonConfig.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/Config.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonConfig, org.openide.util.NbBundle.getMessage(AccessGroupsDialogNode.class, "AccessGroupsDialogNode.jButtonConfig.text")); // NOI18N
        jButtonConfig.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonConfigActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addComponent(jLabel1, javax.swing.GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                    .addComponent(jLabelType, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonConfig, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonOK)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonCancel)))
                .addContainerGap())
        );

        // Gives OK and Cancel the same width.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCancel, jButtonOK});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(jLabel1)
                .addGap(8, 8, 8)
                .addComponent(jLabelType)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 373, Short.MAX_VALUE)
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonCancel, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonOK, javax.swing.GroupLayout.DEFAULT_SIZE, 35, Short.MAX_VALUE)
                        .addComponent(jButtonConfig))
                    .addComponent(jButtonOnlineHelp))
                .addGap(10, 10, 10))
        );

        // Gives all four buttons the same height.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonCancel, jButtonConfig, jButtonOK, jButtonOnlineHelp});
    }// </editor-fold>//GEN-END:initComponents

    /**
     * OK saves and closes in one step; there is no separate apply.
     */
    private void jButtonOKActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOKActionPerformed
        this.saveAccessGroups();
    }//GEN-LAST:event_jButtonOKActionPerformed

    /**
     * Discards every tick change, since the target is only written by saveAccessGroups.
     */
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        this.setVisible(false);
        this.dispose();
    }//GEN-LAST:event_jButtonCancelActionPerformed

    private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOnlineHelpActionPerformed
        showOnlineHelp();
    }//GEN-LAST:event_jButtonOnlineHelpActionPerformed

    /**
     * May rebuild the checkbox list; see chooseAvailableGroups.
     */
    private void jButtonConfigActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonConfigActionPerformed
        chooseAvailableGroups();
    }//GEN-LAST:event_jButtonConfigActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonConfig;
    private javax.swing.JButton jButtonOK;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabelType;
    /**
     * Holds JCheckBox items once the constructor has set listModel.
     */
    private javax.swing.JList jListGroup;
    private javax.swing.JScrollPane jScrollPane1;
    // End of variables declaration//GEN-END:variables
}
