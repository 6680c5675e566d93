/*
 * Builds the NetBeans property sheet content for the current SVG selection and formats single
 * property values for display. getProps first calls refreshProperties, which runs the shared
 * properties helper over the ordered selection and copies its tab-label and item maps into static
 * fields. When a single element yields an unexpected tab count, refreshProperties reads it again.
 * getProps then turns each tab into a Sheet.Set holding one read/write property support per
 * SVGPropertyItem. getValue resolves the text shown for one item and shortens numbers through
 * FormatStore; the static maps and retry counter are shared by every caller.
 */
package org.renvimex.editor.svgeditor.svglib;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.ResourceBundle;

import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.editors.propertiesPropertySupportReadWrite;
import org.renvimex.editor.svgeditor.editors.propertiesPropertySupportReadWriteColor;
import org.renvimex.hmi.library.FormatStore;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.properties.SVGPropertyItem;
import org.openide.nodes.Sheet;
import org.w3c.dom.Element;

public class propPropSupport {

    /**
     * Resolves the display text in stages. A non-empty general value wins; otherwise the
     * per-element values are used when they all agree ignoring case, else the item's default. For
     * example "10" and "10" give "10", while "10" and "20" give the default. Geometry names are
     * then overridden by the selection bounds.
     */
    public static String getValue(SVGPropertyItem item) {
        String strReturn = item.getGeneralPropertyValue();

        if (strReturn == null || strReturn.isEmpty()) {
            if (item.propertyValues != null) {
                Boolean allSame = true;
                String strSamePre = "noinit";

                for (String str : item.propertyValues.values()) {
                    // The marker holds only until the first value is read, so every later value is
                    // compared with the first one.
                    if (strSamePre.equalsIgnoreCase("noinit")) {
                        strSamePre = str;
                    }

                    if (!str.equalsIgnoreCase(strSamePre)) {
                        allSame = false;
                    }
                }

                if (allSame) {
                    strReturn = strSamePre;
                } else {
                    strReturn = item.getDefaultPropertyValue();
                }
            } else {
                strReturn = item.getDefaultPropertyValue();
            }

        }

        // These four geometry names show the bounding box of the whole selection whenever one
        // exists, replacing any value found above.
        if (item.getPropertyName().equalsIgnoreCase("x") || item.getPropertyName().equalsIgnoreCase("y")
                || item.getPropertyName().equalsIgnoreCase("width") || item.getPropertyName().equalsIgnoreCase("height")) {

            SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
            Element el = handle.getSVGFrame().elementAkt;

            Rectangle2D bb = svglib.getBoundingBoxOfSelection();
            if (bb != null) {

                if (item.getPropertyName().equalsIgnoreCase("x")) {
                    strReturn = String.valueOf(bb.getBounds2D().getX());
                }
                if (item.getPropertyName().equalsIgnoreCase("y")) {
                    strReturn = String.valueOf(bb.getBounds2D().getY());
                }
                if (item.getPropertyName().equalsIgnoreCase("width")) {
                    strReturn = String.valueOf(bb.getBounds2D().getWidth());
                }
                if (item.getPropertyName().equalsIgnoreCase("height")) {
                    strReturn = String.valueOf(bb.getBounds2D().getHeight());
                }
            }
        }
        // Numeric text is reformatted by FormatStore.formatShort. Text that Double.valueOf
        // rejects, such as a colour name, or a null result, is returned unchanged because the
        // exception is swallowed.
        try {
            Double fns = Double.valueOf(strReturn);
            return FormatStore.formatShort(fns);
        } catch (Exception ex) {

        }

        return strReturn;
    }
    /**
     * Tab name to display label, and tab name to list of SVGPropertyItem. Both are copied from
     * propertiesHelper by each refreshProperties call and read by getProps.
     */
    private static LinkedHashMap tabLabels = null;
    private static LinkedHashMap propertyLists = null;
    /**
     * One helper instance, created when the class loads, serves every refresh. Its maps carry over
     * from the previous call when handleProperties builds none.
     */
    private static final properties propertiesHelper = new properties(Editor.getEditor());

