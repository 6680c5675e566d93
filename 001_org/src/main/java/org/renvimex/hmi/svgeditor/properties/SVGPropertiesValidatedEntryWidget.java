package org.renvimex.hmi.svgeditor.properties;

public class SVGPropertiesValidatedEntryWidget extends SVGPropertiesWidget {
}
