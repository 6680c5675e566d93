/*
 * Maps SVG paint strings to java.awt.Color and back. getColor trims and lowercases the value and
 * turns none, empty values and url() references into null. It then tries the hex forms, then the
 * rgb()/rgba() functions, and finally the table of named colors built once in the static block;
 * any parse failure also yields null. getColorString writes only red, green and blue, so alpha is
 * lost on a round trip.
 */
package org.renvimex.hmi.library.color;

import java.awt.Color;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Converts between SVG color strings (#rgb, #rrggbb, rgb(...), color names, none) and colors.
 */
public final class SVGColorsManager {

    /**
     * Filled once at class load and only read afterwards; the keys are lowercase names, which is
     * why getColor lowercases its input before the lookup.
     */
    private static final Map<String, Color> NAMES = new HashMap<String, Color>();

    static {
        String[] named = {
            "aliceblue f0f8ff", "antiquewhite faebd7", "aqua 00ffff", "aquamarine 7fffd4", "azure f0ffff", "beige f5f5dc",
            "bisque ffe4c4", "black 000000", "blanchedalmond ffebcd", "blue 0000ff", "blueviolet 8a2be2", "brown a52a2a",
            "burlywood deb887", "cadetblue 5f9ea0", "chartreuse 7fff00", "chocolate d2691e", "coral ff7f50",
            "cornflowerblue 6495ed", "cornsilk fff8dc", "crimson dc143c", "cyan 00ffff", "darkblue 00008b", "darkcyan 008b8b",
            "darkgoldenrod b8860b", "darkgray a9a9a9", "darkgreen 006400", "darkgrey a9a9a9", "darkkhaki bdb76b",
            "darkmagenta 8b008b", "darkolivegreen 556b2f", "darkorange ff8c00", "darkorchid 9932cc", "darkred 8b0000",
            "darksalmon e9967a", "darkseagreen 8fbc8f", "darkslateblue 483d8b", "darkslategray 2f4f4f",
            "darkslategrey 2f4f4f", "darkturquoise 00ced1", "darkviolet 9400d3", "deeppink ff1493", "deepskyblue 00bfff",
            "dimgray 696969", "dimgrey 696969", "dodgerblue 1e90ff", "firebrick b22222", "floralwhite fffaf0",
            "forestgreen 228b22", "fuchsia ff00ff", "gainsboro dcdcdc", "ghostwhite f8f8ff", "gold ffd700",
            "goldenrod daa520", "gray 808080", "grey 808080", "green 008000", "greenyellow adff2f", "honeydew f0fff0",
            "hotpink ff69b4", "indianred cd5c5c", "indigo 4b0082", "ivory fffff0", "khaki f0e68c", "lavender e6e6fa",
            "lavenderblush fff0f5", "lawngreen 7cfc00", "lemonchiffon fffacd", "lightblue add8e6", "lightcoral f08080",
            "lightcyan e0ffff", "lightgoldenrodyellow fafad2", "lightgray d3d3d3", "lightgreen 90ee90", "lightgrey d3d3d3",
            "lightpink ffb6c1", "lightsalmon ffa07a", "lightseagreen 20b2aa", "lightskyblue 87cefa",
            "lightslategray 778899", "lightslategrey 778899", "lightsteelblue b0c4de", "lightyellow ffffe0", "lime 00ff00",
            "limegreen 32cd32", "linen faf0e6", "magenta ff00ff", "maroon 800000", "mediumaquamarine 66cdaa",
            "mediumblue 0000cd", "mediumorchid ba55d3", "mediumpurple 9370db", "mediumseagreen 3cb371",
            "mediumslateblue 7b68ee", "mediumspringgreen 00fa9a", "mediumturquoise 48d1cc", "mediumvioletred c71585",
            "midnightblue 191970", "mintcream f5fffa", "mistyrose ffe4e1", "moccasin ffe4b5", "navajowhite ffdead",
            "navy 000080", "oldlace fdf5e6", "olive 808000", "olivedrab 6b8e23", "orange ffa500", "orangered ff4500",
            "orchid da70d6", "palegoldenrod eee8aa", "palegreen 98fb98", "paleturquoise afeeee", "palevioletred db7093",
            "papayawhip ffefd5", "peachpuff ffdab9", "peru cd853f", "pink ffc0cb", "plum dda0dd", "powderblue b0e0e6",
            "purple 800080", "red ff0000", "rosybrown bc8f8f", "royalblue 4169e1", "saddlebrown 8b4513", "salmon fa8072",
            "sandybrown f4a460", "seagreen 2e8b57", "seashell fff5ee", "sienna a0522d", "silver c0c0c0", "skyblue 87ceeb",
            "slateblue 6a5acd", "slategray 708090", "slategrey 708090", "snow fffafa", "springgreen 00ff7f",
            "steelblue 4682b4", "tan d2b48c", "teal 008080", "thistle d8bfd8", "tomato ff6347", "turquoise 40e0d0",
            "violet ee82ee", "wheat f5deb3", "white ffffff", "whitesmoke f5f5f5", "yellow ffff00", "yellowgreen 9acd32"};
        for (String s : named) {
            // Each entry is a name and a six-digit hex value separated by one space; the Color
            // built from that int is opaque.
            String[] p = s.split(" ");
            NAMES.put(p[0], new Color(Integer.parseInt(p[1], 16)));
        }
    }

    private SVGColorsManager() {
    }

    /**
     * The color of an SVG color string; null for "none", an empty value, a url() or a value that
     * is not a color.
     */
    public static Color getColor(String value) {
        if (value == null) {
            return null;
        }
        // Locale.ROOT keeps the lowercasing independent of the default locale, so "RED" still
        // matches the key red.
        String v = value.trim().toLowerCase(Locale.ROOT);
        if (v.isEmpty() || v.equals("none") || v.startsWith("url(")) {
            return null;
        }
        try {
            if (v.startsWith("#")) {
                String h = v.substring(1);
                if (h.length() == 3) {
                    // Short hex doubles each digit: "#f80" becomes "ff8800".
                    h = "" + h.charAt(0) + h.charAt(0) + h.charAt(1) + h.charAt(1) + h.charAt(2) + h.charAt(2);
                }
                // Eight digits are read as red, green, blue, alpha, so "#ff000080" gives red with
                // alpha 128. A long is used because values above 7fffffff do not fit
                // Integer.parseInt.
                if (h.length() == 8) {
                    long l = Long.parseLong(h, 16);
                    return new Color((int) (l >> 24) & 0xff, (int) (l >> 16) & 0xff, (int) (l >> 8) & 0xff, (int) l & 0xff);
                }
                if (h.length() == 6) {
                    return new Color(Integer.parseInt(h, 16));
                }
                // Any other digit count, such as four or five, is not a color.
                return null;
            }
            // Also covers rgba(...). Text without both parentheses, or with fewer than three
            // parts, fails to parse, and the catch returns null.
            if (v.startsWith("rgb")) {
                int a = v.indexOf('('), b = v.indexOf(')');
                String[] parts = v.substring(a + 1, b).split(",");
                int[] c = new int[3];
                for (int i = 0; i < 3; i++) {
                    String p = parts[i].trim();
                    // A percentage is scaled by 2.55 and rounded, so "50%" gives 127.5 and then
                    // 128. Plain numbers are rounded, so "12.6" gives 13.
                    c[i] = p.endsWith("%") ? (int) Math.round(Double.parseDouble(p.substring(0, p.length() - 1)) * 2.55)
                            : (int) Math.round(Double.parseDouble(p));
                    // Out-of-range channels are clamped: 300 becomes 255 and -5 becomes 0.
                    c[i] = Math.max(0, Math.min(255, c[i]));
                }
                int alpha = 255;
                if (parts.length > 3) {
                    // The fourth part is an opacity from 0 to 1, clamped and then scaled: 0.5
                    // gives 127.5, which rounds to 128.
                    alpha = (int) Math.round(Math.max(0, Math.min(1, Double.parseDouble(parts[3].trim()))) * 255);
                }
                return new Color(c[0], c[1], c[2], alpha);
            }
        } catch (Exception ex) {
            return null;
        }
        // Reached for any other text; an unknown name is not in the map, so null comes back.
        return NAMES.get(v);
    }

    /** "#rrggbb" for a color, "none" for null. */
    public static String getColorString(Color color) {
        if (color == null) {
            return "none";
        }
        // Each channel becomes two lowercase hex digits: Color(255, 136, 0) gives "#ff8800".
        return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
    }
}
