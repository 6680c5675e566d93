package org.renvimex.myscadaproject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import javax.swing.JLabel;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.ftp.BoxFTPClient;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagDatabase;
import org.renvimex.datamodule.tagdb.TagDatabaseDataNew;
import org.renvimex.datamodule.tagdb.TagReferencesForViews;
import org.renvimex.datamodule.tagdb.TagUnitNew;

/**
 * Helpers that gather tag references from a project's views, alarms, datalogs, recipes and scripts
 * and merge tag databases between projects. Methods catch and log their own exceptions instead of
 * throwing.
 */
public final class Utility {

    //**********************************************************************************************
    // RESOURCES
    //**********************************************************************************************
    private ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle");

    //**********************************************************************************************
    // Class: FtpConnectThread
    // Purpose:  Connects to the FTP server of the device in the background
    //**********************************************************************************************
    final class FtpConnectThread extends Thread {
        /**
         * Goes false when run() ends, whether or not the connection worked. Callers poll it and
         * then read ftpClient.
         */
        public boolean running = true;
        /**
         * Holds the client after run() ends. It is null if the connection threw, and stays a
         * non-null, never-connected client when no device type matched.
         */
        public BoxFTPClient ftpClient = null;
        private ProjectData.device device = null;

        public FtpConnectThread(ProjectData.device device) {
            this.device = device;
        }

