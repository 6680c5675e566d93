/*
 * Action that opens the spreadsheet import dialog for CAS alarms of the cookie's project and then
 * reloads any open CAS alarm views of that project so they show the result.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;

import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.alarm.CASAlarmsTopComponent;
import org.renvimex.myscadaproject.cookie.CASAlarmsDocCookie;
import org.renvimex.myscadaproject.xls.ExportImportDialog;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class CASAlarmImportAction extends AbstractAction implements ActionListener {
    private CASAlarmsDocCookie context = null;
    
    public CASAlarmImportAction(CASAlarmsDocCookie context) {
        this.context = context;
        putValue(NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("IMPORT_XLS")); 
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The dialog is opened with 1 as its type and false as fourth argument, where the export
        // action passes Type_CASAlarm and true.
        final ExportImportDialog dialog = new ExportImportDialog( WindowManager.getDefault().getMainWindow(), true, 1, false, context.project, "", false );
        dialog.setVisible( true );
        
        
        // reload if open it on Viewer
         Set<? extends Mode> modeSet = WindowManager.getDefault().getModes();
            for( Mode mode : modeSet ) {
                TopComponent[] TCList = WindowManager.getDefault().getOpenedTopComponents(mode);
                for( TopComponent TC : TCList ) {
                    if(TC.getClass()==CASAlarmsTopComponent.class){
                        
                        CASAlarmsTopComponent targetTC=(CASAlarmsTopComponent)TC;
                        Project targetProject = targetTC.getProject();
                        // Project equality decides which views reload, so alarm views of other
                        // open projects keep their current contents.
                        if(context.project.equals(targetProject)) {
                            targetTC.reload();
                        }
                        
                        
                    }
                }
            }
        
    }    
}
