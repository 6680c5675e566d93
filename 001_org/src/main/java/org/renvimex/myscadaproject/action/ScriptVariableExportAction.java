/*
 * Export action for one script's variables. Its menu name comes from the EXPORT_XLS key of the
 * action bundle. Each time it fires, it builds a new ExportImportDialog over the main window from
 * the cookie's project, name and script.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.myscadaproject.cookie.ScriptVariableDocCookie;
import org.renvimex.myscadaproject.xls.ExportImportDialog;
import org.openide.windows.WindowManager;

public final class ScriptVariableExportAction extends AbstractAction implements ActionListener {

    private final ScriptVariableDocCookie context;

    public ScriptVariableExportAction(ScriptVariableDocCookie context) {
        this.context = context;
        putValue(Action.NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("EXPORT_XLS"));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The literal 5 is passed where the tag-database and trend actions pass a named
        // ExportImportDialog type constant; true here, false in the import twin.
        ExportImportDialog dialog = new ExportImportDialog(WindowManager.getDefault().getMainWindow(), true, 5, true, context.project, context.name, context.script);
        dialog.setVisible(true);
    }
}
