package org.renvimex.hmi.svgeditor.properties;

/**
 * A combo of the allowed values in which another value can be typed.
 */
public class SVGPropertiesEditableComboWidget extends SVGPropertiesComboWidget {

    public SVGPropertiesEditableComboWidget(SVGPropertyItem propertyItem) {
        super(propertyItem);
    }

    @Override
    protected boolean isEditable() {
        // Lets a value outside the allowed ones be typed and set as is.
        return true;
    }
}
