/*
 * Loads an SVG file into a DOM document and prepares it for import into a larger model by
 * rewriting the document in place. addPrefixesToIDS first records every original id with walkID,
 * then walk renames ids and rewrites url(#…), xlink:href and effect-list references so they stay
 * consistent. removeWhiteSpaceAroundComponent collects a union bounding box into the shared
 * minPoint/maxPoint fields and shrinks the root viewBox, width and height to it. downgradeFrom1_2
 * strips 1.2-only elements, and saveDocument writes doc back over the file it was read from.
 */
package org.renvimex.editor.svgeditor.svglib.svgImport;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.Dimension;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import objects.EffectListTag;
import objects.EffectTag;
import objects.attrPomClass;

import org.json.simple.JSONArray;
import org.json.simple.JSONValue;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.svglib.getStyleFromElement;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.general.lib.FileStuff;
import org.renvimex.hmi.library.Toolkit;
import org.renvimex.hmi.library.util.XMLPrinter;
import org.renvimex.hmi.svgeditor.EditorToolkit;
import org.renvimex.hmi.svgeditor.display.canvas.dom.SVGDOMNormalizer;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.layers.LayerObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGAnimatedLength;
import org.w3c.dom.svg.SVGDocument;
import org.w3c.dom.svg.SVGSVGElement;

public class importSVG {

    /**
     * DOM parsed from sourcePath in the constructor; every other method reads or edits this same
     * instance.
     */
    public SVGDocument doc;
    /**
     * Path used both to load the document and, by saveDocument and stripSVGOnly, as the output
     * location.
     */
    private final String sourcePath;
    // Prefix pridavany k ID elementu
    public String prefix = "prefix_id_";
    
    /**
     * Maps a referenced (prefixed) id to the id of the element whose attribute points at it;
     * filled during walk and cleared by addPrefixesToIDS.
     */
    private final HashMap<String, String> referenceOwners = new HashMap<>();

    /**
     * Ids seen before renaming plus generated unique ids; a list, so duplicates and empty strings
     * for id-less elements are kept and lookups are linear.
     */
    private final ArrayList<String> existingIds = new ArrayList<>();
    /**
     * Keyed by prefixed id, valued by its randomized replacement, so every later reference to the
     * same original id resolves to the same new id.
     */
    private final HashMap<String, String> renamedIds = new HashMap<>();
    /**
     * Running union of visible element bounds, null until the first element with non-zero width
     * and height is found.
     */
    private Point2D.Double minPoint;
    private Point2D.Double maxPoint;

    /**
      Trida ktera rozparseruje svg file
     */
    public importSVG(String sourcePath) {
        minPoint = null;
        maxPoint = null;
        this.sourcePath = sourcePath;
        // The whole file is parsed here, so construction fails or yields a null doc according to
        // Utility.getSvg.
        SVGDocument svgDoc = new Utility().getSvg(new File(sourcePath));
        doc = svgDoc;
    }

