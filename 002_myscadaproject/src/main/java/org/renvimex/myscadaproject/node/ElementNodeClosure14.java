/*
 * Action listener that passes the show-edits combo box's selected item, converted with toString,
 * into the element's show-edits access setting each time the box fires.
 */
package org.renvimex.myscadaproject.node;

final class ElementNodeClosure14 implements java.awt.event.ActionListener {
   private org.renvimex.myscadaproject.treeObjects.elementObj element;
   private org.renvimex.myscadaproject.node.ElementNode.ShowEditsPanel.ShowEditsEditor.ShowEditsControls holder;

   ElementNodeClosure14(org.renvimex.myscadaproject.node.ElementNode.ShowEditsPanel.ShowEditsEditor.ShowEditsControls controls, org.renvimex.myscadaproject.node.ElementNode.ShowEditsPanel.ShowEditsEditor editor, org.renvimex.myscadaproject.treeObjects.elementObj obj) {
      this.holder = controls;
      this.element = obj;
   }

   @Override
   public final void actionPerformed(java.awt.event.ActionEvent event) {
      try {
         // If nothing is selected, toString on null throws. The exception is printed and the
         // element is not updated.
         this.element.setShowEditsAccess(this.holder.showEditsBox.getModel().getSelectedItem().toString());
      } catch (Exception e) {
         org.renvimex.datamodule.data.printStackTrace(e);
      }

   }
}
