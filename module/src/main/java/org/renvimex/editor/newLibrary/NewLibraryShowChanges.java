/*
 * Finds every element in the current project's SVG views whose JSON componentData carries the same
 * MasterID as the edited component, lists them in a table against the edited definition, and can
 * write the changed attributes back into the rows the user keeps checked. The constructor scans
 * with ReadData(null), which walks each view's DOM through scanComponents and fills three parallel
 * lists; initTable then derives the changed attribute indexes in zmeny and builds MyTableModel
 * with its cell and header renderers. The apply button turns the checked rows into zmenyViewIDs
 * and calls ReadData(ac) again, which rewrites the matching elements and saves each touched view.
 * The viewName field tells scanComponents which view it is walking, so it is set before every
 * scan.
 */
package org.renvimex.editor.newLibrary;

import com.google.gson.Gson;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import objects.AttrComponent;
import objects.AttrComponentInside;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.bridge.BridgeContext;
import org.apache.batik.bridge.DocumentLoader;
import org.apache.batik.bridge.DynamicGVTBuilder;
import org.apache.batik.bridge.UserAgentAdapter;
import org.apache.batik.util.XMLResourceDescriptor;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.svglib.walk;
import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.hmi.library.color.SVGColorsManager;
import org.renvimex.hmi.library.util.XMLPrinter;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.io.managers.monitor.SaveMonitor;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.openide.awt.Mnemonics;
import org.openide.util.Utilities;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;

public class NewLibraryShowChanges extends javax.swing.JDialog {

    /**
     * Edited component: source of the new attribute values and of the MasterID every scanned
     * element is matched against.
     */
    AttrComponent ac;
    /**
     * Values before editing; its list is read at the same indexes as ac.list, so it must be at
     * least as long.
     */
    AttrComponent acOrig;
    /**
     * Parallel lists filled only in scan mode: entry i of each describes the same found element
     * (its parsed data, its view name, its id attribute).
     */
    ArrayList<AttrComponent> listKomponentu = new ArrayList<AttrComponent>();
    ArrayList<String> listKomponentuViews = new ArrayList<String>();
    ArrayList<String> listKomponentuIDs = new ArrayList<String>();
    /**
     * Indexes into ac.list of entries with a non-zero type whose value differs, ignoring case,
     * from acOrig; only these entries are copied on apply.
     */
    ArrayList<Integer> zmeny = new ArrayList<Integer>();
    /**
     * View name to the element ids checked for apply; in apply mode it also decides which views
     * are opened and rewritten at all.
     */
    HashMap<String, ArrayList<String>> zmenyViewIDs = new HashMap<String, ArrayList<String>>();
    /**
     * Set true only after the apply button has rewritten the views; cancel resets it to false.
     */
    public Boolean processed = false;
    /**
     * When true the apply label and button are hidden, the new-value row is left out and column 2
     * becomes an empty, nearly zero-width column.
     */
    public Boolean changesShowOnly = false;
    /**
     * Set by initTable when no matching element exists, so the constructor does not show an empty
     * dialog after the message box.
     */
    private Boolean disableShow = false;

    MyTableModel tm = new MyTableModel();

    /**
     * Creates new form NewLibraryShowChanges
     */
    public NewLibraryShowChanges(java.awt.Frame parent, boolean modal, AttrComponent ac, AttrComponent acOrig, Boolean changesShowOnly) {

        super(parent, modal);
        this.ac = ac;
        this.acOrig = acOrig;
        this.changesShowOnly = changesShowOnly;
        initComponents();
        // getLocationOnScreen throws IllegalComponentStateException if the current SVG frame is
        // not showing.
        setLocation(Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().getLocationOnScreen());
        if (changesShowOnly) {
            jLabel1.setVisible(false);
            jButton1.setVisible(false);
        }

        // The scan has to run before initTable, which reads listKomponentu and bails out when it
        // is empty.
        ReadData(null);
        initTable();

        pack();
        // For a modal dialog this call blocks until one of the buttons hides the dialog.
        if (disableShow == false) {
            setVisible(true);
        }
    }

