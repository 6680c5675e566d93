package org.renvimex.myscadaproject.node;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;

import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.util.datatransfer.PasteType;

/**
 * The paste type for layout views.
 */
final class ElementNodeLayoutViewImportPasteType extends PasteType {
    /**
     * The type of the paste operation.
     */
    private int flags;

    /**
     * The part being pasted.
     */
    private Part part;

    /**
     * The destination node.
     */
    private ElementNode node;
    
    /**
     * Implement the paste operation: 
     * <ol>
     * <li>Check the lowest bit of the paste flags.
     * <li>Import the view layout.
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

            // The view layout is taken from the part's project and imported into the project of
            // the destination node, with the icons used for error and info dialogs.
            u.importLayoutView(part.getProject(), node.element.getProject(),
            part.getName(), null, true, (new OptionPaneDialogs()).getIcon("bad100"),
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
     * @param part The part being pasted.
     */
    ElementNodeLayoutViewImportPasteType(ElementNode node, int flags, Part part) {
        // Nothing is imported on construction. The part's project and the node's project are read
        // only when paste runs.
        this.node = node;
        // Copy support is decided by these flags, which are checked in paste rather than here.
        this.flags = flags;
        this.part = part;
    }
}
