package org.renvimex.myscadaproject.node;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;

import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.util.datatransfer.PasteType;

/**
 * The paste type for layouts.
 */
final class ElementNodeLayoutImportPasteType extends PasteType {
    /**
     * The type of the paste operation.
     */
    private int flags;

    /**
     * The element being pasted.
     */
    private Element element;

    /**
     * The destination node.
     */
    private ElementNode node;

    /**
     * Implement the paste operation: 
     * <ol>
     * <li>Check the lowest bit of the paste flags.
     * <li>Import the layout.
     * </ol>
     */
    @Override
    public Transferable paste() {    
        // Only a paste whose lowest flag bit is set imports anything; otherwise the call returns
        // null and changes nothing.
        if ((flags & DnDConstants.ACTION_COPY) != 0) {
            // Utility and each OptionPaneDialogs are made anew on every paste, and none of them is
            // kept between pastes.
            Utility u = new Utility();

            // The layout is imported from the element's project into the destination node's
            // project under the same name; the dialog icons are used for error and info messages.
            u.importLayout(element.getProject(), node.element.getProject(),
            element.getName(), "", true, (new OptionPaneDialogs()).getIcon("bad100"),
            (new OptionPaneDialogs()).getIcon("info100"));
        }

        // No transferable is handed back, so the clipboard keeps its content.
        return null;
    }

    /**
     * Create the paste type.
     * 
     * @param node The destination node.
     * @param flags The paste flags.
     * @param element The element being pasted.
     */
    ElementNodeLayoutImportPasteType(ElementNode node, int flags, Element element) {
        // Nothing is imported on construction. The element's project and the node's project are
        // read only when paste runs.
        this.node = node;
        // Copy support is decided by these flags, which are checked in paste rather than here.
        this.flags = flags;
        this.element = element;
    }
}
