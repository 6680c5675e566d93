/*
 * Whenever the component it listens to becomes visible, this listener posts a focus request for
 * that component to the Swing event queue with invokeLater, so it runs after the show event; the
 * constructor argument is unused.
 */
package org.renvimex.myscadaproject.alarm;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

final class CASAlarmsTopComponentClosure24 extends ComponentAdapter {

        CASAlarmsTopComponentClosure24(CASAlarmsTopComponent component){
        }

        public final void componentShown(ComponentEvent componentevent){
        // Casting the source to JComponent means a listener attached to a non-JComponent fails
        // here with ClassCastException.
        final JComponent component1 = (JComponent)componentevent.getSource();
        // Request focus once the component is actually shown
        SwingUtilities.invokeLater(new Runnable()
        {

        public final void run(){
                component.requestFocus();
                }

        private JComponent component;

                {
                        component = component1;
                        }
                });
        }
}
