package org.renvimex.editor.svgeditor.timemachine;

import java.util.ArrayList;

/**
 * Container for per element snapshots of position, size and other attributes.
 */
public class TM_Array {
    public ArrayList<TM_item> objects = new ArrayList<TM_item>(); //id elementu, xCord, yCord, atd.
}
