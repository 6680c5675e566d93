package org.renvimex.datamodule.objects;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Parameters of a boolean tag: the texts shown for false and true, and per language a list
 * holding the false text at index 0 and the true text at index 1. Stored as JSON in the tag
 * database path and in datalog/recipe item params.
 */
public class BoolData {

    /**
     * Gson fills this through the no-argument constructor, so JSON without the texts keeps "false"
     * and "true".
     */
    public String textFalse = "false";
    public String textTrue = "true";
    public HashMap<String, LinkedList<String>> translation = new HashMap<String, LinkedList<String>>();

    public BoolData() {
    }
}
