/*
 * Holds one component's properties as strings and computes its placement from them. When a
 * transform string is present, Batik parses it into an AffineTransform: position goes through the
 * full matrix, while width and height use only the scale factors. Without a transform, the stored
 * strings come back unchanged. The AsDouble getters turn those strings into numbers through
 * Pomocny.
 */
package org.renvimex.editor.svgeditor.timemachine;

import java.awt.geom.AffineTransform;

import org.apache.batik.parser.AWTTransformProducer;

public class TM_item {
    //entita item, poloha, velkost a dalsie vlastnosti komponentu
    
    public String x = "";
    public String y = "";
    public String w = "";
    public String h = "";
    public String angle = "";
    /**
     * The defaults are strings, so a fresh item already reads as opacity 1.0, visible, with
     * rotationx and rotationy at 0.0.
     */
    public String rotationx = "0.0";
    public String rotationy = "0.0";
    public String fill = "";
    public String opacity = "1.0";
    public String visibility = "visible";
    public String stroke = "";
    public String typObjektu = ""; //typ komponentu
    public String transform = "";
    public String computedX="";
    public String computedY="";
    public String computedScaleX="";
    public String computedScaleY="";

    public Double getPositionXAsDouble(){
        // A null or empty position gives 1.0 here, not 0; text that does not parse gives 0 through
        // Pomocny.
        Double retValue = 1.0;
        String temp = this.getPositionX();
        if(temp != null && !temp.isEmpty()){
            retValue =  Pomocny.doubleFromString(temp);
        }
        return retValue;
    }
    public Double getPositionYAsDouble(){
        Double retValue = 1.0;
        String temp = this.getPositionY();
        if(temp != null && !temp.isEmpty()){
            retValue =  Pomocny.doubleFromString(temp);
        }
        return retValue;
    }

    public String getPositionX(){
        String retVal = "0.0";
        // With transform "translate(10,20)" and x, y of 5, 5 the result is "15.0"; the text comes
        // from Double's own toString, so very large or very small results appear in E notation.
        if(transform != null && !transform.isEmpty()){
            AffineTransform aft = AWTTransformProducer.createAffineTransform(transform);
            Double itemPosX = Pomocny.doubleFromString(x);
            Double itemPosY = Pomocny.doubleFromString(y);
            double matice[] = new double[6];
            aft.getMatrix(matice);
            //A X + C Y + E
            Double xNew = (matice[0] * itemPosX + matice[2] * itemPosY) + matice[4];
            retVal = ""+xNew;
        }
        else{
            // Without a transform, x is returned raw and may be null or empty.
            retVal = x;
        }
        return retVal;
    }
    public String getPositionY(){
        String retVal = "0.0";
        if(transform != null && !transform.isEmpty()){
            AffineTransform aft = AWTTransformProducer.createAffineTransform(transform);
            // Like getPositionX, empty or non-numeric x or y gives 0.
            Double itemPosX = Pomocny.doubleFromString(x);
            Double itemPosY = Pomocny.doubleFromString(y);
            double matice[] = new double[6];
            aft.getMatrix(matice);
            // m[0] m[2] m[4]
            // m[1] m[3] m[5]
            //  0    0    1
            //B X + D Y + F
            Double yNew = (matice[1] * itemPosX + matice[3] * itemPosY) + matice[5];
            retVal = "" + yNew;
        }
        else{
            retVal = y;
        }
        return retVal;
    }

    public Double getWidthAsDouble(){
        Double retValue = 1.0;
        String temp = this.getWidth();
        if(temp != null && !temp.isEmpty()){
            retValue =  Pomocny.doubleFromString(temp);
        }

        return retValue;
    }

    public Double getAngleAsDouble(){
        // A missing angle reads as 0.0, while missing sizes read as 1.0.
        Double retValue = 0.0;

        if(angle!=null && !angle.isEmpty()){
            retValue = Pomocny.doubleFromString(angle);
        }

        return retValue;
    }

    public Double getHeightAsDouble(){
        Double retValue = 1.0;
        String temp = this.getHeight();
        if(temp != null && !temp.isEmpty()){
            retValue =  Pomocny.doubleFromString(temp);
        }

        return retValue;
    }

    /**
     * Only scales by the transform's x scale factor. Any rotation or shear part is not applied.
     */
    public String getWidth() {
        String retVal = w;
        // An empty w is returned as is. With a transform, w must be a plain number, since
        // Double.valueOf throws NumberFormatException on text such as "10px"; a w of "10" under
        // "scale(2,3)" gives "20.0".
        if (w != null && !w.isEmpty()) {
            if (transform != null && !transform.isEmpty()) {
                AffineTransform aft = AWTTransformProducer.createAffineTransform(transform);
                Double itemWidth = Double.valueOf(w);
                Double itemHeight = Pomocny.doubleFromString(h);
                Double widthNew = itemWidth * aft.getScaleX();
                retVal = "" + widthNew;
            }
        }
        return retVal;
    }

    /**
     * Only scales by the y scale factor. The value of w does not affect it.
     */
    public String getHeight() {
        String retVal = h;
        if (h != null && !h.isEmpty()) {
            if (transform != null && !transform.isEmpty()) {
                AffineTransform aft = AWTTransformProducer.createAffineTransform(transform);
                Double itemWidth = Pomocny.doubleFromString(w);
                Double itemHeight = Double.valueOf(h);
                // An h of "10" under "scale(2,3)" gives "30.0"; as in getWidth, a non-numeric h
                // throws here.
                Double heightNew = itemHeight * aft.getScaleY();
                retVal = "" + heightNew;
            }
        }
        return retVal;
    }
}
