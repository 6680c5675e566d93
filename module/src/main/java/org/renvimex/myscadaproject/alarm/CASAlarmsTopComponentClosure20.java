/*
 * A basic combo box UI whose arrow button is replaced by one that reports zero width and is linked
 * back to this UI.
 */
package org.renvimex.myscadaproject.alarm;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicComboBoxUI;

final class CASAlarmsTopComponentClosure20 extends BasicComboBoxUI {
    CASAlarmsTopComponentClosure20(CASAlarmsTopComponent.radioComboBox box, CASAlarmsTopComponent component) {
    }

    /**
     * BasicComboBoxUI calls this during installation. Each call builds a new zero-width arrow
     * button that keeps a reference to this UI.
     */
    protected final JButton createArrowButton() {
        return new CASAlarmsTopComponentRadioComboBoxArrowButton(this);
    }
}
