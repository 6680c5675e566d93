package org.renvimex.datamodule;

/**
 * Flags of the product variant this build is. The OEM (AMIT) variant is chosen at start with the
 * system property renvimex.amit=true; the standard variant is the default.
 */
public class ProjectDataVersion {

    /** The OEM variant: export of the runtime build to a folder, its own www files. */
    public static boolean IsAMIT = Boolean.getBoolean("renvimex.amit");
    /** The OEM variant's script tables. */
    public static boolean IsAMITScriptTables = IsAMIT;

    /**
     * No instances; both flags are set once, when the class is loaded.
     */
    private ProjectDataVersion() {
    }
}
