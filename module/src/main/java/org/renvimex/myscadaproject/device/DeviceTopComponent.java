/*
 * Shows the configured devices and the devices announced on the network in a two-part window. From
 * there the user can add, delete, edit, reorder, test and open configured devices, and can adopt
 * online ones. The configured table is rebuilt from the data.devices list after every change, and
 * its row indexes are used directly as indexes into that list, which is why each rebuild removes
 * any row sorter. Online devices come from a Bonjour instance that is created each time the window
 * is activated and closed when the window is deactivated or closed; the online table is hidden
 * while no lookup runs. Adding always goes through AddDeviceDialog, started from the Add button,
 * from the online add button, or by a tab-separated string dropped onto the device scroll pane,
 * and each change is saved with data.writeDevices before the table is redrawn.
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
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.bonjour.Bonjour;
import org.renvimex.datamodule.bonjour.BonjourEvent;
import org.renvimex.datamodule.bonjour.BonjourEventListener;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.objects.DividerJSplitPane;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.AlternateJTable;
import org.renvimex.myscadaproject.ProjectTopComponent;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.dialogs.AddDeviceDialog;
import org.renvimex.myscadaproject.node.ProjectNode;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Top component listing the configured devices and the devices found online.
 */
@TopComponent.Description(
                          preferredID = "DeviceTopComponent",
                          iconBase = "org/renvimex/myscadaproject/icon/device.png",
                          persistenceType = TopComponent.PERSISTENCE_NEVER)
public final class DeviceTopComponent extends TopComponent implements ExplorerManager.Provider {

    /**
     * Localized strings for the window title set in componentOpened and for the delete
     * confirmation text.
     */
    private final ResourceBundle   bundle     = ResourceBundle.getBundle("org/renvimex/myscadaproject/device/Bundle");
    /**
     * Explorer manager returned by getExplorerManager and published in the lookup;
     * componentActivated points its root and selection at the device project node.
     */
    private final ExplorerManager  mgr        = new ExplorerManager();
    /**
     * Current network lookup, or null while the window is not active. componentActivated replaces
     * it, componentDeactivated and componentClosed close and clear it, and showDevicesOnline reads
     * hosts from it only while it is non-null.
     */
    private Bonjour                bonjour    = null;
    /** One-shot timer of DeviceTopComponentBonjourListener: a burst of Bonjour events gives one refresh. */
    javax.swing.Timer timer = null;
    /**
     * Listener handed to each Bonjour created in componentActivated; it is built with this window.
     */
    private final BonjourEventListener bonjourListener = new DeviceTopComponentBonjourListener(this);

    /**
     * Builds the form, then sets the header and editing flags on both tables; showDevices and
     * showDevicesOnline set the same flags again after installing their models.
     */
    public DeviceTopComponent() {
        initComponents();
        setName(NbBundle.getMessage(DeviceTopComponent.class, "CTL_DeviceTopComponent"));
        setToolTipText(NbBundle.getMessage(DeviceTopComponent.class, "HINT_DeviceTopComponent"));
        //Disable column reordering
        jTableDevice.getTableHeader().setReorderingAllowed(false);
        //Commit edits when the table loses focus
        jTableDevice.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        //Disable column reordering
        jTableOnline.getTableHeader().setReorderingAllowed(false);
        //Commit edits when the table loses focus
        jTableOnline.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // The drop target is the device scroll pane, so a row dragged from the online table and
        // dropped there reaches TableTransferHandler and opens the Add Device dialog prefilled.
        jScrollPaneDevice.setTransferHandler(new TableTransferHandler());
        // Publishes the explorer manager's selected nodes and this window's action map in the
        // window lookup, so the selection made in componentActivated is visible through it.
        associateLookup(ExplorerUtils.createLookup(mgr, getActionMap()));
    }
    
    @Override
    public HelpCtx getHelpCtx() {
        // No help context is supplied for this window.
        return null;
    }
    
    /**
     * Displays the configured devices in the device table
     */
    public void showDevices() {
        // The model wraps data.devices, so a table row index equals a list index; deleteDevice,
        // the move methods, editDevice and the info and test actions all rely on this.
        jTableDevice.setModel(new DeviceTableModel(data.devices));
        jTableDevice.getTableHeader().setReorderingAllowed(false);
        // With no sorter the view order cannot drift away from the list order, which keeps the
        // row-to-index rule above.
        jTableDevice.setRowSorter(null);
        jTableDevice.setAutoCreateRowSorter(false);
        jTableDevice.setGridColor(ProjectDataConstants.tableGridColor);
        jTableDevice.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // Widths and renderers are applied only when the model reports more than four columns.
        // Column 1 keeps its default width, column 2 may grow from 120 to 250 pixels, and columns
        // 0, 3, 4 and 5 are fixed by equal minimum and maximum widths.
        if (jTableDevice.getColumnModel().getColumnCount() > 4) {
            // One renderer instance serves columns 3, 4 and 5; it rewrites its alignment and text
            // on every call, so no cell keeps state from the cell drawn before it.
            TextCellRendererInteger textCellRendererInteger = new TextCellRendererInteger();
            TableColumn tableColumn = jTableDevice.getColumnModel().getColumn(0);
            tableColumn.setMinWidth(70);
            tableColumn.setMaxWidth(70);
            tableColumn = jTableDevice.getColumnModel().getColumn(2);
            tableColumn.setMinWidth(120);
            tableColumn.setMaxWidth(250);
            tableColumn.setWidth(120);
            tableColumn = jTableDevice.getColumnModel().getColumn(3);
            tableColumn.setMinWidth(50);
            tableColumn.setMaxWidth(50);
            tableColumn.setCellRenderer(textCellRendererInteger);
            tableColumn = jTableDevice.getColumnModel().getColumn(4);
            tableColumn.setMinWidth(80);
            tableColumn.setMaxWidth(80);
            tableColumn.setCellRenderer(textCellRendererInteger);
            tableColumn = jTableDevice.getColumnModel().getColumn(5);
            tableColumn.setMinWidth(100);
            tableColumn.setMaxWidth(100);
            tableColumn.setCellRenderer(textCellRendererInteger);
        }
    }
    
