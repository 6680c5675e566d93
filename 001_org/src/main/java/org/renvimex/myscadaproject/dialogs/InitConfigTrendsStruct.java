/*
 * Holds one trend entry: its key, name, description and view access value, which defaults to -1
 * until the constructor sets it.
 */
package org.renvimex.myscadaproject.dialogs;

public class InitConfigTrendsStruct {
    public InitConfigTrendsStruct(String key, String name, String desc, Integer viewAcess)
    {
        this.key=key;
        this.name=name;
        this.desc=desc;
        this.viewAcess=viewAcess;
    }
    public String key="";
    public String name="";
    public String desc = "";
    public Integer viewAcess = -1;
}
