package org.renvimex.myscadaproject.alarm;
import java.awt.Component;
import java.awt.Graphics;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeMap;
import javax.swing.Icon;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.AbstractUndoableEdit;
import org.jdesktop.swingx.JXTable;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.property.wwwfxbrowser.Utility;
import org.netbeans.spi.actions.AbstractSavable;
import org.openide.awt.UndoRedo;
import org.openide.explorer.ExplorerManager;
import org.openide.util.ImageUtilities;
import org.openide.util.lookup.InstanceContent;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Top component which displays CAS Alarms.
 */
@TopComponent.Description(
        preferredID = "CASAlarmsTopComponent",
        iconBase = "org/renvimex/myscadaproject/icon/alarm.png",
        persistenceType = TopComponent.PERSISTENCE_NEVER)
public final class CASAlarmsTopComponent extends TopComponent implements DocumentListener, ExplorerManager.Provider {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/alarm/Bundle");
    
    /** Current project reference. */
    public Project project = null;
    /** Icon for savable tab. */
    private final Icon ICON = ImageUtilities.loadImageIcon("org/renvimex/myscadaproject/icon/alarm.png", true);
    /** Current language for alarm messages. */
    public String language = "";
    /** List of alarms to compare when saving. */
    public List<ProjectData.alarmCAS> alarmsBeforeSave = new LinkedList<>();
    
    private final UndoRedo.Manager manager = new UndoRedo.Manager();
    private final InstanceContent ic = new InstanceContent();
    /** Cookies for saving. */
    private final LinkedList<CASAlarmsSavable> saveObjects = new LinkedList<>();
    
    /** Table for analog CAS alarms. */
    public JXTable jXTableAlarms;
    /** Table for digital CAS alarms. */
    private JXTable jXTableAlarmsDig;

    /**
     * Mark top component as modified.
     * @param e
     */
    @Override
    public final void insertUpdate(DocumentEvent e) {
        modify();
    }
    @Override
    public final void removeUpdate(DocumentEvent e) {
        modify();
    }
    @Override
    public final void changedUpdate(DocumentEvent e) {
        modify();
    }
    public final void modify() {
        // Only one savable is registered at a time. Later edits just keep the existing one, since
        // the lookup already holds it.
        if (getLookup().lookup(CASAlarmsSavable.class) == null) {
            CASAlarmsSavable cas = new CASAlarmsSavable();
            saveObjects.add(cas);
            ic.add(cas);
            refreshCategoryCookies();
        }
        String messageName;
        // Bolds the tab title once. The startsWith check stops nested tags from piling up on
        // repeated edits.
        if (!(messageName = getName()).startsWith("<html>")) {
            setName("<html><b>" + messageName + "</b></html>");
        }
    }
    
    /**
     * Modified means a savable is pending. deleteSaveAllCookies empties the list after a save or
     * close.
     */
    public final Boolean isModified() {
        return saveObjects.size() > 0;
    }
    
