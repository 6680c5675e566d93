/*
 * Mutable holder with public fields: a name, an int type, an accept flag that starts true, and
 * empty lists of strings and colours.
 */
package org.renvimex.myscadaproject.download;

import java.awt.Color;
import java.util.LinkedList;
import java.util.List;

public class DataClass {

    public String name = "";
    public int type = 0;
    public Boolean accept = true;

    public List<String> textShow = new LinkedList();
    public List<Color> textColor = new LinkedList();
}
