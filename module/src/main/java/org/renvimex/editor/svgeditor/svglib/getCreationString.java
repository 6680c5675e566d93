/*
 * Holds the editor-wide default style for newly created SVG elements in static fields and builds
 * inline style strings from it. The colour pairs are foreground for the stroke and background for
 * the fill, and either can be replaced by a gradient id. Each colour setter clears its gradient,
 * and each gradient setter clears its colour. The getCreationString variants combine this state
 * with the editor's current line thickness and dash into one style string each for shapes, text
 * and paths. A gradient is written as url(#id) only when libresources.enableFillorStrokeSet
 * accepts it, otherwise as none.
 */
package org.renvimex.editor.svgeditor.svglib;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

import org.renvimex.hmi.svgeditor.Editor;
import org.w3c.dom.Element;

@SuppressWarnings("serial")
public class getCreationString {
	/**
	 * Text fill settings are used only by the text variant, and only while textFillColorSet is
	 * true.
	 */
	private static Color textFillColor = Color.black;
	private static Boolean textFillColorSet = true;

	private static String textFillGrad = null;
	
	/**
	 * Foreground feeds the stroke value and background the fill value. When a gradient of the same
	 * side is set, that gradient takes precedence.
	 */
	private static Color foregroundColor = Color.black;
	private static Color backgroundColor = Color.lightGray;
	private static String foregroundGrad = null;
	private static String backgroundGrad = null;
	/**
	 * Cap code 0..3 maps to butt, round, square and inherit. Any other value falls back to butt.
	 */
	private static int lineCap = 0;
	/**
	 * Join code 0..3 maps to miter, round, bevel and inherit. Any other value falls back to miter.
	 */
	private static int lineJoin = 0;
	private static String fontFamily = "sans-serif";
	/**
	 * Written with a pt unit, so 12 becomes font-size:12pt.
	 */
	private static int fontSize = 12;
	private static String fontType = "normal";
	private static String fontWeight = "normal";
	private static int radius = 0;
	private static boolean measureMode = false;
	

	/**
	 * Derived from the default Swing label font at 11, 10 and 9 points. setInitFont copies the
	 * family of the 11-point one into fontFamily.
	 */
	public static Font FONT = (new JLabel()).getFont().deriveFont(11f);
	public static Font FONT_10 = (new JLabel()).getFont().deriveFont(10f);
	public static Font FONT_9 = (new JLabel()).getFont().deriveFont(9f);	
	
	
	/**
	 * Both the prefixed and the namespaced form of the attribute are removed first, so only the
	 * new namespaced one remains. When there is no current group id, the element is left
	 * untouched.
	 */
	public static void setMultiGroupStringForNewElement(Element newLine) {
		String groupstring;
		if ((groupstring = getMultiGroupEnterString()) != null) {
			newLine.removeAttribute("inkscape:selectionGroup");
			newLine.removeAttributeNS("http://www.inkscape.org/namespaces/inkscape", "selectionGroup");
			newLine.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:selectionGroup", groupstring);
		}
	}
	
	public static void removeMultiGroupStringForNewElement(Element newLine) {
		newLine.removeAttribute("inkscape:selectionGroup");
		newLine.removeAttributeNS("http://www.inkscape.org/namespaces/inkscape", "selectionGroup");
	}	
	
	/**
	 * Any exception along the editor/handle/selection chain is swallowed and yields null, for
	 * example when no handle is open.
	 */
	public static String getMultiGroupEnterString() {
		String enterstring = null;
		try {
			enterstring = Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().getSelectionGroupID();
		} catch (Exception e) {
		}
			return enterstring;
	}
	
	public static void setInitFont() {
		fontFamily = FONT.getFamily();
	}

	public static int getRadius() {
		return radius;
	}
	
	public static void setRadius(int radius) {
		getCreationString.radius = radius;
	}	
	
	public static String getFontWeight() {
		return fontWeight;
	}	
	
	public static void setFontWeight(String str) {
		fontWeight = str;
	}	
	
	public static String getFont() {
		return fontFamily;
	}

	public static void setFont(String str) {
		fontFamily = str;
	}	
	
	public static String getFontType() {
		return fontType;
	}	
	
	public static void setFontType(String str) {
		fontType = str;
	}	
	
	public static int getFontSize() {
		return fontSize;
	}	
	
