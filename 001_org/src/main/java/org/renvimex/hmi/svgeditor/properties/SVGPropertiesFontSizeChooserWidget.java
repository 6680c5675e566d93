package org.renvimex.hmi.svgeditor.properties;

public class SVGPropertiesFontSizeChooserWidget extends SVGPropertiesWidget {
}
