/*
 * When a watched component is shown, asks for keyboard focus for it later on the Swing event
 * thread.
 */
package org.renvimex.myscadaproject.alarm;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Ob prikazu komponente ji preda fokus.
 */
final class CASAlarmsTopComponentClosure26 extends ComponentAdapter {

    CASAlarmsTopComponentClosure26(CASAlarmsTopComponent component) {

    }

    @Override
    public final void componentShown(ComponentEvent ev) {
        // Assumes the source is a JComponent; any other source throws ClassCastException.
        final JComponent source = (JComponent) ev.getSource();
        // Deferred so the focus request runs after events already queued on the event thread.
        SwingUtilities.invokeLater(new Runnable() {

            private JComponent component;

            {
                component = source;
            }

            @Override
            public final void run() {
                component.requestFocus();
            }
        });
    }
}
