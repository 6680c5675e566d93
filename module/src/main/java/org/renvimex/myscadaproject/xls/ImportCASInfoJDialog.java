/*
 * Shows the result of importing analog and digital CAS records from a spreadsheet, in two panels
 * side by side inside a split pane. The constructor first builds every widget through
 * initComponents. It then writes the caller's summary text into each panel's label and turns each
 * map of tag-to-error entries into a two-column table. When a map is empty, that panel's table
 * scroll pane is hidden instead. A deferred task then centres the split divider. The Close button
 * disposes the dialog and the help button opens a fixed help topic.
 */
package org.renvimex.myscadaproject.xls;

import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.objects.DividerJSplitPane;
import org.renvimex.datamodule.table.AlternateJTable;
import org.renvimex.myscadaproject.buttons.CustomButton;

/**
 * Form for showing the log of CAS information import from excel file.
 * 
 */
public class ImportCASInfoJDialog extends JDialog {

    /**
     * Supplies the localized "TAG2" and "ERROR" column headers; getBundle throws
     * MissingResourceException while the dialog is being constructed if the bundle cannot be
     * found.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/xls/Bundle"); 

    /** Creates new form ImportCASInfoJDialog */
    public ImportCASInfoJDialog(java.awt.Frame parent, boolean modal, String infoA, Map<String, String> listA, String infoD, Map<String, String> listD) {
        super(parent, modal);
        // Must run before anything else in the constructor, because every widget field is null
        // until initComponents assigns it.
        initComponents();
        jLabelImportedAnalog.setText(infoA);
        // A null listA throws NullPointerException here. An empty map hides the whole scroll pane,
        // so the analog panel shows only its label.
        if (listA.isEmpty()) {
            jScrollPaneNotImportedAnalog.setVisible(false);
        }
        else {
             // Both the model's getColumnName override and its constructor read this array, so the
             // header always shows these two strings.
             String colName[] = {bundle.getString("TAG2"), bundle.getString("ERROR")};
             // One row per map entry and two columns, so a map of 3 entries gives a 3 x 2 array.
             Object o[][] = new Object[listA.size()][2];
             int i = 0;
             // Row order is the iteration order of whatever Map the caller passes; with a HashMap
             // there is no particular order.
             for ( Map.Entry<String, String> entry : listA.entrySet() ) {
                  String key = entry.getKey();
                  String name = entry.getValue();
                  // Column 0 holds the tag and column 1 holds the error text, so the entry "T1" ->
                  // "bad type" becomes the row {"T1", "bad type"}. The strings are copied into the
                  // array, so editing the table later does not change the caller's map.
                  o[i][0] = key;
                  o[i][1] = name;
                  i++;
             }
            // This model replaces the four-column placeholder that initComponents installed.
            DefaultTableModel dtm = new DefaultTableModel(o, colName) {
                @Override
                public boolean isCellEditable(int rowIndex, int columnIndex) {
                    return true;
                }

                @Override
                public String getColumnName(int columnIndex) {
                    // The index must be 0 or 1; any other value throws
                    // ArrayIndexOutOfBoundsException.
                    return colName[columnIndex];
                }

                @Override
                public Class<?> getColumnClass(int columnIndex) {
                    // Reporting String for every column makes the table use its default text
                    // renderer and editor for both columns.
                    return String.class;
                }              };
            jTableNotImportedAnalog.setModel(dtm);
        
           
            // The grid colour and the header setting come after setModel, and setModel does not
            // undo them.
            jTableNotImportedAnalog.setGridColor(ProjectDataConstants.tableGridColor);
            // Fixing the column order keeps the tag in the first column and the error text in the
            // second, matching how the rows were filled.
            jTableNotImportedAnalog.getTableHeader().setReorderingAllowed(false);
            
        }
        // The digital side repeats the analog steps on the other label, scroll pane and table. A
        // null listD throws in the same way, and an empty listD hides its scroll pane.
        jLabelImportedDigital.setText(infoD);
        if (listD.isEmpty()) {
            jScrollPaneNotImportedDigital.setVisible(false);
        }
        else {
            // This array is declared separately from the analog one, so each anonymous model
            // captures its own header array.
            String colName[] = {bundle.getString("TAG2"), bundle.getString("ERROR")};
             Object o[][] = new Object[listD.size()][2];
             int i = 0;
             for ( Map.Entry<String, String> entry : listD.entrySet() ) {
                  String key = entry.getKey();
                  String name = entry.getValue();
                  o[i][0] = key;
                  o[i][1] = name;
                  i++;
             }
            DefaultTableModel dtm = new DefaultTableModel(o, colName) {
                @Override
                public boolean isCellEditable(int rowIndex, int columnIndex) {
                    return true;
                }

                @Override
                public String getColumnName(int columnIndex) {
                    return colName[columnIndex];
                }

                @Override
                public Class<?> getColumnClass(int columnIndex) {
                    return String.class;
                }              };
             
            // This replaces the digital placeholder model only when listD has entries; otherwise
            // the placeholder stays but its scroll pane is hidden.
            jTableNotImportedDigital.setModel(dtm);
                  
            jTableNotImportedDigital.setGridColor(ProjectDataConstants.tableGridColor);
            jTableNotImportedDigital.getTableHeader().setReorderingAllowed(false);

        }

        // The task is queued on the event thread, so it runs after the current work there has
        // finished. The divider position is then taken from the width the split pane has at that
        // moment, not the fixed 390 set in initComponents.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // For example, a split pane 800 pixels wide gives d = 400, and the divider is
                // placed at 395.
                int d = jSplitPaneType.getWidth()/2;
                jSplitPaneType.setDividerLocation(d - 5);
            }
        });

        
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jButtonClose = new CustomButton().Cancel();
        jSplitPaneType = new DividerJSplitPane();
        jPanelAnalog = new javax.swing.JPanel();
        jLabelImportedAnalog = new javax.swing.JLabel();
        jScrollPaneNotImportedAnalog = new javax.swing.JScrollPane();
        jTableNotImportedAnalog = new AlternateJTable();
        jPanelDigital = new javax.swing.JPanel();
        jLabelImportedDigital = new javax.swing.JLabel();
        jScrollPaneNotImportedDigital = new javax.swing.JScrollPane();
        jTableNotImportedDigital = new AlternateJTable();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();

        // Closing the window frame frees the dialog in the same way as the Close button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // The title and every other label text are looked up in this class's resource bundle by
        // key.
        setTitle(org.openide.util.NbBundle.getMessage(ImportCASInfoJDialog.class, "ImportCASInfoJDialog.title")); // NOI18N

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(ImportCASInfoJDialog.class, "ImportCASInfoJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        // This initial divider position applies only until the deferred task in the constructor
        // centres it.
        jSplitPaneType.setDividerLocation(390);

        jPanelAnalog.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(ImportCASInfoJDialog.class, "ImportCASInfoJDialog.jPanelAnalog.border.title"))); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabelImportedAnalog, org.openide.util.NbBundle.getMessage(ImportCASInfoJDialog.class, "ImportCASInfoJDialog.jLabelImportedAnalog.text")); // NOI18N

        jScrollPaneNotImportedAnalog.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(ImportCASInfoJDialog.class, "ImportCASInfoJDialog.jScrollPaneNotImportedAnalog.border.title"))); // NOI18N

        // The placeholder model is four empty rows by four columns. The constructor swaps it for
        // the real two-column model whenever the analog map has entries.
        jTableNotImportedAnalog.setModel(new javax.swing.table.DefaultTableModel(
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
        // Placing the table inside a scroll pane shows its header and lets long lists scroll.
        jScrollPaneNotImportedAnalog.setViewportView(jTableNotImportedAnalog);

        javax.swing.GroupLayout jPanelAnalogLayout = new javax.swing.GroupLayout(jPanelAnalog);
        jPanelAnalog.setLayout(jPanelAnalogLayout);
        // The label and the table's scroll pane share one column that stretches to the panel's
        // width. The scroll pane prefers 357 pixels and has no maximum.
        jPanelAnalogLayout.setHorizontalGroup(
            jPanelAnalogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelAnalogLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelAnalogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelImportedAnalog, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPaneNotImportedAnalog, javax.swing.GroupLayout.DEFAULT_SIZE, 357, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The label sits above the scroll pane, which prefers 185 pixels and can grow to take all
        // the remaining height.
        jPanelAnalogLayout.setVerticalGroup(
            jPanelAnalogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelAnalogLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelImportedAnalog)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPaneNotImportedAnalog, javax.swing.GroupLayout.DEFAULT_SIZE, 185, Short.MAX_VALUE)
                .addContainerGap())
        );

        jSplitPaneType.setLeftComponent(jPanelAnalog);

        jPanelDigital.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(ImportCASInfoJDialog.class, "ImportCASInfoJDialog.jPanelDigital.border.title"))); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabelImportedDigital, org.openide.util.NbBundle.getMessage(ImportCASInfoJDialog.class, "ImportCASInfoJDialog.jLabelImportedDigital.text")); // NOI18N

        jScrollPaneNotImportedDigital.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(ImportCASInfoJDialog.class, "ImportCASInfoJDialog.jScrollPaneNotImportedDigital.border.title"))); // NOI18N

        jTableNotImportedDigital.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPaneNotImportedDigital.setViewportView(jTableNotImportedDigital);

        javax.swing.GroupLayout jPanelDigitalLayout = new javax.swing.GroupLayout(jPanelDigital);
        jPanelDigital.setLayout(jPanelDigitalLayout);
        // Here the label prefers 352 pixels. The scroll pane's minimum is its preferred width of
        // 0, so the label sets the panel's natural width.
        jPanelDigitalLayout.setHorizontalGroup(
            jPanelDigitalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelDigitalLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelDigitalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelImportedDigital, javax.swing.GroupLayout.DEFAULT_SIZE, 352, Short.MAX_VALUE)
                    .addComponent(jScrollPaneNotImportedDigital, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanelDigitalLayout.setVerticalGroup(
            jPanelDigitalLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelDigitalLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabelImportedDigital)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPaneNotImportedDigital, javax.swing.GroupLayout.DEFAULT_SIZE, 185, Short.MAX_VALUE)
                .addContainerGap())
        );

        jSplitPaneType.setRightComponent(jPanelDigital);

        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(ImportCASInfoJDialog.class, "ImportCASInfoJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOnlineHelpActionPerformed(evt);
            }
        });

        // The split pane fills the dialog's width. Below it, the help button is fixed at 30 pixels
        // on the left and Close sits on the right, with a stretchable gap between them.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonClose))
                    .addComponent(jSplitPaneType))
                .addContainerGap())
        );
        // The split pane takes the height above the buttons, and the two buttons line up on their
        // text baseline.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jSplitPaneType)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonClose)
                    .addComponent(jButtonOnlineHelp))
                .addContainerGap())
        );

        // This gives both buttons the same height even though their contents differ.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonClose, jButtonOnlineHelp});

        // pack sizes the dialog from the preferred sizes set above, which in turn decides the
        // split pane width the deferred divider task reads.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        // dispose releases the window's resources; a modal caller blocked on setVisible resumes at
        // this point.
        dispose();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOnlineHelpActionPerformed
        openOnlineHelp();
    }//GEN-LAST:event_jButtonOnlineHelpActionPerformed

    private static void openOnlineHelp() {
        // The help topic identifier is a fixed string, so this dialog always opens the same help
        // page.
        openHelp.openHelp("123");
    }


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JLabel jLabelImportedAnalog;
    private javax.swing.JLabel jLabelImportedDigital;
    private javax.swing.JPanel jPanelAnalog;
    private javax.swing.JPanel jPanelDigital;
    private javax.swing.JScrollPane jScrollPaneNotImportedAnalog;
    private javax.swing.JScrollPane jScrollPaneNotImportedDigital;
    private javax.swing.JSplitPane jSplitPaneType;
    /**
     * Both tables are built as AlternateJTable in initComponents but are declared with the plain
     * JTable type.
     */
    private javax.swing.JTable jTableNotImportedAnalog;
    private javax.swing.JTable jTableNotImportedDigital;
    // End of variables declaration//GEN-END:variables

}
