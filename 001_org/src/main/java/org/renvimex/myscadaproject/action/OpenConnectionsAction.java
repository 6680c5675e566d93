/*
 * Brings the connections window of the context's project to the front, or creates and opens one
 * when none is open. Windows are told apart by a name built from the project name and a localized
 * category label, so each project gets its own connections window. The search walks every window
 * mode and every opened component in it.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.myscadaproject.connection.ConnectionsTopComponent;
import org.renvimex.myscadaproject.cookie.OpenConnectionsCookie;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class OpenConnectionsAction extends AbstractAction implements ActionListener {
    
    /**
     * Supplies the project whose name identifies the window and whose connections a new window
     * shows.
     */
    private OpenConnectionsCookie context = null;
    
    /**
     * Akce pro otevreni spojeni.
     * @param context 
     */
    public OpenConnectionsAction(OpenConnectionsCookie context) {
        this.context = context;
        putValue(Action.NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("OPEN-CONNECTIONS"));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        //vytvoreni textu pro zjisteni jestli je otevreno okenko s danym nazvem
        String txt = context.project.getName() + " - " + ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Connections");
        //je okno jiz otevrene
        boolean open = false;
        // The searched name has the form "<project> - <label>", for example "Plant1 - Connections"
        // if the bundle gives that label. It must equal the name set on a new window below, or a
        // second window would be created.
        for(Mode mode: WindowManager.getDefault().getModes()) {
            TopComponent[] opened = WindowManager.getDefault().getOpenedTopComponents(mode);
            for (TopComponent opened1 : opened) {
                // The exact-class test does not match subclasses of ConnectionsTopComponent.
                if (opened1.getClass() == ConnectionsTopComponent.class) {
                    if (opened1.getName().equals(txt)) {
                        open = true;
                        opened1.open();
                        opened1.requestActive();
                        // break leaves only the loop over the current mode; the outer loop carries
                        // on, and the flag already set prevents a new window from being created.
                        break;
                    }
                }
            }
        }
        //kdyz okno neni otevrene - otevre ho
        if(!open) {
            ConnectionsTopComponent comp = new ConnectionsTopComponent();
            comp.setName(txt);
            // The project is handed to the new window before open and requestActive.
            comp.showConnections(context.project);
            comp.open();
            comp.requestActive();
        }
    }
}
