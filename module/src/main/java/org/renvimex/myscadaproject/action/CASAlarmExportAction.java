/*
 * Action, labelled from the EXPORT_XLS key, that opens the shared export/import dialog for the
 * cookie's project, using the Type_CASAlarm constant and true as fourth argument.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.renvimex.myscadaproject.cookie.CASAlarmsDocCookie;
import org.renvimex.myscadaproject.xls.ExportImportDialog;
import org.openide.windows.WindowManager;

public final class CASAlarmExportAction extends AbstractAction implements ActionListener {
    private CASAlarmsDocCookie context = null;
    
    public CASAlarmExportAction(CASAlarmsDocCookie context) {
        this.context = context;
        putValue(NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("EXPORT_XLS")); 
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        final ExportImportDialog dialog = new ExportImportDialog( WindowManager.getDefault().getMainWindow(), true, ExportImportDialog.Type_CASAlarm, true, context.project, "", false );
        // Unlike the import action, no view is reloaded afterwards, and the dialog is not
        // positioned here, so it keeps the location the dialog class gives it.
        dialog.setVisible( true );
    }    
}
