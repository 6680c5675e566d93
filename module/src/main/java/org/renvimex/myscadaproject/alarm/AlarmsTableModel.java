/*
 * Presents the project's CAS alarms of one kind, analog or digital, as rows of a Swing table,
 * followed by one extra template row for entering a new alarm. reinit copies the matching alarms
 * from the project's shared alarm list into alarms, so each row is the same alarmCAS object that
 * the project holds and edits change project data directly. getValueAt turns fields into localized
 * cell values, and setValueAt parses them back, opens the tag database dialog for tag columns, and
 * moves alarm ID changes into datalogs and aggregates. When the template row gets both a tag and a
 * message, it is added to the project and replaced by a fresh one. Copy and paste use static
 * per-kind clipboards, removal is refused for alarms that datalogs reference, and changes are
 * reported to the owning CASAlarmsTopComponent for undo and refresh.
 */
package org.renvimex.myscadaproject.alarm;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectData.aggregate;
import org.renvimex.datamodule.ProjectData.aggregateChange;
import org.renvimex.datamodule.ProjectData.alarmCAS;
import org.renvimex.datamodule.ProjectData.datalog;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.objects.AttrOpenData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagDatabaseDialog;
import org.renvimex.editor.svgeditor.scriptDialogs.AggregateDatalogTopComponent;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.datalog.DatalogTopComponent;
import org.renvimex.myscadaproject.xls.exportCASAlarms;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Both kinds share columns 0 to 5 and then keep the same order, but the digital layout has one
 * state column where the analog one has seven limit and type columns, so every digital option
 * column sits six lower (analog refresh 13 is digital refresh 7). Any new column must be added to
 * the getValueAt switch, the setValueAt switch, isCellEditable and the matching types array
 * together.
 */
public class AlarmsTableModel extends AbstractTableModel {

    /**
     * Fixed by the constructor, it selects the filter in reinit, the column layout, the types
     * array and the template defaults, and which clipboard is used.
     */
    private Boolean isAnalog = false;
    /**
     * Rebuilt by each reinit call. Row r below alarms.size() is alarms.get(r), and row
     * alarms.size() is the template alarmline.
     */
    public List<alarmCAS> alarms;
    private final CASAlarmsTopComponent tc;
    /**
     * When true, setValueAt records no undo entries, neither for cell edits nor for a promoted
     * template row.
     */
    public Boolean noUndo = false;

    /**
     * Set while a TagDatabaseDialog started from setValueAt is open and cleared after it returns,
     * even if it throws. A second tag edit that arrives during that time is ignored instead of
     * opening another dialog.
     */
    private boolean isTagDatabaseDialog = false;
    /**
     * Set when the template row is promoted. The next edit of an existing row only clears it and
     * records no undo entry for that edit.
     */
    private boolean isCheckNewLine=false;
    
    /**
     * Static, so every instance of the same kind shares one clipboard, across all open tables. The
     * lists hold references to the copied alarms, not copies.
     */
    private static final List<alarmCAS> analogClipboard = new java.util.LinkedList<>();
    private static final List<alarmCAS> digitalClipboard = new java.util.LinkedList<>();
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/alarm/Bundle");

    /**
     * Localized column titles from the Excel export. Columns at or past their length are the extra
     * unnamed columns that getColumnName returns as "".
     */
    private final String[] colName = new exportCASAlarms().colNameLoc;
    private final String[] colNameDig = new exportCASAlarms().colNameLocDig;

    private final Project project;
    /**
     * The template row's alarm. It is not in alarms or the project list until setValueAt promotes
     * it.
     */
    private alarmCAS alarmline = new alarmCAS();

    /**
     * Indexed directly by analog column number, so JTable picks a checkbox for Boolean columns and
     * numeric editors for Integer and Double ones. Its order must match the switch cases in
     * getValueAt and setValueAt.
     */
    private final Class[] types = new Class[]{
        Integer.class, String.class, String.class, String.class, String.class,
        String.class, Boolean.class, String.class, Double.class, 
        Boolean.class, String.class, Double.class, Boolean.class,
        String.class, Integer.class, String.class, Boolean.class, String.class, Boolean.class, Boolean.class, Boolean.class,
        Boolean.class,
        Boolean.class, Boolean.class, Boolean.class, Boolean.class, Boolean.class, 
        Boolean.class, Boolean.class, Boolean.class, Boolean.class, Boolean.class,
        String.class, String.class, AttrOpenData.class, String.class, String.class
    };
    /**
     * Digital counterpart of types: index 6 is the Boolean state column, and options start at 7.
     */
    private final Class[] typesDig = new Class[]{
        Integer.class, String.class, String.class, String.class, String.class, 
        String.class, Boolean.class, String.class, Integer.class,
        String.class, Boolean.class, String.class, Boolean.class,
        Boolean.class, Boolean.class, Boolean.class, Boolean.class,
        Boolean.class, Boolean.class, Boolean.class, Boolean.class,
        Boolean.class, Boolean.class, Boolean.class, Boolean.class,
        Boolean.class, String.class, String.class, AttrOpenData.class, String.class, String.class
    };

    
    /**
     * Sets up the template row's defaults and loads the rows. The same default block is repeated
     * in setValueAt after a promotion, so both places must change together.
     */
    public AlarmsTableModel(Project project, CASAlarmsTopComponent tc, Boolean isAnalog) {
        this.project = project;
        this.isAnalog = isAnalog;
        this.tc = tc;
        
        alarmline.setDigital(!isAnalog);
        alarmline.min = 0.0;
        alarmline.minHyst = 0.0;
        // Analog limits default to the range 0 to 100. A digital alarm uses max as its trigger
        // state, so 1.0 makes the state column start as false.
        alarmline.max = isAnalog?100.0:1.0;
        alarmline.maxHyst = 0.0;
        if (!isAnalog)
            alarmline.format="#";
        // Uses the middle refresh setting, which getValueAt shows as REFRESH2.
        alarmline.refresh = project.getData().settings.refreshCAS2;
        // Must run after tc is assigned, because reinit calls tc.showAlarmsNo.
        reinit();
    }

    /**
     * Filters the project list in its own order, keeping alarms whose isDigital flag is the
     * opposite of isAnalog. The result is a new LinkedList holding the same alarm objects, so
     * adding to or removing from the project list needs another reinit call before row indexes
     * match again.
     */
    public final void reinit() {
        this.alarms = project.getData().alarmyCAS.alarms.stream()
                .filter(alarm -> alarm.isDigital() != isAnalog.booleanValue())
                .collect(Collectors.toCollection(LinkedList::new));

        // Lets the window update its alarm count after every rebuild.
        tc.showAlarmsNo();
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Locks cells by state: the ID of the template row, since promotion assigns it; analog
        // limit value and hysteresis while that limit is switched off; and tag, texts and state of
        // digital running-hours alarms.
        alarmCAS alarm;

        if (row < alarms.size()) {

            alarm = alarms.get(row);
        } else {
            // The template row has no ID yet, so column 0 stays read-only there.
            if (column == 0) {
                return false;
            }
            alarm = alarmline;
        }
        if (isAnalog) {
            // Columns 7 and 8 are the lower limit value and its hysteresis, and 10 and 11 the
            // upper ones. A null limit or hysteresis means the checkbox in column 6 or 9 is off.
            if (column == 7 || column == 8) {
                if (alarm.min == null || alarm.minHyst == null) {
                    return false;
                }
            } else if (column == 10 || column == 11) {
                if (alarm.max == null || alarm.maxHyst == null) {
                    return false;
                }
            }
        } else {
            // Running-hours alarms keep tag, area, message, device and the state column fixed.
            // Their other columns stay editable.
            if (column == 1 || column == 3 || column == 4 || column == 5 || column == 6) {
                if (alarm.runninghours) {
                    return false;
                }
            }
        }
        if (column < 0) {
            return false;
        }
        else return true;
    }

