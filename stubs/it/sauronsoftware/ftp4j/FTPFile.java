/*
 * Stand-in for the ftp4j library, which no package registry serves: one entry of a directory
 * listing, with the members that BoxFTPClient reads.
 */
package it.sauronsoftware.ftp4j;

public class FTPFile {

    public static final int TYPE_FILE = 0;
    public static final int TYPE_DIRECTORY = 1;
    public static final int TYPE_LINK = 2;

    private final String name;
    private final int type;
    private final long size;

    FTPFile(String name, int type, long size) {
        this.name = name;
        this.type = type;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public long getSize() {
        return size;
    }
}
