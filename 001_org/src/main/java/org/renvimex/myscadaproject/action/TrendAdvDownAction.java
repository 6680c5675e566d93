/*
 * Moves the named advanced trend one place later in the project's trendyAdv list. The loop finds
 * the first entry whose name equals the cookie's name and swaps it with its successor. It then
 * saves through writeTrendsAdv and reselects the node under AdvancedTrends.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.TrendAdvDownCookie;

public final class TrendAdvDownAction extends AbstractAction implements ActionListener{
    
    private TrendAdvDownCookie context = null;
    
    public TrendAdvDownAction(TrendAdvDownCookie context) {
        this.context = context;
        putValue(Action.NAME, String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("DOWN-S"), context.name));
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        trendAdv select;
        for (int i = 0; i < context.project.getData().trendyAdv.size(); i++) {
            if ((select = (trendAdv) context.project.getData().trendyAdv.get(i)).name.equals(context.name)) {
                // Keeps i+1 inside the list: with three trends, the one at index 2 is not moved,
                // nothing is written and the tree is left alone.
                if (i < context.project.getData().trendyAdv.size() - 1) {
                    context.project.getData().trendyAdv.set(i, context.project.getData().trendyAdv.get(i+1));
                    context.project.getData().trendyAdv.set(i+1, select);
                    // Saving comes after both set calls, so the stored order already holds the
                    // finished swap.
                    context.project.getData().writeTrendsAdv();
                    //select tree node
                    Utility utils = new Utility();
                    utils.showElement(context.project, "AdvancedTrends");
                    // Selection goes by the cookie's name, which the swap leaves unchanged.
                    utils.selectNode(context.project, "AdvancedTrends", context.name, null, null, 0);
                }
                // Only the first matching name is considered; the loop stops there even when no
                // swap was possible.
                break;
            }
        }
    }
}
