/*
 * Lets one shared DefaultTreeCellRenderer draw each tree cell, then sets that renderer's tooltip
 * from a map. The key is the node's user object for DefaultMutableTreeNode values, otherwise the
 * tree's text for the value.
 */
package org.renvimex.editor.JSEditor;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeCellRenderer;

final class TooltipTreeCellRenderer implements TreeCellRenderer {
   private DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
   private HashMap tooltips;

   public TooltipTreeCellRenderer(HashMap tooltips) {
      this.tooltips = tooltips;
   }

   @Override
   public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
      this.renderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
      if (value != null) {
         Object item;
         if (value instanceof DefaultMutableTreeNode) {
            item = ((DefaultMutableTreeNode)value).getUserObject();
         } else {
            item = tree.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
         }

         // A key missing from the map gives null, clearing the tooltip left by the previous cell
         // on this reused renderer; map values must be Strings or the cast fails.
         this.renderer.setToolTipText((String)this.tooltips.get(item));
      }

      return this.renderer;
   }
}
