/*
 * Data module tool-tip button whose icons are loaded from this project's icon path.
 */
package org.renvimex.myscadaproject.buttons;

public class ToolTipButton extends org.renvimex.datamodule.controls.ToolTipButton {


    public ToolTipButton(String toolTip) {
        super(toolTip);
    }

    @Override
    protected String getIconDir() {
        return "/org/renvimex/myscadaproject/icon/";
    }
}
