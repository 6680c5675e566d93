package org.renvimex.myscadaproject.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import javax.swing.JLabel;
import objects.AttrGet;
import objects.AttrPravaViz;
import objects.AttrPravaWrite;
import objects.AttrSet;
import objects.AttrSetListOpen;
import objects.DataTagy;
import objects.attrPomClass;
import objects.webAttrGet;
import objects.webAttrPravaViz;
import objects.webAttrSetList;
import org.json.simple.JSONArray;
import org.json.simple.JSONValue;
import org.renvimex.attr.MS;
import org.renvimex.datamodule.CaseInsensitiveMap;
import org.renvimex.datamodule.FindScriptFunctions;
import org.renvimex.datamodule.RenvimexJS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.hmi.svgeditor.EditorToolkit;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;

public class Download {

    private DownloadUtility utility;
    private RenvimexJS js;
    private FindScriptFunctions scriptFunctions;
    private int counter = 1;
    private Project project = null;
    private JLabel statusLabel = null;
    private HashMap<String, String> aliasMap = null;
    private HashMap<String, String> aliasConnections = null;
    private List<ProjectData.spojeniAll> spojeni = null;
    private Map<String, Integer> indexMap = null;
    private List<String> nameList = null;
    private String baseDir = null;
    private String outputPath = null;
    private Map<String, List> listMap = null;
    private CaseInsensitiveMap<Integer> caseInsensitiveIndex = null;
    private Map<String, String> renvimexScripts = null;
    private List<String> pendingB = null;                      // ids of title elements
    private List<String> componentElementIds = null;           // ids of component groups
    private Map<String, String> elementTagsF = null;
    private Map<String, String> aliasByTag = null;
    private AttrSetListOpen openList = null;
    private webAttrPravaViz access = null;
    private Map<String, String> imageFiles = null;              // image file names
    private String lastCheckTag;
    private List<webAttrSetList> setList;
    private Long tagCounter;

    // Pair of strings
    private final class StringPair {
        public StringPair() {}

        public String first = "";
        public String second = "";
    }

    // Returns the modified animation JSON, or null if it was not changed.
    private String processGetAttr(Element element, String json, String plcName, Map<String, DataTagy> runtimeColors, String elementId) {
        String newJson = null;

        Gson gson = new Gson();
        AttrGet get = gson.fromJson(json, AttrGet.class);

        try {
            // Only "Automatic" and "EtherNet/IP" entries return changed JSON; every other param
            // returns null, so the caller leaves that entry untouched.
            if (get.param.equalsIgnoreCase("Automatic")) {
                String[] inputStringType;
                String stringType = get.stringType;
                // stringType has the form "a;b;driver". A third field that is not one of the known
                // driver names is replaced by "Automatic" before the path is built.
                if ((inputStringType = stringType.split(";")) != null && inputStringType.length >= 3) {
                    String driverFull = inputStringType[2];
                    if (driverFull.equalsIgnoreCase("EtherNet/IP") == false && driverFull.equalsIgnoreCase("Siemens") == false && driverFull.equalsIgnoreCase("General") == false &&
                            driverFull.equalsIgnoreCase("OPC") == false && driverFull.equalsIgnoreCase("Modbus") == false){
                        stringType = inputStringType[0] + ";" + inputStringType[1] + ";" + "Automatic";
                    }
                }
                String newStringType = buildAutoTagPath(project, get.tag, plcName , stringType, get.param);
                get.stringType = newStringType;

                String[] pname;
                if ((pname = newStringType.split(";")) != null && pname.length >= 3) {
                    String driverFull = pname[2];
                    if (driverFull.equalsIgnoreCase("EtherNet/IP")) {
                    }
                }

                newJson = gson.toJson(get, AttrGet.class);
            }
            else if (get.param.equalsIgnoreCase("EtherNet/IP")) {
                newJson = gson.toJson(get, AttrGet.class);
            }
        } catch (Exception e) {
        }
        // Tag registration runs even when the rewrite above failed or did not apply. An exception
        // here is swallowed, so a single bad entry does not stop the rest of the screen.
        try {
            String typeStr = "1";
            String data = "0";

            if (get.type.equalsIgnoreCase("String")) {
                String connData[] = get.stringType.split(";");
                typeStr = connData[0];
                // The driver code is "1" followed by a digit: 1 EtherNet/IP, 2 Siemens, 3 Modbus,
                // 4 OPC, 0 other. Siemens, for example, gives "12".
                String driverCode = "1" + (get.param.toLowerCase().equals("ethernet/ip") ? "1" : get.param.toLowerCase().equals("siemens") ? "2" : get.param.toLowerCase().equals("modbus") ? "3" : get.param.toLowerCase().equals("opc") ? "4" : "0");
                data = driverCode + "@@" + get.stringType;
            }
            else if (get.type.equalsIgnoreCase("Date")) {
                data = "2";
            }
            // The tag key is built as "tag@@type@@data", and tagCounter is advanced once per get
            // entry.
            utility.getElementDataAddTagAnim(aliasMap, runtimeColors, get.tag + "@@" + typeStr + "@@" + data, tagCounter++, plcName, null, false);
            webAttrGet wattr = new webAttrGet(elementId, "get", get);
            // lastCheckTag is carried from one call to the next, so the order in which elements
            // are visited matters.
            lastCheckTag = utility.getElementDataCheckTag(aliasMap, elementTagsF, aliasByTag, plcName, element, lastCheckTag, wattr);

        } catch (Exception e) {
        }
        return newJson;
    }

