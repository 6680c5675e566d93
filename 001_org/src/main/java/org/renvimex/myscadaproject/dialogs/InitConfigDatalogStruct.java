/*
 * Holds the name of a datalog and its view access value, which is -1 until the constructor sets
 * it.
 */
package org.renvimex.myscadaproject.dialogs;

public class InitConfigDatalogStruct {
    public InitConfigDatalogStruct(String name, Integer viewAcess)
    {
        this.name=name;
        this.viewAcess=viewAcess;
    }
    public String name = "";
    public Integer viewAcess = -1;
}
