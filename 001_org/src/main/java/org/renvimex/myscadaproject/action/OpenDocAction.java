/*
 * Opens a project document in a DocumentTopComponent window, or brings forward the one already
 * open. The constructor labels the action with the document name. actionPerformed builds a window
 * name from the project name, the documents category text and the document name. It then scans the
 * opened components of every window mode for a DocumentTopComponent with that name and activates
 * it; if none is found, it creates a window for the document's PDF file.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.myscadaproject.Document.DocumentTopComponent;
import org.renvimex.myscadaproject.cookie.OpenDocCookie;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class OpenDocAction extends AbstractAction implements ActionListener {

    private OpenDocCookie context = null;

    public OpenDocAction(OpenDocCookie context) {
        this.context = context;
        // The bundle text is used as a format pattern, and the document name fills its
        // placeholder.
        putValue(Action.NAME, String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("OPEN-S"), this.context.name));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        String name = this.context.project.getName() + File.separator + ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Documents") + " - " + this.context.name;
        boolean find = false;
        Set<? extends Mode> moduly = WindowManager.getDefault().getModes();
        for (Mode modul : moduly) {
            TopComponent[] top = WindowManager.getDefault().getOpenedTopComponents(modul);
            for (TopComponent topcomponent : top) {
                // Exact class comparison, so subclasses of DocumentTopComponent never match.
                if (topcomponent.getClass() == DocumentTopComponent.class) {
                    if (topcomponent.getName().equals(name)) {
                        find = true;
                        topcomponent.open();
                        topcomponent.requestActive();
                        break;
                    }
                }
            }
        }
        if (!find) {
            // The document name gets ".pdf" appended, so "Manual" becomes "Manual.pdf", and is
            // passed together with the project path.
            DocumentTopComponent win = new DocumentTopComponent(this.context.project.getPathProj(), this.context.name+".pdf");
            win.setName(name);
            win.open();
            win.requestActive();
        }

    }

}
