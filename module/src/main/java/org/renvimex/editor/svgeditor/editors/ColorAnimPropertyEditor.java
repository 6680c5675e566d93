/*
 * Edits the animation colour set of the object behind the first selected node. getAsText shows the
 * object's colour set string. Changes go through an AnimColorJPanel that works on the same object,
 * while setAsText and setValue ignore their input.
 */
package org.renvimex.editor.svgeditor.editors;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.editor.svgeditor.animations.animNode;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.editor.svgeditor.gui.AnimColorJPanel;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class ColorAnimPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor {

	private PropertyEnv env;
	/**
	 * The node attached to this editor instance.
	 */
	private animObject animObject = null;

	public void attachEnv(PropertyEnv envCopy) {
		this.env = envCopy;
		// set bean from environment
		Object[] beanArray = env.getBeans();
		animObject = ((animNode) beanArray[0]).obj;

	}

	public String getAsText() {
		
		return animObject.getAnimColorSet();
		
	}

	public void setAsText(String s) {
	}

	public void setValue(Object o) {
	
	}

		public Component getCustomEditor()
		{
			// A new panel, parented to the main window, is built on each call.
			return new AnimColorJPanel(WindowManager.getDefault().getMainWindow(),true,animObject);
		}
		
	   public boolean supportsCustomEditor() 
	   {
	        return true;
	   }

}
