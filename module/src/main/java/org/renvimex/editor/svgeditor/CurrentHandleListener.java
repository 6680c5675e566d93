package org.renvimex.editor.svgeditor;

import java.util.HashSet;
import java.util.Set;
import org.renvimex.datamodule.data;
import org.renvimex.hmi.svgeditor.display.handle.HandlesListener;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.w3c.dom.Element;

/**
 * Handles listener of a view window: when the handle of the window becomes the current one, a
 * selection listener is put on it (once) so that the animation properties follow the selected
 * element.
 */
final class CurrentHandleListener extends HandlesListener {

    final svgviewTopComponent topComponent;
    /**
     * This holds handles that already have a selection listener, so repeated calls add only one
     * listener per handle. Entries are never removed.
     */
    private final Set<SVGHandle> watched = new HashSet<SVGHandle>();

    CurrentHandleListener(svgviewTopComponent topComponent) {
        this.topComponent = topComponent;
    }

    @Override
    public void handleChanged(SVGHandle currentHandle, Set<SVGHandle> handles) {
        // Only the handle shown in this window is handled; events for other handles are ignored.
        if (currentHandle == null || topComponent.svgHandle == null || currentHandle != topComponent.svgHandle) {
            return;
        }
        // The handle is marked even when it has no selection yet, and then no later call adds the
        // listener.
        if (watched.add(currentHandle) && currentHandle.getSelection() != null) {
            currentHandle.getSelection().addSelectionChangedListener(new HandleSelectionListener(this, currentHandle));
        }
    }

    /**
     * Shows the properties of the selection: of the element when one is selected, of the view
     * (its root element) otherwise.
     */
    void applySelection(SVGHandle handle, Set<Element> newSelection) {
        try {
            Element el;
            // Exactly one element selects it; none or several show the view's root element.
            if (newSelection != null && newSelection.size() == 1) {
                el = newSelection.iterator().next();
            } else {
                el = handle.getCanvas().getDocument().getDocumentElement();
            }
            topComponent.elementAkt = el;
            // A component view shows the component properties for its root element. Every other
            // case uses obj.
            if (topComponent.isComponent() && el == handle.getCanvas().getDocument().getDocumentElement()) {
                topComponent.objComponent.setElementAkt(el);
                topComponent.setPropComp();
            } else {
                // The project is set before setElementAkt.
                topComponent.obj.projekt = topComponent.getProject();
                topComponent.obj.setElementAkt(el, handle);
                topComponent.setProp();
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }
}
