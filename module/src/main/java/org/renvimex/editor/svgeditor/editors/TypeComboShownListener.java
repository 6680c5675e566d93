/*
 * Queues a focus request for each component that fires a shown event, so the component gets
 * keyboard focus after it becomes visible.
 */
package org.renvimex.editor.svgeditor.editors;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Same focus-on-show listener as InputTypeComboShownListener; the panel argument is ignored.
 */
final class TypeComboShownListener extends ComponentAdapter {
        TypeComboShownListener(VariablesEditorJSPanel panel){}

            @Override
            public final void componentShown(ComponentEvent event) {
                // The event source must be a JComponent, or the cast throws ClassCastException.
                JComponent source = (JComponent) event.getSource();
                // Posted to the event queue so focus is requested after the current event is
                // handled.
                SwingUtilities.invokeLater(new Runnable(){
                    private JComponent component;

                    {
                        this.component = source;
                    }

                    @Override
                    public final void run() {
                        this.component.requestFocus();
                    }
                });
            }
        }
