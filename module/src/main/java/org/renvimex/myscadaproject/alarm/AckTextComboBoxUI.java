/*
 * Combo box UI whose createArrowButton returns an AckTextArrowButton of zero reported width. The
 * constructor ignores both of its arguments.
 */
package org.renvimex.myscadaproject.alarm;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicComboBoxUI;

class AckTextComboBoxUI extends BasicComboBoxUI {

    AckTextComboBoxUI(CASAlarmsTopComponent.ackTextComboBox comboBox, CASAlarmsTopComponent sampleTopComponent) {
    }

    @Override
    protected JButton createArrowButton() {
        return new AckTextArrowButton(this);
    }
}
