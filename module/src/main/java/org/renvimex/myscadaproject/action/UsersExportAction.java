/*
 * Menu action that opens the spreadsheet dialog for the users of the cookie's project in export
 * mode, labelled from the EXPORT_XLS bundle key.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.renvimex.myscadaproject.cookie.OpenUsersCookie;
import org.renvimex.myscadaproject.xls.ExportImportDialog;
import org.openide.windows.WindowManager;

public final class UsersExportAction extends AbstractAction implements ActionListener {

    private final OpenUsersCookie context;

    public UsersExportAction(OpenUsersCookie context) {
        this.context = context;
        putValue(NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("EXPORT_XLS"));
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        // The fourth argument true selects export; UsersImportAction passes false here with all
        // other arguments the same.
        ExportImportDialog dlg = new ExportImportDialog(WindowManager.getDefault().getMainWindow(),true,ExportImportDialog.Type_Users,true,context.project, "", false);
        dlg.setVisible(true);
    }
}
