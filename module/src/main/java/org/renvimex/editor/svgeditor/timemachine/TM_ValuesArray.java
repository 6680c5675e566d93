/*
 * Wraps a time-keyed LinkedHashMap; vals stays null until an owner assigns it.
 */
package org.renvimex.editor.svgeditor.timemachine;

import java.util.LinkedHashMap;

public class TM_ValuesArray 
{
    public LinkedHashMap<Integer, TM_XY> vals; //cas, hodnota
}
