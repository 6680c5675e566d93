package org.renvimex.myscadaproject.download;

import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import javax.swing.JLabel;

import objects.AttrBar;
import objects.AttrCircleSector;
import objects.AttrLock;
import objects.AttrMove;
import objects.AttrOpacity;
import objects.AttrOpacity2;
import objects.AttrRotate;
import objects.AttrSet;
import objects.AttrSetListOpen;
import objects.AttrSlider;
import objects.AttrText;
import objects.AttrZoom;
import objects.AttrZoomVisibility;
import objects.DataTagy;
import objects.EffectListTag;
import objects.EffectTag;
import objects.WebEffectTag;
import objects.webAttrBar;
import objects.webAttrCircleSector;
import objects.webAttrLock;
import objects.webAttrMove;
import objects.webAttrOpacity;
import objects.webAttrOpacity2;
import objects.webAttrRotate;
import objects.webAttrSlider;
import objects.webAttrText;
import objects.webAttrZoom;
import objects.webAttrZoomVisibility;
import objects.webClickId;
import org.renvimex.datamodule.FindScriptFunctions;
import org.renvimex.datamodule.RenvimexJS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.objects.AttrSetData;
import org.renvimex.datamodule.objects.AttrSetStack;
import org.renvimex.datamodule.project.Project;
import org.w3c.dom.Element;

public class Download 
{
    private DownloadUtility utility;
    private RenvimexJS js;
    private FindScriptFunctions scriptFunctions;
    private int abortCode = 1;
           
    private Project project = null;
    private JLabel label = null;
    private HashMap<String, String> aliasMap = null;
    private HashMap<String, String> aliasConnections = null;
    private List<ProjectData.spojeniAll> connections = null;
    private Map<String, Integer> connectionIds = null;
    private String lastTag = null;
    
    private Map<String, String> elementTagsF = null;
    private Map<String, String> aliasByTag = null;
    private List<webAttrLock> locks = null;
    private AttrSetListOpen openList = null;
    
    private String lastCheckTag;
    private String effectsJson;
    private String clickIdsJson;
    
    private Long tagCounter;
    private Long counter;
            
    private List<AttrSetStack> attrSetStacks = new LinkedList<>();
    
    private final class StringPair
    {
        public StringPair() { }

        public String first = "";
        public String second = "";
    }
        
    /**
     * Parses an effect list for one element. Tag-driven effects add their tags to elementsData and
     * pass through getElementDataCheckTag. Pointer actions are serialized straight into
     * effectsJson, and their ids go into clickIdsJson. An exception stops the loop and keeps the
     * entries already added.
     */
    private void processEffects(Element elm0, String ob, String name, Map<String, DataTagy> elementsData, String elementId)
    {
        try
        {
            webClickId clickId = null;
            EffectListTag listTag = new Gson().fromJson(ob, EffectListTag.class);

            for (EffectTag item : listTag.list)
            {
                // Every effect takes the element's own id, whatever the JSON held.
                item.id = elm0.getAttribute("id");
                // Action "0" is driven by a tag value. Every other action is tied to a pointer
                // event.
                if (item.action.equals("0"))
                {
                    ArrayList<String> jsTagy = new ArrayList();
                    // A leading "=" marks an expression. Its tags are pulled out by data.findTags.
                    // A plain value is used as a single tag.
                    if(item.tag.startsWith("="))
                        jsTagy = data.findTags(item.tag, false);
                    else
                        jsTagy.add(item.tag);
                    for(String tag : jsTagy)
                        this.utility.getElementDataAddTagEffect(aliasMap, elementsData, tag + "@@1", name, null, counter);

                    // counter is a running id shared between tag effects and click handlers. A tag
                    // effect uses one id for all the tags found in its expression. The id advances
                    // only if at least one tag was found.
                    if(!jsTagy.isEmpty()) counter++;                    
                }
                else
                {                                    
                    // One webClickId per element collects every click, up and down id of that
                    // element. An action outside "1" to "3" still creates it, and it is written
                    // out even though it gets no id.
                    if(clickId == null) clickId = new webClickId(elementId);
                    switch(item.action)
                    {
                        // Post-increment records the current counter value and then moves it on.
                        // So with counter at 5, a click, up and down in one list get 5, 6 and 7.
                        case "1": clickId.onClick.add(counter++); break;
                        case "2": clickId.onUp.add(counter++); break;
                        case "3": clickId.onDown.add(counter++); break;
                    }
                }

                WebEffectTag webEffectTag = new WebEffectTag(elementId, item);
                if(webEffectTag.data.action.equals("0"))
                    effectsJson = this.utility.getElementDataCheckTag(aliasMap, elementTagsF, aliasByTag, name, elm0, effectsJson, webEffectTag);
                else
                {
                    // effectsJson and clickIdsJson are comma-joined lists without brackets. A
                    // comma is added only once the string already holds an entry.
                    if(!effectsJson.isEmpty()) effectsJson += ",";
                    effectsJson += new Gson().toJson(webEffectTag, WebEffectTag.class);
                }
            }
            
            if(clickId != null)
            {
                if(!clickIdsJson.isEmpty()) clickIdsJson += ",";
                clickIdsJson += new Gson().toJson(clickId, webClickId.class);
            }

        } catch (Exception ex)
        {
            
        }
    }
    
