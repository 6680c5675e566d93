/*
 * Context-menu action that asks for a new name for a Python item and passes it to
 * rename.renamePython. The constructor takes the shown name from the cookie's subPart when there
 * is one, otherwise from part, and uses it for the action label. actionPerformed reuses that
 * cached name as the title argument and default text of the input dialog. It then hands over the
 * project, the part name, the subPart name or an empty string, the typed text and an icon.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.buttons.OptionPaneDialogs;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.renvimex.myscadaproject.cookie.RenamePythonCookie;
import org.renvimex.myscadaproject.treeObjects.rename;

public final class RenamePythonAction extends AbstractAction implements ActionListener {

    private final RenamePythonCookie context;
    /**
     * Set only in the constructor, so it keeps the name the item had when the action was built.
     */
    private String name;

    public RenamePythonAction(RenamePythonCookie context) {
        this.context = context;
        if(context.subPart==null)
            this.name=context.part.getName();
        else
            this.name=context.subPart.getName();
        putValue(Action.NAME, String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("RENAME-S") ,name));
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        String newName;
        // Only a non-null result from InputDialog leads to the rename; any non-null string, even
        // an empty one, is passed on unchecked.
        if ((newName =(String)new OptionPaneDialogs().InputDialog(org.openide.windows.WindowManager.getDefault().getMainWindow(),
                        java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("ENTER-NEW-NAME"), 
                        String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("RENAME-PYTHON-S"), name), 
                        JOptionPane.QUESTION_MESSAGE, ResourcesManager.getIcon("InfoDialog", false), null, name)) != null) {
            
            // The empty string stands for a missing subPart, mirroring the null check in the
            // constructor.
            rename.renamePython(context.part.getProject(), context.part.getName(), context.subPart==null ? "" : context.subPart.getName(), newName, new org.renvimex.myscadaproject.buttons.OptionPaneDialogs().getIcon("info100"));
            
        }
    }
}
