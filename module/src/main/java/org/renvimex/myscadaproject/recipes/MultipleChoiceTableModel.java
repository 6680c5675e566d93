/*
 * Table model over a value-to-text map of choice options, with one such map per language. When
 * lang is blank it shows and edits the shared params map; otherwise it uses the map for that
 * language code and creates that map on first read. Both maps are held by reference, so edits land
 * directly in the owner's data.
 */
package org.renvimex.myscadaproject.recipes;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.table.AbstractTableModel;

public class MultipleChoiceTableModel extends AbstractTableModel {
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/datamodule/table/Bundle");
    private final String[] colName = new String[]{bundle.getString("VALUE"), bundle.getString("TEXT")};
    /**
     * Column 0 reports Double, so JTable's default editor passes setValueAt a Double for the value
     * column.
     */
    private final Class<?>[] types = new Class<?>[]{Double.class, String.class};
    
    private final LinkedHashMap<Double, String> params; //value:text
    private final Map<String, LinkedHashMap<Double, String>> paramsLangs; // (lang:(value:text))
    /**
     * Language code set by the owner; blank selects the default texts.
     */
    public String lang = "";

    public MultipleChoiceTableModel(LinkedHashMap<Double, String> params, Map<String, LinkedHashMap<Double, String>> paramsLangs) {
        this.params = params;
        this.paramsLangs = paramsLangs;
    }

    @Override
    public int getRowCount() {
        return params.size();
    }

    @Override
    public int getColumnCount() {
        return colName.length;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return true;
    }

    @Override
    public String getColumnName(int column) {
        if (column < colName.length) {
            return colName[column];
        }
        return "";
    }

    @Override
    public Class getColumnClass(int columnIndex) {
        if (columnIndex < colName.length) {
            return types[columnIndex];
        }
        return String.class;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        int i = 0;

        LinkedHashMap<Double, String> paramsSet;

        if (lang.isBlank()) {
            paramsSet = params;
        } else {
            // The first read for a language creates its map with the same values and empty texts
            // and stores it, so even a getter call adds an entry to paramsLangs.
            if ((paramsSet = paramsLangs.get(lang)) == null) {
                paramsSet = new LinkedHashMap<>(params);
                paramsLangs.put(lang, paramsSet);

                Set<Map.Entry<Double, String>> newSet = paramsSet.entrySet();
                for (Iterator<Map.Entry<Double, String>> iterator = newSet.iterator(); iterator.hasNext();) {
                    Map.Entry<Double, String> next = iterator.next();
                    next.setValue("");
                }
            }
        }

        Set<Map.Entry<Double, String>> entrySet = paramsSet.entrySet();
        // Looks up by position in insertion order; rows past the end give null.
        for (Iterator<Map.Entry<Double, String>> iterator = entrySet.iterator(); iterator.hasNext();) {
            Map.Entry<Double, String> entry = iterator.next();
            if (i++ == rowIndex) {
                switch (columnIndex) {
                    case 0:
                        return entry.getKey();
                    case 1:
                        return entry.getValue();
                        
                }
            }
        }
        return null;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        int i = 0;

        LinkedHashMap<Double, String> paramsSet;
        if (lang.isBlank()) {
            paramsSet = params;
        } else {
            // Relies on the language map already existing, which getValueAt creates when the row
            // is first drawn.
            paramsSet = paramsLangs.get(lang);
        }

        Set<Map.Entry<Double, String>> entrySet = paramsSet.entrySet();
        for (Iterator<Map.Entry<Double, String>> iterator = entrySet.iterator(); iterator.hasNext();) {
            Map.Entry<Double, String> entry = iterator.next();

            // fix повторяющихся value
            if (i++ == rowIndex) {
                switch (columnIndex) {
                    case 0:
                        // A value already present in the selected set is ignored, which keeps
                        // values unique.
                        if (!paramsSet.containsKey((Double) aValue)) {
                            Double oldKey = entry.getKey(); //(0)-old

                            // The text moves under the new key in params and in each language map.
                            // LinkedHashMap appends new keys, so the row moves to the end; e.g.
                            // keys 0, 1, 2 with 0 renamed to 5 give the order 1, 2, 5.
                            String text = params.get(oldKey); //swap --1(new)
                            params.put((Double) aValue, text); // (1)=0 --2(new)

                            params.remove(oldKey); //old remove --3(old)
                            Set<Map.Entry<String, LinkedHashMap<Double, String>>> entrySet1 = paramsLangs.entrySet();
                            for (Iterator<Map.Entry<String, LinkedHashMap<Double, String>>> iterator1 = entrySet1.iterator(); iterator1.hasNext();) {
                                Map.Entry<String, LinkedHashMap<Double, String>> next = iterator1.next();
                                LinkedHashMap<Double, String> get = next.getValue();
                                
                                String text1 = get.get(oldKey); //swap --1(new)
                                get.put((Double) aValue, text1); // (1)=0 --2(new)

                                get.remove(oldKey); //old remove --3(old)
                            }

                            
                        }
                        break;
                    case 1:
                        // A text change touches only the currently selected set.
                        entry.setValue((String) aValue);
                        break;
                        
                }
                fireTableDataChanged();
                // Leaving the loop here means the iterator is never advanced after the map has
                // changed.
                break;
            }
        }
    }

    
}
