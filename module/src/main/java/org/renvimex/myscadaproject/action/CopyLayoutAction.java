/*
 * Adds a project layout under a new name by cloning an existing one. The constructor labels the
 * action from the bundle's COPY-S format and the layout name. actionPerformed derives a "_copy"
 * base name, takes the first numbered form not used by any layout, clones the layout whose name
 * matches exactly, writes the layout list, and then shows and selects the new node. Any exception
 * is passed to data.printStackTrace.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.layouts.Layout;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.CopyLayoutCookie;

public final class CopyLayoutAction extends AbstractAction implements ActionListener {

    private final CopyLayoutCookie context;

    public CopyLayoutAction(CopyLayoutCookie context) {
        this.context = context;
        String name = ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("COPY-S");
        putValue(Action.NAME, String.format(name, context.name)); 
    }

    public final void actionPerformed(ActionEvent ev) {
        try {
            boolean exists = true;
            int idx = 0;
            String Name, copyName;
            Name = context.name;
            // Cutting at the first "_copy" keeps copies of copies from growing: "Main_copy3" and
            // "Main_copy" both give the base "Main_copy".
            if (Name.contains("_copy")) {
                copyName = Name.substring(0, Name.indexOf("_copy")+5);
            } else {
                copyName = Name + "_copy";
            }
            while (true) {
                idx += 1;
                String str = copyName;
                // The first try uses the base alone and later tries append the counter, so
                // candidates run "Main_copy", "Main_copy2", "Main_copy3"; the comparison below
                // ignores case.
                if (idx > 1) {
                    str = str + idx;
                }
                exists = false;
                for (Layout lay : context.project.getData().layouts.list) {
                    if (lay.name.equalsIgnoreCase(str)) {
                        exists = true;
                        break;
                    }
                }
                // After 100000 tries the last candidate is taken whether or not it is free.
                if (exists == false || idx >= 100000) {
                    copyName = str;
                    break;
                }
            }
            // add new layout
            Utility u = new Utility();
            copyName = u.removeDoubleSpace(copyName);
            for (Layout lay : context.project.getData().layouts.list) {
                // This match is case-sensitive, unlike the free-name search above.
                if (lay.getName().equals(context.name)) {
                    Layout cpy = new Layout();
                    cpy.copy(lay);
                    cpy.setName(copyName);
                    context.project.getData().layouts.list.add(cpy);
                    context.project.getData().writeLayouts();
                    u.showElement(context.project, "Layouts");
                    u.selectNode(context.project, "Layouts", copyName, null, null,  ProjectData.TypeProject);
                    // The list was just changed, so the loop cannot go on (names are unique).
                    break;
                }
            }
        }
        catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
}
