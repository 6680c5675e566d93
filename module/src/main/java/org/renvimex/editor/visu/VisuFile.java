package org.renvimex.editor.visu;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.renvimex.attr.MS;
import org.renvimex.datamodule.CaseInsensitiveMap;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads the tags a view uses (the animations in the "label" attribute of its elements and the
 * I/O lines of its .svg.mem file) and builds the runtime files of a single view: the view SVG,
 * its tag map and its read-request (trq) lines.
 */
public final class VisuFile {

    /** Columns of a row returned by findTagsMem. */
    public static final int COL_TAG = 0;
    public static final int COL_CONNECTION = 1;
    public static final int COL_ELEMENT = 2;
    public static final int COL_AREA = 3;
    public static final int COL_ALIAS = 4;
    public static final int COL_ANIM = 5;

    private VisuFile() {
    }

    /** The JS of a layout part (renamed for its prefix) and the functions found in it. */
    public static class layoutJS {

        public String js = "";
        public ArrayList functions = new ArrayList();

        public layoutJS() {
        }

        public layoutJS(String js, ArrayList functions) {
            this.js = js;
            // A null function list becomes an empty one, so functions is never null after this
            // constructor.
            this.functions = functions == null ? new ArrayList() : functions;
        }
    }

    /**
     * Keeps a ";"-separated list of the names that use an equation; a name is added once.
     */
    public static void addName2equation(Map<String, String> equations, String eq, String name) {
        if (equations == null || eq == null) {
            return;
        }
        String str = equations.get(eq);
        // Example: with "view: Main" stored, adding "view: Main" changes nothing, while adding
        // "view: Aux" gives "view: Main;view: Aux".
        if (str == null || str.isEmpty()) {
            equations.put(eq, name);
            return;
        }
        for (String s : str.split(";")) {
            if (s.equals(name)) {
                return;
            }
        }
        equations.put(eq, str + ";" + name);
    }

    /**
     * Every tag of a view: one row per tag reference {tag, connection, element id, area
     * ("view: ", "viewLayout: ", or "viewMem: " / "viewLayoutMem: " for the mem file), alias, animation}.
     *
     * @param notFound tags without a connection of the project are added here (may be null)
     * @param defConnection connection of tags written without "@connection"
     * @param memFile the .svg.mem file of the view (may be null)
     * @param withParams keep tags with view parameters ($1$ ...); otherwise they are left out
     * @param connections4project use count per connection alias (may be null)
     * @param equations names per equation, see addName2equation (may be null)
     * @param exportName name of the view used for the equation names
     * @param layout the view is a layout part
     * @param selType animation kind per tag (may be null)
     * @param memory connection alias to tag of every I/O line of the mem file (may be null)
     */
    public static Object[][] findTagsMem(Project project, Document svg, List notFound, String defConnection,
            String memFile, boolean withParams, HashMap<String, Integer> connections4project,
            HashMap<String, String> equations, String exportName, boolean layout,
            HashMap<String, String> selType, HashMap<String, String> memory) {
        List<Object[]> rows = new ArrayList<Object[]>();
        // the area names the tag database references use (Utility.readTagsFromProject, CheckProject)
        String area = layout ? "viewLayout: " : "view: ";
        String memArea = layout ? "viewLayoutMem: " : "viewMem: ";
        String conn = defConnection == null ? "" : defConnection;
        String name = exportName == null ? "" : exportName;
        if (svg != null && svg.getDocumentElement() != null) {
            walkElements(svg.getDocumentElement(), rows, area, conn);
        }
        if (memFile != null) {
            for (String[] io : readMemIO(memFile)) {
                // Mem rows use the tag of the line, its name as the element, an empty alias, and
                // "mem" as the animation.
                rows.add(new Object[]{io[2], conn, io[1], memArea, "", "mem"});
            }
        }
        List<Object[]> out = new ArrayList<Object[]>();
        for (Object[] r : rows) {
            String tag = (String) r[COL_TAG];
            String rowConn = (String) r[COL_CONNECTION];
            List<String> tags = new ArrayList<String>();
            if (tag.startsWith("=")) {
                // The equation is recorded under the normal area even for mem rows, for example
                // "view: Main". It is then split into the tags it references.
                addName2equation(equations, tag, area + name);
                tags.addAll(data.findTags(tag, false));
            } else {
                tags.add(tag);
            }
            for (String t : tags) {
                String tg = t;
                String cn = rowConn;
                // "Temp@PLC1" gives tag Temp on connection PLC1. Without '@', the connection of
                // the row is used.
                int at = t.indexOf('@');
                if (at >= 0) {
                    tg = t.substring(0, at);
                    cn = t.substring(at + 1);
                }
                if (tg.trim().isEmpty()) {
                    continue;
                }
                // Tags or connections containing a view parameter such as $1$ are dropped unless
                // withParams is set.
                if (!withParams && (tg.matches("^.*\\$[0-9]+\\$.*$") || cn.matches("^.*\\$[0-9]+\\$.*$"))) {
                    continue;
                }
                // A tag is reported as not found only when a project with data is given, the
                // connection is not empty, and the project has no such connection. The same tag
                // can be reported more than once.
                if (project != null && project.getData() != null && !cn.isEmpty()
                        && project.getData().getSpoj(cn) == null && notFound != null) {
                    notFound.add(tg + "@" + cn);
                }
                if (connections4project != null && !cn.isEmpty()) {
                    Integer c = connections4project.get(cn);
                    // Every reference is counted, so a tag used twice adds 2.
                    connections4project.put(cn, c == null ? 1 : c + 1);
                }
                if (selType != null) {
                    // When a tag has several animations, the last row seen wins.
                    selType.put(tg, (String) r[COL_ANIM]);
                }
                if (memory != null && "mem".equals(r[COL_ANIM]) && !cn.isEmpty()) {
                    // Only mem rows fill this map. It keeps the last tag per connection.
                    memory.put(cn, tg);
                }
                out.add(new Object[]{tg, cn, r[COL_ELEMENT], r[COL_AREA], r[COL_ALIAS], r[COL_ANIM]});
            }
        }
        return out.toArray(new Object[out.size()][]);
    }

