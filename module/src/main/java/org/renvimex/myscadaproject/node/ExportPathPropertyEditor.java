/*
 * Property-sheet editor for a project's export path. attachEnv captures the project from the first
 * bean, getAsText shows that project's export path, and editing happens only through an
 * ExportPathJDialog built around the same project. setAsText and setValue discard their input.
 * attachEnv must therefore run before getAsText or getCustomEditor, or project is still null.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.myscadaproject.dialogs.ExportPathJDialog;
import org.renvimex.myscadaproject.treeObjects.projectObj;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;

public class ExportPathPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor {

    /**
     * The project from this instance's most recent attachEnv.
     */
    private projectObj project;
    private PropertyEnv env;

    public void attachEnv(PropertyEnv env) {
        this.env = env;
        Object[] beans = env.getBeans();
        // Only the first bean is read, so with several nodes selected only the first project is
        // edited. A bean that is not a ProjectNode throws ClassCastException.
        project = ((ProjectNode) beans[0]).obj;
    }

    @Override
    public String getAsText() {
        return project.getExportPath();
    }

    @Override
    public void setAsText(final String text) {
    }

    @Override
    public void setValue(final Object value) {
    }

    @Override
    public Component getCustomEditor() {
        ExportPathJDialog exportPathDialog = new ExportPathJDialog(org.openide.windows.WindowManager.getDefault().getMainWindow(), true, project);
        return exportPathDialog;
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }


}
