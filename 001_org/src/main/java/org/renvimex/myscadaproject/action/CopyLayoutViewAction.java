/*
 * Copies a layout view in four steps. It finds a free "_copy" SVG name in the project's Layouts
 * folder, copies the view's files under that name, clones the view's stored settings entry, and
 * rebuilds tag references for the new view before showing it in the tree. The reference step
 * relies on the cloned entry: it runs only for an entry whose name equals the new file name, and
 * that entry is added just before it.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.tagdb.TagDatabase;
import org.renvimex.myscadaproject.cookie.CopyLayoutViewCookie;

public final class CopyLayoutViewAction extends AbstractAction implements ActionListener {

    private final CopyLayoutViewCookie context;

    public CopyLayoutViewAction(CopyLayoutViewCookie context) {
        this.context = context;
        ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
        putValue(NAME, String.format(bundle.getString("COPY-S"), context.name));
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        Utility u = new Utility();
        org.renvimex.myscadaproject.Utility projU = new org.renvimex.myscadaproject.Utility();
        try {
            // For example, view "Pump_copy3" is trimmed to base Layouts/Pump_copy, the same as for
            // "Pump". The candidates are Pump_copy.svg, Pump_copy2.svg and so on, with no upper
            // bound.
            String name = context.project.getPathProj() + File.separator + "Layouts"
                    + File.separator + context.name + "_copy";
            if (context.name.contains("_copy")) {
                name = (context.project.getPathProj() + File.separator + "Layouts" + File.separator + context.name);
                name = name.substring(0, name.length() - context.name.length() + context.name.indexOf("_copy") + 5);
            }
            boolean xx = true;
            String newFile = null;
            int cc = 0;
            while (xx == true) {
                xx = false;
                cc++;
                if (cc > 1) {
                    newFile = name + cc + ".svg";
                } else {
                    newFile = name + ".svg";
                }
                if ((new File(newFile)).exists()) {
                    xx = true;
                }
            }
            // The free name is cleaned with removeDoubleSpace, and every copied file uses this
            // cleaned base.
            name = projU.removeDoubleSpace(newFile.substring(0, newFile.length() - ".svg".length()));
            File newFile1 = new File(name + ".svg");

            String oldFile = context.project.getPathProj() + File.separator + "Layouts" + File.separator + context.name;
            //skopiruj eff file
            u.fileCopy(oldFile + ".eff", name + ".eff");
            //skopiruj svg img
            u.fileCopy(oldFile + ".svg", name + ".svg");
            u.fileCopy(oldFile + ".svg.mem", name + ".svg.mem");
            u.fileCopy(oldFile + ".svg.js", name + ".svg.js");
            u.fileCopy(oldFile + ".svg.key", name + ".svg.key");
            //skopiruj user preferences
            ProjectData.obrazovka obr1 = null;
            for (ProjectData.obrazovka ob : context.project.getData().layoutObr) {
                if (ob.name.equals(context.name)) {
                    obr1 = ob;
                    break;
                }
            }
            ProjectData.obrazovka newObr1 = null;
            // Only the listed fields are carried over; if the source has no stored entry, none is
            // created for the copy.
            if (obr1 != null) {
                newObr1 = new ProjectData.obrazovka();
                // replace removes every ".svg" in the file name, not only the extension.
                newObr1.name = newFile1.getName().replace(".svg", "");
                newObr1.desc = obr1.desc;
                newObr1.refresh = obr1.refresh;
                newObr1.connection = obr1.connection;
                newObr1.zoomEnabled = obr1.zoomEnabled;
                newObr1.viewAcess = obr1.viewAcess;
                newObr1.writeAcess = obr1.writeAcess;
                //pridaj do layoutobr
                context.project.getData().layoutObr.add(newObr1);
            }
            // Pridaj referencie do databazy
            ProjectData.obrazovka ob = null;
            String newName = new File(name).getName();
            // For the matching entry, the tags used by the view are read into a fresh, empty
            // TagDatabase and then added as references to the project's tag database.
            for (ProjectData.obrazovka obr : context.project.getData().layoutObr) {
                if (obr.name.equals(newName)) {
                    ob = obr;
                    TagDatabase db = new TagDatabase();
                    HashMap<String, ArrayList<String>> tagChilder = new HashMap<String, ArrayList<String>>();
                    // scan for tags from XML file
                    projU.readTagsFromProject(context.project,  db, null, null, ob, tagChilder);
                    // now add new tags to tag reference list
                    projU.addTagsRef2TagDB(context.project, db);
                }
            }
            //save layouts
            context.project.getData().writeLayoutSVG();
            //refres proejct explorer
            //show part
            projU.showPart(context.project, "Layouts", "Layout Views");
            // The node is selected by the cleaned file name without its folder.
            projU.selectNode(context.project, "Layouts", "Layout Views", new File(name).getName(), null, 0);
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }
}
