package org.renvimex.hmi.svgeditor.properties;

public class SVGPropertiesTwoRadioButtonsWidget extends SVGPropertiesWidget {
}
