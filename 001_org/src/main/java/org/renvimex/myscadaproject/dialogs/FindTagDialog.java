/*
 * A modal lookup window that finds where a tag is used in the current project. The user types a
 * tag or picks one through the tag button, and Search fills the table with every project entry
 * whose tag matches it. The constructor builds the widgets and swaps in an empty one-column table.
 * It also stores the project, which both button listeners read later, at click time. Each search
 * replaces the table model and the titled border of the result area. The dialog is disposed on
 * Close or on window close.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.gui.AnimTagJDialog;
import org.renvimex.myscadaproject.Utility;
import org.openide.windows.WindowManager;

public class FindTagDialog extends javax.swing.JDialog {

    /**
     * initComponents must run first because it creates jTableInfo, which the next lines replace.
     * The project is stored afterwards, which is enough because the listeners only read it when a
     * button is pressed.
     */
    public FindTagDialog(java.awt.Frame parent, boolean modal, final Project actProject) {
        super(parent, modal);
        initComponents();
        project=actProject;
        // The array is final so the anonymous model below can read the header text for its single
        // column.
        final String[] colNames = {ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("CHOOSE-TAG")};
        // The model starts with zero rows, so the dialog opens with an empty, read-only table
        // under the CHOOSE-TAG header.
        jTableInfo.setModel(new DefaultTableModel(new Object [0][1], colNames) {

            @Override
            public String getColumnName(int column) {
                return colNames[column];
            }

            public Class<?> getColumnClass(int columnIndex) {
                return String.class;
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return false;
            }
        });

    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        // Builds every widget, wires the three button listeners and lays them out. The layout and
        // pack need all components to exist, so construction comes first.
        jLabel1 = new javax.swing.JLabel();
        jScrollPaneTag = new javax.swing.JScrollPane();
        jTextPaneTag = new org.renvimex.tables.editors.jTextTag();
        jButtonSearch = new javax.swing.JButton();
        jScrollPaneInfo = new javax.swing.JScrollPane();
        jTableInfo = new javax.swing.JTable();
        jButtonClose = new javax.swing.JButton();
        jButtonTag = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(FindTagDialog.class, "FindTagDialog.title")); // NOI18N

        jLabel1.setText(org.openide.util.NbBundle.getMessage(FindTagDialog.class, "FindTagDialog.jLabel1.text")); // NOI18N

        jScrollPaneTag.setViewportView(jTextPaneTag);

        jButtonSearch.setText(org.openide.util.NbBundle.getMessage(FindTagDialog.class, "FindTagDialog.jButtonSearch.text")); // NOI18N
        jButtonSearch.setFocusPainted(false);
        jButtonSearch.addActionListener(new java.awt.event.ActionListener() {
            // Search handler. It takes the searched tag, loads all project tags, keeps the rows
            // whose tag column equals it, and shows three of their columns.
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                String targetTag;
                // Only the text before the first '@' is searched; for example "T1@flags" searches
                // "T1". An empty field yields one empty string, which then matches only entries
                // whose tag is also empty.
                String tags[] = jTextPaneTag.getText().split("@");
                if ((tags == null) || (tags.length <= 0)) {
                    return;
                }
                targetTag = tags[0];

                Object[][] tagInfoRef = null;
                // If the lookup returns null, the method returns early and the previous results
                // and border stay as they were.
                if ((tagInfoRef = new Utility().getProjectTags(project, null, null, null, null, null, null)) == null) {
                    return;
                }

                List<Integer> matchedTag = new ArrayList<>();
                //Collect indexes of project tags matching the searched tag
                for (int n = 0; n < tagInfoRef.length; n++) {
                    // Column 1 of each row holds the value compared. The match is an exact,
                    // case-sensitive equals, and indexes are collected in row order.
                    if (tagInfoRef[n][1].equals(targetTag)) {
                        matchedTag.add(n);
                    }
                }

                //Populate tag table array
                Object[][] primTableData = new Object[matchedTag.size()][3];
                // Copies columns 0, 2 and 3 of each matched row, in that order. For example,
                // matches at rows 4 and 9 give a two-row table whose first row comes from
                // tagInfoRef[4]. With no matches the table has headers but no rows.
                for (int n = 0; n < matchedTag.size(); n++) {
                    primTableData[n][0] = tagInfoRef[matchedTag.get(n)][0];
                    primTableData[n][1] = tagInfoRef[matchedTag.get(n)][2];
                    primTableData[n][2] = tagInfoRef[matchedTag.get(n)][3];

                }

                // The three headers come from the PLACING, CONNECTION and ELEMENT-ID bundle keys
                // and line up with the three copied columns.
                final String[] primTableCols = {ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("PLACING"), ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("CONNECTION"), ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("ELEMENT-ID")};
                // The result model is read-only and reports every column as String.
                DefaultTableModel tableModel = new DefaultTableModel(primTableData, primTableCols) {

                    public boolean isCellEditable(int row, int col) {
                        return false;
                    }

                    public String getColumnName(int column) {
                        return primTableCols[column];
                    }

                    public Class getColumnClass(int column) {
                        return String.class;
                    }

                };
                // Each search replaces the whole model, so earlier results are discarded rather
                // than appended to.
                jTableInfo.setModel(tableModel);

                // The border title is rebuilt from the TAG-MATCHES pattern formatted with the
                // searched tag, replacing the generic title set during construction.
                jScrollPaneInfo.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(new Color(102, 102, 102)), String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("TAG-MATCHES"), targetTag)));
            }
        });

        // Initial border title, shown until the first search replaces it.
        jScrollPaneInfo.setBorder(javax.swing.BorderFactory.createTitledBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(102, 102, 102)), org.openide.util.NbBundle.getMessage(FindTagDialog.class, "FindTagDialog.jScrollPaneInfo.border.title"))); // NOI18N

        // Placeholder one-column model; the constructor replaces it straight away.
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
        jTableInfo.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
        jScrollPaneInfo.setViewportView(jTableInfo);

        jButtonClose.setText(org.openide.util.NbBundle.getMessage(FindTagDialog.class, "FindTagDialog.jButtonClose.text")); // NOI18N
        // Close only disposes the dialog, which matches the DISPOSE_ON_CLOSE behaviour of the
        // window's own close button.
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jButtonTag.setText(org.openide.util.NbBundle.getMessage(FindTagDialog.class, "FindTagDialog.jButtonTag.text")); // NOI18N
        jButtonTag.setFocusPainted(false);
        jButtonTag.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The tag picker edits a temporary JTextField seeded with the current text, so the
                // field here changes only if the picker is applied.
                JTextField tField = new JTextField(jTextPaneTag.getText());
                AnimTagJDialog dialog = new AnimTagJDialog(WindowManager.getDefault().getMainWindow(), true, tField, ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("SEARCH-TAG"), "", project.getPathProj(), false, true, false);
                dialog.setLocationRelativeTo(FindTagDialog.this);
                // The picker is created modal, so setVisible blocks until it closes and apply can
                // be read right after.
                dialog.setVisible(true);
                // If the picker was dismissed without applying, the typed text is left as it was.
                if (dialog.apply) {
                    jTextPaneTag.setText(tField.getText());
                }
            }
        });

        // Grouped layout: a top row with the label, tag field, tag button and Search; the results
        // table, which takes the extra space; and Close at the bottom right.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
                    .addContainerGap(529, Short.MAX_VALUE)
                    .add(jButtonClose)
                    .add(8, 8, 8))
                .add(layout.createSequentialGroup()
                    .addContainerGap()
                    .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(jScrollPaneInfo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 580, Short.MAX_VALUE)
                        .add(layout.createSequentialGroup()
                            .add(jLabel1)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(jScrollPaneTag)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                            .add(jButtonTag, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 29, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                            .add(jButtonSearch)))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(layout.createSequentialGroup()
            .addContainerGap()
            .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(jScrollPaneTag, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(jButtonTag, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(jButtonSearch))
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(jScrollPaneInfo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 287, Short.MAX_VALUE)
            .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
            .add(jButtonClose)
            .add(6, 6, 6))
        );

        // Makes the tag and Search buttons the same height.
        layout.linkSize(new java.awt.Component[] {jButtonSearch, jButtonTag}, org.jdesktop.layout.GroupLayout.VERTICAL);

        pack();
    }// </editor-fold>

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }
    // Variables declaration - do not modify
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonSearch;
    private javax.swing.JButton jButtonTag;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPaneInfo;
    private javax.swing.JScrollPane jScrollPaneTag;
    private javax.swing.JTable jTableInfo;
    private javax.swing.JTextPane jTextPaneTag;
    // End of variables declaration
    // <editor-fold defaultstate="collapsed" desc="Variables">
    private Project project = null;
    // </editor-fold>

}
