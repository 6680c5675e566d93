/*
 * Manages the saved device list and shows devices found on the network, in a vertical split. The
 * upper table mirrors the shared data.devices list and the lower table mirrors the discovery
 * session's list. Each change to the upper list (add, delete, edit, move up or down) is saved with
 * saveDevices and redisplayed with showDevices, and open LoggerTagsTopComponent windows are told
 * to rebuild their combo box. Discovery runs only while the window is active: componentActivated
 * creates a Bonjour session and componentDeactivated closes it and empties the lower table. Rows
 * from the online table reach the list through the add-online button or by dragging onto the upper
 * table, and both paths end in addDevice.
 */
package org.renvimex.myscadaproject.device;

import java.awt.Component;
import java.awt.Desktop;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeSupport;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.RowSorter;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectData.device;
import org.renvimex.datamodule.bonjour.Bonjour;
import org.renvimex.datamodule.bonjour.BonjourEventListener;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.ProjectTopComponent;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.dialogs.AddDeviceDialog;
import org.renvimex.myscadaproject.node.ProjectNode;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Window listing the configured devices and the devices discovered on the network.
 */
@TopComponent.Description(
        preferredID = "DeviceTopComponent",
        iconBase = "org/renvimex/myscadaproject/icon/device.png",
        persistenceType = TopComponent.PERSISTENCE_NEVER
)
public final class DeviceTopComponent extends TopComponent implements ExplorerManager.Provider {

    /**
     * Exposed through getExplorerManager and through the lookup built at the end of the
     * constructor. componentActivated sets its root to the project node of type 2, so this
     * window's selection carries that project.
     */
    private final ExplorerManager explorerManager = new ExplorerManager();
    /**
     * Discovery session. It is non-null only from componentActivated until the window is
     * deactivated or closed. Each activation closes the old session and creates a new one, so this
     * window holds at most one.
     */
    private Bonjour bonjour = null;
    javax.swing.Timer timer = null;
    /**
     * A single listener object, passed to every Bonjour instance that componentActivated creates.
     */
    final private BonjourEventListener bonjourListener = new DeviceTopComponentClosure(this);
    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonAddOnline;
    private javax.swing.JButton jButtonDelete;
    private javax.swing.JButton jButtonDown;
    private javax.swing.JButton jButtonEdit;
    private javax.swing.JButton jButtonErase;
    private javax.swing.JButton jButtonShowTags;
    private javax.swing.JButton jButtonTest;
    private javax.swing.JButton jButtonUp;
    private javax.swing.JButton jButtonWww;
    private javax.swing.JPanel jPanelDevice;
    private javax.swing.JScrollPane jScrollPaneDevice;
    private javax.swing.JScrollPane jScrollPaneOnline;
    private javax.swing.JSplitPane jSplitPaneDevice;
    private javax.swing.JTable jTableDevice;
    private javax.swing.JTable jTableOnline;

