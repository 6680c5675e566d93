/*
 * Reacts to two property names by reloading the CAS alarm component. "renvimexRedrawTable" reloads
 * it at once on the thread that fired the event. "CASAlarmsTopComponent_Reload" defers the reload
 * to the Swing event thread.
 */
package org.renvimex.myscadaproject.alarm;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

/**
 * Obravnava dogodkov za seznam CAS alarmov.
 */
final class CASAlarmsTopComponentClosure22 implements PropertyChangeListener {

    final CASAlarmsTopComponent component;

    CASAlarmsTopComponentClosure22(CASAlarmsTopComponent component) {
        this.component = component;
    }

    @Override
    public final void propertyChange(PropertyChangeEvent evt) {

        // Preveri ali je potrebno osvziti seznam alarmov
        if (evt.getPropertyName().equals("renvimexRedrawTable")) {
            // Runs synchronously, on whatever thread fired the event.
            component.reload();

        }

        //Sproznitev ponovnega branja alarmov
        if (evt.getPropertyName().equals("CASAlarmsTopComponent_Reload")) {
            // The reload is queued rather than run here, so it happens on the event dispatch
            // thread after events already queued.
            SwingUtilities.invokeLater(new Runnable() {

                private CASAlarmsTopComponentClosure22 listener;

                {
                    // Captures the enclosing listener so run() can reach its component.
                    listener = CASAlarmsTopComponentClosure22.this;
                }

                @Override
                public final void run() {
                    listener.component.reload();
                }
            });
        }
    }
}
