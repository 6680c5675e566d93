package org.renvimex.files.zip;

/** The loader under the name some callers import; all of it is org.renvimex.files.loader. */
public class loader extends org.renvimex.files.loader {

    /**
     * The private constructor leaves only the static methods, called through this name.
     */
    private loader() {
    }
}
