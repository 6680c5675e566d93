package org.renvimex.myscadaproject.download;

import com.google.gson.Gson;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import javax.swing.JLabel;
import objects.DataTagy;
import objects.webTag;
import objects.webTags;

import org.apache.commons.io.FileUtils;
import org.renvimex.datamodule.CaseInsensitiveMap;
import org.renvimex.datamodule.FindScriptFunctions;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.timemachine.save.TMSAVE_item;
import org.renvimex.editor.svgeditor.timemachine.save.TM_global;

public class Download {
    private DownloadUtility utility;
    private FindScriptFunctions scriptFunctions;
    private int counter = 1;
    private Project project = null;
    private JLabel label = null;
    private HashMap<String, String> aliasMap = null;
    private List<ProjectData.spojeniAll> connections = null;
    private String lastTag = null;
    private String baseDir = null;
    private String dirName = null;
    private String outputDir = null;
    private String exportPrefix = null;
    private Map<String, List> listMap = null;
    private Map<String, String> stringMap = null;

    private final class StringPair {
        public StringPair() {}

        public String first = "";
        public String second = "";
    }

    private void copyMemFile(String dirNameMain, String dirObjectsMain) {
        File memFile = new File(dirNameMain + "mem");
        // An empty mem file is neither copied nor rewritten.
        if (memFile.exists() && memFile.length() > 0) {

            try {
                FileUtils.copyFile(new File(dirNameMain + "mem"), new File(exportPrefix + File.separator + memFile.getName()));
            } catch (Exception e) {
            }

            // Rewriting line by line normalizes line endings to "\n" and ensures a trailing
            // newline.
            StringBuilder builder = new StringBuilder();
            List<String> readLines = utility.readLines(memFile.getAbsolutePath());
            for (String line : readLines) {
                builder.append(line);
                builder.append("\n");
            }
            utility.writeStringToFile(dirObjectsMain + "mem", builder.toString());
        }
    }

    private void processJsFile(String dirNameMain, String dirObjectsMain) {
        File jsFile = new File(dirNameMain + "js");
        if (jsFile.exists() && jsFile.length() > 0) {
            String read = utility.readFileToString(dirNameMain + "js");

            // The processed script, not the raw file, goes to both destinations, so the two copies
            // stay identical.
            String result = scriptFunctions.checkInitPeriodicDestroy(read);
            utility.writeStringToFile(dirObjectsMain + "js", result);
            utility.writeStringToFile(exportPrefix + File.separator + jsFile.getName(), result);
        }
    }

    private void copyKeyFile(String dirNameMain, String pom2) {
        File keyFile = new File(dirNameMain + "key");
        if (keyFile.exists()) {
            try {
                // The target is built from outputDir, lastTag and pom2 concatenated without
                // separators, so callers must supply any separator inside these values.
                FileUtils.copyFile(new File(dirNameMain + "key"), new File(outputDir + lastTag + pom2 + ".svg.key"));
            } catch (Exception e) {
            }
        }
    }

    private void copyEffFile(String dirNameMain, String pom2) {
        // Unlike the other copies, ".eff" includes its own dot, so dirNameMain is expected without
        // a trailing dot here.
        File keyFile = new File(dirNameMain + ".eff");
        if (keyFile.exists()) {
            try {
                FileUtils.copyFile(new File(dirNameMain + ".eff"), new File(outputDir + lastTag + pom2 + ".eff"));
            } catch (Exception e) {
            }
        }
    }

