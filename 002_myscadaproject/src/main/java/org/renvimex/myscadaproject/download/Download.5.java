package org.renvimex.myscadaproject.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.renvimex.datamodule.RenvimexJS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.objects.AttrSetData;
import org.renvimex.datamodule.objects.AttrSetStack;
import org.renvimex.datamodule.objects.BoolData;
import org.renvimex.datamodule.objects.InitConfigRecipeStruct;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagUnitNew;

public class Download {

    private DownloadUtility utility;
    private RenvimexJS js;
    private Project project = null;
    private List<ProjectData.spojeniAll> connections = null;
    private List<String> trqLines = null;
    private List<ProjectData.TrqData> trqData = null;
    private Map<Integer, List<ProjectData.TrqDiagnostic>> trqDiagnostics = null;
    private List<AttrSetStack> attrSetStacks = new LinkedList<AttrSetStack>();    
    
    public class RecipesTag {
        public String name;
        public Boolean log= false;
        public String format= "#.#";
        public String defValue= "";
        public ProjectData.paramsData params = null;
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
    
    private final class StringPair {

        public String first;
        public String second;
        
        public StringPair() {
            first = "";
            second = "";
        }
    }
    
    /**
     * Builds the client start-up data for every recipe in the project and writes each recipe's
     * rows to "<recipe name>.rcp" in dir, gzipped when fileGZ is set. Each recipe is handled
     * inside its own try, so an exception skips only that recipe, and the list holds one entry per
     * recipe that got through.
     */
    public List<InitConfigRecipeStruct> makeRecipesProc (Project project, String dir, boolean fileGZ) {
        List<InitConfigRecipeStruct> rets = new ArrayList<InitConfigRecipeStruct>();
        for (ProjectData.recipe r : project.getData ().recipes) {
            try {
                // Slot 0 is the recipe's main connection and the extra connections follow in list
                // order. Every tag and write definition below is repeated once per target.
                ConnTarget[] cts = new ConnTarget[1+r.anotherConnection.size ()];

                cts[0] = new ConnTarget (r.connection);
                int j = 1;
                for (String at : r.anotherConnection) {
                    cts[j++] = new ConnTarget (at);
                }
                
                // Keyed by connection name. The value joins that connection's tags with ";" and
                // ends each one with "@@1", e.g. "T1@@1;T2@@1".
                Map<String, String> connTagValues = new HashMap();
                List<Object> columns = new ArrayList<Object> ();
                List<Object> tags = new ArrayList<Object> ();
                LinkedList<Object> default_values = new LinkedList<Object> ();
                LinkedList<Object> lookup_values = new LinkedList<Object> ();
                LinkedList<Object> set_data = new LinkedList<Object> ();
                LinkedList<Object> writeIDs = new LinkedList<Object> ();
                // Kept in step with set_data: one entry per item, including the name item when
                // present, and null when the item is not writable. Both lists are read back by the
                // same index.
                LinkedList<AttrSetStack> attrSetStacksTmp = new LinkedList<AttrSetStack> ();
                AttrSetStack attrSetStackTmp = new AttrSetStack ();
                attrSetStackTmp.mainType = "recipe";
                // Column numbering starts at r1. It drops to r0 when a name item exists, so the
                // name item gets r0 and the items carry on from r1.
                Integer cc = 1;
                // index -1 stands for the recipe's name item
                for (int iii = -1; iii < r.items.size(); iii++) {
                    ProjectData.recipeItem i = null;
                    // Only a tag of type 1 keeps its string type and gets string params built from
                    // the tag's path. Any other type is forced to 0, and an unknown tag leaves the
                    // type as it was.
                    if (iii < 0) {
                        if (r.nameItem != null) {
                            r.nameItem.params = "";
                            i = r.nameItem;
                            String s = project.getData ().db.getDbTag ().get (i.tag);
                            if (s != null && !s.isEmpty ()) {
                                TagUnitNew tu = project.getData ().db.getDbAlias ().get (s);
                                if (tu != null) {
                                    r.nameItem.type = tu.getType ();
                                    if (r.nameItem.type.intValue () == 1) {
                                        try {
                                            //string
                                            Type listType = new TypeToken<LinkedList<String>>() {
                                            }.getType();
                                            LinkedList<String> ps = new Gson ().fromJson (tu.getPath (), listType);
                                            if (ps != null && ps.size() > 0) {
                                                ProjectData.paramsData pd = new Gson().fromJson (ps.get (0), ProjectData.paramsData.class);
                                                if (pd != null) {
                                                    ProjectData.recipesEditorOptions reo = new ProjectData.recipesEditorOptions ();
                                                    reo.type = "string";
                                                    reo.params = pd;
                                                    r.nameItem.params = new Gson().toJson (reo, ProjectData.recipesEditorOptions.class);
                                                }
                                            }
                                        } catch (Exception e) {
                                        }
                                    } else {
                                        r.nameItem.type = 0;
                                    }

                                }
                            }

                            // The name column counter must be 0 before the column ids are built
                            // below. It is raised to 1 again by cc++ after this item.
                            cc = 0;
                        }
                    } else {
                        i = r.items.get (iii);
                    }
                    if (i != null) {

                        RecipesColumn c = new RecipesColumn ();
                        RecipesTag t = new RecipesTag ();
                        c.id += cc.toString ();
                        c.field += cc.toString ();
                        c.name = i.name;
                        // colName 1 shows only the description, and colName 2 shows "name
                        // description". With any other value, or a blank description, the column
                        // shows the name only.
                        if (!i.description.trim().isEmpty()) {
                            if (r.colName == 1) {
                                c.name = i.description;
                            } else if (r.colName == 2) {
                                c.name += " " + i.description;
                            }
                        }
                        try {
                            c.nameLangs = new Gson ().toJson (i.nameLangs, Map.class);
                        } catch (Exception e) {
                        }
                        c.description = i.description;
                        try {
                            c.descriptionLangs = new Gson ().toJson (i.descLangs, Map.class);
                        } catch (Exception e) {
                        }
                        c.defaultVal = null;
                        c.defValue = i.defValue;
                        c.format = i.format;
                        c.hidden = i.hidden;
                        c.write = i.write;
                        c.group = i.group;
                        try {
                            c.groupLangs = new Gson ().toJson (i.groupLangs, Map.class);
                        } catch (Exception e) {
                        }
                        // For a bool column the client receives fixed "0.0"/"1.0" keys. The texts
                        // are read first as BoolData and then as a plain list, and a missing false
                        // or true text falls back to "false" or "true".
                        if (i.type == 2) {
                            HashMap<String, String> hp = new HashMap<String, String>();
                            try {
                                //standardně boolean
                                BoolData bool = new Gson().fromJson(i.params, BoolData.class);
                                hp.put ("0.0", bool.textFalse);
                                hp.put ("1.0", bool.textTrue);
                            } catch (Exception e) {
                                data.printStackTrace (e);//DEBUG -> výpis
                                try {
                                    Type listType = new TypeToken<LinkedList<String>>() {
                                    }.getType();
                                    LinkedList<String> l_dt = new Gson().fromJson(i.params, listType);
                                    if (l_dt.size() > 0) {
                                        hp.put ("0.0", l_dt.get (0));
                                    } else {
                                        hp.put ("0.0", "false");
                                    }
                                    if (l_dt.size() >= 2) {
                                        hp.put ("1.0", l_dt.get(1));
                                    } else {
                                        hp.put ("1.0", "true");
                                    }
                                } catch (Exception e2) {
                                    data.printStackTrace (e2);//DEBUG -> výpis
                                }
                            }

                            c.params = new Gson().toJson (hp, HashMap.class);
                            Type mapType = new TypeToken<Map<String, LinkedList<String>>>() {
                            }.getType();
                            // Each language gets the same "0.0"/"1.0" mapping, so the translated
                            // texts line up with the default ones.
                            Map<String, LinkedList<String>> lp = new Gson().fromJson(i.paramsLangs, mapType);
                            if (lp != null) {
                                try {
                                    Map<String, HashMap<String, String>> hpl = new HashMap<String, HashMap<String, String>>();

                                    Set<Map.Entry<String, LinkedList<String>>> ss = lp.entrySet();
                                    for (Map.Entry<String, LinkedList<String>> e : ss) {
                                        try {
                                            String s = e.getKey ();
                                            LinkedList<String> a1 = e.getValue ();
                                            LinkedHashMap<String, String> l_hp =  new LinkedHashMap<String, String>();

                                            if (a1.size() > 0) {
                                                l_hp.put ("0.0", a1.get (0));
                                            } else {
                                                l_hp.put ("0.0", "false");
                                            }
                                            if (a1.size() >= 2) {
                                                l_hp.put ("1.0",  a1.get (1));
                                            } else {
                                                l_hp.put ("1.0", "true");
                                            }
                                            hpl.put (s, l_hp);
                                        } catch (Exception e2) {
                                            data.printStackTrace (e2);//DEBUG -> výpis
                                        }
                                    }

                                    c.paramsLangs = new Gson().toJson (hpl, HashMap.class);
                                } catch (Exception e) {
                                    data.printStackTrace (e);//DEBUG -> výpis
                                }
                            }
                        } else {
                            c.params = i.params;
                            c.paramsLangs = i.paramsLangs;
                        }
                        // The tag entry is added for the name item too, so tags has one more entry
                        // than columns whenever a name item exists.
                        t.name = i.name;
                        t.log = i.log;
                        t.format = i.format;
                        t.defValue = i.defValue;
                        cc++;
                        AttrSetData writeData = new AttrSetData ();
                        writeData.mainType = null;
                        writeData.tag = i.tag;
                        // Keeps only the part before the first "@", e.g. "Temp@PLC1" becomes
                        // "Temp". The connection is attached again per target.
                        if (writeData.tag.contains ("@")) {
                            writeData.tag = writeData.tag.substring(0, writeData.tag.indexOf ("@"));
                        }
                        String writeString = "";
                        switch (i.type) {
                            case 1://nastavení pro řetězec
                                writeData.setType = "string";
                                c.editorOptions = new RecipesEditorOptions ("string");
                                ((RecipesEditorOptions)c.editorOptions).minLength = 5;
                                ((RecipesEditorOptions)c.editorOptions).maxLength = 10;
                                ((RecipesEditorOptions)c.editorOptions).limitsEnable = false;

                                if (i.write) {
                                    // Template placeholders are filled in two stages. #string...#
                                    // is filled just below. #tag#, #conn#, #plcName# and #title#
                                    // are filled once per item, and ##prefix## and #WRID# are
                                    // filled once per connection target.
                                    writeString = "{\"attr\":\"set\",\"tag\":\"#tag#\",\"alias\":\"\",\"plcName\":\"#plcName#\",\"prompt\":\"\",\"src\":\"\",\"type\":\"\",\"memory\":\"NO\",\"logging\":\"NO\",\"loggingText\":\"\",\"stringType\":\"10;0;Automatic\",\"lockEnable\":\"NO\",\"title\":\"#title#\",\"WRID\":#WRID#,\"batchID\":1,\"data\":{\"mainType\":\"tag\",\"setType\":\"string\",\"stringType\":\"#stringType#\",\"stringMinNo\":\"#stringMinNo#\",\"stringLength\":\"#stringLength#\",\"stringPreddefText\":\"\",\"stringEnds\":\"#stringEnds#\"#stringBits#,\"isPassword\":false,\"connection\":\"#conn#\"}}";
                                }
                                String stringType = "General";
                                String stringMinNo = "1";
                                String stringLength = "30";
                                String stringEnds = "0";
                                String stringBits = "";

                                try {
                                    ProjectData.recipesEditorOptions reo = new Gson().fromJson (i.params, ProjectData.recipesEditorOptions.class);
                                    if (reo.params != null) {
                                        if (reo.params.name != null) {
                                            stringType = reo.params.name;
                                        }
                                    }
                                    if (reo.minLength != null) {
                                        writeData.stringMinNo = reo.minLength.toString ();
                                        ((RecipesEditorOptions)c.editorOptions).minLength = reo.minLength;
                                        stringMinNo = writeData.stringMinNo;
                                    }
                                    if (reo.maxLength != null) {
                                        writeData.stringLength = reo.maxLength.toString ();
                                        ((RecipesEditorOptions)c.editorOptions).maxLength = reo.maxLength;
                                        stringLength = writeData.stringLength;
                                    }
                                    if (reo.limitsEnable != null) {
                                        ((RecipesEditorOptions)c.editorOptions).limitsEnable = reo.limitsEnable;
                                    }
                                    if (reo.params != null) {
                                        if (reo.params.ends != null) {
                                            writeData.stringEnds = reo.params.ends.toString ();
                                            stringEnds = writeData.stringEnds;
                                        }
                                    }
                                    if (reo.params != null) {
                                        if (reo.params.bits != null) {
                                            writeData.stringBits = reo.params.bits;
                                            // Written in with its leading comma because the
                                            // template puts #stringBits# straight after the
                                            // stringEnds value. When bits is null it stays empty
                                            // and the key is left out.
                                            stringBits = ",\"stringBits\":\"" + writeData.stringBits.toString () + "\"";
                                        }
                                    }

                                    // If the params do not parse, t.params is left null and the
                                    // defaults above go into the template.
                                    t.params = resolveParamsData (reo.params, r.connection, i.tag);
                                } catch (Exception e) {
                                    data.printStackTrace (e);//DEBUG -> výpis
                                }

                                writeString = writeString
                                    .replace("#stringType#", stringType).replace("#stringMinNo#", stringMinNo).replace ("#stringLength#", stringLength).replace ("#stringEnds#", stringEnds).replace ("#stringBits#", stringBits);
                                writeData.stringType = stringType;
                                default_values.add ("");
                                lookup_values.add (null);
                                c.editor = "Slick.Editors.ConditionalCellEditor";
                                break;
                            case 2://nastavení pro boolean
                                writeData.setType = "boolean";
                                c.editorOptions = new LinkedList<String> ();
                                try {
                                    //standardně boolean
                                    BoolData bool = new Gson().fromJson(i.params, BoolData.class);
                                    ((List<String>)c.editorOptions).add(bool.textFalse);
                                    ((List<String>)c.editorOptions).add(bool.textTrue);
                                } catch (Exception e) {
                                    try {
                                        Type listType = new TypeToken<List<String>>() {
                                        }.getType();
                                        List<String> l_dt = new Gson().fromJson(i.params, listType);
                                        
                                        // Only the first two list entries are used, as the false
                                        // and true texts.
                                        for (String ts : l_dt) {
                                            if (((List<String>)c.editorOptions).size() < 2) {
                                                ((List<String>)c.editorOptions).add (ts);
                                            } else {
                                                break;
                                            }
                                        }
                                    } catch (Exception e2) {
                                        data.printStackTrace (e2);//DEBUG -> výpis
                                    }
                                }
                                default_values.add ("0");
                                // Maps the display text back to 0 or 1. The rows file uses it to
                                // store bool values as numbers.
                                HashMap<String, Integer> lookup1 = new HashMap<String, Integer> ();
                                if (((List<String>)c.editorOptions).size() > 0) {
                                    lookup1.put (((List<String>)c.editorOptions).get (0), 0);
                                }
                                if (((List<String>)c.editorOptions).size() >= 2) {
                                    lookup1.put (((List<String>)c.editorOptions).get (1), 1);
                                }
                                lookup_values.add (lookup1);
                                c.editor = "Slick.Editors.SelectCellEditor";

                                if (i.write) {
                                    String tsfs = "";
                                    if (c.editorOptions != null && ((List<String>)c.editorOptions).size() > 0) {
                                        // A missing true text falls back to "true". An empty
                                        // option list gets both default texts below.
                                        tsfs = "\"0.0\":{\"text\":\"" + ((List<String>)c.editorOptions).get (0) + "\",\"translation\":{}}";
                                        if (((List<String>)c.editorOptions).size() >= 2) {
                                            tsfs += ",\"1.0\":{\"text\":\"" + ((List<String>)c.editorOptions).get (1) +"\",\"translation\":{}}";
                                        } else {
                                            tsfs += ",\"1.0\":{\"text\":\"true\",\"translation\":{}}";
                                        }
                                    }
                                    if (tsfs.isEmpty()) {
                                        tsfs = "\"0.0\":{\"text\":\"false\",\"translation\":{}},\"1.0\":{\"text\":\"true\",\"translation\":{}}";
                                    }

                                    writeString = "{\"attr\":\"set\",\"tag\":\"#tag#\",\"alias\":\"\",\"plcName\":\"#plcName#\",\"prompt\":\"\",\"src\":\"\",\"type\":\"\",\"memory\":\"NO\",\"logging\":\"NO\",\"loggingText\":\"\",\"stringType\":\"10;0;Automatic\",\"lockEnable\":\"NO\",\"title\":\"#title#\",\"WRID\":#WRID#,\"batchID\":1,\"data\":{\"mainType\":\"tag\",\"setType\":\"multiplechoice\",\"tableMultipleChoiceTranslation\":{" + tsfs + "},\"connection\":\"#conn#\"}}";
                                }
                                break;
                            case 3://nastavení pro multipleChoice
                                writeData.setType = "multipleChoice";
                                c.editorOptions = new LinkedHashMap<Double, String> ();
                                try {
                                    Type mapType = new TypeToken<Map<Double, String>>() {
                                    }.getType();
                                    LinkedHashMap<Double, String> ls = new Gson().fromJson(i.params, mapType);
                                    
                                    Set<Map.Entry<Double, String>> ss = ls.entrySet();
                                    for (Map.Entry<Double, String> e : ss) {
                                        Double d1 = e.getKey ();
                                        String s = e.getValue ();
                                        ((Map<Double, String>)c.editorOptions).put (d1, s);
                                    }
                                } catch (Exception e) {
                                    data.printStackTrace (e);//DEBUG -> výpis
                                }
                                try {
                                    if (((Map<Double, String>)c.editorOptions).isEmpty()) {
                                        default_values.add ("");
                                    } else {
                                        // The default value is the first key in the order the
                                        // params JSON lists them, e.g. "1.0" for
                                        // {"1":"On","2":"Off"}.
                                        default_values.add (((Map<Double, String>)c.editorOptions).keySet ().toArray ()[0].toString ());
                                    }
                                } catch (Exception e) {
                                    default_values.add ("");
                                }
                                lookup_values.add (null);
                                c.editor = "Slick.Editors.SelectCellEditor";

                                if (i.write) {
                                    String tsfs = "";
                                    Set<Map.Entry<Double, String>> ss = ((LinkedHashMap<Double, String>)c.editorOptions).entrySet ();
                                    for (Map.Entry<Double, String> e : ss) {
                                        try {
                                            Double d1 = e.getKey ();
                                            String s = e.getValue ();
                                            if (!tsfs.isEmpty ()) {
                                                tsfs += ",";
                                            }
                                            tsfs += "\"" + d1.toString ()+ "\":{\"text\":\"" + s + "\",\"translation\":{}}";
                                        } catch (Exception e2) {
                                            data.printStackTrace (e2);//DEBUG -> výpis
                                        }
                                    }
                                    writeString = "{\"attr\":\"set\",\"tag\":\"#tag#\",\"alias\":\"\",\"plcName\":\"#plcName#\",\"prompt\":\"\",\"src\":\"\",\"type\":\"\",\"memory\":\"NO\",\"logging\":\"NO\",\"loggingText\":\"\",\"stringType\":\"10;0;Automatic\",\"lockEnable\":\"NO\",\"title\":\"#title#\",\"WRID\":#WRID#,\"batchID\":1,\"data\":{\"mainType\":\"tag\",\"setType\":\"multiplechoice\",\"tableMultipleChoiceTranslation\":{" + tsfs + "},\"connection\":\"#conn#\"}}";
                                    }
                                break;
                            case 4://nastavení pro datum a čas
                                writeData.setType = "date";
                                writeData.valueType = i.params;
                                default_values.add ("0");
                                lookup_values.add (null);
                                c.editor = "Slick.Editors.TimeIntervalEditor";

                                if (i.write) {
                                    writeString = "{\"attr\":\"set\",\"tag\":\"#tag#\",\"alias\":\"\",\"plcName\":\"#plcName#\",\"prompt\":\"\",\"src\":\"\",\"type\":\"\",\"memory\":\"NO\",\"logging\":\"NO\",\"loggingText\":\"\",\"stringType\":\"10;0;Automatic\",\"lockEnable\":\"NO\",\"title\":\"#title#\",\"WRID\":#WRID#,\"batchID\":1,\"data\":{\"mainType\":\"tag\",\"setType\":\"date\",\"valueType\":\"" + i.params + "\",\"connection\":\"#conn#\"}}";
                                }
                                break;
                            default://nastavení pro double
                                writeData.setType = "numeric";
                                c.editorOptions = new RecipesEditorOptions ("number");
                                ((RecipesEditorOptions)c.editorOptions).min = 0d;
                                ((RecipesEditorOptions)c.editorOptions).max = 100d;
                                ((RecipesEditorOptions)c.editorOptions).limitsEnable = false;
                                ((RecipesEditorOptions)c.editorOptions).decimalPlaces = 0;

                                String valueType = "";

                                try {
                                    //standardně double
                                    ProjectData.recipesEditorOptions options = new Gson().fromJson(i.params, ProjectData.recipesEditorOptions.class);
                                    if (options != null) {
                                        if (options.min != null) {
                                            ((RecipesEditorOptions)c.editorOptions).min = options.min;
                                            writeData.valueMin = options.min.toString ();
                                        }
                                        if (options.max != null) {
                                            ((RecipesEditorOptions)c.editorOptions).max = options.max;
                                            writeData.valueMax = options.max.toString ();
                                        }
                                        if (options.limitsEnable != null) {
                                            ((RecipesEditorOptions)c.editorOptions).limitsEnable = options.limitsEnable;
                                        }
                                        if (options.decimalPlaces != null) {
                                            ((RecipesEditorOptions)c.editorOptions).decimalPlaces = options.decimalPlaces;
                                            writeData.valueDec = options.decimalPlaces.toString ();
                                        }
                                        if (options.scaleA != null) {
                                            ((RecipesEditorOptions)c.editorOptions).scaleA = options.scaleA;
                                        }
                                        else {
                                            ((RecipesEditorOptions)c.editorOptions).scaleA = 1d;
                                        }
                                        if (options.scaleB != null) {
                                            ((RecipesEditorOptions)c.editorOptions).scaleB = options.scaleB;
                                        }
                                        else {
                                            ((RecipesEditorOptions)c.editorOptions).scaleB = 1d;
                                        }
                                        if (options.scaleC != null) {
                                            ((RecipesEditorOptions)c.editorOptions).scaleC = options.scaleC;
                                        }
                                        else {
                                            ((RecipesEditorOptions)c.editorOptions).scaleC = 0d;
                                        }

                                        // Scaling string for the device, e.g. A=2, B=10, C=5 gives
                                        // "=2.0*x/10.0+5.0". With no scaling set it is
                                        // "=1.0*x/1.0+0.0". It stays "" when the params do not
                                        // parse.
                                        valueType = "=" + ((RecipesEditorOptions)c.editorOptions).scaleA + "*x/" + ((RecipesEditorOptions)c.editorOptions).scaleB + "+" + ((RecipesEditorOptions)c.editorOptions).scaleC;

                                    }
                                } catch (Exception e) {
                                    data.printStackTrace (e);//DEBUG -> výpis
                                }

                                // The default value is the lower limit, 0.0 unless the params give
                                // another one.
                                default_values.add (((RecipesEditorOptions)c.editorOptions).min.toString ());
                                lookup_values.add (null);
                                c.editor = "Slick.Editors.ConditionalCellEditor";

                                if (i.write) {
                                    writeString = "{\"attr\":\"set\",\"tag\":\"#tag#\",\"alias\":\"\",\"plcName\":\"#plcName#\",\"prompt\":\"\",\"src\":\"\",\"type\":\"#plcType#\",\"memory\":\"NO\",\"logging\":\"NO\",\"loggingText\":\"\",\"stringType\":\"10;0;Automatic\",\"lockEnable\":\"NO\",\"title\":\"#title#\",\"WRID\":#WRID#,\"batchID\":1,\"data\":{\"mainType\":\"tag\",\"setType\":\"numeric\",\"valueMin\":\"0.0\",\"valueMax\":\"100.0\",\"valueDec\":\"#valueDec#\",\"valueType\":\"dec\",\"isPassword\":false,\"connection\":\"#conn#\"}}";
                                    writeString = "{\"attr\":\"set\",\"tag\":\"#tag#\",\"alias\":\"\",\"plcName\":\"#plcName#\",\"prompt\":\"\",\"src\":\"\",\"type\":\"#plcType#\",\"memory\":\"NO\",\"logging\":\"NO\",\"loggingText\":\"\",\"stringType\":\"10;0;Automatic\",\"lockEnable\":\"NO\",\"title\":\"#title#\",\"WRID\":#WRID#,\"batchID\":1,\"data\":{\"mainType\":\"tag\",\"setType\":\"numeric\",\"valueMin\":\"0.0\",\"valueMax\":\"100.0\",\"valueDec\":\"#valueDec#\",\"valueType\":\"dec\",\"isPassword\":false,\"connection\":\"#conn#\"}}"
                                        .replace("#valueDec#", ((RecipesEditorOptions)c.editorOptions).decimalPlaces.toString ()).replace("#plcType#", valueType);
                                }
                                break;
                        }
                        // The name item (iii = -1) gets no grid column. Its tag, write stack and
                        // set_data entry are still added so that the per-item lists stay aligned.
                        if (iii >= 0) {
                            columns.add (c);
                        }
                        tags.add (t);
                        js.addCheckRockwell(attrSetStackTmp, writeData, false, true);
                        AttrSetStack attrSetStackWrite = null;
                        if (i.write) {
                            attrSetStackWrite = new AttrSetStack();
                            attrSetStackWrite.mainType = "recipe";
                            js.addCheckRockwell(attrSetStackWrite, writeData, false, true);
                        }
                        // A null is added on purpose for a non-writable item to keep the indexes
                        // equal to set_data.
                        attrSetStacksTmp.add (attrSetStackWrite);

                        String writeString2 = "";
                        if (!writeString.isEmpty ()) {
                            // #tag# becomes "##prefix##tag@connection". ##prefix## is swapped for
                            // each target's extra prefix later, so the replacement order matters.
                            writeString2 = 
                                writeString.replace ("#tag#", "##prefix##" + writeData.tag + "@" + r.connection).replace ("#conn#", r.connection).replace("#plcName#", r .connection).replace("#title#", i.name);
                        }
                        set_data.add (writeString2);

                        for (ConnTarget ct1 : cts) {

                            ProjectData.TrqTagData td = new ProjectData.TrqTagData();

                            String s1 = i.tag;
                            String[] ta = i.tag.split("@");
                            // Strips any "@connection" suffix the same way as for writeData.tag,
                            // so the target's prefix goes in front of the bare tag.
                            if (ta != null && ta.length > 1) s1 = ta[0];
                            td.tag = ct1.extra + s1;
                            // Keeps the two low bits, so types 1 to 3 pass through and type 4
                            // (date) becomes 0.
                            td.type = i.type & 3;
                            td.count = 1;

                            // For strings, count is the length in the params when set, otherwise
                            // maxLength, otherwise 1.
                            if (i.type == 1) {//string
                                try {
                                    ProjectData.recipesEditorOptions reo = new Gson().fromJson (i.params, ProjectData.recipesEditorOptions.class);
                                    if (reo.params != null && reo.params.length != null) {
                                        td.count = reo.params.length.intValue();
                                    }
                                    else if (reo.maxLength != null) {
                                        td.count = reo.maxLength.intValue();
                                    }

                                    td.params = reo.params;
                                    td.params.lengthText = reo.params.length.toString ();

                                    // With "automatic", the real string kind is detected from the
                                    // device tag. The third ";" field of the result, e.g.
                                    // "20;0;Siemens", replaces the name. bits falls back to 16
                                    // when the tag does not give it.
                                    if (reo.params.name.equalsIgnoreCase ("automatic")) {
                                        String[] tagPathRet = buildAutoTagPath (project, 
                                                td.tag, ct1.connName, td.count + ";0;" + reo.params.name, reo.params.name).split (";");
                                        if (tagPathRet != null && tagPathRet.length >= 3) {
                                            reo.params.name = tagPathRet[2];
                                            
                                            TagUnitNew tu = project.getData ().db.getTagUnitForTag (i.tag);
                                            if (tu != null) {
                                                try {
                                                    //string
                                                    Type listType = new TypeToken<LinkedList<String>>() {
                                                    }.getType();
                                                    LinkedList<String> ps = new Gson ().fromJson (tu.getPath (), listType);
                                                    if (ps != null && ps.size() > 0) {
                                                        ProjectData.paramsData pd = new Gson().fromJson (ps.get (0), ProjectData.paramsData.class);
                                                        if (pd != null) {
                                                            reo.params.ends = pd.ends;
                                                            reo.params.bits = pd.bits;
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                }
                                            }
                                            if (reo.params.bits == null) {
                                                reo.params.bits = 16;
                                            }
                                        }
                                    }

                                    // Maps the string kind to a device subtype. Any unlisted name,
                                    // including "general", gives 0.
                                    switch (reo.params.name.toLowerCase()) {
                                        case "ethernet/ip":
                                            td.subType = 1;
                                            break;
                                        case "siemens":
                                            td.subType = 2;
                                            break;
                                        case "modbus":
                                            td.subType = 3;
                                            break;
                                        case "opc":
                                            td.subType = 4;
                                            break;
                                        case "general":
                                        default:
                                            td.subType = 0;
                                            break;
                                    }
                                } catch (Exception e) {
                                    data.printStackTrace (e);//DEBUG -> výpis
                                }
                            }

                            ct1.trqData.tags.add (td);
                            // Adds this tag to the connection's list. A ";" goes in only when that
                            // list already has something.
                            String temp = connTagValues.get (ct1.connName);
                            if (temp != null && !temp.isEmpty()) {
                                temp += ";";
                            } else {
                                temp = "";
                            }

                            temp += js.correctTagByConn (project, (ct1.extra + ta[0]), ct1.connName) + "@@1";
                            connTagValues.put (ct1.connName, temp);
                        }
                    }
                }

                List<Integer> connID2 = new ArrayList<> ();
                List<Integer> writeIDs2 = new ArrayList<> ();
                for (ConnTarget ct1 : cts) {

                    // Each connection's request block gets a refresh of 500 and its connection
                    // index before it is compared with the existing ones.
                    ct1.trqData.connID = ct1.connIndex;
                    ct1.trqData.refresh = 500;
                    Integer trqIDLoc = -1;
                    // An identical block already in trqData is reused by its trqID. Otherwise the
                    // block is appended and its id is the list size before the append, so ids
                    // equal list positions.
                    for (int ii = 0; ii < trqData.size(); ii++) {
                        if (trqData.get (ii).equal (ct1.trqData)) {
                            trqIDLoc = trqData.get (ii).trqID;
                        }
                    }
                    if (trqIDLoc < 0) {
                        ct1.trqData.trqID = trqData.size();
                        trqData.add (ct1.trqData);

                        trqIDLoc = ct1.trqData.trqID;
                    }

                    org.renvimex.datamodule.Utility u = new org.renvimex.datamodule.Utility ();
                    u.addTrqDiagnostic (trqDiagnostics, trqIDLoc, "recipe", r.name);
                    connID2.add (trqIDLoc);
                    

                    
                    if (ProjectData.MakeTrqFile) {
                        Set<Map.Entry<String, String>> s = connTagValues.entrySet ();
                        for (Map.Entry<String, String> ee : s) {
                            String temp = ee.getValue ();
                            // Line form is "<connIndex>'500'<tags>", with "@@" turned into "~",
                            // e.g. "3'500'T1~1;T2~1".
                            String trqLine = String.valueOf(ct1.connIndex) + "'500'" + temp.replace("@@", "~");

                            Integer trqNo = js.checkTrqNo (trqLines, trqLine);
                            if (trqNo < 0) {
                                trqNo = trqLines.size () - 1;        
                                trqLines.add (trqNo.toString() + "'" + trqLine);
                            }
                        }
                    }                
                    
                    // Each target gets its own copy of the read stack, with the target's prefix
                    // put in front of every tag. Its WRID is taken from the stack count before it
                    // is added.
                    AttrSetStack attrSetStackTmp2 = new AttrSetStack (attrSetStackTmp);
                    attrSetStackTmp2.connectionID = ct1.connIndex;
                    attrSetStackTmp2.WRID = attrSetStacks.size();
                    for (AttrSetData ds: attrSetStackTmp2.sets) {
                        ds.tag = ct1.extra + ds.tag;
                        try {
                            // An automatic string type is resolved against this target's
                            // connection. The connection is set only for the lookup and cleared
                            // afterwards. ends falls back to "0" and bits to 16.
                            if (ds.setType.equals ("string") && ds.stringType.equalsIgnoreCase ("automatic")) {
                                ds.connection = ct1.connName;
                                autoDetectStringType (project, ds);
                                ds.connection = null;
                                
                                TagUnitNew tu = project.getData ().db.getTagUnitForTag (ds.tag);
                                if (tu != null) {
                                    try {
                                        //string
                                        Type listType = new TypeToken<LinkedList<String>>() {
                                        }.getType();
                                        LinkedList<String> ps = new Gson ().fromJson (tu.getPath (), listType);
                                        if (ps != null && ps.size() > 0) {
                                            ProjectData.paramsData pd = new Gson().fromJson (ps.get (0), ProjectData.paramsData.class);
                                            if (pd != null) {
                                                ds.stringEnds = pd.ends.toString ();
                                                ds.stringBits = pd.bits;
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                
                                if (ds.stringEnds == null) {
                                    ds.stringEnds = "0";
                                }
                                if (ds.stringBits == null) {
                                    ds.stringBits = 16;
                                }
                            }
                            

                        } catch (Exception e) {}
                    }
                    addAttrSetStack (attrSetStackTmp2);
                    
                    writeIDs2.add (attrSetStackTmp2.WRID);
                    
                    Integer iii2 = 0;
                    LinkedList<Object> set_data_tmp = new LinkedList<Object> ();
                    // Walks the write stacks in item order. A writable item gets its own stack and
                    // WRID. A non-writable one adds "" so that positions still match the items.
                    for (AttrSetStack a_s : attrSetStacksTmp) {
                        String temp = "";
                        if (a_s != null) {
                            AttrSetStack attrSetStackTmp3 = new AttrSetStack (a_s);
                            attrSetStackTmp3.connectionID = ct1.connIndex;
                            attrSetStackTmp3.WRID = attrSetStacks.size();
                            for (AttrSetData ds: attrSetStackTmp3.sets) {
                                ds.tag = ct1.extra + ds.tag;
                                try {
                                    if (ds.setType.equals ("string") && ds.stringType.equalsIgnoreCase ("automatic")) {
                                        ds.connection = ct1.connName;
                                        autoDetectStringType (project, ds);
                                        ds.connection = null;

                                        TagUnitNew tu = project.getData ().db.getTagUnitForTag (ds.tag);
                                        if (tu != null) {
                                            try {
                                                //string
                                                Type listType = new TypeToken<LinkedList<String>>() {
                                                }.getType();
                                                LinkedList<String> ps = new Gson ().fromJson (tu.getPath (), listType);
                                                if (ps != null && ps.size() > 0) {
                                                    ProjectData.paramsData pd = new Gson().fromJson (ps.get (0), ProjectData.paramsData.class);
                                                    if (pd != null) {
                                                        ds.stringEnds = pd.ends.toString ();
                                                        ds.stringBits = pd.bits;
                                                    }
                                                }
                                            } catch (Exception e) {
                                            }
                                        }

                                        if (ds.stringEnds == null) {
                                            ds.stringEnds = "0";
                                        }
                                        if (ds.stringBits == null) {
                                            ds.stringBits = 16;
                                        }
                                    }


                                } catch (Exception e) {}
                            }
                            addAttrSetStack (attrSetStackTmp3);
                            // The template from set_data at the same index gets the target prefix
                            // and this stack's WRID.
                            temp = ((String) set_data.get (iii2)).replace("##prefix##", ct1.extra).replace("#WRID#", attrSetStackTmp3.WRID.toString ());
                        }
                        set_data_tmp.add (temp);

                        iii2++;
                    }
                    // One list of write strings per connection target, in the same order as cts.
                    writeIDs.add (set_data_tmp);
                }
                // A datalog id stays -1 when no datalog named "<recipe>_changes" or
                // "<recipe>_edits" exists.
                Integer log_ID_a = -1;
                Integer log_ID_c = -1;
                int loI;
                if ((loI = project.getData ().datalogsIndex(r.name + "_changes")) >= 0) {
                    ProjectData.datalog dl = project.getData ().datalogs.datalogs.get(loI);
                    log_ID_a = dl.id;
                }
                if ((loI = project.getData ().datalogsIndex(r.name + "_edits")) >= 0) {
                    ProjectData.datalog dl = project.getData ().datalogs.datalogs.get(loI);
                    log_ID_c = dl.id;
                }
                if (r.checkMyID (true)) {
                    project.getData ().writeRecipes ();
                }

                // Values are converted in new recipeData objects built from r.datas, so r.datas is
                // not changed by the lookups below.
                List<ProjectData.recipeData> set_data_tmp2 = new LinkedList<ProjectData.recipeData> ();
                for (ProjectData.recipeData rd : r.datas) {
                    set_data_tmp2.add (new ProjectData.recipeData (rd));
                }

                // Value 0 of a row is the recipe name, so item values start at index 1.
                Integer iii = 1;
                for (ProjectData.recipeItem ri : r.items) {
                    //typ dat 1 = text, 2 = ANO/NE, 3 = multiplechoice
                    try {
                        if (ri.type == 2) {//BOOL
                            try {
                                BoolData bool = new Gson().fromJson(ri.params, BoolData.class);
                                
                                HashMap<String, String> lookups = new HashMap<String, String>();
                                lookups.put (bool.textFalse, "0");
                                lookups.put (bool.textTrue, "1");

                                for (ProjectData.recipeData rd : set_data_tmp2) {
                                    // Turns the bool text into "0" or "1". A text that is not in
                                    // the mapping becomes null and is later replaced by the column
                                    // default.
                                    rd.values.set (iii, lookups.get (rd.values.get (iii)));
                                }
                            } catch (Exception e) {
                                data.printStackTrace (e);//DEBUG -> výpis
                                try {                                        
                                    Type listType = new TypeToken<List<String>>() {
                                    }.getType();
                                    List<String> l_dt = new Gson().fromJson(ri.params, listType);
                                    
                                    HashMap<String, String> lookups = new HashMap<String, String>();
                                    lookups.put (l_dt.get (0), "0");
                                    lookups.put (l_dt.get (1), "1");

                                    for (ProjectData.recipeData rd : set_data_tmp2) {
                                        rd.values.set (iii, lookups.get (rd.values.get (iii)));
                                    }
                                } catch (Exception e2) {
                                    data.printStackTrace (e2);//DEBUG -> výpis
                                }
                            }
                        } else if (ri.type == 3) {//multiplechoice
                            Type mapType = new TypeToken<Map<Double, String>>() {
                            }.getType();
                            Map<Double, String> l_dt = new Gson().fromJson(ri.params, mapType);

                            HashMap<String, String> lookups = new HashMap<String, String>();
                            Set<Map.Entry<Double, String>> s1 = l_dt.entrySet();
                            for (Map.Entry e : s1) {
                                // Multiple-choice text is turned back into its key as a double
                                // string, e.g. "On" becomes "1.0".
                                lookups.put ((String)e.getValue (), ((Double)e.getKey ()).toString ());
                            }

                            for (ProjectData.recipeData rd : set_data_tmp2) {
                                rd.values.set (iii, lookups.get (rd.values.get (iii)));
                            }
                        }
                    } catch (Exception e) {
                        data.printStackTrace (e);//DEBUG -> výpis
                    }
                    iii++;
                }

                String rcpBase64 = "";
                // A stored rcp list is written as it is. Otherwise rows are built as {"myid":...,
                // "r0":name, "r1":...}.
                if (r.rcp != null) {
                    rcpBase64 = new Gson().toJson (r.rcp, List.class);
                } else {
                    Integer iii2 = 0;
                    List<Map<String, String>> rcpTmp = new LinkedList<Map<String, String>>();
                    for (ProjectData.recipeData rd : set_data_tmp2) {
                        Map<String, String> map1 = new LinkedHashMap<String, String>();
                        // Row ids are taken from dataMyIDs in the same order as r.datas.
                        String tmpID = (String)r.dataMyIDs.get (iii2++);
                        map1.put ("myid", tmpID);
                        iii = 0;
                        for (String s : rd.values) {
                            if (iii == 0) {//název
                                if (s == null) {
                                    map1.put ("r" + iii.toString(), "");
                                } else {
                                    map1.put ("r" + iii.toString(), s);
                                }
                            } else {
                                if (s == null) {
                                    // A null value is replaced by the column default. A value that
                                    // has a lookup entry, which only bool columns have, is stored
                                    // as that entry's 0 or 1.
                                    map1.put ("r" + iii.toString(), (String)default_values.get (iii-1));
                                } else if (lookup_values.get (iii-1) == null) {
                                    map1.put ("r" + iii.toString(), s);
                                } else if (((HashMap)lookup_values.get (iii-1)).containsKey(s)) {
                                    map1.put ("r" + iii.toString(), ((HashMap)lookup_values.get (iii-1)).get (s).toString ());
                                } else {
                                    map1.put ("r" + iii.toString(), s);
                                }
                            }
                            iii++;
                        }
                        rcpTmp.add (map1);
                    }
                    rcpBase64 = new Gson().toJson (rcpTmp, List.class);
                }
                
                if (rcpBase64 != null && !rcpBase64.isEmpty ()) {
                    File rcpFile = new File(dir, r.name + ".rcp");
                    try {
                        // A failed write is ignored, and the recipe entry is still returned.
                        FileUtils.writeStringToFile (rcpFile, rcpBase64, "UTF-8");
                    } catch (IOException e) {}
                    // With fileGZ the plain .rcp file is replaced by "<name>.rcp.gz".
                    if (fileGZ) {
                        org.renvimex.datamodule.Utility u = new org.renvimex.datamodule.Utility ();
                        u.fileToGzip (rcpFile.getAbsolutePath (), rcpFile.getAbsolutePath () + ".gz");
                        try {
                            rcpFile.delete ();
                        } catch (Exception e) {}
                    }
                    
                }
                rets.add (new InitConfigRecipeStruct (r, connID2, writeIDs2, columns, tags, log_ID_a, log_ID_c, writeIDs));
            } catch (Exception e) {
                data.printStackTrace (e);
            }
        }
        return rets;
    }
    
}