    /**
     * Keeps a set definition for click handling when it refers to something that can be written or
     * run.
     */
    private void collectClickSet(String ob)
    {
        try
        {
            AttrSet set = new Gson().fromJson(ob, AttrSet.class);
            // A set entry is kept for clicks when it has a tag left after stripSuffix, a source
            // starting with "c;" (any case), or an sql or script main type.
            if(!stripSuffix(set.tag).trim().isEmpty() || set.src.toLowerCase().startsWith("c;") || set.data.mainType.equals("sql") || set.data.mainType.equals("script"))
            {
                // openList is created on the first qualifying entry, so it stays null when an
                // element has none.
                if(this.openList == null) this.openList = new AttrSetListOpen();
                this.openList.listClick.add(set);
            }
        }
        catch(Exception ex) { }
    }
    
    /**
     * Registers the text tag under the next tagCounter id and records the text animation through
     * getElementDataCheckTag.
     */
    private void processText(Element elm0, String ob, String name, Map<String, DataTagy> elementsData, String elementId)
    {
        try
        {
            AttrText a = new Gson().fromJson(ob, AttrText.class);
            // tagCounter is consumed in the order tags are registered. Changing that order shifts
            // the ids of every later tag.
            this.utility.getElementDataAddTagAnim(aliasMap, elementsData, a.tag + "@@1", tagCounter++, name, null, false);
            
            webAttrText webText = new webAttrText(elementId, "text", a);
            this.lastCheckTag = this.utility.getElementDataCheckTag(aliasMap, elementTagsF, aliasByTag, name, elm0, this.lastCheckTag, webText);
            
        }
        catch (Exception ex) { }
    }
    
