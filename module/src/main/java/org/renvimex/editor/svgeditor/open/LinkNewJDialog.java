/*
 * Works on its own list of AttrOpen entries built from the given ones: a list on the left names
 * each entry and a form on the right edits the selected one. Moving between entries runs
 * storeCurrent for the entry being left and showCurrent for the new one, with current holding the
 * index being edited. OK stores the form once more before setting set. The static helpers
 * getFilterTags and changeTagDBReferences collect the tag names an AttrOpenData reads and move
 * their reference counts in the project's tag database from old entries to new ones.
 */
package org.renvimex.editor.svgeditor.open;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import objects.AttrOpen;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.objects.AttrOpenData;
import org.renvimex.datamodule.project.Project;
import org.openide.windows.WindowManager;

/**
 * Edits the open (link) animations of an element, a key shortcut or an alarm: for each entry
 * what is opened (a view, a view in a new window, a table, a datalog, a trend, the alarms, a URL
 * or the previous view), its target, the view parameters, the row filter and the window size.
 * OK sets {@link #set}; the edited list is {@link #getOpens()}.
 */
public class LinkNewJDialog extends JDialog {

    private static final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/open/Bundle");
    /** Values of AttrOpenData.type offered in the dialog. */
    public static final String[] TYPES = {"view", "win", "parwin", "table", "datalog", "trend", "alarms", "url", "back"};

    /**
     * Becomes true only through OK; Cancel and closing the window leave it false.
     */
    public boolean set = false;
    private final Project project;
    private final List<AttrOpen> opens = new ArrayList<AttrOpen>();
    /**
     * When it is true and targets is empty, the target list is disabled.
     */
    private final boolean isLayout;
    /**
     * Target numbers offered after the self entry; null is replaced by an empty list.
     */
    private final List<Integer> targets;

    private final DefaultListModel<String> listModel = new DefaultListModel<String>();
    private final JList<String> jList = new JList<String>(listModel);
    private final JComboBox<String> jComboType = new JComboBox<String>(TYPES);
    private final JComboBox<String> jComboScreen = new JComboBox<String>();
    private final JComboBox<String> jComboTarget = new JComboBox<String>();
    private final JTextField jTextConnections = new JTextField(24);
    private final JTextField jTextParams = new JTextField(24);
    private final JTextField jTextTimeFrom = new JTextField(12);
    private final JTextField jTextTimeTo = new JTextField(12);
    private final JTextField jTextLimit = new JTextField(8);
    private final JTextField jTextTitle = new JTextField(24);
    private final JSpinner jSpinnerW = new JSpinner(new SpinnerNumberModel(0, 0, 10000, 10));
    private final JSpinner jSpinnerH = new JSpinner(new SpinnerNumberModel(0, 0, 10000, 10));
    /**
     * Index of the entry shown in the form, or -1 when none; storeCurrent writes only to this
     * index.
     */
    private int current = -1;
    /**
     * True while showCurrent fills the form, so the type list listener does not refill the screens
     * or change enabling halfway.
     */
    private boolean loading = false;

    public LinkNewJDialog(Project project, List<AttrOpen> attrOpens, boolean isLayout, List<Integer> targets) {
        super(WindowManager.getDefault().getMainWindow(), true);
        this.project = project;
        this.isLayout = isLayout;
        this.targets = targets == null ? new ArrayList<Integer>() : targets;
        if (attrOpens != null) {
            for (AttrOpen o : attrOpens) {
                // Each entry is put in a new AttrOpen built from it, so adding or removing entries
                // leaves the caller's list unchanged.
                opens.add(new AttrOpen(o));
            }
        }
        initComponents();
        refreshList();
        if (!opens.isEmpty()) {
            // Selecting the first entry fires the list listener, which loads it into the form.
            jList.setSelectedIndex(0);
        }
    }

    /** The edited open animations (copies of the given ones). */
    public List<AttrOpen> getOpens() {
        // Returns the list the dialog edits; entries are written on every selection change, so it
        // also holds edits made before Cancel.
        return opens;
    }

    /**
     * The tags an open definition reads: the values of its filters (time range, scale, limit and
     * keys, also of the graphic view) and its index tags. Constants are left out; values are
     * tags when they are not numbers, not quoted and not empty.
     */
    public static List<String> getFilterTags(AttrOpenData od) {
        List<String> ret = new ArrayList<String>();
        if (od == null) {
            return ret;
        }
        // The entry's filter and the filter of its diribetGraphic feed one list, and addTag drops
        // duplicates.
        addFilterTags(ret, od.filter);
        if (od.diribetGraphic != null) {
            addFilterTags(ret, od.diribetGraphic.filter);
        }
        if (od.indexes != null) {
            for (String s : od.indexes) {
                addTag(ret, s);
            }
        }
        return ret;
    }

