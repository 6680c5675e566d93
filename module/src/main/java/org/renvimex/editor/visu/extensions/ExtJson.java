/*
 * Wrapper whose single list serializes as the JSON property "array".
 */
package org.renvimex.editor.visu.extensions;

import java.util.ArrayList;

public class ExtJson {
    public ArrayList<ExtInside> array;
    
    public ExtJson () {
        array = new ArrayList<>();
    }
}
