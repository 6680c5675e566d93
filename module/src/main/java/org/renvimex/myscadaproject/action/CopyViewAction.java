/*
 * Copies a view, whose files share one base name in the project folder, to the first free "_copy"
 * name, then adds a matching view entry and registers its tags. The open view is saved first. Then
 * the name is chosen, five related files are copied, the entry is cloned and its tags are added.
 * writeSVG and readSVGs follow before the tree is refreshed and the copy selected, and exceptions
 * during the copy go to data.printStackTrace.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.tagdb.TagDatabase;
import org.renvimex.myscadaproject.cookie.CopyViewCookie;

public final class CopyViewAction extends AbstractAction implements ActionListener {

    private CopyViewCookie context = null;

    public CopyViewAction(CopyViewCookie context) {
        this.context = context;
        ResourceBundle resourceBundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
        putValue(Action.NAME, String.format(resourceBundle.getString("COPY-S"), context.name));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Utility util = new Utility();
        org.renvimex.myscadaproject.Utility util2 = new org.renvimex.myscadaproject.Utility();
        try {
            util2.saveSvg(context.project, context.name);
        } catch (Exception ex) {
            // saving the open view is best effort; the copy goes on regardless
        }
        try {
            // A name that already holds "_copy" is cut right after it, so "Main_copy2" is copied
            // again as "Main_copy" plus a number.
            String base = context.name;
            if (context.name.contains("_copy")) {
                base = base.substring(0, base.indexOf("_copy") + 5);
            } else {
                base = base + "_copy";
            }

            // The first try uses the base, and later tries append 2, 3 and so on, up to 100000
            // tries.
            int ii = 0;
            do {
                String newname = base;
                if (++ii > 1) {
                    newname += ii;
                }
                // A "[PAR]" marker is moved to the end of each candidate, so base "Pump[PAR]_copy"
                // on the second try is tested as "Pump_copy2[PAR]".
                if (newname.contains("[PAR]")) {
                    newname = newname.replace("[PAR]", "") + "[PAR]";
                }
                // The name is free when viewExist finds no view of that name.
                if (!util2.viewExist(context.project, newname)) {
                    base = newname;
                    break;
                }
            } while (ii < 100000);

            // The marker is moved to the end once more on the chosen base, which still matters if
            // no try was accepted and the base kept the marker in place.
            if (base.contains("[PAR]")) {
                base = base.replace("[PAR]", "");
                base = base + "[PAR]";
            }
            // The final path is the project folder plus the name with double spaces removed, and
            // the .svg File built from it yields the new view name.
            base = util2.removeDoubleSpace(context.project.getPathProj() + File.separator + base);
            File file = new File(base + ".svg");

            // The copy takes the .svg together with its .eff, .svg.mem, .svg.js and .svg.key
            // companions, all renamed to the new base.
            String original = context.project.getPathProj() + File.separator + context.name;
            util.fileCopy(original + ".svg", base + ".svg");
            util.fileCopy(original + ".eff", base + ".eff");
            util.fileCopy(original + ".svg.mem", base + ".svg.mem");
            util.fileCopy(original + ".svg.js", base + ".svg.js");
            util.fileCopy(original + ".svg.key", base + ".svg.key");
            // A new entry is built with copy() from the source's entry only when obrazovkyIndex
            // finds it, and it is named after the new file.
            int oo = context.project.getData().obrazovkyIndex(context.name);
            if (oo >= 0) {
                ProjectData.obrazovka sp = context.project.getData().obrazovky.get(oo);
                if (sp != null) {
                    ProjectData.obrazovka nsp = new ProjectData.obrazovka();
                    nsp.copy(sp);
                    nsp.name = file.getName().replace(".svg", "");
                    context.project.getData().obrazovky.add(nsp);
                }
            }

            // The new entry is looked up again by name, and its tags are gathered into a fresh
            // TagDatabase and then added to the project's tag references.
            oo = context.project.getData().obrazovkyIndex(file.getName().replace(".svg", ""));
            if (oo >= 0) {
                ProjectData.obrazovka sp = context.project.getData().obrazovky.get(oo);
                if (sp != null) {
                    TagDatabase tagDatabase = new TagDatabase();
                    HashMap<Integer, Boolean> tableNumbers = new HashMap<>();

                    util2.readTagsFromProject(context.project, tagDatabase, null, sp, null, tableNumbers);
                    util2.addTagsRef2TagDB(context.project, tagDatabase);
                }
            }

            // The view data is written and read back before the Views tree is shown with the copy
            // selected.
            context.project.getData().writeSVG();
            context.project.getData().readSVGs();
            util2.showElement(context.project, "Views");
            util2.selectNode(context.project, "Views", file.getName().replace(".svg", ""), null, null, ProjectData.TypeProject);

        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

}
