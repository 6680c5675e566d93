/*
 * Edits a value tag's number format, its save-as mode with difference colour, and a list of
 * highlighter ranges. The working state lives in the panel fields (combo boxes, diffColor and the
 * ranges list) until apply() copies all of it into the TagObj. Every edit handler ends in
 * changed(), which applies at once only for a datalog; otherwise nothing reaches the TagObj until
 * saveParameter. The ranges table reads and writes the shared ranges list through RangeModel, and
 * colours travel as rgba text converted by toRgba and fromRgba. saveParameter with write true also
 * writes the format into the tag path and the tag database.
 */
package org.renvimex.datamodule.panels;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.LayoutStyle;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.renvimex.datamodule.objects.TagObj;
import org.renvimex.datamodule.table.AlternateJTable;

/**
 * Parameter of a value tag: the number format (decimal, hexadecimal, octal, binary). In a
 * datalog also how the value is saved (the value or its difference, with the colour of the
 * difference) and the highlighter: value ranges whose cells get a colour. Datalog edits go into
 * the TagObj at once; in the tag database {@link #saveParameter(boolean)} stores them.
 */
public class ParamValueJPanel extends JPanel {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/datamodule/panels/Bundle");
    private final TagObj obj;
    private final boolean isDatalog;
    /**
     * The item index is the stored format (0 decimal, 1 hexadecimal, 2 octal, 3 binary), in the
     * order initComponents adds the items.
     */
    private final JComboBox<String> jComboBoxFormat = new JComboBox<String>();
    /**
     * Index 0 saves the value and 1 saves the difference; apply stores the index as the tag's
     * save-as value.
     */
    private final JComboBox<String> jComboBoxSaveAs = new JComboBox<String>();
    private final JButton jButtonDiffColor = new JButton();
    /**
     * Working copy of the highlighter, filled from the tag's JSON by loadRanges and shared by the
     * table model, the add and remove buttons and rangesJson.
     */
    private final List<Range> ranges = new ArrayList<Range>();
    private final RangeModel rangeModel = new RangeModel();
    private final JTable jTableHighlighter = new AlternateJTable();
    /**
     * Difference colour as rgba text; an empty or unparsable text leaves the colour button showing
     * "..." without a background.
     */
    private String diffColor;

    /** One highlighter entry: values from..to get the colour (CSS rgba text). */
    private static final class Range {
        String from = "";
        String to = "";
        /**
         * Default for new rows and for loaded entries without a colour: opaque yellow.
         */
        String color = "rgba(255,255,0,1)";
    }

    /**
     * @param obj the tag
     * @param isDatalog true when editing a datalog item (edits apply at once)
     * @param showSaveAs true to show "save as" and the difference colour
     * @param showHighlighter true to show the highlighter ranges
     */
    public ParamValueJPanel(TagObj obj, boolean isDatalog, boolean showSaveAs, boolean showHighlighter) {
        super();
        this.obj = obj;
        this.isDatalog = isDatalog;
        this.diffColor = obj.getDiffColor() == null ? "" : obj.getDiffColor();
        // Ranges are loaded before initComponents, so the list already holds its rows when the
        // table model is set.
        loadRanges(obj.getHighLighter());
        initComponents(showSaveAs, showHighlighter);
        int f = obj.getIntegerParam();
        // A stored format outside 0..3 falls back to decimal; for example 5 selects index 0.
        jComboBoxFormat.setSelectedIndex(f >= 0 && f < 4 ? f : 0);
        Integer saveAs = obj.getSaveAs();
        // Only a stored 1 selects the difference; null or any other value selects the value.
        jComboBoxSaveAs.setSelectedIndex(saveAs != null && saveAs == 1 ? 1 : 0);
        refreshDiffColor();
        // Listeners are added only after the initial selections, so setting them up does not call
        // changed() and, for a datalog, write the unchanged state back into the tag.
        jComboBoxFormat.addActionListener(e -> changed());
        jComboBoxSaveAs.addActionListener(e -> changed());
    }

    /**
     * Reads a JSON list of objects with from, to and color; null text, or text that is not such a
     * list, leaves no entries, and a missing color keeps the yellow default. Gson reads untyped
     * JSON numbers as Double, so a numeric from of 10 becomes the text "10.0".
     */
    private void loadRanges(String json) {
        ranges.clear();
        try {
            Type t = new TypeToken<List<Map<String, Object>>>() {
            }.getType();
            List<Map<String, Object>> l = new Gson().fromJson(json, t);
            if (l != null) {
                for (Map<String, Object> m : l) {
                    Range r = new Range();
                    r.from = m.get("from") == null ? "" : String.valueOf(m.get("from"));
                    r.to = m.get("to") == null ? "" : String.valueOf(m.get("to"));
                    r.color = m.get("color") == null ? r.color : String.valueOf(m.get("color"));
                    ranges.add(r);
                }
            }
        } catch (Exception e) {
            // not a list of ranges: start empty
        }
    }

