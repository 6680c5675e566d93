package org.renvimex.editor.svgeditor.gui;

/**
 * Runs after the connection of the tag dialog changed to one of another type: the tag text is
 * rebuilt from the protocol tab that is now selected.
 */
final class AnimTagJDialogClosure20 implements Runnable {

    private final AnimTagJDialog dialog;

    AnimTagJDialogClosure20(AnimTagJDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.updateSelectedTab();
        dialog.revalidate();
        dialog.repaint();
    }
}
