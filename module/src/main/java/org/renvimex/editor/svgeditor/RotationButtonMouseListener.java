package org.renvimex.editor.svgeditor;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Right click on the rotation step button of a view window opens the popup where the step of
 * the discrete rotation is set; it stays open while the pointer is over it.
 */
final class RotationButtonMouseListener extends MouseAdapter {

    private final svgviewTopComponent topComponent;

    RotationButtonMouseListener(svgviewTopComponent topComponent) {
        this.topComponent = topComponent;
    }

    @Override
    public void mouseClicked(MouseEvent evt) {
        // Only right clicks open the popup; other clicks are ignored here.
        if (!SwingUtilities.isRightMouseButton(evt) || evt.getComponent() == null) {
            return;
        }
        final java.awt.Component c = evt.getComponent();
        // The popup opens just below the button, at y equal to the button height.
        topComponent.BtnRotPopup.show(c, 0, c.getHeight());
        // getLocationOnScreen needs a showing component, so the button's position is used when the
        // popup is not showing.
        final Point p = topComponent.BtnRotPopup.isShowing() ? topComponent.BtnRotPopup.getLocationOnScreen() : c.getLocationOnScreen();
        // A pending check from an earlier click is stopped, so only one timer runs.
        if (topComponent.BtnRotTimer != null) {
            topComponent.BtnRotTimer.stop();
        }
        // After 700 ms the hover check runs once, with the popup's top-left screen point.
        topComponent.BtnRotTimer = new Timer(700, e -> svgviewTopComponent.keepRotPopupWhileHovered(topComponent, p.x, p.y));
        topComponent.BtnRotTimer.setRepeats(false);
        topComponent.BtnRotTimer.start();
    }
}
