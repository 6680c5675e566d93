/*
 * Holds one user entry as five strings, including level and hidden, all stored as text and each
 * defaulting to an empty string.
 */
package org.renvimex.myscadaproject.dialogs;

public class InitConfigUsersStruct {
    public InitConfigUsersStruct(String name, String level, String mail, String tel, String hidden)
    {
        this.name=name;
        this.level=level;
        this.mail=mail;
        this.tel=tel;
        this.hidden=hidden;
    }
    public String name="";
    public String level="";
    public String mail="";
    public String tel="";
    public String hidden="";
}
