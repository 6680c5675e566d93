/*
 * Holds the state TagDatabase works on: the two serializable maps, plus a transient changed flag
 * that is not written with them.
 */
package org.renvimex.datamodule.tagdb;

import java.io.Serializable;

public class TagDatabaseData implements Serializable{
    
    public LinkedCaseInsensitiveMap<TagUnitNew> dbAlias = new LinkedCaseInsensitiveMap<TagUnitNew>();
    public LinkedCaseInsensitiveMap<String> dbTag = new LinkedCaseInsensitiveMap<String>();
    public transient Boolean changed = false;

}
