/*
 * Relies on the order Swing delivers events: mousePressed starts a one-shot 500 ms timer,
 * mouseReleased stops it, and mouseClicked follows the release. If the timer fired first, it has
 * already opened the menu and set menuShownByHold, and the next click only clears that flag.
 * Otherwise, once drawingAllowed agrees, the click either opens the menu or starts the path tool
 * through the editor menu bar.
 */
package org.renvimex.editor.svgeditor.toolbar;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.openide.windows.WindowManager;
import org.renvimex.datamodule.data;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;

/**
 * Mouse handling of the path button of the tool bar: a click on its left part starts the path
 * tool, a click on its right part (the arrow) or holding the button for half a second opens the
 * menu of the line drawing modes. Drawing is refused in the time machine and on a locked layer.
 */
final class PathButtonMouseListener extends MouseAdapter {

    private static final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle");
    private final newGUIToolbar toolbar;
    /**
     * The pending hold timer, or null when none runs; it is reset to null both when it fires and
     * when it is stopped.
     */
    private javax.swing.Timer holdTimer = null;
    private boolean menuShownByHold = false;

    PathButtonMouseListener(newGUIToolbar toolbar) {
        this.toolbar = toolbar;
    }

    /** False (with a message) when no shape may be drawn now. */
    private static boolean drawingAllowed() {
        SVGHandle h;
        try {
            h = Editor.getEditor().getHandlesManager().getCurrentHandle();
        } catch (Exception ex) {
            // Without a readable current handle, drawing is refused without any message.
            return false;
        }
        if (h == null) {
            return false;
        }
        try {
            if (h.getSVGFrame() != null && h.getSVGFrame().isTimeMachine) {
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), bundle.getString("cannnotcreateshapeinTM"),
                        bundle.getString("NotAllowed"), JOptionPane.WARNING_MESSAGE);
                return false;
            }
            if (h.getActiveLayer() != null && h.getActiveLayer().getLocked()) {
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                        String.format(bundle.getString("layerlockedwarning"), h.getActiveLayer().getName()),
                        bundle.getString("layerlocked"), JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("Invalid", false));
                return false;
            }
        } catch (Exception ex) {
            // Exceptions during these checks are only logged, and drawing is then allowed.
            data.printStackTrace(ex);
        }
        return true;
    }

    private void showMenu() {
        // The menu opens at the right edge of the path button, in the coordinates of barElements.
        // The button is then unselected so it does not stay shown as pressed.
        GUIActions.getLineModeMenu().show(toolbar.barElements, toolbar.pathButton.getX() + toolbar.pathButton.getWidth(), toolbar.pathButton.getY());
        toolbar.pathButton.setSelected(false);
    }

    @Override
    public void mousePressed(MouseEvent event) {
        if (!SwingUtilities.isLeftMouseButton(event)) {
            return;
        }
        // A timer left over from an earlier press is stopped first, so at most one is ever
        // pending.
        stopTimer();
        menuShownByHold = false;
        holdTimer = new javax.swing.Timer(500, e -> {
            holdTimer = null;
            menuShownByHold = true;
            showMenu();
        });
        holdTimer.setRepeats(false);
        holdTimer.start();
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        stopTimer();
    }

    private void stopTimer() {
        if (holdTimer != null) {
            holdTimer.stop();
            holdTimer = null;
        }
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        if (menuShownByHold) {
            menuShownByHold = false;
            return;
        }
        if (!SwingUtilities.isLeftMouseButton(event) || !drawingAllowed()) {
            toolbar.pathButton.setSelected(false);
            return;
        }
        // A click more than 11 pixels from the left edge of the listened component counts as the
        // arrow part.
        if (event.getPoint().x > 11) {
            showMenu();
            return;
        }
        try {
            // Starts the path tool by clicking item 1 of menu 2 of the editor menu bar, the same
            // item GUIActions.startTool(1) clicks, then clears the selection.
            JMenuItem mi = (JMenuItem) Editor.moduleManager.getMenuBar().getMenu(2).getMenuComponent(1);
            mi.doClick();
            Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().clearSelection();
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        toolbar.mainBar.requestFocus();
    }
}
