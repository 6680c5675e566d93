/*
 * Modal dialog that edits a recipe node's choice list, a map from numeric value to text, together
 * with per-language texts; both are stored on the node as JSON. The constructor parses both and
 * hands working copies to a MultipleChoiceTableModel, while paramsOld keeps the loaded list for
 * comparison. Table edits, add and delete work on these copies, and the language combo switches
 * which texts the model shows. Set writes the copies back as JSON, reports changed or removed
 * texts to the node through checkData and closes; Close and the window button dispose the dialog
 * without writing anything.
 */
package org.renvimex.myscadaproject.recipes;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.table.AlternateJTable;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class MultipleChoiceJDialog extends JDialog {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/recipes/Bundle");
    private final RecipesNode recipesNode;
    private MultipleChoiceTableModel tableModel;
    /**
     * params is the working value-to-text map that the table shows; paramsOld is the map as
     * loaded, which save() compares against params to find changed texts.
     */
    private LinkedHashMap<Double, String> params, paramsOld;
    /**
     * Working per-language maps shared with the table model, which adds a language the first time
     * that language is shown.
     */
    private final Map<String, LinkedHashMap<Double, String>> paramsLangs; // (lang:(value:text))

    /**
     * Holds the parsed result; in this class it is only used to seed paramsLangs.
     */
    private Map<String, LinkedHashMap<Double, String>> paramsLangsOld = null; // (lang:(value:text))

    /**
     * Set when a deleted row's position is below the loaded row count; it switches save() from
     * position-based to text-based change reporting.
     */
    private boolean isDeleted = false;
    /**
     * Creates new form MultipleChoiceJDialog
     *
     * @param parent
     * @param modal
     */
    public MultipleChoiceJDialog(java.awt.Frame parent, boolean modal, RecipesNode recipesNode) {
        super(parent, modal);
        initComponents();
        this.recipesNode = recipesNode;

        // Replaces the design-time items with the default entry followed by one "translated
        // (code)" label per project language, the same format the combo handler matches back to a
        // code.
        jComboBoxLanguages.removeAllItems();
        jComboBoxLanguages.addItem(bundle.getString("DEFAULT"));
        // Iterates the project's translations in the map's own order; the combo handler walks the
        // same map when matching.
        Set<Map.Entry<String, String>> entries = recipesNode.tc.project.getData().translations.entrySet();
        for (Iterator<Map.Entry<String, String>> iterator = entries.iterator(); iterator.hasNext();) {
            Map.Entry next = iterator.next();
            Map.Entry<String, String> entry = (Map.Entry<String, String>) next;
            String lang = entry.getKey();
            String translated = entry.getValue();
            jComboBoxLanguages.addItem(translated + " (" + lang + ")");
        }

        try {
            java.lang.reflect.Type type = new TypeToken<LinkedHashMap<Double, String>>() {
            }.getType();
            // Gson reads the stored JSON with the full generic type, so keys come back as Double;
            // a parse failure is logged and leaves the map null.
            paramsOld = (LinkedHashMap<Double, String>) new Gson().fromJson(recipesNode.getParams(), type);
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        // Missing or unparsable data starts an empty list.
        if (paramsOld == null) {
            paramsOld = new LinkedHashMap<>();
        }
        // Copied, so paramsOld keeps the loaded values for the comparison in save().
        this.params = new LinkedHashMap<>(paramsOld);

        try {
            java.lang.reflect.Type type = new TypeToken<Map<String, LinkedHashMap<Double, String>>>() {
            }.getType();
            // The same typed read is applied to the per-language data: a language code mapped to a
            // value-to-text map.
            paramsLangsOld = new Gson().fromJson(recipesNode.getParamsLangs(), type);
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        if (paramsLangsOld == null) {
            paramsLangsOld = new HashMap<>();
        }
        // Only the outer map is copied; the per-language maps inside are the same objects as in
        // paramsLangsOld.
        this.paramsLangs = new HashMap<>(paramsLangsOld);

        // The model receives these maps by reference, so table edits change params and paramsLangs
        // directly.
        this.tableModel = new MultipleChoiceTableModel(params, paramsLangs);
        jTableData.setModel(tableModel);
        // With no sorter, view rows equal model rows, which both the model and deleteRow address
        // by map position.
        jTableData.setRowSorter(null);
        jTableData.getTableHeader().setReorderingAllowed(false); //no reordering
        jTableData.setGridColor(ProjectDataConstants.tableGridColor);
        // Ends an open cell edit when focus leaves the table, so clicking Set keeps the value
        // being typed.
        jTableData.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        // Column 0 holds the numeric value; its width is bounded between 100 and 1000 pixels.
        TableColumn col = jTableData.getColumnModel().getColumn(0);
        col.setMinWidth(100);
        col.setMaxWidth(1000);
        col.setWidth(100);

        // Positioning is deferred to the event queue, after pack(), and centres the dialog over
        // the project window when that window is found; failures are logged.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    TopComponent tc;
                    if ((tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent")) != null) {
                        setLocationRelativeTo(tc.getRootPane());
                    }
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            }
        });

        // Combo events may act only from here on: the addItem calls above fire actionPerformed
        // before tableModel exists.
        block = false;
    }

    /**
     * Its initializer runs before the constructor body, so combo events fired during construction
     * are ignored.
     */
    private boolean block = true;

    private void save() {
        try {
            // Only the first entry of translationsDefault is examined, because the loop breaks
            // after it whatever the key.
            for (Iterator<Map.Entry<String, String>> iterator = recipesNode.tc.project.getData().translationsDefault.entrySet().iterator(); iterator.hasNext();) {
                Map.Entry<String, String> next = iterator.next();
                String lang = next.getKey();
                if (!lang.isBlank()) {
                    // For a non-blank key, that language is mapped to params itself rather than to
                    // a copy, so its texts are the default texts.
                    paramsLangs.put(lang, params);
                }
                break;
            }

            {
                // Gson writes Double keys as strings such as "1.0"; the typed read in the
                // constructor turns them back into Double.
                String json = new Gson().toJson(params, Map.class);
                recipesNode.setParams(json);
            }
            {
                String json = new Gson().toJson(paramsLangs, Map.class);
                recipesNode.setParamsLangs(json);
            }

            // After a deletion, positions no longer line up, so each loaded text missing from the
            // new list is reported as replaced by the first remaining text.
            if (isDeleted) {
                String newValue = "";
                try {
                    // Takes the first text in insertion order; an empty list throws here, the
                    // exception is caught, and "" remains.
                    newValue = (String) params.values().toArray()[0];
                } catch (Exception e) {
                }
                for (Iterator<Map.Entry<Double, String>> iterator = paramsOld.entrySet().iterator(); iterator.hasNext();) {
                    Map.Entry<Double, String> next = iterator.next();
                    String oldValue = next.getValue();
                    if (!params.containsValue(oldValue)) {
                        recipesNode.checkData(oldValue, newValue);
                    }
                }
            } else {
                // Without deletions, old and new entries are paired by position; e.g. old {0.0: A,
                // 1.0: B} and new {0.0: A, 1.0: C} give checkData("B", "C"). Added rows have no
                // old partner and are not reported.
                Object[] newSet = params.entrySet().toArray();
                int i = 0;
                for (Iterator<Map.Entry<Double, String>> iterator = paramsOld.entrySet().iterator(); iterator.hasNext();) {
                    Map.Entry<Double, String> next = iterator.next();
                    String oldValue = next.getValue();
                    try {
                        String newValue = ((Map.Entry<Double, String>) newSet[i]).getValue();
                        if (!oldValue.equals(newValue)) {
                            recipesNode.checkData(oldValue, newValue);
                        }
                    } catch (Exception e) {
                    }
                    i++;
                }
            }

            // The dialog closes only when every step above completes; an exception ends save()
            // with the dialog still open.
            dispose();
        } catch (Exception exception) {
        }
    }
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        jButtonClose = new CustomButton().Cancel();
        jButtonSet = new CustomButton().Set();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTableData = new AlternateJTable();
        jButtonAdd = new CustomButton().Add();
        jButtonDelete = new CustomButton().Del();
        jLabel1 = new javax.swing.JLabel();
        jComboBoxLanguages = new javax.swing.JComboBox<>();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();

        // Closing the window disposes it without calling save(), the same as the Close button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(MultipleChoiceJDialog.class, "MultipleChoiceJDialog.title")); // NOI18N

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(MultipleChoiceJDialog.class, "MultipleChoiceJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(MultipleChoiceJDialog.class, "MultipleChoiceJDialog.jButtonSet.text")); // NOI18N
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonSetActionPerformed(evt);
            }
        });

        // Design-time model; the constructor replaces it with MultipleChoiceTableModel.
        jTableData.setModel(new javax.swing.table.DefaultTableModel(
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
        jTableData.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jScrollPane1.setViewportView(jTableData);

        org.openide.awt.Mnemonics.setLocalizedText(jButtonAdd, org.openide.util.NbBundle.getMessage(MultipleChoiceJDialog.class, "MultipleChoiceJDialog.jButtonAdd.text")); // NOI18N
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonAddActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonDelete, org.openide.util.NbBundle.getMessage(MultipleChoiceJDialog.class, "MultipleChoiceJDialog.jButtonDelete.text")); // NOI18N
        jButtonDelete.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonDeleteActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(MultipleChoiceJDialog.class, "MultipleChoiceJDialog.jLabel1.text")); // NOI18N

        // Design-time items, replaced in the constructor.
        jComboBoxLanguages.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxLanguages.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jComboBoxLanguagesActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(MultipleChoiceJDialog.class, "MultipleChoiceJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOnlineHelpActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonAdd)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonDelete)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonSet)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonClose))
                    .addComponent(jScrollPane1, javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jComboBoxLanguages, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addContainerGap())
        );

        // Set and Close share one width; the later linkSize gives all five buttons one height.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonClose, jButtonSet});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGap(14, 14, 14)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 228, Short.MAX_VALUE)
                .addGap(2, 2, 2)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jComboBoxLanguages, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonOnlineHelp)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonClose)
                        .addComponent(jButtonSet)
                        .addComponent(jButtonAdd)
                        .addComponent(jButtonDelete)))
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonAdd, jButtonClose, jButtonDelete, jButtonOnlineHelp, jButtonSet});

        pack();
    }// </editor-fold>                        

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {                                             
        // Discards all edits, since the node is written only in save().
        dispose();
    }                                            

    private void jButtonSetActionPerformed(java.awt.event.ActionEvent evt) {                                           
        save();
    }                                          

    private void addRow() {
        // The new value is one more than the largest existing value, or 0 for an empty list; e.g.
        // values 0, 1, 5 give 6. Its text starts empty and the row is appended.
        double maxEntry = -1;
        for (Iterator<Map.Entry<Double, String>> iterator = params.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<Double, String> next = iterator.next();
            Double de = next.getKey();
            if (de > maxEntry) {
                maxEntry = de;
            }
        }
        params.put(maxEntry + 1, "");
        ((MultipleChoiceTableModel) jTableData.getModel()).fireTableDataChanged();
    }

    private void deleteRow() {
        // The selected view row is also the model position, because the table has no sorter.
        int row = jTableData.getSelectedRow();
        if (row >= 0) {
            int i = 0;
            Set<Map.Entry<Double, String>> entry = params.entrySet();
            for (Iterator<Map.Entry<Double, String>> iterator = entry.iterator(); iterator.hasNext();) {
                Map.Entry<Double, String> next = iterator.next();
                // Walks params in insertion order to the selected position and removes that key
                // from params only.
                if (i++ == row) {
                    params.remove(next.getKey());
                    ((MultipleChoiceTableModel) jTableData.getModel()).fireTableDataChanged();
                    // A row whose position is below the loaded count is treated as originally
                    // loaded, which makes save() compare by text.
                    if (row < paramsOld.size()) {
                        isDeleted = true;
                    }
                    break;
                }
            }
        }
    }

    private void jButtonAddActionPerformed(java.awt.event.ActionEvent evt) {                                           
        addRow();
    }                                          

    private void jButtonDeleteActionPerformed(java.awt.event.ActionEvent evt) {                                              
        deleteRow();
    }                                             

    private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {                                                  
        openOnlineHelp();
    }                                                 

    private void jComboBoxLanguagesActionPerformed(java.awt.event.ActionEvent evt) {                                                   
        // Ignored during construction. Otherwise each "translated (code)" label is rebuilt and
        // matched against the selection to set the code; the default entry, or no match, leaves
        // lang blank. The table is then redrawn.
        if (!block) {
            tableModel.lang = "";
            Set<Map.Entry<String, String>> translations = recipesNode.tc.project.getData().translations.entrySet();
            for (Iterator<Map.Entry<String, String>> iterator = translations.iterator(); iterator.hasNext();) {
                Map.Entry<String, String> entry = iterator.next();
                String lang = entry.getKey();
                String translated = entry.getValue();
                if ((translated + " (" + lang + ")").equals((String) jComboBoxLanguages.getSelectedItem())) {
                    tableModel.lang = lang;
                    break;
                }
            }
            tableModel.fireTableDataChanged();
        }
    }

    private static void openOnlineHelp() {
        openHelp.openHelp("123");
    }
    // Variables declaration - do not modify                     
    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonDelete;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JComboBox<String> jComboBoxLanguages;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTable jTableData;
    // End of variables declaration                   
}
