/*
 * Combo box UI whose arrow button is a CASAlarmsTopComponentRefreshComboBoxArrowButton, which
 * always reports zero width, so no arrow is seen.
 */
package org.renvimex.myscadaproject.alarm;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * Videz izbirnega seznama brez vidne puscice.
 */
final class CASAlarmsTopComponentClosure16 extends BasicComboBoxUI {

    CASAlarmsTopComponentClosure16(CASAlarmsTopComponent.refreshComboBox box, CASAlarmsTopComponent component) {

    }

    @Override
    protected final JButton createArrowButton() {
        // The button keeps this UI as its owner.
        return new CASAlarmsTopComponentRefreshComboBoxArrowButton(this);
    }
}
