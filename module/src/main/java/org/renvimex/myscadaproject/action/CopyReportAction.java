/*
 * Copies one report file in the project's Scripts/UserFiles folder to a free "_copy" name with the
 * same extension, checking only the disk, then shows the Reports element and selects the new file.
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
import org.renvimex.myscadaproject.cookie.CopyReportCookie;

public final class CopyReportAction extends AbstractAction implements ActionListener {

    private final CopyReportCookie context;

    public CopyReportAction(CopyReportCookie context) {
        this.context = context;
        String name = ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("COPY-S");
        putValue(Action.NAME, String.format(name, context.element.getName())); 
    }

    public final void actionPerformed(ActionEvent e) {
        try {
            Utility uu = new Utility();
            org.renvimex.myscadaproject.Utility u = new org.renvimex.myscadaproject.Utility();
            RenvimexJS js = new RenvimexJS();
            String pathProj = context.element.getProject().getPathProj(); 
            String copyName;
            String path = pathProj+File.separator+"Scripts"+File.separator+"UserFiles";
            File file = new File(path, context.element.getName());
            String[] arrName = js.getFileName(context.element.getName());
            // A name that does not split into a base and an extension ends the action with nothing
            // copied, so a report name needs an extension.
            if (arrName==null || arrName.length < 2) {
                return;
            }
            // Text after the first "_copy" is dropped, so "Daily_copy4.html" has the base
            // "Daily_copy".
            if (arrName[0].contains("_copy")) {
                copyName = arrName[0].substring(0, arrName[0].indexOf("_copy")+5);
            } else {
                copyName = arrName[0] + "_copy";
            }
            String fNew = path + File.separator + copyName;
            boolean exists = true;
            int idx = 0;
            String fNew0 = fNew;
            // Candidates are Daily_copy.html, Daily_copy2.html and so on until one is missing on
            // disk; after 1000000 tries the last is kept as it stands.
            while (true && idx < 1000000) {
                idx += 1;
                fNew = fNew0;
                if (idx > 1) fNew = fNew+idx;
                if (arrName.length > 1 && !arrName[1].isEmpty()) { 
                    fNew = fNew+"."+arrName[1];
                }
                exists = (new File(fNew)).exists();
                if (!exists) {
                    break;
                }
            }
            File fileNew = new File(fNew);
            // Canonical paths resolve the folder and name to absolute form before the copy.
            uu.fileCopy(file.getCanonicalPath(), fileNew.getCanonicalPath());
            // The tree is shown at the Reports element before the new node is selected by its file
            // name.
            u.showElement(context.element.getProject(), "Reports");
            u.selectNode(context.element.getProject(), "Reports", fileNew.getName(), null, null, ProjectData.TypeProject);
        }
        catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
}
