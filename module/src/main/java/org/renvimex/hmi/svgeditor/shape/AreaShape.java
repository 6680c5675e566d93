/*
 * Manages active areas: SVG elements that carry a Gson-encoded ActiveAreaData in a
 * renvimex-namespace attribute and sit as direct children of an active-area layer. createElement
 * builds such a group with a dashed rect, a label and a centered number, gives it the smallest
 * free id and inserts it through the handle's undo/redo list. The read side walks the layer's
 * children, decodes each attribute and overwrites position and size from the element's bounding
 * box. The JSON exporters then number zindex by child order, and CopyElementCheck gives a pasted
 * area a fresh id and updates its visible number.
 */
package org.renvimex.hmi.svgeditor.shape;

import com.google.gson.Gson;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.HashSet;

import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.editor.visu.extensions.ActiveAreaData;
import org.renvimex.hmi.svgeditor.EditorToolkit;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoAction;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoActionList;
import org.renvimex.layers.LayerObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;

public class AreaShape {

    /**
     * zindex follows child order in the layer and starts at 1: three areas in document order get
     * 1, 2 and 3, so later children get higher values.
     */
    public static String getActiveAreasJSONsForDocument(SVGDocument svgdoc) {
        ArrayList<ActiveAreaData> activearea = getAreaShapeData(svgdoc);
        for (int i = 0; i < activearea.size(); i++) {
            activearea.get(i).zindex = i + 1;
        }
        Gson gson = new Gson();

        return gson.toJson(activearea, ArrayList.class);
    }
    
    /**
     * The active areas of the document for the runtime web views. The areas carry their open
     * commands in their own data and add no tags to the map of the web view.
     */
    public static String getActiveAreasJSONsForDocument(SVGDocument svgdoc, objects.webTagsMap tagsMap) {
        return getActiveAreasJSONsForDocument(svgdoc);
    }

    public static void removeActiveAreas(SVGDocument svgdoc){
        // Assumes the layer element exists and has a parent; the whole layer, with every area in
        // it, is detached.
        Element el = LayerObject.getActiveAreaLayerElement(svgdoc);
        el.getParentNode().removeChild(el);
    }


    /**
     * Same export as the document variant, but for the layer LayerObject returns without a
     * document argument.
     */
    public static String getActiveAreasJSONs() {

        ArrayList<ActiveAreaData> activearea = getAreaShapeData();
        for (int i = 0; i < activearea.size(); i++) {
            activearea.get(i).zindex = i + 1;
        }
        Gson gson = new Gson();

        return gson.toJson(activearea, ArrayList.class);
    }

    public static boolean isActiveAreaElement(org.w3c.dom.Element elem) {
        // Only the attribute's presence is checked; its JSON is not parsed here.
        if (elem.hasAttributeNS("http://www.renvimex.org", "ActiveAreaData")) {
            return true;
        }
        return false;
    }

    /**
     * Gives a copied area the smallest positive id not used by the layer's areas nor by ids
     * already handed out in this copy batch. Example: layer ids {1, 2, 4} and copiednums {3} give
     * 5. The new id is appended to copiednums so the next copy in the same batch skips it.
     * Elements without the attribute are left untouched.
     */
    public static void CopyElementCheck(org.w3c.dom.Element elem, ArrayList<Integer> copiednums) {
        if (elem.hasAttributeNS("http://www.renvimex.org", "ActiveAreaData")) {


            ArrayList<Integer> ids = getAreaShapeDataIDs();
            for (int i = 0; i < copiednums.size(); i++) {
                ids.add(copiednums.get(i));
            }

            Integer nextId = 1;
            while (ids.contains(nextId)) {
                nextId++;
            }
            String oldjs = elem.getAttributeNS("http://www.renvimex.org", "ActiveAreaData");
            
            Gson gson = new Gson();
            ActiveAreaData aad = gson.fromJson(oldjs, ActiveAreaData.class);
            aad.id = nextId;
            copiednums.add(nextId);
            // Written with the renvimex prefix as qualified name; readers look it up by the local
            // name ActiveAreaData.
            elem.setAttributeNS("http://www.renvimex.org", "renvimex:ActiveAreaData", gson.toJson(aad, ActiveAreaData.class));
            // the last child group holds the number label
            Node grp = elem.getLastChild();
            // Expects the layout createElement builds: the last child is a g, its first child is
            // the number text, and that text's first child is the text node.
            Node textnom = grp.getFirstChild();
            Node textpart =  textnom.getFirstChild();
            textpart.setNodeValue(""+aad.id);
        }
    }

