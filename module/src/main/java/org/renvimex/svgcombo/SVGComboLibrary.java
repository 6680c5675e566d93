/*
 * Renders SVG into PNG files and icons with Batik, and keeps a small integer version in a text
 * file. saveAsPng accepts either SVG markup or a name. Markup is wrapped in an svg root sized _w
 * by _h unless it already starts with "<svg". A name is looked up as a classpath resource next to
 * SvgComboBox and then as a file path. The PNG is written only when it is missing, older than its
 * source, or rewrite is allowed for markup. getDocumentFromString turns fragments into an
 * SVGDocument. The getDocumentWithResource variants and getIconForResource import a resource
 * element and point the fill of the "object" rect at its id. Errors are logged or swallowed, and
 * callers then get 0, false or null.
 */
package org.renvimex.svgcombo;

import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.URL;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.PNGTranscoder;
import org.apache.batik.util.XMLResourceDescriptor;
import org.apache.commons.io.IOUtils;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.svglib.getStyleFromElement;
import org.renvimex.hmi.svgeditor.properties.resourcePanel;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.svg.SVGDocument;

public class SVGComboLibrary {

    /**
     * Reads the whole file as one string in the platform charset and parses it as an int. For
     * example, a file holding "7" returns 7. A missing file, empty content or any non-digit text,
     * including a trailing newline, is logged and gives 0.
     */
    public static int readVerze(String fileName) {

        int retVal = 0;

        try {
            File file = new File(fileName);
            byte[] result = new byte[(int) file.length()];
            InputStream input = null;



            input = new FileInputStream(file);
            input.read(result);
            retVal = Integer.parseInt(new String(result));

        } catch (Exception ex) {
            data.printStackTrace(ex);

        }

        return retVal;
    }

