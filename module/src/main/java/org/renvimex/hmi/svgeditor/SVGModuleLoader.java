/*
 * Creates the editor's fixed set of modules once and keeps them in an insertion-ordered map keyed
 * by name. Shape modules are also kept in a second map keyed by their own shape id. The order of
 * getModules is the load order, and Editor and ModuleManager rely on it for the order in which
 * modules are initialized and their menu items are merged.
 */
package org.renvimex.hmi.svgeditor;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.renvimex.hmi.svgeditor.actions.clipboard.ClipboardModule;
import org.renvimex.hmi.svgeditor.actions.dom.FlipModule;
import org.renvimex.hmi.svgeditor.actions.dom.OrderModule;
import org.renvimex.hmi.svgeditor.actions.dom.PathOperationsModule;
import org.renvimex.hmi.svgeditor.selection.SelectionModule;
import org.renvimex.hmi.svgeditor.shape.AbstractShape;
import org.renvimex.hmi.svgeditor.shape.CircleShape;
import org.renvimex.hmi.svgeditor.shape.EllipseShape;
import org.renvimex.hmi.svgeditor.shape.GroupShape;
import org.renvimex.hmi.svgeditor.shape.ImageShape;
import org.renvimex.hmi.svgeditor.shape.RectangleShape;
import org.renvimex.hmi.svgeditor.shape.TextShape;
import org.renvimex.hmi.svgeditor.shape.line.LineShape;
import org.renvimex.hmi.svgeditor.shape.path.PathShape;

/**
 * Makes the modules of the editor and finds them by name.
 */
public class SVGModuleLoader {

    private final Editor editor;
    private final LinkedHashMap<String, Module> modules = new LinkedHashMap<String, Module>();
    private final LinkedHashMap<String, AbstractShape> shapeModules = new LinkedHashMap<String, AbstractShape>();

    public SVGModuleLoader(Editor editor) {
        this.editor = editor;
    }

    /** Makes the modules (once). */
    public void loadModules() {
        // This guard turns any later call into a no-op, so the modules are never rebuilt and the
        // same instances stay registered.
        if (!modules.isEmpty()) {
            return;
        }
        add("SelectionModule", new SelectionModule(editor));
        add("Clipboard", new ClipboardModule(editor));
        add("Order", new OrderModule(editor));
        add("Flip", new FlipModule(editor));
        add("PathOperations", new PathOperationsModule(editor));
        // Shapes are keyed by getShapeModuleId rather than by a fixed name. If two shapes returned
        // the same id, the later one would replace the earlier one in both maps.
        addShape(new LineShape(editor));
        addShape(new PathShape(editor));
        addShape(new RectangleShape(editor));
        addShape(new EllipseShape(editor));
        addShape(new CircleShape(editor));
        addShape(new TextShape(editor));
        addShape(new ImageShape(editor));
        addShape(new GroupShape(editor));
    }

    private void add(String name, Module module) {
        modules.put(name, module);
    }

    private void addShape(AbstractShape shape) {
        // If a shape fails to give its id, that shape is logged and skipped, and loading goes on
        // with the rest.
        try {
            shapeModules.put(shape.getShapeModuleId(), shape);
            // Shapes are also put in the general map, so getModule finds them by their id and they
            // are initialized and asked for menu items like the other modules.
            modules.put(shape.getShapeModuleId(), shape);
        } catch (Exception ex) {
            Logger.getLogger(SVGModuleLoader.class.getName()).log(Level.WARNING, "shape module", ex);
        }
    }

    public Collection<Module> getModules() {
        // This is a read-only view of the live map, so callers cannot add or remove modules
        // through it.
        return Collections.unmodifiableCollection(modules.values());
    }

    /** The module with the name ("SelectionModule", "Clipboard", "Order", "Flip", "PathOperations" or a shape id). */
    public Module getModule(String name) {
        // Returns null for a name that was never registered, or for a shape whose id could not be
        // read.
        return modules.get(name);
    }

    /** The shape module with the id ("RectangleShape", "GroupShape"...). */
    public AbstractShape getShapeModule(String id) {
        return shapeModules.get(id);
    }

}
