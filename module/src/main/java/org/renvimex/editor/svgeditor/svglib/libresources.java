/*
 * Collects the gradient and pattern resources in the defs of the document shown by the editor's
 * current handle, and checks fill or stroke values against them. getResources and getResourcesIDs
 * run the same lookup: one returns combo items sorted by value, the other returns value strings in
 * map order. Both read the current handle at call time, so a handle must be open.
 * enableFillorStrokeSet repeats the whole lookup through getResourcesIDs on every call.
 * checkIfElementIsResource looks only at the element's runtime class name.
 */
package org.renvimex.editor.svgeditor.svglib;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.ResourceBundle;

import org.renvimex.hmi.library.Toolkit;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.properties.SVGComboResourceItem;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class libresources {
	
	public static ArrayList getResources() {
		ArrayList resourcesIDs = new ArrayList();
		// Orders SVGComboResourceItem objects by their value, ignoring case through upper-casing,
		// so "A" sorts before "b". A null argument or any other type compares as equal.
		Comparator comparator = new Comparator()
		{
		        @Override
		        public int compare(final Object o1, final Object o2)
		        {
		        	if (o1 == null || o2 == null) {
		        		return 0;
		        	}
		        	if (o1 instanceof SVGComboResourceItem && o2 instanceof SVGComboResourceItem) {
		        		SVGComboResourceItem resourse1 = (SVGComboResourceItem)o1;
		        		SVGComboResourceItem resourse2 = (SVGComboResourceItem)o2;
		        		return resourse1.getValue().toUpperCase().compareTo(resourse2.getValue().toUpperCase());
		        	}
		        	return 0;
		        }
		};
		
		ResourceBundle bundleResource = ResourcesManager.bundle;
		SVGHandle svgHandle = Editor.getEditor().getHandlesManager().getCurrentHandle();
		// Only these three element names are requested from the defs.
		LinkedList<String> types = new LinkedList<String>();
		types.add("linearGradient");
		types.add("radialGradient");
		types.add("pattern");
		
        Document svgDocument =  svgHandle.getScrollPane().getSVGCanvas().getDocument();
        HashMap<String, Element> keys = svgHandle.getSvgResourcesManager().getResourcesFromDefs(svgDocument, types);
		
		// The keys are copied out of the HashMap, so their order is the map's order. That is why
		// this method sorts afterwards.
		LinkedList<String> list = new LinkedList<String>(keys.keySet());

		
		for (String key: list) {
			String  keyValue = key;
			Element resourceElement = keys.get(key);
			
			// Entries with a null element or an empty key are skipped.
			if (resourceElement != null) {
				if (!keyValue.equals("")) {
	        		// The key is used both as the item's value and as its label.
	        		SVGComboResourceItem resourceItem = new SVGComboResourceItem(svgHandle, keyValue, keyValue, resourceElement);
	        		resourcesIDs.add(resourceItem);
				}
			}			

		}
		Collections.sort(resourcesIDs, comparator);
		return resourcesIDs;
		
	
	}
	
	/**
	 * Any value without "url(#" in any letter case, such as a plain colour, gives true. A url
	 * value gives true only when the id unwrapped by Toolkit.toUnURLValue is among the current
	 * resource IDs. For example, "url(#g1)" is accepted only if g1 is a gradient or pattern in
	 * defs.
	 */
	public static Boolean enableFillorStrokeSet(String value) {
		
		Boolean result = true;
		
		if (value.toLowerCase().contains("url(#")) {
			result = false;
			if (getResourcesIDs().contains(Toolkit.toUnURLValue(value))) {
				result = true;
			}
		}
		
		return result;
		
	}
	
	/**
	 * Uses the same lookup as getResources but collects the item values as strings. The result is
	 * left in the HashMap's key order.
	 */
	public static ArrayList<String> getResourcesIDs() {
		ArrayList<String> resourcesIDs = new ArrayList<String>();
		
		ResourceBundle bundleResource = ResourcesManager.bundle;
		SVGHandle svgHandle = Editor.getEditor().getHandlesManager().getCurrentHandle();
		LinkedList<String> types = new LinkedList<String>();
		types.add("linearGradient");
		types.add("radialGradient");
		types.add("pattern");
		
        Document svgDocument =  svgHandle.getScrollPane().getSVGCanvas().getDocument();
        HashMap<String, Element> keys = svgHandle.getSvgResourcesManager().getResourcesFromDefs(svgDocument, types);
		
		LinkedList<String> list = new LinkedList<String>(keys.keySet());

		for (String key: list) {
			String  keyValue = key;
			Element resourceElement = keys.get(key);
			
			if (resourceElement != null) {
				if (!keyValue.equals("")) {
	        		SVGComboResourceItem resourceItem = new SVGComboResourceItem(svgHandle, keyValue, keyValue, resourceElement);
	        		resourcesIDs.add(resourceItem.getValue());
				}
			}			

		}
		

		return resourcesIDs;
	}
	
	/**
	 * The test runs on the whole Class.toString() text, package included, after lowercasing. A
	 * class name containing "Gradient", "Marker", "Clip", "Mask" or "Filter" therefore matches.
	 */
	public static Boolean checkIfElementIsResource(Element element){
		Boolean result = false;
		
		String lowerCaseClass = element.getClass().toString();
	
		if (lowerCaseClass.toLowerCase().contains("gradient") || lowerCaseClass.toLowerCase().contains("pattern")
				|| lowerCaseClass.toLowerCase().contains("marker") || lowerCaseClass.toLowerCase().contains("clip")
				|| lowerCaseClass.toLowerCase().contains("mask") || lowerCaseClass.toLowerCase().contains("filter")) {
			result = true;
		}
		
		
		return result;
	}
}
