/*
 * Reads and writes style properties across the current selection of the active handle. Elements
 * are split into text and non-text by whether their class name ends in TextElement. The getters
 * return the value that every matching element shares. The setters build one undo/redo action per
 * matching element, gather them in a single list and hand that list to the handle's undo manager.
 * changeValue performs the actual change in both directions, recolouring markers and moving
 * resource usage along with stroke and fill.
 */
package org.renvimex.editor.svgeditor.svglib;

import java.util.HashSet;
import java.util.LinkedList;

import org.renvimex.hmi.library.Toolkit;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoActionList;
import org.renvimex.hmi.svgeditor.shape.ShapeToolkit;
import org.w3c.dom.Element;

@SuppressWarnings("serial")
public class getSetSelectedItemsProperties {

	/*****************************************************************
	 * 
	 *         TEXT
	 * 
	 */

	public static String getFontFamily() {
		// Text properties are read only from text elements. Shape properties are read only from
		// non-text elements.
		return getPropInternal(true, "font-family");
	}

	public static String getFontSize() {
		return getPropInternal(true, "font-size");
	}

	public static String getFontType() {
		return getPropInternal(true, "font-style");
	}

	public static void setFontType(String val) {
		setPropInternal(true, "font-style", val);
	}

	public static void setFontWidth(String val) {
		setPropInternal(true, "font-weight", val);
	}

	/**
	 * Besides the selection, the family is also passed to svglib.setFont2Svg.
	 */
	public static void setFontFamily(String val) {
		setPropInternal(true, "font-family", val);
		svglib.setFont2Svg(val);
	}

	/*****************************************************************
	 * 
	 *         general
	 * 
	 */
	public static String getFill() {
		return getPropInternal(false, "fill");
	}

	public static String getStrokeWidth() {
		return getPropInternal(false, "stroke-width");
	}

	public static String getDashArray() {
		return getPropInternal(false, "stroke-dasharray");
	}

	public static String getTextFill() {
		return getPropInternal(true, "fill");
	}

	public static String getStroke() {
		return getPropInternal(false, "stroke");
	}

	/***********************************************
	 * 
	 * Getter / Setter
	 * 
	 */
	public static Integer getNumberOfSelectedElements(Boolean withText) {
		// An exception while reaching or walking the selection stops counting and returns what was
		// counted so far, which is 0 if the selection was unreachable.
		Integer number = 0;
		try {
			LinkedList<Element> elements = Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection()
					.getOrderedSelectedElements();
			Element elem;
			for (int i = 0; i < elements.size(); i++) {
				elem = elements.get(i);
				Boolean isTextElement = elem.getClass().toString().endsWith("TextElement");
				Boolean process = false;
				if (withText && isTextElement)
					process = true;
				if (!withText && !isTextElement)
					process = true;
				if (process) {
					number++;
				}
			}
		} catch (Exception e) {
		}
		return number;
	}

	/**
	 * When libresources refuses the value, nothing is changed and no undo entry is created.
	 */
	public static void setFill(String val) {
		Boolean allow = false;
		if (allow = libresources.enableFillorStrokeSet(val)) {
			setPropInternal(false, "fill", val);
		}
	}

	public static void setStroke(String val) {
		Boolean allow = false;
		if (allow = libresources.enableFillorStrokeSet(val)) {
			setPropInternal(false, "stroke", val);
		}
	}

	public static void setStrokeWidth(String val) {
		setPropInternal(false, "stroke-width", val);
	}

	public static void setDashArray(String val) {
		setPropInternal(false, "stroke-dasharray", val);
	}

	public static String getFontWidth() {
		return getPropInternal(true, "font-weight");
	}

	public static void setFontSize(String val) {
		setPropInternal(true, "font-size", val);
	}

	public static void setFillText(String val) {
		setPropInternal(true, "fill", val);
	}