    /**
     * Builds the form, wires each button's handler, and installs the drop handler and the lookup.
     * Both tables start with four-row placeholder models. showDevices and showDevicesOnline
     * replace these, so nothing reads the placeholder rows.
     */
    public DeviceTopComponent() {
        jSplitPaneDevice = new javax.swing.JSplitPane();
        jPanelDevice = new javax.swing.JPanel();
        jScrollPaneDevice = new javax.swing.JScrollPane();
        jTableDevice = new javax.swing.JTable();
        jButtonAdd = new javax.swing.JButton();
        jButtonDelete = new javax.swing.JButton();
        jButtonAddOnline = new javax.swing.JButton();
        jButtonTest = new javax.swing.JButton();
        jButtonShowTags = new javax.swing.JButton();
        jButtonUp = new javax.swing.JButton();
        jButtonDown = new javax.swing.JButton();
        jButtonErase = new javax.swing.JButton();
        jButtonEdit = new javax.swing.JButton();
        jButtonWww = new javax.swing.JButton();
        jScrollPaneOnline = new javax.swing.JScrollPane();
        jTableOnline = new javax.swing.JTable();

        // Sets a fixed pixel divider for the first layout. componentOpened replaces it with a
        // proportional position once the pane has a real size.
        jSplitPaneDevice.setDividerLocation(250);
        jSplitPaneDevice.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

        jPanelDevice.setBorder(javax.swing.BorderFactory.createTitledBorder(null, org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jPanelDevice.border.title"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("SansSerif", 0, 14))); // NOI18N

        // Placeholder model. It is replaced on the first showDevices call, which also sets the
        // real column names and types.
        jTableDevice.setModel(new javax.swing.table.DefaultTableModel(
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
        jTableDevice.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
        // Single selection is required because every handler reads one getSelectedRow value and
        // maps it to one entry of data.devices.
        jTableDevice.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // A double-click opens the edit dialog. Every click then refreshes the enabled state of
        // the buttons, because the click may have changed the selection.
        jTableDevice.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                if (evt.getClickCount() == 2) {
                    editDevice();
                }
                updateButtonStates();
            }
        });
        // Arrow keys change the selection without any mouse event, so button states are refreshed
        // on key release too.
        jTableDevice.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                updateButtonStates();
            }
        });
        jScrollPaneDevice.setViewportView(jTableDevice);

        jButtonAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/Add-icon.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonAdd, org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonAdd.text")); // NOI18N
        jButtonAdd.setToolTipText(org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonAdd.toolTipText")); // NOI18N
        jButtonAdd.setFocusPainted(false);
        jButtonAdd.setMaximumSize(new java.awt.Dimension(100, 40));
        jButtonAdd.setMinimumSize(new java.awt.Dimension(50, 40));
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The dialog gets the shared list and -1, where editDevice passes the selected row
                // index instead. The dialog is modal, so setVisible blocks until it closes, and
                // isAdd can be read right after it.
                AddDeviceDialog add = new AddDeviceDialog(WindowManager.getDefault().getMainWindow(), true, -1, data.devices);
                TopComponent tcb = null;
                tcb = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if (tcb != null) {
                    add.setLocationRelativeTo(tcb.getRootPane());
                }
                add.setVisible(true);
                if (add.isAdd) {
                    // This row count is taken before the refresh, so it is the index one past the
                    // old last row, where an entry appended to the list appears. For example, with
                    // 3 devices, row 3 is selected after an add. If no such row exists,
                    // refreshDevices leaves nothing selected.
                    int count = DeviceTopComponent.this.jTableDevice.getRowCount();
                    DeviceTopComponent.this.refreshDevices(count);
                }
            }
        });

        jButtonDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonDelete, org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonDelete.text")); // NOI18N
        jButtonDelete.setToolTipText(org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonDelete.toolTipText")); // NOI18N
        jButtonDelete.setFocusPainted(false);
        jButtonDelete.setMaximumSize(new java.awt.Dimension(100, 40));
        jButtonDelete.setMinimumSize(new java.awt.Dimension(50, 40));
        jButtonDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // The device table has no row sorter, so the view row is also the index into
                // data.devices used for the removal below.
                int row = jTableDevice.getSelectedRow();
                if (row >= 0) {
                    String name = (String) jTableDevice.getValueAt(row, 1);
                    // If the alias is empty, the prompt falls back to the type and IP columns
                    // joined by a space.
                    if (name == null || name.isEmpty()) {
                        name = jTableDevice.getValueAt(row, 0) + " " + jTableDevice.getValueAt(row, 2);
                    }
                    int reply = JOptionPane.showConfirmDialog(DeviceTopComponent.this,
                            String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/device/Bundle").getString("DELETE-DEVICE-S-ARE-YOU-SURE-YOU-WANT-TO-DELETE-IT"), name),
                            ResourceBundle.getBundle("org/renvimex/myscadaproject/device/Bundle").getString("DELETE-DEVICE"),
                            JOptionPane.YES_NO_OPTION,
                            JOptionPane.INFORMATION_MESSAGE,
                            new javax.swing.ImageIcon(DeviceTopComponent.this.getClass().getResource("/org/renvimex/myscadaproject/icon/faq100.png")));

                    if (reply == JOptionPane.YES_OPTION) {
                        // After the removal, the same index selects the device that moved up into
                        // the gap. If the last row was deleted, the index equals the new row
                        // count, and refreshDevices leaves nothing selected.
                        data.devices.remove(row);
                        refreshDevices(row);
                    }
                    updateButtonStates();
                }
            }
        });

        jButtonAddOnline.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/up.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonAddOnline, org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonAddOnline.text")); // NOI18N
        jButtonAddOnline.setToolTipText(org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonAddOnline.toolTipText")); // NOI18N
        jButtonAddOnline.setFocusPainted(false);
        jButtonAddOnline.setMaximumSize(new java.awt.Dimension(100, 40));
        jButtonAddOnline.setMinimumSize(new java.awt.Dimension(50, 40));
        jButtonAddOnline.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                // JTable.getValueAt takes view indexes, so the values read here match what the
                // user selected even when the online table is sorted.
                int row = DeviceTopComponent.this.jTableOnline.getSelectedRow();
                if (row >= 0) {
                    try {
                        String type = (String) jTableOnline.getValueAt(row, 0);
                        String ip = (String) jTableOnline.getValueAt(row, 1);
                        // The port column holds Integer values from the discovery list. A failed
                        // cast or a null port throws here, the catch returns, and the click does
                        // nothing.
                        Integer p = (Integer) jTableOnline.getValueAt(row, 2);
                        String port = p.toString();

                        addDevice(type, ip, port);
                    } catch (Exception ex) {
                        return;
                    }
                }
            }
        });

        jButtonTest.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/connect.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonTest, org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonTest.text")); // NOI18N
        jButtonTest.setToolTipText(org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonTest.toolTipText")); // NOI18N
        jButtonTest.setFocusPainted(false);
        jButtonTest.setMaximumSize(new java.awt.Dimension(100, 40));
        jButtonTest.setMinimumSize(new java.awt.Dimension(50, 40));
        jButtonTest.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                int row = jTableDevice.getSelectedRow();
                if (row >= 0) {
                    // The dialog gets the device object from the shared list, not the text shown
                    // in the row.
                    TestDialog test = new TestDialog(WindowManager.getDefault().getMainWindow(), true, data.devices.get(row));
                    TopComponent tcb = null;
                    tcb = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                    if (tcb != null) {
                        test.setLocationRelativeTo(tcb.getRootPane());
                    }
                    test.setVisible(true);

                }
            }
        });

        jButtonShowTags.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/question.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonShowTags, org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonShowTags.text")); // NOI18N
        jButtonShowTags.setToolTipText(org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonShowTags.toolTipText")); // NOI18N
        jButtonShowTags.setFocusPainted(false);
        jButtonShowTags.setMaximumSize(new java.awt.Dimension(100, 40));
        jButtonShowTags.setMinimumSize(new java.awt.Dimension(50, 40));
        jButtonShowTags.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                // A right click shows the discovery session's address. With no active session the
                // click is ignored.
                if (evt.getButton() == MouseEvent.BUTTON3) {
                    if (bonjour == null) {
                        return;
                    }
                    JOptionPane.showMessageDialog(DeviceTopComponent.this, bonjour.getJmdnsIP(),
                            ResourceBundle.getBundle("org/renvimex/myscadaproject/device/Bundle").getString("BONJOUR-INFO"),
                            JOptionPane.INFORMATION_MESSAGE,
                            new javax.swing.ImageIcon(DeviceTopComponent.this.getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png")));
                }
            }
        });
        jButtonShowTags.addActionListener(new java.awt.event.ActionListener() {
            // Handles a left click or a keyboard press. A selected device whose stored type is one
            // of the four listed types gets an info dialog. Any other selection, or none, falls
            // through to the logger tags window below.
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                int row = jTableDevice.getSelectedRow();

                //<editor-fold defaultstate="collapsed" desc="desktop active">
                if (row >= 0) {
                    device d = data.devices.get(row);
                    // The empty branch is taken when the condition holds: a null entry or any
                    // unlisted type skips the dialog and falls through. The test uses the stored
                    // type, so Desktop matches here even though the table shows it under another
                    // name.
                    if (d == null
                        || (!d.type.equals("Desktop")
                        && !d.type.equals("android")
                        && !d.type.equals("android7")
                        && !d.type.equals("RaspberryPI"))) {
                    } else {
                        DesktopInfoJDialog dif = new DesktopInfoJDialog(WindowManager.getDefault().getMainWindow(), true, d);

                        TopComponent tcb = null;
                        tcb = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                        if (tcb != null) {
                            dif.setLocationRelativeTo(tcb.getRootPane());
                        }
                        dif.setVisible(true);

                        return;
                    }
                }
//</editor-fold>

                Set<Mode> modes = WindowManager.getDefault().getModes();
                // Looks for an open logger tags window in every mode and activates the first one
                // found. This keeps the button from opening a second instance.
                for (Mode m : modes) {
                    TopComponent[] tc = WindowManager.getDefault().getOpenedTopComponents(m);
                    for (TopComponent t : tc) {
                        // This is an exact class comparison, so subclasses of
                        // LoggerTagsTopComponent are not matched.
                        if (t.getClass() == LoggerTagsTopComponent.class) {
                            t.requestActive();
                            return;
                        }
                    }
                }

                // No window was open. A new one is docked into the mode named overviewl when that
                // mode exists; otherwise open lets the window system place it.
                LoggerTagsTopComponent tcDshb = new LoggerTagsTopComponent();
                Mode mode = WindowManager.getDefault().findMode("overviewl");
                if (mode != null) {
                    mode.dockInto(tcDshb);
                }
                tcDshb.open();
                tcDshb.requestActive();
            }
        });

        jButtonUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/up.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonUp, org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonUp.text")); // NOI18N
        jButtonUp.setToolTipText(org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonUp.toolTipText")); // NOI18N
        jButtonUp.setFocusPainted(false);
        jButtonUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                int row = jTableDevice.getSelectedRow();
                // The test is row > 0 because the first row cannot move up, and no selection (-1)
                // also fails it.
                if (row > 0) {
                    // Rebuilds the list with the selected entry swapped with the one above it. For
                    // row 2 in [A, B, C, D]: the first loop copies A, then C and B are added, then
                    // the last loop copies D, giving [A, C, B, D].
                    final ArrayList<device> devicesall = new ArrayList<device>();
                    for (int i = 0; i < row - 1; i++) {
                        devicesall.add(data.devices.get(i));
                    }
                    devicesall.add(data.devices.get(row));
                    devicesall.add(data.devices.get(row - 1));
                    for (int i = row + 1; i < data.devices.size(); i++) {
                        devicesall.add(data.devices.get(i));
                    }

                    // The field now points to a new list. Any reference to the old list object
                    // still sees the old order.
                    data.devices = devicesall;
                    saveDevices();

                    showDevices();
                    // The selection follows the moved device to its new row, one higher.
                    jTableDevice.setRowSelectionInterval(row - 1, row - 1);

                    Set<Mode> modes = WindowManager.getDefault().getModes();
                    // The break leaves only the inner loop. So the first logger tags window in
                    // each mode gets setComboBox, and the search goes on through the remaining
                    // modes.
                    for (Mode m : modes) {
                        TopComponent[] tc = WindowManager.getDefault().getOpenedTopComponents(m);
                        for (TopComponent t : tc) {
                            if (t.getClass() == LoggerTagsTopComponent.class) {
                                ((LoggerTagsTopComponent) t).setComboBox();
                                break;
                            }
                        }
                    }
                }
            }
        });

        jButtonDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/down.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonDown, org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonDown.text")); // NOI18N
        jButtonDown.setToolTipText(org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonDown.toolTipText")); // NOI18N
        jButtonDown.setFocusPainted(false);
        jButtonDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                int row = jTableDevice.getSelectedRow();
                // The last row cannot move down, and no selection (-1) fails the first test.
                if (row >= 0 && row < jTableDevice.getRowCount() - 1) {
                    // Mirror of the up move. For row 1 in [A, B, C, D]: the first loop copies A,
                    // then C and B are added, then the loop from row + 2 copies D, giving [A, C,
                    // B, D].
                    final ArrayList<device> devicesall = new ArrayList<device>();
                    for (int i = 0; i < row; i++) {
                        devicesall.add(data.devices.get(i));
                    }
                    devicesall.add(data.devices.get(row + 1));
                    devicesall.add(data.devices.get(row));
                    for (int i = row + 2; i < data.devices.size(); i++) {
                        devicesall.add(data.devices.get(i));
                    }

                    data.devices = devicesall;
                    saveDevices();

                    showDevices();
                    // The selection follows the moved device to its new row, one lower.
                    jTableDevice.setRowSelectionInterval(row + 1, row + 1);

                    Set<Mode> modes = WindowManager.getDefault().getModes();
                    for (Mode m : modes) {
                        TopComponent[] tc = WindowManager.getDefault().getOpenedTopComponents(m);
                        for (TopComponent t : tc) {
                            if (t.getClass() == LoggerTagsTopComponent.class) {
                                ((LoggerTagsTopComponent) t).setComboBox();
                                break;
                            }
                        }
                    }
                }
            }
        });

        jButtonErase.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/eraser.png")));
        org.openide.awt.Mnemonics.setLocalizedText(jButtonErase, org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonErase.text"));
        jButtonErase.setToolTipText(org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonErase.toolTipText"));
        jButtonErase.setFocusPainted(false);
        jButtonErase.setMaximumSize(new java.awt.Dimension(100, 40));
        jButtonErase.setMinimumSize(new java.awt.Dimension(50, 40));
        jButtonErase.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                final int row = jTableDevice.getSelectedRow();
                if (row >= 0) {
                    final device device = data.devices.get(row);
                    Utility u = new Utility();
                    // The result chooses the branch. Logger gets a confirmation and then the erase
                    // dialog. Bad serNo and Locked each get an error message. Any other result
                    // does nothing.
                    String r = u.getDeviceType(device, null, false);
                    if (r.equalsIgnoreCase("Logger")) {
                        String name = (String) jTableDevice.getValueAt(row, 1);
                        // Here the fallback name is IP:port from columns 2 and 3. The delete
                        // prompt uses type and IP instead.
                        if (name == null || name.isEmpty()) {
                            name = jTableDevice.getValueAt(row, 2) + ":" + jTableDevice.getValueAt(row, 3);
                        }

                        int reply = JOptionPane.showConfirmDialog(DeviceTopComponent.this,
                                String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/device/Bundle").getString("ERASE-PROJECT-IN-DEVICE-S-ARE-YOU-SURE-YOU-WANT-TO-ERASE-IT"), name),
                                ResourceBundle.getBundle("org/renvimex/myscadaproject/device/Bundle").getString("ERASE-PROJECT"),
                                JOptionPane.YES_NO_OPTION,
                                JOptionPane.INFORMATION_MESSAGE,
                                new javax.swing.ImageIcon(DeviceTopComponent.this.getClass().getResource("/org/renvimex/myscadaproject/icon/faq100.png")));

                        if (reply == JOptionPane.YES_OPTION) {
                            // The erase dialog gets the row index and the display name, not the
                            // device object.
                            EraseJDialog eraseJDialog = new EraseJDialog(WindowManager.getDefault().getMainWindow(), true, row, name);
                            eraseJDialog.setLocationRelativeTo(DeviceTopComponent.this);
                            eraseJDialog.setVisible(true);
                        }
                    } else if (r.equalsIgnoreCase("Bad serNo")) {
                        JOptionPane.showMessageDialog(DeviceTopComponent.this, ResourceBundle.getBundle("org/renvimex/myscadaproject/device/Bundle").getString("BAD-DEVICE-SERIAL-NUMBER"),
                                ResourceBundle.getBundle("org/renvimex/myscadaproject/device/Bundle").getString("ERASE-PROJECT-ERROR"), JOptionPane.INFORMATION_MESSAGE,
                                new javax.swing.ImageIcon(DeviceTopComponent.this.getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                    } else if (r.equalsIgnoreCase("Locked")) {
                        JOptionPane.showMessageDialog(DeviceTopComponent.this, ResourceBundle.getBundle("org/renvimex/myscadaproject/device/Bundle").getString("DEVICE-PROJECT-IS-LOCKED"),
                                ResourceBundle.getBundle("org/renvimex/myscadaproject/device/Bundle").getString("ERASE-PROJECT-ERROR"), JOptionPane.INFORMATION_MESSAGE,
                                new javax.swing.ImageIcon(DeviceTopComponent.this.getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                    }
                }
            }
        });

        jButtonEdit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/edit.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonEdit, org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonEdit.text")); // NOI18N
        jButtonEdit.setToolTipText(org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonEdit.toolTipText")); // NOI18N
        jButtonEdit.setFocusPainted(false);
        jButtonEdit.setMaximumSize(new java.awt.Dimension(100, 40));
        jButtonEdit.setMinimumSize(new java.awt.Dimension(50, 40));
        jButtonEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editDevice();
            }
        });

        jButtonWww.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/www.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonWww, org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonWww.text")); // NOI18N
        jButtonWww.setToolTipText(org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonWww.toolTipText")); // NOI18N
        jButtonWww.setFocusPainted(false);
        jButtonWww.setMaximumSize(new java.awt.Dimension(100, 40));
        jButtonWww.setMinimumSize(new java.awt.Dimension(50, 40));
        jButtonWww.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                int mouseButton = evt.getButton();
                // This listener acts only on non-left buttons. A left click is ignored here
                // because it already fires the action listener below, which opens http. JButton
                // fires no action for other buttons, so a right click lands here and opens https.
                if (mouseButton == MouseEvent.BUTTON1 || mouseButton == MouseEvent.NOBUTTON) {
                    return;
                }
                int row = jTableDevice.getSelectedRow();
                if (row >= 0) {
                    try {
                        String type = (String) jTableDevice.getValueAt(row, 0);
                        String ip = (String) jTableDevice.getValueAt(row, 2);
                        // A device qualifies if its type starts with "my" in any case, or is
                        // RaspberryPI, and it has a non-empty address. This matches the rule that
                        // enables the button in updateButtonStates.
                        if (type != null && (type.toLowerCase().startsWith("my") || type.equalsIgnoreCase("RaspberryPI")) && ip != null && !ip.isEmpty()) {
                            // The IP column becomes the URI's host, with no port or path added. An
                            // address that is not a valid URI authority raises URISyntaxException,
                            // which is logged.
                            Desktop.getDesktop().browse(new URI("https://" + ip));
                        }
                    } catch (URISyntaxException ex) {
                        data.printStackTrace(ex);
                    } catch (IOException ex) {
                        data.printStackTrace(ex);
                    }
                }
            }
        });
        // The keyboard or left-click counterpart of the listener above. It uses the same checks
        // but opens plain http.
        jButtonWww.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                int row = jTableDevice.getSelectedRow();
                if (row >= 0) {
                    try {
                        String type = (String) jTableDevice.getValueAt(row, 0);
                        String ip = (String) jTableDevice.getValueAt(row, 2);
                        if (type != null && (type.toLowerCase().startsWith("my") || type.equalsIgnoreCase("RaspberryPI")) && ip != null && !ip.isEmpty()) {
                            Desktop.getDesktop().browse(new URI("http://" + ip));
                        }
                    } catch (URISyntaxException ex) {
                        data.printStackTrace(ex);
                    } catch (IOException ex) {
                        data.printStackTrace(ex);
                    }
                }
            }
        });

        //<editor-fold defaultstate="collapsed" desc="layout">
        javax.swing.GroupLayout jPanelDeviceLayout = new javax.swing.GroupLayout(jPanelDevice);
        jPanelDevice.setLayout(jPanelDeviceLayout);
        // All buttons sit in one row with no gaps, above which the device table fills the width.
        // The trailing gap with Short.MAX_VALUE absorbs extra width, so the buttons keep their
        // sizes.
        jPanelDeviceLayout.setHorizontalGroup(
            jPanelDeviceLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelDeviceLayout.createSequentialGroup()
                .addGroup(jPanelDeviceLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelDeviceLayout.createSequentialGroup()
                        .addComponent(jButtonAdd, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)
                        .addComponent(jButtonDelete, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)
                        .addComponent(jButtonEdit, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)
                        .addComponent(jButtonAddOnline, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)
                        .addComponent(jButtonTest, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)
                        .addComponent(jButtonErase, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)
                        .addComponent(jButtonShowTags, javax.swing.GroupLayout.PREFERRED_SIZE, 91, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 0, 0)
                        .addComponent(jButtonWww, javax.swing.GroupLayout.PREFERRED_SIZE, -1, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonUp)
                        .addGap(0, 0, 0)
                        .addComponent(jButtonDown)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(jScrollPaneDevice))
                .addGap(1, 1, 1))
        );
        // Linked components get equal widths. There are three groups: the three wider labelled
        // buttons, the five standard buttons, and the up/down pair.
        jPanelDeviceLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonAddOnline, jButtonErase, jButtonShowTags});

        jPanelDeviceLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonAdd, jButtonDelete, jButtonEdit, jButtonTest, jButtonWww});

        jPanelDeviceLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonDown, jButtonUp});

        // The table takes all spare height (preferred 175). Every button is fixed at 40 pixels
        // high below it.
        jPanelDeviceLayout.setVerticalGroup(
            jPanelDeviceLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelDeviceLayout.createSequentialGroup()
                .addComponent(jScrollPaneDevice, javax.swing.GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelDeviceLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonAdd, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonDelete, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonEdit, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonAddOnline, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonTest, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonErase, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanelDeviceLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonShowTags, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jButtonWww, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jButtonUp, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonDown, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)))
        );
