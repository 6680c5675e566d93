/*
 * Imports an SVG component file into an editor document, either as a new group in the active layer
 * or in place of an existing component element. The overloads fill in defaults and call the full
 * importSVG. That method first refreshes a JSON .inf offset file and a PNG thumbnail beside the
 * SVG when they are older than the SVG. It then swaps the "prefix_id_" placeholder for an instance
 * prefix, writes the text to a comp.tmp scratch file and parses it with Batik. Building, placing
 * and registering the component happens in a Runnable, wrapped with a remove Runnable as an
 * undo/redo action; two recursive helpers register or unregister tags over an element subtree.
 */
package org.renvimex.editor.svgeditor.svglib;

import com.google.gson.Gson;
import java.io.CharConversionException;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;
import javax.xml.parsers.SAXParserFactory;

import objects.AttrComponent;
import objects.AttrComponentInside;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.PNGTranscoder;
import org.renvimex.datamodule.data;
import org.renvimex.editor.newLibrary.newLibrarySVGstuff;
import org.renvimex.editor.svgeditor.svglib.aritmetics.Aritmetics;
import org.renvimex.editor.svgeditor.svglib.svgImport.LibraryInfo;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.canvas.dom.SVGDOMNormalizer;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoAction;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoActionList;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.renvimex.hmi.svgeditor.shape.AbstractShape;
import org.renvimex.hmi.svgeditor.shape.ShapeToolkit;
import org.renvimex.layers.LayerObject;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;
import org.xml.sax.XMLReader;

public class importSVG {

