package org.renvimex.myscadaproject.alarm;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * Combo box UI whose arrow button always reports zero width, so no arrow shows; the constructor
 * arguments are not kept.
 */
final class CASAlarmsTopComponentClosure15 extends BasicComboBoxUI {

        CASAlarmsTopComponentClosure15(CASAlarmsTopComponent.refreshComboBox box, CASAlarmsTopComponent component){
        }

        // Zero-width arrow button, so the combo box shows no arrow
        protected final JButton createArrowButton(){
        return new CASAlarmsTopComponent$refreshComboBox$1$1(this);
        }
}
