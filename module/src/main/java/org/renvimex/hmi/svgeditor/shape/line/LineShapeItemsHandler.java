/*
 * Builds the line tool's menu item and toggle button, labelled from the resource bundle under the
 * module name plus ItemLabel. Both are wired to one listener that puts the module into mode 0 and
 * the editor into drawing mode with the line module.
 */
package org.renvimex.hmi.svgeditor.shape.line;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;

import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;

/**
 * The menu item and the tool button that start drawing lines.
 */
public class LineShapeItemsHandler {

    private final LineShape lineShape;
    private final JMenuItem menuItem;
    private final JToggleButton toolItem;

    public LineShapeItemsHandler(final LineShape lineShape) {
        this.lineShape = lineShape;
        String label = ResourcesManager.bundle.getString(lineShape.getName() + "ItemLabel");
        menuItem = new JMenuItem(label, ResourcesManager.getIcon(lineShape.getName(), false));
        toolItem = new JToggleButton(ResourcesManager.getIcon(lineShape.getName(), false));
        toolItem.setToolTipText(label);
        ActionListener start = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The module mode is set before the selection manager switches to drawing mode
                // with this module as the drawing target.
                lineShape.setModuleMode(0);
                Editor.getEditor().getSelectionManager().setSelectionMode(Editor.SelectionManager.DRAWING_MODE, lineShape);
            }
        };
        menuItem.addActionListener(start);
        toolItem.addActionListener(start);
    }

    public HashMap<String, JMenuItem> getMenuItems() {
        // Each call returns a new map with one entry keyed by the module name; getTools does the
        // same for the toggle button.
        HashMap<String, JMenuItem> map = new HashMap<String, JMenuItem>();
        map.put(lineShape.getName(), menuItem);
        return map;
    }

    public HashMap<String, AbstractButton> getTools() {
        HashMap<String, AbstractButton> map = new HashMap<String, AbstractButton>();
        map.put(lineShape.getName(), toolItem);
        return map;
    }
}
