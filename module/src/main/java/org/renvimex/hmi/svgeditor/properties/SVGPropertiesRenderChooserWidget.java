package org.renvimex.hmi.svgeditor.properties;

/**
 * The paint of the elements: the allowed values or a color or resource typed in.
 */
public class SVGPropertiesRenderChooserWidget extends SVGPropertiesComboWidget {

    public SVGPropertiesRenderChooserWidget(SVGPropertyItem propertyItem) {
        super(propertyItem);
    }

    @Override
    protected boolean isEditable() {
        // Lets a color or resource reference outside the listed values be typed.
        return true;
    }
}
