/*
 * Borderless toolbar label showing an icon, from an Icon or an image file path, with any text
 * centred below it.
 */
package org.renvimex.editor.svgeditor.toolbar;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class ToolBarIcon extends JLabel {

    public ToolBarIcon(Icon icon) {
        super(icon);
        this.setBorder(null);
        this.setVerticalTextPosition(javax.swing.SwingConstants.BOTTOM);
        this.setHorizontalTextPosition(javax.swing.SwingConstants.CENTER);
    }

    public ToolBarIcon(String iconPath) {
        this(new ImageIcon(iconPath));
    }
}
