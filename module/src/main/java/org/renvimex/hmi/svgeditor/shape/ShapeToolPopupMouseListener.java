/*
 * Handles mouse input for a shape tool item with a popup menu, split at the x of bounds. A press
 * left of that x schedules a ShapeHoldTask after 400 ms. A release cancels any pending timer and,
 * if it falls at or right of that x, shows the shape's popup menu.
 */
package org.renvimex.hmi.svgeditor.shape;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Timer;

import javax.swing.SwingUtilities;

final class ShapeToolPopupMouseListener extends MouseAdapter
{
    /**
     * Package-visible and nulled after cancel; a release before 400 ms stops the hold task from
     * running.
     */
    Timer holdTimer;
    private Rectangle bounds;
    final AbstractShape shape;
    
    ShapeToolPopupMouseListener( final AbstractShape shape, final Rectangle bounds ) {
        super();
        this.shape = shape;
        this.bounds = bounds;
    }

    @Override
    public final void mousePressed( final MouseEvent mouseEvent ) {
        // a press left of the bounds starts a delayed hold task
        if ( mouseEvent.getX() < this.bounds.getX() ) {
            final ShapeHoldTask shapeHoldTask = new ShapeHoldTask( this );
            (this.holdTimer = new Timer()).schedule( shapeHoldTask, 400L );
        }
    }
    
    @Override
    public final void mouseReleased( final MouseEvent mouseEvent ) {
        if ( this.holdTimer != null ) {
            this.holdTimer.cancel();
            this.holdTimer = null;
        }
        if ( mouseEvent.getX() >= this.bounds.getX() ) {
            this.showPopupMenu();
        }
    }
    
    protected final void showPopupMenu() {
        // Shown later on the Swing event thread and centered on the tool item: a 32 × 24 item puts
        // the menu at (16, 12).
        SwingUtilities.invokeLater( new Runnable() {
            private ShapeToolPopupMouseListener outer = ShapeToolPopupMouseListener.this;
            
            @Override
            public final void run() {
                final Rectangle bounds = this.outer.shape.shapeCreatorToolItem.getBounds();
                this.outer.shape.popupMenu.pack();
                this.outer.shape.popupMenu.show( this.outer.shape.shapeCreatorToolItem, (int) (bounds.getWidth() / 2.0), (int) (bounds.getHeight() / 2.0) );
            }
        });
    }
}
