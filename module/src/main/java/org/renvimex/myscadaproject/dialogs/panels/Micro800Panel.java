/*
 * Swing form that edits the connection settings (alias and IP address) of a Micro800 device and
 * returns them as a spojeniPlc. The constructor builds the widgets through initComponents, fills
 * the type combo from typeConArray, selects the Micro800 entry and copies any given alias and host
 * into the text fields. Changing the combo selection fires a PanelEvent carrying the TypeDev whose
 * name matches the selection. getData reads the text fields back into a new spojeniPlc whose other
 * settings are fixed values.
 */
package org.renvimex.myscadaproject.dialogs.panels;

import static org.renvimex.datamodule.ProjectData.TYPE_Micro800;
import static org.renvimex.datamodule.ProjectData.typeConArray;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectData.TypeDev;
import org.renvimex.datamodule.ProjectData.spojeniPlc;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelClass;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelEvent;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public class Micro800Panel extends PanelClass {
    private JComboBox jComboBoxType;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabelIP;
    private JTextField jTextFieldAlias;
    private JTextField jTextFieldIP;

    /**
     * Creates new form Micro800Panel
     */
    public Micro800Panel(spojeniPlc data) {
        // Must run first: every widget field is null until initComponents creates it, and the
        // combo's item listener is registered there too.
        initComponents();

        // ComboBox

        try {
            // Clears the four placeholder items set in initComponents. Removing and adding items
            // fires item events, so the listener already runs during construction.
            jComboBoxType.removeAllItems();
        } catch (Exception e) {
            // ignore
        }
        // Only entries with show set are offered, in the order of typeConArray.
        for (TypeDev item : typeConArray) {
            if (item.show) {
                jComboBoxType.addItem(item.name);
            }
        }
        // The combo is not editable, so if the Micro800 entry was not added (its show flag is
        // false), the selection stays on the first item added.
        jComboBoxType.setSelectedItem(TYPE_Micro800.name);
        jComboBoxType.setMaximumRowCount(20);

        // Values

        if (data != null) {
            // With null data the fields keep the default texts loaded from the bundle in
            // initComponents.
            jTextFieldAlias.setText(data.alias);
            if (data.ip != null) {
                if (data.ip.contains(":")) {
                    String[] temp = data.ip.split(":");
                    jTextFieldIP.setText(temp[0]);
                } else {
                    jTextFieldIP.setText(data.ip);
                }
            }
        }

        // Focus

        SwingUtilities.invokeLater(new Runnable() {
            // Deferred to a later pass of the event queue, which gives the caller time to add and
            // show the panel before focus is requested.
            public void run() {
                jTextFieldAlias.requestFocus();
            }
        });
    }

    /**
     * Builds a new object on each call. plcType is always Micro800, whatever the combo shows. The
     * IP text is returned as typed, without checks, and path, slot and rack are constants.
     */
    public spojeniPlc getData() {
        spojeniPlc data = new spojeniPlc();
        data.plcType = TYPE_Micro800.no;
        data.alias = jTextFieldAlias.getText();
        data.ip = jTextFieldIP.getText();
        data.path = "micro";
        data.slot = 0;
        data.rack = 1;
        return data;
    }

    public void setDefault() {}

    /**
     * Creates the widgets, loads label and default texts from the bundle by key, wires the combo
     * listener and arranges everything with a GroupLayout.
     */
    private void initComponents() {
        jLabelIP = new JLabel();
        jLabel2 = new JLabel();
        jComboBoxType = new JComboBox<>();
        jLabel1 = new JLabel();
        jTextFieldAlias = new JTextField();
        jTextFieldIP = new JTextField();

        // Mnemonics.setLocalizedText treats an ampersand in the bundle text as the mnemonic marker
        // and removes it from the displayed label.
        Mnemonics.setLocalizedText(
            jLabelIP,
            NbBundle.getMessage(
                Micro800Panel.class,
                "Micro800Panel.jLabelIP.text"
            )
        );

        Mnemonics.setLocalizedText(
            jLabel2,
            NbBundle.getMessage(
                Micro800Panel.class,
                "Micro800Panel.jLabel2.text"
            )
        );

        // Placeholder model only; the constructor replaces these items with the device type names.
        jComboBoxType.setModel(
            new DefaultComboBoxModel<>(
                new String[] {"Item 1", "Item 2", "Item 3", "Item 4"}
            )
        );
        // Keeping the combo out of the focus cycle lets Tab move straight between the two text
        // fields.
        jComboBoxType.setFocusable(false);
        jComboBoxType.addItemListener(
            new ItemListener() {
                // Runs for both deselection and selection events, so a single change can fire two
                // PanelEvents.
                public final void itemStateChanged(ItemEvent e) {
                    // find selected dev type
                    TypeDev resultTypeDev = TYPE_Micro800;
                    for (TypeDev dev : ProjectData.typeConArray) {
                        // The first entry with an equal name wins, including entries whose show
                        // flag is false.
                        if (dev.name.equals((String) jComboBoxType.getSelectedItem())) {
                            resultTypeDev = dev;
                            break;
                        }
                    }
                    // fire
                    firePanelEvent(new PanelEvent(Micro800Panel.this, resultTypeDev));
                }
            }
        );

        Mnemonics.setLocalizedText(
            jLabel1,
            NbBundle.getMessage(
                Micro800Panel.class,
                "Micro800Panel.jLabel1.text"
            )
        );

        jTextFieldAlias.setText(
            NbBundle.getMessage(
                Micro800Panel.class,
                "Micro800Panel.jTextFieldAlias.text"
            )
        );

        jTextFieldIP.setText(
            NbBundle.getMessage(
                Micro800Panel.class,
                "Micro800Panel.jTextFieldIP.text"
            )
        );

        // Horizontal layout: a 6 px left gap, then a column of labels, an 18 px gap, and a column
        // of fields that prefer 446 px width and can stretch up to Short.MAX_VALUE, then a 2 px
        // right gap.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(
                    layout
                        .createSequentialGroup()
                        .addGap(6, 6, 6)
                        .addGroup(
                            layout
                                .createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jLabel1)
                                .addComponent(jLabelIP)
                                .addComponent(jLabel2)
                        )
                        .addGap(18, 18, 18)
                        .addGroup(
                            layout
                                .createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(
                                    jTextFieldIP,
                                    GroupLayout.DEFAULT_SIZE,
                                    446,
                                    Short.MAX_VALUE
                                )
                                .addComponent(
                                    jTextFieldAlias,
                                    GroupLayout.DEFAULT_SIZE,
                                    446,
                                    Short.MAX_VALUE
                                )
                                .addComponent(
                                    jComboBoxType,
                                    0,
                                    446,
                                    Short.MAX_VALUE
                                )
                        )
                        .addGap(2, 2, 2)
                )
        );
        // Vertical layout: three baseline-aligned rows (type, alias, IP) separated by related
        // gaps, with extra height pushed below the last row.
        layout.setVerticalGroup(
            layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(
                    GroupLayout.Alignment.TRAILING,
                    layout
                        .createSequentialGroup()
                        .addGroup(
                            layout
                                .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel2)
                                .addComponent(
                                    jComboBoxType,
                                    GroupLayout.PREFERRED_SIZE,
                                    GroupLayout.DEFAULT_SIZE,
                                    GroupLayout.PREFERRED_SIZE
                                )
                        )
                        .addPreferredGap(
                            LayoutStyle.ComponentPlacement.RELATED
                        )
                        .addGroup(
                            layout
                                .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabel1)
                                .addComponent(
                                    jTextFieldAlias,
                                    GroupLayout.PREFERRED_SIZE,
                                    GroupLayout.DEFAULT_SIZE,
                                    GroupLayout.PREFERRED_SIZE
                                )
                        )
                        .addPreferredGap(
                            LayoutStyle.ComponentPlacement.RELATED
                        )
                        .addGroup(
                            layout
                                .createParallelGroup(GroupLayout.Alignment.BASELINE)
                                .addComponent(jLabelIP)
                                .addComponent(
                                    jTextFieldIP,
                                    GroupLayout.PREFERRED_SIZE,
                                    GroupLayout.DEFAULT_SIZE,
                                    GroupLayout.PREFERRED_SIZE
                                )
                        )
                        .addContainerGap(
                            GroupLayout.DEFAULT_SIZE,
                            Short.MAX_VALUE
                        )
                )
        );

        // Lets the panel itself take focus as well as its text fields.
        this.setFocusable(true);
    }
}
