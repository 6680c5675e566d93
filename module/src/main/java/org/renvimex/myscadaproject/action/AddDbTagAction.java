/*
 * Asks every open window whose class name ends with TagsDatabaseTopComponent to add a tag, by
 * firing a property change on it instead of calling it. The property name carries the project name
 * after '#': project "Plant1" gives "TagsDatabaseTopComponentAddTag#Plant1", so a listener can
 * tell which project the request is for.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.renvimex.myscadaproject.cookie.AddDbTagCookie;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class AddDbTagAction extends AbstractAction implements ActionListener {
	
        private final AddDbTagCookie context;

        public AddDbTagAction(AddDbTagCookie context) {
            this.context = context;
            ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle");
            putValue(Action.NAME, bundle.getString("CTL_AddDbTagAction"));
	}

	public void actionPerformed(ActionEvent e) {
             Set<? extends Mode> allModes = WindowManager.getDefault().getModes();
	        for (Mode md : allModes) {
	            TopComponent tcompSet[] = WindowManager.getDefault().getOpenedTopComponents(md);
	            // Matching on the class name string needs no cast or import of that window class;
	            // each matching window in each mode gets the event.
	            for (TopComponent t : tcompSet) {
	                if(t.getClass().getName().endsWith("TagsDatabaseTopComponent")) {
                            String version = "TagsDatabaseTopComponentAddTag#" + context.project.getName();
                            // Old value true and new value false differ, so the event really
                            // fires; Component.firePropertyChange skips equal old and new values.
                            t.firePropertyChange(version, true, false);
                        }
	            }
	        }
	}
}
