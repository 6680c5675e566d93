package org.renvimex.myscadaproject.recipes;

import org.renvimex.editor.svgeditor.animations.animSelectionNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

/**
 * Children whose keys are never set in addNotify, so no nodes are created unless keys come from
 * elsewhere; every key then maps to a new animSelectionNode.
 */
public class RecipeNodeChildren extends Children.Keys<Object> {

  @Override
  protected void addNotify() {
  }

  // A callback method called each time a key is added to the children
  @Override
  protected Node[] createNodes(Object child) {

    return new Node[]{new animSelectionNode()};

  }


}
