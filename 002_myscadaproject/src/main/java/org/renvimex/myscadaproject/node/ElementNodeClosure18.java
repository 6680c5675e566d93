/*
 * Action listener that writes the write-item-access combo box's selected item, as a string, to the
 * element through setWriteItemAccess whenever the box fires an action.
 */
package org.renvimex.myscadaproject.node;

final class ElementNodeClosure18 implements java.awt.event.ActionListener {
   private org.renvimex.myscadaproject.treeObjects.elementObj element;
   private org.renvimex.myscadaproject.node.ElementNode.WriteItemAccessPanel.WriteItemAccessEditor.WriteItemAccessControls holder;

   ElementNodeClosure18(org.renvimex.myscadaproject.node.ElementNode.WriteItemAccessPanel.WriteItemAccessEditor.WriteItemAccessControls controls, org.renvimex.myscadaproject.node.ElementNode.WriteItemAccessPanel.WriteItemAccessEditor editor, org.renvimex.myscadaproject.treeObjects.elementObj obj) {
      this.holder = controls;
      this.element = obj;
   }

   @Override
   public final void actionPerformed(java.awt.event.ActionEvent event) {
      try {
         // An empty selection makes toString throw before setWriteItemAccess runs. That exception,
         // like one from the setter itself, is printed and otherwise ignored.
         this.element.setWriteItemAccess(this.holder.accessBox.getModel().getSelectedItem().toString());
      } catch (Exception e) {
         org.renvimex.datamodule.data.printStackTrace(e);
      }

   }
}
