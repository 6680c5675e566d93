/*
 * A dialog for editing the data views of one recipe datalog, matched by name. The constructor
 * builds a private working list with a new datalogView for every view in the given list. A
 * RecipeDatalogViewTableModel shows only the views whose datalog equals the name. Add and Delete
 * change the working list and call reinit so the model filters again. Set runs confirm, which
 * rejects empty or duplicate names; on success it points the public datalogViewsOrg at the working
 * list and sets set to true, while Cancel or closing the window leaves both fields as they were.
 */
package org.renvimex.myscadaproject.recipes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.AlternateJTable;
import org.renvimex.editor.svgeditor.gui.IDTableCellRenderer;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.datalog.DatalogViewsTableCellEditor;
import org.renvimex.tables.editors.TagCellEditor;

/**
 * RecipeDatalogViewJDialog: lista widokow plikow danych
 *
 */
public class RecipeDatalogViewJDialog extends javax.swing.JDialog {

    /**
     * Creates new form RecipeDatalogViewJDialog
     *
     * @param parent
     * @param modal
     * @param project
     * @param name
     * @param datalogViewsOrg
     * @param recipe
     * @param rtc
     * @param table
     */
    public RecipeDatalogViewJDialog(java.awt.Frame parent, boolean modal, Project project, String name, List<datalogView> datalogViewsOrg, ProjectData.recipe recipe, RecipeTopComponent rtc, JTable table) {
        // initComponents has to run first, because it creates jTableDlgView and the buttons that
        // the rest of the constructor configures.
        super(parent, modal);
        initComponents();
        this.project = project;
        this.name = name;
        this.datalogViewsOrg = datalogViewsOrg;
        this.datalogViews = new ArrayList<>();
        this.rtc = rtc;
        // Edits happen on new datalogView objects built from each original, so the caller's list
        // itself is not changed unless confirm succeeds; the working list holds the views of every
        // datalog, not only this one's.
        for (datalogView view : datalogViewsOrg) {
            this.datalogViews.add(new datalogView(view));
        }
        this.recipe = recipe;

        Utility.setEditorIcon(this);
        // The model gets the whole working list and does its own filtering by name; it replaces
        // the placeholder DefaultTableModel set in initComponents.
        tmView = new RecipeDatalogViewTableModel(project, name, this.datalogViews);
        jTableDlgView.setModel(tmView);
        // With no sorter, view row indexes equal model row indexes, which getSelectedDatalogView
        // relies on when it checks the selected row against the model's list size.
        jTableDlgView.setRowSorter(null);

        jTableDlgView.setGridColor(ProjectDataConstants.tableGridColor);

        jTableDlgView.getTableHeader().setReorderingAllowed(false);
        // Makes the table end the active edit when focus leaves it, for example when a button is
        // clicked.
        jTableDlgView.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        final JTable ftable = table;
        final RecipeDatalogViewJDialog dlg = this;
        try {
            // These indexes follow the model's nine columns: 0 is the ID marker, 1 name, 2
            // description, 3 used IDs, 4 to 6 the flags, 7 display mode and 8 access; setting the
            // same min and max width fixes a column's width.
            TableColumn column = dlg.jTableDlgView.getColumnModel().getColumn(0);
            column.setMinWidth(20);
            column.setMaxWidth(20);
            column.setCellRenderer(new IDTableCellRenderer());

            column = dlg.jTableDlgView.getColumnModel().getColumn(1);
            column.setMinWidth(40);
            column = dlg.jTableDlgView.getColumnModel().getColumn(2);
            column.setMinWidth(40);
            column = dlg.jTableDlgView.getColumnModel().getColumn(3);
            column.setMinWidth(40);
            // The used-IDs column gets an editor that is given the project, the recipe, the top
            // component, the caller's table and the working list.
            column.setCellEditor(new DatalogViewsTableCellEditor(new TagCellEditor(), dlg.project, dlg.recipe, dlg.rtc, ftable, dlg.datalogViews));
            column = dlg.jTableDlgView.getColumnModel().getColumn(4);
            column.setMinWidth(90);
            column.setMaxWidth(90);
            column = dlg.jTableDlgView.getColumnModel().getColumn(5);
            column.setMinWidth(70);
            column.setMaxWidth(70);
            column = dlg.jTableDlgView.getColumnModel().getColumn(6);
            column.setMinWidth(80);
            column.setMaxWidth(80);
            column = dlg.jTableDlgView.getColumnModel().getColumn(7);
            // The display-mode column can only be used in the 3D debug mode; otherwise a min and
            // max width of zero hide it, although the model still reports the column.
            if (ProjectData.debugMode.IsDatalogView3D) {
                column.setMinWidth(70);
                column.setMaxWidth(70);
                column.setCellEditor(new threeDCellEditor(dlg));
            } else {
                column.setMinWidth(0);
                column.setMaxWidth(0);
            }
            column = dlg.jTableDlgView.getColumnModel().getColumn(8);
            column.setMinWidth(70);
            column.setMaxWidth(70);
            // The access column edits the working list through its own editor.
            column.setCellEditor(new RecipeDatalogViewsAccessTableCellEditor(new TagCellEditor(), this.datalogViews, dlg.project));

        } catch (Exception ex) {
            data.printStackTrace(ex);
        }

    }

