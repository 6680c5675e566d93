package org.renvimex.editor.svgeditor.editors;

import java.beans.PropertyEditor;

import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.svglib.propPropSupport;
import org.renvimex.hmi.svgeditor.properties.SVGPropertyItem;
import org.openide.nodes.PropertySupport;

/**
 * Property that shows an SVG color value and edits it.
 */
public class propertiesPropertySupportReadWriteColor extends PropertySupport.ReadWrite {

    private SVGPropertyItem propertyItem;
    private Object initialValue = "";

    /**
     * Property to show and edit it
     *
     * @param propertyItem SVG element and its type info
     * @param value color value
     */
    public propertiesPropertySupportReadWriteColor(SVGPropertyItem propertyItem, Object value) {
        // The property type comes from the value's runtime class, so a String value gives a text
        // property and a Color value gives a color one; a null value throws here.
        super("Status", value.getClass(),
                java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("NUMBER-OF-USERS"),
                java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("NUMBER-OF-USERS"));

        this.propertyItem = propertyItem;
        // Kept only so getPropertyEditor can choose between the text and the color editor; later
        // edits do not update it.
        this.initialValue = value;
    }

    /**
     * Return color value to show it in the cell
     */
    @Override
    public Object getValue() {
        try {
            /* Get value */
            String value=propPropSupport.getValue(propertyItem);
            /* Cannot convert to the color ? */
            if ( value==null || value.matches("#[0-9a-fA-F]{6}")==false ) {
                /* Yes, return text */
                return value;
            }
            /* Decode color */
            int rgb=Integer.valueOf(value.substring(1, 3), 16);
            // The three pairs after '#' are red, green and blue in hex, so "#FF8000" gives 255,
            // 128, 0.
            int gb=Integer.valueOf(value.substring(3, 5), 16);
            int lum=Integer.valueOf(value.substring(5, 7), 16);
            /* Return color representation */
            return new java.awt.Color(rgb,gb,lum);
        } catch (Exception e) {
            /* Return text if there is some errors */
            return propPropSupport.getValue(propertyItem);
        }
    }

    /**
     * Change color
     *
     * @param val color as text
     */
    @Override
    public void setValue(Object val) {
        // A non-String value fails the cast and is only logged, so the property keeps its old
        // text.
        try {
            /* Convert to string */
            String str=(String)val;
            /* Set it as text value */
            propertyItem.changePropertyValue(str);
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    @Override
    public PropertyEditor getPropertyEditor() {
        /* Show string editor if needed */
        if (initialValue.getClass() == String.class) {
            // A String initial value keeps the default text editor; any other type gets the color
            // editor.
            return super.getPropertyEditor();
        }
        /* Show color editor */
        svgColorEditor ce = new svgColorEditor();
        // The editor reads and writes the SVG item directly rather than the value passed through
        // the property.
        ce.obj = propertyItem;
        return ce;
    }
}
