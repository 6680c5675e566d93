package org.renvimex.myscadaproject.alarm;

import javax.swing.JButton;

/**
 * Arrow button for CASAlarmsTopComponentClosure13; it keeps a reference to that UI but never reads
 * it.
 */
class CASAlarmsTopComponentHiddenArrowButton extends JButton {

    final CASAlarmsTopComponentClosure13 outer;

    CASAlarmsTopComponentHiddenArrowButton(CASAlarmsTopComponentClosure13 outer) {
        super();
        this.outer = outer;
    }

    // zero width keeps the combo box arrow from being shown
    @Override
    public int getWidth() {
        return 0;
    }
}
