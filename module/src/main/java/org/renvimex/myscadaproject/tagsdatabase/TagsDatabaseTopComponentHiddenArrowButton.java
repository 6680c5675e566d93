package org.renvimex.myscadaproject.tagsdatabase;

import javax.swing.JButton;

/**
 * Arrow button used by TagsDatabaseTopComponentHiddenArrowComboBoxUI.
 */
class TagsDatabaseTopComponentHiddenArrowButton extends JButton {

    final TagsDatabaseTopComponentHiddenArrowComboBoxUI comboBoxUI;

    TagsDatabaseTopComponentHiddenArrowButton(TagsDatabaseTopComponentHiddenArrowComboBoxUI comboBoxUI)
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
