/*
 * Edits one view's variables file through four tables: inputs, outputs, numeric memory and text
 * memory. An optional fifth tab lists syntax-check results. The constructor derives the project,
 * view name and view-key prefix from the file path and builds the Swing components. It then runs
 * setDefConnection, loadData and setTables, so the lists hold the file's lines before the tables
 * are filled. Each table is an IDXTable subclass whose tableSave copies its rows back into the
 * matching list, writes all four lists with saveData and rebuilds every table through setTables.
 * The dataAdd arrays carry each table's unfinished trailing row between rebuilds, and the name
 * checks read all four tables at once.
 */
package org.renvimex.editor.svgeditor.editors;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.dialog.TextAreaRenderer;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.AddRowTableSorter;
import org.renvimex.datamodule.table.IDXTable;
import org.renvimex.editor.svgeditor.gui.IDTableCellRenderer;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.renvimex.syntax.CheckJS;
import org.renvimex.syntax.dialogs.SyntaxSettingJDialog;
import org.renvimex.tables.editors.NumberCellEditor;
import org.renvimex.tables.editors.TagActionTableCellEditor;
import org.renvimex.tables.editors.TagCellEditor;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * The lists below mirror the file, and the four tables mirror the lists. Every save passes through
 * both before the tables are rebuilt.
 */
public final class VariablesEditorJSPanel extends JPanel {

    /**
     * Path of the variables file. It is assigned after initComponents but before setDefConnection
     * and loadData, both of which read it, and every saveData writes to it.
     */
    private String fileName;
    /**
     * Project resolved from the file's parent folder. It must be set before initComponents because
     * the input and output tables receive it in their constructors. setDefConnection,
     * configureColumns and the settings dialog also read it.
     */
    private Project project = null;

    /**
     * View name that, joined to prefix, forms the view key of the input and output tables. The
     * constructor derives it from the file name.
     */
    private String view = null;
    /**
     * Table IDs handed to the input and output IDXTable constructors; the two memory tables get
     * null instead.
     */
    private String inputTableID = null;
    private String outputTableID = null;

    /**
     * Rows parsed from the file, one list per table. loadData refills all four, a table's
     * tableSave clears and refills only its own list, and saveData writes all four in this order.
     * dataOutput carries both O and Q codes, which differ only in the Update column.
     */
    private ArrayList<DataMem> dataInput = new ArrayList<>();
    private ArrayList<DataMem> dataOutput = new ArrayList<>();
    private ArrayList<DataMem> dataMemory = new ArrayList<>();
    private ArrayList<DataMem> dataMemoryS = new ArrayList<>();
    /**
     * Trailing blank row of the input table, covering model columns 1 to 5: variable, shown tag,
     * type, hidden tag and alias. setTables appends it after the data rows, and tableSave
     * overwrites it with any row that lacks a name or a tag. It starts with the Value label, so a
     * new row defaults to code I.
     */
    private String dataAddInput[] = {"", "", ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("VALUE"), "", ""};
    /**
     * Same role for the output table, covering columns 1 to 6. The fourth entry is the Update
     * label, starting at On-change, which tableSave turns into code O rather than Q.
     */
    private String dataAddOutput[] = {"", "", ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("VALUE"), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("ON-CHANGE"), "", ""};
    /**
     * Trailing blank rows of the two memory tables, holding the variable name and then the value
     * text.
     */
    private String dataAddMemory[] = {"", ""};
    private String dataAddMemoryS[] = {"", ""};

    /**
     * Prefix of the view key given to the input and output tables. The constructor switches it to
     * the layout form when the file lies outside the project folder.
     */
    private String prefix;

    /**
     * Title of the syntax tab, kept while its visible title is blanked so that
     * setSyntaxVisible(true) can put it back.
     */
    private String syntaxTitle = "";

    /**
     * Editor passed in by setTableSyntax. It stays null until then; the syntax-table click handler
     * and the Editor button use it to move the caret or the focus.
     */
    private RSyntaxTextArea textArea = null;

    /**
     * Creates new form dialog
     *
     * @param fileName
     */
    public VariablesEditorJSPanel(String fileName) {
        // Resolved from the folder that holds the file. The template test just below calls
        // getPathProj on this result.
        project = data.getProject(new File(fileName).getParent());
        view = new File(fileName).getName();
        // Drops the last 8 characters of the file name, so a 12-character name keeps its first 4.
        // A name shorter than 8 characters makes substring throw.
        view = view.substring(0, view.length() - 8);

        inputTableID = "inputTable_js";
        outputTableID = "outputTable_js";
        prefix = "viewMem:";
        // A file whose folder differs from the project folder is treated as a template, and its
        // tables get the layout prefix in their view key. setDefConnection makes the same folder
        // comparison to choose which screen list to search.
        if (!project.getPathProj().equals(new File(fileName).getParent())) {
            // Template
            prefix = "viewLayoutMem:";
        }

        // initComponents needs project, prefix, view and the table IDs already set, because it
        // constructs the four tables with them. The remaining calls need the tables to exist.
        // setDefConnection runs before setTables so the tag editors built in configureColumns see
        // the default connection.
        initComponents();
        this.fileName = fileName;
        setDefConnection();
        loadData();
        setTables();
        configureColumns();

        // Tab index 4 is the syntax tab, the fifth one added by initComponents. With checking on,
        // it starts disabled and untitled until setSyntaxVisible(true). With checking off it is
        // removed, and setSyntaxVisible does nothing because it tests the same flag.
        if (ProjectData.CheckSyntaxJS) {
            jTabbedPaneMain.setEnabledAt(4, false);
            syntaxTitle = jTabbedPaneMain.getTitleAt(4);
            jTabbedPaneMain.setTitleAt(4, "");
        } else {
            jTabbedPaneMain.removeTabAt(4);
        }
    }

    /**
     * Shows or hides the syntax tab by enabling it and restoring or blanking its title. It then
     * selects that tab when shown, or falls back to the first tab when hidden.
     */
    public final void setSyntaxVisible(boolean visible) {
        if (ProjectData.CheckSyntaxJS) {
            jTabbedPaneMain.setEnabledAt(4, visible);
            jTabbedPaneMain.setTitleAt(4, visible ? syntaxTitle : "");
            jTabbedPaneMain.setSelectedIndex(visible ? 4 : 0);
        }
    }

    /**
     * Looks up the screen entry named like the file minus its last 8 characters. Files in the
     * project folder are searched in the screen list, template files in the layout list. When
     * found, the entry's connection becomes the default connection of the input and output tables
     * and is returned; otherwise the tables keep their previous default.
     */
    public final String setDefConnection() {
        // tady se testuje, zda je napojeno spojeni na stanici a pokud ano, tak se doplni data do tabulek
        try {
            String nazev = "";

            String project_path = new File(fileName).getParent();
            project_path = project.getPathProj();
            if (new File(fileName).getParent().equals(project.getPathProj())) {
                // kdyz je level 1
                nazev = new File(fileName).getName().substring(0, new File(fileName).getName().length() - 8);
                // A negative index means no screen has this name, and returning here skips the
                // layout list entirely.
                int index = project.getData().obrazovkyIndex(nazev);
                if (index < 0) {
                    return "";
                }
                ProjectData.obrazovka d = project.getData().obrazovky.get(index);
                if (d != null) {
                    ((InputXTable) jTableInput).setDefConnection(d.connection);
                    ((OutputXTable) jTableOutput).setDefConnection(d.connection);
                    return d.connection;
                }

            } else {
                // Template u mistnosti
                nazev = new File(fileName).getName().substring(0, new File(fileName).getName().length() - 8);
                // Template files are looked up in the layout list, which the folder comparison
                // above selects.
                int index = project.getData().layoutObrIndex(nazev);
                if (index >= 0) {
                    ProjectData.obrazovka d = project.getData().layoutObr.get(index);
                    if (d != null) {
                        ((InputXTable) jTableInput).setDefConnection(d.connection);
                        ((OutputXTable) jTableOutput).setDefConnection(d.connection);
                        return d.connection;
                    }
                }

            }
        } catch (Exception e) {
        }
        // Returned when no entry is found, when the entry is null, or when any step throws.
        return "";
    }

    /**
     * Cancels, rather than commits, any edit in progress in the four tables, so a half-typed value
     * is discarded. JTable.getCellEditor returns null for a table that is not editing. The
     * resulting exception is swallowed so the remaining tables are still handled.
     */
    public final void stopEditing() {
        try {
            jTableInput.getCellEditor().cancelCellEditing();
        } catch (Exception e) {
        }
        try {
            jTableOutput.getCellEditor().cancelCellEditing();
        } catch (Exception e) {
        }
        try {
            jTableMemory.getCellEditor().cancelCellEditing();
        } catch (Exception e) {
        }
        try {
            jTableMemoryS.getCellEditor().cancelCellEditing();
        } catch (Exception e) {
        }
    }

    /**
     * Selects and reveals the first input or output row that refers to tag, choosing the table by
     * whether trida starts with input or output, ignoring case. Any other trida, or no matching
     * row, leaves the selection unchanged. Rows are scanned in view order and the tab holding the
     * table is brought to the front.
     */
    public final void selectRowTag(String tag, String trida) {
        if (trida.toLowerCase().startsWith("input")) {
            for (int i = 0; i < jTableInput.getRowCount(); i++) {
                // A row matches when its shown tag text in column 2 contains tag; for tags
                // starting with = an exact equality also counts. For example, tag ab matches a row
                // showing xaby.
                if ((tag.startsWith("=") && ((String) jTableInput.getValueAt(i, 2)).equals(tag)) || ((String) jTableInput.getValueAt(i, 2)).contains(tag)) {
                    // nasel jsem radek z tabulky
                    ((IDXTable) jTableInput).selectRow(i);
                    // i is a view index, so the cell rectangle and the scroll target follow any
                    // sorting applied to the table.
                    jScrollPaneInput.getViewport().scrollRectToVisible(jTableInput.getCellRect(i, 0, true));
                    jTabbedPaneMain.setSelectedComponent(jPanelInput);
                    return;
                }
            }
        } else if (trida.toLowerCase().startsWith("output")) {
            for (int i = 0; i < jTableOutput.getRowCount(); i++) {
                if ((tag.startsWith("=") && ((String) jTableOutput.getValueAt(i, 2)).equals(tag)) || ((String) jTableOutput.getValueAt(i, 2)).contains(tag)) {
                    // nasel jsem radek z tabulky
                    ((IDXTable) jTableOutput).selectRow(i);
                    jScrollPaneOutput.getViewport().scrollRectToVisible(jTableOutput.getCellRect(i, 0, true));
                    jTabbedPaneMain.setSelectedComponent(jPanelOutput);
                    return;
                }
            }
        }
    }

