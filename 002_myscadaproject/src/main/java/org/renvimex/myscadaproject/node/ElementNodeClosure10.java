/*
 * Swing click handler for the play button of an element's play editor: it flips the button caption
 * between the localized PLAY and STOP strings, then passes the button to the controls' setValue.
 */
package org.renvimex.myscadaproject.node;

final class ElementNodeClosure10 implements java.awt.event.ActionListener {
   private org.renvimex.myscadaproject.node.ElementNode.PlayPanel.PlayEditor.PlayControls holder;

   ElementNodeClosure10(org.renvimex.myscadaproject.node.ElementNode.PlayPanel.PlayEditor.PlayControls controls, org.renvimex.myscadaproject.node.ElementNode.PlayPanel.PlayEditor editor) {
      this.holder = controls;
   }

   @Override
   public final void actionPerformed(java.awt.event.ActionEvent event) {
      try {
         // Only an exact match with the PLAY string turns the caption to STOP. Any other caption,
         // STOP included, becomes PLAY.
         if (this.holder.playButton.getText().equals(this.holder.editor.panel.elementNode.bundle.getString("PLAY"))) {
            this.holder.playButton.setText(this.holder.editor.panel.elementNode.bundle.getString("STOP"));
         } else {
            this.holder.playButton.setText(this.holder.editor.panel.elementNode.bundle.getString("PLAY"));
         }

         this.holder.setValue(this.holder.playButton);
      } catch (Exception e) {
         org.renvimex.datamodule.data.printStackTrace(e);
      }

   }
}
