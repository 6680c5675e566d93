/*
 * Action that asks for a new sound name and passes the cookie's element and the typed text to
 * rename.renameSound. The cookie's name labels the action, goes into the dialog title and seeds
 * the input field. It is read again when the dialog opens, so the label can show an older value
 * than the prompt.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.buttons.OptionPaneDialogs;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.renvimex.myscadaproject.cookie.RenameSoundCookie;
import org.renvimex.myscadaproject.treeObjects.rename;

public final class RenameSoundAction extends AbstractAction implements ActionListener {

    private final RenameSoundCookie context;
        
    public RenameSoundAction(RenameSoundCookie context) {
        this.context = context;
        putValue(Action.NAME, String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("RENAME-S") ,context.name));
    }

    @Override
    public final void actionPerformed(ActionEvent ev) 
    {
        String newName;
        // A null result from InputDialog skips the rename, while any non-null text, even empty, is
        // passed on.
        if ((newName =(String)new OptionPaneDialogs().InputDialog(org.openide.windows.WindowManager.getDefault().getMainWindow(),
                        java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("ENTER-NEW-NAME"), 
                        String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("RENAME-SOUND-S"), context.name), 
                        JOptionPane.QUESTION_MESSAGE, ResourcesManager.getIcon("InfoDialog", false), null, context.name))!=null) 
        {
            // Only the element and new name are given; the old name is not passed here.
            rename.renameSound(context.element, newName);
        }
    }
}
