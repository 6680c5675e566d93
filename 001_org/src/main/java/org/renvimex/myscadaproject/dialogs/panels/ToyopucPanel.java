/*
 * Builds a Swing form for editing a Toyopuc device entry: its type, alias, IP address, port, and
 * up to four relay rows, each holding a hexadecimal link number and exchange number. The
 * constructor builds the widgets through initComponents, fills the type list from ProjectData, and
 * copies the values of a DataPanel into the fields. getData writes the field values back into a
 * DataPanel, and checkToyopuc validates the visible relay rows. The relay count combo box drives
 * updateRelayPanels, which shows as many relay rows as the selected index, and key listeners keep
 * each hex field in range through clampHexField. Choosing another type in the type combo box fires
 * a PanelEvent that carries the matching ProjectData.TypeDev.
 */
package org.renvimex.myscadaproject.dialogs.panels;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelClass;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelEvent;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Panel de configuration d un device Toyopuc.
 */
public class ToyopucPanel extends PanelClass {

    //Variables declaration
    private JPanel jPanelRelay4;
    private JTextField jTextFieldAlias;
    /**
     * Exchange number of relay row 1, kept as uppercase hex text no greater than FFFF by its key
     * listener; the other Exchange fields follow the same rule for their own rows.
     */
    private JTextField jTextFieldExchange1;
    /**
     * Empty filler panel placed to the right of the relay block; it holds no widgets and only
     * takes up space in the layout.
     */
    private JPanel jPanel1;
    private JLabel jLabel15;
    private JLabel jLabel16;
    /**
     * Link number of relay row 1, kept as uppercase hex text no greater than FF by its key
     * listener; the other Link fields follow the same rule for their own rows.
     */
    private JTextField jTextFieldLink1;
    private JLabel jLabel1;
    /**
     * Port number, read from and written to the melsecPort field of DataPanel.
     */
    private JSpinner jSpinnerPortToyopuc;
    private JLabel jLabel18;
    private JLabel jLabel19;
    /**
     * Lists the names of device types whose show flag is set; a change of selection makes the
     * listener built in initComponents fire a PanelEvent for the matching type.
     */
    private JComboBox jComboBoxType;
    private JTextField jTextFieldExchange3;
    private JTextField jTextFieldLink3;
    private JTextField jTextFieldLink2;
    private JLabel jLabel17;
    /**
     * Offers the items 0 to 4. The selected index, not the item text, is used everywhere as the
     * number of active relay rows, and it is saved as toyopuc_relays.
     */
    private JComboBox jComboBoxRelays;
    /**
     * Holds the three header labels and the four relay row panels; it is hidden as a whole when
     * the relay count is 0.
     */
    private JPanel jPanelRelays;
    private JTextField jTextFieldExchange2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JTextField jTextFieldExchange4;
    private JTextField jTextFieldLink4;
    private JLabel jLabel21;
    private JTextField jTextFieldIP;
    private JPanel jPanelRelay3;
    private JPanel jPanelRelay2;
    private JLabel jLabel6;
    private JPanel jPanelRelay1;
    private JLabel jLabel20;
    private JLabel jLabel2;
    // End of variables declaration