    /**
     * The tag references of the animations of an element and its children, as rows like those
     * of findTagsMem (equations not split, no mem file).
     */
    public static List<Object[]> findElementTags(Element el, String defConnection, String area) {
        List<Object[]> rows = new ArrayList<Object[]>();
        if (el != null) {
            walkElements(el, rows, area == null ? "" : area, defConnection == null ? "" : defConnection);
        }
        for (Object[] r : rows) {
            String tag = (String) r[COL_TAG];
            // Equations are kept whole, because an '@' inside them belongs to the tags they
            // reference.
            int at = tag.startsWith("=") ? -1 : tag.indexOf('@');
            if (at >= 0) {
                r[COL_TAG] = tag.substring(0, at);
                r[COL_CONNECTION] = tag.substring(at + 1);
            }
        }
        return rows;
    }

    private static void walkElements(Element el, List<Object[]> rows, String area, String conn) {
        String label = MS.getAttributeMS(el, "label");
        if (label != null) {
            label = label.replace("\\u003d", "=").trim();
            if (label.startsWith("{") && label.endsWith("}")) {
                try {
                    for (Object o : new Utility().getParseAnimace(label)) {
                        JsonElement je = JsonParser.parseString(o.toString());
                        if (je.isJsonObject()) {
                            String attr = je.getAsJsonObject().has("attr") ? je.getAsJsonObject().get("attr").getAsString() : "";
                            collectTags(je, attr, el.getAttribute("id"), rows, area, conn);
                        }
                    }
                } catch (Exception ex) {
                    // A label that fails to parse loses its remaining animations, but the children
                    // are still walked.
                    data.printStackTrace(ex);
                }
            }
        }
        NodeList nl = el.getChildNodes();
        for (int i = 0; i < nl.getLength(); i++) {
            Node n = nl.item(i);
            if (n instanceof Element) {
                walkElements((Element) n, rows, area, conn);
            }
        }
    }

