/*
 * Gives keyboard focus to a component each time it is shown, by queuing a focus request on the
 * Swing event thread.
 */
package org.renvimex.myscadaproject.alarm;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

final class CASAlarmsTopComponentClosure32 extends ComponentAdapter {

    CASAlarmsTopComponentClosure32(CASAlarmsTopComponent component) {
    }

    @Override
    public final void componentShown(ComponentEvent event) {
        // This listener must be attached only to a JComponent, since any other event source makes
        // this cast throw a ClassCastException.
        JComponent source = (JComponent) event.getSource();
        // invokeLater runs the focus request after the current show event has been handled.
        SwingUtilities.invokeLater(new Runnable() {
            private JComponent focusTarget;

            {
                focusTarget = source;
            }

            @Override
            public final void run() {
                focusTarget.requestFocus();
            }
        });
    }
}
