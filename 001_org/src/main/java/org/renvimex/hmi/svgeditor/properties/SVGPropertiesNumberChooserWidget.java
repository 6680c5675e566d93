package org.renvimex.hmi.svgeditor.properties;

public class SVGPropertiesNumberChooserWidget extends SVGPropertiesWidget {
}
