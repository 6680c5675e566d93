/*
 * A connection form with a device-type combo box, an alias field and an IP field. The constructor
 * builds and lays out the components, refills the combo with every shown entry of
 * ProjectData.typeConArray, selects the WAGO type and, when given a DataPanel, copies its alias
 * and IP into the fields. Changing the combo selection notifies registered panel listeners with
 * the matching TypeDev. getData writes alias and IP back into a DataPanel with the type fixed to
 * WAGO.
 */
package org.renvimex.myscadaproject.dialogs.panels;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelClass;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelEvent;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public class WagoPanel extends PanelClass {

    private JComboBox jComboBoxType;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JTextField jTextFieldAlias;
    private JTextField jTextFieldIP;

    public WagoPanel(DataPanel dataPanel) {
        // The anonymous listener below needs this reference, because inside it this is the
        // listener, not the panel.
        final WagoPanel self = this;
        jTextFieldAlias = new JTextField();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jTextFieldIP = new JTextField();
        jLabel3 = new JLabel();
        jComboBoxType = new JComboBox();

        jTextFieldAlias.setText(NbBundle.getMessage(WagoPanel.class, "WagoPanel.jTextFieldAlias.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(WagoPanel.class, "WagoPanel.jLabel1.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(WagoPanel.class, "WagoPanel.jLabel2.text")); // NOI18N

        jTextFieldIP.setText(NbBundle.getMessage(WagoPanel.class, "WagoPanel.jTextFieldIP.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(WagoPanel.class, "WagoPanel.jLabel3.text")); // NOI18N

        // This model is emptied and refilled from typeConArray further down.
        jComboBoxType.setModel(new DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        jComboBoxType.setFocusable(false);
        jComboBoxType.addItemListener(new ItemListener() {

            // Maps the selected name back to its TypeDev by exact name match. When nothing
            // matches, for example while removeAllItems leaves the selection null, TYPE_WAGO is
            // sent instead. One selection change usually fires both a DESELECTED and a SELECTED
            // event, and both read the new selection, so listeners may get the same type twice.
            public void itemStateChanged(ItemEvent e) {
                ProjectData.TypeDev type = ProjectData.TYPE_WAGO;
                for (ProjectData.TypeDev d : ProjectData.typeConArray) {
                    if (d.name.equals((String) jComboBoxType.getSelectedItem())) {
                        type = d;
                        break;
                    }
                }
                // During construction the listener list is still empty, so events fired while the
                // combo is refilled reach nobody.
                self.firePanelEvent(new PanelEvent(self, type));
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);

        // Labels sit in one column, then a 20-pixel gap, then the three inputs in a second column
        // at a fixed preferred width of 250.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(6, 6, 6).add(layout.createParallelGroup(GroupLayout.LEADING).add(jLabel3).add(jLabel1).add(jLabel2)).add(20, 20, 20).add(layout.createParallelGroup(GroupLayout.LEADING).add(jComboBoxType, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE).add(jTextFieldAlias, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE).add(jTextFieldIP, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE)).addContainerGap()));

        // Each label shares a baseline row with its input, with rows ordered type, alias, IP and
        // any extra height left below.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel3).add(jComboBoxType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel1).add(jTextFieldAlias, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel2).add(jTextFieldIP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));


        this.setFocusable(true);
        jTextFieldAlias.requestFocus();
        // Any exception while clearing the model is ignored, and filling continues.
        try {
            jComboBoxType.removeAllItems();
        } catch (Exception ex) {
        }
        // Only entries with show set are offered for selection.
        for (ProjectData.TypeDev d : ProjectData.typeConArray) {
            if (d.show) {
                jComboBoxType.addItem(d.name);
            }
        }
        // If TYPE_WAGO's name is not among the added items, this call changes nothing, since a
        // non-editable combo ignores values absent from its list, and the first added item stays
        // selected.
        jComboBoxType.setSelectedItem(ProjectData.TYPE_WAGO.name);
        jComboBoxType.setMaximumRowCount(20);

        // With a null DataPanel the fields keep their bundle texts.
        if (dataPanel != null) {
            jTextFieldAlias.setText(dataPanel.alias);
            if (dataPanel.ip.contains(":")) {
                String arr[] = dataPanel.ip.split(":");
                jTextFieldIP.setText(arr[0]);
            } else {
                jTextFieldIP.setText(dataPanel.ip);
            }
        }

        // Focus is requested again after pending events have run, when the panel can be part of a
        // showing window; the earlier requestFocus runs before the panel is added to anything.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                jTextFieldAlias.requestFocus();
            }
        });
    }

    /**
     * Leaves the fields unchanged; the constructor already sets their starting values.
     */
    public void setDefault() {
    }

    /**
     * Fills the given DataPanel from the fields without reading the combo: type is always
     * TYPE_WAGO.no and path is reset to an empty string. A null argument is ignored.
     */
    public void getData(DataPanel dataPanel) {
        if (dataPanel != null) {
            dataPanel.type = ProjectData.TYPE_WAGO.no;
            dataPanel.alias = jTextFieldAlias.getText();
            dataPanel.ip = jTextFieldIP.getText();
            dataPanel.path = "";
        }
    }
}
