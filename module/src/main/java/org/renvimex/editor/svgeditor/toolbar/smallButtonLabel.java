package org.renvimex.editor.svgeditor.toolbar;

import java.awt.Insets;
import javax.swing.JButton;
import javax.swing.SwingConstants;

/**
 * A small flat button of the editor toolbars that shows only text (a caption such as "Stroke:"
 * or a short two-line HTML state).
 */
public class smallButtonLabel extends JButton {

    public smallButtonLabel(String text) {
        super(text);
        setMargin(new Insets(0, 0, 0, 0));
        // The button never takes keyboard focus.
        setFocusable(false);
        setFocusPainted(false);
        setHorizontalAlignment(SwingConstants.CENTER);
        setVerticalAlignment(SwingConstants.CENTER);
        // The font is two points below the default but never under 9. Example: 12 gives 10, and 10
        // gives 9.
        setFont(getFont().deriveFont(Math.max(9f, getFont().getSize2D() - 2f)));
    }
}
