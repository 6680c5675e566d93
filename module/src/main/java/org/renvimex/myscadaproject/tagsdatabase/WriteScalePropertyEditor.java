/*
 * Property editor that shows a tag's write scale as text and changes it only through the
 * ScaleJDialog custom editor. setAsText and setValue ignore their input, so typing in the property
 * sheet changes nothing. attachEnv must be called before the other methods because tagObj starts
 * as null.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.datamodule.objects.TagObj;
import org.renvimex.datamodule.tagdb.ScaleJDialog;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.windows.WindowManager;

/**
 * Property editor for the write scale of a tag.
 *
 */
public class WriteScalePropertyEditor extends PropertyEditorSupport implements ExPropertyEditor {

    private PropertyEnv env;
    private TagObj tagObj = null;
    private ScaleJDialog scaleDialog;

    @Override
    public void attachEnv(PropertyEnv propertyEnv) {
        env = propertyEnv;
        Object[] obja = env.getBeans();
        // Only the first bean is used, and it must be a TagNode.
        TagNode p = (TagNode) obja[0];

        tagObj = p.obj;
    }

    @Override
    public String getAsText() {
        return tagObj.getWriteScaleText();
    }

    @Override
    public void setAsText(String text) {
    }

    @Override
    public void setValue(Object value) {
    }

    @Override
    public Component getCustomEditor() {
        // A new modal dialog on the main window is created on each call.
        scaleDialog = new ScaleJDialog(WindowManager.getDefault().getMainWindow(), true, tagObj);
        return scaleDialog;
    }

    @Override
    public boolean supportsCustomEditor() {
        //no custom editor for script tags
        if (!tagObj.getTag().endsWith("@script")) {
            return true;
        } else {
            return false;
        }

    }
}
