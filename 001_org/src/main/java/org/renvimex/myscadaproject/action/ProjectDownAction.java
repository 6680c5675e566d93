/*
 * Moves a project one place down in the shared data.projects array by swapping it with the project
 * after it. It then stores the new order through data.saveProjects, calls repaintStrom and
 * reselects the moved project.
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
import org.renvimex.myscadaproject.cookie.ProjectDownCookie;

public final class ProjectDownAction extends AbstractAction implements ActionListener {

    private ProjectDownCookie context=null;
    public ProjectDownAction(ProjectDownCookie context) 
    {
        this.context = context;
        ResourceBundle rb=ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
        putValue(Action.NAME, String.format(rb.getString("DOWN-S"),context.project.getName()));
    }
    @Override
    public void actionPerformed(ActionEvent e) 
    {
        // Builds a new array of the same length, so the old array is replaced rather than edited
        // in place.
        Project[] prs=new Project[data.projects.length];
        int position=-1;
        // The search stops before the last index, so the last project, or one not in the array,
        // leaves position at -1 and nothing changes; matching is by reference and the first match
        // wins.
        for(int i=0; i<data.projects.length-1; i++)
        {
            if(data.projects[i]==context.project)
            {
                position=i;
                break;
            }
        }
        if(position>=0)
        {
            for(int i=0; i<position; i++) prs[i]=data.projects[i];
            // Example: with [A, B, C] and B at index 1, the result is [A, C, B], and the final
            // loop then copies nothing more.
            prs[position]=data.projects[position+1];
            prs[position+1]=data.projects[position];
            for(int i=position+2; i<data.projects.length; i++) prs[i]=data.projects[i];
            // The shared field is set before saving and before the repaint, so both use the new
            // order.
            data.projects=prs;
            data.saveProjects(prs);
            Utility utility=new Utility();
            utility.repaintStrom();
            // Passing the moved project to selectNode, with nulls and zero for the other
            // arguments, keeps the selection on it after the repaint.
            utility.selectNode(context.project, null, null, null, null, 0);
        }
    }
}
