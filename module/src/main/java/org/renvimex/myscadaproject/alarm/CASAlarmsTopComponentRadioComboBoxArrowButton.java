package org.renvimex.myscadaproject.alarm;

import javax.swing.JButton;

/**
 * Arrow button for the radio combo box; the reported width is fixed at zero.
 */
class CASAlarmsTopComponentRadioComboBoxArrowButton extends JButton {
    final CASAlarmsTopComponentClosure20 comboBoxUI;

    CASAlarmsTopComponentRadioComboBoxArrowButton(CASAlarmsTopComponentClosure20 ui) {
        this.comboBoxUI = ui;
    }

    // Zero width keeps the combo box arrow hidden.
    @Override
    public int getWidth() {
        return 0;
    }
}
