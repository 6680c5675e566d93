package org.renvimex.datamodule.buttons;

import java.awt.Component;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.openide.util.ImageUtilities;

/**
 * The program's message, question, input and option dialogs: JOptionPane dialogs with the
 * program's own icons (loaded by name from getIconDir()).
 */
public class OptionPaneDialogs {

    /** The icons that come with this class (used when the subclass's folder lacks one). */
    public static final String DEFAULT_ICON_DIR = "/org/renvimex/datamodule/icon/";

    /** Folder (resource path) of the dialog icons; subclasses of other modules give their own. */
    protected String getIconDir() {
        return DEFAULT_ICON_DIR;
    }

    /** The icon "name" (name.png, else name.svg, else name.gif) of the icon folder, or null. */
    public ImageIcon getIcon(String name) {
        if (name == null) {
            return null;
        }
        ImageIcon icon = loadIcon(getIconDir(), name);
        // The default folder is only a fallback, not searched twice when the subclass uses it
        // itself.
        if (icon == null && !DEFAULT_ICON_DIR.equals(getIconDir())) {
            icon = loadIcon(DEFAULT_ICON_DIR, name);
        }
        return icon;
    }

    private ImageIcon loadIcon(String dir, String name) {
        // ImageUtilities takes the path without a leading slash; getResource below puts it back,
        // so the path stays absolute rather than relative to the package.
        String base = dir.startsWith("/") ? dir.substring(1) : dir;
        for (String ext : new String[]{".png", ".svg", ".gif"}) {
            // false: no localized variant is looked up.
            ImageIcon icon = ImageUtilities.loadImageIcon(base + name + ext, false);
            if (icon != null) {
                return icon;
            }
            // getClass() is the runtime subclass, so its own class loader is tried when
            // ImageUtilities finds nothing.
            URL url = getClass().getResource("/" + base + name + ext);
            if (url != null) {
                return new ImageIcon(url);
            }
        }
        return null;
    }

    private static String text(String key, String fallback) {
        // Uses the look and feel's button texts, English when the key is unset or not a String.
        Object o = UIManager.get(key);
        return (o instanceof String) ? (String) o : fallback;
    }

    public void MessageDialog(Component parent, Object message, String title, int messageType) {
        MessageDialog(parent, message, title, messageType, null);
    }

    public void MessageDialog(Component parent, Object message, String title, int messageType, Icon icon) {
        JOptionPane.showMessageDialog(parent, message, title, messageType, icon);
    }

    /** A question with the buttons of optionType; returns JOptionPane's answer. */
    public int ConfirmDialog(Component parent, Object message, String title, int optionType, int messageType, Icon icon) {
        return JOptionPane.showConfirmDialog(parent, message, title, optionType, messageType, icon);
    }

    /** A question with Yes and No; 0 = Yes, 1 = No, -1 = closed. */
    public int ConfirmDialogYesNo(Component parent, Object message, String title, int optionType, int messageType, Icon icon) {
        Object[] options = {text("OptionPane.yesButtonText", "Yes"), text("OptionPane.noButtonText", "No")};
        return JOptionPane.showOptionDialog(parent, message, title, JOptionPane.YES_NO_OPTION, messageType, icon, options, options[0]);
    }

    /** A question with Yes, No and Cancel; 0 = Yes, 1 = No, 2 = Cancel, -1 = closed. */
    public int ConfirmDialogYesNoCancel(Component parent, Object message, String title, int optionType, int messageType, Icon icon) {
        Object[] options = {text("OptionPane.yesButtonText", "Yes"), text("OptionPane.noButtonText", "No"),
            text("OptionPane.cancelButtonText", "Cancel")};
        return JOptionPane.showOptionDialog(parent, message, title, JOptionPane.YES_NO_CANCEL_OPTION, messageType, icon, options, options[0]);
    }

    /** A text input; null when cancelled. */
    public String InputDialog(Component parent, Object message, String title, int messageType) {
        return JOptionPane.showInputDialog(parent, message, title, messageType);
    }

    /** An input with a text field (selectionValues null) or a choice; null when cancelled. */
    public Object InputDialog(Component parent, Object message, String title, int messageType, Icon icon,
            Object[] selectionValues, Object initialSelectionValue) {
        return JOptionPane.showInputDialog(parent, message, title, messageType, icon, selectionValues, initialSelectionValue);
    }

    /**
     * A dialog with the given options as buttons, each option with the icon of the same index
     * (optionIcons may be null or shorter). Returns the index of the chosen option, -1 when closed.
     */
    public int OptionDialog(Component parent, Object message, String title, int optionType, int messageType, Icon icon,
            Object[] options, Object initialValue, Icon[] optionIcons) {
        if (options == null || optionIcons == null || optionIcons.length == 0) {
            return JOptionPane.showOptionDialog(parent, message, title, optionType, messageType, icon, options, initialValue);
        }
        // Buttons are made here so each can carry its text and its icon together.
        final JOptionPane pane = new JOptionPane(message, messageType, optionType, icon);
        JButton[] buttons = new JButton[options.length];
        JButton initial = null;
        for (int i = 0; i < options.length; i++) {
            final int index = i;
            // A null option gets the text "null" and never counts as initial; options beyond
            // optionIcons get no icon.
            JButton b = new JButton(String.valueOf(options[i]), (i < optionIcons.length) ? optionIcons[i] : null);
            // JOptionPane adds component options as they are, without a listener; setting the
            // value closes the dialog from createDialog and leaves the index for getValue.
            b.addActionListener(e -> pane.setValue(index));
            buttons[i] = b;
            // If several options equal initialValue, the last one is used.
            if (options[i] != null && options[i].equals(initialValue)) {
                initial = b;
            }
        }
        pane.setOptions(buttons);
        if (initial != null) {
            pane.setInitialValue(initial);
        }
        JDialog dialog = pane.createDialog(parent, title);
        // Blocks until the modal dialog is closed.
        dialog.setVisible(true);
        dialog.dispose();
        Object v = pane.getValue();
        // Closing the window without a button leaves a non-Integer value, reported as -1.
        return (v instanceof Integer) ? (Integer) v : JOptionPane.CLOSED_OPTION;
    }
}
