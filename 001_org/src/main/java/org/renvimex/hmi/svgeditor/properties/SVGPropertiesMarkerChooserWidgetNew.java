package org.renvimex.hmi.svgeditor.properties;

public class SVGPropertiesMarkerChooserWidgetNew extends SVGPropertiesWidget {
}
