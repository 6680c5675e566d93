/*
 * Runnable that, from whatever thread runs it, moves work onto the Swing event thread, where it
 * calls DatalogTopComponent.access$2800 with the held component and its connection combo box's
 * selected item.
 */
package org.renvimex.myscadaproject.datalog;

import javax.swing.SwingUtilities;

final class DatalogTopComponentClosure16 implements Runnable {
    final DatalogTopComponent component;

    DatalogTopComponentClosure16(DatalogTopComponent datalogtopcomponent) {
        component = datalogtopcomponent;
    }

    @Override
    public final void run() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public final void run() {
                DatalogTopComponent.access$2800(component, (String)
                    component.jComboBoxConnection.getSelectedItem());
            }
        }

        );
    }
}