    @Override
    public int getRowCount() {
        // One extra row for the template alarm. With no alarms of this kind the table still shows
        // that single row.
        return alarms.size() + 1;
    }

    @Override
    public int getColumnCount() {
        // The three extra columns beyond the named ones get blank headers from getColumnName.
        if (isAnalog) {
            return colName.length + 3;
        }
        return colNameDig.length + 3;
    }

    @Override
    public String getColumnName(int column) {
        if (isAnalog) {
            if (column >= colName.length) {
                return "";
            }
            return colName[column];
        }
        if (column >= colNameDig.length) {
            return "";
        }
        return colNameDig[column];
    }

    @Override
    public Class getColumnClass(int column) {
        // No bounds check: a column past the array length throws ArrayIndexOutOfBoundsException.
        if (isAnalog) {
            return types[column];
        }
        return typesDig[column];
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Maps a cell to its display value. Rows at alarms.size() or above read the template
        // alarm. Any exception is printed and gives null, as does a column that no case handles.
        alarmCAS alarm;
        if (row < alarms.size()) {
            alarm = alarms.get(row);
        } else {
            alarm = alarmline;
        }
        try {
            switch (column) {
                case 0:
                    return alarm.id;
                case 1:
                    return data.getTagAliasForShow(alarm.tag, alarm.alias);
                case 2:
                    return alarm.severity;
                case 3:  //Oblast
                    String lang = null;
                    // With a display language chosen in the window, a non-empty translation stored
                    // under that language's code wins. Otherwise the base text is shown. For
                    // example, with language "Name (xx)" the code is "xx", and an empty or missing
                    // areaLangs entry for "xx" falls back to alarm.area.
                    if (tc.language==null || tc.language.isEmpty() || ((lang = alarm.areaLangs.get(getLanguageCode())) == null) || (lang.isEmpty())) {
                        return alarm.area;
                    }
                    else return lang;
                case 4:
                    if (tc.language==null || tc.language.isEmpty() || ((lang = alarm.messageLangs.get(getLanguageCode())) == null) || (lang.isEmpty())) {
                        return alarm.message;
                    }
                    else return lang;                    
                case 5:
                    if (tc.language==null || tc.language.isEmpty() || ((lang = alarm.deviceLangs.get(getLanguageCode())) == null) || (lang.isEmpty())) {
                        return alarm.device;
                    }
                    else return lang;                                                            
            }
            if (isAnalog) {
                switch (column) { //analog
                    case 6:
                        // The lower limit counts as switched on only when both value and
                        // hysteresis are set. isCellEditable and setValueAt use the same null
                        // test.
                        if (alarm.min != null && alarm.minHyst != null) {//-infinity
                            return Boolean.TRUE;
                        } else {
                            return Boolean.FALSE;
                        }
                    case 7:
                        // This getter writes to the alarm: a missing minTag is filled from min, so
                        // min 10.5 gives minTag "10.5". A numeric minTag is shown as it is, and
                        // any other text is treated as a tag name and shown with its alias.
                        if ((alarm.minTag == null) && (alarm.min != null)) {
                            alarm.minTag = alarm.min.toString();
                        }
                        if ((alarm.minTag != null) && (!data.isNumber(alarm.minTag))) {
                            return data.getTagAliasForShow(alarm.minTag, alarm.aliasMin);
                        } else {
                            return alarm.minTag;
                        }
                    case 8:
                        return alarm.minHyst;
                    case 9:
                        if (alarm.max != null && alarm.maxHyst != null) {
                            return Boolean.TRUE;
                        } else {
                            return Boolean.FALSE;
                        }
                    case 10:
                        if ((alarm.maxTag == null) && (alarm.max != null)) {
                            alarm.maxTag = alarm.max.toString();
                        }
                        if ((alarm.maxTag != null) && (!data.isNumber(alarm.maxTag))) {
                            return data.getTagAliasForShow(alarm.maxTag, alarm.aliasMax);
                        } else {
                            return alarm.maxTag;
                        }
                    case 11:
                        return alarm.maxHyst;

                    case 12:
                        // Types 1, 4 and 5 share the flag shown here. setValueAt column 12 flips
                        // it through tc.getType.
                        return alarm.type == 1 || alarm.type == 4 || alarm.type == 5;
                    case 13: //refresh
                        Integer refresh1 = project.getData().settings.refreshCAS1;
                        Integer refresh3 = project.getData().settings.refreshCAS3;
                        // Unboxes the project settings for comparison. A refresh equal to neither
                        // refreshCAS1 nor refreshCAS3 shows as REFRESH2, whatever its value.
                        if (alarm.refresh.intValue() == refresh1) {
                            return bundle.getString("REFRESH1");
                        } else if (alarm.refresh.intValue() == refresh3) {
                            return bundle.getString("REFRESH3");
                        } else {
                            return bundle.getString("REFRESH2");
                        }
                    case 14:
                        return alarm.delay;
                    case 15:
                        // AckMsg is stored as a lowercase keyword and matched ignoring case. Any
                        // other value shows as NONE.
                        if (alarm.AckMsg.equalsIgnoreCase("optional")) {
                            return bundle.getString("OPTIONAL");
                        } else if (alarm.AckMsg.equalsIgnoreCase("always")) {
                            return bundle.getString("ALWAYS");
                        } else {
                            return bundle.getString("NONE");
                        }
                    case 16:
                        return alarm.hide;
                    case 17:
                        return alarm.format;
                    case 18:
                        return alarm.email;
                    case 19:
                        return alarm.smsAct;
                    case 20:
                        return alarm.smsDeact;
                    case 21:
                        return alarm.smsAck;
                    case 22:
                        return alarm.group[0];
                    case 23:
                        return alarm.group[1];
                    case 24:
                        return alarm.group[2];
                    case 25:
                        return alarm.group[3];
                    case 26:
                        return alarm.group[4];
                    case 27:
                        return alarm.group[5];
                    case 28:
                        return alarm.group[6];
                    case 29:
                        return alarm.group[7];
                    case 30:
                        return alarm.group[8];
                    case 31:
                        return alarm.group[9];
                    case 32:
                        try {
                            // Read and write group counts added and shown as text. If either list
                            // is missing, the exception is caught and "0" is shown.
                            return Integer.valueOf(alarm.readGroupIDs.size() + alarm.writeGroupIDs.size()).toString();
                        } catch (Exception e) {
                            return "0";
                        }
                    case 33: //link.type
                        // Known link types are replaced by localized labels through
                        // translateOpenAnim, and an empty string stands for no link.
                        if (alarm.link == null || alarm.link.type == null) {
                            return "";
                        } else {
                            return translateOpenAnim(alarm.link.type);
                        }
                    case 34: //link.object
                        // Returns the AttrOpenData object itself, matching AttrOpenData.class in
                        // types, so the column's editor and renderer work on the whole link.
                        return alarm.link;
                }
            } else {
                switch (column) {
                    case 6:
                        // Digital alarms keep their trigger state in max: 1.0 shows false, 0.0
                        // shows true, as the value is rounded before comparing.
                        return Math.round(alarm.max) != 1;
                    case 7: //refresh
                        Integer refresh1 = project.getData().settings.refreshCAS1;
                        Integer refresh3 = project.getData().settings.refreshCAS3;
                        if (alarm.refresh.intValue() == refresh1) {
                            return bundle.getString("REFRESH1");
                        } else if (alarm.refresh.intValue() == refresh3) {
                            return bundle.getString("REFRESH3");
                        } else {
                            return bundle.getString("REFRESH2");
                        }
                    case 8:
                        return alarm.delay;
                    case 9:
                        if (alarm.AckMsg.equalsIgnoreCase("optional")) {
                            return bundle.getString("OPTIONAL");
                        } else if (alarm.AckMsg.equalsIgnoreCase("always")) {
                            return bundle.getString("ALWAYS");
                        } else {
                            return bundle.getString("NONE");
                        }
                    case 10:
                        return alarm.hide;
                    case 11:
                        return alarm.format;
                    case 12:
                        return alarm.email;
                    case 13:
                        return alarm.smsAct;
                    case 14:
                        return alarm.smsDeact;
                    case 15:
                        return alarm.smsAck;
                    case 16:
                        return alarm.group[0];
                    case 17:
                        return alarm.group[1];
                    case 18:
                        return alarm.group[2];
                    case 19:
                        return alarm.group[3];
                    case 20:
                        return alarm.group[4];
                    case 21:
                        return alarm.group[5];
                    case 22:
                        return alarm.group[6];
                    case 23:
                        return alarm.group[7];
                    case 24:
                        return alarm.group[8];
                    case 25:
                        return alarm.group[9];
                    case 26:
                        try {
                            return Integer.valueOf(alarm.readGroupIDs.size() + alarm.writeGroupIDs.size()).toString();
                        } catch (Exception e) {
                            return "0";
                        }
                    case 27: //link.type
                        if (alarm.link == null || alarm.link.type == null) {
                            return "";
                        } else {
                            return translateOpenAnim(alarm.link.type);
                        }
                    case 28: //link.object
                        return alarm.link;
                }
            }
        } catch (Exception e) {
            // Prints the exception and falls through to null, so one bad alarm shows blank cells
            // instead of breaking the table.
            data.printStackTrace(e);
        }
        return null;
    }
    
