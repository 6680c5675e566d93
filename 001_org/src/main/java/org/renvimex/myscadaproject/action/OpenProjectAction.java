/*
 * Menu action that starts the open-project flow in Utility, handing it two icons loaded from the
 * module's classpath resources.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.OpenProjectCookie;

public final class OpenProjectAction extends AbstractAction implements ActionListener {

    private OpenProjectCookie context = null;

    public OpenProjectAction(OpenProjectCookie context) {
        this.context = context;
        putValue(Action.NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("OPEN-PROJECT"));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Utility util = new Utility();
        // Both icons are resolved relative to the classpath root; the first is the bad100 image
        // and the second the info100 image.
        util.openProject(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")), new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png")));
    }

}
