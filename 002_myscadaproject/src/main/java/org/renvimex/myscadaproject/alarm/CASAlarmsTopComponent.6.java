package org.renvimex.myscadaproject.alarm;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableCellRenderer;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.IDXTable;
import org.renvimex.editor.svgeditor.scriptDialogs.AggregateDatalogTopComponent;
import org.renvimex.myscadaproject.ProjectTopComponent;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.datalog.DatalogTopComponent;
import org.renvimex.myscadaproject.node.CategoryNode;
import org.renvimex.myscadaproject.node.ProjectNode;
import org.openide.explorer.ExplorerManager;
import org.openide.nodes.Node;
import org.openide.util.ImageUtilities;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

@TopComponent.Description(preferredID = "CASAlarmsTopComponent",
        iconBase = "org/renvimex/myscadaproject/icon/alarm.png",
        persistenceType = TopComponent.PERSISTENCE_NEVER)

@SuppressWarnings("serial")
public final class CASAlarmsTopComponent extends TopComponent implements DocumentListener, ExplorerManager.Provider {

    private class IDTableCellRenderer extends JLabel implements TableCellRenderer {

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            setHorizontalAlignment(SwingConstants.RIGHT);
            setOpaque(true);
            setBorder(null);


            if (isSelected) {
                setBackground(UIManager.getColor("Table.selectionBackground"));
                setForeground(UIManager.getColor("Table.selectionForeground"));
            } else {
                setBackground(UIManager.getColor("Table.background"));
                setForeground(UIManager.getColor("Table.foreground"));
            }
            try{
                // Values of 1 or more are shown as the ID. Zero or negative values show the
                // new-line label. A null or non-Integer value fails the cast and gives an empty
                // cell.
                if(1 <= (Integer)value){
                    // The trailing two spaces keep right-aligned text away from the cell edge.
                    setText((String) (value.toString())+"  ");
                }else{
                    setText(bundle.getString("NewLineInTable")+"  ");                
                }
            }
            catch (Exception e)  {
                setText("");                
            }

