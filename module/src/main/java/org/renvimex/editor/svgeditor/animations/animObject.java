package org.renvimex.editor.svgeditor.animations;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.pdfview.PDFFile;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;
import java.net.URI;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import objects.AttrAccessView;
import objects.AttrAccessWrite;
import objects.AttrBar;
import objects.AttrChart;
import objects.AttrChartInside;
import objects.AttrCircleSector;
import objects.AttrColor;
import objects.AttrColorInside;
import objects.AttrComp;
import objects.AttrComponent;
import objects.AttrComponentInside;
import objects.AttrComponentListOnly;
import objects.AttrComponentOnTouch;
import objects.AttrGet;
import objects.AttrLock;
import objects.AttrMove;
import objects.AttrOnTouchList;
import objects.AttrOpacity;
import objects.AttrOpacity2;
import objects.AttrOpen;
import objects.AttrRotate;
import objects.AttrSet;
import objects.AttrSetList;
import objects.AttrSlider;
import objects.AttrSoundList;
import objects.AttrText;
import objects.AttrZoom;
import objects.AttrZoomVisibility;
import objects.EffectListTag;
import objects.EffectTag;
import objects.attrPomClass;

import org.json.simple.JSONArray;
import org.json.simple.JSONValue;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagDatabaseDialog;
import org.renvimex.editor.svgeditor.svglib.CheckTag;
import org.renvimex.editor.svgeditor.svglib.aritmetics.Aritmetics;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.editor.svgeditor.svglib.walk;
import org.renvimex.editor.visu.extensions.ActiveAreaData;
import org.renvimex.editor.visu.visulib;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.display.selection.SelectionItem;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoAction;
import org.renvimex.hmi.svgeditor.display.undoredo.UndoRedoActionList;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.renvimex.hmi.svgeditor.shape.MultiAbstractShape;
import org.renvimex.hmi.svgeditor.shape.ShapeToolkit;
import org.openide.util.Utilities;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;
import org.w3c.dom.svg.SVGSVGElement;

public final class animObject {

    public SVGHandle handle = null;
    public Element elementAkt = null;
    public Project projekt = null;
    public Boolean isComponent = false;
    public Boolean isActiveArea = false;
    private static int instanceCount = 0;
    private String elementId = "";
    private String type = "";
    // ANIMACE
    /**
     * Rotate attribut je nastaven
     */
    private Boolean rotateActive = false;
    private Double rotationCenterX = 0.0;
    private Double rotationCenterY = 0.0;
    /**
     * Pomer zobrazeni sloupecku je nastaven
     */
    private Boolean scaleActive = false;
    /**
     * Transparentnost zobrazeni elementu je aktivni
     */
    private Boolean opacityActive = false;
    /**
     * Transparentnost zobrazeni elementu je aktivni
     */
    private Boolean opacity2Active = false;
    /**
     * Zoom zobrazeni elementu je aktivni
     */
    private Boolean zoomActive = false;
    /**
     * Slider zobrazeni elementu je aktivni
     */
    private Boolean sliderActive = false;
    /**
     * Kruhova vysec zobrazeni elementu je aktivni
     */
    private Boolean circleSectorActive = false;
    /**
     * Move attribut je nastaven
     */
    private Boolean moveActive = false;
    /**
     * Nacitani dat z PLC
     */
    private Boolean getActive = false;
    private String animGetType = "Value";
    private String animGetParam = "Decimal";
    private String animGetStringType = "Automatic;10;0;0";
    /**
     * Otevirani Oken
     */
    public Boolean animOpen = false;
    public Integer animOpenType = 0;
    public String animOpenIndex = "0";
    public String animOpenVal = "";
    public String animOpenValAA = "";
    public String animOpenConnection = "";
    public String animOpenNewWindow = "";
    public String animOpenTarget = "-1";
    public String animOpenLockEnable = "No";
    // animace
    public AttrGet attrGet = null;
    public AttrColor attrColor = null;
    public AttrOpacity attrOpacity = null;
    public AttrOpacity2 attrOpacity2 = null;
    public AttrZoom attrZoom = null;
    public AttrZoomVisibility attrZoomVisibility = null;
    public AttrCircleSector attrCircleSector = null;
    public AttrRotate attrRotate = null;
    public AttrBar attrBar = null;
    public AttrSetList attrSetList = null;
    public AttrMove attrMove = null;
    public AttrText attrText = null;
    public AttrComp attrComp = null;
    public AttrOpen attrOpen = null;
    /** Every open animation of the element (the edited one, attrOpen, among them); null: none. */
    public List<AttrOpen> attrOpens = null;
    /** The label text read by setElementAkt (or given to it), changed by changeTag. */
    private String rawLabel = "";
    /** When set, setElementAkt reads the animations from this text instead of the element. */
    private String labelOverride = null;
    public AttrAccessView attrAccessView = null;
    public AttrAccessWrite attrAccessWrite = null;
    public AttrChart attrChart = null;
    public AttrSoundList attrSoundList = null;
    public AttrOnTouchList attrOnTouchList = null;
    public AttrLock attrLock = null;
    public AttrSlider attrSlider = null;
    public EffectListTag effectListTag = null;
    public ActiveAreaData activeAreaData = null;
    public Boolean attrEffectVisible = true;
    public Boolean attrGetVisible = true;
    public Boolean attrColorVisible = true;
    public Boolean attrOpacityVisible = true;
    public Boolean attrOpacity2Visible = true;
    public Boolean attrZoomVisible = true;
    public Boolean attrZoomVisibilityVisible = true;
    public Boolean attrCircleSectorVisible = true;
    public Boolean attrRotateVisible = true;
    public Boolean attrBarVisible = true;
    public Boolean attrSetListVisible = true;
    public Boolean attrMoveVisible = true;
    public Boolean attrTextVisible = true;
    public Boolean attrCompVisible = true;
    public Boolean attrOpenVisible = true;
    public Boolean attrSoundVisible = true;
    public Boolean attrOnTouchVisible = true;
    public Boolean attrLockVisible = true;
    public Boolean attrSliderVisible = true;
    public Boolean isComponentData = false;
    public String tagDbPrefix = "view:";

