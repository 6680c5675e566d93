package org.renvimex.myscadaproject.dialogs;

import java.util.List;
import java.util.ResourceBundle;

import javax.swing.table.AbstractTableModel;

/**
 * Model tabuľky s parametrami použitými v komponentoch
 * projektu
 */
public class UseInAnimationsTableModel extends AbstractTableModel
{
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle");

    /**
     * Konštruktor
     *
     * @param data obsah tabuľky
     */
    public UseInAnimationsTableModel(List<List<String>> data)
    {
        this.data = data;
        colName = new String[3];
        colName[0] = bundle.getString("DlgView");
        colName[1] = bundle.getString("LOCATION");
        colName[2] = bundle.getString("ELEMENT-ID");
    }

    /**
     * Vráti počet riadkov v tabuľke
     *
     * @return počet riadkov
     */
    @Override
    public int getRowCount()
    {
        if (data != null) {
            return data.size();
        }
        return 0;
    }

    /**
     * Vráti počet stĺpcov v tabuľke
     *
     * @return počet stĺpcov
     */
    @Override
    public int getColumnCount()
    {
        return colName.length;
    }
    
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return false;
    }
    
    /**
     * Vráti nadpis stĺpca
     *
     * @param column číslo stĺpca
     * @return nadpis stĺpca
     */
    @Override
    public String getColumnName(int column)
    {
        // Columns past the last one get an empty header instead of an exception.
        if (column < colName.length)
            return colName[column];
        return "";
    }

    /**
     * Vráti triedu prvkov v stĺpci
     *
     * @param col číslo stĺpca
     * @return trieda prvkov v stĺpci
     */
    @Override
    public Class getColumnClass(int col)
    {
        return String.class;
    }

    /**
     * Vráti hodnotu v bunke tabuľky
     *
     * @param row riadok
     * @param col stĺpec
     * @return hodnota v bunke
     */
    @Override
    public Object getValueAt(int row, int col)
    {
        // data is not null-checked here, unlike getRowCount; rows with fewer than 3 cells give
        // null.
        if (row < data.size()) {
            List<String> r = data.get(row);
            if (r != null) {
                if (r.size() >= 3)
                    return r.get(col);
            }
        }
        return null;
    }

    /**
     * Nastaví hodnotu v bunke tabuľky
     *
     * @param value hodnota
     * @param row riadok
     * @param col stĺpec
     */
    @Override
    public void setValueAt(Object value, int row, int col)
    {
        if (data != null) {
            if (row < data.size()) {
                List<String> r = data.get(row);
                if (r != null) {
                    // Values are cast to String, so a value of any other type throws
                    // ClassCastException.
                    if (col < r.size()) {
                        r.set(col, (String) value);
                    }
                }
            }
        }
    }

    // Obsah tabuľky
    private final List<List<String>> data;

    // Nadpisy stĺpcov
    private final String[] colName;
}