    // Resolves an "Automatic" driver in the set action's source; returns true if the string type was updated.
    private boolean resolveAutomaticTag(objects.AttrSet attrSet, Project project, String plcName) {
        // Structured data takes priority: it is auto-detected in place, and false is returned even
        // when it changed.
        if (attrSet.data != null) {
            autoDetectStringType(project, attrSet.data);
            return false;
        }
        String src = attrSet.src;
        // Empty fields are padded with a space so that split keeps their positions; Java's split
        // drops trailing empty strings and would shift the indexes.
        String src2 = src.replace(";;", "; ;");
        if (src2.endsWith(";")) {
            src2 = src2 + " ";
        }
        String[] pname;
        if ((pname = src2.split(";")) != null && pname.length >= 5) {
            // A numeric fourth field shifts the driver name to the fifth field; otherwise the
            // driver is in the fourth field.
            if (pname[3].matches("^[0-9]+$")) {
                if (pname[4].equalsIgnoreCase("Automatic")) {
                    String s = attrSet.stringType;
                    String stringType = buildAutoTagPath(project, attrSet.tag, plcName, s, pname[4]);
                    attrSet.stringType = stringType;
                    return true;
                }
            }
            else {
                if (pname[3].equalsIgnoreCase("Automatic")) {
                    String s = attrSet.stringType;
                    String stringType = buildAutoTagPath(project, attrSet.tag, plcName, s, pname[3]);
                    attrSet.stringType = stringType;
                    return true;
                }
            }
        }
        return false;
    }

    // Redirect a click/down/up action to its "_Write" alias when the connection uses separate writes.
    private static void redirectSeparateWrite(Map<String, ProjectData.spojeniAll> connectionIndex, objects.AttrSet attrSet) {
        ProjectData.spojeniAll spPlc = connectionIndex.get(attrSet.plcName);
        // The Boolean is unboxed only after the null checks, so an unset flag means no redirect.
        if (spPlc != null && spPlc.spojPlc != null && spPlc.spojPlc.separateWrites != null && spPlc.spojPlc.separateWrites == true) {
            ProjectData.spojeniAll spojPlcWrites = connectionIndex.get(attrSet.plcName + "_Write");
            if (spojPlcWrites != null) {
                // If no "_Write" connection exists, the original PLC name is kept.
                attrSet.plcName = spojPlcWrites.getAlias();
            }
        }
    }

