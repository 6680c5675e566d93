/*
 * A button that always reports zero width. The CASAlarmsTopComponentClosure13 combo box UI
 * supplies it as its arrow button.
 */
package org.renvimex.myscadaproject.alarm;

import javax.swing.JButton;

class CASAlarmsTopComponentAckTextComboBoxArrowButton extends JButton {
    final CASAlarmsTopComponentClosure13 comboBoxUI;

    CASAlarmsTopComponentAckTextComboBoxArrowButton(CASAlarmsTopComponentClosure13 ui) {
        this.comboBoxUI = ui;
    }

    // Zero width keeps the combo box arrow hidden.
    @Override
    public int getWidth() {
        return 0;
    }
}
