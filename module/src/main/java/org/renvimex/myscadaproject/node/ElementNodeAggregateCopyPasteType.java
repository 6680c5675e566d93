/*
 * Paste action for dropping an aggregate element onto another node. When the copy bit is set, it
 * asks Utility to copy the named aggregate from the source's project data into the target node's
 * project.
 */
package org.renvimex.myscadaproject.node;

import java.awt.dnd.DnDConstants;

import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;

final class ElementNodeAggregateCopyPasteType extends org.openide.util.datatransfer.PasteType {
   private int flags;
   private org.renvimex.myscadaproject.node.Element element;
   private org.renvimex.myscadaproject.node.ElementNode parentNode;

   ElementNodeAggregateCopyPasteType(org.renvimex.myscadaproject.node.ElementNode node, int action, org.renvimex.myscadaproject.node.Element source) {
      this.parentNode = node;
      this.flags = action;
      this.element = source;
   }

   public final java.awt.datatransfer.Transferable paste() {
      // A drop without the copy bit does nothing. Null is returned in every case, so the paste
      // hands no transferable back to the clipboard.
      if ((this.flags & DnDConstants.ACTION_COPY) != 0) {
         (new org.renvimex.myscadaproject.Utility()).copyAggregateDatalog(this.element.getProjectData(), this.parentNode.element.getProject(), this.element.getName(), new OptionPaneDialogs().getIcon("faq100"));
      }

      return null;
   }
}
