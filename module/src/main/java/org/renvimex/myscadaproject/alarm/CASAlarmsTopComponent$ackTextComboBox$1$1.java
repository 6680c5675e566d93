/*
 * JButton whose getWidth reports zero, serving as the arrow button of a combo box UI kept as its
 * owner.
 */
package org.renvimex.myscadaproject.alarm;

import javax.swing.JButton;

class CASAlarmsTopComponent$ackTextComboBox$1$1 extends JButton {

        CASAlarmsTopComponent$ackTextComboBox$1$1(CASAlarmsTopComponentClosure5 o){
            super();
            owner = o;
        }

        public int getWidth(){
        return 0;
        }

        final CASAlarmsTopComponentClosure5 owner;
}
