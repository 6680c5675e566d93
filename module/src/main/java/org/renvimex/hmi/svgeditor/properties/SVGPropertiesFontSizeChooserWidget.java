/*
 * A number spinner for font sizes whose minimum is 1, so the initial value is raised to at least
 * 1.
 */
package org.renvimex.hmi.svgeditor.properties;

/**
 * The font size.
 */
public class SVGPropertiesFontSizeChooserWidget extends SVGPropertiesNumberChooserWidget {

    public SVGPropertiesFontSizeChooserWidget(SVGPropertyItem propertyItem) {
        super(propertyItem);
    }

    @Override
    protected double getMinimum() {
        return 1;
    }
}
