/*
 * Paste action for dropping an advanced trend element onto another node. When the copy bit is set,
 * Utility copies the named trend from the source's project data into the target node's project.
 */
package org.renvimex.myscadaproject.node;

import java.awt.dnd.DnDConstants;

import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;

final class ElementNodeTrendCopyPasteType extends org.openide.util.datatransfer.PasteType {
   private int flags;
   private org.renvimex.myscadaproject.node.Element element;
   private org.renvimex.myscadaproject.node.ElementNode parentNode;

   ElementNodeTrendCopyPasteType(org.renvimex.myscadaproject.node.ElementNode node, int action, org.renvimex.myscadaproject.node.Element source) {
      this.parentNode = node;
      this.flags = action;
      this.element = source;
   }

   public final java.awt.datatransfer.Transferable paste() {
      // A drop without the copy bit leaves both projects unchanged. The returned null puts nothing
      // new on the clipboard.
      if ((this.flags & DnDConstants.ACTION_COPY) != 0) {
         (new org.renvimex.myscadaproject.Utility()).copyAdvTrend(this.element.getProjectData(), this.parentNode.element.getProject(), this.element.getName(), new OptionPaneDialogs().getIcon("bad100"));
      }

      return null;
   }
}
