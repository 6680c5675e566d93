/*
 * Opens a new report wizard dialog for the cookie's project, named from the NewReport bundle key.
 * A fresh NewReportWizardDialog is built on every invocation.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.myscadaproject.cookie.ReportWizardCookie;
import org.renvimex.myscadaproject.wizard.NewReportWizardDialog;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class ReportWizardAction extends AbstractAction implements ActionListener{

    private final ReportWizardCookie context;

    public ReportWizardAction(ReportWizardCookie context) {
        this.context = context;
        putValue(Action.NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("NewReport"));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        NewReportWizardDialog wiz = new NewReportWizardDialog(WindowManager.getDefault().getMainWindow(), true, context.project);
        TopComponent tc;
        // The dialog is centred on the ProjectTopComponent's root pane when that window exists;
        // otherwise it keeps its default position.
        if ((tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent")) != null) {
            wiz.setLocationRelativeTo(tc.getRootPane());
        }
        wiz.setVisible(true);
    }
}
