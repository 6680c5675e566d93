/*
 * Gives keyboard focus to a component each time it is shown, by queueing the focus request on the
 * Swing event thread; the constructor's panel argument is not kept.
 */
package org.renvimex.editor.svgeditor.editors;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

final class InputTypeComboShownListener extends ComponentAdapter {


        InputTypeComboShownListener(VariablesEditorJSPanel panel){}

            @Override
            public final void componentShown(ComponentEvent event) {
                JComponent source = (JComponent) event.getSource();
                // Deferred with invokeLater so the request runs after the current show event has
                // been handled, not during it.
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
