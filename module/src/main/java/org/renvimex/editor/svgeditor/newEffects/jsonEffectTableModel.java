/*
 * Keeps an animation effect as a flat list of table rows and converts it to and from JSON text
 * with a "calls" array and an optional "reset" object. Each row is a property (color or number), a
 * time-group header carrying a duration in percent and an easing, or a finish section whose
 * following properties form the reset values. Properties are tied to their header through a shared
 * group number. setJSON fills the list, the add, change and edit methods reshape it, and getJSON
 * walks it top to bottom to rebuild the text. The public jTable must be assigned before editRow or
 * setTableRowHeight run, and the renderer reads data directly.
 */
package org.renvimex.editor.svgeditor.newEffects;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.renvimex.hmi.library.color.SVGColorsManager;
import org.openide.windows.WindowManager;

public class jsonEffectTableModel extends AbstractTableModel {

    /**
     * One table row; getJSON and the table read duration and easing from header rows, while group
     * ties property rows to their header.
     */
    public class tableItem {

        String key = "";
        Double duration = 0.5;
        String value = "";
        Integer kind = 0;  // 0-color string 1-number 10-time setting 11-finish section
        Integer group = 0;
        String easing = "";
    }
    /**
     * Table showing this model; setTableRowHeight dereferences it and editRow calls that method,
     * so it must be assigned first.
     */
    public JTable jTable = null;

    /**
     * * Replace the item at the given index, keeping its group and duration.
     */
    void changeTableItem(String key, String value, Integer kind, int index, Double duration, Boolean addNewTimeGroup) {

        // Inserting the new row at index pushes the old one down by one, and remove(oldItem) then
        // drops it by identity, since tableItem keeps Object equality; the net effect is an
        // in-place replacement at the same index with the old group and duration, while easing
        // returns to its empty default.
        tableItem oldItem = data.get(index);
        tableItem item = new tableItem();
        item.key = key;
        item.value = value;
        item.kind = kind;
        item.group = oldItem.group;;
        item.duration = oldItem.duration;

        data.add(index, item);

        data.remove(oldItem);
    }

    /**
     * * Insert a new item near the given row. * Optionally a new time group or
     * the finish section is added first and the item is placed into it.
     */
    public void addTableItem(String key, String value, Integer kind, int index, Double duration, Boolean addNewTimeGroup, Boolean addFinishSection, String easing) {

        Boolean addedToList = false;
        // An index past the end is clamped to the last row; with an empty list the index becomes
        // -1 and data.get fails, so at least one row is required.
        if (index >= data.size()) {
            index = data.size() - 1;
        }

        // The new item joins this group, or groupIndex + 1 when a header or finish row is created
        // first.
        int groupIndex = data.get(index).group; // group of the row at index

        // if new time line - add new timeGroup line!
        if (addNewTimeGroup) {
            tableItem item;
            // Scan forward from the selected row for the next header or finish row, or the last
            // row, to find where the new group starts.
            for (int i = index; i < data.size(); i++) {
                item = data.get(i);
                // select position to insert new group in table
                if (item.kind.intValue() >= 10 || i == data.size() - 1) {
                    // When the scan reached the last row and a finish section exists, search back
                    // for the last header or finish row and place the new group there; setting i
                    // to j makes the last-row check below apply to that row.
                    if (i == data.size() - 1 && hasFinishSection()) {
                        for (int j = data.size() - 1; j >= 0; j--) {
                            item = data.get(j);
                            if (item.kind.intValue() >= 10) {
                                index = j;
                                i = j;
                                break;
                            }
                        }
                    } else {
                        index = i;
                    }
                    item = new tableItem();
                    item.kind = 10;
                    groupIndex += 1;
                    item.group = groupIndex;
                    item.duration = duration;
                    item.easing = easing;

                    // check if it is last row in list
                    if (i == data.size() - 1) {
                        data.add(item);
                        addedToList = true;
                    } else {
                        data.add(index, item); // add new time group
                    }
                    // place to insert new item
                    index += 1;
                    break;
                }
            }
        } else if (addFinishSection) {
            // The finish section always goes at the very end with the next group number. index
            // moves onto it, so the item copies its duration and is appended after it as the first
            // reset value.
            index = data.size() - 1;
            tableItem item;
 
                item = new tableItem();
                item.kind = 11;
                groupIndex += 1;
                item.group = groupIndex;
                item.duration = duration;
 
                data.add( item); // add new finish section 
                index += 1;
 
        }

        tableItem newitem = new tableItem();
        newitem.key = key;
        newitem.value = value;
        newitem.kind = kind;
        newitem.group = groupIndex; // group assigned to the items 
        // Duration comes from whatever row now sits at index: the selected row in the plain case,
        // the new finish row, the new header when it was appended, or otherwise the row pushed
        // down behind the inserted header.
        newitem.duration = data.get(index).duration;

        // When a header was appended or a finish section added, the item goes to the end;
        // otherwise it is inserted at index.
        if (addedToList || addFinishSection) {
            data.add(newitem);
        } else {
            data.add(index, newitem);
        }

        // place the new item after the selected row
        if (!addNewTimeGroup && !addFinishSection) {
            // Insertion at index put the item above the selected row; the swap moves it just
            // below. Example: selected row 3, the item inserted at 3 shifts that row to 4, and the
            // swap leaves the item at 4.
            Collections.swap(data, index, index + 1);
        }
    }

