/*
 * Property-sheet editor for an element's Gantt labels. It shows the element's set-status text and
 * offers a modal dialog, on the main window, built from the element's project and trend.
 */
package org.renvimex.myscadaproject.node;

import java.beans.PropertyEditorSupport;

import org.renvimex.myscadaproject.dialogs.GanttLabelsJDialog;
import org.openide.windows.WindowManager;

public class GanttLabelsPropertyEditor extends PropertyEditorSupport implements org.openide.explorer.propertysheet.ExPropertyEditor {

    private org.renvimex.myscadaproject.treeObjects.elementObj elementObj=null;
    
    @Override
    public void attachEnv(org.openide.explorer.propertysheet.PropertyEnv env) {
        
        // Only the first bean in the environment is used. This must run before getAsText or
        // getCustomEditor, since both read the element.
        elementObj=((org.renvimex.myscadaproject.node.ElementNode)env.getBeans()[0]).obj;
    }

    @Override
    public java.lang.String getAsText() {
        return elementObj.getGanttLabelsIsSet();
    }

    @Override
    public java.awt.Component getCustomEditor() {
        return new GanttLabelsJDialog(WindowManager.getDefault().getMainWindow(), true, elementObj.getProject(),elementObj.getTrend());
    }   

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }
    
}