//</editor-fold>

        jSplitPaneDevice.setLeftComponent(jPanelDevice);

        jScrollPaneOnline.setBorder(javax.swing.BorderFactory.createTitledBorder(null, org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jScrollPaneOnline.border.title"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("SansSerif", 0, 14))); // NOI18N

        // This auto-created sorter is replaced in showDevicesOnline, which copies its sort keys
        // over to the new sorter.
        jTableOnline.setAutoCreateRowSorter(true);
        jTableOnline.setModel(new javax.swing.table.DefaultTableModel(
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
        // JTable's default drag exports the selected row as tab-separated text.
        // TableTransferHandler on the device table splits that text into type, IP and port.
        jTableOnline.setDragEnabled(true);
        jTableOnline.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
        jTableOnline.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jTableOnline.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                updateButtonStates();
            }
        });
        jScrollPaneOnline.setViewportView(jTableOnline);

        jSplitPaneDevice.setRightComponent(jScrollPaneOnline);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jSplitPaneDevice, javax.swing.GroupLayout.DEFAULT_SIZE, 938, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jSplitPaneDevice, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 442, Short.MAX_VALUE)
        );

        setName(org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "CTL_DeviceTopComponent")); // NOI18N
        setToolTipText(org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "HINT_DeviceTopComponent")); // NOI18N

        // Column order must stay fixed because handlers read values by column index, for example
        // type from 0 and IP from 2.
        jTableDevice.getTableHeader().setReorderingAllowed(false);
        jTableOnline.getTableHeader().setReorderingAllowed(false);

        // A handler on the scroll pane also accepts drops on the empty area below the last row.
        // showDevices installs another handler on the table itself.
        jScrollPaneDevice.setTransferHandler(new DeviceTopComponent.TableTransferHandler());

        // Puts the explorer manager's selected nodes and this window's action map into the
        // window's lookup, so global actions and context follow its selection.
        associateLookup(ExplorerUtils.createLookup(explorerManager, getActionMap()));
    }

    @Override
    public HelpCtx getHelpCtx() {
        // The help ID that opens the device page of the manual.
        return new HelpCtx("org.renvimex.manual.device");
    }

