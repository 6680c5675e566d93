/*
 * Opens the modal recipe import dialog for the cookie's project and recipe name when the IsRecipes
 * flag in ProjectData.debugMode is set. When the flag is clear, it shows an ohenDialog instead and
 * performs no import.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.myscadaproject.cookie.OpenRecipeCookie;
import org.renvimex.myscadaproject.xls.ExportImportDialog;
import org.renvimex.ohen.ohenDialog;
import org.openide.windows.WindowManager;

public final class RecipeImportAction extends AbstractAction implements ActionListener{

    private final OpenRecipeCookie context;

    public RecipeImportAction(OpenRecipeCookie context) {
        this.context = context;
        String Text=ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("IMPORT_XLS");
        // The label is the bundle text as it stands, with no name formatted in.
        putValue(NAME, Text);
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (ProjectData.debugMode.IsRecipes){
            // Type_Recipe with false as the fifth argument selects import; RecipeExportAction
            // passes true in that position, and this is the only difference between the two calls.
            ExportImportDialog dialog = new ExportImportDialog(WindowManager.getDefault().getMainWindow (),true, ExportImportDialog.Type_Recipe, false, context.project,context.name,false);
            dialog.setVisible (true);
        } else {
            // With the flag clear, only this modal dialog is shown and no import dialog opens.
            ohenDialog Dialog = new ohenDialog(WindowManager.getDefault().getMainWindow(),true);
            Dialog.setVisible(true);
        };
    }
}
