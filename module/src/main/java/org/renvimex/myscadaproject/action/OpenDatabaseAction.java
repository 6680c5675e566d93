/*
 * Brings the project's tag-database window to the front, or creates one if none is open. A window
 * is matched by its exact class and by the name "<project name> - <localized category>", which is
 * built from the bundle. The code scans every opened window in every window mode. A new window
 * gets that same name, so later calls find and reuse it.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.AbstractAction;

import org.renvimex.myscadaproject.cookie.OpenDatabaseCookie;
import org.renvimex.myscadaproject.tagsdatabase.TagsDatabaseTopComponent;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

@SuppressWarnings({"serial", "rawtypes", "unchecked"})
public final class OpenDatabaseAction extends AbstractAction implements ActionListener {
	
	private OpenDatabaseCookie context=null;
	
	public OpenDatabaseAction(OpenDatabaseCookie context) {
            this.context=context;
            putValue(NAME, java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("OPEN-TAGS-DATABASE"));
	}

	public final void actionPerformed(ActionEvent evt) {
            boolean opened = false;
            String name =  context.project.getName()+" - "+java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("CATEGORY-TagsDatabase");
            // getModes returns a set of a wildcard Mode type; the double cast through the raw Set
            // lets it be iterated as Set<Mode>.
            Set<Mode> modis = (Set<Mode>) (Set) WindowManager.getDefault().getModes();
            for (Mode modu : modis){
                TopComponent[] opens = WindowManager.getDefault().getOpenedTopComponents(modu);
                for (TopComponent open : opens){
                    // Compares exact classes, so subclasses of TagsDatabaseTopComponent are not
                    // matched.
                    if (open.getClass()==TagsDatabaseTopComponent.class){
                        // There is no break, so every matching window is opened and activated, and
                        // the last one checked keeps the focus.
                        if (open.getName().equals(name)){
                            opened=true;
                            open.open();
                            open.requestActive();						
                        }
                    }
                }
            }
            if (!opened){
                TagsDatabaseTopComponent tdtc = new TagsDatabaseTopComponent(context.project);
                // Uses the same name the search compares against, so the next call reuses this
                // window instead of creating another.
                tdtc.setName(name);
                tdtc.open();
                tdtc.requestActive();
            }
	}

}
