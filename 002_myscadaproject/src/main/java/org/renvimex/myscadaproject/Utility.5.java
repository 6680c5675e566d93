package org.renvimex.myscadaproject;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.ftp.BoxFTPClient;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.connection.ConnectionsTopComponent;
import org.renvimex.myscadaproject.dialogs.ChangeConnectionJDialog;
import org.renvimex.myscadaproject.node.CategoryNode;
import org.renvimex.myscadaproject.node.Element;
import org.renvimex.myscadaproject.node.ElementNode;
import org.renvimex.myscadaproject.node.PartNode;
import org.renvimex.myscadaproject.node.ProjectNode;
import org.renvimex.myscadaproject.recipes.RecipeTopComponent;
import org.renvimex.myscadaproject.treeObjects.categoryObj;
import org.renvimex.myscadaproject.treeObjects.elementObj;
import org.renvimex.myscadaproject.treeObjects.partObj;
import org.openide.explorer.ExplorerManager;
import org.openide.nodes.Node;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public final class Utility {

    private ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle");
    
    /**
     * Connects to a device over FTP on its own thread; the caller watches running and then reads
     * ftpClient.
     */
    final class FtpConnectThread extends Thread {
        
        public boolean running = true;
        public BoxFTPClient ftpClient = null;
        private ProjectData.device device = null;
        
        public FtpConnectThread(ProjectData.device device) {
            this.device = device;
        }
        @Override
        public void run() {
            //Pokus o pripojeni
            if(device != null) {
                try {
                    ftpClient = new BoxFTPClient();
                    if(ftpClient != null) {
                        // The device type is matched case-insensitively against the known device
                        // types to pick the FTP user and password; if no type matches, no connect
                        // is attempted and the client stays unconnected but not null.
                        for(ProjectData.TypeDevice dv : ProjectData.typeDeviceArray) {
                            if(dv.name.equalsIgnoreCase(device.type)) {
                                ftpClient.connect(device.ip, device.port, dv.ftpName, dv.ftpPassword);
                                break;
                            }
                        }
                    }
                }
                catch(Exception ex) {
                    try {
                        // If connecting fails, the half-open client is disconnected and dropped,
                        // so a caller that sees running false with a null ftpClient knows the
                        // connection did not succeed.
                        ftpClient.disconnect();
                    } catch (Exception ex1) {
                        data.printStackTrace(ex);
                    }
                    ftpClient = null;
                }
            }
            // Set last in every path, including a null device, so a caller polling this flag never
            // waits forever; ftpClient is final by the time it turns false.
            running = false;
        }
    }
    
    /**
     * Builds a text listing every project part that uses the given connection alias, one group per
     * line; returns an empty string when nothing uses it or proj is null.
     */
    public String connectionUsedAsDefault(Project proj, String conn) {
        //Vrátí String s názvem všech komponent, které využívají dané spojení
        String status = "";
        if(proj != null) {
            //Views
            for(ProjectData.obrazovka ob : (List<ProjectData.obrazovka>) (List) proj.getData().obrazovky) {
                if(ob.connection.equals(conn)) {
                    if(status.isEmpty()) status+="\n" +bundle.getString("Views");
                    status+=" " + ob.name;
                }
            }
            
            //Layouts
            String layouts = "";
            for(ProjectData.obrazovka ob : (ArrayList<ProjectData.obrazovka>) (ArrayList) proj.getData().layoutObr) {
                if(ob.connection.equals(conn)) {
                    if(layouts.isEmpty()) layouts+="\n" +bundle.getString("ELEMENT-LayoutViews")+":";
                    layouts+=" " + ob.name;
                }
            }
            // Layouts are gathered in their own string so the heading is only added when at least
            // one layout matches.
            if(!layouts.isEmpty()) status+=layouts;
            
            //Alarms
            if(proj.getData().alarmyCon.connection.equals(conn)) {
                // Alarms, CAS alarms and the tags database each use a single connection, so only
                // the group heading is added.
                status+="\n" +bundle.getString("Alarms");
            }
            
            //CAS Alarms
            if(proj.getData().settings.casAlarmsConnection.equals(conn)) {
                status+="\n" +bundle.getString("CATEGORY-CASAlarms");
            }
            
            //Datalogs
            boolean addString = false;
            for(ProjectData.datalog dl : (List<ProjectData.datalog>) (List) proj.getData().datalogs.datalogs) {
                if(dl.connection.equals(conn)) {
                    if(!addString) {
                        addString = true;
                        status+="\n" +bundle.getString("Datalogs");
                    }
                    // Datalog and script names follow one another with no separator, unlike views
                    // and layouts, which are each prefixed with a space.
                    status+=dl.name;
                }
            }
            
            //Tags Database
            if(proj.getData().settings.tagDbConnection.equals(conn)) {
                status+="\n" +bundle.getString("CATEGORY-TagsDatabase");
            }
            
            //Scripts
            addString = false;
            for(ProjectData.scriptVariables sv : (List<ProjectData.scriptVariables>) (List) proj.getData().scripts.variablesPLC) {
                if(sv.connection.equals(conn)) {
                    if(!addString) {
                        addString = true;
                        status+="\n" +bundle.getString("Scripts");
                    }
                    status+=sv.name;
                }
            }
        }
        return status;
    }    
    
    /**
     * Opens a modal confirmation dialog for renaming a connection, centred over the project window
     * when that window is found.
     */
    public void changeConnAliasDialog(Project proj, String newConnection, String oldConnection) {
        //Dialog potvrzeni zmeny aliasu
        ChangeConnectionJDialog dlg = new ChangeConnectionJDialog(WindowManager.getDefault().getMainWindow(), true, proj, newConnection, oldConnection);
        TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
        if (tc != null) {
            dlg.setLocationRelativeTo(tc.getRootPane());
        }
        dlg.setVisible(true);
    }
    
    /**
     * Renames a connection alias everywhere it is used: the project data files first, then tags,
     * then the objects shown in the project tree, so the tree and the saved files agree.
     */
    public void changeConnAlias(Project proj, String oldConn, String newConn) {
        //Fce. provede zmenu Alias (nazvu) spojeni
        //SAMOTNA ZMENA
        if(proj != null) {
            for(ProjectData.obrazovka ob : (List<ProjectData.obrazovka>) (List) proj.getData().obrazovky) {
                if(ob.connection.equals(oldConn)) {
                    ob.connection = newConn;
                }
            }
            // Views and layouts are written back even when none matched; datalogs and recipes are
            // handled the same way.
            proj.getData().writeSVG();
            
            for(ProjectData.obrazovka ob : (ArrayList<ProjectData.obrazovka>) (ArrayList) proj.getData().layoutObr) {
                if(ob.connection.equals(oldConn)) {
                    ob.connection = newConn;
                }
            }
            proj.getData().writeLayoutSVG();
            
            // Alarms and settings are only written when their connection actually changed.
            if(proj.getData().alarmyCon.connection.equals(oldConn)) {
                proj.getData().alarmyCon.connection = newConn;
                proj.getData().writeAlarmsConn();
            }
            
            if(proj.getData().settings.casAlarmsConnection.equals(oldConn)) {
                proj.getData().settings.casAlarmsConnection = newConn;
                proj.getData().writeSettings();
            }
            
            for(ProjectData.datalog dl : (List<ProjectData.datalog>) (List) proj.getData().datalogs.datalogs) {
                if(dl.connection.equals(oldConn)) {
                    dl.connection = newConn;
                }
            }
            proj.getData().writeDatalogs();
            
            //Zmenit obsah Recipes
            for (Mode m : WindowManager.getDefault().getModes()) {
                for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(m)) {
                    // Open recipe editors are saved before the recipe list is rewritten, so edits
                    // still held in an editor are written out and then carry the renamed
                    // connection rather than the old alias.
                    if (tc.getClass() == RecipeTopComponent.class && ((RecipeTopComponent) tc).getProject().equals(proj)) {
                        ((RecipeTopComponent)tc).SaveRecipe();
                    }
                }
            }
            for(ProjectData.recipe rc : (List<ProjectData.recipe>) (List) proj.getData().recipes) {
                if(rc.connection.equals(oldConn)) {
                    rc.connection = newConn;
                }
                // Recipes can use extra connections beyond the main one; each matching entry is
                // replaced in place.
                for(int i=0;i<rc.anotherConnection.size();i++) {
                    if(((String) rc.anotherConnection.get(i)).equals(oldConn)) {
                        rc.anotherConnection.set(i, newConn);
                    }
                }
            }
            proj.getData().writeRecipes();
            
            //Zmenit tagy
            try {
                ArrayList<String> tags = new ArrayList<>();
                Map dbTag = proj.getData().db.getDbTag();
                for(Object key : dbTag.keySet()) {
                    String tag = (String) key;
                    // A tag belongs to a connection when it ends with "@" plus the connection
                    // alias; matches are collected first so the map is not changed while its key
                    // set is being iterated.
                    if(tag.endsWith("@" + oldConn)) {
                        tags.add(tag);
                    }
                }
                if(!tags.isEmpty()) {
                    // Called before the tags are renamed so the alias data is loaded when
                    // changeTag runs.
                    proj.getData().db.getDbAlias();
                    for(String tag : tags) {
                        String[] parts = tag.split("@");
                        // The part before the first "@" is kept and only the suffix is replaced,
                        // so "Tag1@oldConn" becomes "Tag1@newConn"; a tag with a further "@" in
                        // its name loses everything after the first one.
                        UtilityDB.changeTag(tag, parts[0] + "@" + newConn, proj, false, true);
                    }
                    proj.getData().db.setChanged();
                }
            }
            catch(Exception ex) {}
            
            //Zmenit strom
            TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (tc != null) {
                ProjectTopComponent ptc = (ProjectTopComponent) tc;
                ExplorerManager manager = ptc.getExplorerManager();
                Node rootNode = manager.getRootContext();
                for(Node n: rootNode.getChildren().getNodes()) {
                    ProjectNode prjNode = ((ProjectNode)n);
                    // Tree nodes are matched to the project by project path, and only for project
                    // type 0; other types get their data files renamed but their tree objects keep
                    // the old alias.
                    if(prjNode.project.getPathProj().equals(proj.getPathProj()) && proj.getType()==0) {
                        for(Node pn: prjNode.getChildren().getNodes()) {
                            if(pn.getName().equals("Views")) {
                                for(Node cn: pn.getChildren().getNodes()) {
                                    elementObj obj = ((ElementNode)cn).obj;
                                    if(obj != null) {
                                        if(obj.getConn().equals(oldConn)) {
                                            obj.setConn(newConn);
                                        }
                                    }
                                }
                            }
                            else if(pn.getName().equals("Layouts")) {
                                for(Node cn: pn.getChildren().getNodes()) {
                                    Element elem = ((ElementNode)cn).element;
                                    // Only layout elements with the layout view icon have part
                                    // children holding a connection; other elements under
                                    // "Layouts" are skipped.
                                    if(elem.getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png")) {
                                        for(Node cn2: cn.getChildren().getNodes()) {
                                            partObj obj = ((PartNode)cn2).obj;
                                            if(obj != null) {
                                                if(obj.getConn().equals(oldConn)) {
                                                    obj.setConn(newConn);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            else if(pn.getName().equals("AdvancedTrends")) {
                                for(Node cn: pn.getChildren().getNodes()) {
                                    elementObj obj = ((ElementNode)cn).obj;
                                    if(obj != null) {
                                        if(obj.getConn().equals(oldConn)) {
                                            obj.setConn(newConn);
                                        }
                                    }
                                }
                            }
                            else if(pn.getName().equals("CASAlarms")) {
                                categoryObj obj = ((CategoryNode)pn).obj;
                                if(obj != null) {
                                    if(obj.getConn().equals(oldConn)) {
                                        obj.setConn(newConn);
                                    }
                                }
                            }
                            else if(pn.getName().equals("Tags Database")) {
                                categoryObj obj = ((CategoryNode)pn).obj;
                                if(obj != null) {
                                    if(obj.getConn().equals(oldConn)) {
                                        obj.setConn(newConn);
                                    }
                                }
                            }
                            else if(pn.getName().equals("Scripts")) {
                                for(Node cn: pn.getChildren().getNodes()) {
                                    Element elem = ((ElementNode)cn).element;
                                    // Within Scripts, only the "PLC Variables Tables" element has
                                    // part children holding a connection.
                                    if(elem.getName().equals("PLC Variables Tables")) {
                                        for(Node cn2: cn.getChildren().getNodes()) {
                                            partObj obj = ((PartNode)cn2).obj;
                                            if(obj != null) {
                                                if(obj.getConn().equals(oldConn)) {
                                                    obj.setConn(newConn);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Returns the total size in bytes of a file, or of all files under a directory, recursively; a
     * directory that cannot be listed adds 0, and any error leaves the sum at what was counted so
     * far.
     */
    public long getDirSize(File pamDir)
    {
        long getsize = 0;
        try {
            if (pamDir.isFile())
            {
                getsize = pamDir.length();
            }
            else
            {
                File[] flist = pamDir.listFiles();
                if (flist != null)
                {
                    for (File f : flist)
                    {
                        if (f.isFile())
                        {
                            getsize+= f.length();
                        }
                        else
                        {
                             getsize+= getDirSize(f);
                        }
                   }
                }
            }
        }
        catch(Exception ex) {}
        
        return getsize;
    }
    
    /**
     * Returns true, and shows the project's connections window, when the project has no visible
     * connection other than its "script" one; returns false otherwise.
     */
    public boolean checkProjectConnection(Project p) {
        boolean found = false;
        for(ProjectData.spojeniAll spoj : (List<ProjectData.spojeniAll>) (List) p.getData().getSpojeNonHide()) {
            if(!spoj.getAlias().equals("script")) { //Není skript daného projektu
                found = true;
                break;
            }
        }
        if(!found) {
            boolean connectionIsOpened = false;
            for (Mode m : WindowManager.getDefault().getModes()) {
                for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(m)) {
                    // An open connections window for this project is brought to front instead of
                    // opening a second one.
                    if (tc.getClass() == ConnectionsTopComponent.class && p.equals(((ConnectionsTopComponent) tc).getProject())) {
                        connectionIsOpened = true;
                        tc.open();
                        tc.requestActive();
                        break;
                    }
                }
            }
            if(!connectionIsOpened) {
                //Zobrazit spojeni
                String topcomponentName = p.getName() + " - " +bundle.getString("CATEGORY-Connections");
                ConnectionsTopComponent tc = new ConnectionsTopComponent();
                tc.setName(topcomponentName);
                tc.showConnections(p);
                tc.open();
                tc.requestActive();
            }
            return true;
        }
        return false;
    }
    
}
