/*
 * Attaches the editor's script document listener to its text area once, then starts a one-shot 10
 * ms Swing timer that puts the split pane divider at 70 percent of the pane.
 */
package org.renvimex.editor.JSEditor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

final class DividerResetTask implements Runnable {
   final JSEditorTopComponent editor;

   DividerResetTask(JSEditorTopComponent component) {
      this.editor = component;
   }

   @Override
   public final void run() {
      this.editor.textArea.getDocument().addDocumentListener(this.editor.new ScriptDocumentListener());
      Timer timer;
      (timer = new Timer(10, new ActionListener() {
         private DividerResetTask task = DividerResetTask.this;

         @Override
         public final void actionPerformed(ActionEvent event) {
            this.task.editor.jSplitPaneEditor.setDividerLocation(0.7D);
         }
      })).setRepeats(false);
      timer.start();
   }
}