    // Re-reads the properties of a single selected element until the tab count expected for its type is reached
    private static void refreshProperties() {
        SVGHandle handle = Editor.getEditor().getHandlesManager().getCurrentHandle();
        LinkedList linkedList = handle.getSelection().getOrderedSelectedElements();

        // The helper's maps are filled first because the retry checks below compare against the
        // tab count they produce.
        propertiesHelper.handleProperties(linkedList);
        tabLabels = propertiesHelper.tabMap;
        propertyLists = propertiesHelper.propertyItemsMap;
        // Retries apply only to a single selected element; a multi-element selection is read once.
        if (linkedList != null && linkedList.size() == 1) {
            Element element = (Element) linkedList.getFirst();

            if (element != null) {
                try {

                    // Each branch recurses while the tab count differs from the count expected for
                    // the type (8 for text, 5 for rect and ellipse, 6 for path), up to maxRetries
                    // extra reads. An element that matches none of the types resets retryCount in
                    // the last branch.
                    if (element.getClass().toString().endsWith("TextElement") && tabLabels.size() != 8 && retryCount < maxRetries) {
                        retryCount++;
                        refreshProperties();
                    } else if (element.getClass().toString().endsWith("TextElement")) {
                        // This reset runs only for text elements, so a later branch keeps its
                        // count across recursive reads.
                        retryCount = 0;
                    }

                    if (element.getClass().toString().endsWith("RectElement") && tabLabels.size() != 5 && retryCount < maxRetries) {
                        retryCount++;
                        refreshProperties();
                    } else if (element.getClass().toString().endsWith("RectElement")) {
                        retryCount = 0;
                    }

                    if (element.getClass().toString().endsWith("EllipseElement") && tabLabels.size() != 5 && retryCount < maxRetries) {
                        retryCount++;
                        refreshProperties();
                    } else if (element.getClass().toString().endsWith("EllipseElement")) {
                        retryCount = 0;
                    }

                    if (element.getClass().toString().endsWith("PathElement") && tabLabels.size() != 6 && retryCount < maxRetries) {
                        retryCount++;
                        refreshProperties();
                    } else {
                        retryCount = 0;
                    }

                } catch (Exception ex) {
                    retryCount = 0;
                }
            }
        }
    }
    /**
     * Counter shared by the recursive calls; it limits re-reads to maxRetries and is reset when a
     * branch stops retrying or an exception occurs.
     */
    private static int retryCount = 0;
    private static int maxRetries = 4;

