/*
 * Lists devices in a dialog: the project's saved devices merged with devices found over Bonjour.
 * The user checks one, and the dialog downloads that device's user list over HTTP or HTTPS with
 * Basic authentication. The constructor builds the components, creates the Bonjour helper with a
 * listener and calls refreshDeviceList, which rebuilds the JList from a fresh DeviceItem array
 * each time. The Bonjour listener may later start a one-shot timer through the shared timer field.
 * The DeviceItem array holds the check state, which the mouse listener, cell renderer,
 * updateSelectionLabel and the Load action all read. Loading parses users, compares them with the
 * project's users and, on confirmation, replaces and writes them.
 */
package org.renvimex.myscadaproject.user;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.io.IOUtils;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectData.device;
import org.renvimex.datamodule.ProjectData.userOne;
import org.renvimex.datamodule.bonjour.Bonjour;
import org.renvimex.datamodule.bonjour.BonjourEventListener;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

@SuppressWarnings("serial")
public class LoadJDialog extends JDialog {

    private JButton jButtonClose;
    private JButton jButtonLoad;
    private JButton jButtonOnlineHelp;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabelSelectedDevice;
    private JList<String> jListDevice;
    private JPasswordField jPasswordFieldPsw;
    private JScrollPane jScrollPaneDevice;
    private JTextField jTextFieldUser;
    /**
     * Looked up by key for the label text and message dialogs, while initComponents reads the same
     * bundle through NbBundle.
     */
    private ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/user/Bundle");
    private final Project project;
    /**
     * Starts as gray but is overwritten in the constructor with the list's real background.
     * DeviceItem.getColor uses it for devices not seen online.
     */
    private Color colorBk = Color.GRAY;
    private MouseListener mouseListener = null;
    /**
     * The same array that is handed to the JList as its model, so a DeviceItem's checked flag is
     * what the renderer draws and what the Load button acts on. It is null until the first
     * refreshDeviceList call.
     */
    private DeviceItem[] list = null;
    private Bonjour bonjour = null;
    /**
     * Keys are compared with device IP strings, and a non-null value marks that IP as one of this
     * machine's IPv4 addresses.
     */
    private Map<String, String> mapIP = null;
    /**
     * Set to true only after the downloaded users have replaced and been written over the
     * project's users, so the caller can check it once the dialog closes.
     */
    public boolean set = false;
    /**
     * Package-private because BonjourDeviceListener reads and replaces it to keep at most one
     * pending one-shot timer.
     */
    Timer timer = null;
    /**
     * Initialized before the constructor body runs, so it is ready when the constructor passes it
     * to the Bonjour helper.
     */
    private final BonjourEventListener bonjourListener = new BonjourDeviceListener(this);

