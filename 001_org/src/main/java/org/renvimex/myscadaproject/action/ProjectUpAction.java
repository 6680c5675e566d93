/*
 * Moves a project one place up in the shared data.projects array by swapping it with the project
 * before it. It then saves the new order, calls repaintStrom and reselects the moved project.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.ProjectUpCookie;

public final class ProjectUpAction extends AbstractAction implements ActionListener 
{

    private ProjectUpCookie context=null;

    public ProjectUpAction(ProjectUpCookie context) 
    {
        this.context = context;
        ResourceBundle rb=ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
        putValue(Action.NAME, String.format(rb.getString("UP-S"),context.project.getName()));
    }

    @Override
    public void actionPerformed(ActionEvent e) 
    {
        Project[] prs=new Project[data.projects.length];
        // Index 0 also means not found: the search starts at 1, so the first project, or one
        // absent from the array, is never moved; matching is by reference.
        int position=0;
        for(int i=1; i<data.projects.length; i++)
        {
            if(data.projects[i]==context.project)
            {
                position=i;
                break;
            }
        }
        if(position>0)
        {
            // Copies the position-1 entries that come before the swapped pair. Example: with [A,
            // B, C] and C at 2, A is copied, prs[1]=C and prs[2]=B, and the tail copy of length
            // 3-3=0 copies nothing, giving [A, C, B].
            System.arraycopy(data.projects,0,prs,0,position-1);
            prs[position-1]=data.projects[position];
            prs[position]=data.projects[position-1];
            System.arraycopy(data.projects,position+1,prs,position+1,data.projects.length-(position+1));
            // The array is replaced before saving and repainting, so both use the new order.
            data.projects=prs;
            data.saveProjects(prs);
            Utility utility=new Utility();
            utility.repaintStrom();
            // Reselecting the moved project keeps the tree selection on it after the repaint.
            utility.selectNode(context.project, null, null, null, null, 0);
        }
    }
}
