/*
 * Shows a dialog listing the project's devices, marked by Bonjour discovery, so the user can pick
 * one and open a data merge dialog against it for users or recipes. The constructor builds the
 * form, starts Bonjour with a listener that calls loadDevices on every event, and loads the list
 * once. loadDevices rebuilds the whole JList each time and carries the previous selection across
 * by alias. A shared mouse listener keeps at most one item selected, and refreshSelection mirrors
 * that item into the label, the check button and selDevAlias. Disposing the dialog closes Bonjour,
 * which stops the rebuilds.
 */
package org.renvimex.myscadaproject.user;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.bonjour.Bonjour;
import org.renvimex.datamodule.bonjour.BonjourEvent;
import org.renvimex.datamodule.bonjour.BonjourEventListener;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.download.DataMergeTableJDialog;
import org.renvimex.myscadaproject.recipes.RecipeTopComponent;

public class CheckJDialog extends javax.swing.JDialog {

    private final Project project;
    private UsersTopComponent utc = null;
    private RecipeTopComponent rtc = null;

    /**
     * Background used for devices not found online; the constructor replaces it with the list's
     * own background before the first load.
     */
    private Color colorBk = ProjectData.colorGray;
    private MouseListener mouseListener = null;
    /**
     * Items currently shown, in list order; replaced on every loadDevices and read by the mouse
     * listener, refreshSelection and openMergeDialog.
     */
    private DeviceItem[] list = null;

    private Bonjour bonjour = null;
    /**
     * Filled once in the constructor; a device whose IP is a key here counts as online even
     * without a matching discovery entry.
     */
    private Map<String, String> mapIP = null;

    private String recName = "";

    public boolean set = false;
    public boolean close = false;

    /**
     * Alias of the chosen device; it seeds the selection on each reload and is cleared and reset
     * by every refreshSelection.
     */
    public String selDevAlias = "";

    private final BonjourEventListener bonjourListener = new BonjourEventListener() {
        @Override
        public void BonjourEventListener(final BonjourEvent event) {
            // Each discovery event rebuilds the entire list rather than updating single items.
            loadDevices();
        }
    };

