/*
 * Combo box UI whose arrow button is a CASAlarmsTopComponentRadioComboBoxArrowButton, which always
 * reports zero width, so no arrow is seen.
 */
package org.renvimex.myscadaproject.alarm;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * Videz izbirnega seznama brez vidne puscice.
 */
final class CASAlarmsTopComponentClosure12 extends BasicComboBoxUI {

    CASAlarmsTopComponentClosure12(CASAlarmsTopComponent.radioComboBox box, CASAlarmsTopComponent component) {

    }

    @Override
    protected final JButton createArrowButton() {
        // The button keeps this UI as its owner.
        return new CASAlarmsTopComponentRadioComboBoxArrowButton(this);
    }
}
