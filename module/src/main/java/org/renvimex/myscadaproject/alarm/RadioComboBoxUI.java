/*
 * Combo box UI whose createArrowButton returns a RadioArrowButton of zero reported width. The
 * constructor ignores both of its arguments.
 */
package org.renvimex.myscadaproject.alarm;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicComboBoxUI;

class RadioComboBoxUI extends BasicComboBoxUI {

    RadioComboBoxUI(CASAlarmsTopComponent.radioComboBox comboBox, CASAlarmsTopComponent sampleTopComponent) {
    }

    @Override
    protected JButton createArrowButton() {
        return new RadioArrowButton(this);
    }
}
