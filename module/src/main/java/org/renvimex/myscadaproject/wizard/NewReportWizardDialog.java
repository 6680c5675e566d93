/*
 * Runs a five-step Swing wizard that turns the user's choice of datalog tags, a chart, alarm
 * tables and FTP or mail delivery into project files: a DOCX template built with Apache POI, a
 * JavaScript report module and, when delivery is chosen, a JSON settings file. Tick state lives in
 * DatalogTagItem objects held in listDlg and listChart. loadTags rebuilds these whenever a datalog
 * combo changes, and both the template builder in jButtonNextActionPerformed and buildScript read
 * them. Pressing Next on the send step picks a free three-digit number and writes all files under
 * it, so the script's references to the template and settings files match. Navigation compares the
 * selected tab index with the tab count, so the finish tab has to stay last.
 */
package org.renvimex.myscadaproject.wizard;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;

import org.apache.commons.io.FileUtils;
import org.apache.poi.xwpf.usermodel.BreakType;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFParagraph;
import org.apache.poi.xwpf.usermodel.XWPFRun;
import org.apache.poi.xwpf.usermodel.XWPFTable;
import org.apache.poi.xwpf.usermodel.XWPFTableCell;
import org.apache.poi.xwpf.usermodel.XWPFTableRow;
import org.jdesktop.swingx.util.OS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.controls.ResizeUndecoratedJDialog;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTblWidth;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.STTblWidth;

/**
 * The undecorated dialog holds five tabs in a fixed order: datalog 0, chart 1, alarms 2, send 3
 * and finish 4. Next, Back and updateButtons test positions relative to getTabCount(), such as
 * count-2 for the send step and count-1 for finish. A tab inserted anywhere therefore shifts which
 * step triggers file generation.
 */
public class NewReportWizardDialog extends ResizeUndecoratedJDialog {

    /**
     * Supplies the datalog definitions used to fill the combos and tag lists. Its project path is
     * the root under which the template, the settings JSON and the script are written.
     */
    private final Project project;
    /**
     * A single mouse listener shared by every tag list that loadTags creates. It has to be
     * assigned before the combos are filled, because filling them fires item events that call
     * loadTags, which attaches this listener.
     */
    private MouseListener ml = null;
    /**
     * Background painted behind every check row by the renderer. It starts gray and the
     * constructor replaces it with the list background, so ticked and clicked rows look the same
     * as the others.
     */
    private Color colorBk = Color.GRAY;
    /**
     * Items shown for the datalog table step, in the same order as the tags of the chosen datalog.
     * loadTags replaces the array on each combo change. The template builder and buildScript both
     * iterate it, and the constructor's explicit loadTags keeps it non-null.
     */
    private DatalogTagItem [] listDlg = null;
    /**
     * Items shown for the chart step. loadTags fills it the same way as listDlg, and buildScript
     * and the template builder read only the selected flags of its items.
     */
    private DatalogTagItem [] listChart = null;
    
    /**
     * Set to false on the first action of the mail checkbox, whether that action ticks or unticks
     * it and whether or not the config file can be read. The settings file is therefore parsed at
     * most once per dialog.
     */
    private boolean firstMail = true;
    
    /**
     * One tag in a check list. It pairs the display name with the tag id as a string, and it keeps
     * its own tick flag instead of using the JList selection model.
     */
    final class DatalogTagItem {
  
        /**
         * Text shown in the list through toString. It is never written into generated files.
         */
        private final String tagName;
        /**
         * Numeric datalog tag id converted to a string. It is written into the generated script's
         * tag lists and into the template's placeholders.
         */
        private String tagId;
        /**
         * Starts true, so a freshly loaded list shows every tag ticked. With every tag ticked,
         * buildScript counts selectedDlgTags equal to listDlg.length and writes the call that
         * takes no tag filter.
         */
        private boolean selected = true; /*default enabled*/

        /**
         * Creates an item from a tag name and its id string. The item starts selected.
         */
        public DatalogTagItem(String tagName, String id) {
            this.tagName = tagName;
            this.tagId = id;
        }

        /**
         * Read by the renderer to draw the tick, and by buildScript and the template builder to
         * decide which tags go into the output.
         */
        public final boolean isSelected() {
            return selected;
        }

        /**
         * Only the click listener in the constructor calls this. It flips the flag that the
         * renderer and the generators read.
         */
        public final void setSelected4(boolean b) {
            selected = b;
        }

        /**
         * Returns the id text as stored. Callers add quotes, commas and braces around it
         * themselves.
         */
        public final String getTagId() {
            return tagId;
        }        
        
        /**
         * Gives the text the JList shows. The renderer passes it to setText.
         */
        @Override
        public final String toString() {
            return tagName;
        }
    }
    
    /**
     * Renders each list row as a checkbox. One instance paints every row, and loadTags creates a
     * fresh instance for each list it builds.
     */
    class CheckListRendererItem extends JCheckBox implements ListCellRenderer {

        private CheckListRendererItem() {
        }

        /**
         * Sets the tick from the item's own flag and ignores the isSelected and cellHasFocus
         * arguments, so clicking a row never shows selection highlighting. The cast relies on
         * loadTags filling the list only with DatalogTagItem objects.
         */
        @Override
        public Component getListCellRendererComponent(JList list, Object item, int index, boolean isSelected, boolean cellHasFocus) {
            // Mirrors the list's enabled state so a disabled list draws greyed checkboxes.
            setEnabled(list.isEnabled());
            setSelected(((DatalogTagItem) item).isSelected());
            setFont(list.getFont());
            // A fixed background from colorBk, instead of the list's selection colour, keeps every
            // row looking alike.
            setBackground(colorBk);
            setForeground(list.getForeground());
            // Opaque is needed for the background colour to be painted at all. A non-opaque
            // checkbox would show whatever lies beneath it.
            setOpaque(true);
            setText(item.toString());
            return this;
        }
    }

