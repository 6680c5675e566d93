/*
 * A save dialog chooses the target first, and JSON is generated from the cookie's project only
 * after approval, then written as UTF-8. A cancelled dialog writes nothing, and a failed write is
 * passed to the platform's exception reporter.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.renvimex.myscadaproject.cookie.PetrCookie;
import org.renvimex.myscadaproject.debugPython;
import org.openide.util.Exceptions;

/**
 * Saves the project's Python debug data as JSON to a chosen file.
 *
 */
public final class PetrAction implements java.awt.event.ActionListener
{
    private final PetrCookie context;

    public PetrAction(final PetrCookie context) {
        this.context = context;
    }

    @Override
    public final void actionPerformed(final ActionEvent e)
    {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int returnVal = chooser.showSaveDialog(new JFrame());
        // Cancel or an error result skips building the JSON entirely, so no work is done for an
        // aborted save.
        if(returnVal == JFileChooser.APPROVE_OPTION) {
            // save JSON
            debugPython debug1 = new debugPython();
            String json = debug1.returnJSONPython(this.context.project);

            File file = chooser.getSelectedFile();
            try {
                FileUtils.writeStringToFile(file, json, "UTF-8");
                JOptionPane.showMessageDialog(null, "Saved.");
            } catch (IOException ex) {
                    // On a failed write the "Saved." message is skipped, and the stack trace goes
                    // to the platform's exception reporter.
                    Exceptions.printStackTrace(ex);
            }
        }
    }
}
