package org.renvimex.datamodule;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jdesktop.swingx.util.OS;
import org.renvimex.datamodule.objects.AttrSetData;
import org.renvimex.datamodule.objects.AttrSetStack;
import org.renvimex.datamodule.objects.InitConfigStruct;
import org.renvimex.datamodule.project.Project;

public class RenvimexJS {
    
    public static class MakeVisuRet{
        public boolean  ok=false;  //podarilo se udelat Visu
        public int      noViewLinks=0;//pocet neexistuji1cich odkazu na obrazovky
        public String   errorString="";//errorove hstenie
    }       

    public class Datalog{
        public String id="";
        public Integer scriptDatalog=0;//1/0 - boolean
        public List<DatalogTag> tags=new ArrayList<DatalogTag>();
    }
    
    public class DatalogTag{
        public String id="";
        public String name="";
        public String format="";
        public DatalogTag(String id, String name){
            this.id=id;
            this.name=name;
            this.format="";
        }
        public DatalogTag(String id, String name, String format){
            this.id=id;
            this.name=name;
            this.format=format;
        }
    }
    
    public class Datalogs{
        public Map<String, Datalog> datalogs;
        public Datalogs(){
            datalogs=new HashMap<String, Datalog>();
        }
    }
    
    /**
     * Variable tables of the last getRenvimexJS run as JSON (written to variablesTables.json);
     * null before a run, "" when the project has no variable tables.
     */
    public String tablesNew = null;

    /** The header is written in Python syntax (Python runtime) instead of JavaScript. */
    public boolean isPython = false;

    /** The '^'-joined variable request text of the last run. */
    private String lastTables = "";

    public void setIsPython(boolean isPython) {
        this.isPython = isPython;
    }

    /**
     * vraci inputStream z aktualniho Jar souboru reprezentujici aktualni verzi renvimex.js
     * @return 
     */
    public InputStream getRenvimexStream() {
        return this.getClass().getResourceAsStream("renvimex.js");
    }

    /**
     * As getRenvimexStream(); vt200 asks for the variant for VT200 terminals (renvimex_vt200.js)
     * and falls back to renvimex.js when the jar has none.
     */
    public InputStream getRenvimexStream(boolean vt200) {
        if (vt200) {
            InputStream in = this.getClass().getResourceAsStream("renvimex_vt200.js");
            if (in != null) {
                return in;
            }
        }
        return getRenvimexStream();
    }

    /**
     * Script for the debug runs (node or Python): as getRenvimexJS(project, trqLines, null,
     * content, buildForExec); trqData gets the structured form of the variable requests.
     */
    public String getRenvimexJS(Project project, List<String> trqLines, List<ProjectData.TrqData> trqData, InputStream renvimexContent, boolean buildForExec, boolean python) {
        setIsPython(python);
        return getRenvimexJS(project, trqLines, trqData, null, renvimexContent, false, null, buildForExec, null, null);
    }

    /**
     * Script of the download: the header and renvimex.js as getRenvimexJS(project, trqLines,
     * additionMx, content, buildForExec). The variable requests added to trqLines are also added
     * to trqData, and tablesNew gets the variable tables as JSON. compactMode, attrSetStacks,
     * trqDiagnostics and initConfig belong to the caller's run and are not changed here.
     */
    public String getRenvimexJS(Project project, List<String> trqLines, List<ProjectData.TrqData> trqData, HashMap<String, String> additionMx,
            InputStream renvimexContent, boolean compactMode, List<AttrSetStack> attrSetStacks, boolean buildForExec,
            Map<Integer, List<ProjectData.TrqDiagnostic>> trqDiagnostics, InitConfigStruct initConfig) {
        List<String> lines = trqLines != null ? trqLines : new ArrayList<String>();
        int before = lines.size();
        String ret = getRenvimexJS(project, lines, additionMx, renvimexContent, buildForExec);
        if (trqData != null) {
            for (int i = before; i < lines.size(); i++) {
                ProjectData.TrqData trq = toTrqData(lines.get(i));
                if (trq != null) {
                    trqData.add(trq);
                }
            }
        }
        tablesNew = toTablesJson(lastTables);
        return ret;
    }

