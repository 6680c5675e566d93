/*
 * Collects the menu items that the loaded modules offer and adds the editor's own save, undo, redo
 * and zoom items. It hands the merged map to the menu bar, and builds the tool bar only when the
 * "tool.xml" resource can be loaded. initializeParts must run after the module loader has made its
 * modules; Editor.initNoGUI calls it after loadModules and each module's initialize. Every editor
 * action looks up the current handle when it is clicked, so the items keep following whichever
 * document is active.
 */
package org.renvimex.hmi.svgeditor;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import org.renvimex.editor.svgeditor.toolbar.GUIActions;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;

import org.renvimex.hmi.svgeditor.actions.menubar.EditorMenuBar;
import org.renvimex.hmi.svgeditor.actions.toolbar.ToolBarManager;

/**
 * Builds the menu bar and the tool bar of the editor from its modules.
 */
public class ModuleManager {

    private final Editor editor;
    private final EditorMenuBar menuBar = new EditorMenuBar();
    private final ToolBarManager toolBarManager = new ToolBarManager();

    public ModuleManager(Editor editor) {
        this.editor = editor;
    }

    /** Collects the menu items and tool buttons of the modules. */
    public void initializeParts() {
        // Insertion order is kept, so the menu bar gets the module items in module load order,
        // followed by the editor items.
        Map<String, JMenuItem> items = new LinkedHashMap<String, JMenuItem>();
        for (Module module : editor.getSVGModuleLoader().getModules()) {
            HashMap<String, JMenuItem> map = module.getMenuItems();
            if (map != null) {
                // putAll overwrites, so a later module that uses the same key as an earlier one
                // replaces that module's item.
                items.putAll(map);
            }
        }
        // The editor items are added last, so they win over any module item with the same key; for
        // example, a module item under "EditUndo" would be dropped.
        items.putAll(getEditorItems());
        menuBar.build(items);
        // The menu bar is always built, but without the "tool.xml" document the tool bar manager
        // is left uninitialized.
        if (ResourcesManager.getXMLDocument("tool.xml") != null) {
            toolBarManager.initializeParts();
        }
    }

    /** Save and save all (as the File buttons of the tool bar), undo and redo of the current document, and its zoom. */
    private Map<String, JMenuItem> getEditorItems() {
        Map<String, JMenuItem> map = new LinkedHashMap<String, JMenuItem>();
        // If the current document's frame is a time machine frame, the save goes through the time
        // machine bar. Otherwise Editor.saveFile runs, and it does nothing when no document is
        // current.
        map.put("FileSave", item("FileSaveItemLabel", 0, new Runnable() {
            @Override
            public void run() {
                SVGHandle h = editor.getHandlesManager().getCurrentHandle();
                if (h != null && h.getSVGFrame() != null && h.getSVGFrame().isTimeMachine) {
                    editor.TM_bar.save();
                } else {
                    editor.saveFile();
                }
            }
        }));
        map.put("FileSaveAll", item("FileSaveAllItemLabel", 0, new Runnable() {
            @Override
            public void run() {
                GUIActions.saveAllAction();
            }
        }));
        // Passing KeyEvent.VK_Z gives Ctrl+Z. When no document is current, the action does
        // nothing.
        map.put("EditUndo", item("Undo", KeyEvent.VK_Z, new Runnable() {
            @Override
            public void run() {
                SVGHandle h = editor.getHandlesManager().getCurrentHandle();
                if (h != null) {
                    h.getUndoRedo().undo();
                }
            }
        }));
        map.put("EditRedo", item("Redo", KeyEvent.VK_Y, new Runnable() {
            @Override
            public void run() {
                SVGHandle h = editor.getHandlesManager().getCurrentHandle();
                if (h != null) {
                    h.getUndoRedo().redo();
                }
            }
        }));
        // VK_ADD and VK_SUBTRACT are the numeric keypad plus and minus keys, so the shortcuts are
        // Ctrl plus the keypad key.
        map.put("ZoomIn", item("ZoomIn", KeyEvent.VK_ADD, new Runnable() {
            @Override
            public void run() {
                SVGHandle h = editor.getHandlesManager().getCurrentHandle();
                if (h != null && h.getCanvas() != null) {
                    h.getCanvas().getZoomManager().setToNextZoomInScale();
                }
            }
        }));
        map.put("ZoomOut", item("ZoomOut", KeyEvent.VK_SUBTRACT, new Runnable() {
            @Override
            public void run() {
                SVGHandle h = editor.getHandlesManager().getCurrentHandle();
                if (h != null && h.getCanvas() != null) {
                    h.getCanvas().getZoomManager().setToNextZoomOutScale();
                }
            }
        }));
        map.put("ZoomFit", item("ZoomFit", 0, new Runnable() {
            @Override
            public void run() {
                SVGHandle h = editor.getHandlesManager().getCurrentHandle();
                if (h != null && h.getCanvas() != null) {
                    h.getCanvas().getZoomManager().fitContentToViewport();
                }
            }
        }));
        // A scale of 1.0 shows the document at 100 percent.
        map.put("Zoom100", item("Zoom100", 0, new Runnable() {
            @Override
            public void run() {
                SVGHandle h = editor.getHandlesManager().getCurrentHandle();
                if (h != null && h.getCanvas() != null) {
                    h.getCanvas().getZoomManager().scaleTo(1.0);
                }
            }
        }));
        return map;
    }

    /**
     * The label is looked up in the resource bundle under the key. A ctrlKey of 0 means no
     * accelerator; any other value becomes Ctrl plus that key.
     */
    private static JMenuItem item(String key, int ctrlKey, final Runnable action) {
        JMenuItem item = new JMenuItem(ResourcesManager.bundle.getString(key));
        if (ctrlKey != 0) {
            item.setAccelerator(KeyStroke.getKeyStroke(ctrlKey, InputEvent.CTRL_DOWN_MASK));
        }
        item.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                action.run();
            }
        });
        return item;
    }

    /**
     * The menu bar exists from construction but stays empty until initializeParts has run.
     */
    public EditorMenuBar getMenuBar() {
        return menuBar;
    }

    public ToolBarManager getToolBarManager() {
        return toolBarManager;
    }
}
