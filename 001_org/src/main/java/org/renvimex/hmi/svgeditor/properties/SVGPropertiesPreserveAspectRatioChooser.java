package org.renvimex.hmi.svgeditor.properties;

public class SVGPropertiesPreserveAspectRatioChooser extends SVGPropertiesWidget {
}
