package org.renvimex.myscadaproject.node;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.util.LinkedList;
import java.util.List;

import org.renvimex.datamodule.GlobalData;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;
import org.openide.util.datatransfer.PasteType;

/**
 * The paste type for data-logs.
 */
final class ElementNodeScriptDatalogReorderPasteType extends PasteType {
    /**
     * The type of the paste operation.
     */
    private int flags;

    /**
     * The part being pasted.
     */
    private Part part;
    
    /**
     * Implement the paste operation: 
     * <ol>
     * <li>Check the lowest bit of the paste flags.
     * <li>Check the part name. 
     * <li>If the source name and the destination name are the same, we quit
     * <li>Find the source and destination positions.
     * <li>Check them.
     * </ol>
     */
    @Override
    @SuppressWarnings("unchecked")
    public Transferable paste() {    
        if ((flags & DnDConstants.ACTION_COPY) != 0) {
            // Dropping a data-log onto the move target stored for slot 3 under the same name is a
            // no-op.
            if (!part.getName().equals( 
            GlobalData.getElementMove(part.getProject().getName(), 3))){
                // Source and destination are the same project, so a move never crosses projects.
                Project project = part.getProject();
                
                // Both positions are found in a single pass; if either name is missing it stays -1
                // and nothing is reordered.
                int destinationIndex = -1, sourceIndex = -1;
                for (int i = 0; i < project.getData().datalogs.datalogs.size(); ++i) {
                    ProjectData.datalog datalog = project.getData().datalogs.datalogs.get(i);
                    
                    // If several datalogs share a name, the last match wins, for both the source
                    // and the destination.
                    if (datalog.name.equals(part.getName()))
                        sourceIndex = i;
                    
                    if (datalog.name.equals(GlobalData.getElementMove(project.getName(),
                    3)))
                        destinationIndex = i;
                }
                
                if (sourceIndex >= 0 && destinationIndex >= 0 && sourceIndex != destinationIndex) {
                    // This raw LinkedList is what the unchecked suppression on paste covers.
                    List<ProjectData.datalog> result = new LinkedList();
                    // Moving down inserts after the target, moving up inserts before it. For
                    // example, with [A,B,C,D], moving A (0) onto C (2) gives offset 1 and
                    // [B,C,A,D], while moving D (3) onto B (1) gives [A,D,B,C].
                    int offset = sourceIndex < destinationIndex ? 1 : 0;
                    
                    // Entries before the insertion point keep their order, except the moved one,
                    // which is skipped.
                    for (int i = 0; i < destinationIndex + offset; ++i)
                        if (i != sourceIndex)
                            result.add(project.getData().datalogs.datalogs.get(i));

                    // Adjacent example: with [A,B,C], moving B (1) onto C (2) gives [A,C,B], and
                    // moving B onto A (0) gives [B,A,C].
                    result.add(project.getData().datalogs.datalogs.get(sourceIndex));
                    
                    // The remaining entries follow, again skipping the moved one, so the list
                    // keeps its size.
                    for (int i = destinationIndex + offset; i < project.getData().datalogs.datalogs.size(); ++i)
                        if (i != sourceIndex)
                            result.add(project.getData().datalogs.datalogs.get(i));
                    
                    // A new list replaces the old one instead of being edited in place.
                    project.getData().datalogs.datalogs = result;
                    // Settings are written only when a move happened. A drop that moves nothing
                    // leaves them untouched.
                    project.getData().writeSettings();
                    
                    Utility utility = new Utility();
                    // The folder is opened before the node is selected, so the moved data-log is
                    // visible when it is selected.
                    utility.showPart(project, "Scripts", "Script Data-logs");
                    // The moved data-log is selected by its name, which the move leaves unchanged.
                    utility.selectNode(project, "Scripts", "Script Data-logs",
                    part.getName(), null, ProjectData.TypeProject);
                }
            }
        }

        // Always returns null, whether or not anything moved.
        return null;
    }
    
    /**
     * Create the paste type.
     * 
     * @param node The destination node.
     * @param flags The paste flags.
     * @param part The part being pasted.
     */
    ElementNodeScriptDatalogReorderPasteType(ElementNode node, int flags, Part part) {
        // The node argument is not stored; the part's own project is both source and destination.
        this.flags = flags;
        this.part = part;
    }
}
