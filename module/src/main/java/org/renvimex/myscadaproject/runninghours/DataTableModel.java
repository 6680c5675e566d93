/*
 * Backs a Swing table for editing the items of one running-hours group, one row per item plus a
 * trailing blank row (datanewline) where a new item is typed. Cell edits go through setValueAt,
 * which updates the item and then keeps the linked records in step: script-variable tags named
 * RunningHours_<group>.<item>.Count, LimitW, LimitE, expectedTimeW and expectedTimeE (changeName,
 * changeParameters), and CAS alarms for the warning and error flags (createCAS, updateCASAlarm).
 * Each accepted edit ends by writing the running-hours data. A group whose type is "time" shows
 * preset and limits as text and selects different tag settings.
 */
package org.renvimex.myscadaproject.runninghours;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataVersion;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagDatabaseDialog;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.alarm.CASAlarmsTopComponent;
import org.renvimex.myscadaproject.script.ScriptVariableTopComponent;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Row indices 0 to items.size()-1 map to existing items, and row items.size() maps to datanewline;
 * every method that takes a row uses this split to tell stored items from the pending new one.
 */
public class DataTableModel extends AbstractTableModel{
    /**
     * Used for the script-variables table name "RunningHours_" + group name, for the owner string
     * "script:RunningHours_<group>" passed to the tag database, and as the first part of every tag
     * name built here.
     */
    private static final String COMPONENT_PREFIX = "RunningHours_";
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/runninghours/Bundle");
    
    private final Project project;
    private final RunninghoursTopComponent tc;
    private final ProjectData.Runninghours runninghours;  
    /**
     * Holds what the user types into the trailing row. Once its name is non-blank, setValueAt
     * appends this object to items and puts a fresh item in its place.
     */
    public ProjectData.RunninghoursItem datanewline = null;
    
    /**
     * Eleven headers: column 0 (the row number) has none, columns 3 to 6 are the warning group and
     * 7 to 10 the error group, so LIMIT, MSG and CASALARM each appear twice.
     */
    private final String[] colName = {"", bundle.getString("NAME"), bundle.getString("PRESET"), bundle.getString("WARNING"), bundle.getString("LIMIT"), bundle.getString("MSG"), bundle.getString("CASALARM"), bundle.getString("ERROR"), bundle.getString("LIMIT"), bundle.getString("MSG"), bundle.getString("CASALARM")};
    private final Class[] types = new Class[]{Integer.class, String.class, Integer.class, Boolean.class, Integer.class, String.class, Integer.class, Boolean.class, Integer.class, String.class, Integer.class};
    /**
     * Chosen over types when the group type is "time"; columns 2, 4 and 8 become String because
     * getValueAt returns them formatted as text.
     */
    private final Class[] typesTime = new Class[]{Integer.class, String.class, String.class, Boolean.class, String.class, String.class, Integer.class, Boolean.class, String.class, String.class, Integer.class};
    
     
    /**
     * Shares the given runninghours object, so edits made here change the caller's data directly;
     * the project is used to reach alarms, scripts and the tag database.
     */
    public DataTableModel(Project project, ProjectData.Runninghours runninghours, RunninghoursTopComponent tc) {
        super();
        this.project = project;
        this.runninghours = runninghours;
        this.tc = tc;     
        datanewline = new ProjectData.RunninghoursItem();
    }

    @Override
    public int getRowCount() {
        // Always one more row than there are items, for the blank entry row; an empty list still
        // yields that single row.
        if(runninghours.items.isEmpty()) return 1;
        return runninghours.items.size()+1;
    }

    @Override
    public int getColumnCount() {
        return colName.length;
    }
    
    @Override
    public boolean isCellEditable(int row, int column) {
        // The row-number column 0 and any column above 10 are never editable. Message and CAS
        // cells follow the item's warning or error flag, while on the blank row the message can be
        // typed but the CAS cell stays locked, matching getValueAt showing no EDIT label there.
        switch(column){
            case 1:    //name
            case 2:     //preset
            case 3:     //warningen
            case 4:     //warn limit            
            case 7:     //errorEn
            case 8:     //errorLimit
                return true;
            case 5:     //warning msg
            case 6:     //warning cas
                if(row < runninghours.items.size()){
                    return runninghours.items.get(row).warning;
                }else{
                    return column != 6;
                }
            case 9:     //error msg
            case 10:    //error cas
                if(row < runninghours.items.size()){
                    return runninghours.items.get(row).error;
                }else{
                    return column != 10;
                }
            default:
                return false;
        }
    }
    
