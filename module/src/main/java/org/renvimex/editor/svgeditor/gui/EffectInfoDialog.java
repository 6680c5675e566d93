/*
 * Lists the shape elements of the SVG document open in the editor that carry effects, one row per
 * element id with a comma-joined list of effect labels. The constructor queues a Runnable on the
 * event thread that walks the document and reads each shape's "inkscape:label" attribute as JSON.
 * From that JSON it takes the first "effectlist" entry and maps each effect name to a "group/name"
 * label through getEffectType. If no element qualifies, the Runnable sets noEffect and disposes
 * the dialog; otherwise it installs a read-only two-column table model. Clicking a row selects the
 * matching element in the editor, a double click also sets doubleClick and closes, and clicking
 * the header re-sorts the rows through ProjectDataConstants.
 */
package org.renvimex.editor.svgeditor.gui;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import objects.EffectListTag;
import objects.EffectTag;
import objects.attrPomClass;

import org.json.simple.JSONArray;
import org.json.simple.JSONValue;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.gui.effect.Effects;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.EditorToolkit;
import org.renvimex.hmi.svgeditor.NodeIterator;
import org.openide.util.HelpCtx;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.svg.SVGDocument;

public class EffectInfoDialog extends javax.swing.JDialog implements HelpCtx.Provider {

    /**
     * Set only by a double click on a row, just before the dialog disposes itself.
     */
    public boolean doubleClick = false;
    /**
     * Set when the document walk finds no element with effects; the dialog then disposes itself
     * without showing rows.
     */
    public boolean noEffect = false;

