/*
 * Lets the user pick the paint for selected elements: a color on the first tab, a linear or radial
 * gradient on the second, a pattern on the third, each from predefined resource files or from the
 * document's defs. Picking a resource parses it into doc, the copy that the controls edit, and
 * showPreviewCanvas builds doc2, where copies of the selection are painted with it.
 * updateSVGLinearResource fills the controls from doc with myenabled false, so their listeners
 * stay silent; afterwards each listener writes its change into doc and doc2 and reloads the
 * previews. save imports doc's resource into the document's defs, replacing the selected user
 * resource, and getValue returns a color string or url(#id).
 */
package org.renvimex.hmi.svgeditor.properties;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.swing.JSVGCanvas;
import org.apache.batik.util.XMLResourceDescriptor;
import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.svglib.GetTransformFromElement;
import org.renvimex.editor.svgeditor.svglib.getStyleFromElement;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.hmi.library.Toolkit;
import org.renvimex.hmi.library.color.SVGColorsManager;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.colorchooser.ColorChooser;
import org.renvimex.hmi.svgeditor.display.canvas.SVGCanvas;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.renvimex.hmi.svgeditor.shape.ImageShape;
import org.renvimex.svgcombo.SVGComboLibrary;
import org.renvimex.svgcombo.SVGGridPanel;
import org.renvimex.svgcombo.SVGGridPanelShowCurrentGradients;
import org.openide.windows.WindowManager;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;
import org.w3c.dom.svg.SVGSVGElement;

/**
 * Tab 0 of jTabbedPane1 is the color chooser, tab 1 holds jTabbedPane5 with linear (index 0) and
 * radial (index 1) gradients, and tab 2 holds patterns. isLinear, isRadial and isPattern derive
 * the active kind from these indices, and most methods branch on them. A call therefore acts on
 * whichever kind is showing at the moment it runs, not on the kind that was showing when a
 * resource was picked.
 */
public class resourcePanel extends javax.swing.JPanel {

    /**
     * Working copy of the selected resource, parsed from a predefined string or built from a
     * document element. Its root's first child is the resource element that the controls edit and
     * that save imports. It is null until the first selection, and save returns at once while it
     * is.
     */
    private SVGDocument doc = null;

    /**
     * Color chooser placed on the color tab by resourcePanelInt; getValue reads its color while
     * that tab is showing.
     */
    private ColorChooser cch;
    /**
     * Thumbnail cell size in pixels, handed to every grid panel; heightPict also enters the
     * row-height sums used to size those grids.
     */
    int widthPict = 48;
    int heightPict = 48;
    /**
     * Grid width in pixels; with 48-pixel cells it gives columns = 400 / 48 = 8 by integer
     * division.
     */
    int width = 400;

    /**
     * Last clicked label for each kind, one from the predefined grid and one from the user grid.
     * Selecting from one grid clears the other grid's highlight, and autoselectFirst uses these
     * labels to restore a selection when a tab is shown again.
     */
    private JLabel linearGradientSelectedLabelPredefined = null;
    private JLabel linearGradientSelectedLabelUser = null;

    private JLabel radialGradientSelectedLabelPredefined = null;
    private JLabel radialGradientSelectedLabelUser = null;

    private JLabel patternGradientSelectedLabelPredefined = null;
    private JLabel patternGradientSelectedLabelUser = null;

    /**
     * Preview document built by showPreviewCanvas, holding the resource plus copies of the
     * selected elements painted with it; shown in jSVGCanvasPreview1 for gradients or
     * jSVGCanvasPreview3 for patterns.
     */
    private SVGDocument doc2 = null;
    /**
     * True paints the preview copies' fill with the resource, false their stroke; set by
     * resourcePanelInt from the constructor argument.
     */
    public Boolean isFill = true;
    /**
     * Delete and duplicate buttons for user linear gradients. Its preferred height also sets the
     * split-pane divider offset in all three rereadUserGradients methods, so it must exist before
     * any of them runs.
     */
    public resourcePanelButtons linButtonsPanel;
    //rad:
    public resourcePanelButtons radButtonsPanel;
    //pat:
    public resourcePanelButtonsPattern patButtonsPanel;

    /**
     * Id of the selected user resource in the current document, or null when a predefined one is
     * selected. updateButtons, save, removeGradient and duplicateGradient depend on it, and save
     * replaces this element instead of appending a new one.
     */
    private String selectedID = null;


    /**
     * True when the current selection of this kind came from the user grid. getValue saves first
     * when it is false, so that a predefined resource is copied into the document before its id is
     * returned.
     */
    private Boolean isLinearUserSelected = false;
    private Boolean isRadialUserSelected = false;
    private Boolean isPatternUserSelected = false;


    public ResourceDialog rodic = null;

    /**
     * Grids listing the document's own linear, radial and pattern resources, rebuilt by the
     * rereadUserGradients methods; the text of each grid's selectedLabel is the resource id that
     * getValue puts into url(#id).
     */
    SVGGridPanelShowCurrentGradients gpLin = new SVGGridPanelShowCurrentGradients(true,false);
    SVGGridPanelShowCurrentGradients gpRad = new SVGGridPanelShowCurrentGradients(false,false);
    SVGGridPanelShowCurrentGradients gpPat = new SVGGridPanelShowCurrentGradients(false,true);

    /**
     * Height of a one-line label plus 5 pixels, used as the per-row caption height and as the
     * header height when grid panels are sized.
     */
    int JLabelHeight = new JLabel("hu").getPreferredSize().height + 5;
    /**
     * Thumbnails per grid row, 8 with the default sizes above.
     */
    int columns = (width / widthPict);
    /**
     * Current user-resource grid panels and the scroll panes that wrap them; each reread removes
     * the old scroll pane before adding the new one, so the container holds only one.
     */
    JPanel myLinearRes = null;
    JPanel myRadialRes = null;
    JPanel myPatternRes = null;
    JScrollPane scrollPane2 = null;
    JScrollPane scrollPaneRad2 = null;
    JScrollPane scrollPanePat2 = null;
    /**
     * Grids of predefined linear, radial and pattern resources, loaded once in resourcePanelInt
     * from resources.txt, resourcesrad.txt and patterns.txt; their firstLabel is the last fallback
     * of autoselectFirst.
     */
    SVGGridPanel gp = new SVGGridPanel();
    SVGGridPanel gp2 = new SVGGridPanel();
    SVGGridPanel gp3 = new SVGGridPanel();
    
    /**
     * Passed with the file name to every createGridPanelResourceInFile call.
     */
    int verze = 5;//verze gradientu

    EmptyBorder emptyBorder = new EmptyBorder(5, 5, 5, 5);

    /**
     * Returns the paint for the active tab. On the color tab it is the chooser's color as a
     * string, or #00FFCC when the chooser has no color. On the gradient and pattern tabs it is
     * url(#id) of the selected grid label. For a predefined selection save runs first, and because
     * save reselects the element it just stored, the label read afterwards names the id now
     * present in the document rather than the predefined resource.
     */
    public String getValue() {

        String s = "#00FFCC";

        if(jTabbedPane1.getSelectedIndex() == 0) {
            Color c = cch.getColor();
            if(c != null) {
                ColorChooser ch = Editor.getColorChooser();
                s = ch.getColorString(c);
            }
        } else {
            if(jTabbedPane1.getSelectedIndex() == 1) {
                String id = null;

                if(jTabbedPane5.getSelectedIndex() == 0) {
                    // Storing a predefined gradient moves gpLin.selectedLabel to the stored copy,
                    // which is why the id is read only after this call.
                    if(!isLinearUserSelected) { save(); }
                    id = gpLin.selectedLabel.getText();
                } else {
                    if(!isRadialUserSelected) { save(); }
                    id = gpRad.selectedLabel.getText();
                }
                // The gradient tab returns here, so the pattern check below is only reached from
                // the other tabs.
                s = "url(#" + id + ")";
                return s;
            }
            if(isPattern()) {
                    if(!isPatternUserSelected) { save(); }//vsechno ulozit..
                
                    String id = gpPat.selectedLabel.getText();
                    s = "url(#" + id + ")";
            }
        }
        return s;
    }

    /** Copy all namespaces and the defs of the current document from src to dst document*/
    public static void addResources(SVGDocument src, SVGDocument dst) {
        // Copies each xmlns-style attribute of src's root that dst's root lacks, so prefixed names
        // inside the imported defs stay bound in dst.
        NamedNodeMap map1 = src.getRootElement().getAttributes();
        Element dste = dst.getRootElement();
        for (int i = 0; i < map1.getLength(); i++) {
            String s = map1.item(i).getNodeName();
            if (s != null && s.contains("xmlns")) {
                if (!dste.hasAttributeNS(map1.item(i).getNamespaceURI() , map1.item(i).getNodeName())) {
                    dste.setAttributeNS(map1.item(i).getNamespaceURI(), map1.item(i).getNodeName(), map1.item(i).getNodeValue());
                }
            }
        }

        // The defs copied below come from the editor's current handle, not from src; src
        // contributes only its namespace declarations.
        SVGHandle tmph = Editor.getEditor().getHandlesManager().getCurrentHandle();
        Element el = tmph.getSvgResourcesManager().getDefsElement();
        NodeList nl1 = el.getChildNodes();

        SVGSVGElement svgElement1 =  dst.getRootElement();
        // Falls back to the root's first child when dst has no defs element; when one exists, the
        // first defs found replaces this choice.
        Element  defsElement1 = (Element) svgElement1.getFirstChild();

        NodeList nodeList = dst.getElementsByTagName("defs");
        if (nodeList.getLength() > 0) { defsElement1 = (Element)nodeList.item(0); }

        // Copies only when a target and a source defs element both exist.
        if(defsElement1 != null && el != null && nl1 != null) {
            for (int i = 0 ; i < nl1.getLength(); i++) {
                //vsechna defs prenest do dst:
                try {
                    // Each child is deep-imported into dst and appended. Children that are not
                    // elements fail the Element cast, are logged and left out, and the loop
                    // continues with the next child.
                    Element e = (Element) dst.importNode(nl1.item(i), true);//target document..
                    defsElement1.appendChild(e);
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            }
        }
    }

    /**
     * Builds doc2 to show how resource n looks on the current selection, then loads it into the
     * gradient or pattern preview canvas. The document is written as text to a temporary file and
     * parsed back; then n, the editor document's namespaces and defs, and copies of the selected
     * elements are added. Any exception leaves the preview canvas empty instead of showing a stale
     * result.
     */
    public void showPreviewCanvas(Node n) {
        try {
            SVGHandle h = Editor.getEditor().getHandlesManager().getCurrentHandle();
            //Create a temp SVG document
            SVGDocument document = h.getCanvas().getDocument();
            SVGCanvas canvas = h.getCanvas();

            // Selected elements in their positioned order; the copies are added to the preview in
            // this order.
            LinkedHashSet<Element> c = h.getSelection().getPositionedSelectedElements();

            String str = "<svg contentScriptType=\"text/ecmascript\" width=\""+ canvas.getWidth()+ "\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" xmlns:inkscape=\"http://www.inkscape.org/namespaces/inkscape\" zoomAndPan=\"magnify\" contentStyleType=\"text/css\" ";

            // The viewBox is the selection's bounding box clipped to the canvas: the origin is
            // clamped to 0 and the size is cut at the canvas edge. With a 500 by 400 canvas and a
            // box at -20, 30 of size 100 by 400: x1 = 0, y1 = 30, width1 stays 100 because 0 + 100
            // fits, and height1 becomes 400 - 30 = 370.
            Rectangle2D.Double rect = svglib.getBoundingBoxOfSelection();
            double x1 = rect.x;
            double y1 = rect.y;

            if(x1 < 0) {
                x1 = 0;
            }
            if(y1 < 0) {
                y1 = 0;
            }

            double width1 = 1 * rect.width;

            if(x1 + width1 > canvas.getWidth())
                width1 = canvas.getWidth() - x1;

            double height1 = 1 * rect.height;

            if(y1 + height1 > canvas.getHeight())
                height1 = canvas.getHeight() - y1;

            str += "viewBox=\"" + x1 + " " + y1 + " " + width1 + " " + height1 + "\""
                        + " height=\"" + canvas.getHeight() + "\" preserveAspectRatio=\"xMidYMid meet\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:renvimex=\"http://www.vendor.example\" version=\"1.1\">";
            // An empty defs element gives addResources a target for the editor document's defs.
            str += "<defs/></svg>";

            // Every call writes the same file name in the JVM temp directory, overwriting the
            // previous preview file.
            String tmpFileLocation = System.getProperty("java.io.tmpdir");

            String fpath = tmpFileLocation + File.separator + "EffectPanel.svg";

            BufferedWriter os;
            try {

                os = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fpath), "UTF-8"));
                os.write(str, 0, str.length());
                os.flush();
                os.close();
            } catch (Exception ex) {

                data.printStackTrace(ex);

            }

            // Parsing the file through the SAX SVG document factory yields an SVGDocument that
            // JSVGCanvas can render.
            InputStream is = new FileInputStream(fpath);
            String parser = XMLResourceDescriptor.getXMLParserClassName();
            SAXSVGDocumentFactory df = new SAXSVGDocumentFactory(parser);