    private static void addFilterTags(List<String> ret, AttrOpenData.Filter f) {
        if (f == null) {
            return;
        }
        addTag(ret, f.timeFrom);
        addTag(ret, f.timeTo);
        addTag(ret, f.timeScale);
        addTag(ret, f.limit);
        if (f.keys != null) {
            for (ProjectData.datalogViewFilterKey k : f.keys) {
                if (k != null) {
                    addTag(ret, k.value);
                }
            }
        }
    }

    private static void addTag(List<String> ret, String value) {
        if (value == null) {
            return;
        }
        String v = value.trim();
        // Skips blanks, values starting with a single or double quote and plain numbers; e.g. -12,
        // 3.5 and 3,5 are skipped, while 1e3 or .5 are kept as tag names.
        if (v.isEmpty() || v.startsWith("'") || v.startsWith("\"") || v.matches("^-?[0-9]+([.,][0-9]+)?$")) {
            return;
        }
        // For a value starting with =, the names returned by data.findTags(v, false) are added
        // instead of the value, each only once.
        if (v.startsWith("=")) {
            for (String t : data.findTags(v, false)) {
                if (!ret.contains(t)) {
                    ret.add(t);
                }
            }
        } else if (!ret.contains(v)) {
            ret.add(v);
        }
    }

    /**
     * Moves the tag database references of the filter tags from the old open animations to the
     * new ones (view is the referencing object, id the element).
     */
    public static void changeTagDBReferences(Project project, String view, String id, List<AttrOpen> oldOpens, List<AttrOpen> newOpens) {
        // Does nothing without a project, its data or its tag database.
        if (project == null || project.getData() == null || project.getData().db == null) {
            return;
        }
        if (oldOpens != null) {
            // Every tag of the old entries loses one reference before the new entries add theirs,
            // so a tag read by both ends with the same count; a tag read by two entries changes by
            // two, because duplicates are dropped only within one entry.
            for (AttrOpen o : oldOpens) {
                for (String t : getFilterTags(o.openData)) {
                    project.getData().db.decreaseReference(t, view, id);
                }
            }
        }
        if (newOpens != null) {
            for (AttrOpen o : newOpens) {
                for (String t : getFilterTags(o.openData)) {
                    project.getData().db.increaseReference(t, view, id);
                }
            }
        }
    }

    private void initComponents() {
        setTitle(bundle.getString("LINK-TITLE"));
        setLayout(new BorderLayout(6, 6));

        jList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        jList.addListSelectionListener(e -> {
            if (!e.getValueIsAdjusting()) {
                // storeCurrent runs before current moves, so the form's values go to the entry
                // being left before showCurrent loads the new one.
                storeCurrent();
                current = jList.getSelectedIndex();
                showCurrent();
            }
        });
        JPanel left = new JPanel(new BorderLayout());
        left.add(new JScrollPane(jList), BorderLayout.CENTER);
        JPanel listButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton add = new JButton(bundle.getString("LINK-ADD"));
        add.addActionListener(e -> addOpen());
        JButton remove = new JButton(bundle.getString("LINK-REMOVE"));
        remove.addActionListener(e -> removeOpen());
        listButtons.add(add);
        listButtons.add(remove);
        left.add(listButtons, BorderLayout.SOUTH);
        left.setPreferredSize(new java.awt.Dimension(200, 260));
        add(left, BorderLayout.WEST);

        JPanel form = new JPanel(new GridBagLayout());
        int row = 0;
        row = addRow(form, row, "LINK-TYPE", jComboType);
        row = addRow(form, row, "LINK-SCREEN", jComboScreen);
        row = addRow(form, row, "LINK-TARGET", jComboTarget);
        row = addRow(form, row, "LINK-CONNECTIONS", jTextConnections);
        row = addRow(form, row, "LINK-PARAMS", jTextParams);
        row = addRow(form, row, "LINK-TIME-FROM", jTextTimeFrom);
        row = addRow(form, row, "LINK-TIME-TO", jTextTimeTo);
        row = addRow(form, row, "LINK-LIMIT", jTextLimit);
        row = addRow(form, row, "LINK-WIN-TITLE", jTextTitle);
        row = addRow(form, row, "LINK-WIN-WIDTH", jSpinnerW);
        addRow(form, row, "LINK-WIN-HEIGHT", jSpinnerH);
        add(form, BorderLayout.CENTER);

        // The screen list is editable, so a name can be typed that is not among the listed screens
        // or datalogs.
        jComboScreen.setEditable(true);
        jComboType.addActionListener(e -> {
            if (!loading) {
                fillScreens((String) jComboType.getSelectedItem());
                updateEnabled();
            }
        });
        // Index 0 is the self entry, which storeCurrent saves as target -1.
        jComboTarget.addItem(bundle.getString("LINK-TARGET-SELF"));
        for (Integer t : targets) {
            jComboTarget.addItem(String.valueOf(t));
        }
        // Targets can be chosen outside layouts, and in a layout only when targets exist.
        jComboTarget.setEnabled(!isLayout || !targets.isEmpty());

        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton(bundle.getString("LINK-OK"));
        ok.addActionListener(e -> {
            // The form is stored once more because it is otherwise written only on a selection
            // change, and the last edits would be lost.
            storeCurrent();
            set = true;
            dispose();
        });
        JButton cancel = new JButton(bundle.getString("LINK-CANCEL"));
        cancel.addActionListener(e -> dispose());
        buttons.add(ok);
        buttons.add(cancel);
        add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        pack();
    }

