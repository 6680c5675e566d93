/*
 * Swing action that opens an AddPythonDialog over the main window for the project and part carried
 * by its cookie, and places the dialog over the project window when that window can be found.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.renvimex.myscadaproject.cookie.AddPythonCookie;
import org.renvimex.myscadaproject.dialogs.AddPythonDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class AddPythonAction extends AbstractAction implements ActionListener {

    /**
     * Set once in the constructor; its project and part fields are read each time the action
     * fires, not captured at construction.
     */
    private final AddPythonCookie context;

    public AddPythonAction(AddPythonCookie context) {
        this.context = context;
        ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
        // The label comes from the bundle's ADD-NEW key, and getString throws
        // MissingResourceException if that key is absent.
        putValue(NAME, bundle.getString("ADD-NEW"));
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        AddPythonDialog dialog = new AddPythonDialog(WindowManager.getDefault().getMainWindow(), true, context.project, context.part);

        // place dialog over the project window
        TopComponent editor = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        // When no ProjectTopComponent is found, the dialog keeps its default position.
        if (editor != null) dialog.setLocationRelativeTo(editor.getRootPane());
        //then display it
        dialog.setVisible(true);
    }
}
