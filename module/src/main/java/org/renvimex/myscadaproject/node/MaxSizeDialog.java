/*
 * Lets the user set, for each datalog and for three fixed tables (alarms, user actions, user
 * data), a size as a share out of 100 and how many seconds of records to keep, and also reorder
 * the datalog views. The constructor copies the project settings into the dataSet array. The
 * table, the side panel of spinners, the total label and the chart are all rebuilt from that
 * array. Spinner edits reach it through applyEdit, and autosize ticks in the table reach it
 * through the model listener and onSelectionChanged. checkSize and distributeUniformly rescale the
 * autosized entries so the total reaches 100. onOk validates the values before saveSize copies
 * dataSet back to the project by position.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PiePlot;
import org.jfree.chart.plot.Plot;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.gui.IDTableCellRenderer;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.datalog.ResetDatalogIdDialog;
import org.openide.windows.WindowManager;

/**
 * Holds dataSet and a separate datalogViews list for as long as it is open. Edits to sizes and
 * retention reach the project only through saveSize, and the view order reaches it through
 * saveSize or onResetDatalogId.
 */
public class MaxSizeDialog extends javax.swing.JDialog {
    
    /** Creates new form MaxSizeDialog */
    public MaxSizeDialog(java.awt.Frame parent, boolean modal, org.renvimex.datamodule.project.Project project, String selectedDatalog) {
        super(parent, modal);
        // Must run first, because every later step touches the components it creates and
        // loadDatalogViews reads the project assigned just below.
        initComponents();
        
        this.project = project;
        Utility.setEditorIcon(this);
        
        // The ID check button is shown only when ProjectData.DEBUG is true.
        jButtonCheckID.setVisible(ProjectData.DEBUG);
        
        // Views are loaded before refreshOrderList further down, which reads datalogViews.
        loadDatalogViews();
        
        //nacitaj size
        int selected = 0;
        int i=0;
        // dataSet has one entry per datalog in project order, followed by exactly three fixed
        // entries. saveSize walks the same layout, so the order here and there must stay in step.
        // Example: with 4 datalogs the array has 7 slots, with alarms at 4, user actions at 5 and
        // user data at 6.
        dataSet = new DatalogSize[project.getData().datalogs.datalogs.size()+3];
        // The double cast through raw List only changes the static element type so the loop can
        // read the datalog fields.
        for(ProjectData.datalog d : (List<ProjectData.datalog>) (List) project.getData().datalogs.datalogs){
            // If several datalogs share the name, the last match wins.
            if(d.name.equals(selectedDatalog)){
                selected = i;
            }
            // tags.size() becomes tagCount. A count of 0 makes DatalogSize switch autoSize on
            // whatever flag is passed.
            dataSet[i++]=new DatalogSize(d.name, d.maxSize, d.olderThen,d.tags.size(), d.autoSize);
        }
        
        
        // After the loop, i equals the number of datalogs, which is the index of the alarms row.
        if(selectedDatalog.equals("__ALARMS#")){
            selected = i;
        }
        // The three fixed entries pass tagCount -1. This hides their tag count in the side panel,
        // and because -1 is not above 0 it keeps them out of every autosize calculation and leaves
        // their autosize cell read-only.
        dataSet[i++]=new DatalogSize(bundle.getString("ALARMS"), project.getData().settings.maxSizeAlarms, project.getData().settings.olderThenAlarms,-1, false);
        dataSet[i++]=new DatalogSize(bundle.getString("USER-ACTION"), project.getData().settings.maxSizeUserAction, project.getData().settings.olderThenUserAction,-1, false);
        dataSet[i]=new DatalogSize(bundle.getString("USER-DATA"), project.getData().settings.maxSizeUserData, project.getData().settings.olderThenUserData,-1,false);
        
        
        jXTableDatalog.setGridColor(ProjectDataConstants.tableGridColor);
        jXTableDatalog.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        // A held order button moves once on press, waits 500 ms, then repeats at the timers' own
        // 150 ms delay until release.
        timerDown.setInitialDelay(500);
        timerUp.setInitialDelay(500);
        
        // Created before refreshTable, which detaches it from the old model and attaches it to
        // each new one. Any cell change, such as ticking an autosize box, reruns
        // onSelectionChanged, and that is where the autosize flag is copied back into dataSet.
        listener = new TableModelListener() {
            @Override
            public void tableChanged(TableModelEvent e) {
                onSelectionChanged();
            }
        };
        
        
        // On this first call no row is selected yet, so the reselect inside fails quietly. It also
        // fills the total label and calls totalSize, which zeroes the sizes of tagless datalogs.
        refreshTable();
        
        refreshOrderList();
        updateMoveButtons();
        
        // updateChart defers its work with invokeLater, so the chart is actually built after the
        // constructor has returned to the event thread.
        updateChart();
        
        //nastav vybrany
        
        try {
            // A failure to select is ignored, and the dialog then opens with no row selected.
            jXTableDatalog.setRowSelectionInterval(selected, selected);
        } catch (IllegalArgumentException ex) {
            
        }
        try {
            // getCellRect gives the bounds of the preselected row, and the table is asked to
            // scroll them into view. Any failure is ignored.
            jXTableDatalog.scrollRectToVisible(new Rectangle(jXTableDatalog.getCellRect(selected, 0, true)));
        } catch (Exception ex) {
            
        }
        
        
        
        // Fills the side panel from the selected entry. Without this call the spinners would show
        // their designer defaults until the user clicks a row.
        onSelectionChanged();
        
    }
    
    
    /**
     * Builds a new datalogViews list by passing each project view to the datalogView(dv)
     * constructor. Reordering therefore changes this list and not the project's until saveSize or
     * onResetDatalogId assigns it back.
     */
    private void loadDatalogViews(){
        //naplanuje datalogy pre Views
        datalogViews = new ArrayList<datalogView>();
        for(datalogView dv : project.getData().datalogViews){
            datalogView d2 = new datalogView(dv);
            datalogViews.add(d2); //zoznam aktulanych datalogo-views
        }
        
    }
    
