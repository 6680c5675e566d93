/*
 * Requests keyboard focus for a component each time it is shown, deferring the request through the
 * Swing event queue so it runs after the show event has been handled.
 */
package org.renvimex.myscadaproject.datalog;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

final class DatalogTopComponentClosure3
        extends ComponentAdapter {

    DatalogTopComponentClosure3(DatalogTopComponent gridTable) {}

    @Override
    public final void componentShown(ComponentEvent event) {
        // The cast requires the listener to be registered on a JComponent; any other event source
        // throws ClassCastException.
        JComponent component = (JComponent) event.getSource();
        SwingUtilities.invokeLater(new Runnable() {
            private JComponent target;

            {
                // The instance initializer copies the captured component into a field that run
                // reads.
                this.target = component;
            }

            @Override
            public final void run() {
                this.target.requestFocus();
            }
        });
    }
}
