/*
 * Backs a Swing table that edits the item definitions of one recipe, with one row per recipe item
 * plus a trailing blank row for adding a new item. getValueAt turns item fields into display form:
 * text in the language picked in the top component, type codes as captions, and boolean or time
 * defaults as readable text. setValueAt writes edits back, runs the tag database dialog for new
 * tags, and derives the item type and parameters from the chosen tag. It then validates the
 * default value against the type and appends the blank row to the recipe once it has both a name
 * and a tag. Both directions use getLanguageKey to choose between the base fields and the
 * per-language maps, and report changes to RecipeTopComponent for undo, modified state and the
 * property view.
 */
package org.renvimex.myscadaproject.recipes;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import org.apache.commons.lang.StringUtils;
import org.renvimex.datamodule.ProjectData.paramsData;
import org.renvimex.datamodule.ProjectData.recipe;
import org.renvimex.datamodule.ProjectData.recipeItem;
import org.renvimex.datamodule.ProjectData.recipesEditorOptions;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.objects.BoolData;
import org.renvimex.datamodule.objects.MultipleChoiceData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagDatabaseDialog;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.myscadaproject.Utility;

public class DefinitionTableModel extends AbstractTableModel {
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/recipes/Bundle");
    private final Project project;
    private final RecipeTopComponent tc;
    private final recipe recipe;
    /**
     * Placeholder item behind the trailing blank row. Edits collect here until it has a name and a
     * tag; setValueAt then adds a copy to the recipe and replaces this field with a fresh item.
     */
    private recipeItem itemnewline = new recipeItem();
    /**
     * Guards the tag dialog path against re-entry. It is true while the dialog and its follow-up
     * run, which includes the nested setValueAt call on column 9. While it is set, a nested call
     * neither opens another dialog nor completes the blank row.
     */
    private boolean isTagDatabaseDialog = false;
    /**
     * When true, setValueAt still applies edits but records nothing through tc.addUndo or
     * tc.addUndoLine.
     */
    public Boolean noUndo = false;
    
    //column names
    private final String[] colName = new String[]{"", bundle.getString("NAME"),
        bundle.getString("GROUP"), bundle.getString("DESCRIPTION"),
        bundle.getString("TAG"), bundle.getString("TYPE"),
        bundle.getString("DEFVALUE"), bundle.getString("HIDDEN"),
        bundle.getString("WRITE"), "",
        bundle.getString("LOG"), bundle.getString("EMPTY"),
        bundle.getString("FORMAT"), "","tagParam"};
    //column classes
    private final Class[] types = new Class[]{java.lang.Integer.class, 
        java.lang.String.class, java.lang.String.class, 
        java.lang.String.class, java.lang.String.class, 
        java.lang.String.class, java.lang.String.class, java.lang.Boolean.class, 
        java.lang.Boolean.class, java.lang.Object.class, 
        java.lang.Boolean.class, java.lang.Boolean.class, java.lang.String.class, 
        java.lang.String.class, java.lang.String.class};

    public DefinitionTableModel(Project project, recipe recipe,RecipeTopComponent tc) {
        this.project = project;
        this.recipe = recipe;
        this.tc = tc;
    }

    /**
     * There is always one more row than there are items. With three items the table shows four
     * rows, and the last one is the blank entry row backed by itemnewline. An empty recipe still
     * shows that single row.
     */
    @Override
    public int getRowCount() {
        if (recipe.items.isEmpty()) {
            return 1;
        } else {
            return recipe.items.size() + 1;
        }
    }

    @Override
    public int getColumnCount() {
        return colName.length;
    }

