/*
 * Plain data holder for one embedded element. The constructor sets zero geometry, empty strings,
 * z-index 1, scale 1.0 with scaling on, and insideLayout -1.
 */
package org.renvimex.editor.visu.extensions;

public class ExtInside{
    
    public Double x, y, width, height;
    public Integer zindex;
    public String inside;
    public String id;
    public String originalElementId;
    public String liveData;
    public Double initialScale;
    public Boolean scale;
    public Integer insideLayout=-1;
    
    public ExtInside() {
        x = 0.0;
        y = 0.0;
        width = 0.0;
        height = 0.0;
        zindex = 1;
        inside = "";
        id = "";
        originalElementId = "";
        liveData = "";
        initialScale = 1.0;
        scale = true;
    }
    
}