    /**
     * Renders svgFile to pngFile with Batik's PNGTranscoder, using width and height hints of 80,
     * then gives the PNG the SVG's modification time. Any exception, including a failed transcode,
     * makes it return false instead of throwing.
     */
    private static boolean exportPngThumbnail(String svgFile, String pngFile, int widthInPx) {
        try {
            PNGTranscoder t = new PNGTranscoder();
            t.addTranscodingHint(PNGTranscoder.KEY_WIDTH, new Float(80));
            t.addTranscodingHint(PNGTranscoder.KEY_HEIGHT, new Float(80));
            String uri = new File(svgFile).toURL().toString();
            TranscoderInput input = new TranscoderInput(uri);
            OutputStream ostream = new FileOutputStream(pngFile);
            TranscoderOutput output = new TranscoderOutput(ostream);
            t.transcode(input, output);
            ostream.flush();
            ostream.close();
            new File(pngFile).setLastModified(new File(svgFile).lastModified());
            return true;
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Creates a default SAX parser and returns its XMLReader class name, which
     * SAXSVGDocumentFactory takes as the parser class to use; if no parser can be created it
     * returns null.
     */
    public static String getXMLParserClassName() {
        try {
            SAXParserFactory spf = SAXParserFactory.newInstance();
            XMLReader parser = spf.newSAXParser().getXMLReader();
            return parser.getClass().getName();
        } catch (Exception ex) {
        }

        return null;
    }

    /**
     * Inserts at (x, y) into the document of the editor's current handle as a fresh component,
     * with no element to replace.
     */
    public static void importSVG(final String svgFile, final float x, final float y) {
        SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
        final SVGDocument document = handle.getCanvas().getDocument();

        importSVG(svgFile, x, y, null, handle, document);
    }

    /**
     * Fresh-insert defaults: no used list, insert mode 0 and scale 1.0, so no rescaling happens.
     */
    public static void importSVG(final String svgFile, final float x, final float y, final Element compelement, final SVGHandle handle, final SVGDocument document) {
        importSVG(svgFile, x, y, compelement, handle, document, null, 0, 1.0d);
    }

    /**
     * newTagsRegistred defaults to false, which makes a fresh insert call walk in its
     * non-registering mode.
     */
    public static void importSVG(final String svgFile, final float x, final float y, final Element compelement, final SVGHandle handle, final SVGDocument document, final ArrayList<Boolean> usedList, final int insertMode, final Double scaleFactor) {
        importSVG(svgFile, x, y, compelement, handle, document, usedList, insertMode, scaleFactor, false);
    }

    /**
     * A non-null compelement is the existing component to replace; it is found again by its id,
     * and its position, prefix, transform and componentData values carry over. usedList is indexed
     * by the new component's attribute positions, and insertMode 1 rescales the group by
     * 1/scaleFactor.
     */
    public static void importSVG(final String svgFile, final float x, final float y, final Element compelement, final SVGHandle handle, final SVGDocument document, final ArrayList<Boolean> usedList, final int insertMode, final Double scaleFactor, final boolean newTagsRegistred) {
        // All four flags are fixed to true, so defs content is copied into the component group
        // itself and no ids are renamed or rechecked.
        final Boolean skipIdCheck = true;
        final Boolean inlineDefs = true;
        final Boolean skipNormalize = true;
        final Boolean skipGradientControl = true;

        float x1 = x;
        float y1 = y;
        // When replacing, the old component's bounding box top-left replaces x and y; for example,
        // a bbox at (120.5, 40) gives x2 = 120.5 and y2 = 40.
        if (compelement != null) {
            Rectangle2D.Double bbox = svglib.getBBOXDouble(compelement);
            x1 = (float) bbox.x;
            y1 = (float) bbox.y;
        }
        // Final copies, so the anonymous Runnable below can capture the resolved position.
        final float x2 = x1;
        final float y2 = y1;

        final Point2D.Double libOffset;

        // nahled componenty
        String infFile = svgFile.substring(0, svgFile.length() - 4) + ".inf";
        // Sidecar names come from cutting the last four characters, the ".svg" suffix, so
        // "lib/valve.svg" gives "lib/valve.inf" and "lib/valve.png".
        File fileinfo = new File(infFile);
        String pngFile = svgFile.substring(0, svgFile.length() - 4) + ".png";

        File fromFile = new File(svgFile);

        Point2D.Double quickLibOffset = null;
        // The .inf acts as a cache only if it is at least as new as the SVG. Its first line is a
        // LibraryInfo JSON whose x and y are the offset; any read or parse failure leaves
        // quickLibOffset null.
        if (fileinfo.exists() && fileinfo.lastModified() >= fromFile.lastModified()) {
            try {
                BufferedReader reader = new BufferedReader(new FileReader(fileinfo));
                String infoFileString = reader.readLine();
                Gson gson = new Gson();
                LibraryInfo info = gson.fromJson(infoFileString, LibraryInfo.class);

                quickLibOffset = new Point2D.Double(info.x, info.y);
            } catch (Exception ex) {
            }
        } else {
            try {
                // On a stale or missing .inf, the preparation steps run on the SVG file and are
                // saved. The whitespace removal step returns the offset that later positioning
                // subtracts.
                org.renvimex.editor.svgeditor.svglib.svgImport.importSVG svgImport = new org.renvimex.editor.svgeditor.svglib.svgImport.importSVG(svgFile);
                svgImport.stripSVGOnly();
                svgImport.normalizeAll();
                svgImport.addPrefixesToIDS();
                quickLibOffset = svgImport.removeWhiteSpaceAroundComponent();
                svgImport.saveDocument();

                {
                    LibraryInfo libraryInfo = new LibraryInfo();
                    libraryInfo.name = fromFile.getName();
                    // A null offset leaves x and y at their LibraryInfo defaults in the written
                    // .inf.
                    if (quickLibOffset != null) {
                        libraryInfo.x = quickLibOffset.getX();
                    }
                    if (quickLibOffset != null) {
                        libraryInfo.y = quickLibOffset.getY();
                    }
                    Gson gson = new Gson();
                    String jsonInf = gson.toJson(libraryInfo);

                    // The .inf is written after the SVG is saved, so its timestamp normally passes
                    // the freshness check on the next import and the preparation is skipped.
                    BufferedWriter infWriter = new BufferedWriter(new FileWriter(fileinfo));
                    infWriter.write(jsonInf);
                    infWriter.close();
                    try {
                        // Thumbnail failures never stop the import; exportPngThumbnail reports
                        // them by returning false.
                        exportPngThumbnail(svgFile, pngFile, 80);
                    } catch (Exception ex) {
                    }
                }
            } catch (Exception ex) {
            }
        }
        // Final so the Runnable can subtract it from the target position.
        libOffset = quickLibOffset;

        try {

            String svg = null;

            // comp.tmp is one scratch path in the home directory, shared by every import. It is
            // deleted first so a failed write cannot leave an earlier component to be parsed.
            String compFile = data.getHomeDir() + File.separatorChar + "comp.tmp";
            try {
                File f = new File(compFile);
                f.delete();
                f = null;
            } catch (Exception ex) {
            }
            ;

            String sw = readFileAsString(svgFile);

            // A random eight-digit, zero-padded prefix; nextInt giving 4521 yields "00004521".
            // When replacing, the old id minus "Comp" is reused if it has at least 8 characters,
            // so "Comp00004521" gives "00004521" and the new group gets the same id.
            String prefix = String.format("%08d", new Random().nextInt(99999999));
            if (compelement != null) {
                try {
                    String compName = compelement.getAttribute("id");

                    compName = compName.replace("Comp", "");
                    if (compName.length() >= 8) {
                        prefix = compName;
                    }
                } catch (Exception ex) {
                }
            }

            // Every "prefix_id_" occurrence in the raw text becomes the prefix, so ids differ
            // between inserted instances.
            sw = sw.replace("prefix_id_", prefix);

            // Keeps the prefixed text before it is cut at the root, for the charset retry below.
            String sw_prefixed = new String(sw);

            svg = sw;
            // Drops everything before the first "<svg", such as an XML declaration or leading
            // comments, so the scratch file starts at the root element. Index 0 or -1 leaves the
            // text unchanged.
            int svgPos = svg.toLowerCase().indexOf("<svg");
            if (svgPos > 0) {
                svg = svg.substring(svgPos);
            }

            OutputStream stream_out = null;
            try {
                stream_out = new BufferedOutputStream(new FileOutputStream(compFile));
                // getBytes encodes with the platform default charset.
                stream_out.write(svg.getBytes());
            } catch (IOException iox) {
                data.printStackTrace(iox);
            } finally {
                try {
                    stream_out.close();
                } catch (Exception ex) {
                }
            }
            stream_out = null;

            // Batik parses the scratch file. A CharConversionException, raised for byte sequences
            // invalid in the file's encoding, leads to a confirm dialog, and any answer but yes
            // abandons the whole import.
            InputStream istream = new FileInputStream(compFile);

            String parser = getXMLParserClassName();
            SAXSVGDocumentFactory factory = new SAXSVGDocumentFactory(parser);
            SVGDocument componentDocument = null;
            try {
                componentDocument = (SVGDocument) factory.createDocument(parser, istream);
                componentDocument.setDocumentURI(new File(compFile).toURI().toASCIIString());
            } catch (CharConversionException ex) {

                // The dialog shows the file name without its ".svg" suffix; for example,
                // "Pump.SVG" becomes "Pump".
                String title = new File(svgFile).getName();

                {
                    int pos = title.toLowerCase().lastIndexOf(".svg");
                    if (pos >= 0) {
                        title = title.substring(0, pos);
                    }
                }

                if (JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(), String.format(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("COMPONENT-S-CONTAINS-UNSUPPORTED-CHARSET-DO-YOU-REALLY-WANT-TO-INSERT-IT"), title), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/svglib/Bundle").getString("COMPONENT-WARNING"), JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("InfoDialog", false)) != JOptionPane.YES_OPTION) {
                    return;
                }

                System.err.println("MalformedByteSequenceException by createDocument");

                try {
                    File f = new File(compFile);
                    f.delete();
                    f = null;
                } catch (Exception ex2) {
                }
                ;
                // On yes, comp.tmp is rewritten from the prefixed text through a FileWriter and
                // parsed again with a new factory. A second failure is only logged, leaving
                // componentDocument null.
                sw = sw_prefixed;
                svg = new String(sw.getBytes("UTF-8"));
                try {
                    BufferedWriter writer = new BufferedWriter(new FileWriter(compFile));
                    writer.write(svg);
                    writer.flush();
                    writer.close();
                    writer = null;
                } catch (IOException iox) {
                    data.printStackTrace(ex);
                }

                // parse the rewritten file again
                InputStream retryStream = new FileInputStream(compFile);
                SAXSVGDocumentFactory retryFactory = new SAXSVGDocumentFactory(parser);
                try {
                    componentDocument = (SVGDocument) retryFactory.createDocument(parser, retryStream);
                    componentDocument.setDocumentURI(new File(compFile).toURI().toASCIIString());
                } catch (Exception ex2) {
                    data.printStackTrace(ex2);
                }
                retryStream.close();

            } catch (Exception ex) {
                // Any other parse failure is only logged, and componentDocument stays null.
                data.printStackTrace(ex);
            }

            istream.close();
            istream = null;

            // The new group's id; runRemove finds the group again by this same id.
            final String compId = "Comp" + prefix;
            final String prefix_f = prefix;

            final SVGDocument doc_f = componentDocument;
            final float x_f = x2;
            final float y_f = y2;
            // Builds and places the component. It is passed as both the do and the redo action, so
            // each redo runs it again against doc_f.
            final Runnable runAdd = new Runnable() {

                @Override
                public final void run() {
                    // Meant to collect ids that got the prefix appended; only the shared-defs
                    // branch adds to it.
                    final ArrayList<String> prefixAddList = new ArrayList<String>();
                    // insert SVGDocument document to this document ...
                    Element rootElement = document.getRootElement();

                    Element compElement = doc_f.getRootElement();

                    // start remove background elements + unwrap layers
                    NodeList list = compElement.getChildNodes();
                    // Children whose id contains a background marker are removed, and i is
                    // decremented so the sibling that shifts into slot i is still visited.
                    // Non-element children fail the cast and are skipped by the catch. Group
                    // elements that LayerObject.isElementLayer reports as layers are unwrapped.
                    if (list != null) {
                        for (int i = 0; i < list.getLength(); i++) {
                            try {
                                Element el = (Element) list.item(i);
                                if (el.getAttribute("id").contains("pozadiNoSeL") || el.getAttribute("id").contains("pozadi2NoSeL")) {
                                    compElement.removeChild(el);
                                    i--;
                                }
                                // Tests the Batik implementation class name to pick out g
                                // elements.
                                if (el.getClass().toString().endsWith("SVGOMGElement")) {
                                    if (LayerObject.isElementLayer(el)) {
                                        NodeList list2 = el.getChildNodes();
                                        // With componentalign set, element children stay in the
                                        // layer and lose their groupmode attribute. Every other
                                        // child is moved in front of the layer.
                                        String componentAlign = el.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentalign");
                                        Node lastNode = el;
                                        // Walking backwards and inserting each child before the
                                        // one moved last keeps the original order: children c1,
                                        // c2, c3 end up as c1 c2 c3 before the layer.
                                        for (int j = list2.getLength() - 1; j >= 0; j--) {
                                            Node node = list2.item(j);
                                            if (componentAlign != null && componentAlign.length() > 0 && node instanceof Element) {
                                                Element nodeEl = (Element) node;
                                                nodeEl.removeAttributeNS("http://www.inkscape.org/namespaces/inkscape", "groupmode");
                                                nodeEl.removeAttribute("inkscape:groupmode");
                                            } else {
                                                compElement.insertBefore(node, lastNode);
                                                lastNode = node;
                                            }
                                        }
                                        // pokud nema check na atribut "componetalign" neni nastaveny vyhod ga
                                        if (componentAlign == null || componentAlign.length() == 0) {
                                            // A layer without componentalign is now empty of moved
                                            // content and is removed, so its children sit directly
                                            // under the root.
                                            el.getParentNode().removeChild(el);
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }
                    // end remove background elements + unwrap layers

                    // start check id
                    Element impElement = (Element) document.importNode(compElement, true);
                    // importNode makes a deep copy owned by the editor document; doc_f keeps its
                    // own root content for later redo runs.
                    final NodeList impOrigElements = impElement.getChildNodes();
                    if (!skipNormalize) {
                        normalizeSVG normalizer = new normalizeSVG(impElement);
                        normalizer.normalizeGradients();
                    }

                    ArrayList<String> checkId = new ArrayList<String>();
                    if (!skipIdCheck) {
                        svglib.checkId(rootElement, checkId, null);
                    }
                    // end check id

                    Element group = document.createElementNS(document.getDocumentElement().getNamespaceURI(), "g");
                    // The group's id is "Comp" plus the prefix, which a later replacement reads
                    // back to reuse the prefix.
                    group.setAttributeNS(null, "id", compId);
                    // xmlns declarations on the component root are copied to the editor root when
                    // missing, so prefixed attributes moved into the group keep their namespace.
                    // The inkscape-namespaced attribute whose local name contains "componentData"
                    // is also picked up.
                    NamedNodeMap namedNodeMap = compElement.getAttributes();
                    String componentData = "";
                    for (int i = 0; i < namedNodeMap.getLength(); i++) {
                        String localName = namedNodeMap.item(i).getLocalName();
                        String namespaceURI = namedNodeMap.item(i).getNamespaceURI();
                        final String nodeName = namedNodeMap.item(i).getNodeName();
                        if (nodeName != null && nodeName.contains("xmlns")) {
                            if (!rootElement.hasAttributeNS(namedNodeMap.item(i).getNamespaceURI(), namedNodeMap.item(i).getNodeName())) {
                                rootElement.setAttributeNS(namedNodeMap.item(i).getNamespaceURI(),
                                        namedNodeMap.item(i).getNodeName(), namedNodeMap.item(i).getNodeValue());
                            }
                        }
                        if (localName != null && namespaceURI != null && namespaceURI.contains("inkscape") && localName.contains("componentData")) {
                            componentData = namedNodeMap.item(i).getNodeValue();
                        }
                    }
                    if (componentData != null && componentData.length() > 0) {
                        group.removeAttribute("inkscape:componentData");
                        group.removeAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentData");
                        String value = componentData.replace("\\u003d", "=");
                        group.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:componentData", value);
                    }
                    // start move defines
                    if (!inlineDefs) {
                        Element defsElement = handle.getSvgResourcesManager().getDefsElement();

                        if (impElement.getLocalName().equalsIgnoreCase("svg")) {

                            NodeList impDefsList = impElement.getChildNodes();
                            for (int i = 0; i < impDefsList.getLength(); i++) {
                                try {
                                    Element el = (Element) impDefsList.item(i);
                                    if (el.getNodeName().equalsIgnoreCase("defs")) {
                                        NodeList list2 = el.getChildNodes();
                                        for (int j = list2.getLength() - 1; j >= 0; j--) {
                                            try {
                                                Element subDefel = (Element) list2.item(j);
                                                String avalue = subDefel.getAttribute("id");

                                                boolean canOmmitChange = true;
                                                for (int k = 0; k < checkId.size(); k++) {
                                                    String c = checkId.get(k);
                                                    if (c.compareTo(avalue) == 0) {
                                                        canOmmitChange = false;
                                                        break;
                                                    }
                                                }
                                                if (!canOmmitChange) {
                                                    String avalue2 = avalue + prefix_f;
                                                    subDefel.setAttributeNS(null, "id", avalue2);
                                                    prefixAddList.add(avalue);
                                                }
                                                defsElement.appendChild(subDefel);
                                            } catch (Exception ex) {
                                                data.printStackTrace(ex);
                                            }
                                        }
                                    } else {
                                        group.appendChild(el);
                                    }
                                } catch (Exception ex) {
                                }
                            }
                        } else {
                            group.appendChild(impElement);
                        }
                    } else {
                        // Move MacroComponent...
                        // The children are taken from a copy of the list: moving one into the
                        // group takes it out of the live child list and would skip its neighbour.
                        NodeList impChildNodes = impElement.getChildNodes();
                        ArrayList<Node> impElList = new ArrayList<Node>();
                        for (int i = 0; i < impChildNodes.getLength(); i++) {
                            impElList.add(impChildNodes.item(i));
                        }
                        for (int i = 0; i < impElList.size(); i++) {
                            try {
                                // Only element children are moved, so text and comment nodes
                                // between them stay behind in the copy.
                                if (impElList.get(i) instanceof Element) {
                                    Element el = (Element) impElList.get(i);
                                    if (el.getNodeName().equalsIgnoreCase("defs")) {
                                        // copy defs children into the group
                                        NodeList list2 = el.getChildNodes();
                                        // Going backwards keeps indices valid while each appended
                                        // child leaves the live list. It also reverses the defs
                                        // children, so c1, c2 land in the group as c2, c1;
                                        // non-element children fail the cast and are skipped.
                                        for (int j = list2.getLength() - 1; j >= 0; j--) {
                                            try {
                                                group.appendChild((Element) list2.item(j));
                                            } catch (Exception ex) {
                                            }
                                        }
                                    } else {
                                        group.appendChild(el);
                                    }
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }
                    // Size comes from the group's bounding box before any translation and stays 0
                    // if the bbox fails. It is stored with the target position as "x;y;w;h", for
                    // example "100.0;50.0;32.0;16.0".
                    float componentWidth = 0;
                    float componentHeight = 0;
                    try {
                        Rectangle2D.Double bbox = svglib.getBBOXDouble(group);
                        if (bbox != null) {
                            componentWidth = (float) bbox.getWidth();
                            componentHeight = (float) bbox.getHeight();
                            final Double x = bbox.getX();
                            final Double y = bbox.getY();
                        }
                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }
                    String componentSize = x_f + ";" + y_f + ";" + componentWidth + ";" + componentHeight;
                    group.removeAttribute("inkscape:componentSize");
                    group.removeAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentSize");
                    {
                        componentSize = componentSize.replace("\\u003d", "=");
                        group.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:componentSize", componentSize);
                    }

                    if (!skipIdCheck) {
                        // start check id
                        if (prefixAddList.size() > 0) {
                            walkIDrefChange.walk(group, group, prefix_f, prefixAddList);
                        }

                        svglib.checkId(group, checkId, new ArrayList<String>());
                    }

                    // hidden marker element, its transform is read back below
                    String uri = document.getDocumentElement().getNamespaceURI();
                    // A hidden 10x10 square whose id includes the prefix. When replacing, the
                    // reused prefix gives it the old marker's id, so the lookup below, made while
                    // the new group is not yet in the document, reads the old marker's transform.
                    Element el = document.createElementNS(uri, "path");
                    el.setAttributeNS(null, "d", "M0 0L10 0L10 10L0 10L0 0Z");
                    el.setAttributeNS(null, "id", prefix_f + "positionCheckElementNoSeL");
                    el.setAttributeNS(null, "style", "display:none");

                    group.appendChild(el);
                    // end of adding tracking element

                    String lastTransformAttr = null;
                    if (compelement != null) {
                        {
                            final Element posCheckElement = document.getElementById(prefix_f + "positionCheckElementNoSeL");
                            if (posCheckElement != null) {
                                lastTransformAttr = posCheckElement.getAttributeNS(null, "transform");
                            }
                        }
                        // If the old marker has no transform, the old component's own transform is
                        // used instead.
                        if (lastTransformAttr == null || lastTransformAttr.isEmpty()) {
                            lastTransformAttr = compelement.getAttributeNS(null, "transform");
                        }

                        // The old componentData JSON is parsed into AttrComponent, and
                        // newLibrarySVGstuff reads the new component's attribute list from doc_f.
                        String s = compelement.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentData");
                        Gson gson = new Gson();
                        AttrComponent attrComponent = gson.fromJson(s, AttrComponent.class);
                        newLibrarySVGstuff svGstuff = new newLibrarySVGstuff();
                        AttrComponent attrComponentNew = svGstuff.getAttrComponent(doc_f);
                        String libUUID = compelement.getAttribute("id");

                        // The old component is found by id, its animations and effects are
                        // duplicated onto the new group, and the group takes its place in the same
                        // parent and position. The old subtree's tags are then unregistered.
                        Element oldComp = document.getElementById(libUUID);
                        svglib.duplicateAnimationsAndEffectsForMasterComponentChange(document, group, oldComp);
                        Node parentNode = oldComp.getParentNode();
                        parentNode.replaceChild(group, oldComp);
                        unregisterTagsRecursively(oldComp, handle);

                        // carry the old values over to the new component data
                        for (int i = 0; i < attrComponentNew.list.size(); i++) {
                            AttrComponentInside insideNew = attrComponentNew.list.get(i);
                            for (int j = 0; j < attrComponent.list.size(); j++) {
                                AttrComponentInside insideOld = attrComponent.list.get(j);
                                // An old value is copied when the variable name and type match,
                                // and either the type is 0 or usedList is null or true at index i.
                                // For example, new entry 2, named "level" with type 1, takes the
                                // old value only if usedList.get(2) is true. A non-null usedList
                                // needs at least as many entries as the new list.
                                if (insideNew.variableName.equals(insideOld.variableName) && insideNew.type.equals(insideOld.type) && insideNew.type.intValue() == 0
                                        || insideNew.variableName.equals(insideOld.variableName) && insideNew.type.equals(insideOld.type) && (usedList == null || usedList.get(i))) {
                                    insideNew.value = insideOld.value;
                                }
                            }
                        }

                        // The merged attribute list becomes the group's componentData, which is
                        // read back below for walk.
                        group.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentData", gson.toJson(attrComponentNew));

                        // Mode 1 scales the group by 1/scaleFactor on both axes, so scaleFactor
                        // 2.0 gives 0.5. scaleFactor must be non-null, since it is unboxed.
                        if (insertMode == 1) {
                            final HashSet<Element> scaledElements = new HashSet<Element>();
                            scaledElements.add(group);
                            Aritmetics.ScaleSelectionInt(handle, scaledElements, 1.0 / scaleFactor, 1.0 / scaleFactor, 0, false);
                        }

                    } else {
                        // A fresh component is appended as the last child of the active layer.
                        Element activeLayer = handle.getActiveLayerElement();
                        activeLayer.appendChild(group);
                    }

                    if (!skipGradientControl) {
                        svglib.gradientControl();
                    }


                    // The target position minus the library offset; x_f = 100 with offset (12, 5)
                    // gives x = 88, and y_f = 50 gives y = 45.
                    final AbstractShape shape = ShapeToolkit.getShapeModule(group);
                    final Point2D.Double translate = new Point2D.Double();
                    translate.x = x_f;
                    translate.y = y_f;

                    if (libOffset != null) {
                        translate.x -= libOffset.getX();
                        translate.y -= libOffset.getY();
                    }
                    // With no carried transform, the group is translated, through the shape
                    // module's action when a canvas exists and through Aritmetics otherwise. With
                    // one, the transform is set directly and the document is normalized using the
                    // root's width and height.
                    if (lastTransformAttr == null || lastTransformAttr.isEmpty()) {
                        final HashSet<Element> elements = new HashSet<Element>();
                        elements.add(group);

                        if (handle.getCanvas() != null) {
                            // The inner translate action is executed directly rather than
                            // recorded, because the outer Insert Component action owns undo.
                            UndoRedoAction translateAction = shape.translate(handle, elements, translate);
                            translateAction.execute();
                        } else {
                            Aritmetics.TransformSelection(handle, elements, 0d, 0d,
                                    0d, translate.x, translate.y, 0d, 0d);
                        }
                    } else { // jestlize existuje korenovy transform pouzit jej

                        final String fLastTransAttr = lastTransformAttr;
                        final Element componentElf = group;
                        componentElf.setAttributeNS(null, "transform", fLastTransAttr);
                        final Float width = document.getRootElement().getWidth().getAnimVal().getValue();
                        final Float height = document.getRootElement().getHeight().getAnimVal().getValue();
                        Dimension dimension = new Dimension(width.intValue(), height.intValue());
                        final SVGDOMNormalizer normalizer = handle.getSvgDOMNormalizer();
                        normalizer.normalize(document, dimension);
                    }

                    String groupComponentData = group.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentData");

                    AttrComponent attrComponent = null;

                    Gson gson = new Gson();
                    attrComponent = gson.fromJson(groupComponentData, AttrComponent.class);
                    // A fresh insert whose tags are not yet registered calls walk with false. A
                    // replacement, or a caller that registered tags already, calls walk with true
                    // and then registers tags over the whole group subtree.
                    if (compelement == null && !newTagsRegistred) {
                        walk.walk(group, attrComponent, group, handle, false);
                    } else {
                        // vytvoreni vazeb u danych manazeru...
                        walk.walk(group, attrComponent, group, handle, true);
                        registerTagsRecursively(group, handle);
                    }
                    // Only fresh inserts into a handle with a frame set the modified flag.
                    if (handle.getSVGFrame() != null) {
                        if (compelement == null) {
                            handle.setModified(true);
                        }
                    }
                }
            };

            final String compId_f = compId;
            // Undo: finds the group by compId and does nothing if it is absent. A replacement puts
            // compelement back in the group's place and re-registers its tags, while a fresh
            // insert simply removes the group.
            final Runnable runRemove = new Runnable() {
                @Override
                public void run() {
                    Element el = document.getElementById(compId_f);
                    if (el != null) {
                        if (compelement != null) {
                            // A replacement is undone by putting the old component back in place.
                            unregisterTagsRecursively(el, handle);
                            el.getParentNode().replaceChild(compelement, el);
                            registerTagsRecursively(compelement, handle);
                        } else {
                            el.getParentNode().removeChild(el);
                        }
                    }
                }
            };

            // The root is marked dirty because the component can land anywhere in the document.
            final HashSet<Element> dirtyElements = new HashSet<Element>();
            dirtyElements.add(document.getRootElement());

            // runAdd serves as both the do and the redo action, and runRemove as the undo.
            final UndoRedoAction action = new UndoRedoAction("Insert Component", runAdd, runRemove, runAdd, dirtyElements);

            final UndoRedoActionList undoRedoActionList = new UndoRedoActionList(action.getName(), false);
            undoRedoActionList.add(action);

            // With a frame, the list goes to the handle's undo/redo manager. Without one, runAdd
            // runs at once and nothing is recorded for undo.
            if (handle.getSVGFrame() != null) {
                handle.getUndoRedo().addActionList(undoRedoActionList, true);
            } else {
                runAdd.run();
            }

        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    /**
     * Registers root's tags through the editor's elementOperations, then recurses pre-order into
     * element children only; unregisterTagsRecursively mirrors it.
     */
    private static void registerTagsRecursively(Element root, final SVGHandle handle) {
        Editor.getEditor().elementOperations.registerNewTags(root, handle);
        NodeList list = root.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node node = list.item(i);

            if (node instanceof Element) {
                Element el = (Element) node;
                registerTagsRecursively(el, handle);
            }
        }
    }

    private static void unregisterTagsRecursively(Element root, final SVGHandle handle) {
        Editor.getEditor().elementOperations.unregisterNewTags(root, handle);
        NodeList list = root.getChildNodes();
        for (int i = 0; i < list.getLength(); i++) {
            Node node = list.item(i);

            if (node instanceof Element) {
                Element el = (Element) node;
                unregisterTagsRecursively(el, handle);
            }
        }
    }

    /**
     * Reads the whole file in a single read into a buffer sized to the file length. On failure it
     * logs the exception and returns an empty string.
     */
    private static String readFileAsString(String fileName) {

        try {
            File f = new File(fileName);
            byte[] buffer = new byte[(int) f.length()];
            BufferedInputStream f_in = null;
            try {
                f_in = new BufferedInputStream(new FileInputStream(fileName));
                f_in.read(buffer);
            } finally {
                if (f_in != null) {
                    try {
                        f_in.close();
                    } catch (IOException ex) {
                    }
                }
            }
            // Decodes the bytes with the platform default charset.
            return new String(buffer);
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        return "";
    }
}
