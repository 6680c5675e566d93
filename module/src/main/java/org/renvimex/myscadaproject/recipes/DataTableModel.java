/*
 * Presents one recipe as a Swing table whose last row is a blank entry row; typing into that row
 * appends a new record. Rows come from recipe.rcp, a list of string maps keyed "myid", "r0",
 * "r1"…, when ProjectData.RecipeTopComponentWithNumber is set and rcp exists, and otherwise from
 * recipe.datas, string lists with the name at index 0. getValueAt turns stored codes into labels
 * from each item's JSON params and setValueAt turns labels back into codes, so the two conversions
 * must stay in step. The pending entry row lives in datanewline or rcpnewline; the constructor
 * seeds both, and each is re-seeded after it is appended.
 */
package org.renvimex.myscadaproject.recipes;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.objects.BoolData;
import org.renvimex.myscadaproject.Utility;

/**
 * Column 0 is a 1-based row number, column 1 the name, columns 2 to items.size()+1 one per recipe
 * item (item index = column − 2), and, only when ProjectData.DEBUG is set, a final read-only myID
 * column.
 */
public class DataTableModel extends AbstractTableModel {

    final private ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/recipes/Bundle");
    final private ProjectData.recipe recipe;
    final private RecipeTopComponent tc;
    /**
     * Pending entry row in datas mode, sized items.size()+1 so index 0 holds the name and index i
     * the value of item i−1.
     */
    public ProjectData.recipeData datanewline = null;
    /**
     * Pending entry row in rcp mode, keyed like the rcp maps; initRcpNewLine replaces it after
     * each append.
     */
    public Map<String, String> rcpnewline = null;

    public DataTableModel(ProjectData.recipe recipe, RecipeTopComponent tc) {
        this.recipe = recipe;
        this.tc = tc;
        // Must exist before fillNewRowDefaults, which writes its defaults into this object.
        datanewline = new ProjectData.recipeData(recipe.items.size() + 1);
        fillNewRowDefaults();
        initRcpNewLine();
    }

    @Override
    public int getRowCount() {
        // The extra row is the pending entry row.
        if ((ProjectData.RecipeTopComponentWithNumber) && (recipe.rcp != null)) {
            return (recipe.rcp.size() + 1);
        } else {
            return (recipe.datas.size() + 1);
        }
    }

