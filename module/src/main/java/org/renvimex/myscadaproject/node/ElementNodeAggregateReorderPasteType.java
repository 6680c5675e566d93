/*
 * Paste action that reorders a project's aggregate list by moving the dragged aggregate next to
 * the one it is dropped on. It looks up both positions by name, builds a new list in the new
 * order, and swaps it in. It then writes the settings and shows the Aggregate branch with the
 * moved aggregate selected.
 */
package org.renvimex.myscadaproject.node;

import java.awt.dnd.DnDConstants;

import org.renvimex.myscadaproject.Utility;

final class ElementNodeAggregateReorderPasteType extends org.openide.util.datatransfer.PasteType {
   private int flags;
   private org.renvimex.myscadaproject.node.Element element;
   private org.renvimex.myscadaproject.node.ElementNode parentNode;

   ElementNodeAggregateReorderPasteType(org.renvimex.myscadaproject.node.ElementNode node, int action, org.renvimex.myscadaproject.node.Element source) {
      this.parentNode = node;
      this.flags = action;
      this.element = source;
   }

   public final java.awt.datatransfer.Transferable paste() {
      if ((this.flags & DnDConstants.ACTION_COPY) != 0) {
         // The source index comes from the source element's project, while the rebuilt list
         // belongs to the target's project. Both indices only make sense when these are the same
         // project.
         int sourceIndex = this.element.getProject().getData().aggregateDatalogsIndex(this.element.getName());
         int targetIndex = this.parentNode.element.getProject().getData().aggregateDatalogsIndex(this.parentNode.element.getName());
         // A missing name gives an index below zero, and a drop onto itself gives equal indices.
         // Either case leaves the list untouched.
         if (sourceIndex >= 0 && targetIndex >= 0 && sourceIndex != targetIndex) {
            java.util.List reordered = new java.util.LinkedList();
            boolean sourceBefore = sourceIndex < targetIndex;

            int i;
            // Example with [A,B,C,D]: moving index 0 onto 2 adds B and C, then A, then D, giving
            // [B,C,A,D]. Moving 3 onto 1 adds A, then D, then B and C, giving [A,D,B,C]. A source
            // that sat before the target ends up just after it; otherwise it ends up just before
            // it.
            for(i = 0; i < targetIndex + (sourceBefore ? 1 : 0); ++i) {
               if (i != sourceIndex) {
                  reordered.add(this.parentNode.element.getProject().getData().aggregates.data.get(i));
               }
            }

            reordered.add(this.parentNode.element.getProject().getData().aggregates.data.get(sourceIndex));

            for(i = targetIndex + (sourceBefore ? 1 : 0); i < this.parentNode.element.getProject().getData().aggregates.data.size(); ++i) {
               if (i != sourceIndex) {
                  reordered.add(this.parentNode.element.getProject().getData().aggregates.data.get(i));
               }
            }

            // The list is replaced rather than edited in place, so the project only ever sees the
            // complete new order.
            this.parentNode.element.getProject().getData().aggregates.data = reordered;
            this.parentNode.element.getProject().getData().writeSettings();
            Utility utility = new Utility();
            utility.showElement(this.parentNode.element.getProject(), "Aggregate");
            utility.selectNode(this.parentNode.element.getProject(), "Aggregate", this.element.getName(), null, null, org.renvimex.datamodule.ProjectData.TypeProject);
         }
      }

      return null;
   }
}
