/*
 * Edits the line settings of each serial port in one grid row per ProjectData.serialType entry,
 * using four combo boxes (speed, parity, stop bits, data bits) and two check boxes. The
 * constructor allocates the per-port component arrays, initComponents creates and lays them out,
 * and loadParams then selects the stored values, so that order is required. Set joins each row
 * into one semicolon-separated string, stores the array in the project settings, calls
 * writeSettings and closes. Cancel or the window close button dispose of the dialog without
 * touching the settings.
 */
package org.renvimex.myscadaproject.dialogs;

import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Line settings of the serial ports of the device (Serial 1, Serial 2, USB 1, USB 2, as
 * ProjectData.serialType lists them). Each port is kept in project settings.serialParams as
 * "speed;parity;stop bits;data bits;flow control;software flow", e.g. "9600;N;1;8;0;0"; the
 * download writes them to serials.txt and Modbus/Genisys serial connections use them. The values
 * are written back, and the settings saved, only when Set is pressed.
 */
public class SerialPortsJDialog extends javax.swing.JDialog {

    /**
     * Fixed choices offered in every row; a stored value not found here is appended to that row's
     * box by select rather than being lost.
     */
    private static final String[] SPEEDS = {"300", "600", "1200", "2400", "4800", "9600", "14400", "19200",
        "38400", "57600", "115200", "230400"};
    private static final String[] PARITIES = {"N", "E", "O"};
    private static final String[] STOP_BITS = {"1", "2"};
    private static final String[] DATA_BITS = {"7", "8"};
    /**
     * Has six fields, which sets the minimum number of fields loadParams accepts in a stored
     * entry.
     */
    private static final String DEFAULT_PARAMS = "9600;N;1;8;0;0";

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");
    private final Project project;
    /**
     * Fixed when the dialog is created; every per-port array and loop in this class is sized by
     * it.
     */
    private final int ports = ProjectData.serialType.length;
    private final JLabel[] jLabelPort = new JLabel[ports];
    private final JComboBox<String>[] jComboBoxSpeed;
    private final JComboBox<String>[] jComboBoxParity;
    private final JComboBox<String>[] jComboBoxStop;
    private final JComboBox<String>[] jComboBoxData;
    private final JCheckBox[] jCheckBoxFlow = new JCheckBox[ports];
    private final JCheckBox[] jCheckBoxSw = new JCheckBox[ports];

