/*
 * Menu action that opens one of three dialogs for the cookie's project, chosen from the cookie's
 * name and type. A name ending in a colon with type 10 opens the project dialog, which receives
 * only the project. A colon name with any other type opens the category dialog. Any other name
 * opens the single-item dialog. The category and item dialogs both receive the name and type. Each
 * dialog is centred on the ProjectTopComponent window when that window exists.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.renvimex.myscadaproject.cookie.UseInAnimationsCookie;
import org.renvimex.myscadaproject.dialogs.UseInAnimationsCategoryJDialog;
import org.renvimex.myscadaproject.dialogs.UseInAnimationsJDialog;
import org.renvimex.myscadaproject.dialogs.UseInAnimationsProjectJDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class UseInAnimationsAction extends AbstractAction implements ActionListener {

    private final UseInAnimationsCookie context;

    public UseInAnimationsAction(UseInAnimationsCookie context) {
        this.context = context;
        putValue(NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("CTL_UseInAnimationsAction"));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Only the trailing colon decides this branch, e.g. "Alarms:" goes here while "Alarms"
        // goes to the single-item dialog below.
        if (context.name.endsWith(":")) {
            // Only the value 10 selects the project dialog; any other type with a colon name opens
            // the category dialog.
            if (context.type.intValue()==10) {
                UseInAnimationsProjectJDialog dlg = new UseInAnimationsProjectJDialog(WindowManager.getDefault().getMainWindow(),true,context.project);
                // When the window is not open the lookup gives null, positioning is skipped and
                // the dialog keeps its default placement.
                TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent"); // NOI18N
                if (tc!=null)
                    dlg.setLocationRelativeTo(tc.getRootPane());
                dlg.setVisible(true);
            } else {
                // vsetky item v danej kategorii
                UseInAnimationsCategoryJDialog dlg = new UseInAnimationsCategoryJDialog(WindowManager.getDefault().getMainWindow(),true,context.project,context.name,context.type);
                TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent"); // NOI18N
                if (tc!=null)
                    dlg.setLocationRelativeTo(tc.getRootPane());
                dlg.setVisible(true);
            }
        } else {
            // vsetky konkretna polozka
            UseInAnimationsJDialog dlg = new UseInAnimationsJDialog(WindowManager.getDefault().getMainWindow(),true,context.project,context.name,context.type);
            // The same null check as in the other branches, so a missing project window never
            // blocks the dialog from showing.
            TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent"); // NOI18N
            if (tc!=null)
                dlg.setLocationRelativeTo(tc.getRootPane());
            dlg.setVisible(true);
        }
        
    }
}
