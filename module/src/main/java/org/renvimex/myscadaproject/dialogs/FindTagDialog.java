/*
 * A dialog where the user types or picks a tag name and sees the project entries that use it. The
 * constructor builds the generated form, stores the project and installs an empty, read-only
 * table. The tag button opens a modal AnimTagJDialog and copies the chosen tag into the text pane.
 * The search button cuts the text at the first "@", asks Utility.getProjectTags for the project's
 * tag rows and keeps those whose second column equals the name. It then shows three columns of
 * each match under a border titled with the name.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.Component;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;
import javax.swing.table.DefaultTableModel;

import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.gui.AnimTagJDialog;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.tables.editors.jTextTag;
import org.openide.windows.WindowManager;

public class FindTagDialog extends javax.swing.JDialog {
    
    /** Creates new form FindTagDialog */
    public FindTagDialog(java.awt.Frame parent, boolean modal,Project proj) {
        super(parent, modal);
        // initComponents must run first because it creates jTableInfo, which the following lines
        // reconfigure; the project is stored next, and both button handlers read it.
        initComponents();
        this.project = proj;
        Utility.setEditorIcon(this);
        // A zero-row, one-column data set gives an empty table until the first search, replacing
        // the generated model whose header is the fixed text Info.
        Object[][] dataSet = new Object[0][1];
            ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");
            final String[] colName = new String[] { bundle.getString("CHOOSE-TAG")};
            // Cells are read-only and every column reports String, so values are rendered as text;
            // getColumnName reads the captured colName array, so the header comes from the
            // bundle's CHOOSE-TAG entry.
            DefaultTableModel model = new DefaultTableModel(dataSet, colName) {
                @Override
                public boolean isCellEditable(int r, int c) {
                    return false;
                }
                @Override
                public String getColumnName(int c) {
                    return colName[c];
                }
                @Override
                public Class getColumnClass(int c) {
                    return String.class;
                }
            };
            jTableInfo.setModel(model);
            jTableInfo.setGridColor(ProjectDataConstants.tableGridColor);
        
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jScrollPaneTag = new javax.swing.JScrollPane();
        jTextPaneTag = new jTextTag();
        jButtonSearch = new javax.swing.JButton();
        jScrollPaneInfo = new javax.swing.JScrollPane();
        jTableInfo = new org.renvimex.datamodule.table.AlternateJTable();
        jButtonClose = new CustomButton().Cancel();
        jButtonTag = new javax.swing.JButton();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(FindTagDialog.class, "FindTagDialog.title")); // NOI18N

        jLabel1.setText(org.openide.util.NbBundle.getMessage(FindTagDialog.class, "FindTagDialog.jLabel1.text")); // NOI18N

        jScrollPaneTag.setViewportView(jTextPaneTag);

        jButtonSearch.setText(org.openide.util.NbBundle.getMessage(FindTagDialog.class, "FindTagDialog.jButtonSearch.text")); // NOI18N
        jButtonSearch.setFocusPainted(false);
        jButtonSearch.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSearchActionPerformed(evt);
            }
        });

        jScrollPaneInfo.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(102, 102, 102)), org.openide.util.NbBundle.getMessage(FindTagDialog.class, "FindTagDialog.jScrollPaneInfo.border.title"))); // NOI18N

        // Placeholder model with a fixed Info header; the constructor replaces it as soon as
        // initComponents returns.
        jTableInfo.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Info"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.String.class
            };
            boolean[] canEdit = new boolean [] {
                false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        // The unbounded maximum size lets the layout stretch the table with its scroll pane
        // instead of capping it.
        jTableInfo.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
        jScrollPaneInfo.setViewportView(jTableInfo);

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        jButtonClose.setText(org.openide.util.NbBundle.getMessage(FindTagDialog.class, "FindTagDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jButtonTag.setText(org.openide.util.NbBundle.getMessage(FindTagDialog.class, "FindTagDialog.jButtonTag.text")); // NOI18N
        jButtonTag.setFocusPainted(false);
        jButtonTag.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonTagActionPerformed(evt);
            }
        });

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        jButtonOnlineHelp.setText(org.openide.util.NbBundle.getMessage(FindTagDialog.class, "FindTagDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(FindTagDialog.class, "FindTagDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOnlineHelpActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally, the info panel spans the full width, the label, tag pane, tag button and
        // search button share one row, and the help and close buttons sit at opposite ends of the
        // bottom row, pushed apart by a stretchable gap.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPaneInfo, GroupLayout.DEFAULT_SIZE, 580, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPaneTag)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonTag, GroupLayout.PREFERRED_SIZE, 29, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButtonSearch))
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonClose)))
                .addContainerGap())
        );

        // Vertically, the input row comes first, the info panel takes all spare height from its
        // 277 preferred pixels, and the bottom buttons end 6 pixels above the edge.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jScrollPaneTag, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonTag, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonSearch))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPaneInfo, GroupLayout.DEFAULT_SIZE, 277, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonClose, GroupLayout.Alignment.TRAILING)
                    .addComponent(jButtonOnlineHelp, GroupLayout.Alignment.TRAILING))
                .addGap(6, 6, 6))
        );

        // Giving the search and tag buttons one height keeps the input row even; the next call
        // does the same for close and help.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new Component[] {jButtonSearch, jButtonTag});

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new Component[] {jButtonClose, jButtonOnlineHelp});

        // pack sizes the window to the preferred sizes the layout has just computed.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void chooseTag() {
        javax.swing.JTextField tag = new javax.swing.JTextField(jTextPaneTag.getText());
        // The current text is wrapped in a JTextField because that is what AnimTagJDialog takes;
        // the dialog is modal, so setVisible below blocks until it closes.
        AnimTagJDialog animJDialog = new AnimTagJDialog(WindowManager.getDefault().getMainWindow(), true, tag,ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SEARCH-TAG"),"",project.getPathProj(),false,true,false);
        animJDialog.setLocationRelativeTo(this);
        animJDialog.setVisible(true);
         // The possibly changed field text is copied back only when the dialog's apply flag is
         // set, so cancelling leaves the tag pane as it was.
         if (animJDialog.apply) {

                     jTextPaneTag.setText(tag.getText());
         }
    }
    
    private void jButtonTagActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonTagActionPerformed
        chooseTag();

    }//GEN-LAST:event_jButtonTagActionPerformed

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        // dispose matches the DISPOSE_ON_CLOSE setting, so the button and the window's close box
        // end the dialog the same way.
        this.dispose();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    private void jButtonSearchActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSearchActionPerformed
        searchMatchingTags();
    }//GEN-LAST:event_jButtonSearchActionPerformed
    private void searchMatchingTags(){
        // split drops trailing empty strings, so text made only of "@" characters yields an empty
        // array and the search stops. Empty text yields one empty string and searches for an empty
        // name.
        String [] tagLink = jTextPaneTag.getText().split("@");
        if (tagLink==null || tagLink.length<=0)
            return;
        // Only the part before the first "@" is compared; for example, Motor1@PLC1 searches for
        // Motor1.
        String tagName = tagLink[0];
        org.renvimex.myscadaproject.Utility util = new org.renvimex.myscadaproject.Utility();
        // All six filter arguments are null, and the rows returned must have at least four
        // columns, with the tag name at index 1.
        Object[][] dataSet = util.getProjectTags(project, null, null, null, null, null, null);
        // A null result returns early, so the table and border from any earlier search stay on
        // screen.
        if (dataSet==null)
            return;
        ArrayList<Integer> lista = new ArrayList<Integer>();
        // Matching is exact and case-sensitive through equals on column 1. Indexes are collected
        // first so that the result array can be sized exactly.
        for (int i=0;i<dataSet.length;i++)
            if (dataSet[i][1].equals(tagName))
                lista.add(i);
        // Columns 0, 2 and 3 of each hit are copied and the tag name itself is dropped, because it
        // is the same in every row. For example, hits at rows 4 and 9 give a two-row, three-column
        // table.
        Object[][] nDataSet = new Object[lista.size()][3];
        for (int i=0;i<lista.size();i++){
            nDataSet[i][0]=dataSet[lista.get(i)][0];
            nDataSet[i][1]=dataSet[lista.get(i)][2];
            nDataSet[i][2]=dataSet[lista.get(i)][3];
        }
            ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");
            final String[] colName = new String[] { bundle.getString("PLACING"),bundle.getString("CONNECTION")
                    ,bundle.getString("ELEMENT-ID")};
            // Built like the constructor's model but with three localized headers. When nothing
            // matches, the table is empty but still shows these headers.
            DefaultTableModel model = new DefaultTableModel(nDataSet, colName) {
                @Override
                public boolean isCellEditable(int r, int c) {
                    return false;
                }
                @Override
                public String getColumnName(int c) {
                    return colName[c];
                }
                @Override
                public Class getColumnClass(int c) {
                    return String.class;
                }
            };
            jTableInfo.setModel(model);
        // The TAG-MATCHES text is used as a format string with the searched name inserted, so the
        // border title shows which name the rows belong to.
        jScrollPaneInfo.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(102, 102, 102)),
                String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("TAG-MATCHES"),tagName)));
    }
    
    private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOnlineHelpActionPerformed
        openOnlineHelp();
    }//GEN-LAST:event_jButtonOnlineHelpActionPerformed

    
    /**
     * Opens the help topic given by the fixed identifier; the method is static because it uses no
     * dialog state.
     */
    private static void openOnlineHelp() {
        openHelp.openHelp("102");
    }
    /**
     * Set once in the constructor and read by chooseTag for the project path and by
     * searchMatchingTags for the tag list.
     */
    private Project project = null;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JButton jButtonSearch;
    private javax.swing.JButton jButtonTag;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPaneInfo;
    private javax.swing.JScrollPane jScrollPaneTag;
    private javax.swing.JTable jTableInfo;
    private javax.swing.JTextPane jTextPaneTag;
    // End of variables declaration//GEN-END:variables
    
}
