package org.renvimex.myscadaproject.alarm;

import com.google.gson.Gson;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.DocumentListener;
import org.jdesktop.swingx.JXTable;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.IDXTable;
import org.renvimex.myscadaproject.xls.exportCASAlarms;
import org.openide.explorer.ExplorerManager;
import org.openide.util.HelpCtx;
import org.openide.windows.TopComponent;

@TopComponent.Description(preferredID = "CASAlarmsTopComponent", iconBase = "org/renvimex/myscadaproject/icon/alarm.png", persistenceType = TopComponent.PERSISTENCE_NEVER)
public final class CASAlarmsTopComponent extends TopComponent implements DocumentListener,ExplorerManager.Provider {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/alarm/Bundle");

    private final Cursor cursor = new Cursor(Cursor.E_RESIZE_CURSOR);
    private final Cursor cursorDefault = new Cursor(Cursor.DEFAULT_CURSOR);      
    private Cursor cursorOld = null;

    public Project project = null;

    private Point headerMousePointPressed = null;
    private int headerMouseColumn = 0;
    private ProjectData.casAlarmTableWidthSetting setting;

    public List<ProjectData.alarmCAS> alarmsBeforeSave = new LinkedList<ProjectData.alarmCAS>();
    
    public AlarmsTableModel tmAnalog = null;
    public AlarmsTableModel tmDigital = null;

    private JPanel jPanelAnalog;
    private JPanel jPanelDigital;
    private JScrollPane jScrollPaneAlarms;
    private JScrollPane jScrollPaneAlarmsDig;
    private JTabbedPane jTabbedPaneAlarms;
    public JXTable jXTableAlarms;
    private JXTable jXTableAlarmsDig;

    /**
     * Tooltips are always placed at the component's top-left corner.
     */
    public final Point getToolTipLocation(MouseEvent event) {
        return new Point(0, 0);
    }
    
    public final Object[] getColTypes(){
        if(jTabbedPaneAlarms.getSelectedIndex() == 0) return objectType;
        else return objectTypeDig;
    }
    
    private String[] colName = new exportCASAlarms().colName;
    
    private String[] colNameDig = new exportCASAlarms().colNameDig;

    public final String[] getColNames(){
        if(jTabbedPaneAlarms.getSelectedIndex() == 0) return colName;
        else return colNameDig;
    }

    public final void reload() {   
        jXTableAlarms.doLayout();
        jXTableAlarmsDig.doLayout();
        refreshAnalog(true);
        refreshDigital(true);
    }
      