    /**
     * Displays the devices found online in the online table
     */
    public void showDevicesOnline() {
        // Stays null when no lookup is running, for example right after componentDeactivated, so
        // the model is then built without a host list.
        List hosts = null;
        if (bonjour != null) {
            // Locks on the lookup's zamekJmdns object while reading the host list, so the read is
            // serialized with any other code holding the same lock.
            synchronized (bonjour.zamekJmdns) {
                hosts = bonjour.getDevicesBonjour();
            }
        }
        final OnlineTableModel mod = new OnlineTableModel(hosts);
        // A fresh model replaces the placeholder from initComponents. The auto row sorter set
        // there is removed below, so online row indexes match the model rows that addOnlineDevice
        // and the info and website actions read.
        jTableOnline.setModel(mod);
        jTableOnline.getTableHeader().setReorderingAllowed(false);
        jTableOnline.setRowSorter(null);
        jTableOnline.setAutoCreateRowSorter(false);
        jTableOnline.setGridColor(ProjectDataConstants.tableGridColor);
        jTableOnline.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // Column 1 holds the host, as addOnlineDevice and showOnlineDeviceInfo read it, and is
        // fixed at 120 pixels when present.
        if (jTableOnline.getColumnModel().getColumnCount() > 1) {
            final TableColumn tableColumn = jTableOnline.getColumnModel().getColumn(1);
            tableColumn.setMinWidth(120);
            tableColumn.setMaxWidth(120);
        }
    }

    /**
     * This is called when we need to enable/disable buttons
     */
    private void updateButtons() {
        
        // Both selections are read fresh on each call; -1 means no row, which disables every
        // button that needs one.
        final int selectedRow = jTableDevice.getSelectedRow();
        final int selectedRowonline = jTableOnline.getSelectedRow();
        
        // Add is always enabled because it needs no selection.
        jButtonAdd.setEnabled(true);
        jButtonDelete.setEnabled(selectedRow >= 0);
        jButtonEdit.setEnabled(selectedRow >= 0);
        jButtonAddOnline.setEnabled(selectedRowonline >= 0);
        jButtonTest.setEnabled(selectedRow >= 0);
        jButtonInfo.setEnabled(selectedRow >= 0);
        // Website opening is offered only for a selected device whose column-0 type is not
        // myMOBILE in any letter case. This is the same test openDeviceWebsite and
        // openSecureWebsite make.
        jButtonWww.setEnabled(selectedRow >= 0 && 
                !((String)jTableDevice.getValueAt(selectedRow, 0)).toLowerCase().equalsIgnoreCase("myMOBILE"));
        // Up needs a row above and Down a row below. With 3 rows, row 0 enables only Down, row 2
        // only Up, and row 1 both.
        jButtonUp.setEnabled(selectedRow > 0);
        jButtonDown.setEnabled(selectedRow >= 0 && selectedRow < jTableDevice.getRowCount() - 1);
        
        // The online info and website buttons depend only on the online table's selection.
        jButtonOnlineinfo.setEnabled(selectedRowonline >= 0);
        jButtonOnlineWWW.setEnabled(selectedRowonline >= 0);
    }

    @Override
    public ExplorerManager getExplorerManager() {
        // Returns the manager whose root and selection componentActivated sets.
        return mgr;
    }

    /**
     * Drag and Drop class
     */
    @SuppressWarnings("serial")
    private class TableTransferHandler extends StringTransferHandler {

        /**
         * Splits the dropped string on tabs and uses the first two fields as device type and host.
         * Swing's default table export separates a row's cells with tabs, so a row with cells X, Y
         * and Z opens the dialog with type X and host Y. A string with fewer than two fields is
         * ignored.
         */
        @Override
        protected void importString(JComponent c, String str) {
            String[] tm = str.split("\t");
            if (tm != null && tm.length >= 2) {
                addDeviceWithValues(tm[0], tm[1]);
            }
        }
    }
    
    /**
    * Opens the Add Device dialog prefilled with the given values
    * @param device device type
    * @param host device host
    */
    private void addDeviceWithValues(final String device, final String host) {
        // The default port is 443, changed to 2121 when the type equals myMOBILE ignoring case. It
        // is handed to the dialog as text, for example "2121".
        Integer port = 443;
        if (device.equalsIgnoreCase("myMOBILE")) {
            port = 2121;
        }
        // Index -1 is passed where editDevice passes the selected row, together with the device
        // list and the prefilled type, host and port.
        final AddDeviceDialog dialog = new AddDeviceDialog(WindowManager.getDefault().getMainWindow(), true,
                    -1, data.devices, device, host, port.toString());
        // The dialog is placed relative to the project window when that window exists; otherwise
        // it keeps its default position.
        final TopComponent win = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (win != null) {
            dialog.setLocationRelativeTo(win.getRootPane());
        }
        dialog.setVisible(true);
        // isAdd is read as soon as setVisible returns; when it is not set, nothing is saved or
        // redrawn.
        if (dialog.isAdd) {
            // The table has not been reloaded yet, so its row count is still the old list size.
            // With 3 rows, refreshDevices tries to select index 3, which is the fourth row once
            // the list has grown by one.
            refreshDevices(jTableDevice.getRowCount());
        }
    }
    
