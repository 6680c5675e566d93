/*
 * Builds and runs a Swing form for a PLC connection record of the Melsec type, held in a
 * spojeniPlc. The constructor creates the widgets, fills the device-type combo from the
 * typeConArray entries whose show flag is set, and copies any non-null values from the given
 * record into the fields. getData reads the widgets back into a new record, and setDefault resets
 * the numeric fields and the checkbox to the same values the spinner models start with. Picking
 * another type in the combo sends a PanelEvent with the matching TypeDev through firePanelEvent.
 * The IP text goes through Utility.checkIPAddress once at construction and again after every key
 * release.
 */
package org.renvimex.myscadaproject.dialogs.panels;

import static org.renvimex.datamodule.ProjectData.TYPE_MELSEC;
import static org.renvimex.datamodule.ProjectData.typeConArray;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectData.TypeDev;
import org.renvimex.datamodule.ProjectData.spojeniPlc;
import org.renvimex.datamodule.Utility;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelClass;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelEvent;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Each widget is created and configured in the constructor, and the layout references all of them,
 * so adding a field means changing the declarations, the constructor setup, both layout groups,
 * getData and setDefault.
 */
public class MelsecPanel extends PanelClass {

    private JCheckBox jCheckBoxOptimized;
    private JComboBox<String> jComboBoxType;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JSpinner jSpinnerCPUTimer;
    private JSpinner jSpinnerIOModule;
    private JSpinner jSpinnerModule;
    private JSpinner jSpinnerNetwork;
    private JSpinner jSpinnerPort;
    private JSpinner jSpinnerPortWrite;
    private JSpinner jSpinnerStation;
    private JTextField jTextFieldAlias;
    private JTextField jTextFieldIP;

