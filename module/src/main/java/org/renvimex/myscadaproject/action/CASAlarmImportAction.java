/*
 * Imports alarms from a spreadsheet into the project's alarm editor. The action opens the alarm
 * top component and starts an undo entry. It then shows the import dialog and closes the undo
 * entry with addNewAlarms. It saves and reloads only when the dialog has set its imported flag.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.renvimex.myscadaproject.alarm.CASAlarmsTopComponent;
import org.renvimex.myscadaproject.cookie.CASAlarmsDocCookie;
import org.renvimex.myscadaproject.xls.ExportImportDialog;
import org.openide.windows.WindowManager;

public final class CASAlarmImportAction extends AbstractAction implements ActionListener {

    private CASAlarmsDocCookie context=null;
    
    public CASAlarmImportAction(CASAlarmsDocCookie context) {
    	this.context=context;
        ResourceBundle bundle = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
        putValue(NAME, bundle.getString("IMPORT_XLS"));
        
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
    	CASAlarmsTopComponent tc= new org.renvimex.myscadaproject.Utility().openCASAlarm(context.project);
    	// The undo entry is opened before the dialog and finished by addNewAlarms after it, so the
    	// two calls bracket the import whether or not anything was imported.
    	CASAlarmsTopComponent.MyAbstractUndoableEditDatalog undoRedo = tc.addUndoAlarms();

    	ExportImportDialog ViewDataXls= new ExportImportDialog(WindowManager.getDefault().getMainWindow(),true,ExportImportDialog.Type_CASAlarm,
        		false,context.project,"",false);
    	ViewDataXls.setVisible(true);
    	
    	undoRedo.addNewAlarms();
    	
    	if(ViewDataXls.imported) {
    		tc.SaveCASAlarms();
    		tc.reload();
    	}
    	
    }
}
