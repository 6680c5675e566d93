/*
 * Computes the union bounding box of every descendant of an SVG element. getBBox resets the static
 * fields and then walks the tree. walk extends the box with each descendant box that svglib
 * reports and recurses into each child. The element's own box is never measured. The result lives
 * in the static fields between calls, so walk on its own keeps extending the last box.
 */
package org.renvimex.editor.visu;

import java.awt.geom.Rectangle2D;

import org.renvimex.editor.svgeditor.svglib.svglib;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 *
 * counts real bbox of selected elements
 */
public class groupsBoundingBox {
    public static double myx = -1.0;
    public static double myy = -1.0;
    public static double myx2 = 0.0;
    public static double myy2 = 0.0;
    public static boolean xset = false;

    /**
     * If no descendant has a box, the result is (-1,-1) with size 1×1, since 0 − (−1) = 1. A zero
     * width or height is raised to 1, so a vertical line at x=5 gets width 1.
     */
    public static Rectangle2D.Double getBBox(Element el) {
        myx = -1.0;
        myy = -1.0;
        myx2 = 0.0;
        myy2 = 0.0;
        xset = false;

        walk(el);

        Rectangle2D.Double out = new Rectangle2D.Double(myx, myy, myx2 - myx, myy2 - myy);
        try {
            if (out.width == 0.0)
                out.width = 1.0;
        } catch (Exception ex) {
        }

        try {
            if (out.height == 0.0)
                out.height = 1.0;
        } catch (Exception ex) {
        }

        return out;
    }

    public static void walk(Element el) {
        if (el == null)
            return;

        if (el.getChildNodes().getLength() == 0)
            return;

        NodeList nl = el.getChildNodes();

        for (int inx = 0; inx < nl.getLength(); inx++) {
            try {
                // Children that are not elements, such as text nodes, fail this cast. The catch
                // then skips them and their subtrees.
                Element ela = (Element) nl.item(inx);

                Rectangle2D.Double ret;
                ret = svglib.getBBOXDouble(ela);

                if (ret != null) {
                    final double y = ret.getBounds2D().getY();
                    final double x = ret.getBounds2D().getX();
                    final double width = ret.getBounds2D().getWidth();
                    final double height = ret.getBounds2D().getHeight();

                    // The first box found seeds all four bounds, so the −1 starting values never
                    // pull the minimum down.
                    if (!xset) {
                        xset = true;
                        myx = x;
                        myy = y;
                        myx2 = x + width;
                        myy2 = y + height;
                    }

                    if (myx > x)
                        myx = x;
                    if (myy > y)
                        myy = y;
                    if (myx2 < x + width)
                        myx2 = x + width;
                    if (myy2 < y + height)
                        myy2 = y + height;
                }


                walk(ela);
            } catch (Exception ex) {
            }
        }
    }
}
