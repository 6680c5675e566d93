/*
 * Square 22-pixel toggle buttons for the toolbar, built from an icon or an image file path, with
 * optional text centred below the icon.
 */
package org.renvimex.editor.svgeditor.toolbar;

import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

import org.jdesktop.swingx.util.OS;

public class ToolBarButton extends JToggleButton {

    private static final Insets noMargin = new Insets(0, 0, 0, 0);

    public ToolBarButton(Icon icon) {
        super(icon);
        setMargin(noMargin);
        // Outside macOS the border and content background are not painted, leaving only the icon
        // and text visible.
        if (!OS.isMacOSX()) {
            setBorderPainted(false);
            setBorder(null);
            setContentAreaFilled(false);
        }
        this.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        this.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
        // Minimum, maximum and preferred sizes are all set so layouts keep the button at 22 by 22.
        Dimension size = new Dimension(22, 22);
        this.setMinimumSize(size);
        this.setMaximumSize(size);
        this.setPreferredSize(size);
    }

    public ToolBarButton(String iconPath) {
        this(new ImageIcon(iconPath));
    }

    public ToolBarButton(String iconPath, String text) {
        this(new ImageIcon(iconPath));
        setText(text);
    }
}
