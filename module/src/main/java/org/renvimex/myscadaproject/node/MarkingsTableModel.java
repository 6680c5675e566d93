/*
 * Adapts a list of trend visual markings to a Swing table, showing each marking's Y-axis from and
 * to values, its colour as text, and the same colour as a Color object. Reads and edits go
 * straight to the marking objects in the list, so whoever shares that list sees changes made in
 * the table. Columns 3 and 4 both read and write the single color text field, one as raw text and
 * one converted through Utility.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;

public class MarkingsTableModel extends AbstractTableModel {
    /**
     * Header labels come from the node package's resource bundle, so a missing key throws while
     * the model is being constructed.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle");
    private List<ProjectData.advTrendVisualMarking> markings;
    /**
     * There are five columns, and the ones at index 0 and 4 have blank headers. The array length
     * also sets getColumnCount.
     */
    private final String[] colName = new String[]{"", bundle.getString("YAXIS-FROM"), bundle.getString("YAXIS-TO"), bundle.getString("COLOR"),""};
    /**
     * Types line up by index with colName. Column 4 is declared as Color so that a renderer or
     * editor registered for Color can be chosen. Column 0 is declared Integer, although getValueAt
     * returns null for it.
     */
    private final Class[] types = new Class[]{java.lang.Integer.class, java.lang.Double.class, java.lang.Double.class, java.lang.String.class, java.awt.Color.class};
        
    public MarkingsTableModel(List<ProjectData.advTrendVisualMarking> markings) {
        // The list is kept by reference, not copied. A null list becomes an empty one, so every
        // row method can call size() without a null check.
        this.markings=markings;
        if (this.markings==null) this.markings=new ArrayList<ProjectData.advTrendVisualMarking>();
    }

    @Override
    public int getRowCount() {
        // Any exception while sizing the list reports zero rows instead of propagating.
        try {
            return markings.size();
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public int getColumnCount() {
        return colName.length;
    }
      
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {         
        // Only column 0 is read-only; columns 1 to 4 accept edits through setValueAt.
        if(columnIndex>0) return true;
        else return false;
    }

    @Override
    public String getColumnName(int column) {
        // An index past the last header gets an empty name instead of an array exception.
        if (column < colName.length) {
            return colName[column];
        } else {
            return "";
        }
    }

    @Override
    public Class getColumnClass(int column) {
        // Same bounds rule as getColumnName, with String as the fallback class.
        if (column < colName.length) {
            return types[column];
        } else {
            return String.class;
        }
    }

    @Override
    public Object getValueAt(int row, int column) {    
        // Rows beyond the list yield null, and so do column 0 and any unknown column through the
        // default branch.
        if (row < markings.size()) {
            ProjectData.advTrendVisualMarking marking = markings.get(row);
            switch (column) {
                case 1:
                    return marking.yaxis.from;
                case 2:
                    return marking.yaxis.to;  
                case 3:
                    return marking.color;  
                case 4:    
                    // Builds the Color for column 4 from the stored text through a new Utility on
                    // each call, with ProjectData.colorYellow as the second argument.
                    return new Utility().getColorFromText(marking.color, ProjectData.colorYellow);
                default:
                    return null;
            }
        } else {
            return null;
        }
    }
    
    @Override
    public void setValueAt(Object value, int row, int column) {    
        Object oldValue,newValue;    
        if (row < markings.size()) {
            // The current value is fetched through getValueAt, so the comparison below uses the
            // same form the table shows.
            oldValue = getValueAt(row,column);
            newValue = value;
            // This compares references, not contents, so a distinct object with an equal value is
            // still written back. A new Color from column 4 is never the same reference as the old
            // one.
            if(oldValue!=newValue){
                ProjectData.advTrendVisualMarking marking = markings.get(row);                 
                switch (column) {
                    case 1:
                        // The casts rely on the editor delivering Double for columns 1 and 2,
                        // matching getColumnClass.
                        marking.yaxis.from=(Double)value;
                        break;
                    case 2:                    
                        marking.yaxis.to=(Double)value;
                        break;    
                    // Both colour columns update the same text field. A Color is turned into text
                    // through Utility, a String is stored as is, and any other type leaves the
                    // colour unchanged. Execution then falls into the empty default branch.
                    case 3: case 4:
                        if(value.getClass().equals(java.awt.Color.class)){                            
                            marking.color=new Utility().getTextFromColor((Color)value);
                        }else{
                            if(value.getClass().equals(String.class)) marking.color=(String)value;  
                        }
                    default:
                }           
            }
        }
    }
}
