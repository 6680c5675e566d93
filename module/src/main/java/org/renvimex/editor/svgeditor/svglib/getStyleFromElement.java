/*
 * Parses an element's inline style attribute into public fields and a values map keyed by CSS
 * property name, and edits single entries of that attribute. Parsing happens once in the
 * constructor, and setGeneral and removeGeneral change only the element, so an instance is a
 * snapshot of the style at construction. getFillElement and getStrokeElement resolve a url
 * reference in fill or stroke against the document of the current handle's canvas.
 */
package org.renvimex.editor.svgeditor.svglib;

import java.util.HashMap;

import org.renvimex.hmi.library.Toolkit;
import org.renvimex.hmi.svgeditor.Editor;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

@SuppressWarnings("serial")
public class getStyleFromElement {

	public String fill = null;

	public String stroke = null;
	public String filter = null;

	public String fontSize = null;
	public String fontFamily = null;
	public String fontStyle = null;
	public String fontWeight = null;

	public String strokeWidth = null;
	public String strokeDasharray = null;

	public String display = null;

	/**
	 * Stays 1 when the style has no opacity entry. A non-numeric value makes Double.parseDouble
	 * throw NumberFormatException out of the constructor.
	 */
	public double opacity = 1;

	/**
	 * Filled only when the style attribute is non-empty; otherwise every lookup returns null. The
	 * opacity entry is a Double, and the others are Strings or null.
	 */
	public HashMap values = new HashMap();

	public String markerStart = null;
	public String markerEnd = null;
	public String markerMid = null;

	public String stopColor = null;
	public String stopOpacity = null;

	public String clipPath = null;
	public String mask = null;

	public String visibility = null;

	/******************************************************************************/
	/*                                                                            */
	/* return a gradient or pattern element if the actual a gradient is set */
	/*                                                                            */
	/******************************************************************************/
	public Element getFillElement() {
		// The url test ignores case. Null is returned when the id is empty or no element in the
		// current document has it.
		if (fill != null && fill.toLowerCase().contains(
				new String("url"))) {
			Element e;
			String s = Toolkit.toUnURLValue(fill);
			if (s != null && !s.isEmpty()) {
				SVGDocument doc = Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getDocument();
				if ((e = doc.getElementById(s)) != null)
					return e;
			}
		}
		return null;
	}

	public Element getStrokeElement() {
		if (stroke != null && stroke.toLowerCase().contains(new String("url"))) {
			Element e;
			String s = Toolkit.toUnURLValue(stroke);
			if (s != null && !s.isEmpty()) {
				SVGDocument doc = Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getDocument();
				if ((e = doc.getElementById(s)) != null)
					return e;
			}
		}
		return null;
	}

	/**
	 * After splitting on semicolons, drops every entry whose text starts with indexS, ignoring
	 * case. Removing stroke therefore also removes stroke-width. Entries with leading spaces do
	 * not match. Example: fill:red;stroke:blue with fill gives stroke:blue;.
	 */
	public void removeGeneral(Element element, String indexS) {
		String styleString;

		styleString = element.getAttribute("style");

		String index[] = styleString.split(";");
		String newStyle = "";

		for (int i = 0; i < index.length; i++) {
			if (!index[i].toLowerCase().startsWith(indexS.toLowerCase())) {
				newStyle += index[i] + ";";
			}
		}

		element.setAttributeNS(null, "style", newStyle);

	}

	/**
	 * Replaces the value of the entry named indexS, or prepends a new entry when none exists. The
	 * text search is case-sensitive; the name check ignores case and surrounding spaces.
	 */
	public void setGeneral(Element element, String indexS, String val) {
		String styleString;

		styleString = element.getAttribute("style");
		Boolean found = false;

		int a = 0;
		do {

			if ((a = styleString.indexOf(indexS, a)) >= 0) {
				int start = a;
				a = styleString.indexOf(":", a);
				int end;
				// A value ends at the next semicolon, or else at the next space, or else at the
				// end of the style.
				if ((end = styleString.indexOf(";", a + 1)) == -1) {
					end = styleString.indexOf(" ", a + 1);
				}
				if (end == -1) {
					end = styleString.length();
				}
				String index = styleString.substring(start, a);

				// No colon after the hit (a becomes -1) or no room for a value stops the search,
				// and the entry is then prepended.
				if (a <= 0 || end <= a) {
					break;
				}

				// The name must match exactly and begin the style or follow a semicolon or
				// whitespace. So setting width never touches stroke-width.
				if (index.trim().toLowerCase().equals(indexS.toLowerCase().trim())
						&& (start == 0 || styleString.charAt(start - 1) == ';'
								|| Character.isWhitespace(styleString.charAt(start - 1)))) {
					found = true;

					// Example: stroke-width:2;stroke:red with stroke first hits stroke-width,
					// resumes at its semicolon and then rewrites the second entry to
					// stroke-width:2;stroke:blue.
					String index2 = styleString.substring(0, a + 1) + val
							+ styleString.substring(end, styleString.length());

					styleString = index2;

					element.setAttributeNS(null, "style", styleString);
				} else {
					// Resumes after this entry's value so that the next hit is searched further
					// on.
					a = end;
				}
			} else {
				break;
			}
		} while (!found && a != -1);

		if (!found) {
			// Example: an empty style with fill and blue becomes fill:blue;.
			styleString = indexS + ":" + val + ";" + styleString;
			element.setAttributeNS(null, "style", styleString);
		}

	}

