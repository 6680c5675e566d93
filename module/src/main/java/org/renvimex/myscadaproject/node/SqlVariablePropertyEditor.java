/*
 * Lets the property sheet edit a part's SQL variables: attachEnv records the selected node's part,
 * and the custom editor opens a modal dialog for it.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.beans.PropertyEditorSupport;
import java.util.ResourceBundle;

import org.renvimex.myscadaproject.treeObjects.partObj;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class SqlVariablePropertyEditor extends PropertyEditorSupport implements ExPropertyEditor {

    /**
     * Shared by all instances, so the latest attachEnv call wins.
     */
    public static partObj obj = null;

    private PropertyEnv env;

    public void attachEnv(PropertyEnv env) {
        this.env = env;
        PartNode nod;
        Object[] nods;
        nods = this.env.getBeans();

        // Only the first bean is used, and it must be a PartNode.
        nod = (PartNode) nods[0];
        obj = nod.obj;
    }

    public String getAsText() {
        return ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SQL-WRITE");
    }

    public void setAsText(String text) {
    }

    /**
     * Values are ignored here; edits happen in the dialog.
     */
    public void setValue(Object o) {
    }

    @Override
    public Component getCustomEditor() {
        // Requires attachEnv to have set obj first.
        SqlVariablesJDialog e = new SqlVariablesJDialog(WindowManager.getDefault().getMainWindow(), true, obj.getProject(), obj.getName());

        return e;
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }
}
