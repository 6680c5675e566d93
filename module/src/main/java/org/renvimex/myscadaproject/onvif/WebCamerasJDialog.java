/*
 * A modal dialog that edits the project's camera list on a working copy held by a
 * CamerasTableModel and writes it back only when Set is pressed. The constructor copies each
 * project camera into a fresh CameraData and shows the copies in the table. Discovery, manual add,
 * edit and remove change that working list and fire table events. Set stores the list in the
 * project settings, calls writeSettings and disposes the dialog, while Cancel and closing the
 * window only dispose it. After each action and each mouse release on the table, the row-dependent
 * buttons are re-enabled or disabled.
 */
package org.renvimex.myscadaproject.onvif;

import java.awt.Component;
import java.awt.Frame;
import java.util.LinkedList;
import java.util.List;

import javax.swing.GroupLayout;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Holds the working camera list for one editing session; every change stays in camerasTableModel
 * until saveCameras runs.
 */
public class WebCamerasJDialog extends javax.swing.JDialog {

    /**
     * Supplies the title and message format used by the delete confirmation in
     * removeSelectedCamera.
     */
    private final java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/onvif/Bundle");
    /**
     * Source of the cameras copied in the constructor and target of the list written back by
     * saveCameras.
     */
    private final Project project;
    /**
     * Its cameras list is read and changed directly by every action method, and each change is
     * followed by a fire call so the table repaints.
     */
    private final CamerasTableModel camerasTableModel;
    
    /**
     * The project must already have settings.cameras filled, because the constructor reads it
     * before anything else.
     */
    public WebCamerasJDialog(Frame parent, boolean modal,final Project project) {
    	super(parent, modal);
    	// Must come first: it creates jTableCameras and the buttons that the rest of the
    	// constructor configures.
    	initComponents();
        
        this.project = project;
        
        // build list
        List<ProjectData.CameraData> cams = new LinkedList<>();
        
        // Each entry becomes a new CameraData object filled by copy, so adding to or removing from
        // the working list never touches the project's own list before Set.
        for (ProjectData.CameraData cam : project.getData().settings.cameras) {
            ProjectData.CameraData n = new ProjectData.CameraData();
            n.copy(cam);
            
            cams.add(n);
        }
        
        camerasTableModel = new CamerasTableModel(cams);
        
        // Replaces the placeholder model installed by initComponents, so the column indexes used
        // below refer to this model's columns.
        jTableCameras.setModel(camerasTableModel);
        
        jTableCameras.setGridColor(ProjectDataConstants.tableGridColor);
        // Ends an open cell edit when the table loses focus, so clicking a button does not leave
        // an edit hanging in the editor.
        jTableCameras.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        
        // With reordering off, view column 0 and 2 stay the model's columns 0 and 2, which the
        // fixed widths below rely on.
        jTableCameras.getTableHeader().setReorderingAllowed(false);
        final javax.swing.table.TableColumn idColumn = jTableCameras.getColumnModel().getColumn(0);
        // Min and max are both 40, so the first column stays 40 pixels wide; the third column may
        // range from 120 to 160.
        idColumn.setMinWidth ( 40 );
        idColumn.setMaxWidth ( 40 );
        
        final javax.swing.table.TableColumn ipColumn = jTableCameras.getColumnModel().getColumn(2);
        ipColumn.setMinWidth ( 120 );
        ipColumn.setMaxWidth ( 160 );
        
        // No row is selected yet, so Remove, Edit and Test start disabled.
        updateButtonStates();

        // Centres on the project explorer window when it is open; otherwise the dialog keeps the
        // position pack left it.
        TopComponent explorerTopComp = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        
        if (explorerTopComp != null) {
            this.setLocationRelativeTo(explorerTopComp.getRootPane());
        }
    }

    /**
     * Remove, Edit and Test all act on the selected row, so they are enabled only while
     * getSelectedRow is 0 or more (it returns -1 when nothing is selected).
     */
    private void updateButtonStates() {
        int selectedRow = jTableCameras.getSelectedRow();
        
        jButtonRemove.setEnabled(selectedRow >= 0);
        jButtonEdit.setEnabled(selectedRow >= 0);
        jButtonTest.setEnabled(selectedRow >= 0);
    }
    
    /**
     * Static and called from the help button listener; it passes a fixed help ID to openHelp.
     */
    private static void showOnlineHelp() {
        String helpID = "123";
        openHelp.openHelp(helpID);
    }

    private void saveCameras() {
        // Hands over the working list itself, not a copy, so the project settings and the model
        // share one list from here on.
        project.getData().settings.cameras = camerasTableModel.cameras;
        
        project.getData().writeSettings();
        
        // Disposing right after the write means the shared list is not edited further through this
        // dialog.
        dispose();
    }
    
