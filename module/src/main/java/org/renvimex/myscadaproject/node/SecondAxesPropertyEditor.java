/*
 * Property editor for a trend's second-axes count. It shows the number as text and opens a modal
 * SecondAxesJDialog as the custom editor, while typed text and set values are ignored.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.myscadaproject.dialogs.SecondAxesJDialog;
import org.renvimex.myscadaproject.treeObjects.elementObj;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class SecondAxesPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor {

    /**
     * Static, so every instance shares the element, and the most recent attachEnv call decides
     * what all of them show and edit.
     */
    public static elementObj obj = null;

    public void attachEnv(PropertyEnv env) {
        Object[] beans;
        ElementNode node;
        beans = env.getBeans();
        node = (ElementNode) beans[0];
        obj = node.obj;
    }

    public String getAsText() {
        return obj.getTrendSecondAxesNo().toString();
    }

    public void setAsText(String text) {
    }

    public void setValue(Object object) {
    }

    @Override
    public Component getCustomEditor() {
        SecondAxesJDialog secondAxesJDialog = new SecondAxesJDialog(WindowManager.getDefault().getMainWindow(), true, obj.getProject(), obj.getTrend(), 0);
        return secondAxesJDialog;
    }

    public boolean supportsCustomEditor() {
        return true;
    }
}
