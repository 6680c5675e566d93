/*
 * Node children that add no keys when first asked, so nothing appears unless keys are set
 * elsewhere; each key yields one animSelectionNode.
 */
package org.renvimex.myscadaproject.recipes;

import org.renvimex.editor.svgeditor.animations.animSelectionNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class DataNodeChildren extends Children.Keys<Object>{

    @Override
    protected void addNotify() {
        
    }

    @Override
    protected Node[] createNodes(Object k) {
        animSelectionNode node = new animSelectionNode();
        return new Node[] { node };
    }
    
}
