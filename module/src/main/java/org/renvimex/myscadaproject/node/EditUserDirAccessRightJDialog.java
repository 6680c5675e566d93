/*
 * Dialog, modal or not as the modal argument says, that edits one access slot of a categoryObj,
 * chosen by the integer type: a numeric access level from 0 to 9 and a set of access groups shown
 * as check boxes. The constructor builds and lays out the widgets, sets the title and texts for
 * that type, then loads the stored level and groups from obj. refreshGroupList fills listModel
 * from the project's accessGroups and ticks the names obj already holds, while saveSelection
 * writes the ticked names and the level back through setUserGroup and setUserLevel and then
 * closes. The Config button opens AvailableGroupsJDialog and rebuilds the list when that dialog
 * reports a change.
 */
package org.renvimex.myscadaproject.node;

import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JDialog;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.dialogs.AvailableGroupsJDialog;
import org.renvimex.myscadaproject.treeObjects.categoryObj;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class EditUserDirAccessRightJDialog extends JDialog {

    /**
     * Creates new form EditUserDirAccessRightJDialog
     */
    public EditUserDirAccessRightJDialog(java.awt.Frame parent, boolean modal, categoryObj obj, int type) {
        // The field initializers for bundle and listModel run once super returns, so the rest of
        // the constructor can already use both.
        super(parent,modal);
        jButtonCancel = new CustomButton().Cancel();
        jButtonSet = new CustomButton().Set();
        jPanel1 = new javax.swing.JPanel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jListGroup = new org.renvimex.editor.svgeditor.scriptDialogs.JCheckBoxList();
        jLabel1 = new javax.swing.JLabel();
        jComboBoxAccessLevel = new javax.swing.JComboBox<>();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();
        jButtonConfig = new CustomButton("Config");
        
        // Closing the window disposes it without writing anything back, the same as Cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(EditUserDirAccessRightJDialog.class, "EditUserDirAccessRightJDialog.title")); // NOI18N

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(EditUserDirAccessRightJDialog.class, "EditUserDirAccessRightJDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                jButtonCancelActionPerformed();
            }
        });

        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(EditUserDirAccessRightJDialog.class, "EditUserDirAccessRightJDialog.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                jButtonSetActionPerformed();
            }
        });

        jPanel1.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(EditUserDirAccessRightJDialog.class, "EditUserDirAccessRightJDialog.jPanel1.border.title"))); // NOI18N

        // Single selection only governs the highlighted row; saveSelection decides which groups
        // are kept from each check box's selected state.
        jListGroup.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(jListGroup);

        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 462, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 386, Short.MAX_VALUE)
        );

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(EditUserDirAccessRightJDialog.class, "EditUserDirAccessRightJDialog.jLabel1.text")); // NOI18N

        jComboBoxAccessLevel.setMaximumRowCount(20);
        // The entries are the strings 0 to 9 in order, so a combo index always equals the level it
        // shows, and saveSelection relies on that.
        jComboBoxAccessLevel.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "0", "1", "2", "3", "4", "5", "6", "7", "8", "9" }));
        // Index 9 is only a start value; near the end of the constructor it is replaced by the
        // level stored in obj.
        jComboBoxAccessLevel.setSelectedIndex(9);

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(EditUserDirAccessRightJDialog.class, "EditUserDirAccessRightJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(EditUserDirAccessRightJDialog.class, "EditUserDirAccessRightJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                jButtonOnlineHelpActionPerformed(e);
            }
        });

        jButtonConfig.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/Config.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonConfig, org.openide.util.NbBundle.getMessage(EditUserDirAccessRightJDialog.class, "EditUserDirAccessRightJDialog.jButtonConfig.text")); // NOI18N
        jButtonConfig.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent e) {
                jButtonConfigActionPerformed();
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jComboBoxAccessLevel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 312, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonConfig, javax.swing.GroupLayout.PREFERRED_SIZE, 29, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonSet)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonCancel)))
                .addContainerGap())
        );

        // Set and Cancel share one width, and the second linkSize gives all four buttons one
        // height.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCancel, jButtonSet});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jComboBoxAccessLevel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(8, 8, 8)
                .addComponent(jPanel1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonCancel)
                        .addComponent(jButtonSet))
                    .addComponent(jButtonOnlineHelp)
                    .addComponent(jButtonConfig))
                .addGap(10, 10, 10))
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonCancel, jButtonConfig, jButtonOnlineHelp, jButtonSet});

        // pack sizes the window from the texts set so far; the type-specific texts below are
        // applied after it without a second pack.
        pack();
        
        this.obj = obj;
        this.type = type;
        // Types 1, 2 and 3 have their own branches, and any other value, 0 or negative included,
        // takes default, since Java matches cases by value and not by position. Type 2 uses the
        // same label and border keys as default and differs only in its title.
        switch(type){
            default: {
                this.setTitle(bundle.getString("EditUserDirTitle0"));
                this.jLabel1.setText(bundle.getString("EditUserDirAccessRightJDialog.jLabel1.text"));
                this.jPanel1.setBorder(
                    BorderFactory.createTitledBorder(
                            org.openide.util.NbBundle.getMessage(EditUserDirAccessRightJDialog.class, "EditUserDirAccessRightJDialog.jPanel1.border.title")));
                break;
            }
            case 1:{
                this.setTitle(bundle.getString("EditUserDirTitle1"));
                this.jLabel1.setText(bundle.getString("EditUserDirAccessRightJDialog.jLabel1.text2"));
                this.jPanel1.setBorder(
                    BorderFactory.createTitledBorder(
                            org.openide.util.NbBundle.getMessage(EditUserDirAccessRightJDialog.class, "EditUserDirAccessRightJDialog.jPanel1.border.title2")));
                break;
            }
            case 2:{
                this.setTitle(bundle.getString("EditUserDirTitle2"));
                this.jLabel1.setText(bundle.getString("EditUserDirAccessRightJDialog.jLabel1.text"));
                this.jPanel1.setBorder(
                    BorderFactory.createTitledBorder(
                            org.openide.util.NbBundle.getMessage(EditUserDirAccessRightJDialog.class, "EditUserDirAccessRightJDialog.jPanel1.border.title")));
                break;
            }
            case 3:{
                this.setTitle(bundle.getString("EditUserDirTitle3"));
                this.jLabel1.setText(bundle.getString("AccessLevel"));
                this.jPanel1.setBorder(
                    BorderFactory.createTitledBorder(
                            org.openide.util.NbBundle.getMessage(EditUserDirAccessRightJDialog.class, "GroupAccess")));
                break;
            }
        }
        if(!ProjectData.debugMode.IsLoadUsersFromDevice){
            this.dispose();
        }
        
        // The checkbox model is attached once here; refreshGroupList later only clears and refills
        // it.
        jListGroup.setModel(listModel);
        // The stored level must lie between 0 and 9, because the combo has ten entries and
        // JComboBox.setSelectedIndex throws IllegalArgumentException for an index outside that
        // range.
        jComboBoxAccessLevel.setSelectedIndex(obj.getUserLevel(type));
        refreshGroupList();
        // Runs after pack, so the final size is used when centring on parent.
        setLocationRelativeTo(parent);
    }
    
    /**
     * Rebuilds every check box: one per name in the project's accessGroups, in that order, ticked
     * when obj already holds that name for this type. Ticks that were never saved are lost, and a
     * name obj holds that is missing from accessGroups gets no box. Example: accessGroups A, B, C
     * with obj holding C gives A and B unticked and C ticked.
     */
    private void refreshGroupList(){
        listModel.clear();
        for(String gName : obj.category.getProject().getData().accessGroups){
            JCheckBox tmp = new JCheckBox(gName);
            // The loop stops at the first match, so a name listed twice in obj's groups still
            // ticks its box only once.
            for(String g :  obj.getUserGroup(type)){
                if(g.equals(gName)){
                    tmp.setSelected(true);
                    break;
                }
            }
            listModel.addElement(tmp);
        }
    }
    
    /**
     * The ticked names, in list order, become obj's whole group list for this type and replace the
     * old one. Any group obj held that had no box is therefore dropped, and an empty list is
     * stored when nothing is ticked.
     */
    private void saveSelection(){
        LinkedList<String> groups = new LinkedList<>();
        for(int i=0; i<listModel.size(); i++){
            JCheckBox tmp = listModel.getElementAt(i);
            if(tmp.isSelected()){
                groups.add(tmp.getText());
            }
        }
        obj.setUserGroup(type, groups);
        // The combo index is stored directly as the level, which is valid because index and shown
        // number agree.
        obj.setUserLevel(type, jComboBoxAccessLevel.getSelectedIndex());
        // The dialog closes only after both values have been written.
        dispose();
    }

    private void jButtonCancelActionPerformed() {                                               
        dispose();
    }                                              

    private void jButtonSetActionPerformed() {                                             
        saveSelection();
    }                                            

    /**
     * Uses no dialog state, so it can be static.
     */
    private static void showOnlineHelp(){
        openHelp.openHelp("120");
    }
    
    private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {                                                  
        showOnlineHelp();
    }                                                 

    private void jButtonConfigActionPerformed() {                                               
        showAvailableGroups();
    }                                              

    private void showAvailableGroups(){
        // The groups dialog edits the project data reached through obj's category and is parented
        // to the application's main window.
        AvailableGroupsJDialog dialog = new AvailableGroupsJDialog(WindowManager.getDefault().getMainWindow(), true, obj.category.getProjectData());
        // The dialog is placed over the ProjectTopComponent's root pane when that window exists;
        // otherwise it keeps its default position.
        TopComponent  wind = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if(wind != null){
            dialog.setLocationRelativeTo(wind.getRootPane());
        }
        dialog.setVisible(true);
        // dialog.set is read once setVisible returns, and only then is the list rebuilt. That
        // rebuild reads obj's saved groups, so ticks that were not yet saved are cleared.
        if(dialog.set){
            refreshGroupList();
        }
    }
    
    /**
     * Gives the type-specific titles and label texts. It names the Bundle in this class's package,
     * the same one that NbBundle.getMessage finds through this class.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle");
    /**
     * Backs jListGroup: each element is a JCheckBox whose text is a group name and whose selected
     * state marks membership.
     */
    private final DefaultListModel<JCheckBox> listModel = new DefaultListModel<>();
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonConfig;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JComboBox<String> jComboBoxAccessLevel;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JList jListGroup;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    /**
     * The object being edited, set once in the constructor and read by both refreshGroupList and
     * saveSelection.
     */
    private categoryObj obj; 
    /**
     * Picks which of obj's access slots is read and written, and which texts the dialog shows.
     */
    private int type;
}