    // Depth-first scan of the SVG DOM for tags/animations.
    private void walkSvgNodes(ProjectData.obrazovka sch, SVGDocument svg, Node child, String additional, String plcName, Map<String, DataTagy> runtimeColors) {
        try {
            String childName = child.getNodeName();
            // DOM pseudo-nodes such as #text and #comment have no attributes or children of
            // interest.
            if (childName.startsWith("#")) return;

            // Nested svg roots are skipped here and in the child loop below, so embedded documents
            // are not scanned as part of this screen.
            if (child instanceof Element && childName.equals("svg") == false) {
                processAnimations(sch, svg, (Element) child, plcName, runtimeColors);
            }

            NodeList chl;
            if ((chl = child.getChildNodes()) != null) {
                String oper = additional + "..";
                for (int i = 0; i < chl.getLength(); i++) {
                    Node subchild = chl.item(i);
                    if (subchild.getNodeName().equals("svg") == false) {
                        walkSvgNodes(sch, svg, subchild, oper, plcName, runtimeColors);
                    }

                }
            }
        } catch (Exception e) {
        }
    }

    // Depth-first scan of the SVG DOM for shape info (image files, titles, component groups).
    private void walkNodeTree(Node child, String additional) {
        try {
            String childName = child.getNodeName();
            if (childName.startsWith("#")) return;

            if (child instanceof Element) {
                collectShapeInfo((Element) child);
            }

            NodeList chl;
            if ((chl = child.getChildNodes()) != null) {
                String oper = additional + "..";
                for (int i = 0; i < chl.getLength(); i++) {
                    Node subchild = chl.item(i);
                    // Unlike walkSvgNodes, this scan also descends into nested svg elements.
                    walkNodeTree(subchild, oper);
                }
            }
        } catch (Exception e) {
        }
    }

