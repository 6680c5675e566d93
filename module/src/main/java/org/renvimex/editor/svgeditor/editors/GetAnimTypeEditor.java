package org.renvimex.editor.svgeditor.editors;

import java.beans.PropertyEditorSupport;
import java.util.ResourceBundle;

/**
 * Kind of value shown by a get (display) animation: a number, a text or a date; offered as a
 * drop-down list of the property sheet.
 */
public class GetAnimTypeEditor extends PropertyEditorSupport {

    private static final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle");

    @Override
    public String[] getTags() {
        // The localized labels themselves are the choices, so the stored value is the label text.
        return new String[]{bundle.getString("VALUE"), bundle.getString("STRING"), bundle.getString("DATE")};
    }

    @Override
    public String getAsText() {
        Object v = getValue();
        // A null value shows as "".
        return v == null ? "" : v.toString();
    }

    @Override
    public void setAsText(String text) {
        setValue(text);
    }
}
