package org.renvimex.hmi.svgeditor.properties;

public class SVGPropertiesNumberChooserWidgetWithTransform extends SVGPropertiesWidget {
}
