package org.renvimex.myscadaproject.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import objects.AttrChart;
import objects.AttrChartInside;
import objects.AttrColor;
import objects.AttrColorInside;
import objects.AttrComponent;
import objects.AttrComponentInside;
import objects.AttrGet;
import objects.AttrSet;
import objects.AttrSetList;
import objects.AttrSetListOpen;
import objects.DataTagy;
import objects.attrPomClass;
import objects.webAttrChart;
import objects.webAttrChartInside;
import objects.webAttrColor;
import org.renvimex.attr.MS;
import org.renvimex.datamodule.RenvimexJS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.objects.AttrSetData;
import org.renvimex.datamodule.objects.AttrSetStack;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;

/**
 * Builds the download data for project screens. One instance keeps state between calls: the
 * running tag id counter, the set stacks collected so far, and the chart JSON text. Calls that
 * share an instance therefore depend on the order they run in.
 */
public class Download {
    private Project project = null;
    private DownloadUtility utility;
    private HashMap<String, String> aliasMap = null;

    private List<ProjectData.spojeniAll> connections = null;
    private List<String> aliases = null;
    private String lastTag = null;

    private RenvimexJS js;
    private Map<String, List> listsByName = null;
    private Map<String, String> elementTagsF = null;
    private Map<String, String> aliasByTag = null;

    private AttrSetListOpen openList = null;
    private String lastCheckTag;
    private String chartTags;

    /**
     * The next tag id. Every registered tag that is given an id takes one and the counter moves up
     * by one, so ids stay unique across all elements that one instance processes.
     */
    private Long tagCounter;
    /**
     * Holds the finished set stacks. A new stack's index is this list's size at the moment the
     * stack is created.
     */
    private List<AttrSetStack> attrSetStacks = new LinkedList<>();
    /**
     * The stack that is still open. Consecutive set items with the same batchID go into it, and it
     * is added to the stacks once the batch changes or the list ends.
     */
    private AttrSetStack currentSet = null;
    private int currentBatchId = -1;
    private boolean changed = false;

    private final class StringPair {
        public StringPair() {}

        public String first = "";
        public String second = "";
    }

    /**
     * Registers each chart tag and adds the chart's tag list to chartTags as JSON. chartTags must
     * already be a non-empty or empty string, not null. Any exception, including bad JSON, ends
     * the call silently, and chartTags may then be left without this chart.
     */
    private void addChartTags(Element item, String attr, String alias, Map<String, DataTagy> tagy, String pom) {
        try {
            Gson g = new Gson();
            AttrChart atr = g.fromJson(attr, AttrChart.class);
            if (atr.list != null) {
                // The download depth attached to each tag as "tag@@depth". It stays "1" unless the
                // component is a normal chart (Chart_Type "1") with a positive chart_depth. For
                // example, chart_depth "50" gives "Level@@50". Zero, negative or non-numeric
                // depths keep "1".
                String download = "1";
                try{
                    String attrComponent = null;
                    String chartType = "";
                    String chartDepth = "";
                    //zjisti jestli je cas nebo normalni (nezobrazuj download)
                    attrComponent = MS.getAttributeMS(item, "componentData");
                    AttrComponent ac = g.fromJson(attrComponent, AttrComponent.class);
                    for (AttrComponentInside item2 : (List<AttrComponentInside>) (List) ac.list) {
                        if (item2.variableName.equals("chart_depth")) {
                            chartDepth = item2.value;
                        }
                        if (item2.variableName.equals("Chart_Type")) {
                            chartType = item2.value;
                        }
                    }
                    if (chartType != null && chartType.length() > 0 && chartDepth != null && chartDepth.length() > 0) {
                        if (chartType.equalsIgnoreCase("1")) { //Normalni
                            try {
                                Integer ii = Integer.parseInt(chartDepth);
                                if (ii > 0) {
                                    download = ii.toString();
                                }
                            } catch (Exception r) {
                            }
                        }
                    }
                }catch (Exception e){}
                webAttrChart atr2 = new webAttrChart(pom);
                for (AttrChartInside item2 : (List<AttrChartInside>) (List) atr.list) {
                    if (!item2.tag.isEmpty()) {
                        utility.getElementDataAddTagAnim(aliasMap, tagy, item2.tag + "@@" + download, null, alias, null,false);
                    }
                    if (!item2.tag.isEmpty()) addChartTagIds(item, item2, alias);
                    webAttrChartInside item3 = new webAttrChartInside();
                    // In a formula tag (starting with "="), each "(tag)" operand gets the alias
                    // prefix. The rest of the expression is kept as written.
                    if (item2.tag.startsWith("=")) {
                        ArrayList<String> pom2 = data.findTags(item2.tag, false);
                        String tag2 = item2.tag;
                        for (String item4 : pom2) {
                            tag2 = tag2.replace("(" + item4 + ")", "(" + utility.addPrefix2Tag(aliasMap, item4) + ")");
                        }
                        item3.tag = tag2;
                    } else {
                        if (item2.tag.isEmpty()) item3.tag = null;
                        else item3.tag = utility.addPrefix2Tag(aliasMap, item2.tag);
                    }
                    // Entries with an empty tag are left out of the chart JSON. They still produce
                    // an empty entry object first.
                    if (item3.tag != null) atr2.list.add(item3);
                }
                Gson g2 = new Gson();
                // Charts are separated by commas so the caller can wrap chartTags as a JSON array.
                if(!chartTags.isEmpty()){
                    chartTags +=",";
                }
                this.chartTags+=g2.toJson(atr2, webAttrChart.class);
            }
        } catch (Exception e) {
        }
    }

