package org.renvimex.hmi.svgeditor;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.w3c.dom.Element;

/**
 * Helpers on numeric attributes, units and shape geometry.
 */
public final class EditorToolkit {

    /** The elements that draw something (shapes, texts, images, groups, uses). */
    private static final Set<String> SHAPES = new HashSet<String>(Arrays.asList(
            "rect", "circle", "ellipse", "line", "polyline", "polygon", "path", "text", "image", "g", "use", "a", "svg", "foreignObject"));

    private EditorToolkit() {
    }

    /** True when the element is a shape, text, image, group or use. */
    public static boolean isElementAShape(Element element) {
        if (element == null) {
            return false;
        }
        String name = element.getLocalName() != null ? element.getLocalName() : element.getNodeName();
        // The parent must be an Element, so the root svg (whose parent is the document) and
        // detached elements do not count as shapes.
        return SHAPES.contains(name) && element.getParentNode() instanceof Element;
    }

    /** The value of a numeric attribute in pixels, NaN when it is missing or not a number. */
    public static double getAttributeValue(Element element, String name) {
        if (element == null) {
            return Double.NaN;
        }
        // Reads the attribute with no namespace; a missing one gives an empty string, which yields
        // NaN.
        String v = element.getAttributeNS(null, name);
        if (v == null || v.trim().isEmpty()) {
            return Double.NaN;
        }
        try {
            return getPixelledNumber(v);
        } catch (NumberFormatException ex) {
            return Double.NaN;
        }
    }

    public static void setAttributeValue(Element element, String name, double value) {
        // Written in the short form of format(), so 12.0 becomes "12".
        element.setAttributeNS(null, name, format(value));
    }

    /** The shortest text of the number (at most 6 decimals). */
    public static String format(double value) {
        // Values within 1e-9 of a whole number get no decimals, so 3.0000000001 gives "3".
        if (Math.abs(value - Math.rint(value)) < 1e-9) {
            return String.valueOf((long) Math.rint(value));
        }
        // Locale.ROOT keeps '.' as the decimal mark whatever the user's locale. 2.5 gives
        // "2.500000", then "2.5" once trailing zeros go.
        String s = String.format(Locale.ROOT, "%.6f", value);
        s = s.replaceAll("0+$", "");
        // Reached for tiny values: 0.0000001 prints "0.000000", which is trimmed to "0." and then
        // "0".
        return s.endsWith(".") ? s.substring(0, s.length() - 1) : s;
    }

    /**
     * A length in pixels: "12", "12px", "10pt", "5mm", "1cm", "1in", "2pc" (90 dpi as the editor
     * draws). Throws NumberFormatException for a value that is not a length.
     */
    public static double getPixelledNumber(String value) {
        if (value == null) {
            throw new NumberFormatException("null");
        }
        String v = value.trim().toLowerCase(Locale.ROOT);
        double factor = 1;
        // Factors at 90 dpi: "10pt" gives 12.5, "1cm" about 35.43 and "1in" 90. All units are two
        // letters, which the cut below relies on. Other units such as "em" or "%" fail to parse
        // and throw.
        String[][] units = {{"px", "1"}, {"pt", "1.25"}, {"pc", "15"}, {"mm", "3.543307"}, {"cm", "35.43307"}, {"in", "90"}};
        for (String[] u : units) {
            if (v.endsWith(u[0])) {
                v = v.substring(0, v.length() - 2).trim();
                factor = Double.parseDouble(u[1]);
                break;
            }
        }
        return Double.parseDouble(v) * factor;
    }

    /** The rectangle with the two points as opposite corners. */
    public static Rectangle2D getComputedRectangle(Point2D point1, Point2D point2) {
        double x = Math.min(point1.getX(), point2.getX());
        double y = Math.min(point1.getY(), point2.getY());
        // Width and height are never negative, so the order of the points does not matter.
        return new Rectangle2D.Double(x, y, Math.abs(point2.getX() - point1.getX()), Math.abs(point2.getY() - point1.getY()));
    }

    /** The square from point1 towards point2, its side the larger of the two distances. */
    public static Rectangle2D getComputedSquare(Point2D point1, Point2D point2) {
        double dx = point2.getX() - point1.getX(), dy = point2.getY() - point1.getY();
        // point1 stays a corner, and the square grows toward point2's side. For (10,10) and
        // (4,13): dx = -6, dy = 3, side 6, giving x 4, y 10, 6 by 6.
        double side = Math.max(Math.abs(dx), Math.abs(dy));
        double x = dx < 0 ? point1.getX() - side : point1.getX();
        double y = dy < 0 ? point1.getY() - side : point1.getY();
        return new Rectangle2D.Double(x, y, side, side);
    }
}