    /**
     * Rebuilds the whole table model from dataSet, moves the listener to it, restores the previous
     * selection, sets the column widths and recomputes the total label. Every edit path calls it,
     * so the table shows dataSet rather than being edited cell by cell.
     */
    private void refreshTable(){
        try {
            // Detaching from the current model first means the discarded model no longer calls
            // onSelectionChanged. Any failure here is ignored.
            jXTableDatalog.getModel().removeTableModelListener(listener);
        } catch (Exception ex) {
            
        }
        // Row n of the model shows dataSet[n]. This one-to-one mapping is what the dataSet[row]
        // lookups elsewhere depend on.
        Object[][] data = new Object[project.getData().datalogs.datalogs.size()+3][5];
        // The row selected before the rebuild, or -1 if none. setModel drops the selection, so it
        // is restored further down.
        int selected = jXTableDatalog.getSelectedRow();
        
        int i=0;
        
        for(DatalogSize ds : dataSet){
            data[i][0]=ds.name;
            // The has-tags column is true only when tagCount > 0, so both tagless datalogs and the
            // fixed entries (-1) show false.
            data[i][1]=ds.tagCount.intValue() > 0;
            data[i][2]=ds.autoSize;
            // Values below 0 or above 100 are shown as 1.0, while dataSet keeps the real value.
            // For example, 150 shows 1.0 and 42.5 shows 42.5.
            data[i][3]= (ds.maxSize.doubleValue() < 0 || ds.maxSize.doubleValue() > 100) ? 1.0 : ds.maxSize.doubleValue();
            // olderThen is a number of seconds, as the day, hour and minute split in showOlderThen
            // shows. The project Utility turns it into text, and the two leading spaces indent the
            // cell.
            data[i][4]="  "+new org.renvimex.myscadaproject.Utility().getOlderThen(ds.olderThen);
            i++;
        }
        
        final String[] colNameInput = {bundle.getString("DATALOG"), bundle.getString("HASTAGS"), bundle.getString("AUTOSIZE"), bundle.getString("MAX-SIZE"), bundle.getString("DELETE-OLDER")};
        
        DefaultTableModel TabModel =new DefaultTableModel(data,
                colNameInput) {
            // Only the autosize column (2) is editable, and only on rows before the last two whose
            // entry has tags. Example: with 4 datalogs (7 rows), rows 0 to 4 pass the row test,
            // but row 4 (alarms) still fails the tag test because its count is -1.
            @Override
            public boolean isCellEditable(int row, int column) {
                if(column == 2){
                    if(row < jXTableDatalog.getRowCount()-2){
                        if(dataSet[row].tagCount.intValue() > 0){ //ma tagi nasatavi zia moze meniat
                            return true;
                        }
                    }
                }
                
                
                return false;
            }
            
            @Override
            public String getColumnName(int col) {
                return colNameInput[col];
            }
            
            // These classes pick the JXTable renderers and editors; Boolean gives checkboxes in
            // columns 1 and 2.
            Class[] types = new Class[] {
                java.lang.String.class, java.lang.Boolean.class, java.lang.Boolean.class, java.lang.Integer.class, java.lang.String.class
            };
            
            @Override
            public Class getColumnClass(int col) {
                return types[col];
            }
        };
        
        jXTableDatalog.setModel(TabModel);
        // Columns cannot be dragged, so getColumn(0..4) below and getValueAt(row, 2) in
        // onSelectionChanged always refer to the same columns.
        jXTableDatalog.getTableHeader().setReorderingAllowed(false);
        // With no sorter, view row indices equal model indices, which every dataSet[row] lookup in
        // this class relies on.
        jXTableDatalog.setRowSorter(null);
        
        jXTableDatalog.setGridColor(ProjectDataConstants.tableGridColor);
        // This standard JTable client property commits an open cell edit when the table loses
        // focus, so an autosize tick is kept when the user moves on to a spinner.
        jXTableDatalog.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        
        // The same listener instance now follows the new model, so later cell edits reach
        // onSelectionChanged.
        jXTableDatalog.getModel().addTableModelListener(listener);
        
        // Preferred height is row count times row height so the scroll pane fits the rows. For
        // example, 7 rows of 20 pixels give 140.
        jXTableDatalog.setPreferredSize(new java.awt.Dimension(jXTableDatalog.getPreferredSize().width,  jXTableDatalog.getRowCount()*jXTableDatalog.getRowHeight()));
        
        
        // Restores the earlier selection. A value of -1 or an index that no longer fits throws,
        // and the exception is ignored.
        try {
            jXTableDatalog.setRowSelectionInterval(selected, selected);
        } catch (Exception ex) {
            
        }
        
        
        // The name, max-size and older-than columns use IDTableCellRenderer, while the two Boolean
        // columns keep the checkbox renderer from their column class.
        TableColumn ageColumn = jXTableDatalog.getColumnModel().getColumn(0);
        ageColumn.setCellRenderer(new IDTableCellRenderer());
        
        
        // Width limits stop the narrow checkbox columns from stretching when the dialog is
        // widened.
        TableColumn autosize = jXTableDatalog.getColumnModel().getColumn(1);
        autosize.setPreferredWidth(65);
        autosize.setMinWidth(65);
        autosize.setMaxWidth(90);
        
        
        TableColumn autosize2 = jXTableDatalog.getColumnModel().getColumn(2);
        autosize2.setPreferredWidth(75);
        autosize2.setMinWidth(75);
        autosize2.setMaxWidth(100);
        
        
        TableColumn priceColumn = jXTableDatalog.getColumnModel().getColumn(3);
        priceColumn.setCellRenderer(new IDTableCellRenderer());
        priceColumn.setPreferredWidth(85);
        priceColumn.setMinWidth(85);
        priceColumn.setMaxWidth(130);
        
        
        
        TableColumn olderThen = jXTableDatalog.getColumnModel().getColumn(4);
        olderThen.setCellRenderer(new IDTableCellRenderer());
        olderThen.setPreferredWidth(85);
        olderThen.setMinWidth(85);
        olderThen.setMaxWidth(130);
        
        
        // totalSize also zeroes tagless entries and switches on their autosize, so it runs here
        // after dataSet has been rebuilt into the table.
        double s = totalSize();
        jLabelSuma.setText(String.format(bundle.getString("TOTAL-SIZE"),s));
        // The total turns red, and the size-to-100 button appears, when it is above 100 or below
        // 99.9; totals from 99.9 to 100 count as full. Example: 99.95 stays normal, while 99.8 and
        // 100.2 are flagged.
        if(isOver100(s) || s < 99.9){
            jButtonSizeTo100.setVisible(true);
            new Utility().isLaFLight();
            jLabelSuma.setForeground(ProjectData.colorRed);
        }else{
            jButtonSizeTo100.setVisible(false);
            
            // Returns the label to the look-and-feel table colour, so a label that was red earlier
            // goes back to normal.
            jLabelSuma.setForeground(UIManager.getColor("Table.foreground"));
        }
        
    }
    /**
     * The test is strictly greater than 100, so a total of exactly 100.0 is not over.
     */
    private static boolean isOver100(double s){
        if(s > 100){
            return true;
        }
        
        
        return false;
    }
    /**
     * Re-entry flag shared by checkSize and distributeUniformly. While it is set, checkSize skips
     * its work and returns true, and distributeUniformly skips its rescaling.
     */
    private boolean checkSizeRun = false;
    /**
     * Scales the autosized entries so that, together with the fixed ones, the total is 100, then
     * rebuilds the table. It returns false, after a message, when the fixed entries already reach
     * 99.999 or when nothing is autosized. Otherwise it returns true, including when an exception
     * is caught and passed to data.printStackTrace.
     */
    public boolean checkSize(){
        boolean result = true;
        if(!checkSizeRun) {
            checkSizeRun = true;
            try{
                int autoSized = 0;
                double fixedSum = 0;
                double autoSum = 0;
                // An entry counts as autosized only if autoSize is set and tagCount > 0.
                // Everything else adds to fixedSum, including the three fixed entries and tagless
                // datalogs, which an earlier totalSize has already set to 0.
                for(int i=0; i<dataSet.length; i++){
                    if(dataSet[i].autoSize && dataSet[i].tagCount.intValue() > 0){
                        autoSum += dataSet[i].maxSize;
                        autoSized++;
                    }else{
                        fixedSum += dataSet[i].maxSize;
                    }
                }
                if(fixedSum >= 99.999){
                    new OptionPaneDialogs().MessageDialog(this, bundle.getString("SUMA-OVER-100"), bundle.getString("TOTALSIZE-WARNING"), JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
                    result = false;
                }else{
                    if(autoSized == 0){
                        new OptionPaneDialogs().MessageDialog(this, bundle.getString("NOT-CHANGEABLE-DATALOG"), bundle.getString("TOTALSIZE-WARNING"), JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
                        result = false;
                    }else{
                        Double autosizeCorrection = 0.0;

                        try {
                            if(autoSum >= 0.00001){
                                // Proportional scaling keeps the ratios between autosized entries.
                                // Example: fixedSum 40 and autosized entries of 10 and 20 (autoSum
                                // 30) give a factor of 2, so they become 20 and 40 and the total
                                // is 100.
                                autosizeCorrection = (100.0-fixedSum)/autoSum;
                                // scale only by a finite, non-negative factor
                                if(!autosizeCorrection.isInfinite() && !autosizeCorrection.isNaN() && autosizeCorrection >= 0){
                                    
                                    // The loop stops before the last two entries. Those are fixed
                                    // entries with tagCount -1, which never pass the autosize test
                                    // anyway.
                                    for(int i=0; i<dataSet.length-2; i++){
                                        if(dataSet[i].autoSize && dataSet[i].tagCount.intValue() > 0){
                                            dataSet[i].maxSize *= autosizeCorrection;
                                        }
                                    }


                                }
                            }else{
                                // When the autosized entries add up to about zero there are no
                                // ratios to keep, so each gets an equal share. Example: fixedSum
                                // 40 with 3 autosized entries gives 20 each.
                                if(autoSized > 0){
                                    autosizeCorrection = (100.0-fixedSum)/autoSized;
                                    for(int i=0; i<dataSet.length-2; i++){
                                        if(dataSet[i].autoSize && dataSet[i].tagCount.intValue() > 0){
                                            dataSet[i].maxSize = autosizeCorrection;
                                        }
                                    }
                                }
                            }
                            
                        } catch (Exception aex) {
                        }



                        // Rebuilding makes the table and total label show the rescaled values;
                        // callers then reload the side panel.
                        refreshTable();
                        
                    }
                }
                
            }catch(Exception ex) { data.printStackTrace(ex); }
            
            // Cleared after the try/catch, so a caught exception cannot leave the guard set.
            checkSizeRun = false;
        }
        return result;
    }
    
    /**
     * Sums maxSize over every entry whose tagCount is not 0, which includes the fixed entries with
     * -1. As a side effect, tagless datalogs are reset to size 0 with autosize on, so
     * refreshTable, updateChart and onOk each normalise them whenever they ask for the total.
     */
    private double totalSize(){
        double sz = 0;
        for(DatalogSize ds : dataSet){
            if(ds.tagCount.intValue() == 0){ //pre datalogy bez tabov autosize
                ds.maxSize = 0.0;
                ds.autoSize = true;
            }else  {
                sz += ds.maxSize;
            }
        }
        
        
        return sz;
    }
    
    
    /**
     * Copies the selected entry into the side panel. isSet is raised meanwhile, so the spinner and
     * checkbox change events this causes reach applyEdit but are ignored there. Without the guard,
     * the values just loaded would be written straight back and the table rebuilt.
     */
    private void onSelectionChanged(){
        isSet = true;
        int selectedRow = jXTableDatalog.getSelectedRow();
        
        if(selectedRow >= 0){
            String tmp = "";
            // Rows before the last two get the DATALOG2 prefix in the panel title, the alarms row
            // included. The user-action and user-data rows show their name alone.
            if(selectedRow < jXTableDatalog.getRowCount()-2){
                tmp = bundle.getString("DATALOG2")+dataSet[selectedRow].name;
            }else{
                tmp = dataSet[selectedRow].name;
            }
            jPanelSelect.setBorder(BorderFactory.createTitledBorder(tmp));
            jLabelTags.setText(dataSet[selectedRow].tagCount.toString());
            // The fixed entries carry -1, so the tag count and its caption are hidden for them.
            jLabelTagsPopis.setVisible(dataSet[selectedRow].tagCount.intValue() >= 0);
            jLabelTags.setVisible(dataSet[selectedRow].tagCount.intValue() >= 0);
            // setSizeSpinner also picks a step size that suits this value.
            setSizeSpinner(dataSet[selectedRow].maxSize.doubleValue());
            showOlderThen(dataSet[selectedRow].olderThen.intValue());
            
            
            final int row = selectedRow;
            // Deferred so that a checkbox edit in column 2 is already stored in the model when it
            // is read. The value is copied into dataSet, and the max-size spinner is disabled for
            // autosized entries. This is the only path by which table edits reach dataSet.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    dataSet[row].autoSize = (Boolean)jXTableDatalog.getModel().getValueAt(row, 2);
                    jSpinnerMaxSize.setEnabled(!dataSet[row].autoSize);
                    
                }
            });
           
            
        }else{
            // With no selection there is nothing to edit, so the size spinner is disabled.
            jSpinnerMaxSize.setEnabled(false);
        }
        isSet = false;
    }
    /**
     * s is in seconds; a negative value means unlimited, which ticks the checkbox and hides the
     * day, hour and minute panel. Example: 95400 gives 1 day, leaving 9000, which gives 2 hours,
     * leaving 1800, which gives 30 minutes.
     */
    private void showOlderThen(int s){
        jCheckBoxUnlimit.setSelected(s < 0);
        jPanelLimit.setVisible(s >= 0);
        if(s >= 0){
            jSpinnerDay.setValue(s/(24*60*60));
            int rest = s%(24*60*60);
            jSpinnerHour.setValue(rest/(60*60));
            int rest2 = rest%(60*60);
            jSpinnerMin.setValue(rest2/60);
        }
    }
    
    /**
     * Raised by onSelectionChanged while it loads the panel, so applyEdit ignores the change
     * events that loading causes.
     */
    private boolean isSet = false;
    /**
     * Writes the side-panel values into the selected entry, then rebuilds the table, selection,
     * panel and chart. Every spinner and the unlimited checkbox call it. It does nothing while
     * isSet is raised or when no row is selected.
     */
    private void applyEdit(){
        
        
        int selectedRow = jXTableDatalog.getSelectedRow();
        if(!isSet){
            
            
            if(selectedRow >= 0){
                // The cast holds because setSizeSpinner installs a double-valued
                // SpinnerNumberModel for every selection.
                dataSet[selectedRow].maxSize = (Double)jSpinnerMaxSize.getValue();
                // A ticked unlimited box stores -1, which showOlderThen reads back as unlimited.
                if(jCheckBoxUnlimit.isSelected()){
                    dataSet[selectedRow].olderThen = -1;
                }else{
                    // Converts days, hours and minutes to seconds: 1 day, 2 hours and 30 minutes
                    // gives 86400 + 7200 + 1800 = 95400. This is the reverse of showOlderThen.
                    dataSet[selectedRow].olderThen = ((Integer)jSpinnerDay.getValue())*24*60*60+((Integer)jSpinnerHour.getValue())*60*60+((Integer)jSpinnerMin.getValue())*60;
                }
                
                // refreshTable drops and restores the selection, and onSelectionChanged below
                // reloads the panel under the isSet guard. The spinner step is then recomputed for
                // the new value without re-entering this method.
                refreshTable();
                try {
                    jXTableDatalog.setRowSelectionInterval(selectedRow, selectedRow);
                } catch (IllegalArgumentException ex) {
                    
                }
                onSelectionChanged();
                updateChart();
            }
            
        }
        
    }
    /**
     * Installs a new 0 to 99 model whose step suits the size of the value: 0.01 for values up to
     * 0.1, 0.1 for values up to 1.1, and 1 otherwise. Example: 0.05 steps by 0.01, 0.8 by 0.1 and
     * 25 by 1. The change events fired here reach applyEdit, which isSet stops from acting.
     */
    private void setSizeSpinner(double val){
        double s = 1;
        if(val <= 0.1){
            s = 0.01;
        }else if(val <= 1.1){
            s = 0.1;
        }
        jSpinnerMaxSize.setModel(new javax.swing.SpinnerNumberModel(1.0, 0.0, 99.0,  s));
        jSpinnerMaxSize.setValue(val);
        
        
    }
    
    /**
     * Rebuilds the chart later on the event thread from dataSet, as a 3D bar chart or a pie chart
     * depending on the radio buttons, and swaps it into jPanelPie.
     */
    private void updateChart(){
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if(jRadioButtonBar.isSelected()){
                    
                    final DefaultCategoryDataset dataset = new DefaultCategoryDataset();
                    for (DatalogSize ds : dataSet) {
                        // Each entry is its own row and column key, so each bar is a separate
                        // series with its own colour.
                        dataset.setValue(ds.maxSize, ds.name, ds.name);
                    }
                    
                    // Free space is added only below 99.9, the same threshold the total label
                    // uses. Example: a total of 70 adds a free-space item of 30.
                    double s = totalSize();
                    if(s < 99.9){
                        dataset.setValue(100-s, bundle.getString("FREE-SPACE"), bundle.getString("FREE-SPACE"));
                    }
                    
                    chart = ChartFactory.createBarChart3D("", "", "", dataset, org.jfree.chart.plot.PlotOrientation.VERTICAL, false, true, false);
                    
                    chart.setBackgroundPaint(UIManager.getColor("Panel.background"));
                
                    chart.setBorderVisible(false);
                    
                    Plot plot = chart.getPlot();
                    
                    plot.setForegroundAlpha(0.7f);
                    plot.setBackgroundAlpha(1.0f);
                    plot.setBackgroundPaint(UIManager.getColor("Panel.background"));
                    plot.setOutlineVisible(false);
                    // The cast holds because createBarChart3D builds a CategoryPlot, and the axes
                    // are read through it.
                    CategoryPlot xyp = (CategoryPlot)plot;
                    
                    xyp.getDomainAxis().setTickLabelPaint(UIManager.getColor("Panel.foreground"));
                    xyp.getRangeAxis().setTickLabelPaint(UIManager.getColor("Panel.foreground"));
                    
                }else{
                    final DefaultPieDataset dataset = new DefaultPieDataset();
                    for (DatalogSize ds : dataSet) {
                        dataset.setValue(ds.name, ds.maxSize);
                    }
                    
                    //je na tom ze 100 a viac?
                    double s = totalSize();
                    if(s < 99.9){
                        dataset.setValue(bundle.getString("FREE-SPACE"), 100-s);
                    }
                    
                    // ChartFactory.setChartTheme is a static JFreeChart setting, so this theme
                    // stays in effect for later charts made through ChartFactory, bar charts
                    // included.
                    org.jfree.chart.StandardChartTheme theme
                            = new org.jfree.chart.StandardChartTheme("Pie");
                    
                    theme.setExtraLargeFont(new java.awt.Font("SansSerif", java.awt.Font.BOLD, 20));
                    theme.setRegularFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
                    theme.setLargeFont(new java.awt.Font("SansSerif", java.awt.Font.PLAIN, 12));
                
                    org.jfree.chart.ChartFactory.setChartTheme(theme);
                    
                    chart = ChartFactory.createPieChart("", dataset, false, true, false);
                    
                    chart.setBackgroundPaint(UIManager.getColor("Panel.background"));
                
                    chart.setBorderVisible(false);
                    

                    PiePlot plot = (PiePlot) chart.getPlot();
                    // A fixed start angle and clockwise direction keep the slices in the same
                    // place from one redraw to the next.
                    plot.setStartAngle(290);
                    plot.setDirection(org.jfree.util.Rotation.CLOCKWISE);
                    
                    
                    
                    plot.setForegroundAlpha(0.7f);
                    plot.setBackgroundAlpha(1.0f);
                    plot.setBackgroundPaint(UIManager.getColor("Panel.background"));
                    plot.setOutlineVisible(false);
                    
                    plot.setLabelLinkPaint(UIManager.getColor("Panel.foreground"));
                    plot.setLabelOutlinePaint(UIManager.getColor("Panel.foreground"));
                    
                }
                
                // The old panel is removed before the new one is added, so only one chart is shown
                // in the BorderLayout panel. validate then lays it out again.
                if(chartPanel != null) jPanelPie.remove(chartPanel);
                chartPanel = new ChartPanel(chart);
                chartPanel.setDomainZoomable(true);
                chartPanel.setRangeZoomable(true);

                jPanelPie.add(chartPanel);
                jPanelPie.validate();
            }
        });
        }
    
    /**
     * Shows the view names in datalogViews order, so list index and datalogViews index match;
     * moveUp and moveDown rely on this. Replacing the list data drops the selection, so callers
     * select again afterwards.
     */
    private void refreshOrderList(){
        String list[] = new String[datalogViews.size()];
        for(int i=0; i<datalogViews.size();i++){
            list[i] = datalogViews.get(i).name;
        }
        jListOrder.setListData(list);
    }
    
    /**
     * Up needs an item above and Down needs an item below. With no selection (-1), both buttons
     * are disabled.
     */
    private void updateMoveButtons(){
        int selectedIndex = jListOrder.getSelectedIndex();
        jButtonUp.setEnabled(selectedIndex > 0);
        jButtonDown.setEnabled(selectedIndex >= 0 && selectedIndex < datalogViews.size()-1);
    }
    
    /**
     * Swaps the selected view with the one above, rebuilds the list and keeps the moved item
     * selected and visible. It runs on press and on each timerUp tick; at the top of the list it
     * does nothing, so holding the button just stops moving the item.
     */
    private void moveUp(){
        int selectedIndex = jListOrder.getSelectedIndex();
        if(selectedIndex > 0) {
            datalogView d = datalogViews.get(selectedIndex-1);
            datalogViews.set(selectedIndex-1, datalogViews.get(selectedIndex));
            datalogViews.set(selectedIndex, d);
            refreshOrderList();
            jListOrder.setSelectedIndex(selectedIndex-1);
            updateMoveButtons();

            jListOrder.ensureIndexIsVisible(jListOrder.getSelectedIndex());
        }
        
    }
    /**
     * Mirror of moveUp, swapping with the view below. At the last index it does nothing, which
     * ends a held move.
     */
    private void moveDown(){
        int selectedIndex = jListOrder.getSelectedIndex();
        if(selectedIndex >= 0 && selectedIndex < datalogViews.size()-1) {
            datalogView d = datalogViews.get(selectedIndex+1);
            datalogViews.set(selectedIndex+1, datalogViews.get(selectedIndex));
            datalogViews.set(selectedIndex, d);
            refreshOrderList();
            jListOrder.setSelectedIndex(selectedIndex+1);
            updateMoveButtons();

            jListOrder.ensureIndexIsVisible(jListOrder.getSelectedIndex());
        }
    }
    
    
    /**
     * Copies dataSet back by position: entry i goes to the i-th datalog, and the next three go to
     * the alarm, user-action and user-data settings, in constructor order. The project's datalog
     * list must still have the length and order it had when the dialog was built. Autosize is
     * stored only for datalogs; the fixed settings get size and older-than only. The views are
     * then installed, and the dialog closes.
     */
    public void saveSize(){
        int i=0;
        for(ProjectData.datalog d : (List<ProjectData.datalog>) (List) project.getData().datalogs.datalogs){
            d.maxSize = dataSet[i].maxSize;
            d.olderThen = dataSet[i].olderThen;
            d.autoSize = dataSet[i].autoSize;
            i++;
        }
        
        project.getData().settings.maxSizeAlarms = dataSet[i].maxSize;
        project.getData().settings.olderThenAlarms = dataSet[i].olderThen;
        
        i++;
        project.getData().settings.maxSizeUserAction = dataSet[i].maxSize;
        project.getData().settings.olderThenUserAction = dataSet[i].olderThen;
        i++;
        
        
        project.getData().settings.maxSizeUserData = dataSet[i].maxSize;
        project.getData().settings.olderThenUserData = dataSet[i].olderThen;
        
        project.getData().writeDatalogs();
        project.getData().datalogViews = this.datalogViews;
        project.getData().writeDatalogViews();
        this.dispose();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        buttonGroupPlot = new javax.swing.ButtonGroup();
        jSplitPaneMain = new org.renvimex.datamodule.objects.DividerJSplitPane();
        jPanelViews = new javax.swing.JPanel();
        jScrollPaneOrder = new javax.swing.JScrollPane();
        jListOrder = new javax.swing.JList<>();
        jButtonDown = new org.renvimex.myscadaproject.buttons.CustomButton("down");
        jButtonUp = new org.renvimex.myscadaproject.buttons.CustomButton("up");
        jButtonClose = new org.renvimex.myscadaproject.buttons.CustomButton().Cancel();
        jButtonOnlineHelp = new org.renvimex.myscadaproject.buttons.CustomButton().OnlineHelp();
        jButtonOK = new org.renvimex.myscadaproject.buttons.CustomButton().OK();
        jPanelSizes = new javax.swing.JPanel();
        jPanelSize = new javax.swing.JPanel();
        jScrollPaneDatalog = new javax.swing.JScrollPane();
        jXTableDatalog = new org.renvimex.datamodule.table.AlternateJXTable();
        jLabelSuma = new javax.swing.JLabel();
        jPanelSelect = new javax.swing.JPanel();
        jPanelSizeMax = new javax.swing.JPanel();
        jSpinnerMaxSize = new javax.swing.JSpinner();
        jPanelSizeOlder = new javax.swing.JPanel();
        jPanelLimit = new javax.swing.JPanel();
        jLabel2 = new javax.swing.JLabel();
        jSpinnerHour = new javax.swing.JSpinner();
        jLabel3 = new javax.swing.JLabel();
        jSpinnerMin = new javax.swing.JSpinner();
        jSpinnerDay = new javax.swing.JSpinner();
        jLabel1 = new javax.swing.JLabel();
        jCheckBoxUnlimit = new javax.swing.JCheckBox();
        jLabelTagsPopis = new javax.swing.JLabel();
        jLabelTags = new javax.swing.JLabel();
        jButtonSizeTo100 = new javax.swing.JButton();
        jRadioButtonBar = new javax.swing.JRadioButton();
        jRadioButtonPie = new javax.swing.JRadioButton();
        jButtonResetDatalogID = new org.renvimex.myscadaproject.buttons.CustomButton("refreshBlack16");
        jButtonUniformly = new javax.swing.JButton();
        jButtonCheckID = new javax.swing.JButton();
        jPanelPie = new javax.swing.JPanel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.title")); // NOI18N
        setMinimumSize(new java.awt.Dimension(950, 650));

        jSplitPaneMain.setDividerLocation(670);
        jSplitPaneMain.setDividerSize(8);

        jScrollPaneOrder.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jScrollPaneOrder.border.title"))); // NOI18N
        jScrollPaneOrder.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));

        // Placeholder items that refreshOrderList replaces in the constructor.
        jListOrder.setModel(new javax.swing.AbstractListModel<String>() {
            String[] strings = { "Item 1", "Item 2", "Item 3", "Item 4", "Item 5" };

            public int getSize() {
                return strings.length;
            }

            public String getElementAt(int i) {
                return strings[i];
            }
        });
        jListOrder.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        jListOrder.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
        // Clicks and key releases only refresh the Up and Down enabled state; JList handles the
        // selection itself.
        jListOrder.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                onListClicked();
            }
        });
        jListOrder.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                onListKeyReleased();
            }
        });
        jScrollPaneOrder.setViewportView(jListOrder);

        jButtonDown.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/down16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonDown, org.openide.util.NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jButtonDown.text")); // NOI18N
        jButtonDown.setToolTipText(org.openide.util.NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jButtonDown.toolTipText")); // NOI18N
        jButtonDown.setFocusPainted(false);
        jButtonDown.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jButtonDown.setMargin(new java.awt.Insets(2, 5, 2, 5));
        // Press and release are used instead of action events, so holding the button keeps moving
        // through timerDown until release.
        jButtonDown.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                startMoveDown();
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                stopMoveDown();
            }
        });

        jButtonUp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/up16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonUp, org.openide.util.NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jButtonUp.text")); // NOI18N
        jButtonUp.setToolTipText(org.openide.util.NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jButtonUp.toolTipText")); // NOI18N
        jButtonUp.setFocusPainted(false);
        jButtonUp.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        jButtonUp.setMargin(new java.awt.Insets(2, 5, 2, 5));
        jButtonUp.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                startMoveUp();
            }
            public void mouseReleased(java.awt.event.MouseEvent evt) {
                stopMoveUp();
            }
        });

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jButtonClose.text")); // NOI18N
        // Close disposes without calling saveSize, so size and retention edits are not written. A
        // view order already stored by onResetDatalogId stays in the project.
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                dispose();
            }
        });

        jButtonOnlineHelp.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/about.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.setToolTipText(org.openide.util.NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jButtonOnlineHelp.toolTipText")); // NOI18N
        jButtonOnlineHelp.setFocusPainted(false);
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showOnlineHelp();
            }
        });

        jButtonOK.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonOK, org.openide.util.NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jButtonOK.text")); // NOI18N
        jButtonOK.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onOk();
            }
        });

        javax.swing.GroupLayout jPanelViewsLayout = new javax.swing.GroupLayout(jPanelViews);
        jPanelViews.setLayout(jPanelViewsLayout);
        jPanelViewsLayout.setHorizontalGroup(
            jPanelViewsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelViewsLayout.createSequentialGroup()
                .addGap(4, 4, 4)
                .addGroup(jPanelViewsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelViewsLayout.createSequentialGroup()
                        .addComponent(jButtonDown)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addGroup(jPanelViewsLayout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 19, Short.MAX_VALUE)
                        .addComponent(jButtonOK)))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(jPanelViewsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addComponent(jButtonUp)
                    .addComponent(jButtonClose))
                .addGap(4, 4, 4))
            .addComponent(jScrollPaneOrder, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        jPanelViewsLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonClose, jButtonOK});

        jPanelViewsLayout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonDown, jButtonUp});

        jPanelViewsLayout.setVerticalGroup(
            jPanelViewsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelViewsLayout.createSequentialGroup()
                .addComponent(jScrollPaneOrder, javax.swing.GroupLayout.DEFAULT_SIZE, 487, Short.MAX_VALUE)
                .addGap(5, 5, 5)
                .addGroup(jPanelViewsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING)
                    .addGroup(jPanelViewsLayout.createSequentialGroup()
                        .addComponent(jButtonDown)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonOnlineHelp))
                    .addGroup(jPanelViewsLayout.createSequentialGroup()
                        .addComponent(jButtonUp)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanelViewsLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                            .addComponent(jButtonClose)
                            .addComponent(jButtonOK)))))
        );

        jPanelViewsLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonClose, jButtonOK, jButtonOnlineHelp});

        jPanelViewsLayout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonDown, jButtonUp});

        jSplitPaneMain.setRightComponent(jPanelViews);

        jPanelSize.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jPanelSize.border.title"))); // NOI18N
        jPanelSize.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
        jPanelSize.setMinimumSize(new java.awt.Dimension(568, 290));

        jScrollPaneDatalog.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
        jScrollPaneDatalog.setMinimumSize(new java.awt.Dimension(200, 23));
        jScrollPaneDatalog.setPreferredSize(new java.awt.Dimension(200, 362));

        // Placeholder model that refreshTable replaces in the constructor.
        jXTableDatalog.setModel(new javax.swing.table.DefaultTableModel(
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
        jXTableDatalog.setMaximumSize(new java.awt.Dimension(2147483647, 2147483647));
        jXTableDatalog.setMinimumSize(new java.awt.Dimension(200, 72));
        jXTableDatalog.setPreferredScrollableViewportSize(new java.awt.Dimension(200, 360));
        jXTableDatalog.setPreferredSize(new java.awt.Dimension(200, 72));
        jXTableDatalog.setShowGrid(true);
        // mousePressed rather than mouseClicked, so the side panel follows the row as soon as the
        // mouse goes down.
        jXTableDatalog.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mousePressed(java.awt.event.MouseEvent evt) {
                onTableClicked();
            }
        });
        jXTableDatalog.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                onTableKeyReleased(evt);
            }
        });
        jScrollPaneDatalog.setViewportView(jXTableDatalog);

        org.openide.awt.Mnemonics.setLocalizedText(jLabelSuma, org.openide.util.NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jLabelSuma.text")); // NOI18N

        jPanelSelect.setBorder(javax.swing.BorderFactory.createTitledBorder(""));
        jPanelSelect.setMinimumSize(new java.awt.Dimension(197, 216));
        jPanelSelect.setPreferredSize(new java.awt.Dimension(197, 224));

        jPanelSizeMax.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jPanelSizeMax.border.title"))); // NOI18N
        jPanelSizeMax.setMinimumSize(new java.awt.Dimension(100, 73));

        // Designer model only; setSizeSpinner replaces it each time the selection changes.
        jSpinnerMaxSize.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(1.0d), Double.valueOf(0.0d), Double.valueOf(99.0d), Double.valueOf(1.0d)));
        jSpinnerMaxSize.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                onMaxSizeChanged();
            }
        });

        javax.swing.GroupLayout jPanelSizeMaxLayout = new javax.swing.GroupLayout(jPanelSizeMax);
        jPanelSizeMax.setLayout(jPanelSizeMaxLayout);
        jPanelSizeMaxLayout.setHorizontalGroup(
            jPanelSizeMaxLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSizeMaxLayout.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(jSpinnerMaxSize, javax.swing.GroupLayout.PREFERRED_SIZE, 80, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(69, Short.MAX_VALUE))
        );
        jPanelSizeMaxLayout.setVerticalGroup(
            jPanelSizeMaxLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, jPanelSizeMaxLayout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(jSpinnerMaxSize, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(6, 6, 6))
        );

        jPanelSizeOlder.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jPanelSizeOlder.border.title"))); // NOI18N
        jPanelSizeOlder.setMinimumSize(new java.awt.Dimension(189, 122));

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jLabel2.text")); // NOI18N

        // The 0 to 23 hour and 0 to 59 minute limits keep each unit below the next, matching the
        // split in showOlderThen.
        jSpinnerHour.setModel(new javax.swing.SpinnerNumberModel(0, 0, 23, 1));
        jSpinnerHour.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                onHourChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jLabel3.text")); // NOI18N

        jSpinnerMin.setModel(new javax.swing.SpinnerNumberModel(0, 0, 59, 1));
        jSpinnerMin.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                onMinuteChanged();
            }
        });

        // A null maximum leaves the number of days unbounded.
        jSpinnerDay.setModel(new javax.swing.SpinnerNumberModel(Integer.valueOf(0), Integer.valueOf(0), null, Integer.valueOf(1)));
        jSpinnerDay.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                onDayChanged();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jLabel1.text")); // NOI18N

        javax.swing.GroupLayout jPanelLimitLayout = new javax.swing.GroupLayout(jPanelLimit);
        jPanelLimit.setLayout(jPanelLimitLayout);
        jPanelLimitLayout.setHorizontalGroup(
            jPanelLimitLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelLimitLayout.createSequentialGroup()
                .addGroup(jPanelLimitLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanelLimitLayout.createSequentialGroup()
                        .addGroup(jPanelLimitLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel2)
                            .addComponent(jLabel1))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanelLimitLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                            .addComponent(jSpinnerDay)
                            .addComponent(jSpinnerHour, javax.swing.GroupLayout.DEFAULT_SIZE, 59, Short.MAX_VALUE)))
                    .addGroup(jPanelLimitLayout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jSpinnerMin)))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelLimitLayout.setVerticalGroup(
            jPanelLimitLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelLimitLayout.createSequentialGroup()
                .addGroup(jPanelLimitLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jSpinnerDay, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel1))
                .addGap(6, 6, 6)
                .addGroup(jPanelLimitLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel2)
                    .addComponent(jSpinnerHour, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(jPanelLimitLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabel3)
                    .addComponent(jSpinnerMin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );

        // Starts ticked; showOlderThen sets the tick and the visibility of the limit panel for
        // each selected row.
        jCheckBoxUnlimit.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(jCheckBoxUnlimit, org.openide.util.NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jCheckBoxUnlimit.text")); // NOI18N
        // A JCheckBox ChangeListener fires on button-model changes such as press and rollover as
        // well as on selection, so applyEdit can run several times per click. Each run writes the
        // same values.
        jCheckBoxUnlimit.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                onUnlimitChanged();
            }
        });

        javax.swing.GroupLayout jPanelSizeOlderLayout = new javax.swing.GroupLayout(jPanelSizeOlder);
        jPanelSizeOlder.setLayout(jPanelSizeOlderLayout);
        jPanelSizeOlderLayout.setHorizontalGroup(
            jPanelSizeOlderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSizeOlderLayout.createSequentialGroup()
                .addGap(8, 8, 8)
                .addGroup(jPanelSizeOlderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelSizeOlderLayout.createSequentialGroup()
                        .addComponent(jCheckBoxUnlimit)
                        .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(jPanelSizeOlderLayout.createSequentialGroup()
                        .addComponent(jPanelLimit, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(8, 8, 8))))
        );
        jPanelSizeOlderLayout.setVerticalGroup(
            jPanelSizeOlderLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSizeOlderLayout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addComponent(jCheckBoxUnlimit)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelLimit, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2))
        );

        org.openide.awt.Mnemonics.setLocalizedText(jLabelTagsPopis, org.openide.util.NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jLabelTagsPopis.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jLabelTags, org.openide.util.NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jLabelTags.text")); // NOI18N

        javax.swing.GroupLayout jPanelSelectLayout = new javax.swing.GroupLayout(jPanelSelect);
        jPanelSelect.setLayout(jPanelSelectLayout);
        jPanelSelectLayout.setHorizontalGroup(
            jPanelSelectLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSelectLayout.createSequentialGroup()
                .addGap(1, 1, 1)
                .addGroup(jPanelSelectLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false)
                    .addGroup(jPanelSelectLayout.createSequentialGroup()
                        .addComponent(jLabelTagsPopis)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jLabelTags))
                    .addComponent(jPanelSizeMax, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanelSizeOlder, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jPanelSelectLayout.setVerticalGroup(
            jPanelSelectLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSelectLayout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addGroup(jPanelSelectLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelTagsPopis)
                    .addComponent(jLabelTags))
                .addGap(10, 10, 10)
                .addComponent(jPanelSizeMax, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelSizeOlder, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        org.openide.awt.Mnemonics.setLocalizedText(jButtonSizeTo100, org.openide.util.NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jButtonSizeTo100.text")); // NOI18N
        jButtonSizeTo100.setToolTipText(org.openide.util.NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jButtonSizeTo100.toolTipText")); // NOI18N
        jButtonSizeTo100.setFocusPainted(false);
        jButtonSizeTo100.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onSizeTo100();
            }
        });

        buttonGroupPlot.add(jRadioButtonBar);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonBar, org.openide.util.NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jRadioButtonBar.text")); // NOI18N
        jRadioButtonBar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onBarSelected();
            }
        });

        buttonGroupPlot.add(jRadioButtonPie);
        // Pie is the default, so the first chart drawn is a pie chart.
        jRadioButtonPie.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(jRadioButtonPie, org.openide.util.NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jRadioButtonPie.text")); // NOI18N
        jRadioButtonPie.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onPieSelected();
            }
        });

        jButtonResetDatalogID.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/refreshBlack16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonResetDatalogID, org.openide.util.NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jButtonResetDatalogID.text")); // NOI18N
        jButtonResetDatalogID.setToolTipText(org.openide.util.NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jButtonResetDatalogID.toolTipText")); // NOI18N
        jButtonResetDatalogID.setFocusPainted(false);
        jButtonResetDatalogID.setMargin(new java.awt.Insets(2, 2, 2, 2));
        jButtonResetDatalogID.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onResetDatalogId();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonUniformly, org.openide.util.NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jButtonUniformly.text")); // NOI18N
        jButtonUniformly.setToolTipText(org.openide.util.NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jButtonUniformly.toolTipText")); // NOI18N
        jButtonUniformly.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                distributeUniformly();
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jButtonCheckID, org.openide.util.NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jButtonCheckID.text")); // NOI18N
        jButtonCheckID.setToolTipText(org.openide.util.NbBundle.getMessage(MaxSizeDialog.class, "MaxSizeDialog.jButtonCheckID.toolTipText")); // NOI18N
        jButtonCheckID.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showCheckId();
            }
        });

        javax.swing.GroupLayout jPanelSizeLayout = new javax.swing.GroupLayout(jPanelSize);
        jPanelSize.setLayout(jPanelSizeLayout);
        jPanelSizeLayout.setHorizontalGroup(
            jPanelSizeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSizeLayout.createSequentialGroup()
                .addGroup(jPanelSizeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(jPanelSizeLayout.createSequentialGroup()
                        .addComponent(jScrollPaneDatalog, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jPanelSelect, javax.swing.GroupLayout.PREFERRED_SIZE, 179, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(6, 6, 6))
                    .addGroup(jPanelSizeLayout.createSequentialGroup()
                        .addComponent(jLabelSuma)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, 175, Short.MAX_VALUE)
                        .addComponent(jButtonSizeTo100)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonUniformly)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jButtonResetDatalogID)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jButtonCheckID)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jRadioButtonPie)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(jRadioButtonBar)))
                .addGap(2, 2, 2))
        );
        jPanelSizeLayout.setVerticalGroup(
            jPanelSizeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSizeLayout.createSequentialGroup()
                .addGroup(jPanelSizeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPaneDatalog, javax.swing.GroupLayout.DEFAULT_SIZE, 237, Short.MAX_VALUE)
                    .addComponent(jPanelSelect, javax.swing.GroupLayout.DEFAULT_SIZE, 237, Short.MAX_VALUE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanelSizeLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(jLabelSuma, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(jButtonSizeTo100)
                    .addComponent(jRadioButtonBar)
                    .addComponent(jRadioButtonPie)
                    .addComponent(jButtonResetDatalogID)
                    .addComponent(jButtonUniformly)
                    .addComponent(jButtonCheckID)))
        );

        // With BorderLayout, updateChart adds each new ChartPanel to the centre, where it fills
        // jPanelPie.
        jPanelPie.setLayout(new java.awt.BorderLayout());

        javax.swing.GroupLayout jPanelSizesLayout = new javax.swing.GroupLayout(jPanelSizes);
        jPanelSizes.setLayout(jPanelSizesLayout);
        jPanelSizesLayout.setHorizontalGroup(
            jPanelSizesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jPanelSize, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addComponent(jPanelPie, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        jPanelSizesLayout.setVerticalGroup(
            jPanelSizesLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(jPanelSizesLayout.createSequentialGroup()
                .addComponent(jPanelSize, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanelPie, javax.swing.GroupLayout.PREFERRED_SIZE, 259, javax.swing.GroupLayout.PREFERRED_SIZE))
        );

        jSplitPaneMain.setLeftComponent(jPanelSizes);

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(jSplitPaneMain)
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addComponent(jSplitPaneMain))
        );

        pack();
    }// </editor-fold>//GEN-END:initComponents

