/*
 * Property-sheet editor that shows a tag's parameter string as text and opens a ParamJDialog as
 * its custom editor.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.datamodule.objects.TagObj;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class ParameterPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor {
    private TagObj tagObj=null;
	private PropertyEnv env;

	/**
	 * Takes the TagObj of the first selected bean, which must be a TagNode; getAsText depends on
	 * this having run, because tagObj starts out null.
	 */
	public void attachEnv(PropertyEnv env) {
		this.env = env;
                Object[] ooo=this.env.getBeans();
                tagObj=((TagNode)ooo[0]).obj;
	}

        @Override
	public String getAsText() {
		return tagObj.getParameter();
	}

        /**
         * Typed text is discarded, so the parameter changes only through the custom editor.
         */
        @Override
	public void setAsText(String s) {

	}

        @Override
        public void setValue(Object o) {
        }

        @Override
        public Component getCustomEditor( ) {            
	   return new ParamJDialog(WindowManager.getDefault().getMainWindow(), true,tagObj);
        }	

        @Override
	public boolean supportsCustomEditor() {
	    return true;
	}
}
