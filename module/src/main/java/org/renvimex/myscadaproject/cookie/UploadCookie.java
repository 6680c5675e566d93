package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * Carries only the project that an upload from the device goes into.
 */
public class UploadCookie implements Node.Cookie {
    
    public Project project;

    /**
     * The project is stored as given; null is not rejected.
     */
    public UploadCookie(Project project) {
        this.project = project;
    }

}
