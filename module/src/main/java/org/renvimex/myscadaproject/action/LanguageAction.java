/*
 * Opens the modal language dialog, centred over the project window when that window is found.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.renvimex.myscadaproject.dialogs.LanguageDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Unlike the other actions it is a plain ActionListener with no context and no label, so it needs
 * no project.
 */
public final class LanguageAction implements ActionListener {

    @Override
    public final void actionPerformed(ActionEvent e) {
        LanguageDialog dialog = new LanguageDialog(WindowManager.getDefault().getMainWindow(),true);
        //centrovani formu prez projekt
        TopComponent project = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if(project != null) {
            dialog.setLocationRelativeTo(project.getRootPane());
        }
        dialog.setVisible(true);
    }
}
