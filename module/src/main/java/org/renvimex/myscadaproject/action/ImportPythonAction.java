/*
 * Lets the user pick a file or a directory, starting in the project directory. The selection goes
 * to Utility.importPython together with the cookie's project, element and part and the "bad100"
 * icon. Cancelling the chooser imports nothing.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;

import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.cookie.ImportPythonCookie;
import org.openide.windows.WindowManager;

public final class ImportPythonAction extends AbstractAction implements ActionListener {

    private final ImportPythonCookie context;

    public ImportPythonAction(ImportPythonCookie context) {
        this.context = context;

        putValue(Action.NAME, java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("IMPORT"));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // nastaveni okna pro vyber souboru
        // FILE CHOOSER
        final JFileChooser fc = new JFileChooser();
        // Both files and directories are accepted, so importPython can receive either kind of
        // File.
        fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        fc.setDialogTitle(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("IMPORT-FILE-OR-DIRECTORY"));
        // The chooser starts in the project directory, from the cookie's project path.
        fc.setCurrentDirectory(new File(context.project.getPathProj()));
        // otevru
        int returnVal = fc.showOpenDialog(WindowManager.getDefault().getMainWindow());
        // kontrola navratove hodnoty
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            // project import
            new Utility().importPython(fc.getSelectedFile(), context.project, context.element, context.part, new OptionPaneDialogs().getIcon("bad100"));
        }
    }
}
