/*
 * Reorders a project's screen list as a paste action. When the flags include a copy action, the
 * pasted element moves to the index of the element that GlobalData records as the move target for
 * the project. The list is then written out with writeSVG, and the Views node is shown. The moved
 * element's node is selected later on the Swing event thread. paste returns null on every path.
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

/**
 * Přesun stránky před.
 */
final class ProjectNodeClosure4 extends PasteType {

    /**
     * Klíče pro přesun elementu.
     */
    private int flags;
    /**
     * Its name is used both to find the screen to move and, later, to select its node.
     */
    final Element element;

    /**
     *
     * @param flags Klíče pro přesun elementu.
     */
    ProjectNodeClosure4(ProjectNode node, int flags, Element element) {
        this.flags = flags;
        this.element = element;
    }

    @Override
    @SuppressWarnings("empty-statement")
    public final Transferable paste() {
        if ((flags & DnDConstants.ACTION_COPY) != 0) {
            // Dropping an element onto itself, meaning its name equals the recorded target,
            // changes nothing.
            if (!element.getName().equals(GlobalData.getElementMove(element.getProject().getName(), 0))) {
                Project project = element.getProject();
                ProjectData data = project.getData();
                List obrazovky = data.obrazovky;
                int from = -1;
                int to = -1;
                // Both indices come from one pass; if names repeat, the last match wins.
                for (int i = 0; i < obrazovky.size(); i++) {
                    ProjectData.obrazovka obr = (ProjectData.obrazovka) obrazovky.get(i);
                    if (obr.name.equals(element.getName())) {
                        from = i;
                    }
                    if (obr.name.equals(GlobalData.getElementMove(element.getProject().getName(), 0))) {
                        to = i;
                    }
                }
                if (from >= 0 && to >= 0) {
                    // Moving up, e.g. [A,B,C,D] with from=3, to=1: D goes to index 1 and B and C
                    // shift right, giving [A,D,B,C].
                    if (from > to) {
                        ProjectData.obrazovka temp = (ProjectData.obrazovka) obrazovky.get(to);
                        obrazovky.set(to, obrazovky.get(from));
                        for (int i = from; i > to + 1; i--) {
                            obrazovky.set(i, obrazovky.get(i - 1));
                        }
                        obrazovky.set(to + 1, temp);
                    } else {
                        // Moving down, e.g. from=0, to=3 turns [A,B,C,D] into [B,C,D,A]: the
                        // element takes index to and the target ends at to-1.
                        ProjectData.obrazovka temp = (ProjectData.obrazovka) obrazovky.get(to);
                        obrazovky.set(to, obrazovky.get(from));
                        for (int i = from; i < to - 1; i++) {
                            obrazovky.set(i, obrazovky.get(i + 1));
                        }
                        obrazovky.set(to - 1, temp);
                    }
                } else {
                    // If either name is not found, the list is untouched and nothing is saved or
                    // shown.
                    return null;
                }
                data.writeSVG();
                new Utility().showElement(project, "Views");
                final Project p = project;
                // Selection is queued on the event thread, so it runs after this paste returns,
                // and it finds the node by the moved element's name.
                SwingUtilities.invokeLater(new Runnable() {
                    private Project project;
                    private ProjectNodeClosure4 owner;

                    {
                        owner = ProjectNodeClosure4.this;
                        project = p;
                    }

                    @Override
                    public final void run() {
                        new Utility().selectNode(project, "Views", owner.element.getName(), null, null, 0);
                    }
                });
            }
        }
        return null;
    }
}
