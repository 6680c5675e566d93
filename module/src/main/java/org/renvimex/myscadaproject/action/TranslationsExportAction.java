/*
 * Action that opens TranslationsExportJDialog on the main window for the cookie's project. Unlike
 * the import side, it uses a dedicated dialog class rather than ExportImportDialog.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.myscadaproject.cookie.TranslationsCookie;
import org.renvimex.myscadaproject.xls.TranslationsExportJDialog;

public final class TranslationsExportAction extends AbstractAction implements ActionListener 
{
    private final TranslationsCookie context;

    public TranslationsExportAction(TranslationsCookie context)
    {
        this.context = context;
        putValue(Action.NAME, java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("TRANSLATIONS_EXPORT_XLS"));
    }

    @Override
    public final void actionPerformed(ActionEvent ev) 
    {
        // Only the project from the cookie is used; no name or script flag is passed.
        TranslationsExportJDialog dialog=new TranslationsExportJDialog(org.openide.windows.WindowManager.getDefault().getMainWindow(), true, context.project);
        dialog.setVisible(true);
    }
}
