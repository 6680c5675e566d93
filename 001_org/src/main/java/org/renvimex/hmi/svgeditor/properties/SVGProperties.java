package org.renvimex.hmi.svgeditor.properties;

public class SVGProperties extends org.renvimex.hmi.svgeditor.ModuleAdapter {
}
