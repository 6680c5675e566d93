/*
 * Project-specific button that reuses the data module button and only points its icon and resource
 * bundle lookups at this project's own resource paths.
 */
package org.renvimex.myscadaproject.buttons;

public class CustomButton extends org.renvimex.datamodule.buttons.CustomButton {

    public CustomButton() {
    }

    public CustomButton(String text) {
        super(text);
    }

    public CustomButton(String text, String icon) {
        super(text, icon);
    }

    protected String getIconDir() {
        return "/org/renvimex/myscadaproject/icon/";
    }

    @Override
    protected String getBundleDir() {
        return "/org/renvimex/myscadaproject/buttons/Bundle";
    }
}
