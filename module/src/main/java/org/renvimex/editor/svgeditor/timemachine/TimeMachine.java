/*
 * Records and replays keyframe animation for the SVG document open in the editor. process takes
 * snapshots of every element with an id: position, size, fill, stroke, opacity, visibility and
 * rotation. The base snapshot comes from 0.svg or the live canvas, and the comparison snapshots
 * come from the numbered files 1 and 2. Differences from the base are stored in a TM_Effects
 * instance as keyframes at a given time. animateToTime reads those keyframes back, interpolates
 * them for a requested time and writes the results into the live canvas document, using the
 * time-zero snapshot as the base. The time-zero map, chosen by startMain, is the shared state. A
 * positive-time process and animateToTime look ids up in it, so a time-zero capture has to fill it
 * first. SetDirectory picks the working folder that getFile resolves against.
 */
package org.renvimex.editor.svgeditor.timemachine;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.bridge.BridgeContext;
import org.apache.batik.bridge.DocumentLoader;
import org.apache.batik.bridge.DynamicGVTBuilder;
import org.apache.batik.bridge.UserAgentAdapter;
import org.apache.batik.parser.AWTTransformProducer;
import org.apache.batik.util.XMLResourceDescriptor;
import org.apache.commons.io.FileUtils;
import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.svglib.getStyleFromElement;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.hmi.library.color.SVGColorsManager;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;

/**
 * Holds two alternative time-zero snapshot maps, a scratch map for the current capture, and the
 * keyframe store. objektyForTimeZero decides which of the two time-zero maps the rest of the class
 * sees.
 */
public class TimeMachine {

    /**
     * Working folder for the numbered snapshot files. It starts as the system temp directory and
     * is replaced by SetDirectory.
     */
    public File directory = null;
    /**
     * Base name of the snapshot files. Time 0 uses it as is; other times prefix it with the time
     * and an underscore (see getFile).
     */
    public String fileName = "0.svg";
    public String originalHandleFilePath = ""; // path of the edited file, the .eff config file is derived from it

    public File fOrig;
    
    private HashMap<String,TM_Array> timeZeroObjects = new HashMap<>(); // objects at time 0 (original)
    
    private HashMap<String,TM_Array> alternateObjects = new HashMap<>(); // used instead of timeZeroObjects when startMain is false
    /**
     * When true, objektyForTimeZero returns timeZeroObjects; when false, it returns
     * alternateObjects.
     */
    private Boolean startMain = true;
    

    /**
     * Scratch map that collectElements fills for positive times. Each id gets one TM_item per
     * loaded document, in load order, so process can compare consecutive snapshots. It is cleared
     * at the start of every process call.
     */
    private HashMap<String,TM_Array> objectsAtTime = new HashMap<>();
    
    
    /**
     * Keyframe store, built with a reference back to this instance. process writes keyframes into
     * it, and animateToTime and getTimes read them.
     */
    private TM_Effects effects = new TM_Effects(this);
     
    public Integer selectedIndex = 0;
    public Integer timePosition = 0;

    /**
     * Defaults the working folder to java.io.tmpdir and empties the effects store, so a new
     * instance starts with no keyframes.
     */
    public TimeMachine() {
        String tmpDir = System.getProperty("java.io.tmpdir");
        directory = new File(tmpDir);

        effects.clearAll();
    }

    /**
     * Switching after a capture makes every later time-zero lookup use the other map, which holds
     * only what was captured while it was active.
     */
    public void setStartMain(Boolean principal) {
        this.startMain = principal;
    }

    /**
     * Delegates to the effects store, which keeps all keyframe bookkeeping per time.
     */
    public void removeTime(Integer i) {
        effects.removeTime(i);
    }
    
    public void moveTime(Integer from, Integer to) {
        effects.moveTime(from, to);
    }    

    /**
     * Returns the effects store's own set rather than a copy, so changes made by the caller change
     * the timeline itself.
     */
    public TreeSet<Integer> getTimes() {
        return effects.times;
    }

    /**
     * Every time-zero lookup in the class goes through here, so startMain decides which snapshot
     * process, collectElements, interpolateValue and animateToTime use as the base.
     */
    public HashMap<String,TM_Array> objektyForTimeZero() {
        if (startMain) {
            return timeZeroObjects;
        } 
        return alternateObjects;
    }

    
    /**
     * Needs a current handle in the editor and reads its path twice: once as
     * originalHandleFilePath, which getTMConfFile uses, and once to decide the working folder. The
     * data/every/images tree next to the edited document is then mirrored into the same relative
     * place under the working folder.
     */
    public void SetDirectory() {
        SVGHandle currentHandle = Editor.getEditor().getHandlesManager().getCurrentHandle();
        String currentPath = new File(currentHandle.getPath()).getParent();
        originalHandleFilePath = currentHandle.getPath();

        String tmpDir = System.getProperty("java.io.tmpdir");
        // Documents that already live under the temp directory use their own folder. Other
        // documents get a per-project folder under tmpdir/renvimex.
        if (currentHandle.getPath().contains(tmpDir)) {
            directory = new File(currentHandle.getPath()).getParentFile();
        } else {
            try {
                // If the project lookup throws, the exception is only printed. directory then
                // keeps its previous value, for example the temp directory set by the constructor.
                String projName = data.getProject(currentPath).getName();
                File m = new File(tmpDir, "renvimex");
                directory = new File(m, projName);
                if (!directory.exists()) {
                    // mkdirs also creates the intermediate renvimex folder, so one call covers
                    // both levels.
                    directory.mkdirs();
                }
            } catch (Exception e) {
                data.printStackTrace(e);
            }
        }

        // copy images
        File temp = new File(directory, "data");
        temp = new File(temp, "every");
        File imagesNew = new File(temp, "images");

        File imagesOld = new File(currentPath, "data");
        imagesOld = new File(imagesOld, "every");
        imagesOld = new File(imagesOld, "images");

        try {
            // A missing images folder or a failed copy is ignored, and the method still completes
            // with directory already set.
            FileUtils.copyDirectory(imagesOld, imagesNew);
        } catch (IOException ex) {
        }

    }

    public TM_Effects getEffects() {
        return effects;
    }

    /**
     * Time 0 gives "0.svg"; time 3 gives "3_0.svg". Both are resolved inside directory.
     */
    public File getFile(int time) {
        File f = new File(directory, time + "_" + fileName);
        if (time == 0) {
            f = new File(directory, fileName);
        }
        return f;
    }

