/*
 * Action that asks for a new view name and passes the cookie's element and the entered text to
 * rename.renameView. The cookie's name labels the action, is formatted into the dialog title and
 * seeds the input field. It is read again when the dialog opens, so the label keeps the value from
 * construction.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.buttons.OptionPaneDialogs;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.renvimex.myscadaproject.cookie.RenameViewCookie;
import org.renvimex.myscadaproject.treeObjects.rename;

public final class RenameViewAction extends AbstractAction implements ActionListener {

    private final RenameViewCookie context;
        
    public RenameViewAction(RenameViewCookie context) {
        this.context = context;
        putValue(Action.NAME, String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("RENAME-S") ,context.name));
    }

    @Override
    public final void actionPerformed(ActionEvent ev) 
    {
        String newName;
        // A null result from InputDialog leaves the view untouched; any non-null string, even
        // empty, goes to rename.renameView.
        if ((newName =(String)new OptionPaneDialogs().InputDialog(org.openide.windows.WindowManager.getDefault().getMainWindow(),
                        java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("ENTER-NEW-NAME"), 
                        String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("RENAME-VIEW-S"), context.name), 
                        JOptionPane.QUESTION_MESSAGE, ResourcesManager.getIcon("InfoDialog", false), null, context.name))!=null) 
        {
            // As with sounds and advanced trends, the old name is not passed here.
            rename.renameView(context.element, newName);
        }
    }
}
