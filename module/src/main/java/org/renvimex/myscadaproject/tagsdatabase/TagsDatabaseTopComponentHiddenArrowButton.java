package org.renvimex.myscadaproject.tagsdatabase;

import javax.swing.JButton;

/**
 * Arrow button used by TagsDatabaseTopComponentClosure26.
 */
class TagsDatabaseTopComponentHiddenArrowButton extends JButton {

    final TagsDatabaseTopComponentClosure26 comboBoxUI;

    TagsDatabaseTopComponentHiddenArrowButton(TagsDatabaseTopComponentClosure26 comboBoxUI)
    {
        super();
        this.comboBoxUI = comboBoxUI;
    }

    // Zero width hides the combo box arrow button
    @Override
    public int getWidth()
    {
        return 0;
    }
}
