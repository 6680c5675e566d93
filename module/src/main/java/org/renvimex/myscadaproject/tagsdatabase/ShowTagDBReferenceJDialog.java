/*
 * Shows two read-only, sortable tables built from the project's tag database. The left table lists
 * each tag with its alias, and the right table lists each alias with a count of its unit's
 * references; each table has a row-count label below it. While filling the tag table, the dialog
 * collects every tag or alias value that it sees more than once. Two buttons, visible only when
 * such values exist, step through those values in a cycle and select the first tag row that holds
 * each one. Clicking a tag row selects the row with the same alias in the alias table. Clicking an
 * alias row shows that unit's properties and references in a message dialog.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableRowSorter;

import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.AlternateJTable;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.windows.WindowManager;

public class ShowTagDBReferenceJDialog extends JDialog {
    
    /**
     * Source of both maps. The fill methods read it once, during construction. showAliasReferences
     * fetches the alias map again on every click, so its message reflects the database at click
     * time even if the table rows are older.
     */
    private final Project project;

    /** Creates new form ShowTagDBReferenceJDialog */
    public ShowTagDBReferenceJDialog(java.awt.Frame parent, boolean modal, Project project) {
        super(parent, modal);
        // Creates the tables, labels and buttons that the fill calls below replace models on, set
        // text on and show or hide. Calling the fill methods before this would reach null fields.
        initComponents();
        this.project = project;

        Utility.setEditorIcon(this);
        // Must follow the project assignment, because both fill methods read project.getData().
        populateTagTable();
        populateAliasTable();        
    }
    
    /**
     * Replaces the tag table's model with one (tag, alias) row per map entry, in the map's
     * iteration order, and sets the row-count label. It also rebuilds the duplicate lists, their
     * button visibility and their positions, which nextDuplicateTag and nextDuplicateAlias use.
     */
    private void populateTagTable () {
        Map<String,String> mapTag = project.getData().db.getDbTag();    
        Object[][] data = new Object[mapTag.size()][2];        
        int i = 0;
        for (Map.Entry<String,String> entry : mapTag.entrySet()) {
            data[i][0] = entry.getKey();
            data[i][1] = entry.getValue();
            // Stops as soon as the last array row is filled, so the index never goes past size-1
            // while this loop writes into data.
            if (++i >= mapTag.size()) {
                break;
            }
        }
        final String[] colName = {"tag", "alias"};
        // Cells are read-only and every column reports String, so the row sorter attached below
        // compares values as text.
        DefaultTableModel model = new DefaultTableModel(data, colName) {
            @Override
            public boolean isCellEditable(int row, int col) {
                return false;
            } 
            @Override
            public String getColumnName(int col) {
                return colName[col];
            }       
            @Override
            public Class getColumnClass( int col ) {
                return String.class;
            }
        };
        jTableTag.setModel (model);
        // Clears the sorter before a new one is built for the new model. Row indices read
        // elsewhere through JTable.getValueAt are view indices, so lookups still match what the
        // user sees after a sort.
        jTableTag.setRowSorter(null);
        JTableHeader th  = jTableTag.getTableHeader();
        th.setReorderingAllowed(false);
        jTableTag.setGridColor( ProjectDataConstants.tableGridColor);
        TableRowSorter sorter = new TableRowSorter(jTableTag.getModel());
        jTableTag.setRowSorter(sorter);
        jTableTag.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        
        jLabelRowsTag.setText("rows: " + mapTag.size());
        
        // duplicate tags/aliases searching
        HashMap<String,String> tagHash = new HashMap<String,String> ();
        HashMap<String,String> dblTagHash = new HashMap<String,String> ();
        HashMap<String,String> aliasHash = new HashMap<String,String> ();
        HashMap<String,String> dblAliasHash = new HashMap<String,String> ();
        // A value goes into a dbl map the second time it is seen. Map keys keep each repeated
        // value only once: aliases A, B, A, A give dblAliasHash {A}, and listDuplAlias becomes
        // [A].
        for (Map.Entry<String,String> entry : mapTag.entrySet()) {
            String tag = entry.getKey();
            String alias = entry.getValue();
            String value = tagHash.get(tag);
            if (value != null) {
                dblTagHash.put(tag, "");
            }
            tagHash.put(tag, "");
            value = aliasHash.get(alias);
            if (value != null) {
                dblAliasHash.put(alias, "");
            }
            aliasHash.put(alias, "");
        }
        // duplicate tags
        listDuplTag = new ArrayList<String> ();
        // The list follows the HashMap's iteration order, and the next-duplicate buttons visit
        // values in that same order.
        for (Map.Entry<String,String> entry : dblTagHash.entrySet()) {
            listDuplTag.add(entry.getKey());
        }
        // duplicate aliases
        listDuplAlias = new ArrayList<String> ();
        for (Map.Entry<String,String> entry : dblAliasHash.entrySet()) {
            listDuplAlias.add(entry.getKey());
        }
        // activate next duplicate tags/aliases buttons
        jButtonDuplTag.setVisible(!listDuplTag.isEmpty());
        listDuplTagPos = 0;
        jButtonDuplAlias.setVisible(!listDuplAlias.isEmpty());     
        listDuplAliasPos = 0;
    }
    
    /**
     * Uses the same model, sorter and label setup as populateTagTable. Here each row is an alias
     * key with its unit's reference count shown as text: an alias whose unit has 3 references
     * shows "references: 3". This method does not search for duplicates.
     */
    private void populateAliasTable () {
        Map<String,TagUnitNew> mapAlias = project.getData().db.getDbAlias();    
        Object[][] data = new Object[mapAlias.size()][2];        
        int i = 0;
        for (Map.Entry<String,TagUnitNew> entry : mapAlias.entrySet()) {
            data[i][0] = entry.getKey();
            int s = entry.getValue().getReferences().size();
            data[i][1] = "references: " + s;
            // Stops once the last array row is filled, so the index stays within the array.
            if (++i >= mapAlias.size()) {
                break;
            }
        }
        final String[] colName = {"alias", "TagUnit"};
        DefaultTableModel model = new DefaultTableModel(data, colName) {
            @Override
            public boolean isCellEditable(int row, int col) {
                return false;
            } 
            @Override
            public String getColumnName(int col) {
                return colName[col];
            }       
            @Override
            public Class getColumnClass( int col ) {
                return String.class;
            }
        };
        jTableAlias.setModel (model);
        jTableAlias.setRowSorter(null);
        JTableHeader th  = jTableAlias.getTableHeader();
        th.setReorderingAllowed(false);
        jTableAlias.setGridColor( ProjectDataConstants.tableGridColor);
        TableRowSorter sorter = new TableRowSorter(jTableAlias.getModel());
        jTableAlias.setRowSorter(sorter);
        jTableAlias.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        
        jLabelRowsAlias.setText("rows: " + mapAlias.size());
    }
    
    /**
     * Runs on any click in the alias table. It takes the alias from the selected view row, looks
     * up its unit in the alias map fetched now, and shows the unit's fields, its path wrapped into
     * lines and one line per reference. Nothing happens when no row is selected or when the alias
     * is no longer in the map.
     */
    private void showAliasReferences () {
        int row = jTableAlias.getSelectedRow();
        if (row >= 0) {
            String alias = (String) jTableAlias.getValueAt(row, 0);
            TagUnitNew tun = null;
            Map<String,TagUnitNew> mapAlias = project.getData().db.getDbAlias();    
            // Linear scan that compares keys with equals; the first matching entry wins.
            for (Map.Entry<String,TagUnitNew> entry : mapAlias.entrySet()) {
                String key = entry.getKey();
                if (key.equals(alias)) {
                    tun = entry.getValue();
                    break;
                }
            }
            if (tun != null) {
                String path = tun.getPath();
                String pathLongLines = path;
                // long paths are rejoined at the commas and wrapped into lines of about 120 chars
                if (path.length() > 120) {
                    pathLongLines = "";
                    // Example: three 70-char pieces p1,p2,p3 make a 212-char path. p1 plus its
                    // comma is 71 chars, below 120. Adding p2 and a comma gives 142, so "p1,p2,"
                    // is flushed with a newline, and p3 is appended as the tail. A single piece
                    // longer than 120 stays unbroken, because breaks happen only at commas.
                    // String.split also discards trailing empty pieces, so a path that ends in
                    // commas comes back without them.
                    String[] spl = path.split(",");
                    if (spl != null && spl.length > 0) {
                        int i = 0;
                        String line = "";
                        while (i < spl.length) {
                            line += spl[i++];
                            // A comma is added after every piece except the last, so "a,b,c"
                            // stays "a,b,c".
                            if (i < spl.length) {
                                line += ",";
                            }
                            // A line is flushed only after it reaches 120 chars, so a flushed line
                            // can run past 120 by up to one piece plus its comma.
                            if (line.length() >= 120) {
                                pathLongLines += line + "\n";
                                line = "";
                            }
                        }
                        // Adds the remaining shorter tail without a trailing newline. If the last
                        // flush consumed everything, this adds an empty string.
                        pathLongLines += line;
                    }
                }
                // The first line holds the identifying fields, the second holds subtype and path,
                // and a blank line separates these from the reference list.
                String str = "tag:\"" + tun.getTag() + "\"  alias:\"" + tun.getAlias() + 
                        "\"  items:\"" + tun.getItems() +
                        "\"  usage:\"" + tun.getUsageCount() +
                        "\"  type:\"" + tun.getType() +
                        "\"  format:\"" + tun.getFormat() +
                        "\"  engunit:\"" + tun.getEngunit() +
                        "\"  unit:\"" + tun.getUnit() +
                        "\"\nsubtype:\"" + tun.getSubType() + 
                        "\"  path:\"" + pathLongLines + "\"\n\n";
                
                HashMap<?,?> refMap = tun.getReferences();
                // Renders each reference entry with its toString, which for a standard HashMap
                // entry has the form key=value; each entry goes on its own line.
                for (Map.Entry<?,?> entry : refMap.entrySet()) {
                    str += entry.toString() + "\n";
                }
                OptionPaneDialogs dlg = new OptionPaneDialogs();
                // The message is parented to the application's main window, not to this dialog.
                dlg.MessageDialog(WindowManager.getDefault().getMainWindow(),
                        str,"References for " + alias,
                        javax.swing.JOptionPane.INFORMATION_MESSAGE);
            } 
        }
    }

    /**
     * Runs on any click in the tag table. It reads the alias in column 1 of the selected row, then
     * selects and scrolls to the first alias-table row whose column 0 holds the same value,
     * scanning in current view order. With no match, the alias table selection is left unchanged.
     * Any exception while selecting or scrolling is ignored.
     */
    private void selectMatchingAlias () {
        int row = jTableTag.getSelectedRow();
        if (row >= 0) {
            String alias = (String) jTableTag.getValueAt(row, 1);
            for (int i = 0 ; i < jTableAlias.getRowCount() ; i++)  {
                String val = (String) jTableAlias.getValueAt(i, 0);
                if (alias.equals(val)) {
                    try {
                        jTableAlias.setRowSelectionInterval(i, i);
                        // Column 0's rectangle, spacing included, is enough for
                        // scrollRectToVisible to bring the whole row into vertical view.
                        Rectangle allColRowBoundaries = jTableAlias.getCellRect(i, 0, true);
                        Rectangle visibleRect = new Rectangle(allColRowBoundaries);
                        jTableAlias.scrollRectToVisible(visibleRect);
                    } catch (Exception ex) {
                    }
                    break;
                }
            }
        }
    }
    
    /**
     * Steps through listDuplTag in a cycle. Each press shows the entry at listDuplTagPos, then
     * advances the position with wrap-around: with [X, Y] the presses select X, Y, X and so on.
     * Only the first table row holding the tag is selected.
     */
    private void nextDuplicateTag () {
        if (!listDuplTag.isEmpty()) {
            try {
                String tag = listDuplTag.get(listDuplTagPos);
                // The position advances before the search, so a value that is not in the table is
                // simply passed over on the next press and does not stall the cycle.
                listDuplTagPos++;
                if (listDuplTagPos >= listDuplTag.size()) {
                    listDuplTagPos = 0;
                }
                for (int i = 0 ; i < jTableTag.getRowCount() ; i++) {
                    String t = (String) jTableTag.getValueAt(i, 0);
                    if (tag.equals(t)) {
                        jTableTag.setRowSelectionInterval(i, i);
                        Rectangle allColRowBoundaries = jTableTag.getCellRect(i, 0, true);
                        Rectangle visibleRect = new Rectangle(allColRowBoundaries);
                        jTableTag.scrollRectToVisible(visibleRect);                   
                        break;
                    }
                }
            } catch (Exception ex) {
            }
        }
    }    

    /**
     * Cycles through listDuplAlias the same way as nextDuplicateTag. It searches column 1 of the
     * tag table, not the alias table, so it selects the first tag row that uses the repeated
     * alias. Later rows with the same alias are not visited.
     */
    private void nextDuplicateAlias () {
        if (!listDuplAlias.isEmpty()) {
            try {
                String alias = listDuplAlias.get(listDuplAliasPos);
                listDuplAliasPos++;
                if (listDuplAliasPos >= listDuplAlias.size()) {
                    listDuplAliasPos = 0;
                }
                for (int i = 0 ; i < jTableTag.getRowCount() ; i++) {
                    String alias1 = (String) jTableTag.getValueAt(i, 1);
                    if (alias.equals(alias1)) {
                        jTableTag.setRowSelectionInterval(i, i);
                        Rectangle allColRowBoundaries = jTableTag.getCellRect(i, 0, true);
                        Rectangle visibleRect = new Rectangle(allColRowBoundaries);
                        jTableTag.scrollRectToVisible(visibleRect);                   
                        break;
                    }
                }
            } catch (Exception ex) {
            }
        }
    }    
    
    /**
     * Static because it touches no dialog state; it only forwards to the shared help opener with
     * this dialog's fixed argument.
     */
    private static void openOnlineHelp(){
        openHelp.openHelp("132");
    }
    
    /**
     * Filled by populateTagTable with each repeated tag or alias exactly once. They are replaced
     * on every fill and never edited elsewhere.
     */
    private List<String> listDuplTag = new ArrayList<String> ();
    private List<String> listDuplAlias = new ArrayList<String> ();
    
    /**
     * Index of the entry the next button press will select; it wraps to 0 after the last entry of
     * its list.
     */
    private int listDuplTagPos = 0;    
    private int listDuplAliasPos = 0;    

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        jButtonClose = new CustomButton().Cancel();
        jScrollPaneTag = new javax.swing.JScrollPane();
        jTableTag = new AlternateJTable();
        jScrollPaneAlias = new javax.swing.JScrollPane();
        jTableAlias = new AlternateJTable();
        jLabelRowsTag = new javax.swing.JLabel();
        jLabelRowsAlias = new javax.swing.JLabel();
        jButtonDuplTag = new javax.swing.JButton();
        jButtonDuplAlias = new javax.swing.JButton();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();

        // Closing the window disposes the dialog, the same as the close button does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(ShowTagDBReferenceJDialog.class, "ShowTagDBReferenceJDialog.title")); // NOI18N
        setMinimumSize(new java.awt.Dimension(600, 400));

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(ShowTagDBReferenceJDialog.class, "ShowTagDBReferenceJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jScrollPaneTag.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(ShowTagDBReferenceJDialog.class, "ShowTagDBReferenceJDialog.jScrollPaneTag.border.title"))); // NOI18N

        // Placeholder 4x4 model. populateTagTable replaces it during construction, so these titles
        // and empty rows are overwritten before the constructor returns.
        jTableTag.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        // Single selection means getSelectedRow names the only selected row, which
        // selectMatchingAlias relies on. The step methods also select exactly one row.
        jTableTag.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // mouseClicked fires on every click, including on an already selected row, so the alias
        // lookup repeats each time.
        jTableTag.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTableTagMouseClicked(evt);
            }
        });
        jScrollPaneTag.setViewportView(jTableTag);

        jScrollPaneAlias.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(ShowTagDBReferenceJDialog.class, "ShowTagDBReferenceJDialog.jScrollPaneAlias.border.title"))); // NOI18N

        // Placeholder model that populateAliasTable replaces during construction.
        jTableAlias.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jTableAlias.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        // Each click opens the references message again for whatever alias row is currently
        // selected.
        jTableAlias.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTableAliasMouseClicked(evt);
            }
        });
        jScrollPaneAlias.setViewportView(jTableAlias);

        org.openide.awt.Mnemonics.setLocalizedText(jLabelRowsTag, org.openide.util.NbBundle.getMessage(ShowTagDBReferenceJDialog.class, "ShowTagDBReferenceJDialog.jLabelRowsTag.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabelRowsAlias, org.openide.util.NbBundle.getMessage(ShowTagDBReferenceJDialog.class, "ShowTagDBReferenceJDialog.jLabelRowsAlias.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jButtonDuplTag, org.openide.util.NbBundle.getMessage(ShowTagDBReferenceJDialog.class, "ShowTagDBReferenceJDialog.jButtonDuplTag.text")); // NOI18N
        jButtonDuplTag.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButtonDuplTag.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDuplTagActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonDuplAlias, org.openide.util.NbBundle.getMessage(ShowTagDBReferenceJDialog.class, "ShowTagDBReferenceJDialog.jButtonDuplAlias.text")); // NOI18N
        jButtonDuplAlias.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButtonDuplAlias.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDuplAliasActionPerformed(evt);
            }
        });

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(ShowTagDBReferenceJDialog.class, "ShowTagDBReferenceJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(ShowTagDBReferenceJDialog.class, "ShowTagDBReferenceJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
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
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPaneTag, javax.swing.GroupLayout.DEFAULT_SIZE, 322, Short.MAX_VALUE)
                    .addComponent(jLabelRowsTag)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonDuplTag)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonDuplAlias)))
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jScrollPaneAlias, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                            .addGroup(layout.createSequentialGroup()
                                .addComponent(jLabelRowsAlias)
                                .addContainerGap(244, Short.MAX_VALUE))))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonClose)
                        .addContainerGap())))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPaneTag, javax.swing.GroupLayout.DEFAULT_SIZE, 340, Short.MAX_VALUE)
                    .addComponent(jScrollPaneAlias, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jLabelRowsTag)
                            .addComponent(jLabelRowsAlias))
                        .addGap(2, 2, 2)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jButtonDuplTag)
                            .addComponent(jButtonDuplAlias))
                        .addGap(2, 2, 2))
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(jButtonClose)
                        .addComponent(jButtonOnlineHelp)))
                )
        );

        // Forces the close and help buttons to the same height.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonClose, jButtonOnlineHelp});

        // Sizes the dialog from the layout while the tables still hold placeholder models; the
        // fill methods run after this.
        pack();
    }// </editor-fold>//GEN-END:initComponents

