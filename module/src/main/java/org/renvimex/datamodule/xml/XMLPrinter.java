package org.renvimex.datamodule.xml;

import java.io.File;

import org.w3c.dom.Document;

/**
 * Writes an XML (SVG) document to a file, for the tag database code that rewrites views
 * (UtilityDB, ChangeLimitsJDialog). The work is done by the editor's printer, without a
 * progress monitor.
 */
public final class XMLPrinter {

    private XMLPrinter() {
    }

    public static void printXML(Document document, File file) {
        // Only forwards; writing and its errors are left entirely to the editor's printer.
        org.renvimex.hmi.library.util.XMLPrinter.printXML(document, file, null);
    }
}