    /**
     * The record s may be null, which leaves every field at its model default. When it is present,
     * only non-null members overwrite a field, so a partly filled record keeps the defaults for
     * the rest.
     */
    public MelsecPanel(spojeniPlc s) {
        jTextFieldAlias = new JTextField();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jTextFieldIP = new JTextField();
        jLabel3 = new JLabel();
        jSpinnerPort = new JSpinner();
        jCheckBoxOptimized = new JCheckBox();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel8 = new JLabel();
        jLabel9 = new JLabel();
        jSpinnerStation = new JSpinner();
        jSpinnerNetwork = new JSpinner();
        jSpinnerModule = new JSpinner();
        jSpinnerIOModule = new JSpinner();
        jSpinnerCPUTimer = new JSpinner();
        jLabel10 = new JLabel();
        jComboBoxType = new JComboBox<>();
        jLabel7 = new JLabel();
        jSpinnerPortWrite = new JSpinner();

        jTextFieldAlias.setText(NbBundle.getMessage(MelsecPanel.class, "MelsecPanel.jTextFieldAlias.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(MelsecPanel.class, "MelsecPanel.jLabel1.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(MelsecPanel.class, "MelsecPanel.jLabel2.text")); // NOI18N

        jTextFieldIP.setText(NbBundle.getMessage(MelsecPanel.class, "MelsecPanel.jTextFieldIP.text")); // NOI18N
        // The check runs on keyReleased rather than keyTyped, so it sees the text after the key
        // has changed the document.
        jTextFieldIP.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                validateIpAddress();
            }
        });

        Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(MelsecPanel.class, "MelsecPanel.jLabel3.text")); // NOI18N

        // Each spinner uses an integer SpinnerNumberModel with step 1, so getValue returns an
        // Integer and the casts in getData hold. The initial value here, 1025, has to stay in line
        // with setDefault.
        jSpinnerPort.setModel(new SpinnerNumberModel(1025, 0, 65535, 1));

        Mnemonics.setLocalizedText(jCheckBoxOptimized, NbBundle.getMessage(MelsecPanel.class, "MelsecPanel.jCheckBoxOptimized.text")); // NOI18N
        jCheckBoxOptimized.setFocusPainted(false);
        // Puts the checkbox label to the left of the box, so the checkbox row reads like the
        // label-then-field rows above and below it.
        jCheckBoxOptimized.setHorizontalTextPosition(SwingConstants.LEFT);

        Mnemonics.setLocalizedText(jLabel4, NbBundle.getMessage(MelsecPanel.class, "MelsecPanel.jLabel4.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel5, NbBundle.getMessage(MelsecPanel.class, "MelsecPanel.jLabel5.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel6, NbBundle.getMessage(MelsecPanel.class, "MelsecPanel.jLabel6.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel8, NbBundle.getMessage(MelsecPanel.class, "MelsecPanel.jLabel8.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel9, NbBundle.getMessage(MelsecPanel.class, "MelsecPanel.jLabel9.text")); // NOI18N

        // The station ranges over 0 to 255 and starts at its upper bound, 255. The network and IO
        // module spinners use the same 0 to 255 range but start at 0.
        jSpinnerStation.setModel(new SpinnerNumberModel(255, 0, 255, 1));

        jSpinnerNetwork.setModel(new SpinnerNumberModel(0, 0, 255, 1));

        // The module spinner takes a wider range, 0 to 65535, and starts at 1023. Its default in
        // setDefault must match.
        jSpinnerModule.setModel(new SpinnerNumberModel(1023, 0, 65535, 1));

        jSpinnerIOModule.setModel(new SpinnerNumberModel(0, 0, 255, 1));

        // The CPU timer is capped at 576 and starts at 64, again mirrored in setDefault.
        jSpinnerCPUTimer.setModel(new SpinnerNumberModel(64, 0, 576, 1));

        Mnemonics.setLocalizedText(jLabel10, NbBundle.getMessage(MelsecPanel.class, "MelsecPanel.jLabel10.text")); // NOI18N

        // This initial item list is only the model the combo starts with. It is cleared and
        // rebuilt from typeConArray further down the constructor.
        jComboBoxType.setModel(new DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxType.setFocusable(false);
        // The listener is attached before the combo is refilled, so the item changes made later in
        // this constructor can already trigger fireDeviceTypeEvent.
        jComboBoxType.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                fireDeviceTypeEvent();
            }
        });

        Mnemonics.setLocalizedText(jLabel7, NbBundle.getMessage(MelsecPanel.class, "MelsecPanel.jLabel7.text")); // NOI18N

        // The write port defaults to 1026, one above the read port default of 1025, and has the
        // same 0 to 65535 range.
        jSpinnerPortWrite.setModel(new SpinnerNumberModel(1026, 0, 65535, 1));

        // Horizontally the panel has a label column with a spinner column beside it. The type
        // combo, alias field and IP field are placed on a separate 55-pixel indented branch that
        // stretches, and the two port spinners with jLabel7 between them share one row.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGap(4, 4, 4)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel10)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(jLabel8)
                            .addComponent(jLabel9)
                            .addComponent(jLabel4)
                            .addComponent(jLabel5)
                            .addComponent(jLabel6))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jSpinnerNetwork, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jSpinnerModule, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jSpinnerIOModule, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jSpinnerCPUTimer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jSpinnerStation, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(55, 55, 55)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jComboBoxType, 0, 443, Short.MAX_VALUE)
                            .addComponent(jTextFieldAlias, GroupLayout.DEFAULT_SIZE, 443, Short.MAX_VALUE)
                            .addComponent(jTextFieldIP, GroupLayout.DEFAULT_SIZE, 443, Short.MAX_VALUE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jSpinnerPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jLabel7)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jSpinnerPortWrite, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE)))))
                .addGap(2, 2, 2))
            .addGroup(layout.createSequentialGroup()
                .addComponent(jCheckBoxOptimized)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically the rows run in this order: type, alias, IP, ports, the checkbox, station,
        // network, module, IO module and CPU timer. The rows are baseline-aligned so each label
        // lines up with its field.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jComboBoxType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel10))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jTextFieldAlias, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jTextFieldIP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jSpinnerPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel7)
                    .addComponent(jSpinnerPortWrite, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBoxOptimized)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(jSpinnerStation, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(jSpinnerNetwork, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(jSpinnerModule, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(jSpinnerIOModule, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(jSpinnerCPUTimer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(21, Short.MAX_VALUE))
        );

        setFocusable(true);
        // This request happens while the panel is still being built. The same request is made
        // again through invokeLater at the end of the constructor.
        jTextFieldAlias.requestFocus();
        
        
        try {
          jComboBoxType.removeAllItems();
        } catch (Exception e){
          
        }
        
        // Only entries with show set are listed, in array order, and each is shown by its name.
        // Entries that are not shown never appear, and if two entries share a name, both are
        // added.
        for (TypeDev t:typeConArray){
          if (t.show){
            jComboBoxType.addItem(t.name);
          }
        }
        // On a non-editable JComboBox, setSelectedItem has no effect when the name is not in the
        // list. For example, if the Melsec type were not flagged show, the first item added would
        // stay selected.
        jComboBoxType.setSelectedItem(TYPE_MELSEC.name);
        jComboBoxType.setMaximumRowCount(20);
        
        if (s!=null){
          jTextFieldAlias.setText(s.alias);
          if (s.ip!=null && s.ip.contains(":")){
            String[] d = s.ip.split(":");
            jTextFieldIP.setText(d[0]);
          }else {
            // A null ip reaches this branch, and setText(null) leaves the field empty.
            jTextFieldIP.setText(s.ip);
          }
          
          if (s.port!=null) jSpinnerPort.setValue(s.port);
          if (s.separateWritesPort!=null) jSpinnerPortWrite.setValue(s.separateWritesPort);
          if (s.optimised!=null) jCheckBoxOptimized.setSelected(s.optimised);
          if (s.station!=null) jSpinnerStation.setValue(s.station);
          if (s.network!=null) jSpinnerNetwork.setValue(s.network);
          if (s.module!=null) jSpinnerModule.setValue(s.module);
          if (s.ioModule!=null) jSpinnerIOModule.setValue(s.ioModule);
          if (s.cpuTimer!=null) jSpinnerCPUTimer.setValue(s.cpuTimer);
          if (s.path!=null) s.path="";
        }
        
        // Runs the same check the key listener uses, so text loaded from the record is handled
        // before the user types anything.
        new Utility().checkIPAddress(jTextFieldIP); 
        
        // The focus request is queued behind the current event, so it runs after the construction
        // code that is executing now has finished.
        SwingUtilities.invokeLater(new Runnable() {
          @Override
          public void run() {
            // Telo bezi v Event Dispatch Thread
            jTextFieldAlias.requestFocus();
          }
        });
        
    }

    /**
     * Returns a new record on each call and never changes the one passed to the constructor.
     * plcType is always TYPE_MELSEC.no, whatever type is selected in the combo.
     */
    public spojeniPlc getData() {
        spojeniPlc s = new ProjectData.spojeniPlc();
        s.plcType = TYPE_MELSEC.no;
        s.alias = jTextFieldAlias.getText();
        s.ip = jTextFieldIP.getText();
        
        // This applies the same colon stripping as the constructor, so an address typed as
        // "host:port" is stored without the port part. Text without a colon, including empty text,
        // passes through unchanged.
        if (s.ip.contains(":")){
          String[] d = s.ip.split(":");
          s.ip = d[0];
        }
        
        // The casts depend on every spinner holding an Integer. The number models built in the
        // constructor guarantee this, as do the Integer values copied from the record.
        s.port = (Integer) jSpinnerPort.getValue();
        s.separateWritesPort = (Integer) jSpinnerPortWrite.getValue();
        s.optimised = jCheckBoxOptimized.isSelected();
        s.station = (Integer) jSpinnerStation.getValue();
        s.network = (Integer) jSpinnerNetwork.getValue();
        s.module =  (Integer) jSpinnerModule.getValue();
        s.ioModule =  (Integer) jSpinnerIOModule.getValue();
        s.cpuTimer = (Integer) jSpinnerCPUTimer.getValue();
        return s;
    }

    /**
     * Resets only the spinners and the checkbox to the constructor's model defaults. The alias,
     * the IP address and the selected type keep their current values.
     */
    public void setDefault() {
        jSpinnerPort.setValue(1025);
        jSpinnerPortWrite.setValue(1026);
        jCheckBoxOptimized.setSelected(false);
        jSpinnerStation.setValue(255);
        jSpinnerNetwork.setValue(0);
        jSpinnerModule.setValue(1023);
        jSpinnerIOModule.setValue(0);
        jSpinnerCPUTimer.setValue(64);
    }

    
    /**
     * Starts from TYPE_MELSEC and replaces it with the first typeConArray entry whose name equals
     * the selected item. If nothing is selected, getSelectedItem returns null, no name matches,
     * and the event carries TYPE_MELSEC. If names repeat, the earliest entry wins.
     */
    private void fireDeviceTypeEvent(){
      TypeDev td = TYPE_MELSEC;
      for (TypeDev t:typeConArray){
        if (t.name.equals(jComboBoxType.getSelectedItem())){
          td = t;
          break;
        }
      }
      firePanelEvent(new PanelEvent(this, td));
    }
    
    /**
     * Called from the IP field's key listener, and it makes a new Utility instance for each check.
     */
    private void validateIpAddress(){
    new Utility().checkIPAddress(jTextFieldIP); 
    }

}