    public void reloadProject()
    {
        try {
            if (handle != null) {
                File file = Utilities.toFile(new URI(handle.getName()));
                projekt = data.getProject(file.getParent());
                // AK SA inicializujem v nezavislom projekte
                if (projekt != null && !projekt.getPathProj().equals(file.getParent())) {
                    tagDbPrefix = "viewLayout:";
                }
            }
        }
        catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    public animObject() {
        instanceCount++;
    }

    public animObject(final SVGHandle svgHandle) {
        instanceCount++;
        handle = svgHandle;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                try {
                    //reload project
                    if (svgHandle != null) {
                        File file = Utilities.toFile(new URI(svgHandle.getName()));
                        projekt = data.getProject(file.getParent());
                        // AK SA inicializujem v nezavislom projekte
                        if (projekt != null && !projekt.getPathProj().equals(file.getParent())) {
                            tagDbPrefix = "viewLayout:";
                        }
                    }
                }
                catch (Exception e) {
                    data.printStackTrace(e);
                }
            }
        });
    }

    public void registerTagDBreferences()
    {
        ArrayList<String> aa = getUsedTags();
        try {
            if (aa.size() > 0)
                projekt.getData().db.increseReferencesForID(tagDbPrefix + getView(), elementAkt.getAttribute("id"), aa);
        } catch (Exception e) {
        }
    }

    public void unregisterTagDBreferences()
    {
        ArrayList<String> aa = getUsedTags();
        try {
            projekt.getData().db.decreseReferencesForID(tagDbPrefix + getView(), elementAkt.getAttribute("id"), aa);
        } catch (Exception e) {
        }
    }

 
    public void unregisterTagDBreferenceForTag(ArrayList<String> usedTags)
    {
        try {
            projekt.getData().db.decreseReferencesForID(tagDbPrefix + getView(), elementAkt.getAttribute("id"), usedTags);
        } catch (Exception e) {
        }
    }

    public void registerTagDBreferenceForTag(ArrayList<String> usedTags)
    {
        try {
            projekt.getData().db.increseReferencesForID(tagDbPrefix + getView(), elementAkt.getAttribute("id"), usedTags);
        } catch (Exception e) {
        }
    }

    private static String prefixTags(String text, String prefix, ArrayList<String> usedTags) {
        String s = text;
        if (text.trim().startsWith("=")) {
            for (String tag : usedTags) {
                s = visulib.replaceAllWords(s, tag, prefix + tag);
            }
           
        }
        return s;
    }

    public void addPrefixToVariables(String prefix, ArrayList<String> usedTags)
    {
        //----------- GET  ---------------------
        if (getActive) {
            String text = attrGet.tag;
            attrGet.tag = prefixTags(text, prefix, usedTags);
        }
        //----------- ROTATE  ---------------------
        if (rotateActive) {
            String text = attrRotate.tag;
            attrRotate.tag = prefixTags(text, prefix, usedTags);
        }
        //----------- VISIBILITY  ---------------------
        if (opacityActive) {
            String text = attrOpacity.tag;
            attrOpacity.tag = prefixTags(text, prefix, usedTags);
        }
        //----------- OPACITY  ---------------------
        if (opacity2Active) {
            String text = attrOpacity2.tag;
            attrOpacity2.tag = prefixTags(text, prefix, usedTags);
        }
       
        //----------- ZOOM  ---------------------
        if (zoomActive) {
            String text = attrZoom.tag;
            attrZoom.tag = prefixTags(text, prefix, usedTags);
        }
        //----------- SLIDER  ---------------------
        if (sliderActive) {
            String text = attrSlider.tag;
            attrSlider.tag = prefixTags(text, prefix, usedTags);
        }
        //----------- CIRCLESECTOR  ---------------------
        if ((circleSectorActive)) {
            String text = attrCircleSector.tag;
            attrCircleSector.tag = prefixTags(text, prefix, usedTags);
        }
        //----------- MOVE  ---------------------
        if (moveActive) {
            if (attrMove.isX()) {
                String text = attrMove.tag;
                attrMove.tag = prefixTags(text, prefix, usedTags);
            }
            if (attrMove.isY()) {
                String text = attrMove.tagY;
                attrMove.tagY = prefixTags(text, prefix, usedTags);
            }
        }
        //----------- SCALE  ---------------------
        if (scaleActive) {
            String text = attrBar.tag;
            attrBar.tag = prefixTags(text, prefix, usedTags);
        }
        //----------- OPEN  ---------------------
        if (animOpen) {
            String text = attrOpen.command;
            attrOpen.command = prefixTags(text, prefix, usedTags);
        }
        //----------- TEXT  ---------------------
        if (attrText.map.size() > 0) {
            String text = attrText.tag;
            attrText.tag = prefixTags(text, prefix, usedTags);
        }
        //----------- COLOR  ---------------------
        
        if (attrColor.list.size()>0)
        {
            AttrColorInside aci;
            for (Iterator it = attrColor.list.iterator(); it.hasNext();) {
                 aci=(AttrColorInside)it.next();
                 aci.tag = prefixTags(aci.tag, prefix, usedTags);
                
            }
        }
         //----------- EFFECT  ---------------------
        
        if (effectListTag.list.size()>0)
        {
            EffectTag effect;
            for (Iterator it = effectListTag.list.iterator(); it.hasNext();) {
                 effect=(EffectTag)it.next();
                 effect.tag = prefixTags(effect.tag, prefix, usedTags);
                
            }
        }
        
        //----------- SETLIST  ---------------------
        if (attrSetList != null) {
            AttrSet aci;
            if (attrSetList.listClick != null) {
                for (Iterator it = attrSetList.listClick.iterator(); it.hasNext();) {
                    aci = (AttrSet) it.next();
                    if (aci.tag.trim().startsWith("=") || aci.memory.toUpperCase().contains("YES")) {
                        aci.tag = visulib.replaceAllWords(aci.tag,aci.tag.replace("=", ""), prefix + (aci.tag.replace("=", "")));
                    }

                }
            }
            if (attrSetList.listUp != null) {
                for (Iterator it = attrSetList.listUp.iterator(); it.hasNext();) {
                    aci = (AttrSet) it.next();
                    if (aci.tag.trim().startsWith("=") || aci.memory.toUpperCase().contains("YES")) {
                        aci.tag = visulib.replaceAllWords(aci.tag,aci.tag.replace("=", ""), prefix + (aci.tag.replace("=", "")));
                    }

                }
            }
            if (attrSetList.listDown != null) {
                for (Iterator it = attrSetList.listDown.iterator(); it.hasNext();) {
                    aci = (AttrSet) it.next();
                    if (aci.tag.trim().startsWith("=") || aci.memory.toUpperCase().contains("YES")) {
                        aci.tag = visulib.replaceAllWords(aci.tag,aci.tag.replace("=", ""), prefix + (aci.tag.replace("=", "")));
                    }

                }
            }

        }
        saveToSVG();
    }

    private static void collectTag(ArrayList<String> usedTags, String tag) {
        if (tag.startsWith("=")) {
            ArrayList<String> a = data.findTags(tag, false);
            for (String s : a) {
                usedTags.add(s);
            }
        }
        else {
            usedTags.add(tag);
        }

    }

    public ArrayList<String> getUsedTags() {
        ArrayList<String> usedTags=new ArrayList<String>();
        //----------- GET  ---------------------
        if (getActive)            collectTag(usedTags, attrGet.tag);
        if (attrBar != null) {
            if (!attrBar.tag.trim().isEmpty())
            collectTag(usedTags, attrBar.tag);
        }
        //rotate             
        if (rotateActive) {
            collectTag(usedTags, attrRotate.tag);
        }
        //opacity             
        if (opacityActive) {
            collectTag(usedTags, attrOpacity.tag);           
        }

        //opacity2             
        if (opacity2Active) {
            collectTag(usedTags, attrOpacity2.tag);
        }
        //----------- ZOOM  ---------------------
        if (zoomActive) {
            collectTag(usedTags, attrZoom.tag);
        }
        //----------- SLIDER  ---------------------
        if (sliderActive) {
            collectTag(usedTags, attrSlider.tag);
        }
        //----------- circleSector  ---------------------
        if ((circleSectorActive)) {
            collectTag(usedTags, attrCircleSector.tag);
        }
        //----------- MOVE  ---------------------
        if (moveActive) {
            if (attrMove.isX()) {
                collectTag(usedTags, attrMove.tag);
            }
            if (attrMove.isY()) {
                collectTag(usedTags, attrMove.tagY);
            }
        }
        //----------- SCALE  ---------------------
        if (scaleActive) {
            collectTag(usedTags, attrBar.tag);
        }
        //----------- TEXT  ---------------------
        if (attrText.map.size() > 0) {
            collectTag(usedTags, attrText.tag);
        }
        //----------- COLOR  ---------------------
        if (attrColor.list.size() > 0) {
            for (Iterator it = attrColor.list.iterator(); it.hasNext();) {
                collectTag(usedTags, ((AttrColorInside) it.next()).tag);
            }

        }
        //----------- EFFECT  ---------------------
        if (effectListTag.list.size() > 0) {
            for (Iterator it = effectListTag.list.iterator(); it.hasNext();) {
                collectTag(usedTags, ((EffectTag) it.next()).tag);
            }

        }
        //----------- CHART  ---------------------
        if (attrChart.list.size() > 0) {
            for (Iterator it = attrChart.list.iterator(); it.hasNext();) {
                collectTag(usedTags, ((AttrChartInside) it.next()).tag);
            }

        }
        //----------- SETLIST  ---------------------
        if (attrSetList != null) {
             
            if (attrSetList.listClick != null) {
                if (!attrSetList.listClick.isEmpty()) {
                    for (Iterator it = attrSetList.listClick.iterator(); it.hasNext();) {
                        collectTag(usedTags, ((AttrSet) it.next()).tag);
                    }
                }

            }

            if (attrSetList.listDown != null) {
                if (!attrSetList.listDown.isEmpty()) {
                    for (Iterator it = attrSetList.listDown.iterator(); it.hasNext();) {
                        collectTag(usedTags, ((AttrSet) it.next()).tag);
                    }
                }

            }
            if (attrSetList.listUp != null) {

                if (!attrSetList.listUp.isEmpty()) {
                    for (Iterator it = attrSetList.listUp.iterator(); it.hasNext();) {
                        collectTag(usedTags, ((AttrSet) it.next()).tag);
                    }
                }

            }
        }
        
        return usedTags;
    }

    public String printAnimations() {
        String s = "";
        String aux;
        //----------- GET  ---------------------
        if (getActive) {
            s += String.format("GET:Tag=%s ", attrGet.tag);

        }
        //rotate             
        if (rotateActive) {
            s += String.format("ROTATE:Tag=%s ", attrRotate.tag);

        }
        //opacity             
        if (opacityActive) {
            s += String.format("VISIBILITY:Tag=%s ", attrOpacity.tag);

        }
        //opacity2             
        if (opacity2Active) {
            s += String.format("OPACITY:Tag=%s ", attrOpacity2.tag);

        }
        //----------- ZOOM  ---------------------
        if (zoomActive) {
            s += String.format("ZOOM:Tag=%s ", attrZoom.tag);

        }
        //----------- SLIDER  ---------------------
        if (sliderActive) {
            s += String.format("SLIDER:Tag=%s ", attrSlider.tag);

        }
         //----------- circleSector  ---------------------
        if ((circleSectorActive)) {
            s += String.format("CIRCLESECTOR:Tag=%s ", attrCircleSector.tag);

        }
        //----------- MOVE  ---------------------
        if (moveActive) {
            aux = "Move:Tag";

            switch (attrMove.getType()) {
                case 0:
                    aux += String.format("=%s ", attrMove.tag);
                    break;
                case 1:
                    aux += String.format("X=%s", attrMove.tag);
                    break;
                case 2:
                    aux += String.format("Y=%s", attrMove.tagY);
                    break;
                case 3:
                    aux += String.format("X=%s  TagY=%s", attrMove.tag, attrMove.tagY);
                    break;
                default:
                    break;
            }

            s += aux;
        }

        //----------- SCALE  ---------------------
        if (scaleActive) {
            s += String.format("SCALE:Tag=%s ", attrBar.tag);

        }
        //----------- OPEN  ---------------------
        if (animOpen) {
            s += String.format("OPEN:Command=%s ", attrOpen.command);
        }
        //----------- TEXT  ---------------------
        if (attrText.map.size() > 0) {
            s += String.format("TEXT:List count=%s ", attrText.map.size());
        }
         //----------- COLOR  ---------------------
        if (attrColor.list.size()>0)
        {
            s += String.format("COLOR:List count=%s ",attrColor.list.size());
        }
         //----------- SOUND  ---------------------
        if (attrSoundList.list.size()>0)
        {
            if (attrSoundList.list.get(0).soundName!=null && attrSoundList.list.get(0).soundName.length()>0)
            s += String.format("SOUND:Name= %s ",attrSoundList.list.get(0).soundName);
        }
        //----------- EFFECT  ---------------------
        if (effectListTag.list.size()>0)
        {
            s += String.format("EFFECTS:%s ",effectListTag.list.size());
        }
        if (attrOnTouchList.list.size()>0)
        {
            s += String.format("ONTOUCH:List count=%s ",attrOnTouchList.list.size());
        }
        return s;
    }

    public void setElementAkt(Element element, SVGHandle han) {
        elementAkt = element;
        handle = han;

        synchronized (Editor.getEditor().getProperties().zamekSvgviewDrop) {

            effectListTag = new EffectListTag();
            activeAreaData = getActiveAreaData();
            isActiveArea = isActiveArea();
            //--------------------------------------
            attrAccessView = new AttrAccessView();
            attrAccessWrite = new AttrAccessWrite();
            attrBar = new AttrBar();
            scaleActive = false;

            attrRotate = new AttrRotate();
            rotateActive = false;

            attrOpacity = new AttrOpacity();
            opacityActive = false;

            attrOpacity2 = new AttrOpacity2();
            opacity2Active = false;

            attrZoom = new AttrZoom();
            zoomActive = false;
            
            attrZoomVisibility = new AttrZoomVisibility();
            
            attrLock = new AttrLock();

            attrSlider = new AttrSlider();
            sliderActive = false;

            attrCircleSector = new AttrCircleSector();
            circleSectorActive = false;


            attrColor = new AttrColor();
            //--------------------------------------------------------------
            //GET
            getActive = false;
            attrGet = new AttrGet();
            //------------------------------
            attrText = new AttrText();
            //------------------------------
            attrMove = new AttrMove();

            moveActive = false;
            attrSetList = new AttrSetList();

            attrChart = new AttrChart();
            attrSoundList=new AttrSoundList();
            attrOnTouchList=new AttrOnTouchList();
            //---------------------------------------------------------------------------
            //OTVARANIE OKON
            attrOpen = new AttrOpen();
            attrOpens = new ArrayList<AttrOpen>();

            animOpen = false;
            animOpenType = 0;
            animOpenVal = "showparent";
            animOpenValAA = "";
            animOpenIndex = "0";
            animOpenNewWindow ="";
            animOpenTarget ="-1";
            animOpenLockEnable = "No";
            try {
                String paintAttr;
                //-------------------------------------------------------------------------
                if (isComponent) {
                    paintAttr = elementAkt.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "lblTemplate");
                }
                else {
                    paintAttr = elementAkt.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "label");
                }
                if (labelOverride != null) {
                    paintAttr = labelOverride;
                }
                rawLabel = paintAttr == null ? "" : paintAttr;


                if (paintAttr.startsWith("{") && paintAttr.endsWith("}")) {
                    Type listType = new TypeToken<List<attrPomClass>>() {
                    }.getType();
                    List<attrPomClass> listAttrTypes = new Gson().fromJson("[" + paintAttr + "]", listType);
                    JSONArray jsonArray = (JSONArray) JSONValue.parse("[" + paintAttr + "]");


                    for (int i = 0; i < listAttrTypes.size(); i++) {
                        String json = jsonArray.get(i).toString();


                        if (listAttrTypes.get(i).attr.equals("bar")) {
                            attrBar = new Gson().fromJson(json, AttrBar.class);
                            // default bar type when missing
                            if (!json.contains("type")) {
                                attrBar.type = "1";
                            }

                            checkAnimScale();
                        }
                        else if (listAttrTypes.get(i).attr.equals("rotate")) {
                            attrRotate = new Gson().fromJson(json, AttrRotate.class);
                            checkAnimRotate();
                        }
                        else if (listAttrTypes.get(i).attr.equals("opac")) {
                            attrOpacity = new Gson().fromJson(json, AttrOpacity.class);
                            checkAnimOpacity();
                        }
                        else if (listAttrTypes.get(i).attr.equals("opac2")) {
                            attrOpacity2 = new Gson().fromJson(json, AttrOpacity2.class);
                            checkAnimOpacity2();
                        }
                        else if (listAttrTypes.get(i).attr.equals("zoom")) {
                            attrZoom = new Gson().fromJson(json, AttrZoom.class);
                            checkAnimZoom();
                        } else if (listAttrTypes.get(i).attr.equals("zoomVisibility")) {
                            attrZoomVisibility = new Gson().fromJson(json, AttrZoomVisibility.class);
                        }
                        else if (listAttrTypes.get(i).attr.equals("lock")) {
                            attrLock = new Gson().fromJson(json, AttrLock.class);
                        }
                        else if (listAttrTypes.get(i).attr.equals("slider")) {
                            attrSlider = new Gson().fromJson(json, AttrSlider.class);
                            checkAnimSlider();
                        }
                        else if (listAttrTypes.get(i).attr.equals("circleSector")) {
                            attrCircleSector = new Gson().fromJson(json, AttrCircleSector.class);
                            checkAnimCircleSector();
                        }
                        else if (listAttrTypes.get(i).attr.equals("color")) {

                            attrColor = new Gson().fromJson(json, AttrColor.class);

                        }
                        //--------------------------------------------------------------------------
                        //LOAD DATA
                        else if (listAttrTypes.get(i).attr.equals("get")) {

                            attrGet = new Gson().fromJson(json, AttrGet.class);
                            checkAnimGet();
                        }
                        //---------------------------------------------
                        //TEXT
                        else if (listAttrTypes.get(i).attr.equals("text")) {
                            attrText = new Gson().fromJson(json, AttrText.class);
                        }
                        //----------------------------------------------
                        //MOVE
                        else if (listAttrTypes.get(i).attr.equals("move")) {
                            attrMove = new Gson().fromJson(json, AttrMove.class);
                        } //-----------------------------------------------------------------------------
                         //SOUND LIST
                        else if (listAttrTypes.get(i).attr.equals("soundlist")) {
                            attrSoundList = new Gson().fromJson(json, AttrSoundList.class);
                        }
                        //SET LIST
                        // single "set" entry goes to the click list
                        else if (listAttrTypes.get(i).attr.equals("set")) {

                            AttrSet set = new Gson().fromJson(json, AttrSet.class);
                            attrSetList.listClick.add(set);
                        } else if (listAttrTypes.get(i).attr.equals("setlist")) {

                            attrSetList = new Gson().fromJson(json, AttrSetList.class);

                            attrSetList.typeToEquation();

                        }
                        //---------------------------------------------
                        //OPEN 
                        else if (listAttrTypes.get(i).attr.equals("open")) {
                            attrOpen = new Gson().fromJson(json, AttrOpen.class);
                            if (attrOpen == null) {
                                attrOpen = new AttrOpen();
                            }
                            if (attrOpen.command == null) {
                                attrOpen.command = "";
                            }
                            attrOpens.add(attrOpen);
                            //-----------------------------------------
                            //ROZPARSOVANIE
                            parseOpenCommand(attrOpen.command, attrOpen.newWindow, attrOpen.target);
                        } //---------------------------------------------------------
                         //EFFECTS LIST
                        else if (listAttrTypes.get(i).attr.equals("effectlist")) {
                            effectListTag = new Gson().fromJson(json, EffectListTag.class);

                        }
                        else if (listAttrTypes.get(i).attr.equals("pravaViz")) {
                            attrAccessView = new Gson().fromJson(json, AttrAccessView.class);

                        }
                        else if (listAttrTypes.get(i).attr.equals("pravaWrite")) {
                            attrAccessWrite = new Gson().fromJson(json, AttrAccessWrite.class);
                        }
                        else if (listAttrTypes.get(i).attr.equals("chart")) {
                            attrChart = new Gson().fromJson(json, AttrChart.class);
                        } else if (listAttrTypes.get(i).attr.equals("onTouch")) {
                            attrOnTouchList = new Gson().fromJson(json, AttrOnTouchList.class);
                        }

                    }
                }
                if (this.elementAkt.getTagName().equalsIgnoreCase("g")) {
                    boolean _isActiveArea;
                    _isActiveArea = isActiveArea();
                    attrEffectVisible = !_isActiveArea;
                    attrBarVisible = false;
                    attrColorVisible = false;
                    attrOpacityVisible = true;
                    attrOpacity2Visible = !_isActiveArea;
                    attrZoomVisible = !_isActiveArea;
                    attrZoomVisibilityVisible = true;
                    attrCircleSectorVisible = false;
                    attrRotateVisible = !_isActiveArea;
                    attrMoveVisible = !_isActiveArea;
                    attrSetListVisible = !_isActiveArea;
                    attrOpenVisible = !_isActiveArea;
                    attrGetVisible = false;
                    attrTextVisible = false;
                    attrSoundVisible = !_isActiveArea;
                    attrOnTouchVisible = !_isActiveArea;
                    attrLockVisible = !_isActiveArea;
                    attrSliderVisible = !_isActiveArea;

                }
                else if (this.elementAkt.getTagName().equalsIgnoreCase("image")) {
                    attrEffectVisible = true;
                    attrBarVisible = true;
                    attrColorVisible = false;
                    attrOpacityVisible = true;
                    attrOpacity2Visible = true;
                    attrZoomVisible = true;
                    attrZoomVisibilityVisible = true;
                    attrCircleSectorVisible = false;
                    attrRotateVisible = true;
                    attrMoveVisible = true;
                    attrSetListVisible = true;
                    attrOpenVisible = true;
                    attrGetVisible = false;
                    attrTextVisible = false;
                    attrSoundVisible = true;
                    attrOnTouchVisible = false;
                    attrLockVisible = false;
                    attrSliderVisible = false;


                }

                else if (this.elementAkt.getTagName().equalsIgnoreCase("text") || this.elementAkt.getTagName().equalsIgnoreCase("tspan")) {
                    attrEffectVisible = true;
                    attrBarVisible = false;
                    attrColorVisible = true;
                    attrOpacityVisible = true;
                    attrOpacity2Visible = true;
                    attrZoomVisible = true;
                    attrZoomVisibilityVisible = true;
                    attrCircleSectorVisible = false;
                    attrRotateVisible = true;
                    attrMoveVisible = true;
                    attrSetListVisible = true;
                    attrOpenVisible = true;
                    attrGetVisible = true;
                    attrTextVisible = true;
                    attrSoundVisible = true;
                    attrOnTouchVisible = true;
                    attrLockVisible = true;
                    attrSliderVisible = true;
                }
                else if (this.elementAkt.getTagName().equalsIgnoreCase("ellipse")) {
                    attrEffectVisible = true;
                    attrBarVisible = false;
                    attrColorVisible = true;
                    attrOpacityVisible = true;
                    attrOpacity2Visible = true;
                    attrZoomVisible = true;
                    attrZoomVisibilityVisible = true;
                    attrCircleSectorVisible = true;
                    attrRotateVisible = true;
                    attrMoveVisible = true;
                    attrSetListVisible = true;
                    attrOpenVisible = true;
                    attrGetVisible = false;
                    attrTextVisible = false;
                    attrSoundVisible = true;
                    attrOnTouchVisible = true;
                    attrLockVisible = true;
                    attrSliderVisible = true;
                }
                else {
                    attrEffectVisible = true;
                    attrBarVisible = true;
                    attrColorVisible = true;
                    attrOpacityVisible = true;
                    attrOpacity2Visible = true;
                    attrZoomVisible = true;
                    attrZoomVisibilityVisible = true;
                    attrCircleSectorVisible = false;
                    attrRotateVisible = true;
                    attrMoveVisible = true;
                    attrSetListVisible = true;
                    attrOpenVisible = true;
                    attrGetVisible = false;
                    attrTextVisible = false;
                    attrSoundVisible = true;
                    attrOnTouchVisible = true;
                    attrLockVisible = true;
                    attrSliderVisible = true;
                }


                //-------------------------------------------------------------------------
                //OPACITY 


                String paintAttr2 = "";
                paintAttr2 = elementAkt.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "opac");
                if (paintAttr2 == null || paintAttr2.isEmpty()) {
                    replacementOpacity1 = "";
                    replacementOpacity2 = "";
                    replacementOpacity3 = "";
                }
                else {
                    String[] a = paintAttr2.split(";");
                    if (a.length >= 3) {
                        if (a[1] != null && a[0] != null && a[2] != null) {
                            replacementOpacity1 = a[0];
                            replacementOpacity2 = a[1];
                            replacementOpacity3 = a[2];
                        }
                    }

                }
            }
            catch (Exception e) {
            }
        }

    }

    //ID
    public String getId() {
        elementId = elementAkt.getAttribute("id");
        if (elementId == null) {
            elementId = "";
        }

        if (elementAkt != null && elementId.isEmpty()) {
            svglib.replaceEmptyID(elementAkt, isComponent);
        }

        return elementId.replace("prefix_id_", "");
    }

    public void setId(String _id) {
        String staryID = elementId;
        elementId = _id;

        Boolean jeScript = false;
        if (!isComponent) {

            NodeList children = elementAkt.getChildNodes();
            for (int i = 0; i < children.getLength(); i++) {
                Node childNode = children.item(i);
                if (childNode.getClass().toString().endsWith("SVGOMScriptElement")) {
                    jeScript = true;
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("changeidnotallowedwhencontainsscript"), java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("changeidnotallowed"), JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("bad100", false));
                    break;
                }
            }
        }
        else if (!elementId.startsWith("prefix_id_")) {
            elementId = "prefix_id_" + elementId;
        }

        if (!jeScript) {
            if (!staryID.contentEquals(elementId)) {
                Boolean isUsed = Editor.getEditor().getHandlesManager().getCurrentHandle().getSvgElementsManager().checkId(elementId);
                if (isUsed) {
                    //nastavim novu
                    svglib.setID(elementId, elementAkt, isUsed);
                    firePropertyChange("id", staryID, elementId);
                    Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);

                    //Take same this in tagDatabase
                    ArrayList<String> aa = getUsedTags();
                    try {
                        projekt.getData().db.changeReferenceIDforTags(tagDbPrefix + getView(), staryID, getId(), aa);
                    }
                    catch (Exception e) {
                    }
                    try {

                        Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().TM_effects.changeIDforFutureSave(staryID, elementId);
                                                                                                            
                    } catch (Exception e) {}

                }
                else {
                    elementId = staryID;
                }

            }
        }

    }
    //TYPE

    public String getType() {

        type = svglib.getType(elementAkt);

        if (isActiveArea) {
            return "ActiveArea";
        }

        if (isComponentData) {
            return "Component";
        }



        return type;
    }
    //----------------------------------------------------------------------------------------------
    //EFFECTS
    //----------------------------------------------------------------------------------------------

    public Boolean getEffectActive() {
        if (effectListTag == null) {
            return false;
        }
        if (effectListTag.list == null) {
            return false;
        }
        return (effectListTag.list.size() > 0);
    }

    public void setEffectActive(Boolean _aktiveEffect) {
        if (!_aktiveEffect) {


            // Od vsetkych dekrementujem referencie

            for (Iterator it = effectListTag.list.iterator(); it.hasNext();) {
                EffectTag effectTag = (EffectTag) it.next();
                projekt.getData().db.decreaseReference(effectTag.tag, tagDbPrefix +  Editor.getEditor().getView(), getId());
            }


            effectListTag = new EffectListTag();//Smaze vsetko


            firePropertyChange("effectSet", true, false);   //ZMENA INDIKATOOR EFFECT
            firePropertyChange("effects", "", ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NOT-SET"));

            saveToSVG();
        }
    }


    public void fireAnimEffectRefresh() {
        firePropertyChange("effectSet", !getEffectActive(), getEffectActive());   //ZMENA INDIKATOOR EFFECT
        firePropertyChange("effects", "", getEffect());
    }

    public String getEffect() {
        if (effectListTag.list.isEmpty()) {
            return ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NOT-SET");
        }

        if (effectListTag.list.size() == 1) {
            return "1 Effect";
        }

        return effectListTag.list.size() + " Effects";

    }

    public void setEffect(String _value) {
    }

    //----------------------------------------------------------------------------------------------
    //LEVEL
    //----------------------------------------------------------------------------------------------
    public String getAccessView() {
        if (attrAccessView.level.matches("^[0-9]{1}$")) {
            return attrAccessView.level;
        }
        else {
            return ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("EVERYONE");
        }
    }

    public void setAccessView(String _level) {
        if (ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("EVERYONE").equalsIgnoreCase(_level)) {
            _level = "-1";
        }
        String tempLevel = attrAccessView.level;

        attrAccessView.level = _level;

        saveToSVG();

        if (!tempLevel.contentEquals(attrAccessView.level)) {
            firePropertyChange("viewAccessProperty", tempLevel, attrAccessView.level);
        }
    }

    public String getAccessWrite() {
        if (attrAccessWrite.level.matches("^[0-9]{1}$")) {
            return attrAccessWrite.level;
        }
        else {
            return ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("EVERYONE");
        }
    }

    public void setAccessWrite(String _level) {
        if (ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("EVERYONE").equalsIgnoreCase(_level)) {
            _level = "-1";
        }
        String tempLevel = attrAccessWrite.level;

        attrAccessWrite.level = _level;

        saveToSVG();

        if (!tempLevel.contentEquals(attrAccessWrite.level)) {
            firePropertyChange("writeAccessProperty", tempLevel, attrAccessWrite.level);
        }
    }

    //----------------------------------------------------------------------------------------------
    //SCALE-BAR
    //----------------------------------------------------------------------------------------------
    public Boolean getAnimScale() {
        return scaleActive;
    }

    public void setAnimScale(Boolean _animScale) {

        if (_animScale == false) {
            String tempTag = attrBar.tag;
            attrBar.tag = "";
            attrBar.alias = "";
            attrBar.max = "100.0";
            attrBar.min = "0.0";

            //CHANGE EVENTS FOR INICAILIZATIE THIS VALUES
            firePropertyChange("attrBarMin", true, false);
            firePropertyChange("attrBarMax", true, false);
            firePropertyChange("attrBarTag", tempTag, attrBar.tag);

            try {
                this.projekt.getData().db.decreaseReferenceTag( tempTag,tagDbPrefix + this.getView(), this.getId());
            } catch (Exception e) {
            }
        }
        checkAnimScale();
        saveToSVG();

    }

    public String getAttrBarTag() {
        if (isComponent) {
            return attrBar.tag;
        }
        else {
            return data.getTagAliasForShow(attrBar.tag, attrBar.alias);
        }
    }

    public void setAttrBarTag(String _tagName) {
        String tempTag = attrBar.tag;

        if (isComponent) {
            attrBar.tag = _tagName;
        }
        else {
            String[] tagValues = TagDatabaseDialog.applyTagSets(projekt, _tagName);
            attrBar.tag = tagValues[0];
            attrBar.alias = tagValues[1];
        }

        checkAnimScale();
        saveToSVG();

        if (!tempTag.contentEquals(attrBar.tag)) {
            firePropertyChange("attrBarTag", tempTag, data.getTagAliasForShow(attrBar.tag, attrBar.alias));
        }

    }

    public double getAttrBarMin() {
        Double d;
        try {
            d = Double.parseDouble(attrBar.min);
        }
        catch (Exception e) {
            d = 0.0;
        }

        return d;
    }

    public void setAttrBarMin(Double _min) {
        Double d;
        try {
            d = Double.parseDouble(attrBar.min);
        }
        catch (Exception e) {
            d = 0.0;
        }

        attrBar.min = Double.toString(_min);

        checkAnimScale();
        saveToSVG();
        firePropertyChange("attrBarMin", d, _min);
    }
    
    public String getAttrBarTypeS() {
        String s;       
        if (attrBar.type.startsWith("0"))
        {
            s=java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("Horizontal");
            
        }
        else if (attrBar.type.startsWith("1"))
        {
            s=java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("Vertical");
        }
        else
        {
           s=java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("Both");
        }
        return s;
    }
   public void setAttrBarTypeS(String s) {
   
    }
    public int getAttrBarType() {
        int d;
        try {
            d = Integer.parseInt(attrBar.type);
        }
        catch (Exception e) {
            d = 1;
        }
        return d;
    }

    public void setAttrBarType(Integer _type) {     
        attrBar.type = ""+_type;       
        saveToSVG();
    }

    public double getAttrBarMax() {
        Double d;
        try {
            d = Double.parseDouble(attrBar.max);
        }
        catch (Exception e) {
            d = 100.0;
        }

        return d;
    }

    //max
    public void setAttrBarMax(Double _max) {
        Double d;
        try {
            d = Double.parseDouble(attrBar.max);
        }
        catch (Exception e) {
            d = 100.0;
        }

        attrBar.max = Double.toString(_max);

        checkAnimScale();
        saveToSVG();
        firePropertyChange("attrBarMax", d, _max);
    }

    public void checkAnimScale() {
        Boolean temp = scaleActive;
        scaleActive = (!attrBar.tag.isEmpty() && !attrBar.min.isEmpty() && !attrBar.max.isEmpty());

        if (scaleActive.booleanValue() != temp.booleanValue()) {
            firePropertyChange("animScale", temp, scaleActive);
        }
    }

    //ONTOUCH
    public Boolean getAnimOnTouch() {
        return (attrOnTouchList != null && attrOnTouchList.list != null && attrOnTouchList.list.size() > 0);
    }

    public void setAnimOnTouch(Boolean _animActive) {
        if (_animActive == false && attrOnTouchList != null && attrOnTouchList.list.size() > 0) {
            //Vynulujeme pole

            attrOnTouchList.list.clear();
            saveToSVG();
            firePropertyChange("animOnTouchSet", "", ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NOT-SET"));
        }


    }

    public String getAnimOnTouchSet() {

        if (attrOnTouchList.list.isEmpty()) {
            return ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NOT-SET");
        }
        else {
            return ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SET");
        }
    }

    public AttrOnTouchList getElementOnTouch() {
        return attrOnTouchList;
    }

    //ON TOUCH
    public void setElementOnTouch(AttrOnTouchList _list) {

        attrOnTouchList = _list;
        saveToSVG();

        Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
    }

    //LOCK
    public Boolean getAnimLock() {
        return (attrLock!=null && attrLock.lock);
    }

    public void setAnimLock(Boolean _animActive) {
        if (attrLock != null) {
            attrLock.lock = _animActive;
            saveToSVG();
            Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
        }

    }

    //SLIDER
    public Boolean getAnimSlider() {
        return checkAnimSlider();
    }

    public void setAnimSlider(Boolean _animActive) {
        //TURN OFF
        if (attrSlider != null && !attrSlider.tag.isEmpty()) {
            attrSlider.tag = "";
            attrSlider.type = "0";
            saveToSVG();
            Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
            firePropertyChange("animSliderSet", "", ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NOT-SET"));
        }


    }

    public String getAnimSliderSet() {
        if (attrSlider != null && !attrSlider.tag.isEmpty()) {
            return ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SET");
        }
        else {
            return ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NOT-SET");
        }
    }

    public void setAnimSliderSet(String _s) {
    }
    //attrSlider

    public String getAttrSliderTag() {
        if (isComponent) {
            return attrSlider.tag;
        }
        else {
            return data.getTagAliasForShow(attrSlider.tag, attrSlider.alias);
        }
    }

    public void setAttrSliderTag(String _value) {
        if (isComponent) {
            attrSlider.tag = _value;

        }
        else {
            String[] aa = TagDatabaseDialog.applyTagSets(projekt, _value);
            attrSlider.tag = aa[0];
            attrSlider.alias = aa[1];

        }
        checkAnimSlider();
        saveToSVG();

    }

    public Boolean checkAnimSlider() {
        Boolean b;

        if (attrSlider == null) {
            b = false;
        }
        else {
            if (attrSlider.tag == null) {
                attrSlider.tag = "";
            }

            if (!attrSlider.type.equals("0") && !attrSlider.type.equals("1") && !attrSlider.type.equals("2") && !attrSlider.type.equals("3")) {
                attrSlider.type = "0";
            }

            b = !attrSlider.tag.isEmpty();
        }
        return b;
    }
    //----------------------------------------------------------------------------------------------
    //ROTATE
    //----------------------------------------------------------------------------------------------

    public Boolean getAnimRotate() {
        return rotateActive;
    }

    public void fireAnimRotateRefresh() {
        firePropertyChange("animRotateSet", "", getAnimRotateSet());
        firePropertyChange("animRotateCenterX", -1.123456, getAnimRotateCenterX());
        firePropertyChange("animRotateCenterY", -1.123456, getAnimRotateCenterY());

        firePropertyChange("animRotateCenterAbsX", -1.123456, getAnimRotateCenterAbsX());
        firePropertyChange("animRotateCenterAbsY", -1.123456, getAnimRotateCenterAbsY());
    }

    public void setAnimRotate(Boolean _animActive) {

        if (_animActive == false) {
            String tempTag = attrRotate.tag;
            attrRotate.tag = "";
            attrRotate.alias = "";
            attrRotate.max = "100.0";
            attrRotate.min = "0.0";
            attrRotate.range = "360";

            //CHANGE EVENTS FOR INICAILIZATIE THIS VALUES
            firePropertyChange("attrRotateMin", true, false);
            firePropertyChange("attrRotateMax", true, false);
            firePropertyChange("attrRotateTag", tempTag, attrRotate.tag);

            try {
                this.projekt.getData().db.decreaseReferenceTag( tempTag,tagDbPrefix + this.getView(), this.getId());
            } catch (Exception e) {
            }

        }

        checkAnimRotate();
        saveToSVG();

    }

    //set rotate center

    public void setAnimRotateCenterX(Double _rotationCenterX) {
        Point2D currentRotationCenter = svglib.getCenter();
        Double currentRotationCenterX = currentRotationCenter.getX() + _rotationCenterX;
        //Vzdalenost v y je opacna 
        Double currentRotationCenterY = currentRotationCenter.getY() - getAnimRotateCenterY();
        svglib.setRotationCenter(new Point2D.Double(currentRotationCenterX, currentRotationCenterY));

        fireAnimRotateRefresh();

        saveToSVG();

        //Vykreslit
        Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().refreshSelection(true);
    }

    public void setAnimRotateCenterY(Double _rotationCenterY) {

        Point2D currentRotationCenter = svglib.getCenter();
        //Vzdialenost v x je posunutie
        Double currentRotationCenterX = currentRotationCenter.getX() + getAnimRotateCenterX();
        //Vzdalenost v y je opacna
        Double currentRotationCenterY = currentRotationCenter.getY() - _rotationCenterY;
        svglib.setRotationCenter(new Point2D.Double(currentRotationCenterX, currentRotationCenterY));
        fireAnimRotateRefresh();
        saveToSVG();

        //Vykreslit
        Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().refreshSelection(true);
    }

    public Double getAnimRotateCenterX() {
        rotationCenterX = svglib.getRotationCenterX(elementAkt);
        return rotationCenterX;
    }

    public Double getAnimRotateCenterY() {
        rotationCenterY = svglib.getRotationCenterY(elementAkt);
        return rotationCenterY;
    }

    //ABS
    public void setAnimRotateCenterAbsX(Double _rotationCenterX) {
        svglib.setRotationCenter(new Point2D.Double(_rotationCenterX, getAnimRotateCenterAbsY()));

        fireAnimRotateRefresh();
        saveToSVG();

        //Vykreslit
        Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().refreshSelection(true);
    }

    public void setAnimRotateCenterAbsY(Double _rotationCenterY) {
        svglib.setRotationCenter(new Point2D.Double(getAnimRotateCenterAbsX(), _rotationCenterY));
        fireAnimRotateRefresh();


        saveToSVG();
        //Vykreslit
        Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().refreshSelection(true);
    }

    public Double getAnimRotateCenterAbsX() {
        rotationCenterX = svglib.getRotationCenterAbsX(elementAkt);
        return rotationCenterX;
    }

    public Double getAnimRotateCenterAbsY() {
        rotationCenterY = svglib.getRotationCenterAbsY(elementAkt);
        return rotationCenterY;
    }

    //attrRotateTag

    public String getAttrRotateTag() {
        if (isComponent) {
            return attrRotate.tag;
        }
        else {
            return data.getTagAliasForShow(attrRotate.tag, attrRotate.alias);
        }
    }

    public void setAttrRotateTag(String _value) {

        String tempTag = attrRotate.tag;

        attrRotate.tag = _value;

        if (isComponent) {
            attrRotate.tag = _value;
        }
        else {
            String[] tagValues = TagDatabaseDialog.applyTagSets(projekt, _value);
            attrRotate.tag = tagValues[0];
            attrRotate.alias = tagValues[1];

        }
        checkAnimRotate();
        saveToSVG();

        if (!tempTag.contentEquals(attrRotate.tag)) {
            firePropertyChange("attrRotateTag", tempTag, data.getTagAliasForShow(attrRotate.tag, attrRotate.alias));
        }

    }

    public String getAnimRotateSet() {
        if (rotationCenterX < 0.5 && rotationCenterY < 0.5) {
            return ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NOT-SET");

        }
        else {
            return ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SET");
        }
    }

    public void setAnimRotateSet(String _s) {
    }

    //MIN MAX S
    public String getAttrRotateMinS() {
        return attrRotate.min;
    }

    public void setAttrRotateMinS(String _min) {
        attrRotate.min = _min;
        checkAnimRotate();
        saveToSVG();
        firePropertyChange("attrRotateMinS", "", _min);
    }

    public String getAttrRotateMaxS() {
        return attrRotate.max;
    }

    public void setAttrRotateMaxS(String _max) {

        attrRotate.max = _max;

        checkAnimRotate();
        saveToSVG();
        firePropertyChange("attrRotateMaxS", "", _max);

    }

    //MIN MAX
    public double getAttrRotateMin() {
        Double d;
        //-----------------------



        if (getAttrRotateReverse()) {
            try {
                d = Double.parseDouble(attrRotate.max);
            }
            catch (Exception e) {
                d = 100.0;
            }
        }
        else {
            try {
                d = Double.parseDouble(attrRotate.min);
            }
            catch (Exception e) {
                d = 0.0;
            }
        }
        //-----------------------------



        return d;
    }

    //min
    public void setAttrRotateMin(Double _min) {

        Boolean temp = getAttrRotateReverse();
        //------------------
        Double dMin = getAttrRotateMin();
        Double dMax = getAttrRotateMax();
        if (getAttrRotateReverse()) {
            attrRotate.max = Double.toString(_min);
        }
        else {
            attrRotate.min = Double.toString(_min);
        }
        //-----------------------------------

        checkAnimRotate();
        saveToSVG();

        firePropertyChange("attrRotateReverse", temp, getAttrRotateReverse());
        firePropertyChange("attrRotateMin", dMin, getAttrRotateMin());
        firePropertyChange("attrRotateMax", dMax, getAttrRotateMax());
    }

    public double getAttrRotateMax() {
        Double d;
        //-----------------------
        if (getAttrRotateReverse()) {
            try {
                d = Double.parseDouble(attrRotate.min);
            }
            catch (Exception e) {
                d = 0.0;
            }
        }
        else {
            try {
                d = Double.parseDouble(attrRotate.max);
            }
            catch (Exception e) {
                d = 100.0;
            }
        }
        //-----------------------------
        return d;
    }

    //max
    public void setAttrRotateMax(Double _max) {
        // when reversed, min and max are stored swapped

        Boolean temp = getAttrRotateReverse();
        //------------------
        Double dMin = getAttrRotateMin();
        Double dMax = getAttrRotateMax();
        if (getAttrRotateReverse()) {
            attrRotate.min = Double.toString(_max);
        }
        else {
            attrRotate.max = Double.toString(_max);
        }
        //-----------------------------------------


        checkAnimRotate();
        saveToSVG();

        firePropertyChange("attrRotateReverse", temp, getAttrRotateReverse());
        firePropertyChange("attrRotateMin", dMin, getAttrRotateMin());
        firePropertyChange("attrRotateMax", dMax, getAttrRotateMax());

    }

    public Boolean getAttrRotateReverse() {
        Double dMin;
        Double dMax;
        try {
            dMin = Double.parseDouble(attrRotate.min);
        }
        catch (Exception e) {
            dMin = 0.0;
        }
        try {
            dMax = Double.parseDouble(attrRotate.max);
        }
        catch (Exception e) {
            dMax = 100.0;
        }
        return dMin > dMax;
    }

    public void setAttrRotateReverse(Boolean _reverse) {
        String s;
        s = attrRotate.min;
        attrRotate.min = attrRotate.max;
        attrRotate.max = s;

        saveToSVG();
        firePropertyChange("attrRotateMin", attrRotate.max, attrRotate.min);
        firePropertyChange("attrRotateMax", attrRotate.min, attrRotate.max);
    }

    //Range
    public double getAttrRotateRange() {
        Double d;
        try {
            d = Double.parseDouble(attrRotate.range);
        }
        catch (Exception e) {
            d = 360.0;
        }
        return d;
    }

    public void setAttrRotateRange(Double _range) {
        Double temp;
        try {
            temp = Double.parseDouble(attrRotate.range);
        }
        catch (Exception e) {
            temp = 360.0;
        }
        attrRotate.range = Double.toString(_range);

        checkAnimRotate();
        saveToSVG();

        firePropertyChange("attrRotateRange", temp, _range);
    }

    public void checkAnimRotate() {
        Boolean temp = rotateActive;
        // default range when missing
        if (attrRotate.range == null || attrRotate.range.isEmpty()) {
            attrRotate.range = "360";
        }

        rotateActive = (!attrRotate.tag.isEmpty() && !attrRotate.min.isEmpty() && !attrRotate.max.isEmpty());

        if (rotateActive.booleanValue() != temp.booleanValue()) {
            firePropertyChange("animRotate", temp, rotateActive);
        }
    }

    //----------------------------------------------------------------------------------------------
    //VISIBILITY
    //----------------------------------------------------------------------------------------------
    public Boolean getAnimOpacity() {
        return opacityActive;
    }

    /*Nastavenie animOpacity*/
    public void setAnimOpacity(Boolean _animOpacity) {
        if (_animOpacity == false) {
            String tempTag = attrOpacity.tag;
            attrOpacity.tag = "";
            attrOpacity.alias = "";
            attrOpacity.max = "100.0";
            attrOpacity.min = "0.0";
            //CHANGE EVENTS FOR INICAILIZATIE THIS VALUES
            firePropertyChange("attrOpacityMin", true, false);
            firePropertyChange("attrOpacityMax", true, false);
            firePropertyChange("attrOpacityTag", tempTag, attrOpacity.tag);
            try {
                this.projekt.getData().db.decreaseReferenceTag( tempTag,tagDbPrefix + this.getView(), this.getId());
            } catch (Exception e) {
            }
        }

        checkAnimOpacity();
        saveToSVG();
    }

    //Viz tag
    public String getAttrOpacityTag() {
        if (isComponent) {
            return attrOpacity.tag;
        }
        else {
            return data.getTagAliasForShow(attrOpacity.tag, attrOpacity.alias);
        }
    }

    public void setAttrOpacityTag(String _tagName) {
        String tempTag = attrOpacity.tag;
        if (isComponent) {
            attrOpacity.tag = _tagName;
        }
        else {
            String[] tagValues = TagDatabaseDialog.applyTagSets(this.projekt, _tagName);
            attrOpacity.tag = tagValues[0];
            attrOpacity.alias = tagValues[1];
        }

        checkAnimOpacity();
        saveToSVG();

        if (!tempTag.contentEquals(attrOpacity.tag)) {
            firePropertyChange("attrOpacityTag", tempTag, data.getTagAliasForShow(attrOpacity.tag, attrOpacity.alias));
        }
    }
    //Viz MIN MAX S

    public String getAttrOpacityMinS() {
        return attrOpacity.min;
    }

    public void setAttrOpacityMinS(String _min) {
        attrOpacity.min = _min;
        saveToSVG();
        firePropertyChange("attrOpacityMinS", "", _min);
    }

    public String getAttrOpacityMaxS() {
        return attrOpacity.max;
    }

    public void setAttrOpacityMaxS(String _max) {
        attrOpacity.max = _max;

        saveToSVG();
        firePropertyChange("attrOpacityMaxS", "", _max);

    }
    //Viz MIN MAX

    public double getAttrOpacityMin() {
        Double d;
        try {
            d = Double.parseDouble(attrOpacity.min);
        }
        catch (Exception e) {
            d = 0.0;
        }
        return d;
    }

    public void setAttrOpacityMin(Double _min) {
        Double d;
        try {
            d = Double.parseDouble(attrOpacity.min);
        }
        catch (Exception e) {
            d = 0.0;
        }

        attrOpacity.min = Double.toString(_min);

        checkAnimOpacity();
        saveToSVG();
        firePropertyChange("attrOpacityMin", d, _min);
    }

    public double getAttrOpacityMax() {
        Double d;
        try {
            d = Double.parseDouble(attrOpacity.max);
        }
        catch (Exception e) {
            d = 100.0;
        }
        return d;
    }

    //max
    public void setAttrOpacityMax(Double _max) {
        Double d;
        try {
            d = Double.parseDouble(attrOpacity.max);
        }
        catch (Exception e) {
            d = 100.0;
        }
        attrOpacity.max = Double.toString(_max);

        checkAnimOpacity();
        saveToSVG();
        firePropertyChange("attrOpacityMax", d, _max);

    }

    public void checkAnimOpacity() {
        Boolean temp = opacityActive;
        opacityActive = (!attrOpacity.tag.isEmpty() && !attrOpacity.min.isEmpty() && !attrOpacity.max.isEmpty());

        if (opacityActive.booleanValue() != temp.booleanValue()) {
            try {

                firePropertyChange("animOpacity", temp, opacityActive);
            }
            catch (Exception e) {
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    //OPACITY
    //----------------------------------------------------------------------------------------------
    public Boolean getAnimOpacity2() {
        return opacity2Active;
    }

    /*Nastavenie animOpacity*/
    public void setAnimOpacity2(Boolean _animOpacity) {
        if (_animOpacity == false) {
            String tempTag = attrOpacity2.tag;
            attrOpacity2.tag = "";
            attrOpacity2.alias = "";
            attrOpacity2.max = "100.0";
            attrOpacity2.min = "0.0";
            //CHANGE EVENTS FOR INICAILIZATIE THIS VALUES
            firePropertyChange("attrOpacity2Min", true, false);
            firePropertyChange("attrOpacity2Max", true, false);
            firePropertyChange("attrOpacity2Tag", tempTag, attrOpacity2.tag);
            try {
                this.projekt.getData().db.decreaseReferenceTag( tempTag,tagDbPrefix + this.getView(), this.getId());
            } catch (Exception e) {
            }
        }
        checkAnimOpacity2();
        saveToSVG();
    }

    //Viz tag
    public String getAttrOpacity2Tag() {
        if (isComponent) {
            return attrOpacity2.tag;
        }
        else {
            return data.getTagAliasForShow(attrOpacity2.tag, attrOpacity2.alias);
        }
    }

    public void setAttrOpacity2Tag(String _tagName) {
        String tempTag = attrOpacity2.tag;
        if (isComponent) {
            attrOpacity2.tag = _tagName;
        }
        else {
            String[] tagValues = TagDatabaseDialog.applyTagSets(this.projekt, _tagName);
            attrOpacity2.tag = tagValues[0];
            attrOpacity2.alias = tagValues[1];
        }

        checkAnimOpacity2();
        saveToSVG();

        if (!tempTag.contentEquals(attrOpacity2.tag)) {
            firePropertyChange("attrOpacity2Tag", tempTag, data.getTagAliasForShow(attrOpacity2.tag, attrOpacity2.alias));
        }
    }
    //Viz MIN MAX S

    public String getAttrOpacity2MinS() {
        return attrOpacity2.min;
    }

    public void setAttrOpacity2MinS(String _min) {
        attrOpacity2.min = _min;
        saveToSVG();
        firePropertyChange("attrOpacity2MinS", "", _min);
    }

    public String getAttrOpacity2MaxS() {
        return attrOpacity2.max;
    }

    public void setAttrOpacity2MaxS(String _max) {
        attrOpacity2.max = _max;

        saveToSVG();
        firePropertyChange("attrOpacity2MaxS", "", _max);

    }
    //Viz MIN MAX

    public double getAttrOpacity2Min() {
        Double d;
        try {
            d = Double.parseDouble(attrOpacity2.min);
        }
        catch (Exception e) {
            d = 0.0;
        }
        return d;
    }

    public void setAttrOpacity2Min(Double _min) {
        Double d;
        try {
            d = Double.parseDouble(attrOpacity2.min);
        }
        catch (Exception e) {
            d = 0.0;
        }

        attrOpacity2.min = Double.toString(_min);

        checkAnimOpacity2();
        saveToSVG();
        firePropertyChange("attrOpacity2Min", d, _min);
    }

    public double getAttrOpacity2Max() {
        Double d;
        try {
            d = Double.parseDouble(attrOpacity2.max);
        }
        catch (Exception e) {
            d = 100.0;
        }
        return d;
    }

    //max
    public void setAttrOpacity2Max(Double _max) {
        Double d;
        try {
            d = Double.parseDouble(attrOpacity2.max);
        }
        catch (Exception e) {
            d = 100.0;
        }
        attrOpacity2.max = Double.toString(_max);

        checkAnimOpacity2();
        saveToSVG();
        firePropertyChange("attrOpacity2Max", d, _max);

    }

    public void checkAnimOpacity2() {
        Boolean temp = opacity2Active;
        opacity2Active = (!attrOpacity2.tag.isEmpty() && !attrOpacity2.min.isEmpty() && !attrOpacity2.max.isEmpty());

        if (opacity2Active.booleanValue() != temp.booleanValue()) {
            try {

                firePropertyChange("animOpacity2", temp, opacity2Active);
            }
            catch (Exception e) {
            }
        }
    }
    //----------------------------------------------------------------------------------------------
    //ZOOMVISIBILITY
    //----------------------------------------------------------------------------------------------

    public Boolean getAnimZoomVisibility() {
        return attrZoomVisibility.active;
    }

    public void setAnimZoomVisibility(Boolean _active) {
        attrZoomVisibility.active = _active;
        saveToSVG();
    }

    //MIN MAX S
    public String getAttrZoomVisibilityMinS() {
        return attrZoomVisibility.min;
    }

    public void setAttrZoomVisibilityMinS(String _min) {
        attrZoomVisibility.min = _min;
        saveToSVG();
        firePropertyChange("attrZoomVisibilityMin", "", _min);
    }

    public String getAttrZoomVisibilityMaxS() {
        return attrZoomVisibility.max;
    }

    public void setAttrZoomVisibilityMaxS(String _max) {
        attrZoomVisibility.max = _max;
        saveToSVG();
        firePropertyChange("attrZoomVisibilityMax", "", _max);
    }

//MIN MAX
    public double getAttrZoomVisibilityMin() {
        Double d;
        try {
            d = Double.parseDouble(attrZoomVisibility.min);
        }
        catch (Exception e) {
            d = 0.0;
        }
        return d;
    }

    //min
    public void setAttrZoomVisibilityMin(Double _min) {
        Double d;
        try {
            d = Double.parseDouble(attrZoomVisibility.min);
        }
        catch (Exception e) {
            d = 0.0;
        }
        attrZoomVisibility.min = Double.toString(_min);
        saveToSVG();
        firePropertyChange("attrZoomVisibilityMin", d, _min);
    }

    public double getAttrZoomVisibilityMax() {
        Double d;
        try {
            d = Double.parseDouble(attrZoomVisibility.max);
        }
        catch (Exception e) {
            d = 100.0;
        }
        return d;
    }

    public void setAttrZoomVisibilityMax(Double _max) {
        Double d;
        try {
            d = Double.parseDouble(attrZoomVisibility.max);
        }
        catch (Exception e) {
            d = 100.0;
        }
        attrZoomVisibility.max = Double.toString(_max);
        saveToSVG();
        firePropertyChange("attrZoomVisibilityMax", d, _max);
    }

    //----------------------------------------------------------------------------------------------
    //ZOOM
    //----------------------------------------------------------------------------------------------

    public Boolean getAnimZoom() {
        return zoomActive;
    }

    public void setAnimZoom(Boolean _animZoom) {
        if (_animZoom == false) {

            String tempTag = attrZoom.tag;
            attrZoom.tag = "";
            attrZoom.alias = "";
            attrZoom.max = "100.0";
            attrZoom.min = "0.0";
            //CHANGE EVENTS FOR INICAILIZATIE THIS VALUES
            firePropertyChange("attrZoomMin", true, false);
            firePropertyChange("attrZoomMax", true, false);
            firePropertyChange("attrZoomTag", tempTag, attrZoom.tag);
            try {
                this.projekt.getData().db.decreaseReferenceTag( tempTag,tagDbPrefix + this.getView(), this.getId());
            } catch (Exception e) {
            }
        }

        checkAnimZoom();
        saveToSVG();
    }

    //Viz Tag
    public String getAttrZoomTag() {
        if (isComponent) {
            return attrZoom.tag;
        }
        else {
            return data.getTagAliasForShow(attrZoom.tag, attrZoom.alias);
        }
    }

    public void setAttrZoomTag(String _tagName) {
        String tempTag = attrZoom.tag;
        if (isComponent) {
            attrZoom.tag = _tagName;
        }
        else {
            String[] tagValues = TagDatabaseDialog.applyTagSets(this.projekt, _tagName);
            attrZoom.tag = tagValues[0];
            attrZoom.alias = tagValues[1];
        }

        checkAnimZoom();
        saveToSVG();

        if (!tempTag.contentEquals(attrZoom.tag)) {
            firePropertyChange("attrZoomTag", tempTag, data.getTagAliasForShow(attrZoom.tag, attrZoom.alias));
        }
    }

    //MIN MAX S
    public String getAttrZoomMinS() {
        return attrZoom.min;
    }

    public void setAttrZoomMinS(String _min) {
        attrZoom.min = _min;
        saveToSVG();
        firePropertyChange("attrZoomMin", "", _min);
    }

    public String getAttrZoomMaxS() {
        return attrZoom.max;
    }

    public void setAttrZoomMaxS(String _max) {
        attrZoom.max = _max;
        saveToSVG();
        firePropertyChange("attrZoomMax", "", _max);
    }

    //MIN MAX
    public double getAttrZoomMin() {
        Double d;
        try {
            d = Double.parseDouble(attrZoom.min);
        }
        catch (Exception e) {
            d = 0.0;
        }
        return d;
    }

    public void setAttrZoomMin(Double _min) {
        Double d;
        try {
            d = Double.parseDouble(attrZoom.min);
        }
        catch (Exception e) {
            d = 0.0;
        }

        attrZoom.min = Double.toString(_min);
        checkAnimZoom();
        saveToSVG();
        firePropertyChange("attrZoomMin", d, _min);
    }

    public double getAttrZoomMax() {
        Double d;
        try {
            d = Double.parseDouble(attrZoom.max);
        }
        catch (Exception e) {
            d = 100.0;
        }
        return d;
    }

    public void setAttrZoomMax(Double _max) {
        Double d;
        try {
            d = Double.parseDouble(attrZoom.max);
        }
        catch (Exception e) {
            d = 100.0;
        }
        attrZoom.max = Double.toString(_max);
        checkAnimZoom();
        saveToSVG();
        firePropertyChange("attrZoomMax", d, _max);
    }

    public String getAttrZoomScaleMinS() {
        return attrZoom.scalemin;
    }

    public void setAttrZoomScaleMinS(String _min) {
        attrZoom.scalemin = _min;
        saveToSVG();
        firePropertyChange("attrZoomScaleMin", "", _min);
    }

    public String getAttrZoomScaleMaxS() {
        return attrZoom.scalemax;
    }

    public void setAttrZoomScaleMaxS(String _max) {
        attrZoom.scalemax = _max;
        saveToSVG();
        firePropertyChange("attrZoomScaleMax", "", _max);
    }

    public double getAttrZoomScaleMin() {
        Double d;
        try {
            d = Double.parseDouble(attrZoom.scalemin);
        }
        catch (Exception e) {
            d = 0.0;
        }
        return d;
    }

    public void setAttrZoomScaleMin(Double _min) {
        Double d;
        try {
            d = Double.parseDouble(attrZoom.scalemin);
        }
        catch (Exception e) {
            d = 0.0;
        }
        attrZoom.scalemin = Double.toString(_min);
        checkAnimZoom();
        saveToSVG();
        firePropertyChange("attrZoomScaleMin", d, _min);
    }

    public double getAttrZoomScaleMax() {
        Double d;
        try {
            d = Double.parseDouble(attrZoom.scalemax);
        }
        catch (Exception e) {
            d = 100.0;
        }
        return d;
    }

    public void setAttrZoomScaleMax(Double _max) {
        Double d;
        try {
            d = Double.parseDouble(attrZoom.scalemax);
        }
        catch (Exception e) {
            d = 100.0;
        }
        attrZoom.scalemax = Double.toString(_max);
        checkAnimZoom();
        saveToSVG();
        firePropertyChange("attrZoomScaleMax", d, _max);
    }

    public String getAttrZoomPoint() {
        if (attrZoom != null && attrZoom.point != null) {
            switch (attrZoom.point.toLowerCase()) {
                case "lt": {
                    return java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("LeftTop");
                }
                case "ct": {
                    return java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("CenterTop");
                }
                case "rt": {
                    return java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("RightTop");
                }
                case "lc": {
                    return java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("LeftCenter");
                }
                case "rc": {
                    return java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("RightCenter");
                }
                case "lb": {
                    return java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("LeftBottom");
                }
                case "cb": {
                    return java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("CenterBottom");
                }
                case "rb": {
                    return java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("RightBottom");
                }
                case "cc":
                    return java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("Center");
                default:
                    return java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("Center");
            }
        }
        else {
            return java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("Center");
        }
    }

    public void setAttrZoomPoint(String _s) {
    }

    public void checkAnimZoom() {
        Boolean temp = zoomActive;
        zoomActive = (!attrZoom.tag.isEmpty() && !attrZoom.min.isEmpty() && !attrZoom.max.isEmpty() && !attrZoom.scalemin.isEmpty() && !attrZoom.scalemax.isEmpty());


        if (zoomActive.booleanValue() != temp.booleanValue()) {
            try {

                firePropertyChange("animZoom", temp, zoomActive);
            }
            catch (Exception e) {
            }
        }
    }

    //----------------------------------------------------------------------------------------------
    //CIRCLE-SECTOR
    //----------------------------------------------------------------------------------------------
    public Boolean getAnimCircleSector() {
        return circleSectorActive;
    }

    public void setAnimCircleSector(Boolean _animActive) {
        //TURN OFF
        if (_animActive == false) {
            String tempTag = attrCircleSector.tag;
            attrCircleSector.tag = "";
            attrCircleSector.alias = "";

            attrCircleSector.max = "100.0";
            attrCircleSector.min = "0.0";

            //CHANGE EVENTS FOR INICAILIZATIE THIS VALUES
            firePropertyChange("attrCircleSectorMin", true, false);
            firePropertyChange("attrCircleSectorMax", true, false);
            firePropertyChange("attrCircleSectorTag", tempTag, attrCircleSector.tag);
            try {
                this.projekt.getData().db.decreaseReferenceTag( tempTag,tagDbPrefix + this.getView(), this.getId());
            } catch (Exception e) {
            }

        }

        checkAnimCircleSector();
        saveToSVG();
    }

    public Boolean getReverseCircleSector() {
        return attrCircleSector.reverse.equalsIgnoreCase("YES");
    }

    public void setReverseCircleSector(Boolean s) {
        attrCircleSector.reverse = s ? "Yes" : "No";
        this.saveToSVG();
    }

    public Boolean getIsarcCircleSector() {
        return attrCircleSector.isarc.equalsIgnoreCase("YES");
    }

    public void setIsarcCircleSector(Boolean s) {
        attrCircleSector.isarc = s ? "Yes" : "No";
        this.saveToSVG();
    }

    //CircleSectorTag
    public String getAttrCircleSectorTag() {
        if (isComponent) {
            return attrCircleSector.tag;
        }
        else {
            return data.getTagAliasForShow(attrCircleSector.tag, attrCircleSector.alias);
        }
    }

    public void setAttrCircleSectorTag(String _tagName) {
        String tempTag = attrCircleSector.tag;
        if (isComponent) {
            attrCircleSector.tag = _tagName;
        }
        else {
            String[] tagValues = TagDatabaseDialog.applyTagSets(this.projekt, _tagName);
            attrCircleSector.tag = tagValues[0];
            attrCircleSector.alias = tagValues[1];
        }

        checkAnimCircleSector();
        saveToSVG();

        if (!tempTag.contentEquals(attrCircleSector.tag)) {
            firePropertyChange("attrCircleSectorTag", tempTag, data.getTagAliasForShow(attrCircleSector.tag, attrCircleSector.alias));
        }

    }

    //MIN MAX S
    public String getAttrCircleSectorMinS() {
        return attrCircleSector.min;
    }

    public void setAttrCircleSectorMinS(String _min) {
        attrCircleSector.min = _min;
        saveToSVG();
        firePropertyChange("attrCircleSectorMinS", "", _min);
    }

    public String getAttrCircleSectorMaxS() {
        return attrCircleSector.max;
    }

    public void setAttrCircleSectorMaxS(String _max) {
        attrCircleSector.max = _max;
        saveToSVG();
        firePropertyChange("attrCircleSectorMaxS", "", _max);
    }

    //MIN MAX
    public double getAttrCircleSectorMin() {
        Double d;
        try {
            d = Double.parseDouble(attrCircleSector.min);
        }
        catch (Exception e) {
            d = 0.0;
        }
        return d;
    }

    //min
    public void setAttrCircleSectorMin(Double _min) {
        Double d;
        try {
            d = Double.parseDouble(attrCircleSector.min);
        }
        catch (Exception e) {
            d = 0.0;
        }

        attrCircleSector.min = Double.toString(_min);

        checkAnimCircleSector();
        saveToSVG();
        firePropertyChange("attrCircleSectorMin", d, _min);
    }

    public double getAttrCircleSectorMax() {
        Double d;
        try {
            d = Double.parseDouble(attrCircleSector.max);
        }
        catch (Exception e) {
            d = 100.0;
        }
        return d;
    }

    //max
    public void setAttrCircleSectorMax(Double _max) {
        Double d;
        try {
            d = Double.parseDouble(attrCircleSector.max);
        }
        catch (Exception e) {
            d = 100.0;
        }
        attrCircleSector.max = Double.toString(_max);

        checkAnimCircleSector();
        saveToSVG();
        firePropertyChange("attrCircleSectorMax", d, _max);
    }

    //----------------------------------------------------------------------------------------------
    //CIRCLE-SECTOR-ANGLE
    //----------------------------------------------------------------------------------------------
    public double getAttrCircleSectorAngleFrom() {
        Double d;
        try {
            d = Double.parseDouble(attrCircleSector.angleFrom);
        }
        catch (Exception e) {
            d = 100.0;
        }
        return d;
    }

    public void setAttrCircleSectorAngleFrom(Double _from) {
        Double temp;
        try {
            temp = Double.parseDouble(attrCircleSector.angleFrom);
        }
        catch (Exception e) {
            temp = 100.0;
        }
        attrCircleSector.angleFrom = Double.toString(_from);

        checkAnimCircleSector();
        saveToSVG();

        firePropertyChange("attrCircleSectorAngleFrom", temp, _from);
    }

    public String getAttrCircleSectorAngleFromS() {
        return attrCircleSector.angleFrom;
    }

    public void setAttrCircleSectorAngleFromS(String _from) {
        attrCircleSector.angleFrom = _from;
        saveToSVG();
        firePropertyChange("attrCircleSectorAngleFromS", "", _from);
    }

    public double getAttrCircleSectorAngleTo() {
        Double d;
        try {
            d = Double.parseDouble(attrCircleSector.angleTo);
        }
        catch (Exception e) {
            d = 100.0;
        }
        return d;
    }

    public void setAttrCircleSectorAngleTo(Double _to) {
        Double temp;
        try {
            temp = Double.parseDouble(attrCircleSector.angleTo);
        }
        catch (Exception e) {
            temp = 100.0;
        }
        attrCircleSector.angleTo = Double.toString(_to);

        checkAnimCircleSector();
        saveToSVG();

        firePropertyChange("attrCircleSectorAngleTo", temp, _to);
    }

    public String getAttrCircleSectorAngleToS() {
        return attrCircleSector.angleTo;
    }

    public void setAttrCircleSectorAngleToS(String _to) {
        attrCircleSector.angleTo = _to;
        saveToSVG();
        firePropertyChange("attrCircleSectorAngleToS", "", _to);
    }

    public void checkAnimCircleSector() {
        Boolean temp = circleSectorActive;
        circleSectorActive = (!attrCircleSector.tag.isEmpty() && !attrCircleSector.min.isEmpty() && !attrCircleSector.max.isEmpty());

        if (circleSectorActive.booleanValue() != temp.booleanValue()) {
            try {

                firePropertyChange("animCircleSector", temp, circleSectorActive);
            }
            catch (Exception e) {
            }
        }

    }

    //----------------------------------------------------------------------------------------------
    //SCALE-BAR MIN MAX S
    //----------------------------------------------------------------------------------------------

//MIN
    public String getAttrBarMinS() {
        return attrBar.min;
    }

    public void setAttrBarMinS(String _min) {
        attrBar.min = _min;
        saveToSVG();
        firePropertyChange("attrBarMinS", "", _min);
    }

//MAX
    public String getAttrBarMaxS() {
        return attrBar.max;
    }

    public void setAttrBarMaxS(String _max) {
        attrBar.max = _max;
        saveToSVG();
        firePropertyChange("attrBarMaxS", "", _max);
    }

    public Boolean getAnimColor() {
        return (attrColor != null && attrColor.list != null && attrColor.list.size() > 0);

    }

    public void setAnimColor(Boolean _animColor) {
        if (_animColor == false && attrColor != null && attrColor.list.size() > 0) {
            //Vynulujeme pole
            if (projekt != null) {
                for (Iterator it = attrColor.list.iterator(); it.hasNext();) {
                    AttrColorInside item = (AttrColorInside) it.next();
                    this.projekt.getData().db.decreaseReference( item.tag,tagDbPrefix + Editor.getEditor().getView(), this.getId());
                }
            }
            attrColor.list.clear();
            saveToSVG();
            firePropertyChange("animColorSet", "", ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NOT-SET"));
        }
    }

    public String getAnimColorSet() {
        if (attrColor != null && attrColor.list != null && attrColor.list.size() > 0) {
            if (attrColor.list.size() == 1) {
                return ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("1ELEMENT");
            }
            else {
                return String.format(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("D-ELEMENTS"), attrColor.list.size());
            }
        }
        else {
            return ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NOT-SET");
        }
    }

    public void setAnimColorSet(String _s) {
    }


    //----------------------------------------------------------------------------------------------
    //GET
    //----------------------------------------------------------------------------------------------
    public Boolean getAnimGet() {
        return getActive;
    }

    public void setAnimGet(Boolean _getActive) {

        if (_getActive == false) {
            String tempTag = attrGet.tag;
            attrGet.tag = "";
            attrGet.alias = "";

            try {
                this.projekt.getData().db.decreaseReferenceTag( tempTag,this.tagDbPrefix + this.getView(), this.getId());
            } catch (Exception e) {
            }

            firePropertyChange("attrGetTag", tempTag, attrGet.tag);
        }

        checkAnimGet();
        saveToSVG();
    }

    public String getAttrGetTag() {
        if (isComponent) {
            return attrGet.tag;
        }
        else {
            return data.getTagAliasForShow(attrGet.tag, attrGet.alias);
        }
    }

    public void setAttrGetTag(String _tagName) {
        String tempTag = attrGet.tag;
        if (isComponent) {
            attrGet.tag = _tagName;
        }
        else {
            String[] tagValues = TagDatabaseDialog.applyTagSets(this.projekt, _tagName);
            attrGet.tag = tagValues[0];
            attrGet.alias = tagValues[1];
        }

        checkAnimGet();
        saveToSVG();

        if (!tempTag.contentEquals(attrGet.tag)) {
            firePropertyChange("attrGetTag", tempTag, data.getTagAliasForShow(attrGet.tag, attrGet.alias));
        }

    }

    //Typ viz get type value
    public String getAnimGetType() {
        animGetType = attrGet.type;
        if (animGetType.equalsIgnoreCase("Value")) {
            return java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("VALUE");
        }
        else if (animGetType.equalsIgnoreCase("String")) {
            return java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("STRING");
        }
        else if (animGetType.equalsIgnoreCase("Date")) {
            return java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("DATE");
        }
        else {
            return animGetType;
        }
    }

    public void setAnimGetType(String _animGetType) {
        String tempGetType = animGetType;

        if (_animGetType.equals(java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("VALUE"))) {
            animGetType = "Value";
        }
        else if (_animGetType.equals(java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("STRING"))) {
            animGetType = "String";
        }
        else if (_animGetType.equals(java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/editors/Bundle").getString("DATE"))) {
            animGetType = "Date";
        }
        else {
            animGetType = _animGetType;
        }


        attrGet.type = animGetType;

        if (!_animGetType.equals(tempGetType)) {
            if (animGetType.equalsIgnoreCase("Value")) {
                if (!attrGet.param.equalsIgnoreCase("Decimal") && !attrGet.param.equalsIgnoreCase("Hexadecimal") && !attrGet.param.equalsIgnoreCase("Optimal") && !attrGet.param.equalsIgnoreCase("Binary")) {
                    this.setAnimGetParam("Decimal");
                }
            }
            else if (animGetType.equalsIgnoreCase("String")) {
                if (!attrGet.param.equalsIgnoreCase("Automatic") && !attrGet.param.equalsIgnoreCase("Rockwell") && !attrGet.param.equalsIgnoreCase("Modbus") && !attrGet.param.equalsIgnoreCase("UserDef")) {
                    this.setAnimGetParam("Automatic");
                }
            }
            else if (animGetType.equalsIgnoreCase("Date")) {
                if (!attrGet.param.equalsIgnoreCase("Date") && !attrGet.param.equalsIgnoreCase("Time") && !attrGet.param.equalsIgnoreCase("Date+Time")) {
                    this.setAnimGetParam("Date+Time");
                }

            }
        }
        saveToSVG();

        if (!tempGetType.contentEquals(animGetType)) {
            firePropertyChange("animGetType", tempGetType, animGetType);
        }

    }

    //ANIM GET Param
    public String getAnimGetParam() {
        animGetParam = attrGet.param;
        return animGetParam;
    }

    public void setAnimGetParam(String _animGetParam) {
        String tempGetParam = animGetParam;
        animGetParam = _animGetParam;
        attrGet.param = animGetParam;
        saveToSVG();

        if (!tempGetParam.contentEquals(animGetParam)) {
            firePropertyChange("animGetParam", tempGetParam, animGetParam);
        }
    }

    //ANIM GET stringType
    public String getAnimGetStringType() {
        animGetStringType = attrGet.stringType;
        return animGetStringType;
    }

    public void setAnimGetStringType(String _animGetStringType) {
        animGetStringType = _animGetStringType;
        attrGet.stringType = animGetStringType;
        saveToSVG();
    }

    public void checkAnimGet() {
        Boolean temp = getActive;
        getActive = !attrGet.tag.isEmpty();


        if (getActive.booleanValue() != temp.booleanValue()) {

            firePropertyChange("animGet", temp, getActive);
        }
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public String toString() {
        return elementId;
    }
    //----------------------------------------------------------------------------------------------
    //TEXT
    //----------------------------------------------------------------------------------------------

    public Boolean getAnimText() {
        return (attrText != null && attrText.map != null && attrText.map.size() > 0 && attrText.tag != null && !attrText.tag.isEmpty());

    }

    public void setAnimText(Boolean _animText) {
        if (_animText == false) {
            //Vynulujeme pole
            attrText.tag = "";
            attrText.alias = "";
            attrText.map.clear();
            saveToSVG();
        }
    }

    public String getAnimTextSet() {
        if (attrText != null && attrText.map != null && attrText.map.size() > 0 && attrText.tag != null && !attrText.tag.isEmpty()) {
            if (attrText.map.size() == 1) {
                return ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("1ELEMENT");
            }
            else {
                return String.format(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("D-ELEMENTS"), attrText.map.size());
            }
        }
        else {
            return ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NOT-SET");
        }
    }

    public void setAnimTextSet(String _s) {
    }

    //----------------------------------------------------------------------------------------------
    //MOVE
    //----------------------------------------------------------------------------------------------

    public Boolean getAnimMove() {
        return checkAnimMoveSet();
    }

    public void setAnimMove(Boolean _animMove) {
        if (_animMove == false && checkAnimMoveSet()) {
            //Vynulujeme pole
            String tempTag = attrMove.tag;
            attrMove.tag = "";
            attrMove.pathID = "";
            saveToSVG();
            try {
                this.projekt.getData().db.decreaseReferenceTag( tempTag,tagDbPrefix +  this.getView(), this.getId());
            } catch (Exception e) {
            }
            firePropertyChange("animMoveSet", "", ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NOT-SET"));
        }
    }

    public Boolean checkAnimMoveSet() {
        boolean active = false;

        if (attrMove != null) {
            if (attrMove.tag == null) {
                attrMove.tag = "";
            }
            if (attrMove.pathID == null) {
                attrMove.pathID = "";
            }
            if (attrMove.absolute == null) {
                attrMove.absolute = "1";
            }
            if (attrMove.absolute.isEmpty()) {
                attrMove.absolute = "1";
            }
            if (attrMove.tagY == null) {
                attrMove.tagY = "";
            }
            if (attrMove.lengthX == null) {
                attrMove.lengthX = "200";
            }
            if (attrMove.lengthY == null) {
                attrMove.lengthY = "200";
            }
            if (attrMove.isXY == null) {
                attrMove.isXY = "0";
            }
            if (attrMove.isX == null) {
                attrMove.isX = "0";
            }
            if (attrMove.isY == null) {
                attrMove.isY = "0";
            }
            // type 0 = move along a path
            if (attrMove.getType() == 0) {
                if (!attrMove.tag.isEmpty() && !attrMove.pathID.isEmpty()) {
                    if (attrMove.absolute.equalsIgnoreCase("1")) {
                        active = true;
                    }
                    else {
                        active = attrMove.min != null && !attrMove.min.isEmpty() && attrMove.max != null && !attrMove.max.isEmpty();
                    }
                }
            }
            else {
                if (attrMove.isX()) {
                    active = !attrMove.tag.trim().isEmpty() && attrMove.min != null && !attrMove.min.isEmpty() && attrMove.max != null && !attrMove.max.isEmpty();

                    if (!active) {
                        moveActive = false;
                        return false;
                    }
                }
                if (attrMove.isY()) {
                    active = !attrMove.tagY.trim().isEmpty() && attrMove.minY != null && !attrMove.minY.isEmpty() && attrMove.maxY != null && !attrMove.maxY.isEmpty();
                }

            }

        }
        moveActive = active;
        return moveActive;
    }

    public String getAnimMoveSet() {
        if (checkAnimMoveSet()) {
            return ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SET");
        }
        else {

            return ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NOT-SET");
        }

    }

    public void setAnimMoveSet(String _s) {
    }

    //----------------------------------------------------------------------------------------------
    //SOUND
    //----------------------------------------------------------------------------------------------

    public Boolean getAnimSound() {
        return checkAnimSound();
    }

    public Boolean checkAnimSound() {
      
        try {
        if (attrSoundList != null && attrSoundList.list.get(0).soundName!=null &&  !attrSoundList.list.get(0).soundName.isEmpty()  && !attrSoundList.list.get(0).soundName.equalsIgnoreCase("no sound")) {
            return true;
        }
        else {
            return false;
        }
        }
        catch (Exception e)
        {
            return false;
        }
    }

    public void setAnimSound(Boolean _animActive) {
        if (_animActive == false) {
            //Vynulujeme pole
            if (checkAnimSound()) {
                attrSoundList.list.clear();
                saveToSVG();
                firePropertyChange("animSoundSet", "", ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NOT-SET"));
            }


        }


    }

    public String getAnimSoundSet() {
        if (checkAnimSound()) {
            return ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SET");
        }
        else {
            return ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NOT-SET");
        }

    }

    public void setAnimSoundSet(String _s) {
    }
    //----------------------------------------------------------------------------------------------
    //OPEN
    //----------------------------------------------------------------------------------------------

    // Parses an open command "<type>;<value>[;...]" into the animOpen fields
    private void parseOpenCommand(String command, String newWindow, String target) {
        animOpen = false;
        animOpenType = 0;
        animOpenIndex = "0";
        animOpenVal = "";
        animOpenValAA = "";
        animOpenNewWindow =newWindow;
        animOpenTarget=target;
        animOpenLockEnable="No";
        if (command.contains(";")) {
            String aa[];
            if (command.endsWith(";")) {
                aa = (command + " ").split(";");
            }
            else {
                aa = command.split(";");
            }
            if (aa != null && aa.length > 1) {
                animOpen = true;
                if (aa[0].equalsIgnoreCase("g")) {
                    animOpenType = 2;
                    animOpenVal = aa[1];

                }
                else if (aa[0].equalsIgnoreCase("b")) {
                    animOpenType = 4;
                    animOpenVal = aa[1];
                    try {
                        animOpenValAA = aa[2];
                    }
                    catch (Exception e) {
                    }

                }
                else if (aa[0].equalsIgnoreCase("v")) {
                    if (aa.length >= 3) {
                        animOpenType = 1;
                        animOpenVal = aa[1]; //Nazov okna
                        // rest after "v;<name>;" is "<index>[~<connection>]"
                        String commandX = command.substring(Integer.valueOf(3 + animOpenVal.length()), command.length());



                        if (commandX.contains("~")) {
                            String aaConnectionCheck[] = commandX.split("\\~");
                            if (aaConnectionCheck != null && aaConnectionCheck.length > 0) {
                                animOpenIndex = aaConnectionCheck[0];
                                if (aaConnectionCheck.length > 1) {
                                    animOpenConnection = aaConnectionCheck[1];
                                }
                            }
                        }
                        else {
                            animOpenIndex = commandX;
                            animOpenConnection = "";
                        }
                    }
                    else {

                        if (aa[1].startsWith("cmdPDF:")) {
                            this.animOpenType = 3;
                            // format cmdPDF:<document>.pdf:<page>

                            String aaPortsCheck[] = aa[1].split(":");
                            if (aaPortsCheck != null && aaPortsCheck.length == 3) {
                                this.animOpenVal = aaPortsCheck[1].replace(".pdf", "");
                                this.animOpenIndex = aaPortsCheck[2];
                            }

                        }
                        else {
                            this.animOpenType = 0;
                            this.animOpenVal = aa[1];
                        }


                    }
                }
                else if (aa[0].equalsIgnoreCase("m")) {
                    animOpenType = 5;
                    animOpenVal = aa[1]; //MessageBoxID
                }
                else if (aa[0].equalsIgnoreCase("e")) {
                    animOpenType = 6;
                    animOpenVal = aa[1];
                    try {
                        animOpenValAA = aa[2];
                    }
                    catch (Exception e) {
                    }
                }
                else if (aa[0].equalsIgnoreCase("f")) {
                    animOpenType = 7;
                    animOpenVal = aa[1];
                    try {
                        animOpenValAA = aa[2];
                    }
                    catch (Exception e) {
                    }
                }
                else if (aa[0].equalsIgnoreCase("k")) {

                    animOpenType = 8;
                    animOpenVal = aa[1];
                    try {
                        animOpenValAA = aa[2];
                    }
                    catch (Exception e) {
                    }
                }
                else if (aa[0].equalsIgnoreCase("h")) {
                    animOpenType = 9;

                    String html = aa[1];
                    //Ak je text ; tak to spoji
                    for (int i = 2; i < aa.length; i++) {
                        html += ";" + aa[i];
                    }
                    animOpenVal = html;

                }
                //------------------

                try {
                    animOpenLockEnable = aa[aa.length - 1].trim();
                }
                catch (Exception e) {
                }

            }
        }

    }

    public void refreshAnimOpen()
    {
        firePropertyChange("animOpen", !this.animOpen, this.animOpen);
    }
    
    public Boolean getAnimOpen() {

        return animOpen;
    }

    public void setAnimOpen(Boolean _animActive) {
        if (animOpenVal.isEmpty()&& _animActive) {
            return;
        }
        this.animOpen = _animActive;
        if (_animActive == false) {
            animOpenType = 0;
            animOpenVal = "showparent";
            animOpenValAA = "";
            animOpenIndex = "0";
            animOpenConnection = "";
            firePropertyChange("animOpen", !this.animOpen, this.animOpen);
        }
       
        saveToSVG();
    }

    public String getAnimSetOpen() {
        if (animOpen) {
            return ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SET");
        }
        else {
            return ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NOT-SET");
        }
    }

    public void setAnimSetOpen(String _s) {
    }

    /**
     * @return " ;" when no open action is set, otherwise the command followed by lock, new window and target
     */
    public String getAnimOpenText() {
        String command = " ;";

        if (this.animOpen) {
            switch (animOpenType) {
                case 0:
                    command += "v;" + animOpenVal;
                    break;

                case 1:
                    command += "v;" + animOpenVal + ";" + animOpenIndex + "~" + animOpenConnection;
                    break;
                case 2:
                    command += "g;" + animOpenVal;
                    break;
                case 3:
                    command += "v" +
                            ";" + "cmdPDF:" + animOpenVal + ".pdf" +
                            ":" + animOpenIndex;
                    break;
                case 4:
                    command += "b;" + animOpenVal;
                    if (!animOpenValAA.isEmpty()) {
                        command += ";" + animOpenValAA;
                    }
                    break;
                case 5:
                    command += "m;" + animOpenVal;
                    break;
                case 6:
                    command += "e;" + animOpenVal;
                    if (!animOpenValAA.isEmpty()) {
                        command += ";" + animOpenValAA;
                    }
                    break;
                case 7:
                    command += "f;" + animOpenVal;
                    if (!animOpenValAA.isEmpty()) {
                        command += ";" + animOpenValAA;
                    }
                    break;
                case 8:
                    command += "k;" + animOpenVal;
                    if (!animOpenValAA.isEmpty()) {
                        command += ";" + animOpenValAA;
                    }
                    break;
                case 9:
                    command += "h;" + animOpenVal;

                    break;
            }
            //tu dame LOCK
            command += ";" + animOpenLockEnable;
            
            //tu dame NEW WINDOW
            command +="|"+animOpenNewWindow;
            //tu dame TARGET
            command +="|"+animOpenTarget;

        }
       
        return command;
    }

    public void setAnimOpenText(String _textV) {
        String txt = _textV;
        this.animOpenNewWindow="";
        this.animOpenTarget="-1";
        this.animOpenLockEnable="No";
        // command|newWindow|target
        if (_textV.contains("|")) {

            
            String[] pom = _textV.split("\\|");
            txt = pom[0];
            if (pom.length > 1) {
                this.animOpenNewWindow = pom[1];
            }
            if (pom.length > 2) {
                this.animOpenTarget = pom[2].replaceAll("<[^>]*>", "");
            }
        }

        parseOpenCommand(txt,this.animOpenNewWindow,this.animOpenTarget);
        buildOpenCommand();

        fixOpenIndex();

        refreshAnimOpen();
        saveToSVG();

    }

    public Integer getAttrOpenTypeInt() {
        return animOpenType;
    }

    public void setAttrOpenTypeInt(Integer i) {

        if (this.animOpenType.equals(i) == false) {
            this.animOpenType = i;
            if (i == 3) {//PDF dokument - prvy dokument projektu
                if (projekt.getData().documents.size() > 0) {
                    this.animOpenVal = projekt.getData().documents.get(0).name;
                }
                else{
                    this.animOpenVal="";
                }
            }
            else {
                this.animOpenVal = "showparent";
            }
            
            this.animOpenIndex="0";
            this.animOpen = true;

            fixOpenIndex();

            saveToSVG();
        }
        refreshAnimOpen();

    }
    

    public String getAttrOpenType() {
        switch (animOpenType) {
            case (0):
            case (5): {
                return java.util.ResourceBundle.getBundle("org/renvimex/datamodule/editors/Bundle").getString("OPEN-Window");// "Window";
            }
            case (1): {
                return java.util.ResourceBundle.getBundle("org/renvimex/datamodule/editors/Bundle").getString("OPEN-ParametrWindow");// "Parametric window";
            }
            case (2): {
                return java.util.ResourceBundle.getBundle("org/renvimex/datamodule/editors/Bundle").getString("OPEN-Trend");// "Trend";
            }
            case (3): {
                return java.util.ResourceBundle.getBundle("org/renvimex/datamodule/editors/Bundle").getString("OPEN-Document");//"Document";
            }
            case (4): {
                return java.util.ResourceBundle.getBundle("org/renvimex/datamodule/editors/Bundle").getString("OPEN-TrendAdv");//"Trend advanced";
            }
            case (6): {
                return java.util.ResourceBundle.getBundle("org/renvimex/datamodule/editors/Bundle").getString("OPEN-Alarms");//"Alarm list";
            }
            case (7): {
                return java.util.ResourceBundle.getBundle("org/renvimex/datamodule/editors/Bundle").getString("OPEN-Datalog");//"Data logger";
            }
            case (8): {
                return java.util.ResourceBundle.getBundle("org/renvimex/datamodule/editors/Bundle").getString("OPEN-UserActions");//"User actions";
            }

            case (9): {
                return java.util.ResourceBundle.getBundle("org/renvimex/datamodule/editors/Bundle").getString("OPEN-HTML");//HTML;
            }
            default: {
                return java.util.ResourceBundle.getBundle("org/renvimex/datamodule/editors/Bundle").getString("OPEN-Document");//"Document";
            }
        }
    }

    public void setAttrOpenType(String s) {
        refreshAnimOpen();
    }

    public String getAttrOpenVal() {

        if (animOpenVal.equalsIgnoreCase("showparent")) {
            return java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("OPEN-PreviousWindow");
        }
        else {
            return animOpenVal;

        }
    }

    public void setAttrOpenVal(String s) {

        if (s != null) {


            if (s.equals(java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/gui/Bundle").getString("OPEN-PreviousWindow"))) {
                this.animOpenVal = "showparent";
            }
            else {
                this.animOpenVal = s;
            }

            this.animOpen = true;

            fixOpenIndex();

            saveToSVG();

        }

    }

    public String getAnimOpenIndex() {
        return animOpenIndex;
    }

    public void setAnimOpenIndex(String s) {
        
        this.animOpenIndex = s;
        this.animOpen = true;

        fixOpenIndex();

        saveToSVG();
    }

    public String getAnimOpenNewWindowInfo() {
        try{
            if (attrOpen.newWindow.isEmpty()) {
            return java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NOT-SET");
        }
        else {
            return java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SET");
        }
    }
        catch (Exception e)
        {
            return java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NOT-SET");
        }
    }
    public String getAnimOpenNewWindow() {
        return attrOpen.newWindow;
    
    }
    public void setAnimOpenNewWindow(String s) {
        this.attrOpen.newWindow = s;
        this.animOpen = true;
        saveToSVG();
    }

    public void checkAnimOpen() {
        if (animOpenVal.isEmpty()) {
            this.animOpen = false;
        }
    }

    private void buildOpenCommand() {
        if (attrOpen == null) {
            return;
        }
        switch (animOpenType) {
            case 0:
                attrOpen.command = "v;" + animOpenVal;
                break;

            case 1:
                attrOpen.command = "v;" + animOpenVal + ";" + animOpenIndex;
                if (animOpenConnection.isEmpty() == false) {
                    attrOpen.command += "~" + animOpenConnection;
                }
                break;
            case 2:
                attrOpen.command = "g;" + animOpenVal;
                break;
            case 3:
                attrOpen.command = "v" +
                        ";" + "cmdPDF:" + animOpenVal + ".pdf" +
                        ":" + animOpenIndex;
                break;
            case 4:
                attrOpen.command = "b;" + animOpenVal;
                if (!animOpenValAA.isEmpty()) {
                    attrOpen.command += ";" + animOpenValAA;
                }
                break;
            case 5:
                attrOpen.command = "m;" + animOpenVal;
                break;
            case 6:
                attrOpen.command = "e;" + animOpenVal;
                if (!animOpenValAA.isEmpty()) {
                    attrOpen.command += ";" + animOpenValAA;
                }
                break;
            case 7:
                attrOpen.command = "f;" + animOpenVal;
                if (!animOpenValAA.isEmpty()) {
                    attrOpen.command += ";" + animOpenValAA;
                }
                break;
            case 8:
                attrOpen.command = "k;" + animOpenVal;
                if (!animOpenValAA.isEmpty()) {
                    attrOpen.command += ";" + animOpenValAA;
                }
                break;
            case 9://webovka
                attrOpen.command = "h;" + animOpenVal;
            break;
        }   
        
        attrOpen.newWindow=animOpenNewWindow;
        attrOpen.target=animOpenTarget;
        attrOpen.lockEnable=animOpenLockEnable;
         
    }

    private void fixOpenIndex() {
        if (isComponent) {
            return;
        }
        //logicka kontrola zapisu index
        if (getAttrOpenTypeInt() == 3) {
            Integer iIndexC = 0;
            try {
                iIndexC = Integer.valueOf(this.animOpenIndex);
            }
            catch (Exception e) {
                this.animOpenIndex = "1";
            }

            if (iIndexC <= 0) {
                this.animOpenIndex = "1";
            }

            //NAJDEM POCET STRAN V PDF AK PRESIAHOL INDEX PREPISE NA MAX
            try {
                File pdffile = new File(projekt.getPathProj() + java.io.File.separatorChar + "Documents" + File.separatorChar + animOpenVal + ".pdf");
                if (pdffile.exists()) {
                    try (RandomAccessFile raf = new RandomAccessFile(pdffile, "r")) {
                        byte[] buf = new byte[(int) raf.length()];
                        raf.readFully(buf);
                        ByteBuffer bb = ByteBuffer.wrap(buf);
                        PDFFile pdf = new PDFFile(bb);  
                        if (iIndexC > pdf.getNumPages()) {
                            this.animOpenIndex = String.valueOf(pdf.getNumPages());
                        }
                    }
                }

            }
            catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }
        else if (getAttrOpenTypeInt() != 1) {
            this.animOpenIndex = "0";
        }
    }

    //---------------------------------------------------------------------------

    public String getAnimSetClick() {

        if (attrSetList.listClick.isEmpty()) {
            return ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NOT-SET");
        }
        else if (attrSetList.listClick.size() == 1) {
            return ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("1ELEMENT");
        }
        else {
            return String.format(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("D-ELEMENTS"), attrSetList.listClick.size());
        }
    }

    public void setAnimSetClick(String _s) {
    }

    public String getAnimSetDown() {
        if (attrSetList.listDown.isEmpty()) {
            return ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NOT-SET");
        }
        else if (attrSetList.listDown.size() == 1) {
            return ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("1ELEMENT");
        }
        else {
            return String.format(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("D-ELEMENTS"), attrSetList.listDown.size());
        }
    }

    public void setAnimSetDown(String _s) {
    }

    public String getAnimSetUp() {
        if (attrSetList.listUp.isEmpty()) {
            return ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NOT-SET");
        }
        else if (attrSetList.listUp.size() == 1) {
            return ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("1ELEMENT");
        }
        else {
            return String.format(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("D-ELEMENTS"), attrSetList.listUp.size());
        }
    }

    public void setAnimSetUp(String _s) {
    }

    public Boolean getAnimSet() {
        if (attrSetList == null) {
            return false;
        }
        if (attrSetList.listClick == null) {
            return false;
        }
        if (attrSetList.listUp == null) {
            return false;
        }
        if (attrSetList.listDown == null) {
            return false;
        }
        return (attrSetList.listClick.size() > 0 || attrSetList.listUp.size() > 0 || attrSetList.listDown.size() > 0);
    }

    public void setAnimSet(Boolean _animAnimSet) {
        if (_animAnimSet == false) {
            //Od vsetkych dekrementujem referencie

            for (Iterator it = attrSetList.listClick.iterator(); it.hasNext();) {
                AttrSet aci = (AttrSet) it.next();
                this.projekt.getData().db.decreaseReference( aci.tag,tagDbPrefix +  Editor.getEditor().getView(), this.getId());
            }
            for (Iterator it = attrSetList.listDown.iterator(); it.hasNext();) {
                AttrSet aci = (AttrSet) it.next();
                this.projekt.getData().db.decreaseReference( aci.tag,tagDbPrefix +  Editor.getEditor().getView(), this.getId());
            }
            for (Iterator it = attrSetList.listUp.iterator(); it.hasNext();) {
                AttrSet aci = (AttrSet) it.next();
                this.projekt.getData().db.decreaseReference( aci.tag,tagDbPrefix +  Editor.getEditor().getView(), this.getId());
            }

            attrSetList=new AttrSetList(); //smaze vsetko

            firePropertyChange(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ANIMSET"), true, false);
            firePropertyChange(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ATTRSETCLICK"), "", ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NOT-SET"));
            firePropertyChange("attrSetUp", "", ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NOT-SET"));
            firePropertyChange("attrSetDown", "", ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NOT-SET"));
            saveToSVG();


        }
    }

    public void saveToSVG() {
        saveToSVG(true);
    }

    /**
     * With write, the same as saveToSVG(setProjectChanged), returning the written label. Without,
     * nothing is written: the label text as read (or given to setElementAkt) with the changes of
     * changeTag is returned.
     */
    public String saveToSVG(boolean setProjectChanged, boolean write) {
        if (!write) {
            return rawLabel;
        }
        saveToSVG(setProjectChanged);
        if (elementAkt == null) {
            return "";
        }
        return elementAkt.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", isComponent ? "lblTemplate" : "label");
    }

    /**
     * As setElementAkt(element, han), but the animations are read from the given label text
     * (for example the data of an active area or of a component) instead of the element.
     */
    public void setElementAkt(Element element, SVGHandle han, String label) {
        labelOverride = label == null ? "" : label;
        try {
            setElementAkt(element, han);
        } finally {
            labelOverride = null;
        }
        rawLabel = label == null ? "" : label;
    }

    /**
     * Renames a tag in every animation of the element: with useTagField in the tag fields
     * (tag, tagY, tag2 ..., the tag values of component variables), otherwise in the alias
     * fields. Equations are changed where they name the tag. The animations are then read
     * again from the changed text; saveToSVG writes them.
     */
    public void changeTag(String oldTag, String newTag, boolean useTagField) {
        if (rawLabel == null || rawLabel.trim().isEmpty() || oldTag == null || newTag == null) {
            return;
        }
        try {
            com.google.gson.JsonElement tree = com.google.gson.JsonParser.parseString("[" + rawLabel + "]");
            renameInTree(tree, oldTag, newTag, useTagField);
            StringBuilder sb = new StringBuilder();
            for (com.google.gson.JsonElement e : tree.getAsJsonArray()) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(new Gson().toJson(e));
            }
            String changed = sb.toString().replace("\\u003d", "=");
            if (elementAkt != null) {
                setElementAkt(elementAkt, handle, changed);
            } else {
                rawLabel = changed;
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    private static void renameInTree(com.google.gson.JsonElement e, String oldTag, String newTag, boolean useTagField) {
        if (e == null || e.isJsonNull() || e.isJsonPrimitive()) {
            return;
        }
        if (e.isJsonArray()) {
            for (com.google.gson.JsonElement c : e.getAsJsonArray()) {
                renameInTree(c, oldTag, newTag, useTagField);
            }
            return;
        }
        com.google.gson.JsonObject o = e.getAsJsonObject();
        // a component variable of type 0 keeps its tag in value and its alias in valueSub
        boolean compTag = o.has("variableName") && o.has("type") && o.get("type").isJsonPrimitive()
                && "0".equals(o.get("type").getAsString());
        for (java.util.Map.Entry<String, com.google.gson.JsonElement> en : o.entrySet()) {
            String k = en.getKey();
            com.google.gson.JsonElement v = en.getValue();
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString()) {
                boolean tagField = k.startsWith("tag") || (compTag && k.equals("value"));
                boolean aliasField = k.startsWith("alias") || (compTag && k.equals("valueSub"));
                String s = v.getAsString();
                String n = s;
                if (useTagField && tagField) {
                    n = data.changeTags(s, oldTag, newTag);
                } else if (!useTagField && aliasField) {
                    n = data.changeAliases(s, oldTag, newTag);
                }
                if (!n.equals(s)) {
                    en.setValue(new com.google.gson.JsonPrimitive(n));
                }
            } else {
                renameInTree(v, oldTag, newTag, useTagField);
            }
        }
    }

    /**
     * Offers the limits of a tag from the tag database as the range of a value (for example of
     * a recipe item or an animation): the lower limit is the critical low limit (else the
     * warning low), the upper the critical high (else the warning high). With ask the user
     * confirms them.
     *
     * @return {min, max} to use (a side without a limit keeps the given value), or null when the
     * tag has no limits or the user declined
     */
    public String[] checkAnimLimits(String title, String tag, String min, String max, boolean ask) {
        if (projekt == null || projekt.getData() == null || projekt.getData().db == null || tag == null || tag.isEmpty()) {
            return null;
        }
        try {
            org.renvimex.datamodule.tagdb.TagUnitNew tu = projekt.getData().db.getTagUnitForTag(tag);
            if (tu == null || tu.getPath() == null || tu.getPath().isEmpty()) {
                return null;
            }
            java.lang.reflect.Type lt = new TypeToken<LinkedList<String>>() {
            }.getType();
            LinkedList<String> path = new Gson().fromJson(tu.getPath(), lt);
            if (path == null || path.size() < 3 || path.get(2) == null || path.get(2).isEmpty()) {
                return null;
            }
            org.renvimex.datamodule.objects.LimitsData ld = new Gson().fromJson(path.get(2), org.renvimex.datamodule.objects.LimitsData.class);
            if (ld == null) {
                return null;
            }
            String lo = Boolean.TRUE.equals(ld.criticalLow) && !ld.criticalLowValue.isEmpty() ? ld.criticalLowValue
                    : Boolean.TRUE.equals(ld.warningLow) && !ld.warningLowValue.isEmpty() ? ld.warningLowValue : null;
            String hi = Boolean.TRUE.equals(ld.criticalHigh) && !ld.criticalHighValue.isEmpty() ? ld.criticalHighValue
                    : Boolean.TRUE.equals(ld.warningHigh) && !ld.warningHighValue.isEmpty() ? ld.warningHighValue : null;
            if (lo == null && hi == null) {
                return null;
            }
            String[] ret = {lo == null ? min : lo, hi == null ? max : hi};
            if (ret[0] != null && ret[0].equals(min) && ret[1] != null && ret[1].equals(max)) {
                return null;
            }
            if (ask) {
                int a = javax.swing.JOptionPane.showConfirmDialog(org.openide.windows.WindowManager.getDefault().getMainWindow(),
                        String.format(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("USE-TAG-LIMITS"),
                                tag, ret[0], ret[1]), title, javax.swing.JOptionPane.YES_NO_OPTION);
                if (a != javax.swing.JOptionPane.YES_OPTION) {
                    return null;
                }
            }
            return ret;
        } catch (Exception e) {
            data.printStackTrace(e);
            return null;
        }
    }

    public void saveToSVG(boolean setProjectChanged) {

        String text = "";

        if (scaleActive) {

            Gson gson = new Gson();

            if (!text.isEmpty()) {
                text += ",";
            }

            text += gson.toJson(attrBar, AttrBar.class);
        }

        if (rotateActive) {

            Gson gson = new Gson();

            if (!text.isEmpty()) {
                text += ",";
            }

            text += gson.toJson(attrRotate, AttrRotate.class);
        }


        if (opacityActive) {

            Gson gson = new Gson();

            if (!text.isEmpty()) {
                text += ",";
            }

            text += gson.toJson(attrOpacity, AttrOpacity.class);
        }


        if (opacity2Active) {

            Gson gson = new Gson();

            if (!text.isEmpty()) {
                text += ",";
            }

            text += gson.toJson(attrOpacity2, AttrOpacity2.class);
        }

        if (zoomActive) {

            Gson gson = new Gson();

            if (!text.isEmpty()) {
                text += ",";
            }

            text += gson.toJson(attrZoom, AttrZoom.class);
        }
        if (attrZoomVisibility != null && attrZoomVisibility.active) {
            Gson gson = new Gson();
            if (!text.isEmpty()) {
                text += ",";
            }
            text += gson.toJson(attrZoomVisibility, AttrZoomVisibility.class);
        }

        //
        if (attrLock != null && attrLock.lock) {
            Gson gson = new Gson();
            if (!text.isEmpty()) {
                text += ",";
            }
            text += gson.toJson(attrLock, AttrLock.class);
        }
        //
        if (checkAnimSlider()) {
            Gson gson = new Gson();
            if (!text.isEmpty()) {
                text += ",";
            }
            text += gson.toJson(attrSlider, AttrSlider.class);
        }


        if (circleSectorActive) {

            Gson gson = new Gson();

            if (!text.isEmpty()) {
                text += ",";
            }

            text += gson.toJson(attrCircleSector, AttrCircleSector.class);
        }


        if (attrColor != null && attrColor.list != null && attrColor.list.size() > 0) {

            Gson gson = new Gson();

            if (!text.isEmpty()) {
                text += ",";
            }

            text += gson.toJson(attrColor, AttrColor.class);
        }


        if (getActive) {
            Gson gson = new Gson();

            if (!text.isEmpty()) {
                text += ",";
            }

            this.attrGet.type = this.animGetType;
            text += gson.toJson(attrGet, AttrGet.class);
        }

        if (attrText != null && attrText.map != null && attrText.map.size() > 0 && attrText.tag != null && !attrText.tag.isEmpty()) {
            Gson gson = new Gson();

            if (!text.isEmpty()) {
                text += ",";
            }

            text += gson.toJson(attrText, AttrText.class);
        }

        if (checkAnimMoveSet()) {
            Gson gson = new Gson();

            if (!text.isEmpty()) {
                text += ",";
            }

            text += gson.toJson(attrMove, AttrMove.class);
        }
        //SOUND
        if (checkAnimSound()) {
            Gson gson = new Gson();

            if (!text.isEmpty()) {
                text += ",";
            }

            text += gson.toJson(attrSoundList, AttrSoundList.class);
        }

        if (attrOpens != null) {
            // every open animation of the element; the edited one (attrOpen) is added when it was
            // switched on for an element without opens, and dropped when it was switched off
            if (animOpen) {
                buildOpenCommand();
                if (attrOpen != null && attrOpens.isEmpty()) {
                    attrOpens.add(attrOpen);
                }
            } else if (attrOpen != null) {
                attrOpens.remove(attrOpen);
            }
            Gson gson = new Gson();
            for (AttrOpen o : attrOpens) {
                if (o == null) {
                    continue;
                }
                if (!text.isEmpty()) {
                    text += ",";
                }
                text += gson.toJson(o, AttrOpen.class);
            }
        }

        //NEW SETLIST
        if (getAnimSet()) {
            Gson gson = new Gson();
            if (!text.isEmpty()) {
                text += ",";
            }
            AttrSetList a = new AttrSetList();
            a.copy(attrSetList);
            a.equationToType();
            text += gson.toJson(a, AttrSetList.class);
        }

        //ACCESS VIEW
        if (attrAccessView.level.matches("^[0-9]{1}$")) {
            Gson gson = new Gson();
            if (!text.isEmpty()) {
                text += ",";
            }
            text += gson.toJson(attrAccessView, AttrAccessView.class);
        }
        //ACCESS WRITE
        if (attrAccessWrite.level.matches("^[0-9]{1}$")) {
            Gson gson = new Gson();
            if (!text.isEmpty()) {
                text += ",";
            }
            text += gson.toJson(attrAccessWrite, AttrAccessWrite.class);
        }

        if (attrChart != null && attrChart.list != null && attrChart.list.size() > 0) {

            Gson gson = new Gson();

            if (!text.isEmpty()) {
                text += ",";
            }

            text += gson.toJson(attrChart, AttrChart.class);
        }
        //ONTOUCH
        if (attrOnTouchList != null && attrOnTouchList.list != null && attrOnTouchList.list.size() > 0) {

            Gson gson = new Gson();

            if (!text.isEmpty()) {
                text += ",";
            }

            text += gson.toJson(attrOnTouchList, AttrOnTouchList.class);
        }

        //EFFECTS
        if (getEffectActive()) {

            Gson gson = new Gson();
            if (!text.isEmpty()) {
                text += ",";
            }
            text += gson.toJson(effectListTag, EffectListTag.class);
        }


        if (!text.isEmpty()) {
            if (isComponent) {
                elementAkt.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:lblTemplate", text.replace("\\u003d", "="));
            }
            elementAkt.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:label", text.replace("\\u003d", "="));


        }
        else {
            if (isComponent) {
                elementAkt.removeAttributeNS("http://www.inkscape.org/namespaces/inkscape", "lblTemplate");
            }
            elementAkt.removeAttributeNS("http://www.inkscape.org/namespaces/inkscape", "label");
        }

        if (handle != null) {
            svglib.setBBoxValues(elementAkt);

        }
        if (setProjectChanged) {
            try {
                Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
            }
            catch (Exception e) {
            }
        }
    }
    //----------------------------------------------------------------------------------------------
    //EVENTY     
    private List propertyChangeListeners = Collections.synchronizedList(new LinkedList());

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeListeners.add(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        propertyChangeListeners.remove(listener);
    }

    private void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        PropertyChangeListener[] listeners = (PropertyChangeListener[]) propertyChangeListeners.toArray(new PropertyChangeListener[0]);
        for (PropertyChangeListener listener : listeners) {
            try {
                listener.propertyChange(new PropertyChangeEvent(this, propertyName, oldValue, newValue));
            }
            catch (Exception e) {
            }

        }
    }
    //----------------------------------------------------------------------------------------------
    //SET TAG     
    //TAG  

    public String getView() {
        String fileName = "";
        try {
            File file = Utilities.toFile(new URI(handle.getName()));
            fileName = Editor.getEditor().getFileName(file);
        }
        catch (Exception e) {
            data.printStackTrace(e);
        }
        return fileName;
    }

    public void setTag(String _value, String propertyTagS) {
        Boolean b;
        String conn = "";
        String temp = getTag(propertyTagS);
        String tagValue;
        if (!isComponent) {
            ProjectData.obrazovka aktPlc;
            aktPlc = CheckTag.aktSpojeni();
            if (aktPlc != null) {
                conn = aktPlc.connection;
            }
            CheckTag.FormulaParseRes fr = CheckTag.formulaParse(_value, "Anim Tag", ProjectData.TYPE_All.name, true, false, true);
            tagValue = data.addConn2Tag(fr.text.trim(), conn);
        }
        else {
            tagValue = _value;
        }

        if (!tagValue.equals(temp)) {
            b = false;
            if (!isComponent) {
                if (tagValue.isEmpty()) {
                    //decrese reference
                    this.projekt.getData().db.decreaseReference( temp,this.tagDbPrefix + this.getView(), this.getId());
                }
                else {
                    b = TagDatabaseDialog.showDialog( this.projekt, tagValue, conn);
                    if (!b) {
                        //OK tag modified
                        tagValue = TagDatabaseDialog.tagModifiedConn;

                        try {
                            this.projekt.getData().db.changeReference( temp,tagValue, this.tagDbPrefix + this.getView(), this.getId());
                        } catch (Exception e) {
                        }
                    }


                }
            }
            if (!b) {
                if (propertyTagS.equalsIgnoreCase("attrRotateTag")) {
                    this.setAttrRotateTag(tagValue);
                }
                if (propertyTagS.equalsIgnoreCase("attrGetTag")) {
                    this.setAttrGetTag(tagValue);
                }
                if (propertyTagS.equalsIgnoreCase("attrOpacityTag")) {
                    this.setAttrOpacityTag(tagValue);
                }
                if (propertyTagS.equalsIgnoreCase("attrOpacity2Tag")) {
                    this.setAttrOpacity2Tag(tagValue);
                }
                if (propertyTagS.equalsIgnoreCase("attrZoomTag")) {
                    this.setAttrZoomTag(tagValue);
                }
                if (propertyTagS.equalsIgnoreCase("attrSliderTag")) {
                    this.setAttrSliderTag(tagValue);
                }
                if (propertyTagS.equalsIgnoreCase("attrCircleSectorTag")) {
                    this.setAttrCircleSectorTag(tagValue);
                }
                if (propertyTagS.equalsIgnoreCase("attrScaleTag")) {
                    this.setAttrBarTag(tagValue);
                }

            }

        }
        else {
            firePropertyChange(propertyTagS, "", "xxx");

        }

    }

    public String getTag(String propertyTagS) {
        String data="";
        if (propertyTagS.equalsIgnoreCase("attrRotateTag")) {
            data = this.getAttrRotateTag();
        }
        if (propertyTagS.equalsIgnoreCase("attrGetTag")) {
            data = this.getAttrGetTag();
        }
        if (propertyTagS.equalsIgnoreCase("attrOpacityTag")) {
            data = this.getAttrOpacityTag();
        }
        if (propertyTagS.equalsIgnoreCase("attrOpacity2Tag")) {
            data = this.getAttrOpacity2Tag();
        }
        if (propertyTagS.equalsIgnoreCase("attrZoomTag")) {
            data = this.getAttrZoomTag();
        }
        if (propertyTagS.equalsIgnoreCase("attrSliderTag")) {
            data = this.getAttrSliderTag();
        }
        if (propertyTagS.equalsIgnoreCase("attrCircleSectorTag")) {
            data = this.getAttrCircleSectorTag();
        }
        if (propertyTagS.equalsIgnoreCase("attrScaleTag")) {
            data = this.getAttrBarTag();
        }


        //Formula assemble
        if (!isComponent) {
            data = svglib.formulaAssemble(data);
        }
        return data;

    }

    /**
     * @param _value plcName
     * @param phrase property name
     */
    public void setPlcName(String _value, String phrase) {
        if (phrase.equalsIgnoreCase("attrRotateTag")) {
            this.attrRotate.plcName = _value;
            saveToSVG();
        }
        if (phrase.equalsIgnoreCase("attrGetTag")) {
            this.attrGet.plcName = _value;
            saveToSVG();
        }
        if (phrase.equalsIgnoreCase("attrOpacityTag")) {
            this.attrOpacity.plcName = _value;
            saveToSVG();
        }
        if (phrase.equalsIgnoreCase("attrOpacity2Tag")) {
            this.attrOpacity2.plcName = _value;
            saveToSVG();
        }
        if (phrase.equalsIgnoreCase("attrZoomTag")) {
            this.attrZoom.plcName = _value;
            saveToSVG();
        }
        if (phrase.equalsIgnoreCase("attrSliderTag")) {
            this.attrSlider.plcName = _value;
            saveToSVG();
        }
        if (phrase.equalsIgnoreCase("attrCircleSectorTag")) {
            this.attrCircleSector.plcName = _value;
            saveToSVG();
        }
        if (phrase.equalsIgnoreCase("attrScaleTag")) {
            this.attrBar.plcName = _value;
            saveToSVG();
        }

    }

    /**
     * @param _value property name
     */
    public String getPlcName(String _value) {
        if (_value.equalsIgnoreCase("attrRotateTag")) {
            return attrRotate.plcName;
        }
        else if (_value.equalsIgnoreCase("attrGetTag")) {
            return attrGet.plcName;
        }
        else if (_value.equalsIgnoreCase("attrOpacityTag")) {
            return this.attrOpacity.plcName;
        }
        else if (_value.equalsIgnoreCase("attrOpacity2Tag")) {
            return this.attrOpacity2.plcName;
        }
        else if (_value.equalsIgnoreCase("attrZoomTag")) {
            return this.attrZoom.plcName;
        }
        else if (_value.equalsIgnoreCase("attrSliderTag")) {
            return this.attrSlider.plcName;
        }
        else if (_value.equalsIgnoreCase("attrCircleSectorTag")) {
            return this.attrCircleSector.plcName;
        }
        else if (_value.equalsIgnoreCase("attrScaleTag")) {
            return this.attrBar.plcName;
        }

        return "";

    }
    //Comp Replacement Text

    public String getCompReplacementText() {
        String s = "";
        s = elementAkt.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "textik");
        return s;
    }

    public void setCompReplacementText(String _s) {
        if (_s.length() > 0) {
            elementAkt.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:textik", _s.replace("\\u003d", "="));
        }
        else {
            elementAkt.removeAttributeNS("http://www.inkscape.org/namespaces/inkscape", "textik");
        }
        this.applyComponentChange();
    }

    //COMP REPLACEMENT FONT SIZE
    public String getCompReplacementFontSize() {
        String s = "";
        s = elementAkt.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "textFontSize");
        return s;
    }

    public void setCompReplacementFontSize(String _s) {
        if (_s.length() > 0) {
            elementAkt.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:textFontSize", _s.replace("\\u003d", "="));
        }
        else {
            elementAkt.removeAttributeNS("http://www.inkscape.org/namespaces/inkscape", "textFontSize");
        }
        this.applyComponentChange();
    }

    //Comp Replacement FILL
    public String[] getCompReplacementFillArray() {
        String s;
        s = elementAkt.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "vypln");
        if (s != null && s.isEmpty() == false) {
            return s.split(",");
        }
        else {
            return null;
        }
    }

    public void setCompReplacementFillArray(String _list) {
        if (_list != null && !_list.isEmpty()) {
            elementAkt.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:vypln", _list);
        }
        else {
            elementAkt.removeAttributeNS("http://www.inkscape.org/namespaces/inkscape", "vypln");
        }
        saveToSVG();
    }

    public String getCompReplacementFill() {
        String s;
        s = elementAkt.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "vypln");
        if (s != null && s.isEmpty() == false) {
            return java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SET");
        }
        else {
            return java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NOT-SET");
        }
    }

    public void setCompReplacementFill(String _s) {
        if (_s.length() > 0) {
            elementAkt.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:vypln", _s.replace("\\u003d", "="));
        }
        else {
            elementAkt.removeAttributeNS("http://www.inkscape.org/namespaces/inkscape", "vypln");
        }

        this.applyComponentChange();
    }

    //COMP REPLACEMENT STROKE
    public String getCompReplacementStroke() {
        String s = "";
        s = elementAkt.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "vyplnStroke");
        return s;
    }

    public void setCompReplacementStroke(String _s) {
        if (_s.length() > 0) {
            elementAkt.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:vyplnStroke", _s.replace("\\u003d", "="));
        }
        else {
            elementAkt.removeAttributeNS("http://www.inkscape.org/namespaces/inkscape", "vyplnStroke");
        }
        this.applyComponentChange();
    }

    //Comp Replacement opacity
    private String replacementOpacity1, replacementOpacity2, replacementOpacity3;

    public String getCompReplacementOpacity1() {
        return replacementOpacity1;
    }

    public void setCompReplacementOpacity1(String _opacity) {
        replacementOpacity1 = _opacity;
        setReplacementOpac();
    }

    //Comp Replacement opacity
    public String getCompReplacementOpacity2() {
        return replacementOpacity2;
    }

    public void setCompReplacementOpacity2(String _opacity) {
        replacementOpacity2 = _opacity;
        setReplacementOpac();
    }

    //Comp Replacement opacity
    public String getCompReplacementOpacity3() {
        return replacementOpacity3;
    }

    public void setCompReplacementOpacity3(String _opacity) {
        replacementOpacity3 = _opacity;
        setReplacementOpac();
    }

    public void setReplacementOpac() {
        if (replacementOpacity1 != null && !replacementOpacity1.isEmpty() && replacementOpacity2 != null && !replacementOpacity2.isEmpty() && replacementOpacity3 != null && !replacementOpacity3.isEmpty()) {
            String s;
            s = replacementOpacity1 + ";" + replacementOpacity2 + ";" + replacementOpacity3;

            if (s.length() > 0) {
                elementAkt.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:opac", s.replace("\\u003d", "="));
            }

        }
        else {
            elementAkt.removeAttributeNS("http://www.inkscape.org/namespaces/inkscape", "opac");
        }
        this.applyComponentChange();
    }
    
    
     //COMP REPLACEMENT GRAD FILL
    public LinkedList<String> getCompReplacementGradFillArray() {
        LinkedList<String> array=null;
        String s;
        s = elementAkt.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "vyplnGradFill");
        if (s != null && s.isEmpty() == false) {
             Gson gson;
           gson = new Gson();
           Type type2 = new TypeToken<LinkedList<String>>() {}.getType();            
            array = gson.fromJson(s, type2);
        }
        return array;
    }

    public void setCompReplacementGradFillArray(LinkedList<String> _list) {
        if (_list != null ) {
              Gson gson=new Gson();
            String json = gson.toJson(_list);            
            if (json != null && !json.isEmpty()) {
            elementAkt.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:vyplnGradFill", json);
            }
            else 
            {
                 elementAkt.removeAttributeNS("http://www.inkscape.org/namespaces/inkscape", "vyplnGradFill");
            }
         }else {
            elementAkt.removeAttributeNS("http://www.inkscape.org/namespaces/inkscape", "vyplnGradFill");
        }      
        saveToSVG();
    }

    public String getCompReplacementGradFill() {
        String s;
        s = elementAkt.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "vyplnGradFill");
        if (s != null && s.isEmpty() == false) {
            return java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SET");
        }
        else {
            return java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NOT-SET");
        }
    }

    public void setCompReplacementGradFill(String _s) {
        this.applyComponentChange();
    }

    //----------------------------------------------------------------------------------------------
    // re-applies the component data of the document root to the whole document
    public void applyComponentChange() {
        SVGDocument sd;
        sd = Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getDocument();
        SVGSVGElement root = sd.getRootElement();
        String t = root.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentData");
        Gson gson;
        gson = new Gson();
        AttrComponent attrM;
        attrM = gson.fromJson(t, AttrComponent.class);
        walk.walk(root, attrM, root);
        Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().refreshCanvasContent(true, false, null);
    }

    public void setChartV(Integer itemI, Integer index, String _value) {
        AttrComponentListOnly ac = this.getAttrComponentListOnly(itemI, attrChart);
        ac.list.get(index).value = _value;
        this.attrChart.list.get(itemI).parameters = ac;
        this.saveToSVG();

    }

    public String getChartV(Integer itemI, Integer index) {
        AttrComponentListOnly ac = this.getAttrComponentListOnly(itemI);
        return ac.list.get(index).value;
    }

    public String getTagChart(Integer itemI, Integer index) {
        AttrComponentListOnly ac;
        ac = this.getAttrComponentListOnly(itemI);
        if (ac != null) {
            String text = ac.list.get(index).value;
            if (text != null && text.length() > 0) {
                return svglib.formulaAssemble(text);
            }
        }

        return "";
    }

    public String getTagChart(Integer itemI, String nameU) {
        String s = "";
        AttrComponentListOnly ac = this.getAttrComponentListOnly(itemI);

        if (ac != null) {
            AttrComponentInside auxAci;
            for (Iterator it = ac.list.iterator(); it.hasNext();) {
                auxAci = (AttrComponentInside) it.next();



                if (auxAci.variableName.equals(nameU)) {
                    return svglib.formulaAssemble(auxAci.value);
                }
            }

        }

        return s;

    }

    public void setTagChart(Integer itemI, String _value, String nameU) {

        CheckTag.FormulaParseRes fe;
        AttrComponentListOnly ac = this.getAttrComponentListOnly(itemI, attrChart);
        AttrComponentInside auxAci;

        for (Iterator it = ac.list.iterator(); it.hasNext();) {
            auxAci = (AttrComponentInside) it.next();

            if (auxAci.variableName.equals(nameU)) {
                fe = CheckTag.formulaParse(_value, java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("BAR-TAG"), ProjectData.TYPE_All.name, true, false, false);
                String tagValue = fe.text.trim();
                String conn = "";
                if (!isComponent) {
                    ProjectData.obrazovka aktPlc;
                    aktPlc = CheckTag.aktSpojeni();
                    if (aktPlc != null) {
                        conn = aktPlc.connection;
                    }
                }
                Boolean b = TagDatabaseDialog.showDialog(this.projekt, tagValue, conn);
                if (!b) {
                    //OK tag modified
                    String temp = this.attrChart.list.get(itemI).tag;
                    tagValue = TagDatabaseDialog.tagModifiedConn;

                    try {
                        this.projekt.getData().db.changeReference( temp,tagValue, this.tagDbPrefix + this.getView(), this.getId());
                    } catch (Exception e) {
                    }


                    String[] tagV = TagDatabaseDialog.applyTagSets( this.projekt, tagValue);

                    auxAci.value = tagV[0];
                    auxAci.valueSub = tagV[1];

                    this.attrChart.list.get(itemI).parameters = ac;
                    this.attrChart.list.get(itemI).tag = tagV[0];
                    this.attrChart.list.get(itemI).alias = tagV[1];

                    this.saveToSVG();

                }
                this.attrChart.list.get(itemI).parameters = ac;
                this.attrChart.list.get(itemI).tag = tagValue;

                this.saveToSVG();

                break;
            }
        }

    }

    public AttrComponent getAttrComponent() {
        String g = elementAkt.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentData");
        Gson gson = new Gson();
        AttrComponent text;

        try {
            text = gson.fromJson(g, AttrComponent.class);
        }
        catch (Exception e) {
            text = null;
        }


        return text;
    }

    public void setAttrChartCount(Integer _count) {
        Integer temp = getAttrChartCount();

        if (_count.intValue() != temp.intValue()) {

            //Deserialization template
            AttrComponentListOnly acl = null;
            String aciString = null;
            AttrComponent atr;
            atr = getAttrComponent();
            AttrComponentInside aci;
            String tagG = "";


            if (atr != null) {
                Integer int1;
                int1 = atr.list.size();
                for (int i = 0; i < int1; i++) {
                    aci = atr.list.get(i);
                    //COMP. Chart=6;
                    if (atr.list.get(i).type == 6) {
                        aciString = aci.value;
                        Gson gson = new Gson();
                        if (aciString != null && aciString.length() > 0) {
                            try {
                                acl = gson.fromJson(aciString, AttrComponentListOnly.class);

                                AttrComponentInside acli;
                                for (Iterator it = acl.list.iterator(); it.hasNext();) {
                                    acli = (AttrComponentInside) it.next();
                                    if (acli.type == 0) {
                                        tagG = acli.value;
                                        break;
                                    }
                                }
                            }
                            catch (Exception e) {
                                data.printStackTrace(e);
                            }
                        }
                    }
                }
            }
            //---------------------------------------------------------------

            if (acl == null) {
                acl = new AttrComponentListOnly(); //HLAVNY
            }

            if (_count > temp) {
                for (int il = temp; il < _count; il++) {

                    AttrChartInside aci2 = new AttrChartInside();
                    aci2.tag = tagG;
                    AttrComponentListOnly acl2;
                    if (aciString != null && aciString.length() > 0) {
                        try {
                            Gson gson = new Gson();
                            acl2 = gson.fromJson(aciString, AttrComponentListOnly.class);
                        }
                        catch (Exception e) {
                            acl2 = new AttrComponentListOnly();
                        }
                    }
                    else {
                        acl2 = new AttrComponentListOnly();
                    }

                    for (Iterator it = acl2.list.iterator(); it.hasNext();) {
                        AttrComponentInside acli = (AttrComponentInside) it.next();

                        if (acli.type == 4) {
                            if (ProjectData.trendColors.length > il) {
                                acli.value = ProjectData.trendColors[il];
                            }
                        }

                    }
                    aci2.parameters = acl2;


                    if (attrChart == null) {
                        attrChart = new AttrChart();
                    }
                    attrChart.list.add(aci2);
                }
            }
            else {
                for (int i = temp - 1; i >= _count; i--) {
                    attrChart.list.remove(i);
                }
            }

            saveToSVG();

            //Obnovime panel;
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {

                    Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().setProp();
                    Editor.getEditor().props.refresh();
                }
            });

        }

    }

    public Integer getAttrChartCount() {
        Integer a = 0;
        if (attrChart != null) {
            a = this.attrChart.list.size();
        }
        return a;
    }

    public AttrComponentListOnly getAttrComponentListOnly(int i) {
        return getAttrComponentListOnly(i, attrChart);
    }

    public AttrComponentListOnly getAttrComponentListOnly(int i, AttrChart c) {
        AttrComponentListOnly acl = null;

        if (c != null) {
            if (c.list.size() > i) {
                acl = c.list.get(i).parameters;
            }
        }

        return acl;


    }

    //---------------------------------------------------------------------------------------------------------------------------------------------------
    //ONTOUCH 
    public String getOnTouchVisibility() {
        int i = 0;
        AttrComponentOnTouch atr;

        atr = getAttrComponentOnTouch();
        if (atr != null) {
            i = atr.visibility;
        }


        switch (i) {
            case (1): {
                return java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("HideOnTouch");
            }
            case (2): {
                return java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ShowOnTouch");
            }
            default: {
                return java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NoChange");
            }
        }


    }

    public void setOnTouchVisibility(String s) {

        AttrComponentOnTouch atr;
        int i = 0;
        if (s.startsWith(java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("HideOnTouch"))) {
            i = 1;
        }
        else if (s.startsWith(java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("ShowOnTouch"))) {
            i = 2;
        }

        atr = getAttrComponentOnTouch();
        if (atr == null) {
            atr = new AttrComponentOnTouch();
        }

        atr.visibility = i;
        this.setAttrComponentOnTouch(atr);
    }

    public String getCompTouchFill() {

        AttrComponentOnTouch atr = getAttrComponentOnTouch();

        if (atr != null && !atr.fill.isEmpty()) {
            return java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SET");
        }
        else {
            return java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NOT-SET");
        }
    }

    public String getCompTouchStroke() {
        AttrComponentOnTouch atr;

        atr = getAttrComponentOnTouch();


        if (atr != null && !atr.stroke.isEmpty()) {
            return java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("SET");
        }
        else {
            return java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NOT-SET");
        }
    }

    public AttrComponentOnTouch getAttrComponentOnTouch() {
        AttrComponentOnTouch atr = null;
        String s;

        s = elementAkt.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "compOnTouch");
        if (s != null && s.isEmpty() == false) {
            Gson gson;
            gson = new Gson();
            atr = gson.fromJson(s, AttrComponentOnTouch.class);
        }

        return atr;
    }

    public void setAttrComponentOnTouch(AttrComponentOnTouch attrOnTouchS) {

        if (attrOnTouchS != null) {
            Gson gson;
            gson = new Gson();
            String data = gson.toJson(attrOnTouchS, AttrComponentOnTouch.class);
            elementAkt.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:compOnTouch", data.replace("\\u003d", "="));
        }
        else {
            elementAkt.removeAttributeNS("http://www.inkscape.org/namespaces/inkscape", "compOnTouch");
        }


        try {
            Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
        }
        catch (Exception e) {
        }
    }

    //ACTIVEAREA
    public Boolean isActiveArea() {
        try {
            return elementAkt.hasAttributeNS("http://www.renvimex.org", "ActiveAreaData");
        }
        catch (Exception e) {
            return false;
        }
    }

    public static double round(double value, int places) {
        if (places < 0) {
            throw new IllegalArgumentException();
        }

        long factor = (long) Math.pow(10, places);
        value = value * factor;
        long tmp = Math.round(value);
        return (double) tmp / factor;
    }

    public ActiveAreaData getActiveAreaData() {
        try {
            String s = elementAkt.getAttributeNS("http://www.renvimex.org", "ActiveAreaData");
            Gson gson = new Gson();
            ActiveAreaData aad = gson.fromJson(s, ActiveAreaData.class);
            //update position

            Rectangle2D rb;
            rb = svglib.getBBOX_NoParentTransformComputationsDouble(elementAkt);
            if (rb != null) {
                aad.x = round(rb.getX(), 0);
                aad.y = round(rb.getY(), 0);
                aad.width = round(rb.getWidth(), 0);
                aad.height = round(rb.getHeight(), 0);
            }
            return aad;
        }
        catch (Exception e) {
        }
        return null;
    }

    public void setActiveAreaData() {
        try {
            if (activeAreaData != null) {
                Gson gson = new Gson();
                String data = gson.toJson(activeAreaData, ActiveAreaData.class);
                elementAkt.setAttributeNS("http://www.renvimex.org", "renvimex:ActiveAreaData", data);
            }
        }
        catch (Exception e) {
        }
    }

    public String getAreaInitValue() {
        return "";

    }

    public String getAreaValueType() {
        if (activeAreaData != null) {
            parseOpenCommand(activeAreaData.value,"","");
            if (activeAreaData.value.isEmpty() == false) {
                return this.getAttrOpenType();
            }
        }
        return java.util.ResourceBundle.getBundle("org/renvimex/editor/svgeditor/animations/Bundle").getString("NOT-SET");
    }

    public String getAreaValue() {
        if (activeAreaData != null) {
            if (activeAreaData.value.isEmpty() == false) {
                return activeAreaData.value;
            }
        }
        return "";
    }

    public void setAreaValue(String value) {
        activeAreaData.value=value;
        setActiveAreaData();
        saveToSVG();
    }

    public Double getAreaX() {
        if (activeAreaData != null) {
            return activeAreaData.x;
        }
        return 0.0;
    }

    public void setAreaX(Double x) {
        if (activeAreaData != null) {
            moveAreaSelection(true, activeAreaData.x, x);
            activeAreaData.x = x;
            setActiveAreaData();
            saveToSVG();
        }
    }

    public Double getAreaY() {
        if (activeAreaData != null) {
            return activeAreaData.y;
        }
        return 0.0;
    }

    public void setAreaY(Double y) {
        if (activeAreaData != null) {
            moveAreaSelection(false, activeAreaData.y, y);
            activeAreaData.y = y;
            setActiveAreaData();
            saveToSVG();
        }
    }

    public Double getAreaW() {
        getActiveAreaData();
        if (activeAreaData != null) {
            return this.activeAreaData.width;
        }
        return 0.0;
    }

    public void setAreaW(Double width) {
        getActiveAreaData();
        if (this.activeAreaData != null) {
            Boolean horizontal = true;
            Double newEdge = (this.activeAreaData.x + width);
            Double fixEdge = (this.activeAreaData.x + this.activeAreaData.width);
            Double fixEdge1 = (this.activeAreaData.x);
            this.resizeAreaSelection(horizontal, newEdge, fixEdge);
            activeAreaData.width = width;
            setActiveAreaData();
            this.saveToSVG();
        }
    }

    public Double getAreaH() {
        getActiveAreaData();
        if (this.activeAreaData != null) {
            return this.activeAreaData.height;
        }
        return 0.0;
    }

    public void setAreaH(Double height) {
        getActiveAreaData();
        if (this.activeAreaData != null) {
            Boolean horizontal = false;
            Double newEdge = (this.activeAreaData.y + height);
            Double fixEdge = (this.activeAreaData.y + this.activeAreaData.height);
            Double fixEdge1 = (this.activeAreaData.y);
            this.resizeAreaSelection(horizontal, newEdge, fixEdge);
            activeAreaData.height = height;
            setActiveAreaData();
            this.saveToSVG();
        }
    }

    private void resizeAreaSelection(Boolean horizontal, Double newEdge, Double fixEdge) {
        System.out.println("??? " + newEdge + " " + fixEdge);
        Set svgElements = new HashSet<Object>();
        svgElements.add(elementAkt);
        Point2D.Double lCorner = new Point2D.Double(newEdge, 0);
        Point2D.Double rCorner = new Point2D.Double(fixEdge, 0);

        SelectionItem lastSelection = new SelectionItem(Editor.getEditor().getHandlesManager().getCurrentHandle(), svgElements, rCorner, 0, 0, 0, false, lCorner);
        lastSelection.setType(1);
        if (!horizontal) {
            lCorner = new Point2D.Double(0, newEdge);
            rCorner = new Point2D.Double(0, fixEdge);
            lastSelection.setType(2);
        }
        MultiAbstractShape sdx = (MultiAbstractShape) ShapeToolkit.getShapeModule(elementAkt);
        UndoRedoAction toAdd = sdx.getResizeActionSpecial(this.handle, svgElements, lastSelection, rCorner, lCorner);
        UndoRedoActionList toAddList = new UndoRedoActionList(toAdd.getName(), false);
        toAddList.add(toAdd);
        Editor.getEditor().getHandlesManager().getCurrentHandle().getUndoRedo().addActionList(toAddList, true);
        Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().refreshCanvasContent(true, true, null);
    }

    // moves the selection by the position change as an undoable action
    private void moveAreaSelection(Boolean horizontal, Double onEdgeX, Double onEdgeY) {

        Runnable redo = new Runnable() {
            @Override
            public void run() {
                Point2D.Double coords = new Point2D.Double();
                if (!horizontal) {
                    coords.x = 0;
                    coords.y = onEdgeY - onEdgeX;
                }
                else {
                    coords.y = 0;
                    coords.x = onEdgeY - onEdgeX;
                }
                Aritmetics.TranslateSelection(coords.x, coords.y);

            }
        };
        Runnable undo = new Runnable() {
            @Override
            public void run() {
                Point2D.Double coords = new Point2D.Double();

                if (!horizontal) {
                    coords.x = 0;
                    coords.y = -(onEdgeY - onEdgeX);
                }
                else {
                    coords.y = 0;
                    coords.x = -(onEdgeY - onEdgeX);
                }
                Aritmetics.TranslateSelection(coords.x, coords.y);
            }
        };

        Set svgElements = Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().getSelectedElements();

        UndoRedoAction action = new UndoRedoAction("Insert Component", redo, undo, redo, svgElements);
        UndoRedoActionList list = new UndoRedoActionList(action.getName(), false);
        list.add(action);

        Editor.getEditor().getHandlesManager().getCurrentHandle().getUndoRedo().addActionList(list, true);

    }
}
