/*
 * Copies one timeline entry of the project under the first free "_copy" name, writes the timeline
 * data and selects the copy in the project tree. The copy runs only when
 * ProjectData.debugMode.IsChoice1 is set; otherwise an ohenDialog is shown. Any exception goes to
 * data.printStackTrace.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.CopyTimelineCookie;
import org.renvimex.ohen.ohenDialog;
import org.openide.windows.WindowManager;

public final class CopyTimelineAction extends AbstractAction implements ActionListener {

    private final CopyTimelineCookie context;

    public CopyTimelineAction(CopyTimelineCookie context) {
        this.context = context;
        putValue(Action.NAME, String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("COPY-S"), context.element.getName()));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
            if (ProjectData.debugMode.IsChoice1) {
                String base;
                String name = context.element.getName();

                // A name that already holds "_copy" is cut right after it, so copying "Line_copy2"
                // searches again from "Line_copy" instead of adding a second suffix.
                if (name.contains("_copy")) {
                    base = name.substring(0, name.indexOf("_copy") + 5);
                } else {
                    base = name + "_copy";
                }

                // The first pass tries the base unchanged, and later passes append 2, 3 and so on.
                // It takes the first name no timeline entry uses, e.g. "Line_copy", then
                // "Line_copy2", and gives up after a million tries.
                int ii = 0;
                boolean res = false;
                do {
                    String newname = base;
                    if (++ii > 1) {
                        newname += ii;
                    }
                    res = false;
                    for (ProjectData.Timeline c : context.element.getProjectData().timeline) {
                        if (c.name.equals(newname)) {
                            res = true;
                            break;
                        }
                    }
                    if (res) {
                        continue;
                    } else {
                        base = newname;
                        break;
                    }
                } while (ii < 1000000);

                // Only the first timeline whose name matches the element is cloned. The return
                // ends the action, so a later duplicate is not copied too; with no match, nothing
                // changes.
                for (ProjectData.Timeline iframe : context.element.getProjectData().timeline)
                    if (iframe.name.equals(context.element.getName())) {
                        ProjectData.Timeline icopy = new ProjectData.Timeline(iframe);
                        icopy.name = base;
                        // The clone is added to the list before writeTimeline, so it is saved with
                        // the rest.
                        context.element.getProjectData().timeline.add(icopy);
                        context.element.getProjectData().writeTimeline();
                        Utility util = new Utility();
                        util.showElement(context.element.getProject(), "Timeline");
                        util.selectNode(context.element.getProject(), "Timeline", base, null, null, ProjectData.TypeProject);
                        return;
                    }
            } else {
                ohenDialog dialog = new ohenDialog(WindowManager.getDefault().getMainWindow(), true);
                dialog.setVisible(true);
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

}
