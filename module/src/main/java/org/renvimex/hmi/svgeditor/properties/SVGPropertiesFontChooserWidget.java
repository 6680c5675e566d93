/*
 * Offers the description's values, then every font family of the local graphics environment, each
 * keyed and labelled by its family name. A family already among the description values gets its
 * label replaced but keeps its place. The combo is editable, so a family that is not installed can
 * be typed.
 */
package org.renvimex.hmi.svgeditor.properties;

/**
 * The font family: the fonts of the system.
 */
public class SVGPropertiesFontChooserWidget extends SVGPropertiesComboWidget {

    public SVGPropertiesFontChooserWidget(SVGPropertyItem propertyItem) {
        super(propertyItem);
    }

    @Override
    protected boolean isEditable() {
        return true;
    }

    @Override
    protected java.util.LinkedHashMap<String, String> getValues() {
        java.util.LinkedHashMap<String, String> values = new java.util.LinkedHashMap<String, String>(propertyItem.getPossibleValues());
        for (String f : java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames()) {
            values.put(f, f);
        }
        return values;
    }
}
