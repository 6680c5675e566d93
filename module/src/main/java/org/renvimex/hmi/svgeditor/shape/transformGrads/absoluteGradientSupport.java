/*
 * Makes the gradients, mask and clip-path that a shape references through url(#id) follow an edit
 * applied to that shape. translate, rotate and skew each build an AffineTransform and pass it to
 * resize. resize reads the element's style and calls transformReferencedElement for the fill,
 * stroke, mask and clip-path references. That method finds the referenced element by id in the
 * canvas document and, depending on its DOM class, composes the edit into gradientTransform or
 * transform, or rewrites the mask region and the transforms of the mask's children. Every change
 * is written straight into the shared DOM document as a matrix(a,b,c,d,e,f) string.
 */
package org.renvimex.hmi.svgeditor.shape.transformGrads;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.apache.batik.parser.AWTTransformProducer;
import org.renvimex.editor.svgeditor.svglib.getStyleFromElement;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.hmi.library.Toolkit;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.shape.ShapeToolkit;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class absoluteGradientSupport {

    /**
     * Builds a pure translation. For example, a translation of (5,-3) ends up as the composed
     * factor matrix(1,0,0,1,5,-3).
     */
    public static void translate(SVGHandle svg, Element element, Point2D translation){
        AffineTransform transform = new AffineTransform();
        transform.setToTranslation(translation.getX(), translation.getY());
        absoluteGradientSupport.resize(svg, element, transform);
    }

    /**
     * getRotateInstance takes the angle in radians and turns about org. For example, rot =
     * Math.PI/2 about (0,0) maps (1,0) to (0,1).
     */
    public static void rotate(SVGHandle svg, Element element, Point2D org, double rot){
        absoluteGradientSupport.resize(svg, element, AffineTransform.getRotateInstance(rot, org.getX(), org.getY()));
    }

    /**
     * ShapeToolkit builds the skew matrix from the origin, the angle and the direction flag, and
     * resize applies it like any other transform.
     */
    public static void skew(SVGHandle svg, Element elem, Point2D org, double angle, boolean isHori){
        absoluteGradientSupport.resize(svg, elem, ShapeToolkit.getSkewAffineTransform(svg, elem, org, angle, isHori));
    }
    
    //transform the gradient, clip-path or mask referenced by the given attribute by the given affine-transform
    private static void transformReferencedElement(SVGHandle svg, Element element, AffineTransform transform, String attribute){
        
        // Only values containing "url(#", in any letter case, are references. Plain colours such
        // as "red" and null values leave everything unchanged.
        if((attribute != null) &&(attribute.toLowerCase().contains("url(#"))){
            
            // Toolkit.toUnURLValue extracts the id from the url() value. If no element in the
            // canvas document has that id, nothing is modified.
            Element gradient = svg.getCanvas().getDocument().getElementById(Toolkit.toUnURLValue(attribute));
            
            //should be clip-path, mask, radialGradient or linearGradient
            if(gradient != null){
                // The referenced element's kind is recognised by the simple name of its DOM
                // implementation class, the Batik SVGOM classes, not by its tag name.
                if(gradient.getClass().toString().endsWith("SVGOMRadialGradientElement") 
                        || gradient.getClass().toString().endsWith("SVGOMLinearGradientElement")){

                    //dont touch pure percent-based gradients
                    if(gradient.getAttribute("gradientUnits").equalsIgnoreCase("userSpaceOnUse")){
                        

                        //add transformation to transformation of element attached
                        AffineTransform original =  AWTTransformProducer.createAffineTransform(gradient.getAttribute("gradientTransform"));
                        AffineTransform newone = new AffineTransform(original);
                        // preConcatenate makes the edit act after the existing gradientTransform,
                        // giving transform × original. For example, an original translate(10,0)
                        // followed by a 90° rotation about the origin sends the gradient point
                        // (0,0) to (10,0) and then to (0,10).
                        newone.preConcatenate(transform);
                        
                        //set newone...
                        double[] matrix = new double[6];
                        newone.getMatrix(matrix);
                        // getMatrix fills m00,m10,m01,m11,m02,m12, which is the same order as
                        // SVG's matrix(a,b,c,d,e,f).
                        gradient.setAttributeNS(null, "gradientTransform", "matrix("+matrix[0]+","+matrix[1]+","+matrix[2]+","+matrix[3]+","+matrix[4]+","+matrix[5]+")");
                    }
                }
                // A clip-path's own transform attribute is composed with the edit, unless its
                // clipPathUnits is objectBoundingBox.
                if(gradient.getClass().toString().endsWith("SVGOMClipPathElement")
                        && !gradient.getAttribute("clipPathUnits").equalsIgnoreCase("objectBoundingBox")){
                    //add transformation to transformation of element attached
                    AffineTransform original =  AWTTransformProducer.createAffineTransform(gradient.getAttribute("transform"));
                    AffineTransform newone = new AffineTransform(original);
                    // The clip-path's own transform is composed the same way as a gradient's, with
                    // the edit applied last.
                    newone.preConcatenate(transform);
                    
                    //set newone...
                    double[] matrix = new double[6];
                    newone.getMatrix(matrix);
                    gradient.setAttributeNS(null, "transform", "matrix("+matrix[0]+","+matrix[1]+","+matrix[2]+","+matrix[3]+","+matrix[4]+","+matrix[5]+")");
                }
                // A mask in user space has its region converted to fractions of the referencing
                // element's bounds, so the region follows the element without needing a matrix.
                if(gradient.getClass().toString().endsWith("SVGOMMaskElement")){

                    //dont touch pure percent-based masks
                    if(gradient.getAttribute("maskUnits").equalsIgnoreCase("userSpaceOnUse")){
                        String x_str    = gradient.getAttribute("x");
                        String y_str    = gradient.getAttribute("y");
                        String wid_str  = gradient.getAttribute("width");
                        String hei_str  = gradient.getAttribute("height");
                    
                        Double x=0.0,y=0.0,wid=1.0,hei=1.0;
                    
                        // Missing or empty attributes keep the defaults 0, 0, 1 and 1. Values that
                        // Double.parseDouble cannot read, such as ones with a unit suffix, throw
                        // NumberFormatException.
                        if((x_str != null) && !x_str.isEmpty()) x=Double.parseDouble(x_str);
                        if((y_str != null) && !y_str.isEmpty()) y=Double.parseDouble(y_str);
                        if((wid_str != null) && !wid_str.isEmpty()) wid=Double.parseDouble(wid_str);
                        if((hei_str != null) && !hei_str.isEmpty()) hei=Double.parseDouble(hei_str);
                        Rectangle2D bounds = null;
                    
                        bounds = new Rectangle2D.Double(x,y,wid,hei);
                    
                        //change mask-coordinate to relation-to-obj => needs bounds of object
                        bounds = svglib.getBounds(element);
                    
                        Double diffx  = -0.1;
                        Double diffy  = -0.1;
                        Double diffwi = 1.2;
                        Double diffhe = 1.2;


                        // For example, a mask x of 20 with bounds x 10 and width 50 gives
                        // (20-10)/50 = 0.2, and a mask width of 25 becomes 25/50 = 0.5.
                        x   = (x - bounds.getX())/(bounds.getWidth());   
                        y   = (y - bounds.getY())/(bounds.getHeight());
                        wid = (wid)/(bounds.getWidth());
                        hei = (hei)/(bounds.getHeight());

                

                        // From here on the region is read relative to the element's bounding box,
                        // so a later edit skips this block because maskUnits is no longer
                        // userSpaceOnUse.
                        gradient.setAttributeNS(null, "maskUnits", "objectBoundingBox");
                        gradient.setAttributeNS(null, "x", x.toString());
                        gradient.setAttributeNS(null, "y", y.toString());
                        gradient.setAttributeNS(null, "width", wid.toString());
                        gradient.setAttributeNS(null, "height", hei.toString());
                    }
                    
                    String maskContentUnits = gradient.getAttribute("maskContentUnits");
                    // An absent maskContentUnits is treated like userSpaceOnUse, which is SVG's
                    // default, so the mask content gets the edit through its children's
                    // transforms.
                    if((maskContentUnits == null) || maskContentUnits.isEmpty() || maskContentUnits.equalsIgnoreCase("userSpaceOnUse")){
                        transformChildren(gradient, transform);
                    }
                }
            }

        }
    }
    
    
    /**
     * Only direct element children are changed; text and comment nodes are skipped and
     * grandchildren are not visited. Each child's transform becomes edit × original, written as a
     * matrix string.
     */
    private static void transformChildren(Element element, AffineTransform transform) {
        
        NodeList al = element.getChildNodes();
        for(int i=0; i<al.getLength(); i++)
        {
            if(al.item(i) instanceof Element){
                Element ellement = (Element)al.item(i);
                AffineTransform original =  AWTTransformProducer.createAffineTransform(ellement.getAttribute("transform"));
                AffineTransform newone = new AffineTransform(original);
                newone.preConcatenate(transform);
                
                //set newone...
                double[] matrix = new double[6];
                newone.getMatrix(matrix);
                ellement.setAttributeNS(null, "transform", "matrix("+matrix[0]+","+matrix[1]+","+matrix[2]+","+matrix[3]+","+matrix[4]+","+matrix[5]+")");
            }
        }
    }


    
    /**
     * Take relative gradient-transformation and transform that one with given AffineTransform
     * @param transform
     */
    public static void resize(SVGHandle svg, Element element, AffineTransform transform){
        // getStyleFromElement supplies the fill, stroke, mask and clipPath values, which may be
        // null or plain colours as well as url() references.
        getStyleFromElement style = new getStyleFromElement(element);
        
        String basicmask = style.mask;
        
        //transform the referenced fill, stroke, mask and clip-path
        
        transformReferencedElement(svg, element, transform, style.fill);
        // A stroke that references the same element as the fill is not transformed a second time.
        if((style.stroke == null) || !style.stroke.equals(style.fill))
            transformReferencedElement(svg, element, transform, style.stroke);
        // The mask and clip-path references are transformed after the paints, each once, using the
        // same transform object.
        transformReferencedElement(svg, element, transform, style.mask);
        transformReferencedElement(svg, element, transform, style.clipPath);
    }
}
