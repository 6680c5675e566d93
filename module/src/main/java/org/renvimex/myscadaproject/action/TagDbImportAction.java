/*
 * Import action for the project's tag database. It is named from IMPORT_XLS and opens a new
 * ExportImportDialog for the cookie's project each time it fires.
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

public final class TagDbImportAction extends AbstractAction implements ActionListener{

    private TagDbDocCookie context = null;

    public TagDbImportAction(TagDbDocCookie context) {
        this.context = context;
        putValue(Action.NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("IMPORT_XLS"));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Same arguments as the tag database export action except the flag, which is false here.
        ExportImportDialog dialog = new ExportImportDialog(WindowManager.getDefault().getMainWindow(), true, ExportImportDialog.Type_TagDB, false, context.project, "", false);
        dialog.setVisible(true);
    }
}
