/*
 * Action that opens ExportImportDialog for script variables in import mode, with the cookie's
 * project, name and script flag. When the flag is off, it shows an ohenDialog and returns instead.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.myscadaproject.cookie.ScriptVariableDocCookie;
import org.renvimex.myscadaproject.xls.ExportImportDialog;
import org.renvimex.ohen.ohenDialog;

public final class ScriptVariableImportAction extends AbstractAction implements ActionListener 
{
    private final ScriptVariableDocCookie context;

    public ScriptVariableImportAction(ScriptVariableDocCookie context) 
    {
        this.context = context;
        putValue(Action.NAME, java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("IMPORT_XLS"));
    }

    @Override
    public final void actionPerformed(ActionEvent ev) 
    {
        // Same gate as the export action: with both IsChoice6 and context.script false, only
        // ohenDialog appears and the method returns.
        if(!ProjectData.debugMode.IsChoice6 && !context.script)
        {
            ohenDialog ok=new ohenDialog(org.openide.windows.WindowManager.getDefault().getMainWindow(),true);
            ok.setVisible(true);
            return;
        }
        // Passing false as the fourth argument is what separates this from the export action,
        // which passes true.
        ExportImportDialog dialog=new ExportImportDialog(org.openide.windows.WindowManager.getDefault().getMainWindow(), true, ExportImportDialog.Type_ScriptVariable,false,context.project, context.name,context.script);
        dialog.setVisible(true);
    }
}