        @Override
        public final void run() {
            // With a null device, nothing is attempted and only running is cleared.
            if (device != null) {
                try {
                    ftpClient = new BoxFTPClient();
                    if (ftpClient != null) {
                        // Credentials come from the first type whose name matches device.type,
                        // ignoring case. Later matches are never tried.
                        for (ProjectData.TypeDevice typeDevice : ProjectData.typeDeviceArray) {
                            if (typeDevice.name.equalsIgnoreCase(device.type)) {
                                ftpClient.connect(device.ip, device.port, typeDevice.ftpName, typeDevice.ftpPassword);
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                    // On failure the half-opened client is closed and dropped, so a non-null
                    // ftpClient after the thread ends never means a failed connect.
                    try {
                        ftpClient.disconnect();
                    } catch (Exception e1) {
                        // Only a failing disconnect is logged, and it logs the original connect
                        // exception.
                        data.printStackTrace(e);
                    }
                    ftpClient = null;
                }
            }
            running = false;
        }
    }

    //**********************************************************************************************
    // Class: tagdata
    //**********************************************************************************************
    public static class tagdata {       

        public String view;        
        public String tagcon;        
        public String alias;        
        public String element;        

        /**
         * One tag use: the area key, the "tag@value" name, the alias and one element taken from
         * the comma-separated element list.
         */
        public tagdata(String r_view, String r_tagcon, String r_alias, String r_element){
            view = r_view;
            tagcon = r_tagcon;
            alias = r_alias;
            element = r_element;
        }
    }

    //**********************************************************************************************
    // Function: readTagsFromProject
    //**********************************************************************************************
    public final void readTagsFromProject( Project project, TagDatabase db, ArrayList<tagdata> tagList, Object ftp, Object ftpMem, HashMap<String, Integer> fileArchive, Boolean append, Project projectFrom, boolean onlyFilter) 
    {
        try {

            // Each row is read by position: 0 area, 1 tag, 2 value, 3 element list, 4 count, 5
            // alias name. All are cast to String.
            Object[][] tags = getProjectTags(project, null, ftp, ftpMem, fileArchive, null, null);
            String value, tag, area, name, count, element, key;
            String tagRename;
            String[] elem;
            // In append mode old references are cleared first. addTagWithReferences then adds no
            // tags, so only the reference counts are rebuilt.
            if (db != null && append) db.removeAllReferences();
            for (Object[] aData : tags) {
                area = (String) aData[0];
                tag =  (String) aData[1];
                value =  (String) aData[2];
                element =  (String) aData[3];
                count =  (String) aData[4];
                name =  (String) aData[5];
                // Tag and value are joined into one key. For example tag "T1" with value "D1"
                // gives "T1@D1", and that key is used for both the database and the list.
                tagRename = tag + "@" + value;

                // A blank alias falls back to the tag name without the value part.
                if(name.trim().isEmpty()){
                    name = tag;
                }

                // Each view branch drops its prefix plus one more character and then puts the
                // prefix back. For example "view: Main" gives substring(6) "Main" and key
                // "view:Main". The other view prefixes follow the same length-plus-one rule.
                if(area.startsWith("view:"))
                {                  
                    key = "view:"+ area.substring(6); // jmeno view
                    // Every comma-separated element adds its own reference and its own list entry.
                    // Double quotes are stripped from each one.
                    elem = element.split(",");
                    for (String str : elem)
                    {
                        if(db != null){
                            addTagWithReferences(append, projectFrom, db, name, tagRename, onlyFilter);
                            db.increaseReference(tagRename, key,  str.replace("\"", ""));      
                        }

                        if(tagList != null){
                            tagList.add( new tagdata(key, tagRename, name, str.replace("\"", "")));                    
                        }
                    }
                }
                else if(area.startsWith("viewLayout:"))
                {                  
                    // "viewLayout:" is 11 characters, so substring(12) skips one more character.
                    // The earlier "view:" test never catches this area, because its fifth
                    // character is 'L', not ':'.
                    key = "viewLayout:"+ area.substring(12); // jmeno view
                    elem = element.split(",");
                    for (String str : elem)
                    {
                        if(db != null){
                            addTagWithReferences(append, projectFrom, db, name, tagRename, onlyFilter);
                            db.increaseReference(tagRename, key,  str.replace("\"", ""));      
                        }

                        if(tagList != null){
                            tagList.add( new tagdata(key, tagRename, name, str.replace("\"", "")));                    
                        }
                    }
                }

                else if(area.startsWith("viewMem:"))
                {                  
                    key = "viewMem:"+ area.substring(9); // jmeno view
                    elem = element.split(",");
                    for (String str : elem)
                    {
                        if(db != null){
                            addTagWithReferences(append, projectFrom, db, name, tagRename, onlyFilter);
                            db.increaseReference(tagRename, key,  str.replace("\"", ""));                                
                        }

                        if(tagList != null){
                            tagList.add( new tagdata(key, tagRename, name, str.replace("\"", "")));                                  
                        }
                    }
                }
                else if(area.startsWith("viewLayoutMem:"))
                {                  
                    key = "viewLayoutMem:"+ area.substring(15); // jmeno view
                    elem = element.split(",");
                    for (String str : elem)
                    {
                        if(db != null){
                            addTagWithReferences(append, projectFrom, db, name, tagRename, onlyFilter);
                            db.increaseReference(tagRename, key,  str.replace("\"", ""));                               
                        }

                        if(tagList != null){
                            tagList.add( new tagdata(key, tagRename, name, str.replace("\"", "")));                                  
                        }
                    }
                }

                else if(area.startsWith("viewEff:"))
                {                  
                    key = "viewEff:"+ area.substring(9); // jmeno view
                    elem = element.split(",");
                    for (String str : elem)
                    {
                        if(db != null){
                            addTagWithReferences(append, projectFrom, db, name, tagRename, onlyFilter);
                            db.increaseReference(tagRename, key,  str.replace("\"", ""));                               
                        }

                        if(tagList != null){
                            tagList.add( new tagdata(key, tagRename, name, str.replace("\"", "")));                                  
                        }
                    }
                }

                else if(area.startsWith("viewLayoutEff:"))
                {                  
                    key = "viewLayoutEff:"+ area.substring(15); // jmeno view
                    elem = element.split(",");
                    for (String str : elem)
                    {
                        if(db != null){
                            addTagWithReferences(append, projectFrom, db, name, tagRename, onlyFilter);
                            db.increaseReference(tagRename, key,  str.replace("\"", ""));                               
                        }

                        if(tagList != null){
                            tagList.add( new tagdata(key, tagRename, name, str.replace("\"", "")));                                  
                        }
                    }
                }
                else if(area.startsWith("viewKey:"))
                {                  
                    key = "viewKey:"+ area.substring(9); // jmeno view
                    elem = element.split(",");
                    for (String str : elem)
                    {
                        if(db != null){
                            addTagWithReferences(append, projectFrom, db, name, tagRename, onlyFilter);
                            db.increaseReference(tagRename, key,  str.replace("\"", ""));                               
                        }

                        if(tagList != null){
                            tagList.add( new tagdata(key, tagRename, name, str.replace("\"", "")));                                  
                        }
                    }
                }

                else if(area.startsWith("viewLayoutKey:"))
                {                  
                    key = "viewLayoutKey:"+ area.substring(15); // jmeno view
                    elem = element.split(",");
                    for (String str : elem)
                    {
                        if(db != null){
                            addTagWithReferences(append, projectFrom, db, name, tagRename, onlyFilter);
                            db.increaseReference(tagRename, key,  str.replace("\"", ""));                          
                        }

                        if(tagList != null){
                            tagList.add( new tagdata(key, tagRename, name, str.replace("\"", "")));                                  
                        }
                    }
                }

                else if(area.startsWith("viewSound:"))
                {                  
                    key = "viewSound:"+ area.substring(11); // jmeno view
                    elem = element.split(",");
                    for (String str : elem)
                    {
                        if(db != null){
                            addTagWithReferences(append, projectFrom, db, name, tagRename, onlyFilter);
                            db.increaseReference(tagRename, key,  str.replace("\"", ""));                                      
                        }

                        if(tagList != null){
                            tagList.add( new tagdata(key, tagRename, name, str.replace("\"", "")));                                  
                        }
                    }
                }
                else if(area.startsWith("iOS alarm:"))
                {                  
                    // iOS alarms share one fixed key, with no name part. They add exactly one
                    // reference and an empty element.
                    key = "iOS alarm:";
                    if(db != null){
                        addTagWithReferences(append, projectFrom, db, name, tagRename, onlyFilter);
                        db.increaseReference(tagRename, key,  "iOS alarm");            
                    }

                    if(tagList != null){
                        tagList.add( new tagdata(key, tagRename, name, ""));                                  
                    }
                }
                else if(area.startsWith("CAS alarm:"))
                {                  
                    key = "CAS alarm:";
                    if(db != null){
                        addTagWithReferences(append, projectFrom, db, name, tagRename, onlyFilter);

                        // The count column gives how many references to add. A value that fails to
                        // parse keeps 1, and zero or a negative count adds no reference while the
                        // tag is still added.
                        int cnt = 1;
                        try {
                            cnt = Integer.valueOf(count);
                        } catch (Exception e){}
                        for (int i = 0; i < cnt; i++ ) {
                            db.increaseReference(tagRename, key,  "CAS alarm"); 
                        }
                    }

                    if(tagList != null){
                        tagList.add( new tagdata(key, tagRename, name, ""));                                  
                    }
                }
                else if(area.startsWith("datalog:"))
                {                  
                    // "datalog:" is 8 characters, so substring(9) drops one more character. For
                    // example "datalog: Log1" gives key "datalog:Log1".
                    key = "datalog:"+ area.substring(9);
                    if(db != null){
                        addTagWithReferences(append, projectFrom, db, name, tagRename, onlyFilter);

                        int cnt = 1;
                        // Only names starting with '*' use the count column. Every other datalog
                        // tag adds exactly one reference.
                        if(tagRename.startsWith("*")) {
                            try {
                               cnt = Integer.valueOf(count);
                            } catch (Exception e){}
                        }
                        for (int i = 0; i < cnt; i++) {
                            db.increaseReference(tagRename, key,  "datalog");     
                        }
                    }
                    
                    if(tagList != null){
                        tagList.add( new tagdata(key, tagRename, name, ""));                                  
                    }
                }
                else if(area.startsWith("recipe:"))
                {                  
                    key = "recipe:"+ area.substring(8);
                    if(db != null){
                        addTagWithReferences(append, projectFrom, db, name, tagRename, onlyFilter);
                        
                        int cnt = 1;
                        // Same rule as datalogs: the count is honoured only for names starting
                        // with '*'.
                        if(tagRename.startsWith("*")) {
                            try {
                               cnt = Integer.valueOf(count);
                            } catch (Exception e){}
                        }
                        for (int i = 0; i < cnt; i++) {
                            db.increaseReference(tagRename, key,  "recipe");                           
                        }    
                    }
                    
                    if(tagList != null){
                        tagList.add( new tagdata(key, tagRename, name, ""));                                  
                    }
                }  
                else if(area.startsWith("script:"))
                {                  
                    key = "script:"+ area.substring(8); // jmeno scriptu
                    if(db != null){
                        addTagWithReferences(append, projectFrom, db, name, tagRename, onlyFilter);
                                        
                        // Scripts always honour the count column, whatever the tag name looks
                        // like. A count that fails to parse falls back to 1.
                        int cnt = 1;
                        try {
                            cnt = Integer.valueOf(count);
                        } catch (Exception e){}
                        for (int i = 0; i < cnt; i++ ) {
                            db.increaseReference(tagRename, key,  "script");                           
                        }    
                    }
                    
                    if(tagList != null){
                        tagList.add( new tagdata(key, tagRename, name, ""));                                  
                    }
                }                  
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    //**********************************************************************************************
    // Function: copyTagUnit
    //**********************************************************************************************    
    private static void copyTagUnit(TagDatabase from_db, TagDatabase to_db, String tag){    
        try{
            // Copies the parameters of a tag from one database to another and keeps the target's
            // own view and iOS ID references. Any exception, such as a tag missing from either
            // database, is silently ignored.
            TagUnitNew source = from_db.getTagUnitForTag(tag);
            TagUnitNew target = to_db.getTagUnitForTag(tag);
            // These are saved before copyParams and restored after it, so the copy brings over
            // settings but not the source's references.
            TagReferencesForViews Idsview = target.getIdsView();
            TagReferencesForViews Trview = target.getTrView();
            target.copyParams(source);
            target.setIdsView(Idsview);
            target.setTrView(Trview);
        } catch (Exception ex){}
    }

    //**********************************************************************************************
    // Function: addTagWithReferences
    //**********************************************************************************************    
    private void addTagWithReferences(Boolean append, Project fromProject, TagDatabase db, String t_alias, String tagRename, boolean onlyFilter){   
        // Tags are only added outside append mode. When addValue reports a new entry and a source
        // project is given, the source settings are copied onto it.
        if(!append){
            if(db.addValue( t_alias, tagRename, onlyFilter)){
                if(fromProject != null){
                    try {
                        copyTagUnit(fromProject.getData().db, db, tagRename);
                    } catch (Exception ex){}
                }
            }
        }
    }
   
    //**********************************************************************************************
    // Function: addTagsFromProject2TagDB
    // Purpose:  Přidá tagy z tagDatabase „to“ do tagDatabase projektu „from“
    //************************************************************************************************************************** 
    public final void addTagsFromProject2TagDB(Project from, TagDatabase to, JLabel status) 
    {
        try
        {
            // Rebuilds the project database from "to". It takes every tag/alias pair and moves
            // over each entry's view and iOS-ID references, then saves the views.
            TagDatabase tagDBFrom = from.getData().db;
                    
            int i = 0;
            String temp;
            String tag;
            TagUnitNew tu;                         
                                        
            // References are cleared before the copy, so after the save the project holds only the
            // references carried over from "to".
            tagDBFrom.removeAllReferences();

            // nalezni unikatni reference a pridej je do tagFrom
            HashMap<String, TagUnitNew> dbTagsNew = new HashMap<>();
            
            // This is a lookup of units by tag name. It is used when an alias points to a unit
            // whose tag differs from the entry's tag.
            for (Map.Entry<String, TagUnitNew> entry : to.getDbAlias().entrySet()){
                TagUnitNew tun = entry.getValue();
                dbTagsNew.put(tun.getTag(), tun);
            }

            int sizeAll = to.getDbTag().size();
            for (Map.Entry<String, String> entry : to.getDbTag().entrySet()){
                
                if( status != null ) {
                    status.setText("<html>" + bundle.getString("PROCESSED-INFO") + "<br><center>"+ (++i)+"..."+sizeAll +"</center></html>");
                }    
                
                tag = entry.getKey();                                        
                temp =  entry.getValue();
                 
                // If the alias unit belongs to another tag, the unit registered for that other tag
                // is used instead. If none is found, an empty unit is made, which moves no
                // references over.
                tu = to.getDbAlias().get(temp);
                if(tu == null || !tu.getTag().equals(tag)){
                    if(tu != null){                   
                        tu = dbTagsNew.get(tu.getTag());
                    }
                }
                
                if( tu == null)  {
                    tu = new TagUnitNew(temp, tag);      
                }              
                
                // The unit's own tag is stored with the alias, which can differ from the entry key
                // when the fallback above was taken.
                tagDBFrom.addValue(temp, tu.getTag()); 

                TagUnitNew tun0 = tagDBFrom.getTagUnitForAlias(temp);                
                if(tun0 != null)
                {
                    tun0.setTrView(tu.getTrView()); // prenes vazby views 
                    tun0.setIdsView(tu.getIdsView()); // prenes ID pro iOS alarmy
                }
                else{
                    if (ProjectData.DEBUG){
                        System.out.println(".................. neni alias: " + temp + "  pro tag: " + tu.getTag() + "   ->   "+ tagDBFrom.getDbTag().get(tu.getTag()) );
                    }
                }
                
            }          
            // Views are saved once, after all entries. An exception part-way through skips the
            // save.
            tagDBFrom.SaveViews( from );  
        }      
        catch (Exception e) {data.printStackTrace(e);}        
    }        

    //**********************************************************************************************
    // Function: addTagsRef2TagDB
    // Purpose:  Přidá do tagDatabase projektu „from“ views reference z „fromDB“
    //************************************************************************************************************************** 
    public final void addTagsRef2TagDB(Project from, TagDatabase fromDB) 
    {
        try
        {
            // Merges aliases from fromDB into the project database. Newly added aliases get their
            // settings copied, and every view element listed for an alias adds one reference.
            TagDatabase tagDBFrom = from.getData().db;
            TagUnitNew tagAlias;                       
                                        
            // nalezni unikatni reference a pridej je do tagFrom
            for (String alias : fromDB.getDbAlias().keySet()){
                
                tagAlias = fromDB.getDbAlias().get(alias);
                
                // Settings are copied only when the alias was newly added, so existing entries
                // keep their own parameters and only gain references.
                if(tagDBFrom.addValue(alias, tagAlias.getTag()))
                {
                    copyTagUnit(fromDB, tagDBFrom, tagAlias.getTag());
                }
                
                for (Map.Entry<String, HashMap<String, String>> entry : tagAlias.getTrView().getViews().entrySet())
                {
                    String viewName = entry.getKey();   // jmeno view: Graphics, Trends, Recipes, alarms
                    HashMap<String, String> viewMap = entry.getValue(); // obsah
                    for (String mapName : viewMap.keySet()){        
                        tagDBFrom.increaseReference(tagAlias.getTag(), viewName, mapName);                   
                    }
                }
            }                   
            tagDBFrom.SaveViews( from ); 
        }
        catch (Exception e) {data.printStackTrace(e);}
    }       
    
    //**********************************************************************************************
    // Function: addTags2TagDBTestDatalog
    // Purpose:  Checks whether tags from „tagDBFrom“ can be added to the tag database of project „from“
    //************************************************************************************************************************** 

    public final String addTags2TagDBTestDatalog(Project from, TagDatabase tagDBFrom) 
    {
        // This is a dry run: syncTagAlias is called with onlyFilter true, so no new alias is
        // written. The only change it allows is renaming a tag whose alias already exists.
        String errList = "";
        try
        {
             
            String alias, tag;                                                
            TagUnitNew tu;

            for (Map.Entry<String, TagUnitNew> entry : tagDBFrom.getDbAlias().entrySet()){
                tu = entry.getValue();                     
                alias = entry.getKey();                    
                tag = tu.getTag();                                                                                
                      
                if( !syncTagAlias(alias, tag, from, true)){ // sync only, nothing replace 
 
                    // This limits the report. An empty string still splits into one part, and once
                    // the split count reaches 20 a "..." line is added and the scan stops. The
                    // exact number of listed tags depends on how many newlines each message ends
                    // with.
                    int cnt = errList.split("\n").length;
                    if(cnt < 20){
                        errList += String.format(bundle.getString("NOT-ADD-TAG"), tu.getTag());                                                              
                    } else if(cnt == 20){
                        errList += "...\n";
                        break;
                    }                                                    
                }
            }

        } catch (Exception e) {
            data.printStackTrace(e);
        }
        return errList; // seznam tagu s chybou alias 
    }
    
    //**********************************************************************************************
    // Function: addTags2TagDB
    // Purpose:  Přidá tagy z tagDatabase „tagDBFrom“ do tagDatabase projektu „from“
    //************************************************************************************************************************** 
    public final String addTags2TagDB(Project from, TagDatabase tagDBFrom, JLabel status) 
    {
        // Returns one "alias / tag" line for each pair that could not be synced. An empty string
        // means every pair went through, unless an exception stopped the loop early.
        String errList = "";
        try
        {
            TagDatabase tagDB = from.getData().db;

            int i = 0;
            int sizeAll = tagDBFrom.getDbAlias().size();                
            TagUnitNew tua, tu;                                                
            for (Map.Entry<String, TagUnitNew> entry : tagDBFrom.getDbAlias().entrySet()){

                // Unlike addTagsFromProject2TagDB, this status label is used without a null check,
                // so callers must pass one.
                status.setText("<html>" + bundle.getString("PROCESSED-INFO") + "<br><center>"+ (++i) +"..."+sizeAll +"</center></html>");
                
                tu = entry.getValue();
                                      
                if( syncTagAlias(entry.getKey(), tu.getTag() , from, false))
                {
                    // After a successful sync, the descriptive fields are copied onto the
                    // project's unit found by alias. The tag is then renamed to the source tag if
                    // they differ.
                    tua = tagDB.getTagUnitForAlias(entry.getKey());
                    if(tua != null){
                        tua.setDescription(tu.getDescription());
                        tua.setEngunit(tu.getEngunit());
                        tua.setFormat(tu.getFormat());
                        tua.setUnit(tu.getUnit());                           

                        UtilityDB.changeTag(tua.getTag(), tu.getTag(), from, false, false);
                    }
                }
                else {
                    errList += entry.getKey() + " / " + tu.getTag() + "\n";
                }                    
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        return errList;
    }

    /**
     * Synchronize alias with tag in the tag database of the project
     * @param alias alias, '*' characters are removed
     * @param tag tag name
     * @param fromProject project whose tag database is updated
     * @param onlyFilter when true, no new alias is written to the tag database
     * @return false when the alias or tag could not be changed
     */
    private static boolean syncTagAlias(String alias, String tag, Project fromProject, boolean onlyFilter){
        
        boolean ret = true;
        String oldAlias;
        TagUnitNew tua;        
        // The maps are changed directly, and changed is set only in the add-new branch. The other
        // branches go through UtilityDB.
        TagDatabaseDataNew db = fromProject.getData().db.getDBData();
        // Aliases are compared and stored without '*', but the lookup for the old tag puts a '*'
        // back in front.
        alias = alias.replace("*", "");
        
        // nalezni zda je tato polozka ve filtru
        if(!db.dbTag.containsKey(tag))
        {                
            // The tag is unknown but the alias exists under another tag, so that tag is renamed.
            // This is the only change allowed when onlyFilter is true.
            if(db.dbTag.containsValue(alias))
            {   
                oldAlias = fromProject.getData().db.getTag("*"+alias);
                ret = UtilityDB.changeTag(oldAlias, tag, fromProject, onlyFilter, false);
            }
            else if(!onlyFilter)
            {
                // Both maps are filled together, alias to unit and tag to alias, so the two
                // lookups stay in step.
                tua = new TagUnitNew(alias, tag);    
                db.dbAlias.put(alias, tua);
                db.dbTag.put(tag, alias);
                db.changed = true;
            }
        }
        else if(!onlyFilter){
            oldAlias = db.dbTag.get(tag);  
            // The same tag with the same alias needs no change.
            if(oldAlias != null && oldAlias.equals(alias)) ret = true;
            else {
                // A tag key mapped to null is repaired by writing both maps afresh.
                if(oldAlias == null){
                    tua = new TagUnitNew(alias, tag);    
                    db.dbTag.put(tag, alias);
                    db.dbAlias.put(alias, tua);
                }
                else if(UtilityDB.changeAlias( oldAlias, alias, fromProject))      
                {
                    // The old alias entry is removed only after a successful rename. An empty old
                    // alias is never removed.
                    if(!oldAlias.isEmpty()){
                        db.dbAlias.remove(oldAlias);
                    }                    
                }
                else return false;
            }
        }
        // The result is true unless a rename through UtilityDB failed. When onlyFilter is true and
        // the tag is already known, nothing is checked and the result is true.
        return ret;       
    }    
}
