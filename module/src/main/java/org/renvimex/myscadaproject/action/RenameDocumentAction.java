/*
 * Asks the user for a new name for a document, pre-filled with its current name. A non-null answer
 * is passed to rename.renameDocument with the cookie's element.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.buttons.OptionPaneDialogs;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.renvimex.myscadaproject.cookie.RenameDocumentCookie;
import org.renvimex.myscadaproject.treeObjects.rename;
import org.openide.windows.WindowManager;

public final class RenameDocumentAction extends AbstractAction implements ActionListener {
    private final RenameDocumentCookie context;

    public RenameDocumentAction(RenameDocumentCookie context) {
        this.context = context;
        String Text=ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("RENAME-S");
        // The bundle text is a format string whose placeholder receives the current name, giving
        // the context-menu label.
        putValue(NAME, String.format(Text, context.name));
    };
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        OptionPaneDialogs opd = new OptionPaneDialogs();
        // InputDialog returns an Object that is cast to String. The prompt uses RENAME-DOCUMENT-S,
        // and a null choice list with the current name as the last argument gives a text field
        // that starts with the old name.
        String newName=(String) opd.InputDialog(WindowManager.getDefault().getMainWindow(),
                ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("ENTER-NEW-NAME"),
                String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("RENAME-DOCUMENT-S"), context.name),
                JOptionPane.QUESTION_MESSAGE,ResourcesManager.getIcon("InfoDialog",false),null,context.name);
        // A null result, such as from cancelling, skips the rename; an unchanged or empty string
        // is still passed on.
        if(newName!=null){
            rename.renameDocument(context.element,newName);
        };
    }
}
