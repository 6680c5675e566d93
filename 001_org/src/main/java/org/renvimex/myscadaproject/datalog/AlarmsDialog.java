/*
 * Swing dialog that lists every alarm of a project in a table with a checkbox per row. Rows whose
 * IDs appear in a comma-separated input string start checked, and on Set the checked IDs are
 * written back as a comma-separated string. The constructor builds the widgets first, then stores
 * the project and loads the alarm bundle, and only then fills the table, because
 * populateAlarmsTable reads both. Callers read the public alarmsID and isOK fields after the
 * dialog is disposed.
 */
package org.renvimex.myscadaproject.datalog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public class AlarmsDialog extends JDialog {

    private JButton jButtonCancel;
    private JButton jButtonSet;
    private JScrollPane jScrollPaneAlarms;
    private JTable jTableAlarms;
    // END of variables declaration//GEN-END:variables
    private Project project = null;
    private ResourceBundle bundle;
    /**
     * Result of Set: checked IDs in table order joined by commas, e.g. "3,7"; empty when nothing
     * is checked or Set was never pressed.
     */
    public String alarmsID = "";
    /**
     * Set is the only place that makes this true; Cancel and the title-bar close both dispose
     * without touching it.
     */
    public Boolean isOK = false;

    /** Creates new form AlarmsDialog */
    public AlarmsDialog(Frame parent, boolean modal, Project project, String alarmsIDs) {
        super(parent, modal);
        initComponents();
        this.project = project;
        bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/alarm/Bundle");
        // alarmsIDs decides which rows start checked; containsAlarmId does the matching.
        populateAlarmsTable(alarmsIDs);
    }

    private void initComponents() {
        jScrollPaneAlarms = new JScrollPane();
        jTableAlarms = new JTable();
        jButtonCancel = new JButton();
        jButtonSet = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(AlarmsDialog.class, "AlarmsDialog.title"));
        setMinimumSize(new Dimension(900, 300));
        setPreferredSize(new Dimension(1000, 371));

        // Placeholder model with four empty rows; populateAlarmsTable replaces it with the real
        // alarm model.
        jTableAlarms.setModel(new DefaultTableModel(
            new Object[][]{
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String[]{"Title 1", "Title 2", "Title 3", "Title 4"}));
        jTableAlarms.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        jScrollPaneAlarms.setViewportView(jTableAlarms);

        jButtonCancel.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/cls.png")));
        Mnemonics.setLocalizedText(jButtonCancel, NbBundle.getMessage(AlarmsDialog.class, "AlarmsDialog.jButtonCancel.text"));
        jButtonCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jButtonSet.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/OK.png")));
        Mnemonics.setLocalizedText(jButtonSet, NbBundle.getMessage(AlarmsDialog.class, "AlarmsDialog.jButtonSet.text"));
        jButtonSet.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonSetActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The table spans the full width, while the flexible gap pushes Set to the left and Cancel
        // to the right.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPaneAlarms, GroupLayout.DEFAULT_SIZE, 998, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(jButtonSet)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jButtonCancel)
                .addContainerGap())
        );

        // Both buttons take the width of the wider one, and the vertical link below does the same
        // for height.
        layout.linkSize(new Component[]{jButtonCancel, jButtonSet}, GroupLayout.HORIZONTAL);

        // The table absorbs extra height, and the two buttons share a baseline row beneath it.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(jScrollPaneAlarms, GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jButtonCancel)
                    .add(jButtonSet))
                .addContainerGap())
        );

        layout.linkSize(new Component[]{jButtonCancel, jButtonSet}, GroupLayout.VERTICAL);

        // Sizes the dialog from the preferred size set above, within the 900x300 minimum.
        pack();
    }

    private void jButtonCancelActionPerformed(ActionEvent evt) {
        dispose();
    }

    private void jButtonSetActionPerformed(ActionEvent evt) {
        // Reset first so that pressing Set again does not append to an earlier result.
        alarmsID = "";
        // collect the IDs of all checked rows as a comma separated list
        for (int i = 0; i < jTableAlarms.getRowCount(); i++) {
            // The cast relies on every select cell holding a Boolean, which populateAlarmsTable
            // guarantees. View column 0 is the model's select column because header reordering is
            // disabled.
            if ((Boolean) jTableAlarms.getValueAt(i, 0)) {
                // Commas go only between IDs: checked rows 3 and 7 give "3,7", with no leading or
                // trailing comma.
                if (!alarmsID.isEmpty()) {
                    alarmsID = alarmsID + ",";
                }
                alarmsID = alarmsID + (String) jTableAlarms.getValueAt(i, 1);
            }
        }
        isOK = true;
        dispose();
    }

    private void populateAlarmsTable(String alarmsIDs) {
        String[] colName = new String[]{bundle.getString("SELECT"), bundle.getString("ID"), bundle.getString("TAG"),
            bundle.getString("AREA"), bundle.getString("MESSAGE"), bundle.getString("DEVICE"),
            bundle.getString("MIN-ACT"), bundle.getString("MIN-VALUE"), bundle.getString("MIN-VALUE-HYST"), bundle.getString("MAX-ACT"), bundle.getString("MAX-VALUE"), bundle.getString("MAX-VALUE-HYST"), bundle.getString("INVERZE"), bundle.getString("REFRESH")};

        // One row per alarm in list order, and row i is filled for alarm i whichever branch runs.
        Object data[][] = new Object[project.getData().alarmyCAS.alarms.size()][15];
        int i = 0;

        for (ProjectData.alarmCAS alarm : (ArrayList< ProjectData.alarmCAS>) project.getData().alarmyCAS.alarms) {

            // Digital alarms (digital is YES in any case) have no limits, so the min/max flags and
            // inverse are false and both hysteresis cells show "0".
            if (alarm.digital.equalsIgnoreCase("YES")) {
                data[i][0] = containsAlarmId(alarmsIDs, alarm.id);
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
                // refresh is compared as text with the first and third refresh settings; any other
                // value is labelled REFRESH2.
                if (alarm.refresh.equals(project.getData().settings.refreshCAS1.toString())) {
                    data[i][13] = bundle.getString("REFRESH1");
                } else if (alarm.refresh.equals(project.getData().settings.refreshCAS3.toString())) {
                    data[i][13] = bundle.getString("REFRESH3");
                } else {
                    data[i][13] = bundle.getString("REFRESH2");
                }
            } else {
                data[i][0] = containsAlarmId(alarmsIDs, alarm.id);
                data[i][1] = alarm.id.toString();
                data[i][2] = alarm.tag;
                data[i][3] = alarm.area;
                data[i][4] = alarm.message;
                data[i][5] = alarm.device;
                // The type code sets the flags: "0" gives min and max, "1" gives min, max and
                // inverse, "2" gives min only, and "3" gives max only. For example, type "2" gives
                // true, false, false. Any other code leaves all three false.
                data[i][6] = alarm.type.equals("0") || alarm.type.equals("1") || alarm.type.equals("2");
                data[i][7] = alarm.min;
                data[i][8] = alarm.minHyst;
                data[i][9] = alarm.type.equals("0") || alarm.type.equals("1") || alarm.type.equals("3");
                data[i][10] = alarm.max;
                data[i][11] = alarm.maxHyst;
                data[i][12] = alarm.type.equals("1");
                if (alarm.refresh.equals(project.getData().settings.refreshCAS1.toString())) {
                    data[i][13] = bundle.getString("REFRESH1");
                } else if (alarm.refresh.equals(project.getData().settings.refreshCAS3.toString())) {
                    data[i][13] = bundle.getString("REFRESH3");
                } else {
                    data[i][13] = bundle.getString("REFRESH2");
                }
            }
            i++;
        }

        @SuppressWarnings("serial")
        DefaultTableModel model = new DefaultTableModel(data, colName) {

            // Boolean column classes make JTable show and edit those cells as checkboxes.
            Class[] types = new Class[]{Boolean.class, String.class, String.class, String.class, String.class, String.class,
                Boolean.class, String.class, String.class, Boolean.class, String.class, String.class, Boolean.class, String.class};

            @Override
            public Class getColumnClass(int columnIndex) {
                return types[columnIndex];
            }

            @Override
            public boolean isCellEditable(int row, int col) {
                // Only the select checkbox can change; all alarm details are read-only.
                if (col == 0) {
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public String getColumnName(int index) {
                return colName[index];
            }
        };

        jTableAlarms.setModel(model);
        JTableHeader header = jTableAlarms.getTableHeader();
        // Keeps view column indices equal to model indices, which the Set handler's reads of
        // columns 0 and 1 depend on.
        header.setReorderingAllowed(false);
        jTableAlarms.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
    }

    /**
     * Splits group on commas and compares each piece exactly, without trimming. For example, "3,7"
     * with "7" gives true, "3, 7" with "7" gives false, and "37" with "3" gives false. An empty
     * group matches only an empty id. Any exception, such as a null group, goes to
     * data.printStackTrace and the result is false.
     */
    private static Boolean containsAlarmId(String group, String alarmId) {

        try {
            String[] alarms = group.split(",");
            for (String alarm : alarms) {
                if (alarm.equals(alarmId)) {
                    return true;
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }


        return false;
    }
}
