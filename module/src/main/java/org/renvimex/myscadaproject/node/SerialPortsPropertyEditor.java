/*
 * Shows the serial-port text of the project under the first selected ProjectNode, and offers a
 * dialog for that project as its only editor.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.myscadaproject.dialogs.SerialPortsJDialog;
import org.renvimex.myscadaproject.treeObjects.projectObj;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class SerialPortsPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor {
    /**
     * Static, so every instance shares the object of the most recently attached node, and
     * getAsText and getCustomEditor use that node.
     */
    public static projectObj obj = null;
    private PropertyEnv env;

    @Override
    public void attachEnv(PropertyEnv env) {
        this.env = env;
        // The first bean must be a ProjectNode. Any other node type makes the cast throw.
        ProjectNode n = (ProjectNode) this.env.getBeans()[0];
        obj = n.obj;
    }
    
    @Override
    public String getAsText() {
        return obj.getSerialPortsText();
    }

    @Override
    public void setAsText(String text) {

    }

    @Override
    public void setValue(Object value) {

    }

    @Override
    public Component getCustomEditor() {
        // A new dialog is built on each call, parented to the main window, for the project held by
        // obj.
        SerialPortsJDialog sd = new SerialPortsJDialog(WindowManager.getDefault().getMainWindow(), true, obj.getProject());
        return sd;
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }
}
