/*
 * Handles editor key presses: Escape ends the selection or the current drawing, and Ctrl+S, or on
 * macOS the menu shortcut key with S, saves the current document. Each action reaches the current
 * handle through the Editor singleton. Only the flag lookup and the selection clearing catch
 * exceptions, so the other steps need a current handle to exist. All handling depends on the
 * current frame's enableKeys flag.
 */
package org.renvimex.editor.svgeditor;

import java.awt.Toolkit;
import java.awt.event.KeyEvent;

import org.jdesktop.swingx.util.OS;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.shape.AbstractShape;

public class keyHandler {
   
    
    public static void handleKeyEvent(java.awt.event.KeyEvent evt)
    {
        // If any step of the lookup below throws, for example when there is no current handle, the
        // flag stays true and keys are still handled.
        Boolean enableHandleKey = true;
        try
        {
            enableHandleKey=Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().enableKeys;
        }
        catch(Exception ex)
        {
            
        }
        
        if (enableHandleKey)
        {
            if (evt.getKeyCode() == java.awt.event.KeyEvent.VK_ESCAPE) {
            // ESC: clear the selection or end the current drawing action
            Integer shapetype = 0;
            // Regular mode clears the selection; drawing mode looks at the shape being drawn.
            int mode = Editor.getEditor().getSelectionManager().getSelectionMode();
            if (mode == Editor.SelectionManager.REGULAR_MODE) {
                try {
                    // Any failure while clearing is swallowed, and the drawing action below still
                    // runs.
                    Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().clearSelection();
                } catch (Exception ex) {
                }

            }
            if (mode == Editor.SelectionManager.DRAWING_MODE) {
                AbstractShape drawshape = Editor.getEditor().getSelectionManager().getDrawingShape();
                if (drawshape != null) {
                    // The shape kind comes from a substring of the class name: Line gives 1, Path
                    // gives 2, and anything else gives 0. Both checks run, so a name containing
                    // both ends as 2.
                    String drawElement = drawshape.getClass().toString();
                    if (drawElement.contains("LineShape")) {
                        shapetype = 1;
                    }
                    if (drawElement.contains("PathShape")) {
                        shapetype = 2;
                    }
                }

            }
            shapetype.intValue();
            java.awt.Point point = Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getMousePosition();
            // Runs in every selection mode, not only in drawing mode, and uses the mouse position
            // over the canvas.
            Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().drawingAction(point, 16, 4);
        }
        
        // Ctrl+S saves the current document
        if (evt.getKeyCode() == KeyEvent.VK_S && (evt.getModifiers() & KeyEvent.CTRL_MASK) != 0) {
            // In a time-machine frame nothing is saved, and the method falls through to its end
            // without returning early.
            if (!Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isTimeMachine) {
                Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
                Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocument(Editor.getEditor().getHandlesManager().getCurrentHandle(), false, null);
                return;
            }
        }
        else // on macOS use the platform menu shortcut key
        if(OS.isMacOSX()) {
                int control = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask(); 
                int eventModifiers=evt.getModifiers();
              
                // Needs the modifiers to equal the shortcut mask exactly, so pressing Shift as
                // well stops a match. This is reached only when the Ctrl test above failed.
                if (evt.getKeyCode() == KeyEvent.VK_S && control ==eventModifiers) {
                    if (!Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isTimeMachine) {
                    Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
                    Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocument(Editor.getEditor().getHandlesManager().getCurrentHandle(), false, null);                 
                    }
                }
              
        }
        }
        
    }
    
}