    /**
     * Save list of CAS alarms.
     */
    public final void SaveCASAlarms() {
        // Comparing tags before and after to recalculate reference counters.
        // Old tags:
        TreeMap<String, Integer> tagDbA = new TreeMap<>();
        // Count how many times each tag was referenced before the edit session. Every alarm adds 1
        // for its own tag. Example: two alarms on tag T give T=2.
        for (ProjectData.alarmCAS alarm : alarmsBeforeSave) {
            if (tagDbA.containsKey(alarm.tag)) {
                int j = tagDbA.get(alarm.tag);
                j = j + 1;
                tagDbA.replace(alarm.tag, j);
            } else {
                tagDbA.put(alarm.tag, 1);
            }
            // A min limit counts as a tag reference only when it is not a plain number. A literal
            // such as "10" adds nothing, and a null limit is skipped.
            if (alarm.minTag != null) {
                if (!data.isNumber(alarm.minTag)) {
                    if (tagDbA.containsKey(alarm.minTag)) {
                        int j = tagDbA.get(alarm.minTag);
                        j = j + 1;
                        tagDbA.replace(alarm.minTag, j);
                    } else {
                        tagDbA.put(alarm.minTag, 1);
                    }
                }
            }
            if (alarm.maxTag != null) {
                if (!data.isNumber(alarm.maxTag)) {
                    if (tagDbA.containsKey(alarm.maxTag)) {
                        int j = tagDbA.get(alarm.maxTag);
                        j = j + 1;
                        tagDbA.replace(alarm.maxTag, j);
                    } else {
                        tagDbA.put(alarm.maxTag, 1);
                    }
                }
            }
        }
        // New tags:
        TreeMap<String, Integer> tagDbB = new TreeMap<>();
        // Same counting over the current alarm list, so the two maps can be diffed key by key.
        for (ProjectData.alarmCAS alarm : (List<ProjectData.alarmCAS>) (List) project.getData().alarmyCAS.alarms) {
            if (tagDbB.containsKey(alarm.tag)) {
                int j = tagDbB.get(alarm.tag);
                j = j + 1;
                tagDbB.replace(alarm.tag, j);
            } else {
                tagDbB.put(alarm.tag, 1);
            }
            if (alarm.minTag != null) {
                if (!data.isNumber(alarm.minTag)) {
                    if (tagDbB.containsKey(alarm.minTag)) {
                        int j = tagDbB.get(alarm.minTag);
                        j = j + 1;
                        tagDbB.replace(alarm.minTag, j);
                    } else {
                        tagDbB.put(alarm.minTag, 1);
                    }
                }
            }
            if (alarm.maxTag != null) {
                if (!data.isNumber(alarm.maxTag)) {
                    if (tagDbB.containsKey(alarm.maxTag)) {
                        int j = tagDbB.get(alarm.maxTag);
                        j = j + 1;
                        tagDbB.replace(alarm.maxTag, j);
                    } else {
                        tagDbB.put(alarm.maxTag, 1);
                    }
                }
            }
        }
        // Compare and recalculate:
        Boolean save = false;
        // Only the difference between old and new counts is applied to the tag database, one call
        // per unit. Example: old T=3 and new T=1 gives two decreaseReference calls. Tags present
        // only in the new map get valueB increases.
        for (Map.Entry<String, Integer> entry : tagDbB.entrySet()) {
            String key = entry.getKey();
            Integer valueB = entry.getValue();
            if (tagDbA.containsKey(key)) {
                Integer valueA = tagDbA.get(key);
                if (valueA.intValue() != valueB.intValue()) {
                    if (valueA > valueB) {
                        // Decrease reference counter:
                        for (int i = 0; i < valueA - valueB; i++) {
                            project.getData().db.decreaseReference(key, "CAS alarm:", "CAS alarm");
                            save = true;
                        }
                    } else {
                        // Increase reference counter:
                        for (int i = 0; i < valueB - valueA; i++) {
                            project.getData().db.increaseReference(key, "CAS alarm:", "CAS alarm");
                            save = true;
                        }
                    }
                }
                // Remove correctly referenced:
                tagDbA.remove(key);
            } else {
                // Increase reference counter:
                for (int i = 0; i < valueB; i++) {
                    project.getData().db.increaseReference(key, "CAS alarm:", "CAS alarm");
                    save = true;
                }
            }
        }
        // Remove not used tags:
        for (Map.Entry<String, Integer> entry : tagDbA.entrySet()) {
            String key = entry.getKey();
            Integer valueA = entry.getValue();
            // Decrease reference counter:
            for (int i = 0; i < valueA; i++) {
                project.getData().db.decreaseReference(key, "CAS alarm:", "CAS alarm");
                save = true;
            }
        }
        
        // The tag database is written and open tag views are notified only when a counter actually
        // changed.
        if (save) {
            project.getData().writeTagDb();
            // Reload Tag database:
            for (Mode mode : WindowManager.getDefault().getModes()) {
                for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                    // Switch to trigger reloading Tags DB:
                    if (tc.getClass().getName().endsWith("TagsDatabaseTopComponent")) {
                        // The old and new values differ, so a property change event is really
                        // fired. The tags view treats this switch as a signal to reload.
                        tc.firePropertyChange("TagsDatabaseTopComponentSwitchTree", true, false);
                    }
                }
            }
        }
        
