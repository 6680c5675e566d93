/*
 * Opens the modal project check settings dialog for the cookie's project, centred over the
 * ProjectTopComponent window when that window can be found.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.renvimex.myscadaproject.check.CheckProjectSettingDialog;
import org.renvimex.myscadaproject.cookie.CheckProjectCookie;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class ProjectCheckAction extends AbstractAction implements ActionListener{

    private final CheckProjectCookie context;

    public ProjectCheckAction(CheckProjectCookie context) {
        this.context = context;
        String Text=ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("CTL_ProjectCheckAction");
        // The bundle text is a format string that receives the project name for the menu label.
        putValue(NAME, String.format(Text, context.project.getName()));
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The dialog is modal and owned by the main window, so setVisible below blocks until it
        // closes.
        CheckProjectSettingDialog dialog = new CheckProjectSettingDialog(WindowManager.getDefault().getMainWindow(),true,context.project,false,false);
        TopComponent ptc=WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        // If no ProjectTopComponent is found, the dialog keeps its default position.
        if (ptc!=null) {
            dialog.setLocationRelativeTo(ptc.getRootPane());
        }            
        dialog.setVisible(true);
    }
}
