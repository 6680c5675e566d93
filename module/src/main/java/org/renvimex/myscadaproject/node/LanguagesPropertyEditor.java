package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.beans.PropertyEditorSupport;
import java.util.ResourceBundle;

import org.renvimex.myscadaproject.dialogs.ProjectLanguagesJDialog;
import org.renvimex.myscadaproject.treeObjects.projectObj;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

/**
 * The "languages" row of the project sheet: shows a fixed label and opens the project languages
 * dialog, which writes the default language and the translations of the project itself. Nothing
 * is written back through setValue or setAsText.
 */
public class LanguagesPropertyEditor extends PropertyEditorSupport implements ExPropertyEditor {

    /**
     * The project object of the node whose sheet attached this editor last.
     */
    public static projectObj obj = null;
    private PropertyEnv env;

    @Override
    public void attachEnv(PropertyEnv env) {
        this.env = env;
        Object[] beans = env.getBeans();
        // Only a ProjectNode bean replaces obj. Any other bean leaves the project from an earlier
        // sheet in place, and because obj is static, every instance of this editor sees that same
        // project.
        if (beans != null && beans.length > 0 && beans[0] instanceof ProjectNode) {
            obj = ((ProjectNode) beans[0]).obj;
        }
    }

    @Override
    public String getAsText() {
        return ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("LANGUAGES");
    }

    @Override
    public void setAsText(String text) {
    }

    @Override
    public void setValue(Object value) {
    }

    @Override
    public Component getCustomEditor() {
        // The property sheet offers the custom editor only while supportsCustomEditor returns
        // true, so obj is set whenever this runs.
        return new ProjectLanguagesJDialog(WindowManager.getDefault().getMainWindow(), true, obj.getProject());
    }

    @Override
    public boolean supportsCustomEditor() {
        // Stays false until a ProjectNode sheet has attached an editor, so no dialog button is
        // shown before then.
        return obj != null;
    }
}
