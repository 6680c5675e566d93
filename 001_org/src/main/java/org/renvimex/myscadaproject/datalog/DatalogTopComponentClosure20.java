/*
 * Listener that gives keyboard focus to a component each time it is shown; the constructor
 * argument is unused.
 */
package org.renvimex.myscadaproject.datalog;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

final class DatalogTopComponentClosure20 extends ComponentAdapter {

    DatalogTopComponentClosure20(DatalogTopComponent datalogtopcomponent) {
        super();
    }

    @Override
    public final void componentShown(ComponentEvent componentevent) {
        // Needs a JComponent source; invokeLater makes the focus request run after the show event
        // has been handled.
        final JComponent source = (JComponent) componentevent.getSource();
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public final void run() {
                source.requestFocus();
            }
        });
    }
}
