/*
 * Waits for a component to be shown, then queues a focus request for it on the Swing event thread.
 */
package org.renvimex.myscadaproject.recipes;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Requests focus for the shown component once it becomes visible.
 */
final class RecipeTopComponentFocusOnShowListener extends ComponentAdapter {
    
    RecipeTopComponentFocusOnShowListener(RecipeTopComponent rtc) {}
    
    @Override
    public final void componentShown(ComponentEvent evt) {
        // The cast throws ClassCastException if this listener is added to a component that is not
        // a JComponent.
        final JComponent javaComponent = (JComponent)evt.getSource();
        // Deferring lets the current show event finish before focus is requested.
        SwingUtilities.invokeLater(new Runnable() {
            private JComponent source;
            {this.source = javaComponent;}
            @Override
            public final void run() {this.source.requestFocus();}
        });
    }    
}
