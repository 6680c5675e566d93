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
import objects.AttrChartInside;
import objects.AttrOpen;
import objects.AttrSetListOpen;
import objects.AttrSound;
import objects.AttrSoundList;
import objects.DataTagy;
import objects.webAttrSound;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.objects.AttrSetData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.renvimex.editor.svgeditor.open.LinkNewJDialog;
import org.renvimex.editor.visu.extensions.ActiveAreaData;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

public class Download {
    private DownloadUtility utility;

    private Project project = null;

    private HashMap<String, String> aliasMap = null;

    private java.util.List<ProjectData.spojeniAll> connections = null;
    private Map<String, Integer> connectionIds = null;

    private String lastTag = null; //prefix pridavany k nazvum obrazovek

    private Map<String, String> elementTagsF = null; //list vsech tagu ke kazdemu ID elementu (tag>projekt)
    private Map<String, String> aliasByTag = null; //list vsech aliasu podle tagu (tag|alias>PLCTAG) - jen 1 alias pro tag projekt

    private AttrSetListOpen openList = null;


    private String lastCheckTag;
    private Long tagCounter;

    /**
     * Holder for two strings that default to empty instead of null.
     */
    private final class StringPair {
        public StringPair() {}

        public String first = "";
        public String second = "";
    }

    private String resolveOpenData(SVGDocument doc, String attrOpenString, String tagProjekt, Map<String, DataTagy> listActives, String attrActiveAreaString) {
        try {
            AttrOpen ao = new Gson().fromJson(attrOpenString, AttrOpen.class);

            String strNewWindows = "\"newWindow\":\"" + ao.newWindow + "\"";

            // These 100x100 defaults apply only when the document has no root element. An
            // attribute that is missing or not numeric is turned into 100 later when it is parsed.
            String pWidth = "100";
            String pHeight = "100";

            Element rootElement=doc.getRootElement();
            if (rootElement!=null){
                pWidth = rootElement.getAttribute("width");
                pHeight = rootElement.getAttribute("height");
            }

            if (ao.openData != null) {
                // A missing type is taken from the active-area JSON, but only when that JSON holds
                // an openData with a type. The whole openData object is then replaced, not just
                // the type.
                if (ao.openData.type==null) {
                    if (attrActiveAreaString != null && !attrActiveAreaString.isEmpty()) {
                        ActiveAreaData active = new Gson().fromJson(attrActiveAreaString, ActiveAreaData.class);
                        if (active!=null && active.openData!=null && active.openData.type!=null){
                            ao.openData=active.openData;
                        }
                    }
                }
                // Filter tags are registered before the TABLE entry so that, for tables, TABLE
                // stays the last entry in listActives.
                if (ao.openData.filter != null || (ao.openData.indexes!=null) || (ao.openData.diribetGraphic!=null && ao.openData.diribetGraphic.filter!=null)) {
                    //Pokud mame FilterTagy, tak si je ziskame
                    java.util.List<String> filterTags = LinkNewJDialog.getFilterTags(ao.openData);
                    for (String str : filterTags) {
                        utility.getElementDataAddTagAnim(aliasMap, listActives, str + "@@1", tagCounter++, ao.openData.sqlTableConn, null, false);
                    }
                }
                // If type is still null after the active-area fallback, this line throws. The
                // outer catch then skips all later rewriting, so the original attrOpenString is
                // returned.
                if (ao.openData.type.equals("table")) {
                    utility.getElementDataAddTagAnim(aliasMap, listActives, "TABLE@@1", tagCounter++, ao.openData.sqlTableConn, null, true);

                    // sqlTableTrq records the index of the TABLE entry just added, so it relies on
                    // getElementDataAddTagAnim appending exactly one entry to listActives; any
                    // other insertion between these two lines would shift that index.
                    ao.openData.sqlTableTrq = listActives.size() - 1;
                }
                //Kvuli velikostem velikosti se musis pokouset najit velikost v soucasnem projektu
                try {
                    // Size lookup order: the cached size on the project screen entry, then the
                    // screen's SVG file, whose size is cached back onto the entry. If no entry
                    // matches, the file is read but nothing is cached.
                    if (ao.openData.type!=null && ao.openData.screen!=null && (ao.openData.type.equalsIgnoreCase("win") || ao.openData.type.equalsIgnoreCase("parwin")) ){
                        Boolean finded=false;
                        //najde obrazovku v projektu
                        for (ProjectData.obrazovka ob:project.getData().obrazovky){
                            if (ob.name.equals(ao.openData.screen)){
                                finded=true;
                                if (ob.sizeSet!=null && ob.sizeSet){
                                    pWidth=ob.sizeW;
                                    pHeight=ob.sizeH;
                                } else {
                                    //zmenim velikost okna podle aktualni velikosti
                                    File f=new File(project.getPathProj()+File.separator+ao.openData.screen+".svg");
                                    if (f.exists()){
                                        SVGDocument sX=new org.renvimex.datamodule.Utility().getSvg(f);
                                        if (sX!=null && sX.getDocumentElement()!=null){
                                            Element ex=sX.getRootElement();
                                            if (ex!=null){
                                                pWidth=ex.getAttribute("width");
                                                pHeight=ex.getAttribute("height");
                                                ob.sizeW=pWidth;
                                                ob.sizeH=pHeight;
                                                ob.sizeSet=true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        if (!finded){
                            //Nenasel obrazovku
                            //Tak tedy prida jeste pokus o nahrani z projektu
                            File f=new File(project.getPathProj()+File.separator+ao.openData.screen+".svg");
                            if (f.exists()){
                                SVGDocument sX=new org.renvimex.datamodule.Utility().getSvg(f);
                                if (sX!=null && sX.getDocumentElement()!=null){
                                    Element ex=sX.getRootElement();
                                    if (ex!=null){
                                        pWidth=ex.getAttribute("width");
                                        pHeight=ex.getAttribute("height");
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {

                }

                if (ao.openData.newWindow != null) {
                    if (ao.openData.newWindow.scale != null) {
                        int wW, wH;
                        try {
                            wW = Integer.parseInt(pWidth);
                        } catch (NumberFormatException nfe) {
                            wW = 100;
                        }
                        try {
                            wH = Integer.parseInt(pHeight);
                        } catch (NumberFormatException nfe) {
                            wH = 100;
                        }
                        // Scale is a percentage and uses integer division. For example width 800
                        // at scale 150 gives 800 * 150 / 100 = 1200, and 333 at 50 gives 166.
                        ao.openData.newWindow.width = wW * ao.openData.newWindow.scale.intValue() / 100;
                        ao.openData.newWindow.height = wH * ao.openData.newWindow.scale.intValue() / 100;
                    } else if (ao.openData.newWindow.width==null || ao.openData.newWindow.height==null){
                        int wW, wH;
                        try {
                            wW = Integer.parseInt(pWidth);
                        } catch (NumberFormatException nfe) {
                            wW = 100;
                        }
                        try {
                            wH = Integer.parseInt(pHeight);
                        } catch (NumberFormatException nfe) {
                            wH = 100;
                        }
                        ao.openData.newWindow.width = wW;
                        ao.openData.newWindow.height = wH;
                    }
                }

                if (ao.openData.connections != null && !ao.openData.connections.isEmpty()) {
                    java.util.List<String> lstD = new ArrayList<>();
                    java.util.List<String> lstP = new ArrayList<>();

                    for (String str : ao.openData.connections) {
                        // Entries of the form "$digits$" (also "$$") are taken as connection IDs
                        // as they stand and get no entry in lstP, so lstP can be shorter than lstD
                        // and their indexes need not line up.
                        if (str.matches("^\\$[0-9]*\\$$")) {
                            //Pokud preda primo ID spojeni
                            lstD.add(str);
                        } else {
                            String key = str;
                            String param = "";
                            //Pokud preda tag, tak je prekonvertuje na ID spojeni
                            //Musis si to rozsekat podle ;
                            try {
                                // The alias value is expected as "key;param". If the lookup gives
                                // null or has no ';', the exception or short split leaves the raw
                                // string as key and an empty param.
                                String res = aliasMap.get(str);
                                String[] split = res.split(";");
                                if (split != null && split.length >= 2) {
                                    key = split[0];
                                    param = split[1];
                                }
                            } catch (Exception ignored) {
                            }
                            lstP.add(param);

                            Integer i = connectionIds.get(key);
                            // An unknown connection falls back to ID 1 instead of failing, both
                            // here and for "~" parameters below.
                            if (i == null) i = 1;
                            lstD.add(i.toString());
                        }
                    }

                    ao.openData.connections = lstD;
                    ao.openData.connectionsPar = lstP;
                }
                attrOpenString = new Gson().toJson(ao, AttrOpen.class);
            } else {
                try {
                    //Zjisti zda je to jen V a jaka je to velikost

                    String[] rt = ao.command.split(";");
                    if (rt != null && rt.length >= 2) {
                        // cmdPDF targets are not screens, so no size lookup is done for them.
                        if (rt[0].toLowerCase().equals("v") && !rt[1].startsWith("cmdPDF:")) {
                            Boolean finded=false;
                            //Je to obrazovka
                            for (ProjectData.obrazovka objektInKatalog:project.getData().obrazovky){
                                if (objektInKatalog.name.equals(rt[1])){
                                    finded=true;
                                    if (objektInKatalog.sizeSet!=null && objektInKatalog.sizeSet){
                                        pWidth=objektInKatalog.sizeW;
                                        pHeight=objektInKatalog.sizeH;
                                    } else {
                                        //zmenim velikost okna podle aktualni velikosti
                                        File f=new File(project.getPathProj()+File.separator+rt[1]+".svg");
                                        if (f.exists()){
                                            SVGDocument sX=new org.renvimex.datamodule.Utility().getSvg(f);
                                            if (sX!=null && sX.getDocumentElement()!=null){
                                                Element ex=sX.getRootElement();
                                                if (ex!=null){
                                                    pWidth=ex.getAttribute("width");
                                                    pHeight=ex.getAttribute("height");
                                                    objektInKatalog.sizeW=pWidth;
                                                    objektInKatalog.sizeH=pHeight;
                                                    objektInKatalog.sizeSet=true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            if (!finded){
                                //Nenasel obrazovku
                                //Tak tedy prida jeste pokus o nahrani z projektu
                                File f=new File(project.getPathProj()+File.separator+rt[1]+".svg");
                                if (f.exists()){
                                    SVGDocument sX=new org.renvimex.datamodule.Utility().getSvg(f);
                                    if (sX!=null && sX.getDocumentElement()!=null){
                                        Element ex= sX.getRootElement();
                                        if (ex!=null){
                                            pWidth=ex.getAttribute("width");
                                            pHeight=ex.getAttribute("height");
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {

                }

                String newWindowsOut = "";
                String[] v2=null;

                // newWindow is a comma list of key=value pairs. Only left, top, width and height
                // are kept; any other key, or a pair without '=', is dropped.
                if (ao.newWindow!=null && !ao.newWindow.isEmpty()){
                    v2=ao.newWindow.split(",");
                }
                if (v2!=null) {
                    //Seznam parametru rozdelen do pole
                    for (String str:v2){
                        String[] v=str.split("=");
                        if (v!=null && v.length>1){
                            if (v[0].equalsIgnoreCase("left") ||  v[0].equalsIgnoreCase("top")){
                                //Pokud nastavuje pozici, tak to prida do vystupni promenne
                                if (!newWindowsOut.isEmpty()) newWindowsOut+=",";
                                newWindowsOut+=str;
                            } else if (v[0].equalsIgnoreCase("width")){
                                if (!newWindowsOut.isEmpty()) newWindowsOut+=",";
                                int w=0;
                                try {
                                    w= Integer.parseInt(pWidth);
                                } catch (NumberFormatException nfe){
                                    w=100;
                                }
                                // "def*N" scales the target screen size by N percent and "def"
                                // uses it as is. For example with height 600, "def*50" gives
                                // height=300. A bad N falls back to 100%.
                                if (v[1].toLowerCase().startsWith("def*")) {
                                    //Je to scale
                                    int p=100;
                                    try {
                                        p = Integer.parseInt(v[1].substring(4));
                                    } catch (NumberFormatException nfe){
                                        p=100;
                                    }
                                    newWindowsOut+="width="+(w * p / 100);
                                } else if (v[1].toLowerCase().startsWith("def")) {
                                    newWindowsOut+="width="+w;
                                } else {
                                    newWindowsOut+=str;
                                }
                            } else if (v[0].equalsIgnoreCase("height")) {
                                if (!newWindowsOut.isEmpty()) newWindowsOut += ",";

                                int w = 0;
                                try {
                                    w = Integer.parseInt(pHeight);
                                } catch (NumberFormatException nfe) {
                                    w = 100;
                                }
                                if (v[1].toLowerCase().startsWith("def*")) {
                                    //Je to scale
                                    int p = 100;
                                    try {
                                        p = Integer.parseInt(v[1].substring(4));
                                    } catch (NumberFormatException nfe) {
                                        p = 100;
                                    }
                                    newWindowsOut += "height=" + (w * p / 100);
                                } else if (v[1].toLowerCase().startsWith("def")) {
                                    newWindowsOut += "height=" + w;
                                } else {
                                    newWindowsOut += str;
                                }
                            }
                        }
                    }
                }
                String strNewWindowsOut = "\"newWindow\":\"" + newWindowsOut + "\"";

                // This is a plain text replace on the original JSON, so it only takes effect when
                // the serialized newWindow text matches strNewWindows exactly; if the text
                // differs, attrOpenString keeps its old newWindow value.
                attrOpenString=  attrOpenString.replace(strNewWindows,strNewWindowsOut);

                //pokud ma definovany nejake parametry
                if (ao.command.contains("~")){
                    String[] i1=ao.command.split("\\~");
                    if (i1!=null && i1.length>1){
                        String[] i2=i1[1].split(";");
                        if (i2!=null && i2.length>0){
                            //Muze mit rozpoznany datove tagy
                            String param="";
                            for (String p:i2){
                                if (!param.isEmpty()) param+=";";
                                if (p.matches("^\\$[0-9]*\\$$")){
                                    param+=p;
                                } else {
                                    //Je to tag, musi se prevest na ID
                                    Integer i=connectionIds.get(p);
                                    if (i==null){
                                        i=1;
                                    }
                                    param+=i;
                                }
                            }
                            //prepise parametr
                            attrOpenString=attrOpenString.replace(ao.command, i1[0]+"~"+param);
                            ao.command=i1[0]+"~"+param;
                        }
                    }
                }
            }
        } catch (Exception ignored){}

        // Whatever happened above, including an exception swallowed midway, the string captured
        // here is the one returned and the one parsed into openList, so both always agree.
        final String attrString = attrOpenString;

        try {
            if (openList == null) openList = new AttrSetListOpen();
            AttrOpen ao = new Gson().fromJson(attrString, AttrOpen.class);
            if (ao != null) {
                if ((ao.openData != null) && (ao.openData.screen != null) && (ao.openData.type != null)) {
                    // The prefix is added only when newWindow is null, so screens that open in a
                    // new window keep their plain name in openList.
                    if (ao.openData.newWindow == null)
                        if (ao.openData.type.equalsIgnoreCase("win") || ao.openData.type.equalsIgnoreCase("parwin")) {
                            if (ao.openData.screen.equals("showparent")) {
                                //Odkaz na rodicovske okno se nemeni
                            } else {
                                //Prida tag k nazvu obrazovky kvuli jednoznacnosti
                                ao.openData.screen = lastTag + ao.openData.screen;
                            }
                        } else if (ao.openData.type.equalsIgnoreCase("advtr")) {
                            ao.openData.screen = lastTag + ao.openData.screen;
                        }
                }

                // The limit of 2 keeps any further ';' inside the screen part, so only the first
                // field is treated as the command letter. For example "v;Main;x" gives "v" and
                // "Main;x".
                String[] vals = ao.command.split(";", 2);

                if (vals.length == 2 && (vals[0].equalsIgnoreCase("v") || vals[0].equalsIgnoreCase("g") || vals[0].equalsIgnoreCase("b"))) {
                    if (!vals[1].equals("showparent")) {
                        // Screen references for v, g and b commands get the same lastTag prefix as
                        // openData screens, except the literal "showparent". This rewrite is made
                        // only on the copy stored in openList; the returned string keeps the
                        // unprefixed name.
                        ao.command = vals[0] + ";" + lastTag + vals[1];
                    }
                }
                openList.listOpen.add(ao);
            }
        } catch (Exception ignored){
        }

        return attrString;
    }

    /**
     * Returns true only for string sets whose stringType is "Automatic". The type is then resolved
     * from the PLC type of the first visible connection whose alias matches
     * attrSetData.connection, or stays "Automatic" if none matches. Explicit types return false
     * and leave the data unchanged.
     */
    private static boolean autoDetectStringType(Project project, AttrSetData attrSetData) {
        if (attrSetData != null && attrSetData.setType.equalsIgnoreCase("string")) {
            String stringType = "Automatic";
            // This earlier assignment only matters on paths that do not write stringType back, and
            // on those paths it is never used.
            if (attrSetData.stringType.equalsIgnoreCase("EtherNet/IP")
                    || attrSetData.stringType.equalsIgnoreCase("Siemens")
                    || attrSetData.stringType.equalsIgnoreCase("General")
                    || attrSetData.stringType.equalsIgnoreCase("OPC")
                    || attrSetData.stringType.equalsIgnoreCase("Modbus")) {
                stringType = attrSetData.stringType;
            }

            if (attrSetData.stringType.equalsIgnoreCase("Automatic")) {
                for (ProjectData.spojeniAll pA : project.getData().getSpojeNonHide()) {
                    if (pA.getAlias().equals(attrSetData.connection)) {
                        if (pA.getPlcType().intValue() == ProjectData.TYPE_Control.no || pA.getPlcType().intValue() == ProjectData.TYPE_Compact.no || pA.getPlcType().intValue() == ProjectData.TYPE_Micro.no || pA.getPlcType().intValue() == ProjectData.TYPE_SLC500.no || pA.getPlcType().intValue() == ProjectData.TYPE_PLC5.no) {
                            stringType = "EtherNet/IP";
                        } else if (pA.getPlcType().intValue() == ProjectData.TYPE_S7.no || pA.getPlcType().intValue() == ProjectData.TYPE_S7New.no) {
                            stringType = "Siemens";
                        } else if (pA.getPlcType().intValue() == ProjectData.TYPE_OPCUA.no) {
                            stringType = "OPC";
                        } else if (pA.getPlcType().intValue() == ProjectData.TYPE_MB.no || pA.getPlcType().intValue() == ProjectData.TYPE_MBSer.no) {
                            stringType = "Modbus";
                        } else {
                            stringType = "General";
                        }
                        break;
                    }
                }
                attrSetData.stringType = stringType;
                return true;
            }
        }
        return false;
    }

    /**
     * valStringPath is expected as "a;b;type". Only for an Automatic string type is it rebuilt as
     * "a;b;<resolved type>;<bits>bit". For example "x;y;Automatic" on an S7 connection with 32
     * bits gives "x;y;Siemens;32bit". Any other input is returned unchanged.
     */
    private String buildAutoTagPath(Project project, String finalTag, String valStringOrig, String valStringPath, String valStringStringType) {
        String[] valStrings = valStringPath.split(";");

        if (valStrings != null && valStrings.length >= 3) {
            //Pokud je to inteligentni verze stringu
            if (valStringStringType.equalsIgnoreCase("Automatic")) {
                String stringType = "Automatic";

                String valStringBase = valStrings[0] + ";" + valStrings[1] + ";";
                String valString = valStrings[2];
                if (valString.equalsIgnoreCase("EtherNet/IP")
                        || valString.equalsIgnoreCase("Siemens")
                        || valString.equalsIgnoreCase("General")
                        || valString.equalsIgnoreCase("OPC")
                        || valString.equalsIgnoreCase("Modbus")) {
                    stringType = valString;
                }

                String valStringAlias = valStringOrig;
                //Alias se bere z casti tagu za @, jinak z predane hodnoty
                if (!finalTag.startsWith("=")) {
                    String valStringAlias2 = valStringAlias;
                    String[] ret = finalTag.split("@");
                    if (ret != null && ret.length > 1 && !ret[1].isEmpty()) {
                        valStringAlias2 = ret[1];
                    }
                    if (!valStringAlias2.isEmpty()) {
                        // Unlike autoDetectStringType, this searches all connections, hidden ones
                        // included.
                        for (ProjectData.spojeniAll pA : project.getData().getSpoje()) {
                            if (pA.getAlias().equals(valStringAlias2)) {
                                if (pA.getPlcType().intValue() == ProjectData.TYPE_Control.no || pA.getPlcType().intValue() == ProjectData.TYPE_Compact.no || pA.getPlcType().intValue() == ProjectData.TYPE_Micro.no || pA.getPlcType().intValue() == ProjectData.TYPE_SLC500.no || pA.getPlcType().intValue() == ProjectData.TYPE_PLC5.no) {
                                    stringType = "EtherNet/IP";
                                } else if (pA.getPlcType().intValue() == ProjectData.TYPE_S7.no || pA.getPlcType().intValue() == ProjectData.TYPE_S7New.no) {
                                    stringType = "Siemens";
                                } else if (pA.getPlcType().intValue() == ProjectData.TYPE_OPCUA.no) {
                                    stringType = "OPC";
                                } else if (pA.getPlcType().intValue() == ProjectData.TYPE_MB.no || pA.getPlcType().intValue() == ProjectData.TYPE_MBSer.no) {
                                    stringType = "Modbus";
                                } else {
                                    stringType = "General";
                                }
                                break;
                            }
                        }
                    }
                }
                valStringBase += stringType;

                //  Uprav size z tabulky nebo podle nastaveni
                String bitsA = "16";

                TagUnitNew tw;
                // The bit size comes from the first params entry in the tag unit's JSON path. Any
                // parse problem leaves the default of 16.
                if ((tw = this.project.getData().db.getTagUnitForTag(finalTag)) != null) {
                    try {
                        Type listTypeIA = new TypeToken<LinkedList<String>>() {
                        }.getType();
                        LinkedList<String> ll = new Gson().fromJson(tw.getPath(), listTypeIA);
                        if (ll != null && ll.size() > 0) {
                            ProjectData.paramsData pD1 = new Gson().fromJson(ll.get(0), ProjectData.paramsData.class);
                            if (pD1 != null) {
                                bitsA = pD1.bits.toString();
                            }
                        }
                    } catch (Exception ignored) {
                    }
                }
                valStringPath = valStringBase + ";" + bitsA + "bit";
            }
        }
        return valStringPath;
    }

    private void addChartTagIds(Element element, AttrChartInside attrChartInside, String tagProjekt) {
        java.util.List<String> listT=null;
        // Tags starting with '=' are expressions. With exactly one ';' the whole text is kept as a
        // single tag; otherwise the tags referenced in the expression are collected. Any other
        // count of ';' registers nothing.
        if (attrChartInside.tag.startsWith("=")){
            //Musi to tag daame jako seznam
            if (attrChartInside.tag.contains(";")){
                //Je to diribetni link zadana cela a nema se nic nastavovat
                String[] vals=attrChartInside.tag.split(";");
                if (vals.length==2){
                    listT=new ArrayList<>();
                    listT.add(attrChartInside.tag);
                }
            } else {
                //Je to jen diribetni platne - zuskej tagy
                listT = data.findTags(attrChartInside.tag, false);
            }
        } else {
            listT = new ArrayList<>();
            listT.add(attrChartInside.tag);
        }

        if (listT!=null && !listT.isEmpty()) {

            for (String t:listT) {
                String tag=t;
                String tagProjektNew=tagProjekt;

                //Pokud chart vyzaduje konverzi tagu
                if (tag.contains("@")){
                    String[] vals=tag.split("@",2);
                    if (vals.length>0){
                        tag=vals[0];
                    }
                    if (vals.length>1){
                        tagProjektNew=vals[1];
                    }
                }

                utility.addTagId(elementTagsF, tag, tagProjektNew, element.getAttribute("id"));
            }
        }
    }

    private void addSoundTags(Element element, String sound_data, String valName, String tagProjekt) {
        try {
            AttrSoundList aSound = new Gson().fromJson(sound_data, AttrSoundList.class);
            // tagCounter advances once per sound, even though no ID is passed to the check. A null
            // list throws and is swallowed, so nothing is registered.
            for (AttrSound pSound:aSound.list){
                tagCounter++;
                webAttrSound pAtt=new webAttrSound(tagProjekt,"sound",pSound);

                // lastCheckTag is threaded through each call, so sounds are checked in list order
                // against the previous result.
                lastCheckTag=utility.getElementDataCheckTag(aliasMap,
                        elementTagsF,
                        aliasByTag,
                        valName,
                        element,
                        lastCheckTag,
                        pAtt
                );
            }
        } catch (Exception ignored){
        }

    }
}
