/*
 * Form for a SQLite3 connection, which needs only an alias and a database file name. It follows
 * the same steps as the network server panels. The type combo is filled from
 * ProjectData.typeConDBArray and set to SQLite3 before its listener is added. Fields are filled
 * from an existing record when one is given. getData returns a new record of the SQLite3 type, and
 * setDefault fills an empty file name. Picking another type name fires a PanelDBEvent carrying the
 * matching TypeDB.
 */
package org.renvimex.myscadaproject.connection.panels;

import java.awt.Dimension;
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
import org.renvimex.myscadaproject.connection.panels.events.PanelDBClass;
import org.renvimex.myscadaproject.connection.panels.events.PanelDBEvent;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Settings of a SQLite3 database connection: the alias and the database file, a path on the
 * runtime device (kept in spojeniDb.fileName). Choosing another type in the combo fires a
 * PanelDBEvent so the owner can change the panel.
 */
public class ConnectionDBsqlite3JPanel extends PanelDBClass {

    /**
     * File name that setDefault puts into an empty file field.
     */
    private static final String DEFAULT_FILE = "database.db";

    private JComboBox<String> jComboBoxType;
    private JLabel jLabelType;
    private JLabel jLabelAlias;
    private JLabel jLabelFile;
    private JTextField jTextFieldAlias;
    private JTextField jTextFieldFile;

    public ConnectionDBsqlite3JPanel(ProjectData.spojeniDb db) {
        initComponents();

        // The combo lists every connection type, not just SQLite3, so the user can switch types
        // from this panel. The listener is attached after SQLite3 is selected, so building the
        // panel fires no event.
        jComboBoxType.removeAllItems();
        for (ProjectData.TypeDB t : ProjectData.typeConDBArray) {
            jComboBoxType.addItem(t.name);
        }
        jComboBoxType.setSelectedItem(ProjectData.TYPE_DB_sqlite3.name);
        jComboBoxType.setMaximumRowCount(10);
        jComboBoxType.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                // Only the SELECTED half of a selection change is handled, so each switch sends
                // one event.
                if (evt.getStateChange() == ItemEvent.SELECTED) {
                    onDatabaseTypeChanged();
                }
            }
        });

        // With no record both fields stay empty; server, port and login do not appear on this
        // form.
        if (db != null) {
            jTextFieldAlias.setText(db.alias == null ? "" : db.alias);
            jTextFieldFile.setText(db.fileName == null ? "" : db.fileName);
        }

        // Focus is requested after construction, once the panel can be shown.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                jTextFieldAlias.requestFocus();
            }
        });
    }

    @Override
    public ProjectData.spojeniDb getData() {
        // Only type, alias and file name are set here; the record's other fields keep whatever the
        // spojeniDb constructor gives them.
        ProjectData.spojeniDb s = new ProjectData.spojeniDb();
        s.dbType = ProjectData.TYPE_DB_sqlite3.no;
        s.alias = jTextFieldAlias.getText().trim();
        // The file name is trimmed like the alias, so "  app.db " is stored as "app.db".
        s.fileName = jTextFieldFile.getText().trim();
        s.DSN_file = null; // no DSN file for this type
        return s;
    }

    /** An empty file name becomes the default one. */
    @Override
    public void setDefault() {
        // A blank or all-space file field becomes "database.db"; a typed name is kept.
        if (jTextFieldFile.getText().trim().isEmpty()) {
            jTextFieldFile.setText(DEFAULT_FILE);
        }
    }

    private void onDatabaseTypeChanged() {
        // Falls back to SQLite3 when the selected name matches no type in the array.
        ProjectData.TypeDB typ = ProjectData.TYPE_DB_sqlite3;
        for (ProjectData.TypeDB t : ProjectData.typeConDBArray) {
            if (t.name.equals((String) jComboBoxType.getSelectedItem())) {
                typ = t;
                break;
            }
        }
        firePanelEvent(new PanelDBEvent(this, typ));
    }

    private void initComponents() {
        jLabelType = new JLabel();
        jLabelAlias = new JLabel();
        jLabelFile = new JLabel();
        jComboBoxType = new JComboBox<>();
        jTextFieldAlias = new JTextField();
        jTextFieldFile = new JTextField();

        setMinimumSize(new Dimension(200, 230));
        setPreferredSize(new Dimension(200, 230));

        Mnemonics.setLocalizedText(jLabelType, NbBundle.getMessage(ConnectionDBsqlite3JPanel.class, "ConnectionDBsqlite3JPanel.jLabelType.text")); // NOI18N
        Mnemonics.setLocalizedText(jLabelAlias, NbBundle.getMessage(ConnectionDBsqlite3JPanel.class, "ConnectionDBsqlite3JPanel.jLabelAlias.text")); // NOI18N
        Mnemonics.setLocalizedText(jLabelFile, NbBundle.getMessage(ConnectionDBsqlite3JPanel.class, "ConnectionDBsqlite3JPanel.jLabelFile.text")); // NOI18N
        jTextFieldFile.setToolTipText(NbBundle.getMessage(ConnectionDBsqlite3JPanel.class, "ConnectionDBsqlite3JPanel.jTextFieldFile.toolTipText")); // NOI18N
        // Placeholder list only; the constructor replaces it with all type names.
        jComboBoxType.setModel(new DefaultComboBoxModel<>(new String[] { "SQLite3" }));

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Labels in the left column and fields in the right, with an 18-pixel gap; the combo grows
        // from a preferred width of 142.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelType)
                    .addComponent(jLabelAlias)
                    .addComponent(jLabelFile))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jComboBoxType, 0, 142, Short.MAX_VALUE)
                    .addComponent(jTextFieldAlias)
                    .addComponent(jTextFieldFile))
                .addContainerGap())
        );
        // Three baseline-aligned rows with a wider gap under the type row. The final gap takes
        // spare height, so the rows stay at the top.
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
                    .addComponent(jLabelFile)
                    .addComponent(jTextFieldFile, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
    }
}
