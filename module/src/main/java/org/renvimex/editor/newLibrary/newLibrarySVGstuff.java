/*
 * Loads an SVG file into a Batik document and reads or rewrites a JSON record kept on the root
 * element in the Inkscape-namespace attribute componentData. getDoc produces the document. The
 * other methods take such a document and turn the attribute into an AttrComponent with Gson, and
 * addUniqueID and setUniqueID write the record back with a new MasterID. Those three methods need
 * a non-null document whose root attribute holds JSON for an AttrComponent.
 */
package org.renvimex.editor.newLibrary;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import objects.AttrComponent;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.util.XMLResourceDescriptor;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;
import org.w3c.dom.svg.SVGSVGElement;

public class newLibrarySVGstuff {
    
    /**
     * Parses with Batik's SAX-based SVG factory using the default XML parser class. Every
     * exception is swallowed, so a caller gets null when the file cannot be opened or parsed and
     * must check for it.
     */
    public SVGDocument getDoc(String fileAdress) {
        SVGDocument doc = null;
        InputStream is = null;
        try {
            is = new FileInputStream(fileAdress);
            String parser = XMLResourceDescriptor.getXMLParserClassName();
            SAXSVGDocumentFactory factory = new SAXSVGDocumentFactory(parser);
            doc = (SVGDocument) factory.createDocument(parser, is);
            doc.setDocumentURI(new File(fileAdress).toURI().toASCIIString());
            // Turns off strict DOM error checking, which lets the implementation skip some checks
            // on later changes to this document.
            doc.setStrictErrorChecking(false);
            is.close();
        } catch (Exception e) {
            // a file that cannot be read or parsed yields the document built so far (usually null)
        } finally {
            // Closes the stream when an exception left it open before the close inside the try
            // block.
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ex) {
            }
        }
        return doc;
    }

    public AttrComponent getAttrComponent(SVGDocument doc) {
        SVGSVGElement rootElement = doc.getRootElement();
        String out = rootElement.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentData");
        Gson gson = new Gson();
        return gson.fromJson(out, AttrComponent.class);
    }
    
    /**
     * Draws a random id in 0..999999998 and formats it with %9d, which pads to width nine with
     * leading spaces, so 42 becomes seven spaces then 42. The id is stored as MasterID in the root
     * record and also returned to the caller.
     */
    public String addUniqueID(SVGDocument doc) {
        // 9 - lenght of ID
        String masterID = String.format("%9d", new Random().nextInt(999999999));
        // add identifier here to master doc
        Element rootElement = doc.getRootElement();
        String out = rootElement.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentData");
        Gson gson = new Gson();
        AttrComponent componentData = gson.fromJson(out, AttrComponent.class);
        componentData.MasterID = masterID;
        gson = new Gson();
        out = gson.toJson(componentData, AttrComponent.class);
        // clean unwanted attribute
        rootElement.removeAttribute("inkscape:componentData");
        // Both the prefixed-name form and the namespaced form are removed, so only the newly set
        // attribute remains.
        rootElement.removeAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentData");
        // set clean
        rootElement.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:componentData", out.replace("\\u003d", "="));
        return masterID;
    }
    
    /**
     * Does the same rewrite as addUniqueID, but stores the caller's id unchanged instead of
     * drawing one.
     */
    public void setUniqueID(SVGDocument doc, String masterId) {
        Element rootElement = doc.getRootElement();
        String out = rootElement.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentData");
        Gson gson = new Gson();
        AttrComponent componentData = gson.fromJson(out, AttrComponent.class);
        componentData.MasterID = masterId;
        gson = new Gson();
        out = gson.toJson(componentData, AttrComponent.class);
        // clean unwanted attribute
        rootElement.removeAttribute("inkscape:componentData");
        rootElement.removeAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentData");
        // set clean
        rootElement.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:componentData", out.replace("\\u003d", "="));
    }
    
    /**
     * Parses the record again on each call, because nothing is cached between calls.
     */
    public String getUniqueID(SVGDocument doc) {
        SVGSVGElement rootElement = doc.getRootElement();
        String out = rootElement.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentData");
        Gson gson = new Gson();
        AttrComponent componentData = gson.fromJson(out, AttrComponent.class);
        return componentData.MasterID;
    }
}