            //Create the SVG document
            Document doc1 = df.createDocument(parser, is);
            // The document URI is set to the temp file, so relative references in the preview
            // resolve against that location.
            doc1.setDocumentURI((new File(fpath)).toURI().toASCIIString());
            doc1.setStrictErrorChecking(false);
            is.close();

            // Kept in the field because importPaintReference and the later edit methods work on
            // doc2.
            doc2 = (SVGDocument) doc1;

            Element elem = (Element) n;

            // Id that each copied element will reference through url(#gradId).
            String gradId = elem.getAttribute("id");

            // The resource goes straight under the root, after the empty defs element, not inside
            // it.
            Node gradNode = doc2.importNode(n, true);
            doc2.getRootElement().appendChild(gradNode);


            SVGDocument svgDocument  = doc2;

            //copy namespaces and defs:
            addResources(document,doc2);

            // Also passed to importPaintReference; a resource is imported only when the lookup by
            // its paint value finds no entry.
            HashMap <String, String > mapResourceDeleter = new HashMap <String, String>();

            // k counts every selected element, skipped ones included, so ids follow selection
            // positions: for a rect, a group and a circle the copies get mylongid0 and mylongid2.
            int k = 0;
            //copy all selected elements:
            Iterator<Element> it = c.iterator();
            while(it.hasNext()) {
                Element e = it.next();

                //new dokument do kterého se importuje element:

                if(!e.getClass().toString().toLowerCase().contains("gradient")     &&
                    !e.getClass().toString().toLowerCase().contains("pattern")     &&
                    !e.getClass().toString().endsWith("SVGOMGElement") ) {

                    Element ex = (Element) doc2.importNode(e, true);
                    svgDocument.getRootElement().appendChild(ex);

                    // The copy's id is replaced by mylongid plus k, so every copy in doc2 has its
                    // own id.
                    ex.setAttributeNS(null,"id","mylongid" + k);

                    getStyleFromElement style = new getStyleFromElement(ex);

                    // With isFill the fill is overwritten below, so only a resource referenced by
                    // the stroke must be brought over from the editor document; without it the
                    // roles of fill and stroke swap.
                    if(isFill) {
                        //See if already resource exists
                        String existsResource = mapResourceDeleter.get(style.stroke);
                        if(existsResource == null) {
                            //import resource:
                            if(style.stroke != null && style.stroke.toLowerCase().startsWith("url") ) {//get resource from style:
                                String resourceId1 = Toolkit.toUnURLValue(style.stroke);//we have stroke="url(#linearXID)"
                                // The id is looked up in the editor document, not in doc2, and the
                                // element found is deep-imported into doc2's root.
                                Element resourceElem = document.getElementById(resourceId1);
                                Element ex1 = (Element) doc2.importNode(resourceElem, true);
                                svgDocument.getRootElement().appendChild(ex1);
                                mapResourceDeleter.put(existsResource," ");
                            }
                        }
                        // Points the copy's fill at the previewed resource.
                        style.setGeneral(ex,"fill","url(#"+gradId+")");
                    } else {
                        //See if already resource exists
                        String existsResource = mapResourceDeleter.get(style.fill);
                        if(existsResource == null) {
                            //import resource:
                            if(style.fill != null && style.fill.toLowerCase().startsWith("url") ) {//get resource from style:
                                String resourceId1 = Toolkit.toUnURLValue(style.fill);//we have fill="url(#linearXID)"
                                Element resourceElem = document.getElementById(resourceId1);
                                Element ex1 = (Element) doc2.importNode(resourceElem, true);
                                svgDocument.getRootElement().appendChild(ex1);
                                mapResourceDeleter.put(existsResource," ");
                            }

                        }
                        // Stroke mode: the copy's stroke references the previewed resource.
                        style.setGeneral(ex,"stroke","url(#"+gradId+")");
                    }
                    //markers...
                    importPaintReference(style.markerStart, mapResourceDeleter, document);
                    importPaintReference(style.markerMid, mapResourceDeleter, document);
                    importPaintReference(style.markerEnd, mapResourceDeleter, document);
                }
                k++;

            }