    @Override
    public int getColumnCount() {
        // Row number and name columns plus one per item, plus the myID column in DEBUG mode.
        return (recipe.items.size() + ((ProjectData.DEBUG) ? (3) : (2)));
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        if (ProjectData.DEBUG) {
            // Row numbers are never editable; in DEBUG mode the trailing myID column at
            // items.size()+2 is read-only too.
            if ((columnIndex > 0) && (columnIndex <= (recipe.items.size() + 1))) {
                return true;
            } else {
                return false;
            }
        } else {
            if (columnIndex > 0) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public String getColumnName(int column) {

        if (column == 1) {
            return bundle.getString("NAME");
        } else if (column > 1) {
            if (column <= (recipe.items.size() + 1)) {
                return recipe.items.get(column - 2).name;
            } else {
                return "myID";
            }
        }
        // Column 0, the row number, has no header.
        return "";
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        // Reporting Integer lets the table render and sort the row number as a number.
        if (columnIndex == 0) {
            return Integer.class;
        } else {
            return String.class;
        }
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        try {
            if (columnIndex == 0) {
                return rowIndex + 1;
            } else if (columnIndex <= recipe.items.size() + 1) {
                ProjectData.recipeData recData;
                // Past the end of datas this reads the pending row, so the entry row shows its
                // defaults.
                if (rowIndex < recipe.datas.size()) {
                    recData = recipe.datas.get(rowIndex);
                } else {
                    recData = datanewline;
                }
                String result = recData.values.get(columnIndex - 1);
                // In rcp mode the value is replaced by the map entry "r" + (columnIndex − 1); any
                // lookup failure keeps the datas value.
                if ((ProjectData.RecipeTopComponentWithNumber) && (recipe.rcp != null)) {
                    try {
                        Map<String, String> dataMap = ((rowIndex < recipe.rcp.size()) ? (recipe.rcp.get(rowIndex)) : (rcpnewline));
                        if (columnIndex > 0) {
                            result = dataMap.get("r" + (columnIndex - 1));
                        } else {
                            result = dataMap.get("myid");
                        }
                    } catch (Exception e) {
                    }
                }
                // Items with a type get their stored code shown as a label; column 1, the name, is
                // returned raw.
                if ((columnIndex > 1) && (recipe.items.get(columnIndex - 2).type != null)) {
                    ProjectData.recipeItem item = recipe.items.get(columnIndex - 2);
                    switch (item.type) {
                        case 2:
                            if (ProjectData.RecipeTopComponentWithNumber) {
                                try {
                                    // params is first read as a BoolData object; a stored "1"
                                    // shows textTrue, anything else textFalse.
                                    BoolData bl = new Gson().fromJson(item.params, BoolData.class);
                                    if (result.equals("1")) {
                                        return bl.textTrue;
                                    } else {
                                        return bl.textFalse;
                                    }
                                } catch (Exception e) {  // json parse exception
                                    // If params is a JSON string list instead, index 0 is the
                                    // false label and index 1 the true label; e.g. ["Off","On"]
                                    // with stored "1" shows "On". With only one entry a "1" is
                                    // shown unchanged.
                                    try {
                                        Type listType = new TypeToken<List<String>>() {
                                        }.getType();
                                        List<String> ts = new Gson().fromJson(item.params, listType);
                                        if ((ts != null) && (ts.size() > 0)) {
                                            if (result.equals("1")) {
                                                if (ts.size() >= 2) {
                                                    return ts.get(1);
                                                } else {
                                                    return result;
                                                }
                                            } else {
                                                return ts.get(0);
                                            }
                                        }
                                    } catch (Exception ee) {
                                        data.printStackTrace(ee);
                                    }
                                }
                            }
                            // Outside rcp mode, or when neither params form parses, the raw stored
                            // code is shown.
                            return result;
                        case 3:
                            if (ProjectData.RecipeTopComponentWithNumber) {
                                try {
                                    Type listType;
                                    listType = new TypeToken<Map<Double, String>>() {
                                    }.getType();
                                    // Keys are compared through Double.toString, so a stored "2.0"
                                    // matches key 2 but a stored "2" does not; unmatched codes
                                    // fall through to the raw value.
                                    Map<Double, String> params = new Gson().fromJson(item.params, listType);
                                    for (Map.Entry entry : params.entrySet()) {
                                        if (result.equals(((Double) entry.getKey()).toString())) {
                                            return entry.getValue();
                                        }
                                    }
                                } catch (Exception e) {
                                    data.printStackTrace(e);
                                }
                            }
                            return result;
                        case 4:
                            return new Utility().set2String(result);
                        default:
                            return result;
                    }
                } else {
                    return result;
                }
            } else if (columnIndex == (recipe.items.size() + 2)) {
                if ((ProjectData.RecipeTopComponentWithNumber) && (recipe.rcp != null)) {
                    if (rowIndex < recipe.rcp.size()) {
                        return recipe.rcp.get(rowIndex).get("myid");
                    } else {
                        return null;
                    }
                }
                try {
                    // An index beyond dataMyIDs, such as the pending row, throws and ends in the
                    // final null.
                    return recipe.dataMyIDs.get(rowIndex);
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
        // Any exception, such as a missing item or value index, shows an empty cell.
        return null;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {

        // The displayed value is fetched first to decide below whether anything changed.
        Object result = this.getValueAt(rowIndex, columnIndex);
        ProjectData.recipeData recData = null;
        Map<String, String> dataMap = null;
        Boolean addnewline = false;

        // Picks the storage to write: an rcp map or a datas row, or the pending row when rowIndex
        // is the trailing entry row, which also sets addnewline.
        if ((ProjectData.RecipeTopComponentWithNumber) && (recipe.rcp != null)) {
            if (rowIndex < recipe.rcp.size()) {
                dataMap = (recipe.rcp.get(rowIndex));
            } else {
                dataMap = rcpnewline;
                addnewline = true;
            }
        } else {
            if (rowIndex < recipe.datas.size()) {
                recData = recipe.datas.get(rowIndex);
            } else {
                recData = datanewline;
                addnewline = true;
            }
        }
        // Compares object identity with the displayed value; when they differ the owning component
        // is marked modified before the write.
        if (result != aValue) {
            tc.modify();

            if ((columnIndex > 0) && (columnIndex <= recipe.items.size() + 1)) {
                String value;

                ProjectData.recipeItem itemm = null;
                // For column 1 the index is −1, the exception is swallowed and itemm stays null,
                // so the name is stored without conversion.
                try {
                    itemm = recipe.items.get(columnIndex - 2);
                } catch (Exception e) {
                }

                value = ((String) aValue);
                if ((ProjectData.RecipeTopComponentWithNumber) && (dataMap != null)) {
                    if (columnIndex == 1) {
                        // The name always goes under key "r0".
                        dataMap.put("r0", value);
                    } else if (columnIndex > 1) {
                        if (itemm != null) {
                            switch (itemm.type) {
                                case 0:
                                    // Type 0 is numeric: every character other than digits, '.',
                                    // ',', '-', 'e', 'E' and '|' is stripped first, e.g. "12,5 kg"
                                    // becomes "12,5".
                                    if (!value.matches("^[0-9|\\.|,|\\-|e|E]+$")) {
                                        value = value.replaceAll("[^0-9|\\.|,|-|e|E]", "");
                                    }
                                    // The result must be an optional minus, digits and at most one
                                    // decimal separator, else the previous stored value is kept,
                                    // so "1e5" is rejected. An empty string passes here.
                                    if (!value.matches("^\\-?[0-9]+[\\.|,]?[0-9]*$") && (!value.isEmpty())) {
                                        value = dataMap.get("r" + (columnIndex - 1));
                                    }
                                    // Items that do not allow empty values get "0" instead of a
                                    // blank.
                                    if (!itemm.empty && value.isBlank()) {
                                        value = "0";
                                    }
                                    break;
                                case 2:
                                    try {
                                        // Reverses the type 2 display: the true label becomes "1"
                                        // and any other text "0".
                                        BoolData bl = new Gson().fromJson(itemm.params, BoolData.class);
                                        if (value.equals(bl.textTrue)) {
                                            value = "1";
                                        } else {
                                            value = "0";
                                        }
                                    } catch (Exception e) {  // json parse exception
                                        try {
                                            Type listType = new TypeToken<List<String>>() {
                                            }.getType();
                                            List<String> ts = new Gson().fromJson(itemm.params, listType);
                                            // With a label list, index 1 is the true label; a list
                                            // shorter than two leaves the typed text as stored.
                                            if ((ts != null) && (ts.size() >= 2)) {
                                                if (value.equals(ts.get(1))) {
                                                    value = "1";
                                                } else {
                                                    value = "0";
                                                }
                                            }
                                        } catch (Exception ee) {
                                            data.printStackTrace(ee);
                                        }
                                    }
                                    break;
                                case 3:
                                    try {
                                        Type listType = new TypeToken<Map<Double, String>>() {
                                        }.getType();
                                        // Reverses the type 3 display: the label is swapped for
                                        // its key's Double string, e.g. key 2 is stored as "2.0";
                                        // text matching no label is stored as typed.
                                        Map<Double, String> params = new Gson().fromJson(itemm.params, listType);
                                        for (Map.Entry entry : params.entrySet()) {
                                            if (value.equals(((String) entry.getValue()))) {
                                                value = ((Double) entry.getKey()).toString();
                                                break;
                                            }
                                        }
                                    } catch (Exception e) {
                                        data.printStackTrace(e);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                        dataMap.put("r" + (columnIndex - 1), value);
                    }
                } else if (recData != null) {
                    // Outside rcp mode only numeric items are checked, with the same rules as
                    // above; other types are stored as typed.
                    if ((columnIndex > 1) && (itemm != null) && (itemm.type == 0)) {
                        if (!value.matches("^[0-9|\\.|,|\\-|e|E]+$")) {
                            value = value.replaceAll("[^0-9|\\.|,|-|e|E]", "");
                        }
                        if (!value.matches("^\\-?[0-9]+[\\.|,]?[0-9]*$") && (!value.isEmpty())) {
                            value = recData.values.get(columnIndex - 1);
                        }
                        // Here only a truly empty string becomes "0"; the rcp branch also catches
                        // whitespace.
                        if (!itemm.empty && value.isEmpty()) {
                            recData.values.set(columnIndex - 1, "0");
                        } else {
                            recData.values.set(columnIndex - 1, value);
                        }
                    } else {
                        recData.values.set(columnIndex - 1, value);
                    }
                }
            }
        }
        
        // Writing into the entry row may commit it as a new record.
        if (addnewline) {
            long myid = 0;
            // The new id is one past the largest numeric suffix among "add<digits>" ids, e.g. add3
            // and add10 give add11; a bare "add" counts as 0.
            for (String myid2 : recipe.dataMyIDs) {
                String itm = myid2;
                if (itm.matches("^add[0-9]*$")) {
                    long m = 0;
                    try {
                         m = Long.valueOf(itm.substring(3));
                    } catch (Exception e) {
                    }
                    if (m > myid) {
                        myid = m;
                    }
                }
            }
            String myID = "add" + (myid + 1);
            if ((!ProjectData.RecipeTopComponentWithNumber) || (dataMap == null)) {
                Boolean add2Table = true;
                // The pending datas row is appended only when none of its values is null.
                for (String itm : recData.values) {
                    if (itm == null) {
                        add2Table = false;
                        break;
                    }
                }
                if (add2Table) {
                    // The pending object itself is added, so a fresh pending row with defaults
                    // must replace it right away.
                    recipe.datas.add(datanewline);
                    recipe.dataMyIDs.add(myID);      // add ID to myIDs data
                    recipe.checkMyID(false);
                    datanewline = new ProjectData.recipeData(recipe.items.size() + 1);       // Inicializacia noveho riadka
                    fillNewRowDefaults();
                    fireTableDataChanged();
                    tc.showTableNum();
                }
            } else {
                // In rcp mode the pending map is committed once its name, "r0", is not blank, and
                // it receives the new id.
                if (!rcpnewline.get("r0").isBlank()) {
                    rcpnewline.put("myid", myID);
                    recipe.rcp.add(rcpnewline);
                    recipe.dataMyIDs.add(myID);      // add ID to myIDs data
                    recipe.checkMyID(false);
                    initRcpNewLine();
                    fireTableDataChanged();
                    tc.showTableNum();
                }
            }
        }
        // Fires for the edited cell in every case, including after an append.
        fireTableCellUpdated(rowIndex, columnIndex);
    }

    /**
     * Gives each blank item slot of the pending row a default; index 0, the name, is skipped and
     * slot i belongs to item i−1. Numeric items get "0", type 2 the false label from BoolData or
     * the first entry of a label list, and type 3 one label from its map. Slots whose params do
     * not parse stay empty.
     */
    private void fillNewRowDefaults() {
        for (int i = 1; i < datanewline.values.size(); i++) {
            // Null slots become "" so the isBlank check below cannot fail.
            if (datanewline.values.get(i) == null) {
                datanewline.values.set(i, "");
            }
            if (datanewline.values.get(i).isBlank()) {
                String params = recipe.items.get(i - 1).params;
                switch (recipe.items.get(i - 1).type) {
                    case 0:
                        datanewline.values.set(i, "0");
                        break;
                    case 2:
                        try {
                            BoolData bl = new Gson().fromJson(params, BoolData.class);
                            if (bl != null) {
                                datanewline.values.set(i, bl.textFalse);
                            }
                        } catch (Exception e) {  // json parse exception
                            try {
                                Type listType = new TypeToken<LinkedList<String>>() {
                                }.getType();
                                LinkedList<String> ts = new Gson().fromJson(params, listType);
                                String tts = ts.get(0);
                                if (tts != null) {
                                    datanewline.values.set(i, tts);
                                }
                            } catch (Exception ee) {
                            }
                        }
                        break;
                    case 3:
                        try {
                            Type listType = new TypeToken<HashMap<String, String>>() {
                            }.getType();
                            HashMap<String, String> ts = new Gson().fromJson(params, listType);
                            // Gson reads the object into a HashMap, whose iteration order is
                            // unspecified, and the value, a label, is taken here rather than the
                            // key.
                            String tts = (String) ts.values().toArray()[0];     // toto je lubovolna polozka
                            if (tts != null) {
                                datanewline.values.set(i, tts);
                            }
                        } catch (Exception e) {  // json parse exception
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Builds the pending rcp row as an insertion-ordered map: "myid" and "r0" empty, then
     * "r1".."rn" for the n items, each "0" except type 3. Type 3 takes the first key of its params
     * in Double string form, e.g. key "2" becomes "2.0", the form getValueAt matches and
     * setValueAt writes. A key that is not a number leaves "0".
     */
    private void initRcpNewLine() {
        rcpnewline = new LinkedHashMap<String, String>();
        rcpnewline.put("myid", "");
        rcpnewline.put("r0", "");
        int i = 1;
        for (ProjectData.recipeItem item : recipe.items) {
            String defvalue = "0";
            switch (item.type) {
                case 3:
                    try {
                        Type listType = new TypeToken<HashMap<String, String>>() {
                        }.getType();
                        HashMap<String, String> ts = new Gson().fromJson(item.params, listType);
                        defvalue = Double.valueOf((String) ts.keySet().toArray()[0]).toString();     // toto je lubovolna polozka
                    } catch (Exception e) {  // json parse exception
                    }
                    break;
                default:
                    break;
            }
            // Numbering starts at 1 because "r0" holds the name.
            rcpnewline.put("r" + i++, defvalue);
        }
    }
}
