/*
 * Whenever the listened component becomes visible, asks for keyboard focus on it, queued with
 * invokeLater; the constructor keeps nothing.
 */
package org.renvimex.myscadaproject.script;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

final class ScriptVariableTopComponentFocusOnShowListener extends ComponentAdapter {
    ScriptVariableTopComponentFocusOnShowListener(ScriptVariableTopComponent scriptVariableTopComponent) {
    }

    @Override
    public void componentShown(ComponentEvent e) {

        // A source that is not a JComponent makes this cast throw ClassCastException.
        final JComponent comp = (JComponent)e.getSource();
        SwingUtilities.invokeLater(new Runnable() {
            private JComponent jComp = comp;
            @Override
            public void run() {
                jComp.requestFocus();
            }
        });
    }
}
