/*
 * Handles a drop of one advanced-trend element onto another in the project tree. paste finds both
 * trends by name in the project's trendyAdv list and moves the dragged trend to the target's
 * position, shifting the others. It then writes the project through writeSVG, reopens the
 * AdvancedTrends element and selects the moved trend on a later event-queue turn.
 */
package org.renvimex.myscadaproject.node;

import java.awt.datatransfer.Transferable;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.renvimex.datamodule.GlobalData;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.myscadaproject.Utility;
import org.openide.nodes.Node;
import org.openide.util.datatransfer.PasteType;

final class ProjectNodeClosure10 extends PasteType {

    private int flags;
    private Node node;

    ProjectNodeClosure10(ProjectNode node, int flags, Node node0) {
        this.flags = flags;
        this.node = node0;
    }

    public final Transferable paste() {
        if ((flags & 1) != 0) {
            final Element element;
            // The dragged node must be an ElementNode, otherwise the cast throws
            // ClassCastException.
            element = ((ElementNode) node).element;
            // Nothing happens when the element's own name equals GlobalData.getElementMove for
            // this project and key 2; that name is the target looked up below.
            if (!element.getName().equals(GlobalData.getElementMove(element.getProject().getName(), 2))) {
                final Project project = element.getProject();
                ProjectData pd = project.getData();
                ArrayList trendyAdv = pd.trendyAdv;

                // find indexes in trendsAdv
                int index1 = -1, index2 = -1;
                // Names are compared in full, and with duplicate names the last matching index
                // wins.
                for (int i = 0; i < trendyAdv.size(); i++) {
                    trendAdv v = (trendAdv) trendyAdv.get(i);
                    if (v.name.equals(element.getName())) {
                        index1 = i;
                    }
                    if (v.name.equals(GlobalData.getElementMove(element.getProject().getName(), 2))) {
                        index2 = i;
                    }
                }

                // If either name is missing from trendyAdv, the list stays unchanged. Example:
                // [T0,T1,T2] with index1=2 and index2=0 gives [T2,T0,T1].
                if (index1 >= 0 && index2 >= 0) {
                    if (index1 > index2) {
                        // swap
                        trendAdv element11 = (trendAdv) trendyAdv.get(index2);
                        trendyAdv.set(index2, trendyAdv.get(index1));
                        for (int i = index1; i > (index2 + 1); i--) {
                            trendyAdv.set(i, trendyAdv.get(i - 1));
                        }
                        trendyAdv.set(index2 + 1, element11);
                    } else {
                        // swap
                        trendAdv element12 = (trendAdv) trendyAdv.get(index2);
                        trendyAdv.set(index2, trendyAdv.get(index1));
                        for (int i = index1; i < (index2 - 1); i++) {
                            trendyAdv.set(i, trendyAdv.get(i + 1));
                        }
                        trendyAdv.set(index2 - 1, element12);
                    }

                    pd.writeSVG();
                    new Utility().showElement(project, "AdvancedTrends");

                    // Selection is queued with invokeLater, so it runs after showElement returns
                    // and events already queued are handled.
                    SwingUtilities.invokeLater(new Runnable() {

                        private Project projectToShow;
                        private Element elementToSelect;

                        {
                            projectToShow = project;
                            elementToSelect = element;
                        }

                        public final void run() {
                            new Utility().selectNode(projectToShow, "AdvancedTrends", elementToSelect.getName(), null, null, 0);
                        }
                    });
                }
            }
        }
        return null;
    }
}
