/*
 * Builds a standalone preview SVGDocument that frames the current selection within a computed
 * region of the canvas. Each overload derives that region from the selection's bounding box and a
 * scale, clips it to the canvas and writes it into the caller's roi. It then creates a minimal SVG
 * whose viewBox is that region by writing it to a temporary file and parsing it with Batik, and
 * imports the given elements into it under generated IDs. An exception while computing, parsing or
 * importing makes the method return null.
 */
package org.renvimex.editor.svgeditor.toolbar;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.Set;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.util.XMLResourceDescriptor;
import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.svglib.importElement;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.canvas.SVGCanvas;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

public class ZobrazSVG {

    /**
     * The region takes the aspect ratio of dimension; dimension must have positive width and
     * height, otherwise null is returned and roi is left untouched.
     */
    public static SVGDocument zobrazSVG(Set<Element> prvky, double scale, Rectangle2D.Double roi, Rectangle dimension) {
        SVGDocument finalDocument = null;
        if ((dimension.width > 0) && (dimension.height > 0)) {
            try {
                SVGHandle currentHandle = Editor.getEditor().getHandlesManager().getCurrentHandle();
                SVGCanvas canvas = currentHandle.getCanvas();
                // The box comes from the editor's current selection, not from prvky.
                Rectangle2D.Double bbox = svglib.getBoundingBoxOfSelection();

                double correctedWidth = scale * bbox.width;
                double correctedHeight = scale * bbox.height;
                // one ratio for both axes so the region keeps the aspect of the target dimension
                double ratio = correctedWidth / dimension.width;
                // Uses the larger per-axis ratio so the scaled box fits. Example: bbox 100x50 at
                // scale 1.2 gives 120x60; for dimension 200x200 the ratio is 0.6, 60 is not above
                // 120, so the region becomes 120x120.
                if (correctedHeight > ratio * dimension.height) {
                    ratio = correctedHeight / dimension.height;
                }
                correctedWidth = ratio * dimension.width;
                correctedHeight = ratio * dimension.height;

                // Centres the region on the box; in the example x moves left by 10 and y up by 35.
                double correctedR1X = bbox.x - (correctedWidth - bbox.width) / 2;
                double correctedR1Y = bbox.y - (correctedHeight - bbox.height) / 2;
                if (correctedR1X < 0) {
                    correctedR1X = 0;
                }
                double correctedR1XOrigin = correctedR1X;
                // Snaps the origin down to a multiple of 10, e.g. 37 becomes 30 with an adjust of
                // 7.
                correctedR1X = Math.floor(correctedR1X / 10d) * 10;
                double correctedR1XAdjust = correctedR1XOrigin - correctedR1X;


                if (correctedR1Y < 0) {
                    correctedR1Y = 0;
                }
                double correctedR1YOrigin = correctedR1Y;
                correctedR1Y = Math.floor(correctedR1Y / 10d) * 10;
                double correctedR1YAdjust = correctedR1YOrigin - correctedR1Y;

                // Grows each size by twice the snap shift so the far edge moves out by the same
                // amount and the box stays centred; the 37 example widens by 14.
                correctedWidth = correctedWidth + 2 * correctedR1XAdjust;
                correctedHeight = correctedHeight + 2 * correctedR1YAdjust;

                // Clipping happens after snapping, so the region's aspect can end up differing
                // from dimension.
                if ((correctedR1X + correctedWidth) > canvas.getWidth()) {
                    correctedWidth = canvas.getWidth() - correctedR1X;
                }
                if ((correctedR1Y + correctedHeight) > canvas.getHeight()) {
                    correctedHeight = canvas.getHeight() - correctedR1Y;
                }

                // roi is set before the document is built, so it holds the region even when
                // building later fails.
                roi.setRect(correctedR1X, correctedR1Y, correctedWidth, correctedHeight);

                String junk;
                // Root width and height are the canvas size while the viewBox is the region, so
                // with xMidYMid meet the region is scaled to fit a canvas-sized viewport.
                junk = "<svg contentScriptType=\"text/ecmascript\" width=\"" + canvas.getWidth() + "\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" xmlns:inkscape=\"http://www.inkscape.org/namespaces/inkscape\" zoomAndPan=\"magnify\" contentStyleType=\"text/css\" "
                        + "viewBox=\"" + correctedR1X + " " + correctedR1Y + " " + correctedWidth + " " + correctedHeight + "\" height=\"" + canvas.getHeight() + "\" "
                        + "preserveAspectRatio=\"xMidYMid meet\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:renvimex=\"http://www.hmi-vendor.example\" version=\"1.1\"><defs/>"
                        + "</svg>";

                // Both overloads use this same file name in the temp directory, so each call
                // overwrites the previous file.
                String tmpDir = java.lang.System.getProperty("java.io.tmpdir");
                String tmpFileName = "EffectPanel.svg";
                String tmpFilePath = tmpDir + File.separator + tmpFileName;
                try {
                    BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
                            new FileOutputStream(tmpFilePath), "UTF-8"));

                    out.write(junk, 0, junk.length());
                    out.flush();
                    out.close();
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }

                InputStream svgIStreamProjectBg = new FileInputStream(tmpFilePath);
                String parserBg = XMLResourceDescriptor.getXMLParserClassName();
                SAXSVGDocumentFactory fBg = new SAXSVGDocumentFactory(parserBg);
                Document docBG = fBg.createDocument(parserBg, svgIStreamProjectBg);
                docBG.setDocumentURI((new File(tmpFilePath)).toURI().toASCIIString());
                docBG.setStrictErrorChecking(false);

                svgIStreamProjectBg.close();

                finalDocument = (SVGDocument) docBG;
                int i = 0;
                for (Element e : prvky) {
                    i++;
                    // Each element gets the ID suffix mylongidorg plus a 1-based counter; the
                    // region size is truncated to int.
                    importElement.importElementIntoDoc(e, finalDocument, (int) correctedWidth, (int) correctedHeight, false, "mylongidorg" + i);
                }

            } catch (Exception ex) {
                finalDocument = null;
            }
        }

        return finalDocument;
    }

    /**
     * Grows the box by scale about its centre with no aspect matching; roi receives the result.
     */
    public static SVGDocument zobrazSVG(Set<Element> prvky, double scale, Rectangle2D.Double roi) {
        SVGDocument finalDocument = null;
        try {
            SVGHandle currentHandle = Editor.getEditor().getHandlesManager().getCurrentHandle();
            SVGCanvas canvas = currentHandle.getCanvas();
            Rectangle2D.Double bbox = svglib.getBoundingBoxOfSelection();
            // Example: bbox x=100, width 200, scale 1.5 gives x=50 and width 300; a negative
            // origin is clamped to 0 while the scaled width is kept.
            double correctedR1X = bbox.x - (scale - 1) * bbox.width / 2;
            if (correctedR1X < 0) {
                correctedR1X = 0;
            }
            double correctedR1Y = bbox.y - (scale - 1) * bbox.height / 2;
            if (correctedR1Y < 0) {
                correctedR1Y = 0;
            }
            double correctedWidth = scale * bbox.width;
            // Width and height are clipped so the region ends at the canvas edge.
            if ((correctedR1X + correctedWidth) > canvas.getWidth()) {
                correctedWidth = canvas.getWidth() - correctedR1X;
            }
            double correctedHeight = scale * bbox.height;
            if ((correctedR1Y + correctedHeight) > canvas.getHeight()) {
                correctedHeight = canvas.getHeight() - correctedR1Y;
            }
            roi.setRect(correctedR1X, correctedR1Y, correctedWidth, correctedHeight);

            String junk;
            junk = "<svg contentScriptType=\"text/ecmascript\" width=\"" + canvas.getWidth() + "\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" xmlns:inkscape=\"http://www.inkscape.org/namespaces/inkscape\" zoomAndPan=\"magnify\" contentStyleType=\"text/css\" "
                    + "viewBox=\"" + correctedR1X + " " + correctedR1Y + " " + correctedWidth + " " + correctedHeight + "\" height=\"" + canvas.getHeight() + "\" "
                    + "preserveAspectRatio=\"xMidYMid meet\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:renvimex=\"http://www.hmi-vendor.example\" version=\"1.1\"><defs/>"
                    + "</svg>";

            String tmpDir = java.lang.System.getProperty("java.io.tmpdir");
            String tmpFileName = "EffectPanel.svg";
            String tmpFilePath = tmpDir + File.separator + tmpFileName;
            try {
                BufferedWriter out = new BufferedWriter(new OutputStreamWriter(
                        new FileOutputStream(tmpFilePath), "UTF-8"));

                out.write(junk, 0, junk.length());
                out.flush();
                out.close();
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }

            InputStream svgIStreamProjectBg = new FileInputStream(tmpFilePath);
            String parserBg = XMLResourceDescriptor.getXMLParserClassName();
            SAXSVGDocumentFactory fBg = new SAXSVGDocumentFactory(parserBg);
            Document docBG = fBg.createDocument(parserBg, svgIStreamProjectBg);
            docBG.setDocumentURI((new File(tmpFilePath)).toURI().toASCIIString());
            docBG.setStrictErrorChecking(false);

            svgIStreamProjectBg.close();

            finalDocument = (SVGDocument) docBG;
            int i = 0;
            for (Element e : prvky) {
                i++;
                // Each element is imported twice, as mylongidorg and mylongidcopy with the same
                // counter, so the document holds two imports of it.
                importElement.importElementIntoDoc(e, finalDocument, (int) correctedWidth, (int) correctedHeight, false, "mylongidorg" + i);
                String copyId = "mylongidcopy" + i;
                importElement.importElementIntoDoc(e, finalDocument, (int) correctedWidth, (int) correctedHeight, false, copyId);
                Element gelem = finalDocument.getElementById(copyId);
                finalDocument.getElementById("g" + copyId);
                gelem.getAttribute("transform");
            }

        } catch (Exception ex) {
            finalDocument = null;
        }

        return finalDocument;
    }
}