    /** A request line id'connIdx'refresh'tag~type;... as TrqData; null when it does not parse. */
    private static ProjectData.TrqData toTrqData(String line) {
        try {
            String[] p = line.split("'", 4);
            if (p.length < 4) {
                return null;
            }
            ProjectData.TrqData trq = new ProjectData.TrqData();
            trq.trqID = Integer.valueOf(p[0]);
            trq.connID = Integer.valueOf(p[1]);
            trq.refresh = Integer.valueOf(p[2]);
            trq.type = "variables";
            trq.persistantRead = true;
            for (String t : p[3].split(";")) {
                int pos = t.lastIndexOf('~');
                if (pos <= 0) {
                    continue;
                }
                ProjectData.TrqTagData tag = new ProjectData.TrqTagData();
                tag.tag = t.substring(0, pos);
                tag.type = Integer.valueOf(t.substring(pos + 1));
                trq.tags.add(tag);
            }
            return trq;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * The variable request text (requestId'name'connection'name|tag@conn|type|dataType;... joined
     * with '^') as a JSON list of tables.
     */
    private static String toTablesJson(String tables) {
        if (tables == null || tables.isEmpty()) {
            return "";
        }
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (String set : tables.split("\\^")) {
            String[] p = set.split("'", 4);
            if (p.length < 3) {
                continue;
            }
            Map<String, Object> table = new java.util.LinkedHashMap<String, Object>();
            table.put("request", p[0]);
            table.put("name", p[1]);
            table.put("connection", p[2]);
            List<Map<String, String>> items = new ArrayList<Map<String, String>>();
            if (p.length > 3 && !p[3].isEmpty()) {
                for (String entry : p[3].split(";")) {
                    String[] e = entry.split("\\|", -1);
                    Map<String, String> item = new java.util.LinkedHashMap<String, String>();
                    item.put("name", e[0]);
                    item.put("tag", e.length > 1 ? e[1] : "");
                    item.put("type", e.length > 2 ? e[2] : "");
                    item.put("dataType", e.length > 3 ? e[3] : "");
                    items.add(item);
                }
            }
            table.put("tables", items);
            list.add(table);
        }
        return new Gson().toJson(list);
    }

    /**
     * Adds one write to a write stack of the download. rockwell: the stack writes to a Rockwell
     * (Logix) controller, where a STRING tag is a structure, so a string write goes to its DATA
     * member (tag.DATA) unless the tag already names a member. keepAll: the write is added even
     * when an equal one (same kind, tag and connection) is already in the stack (recipes keep one
     * write per column); otherwise an equal write is not added twice.
     */
    public void addCheckRockwell(AttrSetStack stack, AttrSetData data, boolean rockwell, boolean keepAll) {
        if (stack == null || data == null) {
            return;
        }
        if (rockwell && "string".equalsIgnoreCase(data.setType) && data.tag != null && !data.tag.isEmpty()) {
            String[] parts = data.tag.split("@", 2);
            if (!parts[0].contains(".")) {
                data.tag = parts[0] + ".DATA" + (parts.length > 1 ? "@" + parts[1] : "");
            }
        }
        if (!keepAll) {
            for (AttrSetData d : stack.sets) {
                if (d != null && java.util.Objects.equals(d.mainType, data.mainType) && java.util.Objects.equals(d.setType, data.setType)
                        && java.util.Objects.equals(d.tag, data.tag) && java.util.Objects.equals(d.connection, data.connection)
                        && java.util.Objects.equals(d.sql, data.sql)) {
                    return;
                }
            }
        }
        stack.add(data);
    }

    /** obj.key in JavaScript, obj["key"] in Python. */
    private String cfg(String obj, String key) {
        return isPython ? obj + "[\"" + key + "\"]" : obj + "." + key;
    }
    
    /**
     * pridava dat variables
     * @param project  projekt kteremu se dana zalezitost tyka
     * @param tablesVariables   data s nastavenym identifikatorem promennych
     * @param renvimexContent
     * @param buildForExec      vzdy true?
     * @return 
     */
    public String getRenvimexJS(Project project, ArrayList<String> tablesVariables, InputStream renvimexContent, boolean buildForExec){
        return getRenvimexJS(project, tablesVariables, null, renvimexContent, buildForExec);
    }
    
    /**
     * vraci js content pro aktualni verzi renvimex.js
     * @param project  projekt kteremu se dana zalezitost tyka
     * @param tablesVariables   data s nastavenym identifikatorem promennych
     * @param additionMx
     * @param renvimexContent
     * @param buildForExec
     * @return 
     */
    public String getRenvimexJS(Project project, List<String> tablesVariables, HashMap<String, String> additionMx, InputStream renvimexContent, boolean buildForExec){
       StringBuilder textsb=new StringBuilder();
       List<ProjectData.datalog> projectDatalogs=new ArrayList<ProjectData.datalog>();
       // Datalogs without tags are left out of the generated __datalogs object.
       for(ProjectData.datalog item: project.getData().datalogs.datalogs){
           if(!item.tags.isEmpty()){
               ProjectData.datalog newItem=new ProjectData.datalog();
               newItem.copy(item);
               projectDatalogs.add(newItem);
           }
       }
       HashMap<String, String> mx=new HashMap<String, String>();
       ArrayList<ProjectData.spojeniAll> usedConnections=data.getSpojeWrites(project, mx);
       // The PLC variables are appended to the script variables result, so both share one
       // '^'-joined string and the same request list.
       String txt=this.addVariableRequest(project, project.getData().scripts.variablesScript, usedConnections, tablesVariables, "", mx);
       txt=this.addVariableRequest(project, project.getData().scripts.variablesPLC, usedConnections, tablesVariables, txt, mx);
       lastTables=txt;
       
       
       textsb.append("__projectID=\"").append(project.getData().settings.projectID).append("\";\n\n");
       textsb.append("__tables=\"").append(txt).append("\";\n\n");
       txt=this.toDatalogsJson(projectDatalogs);
       textsb.append("__datalogs=").append(txt).append(";\n\n");
     
       if(buildForExec){
         textsb.append("\n\n__renviMexConfig = {'dbglev':0,'tcp':1,'fcgi':1,'pFolder':'/visudata/public','rowLimit':500000,'transTime':1,'read_checkperiod':20,'log_port':11014,'read_tPort':11012,'read_fPort':'11013','stact_fPort':'11011','stack_tPort':'11010','binFolder':'/visudata/bin','wwwFolder':'/www','hmiFolder':'/etc/hmi','http_port':80,'https_port':443,'userFtp':0,'userFtpDir':'/Data/LiteData/user','scriptInfoPort':11015,'scriptCmdPort':11016,'modemCmdPort':11017,'os':''};\n\n");
         // The JVM bitness picks the 32 or 64 bit Linux binary directory; other platforms have a
         // single directory.
         String ossz = System.getProperty("sun.arch.data.model");
         if(OS.isLinux()){
             textsb.append(cfg("__renviMexConfig", "os")).append("=\"LINUX\";\n");
             if(ossz.equals("64")){
                 textsb.append(cfg("__renviMexConfig", "binFolder")).append("=\"").append(data.getBinaryDir("lin64", null)).append("\";\n\n");
             }else{
                 textsb.append(cfg("__renviMexConfig", "binFolder")).append("=\"").append(data.getBinaryDir("lin32", null)).append("\";\n\n");
             }
         }else if(OS.isMacOSX()){
             textsb.append(cfg("__renviMexConfig", "os")).append("=\"APPLE\";\n");
             textsb.append(cfg("__renviMexConfig", "binFolder")).append("=\"").append(data.getBinaryDir("mac", null)).append("\";\n\n");
         }else if(OS.isWindows()){
             textsb.append(cfg("__renviMexConfig", "os")).append("=\"WINDOWS\";\n");
             textsb.append(cfg("__renviMexConfig", "binFolder")).append("=\"").append(data.getBinaryDir("win32", null)).append("\";\n\n");
         }
       }
                 
       // With the starylogger key present the renvimex.js content is not appended, leaving only the
       // generated header.
       if(additionMx != null && additionMx.get("starylogger") != null){
           //stary Logger - obsah renvimex.js se nepridava
       }else{  
           try{
                 String fn=data.getHomeDir() + File.separatorChar + "renvimex.js";
                 File file = new File(fn);
                 // A renvimex.js in the home directory replaces the stream passed in, but only when
                 // TagsJsFromDirectory is set.
                 if(ProjectData.TagsJsFromDirectory && file.exists()){
                     if(!file.canRead()) file.setReadable(true);
                     renvimexContent=new FileInputStream(fn);
                 }else{
                     //nastaveno
                 }
             
                  BufferedReader in = null;
                  String inp="";
                  try {
                    in = new BufferedReader(new InputStreamReader(renvimexContent));

                    while((inp=in.readLine()) != null){
                        textsb.append(inp).append("\n");
                    }
                  } catch (Exception ex) {
                      data.printStackTrace(ex);
                  }
                  try {
                      if (in != null){
                          in.close();
                      }
                  } catch (Exception ex) {
                      ;//ignor
                  }
                  
                  
                  
            }catch(Exception ex){data.printStackTrace(ex);}  
           textsb.append("\n");
       }
       return textsb.toString();
    }
    
    
    
    /**
     * 
     * @param project
     * @param variables
     * @param usedConnections
     * @param requestsConnTRQs   data s nastavenim identifikatorem promennych - pro ulozeni do tabulek
     * @param requestsTRQs
     * @return 
     */
    public String addVariableRequest(Project project, List<ProjectData.scriptVariables> variables, List<ProjectData.spojeniAll> usedConnections, List <String>requestsConnTRQs, String requestsTRQs, Map<String, String>mxCon){
        for(ProjectData.scriptVariables item: variables){
            String tags="";
            String tables="";
            String ret[];
            String txt="";
            String tmp;
            String connAlias=item.connection;
            if(mxCon!=null){
                tmp=mxCon.get(connAlias);
                if(tmp!=null){
                    // Mapping values have the form alias;attribute, and only the alias part is
                    // used for the variable set connection.
                    ret=tmp.split(";");
                    if(ret.length>0) connAlias=ret[0];
                }
            }
            
            for(ProjectData.scriptVariablesTag n: item.tags){
                try{
                    int type=Integer.parseInt(n.number);
                    if(n.tag.isEmpty()) continue;
                    // Tags with a non-positive type are skipped; a non-numeric number throws and
                    // is logged, skipping only this tag.
                    if(type<=0) continue;
                    ArrayList<String> pom=new ArrayList<String>();
                    // A tag starting with '=' is a pattern expanded through data.findTags into
                    // possibly many tags.
                    if(n.tag.startsWith("=")){
                        pom=data.findTags(n.tag, false);
                    }else{
                        pom.add(n.tag);
                    }
                    for(String q:pom){
                        if(!tags.isEmpty()) tags+=";";
                        q=remapTagConnection(q, mxCon);
                        ret=q.split("@");
                        if(ret!=null) {
                            txt=correctTagByConn(project, ret[0], connAlias);
                            tags+=txt+"~"+Integer.toString(type);
                            if(ret.length>1) {
                               // The alias found after '@' replaces connAlias for the rest of this
                               // variable set, including the connection index lookup below.
                               connAlias=ret[1];
                               if(!tables.isEmpty()) tables+=";";
                               // Table entry format is name|tag@connection|type|dataType, entries
                               // joined with ';'.
                               tables+=n.name+"|"+ret[0]+"@"+ret[1]+"|"+Integer.toString(type)+"|"+n.type;                               
                            }
                        }                        
                    }
                }catch(Exception ex){data.printStackTrace(ex);}
            }
            if(!tags.isEmpty()){//je vyplnen export do persistentni pameti
                
                //pridat do useRequests a Obdrzet jeji id
                
                //zjistit id connectiony
                int connIdx=0;
                for(int i=0; i < usedConnections.size(); i++){
                   if(connAlias.equalsIgnoreCase(usedConnections.get(i).getAlias())){
                       connIdx=i;
                       break;
                   }
                }
                // Request format is connectionIndex'timeout'tags, where tags is a ';'-separated
                // list of tag~type entries; an alias not found in usedConnections falls back to
                // index 0.
                String requestTRQ=String.valueOf(connIdx)+"'"+"500'"+tags;//'jednostka,'timeout,'tagi
                // An identical request string already stored reuses its id, so several variable
                // sets reading the same tags share one request.
                Integer requestId=checkTrqNo(requestsConnTRQs, requestTRQ);
                if(requestId<0){
                    //request jeste neni vytvoren
                    requestId=requestsConnTRQs.size()-1;
                    // Entries are stored as id'request so checkTrqNo can split off the id at the
                    // first apostrophe.
                    requestsConnTRQs.add(requestId.toString()+"'"+requestTRQ);
                }
                
                // Variable sets are joined with '^'; each is
                // requestId'name'connectionAlias'tables.
                if(!requestsTRQs.isEmpty()) requestsTRQs+="^";
                requestsTRQs+=requestId.toString()+"'"+item.name+"'"+connAlias+"'"+tables;
                
            }
        }  
        
        
        return requestsTRQs;
    }
    
    private static String remapTagConnection(  String tag, Map<String, String>mxCon){
        if(mxCon!=null){
            try{
                String ts[]=tag.split("@");
                // Tags without '@' make ts[1] throw; the exception is swallowed and the tag is
                // returned unchanged.
                String tmp=mxCon.get(ts[1]);
                if(tmp!=null){
                    String ts1[]=tmp.split(";");
                    String attrib="";
                    if(ts1.length>1) attrib=ts1[1];
                    // The mapped attribute, if any, is prefixed to the tag name and the connection
                    // part is replaced by the mapped alias, e.g. a@c1 with c1 mapped to "c2;x"
                    // gives xa@c2.
                    tag=attrib+ts[0]+"@"+ts1[0];
                }
            }catch(Exception ex){}            
        }
        return tag;        
    }
    
    public Integer checkTrqNo(List <String>requests, String requestTRG){
        Integer reqNo=-1;
        String txtA[];
        
        for(String item:requests){
           // Split limit 2 keeps any apostrophes inside the request text, so only the leading id
           // is separated.
           txtA=item.split("'", 2);
           if(txtA.length==2){
               if(txtA[1].equals(requestTRG)){
                   reqNo=Integer.parseInt(txtA[0]);
                   break;
               }
           }
        }
        return reqNo;
    }
    
    /**
     * @param project
     * @param tag
     * @param connectionAlias
     * @return 
     */
    public String correctTagByConn(Project project, String tag, String connectionAlias){
        return tag;
    }

    private String toDatalogsJson(List<ProjectData.datalog> datalogs){
        String DatalogsJS="";
        
        try{
            Datalog item;
            Datalogs items=new Datalogs();
            for(ProjectData.datalog p: datalogs){
                item=new Datalog();
                item.id=p.id.toString();
                item.scriptDatalog=p.scriptDatalog?1:0;
                for(ProjectData.datalogTag q: p.tags){
                    item.tags.add(new DatalogTag(String.valueOf(q.id), q.name, q.format));
                } 
                items.datalogs.put(p.name, item);
            }
    
    
            Gson gson = new Gson();
            DatalogsJS=gson.toJson(items, Datalogs.class);

            //nutno orezat okraje - prvni cast do ={  a posledni }
            DatalogsJS=DatalogsJS.substring(12,DatalogsJS.length()-1);

            
        }catch(Exception ex){
        }
        return DatalogsJS;
    }
   
    public String[] getFileName(String name){
       String rets[]=new String[]{"", ""};
       // The last dot splits the name, so "a.b.mp3" gives "a.b" and "mp3"; a name without a dot
       // keeps an empty extension.
       int pos=name.lastIndexOf(".");
       if(pos<0){
           rets[0]=name;
       }else{
           try{   
               rets[0]=name.substring(0, pos);
           }catch(Exception ex){ rets[0]="";}
           try{
              rets[1]=name.substring(pos+1);
           }catch(Exception ex){rets[1]="";} 
       }
       return rets;
    }
    
    public String getFileName(File file){
       String name=file.getName();
       String rets[]=this.getFileName(name);
       return rets[0];
    }
}
