/*
 * Split pane whose divider is a plain six-pixel strip filled with the pane's own background
 * colour, with continuous layout and no border. A private split-pane UI builds that divider, and
 * the pane overrides updateUI so it always uses this UI.
 */
package org.renvimex.datamodule.objects;

import java.awt.Graphics;
import javax.swing.JSplitPane;
import javax.swing.plaf.basic.BasicSplitPaneDivider;
import javax.swing.plaf.basic.BasicSplitPaneUI;

/**
 * Split pane with a thin, flat divider that takes the pane's own background colour.
 */
public class DividerJSplitPane extends JSplitPane {

    private static final long serialVersionUID = 1L;

    public DividerJSplitPane() {
        super();
        setDividerSize(6);
        setContinuousLayout(true);
        setBorder(null);
    }

    @Override
    public void updateUI() {
        // JSplitPane's constructor and any look-and-feel switch call updateUI, so overriding it
        // keeps the flat UI in place instead of the look-and-feel's own.
        setUI(new FlatSplitPaneUI());
        revalidate();
    }

    private static class FlatSplitPaneUI extends BasicSplitPaneUI {

        @Override
        public BasicSplitPaneDivider createDefaultDivider() {
            return new BasicSplitPaneDivider(this) {
                private static final long serialVersionUID = 1L;

                @Override
                public void paint(Graphics g) {
                    // The background fill goes first so that the base divider's own painting lands
                    // on top of it.
                    g.setColor(splitPane.getBackground());
                    g.fillRect(0, 0, getWidth(), getHeight());
                    super.paint(g);
                }
            };
        }
    }
}
