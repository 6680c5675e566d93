/*
 * Swing action that, when fired, opens a document-deletion dialog for the given cookie, placed
 * over the project window when that window can be found.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.renvimex.myscadaproject.cookie.DeleteDocCookie;
import org.renvimex.myscadaproject.dialogs.DeleteDocumentJDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class DeleteDocAction extends AbstractAction implements ActionListener {

    private DeleteDocCookie context = null;
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");

    public DeleteDocAction(DeleteDocCookie context) {
        this.context = context;
        // The label is the bundle's DELETE-S pattern filled with the cookie's name, so the context
        // must be non-null here.
        this.putValue(AbstractAction.NAME, String.format(bundle.getString("DELETE-S"), context.name));
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        DeleteDocumentJDialog dlg = new DeleteDocumentJDialog(WindowManager.getDefault().getMainWindow(), true, context);
        // If no top component has this id, the dialog keeps its default position.
        TopComponent prj = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (prj != null) {
            dlg.setLocationRelativeTo(prj.getRootPane());
        }
        dlg.setVisible(true);
    }
}
