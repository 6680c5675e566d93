/*
 * Reacts to its component being shown by requesting focus on that component. The request is posted
 * with SwingUtilities.invokeLater, so it runs after the current event has been handled on the
 * event dispatch thread.
 */
package org.renvimex.myscadaproject.alarm;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

final class CASAlarmsTopComponentClosure39 extends ComponentAdapter {
    CASAlarmsTopComponentClosure39(CASAlarmsTopComponent component) {
    }

    public final void componentShown(final ComponentEvent evt) {
        // The event source must be a JComponent. Otherwise this cast throws ClassCastException
        // before any focus request is queued.
        final JComponent source = (JComponent)evt.getSource();
        SwingUtilities.invokeLater(new Runnable()
        {
            private JComponent focusTarget;

            {
                this.focusTarget = source;
            }

            public final void run() {
                this.focusTarget.requestFocus();
            }
        });
    }
}
