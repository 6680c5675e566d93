/*
 * One form serves every network database type. Each subclass passes only its TypeDB and its
 * default port. The constructor fills the type combo from ProjectData.typeConDBArray, selects this
 * panel's type, then copies an existing spojeniDb record into the fields or leaves them blank.
 * getData builds a new record from the fields. setDefault restores the port and fills an empty
 * server. When the user picks another name in the combo, onDatabaseTypeChanged finds its TypeDB
 * and sends it to listeners through firePanelEvent, so the owner can change to that type's panel.
 */
package org.renvimex.myscadaproject.connection.panels;

import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.myscadaproject.connection.panels.events.PanelDBClass;
import org.renvimex.myscadaproject.connection.panels.events.PanelDBEvent;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Common form of the database servers reached over the network (MySQL, PostgreSQL, Oracle):
 * type, alias, server, port, database, user and password. The designer only stores these
 * settings; the runtime opens the connection. Choosing another type in the combo fires a
 * PanelDBEvent so the owner can change the panel.
 */
abstract class ConnectionDBServerJPanel extends PanelDBClass {

    /**
     * Type written into every record from getData; it does not change when the combo selection
     * changes.
     */
    private final ProjectData.TypeDB dbType;
    /**
     * Port for the spinner when there is no stored port, and the port that setDefault restores.
     */
    private final int defaultPort;

    private JComboBox<String> jComboBoxType;
    private JLabel jLabelType;
    private JLabel jLabelAlias;
    private JLabel jLabelServer;
    private JLabel jLabelPort;
    private JLabel jLabelDatabase;
    private JLabel jLabelUser;
    private JLabel jLabelPassword;
    private JTextField jTextFieldAlias;
    private JTextField jTextFieldServer;
    private JSpinner jSpinnerPort;
    private JTextField jTextFieldDatabase;
    private JTextField jTextFieldUser;
    private JPasswordField jPasswordField;