	/**
	 * Acts only on a non-empty style. An entry counts only when it splits into exactly two parts
	 * on the colon; otherwise the property is prepended.
	 */
	public void setGeneralOLD(Element element, String indexS, String val) {
		String styleString;
		if ((styleString = element.getAttribute("style")) != null & styleString.length() > 0) {
			String index[] = styleString.split(";");
			Boolean found = false;

			for (int i = 0; i < index.length; i++) {
				String temp[] = index[i].split(":");
				if (temp.length == 2 && temp[0].trim().equalsIgnoreCase(indexS)) {
					styleString = styleString.replace(temp[1], val);
					element.setAttributeNS(null, "style", styleString);
					found = true;
				}
			}
			if (!found) {
				String newStyle = indexS + ":" + val + ";" + styleString;
				element.setAttributeNS(null, "style", newStyle);
			}
		}
	}

	/**
	 * Splits the style on semicolons and each entry on colons. Entries that do not give exactly
	 * two parts are skipped. Values are kept untrimmed, so fill: red stores " red". A later entry
	 * with the same name overwrites an earlier one. The mask check uses a prefix match, so any
	 * name starting with mask sets mask.
	 */
	public getStyleFromElement(Element element) {
		String styleString;
		if ((styleString = element.getAttribute("style")) != null & styleString.length() > 0) {
			String index[] = styleString.split(";");

			for (int i = 0; i < index.length; i++) {
				String temp[] = index[i].split(":");
				if (temp.length == 2) {
					if (temp[0].trim().equalsIgnoreCase("fill")) {
						fill = temp[1];
					}

					if (temp[0].trim().toLowerCase().startsWith("mask")) {
						mask = temp[1];
					}

					if (temp[0].trim().equalsIgnoreCase("clip-path")) {
						clipPath = temp[1];
					}

					if (temp[0].trim().equalsIgnoreCase("opacity")) {
						opacity = Double.parseDouble(temp[1]);
					}

					if (temp[0].trim().equalsIgnoreCase("stroke")) {
						stroke = temp[1];
					}

					if (temp[0].trim().equalsIgnoreCase("marker-start")) {
						markerStart = temp[1];
					}

					if (temp[0].trim().equalsIgnoreCase("marker-end")) {
						markerEnd = temp[1];
					}

					if (temp[0].trim().equalsIgnoreCase("marker-mid")) {
						markerMid = temp[1];
					}

					if (temp[0].trim().equalsIgnoreCase("stop-color")) {
						stopColor = temp[1];
					}
					if (temp[0].trim().equalsIgnoreCase("stop-opacity")) {
						stopOpacity = temp[1];
					}

					if (temp[0].trim().equalsIgnoreCase("font-size")) {
						fontSize = temp[1];
					}

					if (temp[0].trim().equalsIgnoreCase("font-family")) {
						fontFamily = temp[1];
					}

					if (temp[0].trim().equalsIgnoreCase("font-style")) {
						fontStyle = temp[1];
					}

					if (temp[0].trim().equalsIgnoreCase("font-weight")) {
						fontWeight = temp[1];
					}

					if (temp[0].trim().equalsIgnoreCase("stroke-width")) {
						strokeWidth = temp[1];
					}

					if (temp[0].trim().equalsIgnoreCase("stroke-dasharray")) {
						strokeDasharray = temp[1];
					}

					if (temp[0].trim().equalsIgnoreCase("display")) {
						display = temp[1];
					}
					if (temp[0].trim().equalsIgnoreCase("visibility")) {
						visibility = temp[1];
					}

					if (temp[0].trim().equalsIgnoreCase("filter")) {
						filter = temp[1];
					}
				}
			}
			values.put("fill", fill);
			values.put("stroke", stroke);
			values.put("font-size", fontSize);
			values.put("font-family", fontFamily);
			values.put("font-style", fontStyle);
			values.put("font-weight", fontWeight);
			values.put("stroke-width", strokeWidth);
			values.put("display", display);
			values.put("visibility", visibility);
			values.put("stroke-dasharray", strokeDasharray);
			values.put("filter", filter);
			values.put("mask", mask);
			values.put("clip-path", clipPath);
			values.put("stop-color", stopColor);
			values.put("stop-opacity", stopOpacity);
			values.put("opacity", opacity);
			values.put("marker-start", markerStart);
			values.put("marker-end", markerEnd);
			values.put("marker-mid", markerMid);

		}
	}
}
