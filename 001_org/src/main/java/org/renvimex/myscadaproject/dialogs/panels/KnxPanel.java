/*
 * Builds a Swing form for one KNX connection, with a device-type combo, alias, IP address, port,
 * and a choice among three radio buttons. The constructor runs initComponents, refills the combo
 * from ProjectData.typeConArray, and then loads an optional DataPanel. getData writes the form
 * back into a DataPanel, reusing melsecPort for the port and siemensS7slot for the radio choice,
 * coded 0, 1 or 2. Changing the combo sends a PanelEvent with the matching ProjectData.TypeDev
 * through firePanelEvent.
 */
package org.renvimex.myscadaproject.dialogs.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelClass;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelEvent;
import org.openide.awt.Mnemonics;

/**
 * The form keeps two encodings in step: the constructor maps siemensS7slot to a radio button, and
 * getData maps the selected button back to the same number.
 */
public class KnxPanel extends PanelClass {

    /**
     * Makes the three radio buttons mutually exclusive.
     */
    private ButtonGroup buttonGroupStyle;
    private JButton jButtonAddr;
    private JComboBox jComboBoxType;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel7;
    private JLabel jLabelIP;
    private JLabel jLabelPort;
    private JRadioButton jRadioButtonKnxNo1;
    private JRadioButton jRadioButtonKnxNo2;
    private JRadioButton jRadioButtonKnxNo3;
    private JTextField jTextFieldAlias;
    private JTextField jTextFieldIP;
    private JTextField jTextFieldPort;

    /**
     * dataOld may be null; the form then keeps the initComponents defaults, with the third radio
     * button selected and the port text from the bundle.
     */
    public KnxPanel(DataPanel dataOld) {
        
        initComponents();
        // The panel is not shown yet, so the invokeLater at the end of the constructor repeats
        // this request.
        jTextFieldAlias.requestFocus();
        jButtonAddr.setVisible(false);
        
        // Clears the placeholder items; any exception is swallowed so the refill still runs.
        try {
            jComboBoxType.removeAllItems();
        } catch (Exception e) {
        }
        
        // Only TypeDev entries with show set are listed; the item listener is already attached, so
        // selection changes here can fire PanelEvents.
        for (ProjectData.TypeDev t : ProjectData.typeConArray) {
            if (t.show) {
                jComboBoxType.addItem(t.name);
            }
        }
        // Preselects KNX so the combo matches this form.
        jComboBoxType.setSelectedItem(ProjectData.TYPE_KNX.name);   
        jComboBoxType.setMaximumRowCount(20);
        
        if (dataOld != null) {
            jTextFieldAlias.setText(dataOld.alias);
            
            if (dataOld.ip.contains(":")) {
               String[] value = dataOld.ip.split(":");
               jTextFieldIP.setText(value[0]);
            }else{
                jTextFieldIP.setText(dataOld.ip);
            }
            
            // melsecPort must be non-null; a freshly built DataPanel shows 1025 here unless
            // setDefault is called afterwards and writes 3671.
            jTextFieldPort.setText(dataOld.melsecPort.toString());
            
            dataOld.path.split("\\.");
            
            // Maps 0 to the first button, 1 to the second, and any other value (for example 7 or
            // -1) to the third; a null siemensS7slot would throw NullPointerException when
            // unboxed.
            switch (dataOld.siemensS7slot) {
                case 0:
                    jRadioButtonKnxNo1.setSelected(true);
                    break;
                case 1:
                    jRadioButtonKnxNo2.setSelected(true);
                    break;
                default:
                    jRadioButtonKnxNo3.setSelected(true);
                    break;
            }
        }
        
        // Deferred so the focus request runs after the panel is on screen.
        SwingUtilities.invokeLater(new Runnable() {
            
            @Override
            public void run() {
                jTextFieldAlias.requestFocus();
            }
        });
    }
    
    /**
     * Zwroc wpisane dane.
     *
     * @param data
     */
    @Override
    public void getData(DataPanel data) {
        // A null argument is ignored. type is always TYPE_KNX.no, whatever the combo shows.
        if (data != null) {
            data.type = ProjectData.TYPE_KNX.no;
            data.alias = jTextFieldAlias.getText();
            data.ip = jTextFieldIP.getText();
            
            // Text that does not parse falls back to 3671; for example "", "abc" and " 3671" with
            // a space all give 3671, because Integer.valueOf does not trim. Any parseable integer,
            // such as 70000, is kept as it is.
            try {
                data.melsecPort = Integer.valueOf(jTextFieldPort.getText());
            } catch (Exception e) {
                data.melsecPort = 3671;
            }            
            
            // KNX keeps no path, so any stored path is overwritten with "".
            data.path = "";            
            // Starts at 2, the code for the third button, and is changed only if the first or
            // second button is selected. This mirrors the constructor's switch, so a value read in
            // comes back out unchanged when it is 0 or 1, and as 2 otherwise.
            data.siemensS7slot = 2;
            if (jRadioButtonKnxNo1.isSelected()) {
                data.siemensS7slot = 0;
            } else if (jRadioButtonKnxNo2.isSelected()) {
                data.siemensS7slot = 1;
            }
        }
    }
    
    @Override
    public void setDefault() {
        this.jTextFieldPort.setText("3671");
        this.jRadioButtonKnxNo3.setSelected(true);
    }
    
