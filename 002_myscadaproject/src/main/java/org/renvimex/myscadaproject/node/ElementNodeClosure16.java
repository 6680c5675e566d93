/*
 * Action listener that writes the view-access combo box's selected item, as a string, to the
 * element through setViewAccess whenever the box fires an action.
 */
package org.renvimex.myscadaproject.node;

final class ElementNodeClosure16 implements java.awt.event.ActionListener {
   private org.renvimex.myscadaproject.treeObjects.elementObj element;
   private org.renvimex.myscadaproject.node.ElementNode.ViewAccessPanel.ViewAccessEditor.ViewAccessControls holder;

   ElementNodeClosure16(org.renvimex.myscadaproject.node.ElementNode.ViewAccessPanel.ViewAccessEditor.ViewAccessControls controls, org.renvimex.myscadaproject.node.ElementNode.ViewAccessPanel.ViewAccessEditor editor, org.renvimex.myscadaproject.treeObjects.elementObj obj) {
      this.holder = controls;
      this.element = obj;
   }

   @Override
   public final void actionPerformed(java.awt.event.ActionEvent event) {
      try {
         // A null selection fails at toString before setViewAccess runs. That exception, like any
         // thrown by the setter, is only printed.
         this.element.setViewAccess(this.holder.accessBox.getModel().getSelectedItem().toString());
      } catch (Exception e) {
         org.renvimex.datamodule.data.printStackTrace(e);
      }

   }
}
