/*
 * Edits an ODBC database connection. The form fills its UID, PWD, DATABASE and SERVER fields from
 * a .dsn text file of key=value lines. getData then writes those fields back to a .dsn file named
 * after the alias in the project directory, and returns a connection record that holds only the
 * type, alias and file name. Changing the type combo fires a PanelDBEvent that carries the chosen
 * type, so listeners can react to a type change. The constructor must run initComponents before
 * anything else touches the fields, and every getData call writes to disk as a side effect.
 */
package org.renvimex.myscadaproject.connection.panels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.io.FileUtils;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.connection.panels.events.PanelDBClass;
import org.renvimex.myscadaproject.connection.panels.events.PanelDBEvent;
import org.openide.windows.WindowManager;

public class ConnectionDBODBCJPanel extends PanelDBClass {
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel9;
    private JTextField jTextFieldUID;
    private JComboBox<String> jComboBoxType;
    private JButton jButtonFile;
    
    /**
     * Supplies the directory that relative .dsn file names are resolved against. The constructor
     * (when db is given) and getData both dereference it.
     */
    private Project project;
    
    private JTextField jTextFieldAlias;
    private JTextField jTextFieldPWD;
    private JTextField jTextFieldDATABASE;
    private JTextField jTextFieldSERVER;
            
    /**
     * db may be null for a new connection; then the fields keep the text set from the bundle in
     * initComponents.
     */
    public ConnectionDBODBCJPanel (ProjectData.spojeniDb db, Project project) {
        initComponents ();
        
        this.project = project;
        
        // Replaces the fixed list put in by initComponents with the names from typeConDBArray. The
        // item listener is already registered, so these selection changes can reach
        // fireSelectedType and fire panel events while the constructor runs.
        try { jComboBoxType.removeAllItems(); } catch (Exception e) {}
        for  (ProjectData.TypeDB typeDb : ProjectData.typeConDBArray) {
            jComboBoxType.addItem (typeDb.name);            
        } 
        // Selects this panel's own type, so the combo shows ODBC even though adding the first item
        // selected whatever came first.
        jComboBoxType.setSelectedItem (ProjectData.TYPE_DB_ODBC.name);        
        // Overrides the row count of 20 set in initComponents.
        jComboBoxType.setMaximumRowCount (10);
        
        if (db != null) {
            jTextFieldAlias.setText (db.alias);
            // The stored DSN_file is relative: a project path "proj" and DSN_file "plant.dsn" give
            // "proj" + separator + "plant.dsn".
            loadDsnFile (project.getPathProj () + File.separator + db.DSN_file);
        }
        // Deferred to the event thread because the panel is not yet shown, and a focus request
        // made now would likely have no effect.
        SwingUtilities.invokeLater (new Runnable() {
                public void run() {
                    jTextFieldAlias.requestFocus();
                }
            });        
    }
    
    @Override
    public ProjectData.spojeniDb getData () {
        ProjectData.spojeniDb rsdb = new ProjectData.spojeniDb ();
        
        rsdb.dbType = ProjectData.TYPE_DB_ODBC.no;
        rsdb.alias = jTextFieldAlias.getText ().trim ();
        rsdb.DSN_file = rsdb.alias + ".dsn";
        
        save2File (project.getPathProj () + File.separator + rsdb.DSN_file);
        
        return rsdb;
    }
    
    @Override
    public void setDefault () {
    }
    
