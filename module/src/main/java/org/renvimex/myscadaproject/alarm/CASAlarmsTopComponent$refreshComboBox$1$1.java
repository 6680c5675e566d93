/*
 * JButton reporting zero width, returned as the arrow button by the refresh combo box UI stored in
 * owner.
 */
package org.renvimex.myscadaproject.alarm;

import javax.swing.JButton;

class CASAlarmsTopComponent$refreshComboBox$1$1 extends JButton {

        CASAlarmsTopComponent$refreshComboBox$1$1(CASAlarmsTopComponentClosure15 o){
            super();
            owner = o;
        }
        public int getWidth(){
        return 0;
        }

        final CASAlarmsTopComponentClosure15 owner;
}
