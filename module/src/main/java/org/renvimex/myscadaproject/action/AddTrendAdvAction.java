/*
 * Opens the modal AddTrendAdvDialog for the cookie's project with no mode check, placed relative
 * to the project window when it is open and at the dialog's default location otherwise.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.myscadaproject.cookie.AddTrendAdvCookie;
import org.renvimex.myscadaproject.dialogs.AddTrendAdvDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class AddTrendAdvAction extends AbstractAction implements ActionListener {

    /**
     * Cookie of the selected node; only its project is passed to the dialog.
     */
    private AddTrendAdvCookie context = null;

    public AddTrendAdvAction(AddTrendAdvCookie context) {
        this.context = context;
        ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
        putValue(Action.NAME, bundle.getString("ADD-NEW"));
    }

    public void actionPerformed(ActionEvent e) {
        AddTrendAdvDialog dialog = new AddTrendAdvDialog(WindowManager.getDefault().getMainWindow(), true, context.project);
        //DEFAULT LOCATION TO CENTER
        TopComponent pr = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (pr != null) {
            dialog.setLocationRelativeTo(pr.getRootPane());
        }
        // Modal, so this call blocks until the dialog closes.
        dialog.setVisible(true);
    }
}
