/*
 * A button whose width is always reported as zero. The CASAlarmsTopComponentClosure23 combo box UI
 * creates it as its arrow button.
 */
package org.renvimex.myscadaproject.alarm;

import javax.swing.JButton;

class CASAlarmsTopComponentRefreshComboBoxArrowButton extends JButton {
    final CASAlarmsTopComponentClosure23 comboBoxUI;

    CASAlarmsTopComponentRefreshComboBoxArrowButton(CASAlarmsTopComponentClosure23 ui) {
        this.comboBoxUI = ui;
    }

    // Zero width keeps the combo box arrow hidden.
    @Override
    public int getWidth() {
        return 0;
    }
}
