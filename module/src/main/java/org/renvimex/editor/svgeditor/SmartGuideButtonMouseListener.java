package org.renvimex.editor.svgeditor;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Right click on the smart guide button of a view window opens the snap settings popup below
 * the button; it stays open while the pointer is over it.
 */
final class SmartGuideButtonMouseListener extends MouseAdapter {

    private final svgviewTopComponent topComponent;

    SmartGuideButtonMouseListener(svgviewTopComponent topComponent) {
        this.topComponent = topComponent;
    }

    @Override
    public void mouseClicked(MouseEvent evt) {
        if (!SwingUtilities.isRightMouseButton(evt) || evt.getComponent() == null) {
            // Only right clicks open the popup; other clicks are ignored here.
            return;
        }
        final java.awt.Component c = evt.getComponent();
        // The panel is loaded each time, before the popup is shown.
        topComponent.BtnIntSnapPopupPanel.load();
        topComponent.BtnIntSnapPopup.show(c, 0, c.getHeight());
        // getLocationOnScreen needs a showing component, so the button's position is used when the
        // popup is not showing.
        final Point p = topComponent.BtnIntSnapPopup.isShowing() ? topComponent.BtnIntSnapPopup.getLocationOnScreen() : c.getLocationOnScreen();
        // A pending check from an earlier click is stopped, so only one timer runs.
        if (topComponent.BtnSnapTimer != null) {
            topComponent.BtnSnapTimer.stop();
        }
        // After 700 ms the hover check runs once, with the popup's top-left screen point.
        topComponent.BtnSnapTimer = new Timer(700, e -> svgviewTopComponent.keepSnapPopupWhileHovered(topComponent, p.x, p.y));
        topComponent.BtnSnapTimer.setRepeats(false);
        topComponent.BtnSnapTimer.start();
    }
}