//<editor-fold defaultstate="collapsed" desc=" custom cell size ">
    class TextCellRendererInteger extends DefaultTableCellRenderer {

        private TextCellRendererInteger() {
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object obj, boolean isSelected,
                boolean hasFocus, int row, int column) {

            // super returns this renderer already set up for the cell. The alignment and text set
            // afterwards therefore apply to the returned component.
            Component cell = super.getTableCellRendererComponent(table, obj, isSelected, hasFocus, row, column);
            setHorizontalAlignment(javax.swing.SwingConstants.LEFT);

            if (obj == null) {
                setText("");
            } else {
                setText(String.valueOf(obj));
            }
            return cell;
        }
    }
//</editor-fold>

    public void showDevices() {
        final String[] colName = new String[]{ResourceBundle.getBundle("org/renvimex/myscadaproject/device/Bundle").getString("TYPE"),
                ResourceBundle.getBundle("org/renvimex/myscadaproject/device/Bundle").getString("ALIAS"),
                ResourceBundle.getBundle("org/renvimex/myscadaproject/device/Bundle").getString("IP"),
                ResourceBundle.getBundle("org/renvimex/myscadaproject/device/Bundle").getString("PORT"),
                ResourceBundle.getBundle("org/renvimex/myscadaproject/device/Bundle").getString("SER-NO")};
        // Five columns: type, alias, IP, port and serial number, matching colName.
        final Object[][] rowData = new Object[data.devices.size()][5];
        int row = 0;
        for (device device : data.devices) {
            // The stored type "Desktop" is displayed as "renviMex Pro". Code that reads column 0
            // back, such as updateButtonStates, sees the displayed text, not the stored type.
            if (device.type.equalsIgnoreCase("Desktop")) {
                rowData[row][0] = "renviMex Pro";
            } else {
                rowData[row][0] = device.type;
            }
            rowData[row][1] = device.alias;
            rowData[row][2] = device.ip;
            rowData[row][3] = device.port;
            // One specific serial number is shown as dots instead of its value. The stored device
            // is not changed, only the table text.
            if (device.serNo != null && device.serNo.equals("A15703F5X394")) {
                rowData[row][4] = ".........";

            } else {
                rowData[row][4] = device.serNo;
            }
            row++;
        }

        // Every cell is read-only. Changes go through the dialogs, which update the list, and the
        // list is then saved and redisplayed.
        final DefaultTableModel model = new DefaultTableModel(rowData, colName) {
            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }

            @Override
            public String getColumnName(int column) {
                return colName[column];
            }

            // Declaring port as Integer affects sorting and the default renderer. The custom
            // renderer set below overrides the alignment.
            final Class[] types = new Class[]{
                            java.lang.String.class,
                            java.lang.String.class,
                            java.lang.String.class,
                            java.lang.Integer.class,
                            java.lang.String.class
                    };

            @Override
            public Class getColumnClass(int column) {

                return types[column];
            }
        };

        jTableDevice.setModel(model);
        // A new handler is installed with each rebuild, so drops onto the rows work as well as
        // drops onto the scroll pane's empty area.
        jTableDevice.setTransferHandler(new TableTransferHandler());

        // The guard holds once the five-column model is in place. Widths are fixed at type 90, IP
        // 120, port 50 and serial 100 pixels. Alias has no limit and takes the remaining width.
        if (jTableDevice.getColumnModel().getColumnCount() > 4) {
            TextCellRendererInteger textCellRendererInteger = new TextCellRendererInteger();

            TableColumn col;
            col = jTableDevice.getColumnModel().getColumn(0);
            col.setMinWidth(90);
            col.setMaxWidth(90);

            col = jTableDevice.getColumnModel().getColumn(2);
            col.setMinWidth(120);
            col.setMaxWidth(120);

            col = jTableDevice.getColumnModel().getColumn(3);
            col.setMinWidth(50);
            col.setMaxWidth(50);
            col.setCellRenderer(textCellRendererInteger);

            col = jTableDevice.getColumnModel().getColumn(4);
            col.setMinWidth(100);
            col.setMaxWidth(100);
            col.setCellRenderer(textCellRendererInteger);

        }

    }

    /**
     * Rebuilds the online table from the discovery session's current list. With no session, as
     * right after deactivation, no rows are built. The user's sort order survives the rebuild: the
     * keys are read from the old sorter first and applied to the new one.
     */
    public void showDevicesOnline() {

        List<RowSorter.SortKey> sortKeys1 = null;
        try {
            // This fails when no TableRowSorter is installed. In that case sortKeys1 stays null
            // and the new table keeps its unsorted order.
            TableRowSorter rowSorter = (TableRowSorter) jTableOnline.getRowSorter();
            sortKeys1 = rowSorter.getSortKeys();
        } catch (Exception ex) {
        }

        final String[] colName = new String[]{ResourceBundle.getBundle("org/renvimex/myscadaproject/device/Bundle").getString("TYPE"),
                ResourceBundle.getBundle("org/renvimex/myscadaproject/device/Bundle").getString("IP"),
                ResourceBundle.getBundle("org/renvimex/myscadaproject/device/Bundle").getString("PORT")};

        Object[][] rowDataArray = null;

        if (bonjour != null) {
            // Holds the session's lock object while the list is copied. This serializes the copy
            // with any other code that locks the same object.
            synchronized (bonjour.zamekJmdns) {
                try {
                    List<device> deviceses = bonjour.getDevicesBonjour();

                    rowDataArray = new Object[deviceses.size()][3];
                    int row = 0;
                    for (device device : deviceses) {
                        // Same display rule as showDevices: a stored Desktop type is shown as
                        // renviMex Pro.
                        if (device.type.equalsIgnoreCase("Desktop")) {
                            rowDataArray[row][0] = "renviMex Pro";
                        } else {
                            rowDataArray[row][0] = device.type;
                        }
                        rowDataArray[row][1] = device.ip;
                        rowDataArray[row][2] = device.port;
                        row++;
                    }

                } catch (Exception ex) {
                    // An exception partway through is logged. Rows filled before it stay in the
                    // array, and the rest stay null.
                    data.printStackTrace(ex);
                }
            }
        }

        try {

            final Object[][] rowData = rowDataArray;

            final DefaultTableModel model = new DefaultTableModel(rowData, colName) {
                @Override
                public boolean isCellEditable(int row, int column) {
                    return false;
                }

                @Override
                public String getColumnName(int column) {
                    return colName[column];
                }

                final Class[] types = new Class[]{
                                java.lang.String.class, java.lang.String.class, java.lang.Integer.class
                        };

                @Override
                public Class getColumnClass(int column) {

                    return types[column];
                }
            };

            jTableOnline.setModel(model);
            // A fresh sorter is bound to the new model, because the previous sorter still refers
            // to the replaced model.
            TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(model);
            jTableOnline.setRowSorter(sorter);

            // Reapplying the keys keeps the column and direction the user chose, for example IP
            // ascending, across each rebuild.
            if (sortKeys1 != null) {
                try {
                    sorter.setSortKeys(sortKeys1);
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            }

            // Fixed widths of 120 pixels for IP and 50 for port. Type takes the remaining width.
            if (jTableOnline.getColumnModel().getColumnCount() > 2) {
                TextCellRendererInteger textCellRendererInteger = new TextCellRendererInteger();

                TableColumn col;
                col = jTableOnline.getColumnModel().getColumn(1);
                col.setMinWidth(120);
                col.setMaxWidth(120);

                col = jTableOnline.getColumnModel().getColumn(2);
                col.setMinWidth(50);
                col.setMaxWidth(50);
                col.setCellRenderer(textCellRendererInteger);
            }

        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    /**
     * Writes the whole data.devices list with Java serialization to devices.dev in the data home
     * directory, replacing any earlier contents. Errors are logged and not rethrown, so callers go
     * on to redisplay as usual. The stream is closed in the finally block when it was opened.
     */
    private static void saveDevices() {
        ObjectOutputStream out = null;
        try {
            // The file path is the home directory, a platform separator, then devices.dev.
            FileOutputStream fos = new FileOutputStream(data.getHomeDir() + File.separatorChar + "devices.dev");
            out = new ObjectOutputStream(fos);
            out.writeObject(data.devices);
            out.flush();
        } catch (FileNotFoundException ex) {
            data.printStackTrace(ex);
        } catch (IOException ex) {
            data.printStackTrace(ex);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException ex) {
            }
        }
    }

    /**
     * Drop handler for the device table. It turns dropped text into a prefilled add dialog through
     * addDevice.
     */
    class TableTransferHandler extends StringTransferHandler {

        private TableTransferHandler() {
        }

        @Override
        protected void importString(JComponent c, String string) {
            // dropped text is expected as tab separated type, ip and port
            String[] items = string.split("\t");
            // Text with fewer than three tab-separated fields is ignored without any message.
            // Fields after the third are ignored.
            if (items != null && items.length >= 3) {
                addDevice(items[0], items[1], items[2]);
            }
        }
    }

    /**
     * A base handler that only imports. createTransferable returns null, so components using it
     * offer nothing to drag out.
     */
    abstract class StringTransferHandler extends TransferHandler {

        protected abstract void importString(JComponent c, String str);

        @Override
        protected Transferable createTransferable(JComponent c) {
            return null;
        }

        @Override
        public int getSourceActions(JComponent c) {
            return COPY_OR_MOVE;
        }

        @Override
        public boolean importData(JComponent c, Transferable t) {
            // Only text is read. An unsupported flavor or an IO failure makes the drop return
            // false.
            if (canImport(c, t.getTransferDataFlavors())) {
                try {
                    String str = (String) t.getTransferData(DataFlavor.stringFlavor);
                    importString(c, str);
                    return true;
                } catch (UnsupportedFlavorException ufe) {
                } catch (IOException ioe) {
                }

            }
            return false;
        }

        @Override
        public boolean canImport(JComponent c, DataFlavor[] flavors) {
            // The drop is accepted as soon as any offered flavor is the plain string flavor.
            for (DataFlavor flavor : flavors) {
                if (DataFlavor.stringFlavor.equals(flavor)) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Sets each button's enabled state from the current selections in both tables. It is called
     * after clicks, key releases, list changes, and once when the window is activated.
     */
    private void updateButtonStates() {

        int rowTreeSelected = jTableDevice.getSelectedRow();
        int rowOnline = jTableOnline.getSelectedRow();

        // Add and the tags button do not depend on a selection, so they are always enabled.
        jButtonAdd.setEnabled(true);
        jButtonDelete.setEnabled(rowTreeSelected >= 0);
        jButtonEdit.setEnabled(rowTreeSelected >= 0);

        // Add-online depends only on the online table's selection, which is independent of the
        // device table.
        jButtonAddOnline.setEnabled(rowOnline >= 0);

        jButtonTest.setEnabled(rowTreeSelected >= 0);
        // Erase is offered only for types starting with "my", excluding "myPANEL" and "renviMex
        // Pro". Since showDevices displays the "Desktop" type as "renviMex Pro", Desktop devices
        // are excluded as well. The cast assumes column 0 holds a String for every row.
        jButtonErase.setEnabled(rowTreeSelected >= 0
                && ((String) jTableDevice.getValueAt(rowTreeSelected, 0)).toLowerCase().startsWith("my")
                && !((String) jTableDevice.getValueAt(rowTreeSelected, 0)).equals("myPANEL")
                && !((String) jTableDevice.getValueAt(rowTreeSelected, 0)).equals("renviMex Pro"));
        jButtonShowTags.setEnabled(true);
        // Uses the same type rule as the Www handlers, so the button is enabled only when a click
        // can open a page. It reads the displayed type, so a Desktop device shown as renviMex Pro
        // does not qualify.
        jButtonWww.setEnabled(rowTreeSelected >= 0 && (((String) jTableDevice.getValueAt(rowTreeSelected, 0)).toLowerCase().startsWith("my")
                || ((String) jTableDevice.getValueAt(rowTreeSelected, 0)).equalsIgnoreCase("RaspberryPI")));
        // Up is enabled from row 1 onward. Down is enabled up to the second-to-last row, so with 5
        // rows it covers rows 0 to 3.
        jButtonUp.setEnabled(rowTreeSelected > 0);
        jButtonDown.setEnabled(rowTreeSelected >= 0 && rowTreeSelected < jTableDevice.getRowCount() - 1);

    }

    @Override
    public ExplorerManager getExplorerManager() {
        return explorerManager;
    }

    /**
     * Opens the add dialog prefilled with a type, IP and port. It is shared by the add-online
     * button and by drops onto the device table.
     */
    private void addDevice(String type, String ip, String port) {

        AddDeviceDialog add = new AddDeviceDialog(WindowManager.getDefault().getMainWindow(), true, -1, data.devices,
                type, ip, port);
        TopComponent tcb = null;
        tcb = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (tcb != null) {
            add.setLocationRelativeTo(tcb.getRootPane());
        }
        add.setVisible(true);
        if (add.isAdd) {
            // The count is read before refreshing, so after an append it is the new last row's
            // index.
            int count = jTableDevice.getRowCount();
            refreshDevices(count);
        }

    }

    /**
     * Shared end of add and delete. It saves the list, rebuilds the table, selects row if it
     * exists, updates the buttons, and lets open logger tags windows refresh their combo box.
     */
    private void refreshDevices(int row) {
        saveDevices();
        showDevices();
        try {
            // Throws IllegalArgumentException when row is at or past the row count, or negative.
            // That case is caught, and no row is selected.
            jTableDevice.setRowSelectionInterval(row, row);
        } catch (IllegalArgumentException ex) {
        }

        updateButtonStates();

        PropertyChangeSupport pcs = new PropertyChangeSupport(this);
        pcs.firePropertyChange("deviceCount", String.valueOf(data.devices.size() - 1), String.valueOf(data.devices.size()));
        Set<Mode> modes = WindowManager.getDefault().getModes();
        for (Mode m : modes) {
            TopComponent[] tc = WindowManager.getDefault().getOpenedTopComponents(m);
            for (TopComponent t : tc) {
                if (t.getClass() == LoggerTagsTopComponent.class) {
                    ((LoggerTagsTopComponent) t).setComboBox();
                    break;
                }
            }
        }

    }

    /**
     * Edits the selected device and keeps every project that shows it in live view pointed at the
     * list entry.
     */
    private void editDevice() {
        int row = jTableDevice.getSelectedRow();
        if (row >= 0) {
            List<Project> projects = new ArrayList<Project>();
            device d = data.devices.get(row);
            // Projects are matched by alias before the dialog opens, so they are still found if
            // the alias is renamed. A project without a live view device throws inside the try and
            // is skipped.
            for (Project project : data.projects) {
                try {
                    ProjectData.device dev = project.getDeviceLiveView();
                    if (dev.alias.equals(d.alias)) {
                        projects.add(project);
                    }
                } catch (Exception e) {
                }

            }

            // The selected row index tells the dialog which entry of the shared list to edit.
            AddDeviceDialog add = new AddDeviceDialog(WindowManager.getDefault().getMainWindow(), true, row, data.devices);
            TopComponent tcb = null;
            tcb = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (tcb != null) {
                add.setLocationRelativeTo(tcb.getRootPane());
            }
            add.setVisible(true);
            // isEdit is false when the dialog was closed without an edit. Then nothing is saved,
            // redisplayed or reassigned.
            if (add.isEdit) {
                saveDevices();
                showDevices();
                try {
                    jTableDevice.setRowSelectionInterval(row, row);
                } catch (IllegalArgumentException ex) {
                }
                for (Project project : projects) {
                    // d is the entry taken from the list before the dialog opened. Each matched
                    // project is set to that object.
                    project.setDeviceLiveView(d);
                }

                Set<Mode> modes = WindowManager.getDefault().getModes();
                for (Mode m : modes) {
                    TopComponent[] tc = WindowManager.getDefault().getOpenedTopComponents(m);
                    for (TopComponent t : tc) {
                        if (t.getClass() == LoggerTagsTopComponent.class) {
                            ((LoggerTagsTopComponent) t).setComboBox();
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    public void componentOpened() {
        // The window title comes from the data module's bundle, replacing the name set in the
        // constructor.
        setName(ResourceBundle.getBundle("org/renvimex/datamodule/Bundle").getString("DEVICES"));
        SwingUtilities.invokeLater(
                new Runnable() {
                    @Override
                    public void run() {
                        // Deferred because a proportional divider position is computed from the
                        // pane's size, which is known only after layout. 0.7 gives the device
                        // table 70% of the height.
                        jSplitPaneDevice.setDividerLocation(0.7);
                    }
                }
        );
    }

    @Override
    public void componentClosed() {
        // The session is closed on a separate thread, so closing the window does not wait for
        // discovery to stop.
        Thread thr = new Thread() {
            @Override
            public void run() {
                if (bonjour != null) {
                    bonjour.closeBonjour();
                    bonjour = null;
                }
            }
        };
        thr.start();

        // Hides the online table and switches its border title to the off text.
        jTableOnline.setVisible(false);
        jScrollPaneOnline.setBorder(javax.swing.BorderFactory.createTitledBorder(null, org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jScrollPaneOnline.border.titleOff"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Lucida Grande", 0, 14))); // NOI18N
    }

    /**
     * Only a version marker is written. readProperties reads it back and does not use it.
     */
    void writeProperties(java.util.Properties p) {
        p.setProperty("version", "1.0");
    }

    void readProperties(java.util.Properties p) {
        String version = p.getProperty("version");
    }

    @Override
    public void componentActivated() {

        // Any earlier session is closed before a new one starts, so two sessions never run from
        // this window.
        if (bonjour != null) {
            bonjour.closeBonjour();
        }
        bonjour = new Bonjour(bonjourListener);

        // Shows the online table again and restores the active border title.
        jTableOnline.setVisible(true);
        jScrollPaneOnline.setBorder(javax.swing.BorderFactory.createTitledBorder(null, org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jScrollPaneOnline.border.title"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Lucida Grande", 0, 14))); // NOI18N

        // Closes every open window whose class name ends with one of the three listed suffixes.
        Set<Mode> modes = WindowManager.getDefault().getModes();
        for (Mode m : modes) {
            TopComponent[] tc = WindowManager.getDefault().getOpenedTopComponents(m);
            for (TopComponent t : tc) {
                Class c = t.getClass();
                String n = c.toString();
                if (n.endsWith("svgpropTopComponent")
                        || n.endsWith("svgcomponentTopComponent")
                        || n.endsWith("layersTopComponent")) {
                    t.close();
                }
            }
        }

        // Deferred until the current event has finished, so the buttons reflect the state after
        // activation.
        SwingUtilities.invokeLater(
                new Runnable() {
                    @Override
                    public void run() {
                        updateButtonStates();
                    }
                }
        );

        // Mirrors the first project of type 2 from the project window. It becomes this window's
        // root and is selected both here and in the project window. Every child node there is cast
        // to ProjectNode. A vetoed selection change is ignored.
        TopComponent tcb = null;
        tcb = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (tcb != null) {
            ExplorerManager projectLevelEM = ((ProjectTopComponent) tcb).getExplorerManager();
            Node root = projectLevelEM.getRootContext();
            Node[] children = root.getChildren().getNodes();
            for (Node n : children) {
                ProjectNode pn = (ProjectNode) n;
                Project p = pn.project;
                if (p.getType() == 2) {
                    explorerManager.setRootContext(n);
                    Node[] selectedNodes = new Node[1];
                    selectedNodes[0] = n;
                    try {
                        explorerManager.setSelectedNodes(selectedNodes);
                    } catch (PropertyVetoException ex) {
                    }
                    try {
                        projectLevelEM.setSelectedNodes(selectedNodes);
                    } catch (PropertyVetoException ex) {
                    }
                    break;
                }

            }
        }

    }

    @Override
    public void componentDeactivated() {
        // Stops discovery while the window is inactive. showDevicesOnline then finds no session
        // and builds no rows.
        if (bonjour != null) {
            bonjour.closeBonjour();
            bonjour = null;
        }
        showDevicesOnline();
        jTableOnline.setVisible(false);
        jScrollPaneOnline.setBorder(javax.swing.BorderFactory.createTitledBorder(null, org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jScrollPaneOnline.border.titleOff"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Lucida Grande", 0, 14))); // NOI18N
    }

}