    public File getTMConfFile() {
        // Drops the last four characters, which fits a four-character extension such as ".svg".
        // For example, "/p/a.svg" becomes "/p/a.eff". A path shorter than four characters makes
        // substring throw.
        String name = originalHandleFilePath.substring(0, originalHandleFilePath.length() - 4) + ".eff";

        return new File(name);
    }

    
    /**
     * max selects the mode. -1 captures the live canvas as the time-zero base. 0 captures 0.svg as
     * the base. A positive value loads files 1 and 2 and records how each id changed between them
     * as keyframes at time max. Every keyframe is expressed against the time-zero record, so the
     * base must already hold each id that changes.
     */
    public void process(Integer max) {
        objectsAtTime.clear();

        // odstranim stare pozice pro calculate.
        if (max<=0) { 
            // A time-zero pass rebuilds the base from scratch, so records from an earlier capture
            // do not pile up in each id's list; objects.get(0) elsewhere then always means the
            // latest base.
            HashMap<String,TM_Array> zeroObjects = objektyForTimeZero();
            zeroObjects.clear();
        }
        
        // A positive max needs two snapshots, files 1 and 2, so that each id ends up with two
        // records to compare. max ≤ 0 runs a single pass at time 0.
        Integer minTime = 1;
        Integer maxTime = 2;

        if (max<=0) { 
            minTime = 0;
            maxTime = 0;
        }
        for (Integer i = minTime; i <= maxTime; i++) {
            SVGDocument doc = null;

            // With -1, the canvas document replaces 0.svg as the source. Resetting max to 0 makes
            // collectElements store into the time-zero map and skips the keyframe stage below.
            if (max == -1) {
                doc = Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getDocument();
                max = 0;
            } else {
                // try to load document 10x wait 200ms
                doc = loadDocument(i);
            }

            // Records are tagged with max. Any non-zero value sends them to objectsAtTime, and
            // zero sends them to the time-zero map.
            collectElements(doc, doc.getRootElement(), max);
        }

        // max is the timeline time at which the change from file 1 to file 2 is stored. addTime
        // registers it before any per-id entries are added.
        if (max!=0) {
            effects.addTime(max);

            Integer actualTime = max;
            for (Map.Entry<String, TM_Array> entryItems : objectsAtTime.entrySet()) {
                String id = entryItems.getKey();
                TM_Array actual = entryItems.getValue();

                // Compares each record with the one before it; x-1 is the earlier snapshot. An id
                // that appears in only one document has a single record and gets no entries for
                // this time.
                for (int x = 1; x < actual.objects.size(); x++) {
                    TM_item actualItem = actual.objects.get(x);
                    TM_item actualItem2 = actual.objects.get(x-1);

                    // Groups with no transform attribute are left out of position and size
                    // keyframes and receive idle entries instead.
                    Boolean objectHasPositionAttributes = true;
                    if (actualItem.typObjektu.equalsIgnoreCase("g") && (actualItem.transform==null || actualItem.transform.isEmpty())) {
                        objectHasPositionAttributes = false;
                    } 
                    
                    // check position
                    if ((objectHasPositionAttributes==true) && actualItem.x!=null 
                            && actualItem.y!=null && actualItem2.x!=null && actualItem2.y!=null
                            && (Math.abs(actualItem.getPositionXAsDouble()-actualItem2.getPositionXAsDouble())>=1 ||
                                Math.abs(actualItem.getPositionYAsDouble()-actualItem2.getPositionYAsDouble())>=1)) {

                        // A move of at least one unit in x or y counts as a change. The stored
                        // value is the offset from the time-zero position, not from the earlier
                        // snapshot. For example, time-zero x "10" and new x "25" give "15". The
                        // offset is only stored when the time-zero position is non-empty.
                        TM_Array originalItem = objektyForTimeZero().get(id);
                        String xOrig = originalItem.objects.get(0).getPositionX();
                        String yOrig = originalItem.objects.get(0).getPositionY();

                        // skip null objects
                        if (xOrig != null && yOrig != null && !xOrig.isEmpty() && !yOrig.isEmpty()) {
                            Double x1 = Double.valueOf(xOrig);
                            Double y1 = Double.valueOf(yOrig);
                            Double x2 = Double.valueOf(actualItem.getPositionX());
                            Double y2 = Double.valueOf(actualItem.getPositionY());
                            x1 = x2 - x1;
                            y1 = y2 - y1;
                            effects.addPosition(id, actualTime, doubleToString(x1), doubleToString(y1));
                        }
                    } else {
                        effects.addIddleTimeForPosition(id, actualTime);
                    }

                    // check size
                    if ((objectHasPositionAttributes==true) && actualItem.w!=null && actualItem.h!=null && 
                            actualItem2.w!=null && actualItem2.h!=null
                            && (Math.abs(actualItem.getWidthAsDouble()-actualItem2.getWidthAsDouble())>=1 ||
                                Math.abs(actualItem.getHeightAsDouble()-actualItem2.getHeightAsDouble())>=1)) {

                        // Size keyframes hold a ratio to the time-zero size. For example, width 40
                        // at time zero and 60 now give "1.5". collectElements clamps sizes taken
                        // from the bounding box to at least 1, which keeps this divisor non-zero
                        // for those elements.
                        TM_Array originalItem = objektyForTimeZero().get(id);

                        String wOrig = originalItem.objects.get(0).getWidth();
                        String hOrig = originalItem.objects.get(0).getHeight();

                        Double w1 = Double.valueOf(wOrig);
                        Double h1 = Double.valueOf(hOrig);
                        Double w2 = Double.valueOf(actualItem.getWidth());
                        Double h2 = Double.valueOf(actualItem.getHeight());
                        w1 = w2 / w1;
                        h1 = h2 / h1;
                        effects.addSize(id, actualTime, doubleToString(w1), doubleToString(h1));
                    } else {
                        effects.addIddleTimeForSizes(id, actualTime);
                    }

                    // check color
                    if ( actualItem.fill!=null && actualItem2.fill!=null && !actualItem.fill.equals(actualItem2.fill)) {
                        // Fill, stroke, opacity and visibility compare the raw strings. Any
                        // textual difference between the two snapshots therefore stores the newer
                        // string as the keyframe value, with no numeric threshold.
                        effects.addFillValue(id, actualTime, actualItem.fill);
                    }  else {
                        effects.addFillIddleTime(id, actualTime);
                    }

                    // check line color
                    if (actualItem.stroke!=null && actualItem2.stroke!=null&&! actualItem.stroke.equals(actualItem2.stroke)) {
                        effects.addStrokeValue(id, actualTime, actualItem.stroke);
                    } else {
                        effects.addStrokeIddleTime(id, actualTime);
                    }

                    // opacita
                    if (actualItem.opacity!=null && actualItem2.opacity!=null&&! actualItem.opacity.equals(actualItem2.opacity)) {
                        effects.addOpacityValue(id, actualTime, actualItem.opacity);
                    } else {
                        effects.addOpacityIddleTime(id, actualTime);
                    }

                    // Visibility
                    if (actualItem.visibility!=null && actualItem2.visibility!=null&&!actualItem.visibility.equals(actualItem2.visibility)) {
                        effects.addVisibilityValue(id, actualTime, actualItem.visibility);
                    } else {
                        effects.addVisibilityIddleTime(id, actualTime);
                    }

                    // uhel rotace
                    if (actualItem.angle!=null && actualItem2.angle!=null && Math.abs(actualItem.getAngleAsDouble()-actualItem2.getAngleAsDouble()) >=1) {
                        // Rotation counts as changed when the transform-derived angle moves by at
                        // least one degree. The keyframe stores the absolute angle and the
                        // rotation centre, which is relative to the time-zero position.
                        effects.addRotation(id, actualTime, actualItem.rotationx, actualItem.rotationy, actualItem.angle );
                    } else {
                        effects.addRotationIddleTime(id, actualTime); 
                    }

                }
            }
        }
    }
    