    /**
     * For each color rule, registers the main tag. It also registers the min and max thresholds
     * when they are tag names rather than numbers. Each registration takes one tag id, so a rule
     * takes one to three ids.
     */
    private void addColorTags(Element item, String attr, String alias, Map<String, DataTagy> tagy, String pom) {
        try {
            Gson g = new Gson();
            AttrColor atr = g.fromJson(attr, AttrColor.class);
            if (atr.list != null) {
                for (AttrColorInside item2 : (List<AttrColorInside>) (List) atr.list) {
                    utility.getElementDataAddTagAnim(aliasMap, tagy, item2.tag + "@@1", tagCounter++, alias, null,false);
                    if (!data.isNumber(item2.data)) {
                        utility.getElementDataAddTagAnim(aliasMap, tagy, item2.data + "@@1", tagCounter++, alias, null,false);
                    }
                    if (!data.isNumber(item2.datamax)) {
                        utility.getElementDataAddTagAnim(aliasMap, tagy, item2.datamax + "@@1", tagCounter++, alias, null,false);
                    }
                    webAttrColor item3 = new webAttrColor(pom,"color", item2);
                    // lastCheckTag is threaded through every call, so each call sees the value
                    // returned by the previous one.
                    lastCheckTag = utility.getElementDataCheckTag(aliasMap, elementTagsF, aliasByTag, alias, item, lastCheckTag, item3);
                }
            }
        } catch (Exception e) {
        }
    }

    private static String stripSuffix(String tag){
        if (tag.contains("@")){
            String split[] = tag.split("@");
            if (split != null && split.length > 1) tag = split[0];
        }
        return tag;
    }

