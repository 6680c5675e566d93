/*
 * Moves the named view one place earlier in the project's obrazovky list. It swaps the first
 * matching entry with its predecessor, saves through writeSVG, and reselects the node under Views.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.ViewUpCookie;

public final class ViewUpAction extends AbstractAction implements ActionListener{

    private ViewUpCookie context = null;

    public ViewUpAction(ViewUpCookie context) {
        this.context = context;
        putValue(Action.NAME, String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("UP-S"), context.name));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        ProjectData.obrazovka select;
        for (int i = 0; i < context.project.getData().obrazovky.size(); i++) {
            if ((select = (ProjectData.obrazovka) context.project.getData().obrazovky.get(i)).name.equals(context.name)) {
                // The view at index 0 cannot move up; the guard keeps i-1 in range and skips
                // saving and reselection.
                if (i > 0) {
                    context.project.getData().obrazovky.set(i, context.project.getData().obrazovky.get(i-1));
                    context.project.getData().obrazovky.set(i-1, select);
                    // Written after both set calls, so the saved list never shows the entry twice.
                    context.project.getData().writeSVG();
                    //select tree node
                    Utility utils = new Utility();
                    utils.showElement(context.project, "Views");
                    utils.selectNode(context.project, "Views", context.name, null, null, 0);
                }
                // A later view with the same name is never reached.
                break;
            }
        }
    }
}
