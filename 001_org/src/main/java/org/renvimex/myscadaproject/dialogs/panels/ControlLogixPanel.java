/*
 * Builds a Swing form for one ControlLogix connection, with a device-type combo, alias, IP
 * address, and either a slot spinner or a free-text path. The constructor runs initComponents
 * first, then refills the combo from ProjectData.typeConArray, and then copies an optional
 * DataPanel into the fields. getData copies the form back into a DataPanel. The path button
 * switches between slot mode and path mode, and the path is saved only while its row is visible.
 * Changing the combo sends a PanelEvent carrying the chosen ProjectData.TypeDev through
 * firePanelEvent.
 */
package org.renvimex.myscadaproject.dialogs.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelClass;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelEvent;
import org.openide.awt.Mnemonics;

/**
 * The panel has two modes: slot mode (slot row shown, path row hidden, down icon) and path mode
 * (the reverse, up icon); jButtonPathActionPerformed and the constructor keep the widgets in one
 * of these two states.
 */
public class ControlLogixPanel extends PanelClass {

    /**
     * Toggles between slot mode and path mode; its icon shows which mode is active.
     */
    private JButton jButtonPath;
    private JComboBox jComboBoxType;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabelIP;
    private JLabel jLabelPath;
    private JLabel jLabelSlot;
    /**
     * Holds Integer values from 0 to 255 in steps of 1, set up in initComponents.
     */
    private JSpinner jSpinnerSlot;
    private JTextField jTextFieldAlias;
    private JTextField jTextFieldIP;
    private JTextField jTextFieldPath;