    /**
     * Saves the devices, reloads the table and selects the given row
     * @param row row to select
     */
    private void refreshDevices(final int row) {
        // Saves the list first, then rebuilds the model so the table shows what was saved.
        data.writeDevices();
        showDevices();
        // An out-of-range row is ignored. After deleting the last of 3 rows, index 2 no longer
        // exists, the exception is swallowed, and the table is left with no selection.
        try {
            jTableDevice.setRowSelectionInterval(row, row);
        } catch (IllegalArgumentException iae) {}
        // Runs after the selection attempt, so the buttons match whatever row ended up selected,
        // or none.
        updateButtons();
		final PropertyChangeSupport support = new PropertyChangeSupport(this);
        // The old and new values are the list size minus one and the list size, as strings; with 4
        // devices it reports "3" to "4".
        support.firePropertyChange( "deviceCount", String.valueOf(data.devices.size() - 1), String.valueOf(data.devices.size()) );
        // The repaint is requested only after the list has been saved and the table reloaded.
        new Utility().repaintStrom();
    }

    /**
     * Renderer for integer columns
     */
    @SuppressWarnings("serial")
    private class TextCellRendererInteger extends DefaultTableCellRenderer {
        // Overrides DefaultTableCellRenderer.getTableCellRendererComponent

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
            // The base renderer sets the colours and border for the selection and focus state; the
            // alignment and text are then overwritten for these integer columns.
            final Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, col);
            // Alignment is set on every call because the one instance is shared by three columns.
            setHorizontalAlignment(SwingConstants.LEFT);
            // A null cell shows as empty text; any other value goes through String.valueOf, so an
            // Integer 502 shows as "502".
            if (value == null) {
                setText("");
            } else {
                setText(String.valueOf(value));
            }
            return component;
        }
    }

    /**
     * Transfer handler that accepts dropped strings.
     */
    @SuppressWarnings("serial")
    abstract class StringTransferHandler extends TransferHandler {

        /**
         * Receives the dropped text together with the component it was dropped on.
         */
        protected abstract void importString(JComponent c, String str);

        /**
         * Exports nothing, so components using this handler only accept drops.
         */
        @Override
        protected Transferable createTransferable(JComponent c) {
            return null;
        }

        @Override
        public int getSourceActions(JComponent c) {
            // Reports both copy and move as supported source actions.
            return COPY_OR_MOVE;
        }

        /**
         * Reads the string only when a string flavor is offered. A flavor or IO failure while
         * reading leaves the drop unaccepted and returns false, as does a refused flavor list.
         */
        @Override
        public boolean importData(JComponent c, Transferable t) {
            if (canImport(c, t.getTransferDataFlavors())) {
                try {
                    String str = (String) t.getTransferData(DataFlavor.stringFlavor);
                    importString(c, str);
                    return true;
                } catch (UnsupportedFlavorException | IOException ufe) {
                }
            }
            return false;
        }

        @Override
        public boolean canImport(JComponent c, DataFlavor[] flavors) {
            // Accepts the drop when any offered flavor equals the plain string flavor; an empty
            // array is refused.
            for (DataFlavor flavor : flavors) {
                if (DataFlavor.stringFlavor.equals(flavor)) {
                    return true;
                }
            }
            return false;
        }
    }
    
    /**
     * Displays the Add Device dialog
     */
    private void showAddDeviceDialog() {
        // Follows the same flow as addDeviceWithValues but with no prefilled type, host or port.
        // When isAdd is set, refreshDevices saves the list and selects the new last row.
        final AddDeviceDialog dialog = new AddDeviceDialog(WindowManager.getDefault().getMainWindow(), true,
                    -1, data.devices);
        final TopComponent win = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (win != null) {
            dialog.setLocationRelativeTo(win.getRootPane());
        }
        dialog.setVisible(true);
        if (dialog.isAdd) {
            refreshDevices(jTableDevice.getRowCount());
        }
    }
    
    /**
     * Deletes this device
     */
    private void deleteDevice() {
        String deviceName = "";
        // The view row is used directly as the list index, which holds because showDevices removes
        // the row sorter.
        int i = jTableDevice.getSelectedRow();
        if (i >= 0) {
            String alias = (String) jTableDevice.getValueAt(i, 1);
            // A device with a null or empty alias is named by its column-0 and column-2 values
            // joined by a space.
            if (alias == null || alias.isEmpty()) {
                alias = jTableDevice.getValueAt(i, 0) + " " + jTableDevice.getValueAt(i, 2);
            }
            OptionPaneDialogs obj = new OptionPaneDialogs();
            // The bundle text is a format string whose placeholder receives the alias.
            deviceName = String.format(bundle.getString("DELETE-DEVICE-S-ARE-YOU-SURE-YOU-WANT-TO-DELETE-IT"), alias);
            int ret = obj.ConfirmDialog(this, deviceName, bundle.getString("DELETE-DEVICE"),
                    JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("faq100"));
            // Only Yes deletes. No, or closing the dialog, leaves the list untouched but still
            // refreshes the buttons.
            if (ret == JOptionPane.YES_OPTION) {
                data.devices.remove(i);
                // Reselects the same index, which now holds the following device, or no row when
                // the last one was removed.
                refreshDevices(i);
            }
            updateButtons();
            new Utility().repaintStrom();
        }
    }
    
    /**
     * Adds this device that is online
     */
    private void addOnlineDevice() {
        // Does nothing without a selection in the online table.
        final int selRow = jTableOnline.getSelectedRow();
        if (selRow >= 0) {
            try {
                // Column 0 is taken as the type and column 1 as the host, the same pair a drop
                // supplies. Any exception, such as a cell that is not a String, is swallowed.
                final String device = (String) jTableOnline.getValueAt(selRow, 0);
                final String host = (String) jTableOnline.getValueAt(selRow, 1);
                addDeviceWithValues(device, host);
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Moves this device up in the list
     */
    private void moveDeviceUp() {
        int selRow = jTableDevice.getSelectedRow();
        // Row 0 cannot move up, so only rows from 1 onward are handled.
        if (selRow > 0) {
            // Builds a new list rather than swapping in place. For [A, B, C, D] with row 2
            // selected it copies A, then C, then B, then D, giving [A, C, B, D].
            final List<ProjectData.device> newList = new LinkedList<>();
            for (int i = 0; i < selRow - 1; i++) {
                newList.add(data.devices.get(i));
            }
            newList.add(data.devices.get(selRow));
            newList.add(data.devices.get(selRow - 1));
            for (int i = selRow + 1; i < data.devices.size(); i++) {
                newList.add(data.devices.get(i));
            }
            // The data.devices field is reassigned to the new list, which is then saved and shown;
            // in the example the selection follows the moved device to row 1.
            data.devices = newList;
            data.writeDevices();
            showDevices();
            jTableDevice.setRowSelectionInterval(selRow - 1, selRow - 1);
            updateButtons();
        }
    }

    /**
     * Moves this device down in the list
     */
    private void moveDeviceDown() {
        int selRow = jTableDevice.getSelectedRow();
        // Allowed only when a row exists below; with 4 rows, row 3 is refused.
        if (selRow >= 0 && selRow < jTableDevice.getRowCount() - 1) {
            // For [A, B, C, D] with row 1 selected it copies A, then C, then B, then D, giving [A,
            // C, B, D], and the selection moves to row 2.
            final List<ProjectData.device> newList = new LinkedList<>();
            for (int i = 0; i < selRow; i++) {
                newList.add(data.devices.get(i));
            }
            newList.add(data.devices.get(selRow + 1));
            newList.add(data.devices.get(selRow));
            for (int i = selRow + 2; i < data.devices.size(); i++) {
                newList.add(data.devices.get(i));
            }
            data.devices = newList;
            data.writeDevices();
            showDevices();
            jTableDevice.setRowSelectionInterval(selRow + 1, selRow + 1);
            updateButtons();
        }
    }
    
    /**
     * Edit this device
     */
    private void editDevice() {
        int selRow = jTableDevice.getSelectedRow();
        if (selRow >= 0) {
            // Projects are gathered before the dialog opens, so the match uses the device's alias
            // as it was before any edit.
            final List<Project> listDeviceProjects = new LinkedList<>();
            final ProjectData.device device = data.devices.get(selRow);
            for (final Project project : data.projects) {
                // A project whose live-view lookup throws, for example because it has no live-view
                // device, is skipped.
                try {
                    if (project.getDeviceLiveView().alias.equals(device.alias)) {
                        listDeviceProjects.add(project);
                    }
                } catch (Exception exception) {

                }
            }
            // Passes the selected row as the index, where the add paths pass -1.
            final AddDeviceDialog dialog = new AddDeviceDialog(WindowManager.getDefault().getMainWindow(), true,
                    selRow, data.devices);
            final TopComponent win = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (win != null) {
                dialog.setLocationRelativeTo(win.getRootPane());
            }
            dialog.setVisible(true);
            // Only an edit the dialog reports through isEdit is saved and redrawn.
            if (dialog.isEdit) {
                data.writeDevices();
                showDevices();
                //Attempt to set the selected row in the modified project data model.
                try {
                    // Keeps the edited row selected; an out-of-range index is ignored.
                    jTableDevice.setRowSelectionInterval(selRow, selRow);
                } catch (IllegalArgumentException iae) {}
                //Now we have to update the Device in all the projects.
                for (final Project project : listDeviceProjects) {
                    // Each project matched earlier receives the device object read from the list
                    // before the dialog opened.
                    project.setDeviceLiveView(device);
                }
            }
        }
    }
    
    /**
     * Open a device Website
     */
    private void openDeviceWebsite() {
        final int selRow = jTableDevice.getSelectedRow();
        // Needs a selected device whose type is not myMOBILE, the same rule that enables the
        // website button.
        if (selRow >= 0 && !((String)jTableDevice.getValueAt(selRow, 0)).toLowerCase().equalsIgnoreCase("myMOBILE")) {
            try {
                final String adr = (String) jTableDevice.getValueAt(selRow, 2);
                if (adr != null && !adr.isBlank()) {
                    Desktop.getDesktop().browse(new URI("http://" + adr));
                }
            } catch (URISyntaxException | IOException exception) {
                // A malformed URI or a failed browser launch is only logged.
                data.printStackTrace(exception);
            }
        }
    }

    /**
     * Edits the device on double click and updates the buttons.
     */
    private void onDeviceTableClicked(MouseEvent evt) {
        // A double click edits. Every click, single or double, also refreshes the buttons for the
        // new selection.
        if (evt.getClickCount() == 2) {
            editDevice();
        }
        updateButtons();
    }

    /**
     * Updates the buttons
     */
    private void onOnlineTableClicked() {
        // Keeps the online buttons in step with each click in the online table.
        updateButtons();
    }
    
    /**
     * Updates the buttons after a key release in the device table.
     */
    private void onDeviceKeyReleased() {
        // Keeps the buttons in step when the device selection is moved with the keys.
        updateButtons();
    }

    
    /**
     *   Open a device Website over HTTPS on a non-primary mouse button
     * @param evt mouse event
     */
    private void openSecureWebsite(MouseEvent evt) {
        final int button = evt.getButton();
        // The same button also has an action listener that opens http for a primary click. This
        // handler acts only for other mouse buttons and skips NOBUTTON.
        if (button != MouseEvent.BUTTON1 && button != MouseEvent.NOBUTTON) {
            final int selRow = jTableDevice.getSelectedRow();
            if (selRow >= 0 && !((String)jTableDevice.getValueAt(selRow, 0)).toLowerCase().equalsIgnoreCase("myMOBILE")) {
                try {
                    final String adr = (String) jTableDevice.getValueAt(selRow, 2);
                    if (adr != null && !adr.isBlank()) {
                        Desktop.getDesktop().browse(new URI("https://" + adr));
                    }
                } catch (URISyntaxException | IOException exception) {
                    data.printStackTrace(exception);
                }
            }
        }
    }
    
    /**
     * Tests this device
     */
    private void testDevice(MouseEvent evt) {
        final int button = evt.getButton();
        // NOBUTTON is ignored. The primary button tests the selected device in TestDialog, and any
        // other button opens TestAllJDialog for it.
        if (button != MouseEvent.NOBUTTON) {
            final int selRow = jTableDevice.getSelectedRow();
            if (selRow >= 0) {
                if (button == MouseEvent.BUTTON1) {
                    TestDialog dialog = new TestDialog(WindowManager.getDefault().getMainWindow(), true,
                            data.devices.get(selRow));
                    final TopComponent win = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                    if (win != null) {
                        dialog.setLocationRelativeTo(win.getRootPane());
                    }
                    dialog.setVisible(true);
                } else {
                    TestAllJDialog all = new TestAllJDialog(WindowManager.getDefault().getMainWindow(), true,
                            data.devices.get(selRow));
                    final TopComponent win = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                    if (win != null) {
                        all.setLocationRelativeTo(win.getRootPane());
                    }
                    all.setVisible(true);
                }
            }
        }
    }
    
    /**
     * Shows information about a device
     */
    private void showDeviceInfo() {
        final int selRow = jTableDevice.getSelectedRow();
        if (selRow >= 0) {
            // Shows the configured device at the selected row, passing false where
            // showOnlineDeviceInfo passes true.
            final ProjectData.device device = data.devices.get(selRow);
            final ProjectInfoJDialog all = new ProjectInfoJDialog(WindowManager.getDefault().getMainWindow(), true,
                    device, false);
            final TopComponent win = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (win != null) {
                all.setLocationRelativeTo(win.getRootPane());
            }
            all.setVisible(true);
        }
    }
    
    /**
     * Displays information about an online device
     */
    private void showOnlineDeviceInfo() {
        final int row = jTableOnline.getSelectedRow();
        if (row >= 0) {
            final String host = (String) jTableOnline.getValueAt(row, 1);
            // Builds a temporary device from the online row instead of reading data.devices. The
            // ip is the host from column 1 and the alias is the type and host joined by a space,
            // for example "X Y"; the device is never added to the list.
            final ProjectData.device device = new ProjectData.device();
            device.ip = host;
            device.alias = (String) jTableOnline.getValueAt(row, 0) + " " + host;
            ProjectInfoJDialog dialog = new ProjectInfoJDialog(WindowManager.getDefault().getMainWindow(), true,
                    device, true);
            final TopComponent win = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (win != null) {
                dialog.setLocationRelativeTo(win.getRootPane());
            }
            dialog.setVisible(true);
        }
    }
    
    /**
     * Opens the Website of this online device
     */
    private void openOnlineDeviceWebsite(MouseEvent evt) {
        final int selRow = jTableOnline.getSelectedRow();
        if (selRow >= 0) {
            // Column 1 holds the host; a null or blank value opens nothing.
            final String adr = (String) jTableOnline.getValueAt(selRow, 1);
            if (adr != null && !adr.isBlank()) {
                try {
                    final int button = evt.getButton();
                    if (button == MouseEvent.BUTTON1) {
                        Desktop.getDesktop().browse(new URI("http://" + adr));
                    } else if (button == MouseEvent.BUTTON2) {
                        Desktop.getDesktop().browse(new URI("https://" + adr));
                    }
                } catch (URISyntaxException | IOException exception) {
                    data.printStackTrace(exception);
                }
            }
        }
    }

    @Override
    public void componentOpened() {
        // The bundle title replaces the name set in the constructor.
        setName(bundle.getString("DEVICES"));
        // A proportional divider location only takes effect once the split pane is laid out on
        // screen. It is therefore set on a later event-queue turn, giving 70 percent of the height
        // to the device panel on top.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                jSplitPaneDevice.setDividerLocation(0.7d);
            }

        });
    }

    @Override
    public void componentClosed() {
        // closeBonjour runs on a new thread, not on the caller's thread; the field is cleared on
        // that thread after closing.
        final Thread closeBonjourThread = new Thread() {

            @Override
            public void run() {
                if (bonjour != null) {
                    bonjour.closeBonjour();
                    bonjour = null;
                }
            }
        };
        closeBonjourThread.start();
        // The online list is hidden and its border switched to the off title at once, without
        // waiting for that thread.
        jTableOnline.setVisible(false);
        jScrollPaneOnline.setBorder(javax.swing.BorderFactory.createTitledBorder(null, org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jScrollPaneOnline.border.titleOff"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Lucida Grande", 0, 14))); // NOI18N
    }

    void writeProperties(java.util.Properties p) {
        // Stores only a version entry of "1.0".
        p.setProperty("version", "1.0");
    }

    /**
     * Reads nothing back.
     */
    void readProperties(java.util.Properties p) {
    }
    
    @Override
    public void componentActivated() {
        //Close the old bonjour
        if (bonjour != null) {
            // Closes a lookup left from an earlier activation before replacing it, so only the
            // newest Bonjour is kept in the field.
            bonjour.closeBonjour();
        }
        // The new lookup reports through bonjourListener.
        bonjour = new Bonjour(bonjourListener);
        // Shows the online list again and restores its normal border title, reversing
        // componentDeactivated.
        jTableOnline.setVisible(true);
        jScrollPaneOnline.setBorder(BorderFactory.createTitledBorder(null, NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jScrollPaneOnline.border.title"),
                    TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Lucida Grande", 0, 14)));
        // Uses the datamodule Utility, a different class from the Utility called elsewhere here,
        // to hide added top components.
        final org.renvimex.datamodule.Utility utility = new org.renvimex.datamodule.Utility();
        utility.hideAddedTopComponents();
        // Button states are refreshed on a later event-queue turn, after activation has finished.
        javax.swing.SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                updateButtons();
            }

        });
        //Select the device project node in the ProjectTopComponent explorer
        TopComponent win = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        // The project window is cast to ProjectTopComponent and each root child to ProjectNode.
        // The first project whose type equals ProjectData.TypeDevice becomes this window's root
        // and is selected both here and in the project window, and then the search stops.
        if (win != null) {
            ExplorerManager em    = ((ProjectTopComponent) win).getExplorerManager();
            Node            root  = em.getRootContext();
            Children        nodes = root.getChildren();

            for (final Node node : nodes.getNodes()) {
                final Project project = ((ProjectNode) node).project;
                if (project.getType() == ProjectData.TypeDevice) {
                    mgr.setRootContext(node);
                    // A veto of either selection is ignored, and the other selection still goes
                    // ahead.
                    try {
                        mgr.setSelectedNodes(new Node[] { node });
                    } catch (PropertyVetoException e) {
                    }
                    try {
                        em.setSelectedNodes(new Node[] { node });
                    } catch (PropertyVetoException pve) {
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void componentDeactivated() {
        // Closing here means online discovery runs only while this window is active.
        if (bonjour != null) {
            bonjour.closeBonjour();
            bonjour = null;
        }
        // With the lookup cleared, the online model is rebuilt from a null host list before the
        // table is hidden.
        showDevicesOnline();
        jTableOnline.setVisible(false);
        jScrollPaneOnline.setBorder(BorderFactory.createTitledBorder(null, NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jScrollPaneOnline.border.titleOff"),
                    TitledBorder.DEFAULT_JUSTIFICATION, TitledBorder.DEFAULT_POSITION, new java.awt.Font("Lucida Grande", 0, 14)));
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The split is vertical: its left component is the device panel on top and its right
        // component the online panel below.
        jSplitPaneDevice = new DividerJSplitPane();
        jPanelDevice = new javax.swing.JPanel();
        jScrollPaneDevice = new javax.swing.JScrollPane();
        jTableDevice = new AlternateJTable();
        jButtonAdd = new CustomButton("Add-icon");
        jButtonDelete = new CustomButton("delete24");
        // The add-online button is built with the up icon key.
        jButtonAddOnline = new CustomButton("up");
        jButtonTest = new CustomButton("connect");
        jButtonUp = new CustomButton("up");
        jButtonDown = new CustomButton("down");
        jButtonEdit = new CustomButton("edit");
        jButtonWww = new CustomButton("www");
        jButtonInfo = new CustomButton("question");
        jPanelOnline = new javax.swing.JPanel();
        jScrollPaneOnline = new javax.swing.JScrollPane();
        jTableOnline = new AlternateJTable();
        jButtonOnlineinfo = new CustomButton("question");
        jButtonOnlineWWW = new CustomButton("www");

        // The initial divider sits at 250 pixels; componentOpened later moves it to 70 percent.
        jSplitPaneDevice.setDividerLocation(250);
        jSplitPaneDevice.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

        jPanelDevice.setBorder(javax.swing.BorderFactory.createTitledBorder(null, org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jPanelDevice.border.title"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("SansSerif", 0, 14))); // NOI18N

        // Placeholder model, replaced by showDevices.
        jTableDevice.setModel(new javax.swing.table.DefaultTableModel(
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
        jTableDevice.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
        // Single selection means getSelectedRow names the one device every action works on.
        jTableDevice.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jTableDevice.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                onDeviceTableClicked(evt);
            }
        });
        jTableDevice.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                onDeviceKeyReleased();
            }
        });
        jScrollPaneDevice.setViewportView(jTableDevice);

        jButtonAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/Add-icon.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonAdd, org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonAdd.text")); // NOI18N
        jButtonAdd.setToolTipText(org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonAdd.toolTipText")); // NOI18N
        jButtonAdd.setFocusPainted(false);
        jButtonAdd.setMargin(new java.awt.Insets(2, 8, 2, 8));
        jButtonAdd.setMaximumSize(new java.awt.Dimension(100, 40));
        jButtonAdd.setMinimumSize(new java.awt.Dimension(50, 40));
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showAddDeviceDialog();
            }
        });

        jButtonDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonDelete, org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonDelete.text")); // NOI18N
        jButtonDelete.setToolTipText(org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonDelete.toolTipText")); // NOI18N
        jButtonDelete.setFocusPainted(false);
        jButtonDelete.setMargin(new java.awt.Insets(2, 8, 2, 8));
        jButtonDelete.setMaximumSize(new java.awt.Dimension(100, 40));
        jButtonDelete.setMinimumSize(new java.awt.Dimension(50, 40));
        jButtonDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteDevice();
            }
        });

        jButtonAddOnline.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/up.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonAddOnline, org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonAddOnline.text")); // NOI18N
        jButtonAddOnline.setToolTipText(org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonAddOnline.toolTipText")); // NOI18N
        jButtonAddOnline.setFocusPainted(false);
        jButtonAddOnline.setMargin(new java.awt.Insets(2, 8, 2, 8));
        jButtonAddOnline.setMaximumSize(new java.awt.Dimension(100, 40));
        jButtonAddOnline.setMinimumSize(new java.awt.Dimension(50, 40));
        jButtonAddOnline.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addOnlineDevice();
            }
        });

        jButtonTest.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/connect.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonTest, org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonTest.text")); // NOI18N
        jButtonTest.setToolTipText(org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonTest.toolTipText")); // NOI18N
        jButtonTest.setFocusPainted(false);
        jButtonTest.setMargin(new java.awt.Insets(2, 8, 2, 8));
        jButtonTest.setMaximumSize(new java.awt.Dimension(100, 40));
        jButtonTest.setMinimumSize(new java.awt.Dimension(50, 40));
        // Test is wired to mouse clicks rather than an action listener, so it can tell the primary
        // button from the others.
        jButtonTest.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                testDevice(evt);
            }
        });

        jButtonUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/up.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonUp, org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonUp.text")); // NOI18N
        jButtonUp.setToolTipText(org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonUp.toolTipText")); // NOI18N
        jButtonUp.setFocusPainted(false);
        jButtonUp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                moveDeviceUp();
            }
        });

        jButtonDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/down.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonDown, org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonDown.text")); // NOI18N
        jButtonDown.setToolTipText(org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonDown.toolTipText")); // NOI18N
        jButtonDown.setFocusPainted(false);
        jButtonDown.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                moveDeviceDown();
            }
        });

        jButtonEdit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/edit.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonEdit, org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonEdit.text")); // NOI18N
        jButtonEdit.setToolTipText(org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonEdit.toolTipText")); // NOI18N
        jButtonEdit.setFocusPainted(false);
        jButtonEdit.setMargin(new java.awt.Insets(2, 8, 2, 8));
        jButtonEdit.setMaximumSize(new java.awt.Dimension(100, 40));
        jButtonEdit.setMinimumSize(new java.awt.Dimension(50, 40));
        jButtonEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editDevice();
            }
        });

        jButtonWww.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/www.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonWww, org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonWww.text")); // NOI18N
        jButtonWww.setToolTipText(org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonWww.toolTipText")); // NOI18N
        jButtonWww.setFocusPainted(false);
        jButtonWww.setMargin(new java.awt.Insets(2, 8, 2, 8));
        jButtonWww.setMaximumSize(new java.awt.Dimension(100, 40));
        jButtonWww.setMinimumSize(new java.awt.Dimension(50, 40));
        // Two listeners share this button: mouseClicked handles non-primary buttons with https,
        // and actionPerformed handles normal activation with http.
        jButtonWww.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                openSecureWebsite(evt);
            }
        });
        jButtonWww.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openDeviceWebsite();
            }
        });

        jButtonInfo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/question.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonInfo, org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonInfo.text")); // NOI18N
        jButtonInfo.setToolTipText(org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonInfo.toolTipText")); // NOI18N
        jButtonInfo.setFocusPainted(false);
        jButtonInfo.setMargin(new java.awt.Insets(2, 8, 2, 8));
        jButtonInfo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showDeviceInfo();
            }
        });

        javax.swing.GroupLayout jPanelDeviceLayout = new javax.swing.GroupLayout(jPanelDevice);
        jPanelDevice.setLayout(jPanelDeviceLayout);
        jPanelDeviceLayout.setHorizontalGroup(
            jPanelDeviceLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelDeviceLayout.createSequentialGroup()
                .addGroup(jPanelDeviceLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelDeviceLayout.createSequentialGroup()
                        .addComponent(jButtonAdd, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(2, 2, 2)
                        .addComponent(jButtonDelete, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(2, 2, 2)
                        .addComponent(jButtonEdit, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(2, 2, 2)
                        .addComponent(jButtonAddOnline, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(2, 2, 2)
                        .addComponent(jButtonTest, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(2, 2, 2)
                        .addComponent(jButtonInfo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(2, 2, 2)
                        .addComponent(jButtonWww, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonUp)
                        .addGap(0, 0, 0)
                        .addComponent(jButtonDown))
                    .addComponent(jScrollPaneDevice))
                .addGap(1, 1, 1))
        );

        // The seven action buttons share one width, and Up and Down share another.
        jPanelDeviceLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonAdd, jButtonAddOnline, jButtonDelete, jButtonEdit, jButtonInfo, jButtonTest, jButtonWww});

        jPanelDeviceLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonDown, jButtonUp});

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
                    .addGroup(jPanelDeviceLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonTest, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addComponent(jButtonInfo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addComponent(jButtonWww, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonUp, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonDown, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)))
        );

        // All nine device-panel buttons are linked to the same height.
        jPanelDeviceLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonAdd, jButtonAddOnline, jButtonDelete, jButtonDown, jButtonEdit, jButtonInfo, jButtonTest, jButtonUp, jButtonWww});

        jSplitPaneDevice.setLeftComponent(jPanelDevice);

        jScrollPaneOnline.setBorder(javax.swing.BorderFactory.createTitledBorder(null, org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jScrollPaneOnline.border.title"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("SansSerif", 0, 14))); // NOI18N

        // The auto row sorter set here is removed by showDevicesOnline when it installs the real
        // model.
        jTableOnline.setAutoCreateRowSorter(true);
        jTableOnline.setModel(new javax.swing.table.DefaultTableModel(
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
        // Drag is enabled so an online row can be dropped onto the device scroll pane and picked
        // up by TableTransferHandler.
        jTableOnline.setDragEnabled(true);
        jTableOnline.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
        jTableOnline.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jTableOnline.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                onOnlineTableClicked();
            }
        });
        jScrollPaneOnline.setViewportView(jTableOnline);

        jButtonOnlineinfo.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/question.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineinfo, org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonOnlineinfo.text")); // NOI18N
        jButtonOnlineinfo.setFocusPainted(false);
        jButtonOnlineinfo.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jButtonOnlineinfo.setMargin(new java.awt.Insets(2, 2, 2, 4));
        jButtonOnlineinfo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showOnlineDeviceInfo();
            }
        });

        jButtonOnlineWWW.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/question.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineWWW, org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonOnlineWWW.text")); // NOI18N
        jButtonOnlineWWW.setToolTipText(org.openide.util.NbBundle.getMessage(DeviceTopComponent.class, "DeviceTopComponent.jButtonOnlineWWW.toolTipText")); // NOI18N
        jButtonOnlineWWW.setFocusPainted(false);
        jButtonOnlineWWW.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jButtonOnlineWWW.setMargin(new java.awt.Insets(2, 2, 2, 4));
        // Wired with a mouse listener only, so openOnlineDeviceWebsite can choose http or https
        // from the mouse button.
        jButtonOnlineWWW.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                openOnlineDeviceWebsite(evt);
            }
        });

        javax.swing.GroupLayout jPanelOnlineLayout = new javax.swing.GroupLayout(jPanelOnline);
        jPanelOnline.setLayout(jPanelOnlineLayout);
        jPanelOnlineLayout.setHorizontalGroup(
            jPanelOnlineLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelOnlineLayout.createSequentialGroup()
                .addComponent(jScrollPaneOnline, javax.swing.GroupLayout.DEFAULT_SIZE, 753, Short.MAX_VALUE)
                .addGap(4, 4, 4)
                .addGroup(jPanelOnlineLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonOnlineinfo, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jButtonOnlineWWW, javax.swing.GroupLayout.Alignment.TRAILING))
                .addGap(4, 4, 4))
        );

        jPanelOnlineLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonOnlineWWW, jButtonOnlineinfo});

        jPanelOnlineLayout.setVerticalGroup(
            jPanelOnlineLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelOnlineLayout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addComponent(jScrollPaneOnline, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
            .addGroup(jPanelOnlineLayout.createSequentialGroup()
                .addGap(24, 24, 24)
                .addComponent(jButtonOnlineinfo, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButtonOnlineWWW, javax.swing.GroupLayout.PREFERRED_SIZE, 40, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(0, 72, Short.MAX_VALUE))
        );

        jPanelOnlineLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonOnlineWWW, jButtonOnlineinfo});

        jSplitPaneDevice.setRightComponent(jPanelOnline);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPaneDevice)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jSplitPaneDevice, javax.swing.GroupLayout.Alignment.TRAILING)
        );
    }// </editor-fold>//GEN-END:initComponents
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonAddOnline;
    private javax.swing.JButton jButtonDelete;
    private javax.swing.JButton jButtonDown;
    private javax.swing.JButton jButtonEdit;
    private javax.swing.JButton jButtonInfo;
    private javax.swing.JButton jButtonOnlineWWW;
    private javax.swing.JButton jButtonOnlineinfo;
    private javax.swing.JButton jButtonTest;
    private javax.swing.JButton jButtonUp;
    private javax.swing.JButton jButtonWww;
    private javax.swing.JPanel jPanelDevice;
    private javax.swing.JPanel jPanelOnline;
    private javax.swing.JScrollPane jScrollPaneDevice;
    private javax.swing.JScrollPane jScrollPaneOnline;
    private javax.swing.JSplitPane jSplitPaneDevice;
    /**
     * Its view rows map one-to-one to data.devices indexes while no row sorter is installed.
     */
    private javax.swing.JTable jTableDevice;
    /**
     * Its rows come from the Bonjour host list, with the type in column 0 and the host in column
     * 1.
     */
    private javax.swing.JTable jTableOnline;
    // End of variables declaration//GEN-END:variables
}
