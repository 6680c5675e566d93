/*
 * Tracks the open documents in a map keyed by their file URI string and remembers which one is
 * current. Opening, closing and switching documents change the current handle and then send every
 * registered listener a snapshot of the open handles. The map and the listener list are each
 * locked while read or changed, and callers get copies rather than the live collections. One grid
 * settings manager and one rulers settings manager are built with it and handed out from it.
 */
package org.renvimex.hmi.svgeditor.display.handle;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Set;

import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.canvas.grid.GridParametersManager;
import org.renvimex.hmi.svgeditor.display.canvas.rulers.RulersParametersManager;

/**
 * Keeps the open documents (handles) by name (the file URI) and which one is current.
 */
public class HandlesManager {

    private final Editor editor;
    /**
     * Insertion order is kept, so handles are listed in the order they were added; a rename moves
     * the handle to the end.
     */
    private final LinkedHashMap<String, SVGHandle> handles = new LinkedHashMap<String, SVGHandle>();
    private SVGHandle currentHandle;
    private final LinkedList<HandlesListener> listeners = new LinkedList<HandlesListener>();
    private final GridParametersManager gridParametersManager;
    private final RulersParametersManager rulersParametersManager;

    public HandlesManager(Editor editor) {
        this.editor = editor;
        this.gridParametersManager = new GridParametersManager(editor);
        this.rulersParametersManager = new RulersParametersManager(editor);
    }


    public SVGHandle getCurrentHandle() {
        return currentHandle;
    }

    /** The open handle with the given name (file URI string), or null. */
    public SVGHandle getHandle(String name) {
        if (name == null) {
            return null;
        }
        synchronized (handles) {
            return handles.get(name);
        }
    }

    public Collection<SVGHandle> getHandles() {
        synchronized (handles) {
            return new LinkedList<SVGHandle>(handles.values());
        }
    }


    /** Registers an opened handle; it becomes the current one. */
    public void addHandle(SVGHandle handle) {
        synchronized (handles) {
            // A handle whose name is already present replaces the earlier entry under that key.
            handles.put(handle.getName(), handle);
        }
        currentHandle = handle;
        handleChanged();
    }

    /** Forgets a closed handle. */
    public void removeHandle(SVGHandle handle) {
        synchronized (handles) {
            // Removes the entry by its value, so no key is needed.
            handles.values().remove(handle);
        }
        if (currentHandle == handle) {
            currentHandle = null;
        }
        handleChanged();
    }

    /** Called when a handle is renamed (saved under another file). */
    public void rename(SVGHandle handle, String oldName) {
        synchronized (handles) {
            if (oldName != null) {
                // Changes the key without notifying listeners, and the current handle stays as it
                // is.
                handles.remove(oldName);
            }
            handles.put(handle.getName(), handle);
        }
    }

    public void setCurrentHandle(String name) {
        SVGHandle handle = getHandle(name);
        // An unknown or null name leaves the current handle as it is, and picking the current
        // handle again sends nothing.
        if (handle != null && handle != currentHandle) {
            currentHandle = handle;
            handleChanged();
        }
    }

    public void setCurrentHandle(SVGHandle handle) {
        // Unlike the name version, this accepts null, which clears the current handle and notifies
        // the listeners.
        if (handle != currentHandle) {
            currentHandle = handle;
            handleChanged();
        }
    }

    public void addHandlesListener(HandlesListener listener) {
        if (listener != null) {
            synchronized (listeners) {
                listeners.add(listener);
            }
        }
    }

    public void removeHandlesListener(HandlesListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /** Tells every listener about the current handle and the open handles. */
    public void handleChanged() {
        LinkedList<HandlesListener> copy;
        synchronized (listeners) {
            // Listeners are copied under the lock and called outside it, so a listener may add or
            // remove listeners while it is being told.
            copy = new LinkedList<HandlesListener>(listeners);
        }
        // One set is built from a copy of the open handles and given to every listener.
        Set<SVGHandle> set = new HashSet<SVGHandle>(getHandles());
        for (HandlesListener listener : copy) {
            listener.handleChanged(currentHandle, set);
        }
    }

    public GridParametersManager getGridParametersHandler() {
        return gridParametersManager;
    }

    public RulersParametersManager getRulersParametersHandler() {
        return rulersParametersManager;
    }
}