    /** Fields named tag* hold a tag; the alias is in the alias* field with the same suffix. */
    private static void collectTags(JsonElement je, String attr, String id, List<Object[]> rows, String area, String conn) {
        if (je == null || je.isJsonNull()) {
            return;
        }
        if (je.isJsonArray()) {
            for (JsonElement e : je.getAsJsonArray()) {
                collectTags(e, attr, id, rows, area, conn);
            }
            return;
        }
        if (!je.isJsonObject()) {
            return;
        }
        JsonObject obj = je.getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
            String key = e.getKey();
            JsonElement v = e.getValue();
            // Only non-empty string values count. Nested objects and arrays are searched with the
            // same attr and id.
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && key.startsWith("tag")) {
                String tag = v.getAsString().trim();
                if (tag.isEmpty()) {
                    continue;
                }
                // The alias key follows the tag key: "tag2" uses "alias2", and "tag" uses "alias".
                // A missing alias gives "".
                String aliasKey = "alias" + key.substring(3);
                String alias = obj.has(aliasKey) && obj.get(aliasKey).isJsonPrimitive() ? obj.get(aliasKey).getAsString() : "";
                rows.add(new Object[]{tag, conn, id == null ? "" : id, area, alias, attr});
            } else if (v.isJsonObject() || v.isJsonArray()) {
                collectTags(v, attr, id, rows, area, conn);
            }
        }
    }

    /** The I/O lines (type I, O or Q with a tag) of a mem file as {type, name, tag}. */
    private static List<String[]> readMemIO(String memFile) {
        List<String[]> ret = new ArrayList<String[]>();
        File f = new File(memFile);
        if (!f.exists()) {
            return ret;
        }
        try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"))) {
            String line;
            while ((line = br.readLine()) != null) {
                if (line.isEmpty()) {
                    continue;
                }
                // Empty fields are padded to " ". The appended space keeps a final empty field,
                // which split would otherwise drop, so s.length counts it. For example, "I;;T1"
                // becomes {"I", " ", "T1 "}.
                String[] s = (line.replace(";;", "; ;") + " ").split(";");
                if (s.length >= 3) {
                    String type = s[0].trim().toUpperCase();
                    // Only lines with at least three fields, a type starting with I, O or Q, and a
                    // non-empty tag are kept. A missing file gives an empty list.
                    if ((type.startsWith("I") || type.startsWith("O") || type.startsWith("Q")) && !s[2].trim().isEmpty()) {
                        ret.add(new String[]{type, s[1].trim(), s[2].trim()});
                    }
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        return ret;
    }

    // ------------------------------------------------------------------ read requests (trq)

    /** Adds one trq line per view and connection. */
    public static void getTrqListView(Project project, ArrayList<String> arrayString, ArrayList tagForOptimBrut, HashMap mapTagAlias) {
        if (project == null || project.getData() == null) {
            return;
        }
        for (ProjectData.obrazovka o : project.getData().obrazovky) {
            // Views are read from the project folder and layout parts from its Layouts subfolder.
            // Each .svg.mem file sits beside its .svg.
            addViewTrq(project, project.getPathProj() + File.separator + o.name + ".svg", o, false, arrayString, tagForOptimBrut, mapTagAlias);
        }
        for (ProjectData.obrazovka o : project.getData().layoutObr) {
            addViewTrq(project, project.getPathProj() + File.separator + "Layouts" + File.separator + o.name + ".svg", o, true, arrayString, tagForOptimBrut, mapTagAlias);
        }
    }

    private static void addViewTrq(Project project, String svgPath, ProjectData.obrazovka o, boolean layout,
            ArrayList<String> arrayString, ArrayList conns, HashMap mapTagAlias) {
        File f = new File(svgPath);
        if (!f.exists()) {
            return;
        }
        Document doc = new Utility().getSvg(f);
        Object[][] rows = findTagsMem(project, doc, null, o.connection, svgPath + ".mem", false, null, null, o.name, layout, null, null);
        Map<String, List<String>> byConn = new LinkedHashMap<String, List<String>>();
        for (Object[] r : rows) {
            addTagToConn(byConn, (String) r[COL_CONNECTION], (String) r[COL_TAG], mapTagAlias);
        }
        // A view without its own refresh uses 1000.
        writeTrqLines(arrayString, conns, byConn, o.refresh == null ? 1000 : o.refresh, "");
    }

    /** Adds one trq line per datalog and connection, ending with the datalog number. */
    public static void getTrqListDatalog(Project project, ArrayList<String> arrayString, ArrayList tagForOptimBrut, HashMap mapTagAlias) {
        if (project == null || project.getData() == null || project.getData().datalogs == null) {
            return;
        }
        for (ProjectData.datalog dl : project.getData().datalogs.datalogs) {
            Map<String, List<String>> byConn = new LinkedHashMap<String, List<String>>();
            for (ProjectData.datalogTag t : dl.tags) {
                addTagRef(byConn, dl.connection, t.tag, mapTagAlias);
            }
            int refresh = dl.refreshRead == null ? 1000 : dl.refreshRead.intValue();
            // Datalogs read every 1000 by default, and the datalog id is appended after "''". For
            // example, id 4 gives "...'T~1''4".
            writeTrqLines(arrayString, tagForOptimBrut, byConn, refresh, "''" + dl.id);
        }
    }

    /** Adds one trq line per script and PLC variable table and connection. */
    public static void getTrqListScriptMem(Project project, ArrayList<String> arrayString, ArrayList tagForOptimBrut, HashMap mapTagAlias) {
        if (project == null || project.getData() == null || project.getData().scripts == null) {
            return;
        }
        List<ProjectData.scriptVariables> all = new ArrayList<ProjectData.scriptVariables>();
        // Script tables come first and PLC tables after them, so their trq ids follow that order.
        all.addAll(project.getData().scripts.variablesScript);
        all.addAll(project.getData().scripts.variablesPLC);
        for (ProjectData.scriptVariables sv : all) {
            Map<String, List<String>> byConn = new LinkedHashMap<String, List<String>>();
            for (ProjectData.scriptVariablesTag t : sv.tags) {
                addTagRef(byConn, sv.connection, t.tag, mapTagAlias);
            }
            // Script and PLC tables read every 500 by default.
            writeTrqLines(arrayString, tagForOptimBrut, byConn, sv.refresh == null ? 500 : sv.refresh, "");
        }
    }

    private static void addTagRef(Map<String, List<String>> byConn, String defConn, String tag, HashMap mapTagAlias) {
        if (tag == null || tag.trim().isEmpty()) {
            return;
        }
        List<String> tags = new ArrayList<String>();
        if (tag.startsWith("=")) {
            tags.addAll(data.findTags(tag, false));
        } else {
            tags.add(tag);
        }
        for (String t : tags) {
            String cn = defConn == null ? "" : defConn;
            String tg = t;
            int at = t.indexOf('@');
            if (at >= 0) {
                tg = t.substring(0, at);
                cn = t.substring(at + 1);
            }
            addTagToConn(byConn, cn, tg, mapTagAlias);
        }
    }

    private static void addTagToConn(Map<String, List<String>> byConn, String conn, String tag, HashMap mapTagAlias) {
        String cn = conn;
        if (mapTagAlias != null && mapTagAlias.get(conn) instanceof String) {
            String w = (String) mapTagAlias.get(conn);
            // When the alias map holds a String for the connection, only its first ";" field is
            // used. For example, "PLC1;x" gives PLC1.
            cn = w.split(";")[0];
        }
        List<String> l = byConn.get(cn);
        if (l == null) {
            l = new ArrayList<String>();
            byConn.put(cn, l);
        }
        // A tag appears once per connection, and tags keep their first-seen order.
        if (!l.contains(tag)) {
            l.add(tag);
        }
    }

    /** "trqID'connID'refresh'tag~1;tag~1;...suffix"; connID counts from 1 in the list conns. */
    private static void writeTrqLines(ArrayList<String> arrayString, List conns, Map<String, List<String>> byConn, int refresh, String suffix) {
        for (Map.Entry<String, List<String>> e : byConn.entrySet()) {
            int connId = connectionIndex(conns, e.getKey());
            // Connections not found in conns (connId -1) and connections without tags produce no
            // line. Their tags are dropped silently.
            if (connId < 1 || e.getValue().isEmpty()) {
                continue;
            }
            StringBuilder sb = new StringBuilder();
            // The trq id is the size of arrayString before the line is added, so it equals the
            // index of the new line. For example, with 3 lines already present, connId 2, refresh
            // 1000, tags A and B, and suffix "''7", the line is "3'2'1000'A~1;B~1''7".
            sb.append(arrayString.size()).append('\'').append(connId).append('\'').append(refresh).append('\'');
            boolean first = true;
            for (String t : e.getValue()) {
                if (!first) {
                    sb.append(';');
                }
                first = false;
                sb.append(t).append("~1");
            }
            sb.append(suffix);
            arrayString.add(sb.toString());
        }
    }

    private static int connectionIndex(List conns, String alias) {
        if (conns == null || alias == null) {
            return -1;
        }
        for (int i = 0; i < conns.size(); i++) {
            Object o = conns.get(i);
            String a = o instanceof ProjectData.spojeni ? ((ProjectData.spojeni) o).getAlias() : String.valueOf(o);
            if (alias.equalsIgnoreCase(a)) {
                // Connection numbers start at 1. Aliases are compared ignoring case, and entries
                // that are not spojeni are compared by their string value.
                return i + 1;
            }
        }
        return -1;
    }

    // ------------------------------------------------------------------ view files

    /**
     * Builds the runtime files of one view at destBase (destBase.svg), fills tagMap (tag@connection
     * to its number), calculateList (equation to the names using it) and adds the trq lines of the
     * view to trqList ("trqID'connID'refresh'tag|count;..."), connections numbered by spojeniMap.
     *
     * @return false when the view could not be read or written
     */
    public static boolean makeVizuFile(Project project, File svgFile, String destBase, HashMap tagMap,
            CaseInsensitiveMap calculateList, String alias, ProjectData.obrazovka screen,
            HashMap<String, Integer> spojeniMap, ArrayList<String> trqList, HashMap<String, String> sysInfo,
            Map<String, String> webLayoutStyle, String advTrendsDir, String debugView, boolean liveView,
            List<String> notFoundTags, ProjectData.device device, HashMap<String, String> selType) {
        try {
            Document doc = new Utility().getSvg(svgFile);
            if (doc == null) {
                return false;
            }
            String conn = screen != null ? screen.connection : "";
            // A file counts as a layout part only when its parent folder is named exactly
            // "Layouts".
            boolean layout = svgFile.getParentFile() != null && "Layouts".equals(svgFile.getParentFile().getName());
            HashMap<String, String> equations = new HashMap<String, String>();
            // Tags with view parameters are left out here (withParams false).
            Object[][] rows = findTagsMem(project, doc, notFoundTags, conn, svgFile.getAbsolutePath() + ".mem", false,
                    null, equations, alias, layout, selType, null);
            if (calculateList != null) {
                for (Map.Entry<String, String> eq : equations.entrySet()) {
                    addName2equation(calculateList, eq.getKey(), eq.getValue());
                }
            }
            Map<String, List<String>> byConn = new LinkedHashMap<String, List<String>>();
            for (Object[] r : rows) {
                String tag = (String) r[COL_TAG];
                String cn = (String) r[COL_CONNECTION];
                String key = tag + "@" + cn;
                if (tagMap != null && !tagMap.containsKey(key)) {
                    // Numbers start at 1 and follow the map size. Because keys already present are
                    // skipped, the numbers stay unique while one tagMap is shared by several
                    // views.
                    tagMap.put(key, tagMap.size() + 1);
                }
                List<String> l = byConn.get(cn);
                if (l == null) {
                    l = new ArrayList<String>();
                    byConn.put(cn, l);
                }
                if (!l.contains(tag)) {
                    l.add(tag);
                }
            }
            if (trqList != null && spojeniMap != null) {
                int refresh = screen != null && screen.refresh != null ? screen.refresh : 1000;
                for (Map.Entry<String, List<String>> e : byConn.entrySet()) {
                    // The lookup is exact and case-sensitive. When a connection is missing from
                    // spojeniMap, its tags are reported as not found and no trq line is written
                    // for it.
                    Integer connId = spojeniMap.get(e.getKey());
                    if (connId == null) {
                        if (notFoundTags != null) {
                            for (String t : e.getValue()) {
                                notFoundTags.add(t + "@" + e.getKey());
                            }
                        }
                        continue;
                    }
                    StringBuilder sb = new StringBuilder();
                    // These lines use "|1" per tag. For example, with 5 lines present, connId 2,
                    // and tags A and B, the line is "5'2'1000'A|1;B|1".
                    sb.append(trqList.size()).append('\'').append(connId).append('\'').append(refresh).append('\'');
                    for (int i = 0; i < e.getValue().size(); i++) {
                        if (i > 0) {
                            sb.append(';');
                        }
                        sb.append(e.getValue().get(i)).append("|1");
                    }
                    trqList.add(sb.toString());
                }
            }
            writeDocument(doc, new File(destBase + ".svg"));
            return true;
        } catch (Exception ex) {
            data.printStackTrace(ex);
            return false;
        }
    }

    /**
     * Turns an SVG taken from a device back into a view of the editor: the file is parsed and
     * written again as UTF-8 XML, and empty .svg.mem and .svg.js files are created beside it
     * when missing.
     */
    public static boolean makeSvgFile(File f) {
        if (f == null || !f.exists()) {
            return false;
        }
        try {
            Document doc = new Utility().getSvg(f);
            if (doc == null) {
                return false;
            }
            // The file is overwritten in place. Existing .mem and .js files are left as they are.
            writeDocument(doc, f);
            File mem = new File(f.getAbsolutePath() + ".mem");
            if (!mem.exists()) {
                mem.createNewFile();
            }
            File js = new File(f.getAbsolutePath() + ".js");
            if (!js.exists()) {
                js.createNewFile();
            }
            return true;
        } catch (Exception ex) {
            data.printStackTrace(ex);
            return false;
        }
    }

    private static void writeDocument(Document doc, File out) throws Exception {
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        t.setOutputProperty(OutputKeys.INDENT, "no");
        // The writer's encoding matches the encoding declared in the XML header.
        try (Writer w = new OutputStreamWriter(new FileOutputStream(out), "UTF-8")) {
            t.transform(new DOMSource(doc), new StreamResult(w));
        }
    }
}
