/*
 * Lets the user pick one of the project's Siemens TIA connections and an Excel tag table, shows
 * the importable rows with a tick box each, and writes the ticked ones into the project's tag
 * database. readItems fills the shared items list, and readFile rebuilds the table model from that
 * list in the same order, so row r of the model always stands for items.get(r). importTags relies
 * on that match when it walks the model by index and hands each ticked Item to addItem. The
 * database is saved once, only when at least one tag was added.
 */
package org.renvimex.datamodule.tagdb;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * Imports the PLC tags of a Siemens TIA project into the tag database of a Siemens (TIA)
 * connection. The source is the PLC tag table as TIA exports it to Excel (columns "Name",
 * "Data Type", "Logical Address", "Comment"). Each tag with an absolute address of a supported
 * type becomes "address@connection" in the connection's address syntax (e.g. %MW10 Int gives
 * MINT10, %I0.1 Bool gives IX0.1); its name becomes the alias (made unique). Tags that the
 * database already has are left out.
 */
public class ImportSiemensJDialog extends javax.swing.JDialog {

    /**
     * Group 1 is the area letter, group 2 the optional size letter, group 3 the byte offset and
     * group 4 the optional bit; the "%" is optional and case is ignored. For example, "%MW10"
     * gives M, W, 10 and no bit, and "%I0.1" gives I, an empty size, 0 and bit 1.
     */
    private static final Pattern ADDRESS = Pattern.compile("^%?([IQMEA])([XBWD]?)(\\d+)(?:\\.(\\d+))?$", Pattern.CASE_INSENSITIVE);

    private final Project project;

    /** One importable row. */
    static class Item {
        String name;
        String dataType;
        String address;
        String comment;
        String tag;
        /**
         * A TagUnitNew type number: TYPE_BOOLEAN for Bool rows, TYPE_VALUE for every other row.
         */
        int type;
    }

    /**
     * Shared by readItems, readFile and importTags; its order must stay the table's row order.
     */
    private final List<Item> items = new ArrayList<>();

