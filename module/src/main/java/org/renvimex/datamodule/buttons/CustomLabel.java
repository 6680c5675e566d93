package org.renvimex.datamodule.buttons;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * A label of the program's look that shows the icon of the given name from the module's icon
 * folder (the name with the size appended, when a size is given); without such an icon it shows
 * the name as its text.
 */
public class CustomLabel extends JLabel {

    public CustomLabel(String icon, String size) {
        // Icon "save" with size "16" looks up "save16"; without that icon the text is the plain
        // "save".
        String name = size == null ? icon : icon + size;
        // getIconDir() runs here, before subclass fields are set.
        ImageIcon i = ButtonLook.icon(getClass(), getIconDir(), name);
        if (i != null) {
            setIcon(i);
        } else {
            setText(icon);
        }
    }

    protected String getIconDir() {
        return OptionPaneDialogs.DEFAULT_ICON_DIR;
    }

    protected String getBundleDir() {
        return "/org/renvimex/datamodule/buttons/Bundle";
    }
}
