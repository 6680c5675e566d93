/*
 * Opens the online help page in the system's default browser when the action fires, taking the
 * address from the action resource bundle under the key onlineHelp.
 */
package org.renvimex.myscadaproject.action;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ResourceBundle;

import org.renvimex.datamodule.data;

/**
 * Class for online help action
 *
 */
public final class OnlineHelpAction implements ActionListener {
    @Override
    public final void actionPerformed(final ActionEvent e) {
        try {
            Desktop.getDesktop().browse(new URI(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("onlineHelp")));
        } catch (IOException | URISyntaxException ex) {
            // A malformed address or a failed browser launch ends the action with nothing opened.
            data.printStackTrace(ex);
        }
    }
}
