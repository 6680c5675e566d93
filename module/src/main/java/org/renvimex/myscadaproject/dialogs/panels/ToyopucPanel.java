/*
 * Edits one ProjectData.spojeniPlc connection record for the TYPE_Toyopuc device type. The
 * constructor builds the widgets, fills the device-type combo from ProjectData.typeConArray and
 * copies any given record into the fields; getData reads the fields back into a new record. The
 * relay-level combo drives updateRelayPanels, which shows as many link/exchange rows as the chosen
 * level. Key listeners on the IP and hex fields check the text on each key release, and a change
 * in the type combo is passed on through firePanelEvent. initComponents must run before anything
 * touches a widget, because it creates every field the other methods read.
 */
package org.renvimex.myscadaproject.dialogs.panels;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelClass;
import org.renvimex.myscadaproject.dialogs.panels.event.PanelEvent;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Panel for configuring a Toyopuc PLC connection.
 *
 * <p>Combines alias, IP address, direct I/O port, separate-write port, relay
 * level (0–4), and per-relay link/exchange hex addresses into a single view.
 * Configuration is produced by {@link #getData()}.
 */
public class ToyopucPanel
        extends PanelClass {

    /**
     * Calls initComponents first because every later line uses the widgets it creates. The alias
     * field asks for focus here and asks again through invokeLater at the end.
     */
    public ToyopucPanel(ProjectData.spojeniPlc data) {
        initComponents();
        setFocusable(true);
        this.jTextFieldAlias.requestFocus();

        // Fill the device-type combo (only types marked to be shown)
        try {
            // The combo still holds the four placeholder items from initComponents. Clearing them
            // and then adding the names fires the type combo's item listener, so onTypeChanged and
            // firePanelEvent run while the constructor is still working.
            this.jComboBoxType.removeAllItems();
        } catch (Exception e) {
        }
        // Only TypeDev entries with show set are listed, in typeConArray order. onTypeChanged
        // later maps a chosen name back to its TypeDev by this same name.
        for (ProjectData.TypeDev td : ProjectData.typeConArray) {
            if (td.show) this.jComboBoxType.addItem(td.name);
        }
        // Pre-select Toyopuc
        this.jComboBoxType.setSelectedItem(ProjectData.TYPE_Toyopuc.name);
        // Up to 20 names show before the drop-down list scrolls.
        this.jComboBoxType.setMaximumRowCount(20);
        // Load data if provided
        if (data != null) {
            jTextFieldAlias.setText(data.alias);
            if (data.ip != null && data.ip.contains(":")) {
                String[] split = data.ip.split(":");
                jTextFieldIP.setText(split[0]);
            } else {
                jTextFieldIP.setText(data.ip);
            }
            // Each spinner keeps its model default (1025 or 1026) when the record has no value for
            // it.
            if (data.port          != null) jSpinnerPortToyopuc.setValue(data.port);
            if (data.separateWritesPort != null) jSpinnerPortWrite.setValue(data.separateWritesPort);
            // The stored level is used directly as a combo index, so it must lie between 0 and 4;
            // JComboBox.setSelectedIndex rejects other values with IllegalArgumentException. A
            // changed index fires onRelaysChanged.
            if (data.relLevel      != null) jComboBoxRelays.setSelectedIndex(data.relLevel);
            // Both arrays must be present and each must hold at least four entries, since indices
            // 0 to 3 are read. Each value is shown as upper-case hex, so 255 becomes "FF" and 4096
            // becomes "1000".
            if (data.toyopuc_link != null && data.toyopuc_exchange != null) {
                jTextFieldLink1.setText(Integer.toHexString(data.toyopuc_link[0]).toUpperCase());
                jTextFieldExchange1.setText(Integer.toHexString(data.toyopuc_exchange[0]).toUpperCase());
                jTextFieldLink2.setText(Integer.toHexString(data.toyopuc_link[1]).toUpperCase());
                jTextFieldExchange2.setText(Integer.toHexString(data.toyopuc_exchange[1]).toUpperCase());
                jTextFieldLink3.setText(Integer.toHexString(data.toyopuc_link[2]).toUpperCase());
                jTextFieldExchange3.setText(Integer.toHexString(data.toyopuc_exchange[2]).toUpperCase());
                jTextFieldLink4.setText(Integer.toHexString(data.toyopuc_link[3]).toUpperCase());
                jTextFieldExchange4.setText(Integer.toHexString(data.toyopuc_exchange[3]).toUpperCase());
            }
        }
        // The same Utility.checkIPAddress call that runs on each key release in the IP field is
        // applied once to the loaded text.
        Utility u = new Utility();
        u.checkIPAddress(jTextFieldIP);

        // Set visibility of panels according to relay levels
        updateRelayPanels();
        // The explicit updateRelayPanels call above covers a level that stays at 0, where
        // setSelectedIndex fires no item event and the rows would otherwise stay visible. The
        // deferred focus request runs after pending events, when the panel may already be on
        // screen and able to take focus.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() { jTextFieldAlias.requestFocus(); }
        });
    }

    // -----------------------------------------------------------------------
    // getData / setDefault
    // -----------------------------------------------------------------------

    public ProjectData.spojeniPlc getData() {
        // Builds a fresh record on each call, so later edits to the panel don't reach a record
        // already returned. plcType is fixed to TYPE_Toyopuc's number whatever the type combo
        // shows.
        ProjectData.spojeniPlc data = new ProjectData.spojeniPlc();
        data.plcType = ProjectData.TYPE_Toyopuc.no;
        data.alias   = jTextFieldAlias.getText();
        data.ip      = jTextFieldIP.getText();
        if (data.ip.contains(":")) {
            String[] split = data.ip.split(":");
            data.ip = split[0];
        }
        // The casts rely on the SpinnerNumberModel set up in initComponents, whose values stay
        // Integer between 0 and 65535.
        data.port           = (Integer) jSpinnerPortToyopuc.getValue();
        data.separateWritesPort = (Integer) jSpinnerPortWrite.getValue();
        // The index equals the level because the combo items are "0" to "4" in order.
        data.relLevel       = this.jComboBoxRelays.getSelectedIndex();
        // All four link/exchange pairs are read whatever the relay level, so hidden rows still
        // contribute their last text.
        data.toyopuc_link        = new Integer[4];
        data.toyopuc_exchange    = new Integer[4];
        // Each field is parsed as hex, and empty or unparsable text gives 0. For example, "1F"
        // gives 31 and "" gives 0.
        try { data.toyopuc_link[0]     = Integer.parseInt(jTextFieldLink1.getText(),     16); } catch (Exception e) { data.toyopuc_link[0]     = 0; }
        try { data.toyopuc_exchange[0] = Integer.parseInt(jTextFieldExchange1.getText(), 16); } catch (Exception e) { data.toyopuc_exchange[0] = 0; }
        try { data.toyopuc_link[1]     = Integer.parseInt(jTextFieldLink2.getText(),     16); } catch (Exception e) { data.toyopuc_link[1]     = 0; }
        try { data.toyopuc_exchange[1] = Integer.parseInt(jTextFieldExchange2.getText(), 16); } catch (Exception e) { data.toyopuc_exchange[1] = 0; }
        try { data.toyopuc_link[2]     = Integer.parseInt(jTextFieldLink3.getText(),     16); } catch (Exception e) { data.toyopuc_link[2]     = 0; }
        try { data.toyopuc_exchange[2] = Integer.parseInt(jTextFieldExchange3.getText(), 16); } catch (Exception e) { data.toyopuc_exchange[2] = 0; }
        try { data.toyopuc_link[3]     = Integer.parseInt(jTextFieldLink4.getText(),     16); } catch (Exception e) { data.toyopuc_link[3]     = 0; }
        try { data.toyopuc_exchange[3] = Integer.parseInt(jTextFieldExchange4.getText(), 16); } catch (Exception e) { data.toyopuc_exchange[3] = 0; }
        // Expansion has no field on this panel and is always written as 0.
        data.toyopuc_expansion = 0;
        // Replace any unset entries with 0
        for (int i = 0; i < data.toyopuc_link.length; i++)
            if (data.toyopuc_link[i] == null) data.toyopuc_link[i] = 0;
        for (int i = 0; i < data.toyopuc_exchange.length; i++)
            if (data.toyopuc_exchange[i] == null) data.toyopuc_exchange[i] = 0;
        return data;
    }

    /**
     * Restores the ports, relay level and hex fields to the values the widget models start with;
     * alias, IP and device type are left as they are. Setting index 0 fires onRelaysChanged only
     * if the level was not already 0, and that call then hides the relay rows.
     */
    public void setDefault() {
        jSpinnerPortToyopuc.setValue(1025);
        jSpinnerPortWrite.setValue(1026);
        jComboBoxRelays.setSelectedIndex(0);
        jTextFieldLink1.setText("0");     jTextFieldExchange1.setText("0");
        jTextFieldLink2.setText("0");     jTextFieldExchange2.setText("0");
        jTextFieldLink3.setText("0");     jTextFieldExchange3.setText("0");
        jTextFieldLink4.setText("0");     jTextFieldExchange4.setText("0");
    }

    // -----------------------------------------------------------------------
    // Private helpers
    // -----------------------------------------------------------------------

    private void updateRelayPanels() {
        // Level n shows the first n relay rows, so level 2 shows rows 1 and 2 and hides rows 3 and
        // 4. Level 0 hides the whole relay group, header labels included. GroupLayout honours
        // visibility by default, so hidden rows take no space.
        int level = this.jComboBoxRelays.getSelectedIndex();
        jPanelRelays.setVisible(level > 0);
        jPanelRelay1.setVisible(level > 0);
        jPanelRelay2.setVisible(level > 1);
        jPanelRelay3.setVisible(level > 2);
        jPanelRelay4.setVisible(level > 3);
    }

    /**
     * Validates a hex address field.
     * Removes any non-hex characters, enforces the upper hex limit.
     *
     * @param field the source {@link JTextField} to validate
     * @param max   maximum allowed integer value
     */
    private static void limitHexValue(JTextField field, Integer max) {
        // Strips every non-hex character and upper-cases the rest, so "1g-f" becomes "1F".
        String clean = field.getText().replaceAll("[^0-9a-fA-F]+", "").toUpperCase();
        Integer value;
        // Text that is empty after cleaning fails to parse and counts as 0.
        try {
            value = Integer.parseInt(clean, 16);
        } catch (Exception e) {
            value = 0;
        }
        // The field is rewritten only when cleaning changed the text or the value is too large, so
        // typed leading zeros survive ("00A" stays) and an empty field stays empty. With max 255,
        // "1ff" becomes "FF" and "xyz" becomes "0".
        if (!field.getText().equals(clean) || value > max) {
            if (value > max) value = max;
            field.setText(Integer.toHexString(value).toUpperCase());
        }
    }

    // -----------------------------------------------------------------------
    // Event handlers
    // -----------------------------------------------------------------------

    private void onRelaysChanged()   { updateRelayPanels();  }

    /**
     * Maps the selected name back to its TypeDev and falls back to TYPE_Toyopuc when no name
     * matches, as when the combo is emptied and getSelectedItem returns null. The item listener
     * calls this for both the deselect and the select event of one change, so one selection change
     * usually calls firePanelEvent twice with the same type.
     */
    private void onTypeChanged() {
        ProjectData.TypeDev selected = ProjectData.TYPE_Toyopuc;
        for (ProjectData.TypeDev td : ProjectData.typeConArray) {
            if (td.name.equals((String) jComboBoxType.getSelectedItem())) {
                selected = td;
                break;
            }
        }
        // firePanelEvent is inherited from PanelClass. The event carries this panel as its source
        // and the chosen TypeDev.
        firePanelEvent(new PanelEvent(this, selected));
    }

    /**
     * Link addresses are capped at 255 (FF) and exchange addresses at 65535 (FFFF). Each check
     * runs from its own field's key listener.
     */
    private void checkLink1()      { limitHexValue(jTextFieldLink1,      255);   }
    private void checkExchange1()  { limitHexValue(jTextFieldExchange1,  65535); }
    private void checkLink2()      { limitHexValue(jTextFieldLink2,      255);   }
    private void checkExchange2()  { limitHexValue(jTextFieldExchange2,  65535); }
    private void checkLink3()      { limitHexValue(jTextFieldLink3,      255);   }
    private void checkExchange3()  { limitHexValue(jTextFieldExchange3,  65535); }
    private void checkLink4()      { limitHexValue(jTextFieldLink4,      255);   }
    private void checkExchange4()  { limitHexValue(jTextFieldExchange4,  65535); }
    /**
     * A new Utility is created on every key release in the IP field.
     */
    private void checkIp()         { new Utility().checkIPAddress(jTextFieldIP); }
    // -----------------------------------------------------------------------
    // Swing components
    // -----------------------------------------------------------------------

    private JTextField     jTextFieldAlias;
    private JTextField     jTextFieldIP;
    private JSpinner       jSpinnerPortToyopuc;
    private JSpinner       jSpinnerPortWrite;
    /**
     * Starts with placeholder items, which the constructor replaces with the names of the shown
     * device types.
     */
    private JComboBox<String> jComboBoxType;
    /**
     * The selected index is the relay level, 0 to 4, and decides which relay rows are visible.
     */
    private JComboBox<String> jComboBoxRelays;
    private JLabel         jLabel1, jLabel2, jLabel3, jLabel5, jLabel6, jLabel7;
    private JLabel         jLabel15, jLabel16, jLabel17;
    private JLabel         jLabel18, jLabel19, jLabel20, jLabel21;
    /**
     * Holds the three header labels and the four relay rows, and is hidden entirely at level 0.
     */
    private JPanel         jPanelRelays;
    private JPanel         jPanelRelay1, jPanelRelay2, jPanelRelay3, jPanelRelay4;
    /**
     * Hex text fields, one link and one exchange per relay row. getData parses them, and
     * limitHexValue keeps them within range as keys are released.
     */
    private JTextField     jTextFieldLink1, jTextFieldExchange1;
    private JTextField     jTextFieldLink2, jTextFieldExchange2;
    private JTextField     jTextFieldLink3, jTextFieldExchange3;
    private JTextField     jTextFieldLink4, jTextFieldExchange4;
    // -----------------------------------------------------------------------
    // initComponents
    // -----------------------------------------------------------------------

    private void initComponents() {

        // Every widget is created before any listener or layout refers to it. The listeners call
        // back into the check and change handlers above.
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
        jComboBoxRelays = new JComboBox<String>();
        jLabel6 = new JLabel();
        jComboBoxType = new JComboBox<String>();
        jLabel7 = new JLabel();
        jSpinnerPortWrite = new JSpinner();

        // Texts come from the class's bundle by key. Mnemonics.setLocalizedText also takes a
        // marked character in the text as the label's mnemonic.
        jTextFieldAlias.setText(NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jTextFieldAlias.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jLabel1.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jLabel2.text")); // NOI18N

        jTextFieldIP.setText(NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jTextFieldIP.text")); // NOI18N
        // Checking runs on key release, when the typed character is already in the document, so
        // checkIp sees the new text.
        jTextFieldIP.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                checkIp();
            }
        });

        Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jLabel3.text")); // NOI18N

        // Starts at 1025 with a range of 0 to 65535 and a step of 1; setDefault restores the same
        // 1025.
        jSpinnerPortToyopuc.setModel(new SpinnerNumberModel(1025, 0, 65535, 1));

        Mnemonics.setLocalizedText(jLabel5, NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jLabel5.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel15, NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jLabel15.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel16, NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jLabel16.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel17, NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jLabel17.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel18, NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jLabel18.text")); // NOI18N

        // Right alignment lines the hex values up under one another in each column.
        jTextFieldLink1.setHorizontalAlignment(JTextField.RIGHT);
        jTextFieldLink1.setText(NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jTextFieldLink1.text")); // NOI18N
        jTextFieldLink1.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                checkLink1();
            }
        });

        jTextFieldExchange1.setHorizontalAlignment(JTextField.RIGHT);
        jTextFieldExchange1.setText(NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jTextFieldExchange1.text")); // NOI18N
        jTextFieldExchange1.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                checkExchange1();
            }
        });

        // Each relay row is the label, a 51-pixel gap, the 50-wide link field, a 50-pixel gap and
        // the 50-wide exchange field, all three aligned on their baseline.
        GroupLayout jPanelRelay1Layout = new GroupLayout(jPanelRelay1);
        jPanelRelay1.setLayout(jPanelRelay1Layout);
        jPanelRelay1Layout.setHorizontalGroup(
            jPanelRelay1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelRelay1Layout.createSequentialGroup()
                .addComponent(jLabel18)
                .addGap(51, 51, 51)
                .addComponent(jTextFieldLink1, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addGap(50, 50, 50)
                .addComponent(jTextFieldExchange1, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelRelay1Layout.setVerticalGroup(
            jPanelRelay1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelRelay1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jTextFieldLink1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel18)
                .addComponent(jTextFieldExchange1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        Mnemonics.setLocalizedText(jLabel19, NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jLabel19.text")); // NOI18N

        jTextFieldLink2.setHorizontalAlignment(JTextField.RIGHT);
        jTextFieldLink2.setText(NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jTextFieldLink2.text")); // NOI18N
        jTextFieldLink2.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                checkLink2();
            }
        });

        jTextFieldExchange2.setHorizontalAlignment(JTextField.RIGHT);
        jTextFieldExchange2.setText(NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jTextFieldExchange2.text")); // NOI18N
        jTextFieldExchange2.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                checkExchange2();
            }
        });

        // Row 2 has the same shape as row 1, so the link and exchange columns line up under the
        // header labels.
        GroupLayout jPanelRelay2Layout = new GroupLayout(jPanelRelay2);
        jPanelRelay2.setLayout(jPanelRelay2Layout);
        jPanelRelay2Layout.setHorizontalGroup(
            jPanelRelay2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelRelay2Layout.createSequentialGroup()
                .addComponent(jLabel19)
                .addGap(51, 51, 51)
                .addComponent(jTextFieldLink2, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addGap(50, 50, 50)
                .addComponent(jTextFieldExchange2, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelRelay2Layout.setVerticalGroup(
            jPanelRelay2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelRelay2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel19, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jTextFieldLink2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jTextFieldExchange2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        Mnemonics.setLocalizedText(jLabel20, NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jLabel20.text")); // NOI18N

        jTextFieldLink3.setHorizontalAlignment(JTextField.RIGHT);
        jTextFieldLink3.setText(NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jTextFieldLink3.text")); // NOI18N
        jTextFieldLink3.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                checkLink3();
            }
        });

        jTextFieldExchange3.setHorizontalAlignment(JTextField.RIGHT);
        jTextFieldExchange3.setText(NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jTextFieldExchange3.text")); // NOI18N
        jTextFieldExchange3.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                checkExchange3();
            }
        });

        // Rows 3 and 4 end with a container gap of at least 49 pixels rather than the default, the
        // only horizontal difference from rows 1 and 2.
        GroupLayout jPanelRelay3Layout = new GroupLayout(jPanelRelay3);
        jPanelRelay3.setLayout(jPanelRelay3Layout);
        jPanelRelay3Layout.setHorizontalGroup(
            jPanelRelay3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelRelay3Layout.createSequentialGroup()
                .addComponent(jLabel20)
                .addGap(51, 51, 51)
                .addComponent(jTextFieldLink3, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addGap(50, 50, 50)
                .addComponent(jTextFieldExchange3, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(49, Short.MAX_VALUE))
        );
        jPanelRelay3Layout.setVerticalGroup(
            jPanelRelay3Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelRelay3Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel20, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jTextFieldLink3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jTextFieldExchange3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        Mnemonics.setLocalizedText(jLabel21, NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jLabel21.text")); // NOI18N

        jTextFieldLink4.setHorizontalAlignment(JTextField.RIGHT);
        jTextFieldLink4.setText(NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jTextFieldLink4.text")); // NOI18N
        jTextFieldLink4.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                checkLink4();
            }
        });

        jTextFieldExchange4.setHorizontalAlignment(JTextField.RIGHT);
        jTextFieldExchange4.setText(NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jTextFieldExchange4.text")); // NOI18N
        jTextFieldExchange4.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                checkExchange4();
            }
        });

        GroupLayout jPanelRelay4Layout = new GroupLayout(jPanelRelay4);
        jPanelRelay4.setLayout(jPanelRelay4Layout);
        jPanelRelay4Layout.setHorizontalGroup(
            jPanelRelay4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelRelay4Layout.createSequentialGroup()
                .addComponent(jLabel21)
                .addGap(51, 51, 51)
                .addComponent(jTextFieldLink4, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addGap(50, 50, 50)
                .addComponent(jTextFieldExchange4, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(49, Short.MAX_VALUE))
        );
        jPanelRelay4Layout.setVerticalGroup(
            jPanelRelay4Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelRelay4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(jLabel21, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jTextFieldLink4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jTextFieldExchange4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        // The relay group stacks the three header labels over the four rows. The rows share a
        // non-resizable parallel group, so they take one common width.
        GroupLayout jPanelRelaysLayout = new GroupLayout(jPanelRelays);
        jPanelRelays.setLayout(jPanelRelaysLayout);
        jPanelRelaysLayout.setHorizontalGroup(
            jPanelRelaysLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelRelaysLayout.createSequentialGroup()
                .addGroup(jPanelRelaysLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelRelaysLayout.createSequentialGroup()
                        .addComponent(jLabel15)
                        .addGap(45, 45, 45)
                        .addComponent(jLabel16)
                        .addGap(49, 49, 49)
                        .addComponent(jLabel17))
                    .addGroup(jPanelRelaysLayout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanelRelaysLayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                            .addComponent(jPanelRelay4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jPanelRelay3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jPanelRelay2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jPanelRelay1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertical order is the header row, then rows 1 to 4 with related gaps and 10 pixels at
        // the bottom. Rows hidden by updateRelayPanels drop out of this sequence.
        jPanelRelaysLayout.setVerticalGroup(
            jPanelRelaysLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanelRelaysLayout.createSequentialGroup()
                .addGroup(jPanelRelaysLayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel15)
                    .addComponent(jLabel16)
                    .addComponent(jLabel17))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelRelay1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelRelay2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelRelay3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelRelay4, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(10, 10, 10))
        );

        // Each item's text equals its index, which is why getData and the constructor treat the
        // index as the level.
        jComboBoxRelays.setModel(new DefaultComboBoxModel<String>(new String[] { "0", "1", "2", "3", "4" }));
        // Neither combo takes keyboard focus, so tabbing moves only between the text fields and
        // spinners.
        jComboBoxRelays.setFocusable(false);
        // The listener fires on both deselect and select, so updateRelayPanels runs twice per
        // change. It reads only the current index, so both runs give the same result.
        jComboBoxRelays.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                onRelaysChanged();
            }
        });

        Mnemonics.setLocalizedText(jLabel6, NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jLabel6.text")); // NOI18N

        // These are placeholder items only. The constructor clears them and adds the real names,
        // which also fires this listener.
        jComboBoxType.setModel(new DefaultComboBoxModel<String>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxType.setFocusable(false);
        jComboBoxType.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                onTypeChanged();
            }
        });

        Mnemonics.setLocalizedText(jLabel7, NbBundle.getMessage(ToyopucPanel.class, "ToyopucPanel.jLabel7.text")); // NOI18N

        // Starts at 1026 with a range of 0 to 65535; setDefault restores the same 1026.
        jSpinnerPortWrite.setModel(new SpinnerNumberModel(1026, 0, 65535, 1));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Labels sit in one column and the inputs in a second column 18 pixels to the right. The
        // alias, IP and type inputs prefer 408 pixels and can grow with the panel.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jPanelRelays, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel5)
                        .addGap(18, 18, 18)
                        .addComponent(jComboBoxRelays, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel2)
                            .addComponent(jLabel3)
                            .addComponent(jLabel6))
                        .addGap(18, 18, 18)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jSpinnerPortToyopuc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(18, 18, 18)
                                .addComponent(jLabel7)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(jSpinnerPortWrite, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE))
                            .addComponent(jTextFieldIP, GroupLayout.DEFAULT_SIZE, 408, Short.MAX_VALUE)
                            .addComponent(jTextFieldAlias, GroupLayout.DEFAULT_SIZE, 408, Short.MAX_VALUE)
                            .addComponent(jComboBoxType, 0, 408, Short.MAX_VALUE))))
                .addGap(2, 2, 2))
        );
        // From top to bottom: device type, alias, IP, the two port spinners on one row, the relay
        // level, then the relay group.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(jComboBoxType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jTextFieldAlias, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jTextFieldIP, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel7)
                        .addComponent(jSpinnerPortWrite, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel3)
                        .addComponent(jSpinnerPortToyopuc, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(jComboBoxRelays, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelRelays, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }
}
