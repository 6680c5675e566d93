package org.renvimex.hmi.svgeditor.properties;

public class SVGPropertiesEntryWidget extends SVGPropertiesWidget {
}
