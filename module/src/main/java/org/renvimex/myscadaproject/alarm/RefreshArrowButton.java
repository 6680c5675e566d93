/*
 * Arrow button whose getWidth always returns 0, so any code asking its width gets zero.
 */
package org.renvimex.myscadaproject.alarm;

import javax.swing.JButton;

class RefreshArrowButton extends JButton {

    final RefreshComboBoxUI owner;

    RefreshArrowButton(RefreshComboBoxUI owner) {
        this.owner = owner;
    }

    @Override
    public int getWidth() {
        return 0;
    }
}
