/*
 * Imports a PDF document when an element node is pasted onto another element node with the copy
 * action. The file path comes from the pasted node's element, and the import goes into the target
 * element's project.
 */
package org.renvimex.myscadaproject.node;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.io.File;

import javax.swing.ImageIcon;

import org.renvimex.myscadaproject.Utility;
import org.openide.nodes.Node;
import org.openide.util.datatransfer.PasteType;

final class ElementNodeDocumentImportPasteType extends PasteType {
    private int flags;
    private Node node;
    private ElementNode target;
    
    ElementNodeDocumentImportPasteType(ElementNode target, int flags, Node node) {
        super();
        this.target = target;
        this.flags = flags;
        this.node = node;
    }
    
    public final Transferable paste() {
        // Only the copy bit of the drop action is acted on. Any other action skips the import but
        // still returns null.
        if ((this.flags & DnDConstants.ACTION_COPY) != 0) {
            Element element = ((ElementNode)this.node).element;
            Utility utility = new Utility();
            // The path is the source project's folder, then "Documents", then the element name
            // plus ".pdf". For example, "Pump1" becomes <projectPath>/Documents/Pump1.pdf. The
            // source project supplies the path, while the target's project receives the document.
            utility.importDocument(element.getProject().getPathProj() + File.separatorChar + "Documents" + File.separatorChar + element.getName() + ".pdf", this.target.element.getProject(), new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
        }
        
        return null;
    }
}
