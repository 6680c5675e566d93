package org.renvimex.datamodule.buttons;

import javax.swing.ImageIcon;
import javax.swing.JButton;

/**
 * A button of the program's look. Made with an icon name it shows that icon (or the name as its
 * text when the module has no such icon); made empty it becomes one of the standard dialog
 * buttons through OK(), Cancel(), Set(), Add(), Del() or OnlineHelp(), with its text from the
 * module's bundle (the dialog sets their icons). Subclasses of other modules point getIconDir() and getBundleDir() at their
 * own folders.
 */
public class CustomButton extends JButton {

    public CustomButton() {
    }

    public CustomButton(String icon) {
        setLook(null, icon);
    }

    public CustomButton(String text, String icon) {
        setLook(text, icon);
    }

    protected String getIconDir() {
        return OptionPaneDialogs.DEFAULT_ICON_DIR;
    }

    protected String getBundleDir() {
        return "/org/renvimex/datamodule/buttons/Bundle";
    }

    /**
     * An explicit text always wins; the icon name becomes the text only when no icon was found,
     * and a null icon with null text leaves the button empty.
     */
    private void setLook(String text, String icon) {
        // Runs from the constructor, before subclass fields are set, so a getIconDir() override
        // must not rely on them.
        ImageIcon i = ButtonLook.icon(getClass(), getIconDir(), icon);
        if (i != null) {
            setIcon(i);
        }
        if (text != null) {
            setText(text);
        } else if (i == null && icon != null) {
            setText(icon);
        }
    }

    /**
     * Replaces any text and returns this for chaining, as in new CustomButton().OK().
     */
    private CustomButton standard(String key, String fallback) {
        setText(ButtonLook.text(getBundleDir(), key, fallback));
        return this;
    }

    public CustomButton OK() {
        return standard("OK", "OK");
    }

    public CustomButton Cancel() {
        return standard("CANCEL", "Cancel");
    }

    public CustomButton Set() {
        return standard("SET", "Set");
    }

    public CustomButton Add() {
        return standard("ADD", "Add");
    }

    public CustomButton Del() {
        return standard("DELETE", "Delete");
    }

    public CustomButton OnlineHelp() {
        return standard("HELP", "Help");
    }
}