    /**
     * Only column 0 is read-only, because it holds the 1-based row number computed in getValueAt.
     * Every other column, including the unnamed parameter columns, accepts edits.
     */
    @Override
    public boolean isCellEditable(int row, int column) {
        if (column > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Indexes past the arrays fall back to an empty name here and to String in getColumnClass, so
     * the two arrays, both 15 long, define the whole column layout.
     */
    @Override
    public String getColumnName(int column) {
        if(column < colName.length)
            return colName[column];
        else
            return "";
    }

    @Override
    public Class getColumnClass(int column) {
        if(column < colName.length)
            return types[column];
        else
            return String.class;
    }

    /**
     * Maps a row and column to the value the table shows. Rows at or past the item count read from
     * the placeholder. Any exception raised while reading, for example a time default that is not
     * an integer, makes the whole cell return null instead of propagating.
     */
    @Override
    public Object getValueAt(int row, int column) {
        recipeItem item;
        try {
            if (row < recipe.items.size()) {
                item = recipe.items.get(row);
            } else {
                item = itemnewline;
            }
            String value;
            switch (column) {
                case 0:
                    // Row numbers are shown 1-based, so row 0 displays as 1.
                    return row + 1;
                case 1:
                    // A translated name is used when present and non-empty. The base name is only
                    // the fallback for the default language (empty key), so with "de" selected and
                    // no German name the cell shows "" rather than the base name.
                    String langkey = getLanguageKey();
                    value = item.nameLangs.get(langkey);
                    if (value != null && !value.isEmpty()) {
                        return value;
                    } else if (langkey.isEmpty()) {
                        return item.name;
                    } else {
                        return "";
                    }
                case 2:
                    langkey = getLanguageKey();
                    value = item.groupLangs.get(langkey);
                    if (value != null && !value.isEmpty()) {
                        return value;
                    } else if (langkey.isEmpty()) {
                        return item.group;
                    } else {
                        return "";
                    }
                // Unlike name and group, the description shows a stored translation even when it
                // is an empty string, and it falls back to the base description only for the
                // default language.
                case 3:
                    langkey = getLanguageKey();
                    if (langkey.isEmpty()) {
                        return item.description;
                    } else {
                        value = item.descLangs.get(getLanguageKey());
                        if (value != null) {
                            return value;
                        } else {
                            return "";
                        }
                    }
                case 4:
                    value = item.tag;
                    String[] parts;
                    // Only the part before the first "@" is shown: "Motor1@conn1" displays as
                    // "Motor1", and that part is combined with the item alias by
                    // data.getTagAliasForShow.
                    if (value.contains("@") && (parts = value.split("@")) != null && parts.length > 0) {
                        value = parts[0];
                    }
                    return data.getTagAliasForShow(value, item.alias);
                case 5:
                    // Type codes 1 to 4 map to their captions, and code 0 or any other number
                    // shows as the value type. setValueAt column 5 relies on these same captions
                    // to map back to codes.
                    switch (item.type) {
                        case 1:
                            return bundle.getString("TYPE-STRING");
                        case 2:
                            return bundle.getString("TYPE-BOOLEAN");
                        case 3:
                            return bundle.getString("TYPE-MULTIPLE-CHOICE");
                        case 4:
                            return bundle.getString("TYPE-TIME");
                        default:
                            return bundle.getString("TYPE-VALUE");
                    }
                case 6:
                    switch (item.type) {
                        // Boolean defaults are shown through their captions. The default captions
                        // are "true" and "false", replaced by textTrue and textFalse when
                        // item.params parses as a BoolData object. A parse failure is printed and
                        // the defaults are kept. A stored "1" shows the true caption, and any
                        // other stored value shows the false caption.
                        case 2:
                            String textFalse = "false";
                            String textTrue = "true";
                            try {
                                BoolData params;
                                if((params = new Gson().fromJson(item.params, BoolData.class)) != null){
                                   textFalse = params.textFalse;
                                   textTrue = params.textTrue;
                               }
                            } catch (Exception e) {
                                data.printStackTrace(e);
                            }
                            if (item.defValue.equals("1")) {
                                return textTrue;
                            } else {
                                return textFalse;
                            }
                        case 4:
                            // Time defaults are stored as an integer string and shown through
                            // Utility.set2String. A non-numeric value throws here and the outer
                            // catch turns the cell into null.
                            return new Utility().set2String(Integer.valueOf(item.defValue), true);
                        default:
                            return item.defValue;
                    }
                case 7:
                    return item.hidden;
                case 8:
                    return item.write;
                case 9:
                    return item.params;
                case 10:
                    return item.log;
                case 11:
                    return item.empty;
                case 12:
                    return item.format;
                // Columns 9, 13 and 14 return the raw params JSON, the params translations string
                // and the tagParam array. They carry data the editor needs rather than text for
                // the grid.
                case 13:
                    return item.paramsLangs;
                case 14:
                    return item.tagParam;
                default:
                    return null;
            }
        } catch (Exception e) {
            return null;
        }
    }
    
    /**
     * Applies an edit to the item behind a row, then handles the blank row and undo. Several
     * branches call back into this method, namely the tag path on column 9 and
     * validateValueForType on column 6, so each nested call repeats tc.modify, the undo handling
     * and the cell update for its own column.
     */
    @Override
    public void setValueAt(Object changedValue, int row, int column)
    {
        // The old value is captured in its display form, the same form getValueAt returns, because
        // that is what gets passed to tc.addUndo.
        Object oldValue = getValueAt(row, column);
        Boolean isnewline = false;
        recipeItem item;
        if (row < recipe.items.size()) {
            item = recipe.items.get(row);
        } else { //new line
            item = itemnewline;
            isnewline = true;
        }
        String value, changedvalue;
        if (oldValue != changedValue) { // nastala zmena
            // Marks the component as modified before the column-specific handling. Columns that
            // end up changing nothing still mark it.
            tc.modify();
            switch (column) {
                case 1:
                    value = (String) changedValue;
                    changedvalue = value;
                    String language = getLanguageKey();
                    // In the default language a duplicate name is refused by keeping the current
                    // one. With items "A" and "B", renaming "B" to "A" leaves it as "B".
                    if (language.isEmpty()) {
                        for (recipeItem ri : recipe.items) {
                            if (ri != item && ri.name.equals(changedvalue)) {
                                value = item.name;
                                break;
                            }
                        }
                        item.name = value;
                    } else {
                        for (recipeItem ri : recipe.items) {
                            String existing = item.nameLangs.get(language);
                            if (ri != item && existing != null && existing.equals(changedvalue)) {
                                value = existing;
                                break;
                            }
                        }
                        item.nameLangs.put(language, value);
                    }
                    break;
                // Group and description edits go to the base field for the default language and
                // otherwise to the map entry for the current language key.
                case 2:
                    value = (String) changedValue;
                    language = getLanguageKey();
                    if (language.isEmpty()) {
                        item.group = value;
                    } else {
                        item.groupLangs.put(language, value);
                    }
                    break;
                case 3:
                    value = (String) changedValue;
                    language = getLanguageKey();
                    if (language.isEmpty()) {
                        item.description = value;
                    } else {
                        item.descLangs.put(language, value);
                    }
                    break;
                case 4:
                    value = (String) changedValue;
                    int pos;
                    // Any "@" suffix typed by the user is dropped before comparing, so
                    // "Tank@conn2" is treated as "Tank".
                    if (value.contains("@") && (pos = value.indexOf("@")) >= 0) {
                        value = value.substring(0, pos);
                    }
                    // item.tag is only written on the dialog path below. Text starting with "=",
                    // or equal to the current tag, leaves the stored tag as it is.
                    if (!value.startsWith("=") && (!item.tag.equals(value)) && !isTagDatabaseDialog) { //unikatny tag -> menime aj v db
                        isTagDatabaseDialog = true;
                        try {
                            Boolean stop;
                            if (item.tagParam != null) {
                                // Items that already carry tagParam pass it to the dialog, with
                                // element 1 as a separate argument. Both forms use the recipe's
                                // connection.
                                stop = TagDatabaseDialog.showDialog(project, value, item.tagParam[1], item.tagParam, recipe.connection);
                            } else {
                                stop = TagDatabaseDialog.showDialog(project, value, recipe.connection);
                            }
                            // A true result from the dialog means the user stopped, and nothing is
                            // assigned. Otherwise applyTagSets returns the chosen tag at index 0
                            // and its alias at index 1.
                            if (!stop) {
                                String[] tags = TagDatabaseDialog.applyTagSets(project, TagDatabaseDialog.tagModifiedConn);
                                Boolean isinlist = false;
                                // A tag already used by a different row is not assigned again, so
                                // the edit leaves this row's tag unchanged.
                                for (int i = 0; i < recipe.items.size(); i++) {
                                    recipeItem rim = recipe.items.get(i);
                                    if (i != row && rim.tag.equals(tags[0])) {
                                        isinlist = true;
                                        break;
                                    }
                                }
                                if (!isinlist) {
                                    value = tags[0];
                                    item.tag = value;
                                    item.alias = tags[1];
                                    TagUnitNew tag;
                                    // When the tag database knows the tag, its unit type decides
                                    // the item type: unit 0 gives value (0), 1 gives string (1), 2
                                    // gives time (4), 3 gives boolean (2) and 4 gives multiple
                                    // choice (3). The tag's path holds a JSON list of strings
                                    // whose first element carries the type parameters.
                                    if ((tag = project.getData().db.getTagUnitForTag(item.tag)) != null) {
                                        switch (tag.getType()) {
                                            case 0:
                                                item.type = 0;
                                                animObject anim = new animObject();
                                                anim.projekt = project;
                                                String[] values;
                                                // For value items, checkAnimLimits is given the
                                                // current min and max of the properties node. Only
                                                // results that data.isNumber accepts replace those
                                                // limits, so a non-numeric bound keeps the old one.
                                                if ((values = anim.checkAnimLimits(bundle.getString("Recipe"), item.tag,
                                                        tc.recipesNode.getMin().toString(), tc.recipesNode.getMax().toString(), true)) != null && values.length >= 2) {
                                                    if (data.isNumber(values[0])) {
                                                        tc.recipesNode.setMin(Double.valueOf(values[0]));
                                                    }
                                                    if (data.isNumber(values[1])) {
                                                        tc.recipesNode.setMax(Double.valueOf(values[1]));
                                                    }
                                                }
                                                break;
                                            case 1:
                                                item.type = 1;
                                                if (!tag.getPath().isEmpty()) {
                                                    try {
                                                        Type mapType = new TypeToken<LinkedList<String>>() {
                                                        }.getType();
                                                        LinkedList<String> paramsArray;
                                                        // The first path element is parsed as paramsData and
                                                        // pushed to the properties node. A parse failure
                                                        // here is ignored silently.
                                                        if ((paramsArray = new Gson().fromJson(tag.getPath(), mapType)) != null && !paramsArray.isEmpty()) {
                                                            tc.recipesNode.setParameter(new Gson().fromJson(paramsArray.get(0), paramsData.class));
                                                        }
                                                    } catch (Exception e) {
                                                    }
                                                }
                                                break;
                                            case 2:
                                                item.type = 4;
                                                // Time items use the fixed parameter "interval", the
                                                // same value column 5 writes for the time type.
                                                item.params = "interval";
                                                tc.recipesNode.setParams(item.params);
                                                break;
                                            case 3:
                                                item.type = 2;
                                                if (!tag.getPath().isEmpty()) {
                                                    try {
                                                        Type mapType = new TypeToken<LinkedList<String>>() {
                                                        }.getType();
                                                        LinkedList<String> paramsArray;
                                                        if ((paramsArray = new Gson().fromJson(tag.getPath(), mapType)) != null && !paramsArray.isEmpty()) {
                                                            BoolData bparam;
                                                            // An empty first element yields a default BoolData.
                                                            // The node then receives both the whole BoolData as
                                                            // params and its translation map as paramsLangs.
                                                            if((bparam = new Gson().fromJson(paramsArray.get(0), BoolData.class)) == null) {
                                                                bparam = new BoolData();
                                                            }
                                                            tc.recipesNode.setParams(new Gson().toJson(bparam, BoolData.class));
                                                            tc.recipesNode.setParamsLangs(new Gson().toJson(bparam.translation, Map.class));
                                                        }
                                                    } catch (Exception e) {
                                                    }
                                                }
                                                break;
                                            case 4:
                                                item.type = 3;
                                                if (!tag.getPath().isEmpty()) {
                                                    try {
                                                        Type mapType = new TypeToken<LinkedList<String>>() {
                                                        }.getType();
                                                        LinkedList<String> paramsArray;
                                                        if ((paramsArray = new Gson().fromJson(tag.getPath(), mapType)) != null && !paramsArray.isEmpty()) {
                                                            Type choiceType = new TypeToken<LinkedHashMap<String, MultipleChoiceData>>() {
                                                            }.getType();
                                                            // The first path element maps each choice key to its
                                                            // text and translations. Keys are parsed as Double,
                                                            // so "1" becomes 1.0, and a non-numeric key throws,
                                                            // which is printed and leaves the node's params
                                                            // unchanged.
                                                            LinkedHashMap<String, MultipleChoiceData> choices = new Gson().fromJson(paramsArray.get(0), choiceType);
                                                            LinkedHashMap<Double, String> choiceTexts = new LinkedHashMap<>();
                                                            Map<String, LinkedHashMap<Double, String>> choiceTranslations = new HashMap<>();
                                                            // Translations are inverted from per-choice to
                                                            // per-language, and only the first text of each list
                                                            // is used. For example, {"1": text "On", translation
                                                            // {"de": ["Ein"]}} gives texts {1.0: "On"} and
                                                            // translations {"de": {1.0: "Ein"}}.
                                                            for (Map.Entry<String, MultipleChoiceData> choice : choices.entrySet()) {
                                                                String key = choice.getKey();
                                                                MultipleChoiceData choiceData = choice.getValue();
                                                                choiceTexts.put(Double.valueOf(key), choiceData.text);
                                                                // regroup the translations per language
                                                                for (Map.Entry<String, List<String>> translation : choiceData.translation.entrySet()) {
                                                                    String lang = translation.getKey();
                                                                    List<String> texts = translation.getValue();
                                                                    LinkedHashMap<Double, String> langTexts;
                                                                    if ((langTexts = choiceTranslations.get(lang)) == null) {
                                                                        langTexts = new LinkedHashMap<>();
                                                                        choiceTranslations.put(lang, langTexts);
                                                                    }
                                                                    langTexts.put(Double.valueOf(key), texts.get(0));
                                                                }
                                                            }
                                                            tc.recipesNode.setParams(new Gson().toJson(choiceTexts, Map.class));
                                                            tc.recipesNode.setParamsLangs(new Gson().toJson(choiceTranslations, Map.class));
                                                        }
                                                    } catch (Exception e) {
                                                        data.printStackTrace(e);
                                                    }
                                                }
                                                break;
                                        }
                                        // Value tags can carry scale factors in the second path
                                        // element, split on "#". With "x#1#2#3", scaleA, scaleB
                                        // and scaleC become 1.0, 2.0 and 3.0, and the first part
                                        // is ignored. Fewer than four parts, or no second element,
                                        // clears any existing scales.
                                        if(tag.getType() == 0) {
                                            try {
                                                Type mapType = new TypeToken<LinkedList<String>>() {}.getType();
                                                LinkedList<String> animParam = new Gson().fromJson(tag.getPath(), mapType);
                                                // The current options are read back from column 9,
                                                // the raw item.params. Options are only created when
                                                // scales are present, so a row without options and
                                                // without scales gets no column 9 write.
                                                recipesEditorOptions params  = new Gson().fromJson((String)getValueAt(row, 9), recipesEditorOptions.class);
                                                
                                                if (animParam != null && animParam.size() >= 2) {
                                                    String check = animParam.get(1);
                                                    String[] scales;
                                                    if ((scales = check.split("#")) != null && scales.length >= 4) {
                                                        if(params == null) params = new recipesEditorOptions();
                                                        params.scaleA = Double.valueOf(scales[1]);
                                                        params.scaleB = Double.valueOf(scales[2]);
                                                        params.scaleC = Double.valueOf(scales[3]);
                                                    }
                                                    else {
                                                        if(params != null){
                                                            params.scaleA = null;
                                                            params.scaleB = null;
                                                            params.scaleC = null;
                                                        }
                                                    }
                                                }
                                                else{
                                                    if(params != null){
                                                        params.scaleA = null;
                                                        params.scaleB = null;
                                                        params.scaleC = null;
                                                    }
                                                }
                                                if(params != null) {
                                                    // The options are written through setValueAt rather
                                                    // than directly, so the params change is marked,
                                                    // refreshed and undone like a normal column 9 edit.
                                                    // isTagDatabaseDialog is still true, so that nested
                                                    // call does not complete the blank row.
                                                    setValueAt(new Gson().toJson(params, recipesEditorOptions.class),row,9);
                                                }
                                            } catch (Exception e) {
                                                data.printStackTrace(e);
                                            }
                                        }
                                    }
                                    // Tag and type cells are refreshed explicitly because the tag
                                    // path can change the type. Column 4 itself is refreshed again
                                    // at the end of the method.
                                    fireTableCellUpdated(row, 4);
                                    fireTableCellUpdated(row, 5);
                                    tc.checkData();
                                    tc.checkRcp();
                                    // Selection and focus are restored later on the event thread,
                                    // so they are applied after the table has finished the edit
                                    // that triggered this call.
                                    SwingUtilities.invokeLater(new Runnable() {
                                        @Override
                                        public final void run() {
                                            tc.getTableDefinition().setRowSelectionInterval(row, row);
                                            tc.getTableDefinition().setColumnSelectionInterval(column, column);
                                            tc.getTableDefinition().requestFocus();
                                        }
                                    });
                                }
                            }
                        } catch (Exception e) {
                            data.printStackTrace(e);
                        }
                        // Reset after the try block, so an exception caught above does not leave
                        // the guard set and block later tag edits.
                        isTagDatabaseDialog = false;
                    }
                    break;
                case 5:
                    value = (String) changedValue;

                    // The chosen caption is mapped back to a type code, and each type gets its
                    // starting params. An unknown caption leaves the type and params unchanged but
                    // still runs the checks and validation below.
                    if (value.equals(bundle.getString("TYPE-VALUE"))) {
                        item.type = 0;
                        animObject anim = new animObject();
                        anim.projekt = project;
                        String[] values;
                        if ((values = anim.checkAnimLimits(bundle.getString("Recipe"), item.tag,
                                tc.recipesNode.getMin().toString(), tc.recipesNode.getMax().toString(), true)) != null && values.length >= 2) {
                            if (data.isNumber(values[0])) {
                                tc.recipesNode.setMin(Double.valueOf(values[0]));
                            }
                            if (data.isNumber(values[1])) {
                                tc.recipesNode.setMax(Double.valueOf(values[1]));
                            }
                        }
                    }
                    else if (value.equals(bundle.getString("TYPE-STRING"))) {
                        // String items start with a length range of 1 to 30 and automatic
                        // parameters of length 30, serialised as recipesEditorOptions JSON.
                        item.type = 1;
                        recipesEditorOptions params = new recipesEditorOptions();
                        params.minLength = 1;
                        params.maxLength = 30;
                        params.params = new paramsData();
                        params.params.name = "automatic";
                        params.params.length = 30;
                        item.params = new Gson().toJson(params, recipesEditorOptions.class);

                    } else if (value.equals(bundle.getString("TYPE-BOOLEAN"))) {
                        item.type = 2;
                        LinkedList<String> options = new LinkedList<>();
                        options.add("false");
                        options.add("true");
                        // Boolean items start with the JSON list ["false","true"]. Multiple-choice
                        // items start with an empty map, and time items with "interval".
                        item.params = new Gson().toJson(options, LinkedList.class);
                    } else if (value.equals(bundle.getString("TYPE-MULTIPLE-CHOICE"))) {
                        item.type = 3;
                        LinkedHashMap<Double, String> param = new LinkedHashMap<>();
                        item.params = new Gson().toJson(param, LinkedHashMap.class);
                    } else if (value.equals(bundle.getString("TYPE-TIME"))) {
                        item.type = 4;
                        item.params = "interval";
                    }
                    tc.checkData();
                    tc.checkRcp();
                    // Coerces the stored default in column 6 to fit the new type, then refreshes
                    // that cell, which shows the default and so depends on the type.
                    validateValueForType(row, column);
                    fireTableCellUpdated(row, column + 1);
                    break;
                case 6:
                    // Columns 6 to 12 store the edited value directly and refresh the property
                    // sheet. Columns 13 and 14 store their value without a refresh.
                    item.defValue = (String) changedValue;
                    tc.showProperties();
                    break;
                case 7:
                    item.hidden = (Boolean) changedValue;
                    tc.showProperties();
                    break;
                case 8:
                    item.write = (Boolean) changedValue;
                    tc.showProperties();
                    break;
                case 9:
                    item.params = (String) changedValue;
                    tc.showProperties();
                    break;
                case 10:
                    item.log = (Boolean) changedValue;
                    tc.showProperties();
                    break;
                case 11:
                    item.empty = (Boolean) changedValue;
                    tc.showProperties();
                    break;
                case 12:
                    item.format = (String) changedValue;
                    tc.showProperties();
                    break;
                case 13:
                    item.paramsLangs = (String) changedValue;
                    break;
                case 14:
                    item.tagParam = (String[]) changedValue;
                    break;
            }
            // Completion of the blank row is handled only by the outermost call, not by nested
            // calls made while the tag dialog flag is set.
            if (isnewline && !isTagDatabaseDialog) {
                // A nameless row with a tag gets a name from the part of the tag before "@", with
                // _1, _2 and so on added until it is unique. For tag "Temp@c1" with existing names
                // "Temp" and "Temp_1", the loop tries "Temp", then "Temp_1", and settles on
                // "Temp_2". The counter stops the search after 9999 attempts.
                if (item.tag != null && !item.tag.isEmpty() && (item.name == null || item.name.isEmpty())) {
                    String entry = item.tag;
                    try {
                        entry = item.tag.split("@")[0];
                    } catch (Exception e) {
                    }
                    String oentry = entry;
                    Boolean unavailable = true;
                    int counter = 0;
                    while (unavailable && ++counter < 10000) {
                        unavailable = false;
                        for (recipeItem ri : recipe.items) {
                            if (ri.name.equals(entry)) {
                                unavailable = true;
                                entry = oentry + "_" + counter;
                                break;
                            }
                        }
                    }
                    item.name = entry;
                }
                // The row is committed only when both name and tag are non-empty. The placeholder
                // is copied into the recipe, recorded as one undo line at its new index, and
                // replaced by a fresh item, so the next blank row starts empty.
                if (item.name != null && !item.name.isEmpty() && item.tag != null && !item.tag.isEmpty()) {
                    recipeItem fill = new recipeItem(itemnewline);
                    recipe.items.add(fill);
                    if (!noUndo) {
                        tc.addUndoLine(fill, recipe.items.size() - 1, false, null, null);
                    }
                    itemnewline = new recipeItem();
                    fireTableDataChanged();
                    tc.refresh(recipe.items.size());
                } else {
                    // The placeholder row's index equals the item count, so edits that do not yet
                    // complete it never reach tc.addUndo.
                    if (!noUndo && row < recipe.items.size()) {
                        tc.addUndo(oldValue, changedValue, row, column, getLanguageKey());
                    }
                }
            }
            else {
                // Edits to existing rows are recorded with their display-form old and new values
                // and the current language key, so undo can restore the right translation.
                if (!noUndo && row < recipe.items.size()) {
                    tc.addUndo(oldValue, changedValue, row, column, getLanguageKey());
                }
            }
            fireTableCellUpdated(row, column);
        }
    }

    /**
     * Called after a type change, with column 5 as the type column and column + 1 as the default
     * value. It corrects the default by writing through setValueAt, so each correction is also
     * marked and recorded for undo.
     */
    private void validateValueForType(int row, int column) {
        // Both values are read in display form, so entry is the type caption. For a value type,
        // value is the raw default, and a non-numeric default such as "abc" is replaced with "0".
        String entry = (String) getValueAt(row, column);
        String value = (String) getValueAt(row, column + 1);
        // The stored default is read directly, because the displayed form of booleans and times is
        // a caption or formatted text rather than the stored string.
        String stored = row < recipe.items.size() ? recipe.items.get(row).defValue : itemnewline.defValue;
        if (entry.equals(bundle.getString("TYPE-VALUE"))) {
            if (!data.isNumber(value)) {
                setValueAt("0", row, column + 1);
            }
        } else if (entry.equals(bundle.getString("TYPE-STRING"))) {
        } else if (entry.equals(bundle.getString("TYPE-BOOLEAN"))) {
            // This compares the stored value, not the displayed caption. A stored value other
            // than "0" or "1" is therefore reset to "0".
            if (stored != null && !stored.equals("0") && !stored.equals("1")) {
                setValueAt("0", row, column + 1);
            }
        } else if (entry.equals(bundle.getString("TYPE-MULTIPLE-CHOICE"))) {
            // fall back to the first choice when the current value is not among the choices
            try {
                Type mapType = new TypeToken<Map<Double, String>>() {
                }.getType();
                // The choices come from the item's params as a map of numeric keys to texts. The
                // displayed default must equal one of the texts.
                Map<Double, String> param = new Gson().fromJson(recipe.items.get(row).params, mapType);
                Boolean found = false;
                for (Map.Entry<Double, String> my : param.entrySet()) {
                    String val = my.getValue();
                    if (val.equals(value)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    String first = "";
                    Iterator<Map.Entry<Double, String>> iterator;
                    if ((iterator = param.entrySet().iterator()).hasNext()) {
                        Map.Entry<Double, String> firstEntry = iterator.next();
                        first = firstEntry.getValue();
                    }
                    // When there are no choices, first stays empty and the default becomes an
                    // empty string.
                    setValueAt(first, row, column + 1);
                }
            } catch (Exception e) {
                data.printStackTrace(e);
            }
        } else if (entry.equals(bundle.getString("TYPE-TIME"))) {
            // Time defaults must be plain digits, so "12:00" is replaced with "3600". A null
            // stored value is left alone.
            if (stored != null && !stored.matches("^[0-9]+$")) {
                setValueAt("3600", row, column + 1);
            }
        }
    }

    /**
     * Turns the language chosen in the top component into a key for the translation maps. "Deutsch
     * (de)" gives "de", the bundle's DEFAULT caption gives the empty key for the base fields, and
     * any other text is used as it stands.
     */
    private String getLanguageKey() {
        String language;
        if (tc.language.contains(" (")) {
            language = StringUtils.substringBetween(tc.language, " (", ")");
        } else if (tc.language.equals(bundle.getString("DEFAULT"))) {
            language = "";
        } else {
            language = tc.language;
        }
        return language;
    }
}