    /** The children of the layer that are active areas. */
    public static ArrayList<Element> getAreaNodes(Element layer) {
        // Only direct children are checked; areas nested deeper inside groups are not returned.
        ArrayList<Element> nodes = new ArrayList<Element>();
        NodeList children = layer.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i) instanceof Element && isActiveAreaElement((Element) children.item(i))) {
                nodes.add((Element) children.item(i));
            }
        }
        return nodes;
    }

    public static ArrayList<ActiveAreaData> getAreaShapeData() {
        Element overlayforId = LayerObject.getActiveAreaLayerElement();
        return getAreaShapeData(overlayforId);
    }

    public static ArrayList<ActiveAreaData> getAreaShapeData(SVGDocument svgdoc) {
        Element overlayforId = LayerObject.getActiveAreaLayerElement(svgdoc);
        return getAreaShapeData(overlayforId);
    }

    /**
     * Children whose attribute decodes to no data are skipped, so other elements in the layer are
     * ignored. Each returned object gets parentid from the element's id attribute.
     */
    public static ArrayList<ActiveAreaData> getAreaShapeData(Element overlayforId) {

        ArrayList<ActiveAreaData> datas = new ArrayList<ActiveAreaData>();
        NodeList childn = overlayforId.getChildNodes();


        for (int i = 0; i < childn.getLength(); i++) {
            if (childn.item(i) instanceof Element) {
                Element chld = (Element) childn.item(i);

                String oldjs = chld.getAttributeNS("http://www.renvimex.org", "ActiveAreaData");
                Gson gson = new Gson();
                ActiveAreaData aad = gson.fromJson(oldjs, ActiveAreaData.class);

                if (aad != null) {
                    aad.parentid = chld.getAttribute("id");

                    Rectangle2D rec = null;
                    // If computing the bounding box throws or returns null, the exception is
                    // swallowed and x, y, width and height keep the values decoded from the
                    // attribute.
                    try {
                        rec = svglib.getBBOX_NoParentTransformComputationsDouble(chld);
                        if (rec != null) {
                            aad.x = rec.getX();
                            aad.y = rec.getY();
                            aad.width = rec.getWidth();
                            aad.height = rec.getHeight();
                        }
                    } catch (Exception ex) {
                    }

                    datas.add(aad);
                }
            }
        }
        return datas;
    }

    /**
     * Ids come in layer child order, one per decoded area, and may repeat if two areas carry the
     * same id.
     */
    public static ArrayList<Integer> getAreaShapeDataIDs() {
        ArrayList<Integer> dataids = new ArrayList<Integer>();
        ArrayList<ActiveAreaData> datas = getAreaShapeData();
        for (int i = 0; i < datas.size(); i++) {
            dataids.add(datas.get(i).id);
        }
        return dataids;
    }

    /**
     * Smallest positive id not in use: ids {1, 2, 4} give 3, and an empty layer gives 1.
     */
    private static int nextFreeId() {
        ArrayList<Integer> ids = getAreaShapeDataIDs();
        Integer nextId = 1;
        while (ids.contains(nextId)) {
            nextId++;
        }
        return nextId;
    }

    /**
     * Widths or heights below 1 are raised to 1 in the caller's rectangle itself, e.g. 0.4 × 30
     * becomes 1 × 30. The group gets three children in a fixed order: rect group, label group,
     * number group. CopyElementCheck depends on the number group staying last.
     */
    public Element createElement(SVGHandle handle, Rectangle2D rectangle) {
        org.w3c.dom.Document doc = handle.getCanvas().getDocument();
        if (rectangle.getWidth() < 1) {
            rectangle.setRect(rectangle.getX(),
                    rectangle.getY(),
                    1,
                    rectangle.getHeight());
        }
        if (rectangle.getHeight() < 1) {
            rectangle.setRect(rectangle.getX(),
                    rectangle.getY(),
                    rectangle.getWidth(),
                    1);
        }
        // All parts are created in the namespace of the document's root element.
        Element rectElement0 = doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), "rect");
        svglib.createNewElementID(rectElement0);
        EditorToolkit.setAttributeValue(rectElement0,
                "x",
                rectangle.getX());
        EditorToolkit.setAttributeValue(rectElement0,
                "y",
                rectangle.getY());
        EditorToolkit.setAttributeValue(rectElement0,
                "width",
                rectangle.getWidth());
        EditorToolkit.setAttributeValue(rectElement0,
                "height",
                rectangle.getHeight());

        rectElement0.setAttributeNS(null,
                "style",
                "fill:#e6e6e6;stroke:#000000; stroke-width:1;stroke-dasharray:6,6;stroke-linecap:butt;stroke-linejoin:miter;");
        Element textElement0 = doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), "text");
        svglib.createNewElementID(textElement0);
        // The label sits 5 units right of and 15 units below the rectangle's top-left corner.
        EditorToolkit.setAttributeValue(textElement0,
                "x",
                rectangle.getX() + 5);
        EditorToolkit.setAttributeValue(textElement0,
                "y",
                rectangle.getY() + 15);

        textElement0.setAttributeNS(null,
                "style",
                "fill:#000000;"
                + "stroke:none; "
                + "font-family:\"Ubuntu\"; "
                + "font-size:12pt; "
                + "font-style:normal; "
                + "font-weight:normal;");

        textElement0.appendChild(doc.createTextNode("Active Area"));


        Element result = doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), "g");
        svglib.createNewElementID(result);
        result.setAttributeNS("http://www.inkscape.org/namespaces/inkscape","inkscape:componentData","{}");


        Element result_in = doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), "g");
        result_in.setAttributeNS("http://www.inkscape.org/namespaces/inkscape","inkscape:componentalign","tl");
      
        Element result_in_a = doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), "g");

        result_in_a.appendChild(rectElement0);
        result_in.appendChild(textElement0);

        result.appendChild(result_in_a);
        result.appendChild(result_in);


        ActiveAreaData aad = new ActiveAreaData();
        Gson gson = new Gson();
        // The id is taken from the layer before this element is inserted, so it is compared only
        // against areas already there.
        aad.id = nextFreeId();
        result.setAttributeNS("http://www.renvimex.org", "renvimex:ActiveAreaData", gson.toJson(aad, ActiveAreaData.class));

        // centered group with the area number
        Element result_in_b = doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), "g");
        result_in_b.setAttributeNS("http://www.inkscape.org/namespaces/inkscape","inkscape:componentalign","cc");
        
        Element result_in_b_a = doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), "text");
        // The number text is offset from the rectangle's center by -10 in x and +12 in y; a rect
        // at (0, 0) sized 100 × 40 puts it at (40, 32).
        EditorToolkit.setAttributeValue(result_in_b_a,
                "x", rectangle.getX() + rectangle.getWidth() / 2 - 10 );
        EditorToolkit.setAttributeValue(result_in_b_a,
                "y", rectangle.getY() + rectangle.getHeight() / 2 + 12);

        result_in_b_a.setAttributeNS(null,
                "style",
                "fill:#000000;"
                + "stroke:none; "
                + "font-family:\"Ubuntu\"; "
                + "font-size:24pt; "
                + "font-style:normal; "
                + "font-weight:normal;");
        result_in_b_a.appendChild(doc.createTextNode(aad.id + ""));
        result_in_b.appendChild(result_in_b_a);

        // Appended after the other two groups, which makes it the last child that CopyElementCheck
        // reads.
        result.appendChild(result_in_b);

        insertShapeElement(handle, result);


        return result;

    }

    /**
     * Registers one undo/redo action named Area on the handle. Redo appends the element to the
     * active-area layer, clears the selection and selects the new element; undo only removes it
     * from the layer. A null element registers nothing.
     */
    protected void insertShapeElement(final SVGHandle handle, final Element shapeElement) {
        if (shapeElement != null) {
            // The layer is looked up once here, so redo and undo both act on that same layer
            // element.
            final Element layerElement = handle.getActiveAreaLayer();
            Runnable action = new Runnable() {

                public void run() {
                    layerElement.appendChild(shapeElement);
                    handle.getSelection().clearSelection();
                    handle.getSelection().handleSelection(shapeElement, false, false);
                }
            };
            Runnable undoAction = new Runnable() {

                public void run() {
                    layerElement.removeChild(shapeElement);
                }
            };
            HashSet<org.w3c.dom.Node> affectedNodeSet = new HashSet<org.w3c.dom.Node>();
            affectedNodeSet.add(shapeElement);
            UndoRedoAction undoRedoAction =
                    ShapeToolkit.getUndoRedoAction(
                    "Area",
                    action,
                    undoAction,
                    affectedNodeSet);
            UndoRedoActionList undoRedoActionList =
                    new UndoRedoActionList("Area",
                    false);
            undoRedoActionList.add(undoRedoAction);
            handle.getUndoRedo().addActionList(undoRedoActionList, false);
        }
    }
}
