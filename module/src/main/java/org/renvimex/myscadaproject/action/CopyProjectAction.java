/*
 * Copies a whole project folder to a sibling folder with a "_copy" name after the user confirms.
 * The free name must be absent on disk and, ignoring case, absent from the names of the projects
 * in data.projects. Yes and No both copy the folder, register the new Project next to the source
 * and select it. Only Yes also gives the copy a new project ID, and any other answer leaves
 * everything untouched.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.cookie.CopyProjectCookie;
import org.openide.windows.WindowManager;

public final class CopyProjectAction extends AbstractAction implements ActionListener {

    private CopyProjectCookie context = null;

    public CopyProjectAction(CopyProjectCookie context) {
        this.context = context;
        String name = ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("COPY-S");
        putValue(Action.NAME, String.format(name, context.project.getName())); 
    }

    public final void actionPerformed(ActionEvent e) {
        Utility uu = new Utility();
        org.renvimex.myscadaproject.Utility u = new org.renvimex.myscadaproject.Utility();
        try {
            String pathProj = context.project.getPathProj();
            String currentName = context.project.getName();
            String copyName = "";
            if (currentName.contains("_copy")) {
                copyName = currentName.substring(0, currentName.indexOf("_copy")+5);
            } else {
                copyName = context.project.getName() + "_copy";
            }
            // The target sits beside the source: a project at /w/Plant gives /w/Plant_copy.
            String fNew = (new File(pathProj)).getParent() + File.separator + copyName;
            // The suffix starts empty and numbers start at 2, so names run Plant_copy,
            // Plant_copy2, Plant_copy3.
            int idx = 2;
            boolean exists = true;
            String suffix = "";
            // Each pass may bump the suffix twice, once for the disk and once for an open project,
            // and the loop runs again until a pass changes nothing or idx reaches 100000. For
            // example, a folder Plant_copy on disk moves the suffix to 2, a project Plant_copy2
            // then moves it to 3, and the next pass checks Plant_copy3.
            while (idx < 100000 && exists == true) {
                exists = false;
                if ((new File(fNew+suffix)).exists()) {
                    suffix = String.format("%d", idx);
                    idx += 1;
                    exists = true;
                }
                for (Project p : data.projects) {
                    if (p.getName().equalsIgnoreCase((new File(fNew+suffix)).getName())) {
                        suffix = String.format("%d", idx);
                        idx += 1;
                        exists = true;
                        break;
                    }
                }
            }
            // The Project object is built before asking; the folder itself is copied only after
            // Yes or No.
            Project project = new Project(fNew+suffix,  ProjectData.TypeProject);
            int ret = (new OptionPaneDialogs()).ConfirmDialogYesNoCancel(
                        WindowManager.getDefault().getMainWindow(),
                        String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("NEW-PROJECT-ID"), new File(fNew + suffix).getName()),
                        ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("PROJECT-COPY"),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        (new OptionPaneDialogs()).getIcon("info100"));
            if (ret == JOptionPane.YES_OPTION || ret == JOptionPane.NO_OPTION) {
                // copy project directory
                uu.dirCopy(new File(pathProj), new File(fNew+suffix));
                u.addProject(project, context.project);
                // With No, writeSettings is not called and the projectID is left as the copy has
                // it.
                if (ret == JOptionPane.YES_OPTION) {
                    Utility tu = new Utility();
                    project.getData().settings.projectID = tu.getNewProjectID();
                    project.getData().writeSettings();
                }
                u.selectNode(project, null, null, null, null,  ProjectData.TypeProject);
            }
        }
        catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
}
