package org.renvimex.hmi.svgeditor.display.undoredo;

import java.util.LinkedList;

import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;

/**
 * The undo and redo stacks of one document. Every change registered here marks the document
 * modified and refreshes its canvas and selection.
 */
public class UndoRedo {

    /** How many steps are kept. */
    public static int maxDepth = 100;

    private final SVGHandle handle;
    private final LinkedList<UndoRedoActionList> undoStack = new LinkedList<UndoRedoActionList>();
    private final LinkedList<UndoRedoActionList> redoStack = new LinkedList<UndoRedoActionList>();
    private final LinkedList<Runnable> listeners = new LinkedList<Runnable>();

    public UndoRedo(SVGHandle handle) {
        this.handle = handle;
    }

    /**
     * Registers a step.
     *
     * @param list the actions of the step
     * @param execute true to run the actions now; false when they were already done
     */
    public void addActionList(UndoRedoActionList list, boolean execute) {
        // A null or empty step is not registered: the document is not marked modified and no
        // listener is told.
        if (list == null || list.isEmpty()) {
            return;
        }
        if (execute) {
            list.execute();
        }
        undoStack.addLast(list);
        // The oldest steps are dropped from the front. maxDepth is static, so it holds for every
        // document, and a lowered value takes effect at the next registered step.
        while (undoStack.size() > maxDepth) {
            undoStack.removeFirst();
        }
        // A new step drops the redo steps, as they were recorded before it.
        redoStack.clear();
        changed();
    }

    public boolean canUndo() {
        return !undoStack.isEmpty();
    }

    public boolean canRedo() {
        return !redoStack.isEmpty();
    }

    /** The name of the step that undo() would take back, or null. */
    public String getUndoName() {
        // The last list entry is the top of each stack.
        return undoStack.isEmpty() ? null : undoStack.getLast().getName();
    }

    public String getRedoName() {
        return redoStack.isEmpty() ? null : redoStack.getLast().getName();
    }

    public void undo() {
        if (undoStack.isEmpty()) {
            return;
        }
        UndoRedoActionList list = undoStack.removeLast();
        list.undo();
        redoStack.addLast(list);
        changed();
    }

    public void redo() {
        if (redoStack.isEmpty()) {
            return;
        }
        UndoRedoActionList list = redoStack.removeLast();
        list.redo();
        undoStack.addLast(list);
        changed();
    }

    public void clear() {
        undoStack.clear();
        redoStack.clear();
        // Clearing only notifies listeners: the document is not marked modified and the canvas is
        // not refreshed.
        fire();
    }

    /** Runs the runnable after every change of the stacks (to update undo/redo buttons). */
    public void addChangeListener(Runnable listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(Runnable listener) {
        listeners.remove(listener);
    }

    private void changed() {
        handle.setModified(true);
        // A failed refresh is swallowed so the listeners are still told.
        try {
            if (handle.getCanvas() != null) {
                handle.getCanvas().refreshCanvasContent(true, true, null);
            }
            if (handle.getSelection() != null) {
                handle.getSelection().refreshSelection(true);
            }
        } catch (Exception ex) {
            // the view may be closing
        }
        fire();
    }

    private void fire() {
        // Runs over a copy so a listener can add or remove listeners while it runs.
        for (Runnable r : new LinkedList<Runnable>(listeners)) {
            r.run();
        }
    }
}