	/* returns the value shared by all matching selected elements, or null if they differ or lack it */
	public static String getPropInternal(Boolean withText, String key) {
		String val = null;
		LinkedList<Element> elements = Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection()
				.getOrderedSelectedElements();
		Element elem;

		Boolean same = true;

		for (int i = 0; i < elements.size(); i++) {
			elem = elements.get(i);
			Boolean isTextElement = elem.getClass().toString().endsWith("TextElement");
			Boolean process = false;
			if (withText && isTextElement)
				process = true;
			if (!withText && !isTextElement)
				process = true;
			if (process) {
				getStyleFromElement style = new getStyleFromElement(elem);

				// The first matching element seeds val and is then compared with itself. Example:
				// fills red and RED give red, because the comparison ignores case. Fills red and
				// missing give null. Values come untrimmed from the style attribute, so " red" and
				// "red" differ. With no matching element the result is null.
				if (val == null) {
					val = (String) style.values.get(key);
				}

				String val2;
				if ((val2 = (String) style.values.get(key)) == null) {
					val = null;
					same = false;
					break;
				} else {
					if (!val2.equalsIgnoreCase(val)) {
						val = null;
						same = false;
						break;
					}
				}
			}

		}
		if (!same)
			val = null;
		return val;
	}

	public static void setPropInternal(Boolean withText, final String key, final String val) {

		// Every action for this call goes into one list, so a single undo reverts the change on
		// all elements.
		UndoRedoActionList list = new UndoRedoActionList(key, false);
		LinkedList<Element> elements = Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection()
				.getOrderedSelectedElements();
		Element elem;
		Boolean selectionWithText = true;
		for (int i = 0; i < elements.size(); i++) {
			elem = elements.get(i);
			Boolean isTextElement = elem.getClass().toString().endsWith("TextElement");
			Boolean process = false;
			if (withText && isTextElement)
				process = true;
			if (!withText && !isTextElement)
				process = true;
			if (process) {
				final Element element = elem;
				final getStyleFromElement style = new getStyleFromElement(element);
				// The old value is captured now, when the action is built, and not when it later
				// runs.
				final String oldValue = (String) style.values.get(key);
				HashSet<Element> modifiedElements = new HashSet<Element>();
				modifiedElements.add(element);
				// Redo changes the value from the old one to the new one, undo back again.
				list.add(ShapeToolkit.getUndoRedoAction(key, new Runnable() {
					public final void run() {
						changeValue(style, element, key, oldValue, val);
					}

				}, new Runnable() {
					public final void run() {
						changeValue(style, element, key, val, oldValue);
					}
				}, modifiedElements));
			}
		}
		// A selection without matching elements adds nothing to the undo history.
		if (list.size() > 0) {
			Editor.getEditor().getHandlesManager().getCurrentHandle().getUndoRedo().addActionList(list, true);
		}
	}

	/**
	 * Recolours the markers when the stroke changes, writes the value, and moves resource usage
	 * from the url in from to the url in to.
	 */
	private static void changeValue(getStyleFromElement style, Element element, String key, String from, String to) {
		// Markers are recoloured only for a non-null new stroke; a null stroke leaves them as they
		// are.
		if (key.equals("stroke") && to != null) {
			if (style.markerEnd != null)
				markers.changeColorForMarker(style.markerEnd, to);
			if (style.markerMid != null)
				markers.changeColorForMarker(style.markerMid, to);
			if (style.markerStart != null)
				markers.changeColorForMarker(style.markerStart, to);
		}
		// Writing a null value stores the text null in the style, because setGeneral
		// concatenates it.
		style.setGeneral(element, key, to);
		// Example: a change from url(#a) to url(#b) removes the element from the users of the id
		// that Toolkit.toUnURLValue returns for the old value and adds it for the new one. A plain
		// colour on either side skips that step.
		if (key.equals("stroke") || key.equals("fill")) {
			String url;
			if (from != null && from.toLowerCase().contains("url(#")
					&& (url = Toolkit.toUnURLValue(from)) != null && !url.equals("")
					&& !url.equals("none")) {
				Editor.getEditor().getHandlesManager().getCurrentHandle().getSvgResourcesManager()
						.removeNodeUsingResource(url, element);
			}
			if (to != null && to.toLowerCase().contains("url(#")
					&& (url = Toolkit.toUnURLValue(to)) != null && !url.equals("") && !url.equals("none")) {
				LinkedList<Element> elementsA = new LinkedList<Element>();
				elementsA.add(element);
				Editor.getEditor().getHandlesManager().getCurrentHandle().getSvgResourcesManager()
						.addNodesUsingResource(url, elementsA);
			}
		}
	}

}