    /**
     * Puts the label in column 0 and the component in column 1 of the given row, the component
     * taking the free width, and returns the next row, e.g. row 3 returns 4.
     */
    private int addRow(JPanel form, int row, String key, java.awt.Component c) {
        GridBagConstraints g = new GridBagConstraints();
        g.gridx = 0;
        g.gridy = row;
        g.anchor = GridBagConstraints.WEST;
        g.insets = new Insets(2, 4, 2, 4);
        form.add(new JLabel(bundle.getString(key)), g);
        g = new GridBagConstraints();
        g.gridx = 1;
        g.gridy = row;
        g.fill = GridBagConstraints.HORIZONTAL;
        g.weightx = 1;
        g.insets = new Insets(2, 4, 2, 4);
        form.add(c, g);
        return row + 1;
    }

    private void fillScreens(String type) {
        // The typed text is read before the model is replaced and put back afterwards, so a change
        // of type keeps the screen name.
        Object sel = jComboScreen.getEditor().getItem();
        DefaultComboBoxModel<String> m = new DefaultComboBoxModel<String>();
        if (project != null && project.getData() != null) {
            // view, win and parwin list the names in project.getData().obrazovky, datalog and
            // table list datalog names, and other types get an empty list.
            if ("view".equals(type) || "win".equals(type) || "parwin".equals(type)) {
                for (ProjectData.obrazovka o : project.getData().obrazovky) {
                    m.addElement(o.name);
                }
            } else if ("datalog".equals(type) || "table".equals(type)) {
                for (ProjectData.datalog d : project.getData().datalogs.datalogs) {
                    m.addElement(d.name);
                }
            }
        }
        jComboScreen.setModel(m);
        jComboScreen.getEditor().setItem(sel);
    }

    /**
     * Disabled fields keep their text: storeCurrent still saves the time and limit fields for
     * every type and drops only the window fields of non-window types.
     */
    private void updateEnabled() {
        String type = (String) jComboType.getSelectedItem();
        boolean win = "win".equals(type) || "parwin".equals(type);
        boolean filter = "table".equals(type) || "datalog".equals(type) || "trend".equals(type);
        jComboScreen.setEnabled(!"back".equals(type));
        jTextTitle.setEnabled(win);
        jSpinnerW.setEnabled(win);
        jSpinnerH.setEnabled(win);
        jTextTimeFrom.setEnabled(filter);
        jTextTimeTo.setEnabled(filter);
        jTextLimit.setEnabled(filter);
        jTextConnections.setEnabled("view".equals(type) || win);
        jTextParams.setEnabled("view".equals(type) || win);
    }

    private void refreshList() {
        listModel.clear();
        for (AttrOpen o : opens) {
            listModel.addElement(describe(o));
        }
    }

    /**
     * Gives the type, plus ": " and the screen when one is set, e.g. view: Main; an entry without
     * data or type shows the LINK-NOT-SET text.
     */
    private static String describe(AttrOpen o) {
        if (o.openData == null || o.openData.type == null) {
            return bundle.getString("LINK-NOT-SET");
        }
        return o.openData.type + (o.openData.screen != null && !o.openData.screen.isEmpty() ? ": " + o.openData.screen : "");
    }

    private void addOpen() {
        storeCurrent();
        AttrOpen o = new AttrOpen();
        o.openData = new AttrOpenData();
        o.openData.type = "view";
        opens.add(o);
        // current is set to -1 so the selection events fired while the list is rebuilt store the
        // form into no entry.
        current = -1;
        refreshList();
        jList.setSelectedIndex(opens.size() - 1);
    }

    private void removeOpen() {
        int i = jList.getSelectedIndex();
        if (i < 0) {
            return;
        }
        // a single open of a key or alarm is cleared, not removed
        if (opens.size() == 1) {
            opens.get(0).openData = null;
        } else {
            opens.remove(i);
        }
        // current is reset before the rebuild, so the removed entry's form values are not written
        // into the entry that now has its index.
        current = -1;
        refreshList();
        // A cleared single entry stays unselected; otherwise the entry at the same index, or the
        // new last one, is selected, e.g. removing index 2 of 3 selects index 1.
        if (!opens.isEmpty() && (opens.size() > 1 || opens.get(0).openData != null)) {
            jList.setSelectedIndex(Math.min(i, opens.size() - 1));
        }
    }

