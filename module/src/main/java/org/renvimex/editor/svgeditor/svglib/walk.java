/*
 * Rewrites an SVG DOM subtree in place, turning template attributes in the inkscape namespace into
 * concrete values using variables supplied by an enclosing component. walk goes depth-first over
 * child elements and calls processThisNode on each one. When an element carries componentData,
 * walk parses it into a new AttrComponent, evaluates that component's variable values against the
 * outer component, and uses it for the element's descendants. processThisNode reads each attribute
 * of one element and, by its local name, sets text, transform centre, fill, gradient stops,
 * stroke, font size or visibility, or rebuilds the JSON label that binds the element to tags,
 * moving tag-database references as it goes. Every expression goes through evaluateExpression,
 * which runs the text in a JavaScript script engine with svglib's element geometry and the
 * component variables bound, and returns the input unchanged when evaluation fails.
 */
package org.renvimex.editor.svgeditor.svglib;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.lang.reflect.Type;
import java.net.URI;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import objects.AttrBar;
import objects.AttrChart;
import objects.AttrCircleSector;
import objects.AttrColor;
import objects.AttrColorInside;
import objects.AttrComp;
import objects.AttrComponent;
import objects.AttrComponentInside;
import objects.AttrGet;
import objects.AttrMove;
import objects.AttrOpacity;
import objects.AttrOpacity2;
import objects.AttrOpen;
import objects.AttrRotate;
import objects.AttrSet;
import objects.AttrSetList;
import objects.AttrSlider;
import objects.AttrText;
import objects.AttrZoom;
import objects.AttrZoomVisibility;
import objects.EffectListTag;
import objects.attrPomClass;

import org.json.simple.JSONArray;
import org.json.simple.JSONValue;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagDatabaseDialog;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.hmi.library.color.SVGColorsManager;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.shape.ShapeToolkit;
import org.openide.util.Utilities;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds only static helpers; none of the methods read or write instance state, so they are called
 * through the class.
 */
public class walk {

    /**
     * Ignores its argument and stores nothing, so an instance carries no data.
     */
    public walk(AttrComponent comp) {

    }

    /**
     * Uses the editor's current handle, which then decides which project the tags resolve in and
     * which view name tag references are recorded under.
     */
    public static void walk(Element currentNode, AttrComponent comp, Element parent) {
        walk(currentNode, comp, parent, Editor.getEditor().getHandlesManager().getCurrentHandle());
    }

    /**
     * Defaults redirectToClient to false, so tag-database references are moved from old to new
     * tags while the tree is rewritten.
     */
    public static void walk(Element currentNode, AttrComponent comp, Element parent, SVGHandle handle) {
        walk(currentNode, comp, parent, handle, false);
    }

