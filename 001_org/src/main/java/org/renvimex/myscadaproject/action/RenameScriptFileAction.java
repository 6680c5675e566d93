/*
 * Renames a script file. The label shows its current name, and a click opens an input dialog,
 * prefilled with that name, for the new one. It calls the same rename.renameScripts method as the
 * script rename, passing the part, the new name and an information icon.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.renvimex.myscadaproject.cookie.RenameScriptFileCookie;
import org.renvimex.myscadaproject.treeObjects.rename;
import org.openide.windows.WindowManager;

public final class RenameScriptFileAction extends AbstractAction implements ActionListener 
{

    /**
     * Holds the current name for the label and the prefill, and the part that renameScripts works
     * on.
     */
    private final RenameScriptFileCookie context;

    public RenameScriptFileAction(RenameScriptFileCookie context) 
    {
        this.context = context;
        ResourceBundle rb=ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
        putValue(Action.NAME, String.format(rb.getString("RENAME-S"),context.name));
    }

    @Override
    public final void actionPerformed(ActionEvent ev) 
    {
        ResourceBundle rb;
        String input;
        // Only the title key differs from the script rename action. rb is set inside the message
        // argument before that title is formatted. Cancel returns null and nothing is renamed. Any
        // other answer, empty or unchanged, is passed on, and the info100.png icon is loaded only
        // in that case.
        if((input=(String) JOptionPane.showInputDialog(WindowManager.getDefault().getMainWindow(),
                    (rb=ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle")).getString("ENTER-NEW-NAME"),
                    String.format(rb.getString("RENAME-SCRIPTFILE-S"),context.name),JOptionPane.QUESTION_MESSAGE,ResourcesManager.getIcon("InfoDialog",false),null ,context.name)
                    ) != null )rename.renameScripts(context.part, input,new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png")));
    }
    
}