	public static void setFontSize(int fontSize) {
		getCreationString.fontSize = fontSize;
	}	

		
	public static int getLineCap() {
		return lineCap;
	}	
	
	public static void setLineCap(int lineCap) {
		getCreationString.lineCap = lineCap;
	}		

	public static int getLineJoin() {
		return lineJoin;
	}	
	
	public static void setLineJoin(int lineJoin) {
		getCreationString.lineJoin = lineJoin;
	}	
	
	/**
	 * Setting the colour also refreshes the foreground combo box, so the editor and its option bar
	 * must already exist. setFGrad does not refresh it.
	 */
	public static void setFColor(Color fcolor) {
		foregroundGrad = null;
		foregroundColor = fcolor;
		Editor.getEditor().optionGUIbar.ForegroundComboBox.updateSelect();
	}	


	public static void setBColor(Color bcolor) {
		backgroundGrad = null;
		backgroundColor = bcolor;
		Editor.getEditor().optionGUIbar.BackgroundComboBox.updateSelect();
	}	
	
	public static Color getBColor() {
		return backgroundColor;
	}
	
	public static Color getFColor() {
		return foregroundColor;
	}
	
	
	public static void setFGrad(String fgrad) {
		foregroundGrad = fgrad;
		foregroundColor = null;
	}	

	public static void setBGrad(String bgrad) {
		backgroundGrad = bgrad;
		backgroundColor = null;
	}	
	
	public static String getBGrad() {
		return backgroundGrad;
	}	
	
	public static String getFGrad() {
		return foregroundGrad;
	}
	
	/**
	 * Returns the gradient id only when its url(#id) form is accepted, otherwise null. Returns
	 * null when no gradient is set.
	 */
	public static String getFGradWithCheck() {
		if (foregroundGrad != null) {
			Boolean allow = false;
			if (allow = libresources.enableFillorStrokeSet(new String ("url(#" + foregroundGrad + ")"))) {
				return foregroundGrad;
			} else {
				return null;
			}
		} else {
			return foregroundGrad;
		}
	}
	
	public static String getBGradWithCheck() {
		if (backgroundGrad != null) {
			Boolean allow = false;
			if (allow = libresources.enableFillorStrokeSet(new String ("url(#" + backgroundGrad + ")"))) {
				return backgroundGrad;
			} else {
				return null;
			}
		} else {
			return backgroundGrad;
		}
	}
	
	
	public static String getCreationStringText() {
		return getCreationStringInt(true);
	}

	public static String getCreationString() {
		return getCreationStringInt(false);
	}	
	
