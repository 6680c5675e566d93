/*
 * Reads the tags chosen in an OPC panel over its TCP connection, lists them with checkboxes and
 * adds the checked ones to the project's tag database. The constructor builds the table and starts
 * a background thread that groups the selected tags into request strings, sends each over one
 * socket and turns each reply into rows, which are appended to datas on the event thread. The run
 * flag is shared between that thread and the close handlers; clearing it makes the reading stop at
 * its next check. The import button appears once loadTags reaches its end, and importSelected then
 * writes the database and refreshes open tag views of the same project.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.dialog.OpcJPanel;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.AlternateJTable;
import org.renvimex.datamodule.tagdb.TagDatabaseDialog;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class ImportFromOpcTagsJDialog extends javax.swing.JDialog {

    /**
     * Supplies the column titles, the OPC error texts and the format of the loaded count.
     */
    private final java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle");

    private final Project project;
    private final OpcJPanel panelOPC;
    /**
     * Filled by loadTags from the panel and appended after an @ to every tag name placed in the
     * table.
     */
    private String connection;
    /**
     * Cleared by cancel and stopAndClose from the event thread; the loader thread polls it before
     * connecting, between requests and between reply tags.
     */
    private boolean run = true;
    /**
     * Becomes true only after importSelected has added the checked rows and written the database,
     * even when no row was checked.
     */
    public boolean added = false;
    private final TableModel model;

    /**
     * Creates new form ImportFromOpcTagsJDialog
     */
    public ImportFromOpcTagsJDialog(java.awt.Frame parent, boolean modal, Project project, OpcJPanel panelOPC) {
        super(parent, modal);
        initComponents();
        this.project = project;
        this.panelOPC = panelOPC;
        Utility.setEditorIcon(this);

        jButtonImport.setVisible(false);
        jLabelInfo.setVisible(false);

        // The custom model replaces the placeholder set in initComponents, so the column setup
        // below must come after it, since JTable rebuilds its columns when its model changes.
        model = new TableModel();
        jTableTags.setModel(model);
        jTableTags.setGridColor(ProjectDataConstants.tableGridColor);
        jTableTags.getTableHeader().setReorderingAllowed(false);
        // Commits a checkbox edit when the table loses focus, so a click on Import does not miss
        // the last toggle.
        jTableTags.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        // Column 0 holds only the checkbox and column 1 the short type name, so both get a fixed
        // width; the alias column only gets a preferred width.
        TableColumn column = jTableTags.getColumnModel().getColumn(0);
        column.setMinWidth(25);
        column.setMaxWidth(25);
        column = jTableTags.getColumnModel().getColumn(1);
        column.setMinWidth(80);
        column.setMaxWidth(80);
        column = jTableTags.getColumnModel().getColumn(3);
        column.setPreferredWidth(150);
        column.setWidth(150);

        // nacita tagy zo vsetkych zvolenych listov
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Keeps the OPC reads off the event thread so the dialog stays responsive; rows
                // and the count are posted back to it.
                loadTags();
                updateLoadedCount();
            }
        }).start();

    }

    // nacita tagy zo zvolenych v navrhovom okne
    private void loadTags() {
        // Each node carries an OPC tag name, a display alias and a hasChild flag; the tags are
        // grouped so one request reads many of them.
        List<OpcJPanel.nodeData> selectedTags = panelOPC.getSelectedTags();

        connection = panelOPC.getConnection();

        Map<String, String> mapTagAlias = new HashMap<>(); // mapa tag,alias vsetkych tagov, podla ktorej sa nakoniec rozbalia prijate hodnoty
        Map<String, String> list2 = new HashMap<>(); // pomocna mapa, kde kluc je cast tagu po poslednu bodku a hodota je resp. cast tagu
        List<String> list = new ArrayList<>(); // list elementov ulozenych z mapy list2

        // v mape mapTagAlias a list2 vyhladaj co ma byt v parametri tagov ktore citam
        for (OpcJPanel.nodeData node : selectedTags) {
            // Example: aliases A.B.x and A.B.y with tags t1 and t2 share key A.B and end as one
            // request string "t1","t2"; an alias with no dot is its own key.
            String alias = node.alias;
            int index = alias.lastIndexOf(".");
            if (index >= 0) {
                alias = alias.substring(0, index);
            }
            String tags = list2.get(alias);
            if (tags == null) {
                tags = "";
            }
            if (!tags.isEmpty()) {
                tags = tags + ",";
            }
            // Each tag is wrapped in quotes with inner quotes escaped, so the joined value reads
            // as a comma-separated list of quoted strings.
            tags = tags + "\"" + node.tag.replace("\"", "\\\"") + "\"";
            // For a node with children, the string built from the prefix group so far plus this
            // tag is stored under alias_ma_tagy_N, where N is the first free number from 1, so it
            // becomes a separate request and the prefix group itself is left as it was.
            if (node.hasChild) {
                String s = alias + "_ma_tagy_";
                int i = 1;
                while (list2.containsKey(s + i)) {
                    i++;
                }
                list2.put(s + i, tags);
            } else {
                list2.put(alias, tags);
            }
            // Reply tags are matched back to aliases through this map; if the same tag is selected
            // twice, the later alias wins.
            mapTagAlias.put(node.tag, node.alias);

        }
        // HashMap order is not the selection order, so requests and therefore table rows can
        // arrive in any order.
        for (Map.Entry<String, String> param : list2.entrySet()) {
            list.add(param.getValue());
        }

        // If the dialog was closed while grouping, skip the network and go straight to the
        // finished state.
        if (!run) {
            jProgressBarRead.setIndeterminate(false);
            jProgressBarRead.setVisible(false);
            jButtonImport.setVisible(true);
            return;
        }

        // nacitam v cykle hodnoty tagov
        if (!list.isEmpty()) {
            // One socket serves every request; if it cannot be opened, nothing is read and the
            // dialog just shows an empty table with Import.
            Socket socket = panelOPC.openTCP();
            if (socket != null) {
                for (String parTags : list) {
                    if (!run) {
                        break;
                    }
                    boolean diconnected = false;
                    // Each request string gets at most two attempts; an empty reply or a parse
                    // error uses one up without any reconnect.
                    for (int i = 0; i < 2; i++) {
                        String readTags = panelOPC.readTags(socket, parTags);
                        if (readTags == null || readTags.trim().isEmpty()) {
                            continue;
                        }
                        boolean read = false;
                        try {
                            // A reply is first read as a tag list; when its status is not 1, the
                            // same text is read again as a status message.
                            OpcJPanel.TagsData tagsData = new Gson().fromJson(readTags, OpcJPanel.TagsData.class);
                            if (tagsData.status == 1) {
                                read = true;
                                for (OpcJPanel.TagData tag : tagsData.tags) {
                                    if (!run) {
                                        break;
                                    }
                                    String typ;
                                    // Type codes 0 to 9 map to the names below, which go straight
                                    // into the tag definition on import; any other code becomes
                                    // MUNKNOWN.
                                    switch (tag.type) {
                                        case 0:
                                            typ = "MBYTE";
                                            break;
                                        case 1:
                                            typ = "MCHAR";
                                            break;
                                        case 2:
                                            typ = "MWORD";
                                            break;
                                        case 3:
                                            typ = "MINT";
                                            break;
                                        case 4:
                                            typ = "MDWORD";
                                            break;
                                        case 5:
                                            typ = "MDINT";
                                            break;
                                        case 6:
                                            typ = "MREAD";
                                            break;
                                        case 7:
                                            typ = "MSTRING";
                                            break;
                                        case 8:
                                            typ = "MINT64";
                                            break;
                                        case 9:
                                            typ = "MS5TIME";
                                            break;
                                        default:
                                            typ = "MUNKNOWN";
                                            break;
                                    }
                                    // Names the reply returns that were not requested are dropped,
                                    // so only selected tags reach the table.
                                    if (mapTagAlias.get(tag.tagName) != null) {
                                        final ImportedTag row = new ImportedTag(Boolean.TRUE, typ, tag.tagName + "@" + connection, mapTagAlias.get(tag.tagName));
                                        // datas and the model are touched only on the event
                                        // thread, and each row is announced as the last one so the
                                        // table grows as replies arrive.
                                        SwingUtilities.invokeLater(new Runnable() {
                                            @Override
                                            public void run() {
                                                datas.add(row);
                                                model.fireTableRowsInserted(datas.size() - 1, datas.size() - 1);
                                            }
                                        });
                                    }
                                }
                                // The count label stays hidden until the first successful reply,
                                // then is refreshed after every batch.
                                if (!jLabelInfo.isVisible()) {
                                    jLabelInfo.setVisible(true);
                                }
                                updateLoadedCount();
                            } else {
                                OpcJPanel.StatusData statusData = new Gson().fromJson(readTags, OpcJPanel.StatusData.class);
                                // Trace: on the first attempt, a reconnect that answers Connect OK
                                // keeps i at 0, so the loop retries once; a failed reconnect bumps
                                // i to 1 and the error is shown at once.
                                String read_tags = panelOPC.connectOPC();
                                if (!read_tags.contains("Connect OK")) {
                                    i++;
                                }
                                // On the second attempt i is already 1, so any further failing
                                // status shows the server message and stops all remaining
                                // requests.
                                if (i > 0) {
                                    final OpcJPanel.StatusData statusData2 = statusData;
                                    SwingUtilities.invokeLater(new Runnable() {
                                        @Override
                                        public void run() {
                                            new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(),
                                                    String.format(bundle.getString("OPC-ERROR-TEXT"), statusData2.msg),
                                                    bundle.getString("OPC-ERROR"),
                                                    JOptionPane.INFORMATION_MESSAGE,
                                                    new OptionPaneDialogs().getIcon("info100"));
                                        }
                                    });
                                    // Breaks the attempt loop here, and the flag then breaks the
                                    // loop over request strings.
                                    diconnected = true;
                                    break;
                                }
                            }
                        } catch (Exception ex) {
                            // A malformed reply is only logged; read stays false, so the next
                            // attempt, if any, is tried.
                            data.printStackTrace(ex);
                        }
                        if (read) {
                            break;
                        }
                    }
                    if (diconnected) {
                        break;
                    }
                }
                // After a cancel the table is revalidated so rows posted before the stop are laid
                // out.
                if (!run) {
                    jTableTags.revalidate();
                }
                try {
                    // Closed after the last request, whether the loop finished, was cancelled or
                    // stopped on an OPC error.
                    socket.close();
                } catch (IOException ex) {
                    data.printStackTrace(ex);
                }
            }
        }

        // Reached on every path through the loader except the early return: the busy bar goes and
        // Import becomes available.
        jProgressBarRead.setIndeterminate(false);
        jProgressBarRead.setVisible(false);
        jButtonImport.setVisible(true);

    }

    private void updateLoadedCount() {
        // Callable from the loader thread: it re-posts itself to the event thread, where datas may
        // be read without racing appends.
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    updateLoadedCount();
                }
            });
            return;
        }
        // Only checked rows are counted, so the label tells how many tags Import would add, not
        // how many were read.
        int count = 0;
        for (ImportedTag row : datas) {
            if (row.selected) {
                count++;
            }
        }
        jLabelInfo.setText(String.format(bundle.getString("Loaded"), count));
    }

    /**
     * The model reads straight from datas, which the loader appends to on the event thread, so the
     * row count grows while loading.
     */
    private class TableModel extends AbstractTableModel {

        /**
         * Four titles give four columns: checkbox, type, tag and alias, in the order getValueAt
         * uses.
         */
        private final String[] colName;

        public TableModel() {
            colName = new String[]{"",
                bundle.getString("TYPE"),
                bundle.getString("TAG"),
                bundle.getString("ALIAS")};
        }

        @Override
        public int getRowCount() {
            // Read live from datas, so the count rises as the loader posts rows.
            return datas.size();
        }

        @Override
        public int getColumnCount() {
            return colName.length;
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // Only the checkbox can be edited; type, tag and alias are exactly as read.
            if (column == 0) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public String getColumnName(int column) {
            if (column < colName.length) {
                return colName[column];
            }
            return "";
        }

        @Override
        public Class getColumnClass(int column) {
            // Boolean for column 0 makes JTable draw and edit it as a checkbox.
            if (column == 0) {
                return Boolean.class;
            }
            return String.class;
        }

        @Override
        public Object getValueAt(int row, int column) {
            // A row past the end gives null rather than an exception.
            if (row < datas.size()) {
                switch (column) {
                    case 0:
                        return datas.get(row).selected;
                    case 1:
                        return datas.get(row).type;
                    case 2:
                        return datas.get(row).tag;
                    case 3:
                        return datas.get(row).alias;
                }
            }
            return null;
        }

        @Override
        public void setValueAt(Object value, int row, int column) {
            // Only column 0 is writable, matching isCellEditable; each toggle refreshes the count
            // label.
            switch (column) {
                case 0:
                    datas.get(row).selected = (Boolean) value;
                    updateLoadedCount();
                    break;
            }
        }

    }

    /**
     * Clearing run lets the loader wind down on its own while the window is already gone; nothing
     * read so far is imported.
     */
    private void cancel() {
        run = false;
        dispose();
    }

    /**
     * Appended to only on the event thread by the loader's posted tasks; get(row) walks the linked
     * list, so each cell lookup costs time linear in the row index.
     */
    private final List<ImportedTag> datas = new LinkedList<>();

    /**
     * Adds every checked row in table order, then writes the tag database once instead of once per
     * tag.
     */
    private void importSelected() {
        for (ImportedTag row : datas) {
            if (row.selected) {
                // The tag definition passed on holds just the type name read from OPC.
                String[] tagDef = new String[1];
                tagDef[0] = row.type;
                TagDatabaseDialog.addWithoutDialog(project, row.tag, row.alias, false, tagDef);
            }
        }
        // zapise do suboru
        project.getData().writeTagDb();
        // vsetkym otvorenym databazam tagov spravi refresh
        Set<? extends Mode> modes = WindowManager.getDefault().getModes();
        // Every open tag database view of this project is told to rebuild its tree so the new tags
        // show without reopening it.
        for (Mode mymode : modes) {
            TopComponent[] findTopComponents = WindowManager.getDefault().getOpenedTopComponents(mymode);
            for (TopComponent tc : findTopComponents) {
                // An exact class match, so subclasses of the view are not refreshed.
                if (tc.getClass() == TagsDatabaseTopComponent.class) {
                    TagsDatabaseTopComponent tagsDatabaseTopComponent = (TagsDatabaseTopComponent) tc;
                    if (tagsDatabaseTopComponent.getProject().equals(project)) {
                        tagsDatabaseTopComponent.switchTree();
                        // Stops at the first matching view within a mode; views of this project in
                        // other modes are still refreshed.
                        break;
                    }
                }
            }
        }
        // Set only after the write and refresh, just before the window closes.
        added = true;
        dispose();
    }

    // tagy, ktore boli nacitane cez protokol
    private final class ImportedTag {

        /**
         * A Boolean object because the table model hands it to the checkbox renderer and editor as
         * is.
         */
        public Boolean selected;
        public String type;
        /**
         * Holds the OPC name plus @ and the connection, the form passed to the tag database.
         */
        public String tag;
        public String alias;

        public ImportedTag(Boolean selected, String type, String tag, String alias) {
            this.selected = selected;
            this.type = type;
            this.tag = tag;
            this.alias = alias;
        }

    }

    /**
     * Same effect as cancel, reached from the window close box rather than the Close button.
     */
    private void stopAndClose() {
        run = false;
        dispose();
    }

    /**
     * One data-changed event repaints all checkboxes at once, and the count is then refreshed to
     * match.
     */
    private void selectAll() {
        for (ImportedTag data : datas) {
            data.selected = true;
        }
        model.fireTableDataChanged();
        updateLoadedCount();
    }

    /**
     * Mirror of selectAll; the rows stay in the table, so Import then adds nothing until some are
     * checked again.
     */
    private void deselectAll() {
        for (ImportedTag data : datas) {
            data.selected = false;
        }
        model.fireTableDataChanged();
        updateLoadedCount();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The Close and Import buttons come from the project's CustomButton helper; the select
        // buttons are plain Swing buttons.
        jButtonClose = new CustomButton().Cancel();
        jScrollPaneTags = new JScrollPane();
        jTableTags = new AlternateJTable();
        jProgressBarRead = new JProgressBar();
        jButtonImport = new CustomButton("OK");
        jLabelInfo = new JLabel();
        jButtonDeselect = new JButton();
        jButtonSelect = new JButton();

        // Disposal alone would not stop the loader, so the closing listener below routes through
        // stopAndClose to clear run too.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(ImportFromOpcTagsJDialog.class, "ImportFromOpcTagsJDialog.title")); // NOI18N
        setMinimumSize(new Dimension(600, 300));
        addWindowListener(new java.awt.event.WindowAdapter() {
            @Override
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });

        jButtonClose.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonClose, NbBundle.getMessage(ImportFromOpcTagsJDialog.class, "ImportFromOpcTagsJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        // Placeholder model with four empty rows, replaced by TableModel as soon as the
        // constructor continues.
        jTableTags.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPaneTags.setViewportView(jTableTags);

        jProgressBarRead.setForeground(new Color(75, 173, 221));
        // The bar only signals that reading is under way; no progress amount is known, so it runs
        // indeterminate until loadTags ends.
        jProgressBarRead.setIndeterminate(true);

        jButtonImport.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        Mnemonics.setLocalizedText(jButtonImport, NbBundle.getMessage(ImportFromOpcTagsJDialog.class, "ImportFromOpcTagsJDialog.jButtonImport.text")); // NOI18N
        jButtonImport.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonImportActionPerformed(evt);
            }
        });

        Mnemonics.setLocalizedText(jLabelInfo, NbBundle.getMessage(ImportFromOpcTagsJDialog.class, "ImportFromOpcTagsJDialog.jLabelInfo.text")); // NOI18N

        Mnemonics.setLocalizedText(jButtonDeselect, NbBundle.getMessage(ImportFromOpcTagsJDialog.class, "ImportFromOpcTagsJDialog.jButtonDeselect.text")); // NOI18N
        jButtonDeselect.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeselectActionPerformed(evt);
            }
        });

        Mnemonics.setLocalizedText(jButtonSelect, NbBundle.getMessage(ImportFromOpcTagsJDialog.class, "ImportFromOpcTagsJDialog.jButtonSelect.text")); // NOI18N
        jButtonSelect.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSelectActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // The table fills the top and stretches, the progress bar sits under it, and the bottom
        // row holds the count label, which takes spare width, then Select, Deselect, Import and
        // Close.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jProgressBarRead, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jLabelInfo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonSelect)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButtonDeselect)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonImport)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonClose))
                    .addComponent(jScrollPaneTags, GroupLayout.DEFAULT_SIZE, 680, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Select and Deselect share one width, as do Import and Close, so the paired buttons line
        // up whatever their text.
        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButtonDeselect, jButtonSelect});

        layout.linkSize(SwingConstants.HORIZONTAL, new Component[] {jButtonClose, jButtonImport});

        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPaneTags, GroupLayout.DEFAULT_SIZE, 315, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jProgressBarRead, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonClose)
                    .addComponent(jButtonImport)
                    .addComponent(jLabelInfo)
                    .addComponent(jButtonDeselect)
                    .addComponent(jButtonSelect))
                .addContainerGap())
        );

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jButtonClose, jButtonImport});

        layout.linkSize(SwingConstants.VERTICAL, new Component[] {jButtonDeselect, jButtonSelect});

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Close stops the loader and discards everything read.
     */
    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        cancel();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    /**
     * Import adds the checked rows and closes.
     */
    private void jButtonImportActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonImportActionPerformed
        importSelected();
    }//GEN-LAST:event_jButtonImportActionPerformed

    /**
     * Closing by the window frame must clear run as the Close button does.
     */
    private void formWindowClosing(java.awt.event.WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
        stopAndClose();
    }//GEN-LAST:event_formWindowClosing

    private void jButtonSelectActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSelectActionPerformed
        selectAll();
    }//GEN-LAST:event_jButtonSelectActionPerformed

    private void jButtonDeselectActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDeselectActionPerformed
        deselectAll();
    }//GEN-LAST:event_jButtonDeselectActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButtonClose;
    private JButton jButtonDeselect;
    private JButton jButtonImport;
    private JButton jButtonSelect;
    private JLabel jLabelInfo;
    private JProgressBar jProgressBarRead;
    private JScrollPane jScrollPaneTags;
    private JTable jTableTags;
    // End of variables declaration//GEN-END:variables
}
