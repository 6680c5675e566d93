package org.renvimex.myscadaproject.node;

import org.openide.cookies.SaveCookie;

/**
 * Save cookie of an element node: saves the open datalog, aggregate datalog or recipe editor of
 * this element when it has unsaved data (ElementNode hands it out only in that case).
 */
final class ElementNodeClosure1 implements SaveCookie {

    private final ElementNode node;

    ElementNodeClosure1(ElementNode node) {
        this.node = node;
    }

    @Override
    public void save() {
        ElementNode.access$6200(node, true);
    }
}