    /**
     * Fills fields only for keys found in the file; fields whose keys are absent keep their
     * current text. An empty path or a missing file leaves every field unchanged. Any read error
     * is printed through data.printStackTrace and not rethrown.
     */
    private void loadDsnFile (String pathDsn) {
        try {
            if (pathDsn.isEmpty () == false) {
                File fileDSN = new File (pathDsn);
                if (fileDSN.exists ()) {
                    List<String> txtList = FileUtils.readLines (fileDSN, "UTF-8");
                    
                    if (txtList != null) {
                        
                        for (String strLine : txtList) {
                            // The limit of 2 splits only at the first '=', so "PWD=a=b" gives key
                            // "PWD" and value "a=b". Lines with no '=', such as "[ODBC]", give one
                            // element and are skipped.
                            String[] words = strLine.split ("=", 2);
                            if (words != null) {
                                if (words.length == 2) {                                  
                                    
                                    // The key is trimmed and upper-cased, so "uid " matches UID;
                                    // the value is used untrimmed, so trailing spaces end up in
                                    // the field. Other keys, DRIVER among them, are ignored.
                                    switch (words[0].trim ().toUpperCase ()) {
                                        case "UID":
                                            jTextFieldUID.setText (words[1]);
                                            break;    
                                        case "PWD":
                                            jTextFieldPWD.setText (words[1]);
                                            break;    
                                        case "DATABASE":
                                            jTextFieldDATABASE.setText (words[1]);
                                            break;    
                                        case "SERVER":
                                            jTextFieldSERVER.setText (words[1]);
                                            break;    
                                            
                                    }                                   
                                }
                            }
                        }                        
                    }
                }
            }
        } catch (Exception ex) {
            data.printStackTrace (ex);            
        }
    }    
    
    /**
     * Writes a fixed six-line layout: a section header, a constant DRIVER line, and the four field
     * values taken verbatim. Lines are joined with "\n", and the file is replaced rather than
     * appended to. Nothing is written when the path is empty, and errors are printed, not thrown.
     */
    public void save2File (String pathDsn) {
        try {
            if (pathDsn.isEmpty () == false) {
                List<String> txtList = new ArrayList<String> ();
                
                txtList.add ("[ODBC]");
                
                txtList.add ("DRIVER=SQL Server");
                txtList.add ("UID=" +jTextFieldUID.getText ());
                txtList.add ("PWD=" +jTextFieldPWD.getText ());
                txtList.add ("DATABASE=" +jTextFieldDATABASE.getText ());
                txtList.add ("SERVER=" +jTextFieldSERVER.getText ());
                
                File fileDSN = new File (pathDsn);
                FileUtils.writeLines (fileDSN, "UTF-8", txtList, "\n");                                                                    
            }
        } catch (Exception ex) {
            data.printStackTrace (ex);            
        }
    }   
    
    /**
     * Maps the selected name back to its TypeDB by exact string match. It falls back to the ODBC
     * type when nothing matches, for example when the selection is null while items are being
     * removed.
     */
    private void fireSelectedType () {
        ProjectData.TypeDB tdb = ProjectData.TYPE_DB_ODBC;
        for  (ProjectData.TypeDB typeDb : ProjectData.typeConDBArray) {
            if (typeDb.name.equals ((String) jComboBoxType.getSelectedItem ())) { 
                tdb = typeDb;
                break;
            }
        } 
        
        firePanelEvent (new PanelDBEvent (this, tdb));        
    }
    
