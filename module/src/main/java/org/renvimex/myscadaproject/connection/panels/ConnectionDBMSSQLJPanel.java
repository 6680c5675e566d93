/*
 * Swing panel for a Microsoft SQL Server connection: a database-type combo, an alias field, and a
 * DSN file chosen from disk. The constructor fills the combo from ProjectData.typeConDBArray,
 * selects the MSSQL entry and, given existing spojeniDb data, preloads the alias and a DSN name
 * whose file exists in the project folder. Any selection change fires a PanelDBEvent carrying the
 * matching TypeDB, so a listener can react to another database type. chooseDsnFile records a
 * source file and a non-clashing target inside the project folder, and getData hands both back
 * with the alias and the shown DSN name. No file is copied here.
 */
package org.renvimex.myscadaproject.connection.panels;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectData.TypeDB;
import org.renvimex.datamodule.ProjectData.spojeniDb;
import org.renvimex.datamodule.buttons.OptionPaneDialogs;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.connection.panels.events.PanelDBClass;
import org.renvimex.myscadaproject.connection.panels.events.PanelDBEvent;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public class ConnectionDBMSSQLJPanel extends PanelDBClass {

    private JButton jButtonFile;
    private JComboBox<String> jComboBoxType;
    private JLabel jLabel1;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabelDSNfile;
    private JTextField jTextFieldAlias;
    /**
     * Supplies getPathProj, the folder used both to check stored DSN files and to place chosen
     * ones.
     */
    private Project project;

    public ConnectionDBMSSQLJPanel(spojeniDb spojeniDbData, Project projectData) {
        // Must run first because it creates every component the rest of the constructor uses.
        initComponents();

        this.project = projectData;

        try {
            // Drops the designer's placeholder items. Rebuilding the list changes the selection,
            // so the item listener can fire panel events during construction.
            jComboBoxType.removeAllItems();
        } catch (Exception ex) {
        }

        for (TypeDB t : ProjectData.typeConDBArray) {
            jComboBoxType.addItem(t.name);
        }

        // On a non-editable combo, setSelectedItem leaves the selection unchanged if the MSSQL
        // name is not in the list.
        jComboBoxType.setSelectedItem(ProjectData.TYPE_DB_MSSQL.name);

        // Overrides the row count of 20 set in initComponents.
        jComboBoxType.setMaximumRowCount(10);

        if (spojeniDbData != null) {
            try {
                jTextFieldAlias.setText(spojeniDbData.alias);
                // A stored DSN name is shown only if it is non-blank and the file exists under the
                // project folder; otherwise the label keeps its bundle text. A null DSN_file
                // throws here and is logged by the catch, after the alias is already set.
                if (!spojeniDbData.DSN_file.trim().isEmpty() && new File(projectData.getPathProj(), spojeniDbData.DSN_file).exists()) {
                    jLabelDSNfile.setText(spojeniDbData.DSN_file);
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }

         // Подождем немного, потом запросим фокус
         SwingUtilities.invokeLater(
            new Runnable()     {
              public void run()   {
                 jTextFieldAlias.requestFocus();
              };
            }
         );        
         
    }

    private void initComponents() {
        jLabel1 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jTextFieldAlias = new JTextField();
        jComboBoxType = new JComboBox<>();
        jButtonFile = new JButton();
        jLabelDSNfile = new JLabel();

        // Minimum and preferred size are both 200 x 230, so the host layout cannot shrink it
        // further.
        setMinimumSize(new Dimension(200, 230));
        setPreferredSize(new Dimension(200, 230));

        Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(ConnectionDBMSSQLJPanel.class, "ConnectionDBMSSQLJPanel.jLabel1.text")); // NOI18N
        Mnemonics.setLocalizedText(jLabel6, NbBundle.getMessage(ConnectionDBMSSQLJPanel.class, "ConnectionDBMSSQLJPanel.jLabel6.text")); // NOI18N
        Mnemonics.setLocalizedText(jLabel7, NbBundle.getMessage(ConnectionDBMSSQLJPanel.class, "ConnectionDBMSSQLJPanel.jLabel7.text")); // NOI18N

        jTextFieldAlias.setText(NbBundle.getMessage(ConnectionDBMSSQLJPanel.class, "ConnectionDBMSSQLJPanel.jTextFieldAlias.text")); // NOI18N

        jComboBoxType.setMaximumRowCount(20);
        // Placeholder list only; the constructor replaces it with the names from
        // ProjectData.typeConDBArray.
        jComboBoxType.setModel(new DefaultComboBoxModel<>(new String[] { "postgreSQL", "Oracle", "ODBC", "mySQL", "sqlite3" }));
        // Runs for both DESELECTED and SELECTED events, so one user change fires two panel events.
        // Both carry the new type, because the combo already reports the new item when the
        // DESELECTED event fires.
        jComboBoxType.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                onDatabaseTypeChanged();
            }
        });

        Mnemonics.setLocalizedText(jButtonFile, NbBundle.getMessage(ConnectionDBMSSQLJPanel.class, "ConnectionDBMSSQLJPanel.jButtonFile.text")); // NOI18N
        jButtonFile.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                chooseDsnFile();
            }
        });

        Mnemonics.setLocalizedText(jLabelDSNfile, NbBundle.getMessage(ConnectionDBMSSQLJPanel.class, "ConnectionDBMSSQLJPanel.jLabelDSNfile.text")); // NOI18N
        jLabelDSNfile.setBorder(BorderFactory.createLineBorder(new Color(153, 153, 153)));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Three rows: type, alias, DSN. The DSN label stretches while the browse button stays 30
        // px wide.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel1)
                            .addComponent(jLabel7))
                        .addGap(19, 19, 19)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jLabelDSNfile, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jButtonFile, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                                .addGap(1, 1, 1))
                            .addComponent(jTextFieldAlias)))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel6)
                        .addGap(32, 32, 32)
                        .addComponent(jComboBoxType, 0, 142, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // The DSN label is fixed at 23 px high, and the bottom gap of at least 134 px takes up any
        // extra height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(jComboBoxType, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(jTextFieldAlias, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabel1)
                        .addComponent(jButtonFile))
                    .addComponent(jLabelDSNfile, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(134, Short.MAX_VALUE))
        );
    }

    /**
     * Builds a new spojeniDb from the current widgets. dbType is always the MSSQL number whatever
     * the combo shows, the alias is trimmed, and DSN_file is the label text, which is the bundle
     * default if no file was chosen. fileFrom and fileTo stay null unless chooseDsnFile ended with
     * a target.
     */
    @Override
    public ProjectData.spojeniDb getData() {
        spojeniDb s = new spojeniDb();

        s.dbType = ProjectData.TYPE_DB_MSSQL.no;
        s.alias = jTextFieldAlias.getText().trim();
        s.DSN_file = jLabelDSNfile.getText();

        s.fileFrom = fileFrom;
        s.fileTo = fileTo;

        return s;
    }

    @Override
    public void setDefault() {

    }

    /**
     * Maps the selected name back to its TypeDB. It falls back to MSSQL when nothing matches, for
     * example when the selection is null while the list is being rebuilt.
     */
    private void onDatabaseTypeChanged() {
        TypeDB typ = null;
        for (TypeDB t : ProjectData.typeConDBArray) {
            if (t.name.equals((String) jComboBoxType.getSelectedItem())) {
                typ = t;
                break;
            }
        }

        if (typ == null) {
            typ = ProjectData.TYPE_DB_MSSQL;
        }
        firePanelEvent(new PanelDBEvent(this, typ));

    }

    /**
     * Opens a chooser limited to .dsn files. The target is the chosen file's name inside the
     * project folder, and the user is asked for another name for as long as that target already
     * exists.
     */
    private void chooseDsnFile() {
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setDialogTitle(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/connection/panels/Bundle").getString("CHOOSE-MSSQL"));
        FileNameExtensionFilter filter = new FileNameExtensionFilter(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/connection/panels/Bundle").getString("DSN-FILE"), "dsn");
        fileChooser.setFileFilter(filter);

        int returnValue = fileChooser.showOpenDialog(WindowManager.getDefault().getMainWindow());
        if (returnValue == JFileChooser.APPROVE_OPTION) {
            {

                fileFrom = fileChooser.getSelectedFile();
                fileTo = new File(project.getPathProj(), fileFrom.getName());

                // Ask for another name while the target file already exists in the project
                while (fileTo.exists()) {
                    // The prompt is prefilled with the clashing name and shown with the error
                    // icon.
                    String newName = (String) new OptionPaneDialogs().InputDialog(WindowManager.getDefault().getMainWindow(),
                            String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/connection/panels/Bundle").getString("ENTER-NEW-FILENAME"), fileTo.getName()),
                            java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/connection/panels/Bundle").getString("FILE-EXISTS"), JOptionPane.ERROR_MESSAGE
                            , null, null, fileTo.getName());
                    // Cancel clears both files and leaves the label as it was, so getData then
                    // returns the old label text with null files.
                    if (newName == null) {
                        fileFrom = null;
                        fileTo = null;
                        break;
                    }

                    // A blank answer keeps the same target, so the loop asks again. Otherwise
                    // ".dsn" is appended when missing, checked case-insensitively: "plant" becomes
                    // "plant.dsn", while "plant.DSN" is kept.
                    if (!newName.trim().isEmpty()) {
                        if (!newName.toLowerCase().endsWith(".dsn")) {
                            newName = newName + ".dsn";
                        }
                        fileTo = new File(project.getPathProj(), newName);
                    }
                }

                // Shows only the target's name, not its path; getData returns this name as
                // DSN_file.
                if (fileTo != null) {
                    jLabelDSNfile.setText(fileTo.getName());
                }

            }

        }
    }

    /**
     * Source and project-folder target of the last DSN choice. Both are null until a choice
     * completes and are reset by a cancelled rename; getData passes them on unchanged.
     */
    private File fileFrom = null;
    private File fileTo = null;

}
