/*
 * Combo box UI whose createArrowButton returns a RefreshArrowButton of zero reported width. The
 * constructor ignores both of its arguments.
 */
package org.renvimex.myscadaproject.alarm;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicComboBoxUI;

class RefreshComboBoxUI extends BasicComboBoxUI {

    RefreshComboBoxUI(CASAlarmsTopComponent.refreshComboBox comboBox, CASAlarmsTopComponent sampleTopComponent) {
    }

    @Override
    protected JButton createArrowButton() {
        return new RefreshArrowButton(this);
    }
}
