/*
 * Carries a single public element id; the constructor sets nothing.
 */
package org.renvimex.editor.svgeditor.timemachine;

public class EffektMoveElement {
	public String id; // ID objektu

	public EffektMoveElement() {
	}
}
