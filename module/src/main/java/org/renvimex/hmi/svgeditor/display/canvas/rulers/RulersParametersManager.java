/*
 * Keeps the flag that says whether rulers are shown beside the canvases. It defaults to shown on
 * first run and is written to the user preferences on every change.
 */
package org.renvimex.hmi.svgeditor.display.canvas.rulers;

import java.util.prefs.Preferences;

import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;

/**
 * Whether the rulers are shown beside the canvases (kept in the user preferences).
 */
public class RulersParametersManager {

    private static final Preferences PREFS = Preferences.userNodeForPackage(RulersParametersManager.class);

    private final Editor editor;
    private boolean rulersEnabled;

    public RulersParametersManager(Editor editor) {
        this.editor = editor;
        rulersEnabled = PREFS.getBoolean("rulersEnabled", true);
    }

    public boolean areRulersEnabled() {
        return rulersEnabled;
    }

    /**
     * The new value is stored before the panes are told, so updateRulers on each open handle's
     * scroll pane reads it; handles without a pane are skipped.
     */
    public void setRulersEnabled(boolean enabled) {
        rulersEnabled = enabled;
        PREFS.putBoolean("rulersEnabled", enabled);
        if (editor != null) {
            for (SVGHandle handle : editor.getHandlesManager().getHandles()) {
                if (handle.getScrollPane() != null) {
                    handle.getScrollPane().updateRulers();
                }
            }
        }
    }
}