    /**
     * Contructeur
     *
     * @param p DataPanel
     */
    public ToyopucPanel(DataPanel p) {
        // Must come first: every widget used below is created here, so touching a field before
        // this call would throw a NullPointerException.
        initComponents();
        // The panel is not yet in a displayed window at this point, so this focus request is
        // repeated later through invokeLater.
        jTextFieldAlias.requestFocus();
        try {
            // Drops the placeholder items Item 1 to Item 4 set in initComponents before the real
            // type names are added; any exception here is ignored.
            jComboBoxType.removeAllItems();
        } catch (Exception ee) {
        }
        // Only types with show set become choices, in the order of typeConArray. Adding the first
        // item to an emptied list selects it, which can already make the type listener fire a
        // PanelEvent during construction.
        for (ProjectData.TypeDev cDrv : ProjectData.typeConArray) {
            if (cDrv.show) {
                jComboBoxType.addItem(cDrv.name);
            }
        }
        // Selects the Toyopuc entry by its name. The combo box is not editable, so if that name
        // was not added, the current selection stays as it is.
        jComboBoxType.setSelectedItem(ProjectData.TYPE_Toyopuc.name);
        // Up to 20 type names can show in the open list before it needs to scroll.
        jComboBoxType.setMaximumRowCount(20);

        // With a null DataPanel, the fields keep the start values from initComponents and the
        // resource bundle.
        if (p != null) {
            jTextFieldAlias.setText(p.alias);
            // An address stored as host:port shows only the text before the first colon, so
            // host:5000 shows host; the part after the colon is not copied into the spinner.
            if (p.ip.contains(":")) {
                String val[] = p.ip.split(":");
                jTextFieldIP.setText(val[0]);
            } else {
                jTextFieldIP.setText(p.ip);
            }
            jSpinnerPortToyopuc.setValue(p.melsecPort);
            // The stored relay count is used directly as the combo index, so it must lie in 0..4,
            // or JComboBox throws IllegalArgumentException. A change of index fires the relay
            // listener, which updates the rows.
            jComboBoxRelays.setSelectedIndex(p.toyopuc_relays);
            // Values are shown as uppercase hex without leading zeros, so 26 becomes 1A. Indexes 0
            // to 3 map to relay rows 1 to 4, so both arrays need at least four entries.
            jTextFieldLink1.setText(Integer.toHexString(p.toyopuc_link[0]).toUpperCase());
            jTextFieldExchange1.setText(Integer.toHexString(p.toyopuc_exchange[0]).toUpperCase());
            jTextFieldLink2.setText(Integer.toHexString(p.toyopuc_link[1]).toUpperCase());
            jTextFieldExchange2.setText(Integer.toHexString(p.toyopuc_exchange[1]).toUpperCase());
            jTextFieldLink3.setText(Integer.toHexString(p.toyopuc_link[2]).toUpperCase());
            jTextFieldExchange3.setText(Integer.toHexString(p.toyopuc_exchange[2]).toUpperCase());
            jTextFieldLink4.setText(Integer.toHexString(p.toyopuc_link[3]).toUpperCase());
            jTextFieldExchange4.setText(Integer.toHexString(p.toyopuc_exchange[3]).toUpperCase());
        }
        // Called directly because the relay listener runs only when the selection changes. With p
        // null, or a stored count of 0, index 0 stays selected and no event occurs, yet the rows
        // must still be hidden.
        updateRelayPanels();
        // Runs after the events already queued on the event thread, when the caller may have shown
        // the panel, so this focus request can take effect where the first one could not.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                jTextFieldAlias.requestFocus();
            }
        });
    } //ToyopucPanel

    /**
     * Récupération des données du panneau
     *
     * @param p : data
     */
    public void getData(DataPanel p) {
        // Nothing happens for a null target. Otherwise every field is overwritten, type included,
        // so the object ends as a Toyopuc entry whatever the type combo box shows.
        if (p != null) {
            p.type = ProjectData.TYPE_Toyopuc.no;
            p.alias = jTextFieldAlias.getText();
            // The IP text is stored as typed; no port suffix is added back here.
            p.ip = jTextFieldIP.getText();
            // The spinner uses a SpinnerNumberModel built from int values, so its value is an
            // Integer and the cast holds.
            p.melsecPort = (Integer) jSpinnerPortToyopuc.getValue();
            // The combo index is stored as the relay count. Rows beyond that count are still saved
            // below with whatever their hidden fields hold.
            p.toyopuc_relays = jComboBoxRelays.getSelectedIndex();
            try {
                // Each field is parsed as hex, and empty or invalid text, caught as an exception,
                // stores 0: the text 1A gives 26 and an empty field gives 0.
                p.toyopuc_link[0] = Integer.parseInt(jTextFieldLink1.getText(), 16);
            } catch (Exception ee) {
                p.toyopuc_link[0] = 0;
            }
            try {
                p.toyopuc_exchange[0] = Integer.parseInt(jTextFieldExchange1.getText(), 16);
            } catch (Exception ee) {
                p.toyopuc_exchange[0] = 0;
            }
            try {
                p.toyopuc_link[1] = Integer.parseInt(jTextFieldLink2.getText(), 16);
            } catch (Exception ee) {
                p.toyopuc_link[1] = 0;
            }
            try {
                p.toyopuc_exchange[1] = Integer.parseInt(jTextFieldExchange2.getText(), 16);
            } catch (Exception ee) {
                p.toyopuc_exchange[1] = 0;
            }
            try {
                p.toyopuc_link[2] = Integer.parseInt(jTextFieldLink3.getText(), 16);
            } catch (Exception ee) {
                p.toyopuc_link[2] = 0;
            }
            try {
                p.toyopuc_exchange[2] = Integer.parseInt(jTextFieldExchange3.getText(), 16);
            } catch (Exception ee) {
                p.toyopuc_exchange[2] = 0;
            }
            try {
                p.toyopuc_link[3] = Integer.parseInt(jTextFieldLink4.getText(), 16);
            } catch (Exception ee) {
                p.toyopuc_link[3] = 0;
            }
            try {
                p.toyopuc_exchange[3] = Integer.parseInt(jTextFieldExchange4.getText(), 16);
            } catch (Exception ee) {
                p.toyopuc_exchange[3] = 0;
            }
            // path is set to an empty string for every Toyopuc entry.
            p.path = "";
        }
    } //getData

    /**
     * Attribution des valeurs par défaut.
     */
    public void setDefault() {
        // Resets only the port, relay count and relay values; type, alias and IP are left as they
        // are. Index 0 fires the relay listener only when another count was selected, and that
        // call hides all rows.
        jSpinnerPortToyopuc.setValue(1025);
        jComboBoxRelays.setSelectedIndex(0);
        jTextFieldLink1.setText("0");
        jTextFieldExchange1.setText("0");
        jTextFieldLink2.setText("0");
        jTextFieldExchange2.setText("0");
        jTextFieldLink3.setText("0");
        jTextFieldExchange3.setText("0");
        jTextFieldLink4.setText("0");
        jTextFieldExchange4.setText("0");
    } //setDefault

    /**
     * Met à jour l état des panneaux des relays en fonction du nombre de relays sélectionné
     */
    private void updateRelayPanels() {
        // The items run 0 to 4, so the selected index equals the number of rows to show.
        int relayCount = jComboBoxRelays.getSelectedIndex();

        // Row n is visible when the count is at least n. With a count of 2, rows 1 and 2 show and
        // rows 3 and 4 hide; with 0 the whole block, header labels included, is hidden.
        jPanelRelays.setVisible(relayCount > 0);
        jPanelRelay1.setVisible(relayCount > 0);
        jPanelRelay2.setVisible(relayCount > 1);
        jPanelRelay3.setVisible(relayCount > 2);
        jPanelRelay4.setVisible(relayCount > 3);
    } //updateRelayPanels

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        // Every widget is created before any is set up, because the listeners and layouts below
        // refer to several of them.
        jTextFieldAlias = new JTextField();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jTextFieldIP = new JTextField();
        jLabel3 = new JLabel();
        jSpinnerPortToyopuc = new JSpinner();
        jLabel5 = new JLabel();
        jPanelRelays = new JPanel();
        jLabel15 = new JLabel();
        jLabel16 = new JLabel();
        jLabel17 = new JLabel();
        jPanelRelay1 = new JPanel();
        jLabel18 = new JLabel();
        jTextFieldLink1 = new JTextField();
        jTextFieldExchange1 = new JTextField();
        jPanelRelay2 = new JPanel();
        jLabel19 = new JLabel();
        jTextFieldLink2 = new JTextField();
        jTextFieldExchange2 = new JTextField();
        jPanelRelay3 = new JPanel();
        jLabel20 = new JLabel();
        jTextFieldLink3 = new JTextField();
        jTextFieldExchange3 = new JTextField();
        jPanelRelay4 = new JPanel();
        jLabel21 = new JLabel();
        jTextFieldLink4 = new JTextField();
        jTextFieldExchange4 = new JTextField();
        jComboBoxRelays = new JComboBox();
        jPanel1 = new JPanel();
        jLabel6 = new JLabel();
        jComboBoxType = new JComboBox();

        // Start texts come from the resource bundle of this class; the constructor overwrites them
        // when a DataPanel is given.
        jTextFieldAlias.setText(NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jTextFieldAlias.text")); // NOI18N

        // Mnemonics.setLocalizedText takes the label text from the bundle and can also set a
        // keyboard mnemonic from a marker in that text.
        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jLabel1.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jLabel2.text")); // NOI18N

        jTextFieldIP.setText(NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jTextFieldIP.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jLabel3.text")); // NOI18N

        // Start value 1025, range 0 to 65535, step 1, so the spinner arrows stay inside the range
        // of a TCP port number.
        jSpinnerPortToyopuc.setModel(new SpinnerNumberModel(1025, 0, 65535, 1));

        Mnemonics.setLocalizedText(jLabel5, NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jLabel5.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel15, NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jLabel15.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel16, NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jLabel16.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel17, NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jLabel17.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel18, NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jLabel18.text")); // NOI18N

        jTextFieldLink1.setHorizontalAlignment(SwingConstants.RIGHT);
        jTextFieldLink1.setText(NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jTextFieldLink1.text")); // NOI18N
        // Each key release checks the whole text again. Link fields are capped at FF (255), so
        // typing 1FF leaves FF in the field.
        jTextFieldLink1.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                clampHexField(jTextFieldLink1, 0xFF);
            }
        });

        jTextFieldExchange1.setHorizontalAlignment(SwingConstants.RIGHT);
        jTextFieldExchange1.setText(NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jTextFieldExchange1.text")); // NOI18N
        // Exchange fields are capped at FFFF (65535). The layout gives them 55 pixels against 40
        // for link fields, which leaves room for four hex digits.
        jTextFieldExchange1.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                clampHexField(jTextFieldExchange1, 0xFFFF);
            }
        });

        // Places the label, link field and exchange field of row 1 on one line with fixed gaps of
        // 52 and 59 pixels; rows 2 to 4 use gaps of 51 and 60.
        GroupLayout jPanelRelay1Layout = new GroupLayout(jPanelRelay1);
        jPanelRelay1.setLayout(jPanelRelay1Layout);
        jPanelRelay1Layout.setHorizontalGroup(
            jPanelRelay1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelRelay1Layout.createSequentialGroup()
                .add(jLabel18)
                .add(52, 52, 52)
                .add(jTextFieldLink1, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                .add(59, 59, 59)
                .add(jTextFieldExchange1, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Baseline alignment keeps the label text level with the text inside both fields.
        jPanelRelay1Layout.setVerticalGroup(
            jPanelRelay1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelRelay1Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jTextFieldLink1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jLabel18)
                .add(jTextFieldExchange1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        Mnemonics.setLocalizedText(jLabel19, NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jLabel19.text")); // NOI18N

        jTextFieldLink2.setHorizontalAlignment(SwingConstants.RIGHT);
        jTextFieldLink2.setText(NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jTextFieldLink2.text")); // NOI18N
        // Same range check as row 1, bound to the link field of row 2.
        jTextFieldLink2.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                clampHexField(jTextFieldLink2, 0xFF);
            }
        });

        jTextFieldExchange2.setHorizontalAlignment(SwingConstants.RIGHT);
        jTextFieldExchange2.setText(NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jTextFieldExchange2.text")); // NOI18N
        jTextFieldExchange2.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                clampHexField(jTextFieldExchange2, 0xFFFF);
            }
        });

        GroupLayout jPanelRelay2Layout = new GroupLayout(jPanelRelay2);
        jPanelRelay2.setLayout(jPanelRelay2Layout);
        jPanelRelay2Layout.setHorizontalGroup(
            jPanelRelay2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelRelay2Layout.createSequentialGroup()
                .add(jLabel19)
                .add(51, 51, 51)
                .add(jTextFieldLink2, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                .add(60, 60, 60)
                .add(jTextFieldExchange2, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelRelay2Layout.setVerticalGroup(
            jPanelRelay2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelRelay2Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel19, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jTextFieldLink2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jTextFieldExchange2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        Mnemonics.setLocalizedText(jLabel20, NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jLabel20.text")); // NOI18N

        jTextFieldLink3.setHorizontalAlignment(SwingConstants.RIGHT);
        jTextFieldLink3.setText(NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jTextFieldLink3.text")); // NOI18N
        // Same range check as row 1, bound to the link field of row 3.
        jTextFieldLink3.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                clampHexField(jTextFieldLink3, 0xFF);
            }
        });

        jTextFieldExchange3.setHorizontalAlignment(SwingConstants.RIGHT);
        jTextFieldExchange3.setText(NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jTextFieldExchange3.text")); // NOI18N
        jTextFieldExchange3.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                clampHexField(jTextFieldExchange3, 0xFFFF);
            }
        });

        GroupLayout jPanelRelay3Layout = new GroupLayout(jPanelRelay3);
        jPanelRelay3.setLayout(jPanelRelay3Layout);
        jPanelRelay3Layout.setHorizontalGroup(
            jPanelRelay3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelRelay3Layout.createSequentialGroup()
                .add(jLabel20)
                .add(51, 51, 51)
                .add(jTextFieldLink3, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                .add(60, 60, 60)
                .add(jTextFieldExchange3, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(39, Short.MAX_VALUE))
        );
        jPanelRelay3Layout.setVerticalGroup(
            jPanelRelay3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelRelay3Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel20, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jTextFieldLink3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jTextFieldExchange3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        Mnemonics.setLocalizedText(jLabel21, NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jLabel21.text")); // NOI18N

        jTextFieldLink4.setHorizontalAlignment(SwingConstants.RIGHT);
        jTextFieldLink4.setText(NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jTextFieldLink4.text")); // NOI18N
        // Same range check as row 1, bound to the link field of row 4.
        jTextFieldLink4.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                clampHexField(jTextFieldLink4, 0xFF);
            }
        });

        jTextFieldExchange4.setHorizontalAlignment(SwingConstants.RIGHT);
        jTextFieldExchange4.setText(NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jTextFieldExchange4.text")); // NOI18N
        jTextFieldExchange4.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                clampHexField(jTextFieldExchange4, 0xFFFF);
            }
        });

        GroupLayout jPanelRelay4Layout = new GroupLayout(jPanelRelay4);
        jPanelRelay4.setLayout(jPanelRelay4Layout);
        jPanelRelay4Layout.setHorizontalGroup(
            jPanelRelay4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelRelay4Layout.createSequentialGroup()
                .add(jLabel21)
                .add(51, 51, 51)
                .add(jTextFieldLink4, GroupLayout.PREFERRED_SIZE, 40, GroupLayout.PREFERRED_SIZE)
                .add(60, 60, 60)
                .add(jTextFieldExchange4, GroupLayout.PREFERRED_SIZE, 55, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(39, Short.MAX_VALUE))
        );
        jPanelRelay4Layout.setVerticalGroup(
            jPanelRelay4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelRelay4Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel21, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jTextFieldLink4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(jTextFieldExchange4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // A header line of three labels sits above the four relay rows. The rows share a parallel
        // group that is not resizable (the false argument), so each row stretches to the group's
        // preferred width, which is that of the widest row.
        GroupLayout jPanelRelaysLayout = new GroupLayout(jPanelRelays);
        jPanelRelays.setLayout(jPanelRelaysLayout);
        jPanelRelaysLayout.setHorizontalGroup(
            jPanelRelaysLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelRelaysLayout.createSequentialGroup()
                .add(jLabel15)
                .add(33, 33, 33)
                .add(jLabel16)
                .add(38, 38, 38)
                .add(jLabel17)
                .add(0, 22, Short.MAX_VALUE))
            .add(jPanelRelaysLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanelRelaysLayout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jPanelRelay4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanelRelay3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanelRelay2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanelRelay1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertically, the header comes first and rows 1 to 4 follow in order with related gaps,
        // then an 18 pixel gap at the bottom.
        jPanelRelaysLayout.setVerticalGroup(
            jPanelRelaysLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelRelaysLayout.createSequentialGroup()
                .add(jPanelRelaysLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel15)
                    .add(jLabel16)
                    .add(jLabel17))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelRelay1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelRelay2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelRelay3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelRelay4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18))
        );

        // Item i is the string of i, so the index and the text give the same relay count.
        jComboBoxRelays.setModel(new DefaultComboBoxModel(new String[]{"0", "1", "2", "3", "4"}));
        // Taken out of the focus cycle, so this combo box gets no keyboard focus.
        jComboBoxRelays.setFocusable(false);
        // Swing sends both a deselect and a select event for each change. updateRelayPanels reads
        // the current index each time, so the second call repeats the first and changes nothing.
        jComboBoxRelays.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                updateRelayPanels();
            }
        });

        // jPanel1 has no children; its horizontal group gives it a minimum width of 0 and a
        // preferred width of 36, and its height can range from 0 up.
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 36, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 0, Short.MAX_VALUE)
        );

        Mnemonics.setLocalizedText(jLabel6, NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jLabel6.text")); // NOI18N

        // Placeholder items; the constructor removes them and adds the real type names.
        jComboBoxType.setModel(new DefaultComboBoxModel(new String[]{"Item 1", "Item 2", "Item 3", "Item 4"}));
        jComboBoxType.setFocusable(false);
        jComboBoxType.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                // Searches typeConArray by name and stops at the first match. When nothing
                // matches, for example when the selection is null while the list is being emptied,
                // TYPE_Toyopuc is used.
                ProjectData.TypeDev typedev = ProjectData.TYPE_Toyopuc;
                for (ProjectData.TypeDev con : ProjectData.typeConArray) {
                    if (con.name.equals((String) jComboBoxType.getSelectedItem())) {
                        typedev = con;
                        break;
                    }
                }
                // The event names this panel as its source together with the chosen type, and
                // firePanelEvent is inherited from PanelClass. The model updates the selection
                // before either item event is sent, so both events of one change carry the same
                // type.
                PanelEvent evt2 = new PanelEvent(ToyopucPanel.this, typedev);
                firePanelEvent(evt2);
            }
        });

        // The type, alias, IP and port labels share one column, and their inputs share another in
        // which the two text fields have a preferred width of 250. The relay count row and the
        // relay block sit below, with the filler panel to the right of the block.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .add(6, 6, 6)
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(jPanelRelays, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(2, 2, 2)
                        .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .add(layout.createSequentialGroup()
                        .add(jLabel5)
                        .add(33, 33, 33)
                        .add(jComboBoxRelays, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .add(layout.createSequentialGroup()
                        .add(layout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel1)
                            .add(jLabel2)
                            .add(jLabel3)
                            .add(jLabel6))
                        .add(18, 18, 18)
                        .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                            .add(jSpinnerPortToyopuc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            .add(jTextFieldIP, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .add(jTextFieldAlias, GroupLayout.DEFAULT_SIZE, 250, Short.MAX_VALUE)
                            .add(jComboBoxType, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(2, layout.createSequentialGroup()
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(jComboBoxType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(jTextFieldAlias, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(jTextFieldIP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(jSpinnerPortToyopuc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(jComboBoxRelays, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(layout.createParallelGroup(GroupLayout.LEADING, false)
                    .add(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanelRelays, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(29, Short.MAX_VALUE))
        );

        setFocusable(true);
    } //initComponents

    /**
     * Vérification des données du panneau
     *
     * @return message d erreur
     */
    public String checkToyopuc() {
        // An empty string means every visible row passed; otherwise it holds the localized message
        // from the dialogs Bundle. All rows use the same message, so a second failing row only
        // sets the same text again.
        String strErr = "";
        Integer link, exchange;
        // Only rows 1 to numLinks are checked, the same rows updateRelayPanels shows; hidden rows
        // may hold zeros without error.
        int numLinks = jComboBoxRelays.getSelectedIndex();

        if (numLinks > 0) {
            try {
                // Empty or unparsable text counts as 0, the same value getData would store.
                link = Integer.parseInt(jTextFieldLink1.getText(), 16);
            } catch (Exception ee) {
                link = 0;
            }
            try {
                exchange = Integer.parseInt(jTextFieldExchange1.getText(), 16);
            } catch (Exception ee) {
                exchange = 0;
            }

            // A row fails only when both numbers are zero, so link 0 with exchange 10 passes. The
            // Integer values are unboxed here because they are compared with the int 0. With a
            // count of 3, row 3 with link left empty and exchange 0 produces the message.
            if (link == 0 && exchange == 0) {
                strErr = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("LINK-NO-AN-EXCHANGE-NO-CAN'T-BE-BOTH-ZEROES");
            }
        }
        // Rows 2 to 4 repeat the row 1 check with their own fields.
        if (numLinks > 1) {
            try {
                link = Integer.parseInt(jTextFieldLink2.getText(), 16);
            } catch (Exception ee) {
                link = 0;
            }
            try {
                exchange = Integer.parseInt(jTextFieldExchange2.getText(), 16);
            } catch (Exception ee) {
                exchange = 0;
            }

            if (link == 0 && exchange == 0) {
                strErr = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("LINK-NO-AN-EXCHANGE-NO-CAN'T-BE-BOTH-ZEROES");
            }
        }
        if (numLinks > 2) {
            try {
                link = Integer.parseInt(jTextFieldLink3.getText(), 16);
            } catch (Exception ee) {
                link = 0;
            }
            try {
                exchange = Integer.parseInt(jTextFieldExchange3.getText(), 16);
            } catch (Exception ee) {
                exchange = 0;
            }

            if (link == 0 && exchange == 0) {
                strErr = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("LINK-NO-AN-EXCHANGE-NO-CAN'T-BE-BOTH-ZEROES");
            }
        }
        if (numLinks > 3) {
            try {
                link = Integer.parseInt(jTextFieldLink4.getText(), 16);
            } catch (Exception ee) {
                link = 0;
            }
            try {
                exchange = Integer.parseInt(jTextFieldExchange4.getText(), 16);
            } catch (Exception ee) {
                exchange = 0;
            }

            if (link == 0 && exchange == 0) {
                strErr = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle").getString("LINK-NO-AN-EXCHANGE-NO-CAN'T-BE-BOTH-ZEROES");
            }
        }


        return strErr;
    } //checkToyopuc

    /**
     * Applique des contraintes de valeur maximale et de format héxadécimal en majuscules sur le contenu du JTextField.
     *
     * @param tf  : JTextField contenant la valeur à contrôler.
     * @param max : Valeur maximale acceptée.
     */
    private static void clampHexField(JTextField tf, Integer max) {
        // Removes every character that is not a hex digit and uppercases the rest, so 1g2 becomes
        // 12 and ab becomes AB.
        String input = tf.getText().replaceAll("[^0-9a-fA-F]+", "").toUpperCase();
        Integer value;

        try {
            // An empty result throws NumberFormatException and is then treated as 0.
            value = Integer.parseInt(input, 16);
        } catch (Exception ex) {
            value = 0;
        }

        // The field is rewritten only when cleaning changed the text or the value is above max. An
        // empty field stays empty, because the cleaned text equals it and 0 is not above max.
        if (!tf.getText().equals(input) || value > max) {
            if (value > max) {
                value = max;
            }
            // The text is rebuilt from the number, so leading zeros are lost: 00a1 becomes A1, and
            // 1FF in a link field (max FF) becomes FF.
            tf.setText(Integer.toHexString(value).toUpperCase());
        }
    } //clampHexField
} //ToyopucPanel
