package org.renvimex.hmi.svgeditor;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JMenuItem;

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
        Map<String, JMenuItem> items = new LinkedHashMap<String, JMenuItem>();
        for (Module module : editor.getSVGModuleLoader().getModules()) {
            HashMap<String, JMenuItem> map = module.getMenuItems();
            if (map != null) {
                items.putAll(map);
            }
        }
        menuBar.build(items);
        if (org.renvimex.hmi.svgeditor.resources.ResourcesManager.getXMLDocument("tool.xml") != null) {
            toolBarManager.initializeParts();
        }
    }

    public EditorMenuBar getMenuBar() {
        return menuBar;
    }

    public ToolBarManager getToolBarManager() {
        return toolBarManager;
    }
}
