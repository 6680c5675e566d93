/*
 * Copies a script file or folder inside the project's Scripts tree to a free "_copy" name in the
 * same folder, then opens the matching tree branch and selects the copy. The location comes from
 * context.element and context.part, and the same pair decides which tree branch is shown
 * afterwards.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.renvimex.datamodule.RenvimexJS;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.cookie.CopyScriptCookie;

public final class CopyScriptAction extends AbstractAction
        implements ActionListener {

    private CopyScriptCookie context = null;

    public CopyScriptAction(CopyScriptCookie context) {
        this.context = context;
        ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
        putValue(NAME, String.format(bundle.getString("COPY-S"), context.name));
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        Utility u = new Utility();
        org.renvimex.myscadaproject.Utility projU = new org.renvimex.myscadaproject.Utility();
        try {
            RenvimexJS jsData = new RenvimexJS();
            // The path is Scripts/, plus UserFiles/ only for that element, plus the part folder
            // when part is not empty.
            String filePath = context.project.getPathProj() + File.separator + "Scripts" + File.separatorChar;
            if (context.element.equals("UserFiles")) {
                filePath += context.element + File.separatorChar;
            }
            if (!context.part.isEmpty()) {
                filePath += context.part + File.separatorChar;
            }
            File folder = new File(filePath + context.name);
            //get filename name
            String[] name = jsData.getFileName(context.name);
            String name1 = name[0];
            String fname;
            // A name already containing "_copy" is cut right after it, so "calc_copy3" gives
            // "calc_copy".
            if (name1.contains("_copy")) {
                name1 = name1.substring(0, name1.indexOf("_copy") + 5);
                fname = name1;
            } else {
                fname = name1 + "_copy";
            }
            fname = filePath + fname;
            // now we have name 
            //select not used name
            boolean loop = true;
            int cc = 0;
            String newName = null;
            // Stops at the first path that does not exist, or after 1000000 tries.
            while (loop && cc < 1000000) {
                loop = false;
                cc++;
                newName = fname;
                if (cc > 1) {
                    newName += cc;
                }
                if (name.length > 1) {
                    if (!name[1].isEmpty()) {
                        newName += "." + name[1];
                    }
                }
                if ((new File(newName)).exists()) {
                    loop = true;
                }
            }
            //select name
            File newFolder = new File(newName);
            //copy folder
            if (folder.isDirectory()) {
                u.dirCopy(folder, newFolder);
            } else {
                u.fileCopy(folder.getCanonicalPath(), newFolder.getCanonicalPath());
            }
            //show element
            if (context.part.isEmpty()) {
                projU.showPart(context.project, "Scripts", context.element);
                projU.selectNode(context.project, "Scripts", context.element, newFolder.getName(), null, 0);
            } else {
                projU.showSubPart(context.project, "Scripts", context.element, context.part);
                //select folder
                projU.selectNode(context.project, "Scripts", context.element, context.part, newFolder.getName(), 0);
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }
}
