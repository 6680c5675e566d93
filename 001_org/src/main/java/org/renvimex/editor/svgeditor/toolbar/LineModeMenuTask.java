/*
 * When the timer fires, stops and discards the owner's timer, shows the line-mode menu beside the
 * right edge of lineModeButton at its top, and clears that button's selection.
 */
package org.renvimex.editor.svgeditor.toolbar;

import java.util.TimerTask;

final class LineModeMenuTask extends TimerTask {

    private newGUIToolbar$10 owner;

    LineModeMenuTask(newGUIToolbar$10 owner1) {
        owner = owner1;
    }

    @Override
    public final void run() {
        owner.this$0.timer.cancel();
        owner.this$0.timer = null;
        GUIActions.getLineModeMenu().show(owner.this$0.barElements, owner.this$0.lineModeButton.getX() + owner.this$0.lineModeButton.getWidth(), owner.this$0.lineModeButton.getY());
        owner.this$0.lineModeButton.setSelected(false);
    }
}