    /**
     * The discovery dialog is modal, so setVisible blocks until it closes; only then are its add,
     * name and info fields read.
     */
    private void discoverCameras() {
        DiscoveryJDialog dialog = new DiscoveryJDialog(WindowManager.getDefault().getMainWindow(), true);
        TopComponent explorerTopComp = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        
        if (explorerTopComp != null) {
            dialog.setLocationRelativeTo(explorerTopComp.getRootPane());
        } else {
            dialog.setLocationRelativeTo(this);
        }
        
        dialog.setVisible(true);
        
        if (dialog.add) {
            // first id not used by any camera
            int maxId = 1;
            
            boolean done = true;
            // Each pass that finds a match raises maxId, so the loop ends once a pass finds none;
            // the counter only caps the number of passes at 10000.
            int safetyCounter = 10000;
            
            while (done && --safetyCounter >= 0) {
                done = false;

                for (ProjectData.CameraData d : camerasTableModel.cameras) {
                    if (d.id == maxId) {
                        ++maxId;
                        done = true;
                    }
                }
            }
            
            ProjectData.CameraData nc = new ProjectData.CameraData();
            
            nc.id = maxId;
            nc.name = dialog.name;
            // The address from the discovery result becomes the camera's ip, and the whole result
            // object is kept in info.
            nc.ip = dialog.info.address;
            nc.info = dialog.info;
            
            camerasTableModel.cameras.add(nc);
            
            // A full data change also clears the table selection, so the updateButtonStates call
            // below disables the row buttons again.
            camerasTableModel.fireTableDataChanged();
        }
        
        updateButtonStates();
    }

    /**
     * Asks for confirmation, showing the values of the first two columns of the selected row in
     * the message; only a Yes answer removes the row, while No, Cancel or closing the prompt keep
     * it.
     */
    private void removeSelectedCamera() {
        int selectedRow = jTableCameras.getSelectedRow();
        
        if (selectedRow >= 0) {
            int result = new OptionPaneDialogs().ConfirmDialogYesNo(WindowManager.getDefault().getMainWindow(),
                    String.format(bundle.getString("DELETE-CAMERA-TEXT"), camerasTableModel.getValueAt(selectedRow, 0),
                    camerasTableModel.getValueAt(selectedRow, 1)),
                    bundle.getString("DELETE-CAMERA"),
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    new OptionPaneDialogs().getIcon("faq100"));
            
            if (result == JOptionPane.YES_OPTION) {
                // No row sorter is installed, so the selected view row is also the index into the
                // cameras list.
                camerasTableModel.cameras.remove(selectedRow);
                
                camerasTableModel.fireTableDataChanged();
            }
        }
        
        updateButtonStates();
    }

    /**
     * Opens the edit dialog on the list element itself with the add flag false; if the dialog
     * reports set, its cdata replaces that element at the same index.
     */
    private void editSelectedCamera() {
        int selectedRow = jTableCameras.getSelectedRow();
        
        if (selectedRow >= 0) {
            CameraEditJDialog dialog = new CameraEditJDialog(WindowManager.getDefault().getMainWindow(), true, camerasTableModel.cameras.get(selectedRow), false);
            TopComponent explorerTopComp = WindowManager.getDefault().findTopComponent("ProjectTopComponent");

            if (explorerTopComp != null) {
                dialog.setLocationRelativeTo(explorerTopComp.getRootPane());
            } else {
                dialog.setLocationRelativeTo(this);
            }

            dialog.setVisible(true);
            
            if (dialog.set) {                
                camerasTableModel.cameras.set(selectedRow, dialog.cdata);
                
                // Updating just this row keeps the selection, so the row buttons stay enabled
                // afterwards.
                camerasTableModel.fireTableRowsUpdated(selectedRow, selectedRow);
            }
        }
        
        updateButtonStates();
    }
    
    /**
     * Clicking a row changes the selection, so the button states are checked again on every mouse
     * release.
     */
    private void onTableMouseReleased() {
        updateButtonStates();
    }

    /**
     * Uses the same free-id search as discoverCameras, then opens the edit dialog in add mode on a
     * new CameraData whose only set field is that id.
     */
    private void addCameraManually() {
        // first id not used by any camera
        int maxId = 1;

        boolean done = true;
        int safetyCounter = 10000;

        while (done && --safetyCounter >= 0) {
            done = false;

            for (ProjectData.CameraData d : camerasTableModel.cameras) {
                if (d.id == maxId) {
                    ++maxId;
                    done = true;
                }
            }
        }

        ProjectData.CameraData d = new ProjectData.CameraData();
        d.id = maxId;

        CameraEditJDialog dialog = new CameraEditJDialog(WindowManager.getDefault().getMainWindow(), true, d, true);
        TopComponent explorerTopComp = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        
        if (explorerTopComp != null) {
            dialog.setLocationRelativeTo(explorerTopComp.getRootPane());
        } else {
            dialog.setLocationRelativeTo(this);
        }

        dialog.setVisible(true);

        // In add mode the result is read from the dialog's add flag, not set; the camera returned
        // in cdata is appended to the end of the list.
        if (dialog.add) {
            camerasTableModel.cameras.add(dialog.cdata);

            camerasTableModel.fireTableDataChanged();
        }

        updateButtonStates();
    }

