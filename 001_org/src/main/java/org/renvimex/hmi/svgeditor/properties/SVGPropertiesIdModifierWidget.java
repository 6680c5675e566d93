package org.renvimex.hmi.svgeditor.properties;

public class SVGPropertiesIdModifierWidget extends SVGPropertiesWidget {
}
