/*
 * Swing action that opens a dialog for the project held by its cookie, with a label taken from a
 * resource bundle. The cookie is fixed at construction, and each invocation builds a fresh dialog
 * owned by the main window.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.myscadaproject.cookie.DeleteUnusedImagesCookie;
import org.renvimex.myscadaproject.dialogs.DeleteUnusedImagesJDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class DeleteUnusedImagesAction extends AbstractAction implements ActionListener {

    private final DeleteUnusedImagesCookie context;

    public DeleteUnusedImagesAction(DeleteUnusedImagesCookie context) {
        this.context = context;
        // getBundle and getString throw MissingResourceException if the bundle or key is absent,
        // so construction fails rather than leaving the action unlabeled.
        putValue(Action.NAME, java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("CTL_DeleteUnusedImagesAction"));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        DeleteUnusedImagesJDialog dialog = new DeleteUnusedImagesJDialog(WindowManager.getDefault().getMainWindow(), true, context.project);
        // When no component is registered under this id, the positioning step is skipped and the
        // dialog keeps its default location.
        TopComponent project = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (project != null) {
            dialog.setLocationRelativeTo(project.getRootPane());
        }
        dialog.setVisible(true);

    }

}
