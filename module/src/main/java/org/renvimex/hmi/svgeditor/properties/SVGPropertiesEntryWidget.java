package org.renvimex.hmi.svgeditor.properties;

/**
 * A value typed in a text field.
 */
public class SVGPropertiesEntryWidget extends SVGPropertiesWidget {

    /**
     * Adds nothing; it uses the base class's text field.
     */
    public SVGPropertiesEntryWidget(SVGPropertyItem propertyItem) {
        super(propertyItem);
    }
}