    /**
     * Visits the children of currentNode, not currentNode itself. parent is passed down unchanged
     * at every depth, so processThisNode always checks the element given by the first caller. A
     * child's own attributes are evaluated with the component passed in; a component declared on
     * that child applies only to the child's descendants.
     */
    public static void walk(Element currentNode, AttrComponent comp, Element parent, SVGHandle handle, Boolean redirectToClient) {
        // A null node, or a node without children, ends the recursion at this level.
        if (currentNode != null && (currentNode.getChildNodes().getLength() != 0)) {
            NodeList l = currentNode.getChildNodes();
            for (int x = 0; x < l.getLength(); x++) {
                try {
                    // Text, comment and other non-element children fail this cast, and the empty
                    // catch below skips them. The same catch drops any failure while processing
                    // this child, so one bad child does not stop its later siblings.
                    Element node = (Element) l.item(x);

                    // Attributes are rewritten before the componentData check. The element that
                    // declares a component is therefore still evaluated with the outer component's
                    // variables, and an exception here also skips the recursion into this element.
                    processThisNode(node, comp, parent, handle, redirectToClient);

                    // kontrola importu SVG komponenty
                    AttrComponent childComp = comp;
                    // componentData holds an AttrComponent as JSON. getAttributeNS gives an empty
                    // string when the attribute is absent, which keeps the outer component for the
                    // descendants.
                    String label = node.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentData");
                    if (label != null && !label.isEmpty()) {
                        Gson gson = new Gson();
                        AttrComponent comp_ = gson.fromJson(label, AttrComponent.class);
                        // projdi elementy Tags komponenty a proveï náhranu promìných v hodnotách tagù
                        for (Iterator<AttrComponentInside> it = comp_.list.iterator(); it.hasNext();) {
                            // Each inner variable value may use the outer component's variables.
                            // For example, an inner value 'w*2' is evaluated with the outer w
                            // before the inner component replaces the outer one for the subtree.
                            AttrComponentInside attr = it.next();
                            attr.value = evaluateExpression(attr.value, comp);
                        }
                        // the component's variables apply to its own elements only
                        childComp = comp_;
                    }
                    // Recurses with the possibly replaced component. The same parent, handle and
                    // redirect flag travel down unchanged.
                    walk(node, childComp, parent, handle, redirectToClient);
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * Convenience form that uses the editor's current handle and keeps tag-database reference
     * updates on.
     */
    public static void processThisNode(Element node, AttrComponent comp, Element parent) {
        processThisNode(node, comp, parent, Editor.getEditor().getHandlesManager().getCurrentHandle(), false);
    }

    /**
     * Reads the handle's name as a URI, converts it to a file and lets the editor map that file to
     * a view name. Any failure, including a malformed URI or a null handle, is logged and gives an
     * empty string, so the reference key below becomes just the object's prefix.
     */
    public static String getView(SVGHandle handle) {
        try {
            return Editor.getEditor().getFileName(Utilities.toFile(new URI(handle.getName())));
        } catch (Exception e) {
            data.printStackTrace(e);
            return "";
        }
    }

    /**
     * Visits every attribute of node once, in DOM order, and acts only on attributes in a
     * namespace containing 'inkscape'. Most tests use contains, so any local name that contains a
     * key such as 'opac' or 'textik' matches. Changes go straight into node's attributes and
     * style. When redirectToClient is true, every tag-database reference update is skipped, but
     * all values are still rewritten.
     */
    public static void processThisNode(Element node, AttrComponent comp, Element parent, SVGHandle handle, Boolean redirectToClient) {
        // Collects serialised label entries across every lblTemplate attribute of this node. The
        // entries are joined with commas and written once per matching attribute as
        // inkscape:label.
        String endLabel = "";
        // Attributes whose local name contains this marker hold the label template JSON.
        String tagmark = "lblTemplate";
        NamedNodeMap nnm = node.getAttributes();
        Project project;
        // The project is found from the directory that holds the handle's file. Without a handle,
        // the editor's current handle gives the path instead.
        if (handle == null) {
            project = data.getProject(new File(Editor.getEditor().getHandlesManager().getCurrentHandle().getPath()).getParent());
        } else {
            project = data.getProject(new File(handle.getPath()).getParent());
        }
        String objectID = node.getAttribute("id");
        // Snapshot of the element's current bindings. Its tags serve as the previous values passed
        // to changeReference, so the database can move a reference from the old tag to the newly
        // resolved one.
        animObject o = Editor.getEditor().elementOperations.getAnimObject(node, handle);
        // Computed once per node and reused in every reference key built below.
        String view = getView(handle);
        for (int y = 0; y < nnm.getLength(); y++) {
            String locName = nnm.item(y).getLocalName();
            String locNS = nnm.item(y).getNamespaceURI();
            // Passed unchanged to getTransformedShape; nothing in this method sets it.
            boolean useTShape = false;
            SVGHandle svgDoc = handle;
            // textik: the value is evaluated, and the result replaces the element's whole text
            // content, which removes any existing child nodes.
            if (locName != null && locNS != null && locNS.contains("inkscape") && locName.contains("textik")) {
                String val = nnm.item(y).getNodeValue();
                node.setTextContent(evaluateExpression(val, comp));
            }


            // transform-center-template-x holds a fraction of the element's width. With 0.5 and a
            // bounding box 40 units wide, inkscape:transform-center-x becomes '20.0'. The
            // transformed shape's bounds are preferred; svglib's bounding box is used when there
            // is no handle or no shape.
            if (locName != null && locNS != null && locNS.contains("inkscape") && locName.contains("transform-center-template-x")) {
                String val = nnm.item(y).getNodeValue();
                Rectangle2D rect = null;
                if (svgDoc != null && ShapeToolkit.getShapeModule(node).getTransformedShape(svgDoc, node, useTShape) != null) {
                    rect = ShapeToolkit.getShapeModule(node).getTransformedShape(svgDoc, node, useTShape).getBounds2D();
                } else {
                    rect = svglib.getBBOXDouble(node);
                }
                // A non-numeric value throws NumberFormatException here. The exception leaves the
                // method, skips the remaining attributes of this node, and is swallowed by walk.
                double valD = Double.parseDouble(val);
                node.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:transform-center-x", String.valueOf(valD * rect.getWidth()));
                // Updates svglib's stored bounding-box values for the element once the x centre is
                // written.
                svglib.setBBoxValues(node);
            }

            // Same computation as the x case, but the fraction scales the bounding box height and
            // the result goes to inkscape:transform-center-y.
            if (locName != null && locNS != null && locNS.contains("inkscape") && locName.contains("transform-center-template-y")) {
                String val = nnm.item(y).getNodeValue();
                Rectangle2D rect = null;
                if (svgDoc != null && ShapeToolkit.getShapeModule(node).getTransformedShape(svgDoc, node, useTShape) != null) {
                    rect = ShapeToolkit.getShapeModule(node).getTransformedShape(svgDoc, node, useTShape).getBounds2D();
                } else {
                    rect = svglib.getBBOXDouble(node);
                }
                double valD = Double.parseDouble(val);
                node.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:transform-center-y", String.valueOf(valD * rect.getHeight()));
            }

            // vypln sets the fill colour. Its value is a hex colour or an expression, optionally
            // followed by a comma and a brightness percentage; 100, the default, leaves the colour
            // unchanged.
            if (locName != null && locNS != null && locNS.contains("inkscape") && locName.equalsIgnoreCase("vypln")) {
                String val = nnm.item(y).getNodeValue();
                int barva = 100;
                // Example: '#804020,50' gives brightness 50 and colour '#804020'. An unparsable
                // percentage keeps 100, and comma parts after the second are ignored.
                if (val.contains(",")) {
                    String valArr[] = val.split(",");
                    if (valArr != null) {
                        if (valArr.length > 1) {
                            try {
                                barva = Integer.valueOf(valArr[1]);
                            } catch (Exception e) {
                            }
                        }
                        val = valArr[0];
                    }
                }
                // A value starting with '#' is used as hex directly. Anything else is evaluated
                // and must then produce a '#RRGGBB' string, because the next line reads fixed
                // character positions 1 to 6.
                if (!val.startsWith("#")) {
                    val = evaluateExpression(val, comp);
                }
                // Reads exactly two hex digits per channel. A shorter string such as '#abc' throws
                // out of the method, and the rest of this node's attributes are skipped.
                Color barvax = new Color(Integer.valueOf(val.substring(1, 3), 16), Integer.valueOf(val.substring(3, 5), 16), Integer.valueOf(val.substring(5, 7), 16));
                // Darkening scales each channel by the percentage using integer division. For
                // '#804020' at 50: 128*50/100 = 64, 64*50/100 = 32 and 32*50/100 = 16, written as
                // '#402010'.
                if (barva < 100) {
                    Color barvax2 = new Color(barva * barvax.getRed() / 100, barva * barvax.getGreen() / 100, barva * barvax.getBlue() / 100);
                    val = String.format("#%02X%02X%02X", barvax2.getRed(), barvax2.getGreen(), barvax2.getBlue());
                } else if (barva > 100) {
                    int r = barva * barvax.getRed() / 100;
                    int g = barva * barvax.getGreen() / 100;
                    int b = barva * barvax.getBlue() / 100;
                    if (r > 255) {
                        g = (int)(g * (255D / r));
                        b = (int)(b * (255D / r));
                        r = 255;
                    }
                    // Checked after the red step, so green and blue are tested with values that
                    // may already have been rescaled.
                    if (g > 255) {
                        r = (int)(r * (255D / g));
                        b = (int)(b * (255D / g));
                        g = 255;
                    }
                    if (b > 255) {
                        r = (int)(r * (255D / b));
                        g = (int)(g * (255D / b));
                        b = 255;
                    }
                    Color barvax2 = new Color(r, g, b);
                    val = String.format("#%02X%02X%02X", barvax2.getRed(), barvax2.getGreen(), barvax2.getBlue());
                }

                // getAttribute returns an empty string when style is absent, so an element without
                // a style attribute gets no fill from this branch.
                String style = node.getAttribute("style");

                if (style != null & style.length() > 0) {
                    // The split into entries and name/value pairs only detects whether a fill
                    // entry exists. The rewrite itself works on the whole string through
                    // changeProperty.
                    String stylearr[] = style.split(";");
                    Boolean prejeto = false;
                    for (int q = 0; q < stylearr.length; q++) {
                        String arr[] = stylearr[q].split(":");
                        // Entries that do not split into exactly one name and one value, such as
                        // those with an extra ':' in the value, are not counted as a match.
                        if (arr.length == 2) {
                            String styleName = arr[0];
                            if (styleName.trim().equalsIgnoreCase("fill")) {
                                style = walk.changeProperty(style, "fill", val);
                                node.setAttributeNS(null, "style", style);
                                prejeto = true;
                            }
                        }
                    }
                    // With no fill entry found, the fill is prepended and the rest of the style is
                    // kept as it was.
                    if (!prejeto) {
                        node.setAttributeNS(null, "style", "fill:" + val + ";" + style);
                    }
                }
            }

            // vyplnGradFill holds a JSON array of strings. The first half are colours or
            // expressions for successive gradient children, and the second half are optional
            // saturation percentages for the same positions.
            if (locName != null && locNS != null && locNS.contains("inkscape") && locName.equalsIgnoreCase("vyplnGradFill")) {
                // Any failure in this branch, such as malformed JSON or a missing fill element, is
                // dropped without logging, and the loop moves on to the next attribute.
                try {
                    String val = nnm.item(y).getNodeValue();
                    List<String> listOfStrings = new Gson().fromJson(val, new TypeToken<List<String>>() {
                    }.getType());
                    if (listOfStrings != null && listOfStrings.size() > 0) {
                        // najdi grandient
                        Element ge = new getStyleFromElement(node).getFillElement();
                        if (ge != null) {
                            // kce counts every element child of the gradient, not only stops, so
                            // list positions line up with element children.
                            int kce = 0;
                            NodeList l = ge.getChildNodes();
                            for (int x = 0; x < l.getLength(); x++) {
                                Node n = l.item(x);
                                if (n instanceof Element) {
                                    Element el = (Element) n;
                                    // Stops are recognised by the runtime class name of the DOM
                                    // element rather than by tag name.
                                    if (el.getClass().toString().endsWith("SVGOMStopElement")) {
                                        getStyleFromElement gs = new getStyleFromElement(el);
                                        String val1 = gs.stopColor;
                                        // Stops beyond the first half of the list keep their
                                        // colour, and a stop whose current stop-color is empty is
                                        // never changed.
                                        if (listOfStrings.size() > kce) {
                                            // hodnota grandientu
                                            if (val1 != null && !val1.isEmpty()) {
                                                // pokud je plná hex barva, tak natvrdo nastav barvu z linear gradientu
                                                // pøi napojení gradientu na promìnnou, kdy tady je #prmenna, tak dosad' barevnou složku z promìnné barvy
                                                String val2 = listOfStrings.get(kce);
                                                val2 = evaluateExpression(val2, comp);
                                                if (val2 != null && !val2.isEmpty()) {
                                                    // A colour that SVGColorsManager cannot read gives
                                                    // null; the stop is then written with whatever
                                                    // getColorString returns for null, and saturation
                                                    // scaling is skipped.
                                                    Color barvax = SVGColorsManager.getColor(val2);
                                                    // použij toooolik HSB
                                                    if (barvax != null && listOfStrings.size() > kce + listOfStrings.size()/2) {
                                                        int hsb_pod_tag = 100;
                                                        try {
                                                            // An unparsable percentage keeps 100, which leaves
                                                            // the saturation as it is.
                                                            hsb_pod_tag = Integer.valueOf(listOfStrings.get(kce + listOfStrings.size()/2));
                                                        } catch (Exception e) {
                                                        }
                                                        float rr = barvax.getRed();
                                                        float gg = barvax.getGreen();
                                                        float bb = barvax.getBlue();
                                                        float[] hsv = Color.RGBtoHSB(barvax.getRed(), barvax.getGreen(), barvax.getBlue(), null);
                                                        // The percentage becomes a factor clamped to 0..1
                                                        // that multiplies the colour's own saturation; hue
                                                        // and brightness stay. A value above 100 therefore
                                                        // cannot raise saturation, while 50 on pure red
                                                        // brings its saturation down to 0.5.
                                                        float s = (float) ((hsb_pod_tag + 0) / 100.0);
                                                        if (s < 0.0f) {
                                                            s = 0.0f;
                                                        }
                                                        if (s > 1.0f) {
                                                            s = 1.0f;
                                                        }
                                                        s = 0.0f + (hsv[1] *  s);
                                                        try {
                                                            barvax = Color.getHSBColor(hsv[0], s, hsv[2]);
                                                        } catch (Exception e) {
                                                        }
                                                    }
                                                    // natvrdo nastav novou barvu
                                                    gs.setGeneral(el, "stop-color", SVGColorsManager.getColorString(barvax));
                                                }
                                            }
                                        }
                                    }
                                    // Advances for every element child, whether or not it is a
                                    // stop or was changed.
                                    kce++;
                                }
                            }
                            // After all stops are rewritten, the handle's resource manager
                            // refreshes nodes using the gradient's id. Without a handle this step
                            // is skipped.
                            if (svgDoc != null) {
                                svgDoc.getSvgResourcesManager().refreshNodesUsingResource(ge.getAttribute("id"));
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }

            // vyplnStroke follows the fill case for the stroke property, but its value is always
            // evaluated and takes no brightness suffix.
            if (locName != null && locNS != null && locNS.contains("inkscape") && locName.equalsIgnoreCase("vyplnStroke")) {
                String val = nnm.item(y).getNodeValue();
                val = evaluateExpression(val, comp);

                String style = node.getAttribute("style");

                // As with fill, an element with no style attribute gets no stroke.
                if (style != null & style.length() > 0) {
                    String stylearr[] = style.split(";");
                    Boolean prejeto = false;
                    for (int q = 0; q < stylearr.length; q++) {
                        String arr[] = stylearr[q].split(":");
                        if (arr.length == 2) {
                            String styleName = arr[0];
                            if (styleName.trim().equalsIgnoreCase("stroke")) {
                                style = walk.changeProperty(style, "stroke", val);
                                node.setAttributeNS(null, "style", style);
                                prejeto = true;
                            }
                        }
                    }
                    if (!prejeto) {
                        node.setAttributeNS(null, "style", "stroke:" + val + ";" + style);
                    }
                }
            }

            // textFontSize evaluates to a number written with a 'pt' unit; for example, '12'
            // becomes 'font-size:12pt' either by replacement or by being prepended.
            if (locName != null && locNS != null && locNS.contains("inkscape") && locName.contains("textFontSize")) {
                String val = nnm.item(y).getNodeValue();
                val = evaluateExpression(val, comp);

                String style = node.getAttribute("style");

                if (style != null & style.length() > 0) {
                    String stylearr[] = style.split(";");
                    Boolean prejeto = false;
                    for (int q = 0; q < stylearr.length; q++) {
                        String arr[] = stylearr[q].split(":");
                        if (arr.length == 2) {
                            String styleName = arr[0];
                            if (styleName.trim().equalsIgnoreCase("font-size")) {
                                style = walk.changeProperty(style, "font-size", val + "pt");
                                node.setAttributeNS(null, "style", style);
                                prejeto = true;
                            }
                        }
                    }
                    if (!prejeto) {
                        node.setAttributeNS(null, "style", "font-size:" + val + "pt;" + style);
                    }
                }
            }

            // The value is 'value;min;max', with each part evaluated. The element is visible only
            // when min <= value <= max and hidden otherwise: '5;0;10' shows it and '11;0;10' hides
            // it. With fewer than three parts the style is left untouched.
            if (locName != null && locNS != null && locNS.contains("inkscape") && locName.contains("opac")) {
                String val = nnm.item(y).getNodeValue();
                String dataComp[] = val.split(";");
                if (dataComp != null && dataComp.length >= 3) {
                    try {
                        val = evaluateExpression(dataComp[0], comp);
                        String min = evaluateExpression(dataComp[1], comp);
                        String max = evaluateExpression(dataComp[2], comp);
                        Double valD = Double.parseDouble(val);
                        Double minD = Double.parseDouble(min);
                        Double maxD = Double.parseDouble(max);
                        String viditelnost = "hidden";
                        if (valD >= minD && valD <= maxD) {
                            viditelnost = "visible";
                        }
                        String style = node.getAttribute("style");
                        if (style != null & style.length() > 0) {
                            String stylearr[] = style.split(";");
                            Boolean prejeto = false;
                            for (int q = 0; q < stylearr.length; q++) {
                                String arr[] = stylearr[q].split(":");
                                if (arr.length == 2) {
                                    String styleName = arr[0];
                                    if (styleName.trim().equalsIgnoreCase("visibility")) {
                                        style = walk.changeProperty(style, "visibility", viditelnost);
                                        node.setAttributeNS(null, "style", style);
                                        prejeto = true;
                                    }
                                }
                            }
                            if (!prejeto) {
                                node.setAttributeNS(null, "style", "visibility:" + viditelnost + ";" + style);
                            }
                        } else {
                            node.setAttributeNS(null, "style", "visibility:" + viditelnost + ";");
                        }
                    } catch (Exception e) {
                        // Parse or evaluation errors are logged and leave the style unchanged.
                        data.printStackTrace(e);
                    }
                }
            }

            // Label template branch. The value must start with '{' and end with '}', holding one
            // or more comma-separated JSON objects.
            if (locName != null && locNS != null && locNS.contains("inkscape") && locName.contains(tagmark)) {
                String val = nnm.item(y).getNodeValue();
                if (val.startsWith("{") && val.endsWith("}")) {
                    Type listType11 = new TypeToken<List<attrPomClass>>() {
                    }.getType();
                    // Wrapping the value in brackets makes it a JSON array. The array is read
                    // twice: into attrPomClass to learn each entry's attr kind, and as raw JSON so
                    // each entry's own text can be parsed into its specific class.
                    String jsonNew = "[" + val + "]";
                    List<attrPomClass> lp = new Gson().fromJson(jsonNew, listType11);
                    JSONArray jsonArray2 = (JSONArray)JSONValue.parse(jsonNew);
                    // For each entry in order: parse it as its kind, evaluate its tag and resolve
                    // it through applyTagSets, move the old reference to the new tag unless
                    // redirectToClient, evaluate its other expressions, and append the result to
                    // endLabel. Entries with an unknown attr are left out of the rewritten label.
                    for (int u1 = 0; u1 < lp.size(); u1++) {
                        String postx = jsonArray2.get(u1).toString();
                        if (lp.get(u1).attr.equals("effectlist")) {
                            Gson gson = new Gson();
                            EffectListTag tags = gson.fromJson(postx, EffectListTag.class);

                            for (int u2 = 0; u2 < tags.list.size(); u2++) {
                                String previousTag = "";
                                try {
                                    // originální tag z SVG ještì nedoøešený v promìnných komponenty
                                    previousTag = o.effectListTag.list.get(u2).tag;
                                } catch (Exception e) {
                                }
                                // applyTagSets returns the resolved tag at index 0 and its alias
                                // at index 1; every tag-bearing kind below uses the same pair.
                                String[] tagInfo = TagDatabaseDialog.applyTagSets(project, evaluateExpression(tags.list.get(u2).tag, comp));
                                tags.list.get(u2).tag = tagInfo[0];
                                tags.list.get(u2).alias = tagInfo[1];
                                try {
                                    if (!redirectToClient) {
                                        // The reference key joins the object's prefix, the view
                                        // name and the element id. A failure here is ignored, so
                                        // one bad reference does not block the label rewrite.
                                        project.getData().db.changeReference(previousTag, tags.list.get(u2).tag, o.tagDbPrefix + view, objectID);
                                    }
                                } catch (Exception e) {
                                }
                                tags.list.get(u2).min = evaluateExpression(tags.list.get(u2).min, comp);
                                tags.list.get(u2).max = evaluateExpression(tags.list.get(u2).max, comp);
                            }
                            // Comma-joins entries, so endLabel always holds a list of objects
                            // without surrounding brackets.
                            if (!endLabel.isEmpty()) {
                                endLabel += ",";
                            }
                            endLabel += gson.toJson(tags, EffectListTag.class);

                        } else if (lp.get(u1).attr.equals("open")) {

                            Gson gson = new Gson();
                            AttrOpen aog = gson.fromJson(postx, AttrOpen.class);
                            // The command is split on ';'. 'g;X' keeps only X, evaluated. 'v;A;B'
                            // evaluates A and B and drops any further parts. 'v;cmdPDF:A:B' keeps
                            // the cmdPDF prefix and evaluates A and B. 'v;X' evaluates X. Every
                            // other form is kept as written.
                            String arr[] = aog.command.split(";");
                            if (arr != null && arr.length > 1) {
                                if (arr[0].equalsIgnoreCase("g")) {
                                    aog.command = "g;" + evaluateExpression(arr[1], comp);
                                } else if (arr[0].equalsIgnoreCase("v")) {
                                    if (arr.length >= 3) {
                                        aog.command = "v;" + evaluateExpression(arr[1], comp) + ";" + evaluateExpression(arr[2], comp);
                                    } else {
                                        if (arr[1].startsWith("cmdPDF:")) {
                                            String cmdPDF[] = arr[1].split(":");
                                            // A cmdPDF value that does not split into exactly
                                            // three parts leaves the command unchanged.
                                            if (cmdPDF != null && cmdPDF.length == 3) {
                                                aog.command = "v;" + cmdPDF[0] + ":" + evaluateExpression(cmdPDF[1], comp) + ":" + evaluateExpression(cmdPDF[2], comp);
                                            }
                                        } else {
                                            aog.command = "v;" + evaluateExpression(arr[1], comp);
                                        }
                                    }
                                }
                            }
                            if (!endLabel.isEmpty()) {
                                endLabel += ",";
                            }
                            endLabel += gson.toJson(aog, AttrOpen.class);

                        } else if (lp.get(u1).attr.equals("get")) {

                            Gson gson = new Gson();
                            AttrGet ag = gson.fromJson(postx, AttrGet.class);
                            // Single-tag kinds take the previous tag from the snapshot's getter
                            // for the same kind, so the reference moves from the tag the element
                            // had before this rewrite.
                            String previousTag = o.getAttrGetTag();
                            String[] tagInfo = TagDatabaseDialog.applyTagSets(project, evaluateExpression(ag.tag, comp));
                            ag.tag = tagInfo[0];
                            ag.alias = tagInfo[1];
                            try {
                                if (!redirectToClient) {
                                    project.getData().db.changeReference(previousTag, ag.tag, o.tagDbPrefix + view, objectID);
                                }
                            } catch (Exception e) {
                            }
                            if (!endLabel.isEmpty()) {
                                endLabel += ",";
                            }
                            endLabel += gson.toJson(ag, AttrGet.class);

                        } else if (lp.get(u1).attr.equals("color")) {

                            Gson gson = new Gson();
                            AttrColor ag = gson.fromJson(postx, AttrColor.class);

                            for (int u2 = 0; u2 < ag.list.size(); u2++) {
                                AttrColorInside color = ag.list.get(u2);
                                // Each colour entry takes its old tag from the snapshot entry at
                                // the same index; data, datamax and param are evaluated as well.
                                String previousTag = o.attrColor.list.get(u2).tag;
                                String[] tagInfo = TagDatabaseDialog.applyTagSets(project, evaluateExpression(color.tag, comp));
                                color.tag = tagInfo[0];
                                color.alias = tagInfo[1];
                                try {
                                    if (!redirectToClient) {
                                        project.getData().db.changeReference(previousTag, color.tag, o.tagDbPrefix + view, objectID);
                                    }
                                } catch (Exception e) {
                                }
                                color.data = evaluateExpression(color.data, comp);
                                color.datamax = evaluateExpression(color.datamax, comp);
                                color.param = evaluateExpression(color.param, comp);
                            }
                            if (!endLabel.isEmpty()) {
                                endLabel += ",";
                            }
                            endLabel += gson.toJson(ag, AttrColor.class);

                        } else if (lp.get(u1).attr.equals("opac")) {

                            Gson gson = new Gson();
                            AttrOpacity ag = gson.fromJson(postx, AttrOpacity.class);
                            String previousTag = o.getAttrOpacityTag();
                            String[] tagInfo = TagDatabaseDialog.applyTagSets(project, evaluateExpression(ag.tag, comp));
                            ag.tag = tagInfo[0];
                            ag.alias = tagInfo[1];
                            try {
                                if (!redirectToClient) {
                                    project.getData().db.changeReference(previousTag, ag.tag, o.tagDbPrefix + view, objectID);
                                }
                            } catch (Exception e) {
                            }
                            ag.max = evaluateExpression(ag.max, comp);
                            ag.min = evaluateExpression(ag.min, comp);

                            if (!endLabel.isEmpty()) {
                                endLabel += ",";
                            }
                            endLabel += gson.toJson(ag, AttrOpacity.class);

                        } else if (lp.get(u1).attr.equals("opac2")) {

                            Gson gson = new Gson();
                            AttrOpacity2 ag = gson.fromJson(postx, AttrOpacity2.class);
                            String previousTag = o.getAttrOpacity2Tag();
                            String[] tagInfo = TagDatabaseDialog.applyTagSets(project, evaluateExpression(ag.tag, comp));
                            ag.tag = tagInfo[0];
                            ag.alias = tagInfo[1];
                            try {
                                if (!redirectToClient) {
                                    project.getData().db.changeReference(previousTag, ag.tag, o.tagDbPrefix + view, objectID);
                                }
                            } catch (Exception e) {
                            }
                            ag.max = evaluateExpression(ag.max, comp);
                            ag.min = evaluateExpression(ag.min, comp);

                            if (!endLabel.isEmpty()) {
                                endLabel += ",";
                            }
                            endLabel += gson.toJson(ag, AttrOpacity2.class);

                        } else if (lp.get(u1).attr.equals("zoom")) {

                            Gson gson = new Gson();
                            AttrZoom ag = gson.fromJson(postx, AttrZoom.class);
                            String previousTag = o.getAttrZoomTag();
                            String[] tagInfo = TagDatabaseDialog.applyTagSets(project, evaluateExpression(ag.tag, comp));
                            ag.tag = tagInfo[0];
                            ag.alias = tagInfo[1];
                            try {
                                if (!redirectToClient) {
                                    project.getData().db.changeReference(previousTag, ag.tag, o.tagDbPrefix + view, objectID);
                                }
                            } catch (Exception e) {
                            }
                            ag.max = evaluateExpression(ag.max, comp);
                            ag.min = evaluateExpression(ag.min, comp);

                            if (!endLabel.isEmpty()) {
                                endLabel += ",";
                            }
                            endLabel += gson.toJson(ag, AttrZoom.class);

                        } else if (lp.get(u1).attr.equals("zoomVisibility")) {

                            // zoomVisibility has no tag, so only min and max are evaluated and no
                            // reference is changed.
                            Gson gson = new Gson();
                            AttrZoomVisibility ag = gson.fromJson(postx, AttrZoomVisibility.class);
                            ag.max = evaluateExpression(ag.max, comp);
                            ag.min = evaluateExpression(ag.min, comp);

                            if (!endLabel.isEmpty()) {
                                endLabel += ",";
                            }
                            endLabel += gson.toJson(ag, AttrZoomVisibility.class);

                        } else if (lp.get(u1).attr.equals("slider")) {

                            Gson gson = new Gson();
                            AttrSlider ag = gson.fromJson(postx, AttrSlider.class);
                            String previousTag = o.getAttrSliderTag();
                            String[] tagInfo = TagDatabaseDialog.applyTagSets(project, evaluateExpression(ag.tag, comp));
                            ag.tag = tagInfo[0];
                            ag.alias = tagInfo[1];
                            try {
                                if (!redirectToClient) {
                                    project.getData().db.changeReference(previousTag, ag.tag, o.tagDbPrefix + view, objectID);
                                }
                            } catch (Exception e) {
                            }
                            ag.max = evaluateExpression(ag.max, comp);
                            ag.min = evaluateExpression(ag.min, comp);

                            if (!endLabel.isEmpty()) {
                                endLabel += ",";
                            }
                            endLabel += gson.toJson(ag, AttrSlider.class);

                        } else if (lp.get(u1).attr.equals("circleSector")) {

                            Gson gson = new Gson();
                            AttrCircleSector ag = gson.fromJson(postx, AttrCircleSector.class);
                            String previousTag = o.getAttrCircleSectorTag();
                            String[] tagInfo = TagDatabaseDialog.applyTagSets(project, evaluateExpression(ag.tag, comp));
                            ag.tag = tagInfo[0];
                            ag.alias = tagInfo[1];
                            try {
                                if (!redirectToClient) {
                                    project.getData().db.changeReference(previousTag, ag.tag, o.tagDbPrefix + view, objectID);
                                }
                            } catch (Exception e) {
                            }
                            ag.max = evaluateExpression(ag.max, comp);
                            ag.min = evaluateExpression(ag.min, comp);

                            if (!endLabel.isEmpty()) {
                                endLabel += ",";
                            }
                            endLabel += gson.toJson(ag, AttrCircleSector.class);

                        } else if (lp.get(u1).attr.equals("rotate")) {

                            Gson gson = new Gson();
                            AttrRotate ag = gson.fromJson(postx, AttrRotate.class);
                            String previousTag = o.getAttrRotateTag();
                            String[] tagInfo = TagDatabaseDialog.applyTagSets(project, evaluateExpression(ag.tag, comp));
                            ag.tag = tagInfo[0];
                            ag.alias = tagInfo[1];
                            try {
                                if (!redirectToClient) {
                                    project.getData().db.changeReference(previousTag, ag.tag, o.tagDbPrefix + view, objectID);
                                }
                            } catch (Exception e) {
                            }
                            ag.max = evaluateExpression(ag.max, comp);
                            ag.min = evaluateExpression(ag.min, comp);

                            if (!endLabel.isEmpty()) {
                                endLabel += ",";
                            }
                            endLabel += gson.toJson(ag, AttrRotate.class);

                        } else if (lp.get(u1).attr.equals("move")) {

                            Gson gson = new Gson();
                            AttrMove ag = gson.fromJson(postx, AttrMove.class);
                            // The X and Y axes are handled independently, and each has its own
                            // tag, alias, reference update and range.
                            if (ag.isX()) {
                                String previousTag = o.attrMove.tag;
                                String[] tagInfo = TagDatabaseDialog.applyTagSets(project, evaluateExpression(ag.tag, comp));
                                ag.tag = tagInfo[0];
                                ag.alias = tagInfo[1];
                                try {
                                    if (!redirectToClient) {
                                        project.getData().db.changeReference(previousTag, ag.tag, o.tagDbPrefix + view, objectID);
                                    }
                                } catch (Exception e) {
                                }
                                // Type 0 follows a path. When the path id expression evaluates to
                                // itself, the element id's leading eight-digit prefix is added.
                                // With id '12345678rect5' and pathID 'path1' the result is
                                // '12345678path1'. An id of eight characters or fewer, or one
                                // without eight leading digits, adds nothing.
                                if (ag.getType() == 0) {
                                    String locationName = "";
                                    if (objectID.length() > 8) {
                                        locationName = objectID.substring(0, 8);
                                        if (!locationName.matches("^[0-9]{8}$")) {
                                            locationName = "";
                                        }
                                    }
                                    String newPathID = evaluateExpression(ag.pathID, comp);
                                    // A pathID that does not evaluate, such as a plain name, comes
                                    // back from evaluateExpression unchanged and takes the prefix
                                    // branch.
                                    if (newPathID.equals(ag.pathID)) {
                                        ag.pathID = locationName + ag.pathID;
                                    } else {
                                        ag.pathID = newPathID;
                                    }
                                } else {
                                    // Other move types evaluate an X length instead of a path id.
                                    ag.lengthX = evaluateExpression(ag.lengthX, comp);
                                }
                                ag.max = evaluateExpression(ag.max, comp);
                                ag.min = evaluateExpression(ag.min, comp);
                            }
                            if (ag.isY()) {
                                String previousTagY = o.attrMove.tagY;
                                String[] tagInfo = TagDatabaseDialog.applyTagSets(project, evaluateExpression(ag.tagY, comp));
                                ag.tagY = tagInfo[0];
                                ag.aliasY = tagInfo[1];
                                try {
                                    if (!redirectToClient) {
                                        project.getData().db.changeReference(previousTagY, ag.tagY, o.tagDbPrefix + view, objectID);
                                    }
                                } catch (Exception e) {
                                }
                                ag.maxY = evaluateExpression(ag.maxY, comp);
                                ag.minY = evaluateExpression(ag.minY, comp);
                                // Y always evaluates its own length, whatever the move type.
                                ag.lengthY = evaluateExpression(ag.lengthY, comp);
                            }

                            if (!endLabel.isEmpty()) {
                                endLabel += ",";
                            }
                            endLabel += gson.toJson(ag, AttrMove.class);

                        } else if (lp.get(u1).attr.equals("bar")) {

                            Gson gson = new Gson();
                            AttrBar ag = gson.fromJson(postx, AttrBar.class);
                            String previousTag = o.getAttrBarTag();
                            String[] tagInfo = TagDatabaseDialog.applyTagSets(project, evaluateExpression(ag.tag, comp));
                            ag.tag = tagInfo[0];
                            ag.alias = tagInfo[1];
                            try {
                                if (!redirectToClient) {
                                    project.getData().db.changeReference(previousTag, ag.tag, o.tagDbPrefix + view, objectID);
                                }
                            } catch (Exception e) {
                            }
                            ag.max = evaluateExpression(ag.max, comp);
                            ag.min = evaluateExpression(ag.min, comp);

                            if (!endLabel.isEmpty()) {
                                endLabel += ",";
                            }
                            endLabel += gson.toJson(ag, AttrBar.class);

                        } else if (lp.get(u1).attr.equals("chart")) {

                            // Here the reference updates are not guarded one by one. Any failure
                            // in the chart entry is logged and the entry is left out of the label,
                            // while later entries still run.
                            try {
                                Gson gson = new Gson();
                                AttrChart ag = gson.fromJson(postx, AttrChart.class);

                                for (int u2 = 0; u2 < ag.list.size(); u2++) {
                                    String previousTag = o.attrChart.list.get(u2).tag;
                                    String[] tagInfo = TagDatabaseDialog.applyTagSets(project, evaluateExpression(ag.list.get(u2).tag, comp));
                                    ag.list.get(u2).tag = tagInfo[0];
                                    ag.list.get(u2).alias = tagInfo[1];
                                    if (!redirectToClient) {
                                        project.getData().db.changeReference(previousTag, ag.list.get(u2).tag, o.tagDbPrefix + view, objectID);
                                    }
                                }

                                if (!endLabel.isEmpty()) {
                                    endLabel += ",";
                                }
                                endLabel += gson.toJson(ag, AttrChart.class);
                            } catch (Exception e) {
                                data.printStackTrace(e);
                            }
                        } else if (lp.get(u1).attr.equals("set")) {

                            Gson gson = new Gson();
                            AttrSet ag = gson.fromJson(postx, AttrSet.class);
                            // A set entry has no snapshot lookup, so its reference is always moved
                            // from an empty previous tag.
                            String previousTag = "";
                            String tempTag = evaluateExpression(ag.tag, comp);
                            // A tag that evaluates to text starting with '=' marks the entry as
                            // memory 'YES'. Every '=' is then removed from the resolved tag, so
                            // '=T1' is stored without its '='.
                            if (tempTag.trim().startsWith("=")) {
                                ag.memory = "YES";
                            } else {
                                ag.memory = "NO";
                            }
                            String[] tagInfo = TagDatabaseDialog.applyTagSets(project, tempTag);
                            ag.tag = tagInfo[0].replace("=", "");
                            ag.alias = tagInfo[1];
                            try {
                                if (!redirectToClient) {
                                    project.getData().db.changeReference(previousTag, ag.tag, o.tagDbPrefix + view, objectID);
                                }
                            } catch (Exception e) {
                            }
                            ag.prompt = evaluateExpression(ag.prompt, comp);
                            // src is a command string and goes through resolveCommand, so only its
                            // argument parts are evaluated.
                            ag.src = resolveCommand(ag.src, comp);
                            ag.type = evaluateExpression(ag.type, comp);

                            if (!endLabel.isEmpty()) {
                                endLabel += ",";
                            }
                            endLabel += gson.toJson(ag, AttrSet.class);

                        } else if (lp.get(u1).attr.equals("setlist")) {

                            Gson gson = new Gson();
                            AttrSetList ag = gson.fromJson(postx, AttrSetList.class);

                            // The click, up and down lists each follow the single set rules, with
                            // old tags taken from the snapshot's matching list at the same index.
                            for (int u2 = 0; u2 < ag.listClick.size(); u2++) {
                                AttrSet set = ag.listClick.get(u2);
                                String previousTag = o.attrSetList.listClick.get(u2).tag;
                                String tempTag = evaluateExpression(set.tag, comp);
                                if (tempTag.trim().startsWith("=")) {
                                    set.memory = "YES";
                                } else {
                                    set.memory = "NO";
                                }
                                String[] tagInfo = TagDatabaseDialog.applyTagSets(project, tempTag);
                                set.tag = tagInfo[0].replace("=", "");
                                set.alias = tagInfo[1];
                                try {
                                    if (!redirectToClient) {
                                        project.getData().db.changeReference(previousTag, set.tag, o.tagDbPrefix + view, objectID);
                                    }
                                } catch (Exception e) {
                                }
                                set.prompt = evaluateExpression(set.prompt, comp);
                                set.src = resolveCommand(set.src, comp);
                                set.type = evaluateExpression(set.type, comp);
                            }

                            for (int u2 = 0; u2 < ag.listUp.size(); u2++) {
                                AttrSet up = ag.listUp.get(u2);
                                String previousTag = o.attrSetList.listUp.get(u2).tag;
                                String tempTag = evaluateExpression(up.tag, comp);
                                if (tempTag.trim().startsWith("=")) {
                                    up.memory = "YES";
                                } else {
                                    up.memory = "NO";
                                }
                                String[] tagInfo = TagDatabaseDialog.applyTagSets(project, tempTag);
                                up.tag = tagInfo[0].replace("=", "");
                                up.alias = tagInfo[1];
                                try {
                                    if (!redirectToClient) {
                                        project.getData().db.changeReference(previousTag, up.tag, o.tagDbPrefix + view, objectID);
                                    }
                                } catch (Exception e) {
                                }
                                up.prompt = evaluateExpression(up.prompt, comp);
                                up.src = resolveCommand(up.src, comp);
                                up.type = evaluateExpression(up.type, comp);
                            }
                            for (int u2 = 0; u2 < ag.listDown.size(); u2++) {
                                AttrSet down = ag.listDown.get(u2);
                                String previousTag = o.attrSetList.listDown.get(u2).tag;
                                String tempTag = evaluateExpression(down.tag, comp);
                                if (tempTag.trim().startsWith("=")) {
                                    down.memory = "YES";
                                } else {
                                    down.memory = "NO";
                                }
                                String[] tagInfo = TagDatabaseDialog.applyTagSets(project, tempTag);
                                down.tag = tagInfo[0].replace("=", "");
                                down.alias = tagInfo[1];
                                try {
                                    if (!redirectToClient) {
                                        project.getData().db.changeReference(previousTag, down.tag, o.tagDbPrefix + view, objectID);
                                    }
                                } catch (Exception e) {
                                }
                                down.prompt = evaluateExpression(down.prompt, comp);
                                down.src = resolveCommand(down.src, comp);
                                down.type = evaluateExpression(down.type, comp);
                            }

                            if (!endLabel.isEmpty()) {
                                endLabel += ",";
                            }
                            endLabel += gson.toJson(ag, AttrSetList.class);

                        } else if (lp.get(u1).attr.equals("text")) {

                            Gson gson = new Gson();
                            AttrText ag = gson.fromJson(postx, AttrText.class);
                            String previousTag = o.attrText.tag;
                            String[] tagInfo = TagDatabaseDialog.applyTagSets(project, evaluateExpression(ag.tag, comp));
                            ag.tag = tagInfo[0];
                            ag.alias = tagInfo[1];
                            try {
                                if (!redirectToClient) {
                                    project.getData().db.changeReference(previousTag, ag.tag, o.tagDbPrefix + view, objectID);
                                }
                            } catch (Exception e) {
                            }
                            // Each map item is evaluated in place and keeps its position in the
                            // list.
                            for (int i = 0; i < ag.map.size(); i++) {
                                String item = ag.map.get(i);
                                ag.map.set(i, evaluateExpression(item, comp));
                            }

                            if (!endLabel.isEmpty()) {
                                endLabel += ",";
                            }
                            endLabel += gson.toJson(ag, AttrText.class);
                        }
                    }
                    // The label is written only when at least one entry was serialised; otherwise
                    // the element keeps its original label.
                    if (!endLabel.isEmpty()) {
                        // When the walk's parent element declares a component, an AttrComp holding
                        // the parent's id is appended as the last entry.
                        if (parent != null && parent.hasAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentData")) {
                            AttrComp rodic = new AttrComp();
                            rodic.parentID = parent.getAttribute("id");
                            endLabel += ",";
                            Gson gson = new Gson();
                            endLabel += gson.toJson(rodic, AttrComp.class);
                        }
                        node.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:label", endLabel.replace("\\u003d", "="));
                    }
                }
            }
        }
    }

    /**
     * Replaces the value of one property in a style string, or prepends 'name:value;' when the
     * property is not found. The name is found by plain substring search, first as 'name:' and
     * then as 'name ', and the replaced value runs from the following colon to the next semicolon
     * or the end. For ('fill:#000;stroke:red', 'fill', '#fff') the result is
     * 'fill:#fff;stroke:red'.
     */
    public static String changeProperty(String style, String name, String value) {
        String parsedStyle = style;

        boolean parsed = false;

        int ix = parsedStyle.indexOf(name + ":");
        if (ix < 0) {
            ix = parsedStyle.indexOf(name + " ");
        }

        if (ix >= 0) {
            // From here ix is the colon's position; when no colon follows the name it becomes -1,
            // and the fallback below prepends a new entry.
            ix = parsedStyle.indexOf(":", ix);
            int ni = parsedStyle.indexOf(";", ix + 1);
            if (ni < 0) {
                // last property without a trailing semicolon
                ni = parsedStyle.length();
            }
            if (ix > 0 && ni > ix) {
                parsed = true;

                // Keeps everything up to and including the colon, puts in the new value, and keeps
                // the rest from the semicolon on. Any spaces that stood before the old value are
                // removed with it.
                parsedStyle = parsedStyle.substring(0, ix + 1) + value
                        + parsedStyle.substring(ni, parsedStyle.length());
            }
        }
        if (!parsed) {
            parsedStyle = name + ":" + value + ";" + style;
        }
        return parsedStyle;
    }

    /**
     * Evaluates only the argument parts of a ';'-separated command, chosen by its first part. 'v',
     * 'g' and 'x' pass through untouched. 'a' alternates evaluated keys and values. 't', 'p' and
     * 's' with at least four parts evaluate parts 1 to 3 and drop the rest. A single-part command
     * is evaluated whole, except the literal 'toggle'.
     */
    private static String resolveCommand(String data, AttrComponent comp) {
        String newData = "";
        String ds[] = data.split(";");
        if (ds.length > 1) {
            if (ds[0].equals("v")) {
                newData = data;
            } else if (ds[0].equals("g")) {
                newData = data;
            } else if (ds[0].equals("x")) {
                newData = data;
            } else if (ds[0].equals("a")) {
                // substring(2) drops the 'a;' prefix. The appended space stops split from
                // discarding a trailing empty value, so 'a;k;' yields the parts 'k' and ' '.
                String dsString = data.substring(2) + " ";
                String pairs[] = dsString.split(";");
                int pocet = pairs.length / 2;
                // With fewer than two parts after 'a;' there is no pair, and the command is kept
                // as written.
                if (pocet > 0) {
                    newData = "a";
                    for (int i = 0; i < pairs.length; i += 2) {
                        newData += ";";
                        newData += evaluateExpression(pairs[i], comp);
                        newData += ";";
                        newData += evaluateExpression(pairs[i + 1], comp);
                    }
                } else {
                    newData = data;
                }
            }
            // A separate test, not part of the chain above; the only one of these prefixes that
            // overwrites newData.
            if (ds[0].equals("t") || ds[0].equals("p") || ds[0].equals("s")) {
                if (ds.length >= 4) {
                    newData = ds[0] + ";"
                            + evaluateExpression(ds[1], comp) + ";"
                            + evaluateExpression(ds[2], comp) + ";"
                            + evaluateExpression(ds[3], comp);
                } else {
                    newData = data;
                }
            }
        } else {
            // 'toggle' is kept literally and not handed to the script engine.
            if (data.equals("toggle")) {
                newData = data;
            } else {
                newData = evaluateExpression(data, comp);
            }
        }
        return newData;
    }

    /**
     * Runs expression as JavaScript and returns the text of its result. svglib's element geometry
     * values and the component's variables are bound first. The expression is assigned to
     * vysledek, read back, and stripped of 'SPEL'. On any failure the exception is logged and the
     * original input is returned unchanged, because returnData keeps the text from before the
     * variable renaming.
     */
    private static String evaluateExpression(String expression, AttrComponent comp) {
        String returnData = expression;
        // A new engine is created on every call, so no bindings carry over from one evaluation to
        // the next.
        ScriptEngineManager manager = new ScriptEngineManager();
        // If no JavaScript engine is registered, this gives null. The first put then throws and
        // the input comes back unchanged.
        ScriptEngine engine = manager.getEngineByName("JavaScript");
        try {
            // tady dosaï promìné pro výpoèty
            engine.put("elementW", svglib.elementW);
            engine.put("elementH", svglib.elementH);
            engine.put("elementX", svglib.elementX);
            engine.put("elementY", svglib.elementY);
            engine.put("elementOrigW", svglib.elementOrigW);
            engine.put("elementOrigH", svglib.elementOrigH);
            engine.put("elementOrigX", svglib.elementOrigX);
            engine.put("elementOrigY", svglib.elementOrigY);
            engine.put("elementScaleW", svglib.elementScaleW);
            engine.put("elementScaleH", svglib.elementScaleH);
            engine.put("elementScale", svglib.elementScale);
            engine.put("elementScaleMin", svglib.elementScaleMin);
            engine.put("elementScaleMax", svglib.elementScaleMax);

            // plus promìnné ze skriptu, pokud je komponenta
            if (comp != null) {
                if (comp.list != null) {
                    if (comp.list.size() > 0) {
                        // ty jejich jména se zmìní pøed a s tím, že to bude zmìnìno i v expression spustím for cyklus
                        for (int j = 0; j < comp.list.size(); j++) {
                            // Each variable name is replaced by 'SPEL' plus the name wherever it
                            // stands as a whole token, and is bound under that new name. With a
                            // text variable lbl = 'Pump', the expression lbl + '1' becomes SPELlbl
                            // + '1' and evaluates to 'Pump1'.
                            String newString = comp.list.get(j).variableName;
                            // změń variable name na SPEL
                            expression = replaceToken(expression, newString, "SPEL" + newString);
                            newString = "SPEL" + newString;
                            // natvrdo dosaï atribut
                            if (comp.list.get(j).type == 2) {
                                engine.put(newString, Integer.valueOf(comp.list.get(j).value));
                            } else if (comp.list.get(j).type == 3) {
                                engine.put(newString, Double.valueOf(comp.list.get(j).value));
                            } else if (comp.list.get(j).type == 5) {
                                engine.put(newString, Integer.valueOf(comp.list.get(j).value));
                            } else if (comp.list.get(j).type == 7) {
                                String arr[] = comp.list.get(j).value.split(";");
                                engine.put(newString, Integer.valueOf(arr[0]));
                            } else {
                                engine.put(newString, comp.list.get(j).value);
                            }
                        }
                    }
                }
            }

            // An empty expression skips the engine and gives an empty string.
            if (expression != null && !expression.isEmpty()) {
                engine.put("vysledek", "");
                // Wrapping the text as an assignment lets the caller read one result variable,
                // whatever kind of expression was given.
                engine.eval("vysledek=" + expression + ";");
                Object object = engine.get("vysledek");
                returnData = object.toString();
                // Stripping 'SPEL' turns any renamed variable names that appear in a text result
                // back into their original form.
                returnData = returnData.replace("SPEL", "");
            } else {
                returnData = "";
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        return returnData;
    }

    /**
     * Replaces whole tokens only. The text is split at the characters ! + - * / ( ) , . and space,
     * with the delimiters kept, and only tokens exactly equal to token are swapped. For 'a+ab'
     * with token 'a' and newtoken 'X', the result is 'X+ab'. Quotes, '<' and '=' are not
     * delimiters, so 'a<b' stays a single token.
     */
    private static String replaceToken(String txt, String token, String newtoken) {
        StringBuilder res = new StringBuilder(txt.length());
        StringTokenizer st = new StringTokenizer(txt, "!+-*/(),. ", true);
        String next;
        while (st.hasMoreTokens()) {
            next = st.nextToken();
            // Tokens are compared case-sensitively, so 'A' does not match 'a'.
            if (next.equals(token)) {
                res.append(newtoken);
            } else {
                res.append(next);
            }
        }
        return res.toString();
    }

}
