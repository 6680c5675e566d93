/*
 * Copies an advanced trend, stored as a .trnd file in the project folder, to the first free
 * "_copy" file name. It then adds a matching trend entry to the project data and registers the
 * tags the new trend refers to. The file copy and the in-memory entry come first; writeTrendsAdv
 * and readTrendsAdv then run before the copy is looked up again by its new name for the tag step.
 * Finally the tree is refreshed and the new trend selected, and exceptions go to
 * data.printStackTrace.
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
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.myscadaproject.cookie.CopyTrendAdvCookie;

public final class CopyTrendAdvAction extends AbstractAction implements ActionListener {

    private CopyTrendAdvCookie context = null;

    public CopyTrendAdvAction(CopyTrendAdvCookie context) {
        this.context = context;
        ResourceBundle resourceBundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
        putValue(Action.NAME, String.format(resourceBundle.getString("COPY-S"), context.name));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        Utility util = new Utility();
        org.renvimex.myscadaproject.Utility util2 = new org.renvimex.myscadaproject.Utility();
        try {
            String base;
            if (context.name.contains("_copy")) {
                // The name is cut at "_copy" before the project path is joined, so the
                // project path itself is not searched.
                base = context.name.substring(0, context.name.indexOf("_copy") + 5);
                // Candidates are full paths in the project folder without the extension, e.g. the
                // project path, a separator and "Temp_copy".
                base = context.project.getPathProj() + File.separator + base;
            } else {
                base = context.project.getPathProj() + File.separator + context.name + "_copy";
            }

            // The first try uses the base as it is, and later tries append 2, 3 and so on. The
            // first candidate whose .trnd file does not exist is chosen, with at most 100000
            // tries.
            int ii = 0;
            do {
                String newname = base;
                if (++ii > 1) {
                    newname += ii;
                }
                if (!new File(newname + ".trnd").exists()) {
                    base = newname;
                    break;
                }
            } while (ii < 100000);
            // removeDoubleSpace is applied to the chosen path, and the .trnd File built from it
            // gives the new trend name through getName without the extension.
            base = util2.removeDoubleSpace(base);
            File file = new File(base + ".trnd");

            // The source file is the cookie's name plus .trnd in the project folder.
            util.fileCopy(context.project.getPathProj() + File.separator + context.name + ".trnd", base + ".trnd");
            // The new entry is cloned from the source's entry only when trendyAdvIndex finds it;
            // otherwise only the file is copied.
            int tr = context.project.getData().trendyAdvIndex(context.name);
            if (tr >= 0) {
                trendAdv sp = context.project.getData().trendyAdv.get(tr);
                if (sp != null) {
                    trendAdv nsp = new trendAdv(sp);
                    nsp.name = file.getName().replace(".trnd", "");
                    context.project.getData().trendyAdv.add(nsp);
                }
            }
            // The trends are written and then read again, so the lookup below works on the list as
            // read back.
            context.project.getData().writeTrendsAdv();
            context.project.getData().readTrendsAdv();
            tr = context.project.getData().trendyAdvIndex(file.getName().replace(".trnd", ""));
            if (tr >= 0) {
                trendAdv sp = context.project.getData().trendyAdv.get(tr);
                if (sp != null) {
                    TagDatabase tagDatabase = new TagDatabase();
                    HashMap<Integer, Boolean> tableNumbers = new HashMap<>();

                    // Tags found in the new trend are gathered into a fresh TagDatabase and then
                    // added to the project's tag references.
                    util2.readTagsFromProject(context.project, tagDatabase, null, sp, null, tableNumbers);
                    util2.addTagsRef2TagDB(context.project, tagDatabase);
                }
            }

            //refresh tree view
            util2.showElement(context.project, "AdvancedTrends");
            util2.selectNode(context.project, "AdvancedTrends", file.getName().replace(".trnd", ""), null, null, ProjectData.TypeProject);

        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

}
