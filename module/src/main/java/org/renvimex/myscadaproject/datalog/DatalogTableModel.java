/*
 * Adapts one datalog's tag list to a Swing table with 16 columns and one extra trailing row,
 * backed by tagnewline, where a new tag is typed in. getValueAt maps each column to a tag field,
 * prefers the per-language name, description and unit when the top component has a language
 * selected, and turns numeric type, subType and align codes into bundle labels. setValueAt
 * reverses those mappings, marks the top component modified and records undo steps. For the tag
 * column it runs the tag database dialog and copies type and parameters from the chosen tag unit.
 * Once the trailing row has a name, and a tag unless the datalog is script-driven, it is appended
 * to datalog.tags with an id from mapID and replaced by a fresh entry row.
 */
package org.renvimex.myscadaproject.datalog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.objects.BoolData;
import org.renvimex.datamodule.objects.MultipleChoiceData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagDatabaseDialog;
import org.renvimex.datamodule.tagdb.TagUnitNew;

public class DatalogTableModel extends AbstractTableModel {
    
    /**
     * When true, setValueAt still applies edits but calls neither addUndoLine nor addUndo on the
     * top component.
     */
    public Boolean noUndo = false;
    /**
     * Set only while the tag database dialog branch of setValueAt runs; while it is true, any
     * column-3 edit skips that branch entirely.
     */
    private boolean isTagDatabaseDialog = false;

    private final Project project;
    public final ProjectData.datalog datalog;
    private final DatalogTopComponent tc;
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/datalog/Bundle");
    /**
     * Backs the last table row: getValueAt and setValueAt use it for any row index at or past
     * datalog.tags.size(), and setValueAt swaps in a new instance once it has been appended.
     */
    public ProjectData.datalogTag tagnewline = new ProjectData.datalogTag();

    /**
     * Column order is shared with the switch cases in getValueAt and setValueAt and with types;
     * the first 12 headers come from the bundle, the last 4 are fixed names.
     */
    private final String[] colNameInput = {bundle.getString("ID"), bundle.getString("NAME"),
        bundle.getString("DESCRIPTION"), bundle.getString("TAG"), bundle.getString("UNIT"),
        bundle.getString("FORMAT"), bundle.getString("HYSTERESIS"), bundle.getString("DELTA-ABS"),
        bundle.getString("DIGITAL"), bundle.getString("PARAM"), bundle.getString("ALIGN"),
        bundle.getString("KEY"), "stringType", "saveAs", "highLighter", "tagParam"};

    /**
     * Parallel to colNameInput, so a JTable picks editors from it: columns 6 and 11 get
     * checkboxes, while column 8 is a String because it holds the type label, not a flag.
     */
    private final Class[] types = {Integer.class, java.lang.String.class, java.lang.String.class,
        java.lang.String.class, java.lang.String.class, java.lang.String.class,
        Boolean.class, Double.class, java.lang.String.class, java.lang.String.class,
        java.lang.String.class, Boolean.class, java.lang.String.class, Integer.class,  java.lang.String.class, java.lang.String.class};
    
    /**
     * Only stores references; the top component supplies the current language and receives the
     * modify, undo, filter and refresh callbacks.
     */
    public DatalogTableModel(Project project, ProjectData.datalog datalog, DatalogTopComponent topComponent) {
        this.project = project;
        this.datalog = datalog;
        this.tc = topComponent;
    }

    @Override
    public int getRowCount() {
        // One row per tag plus the trailing entry row, so an empty datalog still reports 1 row and
        // 3 tags give 4.
        if (datalog.tags.isEmpty()) {
            return 1;
        }
        return datalog.tags.size() + 1;
    }

    @Override
    public int getColumnCount() {
        return colNameInput.length;
    }

    @Override
    public boolean isCellEditable(int r, int c) {
        // Column 0 shows the id, which is only assigned through mapID in setValueAt, so it is
        // never edited directly.
        if (c > 0) {
            return true;
        }
        return false;
    }

