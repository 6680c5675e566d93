/*
 * Opens the modal dialog for adding an aggregate datalog to the project held by the cookie. It
 * places the dialog over the project window when that window exists. Any exception thrown while
 * the dialog is built or shown is reported through data.printStackTrace, not passed on.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.cookie.AddAggregateDatalogCookie;
import org.renvimex.myscadaproject.dialogs.AddAggregateJDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Opens the add-aggregate-datalog dialog for the cookie's project. The dialog itself creates the
 * datalog and its aggregate, selects the new node and opens its editor.
 */
public final class AddAggregateDatalogAction extends AbstractAction implements ActionListener {

    private final AddAggregateDatalogCookie context;

    public AddAggregateDatalogAction(AddAggregateDatalogCookie context) {
        this.context = context;
        // The menu label comes from the action package bundle under the key ADD-NEW.
        ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
        putValue(Action.NAME, bundle.getString("ADD-NEW"));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // Modal, so setVisible below blocks until the dialog closes.
            AddAggregateJDialog dialog = new AddAggregateJDialog(WindowManager.getDefault().getMainWindow(), true, context.project);
            //DEFAULT LOCATION TO CENTER
            TopComponent pr = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            // When no project window is found, the dialog keeps its default position.
            if (pr != null) {
                dialog.setLocationRelativeTo(pr.getRootPane());
            }
            dialog.setVisible(true);
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
}
