package org.renvimex.hmi.svgeditor.properties;

public class SVGPropertiesSliderWidget extends SVGPropertiesWidget {
}