/**
 * Ends the dialog.
 */
private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
    dispose();
}//GEN-LAST:event_jButtonCloseActionPerformed

private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOnlineHelpActionPerformed
    openOnlineHelp();
}//GEN-LAST:event_jButtonOnlineHelpActionPerformed

/**
 * Each press moves one step through the repeated tags.
 */
private void jButtonDuplTagActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDuplTagActionPerformed
    nextDuplicateTag();
}//GEN-LAST:event_jButtonDuplTagActionPerformed

/**
 * Each press moves one step through the repeated aliases.
 */
private void jButtonDuplAliasActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDuplAliasActionPerformed
    nextDuplicateAlias();
}//GEN-LAST:event_jButtonDuplAliasActionPerformed

private void jTableAliasMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableAliasMouseClicked
    showAliasReferences();
}//GEN-LAST:event_jTableAliasMouseClicked

private void jTableTagMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableTagMouseClicked
    selectMatchingAlias();
}//GEN-LAST:event_jTableTagMouseClicked

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonClose;
    /**
     * Shown only when populateTagTable found repeated aliases.
     */
    private javax.swing.JButton jButtonDuplAlias;
    /**
     * Shown only when populateTagTable found repeated tags.
     */
    private javax.swing.JButton jButtonDuplTag;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JLabel jLabelRowsAlias;
    private javax.swing.JLabel jLabelRowsTag;
    private javax.swing.JScrollPane jScrollPaneAlias;
    private javax.swing.JScrollPane jScrollPaneTag;
    /**
     * Holds an AlternateJTable created in initComponents; its model is replaced by
     * populateAliasTable.
     */
    private javax.swing.JTable jTableAlias;
    private javax.swing.JTable jTableTag;
    // End of variables declaration//GEN-END:variables

}
