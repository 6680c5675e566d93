package org.renvimex.myscadaproject.alarm;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Prikaz celice vrstice tabele CAS alarmov.
 */
public class ForegroundTableCellRenderer extends JLabel implements TableCellRenderer {

    /**
     * A negative index turns off greying of inactive rows; null here would throw on unboxing in
     * the check below.
     */
    private Integer colMaster = -1;

    /**
     * Konstruktor.
     *
     * @param colMaster - indeks stolpca z zastavico aktivnosti vrstice.
     */
    public ForegroundTableCellRenderer(Integer colMaster) {
        this.colMaster = colMaster;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Poravnava besedila
        setHorizontalAlignment(SwingConstants.RIGHT);

        // Nastavi barve besedila glede na izbrano stanje v tabeli
        if (isSelected) {
            setBackground(UIManager.getColor("Table.selectionBackground"));
            setForeground(UIManager.getColor("Table.selectionForeground"));
        } else {
            setBackground(UIManager.getColor("Table.background"));
            setForeground(UIManager.getColor("Table.foreground"));
        }

        // Omogoca spreminjanje oblike celice
        this.setOpaque(true);

        // Ce je podan stolpec z zastavico aktivnosti
        if (colMaster >= 0) {
            // A null, non-Boolean or out-of-range flag cell is swallowed, and the row keeps its
            // normal colours.
            try {
                // Only an explicit false greys the row; selected inactive rows also get a grey
                // background.
                if (!((Boolean) table.getValueAt(row, colMaster))) {
                    // Nastavi barvo v svetlo sivo
                    setForeground(Color.LIGHT_GRAY);
                    // Ce je vrstica izbrana se barva v sivo
                    if (isSelected) {
                        setBackground(Color.GRAY);
                    }

                }
            } catch (Exception e) {
                // Ignoriramo izjemo
            }
        }

        // Dodamo vrednost
        if (value == null) {
            setText("");
        } else {
            // Non-null values must be Strings; any other type throws ClassCastException here.
            setText((String) value);
        }

        // One label instance is reused for every cell, so every property is reset on each call.
        return this;
    }
}
