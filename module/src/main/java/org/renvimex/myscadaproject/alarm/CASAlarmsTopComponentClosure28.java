package org.renvimex.myscadaproject.alarm;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicComboBoxUI;

class CASAlarmsTopComponentClosure28 extends BasicComboBoxUI {

    /**
     * Both arguments are ignored; the UI only supplies its own arrow button.
     */
    CASAlarmsTopComponentClosure28(CASAlarmsTopComponent.refreshComboBox comboBox, CASAlarmsTopComponent sampleTopComponent) {
    }

    @Override
    protected JButton createArrowButton() {
        return new RefreshArrowButton(this);
    }
}
