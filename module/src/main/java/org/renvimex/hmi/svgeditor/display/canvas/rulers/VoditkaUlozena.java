package org.renvimex.hmi.svgeditor.display.canvas.rulers;

import java.util.ArrayList;

/**
 * The guides of a view as they are stored (Gson) in the "voditka" attribute of the root element.
 */
public class VoditkaUlozena {
    /** The y values of the horizontal guides. */
    public ArrayList<Double> voditkoHorValues = new ArrayList<Double>();
    /** The x values of the vertical guides. */
    public ArrayList<Double> voditkoVerValues = new ArrayList<Double>();
}
