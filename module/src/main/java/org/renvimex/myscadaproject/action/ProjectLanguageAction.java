/*
 * Swing action, labelled from the action resource bundle, that opens the project-languages dialog
 * for the project carried by its cookie. The dialog is modal and parented on the main window, so
 * the call to the action returns only once the dialog is closed.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.renvimex.myscadaproject.cookie.ProjectLanguageCookie;
import org.renvimex.myscadaproject.dialogs.ProjectLanguagesJDialog;
import org.openide.windows.WindowManager;

public final class ProjectLanguageAction extends AbstractAction implements ActionListener {

    private final ProjectLanguageCookie context;

    public ProjectLanguageAction(ProjectLanguageCookie context) {
        this.context = context;
       putValue(NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("CTL_ProjectLanguageAction"));
    }

		@Override
    public final void actionPerformed(ActionEvent ev) {

       // The project is read from the cookie on each invocation rather than being stored on the
       // action itself.
       ProjectLanguagesJDialog dlgProjectLanguages = new ProjectLanguagesJDialog(WindowManager.getDefault().getMainWindow(),true,this.context.project);
	   dlgProjectLanguages.setVisible(true);

    }

}
