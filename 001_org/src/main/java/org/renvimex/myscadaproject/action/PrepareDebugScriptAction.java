/*
 * Prepares a project for script debugging. It first saves every opened editor window whose class
 * name contains "MultiViewCloneableTopComponent" and exposes a Savable. It then runs prepareDebug
 * with true for the cookie's project and shows the debug button.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.myscadaproject.cookie.AddScriptCookie;
import org.renvimex.myscadaproject.debugButton;
import org.renvimex.myscadaproject.debugNode;
import org.netbeans.api.actions.Savable;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class PrepareDebugScriptAction extends AbstractAction implements ActionListener {

    /**
     * Only the project of the script cookie is used here.
     */
    private final AddScriptCookie context;

    public PrepareDebugScriptAction(AddScriptCookie context) {
        this.context = context;
        putValue(Action.NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("CTL_PrepareDebugScriptAction"));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
            Savable savable;
            Set<? extends Mode> mody = WindowManager.getDefault().getModes();
            for (Mode modul : mody) {
                TopComponent[] top = WindowManager.getDefault().getOpenedTopComponents(modul);
                for (TopComponent topcomp : top) {
                    // Matches by substring of the class's toString, which includes any component
                    // whose class name contains that text.
                    if (topcomp.getClass().toString().contains("MultiViewCloneableTopComponent")) {
                        savable = (Savable) topcomp.getLookup().lookup(Savable.class);
                        if (savable != null) {
                            // Saving runs before prepareDebug, so pending editor changes are
                            // written to disk first.
                            savable.save();
                        }
                    }
                }
            }
            //ukladanie offline do suboru pre uskutocnenie debugovania
            debugNode node = new debugNode();
            // Here the flag is true, where OpenScriptAction passes false.
            node.prepareDebug(this.context.project, true);
            //zobrazenie tlacidla pre debugovanie
            debugButton.debug();
        } catch (Exception ex) {
        }
    }
}
