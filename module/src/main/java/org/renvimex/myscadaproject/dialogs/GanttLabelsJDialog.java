/*
 * Loads the trend's Gantt labels from their JSON text into a list of [id, text] rows, shows them
 * in an editable table, and writes them back as JSON when Set is pressed. The constructor builds
 * the widgets, parses trend.ganttLabels into data and gives the table a GanttlabelsModel built on
 * that list. Add and Delete change data directly and then fire a data-changed event so the table
 * re-reads it. Set commits any open cell edit and refuses to save while two rows share an id.
 * Otherwise it stores the JSON on the trend, writes the project's advanced trends and closes.
 */
package org.renvimex.myscadaproject.dialogs;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

import org.apache.commons.lang.StringUtils;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Dialog for editing the Gantt labels (numeric id and text) of an advanced
 * trend.
 */
public class GanttLabelsJDialog extends javax.swing.JDialog {

    /**
     * Creates new form GanttLabelsJDialog
     *
     * @param parent frame owner
     * @param modal true if modal dialog
     * @param _project project whose advanced trends are saved
     * @param _trend trend whose Gantt labels are edited; the dialog is
     * disposed when null
     */
    @SuppressWarnings("OverridableMethodCallInConstructor")
    public GanttLabelsJDialog(java.awt.Frame parent, boolean modal, Project _project, trendAdv _trend) {
        super(parent, modal);
        // Inside the anonymous listeners below, this means the listener, so the dialog is captured
        // here for the Cancel handler.
        final JDialog self = this;

        jButtonCancel = new CustomButton().Cancel();
        jButtonSet = new CustomButton().Set();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();
        jScrollPaneLabels = new javax.swing.JScrollPane();
        jTableLabels = new org.renvimex.datamodule.table.AlternateJTable();
        jButtonAdd = new CustomButton().Add();
        jButtonDelete = new CustomButton().Del();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(GanttLabelsJDialog.class, "GanttLabelsJDialog.title")); // NOI18N
        setMinimumSize(new java.awt.Dimension(444, 200));

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(GanttLabelsJDialog.class, "GanttLabelsJDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.setFocusPainted(false);
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                self.dispose();
            }
        });

        jButtonSet.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonSet, org.openide.util.NbBundle.getMessage(GanttLabelsJDialog.class, "GanttLabelsJDialog.jButtonSet.text")); // NOI18N
        jButtonSet.setFocusPainted(false);
        jButtonSet.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveLabels();
            }
        });

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(GanttLabelsJDialog.class, "GanttLabelsJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(GanttLabelsJDialog.class, "GanttLabelsJDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showHelp();
            }
        });

        // Placeholder four-by-four model; when a trend is given, the labels model replaces it
        // further down, before the caller can show the dialog.
        jTableLabels.setModel(new javax.swing.table.DefaultTableModel(
                new Object[][]{{null, null, null, null}, {null, null, null, null}, {null, null, null, null}, {null, null, null, null}}, new String[]{"Title 1", "Title 2", "Title 3", "Title 4"}));
        jScrollPaneLabels.setViewportView(jTableLabels);

        jButtonAdd.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/Add-icon16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonAdd, org.openide.util.NbBundle.getMessage(GanttLabelsJDialog.class, "GanttLabelsJDialog.jButtonAdd.text")); // NOI18N
        jButtonAdd.setFocusPainted(false);
        jButtonAdd.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addLabel();
            }
        });

        jButtonDelete.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonDelete, org.openide.util.NbBundle.getMessage(GanttLabelsJDialog.class, "GanttLabelsJDialog.jButtonDelete.text")); // NOI18N
        jButtonDelete.setFocusPainted(false);
        jButtonDelete.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                deleteLabel();
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jButtonAdd)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButtonDelete)
                .addGap(18, 18, 18)
                .addComponent(jButtonSet)
                .addGap(18, 18, 18)
                .addComponent(jButtonCancel)
                .addContainerGap())
                .addComponent(jScrollPaneLabels)
        );

        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{jButtonCancel, jButtonSet});

        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{jButtonAdd, jButtonDelete});

        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jScrollPaneLabels, javax.swing.GroupLayout.DEFAULT_SIZE, 275, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addComponent(jButtonOnlineHelp)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                .addComponent(jButtonCancel)
                .addComponent(jButtonSet)
                .addComponent(jButtonAdd)
                .addComponent(jButtonDelete)))
                .addContainerGap())
        );

        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[]{jButtonAdd, jButtonCancel, jButtonDelete, jButtonOnlineHelp, jButtonSet});

        pack();

        project = _project;
        trend = _trend;

        Utility.setEditorIcon(this);

        // With no trend there is nothing to edit, so the dialog disposes itself; the constructor
        // still goes on and schedules the centering below.
        if (trend == null) {
            dispose();
        } else {
            // Any failure here, such as a null or empty ganttLabels, falls to the outer catch and
            // leaves data empty, so the table opens with no rows.
            try {
                // ganttLabels holds a JSON array of [id,"text"] pairs
                String[] ganttLabels = StringUtils.substringsBetween(trend.ganttLabels.trim().substring(1, trend.ganttLabels.trim().length() - 1), "[", "]");
                // Example: for [[1,"Start"],[2,"Stop"]] the outer brackets are cut off and
                // substringsBetween yields 1,"Start" and 2,"Stop"; a null result, meaning no
                // bracket pair was found, adds no rows.
                if (ganttLabels != null && ganttLabels.length > 0) {
                    for (String labStr : ganttLabels) {
                        try {
                            // Splitting at the first comma only keeps a comma inside the text; the
                            // quotes are then stripped, so "a,b" loads as a,b.
                            String[] labValues = labStr.split(",", 2);
                            if (labValues != null && labValues.length >= 2) {
                                // A pair whose id part is not an integer throws here; the inner
                                // catch skips only that pair and parsing goes on with the next.
                                Integer ids = Integer.valueOf(labValues[0].trim());
                                // Takes the text between the first two quotes, so "Start" gives
                                // Start; with no quote pair the text is null.
                                String labs = StringUtils.substringBetween(labValues[1].trim(), "\"");
                                List<Object> row = new ArrayList<>();
                                row.add(ids);
                                row.add(labs);
                                data.add(row);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } catch (Exception e) {
            }

            // The model is built over the same data list that addLabel, deleteLabel and saveLabels
            // later change and read.
            GanttlabelsModel model = new GanttlabelsModel(data);
            jTableLabels.setModel(model);
            jTableLabels.getTableHeader().setReorderingAllowed(false);
            // No sorter is kept, so a view row index equals the index in data; deleteLabel removes
            // from data at the selected view row and relies on this.
            jTableLabels.setRowSorter(null);
            jTableLabels.setAutoCreateRowSorter(false);
            jTableLabels.setGridColor(ProjectDataConstants.tableGridColor);
            // Commits a cell edit when the table loses focus, for example when the user clicks a
            // button.
            jTableLabels.putClientProperty("terminateEditOnFocusLost", true);
            TableColumn column;
            column = jTableLabels.getColumnModel().getColumn(0);
            // The id column is fixed at 100 pixels wide.
            column.setMinWidth(100);
            column.setMaxWidth(100);
        }

        // center the dialog on the project window once it is shown
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Runs after the constructor has returned; if the project window is not found, the
                // dialog keeps its default location.
                TopComponent win = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if (win != null) {
                    setLocationRelativeTo(win.getRootPane());
                }
            }
        });

    }

    private static void showHelp() {
        openHelp.openHelp("156");
    }

    private void saveLabels() {
        try {
            // Commits a value still being typed so it is in data before the checks; getCellEditor
            // returns null when no cell is being edited, and the resulting exception is ignored.
            jTableLabels.getCellEditor().stopCellEditing();
        } catch (Exception e) {
        }

        Map<Integer, String> labels = new HashMap<>();
        Map<Integer, String> duplicateNos = new HashMap<>();
        // Keeps the first text for each id; a later row whose id already maps to a text marks that
        // id in duplicateNos. Example: ids 1, 2, 1 give labels for 1 and 2 and duplicateNos {1}.
        for (List<Object> ls : data) {
            String str = labels.get((Integer) ls.get(0));
            if (str != null) {
                duplicateNos.put((Integer) ls.get(0), "");
            } else {
                labels.put((Integer) ls.get(0), (String) ls.get(1));
            }
        }

        if (!duplicateNos.isEmpty()) {
            String duplNos = "";
            // Builds a comma list of duplicate ids in hash-map order; once it passes 100
            // characters, ,... is appended and the loop stops, which bounds the message length.
            for (Map.Entry<Integer, String> ent : duplicateNos.entrySet()) {
                if (!duplNos.isEmpty()) {
                    duplNos += ",";
                }
                duplNos += ent.getKey().toString();
                if (duplNos.length() > 100) {
                    duplNos += ",...";
                    break;
                }
            }
            new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("DUPLICATE-NO-DESC"), duplNos), bundle.getString("DUPLICATE-NO"),
                    JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
            // Nothing is saved and the dialog stays open, so the user can change the ids and press
            // Set again.
            return;
        }
        
        Gson g = new Gson();
        // Serializes each row as a two-element array, e.g. [[1,"Start"],[2,"Stop"]], the same form
        // the constructor parses.
        String zrt = g.toJson(data, data.getClass());
        trend.ganttLabels = zrt;

        project.getData().writeTrendsAdv();

        dispose();
    }

    private void addLabel() {
        // Picks the smallest non-negative id not used by any row, rescanning data after each
        // increment: ids 0, 1 and 3 give 2, and an empty table gives 0.
        Integer newid = 0;
        boolean exists = true;
        while (exists) {
            exists = false;
            for (List<Object> ls : data) {
                if (((Integer) ls.get(0)).intValue() == newid.intValue()) {
                    exists = true;
                    break;
                }
            }
            if (exists) {
                newid++;
            }
        }

        List<Object> row = new ArrayList<>();
        row.add(newid);
        row.add("");
        data.add(row);

        GanttlabelsModel model = (GanttlabelsModel) jTableLabels.getModel();
        // The row was added to data directly, so the table is told to reload all rows.
        model.fireTableDataChanged();
    }

    private void deleteLabel() {
        // -1 when nothing is selected, in which case nothing is removed; with several rows
        // selected, only the first is removed.
        int index = jTableLabels.getSelectedRow();
        if (index >= 0) {
            data.remove(index);

            GanttlabelsModel model = (GanttlabelsModel) jTableLabels.getModel();
            model.fireTableDataChanged();
        }
    }

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");

    private Project project = null;
    private trendAdv trend = null;
    /**
     * Rows of [Integer id, String text]; saveLabels casts element 0 to Integer and element 1 to
     * String.
     */
    private List<List<Object>> data = new ArrayList<>();

    private javax.swing.JButton jButtonAdd;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonDelete;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JButton jButtonSet;
    private javax.swing.JScrollPane jScrollPaneLabels;
    private javax.swing.JTable jTableLabels;

}
