/*
 * Node children that build one animSelectionNode per key; addNotify does nothing, so no keys get
 * set here.
 */
package org.renvimex.editor.svgeditor.animations;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class MyAnimSelectionChildren extends Children.Keys {

	public MyAnimSelectionChildren() {
	}

	@Override
	protected void addNotify() {
	}

	protected Node[] createNodes(Object key) {
		Node n = new animSelectionNode();
		return new Node[]{n};
	}
}
