/*
 * Reorders a project's advanced-trend list when an element node is pasted with the copy action. It
 * finds the pasted element's trend and the trend whose name GlobalData.getElementMove returns, and
 * moves the first into the second's slot by shifting the entries between them. After a move it
 * writes the project data with writeSVG, shows "AdvancedTrends", and reselects the moved element.
 */
package org.renvimex.myscadaproject.node;

import java.awt.datatransfer.Transferable;
import java.util.List;

import javax.swing.SwingUtilities;

import org.renvimex.datamodule.GlobalData;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.myscadaproject.Utility;
import org.openide.nodes.Node;
import org.openide.util.datatransfer.PasteType;

final class ProjectNodeClosure6 extends PasteType {
    private int flags;
    private Node node;
    
    ProjectNodeClosure6(ProjectNode owner, int flags, Node node) {
        super();
        this.flags = flags;
        this.node = node;
    }
    
    public final Transferable paste() {
        // Bit value 1 is DnDConstants.ACTION_COPY. Other actions change nothing.
        if ((this.flags & 1) != 0) {
            Element element = ((ElementNode)this.node).element;
            // When the pasted element's name equals the returned name, there is nothing to move.
            if (!element.getName().equals(GlobalData.getElementMove(element.getProject().getName(), 2))) {
                Project project = element.getProject();
                ProjectData projectData = project.getData();
                List trends = projectData.trendyAdv;
                // -1 means not found. If names repeat, the last matching index wins, and the list
                // stays untouched unless both are found.
                int sourceIndex = -1;
                int targetIndex = -1;
                
                for (int i = 0; i < trends.size(); ++i) {
                    trendAdv trend = (trendAdv)trends.get(i);
                    if (trend.name.equals(element.getName())) {
                        sourceIndex = i;
                    }
                    
                    if (trend.name.equals(GlobalData.getElementMove(element.getProject().getName(), 2))) {
                        targetIndex = i;
                    }
                }
                
                if (sourceIndex >= 0 && targetIndex >= 0) {
                    // move the dragged trend to the drop target's position, shifting the entries in between
                    int i;
                    trendAdv displaced;
                    // Moving up, for example with [A,B,C,D,E], source 4 and target 1: E goes to
                    // slot 1, C and D shift right, and B lands at slot 2, giving [A,E,B,C,D].
                    if (sourceIndex > targetIndex) {
                        displaced = (trendAdv)trends.get(targetIndex);
                        trends.set(targetIndex, trends.get(sourceIndex));
                        
                        for (i = sourceIndex; i > targetIndex + 1; --i) {
                            trends.set(i, trends.get(i - 1));
                        }
                        
                        trends.set(targetIndex + 1, displaced);
                    } else {
                        // Moving down, for example with source 1 and target 4: B goes to slot 4, C
                        // and D shift left, and E lands at slot 3, giving [A,C,D,E,B].
                        displaced = (trendAdv)trends.get(targetIndex);
                        trends.set(targetIndex, trends.get(sourceIndex));
                        
                        for (i = sourceIndex; i < targetIndex - 1; ++i) {
                            trends.set(i, trends.get(i + 1));
                        }
                        
                        trends.set(targetIndex - 1, displaced);
                    }
                    
                    projectData.writeSVG();
                    Utility utility = new Utility();
                    utility.showElement(project, "AdvancedTrends");
                    // Selection is queued on the Swing event thread, so it runs after events
                    // already pending there.
                    SwingUtilities.invokeLater(() -> new Utility().selectNode(project, "AdvancedTrends", element.getName(), null, null, 0));
                }
            }
        }
        
        // Every path returns null.
        return null;
    }
}
