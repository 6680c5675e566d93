/*
 * Parses an L5X file with a DOM parser and turns its tags into tag database units. Data type
 * definitions go into the userTypes map first, which already holds TIMER, COUNTER and CONTROL, and
 * only then are the controller tags and each program's tags read, because expanding a structured
 * tag looks up its members in that map. Each tag is expanded recursively into atomic elements
 * through expand, makeTag, parseDims and indexes. The field expandedCount is reset for each tag
 * and shared by the recursion to cap the elements one tag yields, and the results land in the
 * public fields processor, controllerInfo and tags.
 */
package org.renvimex.datamodule.rockwell;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.google.gson.Gson;

/**
 * Reads the tags of a Rockwell Logix project exported as L5X (XML). The controller tags form one
 * block, the tags of each program another ("Program:Name.tag"). Every block holds the tags as
 * they stand in the file (tags: atomic tags and arrays of them) and the same tags expanded down
 * to single elements (tagsExpanded: array items and structure members, user types and the
 * TIMER/COUNTER/CONTROL types resolved).
 */
public class ImportRockwell {

    /** The processor type of the controller, e.g. "1756-L71"; empty when unknown. */
    public String processor = "";
    /** Controller name and processor for the dialog; empty when the file has no controller. */
    public String controllerInfo = "";
    /** One block per scope: controller first, then the programs. */
    public List<DataTag> tags = new ArrayList<>();

    /** Tags of one scope. */
    public static class DataTag {
        public String name = "";
        public String dimension = "0";
        /**
         * Holds atomic tags only, one entry per tag even for arrays; structured tags appear only
         * in tagsExpanded.
         */
        public List<DataTags> tags = new ArrayList<>();
        public List<DataTags> tagsExpanded = new ArrayList<>();
    }

    /** One tag ready for the tag database. */
    public static class DataTags {
        public String tag = "";
        public String alias = "";
        public String description = "";
        /**
         * Element count of an atomic array tag in tags ("10 5" gives "50"); it stays "0" for a
         * scalar and for every entry of tagsExpanded.
         */
        public String dimension = "0";
        public String dataType = "";
        /**
         * Tag unit built by makeTag from the alias, the full tag name, the description and a type
         * taken from the data type.
         */
        public TagUnitNew tun;
    }

    /** Limit of elements one tag may expand to, so a huge array cannot exhaust the memory. */
    private static final int MAX_EXPANDED = 20000;
    /** Length of a Logix STRING. */
    private static final int STRING_LENGTH = 82;

    /**
     * Member lists keyed by upper-case type name; each member is {name, data type, dimension
     * text}.
     */
    private final Map<String, List<String[]>> userTypes = new HashMap<>();
    /**
     * Counts the elements added so far for the current tag; readTags resets it and expand
     * increments it, so MAX_EXPANDED limits each tag, not the whole file.
     */
    private int expandedCount;

    public ImportRockwell() {
        // predefined structures: member name and data type
        userTypes.put("TIMER", members("PRE", "DINT", "ACC", "DINT", "EN", "BOOL", "TT", "BOOL", "DN", "BOOL"));
        userTypes.put("COUNTER", members("PRE", "DINT", "ACC", "DINT", "CU", "BOOL", "CD", "BOOL", "DN", "BOOL", "OV", "BOOL", "UN", "BOOL"));
        userTypes.put("CONTROL", members("LEN", "DINT", "POS", "DINT", "EN", "BOOL", "EU", "BOOL", "DN", "BOOL", "EM", "BOOL", "ER", "BOOL", "UL", "BOOL", "IN", "BOOL", "FD", "BOOL"));
    }

    /**
     * Takes name/type pairs and gives each member dimension "0"; an unpaired last argument is
     * dropped.
     */
    private static List<String[]> members(String... nameType) {
        List<String[]> list = new ArrayList<>();
        for (int i = 0; i + 1 < nameType.length; i += 2) {
            list.add(new String[]{nameType[i], nameType[i + 1], "0"});
        }
        return list;
    }

