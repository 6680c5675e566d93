/*
 * Opens the JavaScript file paired with a layout view, located at
 * "<project>/Layouts/<name>.svg.js", through the SVG editor's openScript helper; a view named
 * "main" maps to Layouts/main.svg.js. The label is the bundle's "OPEN-SCRIPT" text formatted with
 * the view name.
 */
package org.renvimex.myscadaproject.action;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.AbstractAction;

import org.renvimex.editor.svgeditor.toolbar.openScript;
import org.renvimex.myscadaproject.cookie.OpenLayoutViewCookie;

@SuppressWarnings("serial")
public final class OpenLayoutViewScriptAction extends AbstractAction implements ActionListener {
	
	private final OpenLayoutViewCookie context;
	
	public OpenLayoutViewScriptAction(OpenLayoutViewCookie context) {
		this.context=context;
		putValue(NAME, String.format(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/action/Bundle").getString("OPEN-SCRIPT"), context.name));
	}

	public final void actionPerformed(ActionEvent evt) {
		(new openScript()).openScriptFile(
                        new File(context.project.getPathProj(), "Layouts" 
                        + File.separator + context.name + ".svg.js"), true, false, false
                );
	}

}
