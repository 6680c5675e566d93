/*
 * Stateless node cookie: it has no fields and an empty constructor.
 */
package org.renvimex.myscadaproject.cookie;

import org.openide.nodes.Node;

public class OpenProjectCookie implements Node.Cookie {

    
    public OpenProjectCookie() {
    }
    
}
