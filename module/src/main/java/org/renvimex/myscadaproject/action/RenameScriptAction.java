/*
 * Action that asks for a new script name and passes the cookie's element and part, the typed name
 * and an icon to rename.renameScriptsVariables. The prompt comes from the datamodule
 * OptionPaneDialogs. The icon comes from the myscadaproject OptionPaneDialogs, a different class
 * with the same simple name. The cookie's name labels the action and seeds the input field.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.buttons.OptionPaneDialogs;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.renvimex.myscadaproject.cookie.RenameScriptCookie;
import org.renvimex.myscadaproject.treeObjects.rename;

public final class RenameScriptAction extends AbstractAction implements ActionListener {

    private final RenameScriptCookie context;
    
    public RenameScriptAction(RenameScriptCookie context) {
        this.context = context;
        putValue(Action.NAME, String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("RENAME-S") ,context.name));
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        String newName;
        // Only a non-null result from InputDialog triggers the rename; an empty string is still
        // passed on.
        if ((newName = (String) new OptionPaneDialogs().
                InputDialog(org.openide.windows.WindowManager.getDefault().getMainWindow(),
                java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("ENTER-NEW-NAME"), 
                String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").
                getString("RENAME-SCRIPT-S"), context.name), 
                JOptionPane.QUESTION_MESSAGE, ResourcesManager.getIcon("InfoDialog", false), null, context.name)) != null) {
            
            // Unlike most rename actions here, the old name is not passed; the cookie's part is
            // handed over instead.
            rename.renameScriptsVariables(context.element, context.part, newName, new org.renvimex.myscadaproject.buttons.OptionPaneDialogs().getIcon("info100"));
        }
    }
}
