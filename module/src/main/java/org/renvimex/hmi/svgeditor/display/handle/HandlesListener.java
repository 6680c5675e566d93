package org.renvimex.hmi.svgeditor.display.handle;

import java.util.Set;

/**
 * Told when the current handle changes or a handle is opened or closed.
 */
public abstract class HandlesListener {

    /**
     * @param currentHandle the handle now current, or null
     * @param handles every open handle
     */
    public abstract void handleChanged(SVGHandle currentHandle, Set<SVGHandle> handles);
}
