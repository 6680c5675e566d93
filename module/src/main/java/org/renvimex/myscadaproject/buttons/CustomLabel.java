/*
 * Project-specific label that reuses the data module label and only points its icon and resource
 * bundle lookups at this project's resource paths.
 */
package org.renvimex.myscadaproject.buttons;

public class CustomLabel extends org.renvimex.datamodule.buttons.CustomLabel {

    public CustomLabel(String text) {
        // A label made with text only passes a null size to the parent constructor.
        super(text, null);
    }

    public CustomLabel(String text, String size) {
        super(text, size);
    }


    @Override
    protected String getIconDir() {
        return "/org/renvimex/myscadaproject/icon/";
    }

    @Override
    protected String getBundleDir() {
        return "/org/renvimex/myscadaproject/buttons/Bundle";
    }
}
