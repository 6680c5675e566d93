/*
 * Copies a whole project folder to a sibling folder with a free "_copy" name, then asks whether
 * the copy should get a new project ID. Yes or No both register the copied project and select it;
 * only Yes writes a new random ID into its settings. If the dialog is closed without a choice, the
 * folder is still copied but the project is not added.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Random;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.cookie.CopyProjectCookie;
import org.openide.windows.WindowManager;

public final class CopyProjectAction extends AbstractAction implements ActionListener {

    private CopyProjectCookie context = null;

    public CopyProjectAction(CopyProjectCookie context) {
        this.context = context;
        ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
        // The label uses the project's name rather than a node name.
        putValue(NAME, String.format(bundle.getString("COPY-S"), context.project.getName()));
    }

    @Override
    public void actionPerformed(ActionEvent ev) {
        Utility u = new Utility();
        org.renvimex.myscadaproject.Utility projU = new org.renvimex.myscadaproject.Utility();
        try {
            // get old path
            String file1 = context.project.getPathProj();
            //get name
            String newName = context.project.getName();
            // For example, "Plant" becomes "Plant_copy", and "Plant_copy2" is cut back to
            // "Plant_copy".
            if (newName.contains("_copy")) {
                newName = newName.substring(0, newName.indexOf("_copy") + 5);
            } else {
                newName = newName + "_copy";
            }
            String folder = (new File(file1)).getParent() + File.separatorChar + newName;
            //judge if project with this name exists
            String stop = "";
            int cc = 2;
            int maxiter = 100000;
            boolean cont = true;
            // The suffix stop starts empty and becomes "2", "3" and so on while the folder exists
            // or an open project in data.projects has the same name, ignoring case. The search
            // ends when cc reaches 100000.
            while (cc < maxiter && cont) {
                cont = false;
                if (new File(folder + stop).exists()) {
                    stop = String.format("%d", cc++);
                    cont = true;
                }
                //check if project with the same name is already existing
                for (Project p : data.projects) {
                    if (p.getName().equalsIgnoreCase(new File(folder + stop).getName())) {
                        stop = String.format("%d", cc++);
                        cont = true;
                        break;
                    }
                }
            }
            //copy dir
            File file2 = new File(folder + stop);
            u.dirCopy(new File(file1), file2);
            //update project basedir
            Project project = new Project(folder + stop, 0);
            //dialog - reallocate or not
            int zz;
            // The message shows the copy's folder name. zz is assigned in the first test, so the
            // second test sees the same answer and only Yes or No go on.
            if ((zz = JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(), String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("NEW-PROJECT-ID"), (new File(folder + stop)).getName()),
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("PROJECT-COPY"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png")))) == JOptionPane.YES_OPTION || zz == JOptionPane.NO_OPTION) {
                //refresh explorer
                projU.addProject(project);
                //generate new ID
                if (zz == JOptionPane.YES_OPTION) {
                    //generate new ID
                    int id = new Random().nextInt(999999);
                    // nextInt(999999) gives 0 to 999998, padded to six digits; for example, 42
                    // becomes "000042".
                    project.getData().settings.projectID = String.format("%06d", id);
                    //update settings
                    project.getData().writeSettings();
                }
                //show node
                projU.selectNode(project, null, null, null, null, 0);
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }
}