    /**
     * Loads the chosen file only into the four credential fields. The alias is not changed, so the
     * next getData saves those values under the alias-based name, not over the chosen file.
     */
    private void chooseDsnFile () {
        JFileChooser fc = new JFileChooser ();
        fc.setFileSelectionMode (JFileChooser.FILES_ONLY);
        fc.setDialogTitle (ResourceBundle.getBundle("org/renvimex/myscadaproject/connection/panels/Bundle").getString("CHOOSE-ODBC"));
        FileNameExtensionFilter filter = new FileNameExtensionFilter (ResourceBundle.getBundle("org/renvimex/myscadaproject/connection/panels/Bundle").getString("DSN-FILE"), "dsn");
        fc.setFileFilter(filter);
        
        //Show it.
        int returnVal = fc.showOpenDialog (WindowManager.getDefault().getMainWindow());
        
        // Cancelling or closing the dialog leaves every field untouched.
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            String userDir =  fc.getSelectedFile().getAbsolutePath();  
            loadDsnFile (userDir);
        }
    }
    
    /**
     * Creates and lays out the form. It must run before any other method, because every component
     * field is null until it is assigned here.
     */
    private void initComponents() {
        jLabel6 = new JLabel ();
        jLabel7 = new JLabel ();
        jTextFieldAlias = new JTextField ();
        jComboBoxType = new JComboBox<> ();
        jButtonFile = new CustomButton ("down");
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        jTextFieldUID = new JTextField();
        jTextFieldPWD = new JTextField();
        jTextFieldDATABASE = new JTextField();
        jLabel9 = new JLabel();
        jTextFieldSERVER = new JTextField();

        setMinimumSize (new java.awt.Dimension (200, 235));
        setPreferredSize (new java.awt.Dimension (200, 235));

        org.openide.awt.Mnemonics.setLocalizedText (jLabel6, org.openide.util.NbBundle.getMessage (ConnectionDBODBCJPanel.class, "ConnectionDBODBCJPanel.jLabel6.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText (jLabel7, org.openide.util.NbBundle.getMessage (ConnectionDBODBCJPanel.class, "ConnectionDBODBCJPanel.jLabel7.text")); // NOI18N

        jTextFieldAlias.setText(org.openide.util.NbBundle.getMessage(ConnectionDBODBCJPanel.class, "ConnectionDBODBCJPanel.jTextFieldAlias.text")); // NOI18N

        jComboBoxType.setMaximumRowCount(20);
        // This list is placeholder content; the constructor clears it and loads the names from
        // typeConDBArray.
        jComboBoxType.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] {
            "postgreSQL", "Oracle", "ODBC", "mySQL", "sqlite3"
        }));
        // Any selection change, including the programmatic ones made in the constructor, is
        // reported onward through fireSelectedType.
        jComboBoxType.addItemListener(new ItemListener() {            
            public void itemStateChanged(ItemEvent evt) {
                fireSelectedType();
            }
        });

        // The icon is looked up on the classpath relative to the application resources.
        jButtonFile.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/down16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText (jButtonFile, org.openide.util.NbBundle.getMessage (ConnectionDBODBCJPanel.class, "ConnectionDBODBCJPanel.jButtonFile.text")); // NOI18N
        jButtonFile.setFocusPainted(false);
        // Opens the file chooser; loading happens only after the user confirms a file.
        jButtonFile.addActionListener(new ActionListener() {            
            public void actionPerformed(ActionEvent evt) {
                chooseDsnFile();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText (jLabel2, org.openide.util.NbBundle.getMessage (ConnectionDBODBCJPanel.class, "ConnectionDBODBCJPanel.jLabel2.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText (jLabel3, org.openide.util.NbBundle.getMessage (ConnectionDBODBCJPanel.class, "ConnectionDBODBCJPanel.jLabel3.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText (jLabel4, org.openide.util.NbBundle.getMessage (ConnectionDBODBCJPanel.class, "ConnectionDBODBCJPanel.jLabel4.text")); // NOI18N

        jTextFieldUID.setText(org.openide.util.NbBundle.getMessage(ConnectionDBODBCJPanel.class, "ConnectionDBODBCJPanel.jTextFieldUID.text")); // NOI18N

        jTextFieldPWD.setText(org.openide.util.NbBundle.getMessage(ConnectionDBODBCJPanel.class, "ConnectionDBODBCJPanel.jTextFieldPWD.text")); // NOI18N

        jTextFieldDATABASE.setText(org.openide.util.NbBundle.getMessage(ConnectionDBODBCJPanel.class, "ConnectionDBODBCJPanel.jTextFieldDATABASE.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText (jLabel9, org.openide.util.NbBundle.getMessage (ConnectionDBODBCJPanel.class, "ConnectionDBODBCJPanel.jLabel9.text")); // NOI18N

        jTextFieldSERVER.setText(org.openide.util.NbBundle.getMessage(ConnectionDBODBCJPanel.class, "ConnectionDBODBCJPanel.jTextFieldSERVER.text")); // NOI18N

        GroupLayout layout = new GroupLayout (this);
        setLayout (layout);
        // Horizontally, the first block puts the labels for type, alias, UID and PWD in one column
        // and their inputs in a stretching column 32 pixels to the right. A second block aligns
        // the DATABASE and SERVER labels with their fields and the file button, which stays at its
        // preferred width.
        layout.setHorizontalGroup (layout.createParallelGroup (GroupLayout.Alignment.LEADING).addGroup (layout.createSequentialGroup ().addContainerGap ().addGroup (layout.createParallelGroup (GroupLayout.Alignment.LEADING).addGroup (layout.createSequentialGroup ().addGroup (layout.createParallelGroup (GroupLayout.Alignment.LEADING).addComponent (jLabel6).addComponent (jLabel7).addComponent (jLabel2).addComponent (jLabel3)).addGap (32, 32, 32).addGroup (layout.createParallelGroup (GroupLayout.Alignment.LEADING).addComponent (jTextFieldAlias, GroupLayout.Alignment.TRAILING).addComponent (jTextFieldUID, GroupLayout.Alignment.TRAILING).addComponent (jTextFieldPWD).addComponent (jComboBoxType, 0, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))).addGroup (layout.createSequentialGroup ().addGroup (layout.createParallelGroup (GroupLayout.Alignment.LEADING).addComponent (jLabel9).addComponent (jLabel4)).addPreferredGap (LayoutStyle.ComponentPlacement.RELATED).addGroup (layout.createParallelGroup (GroupLayout.Alignment.LEADING).addGroup (layout.createSequentialGroup ().addComponent (jButtonFile).addGap (0, 0, Short.MAX_VALUE)).addComponent (jTextFieldDATABASE).addComponent (jTextFieldSERVER)))).addContainerGap ()));
        // Vertically, the rows run type, alias, UID, PWD, DATABASE, SERVER, then the button, with
        // baseline-aligned label/field pairs. The trailing gap absorbs any extra height beyond the
        // 14-pixel minimum.
        layout.setVerticalGroup (layout.createParallelGroup (GroupLayout.Alignment.LEADING).addGroup (layout.createSequentialGroup ().addContainerGap ().addGroup (layout.createParallelGroup (GroupLayout.Alignment.BASELINE).addComponent (jLabel6).addComponent (jComboBoxType, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)).addPreferredGap (LayoutStyle.ComponentPlacement.UNRELATED).addGroup (layout.createParallelGroup (GroupLayout.Alignment.LEADING, false).addComponent (jTextFieldAlias).addComponent (jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addPreferredGap (LayoutStyle.ComponentPlacement.UNRELATED).addGroup (layout.createParallelGroup (GroupLayout.Alignment.BASELINE).addComponent (jLabel2).addComponent (jTextFieldUID, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)).addPreferredGap (LayoutStyle.ComponentPlacement.UNRELATED).addGroup (layout.createParallelGroup (GroupLayout.Alignment.BASELINE).addComponent (jLabel3).addComponent (jTextFieldPWD, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)).addPreferredGap (LayoutStyle.ComponentPlacement.UNRELATED).addGroup (layout.createParallelGroup (GroupLayout.Alignment.BASELINE).addComponent (jLabel4).addComponent (jTextFieldDATABASE, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)).addPreferredGap (LayoutStyle.ComponentPlacement.UNRELATED).addGroup (layout.createParallelGroup (GroupLayout.Alignment.BASELINE).addComponent (jLabel9).addComponent (jTextFieldSERVER, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE)).addPreferredGap (LayoutStyle.ComponentPlacement.UNRELATED).addComponent (jButtonFile).addContainerGap (14, Short.MAX_VALUE)));
    }
}
