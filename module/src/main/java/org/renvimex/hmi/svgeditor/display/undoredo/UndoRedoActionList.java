package org.renvimex.hmi.svgeditor.display.undoredo;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * The actions that one user step made: they are undone and redone together.
 */
public class UndoRedoActionList extends LinkedList<UndoRedoAction> {

    private static final long serialVersionUID = 1L;
    private final String name;
    /** True for a move that only translates elements. */
    private final boolean translation;

    public UndoRedoActionList(String name, boolean translation) {
        this.name = name;
        this.translation = translation;
    }

    public String getName() {
        return name;
    }

    public boolean isTranslation() {
        return translation;
    }

    public void execute() {
        for (UndoRedoAction action : this) {
            action.execute();
        }
    }

    /** Undoes the actions, last one first. */
    public void undo() {
        // Reverse order, so each action is undone on the state it left; execute and redo keep the
        // recorded order.
        for (Iterator<UndoRedoAction> it = descendingIterator(); it.hasNext();) {
            it.next().undo();
        }
    }

    public void redo() {
        for (UndoRedoAction action : this) {
            action.redo();
        }
    }

    @Override
    public String toString() {
        return name;
    }
}
