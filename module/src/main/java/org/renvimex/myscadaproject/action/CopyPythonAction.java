/*
 * Copies one Python script, kept in the project's Python folder or in its subfolder named by
 * context.part, to a free "_copy" name with the same extension. It then shows and selects the new
 * file in the Scripts tree. Only the disk is checked for name clashes.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.datamodule.RenvimexJS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.cookie.CopyPythonCookie;

public final class CopyPythonAction extends AbstractAction implements ActionListener {

    private final CopyPythonCookie context;

    public CopyPythonAction(CopyPythonCookie context) {
        this.context = context;
        String name = ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("COPY-S");
        putValue(Action.NAME, String.format(name, context.name)); 
    }

    public final void actionPerformed(ActionEvent e) {
        try {
            Utility uu = new Utility();
            org.renvimex.myscadaproject.Utility u = new org.renvimex.myscadaproject.Utility();
            RenvimexJS js = new RenvimexJS();
            String pathProj = context.project.getPathProj(); 
            String copyName;
            String path = pathProj+File.separator+"Python"+File.separator;
            // An empty part means the script lies directly in the Python folder.
            if (!context.part.isEmpty()) {
                path += context.part + File.separator;
            }
            path += context.name;
            File file = new File(path);
            // Index 0 of the split name is the base, and index 1, when present and not empty, is
            // the extension.
            String[] arrName = js.getFileName(context.name);
            if (arrName[0].contains("_copy")) {
                copyName = arrName[0].substring(0, arrName[0].indexOf("_copy")+5);
            } else {
                copyName = arrName[0] + "_copy";
            }
            String fNew = pathProj+File.separator+"Python"+File.separator;
            if (!context.part.isEmpty()) {
                fNew += context.part + File.separator;
            }
            fNew += copyName;
            boolean exists = true;
            int idx = 0;
            String fNew0 = fNew;
            // Candidates run run_copy.py, run_copy2.py, run_copy3.py until one does not exist;
            // after 1000000 tries the last one is used as it stands.
            while (true && idx < 1000000) {
                idx += 1;
                fNew = fNew0;
                if (idx > 1) fNew = fNew+idx;
                // With no extension no dot is added, so a bare name gives run_copy, run_copy2 and
                // so on.
                if (arrName.length > 1 && !arrName[1].isEmpty()) { 
                    fNew = fNew+"."+arrName[1];
                }
                exists = (new File(fNew)).exists();
                if (!exists) {
                    break;
                }
            }
            File fileNew = new File(fNew);
            uu.fileCopy(file.getCanonicalPath(), fileNew.getCanonicalPath());
            // Scripts at the top level are selected under the Python node, and those in a
            // subfolder are selected one level deeper, under that subfolder.
            if (context.part.isEmpty()) {
                u.showPart(context.project, "Scripts",  "Python");
                u.selectNode(context.project, "Scripts",  "Python", fileNew.getName(), null, ProjectData.TypeProject);
            } else {
                u.showSubPart(context.project, "Scripts",  "Python", context.part);
                u.selectNode(context.project, "Scripts",  "Python", context.part, fileNew.getName(), ProjectData.TypeProject);
            }
        }
        catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
}
