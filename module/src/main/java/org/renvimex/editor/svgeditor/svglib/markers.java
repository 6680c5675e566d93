/*
 * Works on marker elements in the current handle's document. It recolours an existing marker found
 * by id, gathers marker elements for a list of url references, and builds a new marker from an XML
 * fragment. Each method fetches the editor's current handle itself, so it acts on whatever
 * document is current when it is called. Colour is always written to both fill and stroke through
 * getStyleFromElement.setGeneral.
 */
package org.renvimex.editor.svgeditor.svglib;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Random;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.util.XMLResourceDescriptor;
import org.renvimex.hmi.library.Toolkit;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;

public class markers {
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static void changeColorForMarker(String maerkerIDwithURL, String colorChange) {

		// The incoming value is a url reference. It is unwrapped to a bare id before the lookup.
		String markerID = Toolkit.toUnURLValue(maerkerIDwithURL);
		final SVGHandle svgHandle = Editor.getEditor().getHandlesManager().getCurrentHandle();
		final SVGDocument svgDocument = svgHandle.getCanvas().getDocument();
		
		Element markerElement = svgDocument.getElementById(markerID);
		// If no element has that id, nothing changes.
		if (markerElement != null) {
		NodeList children = markerElement.getChildNodes();
		// Only two levels are recoloured: element children of the marker and their element
		// children. Deeper descendants and text nodes are left as they are.
		for (int i = 0; i < children.getLength(); i++) {
			Node node = children.item(i);
			
			if (node instanceof Element) {	
				Element markerShape = (Element)node;
				getStyleFromElement styleRead = new getStyleFromElement(markerShape);
				styleRead.setGeneral(markerShape, "fill", colorChange);
				styleRead.setGeneral(markerShape, "stroke", colorChange);
			
				NodeList children2 = markerShape.getChildNodes();
				
				for (int i2 = 0; i2 < children2.getLength(); i2++) {
					
					Node node2 = children2.item(i2);
					
					if (node2 instanceof Element) {
						
						Element markerShape2 = (Element)node2;
						
						getStyleFromElement styleRead2 = null;
						styleRead2 = new getStyleFromElement(markerShape2);
						styleRead2.setGeneral(markerShape2, "fill", colorChange);
						styleRead2.setGeneral(markerShape2, "stroke", colorChange);
					}
				}
			}
		}

		}

	}
	
	/**
	 * Returns one entry per reference in usedMarkers, in the same order, each looked up by its
	 * unwrapped id. An id with no element adds null to the list. The document itself is not
	 * changed.
	 */
	public static ArrayList<Element> removeUnusedMarkers(ArrayList<String> usedMarkers) {
		ArrayList<Element> allMarkers = new ArrayList<Element>();
		Element defs = Editor.getEditor().getHandlesManager().getCurrentHandle().getSvgResourcesManager().getDefsElement();
		
		for (int markerI = 0; markerI < usedMarkers.size(); markerI ++) {
			String markerID = Toolkit.toUnURLValue(usedMarkers.get(markerI));
			SVGHandle svgHandle = Editor.getEditor().getHandlesManager().getCurrentHandle();
			SVGDocument svgDocument = svgHandle.getCanvas().getDocument();
			Element svgElement =  svgDocument.getElementById(markerID);
			allMarkers.add(svgElement);

	
			
		}
		
		return allMarkers;
	}
	

	
	// ADD MARKERS
	public static Element getElementFromString(String childrenXML, String coloToChange , String textID) {
		// Wraps childrenXML in an svg root, parses it with Batik, imports the root's first child
		// into the current document, then gives it an id and colour. Any exception is swallowed,
		// so failed parsing returns null.
		Element createdElement = null;
		SVGHandle svgHandle = Editor.getEditor().getHandlesManager().getCurrentHandle();
		SVGDocument svgDocument = svgHandle.getCanvas().getDocument();
    	// These namespace declarations let fragments that use xlink or inkscape prefixes parse.
    	String attrs = "contentScriptType=\"text/ecmascript\"  xmlns:xlink=\"http://www.w3.org/1999/xlink\" xmlns:inkscape=\"http://www.inkscape.org/namespaces/inkscape\"" +
    			" zoomAndPan=\"magnify\" contentStyleType=\"text/css\"  preserveAspectRatio=\"xMidYMid meet\" xmlns=\"http://www.w3.org/2000/svg\"  version=\"1.1\"";

    	String xmlTemplate = "<svg "+ attrs + ">%s</svg>"; 
    	
        String xml = String.format(xmlTemplate, childrenXML); 
        StringReader r = new StringReader(xml);
        
        String uri = "set the document URI, so Batik will be able to resolve relative path"; 
        try {
        	String parser = XMLResourceDescriptor.getXMLParserClassName(); 
        	SAXSVGDocumentFactory f = new SAXSVGDocumentFactory(parser); 
			SVGDocument document = f.createSVGDocument(uri, r);
			Element markerElement = document.getRootElement();
			// The fragment must begin directly with its element. Leading whitespace makes the
			// first child a text node, the Element cast then throws, and the method returns null.
			Node childrenNode =  markerElement.getFirstChild();
	        Node copiedNode = svgDocument.importNode(childrenNode, true);
	        createdElement = (Element)copiedNode; 
	        // The id is "marker_", textID, "_" and a random number below 99999999 padded to eight
	        // digits. For example, textID "arrow" with 42 gives "marker_arrow_00000042".
	        // Uniqueness in the document is not checked.
	        createdElement.setAttributeNS(null, "id", "marker_" + textID + "_" + String.format("%08d", new Random().nextInt(99999999)));
	    	
	    	NodeList children = createdElement.getChildNodes();
	        for (int i = 0; i < children.getLength(); i++) {
	            Node node = children.item(i);
	            // Only direct element children of the imported marker get the colour.
	            if (node instanceof Element) {
	                Element elementM = (Element)node;
	                getStyleFromElement styleGet = new getStyleFromElement(elementM);
	                styleGet.setGeneral(elementM, "fill", coloToChange);      
	                styleGet.setGeneral(elementM, "stroke", coloToChange);
	            }	
	        }
		} catch (Exception e) {

		} finally {
			// The reader is closed on both the success and the exception path.
			r.close();
		}
        
		return createdElement;
	}


}
