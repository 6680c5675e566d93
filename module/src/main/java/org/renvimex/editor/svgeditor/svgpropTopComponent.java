package org.renvimex.editor.svgeditor;

import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Window of a tool panel of the SVG editor (see ToolsFrame): a docked window in the properties
 * area whose title is the tool name. Showing it opens the window when it is not open yet.
 */
public class svgpropTopComponent extends TopComponent {

    private String title = "";
    /**
     * Set while setVisible opens the window, so a nested setVisible(true) during docking or open()
     * does not open it a second time.
     */
    private boolean opening = false;

    public svgpropTopComponent() {
        super();
        putClientProperty(TopComponent.PROP_CLOSING_DISABLED, Boolean.FALSE);
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
        setName(this.title);
        setDisplayName(this.title);
        setToolTipText(this.title);
    }

    public String getTitle() {
        return title;
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible && !isOpened() && !opening) {
            opening = true;
            try {
                // Docks into the "properties" mode when that mode exists. Otherwise open() uses
                // the default placement.
                Mode mode = WindowManager.getDefault().findMode("properties");
                if (mode != null) {
                    mode.dockInto(this);
                }
                open();
            } finally {
                opening = false;
            }
        }
    }

    @Override
    public int getPersistenceType() {
        // Never persisted, so these windows are not restored with the window layout.
        return PERSISTENCE_NEVER;
    }
}