    /**
     * Creates new form NewReportWizardDialog
     *
     * @param parent
     * @param modal
     */
    public NewReportWizardDialog(java.awt.Frame parent, boolean modal, Project project) {
        // The super call passes the owner frame and the modality to the resizable undecorated base
        // dialog.
        super(parent, modal);
        // Must run first, because every component field used below is created inside
        // initComponents.
        initComponents();        
        
        // Has to be set before fillDatalogCombo, which reads the project's datalogs and, through
        // the item events it fires, makes loadTags read them as well.
        this.project = project;
        
        // disable resizing
        setResizeEnable(false);

        // on OSX show the left cancel button, otherwise the right one
        jButtonCancelMac.setVisible(OS.isMacOSX());
        // Together with the line above, this shows exactly one top close button: the left one on
        // macOS and the right one on other systems.
        jButtonCancel2.setVisible(!OS.isMacOSX());

        // Captures the designer list's background before loadTags swaps in new lists, so all later
        // lists paint rows with this colour.
        colorBk = jListDlgTags.getBackground();

        // Toggles the clicked tag on mouse click. Being one shared instance, it serves both the
        // datalog list and the chart list, because e.getSource() identifies which list was
        // clicked.
        ml = new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // The early return tests jListDlgTags, the list built in initComponents, and it
                // does so for clicks on either list.
                if (! jListDlgTags.isEnabled()) {
                    return;
                }
                @SuppressWarnings("unchecked")
                JList<DatalogTagItem> list = (JList<DatalogTagItem>) e.getSource();
                // locationToIndex maps the click point to the row nearest to it, so a click below
                // the last row toggles the last row.
                int index = list.locationToIndex(e.getPoint());
                DatalogTagItem item = list.getModel().getElementAt(index);
                // Flips the item's own flag. The JList selection model plays no part in ticking.
                item.setSelected4(!item.isSelected());
                // The JList cannot see the flag change, so only the changed cell's bounds are
                // repainted to show the new tick.
                Rectangle rect = list.getCellBounds(index, index);
                list.repaint(rect);
            }
        };

        // Filling each combo fires item events, which run loadTags for the datalog that ends up
        // selected.
        fillDatalogCombo(jComboBoxDlgDatalog);
        fillDatalogCombo(jComboBoxChartDatalog);

        // load datalog tags
        loadTags(jScrollPaneDlgTags, jListDlgTags, jComboBoxDlgDatalog, true);
        // The explicit loads guarantee that listDlg and listChart are arrays, empty when a combo
        // holds only NONE, because buildScript and the template builder iterate them without null
        // checks.
        loadTags(jScrollPaneChartTags, jListChartTags, jComboBoxChartDatalog, false);

        // disable finish TAB
        jTabbedPaneStep.setEnabledAt(jTabbedPaneStep.getTabCount() - 1, false);
        
        // update buttons
        updateButtons();
        
        // update mail/ftp setting
        updateSendSettings();
        
        // Sets the header text for the first tab, and through updateButtons it also sets the Back
        // and Next state.
        updateTitle();
        
    }

    /**
     * Derives the button state from the selected tab alone, so every navigation path calls it
     * afterwards. With five tabs, Back is enabled only on indices 1, 2 and 3. It stays disabled on
     * the first step and on the finish tab.
     */
    private void updateButtons() {
        
        // Back
        jButtonBack.setEnabled(jTabbedPaneStep.getSelectedIndex() > 0 && jTabbedPaneStep.getSelectedIndex() < jTabbedPaneStep.getTabCount() - 1);
 
        // Next
        if (jTabbedPaneStep.getSelectedComponent().equals(jPanelSend)) {
            // On the send step the Next button reads Finish, because pressing it there writes the
            // files.
            jButtonNext.setText(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/wizard/Bundle").getString("FINISH"));
        }
        else {
            // On the finish tab, Back is hidden and Next becomes Close. jButtonNextActionPerformed
            // disposes the dialog when pressed at that index.
            if (jTabbedPaneStep.getSelectedComponent().equals(jPanelFinish)) {
                // finish
                jButtonBack.setVisible(false);
                jButtonNext.setText(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/wizard/Bundle").getString("CLOSE"));
            }
            else {
                // normal
                jButtonNext.setText(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/wizard/Bundle").getString("NewReportWizardDialog.jButtonNext.text"));
            }
        }
        
        // Copy to clipboard 
        jButtonCopyToClipboard.setVisible(jTabbedPaneStep.getSelectedComponent().equals(jPanelFinish));
    }

    
    /**
     * Shows the FTP and mail settings panels only while their checkboxes are ticked. buildScript
     * and the JSON writer read the checkboxes themselves, not the panel visibility.
     */
    private void updateSendSettings() {
        jPanelSendSettingFtp.setVisible(jCheckBoxSendFtp.isSelected());
        jPanelSendSettingMail.setVisible(jCheckBoxSendMail.isSelected());        
    }
    
    /**
     * Index 0 is always the NONE entry, and the rest of the code treats getSelectedIndex() > 0 as
     * meaning a real datalog is chosen. Datalogs flagged scriptDatalog are left out. When at least
     * one datalog is listed, the first one is preselected, and any exception thrown while the
     * selection's item listeners run is ignored.
     */
    private void fillDatalogCombo(JComboBox c) {
        c.removeAllItems();
        c.addItem(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/wizard/Bundle").getString("NONE"));
        // Walks the project's datalogs in their stored order, so combo index k (k ≥ 1) is the k-th
        // non-script datalog.
        for (ProjectData.datalog dlg : project.getData().datalogs.datalogs) {
            if (!dlg.scriptDatalog) {
                c.addItem(dlg.name);
            }
        }
        // A count above one means at least one real datalog follows NONE. Selecting index 1 then
        // triggers loadTags for it.
        if (c.getItemCount() > 1) {
            try {
                c.setSelectedIndex(1);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Adds a paragraph with a single run to the end of the document. Callers build the template in
     * the same top-to-bottom order the report shows.
     */
    private static void addParagraph(XWPFDocument doc, int fontsize, String text, boolean isPageBreak) {

        XWPFParagraph p = doc.createParagraph();
        XWPFRun r = p.createRun();

        r.setText(text);
        // A size of 0 or less leaves the run at the template's default size. The image placeholder
        // paragraph is added this way.
        if (fontsize > 0) {
            r.setFontSize(fontsize);
        }

        // The page break goes after the text in the same run. Callers pass empty text with a break
        // to start each later section on a new page.
        if (isPageBreak) {
            r.addBreak(BreakType.PAGE);
        }
    }

    /**
     * Builds a CommonJS module exporting generatedReport(start,end). Each chosen data source
     * becomes an asynchronous call whose success branch holds the next call, and the report is
     * filled in the innermost branch, so all result variables are in scope there. The number
     * argument picks the template and settings file names, and it must match the number the caller
     * used when saving those files. The blocks are closed later in the reverse order they were
     * opened.
     */
    private String buildScript(int number) {

        StringBuilder sb = new StringBuilder();

        // one indent level
        final String step = "  ";

        // start indent        
        String indent = "    ";

        // Becomes true only when the datalog step is enabled, a real datalog is selected and at
        // least one of its tags is ticked. Every later datalog block, opening and closing alike,
        // depends on it.
        boolean exsitDlgData = false;
        // Counts ticked datalog tags. The count is compared with listDlg.length to choose between
        // the call that needs no tag filter and the call that takes an explicit tag array.
        int selectedDlgTags = 0;

        // True when the chart step is enabled, a real datalog is chosen and at least one chart tag
        // is ticked.
        boolean existChartTags = false;

        // check datalog
        if (! jCheckBoxDatalogWithout.isSelected()) {

            // Index 0 is the NONE entry, so no datalog data is requested when it is selected.
            if (jComboBoxDlgDatalog.getSelectedIndex() > 0) {

                //test selected tags
                for (DatalogTagItem item : listDlg) {
                    if (item.isSelected()) {
                        exsitDlgData = true;
                        selectedDlgTags++;
                    }
                }
            }
        }

        // check chart
        if (! jCheckBoxChartWithout.isSelected()) {

            // The chart datalog is chosen independently of the table datalog, and its combo uses
            // the same NONE sentinel at index 0.
            if (jComboBoxChartDatalog.getSelectedIndex() > 0) {
                // test selected tags
                for (DatalogTagItem item : listChart) {
                    if (item.isSelected()) {
                        existChartTags = true;
                        // Only whether any chart tag is ticked matters here, so the scan stops at
                        // the first one.
                        break;
                    }
                }
            }
        }

        // definition: generatedReport(start,end)
        sb.append("function generatedReport(start,end) {\n");
        // Opens the try block whose catch is appended just before the closing brace of the
        // function. The catch logs the error message to the console.
        sb.append("  try {\n");
        sb.append(indent).append("console.log(\".... report START\");\n");

        // Both branches below open two levels, the callback and its else branch. The shared
        // closing code near the end therefore works for either branch.
        if (exsitDlgData) {
            // variable: dataDlg
            // start script if tags selected
            sb.append(indent).append("// reads historical data \'dataDlg\' in the set time frame (\'start\' to \'end\') from the datalog in data with limit 10 values\n");
            // With process data ticked, the raw history rows are copied in the generated
            // JavaScript. The tm field is formatted with moment and every other field is converted
            // to a string, and the copies are collected into dataDlg.
            if (jCheckBoxDlgProcessData.isSelected()) {
                String datalog = (String) jComboBoxDlgDatalog.getSelectedItem();
                // histoDlgTags takes the ticked ids as one comma-joined string inside double
                // quotes. Ticked ids 3 and 5 give "3,5".
                sb.append(indent).append("renvimex.histoDlgTags('").append(datalog).append("',start,end,\"");
                // Despite its name, the flag is false until the first id has been written. After
                // that, a comma is written before each further id.
                boolean first = false;
                for (DatalogTagItem item : listDlg) {
                    if (item.isSelected()) {
                        if (first) {
                            sb.append(",");
                        }
                        else {
                            first = true;
                        }
                        sb.append(item.getTagId());
                    }
                }

                // Opens the history callback and its else branch. The 10 matches the row limit
                // stated in the generated comment above.
                sb.append("\",10,function(status,dataDlgTmp) {\n");
                indent += step;
                sb.append(indent).append("if (!status) {\n");
                sb.append(indent).append(step).append("console.log(\"...... report histoDlgTags ERROR\");\n");
                sb.append(indent).append("}\n");
                sb.append(indent).append("else {\n");
                indent += step;
                // moment is required inside the callback because the timestamp conversion below
                // runs there.
                sb.append(indent).append("var moment = require('moment');\n");
                sb.append(indent).append("dataDlg = new Array();\n");
                sb.append(indent).append("// passes all rows\n");
                sb.append(indent).append("for (var x=0; x<dataDlgTmp.length; x++) {\n");
                sb.append(indent).append(step).append("var row = dataDlgTmp[x];\n");
                sb.append(indent).append(step).append("var key = Object.keys(row);\n");
                sb.append(indent).append(step).append("// create new row\n");
                sb.append(indent).append(step).append("var newrow = new Object();\n");
                sb.append(indent).append(step).append("// passes all elements\n");
                sb.append(indent).append(step).append("for (var i=0; i<key.length; i++) {\n");
                // Only the tm key gets date formatting. Every other key is copied as a string
                // under the same name.
                sb.append(indent).append(step).append(step).append("if (key[i] == 'tm') {\n");
                sb.append(indent).append(step).append(step).append(step).append("// time has bad format, convert it\n");
                sb.append(indent).append(step).append(step).append(step).append("newrow.tm = moment(row.tm.toString()).format('MMMM Do YYYY, h:mm:ss a');\n");                
                sb.append(indent).append(step).append(step).append("}\n");
                sb.append(indent).append(step).append(step).append("else {\n");
                sb.append(indent).append(step).append(step).append(step).append("// convert value to string\n");
                sb.append(indent).append(step).append(step).append(step).append("newrow[key[i]] = row[key[i]].toString();\n");
                sb.append(indent).append(step).append(step).append("}\n");
                sb.append(indent).append(step).append("}\n");
                sb.append(indent).append(step).append("// add row to array\n");
                sb.append(indent).append(step).append("dataDlg.push(newrow);\n");
                sb.append(indent).append("}\n");
                // The blank line ends the copy loop. The else branch stays open and is closed by
                // the shared datalog closing code at the end.
                sb.append(indent).append("\n");
            }
            else {
                
                // When every listed tag is ticked, the call without a tag list is written. Any
                // untick switches to histoDlgForReportWithTags with an explicit array.
                if ((selectedDlgTags == listDlg.length)) {
                    // all tags selected
                    sb.append(indent).append("renvimex.histoDlgForReport('").append((String) jComboBoxDlgDatalog.getSelectedItem()).append("',start,end,");
                }
                else {
                    // only some tags
                    sb.append(indent).append("renvimex.histoDlgForReportWithTags('").append((String) jComboBoxDlgDatalog.getSelectedItem()).append("',start,end,[");
                    boolean first = false;
                    for (DatalogTagItem item : listDlg) {
                        if (item.isSelected()) {
                            if (first) {
                                sb.append(",");
                            }
                            else {
                                first = true;
                            }                            
                            // Ids are single-quoted array elements in this call. Ticked ids 4 and
                            // 9 out of three tags give ['4','9'].
                            sb.append("'").append(item.getTagId()).append("'");
                        }
                    }
                    sb.append("],");
                }

                // Both variants share this tail: the row limit, the moment format string and a
                // callback whose result parameter is named dataDlg, the variable the setData block
                // refers to.
                sb.append("10,'MMMM Do YYYY, h:mm:ss a',function(status,dataDlg) {\n");
                indent += step;
                sb.append(indent).append("if (!status) {\n");
                sb.append(indent).append(step).append("console.log(\"...... report histoDlgForReport ERROR\");\n");
                sb.append(indent).append("}\n");
                sb.append(indent).append("else {\n");
                indent += step;
            }
        }

        if (existChartTags) {
            // start script if picture tags selected
            sb.append(indent).append("// define graph picture file\n");
            // pictPath is left as an assignment without a declaration in the generated code. The
            // setData block refers to it under the key image.
            sb.append(indent).append("pictPath = renvimex.getFilename('picture.emf');\n");
            sb.append(indent).append("// create historical data graph \'picture.emf\' in the set time frame (\'start\' to \'end\') with limit 100 values\n");
            // The chart call receives the chart datalog name, the time range, the picture path and
            // the ticked chart ids as a quoted array, followed by fixed numeric arguments and the
            // 'emf' format.
            sb.append(indent).append("renvimex.histoDlgCreatePictureForPens('").append((String) jComboBoxChartDatalog.getSelectedItem()).append("',start,end,pictPath,[");
            boolean first = false;
            for (DatalogTagItem item : listChart) {
                if (item.isSelected()) {
                    if (first) {
                        sb.append(",");
                    }
                    else {
                        first = true;
                    }
                    sb.append("'").append(item.getTagId()).append("'");
                }
            }
            // Opens the picture callback and its else branch, the same two levels that the chart
            // closing code at the end removes.
            sb.append("],100,640,480,'emf',function(status) {\n");
            indent += step;
            sb.append(indent).append("if (!status) {\n");
            sb.append(indent).append(step).append("console.log(\"...... report histoDlgCreatePictureForPens ERROR\");\n");
            sb.append(indent).append("}\n");
            sb.append(indent).append("else {\n");
            indent += step;
        }

        // add alarms
        if (! jCheckBoxAlarmsWithout.isSelected()) {        
        
            // start online alarms
            if (jCheckBoxAlarmsOnline.isSelected()) {
                // variable: dataAlmOnline
                sb.append(indent).append("// load online alarm data \'dataAlmOnline\' into a report table data format with limit 10 values\n");
                // The result parameter dataAlmOnline is the name the setData block uses for the
                // TableAlmOnline key.
                sb.append(indent).append("renvimex.readActiveAlarmsForReports(0,'MMMM Do YYYY, h:mm:ss a',function(status,dataAlmOnline) {\n");
                indent += step;
                sb.append(indent).append("if (!status) {\n");
                sb.append(indent).append(step).append("console.log(\"...... report readActiveAlarmsForReports ERROR\");\n");
                sb.append(indent).append("}\n");
                sb.append(indent).append("else {\n");
                indent += step;
            }
            
            // add historical alarms
            if (jCheckBoxAlarmsHistorical.isSelected()) {
                // variable: dataAlmHist
                sb.append(indent).append("// load historical alarm data \'dataAlmHist\' into a report table data format with limit 10 values\n");
                // Historical alarms use the report's start and end range, and the result parameter
                // dataAlmHist feeds the TableAlmHist key.
                sb.append(indent).append("renvimex.histoAlarmsForReport(start,end,10,'MMMM Do YYYY, h:mm:ss a',function(status,dataAlmHist) {\n");
                indent += step;
                sb.append(indent).append("if (!status) {\n");
                sb.append(indent).append(step).append("console.log(\"...... report histoAlarmsForReport ERROR\");\n");
                sb.append(indent).append("}\n");
                sb.append(indent).append("else {\n");
                indent += step;
            }
            
            if (jCheckBoxAlarmsOccurence.isSelected()) {
                // occurence alarms
                sb.append(indent).append("// load occurence alarm data \'dataAlmOccu\' into a report table data format with limit 10 values\n");
                // Occurrence alarms also take start and end. The result parameter dataAlmOccu
                // feeds the TableAlmOccu key.
                sb.append(indent).append("renvimex.histoAlarmsOccurenceForReport(start,end,10,100,function(status,dataAlmOccu) {\n");
                indent += step;
                sb.append(indent).append("if (!status) {\n");
                sb.append(indent).append(step).append("console.log(\"...... report histoAlarmsOccurenceForReport ERROR\");\n");
                sb.append(indent).append("}\n");
                sb.append(indent).append("else {\n");
                indent += step;
            }            
        }
        
        // start report
        sb.append(indent).append("// create report\n");
        // The template name uses the same zero-padded number the caller used to save the template.
        // Number 7 gives generatedReportTemplate007.docx.
        sb.append(indent).append("var doc = renvimex.createReportSync(renvimex.getFilePathUserFiles('generatedReportTemplate").append(String.format("%03d", number)).append(".docx'));\n");
        // When createReportSync returns a falsy value, only an error is logged, and the report
        // block is skipped.
        sb.append(indent).append("if (!doc) {\n");
        sb.append(indent).append(step).append("console.log(\"...... report createReport ERROR\");\n");
        sb.append(indent).append("}\n");
        sb.append(indent).append("else {\n");
        // This level belongs to the else branch of the createReport check. The dedicated close
        // after the send code removes it.
        indent += step;
        sb.append(indent).append("// from the module \'moment\' there is a created string with the current time, start time and end time\n");
        sb.append(indent).append("var moment = require('moment');\n");
        sb.append(indent).append("var aktdate = moment().format(\"MMMM Do YYYY, h:mm:ss a\");\n");
        // start and end are multiplied by 1000 because moment takes milliseconds, while the caller
        // passes seconds, as the finish-tab snippet shows by dividing Date by 1000.
        sb.append(indent).append("var timeFrom = moment(start*1000).format(\"MMMM Do YYYY, h:mm:ss a\");\n");
        sb.append(indent).append("var timeTo = moment(end*1000).format(\"MMMM Do YYYY, h:mm:ss a\");\n");
        sb.append(indent).append("\n");
        sb.append(indent).append("// by function \'setData()\' are data allocated to the report variable \'doc\'\n");
        // The keys written into setData must match the placeholders the template builder puts into
        // the DOCX: TableDlg, image, TableAlmOnline, TableAlmHist, TableAlmOccu, aktdate, timeFrom
        // and timeTo.
        sb.append(indent).append("doc.setData({\n");
        indent += step;

        // add all data
        if (exsitDlgData) {
            // Every optional key ends with a comma. Because timeTo always comes last without one,
            // the object literal stays valid for any combination of sections.
            sb.append(indent).append("\"TableDlg\":dataDlg,\n");
        }
        
        if (existChartTags) {
            sb.append(indent).append("\"image\":pictPath,\n");
        }

        // add alarms
        if (! jCheckBoxAlarmsWithout.isSelected()) {
            if (jCheckBoxAlarmsOnline.isSelected()) {
                sb.append(indent).append("\"TableAlmOnline\":dataAlmOnline,\n");
            }
            if (jCheckBoxAlarmsHistorical.isSelected()) {
                sb.append(indent).append("\"TableAlmHist\":dataAlmHist,\n");
            }
            
            if (jCheckBoxAlarmsOccurence.isSelected()) {
                sb.append(indent).append("\"TableAlmOccu\":dataAlmOccu,\n");
            }
        }                

        // The three time keys are always written, matching the paragraphs the template builder
        // always adds at the top of the document.
        sb.append(indent).append("\"aktdate\":aktdate,\n");
        sb.append(indent).append("\"timeFrom\":timeFrom,\n");
        sb.append(indent).append("\"timeTo\":timeTo\n");

        // Steps back from the key level to the setData call level to close the object and the
        // call.
        indent = indent.substring(2);
        sb.append(indent).append("});\n");
        // The output name Report.docx is the same file the FTP and mail blocks below read.
        sb.append(indent).append("renvimex.generateReport(doc,renvimex.getFilename(\"Report.docx\"));\n");


        // config is required once when either delivery is ticked. It reads
        // generatedReportSendNNN.json, the file the caller writes with the same number.
        if (jCheckBoxSendFtp.isSelected() || jCheckBoxSendMail.isSelected()) {
            // load settings from file
            sb.append(indent).append("\n");
            sb.append(indent).append("var config = require(renvimex.getFilePathUserFiles(\"generatedReportSend").append(String.format("%03d", number)).append(".json\"));\n");
        }

        // The file stream is paused right after it is created and resumed only once the put socket
        // exists, so the data is piped into the socket from the start. This block opens two levels
        // for the callback and its else branch.
        if (jCheckBoxSendFtp.isSelected()) {

            sb.append(indent).append("// send file \'Report.docx\' to a ftp server\n");
            sb.append(indent).append("console.log(\".... Saving Report to Ftp\");\n");            
            sb.append(indent).append("var Ftp = require(\"jsftp\");\n");
            sb.append(indent).append("var fs = require('fs');\n");            
            sb.append(indent).append("// read FTP setting\n");
            sb.append(indent).append("var ftp = new Ftp({\n");
            sb.append(indent).append("  host: config.ftphost,\n");
            sb.append(indent).append("  port: config.ftpport,\n");
            sb.append(indent).append("  user: config.ftpuser,\n");
            sb.append(indent).append("  pass: config.ftppass\n");
            sb.append(indent).append("});\n");
            sb.append(indent).append("// data stream\n");
            sb.append(indent).append("var originalData = fs.createReadStream(renvimex.getFilename(\"Report.docx\"));\n");
            sb.append(indent).append("originalData.pause();\n");
            sb.append(indent).append("// create put socket\n");
            // The remote path is config.ftpdir followed by /Report.docx, so the ftpdir value in
            // the JSON is used as a directory prefix.
            sb.append(indent).append("ftp.getPutSocket(config.ftpdir+\"/Report.docx\", function(err, socket) {\n");
            indent += step;
            sb.append(indent).append("if (err) {\n");
            sb.append(indent).append(step).append("console.log(\".... ftp getPutSocket ERROR\");\n");
            sb.append(indent).append("}\n");
            sb.append(indent).append("else {\n");
            indent += step;
            sb.append(indent).append("// send data to FTP\n");
            sb.append(indent).append("originalData.pipe(socket);\n");
            sb.append(indent).append("originalData.resume();\n");
            sb.append(indent).append("console.log(\".... File \"+renvimex.getFilename(\"Report.docx\")+\" saved to FTP.\");\n");
        }

        // When FTP is also ticked, this code lands inside the FTP success branch. Mail is then
        // sent only after the put socket was obtained.
        if (jCheckBoxSendMail.isSelected()) {

            // The blank line separates the mail block from the FTP block when both are written.
            if (jCheckBoxSendFtp.isSelected()) {
                sb.append(indent).append("\n");
            }
            sb.append(indent).append("// send file \'Report.docx\' to a set email address as an attachment\n");
            // sendMailJson receives the attachment name, its path, a fixed subject and body, and
            // the config object loaded from the JSON.
            sb.append(indent).append("renvimex.sendMailJson(\"Report.docx\", renvimex.getFilename(\"Report.docx\"), \"Report mail\", \"This is renviMex generated Report.\", config);\n");
        }

        // Closes the FTP else branch and callback before the createReport else is closed,
        // mirroring the opening order.
        if (jCheckBoxSendFtp.isSelected()) {
            indent = indent.substring(2);
            sb.append(indent).append("}\n");
            indent = indent.substring(2);
            sb.append(indent).append("});\n");
        }

        // close 'else' of createReport
        indent = indent.substring(2);
        sb.append(indent).append("}\n");

        // Alarm callbacks close in reverse order of opening: occurrence, historical, online.
        // Swapping them would mismatch the braces and the indent.
        if (!jCheckBoxAlarmsWithout.isSelected()) {        
            
            if (jCheckBoxAlarmsOccurence.isSelected()) {
                // histoAlarmsOccurenceForReport
                indent = indent.substring(2);
                sb.append(indent).append("}\n");
                indent = indent.substring(2);
                sb.append(indent).append("});\n");                
            }   
            
            if (jCheckBoxAlarmsHistorical.isSelected()) {
                // histoAlarmsForReport
                indent = indent.substring(2);
                sb.append(indent).append("}\n");
                indent = indent.substring(2);
                sb.append(indent).append("});\n");
            }
            
            if (jCheckBoxAlarmsOnline.isSelected()) {
                // readActiveAlarmsForReports
                indent = indent.substring(2);
                sb.append(indent).append("}\n");
                indent = indent.substring(2);
                sb.append(indent).append("});\n");
            }            
        }
        
        // The chart callback closes after the alarms because it was opened before them.
        if (existChartTags) {
            // histoDlgCreatePictureForPens
            indent = indent.substring(2);
            sb.append(indent).append("}\n");
            indent = indent.substring(2);
            sb.append(indent).append("});\n");
        }

        // The datalog callback was opened first, so it closes last. Both datalog branches opened
        // the same two levels.
        if (exsitDlgData) {
            // histoDlgForReport
            indent = indent.substring(2);
            sb.append(indent).append("}\n");
            indent = indent.substring(2);
            sb.append(indent).append("});\n");
        }
        
        // Closes the try opened at the top of the function. The catch logs the error message
        // instead of rethrowing it.
        sb.append("  } catch (e) {console.log(\".... report ERROR: \"+e.message);}\n");       
        sb.append("}\n");

        // The export is what the finish-tab snippet calls through
        // require(...).generatedReport(start,end).
        sb.append("exports.generatedReport = generatedReport;\n");

        return sb.toString();
    }

    /**
     * Rebuilds the check list for one combo. It collects the tags of the datalog named by the
     * selection, stores them in listDlg or listChart according to isDlgTags, and puts a new JList
     * into the scroll pane. Each change of datalog resets every tag to ticked, because new items
     * start selected.
     */
    private void loadTags(JScrollPane pane, JList list, JComboBox combo, boolean isDlgTags) {

        String datalogName = null;
        // Index 0 is the NONE entry, so datalogName stays null and the list comes out empty.
        if (combo.getSelectedIndex() > 0) {
            datalogName = (String) combo.getSelectedItem();
        }

        // store temporary tag list
        ArrayList<DatalogTagItem> dlgTags = new ArrayList<>();
        if ((datalogName != null) && (! datalogName.isEmpty())) {

            // Matches datalogs by name, and every datalog with that name adds its tags. Tag order
            // follows dlg.tags, which the template builder relies on when it indexes dlg.tags with
            // positions from listDlg.
            for (ProjectData.datalog dlg : project.getData().datalogs.datalogs) {
                if (dlg.name.equals(datalogName)) {
                    for (ProjectData.datalogTag dlgTag : dlg.tags) {
                        // The numeric id is stored as text, ready to be written into script and
                        // template strings.
                        dlgTags.add(new DatalogTagItem(dlgTag.tag, String.valueOf(dlgTag.id)));
                    }
                }
            }
        }

        // create final tag list
        DatalogTagItem[] tagsA = new DatalogTagItem[dlgTags.size()];
        for (int i = 0; i < dlgTags.size(); i++) {
            tagsA[i] = dlgTags.get(i);
        }

        if (isDlgTags) {
            listDlg = tagsA;
        }
        else {
            listChart = tagsA;
        }

        // show the tags as a check list
        list = new JList(tagsA);
        // Single selection only affects the highlight. Ticks are independent and are toggled
        // through ml.
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        pane.setViewportView(list);
        list.setCellRenderer(new CheckListRendererItem());
        // Every new list gets the same shared listener, which toggles the item under the click.
        list.addMouseListener(ml);
    }

    /**
     * Copies a value from the parsed config map into a text field. A missing or empty value leaves
     * the field's current text, such as the bundle default, untouched.
     */
    private static void setFieldFromMap(HashMap<String,String> h, String key, JTextField field) {
        String par = h.get(key);
        if ((par != null) && (! par.isEmpty())) {
            field.setText(par);
        }
    }

    // escapes a value placed inside a JSON string literal
    private static String escapeJson(String value) {
        // Backslashes are doubled before quotes are escaped. In the reverse order, the backslash
        // added in front of each quote would be doubled again. The input a"b\ becomes a\"b\\.
        // Other control characters pass through unchanged.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }
    
    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // All components are created before any listener or layout code refers to them.
        jPanelMain = new javax.swing.JPanel();
        jLabelTitle = new javax.swing.JLabel();
        jButtonCancelMac = new javax.swing.JButton();
        jButtonCancel2 = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();
        jTabbedPaneStep = new javax.swing.JTabbedPane();
        jPanelDatalog = new javax.swing.JPanel();
        jLabelPictDatalog = new javax.swing.JLabel();
        jLabelHelpDatalog = new javax.swing.JLabel();
        jCheckBoxDatalogWithout = new javax.swing.JCheckBox();
        jPanelDatalogSet = new javax.swing.JPanel();
        jComboBoxDlgDatalog = new javax.swing.JComboBox<>();
        jLabelDatalog = new javax.swing.JLabel();
        jScrollPaneDlgTags = new javax.swing.JScrollPane();
        jListDlgTags = new javax.swing.JList<>();
        jCheckBoxDlgProcessData = new javax.swing.JCheckBox();
        jPanelChart = new javax.swing.JPanel();
        jLabelPictChart = new javax.swing.JLabel();
        jLabelHelpChart = new javax.swing.JLabel();
        jCheckBoxChartWithout = new javax.swing.JCheckBox();
        jPanelChartSet = new javax.swing.JPanel();
        jComboBoxChartDatalog = new javax.swing.JComboBox<>();
        jLabel2 = new javax.swing.JLabel();
        jScrollPaneChartTags = new javax.swing.JScrollPane();
        jListChartTags = new javax.swing.JList<>();
        jPanelAlarms = new javax.swing.JPanel();
        jLabelPictAlarms = new javax.swing.JLabel();
        jLabelHelpAlarms = new javax.swing.JLabel();
        jCheckBoxAlarmsWithout = new javax.swing.JCheckBox();
        jPanelAlarmsSet = new javax.swing.JPanel();
        jCheckBoxAlarmsOnline = new javax.swing.JCheckBox();
        jCheckBoxAlarmsHistorical = new javax.swing.JCheckBox();
        jCheckBoxAlarmsOccurence = new javax.swing.JCheckBox();
        jPanelSend = new javax.swing.JPanel();
        jLabelPictSend = new javax.swing.JLabel();
        jLabelHelpSend = new javax.swing.JLabel();
        jPanelSendSettingFtp = new javax.swing.JPanel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jTextFieldFtpHost = new javax.swing.JTextField();
        jTextFieldFtpUser = new javax.swing.JTextField();
        jTextFieldFtpPass = new javax.swing.JTextField();
        jTextFieldFtpPort = new javax.swing.JTextField();
        jTextFieldFtpDir = new javax.swing.JTextField();
        jPanelSendSettingMail = new javax.swing.JPanel();
        jTextFieldMailFrom = new javax.swing.JTextField();
        jTextFieldMailPort = new javax.swing.JTextField();
        jTextFieldMailPass = new javax.swing.JTextField();
        jTextFieldMailUser = new javax.swing.JTextField();
        jTextFieldMailHost = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        jLabel11 = new javax.swing.JLabel();
        jLabel12 = new javax.swing.JLabel();
        jLabel13 = new javax.swing.JLabel();
        jTextFieldMailTo = new javax.swing.JTextField();
        jLabelSendSecure = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        jTextFieldMailCc = new javax.swing.JTextField();
        jCheckBoxUseDevice = new javax.swing.JCheckBox();
        jLabelSendAuth = new javax.swing.JLabel();
        jComboBoxMailAuth = new javax.swing.JComboBox<>();
        jCheckBoxSecure = new javax.swing.JCheckBox();
        jCheckBoxSendFtp = new javax.swing.JCheckBox();
        jCheckBoxSendMail = new javax.swing.JCheckBox();
        jPanelFinish = new javax.swing.JPanel();
        jLabel14 = new javax.swing.JLabel();
        jLabelFinishRun = new javax.swing.JLabel();
        jLabel16 = new javax.swing.JLabel();
        jLabel17 = new javax.swing.JLabel();
        jLabelFinishTemplate = new javax.swing.JLabel();
        jLabel19 = new javax.swing.JLabel();
        jLabelFinishScript = new javax.swing.JLabel();
        jLabelFinishSendPopis = new javax.swing.JLabel();
        jLabelFinishSend = new javax.swing.JLabel();
        jButtonNext = new javax.swing.JButton();
        jButtonBack = new javax.swing.JButton();
        jButtonCopyToClipboard = new javax.swing.JButton();
        jButtonOnlineHelp = new javax.swing.JButton();

        // The window close request is ignored, so the dialog closes only through the cancel
        // buttons or the Close button on the finish tab, all of which call dispose.
        setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
        // Without window decorations, jLabelTitle and the top cancel buttons serve as the title
        // bar.
        setUndecorated(true);
        setResizable(false);

        jLabelTitle.setFont(new java.awt.Font("SansSerif", 0, 16)); // NOI18N
        jLabelTitle.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(jLabelTitle, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jLabelTitle.text")); // NOI18N

        jButtonCancelMac.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancelMac, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jButtonCancelMac.text")); // NOI18N
        jButtonCancelMac.setFocusPainted(false);
        // All three cancel buttons share one handler, which disposes the dialog without writing
        // any file.
        jButtonCancelMac.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jButtonCancel2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel2, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jButtonCancel2.text")); // NOI18N
        jButtonCancel2.setFocusPainted(false);
        jButtonCancel2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jButtonCancel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCancel, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jButtonCancel.text")); // NOI18N
        jButtonCancel.setFocusPainted(false);
        jButtonCancel.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        // Every tab change refreshes the title and, through updateTitle, the buttons. This covers
        // clicks on the tab headers as well as Next and Back.
        jTabbedPaneStep.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jTabbedPaneStepStateChanged(evt);
            }
        });

        jLabelPictDatalog.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/wizard/Icon/datalog.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelPictDatalog, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jLabelPictDatalog.text")); // NOI18N

        jLabelHelpDatalog.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelHelpDatalog, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jLabelHelpDatalog.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxDatalogWithout, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jCheckBoxDatalogWithout.text")); // NOI18N
        jCheckBoxDatalogWithout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxDatalogWithoutActionPerformed(evt);
            }
        });

        // The placeholder items are replaced by fillDatalogCombo in the constructor.
        jComboBoxDlgDatalog.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxDlgDatalog.setFocusable(false);
        // This listener runs on every item event, including those fired while fillDatalogCombo
        // empties and refills the combo, and each run rebuilds the tag list.
        jComboBoxDlgDatalog.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxDlgDatalogItemStateChanged(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabelDatalog, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jLabelDatalog.text")); // NOI18N

        jScrollPaneDlgTags.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jScrollPaneDlgTags.border.title"))); // NOI18N

        // The placeholder model is only ever shown until loadTags puts a new list into this scroll
        // pane.
        jListDlgTags.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        jScrollPaneDlgTags.setViewportView(jListDlgTags);

        // Chooses which history call buildScript writes: with it ticked, histoDlgTags plus
        // conversion of the rows in the script; without it, one of the ...ForReport calls.
        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxDlgProcessData, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jCheckBoxDlgProcessData.text")); // NOI18N

        javax.swing.GroupLayout jPanelDatalogSetLayout = new javax.swing.GroupLayout(jPanelDatalogSet);
        jPanelDatalogSet.setLayout(jPanelDatalogSetLayout);
        jPanelDatalogSetLayout.setHorizontalGroup(
            jPanelDatalogSetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelDatalogSetLayout.createSequentialGroup()
                .addComponent(jCheckBoxDlgProcessData)
                .addGap(0, 0, Short.MAX_VALUE))
            .addGroup(jPanelDatalogSetLayout.createSequentialGroup()
                .addComponent(jLabelDatalog)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxDlgDatalog, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addComponent(jScrollPaneDlgTags)
        );
        jPanelDatalogSetLayout.setVerticalGroup(
            jPanelDatalogSetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelDatalogSetLayout.createSequentialGroup()
                .addGroup(jPanelDatalogSetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jComboBoxDlgDatalog, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabelDatalog))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jScrollPaneDlgTags, javax.swing.GroupLayout.DEFAULT_SIZE, 219, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jCheckBoxDlgProcessData))
        );

        javax.swing.GroupLayout jPanelDatalogLayout = new javax.swing.GroupLayout(jPanelDatalog);
        jPanelDatalog.setLayout(jPanelDatalogLayout);
        jPanelDatalogLayout.setHorizontalGroup(
            jPanelDatalogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelDatalogLayout.createSequentialGroup()
                .addComponent(jLabelPictDatalog)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelHelpDatalog, javax.swing.GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE))
            .addGroup(jPanelDatalogLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelDatalogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jCheckBoxDatalogWithout)
                    .addComponent(jPanelDatalogSet, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanelDatalogLayout.setVerticalGroup(
            jPanelDatalogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelDatalogLayout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addComponent(jCheckBoxDatalogWithout)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 10, Short.MAX_VALUE)
                .addComponent(jPanelDatalogSet, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 10, Short.MAX_VALUE)
                .addGroup(jPanelDatalogLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabelHelpDatalog)
                    .addComponent(jLabelPictDatalog, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
        );

        // Tabs are added in wizard order, and the order of these addTab calls fixes the indices
        // that navigation depends on.
        jTabbedPaneStep.addTab(org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jPanelDatalog.TabConstraints.tabTitle"), jPanelDatalog); // NOI18N

        jLabelPictChart.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/wizard/Icon/chart.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelPictChart, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jLabelPictChart.text")); // NOI18N

        jLabelHelpChart.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelHelpChart, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jLabelHelpChart.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxChartWithout, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jCheckBoxChartWithout.text")); // NOI18N
        jCheckBoxChartWithout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxChartWithoutActionPerformed(evt);
            }
        });

        jComboBoxChartDatalog.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "Item 1", "Item 2", "Item 3", "Item 4" }));
        jComboBoxChartDatalog.setFocusable(false);
        jComboBoxChartDatalog.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                jComboBoxChartDatalogItemStateChanged(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jLabel2.text")); // NOI18N

        jScrollPaneChartTags.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jScrollPaneChartTags.border.title"))); // NOI18N

        jListChartTags.setModel(new javax.swing.AbstractListModel() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };
            public int getSize() { return strings.length; }
            public Object getElementAt(int i) { return strings[i]; }
        });
        jScrollPaneChartTags.setViewportView(jListChartTags);

        javax.swing.GroupLayout jPanelChartSetLayout = new javax.swing.GroupLayout(jPanelChartSet);
        jPanelChartSet.setLayout(jPanelChartSetLayout);
        jPanelChartSetLayout.setHorizontalGroup(
            jPanelChartSetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelChartSetLayout.createSequentialGroup()
                .addComponent(jLabel2)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jComboBoxChartDatalog, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
            .addComponent(jScrollPaneChartTags)
        );
        jPanelChartSetLayout.setVerticalGroup(
            jPanelChartSetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelChartSetLayout.createSequentialGroup()
                .addGroup(jPanelChartSetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jComboBoxChartDatalog, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel2))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPaneChartTags, javax.swing.GroupLayout.DEFAULT_SIZE, 248, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout jPanelChartLayout = new javax.swing.GroupLayout(jPanelChart);
        jPanelChart.setLayout(jPanelChartLayout);
        jPanelChartLayout.setHorizontalGroup(
            jPanelChartLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelChartLayout.createSequentialGroup()
                .addComponent(jLabelPictChart)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelHelpChart, javax.swing.GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE))
            .addGroup(jPanelChartLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelChartLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jCheckBoxChartWithout)
                    .addComponent(jPanelChartSet, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanelChartLayout.setVerticalGroup(
            jPanelChartLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelChartLayout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addComponent(jCheckBoxChartWithout)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 8, Short.MAX_VALUE)
                .addComponent(jPanelChartSet, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanelChartLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabelHelpChart)
                    .addComponent(jLabelPictChart)))
        );

        jTabbedPaneStep.addTab(org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jPanelChart.TabConstraints.tabTitle"), jPanelChart); // NOI18N

        jLabelPictAlarms.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/wizard/Icon/alarms.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelPictAlarms, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jLabelPictAlarms.text")); // NOI18N

        jLabelHelpAlarms.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelHelpAlarms, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jLabelHelpAlarms.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxAlarmsWithout, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jCheckBoxAlarmsWithout.text")); // NOI18N
        jCheckBoxAlarmsWithout.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxAlarmsWithoutActionPerformed(evt);
            }
        });

        // All three alarm kinds start ticked, so a report includes every alarm table unless the
        // user unticks it.
        jCheckBoxAlarmsOnline.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxAlarmsOnline, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jCheckBoxAlarmsOnline.text")); // NOI18N

        jCheckBoxAlarmsHistorical.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxAlarmsHistorical, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jCheckBoxAlarmsHistorical.text")); // NOI18N

        jCheckBoxAlarmsOccurence.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxAlarmsOccurence, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jCheckBoxAlarmsOccurence.text")); // NOI18N

        javax.swing.GroupLayout jPanelAlarmsSetLayout = new javax.swing.GroupLayout(jPanelAlarmsSet);
        jPanelAlarmsSet.setLayout(jPanelAlarmsSetLayout);
        jPanelAlarmsSetLayout.setHorizontalGroup(
            jPanelAlarmsSetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelAlarmsSetLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelAlarmsSetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jCheckBoxAlarmsOccurence)
                    .addComponent(jCheckBoxAlarmsHistorical)
                    .addComponent(jCheckBoxAlarmsOnline))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelAlarmsSetLayout.setVerticalGroup(
            jPanelAlarmsSetLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelAlarmsSetLayout.createSequentialGroup()
                .addGap(19, 19, 19)
                .addComponent(jCheckBoxAlarmsOnline)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxAlarmsHistorical)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jCheckBoxAlarmsOccurence)
                .addContainerGap(187, Short.MAX_VALUE))
        );

        javax.swing.GroupLayout jPanelAlarmsLayout = new javax.swing.GroupLayout(jPanelAlarms);
        jPanelAlarms.setLayout(jPanelAlarmsLayout);
        jPanelAlarmsLayout.setHorizontalGroup(
            jPanelAlarmsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelAlarmsLayout.createSequentialGroup()
                .addComponent(jLabelPictAlarms)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelHelpAlarms, javax.swing.GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE))
            .addGroup(jPanelAlarmsLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelAlarmsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jCheckBoxAlarmsWithout)
                    .addComponent(jPanelAlarmsSet, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanelAlarmsLayout.setVerticalGroup(
            jPanelAlarmsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelAlarmsLayout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addComponent(jCheckBoxAlarmsWithout)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanelAlarmsSet, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelAlarmsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabelHelpAlarms)
                    .addComponent(jLabelPictAlarms)))
        );

        jTabbedPaneStep.addTab(org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jPanelAlarms.TabConstraints.tabTitle"), jPanelAlarms); // NOI18N

        jLabelPictSend.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/wizard/Icon/send.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelPictSend, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jLabelPictSend.text")); // NOI18N

        jLabelHelpSend.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelHelpSend, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jLabelHelpSend.text")); // NOI18N

        jPanelSendSettingFtp.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jPanelSendSettingFtp.border.title"))); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jLabel3.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jLabel4.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jLabel5.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel6, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jLabel6.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel7, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jLabel7.text")); // NOI18N

        // The FTP fields start with texts from the resource bundle. These texts reach the JSON
        // unless the user edits them.
        jTextFieldFtpHost.setText(org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jTextFieldFtpHost.text")); // NOI18N

        jTextFieldFtpUser.setText(org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jTextFieldFtpUser.text")); // NOI18N

        jTextFieldFtpPass.setText(org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jTextFieldFtpPass.text")); // NOI18N

        jTextFieldFtpPort.setText(org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jTextFieldFtpPort.text")); // NOI18N

        jTextFieldFtpDir.setText(org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jTextFieldFtpDir.text")); // NOI18N

        javax.swing.GroupLayout jPanelSendSettingFtpLayout = new javax.swing.GroupLayout(jPanelSendSettingFtp);
        jPanelSendSettingFtp.setLayout(jPanelSendSettingFtpLayout);
        jPanelSendSettingFtpLayout.setHorizontalGroup(
            jPanelSendSettingFtpLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSendSettingFtpLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelSendSettingFtpLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel4)
                    .addComponent(jLabel6)
                    .addComponent(jLabel7)
                    .addComponent(jLabel3)
                    .addComponent(jLabel5))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelSendSettingFtpLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jTextFieldFtpHost, javax.swing.GroupLayout.PREFERRED_SIZE, 140, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextFieldFtpDir, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextFieldFtpPort, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextFieldFtpPass, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jTextFieldFtpUser, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Gives the five FTP fields one shared width.
        jPanelSendSettingFtpLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jTextFieldFtpDir, jTextFieldFtpHost, jTextFieldFtpPass, jTextFieldFtpPort, jTextFieldFtpUser});

        jPanelSendSettingFtpLayout.setVerticalGroup(
            jPanelSendSettingFtpLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSendSettingFtpLayout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(jPanelSendSettingFtpLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jTextFieldFtpHost, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanelSendSettingFtpLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel4)
                    .addComponent(jTextFieldFtpUser, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanelSendSettingFtpLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel5)
                    .addComponent(jTextFieldFtpPass, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanelSendSettingFtpLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel6)
                    .addComponent(jTextFieldFtpPort, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanelSendSettingFtpLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel7)
                    .addComponent(jTextFieldFtpDir, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(0, 0, Short.MAX_VALUE))
        );

        jPanelSendSettingMail.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jPanelSendSettingMail.border.title"))); // NOI18N

        jTextFieldMailFrom.setText(org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jTextFieldMailFrom.text")); // NOI18N

        jTextFieldMailPort.setText(org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jTextFieldMailPort.text")); // NOI18N

        jTextFieldMailPass.setText(org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jTextFieldMailPass.text")); // NOI18N

        jTextFieldMailUser.setText(org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jTextFieldMailUser.text")); // NOI18N

        jTextFieldMailHost.setText(org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jTextFieldMailHost.text")); // NOI18N
        jTextFieldMailHost.setToolTipText(org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jTextFieldMailHost.toolTipText")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel8, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jLabel8.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel9, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jLabel9.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel10, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jLabel10.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel11, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jLabel11.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel12, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jLabel12.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel13, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jLabel13.text")); // NOI18N

        jTextFieldMailTo.setText(org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jTextFieldMailTo.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabelSendSecure, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jLabelSendSecure.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jLabel1.text")); // NOI18N

        jTextFieldMailCc.setText(org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jTextFieldMailCc.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxUseDevice, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jCheckBoxUseDevice.text")); // NOI18N
        jCheckBoxUseDevice.setMargin(new java.awt.Insets(2, 0, 2, 2));

        org.openide.awt.Mnemonics.setLocalizedText(jLabelSendAuth, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jLabelSendAuth.text")); // NOI18N

        // The chosen item is written verbatim as the auth value in the settings JSON.
        jComboBoxMailAuth.setModel(new javax.swing.DefaultComboBoxModel<>(new String[] { "login", "plain", "off" }));

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxSecure, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jCheckBoxSecure.text")); // NOI18N
        jCheckBoxSecure.setMargin(new java.awt.Insets(2, 0, 2, 2));
        // Ticking or unticking secure overwrites the port field with the default for that mode.
        jCheckBoxSecure.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxSecureActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanelSendSettingMailLayout = new javax.swing.GroupLayout(jPanelSendSettingMail);
        jPanelSendSettingMail.setLayout(jPanelSendSettingMailLayout);
        jPanelSendSettingMailLayout.setHorizontalGroup(
            jPanelSendSettingMailLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSendSettingMailLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelSendSettingMailLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jCheckBoxUseDevice)
                    .addGroup(jPanelSendSettingMailLayout.createSequentialGroup()
                        .addGroup(jPanelSendSettingMailLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel9)
                            .addComponent(jLabel11)
                            .addComponent(jLabel12)
                            .addComponent(jLabel8)
                            .addComponent(jLabel10)
                            .addComponent(jLabel13)
                            .addComponent(jLabelSendSecure)
                            .addComponent(jLabel1)
                            .addComponent(jLabelSendAuth))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanelSendSettingMailLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(jComboBoxMailAuth, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                            .addComponent(jTextFieldMailTo, javax.swing.GroupLayout.DEFAULT_SIZE, 214, Short.MAX_VALUE)
                            .addComponent(jTextFieldMailCc)
                            .addComponent(jTextFieldMailHost)
                            .addComponent(jTextFieldMailUser)
                            .addComponent(jTextFieldMailPass)
                            .addComponent(jTextFieldMailPort)
                            .addComponent(jTextFieldMailFrom)
                            .addComponent(jCheckBoxSecure))))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelSendSettingMailLayout.setVerticalGroup(
            jPanelSendSettingMailLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSendSettingMailLayout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addGroup(jPanelSendSettingMailLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel8)
                    .addComponent(jTextFieldMailHost, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanelSendSettingMailLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel9)
                    .addComponent(jTextFieldMailUser, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanelSendSettingMailLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel10)
                    .addComponent(jTextFieldMailPass, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(1, 1, 1)
                .addGroup(jPanelSendSettingMailLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(jLabelSendSecure)
                    .addComponent(jCheckBoxSecure))
                .addGap(1, 1, 1)
                .addGroup(jPanelSendSettingMailLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelSendAuth)
                    .addComponent(jComboBoxMailAuth, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanelSendSettingMailLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel11)
                    .addComponent(jTextFieldMailPort, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanelSendSettingMailLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel12)
                    .addComponent(jTextFieldMailFrom, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanelSendSettingMailLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel13)
                    .addComponent(jTextFieldMailTo, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanelSendSettingMailLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel1)
                    .addComponent(jTextFieldMailCc, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jCheckBoxUseDevice)
                .addContainerGap(8, Short.MAX_VALUE))
        );

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxSendFtp, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jCheckBoxSendFtp.text")); // NOI18N
        // Ticking FTP only toggles panel visibility. Its state is read again when the files are
        // generated.
        jCheckBoxSendFtp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxSendFtpActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxSendMail, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jCheckBoxSendMail.text")); // NOI18N
        // The handler also loads the mail defaults from the system config file on its first call.
        jCheckBoxSendMail.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBoxSendMailActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanelSendLayout = new javax.swing.GroupLayout(jPanelSend);
        jPanelSend.setLayout(jPanelSendLayout);
        jPanelSendLayout.setHorizontalGroup(
            jPanelSendLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSendLayout.createSequentialGroup()
                .addComponent(jLabelPictSend)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelHelpSend, javax.swing.GroupLayout.DEFAULT_SIZE, 480, Short.MAX_VALUE))
            .addGroup(jPanelSendLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelSendLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jCheckBoxSendFtp)
                    .addComponent(jCheckBoxSendMail))
                .addGap(18, 18, 18)
                .addComponent(jPanelSendSettingFtp, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelSendSettingMail, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(22, Short.MAX_VALUE))
        );
        jPanelSendLayout.setVerticalGroup(
            jPanelSendLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSendLayout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addGroup(jPanelSendLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanelSendLayout.createSequentialGroup()
                        .addComponent(jCheckBoxSendFtp)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jCheckBoxSendMail))
                    .addComponent(jPanelSendSettingMail, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanelSendSettingFtp, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 62, Short.MAX_VALUE)
                .addGroup(jPanelSendLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabelHelpSend)
                    .addComponent(jLabelPictSend)))
        );

        jTabbedPaneStep.addTab(org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jPanelSend.TabConstraints.tabTitle"), jPanelSend); // NOI18N

        jLabel14.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/wizard/Icon/finish.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabel14, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jLabel14.text")); // NOI18N
        jLabel14.setMaximumSize(new java.awt.Dimension(256, 256));
        jLabel14.setMinimumSize(new java.awt.Dimension(256, 256));
        jLabel14.setPreferredSize(new java.awt.Dimension(256, 256));

        jLabelFinishRun.setFont(new java.awt.Font("SansSerif", 1, 11)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelFinishRun, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jLabelFinishRun.text")); // NOI18N
        jLabelFinishRun.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jLabelFinishRun.border.title"))); // NOI18N

        jLabel16.setFont(new java.awt.Font("SansSerif", 0, 11)); // NOI18N
        jLabel16.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        org.openide.awt.Mnemonics.setLocalizedText(jLabel16, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jLabel16.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel17, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jLabel17.text")); // NOI18N

        jLabelFinishTemplate.setFont(new java.awt.Font("SansSerif", 1, 12)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelFinishTemplate, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jLabelFinishTemplate.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabel19, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jLabel19.text")); // NOI18N

        jLabelFinishScript.setFont(new java.awt.Font("SansSerif", 1, 12)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelFinishScript, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jLabelFinishScript.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabelFinishSendPopis, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jLabelFinishSendPopis.text")); // NOI18N

        jLabelFinishSend.setFont(new java.awt.Font("SansSerif", 1, 12)); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jLabelFinishSend, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jLabelFinishSend.text")); // NOI18N

        javax.swing.GroupLayout jPanelFinishLayout = new javax.swing.GroupLayout(jPanelFinish);
        jPanelFinish.setLayout(jPanelFinishLayout);
        jPanelFinishLayout.setHorizontalGroup(
            jPanelFinishLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelFinishLayout.createSequentialGroup()
                .addComponent(jLabel14, javax.swing.GroupLayout.PREFERRED_SIZE, 200, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel16, javax.swing.GroupLayout.DEFAULT_SIZE, 440, Short.MAX_VALUE))
            .addGroup(jPanelFinishLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelFinishLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jLabelFinishRun, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPanelFinishLayout.createSequentialGroup()
                        .addGroup(jPanelFinishLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel17)
                            .addComponent(jLabel19)
                            .addComponent(jLabelFinishSendPopis))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanelFinishLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabelFinishSend)
                            .addComponent(jLabelFinishScript)
                            .addComponent(jLabelFinishTemplate))
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        jPanelFinishLayout.setVerticalGroup(
            jPanelFinishLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelFinishLayout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addGroup(jPanelFinishLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel17)
                    .addComponent(jLabelFinishTemplate))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelFinishLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel19)
                    .addComponent(jLabelFinishScript))
                .addGap(6, 6, 6)
                .addGroup(jPanelFinishLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelFinishSendPopis)
                    .addComponent(jLabelFinishSend))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabelFinishRun, javax.swing.GroupLayout.DEFAULT_SIZE, 199, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelFinishLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jLabel14, javax.swing.GroupLayout.PREFERRED_SIZE, 200, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel16, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)))
        );

        // Added last, so its index is getTabCount()-1. The constructor disables it until the files
        // are generated.
        jTabbedPaneStep.addTab(org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jPanelFinish.TabConstraints.tabTitle"), jPanelFinish); // NOI18N

        jButtonNext.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/right16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonNext, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jButtonNext.text")); // NOI18N
        jButtonNext.setFocusPainted(false);
        // Places the text to the left of the arrow icon, so the arrow points forward.
        jButtonNext.setHorizontalTextPosition(javax.swing.SwingConstants.LEFT);
        jButtonNext.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonNextActionPerformed(evt);
            }
        });

        jButtonBack.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/left16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonBack, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jButtonBack.text")); // NOI18N
        jButtonBack.setFocusPainted(false);
        jButtonBack.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonBackActionPerformed(evt);
            }
        });

        jButtonCopyToClipboard.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/dialogs/resources/copy.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCopyToClipboard, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jButtonCopyToClipboard.text")); // NOI18N
        jButtonCopyToClipboard.setFocusPainted(false);
        jButtonCopyToClipboard.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCopyToClipboardActionPerformed(evt);
            }
        });

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(NewReportWizardDialog.class, "NewReportWizardDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOnlineHelpActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout jPanelMainLayout = new javax.swing.GroupLayout(jPanelMain);
        jPanelMain.setLayout(jPanelMainLayout);
        jPanelMainLayout.setHorizontalGroup(
            jPanelMainLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelMainLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanelMainLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jTabbedPaneStep)
                    .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelMainLayout.createSequentialGroup()
                        .addComponent(jButtonCancelMac, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelTitle, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonCancel2, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanelMainLayout.createSequentialGroup()
                        .addComponent(jButtonCancel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonCopyToClipboard)
                        .addGap(68, 68, 68)
                        .addComponent(jButtonBack)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonNext)))
                .addContainerGap())
        );

        // Back, Cancel and Next share one width, even as Next's text changes between steps.
        jPanelMainLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonBack, jButtonCancel, jButtonNext});

        jPanelMainLayout.setVerticalGroup(
            jPanelMainLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelMainLayout.createSequentialGroup()
                .addGroup(jPanelMainLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addComponent(jButtonCancel2, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jLabelTitle, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jButtonCancelMac, javax.swing.GroupLayout.Alignment.TRAILING))
                .addGap(1, 1, 1)
                .addComponent(jTabbedPaneStep)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelMainLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jButtonCancel)
                    .addComponent(jButtonNext)
                    .addComponent(jButtonBack)
                    .addComponent(jButtonCopyToClipboard)
                    .addComponent(jButtonOnlineHelp))
                .addContainerGap())
        );

        jPanelMainLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonBack, jButtonCancel, jButtonCopyToClipboard, jButtonNext, jButtonOnlineHelp});

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelMain, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelMain, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
        );

        // Sizes the dialog to its preferred layout. The constructor turns resizing off afterwards.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCancelActionPerformed
        // Closes without writing files. Files exist only once Next has been pressed on the send
        // step.
        dispose();
    }//GEN-LAST:event_jButtonCancelActionPerformed

    /**
     * Three cases by index. Before the send step, move forward. On the send step, generate the
     * template, the settings and the script, then lock the earlier tabs and show finish. On
     * finish, close the dialog. With five tabs: indices 0 to 2 advance, 3 generates, 4 closes.
     */
    private void jButtonNextActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonNextActionPerformed
        if (jTabbedPaneStep.getSelectedIndex() < jTabbedPaneStep.getTabCount() - 2) {
            jTabbedPaneStep.setSelectedIndex(jTabbedPaneStep.getSelectedIndex() + 1);
        }
        else
            if (jTabbedPaneStep.getSelectedIndex() < jTabbedPaneStep.getTabCount() - 1) {

                // GENERATE SCRIPT
                try {
                    // The helper is used after each file is written to show and select the new
                    // project nodes.
                    Utility utility = new Utility();

                    // create report docx template
                    boolean existAlarms = false;
                    // The base template is a classpath resource next to this class. The three
                    // heading paragraphs carry the {aktdate}, {timeFrom} and {timeTo} placeholders
                    // that the script's setData fills.
                    final XWPFDocument doc = new XWPFDocument(NewReportWizardDialog.class.getResourceAsStream("template/generatedReportTemplate.docx"));
                    // create title paragraph
                    addParagraph(doc, 32, "Report", false);
                    // create date paragraph
                    addParagraph(doc, 14, "{aktdate}", false);
                    // create st and end figures paragraph
                    addParagraph(doc, 14, "Show data from {timeFrom} to {timeTo}", false);

                    // create datalog tags TABLE
                    // count selected tags
                    int columns = 0;
                    // Ticks are counted before the datalog check, and the table is built only if
                    // the count is above zero.
                    if (! jCheckBoxDatalogWithout.isSelected()) {
                        for (DatalogTagItem item : listDlg) {
                            if (item.isSelected()) {
                                columns++;
                            }
                        }
                        // Needs a real datalog, not NONE at index 0, and at least one ticked tag,
                        // the same conditions buildScript uses for exsitDlgData.
                        if (jComboBoxDlgDatalog.getSelectedIndex() > 0 && columns > 0) {
                            String datalog = (String) jComboBoxDlgDatalog.getSelectedItem();
                            // The loop stops at the first datalog with the selected name, through
                            // the break after the table.
                            for (ProjectData.datalog dlg : project.getData().datalogs.datalogs) {
                                if (dlg.name.equals(datalog)) {
                                    // Despite its name, this flag records that a section has
                                    // already been added. Later sections use it to insert a page
                                    // break first.
                                    existAlarms = true;
                                    addParagraph(doc, 22, "Datalog Data", false);
                                    // One column for time plus one per ticked tag. Three ticked
                                    // tags give a 2 by 4 table.
                                    XWPFTable t = doc.createTable(2, columns + 1); //2 rows, (1 + tags count)
                                    CTTblWidth width = t.getCTTbl().addNewTblPr().addNewTblW();
                                    width.setType(STTblWidth.PCT);
                                    // In the OOXML pct width type the value is in fiftieths of a
                                    // percent, so 5000 makes the table span the full text width.
                                    width.setW(BigInteger.valueOf(5000));

                                    XWPFTableRow r0 = t.getRow(0); 
                                    XWPFTableRow r1 = t.getRow(1);

                                    XWPFTableCell cr0c0 = r0.getCell(0);
                                    cr0c0.setText("Time");
                                    XWPFTableCell cr1c0 = r1.getCell(0);
                                    // The first cell of the second row opens the TableDlg loop
                                    // marker that the last ticked column closes.
                                    cr1c0.setText("{#TableDlg}{tm}");

                                    // col counts the columns written so far, while i walks all of
                                    // listDlg. Ticked items at positions 0 and 2 fill table
                                    // columns 1 and 2.
                                    int col = 0;
                                    for (int i=0; i<listDlg.length; i++) {
                                        DatalogTagItem item = listDlg[i];
                                        if (item.isSelected()) {
                                            // first row cell                                                                                     
                                            r0.getCell(col + 1).setText(dlg.tags.get(i).alias);

                                            // second row cell
                                            if (col + 1 == columns) {                                                
                                                // The closing loop marker goes into the last ticked
                                                // column, where col + 1 equals columns. With two
                                                // ticked tags, ids 4 and 9, the second row reads
                                                // {#TableDlg}{tm}, {4}, {9}{/TableDlg}.
                                                r1.getCell(col + 1).setText("{" + dlg.tags.get(i).id + "}{/TableDlg}");
                                            }
                                            else {
                                                r1.getCell(col + 1).setText("{" + dlg.tags.get(i).id + "}");
                                            }
                                            col++;
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }

                    // create chart
                    if (! jCheckBoxChartWithout.isSelected()) {
                        // Reuses columns to count ticked chart tags. Only whether the count is
                        // above zero matters here.
                        columns = 0;
                        for (DatalogTagItem item : listChart) {
                            if (item.isSelected()) {
                                columns++;
                            }
                        }
                        if (jComboBoxChartDatalog.getSelectedIndex() > 0 && columns > 0) {
                            // A page break paragraph separates the chart from any section added
                            // before it.
                            if (existAlarms) {
                                addParagraph(doc, 18, "", true);                                
                            }
                            existAlarms = true;
                            addParagraph(doc, 22, "Datalog Data Chart", false);
                            // The {%image} placeholder matches the image key the script sets to
                            // the path of the generated picture.
                            addParagraph(doc, 0, "{%image}", false);
                        }
                    }

                    // create alarms
                    if (! jCheckBoxAlarmsWithout.isSelected()) {
                        // The online alarm table is built as a header row plus a loop row whose
                        // markers wrap atm, msg and acktval.
                        if (jCheckBoxAlarmsOnline.isSelected()) {
                            if (existAlarms) {
                                addParagraph(doc, 18, "", true);                                
                            }
                            existAlarms = true;
                            addParagraph(doc, 22, "Online Alarms", false);
                            // The three columns are time, message and value, and every alarm table
                            // uses the full-width setting.
                            XWPFTable t = doc.createTable(2, 3); // 2 rows, 3 columns (time, message, value)
                            CTTblWidth width = t.getCTTbl().addNewTblPr().addNewTblW();
                            width.setType(STTblWidth.PCT);
                            width.setW(BigInteger.valueOf(5000));

                            XWPFTableRow r0 = t.getRow(0); 
                            XWPFTableRow r1 = t.getRow(1);

                            XWPFTableCell cr0c0 = r0.getCell(0);
                            cr0c0.setText("Time");
                            XWPFTableCell cr0c1 = r0.getCell(1);
                            cr0c1.setText("Message");
                            cr0c1.getCTTc().addNewTcPr().addNewTcW().setW(BigInteger.valueOf(5000));
                            XWPFTableCell cr0c2 = r0.getCell(2);
                            cr0c2.setText("Value");

                            XWPFTableCell cr1c0 = r1.getCell(0);
                            cr1c0.setText("{#TableAlmOnline}{atm}");
                            XWPFTableCell cr1c1 = r1.getCell(1);
                            cr1c1.setText("{msg}");
                            XWPFTableCell cr1c2 = r1.getCell(2);
                            // Closes the TableAlmOnline loop in the last cell, matching the
                            // dataAlmOnline key written into setData.
                            cr1c2.setText("{acktval}{/TableAlmOnline}");                            
                        }
                        // The historical table has the same layout as the online one but loops
                        // over TableAlmHist with the value field actval.
                        if (jCheckBoxAlarmsHistorical.isSelected()) {
                            if (existAlarms) {
                                addParagraph(doc, 18, "", true);                                
                            }
                            existAlarms = true;
                            addParagraph(doc, 22, "Historical Alarms", false);
                            XWPFTable t = doc.createTable(2, 3); // 2 rows, 3 columns (time, message, value)
                            CTTblWidth width = t.getCTTbl().addNewTblPr().addNewTblW();
                            width.setType(STTblWidth.PCT);
                            width.setW(BigInteger.valueOf(5000));

                            XWPFTableRow r0 = t.getRow(0); 
                            XWPFTableRow r1 = t.getRow(1);

                            XWPFTableCell cr0c0 = r0.getCell(0);
                            cr0c0.setText("Time");
                            XWPFTableCell cr0c1 = r0.getCell(1);
                            cr0c1.setText("Message");
                            cr0c1.getCTTc().addNewTcPr().addNewTcW().setW(BigInteger.valueOf(5000));
                            XWPFTableCell cr0c2 = r0.getCell(2);
                            cr0c2.setText("Value");

                            XWPFTableCell cr1c0 = r1.getCell(0);
                            cr1c0.setText("{#TableAlmHist}{atm}");
                            XWPFTableCell cr1c1 = r1.getCell(1);
                            cr1c1.setText("{msg}");
                            XWPFTableCell cr1c2 = r1.getCell(2);
                            cr1c2.setText("{actval}{/TableAlmHist}");
                        }
                        // The occurrence table adds a page break when an earlier section exists.
                        // It does not set the flag itself, since no section is built after it.
                        if (jCheckBoxAlarmsOccurence.isSelected()) {
                            if (existAlarms) {
                                addParagraph(doc, 18, "", true);                                
                            }
                            addParagraph(doc, 22, "Occurence Alarms", false);
                            // Two columns, message and count, looping over TableAlmOccu.
                            XWPFTable t = doc.createTable(2, 2); // 2 rows, 2 columns (message/counts)
                            CTTblWidth width = t.getCTTbl().addNewTblPr().addNewTblW();
                            width.setType(STTblWidth.PCT);
                            width.setW(BigInteger.valueOf(5000));

                            XWPFTableRow r0 = t.getRow(0); 
                            XWPFTableRow r1 = t.getRow(1);

                            XWPFTableCell cr0c0 = r0.getCell(0);
                            cr0c0.setText("Message");
                            cr0c0.getCTTc().addNewTcPr().addNewTcW().setW(BigInteger.valueOf(7000));
                            XWPFTableCell cr0c1 = r0.getCell(1);
                            cr0c1.setText("Occurrence Count");

                            XWPFTableCell cr1c0 = r1.getCell(0);
                            cr1c0.setText("{#TableAlmOccu}{msg}");
                            XWPFTableCell cr1c1 = r1.getCell(1);
                            cr1c1.setText("{count}{/TableAlmOccu}");
                        }
                    }

                    // save GENERATED docx template file
                    String fileTemplate = project.getPathProj() + File.separator + "Scripts" + File.separator + "UserFiles" + File.separator + "generatedReportTemplate%03d.docx";                    
                    // Picks the lowest free number starting at 1 by probing template files. If 001
                    // and 002 exist, number is 3. The search stops at 1000 even when that file
                    // exists, and %03d then prints 1000.
                    int number = 1;
                    while (new File(String.format(fileTemplate, number)).exists() && (number < 1000)) {
                        number++;
                    }
                    // The same number later names the settings JSON and the script, so their
                    // references line up.
                    fileTemplate = String.format(fileTemplate, number);
                    FileOutputStream stream = null;
                    // A failed write is ignored, and the stream is closed in finally whether or
                    // not writing succeeded.
                    try {
                        stream = new FileOutputStream(new File(fileTemplate));
                        doc.write(stream);
                        stream.flush();
                    }
                    catch (Exception ignore) {}
                    finally {
                        if (stream != null) {
                            try {
                                stream.close();
                            }
                            catch (Exception ignore) {}
                        }
                    }

                    // show user file node
                    utility.showPart(project, "Scripts", "UserFiles");
                    // Selects the new template node by its file name in the UserFiles folder.
                    utility.selectNode(project, "Scripts","UserFiles",(new File(fileTemplate)).getName(),null, ProjectData.TypeProject);

                    // save JSON config file
                    if (jCheckBoxSendFtp.isSelected() || jCheckBoxSendMail.isSelected()) {
                        // The settings file sits next to the template in UserFiles under the same
                        // number, which is the path the script's require builds.
                        String fileSend = project.getPathProj() + File.separator + "Scripts" + File.separator + "UserFiles" + File.separator + "generatedReportSend%03d.json";
                        fileSend = String.format(fileSend, number);
                        StringBuilder sb = new StringBuilder();
                        sb.append("{\n");
                        if (jCheckBoxSendFtp.isSelected()) {
                            sb.append("    \"ftphost\":\"").append(escapeJson(jTextFieldFtpHost.getText())).append("\",\n");
                            // Port values go in without quotes, so the field text lands in the
                            // JSON as a bare value. The string fields go through escapeJson.
                            sb.append("    \"ftpport\":").append(jTextFieldFtpPort.getText()).append(",\n");
                            sb.append("    \"ftpuser\":\"").append(escapeJson(jTextFieldFtpUser.getText())).append("\",\n");
                            sb.append("    \"ftppass\":\"").append(escapeJson(jTextFieldFtpPass.getText())).append("\",\n");
                            // ftpdir gets a trailing comma only when mail keys follow. With FTP
                            // alone it is the last key and must not end with a comma.
                            if (jCheckBoxSendMail.isSelected()) {
                                sb.append("    \"ftpdir\":\"").append(escapeJson(jTextFieldFtpDir.getText())).append("\",\n");
                            }
                            else {
                                sb.append("    \"ftpdir\":\"").append(escapeJson(jTextFieldFtpDir.getText())).append("\"\n");
                            }
                        }
                        if (jCheckBoxSendMail.isSelected()) {
                            sb.append("    \"host\":\"").append(escapeJson(jTextFieldMailHost.getText())).append("\",\n");
                            // secure is written as the quoted string "true" or "false". usedevice
                            // further down is written as the number 1 or 0.
                            sb.append("    \"secure\":\"").append(jCheckBoxSecure.isSelected() ? "true" : "false").append("\",\n");
                            // The auth value is one of the fixed combo entries and is written
                            // without escaping.
                            sb.append("    \"auth\":\"").append((String) jComboBoxMailAuth.getSelectedItem()).append("\",\n");
                            sb.append("    \"port\":").append(jTextFieldMailPort.getText()).append(",\n");
                            sb.append("    \"user\":\"").append(escapeJson(jTextFieldMailUser.getText())).append("\",\n");
                            sb.append("    \"pass\":\"").append(escapeJson(jTextFieldMailPass.getText())).append("\",\n");
                            sb.append("    \"from\":\"").append(escapeJson(jTextFieldMailFrom.getText())).append("\",\n");
                            sb.append("    \"to\":\"").append(escapeJson(jTextFieldMailTo.getText())).append("\",\n");
                            sb.append("    \"cc\":\"").append(escapeJson(jTextFieldMailCc.getText())).append("\",\n");
                            // usedevice is the last mail key, so it has no comma, and the closing
                            // brace follows.
                            sb.append("    \"usedevice\":").append((jCheckBoxUseDevice.isSelected() ? 1 : 0)).append("\n");
                        }
                        sb.append("}\n");
                        // Written as UTF-8 through commons-io.
                        FileUtils.writeStringToFile(new File(fileSend), sb.toString(), "UTF-8");
                        utility.showPart(project, "Scripts", "UserFiles");                        
                    }
                    else {
                        // nothing to send, hide send info
                        jLabelFinishSendPopis.setVisible(false);
                        jLabelFinishSend.setVisible(false);
                    }
                            
                    // save SCRIPT
                    String defaultScriptName = String.format("generatedReport%03d", number);
                    // The script goes into the Scripts folder itself, while the template and the
                    // settings go into its UserFiles subfolder.
                    String script = project.getPathProj() + File.separator + "Scripts" + File.separator + defaultScriptName + ".js";
                    String sc = buildScript(number);
                    FileUtils.writeStringToFile(new File(script), sc, "UTF-8");

                    // create script data
                    ProjectData.scriptData data = new ProjectData.scriptData();
                    data.name = defaultScriptName;
                    

                    // show created timed script
                    utility.showPart(project, "Scripts", "Timed");
                    // Reveals the new script under the Timed node and selects it by name.
                    utility.selectNode(project, "Scripts","Timed",defaultScriptName,null, ProjectData.TypeProject);                    
                    
                    // update finish tab
                    jLabelFinishTemplate.setText(String.format("generatedReportTemplate%03d.docx", number));
                    jLabelFinishScript.setText(defaultScriptName);
                    jLabelFinishSend.setText(String.format("generatedReportSend%03d.json", number));
                    
                    // Builds an example call as HTML, with br tags as line breaks, so the JLabel
                    // shows it on several lines.
                    StringBuilder r = new StringBuilder();
                    r.append("<html>");
                    r.append("// get current date in seconds<br>");
                    r.append("var end = Math.round(+new Date()/1000);<br>");
                    // 300 seconds is the five-minute window stated in the snippet's own comment,
                    // because end is in seconds.
                    r.append("// compute start as now \u2013 5 minute (e.g. 300 seconds)<br>");
                    r.append("var start = end-300;<br>");
                    r.append("// loading script file into 'report' global variable<br>");
                    // The relative require path assumes the calling code runs from the Scripts
                    // folder, where the module was saved.
                    r.append(String.format("var report = require('./generatedReport%03d.js');<br>", number));
                    r.append("// start report generating<br>");
                    r.append("report.generatedReport(start,end);");
                    r.append("</html>");
                    
                    jLabelFinishRun.setText(r.toString());
                    
                    // Copy to clipboard
                    // insert clipboard text
                    Toolkit toolkit = Toolkit.getDefaultToolkit();
                    Clipboard clipboard = toolkit.getSystemClipboard();
                    // Turns the label HTML back into plain lines. <html> is dropped, and </html>
                    // and each <br> become newlines, so the clipboard holds runnable lines.
                    StringSelection strSel = new StringSelection(jLabelFinishRun.getText().replace("<html>", "").replace("</html>", "\n").replace("<br>", "\n"));
                    clipboard.setContents(strSel, null);

                }
                catch (Exception ex) {
                    // Any failure is printed and swallowed, and the code below still moves the
                    // wizard to the finish tab.
                    ex.printStackTrace();
                }

                // disable all tabs except finish
                for (int i=0; i<jTabbedPaneStep.getTabCount()-1; i++) {
                    // Locks every step before finish, so the files cannot be generated twice from
                    // the same dialog.
                    jTabbedPaneStep.setEnabledAt(i, false);
                }

                jTabbedPaneStep.setEnabledAt(jTabbedPaneStep.getTabCount() - 1, true);
                // From the send step at index 3 this selects the finish tab at index 4.
                jTabbedPaneStep.setSelectedIndex(jTabbedPaneStep.getSelectedIndex() + 1);
            }
            else {
                // Reached only on the finish tab, where the button reads Close.
                dispose();
            }

        // Runs on every path, so Back and the Next label follow the tab that is now selected.
        updateButtons();
    }//GEN-LAST:event_jButtonNextActionPerformed

    private void jButtonBackActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonBackActionPerformed
        // Moves back only from indices 1 to count-2, the same range in which updateButtons enables
        // Back.
        if ((jTabbedPaneStep.getSelectedIndex() > 0) && (jTabbedPaneStep.getSelectedIndex() < jTabbedPaneStep.getTabCount() - 1)) {
            jTabbedPaneStep.setSelectedIndex(jTabbedPaneStep.getSelectedIndex() - 1);
        }

        updateButtons();
    }//GEN-LAST:event_jButtonBackActionPerformed

    private void jTabbedPaneStepStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jTabbedPaneStepStateChanged

        // Keeps the header and the buttons in step with any tab change, whatever caused it.
        updateTitle();
    }//GEN-LAST:event_jTabbedPaneStepStateChanged

    private void jCheckBoxSecureActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxSecureActionPerformed
        // Changing the secure flag resets the port to that mode's default.
        updateMailPort();
    }//GEN-LAST:event_jCheckBoxSecureActionPerformed

    private void jCheckBoxAlarmsWithoutActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxAlarmsWithoutActionPerformed
        // Hiding the panel is cosmetic. buildScript and the template builder test
        // jCheckBoxAlarmsWithout directly.
        jPanelAlarmsSet.setVisible(! jCheckBoxAlarmsWithout.isSelected());
    }//GEN-LAST:event_jCheckBoxAlarmsWithoutActionPerformed

    private void jCheckBoxChartWithoutActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxChartWithoutActionPerformed
     
        // Hides the chart settings panel. The generators test jCheckBoxChartWithout, so the
        // combo's selection is kept.
        jPanelChartSet.setVisible(! jCheckBoxChartWithout.isSelected());
    }//GEN-LAST:event_jCheckBoxChartWithoutActionPerformed

    private void jCheckBoxDatalogWithoutActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxDatalogWithoutActionPerformed
        
        // Hides the datalog settings panel. The tag ticks in listDlg stay as they were while
        // hidden.
        jPanelDatalogSet.setVisible(! jCheckBoxDatalogWithout.isSelected());
    }//GEN-LAST:event_jCheckBoxDatalogWithoutActionPerformed

    private void jCheckBoxSendFtpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxSendFtpActionPerformed
        // Only visibility changes here. The checkbox state is read when the files are generated.
        updateSendSettings();        
    }//GEN-LAST:event_jCheckBoxSendFtpActionPerformed

    /**
     * Prefills the mail fields from the system mail config file on the first action of the mail
     * checkbox, then updates panel visibility.
     */
    private void jCheckBoxSendMailActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jCheckBoxSendMailActionPerformed
        
        // this is the first check, load msmtp.conf
        if (firstMail) {
            firstMail = false;
            
            // Stays null on systems other than Windows, macOS and Linux, and the file is then not
            // read at all.
            String msmtpFile = null;
            if (OS.isWindows()) {
                msmtpFile = "C:/ProgramData/renviMex/msmtp.conf";
            } 
            else
                if (OS.isMacOSX()) {
                    msmtpFile = "/etc/renvimex/msmtp.conf";
                }
                else
                    if (OS.isLinux()) {
                        msmtpFile = "/etc/renvimex/msmtp.conf";
                    }

            if (msmtpFile != null) {
            
                // load from configuration
                BufferedReader reader = null;
                HashMap<String,String> h = new HashMap<>();

                try {
                    // The file is read as UTF-8. Any read error is ignored, and the pairs
                    // collected before the error are kept.
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(msmtpFile), "UTF-8"));
                    String line = "";
                    String[] values;

                    while ((line = reader.readLine()) != null) {

                        // Splits each line at its first space into key and value, and skips lines
                        // without a space. A line such as "from a b" maps key from to "a b".
                        if ((! line.isEmpty()) && ((values = line.split(" ", 2)) != null) && (values.length == 2)) {
                            h.put(values[0], values[1]);
                        }
                    }
                }
                catch (Exception ignore) {
                }
                finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        }
                        catch (Exception ignore) {
                        }
                    }
                }

                // An empty map, for a missing file or one without pairs, leaves every field at its
                // bundle default.
                if (! h.isEmpty()) {

                    setFieldFromMap(h, "host", this.jTextFieldMailHost);
                    setFieldFromMap(h, "user", this.jTextFieldMailUser);
                    setFieldFromMap(h, "password", this.jTextFieldMailPass);
                    setFieldFromMap(h, "port", this.jTextFieldMailPort);
                    setFieldFromMap(h, "from", this.jTextFieldMailFrom);

                    // A tls value of on, in any letter case, ticks secure and calls
                    // updateMailPort, which overwrites a port taken from the file with 465.
                    String tls = h.get("tls");
                    if ( (tls != null) && (! tls.isEmpty()) && (tls.equalsIgnoreCase("on")) ) {
                        this.jCheckBoxSecure.setSelected(true);
                        updateMailPort();
                    }
                }
            }
        }

        // Runs on every click, including the first, so the mail panel follows the checkbox.
        updateSendSettings();       
    }//GEN-LAST:event_jCheckBoxSendMailActionPerformed

    /**
     * Swing fires item events for both the deselected and the newly selected item, so the list may
     * be rebuilt twice per change. Either way the ticks reset to all selected.
     */
    private void jComboBoxDlgDatalogItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBoxDlgDatalogItemStateChanged
       
        // load datalog tags
        loadTags(jScrollPaneDlgTags, jListDlgTags, jComboBoxDlgDatalog, true);      
    }//GEN-LAST:event_jComboBoxDlgDatalogItemStateChanged

    /**
     * Same as the datalog combo, for the chart tags stored in listChart.
     */
    private void jComboBoxChartDatalogItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_jComboBoxChartDatalogItemStateChanged
      
        // load datalog tags
        loadTags(jScrollPaneChartTags, jListChartTags, jComboBoxChartDatalog, false);      
    }//GEN-LAST:event_jComboBoxChartDatalogItemStateChanged

    /**
     * Copies the same text that generation put on the clipboard, using the same HTML-to-lines
     * conversion.
     */
    private void jButtonCopyToClipboardActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCopyToClipboardActionPerformed
       
        // insert clipboard text
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        Clipboard clipboard = toolkit.getSystemClipboard();
        StringSelection strSel = new StringSelection(jLabelFinishRun.getText().replace("<html>", "").replace("</html>", "\n").replace("<br>", "\n"));
        clipboard.setContents(strSel, null);
    }//GEN-LAST:event_jButtonCopyToClipboardActionPerformed

    private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOnlineHelpActionPerformed
        
        // Opens help for a fixed topic identifier.
        openHelp.openHelp("154");
    }//GEN-LAST:event_jButtonOnlineHelpActionPerformed

    /**
     * Sets the header for the datalog, alarms and send steps. On the chart and finish tabs the
     * previous title stays. It ends by refreshing the buttons.
     */
    private void updateTitle() {
        if (jTabbedPaneStep.getSelectedComponent().equals(jPanelDatalog)) {
            jLabelTitle.setText(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/wizard/Bundle").getString("CREATE-DATALOGS"));
        }
        else
            if (jTabbedPaneStep.getSelectedComponent().equals(jPanelAlarms)) {
                jLabelTitle.setText(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/wizard/Bundle").getString("CREATE-ALATMS"));
            }
            else
                if (jTabbedPaneStep.getSelectedComponent().equals(jPanelSend)) {
                    jLabelTitle.setText(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/wizard/Bundle").getString("CREATE-SCRIPT"));
                }

        updateButtons();
    }

    private void updateMailPort() {
        // 465 is the usual SMTP port with implicit TLS and 25 the plain SMTP port. Either one
        // replaces whatever the user typed.
        jTextFieldMailPort.setText((jCheckBoxSecure.isSelected() ? "465" : "25"));
    }    
                    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonBack;
    private javax.swing.JButton jButtonCancel;
    private javax.swing.JButton jButtonCancel2;
    private javax.swing.JButton jButtonCancelMac;
    private javax.swing.JButton jButtonCopyToClipboard;
    private javax.swing.JButton jButtonNext;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JCheckBox jCheckBoxAlarmsHistorical;
    private javax.swing.JCheckBox jCheckBoxAlarmsOccurence;
    private javax.swing.JCheckBox jCheckBoxAlarmsOnline;
    private javax.swing.JCheckBox jCheckBoxAlarmsWithout;
    private javax.swing.JCheckBox jCheckBoxChartWithout;
    private javax.swing.JCheckBox jCheckBoxDatalogWithout;
    /**
     * Read only by buildScript to choose how datalog history is fetched and formatted.
     */
    private javax.swing.JCheckBox jCheckBoxDlgProcessData;
    private javax.swing.JCheckBox jCheckBoxSecure;
    private javax.swing.JCheckBox jCheckBoxSendFtp;
    private javax.swing.JCheckBox jCheckBoxSendMail;
    private javax.swing.JCheckBox jCheckBoxUseDevice;
    private javax.swing.JComboBox jComboBoxChartDatalog;
    private javax.swing.JComboBox jComboBoxDlgDatalog;
    private javax.swing.JComboBox jComboBoxMailAuth;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel14;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel17;
    private javax.swing.JLabel jLabel19;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JLabel jLabelDatalog;
    /**
     * Holds the HTML example call. Both clipboard paths strip its markup back to plain lines.
     */
    private javax.swing.JLabel jLabelFinishRun;
    private javax.swing.JLabel jLabelFinishScript;
    private javax.swing.JLabel jLabelFinishSend;
    private javax.swing.JLabel jLabelFinishSendPopis;
    private javax.swing.JLabel jLabelFinishTemplate;
    private javax.swing.JLabel jLabelHelpAlarms;
    private javax.swing.JLabel jLabelHelpChart;
    private javax.swing.JLabel jLabelHelpDatalog;
    private javax.swing.JLabel jLabelHelpSend;
    private javax.swing.JLabel jLabelPictAlarms;
    private javax.swing.JLabel jLabelPictChart;
    private javax.swing.JLabel jLabelPictDatalog;
    private javax.swing.JLabel jLabelPictSend;
    private javax.swing.JLabel jLabelSendAuth;
    private javax.swing.JLabel jLabelSendSecure;
    private javax.swing.JLabel jLabelTitle;
    /**
     * Keeps referring to the designer-built list. The chart list the user sees is the one loadTags
     * put into jScrollPaneChartTags.
     */
    private javax.swing.JList jListChartTags;
    /**
     * The click listener tests this designer-built list's enabled state, while the visible datalog
     * list is the one loadTags created.
     */
    private javax.swing.JList jListDlgTags;
    private javax.swing.JPanel jPanelAlarms;
    private javax.swing.JPanel jPanelAlarmsSet;
    private javax.swing.JPanel jPanelChart;
    private javax.swing.JPanel jPanelChartSet;
    private javax.swing.JPanel jPanelDatalog;
    private javax.swing.JPanel jPanelDatalogSet;
    private javax.swing.JPanel jPanelFinish;
    private javax.swing.JPanel jPanelMain;
    private javax.swing.JPanel jPanelSend;
    private javax.swing.JPanel jPanelSendSettingFtp;
    private javax.swing.JPanel jPanelSendSettingMail;
    private javax.swing.JScrollPane jScrollPaneChartTags;
    private javax.swing.JScrollPane jScrollPaneDlgTags;
    /**
     * Its tab order defines the wizard steps. The navigation and generation logic compares its
     * selected index with getTabCount().
     */
    private javax.swing.JTabbedPane jTabbedPaneStep;
    private javax.swing.JTextField jTextFieldFtpDir;
    private javax.swing.JTextField jTextFieldFtpHost;
    private javax.swing.JTextField jTextFieldFtpPass;
    private javax.swing.JTextField jTextFieldFtpPort;
    private javax.swing.JTextField jTextFieldFtpUser;
    private javax.swing.JTextField jTextFieldMailCc;
    private javax.swing.JTextField jTextFieldMailFrom;
    private javax.swing.JTextField jTextFieldMailHost;
    private javax.swing.JTextField jTextFieldMailPass;
    private javax.swing.JTextField jTextFieldMailPort;
    private javax.swing.JTextField jTextFieldMailTo;
    private javax.swing.JTextField jTextFieldMailUser;
    // End of variables declaration//GEN-END:variables

}
