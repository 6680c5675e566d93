/*
 * Moves the named view one place later in the project's obrazovky list. It swaps the first entry
 * whose name matches the cookie's with its successor, saves through writeSVG, and reselects the
 * node under Views. A last entry or an unmatched name changes nothing.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.ViewDownCookie;

public final class ViewDownAction extends AbstractAction implements ActionListener{

    private ViewDownCookie context = null;

    public ViewDownAction(ViewDownCookie context) {
        this.context = context;
        putValue(Action.NAME, String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DOWN-S"), context.name));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        ProjectData.obrazovka select;
        for (int i = 0; i < context.project.getData().obrazovky.size(); i++) {
            if ((select = (ProjectData.obrazovka) context.project.getData().obrazovky.get(i)).name.equals(context.name)) {
                // Guards i+1: in a list of four views, the one at index 3 is left where it is and
                // nothing is written.
                if (i < context.project.getData().obrazovky.size() - 1) {
                    context.project.getData().obrazovky.set(i, context.project.getData().obrazovky.get(i+1));
                    context.project.getData().obrazovky.set(i+1, select);
                    // Saving follows both set calls so the stored order contains the completed
                    // swap.
                    context.project.getData().writeSVG();
                    //select tree node
                    Utility utils = new Utility();
                    utils.showElement(context.project, "Views");
                    // Reselected by name, which the swap does not alter.
                    utils.selectNode(context.project, "Views", context.name, null, null, 0);
                }
                // Only the first name match is handled; the loop ends there whether or not it
                // swapped.
                break;
            }
        }
    }
}
