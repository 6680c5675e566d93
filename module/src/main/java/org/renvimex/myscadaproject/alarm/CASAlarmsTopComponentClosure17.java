package org.renvimex.myscadaproject.alarm;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicComboBoxUI;

class CASAlarmsTopComponentClosure17 extends BasicComboBoxUI {

    /**
     * Both arguments are ignored; the UI only supplies its own arrow button.
     */
    CASAlarmsTopComponentClosure17(CASAlarmsTopComponent.ackTextComboBox comboBox, CASAlarmsTopComponent sampleTopComponent) {
    }

    @Override
    protected JButton createArrowButton() {
        return new AckTextArrowButton(this);
    }
}