    ConnectionDBServerJPanel(ProjectData.TypeDB dbType, int defaultPort, ProjectData.spojeniDb db) {
        this.dbType = dbType;
        this.defaultPort = defaultPort;
        initComponents();

        // The designer list is replaced by the names of typeConDBArray, then this panel's type is
        // selected. The listener is attached only afterwards, so building the panel fires nothing.
        jComboBoxType.removeAllItems();
        for (ProjectData.TypeDB t : ProjectData.typeConDBArray) {
            jComboBoxType.addItem(t.name);
        }
        jComboBoxType.setSelectedItem(dbType.name);
        jComboBoxType.setMaximumRowCount(10);
        jComboBoxType.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                // A change of selection fires DESELECTED for the old item and SELECTED for the new
                // one. Filtering on SELECTED sends one event per change.
                if (evt.getStateChange() == ItemEvent.SELECTED) {
                    onDatabaseTypeChanged();
                }
            }
        });

        // Set first, so a record with a null or non-positive port keeps the default. For example,
        // a MySQL record with port 0 shows 3306.
        jSpinnerPort.setValue(defaultPort);
        if (db != null) {
            // Null fields in the stored record show as empty text.
            jTextFieldAlias.setText(db.alias == null ? "" : db.alias);
            jTextFieldServer.setText(db.ip == null ? "" : db.ip);
            if (db.port != null && db.port > 0) {
                jSpinnerPort.setValue(db.port);
            }
            jTextFieldDatabase.setText(db.dbName == null ? "" : db.dbName);
            jTextFieldUser.setText(db.login == null ? "" : db.login);
            jPasswordField.setText(db.psw == null ? "" : db.psw);
        }

        // Deferred so the focus request runs once the panel is on screen; during construction it
        // is not yet displayed.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                jTextFieldAlias.requestFocus();
            }
        });
    }

    /** A new record of this panel's type from the current fields; the alias is trimmed. */
    @Override
    public ProjectData.spojeniDb getData() {
        // Each call makes a new record; the panel keeps no reference to it.
        ProjectData.spojeniDb s = new ProjectData.spojeniDb();
        s.dbType = dbType.no;
        s.alias = jTextFieldAlias.getText().trim();
        s.ip = jTextFieldServer.getText().trim();
        // The spinner model was built from int values, so its value is an Integer.
        s.port = (Integer) jSpinnerPort.getValue();
        s.dbName = jTextFieldDatabase.getText().trim();
        // User and password are stored as typed, including any spaces; only alias, server and
        // database are trimmed.
        s.login = jTextFieldUser.getText();
        s.psw = new String(jPasswordField.getPassword());
        s.DSN_file = null; // no DSN file for this type
        return s;
    }

    /** The default port of the database type; the other fields keep what the user typed. */
    @Override
    public void setDefault() {
        // The port is always reset. The server becomes "localhost" only when it is blank, so a
        // typed host such as "db1" stays.
        jSpinnerPort.setValue(defaultPort);
        if (jTextFieldServer.getText().trim().isEmpty()) {
            jTextFieldServer.setText("localhost");
        }
    }

    private void onDatabaseTypeChanged() {
        // Starts from this panel's own type, which is used when no name in the array matches the
        // selection.
        ProjectData.TypeDB typ = dbType;
        for (ProjectData.TypeDB t : ProjectData.typeConDBArray) {
            // Types are matched by display name. Picking "MySQL" on a PostgreSQL panel finds the
            // MySQL TypeDB and sends it.
            if (t.name.equals((String) jComboBoxType.getSelectedItem())) {
                typ = t;
                break;
            }
        }
        firePanelEvent(new PanelDBEvent(this, typ));
    }

    private static String text(String key) {
        // NbBundle reads the key from the Bundle of this class's package.
        return NbBundle.getMessage(ConnectionDBServerJPanel.class, key);
    }

    private void initComponents() {
        jLabelType = new JLabel();
        jLabelAlias = new JLabel();
        jLabelServer = new JLabel();
        jLabelPort = new JLabel();
        jLabelDatabase = new JLabel();
        jLabelUser = new JLabel();
        jLabelPassword = new JLabel();
        jComboBoxType = new JComboBox<>();
        jTextFieldAlias = new JTextField();
        jTextFieldServer = new JTextField();
        // Ports are limited to 1..65535 in steps of 1, starting at the type's default.
        jSpinnerPort = new JSpinner(new SpinnerNumberModel(defaultPort, 1, 65535, 1));
        jTextFieldDatabase = new JTextField();
        jTextFieldUser = new JTextField();
        jPasswordField = new JPasswordField();

        setMinimumSize(new Dimension(200, 235));
        setPreferredSize(new Dimension(200, 235));

        Mnemonics.setLocalizedText(jLabelType, text("ConnectionDBServerJPanel.jLabelType.text")); // NOI18N
        Mnemonics.setLocalizedText(jLabelAlias, text("ConnectionDBServerJPanel.jLabelAlias.text")); // NOI18N
        Mnemonics.setLocalizedText(jLabelServer, text("ConnectionDBServerJPanel.jLabelServer.text")); // NOI18N
        Mnemonics.setLocalizedText(jLabelPort, text("ConnectionDBServerJPanel.jLabelPort.text")); // NOI18N
        Mnemonics.setLocalizedText(jLabelDatabase, text("ConnectionDBServerJPanel.jLabelDatabase.text")); // NOI18N
        Mnemonics.setLocalizedText(jLabelUser, text("ConnectionDBServerJPanel.jLabelUser.text")); // NOI18N
        Mnemonics.setLocalizedText(jLabelPassword, text("ConnectionDBServerJPanel.jLabelPassword.text")); // NOI18N

        // Placeholder list only; the constructor replaces it with the names from typeConDBArray.
        jComboBoxType.setModel(new DefaultComboBoxModel<>(new String[] { "PostgreSQL", "MySQL", "Oracle" }));
        // The "#" pattern shows the port without grouping separators, for example 5432 and not
        // 5,432.
        jSpinnerPort.setEditor(new JSpinner.NumberEditor(jSpinnerPort, "#"));

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Two columns with an 18-pixel gap: labels on the left and fields on the right. The combo
        // grows from a preferred width of 142, and the port spinner stays fixed at 80.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelType)
                    .addComponent(jLabelAlias)
                    .addComponent(jLabelServer)
                    .addComponent(jLabelPort)
                    .addComponent(jLabelDatabase)
                    .addComponent(jLabelUser)
                    .addComponent(jLabelPassword))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jComboBoxType, 0, 142, Short.MAX_VALUE)
                    .addComponent(jTextFieldAlias)
                    .addComponent(jTextFieldServer)
                    .addComponent(jSpinnerPort, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextFieldDatabase)
                    .addComponent(jTextFieldUser)
                    .addComponent(jPasswordField))
                .addContainerGap())
        );
        // One baseline-aligned row per label and field, with a wider gap under the type row. The
        // last container gap takes any extra height, so the rows stay at the top.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelType)
                    .addComponent(jComboBoxType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelAlias)
                    .addComponent(jTextFieldAlias, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelServer)
                    .addComponent(jTextFieldServer, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelPort)
                    .addComponent(jSpinnerPort, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelDatabase)
                    .addComponent(jTextFieldDatabase, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelUser)
                    .addComponent(jTextFieldUser, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelPassword)
                    .addComponent(jPasswordField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }
}
