/*
 * Builds a Swing form for a connection of the ProjectData.TYPE_Micro kind, with a device-type
 * combo, alias, IP and an optional path field. The constructor fills the combo from
 * ProjectData.typeConArray and, when given a spojeniPlc, copies its alias, host part of the IP and
 * path into the fields. getData reads the fields back into a new spojeniPlc, and setDefault hides
 * and empties the path. Choosing another type in the combo raises a PanelEvent carrying the
 * matching ProjectData.TypeDev through firePanelEvent. The path button toggles the path row, and
 * that visibility decides whether getData returns the typed path.
 */
package org.renvimex.myscadaproject.dialogs.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectData.spojeniPlc;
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

    public MicroLogixPanel(spojeniPlc pp) {
        initComponents();
        setFocusable(true);
        jTextFieldAlias.requestFocus();
        // The path row starts hidden and is shown again below only when the stored path is
        // non-empty.
        jTextFieldPath.setVisible(false);
        jLabelPath.setVisible(false);
        
        // This clears the four entries set in initComponents. The item listener is already
        // attached, so clearing and refilling can fire item events and reach firePanelEvent while
        // the constructor runs.
        try {
            jComboBoxType.removeAllItems();
        } catch (Exception ex) {
        }

        // Only types flagged show are offered. If TYPE_Micro is not among them, the non-editable
        // combo ignores setSelectedItem and keeps the first added entry.
        for (ProjectData.TypeDev s : ProjectData.typeConArray) {
            if (s.show) {
                jComboBoxType.addItem(s.name);
            }
        }
        jComboBoxType.setSelectedItem(ProjectData.TYPE_Micro.name);
        jComboBoxType.setMaximumRowCount(20);

        if (pp != null) {
            jTextFieldAlias.setText(pp.alias);

            if (pp.ip.contains(":")) {
                String[] pole = pp.ip.split(":");
                jTextFieldIP.setText(pole[0]);
            } else {
                jTextFieldIP.setText(pp.ip);
            }

            jTextFieldPath.setText(pp.path);
            // A stored path such as "1,0" opens the path row and flips the button icon to up16 so
            // it matches the open state. An empty path keeps the row hidden with the down16 icon.
            if (!jTextFieldPath.getText().isEmpty()) {
                jButtonPath.setIcon(new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/up16.png")));
                jTextFieldPath.setVisible(true);
                jLabelPath.setVisible(true);
            }
        }

        // The earlier requestFocus can fail while the panel is not yet shown. Queuing a second
        // request on the event thread retries it after the current work finishes.
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                jTextFieldAlias.requestFocus();
            }
        });
    }

    @Override
    public spojeniPlc getData() {
        // Each call builds a new spojeniPlc, so editing the result does not change the form.
        spojeniPlc pp = new spojeniPlc();
        pp.plcType = ProjectData.TYPE_Micro.no;
        pp.alias = jTextFieldAlias.getText();
        pp.ip = jTextFieldIP.getText();
        // A hidden path row yields "" even if text is still in the field, so collapsing the row
        // drops the path.
        if (jTextFieldPath.isVisible()) {
            pp.path = jTextFieldPath.getText();
        } else {
            pp.path = "";
        }
        // Slot and rack are always 0 for this connection type, because the form has no fields for
        // them.
        pp.slot = 0;
        pp.rack = 0;

        return pp;
    }

    @Override
    public void setDefault() {
        jTextFieldPath.setText("");
        jButtonPath.setIcon(new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/down16.png")));
        jTextFieldPath.setVisible(false);
        jLabelPath.setVisible(false);
    }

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

        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(MicroLogixPanel.class, "MicroLogixPanel.jLabel1.text"));

        jTextFieldAlias.setText(NbBundle.getMessage(MicroLogixPanel.class, "MicroLogixPanel.jTextFieldAlias.text"));

        jTextFieldIP.setText(NbBundle.getMessage(MicroLogixPanel.class, "MicroLogixPanel.jTextFieldIP.text"));

        jTextFieldPath.setText(NbBundle.getMessage(MicroLogixPanel.class, "MicroLogixPanel.jTextFieldPath.text"));

        Mnemonics.setLocalizedText(jLabelPath, NbBundle.getMessage(MicroLogixPanel.class, "MicroLogixPanel.jLabelPath.text"));

        Mnemonics.setLocalizedText(jLabelIP, NbBundle.getMessage(MicroLogixPanel.class, "MicroLogixPanel.jLabelIP.text"));

        jButtonPath.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/down16.png")));

        // The label text and the down16 icon together mark the collapsed state that the button's
        // action toggles.
        Mnemonics.setLocalizedText(jButtonPath, NbBundle.getMessage(MicroLogixPanel.class, "MicroLogixPanel.jButtonPath.text"));
        jButtonPath.setToolTipText(NbBundle.getMessage(MicroLogixPanel.class, "MicroLogixPanel.jButtonPath.toolTipText"));
        jButtonPath.setBorderPainted(false);
        jButtonPath.setFocusPainted(false);
        jButtonPath.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {

                // The field's visibility is the only toggle state. Hiding it shows down16, showing
                // it shows up16, and setDefault and the constructor keep the icon consistent with
                // the same rule.
                if (jTextFieldPath.isVisible()) {
                    jButtonPath.setIcon(new ImageIcon(MicroLogixPanel.this.getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/down16.png")));
                    jTextFieldPath.setVisible(false);
                    jLabelPath.setVisible(false);
                } else {
                    jButtonPath.setIcon(new ImageIcon(MicroLogixPanel.this.getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/up16.png")));
                    jTextFieldPath.setVisible(true);
                    jLabelPath.setVisible(true);
                }
            }
        });

        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(MicroLogixPanel.class, "MicroLogixPanel.jLabel2.text"));

        // These four entries only last until the constructor clears the model and adds the real
        // type names.
        jComboBoxType.setModel(new DefaultComboBoxModel<>(new String[] {"Item 1", "Item 2", "Item 3", "Item 4"}));
        jComboBoxType.setFocusable(false);
        jComboBoxType.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                // TYPE_Micro is the fallback when the selection matches no name, for example when
                // getSelectedItem is null right after removeAllItems.
                ProjectData.TypeDev nazov = ProjectData.TYPE_Micro;
                for (ProjectData.TypeDev smm : ProjectData.typeConArray) {
                    if (smm.name.equals((String) jComboBoxType.getSelectedItem())) {
                        nazov = smm;
                        break;
                    }
                }
                firePanelEvent(new PanelEvent(MicroLogixPanel.this, nazov));
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // In the sizes, -1 is GroupLayout.DEFAULT_SIZE and -2 is PREFERRED_SIZE. The IP field is
        // followed by a 2-pixel gap and the 20-pixel button, so the 22-pixel gap after the alias,
        // path and combo column lines up their right edges with the button's right edge.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                  .addGroup(layout.createSequentialGroup().addGap(6, 6, 6)
                                            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel2)
                                                      .addComponent(jLabel1)
                                                      .addComponent(jLabelIP)
                                                      .addComponent(jLabelPath)).addGap(18, 18, 18)
                                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                  .addGroup(layout.createSequentialGroup().addComponent(jTextFieldIP, -1, 424, Short.MAX_VALUE)
                                                                                .addGap(2, 2, 2)
                                                                                .addComponent(jButtonPath, -2, 20, -2))
                                                                .addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                                                                      .addComponent(jTextFieldAlias, -1, 424, Short.MAX_VALUE)
                                                                                                      .addComponent(jTextFieldPath, -1, 424, Short.MAX_VALUE).addComponent(jComboBoxType, 0, 424, Short.MAX_VALUE)).addGap(22, 22, 22))).addGap(2, 2, 2)));
        // Rows run type, alias, IP, path from top to bottom. The IP row is a leading group so the
        // button can sit beside the baseline-aligned label and field.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING,
                                layout.createSequentialGroup().addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2)
                                        .addComponent(jComboBoxType, -2, -1, -2))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jTextFieldAlias, -2, -1, -2)
                                        .addComponent(jLabel1))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jTextFieldIP, -2, -1, -2)
                                                  .addComponent(jLabelIP)).addComponent(jButtonPath))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jTextFieldPath, -2, -1, -2)
                                        .addComponent(jLabelPath)).addContainerGap(12, Short.MAX_VALUE)));

    }
}