    /**
     * Linear scan that stops at the first kind 11 row; returns false for an empty list.
     */
    public Boolean hasFinishSection() {
        Boolean hasFinish = false;
        tableItem item;
        for (int i = 0; i < data.size(); i++) {
            item = data.get(i);
            if (item.kind.intValue() == 11) {
                hasFinish = true;
                break;
            }
        }
        return hasFinish;
    }

    /**
     * Edit parameters or time line setting definition
     */
    public void editRow(int row) {
        // Property rows reopen the add dialog with the time, group and finish controls hidden;
        // changes are applied only when the dialog's process flag is set after setVisible returns.
        if (data.get(row).kind.intValue() < 10) {
            // Edit parameter definition
            newEffectDialogAddItem dlg = new newEffectDialogAddItem(null, true);

            dlg.jCheckBoxAddNewTimeGroup.setVisible(false);
            dlg.jSpinnerValueTime.setVisible(false);
            dlg.jLabelProcent.setVisible(false);
            dlg.jCheckBoxFinishSection.setVisible(false);
            dlg.jLabelTime.setVisible(false);
            dlg.setVisible(true);
            if (dlg.process) {

                String key = (String) dlg.jComboBox.getSelectedItem();
                Double durationTime = (Double) dlg.jSpinnerValueTime.getValue();
                Boolean newTimeGroup = dlg.jCheckBoxAddNewTimeGroup.isSelected();
                // fill and stroke are stored as color strings (kind 0), any other key as a number
                // string (kind 1).
                if (key.equalsIgnoreCase("fill") || key.equalsIgnoreCase("stroke")) {
                    // color data
                    Color color = dlg.jLabelColor.getBackground();
                    changeTableItem(key, SVGColorsManager.getColorString(color), 0, row, durationTime, newTimeGroup);
                } else {
                    // number data
                    Double value = (Double) dlg.jSpinnerValue.getValue();
                    changeTableItem(key, value.toString(), 1, row, durationTime, newTimeGroup);
                }
                // A full data change makes JTable drop its per-row heights, so they are applied
                // again.
                fireTableDataChanged();
                setTableRowHeight();
            }
        } else if (data.get(row).kind.intValue() == 10) {
            // Edit time group definition
            newEffectDialogEditTimeGroup dlg = new newEffectDialogEditTimeGroup((JFrame) WindowManager.getDefault().getMainWindow(), true);
            dlg.jSpinnerValueTime.setValue(data.get(row).duration);

            // An empty easing selects the first combo entry; on save, index 0 maps back to an
            // empty string, so that entry means no easing.
            if (data.get(row).easing == "") {
                dlg.jComboBoxEasing.setSelectedIndex(0);
            } else {
                dlg.jComboBoxEasing.setSelectedItem(data.get(row).easing);
            }
            dlg.setVisible(true);
            if (dlg.process) {
                data.get(row).duration = (Double) dlg.jSpinnerValueTime.getValue();
                if (dlg.jComboBoxEasing.getSelectedIndex() > 0) {
                    data.get(row).easing = (String) dlg.jComboBoxEasing.getSelectedItem();
                } else {
                    data.get(row).easing = "";
                }

                this.fireTableDataChanged();
                setTableRowHeight();
            }
        }
    }

