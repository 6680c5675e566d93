/*
 * attachEnv takes the first bean, which must be a ProjectNode, and stores its projectObj in a
 * static field shared by every instance, so the last attached node wins. getAsText shows that
 * object's getDateTimeText(), setAsText and setValue discard their input, and editing happens in a
 * DateTimeJDialog opened on the main window.
 */
package org.renvimex.myscadaproject.node;

import org.renvimex.myscadaproject.dialogs.DateTimeJDialog;
import org.renvimex.myscadaproject.treeObjects.projectObj;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class DateTimePropertyEditor extends java.beans.PropertyEditorSupport  implements ExPropertyEditor {
    private PropertyEnv env;
    public static projectObj obj = null;

    public void attachEnv(PropertyEnv env) {
        this.env = env;
        Object beans[] = this.env.getBeans();
        ProjectNode node = (ProjectNode)beans[0];
        obj =  node.obj;
    } 
    
    public String 	getAsText() { return obj.getDateTimeText(); }

    public void 	setAsText(String text) { }
    public void 	setValue(Object value) { }

    public java.awt.Component getCustomEditor() {
    	DateTimeJDialog customEditor = new DateTimeJDialog(WindowManager.getDefault().getMainWindow(), true, obj.getProject());
     	return customEditor;
    }

    public boolean supportsCustomEditor() {
        return true;
    }

}
