/*
 * Brings up a per-project connections window, reusing one that is already open. The window title,
 * built from the cookie's project name and a bundled category string, is the key: an open window
 * with that title and exact class is reactivated, otherwise a new one is titled, filled with the
 * project's connections and shown.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;

import org.renvimex.myscadaproject.connection.ConnectionsTopComponent;
import org.renvimex.myscadaproject.cookie.OpenConnectionsCookie;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class OpenConnectionsAction extends AbstractAction implements ActionListener {

    private OpenConnectionsCookie context = null;

    /**
     * The cookie must carry a project, since each invocation reads its name.
     */
    public OpenConnectionsAction(OpenConnectionsCookie context) {
        this.context = context;
        putValue(NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("OPEN-CONNECTIONS"));
    }

    @SuppressWarnings("element-type-mismatch")
    @Override
    public final void actionPerformed(ActionEvent e) {

        //name of top component
        String tname = context.project.getName() + " - " + ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("CATEGORY-Connections");

        //test if already is top component opened        
        boolean open = false;
        Iterator iter = WindowManager.getDefault().getModes().iterator();
        TopComponent window;

        while (iter.hasNext()) {
            // Matching needs the exact class, so subclasses are skipped; the break leaves only
            // this inner loop, so later modes are still scanned.
            for (TopComponent w : WindowManager.getDefault().getOpenedTopComponents((Mode) iter.next())) {
                //test class
                if (w.getClass() == ConnectionsTopComponent.class) {
                    //test if name are the same                    
                    if (w.getName().equals(tname)) {
                        open = true;
                        window = w;
                        window.open();
                        window.requestActive();
                        break;
                    }
                }
            }
        }
        //if is not opened
        if (!open) {
            // The name set here is what later invocations compare against, letting them find and
            // reuse this window.
            window = new ConnectionsTopComponent();
            ((ConnectionsTopComponent) window).setName(tname);
            ((ConnectionsTopComponent) window).showConnections(context.project);
            window.open();
            window.requestActive();
        }

    }
}
