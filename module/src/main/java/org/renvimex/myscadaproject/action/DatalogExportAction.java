package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.myscadaproject.cookie.DatalogDocCookie;
import org.renvimex.myscadaproject.xls.ExportImportDialog;
import org.openide.windows.WindowManager;

/**
 * Exports the tags of the named datalog to a spreadsheet; the counterpart of DatalogImportAction.
 */
public final class DatalogExportAction extends AbstractAction implements ActionListener {

    /**
     * The cookie supplies the project and the datalog name passed to the dialog.
     */
    private final DatalogDocCookie context;

    /**
     * The caption is the plain "EXPORT_XLS" text, without the datalog name.
     */
    public DatalogExportAction(DatalogDocCookie context) {
        this.context = context;
        putValue(Action.NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("EXPORT_XLS"));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Same datalog type as the import, with true selecting export. Nothing in the project
        // changes, so no editor is opened and no undo edit is recorded.
        ExportImportDialog dialog = new ExportImportDialog(WindowManager.getDefault().getMainWindow(), true,
                ExportImportDialog.Type_Datalog, true, context.project, context.name, false);
        dialog.setVisible(true);
    }
}
