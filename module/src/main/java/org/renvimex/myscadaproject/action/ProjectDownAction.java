/*
 * Moves the cookie's project one place later in the shared data.projects array by swapping it with
 * its successor. It builds a new array, installs it, saves the order, repaints the tree and
 * selects the moved project again. Nothing happens when the project is last or not found.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.ProjectDownCookie;

public final class ProjectDownAction extends AbstractAction implements ActionListener {

    private ProjectDownCookie context = null;

    public ProjectDownAction(ProjectDownCookie context) {
        this.context = context;
        String Text=ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DOWN-S");
        putValue(NAME, String.format(Text, context.project.getName()));
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // A new array of the same length is filled by copying and swapping, then replaces
        // data.projects as a whole.
        Project[] prj = new Project[data.projects.length];
        int pos=-1;
        // The search uses reference equality and stops before the last index, so the last project,
        // or one that is absent, leaves pos at -1.
        for(int i=0;i<data.projects.length-1;i++)
            if (data.projects[i]==context.project){
                pos=i;
                break;
            };
        if (pos>=0){
            for(int i=0;i<pos;i++)
                prj[i]=data.projects[i];
            // Example: for [A, B, C] with A selected, pos is 0, and the result is [B, A, C].
            prj[pos]=data.projects[pos+1];
            prj[pos+1]=data.projects[pos];
            for(int i=pos+2;i<data.projects.length;i++)
                prj[i]=data.projects[i];
            data.projects=prj;
            // The new order is saved first, then the tree is repainted and selection follows the
            // moved project to its new place.
            data.saveProjects(data.projects);
            Utility utl = new Utility();
            utl.repaintStrom();
            utl.selectNode(context.project,null,null,null,null,ProjectData.TypeProject);
        }
    }
}
