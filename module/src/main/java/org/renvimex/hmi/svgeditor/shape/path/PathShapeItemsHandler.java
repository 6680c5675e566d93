/*
 * Builds the path tool's menu item and its three toggle buttons (draw, add points, remove points),
 * and keeps the pressed button in step with the path shape's mode. A click on any of them follows
 * the same steps: it marks the matching button as pressed, sets the same mode on the PathShape and
 * then calls notifyItemsActionMode. The menu item always picks CREATION_MODE. getMenuItems and
 * getTools give these components to the caller under their resource ids.
 */
package org.renvimex.hmi.svgeditor.shape.path;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;

import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;

/**
 * The menu item and tool buttons of the path module: draw a path, add points, remove points.
 */
public class PathShapeItemsHandler {

    private final PathShape pathShape;
    private final JMenuItem menuItem;
    /**
     * The index of a button is also the mode it selects, so the order here must match the mode
     * numbers.
     */
    private final JToggleButton[] tools = new JToggleButton[3];
    private int currentTool = PathShape.CREATION_MODE;

    public PathShapeItemsHandler(final PathShape pathShape) {
        this.pathShape = pathShape;
        // The ids are in button order. Each id names the icon, and the same id with "ItemLabel"
        // added is the tooltip key.
        String[] ids = {"PathShape", "AddPointPathShape", "RemovePointPathShape"};
        menuItem = new JMenuItem(ResourcesManager.bundle.getString("PathShapeItemLabel"), ResourcesManager.getIcon("PathShape", false));
        menuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setCurrentTool(PathShape.CREATION_MODE);
                pathShape.setModuleMode(PathShape.CREATION_MODE);
                pathShape.notifyItemsActionMode();
            }
        });
        for (int i = 0; i < tools.length; i++) {
            // This copy holds the index for each listener, because an anonymous class cannot
            // capture the changing loop variable.
            final int mode = i;
            tools[i] = new JToggleButton(ResourcesManager.getIcon(ids[i], false));
            tools[i].setToolTipText(ResourcesManager.bundle.getString(ids[i] + "ItemLabel"));
            tools[i].addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    setCurrentTool(mode);
                    pathShape.setModuleMode(mode);
                    pathShape.notifyItemsActionMode();
                }
            });
        }
    }

    /** Marks the tool of the mode (0 draw, 1 add points, 2 remove points) as the pressed one. */
    public void setCurrentTool(int tool) {
        currentTool = tool;
        // Only the button at index tool is selected, and a value outside 0..2 deselects all three.
        // setSelected fires no ActionEvent, so this does not loop back into the listeners.
        for (int i = 0; i < tools.length; i++) {
            tools[i].setSelected(i == tool);
        }
    }

    public int getCurrentTool() {
        return currentTool;
    }

    public HashMap<String, JMenuItem> getMenuItems() {
        // Each call builds a new map, with the same keys as the ids used in the constructor.
        HashMap<String, JMenuItem> map = new HashMap<String, JMenuItem>();
        map.put("PathShape", menuItem);
        return map;
    }

    public HashMap<String, AbstractButton> getTools() {
        HashMap<String, AbstractButton> map = new HashMap<String, AbstractButton>();
        map.put("PathShape", tools[0]);
        map.put("AddPointPathShape", tools[1]);
        map.put("RemovePointPathShape", tools[2]);
        return map;
    }
}