    /**
     * Returns a copy of the parameters. The source is not modified. Any name other than the five
     * known driver names, including null, is treated as "Automatic". A missing length becomes 30.
     */
    private ProjectData.paramsData resolveParamsData(ProjectData.paramsData source, String alias, String tag) {
        final String autoJsonType = "Automatic";
        ProjectData.paramsData paramsData2 = new ProjectData.paramsData(source);
        String type = paramsData2.name;

        if (type == null || !(type.equalsIgnoreCase("EtherNet/IP")
                || type.equalsIgnoreCase("Siemens")
                || type.equalsIgnoreCase("General")
                || type.equalsIgnoreCase("OPC")
                || type.equalsIgnoreCase("Modbus"))) {
            type = autoJsonType;
        }

        if (paramsData2.length == null) {
            paramsData2.length = 30;
        }

        // For Automatic, the protocol comes from the PLC type of the first visible connection
        // whose alias matches. Only that first match is used. If no connection matches, the name
        // stays as it was.
        if (type.equalsIgnoreCase(autoJsonType)) {
            List<ProjectData.spojeniAll> connections = project.getData().getSpojeNonHide();
            for (ProjectData.spojeniAll connection : connections) {
                if (!connection.getAlias().equals(alias)) {
                    continue;
                }

                int cType = connection.getPlcType();
                if (cType == ProjectData.TYPE_Control.no ||
                        cType == ProjectData.TYPE_Compact.no ||
                        cType == ProjectData.TYPE_Micro.no ||
                        cType == ProjectData.TYPE_SLC500.no ||
                        cType == ProjectData.TYPE_PLC5.no) {
                    paramsData2.name = "EtherNet/IP";
                    paramsData2.lengthText = null;
                    paramsData2.ends = null;
                    paramsData2.bits = null;
                } else if (cType == ProjectData.TYPE_S7.no || cType == ProjectData.TYPE_S7New.no) {
                    paramsData2.name = "Siemens";
                    paramsData2.lengthText = null;
                    paramsData2.ends = null;
                    paramsData2.bits = null;
                } else if (cType == ProjectData.TYPE_OPCUA.no) {
                    paramsData2.name = "OPC";
                    paramsData2.lengthText = null;
                    paramsData2.ends = 0;
                    paramsData2.bits = null;
                } else if (cType == ProjectData.TYPE_MB.no || cType == ProjectData.TYPE_MBSer.no) {
                    paramsData2.name = "Modbus";
                    paramsData2.lengthText = null;
                    paramsData2.ends = 0;
                    paramsData2.bits = 16;
                } else {
                    paramsData2.name = "General";
                    paramsData2.lengthText = null;
                    paramsData2.ends = 0;
                    paramsData2.bits = 16;
                }
                break;
            }

            // The tag's own unit path is then checked and, if found, overrides the ends and bits
            // set above. Its first element is parsed as the parameters. A missing unit or an
            // unreadable path leaves the connection-based values in place.
            TagUnitNew unit = project.getData().db.getTagUnitForTag(tag);
            if(unit != null){
                try {
                    Type type4 = new TypeToken<LinkedList<String>>() {
                    }.getType();
                    LinkedList<String> pathItemParams = new Gson().fromJson(unit.getPath(), type4);
                    //zkontroluj tag
                    if (pathItemParams != null && pathItemParams.size() > 0) {
                        //zkontroluj pozadavek spojeni
                        ProjectData.paramsData paramsData3 = new Gson().fromJson(pathItemParams.get(0),ProjectData.paramsData.class);
                        if (paramsData3 != null) {
                            //Nastav BITS a ENDS
                            paramsData2.ends = paramsData3.ends;
                            paramsData2.bits = paramsData3.bits;
                        }
                    }
                }catch (Exception e){}
            }


        }

        return paramsData2;
    }