    public void writeConnectionsJson(boolean isBox) {
        try {
            Gson gson = new Gson();
            String json;
            Boolean firstU = true;

            StringBuilder builder = new StringBuilder();
            builder.append("{\"connections\":[");

            int len = 0;
            for (ProjectData.spojeniAll con : connections) {
                json = null;
                if (con.spojDb != null) {
                    // Ids are renumbered in output order from 0. Only connections that serialize
                    // get an id, so a connection with no Db, Iot or Plc part consumes no number.
                    con.spojDb.id = len++;
                    json = gson.toJson(con.spojDb, ProjectData.spojeniDb.class);
                } else if (con.spojIot != null) {
                    con.spojIot.id = len++;
                    json = gson.toJson(con.spojIot, ProjectData.spojeniIot.class);
                } else if (con.spojPlc != null) {
                    con.spojPlc.id = len++;
                    // Fields set to null are left out of the JSON, because Gson omits nulls by
                    // default. This strips options that do not apply to the PLC type and mutates
                    // the shared connection objects.
                    con.spojPlc.hide = null;
                    con.spojPlc.separateWrites = null;
                    con.spojPlc.separateWritesPort = null;

                    if (con.spojPlc.plcType.intValue() != ProjectData.TYPE_OPCUA.no) {
                        con.spojPlc.opcuaCert = null;
                        con.spojPlc.opcuaKey = null;
                    }

                    if (con.spojPlc.plcType.intValue() != ProjectData.TYPE_Genisys.no) {
                        con.spojPlc.type = null;
                    }

                    if (con.spojPlc.plcType.intValue() != ProjectData.TYPE_OPCUA.no) {
                        con.spojPlc.createSubscription = null;
                        con.spojPlc.refreshSubscription = null;
                    }

                    if (con.spojPlc.plcType.intValue() == ProjectData.TYPE_MBSer.no) { //modbus seriovy kanal
                        try {
                            if (isBox) {
                                // device is 1-based. Device 1 maps to index 0 of the port table
                                // and of settings.serialParams. A device of 0 or one past the
                                // table ends up in the catch, and the connection is still written.
                                con.spojPlc.portName = ProjectData.serialDevBoxNew[con.spojPlc.device - 1];
                            } else {
                                con.spojPlc.portName = ProjectData.serialDev[con.spojPlc.device - 1];
                            }
                            // serialParams entries are semicolon-separated:
                            // speed;parity;stopbit;databit;flow;sw. "---" in flow or sw is written
                            // as "0". Fields assigned before a short entry fails keep their new
                            // values.
                            String[] res = project.getData().settings.serialParams[con.spojPlc.device - 1].split(";");
                            con.spojPlc.speed = res[0];
                            con.spojPlc.parity = res[1];
                            con.spojPlc.stopbit = res[2];
                            con.spojPlc.databit = res[3];
                            con.spojPlc.flow = res[4].equals("---") ? "0" : res[4];
                            con.spojPlc.sw = res[5].equals("---") ? "0" : res[5];
                        } catch (Exception e) {
                            data.printStackTrace(e);
                        }
                        con.spojPlc.deviceID = null;
                    } else if (con.spojPlc.plcType.intValue() == ProjectData.TYPE_GenisysSer.no) { //genisys po seriove lince
                        try {
                            if (isBox) {
                                con.spojPlc.portName = ProjectData.serialDevBoxNew[con.spojPlc.device - 1];
                            } else {
                                con.spojPlc.portName = ProjectData.serialDev[con.spojPlc.device - 1];
                            }
                            String[] res = project.getData().settings.serialParams[con.spojPlc.device - 1].split(";");
                            con.spojPlc.speed = res[0];
                            con.spojPlc.parity = res[1];
                            con.spojPlc.stopbit = res[2];
                            con.spojPlc.databit = res[3];
                            con.spojPlc.flow = res[4].equals("---") ? "0" : res[4];
                            con.spojPlc.sw = res[5].equals("---") ? "0" : res[5];
                        } catch (Exception e) {
                            data.printStackTrace(e);
                        }
                    }

                    if (con.spojPlc.plcType.intValue() == ProjectData.TYPE_Genisys.no) { //genisys po ethernetu
                        con.spojPlc.optwindow = null;
                        con.spojPlc.deviceID = null;
                    }
                    if (con.spojPlc.plcType.intValue() == ProjectData.TYPE_GenisysSer.no) { //genisys po seriove lince
                        con.spojPlc.optwindow = null;
                    }
                    con.spojPlc.toyopuc_link = null;
                    con.spojPlc.toyopuc_exchange = null;
                    //parsovani path
                    String[] paths;
                    // Only a path of exactly two decimal numbers joined by a comma, such as "2,0",
                    // is split into slot 2 and rack 0 and then cleared. Any other form is
                    // serialized unchanged.
                    if (con.spojPlc.path != null && !con.spojPlc.path.isBlank() && con.spojPlc.path.matches("^[0-9]+,[0-9]+$") && (paths = con.spojPlc.path.split(",")) != null && paths.length == 2) {
                        con.spojPlc.slot = Integer.valueOf(paths[0]);
                        con.spojPlc.rack = Integer.valueOf(paths[1]);
                        con.spojPlc.path = "";
                    }
                    //konec parsovani path

                    json = gson.toJson(con.spojPlc, ProjectData.spojeniPlc.class);
                }
                // firstU puts a comma only between entries that were written. Skipped connections
                // therefore leave no empty slot in the array.
                if (json != null) {
                    if (!firstU) {
                        builder.append(",");
                    }
                    builder.append(json);
                    firstU = false;
                }
            }
            builder.append("]}");
            // The whole JSON is written at once after the loop. Any exception before this point
            // means no file is written.
            utility.writeStringToFile(outputDir + "connections.json", builder.toString());

        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    private void showPreparingMessage(String fileName, String lastTag) {
        if (label != null) {
            String filename = fileName;
            // lastTag must not be null, even when label is set.
            if (!lastTag.isBlank()) {
                filename += " " + lastTag;
            }
            label.setText(String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/download/Bundle")
                    .getString("PREPARING-FILE-FOR-DOWNLOADING"), filename));
        }
    }

    private void prepareDirectories() {
        // The output tree is deleted and rebuilt on every run, so nothing from a previous download
        // survives.
        deleteVisuDir();
        new File(baseDir).mkdirs();

        for (String dir : ProjectData.subDir) {
            try {
                new File(outputDir + dir).mkdirs();
            } catch (Exception e) {
            }
            // Each subdirectory gets a placeholder file, so none of them is empty.
            utility.writeStringToFile(outputDir + dir + File.separator + "empty.txt", "empty");
        }

        try {
            new File(exportPrefix + File.separator + "Layouts").mkdirs();
        } catch (Exception e) {
        }

        try {
            new File(dirName).mkdirs();
        } catch (Exception e) {
        }
    }

    private Boolean addTag(String input, Boolean changed, String plcName, webTags elements, Integer responeType, Integer arraySize) {
        String name = utility.addPrefix2Tag(aliasMap, input);
        String nameTx = plcName;
        // split with limit 2 keeps everything after the first "@" as the PLC name. "tag@plc@x"
        // gives the PLC "plc@x".
        if (name.contains("@")) {
            String[] result = name.split("@", 2);
            if (result.length > 0) {
                name = result[0];
            }
            if (result.length > 1) {
                nameTx = result[1];
            }
        }

        if (!name.isEmpty()) {
            webTag webTag1 = new webTag(
                    name,
                    arraySize,
                    "",
                    responeType,
                    name,
                    new DataTagy(),
                    null,
                    false
            );
            webTag1.plc = nameTx;

            boolean added1 = false;
            // A tag is a duplicate only when both address and PLC match. The same address on two
            // PLCs yields two entries.
            for (webTag tg : (List<webTag>) (List) elements.data) {
                if (tg.address.equals(webTag1.address) && tg.plc.equals(webTag1.plc)) {
                    added1 = true;
                    break;
                }
            }

            if (!added1) {
                elements.data.add(webTag1);
                changed = true;
            }
            // changed is a copy of the caller's Boolean. The result is reported only through the
            // return value, which importIoList ignores, so there only the added element matters.
            return changed;
        }
        return changed;
    }

    private void importIoList(CaseInsensitiveMap hashMap, String fileName, String plcName, webTags iList, Map<String, List<String>> areas) {
        try {
            File file = new File(fileName);
            if (file.exists()) {
                List<String> lines = utility.readLines(fileName);
                for (String path : lines) {
                    if (path != null && !path.isEmpty()) {
                        path = path.replace(";;", "; ;");
                        // The trailing space keeps a final empty field, because split drops
                        // trailing empty strings. Together with the ";;" to "; ;" rewrite above,
                        // an empty column stays in its position, so vals[2] is always the tag
                        // column.
                        String[] vals = (path + " ").split(";");
                        // Only lines whose first field starts with I, O or Q (case-insensitive)
                        // and whose third field is not blank produce tags. All other lines are
                        // skipped silently.
                        if (vals != null && vals.length >= 3 && (vals[0].toUpperCase().startsWith("I") || vals[0].toUpperCase().startsWith("O") || vals[0].toUpperCase().startsWith("Q")) && !vals[2].isBlank()) {
                            Integer type = 0;
                            Integer arraySize = 1;
                            // A second letter S in the first field, such as "IS" or "os", selects
                            // response type 1. Everything else stays type 0.
                            if (vals[0].length() > 1 && vals[0].toUpperCase().substring(1).startsWith("S")) {
                                type = 1;
                            }
                            //nacteni array size z ostatnich parametru
                            if (vals.length >= 4) {
                                ProjectData.paramsData paramsData = null;
                                try {
                                    paramsData = new Gson().fromJson(vals[4].trim(), ProjectData.paramsData.class);
                                } catch (Exception e) {
                                }
                                if (paramsData != null) {
                                    arraySize = paramsData.length;
                                }
                            }
                            //konec nacteni array size
                            String[] varPlc;
                            if (vals[2].startsWith("=")) {
                                ArrayList<String> expTags = data.findTags(vals[2].trim(), false);
                                for (String tg : expTags) {
                                    String plcNameT = plcName;
                                    if (tg.contains("@")) {
                                        if ((varPlc = tg.trim().split("@")) != null && varPlc.length >= 2) {
                                            plcNameT = varPlc[1];
                                        }
                                    }
                                    addTag(tg, false, plcNameT, iList, type, arraySize);
                                }
                            } else {
                                String plcNameT = plcName;
                                if (vals[2].contains("@")) {
                                    if ((varPlc = vals[2].trim().split("@")) != null && varPlc.length >= 2) {
                                        plcNameT = varPlc[1];
                                    }
                                }
                                addTag(vals[2].trim(), false, plcNameT, iList, type, arraySize);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    private String addPrefixedTag(String tag, CaseInsensitiveMap hashMap, String plcName, webTags iList, Map<String, String> areas) {
        // Tags without a PLC are qualified with plcName before alias prefixing, so the alias
        // lookup always sees a "tag@plc" form.
        if (!tag.contains("@")) {
            tag = tag + "@" + plcName;
        }
        tag = utility.addPrefix2Tag(areas, tag);
        String nameTx = plcName;
        if (tag.contains("@")) {
            String[] result = tag.split("@", 2);
            if (result.length > 0) {
                tag = result[0].replace("@", "");
            }
            if (result.length == 2) {
                nameTx = result[1];
            }
        }

        // The key is recorded even when the tag part is empty, for example for "@plc".
        String mainKey = tag + "@" + nameTx;
        hashMap.put(mainKey, "");

        if (!tag.isEmpty()) {
            webTag webTag1 = new webTag(
                    tag,
                    1,
                    "",
                    0,
                    tag,
                    new DataTagy(),
                    null,
                    false
            );
            webTag1.plc = nameTx;

            boolean added1 = false;
            try {
                if (iList != null && iList.data != null) {
                    for (webTag tg : (List<webTag>) (List) iList.data) {
                        // Unlike addTag, duplicates here are detected by address alone. A tag
                        // already listed under another PLC is not added again.
                        if (tg.address.equals(webTag1.address)) {
                            added1 = true;
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                data.printStackTrace(e);
            }

            if (!added1) {
                if (iList != null && iList.data != null) {
                    iList.data.add(webTag1);
                }
            }
        }

        return mainKey;
    }

    private void importEffectTags(CaseInsensitiveMap hashMap, String fileName, String plcName, webTags iList, Map<String, String> var2Regs, Map<String, List<String>> areas) {
        try {
            // The last 7 characters of fileName are replaced by "eff". For "view.svg.key" this
            // gives "view.eff". A name shorter than 7 characters throws and is only logged.
            String filePath = fileName.substring(0, fileName.length() - 7) + "eff";
            String[] varPlc;
            File file = new File(filePath);
            if (file.exists()) {
                // Drops the 4-character ".eff" extension. "view.eff" gives "viewEff:view".
                String effName = "viewEff:" + file.getName().substring(0, file.getName().length() - 4);
                TM_global eff = new TM_global();
                eff.loadFromFile(file);
                for (TMSAVE_item bx : (LinkedList<TMSAVE_item>) (LinkedList) eff.getEffects()) {
                    // Only effect items of type 2 carry tag references in vals. A leading "="
                    // marks an expression whose tags are extracted, and anything else is treated
                    // as a single tag.
                    if (bx.type.intValue() == 2) {
                        String val = bx.vals;
                        if (val.startsWith("=")) {
                            utility.addName2equation(var2Regs, val.trim(), effName);
                            ArrayList<String> expTags = data.findTags(val.trim(), false);
                            for (String effTag : expTags) {
                                addPrefixedTag(effTag, hashMap, plcName, iList, aliasMap);

                                String effTagName = effTag;
                                String effTagPlc = plcName;
                                if ((varPlc = effTag.split("@")) != null && varPlc.length > 1) {
                                    effTagName = varPlc[0];
                                    effTagPlc = varPlc[1];
                                }

                                String[] resultName = utility.addPrefix2Tag(aliasMap, effTagName + "@" + effTagPlc).split("@");
                                // The tag is registered under its own PLC with its alias-prefixed
                                // name. The "@@1@@0" suffix is passed through unchanged.
                                utility.trqAddTag(effTagPlc, resultName[0] + "@@1@@0", areas, false);
                            }
                        } else {
                            addPrefixedTag(val, hashMap, plcName, iList, aliasMap);

                            String effTagName = val;
                            String effTagPlc = plcName;
                            if ((varPlc = val.split("@")) != null && varPlc.length > 1) {
                                effTagName = varPlc[0];
                                effTagPlc = varPlc[1];
                            }

                            String[] resultName = utility.addPrefix2Tag(aliasMap, effTagName + "@" + effTagPlc).split("@");
                            utility.trqAddTag(effTagPlc, resultName[0] + "@@1@@0", areas, false);
                        }
                    }
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

}
