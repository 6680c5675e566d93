/*
 * Table model that pairs each project language with an editable group name. Rows follow the
 * iteration order of the project's translations map. Column 0 shows a "translated (code)" label,
 * and column 1 reads and writes the public translation map keyed by language code, which callers
 * can fill before display and read back after editing.
 */
package org.renvimex.myscadaproject.recipes;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

import org.renvimex.datamodule.project.Project;

public class GroupTableModel extends AbstractTableModel {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/recipes/Bundle");
    private final String[] colName = new String[]{bundle.getString("LANGUAGE"), bundle.getString("GroupName")};
    /**
     * Maps a language code to its group name; it is public so callers can preload it and collect
     * the edits.
     */
    public Map<String, String> translation = new HashMap<>();
    private final Project project;

    public GroupTableModel(RecipeTopComponent rtc) {
        project = rtc.project;
    }

    @Override
    public int getRowCount() {
        return project.getData().translations.size();
    }

    @Override
    public int getColumnCount() {
        return colName.length;
    }

    @Override
    public String getColumnName(int columnIndex) {
        if (columnIndex < colName.length) {
            return colName[columnIndex];
        }
        return "";
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Only the group-name column can be edited; the language label is derived from project
        // data.
        if (column > 0) {
            return true;
        }
        return false;
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        return String.class;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        if (rowIndex < project.getData().translations.size()) {
            int j = 0;
            // The map has no index, so entries are walked up to the requested position; e.g.
            // translations {de: German} give row 0 the label "German (de)" in column 0.
            for (Map.Entry<String, String> entry : project.getData().translations.entrySet()) {
                String lang = entry.getKey();
                String t = entry.getValue();
                if (j == rowIndex) {
                    switch (columnIndex) {
                        case 0:
                            return t + " (" + lang + ")";
                        case 1:
                            String result = translation.get(lang);
                            if (result != null) {
                                return result;
                            } else {
                                return "";
                            }
                    }
                    break;
                }
                j++;
            }
        }
        // Rows past the end and unknown columns give null.
        return null;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if (rowIndex < project.getData().translations.size()) {
            Object get = getValueAt(rowIndex, columnIndex);
            // This is a reference comparison, so an equal but distinct string is still stored.
            if (get != aValue) {
                int j = 0;
                for (Map.Entry<String, String> entry : project.getData().translations.entrySet()) {
                    String lang = entry.getKey();
                    if (j == rowIndex) {
                        switch (columnIndex) {
                            case 1:
                                // Writes to column 0 are ignored; only group names are kept, keyed
                                // by language code.
                                translation.put(lang, (String) aValue);
                                break;
                        }
                        break;
                    }
                    j++;
                }
            }
        }
    }

}