    /**
     * Walks the SVG tree depth-first and rewrites the inkscape:label of elements whose label is a
     * JSON animation object. Returns true if any label in the subtree changed.
     */
    private boolean updateSvgLabels(SVGDocument svgDoc, Element rootElement, String alias) {
        boolean result = false;
        try {
            if (svgDoc != null && rootElement != null) {
                NodeList list2 = rootElement.getChildNodes();
                if (list2 != null) {
                    for (int j = 0; j < list2.getLength(); j++) {
                        try {
                            // Children that are not Elements, such as text nodes, fail this cast.
                            // The catch skips them, along with any recursion below them.
                            Element element = (Element) list2.item(j);
                            String label = MS.getAttributeMS(element, "label");
                            boolean modified = false;
                            if (label.startsWith("{") && label.endsWith("}")) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<List<attrPomClass>>() {
                                }.getType();
                                // The label holds one or more comma-separated objects. Wrapping it
                                // in brackets parses them as an array. The filters and listAnims
                                // are read by the same index, so both must yield the same count
                                // and order.
                                List<attrPomClass> filters = gson.fromJson("[" + label + "]", type);
                                org.renvimex.datamodule.Utility u = new org.renvimex.datamodule.Utility();
                                LinkedList listAnims = u.getParseAnimace(label);

                                for (int i = 0; i < filters.size(); i++) {
                                    String j2 = gson.toJson(listAnims.get(i));
                                    attrPomClass item = filters.get(i);
                                    if (item.attr.equals("get")) {
                                        AttrGet atr2 = gson.fromJson(j2, AttrGet.class);
                                        if (atr2.param.equalsIgnoreCase("Automatic")) {
                                            String[] split = atr2.stringType.split(";");
                                            if (split != null && split.length >= 3) {
                                                String param = split[2];
                                                if (!(param.equalsIgnoreCase("EtherNet/IP")
                                                        || param.equalsIgnoreCase("Siemens")
                                                        || param.equalsIgnoreCase("General")
                                                        || param.equalsIgnoreCase("OPC")
                                                        || param.equalsIgnoreCase("Modbus"))) {
                                                    // An unrecognized protocol in the third field is
                                                    // reset to "Automatic" before the path is rebuilt.
                                                    // The first two fields are kept.
                                                    atr2.stringType = split[0] + ";" + split[1] + ";" + "Automatic";
                                                }
                                            }

                                            atr2.stringType = this.buildAutoTagPath(this.project, atr2.tag, alias, atr2.stringType, atr2.param);
                                            split = atr2.stringType.split(";");
                                            if (split != null && split.length >= 3) {
                                                String param = split[2];
                                                if (param.equalsIgnoreCase("EtherNet/IP")) {
                                                }
                                            }

                                            // Automatic and EtherNet/IP get entries are
                                            // re-serialized, and the label is marked modified even
                                            // if the text ends up the same.
                                            listAnims.set(i, gson.toJson(atr2, AttrGet.class));
                                            modified = true;
                                        } else if (atr2.param.equalsIgnoreCase("EtherNet/IP")) {
                                            listAnims.set(i, gson.toJson(atr2, AttrGet.class));
                                            modified = true;
                                        }
                                    } else if (item.attr.equals("setlist")) {
                                        // Click, down and up actions are each resolved. The entry
                                        // is re-serialized only if at least one action changed.
                                        AttrSetList atr2 = gson.fromJson(j2, AttrSetList.class);
                                        boolean changed2 = false;
                                        Iterator clickIterator = atr2.listClick.iterator();

                                        Iterator iterator;
                                        AttrSet a;
                                        while(clickIterator.hasNext()) {
                                            a = (AttrSet)clickIterator.next();
                                            if (this.resolveAutomaticTag(a, this.project, alias)) {
                                                modified = true;
                                                changed2 = true;
                                            }
                                        }

                                        iterator = atr2.listDown.iterator();

                                        while(iterator.hasNext()) {
                                            a = (AttrSet)iterator.next();
                                            if (this.resolveAutomaticTag(a, this.project, alias)) {
                                                modified = true;
                                                changed2 = true;
                                            }
                                        }

                                        iterator = atr2.listUp.iterator();

                                        while(iterator.hasNext()) {
                                            a = (AttrSet)iterator.next();
                                            if (this.resolveAutomaticTag(a, this.project, alias)) {
                                                modified = true;
                                                changed2 = true;
                                            }
                                        }

                                        if (changed2) {
                                            listAnims.set(i, gson.toJson(atr2, AttrSetList.class));
                                        }
                                    }
                                }

                                if (modified) {
                                    String newLabel = u.correctAfterToJson(listAnims);
                                    String ns = "http://www.inkscape.org/namespaces/inkscape";
                                    element.setAttributeNS(ns, "inkscape:label", newLabel);
                                    result = true;
                                }
                            }

                            // The recursion runs for every element, whether or not its own label
                            // was a JSON object.
                            if (this.updateSvgLabels(svgDoc, element, alias)) {
                                result = true;
                            }

                        } catch (Exception e) {
                        }
                    }
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }

        return result;
    }

    /**
     * Sets either connectionPar or connectionID on the stack. An empty or missing connection
     * leaves both untouched.
     */
    private void applyConnection(AttrSetStack set, AttrSet item2) {
        if (item2.data != null && item2.data.connection != null && !item2.data.connection.isEmpty()) {
            if (item2.data.connection.contains("$")) {
                try {
                    // A "$" connection keeps only its digits. For example, "$12" gives 12. A value
                    // with no digits fails to parse and gives 0.
                    set.connectionPar = Integer.valueOf(item2.data.connection.replaceAll("[^0-9]", ""));
                } catch (Exception e) {
                    set.connectionPar = 0;
                }
            } else {
                String alias = (String)this.aliasMap.get(item2.data.connection);
                if (alias == null) {
                    alias = item2.data.connection;
                } else {
                    // Alias map values may carry extra ";" fields. Only the first field is the
                    // connection alias.
                    String[] split = alias.split(";");
                    if (split != null && split.length > 0) {
                        alias = split[0];
                    }
                }

                for (int i = 0; i < this.connections.size(); ++i) {
                    ProjectData.spojeniAll item = this.connections.get(i);
                    if (item.getAlias().equals(alias)) {
                        set.connectionID = i;
                        // When the connection writes separately, a following connection named
                        // "<connection>_Write" takes the writes. It is used only if it comes
                        // directly after the matched connection in the list.
                        if (item.isSeparateWrites() && i < this.connections.size() - 1) {
                            item = this.connections.get(i + 1);
                            if (item.getAlias().equals(item2.data.connection + "_Write")) {
                                set.connectionID = i + 1;
                            }
                        }
                        break;
                    }
                }
            }
        }

    }

    /**
     * The type selects the target list: 0 is click, 1 is up, 2 is down. Consecutive items that
     * share a batchID go into one stack. A new batchID first flushes the previous stack, and only
     * if that stack is non-empty.
     */
    private void collectSet(Map<String, DataTagy> tagy, String alias, AttrSet a, int type) {
        if (a.data != null && a.tag != null && !a.tag.trim().isEmpty()) {
            if (this.currentSet == null || this.currentBatchId != a.batchID) {
                if (this.currentSet != null) {
                    if (!this.currentSet.sets.isEmpty()) {
                        this.addAttrSetStack(this.currentSet);
                    }

                    this.currentSet = null;
                }

                this.currentBatchId = a.batchID;
                // Memory writes, script calls and tag writes marked as memory do not open a stack.
                // currentSet then stays null until the batch changes, and the later items of that
                // batch get WRID 0.
                if (!a.data.mainType.equalsIgnoreCase("memory") && !a.data.mainType.equalsIgnoreCase("script") && (!a.data.mainType.equalsIgnoreCase("tag") || !a.memory.equalsIgnoreCase("YES"))) {
                    this.currentSet = new AttrSetStack(attrSetStacks.size());
                    this.currentSet.mainType = a.data.mainType;
                    if (a.data.sql != null && !a.data.sql.isEmpty()) {
                        this.currentSet.sql = a.data.sql;
                    }

                    this.applyConnection(this.currentSet, a);
                }
            }

            a.WRID = this.currentSet == null ? 0 : this.currentSet.WRID;
            if (this.currentSet != null && !a.data.mainType.equalsIgnoreCase("memory") && !a.data.mainType.equalsIgnoreCase("script") && (!a.data.mainType.equalsIgnoreCase("tag") || !a.memory.equalsIgnoreCase("YES"))) {
                AttrSetData pom = new AttrSetData();
                pom.copy(a.data);
                pom.mainType = null;
                if (a.tag != null && !a.tag.isEmpty()) {
                    if (a.tag.trim().isEmpty()) {
                        return;
                    }

                    pom.tag = this.appendConnection(a.tag, a.data == null ? null : a.data.connection);
                }

                try {
                    // Only for string writes: the length, ends and bits of the tag's unit are
                    // copied onto both the stack copy and the original item, so the saved JSON
                    // carries them too.
                    if (this.autoDetectStringType(this.project, pom) && a.data.setType.equalsIgnoreCase("string")) {
                        TagUnitNew unit = this.project.getData().db.getTagUnitForTag(a.tag);
                        if (unit != null) {
                            try {
                                Type type4 = (new TypeToken<LinkedList<String>>() {
                                }).getType();
                                LinkedList<String> pathItemParams = (LinkedList)(new Gson()).fromJson(unit.getPath(), type4);
                                if (pathItemParams != null && pathItemParams.size() > 0) {
                                    ProjectData.paramsData paramsData3 = (ProjectData.paramsData)(new Gson()).fromJson(pathItemParams.get(0), ProjectData.paramsData.class);
                                    if (paramsData3 != null) {
                                        pom.stringBits = paramsData3.bits;
                                        pom.stringEnds = paramsData3.ends.toString();
                                        pom.stringLength = paramsData3.length.toString();
                                        a.data.stringBits = paramsData3.bits;
                                        a.data.stringEnds = paramsData3.ends.toString();
                                        a.data.stringLength = paramsData3.length.toString();
                                    }
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }
                } catch (Exception e) {
                }

                // Once the stack carries the connection, the per-item connection would be
                // redundant and is cleared from the copy.
                if (this.currentSet.connectionID != null || this.currentSet.connectionPar != null) {
                    pom.connection = null;
                }

                this.js.addCheckRockwell(this.currentSet, pom, false, false);
            }

            // Non-numeric min and max limits of numeric, incdec and slider inputs are tags, and
            // they are registered so their values get downloaded.
            if (a.data.setType.equalsIgnoreCase("numeric") || a.data.setType.equalsIgnoreCase("incdec") || a.data.setType.equalsIgnoreCase("slider")) {
                if (!data.isNumber(a.data.valueMin)) {
                    this.utility.getElementDataAddTagAnim(this.aliasMap, tagy, new String(a.data.valueMin + "@@1"), this.tagCounter++, alias, null,false);
                }

                if (!data.isNumber(a.data.valueMax)) {
                    this.utility.getElementDataAddTagAnim(this.aliasMap, tagy, new String(a.data.valueMax + "@@1"), this.tagCounter++, alias, null,false);
                }
            }

            this.changed = true;
        }

        if (this.resolveAutomaticTag(a, this.project, alias)) {
            this.changed = true;
        }

        try {
            // Items whose tag is empty once the "@" suffix is stripped are left out of the open
            // list. The exceptions are a src starting with "c;", sql writes and script writes.
            if (stripSuffix(a.tag).trim().isEmpty() && !a.src.toLowerCase().startsWith("c;") && !a.data.mainType.equals("sql") && !a.data.mainType.equals("script")) {
                return;
            }

            if (this.openList == null) {
                this.openList = new AttrSetListOpen();
            }

            switch(type) {
                case 0:
                    this.openList.listClick.add(a);
                    break;
                case 1:
                    this.openList.listUp.add(a);
                    break;
                case 2:
                    this.openList.listDown.add(a);
                    break;
                default:
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }

    }

    /**
     * scriptFunctionParameters is JSON of pairs. The second element of each pair is an expression.
     * Tags are gathered from it into list2 without duplicates. Null pairs and pairs shorter than 2
     * are skipped.
     */
    private void collectScriptTags(AttrSet a, List<String> list2) {
        if (a.data != null && a.data.mainType.equalsIgnoreCase("script") && a.data.scriptFunctionParameters != null && !a.data.scriptFunctionParameters.isBlank()) {
            try {
                Type type4 = (new TypeToken<List<List<String>>>() {
                }).getType();
                List<List<String>> params = (List)(new Gson()).fromJson(a.data.scriptFunctionParameters, type4);
                if (params == null || params.isEmpty()) {
                    return;
                }

                Iterator paramIterator = params.iterator();

                while(true) {
                    List pair;
                    String expr;
                    do {
                        do {
                            if (!paramIterator.hasNext()) {
                                return;
                            }

                            List<String> itemPair = (List)paramIterator.next();
                            pair = itemPair;
                        } while(pair == null);
                    } while(pair.size() < 2);

                    expr = (String)pair.get(1);
                    if (expr != null && !expr.isBlank()) {
                        Iterator iterator;
                        String aliasName;
                        if (expr.startsWith("=")) {
                            iterator = data.findTags(expr, false).iterator();

                            while(iterator.hasNext()) {
                                Object o = iterator.next();
                                if (!list2.contains(expr)) {
                                    list2.add(expr);
                                }
                            }

                            iterator = data.findAliases(expr, false).iterator();

                            while(iterator.hasNext()) {
                                aliasName = (String)iterator.next();
                                // An alias inside a formula is looked up as "*alias" to get the
                                // tag it points to.
                                String tag = this.project.getData().db.getTag("*" + aliasName);
                                if (!list2.contains(tag)) {
                                    list2.add(tag);
                                }
                            }
                        } else if (expr.matches("^.+@.+$")) {
                            if (!list2.contains(expr)) {
                                list2.add(expr);
                            }
                        } else if (expr.startsWith("*")) {
                            aliasName = this.project.getData().db.getTag(expr);
                            if (aliasName != null && !aliasName.isBlank() && !list2.contains(aliasName)) {
                                list2.add(aliasName);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Parses a setlist, builds the write stacks, and registers limit and script tags. Returns the
     * new JSON only when something changed. It returns null when nothing changed or when parsing
     * failed.
     */
    private String processSetList(String item, String alias, Map<String, DataTagy> tagy) {
        String json = null;

        try {
            AttrSetList atr2 = (new Gson()).fromJson(item, AttrSetList.class);
            // The batch state is reset so that a stack left over from an earlier element cannot
            // take in this list's items.
            this.currentSet = null;
            this.currentBatchId = -1;
            this.changed = false;
            List<String> scriptTags = new ArrayList();

            AttrSet a;
            Iterator iterator;
            // collectScriptTags runs in the loop update, so it runs after collectSet for the same
            // item.
            for(iterator = atr2.listClick.iterator(); iterator.hasNext(); this.collectScriptTags(a, scriptTags)) {
                a = (AttrSet)iterator.next();
                this.collectSet(tagy, alias, a, 0);
            }

            if (this.currentSet != null && !this.currentSet.sets.isEmpty()) {
                this.addAttrSetStack(this.currentSet);
            }

            // Click, down and up are flushed and reset separately, so a batchID never joins items
            // from different lists.
            this.currentBatchId = -1;
            this.currentSet = null;

            for(iterator = atr2.listDown.iterator(); iterator.hasNext(); this.collectScriptTags(a, scriptTags)) {
                a = (AttrSet)iterator.next();
                this.collectSet(tagy, alias, a, 2);
            }

            if (this.currentSet != null && !this.currentSet.sets.isEmpty()) {
                this.addAttrSetStack(this.currentSet);
            }

            this.currentBatchId = -1;
            this.currentSet = null;

            for(iterator = atr2.listUp.iterator(); iterator.hasNext(); this.collectScriptTags(a, scriptTags)) {
                a = (AttrSet)iterator.next();
                this.collectSet(tagy, alias, a, 1);
            }

            if (this.currentSet != null && !this.currentSet.sets.isEmpty()) {
                this.addAttrSetStack(this.currentSet);
            }

            // Script tags are registered only after all three lists are done. Each one takes a new
            // tag id.
            iterator = scriptTags.iterator();

            while(iterator.hasNext()) {
                String tag = (String)iterator.next();
                this.utility.getElementDataAddTagAnim(this.aliasMap, tagy, new String(tag + "@@1"), this.tagCounter++, alias, null,false);
            }

            if (this.changed) {
                json = (new Gson()).toJson(atr2, AttrSetList.class);
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }

        return json;
    }

}