    /**
     * dataOld may be null; the form then keeps the initComponents defaults, which are slot mode
     * with slot 0.
     */
    public ControlLogixPanel(DataPanel dataOld) {
        initComponents();
        // The component is not yet on screen here, so the invokeLater at the end of the
        // constructor repeats this request once the event queue runs.
        jTextFieldAlias.requestFocus();

        // Starts in slot mode; the path row is shown only if dataOld carries a non-empty path or
        // the user presses the path button.
        jTextFieldPath.setVisible(false);
        jLabelPath.setVisible(false);

        // Clears the four placeholder items set in initComponents; any exception is swallowed so
        // the refill below still runs.
        try {
            jComboBoxType.removeAllItems();
        } catch (Exception e) {
        }
        // Only TypeDev entries with show set appear, in array order; the item listener is already
        // attached, so selection changes here can already fire PanelEvents.
        for (ProjectData.TypeDev t : ProjectData.typeConArray) {
            if (t.show) {
                jComboBoxType.addItem(t.name);
            }
        }
        // Preselects this panel's own type so the combo matches the form shown.
        jComboBoxType.setSelectedItem(ProjectData.TYPE_Control.name);
        jComboBoxType.setMaximumRowCount(20);

        if (dataOld != null) {
            jTextFieldAlias.setText(dataOld.alias);
            
             if (dataOld.ip.contains(":")) {
                String[] value = dataOld.ip.split(":");
                jTextFieldIP.setText(value[0]);
             }else{
                 jTextFieldIP.setText(dataOld.ip);
             }
            
            // Relies on path and controlLogixSlot being non-null; a DataPanel starts them as ""
            // and 0.
            jTextFieldPath.setText(dataOld.path);
            jSpinnerSlot.setValue(dataOld.controlLogixSlot);

            // A stored path puts the form in path mode, the same widget state one press of
            // jButtonPath produces from slot mode.
            if (jTextFieldPath.getText().isEmpty() == false) {
                jButtonPath.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/up16.png")));
                jTextFieldPath.setVisible(true);
                jLabelPath.setVisible(true);
                jSpinnerSlot.setVisible(false);
                jLabelSlot.setVisible(false);
            }
        }

        // Deferred so the focus request runs after the panel has been added and shown.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                jTextFieldAlias.requestFocus();
            }
        });
    }

    @Override
    public void getData(DataPanel data) {
        if (data != null) {
            data.type = ProjectData.TYPE_Control.no;
            data.alias = jTextFieldAlias.getText();
            data.ip = jTextFieldIP.getText();
            if (jTextFieldPath.isVisible()) {
                data.path = jTextFieldPath.getText();
            } else {
                // In slot mode a stored path is cleared, so switching back to slot mode and saving
                // drops any path typed earlier.
                data.path = "";
            }
            // The cast holds because the spinner model was built from int arguments, so its values
            // are Integer.
            data.controlLogixSlot = (Integer) jSpinnerSlot.getValue();
        }
    }

    @Override
    public void setDefault() {
        
        this.jSpinnerSlot.setValue(0);
    }

    /**
     * Creates the widgets, loads their texts from the resource bundle, wires the path button and
     * the combo listener, then lays everything out.
     */
    private void initComponents() {

        jLabel1 = new JLabel();
        jTextFieldAlias = new JTextField();
        jLabelIP = new JLabel();
        jTextFieldIP = new JTextField();
        jTextFieldPath = new JTextField();
        jLabelPath = new JLabel();
        jLabelSlot = new JLabel();
        jSpinnerSlot = new JSpinner();
        jButtonPath = new JButton();
        jLabel2 = new JLabel();
        jComboBoxType = new JComboBox();

        Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(ControlLogixPanel.class, "ControlLogixPanel.jLabel1.text")); // NOI18N

        jTextFieldAlias.setText(org.openide.util.NbBundle.getMessage(ControlLogixPanel.class, "ControlLogixPanel.jTextFieldAlias.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabelIP, org.openide.util.NbBundle.getMessage(ControlLogixPanel.class, "ControlLogixPanel.jLabelIP.text")); // NOI18N

        jTextFieldIP.setText(org.openide.util.NbBundle.getMessage(ControlLogixPanel.class, "ControlLogixPanel.jTextFieldIP.text")); // NOI18N

        jTextFieldPath.setText(org.openide.util.NbBundle.getMessage(ControlLogixPanel.class, "ControlLogixPanel.jTextFieldPath.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabelPath, org.openide.util.NbBundle.getMessage(ControlLogixPanel.class, "ControlLogixPanel.jLabelPath.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabelSlot, org.openide.util.NbBundle.getMessage(ControlLogixPanel.class, "ControlLogixPanel.jLabelSlot.text")); // NOI18N

        // Initial 0, minimum 0, maximum 255, step 1, so out-of-range values cannot reach getData.
        jSpinnerSlot.setModel(new javax.swing.SpinnerNumberModel(0, 0, 255, 1));

        // The down icon matches the initial slot mode; the constructor and the button handler swap
        // it for the up icon in path mode.
        jButtonPath.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/down16.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonPath, org.openide.util.NbBundle.getMessage(ControlLogixPanel.class, "ControlLogixPanel.jButtonPath.text")); // NOI18N
        jButtonPath.setToolTipText(org.openide.util.NbBundle.getMessage(ControlLogixPanel.class, "ControlLogixPanel.jButtonPath.toolTipText")); // NOI18N
        jButtonPath.setBorderPainted(false);
        jButtonPath.setFocusPainted(false);
        jButtonPath.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jButtonPathActionPerformed(evt);
            }
        });

        Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(ControlLogixPanel.class, "ControlLogixPanel.jLabel2.text")); // NOI18N

        // These placeholder entries are removed and replaced by the constructor.
        jComboBoxType.setModel(new DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        // Keeps the combo out of keyboard focus.
        jComboBoxType.setFocusable(false);
        jComboBoxType.addItemListener(new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                // This is the fallback when no array entry has the selected name, for example when
                // the selection is null.
                ProjectData.TypeDev typeDev = ProjectData.TYPE_Control;
                for (ProjectData.TypeDev t : ProjectData.typeConArray) {
                    if (t.name.equals(jComboBoxType.getSelectedItem())) {
                        typeDev = t;
                        break;
                    }
                }
                PanelEvent ev = new PanelEvent(ControlLogixPanel.this, typeDev);
                firePanelEvent(ev);
            }
        });

        // Horizontally, the layout has a column of labels, an 18-pixel gap, and a column of
        // 250-pixel fields (the spinner is 75 pixels), with the 20-pixel path button 2 pixels to
        // the right.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createSequentialGroup()
                        .add(6, 6, 6)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jLabel2)
                        .add(jLabel1)
                        .add(jLabelIP)
                        .add(jLabelPath)
                        .add(jLabelSlot)
                        )
                        .add(18, 18, 18)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jComboBoxType, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                        .add(jTextFieldAlias, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                        .add(jTextFieldIP, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                        .add(jTextFieldPath, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)
                        .add(jSpinnerSlot, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)
                        )
                        .add(2, 2, 2)
                        .add(jButtonPath, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        )

        );
        // Vertically the rows are type, alias, IP, path and slot. The path button shares the IP
        // row, and hidden rows take no height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                        .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel2)
                        .add(jComboBoxType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        )
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabel1)
                        .add(jTextFieldAlias, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        )
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabelIP)
                        .add(jTextFieldIP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        )
                        .add(jButtonPath)
                        )
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jTextFieldPath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(jLabelPath)
                        )
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jLabelSlot)
                        .add(jSpinnerSlot, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        )
                        .addContainerGap(12, Short.MAX_VALUE)
                        )
        );

        setFocusable(true);
    }

    /**
     * Flips between the two modes. The path text stays in the field while hidden, but getData
     * ignores it unless the path row is visible.
     */
    private void jButtonPathActionPerformed(ActionEvent evt) {
        if (jTextFieldPath.isVisible()) {
            jButtonPath.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/down16.png")));
            jTextFieldPath.setVisible(false);
            jLabelPath.setVisible(false);
            jSpinnerSlot.setVisible(true);
            jLabelSlot.setVisible(true);
        } else {
            jButtonPath.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/up16.png")));
            jTextFieldPath.setVisible(true);
            jLabelPath.setVisible(true);
            jLabelSlot.setVisible(false);
            jSpinnerSlot.setVisible(false);
        }

    }

}
