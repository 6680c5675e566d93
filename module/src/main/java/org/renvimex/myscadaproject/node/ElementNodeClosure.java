/*
 * A paste action that, if the lowest bit of its flags is set, hands the stored part's project
 * data, name and an icon to Utility.copyDatalog along with the target node's project.
 */
package org.renvimex.myscadaproject.node;

import java.awt.datatransfer.Transferable;

import javax.swing.ImageIcon;

import org.renvimex.myscadaproject.Utility;
import org.openide.util.datatransfer.PasteType;

final class ElementNodeClosure
        extends PasteType {
    private int flags;
    private Part part;
    private ElementNode node;

    ElementNodeClosure(ElementNode node, int flags, Part part) {
        this.node = node;
        this.flags = flags;
        this.part = part;
    }

    @Override
    public Transferable paste() {
        // Only the lowest bit is tested, so flags 1 or 3 run the copy, while 0 or 2 make the paste
        // do nothing.
        if ((this.flags & 1) != 0) {
            new Utility().copyDatalog(this.part.getProjectData(), this.node.element.getProject(), this.part.getName(), new ImageIcon(ElementNodeClosure.this.getClass().getResource("/org/renvimex/myscadaproject/icon/faq100.png")));
        }
        // Null tells the caller of PasteType.paste to leave the clipboard unchanged after pasting.
        return null;
    }
}
