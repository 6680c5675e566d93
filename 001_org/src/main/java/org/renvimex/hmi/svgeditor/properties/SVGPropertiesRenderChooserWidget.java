package org.renvimex.hmi.svgeditor.properties;

public class SVGPropertiesRenderChooserWidget extends SVGPropertiesWidget {
}
