package org.renvimex.editor.visu;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.layouts.Layout;
import org.renvimex.datamodule.layouts.LayoutInt;
import org.renvimex.datamodule.project.Project;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;

/**
 * Layouts for the runtime build: draws the layout parts around a view (see Layouts) and also
 * collects what the build has to copy or reference for them: the layout view of each part, the
 * images of the Layouts/images folder they use and the fonts of their texts.
 */
public class LayoutsNew extends Layouts {

    /**
     * The group stops at ';' or '"', so a style attribute can hold several declarations and each
     * font-family value is found on its own.
     */
    private static final Pattern FONT = Pattern.compile("font-family\\s*:\\s*([^;\"]+)");

    /**
     * @param project the project of the view
     * @param doc the view being built
     * @param layout the layout of the view (null: nothing is done)
     * @param layoutsDir the Layouts folder of the project, ending with a separator
     * @param images file names of the used layout images (key) are added here (may be null)
     * @param partViews the layout view of each part ("left", "right", "top", "bottom",
     * "overlayN") is added here (may be null)
     * @param collectOnly only fill the maps, leave the view unchanged
     * @param fonts the font families used by the parts (key) are added here (may be null)
     */
    public void addLayout(Project project, SVGDocument doc, Layout layout, String layoutsDir, Map<String, String> images,
            Map<String, String> partViews, boolean collectOnly, Map<String, String> fonts) {
        if (layout == null) {
            return;
        }
        if (!collectOnly) {
            addLayout(doc, layout, layoutsDir);
        }
        List<String[]> parts = new ArrayList<String[]>();
        // Side parts count only when their enabled flag is TRUE. Overlays are passed with false,
        // so they are taken whatever their flag, and are keyed by list position: overlay0,
        // overlay1, ...
        addPart(parts, "left", layout.left, true);
        addPart(parts, "right", layout.right, true);
        addPart(parts, "top", layout.top, true);
        addPart(parts, "bottom", layout.bottom, true);
        if (layout.overlay != null) {
            for (int i = 0; i < layout.overlay.size(); i++) {
                addPart(parts, "overlay" + i, layout.overlay.get(i), false);
            }
        }
        for (String[] p : parts) {
            if (partViews != null) {
                // The part view is recorded even when its .svg is missing. Only the image and font
                // scan is skipped then.
                partViews.put(p[0], p[1]);
            }
            // layoutsDir is joined without a separator, so it must end with one.
            File f = new File(layoutsDir + p[1] + ".svg");
            if (!f.exists()) {
                continue;
            }
            try {
                Document part = new Utility().getSvg(f);
                if (part != null) {
                    collect(part.getDocumentElement(), images, fonts);
                }
            } catch (Exception ex) {
                // A part that cannot be read is logged, and the remaining parts are still scanned.
                data.printStackTrace(ex);
            }
        }
    }

    private static void addPart(List<String[]> parts, String key, LayoutInt li, boolean checkEnabled) {
        if (li == null || li.fileName == null || li.fileName.isEmpty()) {
            return;
        }
        // A null enabled counts as disabled.
        if (checkEnabled && !Boolean.TRUE.equals(li.enabled)) {
            return;
        }
        parts.add(new String[]{key, li.fileName});
    }

    private static void collect(Element el, Map<String, String> images, Map<String, String> fonts) {
        if (images != null && "image".equals(el.getLocalName())) {
            String href = el.getAttributeNS("http://www.w3.org/1999/xlink", "href");
            if (href == null || href.isEmpty()) {
                href = el.getAttribute("href");
            }
            if (href != null && !href.startsWith("data:")) {
                String name = href.replace('\\', '/');
                // The name is taken after the last "images/", so "..\images\icons\a.png" gives
                // "icons/a.png". Embedded data: URIs and references outside an images folder are
                // not collected.
                int i = name.lastIndexOf("images/");
                if (i >= 0) {
                    images.put(name.substring(i + "images/".length()), "");
                }
            }
        }
        if (fonts != null) {
            String family = el.getAttribute("font-family");
            if (family != null && !family.isEmpty()) {
                fonts.put(clean(family), "");
            }
            String style = el.getAttribute("style");
            if (style != null) {
                Matcher m = FONT.matcher(style);
                // Every match counts. For example, "fill:red;font-family:'Open Sans',serif" adds
                // "Open Sans".
                while (m.find()) {
                    fonts.put(clean(m.group(1)), "");
                }
            }
        }
        NodeList nl = el.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            if (nl.item(i) instanceof Element) {
                collect((Element) nl.item(i), images, fonts);
            }
        }
    }

    private static String clean(String family) {
        // Only the first family of a list is kept, and one pair of matching quotes is removed:
        // "'Arial', sans-serif" gives Arial.
        String f = family.split(",")[0].trim();
        if ((f.startsWith("'") && f.endsWith("'")) || (f.startsWith("\"") && f.endsWith("\""))) {
            f = f.substring(1, f.length() - 1);
        }
        return f;
    }
}
