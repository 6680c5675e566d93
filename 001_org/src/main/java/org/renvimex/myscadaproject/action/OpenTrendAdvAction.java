/*
 * Opens an advanced trend in a TrendAdvTopComponent, or brings forward one already open under the
 * same name. The window name joins the project name, the advanced-trends category text and the
 * trend name. If no open window matches, the project's trend list is searched for a trend with
 * that name, and a new window is created only when one exists. The window receives the project and
 * name through showTrend before it is opened.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.myscadaproject.cookie.OpenTrendAdvCookie;
import org.renvimex.myscadaproject.trend.TrendAdvTopComponent;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class OpenTrendAdvAction extends AbstractAction implements ActionListener {

    private OpenTrendAdvCookie context = null;

    public OpenTrendAdvAction(OpenTrendAdvCookie context) {
        this.context = context;
        putValue(Action.NAME, String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("OPEN-S"), this.context.name));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        String name = this.context.project.getName() + File.separator + ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-AdvancedTrends") + " - " + this.context.name;
        boolean find = false;
        Set<? extends Mode> moduly = WindowManager.getDefault().getModes();
        for (Mode modul : moduly) {
            TopComponent[] top = WindowManager.getDefault().getOpenedTopComponents(modul);
            for (TopComponent topcomponent : top) {
                if (topcomponent.getClass() == TrendAdvTopComponent.class) {
                    if (topcomponent.getName().equals(name)) {
                        find = true;
                        topcomponent.open();
                        topcomponent.requestActive();
                        // This break ends the scan of the current mode's component list.
                        break;
                    }
                }
            }
        }
        if (!find) {
            trendAdv trend = null;
            // The list is cast unchecked to ArrayList<trendAdv>; the first trend whose name equals
            // the cookie name is taken.
            for (trendAdv t : (ArrayList<trendAdv>) this.context.project.getData().trendyAdv) {
                if (t.name.equals(this.context.name)) {
                    trend = t; 
                    break;
                }
            }
            // With no matching trend, nothing opens; the trend found is used only as an existence
            // check, because showTrend receives the name.
            if(trend != null) {
                TrendAdvTopComponent win = new TrendAdvTopComponent();
                win.setName(name);
                win.showTrend(this.context.project, this.context.name);
                win.open();
                win.requestActive();
            }
        }
    }

}
