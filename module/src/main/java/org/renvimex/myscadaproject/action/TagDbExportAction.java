/*
 * Export action for the project's tag database. It is named from the EXPORT_XLS key and opens a
 * new ExportImportDialog over the main window each time it fires.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.myscadaproject.cookie.TagDbDocCookie;
import org.renvimex.myscadaproject.xls.ExportImportDialog;
import org.openide.windows.WindowManager;

public final class TagDbExportAction extends AbstractAction implements ActionListener{

    private TagDbDocCookie context = null;

    public TagDbExportAction(TagDbDocCookie context) {
        this.context = context;
        putValue(Action.NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("EXPORT_XLS"));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Type_TagDB with true selects export. The empty string and false fill the slots where the
        // trend and script-variable actions pass a name and a script.
        ExportImportDialog dialog = new ExportImportDialog(WindowManager.getDefault().getMainWindow(), true, ExportImportDialog.Type_TagDB, true, context.project, "", false);
        dialog.setVisible(true);
    }
}
