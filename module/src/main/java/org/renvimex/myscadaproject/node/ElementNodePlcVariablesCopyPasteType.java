package org.renvimex.myscadaproject.node;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.openide.util.datatransfer.PasteType;

/**
 * The paste type for PLC variables.
 */
final class ElementNodePlcVariablesCopyPasteType extends PasteType {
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
     * <li>Find the PLC variable table that is named like the part.
     * <li>Copy it to the destination project.
     * </ol>
     */
    @Override
    @SuppressWarnings("unchecked")
    public Transferable paste() {    
        // Only a paste whose lowest flag bit is set copies anything; otherwise the call returns
        // null and changes nothing.
        if ((flags & DnDConstants.ACTION_COPY) != 0) {
            // The search runs over the PLC variable tables of the source project, not its script
            // tables, though the same copy routine is used.
            for (ProjectData.scriptVariables s : part.getProjectData().scripts.variablesPLC) {
                // Names are matched exactly with equals. When no PLC table matches, nothing is
                // copied and no message appears.
                if (s.name.equals(part.getName())) {
                    Utility utility = new Utility();
                    // The source project passed here is the part's own, the same project whose
                    // data was just searched.
                    utility.copyVariableTable(s, part.getProject(), node.element.getProject(),
                    (new OptionPaneDialogs()).getIcon("bad100"));
                    // Only the first table whose name matches is copied.
                    break;
                }
            }
        }

        // Returns null whether or not a table was copied.
        return null;
    }

    /**
     * Create the paste type.
     * 
     * @param node The destination node.
     * @param flags The paste flags.
     * @param part The part being pasted.
     */
    ElementNodePlcVariablesCopyPasteType(ElementNode node, int flags, Part part) {
        // node only supplies the destination project. The part gives the table name, the source
        // project and its data.
        this.node = node;
        this.flags = flags;
        this.part = part;
    }
}