    @Override
    public String getColumnName(int column) {
        // Column indices past the header array get an empty name instead of an index error.
        if(column < colName.length){
            return colName[column];
        }else return "";
    }    

    @Override
    public Class getColumnClass(int column) {
        if(column < colName.length){
            // The group type is read on every call, so changing it on the runninghours object
            // changes column classes at the next repaint.
            if(runninghours.type.equalsIgnoreCase("time")){
                return typesTime[column];
            }else return types[column];
        }else return String.class;
    }
    
    @Override
    public Object getValueAt(int row, int column) {      
        // Any exception thrown while reading a cell, such as a missing message map, makes the cell
        // show null instead of reaching the table.
        try {
            ProjectData.RunninghoursItem data;
            boolean isRowNOK = false;
            // Same row split as setValueAt: isRowNOK marks the blank entry row so the CAS columns
            // can hide their EDIT label there.
            if(row < runninghours.items.size()){
                data = runninghours.items.get(row);
            }else{
                data = datanewline;
                isRowNOK = true;
            }            
            switch(column){
                case 0: 
                    // Row numbers are 1-based; with three items the blank row shows 4.
                    return row+1;
                case 1:
                    return data.name;
                case 2:
                    if(runninghours.type.equalsIgnoreCase("time")){
                        // In time mode the stored integer count is displayed as the text produced
                        // by Utility.set2String.
                        return new Utility().set2String(data.count, false);
                    }else return data.count;
                case 3:                    
                    return data.warning;
                case 4:
                    if(runninghours.type.equalsIgnoreCase("time")){
                        return new Utility().set2String(data.warningLimit, false);
                    }else return data.warningLimit;
                case 5:
                    // With a language selected, the translation stored under getLanguageCode()
                    // wins; a missing or empty translation falls back to the default warningMsg.
                    if(tc.language != null && !tc.language.isEmpty()){
                        String tmp = data.warningMsgLangs.get(getLanguageCode());
                        if(tmp != null && !tmp.isEmpty()){
                            return tmp;
                        }else return data.warningMsg;
                    }else return data.warningMsg;                  
                case 6:    
                    // The EDIT label appears only for stored items whose warning flag is on; the
                    // blank row has no alarm yet.
                    if(data.warning && isRowNOK == false){
                        return bundle.getString("EDIT");
                    }else return "";
                case 7:
                    return data.error;
                    
                case 8:   
                    if(runninghours.type.equalsIgnoreCase("time")){
                        return new Utility().set2String(data.errorLimit, false);
                    }else return data.errorLimit;
                case 9:
                    // Same language lookup as column 5, using the error message map and errorMsg
                    // as fallback.
                    if(tc.language != null && !tc.language.isEmpty()){
                        String tmp = data.errorMsgLangs.get(getLanguageCode());
                        if(tmp != null && !tmp.isEmpty()){
                            return tmp;
                        }else return data.errorMsg;
                    }else return data.errorMsg; 
                case 10:  
                    // Same rule as column 6, keyed on the error flag.
                    if(data.error  && isRowNOK == false){
                        return bundle.getString("EDIT");
                    }else return "";
                default:
                    return null;
            }
        } catch (Exception ex) {
            return null;
        }      
    }

