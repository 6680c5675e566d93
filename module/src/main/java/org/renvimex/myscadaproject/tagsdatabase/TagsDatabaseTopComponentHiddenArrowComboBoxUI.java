/*
 * Combo box UI whose arrow button always reports zero width, so no arrow is shown; its constructor
 * arguments are not stored.
 */
package org.renvimex.myscadaproject.tagsdatabase;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicComboBoxUI;

class TagsDatabaseTopComponentHiddenArrowComboBoxUI extends BasicComboBoxUI {

    TagsDatabaseTopComponentHiddenArrowComboBoxUI(TagsDatabaseTopComponent.filter_scaleComboBox comboBox, TagsDatabaseTopComponent topComponent)
    {
    }

    @Override
    protected JButton createArrowButton()
    {
        return new TagsDatabaseTopComponentHiddenArrowButton(this);
    }
}
