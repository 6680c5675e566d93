/*
 * Reads a file through ImportRockwell, lets the user tick tags in either a tree or a flat table,
 * and writes the ticked tags into the project's tag database. The import runs once, queued on the
 * event thread after construction, and fills two insertion-ordered maps: tags feeds the tree built
 * by generateTreeForTagDB, and tagsExpanded feeds ImportTableModel. Tree choices live in the
 * NodeData of each tree node and table choices in the selected flag of each ImportData, so the two
 * views keep separate selections. Three static flags keep the alias, type and view choices across
 * dialog instances. On Add, the ticked entries of the view on screen go to TagDatabase.addValue,
 * the database is written, and an open TagsDatabaseTopComponent for the same project is told to
 * redraw.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.File;
import java.lang.reflect.Type;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.objects.ImportData;
import org.renvimex.datamodule.objects.NodeData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.rockwell.ImportRockwell;
import org.renvimex.datamodule.table.AlternateJTable;
import org.renvimex.datamodule.tagdb.TagDatabase;
import org.renvimex.datamodule.tagdb.generateTreeForTagDB;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class ImportJDialog extends javax.swing.JDialog {

    /**
     * Localized strings; the type labels built in addTags are later matched against these same
     * strings by prefix in addSelectedToDb, so the two must come from the same bundle.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle");
    private final Project project;
    /**
     * Imported tags keyed by "tag@connection", in file order, with array sizes kept as one entry;
     * this map is the source for the tree view.
     */
    private final Map<String, ImportData> tags = new LinkedHashMap<>(); // Lista cu taguri
    /**
     * Imported tags in expanded form, also keyed by "tag@connection"; this map is the source for
     * the table view and for table-mode adds.
     */
    private final Map<String, ImportData> tagsExpanded = new LinkedHashMap<>(); // Lista cu taguri expandate
    /**
     * Set by importFile and handed to the tree generator; it stays empty when the file does not
     * exist.
     */
    private String processor = "";
    private String connection = "";
    private ImportTableModel tm = null;
    /**
     * Null until the first rebuildTree; getSelectedTags on a null root yields an empty list
     * because collectSelected swallows the resulting exception.
     */
    private DefaultMutableTreeNode root = null;
    /**
     * Last click position in tree coordinates, kept so the collapse and expand buttons can act on
     * the row that was clicked last.
     */
    private final Point pointClick = new Point();
    /**
     * Tag count reported by the tree generator, shown as the total in tree mode.
     */
    private int tagsNo = 0;
    /**
     * Static, so the last choice is shared by every dialog opened later in the same JVM; the check
     * boxes are initialised from these flags in the constructor.
     */
    private static boolean showAlias = false;
    private static boolean showType = true;
    private static boolean showTree = true;

    /**
     * Creates new form ImportJDialog
     */
    public ImportJDialog(java.awt.Frame parent, boolean modal, Project project, String fileLocation, String connection, String processor) {
        // initComponents must run before any widget field is touched below, since it creates all
        // of them.
        super(parent, modal);
        initComponents();
        this.project = project;
        // Used as the key suffix of every imported tag, so "Motor" on connection "PLC1" becomes
        // "Motor@PLC1".
        this.connection = connection; // Conexiunea
        // The generated placeholder items are replaced; index 0 means no filter, which rebuildTree
        // relies on when it reads getSelectedIndex.
        this.jComboBoxType.removeAllItems();
        this.jComboBoxType.addItem(bundle.getString("ALLTYPES")); // Toate tipurile
        this.jComboBoxType.addItem(bundle.getString("VALUE")); // Valori numerice
        this.jComboBoxType.addItem(bundle.getString("STRING")); // Valori text
        this.jComboBoxType.addItem(bundle.getString("BOOLEAN")); // Valori booleene
        this.jLabelController.setVisible(false);
        // Kept off until the queued import finds at least one tag.
        this.jButtonAdd.setEnabled(false);
        this.jButtonSelect.setEnabled(false);
        this.jButtonDeselect.setEnabled(false);
        this.jCheckBoxShowAlias.setSelected(showAlias);
        this.jCheckBoxShowType.setSelected(showType);
        this.jCheckBoxShowTree.setSelected(showTree);
        // Exactly one of the two panels is visible, chosen by the static view flag.
        this.jPanelTree.setVisible(showTree);
        this.jPanelTable.setVisible(!showTree);
        // Afișare cu casetă de bifare pentru fiecare nod
        this.jTreeTag.setCellRenderer(new TreeCellRenderer());
        // Selects the first row; single selection and a toggle count of 0 keep clicks from
        // expanding rows, so a click only feeds handleTreeClick.
        this.jTreeTag.setSelectionInterval(0, 0);
        this.jTreeTag.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        this.jTreeTag.setToggleClickCount(0); // fără dublu-click
        // Importă ulterior, pe firul UI, după afișarea ferestrei
        SwingUtilities.invokeLater(new Runnable() {
            // Queued with invokeLater so the constructor returns and the dialog can be shown
            // before the file is parsed.
            @Override
            public void run() {
                setControlsEnabled(false);
                // Importă etichetele din fișier(dacă există)
                File file = new File(fileLocation);
                // A missing file leaves both maps empty, so the view builds with no tags and the
                // action buttons below stay disabled.
                if (file.exists()) {
                    importFile(file, connection);
                }
                // Afișează arborescență sau tabel, conform stării
                if (showTree) {
                    rebuildTree();
                } else {
                    showTableView();
                }
                jLabelInfo.setVisible(false);
                // Add and the selection buttons depend on the tree map being non-empty;
                // tagsExpanded is filled from the same import loop.
                jButtonAdd.setEnabled(!tags.isEmpty());
                jButtonSelect.setEnabled(!tags.isEmpty());
                jButtonDeselect.setEnabled(!tags.isEmpty());
                jButtonSelectSelected.setEnabled(!tags.isEmpty());
                setControlsEnabled(true);
            }
        });
    }

    /**
     * Reconstruiește arborescența etichetelor
     */
    private void rebuildTree() {
        // Empty string means no type filter; any other value is the localized label of the chosen
        // type.
        String typeFilter = "";
        if (this.jComboBoxType.getSelectedIndex() > 0) {
            typeFilter = (String) this.jComboBoxType.getSelectedItem();
        }
        // Construiește arborescența pe baza etichetelor din fișier
        generateTreeForTagDB generateTree = new generateTreeForTagDB(tags, processor, connection, showAlias, showType, typeFilter);
        tagsNo = generateTree.getTagsNo();
        root = generateTree.getRootTag();
        // Atribuie un model nou arborescenței
        DefaultTreeModel model = new DefaultTreeModel(root);
        // Replacing the model drops the previous nodes together with their NodeData, so ticks made
        // in the old tree do not carry over unless the generator restores them.
        jTreeTag.setModel(model);
        // Actualizează informația legată de etichetele selectate
        this.updateSelectionInfo();
    }

    private void showTableView() {
        // Clears array-style entries before the model is built so they never show as ticked.
        deselectIndexedTags(); // Deselectează eventualele elemente indexate
        // Asociază modelul tabelului
        this.tm = new ImportTableModel(tagsExpanded);
        this.jTableTags.setModel(tm);
        // Activează sortarea rândurilor
        this.jTableTags.setAutoCreateRowSorter(true);
        // Setează ca nu se poate modifica ordinea coloanelor
        this.jTableTags.getTableHeader().setReorderingAllowed(false);
        // Setează culoarea grid-ului
        this.jTableTags.setGridColor(ProjectDataConstants.tableGridColor);
        // Initializează variabila client care indică comportamentul atunci când focus-ul este mutat
        this.jTableTags.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // Reglaj dimensiune coloane
        TableColumn column = this.jTableTags.getColumnModel().getColumn(0); // Coloana 0
        column.setMinWidth(60);
        column.setMaxWidth(60);
        column = this.jTableTags.getColumnModel().getColumn(3); // Coloana 3
        column.setMinWidth(80);
        column.setMaxWidth(80);
    }

    // Importă fișierul analizat
    private void importFile(File file, String suffix) {
        // Instanțiază obiectul care face analiza
        ImportRockwell irw = new ImportRockwell();
        // Execută analiza
        irw.importRockwell(file);
        // Aplică informațiile
        this.processor = irw.processor;
        // The controller label stays hidden when the parser reports only blank information.
        if (!irw.controllerInfo.trim().isEmpty()) {
            this.jLabelController.setText(irw.controllerInfo);
            this.jLabelController.setVisible(true);
        }
        // Each parsed group adds its tags twice: once collapsed into the tree map and once
        // expanded into the table map, both with the connection as suffix.
        for (ImportRockwell.DataTag dt : irw.tags) {
            addTags(tags, dt.tags, suffix, dt.dimension, false);
            addTags(tagsExpanded, dt.tagsExpanded, suffix, dt.dimension, true);
        }
        this.updateSelectionInfo();
    }

    // Adaugă conținutul fișierului importat
    private void addTags(Map<String, ImportData> list, List<ImportRockwell.DataTags> dataTags, String suffix, String dimension, boolean expanded) {
        // Null or empty input adds nothing.
        if (dataTags == null || dataTags.isEmpty()) {
            return;
        }
        // Group dimension; text that does not parse as an integer leaves it at 0, which counts as
        // no array.
        int dim = 0;
        try {
            dim = Integer.parseInt(dimension);
        } catch (Exception e) {
        }
        TagDatabase tagDb = project.getData().db;
        for (ImportRockwell.DataTags dtag : dataTags) {
            // Definește cheia
            String key = dtag.tag + "@" + suffix;
            // Exclude tagurile care există în baza de date
            if (tagDb.hasTag(key)) {
                // A key already known to the database is never offered again, so re-importing the
                // same file on the same connection lists only new tags.
                continue;
            }
            // Asigură alias unic
            String alias = dtag.alias;
            // The alias is rewritten by data.addIndex2Text while the database still knows it, for
            // at most 10000 rewrites; the pre-decrement stops the loop once the counter passes 0.
            int stopCnt = 10000;
            while (tagDb.hasAlias(alias) && --stopCnt >= 0) {
                alias = data.addIndex2Text(alias);
            }
            // If every attempt still clashes, the tag is dropped rather than added with a
            // duplicate alias.
            if (tagDb.hasAlias(alias)) {
                continue;
            }
            // Definește dimensiunea
            int dimension2 = 0;
            try {
                dimension2 = Integer.parseInt(dtag.dimension);
            } catch (Exception e) {
            }
            ImportData it = new ImportData();
            it.alias = alias;
            it.tag = key;
            it.description = dtag.description;
            // Tipul de date după tipul etichetei
            switch (dtag.tun.getType()) {
                case 1: // text
                    it.dataType = bundle.getString("STRING");
                    // Determină lungimea
                    try {
                        // The path holds a JSON list of strings whose first element is itself JSON
                        // for ProjectData.paramsData; its length is appended to the label.
                        String path = dtag.tun.getPath();
                        java.lang.reflect.Type listType = new TypeToken<LinkedList<String>>() {}.getType();
                        LinkedList<String> res = new Gson().fromJson(path, listType);
                        if (res != null && res.size() > 0) {
                            ProjectData.paramsData pd = new Gson().fromJson(res.get(0), ProjectData.paramsData.class);
                            it.dataType = it.dataType + " [" + pd.length.toString() + "]";
                        }
                    } catch (Exception e) {
                    }
                    break;
                case 3: // boolean
                    it.dataType = bundle.getString("BOOLEAN");
                    break;
                default:
                    it.dataType = bundle.getString("VALUE");
                    break;
            }
            // Only the collapsed map shows array size. With dimension2 = 5 and dim = 3 the label
            // becomes "<type> (5)"; with dimension2 = 0 and dim = 3 it becomes "<type> (3)"; sizes
            // of 0 or 1 add nothing.
            if (!expanded && (dim > 1 || dimension2 > 1)) {
                if (dimension2 > 1) {
                    it.dataType = it.dataType + " (" + dimension2 + ")";
                } else if (dim > 1) {
                    it.dataType = it.dataType + " (" + dim + ")";
                }
            }
            // The parser's record is kept so table-mode adds can read format, type code and path
            // straight from it.
            it.tun = dtag.tun;
            // First one wins on a repeated key; later duplicates from the file are ignored.
            if (!list.containsKey(it.tag)) {
                list.put(it.tag, it);
            }
        }
    }

    // Activează/dezactivează controalele arborescenței și ale tabelului
    private void setControlsEnabled(boolean state) {
        this.jPanelTree.setEnabled(state);
        this.jButtonCollapse.setEnabled(state);
        this.jButtonExpand.setEnabled(state);
        this.jCheckBoxShowAlias.setEnabled(state);
        this.jCheckBoxShowType.setEnabled(state);
        this.jComboBoxType.setEnabled(state);
        this.jPanelTable.setEnabled(state);
        this.jButtonSelect.setEnabled(state);
        this.jButtonDeselect.setEnabled(state);
        this.jButtonSelectSelected.setEnabled(state);
    }

    // Actualizează numărul total al etichetelor
    private void updateSelectionInfo() {
        // Determină în funcție de mod
        if (showTree) {
            // Numără într-un fir separat
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Obține numărul de etichete selectate din cadrul arborescenței
                    int selTagsNo = 0;
                    try {
                        selTagsNo = getSelectedTags().size();
                    } catch (Exception e) {
                    }
                    String txt = String.format(bundle.getString("InfoSelected"), tagsNo, selTagsNo);
                    jLabelSelected.setText(txt);
                }
            }).start();
        } else {
            // Obține numărul de taguri disponibile și selectate
            int totalTags = tagsExpanded.size();
            int selectedTags = 0;
            for (Map.Entry<String, ImportData> entry : tagsExpanded.entrySet()) {
                ImportData data = entry.getValue();
                if (data.selected) {
                    selectedTags++;
                }
            }
            // Afișează informația
            String txt = String.format(bundle.getString("InfoSelected"), totalTags, selectedTags);
            jLabelSelected.setText(txt);
        }
    }

    // Deselectează elementele indexate din tabel/vector expandat
    private void deselectIndexedTags() {
        // Ciclează și deselectează reperele care conțin expandare de index
        if (!showTree) {
            for (Map.Entry<String, ImportData> entry : tagsExpanded.entrySet()) {
                ImportData data = entry.getValue();
                if (data.dataType.contains("(") && data.dataType.endsWith(")")) {
                    data.selected = false;
                }
            }
        }
    }

    // Selectează sau deselectează recursiv toate elementele fiu incluzând și nodul curent
    private void setNodeSelected(DefaultMutableTreeNode tag, boolean state) {
        if (tag == null) {
            return;
        }
        try {
            // A node whose user object is not NodeData throws here; the catch then skips that node
            // and its whole subtree.
            NodeData data = (NodeData) tag.getUserObject();
            data.selected = state;
            // Parcurge arbore
            for (int i = 0; i < tag.getChildCount(); i++) {
                setNodeSelected((DefaultMutableTreeNode) tag.getChildAt(i), state);
            }
        } catch (Exception e) {
        }
        // The repaint and recount run inside every recursive call, so ticking a subtree of N nodes
        // starts N counting threads in tree mode.
        jTreeTag.repaint();
        this.updateSelectionInfo();
    }

    /**
     * Obține etichetele selectate
     */
    public List<NodeData> getSelectedTags() {
        List<NodeData> result = new LinkedList<>();
        try {
            this.collectSelected(this.root, result);
        } catch (Exception e) {
        }
        return result;
    }

    // Colectează recursiv etichetele selectate
    private void collectSelected(DefaultMutableTreeNode tag, List<NodeData> lst) {
        try {
            NodeData data = (NodeData) tag.getUserObject();
            if (data.selected) {
                String key = data.tag.trim();
                String val = data.alias.trim();
                // Valorile tag-alias vor fi diferite de empty
                if (key != null && !key.isEmpty() && val != null && !val.isEmpty()) {
                    lst.add(data);
                }
            }
            // Parcurge arbore
            for (int i = 0; i < tag.getChildCount(); i++) {
                this.collectSelected((DefaultMutableTreeNode) tag.getChildAt(i), lst);
            }
        } catch (Exception e) {
        }
    }

    // Expandează sau închide recursiv rândul
    private void setPathExpanded(JTree tree, TreePath path, boolean state) {
        try {
            TreeNode node = (TreeNode) path.getLastPathComponent();
            if (node.getChildCount() >= 0) {
                Enumeration e = node.children();
                while (e.hasMoreElements()) {
                    TreeNode n = (TreeNode) e.nextElement();
                    TreePath p = path.pathByAddingChild(n);
                    setPathExpanded(tree, p, state);
                }
            }
            if (state) {
                tree.expandPath(path);
            } else {
                tree.collapsePath(path);
            }
        } catch (Exception e) {
        }
    }

    // Clasă de afișare
    private class TreeCellRenderer extends DefaultTreeCellRenderer {

        private JCheckBox box;
        private JLabel label;
        private JPanel panel = new JPanel();

        public TreeCellRenderer() {
            super();
            this.panel.setLayout(new BoxLayout(this.panel, BoxLayout.X_AXIS));
            this.box = new JCheckBox();
            this.box.setOpaque(true);
            this.box.setEnabled(true);
            this.label = new JLabel();
            this.label.setOpaque(true);
            this.panel.add(this.box);
            this.panel.add(this.label);
            // Matches the tree background so the space beside a short label does not show the
            // panel's own colour.
            this.panel.setBackground(jTreeTag.getBackground());
        }

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
            NodeData ndata;
            try {
                ndata = (NodeData) node.getUserObject();
            } catch (Exception e) {
                // Nodes without NodeData, such as the placeholder root from initComponents, are
                // drawn from an empty NodeData.
                ndata = new NodeData();
            }
            // Textul afișat, urmat de număr dacă există
            String txt = ndata.show + (ndata.showNo == null ? "" : " [" + ndata.showNo + "]");
            label.setText(txt);
            // Only the label takes the selection colours; the check box keeps its own look.
            if (selected) {
                label.setBackground(backgroundSelectionColor);
                label.setForeground(textSelectionColor);
            } else {
                label.setBackground(backgroundNonSelectionColor);
                label.setForeground(textNonSelectionColor);
            }
            // Atribuirea iconițelor
            label.setIcon(ndata.icon);
            // Atribuirea stării de selecție
            box.setEnabled(true);
            box.setSelected(ndata.selected);
            // Alias-ul ca tooltip
            this.setToolTipText(ndata.alias);
            // Lungește zona de afișare
            Dimension dim = new Dimension(jTreeTag.getWidth(), label.getHeight());
            label.setPreferredSize(dim);
            label.setSize(dim);
            return this.panel;
        }
    }

    // Adaug etichetele selectate
    private void addSelectedToDb() {
        // Bifează dacă trebuie salvat
        boolean save = false;
        TagDatabase tagDb = project.getData().db;
        // Determină respectivele taguri
        if (showTree) {
            // Lista de taguri selectate
            List<NodeData> tls = this.getSelectedTags();
            if (!tls.isEmpty()) {
                save = true;
            }
            for (NodeData data : tls) {
                // Labels matching none of the three prefixes fall back to code 0.
                int tag_type = 0;
                // Type labels are matched by their leading localized bundle string, so a
                // suffix like "[82]" or "(5)" is ignored.
                if (data.type.startsWith(bundle.getString("VALUE"))) {
                    tag_type = 0;
                } else if (data.type.startsWith(bundle.getString("STRING"))) {
                    tag_type = 1;
                } else if (data.type.startsWith(bundle.getString("BOOLEAN"))) {
                    tag_type = 3;
                }
                // Tree-mode adds take format and path from NodeData and derive the type code from
                // the label text.
                tagDb.addValue(data.alias, data.tag, "", "", data.format, "", tag_type, data.path);
            }
        } else {
            for (Map.Entry<String, ImportData> entry : tagsExpanded.entrySet()) {
                ImportData data = entry.getValue();
                if (data.selected) {
                    // Table-mode adds use the parser's record directly, so the type label and its
                    // size suffix play no part here.
                    tagDb.addValue(data.alias, data.tag, "", "", data.tun.getFormat(), "", data.tun.getType(), data.tun.getPath());
                    save = true;
                }
            }
        }
        // Întrucât s-a modificat baza de date trebuie salvată
        if (save) {
            // Scrie baza de date definitiv
            project.getData().writeTagDb();
            // Finalmente actualizează arborescența din tabul aferent în cazul în care a fost deschis
            Set<? extends Mode> modes = WindowManager.getDefault().getModes();
            for (Mode m : modes) {
                // Forțează afișarea arborescenței prin metoda definită
                TopComponent[] comps = WindowManager.getDefault().getOpenedTopComponents(m);
                for (TopComponent trc : comps) {
                    if (trc.getClass() == TagsDatabaseTopComponent.class) {
                        TagsDatabaseTopComponent tagDbTopComponent = (TagsDatabaseTopComponent) trc;
                        // Forțează doar dacă conține proiectul
                        if (!tagDbTopComponent.getProject().equals(project)) {
                            continue;
                        }
                        tagDbTopComponent.switchTree();
                        // Stops at the first matching window in this mode; other modes are still
                        // searched.
                        break;
                    }
                }
            }
            // Închide după ce s-a creat baza de date
            this.dispose();
        }
    }

    // Selectează toate elementele
    private void selectAll() {
        // Selectează
        for (Map.Entry<String, ImportData> entry : tagsExpanded.entrySet()) {
            ImportData data = entry.getValue();
            data.selected = true;
        }
        // După aceea se elimină cele indexate
        this.deselectIndexedTags();
        // Impune reafișarea prin metoda specifică
        ((ImportTableModel) this.jTableTags.getModel()).fireTableDataChanged();
        // Actualizează informația legată de etichetele selectate
        this.updateSelectionInfo();
    }

    // Deselectează toate elementele
    private void deselectAll() {
        // Deselectează
        for (Map.Entry<String, ImportData> entry : tagsExpanded.entrySet()) {
            ImportData data = entry.getValue();
            data.selected = false;
        }
        // După aceea se elimină cele indexate
        this.deselectIndexedTags();
        // Impune reafișarea prin metoda specifică
        ((ImportTableModel) this.jTableTags.getModel()).fireTableDataChanged();
        // Actualizează informația legată de etichetele selectate
        this.updateSelectionInfo();
    }

    // Inversează valoarea impusă pe reperele selectate
    private void toggleSelectedRows() {
        int[] selectedRows = jTableTags.getSelectedRows();
        // Cheia etichetei se află în coloana 2 a rândului selectat
        for (int row : selectedRows) {
            try {
                // Column 2 holds the map key; a row whose key is not in tagsExpanded gives null
                // and the exception is swallowed.
                ImportData data = tagsExpanded.get((String) jTableTags.getValueAt(row, 2));
                if (data.dataType.contains("(") && data.dataType.endsWith(")")) {
                    data.selected = false;
                } else {
                    data.selected = !data.selected;
                }
            } catch (Exception e) {
            }
        }
        // După aceea se elimină cele indexate
        this.deselectIndexedTags();
        // Impune reafișarea prin metoda specifică
        ((ImportTableModel) this.jTableTags.getModel()).fireTableDataChanged();
        // Asigură reselectarea liniilor
        this.jTableTags.clearSelection();
        // Reasociază indecșii
        for (int row : selectedRows) {
            try {
                jTableTags.addRowSelectionInterval(row, row);
            } catch (Exception e) {
            }
        }
        // Actualizează informația legată de etichetele selectate
        this.updateSelectionInfo();
    }

    private static void showOnlineHelp() {
        openHelp.openHelp("129");
    }

    /**
     * Called after each mouse release on the table so that a tick placed on an array-style entry
     * is undone at once and the counter stays current.
     */
    private void refreshSelection() {
        // Deselectează reperele indexate
        this.deselectIndexedTags();
        // Actualizează informația legată de etichetele selectate
        this.updateSelectionInfo();
    }

    /**
     * A single click toggles a node and its subtree only when it lands on the check box. The box
     * is taken to start at the row's left edge and to be as wide as a check box is tall: with
     * bounds.x = 40 and a height of 20, clicks at x 40 to 60 toggle.
     */
    private void handleTreeClick(java.awt.event.MouseEvent evt) {
        try {
            // Stored before the checks so that a click on the label still sets the target for the
            // collapse and expand buttons.
            pointClick.x = evt.getX();
            pointClick.y = evt.getY();
            if (evt.getClickCount() == 1) {
                TreePath path = jTreeTag.getPathForLocation(evt.getX(), evt.getY());
                // A click on empty space gives a null path; the exception is caught and nothing
                // happens.
                DefaultMutableTreeNode tag = (DefaultMutableTreeNode) path.getLastPathComponent();
                // Extrage rectangularul etichetei
                Rectangle pathBounds = jTreeTag.getPathBounds(path);
                int x = evt.getX();
                if (x >= pathBounds.x && x <= pathBounds.x + new JCheckBox().getPreferredSize().height) { // Atingerea trebuie să se facă doar pe chenar
                    NodeData data = (NodeData) tag.getUserObject();
                    this.setNodeSelected(tag, !data.selected);
                }
            }
        } catch (Exception ex) {
        }
    }

    private void collapseTree() {
        // Realizează colabarea pe toată linia
        TreePath path = jTreeTag.getPathForLocation(pointClick.x, pointClick.y);
        this.setPathExpanded(jTreeTag, path, false);
    }

    private void expandTree() {
        // Realizează extinsul pe toată linia
        TreePath path = jTreeTag.getPathForLocation(pointClick.x, pointClick.y);
        this.setPathExpanded(jTreeTag, path, true);
    }

    /**
     * Flips the static flag instead of reading the check box; the two stay in step because the box
     * is initialised from the flag.
     */
    private void toggleShowType() {
        // Comută
        showType = !showType;
        // Reconstruiește arborescența
        this.rebuildTree();
    }

    private void toggleShowAlias() {
        // Comută
        showAlias = !showAlias;
        // Reconstruiește arborescența
        this.rebuildTree();
    }

    /**
     * Switches between tree and table. The view being shown is rebuilt each time, and selections
     * made in the other view are kept in that view's own data.
     */
    private void toggleShowTree() {
        // Dezactivează alte controale
        this.setControlsEnabled(false);
        // Comută starea treeview
        showTree = !showTree;
        if (showTree) {
            this.rebuildTree();
        } else {
            this.showTableView();
        }
        // Afișează sau ascunde
        this.jPanelTree.setVisible(showTree);
        this.jPanelTable.setVisible(!showTree);
        // Actualizează informația legată de etichetele selectate
        this.updateSelectionInfo();
        // Activează alte controale
        this.setControlsEnabled(true);
    }

    /**
     * The combo's action listener also fires when its items change, so this can run while the
     * constructor is filling the list.
     */
    private void onTypeChanged() {
        // Creează arborescență
        this.rebuildTree();
    }

    /**
     * Inițializează componentele ferestrei.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // CustomButton factories supply the preset buttons; icons and texts are set on them again
        // below.
        jButtonCancel = new CustomButton().Cancel();
        jButtonAdd = new CustomButton().Add();
        jLabelInfo = new javax.swing.JLabel();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();
        jLabelController = new javax.swing.JLabel();
        jLabelSelected = new javax.swing.JLabel();
        jPanelTree = new javax.swing.JPanel();
        jScrollPaneTree = new javax.swing.JScrollPane();
        jTreeTag = new javax.swing.JTree();
        jButtonCollapse = new CustomButton("left16");
        jButtonExpand = new CustomButton("right16");
        jCheckBoxShowAlias = new javax.swing.JCheckBox();
        jCheckBoxShowType = new javax.swing.JCheckBox();
        jComboBoxType = new javax.swing.JComboBox<>();
        jLabel1 = new javax.swing.JLabel();
        jCheckBoxShowTree = new javax.swing.JCheckBox();
        jPanelTable = new javax.swing.JPanel();
        jScrollPaneTags = new javax.swing.JScrollPane();
        jTableTags = new AlternateJTable();
        jButtonSelect = new javax.swing.JButton();
        jButtonDeselect = new javax.swing.JButton();
        jButtonSelectSelected = new javax.swing.JButton();

        // Closing the window disposes the dialog, just as Cancel does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(ImportJDialog.class, "ImportJDialog.title")); // NOI18N
        setMinimumSize(new java.awt.Dimension(776, 624));

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(ImportJDialog.class, "ImportJDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.setFocusPainted(false);
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jButtonAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonAdd, org.openide.util.NbBundle.getMessage(ImportJDialog.class, "ImportJDialog.jButtonAdd.text")); // NOI18N
        jButtonAdd.setFocusPainted(false);
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddActionPerformed(evt);
            }
        });

        jLabelInfo.setFont(new java.awt.Font("Tahoma", 0, 18)); // NOI18N
        jLabelInfo.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(jLabelInfo, org.openide.util.NbBundle.getMessage(ImportJDialog.class, "ImportJDialog.jLabelInfo.text")); // NOI18N

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(ImportJDialog.class, "ImportJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(ImportJDialog.class, "ImportJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOnlineHelpActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabelController, org.openide.util.NbBundle.getMessage(ImportJDialog.class, "ImportJDialog.jLabelController.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabelSelected, org.openide.util.NbBundle.getMessage(ImportJDialog.class, "ImportJDialog.jLabelSelected.text")); // NOI18N

        // Placeholder root that rebuildTree replaces; the renderer draws it from an empty NodeData
        // because it holds a plain string.
        jTreeTag.setModel(new javax.swing.tree.DefaultTreeModel(
            new javax.swing.tree.DefaultMutableTreeNode("Rockwell Studio 5000")));
        jTreeTag.setEditable(false);
        jTreeTag.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTreeTagMouseClicked(evt);
            }
        });
        jScrollPaneTree.setViewportView(jTreeTag);

        jButtonCollapse.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/left16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCollapse, org.openide.util.NbBundle.getMessage(ImportJDialog.class, "ImportJDialog.jButtonCollapse.text")); // NOI18N
        jButtonCollapse.setFocusPainted(false);
        jButtonCollapse.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCollapseActionPerformed(evt);
            }
        });

        jButtonExpand.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/right16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonExpand, org.openide.util.NbBundle.getMessage(ImportJDialog.class, "ImportJDialog.jButtonExpand.text")); // NOI18N
        jButtonExpand.setFocusPainted(false);
        jButtonExpand.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonExpandActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxShowAlias, org.openide.util.NbBundle.getMessage(ImportJDialog.class, "ImportJDialog.jCheckBoxShowAlias.text")); // NOI18N
        jCheckBoxShowAlias.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxShowAliasActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxShowType, org.openide.util.NbBundle.getMessage(ImportJDialog.class, "ImportJDialog.jCheckBoxShowType.text")); // NOI18N
        jCheckBoxShowType.setFocusPainted(false);
        jCheckBoxShowType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxShowTypeActionPerformed(evt);
            }
        });

        // Placeholder items that the constructor removes and replaces with the localized type
        // labels.
        jComboBoxType.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxType.setFocusable(false);
        jComboBoxType.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxTypeActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(ImportJDialog.class, "ImportJDialog.jLabel1.text")); // NOI18N

        javax.swing.GroupLayout jPanelTreeLayout = new javax.swing.GroupLayout(jPanelTree);
        jPanelTree.setLayout(jPanelTreeLayout);
        jPanelTreeLayout.setHorizontalGroup(
            jPanelTreeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPaneTree)
            .addGroup(jPanelTreeLayout.createSequentialGroup()
                .addComponent(jButtonCollapse)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButtonExpand)
                .addGap(18, 18, 18)
                .addComponent(jCheckBoxShowAlias)
                .addGap(6, 6, 6)
                .addComponent(jCheckBoxShowType)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 9, Short.MAX_VALUE)
                .addComponent(jLabel1, javax.swing.GroupLayout.PREFERRED_SIZE, 28, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxType, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
        );
        jPanelTreeLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonCollapse, jButtonExpand});

        jPanelTreeLayout.setVerticalGroup(
            jPanelTreeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTreeLayout.createSequentialGroup()
                .addComponent(jScrollPaneTree, javax.swing.GroupLayout.DEFAULT_SIZE, 482, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelTreeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonCollapse)
                    .addComponent(jButtonExpand)
                    .addComponent(jCheckBoxShowType)
                    .addComponent(jCheckBoxShowAlias)
                    .addComponent(jComboBoxType, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1)))
        );
        jPanelTreeLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonCollapse, jButtonExpand});

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxShowTree, org.openide.util.NbBundle.getMessage(ImportJDialog.class, "ImportJDialog.jCheckBoxShowTree.text")); // NOI18N
        jCheckBoxShowTree.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxShowTreeActionPerformed(evt);
            }
        });

        // Placeholder model that showTableView replaces; the cast in selectAll and its siblings
        // only holds after that.
        jTableTags.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3"
            }
        ));
        // Multiple selection lets toggleSelectedRows flip several rows at once.
        jTableTags.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        jTableTags.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                jTableTagsMouseReleased(evt);
            }
        });
        jScrollPaneTags.setViewportView(jTableTags);

        org.openide.awt.Mnemonics.setLocalizedText(jButtonSelect, org.openide.util.NbBundle.getMessage(ImportJDialog.class, "ImportJDialog.jButtonSelect.text")); // NOI18N
        jButtonSelect.setToolTipText(org.openide.util.NbBundle.getMessage(ImportJDialog.class, "ImportJDialog.jButtonSelect.toolTipText")); // NOI18N
        jButtonSelect.setFocusPainted(false);
        jButtonSelect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSelectActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonDeselect, org.openide.util.NbBundle.getMessage(ImportJDialog.class, "ImportJDialog.jButtonDeselect.text")); // NOI18N
        jButtonDeselect.setToolTipText(org.openide.util.NbBundle.getMessage(ImportJDialog.class, "ImportJDialog.jButtonDeselect.toolTipText")); // NOI18N
        jButtonDeselect.setFocusPainted(false);
        jButtonDeselect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeselectActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonSelectSelected, org.openide.util.NbBundle.getMessage(ImportJDialog.class, "ImportJDialog.jButtonSelectSelected.text")); // NOI18N
        jButtonSelectSelected.setToolTipText(org.openide.util.NbBundle.getMessage(ImportJDialog.class, "ImportJDialog.jButtonSelectSelected.toolTipText")); // NOI18N
        jButtonSelectSelected.setFocusPainted(false);
        jButtonSelectSelected.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSelectSelectedActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanelTableLayout = new javax.swing.GroupLayout(jPanelTable);
        jPanelTable.setLayout(jPanelTableLayout);
        jPanelTableLayout.setHorizontalGroup(
            jPanelTableLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPaneTags, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
            .addGroup(jPanelTableLayout.createSequentialGroup()
                .addComponent(jButtonSelect)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonDeselect)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonSelectSelected))
        );
        jPanelTableLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonDeselect, jButtonSelect});

        jPanelTableLayout.setVerticalGroup(
            jPanelTableLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelTableLayout.createSequentialGroup()
                .addComponent(jScrollPaneTags)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelTableLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonSelect)
                    .addComponent(jButtonDeselect)
                    .addComponent(jButtonSelectSelected)))
        );
        jPanelTableLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonDeselect, jButtonSelect, jButtonSelectSelected});

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelSelected, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabelInfo, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(101, 101, 101)
                        .addComponent(jCheckBoxShowTree)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonAdd)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonCancel))
                    .addComponent(jLabelController, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jPanelTree, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanelTable, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(1, 1, 1)))
                .addContainerGap())
        );
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonAdd, jButtonCancel});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addComponent(jLabelInfo, javax.swing.GroupLayout.DEFAULT_SIZE, 39, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelController)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jPanelTree, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanelTable, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelSelected, javax.swing.GroupLayout.PREFERRED_SIZE, 18, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(8, 8, 8)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonCancel)
                        .addComponent(jButtonAdd))
                    .addComponent(jButtonOnlineHelp)
                    .addComponent(jCheckBoxShowTree))
                .addContainerGap())
        );
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonAdd, jButtonCancel, jButtonOnlineHelp});

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Saves the ticked tags and closes only if any were added.
     */
    private void jButtonAddActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonAddActionPerformed
        this.addSelectedToDb();
    }//GEN-LAST:event_jButtonAddActionPerformed

    /**
     * Discards everything; nothing is written to the database.
     */
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        this.dispose();
    }//GEN-LAST:event_jButtonCancelActionPerformed

    private void jButtonSelectActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSelectActionPerformed
        this.selectAll();
    }//GEN-LAST:event_jButtonSelectActionPerformed

    private void jButtonDeselectActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonDeselectActionPerformed
        this.deselectAll();
    }//GEN-LAST:event_jButtonDeselectActionPerformed

    private void jButtonSelectSelectedActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonSelectSelectedActionPerformed
        this.toggleSelectedRows();
    }//GEN-LAST:event_jButtonSelectSelectedActionPerformed

    private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOnlineHelpActionPerformed
        // Deschide ghidul on-line
        ImportJDialog.showOnlineHelp();
    }//GEN-LAST:event_jButtonOnlineHelpActionPerformed

    /**
     * Mouse release rather than click, so the check runs after the table has handled the press.
     */
    private void jTableTagsMouseReleased(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableTagsMouseReleased
        this.refreshSelection();
    }//GEN-LAST:event_jTableTagsMouseReleased

    private void jTreeTagMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTreeTagMouseClicked
        this.handleTreeClick(evt);
    }//GEN-LAST:event_jTreeTagMouseClicked

    private void jButtonCollapseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCollapseActionPerformed
        this.collapseTree();
    }//GEN-LAST:event_jButtonCollapseActionPerformed

    private void jButtonExpandActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonExpandActionPerformed
        this.expandTree();
    }//GEN-LAST:event_jButtonExpandActionPerformed

    private void jCheckBoxShowAliasActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxShowAliasActionPerformed
        this.toggleShowAlias();
    }//GEN-LAST:event_jCheckBoxShowAliasActionPerformed

    private void jCheckBoxShowTypeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxShowTypeActionPerformed
        this.toggleShowType();
    }//GEN-LAST:event_jCheckBoxShowTypeActionPerformed

    private void jCheckBoxShowTreeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxShowTreeActionPerformed
        this.toggleShowTree();
    }//GEN-LAST:event_jCheckBoxShowTreeActionPerformed

    private void jComboBoxTypeActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jComboBoxTypeActionPerformed
        this.onTypeChanged();
    }//GEN-LAST:event_jComboBoxTypeActionPerformed


    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonCollapse;
    private javax.swing.JButton jButtonDeselect;
    private javax.swing.JButton jButtonExpand;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JButton jButtonSelect;
    private javax.swing.JButton jButtonSelectSelected;
    private javax.swing.JCheckBox jCheckBoxShowAlias;
    private javax.swing.JCheckBox jCheckBoxShowTree;
    private javax.swing.JCheckBox jCheckBoxShowType;
    private javax.swing.JComboBox<String> jComboBoxType;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabelController;
    private javax.swing.JLabel jLabelInfo;
    private javax.swing.JLabel jLabelSelected;
    private javax.swing.JPanel jPanelTable;
    private javax.swing.JPanel jPanelTree;
    private javax.swing.JScrollPane jScrollPaneTags;
    private javax.swing.JScrollPane jScrollPaneTree;
    /**
     * Declared as JTable but created as AlternateJTable in initComponents.
     */
    private javax.swing.JTable jTableTags;
    /**
     * Shows the tree built from tags; its rows are drawn by TreeCellRenderer.
     */
    private javax.swing.JTree jTreeTag;
    // End of variables declaration//GEN-END:variables
}
