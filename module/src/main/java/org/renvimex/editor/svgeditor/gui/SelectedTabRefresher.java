package org.renvimex.editor.svgeditor.gui;

/**
 * Runs after the connection of the tag dialog changed to one of another type: the tag text is
 * rebuilt from the protocol tab that is now selected.
 */
final class SelectedTabRefresher implements Runnable {

    private final AnimTagJDialog dialog;

    SelectedTabRefresher(AnimTagJDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // The tab is rebuilt first so that revalidate and repaint lay out and draw the new
        // content.
        dialog.updateSelectedTab();
        dialog.revalidate();
        dialog.repaint();
    }
}
