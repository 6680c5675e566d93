package org.renvimex.hmi.svgeditor.properties;

public class SVGPropertiesEditableComboWidget extends SVGPropertiesWidget {
}
