package org.renvimex.hmi.svgeditor.properties;

public class SVGPropertiesComboWidget extends SVGPropertiesWidget {
}
