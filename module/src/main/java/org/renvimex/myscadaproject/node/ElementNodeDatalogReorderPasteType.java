/*
 * Paste action that moves the dragged datalog next to the datalog it is dropped on within the
 * project's datalog list. It finds both positions by name, builds the reordered list, and replaces
 * the old one. It then writes the settings and shows the Datalogs branch with the moved datalog
 * selected.
 */
package org.renvimex.myscadaproject.node;

import java.awt.dnd.DnDConstants;

import org.renvimex.myscadaproject.Utility;

final class ElementNodeDatalogReorderPasteType extends org.openide.util.datatransfer.PasteType {
   private int flags;
   private org.renvimex.myscadaproject.node.Element element;
   private org.renvimex.myscadaproject.node.ElementNode parentNode;

   ElementNodeDatalogReorderPasteType(org.renvimex.myscadaproject.node.ElementNode node, int action, org.renvimex.myscadaproject.node.Element source) {
      this.parentNode = node;
      this.flags = action;
      this.element = source;
   }

   public final java.awt.datatransfer.Transferable paste() {
      if ((this.flags & DnDConstants.ACTION_COPY) != 0) {
         // The source is looked up in the source element's project and the target in the target
         // node's project. Only the target project's list is rebuilt, so both should refer to one
         // project.
         int sourceIndex = this.element.getProject().getData().datalogsIndex(this.element.getName());
         int targetIndex = this.parentNode.element.getProject().getData().datalogsIndex(this.parentNode.element.getName());
         // Nothing changes if either name is missing (index -1) or if a datalog is dropped onto
         // itself.
         if (sourceIndex >= 0 && targetIndex >= 0 && sourceIndex != targetIndex) {
            java.util.List reordered = new java.util.LinkedList();
            boolean sourceBefore = sourceIndex < targetIndex;

            int i;
            // Example with [A,B,C,D,E]: moving 1 onto 3 adds A, C, D, then B, then E, giving
            // [A,C,D,B,E]. Moving 4 onto 0 adds E first, then A through D, giving [E,A,B,C,D]. An
            // earlier source lands after the target; a later source lands before it.
            for(i = 0; i < targetIndex + (sourceBefore ? 1 : 0); ++i) {
               if (i != sourceIndex) {
                  reordered.add(this.parentNode.element.getProject().getData().datalogs.datalogs.get(i));
               }
            }

            reordered.add(this.parentNode.element.getProject().getData().datalogs.datalogs.get(sourceIndex));

            for(i = targetIndex + (sourceBefore ? 1 : 0); i < this.parentNode.element.getProject().getData().datalogs.datalogs.size(); ++i) {
               if (i != sourceIndex) {
                  reordered.add(this.parentNode.element.getProject().getData().datalogs.datalogs.get(i));
               }
            }

            // The new list replaces the old one in a single assignment, so no half-built order is
            // ever stored.
            this.parentNode.element.getProject().getData().datalogs.datalogs = reordered;
            this.parentNode.element.getProject().getData().writeSettings();
            Utility utility = new Utility();
            utility.showElement(this.parentNode.element.getProject(), "Datalogs");
            utility.selectNode(this.parentNode.element.getProject(), "Datalogs", this.element.getName(), null, null, org.renvimex.datamodule.ProjectData.TypeProject);
         }
      }

      return null;
   }
}