    /**
     * Replaces the file's content with the decimal form of _v in UTF-8, with no newline, so
     * readVerze can parse it back. For example, 3 writes the single character "3". Write errors
     * are logged and close errors are ignored.
     */
    public static void writeVerze(String fileName, int _v) {
        BufferedWriter out = null;

        try {


            out = new BufferedWriter(
                    new OutputStreamWriter(new FileOutputStream(fileName), "UTF-8"));
            String str = String.valueOf(_v);

            out.write(str, 0, str.length());
            out.flush();


        } catch (Exception ex) {
            data.printStackTrace(ex);

        } finally {
            try {
                out.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Returns true only when a PNG was written in this call. It returns false when nothing could
     * be loaded, when the existing PNG is kept, or when transcoding fails.
     */
    public static boolean saveAsPng(String resourceNameOrSVG, String fileName, int _w, int _h, boolean _allowRewrite) {


        SVGDocument doc = null;
        InputStream ins = null;
        long resourceTimeStamp = 0;
        // A leading "<" alone decides that the argument is markup rather than a resource or file
        // name.
        boolean isSvg = resourceNameOrSVG.startsWith("<");
        // the original name stays usable as a resource name if parsing fails
        String svgText = resourceNameOrSVG;

        boolean exists = false;


        if (isSvg) {
            StringBuilder sb;

            // Fragments without their own svg root get one whose width, height and viewBox come
            // from _w and _h. For example, 32 and 24 give width="32" height="24" viewBox="0 0 32
            // 24". An empty defs is added only when the fragment has no defs of its own.
            if (!resourceNameOrSVG.startsWith("<svg")) {
                sb = new StringBuilder();

                sb.append("<svg contentScriptType=\"text/ecmascript\" width=\"");
                sb.append(_w);
                sb.append("\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" xmlns:inkscape=\"http://www.inkscape.org/namespaces/inkscape\" zoomAndPan=\"magnify\" contentStyleType=\"text/css\" height=\"");
                sb.append(_h);

                sb.append("\" viewBox=\"0 0 ");
                sb.append(_w);
                sb.append(" ");
                sb.append(_h);


                sb.append("\" preserveAspectRatio=\"xMidYMid meet\" xmlns=\"http://www.w3.org/2000/svg\" ");
                sb.append(" version=\"1.1\">");

                if (!resourceNameOrSVG.contains("<defs")) {
                    sb.append("<defs/>");
                }

                sb.append(resourceNameOrSVG);
                sb.append("</svg>");

                svgText = sb.toString();
            }

        }


        try {


            if (isSvg) {


                StringReader reader = new StringReader(svgText);

                final String parser = XMLResourceDescriptor.getXMLParserClassName();
                SAXSVGDocumentFactory documentFactory = null;
                String uri = "set the document URI, so Batik will be able to resolve relative path";

                try {
                    documentFactory = new SAXSVGDocumentFactory(parser);
                    doc = documentFactory.createSVGDocument(uri, reader);
                    // Markup has no modification time, so the project start time serves as its
                    // timestamp and is later stamped onto the PNG.
                    resourceTimeStamp = ProjectData.getStartTime();


                } catch (Exception e) {
                    doc = null;
                } finally {
                    reader.close();
                }
            }


            // Reached for names and for markup that failed to parse. The source's last-modified
            // time becomes the timestamp compared against the PNG.
            if (doc == null) {
                //pokud to neni SVG tak to pouzijeme jako nazev zdroje
                try {
                    ins = SvgComboBox.class.getResourceAsStream(resourceNameOrSVG);
                    URL resoirceURI = SvgComboBox.class.getResource(resourceNameOrSVG);
                    resourceTimeStamp = (new Date(resoirceURI.openConnection().getLastModified())).getTime();

                } catch (Exception e) {
                    // A missing resource makes getResource return null, so the timestamp lookup
                    // throws. The stream is then dropped, and the file-path attempt below runs.
                    IOUtils.closeQuietly(ins);
                    ins = null;
                }
                
                if (ins == null) {
                    try {
                        ins = new FileInputStream(resourceNameOrSVG);
                        resourceTimeStamp = (new File(resourceNameOrSVG)).lastModified();
                    } catch (FileNotFoundException e) {
                    }
                }

            }


        } catch (Exception ex) {
        }

        if (doc != null || ins != null) {

            File poziceMy = new File(fileName);
            exists = poziceMy.exists();

            // The PNG is written when the target file does not exist. For a streamed source, it is
            // written when the PNG's time differs from the source's. For parsed markup, it is
            // written only when _allowRewrite is set. For example, a PNG stamped 1000 with its
            // resource at 1000 is kept and false is returned, while a resource at 2000 forces a
            // new render.
            if (!exists || (ins != null && poziceMy.lastModified() != resourceTimeStamp) || (doc != null && _allowRewrite)) {

                try {



                    PNGTranscoder t = new PNGTranscoder();

                    // Set the transcoding hints.
                    t.addTranscodingHint(PNGTranscoder.KEY_WIDTH, new Float(_w));
                    t.addTranscodingHint(PNGTranscoder.KEY_HEIGHT, new Float(_h));

                    TranscoderInput input;
                    if (doc != null) {
                        input = new TranscoderInput(doc);
                    } else {
                        input = new TranscoderInput(ins);
                    }



                    // Create the transcoder output.
                    OutputStream ostream = new FileOutputStream(fileName);

                    TranscoderOutput output = new TranscoderOutput(ostream);

                    // Save the image.
                    t.transcode(input, output);

                    // Flush and close the stream.
                    ostream.flush();
                    ostream.close();

                    // Stamping the PNG with the source time is what lets the next call's
                    // comparison skip unchanged sources.
                    poziceMy.setLastModified(resourceTimeStamp);
                    IOUtils.closeQuietly(ins);
                    return true;

                } catch (Exception ex) {
                    data.printStackTrace(ex);
                    IOUtils.closeQuietly(ins);
                    return false;
                }

                

            } else {
                IOUtils.closeQuietly(ins);
                return false;
            }

           

        }

        return false;
    }

    /**
     * Parses svgContent, imports the resource element into it and fills the element with id
     * "object" with that resource. So svgContent must contain such an element, as the
     * getGradientElement output does. The result is rendered at _w by _h into a fixed file name
     * under java.io.tmpdir, which every call reuses, and read back as an icon. Any failure to
     * render or read leaves the result null.
     */
    public static ImageIcon getIconForResource(Element resource, String svgContent, int _w, int _h) {
        ImageIcon result = null;

        SVGDocument doc = getDocumentFromString(svgContent);

        resourcePanel.addResources(doc, doc);

        Node cloned = doc.importNode(resource, true);
        doc.getRootElement().appendChild(cloned);
        BufferedImage biBImg = null;
        Element objekt = doc.getElementById("object");
        getStyleFromElement elementStyle = new getStyleFromElement(objekt);

        // The fill reference is built from the resource id. For example, id "grad1" gives
        // "url(#grad1)".
        elementStyle.setGeneral(objekt, "fill", "url(#"+resource.getAttribute("id")+")");


        try {

            PNGTranscoder t = new PNGTranscoder();
            // Set the transcoding hints.
            t.addTranscodingHint(PNGTranscoder.KEY_WIDTH, new Float(_w));
            t.addTranscodingHint(PNGTranscoder.KEY_HEIGHT, new Float(_h));


            TranscoderInput input;
            input = new TranscoderInput(doc);


            String tmpDir = System.getProperty("java.io.tmpdir");



            String tmpFile = tmpDir + File.separator + "mytmp" + ".png";
            // Create the transcoder output.
            OutputStream ostream = new FileOutputStream(tmpFile);

            TranscoderOutput output = new TranscoderOutput(ostream);

            // Save the image.
            t.transcode(input, output);

            // Flush and close the stream.
            ostream.flush();
            ostream.close();

            try {
                biBImg = ImageIO.read(new File(tmpFile));
            } catch (Exception e) {
                biBImg = null;
            }




            try {
                result = new ImageIcon(biBImg);
            } catch (Exception e) {
                result = null;
            }

        } catch (Exception ex) {
            data.printStackTrace(ex);
            
        }

        return result;

    }

    /**
     * A rect with id "object" covering the whole canvas. Its fill starts as a reference to #grad1,
     * and the document builders overwrite it with their resource's id.
     */
    public static String getGradientElement(){
        StringBuilder sb = new StringBuilder();
        sb.append("<rect x=\"0\" id=\"object\" y=\"0\" width=\"100%\" height=\"100%\" rx=\"0\" ry=\"0\" style=\"fill:url(#grad1); stroke: #005000; stroke-width: 0;\" />");

  
        return sb.toString();
    }

    /**
     * A checkerboard pattern "p" whose 10-unit viewBox is mapped onto 40-unit tiles, so each
     * 5-unit square shows as 20 units. It is followed by a full-canvas rect painted with that
     * pattern.
     */
    public static String getBgElement(){
        StringBuilder sb = new StringBuilder();

        sb.append("<pattern id=\"p\" patternUnits=\"userSpaceOnUse\" x=\"0\" y=\"0\" width=\"40\" height=\"40\"  viewBox=\"0 0 10 10\" >");
        sb.append("  <rect x=\"0\" y=\"0\" width=\"5\" height=\"5\" fill=\"white\"/>");
        sb.append(" <rect x=\"5\" y=\"0\" width=\"5\" height=\"5\" fill=\"black\"/>");
        sb.append("<rect x=\"0\" y=\"5\" width=\"5\" height=\"5\" fill=\"black\"/>");
        sb.append(" <rect x=\"5\" y=\"5\" width=\"5\" height=\"5\" fill=\"white\"/>");
        sb.append("</pattern>");
        sb.append("<rect x=\"0\"  y=\"0\" width=\"100%\" height=\"100%\" rx=\"0\" ry=\"0\" style=\"fill:url(#p); stroke: #005000; stroke-width: 0;\" />");

  
        return sb.toString();
    }

    /**
     * Builds a document holding only the object rect. The resource is inserted as the root's first
     * child so it precedes the rect that references it.
     */
    public static SVGDocument getDocumentWithResourceNoBg(Element resource){
        SVGDocument doc;
        
        String gradbgelement = getGradientElement();
        doc = getDocumentFromString(gradbgelement);

        Node cloned = doc.importNode(resource, true);

        doc.getRootElement().insertBefore(cloned, doc.getRootElement().getFirstChild());
        Element objekt = doc.getElementById("object");
        getStyleFromElement elementStyle = new getStyleFromElement(objekt);

        elementStyle.setGeneral(objekt, "fill", "url(#"+resource.getAttribute("id")+")");

        

        return doc;
    }

      /**
       * Same as getDocumentWithResourceNoBg, except that the checkerboard rect comes before the
       * object rect in document order and is therefore painted underneath it.
       */
      public static SVGDocument getDocumentWithResource(Element resource){
        SVGDocument doc;


        
        
        
        String gradbgelement = getBgElement()+" "+getGradientElement();
        doc = getDocumentFromString(gradbgelement);

        Node cloned = doc.importNode(resource, true);

        doc.getRootElement().insertBefore(cloned, doc.getRootElement().getFirstChild());
        Element objekt = doc.getElementById("object");
        getStyleFromElement elementStyle = new getStyleFromElement(objekt);

        elementStyle.setGeneral(objekt, "fill", "url(#"+resource.getAttribute("id")+")");

        

        return doc;
    }

      /**
       * Returns null for text not starting with "<" and for text that fails to parse. Fragments
       * get a root with no width, height or viewBox, unlike in saveAsPng, and text starting with
       * "<svg" is parsed unchanged.
       */
      public static SVGDocument getDocumentFromString(String _content){


        SVGDocument doc = null;
        boolean isSvg = _content.startsWith("<");

        

        if (isSvg) {
            StringBuilder sb;

            if (!_content.startsWith("<svg")) {
                sb = new StringBuilder();

                sb.append("<svg contentScriptType=\"text/ecmascript\"  xmlns:xlink=\"http://www.w3.org/1999/xlink\" xmlns:inkscape=\"http://www.inkscape.org/namespaces/inkscape\" zoomAndPan=\"magnify\" contentStyleType=\"text/css\"   preserveAspectRatio=\"xMidYMid meet\" xmlns=\"http://www.w3.org/2000/svg\" ");
                sb.append(" version=\"1.1\">");
                sb.append(_content);


                sb.append("</svg>");

                _content = sb.toString();
            }

        }


        try {


            if (isSvg) {


                StringReader reader = new StringReader(_content);

                final String parser = XMLResourceDescriptor.getXMLParserClassName();
                SAXSVGDocumentFactory documentFactory = null;
                String uri = "set the document URI, so Batik will be able to resolve relative path";

                try {
                    documentFactory = new SAXSVGDocumentFactory(parser);
                    doc = documentFactory.createSVGDocument(uri, reader);
                    
                } catch (Exception e) {
                    doc = null;
                } finally {
                    reader.close();
                }
            }


            
        } catch (Exception ex) {
        }


        return doc;

    }

}
