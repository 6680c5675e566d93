/*
 * Menu action labelled from the bundle's "OPEN-PROJECT" text that delegates to
 * Utility.openProject, passing the error and info icons that its dialogs use.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.cookie.OpenProjectCookie;

@SuppressWarnings("serial")
public final class OpenProjectAction extends AbstractAction implements ActionListener {
	
	private OpenProjectCookie context=null;

	public OpenProjectAction(OpenProjectCookie context) {
		this.context=context;
		putValue(NAME, java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("OPEN-PROJECT"));
	}

	public final void actionPerformed(ActionEvent evt) {
            Utility util = new Utility();
            // The first icon is the "bad100" error icon and the second is the "info100"
            // information icon.
            util.openProject(new OptionPaneDialogs().getIcon("bad100"), 
                    new OptionPaneDialogs().getIcon("info100"));
	}

}
