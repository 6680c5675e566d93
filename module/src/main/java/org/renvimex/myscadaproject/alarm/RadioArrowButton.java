/*
 * Arrow button whose getWidth always returns 0, so code asking its width gets zero.
 */
package org.renvimex.myscadaproject.alarm;

import javax.swing.JButton;

class RadioArrowButton extends JButton {

    final RadioComboBoxUI owner;

    RadioArrowButton(RadioComboBoxUI owner) {
        this.owner = owner;
    }

    @Override
    public int getWidth() {
        return 0;
    }
}