    @Override    
    public void setValueAt(Object value, int row, int column) {
        // The old value is compared by reference, not equals. If the editor passes the identical
        // object, such as the cached Boolean.TRUE for a warning flag that is already on, nothing
        // is written, synced or saved.
        Object oldvalue = getValueAt( row,  column);
        ProjectData.RunninghoursItem data;
        boolean isRowNOK = false;
        // Same row split as getValueAt; isRowNOK keeps the blank row from touching tags and alarms
        // until it becomes a real item.
        if(row < runninghours.items.size()){
            data = runninghours.items.get(row);
        }else{
            data = datanewline;
            isRowNOK = true;
        }  
        if(oldvalue != value){         
            switch(column){
                case 1:
                    if(isRowNOK == false){
                        // changeName runs before data.name is overwritten because it needs the old
                        // name to find the existing tags, and it renames them and their alarms to
                        // the new one.
                        changeName(data.name, (String)value, data.count, data.warningAlmID, data.errorAlmID, data.warningLimit, data.errorLimit, data.warningMsg, data.errorMsg);
                    }
                    data.name = (String)value;
                    break;
                case 2:
                    // In time mode this branch stores no new count; the sync calls below still run
                    // with the current values.
                    if(!runninghours.type.equalsIgnoreCase("time")){ 
                        // Integer and String input are both accepted; a string that does not
                        // parse, such as "12a", throws NumberFormatException, which is swallowed,
                        // so the count keeps its old value.
                        try {
                            if(value.getClass().equals(Integer.class)){
                                data.count = (Integer)value;
                            }else if(value.getClass().equals(String.class)){
                                data.count = Integer.valueOf((String)value);
                            }
                        } catch (Exception e) {
                        }
                    }
                    if(isRowNOK == false){                        
                        // For a stored item, both alarms are rewritten with the current name and
                        // messages and the tags' initial values are refreshed from the current
                        // count and limits.
                        updateCASAlarm(data.warningAlmID, false, data.name, data.warningMsg);
                        updateCASAlarm(data.errorAlmID, true, data.name, data.errorMsg);
                        changeParameters(data.name, data.count, data.warningLimit, data.errorLimit); 
                    }                    
                    break;
                case 3:
                    // For a stored item, turning the flag on creates a CAS alarm and stores its
                    // id; turning it off deletes the alarm with the stored id, and createCAS
                    // returns -1, which becomes the stored id.
                    data.warning = (Boolean)value;
                    if(isRowNOK == false){
                        data.warningAlmID = createCAS(data.warning, data.name, data.warningMsg, data.warningAlmID, false);
                    }                    
                    break;
                case 4:
                    // Same parsing as the preset column, applied to the warning limit; time mode
                    // leaves the value unchanged here.
                    if(!runninghours.type.equalsIgnoreCase("time")){ 
                        try {
                            if(value.getClass().equals(Integer.class)){
                                data.warningLimit = (Integer)value;
                            }else if(value.getClass().equals(String.class)){
                                data.warningLimit = Integer.valueOf((String)value);
                            }
                        } catch (Exception e) {
                        } 
                    }
                    if(isRowNOK == false){
                        changeParameters(data.name, data.count, data.warningLimit, data.errorLimit); 
                    }
                    break;
                case 5:
                    // With a language selected, the text is stored as that language's translation,
                    // and it also seeds the default warningMsg only if that is still null. The CAS
                    // alarm below receives the default message, not the translation.
                    if(tc.language != null && !tc.language.isEmpty()){
                        if(data.warningMsg == null) data.warningMsg = (String)value;
                        data.warningMsgLangs.put(getLanguageCode(), (String)value);
                    }else{
                        data.warningMsg = (String)value;
                    } 
                    // Runs for the blank row too; updateCASAlarm changes only an alarm whose id
                    // matches warningAlmID.
                    updateCASAlarm(data.warningAlmID, false, data.name, data.warningMsg);
                    break;
                case 7:
                    // Mirrors column 3 for the error flag, storing the new error alarm id or -1.
                    data.error = (Boolean)value;
                    if(isRowNOK == false){
                        data.errorAlmID = createCAS(data.error, data.name, data.errorMsg, data.errorAlmID, true);                   
                    }
                    break;
                case 8:
                    // Same parsing as the preset column, applied to the error limit.
                    if(!runninghours.type.equalsIgnoreCase("time")){    
                        try {
                            if(value.getClass().equals(Integer.class)){
                                data.errorLimit = (Integer)value;
                            }else if(value.getClass().equals(String.class)){
                                data.errorLimit = Integer.valueOf((String)value);
                            }
                        } catch (Exception e) {
                        } 
                    }
                    if(isRowNOK == false){
                        changeParameters(data.name, data.count, data.warningLimit, data.errorLimit); 
                    }
                    break;
                case 9:
                    // Mirrors column 5 for the error message and its language map.
                    if(tc.language != null && !tc.language.isEmpty()){
                        if(data.errorMsg == null) data.errorMsg = (String)value;
                        data.errorMsgLangs.put(getLanguageCode(), (String)value);
                    }else{
                        data.errorMsg = (String)value;
                    } 
                    updateCASAlarm(data.errorAlmID, true, data.name, data.errorMsg);
                    break;
                default:
                    break;
            }
            // Promotes the blank row once its name has non-whitespace text. The variable data
            // still points at the appended item, so the alarm and tag calls below act on it, not
            // on the new datanewline.
            if(isRowNOK && !data.name.trim().isEmpty()){
                //add new row
                runninghours.items.add(datanewline);
                // The replacement blank row is built from the item just added, passed to the
                // item's constructor, and then its name is cleared.
                datanewline = new ProjectData.RunninghoursItem(datanewline);                
                datanewline.name = "";
                // Alarms were deferred while the item was on the blank row, so any flags already
                // enabled get their CAS alarms now.
                if(data.warning) data.warningAlmID = createCAS(true, data.name, data.warningMsg, data.warningAlmID, false);
                if(data.error) data.errorAlmID = createCAS(true, data.name, data.errorMsg, data.errorAlmID, true);
                // An empty old name makes changeName create the item's tags when no Count tag
                // exists for the blank name, unless the new name, once spaces become underscores,
                // is also empty.
                changeName("", data.name, data.count, data.warningAlmID, data.errorAlmID, data.warningLimit, data.errorLimit, data.warningMsg, data.errorMsg);
                // The row count has grown, so a full data change is fired rather than a single
                // cell update.
                fireTableDataChanged();
            }
            fireTableCellUpdated(row, column);
            // Every edit that passes the reference check writes the running-hours data.
            project.getData().writeRunninghours();
        }      
    }    

