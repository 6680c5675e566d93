package org.renvimex.hmi.svgeditor.display.undoredo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.w3c.dom.Node;

/**
 * One change of a document that can be done, undone and redone, given as three runnables.
 */
public class UndoRedoAction {

    private final String name;
    private final Runnable executeRunnable;
    private final Runnable undoRunnable;
    private final Runnable redoRunnable;
    private final Set<Node> elements = new HashSet<Node>();

    /**
     * @param name the label of the action
     * @param executeRunnable runs the action the first time
     * @param undoRunnable takes it back
     * @param redoRunnable does it again after an undo
     * @param elements the nodes that the action changes (may be empty)
     */
    public UndoRedoAction(String name, Runnable executeRunnable, Runnable undoRunnable, Runnable redoRunnable, Set<? extends Node> elements) {
        this.name = name;
        this.executeRunnable = executeRunnable;
        this.undoRunnable = undoRunnable;
        // Without a redo runnable, redo runs the execute runnable again.
        this.redoRunnable = redoRunnable != null ? redoRunnable : executeRunnable;
        if (elements != null) {
            // The nodes are copied; null gives an empty set.
            this.elements.addAll(elements);
        }
    }

    public String getName() {
        return name;
    }

    public Set<Node> getElements() {
        return Collections.unmodifiableSet(elements);
    }

    /**
     * A null runnable makes that direction do nothing.
     */
    public void execute() {
        if (executeRunnable != null) {
            executeRunnable.run();
        }
    }

    public void undo() {
        if (undoRunnable != null) {
            undoRunnable.run();
        }
    }

    public void redo() {
        if (redoRunnable != null) {
            redoRunnable.run();
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
