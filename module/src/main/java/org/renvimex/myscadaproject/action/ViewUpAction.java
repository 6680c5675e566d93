/*
 * Moves the named view one place earlier in the project's obrazovky list by swapping it with the
 * previous entry. It then calls writeSVG, shows the Views element and selects the view's node by
 * name again. The label is the UP-S format string filled with the view name.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.ViewUpCookie;

public final class ViewUpAction extends AbstractAction implements ActionListener {

    private ViewUpCookie context = null;

    public ViewUpAction(ViewUpCookie context) {
        this.context = context;
        putValue(NAME, String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("UP-S"),context.name));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Only the first view whose name matches is moved; with no match, nothing changes.
        for (int i=0;i<context.project.getData().obrazovky.size();i++) {
            ProjectData.obrazovka o = context.project.getData().obrazovky.get(i);
            if (o.name.equals(context.name)) {
                // The first view cannot move up, so index 0 breaks without a swap, writeSVG call
                // or reselection.
                if (i>0) {
                    // The two set calls exchange neighbours, e.g. views A, B, C with B selected
                    // become B, A, C.
                    context.project.getData().obrazovky.set(i,context.project.getData().obrazovky.get(i-1));
                    context.project.getData().obrazovky.set(i-1,o);
                    context.project.getData().writeSVG();
                    Utility ut = new Utility();
                    ut.showElement(context.project, "Views");
                    ut.selectNode(context.project,"Views",context.name,null,null,ProjectData.TypeProject);
                    return;
                }
                break;
            }
        }
    }
}
