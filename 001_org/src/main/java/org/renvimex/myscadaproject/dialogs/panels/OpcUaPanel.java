/*
 * Builds the Swing form for editing an OPC UA connection. The form holds the device type, alias,
 * host and port, an optional user name and password, the security policy, the message security
 * mode, and certificate and private key text loaded from files. The constructor creates and lays
 * out the controls and fills the type list from ProjectData.typeConArray. It then copies any
 * existing DataPanel values into the controls, splitting the stored ip and endpoint path back into
 * fields. Edits to host, port, policy or mode call updateSecurityControls, which shows or hides
 * the key panels and rebuilds the endpoint preview through buildEndpointUrl. getData writes the
 * fields back into a DataPanel, stores the same endpoint string as its path, and renames the
 * alias-named certificate file in the project folder when the alias changed.
 */
package org.renvimex.myscadaproject.dialogs.panels;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ComponentTitledBorder;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelClass;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelEvent;
import org.openide.windows.WindowManager;

/**
 * Form panel that reports type changes through the PanelClass event mechanism and exchanges its
 * values with a DataPanel through the constructor and getData.
 */
public class OpcUaPanel extends PanelClass {
	
	/**
	 * Alias loaded from the DataPanel in the constructor. getData compares the edited alias with
	 * it to decide whether the old alias.cer file is renamed. It stays empty for a new connection,
	 * which turns the rename off.
	 */
	private String alias = "";
	/**
	 * Project whose getPathProj folder holds the alias.cer files. getData reads it whenever a
	 * non-null DataPanel is passed, so it must be set by then.
	 */
	private Project project = null;
	/**
	 * Checkbox placed in the password panel's titled border. Whether it is ticked decides, through
	 * updatePasswordFieldsEnabled, whether the user and password controls are enabled.
	 */
	private JCheckBox checkBoxPsw = null;

    /**
     * Controls created and laid out in the constructor. getData, setDefault and the update helpers
     * read them directly rather than through copies.
     */
    private javax.swing.JComboBox jComboBoxMessSecMode;
    private javax.swing.JComboBox jComboBoxSecurityPolice;
    private javax.swing.JComboBox jComboBoxType;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabelIP;
    private javax.swing.JLabel jLabelPath;
    private javax.swing.JPanel jPanelCertificate;
    private javax.swing.JPanel jPanelPrivateKey;
    private javax.swing.JPanel jPanelPsw;
    private javax.swing.JPasswordField jPasswordFieldPsw;
    private javax.swing.JScrollPane jScrollPaneCertificate;
    private javax.swing.JScrollPane jScrollPanePrivateKey;
    private javax.swing.JSpinner jSpinnerPort;
    private javax.swing.JTextArea jTextAreaCertificate;
    private javax.swing.JTextArea jTextAreaPrivateKey;
    private javax.swing.JTextField jTextFieldAlias;
    private javax.swing.JTextField jTextFieldIP;
    private javax.swing.JTextField jTextFieldUser;

