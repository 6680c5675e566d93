/*
 * Paste action that reorders the project's advanced trend list by moving the dragged trend into
 * the slot of the trend it is dropped on. It finds both positions by name and shifts the entries
 * between them in place. It then writes the trends, shows the AdvancedTrends branch, and selects
 * the moved trend on a later Swing event.
 */
package org.renvimex.myscadaproject.node;

import java.awt.dnd.DnDConstants;

import org.renvimex.myscadaproject.Utility;

final class ElementNodeTrendReorderPasteType extends org.openide.util.datatransfer.PasteType {
   private int flags;
   private org.openide.nodes.Node sourceNode;
   private org.renvimex.myscadaproject.node.ElementNode parentNode;

   ElementNodeTrendReorderPasteType(org.renvimex.myscadaproject.node.ElementNode node, int action, org.openide.nodes.Node source) {
      this.parentNode = node;
      this.flags = action;
      this.sourceNode = source;
   }

   public final java.awt.datatransfer.Transferable paste() {
      if ((this.flags & DnDConstants.ACTION_COPY) != 0) {
         // The dragged node must be an ElementNode, or the cast throws. Dropping a trend onto one
         // with the same name does nothing.
         final org.renvimex.myscadaproject.node.Element sourceElement = ((org.renvimex.myscadaproject.node.ElementNode)this.sourceNode).element;
         if (!sourceElement.getName().equals(this.parentNode.element.getName())) {
            final org.renvimex.datamodule.project.Project sourceProject = sourceElement.getProject();
            org.renvimex.datamodule.ProjectData data = sourceProject.getData();
            int sourceIndex = -1;
            int targetIndex = -1;

            // Both indices come from the source project's list, including the target's. With
            // duplicate names, the last match wins. A name that is not found leaves its index at
            // -1, so nothing moves.
            for(int i = 0; i < data.trendyAdv.size(); ++i) {
               org.renvimex.datamodule.trends.trendAdv trend = data.trendyAdv.get(i);
               if (trend.name.equals(sourceElement.getName())) {
                  sourceIndex = i;
               }

               if (trend.name.equals(this.parentNode.element.getName())) {
                  targetIndex = i;
               }
            }

            if (sourceIndex >= 0 && targetIndex >= 0) {
               // Moving up, e.g. [A,B,C,D] with source 3 and target 1: D goes into slot 1, C
               // shifts to slot 3, and the displaced B fills slot 2, giving [A,D,B,C].
               if (sourceIndex > targetIndex) {
                  org.renvimex.datamodule.trends.trendAdv displaced = data.trendyAdv.get(targetIndex);
                  data.trendyAdv.set(targetIndex, data.trendyAdv.get(sourceIndex));

                  for(int i = sourceIndex; i > targetIndex + 1; --i) {
                     data.trendyAdv.set(i, data.trendyAdv.get(i - 1));
                  }

                  data.trendyAdv.set(targetIndex + 1, displaced);
               } else {
                  // Moving down, e.g. [A,B,C,D] with source 0 and target 2: A goes into slot 2, B
                  // shifts to slot 0, and C fills slot 1, giving [B,C,A,D]. Adjacent entries
                  // simply swap.
                  org.renvimex.datamodule.trends.trendAdv displaced = data.trendyAdv.get(targetIndex);
                  data.trendyAdv.set(targetIndex, data.trendyAdv.get(sourceIndex));

                  for(int i = sourceIndex; i < targetIndex - 1; ++i) {
                     data.trendyAdv.set(i, data.trendyAdv.get(i + 1));
                  }

                  data.trendyAdv.set(targetIndex - 1, displaced);
               }

               // The in-place changes are saved before the tree is refreshed, so the branch is
               // shown from the written order.
               data.writeTrendsAdv();
               new Utility().showElement(sourceProject, "AdvancedTrends");
               // invokeLater puts the selection behind events already waiting on the Swing thread.
               // The anonymous class keeps its own copies of the project and element it needs.
               javax.swing.SwingUtilities.invokeLater(new Runnable() {
                  private org.renvimex.datamodule.project.Project project;
                  private org.renvimex.myscadaproject.node.Element element;

                  {
                     this.project = sourceProject;
                     this.element = sourceElement;
                  }

                  @Override
                  public final void run() {
                     (new Utility()).selectNode(this.project, "AdvancedTrends", this.element.getName(), null, null, org.renvimex.datamodule.ProjectData.TypeProject);
                  }
               });
            }
         }
      }

      return null;
   }
}
