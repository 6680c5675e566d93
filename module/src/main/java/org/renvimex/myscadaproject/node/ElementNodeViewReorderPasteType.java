/*
 * Moves a view within its project's ordered view list so that it sits next to a target view. The
 * target is the destination node's own name when that node shows the view icon; otherwise it is
 * the name GlobalData.getElementMove returns for the project with slot 0. The list is rearranged
 * in place and saved with writeSVG. Then the Views folder is shown and the moved view is selected
 * on the Swing event thread.
 */
package org.renvimex.myscadaproject.node;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.util.List;

import javax.swing.SwingUtilities;

import org.renvimex.datamodule.GlobalData;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;
import org.openide.util.datatransfer.PasteType;

final class ElementNodeViewReorderPasteType extends PasteType {

    public Transferable paste() {    
        // Runs only for a copy action, and only when the dragged view is not the target, so
        // dropping a view on itself does nothing.
        if ((flags & DnDConstants.ACTION_COPY) != 0 && !element.getName().equals(
        node.element.getIcon().equals("org/renvimex/myscadaproject/icon/view.png") ? node.element.getName() :
        GlobalData.getElementMove(element.getProject().getName(), 0))){
            Project project = element.getProject();
            ProjectData projectData = project.getData();
            List<ProjectData.obrazovka> oldViews = projectData.obrazovky;
            int destinationIndex = -1, sourceIndex = -1;
            
            // If several views share a name, the last match sets the index.
            for (int i = 0; i < oldViews.size(); ++i) {
                ProjectData.obrazovka view = oldViews.get(i);

                if (view.name.equals(element.getName()))
                    sourceIndex = i;
                
                if (view.name.equals(
                node.element.getIcon().equals("org/renvimex/myscadaproject/icon/view.png") ? node.element.getName() :
                GlobalData.getElementMove(element.getProject().getName(), 0)))
                    destinationIndex = i;
            }
            
            if (sourceIndex >= 0 && destinationIndex >= 0) {
                ProjectData.obrazovka dummy;

                // Moving up: the view takes the target's slot, and the views in between shift down
                // by one. Example: with [A,B,C,D], source 3 and destination 1 give [A,D,B,C].
                if (sourceIndex > destinationIndex) {
                    dummy = oldViews.get(destinationIndex);
                    oldViews.set(destinationIndex, oldViews.get(sourceIndex));
                    
                    for (int i = sourceIndex; i > destinationIndex + 1; --i)
                        oldViews.set(i, oldViews.get(i - 1));
                    
                    oldViews.set(destinationIndex + 1, dummy);
                } else { 
                    // Moving down: the view lands at destinationIndex and the target slides to
                    // just before it. Example: with [A,B,C,D], source 0 and destination 2 give
                    // [B,C,A,D].
                    dummy = oldViews.get(destinationIndex);
                    oldViews.set(destinationIndex, oldViews.get(sourceIndex));

                    for (int i = sourceIndex; i < destinationIndex - 1; ++i)
                        oldViews.set(i, oldViews.get(i + 1));

                    oldViews.set(destinationIndex - 1, dummy);
                }

                // oldViews refers to the project's own list, so the new order is already in place
                // when it is written.
                projectData.writeSVG();
                
                // Show and select the moved view on the event thread
                SwingUtilities.invokeLater(
                    new Runnable() {
                        // Target project...
                        private Project target;

                        @Override
                        public void run() {
                            // Open the views' folder...
                            new Utility().showElement(target, "Views");
                            // The view is found again by name, so the selection follows it to its
                            // new position.
                            new Utility().selectNode(target, "Views", element.getName(),
                            null, null, ProjectData.TypeProject);
                        }

                        {
                            // The project whose views were reordered
                            target = project;
                        }
                    }
                );
            }
        }
        
        return null;
    }
    
    final Element element;
    
    /**
     * The destination node.
     */
    private ElementNode node;
    
    /**
     * The type of the paste operation.
     */
    private int flags;

    ElementNodeViewReorderPasteType(ElementNode node, int flags, Element element) {
        this.node = node;
        this.flags = flags;
        this.element = element;
    }    
}
