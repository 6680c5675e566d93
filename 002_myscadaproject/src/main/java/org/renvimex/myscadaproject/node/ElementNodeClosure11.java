/*
 * Focus listener for the same play controls. Losing focus stops the element's playback and puts
 * both the button caption and the node's play state back to PLAY. Gaining focus does nothing.
 */
package org.renvimex.myscadaproject.node;

final class ElementNodeClosure11 implements java.awt.event.FocusListener {
   private org.renvimex.myscadaproject.treeObjects.elementObj element;
   private org.renvimex.myscadaproject.node.ElementNode.PlayPanel.PlayEditor.PlayControls holder;

   ElementNodeClosure11(org.renvimex.myscadaproject.node.ElementNode.PlayPanel.PlayEditor.PlayControls controls, org.renvimex.myscadaproject.node.ElementNode.PlayPanel.PlayEditor editor, org.renvimex.myscadaproject.treeObjects.elementObj obj) {
      this.holder = controls;
      this.element = obj;
   }

   @Override
   public final void focusGained(java.awt.event.FocusEvent event) {
   }

   @Override
   public final void focusLost(java.awt.event.FocusEvent event) {
      // Playback stops first, and only then are the caption and node state reset to match.
      this.element.stopPlay();
      this.holder.playButton.setText(this.holder.editor.panel.elementNode.bundle.getString("PLAY"));
      // The node gets the key "play" along with both localized strings, STOP first and PLAY
      // second.
      this.holder.editor.panel.elementNode.updatePlayState("play", this.holder.editor.panel.elementNode.bundle.getString("STOP"), this.holder.editor.panel.elementNode.bundle.getString("PLAY"));
   }
}
