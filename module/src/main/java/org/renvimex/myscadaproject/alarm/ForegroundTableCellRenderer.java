/*
 * Table cell renderer that right-aligns each cell's text and takes its colours from the
 * look-and-feel table colour keys. Rows whose Boolean column at colMaster holds false are drawn
 * with light grey text. The renderer returns itself for every cell, so each call resets the
 * colours, opacity and text it sets.
 */
package org.renvimex.myscadaproject.alarm;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

import org.renvimex.datamodule.ProjectData;

public class ForegroundTableCellRenderer extends JLabel implements TableCellRenderer {

    /**
     * Index of the Boolean column read for each row; a negative value turns the greying off.
     */
    private Integer colMaster = -1;

    public ForegroundTableCellRenderer(Integer colMaster) {
        super();
        this.colMaster = colMaster;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex) {
        setHorizontalAlignment(JLabel.RIGHT);
        if (isSelected) {
            setBackground(UIManager.getColor("Table.selectionBackground"));
            setForeground(UIManager.getColor("Table.selectionForeground"));
        } else {
            setBackground(UIManager.getColor("Table.background"));
            setForeground(UIManager.getColor("Table.foreground"));
        }
        setOpaque(true);
        // A cast failure, a bad index or a null value that fails to unbox is swallowed, leaving
        // the normal colours.
        if (colMaster>=0) {
            try {
                Boolean master = (Boolean)table.getValueAt(rowIndex, colMaster);
                if (master==false) {
                    setForeground(ProjectData.colorLightGray);
                    // Selected false rows use ProjectData.colorGray as background in place of the
                    // selection colour.
                    if (isSelected)
                        setBackground(ProjectData.colorGray);
                }
            } catch (Exception ex) {
            }
        }
        if (value==null)
            setText("");
        else {
            try {
                // Values that are not Strings fail the cast and fall back to concatenation, e.g.
                // Integer 42 shows as "42".
                setText((String)value);
            } catch (Exception ex) {
                setText(""+value);
            }
        }
        return this;
    }

}
