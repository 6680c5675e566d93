/*
 * Asks for a report name, creates an empty ".mrt" file under the project's Scripts/UserFiles
 * folder if none exists, and opens the modal report editor on it. The tree refresh that rereads
 * the scripts and selects the new node under "Reports" is queued with invokeLater, so it runs
 * after this handler returns. The editor opens for both new and existing files.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.buttons.OptionPaneDialogs;
import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.NewReportCookie;
import org.renvimex.myscadaproject.dialogs.EditReportJDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

@SuppressWarnings("serial")
public final class NewReportAction extends AbstractAction implements ActionListener {
	
    private NewReportCookie context=null;
	
    public NewReportAction(NewReportCookie context) {
	this.context=context;
        putValue(NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("ADD-NEW"));
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {
        String name = new OptionPaneDialogs().InputDialog(WindowManager.getDefault().getMainWindow(), 
                ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("ReportName"), 
                ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("CTL_NewReportAction"),  
                JOptionPane.PLAIN_MESSAGE);
        // A null result (the dialog was cancelled) or an empty name ends the action without
        // creating or opening anything.
        if ((name!=null) && !name.isEmpty()){
            // Adds the extension only if it is missing: "sales" becomes "sales.mrt", and
            // "sales.mrt" stays unchanged.
            if (!name.endsWith(".mrt")){
                name += ".mrt";
            }
            File file = new File(context.project.getPathProj()+File.separator+"Scripts"+File.separator+ "UserFiles", name);
            // An existing report is never recreated; the code skips straight to opening the editor
            // on it.
            if (!file.exists()){
                try {
                    // Throws IOException if the UserFiles folder is missing; that exception is
                    // only printed, and the editor below still opens on the path.
                    file.createNewFile();
                    // A final copy is needed so the anonymous Runnable can capture it, because
                    // name and file are not final.
                    final File reportFile = file;
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            context.project.getData().readScripts();
                            Utility util = new Utility();
                            util.showElement(context.project, "Reports");
                            // Selects the node by the full file name including ".mrt", for example
                            // "sales.mrt".
                            util.selectNode(context.project, "Reports", reportFile.getName(), "", null,ProjectData.TypeProject );
                        }
                    });
                } catch (IOException ex) {
                    data.printStackTrace(ex);
                }			
            }
            // Modal, so this call blocks until the editor is closed; a fresh JFrame is passed as
            // its owner.
            EditReportJDialog report = new EditReportJDialog(new javax.swing.JFrame(), true, context.project, file);
            TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (tc!=null) report.setLocationRelativeTo(tc.getRootPane());
            report.setVisible(true);
        }						
    }
	
}