    /**
     * Returns one Sheet.Set per property tab in map order, skipping a tab whose label is "Id.".
     * With includeId false, properties labelled "Id" are left out of their set. The list is empty
     * when the maps are null or hold no tabs.
     */
    public static ArrayList getProps(boolean includeId) {
        refreshProperties();

        ArrayList alreturn = new ArrayList();

        if ((tabLabels != null) & (propertyLists != null)) {
            try {
                // Iterates over a copy of the key set rather than the shared map's live view.
                for (Iterator it = new LinkedList(propertyLists.keySet()).iterator(); it.hasNext();) {
                    try {
                        String propertyName = (String) (it.next());
                        LinkedList propertyItemList = (LinkedList) propertyLists.get(propertyName);
                        String labelName = (String) tabLabels.get(propertyName);

                        // A tab without a label falls back to its tab name.
                        if (labelName == null || labelName.equals("")) {
                            labelName = propertyName;
                        }

                        if (!labelName.equalsIgnoreCase("Id.")) {

                            alreturn.add(Sheet.createPropertiesSet());

                            // Index of the set just added; it names the sets "prop0", "prop1" and
                            // so on in the order tabs are kept.
                            Integer aktCount = alreturn.size() - 1;
                            ((Sheet.Set) alreturn.get(aktCount)).setDisplayName(labelName);
                            ((Sheet.Set) alreturn.get(aktCount)).setShortDescription(labelName);
                            ((Sheet.Set) alreturn.get(aktCount)).setName("prop" + aktCount);

                            if (labelName.equalsIgnoreCase("Id.")) {
                                ResourceBundle labelsBundle = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle");
                                ((Sheet.Set) alreturn.get(aktCount)).setDisplayName(labelsBundle.getString("GENERAL"));
                            } else {
                                ((Sheet.Set) alreturn.get(aktCount)).setDisplayName(labelName);
                            }

                            ArrayList alprops = new ArrayList();

                            // Counts items within this tab, so property names restart at "props1"
                            // for each set.
                            Integer propCount = 0;
                            for (Iterator itt = propertyItemList.iterator(); itt.hasNext();) {

                                SVGPropertyItem item = null;
                                try {
                                    item = (SVGPropertyItem) itt.next();
                                } catch (Exception ex) {
                                    item = null;
                                }
                                if (item != null) {
                                    propCount++;

                                    // Render chooser items get the colour support with red as its
                                    // colour argument; every other value type gets the plain
                                    // read/write support.
                                    if (item.getPropertyValueType().equalsIgnoreCase("renderchooser")) {
                                        alprops.add(new propertiesPropertySupportReadWriteColor(item, Color.red));
                                        propertiesPropertySupportReadWriteColor p = ((propertiesPropertySupportReadWriteColor) alprops.get(alprops.size() - 1));
                                        p.setName("props" + propCount);
                                        //Get the Name of value
                                        String propLabel = item.getPropertyLabel();
                                        // Without an explicit label the property name is used,
                                        // dropping the tab prefix. On tab "stroke", "stroke-width"
                                        // loses labelName.length()+1 = 7 characters and becomes
                                        // "width" before capitalizeChar.
                                        if (propLabel == null || propLabel.isEmpty()) {
                                            propLabel = item.getPropertyName();
                                            if (propLabel.toLowerCase().contains(labelName.toLowerCase() + "-")) {
                                                propLabel = propLabel.substring(labelName.length() + 1, propLabel.length());

                                            }
                                            propLabel = svglib.capitalizeChar(propLabel);
                                        }
                                        p.setDisplayName(propLabel);
                                        p.setShortDescription(item.getPropertyName());

                                        // The Id filter compares the final display label, so an
                                        // item whose explicit label is "Id" is dropped as well.
                                        if (includeId) {
                                            ((Sheet.Set) alreturn.get(aktCount)).put(p);
                                        } else {
                                            if (!propLabel.equalsIgnoreCase("Id")) {
                                                ((Sheet.Set) alreturn.get(aktCount)).put(p);
                                            }
                                        }
                                    } else {
                                        alprops.add(new propertiesPropertySupportReadWrite(item, ""));
                                        propertiesPropertySupportReadWrite p = ((propertiesPropertySupportReadWrite) alprops.get(alprops.size() - 1));
                                        p.setName("props" + propCount);
                                        //Get the Name of value
                                        String propLabel = item.getPropertyLabel();
                                        if (propLabel == null || propLabel.isEmpty()) {
                                            propLabel = item.getPropertyName();
                                            if (propLabel.toLowerCase().contains(labelName.toLowerCase() + "-")) {
                                                propLabel = propLabel.substring(labelName.length() + 1, propLabel.length());

                                            }
                                            propLabel = svglib.capitalizeChar(propLabel);
                                        }
                                        p.setDisplayName(propLabel);
                                        p.setShortDescription(item.getPropertyName());

                                        if (includeId) {
                                            ((Sheet.Set) alreturn.get(aktCount)).put(p);
                                        } else {
                                            if (!propLabel.equalsIgnoreCase("Id")) {
                                                ((Sheet.Set) alreturn.get(aktCount)).put(p);
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    } catch (Exception ex) {
                        
                    }
                }
            } catch (Exception ex) {

                // Errors inside one tab are swallowed by the inner catch so the remaining tabs are
                // still built; only failures outside it reach this print.
                data.printStackTrace(ex);
            }
        }



        return alreturn;
    }
}