            // The pattern tab shows the result in jSVGCanvasPreview3, the gradient tab in
            // jSVGCanvasPreview1.
            if(isPattern()) {
                jSVGCanvasPreview3.setDocument(doc2);
            } else {
                jSVGCanvasPreview1.setDocument(doc2);
            }
        } catch (Exception ex2) {

            // On failure the matching canvas is cleared.
            if(isPattern()) {
                jSVGCanvasPreview3.setDocument(null);
            } else {
                jSVGCanvasPreview1.setDocument(null);
            }
        }
    }

    /**
     * Imports into doc2's root the element that a url(#id) style value names, looked up by id in
     * document. Null values, values not starting with url, and values that already have an entry
     * in the map are ignored. doc2 must already be built, so this is called only from inside
     * showPreviewCanvas.
     */
    private void importPaintReference(String reference, HashMap<String, String> mapResourceDeleter, SVGDocument document) {
        String existsResource = mapResourceDeleter.get(reference);
        if(existsResource == null) {
            //import resource:
            if(reference != null && reference.toLowerCase().startsWith("url") ) {//get resource from style:
                String resourceId1 = Toolkit.toUnURLValue(reference);//we have marker="url(#markerXID)"
                Element resourceElem = document.getElementById(resourceId1);
                Element ex1 = (Element) doc2.importNode(resourceElem, true);
                doc2.getRootElement().appendChild(ex1);
                mapResourceDeleter.put(existsResource," ");
            }

        }
    }

    /**
     * Enables the delete and duplicate buttons of the active kind only when selectedID is set,
     * that is, when a user resource is selected. A null buttons panel leaves its buttons
     * untouched, and on the color tab nothing changes.
     */
    public void updateButtons() {
        if(isLinear()) {
            if(selectedID == null && linButtonsPanel != null) {
                linButtonsPanel.buttonDelete.setEnabled(false);
                linButtonsPanel.buttonDuplicate.setEnabled(false);
                return;
            } else {
                if(linButtonsPanel != null) {
                    linButtonsPanel.buttonDelete.setEnabled(true);
                    linButtonsPanel.buttonDuplicate.setEnabled(true);
                }
            }
        } else {
            if(isRadial()) {
                if(selectedID == null && radButtonsPanel != null) {
                    radButtonsPanel.buttonDelete.setEnabled(false);
                    radButtonsPanel.buttonDuplicate.setEnabled(false);
                    return;
                } else {
                    if(radButtonsPanel != null) {
                        radButtonsPanel.buttonDelete.setEnabled(true);
                        radButtonsPanel.buttonDuplicate.setEnabled(true);
                    }
                }
            } else {
                if(isPattern()) {
                    if(selectedID == null && patButtonsPanel != null) {
                        patButtonsPanel.buttonDelete.setEnabled(false);
                        patButtonsPanel.buttonDuplicate.setEnabled(false);
                        return;
                    } else {
                        if(radButtonsPanel != null) {
                            patButtonsPanel.buttonDelete.setEnabled(true);
                            patButtonsPanel.buttonDuplicate.setEnabled(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Selects a predefined resource given as SVG text. selectedID is cleared because the resource
     * is not in the document yet, the active kind is marked as predefined, and the user grid's
     * highlight is removed. The string is parsed twice: doc stays the bare resource that the
     * controls edit and save imports, while srcDoc also receives the document's defs for display.
     * doc2 is built last and the controls are filled from doc, which is why doc is assigned first.
     */
    public void selectPredefinedResource(String svgResource, JLabel label) {
        selectedID = null;
        updateButtons();

        if(isLinear()) {
            isLinearUserSelected = false;

            if(linearGradientSelectedLabelUser != null) {
                linearGradientSelectedLabelUser.setOpaque(false);
                linearGradientSelectedLabelUser.repaint();
            }
            linearGradientSelectedLabelPredefined = label;
        } else {
             if(isRadial()) {
                isRadialUserSelected = false;
                if(radialGradientSelectedLabelUser != null) {
                    radialGradientSelectedLabelUser.setOpaque(false);
                    radialGradientSelectedLabelUser.repaint();
                }
                radialGradientSelectedLabelPredefined = label;
            } else {
                 if(isPattern()) {
                    isPatternUserSelected = false;
                    if(patternGradientSelectedLabelUser != null) {
                        patternGradientSelectedLabelUser.setOpaque(false);
                        patternGradientSelectedLabelUser.repaint();
                    }
                    patternGradientSelectedLabelPredefined = label;
                }
             }
        }
        doc = SVGComboLibrary.getDocumentFromString(svgResource);

        //pro zobrazení - import render...  je třeba obrazek naimportovat !!....
        SVGDocument srcDoc = SVGComboLibrary.getDocumentFromString(svgResource);
        SVGHandle tmph = Editor.getEditor().getHandlesManager().getCurrentHandle();
        Document document  = (Document) tmph.getCanvas().getDocument();
        addResources((SVGDocument) document,srcDoc);

        if(isPattern()) {
            jSVGCanvasPreview2.setDocument(srcDoc);
        } else {
            jSVGCanvasPreview.setDocument(srcDoc);
        }
        // The resource is expected to be the first child of the parsed root.
        showPreviewCanvas(srcDoc.getRootElement().getFirstChild());
        updateSVGLinearResource();
    }

    /**
     * Selects the user resource with id s from the current document. selectedID becomes s, so a
     * later save replaces that element, and the predefined grid's highlight is removed. The
     * element is wrapped into two separate documents, doc for editing and srcDoc for display,
     * using the background-free variant for patterns. When no element has id s, only the selection
     * state changes and the previews keep their old documents.
     */
    public void selectUserResource(String s, JLabel label) {
        selectedID = s;
        updateButtons();

        if(isLinear()) {
            isLinearUserSelected = true;
            if(linearGradientSelectedLabelPredefined != null) {
                linearGradientSelectedLabelPredefined.setOpaque(false);
                linearGradientSelectedLabelPredefined.repaint();
            }
            linearGradientSelectedLabelUser = label;
        } else {
            if(isRadial()) {
                isRadialUserSelected = true;
                if(radialGradientSelectedLabelPredefined != null) {
                    radialGradientSelectedLabelPredefined.setOpaque(false);
                    radialGradientSelectedLabelPredefined.repaint();
                }
                radialGradientSelectedLabelUser = label;
            } else {
                if(isPattern()) {
                    isPatternUserSelected = true;
                    if(patternGradientSelectedLabelPredefined != null) {
                        patternGradientSelectedLabelPredefined.setOpaque(false);
                        patternGradientSelectedLabelPredefined.repaint();
                    }
                    patternGradientSelectedLabelUser = label;
                }
            }
        }

        Element e = Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getDocument().getElementById(s);

            if(e != null) {
                SVGDocument srcDoc;

                if(isPattern()) {
                    doc = SVGComboLibrary.getDocumentWithResourceNoBg(e);
                    srcDoc = SVGComboLibrary.getDocumentWithResourceNoBg(e);
                } else {
                    doc = SVGComboLibrary.getDocumentWithResource(e);
                    srcDoc = SVGComboLibrary.getDocumentWithResource(e);
                }

                SVGHandle tmph = Editor.getEditor().getHandlesManager().getCurrentHandle();
                Document document  = (Document) tmph.getCanvas().getDocument();
                addResources((SVGDocument) document, srcDoc);

                if(isPattern()) {
                    jSVGCanvasPreview2.setDocument(srcDoc);
                } else {
                    jSVGCanvasPreview.setDocument(srcDoc);
                }
                showPreviewCanvas(srcDoc.getRootElement().getFirstChild());
                updateSVGLinearResource();
            }
    }

    /**
     * Appends a copy of the last element child of s's resource, normally the last stop, moved 10
     * percent further and colored gray. The offset keeps only its digits, so 45% gives 45 and then
     * 55%, while 100% gives 110, which is clamped to 100%. Nothing is added when the resource has
     * no element children.
     */
    public void modifySVGLinearResourceAddColorInt(SVGDocument s) {
        Node n = s.getRootElement().getFirstChild();
        NodeList nl = n.getChildNodes();
         
                
        Element e = null;
        for (int i = 0 ; i < nl.getLength(); i++) {
            Node item = nl.item(i);
            if(item instanceof Element) {
                e = (Element) item;
            }
        }

        if(e != null) {
            // importNode into the same document acts as a deep clone; the original stop stays
            // where it is.
            Element  ex = (Element) s.importNode(e, true);
            int offset = Integer.parseInt(ex.getAttribute("offset").replaceAll("[\\D]", ""));
            offset += 10;
            if(offset > 100) { offset = 100; }
            ex.setAttributeNS(null,"offset",offset+"%");
            getStyleFromElement stylePanelReader = new getStyleFromElement(ex);
            stylePanelReader.setGeneral(ex,"stop-color",SVGColorsManager.getColorString(Color.gray));
            n.appendChild(ex);
        }
    }

    /**
     * Adds the gray stop to doc and doc2 alike so both previews agree, then rebuilds the stop rows
     * so the new stop gets its own row.
     */
    public void modifySVGLinearResourceAddColor() {

        modifySVGLinearResourceAddColorInt(doc);
        modifySVGLinearResourceAddColorInt(doc2);

        

        // Each canvas is cleared and given its document again, so it renders the changed DOM.
        jSVGCanvasPreview.setDocument(null);
        jSVGCanvasPreview.setDocument(doc);

        jSVGCanvasPreview1.setDocument(null);
        jSVGCanvasPreview1.setDocument(doc2);

        updateSVGLinearResource();
    }

    /**
     * Edits stop number stopsliderIndex, counted over stop elements only, in doc and then doc2. A
     * null color, a negative offset or a negative opacity leaves that property as it is, and
     * remove deletes the stop instead. Only a removal rebuilds the stop rows, because only a
     * removal changes their number.
     */
    public void mmodifySVGLinearResource(int stopsliderIndex,Color c,int slideroffset,int sliderOpacity, Boolean remove) {
        mmodifySVGLinearResourceInt(doc,stopsliderIndex,c,slideroffset,sliderOpacity,remove);
        mmodifySVGLinearResourceInt(doc2,stopsliderIndex,c,slideroffset,sliderOpacity,remove);

        jSVGCanvasPreview.setDocument(null);
        jSVGCanvasPreview.setDocument(doc);

        jSVGCanvasPreview1.setDocument(null);
        jSVGCanvasPreview1.setDocument(doc2);
        //only at remove - update..
        if(remove) { updateSVGLinearResource(); }
    }

    /**
     * Walks the children of s's root first child and counts stop elements in k; the stop whose
     * count equals stopsliderIndex is changed. With children text, stop, text, stop, index 1 picks
     * the second stop. Offsets are written as percent, and opacity 0..100 becomes 0..1, so 75
     * gives stop-opacity 0.75.
     */
    public void mmodifySVGLinearResourceInt(SVGDocument s, int stopsliderIndex,Color c,int slideroffset, int sliderOpacity, Boolean remove) {

        // Both canvases are set to always treat their documents as dynamic before the DOM edits
        // that follow.
        jSVGCanvasPreview.setDocumentState(JSVGCanvas.ALWAYS_DYNAMIC);
        jSVGCanvasPreview1.setDocumentState(JSVGCanvas.ALWAYS_DYNAMIC);


        Node n = s.getRootElement().getFirstChild();
        NodeList nl = n.getChildNodes();
        int k = 0;
        for (int i = 0 ; i < nl.getLength(); i++) {
            Node item = nl.item(i);
            if(item instanceof Element) {
                Element e = (Element) item;
                if(e.getClass().toString().endsWith("StopElement")) {

                    if(k == stopsliderIndex) {

                        if(remove) {

                            // A stop is removed only while its parent has more than one child
                            // node, so the last remaining child is kept.
                            if(nl.getLength() > 1) {
                                e.getParentNode().removeChild(e);
                            }
                            
                        } else {
                            
                            int offset = Integer.parseInt(e.getAttribute("offset").replaceAll("[\\D]", ""));

                            getStyleFromElement stylePanelReader = new getStyleFromElement(e);

                            if(c != null) {
                                stylePanelReader.setGeneral(e,"stop-color",SVGColorsManager.getColorString(c));
                            }
                            if(slideroffset >= 0) {e.setAttributeNS(null,"offset",slideroffset+"%");}
                            if(sliderOpacity >= 0) {stylePanelReader.setGeneral(e,"stop-opacity",(((float)sliderOpacity)/100.0f)+"");}
                            

                    }

                }
                k++;
                }

            }
        }


    }

    /**
     * Sets one attribute on the first child of each document's root, doc first and then doc2,
     * reloading the matching canvas after each; the control handlers use it to write single
     * gradient attributes.
     */
    public void changeSingleProperty(String key, String value) {
        Node n = doc.getRootElement().getFirstChild();
        Element e = (Element) n;
        e.setAttributeNS(null, key, value);

        jSVGCanvasPreview.setDocument(null);
        jSVGCanvasPreview.setDocument(doc);

        n = doc2.getRootElement().getFirstChild();
        e = (Element) n;
        e.setAttributeNS(null, key, value);

        jSVGCanvasPreview1.setDocument(null);
        jSVGCanvasPreview1.setDocument(doc2);
    }

    public void computeAndSetGradientAngle() {
    }

    /**
     * Turns a direction angle in degrees into x1, y1, x2, y2 percentages on a circle of radius 50
     * around the center 50, 50: the start point lies opposite the direction and the end along it.
     * Angle 0 gives 0, 50 to 100, 50; angle 90 gives 50, 0 to 50, 100; angle 45 gives about 14.64,
     * 14.64 to 85.36, 85.36. The values go into the four spinners and, read back from them, onto
     * doc's resource, and only jSVGCanvasPreview is reloaded.
     */
    public void computeNewGradientPoints(Double angle) {
        Double minX = 0.0;
        Double maxX = 100.0;

        Double minY = 0.0;
        Double maxY = 100.0;

        Double dx = Math.abs((maxX - minX)/2.0);
        Double dy = Math.abs((maxY - minY)/2.0);
        Double r = 50.0;
        Double x0 = 50.0;
        Double y0 = 50.0;


        Double angleRad = Math.toRadians(angle);

        Double sin = Math.sin(angleRad);
        Double cos = Math.cos(angleRad);

        Double y1 = sin * r;
        Double x1 = cos * r;

        Double y2 = -y1;
        Double x2 = -x1;

        x1 = x0 - x1;
        x2 = x0 - x2;
        y1 = y0 - y1;
        y2 = y0 - y2;

        // If one end of an axis is negative, both ends shift by the same amount, so the smaller
        // one lands on 0 and the direction is kept.
        if(x1 < 0) {x2 = x2 + (0-x1);x1 = 0.0;}//move 0
        if(x2 < 0) {x1 = x1 + (0-x2);x2 = 0.0;}//move 0

        if(y1 < 0) {y2 = y2 + (0-y1);y1 = 0.0;}//move 0
        if(y2 < 0) {y1 = y1 + (0-y2);y2 = 0.0;}//move 0

        // These spinners have change listeners, so while myenabled is true each setValue also runs
        // its handler.
        lgX1.setValue(x1);
        lgX2.setValue(x2);

        lgY1.setValue(y1);
        lgY2.setValue(y2);

        Node n = doc.getRootElement().getFirstChild();
        Element e = (Element) n;
        e.setAttributeNS(null,"x1",lgX1.getValue() + "%");
        e.setAttributeNS(null,"x2",lgX2.getValue() + "%");
        e.setAttributeNS(null,"y1",lgY1.getValue() + "%");
        e.setAttributeNS(null,"y2",lgY2.getValue() + "%");

        jSVGCanvasPreview.setDocument(null);
        jSVGCanvasPreview.setDocument(doc);

    }

    /**
     * Refreshes the controls from doc's resource, the root's first child.
     */
    public void updateSVGLinearResource() {
        updateSVGLinearResource(doc.getRootElement().getFirstChild());
    }

    /**
     * Fills every property control from resource element nn. myenabled is false for the whole run,
     * so the spinner and slider listeners do not write values back while they are being set, and
     * it is set true again at the end. Radial resources fill cx, fx, cy, fy and r; linear ones
     * fill x1, x2, y1, y2 and the rotation angle; patterns fill color, opacity and transform
     * sliders. Gradients then get one row per stop in panelGradProp.
     */
    public void updateSVGLinearResource(Node nn) {
        myenabled = false;

        jSVGCanvasPreview.setDocumentState(JSVGCanvas.ALWAYS_DYNAMIC);
        jSVGCanvasPreview1.setDocumentState(JSVGCanvas.ALWAYS_DYNAMIC);



            // The stop rows are rebuilt from scratch and stacked vertically.
            panelGradProp.removeAll();
            panelGradProp.setLayout(new BoxLayout(panelGradProp,BoxLayout.PAGE_AXIS));

        int panelWidth = panelGradProp.getPreferredSize().width;
        int panelheight = 0;
        int k = 0;

        Node n = nn;
        NodeList nl = n.getChildNodes();
        Element e = (Element) n;

        // A missing or non-numeric coordinate becomes 0, and a trailing percent sign is dropped,
        // so 30% reads as 30.0.
        if(isRadial()) {
            //rad:
            try {lgX1.setValue(Double.parseDouble(e.getAttribute("cx").replace("%", "").trim()));} catch (Exception ex) { lgX1.setValue(0.0);}
            try {lgX2.setValue(Double.parseDouble(e.getAttribute("fx").replace("%", "").trim()));} catch (Exception ex) { lgX2.setValue(0.0);}

            try {lgY1.setValue(Double.parseDouble(e.getAttribute("cy").replace("%", "").trim()));} catch (Exception ex) { lgY1.setValue(0.0);}
            try {lgY2.setValue(Double.parseDouble(e.getAttribute("fy").replace("%", "").trim()));} catch (Exception ex) { lgY2.setValue(0.0);}

            // On radial gradients the angle spinner holds the radius, and its label is switched
            // accordingly.
            jSpinnerAngle.setValue(Double.parseDouble(e.getAttribute("r").replace("%", "").trim()));

            lgM.setText(ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/properties/Bundle").getString("gradient_radius"));

            lgX1l.setText(ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/properties/Bundle").getString("gradient_cx"));
            lgX2l.setText(ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/properties/Bundle").getString("gradient_fx"));

            lgY1l.setText(ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/properties/Bundle").getString("gradient_cy"));
            lgY2l.setText(ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/properties/Bundle").getString("gradient_fy"));

        } else {
            if(isLinear()) {
                try {lgX1.setValue(Double.parseDouble(e.getAttribute("x1").replace("%", "").trim()));} catch (Exception ex) { lgX1.setValue(0.0);}
                try {lgX2.setValue(Double.parseDouble(e.getAttribute("x2").replace("%", "").trim()));} catch (Exception ex) { lgX2.setValue(0.0);}

                try {lgY1.setValue(Double.parseDouble(e.getAttribute("y1").replace("%", "").trim()));} catch (Exception ex) { lgY1.setValue(0.0);}
                try {lgY2.setValue(Double.parseDouble(e.getAttribute("y2").replace("%", "").trim()));} catch (Exception ex) { lgY2.setValue(0.0);}

                lgM.setText(ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/properties/Bundle").getString("gradient_angle"));

                lgX1l.setText(ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/properties/Bundle").getString("gradient_x1"));
                lgX2l.setText(ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/properties/Bundle").getString("gradient_x2"));
                lgY1l.setText(ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/properties/Bundle").getString("gradient_y1"));
                lgY2l.setText(ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/properties/Bundle").getString("gradient_y2"));

                // The angle spinner shows the rotation read from gradientTransform.
                GetTransformFromElement transf = new GetTransformFromElement("gradientTransform",e);
                jSpinnerAngle.setValue(transf.angleDouble);

            }


        }
        // Indices 0, 1 and 2 match the combo's Pad, Reflect and Repeat entries; any other value
        // leaves the combo as it was.
        if(!isPattern()) {
        if(e.getAttribute("spreadMethod").equalsIgnoreCase("pad")) {
            lgComboSpread.setSelectedIndex(0);
        } else {
            if(e.getAttribute("spreadMethod").equalsIgnoreCase("reflect")) {
                lgComboSpread.setSelectedIndex(1);
            } else if(e.getAttribute("spreadMethod").equalsIgnoreCase("repeat")) {
                lgComboSpread.setSelectedIndex(2);
            }
        }
        }

        //id -get...
        String id = e.getAttribute("id");
        // A resource whose id is grad1 gets a fresh lin or rad id shown in the id field, and save
        // reads that field.
        if(id.equals("grad1")) {
            //grad
            if(isLinear()) {
                id = Editor.getEditor().getHandlesManager().getCurrentHandle().getSvgElementsManager().getId("lin", null);
            } else {
                id = Editor.getEditor().getHandlesManager().getCurrentHandle().getSvgElementsManager().getId("rad", null);
            }
        }
        // Patterns show their id in their own text field; save reads the field of the active kind.
        if(isPattern()) {
            jTextFieldID.setText(id);
        } else {
            lgId.setText(id);
        }


        // The first element child of the pattern supplies the fill color and the opacity; an
        // opacity of 0.4 shows as 40 on the slider.
        if(isPattern()) {
            Element patternChild = null;
            NodeList er = e.getChildNodes();
            for (int i = 0 ; i < er.getLength(); i++) {
                Node item = er.item(i);
                if(item instanceof Element) {
                    patternChild = (Element) er.item(i);
                    break;
                }
            }

                getStyleFromElement   effPanel = new getStyleFromElement(patternChild);

                //Fill:
                String fill = effPanel.fill;
                //Fill Color Paint:
                Color c = SVGColorsManager.getColor(fill);
                    labelColor.setBackground(c);
                    textColor.setText(SVGColorsManager.getColorString(c));
                //opacity
                Double fillOpacity100 = 100.0 * effPanel.opacity;
                Integer opacityValue = fillOpacity100.intValue();
                sliderOpacity.setValue(opacityValue);

                // Scale, rotation and translation are read from patternTransform into the four
                // sliders; applyPatternTransform writes these sliders back as one transform
                // string.
                GetTransformFromElement transf = new GetTransformFromElement("patternTransform",e);

                jSliderScaleMarker.setValue(transf.scaleInt);
                jSliderRotateMarker.setValue(transf.angleInt);
                jSliderTranslateMarkerX.setValue(transf.moveXInt);
                jSliderTranslateMarkerY.setValue(transf.moveYInt);

        }

        // One ResourcePanelSVGColorChange2 row per stop; k counts stops exactly as
        // mmodifySVGLinearResourceInt does, so row k and stop k refer to the same element.
        if(!isPattern()) {
            for (int i = 0 ; i < nl.getLength(); i++) {
                Node item = nl.item(i);
                if(item instanceof Element) {
                    e = (Element) item;
                    if(e.getClass().toString().endsWith("StopElement")) {

                        int offset = Integer.parseInt(e.getAttribute("offset").replaceAll("[\\D]", ""));

                        getStyleFromElement stylePanelReader = new getStyleFromElement(e);
                        String stopColor = stylePanelReader.stopColor;
                        String stopOpacity = stylePanelReader.stopOpacity;

                        Color c = SVGColorsManager.getColor(stopColor);

                        ResourcePanelSVGColorChange2 rpCh = new ResourcePanelSVGColorChange2(k,this);
                            // mydisable is set while the row's controls are filled and cleared
                            // again before the row is added.
                            rpCh.mydisable = true;

                            rpCh.stopSlider.setValue(offset);

                            rpCh.labelColor.setBackground(c);
                            rpCh.textColor.setText(SVGColorsManager.getColorString(c));

                            // A missing or unparsable stop-opacity shows as 100; 0.5 shows as 50
                            // on the slider and in the tooltip.
                            Double fillOpacity100 = 100.0;
                            try {fillOpacity100 = 100.0 * Double.parseDouble(stopOpacity); } catch(Exception ex) {}
                            Integer opacityValue = fillOpacity100.intValue();
                            rpCh.sliderOpacity.setValue(opacityValue);
                            //opacity label
                            String opacityStr = ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/properties/Bundle").getString("opacity");

                            rpCh.sliderOpacity.setToolTipText(opacityStr + " " + opacityValue + "%");

                            rpCh.mydisable = false;
                            panelGradProp.add(rpCh);
                            panelheight +=rpCh.getPreferredSize().height;
                        k++;
                    }

                }
            }
        }
        if(isLinear()) {
            computeAndSetGradientAngle();
        }

        // The preferred height is the sum of the row heights, so the scroll pane can reach every
        // stop.
        panelGradProp.setPreferredSize(new Dimension(panelWidth,panelheight));
        jTabbedPane3.setPreferredSize(new Dimension(panelWidth,262));

        repaint();

        myenabled = true;
    }

    /**
     * Rebuilds the user grid of the active kind; on any tab other than the two gradient tabs, the
     * color tab included, the pattern grid is rebuilt.
     */
    public void rereadUserGradients() {
        if(isLinear()) {
            rereadUserGradientsLin();
        } else {
            if(isRadial()) {
                rereadUserGradientsRad();
            } else {
                rereadUserGradientsPat();
            }
        }
    }

    /**
     * Rebuilds the user linear grid from the document. Rows = 1 + count / columns, and the height
     * adds a caption and a thumbnail per row plus one header. For count 10 and 8 columns that is 2
     * rows; with JLabelHeight 21 the height is (21 + 48) * 2 + 21 = 159, the panel gets 138, and
     * the divider goes to 159 + 5 + the buttons height. Heights above 200 put the divider at 200
     * plus that offset and let the scroll pane scroll.
     */
    public void rereadUserGradientsLin() {
        // The previous scroll pane is removed first, so only the new one sits in the center.
        if(scrollPane2 != null) { linearGradientPanel.remove(scrollPane2); }
        myLinearRes = gpLin.createGridPanel(this, widthPict, heightPict, width, true, 0);
            Integer count = (Integer) myLinearRes.getClientProperty("count");

            int rows = 1 + count / columns;
            if (rows * columns < count) {
                rows++;
            }

            int h = (JLabelHeight + heightPict) * rows  + JLabelHeight;


            int m = h;
            int min = m;
            if(min > 200) {min = 200;}
                myLinearRes.setPreferredSize(new Dimension(width,m - JLabelHeight));

                scrollPane2 = new JScrollPane(myLinearRes);
                scrollPane2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                //down for buttons
                jSplitPaneLinearGrad.setDividerLocation(min  + 5 + linButtonsPanel.getPreferredSize().height);

                linearGradientPanel.add(scrollPane2, BorderLayout.CENTER);
    }

    /**
     * Same sizing as the linear grid, applied to the user radial grid.
     */
    public void rereadUserGradientsRad() {
        if(scrollPaneRad2 != null) { radialGradientPanel.remove(scrollPaneRad2); }

        myRadialRes = gpRad.createGridPanel(this, widthPict, heightPict, width, true, 0);
            Integer count = (Integer) myRadialRes.getClientProperty("count");

            int rows2 = 1 + count / columns;
            if (rows2 * columns < count) {
                rows2++;
            }

            int h = (JLabelHeight + heightPict) * rows2 + JLabelHeight;

            
            int m = h;
            int min = m;
            if(min > 200) {min = 200;}

                myRadialRes.setPreferredSize(new Dimension(width,m - JLabelHeight));


                scrollPaneRad2 = new JScrollPane(myRadialRes);

                scrollPaneRad2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                jSplitPaneRadialGrad.setDividerLocation(min  + 5 + linButtonsPanel.getPreferredSize().height);

                radialGradientPanel.add(scrollPaneRad2, BorderLayout.CENTER);
    }

    /**
     * Same sizing again, for the user pattern grid inside patternPanelUser.
     */
    public void rereadUserGradientsPat() {

        if(scrollPanePat2 != null) { patternPanelUser.remove(scrollPanePat2); }

        myPatternRes = gpPat.createGridPanel(this, widthPict, heightPict, width, true, 0);
            Integer count = (Integer) myPatternRes.getClientProperty("count");

            int rows3 = 1 + count / columns;
            if (rows3 * columns < count) {
                rows3++;
            }

            int h = (JLabelHeight + heightPict) * rows3 + JLabelHeight;


            int m = h;
            int min = m;
            if(min > 200) {min = 200;}

                myPatternRes.setPreferredSize(new Dimension(width,m - JLabelHeight));


                scrollPanePat2 = new JScrollPane(myPatternRes);

                scrollPanePat2.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
                jSplitPane3.setDividerLocation(min  + 5 + linButtonsPanel.getPreferredSize().height);//linButtons

                patternPanelUser.add(scrollPanePat2, BorderLayout.CENTER);
    }


    /**
     * Gate for the control listeners: false before the first fill and while
     * updateSVGLinearResource fills the controls, true otherwise; the handlers that check it do
     * nothing while it is false.
     */
    private Boolean myenabled = false;
    /** Creates new form resourcePanel */
    public resourcePanel(Boolean isFill) {
        resourcePanelInt(isFill, Color.black,0);
    }

    public resourcePanel(Boolean isFill, Color c,Integer selectedTabIndex) {
        resourcePanelInt(isFill,c,selectedTabIndex);
    }

    /** Creates new form resourcePanel */
    public void resourcePanelInt(Boolean isFill, Color c, Integer selectedTabIndex) {


        cch = new ColorChooser(null);
        cch.setColor(c);

        initComponents();

        this.isFill = isFill;
        colorPanel.add(cch, BorderLayout.CENTER);
        colorPanel.repaint();

        jSVGCanvasPreview.setDocumentState(JSVGCanvas.ALWAYS_DYNAMIC);

        // Predefined linear grid: same row sizing as the user grids, with one header height left
        // out of the panel's preferred height.
        JPanel jpLin = gp.createGridPanelResourceInFile(this,"linearResource", "resources.txt" ,widthPict, heightPict, width,true,0,verze);

            Integer count = (Integer) jpLin.getClientProperty("count");



            int rows = 1 + count / columns;
            if (rows * columns < count) {
                rows++;
            }

            int h = (JLabelHeight + heightPict) * rows + JLabelHeight;

            jpLin.setPreferredSize(new Dimension(width,h - JLabelHeight));

            jpLin.setBackground(Color.white);

        JScrollPane scrollPane1 = new JScrollPane(jpLin);
        scrollPane1.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        JLabel impresslbl = new JLabel(ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/properties/Bundle").getString("predefinedGradients"));
        JLabel imlbl1 = new JLabel(ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/properties/Bundle").getString("predefinedGradientsTitle"));

            impresslbl.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            imlbl1.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        JLabel impresslbl2 = new JLabel(ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/properties/Bundle").getString("predefinedGradients"));
        JLabel imlbl2 = new JLabel(ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/properties/Bundle").getString("predefinedGradientsTitle"));

            impresslbl2.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            imlbl2.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));


            //finish:
            scrollPane1.setBackground(Color.white);
        this.linearGradientPredefinedPanel.add(scrollPane1, BorderLayout.CENTER);
        this.linearGradientPredefinedPanel.add(impresslbl,  BorderLayout.NORTH);
        linearGradientPredefinedPanel.setBackground(Color.white);
        linearGradientPredefinedPanel.repaint();


        //creats buttons
        linButtonsPanel = new resourcePanelButtons(this);
        //user-defined gradients:
        rereadUserGradientsLin();        
        linearGradientPanel.add(imlbl1, BorderLayout.NORTH);
        linearGradientPanel.add(linButtonsPanel, BorderLayout.SOUTH);
        jSplitPane1.setDividerLocation(460);

        radButtonsPanel = new resourcePanelButtons(this);
        radialGradientPanel.add(imlbl2, BorderLayout.NORTH);
        radialGradientPanel.add(radButtonsPanel, BorderLayout.SOUTH);
        rereadUserGradientsRad();

        JPanel jpRad = gp2.createGridPanelResourceInFile(this,"radialResource", "resourcesrad.txt",widthPict, heightPict, width,true,0,verze);
        jpRad.setBackground(Color.white);

            Integer countRad = (Integer) jpRad.getClientProperty("count");

            int rows2 = 1 + countRad / columns;
            if (rows2 * columns < countRad) {
                rows2++;
            }

            h = (JLabelHeight + heightPict) * rows2  + JLabelHeight;
            jpRad.setPreferredSize(new Dimension(width,h - JLabelHeight));


        JScrollPane scrollPaneRad = new JScrollPane(jpRad);
        scrollPaneRad.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        radialGradientPredefinedPanel.add(scrollPaneRad, BorderLayout.CENTER);
        radialGradientPredefinedPanel.add(impresslbl2, BorderLayout.NORTH);
        radialGradientPredefinedPanel.repaint();
        

        JPanel jpPat = gp3.createGridPanelResourceInFile(this,"patternResource", "patterns.txt",widthPict, heightPict, width,true,0,verze);

            Integer countPat = (Integer) jpPat.getClientProperty("count");

            int rows3 = 1 + countPat / columns;
            if (rows3 * columns < countPat) {
                rows3++;
            }

            // The pattern grid's height is rows times the caption-plus-thumbnail height, with no
            // extra header.
            h = (JLabelHeight + heightPict) * rows3;
            jpPat.setPreferredSize(new Dimension(width,h));




        JScrollPane scrollPanePat = new JScrollPane(jpPat);
        scrollPanePat.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);


        patternPanel.add(scrollPanePat, BorderLayout.CENTER);
        patternPanel.repaint();

        JLabel imlbl3 = new JLabel(ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/properties/Bundle").getString("userDefinedPattern"));
            imlbl3.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));


        JLabel imlbl4 = new JLabel(ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/properties/Bundle").getString("predefinedPatternsLabel"));

            imlbl4.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

        
 
        //creats buttons
        patButtonsPanel = new resourcePanelButtonsPattern(this);
        patternPanelUser.add(imlbl3, BorderLayout.NORTH);
        patternPanel.add(imlbl4, BorderLayout.NORTH);
        patternPanelUser.add(patButtonsPanel, BorderLayout.SOUTH);
        rereadUserGradientsPat();

        jTabbedPane1.setSelectedIndex(selectedTabIndex);
    }

    /**
     * True only when the outer tab pane shows the gradient tab, index 1, and the inner one shows
     * its linear tab, index 0.
     */
    public Boolean isLinear() {
        if(jTabbedPane5.getSelectedIndex() == 0 && jTabbedPane1.getSelectedIndex() == 1) {
            return true;
        }
        return false;
    }

     /**
      * True only when the outer tab pane shows the gradient tab and the inner one its radial tab,
      * index 1.
      */
     public Boolean isRadial() {
        if(jTabbedPane5.getSelectedIndex() == 1 && jTabbedPane1.getSelectedIndex() == 1) {
            return true;
        }
        return false;
    }

     /**
      * True whenever the outer tab pane shows the pattern tab, index 2, whatever the inner tab is.
      */
     public Boolean isPattern() {
        if(jTabbedPane1.getSelectedIndex() == 2) {
            return true;
        }
        return false;
    }
     
     /**
      * Turns the current selection into a new pattern. addNewElement creates it in defs with the
      * type chosen by the active tab, so the pattern tab must be showing. Its size is the
      * selection's bounding box in user space, and each selected element is moved into it, since
      * appending a node removes it from its old parent. The selection is cleared afterwards
      * because its elements now live inside the pattern.
      */
     public void addNewPatternFromSelection() {
SVGHandle svgh = Editor.getEditor().getHandlesManager().getCurrentHandle();
Rectangle2D.Double rectBounds = svglib.getBoundingBoxOfSelection();

 Element  uniqueElement  = addNewElement();
 uniqueElement.setAttributeNS(null,"height","" + rectBounds.height);
 uniqueElement.setAttributeNS(null,"width","" + rectBounds.width);
 uniqueElement.setAttributeNS(null,"patternUnits","userSpaceOnUse");

    Set<Element> c = svgh.getSelection().getSelectedElements();
    svgh.getScrollPane().getSVGCanvas().getDocument();
    
    Iterator<Element> it = c.iterator();
    while(it.hasNext()) {
    Element e = it.next();
    
        uniqueElement.appendChild(e);
        
   }
     

 svgh.getSelection().clearSelection(); 
 }
    
     /**
      * Creates an image element through the ImageShape module at 10, 10 with size 100 by 100 and
      * wraps it in a new pattern whose width and height copy the image's. When no element is
      * returned, nothing else happens. The grid is reread before the new pattern is selected,
      * because selection looks its label up in the grid.
      */
     public void addNewPatternPicture() {
         
SVGHandle svgh = Editor.getEditor().getHandlesManager().getCurrentHandle();
Rectangle2D.Double rectBounds = new Rectangle2D.Double(10,10,100,100);
ImageShape shape = (ImageShape)(Editor.getEditor().getModule("ImageShape"));
Element uniqueElement  = shape.createElementInt(svgh, rectBounds, false, true, true);


if(uniqueElement != null) {
     
   Element uniqueElementPattern  = addNewElement();
    uniqueElementPattern.setAttributeNS(null,"height",uniqueElement.getAttribute("height"));
    uniqueElementPattern.setAttributeNS(null,"width",uniqueElement.getAttribute("width"));
    uniqueElementPattern.setAttributeNS(null,"patternUnits","userSpaceOnUse");
    
    uniqueElementPattern.appendChild(uniqueElement);
    rereadUserGradients();
    selectNewlyCreatedElement(uniqueElementPattern.getAttribute("id"));
}
 
}
    
     /**
      * Creates a resource of the active kind with default settings, rereads the grid so it has a
      * label for it, then selects it for editing.
      */
     public void addNewGradient() {
 Element uniqueElement  = addNewElement();
 rereadUserGradients();
 selectNewlyCreatedElement(uniqueElement.getAttribute("id"));
 }
    
    /**
     * Creates a resource element in the document's defs and returns it: linearGradient by default,
     * which also covers the color tab, radialGradient on the radial tab, pattern on the pattern
     * tab. It uses the root's namespace and a fresh id with prefix lin, rad or pat. Gradients get
     * two stops, black at 0% and white at 100%; linear ones run horizontally from 0% to 100%,
     * radial ones are centered at 50% with radius 50%. Patterns get no attributes here; the
     * callers set their size.
     */
    public Element addNewElement() { 
        String type = "linearGradient";
        String prefix = "lin";
        if(isRadial()) {
            type = "radialGradient";
            prefix = "rad";
        }
        if(isPattern()) {
            type = "pattern";
            prefix = "pat";
        }
        SVGHandle tmph = Editor.getEditor().getHandlesManager().getCurrentHandle();
        SVGDocument canvasSVGDocument  = tmph.getCanvas().getDocument();
        String namepaceURI = canvasSVGDocument.getDocumentElement().getNamespaceURI();
        Element uniqueElement = canvasSVGDocument.createElementNS(namepaceURI,type);
        uniqueElement.setAttributeNS(null,"id",Editor.getEditor().getHandlesManager().getCurrentHandle().getSvgElementsManager().getId(prefix,null));
        Element el = Editor.getEditor().getHandlesManager().getCurrentHandle().getSvgResourcesManager().getDefsElement();
        el.appendChild(uniqueElement);
        
        if(type.equals("linearGradient")) {
            uniqueElement.setAttributeNS(null,"x1","0%");
            uniqueElement.setAttributeNS(null,"y1","0%");
            uniqueElement.setAttributeNS(null,"x2","100%");
            uniqueElement.setAttributeNS(null,"y2","0%");
            uniqueElement.setAttributeNS(null,"spreadMethod","pad");
            uniqueElement.setAttributeNS(null,"gradientTransform","");
            uniqueElement.setAttributeNS(null,"gradientUnits","objectBoundingBox");          
            //stopy:
            Element child1  = canvasSVGDocument.createElementNS(namepaceURI,"stop");
            child1.setAttributeNS(null,"offset","0%");
            child1.setAttributeNS(null,"style","stop-color:#000000;stop-opacity:1.0;");
            uniqueElement.appendChild(child1);

            Element child2  = canvasSVGDocument.createElementNS(namepaceURI,"stop");
            child2.setAttributeNS(null,"offset","100%");
            child2.setAttributeNS(null,"style","stop-color:#FFFFFF;stop-opacity:1.0;");
            uniqueElement.appendChild(child2);
        } else {
            if(type.equals("radialGradient")) {
                //Default setting:
                uniqueElement.setAttributeNS(null,"cx","50%");
                uniqueElement.setAttributeNS(null,"cy","50%");
                uniqueElement.setAttributeNS(null,"r","50%");
                uniqueElement.setAttributeNS(null,"fx","50%");
                uniqueElement.setAttributeNS(null,"fy","50%");
                uniqueElement.setAttributeNS(null,"spreadMethod","pad");
                uniqueElement.setAttributeNS(null,"gradientTransform","");
                uniqueElement.setAttributeNS(null,"gradientUnits","objectBoundingBox");

                  Element child1  = canvasSVGDocument.createElementNS(namepaceURI,"stop");
            child1.setAttributeNS(null,"offset","0%");
            child1.setAttributeNS(null,"style","stop-color:#000000;stop-opacity:1.0;");
            uniqueElement.appendChild(child1);

            Element child2  = canvasSVGDocument.createElementNS(namepaceURI,"stop");
            child2.setAttributeNS(null,"offset","100%");
            child2.setAttributeNS(null,"style","stop-color:#FFFFFF;stop-opacity:1.0;");
            uniqueElement.appendChild(child2);


            }
        }
        return uniqueElement;
    }
    
    /**
     * Highlights and selects the label of the resource with this id in the user grid of the active
     * kind, then loads the element through selectUserResource. The grid must already contain the
     * label, so callers reread it first.
     */
    public void selectNewlyCreatedElement (String id) {
 if(isRadial()) {
                JLabel lbl = (JLabel)gpRad.labels.get(id);
                gpRad.selectedLabel = lbl;
                lbl.setOpaque(true);
                lbl.setBorder(compound);
                lbl.repaint();
                selectUserResource(id, lbl);
                return;
            }
            if(isLinear()) {
                JLabel lbl = (JLabel)gpLin.labels.get(id);
                gpLin.selectedLabel = lbl;
                lbl.setOpaque(true);
                lbl.setBorder(compound);
                lbl.repaint();
                selectUserResource(id, lbl);
                return;
            }
            
            if(isPattern()) {
                JLabel lbl = (JLabel)gpPat.labels.get(id);
                gpPat.selectedLabel = lbl;
                lbl.setOpaque(true);
                lbl.setBorder(compound);
                lbl.repaint();
                selectUserResource(id, lbl);
                return;
    }
    
    }
    
    /**
     * Raised outside and lowered inside; this compound border marks a selected grid label.
     */
    Border raisedbevel = BorderFactory.createRaisedBevelBorder();
    Border loweredbevel = BorderFactory.createLoweredBevelBorder();
    Border compound = BorderFactory.createCompoundBorder(raisedbevel, loweredbevel);

    /**
     * Marks a grid label as selected by making it opaque and giving it the compound border.
     */
    private void highlightSelectedLabel(JLabel jl) {
        
        jl.setOpaque(true);
        jl.setBorder(compound);
        jl.repaint();
    }
    /**
     * Restores or makes a selection for the active kind, in this order: the last user label if a
     * user resource was selected, else the last predefined label, else the first user label, else
     * the first predefined label. Restoring a user label reuses its text as the id. On the color
     * tab nothing happens. Called after tab changes and after a removal.
     */
    public void autoselectFirst() {
            if(isLinear()) {
                
            if(linearGradientSelectedLabelUser != null && isLinearUserSelected) { 
                selectUserResource(linearGradientSelectedLabelUser.getText(), linearGradientSelectedLabelUser);
                return;
            }
                if(linearGradientSelectedLabelPredefined != null && !isLinearUserSelected) {
                    selectPredefinedResource((String)linearGradientSelectedLabelPredefined.getClientProperty("svg"), linearGradientSelectedLabelPredefined);
                    return;
                }
 
            //info about first label:
            if(gpLin.firstLabel != null) {
                highlightSelectedLabel(gpLin.firstLabel);
                selectUserResource(gpLin.firstLabel.getText(), gpLin.firstLabel);
                gpLin.selectedLabel = gpLin.firstLabel;
                return;
                
            }
            if(gp.firstLabel != null) {
                String res = (String)gp.firstLabel.getClientProperty("svg");
                selectPredefinedResource(res, gp.firstLabel);
                highlightSelectedLabel(gp.firstLabel);
                gp.selectedLabel = gp.firstLabel;
                return;
            }
            } else {
                if(isRadial()) {
                   
                   
                    
                    if(radialGradientSelectedLabelUser != null && isRadialUserSelected) { 
                        selectUserResource(radialGradientSelectedLabelUser.getText(), radialGradientSelectedLabelUser);
                        return;
                    }
                    if(radialGradientSelectedLabelPredefined != null && !isRadialUserSelected) {
                        selectPredefinedResource((String) radialGradientSelectedLabelPredefined.getClientProperty("svg"),radialGradientSelectedLabelPredefined );
                        return;
                    }
                    //info about first label:
                    if(gpRad.firstLabel != null) {
                        selectUserResource(gpRad.firstLabel.getText(), gpRad.firstLabel);
                        highlightSelectedLabel(gpRad.firstLabel);
                        gpRad.selectedLabel = gpRad.firstLabel;
                    return;
                    }
                    
                    if(gp2.firstLabel != null) {
                        String res2 = (String)gp2.firstLabel.getClientProperty("svg");
                        selectPredefinedResource(res2, gp2.firstLabel);
                        highlightSelectedLabel(gp2.firstLabel);
                        gp2.selectedLabel = gp2.firstLabel;
                        
                        return;
                    }
                    
                } else {    
                    if(isPattern()) {
                 
                        if(patternGradientSelectedLabelUser != null && isPatternUserSelected) { 
                            selectUserResource(patternGradientSelectedLabelUser.getText(), patternGradientSelectedLabelUser);
                            return;
                        }
                        if(patternGradientSelectedLabelPredefined != null && !isPatternUserSelected) {
                            selectPredefinedResource((String) patternGradientSelectedLabelPredefined.getClientProperty("svg"),patternGradientSelectedLabelPredefined );
                            return;
                        }
                        //info about first label:
                        if(gpPat.firstLabel != null) {
                        selectUserResource(gpPat.firstLabel.getText(), gpPat.firstLabel);
                        highlightSelectedLabel(gpPat.firstLabel);
                        gpPat.selectedLabel = gpPat.firstLabel;
                        return;
                        }
                    
                    if(gp3.firstLabel != null) {
                        String res3 = (String)gp3.firstLabel.getClientProperty("svg");
                        selectPredefinedResource(res3, gp3.firstLabel);
                        
                        highlightSelectedLabel(gp3.firstLabel);
                        
                        gp3.selectedLabel = gp3.firstLabel;
                        return;
                    }
                    
                    }
                }
            }
    }

    
    /***
     * Delete/remove a gradient
     */
    public void removeGradient() {
        // Only a selected user resource can be removed, and only when isResourceUsed reports it
        // unused; otherwise an information dialog explains the refusal and nothing changes.
        if(selectedID != null) {
            SVGHandle tmph = Editor.getEditor().getHandlesManager().getCurrentHandle();
            SVGDocument canvasSVGDocument  = tmph.getCanvas().getDocument();
            Element e = canvasSVGDocument.getElementById(selectedID);

            if(e != null) {

                Boolean result = tmph.getSvgResourcesManager().isResourceUsed(selectedID);

                if(!result) {
                    // Cleared first, so if autoselectFirst finds nothing to select, the removed id
                    // is not left behind.
                    selectedID = null;

                    Node n  = e.getParentNode();
                    Node n2 = n.removeChild(e);

                    rereadUserGradients();
                    //isUser:
                    if(isPattern()) {
                       patternGradientSelectedLabelUser = null;
                       patternGradientSelectedLabelPredefined = null;
                       isPatternUserSelected = false;
                    }
                    if(isLinear()) {
                       linearGradientSelectedLabelUser = null;
                       linearGradientSelectedLabelPredefined = null;
                       isLinearUserSelected = false;
                    }
                    if(isRadial()) {
                       radialGradientSelectedLabelUser = null;
                       radialGradientSelectedLabelPredefined = null;
                       isRadialUserSelected = false;
                    }

                    
                    autoselectFirst();
                } else {
                     ResourceBundle bundle = ResourcesManager.bundle;

                    String message = bundle.getString("vresource_cantdeleteresource");
                    String description = bundle.getString("labelerror");

                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), message, description, JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("InfoDialog",false));
                }
            }
        }    
    }
    
    /***
     * Duplicate gradient, and creates a new one..
     */
    public void duplicateGradient() {
        // Copies the selected user resource: a deep copy in the same document gets a fresh lin,
        // rad or pat id, is appended to the same parent, and becomes the selection once the grid
        // is reread.
        String prefix = "lin";
        if(isRadial()) {
            prefix = "rad";
        }
        if(isPattern()) {
            prefix = "pat";
        }
        
        
             if(selectedID != null) {
                SVGHandle tmph = Editor.getEditor().getHandlesManager().getCurrentHandle();
                SVGDocument canvasSVGDocument  = tmph.getCanvas().getDocument();
                Element e = canvasSVGDocument.getElementById(selectedID);

                if(e != null) {
                    String id = Editor.getEditor().getHandlesManager().getCurrentHandle().getSvgElementsManager().getId(prefix,null);
                    Element ex = (Element) tmph.getCanvas().getDocument().importNode(e, true);
                    ex.setAttributeNS(null, "id", id);
                    Node n  = e.getParentNode();
                    n.appendChild(ex);

                    rereadUserGradients();
                    selectNewlyCreatedElement(id);

                        }
             }
    }
    
    /***
     * Save the selected predefined pattern into the current document
     */
    public String savePattern() {
        // Requires a selected label in the predefined pattern grid. Its SVG text is parsed, the
        // pattern is taken as the root's first child, and a deep copy with a fresh pat id is
        // appended to the document's defs; that id is returned. The user grid is not reread here.
        String id = null;
        JLabel label = gp3.selectedLabel;
        String svgLabel = (String)gp3.selectedLabel.getClientProperty("svg");
        
        
        SVGDocument doc1 = SVGComboLibrary.getDocumentFromString(svgLabel);
        SVGHandle tmph = Editor.getEditor().getHandlesManager().getCurrentHandle();
        id = tmph.getSvgElementsManager().getId("pat",null);
        Element patternNode = (Element) doc1.getRootElement().getFirstChild();//pattern
        Element ex = (Element) tmph.getCanvas().getDocument().importNode(patternNode, true);
        ex.setAttributeNS(null, "id", id);
        Element el = tmph.getSvgResourcesManager().getDefsElement();
        el.appendChild(ex);
        
        return id;
    }
    
    
    /***
     * Save method -> actual changes
     */
    public void save() {
         
        // There is nothing to store until a resource has been selected.
        if(doc == null) { return; }


         String prefix = "lin";
            if(isRadial()) {
                prefix = "rad";
            }
            if(isPattern()) {
                prefix = "pat";
            }
         

             SVGHandle tmph = Editor.getEditor().getHandlesManager().getCurrentHandle();

             // The id comes from the id field of the active kind; an empty field gets a fresh id
             // with the kind's prefix.
             String id = lgId.getText();
             if(isPattern()) { id = jTextFieldID.getText(); }
             if(id == null || id.isEmpty()) {
                 if (selectedID != null) { id = selectedID;}
                 id = tmph.getSvgElementsManager().getId(prefix,null);
             }

             // A typed id that differs from the selected one and that checkId rejects is replaced
             // by a fresh id; keeping the selected id is allowed, since that element is about to
             // be replaced.
             if(!id.equals(selectedID) && !tmph.getSvgElementsManager().checkId(id)) {//new id
                 id = tmph.getSvgElementsManager().getId(prefix,null);
             }

             
         
                    // doc's resource is deep-imported into the document and given the chosen id.
                    Node n = doc.getRootElement().getFirstChild();//linearGradient..
                    Element ex = (Element) n;
                    ex = (Element) tmph.getCanvas().getDocument().importNode(ex, true); 
                    
                    ex.setAttributeNS(null, "id", id);
                                        
                    
                    

                    Element el = tmph.getSvgResourcesManager().getDefsElement();
                    // A user resource is replaced in place: the copy goes before the old element,
                    // which is then removed, so the order of defs is kept. getElementById still
                    // finds the old element here because the copy is not attached yet, even when
                    // both share the id. A predefined resource, with selectedID null, is appended
                    // instead.
                    if(selectedID != null) {
                        Element todelete = tmph.getCanvas().getDocument().getElementById(selectedID);
                        el.insertBefore(ex, todelete);
                        el.removeChild(todelete);
                    } else {
                        el.appendChild(ex);
                    }

                    // Rereading and reselecting makes the grid show the stored element and sets
                    // selectedID to its id, so a second save replaces it instead of adding
                    // another.
                    rereadUserGradients();
                    
                    selectNewlyCreatedElement(id);
              
    }

    /***
     * Apply gradient style
     * @param change String value
     * @param type css property - ex.: fill, stroke..
     */
    private void applyGradientStyle(String change, String type) {
        // Sets the style property on each element child of doc's resource and on each element
        // child of those, two levels only: for pattern, g and rect, both g and rect change, while
        // deeper descendants keep their value. Used for the pattern's fill color and opacity, and
        // only jSVGCanvasPreview2 is reloaded.
        Node n = doc.getRootElement().getFirstChild();

        NodeList nl = n.getChildNodes();

        for (int i = 0 ; i < nl.getLength(); i++) {
            Node item = nl.item(i);
            if(item instanceof Element) {
                Element e = (Element) item;
                getStyleFromElement GetElementStyle = new getStyleFromElement(e);                
                    GetElementStyle.setGeneral(e,type,change);

                    NodeList nl2 = e.getChildNodes();
                for (int k = 0 ; k < nl2.getLength(); k++) {
                    Node item2 = nl2.item(k);
                    if(item2 instanceof Element) {
                        Element e2 = (Element) item2;
                            getStyleFromElement GetElementStyle2 = new getStyleFromElement(e2);                
                            GetElementStyle2.setGeneral(e2,type,change);
                    }
                }
                
            }
        }

        jSVGCanvasPreview2.setDocument(null);
        jSVGCanvasPreview2.setDocument(doc);
    }

    /**
     * While true, applyTextColor does nothing; labelColorMouseClicked sets it around its own write
     * to the text field.
     */
    private Boolean disableText = false;

    /**
     *
     * Apply text color
     */
    private void applyTextColor() {
        // An entry that SVGColorsManager cannot read gives null and changes nothing; a readable
        // one is written back in its normalized form, shown in the swatch and applied as the
        // pattern content's fill.
        if(!disableText) {
            Color c = SVGColorsManager.getColor(textColor.getText());
            if(c != null) {
                String colorString = SVGColorsManager.getColorString(c);
                labelColor.setBackground(c);
                textColor.setText(colorString);
                    applyGradientStyle(colorString,"fill");
            }
        }
    }

    /**
     * Builds one transform from the four sliders: rotate 30, translate 5 and 0 and scale 10 give
     * rotate(30,0,0) translate(5,0) scale(10,10), the scale slider value being used as the factor
     * itself. The string is written to the first root child of doc and of doc2, and both pattern
     * canvases reload. It is skipped while myenabled is false, so filling the sliders does not
     * trigger it.
     */
    private void applyPatternTransform() {
       // rotate(angle,0,0) translate(tx,ty) scale(sx,sy)
        //Pattern transform
        if(myenabled) {
            String trans = "rotate(" + jSliderRotateMarker.getValue() + ",0,0) " + "translate(" + jSliderTranslateMarkerX.getValue() + "," + jSliderTranslateMarkerY.getValue() +") " +  "scale(" + jSliderScaleMarker.getValue() + "," + jSliderScaleMarker.getValue() +")";
            String key = "patternTransform";

            Node n = this.doc.getRootElement().getFirstChild();
            Element e = (Element) n;
            e.setAttributeNS(null, key, trans);

            this.jSVGCanvasPreview2.setDocument(null);
            this.jSVGCanvasPreview2.setDocument(this.doc);

            n = this.doc2.getRootElement().getFirstChild();
            e = (Element) n;
            e.setAttributeNS(null, key, trans);
            this.jSVGCanvasPreview3.setDocument(null);
            this.jSVGCanvasPreview3.setDocument(this.doc2);

        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jTabbedPane1 = new javax.swing.JTabbedPane();
        colorPanel = new javax.swing.JPanel();
        jSplitPane1 = new javax.swing.JSplitPane();
        jPanel2 = new javax.swing.JPanel();
        jPanel10 = new javax.swing.JPanel();
        jButton1 = new javax.swing.JButton();
        jButton2 = new javax.swing.JButton();
        jTabbedPane3 = new javax.swing.JTabbedPane();
        jScrollPane1 = new javax.swing.JScrollPane();
        panelGradProp = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        lgId = new javax.swing.JTextField();
        lgM = new javax.swing.JLabel();
        lgX1l = new javax.swing.JLabel();
        lgY1l = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        lgX2l = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        lgY2l = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        lgComboSpread = new javax.swing.JComboBox();
        jLabel11 = new javax.swing.JLabel();
        jSpinnerAngle = new javax.swing.JSpinner();
        jLabel12 = new javax.swing.JLabel();
        lgX1 = new javax.swing.JSpinner();
        lgY1 = new javax.swing.JSpinner();
        lgX2 = new javax.swing.JSpinner();
        lgY2 = new javax.swing.JSpinner();
        jTabbedPane4 = new javax.swing.JTabbedPane();
        jSVGCanvasPreview = new JSVGCanvas();
        jSVGCanvasPreview1 = new JSVGCanvas();
        jTabbedPane5 = new javax.swing.JTabbedPane();
        jSplitPaneLinearGrad = new javax.swing.JSplitPane();
        linearGradientPanel = new javax.swing.JPanel();
        linearGradientPredefinedPanel = new javax.swing.JPanel();
        jSplitPaneRadialGrad = new javax.swing.JSplitPane();
        radialGradientPanel = new javax.swing.JPanel();
        radialGradientPredefinedPanel = new javax.swing.JPanel();
        jSplitPane2 = new javax.swing.JSplitPane();
        jPanel1 = new javax.swing.JPanel();
        jTabbedPane6 = new javax.swing.JTabbedPane();
        jSVGCanvasPreview2 = new JSVGCanvas();
        jSVGCanvasPreview3 = new JSVGCanvas();
        jButton5 = new javax.swing.JButton();
        labelColor = new javax.swing.JLabel();
        textColor = new javax.swing.JTextField();
        sliderOpacity = new javax.swing.JSlider();
        jLabel2 = new javax.swing.JLabel();
        jSliderScaleMarker = new javax.swing.JSlider();
        jLabel3 = new javax.swing.JLabel();
        jSliderRotateMarker = new javax.swing.JSlider();
        jLabel4 = new javax.swing.JLabel();
        jSliderTranslateMarkerX = new javax.swing.JSlider();
        jLabel7 = new javax.swing.JLabel();
        jSliderTranslateMarkerY = new javax.swing.JSlider();
        jLabel9 = new javax.swing.JLabel();
        jTextFieldID = new javax.swing.JTextField();
        jSplitPane3 = new javax.swing.JSplitPane();
        patternPanelUser = new javax.swing.JPanel();
        patternPanel = new javax.swing.JPanel();

        // The listener is attached before any tab is added, so adding the first tab already fires
        // autoselectFirst; it does nothing then, because the selected tab is the color tab.
        jTabbedPane1.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jTabbedPane1StateChanged(evt);
            }
        });

        colorPanel.setLayout(new java.awt.BorderLayout());
        // The order of the addTab calls fixes the indices used throughout the class: colors 0,
        // gradients 1, patterns 2.
        jTabbedPane1.addTab(org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.colorPanel.TabConstraints.tabTitle"), colorPanel); // NOI18N

        jSplitPane1.setDividerLocation(460);

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/save.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButton1, org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.jButton1.text")); // NOI18N
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/layers/icons/Plus16.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButton2, org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.jButton2.text")); // NOI18N
        jButton2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel10Layout = new org.jdesktop.layout.GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(
            jPanel10Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel10Layout.createSequentialGroup()
                .add(jButton1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 78, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jButton2)
                .addContainerGap())
        );

        jPanel10Layout.linkSize(new java.awt.Component[] {jButton1, jButton2}, org.jdesktop.layout.GroupLayout.HORIZONTAL);

        jPanel10Layout.setVerticalGroup(
            jPanel10Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel10Layout.createSequentialGroup()
                .add(0, 0, Short.MAX_VALUE)
                .add(jPanel10Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jButton1)
                    .add(jButton2)))
        );

        jTabbedPane3.setMaximumSize(new java.awt.Dimension(204, 262));

        panelGradProp.setLayout(new javax.swing.BoxLayout(panelGradProp, javax.swing.BoxLayout.LINE_AXIS));
        jScrollPane1.setViewportView(panelGradProp);

        jTabbedPane3.addTab(org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.jScrollPane1.TabConstraints.tabTitle"), jScrollPane1); // NOI18N

        jLabel1.setFont(new java.awt.Font("Lucida Grande", 0, 12));
        org.openide.awt.Mnemonics.setLocalizedText(jLabel1, org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.jLabel1.text")); // NOI18N

        lgId.setFont(new java.awt.Font("Lucida Grande", 0, 12));
        lgId.setText(org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.lgId.text")); // NOI18N
        lgId.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lgIdActionPerformed(evt);
            }
        });

        lgM.setFont(new java.awt.Font("Lucida Grande", 0, 12));
        org.openide.awt.Mnemonics.setLocalizedText(lgM, org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.lgM.text")); // NOI18N

        lgX1l.setFont(new java.awt.Font("Lucida Grande", 0, 12));
        org.openide.awt.Mnemonics.setLocalizedText(lgX1l, org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.lgX1l.text")); // NOI18N

        lgY1l.setFont(new java.awt.Font("Lucida Grande", 0, 12));
        org.openide.awt.Mnemonics.setLocalizedText(lgY1l, org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.lgY1l.text")); // NOI18N

        jLabel5.setFont(new java.awt.Font("Lucida Grande", 0, 12));
        org.openide.awt.Mnemonics.setLocalizedText(jLabel5, org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.jLabel5.text")); // NOI18N

        jLabel6.setFont(new java.awt.Font("Lucida Grande", 0, 12));
        org.openide.awt.Mnemonics.setLocalizedText(jLabel6, org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.jLabel6.text")); // NOI18N

        lgX2l.setFont(new java.awt.Font("Lucida Grande", 0, 12));
        org.openide.awt.Mnemonics.setLocalizedText(lgX2l, org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.lgX2l.text")); // NOI18N

        jLabel8.setFont(new java.awt.Font("Lucida Grande", 0, 12));
        org.openide.awt.Mnemonics.setLocalizedText(jLabel8, org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.jLabel8.text")); // NOI18N

        lgY2l.setFont(new java.awt.Font("Lucida Grande", 0, 12));
        org.openide.awt.Mnemonics.setLocalizedText(lgY2l, org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.lgY2l.text")); // NOI18N

        jLabel10.setFont(new java.awt.Font("Lucida Grande", 0, 12));
        org.openide.awt.Mnemonics.setLocalizedText(jLabel10, org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.jLabel10.text")); // NOI18N

        // Entry order gives the indices 0 pad, 1 reflect and 2 repeat that updateSVGLinearResource
        // and lgComboSpreadActionPerformed map to spreadMethod.
        lgComboSpread.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Pad", "Reflect", "Repeat" }));
        lgComboSpread.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                lgComboSpreadActionPerformed(evt);
            }
        });

        jLabel11.setFont(new java.awt.Font("Lucida Grande", 0, 12));
        org.openide.awt.Mnemonics.setLocalizedText(jLabel11, org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.jLabel11.text")); // NOI18N

        jSpinnerAngle.setFont(new java.awt.Font("Lucida Grande", 0, 12));
        // Range 0 to 360 in steps of 1; the same spinner holds the radius percent on radial
        // gradients.
        jSpinnerAngle.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), Double.valueOf(0.0d), Double.valueOf(360.0d), Double.valueOf(1.0d)));
        jSpinnerAngle.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSpinnerAngleStateChanged(evt);
            }
        });

        jLabel12.setFont(new java.awt.Font("Lucida Grande", 0, 12));
        org.openide.awt.Mnemonics.setLocalizedText(jLabel12, org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.jLabel12.text")); // NOI18N

        lgX1.setFont(new java.awt.Font("Lucida Grande", 0, 12));
        // Coordinates are percentages from 0 to 100; the four spinners map to x1, y1, x2, y2 on
        // linear gradients and to cx, cy, fx, fy on radial ones.
        lgX1.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), Double.valueOf(0.0d), Double.valueOf(100.0d), Double.valueOf(1.0d)));
        lgX1.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                lgX1StateChanged(evt);
            }
        });

        lgY1.setFont(new java.awt.Font("Lucida Grande", 0, 12));
        lgY1.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), Double.valueOf(0.0d), Double.valueOf(100.0d), Double.valueOf(1.0d)));
        lgY1.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                lgY1StateChanged(evt);
            }
        });

        lgX2.setFont(new java.awt.Font("Lucida Grande", 0, 12));
        lgX2.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), Double.valueOf(0.0d), Double.valueOf(100.0d), Double.valueOf(1.0d)));
        lgX2.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                lgX2StateChanged(evt);
            }
        });

        lgY2.setFont(new java.awt.Font("Lucida Grande", 0, 12));
        lgY2.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.0d), Double.valueOf(0.0d), Double.valueOf(100.0d), Double.valueOf(1.0d)));
        lgY2.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                lgY2StateChanged(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 44, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lgY1l, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 37, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lgX1l, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 37, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lgX2l, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 37, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 48, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lgY2l, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 37, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lgM, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 48, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel4Layout.createSequentialGroup()
                        .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jSpinnerAngle)
                            .add(lgX1)
                            .add(lgY1)
                            .add(lgX2)
                            .add(lgY2)
                            .add(lgComboSpread, 0, 103, Short.MAX_VALUE))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel12, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                    .add(lgId))
                .add(0, 0, 0))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(3, 3, 3)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(lgId, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(3, 3, 3)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(jSpinnerAngle, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 22, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(jLabel12, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(lgM, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .add(3, 3, 3)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(lgX1l, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lgX1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(4, 4, 4)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(lgY1l, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lgY1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(2, 2, 2)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(lgX2l, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lgX2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(2, 2, 2)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(lgY2l, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(lgY2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(3, 3, 3)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(lgComboSpread, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel11))
                .add(0, 0, 0))
        );

        jPanel4Layout.linkSize(new java.awt.Component[] {jSpinnerAngle, lgComboSpread, lgId, lgX1, lgX2, lgY1, lgY2}, org.jdesktop.layout.GroupLayout.VERTICAL);

        jTabbedPane3.addTab(org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.jPanel4.TabConstraints.tabTitle"), jPanel4); // NOI18N

        org.jdesktop.layout.GroupLayout jSVGCanvasPreviewLayout = new org.jdesktop.layout.GroupLayout(jSVGCanvasPreview);
        jSVGCanvasPreview.setLayout(jSVGCanvasPreviewLayout);
        jSVGCanvasPreviewLayout.setHorizontalGroup(
            jSVGCanvasPreviewLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 183, Short.MAX_VALUE)
        );
        jSVGCanvasPreviewLayout.setVerticalGroup(
            jSVGCanvasPreviewLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 100, Short.MAX_VALUE)
        );

        jTabbedPane4.addTab(org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.jSVGCanvasPreview.TabConstraints.tabTitle"), jSVGCanvasPreview); // NOI18N

        org.jdesktop.layout.GroupLayout jSVGCanvasPreview1Layout = new org.jdesktop.layout.GroupLayout(jSVGCanvasPreview1);
        jSVGCanvasPreview1.setLayout(jSVGCanvasPreview1Layout);
        jSVGCanvasPreview1Layout.setHorizontalGroup(
            jSVGCanvasPreview1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 183, Short.MAX_VALUE)
        );
        jSVGCanvasPreview1Layout.setVerticalGroup(
            jSVGCanvasPreview1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 100, Short.MAX_VALUE)
        );

        jTabbedPane4.addTab(org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.jSVGCanvasPreview1.TabConstraints.tabTitle"), jSVGCanvasPreview1); // NOI18N

        org.jdesktop.layout.GroupLayout jPanel2Layout = new org.jdesktop.layout.GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jTabbedPane3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel10, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
            .add(jTabbedPane4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jTabbedPane4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 146, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(1, 1, 1)
                .add(jTabbedPane3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(1, 1, 1)
                .add(jPanel10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(76, Short.MAX_VALUE))
        );

        jSplitPane1.setRightComponent(jPanel2);

        // Fires as the tabs below are added; no selection happens then, because the outer tab is
        // still the color tab.
        jTabbedPane5.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jTabbedPane5StateChanged(evt);
            }
        });

        jSplitPaneLinearGrad.setDividerLocation(200);
        jSplitPaneLinearGrad.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

        linearGradientPanel.setBackground(new java.awt.Color(255, 255, 255));
        linearGradientPanel.setMaximumSize(new java.awt.Dimension(400, 200));
        linearGradientPanel.setPreferredSize(new java.awt.Dimension(400, 200));
        linearGradientPanel.setLayout(new java.awt.BorderLayout());
        jSplitPaneLinearGrad.setTopComponent(linearGradientPanel);

        linearGradientPredefinedPanel.setBackground(new java.awt.Color(255, 255, 255));
        linearGradientPredefinedPanel.setPreferredSize(new java.awt.Dimension(400, 150));
        linearGradientPredefinedPanel.setLayout(new java.awt.BorderLayout());
        jSplitPaneLinearGrad.setRightComponent(linearGradientPredefinedPanel);

        jTabbedPane5.addTab(org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.jSplitPaneLinearGrad.TabConstraints.tabTitle"), jSplitPaneLinearGrad); // NOI18N

        jSplitPaneRadialGrad.setDividerLocation(200);
        jSplitPaneRadialGrad.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

        radialGradientPanel.setBackground(new java.awt.Color(255, 255, 255));
        radialGradientPanel.setLayout(new java.awt.BorderLayout());
        jSplitPaneRadialGrad.setTopComponent(radialGradientPanel);

        radialGradientPredefinedPanel.setBackground(new java.awt.Color(255, 255, 255));
        radialGradientPredefinedPanel.setLayout(new java.awt.BorderLayout());
        jSplitPaneRadialGrad.setRightComponent(radialGradientPredefinedPanel);

        jTabbedPane5.addTab(org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.jSplitPaneRadialGrad.TabConstraints.tabTitle"), jSplitPaneRadialGrad); // NOI18N

        jSplitPane1.setLeftComponent(jTabbedPane5);

        jTabbedPane1.addTab(org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.jSplitPane1.TabConstraints.tabTitle"), jSplitPane1); // NOI18N

        jSplitPane2.setDividerLocation(460);

        org.jdesktop.layout.GroupLayout jSVGCanvasPreview2Layout = new org.jdesktop.layout.GroupLayout(jSVGCanvasPreview2);
        jSVGCanvasPreview2.setLayout(jSVGCanvasPreview2Layout);
        jSVGCanvasPreview2Layout.setHorizontalGroup(
            jSVGCanvasPreview2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 183, Short.MAX_VALUE)
        );
        jSVGCanvasPreview2Layout.setVerticalGroup(
            jSVGCanvasPreview2Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 100, Short.MAX_VALUE)
        );

        jTabbedPane6.addTab(org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.jSVGCanvasPreview2.TabConstraints.tabTitle"), jSVGCanvasPreview2); // NOI18N

        org.jdesktop.layout.GroupLayout jSVGCanvasPreview3Layout = new org.jdesktop.layout.GroupLayout(jSVGCanvasPreview3);
        jSVGCanvasPreview3.setLayout(jSVGCanvasPreview3Layout);
        jSVGCanvasPreview3Layout.setHorizontalGroup(
            jSVGCanvasPreview3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 183, Short.MAX_VALUE)
        );
        jSVGCanvasPreview3Layout.setVerticalGroup(
            jSVGCanvasPreview3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(0, 100, Short.MAX_VALUE)
        );

        jTabbedPane6.addTab(org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.jSVGCanvasPreview3.TabConstraints.tabTitle"), jSVGCanvasPreview3); // NOI18N

        jButton5.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/save.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButton5, org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.jButton5.text")); // NOI18N
        jButton5.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton5ActionPerformed(evt);
            }
        });

        labelColor.setBackground(new java.awt.Color(255, 51, 51));
        org.openide.awt.Mnemonics.setLocalizedText(labelColor, org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.labelColor.text")); // NOI18N
        labelColor.setToolTipText(org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.labelColor.toolTipText")); // NOI18N
        labelColor.setBorder(javax.swing.BorderFactory.createLineBorder(new java.awt.Color(0, 0, 0)));
        labelColor.setOpaque(true);
        labelColor.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labelColorMouseClicked(evt);
            }
        });

        textColor.setFont(new java.awt.Font("Lucida Grande", 0, 11));
        textColor.setText(org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.textColor.text")); // NOI18N
        textColor.setMaximumSize(new java.awt.Dimension(66, 26));
        textColor.setMinimumSize(new java.awt.Dimension(66, 26));
        textColor.setPreferredSize(new java.awt.Dimension(66, 26));
        textColor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                textColorActionPerformed(evt);
            }
        });
        textColor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                textColorFocusLost(evt);
            }
        });
        textColor.addPropertyChangeListener(new java.beans.PropertyChangeListener() {
            public void propertyChange(java.beans.PropertyChangeEvent evt) {
                textColorPropertyChange(evt);
            }
        });

        sliderOpacity.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                sliderOpacityStateChanged(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel2, org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.jLabel2.text")); // NOI18N

        // Scale starts at 10, which applyPatternTransform writes as scale(10,10); the translate
        // sliders keep the JSlider default range of 0 to 100.
        jSliderScaleMarker.setValue(10);
        jSliderScaleMarker.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSliderScaleMarkerStateChanged(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel3, org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.jLabel3.text")); // NOI18N

        // Rotation range from 0 to 360 degrees.
        jSliderRotateMarker.setMaximum(360);
        jSliderRotateMarker.setValue(0);
        jSliderRotateMarker.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSliderRotateMarkerStateChanged(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel4, org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.jLabel4.text")); // NOI18N

        jSliderTranslateMarkerX.setValue(0);
        jSliderTranslateMarkerX.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSliderTranslateMarkerXStateChanged(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel7, org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.jLabel7.text")); // NOI18N

        jSliderTranslateMarkerY.setValue(0);
        jSliderTranslateMarkerY.addChangeListener(new javax.swing.event.ChangeListener() {
            public void stateChanged(javax.swing.event.ChangeEvent evt) {
                jSliderTranslateMarkerYStateChanged(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(jLabel9, org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.jLabel9.text")); // NOI18N

        jTextFieldID.setFont(new java.awt.Font("Lucida Grande", 0, 11));
        jTextFieldID.setText(org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.jTextFieldID.text")); // NOI18N

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jButton5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 78, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(0, 0, Short.MAX_VALUE))
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jTabbedPane6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
            .add(jPanel1Layout.createSequentialGroup()
                .add(1, 1, 1)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jSliderRotateMarker, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jSliderTranslateMarkerX, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jSliderTranslateMarkerY, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 197, Short.MAX_VALUE)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jSliderScaleMarker, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labelColor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(2, 2, 2)
                        .add(textColor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(1, 1, 1)
                        .add(sliderOpacity, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel3)
                            .add(jLabel4)
                            .add(jLabel7)
                            .add(jLabel2))
                        .add(0, 0, Short.MAX_VALUE))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(jLabel9)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jTextFieldID)))
            .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jTabbedPane6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 146, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(sliderOpacity, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 17, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(textColor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(labelColor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel9)
                    .add(jTextFieldID, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(3, 3, 3)
                .add(jLabel2)
                .add(3, 3, 3)
                .add(jSliderScaleMarker, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(3, 3, 3)
                .add(jLabel3)
                .add(3, 3, 3)
                .add(jSliderRotateMarker, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(3, 3, 3)
                .add(jLabel4)
                .add(3, 3, 3)
                .add(jSliderTranslateMarkerX, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(3, 3, 3)
                .add(jLabel7)
                .add(3, 3, 3)
                .add(jSliderTranslateMarkerY, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jButton5)
                .addContainerGap())
        );

        jPanel1Layout.linkSize(new java.awt.Component[] {labelColor, sliderOpacity, textColor}, org.jdesktop.layout.GroupLayout.VERTICAL);

        jPanel1Layout.linkSize(new java.awt.Component[] {jSliderRotateMarker, jSliderScaleMarker, jSliderTranslateMarkerX, jSliderTranslateMarkerY}, org.jdesktop.layout.GroupLayout.VERTICAL);

        jSplitPane2.setRightComponent(jPanel1);

        jSplitPane3.setDividerLocation(200);
        jSplitPane3.setOrientation(javax.swing.JSplitPane.VERTICAL_SPLIT);

        patternPanelUser.setLayout(new java.awt.BorderLayout());
        jSplitPane3.setTopComponent(patternPanelUser);

        patternPanel.setLayout(new java.awt.BorderLayout());
        jSplitPane3.setRightComponent(patternPanel);

        jSplitPane2.setLeftComponent(jSplitPane3);

        jTabbedPane1.addTab(org.openide.util.NbBundle.getMessage(resourcePanel.class, "resourcePanel.jSplitPane2.TabConstraints.tabTitle"), jSplitPane2); // NOI18N

        org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jTabbedPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 696, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jTabbedPane1)
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Scale slider
     * @param evt 
     */
private void jSliderScaleMarkerStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSliderScaleMarkerStateChanged

        // Any of the four transform sliders rebuilds the whole patternTransform from all four
        // values.
        applyPatternTransform();
    }//GEN-LAST:event_jSliderScaleMarkerStateChanged

    /**
     * Translate slider
     * @param evt
     */
    private void jSliderTranslateMarkerYStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSliderTranslateMarkerYStateChanged

        applyPatternTransform();
    }//GEN-LAST:event_jSliderTranslateMarkerYStateChanged

    /**
     * Translate slider
     * @param evt
     */
    private void jSliderTranslateMarkerXStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSliderTranslateMarkerXStateChanged

        applyPatternTransform();
    }//GEN-LAST:event_jSliderTranslateMarkerXStateChanged

    /**
     * Rotate slider
     * @param evt
     */
    private void jSliderRotateMarkerStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSliderRotateMarkerStateChanged
        applyPatternTransform();
        
    }//GEN-LAST:event_jSliderRotateMarkerStateChanged

    private void textColorPropertyChange(java.beans.PropertyChangeEvent evt) {//GEN-FIRST:event_textColorPropertyChange
    }//GEN-LAST:event_textColorPropertyChange

    private void textColorFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_textColorFocusLost
        applyTextColor();
        
    }//GEN-LAST:event_textColorFocusLost

    private void textColorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_textColorActionPerformed
        applyTextColor();
    }//GEN-LAST:event_textColorActionPerformed

    /**
     * Color choser action events
     * @param evt 
     */
    private void labelColorMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_labelColorMouseClicked
        // A fresh chooser dialog starts at white; the chosen color fills the swatch and the text
        // field and is applied as the fill of the pattern content, with disableText true only
        // across the text field write.
        ColorChooser c = new ColorChooser(null);
        Color cc = c.showColorChooserDialog(Color.white);
        labelColor.setBackground(cc);
        String colorString = SVGColorsManager.getColorString(cc);
        disableText = true;
        textColor.setText(colorString);
        disableText = false;
            applyGradientStyle(colorString,"fill");

    }//GEN-LAST:event_labelColorMouseClicked

    /**
     * jTabbedPane1 tab change
     * @param evt 
     */
    private void jTabbedPane1StateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jTabbedPane1StateChanged
        // Switching the outer tab reselects a resource of the newly shown kind.
        autoselectFirst();
    }//GEN-LAST:event_jTabbedPane1StateChanged

    /**
     * Pattern opacity slider
     * @param evt 
     */   
    private void sliderOpacityStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_sliderOpacityStateChanged


    // Slider values 0..100 become opacity 0.0..1.0, so 35 gives 0.35 applied to the pattern
    // content; the tooltip below is updated even while the controls are being filled.
    if(myenabled) {
       Integer i = sliderOpacity.getValue();
       Double d = i.doubleValue() / 100.0;
           applyGradientStyle(d +"","opacity");
    }

        String str = ResourceBundle.getBundle("org/renvimex/hmi/svgeditor/properties/Bundle").getString("opacity") + " "  + ((Integer) sliderOpacity.getValue()).doubleValue() / 100.0;
        sliderOpacity.setToolTipText(str);

    }//GEN-LAST:event_sliderOpacityStateChanged

    /**
     * Gradient type tab change
     * @param evt 
     */
    private void jTabbedPane5StateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jTabbedPane5StateChanged
        // Switching between linear and radial reselects first, then updates the buttons for the
        // new kind.
        autoselectFirst();
        updateButtons();
    }//GEN-LAST:event_jTabbedPane5StateChanged

    /**
     * Save the pattern into the canvas
     * @param evt 
     */
    private void jButton5ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton5ActionPerformed
        // Pattern save button.
        save();
    }//GEN-LAST:event_jButton5ActionPerformed

