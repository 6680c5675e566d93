/*
 * Shows a dialog listing the devices in the shared data store and lets the user pick one as a
 * project's live-view device. The constructor builds one display item per device, in store order.
 * It then creates the Swing components and replaces the heading texts with the caller's. The Set
 * handler maps the selected row back to the same position in the store, stores that device on the
 * project, saves all projects and raises the public set flag, which the caller reads after the
 * dialog closes.
 */
package org.renvimex.hmi.svgeditor;

import java.awt.Color;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.openide.util.HelpCtx;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public class LiveViewDialog extends JDialog implements HelpCtx.Provider {
    private JButton jButtonCancel;
    private JButton jButtonSet;
    private JLabel jLabelPopis;
    private JLabel jLabelTitle;
    private JList jListDevice;
    private JScrollPane jScrollPaneDevice;
    /**
     * Display items in the same order as data.devices, so a row index in the list is also an index
     * into that store.
     */
    private DeviceItem []list;
    private Color colorBk = Color.GRAY;

    private Project project = null;
    /**
     * Becomes true only when a device was assigned and saving finished without an exception;
     * Cancel, closing the window or a failed save leave it false.
     */
    public boolean set = false;

	public LiveViewDialog(java.awt.Frame parent, boolean modal, Project project, String title, String label) {
		super(parent, modal);
		setFocusable(true);
		
		// The array must be filled before initComponents runs, because the JList is created
		// directly from it.
		list = new DeviceItem[data.devices.size()];
		int i = 0;

		for (ProjectData.device d : data.devices) {
			if(d.alias != null && !d.alias.isEmpty())
				list[i++] = new DeviceItem(d.alias);
			else
				list[i++] = new DeviceItem(d.type + " " + d.ip);
		}
		initComponents();

		this.project = project;
		// Runs after initComponents, so the caller's texts replace the bundle defaults set there.
		jLabelTitle.setText(title);
		jLabelPopis.setText(label);
		colorBk =  jListDevice.getBackground();
		
		// With no devices the user is told to add one, and the dialog then closes itself.
		if(list.length==0) {
			JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
					ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("NO-DEVICE-PLEASE-ADD") ,
										 ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("LIVEVIEW-ERROR"), 
										 JOptionPane.INFORMATION_MESSAGE, 
										 ResourcesManager.getIcon("InfoDialog", false));		
			
		
			// Disposal is queued on the event thread, so it takes effect only after the
			// constructor has returned and pending events are processed.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					LiveViewDialog.this.dispose();				
				}
			});
		}
		
	}

    private void initComponents() {
        jButtonCancel = new JButton();
        jScrollPaneDevice = new JScrollPane();
        jListDevice = new JList(list);
        jButtonSet = new JButton();
        jLabelTitle = new JLabel();
        jLabelPopis = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(LiveViewDialog.class, "LiveViewDialog.title")); // NOI18N

        jButtonCancel.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/cls.png"))); // NOI18N
        jButtonCancel.setText(NbBundle.getMessage(LiveViewDialog.class, "LiveViewDialog.jButtonCancel.text_1")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        // Single selection means getSelectedIndex names at most one device.
        jListDevice.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPaneDevice.setViewportView(jListDevice);

        jButtonSet.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/Add-icon.png"))); // NOI18N
        jButtonSet.setText(NbBundle.getMessage(LiveViewDialog.class, "LiveViewDialog.jButtonSet.text_1")); // NOI18N
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetActionPerformed(evt);
            }
        });

        jLabelTitle.setText(NbBundle.getMessage(LiveViewDialog.class, "LiveViewDialog.jLabelTitle.text")); // NOI18N

        jLabelPopis.setText(NbBundle.getMessage(LiveViewDialog.class, "LiveViewDialog.jLabelPopis.text")); // NOI18N

        // The list area grows with the width from a preferred 424 and keeps a fixed height of 190;
        // Set sits on the left and Cancel on the right below it.
        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jScrollPaneDevice, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 424, Short.MAX_VALUE)
                    .add(layout.createSequentialGroup()
                        .add(jButtonSet)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 264, Short.MAX_VALUE)
                        .add(jButtonCancel))
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jLabelTitle, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 424, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jLabelPopis))
                .addContainerGap())
        );

        // Gives both buttons the same width; the matching call after the vertical group gives them
        // the same height.
        layout.linkSize(new java.awt.Component[] {jButtonCancel, jButtonSet}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jLabelTitle)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabelPopis)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jScrollPaneDevice, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 190, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jButtonCancel)
                    .add(jButtonSet))
                .add(8, 8, 8))
        );

        layout.linkSize(new java.awt.Component[] {jButtonCancel, jButtonSet}, org.jdesktop.layout.GroupLayout.VERTICAL);

        pack();
    }

    /**
     * Closes without touching the project, so set stays false.
     */
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
        dispose();
    }

    /**
     * With a null project the dialog just closes; with no selected row (index -1) nothing happens
     * and the dialog stays open.
     */
    private void jButtonSetActionPerformed(java.awt.event.ActionEvent evt) {
        if(project!=null) {
            int index = jListDevice.getSelectedIndex();

            if(index>= 0) {
                try {
                    ProjectData.device d = data.devices.get(index);
                    project.setDeviceLiveView(d);
                    // Saves every project in the store, not only this one.
                    data.saveProjects(data.projects);
                    set = true;
                }
                catch(Exception ex) {

                    // A failed assignment or save is only logged; set remains false and the dialog
                    // still closes below.
                    data.printStackTrace(ex);
                }

                dispose();
            }
        }
        else dispose();
    }

    /**
     * The JList renders each row with toString, which returns the stored label.
     */
    final class DeviceItem
    {
        private final String label;

        public DeviceItem(String label)
        {
            this.label = label;
        }

        @Override
        public final String toString()
        {
            return label;
        }
    }

	@Override
	public HelpCtx getHelpCtx() {
		 // Returns the help ID that the platform's help system uses for this dialog.
		 return new HelpCtx("org.renvimex.manual.gui");
	}

}