    /**
     * The X and Y axes are handled on their own. Each registers its tag and any non-numeric
     * bounds, in the order tag, min, max.
     */
    private void processMove(Element elm0, String ob, String name, Map<String, DataTagy> elementsData, String elementId)
    {
        try
        {
            Gson gson = new Gson();
            AttrMove attrMove = gson.fromJson(ob, AttrMove.class);

            if(attrMove.isX())
            {
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrMove.tag + "@@1", tagCounter++, name, null, false);
                // A numeric min or max is a constant. Only a non-numeric one is registered as a
                // tag, so each such bound takes its own tagCounter id.
                if(!data.isNumber(attrMove.min))
                    this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrMove.min + "@@1", tagCounter++, name, null, false);
                if(!data.isNumber(attrMove.max))
                    this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrMove.max + "@@1", tagCounter++, name, null, false);
            }

            if(attrMove.isY())
            {
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrMove.tagY + "@@1", tagCounter++, name, null, false);
                if(!data.isNumber(attrMove.minY))
                    this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrMove.minY + "@@1", tagCounter++, name, null, false);
                if(!data.isNumber(attrMove.maxY))
                    this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrMove.maxY + "@@1", tagCounter++, name, null, false);
            }

            webAttrMove move = new webAttrMove(elementId, "move", attrMove);
            this.lastCheckTag = this.utility.getElementDataCheckTag(aliasMap, elementTagsF, aliasByTag, name, elm0, this.lastCheckTag, move);

        }
        catch (Exception ex) { }
    }
    
    private void processBar(Element elm0, String ob, String name, Map<String, DataTagy> elementsData, String elementId)
    {
        try
        {
            Gson gson = new Gson();
            AttrBar attrBar = gson.fromJson(ob, AttrBar.class);
            // The default type applies only when the raw JSON text has no "type" anywhere. That
            // includes key names such as mainType, so their presence also keeps the parsed value.
            if(!ob.contains("type")) attrBar.type = "1";
            
            this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrBar.tag + "@@1", tagCounter++, name, null, false);
            if(!data.isNumber(attrBar.min))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrBar.min + "@@1", tagCounter++, name, null, false);
            if(!data.isNumber(attrBar.max))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrBar.max + "@@1", tagCounter++, name, null, false);
            
            webAttrBar bar = new webAttrBar(elementId, "bar", attrBar);
            this.lastCheckTag = this.utility.getElementDataCheckTag(aliasMap, elementTagsF, aliasByTag, name, elm0, this.lastCheckTag, bar);

        }
        catch (Exception ex) { }
    }
    
    /**
     * After the value bounds, the angle limits follow the same rule: only non-numeric ones become
     * tags.
     */
    private void processCircleSector(Element elm0, String ob, String name, Map<String, DataTagy> elementsData, String elementId)
    {
        try
        {
            Gson gson = new Gson();
            AttrCircleSector attrCircleSector = gson.fromJson(ob, AttrCircleSector.class);

            this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrCircleSector.tag + "@@1", tagCounter++, name, null, false);
            if(!data.isNumber(attrCircleSector.min))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrCircleSector.min + "@@1", tagCounter++, name, null, false);
            if(!data.isNumber(attrCircleSector.max))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrCircleSector.max + "@@1", tagCounter++, name, null, false);

            if(!data.isNumber(attrCircleSector.aliasAngleFrom))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrCircleSector.aliasAngleFrom + "@@1", tagCounter++, name, null, false);
            if(!data.isNumber(attrCircleSector.aliasAngleTo))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrCircleSector.aliasAngleTo + "@@1", tagCounter++, name, null, false);

            webAttrCircleSector circleSector = new webAttrCircleSector(elementId, "circleSector", attrCircleSector);
            this.lastCheckTag = this.utility.getElementDataCheckTag(aliasMap, elementTagsF, aliasByTag, name, elm0, this.lastCheckTag, circleSector);

        }
        catch (Exception ex) { }
    }
    
    private void addLock(String ob, String id)
    {
        try
        {
            // Locks are gathered only when the locks list has been created. Otherwise the entry is
            // ignored.
            if(this.locks != null)
            {
                Gson gson = new Gson();
                AttrLock attrLock = gson.fromJson(ob, AttrLock.class);
                locks.add(new webAttrLock(id, attrLock));
            }
        }
        catch (Exception ex) { }
    }
    
    /**
     * Adds one slider write target to the stack. Returns true only when a tag was added.
     */
    private boolean addSliderTag(AttrSetStack stack, String tag, String connectionAlias)
    {
        String tag1 = resolveAlias(tag).trim();
        // An entry that is empty after alias resolution gives nothing to write, and the stack is
        // left unchanged.
        if(tag1.isEmpty()) return false;

        AttrSetData data = new AttrSetData();
        data.mainType = null;
        data.setType = "slider";
        data.tag = tag1;
        
        if(!data.tag.trim().isEmpty())
        {
            // The first connection whose alias matches wins, and its list position becomes the
            // stack's connectionID. The field sits on the stack, not on the data. Once one call
            // has set it, later calls for the same stack still see it non-null, even if their
            // alias matches nothing.
            for (int ix = 0; ix < this.connections.size(); ix++)
            {
                ProjectData.spojeniAll c = connections.get(ix);
                if (c.getAlias().equals(connectionAlias))
                {
                    stack.connectionID = ix;
                    break;
                }
            }

            // A resolved connection index and an alias are never both set. The alias is kept only
            // while no index has been found.
            if(stack.connectionID != null)
                data.connection = null;
            else
                data.connection = connectionAlias;
            
            // Every accepted tag is added to the same stack through addCheckRockwell with a slider
            // set type.
            this.js.addCheckRockwell(stack, data, false, false);
            return true;
        }
        
        return false;
    }
    
    /**
     * First registers every read tag of both channels for animation, then builds one write-back
     * stack from the same fields. Each branch checks null and empty before use, except the first
     * tag.
     */
    private void processSlider(Element elm0, String ob, String name, Map<String, DataTagy> elementsData, String elementId)
    {
        try
        {
            Gson gson = new Gson();
            AttrSlider attrSlider = gson.fromJson(ob, AttrSlider.class);      
            
            if(!attrSlider.tag.isEmpty())
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrSlider.tag + "@@1", tagCounter++, name, null, false);
            
            if(attrSlider.tagUpdate != null && !attrSlider.tagUpdate.isEmpty())
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrSlider.tagUpdate + "@@1", tagCounter++, name, null, false);
            
            if(attrSlider.tag2 != null && !attrSlider.tag2.isEmpty())
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrSlider.tag2 + "@@1", tagCounter++, name, null, false);
            
            if(attrSlider.tagUpdate2 != null && !attrSlider.tagUpdate2.isEmpty())
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrSlider.tagUpdate2 + "@@1", tagCounter++, name, null, false);
            
            if(attrSlider.min != null && !attrSlider.min.isEmpty() && !data.isNumber(attrSlider.min))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrSlider.min + "@@1", tagCounter++, name, null, false);
            
            if(attrSlider.max != null && !attrSlider.max.isEmpty() && !data.isNumber(attrSlider.max))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrSlider.max + "@@1", tagCounter++, name, null, false);
            
            if(attrSlider.min2 != null && !attrSlider.min2.isEmpty() && !data.isNumber(attrSlider.min2))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrSlider.min2 + "@@1", tagCounter++, name, null, false);
            
            if(attrSlider.max2 != null && !attrSlider.max2.isEmpty() && !data.isNumber(attrSlider.max2))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrSlider.max2 + "@@1", tagCounter++, name, null, false);


            // The slider is given the index of the last stack already in attrSetStacks, taken
            // before this call adds its own stack. With 3 stacks present, webSlider gets 2, while
            // the new AttrSetStack below is numbered 3.
            webAttrSlider webSlider = new webAttrSlider(elementId, "slider", attrSlider, this.attrSetStacks.size() - 1);
            this.lastCheckTag = this.utility.getElementDataCheckTag(aliasMap, elementTagsF, aliasByTag, name, elm0, this.lastCheckTag, webSlider);
            

            // write-back set for the first slider channel
            AttrSetStack attrSetStack = new AttrSetStack(this.attrSetStacks.size());
            boolean add = false;

            // add becomes true if any channel produced a write target. The stack is stored only
            // then, so a slider with nothing to write adds no stack.
            if (this.addSliderTag(attrSetStack, attrSlider.tag, attrSlider.plcName)) add = true;
            
            if(attrSlider.tagUpdate != null && this.addSliderTag(attrSetStack, attrSlider.tagUpdate, attrSlider.plcNameUpdate)) add = true;
            
            // The write-back set takes the bounds the other way round: only numeric min and max
            // values are passed to addSliderTag.
            if(attrSlider.min != null && !attrSlider.min.isEmpty() && data.isNumber(attrSlider.min))
            {
                if(this.addSliderTag(attrSetStack, attrSlider.min, attrSlider.plcName)) add = true;
            }
            
            if(attrSlider.max != null && !attrSlider.max.isEmpty() && data.isNumber(attrSlider.max))
            {
                if(this.addSliderTag(attrSetStack, attrSlider.max, attrSlider.plcName)) add = true;
            }
            
            // second slider channel
            if(attrSlider.tag2 != null && this.addSliderTag(attrSetStack, attrSlider.tag2, attrSlider.plcName2)) add = true;
            
            if(attrSlider.tagUpdate2 != null && this.addSliderTag(attrSetStack, attrSlider.tagUpdate2, attrSlider.plcNameUpdate2)) add = true;
            
            if(attrSlider.min2 != null && !attrSlider.min2.isEmpty() && data.isNumber(attrSlider.min2))
            {
                if(this.addSliderTag(attrSetStack, attrSlider.min2, attrSlider.plcName2)) add = true;
            }
            
            if(attrSlider.max2 != null && !attrSlider.max2.isEmpty() && data.isNumber(attrSlider.max2))
            {
                if(this.addSliderTag(attrSetStack, attrSlider.max2, attrSlider.plcName2)) add = true;
            }
            
            if(add)
                this.addAttrSetStack(attrSetStack);
        }
        catch (Exception ex) { }
    }
    
    /**
     * Zoom visibility reads no tags; it only records its web attribute.
     */
    private void processZoomVisibility(Element elm0, String ob, String name, String elementId)
    {
        try
        {
            Gson gson = new Gson();
            AttrZoomVisibility attrZoomVisibility = gson.fromJson(ob, AttrZoomVisibility.class);

            webAttrZoomVisibility webZoomVisibility = new webAttrZoomVisibility(elementId, "zoomVisibility", attrZoomVisibility);
            this.lastCheckTag = this.utility.getElementDataCheckTag(aliasMap, elementTagsF, aliasByTag, name, elm0, this.lastCheckTag, webZoomVisibility);

        } catch (Exception ex) { }
    }
        
    private void processZoom(Element elm0, String ob, String name, Map<String, DataTagy> elementsData, String elementId)
    {
        try
        {
            Gson gson = new Gson();
            AttrZoom attrZoom = gson.fromJson(ob, AttrZoom.class);

            this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrZoom.tag + "@@1", tagCounter++, name, null, false);
            if(!data.isNumber(attrZoom.min))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrZoom.min + "@@1", tagCounter++, name, null, false);
            if(!data.isNumber(attrZoom.max))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrZoom.max + "@@1", tagCounter++, name, null, false);
            
            webAttrZoom webZoom = new webAttrZoom(elementId, "zoom", attrZoom);
            this.lastCheckTag = this.utility.getElementDataCheckTag(aliasMap, elementTagsF, aliasByTag, name, elm0, this.lastCheckTag, webZoom);

        }
        catch (Exception ex) { }
    }
    
    private void processRotate(Element elm0, String ob, String name, Map<String, DataTagy> elementsData, String elementId)
    {
        try
        {
            Gson gson = new Gson();
            AttrRotate attrRotate = gson.fromJson(ob, AttrRotate.class);
            
            this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrRotate.tag + "@@1", tagCounter++, name, null, false);
            if(!data.isNumber(attrRotate.min))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrRotate.min + "@@1", tagCounter++, name, null, false);
            if(!data.isNumber(attrRotate.max))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrRotate.max + "@@1", tagCounter++, name, null, false);

            webAttrRotate webRotate = new webAttrRotate(elementId, "rotate", attrRotate);
            this.lastCheckTag = this.utility.getElementDataCheckTag(aliasMap, elementTagsF, aliasByTag, name, elm0, this.lastCheckTag, webRotate);

        }
        catch (Exception ex) { }
    }
    
    private void processOpacity2(Element elm0, String ob, String name, Map<String, DataTagy> elementsData, String elementId)
    {
        try
        {
            Gson gson = new Gson();
            AttrOpacity2 attrOpacity = gson.fromJson(ob, AttrOpacity2.class);
                        
            this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrOpacity.tag + "@@1", tagCounter++, name, null, false);
            if(!data.isNumber(attrOpacity.min))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrOpacity.min + "@@1", tagCounter++, name, null, false);
            if(!data.isNumber(attrOpacity.max))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrOpacity.max + "@@1", tagCounter++, name, null, false);

            webAttrOpacity2 webOpacity = new webAttrOpacity2(elementId, "opac2", attrOpacity);
            this.lastCheckTag = this.utility.getElementDataCheckTag(aliasMap, elementTagsF, aliasByTag, name, elm0, this.lastCheckTag, webOpacity);

        }
        catch (Exception ex) { }
    }
    
    private void processOpacity(Element elm0, String ob, String name, Map<String, DataTagy> elementsData, String elementId)
    {
        try
        {
            Gson gson = new Gson();
            AttrOpacity attrOpacity = gson.fromJson(ob, AttrOpacity.class);

            // The web object is built before the tags are registered. Only the
            // getElementDataCheckTag call at the end uses it.
            webAttrOpacity webOpacity = new webAttrOpacity(elementId, "opac", attrOpacity);
            this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrOpacity.tag + "@@1", tagCounter++, name, null, false);
            if(!data.isNumber(attrOpacity.min))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrOpacity.min + "@@1", tagCounter++, name, null, false);
            if(!data.isNumber(attrOpacity.max))
                this.utility.getElementDataAddTagAnim(aliasMap, elementsData, attrOpacity.max + "@@1", tagCounter++, name, null, false);
            
            this.lastCheckTag = this.utility.getElementDataCheckTag(aliasMap, elementTagsF, aliasByTag, name, elm0, this.lastCheckTag, webOpacity);

        }
        catch (Exception ex) { }
    }
}
