package org.renvimex.datamodule.help;

import java.awt.Desktop;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

import org.openide.windows.WindowManager;
import org.renvimex.datamodule.data;

/**
 * Opens a help topic by its number. The topics are HTML pages in the help folder of the designer's
 * home (help/&lt;topic&gt;.html, or help/index.html when the topic has no page of its own).
 */
public class openHelp {

    private openHelp() {
    }

    public static File getHelpDir() {
        return new File(data.getHomeDir(), "help");
    }

    /**
     * Shows index.html when the topic has no page. If neither page exists, the desktop cannot
     * browse, or browse() throws, a message dialog naming the help folder is shown instead.
     */
    public static void openHelp(String topic) {
        File dir = getHelpDir();
        File page = new File(dir, topic + ".html");
        if (!page.exists()) {
            page = new File(dir, "index.html");
        }
        try {
            // The page is checked again because index.html may be missing too.
            if (page.exists() && Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
                Desktop.getDesktop().browse(page.toURI());
                return;
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        String text;
        try {
            // The bundle text gets the topic as its first and the folder path as its second
            // argument. A missing bundle or key, or a bad pattern, falls back to the fixed English
            // text.
            text = String.format(ResourceBundle.getBundle("org/renvimex/datamodule/help/Bundle").getString("NO-HELP"), topic, dir.getAbsolutePath());
        } catch (Exception ex) {
            text = "Help topic " + topic + " is not installed (" + dir.getAbsolutePath() + ").";
        }
        JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), text, "Help", JOptionPane.INFORMATION_MESSAGE);
    }
}
