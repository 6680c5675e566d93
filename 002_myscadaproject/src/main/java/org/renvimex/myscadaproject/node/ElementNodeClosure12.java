/*
 * Action listener that copies the refresh combo box's current choice, as text, into the element
 * through setRefr each time the box fires.
 */
package org.renvimex.myscadaproject.node;

final class ElementNodeClosure12 implements java.awt.event.ActionListener {
   private org.renvimex.myscadaproject.treeObjects.elementObj element;
   private org.renvimex.myscadaproject.node.ElementNode.RefreshPanel.RefreshEditor.RefreshControls holder;

   ElementNodeClosure12(org.renvimex.myscadaproject.node.ElementNode.RefreshPanel.RefreshEditor.RefreshControls controls, org.renvimex.myscadaproject.node.ElementNode.RefreshPanel.RefreshEditor editor, org.renvimex.myscadaproject.treeObjects.elementObj obj) {
      this.holder = controls;
      this.element = obj;
   }

   @Override
   public final void actionPerformed(java.awt.event.ActionEvent event) {
      try {
         // With no selection, toString is called on null and throws before setRefr runs. That
         // exception is printed.
         this.element.setRefr(this.holder.refreshBox.getModel().getSelectedItem().toString());
      } catch (Exception e) {
         org.renvimex.datamodule.data.printStackTrace(e);
      }

   }
}
