/*
 * Unpacks zip entries into a target folder: unzipArchive opens a file and hands its stream to
 * unzipStream, which walks the entries in order, creating folders, writing files and carrying over
 * stored modification times. Both methods report an I/O failure by passing the exception to
 * data.printStackTrace and returning false.
 */
package org.renvimex.datamodule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks a zip archive into a folder. Entries whose path would lead outside the folder are not
 * written.
 */
public class unzip {

    /** Unpacks archive into dstDir (created when missing); false when the archive cannot be read. */
    public boolean unzipArchive(File archive, File dstDir) {
        // unzipStream does not close the stream it is given, so the try-with-resources here is
        // what closes the archive file.
        try (InputStream in = new FileInputStream(archive)) {
            return unzipStream(in, dstDir);
        } catch (IOException ex) {
            data.printStackTrace(ex);
            return false;
        }
    }

    /** Unpacks a zip stream into dstDir. */
    public boolean unzipStream(InputStream stream, File dstDir) {
        try {
            dstDir.mkdirs();
            // The trailing separator makes the prefix test reject sibling folders whose names
            // merely begin with the same text: with base "/tmp/out/", a path of "/tmp/out2/x" is
            // refused.
            String base = dstDir.getCanonicalPath() + File.separator;
            ZipInputStream zin = new ZipInputStream(stream);
            ZipEntry e;
            byte[] buf = new byte[65536];
            while ((e = zin.getNextEntry()) != null) {
                File out = new File(dstDir, e.getName());
                // An entry such as "../x" resolves outside dstDir and is skipped without notice.
                if (!out.getCanonicalPath().startsWith(base)) {
                    continue;
                }
                if (e.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                try (OutputStream os = new FileOutputStream(out)) {
                    int n;
                    while ((n = zin.read(buf)) > 0) {
                        os.write(buf, 0, n);
                    }
                }
                // getTime returns -1 when the archive stores no time, so such files keep the time
                // they were written.
                if (e.getTime() > 0) {
                    out.setLastModified(e.getTime());
                }
            }
            return true;
        } catch (IOException ex) {
            data.printStackTrace(ex);
            return false;
        }
    }
}
