package org.renvimex.myscadaproject.accessGroups;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import objects.attrPomClass;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.util.XMLResourceDescriptor;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectData.alarmCAS;
import org.renvimex.datamodule.ProjectData.datalog;
import org.renvimex.datamodule.ProjectData.obrazovka;
import org.renvimex.datamodule.ProjectData.recipe;
import org.renvimex.datamodule.ProjectData.userOne;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.hmi.library.util.XMLPrinter;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.NodeIterator;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.myscadaproject.alarm.CASAlarmsTopComponent;
import org.renvimex.myscadaproject.datalog.DatalogTopComponent;
import org.renvimex.myscadaproject.recipes.RecipeTopComponent;
import org.renvimex.myscadaproject.user.UsersTopComponent;
import org.openide.util.Utilities;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.svg.SVGDocument;

/**
 * Builds a map of access groups to the places in the project that use them, and rewrites those
 * places when groups are renamed or deleted. Open editor windows take priority over files on disk,
 * so unsaved edits are read and updated too.
 */
public class Utility {

    /**
     * Every location text is built from this bundle. Most keys are format patterns that take an
     * object name, and some take two.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/accessGroups/Bundle");

    public Utility() {
    }

    //vraci mapu skupin s jejich umisteni v projektu
    public Map<String, ProjectData.GroupData> addGroupsUsage(ProjectData data) {
        // A LinkedHashMap keeps the declared groups in the order they are listed in the project,
        // with groups found only in usages added after them.
        Map<String, ProjectData.GroupData> groups = new LinkedHashMap<>();

        //ukladam si skupiny do mapy a stejne jmeno skupiny muze byt jen jednou
        for (String group : data.accessGroups){
            // Declared groups start with an empty location text. A group that is used but never
            // declared is created later in addLocations, so it still shows up in the result.
            groups.put(group, new ProjectData.GroupData(group, ""));
        }

        //prave samotnych aplikaci
        addLocations(groups, data.settings.ProjectAccessReadGroupIDs, bundle.getString("Access_ProjectView"));
        addLocations(groups, data.settings.ProjectAccessWriteGroupIDs, bundle.getString("Access_ProjectWrite"));

        //zda muze uzivatele pridavat a mazat
        addLocations(groups, data.settings.UserAccessGroupIDs, bundle.getString("Access_Users"));

        //prava obrazovek
        addViewGroups(groups, data);
        //prava receptur
        addRecipeGroups(groups, data);
        //prava trendu
        addTrendGroups(groups, data);
        //prava alarmu
        addCasAlarmGroups(groups, data);
        //prava logu
        addDatalogGroups(groups, data);
        //prava zobrazeni log views
        addDatalogViewGroups(groups, data);
        
        //prava uzivatelu
        addLocations(groups, data.settings.userAccess.sssAuthChannelGroup, bundle.getString("Access_UsersSSS"));
        addLocations(groups, data.settings.userAccess.userDataReadGroup, bundle.getString("Access_UsersDataRead"));
        addLocations(groups, data.settings.userAccess.userDataWriteGroup, bundle.getString("Access_UsersDataWrite"));
        addLocations(groups, data.settings.userAccess.userFilesReadGroup, bundle.getString("Access_UsersFilesRead"));
        //prava jednotlivych uzivatelu
        addUserGroups(groups, data);

        // Each group's locations holds one line per usage, joined by newlines. A blank value means
        // the group is used nowhere.
        return groups;
    }
    
    //pri presunu nebo uprave jmena skupiny aktualizuje prava
    public void changedGroupsToProject(ProjectData data, List<ProjectData.GroupData> groups, List<ProjectData.GroupData> original) {
        //meni se nazvy skupin uspatri se mapovani co je treba zmenit
        List<String> remove = new ArrayList<>();
        // Maps old name to new name. Only renamed groups that are actually in use go in here, so
        // renaming an unused group writes nothing.
        Map<String, String> change = new HashMap<>();

        //co je treba zrusit a co zmenit
        for(ProjectData.GroupData group: original) {
            // Any original group that is in use is queued for removal. replaceGroups removes
            // before it renames, so renamed entries are only rewritten where the old name is still
            // present in a list.
            if (!group.locations.isBlank()) {
                remove.add(group.groupOriginal);
            }
        }
        
        for(ProjectData.GroupData group: groups) {
            // groupOriginal is the name the group had when editing began, and group is the current
            // one. An entry counts as renamed only if the two differ.
            if (!group.group.equals(group.groupOriginal) && !group.locations.isBlank()) {
                change.put(group.groupOriginal, group.group);
            }
        }

        //globalni nastaveni
        boolean changed = false;
        // The changed flag only tracks the settings lists. Each update method below saves its own
        // files, so writeSettings runs only when a settings list was actually altered.
        changed |= replaceGroups(data.settings.ProjectAccessReadGroupIDs, remove, change);
        changed |= replaceGroups(data.settings.ProjectAccessWriteGroupIDs, remove, change);
        changed |= replaceGroups(data.settings.UserAccessGroupIDs, remove, change);
        
        //nejprve aktualizuji aplikace
        updateViews(data, remove, change);
        updateRecipes(data, remove, change);
        updateTrends(data, remove, change);
        // The flag is passed in and returned because this method also edits
        // settings.CASAlarmsGroupIDs, which is saved together with the other settings.
        changed |= updateCasAlarmGroups(data, remove, change, changed);
        // This step saves open datalog windows and updates the datalog group lists.
        updateCasAlarms(data, remove, change);
        updateDatalogs(data, remove, change);

        //prava uzivatelu
        changed |= replaceGroups(data.settings.userAccess.sssAuthChannelGroup, remove, change);
        changed |= replaceGroups(data.settings.userAccess.userDataReadGroup, remove, change);
        changed |= replaceGroups(data.settings.userAccess.userDataWriteGroup, remove, change);
        changed |= replaceGroups(data.settings.userAccess.userFilesReadGroup, remove, change);
        //prava jednotlivych uzivatelu
        updateUsers(data, remove, change);

        if (changed) {
            // Settings are written once, after every settings list has been updated.
            data.writeSettings();
        }
        
    }

    //pridani pouziti skupin pro obrazovky
    private void addViewGroups(Map<String, ProjectData.GroupData> groups, ProjectData project) {
        //poznamenam si nazvy svg ktere jsou otevrene
        List<String> names = new ArrayList();
        //nejprve nactu otevrene obrazovky, ze kterych vezmu aktualnejsi verzi
        for (Mode mode : WindowManager.getDefault().getModes()) {
            // An open SVG editor may hold unsaved changes, so its live document is read here
            // instead of the file on disk.
            for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                if (tc.getClass() == svgviewTopComponent.class) {
                    try{
                        // The file only counts if its parent folder is exactly the project folder.
                        // getParent is not canonicalised, so a path written in a different form
                        // will not match.
                        String filePath = ((svgviewTopComponent)tc).getFilePath();
                        File file = new File(filePath);
                            //pouze pokud je to soubor v cestì projektu
                        if(project.cesta.getCanonicalPath().equals(file.getParent())){
                            SVGHandle handle = ((svgviewTopComponent)tc).svgHandle;
                            SVGDocument svg = handle.getCanvas().getDocument();   
                            String name = file.getName();
                            // Strips the ".svg" extension from names such as "Main.svg", leaving
                            // "Main". Files without that extension keep their full name.
                            if (name.toLowerCase().endsWith(".svg")) name = name.substring(0, name.length() - 4);
                            addSvgGroups(groups, name, svg, false);
                            // The window title is recorded so the loop over project views skips
                            // this view. This relies on the title being the same as the view name.
                            names.add(((svgviewTopComponent) tc).getTitle());
                        }else if (new File(project.cesta, "Layouts").getCanonicalPath().equals(file.getParent())) {   //u layoutu se musi pridat cesta k souboru
                            SVGHandle handle = ((svgviewTopComponent)tc).svgHandle;
                            SVGDocument svg = handle.getCanvas().getDocument();   
                            String name = file.getName();
                            if (name.toLowerCase().endsWith(".svg")) name = name.substring(0, name.length() - 4);
                            addSvgGroups(groups, name, svg, true);
                            names.add(((svgviewTopComponent) tc).getTitle());
                        }
                    } catch(Exception ex){
                        
                    }
                }
            }
        }
                        
        //nactu opravneni obrazovek
        for (obrazovka view : project.obrazovky){
            // The view's own read and write groups always come from project data, even when the
            // view is open. Only its SVG content is taken from the editor.
            addLocations(groups, view.AccessReadGroupIDs, String.format(this.bundle.getString("Access_ViewRead"), view.name));
            addLocations(groups, view.AccessWriteGroupIDs, String.format(this.bundle.getString("Access_ViewWrite"), view.name));
            // Open views were already scanned from their live document. Skipping them here stops
            // the same elements from being counted twice.
            if (names.contains(view.name)) continue;   //pokud je obrazovka otevrena, tak pracuju s aktualizovanim vykreslovanim
            try {        
                //nacitam SVG soubor
                String parser = XMLResourceDescriptor.getXMLParserClassName();

                SAXSVGDocumentFactory f = new SAXSVGDocumentFactory(parser);
                // The closed view is parsed from the project folder by its name plus ".svg". A
                // missing or unreadable file is silently skipped.
                SVGDocument svg = f.createSVGDocument(Utilities.toURI(new File(project.cesta, view.name + ".svg")).toASCIIString());    
                addSvgGroups(groups, view.name, svg, false);
            } catch (Exception ex) {

            }
        }

        //nactu opravneni layautu
        for (obrazovka view : project.layoutObr){
            if (names.contains(view.name)) continue;   //pokud je obrazovka otevrena, tak pracuju s aktualizovanim vykreslovanim
            try {        
                //nacitam SVG soubor
                String parser = XMLResourceDescriptor.getXMLParserClassName();

                SAXSVGDocumentFactory f = new SAXSVGDocumentFactory(parser);
                // Layouts are loaded from the "Layouts" subfolder.
                SVGDocument svg = f.createSVGDocument(Utilities.toURI(new File(project.cesta, "Layouts" + File.separator + view.name + ".svg")).toASCIIString());    
                addSvgGroups(groups, view.name, svg, true);
            } catch (@SuppressWarnings("UseSpecificCatch") Exception ex) {

            }
        }
    }
    
    //pridani pouziti skupin pro receptury
    private void addRecipeGroups(Map<String, ProjectData.GroupData> groups, ProjectData project) {
        //poznamenam si nazvy receptur ktere jsou otevrene
        List<String> names = new ArrayList();
        //nejprve nactu otevrene receptury, ze kterych vezmu aktualnejsi verzi
        for (Mode mode : WindowManager.getDefault().getModes()) {
            for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                if (tc.getClass() == RecipeTopComponent.class) {
                    try{
                        // Only recipe windows that belong to this same project are used. Projects
                        // are compared by canonical folder path.
                        ProjectData data = ((RecipeTopComponent)tc).getProject().getData();
                        if(project.cesta.getCanonicalPath().equals(data.cesta.getCanonicalPath())){
                            //z otevrene receptury nactu jeji data
                            addRecipeItemGroups(groups, ((RecipeTopComponent)tc).recipe);
                            names.add(((RecipeTopComponent)tc).recipe.name);
                        }
                    } catch(Exception ex){
                        
                    }
                }
            }
        }
                        
        //nactu opravneni receptur
        for (recipe recipe : project.recipes){
            // An open recipe was already taken from its window, which may hold newer data.
            if (names.contains(recipe.name)) continue;   //pokud je receptury otevrena, tak pracuju s aktualizovanim nezemi
            addRecipeItemGroups(groups, recipe);
        }

    }
    
    //pridani jedne recepturi
    private void addRecipeItemGroups(Map<String, ProjectData.GroupData> groups, recipe rec) {
        //projdu všechny pøíslušné skupiny
        addLocations(groups, rec.AccessReadGroupIDs, String.format(this.bundle.getString("Access_RecipeRead"), rec.name));
        addLocations(groups, rec.AccessWriteGroupIDs, String.format(this.bundle.getString("Access_RecipeWrite"), rec.name));
        addLocations(groups, rec.AccessEditGroupIDs, String.format(this.bundle.getString("Access_RecipeEdit"), rec.name));
        addLocations(groups, rec.AccessWriteItemGroupIDs, String.format(this.bundle.getString("Access_RecipeSingleItemWrite"), rec.name));
        addLocations(groups, rec.AccessExportGroupIDs, String.format(this.bundle.getString("Access_RecipeExport"), rec.name));
        addLocations(groups, rec.AccessShowEditsGroupIDs, String.format(this.bundle.getString("Access_RecipeShowEdits"), rec.name));
        addLocations(groups, rec.AccessFromPlcGroupIDs, String.format(this.bundle.getString("Access_RecipeFromPLC"), rec.name));
    }

    //pridani pouziti skupin pro trendy
    private void addTrendGroups(Map<String, ProjectData.GroupData> groups, ProjectData project){
        for (trendAdv trend : project.trendyAdv){
            addLocations(groups, trend.groupIDs, String.format(this.bundle.getString("Access_TrendView"), trend.name));
        }
    }
    
    private void addCasAlarmGroups(Map<String, ProjectData.GroupData> groups, ProjectData project){
        //nejdrive zkusim urèit zda je otevrena tabulka CAS alarmu
        boolean openTable = false;
        //nejprve nactu otevrene tabulka CAS alarmu, ze kterych vezmu aktualnejsi verzi
        for (Mode mode : WindowManager.getDefault().getModes()) {
            // Only the first open CAS table of this project is read. The break leaves only the
            // inner loop, so tables in other modes are still examined, but openTable is already
            // set by then.
            for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                if (tc.getClass() == CASAlarmsTopComponent.class) {
                    try{
                        ProjectData data = ((CASAlarmsTopComponent)tc).getProject().getData();
                        if(project.cesta.getCanonicalPath().equals(data.cesta.getCanonicalPath())){
                            //z otevrene tabulky nactu jeji data
                            for(ProjectData.alarmCAS alarm : ((CASAlarmsTopComponent)tc).tmAnalog.alarms){
                                // Analog and digital alarms are kept in separate table models, so
                                // both have to be read.
                                addCasAlarmItemGroups(groups, alarm);
                            }
                            for(ProjectData.alarmCAS alarm : ((CASAlarmsTopComponent)tc).tmDigital.alarms){
                                addCasAlarmItemGroups(groups, alarm);
                            }
                            openTable = true;
                            break;
                        }
                    } 
                    catch(Exception ex){
                        
                    }
                }
            }
        }
        
        // The alarms stored in the project are used only when no table for this project is open,
        // which avoids counting the same alarms twice.
        if (!openTable){
            //zkusim naèíst z projektu
            for (alarmCAS cas : project.alarmyCAS.alarms){
                addCasAlarmItemGroups(groups, cas);
            }
        }
        
        //nactu opravneni CAS alarmu
        addLocations(groups, project.settings.CASAlarmsGroupIDs, bundle.getString("Access_CAS"));
    }
    
    //pridani skupin jednoho cas alarmu
    private void addCasAlarmItemGroups(Map<String, ProjectData.GroupData> groups, alarmCAS alarm){
        // Digital alarms use their own message keys, and each is formatted with the alarm id.
        addLocations(groups, alarm.readGroupIDs, String.format(this.bundle.getString(alarm.isDigital() ? "Access_CASReadDig" : "Access_CASRead"), alarm.id));
        addLocations(groups, alarm.writeGroupIDs, String.format(this.bundle.getString(alarm.isDigital() ? "Access_CASWriteDig" : "Access_CASWrite"), alarm.id));
    }
    
    //pridani v jakych logech jsou skupiny pouzity
    private void addDatalogGroups(Map<String, ProjectData.GroupData> groups, ProjectData project) {
        for (datalog log : project.datalogs.datalogs) {
            addLocations(groups, log.groupIDs, String.format(this.bundle.getString("Access_Datalog"), log.name));
        }
    }

    //pridani pouziti skupin pro zobrazeni dat logu
    private void addDatalogViewGroups(Map<String, ProjectData.GroupData> groups, ProjectData project) {
        
        //nejprve ulozim otevrene okopy logu
        for (Mode mode : WindowManager.getDefault().getModes()) {
            // Open datalog windows are saved first, so the project data read below includes their
            // edits.
            for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                if (tc.getClass() == DatalogTopComponent.class) {
                    try{
                        ProjectData data = ((DatalogTopComponent)tc).getProject().getData();
                        if(project.cesta.getCanonicalPath().equals(data.cesta.getCanonicalPath())){
                            //ulozim otevreny datalog
                            ((DatalogTopComponent)tc).SaveDatalog();
                        }
                    } catch(Exception ex){
                        
                    }
                }
            }
        }                
        
        //postupne si nactu data
        for(datalogView view : project.datalogViews){
            // The pattern takes two arguments, the datalog first and then the view name.
            addLocations(groups, view.AccessReadGroupIDs, String.format(this.bundle.getString("Access_DatalogViewRead"), view.datalog, view.name));
            addLocations(groups, view.AccessWriteGroupIDs, String.format(this.bundle.getString("Access_DatalogViewWrite"), view.datalog, view.name));
        }
        
    }
    
    //pridani pouziti skupin pro uzivatele
    private void addUserGroups(Map<String, ProjectData.GroupData> groups, ProjectData project){
        for(userOne user : project.users){
            addLocations(groups, user.groupIDs, String.format(bundle.getString("Access_User"), user.name));
        }
    }

    //nastepne pridava do mapy jen skupiny ktere se pouzivaj abychom je mohli mazat
    private static void addLocations(Map<String, ProjectData.GroupData> groups, LinkedList<String> ids, String location){
        // A list that was never set counts as having no usages.
        if (ids == null) return;
        try{       
            for(String id : ids){
                // A group is created the first time it is seen, so the map also ends up holding
                // groups that are used but not declared.
                ProjectData.GroupData group = groups.get(id);
                if (group == null) group = new ProjectData.GroupData(id);
                // A newline goes in only between entries. For example, two usages "A" and "B" give
                // "A\nB".
                if (!group.locations.isBlank()) group.locations += "\n";
                group.locations+=location;
                groups.put(id, group);
            }
        } catch(Exception ex){

        }
    }

    //zpracovava skupiny k primarnimu elementu ve svg souboru
    private void addSvgGroups(Map<String, ProjectData.GroupData> groups, String name, SVGDocument svg, boolean layout){
        try{
            // An empty document adds nothing.
            if (svg == null || svg.getDocumentElement() == null) return;

            // The iterator walks all nodes under the root. Only Element nodes carry the attributes
            // checked below.
            NodeIterator iterator = new NodeIterator(svg.getDocumentElement()){};
            while(iterator.hasNext()){
                //nejprve najdu prvni element vrstvy
                Node node = iterator.next();
                if(!(node instanceof Element)) continue;
                Element element = (Element)node;

                //nacitam atributy k prvdnimu elementu
                String id = element.getAttribute("id");

                //nebudu resit pozadi
                if (id.equals("pozadiNoSeL")) continue;

                //projdu si elementy skupiny popisek
                String label = element.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "label");
                String label2 = label.replace("\\u003d", "=");
                label2 = label2.replace("\\=", "=");
                //vrstvy a objekt jsou rozlišeny pøidáním oddìlovaèù
                if (!label2.startsWith("{") || !label2.endsWith("}")) continue;

                // id2 is the name shown in location texts. For a layer with a layerlabel, that
                // label is used instead.
                String id2 = id; //jen pro potøeby vykreslování názvu v aplikaci

                //zjistim jestli to je vrstva
                boolean isLayer = false;
                String mode = element.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "groupmode");
                // Only Inkscape layer groups count as layers, and they use the layer variant of
                // the message keys.
                if (mode != null && !mode.isBlank() && mode.equalsIgnoreCase("layer")){
                    isLayer = true;
                    //dam k nazvu oznaceni vrstvy
                    String label3 = element.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "layerlabel");
                    if (label3 != null && !label3.isBlank()) id2 = label3;
                }

                TypeToken<List<attrPomClass>> token = new TypeToken<List<attrPomClass>>(){};
                Type listType = token.getType();
                // Wrapping the label in brackets turns a run of "{...},{...}" objects into a JSON
                // array. Each entry gives the attribute's name in attr.
                List<attrPomClass> pomocne = new Gson().fromJson("[" + label2 + "]", listType);
                // This is a second, per-attribute parse of the same label. Index i has to refer to
                // the same attribute in both lists.
                LinkedList<String> list = new org.renvimex.datamodule.Utility().getParseAnimace(label2);

                for (int i = 0; i < pomocne.size(); i++){   //musim projet jednotlive atributy
                    if (pomocne.get(i).attr.equals("pravaViz")){    //najdu pravaViz
                        try{
                            // The attribute is serialised again and read as AccessRights to get
                            // its groupIDs.
                            String str = new Gson().toJson(list.get(i));
                            AccessRights tmp = new Gson().fromJson(str, AccessRights.class);
                            // A null result covers an empty pravaViz value, which adds nothing.
                            if (tmp != null) {       //v pøípadì že pravaViz=[]
                                // The message key is chosen by two flags, layer versus element and
                                // layout versus view, and formatted with the file name and id2.
                                String location = this.bundle.getString(isLayer? (layout ? "Access_LayoutLayerRead" : "Access_LayerRead") : (layout ? "Access_LayoutViewElementRead" : "Access_ViewElementRead"));
                                addLocations(groups, tmp.groupIDs, String.format(location, name, id2));
                            }
                        } catch(Exception ex){

                        }
                    } else if (pomocne.get(i).attr.equals("pravaWrite")){    //pravaWrite

                        try{
                            String str = new Gson().toJson(list.get(i));    
                            AccessRights tmp = new Gson().fromJson(str, AccessRights.class);
                            if (tmp != null){
                                String location = this.bundle.getString(isLayer? (layout ? "Access_LayoutLayerWrite" : "Access_LayerWrite") : (layout ? "Access_LayoutViewElementWrite" : "Access_ViewElementWrite"));
                                addLocations(groups, tmp.groupIDs, String.format(location, name, id2));
                            }

                        } catch(Exception ex){

                        }

                    }
                }
            }
        } catch(Exception ex){
            // Only a failure of the whole document is logged. A failure on a single attribute is
            // ignored.
            data.printStackTrace(ex);
        }
    }
    
    //pri zmene nazvu nebo presunuti je treba jednotlive objekty projektu aktualizovat a v pripade potoreby ulozit
    //zmeny mohou probihat i u otevrenych okopu, pro ty je nutne jejich aktualni hodnota
    private void updateViews(ProjectData data, List<String> remove, Map<String, String> change) {
        
        boolean changed = false;
        
        //poznamenam si nazvy svg ktere jsou otevrene
        List<String> names = new ArrayList();
        //nejprve nactu otevrene obrazovky, u kterych potrebuju aktualizovat a ulozit 
        for (Mode mode : WindowManager.getDefault().getModes()) {
            // Open editors are updated in memory and saved at once, so reopening from disk cannot
            // lose the change.
            for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                if (tc.getClass() == svgviewTopComponent.class) {
                    try{
                        String filePath = ((svgviewTopComponent)tc).getFilePath();
                        File file = new File(filePath);
                        
                        //pouze pokud je to soubor v cestì projektu
                        if(data.cesta.getCanonicalPath().equals(file.getParent())
                                || new File(data.cesta, "Layouts").getCanonicalPath().equals(file.getParent())){
                            SVGHandle handle = ((svgviewTopComponent)tc).svgHandle;
                            SVGDocument svg = handle.getCanvas().getDocument();

                            //pokud nastaly zmeny tak svg uloz
                            if (updateSvgGroups(svg, remove, change)){
                                // The handle is marked as modified so the save manager writes it.
                                // It is then cleared so the editor does not show unsaved changes.
                                handle.setModified(true);
                                Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocument(handle, false, null);
                                handle.setModified(false);  //po ulozeni musim nastavit ze nejsou neulozene zmeny
                            }
                            // The title is recorded so the disk pass below does not rewrite a view
                            // that was already saved from its editor.
                            names.add(((svgviewTopComponent) tc).getTitle());
                        }
                    } catch(Exception ex){
                        
                    }
                }
            }
        }
                        
        //nactu opravneni obrazovek, ktere are ne budou nahrazeny ulozenymi obrazovkami
        for (obrazovka view : data.obrazovky){
            
            // The view's own group lists live in project data. They are updated even when the view
            // is open, and saved together by writeSVG.
            changed |= replaceGroups(view.AccessReadGroupIDs, remove, change);
            changed |= replaceGroups(view.AccessWriteGroupIDs, remove, change);

            if (names.contains(view.name)) continue;   //pokud je obrazovka otevrena,tak se jiz zmenila
            //nacteme ji a info v ni ulozime
            try {        
                //nacitam SVG soubor
                String parser = XMLResourceDescriptor.getXMLParserClassName();

                SAXSVGDocumentFactory f = new SAXSVGDocumentFactory(parser);
                File file = new File(data.cesta, view.name + ".svg");
                SVGDocument svg = f.createSVGDocument(Utilities.toURI(file).toASCIIString());    

                //zkum jestli nastaly zmeny a pokud ano, tak uloz jinak ne
                if (updateSvgGroups(svg, remove, change)){
                    // The file is rewritten only when at least one label changed, so untouched
                    // views keep their file as it is.
                    XMLPrinter.printXML(svg, file, null);
                }
            } catch (Exception ex) {

            }
        }

        //nactu opravneni layautu
        for (obrazovka view : data.layoutObr){
            // Open layouts are skipped here, as the editor pass above already handled them.
            if (names.contains(view.name)) continue;   //pokud je obrazovka otevrena, tak pracuju s aktualizovanim vykreslovanim
            try {        
                //nacitam SVG soubor
                String parser = XMLResourceDescriptor.getXMLParserClassName();

                SAXSVGDocumentFactory f = new SAXSVGDocumentFactory(parser);
                File file = new File(data.cesta, "Layouts" + File.separator + view.name + ".svg");
                SVGDocument svg = f.createSVGDocument(Utilities.toURI(file).toASCIIString());    

                if (updateSvgGroups(svg, remove, change)){
                    XMLPrinter.printXML(svg, file, null);
                }
            } catch (@SuppressWarnings("UseSpecificCatch") Exception ex) {
                
            }        
        }

        //ulozi projekt
        if (changed){
            // Saves the project's view list, including the group lists changed above.
            data.writeSVG();
        }
    }
    
    /**
     * Open recipes are updated and saved through their windows. Closed ones are updated in project
     * data and written together.
     */
    private void updateRecipes(ProjectData data, List<String> remove, Map<String, String> change) {
        boolean changed = false;
        List<String> names = new ArrayList();
        //nejprve nactu otevrene receptury, ze kterych vezmu aktualnejsi verzi
        for (Mode mode : WindowManager.getDefault().getModes()) {
            for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                if (tc.getClass() == RecipeTopComponent.class) {
                    try{
                        ProjectData data2 = ((RecipeTopComponent)tc).getProject().getData();
                        if(data.cesta.getCanonicalPath().equals(data2.cesta.getCanonicalPath())){
                            //z otevrene receptury nactu jeji data
                            boolean tmp = updateRecipe( ((RecipeTopComponent)tc).recipe, remove, change, changed);
                            if (tmp){
                                ((RecipeTopComponent)tc).SaveRecipe();
                            }
                            names.add(((RecipeTopComponent)tc).recipe.name);
                        }
                    } catch(Exception ex){
                        
                    }
                }
            }
        }
                        
