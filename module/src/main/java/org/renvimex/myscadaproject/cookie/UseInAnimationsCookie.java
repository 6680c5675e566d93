package org.renvimex.myscadaproject.cookie;

import org.renvimex.datamodule.project.Project;
import org.openide.nodes.Node;

/**
 * Project, the "type:name" key that is searched for in animations and the numeric kind of that item.
 */
public class UseInAnimationsCookie implements Node.Cookie {
    
    public Project project;
    public String name;
    /**
     * Boxed, so it may be null, and unboxing a null throws NullPointerException.
     */
    public Integer type;

    public UseInAnimationsCookie(Project project, String name, Integer type) {
        this.project = project;
        this.name = name;
        this.type = type;
    }

}
