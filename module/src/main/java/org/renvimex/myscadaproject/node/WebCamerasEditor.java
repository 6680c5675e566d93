/*
 * Shows how many cameras the project's settings hold and opens a modal WebCamerasJDialog for that
 * project as the custom editor. attachEnv reaches the project through the first CategoryNode's
 * category and stores it in a static field that the other methods use.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.beans.PropertyEditorSupport;
import java.util.ResourceBundle;

import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.onvif.WebCamerasJDialog;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

public class WebCamerasEditor extends PropertyEditorSupport implements ExPropertyEditor {

    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle");
    /**
     * Static, so every instance shows the project from the latest attachEnv; it is null until
     * then.
     */
    private static Project project = null;

    @Override
    public void attachEnv(PropertyEnv env) {
        Object[] beans = env.getBeans();
        CategoryNode node = (CategoryNode) beans[0];
        project = node.obj.category.getProject();
    }

    @Override
    public String getAsText() {
        // With three cameras, the WebCamerasNo pattern is formatted with 3; an empty list shows
        // the NOTSET text instead.
        if (!project.getData().settings.cameras.isEmpty()) {
            return String.format(bundle.getString("WebCamerasNo"), project.getData().settings.cameras.size());
        } else {
            return bundle.getString("NOTSET");
        }
    }

    @Override
    public void setAsText(String cameras) {
    }

    @Override
    public void setValue(Object value) {
    }

    @Override
    public Component getCustomEditor() {
        return new WebCamerasJDialog(WindowManager.getDefault().getMainWindow(), true/*modal*/, project);
    }

    @Override
    public boolean supportsCustomEditor() {
        return true;
    }
}
