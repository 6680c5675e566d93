/*
 * Offers preserveAspectRatio values in a non-editable combo. The description's values come first,
 * then each keyword in VALUES that the description lacks, labelled by itself, so every keyword
 * listed there is always selectable.
 */
package org.renvimex.hmi.svgeditor.properties;

/**
 * How an image fits its box (preserveAspectRatio).
 */
public class SVGPropertiesPreserveAspectRatioChooser extends SVGPropertiesComboWidget {

    public SVGPropertiesPreserveAspectRatioChooser(SVGPropertyItem propertyItem) {
        super(propertyItem);
    }

    private static final String[] VALUES = {"none", "xMinYMin meet", "xMidYMid meet", "xMaxYMax meet", "xMinYMin slice", "xMidYMid slice", "xMaxYMax slice"};

    @Override
    protected java.util.LinkedHashMap<String, String> getValues() {
        java.util.LinkedHashMap<String, String> values = new java.util.LinkedHashMap<String, String>(propertyItem.getPossibleValues());
        for (String v : VALUES) {
            if (!values.containsKey(v)) {
                values.put(v, v);
            }
        }
        return values;
    }
}