    public LoadJDialog(java.awt.Frame parent, boolean modal, Project project) {
        super(parent, modal);
        initComponents();
        this.project = project;
        // Read once here, so refreshDeviceList compares against the addresses known when the
        // dialog was opened.
        mapIP = data.getIpv4Address();
        bonjour = new Bonjour(bonjourListener);
        // Must run before refreshDeviceList replaces the JList, so the color captured is that of
        // the list built by initComponents.
        colorBk = jListDevice.getBackground(); // record original background color

        // The listener is kept in a field because refreshDeviceList must remove it from the old
        // JList and add it to the new one on every rebuild.
        mouseListener = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (!jListDevice.isEnabled()) {
                    return; // exit
                }
                // Takes the list from the event rather than the field, so it works on the JList
                // instance that was actually clicked.
                JList list = (JList) e.getSource();
                int index = list.locationToIndex(e.getPoint());
                // get DeviceItem object from given index
                DeviceItem item = (DeviceItem) list.getModel().getElementAt(index);
                // check only the clicked item, uncheck all others
                int i = 0;
                // Leaves exactly one item checked: the clicked one. Clicking an item that is
                // already checked keeps it checked, so the only way to change the choice is to
                // click another device.
                for (DeviceItem p : LoadJDialog.this.list) {
                    boolean oldState = p.isChecked();
                    p.setChecked(p.equals(item));
                    if (oldState != p.isChecked()) {
                        // Only the rows whose state changed are repainted, because the renderer
                        // draws the check mark from DeviceItem state, not from JList selection.
                        list.repaint(list.getCellBounds(i, i));
                    }
                    i++;
                }
                updateSelectionLabel(); // update UI label
            }
        };

        refreshDeviceList();
    }

    /**
     * Shows the label of the first checked item and enables Load. With nothing checked, it
     * restores the bundle's default text and disables Load, so Load can never run without a
     * device.
     */
    private void updateSelectionLabel() {
        for (DeviceItem p : list) {
            if (p.isChecked()) {
                jLabelSelectedDevice.setText(p.label);
                jButtonLoad.setEnabled(true);
                return;
            }
        }
        jLabelSelectedDevice.setText(bundle.getString("LoadJDialog.jLabelSelectedDevice.text"));
        jButtonLoad.setEnabled(false);
    }

    /**
     * Refreshes the device list based on Bonjour results and stored devices.
     * Combines online (Bonjour) and stored devices.
     *
     * @return true if at least one device is available, false if list is empty.
     */
    final boolean refreshDeviceList() {
        // Temporary list for combined devices
        List<DeviceItem> combinedList = new ArrayList<>();

        // The helper is assigned in the constructor before the first refresh, so this branch runs
        // whenever construction of Bonjour succeeded.
        if (bonjour != null) {
            // Holds the lock on bonjour.zamekJmdns while the discovered device list is read and
            // copied, so the list is not changed by Bonjour threads mid-read.
            synchronized (bonjour.zamekJmdns) { // thread-safe block
                // Get online devices from Bonjour
                List<device> devicesBonjour = bonjour.getDevicesBonjour();

                // Two copies are taken: jMdnsIP stays complete for the online test, while
                // bonjourOnlyIPs loses each entry matched by a saved device and ends with devices
                // found only through Bonjour.
                List<device> jMdnsIP = new ArrayList<>(devicesBonjour.size());
                List<device> bonjourOnlyIPs = new ArrayList<>(devicesBonjour.size());

                jMdnsIP.addAll(devicesBonjour);
                bonjourOnlyIPs.addAll(devicesBonjour);

                // Only when some saved device sits at a local address are Bonjour entries at local
                // addresses pruned later.
                boolean refreshIP = false; // set when a saved device uses a local address

                // Process saved devices
                for (ProjectData.device savedDevice : data.devices) {
                    // Device types are compared case-insensitively, so "mymobile" is skipped as
                    // well.
                    if (savedDevice.type.equalsIgnoreCase("myMOBILE")) {
                        continue; // Skip mobile devices
                    }

                    if (mapIP != null && mapIP.get(savedDevice.ip) != null) {
                        refreshIP = true; // local address detected
                    }

                    // A saved device counts as online if a discovered device has the same IP, or
                    // if its own IP is local. The local test sits inside the loop, so with no
                    // discovered devices it is never reached and the device shows as offline.
                    boolean isOnline = false;
                    for (ProjectData.device onlineDevice : jMdnsIP) {
                        if (savedDevice.ip.equalsIgnoreCase(onlineDevice.ip)
                                || (mapIP != null && mapIP.get(savedDevice.ip) != null)) {
                            isOnline = true;
                            break;
                        }
                    }

                    // Remove matching device from bonjourOnlyIPs
                    for (ProjectData.device onlineDevice : bonjourOnlyIPs) {
                        // Removes only the first discovered entry with the same IP. The break
                        // right after remove stops the for-each before its iterator is used again,
                        // which avoids a ConcurrentModificationException.
                        if (onlineDevice.ip.equalsIgnoreCase(savedDevice.ip)) {
                            bonjourOnlyIPs.remove(onlineDevice);
                            break;
                        }
                    }

                    String ipLabel;
                    if (savedDevice.alias != null && !savedDevice.alias.isEmpty()) {
                        ipLabel = savedDevice.alias.trim();
                    } else {
                        ipLabel = savedDevice.type + " " + savedDevice.ip;
                    }

                    combinedList.add(new DeviceItem(ipLabel, isOnline, savedDevice));
                }

                // Drop online devices found at local addresses
                if (refreshIP && mapIP != null && !mapIP.isEmpty()) {
                    // Each pass removes at most one entry and restarts. The loop ends after a pass
                    // that removes nothing, so with two local-address entries it runs three passes
                    // and every one is gone.
                    boolean ipRemoved = true;

                    while (ipRemoved) {
                        ipRemoved = false;

                        Iterator<device> iterator = bonjourOnlyIPs.iterator();
                        while (iterator.hasNext()) {
                            device bonjourDevice = iterator.next();
                            if (mapIP.get(bonjourDevice.ip) != null) {
                                iterator.remove();
                                ipRemoved = true;
                                break;
                            }
                        }
                    }
                }

                // Add remaining online devices
                for (device onlineDevice : bonjourOnlyIPs) {
                    // Bonjour-only devices of these two types are never offered, even though saved
                    // myBOX devices are listed above.
                    if (onlineDevice.type.equalsIgnoreCase("myBOX") || onlineDevice.type.equalsIgnoreCase("myMOBILE")) {
                        continue;
                    }
                    String ipLabel = onlineDevice.type + " " + onlineDevice.ip;
                    // The "OnLine: " prefix makes these labels differ from saved-device labels,
                    // which matters when check state is carried over by label below.
                    combinedList.add(new DeviceItem("OnLine: " + ipLabel, true, onlineDevice));
                }
            }
        } else {
            // Bonjour unavailable: add saved devices only
            for (ProjectData.device savedDevice : data.devices) {
                // Without Bonjour, every listed saved device is marked offline, so each row gets
                // the dialog's normal background.
                if (savedDevice.type.equalsIgnoreCase("myMOBILE")) {
                    continue;
                }

                if (savedDevice.alias != null && !savedDevice.alias.isEmpty()) {
                    combinedList.add(new DeviceItem(savedDevice.alias.trim(), false, savedDevice));
                } else {
                    combinedList.add(new DeviceItem(savedDevice.type + " " + savedDevice.ip, false, savedDevice));
                }
            }
        }

        // Convert list to array for JList
        DeviceItem[] finalDeviceList = new DeviceItem[combinedList.size()];
        // Copies in order, so saved devices come first and Bonjour-only devices follow, as they
        // were added.
        for (int i = 0; i < combinedList.size(); i++) {
            finalDeviceList[i] = combinedList.get(i);
        }

        // The visible area is captured before the JList is replaced, so the view can be scrolled
        // back to the same place afterwards.
        Rectangle scrollRectangle = null;
        if (jListDevice != null) {
            scrollRectangle = jListDevice.getVisibleRect();
            // Detaching from the old list keeps clicks on a stale list from changing items that
            // are no longer shown.
            jListDevice.removeMouseListener(mouseListener);

            // Preserve selection state
            if (this.list != null) {
                for (DeviceItem newDevice : finalDeviceList) {
                    for (DeviceItem oldDevice : this.list) {
                        if (newDevice.label.equals(oldDevice.label)) {
                            newDevice.setChecked(oldDevice.isChecked());
                            break;
                        }
                    }
                }
            }
        }

        this.list = finalDeviceList;

        // A new JList is built over the new array instead of updating a model, so every setting
        // made on the list must be applied again below.
        jListDevice = new JList(this.list);
        jListDevice.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Fixed cell width sized for a long entry
        FontMetrics fontMetrics = jListDevice.getFontMetrics(jListDevice.getFont());
        // The text is only a sample for measuring width. Scaled by 1.2, a 200-pixel sample gives a
        // fixed cell width of 240 pixels.
        int stringWidth = fontMetrics.stringWidth("OnLine: renviMex Home 192.168.130.255");
        double scaleFactor = 1.2;
        jListDevice.setFixedCellWidth((int) (scaleFactor * stringWidth));

        jScrollPaneDevice.setViewportView(jListDevice);
        jListDevice.setCellRenderer(new CheckListRendererItem());
        jListDevice.addMouseListener(mouseListener);
        // Scrolls the new list to the rectangle recorded from the old one, so a background refresh
        // does not jump the view to the top.
        jListDevice.scrollRectToVisible(scrollRectangle);

        // Recomputed because the carried-over check state may leave no device checked, and Load
        // must then be disabled.
        updateSelectionLabel();
        // The result reports whether any device is listed. The constructor ignores it.
        return this.list.length > 0;
    }

    private void initComponents() {

        jButtonClose = new JButton();
        jScrollPaneDevice = new JScrollPane();
        jListDevice = new JList<>();
        jLabel5 = new JLabel();
        jLabelSelectedDevice = new JLabel();
        jButtonLoad = new JButton();
        jLabel1 = new JLabel();
        jTextFieldUser = new JTextField();
        jLabel2 = new JLabel();
        jPasswordFieldPsw = new JPasswordField();
        jLabel3 = new JLabel();
        jButtonOnlineHelp = new JButton();

        // Closing the window disposes the dialog, just as the Close button does.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(LoadJDialog.class, "LoadJDialog.title")); // NOI18N

        jButtonClose.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/cls.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonClose, NbBundle.getMessage(LoadJDialog.class, "LoadJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jScrollPaneDevice.setBorder(BorderFactory.createTitledBorder(null, NbBundle.getMessage(LoadJDialog.class, "LoadJDialog.jScrollPaneDevice.border.title"), TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new Font("Tahoma", 0, 12))); // NOI18N

        jListDevice.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jScrollPaneDevice.setViewportView(jListDevice);

        jLabel5.setFont(new Font("Tahoma", 0, 12)); // NOI18N
        Mnemonics.setLocalizedText(jLabel5, NbBundle.getMessage(LoadJDialog.class, "LoadJDialog.jLabel5.text")); // NOI18N

        jLabelSelectedDevice.setFont(new Font("Tahoma", 1, 12)); // NOI18N
        Mnemonics.setLocalizedText(jLabelSelectedDevice, NbBundle.getMessage(LoadJDialog.class, "LoadJDialog.jLabelSelectedDevice.text")); // NOI18N

        jButtonLoad.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/down16.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonLoad, NbBundle.getMessage(LoadJDialog.class, "LoadJDialog.jButtonLoad.text")); // NOI18N
        jButtonLoad.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonLoadActionPerformed(evt);
            }
        });

        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(LoadJDialog.class, "LoadJDialog.jLabel1.text")); // NOI18N

        // Both credential fields start with text taken from the bundle, so the user may only need
        // to confirm or edit it.
        jTextFieldUser.setText(NbBundle.getMessage((LoadJDialog.class), "LoadJDialog.jTextFieldUser.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(LoadJDialog.class, "LoadJDialog.jLabel2.text")); // NOI18N

        jPasswordFieldPsw.setText(NbBundle.getMessage(LoadJDialog.class, "LoadJDialog.jPasswordFieldPsw.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(LoadJDialog.class, "LoadJDialog.jLabel3.text")); // NOI18N

        jButtonOnlineHelp.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonOnlineHelp, NbBundle.getMessage(LoadJDialog.class, "LoadJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(NbBundle.getMessage(LoadJDialog.class, "LoadJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonOnlineHelpActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jScrollPaneDevice)
                        .addContainerGap())
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jLabel5)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(jLabelSelectedDevice))
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jLabel1)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(jTextFieldUser)))
                                .addGap(18, 18, 18))
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jButtonLoad)
                                .addGap(122, 122, 122)))
                        .addGroup(layout.createParallelGroup(Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(0, 0, Short.MAX_VALUE)
                                .addComponent(jButtonOnlineHelp, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(ComponentPlacement.UNRELATED)
                                .addComponent(jButtonClose)
                                .addContainerGap())
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jLabel2)
                                .addPreferredGap(ComponentPlacement.RELATED)
                                .addComponent(jPasswordFieldPsw, GroupLayout.DEFAULT_SIZE, 156, Short.MAX_VALUE)
                                .addGap(11, 11, 11))))))
        );

        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButtonClose, jButtonLoad});

        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPaneDevice, GroupLayout.DEFAULT_SIZE, 263, Short.MAX_VALUE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(jLabelSelectedDevice))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addComponent(jLabel3)
                .addGap(5, 5, 5)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jTextFieldUser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2)
                    .addComponent(jPasswordFieldPsw, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jButtonClose)
                    .addComponent(jButtonLoad)
                    .addComponent(jButtonOnlineHelp))
                .addContainerGap())
        );

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jButtonClose, jButtonLoad, jButtonOnlineHelp});

        pack();
    }

    private void jButtonCloseActionPerformed(ActionEvent evt) {
        dispose(); // zamknij
    }

    private void jButtonOnlineHelpActionPerformed(ActionEvent evt) {
        openHelp.openHelp("136");
    }

    /**
     * One JCheckBox instance is reused to paint every row. The sel argument is ignored, so the
     * check mark shows DeviceItem.checked and the row color shows online state instead of the
     * JList selection.
     */
    private class CheckListRendererItem extends JCheckBox implements ListCellRenderer {

        public Component getListCellRendererComponent(JList list, Object obj, int nr, boolean sel, boolean hasFocus) {
            DeviceItem item = (DeviceItem) obj;
            setEnabled(list.isEnabled());
            setSelected(item.isChecked());
            setFont(list.getFont());
            setBackground(item.getColor());
            setForeground(list.getForeground());
            setOpaque(true);
            // The row text comes from DeviceItem.toString, which returns its label.
            setText(obj.toString());
            return this;
        }
    }

    /**
     * Pairs a device with its display label, its online flag at build time and the check state
     * that the mouse listener toggles.
     */
    final class DeviceItem {

        /**
         * Kept so getColor can read the dialog's current colorBk, which the constructor sets after
         * capturing it from the original list.
         */
        private final LoadJDialog owner = LoadJDialog.this;
        private String label;
        private final Boolean bonjourOnline;
        private boolean checked = false;
        private device device;

        public DeviceItem(String label, Boolean bonjourOnline, device device) {
            this.label = label;
            this.bonjourOnline = bonjourOnline;
            this.device = device;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean b) {
            checked = b;
        }

        /**
         * Discovered or local devices use the shared online color. All others blend in with the
         * list's own background.
         */
        public Color getColor() {
            Color color = null;
            if (bonjourOnline) {
                color = ProjectData.colorBonjourOnline;
            } else {
                color = owner.colorBk;
            }
            return color;
        }

        public device getDevice() {
            return device;
        }

        public String toString() {
            return label;
        }
    }

    private void jButtonLoadActionPerformed(ActionEvent evt) {
        // Walks the whole array but acts only on the checked item, and the mouse listener keeps at
        // most one item checked.
        for (DeviceItem p : list) {
            if (p.isChecked()) {
                device dev = p.getDevice();
                Integer port = dev.port;
                String https = "http";
                switch (dev.connType) {
                    case 0: { // plain HTTP
                        port = 80;
                        break;
                    }
                    case 2: { // HTTPS
                        https = https + "s";
                        break;
                    }
                    default: {
                        break;
                    }
                }
                String url = https + "://" + dev.ip + ':' + port + "/data/9/users.json";
                String username = jTextFieldUser.getText();
                String password = new String(jPasswordFieldPsw.getPassword());
                String Json = fetchWithBasicAuth(url, username, password);
                // A failed or empty download shows an error and leaves the dialog open so the user
                // can retry with other credentials.
                if (Json == null || Json.isEmpty()) {
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                            bundle.getString("LOAD-ERROR-DESC"),
                            bundle.getString("LOAD-ERROR"),
                            JOptionPane.INFORMATION_MESSAGE,
                            new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                } else {
                    Gson gson = new Gson();
                    java.lang.reflect.Type type = new TypeToken<List<userOne>>() {
                    }.getType();
                    // The server may send groupIDs as an empty string. Turning it into an empty
                    // JSON array lets Gson read the field as a list.
                    String replace = Json.replace("\"groupIDs\":\"\"", "\"groupIDs\":[]");
                    List<userOne> users = gson.fromJson(replace, type);
                    for (userOne name : users) {
                        // Drops only the first user named "renvimex" before comparing. The break
                        // after remove avoids a ConcurrentModificationException in the for-each.
                        if (name.name.equals("renvimex")) {
                            users.remove(name);
                            break;
                        }
                    }
                    // sprawdz czy tak jak u mnie
                    boolean tak = true;
                    // Compares position by position using userOne.equal, so the same users in a
                    // different order count as different.
                    if (project.getData().users.size() == users.size()) {
                        for (int i = 0; i < project.getData().users.size(); i++) {
                            if (!project.getData().users.get(i).equal(users.get(i))) {
                                tak = false;
                                break;
                            }
                        }
                    } else {
                        tak = false;
                    }

                    if (tak) {
                        JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                                bundle.getString("USERS-EQUAL-DESC"),
                                bundle.getString("USERS-EQUAL"),
                                JOptionPane.INFORMATION_MESSAGE,
                                new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/ok100.png")));
                    } else {
                        int res = JOptionPane.showConfirmDialog(
                                WindowManager.getDefault().getMainWindow(),
                                bundle.getString("USERS-NOEQUAL-DESC"),
                                bundle.getString("USERS-NOEQUAL"),
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.QUESTION_MESSAGE,
                                new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/faq100.png")));
                        // OK_OPTION has the same value as YES_OPTION in JOptionPane, so choosing
                        // Yes replaces the project's users, writes them and sets set.
                        if (res == JOptionPane.OK_OPTION) {
                            project.getData().users = users;
                            project.getData().writeUsers();
                            set = true; // wskaż że nastąpiła zmiana
                        }
                    }
                    // Reached after any successful download, whether or not users were replaced.
                    dispose(); // zamknij
                }
            }
        }
    }

    /**
     * Fetches data from the specified URL using Basic Authentication.
     *
     * The method uses HttpURLConnection to perform the HTTP GET request, adds the necessary Authorization header with
     * the Base64-encoded credentials, and returns the response body as a String.
     *
     * @param urlString The URL to connect to.
     * @param username  The username for Basic Auth.
     * @param password  The password for Basic Auth.
     * @return The response body as a String, or null if an error occurred.
     */
    private static String fetchWithBasicAuth(String urlString, String username, String password) {
        // Every exception, including a non-2xx response raised by getInputStream, is logged and
        // turned into a null return. The caller treats that as a failed load.
        try {
            // 1. Build the URL and Open the Connection
            URL url = new URL(urlString);
            // For an "https" URL, the returned object is the HTTPS subclass, so the same code
            // serves both schemes.
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            // 2. Prepare Authentication Credentials
            // Concatenate credentials: "username:password"
            String credentials = username + ":" + password;
            // Encode credentials to Base64
            String encodedCredentials = Base64.encodeBase64String(credentials.getBytes());

            // 3. Generate a Boundary Value based on the current time
            String boundary = Long.toHexString(System.currentTimeMillis());

            // 4. Configure the HTTP Connection
            connection.setRequestMethod("GET");
            // Specify the Multipart content type with the generated boundary
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Add the Basic Authorization Header: "Basic <Base64-encoded-credentials>"
            connection.setRequestProperty("Authorization", "Basic " + encodedCredentials);

            // Set timeouts for network operations (10 seconds)
            connection.setConnectTimeout(10000);
            // Each timeout is 10000 ms, so a failed connect and a slow read together can hold the
            // calling thread for up to about 20 seconds.
            connection.setReadTimeout(10000);

            // 5. Get the Response
            InputStream inputStream = connection.getInputStream();

            // 6. Read the Input Stream as String (using Apache Commons IOUtils)
            return IOUtils.toString(inputStream, "UTF-8");
        } catch (Exception e) {
            // Handle any network or I/O errors
            data.printStackTrace(e);
            return null;
        }
    }
}
