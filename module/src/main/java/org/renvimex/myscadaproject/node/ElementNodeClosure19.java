/*
 * Paste action that imports a dragged element's PDF into the target node's project. The file is
 * looked up by the element's name under the source project's Documents folder.
 */
package org.renvimex.myscadaproject.node;

import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;

final class ElementNodeClosure19 extends org.openide.util.datatransfer.PasteType {
   private int flags;
   private org.openide.nodes.Node sourceNode;
   private org.renvimex.myscadaproject.node.ElementNode parentNode;

   ElementNodeClosure19(org.renvimex.myscadaproject.node.ElementNode node, int action, org.openide.nodes.Node source) {
      this.parentNode = node;
      this.flags = action;
      this.sourceNode = source;
   }

   public final java.awt.datatransfer.Transferable paste() {
      // Bit 1 is the same copy bit that the sibling paste types test through
      // DnDConstants.ACTION_COPY. Without it, nothing is imported.
      if ((this.flags & 1) != 0) {
         // The source node must be an ElementNode, or the cast throws. For an element named
         // Manual, the path ends in Documents, the platform separator, and Manual.pdf.
         org.renvimex.myscadaproject.node.Element element = ((org.renvimex.myscadaproject.node.ElementNode)this.sourceNode).element;
         org.renvimex.myscadaproject.Utility utility;
         (utility = new org.renvimex.myscadaproject.Utility()).importDocument(element.getProject().getPathProj() + java.io.File.separator + "Documents" + java.io.File.separator + element.getName() + ".pdf", this.parentNode.element.getProject(), new OptionPaneDialogs().getIcon("bad100"));
      }

      return null;
   }
}
