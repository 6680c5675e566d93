package org.renvimex.hmi.svgeditor.io.managers.monitor;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

import org.renvimex.hmi.svgeditor.resources.ResourcesManager;

/**
 * Shows the progress of saving a document (a progress monitor that appears only when the save
 * takes long) and reports a failed save.
 */
public class SaveMonitor {

    private final Component parent;
    private final Object message;
    private final int min;
    private final int max;
    private ProgressMonitor monitor;

    /**
     * @param parent the owner of the monitor, or null
     * @param message the message shown, or null for the default one
     * @param min the first step
     * @param max the last step (about the number of nodes of the document)
     */
    public SaveMonitor(Component parent, Object message, int min, int max) {
        this.parent = parent;
        this.message = message;
        this.min = min;
        // The range is at least one step wide: a document with 0 nodes gives 0..1.
        this.max = Math.max(min + 1, max);
    }

    public void start() {
        // When headless no monitor is made, so setProgress and stop then do nothing.
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        runOnEdt(new Runnable() {
            @Override
            public void run() {
                Object msg = message != null ? message : ResourcesManager.bundle.getString("SaveMonitorMessage");
                monitor = new ProgressMonitor(parent, msg, null, min, max);
                // The monitor appears only if, after 300 ms, the save looks like it will take more
                // than 700 ms.
                monitor.setMillisToDecideToPopup(300);
                monitor.setMillisToPopup(700);
            }
        });
    }

    public void setProgress(final int value) {
        runOnEdt(new Runnable() {
            @Override
            public void run() {
                if (monitor != null) {
                    // Values above max are clamped to it.
                    monitor.setProgress(Math.min(max, value));
                }
            }
        });
    }

    public void stop() {
        runOnEdt(new Runnable() {
            @Override
            public void run() {
                if (monitor != null) {
                    monitor.close();
                    // Set to null after closing, so later progress or stop calls do nothing.
                    monitor = null;
                }
            }
        });
    }

    /** Tells the user the document could not be saved. */
    public void fail(final String reason) {
        if (GraphicsEnvironment.isHeadless()) {
            return;
        }
        runOnEdt(new Runnable() {
            @Override
            public void run() {
                // A null reason shows only the general message.
                JOptionPane.showMessageDialog(parent, ResourcesManager.bundle.getString("SaveMonitorError") + "\n" + (reason != null ? reason : ""),
                        ResourcesManager.bundle.getString("SaveMonitorErrorTitle"), JOptionPane.ERROR_MESSAGE);
            }
        });
    }

    private static void runOnEdt(Runnable r) {
        // Runs at once on the event thread, or else is queued; from another thread the call
        // returns before the monitor changes. The monitor field is only touched on the event
        // thread.
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }
}
