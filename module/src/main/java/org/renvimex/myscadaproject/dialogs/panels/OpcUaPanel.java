package org.renvimex.myscadaproject.dialogs.panels;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import static javax.swing.GroupLayout.DEFAULT_SIZE;
import static javax.swing.GroupLayout.PREFERRED_SIZE;

import org.renvimex.datamodule.ComponentTitledBorder;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.objects.OpcUaData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelClass;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelEvent;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class OpcUaPanel extends PanelClass {

  /**
   * Supplies the password checkbox caption, the prefix of the path label and the titles of the
   * file choosers.
   */
  private final ResourceBundle bundle
          = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle");

  /**
   * Alias of the connection as it was loaded, or empty for a new one; getData compares it with the
   * edited alias to decide whether an existing .cer file must be renamed.
   */
  private String alias = "";

  /**
   * Only used by getData, to find the project folder that holds the alias-named .cer files.
   */
  private Project project = null;
  /**
   * Built in the constructor rather than in initComponents, so it stays null until then; every
   * helper that touches it must run after its creation.
   */
  private JCheckBox checkBoxPsw = null;
  /**
   * Maps a security policy name to one OpcUaData per message mode. An empty map means the fixed
   * policy and mode lists are used; this exact map object is stored into getData's result and
   * handed to EndPointsJDialog.
   */
  private Map<String, List<OpcUaData>> manual = new HashMap<>();

  /**
   * Creates new form OpcUaPanel
   *
   * @param data existing connection to edit, or null for a new one
   * @param proj project the connection belongs to
   */
  public OpcUaPanel(ProjectData.spojeniPlc data, Project proj) {
    // Must run first: every widget field is null until initComponents creates it.
    initComponents();
    project = proj;

    setFocusable(true);

    // This request happens before the panel is displayed; the call at the end of the constructor
    // repeats it once pending events are processed.
    jTextFieldAlias.requestFocus();

    // Removes the generated placeholder items before the real connection types are added.
    try {
      jComboBoxType.removeAllItems();
    } catch (Exception wx) {
    }
    // Lists only types whose show flag is set. Each selection change in this combo fires
    // onTypeChanged, even while the constructor is filling it.
    for (ProjectData.TypeDev td : ProjectData.typeConArray) {
      if (td.show) {
        jComboBoxType.addItem(td.name);
      }
    }
    jComboBoxType.setSelectedItem(ProjectData.TYPE_OPCUA.name);
    jComboBoxType.setMaximumRowCount(20);

    // Starts ticked only when the loaded data has a non-empty user name. For a new connection it
    // starts unticked.
    checkBoxPsw = new JCheckBox(bundle.getString("Password"),
            (data != null) && (data.opcuaUser != null) && (!data.opcuaUser.isEmpty()));
    checkBoxPsw.setFocusPainted(false);
    // The checkbox is placed in the border of jPanelPsw, so it can switch that panel's fields on
    // and off.
    ComponentTitledBorder b1 = new ComponentTitledBorder(checkBoxPsw, jPanelPsw, BorderFactory.createEtchedBorder());

    // Unticking wipes both credentials, so getData later stores empty strings instead of stale
    // values.
    checkBoxPsw.addActionListener(e -> {
      if (!checkBoxPsw.isSelected()) {
        jTextFieldUser.setText("");
        jPasswordFieldPsw.setText("");
      }
      updatePswEnabled();
    });

    jPanelPsw.setBorder(b1);
    updatePswEnabled();

    // Restores the widgets from the stored connection. The combos must be refilled before path
    // segments are selected in them.
    if (data != null) {

      // Keeps a reference to the caller's map rather than a copy, so later changes here, such as
      // the clear in onManualClicked, also show in data.opcuaManual.
      if (data.opcuaManual != null) {
        manual = data.opcuaManual;
      } else {
        manual = new HashMap<>();
      }

      // With an empty map this also unticks checkBoxPsw, whatever it was set to above. With a
      // filled map the first mode's auth flags decide it.
      loadSecurityOptions();
      // Stored connections with a user field, even an empty one, show the endpoint security
      // widgets. Others keep them hidden until endpoints are read or Manual is pressed.
      setSecurityControlsVisible(data.opcuaUser != null);

      alias = data.alias;
      jTextFieldAlias.setText(data.alias);

      if ((data.ip != null) && (data.ip.isBlank()) && (data.path != null) && (!data.path.isEmpty()) && (data.path.matches("^opc\\.tcp://\\d+\\.\\d+\\.\\d+\\.\\d+:[0-9]+$"))) {
        data.ip = data.path.substring("opc.tcp://".length());
      }

      if (!data.ip.isBlank()) {
        String[] sp = data.ip.trim().split(":");
        jTextFieldIP.setText(sp[0]);
        if (sp.length > 1) {
          int port = 1024;

          try {
            port = Integer.parseInt(sp[1]);
          } catch (Exception ex) {
          }

          jSpinnerPort.setValue(port);
        }
      }

      // A null stored value leaves the generated default, which is unticked for the checkbox and
      // 1000 for the refresh spinner.
      if (data.createSubscription != null) {
        jCheckBoxCreateSubscription.setSelected(data.createSubscription);
      }

      if (data.refreshSubscription != null) {
        jSpinnerRefresh.setValue(data.refreshSubscription);
      }

      // Syncs the refresh spinner's enabled state with the checkbox just restored.
      updateRefreshEnabled();

      jTextFieldUser.setText(data.opcuaUser);
      jPasswordFieldPsw.setText(data.opcuaPass);

      // Preselects None, because a non-editable JComboBox ignores setSelectedItem for a value not
      // in its list. A stored policy or mode missing from the current lists therefore falls back
      // to None.
      jComboBoxSecurityPolice.setSelectedItem("None");
      jComboBoxMessSecMode.setSelectedItem("None");

      String[] sp;
      if ((data.path != null) && ((sp = data.path.split("/")) != null) && (sp.length > 3)) {
        jComboBoxSecurityPolice.setSelectedItem(sp[3]);

        if (sp.length > 4) {
          jComboBoxMessSecMode.setSelectedItem(sp[4]);
        }
      }

      // Moves the caret to 0 so the area is scrolled to the start of the loaded text.
      jTextAreaCertificate.setText(data.opcuaCert);
      jTextAreaCertificate.setCaretPosition(0);
      jTextAreaPrivateKey.setText(data.opcuaKey);
      jTextAreaPrivateKey.setCaretPosition(0);

      // Also decides whether the certificate and key panels are shown, from the two combo
      // selections just restored.
      updatePathLabel();
    } else {
      // A new connection starts with all security widgets hidden until Get endpoints or Manual is
      // used.
      setSecurityControlsVisible(false);
    }

    // Applies Utility.checkIPAddress to the IP field once here, and again after every key release
    // in onIpKeyReleased.
    Utility ut = new Utility();
    ut.checkIPAddress(jTextFieldIP);

    SwingUtilities.invokeLater(() -> jTextFieldAlias.requestFocus());
  }

  /**
   * This method is called from within the constructor to initialize the form.
   */
  @SuppressWarnings("unchecked")
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel2 = new JLabel();
        jComboBoxType = new JComboBox<>();
        jLabel1 = new JLabel();
        jLabelIP = new JLabel();
        jTextFieldIP = new JTextField();
        jTextFieldAlias = new JTextField();
        jLabel3 = new JLabel();
        jSpinnerPort = new JSpinner();
        jPanel1 = new JPanel();
        jButtonGetEndPoints = new JButton();
        jButtonManual = new JButton();
        jPanelPsw = new JPanel();
        jLabel4 = new JLabel();
        jTextFieldUser = new JTextField();
        jLabel5 = new JLabel();
        jPasswordFieldPsw = new JPasswordField();
        jLabelMess = new JLabel();
        jComboBoxMessSecMode = new JComboBox<>();
        jLabelPath = new JLabel();
        jLabelSecPolicy = new JLabel();
        jComboBoxSecurityPolice = new JComboBox<>();
        jPanelCertificate = new JPanel();
        jScrollPaneCertificate = new JScrollPane();
        jTextAreaCertificate = new JTextArea();
        jPanelPrivateKey = new JPanel();
        jScrollPanePrivateKey = new JScrollPane();
        jTextAreaPrivateKey = new JTextArea();
        jCheckBoxCreateSubscription = new JCheckBox();
        jLabelRefresh = new JLabel();
        jSpinnerRefresh = new JSpinner();

        setPreferredSize(new Dimension(500, 450));

        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jLabel2.text")); // NOI18N

        // Placeholder items that the constructor replaces with the real connection types.
        jComboBoxType.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxType.setFocusable(false);
        jComboBoxType.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                onTypeChanged();
            }
        });

        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jLabel1.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabelIP, NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jLabelIP.text")); // NOI18N

        jTextFieldIP.setText(NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jTextFieldIP.text")); // NOI18N
        jTextFieldIP.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                onIpKeyReleased();
            }
        });

        jTextFieldAlias.setText(NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jTextFieldAlias.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jLabel3.text")); // NOI18N

        // Port spinner: default 4840, range 0 to 65535, step 1.
        jSpinnerPort.setModel(new SpinnerNumberModel(4840, 0, 65535, 1));
        jSpinnerPort.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                onPortChanged();
            }
        });

        jPanel1.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jPanel1.border.title"))); // NOI18N

        Mnemonics.setLocalizedText(jButtonGetEndPoints, NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jButtonGetEndPoints.text")); // NOI18N
        jButtonGetEndPoints.setFocusPainted(false);
        jButtonGetEndPoints.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onGetEndPointsClicked();
            }
        });

        Mnemonics.setLocalizedText(jButtonManual, NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jButtonManual.text")); // NOI18N
        jButtonManual.setFocusPainted(false);
        jButtonManual.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onManualClicked();
            }
        });

        jPanelPsw.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jPanelPsw.border.title"))); // NOI18N

        Mnemonics.setLocalizedText(jLabel4, NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jLabel4.text")); // NOI18N

        jTextFieldUser.setText(NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jTextFieldUser.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel5, NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jLabel5.text")); // NOI18N

        jPasswordFieldPsw.setText(NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jPasswordFieldPsw.text")); // NOI18N

        GroupLayout jPanelPswLayout = new GroupLayout(jPanelPsw);
        jPanelPsw.setLayout(jPanelPswLayout);
        jPanelPswLayout.setHorizontalGroup(
            jPanelPswLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanelPswLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelPswLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel4)
                    .addComponent(jLabel5))
                .addGap(18, 18, 18)
                .addGroup(jPanelPswLayout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jTextFieldUser)
                    .addComponent(jPasswordFieldPsw))
                .addContainerGap())
        );
        jPanelPswLayout.setVerticalGroup(
            jPanelPswLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanelPswLayout.createSequentialGroup()
                .addGroup(jPanelPswLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jTextFieldUser, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                    .addComponent(jLabel4))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanelPswLayout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(jPasswordFieldPsw, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
                .addGap(0, 8, Short.MAX_VALUE))
        );

        Mnemonics.setLocalizedText(jLabelMess, NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jLabelMess.text")); // NOI18N

        // Starts with None only; loadSecurityOptions fills the real modes.
        jComboBoxMessSecMode.setModel(new DefaultComboBoxModel<>(new String[] { "None" }));
        jComboBoxMessSecMode.setFocusable(false);
        jComboBoxMessSecMode.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                onMessSecModeChanged();
            }
        });

        Mnemonics.setLocalizedText(jLabelPath, NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jLabelPath.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabelSecPolicy, NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jLabelSecPolicy.text")); // NOI18N

        jComboBoxSecurityPolice.setModel(new DefaultComboBoxModel<>(new String[] { "None" }));
        jComboBoxSecurityPolice.setFocusable(false);
        jComboBoxSecurityPolice.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                onSecurityPolicyChanged();
            }
        });

        jPanelCertificate.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jPanelCertificate.border.title"))); // NOI18N

        // The certificate text cannot be typed in; it changes only through loadCertificate, which
        // a click opens.
        jTextAreaCertificate.setEditable(false);
        jTextAreaCertificate.setColumns(20);
        jTextAreaCertificate.setRows(3);
        jTextAreaCertificate.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                loadCertificate();
            }
        });
        jScrollPaneCertificate.setViewportView(jTextAreaCertificate);

        GroupLayout jPanelCertificateLayout = new GroupLayout(jPanelCertificate);
        jPanelCertificate.setLayout(jPanelCertificateLayout);
        jPanelCertificateLayout.setHorizontalGroup(
            jPanelCertificateLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanelCertificateLayout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addComponent(jScrollPaneCertificate)
                .addGap(4, 4, 4))
        );
        jPanelCertificateLayout.setVerticalGroup(
            jPanelCertificateLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanelCertificateLayout.createSequentialGroup()
                .addComponent(jScrollPaneCertificate, PREFERRED_SIZE, 59, PREFERRED_SIZE)
                .addGap(0, 2, Short.MAX_VALUE))
        );

        jPanelPrivateKey.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jPanelPrivateKey.border.title"))); // NOI18N

        // Unlike the certificate area, this one stays editable, and a click still opens the file
        // chooser through loadPrivateKey.
        jTextAreaPrivateKey.setColumns(20);
        jTextAreaPrivateKey.setRows(3);
        jTextAreaPrivateKey.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                loadPrivateKey();
            }
        });
        jScrollPanePrivateKey.setViewportView(jTextAreaPrivateKey);

        GroupLayout jPanelPrivateKeyLayout = new GroupLayout(jPanelPrivateKey);
        jPanelPrivateKey.setLayout(jPanelPrivateKeyLayout);
        jPanelPrivateKeyLayout.setHorizontalGroup(
            jPanelPrivateKeyLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanelPrivateKeyLayout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addComponent(jScrollPanePrivateKey)
                .addGap(4, 4, 4))
        );
        jPanelPrivateKeyLayout.setVerticalGroup(
            jPanelPrivateKeyLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanelPrivateKeyLayout.createSequentialGroup()
                .addComponent(jScrollPanePrivateKey, PREFERRED_SIZE, 59, PREFERRED_SIZE)
                .addGap(2, 2, 2))
        );

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jPanelPsw, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jPanelPrivateKey, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jPanelCertificate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jButtonGetEndPoints)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonManual)
                        .addContainerGap())
                    .addGroup(jPanel1Layout.createSequentialGroup()
                        .addComponent(jLabelSecPolicy)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jComboBoxSecurityPolice, PREFERRED_SIZE, 150, PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabelMess)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jComboBoxMessSecMode, PREFERRED_SIZE, 150, PREFERRED_SIZE)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(jLabelPath, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jButtonGetEndPoints)
                    .addComponent(jButtonManual))
                .addGap(4, 4, 4)
                .addComponent(jPanelPsw, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                .addGap(4, 4, 4)
                .addComponent(jLabelPath)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(jPanel1Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabelMess)
                        .addComponent(jComboBoxMessSecMode, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabelSecPolicy)
                        .addComponent(jComboBoxSecurityPolice, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jPanelCertificate, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                .addGap(1, 1, 1)
                .addComponent(jPanelPrivateKey, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                .addGap(1, 1, 1))
        );

        Mnemonics.setLocalizedText(jCheckBoxCreateSubscription, NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jCheckBoxCreateSubscription.text")); // NOI18N
        jCheckBoxCreateSubscription.setHorizontalTextPosition(SwingConstants.LEFT);
        jCheckBoxCreateSubscription.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onSubscriptionToggled();
            }
        });

        Mnemonics.setLocalizedText(jLabelRefresh, NbBundle.getMessage(OpcUaPanel.class, "OpcUaPanel.jLabelRefresh.text")); // NOI18N

        // Refresh period spinner: default 1000, minimum 1, no upper bound, step 1000.
        jSpinnerRefresh.setModel(new SpinnerNumberModel(Integer.valueOf(1000), Integer.valueOf(1), null, Integer.valueOf(1000)));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jCheckBoxCreateSubscription)
                        .addGap(18, 18, 18)
                        .addComponent(jLabelRefresh)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(jSpinnerRefresh, PREFERRED_SIZE, 76, PREFERRED_SIZE)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                            .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addGroup(layout.createSequentialGroup()
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(jLabel1)
                                    .addComponent(jLabelIP)
                                    .addComponent(jLabel2))
                                .addGap(10, 10, 10)
                                .addGroup(layout.createParallelGroup(Alignment.LEADING)
                                    .addComponent(jComboBoxType, 0, 458, Short.MAX_VALUE)
                                    .addComponent(jTextFieldAlias, GroupLayout.DEFAULT_SIZE, 458, Short.MAX_VALUE)
                                    .addGroup(layout.createSequentialGroup()
                                        .addComponent(jTextFieldIP)
                                        .addGap(18, 18, 18)
                                        .addComponent(jLabel3)
                                        .addPreferredGap(ComponentPlacement.RELATED)
                                        .addComponent(jSpinnerPort, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)))))
                        .addGap(2, 2, 2))))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jComboBoxType, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jTextFieldAlias, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                    .addComponent(jLabelIP)
                    .addComponent(jTextFieldIP, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                    .addComponent(jLabel3)
                    .addComponent(jSpinnerPort, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE))
                .addPreferredGap(ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(Alignment.CENTER)
                    .addComponent(jSpinnerRefresh, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                    .addComponent(jLabelRefresh)
                    .addComponent(jCheckBoxCreateSubscription))
                .addGap(4, 4, 4)
                .addComponent(jPanel1, PREFERRED_SIZE, DEFAULT_SIZE, PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

  /**
   * Shows or hides all endpoint security widgets together. Callers run updatePathLabel afterwards,
   * which may hide the certificate and key panels again when both combos read None.
   */
  private void setSecurityControlsVisible(boolean visible) {
    jPanelPsw.setVisible(visible);
    jLabelPath.setVisible(visible);
    jLabelSecPolicy.setVisible(visible);
    jComboBoxSecurityPolice.setVisible(visible);
    jLabelMess.setVisible(visible);
    jComboBoxMessSecMode.setVisible(visible);
    jPanelCertificate.setVisible(visible);
    jPanelPrivateKey.setVisible(visible);
  }

  /**
   * Enables or disables every child of jPanelPsw (the labels, the user field and the password
   * field) to match checkBoxPsw.
   */
  private void updatePswEnabled() {
    boolean enabled = checkBoxPsw.isSelected();
    for (Component c : jPanelPsw.getComponents()) {
      c.setEnabled(enabled);
    }
  }

  /**
   * Security is in use when either combo differs from None: for example, Basic256 with mode None
   * still shows the certificate and key panels.
   */
  private void updatePathLabel() {
    try {
      boolean withSec = (!jComboBoxSecurityPolice.getSelectedItem().equals("None")) || (!jComboBoxMessSecMode.getSelectedItem().equals("None"));

      jPanelCertificate.setVisible(withSec);
      jPanelPrivateKey.setVisible(withSec);

      jLabelPath.setText(bundle.getString("OpcUaPanel.jLabelPath.text") + buildEndpointUrl());
      jLabelPath.setToolTipText(buildEndpointUrl());
    } catch (Exception ex) {
      return;
    }
  }

  private String buildEndpointUrl() {

    String url = "opc.tcp://";
    url += jTextFieldIP.getText();
    url += ":";
    url += ((Integer) jSpinnerPort.getValue()).toString();

    url += "/" + ((String) jComboBoxSecurityPolice.getSelectedItem());
    url += "/" + ((String) jComboBoxMessSecMode.getSelectedItem());

    return url;
  }

  /**
   * Rebuilds both combos from scratch. In fixed mode it also resets and re-enables the password
   * checkbox; in manual mode the selected policy's entries decide the modes and the login options.
   */
  private void loadSecurityOptions() {
    jComboBoxSecurityPolice.removeAllItems();
    jComboBoxMessSecMode.removeAllItems();

    if (manual.isEmpty()) {

      jComboBoxSecurityPolice.addItem("None");
      jComboBoxSecurityPolice.addItem("Basic256");
      jComboBoxSecurityPolice.addItem("Basic128Rsa15");
      jComboBoxSecurityPolice.setSelectedItem("None");

      jComboBoxMessSecMode.addItem("None");
      jComboBoxMessSecMode.addItem("Sign");
      jComboBoxMessSecMode.addItem("SignEnc");
      jComboBoxMessSecMode.setSelectedItem("None");
      jComboBoxMessSecMode.setEnabled(true);

      checkBoxPsw.setSelected(false);
      checkBoxPsw.setEnabled(true);
      jPanelPsw.repaint();
      updatePswEnabled();

      return;

    }

    // HashMap keys come in no fixed order, and the first key added becomes the selection. Hence
    // None is forced below when it is present.
    for (String key : manual.keySet()) {
      jComboBoxSecurityPolice.addItem(key);
    }

    if (manual.keySet().contains("None")) {
      jComboBoxSecurityPolice.setSelectedItem("None");
    }

    List<OpcUaData> list = manual.get((String) jComboBoxSecurityPolice.getSelectedItem());

    if ((list == null) || (list.isEmpty())) {
      return;
    }

    for (OpcUaData oud : list) {
      if (oud != null) {
        jComboBoxMessSecMode.addItem(oud.mode);
      }
    }

    // A single mode leaves nothing to choose, so the combo is locked to it.
    jComboBoxMessSecMode.setEnabled(list.size() > 1);

    // Apply auth options for the first (default) mode
    applyAuthOptions(list.get(0));
  }

  /**
   * Three cases: userPsw without anonymous gives a ticked, locked checkbox (login required);
   * userPsw with anonymous gives an unticked checkbox the user may tick; no userPsw gives an
   * unticked, locked checkbox with the credentials wiped.
   */
  private void applyAuthOptions(OpcUaData oud) {
    if (oud.userPsw) {
      checkBoxPsw.setSelected(!oud.anonymous);
      checkBoxPsw.setEnabled(oud.anonymous);
    } else {
      checkBoxPsw.setSelected(false);
      checkBoxPsw.setEnabled(false);
      jTextFieldUser.setText("");
      jPasswordFieldPsw.setText("");
    }

    // Repaints jPanelPsw, whose border was built around checkBoxPsw, so the checkbox's new state
    // is drawn, then syncs the fields.
    jPanelPsw.repaint();
    updatePswEnabled();
  }

  /**
   * The refresh period is editable only while subscription creation is ticked.
   */
  private void updateRefreshEnabled() {
    jSpinnerRefresh.setEnabled(jCheckBoxCreateSubscription.isSelected());
  }

  /**
   * Builds a new object on each call from the current widgets. It also renames <project>/<old
   * alias>.cer to <project>/<new alias>.cer when the alias changed and the old one was not empty;
   * a failed rename is ignored.
   */
  @Override
  public ProjectData.spojeniPlc getData() {
    ProjectData.spojeniPlc data = new ProjectData.spojeniPlc();

    data.plcType = ProjectData.TYPE_OPCUA.no;
    data.alias = jTextFieldAlias.getText();
    data.opcuaUser = jTextFieldUser.getText();
    data.opcuaPass = String.valueOf(jPasswordFieldPsw.getPassword());
    data.opcuaManual = manual;

    //rename
    File sorF = new File(project.getPathProj() + File.separator + data.alias + ".cer");

    if (!data.alias.equals(alias)) {

      if (!alias.isEmpty()) {
        File pathF = new File(project.getPathProj() + File.separator + alias + ".cer");

        try {
          pathF.renameTo(sorF);
        } catch (Exception ex) {
        }
      }

    }

    data.ip = jTextFieldIP.getText();

    if (data.ip.contains(":")) {
      data.ip = data.ip.split(":")[0];
    }

    data.ip += (":" + ((Integer) jSpinnerPort.getValue()).toString());

    data.createSubscription = jCheckBoxCreateSubscription.isSelected();
    // The refresh period is stored only when a subscription is requested; otherwise it is null.
    if (data.createSubscription) {
      data.refreshSubscription = (Integer) jSpinnerRefresh.getValue();
    } else {
      data.refreshSubscription = null;
    }

    // With no policy and no mode, certificate and key are stored empty, even if the areas still
    // hold text.
    if ((jComboBoxSecurityPolice.getSelectedItem().equals("None")) && (jComboBoxMessSecMode.getSelectedItem().equals("None"))) {
      data.opcuaCert = "";
      data.opcuaKey = "";
    } else {
      data.opcuaCert = jTextAreaCertificate.getText();
      data.opcuaKey = jTextAreaPrivateKey.getText();
    }

    // The stored path carries the policy and mode segments that the constructor later splits back
    // out.
    data.path = buildEndpointUrl();

    return data;
  }

  /**
   * Resets only the port, the security selections and the credentials. Alias, IP, subscription
   * settings, certificate and key keep their current values.
   */
  @Override
  public void setDefault() {
    jSpinnerPort.setValue(4840);

    jComboBoxSecurityPolice.setSelectedItem("None");
    jComboBoxMessSecMode.setSelectedItem("None");

    checkBoxPsw.setSelected(false);
    jTextFieldUser.setText("");
    jPasswordFieldPsw.setText("");
    updatePswEnabled();
  }

  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:variables
    private JButton jButtonGetEndPoints;
    private JButton jButtonManual;
    private JCheckBox jCheckBoxCreateSubscription;
    private JComboBox<String> jComboBoxMessSecMode;
    private JComboBox<String> jComboBoxSecurityPolice;
    private JComboBox<String> jComboBoxType;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabelIP;
    private JLabel jLabelMess;
    private JLabel jLabelPath;
    private JLabel jLabelRefresh;
    private JLabel jLabelSecPolicy;
    private JPanel jPanel1;
    private JPanel jPanelCertificate;
    private JPanel jPanelPrivateKey;
    private JPanel jPanelPsw;
    private JPasswordField jPasswordFieldPsw;
    private JScrollPane jScrollPaneCertificate;
    private JScrollPane jScrollPanePrivateKey;
    private JSpinner jSpinnerPort;
    private JSpinner jSpinnerRefresh;
    private JTextArea jTextAreaCertificate;
    private JTextArea jTextAreaPrivateKey;
    private JTextField jTextFieldAlias;
    private JTextField jTextFieldIP;
    private JTextField jTextFieldUser;
    // End of variables declaration//GEN-END:variables

  private void loadCertificate() {

    String text = null;

    JFileChooser jfc = new JFileChooser();
    jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    jfc.setDialogTitle(bundle.getString("LOAD-CERTIFICATE"));

    int r = jfc.showOpenDialog(WindowManager.getDefault().getMainWindow());
    if (r == JFileChooser.APPROVE_OPTION) {

      File inF = new File(jfc.getSelectedFile().getAbsolutePath());

      if ((inF != null) && (inF.exists()) && (inF.length() > 0)) {

        char[] cd = new char[(int) inF.length()];

        BufferedReader in = null;

        try {
          in = new BufferedReader(new InputStreamReader(new FileInputStream(jfc.getSelectedFile().getAbsolutePath()), "UTF-8"));

          in.read(cd);

        } catch (Exception ex) {
        } finally {
          try {
            in.close();
          } catch (Exception httrt) {
          }
        }

        text = new String(cd);

        jTextAreaCertificate.setText(text);
        jTextAreaCertificate.setCaretPosition(0);
      }
    }

  }

  /**
   * Same file loading as loadCertificate, but the text goes into the private key area.
   */
  private void loadPrivateKey() {

    String text = null;

    JFileChooser jfc = new JFileChooser();
    jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
    jfc.setDialogTitle(bundle.getString("LOAD-PRIVATEKEY"));

    int r = jfc.showOpenDialog(WindowManager.getDefault().getMainWindow());
    if (r == JFileChooser.APPROVE_OPTION) {

      File inF = new File(jfc.getSelectedFile().getAbsolutePath());

      if ((inF != null) && (inF.exists()) && (inF.length() > 0)) {

        char[] cd = new char[(int) inF.length()];

        BufferedReader in = null;

        try {
          in = new BufferedReader(new InputStreamReader(new FileInputStream(jfc.getSelectedFile().getAbsolutePath()), "UTF-8"));

          in.read(cd);

        } catch (Exception ex) {
        } finally {
          try {
            in.close();
          } catch (Exception httrt) {
          }
        }

        text = new String(cd);

        jTextAreaPrivateKey.setText(text);
        jTextAreaPrivateKey.setCaretPosition(0);
      }
    }

  }

  /**
   * Maps the selected name back to its TypeDev, falling back to TYPE_OPCUA when nothing matches,
   * as with the null selection while the combo is emptied. Listeners of the PanelEvent receive the
   * chosen type.
   */
  private void onTypeChanged() {
    ProjectData.TypeDev type = ProjectData.TYPE_OPCUA;
    for (ProjectData.TypeDev t : ProjectData.typeConArray) {
      if (t.name.equals((String) jComboBoxType.getSelectedItem())) {
        type = t;
        break;
      }
    }
    firePanelEvent(new PanelEvent(this, type));
  }

  /**
   * In manual mode, switching policy rebuilds the mode list from that policy's entries and applies
   * the first entry's login options. In fixed mode the mode list stays as it is.
   */
  private void onSecurityPolicyChanged() {
    if (!manual.isEmpty()) {
      jComboBoxMessSecMode.removeAllItems();
      List<OpcUaData> list = manual.get((String) jComboBoxSecurityPolice.getSelectedItem());
      if ((list != null) && (!list.isEmpty())) {
        for (OpcUaData oud : list) {
          if (oud != null) {
            jComboBoxMessSecMode.addItem(oud.mode);
          }
        }
        jComboBoxMessSecMode.setEnabled(list.size() > 1);
        applyAuthOptions(list.get(0));
      }
    }
    updatePathLabel();
  }

  /**
   * The label is updated before the early returns, so it also follows mode changes in fixed mode.
   * In manual mode the first entry whose mode equals the selection sets the login options.
   */
  private void onMessSecModeChanged() {
    updatePathLabel();
    if (manual.isEmpty()) {
      return;
    }
    List<OpcUaData> list = manual.get((String) jComboBoxSecurityPolice.getSelectedItem());
    if ((list == null) || (list.isEmpty())) {
      return;
    }
    for (OpcUaData oud : list) {
      if (oud.mode.equals(jComboBoxMessSecMode.getSelectedItem())) {
        applyAuthOptions(oud);
        break;
      }
    }
  }

  /**
   * Re-runs the IP field check and refreshes the URL on each key release.
   */
  private void onIpKeyReleased() {
    Utility ut = new Utility();
    ut.checkIPAddress(jTextFieldIP);
    updatePathLabel();
  }

  private void onPortChanged() {
    updatePathLabel();
  }

  /**
   * Hands the typed IP, the port and the manual map to EndPointsJDialog. After setVisible returns,
   * the combos are rebuilt from that map, and the security widgets are shown only when the
   * dialog's readed flag is set. The dialog is placed over ProjectTopComponent when that window
   * exists.
   */
  private void onGetEndPointsClicked() {
    EndPointsJDialog epd = new EndPointsJDialog(WindowManager.getDefault().getMainWindow(), true, jTextFieldIP.getText(), ((Integer) jSpinnerPort.getValue()).toString(), manual);
    final TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
    if (tc != null) {
      epd.setLocationRelativeTo(tc.getRootPane());
    }
    epd.setVisible(true);
    loadSecurityOptions();
    setSecurityControlsVisible(epd.readed);
    updatePathLabel();
  }

  /**
   * Clearing the map switches back to the fixed policy and mode lists. Because the map may be the
   * caller's data.opcuaManual, that stored map is emptied too.
   */
  private void onManualClicked() {
    manual.clear();
    loadSecurityOptions();
    setSecurityControlsVisible(true);
    updatePathLabel();
  }

  /**
   * Only the refresh spinner depends on this checkbox.
   */
  private void onSubscriptionToggled() {
    updateRefreshEnabled();
  }

}
