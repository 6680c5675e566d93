package org.renvimex.editor.svgeditor.editors;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyEditorSupport;

import org.renvimex.editor.svgeditor.svglib.propPropSupport;
import org.renvimex.hmi.svgeditor.properties.ResourceDialog;
import org.renvimex.hmi.svgeditor.properties.SVGPropertyItem;
import org.openide.windows.WindowManager;

/**
 * Editor to modify color
 *
 */
public class svgColorEditor extends PropertyEditorSupport  {
    /**
     * Must be set before use; every text and custom-editor call goes through this item.
     */
    public SVGPropertyItem obj =null;
    
    /**
     * Constructor
     */
    public svgColorEditor() {
    }

    /**
     * Get text representation
     */
    @Override
    public String getAsText() {
        // Text is read from and written to the SVG item, not from the editor's own value.
        return propPropSupport.getValue(obj);
    }

    /**
     * Change text
     */
    @Override
    public void setAsText(String text) {
        obj.changePropertyValue(text);
    }

    /**
     * Get value used by editor
     *
     */
    @Override
    public Object getValue() {
        // Returns a fixed color whatever the item holds.
        return Color.red;
    }

    /**
     * Ignored; changes go through the text or the custom editor
     */
    @Override
    public void setValue(Object value) {
    }

    /**
     * Custom editor 
     */
    @Override
    public Component getCustomEditor() {
        // Modal dialog on the main window that works on the same item.
        ResourceDialog editor = new ResourceDialog(WindowManager.getDefault().getMainWindow(), true, obj);
        return editor;
    }

    /**
     * Support custom editor
     */
    @Override
    public boolean supportsCustomEditor() {
        return true;
    }
    
    
}
