/*
 * Opens a project layout in a LayoutTopComponent window, or brings forward an already open one.
 * actionPerformed derives a window name from the project name, the layouts element text and the
 * layout name, then scans the opened components of every window mode for a LayoutTopComponent with
 * that name. When nothing matches, it searches the project's layout list for the first layout with
 * the cookie's name and opens a new window bound to that project and layout.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.datamodule.layouts.Layout;
import org.renvimex.myscadaproject.cookie.OpenLayoutCookie;
import org.renvimex.myscadaproject.layout.LayoutTopComponent;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class OpenLayoutAction extends AbstractAction implements ActionListener {

    /**
     * Holds the project and layout name the action was created for; it is set once in the
     * constructor.
     */
    private final OpenLayoutCookie context;

    public OpenLayoutAction(OpenLayoutCookie context) {
        this.context = context;
        putValue(Action.NAME, String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("OPEN-S"), this.context.name));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        String name = this.context.project.getName() + File.separator + ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("ELEMENT-Layouts") + " - " + this.context.name;
        boolean find = false;
        Set<? extends Mode> moduly = WindowManager.getDefault().getModes();
        TopComponent topcomponent;
        for (Mode modul : moduly) {
            TopComponent[] top = WindowManager.getDefault().getOpenedTopComponents(modul);
            for (TopComponent t : top) {
                if (t.getClass() == LayoutTopComponent.class) {
                    if (t.getName().equals(name)) {
                        find = true;
                        topcomponent = t;
                        topcomponent.open();
                        topcomponent.requestActive();
                        // This break ends the scan of the current mode's component list.
                        break;
                    }
                }
            }
        }
        if (!find) {
            // The list is cast unchecked to List<Layout>. If no layout has the cookie's name, the
            // loop finishes and no window is opened.
            for (Layout layout : (List<Layout>) this.context.project.getData().layouts.list) {
                if (layout.getName().equals(this.context.name)) {
                    LayoutTopComponent layoutTopComponent = new LayoutTopComponent();
                    layoutTopComponent.setName(name);
                    layoutTopComponent.setData(this.context.project, layout);
                    layoutTopComponent.open();
                    layoutTopComponent.requestActive();
                    // Returning after the first match means at most one window is created for each
                    // call.
                    return;
                }
            }
        }
    }
}