    /** Parses the file; a file that cannot be read leaves the lists empty (the error is logged). */
    public void importRockwell(File file) {
        tags.clear();
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // DOCTYPE declarations are refused, so such a file fails to parse and is treated like
            // an unreadable one; entity references are not expanded.
            dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            dbf.setExpandEntityReferences(false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            Document doc = db.parse(file);

            Element controller = firstChild(doc.getDocumentElement(), "Controller");
            // Without a Controller element the method returns with tags empty and processor and
            // controllerInfo as they were.
            if (controller == null) {
                return;
            }
            processor = controller.getAttribute("ProcessorType");
            String name = controller.getAttribute("Name");
            // For example, name "Line1" and processor "1756-L71" give "Line1 (1756-L71)"; without
            // a processor the result is only the name.
            controllerInfo = name + (processor.isEmpty() ? "" : " (" + processor + ")");

            // Data types must be read before any tags, so that expand can resolve user-defined
            // structures.
            readDataTypes(firstChild(controller, "DataTypes"));

            DataTag ctrl = new DataTag();
            ctrl.name = name;
            readTags(firstChild(controller, "Tags"), "", ctrl);
            tags.add(ctrl);

            Element programs = firstChild(controller, "Programs");
            if (programs != null) {
                for (Element program : children(programs, "Program")) {
                    DataTag prg = new DataTag();
                    prg.name = program.getAttribute("Name");
                    // Program tags are named "Program:<program>.<tag>", while the controller's
                    // tags keep their plain names.
                    readTags(firstChild(program, "Tags"), "Program:" + prg.name + ".", prg);
                    tags.add(prg);
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    private void readDataTypes(Element dataTypes) {
        if (dataTypes == null) {
            return;
        }
        for (Element dt : children(dataTypes, "DataType")) {
            List<String[]> list = new ArrayList<>();
            Element mem = firstChild(dt, "Members");
            if (mem != null) {
                for (Element m : children(mem, "Member")) {
                    // hidden members are the hosts of the BIT members
                    if ("true".equalsIgnoreCase(m.getAttribute("Hidden"))) {
                        continue;
                    }
                    // An absent Dimension attribute is stored as "0", which parseDims treats as a
                    // scalar.
                    String dim = m.getAttribute("Dimension");
                    list.add(new String[]{m.getAttribute("Name"), m.getAttribute("DataType"), dim.isEmpty() ? "0" : dim});
                }
            }
            // Keys are upper-cased because expand looks types up in upper case; a user type named
            // like a predefined one replaces it.
            userTypes.put(dt.getAttribute("Name").toUpperCase(), list);
        }
    }

    private void readTags(Element tagsEl, String prefix, DataTag block) {
        if (tagsEl == null) {
            return;
        }
        for (Element t : children(tagsEl, "Tag")) {
            String tagType = t.getAttribute("TagType");
            // alias tags point at other tags, which are imported themselves
            if ("Alias".equalsIgnoreCase(tagType)) {
                continue;
            }
            String name = prefix + t.getAttribute("Name");
            String dataType = t.getAttribute("DataType");
            String dims = t.getAttribute("Dimensions").trim();
            String description = "";
            Element desc = firstChild(t, "Description");
            if (desc != null) {
                description = desc.getTextContent().trim();
            }
            int[] dimArr = parseDims(dims);

            // Only atomic tags enter tags, arrays with their element count; a structured tag still
            // gets its members in tagsExpanded below.
            if (isAtomic(dataType)) {
                DataTags dtg = makeTag(name, dataType, description);
                dtg.dimension = dimArr.length == 0 ? "0" : String.valueOf(product(dimArr));
                block.tags.add(dtg);
            }
            expandedCount = 0;
            if (dimArr.length == 0) {
                expand(name, dataType, description, block.tagsExpanded, 0);
            } else {
                // Each index combination, such as "0" or "0,2", becomes its own element name; the
                // loop ends once the tag has produced MAX_EXPANDED elements.
                for (String idx : indexes(dimArr)) {
                    if (expandedCount >= MAX_EXPANDED) {
                        break;
                    }
                    expand(name + "[" + idx + "]", dataType, description, block.tagsExpanded, 0);
                }
            }
        }
    }

    /** Adds the single elements of a tag of the given type; depth guards recursive types. */
    private void expand(String name, String dataType, String description, List<DataTags> out, int depth) {
        // Recursion stops after nine levels, so a type that contains itself ends there, and it
        // also stops at the per-tag element cap.
        if (expandedCount >= MAX_EXPANDED || depth > 8) {
            return;
        }
        if (isAtomic(dataType)) {
            out.add(makeTag(name, dataType, description));
            expandedCount++;
            return;
        }
        List<String[]> mem = userTypes.get(dataType.toUpperCase());
        if (mem == null) {
            // A type that is neither atomic nor known yields no elements.
            return;
        }
        for (String[] m : mem) {
            int[] d = parseDims(m[2]);
            // For example, a TIMER tag T1 expands to T1.PRE, T1.ACC, T1.EN, T1.TT and T1.DN; an
            // array member adds one name per index.
            if (d.length == 0 || (d.length == 1 && d[0] <= 0)) {
                expand(name + "." + m[0], m[1], description, out, depth + 1);
            } else {
                for (String idx : indexes(d)) {
                    expand(name + "." + m[0] + "[" + idx + "]", m[1], description, out, depth + 1);
                }
            }
        }
    }

    private DataTags makeTag(String name, String dataType, String description) {
        DataTags dtg = new DataTags();
        dtg.tag = name;
        dtg.alias = toAlias(name);
        dtg.description = description;
        dtg.dataType = dataType;
        TagUnitNew tun = new TagUnitNew(dtg.alias, name);
        tun.setDescription(description);
        tun.setFormat("");
        String t = dataType.toUpperCase();
        // BOOL and BIT become boolean tags, STRING becomes a string tag, and every other atomic
        // type becomes a value tag.
        if (t.equals("BOOL") || t.equals("BIT")) {
            tun.setType(TagUnitNew.TYPE_BOOLEAN);
        } else if (t.equals("STRING")) {
            tun.setType(TagUnitNew.TYPE_STRING);
            // A string tag's path is a JSON list whose entry 0 is the JSON of a paramsData with
            // length 82.
            ProjectData.paramsData pd = new ProjectData.paramsData();
            pd.length = STRING_LENGTH;
            pd.lengthText = String.valueOf(STRING_LENGTH);
            LinkedList<String> path = new LinkedList<>();
            path.add(new Gson().toJson(pd));
            tun.setPath(new Gson().toJson(path));
        } else {
            tun.setType(TagUnitNew.TYPE_VALUE);
        }
        dtg.tun = tun;
        return dtg;
    }

    private static boolean isAtomic(String dataType) {
        // Matching ignores case.
        switch (dataType.toUpperCase()) {
            case "BOOL":
            case "BIT":
            case "SINT":
            case "INT":
            case "DINT":
            case "LINT":
            case "USINT":
            case "UINT":
            case "UDINT":
            case "ULINT":
            case "REAL":
            case "LREAL":
            case "STRING":
                return true;
            default:
                return false;
        }
    }

    /** "Program:Main.motor[2].speed" gives "Main.motor_2.speed". */
    private static String toAlias(String name) {
        String a = name.startsWith("Program:") ? name.substring("Program:".length()) : name;
        // Brackets and commas of indexes become underscores, so "arr[1,2]" gives "arr_1_2"; any
        // other colon also becomes an underscore.
        a = a.replace("[", "_").replace("]", "").replace(",", "_").replace(":", "_");
        return a;
    }

    private static int[] parseDims(String dims) {
        if (dims == null || dims.trim().isEmpty()) {
            return new int[0];
        }
        // Dimensions may be separated by spaces or commas: "2 3" and "2,3" both give {2, 3}.
        String[] parts = dims.trim().split("[ ,]+");
        int[] res = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                res[i] = Integer.parseInt(parts[i]);
            } catch (NumberFormatException e) {
                // Any non-numeric part makes the whole tag count as a scalar.
                return new int[0];
            }
        }
        // A single dimension of 0 or less also means a scalar.
        if (res.length == 1 && res[0] <= 0) {
            return new int[0];
        }
        return res;
    }

    private static int product(int[] d) {
        int p = 1;
        for (int x : d) {
            // Non-positive dimensions count as 1, so {4, 0} gives 4.
            p *= Math.max(x, 1);
        }
        return p;
    }

    /** All index combinations of the dimensions, "i" or "i,j" or "i,j,k", at most MAX_EXPANDED. */
    private static List<String> indexes(int[] dims) {
        // Starts from one empty prefix and extends it once per dimension in row-major order: {2,
        // 3} gives 0,0 0,1 0,2 1,0 1,1 1,2. Each level's list is capped at MAX_EXPANDED, and a
        // zero dimension leaves the list empty.
        List<String> res = new ArrayList<>();
        res.add("");
        for (int d : dims) {
            List<String> next = new ArrayList<>();
            for (String prefix : res) {
                for (int i = 0; i < d && next.size() < MAX_EXPANDED; i++) {
                    next.add(prefix.isEmpty() ? String.valueOf(i) : prefix + "," + i);
                }
            }
            res = next;
        }
        return res;
    }

    /**
     * Looks only at direct children, not deeper descendants, and returns the first match, or null
     * when there is none or the parent is null.
     */
    private static Element firstChild(Element parent, String name) {
        if (parent == null) {
            return null;
        }
        NodeList nl = parent.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(name)) {
                return (Element) n;
            }
        }
        return null;
    }

    /**
     * Returns direct children with the name in document order; unlike firstChild it needs a
     * non-null parent, which its callers check first.
     */
    private static List<Element> children(Element parent, String name) {
        List<Element> res = new ArrayList<>();
        NodeList nl = parent.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(name)) {
                res.add((Element) n);
            }
        }
        return res;
    }
}