    /**
     * Reads width and height off the given element via EditorToolkit.getPixelledNumber; returns
     * 0x0 for a null element or when parsing throws.
     */
    public Dimension getScaledCanvasSize(Element svg) {
        Dimension size = new Dimension(0, 0);
        try {
            if (svg != null) {
                double dw = EditorToolkit.getPixelledNumber(svg.getAttributeNS(null, "width"));
                double dh = EditorToolkit.getPixelledNumber(svg.getAttributeNS(null, "height"));
                // Casting truncates toward zero, so a width of 100.7 becomes 100.
                size.width = (int) dw;
                size.height = (int) dh;
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        return size;
    }

    public void normalizeAll() {
        // A separate SVGHandle over the same path supplies the normalizer, which is then applied
        // to this object's doc rather than to the handle's own document.
        SVGHandle handle = new SVGHandle(sourcePath, true);
        SVGDOMNormalizer svgDOMNormalizer = handle.getSvgDOMNormalizer();
        Dimension size = getScaledCanvasSize(doc.getDocumentElement());
        svgDOMNormalizer.normalize(this.doc, size);
    }

    /**
     * The two passes must run in this order: walkID must finish collecting every original id
     * before walk starts renaming, otherwise collisions with ids lower in the tree would go
     * undetected.
     */
    public void addPrefixesToIDS() {
        SVGSVGElement svgRoot = doc.getRootElement();
        // Clearing all three maps lets the method be called again without stale entries from a
        // previous run.
        referenceOwners.clear();
        renamedIds.clear();
        existingIds.clear();
        Integer counter = 0;
        walkID(svgRoot);
        walk(svgRoot);
    }

    /**
      Metoda do seznamu postupne uloz vsechna ID, ktera byla v SVG pred zmenou ID
     */
    public void walkID(Element element) {
        // Starts from the root's children, so the root element's own id is never recorded; leaves
        // end recursion here.
        if ((element == null) || (element.getChildNodes().getLength() == 0)) {
            return;
        }
        NodeList childs = element.getChildNodes();
        for (int i = 0; i < childs.getLength(); i++) {
            try {
                Node node = childs.item(i);
                if (node instanceof Element) {
                    Element nodeElement = (Element) node;
                    // Elements without an id contribute an empty string, since getAttribute
                    // returns "" for a missing attribute.
                    String id = nodeElement.getAttribute("id");
                    existingIds.add(id);

                    walkID(nodeElement);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Zpracuj postupne vsechny ID v dokumentu a pouze prefixuj a to takovym zpusobem, ze nenastane situace,
      ze by tam byly dve stejne ID
     */
    public void walk(Element element) {
        if ((element == null) || (element.getChildNodes().getLength() == 0)) {
            return;
        }
        NodeList childs = element.getChildNodes();
        for (int i = 0; i < childs.getLength(); i++) {
            try {
                Node node = childs.item(i);
                if (node instanceof Element) {
                    Element nodeElement = (Element) node;
                    // The element is renamed before its children are visited, so parents are
                    // always processed first in document order.
                    processThisNode(nodeElement);
                    walk(nodeElement);
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Zkus najit ID, ktere by se jednicovalo. Pokud go zde najdes, zpracuj takovym zpusobem
     * ze se nebudou shodovat ID pri pridani tehoto ID k modelu
     * @param oriId puvodni ID na jehoz zaklade se vygeneruje jedninecne ID
     */
    private String uniquePrefixedId(String oriId) {
        // Plain prefixing is kept unless the prefixed id already existed in the document. Example:
        // "a" becomes "prefix_id_a"; if the file already had an element with id "prefix_id_a", a
        // random suffix such as 42 yields "prefix_id_a00000042"-style ids (zero-padded to at least
        // six digits, e.g. "prefix_id_a000042").
        String rewiredId = prefix + oriId;
        if (existingIds.contains(rewiredId)) {
            if (renamedIds.containsKey(rewiredId)) {
                rewiredId = renamedIds.get(rewiredId);
            } else {
                String newUnique = "";
                Random r = new Random();
                int randomNumber = r.nextInt(99999999);
                newUnique = String.format("%06d", randomNumber);
                String oldId = rewiredId;
                renamedIds.put(oldId + "", rewiredId + newUnique);
                rewiredId += newUnique;
                // The generated id is added to existingIds so it counts as taken for later
                // lookups.
                existingIds.add(rewiredId);
            }
        }
        return rewiredId;
    }

    public void processThisNode(Element element) {
        String elementId = element.getAttribute("id");

        Boolean isLayer = LayerObject.isElementLayer(element);
        
        // vrstvy a pozadi se neprejmenovavaji, elementy EFFECT_ dostanou pouze prefix
        if ((elementId != null) && (!elementId.isEmpty()) && !elementId.startsWith(prefix)
                && !elementId.startsWith("pozadiNoSeL") && !isLayer && !elementId.startsWith("EFFECT_")) {
            elementId = uniquePrefixedId(elementId);
            element.setAttributeNS(null, "id", elementId);
        } else if (elementId != null) {
            if(elementId.startsWith("EFFECT_")) {
                // EFFECT_ ids get the bare prefix with no collision check, matching the plain
                // prefixing applied to effect ids inside the label JSON below.
                elementId = prefix + elementId;
                element.setAttributeNS(null, "id", elementId);
            }
        }

        // Tato cast slouzi k rozpoznani, zda v atributech se nenachazi odkaz na jeste existujici ID
        getStyleFromElement style = new getStyleFromElement(element);

        // Each style property is checked separately; the attribute name passed in is the one
        // style.setGeneral writes back when the reference is renamed.
        prefixUrlAttribute(element, elementId, style, style.fill, "fill");
        prefixUrlAttribute(element, elementId, style, style.stroke, "stroke");
        prefixUrlAttribute(element, elementId, style, style.markerEnd, "markerEnd");
        prefixUrlAttribute(element, elementId, style, style.markerMid, "markerMid");
        prefixUrlAttribute(element, elementId, style, style.markerStart, "markerStart");
        prefixUrlAttribute(element, elementId, style, style.filter, "filter");
        prefixUrlAttribute(element, elementId, style, style.clipPath, "clip-path");
        prefixUrlAttribute(element, elementId, style, style.mask, "mask");

        // Only local references starting with "#" are handled; external or empty hrefs are left as
        // they are.
        String href = element.getAttributeNS("http://www.w3.org/1999/xlink", "href");
        if ((href != null) && (!href.isEmpty()) && (href.startsWith("#"))) {
            String hrefId = href.substring(1, href.length());
            if (!this.existingIds.contains(hrefId)) {
                element.removeAttributeNS("http://www.w3.org/1999/xlink", "href");
            }
            if (!hrefId.startsWith(prefix)) {
                // Routing through uniquePrefixedId makes the href match the id its target element
                // gets, including any random suffix already chosen.
                String rewirecId = uniquePrefixedId(hrefId);
                element.setAttributeNS("http://www.w3.org/1999/xlink",
                        "href", "#" + rewirecId);
                referenceOwners.put(rewirecId, elementId);
            } else {
                referenceOwners.put(hrefId, elementId);
            }
        }

        // zjisti zda inkscape label obsahuje JSON atributy (napr. effectlist)
        String inkscapeLabelValue = element.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "label");
        // Only labels that look like a single JSON object are examined; other label text is left
        // untouched.
        if (inkscapeLabelValue.startsWith("{") && inkscapeLabelValue.endsWith("}")) {
            Type listType = new TypeToken<List<attrPomClass>>() {
            }.getType();
            // Wrapping in brackets turns the object into a one-element array, read twice: typed
            // via Gson to inspect attr, and untyped via JSONValue so the entry can be replaced at
            // the same index j.
            List<attrPomClass> attrList = new Gson().fromJson("[" + inkscapeLabelValue + "]", listType);
            JSONArray jArr = (JSONArray) JSONValue.parse("[" + inkscapeLabelValue + "]");
            Boolean changed = false;
            for(int j = 0; j < attrList.size(); j++) {
                attrPomClass item = attrList.get(j);
                if(item.attr.equals("effectlist")) {
                    // jedna se o efektovy list
                    String item2 = jArr.get(j).toString();
                    Gson gson = new Gson();
                    EffectListTag effectTag = gson.fromJson(item2, EffectListTag.class);
                    for(EffectTag effectSet : effectTag.list) {
                        // outputIDs is a semicolon-separated list; "a;ThisElement" becomes
                        // "prefix_id_a;ThisElement", since ThisElement is a keyword, not an id.
                        String[] els = effectSet.outputIDs.split(";");
                        if(els != null && els.length > 0) {
                            String newIds = "";
                            for(String s : els) {
                                if(!newIds.isEmpty()) {
                                    newIds += ";";
                                }
                                if(s.equals("ThisElement")) {
                                    newIds += s;
                                } else {
                                    newIds += prefix + s;
                                }
                            }
                            effectSet.outputIDs = newIds;
                        }
                        effectSet.id = prefix + effectSet.id;
                    }
                    // vrat tento objet zpet jako string do elementu
                    jArr.set(j, gson.toJson(effectTag, EffectListTag.class));
                    changed = true;
                    // Only the first effectlist entry in the array is rewritten.
                    break;
                }
            }
            if(changed) {
                // The array is serialized back through Utility.correctAfterToJson before replacing
                // the label.
                element.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:label", new Utility().correctAfterToJson(jArr));
            }
        }
    }

    /**
     * Rewrites one url(#id) style value to its prefixed, unique form and records which element
     * owns the reference; null or non-url values do nothing.
     */
    private void prefixUrlAttribute(Element element, String elementId,
            getStyleFromElement style, String value, String attributeName) {
        if (value != null) {
            if (value.toLowerCase().contains("url(#")) {
                // a reference without the prefix needs to be renamed
                if (!value.contains(prefix)) {
                    value = Toolkit.toUnURLValue(value);
                    String rewirecId = uniquePrefixedId(value);
                    rewirecId = Toolkit.toURLValue(rewirecId);
                    style.setGeneral(element, attributeName, rewirecId);
                    // Owners are recorded only for elements that have an id, since an empty id
                    // cannot be looked up later.
                    if ((elementId != null) && (!elementId.isEmpty())) {
                        referenceOwners.put(Toolkit.toUnURLValue(rewirecId), elementId);
                    }
                } else {
                    if ((elementId != null) && (!elementId.isEmpty())) {
                        referenceOwners.put(Toolkit.toUnURLValue(value), elementId);
                    }
                }
            }
        }
    }

    public void saveDocument() {
        // Overwrites the source file with the in-memory document.
        XMLPrinter.printXML(doc, new File(sourcePath), null);
    }

    /**
     * Returns the clamped top-left corner of the content, or null when no element with non-zero
     * area was found, in which case the root attributes are left unchanged.
     */
    public Point2D.Double removeWhiteSpaceAroundComponent() {
        SVGSVGElement svgRoot = doc.getRootElement();
        // Resetting the shared bounds makes repeated calls independent of earlier results.
        minPoint = null;
        maxPoint = null;
        walkForTrimWhiteSpace(svgRoot);
        // uprav svg souradnice, aby korespondovaly s realnou velikosti komponenty
        SVGAnimatedLength svgAnimatedLengthW = doc.getRootElement().getWidth();
        SVGAnimatedLength svgAnimatedLengthH = doc.getRootElement().getHeight();
        
        // Animated values of the root's x, y, width and height give the canvas extent used to
        // clamp the content bounds.
        float realW = svgAnimatedLengthW.getAnimVal().getValue();
        float realH = svgAnimatedLengthH.getAnimVal().getValue();

        SVGAnimatedLength svgAnimatedLengthX = doc.getRootElement().getX();
        SVGAnimatedLength svgAnimatedLengthY = doc.getRootElement().getY();
        
        float realX = svgAnimatedLengthX.getAnimVal().getValue();
        float realY = svgAnimatedLengthY.getAnimVal().getValue();
        
        // Right and bottom canvas edges; e.g. x=0, width=200 gives 200, so content spanning
        // -5..250 is clamped to 0..200.
        float realRW = realW + realX;
        float realRH = realH + realY;
        
        // bez viditelnych elementu nejsou hranice k dispozici
        if ((minPoint != null) && (maxPoint != null)) {
            if(minPoint.getX() < realX) {
                minPoint.setLocation(new Point2D.Double(realX, minPoint.getY()));
            }
            if(minPoint.getY() < realY) {
                minPoint.setLocation(new Point2D.Double(minPoint.getX(), realY));
            }
            if(maxPoint.getX() > realRW) {
                maxPoint.setLocation(new Point2D.Double(realRW, maxPoint.getY()));
            }
            if(maxPoint.getY() > realRH) {
                maxPoint.setLocation(new Point2D.Double(maxPoint.getX(), realRH));
            }
        }
        
        if ((minPoint != null) && (maxPoint != null)) {
            // Width and height are computed after clamping, so they never exceed the canvas.
            Double dW = maxPoint.getX() - minPoint.getX();
            Double dH = maxPoint.getY() - minPoint.getY();

            // Example: bounds (10,20)-(110,70) give viewBox "10.0 20.0 100.0 50.0", width 100.0
            // and height 50.0.
            svgRoot.setAttributeNS(null, "viewBox", minPoint.getX() + " " + minPoint.getY() + " " + dW + " " + dH);
            svgRoot.setAttributeNS(null, "width", dW + "");
            svgRoot.setAttributeNS(null, "height", dH + "");
        }
        return minPoint;
    }

    public void walkForTrimWhiteSpace(Element element) {
        if ((element == null) || (element.getChildNodes().getLength() == 0)) {
            return;
        }
        NodeList childs = element.getChildNodes();
        for (int i = 0; i < childs.getLength(); i++) {
            try {
                Node node = childs.item(i);
                if (node instanceof Element) {
                    Element nodeElement = (Element) node;
                    // preskoc zvlast pozadi
                    if(!nodeElement.getAttribute("id").contains("pozadiNoSeL")) {
                        // Zero-width or zero-height boxes, such as empty groups or straight lines,
                        // are ignored so they cannot stretch the bounds.
                        Rectangle2D.Double boundingBox = svglib.getBoundingBox(nodeElement);
                        // rozsir hranice podle bounding boxu elementu
                        if ((minPoint == null)&&(boundingBox!=null)&&(boundingBox.getWidth()!=0.0)&&(boundingBox.getHeight()!=0.0)) {
                            // jedna se o prvni objekt, nastav minimalní a maximální souřadnice
                            minPoint = new Point2D.Double(boundingBox.getX(), boundingBox.getY());
                            maxPoint = new Point2D.Double(boundingBox.getX() + boundingBox.getWidth(), boundingBox.getY() + boundingBox.getHeight());
                        } else if ((boundingBox!=null)&&(boundingBox.getWidth()!=0.0)&&(boundingBox.getHeight()!=0.0)) {
                            // aktualizuj minimální a maximální souřadnice
                            if (minPoint.getX() > boundingBox.getX()) {
                                minPoint.setLocation(boundingBox.getX(), minPoint.getY()); // uprav souřadnici X minimálního bodu
                            }
                            if (minPoint.getY() > boundingBox.getY()) {
                                minPoint.setLocation(minPoint.getX(), boundingBox.getY()); // uprav souřadnici Y minimálního bodu
                            }
                            if (maxPoint.getX() < (boundingBox.getX() + boundingBox.getWidth())) {
                                maxPoint.setLocation(boundingBox.getX()+boundingBox.getWidth(), maxPoint.getY()); // uprav souřadnici X maximálního bodu
                            }
                            if (maxPoint.getY() < (boundingBox.getY() + boundingBox.getHeight())) {
                                maxPoint.setLocation(maxPoint.getX(), boundingBox.getY()+boundingBox.getHeight()); // uprav souřadnici Y maximálního bodu
                            }                    
                        }
                    
                    }
                    // Both a group and its children are measured; their boxes merge into the same
                    // union.
                    walkForTrimWhiteSpace(nodeElement);
                }
            } catch (Exception ex) {
            }
        }
    }
    
    /*
     * pokud se jedna o dokument ve verzi SVG 1.2 pak tento downgraduj do verzi 1.1
     * vrati True pokud probehla uprava jinak False
     */
    public Boolean downgradeFrom1_2() {
        Boolean downgraded = false;
        // A missing version attribute reads as an empty string, which never matches "1.2", so such
        // files are left unchanged.
        String verze = "1.0";
        Element root = doc.getRootElement();
        try {
            verze = doc.getRootElement().getAttribute("version");
        } catch (Exception ex) {
            
        }
        if(verze.trim().equals("1.2")) {
            // Elements are removed before the version is rewritten, so a true result means both
            // steps ran.
            walkFordowngradeFrom1_2(doc.getRootElement());
            doc.getRootElement().setAttributeNS(null, "version", "1.1");
            downgraded = true;
        }
        return downgraded;
    }
    
    public void walkFordowngradeFrom1_2(Element element) {
        if ((element == null) || (element.getChildNodes().getLength() == 0)) {
            return;
        }
        NodeList childs = element.getChildNodes();
        for (int i = 0; i < childs.getLength(); i++) {
            try {
                Node node = childs.item(i);
                if (node instanceof Element) {
                    Element nodeElement = (Element) node;
                    Class<? extends Element> iAmClass = nodeElement.getClass();
                    // 1.2-only elements are recognized by their runtime DOM class living in a
                    // package whose name contains ".svg12."; the element and its whole subtree are
                    // removed.
                    if(iAmClass.toString().contains(".svg12.")) {
                        // jedna se o objekt tridy pro verze 1.2 odstran tento objekt
                        nodeElement.getParentNode().removeChild(nodeElement);
                    } else {
                        walkFordowngradeFrom1_2(nodeElement);
                    }
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Upravi ulozeny soubor SVG pomoci FileStuff.stripSVGFromFile
     */
    public void stripSVGOnly() {
        // Works on the file at sourcePath, not on doc, so it sees only what has been saved there.
        FileStuff.stripSVGFromFile(sourcePath);
    }
}
