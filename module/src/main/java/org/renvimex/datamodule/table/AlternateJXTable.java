/*
 * Stripes a SwingX table by adding one highlighter in each constructor: for every unselected cell
 * it swaps a replaceable background for the row colour from AlternateJTable, reusing that class's
 * light or dark choice and its test for which backgrounds the renderer set itself.
 */
package org.renvimex.datamodule.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.table.TableModel;

import org.jdesktop.swingx.JXTable;
import org.jdesktop.swingx.decorator.ComponentAdapter;
import org.jdesktop.swingx.decorator.HighlightPredicate;
import org.jdesktop.swingx.decorator.Highlighter;
import org.jdesktop.swingx.decorator.AbstractHighlighter;
import org.renvimex.datamodule.ProjectDataConstants;

/**
 * JXTable whose unselected rows alternate between two background colours (light or dark pair,
 * following the look and feel). Cells whose renderer set its own background keep it.
 */
public class AlternateJXTable extends JXTable {

    public AlternateJXTable() {
        super();
        init();
    }

    public AlternateJXTable(TableModel model) {
        super(model);
        init();
    }

    private void init() {
        setGridColor(ProjectDataConstants.tableGridColor);
        setFillsViewportHeight(true);
        // The highlighter runs on each rendered cell at paint time, so the stripes follow the
        // adapter's current row.
        addHighlighter(createStriping());
    }

    private Highlighter createStriping() {
        return new AbstractHighlighter(HighlightPredicate.ALWAYS) {
            @Override
            protected Component doHighlight(Component component, ComponentAdapter adapter) {
                // Selected cells keep the selection background the renderer gave them.
                if (!adapter.isSelected()) {
                    Color bk = component.getBackground();
                    // A stripe colour left on a reused renderer also counts as replaceable, so row
                    // 1 painted after row 0 gets the odd colour instead of keeping the even one.
                    if (AlternateJTable.isDefaultBackground(AlternateJXTable.this, bk)) {
                        component.setBackground(AlternateJTable.getRowColor(adapter.row));
                    }
                }
                return component;
            }
        };
    }
}