private void  jButton2ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButton2ActionPerformed
    // Adds a gray stop after the last one of the current gradient.
    modifySVGLinearResourceAddColor();
}//GEN-LAST:event_jButton2ActionPerformed

private void jButton1ActionPerformed(java.awt.event.ActionEvent evt){
    // Gradient save button.
    save();
}//GEN-LAST:event_jButton1ActionPerformed

private void jSpinnerAngleStateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_jSpinnerAngleStateChanged
        
        // Linear gradients rotate about 0.5, 0.5, the box center when gradientUnits is
        // objectBoundingBox, so 45 writes rotate(45.0,0.5,0.5); radial gradients take the value as
        // r, e.g. 40.0%.
        if(myenabled) {
            if(isLinear()) {
                changeSingleProperty("gradientTransform","rotate(" + jSpinnerAngle.getValue() + ",0.5,0.5)");
            } else {
                changeSingleProperty("r", jSpinnerAngle.getValue() + "%");
                computeAndSetGradientAngle();
            }
        }
}//GEN-LAST:event_jSpinnerAngleStateChanged

private void lgIdActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_lgIdActionPerformed
    
}//GEN-LAST:event_lgIdActionPerformed

/**
 * Writes y2 on linear gradients and fy on radial ones, only while myenabled is true.
 */
