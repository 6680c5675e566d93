/*
 * Paste action for dropping a datalog element onto another node. When the copy bit is set, Utility
 * copies the named datalog from the source's project data into the target node's project.
 */
package org.renvimex.myscadaproject.node;

import java.awt.dnd.DnDConstants;

import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;

final class ElementNodeDatalogCopyPasteType extends org.openide.util.datatransfer.PasteType {
   private int flags;
   private org.renvimex.myscadaproject.node.Element element;
   private org.renvimex.myscadaproject.node.ElementNode parentNode;

   ElementNodeDatalogCopyPasteType(org.renvimex.myscadaproject.node.ElementNode node, int action, org.renvimex.myscadaproject.node.Element source) {
      this.parentNode = node;
      this.flags = action;
      this.element = source;
   }

   public final java.awt.datatransfer.Transferable paste() {
      // Drops without the copy bit are ignored. Returning null leaves the clipboard with no new
      // transferable.
      if ((this.flags & DnDConstants.ACTION_COPY) != 0) {
         (new org.renvimex.myscadaproject.Utility()).copyDatalog(this.element.getProjectData(), this.parentNode.element.getProject(), this.element.getName(), new OptionPaneDialogs().getIcon("faq100"));
      }

      return null;
   }
}