    /**
     * Creates new form CheckJDialog
     */
    public CheckJDialog(java.awt.Frame parent, boolean modal, Project project, final UsersTopComponent utc, RecipeTopComponent rtc, String selDevAlias, String recName) {
        super(parent, modal);
        // Runs first because the steps below read jListDevice and the buttons it creates.
        initComponents();

        this.project = project;
        this.utc = utc;
        this.rtc = rtc;
        this.selDevAlias = selDevAlias;
        this.recName = recName;
        Utility.setEditorIcon(this);

        if (rtc != null) {
            // The recipe variant replaces the title that initComponents set.
            setTitle(bundle.getString("CheckRecipes"));
        }

        // Fetched before Bonjour is created, because the Bonjour listener calls loadDevices, which
        // reads mapIP.
        mapIP = data.getIpv4Address();
        bonjour = new Bonjour(bonjourListener);

        // Taken before loadDevices so offline items paint with the list's default background.
        colorBk = jListDevice.getBackground();

        mouseListener = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (jListDevice.isEnabled()) {
                    int index = 0;
                    JList list = (JList) e.getSource();
                    // Selection is held in the DeviceItem objects, not in the JList selection
                    // model, so the clicked cell is found from the mouse position.
                    int iSelIndex = list.locationToIndex(e.getPoint());
                    DeviceItem curItem = (DeviceItem) list.getModel().getElementAt(iSelIndex);

                    for (DeviceItem item : CheckJDialog.this.list) {
                        boolean bSel = item.isSelected();
                        // Every item is set to whether it is the clicked one, so clicking an item
                        // selects it alone, and clicking the selected item keeps it selected.
                        item.setSelected5(item.equals(curItem));
                        if (bSel != item.isSelected()) {
                            // Only cells whose state changed are repainted.
                            list.repaint(list.getCellBounds(index, index));
                        }
                        index++;
                    }
                    refreshSelection();
                }
            }
        };

        loadDevices();
    }

    /**
     * The first selected item wins: its alias goes to the label and selDevAlias and the check
     * button is enabled; with none selected the label shows its default text and the button is
     * disabled.
     */
    private void refreshSelection() {
        selDevAlias = "";
        for (DeviceItem item : list) {
            if (item.isSelected()) {
                jLabelSelectedDevice.setText(item.alias);
                jButtonCheck.setEnabled(true);
                selDevAlias = item.alias;
                return;
            }
        }
        jLabelSelectedDevice.setText(bundle.getString("LoadJDialog.jLabelSelectedDevice.text"));
        jButtonCheck.setEnabled(false);
    }

    /**
     * Builds the items from the project devices, marking each one online when discovery or mapIP
     * knows its IP, then adds discovered devices that are not in the project; it swaps in a new
     * JList and returns true if any item exists.
     */
    private boolean loadDevices() {
        List<DeviceItem> itemsList = new ArrayList<>();
        if (bonjour != null) {
            // Holds the Bonjour lock while the discovered devices are read and copied into two
            // separate lists.
            synchronized (bonjour.zamekJmdns) {
                List<ProjectData.device> listBonjour = bonjour.getDevicesBonjour();
                List<ProjectData.device> listBonjourOnline = new ArrayList<>();
                for (ProjectData.device device : listBonjour) {
                    listBonjourOnline.add(new ProjectData.device(device));
                }
                List<ProjectData.device> listBonjourOffline = new ArrayList<>();
                for (ProjectData.device device : listBonjour) {
                    listBonjourOffline.add(new ProjectData.device(device));
                }

                boolean podmapou = false;
                // Project devices of type myMOBILE are never listed.
                for (ProjectData.device device : data.devices) {
                    if (device.type.equalsIgnoreCase("myMOBILE")) {
                        continue;
                    }
                    // Records whether any project device has an IP in mapIP; this gates the extra
                    // pruning further down.
                    if (mapIP != null && mapIP.get(device.ip) != null) {
                        podmapou = true;
                    }
                    boolean bOnLine = false;
                    for (ProjectData.device deviceOnline : listBonjourOnline) {
                        // Online when the IP matches a discovered device; when discovery found
                        // nothing this loop does not run and the device stays offline.
                        if (device.ip.equalsIgnoreCase(deviceOnline.ip)) {	//je v bonjour
                            bOnLine = true;
                            break;
                        } else if (mapIP != null && mapIP.get(device.ip) != null) {
                            bOnLine = true;
                            break;
                        }
                    }
                    //offLine
                    ProjectData.device zRem = null;
                    // Removing the matching discovered device leaves in listBonjourOffline only
                    // the devices that are not in the project.
                    for (ProjectData.device deviceOffline : listBonjourOffline) {
                        if (deviceOffline.ip.equalsIgnoreCase(device.ip)) {
                            zRem = deviceOffline;
                            break;
                        }
                    }
                    if (zRem != null) {
                        listBonjourOffline.remove(zRem);
                    }
                    String alias = "";
                    if (device.alias != null && !device.alias.isEmpty()) {
                        alias = device.alias.trim();
                    } else {
                        alias = device.type + " " + device.ip;
                    }
                    itemsList.add(new DeviceItem(alias, bOnLine, device));
                }

                if (podmapou && mapIP != null && !mapIP.isEmpty()) {
                    boolean neco = true;
                    // Each removal breaks out and restarts the scan, because removing inside a
                    // for-each would make its iterator throw.
                    while (neco) {
                        neco = false;
                        for (ProjectData.device deviceOffline : listBonjourOffline) {
                            if (mapIP.get(deviceOffline.ip) != null) {
                                listBonjourOffline.remove(deviceOffline);
                                neco = true;
                                break;
                            }
                        }
                    }
                }

                for (ProjectData.device deviceOffline : listBonjourOffline) {
                    // Leftover discovered devices of type myBOX or myMOBILE are not shown.
                    if (deviceOffline.type.equalsIgnoreCase("myBOX") || deviceOffline.type.equalsIgnoreCase("myMOBILE")) {
                        continue;
                    }
                    String alias = deviceOffline.type + " " + deviceOffline.ip;
                    // Listed with an "OnLine: " prefix and marked online so they get the online
                    // background.
                    itemsList.add(new DeviceItem("OnLine: " + alias, true, deviceOffline));   //true aby to bylo barevne
                }
            }
        } else {
            // Without Bonjour, which is the case after dispose, every project device is listed as
            // offline.
            for (ProjectData.device device : data.devices) {
                if (device.type.equalsIgnoreCase("myMOBILE")) {
                    continue;
                }
                String alias = "";
                if (device.alias != null && !device.alias.isEmpty()) {
                    alias = device.alias.trim();
                    itemsList.add(new DeviceItem(alias, false, device));
                } else {
                    alias = device.type + " " + device.ip;
                    itemsList.add(new DeviceItem(alias, false, device));
                }
            }
        }

        final DeviceItem items[] = new DeviceItem[itemsList.size()];
        for (int i = 0; i < itemsList.size(); i++) {
            items[i] = itemsList.get(i);
            // First preselects by the stored selDevAlias.
            items[i].selected = items[i].alias.equals(selDevAlias);
        }
        Rectangle rect = null;
        if (jListDevice != null) {
            // The visible area is saved so the new list can scroll back to it, and the listener is
            // moved off the old list so clicks are not handled twice.
            rect = jListDevice.getVisibleRect();
            jListDevice.removeMouseListener(mouseListener);
            // When a previous list exists, its selection overrides the preselection for every item
            // whose alias matches, so a discovery refresh keeps the user's choice.
            if (list != null) { //prenest selected
                //zkopiruju select
                for (DeviceItem item : items) {
                    for (DeviceItem itemPush : list) {
                        if (item.alias.equals(itemPush.alias)) {
                            item.setSelected5(itemPush.isSelected());
                            break;
                        }
                    }
                }
            }
        }
        list = items;
        // A new JList is created on each load and put into the scroll pane instead of updating a
        // model.
        jListDevice = new javax.swing.JList(items);
        jListDevice.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // The fixed cell width is 1.2 times the pixel width of a long sample label, e.g. a
        // 250-pixel sample gives 300-pixel cells.
        int w = jListDevice.getFontMetrics(jListDevice.getFont()).stringWidth("OnLine: renviMex Home 192.168.130.255");
        jListDevice.setFixedCellWidth((int) (w * 1.2));
        jScrollPaneDevice.setViewportView(jListDevice);
        jListDevice.setCellRenderer(new CheckListRendererItem());
        jListDevice.addMouseListener(mouseListener);
        jListDevice.scrollRectToVisible(rect);
        // Syncs the label, button and selDevAlias with the rebuilt items.
        refreshSelection();
        if (list.length > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Draws each item as a check box whose tick comes from DeviceItem.selected rather than the
     * JList selection, with the item's online or offline background.
     */
    private class CheckListRendererItem extends JCheckBox implements ListCellRenderer {

        @Override
        public Component getListCellRendererComponent(JList list, Object value,
                int index, boolean isSelected, boolean cellHasFocus) {
            // Follows the list's enabled state, matching the mouse listener, which ignores clicks
            // while the list is disabled.
            setEnabled(list.isEnabled());
            setSelected(((DeviceItem) value).isSelected());
            setFont(list.getFont());
            setBackground(((DeviceItem) value).getBackground());
            setForeground(list.getForeground());
            setOpaque(true);

            setText(value.toString());
            return this;
        }
    }

    /**
     * One row of the device list: display text, online flag, selection state and the project or
     * discovered device it stands for.
     */
    private class DeviceItem {

        private String alias;
        /**
         * Boxed value that getBackground unboxes; the constructor is always given a primitive, so
         * it is never null here.
         */
        private final Boolean online;   //na desce nebo ne
        private boolean selected = false;
        private final ProjectData.device device;

        public DeviceItem(String alias, Boolean bOnLine, ProjectData.device device) {
            this.alias = alias;
            this.online = bOnLine;
            this.device = device;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected5(boolean selected) {
            this.selected = selected;
        }

        /**
         * Online items get the light or the dark online color according to the current look and
         * feel; offline items use colorBk.
         */
        public Color getBackground() {    //color vrati podle online offline
            if (online) {
                Utility util = new Utility();
                if (util.isLaFLight()) {
                    return ProjectData.colorBonjourOnline;
                } else {
                    return ProjectData.colorBonjourOnlineDark;
                }
            } else {
                return colorBk;
            }
        }

        public ProjectData.device getDevice() {
            return device;
        }

        @Override
        public String toString() {
            return alias;
        }
    }

    /**
     * Acts on the first selected item only and does nothing when none is selected.
     */
    private void openMergeDialog() {
        for (DeviceItem item : list) {
            if (item.isSelected()) {
                ProjectData.device device = item.getDevice();
                Thread t = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Passes 1 when the dialog was opened for users and 2 otherwise, i.e.
                            // the recipe case.
                            DataMergeTableJDialog dialogOtherProject = new DataMergeTableJDialog(null, true, project, device, true, utc != null ? 1 : 2, recName, false);
                            dialogOtherProject.setLocationRelativeTo(CheckJDialog.this);
                            dialogOtherProject.setVisible(true);
                        } catch (Exception e) {
                            data.printStackTrace(e);
                        }
                    }
                });
                t.start();
                // This dialog is disposed right after the thread starts, which also stops Bonjour.
                CheckJDialog.this.dispose();
                break;
            }
        }
    }

    /**
     * Stops the Bonjour discovery, so its listener no longer rebuilds the closed dialog.
     */
    @Override
    public void dispose() {
        if (bonjour != null) {
            bonjour.closeBonjour();
            // Clearing the field makes a later loadDevices take the branch without discovery and
            // makes a second dispose skip closeBonjour.
            bonjour = null;
        }
        super.dispose();
    }

    private static void showOnlineHelp() {
        openHelp.openHelp("136");
    }

    /**
     * Instance field initializers run before the constructor body, so this bundle is set before
     * the constructor and refreshSelection use it.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/user/Bundle");

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jButtonClose = new CustomButton().Cancel();
        jScrollPaneDevice = new javax.swing.JScrollPane();
        jListDevice = new javax.swing.JList<>();
        jLabel5 = new javax.swing.JLabel();
        jLabelSelectedDevice = new javax.swing.JLabel();
        jButtonCheck = new CustomButton("down");
        jButtonOnlineHelp = new CustomButton().OnlineHelp();

        // Closing the window also goes through the overridden dispose, so Bonjour stops there as
        // well.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(CheckJDialog.class, "CheckJDialog.title")); // NOI18N

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(CheckJDialog.class, "CheckJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.setFocusPainted(false);
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jScrollPaneDevice.setBorder(javax.swing.BorderFactory.createTitledBorder(null, org.openide.util.NbBundle.getMessage(CheckJDialog.class, "CheckJDialog.jScrollPaneDevice.border.title"), javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.DEFAULT_POSITION, new java.awt.Font("Tahoma", 0, 12))); // NOI18N

        jListDevice.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPaneDevice.setViewportView(jListDevice);

        jLabel5.setFont(new java.awt.Font("Tahoma", 0, 12)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, org.openide.util.NbBundle.getMessage(CheckJDialog.class, "CheckJDialog.jLabel5.text")); // NOI18N

        jLabelSelectedDevice.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelSelectedDevice, org.openide.util.NbBundle.getMessage(CheckJDialog.class, "CheckJDialog.jLabelSelectedDevice.text")); // NOI18N

        jButtonCheck.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/down16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCheck, org.openide.util.NbBundle.getMessage(CheckJDialog.class, "CheckJDialog.jButtonCheck.text")); // NOI18N
        jButtonCheck.setFocusPainted(false);
        jButtonCheck.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCheckActionPerformed(evt);
            }
        });

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(CheckJDialog.class, "CheckJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(CheckJDialog.class, "CheckJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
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
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(10, 10, 10)
                        .addComponent(jLabel5)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelSelectedDevice)
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jButtonCheck)
                                .addGap(18, 18, 18)
                                .addComponent(jButtonClose))
                            .addComponent(jScrollPaneDevice, javax.swing.GroupLayout.DEFAULT_SIZE, 479, Short.MAX_VALUE))
                        .addContainerGap())))
        );

        // Check and Close share one width; the vertical linkSize below gives all three buttons one
        // height.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCheck, jButtonClose});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPaneDevice, javax.swing.GroupLayout.DEFAULT_SIZE, 313, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(jLabelSelectedDevice))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonClose)
                        .addComponent(jButtonCheck))
                    .addComponent(jButtonOnlineHelp))
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonCheck, jButtonClose, jButtonOnlineHelp});

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonCheckActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCheckActionPerformed
        openMergeDialog();
    }//GEN-LAST:event_jButtonCheckActionPerformed

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        // Set only on this path; leaving through the check button disposes the dialog with close
        // still false.
        close = true;
        dispose();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOnlineHelpActionPerformed
        showOnlineHelp();
    }//GEN-LAST:event_jButtonOnlineHelpActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonCheck;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabelSelectedDevice;
    private javax.swing.JList<String> jListDevice;
    private javax.swing.JScrollPane jScrollPaneDevice;
    // End of variables declaration//GEN-END:variables
}