    /**
     * Walks the subtree depth first. Elements with an empty id, an id containing "NoSeL", or an id
     * starting with "layer" are not recorded, but their children are still visited. Each recorded
     * element appends one TM_item to its id's TM_Array, in the time-zero map when time is 0 and in
     * objectsAtTime otherwise.
     */
    private void collectElements(SVGDocument doc, Node node, Integer time) {
        Element el = null;
        NodeList nodes = node.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            if (n instanceof Element) {
                el = (Element) n;
                // DOM getAttributeNS returns an empty string for a missing attribute, so the
                // isEmpty test also covers elements without an id.
                String id = el.getAttributeNS(null, "id");
                if ((id.isEmpty()) || (id.contains("NoSeL")) || (id.startsWith("layer"))) {
                    // skip
                } else {

                    String x = el.getAttribute("x");
                    String y = el.getAttribute("y");
                    String width = el.getAttribute("width");
                    String height = el.getAttribute("height");
                    String transform = el.getAttribute("transform");

                    
                    String elementName = el.getTagName();
                    // Ellipses have a centre and radii, so cx/cy/rx/ry take the roles of
                    // x/y/width/height. animateToTime writes them back to the same attribute
                    // names.
                    if ((elementName != null) && (elementName.equalsIgnoreCase("ellipse"))) {
                        x = el.getAttribute("cx");
                        y = el.getAttribute("cy");
                        width = el.getAttribute("rx");
                        height = el.getAttribute("ry");
                    }
                    
                    

                    getStyleFromElement style = new getStyleFromElement(el);

                    TM_Array tmData = null;
                    // Lookup-then-put reuses an existing array, so a repeated id, or a second
                    // document in the same pass, appends to one list instead of replacing it.
                    if (time == 0) {
                        tmData = objektyForTimeZero().get(id);
                    } else {
                        tmData = objectsAtTime.get(id);
                    }
                    if (tmData == null) {
                        tmData = new TM_Array();
                    }
                    if (time == 0) {
                        objektyForTimeZero().put(id, tmData);
                    } else {
                        objectsAtTime.put(id, tmData);
                    }

                    
                    svglib.getBBOXDouble(el);
                    // Attributes take priority. The bounding box without parent transforms fills
                    // in x, y, width and height for elements that lack them, such as paths and
                    // groups, which have no x or y attributes in SVG.
                    Rectangle2D.Double bboxNoTransform = svglib.getBBOX_NoParentTransformComputationsDouble(el);
                    
                    
                    TM_item record = new TM_item();

                    if (x!=null && (!x.isEmpty())) { record.x = x; } else {
                        if (bboxNoTransform!=null) { record.x = doubleToString( bboxNoTransform.getX() ); }
                    }
                    if (y!=null && (!y.isEmpty())) { record.y = y; } else {
                        if (bboxNoTransform!=null) { record.y = doubleToString( bboxNoTransform.getY() ); }
                    }
                    if (width!=null && (!width.isEmpty())) { record.w = width; } else {
                        if (bboxNoTransform!=null) {
                            // Widths below 1 become "1.0", and heights below 1 are treated the
                            // same way. The stored size is later a divisor for size ratios and
                            // scale factors.
                            if (bboxNoTransform.getWidth()<1) {
                                record.w = "1.0";
                            } else {
                                record.w = doubleToString(bboxNoTransform.getWidth());
                            }
                        }
                    }
                    if (height!=null && (!height.isEmpty())) { record.h = height; } else {
                        if (bboxNoTransform!=null) { 
                            if (bboxNoTransform.getHeight()<1) {
                                record.h = "1.0";
                            }else{
                                record.h = doubleToString(bboxNoTransform.getHeight()); 
                            }
                        }
                    }
                    if (elementName != null) {
                        record.typObjektu = elementName;
                    }

                    // Only elements with a transform attribute get an angle and a rotation centre;
                    // the others leave those fields unset.
                    if (transform != null && (!transform.isEmpty())) {
                        record.transform = transform;
                        record.angle = transformToAngle(transform);

                        
                        Double cx = null;
                        Double cy = null;
                        try {
                            cx = svglib.getRotationCenterAbsX(el);
                            cy = svglib.getRotationCenterAbsY(el);
                            
                            // to relativni hodnoty k ORIG
                            TM_Array originalItem = objektyForTimeZero().get(id);
                            String xOrig = originalItem.objects.get(0).getPositionX();
                            String yOrig = originalItem.objects.get(0).getPositionY();
                            
                            Double x1 = Pomocny.doubleFromString(xOrig);
                            Double y1 = Pomocny.doubleFromString(yOrig);
                            cx = cx - x1;
                            cy = cy - y1;
                            
                            record.rotationx = doubleToString( cx );
                            record.rotationy = doubleToString( cy );
                            
                        } catch (Exception e) {
                            record.rotationx = "";
                            record.rotationy = "";
                        }

                    }

                    if (style.fill!=null) { record.fill = style.fill; }
                    if (style.stroke!=null) { record.stroke = style.stroke; }
                    // Opacity is always stored, converted from the style's numeric value. Fill,
                    // stroke and visibility are set only when the style supplies them.
                    record.opacity =  doubleToString(style.opacity);
                    if (style.visibility!=null) { record.visibility = style.visibility; }

                    tmData.objects.add(record);
                }
            }

            // This call runs for every child node, including skipped elements and non-element
            // nodes, so the entire subtree is scanned.
            collectElements(doc, n, time);
        }
    }


    /**
     * Reads the rotation from the linear part of the matrix as atan2(m[1], m[0]), converted to
     * degrees. For example, "rotate(90)" gives m[0]=0 and m[1]=1, which is 90. With skew or uneven
     * scale in the transform, the result is the direction of the transformed x axis.
     */
    private String transformToAngle(String tran) {
        String angle = "";
        try{
            AffineTransform afrm = null;

            double[] m = new double[6];
            afrm = AWTTransformProducer.createAffineTransform(tran);
            afrm.getMatrix(m);

            // vypocet uhlu rotace, vraci v radianech
            Double alfa = Math.atan2(m[1], m[0]);
            alfa = alfa * (180.0 / Math.PI);
            angle = doubleToString(alfa);
        } catch (Exception e) {
            // pokud neco vyhodi tak vysledek je prazdny retezec
        }
        
        return angle;
    }


    /**
     * All numbers stored in snapshots and keyframes go through Pomocny, so they share one string
     * format and compare consistently.
     */
    public String doubleToString(Double d) {
        return Pomocny.doubleToString(d);
    }

    public String floatToString(Float f) {
        return Pomocny.floatToString(f);
    }


    /**
     * Position of time between timeFrom and timeTo (0..1); timeToBase moves the start
     * later, the start is never after time.
     */
    private static Double interpolationFactor(Integer timeFrom, Integer time, Integer timeTo, Integer timeToBase) {
        // For example, with timeFrom 2, time 5, timeTo 10 and timeToBase 4, the start moves to 4,
        // giving (5-4)/(10-4) ≈ 0.167. With timeToBase 0 it is (5-2)/(10-2) = 0.375. Callers pass
        // timeTo > time ≥ timeFrom, so the denominator is positive.
        if (timeToBase>timeFrom) { timeFrom = timeToBase;  }
        // After the base shift the start can pass time. Clamping it there yields a factor of 0
        // instead of a negative one.
        if (timeFrom>time) { timeFrom = time; }

        Double dTimeFrom = Double.valueOf(timeFrom);
        Double dTimeTo =  Double.valueOf(timeTo);
        Double dTime =  Double.valueOf(time);

        return (dTime - dTimeFrom) / (dTimeTo - dTimeFrom);
    }
    

    /**
     * Interpolates one value for id at time. type 0 is a number (opacity), type 1 is a color, and
     * type 2 is an angle in val. The time-zero value is the starting point. Keyframes at or before
     * time replace it, and the first later keyframe is blended toward linearly. type 3 is a
     * visibility keyword in x; it is not blended, and the last reached value is kept.
     */
    private TM_XY interpolateValue(String id, TM_PositionArray array, Integer time, Integer type) {
        // value keeps the time-zero value for the fallbacks below. valuePrepared starts as the
        // same object and is replaced by a copy of each keyframe reached.
        TM_XY value = new TM_XY();
        Integer timeFrom = 0;

        // Requires a time-zero record for id; interpolating an id absent from that map fails here.
        TM_Array firstTimeObject = objektyForTimeZero().get(id);

        TM_XY valuePrepared = value;

        // abych mohl provest interpolaci tak potrebuji vychozi stav, zde hodnota
        // na ciloveho objektu v case 0.
        if (type==0) {
            valuePrepared.x = firstTimeObject.objects.get(0).opacity;
        } else if (type==1) {
            valuePrepared.x = firstTimeObject.objects.get(0).fill;
        } else if (type==2) {
            valuePrepared.val = firstTimeObject.objects.get(0).angle;
        } else if (type==3) {
            valuePrepared.x = firstTimeObject.objects.get(0).visibility;
        }


        // The TreeMap iterates in ascending time, so the last keyframe at or before time becomes
        // the start and the first one after it becomes the blend target.
        TreeMap<Integer, TM_XY> valuesSorted = array.returnSortedValues();

        for (Map.Entry<Integer, TM_XY> vals : valuesSorted.entrySet()) {
            Integer timePoint = vals.getKey();
            TM_XY valPoint = vals.getValue();

            // For example, opacity "1.0" at time zero, keyframe 4 = "0.5", keyframe 10 = "0.0",
            // time 7: the start is 0.5 from time 4, the factor is (7-4)/(10-4) = 0.5, and the
            // result is 0.25.
            if (timePoint <= time) {
                timeFrom = timePoint;
                valuePrepared = new TM_XY();
                valuePrepared.x = valPoint.x;
                valuePrepared.y = valPoint.y;
                valuePrepared.val = valPoint.val;
            } else {
                if (timePoint < time) {
                    continue;
                }

                // Visibility keywords are not blended; the last reached value is kept.
                if (type==3) {
                    break;
                }

                // zde mam pocatek, konec a time: spocitame faktor interpolace
                Integer timeToBase = 0;
                // A keyframe's own timeFrom, when positive and earlier than the keyframe, delays
                // where its ramp begins. Before that point the factor stays 0 and the start value
                // holds.
                if ( (valPoint.timeFrom>0) && (valPoint.timeFrom<timePoint) ) { timeToBase = valPoint.timeFrom; } 
                if (timeToBase>time) { timeToBase = time; }
                Double factor = interpolationFactor(timeFrom, time, timePoint, timeToBase);

                if (type==0) {
                    // cislo (opacita)
                    Double deltaX = 0.0;
                    if (valuePrepared.x!=null) {
                        deltaX = Double.valueOf(valuePrepared.x);
                    } else { deltaX = Double.valueOf(value.x);}

                    Double endX = Double.valueOf(valPoint.x);
                    Double giveMeX = factor * (endX - deltaX) + deltaX;

                    valuePrepared = new TM_XY();
                    valuePrepared.x = doubleToString(giveMeX);
                    
                    // The loop ends at the first later keyframe, so keyframes further ahead never
                    // affect the result.
                    break;
                } if (type==1) {
                    // jen barva
                    String startcolor = "";
                    if (valuePrepared.x!=null) {
                        startcolor = valuePrepared.x;
                    } else { startcolor = value.x;}

                    String endcolorStr = "";
                    endcolorStr = valPoint.x;
                    // Both endpoints are resolved to AWT colors, blended per RGB channel, and
                    // turned back into an SVG color string.
                    Color startcolorX = SVGColorsManager.getColor(startcolor);
                    Color endcolor = SVGColorsManager.getColor(endcolorStr);

                    if (startcolorX!=null && endcolor!=null) {
                        Double fromR = Double.valueOf(startcolorX.getRed());
                        Double fromG = Double.valueOf(startcolorX.getGreen());
                        Double fromB = Double.valueOf(startcolorX.getBlue());
                        Double toR = Double.valueOf(endcolor.getRed());
                        Double toG = Double.valueOf(endcolor.getGreen());
                        Double toB = Double.valueOf(endcolor.getBlue());

                        Double giveMeR = factor * (toR - fromR) + fromR;
                        Double giveMeG = factor * (toG - fromG) + fromG;
                        Double giveMeB = factor * (toB - fromB) + fromB;

                        // For example, black to (255,100,0) at factor 0.5 gives 127.5, 50 and 0.
                        // intValue truncates 127.5 to 127, and the 255 cap bounds each channel
                        // from above.
                        int R = giveMeR.intValue();
                        int G = giveMeG.intValue();
                        int B = giveMeB.intValue();

                        if (R>255) { R = 255; }
                        if (G>255) { G = 255; }
                        if (B>255) { B = 255; }

                        Color mycolor = new Color(R,G,B);
                        String myColorStr = SVGColorsManager.getColorString(mycolor);
                        valuePrepared = new TM_XY();
                        valuePrepared.x = myColorStr;

                    } else {
                        // If either endpoint cannot be resolved to a color, the time-zero value is
                        // returned instead of a blend.
                        valuePrepared = value;
                    }
                    break;
                } else if (type==2) {
                    
                    // An angle missing from both the reached keyframe and the time-zero record
                    // counts as 0. The rotation centre is not blended; the target keyframe's
                    // centre is taken as is.
                    Double fromVal = 0.0;
                    if (valuePrepared.val!=null && (!valuePrepared.val.isEmpty())) {
                        fromVal = Double.valueOf(valuePrepared.val);
                    } else if (value.val!=null && (!value.val.isEmpty())) {
                        fromVal = Double.valueOf(value.val);
                    }
                    
                    Double toVal =  0.0;
                    if (valPoint.val!=null && (!valPoint.val.isEmpty())) {
                        toVal = Double.valueOf(valPoint.val);
                    }

                    Double giveMeVal = factor * (toVal - fromVal) + fromVal;
                    
                    valuePrepared = new TM_XY();
                    valuePrepared.val = doubleToString(giveMeVal);
                    valuePrepared.x = valPoint.x;
                    valuePrepared.y = valPoint.y;
                    break;
                }

            }
        }

        // If no keyframe was reached and none lies ahead, this is the time-zero value in the
        // object that value also refers to.
        return valuePrepared;
    }

    /**
     * Builds one matrix(...) string from the base transform, an optional rotate and an optional
     * scale, plus a translation that moves the original (x, y) to the interpolated position. For
     * example, with x 10, y 20, no base transform, scale 2 and 2, and a computed position of (30,
     * 50): the matrix maps (10, 20) to (20, 40), the difference is (10, 10), and the result is
     * "matrix(2.0 0.0 0.0 2.0 10.0 10.0)".
     */
    private static String buildTransformMatrix(TM_item item, Double scaleX, Double scaleY, Double rotationx, Double rotationy, Double angle) {

        // computedX/Y come from the latest position pass of animateToTime. Until one has run for
        // this element, the time-zero position is used.
        String x = item.computedX;
        if (x==null || x.isEmpty()) { x = item.getPositionX(); }
        String y = item.computedY;
        if (y==null || y.isEmpty()) { y = item.getPositionY(); }
        
        Double posX = Double.valueOf(x);       // to co mi vysel x z interpolace, kde se ma v novem svg nachazet
        Double posY = Double.valueOf(y);

        double m[] = new double[6];
        String transform = (item.transform == null) ? "" : item.transform;

        // When item.transform is null, an empty transform is used as the base for the added
        // transforms.
        if (rotationx!=null && rotationy!=null && angle!=null) { transform = transform +  " rotate("+angle+" "+rotationx+" "+rotationy+")"; } else {
            // A centre is used only when all three values are present. An angle alone becomes
            // rotate(angle), which SVG applies about the origin of the current user space.
            if (angle!=null) {
                transform = transform +  " rotate("+angle+")";
            }
        }

        if (scaleX!=null && scaleY!=null) {
            transform =  transform + " scale("+scaleX+" "+scaleY+")";
        }

        AffineTransform afrm = AWTTransformProducer.createAffineTransform(transform);
        afrm.getMatrix(m);

        Double Cx = Pomocny.doubleFromString(item.x);   // stary rozmer prvku ve file.svg (orig)
        Double Cy = Pomocny.doubleFromString(item.y);

        // toto mi da Cpoint, cilovy rozmer podle zadani
        Double nx = m[0] * Cx + m[2] * Cy + m[4];       // puvodni x po zmene velikosti
        Double ny = m[1] * Cx + m[3] * Cy + m[5];       // puvodni y po zmene velikosti

        Double diffX = posX - nx;
        Double diffY = posY - ny;

        // priprava matice 1
        AffineTransform actualMatrix = new AffineTransform();
        actualMatrix.translate(diffX, diffY);

        // preConcatenate applies the translation after the other transforms, so it shifts the
        // final result without being scaled or rotated itself.
        afrm.preConcatenate(actualMatrix);
        double[] rez = new double[6];
        afrm.getMatrix(rez);
        String nultaMatrica = "matrix(" + rez[0] + " " + rez[1] + " " + rez[2] + " " + rez[3] + " " + rez[4] + " " + rez[5] + ")";
        return nultaMatrica;
    }

    
    /**
     * Applies the keyframes for time to the live canvas document in a fixed order: position, size,
     * fill, stroke, opacity, visibility, rotation. The order matters. The position pass stores
     * computedX/Y and the size pass stores computedScaleX/Y on the time-zero record, and the
     * rotation pass reads both to rebuild the full matrix. The method returns early when there is
     * no editor, handles manager or current handle.
     */
    public void animateToTime(Integer time) {
        if (Editor.getEditor()==null) {return;}
        if (Editor.getEditor().getHandlesManager()==null) {return;}
        if (Editor.getEditor().getHandlesManager().getCurrentHandle()==null) {return;}
        if (Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection()!=null) {
            Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().clearSelection();
        }
        
        SVGDocument svgDocument = Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getDocument();

        // 1) POSITION
        HashMap<String, TM_PositionArray> positionArray = effects.getPositions();
        // Position keyframes hold offsets from the time-zero position and are turned into absolute
        // coordinates before blending.
        for (HashMap.Entry<String, TM_PositionArray> step : positionArray.entrySet()) {
            String id = step.getKey();
            TM_PositionArray array = step.getValue();

            // Interpolate
            TM_XY startPosition = new TM_XY();
            Integer timeFrom = 0;
            TM_XY targetPosition = startPosition;

            // For example, start x 10, keyframe 4 with offset 20 (x 30), keyframe 10 with offset
            // 50 (x 60), time 7: the factor is (7-4)/(10-4) = 0.5, giving 45. Any time after 10
            // stays at 60.
            TM_Array firstTimeObject = objektyForTimeZero().get(id);
            startPosition.x = firstTimeObject.objects.get(0).getPositionX();
            startPosition.y = firstTimeObject.objects.get(0).getPositionY();

            TreeMap<Integer, TM_XY> positionValues = array.returnSortedValues();

            for (Map.Entry<Integer, TM_XY> vals : positionValues.entrySet()) {
                Integer timePoint = vals.getKey();
                TM_XY valPoint = vals.getValue();

                if (timePoint <= time) {
                    timeFrom = timePoint;
                    targetPosition = new TM_XY();
                    targetPosition.x = doubleToString(Double.valueOf(startPosition.x) + Double.valueOf(valPoint.x));
                    targetPosition.y = doubleToString(Double.valueOf(startPosition.y) + Double.valueOf(valPoint.y));
                } else {
                    if (timePoint < time) {
                        continue;
                    }

                    // zde mam pocatek, konec a time: spocitame faktor interpolace
                    TM_XY lastIncrease = valPoint;
                    Integer timeToBase = 0;
                    // The same ramp delay rule as in interpolateValue: a keyframe's positive
                    // timeFrom before its own time moves the start of the blend.
                    if ( (lastIncrease.timeFrom>0) && (lastIncrease.timeFrom<timePoint) ) { timeToBase = lastIncrease.timeFrom; } 
                    if (timeToBase>time) { timeToBase = time; }
                    Double factor = interpolationFactor(timeFrom, time, timePoint, timeToBase);

                    // posunuti je ve valPoint relativne k pozici v case 0 (startPosition)
                    Double fromX = 0.0;
                    if (targetPosition.x!=null && (!targetPosition.x.isEmpty())) {
                        fromX = Double.valueOf(targetPosition.x);
                    } else { fromX = Double.valueOf(startPosition.x);}

                    Double fromY = 0.0;
                    if (targetPosition.y!=null && (!targetPosition.y.isEmpty())) {
                        fromY = Double.valueOf(targetPosition.y);
                    } else { fromY = Double.valueOf(startPosition.y);}

                    // konecne hodnoty
                    Double toX = Double.valueOf(valPoint.x) +  Double.valueOf(startPosition.x);
                    Double toY = Double.valueOf(valPoint.y) +  Double.valueOf(startPosition.y);

                    // moje nove hodnoty jsou dane faktorem
                    Double giveMeX = factor * (toX - fromX) + fromX;
                    Double giveMeY = factor * (toY - fromY) + fromY;

                    // priprava hodnot do Exportu
                    targetPosition = new TM_XY();
                    targetPosition.x = doubleToString(giveMeX);
                    targetPosition.y = doubleToString(giveMeY);
                    break;
                }
            }

            // ok, mame x, a y, ulozila se do targetPosition - vezmu element
            Element element = svgDocument.getElementById(id);
            // Ids missing from the document are skipped. The time-zero map still has to hold every
            // id with keyframes, because the lookups above run first.
            if (element==null) {
                continue;
            }
            TM_item origItem = objektyForTimeZero().get(id).objects.get(0);
            String typObjektu = origItem.typObjektu;
           
            // Kept on the time-zero record across calls, so later size and rotation passes, and
            // later frames, build their matrix around this position.
            origItem.computedX = targetPosition.x;    // uchovam zde, at vim kam je objekt vypocten pro rotaci
            origItem.computedY = targetPosition.y;

            // Elements without a transform at time zero lose any transform left from an earlier
            // frame, so plain x/y placement is not offset by a stale matrix.
            if (origItem.transform==null || origItem.transform.isEmpty()) { element.removeAttribute("transform"); }

            // Text, paths and elements with a time-zero transform keep their original
            // x/y/width/height and are moved by a rebuilt matrix; other elements get new x/y, or
            // cx/cy for ellipses, directly.
            if (typObjektu.equalsIgnoreCase("text") || typObjektu.equalsIgnoreCase("path") || (origItem.transform!=null && (!origItem.transform.isEmpty()))) {
                // Pokud nastavuji transform matrix na Objekt, tedy nastavuji Position
                String matice = buildTransformMatrix(origItem, null, null, null, null, null);
                
                Element g = element;
                String x = origItem.x;
                String y = origItem.y;
                String w = origItem.w;
                String h = origItem.h;

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (x!=null && (!x.isEmpty())) { g.setAttributeNS(null, "x", x); }
                        if (y!=null && (!y.isEmpty())) { g.setAttributeNS(null, "y", y); }
                        if (w!=null && (!w.isEmpty())) { g.setAttributeNS(null, "width", w); }
                        if (h!=null && (!h.isEmpty())) { g.setAttributeNS(null, "height", h); }

                        g.setAttributeNS(null, "transform", matice);
                        }
                    };
                // run() is called directly, so the attribute writes happen synchronously on the
                // calling thread.
                runnable.run();
            } else {
                if (typObjektu.equalsIgnoreCase("ellipse")) {
                    element.setAttributeNS(null, "cx", targetPosition.x);
                    element.setAttributeNS(null, "cy", targetPosition.y);
                } else {
                    element.setAttributeNS(null, "x", targetPosition.x);
                    element.setAttributeNS(null, "y", targetPosition.y);
                }
            }
        }

        // 2) SIZE
        HashMap<String, TM_PositionArray> sizeArray = effects.getSizes();
        // Size keyframes hold ratios to the time-zero size and are turned into absolute sizes
        // before blending. For example, width 40 with ratio 1.5 at time 10, no earlier keyframe,
        // and time 5: the factor is 0.5, blending 40 toward 60 gives 50.
        for (HashMap.Entry<String, TM_PositionArray> step : sizeArray.entrySet() ) {
            String id = step.getKey();
            TM_PositionArray array = step.getValue();

            // Interpolate
            TM_XY startSize = new TM_XY();

            Integer timeFrom = 0;
            TM_XY targetSize = startSize;
            TM_Array firstTimeObject = objektyForTimeZero().get(id);

            startSize.x = firstTimeObject.objects.get(0).getWidth();
            startSize.y = firstTimeObject.objects.get(0).getHeight();

            TreeMap<Integer, TM_XY> sizeValues = array.returnSortedValues();

            for (Map.Entry<Integer, TM_XY> vals : sizeValues.entrySet()) {
                Integer timePoint = vals.getKey();
                TM_XY valPoint = vals.getValue();

                if (timePoint <= time) {
                    timeFrom = timePoint;
                    targetSize = new TM_XY();
                    Double mX = Double.valueOf(startSize.x) * Double.valueOf(valPoint.x);
                    Double mY = Double.valueOf(startSize.y) * Double.valueOf(valPoint.y);

                    targetSize.x = doubleToString(mX);
                    targetSize.y = doubleToString(mY);
                } else {
                    if (timePoint < time) {
                        continue;
                    }

                    // zde mam pocatek, konec a time: spocitame faktor interpolace
                    TM_XY lastIncrease = valPoint;
                    Integer timeToBase = 0;
                    if ( (lastIncrease.timeFrom>0) && (lastIncrease.timeFrom<timePoint) ) { timeToBase = lastIncrease.timeFrom; } 
                    if (timeToBase>time) { timeToBase = time; }
                    Double factor = interpolationFactor(timeFrom, time, timePoint, timeToBase);

                    // valPoint obsahuje pomer velikosti vuci velikosti v case 0 (startSize)

                    // konecne hodnoty
                    Double orig1 = 0.0;
                    Double orig2 = 0.0;
                   
                    Double TSX2 = Double.valueOf( startSize.x );   // size pro kraj
                    Double TSH2 = Double.valueOf( startSize.y );
                    Double toX2d = Double.valueOf(TSX2) * Double.valueOf(valPoint.x);
                    Double toY2d = Double.valueOf(TSH2) * Double.valueOf(valPoint.y);

                    if (targetSize.x!=null && (!targetSize.x.isEmpty())) {
                        orig1 = Double.valueOf(targetSize.x);
                    } else { orig1 = Double.valueOf(TSX2);}
                    if (targetSize.y!=null && (!targetSize.y.isEmpty())) {
                        orig2 = Double.valueOf(targetSize.y);
                    } else { orig2 = Double.valueOf(TSH2);}

                    // moje hodnoty jsou dane faktorem
                    Double giveMeX = factor * (toX2d - orig1) + orig1;
                    Double giveMeY = factor * (toY2d - orig2) + orig2;

                    // priprava hodnot do Exportu
                    targetSize = new TM_XY();
                    targetSize.x = doubleToString(giveMeX);
                    targetSize.y = doubleToString(giveMeY);
                    break;
                }
            }

            // ok, mame x, a y, ulozila se do targetSize - vezmu element
            Element element = svgDocument.getElementById(id);

            if (element==null) {
                continue;
            }

            TM_item origItem = objektyForTimeZero().get(id).objects.get(0);
            String typObjektu = origItem.typObjektu;

            
            if (origItem.transform==null || origItem.transform.isEmpty()) { element.removeAttribute("transform"); }
           
            
            // Scale is the target size over the original size, for example 50/40 = 1.25. It is
            // stored on the record for the rotation pass.
            if (typObjektu.equalsIgnoreCase("text") || typObjektu.equalsIgnoreCase("path") || (origItem.transform!=null && (!origItem.transform.isEmpty()))) {
                // velikost se nastavi pres scale v transform matrix
                Double tscaleX = Double.valueOf(targetSize.x) / Double.valueOf(origItem.w);
                Double tscaleY = Double.valueOf(targetSize.y) / Double.valueOf(origItem.h);

                origItem.computedScaleX = doubleToString(tscaleX);
                origItem.computedScaleY = doubleToString(tscaleY);

                // The matrix is anchored on computedX/Y from the position pass, so scaling does
                // not move the element away from its interpolated position.
                String matice = buildTransformMatrix(origItem, tscaleX, tscaleY, null, null, null);

                Element g = element;
                String x = origItem.x;
                String y = origItem.y;
                String w = origItem.w;
                String h = origItem.h;

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (x!=null && (!x.isEmpty())) { g.setAttributeNS(null, "x", x); }
                        if (y!=null && (!y.isEmpty())) { g.setAttributeNS(null, "y", y); }
                        if (w!=null && (!w.isEmpty())) { g.setAttributeNS(null, "width", w); }
                        if (h!=null && (!h.isEmpty())) { g.setAttributeNS(null, "height", h); }
                        
                        g.setAttributeNS(null, "transform", matice);
                    }
                };
                runnable.run();

            } else {
                if (typObjektu.equalsIgnoreCase("ellipse")) {
                    element.setAttributeNS(null, "rx", targetSize.x);
                    element.setAttributeNS(null, "ry", targetSize.y);
                } else {
                    element.setAttributeNS(null, "width", targetSize.x);
                    element.setAttributeNS(null, "height", targetSize.y);
                }
            }
        }

        // colors      value
        HashMap<String, TM_PositionArray> fillsArray = effects.getFills();
        for (HashMap.Entry<String, TM_PositionArray> step : fillsArray.entrySet() ) {
            String id = step.getKey();
            TM_PositionArray array = step.getValue();

            // Fill goes through the color path (type 1), which blends RGB channels between
            // keyframes.
            TM_XY targetFill = interpolateValue(id, array, time, 1);

            Element element = svgDocument.getElementById(id);

            if (element!=null) {
                getStyleFromElement sElement = new getStyleFromElement(element);
                // The value is written through getStyleFromElement for every id found in the
                // document, even when interpolation fell back to the time-zero value.
                sElement.setGeneral(element, "fill", targetFill.x);
            }

        }

        // strokes
        HashMap<String, TM_PositionArray> strokesArray = effects.getStrokes();
        for (HashMap.Entry<String, TM_PositionArray> step : strokesArray.entrySet() ) {
            String id = step.getKey();
            TM_PositionArray array = step.getValue();

            // Stroke uses the same color path as fill.
            TM_XY targetStroke = interpolateValue(id, array, time, 1);
            Element element = svgDocument.getElementById(id);

            if (element!=null) {
                getStyleFromElement sElement = new getStyleFromElement(element);
                sElement.setGeneral(element, "stroke", targetStroke.x);
            }

        }

        // opacity
        HashMap<String, TM_PositionArray> opacityArray = effects.getOpacities();
        for (HashMap.Entry<String, TM_PositionArray> step : opacityArray.entrySet() ) {
            String id = step.getKey();
            TM_PositionArray array = step.getValue();

            // Opacity goes through the numeric path (type 0), blended linearly.
            TM_XY targetOpacities = interpolateValue(id, array, time, 0);

            Element element = svgDocument.getElementById(id);
            if (element!=null) {
                getStyleFromElement sElement = new getStyleFromElement(element);
                sElement.setGeneral(element, "opacity", targetOpacities.x);
            }

        }

        // visibilites  VISIBILITY
        HashMap<String, TM_PositionArray> visibilityArray = effects.getVisibilites();
        for (HashMap.Entry<String, TM_PositionArray> step : visibilityArray.entrySet() ) {
            String id = step.getKey();
            TM_PositionArray array = step.getValue();

            // Visibility goes through the keyword path (type 3), which keeps the last reached
            // value and does not blend toward a later keyframe.
            TM_XY targetVisibilite = interpolateValue(id, array, time, 3);

            Element element = svgDocument.getElementById(id);
            if (element!=null) {
                getStyleFromElement sElement = new getStyleFromElement(element);
                sElement.setGeneral(element, "visibility", targetVisibilite.x);
            }

        }

        // 3) ROTATION
        HashMap<String,TM_PositionArray> rotationArray = effects.getRotations();
        for (HashMap.Entry<String, TM_PositionArray> step : rotationArray.entrySet()) {
            String id = step.getKey();
            TM_PositionArray array = step.getValue();

            // Interpolate
            TM_XY targetRotation = interpolateValue(id, array, time, 2);

            // ok, mame x, a y, ulozila se do targetRotation - vezmu element
            Element element = svgDocument.getElementById(id);
            if (element==null) {
                continue;
            }

            TM_item origItem = objektyForTimeZero().get(id).objects.get(0);
           
            // load ze size a tranformed position from last calculation
            Double scaleX = null;
            Double scaleY = null;
            // The scale comes from the latest size pass. Elements that have never had a size
            // keyframe applied have none, and no scale is added to their matrix.
            if (origItem.computedScaleX!=null && !origItem.computedScaleX.isEmpty()) {
                scaleX = Double.valueOf(origItem.computedScaleX);
            }
            if (origItem.computedScaleY!=null && !origItem.computedScaleY.isEmpty()) {
                scaleY = Double.valueOf(origItem.computedScaleY);
            }

            Double rotationX = null;
            Double rotationY = null;
            Double angle = null;
            
            if (targetRotation.x!=null && (!targetRotation.x.isEmpty())) { rotationX = Double.valueOf(targetRotation.x); }
            if (targetRotation.y!=null && (!targetRotation.y.isEmpty())) { rotationY = Double.valueOf(targetRotation.y); }
            if (targetRotation.val!=null && (!targetRotation.val.isEmpty())) { angle = Double.valueOf(targetRotation.val); }
            
            // The centre is stored relative to the time-zero position, so it is shifted back to
            // absolute coordinates here. For example, stored (5, 5) with the element at (10, 20)
            // gives (15, 25).
            if (rotationX!=null && rotationY!=null) {
                // X,Y jsou relativni pozice stredu rotace ve vztahu k puvodni pozici prvku
                String x = origItem.getPositionX();   // pozice prvku v puvodnim stavu
                String y = origItem.getPositionY();
                
                Double nx = Pomocny.doubleFromString(x);
                Double ny = Pomocny.doubleFromString(y);

                rotationX = rotationX + nx;     // posunuty bod rotace
                rotationY = rotationY + ny;
            }
            
            // The matrix is rebuilt from the time-zero transform on every call and the angle is
            // absolute, so repeated frames do not accumulate rotation.
            String matice = buildTransformMatrix(origItem, scaleX, scaleY, rotationX, rotationY, angle);

            Element g = element;
            String x = origItem.x;
            String y = origItem.y;
            String w = origItem.w;
            String h = origItem.h;

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    if (x!=null && (!x.isEmpty())) { g.setAttributeNS(null, "x", x); }
                    if (y!=null && (!y.isEmpty())) { g.setAttributeNS(null, "y", y); }
                    if (w!=null && (!w.isEmpty())) { g.setAttributeNS(null, "width", w); }
                    if (h!=null && (!h.isEmpty())) { g.setAttributeNS(null, "height", h); }

                    g.setAttributeNS(null, "transform", matice);
                }
            };
            runnable.run();
        }

        // A single canvas refresh follows all passes, so the frame is shown once rather than after
        // each attribute change.
        Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().refreshCanvasContent(true, true, null);
    }




    /**
     * Tries up to 10 times, 200 ms apart, so it waits about two seconds at most. Each attempt
     * parses the file and builds its GVT tree in a dynamic BridgeContext. An exception from either
     * step counts as a failed attempt, so a document is returned only once it has both parsed and
     * built.
     */
    private SVGDocument loadDocument(int time) {
        File f;
        SVGDocument svgDocument;

        // try to load document 10x wait 200ms
        Boolean waiting = true;
        Integer counter = 10;
        while (waiting && (counter>0)) {
            counter--;

            try {
                f = getFile(time);
                svgDocument = parseSvgFile(f);
                UserAgentAdapter adapter = new UserAgentAdapter();
                BridgeContext bridgeContext = new BridgeContext(adapter, null, new DocumentLoader(adapter));
                DynamicGVTBuilder builder = new DynamicGVTBuilder();
                bridgeContext.setDynamicState(BridgeContext.DYNAMIC);
                builder.build(bridgeContext, svgDocument);
                waiting = false;
                return svgDocument;
            } catch (Exception e) {
                // can not fill SvgDocument. Trying again
                try {
                    // An interrupt during the wait is swallowed and the next attempt starts.
                    Thread.sleep(200);
                } catch (InterruptedException ex) {
                }
            }
        }

        // Reached only after ten failed attempts; the caller receives null.
        return null;
    }




    /**
     * Parses with Batik's SAX SVG factory and the configured XML parser. It then sets the document
     * URI to the file's URI, giving the document a base for resolving relative references. Any
     * failure is printed and null is returned.
     */
    private static SVGDocument parseSvgFile(File inputFile)
    {
        SAXSVGDocumentFactory docFact;
        SVGDocument svgDocument;
        try {
            InputStream istream = new FileInputStream(inputFile);
            String parser = XMLResourceDescriptor.getXMLParserClassName();
            docFact = new SAXSVGDocumentFactory(parser);
            svgDocument = (SVGDocument) docFact.createDocument(parser, istream);
            istream.close();
            svgDocument.setDocumentURI(inputFile.toURI().toASCIIString());
            return svgDocument;
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }

        return null;
    }
    
}