private void onListKeyReleased() {//GEN-FIRST:event_onListKeyReleased
    updateMoveButtons();
}//GEN-LAST:event_onListKeyReleased

private void onListClicked() {//GEN-FIRST:event_onListClicked
    updateMoveButtons();
}//GEN-LAST:event_onListClicked

/**
 * Ends repeated moves on release; startMoveUp turns repeating back on at the next press.
 */
private void stopMoveUp() {//GEN-FIRST:event_stopMoveUp
    timerUp.stop();
    timerUp.setRepeats(false);
}//GEN-LAST:event_stopMoveUp

/**
 * Moves at once on press, then timerUp waits its 500 ms initial delay and repeats every 150 ms
 * until stopMoveUp.
 */
private void startMoveUp() {//GEN-FIRST:event_startMoveUp
    moveUp();
    timerUp.setRepeats(true);
    timerUp.start();
}//GEN-LAST:event_startMoveUp

private void stopMoveDown() {//GEN-FIRST:event_stopMoveDown
    timerDown.stop();
    timerDown.setRepeats(false);

}//GEN-LAST:event_stopMoveDown

/**
 * Same pattern as startMoveUp, using moveDown and timerDown.
 */
private void startMoveDown() {//GEN-FIRST:event_startMoveDown
    moveDown();
    timerDown.setRepeats(true);
    timerDown.start();
}//GEN-LAST:event_startMoveDown