    /**
     * Writes the ranges back as a JSON list in table order; LinkedHashMap keeps the keys in the
     * order from, to, color, and every value is text.
     */
    private String rangesJson() {
        List<Map<String, String>> l = new ArrayList<Map<String, String>>();
        for (Range r : ranges) {
            Map<String, String> m = new LinkedHashMap<String, String>();
            m.put("from", r.from);
            m.put("to", r.to);
            m.put("color", r.color);
            l.add(m);
        }
        return new Gson().toJson(l);
    }

    /**
     * Alpha becomes a fraction with two decimals: 255 gives 255/2.55 = 100, rounded and divided by
     * 100, so 1.0; 128 gives 50.19, rounded to 50, so 0.5.
     */
    static String toRgba(Color c) {
        return "rgba(" + c.getRed() + "," + c.getGreen() + "," + c.getBlue() + "," + Math.round(c.getAlpha() / 2.55) / 100.0 + ")";
    }

    /**
     * Accepts "#rrggbb" (longer hex is cut to its first seven characters) or the numbers between
     * the brackets of rgb(...) or rgba(...); "rgba(255,255,0,1)" gives alpha round(1*255) = 255,
     * and a missing fourth number means opaque. Null, empty or unparsable text, or a channel
     * outside 0..255, returns null.
     */
    static Color fromRgba(String s) {
        try {
            String t = s.trim();
            if (t.startsWith("#")) {
                return Color.decode(t.length() > 7 ? t.substring(0, 7) : t);
            }
            String[] p = t.substring(t.indexOf('(') + 1, t.indexOf(')')).split(",");
            int a = p.length > 3 ? (int) Math.round(Double.parseDouble(p[3].trim()) * 255) : 255;
            return new Color(Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim()), Math.max(0, Math.min(255, a)));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Table view of the shared ranges list: columns 0 and 1 hold the from and to text, and column
     * 2 holds the colour, which cannot be edited in place and is changed through the dialog opened
     * by a click.
     */
    private final class RangeModel extends AbstractTableModel {
        @Override
        public int getRowCount() {
            return ranges.size();
        }

        @Override
        public int getColumnCount() {
            return 3;
        }

        @Override
        public String getColumnName(int c) {
            return bundle.getString(c == 0 ? "ParamValueJPanel.from" : c == 1 ? "ParamValueJPanel.to" : "ParamValueJPanel.color");
        }

        @Override
        public boolean isCellEditable(int r, int c) {
            return c < 2;
        }

        @Override
        public Object getValueAt(int r, int c) {
            Range x = ranges.get(r);
            return c == 0 ? x.from : c == 1 ? x.to : x.color;
        }

        @Override
        public void setValueAt(Object v, int r, int c) {
            // Input is trimmed and null becomes empty; writes to the colour column are ignored,
            // and each change refreshes the row and goes through changed().
            String s = v == null ? "" : v.toString().trim();
            if (c == 0) {
                ranges.get(r).from = s;
            } else if (c == 1) {
                ranges.get(r).to = s;
            }
            fireTableRowsUpdated(r, r);
            changed();
        }
    }

    private void initComponents(boolean showSaveAs, boolean showHighlighter) {
        // The key order fixes the index meaning that apply stores as the tag's parameter.
        for (String k : new String[]{"DECIMAL", "HEXADECIMAL", "OCTAL", "BINARY"}) {
            jComboBoxFormat.addItem(bundle.getString(k));
        }
        jComboBoxSaveAs.addItem(bundle.getString("ParamValueJPanel.saveValue"));
        jComboBoxSaveAs.addItem(bundle.getString("ParamValueJPanel.saveDifference"));
        jButtonDiffColor.setToolTipText(bundle.getString("ParamValueJPanel.diffColor"));
        // The chooser starts at the current difference colour, or red when none parses; cancelling
        // returns null and changes nothing.
        jButtonDiffColor.addActionListener(e -> {
            Color c = JColorChooser.showDialog(this, bundle.getString("ParamValueJPanel.diffColor"), fromRgba(diffColor) == null ? Color.RED : fromRgba(diffColor));
            if (c != null) {
                diffColor = toRgba(c);
                refreshDiffColor();
                changed();
            }
        });

        JLabel jLabelFormat = new JLabel(bundle.getString("ParamValueJPanel.format"));
        JLabel jLabelSaveAs = new JLabel(bundle.getString("ParamValueJPanel.saveAs"));
        // The save-as label, combo box and colour button are hidden together, but apply still
        // stores their values.
        jLabelSaveAs.setVisible(showSaveAs);
        jComboBoxSaveAs.setVisible(showSaveAs);
        jButtonDiffColor.setVisible(showSaveAs);

        JPanel top = new JPanel();
        GroupLayout layout = new GroupLayout(top);
        top.setLayout(layout);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jLabelFormat)
                        .addComponent(jLabelSaveAs))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jComboBoxFormat, 150, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(jComboBoxSaveAs, 150, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jButtonDiffColor, 40, 40, 40))));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(jLabelFormat)
                        .addComponent(jComboBoxFormat, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                        .addComponent(jLabelSaveAs)
                        .addComponent(jComboBoxSaveAs, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jButtonDiffColor)));

        setLayout(new BorderLayout());
        add(top, BorderLayout.NORTH);
        if (showHighlighter) {
            jTableHighlighter.setModel(rangeModel);
            // Commits a cell edit when the table loses focus, so moving to another control keeps
            // the typed text.
            jTableHighlighter.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
            jTableHighlighter.getColumnModel().getColumn(2).setCellRenderer(new DefaultTableCellRenderer() {
                @Override
                public Component getTableCellRendererComponent(JTable t, Object v, boolean s, boolean f, int r, int c) {
                    // The renderer is given an empty value, so the cell shows only its background
                    // colour and not the rgba text.
                    Component comp = super.getTableCellRendererComponent(t, "", s, f, r, c);
                    Color col = fromRgba(String.valueOf(v));
                    if (col != null) {
                        comp.setBackground(col);
                    }
                    return comp;
                }
            });
            jTableHighlighter.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    // rowAtPoint returns -1 for a click below the last row, and the check skips
                    // it.
                    int r = jTableHighlighter.rowAtPoint(e.getPoint());
                    int c = jTableHighlighter.columnAtPoint(e.getPoint());
                    if (r >= 0 && c == 2) {
                        Color old = fromRgba(ranges.get(r).color);
                        Color n = JColorChooser.showDialog(ParamValueJPanel.this, bundle.getString("ParamValueJPanel.color"), old == null ? Color.YELLOW : old);
                        if (n != null) {
                            setHighLighterColor(r, n);
                        }
                    }
                }
            });
            JButton add = new JButton(bundle.getString("ParamValueJPanel.add"));
            // New rows take the Range defaults (empty bounds, yellow); the insert event names the
            // last index, where the row was appended.
            add.addActionListener(e -> {
                ranges.add(new Range());
                rangeModel.fireTableRowsInserted(ranges.size() - 1, ranges.size() - 1);
                changed();
            });
            JButton remove = new JButton(bundle.getString("ParamValueJPanel.remove"));
            remove.addActionListener(e -> {
                int r = jTableHighlighter.getSelectedRow();
                if (r >= 0) {
                    // A running edit is cancelled first, so the editor cannot write its text into
                    // a row index after the list has shifted.
                    if (jTableHighlighter.isEditing()) {
                        jTableHighlighter.getCellEditor().cancelCellEditing();
                    }
                    // The selected view row is converted to its model index before the entry is
                    // removed from the list.
                    ranges.remove(jTableHighlighter.convertRowIndexToModel(r));
                    rangeModel.fireTableDataChanged();
                    changed();
                }
            });
            JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
            buttons.add(add);
            buttons.add(remove);
            JPanel hl = new JPanel(new BorderLayout());
            hl.setBorder(BorderFactory.createTitledBorder(bundle.getString("ParamValueJPanel.highlighter")));
            hl.add(new JScrollPane(jTableHighlighter), BorderLayout.CENTER);
            hl.add(buttons, BorderLayout.SOUTH);
            add(hl, BorderLayout.CENTER);
        }
    }

    /**
     * The button shows the colour as its background, opaque only when diffColor parses; otherwise
     * it is transparent and shows "...".
     */
    private void refreshDiffColor() {
        Color c = fromRgba(diffColor);
        jButtonDiffColor.setBackground(c);
        jButtonDiffColor.setOpaque(c != null);
        jButtonDiffColor.setText(c == null ? "..." : " ");
    }

    /** Sets the colour of highlighter entry index (from the colour dialog of the owner). */
    public void setHighLighterColor(int index, Color c) {
        // An index outside the list or a null colour is ignored.
        if (index >= 0 && index < ranges.size() && c != null) {
            ranges.get(index).color = toRgba(c);
            rangeModel.fireTableRowsUpdated(index, index);
            changed();
        }
    }

    /**
     * Only a datalog gets each edit at once; elsewhere the panel keeps the edits until
     * saveParameter.
     */
    private void changed() {
        if (isDatalog) {
            apply();
        }
    }

    /**
     * Copies all four settings into the tag every time, whichever one changed, with the ranges
     * written as JSON.
     */
    private void apply() {
        obj.setParam(jComboBoxFormat.getSelectedIndex());
        obj.setSaveAs(jComboBoxSaveAs.getSelectedIndex());
        obj.setDiffColor(diffColor);
        obj.setHighLighter(rangesJson());
    }

    /**
     * Puts the edited parameter into the tag; with write true also into the tag database, which
     * is then saved.
     */
    public void saveParameter(boolean write) {
        // Stops a running cell edit so its text reaches the ranges list before apply serialises
        // it.
        if (jTableHighlighter.isEditing()) {
            jTableHighlighter.getCellEditor().stopCellEditing();
        }
        apply();
        if (write) {
            // The format index is also written as text into entry 0 of the tag path (hexadecimal
            // gives "1") and passed as the sub type, which writeToTagDb stores in the database
            // unit and the tree tag unit.
            int format = jComboBoxFormat.getSelectedIndex();
            ParamSupport.setParamText(obj, String.valueOf(format));
            ParamSupport.writeToTagDb(obj, format);
        }
    }
}
