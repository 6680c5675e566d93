/*
 * Opens a modal EditUserAccessRightJDialog for the categoryObj of the selected CategoryNode.
 * attachEnv takes that object from the first bean and stores it in a static field, which
 * getCustomEditor then passes to the dialog. attachEnv must therefore run before getCustomEditor.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.beans.PropertyEditorSupport;
import java.util.ResourceBundle;

import org.renvimex.myscadaproject.treeObjects.categoryObj;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class EditUserAccessRightEditor extends PropertyEditorSupport implements ExPropertyEditor {

	private PropertyEnv env;

	/**
	 * This field is static, so all instances share it, and the most recently attached editor's
	 * object is the one used.
	 */
	public static categoryObj obj = null;
	
	public void attachEnv(PropertyEnv env) {
		this.env = env;

		Object[] beans = this.env.getBeans();

		// The first bean must be a CategoryNode. Any other type throws ClassCastException, and an
		// empty array throws ArrayIndexOutOfBoundsException.
		CategoryNode cn = (CategoryNode) beans[0];
		obj = cn.obj;
		
	}

	public String getAsText() {
		ResourceBundle bnd = ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle");
		return bnd.getString("SET");
	}

	public void setAsText(String text) {
		
	}

	public void setValue(Object value) {

	}

	public Component getCustomEditor() {
		// Passes the shared obj captured in attachEnv; it is null if no editor has been attached
		// yet.
		EditUserAccessRightJDialog jDialog = new EditUserAccessRightJDialog(WindowManager.getDefault().getMainWindow(), true, obj);
        return jDialog;
        
	}

	public boolean supportsCustomEditor() {
		return true;
	}

}
