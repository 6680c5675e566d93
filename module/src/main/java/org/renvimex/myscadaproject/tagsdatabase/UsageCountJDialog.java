/*
 * Shows where one tag is used: setTable parses a newline-separated text into object/element rows,
 * fills a three-column read-only table and labels the dialog with the tag name or its alias. The
 * Show button or a double-click calls openSelected, which picks an editor from the text before the
 * first ":" of the object name. For views and layout views it then calls openWhenReady, which
 * after a one-second Swing timer finds the open SVG view and selects the element by id. Moving the
 * mouse over the element column shows a tooltip taken by row index from the tooltip list parsed in
 * setTable. The block flag keeps the table and button disabled while a delayed selection is
 * pending.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Timer;
import javax.swing.table.TableColumn;

import org.renvimex.datamodule.GlobalData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.AlternateJTable;
import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

public class UsageCountJDialog extends javax.swing.JDialog {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/tagsdatabase/Bundle");
    private final Project project;
    /**
     * One entry per table row, in the order it was parsed; setTable clears and refills it.
     */
    private final List<UsageEntry> list = new LinkedList<>();
    /**
     * Read by updateTooltip with the table row as index. It is cleared only when a line carrying
     * tooltips is parsed, so the last such line decides its content.
     */
    private final List<String> tooltips = new LinkedList<>();
    /**
     * True while openWhenReady has a selection pending; further requests are ignored until it
     * resets.
     */
    private boolean block = false;

    /**
     * initComponents must run before setTable, which writes to the label and the table, and
     * project must be set first because the alias lookup reads it.
     */
    public UsageCountJDialog(java.awt.Frame parent, boolean modal, Project project, String tagTableModel, String tagName) {
        super(parent, modal);
        initComponents();
        this.project = project;
        setTable(tagTableModel, tagName);

    }

    /**
     * An empty tagTableModel disposes the dialog and builds no table. Any exception while parsing
     * is printed and leaves the table model as it was. The Show button is disabled on both paths.
     */
    public final void setTable(String tagTableModel, String tagName) {

        if (tagTableModel.isEmpty()) {
            dispose();
        } else {
            try {
                if (GlobalData.Data.showAlias) {
                    String Alias = "";
                    try {
                        // If the lookup throws, Alias stays empty and the label shows only the
                        // "*".
                        Alias = project.getData().db.getDbTag().get(tagName);//gets Alias of the tag
                    } catch (Exception ex) {
                    }

                    jLabelTag.setText(String.format(bundle.getString("UsageCountJDialogAlias"), "*" + Alias));
                } else {
                    jLabelTag.setText(String.format(bundle.getString("UsageCountJDialogTag"), tagName));
                }

                // each line: object<TAB>elements, optionally followed by >>##<< and the tooltips
                list.clear();
                String[] tagTableModelLines;
                if ((tagTableModelLines = tagTableModel.split("\n")) != null && tagTableModelLines.length > 0) {
                    for (String tagTableModelLine : tagTableModelLines) {
                        String key = tagTableModelLine;
                        String[] values;
                        // The part after the marker loses its first character, is split on commas
                        // and each quoted piece is unwrapped. For example the text after the
                        // marker `,"A",B` yields the tooltips A and B.
                        if (key.contains(">>##<<")) {
                            if ((values = key.split(">>##<<")) != null && values.length > 0) {
                                key = values[0];
                                if (values.length >= 2) {
                                    tooltips.clear();
                                    String val = values[1].substring(1);
                                    String[] tmpvalues;
                                    if ((tmpvalues = val.split(",")) != null && tmpvalues.length > 0) {
                                        for (String tmpvalue : tmpvalues) {
                                            if (tmpvalue.startsWith("\"") && tmpvalue.endsWith("\"")) {
                                                tooltips.add(tmpvalue.substring(1, tmpvalue.length() - 1));
                                            } else {
                                                tooltips.add(tmpvalue);
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Text without a tab gives one row with an empty element. Otherwise the
                        // second field is split on commas into one row each, e.g.
                        // "view:Main<TAB>r1,r2" gives (view:Main, r1) and (view:Main, r2); fields
                        // after the second tab are ignored.
                        if ((values = key.split("\t")) != null && values.length > 0) {
                            if (values.length == 1) {
                                list.add(new UsageEntry(values[0], ""));
                            } else {
                                String[] valuesX;
                                if ((valuesX = values[1].split(",")) != null && valuesX.length > 0) {
                                    for (String string : valuesX) {
                                        list.add(new UsageEntry(values[0], string));
                                    }
                                }
                            }
                        }
                    }
                }
                // Columns are object, element and count; the count defaults to "1" when the
                // element carries none.
                Object[][] tableDataNew = new Object[list.size()][3];

                int i = 0;
                for (UsageEntry entry : list) {
                    String elementName = entry.elementName;
                    String elementValue = "1";

                    // Surrounding quotes are removed first, so an element such as "pump</td><td>3"
                    // in quotes becomes element pump with count 3 after the split below.
                    if (elementName.startsWith("\"") && elementName.endsWith("\"")) {
                        elementName = elementName.substring(1, elementName.length() - 1);
                    }
                    String[] values;
                    if (elementName.contains("</td><td>") && (values = elementName.split("</td><td>")) != null && values.length > 0) {
                        elementName = values[0];
                        if (values.length >= 2) {
                            elementValue = values[1];
                        }
                    }
                    tableDataNew[i][0] = entry.objectName;
                    tableDataNew[i][1] = elementName;
                    tableDataNew[i][2] = elementValue;
                    i++;
                }

                UsageCountTableModel model = new UsageCountTableModel(tableDataNew);
                jTableData.setModel(model);
                jTableData.setGridColor(ProjectDataConstants.tableGridColor);
                jTableData.getTableHeader().setReorderingAllowed(false);
                jTableData.putClientProperty("terminateEditOnFocusLost", true); //enable auto save closing popUps

                // The object column starts at 80 px and may grow to 1000 px.
                TableColumn columnName = jTableData.getColumnModel().getColumn(0);
                columnName.setMinWidth(80);
                columnName.setMaxWidth(1000);
                columnName.setWidth(80);

                // The count column is fixed at 40 px.
                TableColumn columnNum = jTableData.getColumnModel().getColumn(2);
                columnNum.setMinWidth(40);
                columnNum.setMaxWidth(40);

            } catch (Exception ex) {
                data.printStackTrace(ex);
            }

        }

        // Stays disabled until a row is clicked, see jTableDataMouseClicked.
        jButtonShow.setEnabled(false);

    }

    /**
     * Returns false when no row is selected or the object name splits into no parts; otherwise it
     * opens the matching editor and returns true. values[1] is the text between the first and
     * second ":" of the object name.
     */
    private boolean openSelected() {
        int row;
        if ((row = jTableData.getSelectedRow()) >= 0) {

            String objectName = (String) jTableData.getValueAt(row, 0);
            String element = (String) jTableData.getValueAt(row, 1);

            String[] values;

            if ((values = objectName.split(":")) != null && values.length > 0) {

                String[] elements;
                // Quotes are stripped from any non-empty element, and for a list only the first
                // item is kept: "a","b" in quotes becomes a.
                if (!element.isEmpty() && (elements = element.split("\",\"")) != null && elements.length > 0) {
                    element = elements[0].replace("\"", "");
                }

                switch (values[0]) {
                    case "view":
                    case "viewMem":
                    case "viewEff":
                    case "viewKey":
                    case "viewSound":
                        new Utility().openView(project, values[1]);
                        // openView reports nothing, so the element is selected after the delay.
                        openWhenReady(values[1], element, false);
                        break;
                    case "viewLayout":
                    case "viewLayoutMem":
                    case "viewLayoutEff":
                    case "viewLayoutKey":
                        new Utility().openLayoutView(project, values[1]);
                        // Layout views use the same delayed selection as plain views.
                        openWhenReady(values[1], element, false);
                        break;
                    // Opens the alarm editor without using the name after the colon.
                    case "CAS alarm":
                        new Utility().openCASAlarm(project);
                        break;
                    case "datalog":
                        new Utility().openDatalog(project, values[1]);
                        break;
                    case "recipe":
                        new Utility().openRecipe(project, values[1]);
                        break;
                    case "runninghours":
                        new Utility().openRunninghours(project, values[1]);
                        break;
                    case "script":
                        // The script editor is opened only when the name is found in the project's
                        // script variables.
                        if (project.getData().scriptVariablesScriptIndex(values[1]) >= 0) {
                            new Utility().openScriptVariable(project, values[1]);
                        }
                        break;
                    default:
                        break;
                }
                return true;
            }

        }
        return false;
    }

    /**
     * When ready is true the element is selected at once; otherwise a one-shot 1000 ms Swing timer
     * does it on the event dispatch thread. Both paths re-enable the button and table and reset
     * block. Calls in this class always pass false.
     */
    private void openWhenReady(String objectName, String element, boolean ready) {
        if (!block) {
            jButtonShow.setEnabled(false);
            jTableData.setEnabled(false);
            block = true;

            if (ready) {
                selectSvgElement(objectName, element);
                jButtonShow.setEnabled(true);
                jTableData.setEnabled(true);
                block = false;
            } else {
                Timer t = new Timer(1000, new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        selectSvgElement(objectName, element);
                        jButtonShow.setEnabled(true);
                        jTableData.setEnabled(true);
                        block = false;
                    }
                });
                // Without this the timer would fire every second and repeat the selection.
                t.setRepeats(false);
                t.start();
            }

        }

    }

    /**
     * Scans every opened top component in every window mode for an SVG view whose file is
     * objectName + ".svg" under the project path, comparing either the view's fOrig file or the
     * absolute form of its file path. Exceptions are printed and stop the scan.
     */
    private void selectSvgElement(String objectName, String element) {
        try {

            for (Mode mode : WindowManager.getDefault().getModes()) {
                for (TopComponent o : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                    // Matches by the class name text, not by instanceof.
                    if (o.getClass().toString().endsWith("svgviewTopComponent")) {
                        svgviewTopComponent comp = (svgviewTopComponent) o;
                        File view = comp.TM.fOrig;

                        File viewShould = new File(project.getPathProj(), objectName + ".svg");

                        File viewIs = new File(comp.getFilePath());

                        if ((view != null && view.equals(viewShould)) || viewShould.getAbsolutePath().equals(viewIs.getAbsolutePath())) {
                            // Waits up to 199 sleeps of 10 ms, about 2 seconds, for the view to
                            // become visible, enabled and showing; the wait also ends if the
                            // document turns null.
                            int timeoutCount = 200;
                            SVGDocument svgDocument = null;
                            try {
                                svgDocument = comp.svgHandle.getCanvas().getDocument();
                            } catch (Exception ex) {
                            }

                            while ((!comp.isVisible() || !comp.isEnabled() || !comp.isShowing()) && svgDocument != null && --timeoutCount > 0) {

                                try {
                                    Thread.sleep(10);
                                } catch (Exception ex) {

                                }

                                try {
                                    svgDocument = comp.svgHandle.getCanvas().getDocument();
                                } catch (Exception ex) {

                                }
                            }

                            if (svgDocument != null) {
                                String svgElement = element;
                                // For a path such as "Group / Rect12" only the last segment,
                                // Rect12, is used as the SVG id.
                                if (element.contains(" / ")) {
                                    svgElement = svgElement.substring(svgElement.lastIndexOf(" / ") + 3);
                                }

                                Element svgElementObj = null;
                                // Nothing is selected when no element has that id.
                                if ((svgElementObj = svgDocument.getElementById(svgElement)) != null) {
                                    comp.svgHandle.getSelection().handleSelection(svgElementObj, false, true);
                                }
                            }
                            // Leaves only the inner loop after the first matching view; the outer
                            // loop still visits the remaining modes.
                            break;
                        }
                    }
                }

            }

        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jButtonClose = new CustomButton().Cancel();
        jButtonShow = new CustomButton("project");
        jLabelTag = new javax.swing.JLabel();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();
        jScrollPaneData = new javax.swing.JScrollPane();
        jTableData = new AlternateJTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(UsageCountJDialog.class, "UsageCountJDialog.title")); // NOI18N
        // Keeps the dialog above the views it opens.
        setAlwaysOnTop(true);
        setMinimumSize(new java.awt.Dimension(200, 300));
        setPreferredSize(new java.awt.Dimension(260, 400));

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(UsageCountJDialog.class, "UsageCountJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        jButtonShow.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/project.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonShow, org.openide.util.NbBundle.getMessage(UsageCountJDialog.class, "UsageCountJDialog.jButtonShow.text")); // NOI18N
        jButtonShow.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonShowActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabelTag, org.openide.util.NbBundle.getMessage(UsageCountJDialog.class, "UsageCountJDialog.jLabelTag.text")); // NOI18N

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(UsageCountJDialog.class, "UsageCountJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOnlineHelpshowHelp(evt);
            }
        });

        // Placeholder model; setTable replaces it with a UsageCountTableModel.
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
        // Tooltips are recomputed on each mouse move because they depend on the cell under the
        // pointer.
        jTableData.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent evt) {
                updateTooltip(evt);
            }
        });
        jTableData.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jTableDataMouseClicked(evt);
            }
        });
        jScrollPaneData.setViewportView(jTableData);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 15, Short.MAX_VALUE)
                .addComponent(jButtonShow)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jButtonClose)
                .addGap(8, 8, 8))
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jLabelTag, javax.swing.GroupLayout.Alignment.LEADING, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(javax.swing.GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
                        .addGap(1, 1, 1)
                        .addComponent(jScrollPaneData, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)))
                .addGap(1, 1, 1))
        );
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonClose, jButtonShow});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addComponent(jLabelTag)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPaneData, javax.swing.GroupLayout.DEFAULT_SIZE, 402, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonOnlineHelp)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonClose)
                        .addComponent(jButtonShow)))
                .addGap(8, 8, 8))
        );
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonClose, jButtonOnlineHelp, jButtonShow});

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        dispose();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    private void jButtonShowActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonShowActionPerformed
        openSelected();
    }//GEN-LAST:event_jButtonShowActionPerformed
    private static void showHelp() {
        openHelp.openHelp("133");
    }

    private void jButtonOnlineHelpshowHelp(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOnlineHelpshowHelp
        showHelp();
    }//GEN-LAST:event_jButtonOnlineHelpshowHelp

    private void jTableDataMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jTableDataMouseClicked

        // The Show button follows the selection; a double-click opens the row directly.
        jButtonShow.setEnabled((jTableData.getSelectedRow() >= 0));

        if (evt.getClickCount() == 2) {
            openSelected();
        }
    }//GEN-LAST:event_jTableDataMouseClicked

    /**
     * Finds the row by adding row heights from the top until the sum passes the pointer's y, then
     * the column by adding header column widths. With 16 px rows and y = 40 the sums are 16, 32,
     * 48, so row 2 is chosen. Only column 1 gets a tooltip, taken from tooltips at the same row
     * index.
     */
    private void updateTooltip(java.awt.event.MouseEvent evt) {

        // With no tooltips parsed, the table's tooltip text is left unchanged.
        if (!tooltips.isEmpty()) {
            String tooltip = null;

            int sum = 0;
            final int CP = evt.getPoint().x;

            int row = 0;
            int h_height = jTableData.getRowHeight(row);
            // The y coordinate is relative to the table because the listener is attached to it.
            while ((evt.getPoint().y > h_height) && (row < jTableData.getRowCount())) {
                h_height += jTableData.getRowHeight(++row);
            }

            if (row < jTableData.getRowCount()) {
                try {
                    for (int column = 0; column < jTableData.getColumnCount(); column++) {
                        // Column bounds come from the header column widths in view order.
                        if ((CP >= sum) && (CP < (sum + jTableData.getTableHeader().getColumnModel().getColumn(column).getWidth()))) {

                            switch (column) {
                                case 1: {
                                    try {
                                        tooltip = tooltips.get(row);
                                    } catch (Exception ex) {

                                    }
                                    break;
                                }
                                default:
                                    ;

                            }
                            break;
                        }

                        sum += jTableData.getTableHeader().getColumnModel().getColumn(column).getWidth();
                    }
                } catch (Exception ex) {
                }
            }

            // A null value clears the tooltip outside the element column or past the end of the
            // tooltip list.
            jTableData.setToolTipText(tooltip);
        }
    }

// Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JButton jButtonShow;
    private javax.swing.JLabel jLabelTag;
    private javax.swing.JScrollPane jScrollPaneData;
    private javax.swing.JTable jTableData;
    // End of variables declaration//GEN-END:variables

    private final class UsageEntry {

        /**
         * Holds the full object text including its type prefix before ":", as used by
         * openSelected.
         */
        public String objectName;
        /**
         * Still raw: may carry quotes and a "</td><td>" count, which setTable splits off when
         * building the table.
         */
        public String elementName;

        public UsageEntry(String objectName, String elementName) {
            this.objectName = objectName;
            this.elementName = elementName;
        }
    }
}