        //nactu opravneni receptur
        for (recipe rec : data.recipes){
            if (names.contains(rec.name)) continue;   //pokud je receptura otevrena, tak pracuju s aktualizovanim vykreslovanim
            //aktualizuju recepturu a dale postupuju stejne jako u otevrene
            changed |= updateRecipe(rec, remove, change, changed);
        }
        if (changed){
            data.writeRecipes();
        }
    }
    
    //aktualizuju jednotlive receptury
    private boolean updateRecipe(recipe rec, List<String> remove, Map<String, String> change, boolean changed){
        // Every recipe permission list is processed, and the flag is ORed across all of them.
        changed |= replaceGroups(rec.AccessReadGroupIDs, remove, change);
        changed |= replaceGroups(rec.AccessWriteGroupIDs, remove, change);
        changed |= replaceGroups(rec.AccessEditGroupIDs, remove, change);
        changed |= replaceGroups(rec.AccessWriteItemGroupIDs, remove, change);
        changed |= replaceGroups(rec.AccessExportGroupIDs, remove, change);
        changed |= replaceGroups(rec.AccessShowEditsGroupIDs, remove, change);
        changed |= replaceGroups(rec.AccessFromPlcGroupIDs, remove, change);
        return changed;
    }
    
    //aktualizuje skupiny u trendu
    private void updateTrends(ProjectData data, List<String> remove, Map<String, String> change) {
        boolean changed = false;
        for(trendAdv trend : data.trendyAdv){
            changed |= replaceGroups(trend.groupIDs, remove, change);
        }
        //ulozi data
        if (changed){
            data.writeTrendsAdv();
        }
    }

    
    /**
     * Works like addCasAlarmGroups. It edits the first open CAS table of this project if there is
     * one, and otherwise the alarms stored in the project.
     */
    private boolean updateCasAlarmGroups(ProjectData data, List<String> remove, Map<String, String> change, boolean changed){
        //nejdrive zkusim urèit zda je otevrena tabulka CAS alarmu
        boolean openTable = false;
        //nejprve nactu otevrene tabulka CAS alarmu, ze kterych vezmu aktualnejsi verzi
        for (Mode mode : WindowManager.getDefault().getModes()) {
            for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                if (tc.getClass() == CASAlarmsTopComponent.class) {
                    try{
                        ProjectData data2 = ((CASAlarmsTopComponent)tc).getProject().getData();
                        if(data.cesta.getCanonicalPath().equals(data2.cesta.getCanonicalPath())){
                            //z otevrene tabulky nactu jeji data
                            boolean tmp = false;
                            for(ProjectData.alarmCAS alarm : ((CASAlarmsTopComponent)tc).tmAnalog.alarms){
                                // tmp is passed in and also ORed, so it stays true once any alarm
                                // changes.
                                tmp |= updateCasAlarm(alarm, remove, change, tmp);
                            }
                            for(ProjectData.alarmCAS alarm : ((CASAlarmsTopComponent)tc).tmDigital.alarms){
                                tmp |= updateCasAlarm(alarm, remove, change, tmp);
                            }
                            if (tmp){
                                ((CASAlarmsTopComponent)tc).SaveCASAlarms();
                            }
                            openTable = true;
                            break;
                        }
                    } 
                    catch(Exception ex){
                        
                    }
                }
            }
        }
        
        if (!openTable){
            //zkusim aktualizovat z projektu
            boolean tmp = false;
            for (alarmCAS cas : data.alarmyCAS.alarms){
                tmp |= updateCasAlarm(cas, remove, change, tmp);
            }
            // CAS alarms are written only when no table was open and something changed.
            if (tmp) data.writeCASAlarms();
        }
        
        //nactu opravneni CAS alarmu
        changed |= replaceGroups(data.settings.CASAlarmsGroupIDs, remove, change);
        
        return changed;
    }
    
    //samotna aktualizace jednoho cas alarmu
    private boolean updateCasAlarm(alarmCAS alarm, List<String> remove, Map<String, String> change, boolean changed){
        changed |= replaceGroups(alarm.readGroupIDs, remove, change);
        changed |= replaceGroups(alarm.writeGroupIDs, remove, change);
        return changed;
    }
    
    //nejprve ulozim otevrene datalogy a pak aktualizuju skupiny logu
    private void updateCasAlarms(ProjectData data, List<String> remove, Map<String, String> change){
        boolean changed = false;
        for (Mode mode : WindowManager.getDefault().getModes()) {
            for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                if (tc.getClass() == DatalogTopComponent.class) {
                    try{
                        ProjectData data2 = ((DatalogTopComponent)tc).getProject().getData();
                        if(data.cesta.getCanonicalPath().equals(data2.cesta.getCanonicalPath())){
                            //ulozim otevreny datalog
                            ((DatalogTopComponent)tc).SaveDatalog();
                        }
                    } catch(Exception ex){
                        
                    }
                }
            }
        }
        
        //musim aktualizovat do vsech logu ktere jsou jet neotevrene
        for(ProjectData.datalog log : data.datalogs.datalogs){
            // Every datalog in project data is processed after the open windows have been saved.
            changed |= replaceGroups(log.groupIDs, remove, change);
        }          
        
        //ulozi data
        if (changed){
            data.writeDatalogs();
        }
    }
    
    //aktualizuju datalog views a ulozim je
    private void updateDatalogs(ProjectData data, List<String> remove, Map<String, String> change) {
        
        boolean changed = false;
        //postupne si nactu data
        for(datalogView view : data.datalogViews){
            changed |= replaceGroups(view.AccessReadGroupIDs, remove, change);
            changed |= replaceGroups(view.AccessWriteGroupIDs, remove, change);
        }
        
        //ulozi data
        if (changed){
            // Datalog views have no editor window here, so they are always updated in project
            // data.
            data.writeDatalogViews();
        }
        
    }   
    
    //aktualizuju uzivatele a data ulozim
    private void updateUsers(ProjectData data, List<String> remove, Map<String, String> change){
        boolean changed = false;
        //okno uzivatelu je treba ulozit
        for (Mode mode : WindowManager.getDefault().getModes()) {
            for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                if (tc.getClass() == UsersTopComponent.class) {
                    try{
                        ProjectData data2 = ((UsersTopComponent)tc).getProject().getData();
                        if(data.cesta.getCanonicalPath().equals(data2.cesta.getCanonicalPath())){
                            //ulozim otevrene uzivatele
                            ((UsersTopComponent)tc).SaveUsers();
                        }
                    } catch(Exception ex){
                        
                    }
                }
            }
        }

        for(userOne user : data.users){
            changed |= replaceGroups(user.groupIDs, remove, change);
        }          
        //ulozi data
        if (changed){
            data.writeUsers();
        }
        
    }
    
    //odstrani zrusene skupiny a prejmenuje zmenene skupiny v seznamu
    private static boolean replaceGroups(LinkedList<String> old, List<String> remove, Map<String, String> change) {
        boolean changed = false;
        try{       
            //nejpve zrusim zruse polozky
            for(String item : remove){
                // LinkedList.remove takes out only the first match, so a duplicate entry of the
                // same group stays in the list.
                if (old.remove(item)) changed = true;
            }
            //a zmenim to co zmenit, zde si musim pamatovat index co zmenim
            for(Map.Entry<String, String> entry : change.entrySet()){
                // Renaming replaces the entry at its index so the order of the list is kept. Only
                // the first occurrence is renamed.
                int i = old.indexOf(entry.getKey());
                if (i >= 0){
                    old.set(i, entry.getValue());
                    changed = true;
                }
            }

        } catch(Exception ex){

        }
        
        return changed;
    }

        
    //nastepne projdu jednotlive atributy svg a zkontroluju zda jsme neco nesmazali nebo nezmenili
    private boolean updateSvgGroups(SVGDocument svg, List<String> remove, Map<String, String> change){
        boolean changed = false;
        try{
            if (svg == null || svg.getDocumentElement() == null) return changed;

            NodeIterator iterator = new NodeIterator(svg.getDocumentElement()){};
            while(iterator.hasNext()){
                //nejprve najdu prvni element vrstvy
                Node node = iterator.next();
                if(!(node instanceof Element)) continue;
                Element element = (Element)node;

                //nacitam atributy k prvdnimu elementu
                String id = element.getAttribute("id");

                //nebudu resit pozadi
                if (id.equals("pozadiNoSeL")) continue;
                
                //projdu si elementy skupiny popisek
                String label = element.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "label");
                String label2 = label.replace("\\u003d", "=");
                label2 = label2.replace("\\=", "=");
                //vrstvy a objekt jsou rozlišeny pøidáním oddìlovaèù
                if (!label2.startsWith("{") || !label2.endsWith("}")) continue;
                
                boolean updated = false;    //pokud byl element zmenem zachytim to zde
                // The label is rebuilt from every attribute in order, whether or not that
                // attribute changed, so the attributes that were not touched are preserved.
                String changedLabel = "";   //novy popisek elementu
                TypeToken<List<attrPomClass>> token = new TypeToken<List<attrPomClass>>(){};
                Type listType = token.getType();
                List<attrPomClass> pomocne = new Gson().fromJson("[" + label2 + "]", listType);
                LinkedList<String> list = new org.renvimex.datamodule.Utility().getParseAnimace(label2);
                for (int i = 0; i < pomocne.size(); i++){   //musim projet jednotlive atributy
                    // Each attribute starts as its parsed form serialised again. Only permission
                    // attributes whose groups changed are replaced.
                    String str = new Gson().toJson(list.get(i));
                    
                    if (pomocne.get(i).attr.equals("pravaViz")){    //najdu pravaViz
                        try{
                            AccessRights tmp = new Gson().fromJson(str, AccessRights.class);
                            if (tmp != null){
                                if (replaceGroups(tmp.groupIDs, remove, change)){
                                    updated = true; //element byl zmenen
                                    // The changed rights are serialised back into that attribute's
                                    // slot.
                                    str = new Gson().toJson(tmp, AccessRights.class);
                                }
                            }
                        } catch(Exception ex){

                        }
                    } else if (pomocne.get(i).attr.equals("pravaWrite")){    //pravaWrite

                        try{
                            AccessRights tmp = new Gson().fromJson(str, AccessRights.class);
                            if (tmp != null){
                                if (replaceGroups(tmp.groupIDs, remove, change)){
                                    updated = true; //element byl zmenen
                                    str = new Gson().toJson(tmp, AccessRights.class);
                                }
                            }

                        } catch(Exception ex){

                        }

                    }
                    
                    //musim aktualizovat po jednom popis objektu
                    if (!changedLabel.isEmpty()) changedLabel += ",";
                    // Attributes are joined with commas, without the outer brackets, matching the
                    // brace-list shape the label is read in.
                    changedLabel += str;
                }
                
                //byla nejaka zmena
                if (!changedLabel.isBlank() && updated){
                    element.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:label", changedLabel.replace("\\u003d", "="));
                    changed = true;
                }
            }
        } catch(Exception ex){
            // A failure is logged and changed keeps whatever value it had reached, so labels
            // already rewritten remain in the document.
            data.printStackTrace(ex);
        }

        return changed;
    }
    
    /**
     * This class is used only as a Gson target for the text, label and groupIDs fields of a
     * permission attribute.
     */
    @SuppressWarnings("UseSpecificCatch")
    private class AccessRights{
        @SuppressWarnings("unused")
        private String text;
        @SuppressWarnings("unused")
        private String label;
        @SuppressWarnings("unused")
        public LinkedList<String> groupIDs;

        /**
         * This field is not set by anything shown here.
         */
        private Utility utility;
    }

}
