/*
 * Finds and lists where one named project item is used, in a dialog that does the search off the
 * Swing event thread. The constructor builds the form and starts a worker thread that runs
 * loadAnimations. loadAnimations asks the project utility for a usage map, keyed by item and
 * holding a map of entries for each, and turns the entries that match the item's name and type
 * into three-column rows. It then hands the rows to the event thread to fill the table. Clicking a
 * row calls cycleHighlight, which uses the zobrazenRow and zobrazenEl fields to step a teal
 * highlight through the ';'-separated entries of column 2, one entry per click.
 */
package org.renvimex.myscadaproject.dialogs;

import java.awt.Frame;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.table.TableColumn;

import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.AlternateJTable;
import org.renvimex.myscadaproject.buttons.CustomButton;

/**
 * Modal or modeless per the constructor flag; the search starts as soon as the dialog is
 * constructed, before it is shown.
 */
public class UseInAnimationsJDialog extends JDialog {

    /**
     * Creates new form UseInAnimationsJDialog
     */
    public UseInAnimationsJDialog(Frame parent, boolean modal, Project project, String name, Integer type) {
        super(parent, modal);
        // initComponents must run first, because the statements below and the worker thread use
        // the components it creates.
        initComponents();

        this.project = project;
        this.name = name;
        this.type = type;

        Utility.setEditorIcon(this);

        // The result table stays hidden while the search runs; only the looking label, info label
        // and progress bar show until loadAnimations finishes on the event thread.
        jScrollPaneResult.setVisible(false);

        // The search runs on its own thread so the dialog can paint and respond while the usage
        // map is built. Any exception escaping loadAnimations is swallowed here, so the dialog
        // then keeps showing its searching state.
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    loadAnimations();
                } catch (Exception ignore) {
                }
            }
        });
        // Started from the constructor, so the thread may finish before or after the dialog
        // becomes visible. Results reach the UI only through invokeLater in loadAnimations.
        thread.start();
    }

    /**
     * Runs on the worker thread and chooses its lookup by type. Each branch reads the part of name
     * after the first colon, except the default branch, which uses the whole name as a key. Rows
     * are lists of three strings: scope (column 0), object (column 1) and properties or value
     * (column 2).
     */
    private void loadAnimations() {
        org.renvimex.myscadaproject.Utility utility = new org.renvimex.myscadaproject.Utility();
        // One map per item key, such as "REC:abc" or "Layout:Main", whose inner map pairs an
        // object with its property text. The info label is passed along with the project.
        Map<String, Map<String, String>> hm = utility.getUsedOpens(project, jLabelInfo);

        List<List<String>> rows = new LinkedList<>();
        // Arrow cases do not fall through, so exactly one branch fills rows. Each branch catches
        // its own exceptions, leaving rows as built so far and still letting the UI update below
        // run.
        switch (type) {
            case 2 -> {
                try {
                    // The limit of 2 keeps any further colons in the second part. For example,
                    // "A:b:c" gives ["A", "b:c"]. A name with no colon gives one part, and the
                    // branch adds nothing.
                    String[] parts = name.split(":", 2);
                    if (parts != null && parts.length == 2) {
                        // Type 2 first takes the direct "REC:" entries for the item, with an empty
                        // scope.
                        Map<String, String> hm2 = hm.get("REC:" + parts[1]);
                        if (hm2 != null && !hm2.isEmpty()) {
                            addGroupedRows(rows, hm2, "");
                        }

                        // Also takes usages made through datalog views whose datalog is named
                        // after the item plus "_changes". For example, item "abc" matches views on
                        // datalog "abc_changes", and those rows get the view name as their scope.
                        String delpot = parts[1] + "_changes";
                        for (datalogView dv : project.getData().datalogViews) {
                            if (dv.datalog.equals(delpot)) {
                                // A missing map for a view is allowed, because addGroupedRows
                                // returns at once on a null source.
                                addGroupedRows(rows, hm.get(bundle.getString("OPEN-TYPE-dlg") + ":" + dv.name), dv.name);
                            }
                        }
                    }
                } catch (Exception ignore) {
                }
            }
            case 5 -> {
                try {
                    String[] parts = name.split(":", 2);
                    if (parts != null && parts.length == 2) {
                        // Unlike type 2, type 5 matches views whose datalog equals the name part
                        // itself, and builds each view key with the name's own prefix, parts[0].
                        String delpot = parts[1];

                        // Direct "DLG:" usages come first, with an empty scope.
                        Map<String, String> hm2 = hm.get("DLG:" + delpot);
                        if (hm2 != null && !hm2.isEmpty()) {
                            addGroupedRows(rows, hm2, "");
                        }

                        for (datalogView dv : project.getData().datalogViews) {
                            if (dv.datalog.equals(delpot)) {
                                addGroupedRows(rows, hm.get(parts[0] + ":" + dv.name), dv.name);
                            }
                        }
                    }
                } catch (Exception ignore) {
                }
            }
            // Type 6 scans every "LayoutView:" key whose part after the colon equals the name
            // part, and adds one row for each inner entry, with column 1 prefixed by the localized
            // "View" text.
            case 6 -> {
                try {
                    String[] parts = name.split(":", 2);
                    if (parts != null && parts.length == 2) {
                        String alop = parts[1];

                        for (Map.Entry<String, Map<String, String>> hm4 : hm.entrySet()) {
                            String stName = hm4.getKey();
                            if (stName.startsWith("LayoutView:")) {
                                String[] keyParts = stName.split(":", 2);
                                // Splitting the key with limit 2 lets view names that contain
                                // colons still compare whole.
                                if (keyParts != null && keyParts.length == 2 && keyParts[1].equals(alop)) {

                                    Map<String, String> hm2 = hm4.getValue();
                                    for (Map.Entry<String, String> hm3 : hm2.entrySet()) {
                                        String stKey = hm3.getKey();
                                        String stValue = hm3.getValue();

                                        List<String> row = new LinkedList<>();
                                        row.add("");                                        // 0
                                        row.add(bundle.getString("View") + stKey);          // 1
                                        row.add(stValue);                                   // 2
                                        rows.add(row);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ignore) {
                }
            }

            // Type 7 scans every "Layout:" key and keeps the inner entries whose key, after its
            // first colon, equals the name part. So one layout can contribute several rows.
            case 7 -> {
                try {
                    String[] parts = name.split(":", 2);
                    if (parts != null && parts.length == 2) {
                        for (Map.Entry<String, Map<String, String>> hm4 : hm.entrySet()) {
                            String stKey = hm4.getKey();
                            if (stKey.startsWith("Layout:")) {

                                Map<String, String> hm2 = hm4.getValue();
                                for (Map.Entry<String, String> hm3 : hm2.entrySet()) {
                                    String stPocKey = hm3.getKey();
                                    String[] aPocKey = stPocKey.split(":", 2);
                                    // The inner key must contain a colon. A key without one gives
                                    // a single part and is skipped.
                                    if (aPocKey != null && aPocKey.length == 2 && aPocKey[1].equals(parts[1])) {
                                        String stValue = hm3.getValue();

                                        List<String> row = new LinkedList<>();
                                        row.add("");                                        // 0
                                        // 7 is the length of "Layout:", so "Layout:Main" yields
                                        // "Main".
                                        row.add(bundle.getString("Layout") + ":" + stKey.substring(7));          // 1
                                        row.add(stValue);                                   // 2
                                        rows.add(row);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ignore) {
                }
            }

            // Any other type uses the full name as the key. If nothing is stored under it,
            // searchData is null, the loop throws, the catch absorbs it, and rows stays empty, so
            // "NoAnim" is shown.
            default -> {
                try {
                    Map<String, String> searchData = hm.get(name);
                    for (Map.Entry<String, String> hm2 : searchData.entrySet()) {
                        String stName = hm2.getKey();
                        String stValue = hm2.getValue();

                        List<String> row = new LinkedList<>();
                        row.add("");            // 0
                        row.add(stName);        // 1
                        row.add(stValue);       // 2
                        rows.add(row);
                    }
                } catch (Exception ignore) {
                }
            }
        }

        // Swing components must be changed on the event thread. invokeLater also makes the rows
        // built on the worker visible there.
        javax.swing.SwingUtilities.invokeLater(() -> {
        jProgressBarLooking.setVisible(false);

        // With no rows, the info label is hidden and the looking label shows the localized
        // "NoAnim" text instead of the table.
        if (rows.isEmpty()) {
            jLabelInfo.setVisible(false);
            jLabelLooking.setText(bundle.getString("NoAnim"));
        } else {
            // This replaces the placeholder model set in initComponents.
            UseInAnimationsTableModel goodMainTableModel = new UseInAnimationsTableModel(rows);
            jTableResult.setModel(goodMainTableModel);
            jTableResult.setGridColor(ProjectDataConstants.tableGridColor);
            jTableResult.getTableHeader().setReorderingAllowed(false);
            // Without a sorter, view row indexes equal model row indexes, which cycleHighlight
            // relies on when it reads and writes by row number.
            jTableResult.setRowSorter(null);

            // Only types 2 and 5 fill column 0 with datalog view names. For every other type the
            // column holds empty strings, so it is collapsed to zero width.
            switch (type) {
                case 2 -> {
                }
                case 5 -> {
                }
                default -> {
                    TableColumn tcName = jTableResult.getColumnModel().getColumn(0);
                    tcName.setMinWidth(0);
                    tcName.setMaxWidth(0);
                }
            }

            // The localized "Occurs" pattern is filled with the full name string, prefix included.
            jLabelInfo.setText(String.format(bundle.getString("Occurs"), name));
            jLabelLooking.setVisible(false);
            jScrollPaneResult.setVisible(true);
        }
        });
    }
    
    /**
     * Appends rows for one usage map, tagging each with scope. Text for an object is collected
     * under its key in grouped, joined with ';' when that key already holds non-blank text, and
     * then each grouped key becomes one row. Row order follows HashMap iteration, so it is not the
     * source order.
     */
    private static void addGroupedRows(List<List<String>> rows, Map<String, String> source, String scope) {
        // The null check lets callers pass hm.get(...) results directly.
        if (source == null) {
            return;
        }

        Map<String, String> grouped = new HashMap<>();
        for (Map.Entry<String, String> hm2 : source.entrySet()) {
            String object = hm2.getKey();
            String prop = hm2.getValue();

            String props = grouped.get(object);
            if (props == null) {
                props = "";
            }

            // The blank check keeps the first value from getting a leading ';'.
            if (!props.isBlank()) {
                props += ";";
            }
            props += prop;

            grouped.put(object, props);
        }

        for (Map.Entry<String, String> hm2 : grouped.entrySet()) {
            String object = hm2.getKey();
            String props = hm2.getValue();

            List<String> row = new LinkedList<>();
            row.add(scope);         // 0
            row.add(object);        // 1
            row.add(props);         // 2
            rows.add(row);
        }
    }
    
    /**
     * interrupt only signals the worker thread. If loadAnimations has already queued its UI
     * update, that update can still run after dispose.
     */
    private void cancelAndClose() {
        try {
            thread.interrupt();
        } catch (Exception ignore) {
        }
        dispose();
    }
    
    /**
     * Called on each table click. A repeated click on the same row advances zobrazenEl through
     * that row's ';'-separated entries and wraps to the first, while a click on a new row starts
     * at entry 0. Then every row's column 2 is rewritten so that only the chosen entry of the
     * selected row carries the teal highlight. For example, with "A;B;C", clicks go A, B, C, A.
     */
    private void cycleHighlight() {
        try {
            // get row number and check if its the same as  last time
            int rowNum = jTableResult.getSelectedRow();
            if (zobrazenRow == rowNum) {
                // then get list og objects with this property
                if (rowNum >= 0) {
                    // The cell may already hold html and highlight tags from an earlier click. The
                    // tags contain no ';', so the split still counts the entries correctly.
                    String objectList = (String) jTableResult.getValueAt(rowNum, 2);
                    String[] ob = objectList.split(";");

                    // pick next one or reset
                    zobrazenEl++;
                    if (zobrazenEl >= ob.length) {
                        zobrazenEl = 0;
                    }
                }
            } else {
                // if different, then set this one
                zobrazenRow = rowNum;
                // zobrazenRow keeps -1 when the click selects no row, so the next click on any row
                // counts as a new row.
                zobrazenEl = 0;
            }

            if (rowNum >= 0) {
                // A blank column 2 in the selected row skips all rewriting, so highlights
                // elsewhere are left as they are.
                if (!((String) jTableResult.getValueAt(rowNum, 2)).isBlank()) {
                    // one by one object from list on current property from this row
                    for (int rN = 0; rN < jTableResult.getRowCount(); rN++) {
                        String objectList = (String) jTableResult.getValueAt(rN, 2);
                        // Each cell is stripped back to plain ';'-joined text before it is
                        // rebuilt, so repeated clicks never nest tags.
                        objectList = objectList.replace("<html>", "");
                        objectList = objectList.replace("</html>", "");
                        if (rN == zobrazenRow) {
                            objectList = objectList.replace("<b><span style=\"background-color:teal\">", "");
                            objectList = objectList.replace("</span></b>", "");
                            String[] ob = objectList.split(";");

                            // The index is clamped to 0 when it runs past the entries, for example
                            // after the cell text changed.
                            if (zobrazenEl <= 0 || zobrazenEl >= ob.length) {
                                zobrazenEl = 0;
                            }

                            String teril = "";
                            for (int q = 0; q < ob.length; q++) {
                                if (!teril.isEmpty()) {
                                    teril += ";";
                                }
                                if (q != zobrazenEl) {
                                    teril += ob[q];
                                } else {
                                    teril += "<b><span style=\"background-color:teal\">" + ob[q] + "</span></b>";
                                }
                            }
                            // Wrapping in <html> makes the table render the bold teal span as
                            // markup rather than as literal text.
                            jTableResult.setValueAt("<html>" + teril + "</html>", rN, 2);
                            UseInAnimationsTableModel checkTableModel = (UseInAnimationsTableModel) jTableResult.getModel();
                            checkTableModel.fireTableRowsUpdated(rN, rN);
                        } else {
                            // other rows: clear any highlight
                            boolean needUpdate = false;
                            // Every other row is rewritten with its highlight removed, but a
                            // repaint event fires only when a highlight was actually there.
                            if (objectList.contains("<b><span style=\"background-color:teal\">")) {
                                needUpdate = true;
                            }
                            objectList = objectList.replace("<b><span style=\"background-color:teal\">", "");
                            objectList = objectList.replace("</span></b>", "");
                            jTableResult.setValueAt("<html>" + objectList + "</html>", rN, 2);
                            if (needUpdate) {
                                UseInAnimationsTableModel checkTableModel = (UseInAnimationsTableModel) jTableResult.getModel();
                                checkTableModel.fireTableRowsUpdated(rN, rN);
                            }
                        }
                    }
                }
            }

        } catch (Exception ex) {
            // Errors are logged and the click is otherwise ignored, so the table keeps its
            // previous text.
            data.printStackTrace(ex);
        }
    }
    
    private static void showOnlineHelp() {
        // Opens the help page for a fixed topic key.
        openHelp.openHelp("123");
    }

    // <editor-fold defaultstate="collapsed" desc="Vygenerovany kod formularu. Upravy povoleny.">
    private void initComponents() {

        // The Close and Help buttons come from CustomButton factories, and their icon and text are
        // then set here.
        jButtonClose = new CustomButton().Cancel();
        jLabelLooking = new javax.swing.JLabel();
        jScrollPaneResult = new javax.swing.JScrollPane();
        jTableResult = new AlternateJTable();
        jLabelInfo = new javax.swing.JLabel();
        jProgressBarLooking = new javax.swing.JProgressBar();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();

        // Closing from the window frame does nothing here. cancelAndClose, reached through the
        // Close button, is the path shown that ends the dialog.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(UseInAnimationsJDialog.class, "UseInAnimationsJDialog.title")); // NOI18N
        setMinimumSize(new java.awt.Dimension(500, 300));

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(UseInAnimationsJDialog.class, "UseInAnimationsJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.setFocusPainted(false);
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jLabelLooking.setFont(new java.awt.Font("Tahoma", 0, 14)); // NOI18N
        jLabelLooking.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(jLabelLooking, org.openide.util.NbBundle.getMessage(UseInAnimationsJDialog.class, "UseInAnimationsJDialog.jLabelLooking.text")); // NOI18N

        // This placeholder four-column model is replaced in loadAnimations once rows are found.
        jTableResult.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null},
                    {null, null, null, null}
                },
                new String[]{
                    "Title 1", "Title 2", "Title 3", "Title 4"
                }
        ));
        // Single selection keeps getSelectedRow in cycleHighlight well defined.
        jTableResult.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jTableResult.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTableResultMouseClicked(evt);
            }
        });
        jScrollPaneResult.setViewportView(jTableResult);

        org.openide.awt.Mnemonics.setLocalizedText(jLabelInfo, org.openide.util.NbBundle.getMessage(UseInAnimationsJDialog.class, "UseInAnimationsJDialog.jLabelInfo.text")); // NOI18N

        jProgressBarLooking.setForeground(new java.awt.Color(75, 173, 221));
        jProgressBarLooking.setIndeterminate(true);

        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(UseInAnimationsJDialog.class, "UseInAnimationsJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOnlineHelpActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                                .addComponent(jProgressBarLooking, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addComponent(jButtonClose))
                                .addComponent(jLabelLooking, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, 580, Short.MAX_VALUE)
                                .addComponent(jLabelInfo, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap())
                .addComponent(jScrollPaneResult)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(2, 2, 2)
                        .addComponent(jLabelLooking, javax.swing.GroupLayout.DEFAULT_SIZE, 62, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelInfo, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jProgressBarLooking, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jScrollPaneResult, javax.swing.GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.Alignment.TRAILING)
                                .addComponent(jButtonClose))
                        .addContainerGap())
        );

        // Gives the Close and Help buttons the same height.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{jButtonClose, jButtonOnlineHelp});

        // pack sizes the dialog from the layout's preferred sizes, within the 500 by 300 minimum
        // set above.
        pack();
    }// </editor-fold>

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {
        cancelAndClose();
    }

    private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {
        showOnlineHelp();
    }

    private void jTableResultMouseClicked(java.awt.event.MouseEvent evt) {
        cycleHighlight();
    }

    // Variables declaration - do not modify  
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JLabel jLabelInfo;
    private javax.swing.JLabel jLabelLooking;
    private javax.swing.JProgressBar jProgressBarLooking;
    private javax.swing.JScrollPane jScrollPaneResult;
    private javax.swing.JTable jTableResult;
    // End of variables declaration

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");
    private final Project project;
    private final String name;
    private final Integer type;
    private final Thread thread;
    /**
     * Row whose entries were last cycled. -1 means no row yet, so the first click always counts as
     * new.
     */
    private int zobrazenRow = -1;
    /**
     * Index of the highlighted entry within that row's ';'-separated list.
     */
    private int zobrazenEl = 0;
}
