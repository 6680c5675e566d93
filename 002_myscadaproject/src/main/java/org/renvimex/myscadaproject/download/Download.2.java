package org.renvimex.myscadaproject.download;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import objects.AttrOpen;
import objects.DataTagy;
import objects.attrPomClass;
import objects.webAttrLock;
import objects.webAttrPravaViz;
import objects.webAttrSetList;
import objects.webTag;
import objects.webTags;
import objects.webTagsMap;

import org.apache.commons.io.FileUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.renvimex.attr.MS;
import org.renvimex.datamodule.CaseInsensitiveMap;
import org.renvimex.datamodule.FindScriptFunctions;
import org.renvimex.datamodule.RenvimexJS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.layouts.Layout;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.renvimex.editor.svgeditor.timemachine.save.SaveForSVG;
import org.renvimex.editor.visu.LayoutsNew;
import org.renvimex.editor.visu.extensions.ActiveAreaData;
import org.renvimex.hmi.library.util.XMLPrinter;
import org.renvimex.hmi.svgeditor.shape.AreaShape;
import org.renvimex.layers.LayerObject;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;
import org.w3c.dom.svg.SVGSVGElement;

public class Download {

	private DownloadUtility utility;

	private RenvimexJS js;
	private FindScriptFunctions scriptFunctions;
	// values above 1 stop the export.
	private int abortCode = 1;

	//project data.
	private Project m_project=null;
	private JLabel m_label = null;
    private HashMap<String, String> aliasTableProject = null;
	private HashMap<String, String> aliasTableTrq = null;
	private List<ProjectData.spojeniAll> allSpojs = null;

	// Prefix of generated file names.
	private String trqProjectTag = null;
	// Path to data every destination.
	private String dataEveryPath = null;
	// View name to its TRQ IDs.
	private Map<String,List> openReferLayouts = null;
    private Map<String, String> layoutsFonts = null;
    private CaseInsensitiveMap<Integer> FileMem = null;
    private List<String> pTrqs = null;
    
    private List<ProjectData.TrqData> projectLayoutTagsTrq = null;
    private Map<Integer, List<ProjectData.TrqDiagnostic>> projectLayoutTagsTrqDiag = null;
    
    private Map<String, String> viewTexts = null;

    private List<String> listBid = null;

    private List<String> listComponentBid = null;

    private List<String> componentElementIds = null;

    private List<webAttrLock> locks = null;
    private webAttrPravaViz access = null;
    
    private String debugViewName = null; 
    private String logError="";

    // Layout images to copy, keyed by file name.
    private Map<String,String> layoutImages = null;

    // JSON lists of the view being processed.
    private String lastCheckTag;
    private String effects;
    private String clickIds;
    private String chartTagsString;
    private List<webAttrSetList> setList;
    private Long counterPLC;
    private Long counter;

    private webTagsMap trqWebTags = null;
    private String warningsA = null;
    private String warningsB = null;
    
    private final class StringPair
    {
        public StringPair() {}
        public String first = "";
        public String second = "";
    }
    
    /**
     * Create views.
     */
    private void createView(ProjectData.obrazovka ob, boolean isMobile, Map<String, String> webLayoutStyle, boolean layout, String screensine){

        //message.
        showPreparingMessage(layout? "LAYOUT VIEW" : "VIEW",ob.name);
        
        try {

            //prepare data.
            String dirDest = null;
            String srcPath = null;
            String filesName = null;

            String adrFiles = dataEveryPath;
			//security.
            if(ob.viewAcess>=0 && ob.viewAcess<=9) dirDest = adrFiles+ob.viewAcess.toString()+File.separator;
            else dirDest = adrFiles+ProjectData.subDir[ProjectData.subDir.length-1]+File.separator;

            //path.
            String path = m_project.getPathProj() + File.separator;
            if (layout) {
                srcPath = path + "Layouts" + File.separator + ob.name;
            }
            else
            {
                srcPath = path + ob.name ;
            }
            filesName = srcPath + ".svg.";
            String destPath = dirDest + trqProjectTag + ob.name + ".svg.";

            viewTexts = new HashMap<>();
            listBid = new ArrayList<>();
            listComponentBid = new ArrayList<>();
            componentElementIds = new ArrayList<>();
            access = new webAttrPravaViz();
            locks = new ArrayList<>();

            //not the layouts.
            if (!layout) {
                copyMemFile(filesName,destPath);
                // Each copy step may raise abortCode. Checking after every step stops the export
                // before later files are written.
                if(abortCode > 1) return;

                processJsFile(filesName,destPath);
                if(abortCode > 1) return;

                copyEffFile(srcPath,ob.name);
                if(abortCode > 1) return;

                copyKeyFile(filesName,ob.name);
                if(abortCode > 1) return;
            }
            
            processScreen(ob,dirDest,isMobile,webLayoutStyle, layout, screensine);
        }
        catch(Exception ex) {
        }
    }
    
    /**
     * Create absolute address of a tag.
     */
    private String makeTagAddress(String value, String plc)
    {
        String result = value + "@" + plc;
        
        try{
            // Only addresses longer than 4 characters can carry an alias prefix. The first 4
            // characters are looked up under "plc;prefix", and on a hit they are replaced by the
            // aliased connection.
            if (value.length() > 4){
                //get the alias name.
                String temp = aliasTableTrq.get(plc + ";" + value.substring(0, 4));
                if(temp != null){
                    //make the value absolute.
                    result = value.substring(4) + "@" + temp;
                }
            }
        }
        catch(Exception ex){
            
        }
        
        return result;
    }