    /**
     * dataPanel may be null for a new connection; then only the type list, the control defaults
     * and the unticked password box are set up. All controls are created first, then configured
     * and laid out, and only then loaded with data, so every listener target exists before values
     * start changing.
     */
    public OpcUaPanel(DataPanel dataPanel, Project prj) {
    	
    	// Captured because inside the anonymous listener below, this refers to the listener, while
    	// the PanelEvent must carry the panel itself as its source.
    	OpcUaPanel myRef = this;

        jLabel2 = new javax.swing.JLabel();
        jComboBoxType = new javax.swing.JComboBox<>();
        jLabel1 = new javax.swing.JLabel();
        jLabelIP = new javax.swing.JLabel();
        jTextFieldIP = new javax.swing.JTextField();
        jTextFieldAlias = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        jSpinnerPort = new javax.swing.JSpinner();
        jPanelCertificate = new javax.swing.JPanel();
        jScrollPaneCertificate = new javax.swing.JScrollPane();
        jTextAreaCertificate = new javax.swing.JTextArea();
        jPanelPsw = new javax.swing.JPanel();
        jLabel4 = new javax.swing.JLabel();
        jTextFieldUser = new javax.swing.JTextField();
        jLabel5 = new javax.swing.JLabel();
        jPasswordFieldPsw = new javax.swing.JPasswordField();
        jLabel7 = new javax.swing.JLabel();
        jComboBoxSecurityPolice = new javax.swing.JComboBox<>();
        jLabel8 = new javax.swing.JLabel();
        jComboBoxMessSecMode = new javax.swing.JComboBox<>();
        jPanelPrivateKey = new JPanel();
        jScrollPanePrivateKey = new javax.swing.JScrollPane();
        jTextAreaPrivateKey = new javax.swing.JTextArea();
        jLabelPath = new javax.swing.JLabel();

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2,
                org.openide.util.NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jLabel2.text")); // NOI18N

        // Placeholder entries. The list is cleared and refilled from ProjectData.typeConArray near
        // the end of the constructor.
        jComboBoxType.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3",
                "Item 4"}));
        jComboBoxType.setFocusable(false);
        jComboBoxType.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public final void itemStateChanged(java.awt.event.ItemEvent evt) {
            	// Falls back to the OPC UA type when no entry's name matches the selected item,
            	// for example when the selection is null.
            	ProjectData.TypeDev typeDev = ProjectData.TYPE_OPCUA;
            	
            	// Matches by display name, so the first TypeDev whose name equals the selected
            	// text wins.
            	for (ProjectData.TypeDev t : ProjectData.typeConArray) {
            		if (t.name.equals(jComboBoxType.getSelectedItem())) {
            			typeDev = t;
            			break;
            		}
            	}
                // Passes the chosen type to the registered panel listeners, so they learn which
                // device type the user picked.
                PanelEvent panelEvent = new PanelEvent(myRef, typeDev);
                firePanelEvent(panelEvent);

            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1,
                org.openide.util.NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jLabel1.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabelIP,
                org.openide.util.NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jLabelIP.text")); // NOI18N

        jTextFieldIP.setText(org.openide.util.NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jTextFieldIP.text")); // NOI18N
        // Rebuilds the endpoint preview on every key release, so the path label follows the host
        // as it is typed.
        jTextFieldIP.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                updateSecurityControls();
            }
        });

        jTextFieldAlias
                .setText(org.openide.util.NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jTextFieldAlias.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3,
                org.openide.util.NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jLabel3.text")); // NOI18N

        // Starts at the value 4840, and the spinner arrows stay within 0 to 65535 in steps of 1.
        jSpinnerPort.setModel(new javax.swing.SpinnerNumberModel(4840, 0, 65535, 1));
        // Each port change refreshes the endpoint preview in the same way as host edits do.
        jSpinnerPort.addChangeListener(new javax.swing.event.ChangeListener() {
            @Override
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                updateSecurityControls();
            }
        });

        jPanelCertificate.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jPanelCertificate.border.title"))); // NOI18N

        // Read-only, so its text comes only from the file chooser opened by a click or from the
        // stored DataPanel certificate.
        jTextAreaCertificate.setEditable(false);
        jTextAreaCertificate.setColumns(20);
        jTextAreaCertificate.setRows(3);
        // A click opens a file chooser over the main window. On approval, the chosen file is read
        // as UTF-8 and replaces the text area's content.
        jTextAreaCertificate.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
            	JFileChooser fc = new JFileChooser();
                fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
                fc.setDialogTitle(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle").getString("LOAD-CERTIFICATE"));
                
                int retval = fc.showOpenDialog(WindowManager.getDefault().getMainWindow());
                if (retval == JFileChooser.APPROVE_OPTION) {
                    File f = new File(fc.getSelectedFile().getAbsolutePath());
                    // A missing or empty file leaves the current text untouched, which also avoids
                    // allocating a zero-length buffer.
                    if (f.exists() && f.length() > 0) {
                        // The buffer length is the file's byte count, so a single read call can
                        // take in the whole file.
                        char[] bText = new char[(int) f.length()];
                    	BufferedReader br = null;
                        // Read and close errors are swallowed; whatever was read so far, possibly
                        // nothing, is still put into the text area.
                        try {
                        	br = new BufferedReader(new InputStreamReader(new FileInputStream(fc.getSelectedFile().getAbsolutePath()), "UTF-8"));
                        	br.read(bText);
                        } catch (Exception ex) {
                        } finally {
                            try {
                            	br.close();
                            } catch (Exception ex) {
                            }
                        }
                        jTextAreaCertificate.setText(new String(bText));
                        // Moves the caret back to the start, so the first line of the loaded text
                        // is what the scroll pane shows.
                        jTextAreaCertificate.setCaretPosition(0);
                    }
                }
            }
        });
        jScrollPaneCertificate.setViewportView(jTextAreaCertificate);

        // Certificate panel layout: the scroll pane prefers a width of 292 and can grow, while its
        // height is fixed at 59.
        GroupLayout jPanelCertificateLayout = new GroupLayout(jPanelCertificate);
        jPanelCertificate.setLayout(jPanelCertificateLayout);
        jPanelCertificateLayout.setHorizontalGroup(
                jPanelCertificateLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelCertificateLayout.createSequentialGroup()
                                .addComponent(jScrollPaneCertificate, GroupLayout.DEFAULT_SIZE, 292, Short.MAX_VALUE)
                                .addContainerGap())
        );
        jPanelCertificateLayout.setVerticalGroup(
                jPanelCertificateLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelCertificateLayout.createSequentialGroup()
                                .addComponent(jScrollPaneCertificate, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 2, Short.MAX_VALUE))
        );

        // Initial titled border. It is replaced at the end of the constructor by a
        // ComponentTitledBorder that carries the password checkbox.
        jPanelPsw.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jPanelPsw.border.title"))); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel4,
                org.openide.util.NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jLabel4.text")); // NOI18N

        jTextFieldUser.setText(org.openide.util.NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jTextFieldUser.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel5,
                org.openide.util.NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jLabel5.text")); // NOI18N

        jPasswordFieldPsw.setText(org.openide.util.NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jPasswordFieldPsw.text")); // NOI18N

        // Two-column grid with the labels on the left and the user and password fields on the
        // right, 18 pixels apart. Each row is baseline-aligned.
        GroupLayout jPanelPswLayout = new GroupLayout(jPanelPsw);
        jPanelPsw.setLayout(jPanelPswLayout);
        jPanelPswLayout.setHorizontalGroup(
                jPanelPswLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelPswLayout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanelPswLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel4)
                                        .addComponent(jLabel5))
                                .addGap(18, 18, 18)
                                .addGroup(jPanelPswLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jTextFieldUser)
                                        .addComponent(jPasswordFieldPsw, GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE))
                                .addContainerGap())
        );
        jPanelPswLayout.setVerticalGroup(
                jPanelPswLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelPswLayout.createSequentialGroup()
                                .addGroup(jPanelPswLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jTextFieldUser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel4)
                                )
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanelPswLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel5)
                                        .addComponent(jPasswordFieldPsw, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addGap(0, 8, Short.MAX_VALUE))
        );

        org.openide.awt.Mnemonics.setLocalizedText(jLabel7,
                org.openide.util.NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jLabel7.text")); // NOI18N

        // Policy names are written verbatim as the fourth slash-separated part of the endpoint
        // path. The constructor selects them again by exact text, so renaming an entry would stop
        // stored paths from matching it.
        jComboBoxSecurityPolice.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Basic128Rsa15", "Basic256", "None"}));
        jComboBoxSecurityPolice.setFocusable(false);
        // Policy changes toggle the certificate panels and refresh the endpoint preview.
        jComboBoxSecurityPolice.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public final void itemStateChanged(java.awt.event.ItemEvent evt) {
                updateSecurityControls();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel8,
                org.openide.util.NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jLabel8.text")); // NOI18N

        // Mode names become the last part of the endpoint path. Only the pair None and None counts
        // as no security, which hides the key panels and makes getData drop the certificate data.
        jComboBoxMessSecMode.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"SignEnc", "Sign", "None"}));
        jComboBoxMessSecMode.setFocusable(false);
        // Mode changes refresh visibility and the preview exactly like policy changes.
        jComboBoxMessSecMode.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public final void itemStateChanged(java.awt.event.ItemEvent evt) {
                updateSecurityControls();
            }
        });

        jPanelPrivateKey.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jPanelPrivateKey.border.title"))); // NOI18N

        // Unlike the certificate area, this one is left editable, so key text can be typed or
        // pasted as well as loaded from a file.
        jTextAreaPrivateKey.setColumns(20);
        jTextAreaPrivateKey.setRows(3);
        // Loads a file the same way as the certificate area, with its own dialog title and target
        // text area.
        jTextAreaPrivateKey.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
            	JFileChooser fc = new JFileChooser();
                fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
                fc.setDialogTitle(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle").getString("LOAD-PRIVATEKEY"));
                
                int retval = fc.showOpenDialog(WindowManager.getDefault().getMainWindow());
                if (retval == JFileChooser.APPROVE_OPTION) {
                    File f = new File(fc.getSelectedFile().getAbsolutePath());
                    if (f.exists() && f.length() > 0) {
                        char[] bText = new char[(int) f.length()];
                    	BufferedReader br = null;
                        try {
                        	br = new BufferedReader(new InputStreamReader(new FileInputStream(fc.getSelectedFile().getAbsolutePath()), "UTF-8"));
                        	br.read(bText);
                        } catch (Exception ex) {
                        } finally {
                            try {
                            	br.close();
                            } catch (Exception ex) {
                            }
                        }
                        jTextAreaPrivateKey.setText(new String(bText));
                        jTextAreaPrivateKey.setCaretPosition(0);
                    }
                }
            }
        });
        jScrollPanePrivateKey.setViewportView(jTextAreaPrivateKey);

        // Same sizing as the certificate panel: a growable width preferring 292 and a fixed height
        // of 59.
        GroupLayout jPanelPrivateKeyLayout = new GroupLayout(jPanelPrivateKey);
        jPanelPrivateKey.setLayout(jPanelPrivateKeyLayout);
        jPanelPrivateKeyLayout.setHorizontalGroup(
                jPanelPrivateKeyLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelPrivateKeyLayout.createSequentialGroup()
                                .addComponent(jScrollPanePrivateKey, GroupLayout.DEFAULT_SIZE, 292, Short.MAX_VALUE)
                                .addContainerGap())
        );
        jPanelPrivateKeyLayout.setVerticalGroup(
                jPanelPrivateKeyLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelPrivateKeyLayout.createSequentialGroup()
                                .addComponent(jScrollPanePrivateKey, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 2, Short.MAX_VALUE))
        );

        org.openide.awt.Mnemonics.setLocalizedText(jLabelPath,
                org.openide.util.NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jLabelPath.text")); // NOI18N

        // Main layout: the certificate and private key panels span the full width. All other rows
        // sit inside a container gap, with labels in a left column and fields to their right.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                				.addComponent(jPanelPrivateKey, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                				.addComponent(jPanelCertificate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                				.addGroup(layout.createSequentialGroup()
                                						.addContainerGap()
                                						.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								                                .addGroup(layout.createSequentialGroup()
								                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								                                                .addComponent(jLabel1)
								                                                .addComponent(jLabelIP)
								                                                .addComponent(jLabel2))
								                                        .addGap(10, 10, 10)
								                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								                                                .addComponent(jComboBoxType, GroupLayout.PREFERRED_SIZE, 258,
								                                                        GroupLayout.PREFERRED_SIZE)
								                                                .addComponent(jTextFieldAlias, GroupLayout.PREFERRED_SIZE, 258,
								                                                        GroupLayout.PREFERRED_SIZE)
								                                                .addGroup(layout.createSequentialGroup()
								                                                        .addComponent(jTextFieldIP, GroupLayout.PREFERRED_SIZE,
								                                                                98, GroupLayout.PREFERRED_SIZE)
								                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								                                                        .addComponent(jLabel3)
								                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								                                                        .addComponent(jSpinnerPort, GroupLayout.PREFERRED_SIZE,
								                                                                GroupLayout.DEFAULT_SIZE,
								                                                                GroupLayout.PREFERRED_SIZE))))
								                        .addComponent(jPanelPsw, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
								                        .addGroup(layout.createSequentialGroup()
								                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
								                                		.addComponent(jLabelPath, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
												                        .addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
												                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												                                        .addComponent(jLabel8)
												                                        .addComponent(jLabel7))
												                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
												                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING,
												                                        false)
												                                        .addComponent(jComboBoxSecurityPolice, 0,
												                                                189, Short.MAX_VALUE)
												                                        .addComponent(jComboBoxMessSecMode, 0,
												                                                GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
								                        .addGap(13, 13, 13))
		
		                                		)
                                ))
                                .addContainerGap())
        );
        // Top-to-bottom order is type, alias, host with port, the password panel, the endpoint
        // preview label, policy, mode, certificate and private key. A bottom gap preferring 52
        // pixels follows.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel2)
                                        .addComponent(jComboBoxType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel1)
                                        .addComponent(jTextFieldAlias, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabelIP)
                                        .addComponent(jTextFieldIP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabel3)
                                        .addComponent(jSpinnerPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jPanelPsw, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabelPath)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel7)
                                        .addComponent(jComboBoxSecurityPolice, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel8)
                                        .addComponent(jComboBoxMessSecMode, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                                GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jPanelCertificate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jPanelPrivateKey, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addContainerGap(52, Short.MAX_VALUE))
        );

        // Kept for getData, which builds the certificate file paths from the project folder.
        project = prj;

        setFocusable(true);
        jTextFieldAlias.requestFocus();

        try {
            // Clears the placeholder entries; any exception thrown here is ignored.
            jComboBoxType.removeAllItems();
        } catch (Exception ex) {
        }
        // Only types flagged show are offered, in typeConArray order.
        for (ProjectData.TypeDev t : ProjectData.typeConArray) {
        	if (t.show) {
        		jComboBoxType.addItem(t.name);
        	}
        }
        // Preselects the OPC UA entry, since this panel edits that type.
        jComboBoxType.setSelectedItem(ProjectData.TYPE_OPCUA.name);
        jComboBoxType.setMaximumRowCount(20);
        
        // Starts ticked only when existing data has a non-empty OPC UA user name; a new connection
        // starts unticked.
        checkBoxPsw = new JCheckBox(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle").getString
			("Password"),
		dataPanel != null && !dataPanel.opcuauser.isEmpty());
        checkBoxPsw.setFocusPainted(false);
        ComponentTitledBorder comp = new ComponentTitledBorder(checkBoxPsw, jPanelPsw,
			BorderFactory.createEtchedBorder());
        // Unticking erases the user and password, so getData later stores empty strings. Ticking
        // only re-enables the fields.
        checkBoxPsw.addActionListener(new ActionListener() {
        	@Override
			public final void actionPerformed(ActionEvent rootPane) {
				if (!checkBoxPsw.isSelected()) {
					jTextFieldUser.setText("");
					jPasswordFieldPsw.setText("");
				}
			   updatePasswordFieldsEnabled();
			}
		});
        // Once the border is installed, the following call applies the initial tick state to the
        // password fields.
        jPanelPsw.setBorder(comp);
        updatePasswordFieldsEnabled();

        if (dataPanel != null) {
            // Remembered for the rename check in getData.
            alias = dataPanel.alias;

            jTextFieldAlias.setText(dataPanel.alias);
            
            // fix all not setup ip
            if (dataPanel.ip.trim().isEmpty() && !dataPanel.path.isEmpty() && dataPanel.path.matches
                    ("^opc\\.tcp://\\d+\\.\\d+\\.\\d+\\.\\d+:[0-9]+$")) {
                dataPanel.ip = dataPanel.path.substring(10);
            }
            if (!dataPanel.ip.trim().isEmpty()) {
                String sep[] = dataPanel.ip.trim().split(":");
                jTextFieldIP.setText(sep[0]);
                if (sep.length > 1) {
                    int p = 1024;
                    try {
                        p = Integer.parseInt(sep[1]);
                    } catch (Exception ex) {
                    }
                    jSpinnerPort.setValue(p);
                }
            }

            // The fields are filled even when the password box is unticked, in which case they
            // stay disabled but keep their values.
            jTextFieldUser.setText(dataPanel.opcuauser);
            jPasswordFieldPsw.setText(dataPanel.opcuapass);
            
            // Preset to None, so a path with no security parts leaves no security selected. A
            // non-editable JComboBox ignores setSelectedItem for names absent from its model, so
            // unknown stored names also leave None.
            jComboBoxSecurityPolice.setSelectedItem("None");
            jComboBoxMessSecMode.setSelectedItem("None");
            
            String[] sep = dataPanel.path.split("/");
            if (sep != null && sep.length > 3) {
                jComboBoxSecurityPolice.setSelectedItem(sep[3]);
                if (sep.length > 4) {
                    jComboBoxMessSecMode.setSelectedItem(sep[4]);
                }
            }

            // Stored key material is loaded even when security is None; updateSecurityControls
            // below then decides whether the panels are visible.
            jTextAreaCertificate.setText(dataPanel.certificate);
            jTextAreaCertificate.setCaretPosition(0);
            
            jTextAreaPrivateKey.setText(dataPanel.privateKey);
            jTextAreaPrivateKey.setCaretPosition(0);

            // Syncs panel visibility and the endpoint label with the loaded values. For a new
            // connection this call is skipped, so the key panels stay visible and the label keeps
            // its bundle text until the first edit.
            updateSecurityControls();
        } 

        // Deferred so the focus request runs after pending UI work. The earlier requestFocus runs
        // while the panel is still being built.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                jTextFieldAlias.requestFocus();
            }
        });
    }

    @Override
    public void getData(DataPanel dataPanel) {
        if (dataPanel != null) {
        	dataPanel.type = ProjectData.TYPE_OPCUA.no;
            dataPanel.alias = jTextFieldAlias.getText();
            dataPanel.opcuauser = jTextFieldUser.getText();
            dataPanel.opcuapass = new String(jPasswordFieldPsw.getPassword());
            // Target name for the certificate file: the project folder, then the new alias plus
            // .cer.
            File fNew = new File(project.getPathProj() + File.separatorChar + dataPanel.alias + ".cer");
            // Renames only when an earlier alias existed and differs from the new one. renameTo
            // signals failure through its return value, so a missing old file simply leaves the
            // disk unchanged.
            if ((!dataPanel.alias.equals(alias)) && (!alias.isEmpty())) {
                File fDel = new File(project.getPathProj() + File.separatorChar + alias + ".cer");
                try {
                    fDel.renameTo(fNew);
                } catch (Exception ex) {
                }
            }
            dataPanel.ip = jTextFieldIP.getText() + ":" + ((Integer)jSpinnerPort.getValue()).toString();
            // None for both policy and mode means an unsecured connection, so any certificate and
            // key text is dropped from the data. Any other pair stores both text areas as they
            // stand.
            if (jComboBoxSecurityPolice.getSelectedItem().equals("None") && jComboBoxMessSecMode.getSelectedItem().equals("None")) {
                dataPanel.certificate = "";
                dataPanel.privateKey = "";
            } else {
                dataPanel.certificate = jTextAreaCertificate.getText();
                dataPanel.privateKey = jTextAreaPrivateKey.getText();
            }
            // "opc.tcp://xxx.xxx.xxx.xxx:4840/securityPolicy/MessSecMode"
            dataPanel.path = buildEndpointUrl();
        }
    }

    @Override
    public void setDefault() {
        jSpinnerPort.setValue(4840);
        // Changing a combo's selection fires its item listener, which refreshes the key panels and
        // the preview; if the combo is already None, nothing fires.
        jComboBoxSecurityPolice.setSelectedItem("None");
        jComboBoxMessSecMode.setSelectedItem("None");
        // setSelected does not fire ActionListeners, so the clearing and disabling that the
        // checkbox listener would do are repeated here by hand.
        checkBoxPsw.setSelected(false);
        jTextFieldUser.setText("");
        jPasswordFieldPsw.setText("");
        updatePasswordFieldsEnabled();
    }
    
    /**
     * Enables each child of the password panel exactly when the checkbox is ticked, and disables
     * them otherwise.
     */
    private void updatePasswordFieldsEnabled() {
		final boolean enabled = checkBoxPsw.isSelected();
		for (Component c : jPanelPsw.getComponents()) {
			c.setEnabled(enabled);
		}
	}

    private void updateSecurityControls() {
        // Security counts as on unless both policy and mode are None; for example, Basic256 with
        // mode None still shows the panels.
        boolean enabled = !(jComboBoxSecurityPolice.getSelectedItem().equals("None") && jComboBoxMessSecMode.getSelectedItem().equals("None"));

        // Hidden panels keep their text; getData decides separately whether to store it.
        jPanelCertificate.setVisible(enabled);
        jPanelPrivateKey.setVisible(enabled);
                
        // The label shows the bundle prefix followed by the current endpoint, and the tooltip
        // repeats the endpoint on its own.
        jLabelPath.setText(ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle")
                .getString("OpcUaPanel.jLabelPath.text") + buildEndpointUrl());
        jLabelPath.setToolTipText(buildEndpointUrl());
    }

    private String buildEndpointUrl() {
        String url = "opc.tcp://" + jTextFieldIP.getText() + ":" + ((Integer)jSpinnerPort.getValue()).toString();
        url += "/" + (String)jComboBoxSecurityPolice.getSelectedItem();
        url += "/" + (String)jComboBoxMessSecMode.getSelectedItem();
        return url;
    }
    
    
}
