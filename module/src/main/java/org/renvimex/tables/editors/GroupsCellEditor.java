/*
 * Edits an alarm's read and write access groups from a table cell. getTableCellEditorComponent
 * records the table, view row and value and returns the button. A click on the button runs
 * actionPerformed, which finds the alarm for that row and shows a modal dialog of check boxes. On
 * Set it rewrites both group lists of the alarm and ends editing with the new count; Cancel,
 * closing the dialog or a missing alarm cancel editing. The click relies on the recorded table and
 * row, so editing must have started on a row before the button is pressed.
 */
package org.renvimex.tables.editors;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Cell editor of the access-groups column of the CAS alarm tables (analog or digital). The cell
 * shows a button; a click opens a dialog with the project's access groups twice, as read access
 * and as write access, pre-checked from the alarm's readGroupIDs / writeGroupIDs. Set writes the
 * checked groups back to the alarm; the editor value is the new count of groups.
 */
public class GroupsCellEditor extends AbstractCellEditor implements ActionListener, TableCellEditor {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle");
    private final Project project;
    private final boolean digital;
    private final JButton button;
    /**
     * Table, view row and value of the cell being edited, recorded when editing starts.
     */
    private JTable table = null;
    private int row = 0;
    private Object value = null;

    /**
     * @param project project whose alarms are edited
     * @param digital true for the digital alarm table, false for the analog one
     */
    public GroupsCellEditor(Project project, boolean digital) {
        super();
        this.project = project;
        this.digital = digital;
        button = new JButton();
        // The button takes the normal button background and paints no border, so it fills the cell
        // plainly.
        button.setBackground(UIManager.getColor("Button.background"));
        button.setActionCommand("edit");
        button.addActionListener(this);
        button.setBorderPainted(false);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        this.table = table;
        this.row = row;
        this.value = value;
        // A null value shows as an empty label.
        button.setText(value == null ? "" : value.toString());
        return button;
    }

    @Override
    public Object getCellEditorValue() {
        return value;
    }

    /**
     * The alarm behind the edited view row, or null for the empty row at the end of the table.
     */
    private ProjectData.alarmCAS getAlarm() {
        // the alarm tables list the alarms of one kind in project order (AlarmsTableModel.reinit)
        int modelRow = table.convertRowIndexToModel(row);
        // n counts only alarms of this editor's kind, so the model row is their position among
        // them; e.g. with alarms A analog, B digital and C analog, the analog editor maps model
        // row 1 to C. A row past the last of them gives null.
        int n = 0;
        for (ProjectData.alarmCAS alarm : project.getData().alarmyCAS.alarms) {
            if (alarm.digital == digital) {
                if (n == modelRow) {
                    return alarm;
                }
                n++;
            }
        }
        return null;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (!"edit".equals(e.getActionCommand())) {
            return;
        }
        ProjectData.alarmCAS alarm = null;
        // Any exception while finding the alarm is printed and then treated like no alarm.
        try {
            alarm = getAlarm();
        } catch (Exception ex) {
            org.renvimex.datamodule.data.printStackTrace(ex);
        }
        // With no alarm or a null group list nothing can be shown or written, so editing is
        // cancelled and the cell keeps its value.
        if (alarm == null || alarm.readGroupIDs == null || alarm.writeGroupIDs == null) {
            fireEditingCanceled();
            return;
        }
        // The check boxes follow the project's access-group order. The read and write box lists
        // run parallel to it, and each box's text is the group name written back on Set.
        List<String> groups = new ArrayList<String>(project.getData().accessGroups);
        final List<JCheckBox> readBoxes = new ArrayList<JCheckBox>();
        final List<JCheckBox> writeBoxes = new ArrayList<JCheckBox>();
        JPanel readPanel = new JPanel();
        readPanel.setLayout(new BoxLayout(readPanel, BoxLayout.Y_AXIS));
        JPanel writePanel = new JPanel();
        writePanel.setLayout(new BoxLayout(writePanel, BoxLayout.Y_AXIS));
        for (String g : groups) {
            JCheckBox r = new JCheckBox(g, alarm.readGroupIDs.contains(g));
            JCheckBox w = new JCheckBox(g, alarm.writeGroupIDs.contains(g));
            readBoxes.add(r);
            writeBoxes.add(w);
            readPanel.add(r);
            writePanel.add(w);
        }
        // Glue keeps short lists at the top of their scroll pane.
        readPanel.add(Box.createVerticalGlue());
        writePanel.add(Box.createVerticalGlue());
        JScrollPane readScroll = new JScrollPane(readPanel);
        readScroll.setBorder(BorderFactory.createTitledBorder(bundle.getString("READ-ACCESS-GROUPS")));
        JScrollPane writeScroll = new JScrollPane(writePanel);
        writeScroll.setBorder(BorderFactory.createTitledBorder(bundle.getString("WRITE-ACCESS-GROUPS")));

        final JDialog dlg = new JDialog(WindowManager.getDefault().getMainWindow(), true);
        dlg.setTitle(String.format(bundle.getString("ACCESS-GROUPS-OF-ALARM-S"), String.valueOf(alarm.id)));
        JPanel lists = new JPanel(new GridLayout(1, 2, 6, 0));
        lists.setBorder(BorderFactory.createEmptyBorder(6, 6, 0, 6));
        lists.add(readScroll);
        lists.add(writeScroll);
        // A one-element array lets the anonymous Set listener record the choice, since a captured
        // local must be effectively final; it stays false on Cancel or when the window is closed.
        final boolean[] set = {false};
        JButton ok = new JButton(bundle.getString("SET"));
        ok.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ev) {
                set[0] = true;
                dlg.dispose();
            }
        });
        JButton cancel = new JButton(bundle.getString("CANCEL"));
        cancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ev) {
                dlg.dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        dlg.getContentPane().setLayout(new BorderLayout());
        dlg.getContentPane().add(lists, BorderLayout.CENTER);
        dlg.getContentPane().add(buttons, BorderLayout.SOUTH);
        // Enter presses Set.
        dlg.getRootPane().setDefaultButton(ok);
        dlg.setSize(460, 340);
        // Without the project window the dialog keeps its default position.
        TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (tc != null) {
            dlg.setLocationRelativeTo(tc.getRootPane());
        }
        // The dialog is modal, so this call returns only once Set or Cancel has disposed it or it
        // was closed.
        dlg.setVisible(true);

        if (set[0]) {
            // Both lists are rebuilt only from the boxes, so a stored group not among the
            // project's access groups is dropped; e.g. groups [ops, eng] with read {ops, old} and
            // write {}, and eng checked for write, give read {ops}, write {eng} and the value 2.
            alarm.readGroupIDs.clear();
            for (JCheckBox b : readBoxes) {
                if (b.isSelected()) {
                    alarm.readGroupIDs.add(b.getText());
                }
            }
            alarm.writeGroupIDs.clear();
            for (JCheckBox b : writeBoxes) {
                if (b.isSelected()) {
                    alarm.writeGroupIDs.add(b.getText());
                }
            }
            value = Integer.toString(alarm.readGroupIDs.size() + alarm.writeGroupIDs.size());
            // the owner saves on this notice, as for the other editors of the table
            table.firePropertyChange("saveneeded", false, true);
            // Stopping the edit makes the table fetch getCellEditorValue, the count string, and
            // store it in the cell.
            fireEditingStopped();
        } else {
            fireEditingCanceled();
        }
    }
}
