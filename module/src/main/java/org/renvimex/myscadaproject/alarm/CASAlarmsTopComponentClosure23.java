package org.renvimex.myscadaproject.alarm;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicComboBoxUI;

final class CASAlarmsTopComponentClosure23 extends BasicComboBoxUI {
    CASAlarmsTopComponentClosure23(CASAlarmsTopComponent.refreshComboBox box, CASAlarmsTopComponent component) {
    }

    /**
     * BasicComboBoxUI calls this during installation. Each call builds a new zero-width arrow
     * button that holds this UI.
     */
    protected final JButton createArrowButton() {
        return new CASAlarmsTopComponentRefreshComboBoxArrowButton(this);
    }
}