    /**
     * Repaints from the model's current filtered list without filtering again, so it fits changes
     * to existing views but not added or removed ones.
     */
    public void refreshDatalogView() {
        tmView.fireTableDataChanged();
    }

    /**
     * Returns the view of the selected row by matching its name column, or null when nothing is
     * selected, the row is out of range, no name matches or any exception occurs; if names repeat,
     * the first match in the model's list wins.
     */
    public datalogView getSelectedDatalogView() {
        //zwraca wybrany na liście widok
        try {
            int row = jTableDlgView.getSelectedRow();
            if ((row < 0) || (row >= tmView.datalogViews.size())) {
                return null;
            }
            String viewName = (String) jTableDlgView.getValueAt(row, 1);
            for (datalogView view : tmView.datalogViews) {
                if (view.name.equals(viewName)) {
                    return view;
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * The tableName argument is not used; reinit filters the working list again and already fires
     * a data change, and the next line fires it a second time.
     */
    public void tableChanged(String tableName) {
        tmView.reinit();
        tmView.fireTableDataChanged();
    }

    private void confirm() {
        // Stopping the editor first commits a half-typed cell, so its value is checked as well.
        javax.swing.table.TableCellEditor editor = jTableDlgView.getCellEditor();
        if (editor != null) {
            editor.stopCellEditing();
        }
        // The map starts with the names of views that belong to other datalogs; each row's name is
        // then added in turn, so a clash with another datalog or with an earlier row fails.
        // Example: another datalog has A and the rows are B, A; B is added, A is found, and the
        // error message names A.
        Map<String, String> map = new HashMap<>();
        for (datalogView view : datalogViews) {
            if (!view.datalog.equals(name)) {
                map.put(view.name, "");
            }
        }
        boolean chk = true;
        String viewName = "";
        for (int i = 0; i < jTableDlgView.getRowCount(); i++) {
            viewName = (String) jTableDlgView.getValueAt(i, 1);
            // An empty name also fails; the loop stops at the first bad row, so viewName holds the
            // name that the error message shows.
            if (viewName.isEmpty() || (map.get(viewName) != null)) {
                chk = false;
                break;
            } else {
                map.put(viewName, "");
            }
        }
        if (!chk) {
            OptionPaneDialogs objDlg = new OptionPaneDialogs();
            objDlg.MessageDialog(this, String.format(bundle.getString("CHECK-RECIPEVIEW-NAME"), viewName),
                    bundle.getString("RECIPEVIEW-NAME-ERROR"),
                    JOptionPane.ERROR_MESSAGE,
                    new OptionPaneDialogs().getIcon("bad100"));
        } else {
            // The public field now refers to the working list, which holds the views of all
            // datalogs, not only this one's; set tells a reader whether this replacement happened.
            datalogViewsOrg = datalogViews;
            set = true;
            dispose();
        }
    }

    /**
     * A new view has only its datalog set to this dialog's name, which is enough for reinit to
     * include it; its other fields keep the defaults of datalogView.
     */
    private void addView() {
        datalogView view = new datalogView();
        view.datalog = name;
        datalogViews.add(view);
        ((RecipeDatalogViewTableModel) jTableDlgView.getModel()).reinit();
    }

    /**
     * Deletes from the working list the first view whose name equals the selected row's name; with
     * no selection nothing happens.
     */
    private void removeView() {
        int row = jTableDlgView.getSelectedRow();
        if (row >= 0) {
            String viewName = (String) jTableDlgView.getValueAt(row, 1);
            for (datalogView view : datalogViews) {
                if (view.name.equals(viewName)) {
                    datalogViews.remove(view);
                    ((RecipeDatalogViewTableModel) jTableDlgView.getModel()).reinit();
                    // Leaving the loop right after the removal stops the for-each from going on
                    // over the changed list, which could throw ConcurrentModificationException.
                    break;
                }
            }
        }
    }

    /**
     * Opens the help topic for the fixed key given here.
     */
    private static void showHelp() {
        openHelp.openHelp("212");
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jButtonCancel = new CustomButton().Cancel();
        jScrollPaneDlgView = new javax.swing.JScrollPane();
        jTableDlgView = new AlternateJTable();
        jButtonSet = new CustomButton().Set();
        jButtonAdd = new CustomButton().Add();
        jButtonDel = new CustomButton().Del();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();

        // Closing the window only disposes the dialog, so, as with Cancel, set stays false.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(RecipeDatalogViewJDialog.class, "RecipeDatalogViewJDialog.title")); // NOI18N
        setMinimumSize(new java.awt.Dimension(600, 200));

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(RecipeDatalogViewJDialog.class, "RecipeDatalogViewJDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        // A four-column placeholder model; the constructor replaces it with
        // RecipeDatalogViewTableModel, and the column width setup depends on that model's nine
        // columns.
        jTableDlgView.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        // Single selection fits getSelectedDatalogView and removeView, which each act on one
        // selected row.
        jTableDlgView.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPaneDlgView.setViewportView(jTableDlgView);

        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(RecipeDatalogViewJDialog.class, "RecipeDatalogViewJDialog.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonAdd, org.openide.util.NbBundle.getMessage(RecipeDatalogViewJDialog.class, "RecipeDatalogViewJDialog.jButtonAdd.text")); // NOI18N
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonDel, org.openide.util.NbBundle.getMessage(RecipeDatalogViewJDialog.class, "RecipeDatalogViewJDialog.jButtonDel.text")); // NOI18N
        jButtonDel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDelActionPerformed(evt);
            }
        });

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(RecipeDatalogViewJDialog.class, "RecipeDatalogViewJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(RecipeDatalogViewJDialog.class, "RecipeDatalogViewJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOnlineHelpActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(jScrollPaneDlgView, javax.swing.GroupLayout.DEFAULT_SIZE, 780, Short.MAX_VALUE)
                                        .addGap(10, 10, 10))
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addGap(18, 18, 18)
                                        .addComponent(jButtonAdd)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(jButtonDel)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jButtonSet)
                                        .addGap(18, 18, 18)
                                        .addComponent(jButtonCancel)
                                        .addContainerGap()))));

        // Set and Cancel share one width, and Add and Delete share another; further down, all five
        // buttons are given one height.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{jButtonCancel, jButtonSet});

        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{jButtonAdd, jButtonDel});

        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jScrollPaneDlgView, javax.swing.GroupLayout.DEFAULT_SIZE, 235, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jButtonAdd)
                                        .addComponent(jButtonDel))
                                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                                        .addComponent(jButtonCancel)
                                        .addComponent(jButtonSet))
                                .addComponent(jButtonOnlineHelp))
                        .addGap(10, 10, 10))
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{jButtonAdd, jButtonCancel, jButtonDel, jButtonOnlineHelp, jButtonSet});

        // pack sizes the dialog to its layout, and setMinimumSize above sets the lower bound.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Cancel disposes without touching set or datalogViewsOrg, so the caller's list is kept.
     */
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        dispose();
    }//GEN-LAST:event_jButtonCancelActionPerformed

    private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOnlineHelpActionPerformed
        showHelp();
    }//GEN-LAST:event_jButtonOnlineHelpActionPerformed

    /**
     * Set hands over to confirm, which closes the dialog only when every name passes.
     */
    private void jButtonSetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSetActionPerformed
        confirm();
    }//GEN-LAST:event_jButtonSetActionPerformed

    private void jButtonAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAddActionPerformed
        addView();
    }//GEN-LAST:event_jButtonAddActionPerformed

    private void jButtonDelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDelActionPerformed
        removeView();
    }//GEN-LAST:event_jButtonDelActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonDel;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JScrollPane jScrollPaneDlgView;
    private javax.swing.JTable jTableDlgView;
    // End of variables declaration//GEN-END:variables

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/recipes/Bundle");

    /**
     * Built in the constructor; its public datalogViews list is also read directly by
     * getSelectedDatalogView.
     */
    private RecipeDatalogViewTableModel tmView = null;
    private final Project project;
    private final String name;
    private final ProjectData.recipe recipe;
    private RecipeTopComponent rtc;
    /**
     * Working copies of the views of every datalog; the model filters this list, and the editors
     * for columns 3 and 8 are given it.
     */
    private final List<datalogView> datalogViews;
    /**
     * Holds the caller's list until a successful confirm replaces it with the working list.
     */
    public List<datalogView> datalogViewsOrg;
    /**
     * True only after confirm has accepted the names and closed the dialog.
     */
    public boolean set = false;
}
