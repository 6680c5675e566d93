/*
 * Listener that passes the recipe row's selected combo item, as a string, to the element as its
 * recipe key for data whenever the combo fires an action.
 */
package org.renvimex.myscadaproject.node;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.treeObjects.elementObj;

final class ElementNodeClosure44 implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            // A null selection or any exception from setRecipeKeyForData is caught below and
            // printed, so the listener never throws.
            element.setRecipeKeyForData(row.combo.getModel().getSelectedItem().toString());
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
    private elementObj element;
    private ElementNode.RecipeSection.RecipePanel.RecipeRow row;
    
    ElementNodeClosure44(ElementNode.RecipeSection.RecipePanel.RecipeRow row, ElementNode.RecipeSection.RecipePanel recipePanel, elementObj element) {
        this.row = row;
        this.element = element;
        
    }
}
