/*
 * Data module option-pane dialogs, with icons loaded from this project's icon path.
 */
package org.renvimex.myscadaproject.buttons;

public class OptionPaneDialogs extends org.renvimex.datamodule.buttons.OptionPaneDialogs {

    @Override
    protected String getIconDir() {
        return "/org/renvimex/myscadaproject/icon/";
    }
}
