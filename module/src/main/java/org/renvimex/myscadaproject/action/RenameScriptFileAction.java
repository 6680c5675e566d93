/*
 * Action that asks for a new script-file name and forwards it to rename.renameScripts together
 * with the project, element name and part name taken from the cookie's part. The optional subPart
 * name and the path from more are read defensively, so each becomes an empty string when it cannot
 * be obtained. The cookie's name labels the action, fills the dialog title and seeds the input
 * field. Only a non-null dialog result leads to the call.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.buttons.OptionPaneDialogs;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.renvimex.myscadaproject.cookie.RenameScriptFileCookie;
import org.renvimex.myscadaproject.treeObjects.rename;

public final class RenameScriptFileAction extends AbstractAction implements ActionListener {

    private final RenameScriptFileCookie context;
    
    public RenameScriptFileAction(RenameScriptFileCookie context) {
        this.context = context;
        putValue(Action.NAME, String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("RENAME-S") ,context.name));
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        String newName;
        if ((newName = (String) new OptionPaneDialogs().
                InputDialog(org.openide.windows.WindowManager.getDefault().getMainWindow(),
                java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("ENTER-NEW-NAME"), 
                java.lang.String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").
                getString("RENAME-SCRIPTFILE-S"), context.name), 
                JOptionPane.QUESTION_MESSAGE, ResourcesManager.getIcon("InfoDialog", false), null, context.name)) != null) {
            
                // A null subPart throws inside the try and is swallowed, leaving s as the empty
                // string; any other exception from getName has the same effect.
                String s=""; try {s=context.subPart.getName();} catch(Exception e){};
                // Same pattern for the path: a null more or a failing getPath leaves more empty.
                String more=""; try {more=context.more.getPath();} catch(Exception e){};
                    // Only s and more are optional; a null context.part would throw here, outside
                    // any try.
                    rename.renameScripts(context.part.getProject(), context.part.getElementName(),
                        context.part.getName(),s, more,
                        newName, new org.renvimex.myscadaproject.buttons.OptionPaneDialogs().getIcon("info100"));
        }
    }
}
