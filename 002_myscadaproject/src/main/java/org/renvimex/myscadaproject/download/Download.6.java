package org.renvimex.myscadaproject.download;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.renvimex.datamodule.RenvimexJS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.objects.InitConfigDatalogStruct;
import org.renvimex.datamodule.objects.InitConfigRunninghoursStruct;
import org.renvimex.datamodule.objects.InitConfigStruct;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagUnitNew;

public class Download {

    public class CameraConfig {
        public Map<String, Object> server = new HashMap<>();
        public Map<String, Map<String, Object>> streams = new HashMap<>();

        private Download owner;
    }

    public class RecipesTag {

        public String name;

        public Boolean log = false;
        public String format = "#.#";
        public String defValue = "";

        public ProjectData.paramsData params = null;
    }

    public class RecipesColumn {

        public String id = "r";

        public String name;
        public String nameLangs;
        public String description;
        public String descriptionLangs;

        public String field = "r";
        public Object defaultVal = null;
        public Object defValue = null;
        public Object editor;
        public Object editorOptions = null;

        public Boolean hidden = false;
        public Boolean write = false;
        public String group = "";
        public String groupLangs = "";
        public String params = null;
        public String paramsLangs = null;
        public String format = "";
    }

    public class RecipesEditorOptions {

        public RecipesEditorOptions() {
        }

        public RecipesEditorOptions(String type) {
            this.type = type;
        }

        public String type;
        public String msg = "";

        public Integer minLength = null;
        public Integer maxLength = null;
        public Double min = null;
        public Double max = null;
        public Boolean limitsEnable = null;
        public Integer decimalPlaces = null;

        public Double scaleA = null;
        public Double scaleB = null;
        public Double scaleC = null;
    }

    // entry of scales.json: engineering unit and second path element of a tag
    private final class StringPair {
        public StringPair() {
        }

        @SerializedName("a")
        public String first = "";
        @SerializedName("b")
        public String second = "";
    }

    private DownloadUtility utility;
    private RenvimexJS js;
    private Project project = null;
    private HashMap<String, String> aliasMap = null;
    private List<ProjectData.spojeniAll> connections = null;
    private Map<String, Integer> connectionIds = null;
    private List<String> aliases = null;
    private String lastTag = null;
    private String baseDir = null;
    private String outputDir = null;
    private String pathPrefix = null;
    private InitConfigStruct initConfig = null;
    private List<ProjectData.datalog> datalogs = null;
    private List<String> trqLines = null;
    private List<ProjectData.TrqData> trqData = null;
    private Map<Integer, List<ProjectData.TrqDiagnostic>> trqDiagnostics = null;

    public boolean isBadRunninghours = false;