    @Override
    public void setValueAt(Object aValue, int row, int column) {
        // Reads the displayed value first, because the undo entry stores that display form (for
        // example a localized label or tag-with-alias text) and not the raw field.
        Object currentValue=getValueAt(row, column);
        try {
        // Reference comparison: the edit is skipped only when the editor hands back the very same
        // object. Equal but distinct values continue, and equals is used later only to decide
        // whether to record undo.
        if (currentValue != aValue) {
            boolean modify = true;
            Boolean isNewLine = false;
            alarmCAS alarm;
            // Edits to the template row go to alarmline and are checked for promotion at the end.
            if (row < alarms.size()) {
                alarm = alarms.get(row);
            } else {
                alarm = alarmline;
                isNewLine = true;
            }
            //analog aj digital hned na zaciatku
            switch (column) {
                // Rejects an ID that another alarm of either kind in the project already uses, as
                // well as an unchanged one.
                case 0://ID
                    // The first loop tests the other kind, since in the analog model
                    // other.isDigital() == isAnalog is true only for digital alarms. The second
                    // loop covers this kind, where an equal ID on any row, including the edited
                    // one, ends the edit with no change.
                    int value = (Integer) aValue;
                    for (alarmCAS other : project.getData().alarmyCAS.alarms) {
                        if (other.isDigital() == isAnalog && other.id == value) return; //ma ho alarm druheho typu
                    }
                    for (int i = 0; i < alarms.size(); i++) {
                        if (i != row) {
                            if (alarms.get(i).id == value) { //nemoze byt
                                return;
                            }
                        } else {
                            if (alarms.get(i).id == value) { //bol to rovnaky - nenastavi
                                return;
                            }
                        }
                    }
                    
                    // The old ID is kept because datalogs and aggregates refer to alarms by ID and
                    // are searched for it below.
                    int oldID=alarm.id;
                    
                    String AlarmsUsedDatalog="";
                    List<String> alarmsUsedDatalog=new ArrayList();
                    // Gathers the names of datalogs whose condition list holds the old ID, each
                    // name once. The == test compares numbers because oldID is an int and the list
                    // element is unboxed.
                    for (datalog alarmDatalog:project.getData().datalogs.datalogs) {
                        if (alarmDatalog.conditionAlarmsID!=null&&!alarmDatalog.conditionAlarmsID.isEmpty()) {
                            Boolean isFind=false;
                            for (int i=0;i<alarmDatalog.conditionAlarmsID.size();i++) {
                                if (alarmDatalog.conditionAlarmsID.get(i)==oldID) {
                                    isFind=true;
                                    break;
                                }
                            }
                            if (isFind==true&&!alarmsUsedDatalog.contains(alarmDatalog.name)) {
                                alarmsUsedDatalog.add(alarmDatalog.name);
                            }
                        }
                    }
                    
                    // Aggregates are matched both on their alarms list and on change entries.
                    // Their names join the same list as datalog names, so one dialog covers both.
                    for (aggregate alarmDatalog:project.getData().aggregates.data) {
                        if (alarmDatalog.alarms!=null) {
                            Boolean isFind=false;
                            for (int i=0;i<alarmDatalog.alarms.size();i++) {
                                if (alarmDatalog.alarms.get(i)==oldID) {
                                    isFind=true;
                                    break;
                                }
                            }
                            // Change entries of the CAS alarms keep their IDs as a comma-separated string.
                            if (alarmDatalog.change!=null) {
                                for (aggregateChange change:alarmDatalog.change) {
                                    // Splits the stored text and matches whole entries, so old ID
                                    // 7 matches "3,7,12" but not "17".
                                    if (change.datalog.equals(bundle.getString("CASAlarms"))&&List.of(change.name.split(",")).contains(String.valueOf(oldID))) {
                                        isFind=true;
                                    }
                                }
                            }
                            if (isFind==true&&!alarmsUsedDatalog.contains(alarmDatalog.name)) {
                                alarmsUsedDatalog.add(alarmDatalog.name);
                            }
                        }
                    }

                    for (String dataName:alarmsUsedDatalog) {
                        if (!AlarmsUsedDatalog.isEmpty()) AlarmsUsedDatalog+=", ";
                        // Builds a comma-separated name list for the dialog. Once the text passes
                        // 80 characters the loop appends "..." after the separator and stops, so
                        // "A, B" stays whole while a long list ends in ", ...".
                        if (AlarmsUsedDatalog.length()>80) {
                            AlarmsUsedDatalog+="...";
                            break;
                        }
                        else AlarmsUsedDatalog += dataName;
                    }

                    if (!AlarmsUsedDatalog.isEmpty()) {
                        OptionPaneDialogs msg = new OptionPaneDialogs();
                        // The confirmation appears only when something refers to the old ID.
                        // Declining leaves the ID unchanged and nothing is written.
                        int n2 = msg.ConfirmDialog(tc, String.format(bundle.getString("ChangeIDDesc"), alarm.id, value, AlarmsUsedDatalog), bundle.getString("ChangeID"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, msg.getIcon("faq100"));
                        if (n2!=JOptionPane.YES_OPTION) {
                            return;
                        }
                    }
                    // Rewrites the references before the alarm itself gets the new ID, using the
                    // still unchanged alarm.id as the old value.
                    if (!AlarmsUsedDatalog.isEmpty())
                        changeDatalogsAlarmID(alarm.id, value);
                    alarm.id = value;
                    // Alarms are written to storage at once, so modify is cleared and tc.modify is
                    // not called for an ID change.
                    project.getData().writeCASAlarms();
                    modify = false;
                    break;
                case 1:
                    String valueTag = (String) aValue;
                    // Typing a different tag opens the tag database dialog with the typed text.
                    // The stored tag and alias change only if the dialog returns no error, and any
                    // exception leaves them as they were.
                    if (!alarm.tag.equals(valueTag) && !isTagDatabaseDialog) {
                        isTagDatabaseDialog = true;
                        
                        try {
                            boolean isError=false;
                            String databaseCAS = project.getData().settings.casAlarmsConnection;

                            // An alarm with tagParam set passes its parameters and tagParam[1] to
                            // the dialog.
                            if (alarm.tagParam!=null) isError=TagDatabaseDialog.showDialog(project, valueTag, alarm.tagParam[1], alarm.tagParam, databaseCAS);
                            else isError=TagDatabaseDialog.showDialog(project, valueTag, databaseCAS);
                            if (!isError) {
                                String tagValue[] = TagDatabaseDialog.applyTagSets(project, TagDatabaseDialog.tagModifiedConn);
                                alarm.tag = tagValue[0];
                                alarm.alias = tagValue[1];
                            }
                        } catch (Exception e) {
                        }
                        // Cleared outside the try, so a failing dialog does not block later tag
                        // edits.
                        isTagDatabaseDialog = false;
                    }
                    break;
                case 2:
                    try {
                        // The column's editor supplies text, and text that is not an integer is
                        // ignored without a message.
                        alarm.severity = Integer.valueOf((String) aValue);
                    } catch (NumberFormatException e) {
                    }
                    break;
                case 3: //area
                    // A cleared cell stores "" instead of null. Without a chosen language the base
                    // text is replaced. With one, the translation for that code is stored, and the
                    // base text is filled only when it was still null.
                    if (aValue==null) aValue="";
                    if (tc.language == null || tc.language.isEmpty()) {
                        alarm.area = (String) aValue;
                    } else {
                        if (alarm.area==null) alarm.area=(String) aValue;
                        alarm.areaLangs.put(getLanguageCode(), (String) aValue);
                    }
                    break;
                case 4: //message
                    if (aValue==null) aValue="";
                    if (tc.language == null || tc.language.isEmpty()) {
                        alarm.message = (String) aValue;
                    } else {
                        if (alarm.message==null) alarm.message=(String) aValue;
                        alarm.messageLangs.put(getLanguageCode(), (String) aValue);
                    }
                    break;
                case 5: //device
                    if (aValue==null) aValue="";
                    if (tc.language == null || tc.language.isEmpty()) {
                        alarm.device = (String) aValue;
                    } else {
                        if (alarm.device==null) alarm.device=(String) aValue;
                        alarm.deviceLangs.put(getLanguageCode(), (String) aValue);
                    }
                    break;
            }
            if (isAnalog) { //analog
                switch (column) {
                    case 6://minValue
                        // Switching the lower limit off nulls both value and hysteresis, which
                        // locks columns 7 and 8. Switching it on gives 0.0, or the number still
                        // held in minTag.
                        Boolean flag = (Boolean) aValue;
                        if (!flag) {
                            alarm.min = null;
                            alarm.minHyst = null;
                        } else {
                            alarm.min = 0.0;
                            if ((alarm.minTag != null) && data.isNumber(alarm.minTag)) {
                                // The number is normalized before parsing: "1 234,5" becomes
                                // "1234.5", with comma to dot, trim and inner spaces removed,
                                // provided data.isNumber accepts the text.
                                alarm.min = Double.valueOf(alarm.minTag.replace(",", ".").trim().replaceAll(" ", ""));
                            }
                            alarm.minHyst = 0.0;
                        }
                        // Recomputes the type from which limits are on, keeping the 1/4/5 flag
                        // unchanged.
                        alarm.type = tc.getType(alarm.min != null, alarm.max != null, alarm.type == 1 || alarm.type == 4  || alarm.type == 5);
                        break;

                    case 7: //minValue
                        String valueMinTag = (String) aValue;
                        // Only non-numeric text that differs from the current minTag is treated as
                        // a tag name and goes through the dialog. Numeric text, or unchanged text,
                        // is stored directly.
                        if (!alarm.minTag.equals(valueMinTag) && !data.isNumber(valueMinTag)) {
                            if (!isTagDatabaseDialog) {
                                isTagDatabaseDialog = true;
                                
                                try {
                                    String databaseCAS = project.getData().settings.casAlarmsConnection;
                                    boolean isError = TagDatabaseDialog.showDialog(project, valueMinTag, databaseCAS);
                                    if (!isError) {
                                        String value2[] = TagDatabaseDialog.applyTagSets(project, TagDatabaseDialog.tagModifiedConn);
                                        alarm.minTag = value2[0];
                                        alarm.aliasMin = value2[1];
                                    }
                                } catch (Exception e) {
                                }
                                isTagDatabaseDialog = false;
                            }
                        } else {
                            alarm.minTag = valueMinTag;
                        }
                        // A numeric entry also becomes the limit value, so minTag "25" sets min to
                        // 25.0. A tag name leaves min as it was.
                        if (data.isNumber(valueMinTag)) {
                            alarm.min = Double.valueOf(valueMinTag.replace(",", ".").trim().replaceAll(" ", ""));
                        }
                        break;
                    case 8:
                        // Cast straight to Double, matching the Double class in types at index 8.
                        alarm.minHyst = (Double) aValue;
                        break;
                    case 9://maxValue
                        flag = (Boolean) aValue;
                        if (!flag) {
                            alarm.max = null;
                            alarm.maxHyst = null;
                        } else {
                            alarm.max = 100.0;
                            if ((alarm.maxTag != null) && data.isNumber(alarm.maxTag)) {
                                alarm.max = Double.valueOf(alarm.maxTag.replace(",", ".").trim().replaceAll(" ", ""));
                            }
                            alarm.maxHyst = 0.0;
                        }
                        alarm.type = tc.getType(alarm.min != null, alarm.max != null, alarm.type == 1 || alarm.type == 4  || alarm.type == 5);
                        break;
                    case 10: //maxValue
                        String valueMaxTag = (String) aValue;
                        if (!alarm.maxTag.equals(valueMaxTag) && !data.isNumber(valueMaxTag)) {
                            if (!isTagDatabaseDialog) {
                                isTagDatabaseDialog = true;
                                
                                try {
                                    String databaseCAS = project.getData().settings.casAlarmsConnection;
                                    boolean isError = TagDatabaseDialog.showDialog(project, valueMaxTag, databaseCAS);
                                    if (!isError) {
                                        String value2[] = TagDatabaseDialog.applyTagSets(project, TagDatabaseDialog.tagModifiedConn);
                                        alarm.maxTag = value2[0];
                                        alarm.aliasMax = value2[1];
                                    }
                                } catch (Exception e) {
                                }
                                isTagDatabaseDialog = false;
                            }
                        } else {
                            alarm.maxTag = valueMaxTag;
                        }
                        if (data.isNumber(valueMaxTag)) {
                            alarm.max = Double.valueOf(valueMaxTag.replace(",", ".").trim().replaceAll(" ", ""));
                        }
                        break;
                    case 11:
                        alarm.maxHyst = (Double) aValue;
                        break;
                    case 12:
                        // Passes the negated flag, so each edit of this checkbox switches the
                        // alarm into or out of the 1/4/5 group whatever value the editor sent.
                        alarm.type = tc.getType(alarm.min != null, alarm.max != null, !(alarm.type == 1 || alarm.type == 4  || alarm.type == 5));
                        break;
                    case 13: //Refresh
                        String refresh = (String) aValue;
                        // Maps the chosen label back to a project setting. Any label other than
                        // REFRESH1 or REFRESH2 selects refreshCAS3.
                        if (bundle.getString("REFRESH1").equals(refresh)) {
                            alarm.refresh = project.getData().settings.refreshCAS1;
                        } else if (bundle.getString("REFRESH2").equals(refresh)) {
                            alarm.refresh = project.getData().settings.refreshCAS2;
                        } else {
                            alarm.refresh = project.getData().settings.refreshCAS3;
                        }
                        break;
                    case 14: //Delay
                        try {
                            alarm.delay = Integer.valueOf((String) aValue);
                        } catch (NumberFormatException e) {
                        }
                        break;
                    case 15: //AckMsg
                        refresh = (String) aValue;
                        // Stores the lowercase keyword read by getValueAt. An unknown label is
                        // stored as "none".
                        if (bundle.getString("OPTIONAL").equals(refresh)) {
                            alarm.AckMsg = "optional";
                        } else if (bundle.getString("ALWAYS").equals(refresh)) {
                            alarm.AckMsg = "always";
                        } else {
                            alarm.AckMsg = "none";
                        }
                        break;
                    case 16:
                        alarm.hide = (Boolean) aValue;
                        break;
                    case 17:
                        alarm.format = (String) aValue;
                        break;
                    case 18:
                        alarm.email = (Boolean) aValue;
                        break;
                    case 19:
                        alarm.smsAct = (Boolean) aValue;
                        break;
                    case 20:
                        alarm.smsDeact = (Boolean) aValue;
                        break;
                    case 21:
                        alarm.smsAck = (Boolean) aValue;
                        break;
                    case 22:
                        alarm.group[0] = (Boolean) aValue;
                        break;
                    case 23:
                        alarm.group[1] = (Boolean) aValue;
                        break;
                    case 24:
                        alarm.group[2] = (Boolean) aValue;
                        break;
                    case 25:
                        alarm.group[3] = (Boolean) aValue;
                        break;
                    case 26:
                        alarm.group[4] = (Boolean) aValue;
                        break;
                    case 27:
                        alarm.group[5] = (Boolean) aValue;
                        break;
                    case 28:
                        alarm.group[6] = (Boolean) aValue;
                        break;
                    case 29:
                        alarm.group[7] = (Boolean) aValue;
                        break;
                    case 30:
                        alarm.group[8] = (Boolean) aValue;
                        break;
                    case 31:
                        alarm.group[9] = (Boolean) aValue;
                        break;
                    case 33:
                        // Columns 33 to 36 are written straight to the alarm without a dialog.
                        // tag, alias and tagParam sit in the columns past the named ones.
                        alarm.link = (AttrOpenData) aValue;
                        break;
                    case 34:
                        alarm.tag = (String) aValue;
                        break;
                    case 35:
                        alarm.alias = (String) aValue;
                        break;
                    case 36:
                        alarm.tagParam = (String[]) aValue;
                        break;
                }
            } else { //digital
                switch (column) {
                    case 6:
                        // The value passed in is not used: each edit toggles max between 1.0 and
                        // 0.0.
                        if (Math.round(alarm.max) == 1) {
                            alarm.max = 0.0;
                        } else {
                            alarm.max = 1.0;
                        }
                        // Digital alarms keep min equal to max, and both tag strings become "1.0"
                        // or "0.0", so no stale numeric limit text remains.
                        alarm.min = alarm.max;
                        alarm.minTag = alarm.min.toString();
                        alarm.maxTag = alarm.max.toString();
                        // Digital alarms always get type 0, unlike analog ones, whose type comes
                        // from tc.getType.
                        alarm.type = 0;
                        break;
                    case 7: //Refresh
                        String refresh = (String) aValue;
                        if (bundle.getString("REFRESH1").equals(refresh)) {
                            alarm.refresh = project.getData().settings.refreshCAS1;
                        } else if (bundle.getString("REFRESH2").equals(refresh)) {
                            alarm.refresh = project.getData().settings.refreshCAS2;
                        } else {
                            alarm.refresh = project.getData().settings.refreshCAS3;
                        }
                        break;
                    case 8: //Delay
                        try {
                            alarm.delay = Integer.valueOf((String) aValue);
                        } catch (NumberFormatException e) {
                        }
                        break;
                    case 9: //AckMsg
                        refresh = (String) aValue;
                        if (bundle.getString("OPTIONAL").equals(refresh)) {
                            alarm.AckMsg = "optional";
                        } else if (bundle.getString("ALWAYS").equals(refresh)) {
                            alarm.AckMsg = "always";
                        } else {
                            alarm.AckMsg = "none";
                        }
                        break;
                    case 10:
                        alarm.hide = (Boolean) aValue;
                        break;
                    case 11:
                        alarm.format = (String) aValue;
                        break;
                    case 12:
                        alarm.email = (Boolean) aValue;
                        break;
                    case 13:
                        alarm.smsAct = (Boolean) aValue;
                        break;
                    case 14:
                        alarm.smsDeact = (Boolean) aValue;
                        break;
                    case 15:
                        alarm.smsAck = (Boolean) aValue;
                        break;
                    case 16:
                        alarm.group[0] = (Boolean) aValue;
                        break;
                    case 17:
                        alarm.group[1] = (Boolean) aValue;
                        break;
                    case 18:
                        alarm.group[2] = (Boolean) aValue;
                        break;
                    case 19:
                        alarm.group[3] = (Boolean) aValue;
                        break;
                    case 20:
                        alarm.group[4] = (Boolean) aValue;
                        break;
                    case 21:
                        alarm.group[5] = (Boolean) aValue;
                        break;
                    case 22:
                        alarm.group[6] = (Boolean) aValue;
                        break;
                    case 23:
                        alarm.group[7] = (Boolean) aValue;
                        break;
                    case 24:
                        alarm.group[8] = (Boolean) aValue;
                        break;
                    case 25:
                        alarm.group[9] = (Boolean) aValue;
                        break;
                    case 27:
                        alarm.link = (AttrOpenData) aValue;
                        break;
                    case 28:
                        alarm.tag = (String) aValue;
                        break;
                    case 29:
                        alarm.alias = (String) aValue;
                        break;
                    case 30:
                        alarm.tagParam = (String[]) aValue;
                        break;
                }
            }
            if (isNewLine) {
                //ked je riadok enabled
                if (alarmline.tag != null && !alarmline.tag.isEmpty() && alarmline.message != null && !alarmline.message.isEmpty()) {
                    // Same rule as state column edits: a digital alarm's min and tag strings
                    // follow max.
                    if (!isAnalog) { //min max hodnota
                        alarmline.min = alarmline.max;
                        alarmline.minTag = alarmline.min.toString();
                        alarmline.maxTag = alarmline.max.toString();
                    }
                    isCheckNewLine = true;
                    //pridanie
                    List<alarmCAS> alarmsCAS = project.getData().alarmyCAS.alarms;
                    // The alarm goes to the end of the project list, and the ID is assigned after
                    // adding it, from the project's getMaxID.
                    alarmsCAS.add(alarmline);

                    alarmline.id = project.getData().alarmyCAS.getMaxID() + 1;
                    //pridaj nove vypis              
                    reinit();
                    // The undo entry gets a copy made after the ID is set, at the alarm's index in
                    // the project list, not its row in this table.
                    alarmCAS newAlarm = new alarmCAS();
                    newAlarm.copy(alarmline);
                    if (!noUndo) {
                        tc.addUndoLine(isAnalog, newAlarm, alarmsCAS.size() - 1, false);
                    }
                    // A fresh template with the same defaults as the constructor. alarmline is
                    // replaced, not reset, because the old object is now in the project list.
                    alarmline = new alarmCAS();
                    alarmline.setDigital(!isAnalog);
                    alarmline.min = 0.0;
                    alarmline.minHyst = 0.0;
                    alarmline.max = isAnalog?100.0:1.0;
                    alarmline.maxHyst = 0.0;
                    if (!isAnalog)
                        alarmline.format="#";
                    alarmline.refresh = project.getData().settings.refreshCAS2;
                    reinit();
                    fireTableDataChanged();
                    if (isAnalog) {
                        tc.refreshAnalog(true);
                    } else {
                        tc.refreshDigital(true);
                    }
                    // Updates the alarm count shown in the project tree when that option is on.
                    if (ProjectData.ShowProjectTreeCount) { //ak je zapnute showCount
                        Utility inst = new Utility();
                        inst.showElement(project, "CASAlarms"); //prepise pocet hodnot
                    }

                }
            } else {
                // Right after a promotion the first edit of an existing row records no undo.
                // Otherwise a changed value is recorded with the display language code, so undo
                // can restore a translation.
                if (isCheckNewLine) isCheckNewLine = false;
                else if (!noUndo){
                    if (!currentValue.equals(aValue)) {
                        tc.addUndo(isAnalog, currentValue, aValue, row, column, getLanguageCode());
                    }
                }
            }
            // Marks the window as changed, except after an ID edit, which has already written the
            // alarms.
            if (modify) {
                tc.modify();
            }
            fireTableRowsUpdated(row, row);
            // Called for both kinds after every edit that reaches this point.
            tc.mouseClickOnAnalog(column);
        }}
        catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    private String getLanguageCode() {
        String language=tc.language;
        // Reads the code in parentheses from a "Name (xx)" language entry: the second
        // space-separated token without brackets, giving "xx". A value without a space is used as
        // it is. tc.language must not be null here.
        if (language.contains(" ")) {
            String[] values=language.split(" ");
            return values[1].replace("(","").replace(")", "");
        }
        else return language;
    }    
    
    /**
     * Replaces oldValue with newValue in every datalog condition list and every aggregate of this
     * project, writes the changed data, and reloads open editors that show it. Returns true if any
     * reference was found.
     */
    public boolean changeDatalogsAlarmID(int oldValue, int newValue) {
        
        boolean isUsed=false;

        //pri zmene overi zapis vsetkych datalogov
        for (Mode mode : WindowManager.getDefault().getModes()) {
            // Every open datalog and aggregate editor of this project gets SaveDatalog before the
            // rewrite below, so the ID replacement runs on data that includes their latest state.
            TopComponent[] openedTopComponents = WindowManager.getDefault().getOpenedTopComponents(mode);
            for (TopComponent tc : openedTopComponents) {
                if (tc.getClass() == DatalogTopComponent.class) {
                    if (((DatalogTopComponent) tc).getProject().equals(project)) {
                        ((DatalogTopComponent) tc).SaveDatalog();
                    }
                }
                else if (tc.getClass() == AggregateDatalogTopComponent.class) {
                    if (((AggregateDatalogTopComponent) tc).getProject().equals(project)) {
                        ((AggregateDatalogTopComponent) tc).SaveDatalog();
                    }
                }
            }
        }        
        
        // Unlike the search in setValueAt, this loop does not stop at the first match, so every
        // occurrence of the old ID in a list is replaced.
        for (ProjectData.datalog datalog:project.getData().datalogs.datalogs) {
            if (datalog.conditionAlarmsID!=null&&!datalog.conditionAlarmsID.isEmpty()) {
                boolean isFound=false;
                
                for (int i=0;i<datalog.conditionAlarmsID.size();i++) {
                    // The int oldValue makes this a numeric comparison of the unboxed list
                    // element.
                    if (datalog.conditionAlarmsID.get(i)==oldValue) {
                        isFound=true;
                        isUsed=true;
                        datalog.conditionAlarmsID.set(i, newValue);
                    }
                }
                
                if (isFound==true) {
                    // Each changed datalog is written on its own, and then the open editor with
                    // the same name reloads its datalog and alarm IDs.
                    project.getData().writeDatalog(datalog);
                    //refresh datalogu
                    for (Mode mode : WindowManager.getDefault().getModes()) {
                        TopComponent[] openedTopComponents = WindowManager.getDefault().getOpenedTopComponents(mode);
                        for (TopComponent tc : openedTopComponents) {
                            if (tc.getClass() == DatalogTopComponent.class) {
                                if (((DatalogTopComponent) tc).getProject().equals(project)) {
                                    if (((DatalogTopComponent) tc).name.equals(datalog.name)) {
                                        ((DatalogTopComponent) tc).setDatalog();
                                        ((DatalogTopComponent) tc).setAlarmsID();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        //pri zmene overi zapis vsetkych agregat datalogu
        boolean isAggregateUsed=false;
        // Aggregates are changed in memory inside the loop and written together once after it.
        for (ProjectData.aggregate datalog:project.getData().aggregates.data) {
            if (datalog.alarms!=null) {
                boolean isFound=false;
                
                for (int i=0;i<datalog.alarms.size();i++) {
                    if (datalog.alarms.get(i)==oldValue) {
                        isFound=true;
                        isAggregateUsed=true;
                        isUsed=true;
                        datalog.alarms.set(i, newValue);
                    }
                }
                // Change entries of the CAS alarms keep their IDs as a comma-separated string.
                if (datalog.change!=null) {
                    for (aggregateChange change:datalog.change) {
                        if (change.datalog.equals(bundle.getString("CASAlarms"))) {
                            // Replaces matching entries and joins them again, so "3,7,12" with 7
                            // changed to 9 becomes "3,9,12". Entries are compared as exact text.
                            String[] logicIDs=change.name.split(",");
                            for (int i=0;i<logicIDs.length;i++) {
                                if (logicIDs[i].equals(String.valueOf(oldValue))) {
                                    isFound=true;
                                    isAggregateUsed=true;
                                    isUsed=true;
                                    logicIDs[i]=String.valueOf(newValue);
                                    change.name=String.join(",", logicIDs);
                                }
                            }
                        }
                    }
                }
                
                // Open aggregate editors with the same name reload their alarm display. This
                // happens before writeAggregates runs after the loop.
                if (isFound==true) {
                    //refresh datalogu
                    for (Mode mode : WindowManager.getDefault().getModes()) {
                        TopComponent[] openedTopComponents = WindowManager.getDefault().getOpenedTopComponents(mode);
                        for (TopComponent tc : openedTopComponents) {
                            if (tc.getClass() == AggregateDatalogTopComponent.class) {
                                if (((AggregateDatalogTopComponent) tc).getProject().equals(project)) {
                                    if (((AggregateDatalogTopComponent) tc).name.equals(datalog.name)) {
                                        ((AggregateDatalogTopComponent) tc).refreshAlarm();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // A single write, only when at least one aggregate changed.
        if (isAggregateUsed==true) project.getData().writeAggregates();
        return isUsed;
    }    
    
    /**
     * Known link type keys get localized labels, and any other key is shown as it is.
     */
    private String translateOpenAnim(String type) {
        switch (type) {
            case "win":
                return bundle.getString("OpenAnim_win");
            case "parwin":
                return bundle.getString("OpenAnim_parwin");
            case "tr":
                return bundle.getString("OpenAnim_tr");
            case "advtr":
                return bundle.getString("OpenAnim_advtr");
            case "doc":
                return bundle.getString("OpenAnim_doc");
            case "alm":
                return bundle.getString("OpenAnim_alm");
            case "dlg":
                return bundle.getString("OpenAnim_dlg");
            case "useract":
                return bundle.getString("OpenAnim_useract");
            case "html":
                return bundle.getString("OpenAnim_html");
            case "menu":
                return bundle.getString("OpenAnim_menu");
            case "login":
                return bundle.getString("OpenAnim_login");
            case "table":
                return bundle.getString("OpenAnim_table");
        }
        return type;
    }
    
    /**
     * Replaces this kind's clipboard with the selected rows, using view indexes converted to model
     * indexes. The template row is skipped, because it is not in alarms.
     */
    public void copySelectedRows(JTable table) {
        // An empty selection still clears this kind's clipboard. Only the clipboard of the model's
        // own kind is touched.
        int[] selectedRow = table.getSelectedRows();

        if (isAnalog) {
            analogClipboard.clear();
        }
        else digitalClipboard.clear();

        if (selectedRow.length > 0) {
            for (int row : selectedRow) {
                // Each view index is converted to a model index, so sorting or filtering the table
                // does not change which alarms are copied.
                if (table.convertRowIndexToModel(row) >= alarms.size()) continue; // add row
                if (isAnalog) analogClipboard.add(alarms.get(table.convertRowIndexToModel(row)));
                else digitalClipboard.add(alarms.get(table.convertRowIndexToModel(row)));
            }
        }
    }

    /**
     * Inserts copies of this kind's clipboard before the alarm at the selected view row, measured
     * in the project's shared list. Returns false when no row is selected (a negative index) or
     * the clipboard is empty.
     */
    public boolean pasteRows(JTable table, int selectedRow) {
        if (selectedRow >= 0) {
            List<alarmCAS> copyRows;

            if (isAnalog) {
                copyRows = analogClipboard;
            }
            else copyRows = digitalClipboard;

            if (!copyRows.isEmpty()) {
                // Reads the ID through getValueAt, so a row whose ID cell gives null throws here.
                int idAlarm = (int) getValueAt(table.convertRowIndexToModel(selectedRow), 0);
                // Searches the full project list, which mixes both kinds, because insertAlarms
                // inserts into that list.
                for (int i = 0; i < project.getData().alarmyCAS.alarms.size(); i++) {
                    alarmCAS alarm = project.getData().alarmyCAS.alarms.get(i);
                    if (alarm.id == idAlarm) {
                        insertAlarms(copyRows, i);
                        return true;
                    }
                }
                // No alarm has that ID, for example when the template row is selected, so the
                // copies go at the table row count minus one, the number of alarms of this kind.
                insertAlarms(copyRows, table.getRowCount() - 1);
                return true;
            }
        }
        return false;
    }

    /**
     * For each clipboard alarm, asks for its tag through the tag database dialog and inserts a
     * copy with the chosen tag and alias. An alarm whose dialog reports an error or throws is
     * skipped, and the rest are still inserted.
     */
    private void insertAlarms(List<alarmCAS> copyRows, int Size) {
        for (alarmCAS alarm : copyRows) {
            try {
                boolean isError = false;
                String connection = project.getData().settings.casAlarmsConnection;
                // The dialog starts with the source alarm's tag, so a paste can point the copy at
                // a different tag.
                isError = TagDatabaseDialog.showDialog(project, alarm.tag, connection);

                if (!isError) {
                    String value2[] = TagDatabaseDialog.applyTagSets(project, TagDatabaseDialog.tagModifiedConn);
                    alarmCAS newAlarm = new alarmCAS();
                    // The copy is a new object made with copy, so changes to the pasted alarm do
                    // not reach the one in the clipboard.
                    newAlarm.copy(alarm);
                    newAlarm.tag = value2[0];
                    newAlarm.alias = value2[1];
                    project.getData().alarmyCAS.alarms.add(Size, newAlarm);
                    // The ID is assigned after insertion from getMaxID, as in the template
                    // promotion.
                    newAlarm.id = project.getData().alarmyCAS.getMaxID() + 1;
                    // Size is raised after each insert, so the pasted alarms keep clipboard order
                    // and each undo entry holds that alarm's own index.
                    tc.addUndoLine(isAnalog, newAlarm, Size++, false);
                }
            } catch (Exception e) {
            }
        }
        // The rows are rebuilt once after all inserts, since the project list changed under
        // alarms.
        reinit();
        fireTableDataChanged();

    }    
    
    /**
     * Deletes the selected alarms only if none of them is referenced by a datalog or aggregate.
     * Otherwise nothing is deleted, a message lists the referenced IDs and where they are used,
     * and false is returned.
     */
    public boolean removeSelectedRows(JTable table) {
        // The maps are used as sets, with "" as a placeholder value, so duplicate IDs and names
        // are kept once.
        Map<Integer, String> usedDatalog = new HashMap();        
        Map<Integer, String> usedAlarms = new HashMap();    
        Map<String, String> usedAlarmsDatalog = new HashMap();    
        Map<String, String> usedAlarmsDatalogAggregate = new HashMap();  
        
        int[] selectedRow = table.getSelectedRows();
        
        for (int row:selectedRow) {
            int modelRow = table.convertRowIndexToModel(row);
            if (modelRow >= alarms.size()) continue; // add row
            int id= (int) getValueAt(modelRow, 0);
            // The template row is skipped, and running-hours alarms are never deleted here,
            // silently.
            if (!alarms.get(modelRow).runninghours) usedAlarms.put(id, "");
        }

        // Only positive IDs are matched, and a match is recorded both as a referenced ID and as
        // the name of the datalog that uses it.
        for (datalog datalog:project.getData().datalogs.datalogs) {
            if (datalog.conditionAlarmsID!=null) {
                for (Integer logicID:datalog.conditionAlarmsID) {
                    if (logicID>0&&usedAlarms.get(logicID)!=null) {
                        usedDatalog.put(logicID, "");
                        usedAlarmsDatalog.put(datalog.name, "");
                    }
                }
            }
        }
        // Aggregates are checked in their alarms list and in the comma-separated change entries
        // for CAS alarms.
        for (aggregate datalog:project.getData().aggregates.data) {
            if (datalog.alarms!=null&&!datalog.alarms.isEmpty()) {
                for (Integer logicID:datalog.alarms) {
                    if (logicID>0&&usedAlarms.get(logicID)!=null) {
                        usedDatalog.put(logicID, "");
                        usedAlarmsDatalogAggregate.put(datalog.name, "");
                    }
                }
            }
            if (datalog.change!=null&&!datalog.change.isEmpty()) {
                for (aggregateChange change:datalog.change) {
                    if (change.datalog.equals(bundle.getString("CASAlarms"))) {
                        String[] logicIDs=change.name.split(",");
                        if (logicIDs!=null&&logicIDs.length>0) {
                            for (String logicIDValue:logicIDs) {
                                try {
                                    // Entries that are not integers are skipped by the empty
                                    // catch.
                                    Integer logicID=Integer.valueOf(logicIDValue);
                                    if (logicID>0&&usedAlarms.get(logicID)!=null) {
                                        usedDatalog.put(logicID, "");
                                        usedAlarmsDatalogAggregate.put(datalog.name, "");
                                    }
                                }
                                catch (Exception e) {}
                            }
                        }
                    }
                }
            }
        }
        
        // A single referenced alarm blocks the whole deletion, including selected alarms that are
        // not referenced.
        if (usedDatalog.isEmpty()) {
            for (Map.Entry<Integer, String> entry : usedAlarms.entrySet()) {
                int value=entry.getKey();
                for (int i = 0; i < project.getData().alarmyCAS.alarms.size(); i++) {
                    alarmCAS alarm = project.getData().alarmyCAS.alarms.get(i);
                    if (alarm.id == value) {

                        // The undo entry stores the alarm's index in the project list just before
                        // it is removed, so undo can put it back in the same place.
                        tc.addUndoLine(isAnalog, alarm, i, true);

                        // Deletion order follows the HashMap and not the selection, and each index
                        // is read again after the previous removal.
                        project.getData().alarmyCAS.alarms.remove(alarm);
                        break;
                    }
                }
            }
            // Rebuild and notify together, because rows have shifted.
            reinit();
            fireTableDataChanged();      
            return true;
        }
        else {
            String alarmUsed="";
            // Turns the map's text form into a plain list: "{3=, 7=}" loses its braces, "=" and
            // spaces and becomes "3,7".
            alarmUsed=usedDatalog.toString().substring(1,usedDatalog.toString().length()-1).replace("=", "").replace(" ","");
            // Lists longer than 25 characters are cut at the first comma at or after position 25,
            // with "..." added. Without a later comma the list stays whole.
            if (alarmUsed.length()>25) {
                int pos=alarmUsed.indexOf(",",25);
                if (pos>=0) alarmUsed=alarmUsed.substring(0,pos)+"...";
            }
            
            String alarmUsedDatalog="";
            try {
                alarmUsedDatalog=usedAlarmsDatalog.toString().substring(1,usedAlarmsDatalog.toString().length()-1).replace("=", "").replace(" ","");
                // The same cut at position 20, but with no later comma indexOf gives -1 and
                // substring throws. The catch then keeps the untrimmed list that was already
                // assigned.
                if (alarmUsedDatalog.length()>20) {
                    int pos=alarmUsedDatalog.indexOf(",",20);
                    alarmUsedDatalog=alarmUsedDatalog.substring(0,pos)+"...";
                }
            }
            catch (Exception e) {}
            // Non-empty name lists are placed in a localized phrase, and an empty list leaves its
            // part of the message blank.
            if (alarmUsedDatalog==null) alarmUsedDatalog="";
            if (!alarmUsedDatalog.isBlank()) alarmUsedDatalog=String.format(bundle.getString("DatalogsS"), alarmUsedDatalog);
            
            String alarmUsedAggregate="";
            try {
                alarmUsedAggregate=usedAlarmsDatalogAggregate.toString().substring(1,usedAlarmsDatalogAggregate.toString().length()-1).replace("=", "").replace(" ","");
                if (alarmUsedAggregate.length()>20) {
                    int pos=alarmUsedAggregate.indexOf(",",20);
                    alarmUsedAggregate=alarmUsedAggregate.substring(0,pos)+"...";
                }
            }
            catch (Exception e) {}
            // Aggregate names get their own localized phrase, built the same way as the datalog
            // names above.
            if (!alarmUsedAggregate.isBlank()) alarmUsedAggregate=String.format(bundle.getString("AggDatalogsS"), alarmUsedAggregate);
            
            OptionPaneDialogs msg=new OptionPaneDialogs();
            // An information dialog on the main window shows the referenced IDs followed by the
            // datalog and aggregate phrases.
            msg.MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString("DELETE-ALARM-IS-IN-DATALOG"), alarmUsed, alarmUsedDatalog, alarmUsedAggregate),bundle.getString("DELETE-ALARM-ERROR"), JOptionPane.INFORMATION_MESSAGE,msg.getIcon("bad100"));
        }   
        // Reached only after the message, when nothing was deleted.
        return false;
    }    

}
