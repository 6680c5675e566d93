/*
 * Deletes a report file from the project's Scripts/UserFiles folder. After confirmation, it closes
 * every open report editor in the same project whose file has the report's name, without saving.
 * It then deletes the file and refreshes the Reports element. Any exception in these steps is
 * printed, and the remaining steps are skipped.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.cookie.DeleteReportCookie;
import org.renvimex.property.wwwfxbrowser.webBrowserEditReport;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class DeleteReportAction extends AbstractAction implements ActionListener {

    private final DeleteReportCookie context;

    public DeleteReportAction(DeleteReportCookie context) {
        this.context = context;
        putValue(Action.NAME, String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DELETE-S"), context.name));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // 0 - yes, 1 - no
        int n = new OptionPaneDialogs().ConfirmDialog(WindowManager.getDefault().getMainWindow()
                , String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DELETE-REPORT-S-ARE-YOU-SURE-YOU-WANT-TO-DELETE-IT"), new Object[]{context.name})
                , java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DELETE-REPORT")
                , JOptionPane.YES_NO_OPTION
                , JOptionPane.QUESTION_MESSAGE
                , new OptionPaneDialogs().getIcon("faq100"));
        if(n==JOptionPane.YES_OPTION) {
            try {
                // close the open editor of this report without saving
                TopComponent[] views;
                // No loop here breaks, so all matching editors in all modes are closed.
                for (Mode mode : WindowManager.getDefault().getModes()) {
                    views=WindowManager.getDefault().getOpenedTopComponents(mode);
                    for(TopComponent tc:views) {
                        // Only the editor of the deleted report is closed; clearing isModified
                        // avoids a save prompt.
                        if(tc.getClass()==webBrowserEditReport.class) {
                            // Editors are matched by bare file name within the project, not by
                            // full path.
                            if(context.project.equals(((webBrowserEditReport)tc).getProject())
                                    && context.name.equals(((webBrowserEditReport)tc).getFile().getName())) {
                                ((webBrowserEditReport)tc).isModified=false;
                                tc.close();
                            }
                        }
                    }
                }

                // The report name is resolved as a child of <project>/Scripts/UserFiles. The
                // boolean returned by File.delete is not checked, so the Reports element is
                // refreshed whether or not the delete succeeded.
                File fileToDelete=new File(context.project.getPathProj()+File.separator+"Scripts"+File.separator+"UserFiles",context.name);
                fileToDelete.delete();
                Utility u=new Utility();
                u.showElement(context.project, "Reports");
            } catch(Exception ex) {
                data.printStackTrace(ex);
            }
        }
        
    }
}
