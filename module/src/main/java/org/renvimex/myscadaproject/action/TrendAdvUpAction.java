/*
 * Action that moves one advanced trend a place earlier in the project's trendyAdv list. It finds
 * the first entry whose name equals the cookie's name and swaps it with its predecessor. It then
 * writes the list with writeTrendsAdv and reselects the node under AdvancedTrends.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.TrendAdvUpCookie;

public final class TrendAdvUpAction extends AbstractAction implements ActionListener {

    private TrendAdvUpCookie context = null;

    public TrendAdvUpAction(TrendAdvUpCookie context) {
        this.context = context;
        putValue(Action.NAME, String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("UP-S"), context.name));
    }
 
    @Override
    public final void actionPerformed(ActionEvent ev) {
        // Example: for [A, B, C] and name B, i is 1 and greater than 0, so the list becomes [B, A,
        // C]. For name A, i is 0 and nothing changes. With no match, the loop finishes silently.
        for(int i=0;i<context.project.getData().trendyAdv.size();i++)
        {
            
            trendAdv trend=context.project.getData().trendyAdv.get(i);
            if(!trend.name.equals(context.name)) continue;
            
            // The first entry cannot move up, so nothing is saved or refreshed in that case.
            if(i>0)
            {
                context.project.getData().trendyAdv.set(i, context.project.getData().trendyAdv.get(i-1));
                context.project.getData().trendyAdv.set(i-1, trend);
                context.project.getData().writeTrendsAdv();
                Utility view=new Utility();
                view.showElement(context.project, "AdvancedTrends");
                view.selectNode(context.project, "AdvancedTrends", context.name,null,null, ProjectData.TypeProject); 
            }
            
            // The break limits the move to the first entry carrying the name, even if later
            // entries share it.
            break;
        }

    }
}
