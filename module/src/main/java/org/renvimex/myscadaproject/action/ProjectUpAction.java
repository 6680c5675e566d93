/*
 * Moves the cookie's project one place earlier in the shared data.projects array by swapping it
 * with its predecessor. It then saves the new order, repaints the tree and selects the project
 * again. Nothing happens when the project is already first or cannot be found.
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
import org.renvimex.myscadaproject.cookie.ProjectUpCookie;

public final class ProjectUpAction extends AbstractAction implements ActionListener {
    private ProjectUpCookie context = null;

    public ProjectUpAction(ProjectUpCookie context) {
        this.context = context;
        String Text=ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("UP-S");
        putValue(NAME, String.format(Text, context.project.getName()));
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        Project[] prj = new Project[data.projects.length];
        // pos stays 0 when the project is absent; the search starts at index 1, so the first
        // project is never moved.
        int pos=0;
        for(int i=1;i<data.projects.length;i++)
            if (data.projects[i]==context.project){
                pos=i;
                break;
            };
        if (pos>0){
            // Copies indices 0 to pos-2. For example, with [A, B, C, D] and C at pos 2, A is
            // copied, then C and B swap, giving [A, C, B, D].
            System.arraycopy(data.projects, 0, prj, 0, pos-1);
            prj[pos-1]=data.projects[pos];
            prj[pos]=data.projects[pos-1];
            // Copies everything after pos; the count is zero when the moved project was last.
            System.arraycopy(data.projects, pos+1, prj, pos+1, data.projects.length-(pos+1));
            data.projects=prj;
            // The new order is saved before the tree is repainted, and selection then follows the
            // moved project.
            data.saveProjects(data.projects);
            Utility utl = new Utility();
            utl.repaintStrom();
            utl.selectNode(context.project,null,null,null,null,ProjectData.TypeProject);
        }
    }
    
}
