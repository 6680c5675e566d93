package org.renvimex.editor.svgeditor.toolbar;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class TrimRefreshListener implements ActionListener {

    final TrimLayoutRunnable owner;

    TrimRefreshListener(TrimLayoutRunnable layoutRunnable) {
        owner = layoutRunnable;
    }

    @Override
    public final void actionPerformed(ActionEvent actionevent) {
        // Timer fires on the event thread; the refresh is queued again so it runs after pending
        // events.
        SwingUtilities.invokeLater(() -> {
            // lays the views out again now that the dialog has its final size
            try {
                owner.panel.relayoutViews();
            } catch (Exception ignored) {
                // no preview region yet
            }
            owner.panel.revalidate();
            owner.panel.repaint();
        });
    }
}
