/*
 * Swing form for a MicroLogix connection, with a device-type combo box, alias and IP fields, and a
 * path field that a small arrow button shows or hides. The constructor builds and lays out the
 * widgets, fills the combo from ProjectData.typeConArray, and loads alias, IP and path from a
 * DataPanel when one is given. The path row starts hidden and opens only if a non-empty path was
 * loaded. getData writes the form back, keeping the path only while its row is visible. As in
 * MelsecPanel, picking another type in the combo only fires a PanelEvent with the matching
 * ProjectData.TypeDev.
 */
package org.renvimex.myscadaproject.dialogs.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelClass;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelEvent;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public class MicroLogixPanel extends PanelClass {
    private JButton jButtonPath;
    private JComboBox jComboBoxType;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabelIP;
    private JLabel jLabelPath;
    private JTextField jTextFieldAlias;
    private JTextField jTextFieldIP;
    private JTextField jTextFieldPath;

    public MicroLogixPanel(DataPanel data) {
        // Captured for the anonymous listeners, which use it as the PanelEvent source and for
        // loading icons, and as the GroupLayout host.
        final MicroLogixPanel self = this;
        this.jLabel1 = new JLabel();
        this.jTextFieldAlias = new JTextField();
        this.jTextFieldIP = new JTextField();
        this.jTextFieldPath = new JTextField();
        this.jLabelPath = new JLabel();
        this.jLabelIP = new JLabel();
        this.jButtonPath = new JButton();
        this.jLabel2 = new JLabel();
        this.jComboBoxType = new JComboBox();
        Mnemonics.setLocalizedText(this.jLabel1, NbBundle.getMessage(MicroLogixPanel.class, "MicroLogixPanel.jLabel1.text"));
        this.jTextFieldAlias.setText(NbBundle.getMessage(MicroLogixPanel.class, "MicroLogixPanel.jTextFieldAlias.text"));
        this.jTextFieldIP.setText(NbBundle.getMessage(MicroLogixPanel.class, "MicroLogixPanel.jTextFieldIP.text"));
        this.jTextFieldPath.setText(NbBundle.getMessage(MicroLogixPanel.class, "MicroLogixPanel.jTextFieldPath.text"));
        Mnemonics.setLocalizedText(this.jLabelPath, NbBundle.getMessage(MicroLogixPanel.class, "MicroLogixPanel.jLabelPath.text"));
        Mnemonics.setLocalizedText(this.jLabelIP, NbBundle.getMessage(MicroLogixPanel.class, "MicroLogixPanel.jLabelIP.text"));
        // Icons load from absolute classpath resources. Throughout the class, down16 marks the
        // collapsed path row and up16 the expanded one.
        this.jButtonPath.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/down16.png")));
        Mnemonics.setLocalizedText(this.jButtonPath, NbBundle.getMessage(MicroLogixPanel.class, "MicroLogixPanel.jButtonPath.text"));
        this.jButtonPath.setToolTipText(NbBundle.getMessage(MicroLogixPanel.class, "MicroLogixPanel.jButtonPath.toolTipText"));
        this.jButtonPath.setBorderPainted(false);
        this.jButtonPath.setFocusPainted(false);
        this.jButtonPath.addActionListener(new ActionListener() {
            // The icon and both path widgets always switch together, so the icon matches the row's
            // state. Collapsing the row also means getData stores an empty path, whatever text the
            // field still holds.
            public void actionPerformed(ActionEvent evt) {
                // Toggle the visibility of the path field
                if (MicroLogixPanel.this.jTextFieldPath.isVisible()) {
                    MicroLogixPanel.this.jButtonPath.setIcon(new ImageIcon(self.getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/down16.png")));
                    MicroLogixPanel.this.jTextFieldPath.setVisible(false);
                    MicroLogixPanel.this.jLabelPath.setVisible(false);
                    return;
                }
                MicroLogixPanel.this.jButtonPath.setIcon(new ImageIcon(self.getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/up16.png")));
                MicroLogixPanel.this.jTextFieldPath.setVisible(true);
                MicroLogixPanel.this.jLabelPath.setVisible(true);
            }
        });
        Mnemonics.setLocalizedText(this.jLabel2, NbBundle.getMessage(MicroLogixPanel.class, "MicroLogixPanel.jLabel2.text"));
        // These placeholders are replaced further down by the names of the visible device types.
        this.jComboBoxType.setModel(new DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        this.jComboBoxType.setFocusable(false);
        this.jComboBoxType.addItemListener(new ItemListener() {
            // This runs for both the deselection and the selection event of one change. It can
            // also run during the combo refill below, since the listener is attached first. A null
            // selection matches no name.
            public void itemStateChanged(ItemEvent e) {
                // Look up the device type by its selected name, falling back to MicroLogix
                ProjectData.TypeDev type = ProjectData.TYPE_Micro;
                ProjectData.TypeDev[] typeConArray = ProjectData.typeConArray;
                int length = typeConArray.length;
                for (int i = 0; i < length; i++) {
                    ProjectData.TypeDev t = typeConArray[i];
                    if (t.name.equals((String) MicroLogixPanel.this.jComboBoxType.getSelectedItem())) {
                        type = t;
                        break;
                    }
                }
                MicroLogixPanel.this.firePanelEvent(new PanelEvent(self, type));
            }
        });
        GroupLayout layout = new GroupLayout(self);
        setLayout(layout);
        // Labels form a column 6 pixels from the left edge, and the fields sit 18 pixels after
        // them at 250 pixels wide. The path button follows the IP field with a 2-pixel gap at 20
        // pixels wide, and it shares the IP row vertically.
        layout.setHorizontalGroup(layout.createParallelGroup(1).add(layout.createSequentialGroup().add(6, 6, 6).add(layout.createParallelGroup(1).add(this.jLabel2).add(this.jLabel1).add(this.jLabelIP).add(this.jLabelPath)).add(18, 18, 18).add(layout.createParallelGroup(1).add(this.jTextFieldAlias, -2, 250, -2).add(this.jTextFieldPath, -2, 250, -2).add(this.jComboBoxType, -2, 250, -2).add(layout.createSequentialGroup().add(this.jTextFieldIP, -2, 250, -2).add(2, 2, 2).add(this.jButtonPath, -2, 20, -2)))));
        layout.setVerticalGroup(layout.createParallelGroup(1).add(2, layout.createSequentialGroup().add(layout.createParallelGroup(3).add(this.jLabel2).add(this.jComboBoxType, -2, -1, -2)).addPreferredGap(0).add(layout.createParallelGroup(3).add(this.jTextFieldAlias, -2, -1, -2).add(this.jLabel1)).addPreferredGap(0).add(layout.createParallelGroup(1).add(layout.createParallelGroup(3).add(this.jTextFieldIP, -2, -1, -2).add(this.jLabelIP)).add(this.jButtonPath)).addPreferredGap(0).add(layout.createParallelGroup(3).add(this.jTextFieldPath, -2, -1, -2).add(this.jLabelPath)).addContainerGap(12, 32767)));
        setFocusable(true);
        this.jTextFieldAlias.requestFocus();
        // The path row starts collapsed, matching the down16 icon set above.
        this.jTextFieldPath.setVisible(false);
        this.jLabelPath.setVisible(false);
        // Empties the placeholder list before the refill; any exception raised here is ignored.
        try {
            this.jComboBoxType.removeAllItems();
        } catch (Exception e) {
        }
        // Only types whose show flag is set are offered, in array order.
        for (ProjectData.TypeDev tp : ProjectData.typeConArray) {
            if (tp.show) {
                this.jComboBoxType.addItem(tp.name);
            }
        }
        this.jComboBoxType.setSelectedItem(ProjectData.TYPE_Micro.name);
        this.jComboBoxType.setMaximumRowCount(20);
        if (data != null) {
            this.jTextFieldAlias.setText(data.alias);
            // Only the text before the first colon is shown. For example, "plc1:44818" becomes
            // "plc1", and the part after the colon is not kept anywhere in this panel.
            if (data.ip.contains(":")) {
                String[] split = data.ip.split(":");
                this.jTextFieldIP.setText(split[0]);
            } else {
                this.jTextFieldIP.setText(data.ip);
            }
            this.jTextFieldPath.setText(data.path);
            // A loaded non-empty path opens the row. Otherwise getData would see the row hidden
            // and replace that path with an empty string.
            if (!this.jTextFieldPath.getText().isEmpty()) {
                this.jButtonPath.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/up16.png")));
                this.jTextFieldPath.setVisible(true);
                this.jLabelPath.setVisible(true);
            }
        }
        // Queued on the event dispatch thread so the alias field requests focus again after the
        // constructor and the current event have finished.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                MicroLogixPanel.this.jTextFieldAlias.requestFocus();
            }
        });
    }

    /**
     * Nothing to reset, since this panel has no numeric settings; alias, IP and path stay as they
     * are.
     */
    public void setDefault() {
    }

    /**
     * Copies the form into data and does nothing on null. The type is always the MicroLogix
     * number, because the combo is not read here.
     */
    public void getData(DataPanel data) {
        if (data != null) {
            data.type = ProjectData.TYPE_Micro.no;
            data.alias = this.jTextFieldAlias.getText();
            data.ip = this.jTextFieldIP.getText();
            // Example: with path "1,0" typed and the row then collapsed by the button, data.path
            // becomes "".
            if (this.jTextFieldPath.isVisible()) {
                data.path = this.jTextFieldPath.getText();
            } else {
                data.path = "";
            }
        }
    }
}