    private void processScreen(ProjectData.obrazovka ob,String dirDest,boolean isMobile,Map<String,String> webLayoutStyle,boolean layout, String screensine)
    {
        try {
            // Data for the web containing all tags.
            webTags tags = null;
            // Data for the web containing tags necessary for PLC readout.
            Map<String,List<String>> trqTags = null;
            DataTagy dataTag = null;

            // Layout views of the template.
            Map<String,String> datagenLayoutsJs = new HashMap<>();

            lastCheckTag = "";
            effects = "";
            clickIds = "";
            chartTagsString = "";
            setList = new ArrayList<>();
            counterPLC = 0L;
            counter = 0L;

            FileMem = new CaseInsensitiveMap<>();
            layoutsFonts = new HashMap<>();
            
            String conn = "";

            //Default connection of the template/layout.
            if(ob.connection != null) conn = ob.connection;

            //path for the ob.name.svggz from adr.
            String path = m_project.getPathProj() + File.separator;
            if (layout) path += "Layouts" + File.separator ;

            //project.
            String adr = path+ob.name + ".svg";
            String dest = dirDest + trqProjectTag + ob.name;

            //compress.
            if(!layout && screensine==null){
                Utility util = new Utility();
                util.fileToGzip(adr, dataEveryPath + trqProjectTag + ob.name + ".svggz");
            }

            //get the svg from the file.
            Utility util = new Utility();
            SVGDocument svg = util.getSvg(new File(adr));

            //containers.
            HashMap<String, String> jsLayoutEvery = new HashMap<String, String>();
            if(abortCode > 1) return;

            //change the svg for layout. Can contain AreaShape.
            Element layer = LayerObject.getActiveAreaLayerElement(svg);
            if(layer!=null)
            {
                ArrayList list = AreaShape.getAreaNodes(layer);
                //every element.
                for(int i = 0;i < list.size();i++)
                {
                    //the element.
                    if(!(list.get(i) instanceof Element)) continue;
                    try
                    {
                        Element el = (Element)list.get(i);
                        String attr = MS.getAttributeMS(el,"label");
                        //attributes & animations.
                        if(!(attr.startsWith("{") && attr.endsWith("}"))) continue;

                        Type collectionType = new TypeToken<List<attrPomClass>>(){}.getType();
                        List<attrPomClass> attrPoms = new Gson().fromJson("["+attr+"]",collectionType);

                        LinkedList animace = new Utility().getParseAnimace(attr);

                        boolean openExist = false;
                        String aniStr = "";
                        for(int j = 0;j < attrPoms.size();j++)
                        {
                            //layout open.
                            switch(attrPoms.get(j).attr)
                            {
                                //open.
                                case "open":
                                    openExist = true;
                                    break;
                                default:
                                    // The animace entries are expected to line up index for index
                                    // with attrPoms. Every non-open entry is kept, and when an
                                    // open exists the label is rewritten without the opens.
                                    String one = new Gson().toJson(animace.get(j));
                                    if(!aniStr.isEmpty()) aniStr += ",";
                                    aniStr += one;
                            }
                        }

                        //open exist.
                        if (openExist) el.setAttributeNS("http://www.inkscape.org/namespaces/inkscape","inkscape:label",aniStr);
                    }
                    catch (Exception ex)
                    {
                        //do nothing.
                    }
                }
            }
            //the svg for the template view.
            if (!layout)
            {
                try
                {
                    //empty.
                    Layout template = null;
                    for(Layout temp:(List<Layout>)(List)m_project.getData().layouts.list)
                    {
                        //find the layout.
                        if(temp.name.equals(isMobile ? ob.layoutMobile : ob.layout))
                        {
                            template = temp;
                            break;
                        }
                    }
                    //layouts.
                    String FileAdr = m_project.getPathProj()+File.separator+"Layouts"+File.separator;
                    LayoutsNew layNew = new LayoutsNew();
                    layNew.addLayout(m_project,svg,template,FileAdr,layoutImages,datagenLayoutsJs,false, this.layoutsFonts);
                    new LayoutsNew().addEffect(template,m_project.getPathProj(),ob.name,trqProjectTag);
                }
                catch (Exception ex)
                {
                    data.printStackTrace(ex);
                }
            }
            //list of sound.
            if(abortCode > 1) return;
            HashMap<String, DataTagy> soundTags = new HashMap<>();
            counterPLC = 0L;

            //sound.
            if(!ob.sound.trim().isEmpty())
            {
                ProjectData.soundAnim sound = new Gson().fromJson(ob.sound,ProjectData.soundAnim.class);
                for(ProjectData.soundAnimData anim:(List<ProjectData.soundAnimData>)(List)sound.list)
                {
                    // counterPLC numbers the sound tags in order of addition. It is reset to 0
                    // just above for this view.
                    this.utility.getElementDataAddTagAnim(this.aliasTableProject, soundTags, anim.tag+"@@1", counterPLC, conn,null,false);
                    counterPLC++;
                    if(aliasTableProject != null)
                    {
                        //get the name and alias tag.
                        String[] tag = anim.tag.split("@");
                        // Assumes anim.tag holds "name@alias". A tag without "@" throws and ends
                        // the view through the outer catch.
                        String result = aliasTableProject.get(tag[1]);
                        if(result != null)
                        {
                            String[] resultSplit = result.split(";");
                            String addRes = "";

                            //add to us.
                            if(resultSplit.length > 1) addRes = resultSplit[1];
                             // The alias entry is "connection;prefix". The prefix goes in front of
                             // the tag name, so for example "K;P" and "T@A" give "PT@K".
                             anim.tag = addRes + tag[0] + "@" + resultSplit[0];
                        }
                    }
                    //sound.
                    ProjectData.webAttrSoundAnim attr = new ProjectData.webAttrSoundAnim("","viewSound",anim);
                    //animation.
                    if(!lastCheckTag.isEmpty()) lastCheckTag += ",";
                    lastCheckTag += new Gson().toJson(attr,ProjectData.webAttrSoundAnim.class);
                }
            }
            if(abortCode > 1) return;

            trqTags = new HashMap<String,List<String>>();

            webTagsMap mem = new webTagsMap();

            //browse the svg file
            if(svg != null && svg.getDocumentElement() != null)
            {
                SVGSVGElement el = svg.getRootElement();
                walkSvgNodes(ob, svg, el, "....", conn, soundTags);
                walkNodeTree(el, "....");
            }

            // make a copy of the font files used by the document
            try
            {
                String adrProject = m_project.getPathProj();
                String adrHome = data.getHomeDir();
                Map fontPaths = data.fontsTTF.getFontsMap();
                File fontsDir = new File(adrProject, "Fonts");
                try {fontsDir.mkdirs();} catch(Exception err) {}
                String[] fontFiles = fontsDir.list();

                for (Map.Entry<String,String> fontPair : layoutsFonts.entrySet())
                {
                     String font = fontPair.getKey();

                     if (font.contains("#"))
                     {
                         // only the part before '#'
                         try {
                                 font = font.split("#")[0];
                             }
                             catch(Exception err) {}
                     }

                     List<String> paths = (List<String>) fontPaths.get(font);
                     if (paths == null) continue;
                     for (String fontPath : paths)
                     {
                         String fontParent = new File(new File(fontPath).getParent()).getParent();
                         if (!fontParent.equals(adrHome) && !fontParent.equals(adrProject))
                            continue;

                         boolean exist = false;
                         for(String s : fontFiles)
                         {
                             if (s.equals(new File(fontPath).getName()))
                             {
                                 exist = true;
                                 break;
                             }
                         }

                         if (exist) continue;
                         try
                         {
                             File oldFile = new File(fontPath);
                             File newFile = new File(fontsDir,oldFile.getName());
                             FileUtils.copyFile(oldFile, newFile);
                         }
                         catch (Exception err)
                         {

                         }
                     }
                }
            }
            catch(Exception err)
            {
                data.printStackTrace(err);
            }

            //active areas, SQL tables get their own tag.
            layer = LayerObject.getActiveAreaLayerElement(svg);
            if(layer!=null)
            {
                ArrayList list = AreaShape.getAreaNodes(layer);
                //every element.
                for(int i = 0;i < list.size();i++)
                {
                    //the element.
                    if(!(list.get(i) instanceof Element)) continue;

                    Element el = (Element)list.get(i);

                    //attributes.
                    String attribute = MS.getAttributeMS(el,"ActiveAreaData");

                    //area.
                    ActiveAreaData area = new Gson().fromJson(attribute,ActiveAreaData.class);

                    if(area == null) continue;

                    area.parentid = el.getAttribute("id");

                    try{
                        if (area.openData != null ){
                            if(area.openData.type.equals("table")){
                                utility.getElementDataAddTagAnim(this.aliasTableProject, soundTags, "TABLE@@1", counterPLC++, area.openData.sqlTableConn,null,true);
                                // write: ID of map soundTags
                                area.openData.sqlTableTrq = soundTags.size() - 1;

                                el.setAttributeNS("http://www.renvimex.org","renvimex:ActiveAreaData", new Gson().toJson(area,ActiveAreaData.class));
                            }
                        }
                        else
                        {
                            el.setAttributeNS("http://www.renvimex.org","renvimex:ActiveAreaData", new Gson().toJson(area,ActiveAreaData.class));
                        }
                    }
                    catch(Exception err)
                    {

                    }

                }
            }

            tags = new webTags();

            // walk through all the read tags
            for(Map.Entry<String,DataTagy> entry:soundTags.entrySet())
            {
                if(abortCode > 1) return;
                boolean isMemoryTag = false;
                // key: address@@size[table]@@start@@headline
                String[] split = entry.getKey().split("@@");
                String tableHeadlineTag = null;
                Integer tableSize = 1;
                Integer tableStartBin = 0;
                String tagAddress = split[0];

                if(split.length >= 2){
                    // A size field ending in "table", such as "10table", marks a memory tag with
                    // length 10.
                    if (split[1].endsWith("table")){
                        isMemoryTag = true;
                    }
                    try{
                        tableSize = Integer.valueOf(split[1].replace("table",""));
                    } catch(NumberFormatException err){
                        tableSize = 1;
                        //not valid int format
                    }
                }

                if(split.length >= 3){
                    try{
                        tableStartBin = Integer.valueOf(split[2]);
                    } catch(NumberFormatException err){
                        tableStartBin = 0;
                        //not valid int format
                    }
                }

                if(split.length >= 4){
                    tableHeadlineTag = split[3];
                }

                //tag.
                dataTag = entry.getValue();

                //reference starting with '='.
                if(tagAddress.startsWith("="))
                {
                    //split.
                    String[] tempS = tagAddress.split(";");
                    if(tempS.length >= 2)
                    {
                        String cn = conn;
                        tagAddress = tempS[1];
                        //address contains connection.
                        if(tempS[1].contains("@"))
                        {
                            String[] temp = tempS[1].split("@",2);
                            if(temp.length > 1)
                            {
                                tagAddress = temp[0];
                                cn = temp[1];
                            }
                        }
                        webTag mTag = new webTag(tagAddress, tableSize, cn, tableStartBin, makeTagAddress(tagAddress, cn), dataTag,tableHeadlineTag,isMemoryTag);
                        tags.data.add(mTag);
                    }
                    else
                    {
                        //add values.
                        Object o = data.findTags(tagAddress,false);
                        if(o != null)
                        {
                            //every tag.
                            for(String r:(ArrayList<String>)o)
                            {
                                String cn = conn;
                                tagAddress = r;
                                if(r.contains("@"))
                                {
                                    String[] temp = r.split("@",2);
                                    if(temp.length > 1)
                                    {
                                        tagAddress = temp[0];
                                        cn = temp[1];
                                    }
                                }
                                webTag mTag = new webTag(tagAddress, tableSize, cn, tableStartBin, makeTagAddress(tagAddress, cn), dataTag,tableHeadlineTag,isMemoryTag);
                                tags.data.add(mTag);
                            }
                        }
                    }
                }
                else
                {
                    String cn = conn;
                    //address contains connection.
                    if(tagAddress.contains("@"))
                    {
                        // The split is limited to 2 parts, so only the first "@" separates the
                        // address from the connection. The remaining "@"s stay in the connection.
                        String[] temp = tagAddress.split("@",2);
                        if(temp.length > 0) tagAddress = temp[0];
                        if(temp.length > 1) cn = temp[1];
                    }
                    webTag mTag = new webTag(tagAddress, tableSize, cn, tableStartBin,makeTagAddress(tagAddress, cn), dataTag,tableHeadlineTag,isMemoryTag);
                    tags.data.add(mTag);
                }
            }

            //tags from the mem file.
            if(layout) importMemTags(FileMem, adr + ".mem", conn, tags, trqTags);
            else importMemTags(FileMem, dest + ".svg.mem", conn, tags, trqTags);

            importEffectTags(FileMem, adr + ".mem", conn, tags, null, trqTags);
            if (this.abortCode > 1) return;

            if (this.debugViewName != null && this.debugViewName.equals(ob.name))
            {
                warningsA = "";
                for (webTag tag : (List<webTag>)(List)tags.data)
                {
                    // The debug string separates tags with "#;;#" and fields with "#;#".
                    if (!warningsA.isEmpty()) warningsA += "#;;#";
                    warningsA += tag.origTag + "#;#" + tag.type + "#;#" + tag.len ;
                }
            }

            String siTagsString = new Gson().toJson(tags,webTags.class);

            //put the absolute path to tag to the addresses map
            for(webTag tag : (List<webTag>)(List)tags.data)
            {
                ArrayList<webTag> namedListTemp = (ArrayList<webTag>) mem.tags.get(tag.plc);
                if (namedListTemp == null)
                    namedListTemp = new ArrayList<webTag>();
                namedListTemp.add(tag);
                mem.tags.put(tag.plc,namedListTemp);
                String tagAddress = tag.address;
                tagAddress = tagAddress.trim();
                if (tagAddress.isEmpty()) continue;

                // filling file MEM

                if(tagAddress.contains("@")) FileMem.put(tag.address,1);
                else FileMem.put(tag.address + "@" + tag.plc,1);


                tagAddress = js.correctTagByConn(m_project, tag.address, conn);
                tagAddress += "@@" +tag.len+"@@"+tag.type;
                // Add parameters if present
                if(tag.params != null && !tag.params.isEmpty()) tagAddress = tagAddress+"@@"+tag.params;
                // The key has the form "address@@len@@type[@@params]". This is the same format
                // that the TRQ loop above splits on "@@".
                utility.trqAddTag(tag.plc,tagAddress,trqTags,tag.isSqlTable);
            }
            if(abortCode > 1) return;

            //attributes of the animator.
            String pravyString = new Gson().toJson(access,webAttrPravaViz.class);
            String anmTextyString = new Gson().toJson(listBid,ArrayList.class);
            String anmTextyIDsA = new Gson().toJson(listComponentBid,ArrayList.class);
            String componentIDsString = new Gson().toJson(componentElementIds,ArrayList.class);

            lastCheckTag = "["+lastCheckTag+"]";
            effects = "["+effects+"]";
            clickIds = "["+clickIds+"]";
            chartTagsString = "["+chartTagsString+"]";
            SVGSVGElement eTemp = svg.getRootElement();
            String w = "";
            String h = "";
            //svg.
            if(eTemp != null){
                //width and height of the SVG.
                w = eTemp.getAttribute("width").toLowerCase().replace("px", "");
                h = eTemp.getAttribute("height").toLowerCase().replace("px", "");
            }

            String jsString = "";
            if(layout) jsString = utility.readFileToString(adr + ".js");
            else jsString = utility.readFileToString(dest + ".svg.js");
            JComboBox box = new JComboBox();
            scriptFunctions.setScriptFunction(box, jsString);
            if(abortCode > 1) return;
            List<String> jsFunctionsString = new LinkedList<String>();
            //end.
            for(int i = 0;i < box.getItemCount();i++)
            {
                //add the combobox.
                jsFunctionsString.add((String)box.getItemAt(i));
            }

            Map<String,List<String[]>> list = new HashMap<String,List<String[]>>();
            //find tags from mem file
            String memString = "";
            if(layout) memString = utility.readFileToString(adr + ".mem");
            else memString = utility.readFileToString(dest + ".svg.mem");
            String[] split = memString.split("\n");

            for(String string:split)
            {
                boolean endS = false;
                // A line ending in ";" has a space appended, so split keeps the trailing empty
                // field. For "MS" rows, that field becomes "".
                if(string.endsWith(";"))
                {
                    endS = true;
                    string += " ";
                }
                //add.
                String[] strings = string.split(";");
                if(strings.length < 2) continue;
                //not.
                if(!list.containsKey(strings[0])) list.put(strings[0],new ArrayList<String[]>());
                //add.
                List<String[]> array = list.get(strings[0]);
                String[] arrays = new String[strings.length-1];
                //every string.
                for(int i = 1;i < strings.length;i++)
                {
                    if(i == 2)
                    {
                        // Column 2 depends on the row name: "MS" rows keep the text as it is, "M"
                        // rows are trimmed with an empty value becoming "0", and other rows get
                        // the alias prefix. The "MS" test must come first, because "MS" also
                        // starts with "M".
                        if(strings[0].toUpperCase().startsWith("MS"))
                        {
                            if(endS) arrays[1] = "";
                            else arrays[1] = strings[2];
                        }
                        else if(strings[0].toUpperCase().startsWith("M"))
                        {
                            arrays[1] = strings[2].trim();
                            //empty.
                            if(arrays[1].isEmpty()) arrays[1] = "0";
                        }
                        else
                        {
                            //prefix
                            arrays[i-1] = utility.addPrefix2Tag(this.aliasTableProject,strings[i]);
                        }
                    }
                    else arrays[i-1] = strings[i];
                }
                //add.
                array.add(arrays);
            }
            if(abortCode > 1) return;

            List<ProjectData.spojeniAll> spojs = m_project.getData().getSpoje();

            webTagsMap tagyTrq = new webTagsMap();

            //walk through all the tags to read
            for(Map.Entry<String,List<String>> entry:trqTags.entrySet())   // trqTags - alias, list of trq tags
            {
                if(abortCode > 1) return;
                String trqConnection = entry.getKey();
                List<String> trqTrtTrq = entry.getValue();

                // The SQL-table suffix is stripped so the alias check and the connection lookup
                // see the plain connection name.
                if (trqConnection.endsWith("__@@_sqlTABLE"))
                    trqConnection = trqConnection.substring(0, trqConnection.indexOf("__@@_sqlTABLE"));

                //address contains connection.
                String alias = trqConnection;
                if(trqConnection.contains("@"))
                {
                    try
                    {
                        // Only the part after the first "@" is taken as the alias. If there is no
                        // text after "@", the exception is swallowed and the whole key stays the
                        // alias.
                        String[] temp = trqConnection.split("@");
                        alias = temp[1];
                    }
                    catch(Exception err)
                    {

                    }
                }

                //check connection.
                boolean find = false;

                // for scripts
                if (alias.equalsIgnoreCase("script")) find = true;

                // for parameters
                if (!find && ob.name.toLowerCase().contains("[par]") && alias.matches("^\\$[0-9]*\\$$")) find = true;

                if (!find)
                {
                    for(ProjectData.spojeniAll sa:spojs)
                    {
                        //find.
                        if(sa.getAlias().equals(alias)) {find = true; break;}
                    }
                }

                //not find.
                if(!find)
                {
                    // The error log is capped. Once it reaches 60 characters, " ..." is added and
                    // the loop over all remaining connections of this view ends, so their TRQs are
                    // not built at all.
                    if(logError.length() >= 60)
                    {
                        //add.
                        logError += " ...";
                        break;
                    }

                    //add.
                    logError += " \""+ob.name+"\":\""+alias+"\"";
                }

                //connection index.
                int iconn =0;
                // connection via alias list
                if (!trqConnection.startsWith("$") || !trqConnection.endsWith("$"))
                {
                    // iconn stays 0 when the alias is not found, which means the first connection.
                    for (int j = 0; j < this.allSpojs.size(); j++)
                    {
                        if (trqConnection.equals(this.allSpojs.get(j).getAlias()))
                        {
                            iconn = j;
                            break;
                        }
                    }
                }
                else
                {
                    String siPlcN = trqConnection.replace("$", "");
                    int i = 1;
                    try{
                        i = Integer.parseInt(siPlcN);
                    }
                    catch(NumberFormatException err)
                    {
                        i = 1;
                    }
                    // Parameter connections get a negative index. For example, "$3$" gives -3, and
                    // an unparsable number falls back to -1.
                    iconn = -i;
                 }

                //data of the transaction.
                ArrayList lt = (ArrayList) mem.tags.get(trqConnection);
                ArrayList listTags = new ArrayList();

                for (String zTagAdrTrq : trqTrtTrq)
                {
                    String[] arr = zTagAdrTrq.split("@@");

                    // Get list of tags for the TRQ reading.
                    if (arr != null && lt != null)
                    {
                        for(webTag tag : (ArrayList<webTag>)lt)
                        {
                            // Check whether the tag is in the list.
                           int size = 1;
                            try
                            {
                                size = Integer.valueOf(arr[1]);
                            }
                            catch (NumberFormatException err)
                            {
                            }

                            if(tag.address.equals(arr[0]) && tag.len == size)
                            {
                                listTags.add(tag);
                                break;
                            }

                        }
                    }
                }

                //read trq.
                ProjectData.TrqData trq = new ProjectData.TrqData();
                trq.connID = iconn;
                trq.refresh = ob.refresh;

                //add trq data.
                for (String e:trqTrtTrq)
                {
                     ProjectData.TrqTagData tagTrq = new ProjectData.TrqTagData();
                     String[] point = e.split("@@");
                     if (point != null)
                     {
                         String jmenoTagu = point[0];
                         tagTrq.tag = jmenoTagu;

                         try
                         {
                             // A missing or non-numeric count or type keeps the TrqTagData
                             // default. Only NumberFormatException is caught here, so a missing
                             // field ends the whole view through the outer catch.
                             tagTrq.count = Integer.valueOf(point[1]);
                         }
                         catch (NumberFormatException err)
                         {
                         }

                         try
                         {
                             tagTrq.type = Integer.valueOf(point[2]);
                         }
                         catch (NumberFormatException err)
                         {
                         }

                         String[] point2 = null;
                         // Parameters are read from "length;ends;name[;bits]". Fewer than three
                         // fields means no params.
                         if (point.length >= 4) point2 = point[3].split(";");
                         if( point2!=null && point2.length >= 3)
                         {
                             try
                             {
                                 ProjectData.paramsData params = new ProjectData.paramsData();

                                 try
                                 {
                                     params.length = Integer.valueOf(point2[0]);
                                 }
                                 catch (NumberFormatException err){}

                                try
                                {
                                    //get the length.
                                    params.lengthText = params.length.toString();
                                }
                                catch (Exception ex) {}

                                try
                                {
                                    params.ends = Integer.valueOf(point2[1]);
                                }
                                catch (NumberFormatException err){}

                                params.name = point2[2];
                                if (point2.length >= 4)
                                {
                                    try
                                    {
                                        //only the bits.
                                        String bits = point2[3].replaceAll("[^0-9]","");
                                        params.bits = Integer.valueOf(bits);

                                    }
                                    catch (NumberFormatException err){}
                                }
                                else
                                {
                                    // There is no number of bits specified, try finding it from the path
                                    // try to read the number of bits from the path parameter, where name is 'bits'
                                    TagUnitNew unit = this.m_project.getData().db.getTagUnitForTag(tagTrq.tag+"@"+alias);
                                    if(unit!=null)
                                    {
                                        try
                                        {
                                            Type pathType = new TypeToken<LinkedList<String>>(){}.getType();
                                            LinkedList<String> arrPars = (LinkedList<String>) new Gson().fromJson(unit.getPath(), pathType);
                                            if(arrPars!=null && arrPars.size()>0)
                                            {
                                                ProjectData.paramsData tempParams = (ProjectData.paramsData) new Gson().fromJson(arrPars.get(0), ProjectData.paramsData.class);
                                                if(tempParams!=null)
                                                {
                                                    params.bits = tempParams.bits;
                                                }
                                            }
                                        }
                                        catch (Exception err1)
                                        {
                                            // do nothing
                                        }
                                    }

                                }
                                //add.
                                tagTrq.params = params;
                            }
                            catch(Exception err)
                            {

                            }
                         }
                     }
                     trq.tags.add(tagTrq);
                }

                if(ob.persistentRead) trq.persistantRead = true;


                // Identify existing ID of TRQ.
                Integer trqID = -1;
                // A TRQ equal to one already collected in an earlier view reuses that one's ID.
                // This way the views share one readout instead of adding a duplicate.
                for(ProjectData.TrqData tr : this.projectLayoutTagsTrq)
                {
                    if(tr.equal(trq))
                    {
                        trqID = tr.trqID;
                        break;
                    }
                }

                //not the value ID.
                if(trqID < 0)
                {
                    //set the ID.
                    trqID = this.projectLayoutTagsTrq.size();
                    // IDs are handed out as the list index, so they stay dense and start at 0.
                    // This holds only while projectLayoutTagsTrq is only ever appended to.
                    trq.trqID = trqID;
                    this.projectLayoutTagsTrq.add(trq);
                }

                //add to the list.
                Utility u = new Utility();
                // Records which view or layout view uses this TRQ ID. A shared ID collects one
                // entry per view.
                u.addTrqDiagnostic(this.projectLayoutTagsTrqDiag, trqID, (layout?"layoutView" :"view"), ob.name);

                //add to the map.
                if(!ProjectData.MakeTrqFile)
                {
                    if(lt != null)
                    {
                        //add the tags.
                        tagyTrq.tags.put(trqID.toString(),listTags);
                        ArrayList<webTag> list1 = new ArrayList<>();

                        for(webTag t : (ArrayList<webTag>)listTags) list1.add(new webTag(t));

                        // Deep copies of the tags are stored globally, so removing TABLE tags from
                        // tagyTrq further down leaves trqWebTags untouched.
                        this.trqWebTags.tags.put(trqID.toString(),list1);
                    }
                }
                else
                {
                    String trqText = "";
                    //trq text
                    for(String e:trqTrtTrq)
                    {
                        //there is no first string.
                        if(!trqText.isEmpty()) trqText += ";";
                        //add the text.
                        trqText += e;
                    }

                    // The TRQ text has the form "connIndex'refresh'tags", with "@@" turned into
                    // "~". For example, connection 2, refresh 500 and tags "A@@1@@3;B@@2@@4" give
                    // "2'500'A~1~3;B~2~4".
                    trqText = iconn+"'"+ob.refresh+"'"+trqText.replace("@@","~");

                    // A persistent read appends "'-1", so the same tags read with and without
                    // persistence give two different TRQ texts and two separate entries.
                    if(ob.persistentRead) trqText = trqText + "'-1";

                    Integer test = -1;
                    //the list of all pTrqs.
                    for(String e:pTrqs)
                    {
                        //parts.
                        String[] parts = e.split("'",2);
                        // Each pTrqs entry is "id'text", split only at the first apostrophe so
                        // that apostrophes inside the text stay intact. Entries without an
                        // apostrophe are skipped.
                        if(parts.length != 2) continue;
                        //setup.
                        if(parts[1].equals(trqText)){test = Integer.parseInt(parts[0]);break;}
                    }

                    //can't find.
                    if(test < 0)
                    {
                        //the ID.
                        test = pTrqs.size() - 1;
                        //add.
                        String value = test + "'" + trqText;
                        // The new entry's number is the list size minus one, taken before the add.
                        // This is not the trqID used as the map key.
                        pTrqs.add(value);

                        if(this.debugViewName != null && this.debugViewName.equals(ob.name))
                        {
                            if(warningsB == null) warningsB = "";
                            if(!warningsB.isEmpty()) warningsB += "#;;#";
                            warningsB += value;
                        }

                        ArrayList<webTag> list1 = new ArrayList<>();
                        for(webTag t : (ArrayList<webTag>)listTags) list1.add(new webTag(t));

                        this.trqWebTags.tags.put(trqID.toString(), list1);
                    }

                    // Without the TRQ file, the map is keyed by trqID. With the TRQ file, it is
                    // still keyed by trqID, not by the pTrqs number.
                    if(lt != null) tagyTrq.tags.put(trqID.toString(),listTags);
                }
            }

            // remember the TRQ IDs used by this view.
            if(openReferLayouts != null)
            {
                List<String> list2 = new ArrayList<>();
                //tags TRQ.
                for (Map.Entry entry : (Set<Map.Entry>)(Set)tagyTrq.tags.entrySet()){
                    try{
                        String key = (String)entry.getKey();
                        // if there is something wrong with the key
                        if(key == null || key.isEmpty()) continue;
                            list2.add(key);
                    } catch(Exception e){
                        data.printStackTrace(e);
                    }
                }

                openReferLayouts.put(ob.name,list2);
            }

            if (this.abortCode > 1) return;

            String siJsSwitchesFull = "[]";
            // link opened SQL tables to their TRQ
            for (webAttrSetList aSetList:setList)
            {
                // Each set contains a list of opens
                for (AttrOpen ao:(List<AttrOpen>)(List)aSetList.data.listOpen)
                {
                    if(ao.openData == null) continue;
                    if(ao.openData.type == null) continue;

                    if(ao.openData.type.equals("table"))
                        for(Map.Entry entry : (Set<Map.Entry>)(Set)trqWebTags.tags.entrySet())
                        {
                            List<webTag> mTag = (List<webTag>)entry.getValue();
                            String currentTrqId = (String) entry.getKey();
                            boolean equal = false;
                            for(webTag tag : mTag){
                                if (tag.address.equals("TABLE") && tag.plc.equals(ao.openData.sqlTableConn)){
                                    ao.openData.sqlTableTrq = Integer.parseInt(currentTrqId);
                                    equal = true;
                                    break;
                                }
                            }
                            if(equal) break;
                        }
                }
            }
            siJsSwitchesFull = new Gson().toJson(setList,List.class);



            String siEffectsNewFull = "[]";
            File svgEffect = new File(adr.substring(0,adr.length()-3) + "eff");
            if(svgEffect.exists()) siEffectsNewFull = SaveForSVG.loadFromFile(svgEffect,this.aliasTableProject);

            siTagsString = siTagsString.replace("\\u003d", "=");
            siTagsString = siTagsString.replace("\\=", "=");
            JSONObject tagsDataJson = (JSONObject)JSONValue.parse(siTagsString);
            JSONArray tagsDataArray = (JSONArray)tagsDataJson.get("data");
            String siTagsString2 = tagsDataArray.toString();
            /**
             * Drop TABLE tags and the TRQs left without tags.
             */
            List<String> tagsToRemove = new ArrayList<>();
            for(Map.Entry entry:(Set<Map.Entry>)(Set)tagyTrq.tags.entrySet()){
                String key = (String)entry.getKey();
                List<webTag> value = (List<webTag>)entry.getValue();
                List<webTag> mT = new ArrayList<>();
                for(webTag  t : value){
                    if(t.address.equals("TABLE")){
                        mT.add(t);
                    }
                }
                for(webTag t : mT){
                    // TABLE tags are removed from tagyTrq only. A TRQ left with no other tags is
                    // dropped.
                    value.remove(t);
                }
                //check.
                if(value.isEmpty()) tagsToRemove.add(key);
            }

            //remove the tags.
            for(String r:tagsToRemove) tagyTrq.tags.remove(r);

            String siMemString = new Gson().toJson(tagyTrq,webTagsMap.class);
            //Key file contents
            //find the file ob.name.svg.key
            String fileText = new File(dirDest).getParent() + File.separator + trqProjectTag + ob.name + ".svg.key";

            String siKeysString = translateKeysFile(fileText);

            String jsAdd ="";
            if(layout) jsAdd = ",\"js\":"+new Gson().toJson(jsString,String.class);

            //JSON data.
            String everyDataStr ="{"
                    + "\"tags\":"+ siTagsString2 + ","
                    + "\"tagsTrq"+ siMemString.substring(6,siMemString.length()-1) +","
                    + "\"anims\":" + lastCheckTag.replace("\\u003d", "=").replace("\\=", "=") + ","
                    + "\"sets\":"+ siJsSwitchesFull.replace("\\u003d", "=").replace("\\=", "=") + ","
                    + "\"effects\":"+ effects.replace("\\u003d", "=").replace("\\=", "=") + ","
                    + "\"clicks\":"+ clickIds.replace("\\u003d", "=").replace("\\=", "=") + ","
                    + "\"access\":" + pravyString.replace("\\u003d", "=").replace("\\=", "=") +","
                    + "\"charts\":"+ chartTagsString.replace("\\u003d", "=").replace("\\=", "=") + ","
                    + "\"mem\":" + new Gson().toJson(list,list.getClass())
                    + jsAdd + ","
                    + "\"jsFunctions\":" + new Gson().toJson(jsFunctionsString,List.class) + ","
                    + "\"key\":"+(siKeysString.isEmpty() ? "{}" : siKeysString) +","
                    + "\"refresh\":"+ ob.refresh +","
                    + "\"defaultPlcname\":"+new Gson().toJson(ob.connection,String.class) +","
                    + "\"curpage\":"+new Gson().toJson(new File(dest).getName(),String.class) +","
                    + "\"errs\":[],"
                    + "\"infos\":[],"
                    + "\"svg\":{"
                    + "\"width\":" + w + ","
                    + "\"height\":" + h + "},"
                    + "\"texts\":" + anmTextyString + ","
                    + "\"textElementIDs\":" + anmTextyIDsA + ","
                    + "\"componentElementIDs\":" + componentIDsString + ","
                    + "\"zoom\":{"
                    + "\"enabled\":" + ob.zoomEnabled + ","
                    + "\"default\":\"" + ob.defZoom + "\""
                    + "},"
                    + "\"onTouch\":[],"
                    + "\"areas\":[],"
                    + "\"layoutjs\":" + new Gson().toJson(jsLayoutEvery,Map.class) + ","
                    + "\"locks\":"+new Gson().toJson(locks,locks.getClass())+","
                    + "\"lockKey\":\"" + ob.key + ";"+(ob.keyShift?"1":"0")+(ob.keyCtrl?"1":"0")+(ob.keyAlt?"1":"0")+(ob.keyCmd?"1":"0")+"\","
                    + "\"effectsNew\":" + siEffectsNewFull + "__llasfb&*^)(aufuill__}";

            String versionString = "";
            //layout is false.
            if(!layout)
            {
                if(webLayoutStyle != null)
                {
                    //set.
                    for(Map.Entry<String,String> nawD : datagenLayoutsJs.entrySet())
                    {
                        //layout.
                        String layout1 = webLayoutStyle.get(nawD.getValue());
                        if(layout1 != null) datagenLayoutsJs.put(nawD.getKey(),layout1);
                    }
                }

                String text = ",\"layoutView\":{";

                int i = 0;
                for(Map.Entry<String,String> entry:datagenLayoutsJs.entrySet())
                {
                    //add.
                   if(i++ > 0) text += ",";
                   String name = entry.getKey();
                   String value = entry.getValue();

                   //add.
                   text += new Gson().toJson(name,String.class) + ":" + value;
                }

                text += "}";

                //add.
                versionString = text;
            }

            // copy the layout images into the project images folder if missing
            if(layoutImages != null && !layoutImages.isEmpty()){
                for(Map.Entry<String, String> entry : layoutImages.entrySet()) {
                    String layoutImage = entry.getKey();

                    String desDirLayoutDir = m_project.getPathProj() + File.separator + ProjectData.directoryDataEveryImages + File.separator + "Layouts";
                    try {
                        new File(desDirLayoutDir).mkdirs();
                    } catch(Exception err){}

                    File desFile = new File(desDirLayoutDir + File.separator + layoutImage);
                    // Images already present in the destination are not overwritten.
                    if( desFile.exists() ) continue;

                    //copy.
                    try{
                        FileUtils.copyFile(new File(m_project.getPathProj() + File.separator + "Layouts" + File.separator + ProjectData.directoryDataEveryImages, layoutImage), desFile);
                    }
                    catch(Exception err){
                    }
                }
            }


            SVGDocument svgWeb = (SVGDocument)WebSvg.getWebSvg(svg,m_project.getData().settings, everyDataStr, trqWebTags, versionString);
            if(layout && webLayoutStyle != null)
            {
                try
                {
                    // WebSvg.textAllCorr carries the layout result out of getWebSvg. It is stored
                    // per layout name and then cleared, so the next view does not reuse it.
                    webLayoutStyle.put(ob.name,WebSvg.textAllCorr);
                }
                catch(Exception ex){}
                WebSvg.textAllCorr = null;
            }
            if(abortCode > 1) return;

            if(!layout)
            {
                Utility u = new Utility();
                u.putFonts2Svg(m_project,svgWeb,"data/every/", layoutsFonts);

                //update the labels.
                updateSvgLabels(svgWeb,svgWeb.getRootElement(),conn);

                //save.
               XMLPrinter.printXML(svgWeb,new File(dest + ".svg"),null);
            }
        }
        catch(Exception ex)
        {
            //print the stack trace.
            data.printStackTrace(ex);
        }
    }
}
