/*
 * Paste action that reorders a project's views. It moves the pasted view to the position of the
 * move-target view, which GlobalData holds under key 0 for the category's project. It then saves
 * the views through writeSVG, shows the Views list and selects the moved view. The list edited
 * belongs to the pasted element's project, and paste always returns null.
 */
package org.renvimex.myscadaproject.node;

import java.awt.datatransfer.Transferable;
import java.util.List;

import javax.swing.SwingUtilities;

import org.renvimex.datamodule.GlobalData;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;
import org.openide.util.datatransfer.PasteType;

/**
* Paste type that reorders the views of a project, moving the pasted view
* next to the view marked as move target.
*/
final class CategoryNodeClosure9 extends PasteType {
    private int flags;
    final Element element;
    private CategoryNode node;

    CategoryNodeClosure9(CategoryNode node, int flags, Element element) {
        super();
        this.node = node;
        this.flags = flags;
        this.element = element;
    }

public final Transferable paste() {
    // Runs only when bit 0 of flags is set and the pasted view differs from the target.
    if ((this.flags & 1) != 0 && !element.getName().equals(GlobalData.getElementMove(node.category.getProject().getName(), 0)))
    {
        Project project = element.getProject();
        ProjectData data = project.getData();

        List obrazovky = data.obrazovky;
        ProjectData.obrazovka tmpView;
        ProjectData.obrazovka tmpView2;

        int index1 = -1;
        int index2 = -1;

        // Scans the whole list by name, so duplicate names leave the last matching index.
        for (int i = 0; i < obrazovky.size(); i ++){
            tmpView = (ProjectData.obrazovka)obrazovky.get(i);
            if (tmpView.name.equals(element.getName()))
                index1 = i;
            if (tmpView.name.equals(GlobalData.getElementMove(node.category.getProject().getName(), 0)))
                index2 = i;
        }
        
        if (index1 >= 0 && index2 >= 0){
            // For an upward move, the target and every view between shift down one slot, e.g.
            // [A,B,C,D] with pasted D and target A becomes [D,A,B,C].
            if (index1 > index2){
                tmpView2 = (ProjectData.obrazovka)obrazovky.get(index2);
                obrazovky.set(index2, (ProjectData.obrazovka)obrazovky.get(index1));
                for (int i = index1; i > index2 + 1; i--)
                    obrazovky.set(i,(ProjectData.obrazovka)obrazovky.get(i - 1));
                obrazovky.set(index2 + 1, tmpView2);
            } else {
                // For a downward move, the views after the pasted one shift up and the target ends
                // just before it, e.g. pasted A and target D give [B,C,D,A].
                tmpView2 = (ProjectData.obrazovka)obrazovky.get(index2);
                obrazovky.set(index2, (ProjectData.obrazovka)obrazovky.get(index1));
                for (int i = index1; i < index2 - 1; i++)
                    obrazovky.set(i, (ProjectData.obrazovka)obrazovky.get(i + 1));
                obrazovky.set(index2 - 1,tmpView2);
                
            }
            data.writeSVG();
        }else{
            // When either view is not found, the list stays untouched and nothing is saved.
            return null;
        }
        
        Utility cd = new Utility();
        cd.showElement(project, "Views");
        // The selection is deferred to a later event-queue turn so that it follows showElement,
        // and init stores the project for run.
        SwingUtilities.invokeLater(new Runnable(){
            private Project target;
            
            Runnable init(Project t){
    target = t;
    return this;
            }

            public final void run(){
                Utility cd = new Utility();
                cd.selectNode(target, "Views",element.getName(),null,null,ProjectData.TypeProject);
            }
        }
.init(project));
    }
    return null;
}
}