    public final void refreshAnalog(boolean repaint) {
        setTable();
        showAlarmsNo(); 
        // A single-shot timer scrolls to the end after 400 ms instead of right away.
        Timer timer = new Timer(400, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                jXTableAlarms.scrollRowToVisible(jXTableAlarms.getRowCount());
            }
        });
        timer.setRepeats(false);
        timer.start();
    }

    public final void refreshAnalog() {
        jXTableAlarms.setModel(tmAnalog);
        showAlarmsNo();
    }
      
    public final void refreshDigital(boolean repaint) {
        setTableDig();
        showAlarmsNo(); 
        Timer timer = new Timer(400, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                jXTableAlarmsDig.scrollRowToVisible(jXTableAlarmsDig.getRowCount());
            }
        });
        timer.setRepeats(false);
        timer.start();
        
    }

    public final void refreshDigital() {
        jXTableAlarmsDig.setModel(tmDigital);
        showAlarmsNo();
    }
   
   
    public final void repaintTable(boolean isAnalog){
        if(isAnalog){
            ((AlarmsTableModel)jXTableAlarms.getModel()).reinit();
            jTabbedPaneAlarms.setSelectedComponent(jPanelAnalog);
        }else{
            ((AlarmsTableModel)jXTableAlarmsDig.getModel()).reinit();
            jTabbedPaneAlarms.setSelectedComponent(jPanelDigital);
        }
        // Both tables get their current models again whichever side was reinitialised.
        jXTableAlarms.setModel(tmAnalog);
        jXTableAlarmsDig.setModel(tmDigital);

        showAlarmsNo();
    }

    public final void selectAnalog(boolean isAnalog){
        jTabbedPaneAlarms.setSelectedComponent(isAnalog ? jPanelAnalog : jPanelDigital);
    }
    
    public final void selectAlarm(Integer alarmID){

        // Digital alarms are searched before analog ones. View row i is converted to a model
        // index, so the match still holds when the table is sorted or filtered.
        for (int i = 0; i < tmDigital.getRowCount(); i++) { // digital table
            // Column 0 of the model holds the alarm ID as an Integer.
            if(((Integer)tmDigital.getValueAt(jXTableAlarmsDig.convertRowIndexToModel(i), 0)).intValue() == alarmID.intValue()){
                jTabbedPaneAlarms.setSelectedComponent(jPanelDigital);
                ((DigXTable)jXTableAlarmsDig).selectRow(i);
                jScrollPaneAlarmsDig.getViewport().scrollRectToVisible(jXTableAlarmsDig.getCellRect(i, 0, true));
                return;
            }
        }
        
        for (int i = 0; i < tmAnalog.getRowCount(); i++) { // analog table
            if(((Integer)tmAnalog.getValueAt(jXTableAlarms.convertRowIndexToModel(i), 0)).intValue() == alarmID.intValue()){
                jTabbedPaneAlarms.setSelectedComponent(jPanelAnalog);
                ((AnalogXTable)jXTableAlarms).selectRow(i);
                jScrollPaneAlarms.getViewport().scrollRectToVisible(jXTableAlarms.getCellRect(i, 0, true));
                return;
            }
        }
    }
    
    public final void showAlarmsNo(){
        int no = 0;
        int no2 = 0;
        // Counts are taken from the project data, not from the table rows, so they ignore any view
        // filtering.
        for(ProjectData.alarmCAS ac : (List<ProjectData.alarmCAS>) (List) project.getData().alarmyCAS.alarms){
            if(ac.digital) no2++;
            else no++;
        }
        // Tab 0 is analog and tab 1 is digital, the same order getColTypes and getColNames rely
        // on.
        jTabbedPaneAlarms.setTitleAt(0, bundle.getString("CASAlarmsTopComponent.jPanelAnalog.TabConstraints.tabTitle")+" ("+no+")");
        jTabbedPaneAlarms.setTitleAt(1, bundle.getString("CASAlarmsTopComponent.jPanelDigital.TabConstraints.tabTitle")+" ("+no2+")");
    }

    private void backupAlarmsBeforeSave() {
        // Each alarm is rebuilt with the alarmCAS(ac) constructor into a new list rather than
        // reusing the project's list.
        alarmsBeforeSave = new LinkedList<ProjectData.alarmCAS>();
        for(ProjectData.alarmCAS ac : (List<ProjectData.alarmCAS>) (List) project.getData().alarmyCAS.alarms){
           alarmsBeforeSave.add(new ProjectData.alarmCAS(ac));
        }
    }
 
    @Override
    public final HelpCtx getHelpCtx() {
        return null;
    }

    public final Project getProject(){
        return project;
    }

    public final JTable getTable(){
        if(jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) return jXTableAlarms;
        else return jXTableAlarmsDig;
    }
    
    public final void setDefConnection(){
        // Without a loaded project the tables keep their current connection.
        if(project != null){
            ((AnalogXTable)jXTableAlarms).setDefConnection(project.getData().settings.casAlarmsConnection);
            ((DigXTable)jXTableAlarmsDig).setDefConnection(project.getData().settings.casAlarmsConnection);
        }
    }

    public final void selectRowTag(String tag){
        for (int i = 0; i < jXTableAlarms.getRowCount(); i++) { // analog table first
            // && binds tighter than ||. So a tag starting with "=" matches on equality, and any
            // tag also matches when column 1 contains it.
            if (tag.startsWith("=") && ((String) jXTableAlarms.getValueAt(i, 1)).equals(tag)
                    || ((String) jXTableAlarms.getValueAt(i, 1)).contains(tag)) {
                ((IDXTable)jXTableAlarms).selectRow(i);
                jScrollPaneAlarms.getViewport().scrollRectToVisible(jXTableAlarms.getCellRect(i, 0, true));
                jTabbedPaneAlarms.setSelectedComponent(jPanelAnalog);
                return;
            }
        }
        
        for (int i = 0; i < jXTableAlarmsDig.getRowCount(); i++) { // digital table
            if (tag.startsWith("=") && ((String) jXTableAlarmsDig.getValueAt(i, 1)).equals(tag)
                    || ((String) jXTableAlarmsDig.getValueAt(i, 1)).contains(tag)) {
                ((IDXTable)jXTableAlarmsDig).selectRow(i);
                jScrollPaneAlarmsDig.getViewport().scrollRectToVisible(jXTableAlarmsDig.getCellRect(i, 0, true));
                jTabbedPaneAlarms.setSelectedComponent(jPanelDigital);
                return;
            }
        }        
    }
    
    public final void selectRowTag(String tag, boolean isGH){
        for (int i = 0; i < jXTableAlarms.getRowCount(); i++) { // analog table only
            // A row matches when column 4 equals the tag and column 12 is false. For GH, column 6
            // must be true, column 9 false and column 8 zero. Otherwise column 6 must be false,
            // column 9 true and column 11 zero.
            if (((String) jXTableAlarms.getValueAt(i, 4)).equals(tag)
                    && (!(Boolean)jXTableAlarms.getValueAt(i, 12)
                    && ((isGH && (Boolean)jXTableAlarms.getValueAt(i, 6) && !(Boolean)jXTableAlarms.getValueAt(i, 9) && (Double)jXTableAlarms.getValueAt(i, 8) == 0) // GH
                    || (!isGH && !(Boolean)jXTableAlarms.getValueAt(i, 6) && (Boolean)jXTableAlarms.getValueAt(i, 9) && (Double)jXTableAlarms.getValueAt(i, 11) == 0))) // DH
               ){
                    ((IDXTable)jXTableAlarms).selectRow(i);
                    jScrollPaneAlarms.getViewport().scrollRectToVisible(jXTableAlarms.getCellRect(i, 0, true));
                    jTabbedPaneAlarms.setSelectedComponent(jPanelAnalog);
                    return;
            }
        }    
    }
    
    // returns the column whose right header border is near p and whose width may change, else -1
    private int findResizableColumn(JXTable table, Point p) {
        try {
            int x = 0;
            Integer[][] setting = this.setting.colWidth;
            // Any table other than the analog one uses the digital width array.
            if(!table.equals(jXTableAlarms)) setting = this.setting.colWidthDig;
            for (int i = 0; i < table.getColumnCount() - 1; i++) {
                x += table.getTableHeader().getColumnModel().getColumn(i).getWidth();
                // A hit is within 10 px either side of a column's right border. The running sum x
                // is that border's position. The final column is never tested.
                if (p.x >= x - 10 && p.x <= x + 10) {
                    // A column is resizable unless its current, minimum and maximum widths
                    // (indexes 0, 1, 2) are all equal.
                    if(setting[i][0].intValue() != setting[i][1].intValue() || setting[i][0].intValue() != setting[i][2].intValue()) return i;
                    else return -1;
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        return -1;
    }

    private void updateHeaderCursor(JXTable table, Point p) {
        Cursor newCursor = cursorDefault;
        int column = findResizableColumn(table, p);
        if (column >= 0) {
            newCursor = cursor;
        }
        // Only two cursor instances are ever assigned, so comparing references is enough. The
        // header cursor is set only when it changes.
        if (cursorOld == null || cursorOld != newCursor) {
            cursorOld = newCursor;
            table.getTableHeader().setCursor(cursorOld);
        }
    }

    private void startHeaderDrag(JXTable table, Point p) {// zaciśnięcie dolnego przycisku myszy
        int column = findResizableColumn(table, p);
        // A press away from a resizable border leaves the previous anchor in place.
        if (column >= 0) {
            headerMouseColumn = column;
            headerMousePointPressed = p;
        }
    }

    private void dragColumnWidth(JXTable table, Point p, boolean mouseReleased) {// przeciąganie dolnego przycisku myszy
        if (headerMousePointPressed != null) {
            Integer[][] setting = this.setting.colWidth;
            if(!table.equals(jXTableAlarms)) setting = this.setting.colWidthDig;

            // The pointer delta since the last event is added to the stored width (index 0), then
            // clamped between index 1 and index 2. For example, width 100 with limits 50 and 150
            // and dx +70 gives 170, which is stored as 150.
            int dx = (p.x - headerMousePointPressed.x);
            setting[headerMouseColumn][0] += dx;
            if(setting[headerMouseColumn][0] < setting[headerMouseColumn][1]) setting[headerMouseColumn][0] = setting[headerMouseColumn][1]; 
            else if(setting[headerMouseColumn][0] > setting[headerMouseColumn][2]) setting[headerMouseColumn][0] = setting[headerMouseColumn][2];
            // Settings are serialized to JSON and written only on release, not on every drag
            // event. This runs before the dx check, so a release with no movement still saves.
            if(mouseReleased){
                String s = new Gson().toJson(this.setting, ProjectData.casAlarmTableWidthSetting.class);
                project.getData().settings.casAlarmTableWidth = s;
                project.getData().writeSettings();
            }
            if (dx != 0) {
                // The anchor moves to the current point, so the next drag event adds only the new
                // movement and not the whole distance from the press.
                headerMousePointPressed = p;
                applyColumnWidths(table);
                if(dx>0){
                    applyColumnWidths(table);
                }
                // The last column that can be dragged is at count - 2, because the search loop
                // skips the final column. Dragging it scrolls fully right. setValue clamps 10000
                // to the scrollbar's maximum.
                if (headerMouseColumn == table.getColumnCount() - 2) {// ostatnia kolumna zwiększa scroll
                    // Deferred so the scroll happens after the widths just applied.
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            if(table.equals(jXTableAlarms)) jScrollPaneAlarms.getHorizontalScrollBar().setValue(10000);
                            else jScrollPaneAlarmsDig.getHorizontalScrollBar().setValue(10000);
                        }
                    });
                }
            }
            // The anchor is cleared last, after saving and applying, so later moves without a
            // press change nothing.
            if (mouseReleased) {
                headerMousePointPressed = null;
            }
        }
    }
}