    private void processAnimations(ProjectData.obrazovka sch, SVGDocument svg, Element element, String plcName, Map<String, DataTagy> runtimeColors) {
        try {
            // Shapes marked with deleteme are removed while the tree is being walked. The parent's
            // live NodeList then shrinks, so the walker's next index skips one sibling.
            if (EditorToolkit.isElementAShape(element) == false) return;
            String id = element.getAttribute("id");

            // Shapes marked "deleteme" are removed from the document
            String atAz = MS.getAttributeMS(element, "deleteme");
            if (atAz != null && atAz.equalsIgnoreCase("true")) {
                element.getParentNode().removeChild(element);
                return;
            }
            // The background element keeps no animations and is never registered.
            if (id.equals("pozadiNoSeL")) return;

            String showObj = MS.getAttributeMS(element, "label");
            String activeAreaOriginal = MS.getAttributeMS(element, "ActiveAreaData");

            String toJason;
            if ((toJason = showObj.replace("\\u003d", "=")) == null || toJason.startsWith("{") == false || toJason.endsWith("}") == false) {
                return;
            }
            // openList is cleared for each shape so that a setlist entry from an earlier shape
            // does not trigger the write-access block below for this one.
            openList = null;

            Type founderSetType = new TypeToken<List<objects.attrPomClass>>() {
            }.getType();
            // The label holds several comma-separated objects, so it is wrapped in brackets to
            // parse as a list. Index i of this list must line up with index i of listAnimace,
            // because the attr name is read from one and the raw JSON from the other.
            List<objects.attrPomClass> listAttrPomClass = new Gson().fromJson("[" + toJason + "]", founderSetType);
            LinkedList listAnimace = new org.renvimex.datamodule.Utility().getParseAnimace(toJason);
            boolean edit = false;
            objects.AttrPravaWrite attrPravaWrite = null;
            objects.AttrPravaViz attrPravaViz = null;
            for (int i = 0; i < listAttrPomClass.size(); i++) {
                if (listAttrPomClass.get(i).attr != null) {
                    String json = new Gson().toJson(listAnimace.get(i));
                    switch (listAttrPomClass.get(i).attr) {
                        case "get": {
                            String newJson;
                            if ((newJson = processGetAttr(element, json, plcName, runtimeColors, id)) != null) {
                                JSONArray modifiedJsonArray = (JSONArray) JSONValue.parse("[" + newJson + "]");
                                listAnimace.set(i, modifiedJsonArray.get(0));
                                edit = true;
                            }
                            break;
                        }
                        case "color":
                            addColorTags(element, json, plcName, runtimeColors, id);
                            break;
                        case "chart":
                            addChartTags(element, json, plcName, runtimeColors, id);
                            break;
                        case "opac":
                            processOpacity(element, json, plcName, runtimeColors, id);
                            break;
                        case "opac2":
                            processOpacity2(element, json, plcName, runtimeColors, id);
                            break;
                        case "rotate":
                            processRotate(element, json, plcName, runtimeColors, id);
                            break;
                        case "zoom":
                            processZoom(element, json, plcName, runtimeColors, id);
                            break;
                        case "zoomVisibility":
                            processZoomVisibility(element, json, plcName, id);
                            break;
                        case "slider":
                            processSlider(element, json, plcName, runtimeColors, id);
                            break;
                        case "circleSector":
                            processCircleSector(element, json, plcName, runtimeColors, id);
                            break;
                        case "lock":
                            addLock(json, id);
                            break;
                        case "bar":
                            processBar(element, json, plcName, runtimeColors, id);
                            break;
                        case "move":
                            processMove(element, json, plcName, runtimeColors, id);
                            break;
                        case "text":
                            processText(element, json, plcName, runtimeColors, id);
                            break;
                        case "open": {
                            String newJsonOpen;
                            newJsonOpen = resolveOpenData(svg, json, id, runtimeColors, activeAreaOriginal);
                            // Unlike the other cases, resolveOpenData must not return null here,
                            // or equals throws and the catch abandons this whole element.
                            if (newJsonOpen.equals(json) == false) {
                                JSONArray modifiedJsonArray = (JSONArray) JSONValue.parse("[" + newJsonOpen + "]");
                                listAnimace.set(i, modifiedJsonArray.get(0));
                                edit = true;
                            }
                            break;
                        }
                        case "set":
                            collectClickSet(json);
                            break;
                        case "setlist": {
                            String newJsonSetList;
                            if ((newJsonSetList = processSetList(json, plcName, runtimeColors)) != null) {
                                JSONArray modifiedJsonArray = (JSONArray) JSONValue.parse("[" + newJsonSetList + "]");
                                listAnimace.set(i, modifiedJsonArray.get(0));
                                edit = true;
                            }
                            break;
                        }
                        case "effectlist":
                            processEffects(element, json, plcName, runtimeColors, id);
                            break;
                        case "soundlist":
                            addSoundTags(element, json, plcName, id);
                            break;
                        case "onTouch":
                            break;
                        case "pravaViz":
                            attrPravaViz = new Gson().fromJson(json, objects.AttrPravaViz.class);
                            break;
                        case "pravaWrite":
                            attrPravaWrite = new Gson().fromJson(json, objects.AttrPravaWrite.class);
                            break;
                    }
                }
            }
            // The label is only rewritten when some entry changed, so shapes without automatic
            // tags or resolved open data keep their label text exactly as it was.
            if (edit == true) {
                toJason = new org.renvimex.datamodule.Utility().correctAfterToJson(listAnimace);
                element.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:label", toJason);
            }

            if (access != null) {
                int groupNo = -1;
                try {
                    // A missing visibility attribute or a non-numeric level gives -1, which
                    // matches no case, so the element joins no level list.
                    groupNo = Integer.parseInt(attrPravaViz.level);
                } catch (Exception e) {
                    groupNo = -1;
                }
                try {
                    switch (groupNo) {
                        case 0:
                            access.level0.add(id);
                            break;
                        case 1:
                            access.level1.add(id);
                            break;
                        case 2:
                            access.level2.add(id);
                            break;
                        case 3:
                            access.level3.add(id);
                            break;
                        case 4:
                            access.level4.add(id);
                            break;
                        case 5:
                            access.level5.add(id);
                            break;
                        case 6:
                            access.level6.add(id);
                            break;
                        case 7:
                            access.level7.add(id);
                            break;
                        case 8:
                            access.level8.add(id);
                            break;
                        case 9:
                            access.level9.add(id);
                            break;
                    }
                } catch (Exception e) {
                    data.printStackTrace(e);
                }

                // register the element id under each of its visibility groups
                try {
                    if (attrPravaViz != null && attrPravaViz.groupIDs != null) {
                        // Each group listed on the element gets this element id added to its list,
                        // and the list is created on first use.
                        for (String elId : (LinkedList<String>) (LinkedList) attrPravaViz.groupIDs) {
                            LinkedList grIDs = (LinkedList) access.groupID.get(elId);
                            if (grIDs == null) grIDs = new LinkedList<>();
                            grIDs.add(id);
                            access.groupID.put(elId, grIDs);
                        }
                    }
                }
                catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            }

            if (openList != null) {
                List conns = project.getData().getSpoje();
                Integer maxWriteLevel = -1;
                LinkedList groupIDs = new LinkedList();

                if (attrPravaWrite != null) {
                    maxWriteLevel = new Integer(attrPravaWrite.level);
                    groupIDs = attrPravaWrite.groupIDs;
                }

                /* level is also defined as private access from every element that defines it (going up to top parent element) */
                /* so calculate maximum and list of AND write defined level from this defined parents */
                Node parentNode = element;
                while (parentNode != null) {
                    // This walks every ancestor up to the document root, so write restrictions
                    // placed on enclosing groups also apply to this element.
                    if ((parentNode = parentNode.getParentNode()) == null) break;
                    try {
                        if (EditorToolkit.isElementAShape((Element) parentNode)) {
                            String lab = MS.getAttributeMS((Element) parentNode, "label");
                            // This check tests toJason, the current element's label, not the
                            // parent's lab, so it never skips a parent here. A parent with an
                            // unparsable label fails to parse and is dropped by the catch below.
                            if (toJason == null || toJason.startsWith("{") == false || toJason.endsWith("}") == false) {
                                continue;
                            }
                            founderSetType = new TypeToken<List<objects.attrPomClass>>() {
                            }.getType();
                            listAttrPomClass = new Gson().fromJson("[" + lab + "]", founderSetType);
                            LinkedList listAnimaceParent = new org.renvimex.datamodule.Utility().getParseAnimace(lab);
                            for (int i = 0; i < listAttrPomClass.size(); i++) {
                                String json = new Gson().toJson(listAnimaceParent.get(i));
                                if (listAttrPomClass.get(i).attr != null) {
                                    switch (listAttrPomClass.get(i).attr) {
                                        case "pravaWrite":
                                            objects.AttrPravaWrite writeAcess = new Gson().fromJson(json, objects.AttrPravaWrite.class);
                                            int level = Integer.parseInt(writeAcess.level);
                                            // The highest level found along the chain wins. For
                                            // example, a level of 2 on the element and 5 on a
                                            // parent group gives 5.
                                            if (maxWriteLevel < level) maxWriteLevel = level;
                                            // Group lists are intersected, so writing is allowed
                                            // only for groups that every restricting ancestor
                                            // permits.
                                            groupIDs = intersect(groupIDs, writeAcess.groupIDs);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                // The screen's write level is the minimum
                if (maxWriteLevel < sch.writeAcess) maxWriteLevel = sch.writeAcess;

                // Intersect spojeni group access level list with screen write access level list
                LinkedList screenGroupIDs = sch.AccessWriteGroupIDs;
                groupIDs = intersect(groupIDs, screenGroupIDs);

                // create web data for setlist attribute
                objects.webAttrSetList wattr = new webAttrSetList(id, "setlist", maxWriteLevel.toString(), openList, groupIDs);

                // create temporal map of all spojeni connections
                Map<String, ProjectData.spojeniAll> spojeniIndex = new HashMap<>();
                // The null check is on conns, but the loop runs over the spojeni field; the index
                // is keyed by connection alias for redirectSeparateWrite.
                if (conns != null) {
                    for (ProjectData.spojeniAll sp : spojeni) {
                        spojeniIndex.put(sp.getAlias(), sp);
                    }
                }

                Iterator clickIterator = wattr.data.listClick.iterator();
                while (clickIterator.hasNext()) {
                    AttrSet obj = (AttrSet) clickIterator.next();
                    obj.tag = obj.tag.trim();
                    // Only non-empty tags that are not memory variables are registered. With
                    // structured data, mainType "memory" marks them; otherwise the memory flag
                    // "YES" does.
                    if (obj.tag.isEmpty() == false && (obj.data != null && obj.data.mainType.equals("memory") == false || obj.data == null && obj.memory.equalsIgnoreCase("YES") == false)) {
                        if (obj.tag.contains("@")) {
                            String tmp[];
                            // A tag written as "name@plc" carries its own PLC. The limit of 2
                            // keeps any further "@" in the PLC part. Without "@", the screen's PLC
                            // is used.
                            if ((tmp = obj.tag.split("@", 2)).length > 0) {
                                obj.tag = tmp[0];
                            }
                            if (tmp.length > 1) {
                                obj.plcName = tmp[1];
                            }
                        }
                        else {
                            obj.plcName = plcName;
                        }
                        // The redirect runs before the tag is registered, so a connection with
                        // separate writes records the tag under its "_Write" alias.
                        redirectSeparateWrite(spojeniIndex,obj);
                        utility.addTagId(elementTagsF, obj.tag, obj.plcName,id);
                        if (aliasByTag != null) aliasByTag.put(obj.tag + "@" + obj.plcName, obj.alias);
                        if (caseInsensitiveIndex != null) caseInsensitiveIndex.put(obj.tag + "@" + obj.plcName, 1);
                    }
                    String pair;
                    // Replace the PLC name by its mapped alias and prefix the tag
                    if (aliasMap != null && (pair = aliasMap.get(obj.plcName)) != null) {
                        String tmp[];
                        if ((tmp = pair.split(";", 2)).length > 0) {
                            obj.plcName = tmp[0];
                        }
                        if (tmp.length > 1) {
                            obj.tag = tmp[1] + obj.tag;
                        }
                    }

                    try {
                        // Script actions store their name after a two-character "c;" prefix, which
                        // substring(2) strips. When obj.data is null the first test throws, and
                        // the catch skips that action.
                        if (renvimexScripts != null && (obj.data.mainType.equals("script") || obj.src.toLowerCase().startsWith("c;"))) {
                            String tmp;
                            tmp = obj.src.substring(2);
                            renvimexScripts.put(tmp, "");
                        }
                    } catch (Exception e) {

                    }
                }
                // Press-down actions follow the same registration and alias rules as click
                // actions.
                Iterator downIterator = wattr.data.listDown.iterator();
                while (downIterator.hasNext()) {
                    AttrSet obj = (AttrSet) downIterator.next();
                    obj.tag = obj.tag.trim();
                    if (obj.tag.isEmpty() == false && (obj.data != null && obj.data.mainType.equals("memory") == false || obj.data == null && obj.memory.equalsIgnoreCase("YES") == false)) {
                        if (obj.tag.contains("@")) {
                            String tmp[];
                            if ((tmp = obj.tag.split("@", 2)).length > 0) {
                                obj.tag = tmp[0];
                            }
                            if (tmp.length > 1) {
                                obj.plcName = tmp[1];
                            }
                        }
                        else {
                            obj.plcName = plcName;
                        }
                        redirectSeparateWrite(spojeniIndex,obj);
                        utility.addTagId(elementTagsF, obj.tag, obj.plcName, id);
                        if (aliasByTag != null) aliasByTag.put(obj.tag + "@" + obj.plcName, obj.alias);
                        if (caseInsensitiveIndex != null) caseInsensitiveIndex.put(obj.tag + "@" + obj.plcName, 1);
                    }
                    String pair;
                    // Replace the PLC name by its mapped alias and prefix the tag
                    if (aliasMap != null && (pair = aliasMap.get(obj.plcName)) != null) {
                        String tmp[];
                        if ((tmp = pair.split(";", 2)).length > 0) {
                            obj.plcName = tmp[0];
                        }
                        if (tmp.length > 1) {
                            obj.tag = tmp[1] + obj.tag;
                        }
                    }

                    try {
                        if (renvimexScripts != null && (obj.data.mainType.equals("script") || obj.src.toLowerCase().startsWith("c;"))) {
                            String tmp;
                            tmp = obj.src.substring(2);
                            renvimexScripts.put(tmp, "");
                        }
                    } catch (Exception e) {

                    }

                }
                // Release actions follow the same registration and alias rules as click actions.
                Iterator upIterator = wattr.data.listUp.iterator();
                while (upIterator.hasNext()) {
                    AttrSet obj = (AttrSet) upIterator.next();
                    obj.tag = obj.tag.trim();
                    if (obj.tag.isEmpty() == false && (obj.data != null && obj.data.mainType.equals("memory") == false || obj.data == null && obj.memory.equalsIgnoreCase("YES") == false)) {
                        if (obj.tag.contains("@")) {
                            String tmp[];
                            if ((tmp = obj.tag.split("@", 2)).length > 0) {
                                obj.tag = tmp[0];
                            }
                            if (tmp.length > 1) {
                                obj.plcName = tmp[1];
                            }
                        }
                        else {
                            obj.plcName = plcName;
                        }
                        redirectSeparateWrite(spojeniIndex,obj);
                        utility.addTagId(elementTagsF, obj.tag, obj.plcName, id);
                        if (aliasByTag != null) aliasByTag.put(obj.tag + "@" + obj.plcName, obj.alias);
                        if (caseInsensitiveIndex != null) caseInsensitiveIndex.put(obj.tag + "@" + obj.plcName, 1);
                    }
                    String pair;
                    // Replace the PLC name by its mapped alias and prefix the tag
                    if (aliasMap != null && (pair = aliasMap.get(obj.plcName)) != null) {
                        String tmp[];
                        if ((tmp = pair.split(";", 2)).length > 0) {
                            obj.plcName = tmp[0];
                        }
                        if (tmp.length > 1) {
                            obj.tag = tmp[1] + obj.tag;
                        }
                    }

                    try {
                        if (renvimexScripts != null && (obj.data.mainType.equals("script") || obj.src.toLowerCase().startsWith("c;"))) {
                            String tmp;
                            tmp = obj.src.substring(2);
                            renvimexScripts.put(tmp, "");
                        }
                    } catch (Exception e) {

                    }
                }
                setList.add(wattr);
            }

        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }
    
    // Collect image file names, title element ids and component group ids.
    private void collectShapeInfo(Element element) {
        try {
            if (EditorToolkit.isElementAShape(element)) {
                String id = element.getAttribute("id");
                String imgPath;
                // Only the file name is kept, with directories removed. The map acts as a set, so
                // duplicate names collapse into one entry.
                if (element.getTagName().equals("image") && (imgPath = element.getAttributeNS("http://www.w3.org/1999/xlink", "href")) != null &&
                        imgPath.isEmpty() == false) {
                    File f = new File(imgPath);
                    String fname = f.getName();
                    if (fname.isEmpty() == false) {
                        imageFiles.put(fname, "");
                    }
                }
                if (id.equals("pozadiNoSeL") == false) {
                    scanTextElement(element);
                }
            }
            // Title elements
            if (element.getClass().toString().endsWith("SVGOMTitleElement")) {
                String id = element.getAttribute("id");
                pendingB.add(id);
            }

            if (element.getClass().toString().endsWith("SVGOMGElement")) {
                // component groups that are not active areas
                if ((element.hasAttribute("inkscape:componentData") || element.hasAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentData")) && element.hasAttributeNS("http://www.renvimex.org", "ActiveAreaData") == false) {
                    String id = element.getAttribute("id");
                    componentElementIds.add(id);
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }
}