    /**
     * Reloads all four lists from the file, one row per line of semicolon-separated fields: type
     * code, variable, tag and an optional alias. Lines with fewer than three fields or an unknown
     * code are skipped, and a line that throws is logged and skipped. A missing or unreadable file
     * leaves the lists empty, so only the blank add rows appear.
     */
    public final void loadData() {
        dataInput.clear();
        dataOutput.clear();
        dataMemory.clear();
        dataMemoryS.clear();

        BufferedReader inputReader = null;
        try {
            if (new File(fileName).exists()) {
                inputReader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"));

                String line;
                while ((line = inputReader.readLine()) != null) {
                    try {
                        // kontrola, zda to neco obsahuje
                        if (line == null || line.isEmpty()) {
                            continue;
                        }

                        // Empty fields are padded with a space so split keeps them. The loop
                        // repeats because replace works on non-overlapping pairs: ;;; becomes ; ;;
                        // and then ; ; ;. Together with the space appended before split, I;x;;
                        // becomes I;x; ; plus a space and splits into four fields, which DataMem
                        // trims to empty.
                        while (line.contains(";;")) {
                            line = line.replace(";;", "; ;");
                        }

                        // protoze pri rozsekani na stredniky mohou bejt nejaky na konci
                        String prvky[] = (line + " ").split(";");
                        // pokud je ve spr. tvaru, tak poznacim co nacitam
                        if (prvky != null && prvky.length >= 3) {
                            if (prvky[0].toUpperCase().startsWith("I")) {
                                dataInput.add(new DataMem(prvky));
                            } else if (prvky[0].toUpperCase().startsWith("O")) {
                                dataOutput.add(new DataMem(prvky));
                            } else if (prvky[0].toUpperCase().startsWith("Q")) {
                                dataOutput.add(new DataMem(prvky));
                            } else if (prvky[0].toUpperCase().startsWith("MS")) {
                                dataMemoryS.add(new DataMem(prvky));
                            } else if (prvky[0].toUpperCase().startsWith("M")) {
                                dataMemory.add(new DataMem(prvky));
                            }
                        }
                    } catch (Exception e) {
                        // Only the offending line is lost; reading continues with the next line.
                        data.printStackTrace(e);
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            // The reader is closed even when reading fails part way through.
            if (inputReader != null) {
                try {
                    inputReader.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Overwrites the file in UTF-8 with the four lists in the order inputs, outputs, numeric
     * memory, string memory, one line per entry. An IOException is logged and can leave the file
     * partly written; the lists themselves are not changed.
     */
    private void saveData() {
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8"));
            String sep = ";";
            for (DataMem dm : dataInput) {
                // Input and output rows carry four fields, for example IS;name;tag;alias, which
                // loadData splits back into the same DataMem fields.
                writer.write(String.format("%s%s%s%s%s%s%s\n", dm.type, sep, dm.variable, sep, dm.tag, sep, dm.alias));
            }
            for (DataMem dm : dataOutput) {
                writer.write(String.format("%s%s%s%s%s%s%s\n", dm.type, sep, dm.variable, sep, dm.tag, sep, dm.alias));
            }
            for (DataMem dm : dataMemory) {
                // Memory rows carry only type, variable and value. On reload, DataMem copies the
                // value into alias, which the memory tables never read.
                writer.write(String.format("%s%s%s%s%s\n", dm.type, sep, dm.variable, sep, dm.tag));
            }
            for (DataMem dm : dataMemoryS) {
                writer.write(String.format("%s%s%s%s%s\n", dm.type, sep, dm.variable, sep, dm.tag));
            }
            writer.flush();
        } catch (IOException e) {
            data.printStackTrace(e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Rebuilds the tables after the input and output tables were set to the given default
     * connection (the connection of the view, as returned by setDefConnection()).
     */
    public final void setTables(String connection) {
        // A null or empty connection leaves the current defaults untouched. The rebuild runs in
        // either case and, through configureColumns, hands the tag editors whichever connection is
        // now in effect.
        if (connection != null && !connection.isEmpty()) {
            ((InputXTable) jTableInput).setDefConnection(connection);
            ((OutputXTable) jTableOutput).setDefConnection(connection);
        }
        setTables();
    }

    /**
     * Reads the variables file again and rebuilds the tables (after tags were renamed elsewhere).
     */
    public final void refreshTable() {
        // Any open edit is cancelled before the lists are reread from disk, so the rebuilt tables
        // show the file's content rather than a pending cell value.
        stopEditing();
        loadData();
        setTables();
    }

    /**
     * Rebuilds the model of each of the four tables from its list, plus one trailing row taken
     * from the matching dataAdd buffer, and keeps each table's selected row where possible. Every
     * model leaves column 0 read-only, and each new model gets its own AddRowTableSorter.
     */
    public final void setTables() {
        // input
        int selectedRow = jTableInput.getSelectedRow();

        // The extra row is the add row, so an empty list still yields a one-row table. After the
        // loop, i equals the list size and indexes that last row.
        Object inputData[][] = new Object[dataInput.size() + 1][6];
        int i = 0;
        for (DataMem dm : dataInput) {
            inputData[i][0] = "";
            inputData[i][1] = dm.variable;
            // Column 2 shows a display form built from tag and alias. The raw values go into the
            // hidden columns 4 and 5, which tableSave reads back.
            inputData[i][2] = data.getTagAliasForShow(dm.tag, dm.alias);
            if (dm.type.startsWith("IS")) {
                inputData[i][3] = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("STRING");
            } else {
                inputData[i][3] = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("VALUE");
            }
            inputData[i][4] = dm.tag;
            inputData[i][5] = dm.alias;
            i++;
        }
        inputData[i][0] = "";
        inputData[i][1] = dataAddInput[0];
        inputData[i][2] = dataAddInput[1];
        inputData[i][3] = dataAddInput[2];
        inputData[i][4] = dataAddInput[3];
        inputData[i][5] = dataAddInput[4];

        String colName[] = new String[]{
            "",
            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("VARIABLE"),
            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("TAG/EQUATION"),
            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("TYPE"),
            "tag",
            "alias"};

        DefaultTableModel dtm3 = new DefaultTableModel(inputData, colName) {

            public boolean isCellEditable(int rowIndex, int mColIndex) {
                if (mColIndex > 0) {
                    return true;
                } else {
                    return false;
                }
            }

            public String getColumnName(int index) {
                return colName[index];
            }

            public Class getColumnClass(int mColIndex) {
                return String.class;
            }
        };
        jTableInput.setModel(dtm3);
        // A fresh sorter is attached because the previous one was built for the model just
        // replaced.
        jTableInput.setRowSorter(new AddRowTableSorter(jTableInput.getModel()));
        // Clamps the remembered view row to the new size. For example, row 5 with only 4 rows left
        // selects row 3, while -1 (no selection) stays unselected.
        if (selectedRow >= jTableInput.getRowCount()) {
            selectedRow = jTableInput.getRowCount() - 1;
        }
        if (selectedRow >= 0) {
            jTableInput.setRowSelectionInterval(selectedRow, selectedRow);
            jScrollPaneInput.getViewport().scrollRectToVisible(jTableInput.getCellRect(selectedRow, 0, true));
        }
        jTableInput.setGridColor(ProjectDataConstants.tableGridColor);

        // output
        selectedRow = jTableOutput.getSelectedRow();

        Object outputData[][] = new Object[dataOutput.size() + 1][7];
        i = 0;
        for (DataMem dm : dataOutput) {
            outputData[i][0] = "";
            outputData[i][1] = dm.variable;
            outputData[i][2] = data.getTagAliasForShow(dm.tag, dm.alias);
            // The letters after the first character decide String: OS and QS show String, while O
            // and Q show Value.
            if (dm.type.toUpperCase().substring(1).startsWith("S")) {
                outputData[i][3] = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("STRING");
            } else {
                outputData[i][3] = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("VALUE");
            }
            // O codes show On-change and Q codes show Always, the reverse of the mapping tableSave
            // applies.
            if (dm.type.toUpperCase().startsWith("O")) {
                outputData[i][4] = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("ON-CHANGE");
            } else {
                outputData[i][4] = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("ALWAYS");
            }
            outputData[i][5] = dm.tag;
            outputData[i][6] = dm.alias;
            i++;
        }
        outputData[i][0] = "";
        outputData[i][1] = dataAddOutput[0];
        outputData[i][2] = dataAddOutput[1];
        outputData[i][3] = dataAddOutput[2];
        outputData[i][4] = dataAddOutput[3];
        outputData[i][5] = dataAddOutput[4];
        outputData[i][6] = dataAddOutput[5];

        String colName2[] = new String[]{
            "",
            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("VARIABLE"),
            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("TAG/EQUATION"),
            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("TYPE"),
            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("UPDATE"),
            "tag",
            "alias"};

        DefaultTableModel dtm4 = new DefaultTableModel(outputData, colName2) {

            public boolean isCellEditable(int rowIndex, int mColIndex) {
                if (mColIndex > 0) {
                    return true;
                } else {
                    return false;
                }
            }

            public String getColumnName(int index) {
                return colName2[index];
            }

            public Class getColumnClass(int mColIndex) {
                return String.class;
            }
        };
        jTableOutput.setModel(dtm4);
        jTableOutput.setRowSorter(new AddRowTableSorter(jTableOutput.getModel()));
        if (selectedRow >= jTableOutput.getRowCount()) {
            selectedRow = jTableOutput.getRowCount() - 1;
        }
        if (selectedRow >= 0) {
            jTableOutput.setRowSelectionInterval(selectedRow, selectedRow);
            jScrollPaneOutput.getViewport().scrollRectToVisible(jTableOutput.getCellRect(selectedRow, 0, true));
        }
        jTableOutput.setGridColor(ProjectDataConstants.tableGridColor);

        // memory
        selectedRow = jTableMemory.getSelectedRow();

        // Numeric memory shows its value as a Double. A value that fails to parse, including an
        // empty one, is shown as 0.0 and is saved as 0.0 on the next tableSave.
        Object memoryData[][] = new Object[dataMemory.size() + 1][3];
        i = 0;
        for (DataMem dm : dataMemory) {
            memoryData[i][0] = "";
            memoryData[i][1] = dm.variable;
            try {
                memoryData[i][2] = Double.parseDouble(dm.tag);
            } catch (Exception e) {
                memoryData[i][2] = (double) 0;
            }
            i++;
        }
        memoryData[i][0] = "";
        memoryData[i][1] = dataAddMemory[0];
        memoryData[i][2] = dataAddMemory[1];

        String colName3[] = new String[]{
            "",
            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("VARIABLE"),
            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("VALUE-(DOUBLE)")};

        DefaultTableModel dtm5 = new DefaultTableModel(memoryData, colName3) {

            public boolean isCellEditable(int rowIndex, int mColIndex) {
                if (mColIndex > 0) {
                    return true;
                } else {
                    return false;
                }
            }

            public String getColumnName(int index) {
                return colName3[index];
            }
            // Column 2 reports Double.class while the other columns report String. The add row
            // still holds a String in column 2, which FormatRenderer displays as is.
            Class[] types = new Class[]{
                String.class, String.class, Double.class
            };

            public Class getColumnClass(int mColIndex) {
                return types[mColIndex];
            }
        };
        jTableMemory.setModel(dtm5);
        jTableMemory.setRowSorter(new AddRowTableSorter(jTableMemory.getModel()));
        if (selectedRow >= jTableMemory.getRowCount()) {
            selectedRow = jTableMemory.getRowCount() - 1;
        }
        if (selectedRow >= 0) {
            jTableMemory.setRowSelectionInterval(selectedRow, selectedRow);
            jScrollPaneMemory.getViewport().scrollRectToVisible(jTableMemory.getCellRect(selectedRow, 0, true));
        }
        jTableMemory.setGridColor(ProjectDataConstants.tableGridColor);

        // memoryS
        selectedRow = jTableMemoryS.getSelectedRow();

        // String memory keeps the stored text unchanged in column 2.
        Object memorySData[][] = new Object[dataMemoryS.size() + 1][3];
        i = 0;
        for (DataMem dm : dataMemoryS) {
            memorySData[i][0] = "";
            memorySData[i][1] = dm.variable;
            memorySData[i][2] = dm.tag;
            i++;
        }
        memorySData[i][0] = "";
        memorySData[i][1] = dataAddMemoryS[0];
        memorySData[i][2] = dataAddMemoryS[1];

        String colName4[] = new String[]{
            "",
            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("VARIABLE"),
            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("VALUE-(STRING)")};

        DefaultTableModel dtm6 = new DefaultTableModel(memorySData, colName4) {

            public boolean isCellEditable(int rowIndex, int mColIndex) {
                if (mColIndex > 0) {
                    return true;
                } else {
                    return false;
                }
            }

            public String getColumnName(int index) {
                return colName4[index];
            }

            public Class getColumnClass(int mColIndex) {
                return String.class;
            }
        };
        jTableMemoryS.setModel(dtm6);
        jTableMemoryS.setRowSorter(new AddRowTableSorter(jTableMemoryS.getModel()));
        if (selectedRow >= jTableMemoryS.getRowCount()) {
            selectedRow = jTableMemoryS.getRowCount() - 1;
        }
        if (selectedRow >= 0) {
            jTableMemoryS.setRowSelectionInterval(selectedRow, selectedRow);
            jScrollPaneMemoryS.getViewport().scrollRectToVisible(jTableMemoryS.getCellRect(selectedRow, 0, true));
        }
        jTableMemoryS.setGridColor(ProjectDataConstants.tableGridColor);

        // custom renderer
        configureColumns();
    }

    /**
     * Funkce, ktera overi syntax tela fce a vrati uspesnost nebo pocet chyb
     *
     * @param textArea
     * @param vars
     * @return
     */
    public final int setTableSyntax(RSyntaxTextArea textArea, ArrayList<CheckJS.checkData> vars) {
        // ulozeni na lokalni
        this.textArea = textArea;

        // Keeps the editor for later caret jumps and fills jTableSyntax from vars through svglib,
        // returning svglib's result unchanged.
        return svglib.setTableSyntax(project, jTableSyntax, vars);

    }

    /**
     * Customisation for renderer and editor for columns
     */
    private void configureColumns() {
        // column IDTableCellRenderer

        // combobox for input type column - zadavani do textbox (hodnota, retezec)
        JComboBox serverCombo = new JComboBox();
        // This one combo instance backs the Type column of both the input and the output table.
        // Its entries are the same labels that setTables writes and tableSave compares against.
        serverCombo.setFocusable(false);
        serverCombo.addItem(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("VALUE"));
        serverCombo.addItem(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("STRING"));

        serverCombo.addComponentListener(new InputTypeComboShownListener(this));

        // combobox for type column - always/onchange 
        JComboBox serverCombo2 = new JComboBox();
        serverCombo2.setFocusable(false);
        serverCombo2.addItem(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("ALWAYS"));
        serverCombo2.addItem(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("ON-CHANGE"));

        serverCombo2.addComponentListener(new TypeComboShownListener(this));

        // input - column 0 as ID
        TableColumn column0 = jTableInput.getColumnModel().getColumn(0);
        // Column 0 is pinned at 20 pixels. Its model cells are empty strings, so whatever appears
        // there comes from IDTableCellRenderer.
        column0.setMinWidth(20);
        column0.setMaxWidth(20);
        column0.setCellRenderer(new IDTableCellRenderer());

        // input - column 2 as tags
        jTableInput.getColumnModel().getColumn(2).setCellEditor(new TagActionTableCellEditor(new TagCellEditor(), project.getPathProj() + File.separator + "neco", ((InputXTable) jTableInput).getDefConnection()));
        // The tag editor set above is built with the table's current default connection, so it
        // reflects whatever setDefConnection or setTables(String) last set.
        jTableInput.getColumnModel().getColumn(2).setCellRenderer(new TextAreaRenderer());

        // input - column 3 as combo
        jTableInput.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(serverCombo));

        // input - column 4 - skryta pro ukladani tagu
        TableColumn column4 = jTableInput.getColumnModel().getColumn(4);
        // Columns 4 and 5 stay in the model so tableSave and tagAliasSave can reach them by index.
        // Minimum and maximum width 0 keep them invisible and stop the user from dragging them
        // open.
        column4.setMinWidth(0);
        column4.setMaxWidth(0);
        column4.setWidth(0);
        // input - column 5 - skryta pro ukladani alias
        TableColumn column5 = jTableInput.getColumnModel().getColumn(5);
        column5.setMinWidth(0);
        column5.setMaxWidth(0);
        column5.setWidth(0);

        // output - column 0 as ID
        TableColumn column0o = jTableOutput.getColumnModel().getColumn(0);
        column0o.setMinWidth(20);
        column0o.setMaxWidth(20);
        column0o.setCellRenderer(new IDTableCellRenderer());

        // output - column 2 as tags
        jTableOutput.getColumnModel().getColumn(2).setCellEditor(new TagActionTableCellEditor(new TagCellEditor(), project.getPathProj() + File.separator + "neco", ((OutputXTable) jTableOutput).getDefConnection()));
        // The output table gets the same setup, but its hidden tag and alias move to columns 5 and
        // 6 because column 4 holds the Always or On-change combo.
        jTableOutput.getColumnModel().getColumn(2).setCellRenderer(new TextAreaRenderer());

        // output - column 3 as combo
        jTableOutput.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(serverCombo));
        // output - column 4 as combo
        jTableOutput.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(serverCombo2));

        // output - column 5 - skryta pro ukladani tagu
        TableColumn column5o = jTableOutput.getColumnModel().getColumn(5);
        // Hidden output columns 5 and 6 are kept at zero width in the same way as the input
        // table's columns 4 and 5.
        column5o.setMinWidth(0);
        column5o.setMaxWidth(0);
        column5o.setWidth(0);
        // output - column 6 - skryta pro ukladani alias
        TableColumn column6o = jTableOutput.getColumnModel().getColumn(6);
        column6o.setMinWidth(0);
        column6o.setMaxWidth(0);
        column6o.setWidth(0);

        // memory - column 0 as ID
        TableColumn column0m = jTableMemory.getColumnModel().getColumn(0);
        column0m.setMinWidth(20);
        column0m.setMaxWidth(20);
        column0m.setCellRenderer(new IDTableCellRenderer());

        // memory - column 2 as real number
        TableColumn column2 = jTableMemory.getColumnModel().getColumn(2);
        // Edits in the numeric value column go through NumberCellEditor in double mode, and
        // tableSave reads the cell back as a Double.
        column2.setCellEditor(new NumberCellEditor(NumberCellEditor.TYPE_DOUBLE));
        NumberFormat df = NumberFormat.getInstance();
        // NumberFormat.getInstance defaults to at most three fraction digits. Raising the limit to
        // 20 keeps a stored value such as 0.123456 from being shown as 0.123.
        df.setMaximumFractionDigits(20);
        column2.setCellRenderer(new NumberRenderer(df));

        // memoryS - column 0 as ID
        TableColumn column0s = jTableMemoryS.getColumnModel().getColumn(0);
        column0s.setMinWidth(20);
        column0s.setMaxWidth(20);
        column0s.setCellRenderer(new IDTableCellRenderer());

        // memoryS - column 1 as real string
        TableColumn column1 = jTableMemoryS.getColumnModel().getColumn(1);
        column1.setCellEditor(new NumberCellEditor(NumberCellEditor.TYPE_STRING));
    }

    // vraci vsechny nazvy bez aktualniho nazvu v inputu a output tabulce a nebere nazvy z aktualniho nazvu table1
    private static void addVariableNames(ArrayList<String> arrejList, JTable table1, JTable table2) {
        // Adds the lowercased, non-blank column 1 names of table2 to the list, unless table2 is
        // table1 itself, in which case nothing is added. testText calls it for all four tables, so
        // a name is checked against the other three tables only; editing in the input table never
        // collects input names. Rows are read by view index and include the trailing add row when
        // it has a name.
        for (int i = 0; i < table2.getRowCount(); i++) {// pridava i z posledni radky table1 kde je same, takze jsou tam ""
            String name = (String) table2.getValueAt(i, 1);
            if (name != null && !name.trim().isEmpty()) {
                if (!table1.equals(table2)) {
                    arrejList.add(name.toLowerCase());
                }
            }
        }
    }

    // vraci vsechny nazvy bez aktualniho nazvu v inputu a output tabulce a takez nebere nazvy z aktualniho ROWID v aktualni tabulce
    private static void addVariableNamesExceptRow(ArrayList<String> arrejList, JTable table1, JTable table2, int ROWID) {
        // Works like addVariableNames, except that the edited table contributes every name but the
        // one in view row ROWID. With ROWID 3 in the input table, input rows 0 to 2 and 4 onward
        // are collected, together with all names from the other tables.
        for (int i = 0; i < table2.getRowCount(); i++) {// pridava i z posledni radky table1 kde je same, takze jsou tam ""
            String name = (String) table2.getValueAt(i, 1);
            if (name != null && !name.trim().isEmpty()) {
                if (!table1.equals(table2) || i != ROWID) {
                    arrejList.add(name.toLowerCase());
                }
            }
        }
    }

    /**
     * Returns the cleaned form of nazev when it can serve as a new variable name, otherwise
     * nazevVar. A usable name is not whitespace only, is not a reserved word once stripped to
     * letters, digits and underscore, and differs, ignoring case, from every name in the four
     * tables except the one at row of table. tableSave passes an empty nazevVar, so an empty
     * result signals a clash.
     */
    private String makeUniqueAlias(JTable table, int row, String nazev, String nazevVar) {
        // pokud je prazdny retezec jen s mezerama, vraci zadanou promennou
        String x = "\\s+";
        // The pattern needs at least one whitespace character and must cover the whole text, so an
        // empty nazev does not match here and continues to the checks below.
        if (nazev.matches(x)) {
            return nazevVar;
        }

        // rezervovana slova
        String prev = "";
        // Joins both reserved lists into one alternation. For example, the words if and for become
        // if|for, which is matched below as ^(if|for)$ against the lowercased name.
        String reservedWords = "";
        for (String it : ProjectData.javascriptReservedWords) {
            reservedWords += prev + it;
            prev = "|";
        }
        for (String it : ProjectData.renvimexReservedWords) {
            reservedWords += prev + it;
            prev = "|";
        }

        // Stripping happens before the reserved-word test, so my-var is tested as myvar.
        nazev = nazev.replaceAll("[^a-zA-Z0-9_]+", ""); // remove all chars expect letters, digits and underscore
        if (nazev.toLowerCase().matches("^(" + reservedWords + ")$")) {
            return nazevVar;
        }

        // ArrayList for strong aliases
        ArrayList<String> arrejList = new ArrayList<>();

        // The edited row is left out so a row is not reported as clashing with its own current
        // name.
        addVariableNamesExceptRow(arrejList, table, jTableInput, row);
        addVariableNamesExceptRow(arrejList, table, jTableOutput, row);
        addVariableNamesExceptRow(arrejList, table, jTableMemory, row);
        addVariableNamesExceptRow(arrejList, table, jTableMemoryS, row);

        // testovani na nazev jestli uz je
        if (nazev != null && !nazev.trim().isEmpty()) {
            for (String n : arrejList) {
                if (n.equals(nazev.toLowerCase())) {
                    return nazevVar;
                }
            }
        }

        // The returned name is the stripped form: x y gives xy. A name that strips to nothing
        // comes back empty and therefore also reads as a clash to tableSave.
        return nazev;
    }

    /**
     * Input-table variant of IDXTable. Its hooks write edits back into dataInput, check variable
     * names against the other tables, and store tag and alias into the hidden columns 4 and 5.
     */
    class InputXTable extends IDXTable {

        public InputXTable(int rowHeight, Integer sortedColumn, String pozice, Project project, String view, String tabID, String colType) {
            super(rowHeight, sortedColumn, pozice, project, view, tabID, colType);
        }

        /**
         * Rebuilds dataInput from every row of the input table, keeping rows that have both a
         * variable name and a tag, and moves an incomplete row into dataAddInput. It then saves
         * the file and rebuilds all tables. The shown tag in column 2 only decides whether a row
         * counts and can supply a default name; the stored tag and alias come from the hidden
         * columns.
         */
        @Override
        protected void tableSave() {
            boolean isOutput = false;

            // Vraci tabulku k ulozeni
            ArrayList<DataMem> dataInput2 = (isOutput) ? dataOutput : dataInput;
            JTable table2 = (isOutput) ? jTableOutput : jTableInput;

            // The list is cleared before reading, so its rows come purely from the table. The
            // other three lists are left as they are and are written back unchanged by saveData.
            dataInput2.clear();
            for (int i = 0; i < table2.getRowCount(); i++) {
                String name = "";
                String tag = "";
                String type = "";
                String typeTag = "";
                String nazevTag = "";
                String nazevAlias = "";

                // A cell holding a non-String value makes the cast throw and is read as empty.
                // Null cells pass the cast and are turned into empty strings after these reads.
                try {
                    name = (String) table2.getValueAt(i, 1);
                } catch (Exception e) {
                    name = "";
                }

                try {
                    tag = (String) table2.getValueAt(i, 2);
                } catch (Exception e) {
                    tag = "";
                }

                try {
                    type = (String) table2.getValueAt(i, 3);
                } catch (Exception e) {
                    type = "";
                }

                if (isOutput) {
                    try {
                        typeTag = (String) table2.getValueAt(i, 4);
                    } catch (Exception e) {
                        typeTag = "";
                    }
                    try {
                        nazevTag = (String) table2.getValueAt(i, 5);
                    } catch (Exception e) {
                        nazevTag = "";
                    }
                    try {
                        nazevAlias = (String) table2.getValueAt(i, 6);
                    } catch (Exception e) {
                        nazevAlias = "";
                    }
                } else {
                    try {
                        nazevTag = (String) table2.getValueAt(i, 4);
                    } catch (Exception e) {
                        nazevTag = "";
                    }
                    try {
                        nazevAlias = (String) table2.getValueAt(i, 5);
                    } catch (Exception e) {
                        nazevAlias = "";
                    }
                }
                // kontrola datovych dat
                if (name == null) {
                    name = "";
                } else {
                    name = name.trim();
                }

                if (tag == null) {
                    tag = "";
                }

                if (type == null) {
                    type = "";
                }

                if (typeTag == null) {
                    typeTag = "";
                }

                // An empty variable name is taken from the tag: the part before the first @ when
                // splitting on @ gives more than one part, so temp@st1 gives temp; otherwise the
                // whole tag is used.
                if (name.isEmpty()) {
                    String prvky[] = tag.split("@");
                    if (prvky != null && prvky.length > 1) {
                        name = prvky[0];
                    } else {
                        name = tag;
                    }
                }

                // test, jestli neni jmeno variable prvni znak cislo, tak pridam dopredu a
                name = name.trim();
                // A name starting with a digit gets an a in front, so 3phase becomes a3phase.
                if (!name.isEmpty() && Character.isDigit(name.charAt(0))) {
                    name = "a" + name;
                }

                // tady by to chtelo nejak odstranit cisla za . = napr. "pmm-2.2669337334466E7"
                if (!name.isEmpty() && !tag.isEmpty()) {
                    // kdyz je to posledni radek, tak je potreba provest test na unikatnost retezce
                    if (i == table2.getRowCount() - 1) {
                        // Only the last row, the add row, is renamed for uniqueness. While
                        // makeUniqueAlias reports a clash, data.addIndex2Text modifies the name,
                        // at most 10000 times. The stored name is the modified raw name, not the
                        // stripped form that makeUniqueAlias tests.
                        int pocitadlo = 10000;
                        while (makeUniqueAlias(table2, i, name, "").isEmpty() && (--pocitadlo >= 0)) {
                            name = data.addIndex2Text(name);
                        }
                    }

                    // The Type label chooses the code: the String label gives IS and anything else
                    // keeps I. Labels come from the same bundle setTables uses, and the comparison
                    // ignores only letter case.
                    String typeM = (!isOutput) ? "I" : "O";
                    if (type.length() > 0 && type.equalsIgnoreCase(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("STRING"))) {
                        if (!isOutput) {
                            typeM = "IS";
                        } else {
                            typeM = (typeTag.length() > 0 && typeTag.equalsIgnoreCase(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("ALWAYS"))) ? "QS" : "OS";
                        }
                    } else {
                        if (isOutput) {
                            typeM = (typeTag.length() > 0 && typeTag.equalsIgnoreCase(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("ALWAYS"))) ? "Q" : "O";
                        }
                    }

                    // DataMem uppercases the code. Tag and alias come from the hidden columns 4
                    // and 5, which tagAliasSave fills when column 2 is edited.
                    dataInput2.add(new DataMem(typeM, name, nazevTag, nazevAlias));

                    // Reached when the add row became complete and is now a real entry; the table
                    // is notified through setShowLastRow before the rebuild.
                    if (i == table2.getRowCount() - 1) {
                        if (!isOutput) {
                            ((InputXTable) table2).setShowLastRow();
                        } else {
                            ((OutputXTable) table2).setShowLastRow();
                        }
                    }
                } else {
                    // zapamatovat posledni radek
                    if (isOutput) {
                        // column index =0 invisible cislo radky 
                        dataAddOutput[0] = name;
                        // A row lacking a name or a tag is dropped from the list and copied into
                        // the add-row buffer. With several such rows, the last one wins, and after
                        // the rebuild it reappears as the trailing row.
                        dataAddOutput[1] = tag;
                        dataAddOutput[2] = type;
                        dataAddOutput[3] = typeTag;
                        dataAddOutput[4] = nazevTag;
                        dataAddOutput[5] = nazevAlias;
                    } else {
                        // column index =0 invisible cislo radky 
                        dataAddInput[0] = name;
                        dataAddInput[1] = tag;
                        dataAddInput[2] = type;
                        dataAddInput[3] = nazevTag;
                        dataAddInput[4] = nazevAlias;
                    }
                }
            }// for 
            // saveData writes all four lists, not just this one, and setTables then rebuilds all
            // four tables from them.
            saveData();
            // nastaveni tabulek
            setTables();
        }

        /**
         * Checks an edited cell and returns the value to keep. For column 1, a rejected name shows
         * a message and returns stareJmeno, the name in place before the edit; an accepted name is
         * returned in its stripped form. Every other column passes originalText through unchanged.
         */
        @Override
        protected String testText(int rowIndex, int mColIndex, String originalText, String stareJmeno) {
            // ochrana slova
            JTable table2 = jTableInput;
            // nazev na vraceni
            String nazev = "";

            if (mColIndex == 1) {
                // testovat zda neni prazdne jmeno z mezer
                if (originalText.matches("\\s+")) {
                    // Text made only of whitespace is refused, and the previous name stays in the
                    // cell.
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                            ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("VARIABLE-CONTAINS-ONLY-SPACES"),
                            ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("DON'T-CLOSE-EDITING"),
                            JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("Invalid", false));
                    return stareJmeno;
                }

                // test na rezervovana slova
                String prev = "";
                String reservedWords = "";
                for (String it : ProjectData.javascriptReservedWords) {
                    reservedWords += prev + it;
                    prev = "|";
                }
                for (String it : ProjectData.renvimexReservedWords) {
                    reservedWords += prev + it;
                    prev = "|";
                }
                // Characters other than ASCII letters, digits and underscore are removed first, so
                // my var-2 is checked, and later returned, as myvar2.
                nazev = originalText.replaceAll("[^a-zA-Z0-9_]+", ""); // odstrani vsechny znaky krome pismen, cisel a podtrzeni
                if (nazev.toLowerCase().matches("^(" + reservedWords + ")$")) {
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                            String.format(ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("VARIABLE-S-IS-RESERVED"), nazev),
                            ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("VARIABLE-NAME-ERROR"),
                            JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("Invalid", false));
                    return stareJmeno;
                }

                // test jestli je prvni znak pismeno
                if (nazev.isEmpty() || !Character.isLetter(nazev.charAt(0))) {
                    // Also reached for text that strips to nothing, such as an empty entry or -+,
                    // and for names such as 2x.
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                            String.format(ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("ALIAS-S-MUST-START-WITH-LETTER"), nazev),
                            ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("VARIABLE-NAME-ERROR"),
                            JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("Invalid", false));
                    return stareJmeno;
                }

                // test jestli prvni znak je velke pismeno
                if (Character.isUpperCase(nazev.charAt(0))) {
                    // The first letter must be lowercase: Speed is refused while speed passes.
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                            String.format(ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("VARIABLE-S-DON'T-START-WITH-UPPER-LETTER"), nazev),
                            ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("VARIABLE-NAME-ERROR"),
                            JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("Invalid", false));
                    return stareJmeno;
                }

                // ArrayList for strong aliases
                ArrayList<String> arrejList = new ArrayList<>();

                // table2 is this input table, so input names are skipped and only the output and
                // memory tables are searched.
                addVariableNames(arrejList, table2, jTableInput);
                addVariableNames(arrejList, table2, jTableOutput);
                addVariableNames(arrejList, table2, jTableMemory);
                addVariableNames(arrejList, table2, jTableMemoryS);

                // testovani na nazev jestli uz je
                if (nazev != null && !nazev.trim().isEmpty()) {
                    for (String n : arrejList) {
                        if (n.equals(nazev.toLowerCase())) {
                            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                                    String.format(ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("VARIABLE-NAME-S-IS-USED"), nazev),
                                    ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("VARIABLE-NAME-ERROR"),
                                    JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("Invalid", false));
                            return stareJmeno;
                        }
                    }
                }
            }
            // For column 1, this is the stripped name that passed every check above.
            return (mColIndex == 1) ? nazev : originalText;
        }

        @Override
        protected void tagAliasSave(int rowIndex, int mColIndex, String tag, String alias) {
            // Stores the tag and alias chosen in the column 2 editor into hidden columns 4 and 5.
            // rowIndex is a model row and is converted to the view row that setValueAt expects. A
            // null tag or alias leaves that cell as it was.
            if (mColIndex == 2) { // tags
                if (tag != null) {
                    jTableInput.setValueAt(tag, jTableInput.convertRowIndexToView(rowIndex), 4);
                }
                if (alias != null) {
                    jTableInput.setValueAt(alias, jTableInput.convertRowIndexToView(rowIndex), 5);
                }
            }

        }

        @Override
        protected void sameNameColumnInfo(int row, String jmeno, String obrazovka) {
            // Shows the same-name message with jmeno and obrazovka filled into the SET-ERROR-INFO
            // text.
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    String.format(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("SET-ERROR-INFO"), jmeno, obrazovka),
                    ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("SET-ERROR"), JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("bad100", false));
        }
    }

