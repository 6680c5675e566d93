/*
 * Change listener that copies the recipe scale spinner's value into the element's recipe text
 * scale each time the spinner changes.
 */
package org.renvimex.myscadaproject.node;

import javax.swing.event.ChangeListener;

final class ElementNodeClosure15 implements ChangeListener {
   private org.renvimex.myscadaproject.treeObjects.elementObj element;
   private org.renvimex.myscadaproject.node.ElementNode.RecipeScalePanel.RecipeScaleEditor.RecipeScaleControls holder;

   ElementNodeClosure15(org.renvimex.myscadaproject.node.ElementNode.RecipeScalePanel.RecipeScaleEditor.RecipeScaleControls controls, org.renvimex.myscadaproject.node.ElementNode.RecipeScalePanel.RecipeScaleEditor editor, org.renvimex.myscadaproject.treeObjects.elementObj obj) {
      this.holder = controls;
      this.element = obj;
   }

   @Override
   public final void stateChanged(javax.swing.event.ChangeEvent event) {
      try {
         // The cast needs the spinner model to return Integer values. Any other type throws
         // ClassCastException, which is printed, and the value is skipped.
         this.element.setRecipeTextScale((Integer)this.holder.spinner.getValue());
      } catch (Exception e) {
         org.renvimex.datamodule.data.printStackTrace(e);
      }

   }
}
