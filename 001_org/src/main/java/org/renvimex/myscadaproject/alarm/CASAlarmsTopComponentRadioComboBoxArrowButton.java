package org.renvimex.myscadaproject.alarm;

import javax.swing.JButton;

/**
 * Gumb puscice z nicelno sirino, ki skrije puscico izbirnega seznama.
 */
class CASAlarmsTopComponentRadioComboBoxArrowButton extends JButton {

    final CASAlarmsTopComponentClosure12 owner;

    CASAlarmsTopComponentRadioComboBoxArrowButton(CASAlarmsTopComponentClosure12 owner) {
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
