/*
 * Offers a project-check command. The constructor labels the action with the project's name. On
 * click it either opens the check settings dialog for that project or, when the shared
 * ProjectData.CheckProjectEnable flag is off, shows an information message instead.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.myscadaproject.check.CheckProjectSettingDialog;
import org.renvimex.myscadaproject.cookie.CheckProjectCookie;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class ProjectCheckAction extends AbstractAction implements ActionListener 
{
    /**
     * Supplies the project for both the menu label and the dialog, and is read again on every
     * click, so it must still hold a project then.
     */
    private final CheckProjectCookie context;

    public ProjectCheckAction(CheckProjectCookie context) 
    {
        this.context = context;
        ResourceBundle rb=ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
        // The bundle entry is a format pattern whose placeholder receives the project name, so a
        // project named Plant1 shows up inside the label text.
        putValue(Action.NAME, String.format(rb.getString("CTL_ProjectCheckAction"),context.project.getName()));
    }
    
    @Override
    public final void actionPerformed(ActionEvent ev) 
    {
        // This static switch is checked on every click, so changing it takes effect without
        // rebuilding the action.
        if(ProjectData.CheckProjectEnable)
        {
            final CheckProjectSettingDialog dlg = new CheckProjectSettingDialog(WindowManager
                 .getDefault().getMainWindow(), true,context.project,false,false);
            TopComponent comp;
            // When the ProjectTopComponent window is found, the dialog is placed relative to its
            // root pane; otherwise the dialog keeps its default position.
            if((comp=WindowManager.getDefault().findTopComponent("ProjectTopComponent"))!=null)dlg.setLocationRelativeTo(comp.getRootPane());
            dlg.setVisible(true);
        }
        else
        {
            // The message text and title come from the module-level bundle, not from the action
            // bundle used for the label.
            ResourceBundle rb=ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle");
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    rb.getString("UNAVAILABLE-FUNCTION-NEXT-RELEASE"),rb.getString("UNAVAILABLE-FUNCTION"),JOptionPane.INFORMATION_MESSAGE
                    ,new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png")));
        }
    }
}
