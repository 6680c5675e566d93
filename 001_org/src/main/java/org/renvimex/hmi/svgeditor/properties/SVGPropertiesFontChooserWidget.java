package org.renvimex.hmi.svgeditor.properties;

public class SVGPropertiesFontChooserWidget extends SVGPropertiesWidget {
}
