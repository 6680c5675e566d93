/*
 * Dialog for picking CAS alarms: it lists every alarm in the project's data in a table, ticks the
 * rows whose IDs occur in a comma-separated ID string, and lets the user change only those ticks.
 * Pressing Set rebuilds the public alarmsID field from the ticked rows, sets isOK and disposes.
 * Cancel or closing the window disposes without touching either field. The caller reads alarmsID
 * and isOK after the dialog has been closed.
 */
package org.renvimex.datamodule.dialog;

import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.table.DefaultTableModel;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;

public class AlarmsDialog extends javax.swing.JDialog {
    private Project project = null;
    private java.util.ResourceBundle bundle;
    /**
     * Result of the dialog, filled only by the Set button; the constructor's alarmsID argument is
     * used just to pre-tick rows, so after Cancel this field is still empty.
     */
    public String alarmsID = "";
    /**
     * True only after Set was pressed; stays false on Cancel or window close.
     */
    public Boolean isOK = false;
    /**
     * Creates new form AlarmsDialog
     */
    public AlarmsDialog(java.awt.Frame parent, boolean modal, Project project,String alarmsID) {
        super(parent, modal);
        // The table must exist before fillTable replaces its model, and project and bundle must be
        // set before fillTable reads them, so this order is required.
        initComponents();
        this.project=project;
        // Supplies the column headers and the refresh labels; a missing key makes getString throw
        // MissingResourceException and the dialog fails to build.
        this.bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle");
        fillTable(alarmsID);
    }

    private void fillTable(String alarmsID){
            int i;
            String colName[]={bundle.getString("SELECT"),bundle.getString("ID"),bundle.getString("TAG"),bundle.getString("AREA"),bundle.getString("MESSAGE"),bundle.getString("DEVICE"),
            bundle.getString("MIN-ACT"),bundle.getString("MIN-VALUE"),bundle.getString("MIN-VALUE-HYST"),bundle.getString("MAX-ACT"),bundle.getString("MAX-VALUE"),bundle.getString("MAX-VALUE-HYST"),bundle.getString("INVERZE"),bundle.getString("REFRESH")};
            Object[][] data;
            // One row per alarm in the list, digital or analog, so row i always matches the i-th
            // alarm.
            data= new Object[project.getData().alarmyCAS.alarms.size()][15];
            i=0;
            java.util.List<ProjectData.alarmCAS> list = project.getData().alarmyCAS.alarms;
            for(ProjectData.alarmCAS alarm:list){
                    // Digital alarms have no thresholds to switch, so the min, max and inverse
                    // flags are fixed false and both hysteresis cells show "0".
                    if(alarm.digital)
                    {
                    data[i][0] = isAlarmSelected(alarmsID,alarm.id);
                    data[i][1] = alarm.id.toString();
                    data[i][2] = alarm.tag;
                    data[i][3] = alarm.area;
                    data[i][4] = alarm.message;
                    data[i][5] = alarm.device;
                    data[i][6] = false;
                    data[i][7] = alarm.min;
                    data[i][8] = "0";
                    data[i][9] = false;
                    data[i][10] = alarm.max;
                    data[i][11] = "0";
                    data[i][12] = false;
                    // The refresh value is matched as text against the first and third refresh
                    // settings, and a value matching neither falls back to the REFRESH2 label;
                    // e.g. if refreshCAS1 is 500 and the alarm's refresh is 500, the cell shows
                    // REFRESH1.
                    if(String.valueOf(alarm.refresh).equals(project.getData().settings.refreshCAS1.toString()))data[i][13] = bundle.getString("REFRESH1");
                    else if(String.valueOf(alarm.refresh).equals(project.getData().settings.refreshCAS3.toString()))data[i][13] = bundle.getString("REFRESH3");
                    else data[i][13] = bundle.getString("REFRESH2");
                    }
                    else
                    {
                    data[i][0] = isAlarmSelected(alarmsID,alarm.id);
                    data[i][1] = alarm.id.toString();
                    data[i][2] = alarm.tag;
                    data[i][3] = alarm.area;
                    data[i][4] = alarm.message;
                    data[i][5] = alarm.device;
                    // Analog flags come from the type code: "0" and "1" enable both limits, "2"
                    // only the minimum, "3" only the maximum, and "1" also sets the inverse flag;
                    // e.g. type "2" gives MIN-ACT true, MAX-ACT false, INVERZE false.
                    data[i][6] = alarm.type.equals("0") || alarm.type.equals("1") || alarm.type.equals("2") ;
                    data[i][7] = alarm.min;
                    data[i][8] = alarm.minHyst;
                    data[i][9] = alarm.type.equals("0") || alarm.type.equals("1") || alarm.type.equals("3");
                    data[i][10] = alarm.max;
                    data[i][11] = alarm.maxHyst;
                    data[i][12] = alarm.type.equals("1");
                    if(String.valueOf(alarm.refresh).equals(project.getData().settings.refreshCAS1.toString()))data[i][13] = bundle.getString("REFRESH1");
                    else if(String.valueOf(alarm.refresh).equals(project.getData().settings.refreshCAS3.toString()))data[i][13] = bundle.getString("REFRESH3");
                    else data[i][13] = bundle.getString("REFRESH2");
                    }
                    i++;
            }
            DefaultTableModel model = new DefaultTableModel(data,colName){
                // Only the selection column is editable, so the user can change ticks but none of
                // the alarm data shown.
                public boolean isCellEditable(int row, int column){
                    switch(column){
                    case 0:
                    return true;
                    default: return false;}
                }
                public String getColumnName(int column)
                {
                return colName[column];
                }
                // Boolean classes at columns 0, 6, 9 and 12 make the table render and edit those
                // cells as check boxes; the rest show as text.
                Class[] types = new Class [] {
                java.lang.Boolean.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.String.class, java.lang.Boolean.class, java.lang.String.class, java.lang.String.class, java.lang.Boolean.class, java.lang.String.class, java.lang.String.class, java.lang.Boolean.class, java.lang.String.class
                };

                @Override
                public Class getColumnClass(int columnIndex) {
                        return types[columnIndex];
                }
            };
            jTableAlarms.setModel(model);
            // Set reads ticks and IDs by view columns 0 and 1, so letting the user drag columns
            // would make it read the wrong cells.
            jTableAlarms.getTableHeader().setReorderingAllowed(false);
            jTableAlarms.setAutoResizeMode(jTableAlarms.AUTO_RESIZE_ALL_COLUMNS);
            jTableAlarms.setGridColor(ProjectDataConstants.tableGridColor);
    }

