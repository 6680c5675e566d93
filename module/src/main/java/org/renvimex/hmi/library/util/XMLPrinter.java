package org.renvimex.hmi.library.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.apache.batik.dom.util.DOMUtilities;
import org.renvimex.hmi.svgeditor.io.managers.monitor.SaveMonitor;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * Writes XML documents (SVG views) to files, as UTF-8.
 */
public final class XMLPrinter {

    private XMLPrinter() {
    }

    /** The number of nodes of the document (the steps a save monitor shows). */
    public static int getNodesCount(Document document) {
        // Counts the root element and its descendants only. Other top-level nodes are not counted,
        // and a null document gives 0.
        return document == null ? 0 : count(document.getDocumentElement());
    }

    private static int count(Node node) {
        if (node == null) {
            return 0;
        }
        int n = 1;
        for (Node c = node.getFirstChild(); c != null; c = c.getNextSibling()) {
            n += count(c);
        }
        return n;
    }

    /**
     * Writes the document to the file: first to a temporary file beside it, which then replaces
     * the file, so a failed save keeps the old file.
     *
     * @param monitor shows the progress, or null
     */
    public static void printXML(Document document, File file, SaveMonitor monitor) {
        if (document == null || file == null) {
            return;
        }
        if (monitor != null) {
            monitor.start();
        }
        File dir = file.getAbsoluteFile().getParentFile();
        File tmp = null;
        try {
            if (dir != null && !dir.exists()) {
                // The result of mkdirs is not checked; a failure surfaces at createTempFile.
                dir.mkdirs();
            }
            // Created in the same directory as the target so the move below replaces it in place.
            // createTempFile needs a prefix of three or more characters, so a shorter file name
            // throws IllegalArgumentException.
            tmp = File.createTempFile(file.getName(), ".tmp", dir);
            try (Writer w = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
                w.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"no\"?>\n");
                for (Node n = document.getFirstChild(); n != null; n = n.getNextSibling()) {
                    // The document type node is not written, so the saved file has no DOCTYPE.
                    if (n.getNodeType() == Node.DOCUMENT_TYPE_NODE) {
                        continue;
                    }
                    DOMUtilities.writeNode(n, w);
                    w.write("\n");
                    if (monitor != null) {
                        monitor.setProgress(getNodesCount(document));
                    }
                }
            }
            Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            // Nulled so the finally block does not delete the file just moved into place.
            tmp = null;
        } catch (IOException ex) {
            java.util.logging.Logger.getLogger(XMLPrinter.class.getName()).log(java.util.logging.Level.WARNING, "save " + file, ex);
            if (monitor != null) {
                monitor.fail(ex.getLocalizedMessage());
            }
        } finally {
            // After a failure, the partial temporary file is removed and the target stays as it
            // was.
            if (tmp != null) {
                tmp.delete();
            }
            if (monitor != null) {
                monitor.stop();
            }
        }
    }
}
