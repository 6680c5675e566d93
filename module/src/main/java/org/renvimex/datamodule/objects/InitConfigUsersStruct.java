/*
 * Describes one user: name, permission level, mail, phone, hidden flag and custom group IDs, with
 * an optional numeric id that only the second constructor sets.
 */
package org.renvimex.datamodule.objects;

import java.util.LinkedList;

public class InitConfigUsersStruct {
    public InitConfigUsersStruct(String name, Integer level, String mail, String tel, Boolean hidden, LinkedList<String> groupIDs) {
        this.name = name;
        this.level = level;
        this.mail = mail;
        this.tel = tel;
        this.hidden = hidden;
        this.groupIDs = groupIDs;
    }
    
    /**
     * Delegates the shared fields to the six-argument constructor, then sets id; objects built
     * through the other constructor keep id null.
     */
    public InitConfigUsersStruct(Integer id, String name, Integer level, String mail, String tel, Boolean hidden, LinkedList<String> groupIDs) {
        this(name, level, mail, tel, hidden, groupIDs);
        this.id = id;
    }

    // id uzivatele
    public Integer id = null;
    // jmeno
    public String name;
    // opravneni
    public Integer level;
    // mail
    public String mail;
    // telefon
    public String tel;
    // skryt
    public Boolean hidden;
    // custom skupiny
    public LinkedList<String> groupIDs = new LinkedList<String>();
}