    @Override
    public String getColumnName(int c) {
        // Indexes past the 16 headers get an empty name rather than an exception.
        if (c < colNameInput.length) {
            return colNameInput[c];
        }
        return "";
    }

    @Override
    public Class getColumnClass(int c) {
        if (c < types.length) {
            return types[c];
        }
        return String.class;
    }

    @Override
    public Object getValueAt(int r, int c) {
        // Same row resolution as setValueAt: a row index equal to the tag count reads the entry
        // row.
        ProjectData.datalogTag tag;
        if (r < datalog.tags.size()) {
            tag = datalog.tags.get(r);
        } else {
            tag = tagnewline;
        }

        switch (c) {
            case 0:
                return tag.id;
            case 1:
                // With a language selected, the localized name is used only if present and
                // non-empty; e.g. language "English (en)" gives key "en", and a tag with no "en"
                // entry shows its base name.
                if (tc.language == null || tc.language.isEmpty()) {
                    return tag.name;
                } else {
                    String name = tag.nameLangs.get(getLanguageCode());
                    if (name == null || name.isEmpty()) {
                        return tag.name;
                    } else {
                        return name;
                    }
                }
            case 2:
                if (tc.language == null || tc.language.isEmpty()) {
                    return tag.description;
                } else {
                    String desc = tag.descriptionLangs.get(getLanguageCode());
                    if (desc == null || desc.isEmpty()) {
                        return tag.description;
                    } else {
                        return desc;
                    }
                }
            case 3:
                // The tag column is built from both the tag and its alias by
                // data.getTagAliasForShow.
                return data.getTagAliasForShow(tag.tag, tag.alias);
            case 4:
                // Same fallback as the name and description columns, using unitLangs.
                if (tc.language == null || tc.language.isEmpty()) {
                    return tag.unit;
                } else {
                    String unit = tag.unitLangs.get(getLanguageCode());
                    if (unit == null || unit.isEmpty()) {
                        return tag.unit;
                    } else {
                        return unit;
                    }
                }
            case 5:
                return tag.format;
            case 6:
                return tag.hysteresis;
            case 7:
                return tag.deltaAbs;
            case 8:
                // type column: 1 = string, 2 = date, 3 = boolean, 4 = multiple choice, else value
                switch (tag.type) {
                    case 1:
                        if (tag.params == null) {
                            tag.params = new ProjectData.paramsData();
                        }
                        tag.paramsMultipleChoice = null;
                        return bundle.getString("TYPE-STRING");
                    case 2:
                        tag.params = null;
                        tag.paramsMultipleChoice = null;
                        return bundle.getString("TYPE-DATE");
                    case 3:
                        tag.params = null;
                        if (tag.paramsMultipleChoice == null) {
                            tag.paramsMultipleChoice = new LinkedHashMap<>();
                            // A boolean tag with no choices gets a default map of "0" to false and
                            // "1" to true.
                            tag.paramsMultipleChoice.put("0", new MultipleChoiceData("false"));
                            tag.paramsMultipleChoice.put("1", new MultipleChoiceData("true"));
                        }
                        return bundle.getString("TYPE-BOOLEAN");
                    case 4:
                        tag.params = null;
                        if (tag.paramsMultipleChoice == null) {
                            tag.paramsMultipleChoice = new LinkedHashMap<>();
                        }
                        return bundle.getString("TYPE-MULTIPLECHOICE");
                    default:
                        tag.params = null;
                        tag.paramsMultipleChoice = null;
                        return bundle.getString("TYPE-VALUE");
                }
            case 9:
                // The parameter label depends on the type; a string tag whose subType is -1 or any
                // unlisted code shows AUTOMATIC, and unlisted date or value codes fall back to
                // DATETIME or DECIMAL.
                switch (tag.type) {
                    case 1:
                        switch (tag.subType) {
                            case 0:
                                return bundle.getString("GENERAL");
                            case 1:
                                return "EtherNet/IP";
                            case 2:
                                return "Siemens";
                            case 3:
                                return "Modbus";
                            case 4:
                                return "OPC";
                            default:
                                return bundle.getString("AUTOMATIC");
                        }
                    case 2:
                        switch (tag.subType) {
                            case 1:
                                return bundle.getString("DATE");
                            case 2:
                                return bundle.getString("TIME");
                            case 3:
                                return bundle.getString("INTERVAL");
                            case 0:
                            default:
                                return bundle.getString("DATETIME");
                        }
                    case 3:
                    case 4:
                        // Boolean and multiple-choice tags keep their choices in column 12, so
                        // this column only shows a fixed label.
                        return bundle.getString("SET");
                    default:
                        switch (tag.subType) {
                            case 1:
                                return bundle.getString("HEXADECIMAL");
                            case 2:
                                return bundle.getString("OCTAL");
                            case 3:
                                return bundle.getString("BINARY");
                            case 0:
                            default:
                                return bundle.getString("DECIMAL");
                        }
                }
            case 10:
                // align must be non-null here; anything other than "center" or "right", ignoring
                // case, displays as LEFT.
                if (tag.align.equalsIgnoreCase("center")) {
                    return bundle.getString("CENTER");
                } else if (tag.align.equalsIgnoreCase("right")) {
                    return bundle.getString("RIGHT");
                } else {
                    return bundle.getString("LEFT");
                }
            case 11:
                return tag.key;
            case 12:
                // Hands the editor the parameter object that matches the type; value and date tags
                // have none and get null.
                switch (tag.type) {
                    case 1:
                        return tag.params;
                    case 3:
                    case 4:
                        return tag.paramsMultipleChoice;
                    default:
                        return null;
                }
            case 13:
                return tag.difference;
            case 14:
                return tag.highLighter;
                
            case 15:
                return tag.tagParam;
            default:
                return null;
        }
    }