    /**
     * Creates or deletes the CAS alarm for one item flag and returns the new alarm id, or -1 when
     * isEnabled is false. The open CAS editor, if any, is saved first with SaveCASAlarms, then
     * this method changes the alarm list and writes the CAS alarms.
     */
    public int createCAS(boolean isEnabled, String warningName, String warningMsg, int warningAlmID, boolean isError){
        int newwarningID = -1;
        CASAlarmsTopComponent tc = this.tc.getCAS();
        if(tc != null){
            tc.SaveCASAlarms();
        }
        if(isEnabled){
            ProjectData.alarmCAS alarm = new ProjectData.alarmCAS();
            // New ids are the current maximum plus one; with a highest id of 41 the alarm gets 42.
            alarm.id = project.getData().alarmyCAS.getMaxID()+1;
            newwarningID = alarm.id;
            // Tag and alias come from Utility using the group name, item name, group direction and
            // whether this is the error alarm; updateCASAlarm rebuilds them the same way after a
            // rename.
            alarm.tag = new Utility().getRunninghoursTag(runninghours.name, warningName, runninghours.direction, isError); 
            alarm.alias = new Utility().getRunninghoursAlias(runninghours.name, warningName, runninghours.direction, isError); 
            // Built as a digital alarm with min and max both 1.
            alarm.min = 1d;
            alarm.max = 1d;
            alarm.type = 0;
            alarm.format = "#";
            alarm.message = warningMsg;
            // Alarms from every running-hours group share the localized RUNNINGHOURS area and use
            // the group name as their device.
            alarm.area = bundle.getString("RUNNINGHOURS");
            alarm.device = runninghours.name;
            alarm.refresh = project.getData().settings.refreshCAS2;
            alarm.runninghours = true;
            alarm.digital = true;
            project.getData().alarmyCAS.alarms.add(alarm);
            project.getData().writeCASAlarms();
            if(tc != null){
                tc.repaintTable(false);
            }
        }else{            
            // Deletes the alarm whose id equals warningAlmID. The loop stops right after remove so
            // iteration does not go on over the changed list; if no id matches, nothing is removed
            // or written.
            for(ProjectData.alarmCAS alarm : project.getData().alarmyCAS.alarms){
                if(alarm.id == warningAlmID){
                    project.getData().alarmyCAS.alarms.remove(alarm);
                    project.getData().writeCASAlarms();
                    if(tc != null){
                        tc.repaintTable(false);
                    }
                    break;
                }
            }
        }
        return newwarningID;
    }
    
    /**
     * Rewrites the tag, alias and message of the alarm with id almID so they match the given item
     * name. With no match, nothing is written, but the CAS table is still repainted.
     */
    private void updateCASAlarm(int almID, boolean isError, String newName, String msg){
        CASAlarmsTopComponent tc = this.tc.getCAS();
        if(tc != null){
            tc.SaveCASAlarms();
        }        
        for(ProjectData.alarmCAS alarm : project.getData().alarmyCAS.alarms){
            if(alarm.id == almID){
                alarm.tag = new Utility().getRunninghoursTag(runninghours.name, newName, runninghours.direction, isError); 
                alarm.alias = new Utility().getRunninghoursAlias(runninghours.name, newName, runninghours.direction, isError); 
                alarm.message = msg;
                project.getData().writeCASAlarms();                
                if(tc != null){
                    tc.repaintTable(false);
                }
                break;
            }
        }
        if(tc != null){
            tc.repaintTable(false);
        }
    }
    
