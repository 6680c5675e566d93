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
     * vraci inputStream z aktualniho Jar souboru reprezentujici aktualni verzi renvimex.js
     * @return 
     */
    public InputStream getRenvimexStream() {
        return this.getClass().getResourceAsStream("renvimex.js");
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
       ArrayList<ProjectData.spojeni> usedConnections=data.getSpojeWrites(project, mx);
       // The PLC variables are appended to the script variables result, so both share one
       // '^'-joined string and the same request list.
       String txt=this.addVariableRequest(project, project.getData().scripts.variablesScript, usedConnections, tablesVariables, "", mx);
       txt=this.addVariableRequest(project, project.getData().scripts.variablesPLC, usedConnections, tablesVariables, txt, mx);
       
       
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
             textsb.append("__mySCADAConfig.os=\"LINUX\";\n");
             if(ossz.equals("64")){
                 textsb.append("__renviMexConfig.binFolder=\"").append(data.getBinaryDir("lin64", null)).append("\";\n\n");
             }else{
                 textsb.append("__renviMexConfig.binFolder=\"").append(data.getBinaryDir("lin32", null)).append("\";\n\n");
             }
         }else if(OS.isMacOSX()){
             textsb.append("__mySCADAConfig.os=\"APPLE\";\n");
             textsb.append("__renviMexConfig.binFolder=\"").append(data.getBinaryDir("mac", null)).append("\";\n\n");
         }else if(OS.isWindows()){
             textsb.append("__mySCADAConfig.os=\"WINDOWS\";\n");
             textsb.append("__renviMexConfig.binFolder=\"").append(data.getBinaryDir("win32", null)).append("\";\n\n");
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
    public String addVariableRequest(Project project, List<ProjectData.scriptVariables> variables, List<ProjectData.spojeni> usedConnections, List <String>requestsConnTRQs, String requestsTRQs, Map<String, String>mxCon){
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
                   if(connAlias.equalsIgnoreCase(usedConnections.get(i).alias)){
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
        String retTag=tag;
        return retTag;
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
                    item.tags.add(new DatalogTag(q.id, q.name, q.format));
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
