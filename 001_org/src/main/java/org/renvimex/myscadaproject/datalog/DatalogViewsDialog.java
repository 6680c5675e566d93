/*
 * Shows a dialog listing every tag of one datalog, each with a check box that marks whether the
 * tag belongs to a named datalog view, and writes the checked tag ids back to that view. The
 * constructor stores the project, the names, the calling table and its row, builds the widgets
 * through initComponents, and then leaves filling the tag grid to a later task on the event queue.
 * Select All and Deselect All only change the first column. Nothing is stored until Set, which
 * rebuilds the view's tag list from the checked rows, saves the views, copies the list into column
 * 3 of the calling table at the saved row, and closes the dialog; Cancel just disposes it.
 */
package org.renvimex.myscadaproject.datalog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.IDXTable;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class DatalogViewsDialog extends JDialog {

    /**
     * IDXTable subclass used for the tag grid. Its tableSave override is empty, so saving through
     * the table itself stores nothing, and the choice of tags reaches the project only through the
     * Set button.
     */
    class TagsXTable extends IDXTable {

        public TagsXTable(int tableHeight, Integer fontSize, String skinName, Project project, String commandId, String titleId, String icon) {
            super(tableHeight,fontSize,skinName,project,commandId,titleId,icon);
        }
        
        @Override
        protected void tableSave() {
        }        
        
    }
    
    /**
     * Project whose data holds both the datalogs and the datalog views. It is read when the grid
     * is filled and read again when Set is pressed.
     */
    private Project project;
    private String datalogName;
    private String viewName;
    /**
     * Table that opened the dialog; Set writes the joined tag ids into its column 3 at tableRow.
     */
    private JTable table;
    private Integer tableRow;

    
    
    /**
     * parent and modal are passed to JDialog. datalogName picks the datalog whose tags are listed,
     * and viewName picks the view whose membership is shown and edited.
     */
    public DatalogViewsDialog(Frame parent, boolean modal, Project project,String datalogName,String viewName,JTable table,Integer tableRow) {
        super(parent, modal);
        // initComponents must run first, because the labels and the table it creates are used just
        // below.
        initComponents();
        this.project = project;
        this.datalogName = datalogName;
        this.viewName = viewName;
        this.table = table;
        this.tableRow = tableRow;
        jLabelDatalog.setText(datalogName);
        jLabelView.setText(viewName);
        // Centres the dialog over the project window when that window is found; otherwise the
        // default position is kept.
        TopComponent activetc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (activetc != null) {
            setLocationRelativeTo(activetc.getRootPane());
        }

        // The model is built in a task queued after the constructor returns, so the grid is filled
        // while or after the dialog becomes visible.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                Object[][] data = new Object[][]{};
                // Selected row of the placeholder model, applied again once the new model is set.
                int row = jTableTags.getSelectedRow();

                // Filling needs a project and non-empty datalog and view names; without them a
                // message is shown and the dialog is disposed.
                if (DatalogViewsDialog.this.project != null && DatalogViewsDialog.this.datalogName != null && !DatalogViewsDialog.this.datalogName.isEmpty() &&
                        DatalogViewsDialog.this.viewName != null && !DatalogViewsDialog.this.viewName.isEmpty()) {
                // A negative index means no datalog has that name, so data stays an empty array
                // and the grid shows only its headers.
                int pos = DatalogViewsDialog.this.project.getData().datalogsIndex(DatalogViewsDialog.this.datalogName);
                if (pos >= 0) {
                    ProjectData.datalog datalog = DatalogViewsDialog.this.project.getData().datalogs.datalogs.get(pos);
                    if (datalog != null) {

                        datalogView view = null;
                        // The view is optional: when no view has that name, view stays null and
                        // every row starts unchecked.
                        int vpos = DatalogViewsDialog.this.project.getData().datalogViewsIndex(DatalogViewsDialog.this.viewName);
                        if (vpos >= 0) {
                            view = DatalogViewsDialog.this.project.getData().datalogViews.get(vpos);
                        }

                        // One row per datalog tag, in datalog order, with the columns used, id,
                        // name and tag.
                        data = new Object[datalog.tags.size()][4];
                        int i = 0;
                        for (ProjectData.datalogTag tag : datalog.tags) {
                            Boolean used = false;

                            if (view != null) {
                                // Linear search of the view's ids using equals. For example, view
                                // ids [T1, T3] checked against datalog tags T1, T2, T3 give true,
                                // false, true.
                                for (String id : view.datalogTags) {
                                    if (tag.id.equals(id)) {
                                        used = true;
                                        break;
                                    }
                                }
                            }
                            data[i][0] = used;
                            data[i][1] = tag.id;
                            data[i][2] = tag.name;
                            data[i][3] = tag.tag;
                            i++;
                        }
                    }                     
                }
                } else {
                    JOptionPane.showMessageDialog(DatalogViewsDialog.this,
                            ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle").getString("NOT-DEFINED-DATALOG-TAGS"),
                            ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle").getString("DATALOGVIEWS-ERROR"),
                            JOptionPane.INFORMATION_MESSAGE,
                            new ImageIcon(DatalogViewsDialog.this.getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                    dispose();
                }

                String[] header = new String[]{ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle").getString("USED"),
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle").getString("ID"),
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle").getString("NAME"),
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle").getString("TAG")};

                // Only column 0 can be edited. Because its column class is Boolean, the table
                // shows and edits it as a check box; the other columns are read-only strings.
                DefaultTableModel defaultTableModel = new DefaultTableModel(data, header) {

                    @Override
                    public boolean isCellEditable(int rowIndex, int mColIndex) {
                        if (mColIndex > 0) {
                            return false;
                        }
                        return true;
                    }

                    @Override
                    public String getColumnName(int columnIndex) {
                        // header is the array built just above in the enclosing run method.
                        return header[columnIndex];
                    }

                    @Override
                    public Class<?> getColumnClass(int column) {
                        if ((column > 0)) {
                            return String.class;
                        } else {
                            return Boolean.class;
                        }
                    }
                };
                jTableTags.setModel(defaultTableModel);

                // Restores the earlier selection index when there was one.
                if (row >= 0) {
                    jTableTags.setRowSelectionInterval(row, row);
                }
                TableColumn column = null;

                // Caps the widths of the check box and id columns, leaving the remaining width to
                // the name and tag columns.
                column = jTableTags.getColumnModel().getColumn(0);
                column.setMaxWidth(55);

                column = jTableTags.getColumnModel().getColumn(1);
                column.setMaxWidth(60);
                // Revalidation is queued once more, so the scroll pane lays out again after the
                // new model and column widths are in place.
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        jScrollPaneTags.revalidate();
                    }
                });
            }
        });

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        jButtonCancel = new JButton();
        jButtonSet = new JButton();
        jScrollPaneTags = new JScrollPane();
        // The grid is created with no project and with empty skin and icon values; its content
        // comes only from the models set on it.
        jTableTags = new TagsXTable(15,-1,"",null,null,null,"");
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabelDatalog = new JLabel();
        jLabelView = new JLabel();
        jButtonSelectAll = new JButton();
        jButtonDeselectAll = new JButton();

        // Closing the window disposes it just as Cancel does, so any check box changes not yet
        // stored by Set are dropped.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(DatalogViewsDialog.class, "DatalogViewsDialog.title")); // NOI18N
        setMinimumSize(new Dimension(470, 323));
        setPreferredSize(new Dimension(470, 334));

        jButtonCancel.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/cls.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonCancel, NbBundle.getMessage(DatalogViewsDialog.class, "DatalogViewsDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelActionPerformed();
            }
        });

        jButtonSet.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/OK.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonSet, NbBundle.getMessage(DatalogViewsDialog.class, "DatalogViewsDialog.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSetActionPerformed();
            }
        });

        // Placeholder four-by-four model that the constructor's queued task replaces.
        jTableTags.setModel(new DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jTableTags.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        jScrollPaneTags.setViewportView(jTableTags);

        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(DatalogViewsDialog.class, "DatalogViewsDialog.jLabel1.text")); // NOI18N
        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(DatalogViewsDialog.class, "DatalogViewsDialog.jLabel2.text")); // NOI18N
        Mnemonics.setLocalizedText(jLabelDatalog, NbBundle.getMessage(DatalogViewsDialog.class, "DatalogViewsDialog.jLabelDatalog.text")); // NOI18N
        Mnemonics.setLocalizedText(jLabelView, NbBundle.getMessage(DatalogViewsDialog.class, "DatalogViewsDialog.jLabelView.text")); // NOI18N

        jButtonSelectAll.setFont(new Font("SansSerif", 0, 10));
        Mnemonics.setLocalizedText(jButtonSelectAll, NbBundle.getMessage(DatalogViewsDialog.class, "DatalogViewsDialog.jButtonSelectAll.text")); // NOI18N
        jButtonSelectAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSelectAllActionPerformed();
            }
        });

        jButtonDeselectAll.setFont(new Font("SansSerif", 0, 10));
        Mnemonics.setLocalizedText(jButtonDeselectAll, NbBundle.getMessage(DatalogViewsDialog.class, "DatalogViewsDialog.jButtonDeselectAll.text")); // NOI18N
        jButtonDeselectAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonDeselectAllActionPerformed();
            }
        });

        // The labels sit on top and the grid takes the spare height below them. The buttons form
        // one row at the bottom, with a growing gap that pushes Cancel to the right.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPaneTags, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(jButtonSet)
                        .add(18, 18, 18)
                        .add(jButtonSelectAll)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jButtonDeselectAll)
                        .addPreferredGap(LayoutStyle.RELATED, 46, Short.MAX_VALUE)
                        .add(jButtonCancel))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel1)
                            .add(jLabel2))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabelView)
                            .add(jLabelDatalog))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );

        // Set and Cancel are given the same width.
        layout.linkSize(new Component[] {jButtonCancel, jButtonSet}, GroupLayout.HORIZONTAL);

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(jLabelDatalog))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(jLabelView))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPaneTags, GroupLayout.DEFAULT_SIZE, 219, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButtonCancel)
                    .add(jButtonSet)
                    .add(jButtonSelectAll)
                    .add(jButtonDeselectAll))
                .addContainerGap())
        );

        // All four buttons are given the same height.
        layout.linkSize(new Component[] {jButtonCancel, jButtonDeselectAll, jButtonSelectAll, jButtonSet}, GroupLayout.VERTICAL);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonCancelActionPerformed() {//GEN-FIRST:event_jButtonCancelActionPerformed
        dispose();
    }//GEN-LAST:event_jButtonCancelActionPerformed

    /**
     * Looks up the view by name again when the button is clicked; if it is missing, nothing is
     * stored but the dialog still closes.
     */
    private void jButtonSetActionPerformed() {//GEN-FIRST:event_jButtonSetActionPerformed
            int i = project.getData().datalogViewsIndex(viewName);
            if (i>=0) {
                datalogView dv = project.getData().datalogViews.get(i);
                if (dv != null) {
                    ArrayList tags = new ArrayList<String>();
                    // Collects the column 1 ids of the checked rows in table order; this list
                    // replaces the view's previous one entirely.
                    for (i = 0; i < jTableTags.getRowCount(); i++) {
                        Boolean used = (Boolean) jTableTags.getValueAt(i, 0);
                        if(used) {
                            tags.add((String) jTableTags.getValueAt(i, 1));
                        }
                    }
                    dv.datalogTags = tags;
                    
                    // Saves all datalog views after the in-memory change.
                    project.getData().writeDatalogViews();
                    try {
                        // The list's text form, for example [T1, T3], becomes T1,T3 once the
                        // brackets and spaces are removed; spaces inside ids are removed as well.
                        // Any failure while updating the calling table is ignored, so the dialog
                        // still closes.
                        table.setValueAt(tags.toString().replace("[", "").replace("]", "").replace(" ", ""), tableRow, 3);
                    } catch (Exception e) {}
                }
            }
        dispose();
    }//GEN-LAST:event_jButtonSetActionPerformed

    /**
     * Checks every row in the model only; Set must still be pressed for this to be stored.
     */
    private void jButtonSelectAllActionPerformed() {//GEN-FIRST:event_jButtonSelectAllActionPerformed
        for (int i = 0; i < jTableTags.getRowCount(); i++) {
            jTableTags.setValueAt(true, i, 0);
        }
    }//GEN-LAST:event_jButtonSelectAllActionPerformed

    /**
     * Clears every check box; nothing is stored until Set is pressed.
     */
    private void jButtonDeselectAllActionPerformed() {//GEN-FIRST:event_jButtonDeselectAllActionPerformed
        for (int i = 0; i < jTableTags.getRowCount(); i++) {
            jTableTags.setValueAt(false, i, 0);
        }
    }//GEN-LAST:event_jButtonDeselectAllActionPerformed
    // Variables declaration//GEN-BEGIN:variables
    private JButton jButtonCancel;
    private JButton jButtonDeselectAll;
    private JButton jButtonSelectAll;
    private JButton jButtonSet;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabelDatalog;
    private JLabel jLabelView;
    private JScrollPane jScrollPaneTags;
    private JTable jTableTags;
    // End of variables declaration//GEN-END:variables
}
