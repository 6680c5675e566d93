/*
 * A dialog that gathers the tags used in a project, filters them, lists them in a read-only table,
 * and then either merges them into the project's tag database or rebuilds that database from them.
 * The constructor starts a loader thread that reads tags into a new TagDatabase and drops entries
 * without a usable "tag@connection" form. It then records any connections the project lacks and
 * posts populateTable and a warning to the event thread. The clean flag picks which action button
 * is shown. Add and Clean each run on a worker thread and then dispose the dialog. dbnew and
 * connNonExist are written by the loader thread and read by the action buttons only after
 * populateTable enables them.
 */
package org.renvimex.myscadaproject.dialogs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagDatabase;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.renvimex.myscadaproject.UtilityDB;
import org.renvimex.myscadaproject.Utility.tagdata;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.tagsdatabase.TagsDatabaseTopComponent;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class AddTagsDbDialog extends javax.swing.JDialog {

    /**
     * Holds the localized titles, column names and messages used by the dialog at runtime.
     */
    private ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");
    /**
     * The project whose tags are read and whose tag database is changed; set in the constructor
     * before the loader thread starts.
     */
    private Project project = null;
    /**
     * The filtered tag database built by the loader thread. It stays null until filtering
     * finishes, and both actions skip their work while it is null.
     */
    private TagDatabase dbnew = null;
    /**
     * True selects rebuild mode (Clean button); false selects merge mode (Add button).
     */
    private boolean clean = false;
    /**
     * Used as a set: keys are connection names taken from tag keys that the project does not
     * define, and values are always empty strings, so duplicate names collapse into one entry. Any
     * entry keeps both action buttons disabled.
     */
    private Map<String, String > connNonExist = new HashMap<String, String>();
    
    /**
     * Opens the help topic that the help button is bound to.
     */
    private static void showOnlineHelp() {
        openHelp.openHelp("95");
    }    
    
    /**
     * Creates new form AddTagsDbDialog
     */
    public AddTagsDbDialog(final java.awt.Frame parent, boolean modal, Project prj, boolean cleandb) {
        // The worker thread started at the end reads the prj and clean fields, so they are
        // assigned before it.
        super(parent, modal);
        initComponents();
        this.project = prj;
        this.clean = cleandb;
        Utility.setEditorIcon(this);
        // The title depends on the mode so the user can tell a merge from a rebuild.
        if (clean) {
            this.setTitle(bundle.getString("CTL_AddCleanTagsDbAction"));
        } else {
            this.setTitle(bundle.getString("CTL_AddTagsDbAction"));
        }
        // Only the button for the current mode is visible, and both share the same slot in the
        // button row.
        jButtonAdd.setVisible(!clean);
        jButtonClean.setVisible(clean);
        
        // Both stay disabled until populateTable decides, once loading has finished, whether the
        // listed tags may be used.
        jButtonAdd.setEnabled(false);
        jButtonClean.setEnabled(false);

        
        jLabelFind.setText(bundle.getString("FINDING-TAGS-PLEASE-WAITING"));
        jTableTags.getTableHeader().setReorderingAllowed(false);
        // Makes the table finish any pending cell edit when it loses focus.
        jTableTags.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        // Reading and filtering tags happens off the event thread so the dialog can paint its
        // progress bar meanwhile. Every change to Swing components is posted back with
        // invokeLater.
        new Thread(new Runnable() {
            public void run() {
                try {
                    // dbn, alltg and ConnectionAlias are read after the call below as its results:
                    // the database, the list of found tags and the alias map.
                    TagDatabase dbn = new TagDatabase();
                    HashMap<String, String> ConnectionAlias = new HashMap<String, String>();
                    ArrayList<tagdata> alltg = new ArrayList<tagdata>();

                    org.renvimex.myscadaproject.Utility u = new org.renvimex.myscadaproject.Utility ();
                    u.readTagsFromProject(project, dbn, alltg, null, null, ConnectionAlias, false, null, true, parent);
                    // With nothing found the dialog is disposed, but the steps below still run on
                    // the empty list.
                    if (alltg.isEmpty())
                        dispose();
                    
                    // оставим только теги вида тег@соединение без подстановок $n$, остальные удалим из базы
                    ArrayList<tagdata> newalltg = new ArrayList<tagdata>();
                    // Matches any string containing a dollar sign, optional digits, and a second
                    // dollar sign. For example "T$1$@PLC" and "T$$@PLC" match, while "T@PLC" does
                    // not.
                    String pattern = "^.*\\$[0-9]*\\$.*$";
                    for(tagdata td: alltg) {
                        // Each rejected tag is also removed from dbn so the saved database matches
                        // the table. For example, "T$2$@PLC" (substitution), "T" (no '@') and "T@
                        // " (ends with '@' after trim) are dropped, while "T@PLC" is kept.
                        if ((td.tagcon.matches(pattern)) || !td.tagcon.contains("@") || td.tagcon.trim().endsWith("@")) {
                            dbn.removeValue(td.tagcon);
                            continue;
                        }
                        newalltg.add(td);
                    }
                    
                    // Published only after filtering, so the action buttons never see unfiltered
                    // entries.
                    dbnew = dbn;
                    
                    // Each alias key is split at '@' and its leading part is passed together with
                    // the full key. A failure on one key is swallowed so the remaining keys are
                    // still processed.
                    for (Map.Entry<String, String> entry : ConnectionAlias.entrySet()) { 
                        String key = entry.getKey();
                        String[] k = key.split("@");
                        try {
                            UtilityDB.changeTagBezConn(k[0], key, project);
                        } catch (Exception e) {
                        }
                    }

                    // соединения из тегов
                    for (Map.Entry entry : (Set<Map.Entry>) (Set) dbnew.getDBData().dbTag.entrySet()) { 
                        // Collects connection names from every key in the filtered database.
                        String key = (String) entry.getKey();
                        String[] k = key.split("@");
                        // split drops trailing empty strings, so "T@" gives one part and is
                        // skipped. "Temp@PLC1" gives k[1] = "PLC1", and "a@b@c" also uses only
                        // "b".
                        if (k != null && k.length >= 2) {
                            // несуществующие соединения
                            if (project.getData().getSpoj(k[1]) == null) {
                                // A connection name counts as missing when project data has no
                                // entry for it under getSpoj.
                                connNonExist.put(k[1], "");
                            }
                        }
                    }
                    
                    // populateTable runs after connNonExist is filled because it enables the
                    // buttons only when that map is empty. It is handed to the event thread.
                    final ArrayList<tagdata> rows = newalltg;
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            populateTable(rows);
                        }
                    });
                } catch (Exception ex) {
                    // If loading fails, populateTable is never posted, so both action buttons stay
                    // disabled and the table keeps its empty placeholder model.
                    data.printStackTrace(ex);
                } 
                // Posted even after an exception, and after the populateTable task when loading
                // succeeds. The event thread runs them in order, so the table is filled before the
                // warning appears.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                // The progress bar is visible from construction and is hidden here once loading
                // ends, whether it succeeded or failed.
                jProgressBarRun.setVisible(false);
                
                // Lists the missing connections in one message instead of one dialog per
                // connection.
                if (!connNonExist.isEmpty()) {
                    String connStr = "";
                    Set set = connNonExist.entrySet();
                    Iterator i = set.iterator();
                    while(i.hasNext()){
                        Map.Entry me = (Map.Entry)i.next();
                        // Stops adding names once the text reaches 100 characters. With
                        // 30-character names the lengths grow 30, 62, 94, 126, so four names are
                        // shown and then ", ..." is appended on the fifth pass.
                        if (connStr.length() >= 100) {
                            connStr += ", ...";
                            break;
                        }
                        String c = (String)me.getKey();
                        if (!connStr.isEmpty())
                            connStr += ", ";
                        connStr += c;
                    }
                    OptionPaneDialogs opd = new OptionPaneDialogs();
                    // The bundle text is used as a format string with the joined names as its
                    // argument.
                    opd.MessageDialog(parent,
                        String.format(bundle.getString("NON-EXIST-CONN"), connStr), 
                        bundle.getString("ADD-PRJTAG-ERROR"), 
                        JOptionPane.INFORMATION_MESSAGE, 
                        new OptionPaneDialogs().getIcon("info100"));
                }
                    }
                });
            }
        }).start();
  }

    /**
     * Runs on the event thread. It turns the filtered tags into four string columns (tag, alias,
     * placement, element), installs a new read-only sortable model, and decides which action
     * button is enabled.
     */
    private void populateTable(ArrayList<tagdata> tda) {
        try {
            // An empty array with four columns keeps the model valid when no tags remain.
            Object[][] data = new Object[0][4];
            
            if (tda.size() > 0) {
                data = new Object[tda.size()][4];
                int row = 0;
                for (tagdata td: tda) {
                    data[row][0] = td.tagcon;
                    data[row][1] = td.alias;
                    data[row][2] = td.view;
                    data[row][3] = td.element;
                    row ++;
                }
                // Add is enabled only when at least one row exists and every connection is known.
                if (!clean)     
                    jButtonAdd.setEnabled(connNonExist.isEmpty());
                // Clears the "please wait" text once rows are shown.
                jLabelFind.setText("");
            } else {
                jLabelFind.setText(bundle.getString("NO-TAGS"));
            }
            // Clean does not require rows, so a rebuild can run even when the list is empty, as
            // long as every connection is known.
            if (clean)     
                jButtonClean.setEnabled(connNonExist.isEmpty());
            // Captured by the model below, which returns these names from getColumnName.
            final String[] colName = {bundle.getString("TAG"), bundle.getString("ALIAS"), bundle.getString("PLACING"), bundle.getString("ELEMENT-ID")};

            // Every cell is read-only and typed as String, so sorting compares the text.
            DefaultTableModel dtm = new DefaultTableModel(data, colName) {
                @Override
                public boolean isCellEditable(int row, int column) {
                    return false;
                }

                @Override
                public String getColumnName(int column) {
                    return colName[column];
                }

                @Override
                public Class getColumnClass(int column) {
                    return String.class;
                }
            };
            jTableTags.setModel(dtm);
            jTableTags.setGridColor(ProjectDataConstants.tableGridColor);            
            // The sorter is built on the model just installed; a sorter made for the placeholder
            // model would not match the new rows.
            TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(jTableTags.getModel());
            jTableTags.setRowSorter(sorter);
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
    
    /**
     * Merges the filtered database into the project's tag database, then shows or refreshes the
     * tag database window. It is called from the runAddTags worker thread.
     */
    private void addTagsToDb() {
        new org.renvimex.myscadaproject.Utility().addTagsFromProject2TagDB(project, dbnew, null);
        openTagsDatabaseWindow();
    }

    /**
     * Looks through the opened windows of every window mode for a tag database window of this same
     * project. The class is compared exactly, so subclasses do not count.
     */
    private void openTagsDatabaseWindow() {
        boolean isopened = false;
        try {
            for (Mode md : WindowManager.getDefault().getModes()) {
                TopComponent[] tc = WindowManager.getDefault().getOpenedTopComponents(md);
                for (TopComponent topComponent: tc) {
                    Class tcls = topComponent.getClass();
                    // Projects are matched with equals, so a tag database window for another
                    // project is left alone.
                    if ((tcls == TagsDatabaseTopComponent.class)
                            && this.project.equals(((TagsDatabaseTopComponent) topComponent).getProject())) {
                        
                        isopened = true;
                        // Refreshes the found window's tree on the event thread, because this
                        // method is called from worker threads.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                // обновить дерево
                                ((TagsDatabaseTopComponent)topComponent).switchTree();
                            }
                        });
                        // Leaves only the current mode's list; the remaining modes are still
                        // scanned.
                        break;
                    }
                }
            }
        } catch (Exception ex) {
        }
        // Any exception during the scan is ignored, and isopened then keeps whatever value it had
        // reached.
        if (!isopened) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    // Opens a new tag database window for the project, named with the project name
                    // and a localized suffix, and makes it active.
                    TagsDatabaseTopComponent tagsdb = new TagsDatabaseTopComponent(project);
                    tagsdb.setName(project.getName() + " - " + bundle.getString("CATEGORY-TagsDatabase"));
                    tagsdb.open();
                    tagsdb.requestActive();
                }
            });
        }
    }

    private void runAddTags() {
        // Shows progress and disables Add and Close so the merge cannot be started twice or the
        // dialog closed mid-run.
        jProgressBarRun.setVisible(true);
        jButtonAdd.setEnabled(false);
        jButtonClose.setEnabled(false);
        new Thread(new Runnable() {
            public void run() {
                try {
                    if (dbnew != null){
                        addTagsToDb();
                    }
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
                // Runs whether the merge succeeded or threw, so the dialog always goes away
                // afterwards.
                dispose();
            }
        }).start();
    }

    private void runCleanTags() {
        // Shows progress and disables Clean and Close while the rebuild runs, as in runAddTags.
        jProgressBarRun.setVisible(true);
        jButtonClean.setEnabled(false);
        jButtonClose.setEnabled(false);
        new Thread(new Runnable() {
            public void run() {
                try {
                    if (dbnew != null){
                        // The old alias and tag maps must be read before the database is replaced
                        // below. Afterwards they are the only record of the old mappings and
                        // metadata.
                        Map oldalias = project.getData().db.getDbAlias();
                        Map oldtags = project.getData().db.getDbTag();
                        
                        // Starts from an empty database, so tags that are no longer used in the
                        // project are dropped during the rebuild.
                        project.getData().db = new TagDatabase();
                        if (ProjectData.DEBUG) System.out.println(".... addTagsFromProject2TagDB");
                        new org.renvimex.myscadaproject.Utility().addTagsFromProject2TagDB(project, dbnew, null);
                        Map newalias = project.getData().db.getDbAlias();
                        Map newtags = project.getData().db.getDbTag();

                        // For each old tag entry, its old value is compared with the value in the
                        // rebuilt map. Where they differ, changeAlias receives the new value first
                        // and the old value second. For example, old "T@C" -> "A1" and new "T@C"
                        // -> "A2" gives changeAlias("A2", "A1", project).
                        for (Map.Entry item: (Set<Map.Entry>) oldtags.entrySet()) {
                            String tagPrj = (String) item.getKey();
                            String tagHP = (String) item.getValue();
                            String tagPrjNew = (String) newtags.get(tagPrj);
                            if (!tagHP.equals(tagPrjNew)) {
                                if (ProjectData.DEBUG) System.out.println(".... changeAlias " + tagHP + " -> " + tagPrjNew);
                                UtilityDB.changeAlias(tagPrjNew, tagHP, project);
                            }
                        }

                        // Carries user-entered metadata over to the rebuilt alias entries.
                        for (Map.Entry item: (Set<Map.Entry>) newalias.entrySet()) {
                            String tag = (String) item.getKey();
                            TagUnitNew tui = (TagUnitNew) item.getValue();
                            TagUnitNew tuo = (TagUnitNew) oldalias.get(tag);
                            // Metadata is copied only when the old entry with the same key still
                            // points to the same tag. An alias now bound to a different tag starts
                            // with the rebuilt defaults.
                            if (tuo != null && tuo.getTag().equals(tui.getTag())) {
                                tui.setDescription(tuo.getDescription());
                                tui.setUnit(tuo.getUnit());
                                tui.setFormat(tuo.getFormat());
                                tui.setEngunit(tuo.getEngunit());
                            }
                        }

                        // Saves the rebuilt database for the project before the window is
                        // refreshed.
                        project.getData().db.SaveViews(project);

                        openTagsDatabaseWindow();
                    }
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
                // Disposes the dialog whether the rebuild succeeded or threw.
                dispose();
            }
        }).start();
    }
    
  /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Layout and components made by the form editor; runtime text, models and button states
        // are set afterwards by the constructor and populateTable.
        jLabel1 = new javax.swing.JLabel();
        jLabelFind = new javax.swing.JLabel();
        jScrollPaneTags = new javax.swing.JScrollPane();
        jTableTags = new org.renvimex.datamodule.table.AlternateJTable();
        jButtonClose = new CustomButton().Cancel();
        jButtonAdd = new CustomButton().Add();
        // Unlike the others, the Clean button is built from a named icon key, and its icon is then
        // overridden below.
        jButtonClean = new CustomButton("Plus16");
        jProgressBarRun = new javax.swing.JProgressBar();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();

        // Closing the window disposes the dialog, but a loader or action thread already started
        // keeps running.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(AddTagsDbDialog.class, "AddTagsDbDialog.title")); // NOI18N
        setMinimumSize(new java.awt.Dimension(500, 400));

        jLabel1.setText(org.openide.util.NbBundle.getMessage(AddTagsDbDialog.class, "AddTagsDbDialog.jLabel1.text")); // NOI18N

        jLabelFind.setText(org.openide.util.NbBundle.getMessage(AddTagsDbDialog.class, "AddTagsDbDialog.jLabelFind.text")); // NOI18N

        // A one-column placeholder model that populateTable replaces with the four-column model.
        jTableTags.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {

            },
            new String [] {
                "Tag"
            }
        ) {
            Class[] types = new Class [] {
                java.lang.String.class
            };
            boolean[] canEdit = new boolean [] {
                false
            };

            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jTableTags.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
        jScrollPaneTags.setViewportView(jTableTags);

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        jButtonClose.setText(org.openide.util.NbBundle.getMessage(AddTagsDbDialog.class, "AddTagsDbDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jButtonAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/Add-icon.png"))); // NOI18N
        jButtonAdd.setText(org.openide.util.NbBundle.getMessage(AddTagsDbDialog.class, "AddTagsDbDialog.jButtonAdd.text")); // NOI18N
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddActionPerformed(evt);
            }
        });

        jButtonClean.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/Add-icon.png"))); // NOI18N
        jButtonClean.setText(org.openide.util.NbBundle.getMessage(AddTagsDbDialog.class, "AddTagsDbDialog.jButtonClean.text")); // NOI18N
        jButtonClean.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCleanActionPerformed(evt);
            }
        });

        jProgressBarRun.setForeground(new java.awt.Color(75, 173, 221));
        // An indeterminate bar only signals that work is in progress; no step count is tracked.
        jProgressBarRun.setIndeterminate(true);

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        jButtonOnlineHelp.setText(org.openide.util.NbBundle.getMessage(AddTagsDbDialog.class, "AddTagsDbDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(AddTagsDbDialog.class, "AddTagsDbDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOnlineHelpActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelFind)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(jScrollPaneTags, javax.swing.GroupLayout.DEFAULT_SIZE, 780, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonAdd)
                        .addGap(0, 0, 0)
                        .addComponent(jButtonClean)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonClose))
                    .addComponent(jProgressBarRun, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // Gives Add and Close the same width; Clean is not linked here.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonAdd, jButtonClose});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jLabelFind))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPaneTags, javax.swing.GroupLayout.DEFAULT_SIZE, 488, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jProgressBarRun, javax.swing.GroupLayout.PREFERRED_SIZE, 12, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonAdd)
                        .addComponent(jButtonClean))
                    .addComponent(jButtonClose)
                    .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.Alignment.TRAILING))
                .addGap(10, 10, 10))
        );
        // Gives all four buttons the same height.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonAdd, jButtonClean, jButtonClose, jButtonOnlineHelp});

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Opens the help topic for this dialog.
     */
    private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOnlineHelpActionPerformed
        showOnlineHelp();
    }//GEN-LAST:event_jButtonOnlineHelpActionPerformed

    /**
     * Rebuilds the tag database; reachable only in clean mode, once populateTable has enabled the
     * button.
     */
    private void jButtonCleanActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCleanActionPerformed
        runCleanTags();
    }//GEN-LAST:event_jButtonCleanActionPerformed

    /**
     * Merges the tags; reachable only in non-clean mode, once populateTable has enabled the
     * button.
     */
    private void jButtonAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAddActionPerformed
        runAddTags();
    }//GEN-LAST:event_jButtonAddActionPerformed

    /**
     * Disposes immediately. A loader thread still running may later post table and warning updates
     * to the disposed dialog.
     */
    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        this.dispose();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonClean;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabelFind;
    private javax.swing.JProgressBar jProgressBarRun;
    private javax.swing.JScrollPane jScrollPaneTags;
    /**
     * Declared as a plain JTable, but initComponents creates it as an AlternateJTable.
     */
    private javax.swing.JTable jTableTags;
    // End of variables declaration//GEN-END:variables
}
