/*
 * Builds and reads a Swing form for one Rockwell PLC connection inside an AddConnectionJDialog.
 * The constructor fills the connection-type and Rockwell-model combo boxes from ProjectData arrays
 * and copies an existing spojeniPlc into the fields. Screen updates are held off until a runnable
 * queued on the event thread runs. After that, updateVisibility decides from the selected model
 * and the path text whether the slot spinner and path row are shown. getData turns the fields back
 * into a new spojeniPlc, with model-specific plcType, rack, slot and path values. Changing the
 * connection type fires a PanelEvent. Changing the model calls the dialog's setDdefault.
 */
package org.renvimex.myscadaproject.dialogs.panels;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectData.TypeDev;
import org.renvimex.datamodule.ProjectData.spojeniPlc;
import org.renvimex.datamodule.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.dialogs.AddConnectionJDialog;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelClass;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelEvent;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * PanelClass supplies firePanelEvent, which the type combo handler uses to tell listeners which
 * TypeDev is now selected.
 */
public class RockwellPanel extends PanelClass {

    /**
     * Used only to restore the path button tooltip in updateVisibility, because that method clears
     * it to null while Micro800 is selected.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/panels/Bundle");
    /**
     * Owning dialog; its setDdefault runs on every action event of the model combo, including
     * those fired while the constructor refills that combo.
     */
    private AddConnectionJDialog dlg;
    /**
     * Stays true until the runnable queued in the constructor runs, so updateVisibility does
     * nothing while the combos are cleared, refilled and preset.
     */
    private boolean block = true;

