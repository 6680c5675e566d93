/*
 * Lets the user pick one PDF file and passes its absolute path, the cookie's project and the
 * "bad100" icon to Utility.importDocument. The chooser opens over the main window, and cancelling
 * it imports nothing.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.cookie.ImportDocCookie;
import org.openide.windows.WindowManager;

public final class ImportDocAction extends AbstractAction implements ActionListener {

    private ImportDocCookie context = null;

    public ImportDocAction(ImportDocCookie context) {
        this.context = context;
        // The label is the plain "IMPORT" bundle string; the cookie only supplies the target
        // project.
        putValue(Action.NAME, java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("IMPORT"));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
		// nastaveni okna pro vyber souboru
        // FILE CHOOSER
        final JFileChooser fc = new JFileChooser();
        // Directories cannot be chosen, so an approved dialog always yields a file; the filter
        // lists .pdf files, matching the extension regardless of case.
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setDialogTitle(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("IMPORT-DOCUMENT"));
        // filter
        fc.setFileFilter(new FileNameExtensionFilter(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("PDF-FILE"), "pdf"));
        // otevru
        int returnVal = fc.showOpenDialog(WindowManager.getDefault().getMainWindow());
        // kontrola navratove hodnoty
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            // import dokumentu
            new Utility().importDocument(fc.getSelectedFile().getAbsolutePath(), context.project, new OptionPaneDialogs().getIcon("bad100"));
        }
    }
}
