/*
 * Opens the user-management window for a project, or brings forward one already open. The window
 * name is the project name, " - " and the users category text, with no file separator. A new
 * UsersTopComponent is loaded with users from the project data's path, then with groups, before it
 * is opened.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.myscadaproject.cookie.OpenUsersCookie;
import org.renvimex.myscadaproject.user.UsersTopComponent;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class OpenUsersAction extends AbstractAction implements ActionListener {

    private OpenUsersCookie context = null;

    public OpenUsersAction(OpenUsersCookie context) {
        this.context = context;
        putValue(Action.NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("OPEN-USERS"));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        String name = this.context.project.getName() + " - " + ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Users");
        boolean find = false;
        Set<? extends Mode> moduly = WindowManager.getDefault().getModes();
        for (Mode modul : moduly) {
            TopComponent[] top = WindowManager.getDefault().getOpenedTopComponents(modul);
            for (TopComponent topcomponent : top) {
                // Exact class comparison, so only UsersTopComponent instances are considered.
                if (topcomponent.getClass() == UsersTopComponent.class) {
                    if (topcomponent.getName().equals(name)) {
                        find = true;
                        topcomponent.open();
                        topcomponent.requestActive();
                        break;
                    }
                }
            }
        }
        if (!find) {
            UsersTopComponent win = new UsersTopComponent();
            win.setName(name);
            // The project data's cesta file is passed as an absolute path string; groups are
            // loaded after users.
            win.showUsers(this.context.project.getData().cesta.getAbsolutePath());
            win.showGroup();
            win.open();
            win.requestActive();
        }
    }
}