    /**
     * Parses each comma-separated piece as an integer and compares it with id; for "3,7" and id 7
     * the second piece matches and true is returned.
     */
    private static Boolean isAlarmSelected(String alarmsID,Integer id){
        try
        {
            String[] IDs = alarmsID.split(",");
            for(String ID:IDs){
                if(Integer.valueOf(ID).intValue() == id.intValue())return true;
            }
        }
        catch(Exception e){
            // A piece that is not a plain integer, such as "" from an empty list or " 7" with a
            // space, throws; the rest of the list is skipped and the alarm counts as not selected.
            data.printStackTrace(e);
        }
        return false;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPaneAlarms = new javax.swing.JScrollPane();
        jTableAlarms = new javax.swing.JTable();
        jButtonCancel = new javax.swing.JButton();
        jButtonSet = new javax.swing.JButton();

        // Closing the window only disposes it, leaving isOK false just as Cancel does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(AlarmsDialog.class, "AlarmsDialog.title")); // NOI18N
        setMinimumSize(new java.awt.Dimension(900, 300));
        setPreferredSize(new java.awt.Dimension(1000, 371));

        // Placeholder model, replaced by fillTable right after construction.
        jTableAlarms.setModel(new javax.swing.table.DefaultTableModel(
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
        jTableAlarms.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
        jScrollPaneAlarms.setViewportView(jTableAlarms);

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(AlarmsDialog.class, "AlarmsDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(AlarmsDialog.class, "AlarmsDialog.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jScrollPaneAlarms, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 998, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(jButtonSet)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jButtonCancel)
                .addContainerGap())
        );

        layout.linkSize(new java.awt.Component[] {jButtonCancel, jButtonSet}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jScrollPaneAlarms, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jButtonCancel)
                    .add(jButtonSet))
                .addContainerGap())
        );

        layout.linkSize(new java.awt.Component[] {jButtonCancel, jButtonSet}, org.jdesktop.layout.GroupLayout.VERTICAL);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        // Disposes without changing alarmsID or isOK, so the caller sees a cancelled choice.
        this.dispose();
    }//GEN-LAST:event_jButtonCancelActionPerformed

    private void jButtonSetActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSetActionPerformed
        // Rebuilds the list from scratch in table order, joining ticked IDs with commas and no
        // trailing comma; with the rows for IDs 3 and 7 ticked the result is "3,7".
        alarmsID="";
        for(int i=0;i<jTableAlarms.getRowCount();i++){
            // Column 0 holds Booleans set by fillTable and by the check-box editor, so the
            // unboxing cast holds for each row.
            if((Boolean)jTableAlarms.getValueAt(i,0)){
                if(!alarmsID.isEmpty())alarmsID += ",";
                // Column 1 holds the ID as text, put there by fillTable through toString.
                alarmsID += (String)jTableAlarms.getValueAt(i,1);
            }
        }
        // Set before dispose so the caller, resuming once the dialog closes, sees the confirmed
        // result.
        isOK=true;
        this.dispose();
    }//GEN-LAST:event_jButtonSetActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JScrollPane jScrollPaneAlarms;
    private javax.swing.JTable jTableAlarms;
    // End of variables declaration//GEN-END:variables
}
