/*
 * Shows the tag database window for the context's project, reusing an open one with the matching
 * name and otherwise creating it. The name joins the project name and a localized category label,
 * so each project has its own window. Every opened component in every mode is checked.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.myscadaproject.cookie.OpenDatabaseCookie;
import org.renvimex.myscadaproject.tagsdatabase.TagsDatabaseTopComponent;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class OpenDatabaseAction extends AbstractAction implements ActionListener {
    
    /**
     * Supplies the project name for the window title and the project given to a new window.
     */
    private OpenDatabaseCookie context = null;
    
    /**
     * Akce pro otevreni databaze tagu.
     * @param context 
     */
    public OpenDatabaseAction(OpenDatabaseCookie context) {
        this.context = context;
        putValue(Action.NAME, ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("OPEN-TAGS-DATABASE"));
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        //vytvoreni textu pro zjisteni jestli je otevreno okenko s danym nazvem
        String txt = context.project.getName() + " - " + ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-TagsDatabase");
        //je okno jiz otevrene
        boolean open = false;
        // The searched name has the form "<project> - <label>" and must equal the name set on a
        // new window below, or each call would add another window.
        for(Mode mode: WindowManager.getDefault().getModes()) {
            TopComponent[] opened = WindowManager.getDefault().getOpenedTopComponents(mode);
            for (TopComponent opened1 : opened) {
                // Only components of exactly this class are considered, so subclasses do not
                // match.
                if (opened1.getClass() == TagsDatabaseTopComponent.class) {
                    if (opened1.getName().equals(txt)) {
                        open = true;
                        opened1.open();
                        opened1.requestActive();
                        break;
                    }
                }
            }
        }
        //kdyz okno neni otevrene - otevre ho
        if(!open) {
            // Here the project goes into the constructor instead of a separate call; the name is
            // set before open so that later searches find this window.
            TagsDatabaseTopComponent comp = new TagsDatabaseTopComponent(context.project);
            comp.setName(txt);
            comp.open();
            comp.requestActive();
        }
    }
}
