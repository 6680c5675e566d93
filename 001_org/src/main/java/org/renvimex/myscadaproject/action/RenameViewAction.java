/*
 * Renames a view. The action label carries the view's current name, and on click an input dialog,
 * prefilled with that name, collects a new one. The new name is handed with the view element to
 * rename.renameView.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.renvimex.myscadaproject.cookie.RenameViewCookie;
import org.renvimex.myscadaproject.treeObjects.rename;
import org.openide.windows.WindowManager;

public final class RenameViewAction extends AbstractAction implements ActionListener 
{
    /**
     * Holds the current name for the label and the prefill, and the element that is renamed.
     */
    private final RenameViewCookie context;

    public RenameViewAction(RenameViewCookie context) 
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
        // rb is loaded inside the message argument, which Java evaluates before the title argument
        // that uses it. A null result means the dialog was cancelled, and the view is left alone.
        // Any non-null text, empty or unchanged, is passed to renameView.
        if((input=(String) JOptionPane.showInputDialog(WindowManager.getDefault().getMainWindow(),
                    (rb=ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle")).getString("ENTER-NEW-NAME"),
                    String.format(rb.getString("RENAME-VIEW-S"),context.name),JOptionPane.QUESTION_MESSAGE,ResourcesManager.getIcon("InfoDialog",false),null ,context.name)
                    ) != null )rename.renameView(context.element, input);
    }
}
