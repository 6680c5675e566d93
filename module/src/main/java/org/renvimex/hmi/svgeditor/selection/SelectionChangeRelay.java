/*
 * Relays every selection change to the GroupItemsRefresher given at construction; the changed
 * element set is ignored and refresh() is called each time.
 */
package org.renvimex.hmi.svgeditor.selection;

import java.util.Set;

import org.renvimex.hmi.svgeditor.display.selection.SelectionChangedListener;
import org.w3c.dom.Element;

final class SelectionChangeRelay extends SelectionChangedListener {
    private GroupItemsRefresher refresher;
    
    SelectionChangeRelay( final GroupItemsRefresher refresher ) {
        super();
        this.refresher = refresher;
    }
    
    @Override
    public final void selectionChanged( final Set<Element> set ) {
        this.refresher.refresh();
    }
}
