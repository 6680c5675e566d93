/*
 * Mouse listener for the toolbar's path button. Presses and clicks first read the current frame's
 * isTimeMachine flag; when it is set, they only show a localized warning dialog. Otherwise, while
 * newGUIToolbar.access$5300 returns false, a press schedules a LineModeMenuTask after 500 ms on a
 * Timer kept in the toolbar's shared timer field, and a release cancels it, so the task runs only
 * on a held press. A click either shows the line-mode menu or re-applies the PathShape module's
 * current mode.
 */
package org.renvimex.editor.svgeditor.toolbar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;
import java.util.Timer;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.actions.menubar.EditorMenuBar;
import org.renvimex.hmi.svgeditor.display.selection.Selection;
import org.renvimex.hmi.svgeditor.shape.path.PathShape;
import org.openide.windows.WindowManager;

final class newGUIToolbar$10 extends MouseAdapter {

  /**
   * Toolbar whose timer, barElements and pathButton fields this listener reads and writes.
   */
  final newGUIToolbar toolbar;

  newGUIToolbar$10(final newGUIToolbar toolbar) {
    this.toolbar = toolbar;
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseAdapter#mousePressed(java.awt.event.MouseEvent)
   */
  @Override public final void mousePressed( final MouseEvent event ) {
    
    Boolean isTimeMachine = false;
    // Any exception while walking from the editor to the current frame, such as a null link in the
    // chain, is swallowed and leaves the flag false, so the action goes ahead.
    try { isTimeMachine = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isTimeMachine; } catch (Exception e) { }
    
    if (isTimeMachine) {
      JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("cannnotcreateshapeinTM"), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("NotAllowed"),JOptionPane.WARNING_MESSAGE);
      return;
    }
    
    if (!newGUIToolbar.access$5300(this.toolbar)) {
      final LineModeMenuTask task = new LineModeMenuTask(this);
      // Each press creates a fresh Timer and replaces whatever the shared field held;
      // mouseReleased cancels the one stored there.
      this.toolbar.timer = new Timer();
      this.toolbar.timer.schedule(task,500);
    }
    
  }

  /* (non-Javadoc)
   * @see java.awt.event.MouseAdapter#mouseReleased(java.awt.event.MouseEvent)
   */
  @Override public final void mouseReleased( final MouseEvent event ) {
    // Cancelling before the 500 ms delay ends stops the scheduled task from running; clearing the
    // field lets a later release skip this step.
    if (this.toolbar.timer != null) {
      this.toolbar.timer.cancel();
      this.toolbar.timer = null;
    }
  }
    
  @Override
  public final void mouseClicked(final MouseEvent event) {
    Boolean isTimeMachine;
    isTimeMachine = false;
    try {
      isTimeMachine = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isTimeMachine;
    } catch (Exception e) { }
    if (isTimeMachine) {
      JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("cannnotcreateshapeinTM"), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("NotAllowed"),JOptionPane.WARNING_MESSAGE);
      return;
    }
    
    if (!newGUIToolbar.access$5300(this.toolbar)) {
      
      //Click on drop down menu ?
      if (event.getPoint().x > 11) {
        // Reached for clicks more than 11 pixels right of the button's left edge, which count as
        // the drop-down part. The menu opens beside the button's right edge at its top, and the
        // button is deselected.
        GUIActions.getLineModeMenu().show(this.toolbar.barElements, this.toolbar.pathButton.getX() + this.toolbar.pathButton.getWidth(),this.toolbar.pathButton.getY());
        this.toolbar.pathButton.setSelected(false);
      } else {
        final PathShape pathShape = (PathShape) Editor.getEditor().getModule("PathShape");
        // Mode 0 clicks the second item of the third menu-bar menu, then clears the selection
        // unless it holds exactly one element whose class name ends with PathElement. Modes 1 and
        // 2 set the same mode again, set the items tool to that number and call
        // notifyItemsActionMode.
        if (pathShape.getModuleMode()==0) { 
          final EditorMenuBar menuBar = Editor.moduleManager.getMenuBar();
          ((JMenuItem) menuBar.getMenu(2).getMenuComponent(1)).doClick();
          
          final Selection selection = Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection();
          if (selection.getSelectedElements()==null || selection.getSelectedElements().size()!=1 || !selection.getSelectedElements().iterator().next().getClass().toString().endsWith("PathElement")) { Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().clearSelection(); }
          
        } else if (pathShape.getModuleMode()==1) { pathShape.setModuleMode(1); pathShape.itemsHandler.setCurrentTool(1); pathShape.notifyItemsActionMode(); }
        else if (pathShape.getModuleMode()==2) { pathShape.setModuleMode(2); pathShape.itemsHandler.setCurrentTool(2); pathShape.notifyItemsActionMode();}
      }
    }
  }
}
