/*
 * Node children that build one animComponentNode per key; addNotify is empty, so no keys are set.
 */
package org.renvimex.editor.svgeditor.animations;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class MyComponentChildren extends Children.Keys {

	public MyComponentChildren() {
	}

	@Override
	protected void addNotify() {
	}

	protected Node[] createNodes(Object key) {
		Node n = new animComponentNode();
		return new Node[]{n};
	}
}
