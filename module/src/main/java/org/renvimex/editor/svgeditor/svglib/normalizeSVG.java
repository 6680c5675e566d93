/*
 * Normalizes the gradients under an svg root. It moves linear and radial gradients into one defs
 * element, then rewrites userSpaceOnUse gradients in defs into objectBoundingBox fractions. Those
 * fractions use the bounding box of an element that references the gradient. The constructor finds
 * or creates defs, and every later step relies on defsElement being set. Run normalizeGradients
 * first and checkGradientsInDefs second. checkGradientsInDefs calls
 * checkGradientForAbsoluteCoordinates for each child, which resets referencedGradient and lets the
 * recursive normalizeGradientsForAbsoluteCoordinates search fill it in. Element types are
 * recognized by Batik DOM class names.
 */
package org.renvimex.editor.svgeditor.svglib;

import java.awt.geom.Rectangle2D;

import org.renvimex.datamodule.data;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class normalizeSVG {
	/**
	 * svgRoot is the root being normalized. defsElement is the found or created defs.
	 * referencedGradient holds the result of the latest reference search.
	 */
	private Element svgRoot = null;
	private Element defsElement = null;
	private Element referencedGradient = null;
	
	public normalizeSVG(Element element) {
		 svgRoot = element;
		 
		 // getDefsElement searches all descendants by tag name, so the first defs in document
		 // order wins, even a nested one.
		 defsElement = getDefsElement();
		 if (defsElement == null) {
    		Document svgDocument =  svgRoot.getOwnerDocument();
    		// The new defs takes the namespace of the document element and is appended as the last
    		// child of the given element.
    		Element newDefs = svgDocument.createElementNS(svgDocument.getDocumentElement().getNamespaceURI(), "defs");
    		element.appendChild(newDefs);
    		defsElement = newDefs;
		 }
	}
	
	public void normalizeGradients() {
		
		normalizeChildren(svgRoot);
		
	}
	
	
	
	public Element getDefsElement() {
		Element defsElement = null;
		
		NodeList children = svgRoot.getElementsByTagName("defs");
		if (children.getLength() > 0) {
			defsElement = (Element)children.item(0);
		}
		
		return defsElement;
	}
	
	
	/**
	 * This is a depth-first walk. Text and comment nodes fail the Element cast, and the empty
	 * catch skips them. Gradients already moved into defs are met again when defs is walked, and
	 * processThisNode leaves them alone there.
	 */
	private void normalizeChildren(Element element) {
		if (element == null) {
			return;
		}
		if (element.getChildNodes().getLength() == 0) {
			return;
		}
		NodeList childrens = element.getChildNodes();
		for (int i = 0; i < childrens.getLength(); i++) {
			try {
				Element currentElement = (Element)childrens.item(i);
				processThisNode(currentElement);
				normalizeChildren(currentElement);
			} catch (Exception e){
				
			}
		}
		
	}
	
	/**
	 * Any linear or radial gradient whose parent is not defs is detached and appended at the end
	 * of defs. This includes a gradient nested inside a group within defs.
	 */
	public void processThisNode(Element element) {
		if (element.getClass().toString().endsWith("SVGOMLinearGradientElement") || element.getClass().toString().endsWith("SVGOMRadialGradientElement")) {
			if (defsElement != null) {
				if (element.getParentNode() != null && element.getParentNode() != defsElement) {
					Node parentNode = element.getParentNode();
	    			parentNode.removeChild(element);
	    			defsElement.appendChild(element);
				}
			}
		}
	}
	
	
	
	/**
	 * Walks only the direct children of defs. Non-element nodes fail the cast, and the error is
	 * logged through data.printStackTrace.
	 */
	public void checkGradientsInDefs() {
		
		NodeList childrens = defsElement.getChildNodes();
		for (int i = 0; i < childrens.getLength(); i++) {
			try {
				Element currentElement = (Element)childrens.item(i);

				checkGradientForAbsoluteCoordinates(currentElement);
				
				
			} catch (Exception e){
				data.printStackTrace(e);
			}
		}

		
	}
	
	/**
	 * Worked example for a radial gradient: cx=150, cy=100, r=20 with a reference box at x=100,
	 * y=50, width 200, height 100. The result is cx=(150-100)/200=0.25, cy=(100-50)/100=0.5 and
	 * r=20/100=0.2, since the height is the smaller side.
	 */
	public void checkGradientForAbsoluteCoordinates(Element element) {	
		
		if (element.getClass().toString().endsWith("SVGOMRadialGradientElement")) {
			String gradientUnits = element.getAttribute("gradientUnits");
			String gradientID = element.getAttribute("id");
			if (gradientUnits.equalsIgnoreCase("userSpaceOnUse")) {
				// The reset is needed because the search returns at once while referencedGradient
				// is set. A result left over from the previous gradient would otherwise be reused.
				referencedGradient = null;
				normalizeGradientsForAbsoluteCoordinates(svgRoot, gradientID);
				
				if (referencedGradient != null) {
					
					String cxString = element.getAttribute("cx");
					String cyString = element.getAttribute("cy");
					String rString = element.getAttribute("r");
					String fxString = element.getAttribute("fx");
					String fyString = element.getAttribute("fy");
					
					Rectangle2D.Double boundingRectReferenced = svglib.getBoundingBox(referencedGradient);
				
					if (boundingRectReferenced != null) {

    					// Values like "50%" or a missing attribute fail to parse and the exception
    					// reaches the caller, checkGradientsInDefs, which logs it; gradientUnits
    					// is only changed after they parse.
    					Double cx = Double.parseDouble(cxString);
    					Double cy = Double.parseDouble(cyString);
    					Double r = Double.parseDouble(rString);
    					element.setAttributeNS(null, "gradientUnits", "objectBoundingBox");
    	                
    	                Double cxError = (cx - boundingRectReferenced.getX())/boundingRectReferenced.getWidth();
    	                Double cyError = (cy - boundingRectReferenced.getY())/boundingRectReferenced.getHeight();
    	                
    	                // radius is scaled by the smaller side of the bounding box
    	                Double rError;
    	                if (boundingRectReferenced.getWidth() < boundingRectReferenced.getHeight()) {
    	                	rError = r / boundingRectReferenced.getWidth();
    	            	} else {
    	            		rError = r / boundingRectReferenced.getHeight();
    	            	}
    	                
    	                element.setAttributeNS(null, "cx", cxError.toString());
    					element.setAttributeNS(null, "cy", cyError.toString());
    					element.setAttributeNS(null, "r", rError.toString());
    					
						// fx and fy are converted only when both are non-empty. A lone fx or fy
						// keeps its absolute value.
						if (fxString != null && fxString.length() > 0 && fyString != null && fyString.length() > 0) {
								    					

							Double fx = Double.parseDouble(fxString);
							Double fy = Double.parseDouble(fyString);
				                
				                Double fxError = (fx - boundingRectReferenced.getX())/boundingRectReferenced.getWidth();
				                Double fyError = (fy - boundingRectReferenced.getY())/boundingRectReferenced.getHeight();
				                				                 				                
				                element.setAttributeNS(null, "fx", fxError.toString());
								element.setAttributeNS(null, "fy", fyError.toString());
						}
					}
				}
			
			
			}
			
		} else if (element.getClass().toString().endsWith("SVGOMLinearGradientElement")) { 	
			String gradientUnitsLinear = element.getAttribute("gradientUnits");
			String idLinear = element.getAttribute("id");
		
			if (gradientUnitsLinear.equalsIgnoreCase("userSpaceOnUse")) {
				referencedGradient = null;
				normalizeGradientsForAbsoluteCoordinates(svgRoot, idLinear);
				
				if (referencedGradient != null) {
					

					String xString = element.getAttribute("x1");
	    			String yString = element.getAttribute("y1");
	    			String xString2 = element.getAttribute("x2");
	    			String yString2 = element.getAttribute("y2");
	    			
	    		
					
	    			// Worked example for a linear gradient with the same box: x1=100, y1=50,
	    			// x2=300, y2=150 become 0, 0, 1, 1.
	    			Rectangle2D.Double boundingRectReferenced = svglib.getBoundingBox(referencedGradient);
					if (boundingRectReferenced != null) {
						Double x1 = Double.parseDouble(xString);
		    			Double y1 = Double.parseDouble(yString);
		    			Double x2 = Double.parseDouble(xString2);
		    			Double y2 = Double.parseDouble(yString2);
						// The units change only after all four coordinates have parsed. A value
						// such as "10%" throws first and leaves the element untouched.
						element.setAttributeNS(null, "gradientUnits", "objectBoundingBox");
		    			
		    			Double newXError = (x1 - boundingRectReferenced.getX())/boundingRectReferenced.getWidth();
		    			Double newYError = (y1 - boundingRectReferenced.getY())/boundingRectReferenced.getHeight();
		    			Double newXError2 = (x2 - boundingRectReferenced.getX())/boundingRectReferenced.getWidth();
		    			Double newYError2 = (y2 - boundingRectReferenced.getY())/boundingRectReferenced.getHeight();
						element.setAttributeNS(null, "x1", newXError.toString());
						element.setAttributeNS(null, "y1", newYError.toString());
						element.setAttributeNS(null, "x2", newXError2.toString());
						element.setAttributeNS(null, "y2", newYError2.toString());
					}
				}
			}
		}
	}
	
	
	/**
	 * A depth-first search for an element whose attribute value references id. Once a match is
	 * stored, deeper calls return at once. Attributes and siblings still left in loops already
	 * running are checked, though, and a later match there replaces the stored one.
	 */
	public void normalizeGradientsForAbsoluteCoordinates(Element element, String id) {
		if (referencedGradient != null) {
			return;
		}
		
		if (element == null) {
			return;
		}
		if (element.getChildNodes().getLength() == 0) {
			return;
		}
		
		NodeList childrens = element.getChildNodes();
		for (int i = 0; i < childrens.getLength(); i++) {
			try {
				
				
				String idGet = id;

				NamedNodeMap attrs = null;
				Element currentElement = (Element)childrens.item(i);
				
				try {
					attrs = currentElement.getAttributes();
					for (int i2 = 0; i2 < attrs.getLength(); i2++) {
				    	Node attrNode = attrs.item(i2);
				    	// Each attribute's value is read, for example "url(#g1)" from a fill.
				    	String attributeName = attrNode.getNodeValue();
				    	if (attributeName == null || attributeName.isEmpty()) {
				    		continue;
				    	}	    	
				    	
				    	if (attributeName.toLowerCase().contains("url")) {
				    		// For "url(#g1)", "url" is found at 0, "#" at 4 and ")" at 7, which
				    		// gives "g1". The variable then holds that id for the href test below.
				    		attributeName = extractReference(attributeName, "url", "#", ")");
				    		if (attributeName.equals(idGet)) {
				    			referencedGradient = currentElement;
				    		}
				    	}
				    					    	
				    	// A value containing the text "href" is cut from the "#" after it up to
				    	// the next double quote.
				    	if (attributeName.contains("href")) {
				    		String extractedID = extractReference(attributeName, "href", "#", "\"");
				    		if (extractedID.equals(idGet)) {
				    			referencedGradient = currentElement;
				    		}
				    	} 
				    	
				    }
				} catch (Exception e) {
					data.printStackTrace(e);
				}

				// Every child is searched in turn. A non-element child fails the cast in the outer
				// try and is logged.
				normalizeGradientsForAbsoluteCoordinates(currentElement, id);
				

			} catch (Exception e){
				data.printStackTrace(e);
			}
		}
	}
	
	
	/**
	 * Finds prefix, then the first refIDPrefix after it, then suffix after that, and returns the
	 * text in between. It returns "" when prefix or suffix is missing. The loop body runs at most
	 * once.
	 */
	private static String extractReference(String refValue, String prefix, String refIDPrefix, String suffix) {
        int index = 0;
        String refid = "";
        while (index >= 0) {
            index = refValue.indexOf(prefix, index);
            int startIndex = refValue.indexOf(refIDPrefix, index);
            int endIndex = refValue.indexOf(suffix, startIndex + 1);
            if ((endIndex > 0) && (index >= 0)) {
                refid = refValue.substring(startIndex + 1, endIndex);
                break;
            } else {
                // no complete reference: stop instead of retrying the same position
                break;
            }
        }
        return refid;
    }
	
}
