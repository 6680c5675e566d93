package org.renvimex.datamodule.objects;

import org.renvimex.datamodule.tagdb.TagUnitNew;

/**
 * One tag read from a PLC program file for import into the tag database: its full name
 * ("name@connection"), proposed alias, description, readable data type, whether the user picked
 * it, and the prepared tag unit (format, type and path).
 */
public class ImportData {

    public String tag = "";
    public String alias = "";
    public String description = "";
    public String dataType = "";
    public Boolean selected = false;
    public TagUnitNew tun = null;

    public ImportData() {
    }
}
