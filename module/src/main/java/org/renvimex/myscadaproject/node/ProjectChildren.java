/*
 * Supplies the top-level project nodes: each entry of data.projects becomes a key, and createNodes
 * wraps it in a ProjectNode. Unless IsAMIT is set, the shared device entry is appended as the last
 * key.
 */
package org.renvimex.myscadaproject.node;

import java.io.File;
import java.util.ResourceBundle;

import org.renvimex.datamodule.ProjectDataVersion;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

public class ProjectChildren
extends Children.Keys<Object> {

    @Override
    protected Node[] createNodes(Object key) {
        Project projekt = (Project) key;

        return new Node[]{
            new ProjectNode(projekt)
        };
    }

    @Override
    protected void addNotify() {
        super.addNotify();
        // With no projects loaded, setProjects is not called and the keys are left as they are.
        if (data.projects != null) {
            setProjects(data.projects);
        }
    }

    public void setProjects(Project[] projects) {
        if (ProjectDataVersion.IsAMIT) {
            // The keys go into a fresh array, so reordering data.projects in place does not change
            // the displayed order until setProjects runs again.
            Project[] list = new Project[projects.length];
            System.arraycopy(projects, 0, list, 0, projects.length);
            setKeys(list);
        } else {
            // One extra slot holds the device entry, always last. Its path is built from the
            // DEVICES bundle string before it is added.
            Project[] list = new Project[projects.length + 1];
            System.arraycopy(projects, 0, list, 0, projects.length);
            ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle");
            data.device.setPathProj(File.separator + "file" + File.separator + bundle.getString("DEVICES"));
            list[projects.length] = data.device;
            setKeys(list);
        }
    }
}
