/*
 * Wraps one project tree node (a Part) as a bean-style object whose getters and setters read and
 * edit the project data held for that node, and also report on files under the project directory.
 * Most getters find a matching record by the part's name: a layout view, a PLC variable table, a
 * datalog or a sound. If no record matches, they return a fixed default. Setters change the
 * in-memory record and then save it with writeScripts, writeLayoutSVG or writeDatalog. The play
 * button and the inner Mp3Player share the sound field: setPlay starts or stops playback, and the
 * playback thread sets the button text back when the sound ends.
 */
package org.renvimex.myscadaproject.treeObjects;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ResourceBundle;

import javax.swing.JButton;

import javazoom.jl.player.Player;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectData.datalog;
import org.renvimex.datamodule.ProjectData.obrazovka;
import org.renvimex.datamodule.ProjectData.sound;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagDatabaseDialog;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.node.Part;
import org.renvimex.myscadaproject.script.PlcVariableTopComponent;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class partObj {
    private Part part = null;
    /**
     * Gets its PLAY label in the constructor, and setPlay swaps in the caller's button. The
     * Mp3Player thread writes PLAY back onto whichever button is stored here when playback ends.
     */
    JButton playButton = new JButton();
    /**
     * Holds the last player created by setPlay. It is kept so that a sound still playing is not
     * restarted, and so that stop can close it.
     */
    private Mp3Player sound = null;
    final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/treeObjects/Bundle");

    public partObj(Part part) {
        this.part = part;
        playButton.setText(bundle.getString("PLAY"));     
    }

    public Project getProject() {        
        return part.getProject();
    }

    public String getName() {
        return part.getName();
    }

    /**
     * The value is trimmed first, and a blank name is ignored. Renaming only happens for projects
     * of type TypeProject, and the category and element name of the part decide which rename
     * routine runs.
     */
    public void setName(String value) {
        value = value.trim();
        if (!value.isEmpty()) {
            if (part.getProject().getType()==ProjectData.TypeProject) {
                if (part.getCategoryName().equals("Layouts")) {
                    // Within Layouts, only parts that show the layout-view icon are renamed; other
                    // Layouts parts keep their name.
                    if (part.getElement().getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png")) {
                        rename.renameLayoutView(part, value);
                    }
                }
                else if (part.getCategoryName().equals("Scripts")) {
                    // Any element name not listed here, such as a PLC or script variable table,
                    // goes through renameScriptsVariables.
                    switch (part.getElementName()) {
                        case "Script Data-logs":
                            rename.renameDatalog(null, part, value);
                            break;
                        // UserFiles and Timed share one rename call, which receives the element
                        // name so it knows which Scripts subfolder the item lives in.
                        case "UserFiles":
                        case "Timed":
                            rename.renameScripts(part.getProject(), part.getElementName(), part.getName(), "", "", value, new OptionPaneDialogs().getIcon("info100"));
                            break;                       
                        case "Python":
                            rename.renamePython(part.getProject(), part.getName(), "", value, new OptionPaneDialogs().getIcon("info100"));
                            break;                       
                        default:
                            rename.renameScriptsVariables(null, part, value, new OptionPaneDialogs().getIcon("info100"));
                            break;
                    }
                }
            }
        }
    }

    public void writeScript() {
        part.getProjectData().writeScripts();
    }

    public String getScriptVariableNo() {
        int a=0;
        // The condition stores the lookup index in a. When the index is non-negative, a is
        // replaced by the number of tags in that script variable table.
        if ((a = part.getProjectData().scriptVariablesScriptIndex(part.getName())) >=0) {
            a = part.getProjectData().scripts.variablesScript.get(a).tags.size();
        }
        return String.valueOf(a);
    }

    public String getPlcVariableNo() {
        int a=0;
        if ((a = part.getProjectData().scriptVariablesPlcIndex(part.getName())) >=0) {
            a = part.getProjectData().scripts.variablesPLC.get(a).tags.size();
        }
        return String.valueOf(a);
    }

    /**
     * Returns false when no PLC variable table has this part's name.
     */
    public Boolean getPlcVariablePersistentRead() {
        int a=0;
        if ((a = part.getProjectData().scriptVariablesPlcIndex(part.getName())) >=0) {
            return part.getProjectData().scripts.variablesPLC.get(a).persistentRead;
        }
        return false;
    }

    /**
     * The flag is saved to disk at once through writeScripts, but only when a matching table
     * exists.
     */
    public void setPlcVariablePersistentRead(Boolean value) {
        int a=0;
        if ((a = part.getProjectData().scriptVariablesPlcIndex(part.getName())) >=0) {
            part.getProjectData().scripts.variablesPLC.get(a).persistentRead=value;
            part.getProjectData().writeScripts();
        }
    }

    /**
     * Returns 500 when no PLC variable table matches; otherwise it returns the table's stored
     * refresh value.
     */
    public String getRefr() {
        Integer value = 500;
        int a=0;
        if ((a = part.getProjectData().scriptVariablesPlcIndex(part.getName())) >=0) {
            value = part.getProjectData().scripts.variablesPLC.get(a).refresh;
        }
        return value.toString();
    }

    /**
     * A non-numeric value such as "abc" makes Integer.valueOf throw. The exception is swallowed,
     * so both the refresh value and the scripts file stay unchanged.
     */
    public void setRefr(String value) {
        int a=0;
        if ((a = part.getProjectData().scriptVariablesPlcIndex(part.getName())) >=0) {
            try {
                part.getProjectData().scripts.variablesPLC.get(a).refresh = Integer.valueOf(value);
                part.getProjectData().writeScripts();
            }
            catch (Exception e) {                
            }
        }
    }

    /**
     * Reports SET only when the table's sqlWrite text is not blank. A missing table, blank SQL or
     * any exception gives EMPTY.
     */
    public String getPlcVariableSqlIs() {
        try {
            int a=0;
            if ((a = part.getProjectData().scriptVariablesPlcIndex(part.getName())) >=0) {
                ProjectData.scriptVariables tmp = part.getProjectData().scripts.variablesPLC.get(a);
                String sql = tmp.sqlWrite;
                if (sql!=null && !sql.trim().isEmpty()) {
                    return bundle.getString("SET");
                }
            }
        }
        catch (Exception e) {            
        }
        return bundle.getString("EMPTY");
    }

    /**
     * Measures Layouts/<name>.svg. File.length gives 0 for a missing file, so a view with no SVG
     * shows a zero size instead of failing.
     */
    public String getViewSize() {
        long a = 0;
        try {
            String filePath =  part.getProject().getPathProj() + File.separator+"Layouts"+File.separator+part.getName()+".svg";
            File file = new File(filePath);
            a = a + file.length();
        }
        catch (Exception e) {
            data.printStackTrace(e);
        }
        return new Utility().getSizeString(a);
    }

    /**
     * A layout counts as having JavaScript only if the .svg.js file beside its SVG exists and is
     * not empty.
     */
    public Boolean getHasJs() {
        String filePath =  part.getProject().getPathProj() + File.separator+"Layouts"+File.separator+part.getName()+".svg.js";
        File file = new File(filePath);
        return file.exists() && file.length()>0;
    }

    public Boolean getHasVar() {
        String filePath =  part.getProject().getPathProj() + File.separator+"Layouts"+File.separator+part.getName()+".svg.mem";
        File file = new File(filePath);
        return file.exists() && file.length()>0;
    }

    /**
     * A key file that holds only an empty keys list, compared after trimming and ignoring case, is
     * reported as NOTSET, the same as a missing or empty file.
     */
    public String getShortKey() {
        String filePath =  part.getProject().getPathProj() + File.separator+"Layouts"+File.separator+part.getName()+".svg.key";
        File file = new File(filePath);
        if (file.exists() && file.length()>0 && !new org.renvimex.datamodule.Utility().getFileText(file.getAbsolutePath()).trim().equalsIgnoreCase("{\"keys\":[]}")) {
            return bundle.getString("SET");
        }
        return bundle.getString("NOTSET");
    }

    /**
     * Only Timed elements are measured, from the folder Scripts/<name>; for any other element the
     * size is 0.
     */
    public String getScriptTimedSize() {
        long a = 0;
        String name =  part.getProject().getPathProj() + File.separator+"Scripts"+File.separator;
        if (part.getElementName().equals("Timed")) {
            a = a + new Utility().getDirSize(name+part.getName());
        }
        return new Utility().getSizeString(a);
    }

    public Integer getScriptTimedCount() {
        int a = 0;
        String name =  part.getProject().getPathProj() + File.separator+"Scripts"+File.separator;
        if (part.getElementName().equals("Timed")) {
            a = a + new Utility().getDirCount(name+part.getName());
        }
        return a;
    }

    /**
     * User files live one level deeper than timed scripts, under Scripts/UserFiles/<name>, so the
     * element name is part of the path.
     */
    public Integer getUserFilesCount() {
        int a = 0;
        String name =  part.getProject().getPathProj() + File.separator+"Scripts"+File.separator;
        if (part.getElementName().equals("UserFiles")) {
            a = a + new Utility().getDirCount(name+part.getElementName()+File.separator+part.getName());
        }
        return a;
    }

    /**
     * A user file entry may be a folder or a single file. Folders are summed with getDirSize,
     * while files use File.length.
     */
    public String getUserFilesSize() {
        long a = 0;
        try {
            File file = new File(part.getProject().getPathProj() + File.separator+"Scripts"+File.separator+"UserFiles"+File.separator+part.getName());
            if (file.isDirectory()) a = a + new Utility().getDirSize(file);
            else a = a + file.length();
        }
        catch (Exception e) {
            data.printStackTrace(e);
        }
        return new Utility().getSizeString(a);
    }

    /**
     * Layout views take the connection from their layout record, and PLC variable tables take it
     * from their table. Any other part gets an empty string.
     */
    public String getConn() {
        String ret = "";
        if (part.getCategoryName().equals("Layouts") && part.getElementName().equals("Layout Views")) {
            for (obrazovka obrtmp : part.getProjectData().layoutObr) {
                if (obrtmp.name.equals(part.getName())) {
                    ret = obrtmp.connection;
                    break;
                }
            }
        }
        else
        if (part.getCategoryName().equals("Scripts") && part.getElementName().equals("PLC Variables Tables")) {
            int a = part.getProjectData().scriptVariablesPlcIndex(part.getName());
            if (a>=0) {
                ret = part.getProjectData().scripts.variablesPLC.get(a).connection;
            }
        }
        return ret;
    }

    /**
     * Changes are made only in TypeProject projects. A layout view saves its new connection
     * through writeLayoutSVG, while a PLC table also rewrites its tags and refreshes any open
     * editors.
     */
    public void setConn(String value) {
        if (part.getProject().getType()==ProjectData.TypeProject) {
            if (part.getCategoryName().equals("Layouts") && part.getElementName().equals("Layout Views")) {
                for (obrazovka obrtmp : part.getProjectData().layoutObr) {
                    if (obrtmp.name.equals(part.getName())) {
                        obrtmp.connection=value;
                        part.getProjectData().writeLayoutSVG();
                        break;
                    }
                }
            }
            else
            if (part.getCategoryName().equals("Scripts") && part.getElementName().equals("PLC Variables Tables")) {
                int a = part.getProjectData().scriptVariablesPlcIndex(part.getName());
                if (a>=0) {
                    ProjectData.scriptVariables tmp = part.getProjectData().scripts.variablesPLC.get(a);
                    tmp.connection = value;
                    // Only tags of the form name@connection are rewritten, keeping the text before
                    // the first @. For example, "temp@plc1" with value "plc2" becomes "temp@plc2";
                    // tags without @ are left as they are.
                    for (ProjectData.scriptVariablesTag tags : tmp.tags) {
                        String tmpTag = tags.tag;
                        String[] parts = tmpTag.split("@");
                        if (parts!=null && parts.length>1) {
                            String oldTag = tags.tag;
                            tags.tag = parts[0]+"@"+value;
                            // The old tag's reference is released and the new tag is registered
                            // under the owner "script:<name>". This keeps the tag database's usage
                            // records in step with the renamed tag.
                            part.getProjectData().db.decreaseReference(oldTag, "script:"+part.getName(), "script");
                            TagDatabaseDialog.addWithoutDialog(part.getProject(), tags.tag, tags.alias, "script:"+part.getName(), "script", false);
                        }                        
                    }                        
                    // The tag database and the scripts file are written once, after every tag in
                    // the table has been rewritten.
                    part.getProjectData().writeTagDb();
                    part.getProjectData().writeScripts();                 
                    // Every open PlcVariableTopComponent for the same project reloads its default
                    // connection and table, so it stops showing the old connection.
                    for (Mode mode : WindowManager.getDefault().getModes()) {                    
                        for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                            if (tc.getClass() == PlcVariableTopComponent.class && part.getProject().equals(((PlcVariableTopComponent)tc).getProject())) {
                                ((PlcVariableTopComponent)tc).setDefConnection();
                                ((PlcVariableTopComponent)tc).setTable();
                            }
                        }                 
                    }              
                }
            }
        }
    }

    /**
     * Sizes come from the stored sound record, not the file on disk; "0B" is returned when no
     * sound has this name.
     */
    public String getSoundSize() {
        for (sound s : part.getProjectData().sounds) {
            if (s.name.equals(part.getName())) {
                return new Utility().getSizeString(s.size);
            }
        }
        return "0B";
    }

    /**
     * Counts only direct subfolders of Scripts/node_modules, which roughly means installed
     * packages; plain files are ignored. A missing folder gives 0.
     */
    public Integer getNodeModulesCount() {
        int a = 0;
        File f = new File(part.getProject().getPathProj()+File.separator+"Scripts", "node_modules");
        if (f.exists()) {
            for (File file : f.listFiles()) 
                if (file.isDirectory()) a++;            
        }
        return a;
    }

    public Integer getAssociatedTags() {
        return part.getProjectData().getDatalogAssociatedTagsNo(part.getName());
    }



    /**
     * Returns 0 when no datalog has this part's name.
     */
    public Integer getDatalogID() {
        int i = part.getProjectData().datalogsIndex(part.getName());
        if (i>=0) {
            return part.getProjectData().datalogs.datalogs.get(i).id;
        }
        return 0;
    }

    /**
     * Access levels 0 through 9 are shown as the digit. Any other stored value, a missing datalog
     * or an error shows EVERYONE.
     */
    public String getViewAccess() {
        try {
            if (part.getProject().getType()==ProjectData.TypeProject && part.getCategoryName().equals("Scripts")) {
                int i = part.getProjectData().datalogsIndex(getName());
                if (i>=0) {
                    int u = part.getProjectData().datalogs.datalogs.get(i).viewAccess;
                    if (u>=0 && u<=9) {
                        return String.valueOf(u);
                    }
                    else return bundle.getString("EVERYONE");
                }
            }
        }
        catch (Exception e) {
            data.printStackTrace(e);
        }
        return bundle.getString("EVERYONE");
    }

    public void setViewAccess(String value) {
        try {         
            if (part.getProject().getType()==ProjectData.TypeProject && part.getCategoryName().equals("Scripts")) {
                int i = part.getProjectData().datalogsIndex(getName());
                if (i>=0) {
                    int u = -1;
                    // Only a single digit is accepted. Any other text, such as EVERYONE or "10",
                    // stores -1, which getViewAccess shows as EVERYONE.
                    if (value.matches("^[0-9]{1}$")) {
                        try {
                            u = Integer.parseInt(value);
                        }
                        catch (Exception e) {
                            u=-1;
                        }
                    }
                    datalog d = part.getProjectData().datalogs.datalogs.get(i);
                    d.viewAccess = u;
                    // After the datalog is written, the datalog list is reloaded with readDatalogs
                    // so other views see the new value.
                    part.getProjectData().writeDatalog(d);
                    part.getProjectData().readDatalogs(null);
                }             
            }
        }
        catch (Exception e) {
            data.printStackTrace(e);
        }
    }



    /**
     * Returns 1.0 when no datalog matches.
     */
    public Double getDatalogMaxSize() {
        int i = part.getProjectData().datalogsIndex(part.getName());
        if (i>=0) {
            return part.getProjectData().datalogs.datalogs.get(i).maxSize;
        }
        return 1.0;
    }

    public void setDatalogMaxSize(Double value) {
        int i = part.getProjectData().datalogsIndex(part.getName());
        if (i>=0) {
            // Sizes below 0.01 are raised to it, so 0 or a negative entry is saved as 0.01.
            if (value<0.01) value = 0.01;
            datalog d = part.getProjectData().datalogs.datalogs.get(i);
            d.maxSize = value;
            part.getProjectData().writeDatalog(d);
        }
    }

    /**
     * olderThen is a period in seconds. It defaults to 31536000 (365 days) when no datalog
     * matches, and a negative value means no limit.
     */
    public String getOlderThen() {
        ProjectData.datalog d = null;
        int index = -1;
        if ((index = getProject().getData().datalogsIndex(getName())) >=0) {
            d=getProject().getData().datalogs.datalogs.get(index);
        }
        int p = 31536000;
        if (d!=null) p=d.olderThen;

        String out;
        if (p<0) {
            out =bundle.getString("MaxSizeDialog.jCheckBoxUnlimit.text");
        }
        else {
            // The seconds are split into days, hours and minutes, and leftover seconds are
            // dropped. For example, 90061 gives 1 day, 90061 % 86400 = 3661, which gives 1 hour,
            // and 61 leaves 1 minute.
            int days = p / 86400;
            int h = p % 86400;
            int hour = h / 3600;
            int l = h % 3600;
            int minute = l / 60;
            out = String.format(bundle.getString("OLDER-THEN-FORMAT"), days, hour, minute);
        }
        return out;
    }
    
    public JButton getPlay() {
        return playButton;
    }
    
    /**
     * The text of the passed button at call time picks the action: STOP starts playback and
     * anything else stops it. A new player is made only when there is none or the last one has
     * finished, so a second STOP while a sound plays does nothing.
     */
    public void setPlay(JButton button, String src) {
        playButton=button;
        if (playButton.getText().equals(bundle.getString("STOP"))) {
            if (sound==null || !sound.playing) {
                // The sound file is looked up as sounds/<src>.mp3 under the project folder.
                sound = new Mp3Player(part.getProject().getPathProj()+File.separator+"sounds"+File.separator+src+".mp3");
                sound.play();
            }
        }
        else {
            if (sound!=null) {
                sound.stop();                
            }
        }
    }

    /**
     * Closes the current player if one exists; nothing happens if nothing was ever played.
     */
    public void stopPlay() {
        if (sound!=null) {                
            sound.stop();
        }
    }

    /**
     * Accepts a value and ignores it; nothing is stored.
     */
    public void setScriptParam(String value) {

    }

    /**
     * The type comes from the file system. A folder is TypeDir, a name ending in .js in any case
     * is TypeScript, and everything else, including a missing path, is TypeText.
     */
    public String getUserFilesType() {
        File file = new File(part.getProject().getPathProj() + File.separator+"Scripts"+File.separator+"UserFiles"+File.separator+part.getName());
        if (file.isDirectory()) {
            return bundle.getString("TypeDir");            
        }
        else {
            if (part.getName().toLowerCase().endsWith(".js")) {
                return bundle.getString("TypeScript");
            }
            else return bundle.getString("TypeText");            
        }
    }

    /**
     * Returns an empty string when no layout record has this name.
     */
    public String getLayoutViewDesc() {
        for (obrazovka obrtmp : part.getProjectData().layoutObr) {
            if (obrtmp.name.equals(part.getName())) {
                return obrtmp.desc;
            }
        }
        return "";
    }

    /**
     * Returns 1000 when no layout record has this name.
     */
    public String getLayoutRefr() {
        Integer value = 1000;
        for (obrazovka obrtmp : part.getProjectData().layoutObr) {
            if (obrtmp.name.equals(part.getName())) {
                value=obrtmp.refresh;
                break;
            }
        }
        return value.toString();

    }

    /**
     * Non-numeric text makes Integer.valueOf throw, and the exception leaves this method because
     * nothing here catches it. The search stops at the first record with this name.
     */
    public void setLayoutRefr(String value) {
        for (obrazovka obrtmp : part.getProjectData().layoutObr) {
            if (obrtmp.name.equals(part.getName())) {
                obrtmp.refresh=Integer.valueOf(value);
                part.getProjectData().writeLayoutSVG();
                break;
            }
        }
    }

    /**
     * The loop has no break, so every layout record with this name gets the description, and the
     * SVG data is written once for each match.
     */
    public void setLayoutViewDesc(String value) {
        for (obrazovka obrtmp : part.getProjectData().layoutObr) {
            if (obrtmp.name.equals(part.getName())) {
                obrtmp.desc=value;
                part.getProjectData().writeLayoutSVG();
            }
        }
    }

    /**
     * The date uses SimpleDateFormat's default pattern for the locale; "???" is shown when the SVG
     * is missing.
     */
    public String getLayoutViewLastModified() {
        File f = new File(part.getProject().getPathProj() + File.separator+"Layouts", getName()+".svg");
        if (f.exists()) {
            return new SimpleDateFormat().format(f.lastModified());
        }
        else return "???";
    }

    /**
     * Datalog definitions are read from <name>.dlg.json directly in the project folder.
     */
    public String getDatalogLastModified() {
        File f = new File(part.getProject().getPathProj(), getName()+".dlg.json");
        if (f.exists()) {
            return new SimpleDateFormat().format(f.lastModified());
        }
        else return "???";
    }

    public String getTimedLastModified() {
        File f = new File(part.getProject().getPathProj()+File.separator+"Scripts", getName());
        if (f.exists()) {
            return new SimpleDateFormat().format(f.lastModified());
        }
        else return "???";
    }

    public String getUserFilesLastModified() {
        File f = new File(part.getProject().getPathProj() + File.separator+"Scripts"+File.separator+"UserFiles", getName());
        if (f.exists()) {
            return new SimpleDateFormat().format(f.lastModified());
        }
        else return "???";
    }
   
    
    
    /**
     * Plays one MP3 file through JLayer's Player on its own thread. The playing flag lets the
     * outer class avoid starting a second player for a sound that is still running.
     */
    final class Mp3Player {

        private final String filePath;
        Player player;
        public boolean playing = false;

        public Mp3Player(String path) {
            filePath = path;
        }

        /**
         * Closing the player makes the blocking play call in the thread return. The thread then
         * clears playing and resets the button text.
         */
        public final void stop() {
            if (player != null) {
                player.close();
            }
        }

        /**
         * If the file cannot be opened, the exception is logged but the thread still starts. Its
         * own catch logs the failed play call, and it then resets the button text.
         */
        public final void play() {
            if (!playing) {
                try {
                    FileInputStream fis = new FileInputStream(filePath);
                    BufferedInputStream bis = new BufferedInputStream(fis);
                    player = new Player(bis);
                }
                catch (Exception e) {
                    data.printStackTrace(e);
                }
                new Thread() {
                    @Override
                    public final void run() {
                        // playing is set inside the thread, so it stays true only while
                        // player.play() is blocking.
                        playing = true;
                        try {
                            player.play();
                        }
                        catch (Exception e) {
                            data.printStackTrace(e);
                        }
                        // Runs both after a normal end and after stop closes the player, setting
                        // the shared button back to PLAY.
                        try {
                            playing = false;
                            playButton.setText(bundle.getString("PLAY"));
                        }
                        catch (Exception e) {
                            data.printStackTrace(e);
                        }
                    }
                }.start();
            }
        }
    }
}
