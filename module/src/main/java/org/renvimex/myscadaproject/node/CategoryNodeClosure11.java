/*
 * Paste action that moves the pasted advanced trend to the slot of the project's move-target trend
 * and saves the trend list. It then shows the list and selects the moved trend. The target name is
 * read from GlobalData under key 2 for the category's project, while the list comes from the
 * pasted element's project. paste returns null on every path.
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
import org.openide.util.datatransfer.PasteType;

/**
* Paste type that reorders the advanced trends of a project, moving the pasted
* trend next to the trend marked as move target.
*/
final class CategoryNodeClosure11 extends PasteType {
    private int flags;
    final Element element;
    private CategoryNode node;

    CategoryNodeClosure11(CategoryNode node, int flags, Element element) {
        super();
        this.node = node;
        this.flags = flags;
        this.element = element;
    }

public final Transferable paste() {
    // Acts only when the lowest flag bit is set and the pasted trend is not itself the target.
    if ((this.flags & 1) != 0 && !element.getName().equals(GlobalData.getElementMove(node.category.getProject().getName(), 2)))
    {
        Project project = element.getProject();
        ProjectData data = project.getData();

        List trendyAdv = data.trendyAdv;
        trendAdv tmpTrend;
        trendAdv tmpTrend2;

        int index1 = -1;
        int index2 = -1;

        // Both positions are found by name, and with duplicate names the last match wins.
        for (int i = 0; i < trendyAdv.size(); i ++){
            tmpTrend = (trendAdv)trendyAdv.get(i);
            if (tmpTrend.name.equals(element.getName()))
                index1 = i;
            if (tmpTrend.name.equals(GlobalData.getElementMove(node.category.getProject().getName(), 2)))
                index2 = i;
        }
        
        if (index1 >= 0 && index2 >= 0){
            // When moving up, the pasted trend takes the target's index and the target and the
            // trends between shift down one, e.g. [A,B,C,D] with target A and pasted D becomes
            // [D,A,B,C].
            if (index1 > index2){
                tmpTrend2 = (trendAdv)trendyAdv.get(index2);
                trendyAdv.set(index2, (trendAdv)trendyAdv.get(index1));
                for (int i = index1; i > index2 + 1; i--)
                    trendyAdv.set(i,(trendAdv)trendyAdv.get(i - 1));
                trendyAdv.set(index2 + 1, tmpTrend2);
            } else {
                // When moving down, the pasted trend takes the target's index and the target sits
                // just before it, e.g. pasted A and target D turn [A,B,C,D] into [B,C,D,A].
                tmpTrend2 = (trendAdv)trendyAdv.get(index2);
                trendyAdv.set(index2, (trendAdv)trendyAdv.get(index1));
                for (int i = index1; i < index2 - 1; i++)
                    trendyAdv.set(i, (trendAdv)trendyAdv.get(i + 1));
                trendyAdv.set(index2 - 1,tmpTrend2);
                
            }
            data.writeTrendsAdv();
        }else{
            // If either name is missing, nothing is changed, saved or shown.
            return null;
        }
        
        Utility cd = new Utility();
        cd.showElement(project, "AdvancedTrends");
        // Selection is queued on the event thread so it runs after showElement, and init passes
        // the project into the anonymous runnable.
        SwingUtilities.invokeLater(new Runnable(){
            private Project target;
            
            Runnable init(Project t){
    target = t;
    return this;
            }

            public final void run(){
                Utility cd = new Utility();
                cd.selectNode(target, "AdvancedTrends",element.getName(),null,null,ProjectData.TypeProject);
            }
        }
.init(project));
    }
    return null;
}
}