    /**
     * Output-table variant that follows the same flow as the input table, but its list is
     * dataOutput and its Type and Update columns combine into one of four codes.
     */
    class OutputXTable extends IDXTable {

        public OutputXTable(int rowHeight, Integer sortedColumn, String pozice, Project project, String view, String tabID, String colType) {
            super(rowHeight, sortedColumn, pozice, project, view, tabID, colType);
        }

        /**
         * The save flow of the input table applied to dataOutput, with the Update combo in column
         * 4 and the hidden tag and alias in columns 5 and 6.
         */
        @Override
        protected void tableSave() {
            // Fixed to true, so the output side of each branch runs.
            boolean isOutput = true;

            // Vraci tabulku k ulozeni
            ArrayList<DataMem> dataInput2 = (isOutput) ? dataOutput : dataInput;
            JTable table2 = (isOutput) ? jTableOutput : jTableInput;

            dataInput2.clear();
            for (int i = 0; i < table2.getRowCount(); i++) {
                String name = "";
                String tag = "";
                String type = "";
                String typeTag = "";
                String nazevTag = "";
                String nazevAlias = "";

                try {
                    name = (String) table2.getValueAt(i, 1);
                } catch (Exception e) {
                    name = "";
                }

                try {
                    tag = (String) table2.getValueAt(i, 2);
                } catch (Exception e) {
                    tag = "";
                }

                try {
                    type = (String) table2.getValueAt(i, 3);
                } catch (Exception e) {
                    type = "";
                }

                // Output rows have one more column than input rows. The Update label is read from
                // column 4, and the stored tag and alias shift to columns 5 and 6.
                if (isOutput) {
                    try {
                        typeTag = (String) table2.getValueAt(i, 4);
                    } catch (Exception e) {
                        typeTag = "";
                    }
                    try {
                        nazevTag = (String) table2.getValueAt(i, 5);
                    } catch (Exception e) {
                        nazevTag = "";
                    }
                    try {
                        nazevAlias = (String) table2.getValueAt(i, 6);
                    } catch (Exception e) {
                        nazevAlias = "";
                    }
                } else {
                    try {
                        nazevTag = (String) table2.getValueAt(i, 4);
                    } catch (Exception e) {
                        nazevTag = "";
                    }
                    try {
                        nazevAlias = (String) table2.getValueAt(i, 5);
                    } catch (Exception e) {
                        nazevAlias = "";
                    }
                }

                // kontrola datovych dat
                if (name == null) {
                    name = "";
                } else {
                    name = name.trim();
                }

                if (tag == null) {
                    tag = "";
                }

                if (type == null) {
                    type = "";
                }

                if (typeTag == null) {
                    typeTag = "";
                }

                // The name fallback from the tag works as in the input table: tag pump@st2 with an
                // empty name gives pump.
                if (name.isEmpty()) {
                    String prvky[] = tag.split("@");
                    if (prvky != null && prvky.length > 1) {
                        name = prvky[0];
                    } else {
                        name = tag;
                    }
                }

                // test, jestli neni jmeno variable prvni znak cislo, tak pridam dopredu a
                name = name.trim();
                if (!name.isEmpty() && Character.isDigit(name.charAt(0))) {
                    name = "a" + name;
                }

                // tady by to chtelo nejak odstranit cisla za . = napr. "pmm-2.2669337334466E7"
                if (!name.isEmpty() && !tag.isEmpty()) {
                    // kdyz je to posledni radek, tak je potreba provest test na unikatnost retezce
                    if (i == table2.getRowCount() - 1) {
                        // Uniqueness renaming applies only to the add row, with the same cap of
                        // 10000 attempts.
                        int pocitadlo = 10000;
                        while (makeUniqueAlias(table2, i, name, "").isEmpty() && (--pocitadlo >= 0)) {
                            name = data.addIndex2Text(name);
                        }
                    }

                    // Type and Update labels map to codes. String with Always gives QS and String
                    // otherwise OS; Value with Always gives Q and Value otherwise O. An empty
                    // Update label counts as not Always.
                    String typeM = (!isOutput) ? "I" : "O";
                    if (type.length() > 0 && type.equalsIgnoreCase(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("STRING"))) {
                        if (!isOutput) {
                            typeM = "IS";
                        } else {
                            typeM = (typeTag.length() > 0 && typeTag.equalsIgnoreCase(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("ALWAYS"))) ? "QS" : "OS";
                        }
                    } else {
                        if (isOutput) {
                            typeM = (typeTag.length() > 0 && typeTag.equalsIgnoreCase(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("ALWAYS"))) ? "Q" : "O";
                        }
                    }

                    // The stored tag and alias are the hidden columns 5 and 6.
                    dataInput2.add(new DataMem(typeM, name, nazevTag, nazevAlias));

                    if (i == table2.getRowCount() - 1) {
                        if (!isOutput) {
                            ((InputXTable) table2).setShowLastRow();
                        } else {
                            ((OutputXTable) table2).setShowLastRow();
                        }
                    }
                } else {
                    // zapamatovat posledni radek
                    if (isOutput) {
                        // column index =0 invisible cislo radky 
                        dataAddOutput[0] = name;
                        // An incomplete row's six values go to dataAddOutput, Update label
                        // included, so the trailing row keeps the chosen combo values after the
                        // rebuild.
                        dataAddOutput[1] = tag;
                        dataAddOutput[2] = type;
                        dataAddOutput[3] = typeTag;
                        dataAddOutput[4] = nazevTag;
                        dataAddOutput[5] = nazevAlias;
                    } else {
                        // column index =0 invisible cislo radky 
                        dataAddInput[0] = name;
                        dataAddInput[1] = tag;
                        dataAddInput[2] = type;
                        dataAddInput[3] = nazevTag;
                        dataAddInput[4] = nazevAlias;
                    }
                }
            }// for i

            // Writes the file from all four lists and rebuilds every table, which also reapplies
            // the column setup through configureColumns.
            saveData();
            // nastaveni tabulek
            setTables();
        }

