/*
 * Copies a file or directory under the project's Scripts folder to the first free "_copy" name
 * beside it, then shows and selects the copy in the project tree. The cookie's project, element,
 * part, subpart, more and name fields give both the path on disk and the tree node to select. The
 * work runs only when ProjectData.debugMode.IsChoice6 is set; otherwise an ohenDialog is shown.
 * Exceptions go to data.printStackTrace.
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
import org.renvimex.myscadaproject.cookie.CopyScriptCookie;
import org.renvimex.ohen.ohenDialog;
import org.openide.windows.WindowManager;

public final class CopyScriptAction extends AbstractAction implements ActionListener {

    private CopyScriptCookie context = null;

    public CopyScriptAction(CopyScriptCookie context) {
        this.context = context;
        ResourceBundle resourceBundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
        putValue(Action.NAME, String.format(resourceBundle.getString("COPY-S"), context.name));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        if (ProjectData.debugMode.IsChoice6) {
            Utility util = new Utility();
            org.renvimex.myscadaproject.Utility util2 = new org.renvimex.myscadaproject.Utility();
            try {
                RenvimexJS mjs = new RenvimexJS();
                // The folder path is built from the cookie. The element joins the path only when
                // it equals "UserFiles", and part and subpart each add a level when they are not
                // empty.
                String pathScript = context.project.getPathProj() + "/Scripts/";
                if (context.element.equals("UserFiles")) {
                    pathScript += context.element + "/";
                }

                if (!context.part.isEmpty()) {
                    pathScript += context.part + "/";
                }
                if (!context.subpart.isEmpty()) {
                    pathScript += context.subpart + "/";
                }
                if (!context.more.isEmpty()) {
                    // more holds a relative path ending with the file name, so cutting off the
                    // name's length leaves its folder with the trailing slash; e.g. more
                    // "a/b/x.js" with name "x.js" adds "a/b/".
                    pathScript += context.more.substring(0, context.more.length() - context.name.length());
                }

                File obrfile = new File(pathScript + context.name);
                // getFileName splits the name. Index 0 is used as the stem for the copy name, and
                // index 1, when present and not empty, is added back as the extension on each try.
                String[] fileName = mjs.getFileName(context.name);
                String name = fileName[0];
                String base;
                if (name.contains("_copy")) {
                    base = name.substring(0, name.indexOf("_copy") + 5);
                } else {
                    base = name + "_copy";
                }
                // The base now carries the full folder path, so each candidate can be tested on
                // disk.
                base = pathScript + base;

                int ii = 0;
                boolean res = false;
                // The loop tries the stem, then the stem plus 2, 3 and so on, each with the
                // extension, e.g. "x_copy.js", then "x_copy2.js". It takes the first path where no
                // file or folder exists, with at most a million tries.
                do {
                    String newname = base;
                    if (++ii > 1) {
                        newname += ii;
                    }
                    if (fileName.length > 1 && !fileName[1].isEmpty()) {
                        newname += "." + fileName[1];
                    }
                    res = new File(newname).exists();
                    if (res) {
                        continue;
                    }
                    base = newname;
                    break;
                } while (ii < 1000000);
                File obrfilecopy = new File(base);
                // A directory is copied with its contents by dirCopy; a plain file is copied by
                // fileCopy using canonical paths.
                if (obrfile.isDirectory()) {
                    util.dirCopy(obrfile, obrfilecopy);
                } else {
                    util.fileCopy(obrfile.getCanonicalPath(), obrfilecopy.getCanonicalPath());
                }

                // The tree level to show depends on how deep the copied item sits: no part, part
                // only, a subpart with no slash in more, or a deeper path under more.
                if (context.part.isEmpty()) {
                    util2.showPart(context.project, "Scripts", context.element);
                    util2.selectNode(context.project, "Scripts", context.element, obrfilecopy.getName(), null, ProjectData.TypeProject);
                } else if (context.subpart.isEmpty()) {
                    util2.showSubPart(context.project, "Scripts", context.element, context.part);
                    util2.selectNode(context.project, "Scripts", context.element, context.part, obrfilecopy.getName(), ProjectData.TypeProject);
                } else if (!context.more.contains("/")) {
                    util2.showSubPart(context.project, "Scripts", context.element, context.part + "/" + context.subpart);
                    util2.selectNode(context.project, "Scripts", context.element,
                            context.part, context.subpart + "/" + obrfilecopy.getName(), ProjectData.TypeProject);
                } else {
                    // Here more minus the name and its separating slash gives the folder passed to
                    // showMore, while selectNode keeps that slash before the copy's name.
                    util2.showMore(context.project, "Scripts", context.element, context.part
                            + "/" + context.subpart + "/" + context.more.substring(0, context.more.length() - context.name.length() - 1));
                    util2.selectNode(context.project, "Scripts", context.element, context.part,
                            context.subpart + "/" + context.more.substring(0, context.more.length() - context.name.length()) + obrfilecopy.getName(), ProjectData.TypeProject);
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        } else {
            ohenDialog dialog = new ohenDialog(WindowManager.getDefault().getMainWindow(), true);
            dialog.setVisible(true);
        }
    }

}
