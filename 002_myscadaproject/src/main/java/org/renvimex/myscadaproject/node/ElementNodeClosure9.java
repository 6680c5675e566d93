/*
 * On a combo action, passes the layout selector's chosen item text and the enclosing node's
 * layoutName to the element's setLayout. A null selection or element throws NullPointerException,
 * which is printed through data.printStackTrace. Other exceptions propagate.
 */
package org.renvimex.myscadaproject.node;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.treeObjects.elementObj;

final class ElementNodeClosure9 implements ActionListener {
    private ElementNode.LayoutSelectorNode.LayoutSelectorPanel.LayoutSelectorHolder holder;
    private elementObj element;
    
    /**
     * Keeps the holder and the element; the panel argument is not stored.
     */
    ElementNodeClosure9(final ElementNode.LayoutSelectorNode.LayoutSelectorPanel.LayoutSelectorHolder holder, ElementNode.LayoutSelectorNode.LayoutSelectorPanel panel, final elementObj obj) {
        this.holder = holder;
        this.element = obj;
    }
    
    @Override
    public final void actionPerformed(final ActionEvent evt) {
        try {
            this.element.setLayout(this.holder.combo.getModel().getSelectedItem().toString(), holder.this$2.this$1.layoutName);
        }
        catch (NullPointerException ex) {
            data.printStackTrace(ex);
        }
    }
}