    public ImportSiemensJDialog(java.awt.Frame parent, boolean modal, Project project) {
        super(parent, modal);
        this.project = project;
        initComponents();
        // If getSpojeniTIA throws, the error is only printed and the combo may stay empty, in
        // which case importTags returns without doing anything.
        jComboBoxConnection.removeAllItems();
        try {
            for (ProjectData.spojeniAll sp : project.getData().getSpojeniTIA()) {
                jComboBoxConnection.addItem(sp.getAlias());
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        pack();
        setLocationRelativeTo(parent);
    }

    /**
     * The S7 address in the connection's syntax for a TIA address and data type; null when the
     * combination cannot be imported.
     */
    static String toS7Address(String logical, String dataType) {
        if (logical == null || dataType == null) {
            return null;
        }
        Matcher m = ADDRESS.matcher(logical.trim());
        if (!m.matches()) {
            return null;
        }
        // Locale.ROOT keeps the upper-casing independent of the user's locale, so an "i" area
        // letter still becomes "I" under a Turkish locale.
        String area = m.group(1).toUpperCase(Locale.ROOT);
        String size = m.group(2).toUpperCase(Locale.ROOT);
        String offset = m.group(3);
        String bit = m.group(4);
        String dt = dataType.trim().toUpperCase(Locale.ROOT);
        // Each data type accepts only one size letter and a fixed bit presence, and the result is
        // area + type code + offset. For example, %MW10 with Int gives "MINT10", %MD4 with Real
        // gives "MREAL4", and %QW4 with Word gives "QW4". %MW10 with Real gives null because Real
        // needs size D.
        switch (dt) {
            case "BOOL":
                // Bool needs a bit and either no size letter or X, so "%M5" with Bool is rejected
                // and "%MX5.2" gives "MX5.2".
                if (bit == null || !(size.isEmpty() || size.equals("X"))) {
                    return null;
                }
                return area + "X" + offset + "." + bit;
            case "BYTE":
            case "USINT":
            case "SINT":
                // Byte, USInt and SInt all give the same B form, so a signed byte and an unsigned
                // byte at one offset map to the same address.
                return size.equals("B") && bit == null ? area + "B" + offset : null;
            case "CHAR":
                return size.equals("B") && bit == null ? area + "C" + offset : null;
            case "WORD":
            case "UINT":
                return size.equals("W") && bit == null ? area + "W" + offset : null;
            case "INT":
                // Int gets its own INT code, while Word and UInt share the plain W form, and the D
                // group works the same way for DInt.
                return size.equals("W") && bit == null ? area + "INT" + offset : null;
            case "DWORD":
            case "UDINT":
                return size.equals("D") && bit == null ? area + "D" + offset : null;
            case "DINT":
                return size.equals("D") && bit == null ? area + "DINT" + offset : null;
            case "REAL":
                return size.equals("D") && bit == null ? area + "REAL" + offset : null;
            // Any data type not listed here makes the row count as skipped.
            default:
                return null;
        }
    }

    private void chooseFile() {
        JFileChooser fc = new JFileChooser();
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setFileFilter(new FileNameExtensionFilter(NbBundle.getMessage(ImportSiemensJDialog.class, "ImportSiemensJDialog.filter"), "xlsx", "xls"));
        // Cancelling the chooser leaves the current table and items as they are.
        if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            readFile(fc.getSelectedFile());
        }
    }

    /**
     * Returns "" for a missing row, a missing cell or a negative index. The negative case covers
     * colComment, which stays -1 when the sheet has no Comment header. DataFormatter returns the
     * text as Excel displays it.
     */
    private static String cell(Row row, int idx, DataFormatter fmt) {
        if (row == null || idx < 0) {
            return "";
        }
        Cell c = row.getCell(idx);
        return c == null ? "" : fmt.formatCellValue(c).trim();
    }

    /** Reads the first sheet that has the TIA header row. */
    private void readFile(File file) {
        // When reading fails, skipped stays 0, and the table is still rebuilt from whatever rows
        // readItems had added before the exception.
        int skipped = 0;
        try {
            skipped = readItems(file, items);
        } catch (Exception ex) {
            data.printStackTrace(ex);
            JOptionPane.showMessageDialog(this, ex.getLocalizedMessage(), NbBundle.getMessage(ImportSiemensJDialog.class, "ImportSiemensJDialog.title"), JOptionPane.ERROR_MESSAGE);
        }
        DefaultTableModel model = tableModel();
        for (Item it : items) {
            model.addRow(new Object[]{Boolean.TRUE, it.name, it.dataType, it.address, it.tag, it.comment});
        }
        jTableTags.setModel(model);
        // The info text receives the file name, the number of importable rows and the number of
        // skipped rows, in that order.
        jLabelInfo.setText(String.format(NbBundle.getMessage(ImportSiemensJDialog.class, "ImportSiemensJDialog.info"), file.getName(), items.size(), skipped));
    }

    /**
     * Fills items with the importable rows of the TIA tag table in the file; returns how many
     * rows were left out (an address or data type that cannot be imported).
     */
    static int readItems(File file, List<Item> items) throws Exception {
        // Cleared first so that choosing a second file replaces the rows of the first instead of
        // adding to them.
        items.clear();
        int skipped = 0;
        DataFormatter fmt = new DataFormatter();
        // The POI arguments are no password and read-only, so the file itself is never changed.
        try (Workbook wb = WorkbookFactory.create(file, null, true)) {
            // The sheet loop stops at the first sheet that produces at least one item. A sheet
            // whose header is found but whose rows are all skipped lets the search go on, and its
            // skipped rows still add to the total.
            for (int s = 0; s < wb.getNumberOfSheets() && items.isEmpty(); s++) {
                Sheet sheet = wb.getSheetAt(s);
                int colName = -1, colType = -1, colAddr = -1, colComment = -1, headerRow = -1;
                // Searches for the header from the first row up to row index 20. Column positions
                // found in one row carry over to the next, so headerRow becomes the row in which
                // the last of Name, Data Type and Logical Address was found. Comment is optional.
                for (int r = sheet.getFirstRowNum(); r <= Math.min(sheet.getLastRowNum(), 20) && headerRow < 0; r++) {
                    Row row = sheet.getRow(r);
                    if (row == null) {
                        continue;
                    }
                    // getLastCellNum is one past the last cell and is negative for a row with no
                    // cells, in which case the loop does not run.
                    for (int c = 0; c < row.getLastCellNum(); c++) {
                        String h = cell(row, c, fmt).toLowerCase(Locale.ROOT);
                        if (h.equals("name")) {
                            colName = c;
                        } else if (h.equals("data type")) {
                            colType = c;
                        } else if (h.equals("logical address")) {
                            colAddr = c;
                        } else if (h.equals("comment")) {
                            colComment = c;
                        }
                    }
                    if (colName >= 0 && colType >= 0 && colAddr >= 0) {
                        headerRow = r;
                    }
                }
                if (headerRow < 0) {
                    continue;
                }
                // Rows with an empty name, including missing rows, are passed over without being
                // counted as skipped.
                for (int r = headerRow + 1; r <= sheet.getLastRowNum(); r++) {
                    Row row = sheet.getRow(r);
                    String name = cell(row, colName, fmt);
                    if (name.isEmpty()) {
                        continue;
                    }
                    Item it = new Item();
                    it.name = name;
                    it.dataType = cell(row, colType, fmt);
                    it.address = cell(row, colAddr, fmt);
                    it.comment = cell(row, colComment, fmt);
                    String addr = toS7Address(it.address, it.dataType);
                    if (addr == null) {
                        skipped++;
                        continue;
                    }
                    it.tag = addr;
                    // dataType is already trimmed by cell, so this test matches "Bool" in any
                    // letter case, the same way toS7Address does.
                    it.type = it.dataType.equalsIgnoreCase("Bool") ? TagUnitNew.TYPE_BOOLEAN : TagUnitNew.TYPE_VALUE;
                    items.add(it);
                }
            }
        }
        return skipped;
    }

    private static DefaultTableModel tableModel() {
        // The column 0 class Boolean makes JTable draw tick boxes. Only that column is editable,
        // so the user can tick rows but cannot change the imported values.
        return new DefaultTableModel(new Object[]{"", col("name"), col("type"), col("address"), col("tag"), col("comment")}, 0) {
            @Override
            public Class<?> getColumnClass(int c) {
                return c == 0 ? Boolean.class : String.class;
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                return column == 0;
            }
        };
    }

    private static String col(String key) {
        return NbBundle.getMessage(ImportSiemensJDialog.class, "ImportSiemensJDialog.column." + key);
    }

    /**
     * Writes through the model, so the values land in the same column that importTags reads.
     */
    private void selectAll(boolean sel) {
        for (int r = 0; r < jTableTags.getRowCount(); r++) {
            jTableTags.getModel().setValueAt(sel, r, 0);
        }
    }

    /**
     * Adds the row to the database as tag@connection under its name made an alias (unique);
     * false when the database has the tag already or no free alias was found.
     */
    static boolean addItem(TagDatabase db, Item it, String conn) {
        // The database key is the address plus "@" and the connection alias, for example
        // "MINT10@plc1". A tag that already exists is left unchanged and is not counted.
        String tag = it.tag + "@" + conn;
        if (db.hasTag(tag)) {
            return false;
        }
        // Any character other than a letter, digit, "_" or "." becomes "_", so "Motor 1/Speed"
        // becomes "Motor_1_Speed".
        String alias = it.name.replaceAll("[^A-Za-z0-9_.]", "_");
        // Calls data.addIndex2Text at most 10000 times while the alias is taken. The check after
        // the loop catches the case where every attempt was still in use.
        int stop = 10000;
        while (db.hasAlias(alias) && --stop >= 0) {
            alias = data.addIndex2Text(alias);
        }
        if (db.hasAlias(alias)) {
            return false;
        }
        // The arguments are in the order alias, tag, description, unit, format, engineering unit,
        // type and path. The TIA comment becomes the description, and the unit, format,
        // engineering unit and path stay empty.
        db.addValue(alias, tag, it.comment, "", "", "", it.type, "");
        return true;
    }

    /** Adds the checked tags to the tag database and saves it. */
    private void importTags() {
        // The selected connection alias, or null when the project has no TIA connection.
        Object conn = jComboBoxConnection.getSelectedItem();
        if (conn == null || items.isEmpty()) {
            return;
        }
        TagDatabase db = project.getData().db;
        int added = 0;
        // Bounded by both sizes, so a model with fewer rows than items cannot cause an
        // out-of-range read.
        for (int r = 0; r < items.size() && r < jTableTags.getModel().getRowCount(); r++) {
            // Boolean.TRUE.equals also treats a null cell as unticked.
            if (!Boolean.TRUE.equals(jTableTags.getModel().getValueAt(r, 0))) {
                continue;
            }
            if (addItem(db, items.get(r), conn.toString())) {
                added++;
            }
        }
        // The database is written only when something was added, so an import of duplicates alone
        // leaves the file as it was.
        if (added > 0) {
            project.getData().writeTagDb();
        }
        JOptionPane.showMessageDialog(this, String.format(NbBundle.getMessage(ImportSiemensJDialog.class, "ImportSiemensJDialog.added"), added),
                NbBundle.getMessage(ImportSiemensJDialog.class, "ImportSiemensJDialog.title"), JOptionPane.INFORMATION_MESSAGE);
        // The dialog closes after the message even when no tag was added.
        dispose();
    }

    private void initComponents() {
        jLabelConnection = new JLabel();
        jComboBoxConnection = new JComboBox<>();
        jButtonFile = new JButton();
        jLabelInfo = new JLabel();
        // Starts with an empty model that has the headers, so the table shows its columns before a
        // file is chosen.
        jTableTags = new JTable(tableModel());
        jScrollPane = new JScrollPane(jTableTags);
        jButtonSelect = new JButton();
        jButtonDeselect = new JButton();
        jButtonImport = new JButton();
        jButtonCancel = new JButton();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(NbBundle.getMessage(ImportSiemensJDialog.class, "ImportSiemensJDialog.title")); // NOI18N
        Mnemonics.setLocalizedText(jLabelConnection, NbBundle.getMessage(ImportSiemensJDialog.class, "ImportSiemensJDialog.jLabelConnection.text")); // NOI18N
        Mnemonics.setLocalizedText(jButtonFile, NbBundle.getMessage(ImportSiemensJDialog.class, "ImportSiemensJDialog.jButtonFile.text")); // NOI18N
        Mnemonics.setLocalizedText(jButtonSelect, NbBundle.getMessage(ImportSiemensJDialog.class, "ImportSiemensJDialog.jButtonSelect.text")); // NOI18N
        Mnemonics.setLocalizedText(jButtonDeselect, NbBundle.getMessage(ImportSiemensJDialog.class, "ImportSiemensJDialog.jButtonDeselect.text")); // NOI18N
        Mnemonics.setLocalizedText(jButtonImport, NbBundle.getMessage(ImportSiemensJDialog.class, "ImportSiemensJDialog.jButtonImport.text")); // NOI18N
        Mnemonics.setLocalizedText(jButtonCancel, NbBundle.getMessage(ImportSiemensJDialog.class, "ImportSiemensJDialog.jButtonCancel.text")); // NOI18N
        jLabelInfo.setText(" ");
        // With no row sorter the view order stays the model order, which keeps the table rows in
        // the same order as items.
        jTableTags.setAutoCreateRowSorter(false);
        jTableTags.setFillsViewportHeight(true);

        jButtonFile.addActionListener(e -> chooseFile());
        jButtonSelect.addActionListener(e -> selectAll(true));
        jButtonDeselect.addActionListener(e -> selectAll(false));
        jButtonImport.addActionListener(e -> importTags());
        jButtonCancel.addActionListener(e -> dispose());

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabelConnection)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jComboBoxConnection, GroupLayout.PREFERRED_SIZE, 200, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButtonFile)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(jLabelInfo, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jScrollPane, GroupLayout.DEFAULT_SIZE, 700, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonSelect)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonDeselect)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonImport)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonCancel)))
                .addContainerGap())
        );
        // Gives the Import and Cancel buttons the same width.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{jButtonImport, jButtonCancel});
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelConnection)
                    .addComponent(jComboBoxConnection, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonFile))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelInfo)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane, GroupLayout.DEFAULT_SIZE, 350, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonSelect)
                    .addComponent(jButtonDeselect)
                    .addComponent(jButtonImport)
                    .addComponent(jButtonCancel))
                .addContainerGap())
        );
    }

    private JButton jButtonCancel;
    private JButton jButtonDeselect;
    private JButton jButtonFile;
    private JButton jButtonImport;
    private JButton jButtonSelect;
    private JComboBox<String> jComboBoxConnection;
    private JLabel jLabelConnection;
    private JLabel jLabelInfo;
    private JScrollPane jScrollPane;
    private JTable jTableTags;
}
