package org.renvimex.myscadaproject.alarm;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicComboBoxUI;

class CASAlarmsTopComponentClosure25 extends BasicComboBoxUI {

    /**
     * Both arguments are ignored; the UI only supplies its own arrow button.
     */
    CASAlarmsTopComponentClosure25(CASAlarmsTopComponent.radioComboBox comboBox, CASAlarmsTopComponent sampleTopComponent) {
    }

    @Override
    protected JButton createArrowButton() {
        return new RadioArrowButton(this);
    }
}