        /**
         * Applies the same name rules as the input table, with jTableOutput as the table whose own
         * names are skipped.
         */
        @Override
        protected String testText(int rowIndex, int mColIndex, String originalText, String stareJmeno) {
            // ochrana slova
            JTable table2 = jTableOutput;
            // nazev na vraceni
            String nazev = "";

            if (mColIndex == 1) {
                // testovat zda neni prazdne jmeno z mezer
                if (originalText.matches("\\s+")) {
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                            ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("VARIABLE-CONTAINS-ONLY-SPACES"),
                            ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("DON'T-CLOSE-EDITING"),
                            JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("Invalid", false));
                    return stareJmeno;
                }

                // test na rezervovana slova
                String prev = "";
                String reservedWords = "";
                for (String it : ProjectData.javascriptReservedWords) {
                    reservedWords += prev + it;
                    prev = "|";
                }
                for (String it : ProjectData.renvimexReservedWords) {
                    reservedWords += prev + it;
                    prev = "|";
                }
                // For example, out_1! is accepted as out_1, provided no other table already uses
                // that name.
                nazev = originalText.replaceAll("[^a-zA-Z0-9_]+", ""); // remove all chars expect letters, digits and underscore
                if (nazev.toLowerCase().matches("^(" + reservedWords + ")$")) {
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                            String.format(ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("VARIABLE-S-IS-RESERVED"), nazev),
                            ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("VARIABLE-NAME-ERROR"),
                            JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("Invalid", false));
                    return stareJmeno;
                }

