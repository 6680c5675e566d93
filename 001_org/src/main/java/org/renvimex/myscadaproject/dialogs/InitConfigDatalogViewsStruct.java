/*
 * Holds the name of a view together with the datalog name tied to it.
 */
package org.renvimex.myscadaproject.dialogs;

public class InitConfigDatalogViewsStruct {
    public InitConfigDatalogViewsStruct(String name, String datalog)
    {
        this.name=name;
        this.datalog=datalog;
    }
    public String name = "";
    public String datalog = "";
}
