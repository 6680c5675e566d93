/*
 * Opens an advanced trend window, or activates one that is already open. The window name joins the
 * project name, "/", the bundle's CATEGORY-AdvancedTrends text, " - " and the trend name. Open
 * TrendAdvTopComponent windows are matched on exact class and that name. When none matches, the
 * project's trendyAdv list is searched for a trend with the cookie's name, and a window is created
 * only if such a trend is found.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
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
        putValue(Action.NAME, String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("OPEN-S"), context.name));
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        // For example, project "Plant" and trend "T1" give "Plant/" + category text + " - T1".
        String procesName=context.project.getName()+"/" +java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("CATEGORY-AdvancedTrends") + " - "+context.name;
        Boolean isOpen=false;
        Set<? extends Mode> win = WindowManager.getDefault().getModes();
        Iterator<? extends Mode> modes =win.iterator();
        while (modes.hasNext()) {
            TopComponent[] topComponents = WindowManager.getDefault().getOpenedTopComponents(modes.next());
            for (TopComponent topComponent : topComponents) {
                if (topComponent.getClass()==TrendAdvTopComponent.class) {
                    if (topComponent.getName().equals(procesName)) {
                          topComponent.open();
                          topComponent.requestActive();
                          isOpen=true;break;
                    }
                }
            }
        }
        if (!isOpen) {
            // The first entry with an equal name wins; the found object serves only as an
            // existence check, since showTrend is given the name.
            trendAdv adv=null;
            Iterator<trendAdv> it = context.project.getData().trendyAdv.iterator();
            while (it.hasNext()) {
                trendAdv a =it.next();
                if (a.name.equals(context.name)) {adv=a;break;}
            }
            // If no trend has that name, nothing is opened and no message is shown.
            if (adv!=null) {
                TrendAdvTopComponent ss = new TrendAdvTopComponent ();
                // The name is set before showing and opening, because it is the key the lookup
                // above compares on later invocations.
                ss.setName(procesName.toString());
                ss.showTrend(context.project, context.name);
                ss.open();
                ss.requestActive();            
            }
        }
    }
}
