/*
 * Action that opens the shared ExportImportDialog in translations mode for the cookie's project.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.myscadaproject.cookie.TranslationsCookie;
import org.renvimex.myscadaproject.xls.ExportImportDialog;

public final class TranslationsImportAction extends AbstractAction implements ActionListener 
{
    private final TranslationsCookie context;

    public TranslationsImportAction(TranslationsCookie context) 
    {
        this.context = context;
        putValue(Action.NAME, java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("TRANSLATIONS_IMPORT_XLS"));
    }

    @Override
    public final void actionPerformed(ActionEvent ev) 
    {
        // Translations have no item name or script flag, so an empty name and false are passed;
        // the false fourth argument matches the import setting used by the script-variable import
        // action.
        ExportImportDialog dialog=new ExportImportDialog(org.openide.windows.WindowManager.getDefault().getMainWindow(), true, ExportImportDialog.Type_Translations,false,context.project, "",false);
        dialog.setVisible(true);
    }
}