/**
 * Rescales to 100 through checkSize, but only when a row is selected. The selection is restored
 * afterwards and the panel and chart reloaded, so the user stays on the same entry.
 */
private void onSizeTo100() {
    int selectedRow = jXTableDatalog.getSelectedRow();
    if(selectedRow >= 0){
        checkSize(); //oprav
        refreshTable();
        

        //nastav to na tu co bolo
        try {
            jXTableDatalog.setRowSelectionInterval(selectedRow, selectedRow);
        } catch (IllegalArgumentException ex) {

        }
        onSelectionChanged();
        updateChart();
    }
}

/**
 * Passes a fixed topic identifier to openHelp.
 */
private static void showOnlineHelp(){
    openHelp.openHelp("122");
}
/**
 * Validates before saving. Any entry that is not autosized and has a size of exactly 0 shows an
 * error and keeps the dialog open; the fixed entries are included, since their autoSize is false.
 * A total above 100 asks for confirmation and only Yes goes on; totals of 100 or less save without
 * a prompt.
 */
private void onOk(){
    for(DatalogSize ds : dataSet){
        if(!ds.autoSize && ds.maxSize == 0.0){
            //chyba zia je nastavene max size 0!

            //vyjadri chybaovu hlasku
            new OptionPaneDialogs().MessageDialog(this, bundle.getString("TOTALSIZE-NOAUTO-ZERO"), bundle.getString("TOTALSIZE-ERROR"), JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
            return;
        }
    }
    
    // totalSize here also resets tagless entries to 0 with autosize on, before saveSize copies
    // them.
    if(isOver100(totalSize())){
            int n = new OptionPaneDialogs().ConfirmDialog(this, bundle.getString("TOTALSIZE-INFO"), bundle.getString("TOTALSIZE-WARNING"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, new OptionPaneDialogs().getIcon("faq100"));
            if(n != JOptionPane.YES_OPTION){
                return;
            }
    }
    
    saveSize();
    
    
}

/**
 * Covers mouse selection; keyboard selection goes through onTableKeyReleased.
 */
private void onTableClicked() {//GEN-FIRST:event_onTableClicked
    onSelectionChanged();
}//GEN-LAST:event_onTableClicked

/**
 * Both radio buttons only redraw; updateChart reads which one is selected.
 */
private void onBarSelected() {//GEN-FIRST:event_onBarSelected
    updateChart();
}//GEN-LAST:event_onBarSelected

private void onPieSelected() {//GEN-FIRST:event_onPieSelected
    updateChart();
}//GEN-LAST:event_onPieSelected

/**
 * All five side-panel controls lead to applyEdit, which reads every control at once rather than
 * only the one that changed.
 */
private void onUnlimitChanged() {//GEN-FIRST:event_onUnlimitChanged
    applyEdit();
}//GEN-LAST:event_onUnlimitChanged

private void onMinuteChanged() {//GEN-FIRST:event_onMinuteChanged
    applyEdit();
}//GEN-LAST:event_onMinuteChanged

private void onHourChanged() {//GEN-FIRST:event_onHourChanged
    applyEdit();
}//GEN-LAST:event_onHourChanged

private void onDayChanged() {//GEN-FIRST:event_onDayChanged
    applyEdit();
}//GEN-LAST:event_onDayChanged

private void onMaxSizeChanged() {//GEN-FIRST:event_onMaxSizeChanged
    applyEdit();
}//GEN-LAST:event_onMaxSizeChanged

/**
 * Stores the current view order in the project first, so the reset dialog works on it. After that
 * modal dialog closes, the views are reloaded from the project and the table, list and chart are
 * rebuilt; the table is rebuilt from the dataSet this dialog already holds.
 */
private void onResetDatalogId() {//GEN-FIRST:event_onResetDatalogId
    project.getData().datalogViews = datalogViews;
    project.getData().writeDatalogViews();
    
    // Modal, so setVisible blocks until the reset dialog closes, and the reload below runs after
    // it.
    ResetDatalogIdDialog reset = new ResetDatalogIdDialog(WindowManager.getDefault().getMainWindow(), true, this.project);
    
    reset.setLocationRelativeTo(this);
    reset.setVisible(true);
    
    // Both selections are read before reloading, because refreshOrderList drops the list
    // selection.
    int selectedRow = jXTableDatalog.getSelectedRow();
    int selectedList = jListOrder.getSelectedIndex();
    loadDatalogViews();
    refreshTable();
    refreshOrderList();
    updateMoveButtons();
    updateChart();
    
    
    // Each restore is wrapped on its own, so a -1 or out-of-range index in one does not skip the
    // others.
    try {
        jXTableDatalog.setRowSelectionInterval(selectedRow, selectedRow);
    } catch (Exception ex) {

    }
    
    try {
        jXTableDatalog.scrollRectToVisible(new Rectangle(jXTableDatalog.getCellRect(selectedRow, 0, true)));
    } catch (Exception ex) {

    }
    try {
        jListOrder.setSelectedIndex(selectedList);
    } catch (Exception ex) {

    }
    try {
        jListOrder.scrollRectToVisible(new Rectangle(jListOrder.getCellBounds(selectedList, selectedList)));
    } catch (Exception ex) {
        
    }
    
    
    
    // Reloads the side panel for whichever row ended up selected.
    onSelectionChanged();
}//GEN-LAST:event_onResetDatalogId

/**
 * Gives every autosized entry the same share of what the fixed entries leave, ignoring their
 * current ratios. Example: fixedSum 55 with 3 autosized entries gives 15 each. If the share would
 * be 0.00001 or less, for instance when the fixed entries already reach 100, a warning is shown
 * and nothing changes.
 */
private void distributeUniformly(){    
    int selectedRow = jXTableDatalog.getSelectedRow();
    
    
    // ref is only an alias for this.
    final MaxSizeDialog ref = this;
    // Uses checkSize's guard. If it is set, the rescaling is skipped, but the table, selection and
    // chart are still refreshed below.
    if(!checkSizeRun) {
        ref.checkSizeRun = true;
        int autoSized = 0;
        double fixedSum = 0;
        // Same classification as checkSize: only entries with autosize and tags > 0 are shared
        // out, and all others count as fixed.
        for (int i = 0; i < ref.dataSet.length; i++) {
            if (ref.dataSet[i].autoSize && ref.dataSet[i].tagCount.intValue() > 0) {
                autoSized++;
            } else {
                fixedSum += ref.dataSet[i].maxSize;
            }
        }
        if (autoSized == 0) {
            new OptionPaneDialogs().MessageDialog(ref, ref.bundle.getString("NOT-CHANGEABLE-DATALOG"), ref.bundle.getString("TOTALSIZE-WARNING"), JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
        } else {
            Double autosizeCorrection = 0.0;
            autosizeCorrection = (100.0 - fixedSum) / autoSized;
            if (autosizeCorrection > 0.00001) {
                // Stops before the last two entries, which are fixed and never autosized.
                for (int i = 0; i < ref.dataSet.length - 2; i++) {
                    if (ref.dataSet[i].autoSize && ref.dataSet[i].tagCount.intValue() > 0) {
                        ref.dataSet[i].maxSize = autosizeCorrection;
                    }
                }
            } else {
                new OptionPaneDialogs().MessageDialog(ref, ref.bundle.getString("DATALOG-TO-0"), ref.bundle.getString("TOTALSIZE-WARNING"), JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("bad100"));
            }
        }
        ref.checkSizeRun = false;
    }
    
    
    
    // Rebuilding drops the selection, so the earlier row is restored below. A -1 index throws and
    // is ignored.
    refreshTable();
    
    //nastav vybrany
    
        try {
            jXTableDatalog.setRowSelectionInterval(selectedRow, selectedRow);
        } catch (IllegalArgumentException ex) {
            
        }
    
    
    onSelectionChanged();
    updateChart();
}

/**
 * Opens the ID check dialog modally over the main window. Only the button shown in DEBUG mode
 * reaches it.
 */
private void showCheckId(){
    CheckIDJDialog check = new CheckIDJDialog(WindowManager.getDefault().getMainWindow(), true, project);
    check.setLocationRelativeTo(this);
    check.setVisible(true);
}

/**
 * Only navigation keys change the selected row, so only they reload the side panel. Other keys,
 * such as Space on an autosize cell, reach dataSet through the model listener instead.
 */
private void onTableKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_onTableKeyReleased
    if(evt.getKeyCode() == KeyEvent.VK_UP || evt.getKeyCode() == KeyEvent.VK_DOWN || evt.getKeyCode() == KeyEvent.VK_PAGE_UP || evt.getKeyCode() == KeyEvent.VK_PAGE_DOWN){
        onSelectionChanged();
    }
}//GEN-LAST:event_onTableKeyReleased

    /**
     * Source of the table headers, panel titles and message texts. A missing key makes getString
     * throw MissingResourceException.
     */
    private final ResourceBundle bundle = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle"); // NOI18N
    


    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroupPlot;
    private javax.swing.JButton jButtonCheckID;
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonDown;
    private javax.swing.JButton jButtonOK;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JButton jButtonResetDatalogID;
    private javax.swing.JButton jButtonSizeTo100;
    private javax.swing.JButton jButtonUniformly;
    private javax.swing.JButton jButtonUp;
    private javax.swing.JCheckBox jCheckBoxUnlimit;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabelSuma;
    private javax.swing.JLabel jLabelTags;
    private javax.swing.JLabel jLabelTagsPopis;
    private javax.swing.JList<String> jListOrder;
    private javax.swing.JPanel jPanelLimit;
    private javax.swing.JPanel jPanelPie;
    private javax.swing.JPanel jPanelSelect;
    private javax.swing.JPanel jPanelSize;
    private javax.swing.JPanel jPanelSizeMax;
    private javax.swing.JPanel jPanelSizeOlder;
    private javax.swing.JPanel jPanelSizes;
    private javax.swing.JPanel jPanelViews;
    private javax.swing.JRadioButton jRadioButtonBar;
    private javax.swing.JRadioButton jRadioButtonPie;
    private javax.swing.JScrollPane jScrollPaneDatalog;
    private javax.swing.JScrollPane jScrollPaneOrder;
    private javax.swing.JSpinner jSpinnerDay;
    private javax.swing.JSpinner jSpinnerHour;
    private javax.swing.JSpinner jSpinnerMaxSize;
    private javax.swing.JSpinner jSpinnerMin;
    private javax.swing.JSplitPane jSplitPaneMain;
    private org.jdesktop.swingx.JXTable jXTableDatalog;
    // End of variables declaration//GEN-END:variables

    private Project project = null;
    
    /**
     * Working copy of one row's settings. maxSize is its share out of 100, olderThen is seconds to
     * keep with a negative value meaning unlimited, and tagCount is the datalog's tag count, or -1
     * for a fixed entry.
     */
    private class DatalogSize{
        public DatalogSize(String name, Double maxSize, Integer olderThen, int tagCount, boolean autoSize){
            this.name = name;
            this.maxSize = maxSize;
            this.olderThen = olderThen;
            this.tagCount = tagCount;
            
            // A datalog without tags is autosized on construction whatever flag is passed;
            // totalSize later keeps it that way and zeroes its size.
            if(tagCount == 0){
              this.autoSize = true;
            }
            else{
              this.autoSize = autoSize;
            }
        }
        public String name;
        /**
         * These field defaults are replaced by every constructor call.
         */
        public Double maxSize = 80.0;
        public Integer olderThen = 31536000;
        public boolean autoSize = true;
        public Integer tagCount = 0;
    }
    
    /**
     * The layout is fixed at construction: project datalogs in order, then alarms, user action and
     * user data. Table rows, saveSize and the loops that stop at length-2 all depend on it.
     */
    private DatalogSize dataSet[] = null;
    /**
     * moveUp and moveDown reorder it in place. It becomes the project's list in saveSize and in
     * onResetDatalogId.
     */
    public List<datalogView> datalogViews = null; //zoznam aktulanych datalogo-views
    
    
    private JFreeChart chart = null;
    
    /**
     * Kept so updateChart can remove the previous panel before adding the next one.
     */
    private ChartPanel chartPanel = null;

    /**
     * A single instance, so refreshTable can remove it from the old model before adding it to the
     * new one.
     */
    private TableModelListener listener = null;
    
    /**
     * 150 ms repeat delay. The constructor sets a 500 ms initial delay, and startMoveDown and
     * stopMoveDown switch repeating on and off.
     */
    private Timer timerDown = new javax.swing.Timer(150, new java.awt.event.ActionListener() {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
            moveDown();
        }
    });
    
    /**
     * Counterpart of timerDown for the Up button, driven by startMoveUp and stopMoveUp.
     */
    private Timer timerUp = new javax.swing.Timer(150, new java.awt.event.ActionListener() {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
            moveUp();
        }
    });
    
    
}
