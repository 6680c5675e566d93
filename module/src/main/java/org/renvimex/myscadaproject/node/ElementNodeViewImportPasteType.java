package org.renvimex.myscadaproject.node;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.io.File;

import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.util.datatransfer.PasteType;

/**
 * The paste type for views.
 */
final class ElementNodeViewImportPasteType extends PasteType {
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
     * Implement the paste operation.
     */
    @Override
    public Transferable paste() {    
        // Only a paste whose lowest flag bit is set imports anything; otherwise the call returns
        // null and changes nothing.
        if ((flags & DnDConstants.ACTION_COPY) != 0) {
            // Nothing here checks that the source and destination projects differ.
            Utility u = new Utility();

            // The view is read from the file named after the element inside the source project's
            // folder, and it keeps the element's name in the destination project.
            u.importView(element.getProject().getPathProj() + File.separator +
            element.getName(), element.getProject(), node.element.getProject(),
            element.getName(), (new OptionPaneDialogs()).getIcon("bad100"),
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
    ElementNodeViewImportPasteType(ElementNode node, int flags, Element element) {
        // Only this node's project is used, as the import destination.
        this.node = node;
        // paste tests only the ACTION_COPY bit of these flags.
        this.flags = flags;
        // The pasted element supplies the source project, the file name and the imported name.
        this.element = element;
    }
}