    /**
     * Creates new form EffectInfoDialog
     */
    public EffectInfoDialog(java.awt.Frame parent, boolean modal, String fileName) {
        super(parent, modal);
        initComponents();

        // Only mouseClicked acts; the other listener methods are empty because MouseListener
        // requires them.
        jTableInfo.getTableHeader().addMouseListener(new MouseListener() {

            public void mouseReleased(MouseEvent e) {
            }

            public void mousePressed(MouseEvent e) {
            }

            public void mouseExited(MouseEvent e) {
            }

            public void mouseEntered(MouseEvent e) {
            }

            public void mouseClicked(MouseEvent e) {
                TableColumnModel colModel = jTableInfo.getColumnModel();
                int col = colModel.getColumnIndexAtX(e.getX());

                // One direction flag is shared by all columns and flipped before sorting, so the
                // first click sorts ascending because the field starts false, and clicking another
                // column also flips the direction.
                ascending = !ascending;

                ProjectDataConstants.sortAllRowsBy((DefaultTableModel) jTableInfo.getModel(), col, ascending);
            }
        });

        // Uses a format string from the bundle with the file name stripped of every ".svg"
        // occurrence.
        this.setTitle(String.format(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("EFFECTS-IN-VIEW-S"), fileName.replace(".svg", "")));

        // Column reordering is disabled because the row click handler reads view column 0 as the
        // element id.
        jTableInfo.getTableHeader().setReorderingAllowed(false);
        try {
            // The table is filled later on the event thread, after the constructor returns, so the
            // dialog can be built before the document is scanned.
            SwingUtilities.invokeLater(new Runnable() {
                EffectInfoDialog dialog;
                {
                    // Holds the enclosing dialog so the Runnable can call its methods and
                    // inner-class constructor explicitly.
                    dialog = EffectInfoDialog.this;
                }

                public void run() {
                    // Built once per scan so each effect name lookup below is a map get rather
                    // than a new Effects scan.
                    Map<String, String> etype = dialog.getEffectType();
                    ArrayList<ElementRow> list = new ArrayList<>();
                    try {
                        // Any null along this chain throws and is caught below, leaving the list
                        // empty so the dialog closes with noEffect set.
                        SVGDocument svgDocument = Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getDocument();
                        if (svgDocument != null) {
                            if (svgDocument.getDocumentElement() != null) {
                                NodeIterator iter = new NodeIterator(svgDocument.getDocumentElement());
                                while (iter.hasNext()) {
                                    Node node = iter.next();
                                    if ((node instanceof Element)) {
                                        Element el = (Element) node;
                                        if (EditorToolkit.isElementAShape(el)) {
                                            // An element whose id equals this fixed value is
                                            // skipped.
                                            if (!el.getAttribute("id").equals("pozadiNoSeL")) {

                                                String id = el.getAttribute("id");
                                                // DOM getAttribute returns an empty string when the
                                                // attribute is absent, so the isEmpty check is what
                                                // drops shapes without an id.
                                                if (id != null) {
                                                    if (!id.isEmpty()) {
                                                        ElementRow row = dialog.new ElementRow(id);
                                                        NamedNodeMap nodeMap = el.getAttributes();
                                                        for (int ii = 0; ii < nodeMap.getLength(); ii++) {
                                                            String attrName = nodeMap.item(ii).getNodeName();
                                                            String attrValue = nodeMap.item(ii).getNodeValue();
                                                            if ((attrName != null) && (attrValue != null)) {
                                                                // Only the "inkscape:label" attribute, matched
                                                                // ignoring case, carries the effect data.
                                                                if (attrName.equalsIgnoreCase("inkscape:label")) {
                                                                    try {
                                                                        java.lang.reflect.Type token = new TypeToken<List<attrPomClass>>() {
                                                                        }.getType();
                                                                        // Brackets turn the label's comma-separated JSON
                                                                        // values into one array; Gson reads each entry's
                                                                        // attr field, while json-simple keeps each raw entry
                                                                        // so index i names the same entry in both.
                                                                        List<attrPomClass> aclass = new Gson().fromJson("[" + attrValue + "]", token);
                                                                        Object obj = JSONValue.parse("[" + attrValue + "]");
                                                                        JSONArray array = (JSONArray) obj;
                                                                        for (int i = 0; i < aclass.size(); i++) {
                                                                            String attr = array.get(i).toString();
                                                                            if (aclass.get(i).attr.equals("effectlist")) {
                                                                                Gson gson = new Gson();
                                                                                // The raw text of the matching entry is decoded as a
                                                                                // whole EffectListTag.
                                                                                EffectListTag elist = gson.fromJson(attr, EffectListTag.class);
                                                                                for (EffectTag ef : elist.list) {
                                                                                    if (!row.effects.isEmpty()) {
                                                                                        // The separator goes in before every effect but the
                                                                                        // first, giving "A , B".
                                                                                        row.effects += " , ";
                                                                                    }
                                                                                    // Falls back to the raw effect name when the map has
                                                                                    // no label or an empty one; e.g. names A and B where
                                                                                    // only A maps to "G/N" give "G/N , B".
                                                                                    String effect = etype.get(ef.effect);
                                                                                    if ((effect != null) && (!effect.isEmpty())) {
                                                                                        row.effects += effect;
                                                                                    } else {
                                                                                        row.effects += ef.effect;
                                                                                    }
                                                                                }
                                                                                // Only the first "effectlist" entry in a label is
                                                                                // used.
                                                                                break;
                                                                            }
                                                                        }
                                                                    } catch (Exception ex) {
                                                                        // A label that fails to parse is printed and
                                                                        // skipped; the other attributes of the element are
                                                                        // still scanned.
                                                                        data.printStackTrace(ex);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        // Rows whose effects string is still empty are
                                                        // dropped, so the table lists only elements with at
                                                        // least one effect.
                                                        if (!row.effects.isEmpty()) {
                                                            list.add(row);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }

                    if (list.size() > 0) {
                        Object[][] rowData = new Object[list.size()][2];
                        int ii = 0;
                        for (ElementRow row : list) {
                            rowData[ii][0] = row.elementId;
                            rowData[ii][1] = row.effects;
                            ii++;
                        }
                        final String[] columns = {"Element", "Effects"};
                        // Replaces the placeholder model with one whose cells are all String and
                        // read-only.
                        jTableInfo.setModel(new DefaultTableModel(
                                rowData,
                                columns) {
                            @Override
                            public Class getColumnClass(int columnIndex) {
                                return String.class;
                            }

                            @Override
                            public String getColumnName(int column) {
                                return columns[column];
                            }

                            @Override
                            public boolean isCellEditable(int rowIndex, int columnIndex) {
                                return false;
                            }
                        });
                    } else {
                        dialog.noEffect = true;
                        dialog.dispose();
                    }
                }
            });

        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    @Override
    public HelpCtx getHelpCtx() {
        return new HelpCtx("org.renvimex.manual.gui");
    }
    // Variables declaration - do not modify
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JScrollPane jScrollPaneInfo;
    JTable jTableInfo;

    /**
     * Builds the map from effect key to "group/name" label out of every Effects entry whose name
     * contains an underscore; entries without one are skipped. A lookup that throws leaves its
     * part of the label empty, e.g. a missing group gives "/name". The "_multiple" value n adds
     * keys for numbered copies; e.g. name "a_b" with n 3 yields "a_b", "a_b2" and "a_b3", all with
     * the same label. An empty or non-numeric value counts as 1, and n of 0 or less adds no key.
     */
    public Map<String, String> getEffectType() {
        Map<String, String> dt = new HashMap<>();
        try {
            Effects efs = new Effects();
            for (Effects.EffectData eff : efs.effects) {
                // The limit of 2 splits at the first underscore only; length 2 just tests that one
                // exists.
                String[] s = eff.name.split("_", 2);
                if (s.length == 2) {
                    String s1 = "";
                    try {
                        s1 += eff.data.get("_group").defvalue;
                    } catch (Exception ex) {
                    }
                    s1 += "/";
                    try {
                        s1 += eff.data.get("_name").defvalue;
                    } catch (Exception ex) {
                    }
                    String sm = "";
                    try {
                        sm = eff.data.get("_multiple").defvalue;
                    } catch (Exception ex) {
                    }
                    int multiple = 1;
                    if (!sm.isEmpty()) {
                        try {
                            multiple = Integer.parseInt(sm);
                        } catch (Exception ex) {
                            multiple = 1;
                        }
                    }
                    for (int ii = 0; ii < multiple; ii++) {
                        String fname = "";
                        // The first copy keeps the bare name; later copies get their 1-based index
                        // appended.
                        if (ii > 0) {
                            try {
                                fname = String.valueOf(ii + 1);
                            } catch (Exception ex) {
                                fname = "";
                            }
                        }
                        dt.put(eff.name + fname, s1);
                    }
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        return dt;
    }

    /**
     * Sort direction flipped by every header click; false at start, so the first sort is
     * ascending.
     */
    private boolean ascending = false;

    private void initComponents() {

        jButtonCancel = new javax.swing.JButton();
        jScrollPaneInfo = new javax.swing.JScrollPane();
        jTableInfo = new javax.swing.JTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(EffectInfoDialog.class, "EffectInfoDialog.title")); // NOI18N

        jButtonCancel.setText(org.openide.util.NbBundle.getMessage(EffectInfoDialog.class, "EffectInfoDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        // Placeholder model of four empty rows, replaced by the Runnable queued in the
        // constructor.
        jTableInfo.setModel(new javax.swing.table.DefaultTableModel(
                new Object [][] {
                    {null, null},
                    {null, null},
                    {null, null},
                    {null, null}
                },
                new String [] {
                    "Element", "Effects"
                }
                ) {
            Class[] types = new Class [] {
                java.lang.String.class, java.lang.String.class
            };
            boolean[] canEdit = new boolean [] {
                false, false
            };

            @Override
            public Class getColumnClass(int columnIndex) {
                return types [columnIndex];
            }

            @Override
            public boolean isCellEditable(int rowIndex, int columnIndex) {
                return canEdit [columnIndex];
            }
        });
        jTableInfo.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
        jTableInfo.addMouseListener(new java.awt.event.MouseAdapter() {
            @Override
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTableInfoMouseClicked(evt);
            }
        });
        jScrollPaneInfo.setViewportView(jTableInfo);

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(0, 0, Short.MAX_VALUE)
                .add(jButtonCancel))
            .add(jScrollPaneInfo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, layout.createSequentialGroup()
                .add(jScrollPaneInfo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 275, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jButtonCancel))
        );

        pack();

        setFocusable(true);
    }

    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {
        this.dispose();
    }

    /**
     * Selects in the editor the element whose id is in the clicked row, then tells the handles
     * manager of the change; a lookup or editor failure is printed and the double-click check
     * still runs.
     */
    private void jTableInfoMouseClicked(java.awt.event.MouseEvent evt) {
        int row = jTableInfo.getSelectedRow();
        if (row >= 0) {
            try {
                SVGDocument svgDocument = Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getDocument();
                // The cast relies on column 0 holding the id strings put there by the Runnable.
                Element el = svgDocument.getElementById((String) jTableInfo.getValueAt(row, 0));
                if (el != null) {
                    Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().handleSelection(el, false, true);
                    Editor.getEditor().getHandlesManager().handleChanged();
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
            // A double click additionally records doubleClick and closes, after the element has
            // been selected.
            if (evt.getClickCount() == 2) {
                doubleClick = true;
                this.dispose();
            }
        }
    }

    /**
     * Accumulates the effect labels for one element id; effects starts empty and stays empty when
     * no effect is found, which is how rows are filtered.
     */
    final class ElementRow {

        public String elementId;
        public String effects;

        public ElementRow(String id) {
            elementId = id;
            effects = "";
        }
    }
}
