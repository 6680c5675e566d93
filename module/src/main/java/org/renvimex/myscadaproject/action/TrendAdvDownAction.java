/*
 * Action that moves one advanced trend a place later in the project's trendyAdv list. It finds the
 * first entry whose name equals the cookie's name and swaps it with its successor. It then writes
 * the list back with writeTrendsAdv and reselects the node under AdvancedTrends.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.TrendAdvDownCookie;

public final class TrendAdvDownAction extends AbstractAction implements ActionListener {

    private TrendAdvDownCookie context = null;

    public TrendAdvDownAction(TrendAdvDownCookie context) {
        this.context = context;
        putValue(Action.NAME, String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DOWN-S"), context.name));
    }
 
    @Override
    public final void actionPerformed(ActionEvent ev) {
        // Example: for [A, B, C] and name B, i is 1 and 1 < 2, so the list becomes [A, C, B]. For
        // name C, i is 2 and nothing changes. If no name matches, the loop ends with no effect.
        for(int i=0;i<context.project.getData().trendyAdv.size();i++)
        {
            
            trendAdv trend=context.project.getData().trendyAdv.get(i);
            if(!trend.name.equals(context.name)) continue;
            
            // The last entry has no successor, so it is left in place and nothing is written or
            // refreshed.
            if(i<context.project.getData().trendyAdv.size()-1)
            {
                context.project.getData().trendyAdv.set(i, context.project.getData().trendyAdv.get(i+1));
                context.project.getData().trendyAdv.set(i+1, trend);
                context.project.getData().writeTrendsAdv();
                Utility view=new Utility();
                view.showElement(context.project, "AdvancedTrends");
                // The node is reselected by name, so it stays selected after the tree is shown
                // again.
                view.selectNode(context.project, "AdvancedTrends", context.name,null,null, ProjectData.TypeProject); 
            }
         

            // Stops after the first match, so only one entry with a duplicate name is ever moved.
            break;
        }

    }
}