    /**
     * With ac null every view is scanned and found elements are collected; with ac set only views
     * named in zmenyViewIDs are scanned, the checked elements are rewritten and each view is
     * saved. Open views are read from their live canvas first, then the remaining project screens
     * are loaded from disk.
     */
    public void ReadData(final AttrComponent ac) {

        this.listKomponentu.clear();
        final Project p = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().getProject();

        // Titles of the open views; the second loop skips screens whose name is in here, so an
        // open view's title must equal its screen name to avoid handling it twice.
        ArrayList abc = new ArrayList();

        for (Mode m : WindowManager.getDefault().getModes()) {
            for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(m)) {
                if (tc.getClass() == svgviewTopComponent.class) {
                    String fn = ((svgviewTopComponent) tc).getFilePath();
                    File f = new File(fn);
                    // Only views whose file sits directly in the project folder belong to this
                    // project.
                    if (p.getPathProj().equals(f.getParent())) {
                        viewName = ((svgviewTopComponent) tc).getTitle();
                        abc.add(viewName);
                        if (ac == null || zmenyViewIDs.containsKey(viewName)) {
                            SVGDocument doc = ((svgviewTopComponent) tc).svgHandle.getCanvas().getDocument();
                            Element docElt = doc.getRootElement();
                            scanComponents(doc, docElt, ac);
                            if (ac != null) {
                                ((svgviewTopComponent) tc).svgHandle.setModified(true);
                                Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocument(((svgviewTopComponent) tc).svgHandle, false, null);
                                ((svgviewTopComponent) tc).svgHandle.setModified(false);
                                ((svgviewTopComponent) tc).svgHandle.getCanvas().refreshCanvasContent(true,true,null);
                            }
                        }
                    }
                }
            }
        }