    private void refreshScriptVariablesTable(){
        // Builds the window title of this group's script-variables table: project name, the
        // localized table label (the IsAMIT flag picks which bundle key), then " - RunningHours_"
        // and the group name.
        String name =project.getName() + "/"+bundle.getString(ProjectDataVersion.IsAMIT?"ELEMENT-VariablesTables":"ELEMENT-ScriptVariablesTables")+" - RunningHours_"+this.runninghours.name;
        // Every open window in every mode is checked. The break ends only the inner loop, so a
        // matching ScriptVariableTopComponent in each mode has its table reloaded.
        Set<? extends Mode> modes = WindowManager.getDefault().getModes();
        Iterator<? extends Mode> iter = modes.iterator();
        while(iter.hasNext()){
            Mode mode = iter.next();
            TopComponent[] openedTopComponents = WindowManager.getDefault().getOpenedTopComponents(mode);
            for (TopComponent topComponent : openedTopComponents) {
                if(topComponent.getClass() == ScriptVariableTopComponent.class){
                    if(topComponent.getName().equals(name)){
                        ((ScriptVariableTopComponent)topComponent).setTable();
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * A tag path is stored as a JSON list of strings, and only its first entry is set. For
     * example, ["0","x"] with path "1" becomes ["1","x"], and a null or empty path becomes ["1"].
     * Parse errors are logged, and the tag is left unchanged.
     */
    private void setTagPath(TagUnitNew tag, String path){
        try {    
            String tmp = tag.getPath();
            Type listType = new TypeToken<LinkedList<String>>(){}.getType();
            LinkedList<String> list = new Gson().fromJson(tmp, listType);
            if(list == null) list = new LinkedList<>();
            if(list.size()>0){
                list.set(0, path);    
            }else{
                list.add( path);
            }
            tag.setPath(new Gson().toJson(list,LinkedList.class));
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }
    
    /**
     * Renames an item's script tags in the group's script-variables table, creating the table if
     * needed, or creates the five tags when no Count tag exists under the old name. It then
     * relabels both alarms and writes scripts and the tag database. Spaces become underscores
     * first, so "Motor 1" and "Motor_1" count as the same name and cause no work.
     */
    public void changeName(String oldName, String newName, Integer preset, Integer warnID, Integer errorID, Integer warnLimit, Integer errorLimit, String wmsg, String emsg){
        newName = newName.replace(" ", "_");
        oldName = oldName.replace(" ", "_");
        if(!oldName.equals(newName)){
            int index = project.getData().scriptVariablesScriptIndex(COMPONENT_PREFIX + runninghours.name);
            ProjectData.scriptVariables sv;
            // A missing table "RunningHours_<group>" is created and added to the project's
            // scripts, and the Script Variables Tables part is shown.
            if(index >=0){
                sv = project.getData().scripts.variablesScript.get(index);
            }else{
                sv = new ProjectData.scriptVariables(COMPONENT_PREFIX + runninghours.name, "script", 500, false);
                project.getData().scripts.variablesScript.add(sv);
                new Utility().showPart(project, "Scripts", "Script Variables Tables");
            }
            boolean isTagCount = false;
            // Tag names take the form prefix + group + "." + item + "." + suffix; for group Pump
            // and item Motor_1, the count tag is RunningHours_Pump.Motor_1.Count.
            String pTagCount = COMPONENT_PREFIX + runninghours.name+"."+oldName+".";
            String nTagCount = COMPONENT_PREFIX + runninghours.name+"."+newName+".";
            // Time groups give tags type 2 and path "1"; all other groups give type 0 and path
            // "0". changeParameters uses the same mapping.
            int type = runninghours.type.equalsIgnoreCase("time")?2:0;
            String path = runninghours.type.equalsIgnoreCase("time")?"1":"0";
            for(ProjectData.scriptVariablesTag t: sv.tags){         
                // Each rename registers the new name+"@script" tag, drops this table's reference
                // to the old tag, removes the old value by alias, repoints the entry and resets
                // its initial value. Errors from the tag lookup or the type and path update are
                // ignored.
                if(t.name.equals(pTagCount + "Count")){
                    isTagCount = true;
                    t.name = nTagCount + "Count";
                    TagDatabaseDialog.addWithoutDialog(project, t.name+"@script", t.name, "script:"+COMPONENT_PREFIX+runninghours.name, "script", false);
                    project.getData().db.decreaseReferenceTag(t.tag, "script:"+COMPONENT_PREFIX+runninghours.name, "script");
                    project.getData().db.removeValue(t.alias, t.tag);
                    t.tag = t.name +"@script";
                    t.initValue = preset.toString();
                    try {                        
                        TagUnitNew tag = project.getData().db.getTagUnitForTag(t.tag);
                        tag.setType(type);  
                        setTagPath(tag, path);
                    } catch (Exception e) {
                    }
                }
                if(t.name.equals(pTagCount + "LimitW")){
                    t.name = nTagCount + "LimitW";
                    TagDatabaseDialog.addWithoutDialog(project, t.name+"@script", t.name, "script:"+COMPONENT_PREFIX+runninghours.name, "script", false);
                    project.getData().db.decreaseReferenceTag(t.tag, "script:"+COMPONENT_PREFIX+runninghours.name, "script");
                    project.getData().db.removeValue(t.alias, t.tag);
                    t.tag = t.name +"@script";
                    t.initValue = warnLimit.toString();
                    try {                        
                        TagUnitNew tag = project.getData().db.getTagUnitForTag(t.tag);
                        tag.setType(type);  
                        setTagPath(tag, path);
                    } catch (Exception e) {
                    }                    
                }
                if(t.name.equals(pTagCount + "LimitE")){
                    t.name = nTagCount + "LimitE";
                    TagDatabaseDialog.addWithoutDialog(project, t.name+"@script", t.name, "script:"+COMPONENT_PREFIX+runninghours.name, "script", false);
                    project.getData().db.decreaseReferenceTag(t.tag, "script:"+COMPONENT_PREFIX+runninghours.name, "script");
                    project.getData().db.removeValue(t.alias, t.tag);
                    t.tag = t.name +"@script";
                    t.initValue = errorLimit.toString();
                    try {                        
                        TagUnitNew tag = project.getData().db.getTagUnitForTag(t.tag);
                        tag.setType(type); 
                        setTagPath(tag, path);
                    } catch (Exception e) {
                    }                    
                }
                // Expected-time tags are renamed the same way, but their initial value is reset to
                // "0" instead of taken from the item.
                if(t.name.equals(pTagCount + "expectedTimeW")){
                    t.name = nTagCount + "expectedTimeW";
                    TagDatabaseDialog.addWithoutDialog(project, t.name+"@script", t.name, "script:"+COMPONENT_PREFIX+runninghours.name, "script", false);
                    project.getData().db.decreaseReferenceTag(t.tag, "script:"+COMPONENT_PREFIX+runninghours.name, "script");
                    project.getData().db.removeValue(t.alias, t.tag);
                    t.tag = t.name +"@script";
                    t.initValue = "0";
                    try {                        
                        TagUnitNew tag = project.getData().db.getTagUnitForTag(t.tag);
                        tag.setType(type); 
                        setTagPath(tag, path);
                    } catch (Exception e) {
                    }                    
                }
                if(t.name.equals(pTagCount + "expectedTimeE")){
                    t.name = nTagCount + "expectedTimeE";
                    TagDatabaseDialog.addWithoutDialog(project, t.name+"@script", t.name, "script:"+COMPONENT_PREFIX+runninghours.name, "script", false);
                    project.getData().db.decreaseReferenceTag(t.tag, "script:"+COMPONENT_PREFIX+runninghours.name, "script");
                    project.getData().db.removeValue(t.alias, t.tag);
                    t.tag = t.name +"@script";
                    t.initValue = "0";
                    try {                        
                        TagUnitNew tag = project.getData().db.getTagUnitForTag(t.tag);
                        tag.setType(type); 
                        setTagPath(tag, path);
                    } catch (Exception e) {
                    }                    
                }
            }
            // Only the Count tag decides whether tags exist: when it is absent, all five tags are
            // added to the table and the tag database.
            if(!isTagCount){
                ProjectData.scriptVariablesTag tag1 = new ProjectData.scriptVariablesTag(COMPONENT_PREFIX + runninghours.name+"."+newName+".Count", 
                    COMPONENT_PREFIX + runninghours.name+"."+newName+".Count" +"@script", preset.toString(), COMPONENT_PREFIX + runninghours.name+"."+newName+".Count");
                sv.tags.add(tag1);
                // The substring drops the 7-character "@script" suffix, so
                // RunningHours_Pump.M1.Count@script is registered under the name
                // RunningHours_Pump.M1.Count.
                TagDatabaseDialog.addWithoutDialog(project, tag1.tag, tag1.tag.substring(0, tag1.tag.length()-7), "script:"+COMPONENT_PREFIX+runninghours.name, "script", false);
                TagUnitNew tagCount = project.getData().db.getTagUnitForTag(tag1.tag);
                // Tags created here get the group's type, the "#" format and the group's path.
                tagCount.setType(type); 
                tagCount.setFormat("#");
                setTagPath(tagCount, path);

                ProjectData.scriptVariablesTag tag2 = new ProjectData.scriptVariablesTag(COMPONENT_PREFIX + runninghours.name+"."+newName+".LimitW", 
                    COMPONENT_PREFIX + runninghours.name+"."+newName+".LimitW" +"@script", warnLimit.toString(), COMPONENT_PREFIX + runninghours.name+"."+newName+".LimitW");
                sv.tags.add(tag2);
                TagDatabaseDialog.addWithoutDialog(project, tag2.tag, tag2.tag.substring(0, tag2.tag.length()-7), "script:"+COMPONENT_PREFIX+runninghours.name, "script", false);
                TagUnitNew tagLimitW = project.getData().db.getTagUnitForTag(tag2.tag);
                tagLimitW.setType(type); 
                tagLimitW.setFormat("#");
                setTagPath(tagLimitW, path);

                ProjectData.scriptVariablesTag tag3 = new ProjectData.scriptVariablesTag(COMPONENT_PREFIX + runninghours.name+"."+newName+".LimitE", 
                    COMPONENT_PREFIX + runninghours.name+"."+newName+".LimitE" +"@script", errorLimit.toString(), COMPONENT_PREFIX + runninghours.name+"."+newName+".LimitE");
                sv.tags.add(tag3);
                TagDatabaseDialog.addWithoutDialog(project, tag3.tag, tag3.tag.substring(0, tag3.tag.length()-7), "script:"+COMPONENT_PREFIX+runninghours.name, "script", false);
                TagUnitNew tagLimitE = project.getData().db.getTagUnitForTag(tag3.tag);
                tagLimitE.setType(type); 
                tagLimitE.setFormat("#");
                setTagPath(tagLimitE, path);

                ProjectData.scriptVariablesTag tag4 = new ProjectData.scriptVariablesTag(COMPONENT_PREFIX + runninghours.name+"."+newName+".expectedTimeW", 
                    COMPONENT_PREFIX + runninghours.name+"."+newName+".expectedTimeW" +"@script", "0", COMPONENT_PREFIX + runninghours.name+"."+newName+".expectedTimeW");
                sv.tags.add(tag4);
                TagDatabaseDialog.addWithoutDialog(project, tag4.tag, tag4.tag.substring(0, tag4.tag.length()-7), "script:"+COMPONENT_PREFIX+runninghours.name, "script", false);
                TagUnitNew tagExpectedW = project.getData().db.getTagUnitForTag(tag4.tag);
                tagExpectedW.setType(type); 
                tagExpectedW.setFormat("#");
                setTagPath(tagExpectedW, path);
                
                ProjectData.scriptVariablesTag tag5 = new ProjectData.scriptVariablesTag(COMPONENT_PREFIX + runninghours.name+"."+newName+".expectedTimeE", 
                    COMPONENT_PREFIX + runninghours.name+"."+newName+".expectedTimeE" +"@script", "0", COMPONENT_PREFIX + runninghours.name+"."+newName+".expectedTimeE");
                sv.tags.add(tag5);
                TagDatabaseDialog.addWithoutDialog(project, tag5.tag, tag5.tag.substring(0, tag5.tag.length()-7), "script:"+COMPONENT_PREFIX+runninghours.name, "script", false);
                TagUnitNew tagExpectedE = project.getData().db.getTagUnitForTag(tag5.tag);
                tagExpectedE.setType(type); 
                tagExpectedE.setFormat("#");
                setTagPath(tagExpectedE, path);
            }
            // Alarm ids are matched as given; updateCASAlarm changes nothing when an id matches no
            // alarm, as with -1 for a disabled flag.
            updateCASAlarm(warnID, false, newName, wmsg);
            updateCASAlarm(errorID, true, newName, emsg);   
            // Scripts and the tag database are written, and any open table for this group is
            // reloaded, only when the name really changed.
            project.getData().writeScripts();
            project.getData().writeTagDb();
            refreshScriptVariablesTable();
        }
    }
    
    /**
     * Pushes the item's current preset and limits into the initial values of its Count, LimitW and
     * LimitE tags and reapplies the group's type and path. It returns at once if the group has no
     * script-variables table, and expected-time tags are left as they are.
     */
    public void changeParameters(String newName, Integer preset, Integer warnLimit, Integer errorLimit){
        int index = project.getData().scriptVariablesScriptIndex(COMPONENT_PREFIX + runninghours.name);
        ProjectData.scriptVariables sv;
        if(index >=0){
            sv = project.getData().scripts.variablesScript.get(index);
        }else{
            return;
        }
        // Spaces are replaced as in changeName, so the lookup finds tags created from a name that
        // had spaces.
        String nTagCount = COMPONENT_PREFIX + runninghours.name+"."+newName.replace(" ", "_")+".";      
        int type = runninghours.type.equalsIgnoreCase("time")?2:0;
        String path = runninghours.type.equalsIgnoreCase("time")?"1":"0";
        for(Iterator<ProjectData.scriptVariablesTag> it = sv.tags.iterator(); it.hasNext(); ) {
            ProjectData.scriptVariablesTag t = it.next();
            if(t.name.equals(nTagCount + "Count")){
                t.initValue = preset.toString();
                TagUnitNew tag1 = project.getData().db.getTagUnitForTag(t.tag);
                tag1.setType(type); 
                setTagPath(tag1, path);
            }  
            if(t.name.equals(nTagCount + "LimitW")){
                t.initValue = warnLimit.toString();
                TagUnitNew tag1 = project.getData().db.getTagUnitForTag(t.tag);
                tag1.setType(type); 
                setTagPath(tag1, path);
            }
            if(t.name.equals(nTagCount + "LimitE")){
                t.initValue = errorLimit.toString();
                TagUnitNew tag1 = project.getData().db.getTagUnitForTag(t.tag);
                tag1.setType(type);  
                setTagPath(tag1, path);
            }
        }
        project.getData().writeScripts();  
        refreshScriptVariablesTable();
    }
    
    /**
     * Deletes the five script tags of one item from the group's table, dropping this table's
     * reference and the stored value for each one, then writes the tag database and scripts. It
     * returns at once if the table does not exist, and it does not touch CAS alarms.
     */
    public void removeName(String newName){
        int index = project.getData().scriptVariablesScriptIndex(COMPONENT_PREFIX + runninghours.name);
        ProjectData.scriptVariables sv;
        if(index >=0){
            sv = project.getData().scripts.variablesScript.get(index);
        }else{
            return;
        }
        String nTagCount = COMPONENT_PREFIX + runninghours.name+"."+newName.replace(" ", "_")+".";
        
        // Each suffix has its own loop because a tag is removed from the list during iteration;
        // breaking right after remove means the iterator is not used again over the changed list.
        // Only the first tag with a given name is removed.
        for(Iterator<ProjectData.scriptVariablesTag> it = sv.tags.iterator(); it.hasNext(); ) {
            ProjectData.scriptVariablesTag t = it.next();
            if(t.name.equals(nTagCount + "Count")){
                project.getData().db.decreaseReference(t.tag, "script:"+COMPONENT_PREFIX+runninghours.name, "script");
                project.getData().db.removeValue(t.alias, t.tag);
                sv.tags.remove(t);
                break;
            }         
        }
        for(Iterator<ProjectData.scriptVariablesTag> it = sv.tags.iterator(); it.hasNext(); ) {
            ProjectData.scriptVariablesTag t = it.next();
            if(t.name.equals(nTagCount + "LimitW")){
                project.getData().db.decreaseReference(t.tag, "script:"+COMPONENT_PREFIX+runninghours.name, "script");
                project.getData().db.removeValue(t.alias, t.tag);
                sv.tags.remove(t);
                break;
            }
        }
        for(Iterator<ProjectData.scriptVariablesTag> it = sv.tags.iterator(); it.hasNext(); ) {
            ProjectData.scriptVariablesTag t = it.next();
            if(t.name.equals(nTagCount + "LimitE")){
                project.getData().db.decreaseReference(t.tag, "script:"+COMPONENT_PREFIX+runninghours.name, "script");
                project.getData().db.removeValue(t.alias, t.tag);
                sv.tags.remove(t);
                break;
            }         
        }
        for(Iterator<ProjectData.scriptVariablesTag> it = sv.tags.iterator(); it.hasNext(); ) {
            ProjectData.scriptVariablesTag t = it.next();
            if(t.name.equals(nTagCount + "expectedTimeW")){
                project.getData().db.decreaseReference(t.tag, "script:"+COMPONENT_PREFIX+runninghours.name, "script");
                project.getData().db.removeValue(t.alias, t.tag);
                sv.tags.remove(t);
                break;
            }         
        }
        for(Iterator<ProjectData.scriptVariablesTag> it = sv.tags.iterator(); it.hasNext(); ) {
            ProjectData.scriptVariablesTag t = it.next();
            if(t.name.equals(nTagCount + "expectedTimeE")){
                project.getData().db.decreaseReference(t.tag, "script:"+COMPONENT_PREFIX+runninghours.name, "script");
                project.getData().db.removeValue(t.alias, t.tag);
                sv.tags.remove(t);
                break;
            }         
        }
        project.getData().writeTagDb();
        project.getData().writeScripts();   
        refreshScriptVariablesTable();
    }
    
    /**
     * Callers check that tc.language is non-null and non-empty first. A value with a space yields
     * its second word with parentheses stripped, so "English (en)" gives "en"; a value without a
     * space is used as it is.
     */
    private String getLanguageCode(){
        String lang = tc.language;
        if(lang.contains(" ")){           
            return lang.split(" ")[1].replace("(", "").replace(")", "");
        }else{
            return lang;
        }
    }    
}
