/*
 * Static helpers for Batik SVG documents. They parse a file into an SVGDocument, read the root
 * width and height as numbers, and find the first defs element.
 */
package org.renvimex.editor.visu;

import java.awt.geom.Point2D;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.util.XMLResourceDescriptor;
import org.renvimex.datamodule.data;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;
import org.w3c.dom.svg.SVGSVGElement;

/**
 *
 * svg helper lib
 */
public class svgHelper {
    
    /**
     * Treats the string as a file path, not as SVG markup.
     */
    public static SVGDocument getSvgFromString( String svg )
    {
        return getSvg(new File( svg ));
    }
    
    /**
     * loads svg from file
     * @param file svg file
     */
    public static SVGDocument getSvg( File file ) {
        SVGDocument myDoc = null;

        try {
            InputStream inputStream = new FileInputStream(file);
            String parser = XMLResourceDescriptor.getXMLParserClassName();
            SAXSVGDocumentFactory f;
            f = new SAXSVGDocumentFactory(parser);
            // The SAX parser class comes from Batik's XMLResourceDescriptor. After parsing, the
            // document URI is set to the file's URI. On any failure the error is printed and null
            // is returned.
            myDoc = (SVGDocument) f.createDocument(parser, inputStream);
            myDoc.setDocumentURI(file.toURI().toASCIIString());
            inputStream.close();

        } catch (Exception e) {
            data.printStackTrace(e);
            return null;
        }

        return myDoc;
    }

    /**
     * return size of svg document
     */
    public static Point2D.Double getSizeOfDoc(SVGDocument doc) {
        // Stays at (0,0) unless both attributes parse as plain numbers. Values such as "800" and
        // "600" give (800,600), while "100px" or a missing attribute leaves (0,0), because both
        // parses happen before either field is set.
        Point2D.Double p = new Point2D.Double(0, 0);

        try {
            SVGSVGElement root = doc.getRootElement();
            String sw = root.getAttributeNS(null, "width");
            String sh = root.getAttributeNS(null, "height");

            Double width = Double.parseDouble(sw);
            Double height = Double.parseDouble(sh);

            p.x = width;
            p.y = height;
        } catch (Exception ex) {
        }

        return p;
    }

    /**
     * Returns the first defs element in document order, or null if there is none.
     */
    public static Element getDefsElement( SVGDocument svg )
    {
        Element ele = null;
        NodeList nx = svg.getElementsByTagName("defs");
        if (nx.getLength() > 0) {
            ele = (Element) nx.item(0);
        }
        return ele ;
    }
}