private void lgY2StateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_lgY2StateChanged
    if(myenabled) {
        if(isLinear()) {
            changeSingleProperty("y2",  lgY2.getValue() + "%");
            computeAndSetGradientAngle();
        } else {
            changeSingleProperty("fy",  lgY2.getValue() + "%");
        }
    }
    
}//GEN-LAST:event_lgY2StateChanged

/**
 * Writes x2 on linear gradients and fx on radial ones, only while myenabled is true.
 */
private void lgX2StateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_lgX2StateChanged
    if(myenabled) {
        if(isLinear()) {
            changeSingleProperty("x2",  lgX2.getValue() + "%");
            computeAndSetGradientAngle();
        } else {
            changeSingleProperty("fx",  lgX2.getValue() + "%");
        }
    }
    

}//GEN-LAST:event_lgX2StateChanged

/**
 * Writes y1 on linear gradients and cy on radial ones, only while myenabled is true.
 */
private void lgY1StateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_lgY1StateChanged
    if(myenabled) {
        if(isLinear()) {
            changeSingleProperty("y1",lgY1.getValue() + "%");
            computeAndSetGradientAngle();
        } else {
            changeSingleProperty("cy",lgY1.getValue() + "%");
        }
    }
    
}//GEN-LAST:event_lgY1StateChanged

