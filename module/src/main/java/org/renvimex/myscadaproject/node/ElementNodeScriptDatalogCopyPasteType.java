/*
 * Paste action for dropping a script datalog part onto an element node. When the copy bit is set,
 * Utility copies the datalog named by the part from the part's project data into the target node's
 * project.
 */
package org.renvimex.myscadaproject.node;

import java.awt.dnd.DnDConstants;

import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;

final class ElementNodeScriptDatalogCopyPasteType extends org.openide.util.datatransfer.PasteType {
   private int flags;
   private org.renvimex.myscadaproject.node.Part part;
   private org.renvimex.myscadaproject.node.ElementNode parentNode;

   ElementNodeScriptDatalogCopyPasteType(org.renvimex.myscadaproject.node.ElementNode node, int action, org.renvimex.myscadaproject.node.Part source) {
      this.parentNode = node;
      this.flags = action;
      this.part = source;
   }

   public final java.awt.datatransfer.Transferable paste() {
      // The source here is a Part rather than an Element. Apart from that, it works like the
      // datalog copy: no copy bit means no copy, and null is always returned.
      if ((this.flags & DnDConstants.ACTION_COPY) != 0) {
         (new org.renvimex.myscadaproject.Utility()).copyDatalog(this.part.getProjectData(), this.parentNode.element.getProject(), this.part.getName(), new OptionPaneDialogs().getIcon("faq100"));
      }

      return null;
   }
}
