/*
 * Lets a property sheet show a fixed "SET" label and open a modal DebugModeJDialog as its custom
 * editor. The property's value is never stored, so the label text does not depend on it.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.beans.PropertyEditorSupport;
import java.util.ResourceBundle;

import org.renvimex.myscadaproject.dialogs.DebugModeJDialog;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class DebugModePropertyEditor extends PropertyEditorSupport implements ExPropertyEditor {

	private PropertyEnv env;

	public void attachEnv(PropertyEnv env) {
		this.env = env;

		this.env.getBeans();
	}

	public String getAsText() {
		// The label comes from the node package's Bundle under the key SET.
		ResourceBundle bnd = ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle");
		return bnd.getString("SET");
	}

	public void setAsText(String text) {

	}

	public void setValue(Object value) {

	}

	public Component getCustomEditor() {
		// A new modal dialog, owned by the IDE main window, is built on every call, so no dialog
		// state carries over between openings.
		DebugModeJDialog debugModeJDialog1 = new DebugModeJDialog(WindowManager.getDefault().getMainWindow(), true);
		return debugModeJDialog1;

	}

	public boolean supportsCustomEditor() {
		return true;
	}

}
