package org.renvimex.hmi.svgeditor.actions.menubar;

import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.renvimex.hmi.svgeditor.resources.ResourcesManager;

/**
 * The menu bar of the editor: 0 File, 1 Edit, 2 Tools (the shape tools, in the order line, path,
 * rectangle, ellipse, text, image), 3 Display. The tool bars click the tool items by position.
 */
public class EditorMenuBar extends JMenuBar {

    private static final long serialVersionUID = 1L;

    /** The ids of the Tools items, in their order. */
    public static final String[] TOOLS = {"LineShape", "PathShape", "RectangleShape", "EllipseShape", "TextShape", "ImageShape"};
    public static final String[] MENUS = {"FileMenu", "EditMenu", "ToolsMenu", "DisplayMenu"};

    public EditorMenuBar() {
        // This order fixes the indexes 0 to 3 that build() uses.
        for (String m : MENUS) {
            add(new JMenu(ResourcesManager.bundle.getString(m)));
        }
    }

    /**
     * Fills the menus with the items of the modules: the tools in their order, then the other
     * items in the Edit menu.
     */
    public void build(Map<String, JMenuItem> items) {
        JMenu tools = getMenu(2);
        for (String id : TOOLS) {
            // remove() takes the tool items out of the caller's map, so the loop below does not
            // add them again.
            JMenuItem item = items.remove(id);
            if (item == null) {
                // A disabled placeholder keeps every later tool at its position, since the tool
                // bars click items by position.
                item = new JMenuItem(ResourcesManager.bundle.getString(id + "ItemLabel"));
                item.setEnabled(false);
            }
            tools.add(item);
        }
        for (Map.Entry<String, JMenuItem> e : items.entrySet()) {
            String name = e.getKey();
            // Routing is by key prefix: File goes to 0, Display or Zoom to 3, and everything else
            // to Edit. The order inside a menu follows the map's iteration order.
            int menu = name.startsWith("File") ? 0 : name.startsWith("Display") || name.startsWith("Zoom") ? 3 : 1;
            getMenu(menu).add(e.getValue());
        }
    }
}