    public RockwellPanel(AddConnectionJDialog dlg, TypeDev type, spojeniPlc data) {

        // Must run first: every component field is null until initComponents creates it.
        initComponents();
        // Assigned before the combos are refilled below, because the model combo's action listener
        // calls dlg.setDdefault on each selection change.
        this.dlg = dlg;
        setFocusable(true);
        jTextFieldAlias.requestFocus();
        // The path row starts hidden; the first real updateVisibility pass shows it again if
        // populateFields put non-empty path text in it.
        jTextFieldPath.setVisible(false);
        jLabelPath.setVisible(false);

        //PLC TYP
        try {
            // Any exception from clearing the placeholder items is ignored.
            jComboBoxType.removeAllItems();
        } catch (Exception ex) {
        }
        // Only types flagged show are offered. Adding and selecting items fires
        // jComboBoxTypeItemStateChanged, so PanelEvents can already be fired during construction.
        for (TypeDev t : ProjectData.typeConArray) {
            if (t.show) {
                jComboBoxType.addItem(t.name);
            }

        }

        jComboBoxType.setSelectedItem(ProjectData.TYPE_Rockwell.name);
        jComboBoxType.setMaximumRowCount(20);

        //PLC TYP Rockwell
        jComboBoxPlcType.removeAllItems();
        // Unlike the type combo, every Rockwell model is listed with no show filter.
        for (TypeDev t : ProjectData.rockwellTypeArray) {
            jComboBoxPlcType.addItem(t.name);

        }
        // The caller's type is only a starting selection; populateFields replaces it when data
        // carries a matching plcType.
        jComboBoxPlcType.setSelectedItem(type.name);
        jComboBoxPlcType.setMaximumRowCount(20);

        populateFields(data);
        // Runs the same IP check as each key release, so text loaded from data is checked at once.
        new Utility().checkIPAddress(this.jTextFieldIP);

        // Combo events are delivered synchronously during construction and were ignored because of
        // block. This queued pass runs after the constructor and sees the final selection and path
        // text.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                block = false;
                updateVisibility();
                jTextFieldAlias.requestFocus();
            }
        });
    }

    /**
     * Returns the display name of the selected model, or null if nothing is selected.
     */
    public String getRockwellType() {
        return (String) jComboBoxPlcType.getSelectedItem();
    }

    public spojeniPlc getData() {

        spojeniPlc data = new spojeniPlc();
        data.alias = jTextFieldAlias.getText().trim();
        data.ip = jTextFieldIP.getText();
        if (data.ip.contains(":")) {
            data.ip = data.ip.split(":")[0];
        }
        if (jTextFieldPath.isVisible()) {
            data.path = jTextFieldPath.getText();
        } else {
            data.path = "";
        }
        // Defaults kept by Micro, SLC500 and PLC5, which set neither rack nor slot.
        data.slot = 0;
        data.rack = 0;
        String s = (String) jComboBoxPlcType.getSelectedItem();
        // ControlLogix reads the slot from the spinner even when updateVisibility has hidden it
        // because a path is set.
        if (s.equals(ProjectData.TYPE_Control.name)) {
            data.plcType = ProjectData.TYPE_Control.no;
            data.slot = (Integer) jSpinnerSlot.getValue();
            data.rack = 1;
        } else if (s.equals(ProjectData.TYPE_Compact.name)) {
            data.plcType = ProjectData.TYPE_Compact.no;
            data.rack = 1;
        } else if (s.equals(ProjectData.TYPE_Micro.name)) {
            data.plcType = ProjectData.TYPE_Micro.no;
        } else if (s.equals(ProjectData.TYPE_Micro800.name)) {
            data.plcType = ProjectData.TYPE_Micro800.no;
            // Micro800 always gets the fixed path "micro", whatever the hidden path field holds.
            data.path = "micro";
            data.rack = 1;
        } else if (s.equals(ProjectData.TYPE_SLC500.name)) {
            data.plcType = ProjectData.TYPE_SLC500.no;
        } else if (s.equals(ProjectData.TYPE_PLC5.name)) {
            // If the selected name matches none of these models, plcType keeps whatever value a
            // new spojeniPlc starts with.
            data.plcType = ProjectData.TYPE_PLC5.no;
        }

        return data;
    }

    /**
     * Clears and collapses the path row. It leaves the slot spinner and the path button's enabled
     * state unchanged.
     */
    public void setDefault() {
        jTextFieldPath.setText("");
        jButtonPath.setIcon(new OptionPaneDialogs().getIcon("down"));
        jTextFieldPath.setVisible(false);
        jLabelPath.setVisible(false);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jLabel1 = new JLabel();
        jTextFieldAlias = new JTextField();
        jTextFieldIP = new JTextField();
        jTextFieldPath = new JTextField();
        jLabelPath = new JLabel();
        jLabelIP = new JLabel();
        jButtonPath = new JButton();
        jLabel2 = new JLabel();
        jComboBoxType = new JComboBox<>();
        jLabel3 = new JLabel();
        jComboBoxPlcType = new JComboBox<>();
        jLabelSlot = new JLabel();
        jSpinnerSlot = new JSpinner();

        setPreferredSize(new Dimension(500, 170));

        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(RockwellPanel.class, "RockwellPanel.jLabel1.text")); // NOI18N

        jTextFieldAlias.setText(NbBundle.getMessage(RockwellPanel.class, "RockwellPanel.jTextFieldAlias.text")); // NOI18N

        jTextFieldIP.setText(NbBundle.getMessage(RockwellPanel.class, "RockwellPanel.jTextFieldIP.text")); // NOI18N
        jTextFieldIP.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent evt) {
                jTextFieldIPKeyReleased(evt);
            }
        });

        jTextFieldPath.setText(NbBundle.getMessage(RockwellPanel.class, "RockwellPanel.jTextFieldPath.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabelPath, NbBundle.getMessage(RockwellPanel.class, "RockwellPanel.jLabelPath.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabelIP, NbBundle.getMessage(RockwellPanel.class, "RockwellPanel.jLabelIP.text")); // NOI18N

        jButtonPath.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/down.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonPath, NbBundle.getMessage(RockwellPanel.class, "RockwellPanel.jButtonPath.text")); // NOI18N
        jButtonPath.setToolTipText(NbBundle.getMessage(RockwellPanel.class, "RockwellPanel.jButtonPath.toolTipText")); // NOI18N
        jButtonPath.setBorderPainted(false);
        jButtonPath.setFocusPainted(false);
        jButtonPath.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonPathActionPerformed(evt);
            }
        });

        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(RockwellPanel.class, "RockwellPanel.jLabel2.text")); // NOI18N

        jComboBoxType.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        jComboBoxType.setFocusable(false);
        jComboBoxType.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jComboBoxTypeItemStateChanged(evt);
            }
        });

        Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(RockwellPanel.class, "RockwellPanel.jLabel3.text")); // NOI18N

        jComboBoxPlcType.setModel(new DefaultComboBoxModel<>(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        jComboBoxPlcType.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                jComboBoxPlcTypeItemStateChanged(evt);
            }
        });
        jComboBoxPlcType.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jComboBoxPlcTypeActionPerformed(evt);
            }
        });

        Mnemonics.setLocalizedText(jLabelSlot, NbBundle.getMessage(RockwellPanel.class, "RockwellPanel.jLabelSlot.text")); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addGap(6, 6, 6)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jLabel1)
                        .addComponent(jLabelIP)
                        .addComponent(jLabelPath)
                        .addComponent(jLabel2)
                        .addComponent(jLabel3)
                        .addComponent(jLabelSlot))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING)
                        .addComponent(jComboBoxType, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jTextFieldAlias)
                        .addComponent(jTextFieldIP)
                        .addComponent(jTextFieldPath)
                        .addComponent(jComboBoxPlcType, 0, 413, Short.MAX_VALUE)
                        .addComponent(jSpinnerSlot, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE))
                    .addGap(8, 8, 8)
                    .addComponent(jButtonPath, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel2)
                        .addComponent(jComboBoxType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(jTextFieldAlias, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.LEADING, false)
                        .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                            .addComponent(jLabelIP)
                            .addComponent(jTextFieldIP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addComponent(jButtonPath, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jTextFieldPath, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabelPath))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabel3)
                        .addComponent(jComboBoxPlcType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jLabelSlot)
                        .addComponent(jSpinnerSlot, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Toggles the path row by hand. The icon shows the state: "down" when collapsed, "up" when
     * expanded. Hiding the row also makes getData return an empty path even if the field still has
     * text.
     */
    private void jButtonPathActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonPathActionPerformed
        if (jTextFieldPath.isVisible()) {
            jButtonPath.setIcon(new OptionPaneDialogs().getIcon("down"));
            jTextFieldPath.setVisible(false);
            jLabelPath.setVisible(false);
        } else {
            jButtonPath.setIcon(new OptionPaneDialogs().getIcon("up"));
            jTextFieldPath.setVisible(true);
            jLabelPath.setVisible(true);
        }

    }//GEN-LAST:event_jButtonPathActionPerformed

    /**
     * A null data leaves the generated default texts in place. The IP keeps only the part before
     * the first ':', as getData does. Exceptions from setting the path are ignored.
     */
    private void populateFields(spojeniPlc data) {
        if (data == null) {
            return;
        }
        jTextFieldAlias.setText(data.alias);
        if (data.ip != null) {
            if (data.ip.contains(":")) {
                String split[] = data.ip.split(":");
                jTextFieldIP.setText(split[0]);
            } else {
                jTextFieldIP.setText(data.ip);
            }
        }
        try {
            jTextFieldPath.setText(data.path);
        } catch (Exception ex) {
        }
        // Models are matched by number, not name. If none matches, the selection made in the
        // constructor stays.
        for (TypeDev t : ProjectData.rockwellTypeArray) {
            if (t.no == data.plcType.intValue()) {
                jComboBoxPlcType.setSelectedItem(t.name);
                break;
            }

        }
        String plcType = (String) jComboBoxPlcType.getSelectedItem();
        // For ControlLogix the stored slot is restored. The slot row is hidden when a path is
        // present, the same rule updateVisibility applies later.
        if (plcType.equals(ProjectData.TYPE_Control.name)) {
            try {
                jSpinnerSlot.setValue(data.slot);
            } catch (Exception ex) {
            }
            if (!jTextFieldPath.getText().isEmpty()) {
                jSpinnerSlot.setVisible(false);
                jLabelSlot.setVisible(false);

            }
        } else if (plcType.equals(ProjectData.TYPE_Compact.name)) {
        } else if (plcType.equals(ProjectData.TYPE_Micro.name)) {
        } else if (plcType.equals(ProjectData.TYPE_Micro800.name)) {
            // A stored Micro800 path is discarded, because getData supplies "micro" itself and the
            // path row is disabled for this model.
            jTextFieldPath.setText("");
        } else if (plcType.equals(ProjectData.TYPE_SLC500.name)) {
        } else if (plcType.equals(ProjectData.TYPE_PLC5.name)) {
        }

    }

    /**
     * Slot row shown only for ControlLogix with an empty path. For Micro800 the path button is
     * disabled, its icon and tooltip are removed and the path row is hidden. For other models the
     * row is expanded exactly when the path text is non-empty, so a collapsed non-empty path is
     * expanded again on the next model change.
     */
    private void updateVisibility() {
        if (block) {
            return;
        }
        // Slot
        boolean controlLogix = false;
        try {
            // A null selection throws here and leaves controlLogix false.
            controlLogix = ((String) jComboBoxPlcType.getSelectedItem()).equals(ProjectData.TYPE_Control.name);
        } catch (Exception ex) {
        }
        if (controlLogix) {
            if (!jTextFieldPath.getText().isEmpty()) {
                controlLogix = false;
            }
        }
        jLabelSlot.setVisible(controlLogix);
        jSpinnerSlot.setVisible(controlLogix);

        // Path
        boolean showPath = false;
        try {
            // A null selection leaves showPath false, so the path row is treated as it is for
            // Micro800.
            showPath = !((String) jComboBoxPlcType.getSelectedItem()).equals(ProjectData.TYPE_Micro800.name);
        } catch (Exception ex) {
        }
        jButtonPath.setEnabled(showPath);
        if (showPath) {
            jButtonPath.setToolTipText(bundle.getString("RockwellPanel.jButtonPath.toolTipText"));
            if (jTextFieldPath.getText().isEmpty()) {
                jButtonPath.setIcon(new OptionPaneDialogs().getIcon("down"));
                jTextFieldPath.setVisible(false);
                jLabelPath.setVisible(false);
            } else {
                jButtonPath.setIcon(new OptionPaneDialogs().getIcon("up"));
                jTextFieldPath.setVisible(true);
                jLabelPath.setVisible(true);
            }
        } else {
            jButtonPath.setToolTipText(null);
            jButtonPath.setIcon(null);
            jTextFieldPath.setVisible(false);
            jLabelPath.setVisible(false);
        }

    }

    /**
     * A model change fires a deselect item event, a select item event and an action event.
     * updateVisibility only sets state, so running it several times gives the same result.
     */
    private void jComboBoxPlcTypeItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jComboBoxPlcTypeItemStateChanged
        updateVisibility();
    }//GEN-LAST:event_jComboBoxPlcTypeItemStateChanged

    private void jComboBoxPlcTypeActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jComboBoxPlcTypeActionPerformed
        updateVisibility();
        // Runs on every action event of the model combo, including those from removeAllItems,
        // addItem and setSelectedItem in the constructor.
        dlg.setDdefault();
    }//GEN-LAST:event_jComboBoxPlcTypeActionPerformed

    /**
     * Falls back to TYPE_Compact when the shown name matches no entry in typeConArray. For
     * Rockwell it narrows to the selected model, e.g. Rockwell with ControlLogix selected sends
     * TYPE_Control. The item state is not checked, so one change fires two PanelEvents, one each
     * for deselect and select.
     */
    private void jComboBoxTypeItemStateChanged(ItemEvent evt) {//GEN-FIRST:event_jComboBoxTypeItemStateChanged

        TypeDev selectedTypePlc = ProjectData.TYPE_Compact;

        for (TypeDev td : ProjectData.typeConArray) {
            if (td.name.equals((String) jComboBoxType.getSelectedItem())) {
                selectedTypePlc = td;
                break;
            }
        }
        if (selectedTypePlc.no == ProjectData.TYPE_Rockwell.no) {
            for (TypeDev td : ProjectData.rockwellTypeArray) {
                if (td.name.equals((String) jComboBoxPlcType.getSelectedItem())) {
                    selectedTypePlc = td;
                    break;
                }
            }
        }
        PanelEvent pe = new PanelEvent(this, selectedTypePlc);
        firePanelEvent(pe);
    }//GEN-LAST:event_jComboBoxTypeItemStateChanged

    /**
     * Rechecks the whole IP text after every key release.
     */
    private void jTextFieldIPKeyReleased(KeyEvent evt) {//GEN-FIRST:event_jTextFieldIPKeyReleased
        new Utility().checkIPAddress(this.jTextFieldIP);
    }//GEN-LAST:event_jTextFieldIPKeyReleased

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButtonPath;
    /**
     * Holds model display names; getData and jComboBoxTypeItemStateChanged map them back to
     * TypeDev entries by name equality.
     */
    private JComboBox<String> jComboBoxPlcType;
    private JComboBox<String> jComboBoxType;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabelIP;
    private JLabel jLabelPath;
    private JLabel jLabelSlot;
    private JSpinner jSpinnerSlot;
    private JTextField jTextFieldAlias;
    private JTextField jTextFieldIP;
    private JTextField jTextFieldPath;
    // End of variables declaration//GEN-END:variables
}
