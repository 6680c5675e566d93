package org.renvimex.editor.svgeditor.svglib.svgImport;

/**
 * Trida obsahuje informace o jedne ikone v knihovne doplnku
 */
public class LibraryInfo {

    /**
     * Holds one icon of the add-on library; every field starts non-null, as an empty string or
     * 0.0.
     */
    public String name = "";
    public String desc = "";
    public Double x = 0.0;
    public Double y = 0.0;
}