    /**
     * Writes running-hours output only when a full-license download or the second debug choice is
     * active; otherwise it writes nothing and only sets isBadRunninghours when the project defines
     * any running hours.
     */
    private void writeRunninghours() {
        if (!ProjectData.downloadWithoutLicenseFull && !ProjectData.debugMode.IsChoice2) {
            // running hours are not written here, only flagged when configured
            isBadRunninghours = !this.project.getData().runninghours.isEmpty();
            return;
        }
        // Any failure to copy runninghours.json, a missing source file included, is ignored, and
        // the rest of the method still runs.
        showPreparingMessage("RUNNING HOURS", "");
        try {
            FileUtils.copyFile(new File(project.getPathProj(), "runninghours.json"), new File(this.outputDir + "runninghours.json"));
        } catch (Exception e) {
        }

        for (ProjectData.Runninghours runninghours : this.project.getData().runninghours) {
            if (runninghours.items != null && !runninghours.items.isEmpty()) {
                InitConfigRunninghoursStruct struct = null;
                // Reuses an entry already in initConfig with the same name, so a name that appears
                // twice updates one entry instead of adding a duplicate.
                for (InitConfigRunninghoursStruct item : initConfig.runninghours) {
                    if (item.name.equals(runninghours.name)) {
                        struct = item;
                        break;
                    }
                }
                if (struct == null) {
                    struct = new InitConfigRunninghoursStruct(runninghours.name);
                    initConfig.runninghours.add(struct);
                }
                struct.direction = runninghours.direction;
                struct.type = runninghours.type;
                struct.tagMin = runninghours.min;
                struct.tagMax = runninghours.max;
                struct.tagRefresh = runninghours.refresh;

                // Only tags in the form "tag@alias" get a read request. A tag with no '@', or with
                // nothing on one side of it, keeps its init settings but gets no readReqID.
                if (!runninghours.tag.isEmpty() && runninghours.tag.matches("^.+@.+$")) {
                    ProjectData.TrqData trqData = new ProjectData.TrqData();
                    Map<String, String> map = new HashMap<>();
                    String[] parts = runninghours.tag.split("@");
                    String conn;
                    // An alias-map value can be "connection;prefix"; the prefix goes in front of
                    // the tag name. For example, "PLC1;DB1." and tag "X" give connection PLC1 and
                    // tag "DB1.X".
                    if (parts != null && parts.length >= 2 && (conn = aliasMap.get(parts[1])) != null) {
                        String tagPrefix = "";
                        if (conn.contains(";")) {
                            String[] splits = conn.split(";", 2);
                            if (splits.length > 0) conn = splits[0];
                            if (splits.length > 1) tagPrefix = splits[1];
                        }
                        // The connection ID is the position in the connections list, with case
                        // ignored. If no alias matches, no request is made for this entry.
                        for (int i = 0; i < connections.size(); i++) {
                            if (conn.equalsIgnoreCase(connections.get(i).getAlias())) {
                                int connID = i;
                                ProjectData.TrqTagData trqTagData = new ProjectData.TrqTagData();
                                trqTagData.tag = tagPrefix + parts[0];
                                trqTagData.count = 1;
                                trqData.tags.add(trqTagData);

                                String value = map.get(conn);
                                if (value == null || value.isEmpty()) {
                                    value = "";
                                } else {
                                    value += ";";
                                }
                                value += js.correctTagByConn(project, tagPrefix + parts[0], conn) + "@@1";
                                map.put(conn, value);

                                trqData.connID = connID;
                                // The refresh is cut to an int before it is stored and before it
                                // goes into the trq line.
                                long refresh = runninghours.refresh.intValue();
                                trqData.refresh = Long.valueOf(refresh).intValue();

                                Integer trqID = -1;
                                // Looks for an existing request with equal content so that
                                // identical reads share one trqID. If there are several matches,
                                // the last one wins. A new request takes the current list size as
                                // its ID, so IDs stay equal to list positions.
                                for (int j = 0; j < this.trqData.size(); j++) {
                                    if (this.trqData.get(j).equal(trqData)) {
                                        trqID = this.trqData.get(j).trqID;
                                    }
                                }
                                if (trqID < 0) {
                                    trqData.trqID = this.trqData.size();
                                    this.trqData.add(trqData);
                                    trqID = trqData.trqID;
                                }
                                new org.renvimex.datamodule.Utility().addTrqDiagnostic(trqDiagnostics, trqID, "runninghours", runninghours.name);

                                boolean found = false;
                                for (InitConfigRunninghoursStruct item : initConfig.runninghours) {
                                    if (item.name.equals(runninghours.name)) {
                                        found = true;
                                        item.readReqID = trqID;
                                        break;
                                    }
                                }
                                if (!found) {
                                    InitConfigRunninghoursStruct item = new InitConfigRunninghoursStruct(runninghours.name);
                                    item.readReqID = trqID;
                                    initConfig.runninghours.add(item);
                                }

                                // Each trq line is "connID'refresh'tags", with "@@" turned into
                                // "~". For example, connection 2, refresh 1000 and tag "A@@1" give
                                // "2'1000'A~1". checkTrqNo is used to skip a line that is already
                                // present.
                                if (ProjectData.MakeTrqFile) {
                                    for (Map.Entry<String, String> entry : map.entrySet()) {
                                        String entryValue = entry.getValue();
                                        String atRds = String.valueOf(connID) + "'" + refresh + "'" + entryValue.replace("@@", "~");
                                        Integer No2 = js.checkTrqNo(trqLines, atRds);
                                        if (No2 < 0) {
                                            No2 = trqLines.size() - 1;
                                            trqLines.add(No2.toString() + "'" + atRds);
                                        }
                                    }
                                }
                                // Stops after the first matching connection, so each running-hours
                                // entry makes at most one request.
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies each datalog's .dlg.json file, ignoring copy failures. It then builds one read
     * request per datalog, rewrites every tag reference to "trqID.index", and writes
     * datalogs.json.
     */
    private void writeDatalogs() {
        showPreparingMessage("DATALOGS", "");
        for (ProjectData.datalog datalog : this.project.getData().datalogs.datalogs) {
            showPreparingMessage("DATALOGCOPY", datalog.name);
            try {
                FileUtils.copyFile(new File(project.getPathProj(), datalog.name + ".dlg.json"), new File(this.outputDir + datalog.name + ".dlg.json"));
            } catch (Exception e) {
            }
        }

        for (ProjectData.datalog datalog : datalogs) {
            showPreparingMessage("DATALOGS", datalog.name);
            InitConfigDatalogStruct d = new InitConfigDatalogStruct(datalog.name, datalog.viewAccess, datalog.groupIDs, datalog.translation);
            initConfig.datalog.add(d);
            ProjectData.TrqData trqData = new ProjectData.TrqData();
            Map<String, String> map = new HashMap<>();
            // This refresh is used for the whole request. Once any tag has hysteresis, it switches
            // to refreshRead and stays that way for the tags after it.
            long refresh = datalog.refreshLog;
            Integer No = 0;
            int connID = 0;
            String conn;

            // A connection with no alias-map entry is used as it is written. If the entry holds
            // "connection;prefix", only the connection part is kept here.
            if ((conn = aliasMap.get(datalog.connection)) == null) {
                conn = datalog.connection;
            }
            if (conn.contains(";")) {
                try {
                    String[] splits = conn.split(";");
                    conn = splits[0];
                } catch (Exception ex) {
                }
            }

            // connID stays 0 when no connection alias matches, so an unmatched datalog reads from
            // the first connection.
            for (int i = 0; i < connections.size(); i++) {
                if (conn.equalsIgnoreCase(connections.get(i).getAlias())) {
                    connID = i;
                    break;
                }
            }

            for (ProjectData.datalogTag tag : datalog.tags) {
                if (tag.hysteresis) {
                    refresh = datalog.refreshRead;
                }
                int repeatN = 1;
                String tagAlias = datalog.connection;
                // A tag with no "@alias" part falls back to the datalog's own connection.
                String[] parts = tag.tag.split("@");
                if (parts.length > 1) tagAlias = parts[1];

                String tagPrefix = "";
                String alias = aliasMap.get(tagAlias);
                if (alias != null) {
                    String[] splits = alias.split(";", 2);
                    if (splits.length > 0) tagAlias = splits[0];
                    if (splits.length > 1) tagPrefix = splits[1];
                }
                // Keeps the resolved name on the tag for a moment. It is replaced by ".N" further
                // below.
                tag.tag = tagPrefix + parts[0] + "@" + tagAlias;
                if (tag.type == 1) {
                    // A subType outside 0..4 is reset to -1. It is then derived from the PLC type:
                    // 1 for the Allen-Bradley family, 2 for S7, 3 for Modbus, 4 for OPC UA, and 0
                    // for any other type.
                    if (tag.subType < 0 || tag.subType > 4) tag.subType = -1;
                    if (tag.subType == -1) {
                        for (ProjectData.spojeniAll conn_ : project.getData().getSpojeNonHide()) {
                            if (conn_.getAlias().equals(datalog.connection)) {
                                if (conn_.getPlcType() == ProjectData.TYPE_Control.no || conn_.getPlcType() == ProjectData.TYPE_Compact.no || conn_.getPlcType() == ProjectData.TYPE_Micro.no || conn_.getPlcType() == ProjectData.TYPE_SLC500.no || conn_.getPlcType() == ProjectData.TYPE_PLC5.no) {
                                    tag.subType = 1;
                                } else if (conn_.getPlcType() == ProjectData.TYPE_S7.no || conn_.getPlcType() == ProjectData.TYPE_S7New.no) {
                                    tag.subType = 2;
                                } else if (conn_.getPlcType() == ProjectData.TYPE_OPCUA.no) {
                                    tag.subType = 4;
                                } else if (conn_.getPlcType() == ProjectData.TYPE_MB.no || conn_.getPlcType() == ProjectData.TYPE_MBSer.no) {
                                    tag.subType = 3;
                                } else {
                                    tag.subType = 0;
                                }
                                break;
                            }
                        }
                    }
                    // A type-1 tag reads params.length elements, or 10 when no length is given.
                    // Every other type reads one element.
                    if (tag.params != null && tag.params.length != null) {
                        repeatN = tag.params.length;
                    } else {
                        repeatN = 10;
                    }
                }

                ProjectData.TrqTagData trqTagtrqData = new ProjectData.TrqTagData();
                trqTagtrqData.tag = tagPrefix + parts[0];
                trqTagtrqData.type = tag.type;
                trqTagtrqData.params = tag.params;
                trqTagtrqData.count = repeatN;
                trqData.tags.add(trqTagtrqData);

                // Tags are grouped by connection alias and joined with ';'. Each tag carries
                // "@@count".
                String value = map.get(tagAlias);
                if (value == null || value.isEmpty()) {
                    value = "";
                } else {
                    value += ";";
                }
                value += js.correctTagByConn(project, tagPrefix + parts[0], tagAlias) + "@@" + repeatN;
                map.put(tagAlias, value);
                // The position inside the request is kept as ".N". For example, the third tag
                // becomes ".2" and later turns into "5.2" when the request ID is 5.
                tag.tag = "."+No.toString();
                No++;
            }

            // A script datalog gets no read request, trq line or key list. Its tags keep the ".N"
            // form without an ID in front.
            if(!datalog.scriptDatalog) {
                trqData.connID = connID;
                trqData.refresh = Long.valueOf(refresh).intValue();
                trqData.datalogNumber = datalog.id;

                // Uses the same rule for sharing requests as running hours: equal content reuses
                // the last matching ID, and new requests take the list size as their ID.
                Integer trqID = -1;
                for (int i = 0; i < this.trqData.size(); i++) {
                    if (this.trqData.get(i).equal(trqData)) {
                        trqID = this.trqData.get(i).trqID;
                    }
                }
                if (trqID < 0) {
                    trqData.trqID = this.trqData.size();
                    this.trqData.add(trqData);
                    trqID = trqData.trqID;
                }
                org.renvimex.datamodule.Utility u = new org.renvimex.datamodule.Utility();
                u.addTrqDiagnostic(trqDiagnostics, trqID, "datalog", datalog.name);

                // The key list is rebuilt from the tags marked as keys, so keys left over from an
                // earlier download do not remain.
                datalog.keys.clear();
                for (ProjectData.datalogTag tag : datalog.tags) {
                    tag.tag = trqID.toString() + tag.tag;
                    if (tag.key) datalog.keys.add(tag.id);
                }

                if (ProjectData.MakeTrqFile) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        String value = entry.getValue();
                        // Datalog trq lines add "''" and the datalog ID to the running-hours
                        // format. For example, "2'1000'A~1''7" is for datalog 7.
                        String atRds = String.valueOf(connID) + String.valueOf('\'') + String.valueOf(refresh) + String.valueOf('\'') + value.replace("@@", "~");
                        atRds += String.valueOf('\'') + String.valueOf('\'') + datalog.id.toString();
                        Integer No2 = js.checkTrqNo(trqLines, atRds);
                        if (No2 < 0) {
                            No2 = trqLines.size() - 1;
                            trqLines.add(No2.toString() + "'" + atRds);
                        }
                    }
                }
            }
        }
        // This runs after every tag has been rewritten, so the JSON holds "trqID.N" references.
        String json = datalogsToJson(this.project, datalogs, this.project.getData().datalogViews);
        utility.writeStringToFile(getDatalogsLocation(), json);
    }

    /**
     * Builds the datalogs.json content from copies of the datalogs, each with a new empty mapID,
     * and copies of the views. An item that fails to copy is logged and skipped. If serialization
     * fails, the result is an empty string.
     */
    private static String datalogsToJson(Project proj, List<ProjectData.datalog> datalogs, List<datalogView> datalogViews) {
        String json = "";
        ProjectData.datalogJson datalogJson = new ProjectData.datalogJson();
        datalogJson.projectID = proj.getData().settings.projectID;

        for (ProjectData.datalog item : datalogs) {
            try {
                ProjectData.datalog item2 = new ProjectData.datalog(item, false);
                item2.mapID = new ProjectData.MapIDJson();
                datalogJson.datalogs.add(item2);
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }

        for (datalogView item : datalogViews) {
            try {
                datalogView item2 = new datalogView();
                item2.copy(item);
                datalogJson.datalogViews.add(item2);
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }

        try {
            json = new Gson().toJson(datalogJson, ProjectData.datalogJson.class);
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }

        return json;
    }

    /**
     * datalogs.json goes in the last entry of ProjectData.subDir, with pathPrefix in front of the
     * file name.
     */
    public String getDatalogsLocation() {
        return outputDir + ProjectData.subDir[ProjectData.subDir.length - 1] + File.separator + this.pathPrefix + "datalogs.json";
    }

    public String getVariablesTablesLocation() {
        return outputDir + "variablesTables.json";
    }

    public String getVariablesTablesEveryLocation() {
        return outputDir + ProjectData.subDir[ProjectData.subDir.length - 1] + File.separator + "variablesTables.json";
    }

    /**
     * Every serialParams entry must hold at least six ';'-separated fields. A short or missing
     * entry is logged and that port is left out.
     */
    private void writeSerials() {
        showPreparingMessage("SERIALS", "");
        ProjectData.TypeSerials seri = new ProjectData.TypeSerials();
        for (int i = 0; i < ProjectData.serialType.length; i++) {
            try {
                String[] item = this.project.getData().settings.serialParams[i].split(";");
                ProjectData.TypeDev type = ProjectData.serialType[i];

                ProjectData.TypeSerial s = new ProjectData.TypeSerial(type.name, type.no, item[0], item[1], item[2], item[3], item[4], item[5]);
                seri.serials.add(s);
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }
        ProjectData.writeSerials(outputDir + "serials.txt", seri);
    }

    /**
     * Writes camerasConf.json, with streams keyed by camera ID and a public STUN server for ICE.
     */
    private void writeCameras() {
        showPreparingMessage("CAMERAS", "");
        CameraConfig cameraConfig = new CameraConfig();
        cameraConfig.server.put("http_port", ":" + ProjectData.onvifTCPDevicePort);
        List<String> servers = new ArrayList<>();
        servers.add("stun:stun.l.google.com:19302");
        cameraConfig.server.put("ice_servers", servers);

        for (ProjectData.CameraData camera : this.project.getData().settings.cameras) {
            Map<String, Object> c = new HashMap<>();

            c.put("on_demand", camera.info.on_demand);
            c.put("disable_audio", camera.info.disable_audio);
            String stream = camera.info.stream;
            if (camera.info.rtspAuthentication) {
                stream = stream.replace("://", "://" + camera.info.user + ":" + camera.info.psw + "@");
            }

            c.put("url", stream);

            cameraConfig.streams.put(camera.id.toString(), c);
        }
        String json = new Gson().toJson(cameraConfig, CameraConfig.class);
        utility.writeStringToFile(this.outputDir + "camerasConf.json", json);
    }

    /**
     * Copy failures for tag.db and tags.csv, a missing file included, are ignored.
     */
    private void writeTagDb() {
        showPreparingMessage("TAGDB", "");
        try {
            FileUtils.copyFile(new File(project.getPathProj(), "tag.db"), new File(this.outputDir + "tag.db"));
        } catch (Exception e) {
        }

        try {
            FileUtils.copyFile(new File(project.getPathProj(), "tags.csv"), new File(this.outputDir + "tags.csv"));
        } catch (Exception e) {
        }

        try {
            Map<String, Integer> conn = new HashMap<>();
            for (ProjectData.spojeniAll connections : this.project.getData().getSpojeNonHide()) {
                String alias = connections.getAlias();
                String alias2 = alias;
                // When the alias-map value has at least two ';' parts, the first part is looked up
                // in connectionIds. An alias with no map entry keeps its own name.
                try {
                    String[] als = aliasMap.get(alias).split(";");
                    if (als != null)
                        if (als.length >= 2) {
                            alias2 = als[0];
                        }
                } catch (Exception exc) {
                }
                // A connection that is not in connectionIds is given ID 1.
                Integer connID = connectionIds.get(alias2);
                if (connID == null) {
                    connID = 1;
                }
                conn.put(alias, connID);
            }
            Map<Integer, Map<String, String>> aliases = new HashMap<>();
            for (Map.Entry<String, String> alias : this.project.getData().db.getDbTag().entrySet()) {
                String tagConn = alias.getKey();
                String tagAlias = alias.getValue();
                String[] tagConns = tagConn.split("@");
                if (tagConns != null) {
                    if (tagConns.length >= 2) {
                        // Tags whose connection is unknown are grouped under ID -1.
                        Integer connID = conn.get(tagConns[1]);
                        if (connID == null) {
                            connID = -1;
                        }
                        Map<String, String> item = aliases.get(connID);
                        if (item == null) {
                            item = new HashMap<>();
                        }
                        // The key is the tag alias with '*' in front, and the value is the
                        // "tag@connection" string.
                        item.put('*' + tagAlias, tagConn);
                        aliases.put(connID, item);
                    }
                }
            }
            // aliases.json and scales.json each catch their own errors, so a failure in one does
            // not stop the other.
            String jsonAliases = new Gson().toJson(aliases, HashMap.class);
            utility.writeStringToFile(this.outputDir + "aliases.json", jsonAliases);
        } catch (Exception e) {
            data.printStackTrace(e);
        }

        try {
            Map<Integer, Map<String, StringPair>> aliases = new HashMap<>();
            for (Map.Entry<String, TagUnitNew> alias : this.project.getData().db.getDbAlias().entrySet()) {
                TagUnitNew tagUnit = alias.getValue();
                StringPair scales = new StringPair();
                String engunit = "";
                if (!tagUnit.getEngunit().isEmpty()) {
                    engunit = tagUnit.getEngunit();
                    scales.first = engunit;
                }
                try {
                    // The path is a JSON list, and only its second element is used as the second
                    // value. A shorter list, or one that fails to parse, leaves the value empty.
                    if (!tagUnit.getPath().isEmpty()) {
                        Type listType = new TypeToken<LinkedList<String>>() {
                        }.getType();
                        LinkedList<String> vector = new Gson().fromJson(tagUnit.getPath(), listType);
                        if (vector != null && vector.size() >= 2) {
                            engunit = vector.get(1);
                            scales.second = engunit;
                        }
                    }
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
                // Only tags that have a unit or a path value are written to scales.json.
                if ((scales.first != null && !scales.first.isEmpty()) || (scales.second != null && !scales.second.isEmpty())) {
                    //to connection
                    String tagConn = tagUnit.getTag();
                    String[] tagConns = tagConn.split("@");
                    if (tagConns != null && tagConns.length >= 2) {
                        tagConn = tagConns[0];
                        String tagAlias2 = tagConns[1];
                        String conn;
                        // Applies the same "connection;prefix" split as for the read requests, so
                        // the key matches the tag name the runtime reads.
                        if ((conn = aliasMap.get(tagConns[1])) != null) {
                            String[] splits = conn.split(";", 2);
                            if (splits.length > 0) {
                                tagAlias2 = splits[0];
                            }
                            if (splits.length > 1) {
                                tagConn = splits[1] + tagConn;
                            }
                        }
                        // connID stays 0 when no connection alias matches, the same as in
                        // writeDatalogs.
                        Integer connID = 0;
                        for (int i = 0; i < connections.size(); i++) {
                            if (tagAlias2.equalsIgnoreCase(connections.get(i).getAlias())) {
                                connID = i;
                                break;
                            }
                        }

                        Map<String, StringPair> item = aliases.get(connID);
                        if (item == null) {
                            item = new HashMap<>();
                        }
                        item.put(tagConn, scales);
                        aliases.put(connID, item);
                    }
                }
            }
            String jsonAliases = new Gson().toJson(aliases, HashMap.class);
            utility.writeStringToFile(this.outputDir + "scales.json", jsonAliases);
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }


}