                // test jestli je prvni znak pismeno
                if (nazev.isEmpty() || !Character.isLetter(nazev.charAt(0))) {
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                            String.format(ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("ALIAS-S-MUST-START-WITH-LETTER"), nazev),
                            ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("VARIABLE-NAME-ERROR"),
                            JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("Invalid", false));
                    return stareJmeno;
                }

                // test jestli prvni znak je velke pismeno
                if (Character.isUpperCase(nazev.charAt(0))) {
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                            String.format(ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("VARIABLE-S-DON'T-START-WITH-UPPER-LETTER"), nazev),
                            ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("VARIABLE-NAME-ERROR"),
                            JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("Invalid", false));
                    return stareJmeno;
                }

                // ArrayList for strong aliases
                ArrayList<String> arrejList = new ArrayList<>();

                // Names are collected from the input and memory tables only, since table2 is this
                // output table.
                addVariableNames(arrejList, table2, jTableInput);
                addVariableNames(arrejList, table2, jTableOutput);
                addVariableNames(arrejList, table2, jTableMemory);
                addVariableNames(arrejList, table2, jTableMemoryS);

                // testovani na nazev jestli uz je
                if (nazev != null && !nazev.trim().isEmpty()) {
                    for (String n : arrejList) {
                        if (n.equals(nazev.toLowerCase())) {
                            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                                    String.format(ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("VARIABLE-NAME-S-IS-USED"), nazev),
                                    ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("VARIABLE-NAME-ERROR"),
                                    JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("Invalid", false));
                            return stareJmeno;
                        }
                    }
                }
            }
            return (mColIndex == 1) ? nazev : originalText;
        }

        @Override
        protected void tagAliasSave(int rowIndex, int mColIndex, String tag, String alias) {
            // Tag and alias land in hidden columns 5 and 6, after the model rowIndex is converted
            // to a view row.
            if (mColIndex == 2) { // tags
                if (tag != null) {
                    jTableOutput.setValueAt(tag, jTableOutput.convertRowIndexToView(rowIndex), 5);
                }
                if (alias != null) {
                    jTableOutput.setValueAt(alias, jTableOutput.convertRowIndexToView(rowIndex), 6);
                }
            }
        }

        @Override
        protected void sameNameColumnInfo(int row, String jmeno, String obrazovka) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    String.format(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("SET-ERROR-INFO"), jmeno, obrazovka),
                    ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("SET-ERROR"), JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("bad100", false));
        }
    }

    /**
     * Numeric memory table, where a row needs only a variable name and its value is kept as the
     * text of a double.
     */
    class MemoryXTable extends IDXTable {

        public MemoryXTable(int rowHeight, Integer sortedColumn, String pozice, Project project, String view, String tabID, String colType) {
            super(rowHeight, sortedColumn, pozice, project, view, tabID, colType);
        }

        /**
         * Rebuilds dataMemory from the table with code M, then saves and rebuilds like the other
         * tables. Rows with an empty name feed dataAddMemory instead.
         */
        @Override
        protected void tableSave() {
            // Fixed to false, so values are read as Double first and rows go to dataMemory.
            boolean isOutput = false;

            // Vraci tabulku k ulozeni
            ArrayList<DataMem> dataInput2 = (isOutput) ? dataMemoryS : dataMemory;
            JTable table2 = (isOutput) ? jTableMemoryS : jTableMemory;

            dataInput2.clear();
            for (int i = 0; i < table2.getRowCount(); i++) {
                String name = "";// name = variable name
                String tag = ""; // tag = value of variable

                // name
                try {
                    name = (String) table2.getValueAt(i, 1);
                } catch (Exception e) {
                    name = "";
                }

                // tag
                if (!isOutput) {
                    // value as double
                    try {
                        // The value normally arrives as a Double and is saved through
                        // String.valueOf, so 2.0 is saved as 2.0 and 1.5E-7 keeps that form. A
                        // cell holding another type, such as the empty String of the add row, is
                        // read as a String instead.
                        Double xx = (Double) table2.getValueAt(i, 2);
                        tag = String.valueOf(xx);
                    } catch (Exception e) {
                        // value as string
                        try {
                            tag = (String) table2.getValueAt(i, 2);
                        } catch (Exception ee) {
                            tag = "";
                        }
                    }
                } else {
                    // value as string
                    try {
                        tag = (String) table2.getValueAt(i, 2);
                    } catch (Exception e) {
                        tag = "";
                    }
                }

                // kontrola datovych dat
                if (name == null) {
                    name = "";
                }
                if (tag == null) {
                    tag = "";
                }

                // pokud je double a prazdna hodnota, tak vlozi do pole nulu
                if (!isOutput) {
                    // An empty numeric value is saved as 0, so a new row that has only a name gets
                    // value 0.
                    if (tag.isEmpty()) {
                        tag = "0";
                    }
                }

                // kdyz neni jmeno ani tag - pridam radek navic
                if (!name.isEmpty()) {
                    // Unlike input and output rows, a name alone is enough to keep the row; the
                    // alias field is left empty.
                    String typeM = (!isOutput) ? "M" : "MS";
                    dataInput2.add(new DataMem(typeM, name, tag, ""));
                    if (i == table2.getRowCount() - 1) {
                        if (!isOutput) {
                            ((MemoryXTable) table2).setShowLastRow();
                        } else {
                            ((MemorySXTable) table2).setShowLastRow();
                        }
                    }
                } else {
                    // zapamatovat posledni radek
                    if (isOutput) {
                        dataAddMemoryS[0] = name;
                        dataAddMemoryS[1] = tag;
                    } else {
                        // Rows with no name keep their value in the buffer, and setTables shows it
                        // as the trailing row.
                        dataAddMemory[0] = name;
                        dataAddMemory[1] = tag;
                    }
                }
            }

            // Saving from this table also rewrites inputs, outputs and string memory from their
            // current lists.
            saveData();
            // nastaveni tabulek
            setTables();
        }

        /**
         * Applies the same column 1 name checks as the other tables, skipping jTableMemory when
         * collecting names.
         */
        @Override
        protected String testText(int rowIndex, int mColIndex, String originalText, String stareJmeno) {
            // ochrana slova
            JTable table2 = jTableMemory;
            // nazev na vraceni
            String nazev = "";

            if (mColIndex == 1) {
                // testovat zda neni prazdne jmeno z mezer
                if (originalText.matches("\\s+")) {
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                            ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("VARIABLE-CONTAINS-ONLY-SPACES"),
                            ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("DON'T-CLOSE-EDITING"),
                            JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("Invalid", false));
                    return stareJmeno;
                }

                // test na rezervovana slova
                String prev = "";
                String reservedWords = "";
                for (String it : ProjectData.javascriptReservedWords) {
                    reservedWords += prev + it;
                    prev = "|";
                }
                for (String it : ProjectData.renvimexReservedWords) {
                    reservedWords += prev + it;
                    prev = "|";
                }
                // For example, level 2 is accepted as level2 when no other table uses it.
                nazev = originalText.replaceAll("[^a-zA-Z0-9_]+", ""); // remove all chars expect letters, digits and underscore
                if (nazev.toLowerCase().matches("^(" + reservedWords + ")$")) {
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                            String.format(ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("VARIABLE-S-IS-RESERVED"), nazev),
                            ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("VARIABLE-NAME-ERROR"),
                            JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("Invalid", false));
                    return stareJmeno;
                }

                // test jestli je prvni znak pismeno
                if (nazev.isEmpty() || !Character.isLetter(nazev.charAt(0))) {
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                            String.format(ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("ALIAS-S-MUST-START-WITH-LETTER"), nazev),
                            ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("VARIABLE-NAME-ERROR"),
                            JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("Invalid", false));
                    return stareJmeno;
                }

                // test jestli prvni znak je velke pismeno
                if (Character.isUpperCase(nazev.charAt(0))) {
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                            String.format(ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("VARIABLE-S-DON'T-START-WITH-UPPER-LETTER"), nazev),
                            ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("VARIABLE-NAME-ERROR"),
                            JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("Invalid", false));
                    return stareJmeno;
                }

                // ArrayList for strong aliases
                ArrayList<String> arrejList = new ArrayList<>();

                // Names are collected from input, output and string memory.
                addVariableNames(arrejList, table2, jTableInput);
                addVariableNames(arrejList, table2, jTableOutput);
                addVariableNames(arrejList, table2, jTableMemory);
                addVariableNames(arrejList, table2, jTableMemoryS);

                // testovani na nazev jestli uz je
                if (nazev != null && !nazev.trim().isEmpty()) {
                    for (String n : arrejList) {
                        if (n.equals(nazev.toLowerCase())) {
                            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                                    String.format(ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("VARIABLE-NAME-S-IS-USED"), nazev),
                                    ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("VARIABLE-NAME-ERROR"),
                                    JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("Invalid", false));
                            return stareJmeno;
                        }
                    }
                }
            }
            return (mColIndex == 1) ? nazev : originalText;
        }
    }

    /**
     * String memory table, like the numeric one except that values stay text and rows are saved
     * with code MS.
     */
    class MemorySXTable extends IDXTable {

        public MemorySXTable(int rowHeight, Integer sortedColumn, String pozice, Project project, String view, String tabID, String colType) {
            super(rowHeight, sortedColumn, pozice, project, view, tabID, colType);
        }

        @Override
        protected void tableSave() {
            // Fixed to true, so values are read as strings and rows go to dataMemoryS with code
            // MS.
            boolean isOutput = true;

            // Vraci tabulku k ulozeni
            ArrayList<DataMem> dataInput2 = (isOutput) ? dataMemoryS : dataMemory;
            JTable table2 = (isOutput) ? jTableMemoryS : jTableMemory;

            dataInput2.clear();
            for (int i = 0; i < table2.getRowCount(); i++) {
                String name = "";
                String tag = "";

                // name
                try {
                    name = (String) table2.getValueAt(i, 1);
                } catch (Exception e) {
                    name = "";
                }

                // tag
                if (!isOutput) {
                    // value as double
                    try {
                        Double xx = (Double) table2.getValueAt(i, 2);
                        tag = String.valueOf(xx);
                    } catch (Exception e) {
                        // value as string
                        try {
                            tag = (String) table2.getValueAt(i, 2);
                        } catch (Exception ee) {
                            tag = "";
                        }
                    }
                } else {
                    // value as string
                    try {
                        // The value is kept as typed, including an empty string; the default of 0
                        // used by numeric memory does not apply here.
                        tag = (String) table2.getValueAt(i, 2);
                    } catch (Exception e) {
                        tag = "";
                    }
                }

                // kontrola datovych dat
                if (name == null) {
                    name = "";
                }
                if (tag == null) {
                    tag = "";
                }

                // pokud je double a prazdna hodnota, tak vlozi do pole nulu
                if (!isOutput) {
                    if (tag.isEmpty()) {
                        tag = "0";
                    }
                }

                // kdyz neni jmeno ani tag - pridam radek navic
                if (!name.isEmpty()) {
                    // A row counts once it has a name; an empty value is saved as an empty third
                    // field.
                    String typeM = (!isOutput) ? "M" : "MS";
                    dataInput2.add(new DataMem(typeM, name, tag, ""));
                    if (i == table2.getRowCount() - 1) {
                        if (!isOutput) {
                            ((MemoryXTable) table2).setShowLastRow();
                        } else {
                            ((MemorySXTable) table2).setShowLastRow();
                        }
                    }
                } else {
                    // zapamatovat posledni radek
                    if (isOutput) {
                        // Rows without a name move into dataAddMemoryS and reappear as the
                        // trailing row after the rebuild.
                        dataAddMemoryS[0] = name;
                        dataAddMemoryS[1] = tag;
                    } else {
                        dataAddMemory[0] = name;
                        dataAddMemory[1] = tag;
                    }
                }
            }

            saveData();
            // nastaveni tabulek
            setTables();
        }

        @Override
        protected String testText(int rowIndex, int mColIndex, String originalText, String stareJmeno) {
            // ochrana slova
            JTable table2 = jTableMemoryS;
            // nazev na vraceni
            String nazev = "";

            if (mColIndex == 1) {
                // testovat zda neni prazdne jmeno z mezer
                if (originalText.matches("\\s+")) {
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                            ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("VARIABLE-CONTAINS-ONLY-SPACES"),
                            ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("DON'T-CLOSE-EDITING"),
                            JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("Invalid", false));
                    return stareJmeno;
                }

                // test na rezervovana slova
                String prev = "";
                String reservedWords = "";
                for (String it : ProjectData.javascriptReservedWords) {
                    reservedWords += prev + it;
                    prev = "|";
                }
                for (String it : ProjectData.renvimexReservedWords) {
                    reservedWords += prev + it;
                    prev = "|";
                }
                // For example, note.1 is accepted as note1 when the other tables do not use it.
                nazev = originalText.replaceAll("[^a-zA-Z0-9_]+", ""); // remove all chars expect letters, digits and underscore
                if (nazev.toLowerCase().matches("^(" + reservedWords + ")$")) {
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                            String.format(ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("VARIABLE-S-IS-RESERVED"), nazev),
                            ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("VARIABLE-NAME-ERROR"),
                            JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("Invalid", false));
                    return stareJmeno;
                }

                // test jestli je prvni znak pismeno
                if (nazev.isEmpty() || !Character.isLetter(nazev.charAt(0))) {
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                            String.format(ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("ALIAS-S-MUST-START-WITH-LETTER"), nazev),
                            ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("VARIABLE-NAME-ERROR"),
                            JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("Invalid", false));
                    return stareJmeno;
                }

                // test jestli prvni znak je velke pismeno
                if (Character.isUpperCase(nazev.charAt(0))) {
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                            String.format(ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("VARIABLE-S-DON'T-START-WITH-UPPER-LETTER"), nazev),
                            ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("VARIABLE-NAME-ERROR"),
                            JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("Invalid", false));
                    return stareJmeno;
                }

                // ArrayList for strong aliases
                ArrayList<String> arrejList = new ArrayList<>();

                // jTableMemoryS is table2 here, so its own names are skipped.
                addVariableNames(arrejList, table2, jTableInput);
                addVariableNames(arrejList, table2, jTableOutput);
                addVariableNames(arrejList, table2, jTableMemory);
                addVariableNames(arrejList, table2, jTableMemoryS);

                // testovani na nazev jestli uz je
                if (nazev != null && !nazev.trim().isEmpty()) {
                    for (String n : arrejList) {
                        if (n.equals(nazev.toLowerCase())) {
                            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                                    String.format(ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("VARIABLE-NAME-S-IS-USED"), nazev),
                                    ResourceBundle.getBundle("org/renvimex/tables/editors/Bundle").getString("VARIABLE-NAME-ERROR"),
                                    JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("Invalid", false));
                            return stareJmeno;
                        }
                    }
                }
            }
            return (mColIndex == 1) ? nazev : originalText;
        }
    }

    // vnitrini trida pro ulozeni dat z tabulky
    public class DataMem {

        /**
         * Type code, uppercased by either constructor, for example I, IS, O, OS, Q or QS for the
         * signal tables and M or MS for memory.
         */
        String type;
        String variable;
        /**
         * For memory rows, tag holds the value text; for input and output rows it is the stored
         * tag, with alias beside it.
         */
        String tag;
        String alias;

        /**
         * Used by tableSave. The code is uppercased, while the other values are stored exactly as
         * given.
         */
        public DataMem(String type, String variable, String tag, String alias) {
            this.type = type.toUpperCase();
            this.variable = variable;
            this.tag = tag;
            this.alias = alias;
        }

        public DataMem(String prvky[]) {
            // An array of fewer than three fields leaves every field null; loadData only calls
            // this constructor with three or more.
            if (!(prvky.length >= 3)) {
                return;
            }
            type = prvky[0].toUpperCase();
            variable = prvky[1].trim();
            tag = prvky[2].trim();
            // alias 4. prvek pokud existuje, tak ho vezmu, jinak neni a pouziju tag
            if (prvky.length > 3) {
                alias = prvky[3].trim();
            } else {
                // A line with only three fields gets its tag as alias, so I;x;t gives alias t.
                alias = tag;
            }
        }
    }

    /**
     * Renderer pro double hodnoty
     */
    class NumberRenderer extends FormatRenderer {

        /**
         * Right-aligns the formatted numbers in the numeric memory value column.
         */
        public NumberRenderer(NumberFormat formatter) {
            super(formatter);
            setHorizontalAlignment(SwingConstants.RIGHT);
        }

        /**
         * Return a default renderer for number columns containing currency
         */
        public NumberRenderer getCurrencyRenderer() {
            // Factory helpers that return new renderers using the default locale's currency,
            // integer or percent format.
            return new NumberRenderer(NumberFormat.getCurrencyInstance());
        }

        /**
         * Return a default renderer for number columns containing integers
         */
        public NumberRenderer getIntegerRenderer() {
            return new NumberRenderer(NumberFormat.getIntegerInstance());
        }

        /**
         * Return a default renderer for number columns containing percentages
         */
        public NumberRenderer getPercentRenderer() {
            return new NumberRenderer(NumberFormat.getPercentInstance());
        }
    }

    class FormatRenderer extends DefaultTableCellRenderer {

        private Format formatter;

        /**
         * Keeps the Format that setValue applies to every cell of the column.
         */
        public FormatRenderer(Format formatter) {
            this.formatter = formatter;
        }

        // This method is called each time a cell in a column
        // using this renderer needs to be rendered.
        @Override
        public void setValue(Object object) {
            // First format the cell value using the formatter

            try {
                // A value the Format rejects makes it throw IllegalArgumentException and is then
                // shown as is. For example, the empty String in the numeric add row is not a
                // Number, so NumberFormat.format refuses it and an empty cell appears.
                if (object != null) {
                    object = formatter.format(object);

                }
            } catch (IllegalArgumentException e) {
            }

            // And pass it on to parent class
            super.setValue(object);

        }

        /**
         * Return a default renderer for Date/Time columns
         */
        public FormatRenderer getDateTimeRenderer() {
            // Helpers that build FormatRenderer instances with the default locale's date and time
            // formats.
            return new FormatRenderer(DateFormat.getDateTimeInstance());
        }

        /**
         * Return a default renderer for Time columns
         */
        public FormatRenderer getTimeRenderer() {
            return new FormatRenderer(DateFormat.getTimeInstance());
        }
    }

    /**
     * This method is called from within the constructor to initialize the
     * form. WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // The four tables are built as the inner IDXTable subclasses so their save and check hooks
        // reach this panel's lists. The placeholder four-column models set below are replaced by
        // setTables.
        jTabbedPaneMain = new JTabbedPane();
        jPanelInput = new JPanel();
        jScrollPaneInput = new JScrollPane();
        // The input and output tables get the view key, prefix plus view, and their table IDs; the
        // memory tables get null for both.
        jTableInput = new InputXTable(15, 2, "1,2", project, prefix + view, inputTableID, "1,2");
        jPanelOutput = new JPanel();
        jScrollPaneOutput = new JScrollPane();
        jTableOutput = new OutputXTable(15, 2, "1,2", project, prefix + view, outputTableID, "1,2");
        jPanelMemory = new JPanel();
        jScrollPaneMemory = new JScrollPane();
        jTableMemory = new MemoryXTable(15, -1, "1", project, null, null, "1");
        jPanelMemoryS = new JPanel();
        jScrollPaneMemoryS = new JScrollPane();
        jTableMemoryS = new MemorySXTable(15, -1, "1", project, null, null, "1");
        jPanelSyntax = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTableSyntax = new JTable();
        jButtonHide = new JButton();
        jButtonEditor = new JButton();
        jButtonSetting = new JButton();

        jTableInput.setModel(new DefaultTableModel(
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
        jTableInput.setEditingColumn(0);
        jTableInput.setEditingRow(0);
        jTableInput.setGridColor(new Color(204, 204, 204));
        jTableInput.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        jTableInput.setRowHeight(20);
        // Single-interval selection; setTables later restores one selected row per table.
        jTableInput.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        // Resizing the table scrolls its selected row back into view.
        jTableInput.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                jTableInputComponentResized(evt);
            }
        });
        jScrollPaneInput.setViewportView(jTableInput);

        GroupLayout jPanelInputLayout = new GroupLayout(jPanelInput);
        jPanelInput.setLayout(jPanelInputLayout);
        jPanelInputLayout.setHorizontalGroup(
            jPanelInputLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPaneInput, GroupLayout.DEFAULT_SIZE, 404, Short.MAX_VALUE)
        );
        jPanelInputLayout.setVerticalGroup(
            jPanelInputLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPaneInput, GroupLayout.DEFAULT_SIZE, 321, Short.MAX_VALUE)
        );

        // Tabs are added in the order input, output, memory, string memory, syntax, so index 4 in
        // the constructor and in setSyntaxVisible is the syntax tab.
        jTabbedPaneMain.addTab(NbBundle.getMessage(VariablesEditorJSPanel.class, "VariablesEditorJSPanel.jPanelInput.TabConstraints.tabTitle"), jPanelInput); // NOI18N

        jTableOutput.setModel(new DefaultTableModel(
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
        jTableOutput.setCellSelectionEnabled(true);
        jTableOutput.setEditingColumn(0);
        jTableOutput.setEditingRow(0);
        jTableOutput.setGridColor(new Color(204, 204, 204));
        jTableOutput.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        jTableOutput.setRowHeight(20);
        jTableOutput.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        jTableOutput.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                jTableOutputComponentResized(evt);
            }
        });
        jScrollPaneOutput.setViewportView(jTableOutput);

        GroupLayout jPanelOutputLayout = new GroupLayout(jPanelOutput);
        jPanelOutput.setLayout(jPanelOutputLayout);
        jPanelOutputLayout.setHorizontalGroup(
            jPanelOutputLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPaneOutput, GroupLayout.DEFAULT_SIZE, 404, Short.MAX_VALUE)
        );
        jPanelOutputLayout.setVerticalGroup(
            jPanelOutputLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPaneOutput, GroupLayout.DEFAULT_SIZE, 321, Short.MAX_VALUE)
        );

        jTabbedPaneMain.addTab(NbBundle.getMessage(VariablesEditorJSPanel.class, "VariablesEditorJSPanel.jPanelOutput.TabConstraints.tabTitle"), jPanelOutput); // NOI18N

        jTableMemory.setModel(new DefaultTableModel(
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
        jTableMemory.setCellSelectionEnabled(true);
        jTableMemory.setEditingColumn(0);
        jTableMemory.setEditingRow(0);
        jTableMemory.setGridColor(new Color(204, 204, 204));
        jTableMemory.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        jTableMemory.setRowHeight(20);
        jTableMemory.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        jTableMemory.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                jTableMemoryComponentResized(evt);
            }
        });
        jScrollPaneMemory.setViewportView(jTableMemory);

        GroupLayout jPanelMemoryLayout = new GroupLayout(jPanelMemory);
        jPanelMemory.setLayout(jPanelMemoryLayout);
        jPanelMemoryLayout.setHorizontalGroup(
            jPanelMemoryLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPaneMemory, GroupLayout.DEFAULT_SIZE, 404, Short.MAX_VALUE)
        );
        jPanelMemoryLayout.setVerticalGroup(
            jPanelMemoryLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPaneMemory, GroupLayout.DEFAULT_SIZE, 321, Short.MAX_VALUE)
        );

        jTabbedPaneMain.addTab(NbBundle.getMessage(VariablesEditorJSPanel.class, "VariablesEditorJSPanel.jPanelMemory.TabConstraints.tabTitle"), jPanelMemory); // NOI18N

        jTableMemoryS.setModel(new DefaultTableModel(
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
        jTableMemoryS.setCellSelectionEnabled(true);
        jTableMemoryS.setEditingColumn(0);
        jTableMemoryS.setEditingRow(0);
        jTableMemoryS.setGridColor(new Color(204, 204, 204));
        jTableMemoryS.setMaximumSize(new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE));
        jTableMemoryS.setRowHeight(20);
        jTableMemoryS.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
        jTableMemoryS.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent evt) {
                jTableMemorySComponentResized(evt);
            }
        });
        jScrollPaneMemoryS.setViewportView(jTableMemoryS);

        GroupLayout jPanelMemorySLayout = new GroupLayout(jPanelMemoryS);
        jPanelMemoryS.setLayout(jPanelMemorySLayout);
        jPanelMemorySLayout.setHorizontalGroup(
            jPanelMemorySLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPaneMemoryS, GroupLayout.DEFAULT_SIZE, 404, Short.MAX_VALUE)
        );
        jPanelMemorySLayout.setVerticalGroup(
            jPanelMemorySLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPaneMemoryS, GroupLayout.DEFAULT_SIZE, 321, Short.MAX_VALUE)
        );

        jTabbedPaneMain.addTab(NbBundle.getMessage(VariablesEditorJSPanel.class, "VariablesEditorJSPanel.jPanelMemoryS.TabConstraints.tabTitle"), jPanelMemoryS); // NOI18N

        jTableSyntax.setModel(new DefaultTableModel(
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
        // Mouse movement over the syntax table drives its tooltips through svglib, and a click
        // moves the editor caret to the listed position.
        jTableSyntax.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt) {
                jTableSyntaxMouseMoved(evt);
            }
        });
        jTableSyntax.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jTableSyntaxMouseClicked(evt);
            }
        });
        jScrollPane1.setViewportView(jTableSyntax);

        jButtonHide.setText(NbBundle.getMessage(VariablesEditorJSPanel.class, "VariablesEditorJSPanel.jButtonHide.text")); // NOI18N
        jButtonHide.setFocusPainted(false);
        jButtonHide.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonHideActionPerformed(evt);
            }
        });

        jButtonEditor.setText(NbBundle.getMessage(VariablesEditorJSPanel.class, "VariablesEditorJSPanel.jButtonEditor.text")); // NOI18N
        jButtonEditor.setFocusPainted(false);
        jButtonEditor.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonEditorActionPerformed(evt);
            }
        });

        jButtonSetting.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/layers/icons/Options.png"))); // NOI18N
        jButtonSetting.setText(NbBundle.getMessage(VariablesEditorJSPanel.class, "VariablesEditorJSPanel.jButtonSetting.text")); // NOI18N
        jButtonSetting.setToolTipText(NbBundle.getMessage(VariablesEditorJSPanel.class, "VariablesEditorJSPanel.jButtonSetting.toolTipText")); // NOI18N
        jButtonSetting.setFocusPainted(false);
        jButtonSetting.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonSettingActionPerformed(evt);
            }
        });

        GroupLayout jPanelSyntaxLayout = new GroupLayout(jPanelSyntax);
        jPanelSyntax.setLayout(jPanelSyntaxLayout);
        jPanelSyntaxLayout.setHorizontalGroup(
            jPanelSyntaxLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 404, Short.MAX_VALUE)
            .add(jPanelSyntaxLayout.createSequentialGroup()
                .add(jButtonEditor)
                .add(18, 18, 18)
                .add(jButtonSetting, GroupLayout.PREFERRED_SIZE, 28, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jButtonHide))
        );
        jPanelSyntaxLayout.setVerticalGroup(
            jPanelSyntaxLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanelSyntaxLayout.createSequentialGroup()
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 291, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanelSyntaxLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jButtonSetting)
                    .add(jPanelSyntaxLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(jButtonHide)
                        .add(jButtonEditor))))
        );

        // The three buttons share one height.
        jPanelSyntaxLayout.linkSize(new Component[] {jButtonEditor, jButtonHide, jButtonSetting}, GroupLayout.VERTICAL);

        jTabbedPaneMain.addTab(NbBundle.getMessage(VariablesEditorJSPanel.class, "VariablesEditorJSPanel.jPanelSyntax.TabConstraints.tabTitle"), jPanelSyntax); // NOI18N

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(0, 0, 0)
                .add(jTabbedPaneMain))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(jTabbedPaneMain)
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Each resize handler scrolls its table's selected row back into view and does nothing when no
     * row is selected.
     */
    private void jTableInputComponentResized(ComponentEvent evt) {//GEN-FIRST:event_jTableInputComponentResized
        int rowIndex = jTableInput.getSelectedRow();
        if (rowIndex >= 0) {
            jScrollPaneInput.getViewport().scrollRectToVisible(jTableInput.getCellRect(rowIndex, 0, true));
        }
    }//GEN-LAST:event_jTableInputComponentResized

    private void jTableOutputComponentResized(ComponentEvent evt) {//GEN-FIRST:event_jTableOutputComponentResized
        int rowIndex = jTableOutput.getSelectedRow();
        if (rowIndex >= 0) {
            jScrollPaneOutput.getViewport().scrollRectToVisible(jTableOutput.getCellRect(rowIndex, 0, true));
        }
    }//GEN-LAST:event_jTableOutputComponentResized

    private void jTableMemoryComponentResized(ComponentEvent evt) {//GEN-FIRST:event_jTableMemoryComponentResized
        int rowIndex = jTableMemory.getSelectedRow();
        if (rowIndex >= 0) {
            jScrollPaneMemory.getViewport().scrollRectToVisible(jTableMemory.getCellRect(rowIndex, 0, true));
        }
    }//GEN-LAST:event_jTableMemoryComponentResized

    private void jTableMemorySComponentResized(ComponentEvent evt) {//GEN-FIRST:event_jTableMemorySComponentResized
        int rowIndex = jTableMemoryS.getSelectedRow();
        if (rowIndex >= 0) {
            jScrollPaneMemoryS.getViewport().scrollRectToVisible(jTableMemoryS.getCellRect(rowIndex, 0, true));
        }
    }//GEN-LAST:event_jTableMemorySComponentResized

    private void jTableSyntaxMouseMoved(MouseEvent evt) {//GEN-FIRST:event_jTableSyntaxMouseMoved
        svglib.setTooltipTableSyntax(jTableSyntax, evt);
    }//GEN-LAST:event_jTableSyntaxMouseMoved

    private void jTableSyntaxMouseClicked(MouseEvent evt) {//GEN-FIRST:event_jTableSyntaxMouseClicked
        int row = jTableSyntax.getSelectedRow();
        int line, col;
        if (row >= 0) {
            line = (Integer) jTableSyntax.getValueAt(row, 0);
            col = (Integer) jTableSyntax.getValueAt(row, 1);
            try {
                int offset = textArea.getLineStartOffset(line - 1);
                textArea.setCaretPosition(offset + col - 1);
                textArea.repaint();
            } catch (Exception e) {
            }
        }
    }//GEN-LAST:event_jTableSyntaxMouseClicked

    private void jButtonSettingActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonSettingActionPerformed
        // Opens the modal syntax settings dialog for this project; setVisible blocks until the
        // dialog closes.
        SyntaxSettingJDialog SSd = new SyntaxSettingJDialog(WindowManager.getDefault().getMainWindow(), true, project);

        // vycentrovani dialogu
        TopComponent tc;
        // The dialog is centered on the project window when a top component with that ID exists;
        // otherwise it keeps its default position.
        if ((tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent")) != null) {
            SSd.setLocationRelativeTo(tc.getRootPane());
        }

        SSd.setVisible(true);
    }//GEN-LAST:event_jButtonSettingActionPerformed

    private void jButtonEditorActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonEditorActionPerformed
        // Does nothing until setTableSyntax has supplied an editor.
        if (textArea != null) {
            textArea.requestFocus();
        }
    }//GEN-LAST:event_jButtonEditorActionPerformed

    private void jButtonHideActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButtonHideActionPerformed
        // Hiding disables the syntax tab, blanks its title and switches to the first tab.
        setSyntaxVisible(false);
    }//GEN-LAST:event_jButtonHideActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButtonEditor;
    private JButton jButtonHide;
    private JButton jButtonSetting;
    private JPanel jPanelInput;
    private JPanel jPanelMemory;
    private JPanel jPanelMemoryS;
    private JPanel jPanelOutput;
    private JPanel jPanelSyntax;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPaneInput;
    private JScrollPane jScrollPaneMemory;
    private JScrollPane jScrollPaneMemoryS;
    private JScrollPane jScrollPaneOutput;
    /**
     * Tab container; index 4 is the syntax tab as long as the constructor has not removed it.
     */
    private JTabbedPane jTabbedPaneMain;
    /**
     * The four signal and memory tables are declared as JTable but are assigned the InputXTable,
     * OutputXTable, MemoryXTable and MemorySXTable instances, which the casts in this class rely
     * on.
     */
    private JTable jTableInput;
    private JTable jTableMemory;
    private JTable jTableMemoryS;
    private JTable jTableOutput;
    private JTable jTableSyntax;
    // End of variables declaration//GEN-END:variables
}
