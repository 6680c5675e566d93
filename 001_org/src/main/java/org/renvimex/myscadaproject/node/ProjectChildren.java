package org.renvimex.myscadaproject.node;

import java.io.File;
import java.util.ResourceBundle;

import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Children;
import org.openide.nodes.Node;

/**
 * Top-level children: one key per project, plus the shared device entry last.
 */
public class ProjectChildren extends Children.Keys {

    /**
     * Vytvara nody
     * @param key projekt, ktory sa zobrazi
     * @return pole s 1 nodom
     */
    protected Node[] createNodes(Object key) {
        Project project = (Project) key;
        return new Node[]{new ProjectNode(project)};
    }

    /**
     * Nastavuje kluce
     */
    @Override
    protected void addNotify() {
        super.addNotify();
        if (data.projects != null) {
            setProjects(data.projects);
        }
    }

    /**
     * Nastavuje kluce
     * @param projects pole projektou, ktore sa zobrazia
     */
    public void setProjects(Project[] projects) {
        // One extra slot at the end holds data.device, so devices always follow the projects.
        Project[] p = new Project[projects.length + 1];
        System.arraycopy(projects, 0, p, 0, projects.length);
        // The device path is reset each time the keys are set.
        data.device.setPathProj(File.separatorChar + "file" + File.separatorChar + ResourceBundle.getBundle("org/renvimex/datamodule/Bundle").getString("DEVICES"));
        p[projects.length] = data.device;
        setKeys(p);
    }
}
