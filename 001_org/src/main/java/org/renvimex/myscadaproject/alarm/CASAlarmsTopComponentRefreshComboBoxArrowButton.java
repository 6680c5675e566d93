package org.renvimex.myscadaproject.alarm;

import javax.swing.JButton;

/**
 * Gumb puscice z nicelno sirino, ki skrije puscico izbirnega seznama.
 */
class CASAlarmsTopComponentRefreshComboBoxArrowButton extends JButton {

    final CASAlarmsTopComponentClosure16 owner;

    CASAlarmsTopComponentRefreshComboBoxArrowButton(CASAlarmsTopComponentClosure16 owner) {
        super();
        this.owner = owner;
    }

    /**
     * Reporting zero width hides the arrow while the button stays part of the combo box UI.
     */
    @Override
    public int getWidth() {
        return 0;
    }
}
