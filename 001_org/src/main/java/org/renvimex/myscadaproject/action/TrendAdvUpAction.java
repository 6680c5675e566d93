/*
 * Moves the named advanced trend one place earlier in the project's trendyAdv list. It swaps the
 * first name match with its predecessor, saves through writeTrendsAdv, and reselects the node
 * under AdvancedTrends. If there is no match, nothing happens.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.cookie.TrendAdvUpCookie;

public final class TrendAdvUpAction extends AbstractAction implements ActionListener{

    private TrendAdvUpCookie context = null;

    public TrendAdvUpAction(TrendAdvUpCookie context) {
        this.context = context;
        putValue(Action.NAME, String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("UP-S"), context.name));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        trendAdv select;
        for (int i = 0; i < context.project.getData().trendyAdv.size(); i++) {
            if ((select = (trendAdv) context.project.getData().trendyAdv.get(i)).name.equals(context.name)) {
                // An entry at index 0 stays put, so i-1 never goes below zero and no save or
                // reselection occurs.
                if (i > 0) {
                    context.project.getData().trendyAdv.set(i, context.project.getData().trendyAdv.get(i-1));
                    context.project.getData().trendyAdv.set(i-1, select);
                    // Written only after both set calls, so the saved list never holds the moved
                    // entry twice.
                    context.project.getData().writeTrendsAdv();
                    //select tree node
                    Utility utils = new Utility();
                    utils.showElement(context.project, "AdvancedTrends");
                    utils.selectNode(context.project, "AdvancedTrends", context.name, null, null, 0);
                }
                // Stops at the first match, so a duplicate name further down is never moved.
                break;
            }
        }
    }
}
