package org.renvimex.hmi.svgeditor.properties;

/**
 * A value typed in a text field, checked against the regular expression of the value named "pattern" in the description (else it must not be empty).
 */
public class SVGPropertiesValidatedEntryWidget extends SVGPropertiesWidget {

    public SVGPropertiesValidatedEntryWidget(SVGPropertyItem propertyItem) {
        super(propertyItem);
    }

    @Override
    protected boolean isValid(String value) {
        // The pattern is the value stored under the key pattern among the described values.
        String type = propertyItem.getPossibleValues().get("pattern");
        if (type != null) {
            // The whole value must match the pattern, not just a part of it.
            return value.matches(type);
        }
        return !value.trim().isEmpty();
    }
}
