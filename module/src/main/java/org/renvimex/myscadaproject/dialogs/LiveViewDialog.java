/*
 * Shows every device in data.devices as a label in a single-selection list and, on Set, makes the
 * chosen device the given project's live-view device. The list is built in the same order as
 * data.devices, so a selected row index is used directly as an index into data.devices. That match
 * holds only while data.devices is not changed during the dialog's life. After setting the device,
 * it saves all projects, calls Utility's repaintStrom, selects the project's node and closes.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.Color;
import java.awt.Frame;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;

public class LiveViewDialog extends javax.swing.JDialog implements HelpCtx.Provider {
    private JButton jButtonCancel;
    private JButton jButtonSet;
    private JList jListDevice;
    private JScrollPane jScrollPaneDevice;
    private Color colorBk = Color.GRAY;
    private Project project = null;
    /**
     * Row labels, filled in the constructor before initComponents because the JList is created
     * from this array.
     */
    private DeviceItem[] list = null;
    
    public LiveViewDialog(final Frame parent, final boolean modal, Project project) {
        super(parent, modal);
        
        // One slot per device, so every slot is filled and each row lines up with its device
        // index.
        list = new DeviceItem[data.devices.size()];
        int i=0;
        for (ProjectData.device item : (ArrayList<ProjectData.device>) (ArrayList) data.devices) {
            // The alias is used when present and not empty; otherwise the label joins type and ip
            // with a space.
            if (item.alias != null && !item.alias.isEmpty()) {
                list[i++] = new DeviceItem(item.alias);
            } else {
                list[i++] = new DeviceItem(item.type+" "+item.ip);
            }
        }
        // Must come after the array is filled, since the JList takes its rows from list when it is
        // created.
        initComponents();
        this.project = project;
        setFocusable(true);
        colorBk = jListDevice.getBackground();
    }

    /**
     * Wraps one row label. JList's default renderer shows toString, so the label is what the user
     * sees.
     */
    final class DeviceItem {
        private String label = "";

        public DeviceItem(String label) {
            this.label = label;
        }

        @Override
        public final String toString() {
            return label;
        }
    }
    
    private void initComponents() {
        jButtonCancel = new JButton();
        jScrollPaneDevice = new JScrollPane();
        jListDevice = new JList<>(list);
        jButtonSet = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(LiveViewDialog.class, "LiveViewDialog.title")); // NOI18N
        jButtonCancel.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/cls.png"))); // NOI18N
        jButtonCancel.setText(NbBundle.getMessage(LiveViewDialog.class, "LiveViewDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                dispose();
            }
        });

        jListDevice.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPaneDevice.setViewportView(jListDevice);

        jButtonSet.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/Add-icon.png"))); // NOI18N
        jButtonSet.setText(NbBundle.getMessage(LiveViewDialog.class, "LiveViewDialog.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(final java.awt.event.ActionEvent evt) {
                // With no project or no selected row, the click does nothing and the dialog stays
                // open.
                if (project != null) {
                    int index = jListDevice.getSelectedIndex();
                    if (index >= 0) {
                        try {
                            // The row index maps straight into data.devices because both follow
                            // the same order.
                            ProjectData.device item = data.devices.get(index);
                            if (item != null) {
                                project.setDeviceLiveView(item);
                                
                                // The save covers data.projects as a whole, not only this project.
                                data.saveProjects(data.projects);
                                Utility utility = new Utility();
                                utility.repaintStrom();
                                utility.selectNode(project, null, null, null, null, ProjectData.TypeProject);
                                dispose();
                            }
                        } catch (Exception e) {
                            data.printStackTrace(e);
                        }
                    }
                }
            }
        });

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(jScrollPaneDevice, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 360, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(jButtonSet)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 200, Short.MAX_VALUE)
                        .add(jButtonCancel)))
                .addContainerGap())
        );

        layout.linkSize(new java.awt.Component[] {jButtonCancel, jButtonSet}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPaneDevice, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 222, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jButtonCancel)
                    .add(jButtonSet))
                .add(15, 15, 15))
        );

        layout.linkSize(new java.awt.Component[] {jButtonCancel, jButtonSet}, org.jdesktop.layout.GroupLayout.VERTICAL);

        pack();
    }

    /**
     * Links this dialog to the help ID named here, for the platform's help system.
     */
    @Override
    public HelpCtx getHelpCtx() {
        return new HelpCtx("org.renvimex.manual.about");
    }
   
}
