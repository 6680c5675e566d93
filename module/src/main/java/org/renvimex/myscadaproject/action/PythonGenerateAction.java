/*
 * Shows the modal Python generate dialog for the cookie's project, centred over the
 * ProjectTopComponent window when that window can be found.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.renvimex.myscadaproject.cookie.PythonCookie;
import org.renvimex.myscadaproject.python.PythonGenerateJDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class PythonGenerateAction extends AbstractAction implements ActionListener{

    private final PythonCookie context;

    public PythonGenerateAction(PythonCookie context) {
        this.context = context;
        // The label is a fixed bundle text with no project name in it.
        putValue(NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("CTL_PythonGenerateAction"));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The dialog is modal and owned by the main window, so setVisible below blocks until it
        // closes.
        PythonGenerateJDialog dialog = new PythonGenerateJDialog(WindowManager.getDefault().getMainWindow(),true,context.project);
        TopComponent ptc=WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        // If no ProjectTopComponent is found, the dialog keeps its default position.
        if (ptc!=null) {
            dialog.setLocationRelativeTo(ptc.getRootPane());
        }            
        dialog.setVisible(true);
    }
}