    public void setTableRowHeight() {
        // Header and finish rows get 30 pixels, property rows 25. Row 0 is always 30, since a list
        // loaded by setJSON starts with a header or finish row.
        jTable.setRowHeight(0, 30);
        // set row height 
        tableItem item;
        for (int i = 1; i < data.size(); i++) {
            item = data.get(i);
            if (item.kind.intValue() == 10 || item.kind.intValue() == 11) {
                jTable.setRowHeight(i, 30);
            } else {
                jTable.setRowHeight(i, 25);
            }
        }
    }

    /**
     * * Export data as json string. *
     */
    public String getJSON() {
        // Builds the text by hand in one pass: each run of property rows sharing a group becomes
        // [{props}, duration/100, optional easing], and rows from the finish section on are
        // gathered into the reset object.
        String jsonString = "{ \n \"calls\": [";
        tableItem item;
        int group = -1;
        String call = "";
        String resetJSON = "";
        Boolean afterReset = false;
        // Latest header duration in percent, 50 until a header is seen; it is written divided by
        // 100, so 50 becomes 0.5.
        Double timeDuration = 50.0;
        String easing = "";
        for (int i = 0; i < data.size(); i++) {
            item = data.get(i);
            if (item.kind.intValue() == 10) {
                timeDuration = item.duration;
                easing = item.easing;
            }
            // Reaching the finish row closes any open call, and with it the calls array, using
            // "]],"; afterReset then routes every later row here.
            if (item.kind.intValue() == 11 || afterReset) {
                if (!call.isEmpty()) {
                    call += "}, ";
                    call += (timeDuration / 100);
                    call += "]],";
                    jsonString += "\n" + call;
                    call = "";
                }
                // after reset
                afterReset = true;
                // Properties after the finish row build the reset object: the first opens it,
                // later ones are comma-separated, colors are quoted and numbers written raw.
                if (item.kind.intValue() < 10) {
                    if (resetJSON.isEmpty()) {
                        resetJSON = " \"reset\": {";
                    }
                    if (!resetJSON.endsWith("{")) {
                        resetJSON += ",";
                    }
                    resetJSON += "\"" + item.key + "\":";
                    if (item.kind.intValue() == 0) { // color data 
                        resetJSON += "\"" + item.value + "\"";
                    } else {
                        resetJSON += item.value; // number data
                    }
                }
            } else {
                // before reset
                if (item.kind.intValue() < 10) {
                    // A change of group closes the previous call with the latest header's duration
                    // and easing, then opens a new "[{".
                    if (item.group.intValue() != group) {
                        if (!call.isEmpty()) {
                            call += "}, ";
                            call += (timeDuration / 100);
                            if (!easing.isEmpty()) {
                                call += ",{ easing:\"" + easing + "\"}";
                            }
                            call += "],";
                            jsonString += "\n" + call;

                        }
                        group = item.group;
                        call = "[{";
                    }
                    if (!call.endsWith("{")) {
                        call += ",\n";
                    }
                    call += "\"" + item.key + "\":";
                    if (item.kind.intValue() == 0) { // color data 
                        call += "\"" + item.value + "\"";
                    } else {
                        call += item.value; // number data
                    }
                }
            }
        }
        // With a reset object the calls array was already closed at the finish row; otherwise the
        // last call is closed here with "]]".
        if (!resetJSON.isEmpty()) {
            resetJSON += "}";
            jsonString += "\n" + resetJSON;
        } else if (!call.isEmpty()) {
            call += "}, ";
            call += (timeDuration / 100);
            if (!easing.isEmpty()) {
                call += ",{ \"easing\":\"" + easing + "\"}";
            }
            call += "]]";
            jsonString += "\n" + call;
        }
        jsonString += "}";

        return jsonString;
    }

    @Override
    public String getColumnName(int column) {
        // table column names
        return "";
    }

    /**
     * Rows in display order; every method indexes it by table row, and the renderer reads it
     * directly.
     */
    public ArrayList<tableItem> data = new ArrayList<tableItem>();