    /**
     * Opens the test dialog on the selected camera; nothing in the working list is changed here.
     */
    private void testSelectedCamera() {
        int selectedRow = jTableCameras.getSelectedRow();
        
        if (selectedRow >= 0) {
            CameraTestJDialog dialog = new CameraTestJDialog(WindowManager.getDefault().getMainWindow(), true, camerasTableModel.cameras.get(selectedRow));
            TopComponent explorerTopComp = WindowManager.getDefault().findTopComponent("ProjectTopComponent");

            if (explorerTopComp != null) {
                dialog.setLocationRelativeTo(explorerTopComp.getRootPane());
            } else {
                dialog.setLocationRelativeTo(this);
            }

            dialog.setVisible(true);
        }
        
        updateButtonStates();
    }
    
    /**
     * Builds the buttons, wires each button to its action method and lays out the dialog.
     */
    private void initComponents() {
        jButtonCancel = new CustomButton().Cancel();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();
        jButtonSet = new CustomButton().Set();
        jButtonDiscovery = new CustomButton("refresh16");
        jScrollPane1 = new JScrollPane();
        jTableCameras = new JTable();
        jButtonManualy = new CustomButton("Add-icon");
        jButtonRemove = new CustomButton("kos16");
        jButtonEdit = new CustomButton("edit");
        jButtonTest = new javax.swing.JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(WebCamerasJDialog.class, "WebCamerasJDialog.title")); // NOI18N
        // Closing the window disposes the dialog just as Cancel does, so unsaved changes are
        // dropped.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                dispose();
            }
        });

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(WebCamerasJDialog.class, "WebCamerasJDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(WebCamerasJDialog.class, "WebCamerasJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                WebCamerasJDialog.showOnlineHelp();
            }
        });

        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(WebCamerasJDialog.class, "WebCamerasJDialog.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveCameras();
            }
        });

        jButtonDiscovery.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/refresh16.png"))); // NOI18N
        jButtonDiscovery.setText(org.openide.util.NbBundle.getMessage(WebCamerasJDialog.class, "WebCamerasJDialog.jButtonDiscovery.text")); // NOI18N
        jButtonDiscovery.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                discoverCameras();
            }
        });

        // A four-row placeholder model that the constructor replaces with camerasTableModel.
        jTableCameras.setModel(new javax.swing.table.DefaultTableModel(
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
        // Single selection ensures that getSelectedRow names the one camera that Remove, Edit and
        // Test act on.
        jTableCameras.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jTableCameras.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                onTableMouseReleased();
            }
        });
        jScrollPane1.setViewportView(jTableCameras);

        jButtonManualy.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/Add-icon.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonManualy, org.openide.util.NbBundle.getMessage(WebCamerasJDialog.class, "WebCamerasJDialog.jButtonManualy.text")); // NOI18N
        jButtonManualy.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addCameraManually();
            }
        });

        jButtonRemove.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/kos16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonRemove, org.openide.util.NbBundle.getMessage(WebCamerasJDialog.class, "WebCamerasJDialog.jButtonRemove.text")); // NOI18N
        jButtonRemove.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeSelectedCamera();
            }
        });

        jButtonEdit.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/edit.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonEdit, org.openide.util.NbBundle.getMessage(WebCamerasJDialog.class, "WebCamerasJDialog.jButtonEdit.text")); // NOI18N
        jButtonEdit.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                editSelectedCamera();
            }
        });

        jButtonTest.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/refresh16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonTest, org.openide.util.NbBundle.getMessage(WebCamerasJDialog.class, "WebCamerasJDialog.jButtonTest.text")); // NOI18N
        jButtonTest.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                testSelectedCamera();
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonDiscovery)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonManualy, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonRemove)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonEdit, javax.swing.GroupLayout.PREFERRED_SIZE, 88, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonTest, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 31, Short.MAX_VALUE)
                        .addComponent(jButtonSet)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonCancel)))
                .addContainerGap())
        );
        
        // Linked sizes give Cancel and Set one shared width, and the five list buttons another
        // shared width.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButtonCancel, jButtonSet});
        
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButtonDiscovery, jButtonEdit, jButtonManualy, jButtonRemove, jButtonTest});
        
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(14, 14, 14)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 227, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonSet)
                        .addComponent(jButtonDiscovery)
                        .addComponent(jButtonRemove)
                        .addComponent(jButtonEdit))
                    .addComponent(jButtonCancel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButtonOnlineHelp, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButtonManualy, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonTest, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        
        // All eight buttons share one height, whatever their icons or text.
        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jButtonCancel, jButtonDiscovery, jButtonEdit, jButtonManualy, jButtonOnlineHelp, jButtonRemove, jButtonSet, jButtonTest});
        
        // The dialog gets its final size here, before the constructor centres it with
        // setLocationRelativeTo, which uses that size.
        pack();
    }
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonDiscovery;
    private javax.swing.JButton jButtonEdit;
    private javax.swing.JButton jButtonManualy;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JButton jButtonRemove;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JButton jButtonTest;
    private JScrollPane jScrollPane1;
    /**
     * Replaced by camerasTableModel in the constructor; its selection drives updateButtonStates
     * and every row action.
     */
    private JTable jTableCameras;
    
}
