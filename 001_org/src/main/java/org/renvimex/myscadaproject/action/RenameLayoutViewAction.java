/*
 * Renames a layout view. The label shows the view's current name, and a click opens an input
 * dialog, prefilled with that name, for the new one. Only the part and the new name reach
 * rename.renameLayoutView.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.renvimex.myscadaproject.cookie.RenameLayoutViewCookie;
import org.renvimex.myscadaproject.treeObjects.rename;
import org.openide.windows.WindowManager;

public final class RenameLayoutViewAction extends AbstractAction implements ActionListener 
{

    /**
     * Holds the current name, shown in the label and the dialog, and the part that is renamed.
     */
    private final RenameLayoutViewCookie context;

    public RenameLayoutViewAction(RenameLayoutViewCookie context) 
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
        // rb gets its value inside the message argument before the title argument formats the
        // current name into its pattern. Cancelling yields null and nothing happens. Every
        // non-null answer, including an empty string, is passed to renameLayoutView.
        if((input=(String) JOptionPane.showInputDialog(WindowManager.getDefault().getMainWindow(),
                    (rb=ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle")).getString("ENTER-NEW-NAME"),
                    String.format(rb.getString("RENAME-SOUND-S"),context.name),JOptionPane.QUESTION_MESSAGE,ResourcesManager.getIcon("InfoDialog",false),null ,context.name)
                    ) != null )rename.renameLayoutView(context.part, input);
    }
    
}
