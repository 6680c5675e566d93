/*
 * Node children that build one animNode per key; addNotify sets no keys.
 */
package org.renvimex.editor.svgeditor.animations;

import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class MyChildren extends Children.Keys {

	@Override
	protected void addNotify() {
	}

	protected Node[] createNodes(Object key) {
		Node n = new animNode();
		return new Node[]{n};
	}
}