        // Screens not open in the editor are parsed from name + ".svg" in the project folder.
        for (ProjectData.obrazovka srv : p.getData().obrazovky) {
            if (!abc.contains(srv.name)) {

                try {

                    viewName = srv.name;
                    if (ac == null || zmenyViewIDs.containsKey(viewName)) {

                        String parser = XMLResourceDescriptor.getXMLParserClassName();
                        SAXSVGDocumentFactory f = new SAXSVGDocumentFactory(parser);
                        File file = new File(p.getPathProj() + File.separatorChar + srv.name + ".svg");
                        SVGDocument doc = f.createSVGDocument(Utilities.toURI(file).toASCIIString());
                        Element docElt = doc.getRootElement();

                        // In apply mode a dynamic GVT tree is built over the freshly parsed
                        // document before scanComponents walks and rewrites it.
                        if (ac != null) {
                            // initiate GVT tree...
                            UserAgentAdapter userAgent = new UserAgentAdapter();
                            DocumentLoader loader = new DocumentLoader(userAgent);
                            BridgeContext ctx = new BridgeContext(userAgent, null, loader);
                            DynamicGVTBuilder builder = new DynamicGVTBuilder();
                            ctx.setDynamicState(BridgeContext.DYNAMIC);
                            builder.build(ctx, doc);
                        }

                        scanComponents(doc, docElt, ac);

                        if (ac != null) {
                            // Writes the changed document back to the same file; the monitor is
                            // sized at the node count plus a fifth, e.g. 500 nodes gives 600.
                            XMLPrinter.printXML(doc, file, new SaveMonitor(Editor.getParent(), null, 0, XMLPrinter.getNodesCount(doc) + (XMLPrinter.getNodesCount(doc) / 5)));
                        }
                    }
                } catch (Exception t1) {
                    // A screen that fails to load or save is logged and the loop goes on with the
                    // next screen.
                    data.printStackTrace(t1);
                }
            }
        }

    }

    /**
     * Name of the view being scanned; read by scanComponents to tag found elements and to look up
     * the checked ids.
     */
    private String viewName = "";

    /**
     * Recursively visits the children of node. Matching is done against the field this.ac's
     * MasterID, while the parameter ac only selects the mode: null collects matches into the three
     * lists, non-null overwrites the changed entries of checked matches.
     */
    private void scanComponents(SVGDocument doc, Element node, AttrComponent ac) {
        if ((doc == null) || (node == null)) {
            return;
        }
        NodeList lstNodes = node.getChildNodes();
        if (lstNodes == null) {
            return;
        }

        for (int u = 0; u < lstNodes.getLength(); u++) {
            try {
                Node currentNode = lstNodes.item(u);
                // Non-element children throw ClassCastException here, which the empty catch
                // swallows, so text and comment nodes are skipped without recursion.
                Element anotherNode = (Element) currentNode;
                String componentData = anotherNode.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentData");
                if (componentData != null) {
                    if (!componentData.isEmpty()) {
                        Gson g = new Gson();
                        AttrComponent ac1 = g.fromJson(componentData, AttrComponent.class);
                        if (ac1.MasterID.equalsIgnoreCase(this.ac.MasterID)) {
                            if (ac != null) {
                                // Only elements whose id was checked for this view are rewritten;
                                // other matches in the same view keep their data.
                                if (zmenyViewIDs.get(viewName).contains(anotherNode.getAttribute("id"))) {
                                    // Example: zmeny [1, 3] and a found list of five entries
                                    // replaces entries 1 and 3 with the edited ones and keeps the
                                    // element's own entries 0, 2 and 4.
                                    for (int j = 0; j < ac1.list.size(); j++) {
                                        if (zmeny.contains(j)) {
                                            AttrComponentInside aci = ac.list.get(j);
                                            ac1.list.set(j, aci);
                                        }
                                    }
                                    // The merged data is serialized back into the attribute and
                                    // then passed to walk.walk together with the element.
                                    anotherNode.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentData", g.toJson(ac1));
                                    walk.walk(anotherNode, ac1, anotherNode);
                                }
                            } else {
                                listKomponentu.add(ac1);
                                listKomponentuViews.add(viewName);
                                String componentID = anotherNode.getAttribute("id");
                                listKomponentuIDs.add(componentID);
                            }
                        }
                    }
                }
                // Recursion also runs below a matched element, so nested matches are found as
                // well.
                scanComponents(doc, anotherNode, ac);
            } catch (Exception t2) {
            }
        }
    }

    /**
     * Shows a message and suppresses the dialog when nothing was found; otherwise computes zmeny
     * and loads the table model and renderers.
     */
    public void initTable() {

        if (listKomponentu.isEmpty()) {
            String msg = ResourceBundle.getBundle("org/renvimex/editor/newLibrary/Bundle").getString("nocomponentsfoundmsg");
            String title = ResourceBundle.getBundle("org/renvimex/editor/newLibrary/Bundle").getString("nocomponentsfoundtitle");
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), msg, title, JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("Invalid", false));
            disableShow = true;
            setVisible(false);
            return;
        }

        zmeny.clear();
        // Example: types [0, 2, 4] with values changed at indexes 0 and 2 give zmeny [2], since
        // type 0 entries are never compared.
        for (int i = 0; i < ac.list.size(); i++) {
            if (ac.list.get(i).type != 0) {
                if (!ac.list.get(i).value.equalsIgnoreCase(acOrig.list.get(i).value)) {
                    zmeny.add(i);
                }
            }
        }

        tm.data.clear();
        tm.listKomponentuViews.clear();
        tm.listKomponentuIDs.clear();
        // In apply mode row 0 is the edited component itself, labelled "New Value:", and its
        // checkbox starts and stays false.
        if (changesShowOnly == false) {
            tm.data.add(ac);
            tm.listKomponentuIDs.add("");
            tm.listKomponentuViews.add("");

            tm.enabled.add(false);
        }

        for (int i = 0; i < listKomponentu.size(); i++) {
            tm.data.add(listKomponentu.get(i));
            tm.listKomponentuViews.add(listKomponentuViews.get(i));
            tm.listKomponentuIDs.add(listKomponentuIDs.get(i));

            tm.enabled.add(true);
        }
        // The model is set only after it holds rows, because getColumnCount reads row 0.
        table.setModel(tm);

        myTableRenderer mtr = new myTableRenderer();

        mtr.ac = ac;
        mtr.acOrig = acOrig;
        mtr.data = tm.data;
        // Registered for Object, so the Boolean checkbox column of apply mode keeps JTable's own
        // Boolean renderer and editor.
        table.setDefaultRenderer(Object.class, mtr);
        SimpleHeaderRenderer shr = new SimpleHeaderRenderer();
        table.getTableHeader().setDefaultRenderer(shr);
        table.setShowGrid(true);
        table.setGridColor(Color.lightGray);

        if (changesShowOnly == true) {
            // In show-only mode the empty column 2 is squeezed to one pixel instead of removed.
            table.getColumnModel().getColumn(2).setPreferredWidth(1);
            table.getColumnModel().getColumn(2).setMaxWidth(1);
        }
    }

    /**
     * Three fixed columns (View, ID, Apply) followed by one column per list entry whose type is
     * non-zero; type 0 entries never appear.
     */
    class MyTableModel extends AbstractTableModel {

        public ArrayList<AttrComponent> data = new ArrayList<AttrComponent>();
        ArrayList<String> listKomponentuViews = new ArrayList<String>();
        ArrayList<String> listKomponentuIDs = new ArrayList<String>();
        /**
         * Checkbox state per row, kept parallel to data.
         */
        ArrayList<Boolean> enabled = new ArrayList<Boolean>();

        public MyTableModel() {
        }

        public int getRowCount() {
            return data.size();
        }

        /**
         * Counts visible entries of row 0 only; e.g. types [0, 2, 0, 4] give 2 + 3 = 5 columns.
         */
        public int getColumnCount() {
            int c = 0;
            AttrComponent ac = data.get(0);
            for (int i = 0; i < ac.list.size(); i++) {
                if (ac.list.get(i).type != 0) {
                    c = c + 1;
                }
            }
            return c + 3;
        }

        @Override
        public Class getColumnClass(int col) {
            // Returning Boolean in apply mode is what makes JTable draw and edit column 2 as a
            // checkbox.
            if (col == 2) {
                if (changesShowOnly) {
                    return String.class;
                } else {
                    return Boolean.class;
                }
            }
            return getValueAt(0, col).getClass();
        }

        public String getColumnName(int col) {
            if (col == 0) {
                return "View";
            }
            if (col == 1) {
                return "ID";
            }
            if (col == 2) {
                if (changesShowOnly) {
                    return "";
                } else {
                    return "Apply";
                }
            }
            // Maps a visible column to the n-th non-zero-type entry; with types [0, 2, 0, 4]
            // column 3 names entry 1 and column 4 names entry 3, and an unmatched column gets "".
            int id = col - 3;
            AttrComponent ac = data.get(0);
            String temp = "";
            int j = 0;
            for (int i = 0; i < ac.list.size(); i++) {
                if (ac.list.get(i).type != 0) {
                    if (j == id) {
                        temp = ac.list.get(i).name;
                        break;
                    } else {
                        j = j + 1;
                    }
                }
            }
            return temp;
        }

        public Object getValueAt(int row, int col) {
            if (col == 0) {
                // In show-only mode there is no new-value row, so row 0 is the first found
                // element.
                if (row == 0 && !changesShowOnly) {
                    return "New Value:";
                } else {
                    return listKomponentuViews.get(row);
                }
            }
            if (col == 1) {
                if (row == 0 && !changesShowOnly) {
                    return "";
                } else {
                    return listKomponentuIDs.get(row);
                }
            }
            if (col == 2) {
                if (changesShowOnly) {
                    return "";
                } else {
                    return enabled.get(row);
                }
            }

            // Each row is mapped through its own list, using the same non-zero-type counting as
            // the header.
            int id = col - 3;
            AttrComponent ac = data.get(row);
            String temp = "";
            int j = 0;
            for (int i = 0; i < ac.list.size(); i++) {
                if (ac.list.get(i).type != 0) {
                    if (j == id) {
                        temp = ac.list.get(i).value;
                        break;
                    } else {
                        j = j + 1;
                    }
                }
            }
            return temp;

        }

        public boolean isCellEditable(int row, int col) {
            if (col == 2) {
                return true;
            } else {
                return false;
            }
        }

        public void setValueAt(Object value, int row, int col) {
            // Row 0 is excluded so the new-value row cannot be checked, and show-only mode ignores
            // edits entirely.
            if (changesShowOnly == false && col == 2 && row > 0) {
                Boolean b = (Boolean) value;
                enabled.set(row, b);
            }
        }
    }

    /**
     * Draws cells white with black text, shows colour attributes as a swatch, and marks in bold
     * red any value that differs from the edited component.
     */
    public class myTableRenderer implements TableCellRenderer {

        public ArrayList<AttrComponent> data = new ArrayList<AttrComponent>();
        public AttrComponent ac;
        public AttrComponent acOrig;
        public final DefaultTableCellRenderer DEFAULT_RENDERER = new DefaultTableCellRenderer();

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            Component component = DEFAULT_RENDERER.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            component.setBackground(Color.white);

            JLabel lbl = null;
            // Only columns other than 2 are treated as labels; in show-only mode column 2 comes
            // here as an empty string and is left as is.
            if (column != 2) {
                lbl = (JLabel) component;
                lbl.setForeground(Color.black);
            }

            AttrComponent ac = data.get(row);
            if (column > 2) {

                int id = column - 3;
                int type = 1;
                int j = 0;
                for (int i = 0; i < ac.list.size(); i++) {
                    if (ac.list.get(i).type != 0) {
                        if (j == id) {
                            type = ac.list.get(i).type;
                            break;
                        } else {
                            j = j + 1;
                        }
                    }
                }

                // Type 4 values are colour strings: the cell background takes the colour from
                // SVGColorsManager and the text is cleared.
                if (type == 4) {
                    String col = (String) value;
                    component.setBackground(SVGColorsManager.getColor(col));
                    lbl.setText("");
                }

                // Compared exactly, unlike the case-insensitive check that fills zmeny, so a
                // case-only difference is highlighted but not applied; row 0 is ac itself and
                // never turns red.
                String cuValue = getVisibleValue(column - 3, ac);
                String orValue = getVisibleValue(column - 3, this.ac);

                if (cuValue.equals(orValue) == false) {
                    lbl.setForeground(Color.red);
                    Font f = lbl.getFont();
                    lbl.setFont(new Font(f.getFontName(), Font.BOLD, f.getSize()));
                }

            }

            return component;
        }

        /**
         * Returns the value of the id-th non-zero-type entry, or "" when the list has fewer
         * visible entries.
         */
        private String getVisibleValue(int id, AttrComponent ac) {
            int j = 0;
            for (int i = 0; i < ac.list.size(); i++) {
                if (ac.list.get(i).type != 0) {
                    if (j == id) {
                        return ac.list.get(i).value;
                    } else {
                        j = j + 1;
                    }
                }
            }
            return "";
        }

    }

    /**
     * Header cells turn red for attribute columns whose list index is in zmeny, i.e. the
     * attributes that apply would change.
     */
    public class SimpleHeaderRenderer extends JLabel implements TableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object item, boolean isSelected, boolean hasFocus, int row, int column) {

            setText(item.toString());

            // For the three fixed columns id is negative and never equals j, so their headers stay
            // black.
            int id = column - 3;
            Boolean used = false;
            int j = 0;
            for (int i = 0; i < getOuter().ac.list.size(); i++) {
                if (getOuter().ac.list.get(i).type != 0) {
                    if (j == id) {
                        used = getOuter().zmeny.contains(i);
                        break;
                    } else {
                        j++;
                    }
                }
            }
            if (used) {
                setBackground(Color.white);
                setForeground(Color.red);
            } else {
                setBackground(Color.white);
                setForeground(Color.black);
            }

            return this;
        }

        public SimpleHeaderRenderer() {
            this.setForeground(Color.BLACK);
            this.setBackground(Color.lightGray);
            this.setBorder(BorderFactory.createEtchedBorder());
        }

        /**
         * Gives the inner class the enclosing dialog for reading ac and zmeny.
         */
        private NewLibraryShowChanges getOuter() {
            return NewLibraryShowChanges.this;
        }

    }

    /**
     * The placeholder four-column model set here is replaced by initTable once the scan has run.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        table = new javax.swing.JTable();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();

        // Closing through the window frame disposes the dialog and leaves processed at false.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(NewLibraryShowChanges.class, "NewLibraryShowChanges.jLabel1.text")); // NOI18N

        table.setModel(new javax.swing.table.DefaultTableModel(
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
        jScrollPane1.setViewportView(table);

        Mnemonics.setLocalizedText(jButton1, org.openide.util.NbBundle.getMessage(NewLibraryShowChanges.class, "NewLibraryShowChanges.jButton1.text")); // NOI18N
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        Mnemonics.setLocalizedText(jButton2, org.openide.util.NbBundle.getMessage(NewLibraryShowChanges.class, "NewLibraryShowChanges.jButton2.text")); // NOI18N
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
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
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 877, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addGap(0, 0, Short.MAX_VALUE)
                        .addComponent(jButton2)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButton1)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButton1)
                    .addComponent(jButton2))
                .addContainerGap())
        );

        pack();
    }

    /**
     * Cancel: hides the dialog without touching any view.
     */
    private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
        processed = false;
        setVisible(false);
    }

    /**
     * Apply: groups the checked rows by view into zmenyViewIDs, rewrites and saves those views
     * through ReadData(ac), then marks the dialog processed.
     */
    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {

        zmenyViewIDs.clear();
        // Starts at 1 to skip the new-value row; this button is hidden in show-only mode, so row 0
        // is always that row here.
        for (int i = 1; i < tm.data.size(); i++) {
            if (tm.enabled.get(i)) {
                String viewName = (String) tm.getValueAt(i, 0);
                String compID = (String) tm.getValueAt(i, 1);
                if (!zmenyViewIDs.containsKey(viewName)) {
                    zmenyViewIDs.put(viewName, new ArrayList<String>());
                }
                ArrayList<String> al = zmenyViewIDs.get(viewName);
                al.add(compID);
            }
        }

        ReadData(ac);
        this.processed = true;
        setVisible(false);
    }

    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable table;

}
