package org.renvimex.myscadaproject.node;

import org.openide.cookies.SaveCookie;

/**
 * Save cookie of an element node: saves the open datalog, aggregate datalog or recipe editor of
 * this element when it has unsaved data (ElementNode hands it out only in that case).
 */
final class ElementNodeSaveCookie implements SaveCookie {

    /**
     * The node is kept so that saving acts on the windows of the node that handed out this cookie.
     */
    private final ElementNode node;

    ElementNodeSaveCookie(ElementNode node) {
        this.node = node;
    }

    @Override
    public void save() {
        ElementNode.checkModifiedWindowsOf(node, true);
    }
}