	/**
	 * Builds the style for paths, where fill is always none and only the stroke carries colour.
	 */
	public static String getCreationStringPath() {

		String fill = Editor.getColorChooser().getColorString(backgroundColor);
		String stroke = Editor.getColorChooser().getColorString(foregroundColor);

		// These checks overwrite whatever the colour chooser returned for a null colour.
		if (backgroundColor == null) fill = "none";
		if (foregroundColor == null) stroke = "none";
		
		
			// A gradient replaces the solid colour; if libresources rejects its url, the side
			// becomes none.
			if (backgroundGrad != null) {
				Boolean allow = false;
				if (allow = libresources.enableFillorStrokeSet(new String ("url(#" + backgroundGrad + ")"))) {
					fill = new String ("url(#" + backgroundGrad + ")");
				} else {
					fill = "none";
				}
			} 
			
			if (foregroundGrad != null) {
				Boolean allow = false;
				if (allow = libresources.enableFillorStrokeSet(new String ("url(#" + foregroundGrad + ")"))) {
					stroke = new String ("url(#" + foregroundGrad + ")");
				} else {
					stroke = "none";
				}
			}			
			
			
	
		String lineCapStr = "butt";
		String lineJoinStr = "miter";
		
		if (lineCap == 1) {
			lineCapStr = "round";
		}		
		if (lineCap == 2) {
			lineCapStr = "square";
		}	
		if (lineCap == 3) {
			lineCapStr = "inherit";
		}
		
		if (lineJoin == 1) {
			lineJoinStr = "round";
		}		
		if (lineJoin == 2) {
			lineJoinStr = "bevel";
		}	
		if (lineJoin == 3) {
			lineJoinStr = "inherit";
		}	
		
		// paths are not filled, so the fill colour stands in for a missing stroke, then black
		if (stroke == null || stroke.equalsIgnoreCase("none")) {
			stroke = fill;
		}
		if (stroke == null || stroke.equalsIgnoreCase("none")) {
			stroke = Editor.getColorChooser().getColorString(Color.black);
		}		
		
		// Thickness and dash are read from the editor at call time. For example, lineCap 1 and
		// lineJoin 2 give stroke-linecap:round;stroke-linejoin:bevel.
		String path = "fill:none; stroke:" + stroke + "; stroke-width:" + Editor.getEditor().lineThickness + ";stroke-dasharray:" + Editor.getEditor().lineDash + ";stroke-linecap:" + lineCapStr + ";stroke-linejoin:" + lineJoinStr + ";";		
		return path;
	}
	
	
	
	
	/**
	 * Both public variants go through here. Fill and stroke are resolved as in the path variant
	 * but without the fallback to black. text picks a font style string instead of the
	 * stroke-geometry one.
	 */
	public static String getCreationStringInt(Boolean text) {
		String fill = Editor.getColorChooser().getColorString(backgroundColor);
		String stroke = Editor.getColorChooser().getColorString(foregroundColor);
		
		if (backgroundColor == null) fill = "none";
		if (foregroundColor == null) stroke = "none";
		
		
		if (backgroundGrad != null) {
			Boolean allow = false;
			if (allow = libresources.enableFillorStrokeSet(new String ("url(#" + backgroundGrad + ")"))) {
				fill = new String ("url(#" + backgroundGrad + ")");
			} else {
				fill = "none";
			}
		} 
		
		if (foregroundGrad != null) {
			Boolean allow = false;
			if (allow = libresources.enableFillorStrokeSet(new String ("url(#" + foregroundGrad + ")"))) {
				stroke = new String ("url(#" + foregroundGrad + ")");
			} else {
				stroke = "none";			}
		}		
		
		String lineCapStr = "butt";
		String lineJoinStr = "miter";
		
		if (lineCap == 1) {
			lineCapStr = "round";
		}		
		if (lineCap == 2) {
			lineCapStr = "square";
		}	
		if (lineCap == 3) {
			lineCapStr = "inherit";
		}
		
		if (lineJoin == 1) {
			lineJoinStr = "round";
		}		
		if (lineJoin == 2) {
			lineJoinStr = "bevel";
		}	
		if (lineJoin == 3) {
			lineJoinStr = "inherit";
		}	
		
		String path;
		if (text) {
			// When the text fill is set, the text colour and then the text gradient replace the
			// shape fill, and the stroke is forced to none. This gradient is not checked through
			// libresources. When the text fill is not set, the shape fill and stroke are used
			// unchanged.
			if (textFillColorSet) {
				fill = Editor.getColorChooser().getColorString(textFillColor);
				// setFTextGrad nulls textFillColor, so in that case it is this gradient check that
				// supplies the fill.
				if (textFillGrad != null) {
					fill = "url(#" + textFillGrad +")";
				}
				stroke = "none";
			}
			path = 
			"fill:" + fill + ";stroke:" + stroke + "; font-family:'" + fontFamily + "'; font-size:" + fontSize + "pt; font-style:" + fontType + "; font-weight:" + fontWeight + ";";
		} else {
			path = "fill:" + fill + ";stroke:" + stroke + "; stroke-width:" + Editor.getEditor().lineThickness + ";stroke-dasharray:" + Editor.getEditor().lineDash + ";stroke-linecap:" + lineCapStr + ";stroke-linejoin:" + lineJoinStr + ";";
		}
			
		return path;
	}
	
	

	public static Color getFTextColor() {
		return textFillColor;
	}	
	
	public static void setFTextColor(Color color) {
		textFillColor = color;
		textFillGrad = null;
	}
	
	
	public static Boolean getFTextColorSet() {
		return textFillColorSet;
	}	
	
	public static void setFTextColorSet(Boolean val) {
		textFillColorSet = val;
	}
	
	
	public static String getFTextGrad() {
		return textFillGrad;
	}	
	
	/**
	 * Choosing a text gradient also switches the text fill on.
	 */
	public static void setFTextGrad(String grad) {
		textFillGrad = grad;
		textFillColorSet = true;
		textFillColor = null;
	}

	
	public static boolean isMeasureMode() {
		return measureMode;
	}

	public static void setMeasureMode(boolean measureMode) {
		getCreationString.measureMode = measureMode;
	}
	
	
}
