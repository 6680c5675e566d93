/*
 * Action that asks for a new recipe name and hands the cookie's element, its current name and the
 * typed text to rename.renameRecipe. The cookie's name labels the action, goes into the dialog
 * title and seeds the input field.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.buttons.OptionPaneDialogs;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.renvimex.myscadaproject.cookie.RenameRecipeCookies;
import org.renvimex.myscadaproject.treeObjects.rename;

public final class RenameRecipeAction extends AbstractAction implements ActionListener {

    private final RenameRecipeCookies context;
    
    public RenameRecipeAction(RenameRecipeCookies context) {
        this.context = context;
        // The label is fixed here from context.name, while actionPerformed reads context.name
        // again each time the dialog opens.
        putValue(Action.NAME, String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("RENAME-S") ,context.name));
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        String newName;
        // A null result from InputDialog skips the rename; any non-null string, including an empty
        // one, goes through unchecked.
        if ((newName =(String)new OptionPaneDialogs().InputDialog(org.openide.windows.WindowManager.getDefault().getMainWindow(),
                        java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("ENTER-NEW-NAME"), 
                        String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("RENAME-RECIPE-S"), context.name), 
                        JOptionPane.QUESTION_MESSAGE, ResourcesManager.getIcon("InfoDialog", false), null, context.name)) != null) {
            
            rename.renameRecipe(context.element, context.name, newName);
            
        }
    }
}
