/*
 * Keeps a private copy of the tag's boolean parameter in value and edits only that copy. The two
 * text fields hold the false and true texts, and the translation table writes straight into
 * value.translation, where each language maps to a list whose element 0 is the false text and
 * element 1 the true text. changed() runs after every edit and, only for datalog items, calls
 * apply(), which takes the field texts into value and hands the tag a fresh copy. saveParameter
 * first commits any open cell edit, then applies, and with write true also calls the tag database
 * writer.
 */
package org.renvimex.datamodule.panels;

import java.awt.BorderLayout;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.AbstractTableModel;

import org.renvimex.datamodule.objects.BoolData;
import org.renvimex.datamodule.objects.TagObj;
import org.renvimex.datamodule.table.AlternateJTable;

/**
 * Parameter of a boolean tag: the texts shown for false and true, and their translation in each
 * project language. Datalog edits go into the TagObj at once; in the tag database
 * {@link #saveParameter(boolean)} stores them.
 */
public class ParamBooleanJPanel extends JPanel {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/datamodule/panels/Bundle");
    private final TagObj obj;
    private final boolean isDatalog;
    /**
     * Working copy; the tag only ever receives copies of it, so panel edits never reach the tag's
     * own object.
     */
    private final BoolData value;
    private final List<String> languages;
    private final JTextField jTextFieldFalse = new JTextField(15);
    private final JTextField jTextFieldTrue = new JTextField(15);
    private final JTable jTableTranslation = new AlternateJTable();

    public ParamBooleanJPanel(TagObj obj, boolean isDatalog) {
        super();
        this.obj = obj;
        this.isDatalog = isDatalog;
        this.value = copy(obj.getBoolParam());
        this.languages = ParamSupport.languages(obj);
        // Languages that already have translations but are missing from the project list still get
        // a row, so their texts are not lost.
        for (String l : value.translation.keySet()) {
            if (!languages.contains(l)) {
                languages.add(l);
            }
        }
        // The initial texts are set before the document listeners are attached, so loading them
        // does not count as an edit.
        initComponents();
        jTextFieldFalse.setText(value.textFalse);
        jTextFieldTrue.setText(value.textTrue);
        DocumentListener dl = new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                changed();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                changed();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                changed();
            }
        };
        jTextFieldFalse.getDocument().addDocumentListener(dl);
        jTextFieldTrue.getDocument().addDocumentListener(dl);
    }

    /**
     * Deep copy in which the translation map gets new lists and a null list stays null; a null
     * input gives a fresh BoolData with no values copied into it.
     */
    private static BoolData copy(BoolData b) {
        BoolData c = new BoolData();
        if (b != null) {
            c.textFalse = b.textFalse;
            c.textTrue = b.textTrue;
            if (b.translation != null) {
                for (java.util.Map.Entry<String, LinkedList<String>> e : b.translation.entrySet()) {
                    c.translation.put(e.getKey(), e.getValue() == null ? null : new LinkedList<String>(e.getValue()));
                }
            }
        }
        return c;
    }

    /**
     * Returns "" when the language has no list, the list is too short, or the entry is null; a
     * list ["Aus"] gives "Aus" for index 0 and "" for index 1.
     */
    private String translation(String lang, int i) {
        LinkedList<String> l = value.translation.get(lang);
        return l != null && l.size() > i && l.get(i) != null ? l.get(i) : "";
    }

    private void initComponents() {
        JLabel lf = new JLabel(bundle.getString("ParamBooleanJPanel.false"));
        JLabel lt = new JLabel(bundle.getString("ParamBooleanJPanel.true"));
        JPanel texts = new JPanel();
        GroupLayout layout = new GroupLayout(texts);
        texts.setLayout(layout);
        layout.setAutoCreateContainerGaps(true);
        layout.setAutoCreateGaps(true);
        layout.setHorizontalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lf).addComponent(lt))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jTextFieldFalse, 120, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jTextFieldTrue, 120, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lf)
                        .addComponent(jTextFieldFalse, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(lt)
                        .addComponent(jTextFieldTrue, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)));

        jTableTranslation.setModel(new AbstractTableModel() {
            @Override
            public int getRowCount() {
                // One row per language, in the order of languages.
                return languages.size();
            }

            @Override
            public int getColumnCount() {
                return 3;
            }

            @Override
            public String getColumnName(int c) {
                return c == 0 ? bundle.getString("LANGUAGE") : c == 1 ? bundle.getString("ParamBooleanJPanel.false") : bundle.getString("ParamBooleanJPanel.true");
            }

            @Override
            public boolean isCellEditable(int r, int c) {
                // Column 0 is the language name and cannot be edited; column 1 is the false text
                // and column 2 the true text.
                return c > 0;
            }

            @Override
            public Object getValueAt(int r, int c) {
                return c == 0 ? languages.get(r) : translation(languages.get(r), c - 1);
            }

            @Override
            public void setValueAt(Object v, int r, int c) {
                if (c == 0) {
                    return;
                }
                String lang = languages.get(r);
                // The language's list is created on its first edit.
                LinkedList<String> l = value.translation.get(lang);
                if (l == null) {
                    l = new LinkedList<String>();
                    value.translation.put(lang, l);
                }
                // Pads to two entries so set(c - 1, ...) is in range; for example, a new list
                // becomes ["", ""] and an edit in the true column then fills index 1.
                while (l.size() < 2) {
                    l.add("");
                }
                l.set(c - 1, v == null ? "" : v.toString());
                fireTableCellUpdated(r, c);
                changed();
            }
        });
        // Commits a cell edit when the table loses focus, so the typed value reaches setValueAt.
        jTableTranslation.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        jTableTranslation.getTableHeader().setReorderingAllowed(false);
        JScrollPane sp = new JScrollPane(jTableTranslation);
        sp.setBorder(BorderFactory.createTitledBorder(bundle.getString("TRANSLATIONS")));
        // With no language at all, the translation table is hidden.
        sp.setVisible(!languages.isEmpty());
        setLayout(new BorderLayout());
        add(texts, BorderLayout.NORTH);
        add(sp, BorderLayout.CENTER);
    }

    private void changed() {
        // Tag database edits stay in the panel until saveParameter.
        if (isDatalog) {
            apply();
        }
    }

    private void apply() {
        // Translations are already in value through setValueAt, so only the two texts are read
        // here.
        value.textFalse = jTextFieldFalse.getText();
        value.textTrue = jTextFieldTrue.getText();
        // Passes a copy again, so later panel edits do not change what the tag holds.
        obj.setParam(copy(value));
    }

    /**
     * Puts the edited parameter into the tag; with write true also into the tag database, which
     * is then saved.
     */
    public void saveParameter(boolean write) {
        // Commits an open cell edit first; otherwise its text would be missing from what apply
        // stores.
        if (jTableTranslation.isEditing()) {
            jTableTranslation.getCellEditor().stopCellEditing();
        }
        apply();
        if (write) {
            ParamSupport.writeToTagDb(obj, null);
        }
    }
}
