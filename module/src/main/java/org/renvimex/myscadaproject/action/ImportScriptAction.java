/*
 * Import menu action with two behaviours chosen on every run by ProjectData.debugMode.IsChoice6.
 * When the flag is set, the user picks a file or directory starting in the project directory. The
 * selection goes to Utility.importScript along with the cookie's project, element, part, subpart
 * and more values and the "bad100" icon. When it is not set, the cookie is ignored and the modal
 * ohenDialog is opened instead.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JFileChooser;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.cookie.ImportScriptCookie;
import org.renvimex.ohen.ohenDialog;
import org.openide.windows.WindowManager;

public final class ImportScriptAction extends AbstractAction implements ActionListener {

	private final ResourceBundle bundle = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
    /**
     * Supplies the project and the element, part, subpart and more values passed on to
     * importScript.
     */
    private ImportScriptCookie context = null;

    public ImportScriptAction(ImportScriptCookie context) {
        this.context = context;
        putValue(Action.NAME, bundle.getString("IMPORT"));
    }

    @Override
    @SuppressWarnings("CallToThreadDumpStack")
    public final void actionPerformed(ActionEvent e) {
        // The flag is read each time the action runs, not when it is created.
        if (ProjectData.debugMode.IsChoice6) {
            // nastaveni okna pro vyber souboru
            // FILE CHOOSER
            final JFileChooser fc = new JFileChooser();
            fc.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
            fc.setDialogTitle(bundle.getString("IMPORT-FILE-OR-DIRECTORY"));
            fc.setCurrentDirectory(new File(context.project.getPathProj()));
            // otevru
            int returnVal = fc.showOpenDialog(WindowManager.getDefault().getMainWindow());
            // kontrola navratove hodnoty
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                // project import
                new Utility().importScript(fc.getSelectedFile(), context.project, context.element, context.part, context.subpart, context.more, new OptionPaneDialogs().getIcon("bad100"));
            }
        } else {
            // OHEN
            ohenDialog mD = new ohenDialog(WindowManager.getDefault().getMainWindow(), true);
            // The dialog is created modal, so setVisible does not return until it is closed.
            mD.setVisible(true);
        }
    }
}
