/*
 * Draws the cells of a table backed by jsonEffectTableModel, reading its rows directly to style
 * each one by kind. Header and finish rows become gray bands with white text and a frame, property
 * rows get padding, and color values show as a swatch instead of text.
 */
package org.renvimex.editor.svgeditor.newEffects;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableCellRenderer;

import org.renvimex.hmi.library.color.SVGColorsManager;

public class jsonEffectTableRenderer extends DefaultTableCellRenderer {

    EmptyBorder emptyBorder = new EmptyBorder(5, 5, 5, 5);
    Border raisedbevel = BorderFactory.createRaisedBevelBorder();
    Border loweredbevel = BorderFactory.createLoweredBevelBorder();
    Border compound = BorderFactory.createCompoundBorder(raisedbevel, loweredbevel);
    Border etchedBorder = BorderFactory.createEtchedBorder(0);

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

        jsonEffectTableModel model = (jsonEffectTableModel) table.getModel();

        // DefaultTableCellRenderer returns the same component for every cell, so colors are set
        // again on each call.
        Component renderer = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // customize selection colouring
        if (isSelected) {
            renderer.setBackground(new Color(9, 80, 208));
            renderer.setForeground(Color.black);
        } else {
            renderer.setBackground(Color.white);
            renderer.setForeground(Color.black);
        }

        jsonEffectTableModel.tableItem item = model.data.get(row);
        // The matte borders leave out the inner edge: column 0 is open on the right and column 1
        // on the left, so the two cells read as one band.
        if (item.kind.intValue() == 10 || item.kind.intValue() == 11) {
            if (!isSelected) {
                renderer.setBackground(Color.GRAY);
            }
            renderer.setForeground(Color.white);
            try {
                JLabel label = (JLabel) renderer;
                if (column == 0) {
                    label.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 0, Color.gray));
                } else {
                    label.setBorder(BorderFactory.createMatteBorder(1, 0, 1, 1, Color.gray));
                }
            } catch (Exception exc) {
            }

        } else {
            try {
                JLabel label = (JLabel) renderer;
                label.setBorder(emptyBorder);
                // Color rows in the value column show no text, and their background is the parsed
                // color, which replaces the selection color.
                if (column == 1 && item.kind.intValue() == 0) {
                    // draw color data 
                    Color newColor = SVGColorsManager.getColor(item.value);
                    label.setText("");
                    label.setBackground(newColor);
                }
            } catch (Exception exc) {
            }
        }  

        return renderer;
    }
}