    @Override
    public void setValueAt(Object value, int r, int c) {
        // The old value is read first so it can be stored in the undo step; this read also applies
        // the column-8 normalization above.
        Object old = getValueAt(r, c);
        Boolean newLine = false;
        ProjectData.datalogTag tag;
        if (r < datalog.tags.size()) {
            tag = datalog.tags.get(r);
        } else {
            newLine = true;
            tag = tagnewline;
        }
        // Reference comparison: the edit proceeds whenever value is not the very same object that
        // getValueAt returned.
        if (old != value) {
            // The top component is marked modified before any column handling, even if the branch
            // below ends up changing nothing.
            tc.modify();
            switch (c) {
                case 1:
                    String name = (String) value;
                    if (tc.language == null || tc.language.isEmpty()) {
                        // Makes the name unique among the other rows, ignoring case, by rewriting
                        // it with data.addIndex2Text; the counter stops the loop after at most
                        // 10000 attempts even if a clash remains.
                        int i = 9999;
                        while (isTagNameUsedByOther(name, r) && --i >= 0) {
                            name = data.addIndex2Text(name);
                        }
                        // For script datalogs the id map is keyed by name, so the key is moved to
                        // the new name; if changeKey returns false, the id comes from getID
                        // instead.
                        if (datalog.scriptDatalog) {
                            if (!datalog.mapID.changeKey(tag.name, name)) {
                                tag.id = datalog.mapID.getID(name, tag.id);
                            }
                        }
                        tag.name = name;
                    } else {
                        int i = 9999;
                        // Uniqueness here is checked against the other rows' entries for the
                        // current language code, not their base names.
                        while (isLocalizedNameUsedByOther(name, r) && --i >= 0) {
                            name = data.addIndex2Text(name);
                        }
                        // The base name is filled only when it is still null, so a first localized
                        // entry also becomes the base name.
                        if (tag.name == null) {
                            if (datalog.scriptDatalog) {
                                if (!datalog.mapID.changeKey(tag.name, name)) {
                                    tag.id = datalog.mapID.getID(name, tag.id);
                                }
                            }
                            tag.name = name;
                        }
                        tag.nameLangs.put(getLanguageCode(), name);
                    }

                    break;
                case 2:
                    if (tc.language == null || tc.language.isEmpty()) {
                        tag.description = (String) value;
                    } else {
                        // As with names, the first localized description also fills an empty base
                        // description.
                        if (tag.description == null) {
                            tag.description = (String) value;
                        }
                        tag.descriptionLangs.put(getLanguageCode(), (String) value);
                    }
                    break;
                case 3:
                    String tagn = (String) value;
                    int pos;
                    // Drops everything from the first "@", e.g. "Pump1@Main" becomes "Pump1",
                    // before comparing with the stored tag.
                    if (tagn.contains("@")) {
                        pos = tagn.indexOf("@");
                        if (pos >= 0) {
                            tagn = tagn.substring(0, pos);
                        }
                    }
                    // The dialog opens only for a changed tag that is not an expression starting
                    // with "=", and never while it is already open.
                    if (!tagn.startsWith("=") && !tag.tag.equals(tagn) && !isTagDatabaseDialog) {
                        isTagDatabaseDialog = true;
                        try {
                            boolean r1 = true;
                            if (tag.tagParam != null) {
                                // A tag with stored parameters passes them, and their second
                                // element, to the dialog; otherwise only the name and the datalog
                                // connection are passed.
                                r1 = TagDatabaseDialog.showDialog(project, tagn, tag.tagParam[1] , tag.tagParam, datalog.connection);

                            } else {
                                r1 = TagDatabaseDialog.showDialog(project, tagn, datalog.connection);
                            }

                            // A false result from showDialog leads to applying the chosen tag:
                            // applyTagSets returns the tag in d[0] and its alias in d[1].
                            if (!r1) {
                                Boolean duplicateTag = false;
                                String[] d = TagDatabaseDialog.applyTagSets(project, TagDatabaseDialog.tagModifiedConn);
                                // If another row already logs the same tag, the edit is dropped
                                // with no message and the row keeps its old tag.
                                for (int i = 0; i < datalog.tags.size(); i++) {
                                    if (i != r) {
                                        ProjectData.datalogTag t = datalog.tags.get(i);
                                        if (d[0].equals(t.tag)) {
                                            duplicateTag = true;
                                            break;
                                        }
                                    }
                                }

                                if (!duplicateTag) {

                                    tag.tag = d[0];
                                    tag.alias = d[1];

                                    if (!datalog.scriptDatalog && !datalog.mapID.changeKey(tag.tag, d[0])) {
                                        tag.id = datalog.mapID.getID(d[0], tag.id);
                                    }
                                    // Type and parameters are taken from the tag unit in the
                                    // project database; with no unit the tag and alias still
                                    // change but type and parameters stay as they were.
                                    TagUnitNew ut = project.getData().db.getTagUnitForTag(d[0]);
                                    if (ut != null) {

                                        tag.type = ut.getType();

                                        // The unit path is a JSON list of strings whose first
                                        // element is read according to the type below.
                                        Type type = new TypeToken<LinkedList<String>>() {
                                        }.getType();
                                        LinkedList<String> ll = new Gson().fromJson(ut.getPath(), type);

                                        switch (tag.type) {
                                            case 0:
                                            case 2:
                                                tag.params = null;
                                                tag.paramsMultipleChoice = null;
                                                if (ll != null && ll.size() > 0) {
                                                    // Integer.valueOf throws on a non-numeric entry;
                                                    // like every Exception here it lands in the catch
                                                    // below, which prints it and still clears the dialog
                                                    // guard.
                                                    tag.subType = Integer.valueOf(ll.get(0));
                                                    // date subtypes 1 and 2 are stored swapped in the tag database
                                                    if (tag.type == 2) {
                                                        if (tag.subType == 1) {
                                                            tag.subType = 2;
                                                        } else if (tag.subType == 2) {
                                                            tag.subType = 1;
                                                        }
                                                    }
                                                }
                                                break;
                                            case 1:
                                                if (ll != null && ll.size() > 0) {
                                                    tag.paramsMultipleChoice = null;
                                                    String json = ll.get(0);
                                                    // For string tags the first path element is a JSON
                                                    // paramsData, and its name picks the subType in the
                                                    // same order as the column-9 labels.
                                                    tag.params = new Gson().fromJson(json, ProjectData.paramsData.class);
                                                    // -1 stays when the name matches none of the five
                                                    // known protocols, which column 9 shows as
                                                    // AUTOMATIC.
                                                    tag.subType = -1;
                                                    if (tag.params.name.equalsIgnoreCase("general")) {
                                                        tag.subType = 0;
                                                    } else if (tag.params.name.equalsIgnoreCase("ethernet/ip")) {
                                                        tag.subType = 1;
                                                    } else if (tag.params.name.equalsIgnoreCase("siemens")) {
                                                        tag.subType = 2;
                                                    } else if (tag.params.name.equalsIgnoreCase("modbus")) {
                                                        tag.subType = 3;
                                                    } else if (tag.params.name.equalsIgnoreCase("opc")) {
                                                        tag.subType = 4;
                                                    }
                                                }
                                                break;
                                            case 3:
                                                if (ll != null && ll.size() > 0) {
                                                    tag.params = null;
                                                    // Boolean choices are read as BoolData and converted
                                                    // to the datalog's choice map by
                                                    // Utility.BoolDataToDatalog.
                                                    tag.paramsMultipleChoice = Utility.BoolDataToDatalog(new Gson().fromJson(ll.get(0), BoolData.class));
                                                }
                                                break;
                                            case 4:
                                                if (ll != null && ll.size() > 0) {
                                                    tag.params = null;
                                                    String json = ll.get(0);
                                                    Type tag_type = new TypeToken< LinkedHashMap<String, MultipleChoiceData>>() {
                                                    }.getType();
                                                    tag.paramsMultipleChoice = new Gson().fromJson(json, tag_type);
                                                }
                                                break;
                                            default:
                                                break;
                                        }
                                        // A full refresh is needed because type, parameter and
                                        // params columns may all have changed, not just the tag
                                        // cell.
                                        fireTableDataChanged();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            data.printStackTrace(e);
                        }
                        // Reset after the try and catch so that a failed dialog or parse does not
                        // block later column-3 edits.
                        isTagDatabaseDialog = false;
                    }
                    break;
                case 4:
                    if (tc.language == null || tc.language.isEmpty()) {
                        tag.unit = (String) value;
                    } else {
                        if (tag.unit == null) {
                            tag.unit = (String) value;
                        }
                        tag.unitLangs.put(getLanguageCode(), (String) value);
                    }
                    break;
                case 5:
                    tag.format = (String) value;
                    break;
                case 6:
                    // These casts require the editor to supply a Boolean, a Double, an Integer, a
                    // String array; another type throws ClassCastException out of setValueAt.
                    tag.hysteresis = (Boolean) value;
                    break;
                case 7:
                    tag.deltaAbs = (Double) value;
                    break;
                case 8:
                    try {
                        // The chosen label is matched against the bundle strings; an unknown
                        // label, or a null value making equals throw, falls back to the value type
                        // with subType 0.
                        if (value.equals(bundle.getString("TYPE-VALUE"))) {
                            tag.type = 0;
                            tag.subType = 0;
                        } else if (value.equals(bundle.getString("TYPE-STRING"))) {
                            tag.type = 1;
                            // A string tag starts with subType -1, which column 9 shows as
                            // AUTOMATIC.
                            tag.subType = -1;
                        } else if (value.equals(bundle.getString("TYPE-DATE"))) {
                            tag.type = 2;
                            tag.subType = 0;
                        } else if (value.equals(bundle.getString("TYPE-MULTIPLECHOICE"))) {
                            tag.type = 4;
                            tag.subType = 0;
                        } else if (value.equals(bundle.getString("TYPE-BOOLEAN"))) {
                            tag.type = 3;
                            tag.subType = 0;
                        } else {
                            tag.type = 0;
                            tag.subType = 0;
                        }
                    } catch (Exception e) {
                        tag.type = 0;
                        tag.subType = 0;
                    }
                    break;
                case 9:
                    // Reset first, so a label that matches nothing ends as 0: GENERAL for string
                    // tags, DATETIME for dates, DECIMAL for values.
                    tag.subType = 0;
                    switch (tag.type) {
                        case 1:
                            if (((String) value).equals(bundle.getString("AUTOMATIC"))) {
                                tag.subType = -1;
                            } else if (((String) value).equals(bundle.getString("GENERAL"))) {
                                tag.subType = 0;
                            } else if (((String) value).equals("EtherNet/IP")) {
                                tag.subType = 1;
                            } else if (((String) value).equals("Siemens")) {
                                tag.subType = 2;
                            } else if (((String) value).equals("Modbus")) {
                                tag.subType = 3;
                            } else if (((String) value).equals("OPC")) {
                                tag.subType = 4;
                            }
                            break;
                        case 2:
                            if (((String) value).equals(bundle.getString("DATETIME"))) {
                                tag.subType = 0;
                            } else if (((String) value).equals(bundle.getString("DATE"))) {
                                tag.subType = 1;
                            } else if (((String) value).equals(bundle.getString("TIME"))) {
                                tag.subType = 2;
                            } else if (((String) value).equals(bundle.getString("INTERVAL"))) {
                                tag.subType = 3;
                            }
                            break;
                        case 3:
                        case 4:
                            break;
                        case 0:
                            if (((String) value).equals(bundle.getString("DECIMAL"))) {
                                tag.subType = 0;
                            } else if (((String) value).equals(bundle.getString("HEXADECIMAL"))) {
                                tag.subType = 1;
                            } else if (((String) value).equals(bundle.getString("OCTAL"))) {
                                tag.subType = 2;
                            } else if (((String) value).equals(bundle.getString("BINARY"))) {
                                tag.subType = 3;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 10:
                    // Stored in lowercase English whatever the display language, which is what the
                    // column-10 read expects.
                    if (value.equals(bundle.getString("CENTER"))) {
                        tag.align = "center";
                    } else if (value.equals(bundle.getString("RIGHT"))) {
                        tag.align = "right";
                    } else {
                        tag.align = "left";
                    }
                    break;
                case 11:
                    tag.key = (Boolean) value;
                    // Changing the key flag lets the top component re-check whether its data
                    // filter can be enabled.
                    tc.checkEnableDataFilter();
                    break;
                case 12:
                    // Both holders are cleared first and only one is kept, chosen by exact class;
                    // a value of any other class, including a LinkedHashMap subclass, leaves both
                    // null.
                    tag.params = null;
                    tag.paramsMultipleChoice = null;
                    if (value.getClass().equals(ProjectData.paramsData.class)) {
                        tag.params = (ProjectData.paramsData) value;
                    } else if (value.getClass().equals(LinkedHashMap.class)) {
                        tag.paramsMultipleChoice = (LinkedHashMap<String, MultipleChoiceData>) value;
                    }
                    break;
                case 13:
                    tag.difference = (Integer) value;
                    break;
                case 14:
                    tag.highLighter = (String) value;
                    break;
                case 15:
                    // These parameters are what the column-3 branch passes to the tag database
                    // dialog on the next tag change.
                    tag.tagParam = (String[]) value;
                    break;
            }
            if (newLine) {
                // An entry row with a tag but no name takes the tag's text before "@" as its name;
                // for a tag such as "@", split returns an empty array, indexing it throws, and the
                // whole tag is used.
                if (!datalog.scriptDatalog && tag.tag != null && !tag.tag.isBlank() && (tag.name == null || tag.name.isEmpty())) {
                    String name;
                    try {
                        name = tag.tag.split("@")[0];
                    } catch (Exception ex) {
                        name = tag.tag;
                    }
                    if (tc.language == null || tc.language.isEmpty()) {
                        int i = 9999;
                        while (isTagNameUsedByOther(name, r) && --i >= 0) {
                            name = data.addIndex2Text(name);
                        }
                        tag.name = name;
                    } else {
                        int i = 9999;
                        while (isLocalizedNameUsedByOther(name, r) && --i >= 0) {
                            name = data.addIndex2Text(name);
                        }
                        if (tag.name == null) {
                            tag.name = name;
                        }
                        tag.nameLangs.put(getLanguageCode(), name);
                    }
                }

                // The entry row is appended only once it has a non-blank name and, unless the
                // datalog is script-driven, a non-blank tag.
                if (tag.name != null && !tag.name.isBlank() && (datalog.scriptDatalog || tag.tag != null && !tag.tag.isBlank())) {
                    // The id is looked up in mapID under the key getIdKey derives from the tag,
                    // with the current id passed along to getID.
                    tagnewline.id = datalog.mapID.getID(datalog.getIdKey(tag), tag.id);
                    datalog.tags.add(tagnewline);
                    ProjectData.datalogTag ot = new ProjectData.datalogTag();
                    // The undo line gets a copy with id 0, so later undo handling never shares the
                    // appended object.
                    ot.copy(tagnewline);
                    ot.id = 0;
                    if (!noUndo) {
                        tc.addUndoLine(ot, datalog.tags.size() - 1, false, null);
                    }
                    // A fresh object becomes the entry row; the appended one is now only reachable
                    // through datalog.tags.
                    tagnewline = new ProjectData.datalogTag();
                    fireTableDataChanged();
                    tc.refresh(datalog.tags.size());
                } else if (!noUndo && r < datalog.tags.size()) {
                    tc.addUndo(old, value, r, c, getLanguageCode());
                }
            } else if (!noUndo && r < datalog.tags.size()) {
                tc.addUndo(old, value, r, c, getLanguageCode());
            }
            // Row r is repainted on every accepted edit, including the entry row and after a full
            // refresh.
            fireTableRowsUpdated(r, r);
        }
    }

    /**
     * tagId is compared with the row index, and callers pass the edited row r, so that row is
     * skipped; for the entry row r equals the tag count and no row is skipped.
     */
    private boolean isTagNameUsedByOther(String name, int tagId) {
        for (int i = 0; i < datalog.tags.size(); i++) {
            if (i == tagId) {
                continue;
            }
            ProjectData.datalogTag tg = datalog.tags.get(i);
            // Case-insensitive, so "Temp" and "TEMP" count as the same name.
            if (tg.name.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    private boolean isLocalizedNameUsedByOther(String name, int tagId) {
        for (int i = 0; i < datalog.tags.size(); i++) {
            try {
                if (i == tagId) {
                    continue;
                }
                ProjectData.datalogTag tg = datalog.tags.get(i);
                // A row with no entry for the current language makes this throw; the catch skips
                // that row, so untranslated rows never count as clashes.
                if (tg.nameLangs.get(getLanguageCode()).equalsIgnoreCase(name)) {
                    return true;
                }
            } catch (Exception e) {
                continue;
            }
        }
        return false;
    }

    /**
     * Takes the second space-separated token and strips parentheses, e.g. "English (en)" gives
     * "en"; a language without spaces is returned as is, and null stays null.
     */
    private String getLanguageCode() {
        String lang = tc.language;
        if (lang != null && lang.contains(" ")) {
            String[] parti = lang.split(" ");
            lang = parti[1];
            lang = lang.replace("(", "").replace(")", "");
        }

        return lang;
    }
}
