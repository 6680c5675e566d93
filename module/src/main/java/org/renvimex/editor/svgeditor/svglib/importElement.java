/*
 * Copies an element into a target SVG document, optionally wrapped in a group that is translated
 * to centre it within a given width and height. Before copying, it removes children with either of
 * two ids and strips Inkscape layer attributes from child groups recognised as layers. After a
 * deep import, it copies the `xmlns` declarations from the editor's current canvas root onto the
 * target root. It also deep-copies the current handle's defs children into the target root's first
 * child. It relies on the editor having a current handle.
 */
package org.renvimex.editor.svgeditor.svglib;

import java.awt.geom.Rectangle2D;

import org.renvimex.datamodule.data;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.layers.LayerObject;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;

public class importElement {

    /**
     * Convenience overload that always translates and uses the id "test".
     */
    public static SVGDocument importElementIntoDoc(Element element, SVGDocument svgDocument, Integer width, Integer height) {
	return importElementIntoDoc(element, svgDocument, width, height, true, "test");
    }

    public static SVGDocument importElementIntoDoc(Element element, SVGDocument svgDocument, Integer width, Integer height, boolean translate, String elementId) {
	SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
	SVGDocument currentDoc = handle.getCanvas().getDocument();
	Element root = svgDocument.getRootElement();
	NodeList nodes = element.getChildNodes();
	if (nodes != null) {
	    for (int i = 0; i < nodes.getLength(); i++) {
		try {
		    // Non-element children such as whitespace text make this cast throw; the catch below
		    // logs and skips them.
		    Element node = (Element) nodes.item(i);
		    if (node.getAttribute("id").equalsIgnoreCase("pozadiNoSeL")
			    || node.getAttribute("id").equalsIgnoreCase("pozadi2NoSeL")) {
			element.removeChild(node);
		    }
		    // Group elements are detected by the runtime class name of the DOM implementation, not
		    // by tag name.
		    if (node.getClass().toString().endsWith("SVGOMGElement")) {
			if (LayerObject.isElementLayer(node)) {
			    node.removeAttributeNS("http://www.inkscape.org/namespaces/inkscape", "groupmode");
			    node.removeAttribute("inkscape:groupmode");
			    node.removeAttribute("id");
			    node.removeAttributeNS("http://www.inkscape.org/namespaces/inkscape", "label");
			    node.removeAttribute("inkscape:label");
			}
		    }
		} catch (Exception x) {
		    data.printStackTrace(x);
		}
	    }
	}

	// The import comes after the cleanup, so the copy lacks the removed children and layer
	// attributes.
	Element newImportedElt = (Element) svgDocument.importNode(element, true);
	// copy the namespace declarations of the current document's root
	final NamedNodeMap attributes = currentDoc.getRootElement().getAttributes();
	for (int z = 0; z < attributes.getLength(); z++) {
	    final String attrName = attributes.item(z).getNodeName();
	    if (attrName != null && attrName.contains("xmlns")) {
		// Declarations already on the target root are left unchanged.
		if (!root.hasAttributeNS(attributes.item(z).getNamespaceURI(), attributes.item(z).getNodeName())) {
		    root.setAttributeNS(attributes.item(z).getNamespaceURI(), attributes.item(z).getNodeName(), attributes.item(z).getNodeValue());
		}
	    }
	}
	Element importedDefs = Editor.getEditor().getHandlesManager().getCurrentHandle().getSvgResourcesManager().getDefsElement();
	NodeList importedDefNodes = importedDefs.getChildNodes();
	// The target root's first child is taken as the defs container; if that child is not an
	// Element, the cast throws.
	Element newDocDefs = (Element) svgDocument.getRootElement().getFirstChild();
	if (newDocDefs != null && importedDefs != null && importedDefNodes != null) {
	    for (int j = 0; j < importedDefNodes.getLength(); j++) {
		try {
		    Element def = (Element) svgDocument.importNode(importedDefNodes.item(j), true);
		    newDocDefs.appendChild(def);
		} catch (Exception x) {
		    data.printStackTrace(x);
		}

	    }

	}
	newImportedElt.setAttributeNS(null, "id", elementId);
	// Bounds are measured on the original element in the editor, not on the imported copy.
	Rectangle2D rect = handle.getSvgElementsManager().getSensitiveBounds(element);
	if (rect != null) {
	    Element group = svgDocument.createElementNS(svgDocument.getDocumentElement().getNamespaceURI(), "g");
	    if (newImportedElt.getLocalName().equalsIgnoreCase("text")) {
		newImportedElt.setAttributeNS(null, "id", "testInternal");
		group.setAttributeNS(null, "id", "test");
	    }
	    group.setAttributeNS(null, "id", elementId);
	    if (elementId.contains("mylongidcopy")) {
		group.setAttributeNS(null, "fill-opacity", "0.4");
	    }
	    // Example: bounds x=10 and width=20 with width 100 give -10 + (50 - 10) = 30, so the
	    // element's left edge moves to 40 and its centre to 50; width/2 is integer division.
	    Double widthOfBounds = -rect.getX();
	    Double heightOfBounds = -rect.getY();
	    // center the bounds inside the given width and height
	    widthOfBounds += ((width / 2 - rect.getWidth() / 2));
	    heightOfBounds += ((height / 2 - rect.getHeight() / 2));

	    if (translate) {
		group.setAttributeNS(null, "transform", "translate(" + widthOfBounds + "," + heightOfBounds + ")");
	    }
	    // Without translate, the group still wraps the element but leaves it in place.
	    group.appendChild(newImportedElt);
	    root.appendChild(group);
	} else {
	    // When no bounds are available, the element is appended unwrapped and untranslated.
	    root.appendChild(newImportedElt);
	}

	// The imported content is added to `svgDocument` itself; the return value carries nothing.
	return null;
    }
}
