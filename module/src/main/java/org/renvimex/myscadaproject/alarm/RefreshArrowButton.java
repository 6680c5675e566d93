package org.renvimex.myscadaproject.alarm;

import javax.swing.JButton;

class RefreshArrowButton extends JButton {

    final CASAlarmsTopComponentClosure28 owner;

    RefreshArrowButton(CASAlarmsTopComponentClosure28 owner) {
        this.owner = owner;
    }

    /**
     * Always reports zero width, so the combo arrow takes no space.
     */
    @Override
    public int getWidth() {
        return 0;
    }
}
