/*
 * Dialog for editing an element's list of trend visual markings in a table. The constructor builds
 * the layout, then fills a private list with markings constructed from the element's own, and
 * builds the table model over that list. Add and Delete change the list and refresh the model;
 * only Set passes the list back through setTrendMarkings and closes, while Cancel and the window
 * close just dispose. Columns 3 and 4 use a color editor that opens a chooser as soon as editing
 * starts, writes the chosen color's text into the marking at once and then cancels the edit.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractCellEditor;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.table.AlternateJTable;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.dialogs.IDTableCellRenderer;
import org.renvimex.myscadaproject.treeObjects.elementObj;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class MarkingsJDialog extends javax.swing.JDialog {

    /**
     * Assigned only after the layout is packed and used only when saving.
     */
    private final elementObj obj;

    /**
     * Stays empty when the element returns no markings, so the table then starts with no rows.
     */
    private List<ProjectData.advTrendVisualMarking> markings = new ArrayList<>();    
    
    private void openOnlineHelp() {
        openHelp.openHelp("121");
    }


    /**
     * The chooser starts from the label's current background; if it is dismissed it returns null
     * and the label keeps its color.
     */
    private static void pickColor(JLabel label) {
    	Color c=JColorChooser.showDialog(WindowManager.getDefault().getMainWindow(), ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ChooseColor"), label.getBackground());
        if (c!=null) {
            label.setBackground(c);
        }
    }
    
    /**
     * Draws the cell as a plain color swatch: a Color value becomes the background, any other
     * non-null value shows yellow, and the text is cleared. The value is dereferenced, so it must
     * not be null.
     */
    private class ColorCellRenderer extends javax.swing.table.DefaultTableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean bln1, int row, int column) {
            JLabel l = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, bln1, row, column);
            if (value.getClass().equals(Color.class)) {
                l.setBackground((Color)value);
            } else {
                l.setBackground(ProjectData.colorYellow);
            }
            l.setText("");
            return l;
        }
    }    
    
    
    private class ColorCellEditor extends AbstractCellEditor implements TableCellEditor {

        private final JLabel label = new JLabel();
        /**
         * Remembers which column is being edited so that getCellEditorValue can pick how to build
         * its result.
         */
        private int col=3;
        
        @Override
        public Object getCellEditorValue() {
            // Column 3 turns the label's text into a color with yellow as fallback; any other
            // column returns the background color.
            if (col==3)
                return new Utility().getColorFromText(label.getText(),ProjectData.colorYellow);
            else {
                return label.getBackground();
            }
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            col=column;
            try {
                // A value that is not a Color fails the cast and is ignored, leaving the
                // background from the last edit.
                label.setBackground((Color)value);
            } 
            catch (Exception ex) {
            }
            pickColor(label);    
            Color c=label.getBackground();
            // Both color columns write to the same color field. The view row is used as a list
            // index, which holds because the constructor turns row sorting off.
            markings.get(row).color=new Utility().getTextFromColor(c);
            ((MarkingsTableModel) jTableMarkings.getModel()).fireTableDataChanged();
            
            
            // Deferred so that the cancel runs after the table has finished starting this edit;
            // the captured row is then reselected, and an exception from a row that no longer
            // exists is swallowed.
            SwingUtilities.invokeLater(new Runnable() {
                private int selectedRow;
                private ColorCellEditor editor = ColorCellEditor.this;

                {
                    selectedRow = row;
                }

                public void run() {
                    this.editor.cancelCellEditing();
                    try {
                        this.editor.getDialog().jTableMarkings.setRowSelectionInterval(this.selectedRow, this.selectedRow);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
            });            
            
            return label;
        }

        private final MarkingsJDialog getDialog() {
            return MarkingsJDialog.this;
        }        
    }    
    
    /**
     * Hands the edited list to the element and closes the dialog; nothing reaches the element
     * before this point.
     */
    private void saveMarkings() {
        obj.setTrendMarkings(markings);
        this.dispose();
        
    }
    
    private void addMarking() {
        markings.add(new ProjectData.advTrendVisualMarking());
        ((MarkingsTableModel) jTableMarkings.getModel()).fireTableDataChanged();
    }
    
    /**
     * Does nothing when no row is selected.
     */
    private void deleteMarking() {
        int row = jTableMarkings.getSelectedRow();
        if (row < 0) {
            return;
        }
        markings.remove(row);
        ((MarkingsTableModel) jTableMarkings.getModel()).fireTableDataChanged();
        
        // Reselects the same index so that the next row moves up into the selection: deleting row
        // 1 of 3 selects the former row 2. Deleting the last row makes the index out of range; the
        // exception is swallowed and nothing stays selected.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    jTableMarkings.setRowSelectionInterval(row,row);
                    return;
                } catch (Exception e) {
                    return;
                }
            }
        });            
        
        
    }
   
    
    /**
     * Creates new form MarkingsJDialog
     */
    public MarkingsJDialog(java.awt.Frame parent, boolean modal, elementObj obj) {
        // Components are created and laid out first, and the markings and table model are attached
        // only after pack.
        super(parent, modal);
        this.jButtonCancel = new CustomButton().Cancel();
        this.jButtonSet = new CustomButton().Set();
        this.jPanelMarkings = new javax.swing.JPanel();
        this.jScrollPaneMarkings = new javax.swing.JScrollPane();
        this.jTableMarkings = new AlternateJTable();
        this.jButtonAdd = new CustomButton().Add();
        this.jButtonDel = new CustomButton().Del();
        this.jButtonOnlineHelp = new CustomButton().OnlineHelp();
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        this.setTitle(NbBundle.getMessage(MarkingsJDialog.class, "MarkingsJDialog.title"));
        this.setMinimumSize(new java.awt.Dimension(200, 200));
        this.jButtonCancel.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png")));
        org.openide.awt.Mnemonics.setLocalizedText(this.jButtonCancel, NbBundle.getMessage(MarkingsJDialog.class, "MarkingsJDialog.jButtonCancel.text"));
        this.jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
           public void actionPerformed(java.awt.event.ActionEvent evt) {
               dispose();
           }
        });        
        this.jButtonSet.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png")));
        org.openide.awt.Mnemonics.setLocalizedText(this.jButtonSet, NbBundle.getMessage(MarkingsJDialog.class, "MarkingsJDialog.jButtonSet.text"));
        this.jButtonSet.addActionListener(new java.awt.event.ActionListener() {
           public void actionPerformed(java.awt.event.ActionEvent evt) {
               saveMarkings();
           }
        });        
        this.jPanelMarkings.setBorder(javax.swing.BorderFactory.createTitledBorder(NbBundle.getMessage(MarkingsJDialog.class, "MarkingsJDialog.jPanelMarkings.border.title")));        
        this.jScrollPaneMarkings.setBorder(null);
        
       
        
        this.jTableMarkings
                .setModel(new DefaultTableModel(new Object[][]{}, new String[]{"Title 1"}));
        this.jTableMarkings.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        this.jScrollPaneMarkings.setViewportView(this.jTableMarkings);
        org.openide.awt.Mnemonics.setLocalizedText(this.jButtonAdd, NbBundle.getMessage(MarkingsJDialog.class, "MarkingsJDialog.jButtonAdd.text"));
        
        this.jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
           public void actionPerformed(java.awt.event.ActionEvent evt) {
               addMarking();
           }
        });   
        
        
        org.openide.awt.Mnemonics.setLocalizedText(this.jButtonDel, NbBundle.getMessage(MarkingsJDialog.class, "MarkingsJDialog.jButtonDel.text"));
        
        this.jButtonDel.addActionListener(new java.awt.event.ActionListener() {
           public void actionPerformed(java.awt.event.ActionEvent evt) {
               deleteMarking();
           }
        });           
        
        
        
        javax.swing.GroupLayout jPanelMarkingsLayout = new javax.swing.GroupLayout(jPanelMarkings);
        jPanelMarkings.setLayout(jPanelMarkingsLayout);
        jPanelMarkingsLayout.setHorizontalGroup(
            jPanelMarkingsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelMarkingsLayout.createSequentialGroup()
                .addComponent(jButtonAdd)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonDel)
                .addGap(0, 0, Short.MAX_VALUE))
            .addComponent(jScrollPaneMarkings, javax.swing.GroupLayout.DEFAULT_SIZE, 368, Short.MAX_VALUE)
        );
        jPanelMarkingsLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonAdd, jButtonDel});

        jPanelMarkingsLayout.setVerticalGroup(
            jPanelMarkingsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelMarkingsLayout.createSequentialGroup()
                .addComponent(jScrollPaneMarkings, javax.swing.GroupLayout.DEFAULT_SIZE, 174, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelMarkingsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonAdd)
                    .addComponent(jButtonDel)))
        );
        jPanelMarkingsLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonAdd, jButtonDel});

        
        this.jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/about.png")));
        org.openide.awt.Mnemonics.setLocalizedText(this.jButtonOnlineHelp, NbBundle.getMessage(MarkingsJDialog.class, "MarkingsJDialog.jButtonOnlineHelp.text"));
        this.jButtonOnlineHelp.setToolTipText(NbBundle.getMessage(MarkingsJDialog.class, "MarkingsJDialog.jButtonOnlineHelp.toolTipText"));
        this.jButtonOnlineHelp.setFocusPainted(false);
        this.jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
           public void actionPerformed(java.awt.event.ActionEvent evt) {
               openOnlineHelp();               
           }
        }); 
        
        
        
        
        
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanelMarkings, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(this.jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonSet)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonCancel)))
                .addContainerGap())
        );
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCancel, jButtonSet});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanelMarkings, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(this.jButtonOnlineHelp)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonCancel)
                        .addComponent(jButtonSet)))
                .addContainerGap())
        );
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonCancel, jButtonOnlineHelp, jButtonSet});

        this.pack();
        
        
        this.obj = obj;
        
        
        // Builds a new marking from each of the element's entries, so adding to or removing from
        // this list does not change the element's own list.
        if (obj.getTrendMarkings() != null) {
            markings=new ArrayList<>();
            List<ProjectData.advTrendVisualMarking> list;
            
            if ((list=obj.getTrendMarkings())!=null) {
                for (ProjectData.advTrendVisualMarking a : list) {
                    markings.add(new ProjectData.advTrendVisualMarking(a));
                }            
            }

        }        
        
                
        MarkingsTableModel model = new MarkingsTableModel(markings);
        jTableMarkings.setModel(model);
        jTableMarkings.getTableHeader().setReorderingAllowed(false);
        // With no sorter, view and model row indices are always equal, which the color editor and
        // deleteMarking rely on.
        jTableMarkings.setRowSorter(null);
        jTableMarkings.setAutoCreateRowSorter(false); 
        
        jTableMarkings.setGridColor(ProjectDataConstants.tableGridColor);
        // Makes an edit in progress end when focus leaves the table, for example when Set is
        // pressed.
        jTableMarkings.putClientProperty("terminateEditOnFocusLost", true);        
        
        //id
        TableColumn idColumn = jTableMarkings.getColumnModel().getColumn(0);
        idColumn.setCellRenderer(new IDTableCellRenderer());
        idColumn.setMinWidth(20);
        idColumn.setMaxWidth(20);
        
        //color 1
        TableColumn foregroudColumn = jTableMarkings.getColumnModel().getColumn(3);
        // Column 3 gets the color editor but keeps the table's default renderer.
        foregroudColumn.setCellEditor(new ColorCellEditor());
        foregroudColumn.setMinWidth(60);
        foregroudColumn.setMaxWidth(60);
        

        //color 2
        TableColumn backgroundColor = jTableMarkings.getColumnModel().getColumn(4);
        // Column 4 uses both the swatch renderer and the color editor.
        backgroundColor.setCellEditor(new ColorCellEditor());        
        backgroundColor.setCellRenderer(new ColorCellRenderer());        
        backgroundColor.setMinWidth(30);
        backgroundColor.setMaxWidth(30);
        
        
        
        
        // Deferred to a later event-queue pass; it centers on the project window when one is found
        // and otherwise keeps the default position.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if (tc != null) {
                    setLocationRelativeTo(tc.getRootPane());
                }                
            }
        });            
        
        
        
        
        
    }

    
    
    
    
    
    
    
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonDel;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JPanel jPanelMarkings;
    private javax.swing.JScrollPane jScrollPaneMarkings;
    private javax.swing.JTable jTableMarkings;
    // End of variables declaration//GEN-END:variables

    
}
