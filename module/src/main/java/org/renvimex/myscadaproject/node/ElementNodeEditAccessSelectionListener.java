/*
 * Copies the item chosen in an in-place combo box editor onto an element's edit-access setting
 * whenever the combo fires an action.
 */
package org.renvimex.myscadaproject.node;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.treeObjects.elementObj;

    final class ElementNodeEditAccessSelectionListener implements ActionListener {

        ElementNodeEditAccessSelectionListener(ElementNode.EditAccessProperty.EditAccessEditor.EditAccessInplaceEditor editAccess, ElementNode.EditAccessProperty.EditAccessEditor editor, elementObj ele) {
            this.editAccessSelector=editAccess;
            this.obj=ele;
        }

        private ElementNode.EditAccessProperty.EditAccessEditor.EditAccessInplaceEditor editAccessSelector;
        private elementObj obj;
        
        public void actionPerformed(ActionEvent e) {
            try {
                // The selected item's text is stored. With no selection this throws, the catch
                // logs it and the element keeps its previous value.
                String val=editAccessSelector.comboBox.getModel().getSelectedItem().toString();
                obj.setEditAccess(val);
            } catch (java.lang.Exception ex) {
                data.printStackTrace(ex);                
            }

        }
    }
