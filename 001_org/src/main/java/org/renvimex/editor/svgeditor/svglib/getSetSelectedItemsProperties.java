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
		// The first argument picks text elements (true) or all other elements (false); the two
		// groups never mix.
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

	public static void setFontFamily(String val) {
		setPropInternal(true, "font-family", val);
		// Also updates the SVG font setting so that the chosen family is available in the
		// document.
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
		// Counts only text elements or only non-text elements, as withText asks; if the selection
		// chain fails, the count so far is returned.
		Integer number = 0;
		try {
			LinkedList<Element> elements = Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection()
					.getOrderedSelectedElements();
			Element elem;
			for (int i = 0; i < elements.size(); i++) {
				elem = elements.get(i);
				// Text elements are recognised by their class name ending in TextElement, so a
				// renamed class would no longer count as text.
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

	public static void setFill(String val) {
		Boolean allow = false;
		// The value is applied only when libresources accepts it as a fill or stroke; otherwise
		// the call does nothing silently.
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

				// The first matching element sets the reference value; every element, including
				// the first, is then compared against it without regard to case.
				if (val == null) {
					val = (String) style.values.get(key);
				}

				String val2;
				// One matching element that lacks the property makes the whole result null, the
				// same as differing values.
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

		// All per-element changes go into one undo list named after the key, so a single undo
		// reverts the whole selection.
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
				final String oldValue = (String) style.values.get(key);
				HashSet<Element> modifiedElements = new HashSet<Element>();
				modifiedElements.add(element);
				// Redo recolours markers when the stroke changes, writes the value, and moves
				// resource usage from the old url to the new one. Undo reverses each of these
				// steps.
				list.add(ShapeToolkit.getUndoRedoAction(key, new Runnable() {
					public final void run() {
						if (key.equals("stroke")) {
							if (style.markerEnd != null)
								markers.changeColorForMarker(style.markerEnd, val);
							if (style.markerMid != null)
								markers.changeColorForMarker(style.markerMid, val);
							if (style.markerStart != null)
								markers.changeColorForMarker(style.markerStart, val);
						}
						style.setGeneral(element, key, val);
						if (key.equals("stroke") || key.equals("fill")) {
							String url;
							if (oldValue != null && oldValue.toLowerCase().contains("url(#")
									&& (url = Toolkit.toUnURLValue(oldValue)) != null && !url.equals("")
									&& !url.equals("none")) {
								Editor.getEditor().getHandlesManager().getCurrentHandle().getSvgResourcesManager()
										.removeNodeUsingResource(url, element);
							}
							// val must be non-null here, or toLowerCase throws when the action
							// runs.
							if (val.toLowerCase().contains("url(#")
									&& (url = Toolkit.toUnURLValue(val)) != null && !url.equals("") && !url.equals("none")) {
								LinkedList<Element> elementsA = new LinkedList<Element>();
								elementsA.add(element);
								Editor.getEditor().getHandlesManager().getCurrentHandle().getSvgResourcesManager()
										.addNodesUsingResource(url, elementsA);
							}
						}
					}

				}, new Runnable() {
					public final void run() {
						if (key.equals("stroke") && oldValue != null) {
							if (style.markerEnd != null)
								markers.changeColorForMarker(style.markerEnd, oldValue);
							if (style.markerMid != null)
								markers.changeColorForMarker(style.markerMid, oldValue);
							if (style.markerStart != null)
								markers.changeColorForMarker(style.markerStart, oldValue);
						}
						// Writing a null oldValue stores the text null in the style, because
						// setGeneral concatenates it.
						style.setGeneral(element, key, oldValue);
						if (key.equals("stroke") || key.equals("fill")) {
							String url;
							if (val.toLowerCase().contains("url(#")
									&& (url = Toolkit.toUnURLValue(val)) != null && !url.equals("") && !url.equals("none")) {
								Editor.getEditor().getHandlesManager().getCurrentHandle().getSvgResourcesManager()
										.removeNodeUsingResource(url, element);
							}
							if (oldValue != null && oldValue.toLowerCase().contains("url(#")
									&& (url = Toolkit.toUnURLValue(oldValue)) != null && !url.equals("")
									&& !url.equals("none")) {
								LinkedList<Element> elementsA = new LinkedList<Element>();
								elementsA.add(element);
								Editor.getEditor().getHandlesManager().getCurrentHandle().getSvgResourcesManager()
										.addNodesUsingResource(url, elementsA);
							}
						}
					}
				}, modifiedElements));
			}
		}
		// Nothing is recorded when no selected element matched the text or non-text filter.
		if (list.size() > 0) {
			Editor.getEditor().getHandlesManager().getCurrentHandle().getUndoRedo().addActionList(list, true);
		}
	}

}
