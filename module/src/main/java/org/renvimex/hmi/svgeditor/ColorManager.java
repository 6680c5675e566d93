package org.renvimex.hmi.svgeditor;

import java.awt.Color;

/**
 * The fill and stroke colors that new shapes get.
 */
public final class ColorManager {

    /**
     * Both colors are static, so every editor and document shares them; a change applies to every
     * shape made afterwards.
     */
    private static Color currentColor = Color.white;
    private static Color currentStrokeColor = Color.black;

    private ColorManager() {
    }

    /** The fill color of new shapes. */
    public static Color getCurrentColor() {
        return currentColor;
    }

    /**
     * Stores the color as given, null included, and getCurrentColor returns it unchanged.
     */
    public static void mySetCurrentColor(Color color) {
        currentColor = color;
    }

    /** The stroke color of new shapes. */
    public static Color getCurrentStrokeColor() {
        return currentStrokeColor;
    }

    public static void mySetCurrentStrokeColor(Color color) {
        currentStrokeColor = color;
    }
}
