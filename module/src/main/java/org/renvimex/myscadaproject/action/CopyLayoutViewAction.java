/*
 * Duplicates a layout view, which is kept as a set of files under the project's Layouts folder
 * plus a screen entry in layoutObr. A free "_copy" name is found with viewExist, and the five
 * files sharing the source's base name are copied. A screen entry with the source's settings is
 * added, the new screen's tags are read into a TagDatabase and passed on through addTagsRef2TagDB,
 * and the layout data is written before the tree node is shown and selected. The datamodule
 * Utility does the file copies, and the project Utility does the naming, tag and tree work.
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
import org.renvimex.myscadaproject.cookie.CopyLayoutViewCookie;

public final class CopyLayoutViewAction extends AbstractAction implements ActionListener {

    private final CopyLayoutViewCookie context;

    public CopyLayoutViewAction(CopyLayoutViewCookie context) {
        this.context = context;
        String name = ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("COPY-S");
        putValue(Action.NAME, String.format(name, context.name)); 
    }

    public final void actionPerformed(ActionEvent e) {
        Utility uu = new Utility();
        org.renvimex.myscadaproject.Utility u = new org.renvimex.myscadaproject.Utility();
        try {
            String copyName;
            String currentName = context.name;
            // As in the other copy actions, text after the first "_copy" is dropped, so
            // "Tank_copy2" yields the base "Tank_copy".
            if (context.name.contains("_copy")) {
                copyName = currentName.substring(0, currentName.indexOf("_copy")+5);
            } else {
                copyName = context.name + "_copy";
            }
            // find next free name 
            String baseName = copyName;
            int idx = 0;
            // The do-while always tests at least the base name. If "Tank_copy" and "Tank_copy2"
            // exist, idx 3 gives "Tank_copy3"; at idx 100000 the candidate is kept as it stands.
            do {
                idx += 1;
                String str = baseName;
                if (idx > 1) {
                    str = str + idx;
                }
                copyName = str;
            } while (u.viewExist(context.project, copyName) && idx < 100000);
            // prepend path
            copyName = u.removeDoubleSpace(context.project.getPathProj() + File.separator + "Layouts"
                + File.separator + copyName);
            // Only the file name of this path is used, to give the bare screen name of the copy.
            File newLayout = new File(copyName+".svg");
            // The source path uses context.name unchanged, while copyName has been through
            // removeDoubleSpace.
            String from = context.project.getPathProj() + File.separator + "Layouts"
                + File.separator + context.name;
            // layout files
            uu.fileCopy(from+".eff", copyName+".eff");
            uu.fileCopy(from+".svg", copyName+".svg");
            uu.fileCopy(from+".svg.mem", copyName+".svg.mem");
            uu.fileCopy(from+".svg.js", copyName+".svg.js");
            uu.fileCopy(from+".svg.key", copyName+".svg.key");
            // write reference in layout
            for (ProjectData.obrazovka o : context.project.getData().layoutObr) {
                if (o.name.equals(context.name)) {
                    // Fields not set below keep whatever a new obrazovka starts with.
                    ProjectData.obrazovka oo = new ProjectData.obrazovka();
                    oo.name = newLayout.getName().replace(".svg", "");
                    oo.desc = o.desc;
                    oo.refresh = o.refresh;
                    oo.connection = o.connection;
                    oo.zoomEnabled = o.zoomEnabled;
                    oo.viewAcess = o.viewAcess;
                    oo.writeAcess = o.writeAcess;
                    context.project.getData().layoutObr.add(oo);
                    break;
                }
            }
            // write tags and derefence tags for suggestion
            for (ProjectData.obrazovka o : context.project.getData().layoutObr) {
                // copyName is a full path here, while screen names are bare, so the match uses the
                // file name alone.
                if (o.name.equals((new File(copyName)).getName())) {
                    TagDatabase tagDB = new TagDatabase();
                    HashMap<String,Double> lS = new HashMap<String,Double>();
                    u.readTagsFromProject(context.project, tagDB, null, null, o, lS);
                    u.addTagsRef2TagDB(context.project, tagDB);
                }
            }
            context.project.getData().writeLayoutSVG();
            u.showPart(context.project, "Layouts", "Layout Views");
            u.selectNode(context.project, "Layouts", "Layout Views", (new File(copyName)).getName(), null,  ProjectData.TypeProject);
        }
        catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
}
