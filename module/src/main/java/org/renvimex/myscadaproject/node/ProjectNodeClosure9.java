/*
 * Handles a drop of one view element onto another in the project tree. paste looks both views up
 * by name in the project's obrazovky list and moves the dragged view into the target's slot,
 * shifting the views between. It then writes the project through writeSVG, reopens the Views
 * element and selects the moved view on a later event-queue turn.
 */
package org.renvimex.myscadaproject.node;

import java.awt.datatransfer.Transferable;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

import org.renvimex.datamodule.GlobalData;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.Utility;
import org.openide.util.datatransfer.PasteType;

final class ProjectNodeClosure9 extends PasteType {

    private Element element;
    private int flags;

    ProjectNodeClosure9(ProjectNode node, int flags, Element element0) {
        this.flags = flags;
        this.element = element0;
    }

    public final Transferable paste() {
        if ((flags & 1) != 0) {
            // The target view name comes from GlobalData.getElementMove for this project with key
            // 0; if it equals the dragged element's name, nothing changes.
            if (!element.getName().equals(GlobalData.getElementMove(element.getProject().getName(), 0))) {
                final Project project = element.getProject();
                ProjectData pd = project.getData();
                ArrayList obrazovky = pd.obrazovky;

                // find indexes in views
                int index1 = -1, index2 = -1;
                // The last view with a matching name sets each index, so duplicate names resolve
                // to the later entry.
                for (int i = 0; i < obrazovky.size(); i++) {
                    ProjectData.obrazovka v = (ProjectData.obrazovka) obrazovky.get(i);
                    if (v.name.equals(element.getName())) {
                        index1 = i;
                    }
                    if (v.name.equals(GlobalData.getElementMove(element.getProject().getName(), 0))) {
                        index2 = i;
                    }
                }

                // Both views must be found. Example: [V0,V1,V2] with index1=0 and index2=2 puts V0
                // in slot 2, V1 in slot 0 and V2 in slot 1, giving [V1,V2,V0].
                if (index1 >= 0 && index2 >= 0) {
                    if (index1 > index2) {
                        // swap
                        ProjectData.obrazovka element11 = (ProjectData.obrazovka) obrazovky.get(index2);
                        obrazovky.set(index2, obrazovky.get(index1));
                        for (int i = index1; i > (index2 + 1); i--) {
                            obrazovky.set(i, obrazovky.get(i - 1));
                        }
                        obrazovky.set(index2 + 1, element11);
                    } else {
                        // swap
                        ProjectData.obrazovka element12 = (ProjectData.obrazovka) obrazovky.get(index2);
                        obrazovky.set(index2, obrazovky.get(index1));
                        for (int i = index1; i < (index2 - 1); i++) {
                            obrazovky.set(i, obrazovky.get(i + 1));
                        }
                        obrazovky.set(index2 - 1, element12);
                    }

                    pd.writeSVG();
                    new Utility().showElement(project, "Views");

                    // The selection runs later on the event thread, after showElement has
                    // returned; the runnable reads the element's name only when it runs.
                    SwingUtilities.invokeLater(new Runnable() {

                        private Project projectToShow;

                        {
                            projectToShow = project;
                        }

                        public final void run() {
                            new Utility().selectNode(projectToShow, "Views", element.getName(), null, null, 0);
                        }
                    });
                }
            }
        }
        return null;
    }
}