    /**
     * * Read data from json string. *
     */
    public void setJSON(String text) {
        // Rebuilds the rows from the parsed object; top-level keys are visited in the key set's
        // order, and the calls and reset rows are appended in that order.
        data.clear();
        JSONObject jsonObject = (JSONObject) JSONValue.parse(text);
        Set keys = jsonObject.keySet();
        // read json data and import into table

        for (Iterator iter = keys.iterator(); iter.hasNext();) {
            String key = (String) iter.next();
            if (key.equalsIgnoreCase("calls")) {
                // animation data
                JSONArray calls = (JSONArray) jsonObject.get(key);
                JSONArray call;
                Integer group;
                for (int i = 0; i < calls.size(); i++) {
                    call = (JSONArray) calls.get(i);
                    // time of the call
                    Double timeItem = (Double) call.get(1);
                    group = 0;
                    // The group is one past the last row's group, or 0 for an empty list; the
                    // header keeps the default group 0, and only its properties carry this number.
                    if (!data.isEmpty()) {
                        group = data.get(data.size() - 1).group + 1;
                    }
                    tableItem item = new tableItem();
                    item.kind = 10;
                    item.duration = timeItem * 100;
                    // add timeItem
                    data.add(item);
                    JSONObject animationProperties = (JSONObject) call.get(0);
                    Iterator<String> iterator = animationProperties.keySet().iterator();
                    while (iterator.hasNext()) {
                        item = new tableItem();
                        String keyText = iterator.next();
                        String valueText;
                        // Double values become number rows (kind 1); any other value is cast to
                        // String and stays a color row (kind 0).
                        if (animationProperties.get(keyText).getClass().toString().endsWith("java.lang.Double")) {
                            Double value = (Double) animationProperties.get(keyText);
                            valueText = value.toString();
                            item.kind = 1;
                        } else {
                            valueText = (String) animationProperties.get(keyText);
                        }
                        item.group = group;
                        item.key = keyText;
                        item.value = valueText;
                        item.duration = timeItem;
                        data.add(item);
                    }
                }
            } else if (key.equalsIgnoreCase("reset")) {
                // reset section
                tableItem resetItem = new tableItem();
                resetItem.kind = 11;
                resetItem.duration = 0.0;
                data.add(resetItem);
                // reset item 
                JSONObject animationProperties = (JSONObject) jsonObject.get(key);
                Iterator<String> iterator = animationProperties.keySet().iterator();
                while (iterator.hasNext()) {
                    tableItem item = new tableItem();
                    String keyText = iterator.next();
                    Object valueObject = animationProperties.get(keyText);
                    String valueText;

                    if (valueObject.getClass().toString().endsWith("java.lang.Double")) {
                        Double value = (Double) animationProperties.get(keyText);
                        valueText = value.toString();
                        item.kind = 1;
                    } else {
                        valueText = (String) animationProperties.get(keyText);
                    }
                    item.group = -1;
                    item.key = keyText;
                    item.value = valueText;
                    item.duration = 0.0;
                    data.add(item);
                }
            }
        }
    }

    @Override
    public int getRowCount() {
        return data.size();
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        tableItem item;
        item = data.get(rowIndex);

        // Header rows show a label and the duration, finish rows a label only, and property rows
        // their key and value, with numbers parsed to Double.
        if (item.kind.intValue() == 10) {
            if (columnIndex == 0) {
                return "Duration [%]";
            } else if (columnIndex == 1) {
                return item.duration;
            }
        } else if (item.kind.intValue() == 11) {
            if (columnIndex == 0) {
                return "Reset to:";
            } else if (columnIndex == 1) {
                return "";
            }
        } else {
            if (columnIndex == 0) {
                return item.key;
            } else if (columnIndex == 1) {
                if (item.kind.intValue() == 1) {
                    return Double.valueOf(item.value);
                } else {
                    return item.value;
                }
            }
        }
        return "";

    }

    @Override
    public Class getColumnClass(int columnIndex) {
        // The class of each column is taken from row 0 alone, so the table needs at least one row;
        // when row 0 is a header, column 1 reports Double.
        return getValueAt(0, columnIndex).getClass();
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Only the value column is editable; the key column stays read-only.
        if (columnIndex > 0) {
            return true;
        }
        return false;
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        tableItem item = data.get(rowIndex);
        if (columnIndex == 1) {
            // Header edits parse a String into the duration. Color rows expect a Color, and number
            // rows expect a String normalized through Double, so "2" becomes "2.0". Finish rows
            // are left unchanged.
            if (item.kind.intValue() == 10) {
                item.duration = Double.valueOf((String) value);
            } else {
                if (item.kind.intValue() == 0) {
                    item.value = SVGColorsManager.getColorString((Color) value);
                } else if (item.kind.intValue() == 1) {
                    Double newValue = Double.valueOf((String) value);
                    item.value = newValue.toString();
                }
            }
        }
        fireTableCellUpdated(rowIndex, columnIndex);
    }
}
