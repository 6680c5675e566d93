/*
 * Import counterpart of the script-variable export action. It is named from the IMPORT_XLS key and
 * opens a new ExportImportDialog over the main window for the cookie's project, name and script.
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

public final class ScriptVariableImportAction extends AbstractAction implements ActionListener {

    private final ScriptVariableDocCookie context;

    public ScriptVariableImportAction(ScriptVariableDocCookie context) {
        this.context = context;
        putValue(Action.NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("IMPORT_XLS"));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Same literal 5 type argument as the export twin, with false in the flag slot where
        // export passes true.
        ExportImportDialog dialog = new ExportImportDialog(WindowManager.getDefault().getMainWindow(), true, 5, false, context.project, context.name, context.script);
        dialog.setVisible(true);
    }
}
