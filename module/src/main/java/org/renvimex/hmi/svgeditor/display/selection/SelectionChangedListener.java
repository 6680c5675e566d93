package org.renvimex.hmi.svgeditor.display.selection;

import java.util.Set;

import org.w3c.dom.Element;

/**
 * Told when the selected elements of a document change.
 */
public abstract class SelectionChangedListener {

    /** @param selectedElements the elements now selected */
    public abstract void selectionChanged(Set<Element> selectedElements);
}