        // The current list becomes the new baseline before writing. The next save then diffs
        // against what was just saved and does not count the same change twice.
        backupAlarms();
        project.getData().writeCASAlarms();
        String messageName;
        // Removes the bold HTML markup that modify() added, restoring the plain tab title.
        if ((messageName = getName()).startsWith("<html>")) {
            setName(messageName.replaceAll("\\<.*?>",""));
        }
        deleteSaveAllCookies();
    }

    /**
     * Cookie for saving:
     */
    private class CASAlarmsSavable extends AbstractSavable implements Icon {

        /** Top component to wich this cookie belongs. */
        private CASAlarmsTopComponent owner;

        /**
         * Registering with the global savable registry makes this component show up in Save All
         * and in the unsaved-changes prompt.
         */
        CASAlarmsSavable() {
            owner = CASAlarmsTopComponent.this;
            register();
        }

        @Override
        protected String findDisplayName() {
            return owner.bundle.getString("CASAlarms");
        }

        public final void detach() {
            ic.remove(this);
            unregister();
        }

        @Override
        protected void handleSave() {
            // Any exception from saving is swallowed. When saving throws, the savable stays
            // registered and the component stays marked as modified.
            try {
                owner.SaveCASAlarms();
                ic.remove(this);
                unregister();
            } catch (Exception e) {
            }
        }

        /**
         * Savables compare equal by owner, so the registry treats two savables of the same
         * component as one.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof CASAlarmsSavable) {
                CASAlarmsSavable savable = (CASAlarmsSavable) obj;
                return owner == savable.owner;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return owner.hashCode();
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            owner.ICON.paintIcon(c, g, x, y);
        }

        @Override
        public int getIconWidth() {
            return owner.ICON.getIconWidth();
        }

        @Override
        public int getIconHeight() {
            return owner.ICON.getIconHeight();
        }
    }

    /**
     * Check if CAS alarms can be closed:
     */
    @Override
    public final boolean canClose() {
        if (saveObjects.size() > 0) {
            // Result 0 is Yes, which saves. Result 1 is No, which puts back the list from before
            // the edits. Any other result, such as Cancel, keeps the window open.
            switch (new OptionPaneDialogs().ConfirmDialogYesNoCancel(CASAlarmsTopComponent.this, bundle.getString("youhaveunsavedchanges"), bundle.getString("unsavedchanges"), 1, 3, ResourcesManager.getIcon("InfoSave", false))) {
                case 0:
                    SaveCASAlarms();
                    break;
                case 1:
                    // Restores the baseline list object itself, not a copy.
                    project.getData().alarmyCAS.alarms = (LinkedList) alarmsBeforeSave;
                    new org.renvimex.myscadaproject.Utility().showCategories(project);
                    break;
                default:
                    return false;
            }
        }
        // Runs on every close path that returns true, so no savable outlives the window.
        deleteSaveAllCookies();
        return true;
    }

    /**
     * Delete all cookies when changes are saved.
     */
    public final void deleteSaveAllCookies() {
        // Each savable leaves the lookup and the registry before the list is cleared.
        for (int i = 0; i < saveObjects.size(); i++) {
            Object obj = saveObjects.get(i);
            if (obj != null) {
                CASAlarmsSavable savable = (CASAlarmsSavable) obj;
                savable.detach();
            }
        }
        saveObjects.clear();
        
        // Category cookies are refreshed after the savables are removed.
        refreshCategoryCookies();
    }

    /**
     * Undo/redo functions section.
     * @return 
     */
    public final UndoRedo getUndoRedo() {
        return manager;
    }

    /**
     * Add modify cell to undo/redo buffer.
     * @param isAnalog
     * @param oldValue
     * @param newValue
     * @param rowIndex
     * @param columnIndex
     * @param languageOld
     */
    public final void addUndo(Boolean isAnalog, Object oldValue, Object newValue, int rowIndex, int columnIndex, String languageOld) {
        // The edit is recorded with the language that was active when the cell changed, then the
        // current language is put back. This matters if the edit reads the language field.
        String language_ = language;
        language = languageOld;
        // In this path the language parameter is not passed on to the edit object. It only reaches
        // it through the language field, which is set just above.
        MyAbstractUndoableEdit myAbstractUndoableEdit = new MyAbstractUndoableEdit(isAnalog, oldValue, newValue, rowIndex, columnIndex);
        manager.undoableEditHappened(new UndoableEditEvent(this, myAbstractUndoableEdit));
        language = language_;
    }

    /**
     * Add add/remove line to undo/redo buffer.
     * @param isAnalog
     * @param newA
     * @param idx
     * @param remove
     */
    public final void addUndoLine(Boolean isAnalog, ProjectData.alarmCAS newA, int idx, boolean remove) {
        MyAbstractUndoableEditLine myAbstractUndoableEditLine = new MyAbstractUndoableEditLine(isAnalog, newA, idx, remove);
        manager.undoableEditHappened(new UndoableEditEvent(this, myAbstractUndoableEditLine));
    }
    
    /**
     * Add snapshot of all alarms to undo/redo buffer.
     * @return 
     */
    public final MyAbstractUndoableEditDatalog addUndoAlarms() {
        MyAbstractUndoableEditDatalog MyAbstractUndoableEditDatalog = new MyAbstractUndoableEditDatalog();
        manager.undoableEditHappened(new UndoableEditEvent(this, MyAbstractUndoableEditDatalog));
        return MyAbstractUndoableEditDatalog;
    }
    
    /**
     * Modify cell object to undo/redo buffer.
     */
    private class MyAbstractUndoableEdit extends AbstractUndoableEdit {

        private final Boolean isAnalog;
        private final Object newValue;
        private final Object oldValue;
        private final int rowIndex;
        private final int columnIndex;

        private MyAbstractUndoableEdit(Boolean isAnalog, Object oldValue, Object newValue, int rowIndex, int columnIndex) {
            this.isAnalog = isAnalog;
            this.oldValue = oldValue;
            this.newValue = newValue;
            this.rowIndex = rowIndex;
            this.columnIndex = columnIndex;
        }

        @Override
        public boolean canRedo() {
            return true;
        }

        @Override
        public boolean canUndo() {
            return true;
        }

        @Override
        public void undo() {
            if (isAnalog) {
                AlarmsTableModel model = (AlarmsTableModel) jXTableAlarms.getModel();
                // noUndo is set while the model is written back to, so that replaying this edit
                // does not record a new undo entry. It is cleared right after.
                model.noUndo = true;
                model.setValueAt(oldValue, rowIndex, columnIndex);
                model.noUndo = false;
            } else {
                AlarmsTableModel model = (AlarmsTableModel) jXTableAlarmsDig.getModel();
                model.noUndo = true;
                model.setValueAt(oldValue, rowIndex, columnIndex);
                model.noUndo = false;
            }
            // Undo and redo count as modifications, so the tab becomes savable again even after a
            // save.
            modify();
        }

        @Override
        public void redo() {
            if (isAnalog) {
                AlarmsTableModel model = (AlarmsTableModel) jXTableAlarms.getModel();
                model.noUndo = true;
                model.setValueAt(newValue, rowIndex, columnIndex);
                model.noUndo = false;
            } else {
                AlarmsTableModel model = (AlarmsTableModel) jXTableAlarmsDig.getModel();
                model.noUndo = true;
                model.setValueAt(newValue, rowIndex, columnIndex);
                model.noUndo = false;
            }
            modify();
        }
    }

    /**
     * Add/remove line to undo/redo buffer.
     */
    private class MyAbstractUndoableEditLine extends AbstractUndoableEdit {

        private final Boolean isAnalog;
        private final int pos;
        private final boolean remove;
        private final ProjectData.alarmCAS alarm;

        private MyAbstractUndoableEditLine(Boolean isAnalog, ProjectData.alarmCAS alarm, int pos, boolean remove) {
            this.isAnalog = isAnalog;
            this.pos = pos;
            this.remove = remove;
            this.alarm = alarm;
        }

        @Override
        public boolean canRedo() {
            return true;
        }

        @Override
        public boolean canUndo() {
            return true;
        }

        @Override
        public void undo() {
            // Undoing a removal inserts the alarm again, and undoing an insert removes it. redo
            // does the opposite.
            doAction(remove);
        }

        @Override
        public void redo() {
            doAction(!remove);
        }

        /**
         * The position refers to the shared alarm list holding both analog and digital alarms.
         * Only the affected table's model is rebuilt afterwards.
         */
        private void doAction(boolean insertAction) {
            AlarmsTableModel model;
            if (insertAction) {
                project.getData().alarmyCAS.alarms.add(pos, alarm);
            } else {
                project.getData().alarmyCAS.alarms.remove(pos);
            }
            if (isAnalog) {
                model = (AlarmsTableModel) jXTableAlarms.getModel();
            } else {
                model = (AlarmsTableModel) jXTableAlarmsDig.getModel();
            }
            model.reinit();
            model.fireTableDataChanged();
            modify();
        }
    }

    /**
     * Snapshot of all alarms before and after a change, for undo/redo.
     */
    public class MyAbstractUndoableEditDatalog extends AbstractUndoableEdit {

        /**
         * Deep copies are kept so that later edits to the live list cannot change the snapshot.
         */
        private List<ProjectData.alarmCAS> alarms = null;
        private List<ProjectData.alarmCAS> alarmsNew = null;
        
        public MyAbstractUndoableEditDatalog() {
            alarms = new LinkedList<>();
            for (ProjectData.alarmCAS alarm : (List<ProjectData.alarmCAS>) (List) project.getData().alarmyCAS.alarms) {
                ProjectData.alarmCAS alarm2 = new ProjectData.alarmCAS();
                alarm2.copy(alarm);
                alarms.add(alarm2);
            }
        }
        
        /**
         * Must be called after the change is done. Until then the redo list is null, and redo only
         * refreshes the tables without changing any data.
         */
        public void addNewAlarms() {
            alarmsNew = new LinkedList<>();
            for (ProjectData.alarmCAS alarm : (List<ProjectData.alarmCAS>) (List) project.getData().alarmyCAS.alarms) {
                ProjectData.alarmCAS alarm2 = new ProjectData.alarmCAS();
                alarm2.copy(alarm);
                alarmsNew.add(alarm2);
            }
        }
        
        @Override
        public boolean canRedo() {
            return true;
        }

        @Override
        public boolean canUndo() {
            return true;
        }

        @Override
        public void undo() {
            doAction(alarms);
        }

        @Override
        public void redo() {
            doAction(alarmsNew);
        }

        private void doAction(List<ProjectData.alarmCAS> list) {
            if (list != null) {
                // A fresh list of fresh copies is built, so the snapshot stays usable for repeated
                // undo and redo.
                project.getData().alarmyCAS.alarms = new LinkedList<>();
                for (ProjectData.alarmCAS alarm : list) {
                    ProjectData.alarmCAS alarm2 = new ProjectData.alarmCAS();
                    alarm2.copy(alarm);
                    project.getData().alarmyCAS.alarms.add(alarm2);
                }
            }
            // The list is replaced as a whole, so both tables are rebuilt.
            AlarmsTableModel model = (AlarmsTableModel) jXTableAlarms.getModel();
            model.reinit();
            model.fireTableDataChanged();
            model = (AlarmsTableModel) jXTableAlarmsDig.getModel();
            model.reinit();
            model.fireTableDataChanged();
            modify();
        }
    }
    
    /**
     * Get current language.
     * @return 
     */
    public final String getLanguage() {
        return language;
    }

    /**
     * Set current language for alarm messages.
     * @param language
     */
    public final void setLanguage(String language) {
        // The localized "default" entry maps to the empty language. A label with a space is taken
        // to be "Name (code)", and the code inside the brackets is kept. Example: "English (en)"
        // gives "en". A label with a space but only one word after splitting throws an index
        // error.
        if (language.equalsIgnoreCase(bundle.getString("DEFAULT"))) {
            language = "";
        } else if (language.contains(" ")) {
            String[] parts = language.split(" ");
            language = parts[1].replace("(", "").replace(")", "");
        }
        this.language = language;

        // Only a repaint is requested. The models are not rebuilt, so the tables presumably read
        // the language field while rendering.
        AlarmsTableModel model = (AlarmsTableModel) jXTableAlarms.getModel();
        model.fireTableDataChanged();
        model = (AlarmsTableModel) jXTableAlarmsDig.getModel();
        model.fireTableDataChanged();
    }

}