            return this;
        }
    }

    private class AnalogXTable extends IDXTable{
        private int selRow=0;
        public AnalogXTable(int mm, Integer MaxSize, String NumberString, Project project, String ClipboardID, String nodeID, String propertiesEditorPath) {
            super(mm, MaxSize, NumberString, project, ClipboardID, nodeID, propertiesEditorPath);
        }
        protected void tableMouseClicked(MouseEvent e, int row) {
            mouseClickOnAnalog(row);
        }
        protected boolean tableKeyReleased(KeyEvent e)
        {
            // Key codes 38 and 40 are the Up and Down arrows. Moving the selection by keyboard
            // clears it through mouseClickOnAnalog(-1), the same as clearActiveSelection.
            if (e.getKeyCode() == 38 || e.getKeyCode() == 40) mouseClickOnAnalog(-1);
            return true;
        }
        protected void tableSave()
        {
        }
        protected void copySelectedRows(){
            AlarmsTableModel model = ((AlarmsTableModel) jXTableAlarms.getModel());
            model.copySelectedRows(jXTableAlarms);
        };
        protected void pasteFromClipboardBefore()
        {
            // The selected row is remembered before the paste changes the table, and pasteRows
            // uses it as the insertion anchor. It is -1 when nothing is selected.
            selRow = jXTableAlarms.getSelectedRow();
        }
        protected void pasteFromClipboardAfter()
        {
            AlarmsTableModel model = ((AlarmsTableModel) jXTableAlarms.getModel());
            // Modify and refresh happen only when the model reports that rows were actually
            // pasted.
            if (model.pasteRows(jXTableAlarms,selRow)) {
                modify();
                refreshAnalog(true);
                // The analog table also updates the project tree count. The digital table does
                // not.
                if(ProjectData.ShowProjectTreeCount){
                    org.renvimex.myscadaproject.Utility ut=new org.renvimex.myscadaproject.Utility();
                    ut.showElement(CASAlarmsTopComponent.this.project, "CASAlarms");
                }
            }
        }
        protected void removeSelectedRows(){
            AlarmsTableModel model = ((AlarmsTableModel) jXTableAlarms.getModel());
            if (model.removeSelectedRows(jXTableAlarms)) {
            modify();
            refreshAnalog(true);
                if(ProjectData.ShowProjectTreeCount){
                    org.renvimex.myscadaproject.Utility ut=new org.renvimex.myscadaproject.Utility();
                    ut.showElement(CASAlarmsTopComponent.this.project, "CASAlarms");
                }
            }
        }
    }
    
    private class DigXTable extends IDXTable{
        private int selRow=0;
        public DigXTable(int mm, Integer MaxSize, String NumberString, Project project, String ClipboardID, String nodeID, String propertiesEditorPath) {
            super(mm, MaxSize, NumberString, project, ClipboardID, nodeID, propertiesEditorPath);
        }
        protected void tableMouseClicked(MouseEvent e, int row) {
            loadSvgFile("");
        }
        protected void tableSave()
        {
        }
        protected void copySelectedRows(){
            AlarmsTableModel model = ((AlarmsTableModel) jXTableAlarmsDig.getModel());
            model.copySelectedRows(jXTableAlarmsDig);
        };
        protected void pasteFromClipboardBefore()
        {
            selRow = jXTableAlarmsDig.getSelectedRow();
        }
        protected void pasteFromClipboardAfter()
        {
            AlarmsTableModel model = ((AlarmsTableModel) jXTableAlarmsDig.getModel());
            if (model.pasteRows(jXTableAlarmsDig,selRow)) {
            modify();
            refreshDigital(true);
            }
        }
        protected void removeSelectedRows(){
            AlarmsTableModel model = ((AlarmsTableModel) jXTableAlarmsDig.getModel());
            if (model.removeSelectedRows(jXTableAlarmsDig)) {
            modify();
            refreshDigital(true);
            }
        }
    }
    
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/alarm/Bundle");
    /**
     * Only in debug builds: a double right-click clears the global used-ID map.
     */
    private static void resetUsedIdsOnDebugClick(MouseEvent evt) {
        if (ProjectData.DEBUG)
            if(evt.getButton() == MouseEvent.BUTTON3 && evt.getClickCount() == 2)ProjectData.mapIDUsedID=null;
    };
    
    /**
     * On the analog tab the preview is cleared only when a row is selected. Otherwise it is always
     * cleared.
     */
    private void clearActiveSelection() {
        if (jTabbedPaneAlarms.getSelectedComponent().equals(jPanelAnalog)) {
            if (jXTableAlarms.getSelectedRow() >= 0) mouseClickOnAnalog(-1);
        } else {
            loadSvgFile("");
        }
    }
    private void handleAnalogPopup(MouseEvent evt) {
        updateCellTooltip(jXTableAlarms, evt);
    }
    private void handleDigitalPopup(MouseEvent evt) {
        updateCellTooltip(jXTableAlarmsDig, evt);
    }
    /**
     * The current selection and the saved scroll position are reapplied after the model is swapped
     * back in, because setModel drops the row selection.
     */
    private void restoreAnalogModel() {
        int sr = jXTableAlarms.getSelectedRow();
        if (this.tmAnalog != null) {
            jXTableAlarms.setModel(this.tmAnalog);
        }
        jScrollPaneAlarms.getVerticalScrollBar().setValue(this.scrollBarPositionAnalog);
        // The row is reselected by index, so it stays valid only if the restored model has at
        // least sr + 1 rows.
        if (sr >= 0) jXTableAlarms.setRowSelectionInterval(sr, sr);
    }
    private void restoreDigitalModel() {
        int sr = jXTableAlarmsDig.getSelectedRow();
        if (this.tmDigital != null) {
            jXTableAlarmsDig.setModel(this.tmDigital);
        }
        jScrollPaneAlarmsDig.getVerticalScrollBar().setValue(this.scrollBarPositionDigital);
        if (sr >= 0) jXTableAlarmsDig.setRowSelectionInterval(sr, sr);
    }
    private void onAnalogTab() {
        showColumnsDialog(true);
    }
    private void onDigitalTab() {
        showColumnsDialog(false);
    }
    private void onPropertyChange(java.beans.PropertyChangeEvent evt) {
        // Property names are matched by prefix. A save remembers any unsaved state in wasModified
        // so that the following refresh can mark the component modified again.
        if (evt.getPropertyName().startsWith("CASAlarmsSave")) {
            if (isModified()) wasModified = true;
            SaveCASAlarms();
                    } else if (evt.getPropertyName().startsWith("CASAlarmsRefresh")) {
            // reload() clears the modified state, and modify() puts it back when the save event
            // found pending changes.
            reload();
            if(wasModified) {
                wasModified = false;
                modify();
            }
        }
    }
    public Project project=null;
    private Node [] node = null;
    private CategoryNode cn = null;
    private void refreshCategoryCookies() {
        if (cn != null) {
            cn.refreshCookies();
        }
    }
    private boolean wasModified = false;
    /**
     * Alarm IDs count as normalized when analog alarms hold 1..n in list order and digital alarms
     * continue from n+1 with no gaps. If so, an info dialog is shown and nothing changes.
     */
    private void normalizeAlarmIds() {
        int next = 1;
        boolean sorted = true;
        // Analog alarms are checked first and "next" is carried over, so digital IDs must start
        // right after the last analog ID. With three analog alarms, the first digital alarm must
        // be 4.
        for (ProjectData.alarmCAS alarmCAS : project.getData().alarmyCAS.alarms) {
            if (!alarmCAS.digital) {
                if (alarmCAS.id != next) {
                    sorted = false;
                    break;
                }
                next++;
            }
        }

        if (sorted) {
            for (ProjectData.alarmCAS alarmCAS : project.getData().alarmyCAS.alarms) {
                if (alarmCAS.digital) {
                    if (alarmCAS.id != next) {
                        sorted = false;
                        break;
                    }
                    next++;
                }
            }
        }

        if (sorted) {
            new OptionPaneDialogs().MessageDialog(WindowManager.getDefault().getMainWindow(), bundle.getString("NormalizeOKDesc"), bundle.getString("Normalize"), javax.swing.JOptionPane.INFORMATION_MESSAGE,new OptionPaneDialogs().getIcon("ok100"));
            return;
        }

        Object[] options = {bundle.getString("ButtonExportNormalize"),bundle.getString("ButtonNormalize"), bundle.getString("CANCEL")};
        Icon icon;
        Icon[] iconList = new Icon[3];
        icon = ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/OK.svg"));
        iconList[0] = icon;
        icon = ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/OK.svg"));
        iconList[1] = icon;
        icon = ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/cls.svg"));
        iconList[2] = icon;

        OptionPaneDialogs opd = new OptionPaneDialogs();
        switch (opd.OptionDialog(WindowManager.getDefault().getMainWindow(),
                bundle.getString("NormalizeDesc"),
                bundle.getString("Normalize"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0], iconList )) {
            // No break here: after exporting the project, control falls through into case 1, so
            // "export and normalize" runs the same renumbering as plain normalize.
            case 0:
                org.renvimex.myscadaproject.Utility ut=new org.renvimex.myscadaproject.Utility();
                ut.exportProject(project, false);
            case 1:
                Map<Integer, Integer> conversionMap = new HashMap<>();
                // Renumbering restarts at 1 with the same analog-then-digital order as the check
                // above. Only changed IDs go into conversionMap as old to new, for example {5 ->
                // 2, 7 -> 3}.
                next = 1;
                for (ProjectData.alarmCAS alarmCAS : project.getData().alarmyCAS.alarms) {
                    if (!alarmCAS.digital) {
                        if (alarmCAS.id != next) {
                            conversionMap.put(alarmCAS.id, next);
                            alarmCAS.id = next;
                        }
                        next++;
                    }
                }
                for (ProjectData.alarmCAS alarmCAS : project.getData().alarmyCAS.alarms) {
                    if (alarmCAS.digital) {
                        if (alarmCAS.id != next) {
                            conversionMap.put(alarmCAS.id, next);
                            alarmCAS.id = next;
                        }
                        next++;
                    }
                }
                // If every ID already matched, nothing is reloaded, saved or propagated.
                if (!conversionMap.isEmpty()) {
                    tmAnalog.reinit();
                    tmAnalog.fireTableDataChanged();
                    tmDigital.reinit();
                    tmDigital.fireTableDataChanged();
                    // The alarm list is saved before the references are rewritten, so datalogs and
                    // aggregates are remapped against IDs that are already stored.
                    SaveCASAlarms();

                    updateAlarmIds(conversionMap);
                }
                break;
            default:
                break;
        }
    }
    /**
     * Rewrites every stored reference to a renumbered alarm using the old-to-new conversionMap.
     * IDs not in the map stay unchanged.
     */
    private void updateAlarmIds(Map<Integer, Integer> conversionMap){
        // Open datalog editors of this project save their pending state first, so the remap below
        // works on their current content.
        for (Mode mode : WindowManager.getDefault().getModes()) {
            for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                if (tc.getClass() == DatalogTopComponent.class) {
                    if (((DatalogTopComponent)tc).getProject().equals(project)) {
                        ((DatalogTopComponent)tc).SaveDatalog();
                    }
                } else if (tc.getClass() == AggregateDatalogTopComponent.class) {
                    if (((AggregateDatalogTopComponent)tc).getProject().equals(project)) {
                        ((AggregateDatalogTopComponent)tc).SaveDatalog();
                    }
                }
            }
        }

        for (ProjectData.datalog datalog : project.getData().datalogs.datalogs) {
            if (datalog.conditionAlarmsID != null && !datalog.conditionAlarmsID.isEmpty()) {
                boolean updated = false;
                for (int i = 0; i < datalog.conditionAlarmsID.size(); i++) {
                    // Each entry is looked up in the map once, so a swap such as {1 -> 2, 2 -> 1}
                    // maps each original value exactly once and is not chained.
                    if (conversionMap.containsKey(datalog.conditionAlarmsID.get(i))) {
                        updated = true;
                        datalog.conditionAlarmsID.set(i, conversionMap.get(datalog.conditionAlarmsID.get(i)));
                    }
                }
                // Only datalogs that changed are written, and only their open editor with the same
                // name is reloaded.
                if (updated) {
                    project.getData().writeDatalog(datalog);
                    for (Mode mode : WindowManager.getDefault().getModes()) {
                        for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                            if (tc.getClass() == DatalogTopComponent.class) {
                                if (((DatalogTopComponent)tc).getProject().equals(project)){
                                    if (((DatalogTopComponent)tc).name.equals(datalog.name)) {
                                        ((DatalogTopComponent)tc).setDatalog();
                                        ((DatalogTopComponent)tc).setAlarmsID();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Aggregates are written together once at the end, and only if at least one of them
        // changed.
        boolean aggregateModified = false;
        for (ProjectData.aggregate aggregate : project.getData().aggregates.data) {
            if (aggregate.alarms != null && !aggregate.alarms.isEmpty()) {
                boolean updated = false;
                for (int i = 0; i < aggregate.alarms.size(); i++) {
                    if (conversionMap.containsKey(aggregate.alarms.get(i))) {
                        updated = true;
                        aggregateModified = true;
                        aggregate.alarms.set(i, conversionMap.get(aggregate.alarms.get(i)));
                    }
                }
                if (updated) {
                    for (Mode mode : WindowManager.getDefault().getModes()) {
                        for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                            if (tc.getClass() == AggregateDatalogTopComponent.class) {
                                if (((AggregateDatalogTopComponent)tc).getProject().equals(project)){
                                    if (((AggregateDatalogTopComponent)tc).name.equals(aggregate.name)) {
                                        ((AggregateDatalogTopComponent)tc).refreshAlarm();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        if (aggregateModified) {
            project.getData().writeAggregates();
        }        
    }
    private final ExplorerManager mgr = new ExplorerManager();
    public AlarmsTableModel tmAnalog=null;
    public AlarmsTableModel tmDigital=null;
    private int scrollBarPositionAnalog=0;
    private int scrollBarPositionDigital=0;
    private void refreshDigitalIfIdle() {
        // The table is not refreshed while a cell is being edited or a popup is open, because
        // firing a data change would cancel the edit or close the popup.
        if (jXTableAlarmsDig.isEditing()||((IDXTable)jXTableAlarmsDig).isPopupShowing()) return;
        tmDigital.fireTableDataChanged();
    }


    public final void componentOpened() {
    }

    public final void componentClosed() {
    }

    @Override
    public final void componentActivated() {
        org.renvimex.datamodule.Utility u=new org.renvimex.datamodule.Utility();
        u.hideAddedTopComponents();
        selectCASAlarmsNode();
    }

    /**
     * Finds this project's "CASAlarms" category in the project explorer. It becomes this
     * component's root context and is selected in both explorer managers. node stays null when
     * there is no project, no project window, or no match.
     */
    private void selectCASAlarmsNode() {
        node = null;

        TopComponent pr;
        if (project != null && (pr = WindowManager.getDefault().findTopComponent("ProjectTopComponent")) != null) {
            ExplorerManager mgr1 = ((ProjectTopComponent) pr).getExplorerManager();
            for (Node prn : mgr1.getRootContext().getChildren().getNodes()) {
                // Project nodes are matched by project path, not by identity.
                if (((ProjectNode) prn).project.getPathProj().equals(project.getPathProj())) {
                    for (Node n : prn.getChildren().getNodes()) {
                        if (n.getName().equals("CASAlarms")) {
                            // Only a category whose project type is ProjectData.TypeProject is
                            // taken. Any other type is skipped and the search goes on.
                            if (((CategoryNode) n).category.getProject().getType() == ProjectData.TypeProject) {
                                mgr.setRootContext(n);
                                // Failures from the cast or the cookie refresh are ignored, so
                                // selection still goes ahead.
                                try {
                                    cn = (CategoryNode) n;
                                    cn.refreshCookies();
                                } catch (Exception ex) {
                                }

                                node = new Node[1];
                                node[0] = n;
                                // A veto from either manager is ignored, and the other manager is
                                // still updated.
                                try {
                                    mgr.setSelectedNodes(node);
                                } catch (PropertyVetoException ex) {
                                }
                                try {
                                    mgr1.setSelectedNodes(node);
                                } catch (PropertyVetoException ex1) {

                                }
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Leaving the component clears the SVG preview.
     */
    public final void componentDeactivated() {
        loadSvgFile("");
    }

    final void writeProperties(java.util.Properties p) {
        p.setProperty("version", "1.0");
    }

    final void readProperties(java.util.Properties p) {
    }

    public final ExplorerManager getExplorerManager() {
        return mgr;
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel jPanelAnalog;
    private javax.swing.JScrollPane jScrollPaneAlarms;
    private javax.swing.JScrollPane jScrollPaneAlarmsDig;
    private javax.swing.JTabbedPane jTabbedPaneAlarms;
    public org.jdesktop.swingx.JXTable jXTableAlarms;
    private org.jdesktop.swingx.JXTable jXTableAlarmsDig;
    // End of variables declaration//GEN-END:variables
}
