/*
 * Deletes nothing itself. It fires a property change on every open window whose class name ends in
 * "TagsDatabaseTopComponent", in every window mode. The property name carries the project name
 * after "#", so a listening window can tell which project the delete is meant for.
 */
package org.renvimex.myscadaproject.action;

import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;

import org.renvimex.myscadaproject.cookie.DeleteDbTagCookie;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class DeleteDbTagAction extends AbstractAction implements java.awt.event.ActionListener{
    private final DeleteDbTagCookie context;

    public DeleteDbTagAction(DeleteDbTagCookie context) {
        this.context = context;
        ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
        putValue(NAME,bundle.getString("CTL_DeleteDbTagAction"));
    }

    @Override
    public void actionPerformed(java.awt.event.ActionEvent e) {
        Set<Mode> modes = (Set<Mode>)WindowManager.getDefault().getModes();
        for (Mode mode:modes) {
            for (TopComponent t :WindowManager.getDefault().getOpenedTopComponents(mode)) {
                // Matching on the class-name suffix picks up every class whose name ends that way,
                // without referring to the class directly.
                if (t.getClass().getName().endsWith("TagsDatabaseTopComponent")) {
                    t.firePropertyChange("TagsDatabaseTopComponentDeleteTag#"+context.project.getName(), true,false);
                }
            }
        }
    }


}