    /**
     * Creates new form SerialPortsJDialog
     */
    @SuppressWarnings("unchecked")
    public SerialPortsJDialog(java.awt.Frame parent, boolean modal, Project project) {
        super(parent, modal);
        this.project = project;
        // The arrays must exist before initComponents fills them and before loadParams selects
        // values in them.
        jComboBoxSpeed = new JComboBox[ports];
        jComboBoxParity = new JComboBox[ports];
        jComboBoxStop = new JComboBox[ports];
        jComboBoxData = new JComboBox[ports];
        initComponents();
        loadParams();

        // Deferred to a later event on the event dispatch thread; if no ProjectTopComponent is
        // found the location is left as it is, and any exception is only logged.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                    if (tc != null) {
                        setLocationRelativeTo(tc.getRootPane());
                    }
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            }
        });
    }

    /**
     * Fills the rows from settings.serialParams. A missing or short entry shows the default
     * 9600;N;1;8;0;0; a value not in a list is added to it, so it is kept as it is.
     */
    private void loadParams() {
        String[] params = project.getData().settings.serialParams;
        for (int i = 0; i < ports; i++) {
            // Example: with a null array, or an array of two entries while four ports exist, ports
            // three and four fall back to the default.
            String p = (params != null && i < params.length && params[i] != null) ? params[i] : DEFAULT_PARAMS;
            // String.split drops trailing empty strings, so "9600;N;1;8;;" yields four items; that
            // is fewer than six and the whole default is used. Extra fields beyond the sixth are
            // ignored.
            String[] item = p.split(";");
            String[] def = DEFAULT_PARAMS.split(";");
            if (item.length < def.length) {
                item = def;
            }
            select(jComboBoxSpeed[i], item[0]);
            select(jComboBoxParity[i], item[1]);
            select(jComboBoxStop[i], item[2]);
            select(jComboBoxData[i], item[3]);
            // Any value other than "0" counts as on, so a stored "2" ticks the box and is written
            // back as "1" on Set.
            jCheckBoxFlow[i].setSelected(!item[4].trim().equals("0"));
            jCheckBoxSw[i].setSelected(!item[5].trim().equals("0"));
        }
    }

    /**
     * Matching ignores case, so a stored "n" selects "N". An unknown non-empty value such as
     * "250000" is appended and selected. An empty value (parity in "9600;;1;8;0;0") leaves the box
     * on its current item, which is the first item of a freshly built box.
     */
    private static void select(JComboBox<String> box, String value) {
        value = value.trim();
        for (int i = 0; i < box.getItemCount(); i++) {
            if (box.getItemAt(i).equalsIgnoreCase(value)) {
                box.setSelectedIndex(i);
                return;
            }
        }
        if (!value.isEmpty()) {
            // A JComboBox built from an array has its own model holding a copy of the items, so
            // the addition affects only this row and not the shared constant arrays.
            box.addItem(value);
            box.setSelectedItem(value);
        }
    }

    private void jButtonSetActionPerformed(java.awt.event.ActionEvent evt) {
        String[] params = new String[ports];
        String[] old = project.getData().settings.serialParams;
        for (int i = 0; i < ports; i++) {
            // Fields are joined in the order speed;parity;stop;data;flow;software flow, with the
            // check boxes written as 1 or 0. Example: 19200, E, 1, 8, flow on, software off gives
            // "19200;E;1;8;1;0".
            params[i] = jComboBoxSpeed[i].getSelectedItem() + ";" + jComboBoxParity[i].getSelectedItem() + ";"
                    + jComboBoxStop[i].getSelectedItem() + ";" + jComboBoxData[i].getSelectedItem() + ";"
                    + (jCheckBoxFlow[i].isSelected() ? "1" : "0") + ";" + (jCheckBoxSw[i].isSelected() ? "1" : "0");
        }
        // Entries past the known ports are kept.
        if (old != null && old.length > ports) {
            // Example: six stored entries and four ports leave entries five and six unchanged
            // while the first four are replaced. With the same or fewer stored entries, the new
            // array of exactly `ports` entries replaces the old one.
            String[] all = old.clone();
            System.arraycopy(params, 0, all, 0, ports);
            params = all;
        }
        project.getData().settings.serialParams = params;
        // Persists the settings before the dialog closes; until this point nothing has changed in
        // the project.
        project.getData().writeSettings();
        dispose();
    }

    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    private void initComponents() {
        JButton jButtonCancel = new CustomButton().Cancel();
        JButton jButtonSet = new CustomButton().Set();
        JLabel jLabelPortTitle = new JLabel(bundle.getString("SerialPortsJDialog.jLabelPort.text"));
        JLabel jLabelSpeed = new JLabel(bundle.getString("SerialPortsJDialog.jLabelSpeed.text"));
        JLabel jLabelParity = new JLabel(bundle.getString("SerialPortsJDialog.jLabelParity.text"));
        JLabel jLabelStop = new JLabel(bundle.getString("SerialPortsJDialog.jLabelStopBits.text"));
        JLabel jLabelData = new JLabel(bundle.getString("SerialPortsJDialog.jLabelDataBits.text"));
        JLabel jLabelFlow = new JLabel(bundle.getString("SerialPortsJDialog.jLabelFlow.text"));
        JLabel jLabelSw = new JLabel(bundle.getString("SerialPortsJDialog.jLabelSwFlow.text"));

        for (int i = 0; i < ports; i++) {
            // The device index is capped with Math.min, so if serialDev has three names and
            // serialType four ports, the fourth row shows serialDev[2].
            jLabelPort[i] = new JLabel(ProjectData.serialType[i].name + " (" + ProjectData.serialDev[Math.min(i, ProjectData.serialDev.length - 1)] + ")");
            jComboBoxSpeed[i] = new JComboBox<>(SPEEDS);
            jComboBoxParity[i] = new JComboBox<>(PARITIES);
            jComboBoxStop[i] = new JComboBox<>(STOP_BITS);
            jComboBoxData[i] = new JComboBox<>(DATA_BITS);
            jComboBoxSpeed[i].setFocusable(false);
            jComboBoxParity[i].setFocusable(false);
            jComboBoxStop[i].setFocusable(false);
            jComboBoxData[i].setFocusable(false);
            jCheckBoxFlow[i] = new JCheckBox();
            jCheckBoxSw[i] = new JCheckBox();
            jCheckBoxFlow[i].setFocusable(false);
            jCheckBoxSw[i].setFocusable(false);
        }

        // Closing the window behaves like Cancel, and nothing is written.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(bundle.getString("SerialPortsJDialog.title"));

        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);

        // Each column group holds its header and then one component per port, while `rows` holds
        // the header row and then one centred row per port, so one loop builds both directions of
        // the grid. The flow columns are centred so the check boxes sit under their headers.
        javax.swing.GroupLayout.ParallelGroup colPort = layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jLabelPortTitle);
        javax.swing.GroupLayout.ParallelGroup colSpeed = layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jLabelSpeed);
        javax.swing.GroupLayout.ParallelGroup colParity = layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jLabelParity);
        javax.swing.GroupLayout.ParallelGroup colStop = layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jLabelStop);
        javax.swing.GroupLayout.ParallelGroup colData = layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jLabelData);
        javax.swing.GroupLayout.ParallelGroup colFlow = layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).addComponent(jLabelFlow);
        javax.swing.GroupLayout.ParallelGroup colSw = layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).addComponent(jLabelSw);
        javax.swing.GroupLayout.SequentialGroup rows = layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabelPortTitle).addComponent(jLabelSpeed).addComponent(jLabelParity)
                        .addComponent(jLabelStop).addComponent(jLabelData).addComponent(jLabelFlow).addComponent(jLabelSw));
        for (int i = 0; i < ports; i++) {
            colPort.addComponent(jLabelPort[i]);
            colSpeed.addComponent(jComboBoxSpeed[i], javax.swing.GroupLayout.PREFERRED_SIZE, 90, javax.swing.GroupLayout.PREFERRED_SIZE);
            colParity.addComponent(jComboBoxParity[i], javax.swing.GroupLayout.PREFERRED_SIZE, 55, javax.swing.GroupLayout.PREFERRED_SIZE);
            colStop.addComponent(jComboBoxStop[i], javax.swing.GroupLayout.PREFERRED_SIZE, 55, javax.swing.GroupLayout.PREFERRED_SIZE);
            colData.addComponent(jComboBoxData[i], javax.swing.GroupLayout.PREFERRED_SIZE, 55, javax.swing.GroupLayout.PREFERRED_SIZE);
            colFlow.addComponent(jCheckBoxFlow[i]);
            colSw.addComponent(jCheckBoxSw[i]);
            rows.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabelPort[i])
                    .addComponent(jComboBoxSpeed[i], javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jComboBoxParity[i], javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jComboBoxStop[i], javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jComboBoxData[i], javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jCheckBoxFlow[i])
                    .addComponent(jCheckBoxSw[i]));
        }
        // An 18-pixel gap separates the last port row from the buttons.
        rows.addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonCancel)
                        .addComponent(jButtonSet));

        // The buttons sit in a trailing group after an elastic gap of 0 to Short.MAX_VALUE, which
        // pushes them to the right edge under the grid.
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(colPort)
                .addGap(12, 12, 12)
                .addGroup(colSpeed)
                .addGroup(colParity)
                .addGroup(colStop)
                .addGroup(colData)
                .addGroup(colFlow)
                .addGroup(colSw))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(0, 0, Short.MAX_VALUE)
                .addComponent(jButtonCancel)
                .addComponent(jButtonSet))
        );
        layout.setVerticalGroup(rows);

        // Pressing Enter runs Set, which saves the settings and closes the dialog.
        getRootPane().setDefaultButton(jButtonSet);
        pack();
    }
}
