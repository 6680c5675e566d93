/*
 * Opens the project's users window, or activates the one already open. Windows are matched by
 * exact UsersTopComponent class and by a name made of the project name, " - " and the bundle's
 * CATEGORY-Users text, so each project name maps to one window name. A new window is filled with
 * users and groups before it is opened and activated.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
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
        putValue(Action.NAME, java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("OPEN-USERS"));
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        String procesName=context.project.getName()+" - " +java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("CATEGORY-Users");
        Set<? extends Mode> win = WindowManager.getDefault().getModes();
        Iterator<? extends Mode> modes =win.iterator();
        Boolean isOpen=false;
        while (modes.hasNext()) {
            TopComponent[] topComponents = WindowManager.getDefault().getOpenedTopComponents(modes.next());
            for (TopComponent topComponent : topComponents) {
                // The class is compared exactly, so a subclass of UsersTopComponent would not be
                // reused.
                if (topComponent.getClass()==UsersTopComponent.class) {
                    if (topComponent.getName().equals(procesName)) {
                          topComponent.open();
                          topComponent.requestActive();
                          // The break ends only the inner loop; the remaining modes are still
                          // scanned.
                          isOpen=true;break;
                    }
                }
            }
        }        
        if (!isOpen) {
            // The window is built from the absolute path held in the cesta field of the project's
            // data.
            UsersTopComponent us = new UsersTopComponent(context.project.getData().cesta.getAbsolutePath());
            us.setName(procesName.toString());
            // showUsers, cloneUsers and showGroup run in this order before open, so the window is
            // populated before it becomes visible.
            us.showUsers();
            us.cloneUsers();
            us.showGroup();
            us.open();
            us.requestActive();
        }        
    }
}