    /**
     * Creates the widgets, loads their texts from the resource bundle, groups the radio buttons,
     * attaches the combo listener and builds the layout.
     */
    private void initComponents() {
        
        buttonGroupStyle = new ButtonGroup();
        jLabelIP = new JLabel();
        jLabelPort = new JLabel();
        jTextFieldPort = new JTextField();
        jTextFieldIP = new JTextField();
        jButtonAddr = new JButton();
        jTextFieldAlias = new JTextField();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jComboBoxType = new JComboBox();
        jLabel7 = new JLabel();
        jRadioButtonKnxNo1 = new JRadioButton();
        jRadioButtonKnxNo2 = new JRadioButton();
        jRadioButtonKnxNo3 = new JRadioButton();
        
        Mnemonics.setLocalizedText(jLabelIP, org.openide.util.NbBundle.getMessage(KnxPanel.class, "KnxPanel.jLabelIP.text")); // NOI18N
        
        Mnemonics.setLocalizedText(jLabelPort, org.openide.util.NbBundle.getMessage(KnxPanel.class, "KnxPanel.jLabelPort.text")); // NOI18N
        
        jTextFieldPort.setText(org.openide.util.NbBundle.getMessage(KnxPanel.class, "KnxPanel.jTextFieldPort.text")); // NOI18N
        
        jTextFieldIP.setText(org.openide.util.NbBundle.getMessage(KnxPanel.class, "KnxPanel.jTextFieldIP.text")); // NOI18N
        
        jButtonAddr.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/down16.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonAddr, org.openide.util.NbBundle.getMessage(KnxPanel.class, "KnxPanel.jButtonAddr.text")); // NOI18N
        jButtonAddr.setToolTipText(org.openide.util.NbBundle.getMessage(KnxPanel.class, "KnxPanel.jButtonAddr.toolTipText")); // NOI18N
        jButtonAddr.setBorderPainted(false);
        jButtonAddr.setFocusPainted(false);
        jButtonAddr.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
            }
        });
        
        jTextFieldAlias.setText(org.openide.util.NbBundle.getMessage(KnxPanel.class, "KnxPanel.jTextFieldAlias.text")); // NOI18N
        
        Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(KnxPanel.class, "KnxPanel.jLabel1.text")); // NOI18N
        
        Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(KnxPanel.class, "KnxPanel.jLabel2.text")); // NOI18N
        
        jComboBoxType.setModel(new DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        jComboBoxType.setFocusable(false);
        // Runs for both deselect and select events, since e.getStateChange() is not checked; each
        // run looks up the combo's current selection by name.
        jComboBoxType.addItemListener(new ItemListener() {
            
            @Override
            public void itemStateChanged(ItemEvent e) {
                // This is the fallback when no array entry matches the selected name, for example
                // a null selection.
                ProjectData.TypeDev typeDev = ProjectData.TYPE_KNX;
                for (ProjectData.TypeDev t : ProjectData.typeConArray) {
                    if (t.name.equals(jComboBoxType.getSelectedItem())) {
                        typeDev = t;
                        break;
                    }
                }
                PanelEvent ev = new PanelEvent(KnxPanel.this, typeDev);
                firePanelEvent(ev);
            }
        });
        
        Mnemonics.setLocalizedText(jLabel7, org.openide.util.NbBundle.getMessage(KnxPanel.class, "KnxPanel.jLabel7.text")); // NOI18N
        
        buttonGroupStyle.add(jRadioButtonKnxNo1);
        Mnemonics.setLocalizedText(jRadioButtonKnxNo1, org.openide.util.NbBundle.getMessage(KnxPanel.class, "KnxPanel.jRadioButtonKnxNo1.text")); // NOI18N
        
        buttonGroupStyle.add(jRadioButtonKnxNo2);
        Mnemonics.setLocalizedText(jRadioButtonKnxNo2, org.openide.util.NbBundle.getMessage(KnxPanel.class, "KnxPanel.jRadioButtonKnxNo2.text")); // NOI18N
        
        buttonGroupStyle.add(jRadioButtonKnxNo3);
        // Preselecting the third button means the group already has a selection before the
        // constructor applies dataOld.
        jRadioButtonKnxNo3.setSelected(true);
        Mnemonics.setLocalizedText(jRadioButtonKnxNo3, org.openide.util.NbBundle.getMessage(KnxPanel.class, "KnxPanel.jRadioButtonKnxNo3.text")); // NOI18N
        
        // Horizontally, the layout places jLabel7 as a heading row, then a label column and a
        // column of 250-pixel fields with the 20-pixel button beside the port field, then the
        // three radio buttons in one row, 10 pixels apart.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addComponent(jLabel7)
                        .addGap(237, 237, 237))
                        .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jLabel2)
                        .addComponent(jLabel1)
                        .addComponent(jLabelIP)
                        .addComponent(jLabelPort))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jTextFieldAlias, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jComboBoxType, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jTextFieldIP, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                        .addGroup(layout.createSequentialGroup()
                        .addComponent(jTextFieldPort, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                        .addGap(2, 2, 2)
                        .addComponent(jButtonAddr, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))))
                        .addGroup(layout.createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addComponent(jRadioButtonKnxNo1)
                        .addGap(10, 10, 10)
                        .addComponent(jRadioButtonKnxNo2)
                        .addGap(10, 10, 10)
                        .addComponent(jRadioButtonKnxNo3)))
                        .addContainerGap(-1, Short.MAX_VALUE))
        );
        // Vertically the rows are type, alias, IP and port, then jLabel7, then the radio row. The
        // button is aligned to the bottom of the field block, and 171 pixels are preferred as the
        // bottom gap.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(jButtonAddr)
                        .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel2)
                        .addComponent(jComboBoxType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jTextFieldAlias, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel1))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jTextFieldIP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabelIP))
                        .addGap(10, 10, 10)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jTextFieldPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabelPort))))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jLabel7)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jRadioButtonKnxNo1)
                        .addComponent(jRadioButtonKnxNo2)
                        .addComponent(jRadioButtonKnxNo3)   
                        )
                        .addContainerGap(171, Short.MAX_VALUE))
        );
        
        setFocusable(true);
    }
}
