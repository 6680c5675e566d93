/*
 * A basic combo box UI that swaps in a custom arrow button. The arrow button reports zero width
 * and is tied back to this UI.
 */
package org.renvimex.myscadaproject.alarm;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicComboBoxUI;

final class CASAlarmsTopComponentClosure13 extends BasicComboBoxUI {
    CASAlarmsTopComponentClosure13(CASAlarmsTopComponent.ackTextComboBox box, CASAlarmsTopComponent component) {
    }

    /**
     * BasicComboBoxUI calls this while it installs its components. The button returned reports
     * zero width and keeps a reference to this UI.
     */
    protected final JButton createArrowButton() {
        return new CASAlarmsTopComponentAckTextComboBoxArrowButton(this);
    }
}