/**
 * Writes x1 on linear gradients and cx on radial ones, only while myenabled is true.
 */
private void lgX1StateChanged(javax.swing.event.ChangeEvent evt) {//GEN-FIRST:event_lgX1StateChanged
    if(myenabled) {
        if(isLinear()) {
            changeSingleProperty("x1",lgX1.getValue() + "%");
            computeAndSetGradientAngle();
        } else {
            changeSingleProperty("cx",   lgX1.getValue() + "%");
        }
    }
}//GEN-LAST:event_lgX1StateChanged

/**
 * Writes spreadMethod for the chosen entry: 0 pad, 1 reflect, 2 repeat. Unlike the spinner
 * handlers, it has no myenabled check.
 */
private void lgComboSpreadActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_lgComboSpreadActionPerformed
            String key = "spreadMethod";

        if(lgComboSpread.getSelectedIndex() == 0) {
            changeSingleProperty(key,"pad");
        } else {
            if(lgComboSpread.getSelectedIndex() == 1) {
                changeSingleProperty(key,"reflect");
            } else {
                if(lgComboSpread.getSelectedIndex() == 2) {
                    changeSingleProperty(key,"repeat");
                }
            }
        }
}//GEN-LAST:event_lgComboSpreadActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JPanel colorPanel;
    private javax.swing.JButton jButton1;
    private javax.swing.JButton jButton2;
    private javax.swing.JButton jButton5;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel10;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    /**
     * Shows doc, the gradient on its own.
     */
    private org.apache.batik.swing.JSVGCanvas jSVGCanvasPreview;
    /**
     * Shows doc2, the gradient applied to copies of the selection.
     */
    private org.apache.batik.swing.JSVGCanvas jSVGCanvasPreview1;
    /**
     * Shows doc when a pattern is being edited.
     */
    private org.apache.batik.swing.JSVGCanvas jSVGCanvasPreview2;
    /**
     * Shows doc2 when a pattern is being edited.
     */
    private org.apache.batik.swing.JSVGCanvas jSVGCanvasPreview3;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSlider jSliderRotateMarker;
    private javax.swing.JSlider jSliderScaleMarker;
    private javax.swing.JSlider jSliderTranslateMarkerX;
    private javax.swing.JSlider jSliderTranslateMarkerY;
    /**
     * Angle on linear gradients, radius on radial ones.
     */
    private javax.swing.JSpinner jSpinnerAngle;
    private javax.swing.JSplitPane jSplitPane1;
    private javax.swing.JSplitPane jSplitPane2;
    private javax.swing.JSplitPane jSplitPane3;
    private javax.swing.JSplitPane jSplitPaneLinearGrad;
    private javax.swing.JSplitPane jSplitPaneRadialGrad;
    /**
     * Public so callers can read or switch the tab; a switch fires autoselectFirst.
     */
    public javax.swing.JTabbedPane jTabbedPane1;
    private javax.swing.JTabbedPane jTabbedPane3;
    private javax.swing.JTabbedPane jTabbedPane4;
    private javax.swing.JTabbedPane jTabbedPane5;
    private javax.swing.JTabbedPane jTabbedPane6;
    private javax.swing.JTextField jTextFieldID;
    public javax.swing.JLabel labelColor;
    private javax.swing.JComboBox lgComboSpread;
    private javax.swing.JTextField lgId;
    private javax.swing.JLabel lgM;
    private javax.swing.JSpinner lgX1;
    private javax.swing.JLabel lgX1l;
    private javax.swing.JSpinner lgX2;
    private javax.swing.JLabel lgX2l;
    private javax.swing.JSpinner lgY1;
    private javax.swing.JLabel lgY1l;
    private javax.swing.JSpinner lgY2;
    private javax.swing.JLabel lgY2l;
    private javax.swing.JPanel linearGradientPanel;
    private javax.swing.JPanel linearGradientPredefinedPanel;
    /**
     * Holds one row per gradient stop, rebuilt by updateSVGLinearResource.
     */
    private javax.swing.JPanel panelGradProp;
    private javax.swing.JPanel patternPanel;
    private javax.swing.JPanel patternPanelUser;
    private javax.swing.JPanel radialGradientPanel;
    private javax.swing.JPanel radialGradientPredefinedPanel;
    public javax.swing.JSlider sliderOpacity;
    public javax.swing.JTextField textColor;
    // End of variables declaration//GEN-END:variables

}
