/*
 * Project-specific toggle button that reuses the data module toggle button, pointing its icon and
 * resource bundle lookups at this project's resource paths.
 */
package org.renvimex.myscadaproject.buttons;

public class CustomToggleButton extends org.renvimex.datamodule.buttons.CustomToggleButton {

    public CustomToggleButton(String text) {
        // The text-only form passes a null size to the parent constructor.
        super(text, null);
    }

    public CustomToggleButton(String text, String size) {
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