    private void showCurrent() {
        loading = true;
        try {
            // An index out of range shows empty fields with type view.
            AttrOpen o = current >= 0 && current < opens.size() ? opens.get(current) : null;
            AttrOpenData d = o == null ? null : o.openData;
            String type = d == null || d.type == null ? "view" : d.type;
            jComboType.setSelectedItem(type);
            fillScreens(type);
            jComboScreen.getEditor().setItem(d == null || d.screen == null ? "" : d.screen);
            jTextConnections.setText(d == null || d.connections == null ? "" : String.join(",", d.connections));
            jTextParams.setText(d == null || d.connectionsPar == null ? "" : String.join(",", d.connectionsPar));
            AttrOpenData.Filter f = d == null ? null : d.filter;
            jTextTimeFrom.setText(f == null || f.timeFrom == null ? "" : f.timeFrom);
            jTextTimeTo.setText(f == null || f.timeTo == null ? "" : f.timeTo);
            jTextLimit.setText(f == null || f.limit == null ? "" : f.limit);
            AttrOpenData.NewWindow w = d == null ? null : d.newWindow;
            jTextTitle.setText(w == null || w.title == null ? "" : w.title);
            // A missing width or height shows as 0, which storeCurrent turns back into null.
            jSpinnerW.setValue(w == null || w.width == null ? 0 : w.width);
            jSpinnerH.setValue(w == null || w.height == null ? 0 : w.height);
            // No entry, no target or -1 selects the self entry; other targets are selected by
            // their text, which leaves the selection unchanged when that number is not offered.
            String target = o == null ? "-1" : o.target;
            if (target == null || "-1".equals(target)) {
                jComboTarget.setSelectedIndex(0);
            } else {
                jComboTarget.setSelectedItem(target);
            }
        } finally {
            loading = false;
        }
        // Enabling is set after loading ends, because the type listener skipped it while loading
        // was true.
        updateEnabled();
    }

    private void storeCurrent() {
        if (current < 0 || current >= opens.size()) {
            return;
        }
        AttrOpen o = opens.get(current);
        if (o.openData == null) {
            o.openData = new AttrOpenData();
        }
        AttrOpenData d = o.openData;
        d.type = (String) jComboType.getSelectedItem();
        Object scr = jComboScreen.getEditor().getItem();
        d.screen = scr == null ? "" : scr.toString().trim();
        d.connections = split(jTextConnections.getText());
        d.connectionsPar = split(jTextParams.getText());
        String from = jTextTimeFrom.getText().trim();
        String to = jTextTimeTo.getText().trim();
        String limit = jTextLimit.getText().trim();
        // The filter is dropped when the time range and the limit are empty and it has no keys;
        // otherwise only these three fields are set, and its timeScale and keys stay.
        if (from.isEmpty() && to.isEmpty() && limit.isEmpty() && (d.filter == null || d.filter.keys == null)) {
            d.filter = null;
        } else {
            if (d.filter == null) {
                d.filter = new AttrOpenData.Filter();
            }
            d.filter.timeFrom = from.isEmpty() ? null : from;
            d.filter.timeTo = to.isEmpty() ? null : to;
            d.filter.limit = limit.isEmpty() ? null : limit;
        }
        // Both casts hold because the two spinners use integer number models.
        int w = (Integer) jSpinnerW.getValue();
        int h = (Integer) jSpinnerH.getValue();
        String title = jTextTitle.getText();
        if ("win".equals(d.type) || "parwin".equals(d.type)) {
            if (d.newWindow == null) {
                d.newWindow = new AttrOpenData.NewWindow();
            }
            d.newWindow.title = title;
            // A size of 0 means none and is stored as null.
            d.newWindow.width = w > 0 ? w : null;
            d.newWindow.height = h > 0 ? h : null;
        } else {
            d.newWindow = null;
        }
        // Index 0, or no selection at all, stores target -1; any other choice stores its number as
        // text.
        o.target = jComboTarget.getSelectedIndex() <= 0 ? "-1" : (String) jComboTarget.getSelectedItem();
        // command is built from type and screen, e.g. type view with screen Main gives view||Main.
        o.command = d.type + "||" + d.screen;
        // Only this entry's list text is updated, since the list is not rebuilt here.
        listModel.set(current, describe(o));
    }

    /**
     * Returns null for blank text, otherwise the trimmed non-empty parts, e.g. " a, ,b " gives [a,
     * b].
     */
    private static List<String> split(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        List<String> ret = new ArrayList<String>();
        for (String s : text.split(",")) {
            if (!s.trim().isEmpty()) {
                ret.add(s.trim());
            }
        }
        return ret;
    }
}
