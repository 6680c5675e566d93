package org.renvimex.datamodule.buttons;

import java.awt.MediaTracker;
import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;

/**
 * Icons and texts of the program's buttons and labels: an icon is looked up by name in the
 * module's icon folder (name.png, else name.svg), a text by key in the module's bundle.
 */
final class ButtonLook {

    private ButtonLook() {
    }

    static ImageIcon icon(Class<?> owner, String dir, String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        // The given folder first, then the default one; a folder must end with "/" because the
        // name is appended directly.
        for (String d : new String[]{dir, OptionPaneDialogs.DEFAULT_ICON_DIR}) {
            for (String ext : new String[]{".png", ".svg"}) {
                URL url = owner.getResource(d + name + ext);
                if (url != null) {
                    ImageIcon icon = new ImageIcon(url);
                    // An icon whose image failed to load is skipped and the search goes on.
                    if (icon.getImageLoadStatus() == MediaTracker.COMPLETE) {
                        return icon;
                    }
                }
            }
        }
        return null;
    }

    static String text(String bundleDir, String key, String fallback) {
        try {
            // "/org/renvimex/datamodule/buttons/Bundle" becomes the base name
            // "org.renvimex.datamodule.buttons.Bundle".
            String base = bundleDir.startsWith("/") ? bundleDir.substring(1) : bundleDir;
            return ResourceBundle.getBundle(base.replace('/', '.')).getString(key);
        } catch (MissingResourceException ex) {
            return fallback;
        }
    }
}
