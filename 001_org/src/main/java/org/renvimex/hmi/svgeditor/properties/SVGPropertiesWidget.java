package org.renvimex.hmi.svgeditor.properties;

public class SVGPropertiesWidget {
}
