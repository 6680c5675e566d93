/*
 * Shows two maps of file names to integer lists as one three-column Swing table, with JS entries
 * first and CSS entries after them. Each row has a checkbox, the file name and a localized status
 * text. Row indexes below the JS map's size pick JS entries in iteration order, and higher indexes
 * are shifted down into the CSS map. Each value list holds a status code at index 0 and a
 * selection flag at index 1. Ticking the checkbox flips that flag inside the list, so holders of
 * the same maps see the change.
 */
package org.renvimex.myscadaproject.dialogs;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

import org.renvimex.datamodule.data;

public class CopyJsCssTableModel extends AbstractTableModel{
    
    private final ResourceBundle bundle;  
    private final String[] colName;  
    /**
     * JS rows come first. Iteration order decides row order, so an insertion-ordered map keeps
     * rows stable.
     */
    private Map<String,List<Integer>> mapJs;
    private Map<String,List<Integer>> mapCss;
    
    /**
     * Null maps are replaced by empty LinkedHashMaps, so later size and lookup calls need no null
     * handling. Non-null maps are stored as given, not copied.
     */
    public CopyJsCssTableModel(Map<String,List<Integer>> mapJs,Map<String,List<Integer>> mapCss){
        bundle= ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");
        colName = new String[] { bundle.getString("MAKE"), bundle.getString("FILE"), bundle.getString("STATUS") };
        this.mapJs=mapJs;
        this.mapCss=mapCss;
        if(mapJs==null){
            this.mapJs=new LinkedHashMap<>();
        }
        if(mapCss==null){
            this.mapCss=new LinkedHashMap<>();
        }
    }

    @Override
    public int getRowCount() {
        // Total rows are the sum of both map sizes: 3 JS entries plus 2 CSS entries give 5 rows.
        int res=0;
        if (mapJs!=null)  
            res+=mapJs.size();
        if (mapCss!=null)  
            res+=mapCss.size();
        return res;
    }

    @Override
    public int getColumnCount() {
         return colName.length;
    }
    
 @Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// Make 0 column editable
		if (columnIndex == 0) {  
			return true;
		}
		return false;
	}

    
    @Override
    public String getColumnName(int column) {
		// Any column past the three headers gets an empty name.
		if (column < colName.length)
			return colName[column]; 
		else 
                    return ""; 
	}

	@Override
	public Class getColumnClass(int columnIndex) {
            // Reporting Boolean for column 0 makes a JTable draw and edit that column as a
            // checkbox.
            if(columnIndex==0)
                return Boolean.class;
		return String.class;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		// Rows past the end yield null instead of throwing.
		if (rowIndex >= getRowCount()) 
                    return null;
		int lineCounter = 0;
                
                String filename;
                List<Integer> valueList;
                
                try{
                
                    // With 3 JS and 2 CSS entries, row 4 fails this test and lands in the CSS
                    // branch at offset 4 - 3 = 1, the second CSS entry.
                    if(rowIndex<mapJs.size()){
                        for (Map.Entry<String,List<Integer>> entry : mapJs.entrySet()) {
                            // Maps have no index access, so entries are scanned, counting each
                            // until the requested position.
                            if (lineCounter++ == rowIndex){
                                    filename=entry.getKey();
                                    // Values must be LinkedList instances because of this cast.
                                    // Any other list type throws, and the catch below turns that
                                    // into a null cell.
                                    valueList = (LinkedList<Integer>) entry.getValue(); 
                                    switch (columnIndex){ 
                                        case 0:
                                            // Any nonzero flag shows as ticked.
                                            return valueList.get(1)==0?false:true;
                                        case 1:
                                            return filename;
                                        case 2:
                                            // Status codes 1 and 2 get their own texts. Code 0 and
                                            // any unknown code share the same text.
                                            switch ((int)valueList.get(0)){
                                                case 0:
                                                     return bundle.getString("ResCopy");
                                                case 1:
                                                     return bundle.getString("ResSame");
                                                case 2:
                                                     return bundle.getString("ResDif");
                                                default: return bundle.getString("ResCopy");
                                            }
                                        }
                                   }
                        }

                    }
                    else if(rowIndex<(mapJs.size()+mapCss.size())){
                        
                        for (Map.Entry<String,List<Integer>> entry : mapCss.entrySet()) {
                            if (lineCounter++ == (rowIndex-mapJs.size())){
                                    filename=entry.getKey();
                                    valueList = (LinkedList<Integer>) entry.getValue(); 
                                    switch (columnIndex){ 
                                        case 0:
                                            return valueList.get(1)==0?false:true;
                                        case 1:
                                            return filename;
                                        case 2:
                                            switch ((int)valueList.get(0)){
                                                case 0:
                                                     return bundle.getString("ResCopy");
                                                case 1:
                                                     return bundle.getString("ResSame");
                                                case 2:
                                                     return bundle.getString("ResDif");
                                                default: return bundle.getString("ResCopy");
                                            }
                                        }
                                   }
                        }

                    }
                } catch (Exception e) {
                    // Any failure, such as a list with fewer than two elements, is logged and the
                    // cell shows null.
                    data.printStackTrace(e);
                }
                return null;
			
	}
    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        if (rowIndex >= getRowCount()) 
                return;
        // Only the checkbox column writes back. aValue is ignored and the flag is toggled, which
        // matches a checkbox click as long as the shown state equals the stored flag.
        if(columnIndex==0){
            int lineCounter = 0;

            String filename;
            List<Integer> valueList;
            try{

                if(rowIndex<mapJs.size()){
                    for (Map.Entry<String,List<Integer>> entry : mapJs.entrySet()) {
                        if (lineCounter++ == rowIndex){
                                filename=entry.getKey();
                                valueList = (LinkedList<Integer>) entry.getValue(); 
                                // The flag becomes 1 if it was 0 and 0 otherwise, so a flag of 5
                                // resets to 0.
                                valueList.set(1, (int)valueList.get(1)==0?1:0);
                                // Putting the same list back under its existing key changes no
                                // entries, and a LinkedHashMap keeps the key's position.
                                mapJs.put(filename, valueList);
                                return;
                        }
                    }
                }
                else if(rowIndex<(mapJs.size()+mapCss.size())){
                for (Map.Entry<String,List<Integer>> entry : mapCss.entrySet()) {
                    if (lineCounter++ == (rowIndex-mapJs.size())){
                            filename=entry.getKey();
                            valueList = (LinkedList<Integer>) entry.getValue(); 
                            valueList.set(1, (int)valueList.get(1)==0?1:0);
                            mapCss.put(filename, valueList);
                            return;
                        }
                    }
                }   
            } catch (Exception e) {
                // Errors are only logged, and the flag keeps whatever state it had reached.
                data.printStackTrace(e);
            }
        }
    }
}
