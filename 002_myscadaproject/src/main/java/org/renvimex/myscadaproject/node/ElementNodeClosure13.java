/*
 * Action listener that stores the repeat-rate combo box's current choice, as text, on the element
 * through setRepeateRate.
 */
package org.renvimex.myscadaproject.node;

final class ElementNodeClosure13 implements java.awt.event.ActionListener {
   private org.renvimex.myscadaproject.treeObjects.elementObj element;
   private org.renvimex.myscadaproject.node.ElementNode.RepeatRatePanel.RepeatRateEditor.RepeatRateControls holder;

   ElementNodeClosure13(org.renvimex.myscadaproject.node.ElementNode.RepeatRatePanel.RepeatRateEditor.RepeatRateControls controls, org.renvimex.myscadaproject.node.ElementNode.RepeatRatePanel.RepeatRateEditor editor, org.renvimex.myscadaproject.treeObjects.elementObj obj) {
      this.holder = controls;
      this.element = obj;
   }

   @Override
   public final void actionPerformed(java.awt.event.ActionEvent event) {
      try {
         // Exceptions here, including the one an empty selection causes, are caught and dropped
         // without being printed, unlike the sibling listeners.
         this.element.setRepeateRate(this.holder.rateBox.getModel().getSelectedItem().toString());
      } catch (Exception e) {
      }

   }
}
