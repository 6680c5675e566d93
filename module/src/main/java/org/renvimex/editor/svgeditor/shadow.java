/*
 * Switches a drop shadow on or off for the elements selected in the current SVG editor view. The
 * first selected Element decides the direction. When the shadow is being added, ensureFilter makes
 * sure the shared filter exists in the document's defs before any element refers to it. Each
 * selected element's filter attribute is then set or removed. Finally the canvas is refreshed, the
 * handle is marked modified and the selection is refreshed. Any exception is passed to
 * data.printStackTrace instead of being thrown.
 */
package org.renvimex.editor.svgeditor;

import java.util.Set;
import org.renvimex.datamodule.data;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Drop shadow of the selected elements: switchShadow adds a shadow filter (blurred, offset copy
 * of the shape) to the selected elements, or removes it when the first of them already has it.
 */
public class shadow {

    /**
     * Every shadowed element refers to this id through url(#...), and ensureFilter looks it up, so
     * one filter element serves all of them.
     */
    public static final String FILTER_ID = "renvimexDropShadow";
    private static final String SVG_NS = "http://www.w3.org/2000/svg";

    public shadow() {
    }

    /** Switches the shadow of the current selection on or off. */
    public void switchShadow() {
        try {
            SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
            // With no open view or no selection nothing is changed.
            if (handle == null || handle.getSelection() == null) {
                return;
            }
            // The set is raw, so entries that are not DOM Elements are skipped in the loop.
            Set selected = handle.getSelection().getSelectedElements();
            if (selected == null || selected.isEmpty()) {
                return;
            }
            Document doc = handle.getCanvas().getDocument();
            String url = "url(#" + FILTER_ID + ")";
            // Stays null until the first Element is reached and is decided once. Example: if the
            // first element has the shadow and the second has none, on is false, the first loses
            // it and the second stays as it is.
            Boolean on = null;
            for (Object o : selected) {
                if (!(o instanceof Element)) {
                    continue;
                }
                Element el = (Element) o;
                if (on == null) {
                    on = !url.equals(el.getAttribute("filter"));
                    if (on) {
                        ensureFilter(doc);
                    }
                }
                if (on) {
                    el.setAttributeNS(null, "filter", url);
                } else if (url.equals(el.getAttribute("filter"))) {
                    el.removeAttributeNS(null, "filter");
                }
            }
            handle.getCanvas().refreshCanvasContent(true, false, null);
            handle.setModified(true);
            handle.getSelection().refreshSelection(true);
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    /** Puts the shadow filter into the defs of the document when it is not there. */
    private static void ensureFilter(Document doc) {
        // An existing element with this id means the filter is already present, so repeated
        // switching adds no second copy.
        if (doc.getElementById(FILTER_ID) != null) {
            return;
        }
        Element root = doc.getDocumentElement();
        // Only direct children of the root are searched, and matching uses the local name, so a
        // prefixed defs element also counts.
        Element defs = null;
        NodeList nl = root.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n instanceof Element && "defs".equals(((Element) n).getLocalName())) {
                defs = (Element) n;
                break;
            }
        }
        if (defs == null) {
            defs = doc.createElementNS(SVG_NS, "defs");
            // The new defs becomes the root's first child. If the root has no children,
            // insertBefore with a null reference simply appends it.
            root.insertBefore(defs, root.getFirstChild());
        }
        Element filter = doc.createElementNS(SVG_NS, "filter");
        filter.setAttributeNS(null, "id", FILTER_ID);
        // The region starts 20% left of and above the bounding box and spans 150%, reaching 130%
        // on the right and bottom. This leaves room for the blur and the 3-unit offset.
        filter.setAttributeNS(null, "x", "-20%");
        filter.setAttributeNS(null, "y", "-20%");
        filter.setAttributeNS(null, "width", "150%");
        filter.setAttributeNS(null, "height", "150%");
        // The shape's alpha is blurred with deviation 2 and shifted by 3,3. In the merge the
        // original graphic is listed last, so it is painted over the shadow.
        Element blur = doc.createElementNS(SVG_NS, "feGaussianBlur");
        blur.setAttributeNS(null, "in", "SourceAlpha");
        blur.setAttributeNS(null, "stdDeviation", "2");
        blur.setAttributeNS(null, "result", "blur");
        Element offset = doc.createElementNS(SVG_NS, "feOffset");
        offset.setAttributeNS(null, "in", "blur");
        offset.setAttributeNS(null, "dx", "3");
        offset.setAttributeNS(null, "dy", "3");
        offset.setAttributeNS(null, "result", "offsetBlur");
        Element merge = doc.createElementNS(SVG_NS, "feMerge");
        Element m1 = doc.createElementNS(SVG_NS, "feMergeNode");
        m1.setAttributeNS(null, "in", "offsetBlur");
        Element m2 = doc.createElementNS(SVG_NS, "feMergeNode");
        m2.setAttributeNS(null, "in", "SourceGraphic");
        merge.appendChild(m1);
        merge.appendChild(m2);
        filter.appendChild(blur);
        filter.appendChild(offset);
        filter.appendChild(merge);
        defs.appendChild(filter);
    }
}
