/*
 * Reassigns aliases in a project: for each alias in the given map, every listed usage whose tag is
 * not the one already registered under that alias gets another alias, and that usage is rewritten.
 * applyAliasCorrections walks the map alias by alias and picks one replacement alias per tag. It
 * then reads each usage's prefix and either edits in-memory project data (sounds, CAS alarms,
 * datalogs, recipes, scripts) or edits .svg.mem and .svg.key files directly. SVG element changes
 * are only collected during the walk and applied file by file at the end, after the flagged data
 * groups are written. The OK button runs all of this on a background thread; the dialog then
 * disposes itself, and the public set flag tells whether the run ended without an exception.
 */
package org.renvimex.myscadaproject.dialogs;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.table.TableRowSorter;

import objects.AttrSet;

import org.apache.commons.io.FileUtils;
import org.renvimex.attr.MS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataConstants;
import org.renvimex.datamodule.Utility;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.help.openHelp;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.table.AlternateJTable;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.renvimex.hmi.library.util.XMLPrinter;
import org.renvimex.myscadaproject.buttons.CustomButton;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;

/**
 * Dialog showing duplicate aliases and allowing assignment of aliases to tags
 */
public class CorrectAliasesJDialog extends javax.swing.JDialog {

    /**
     * Read directly because the progress text is formatted with a count; its key is the one
     * initComponents uses for the label's initial text.
     */
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/dialogs/Bundle"); // NOI18N

    /**
     * Creates new form CorrectAliasesJDialog
     *
     * @param parent
     * @param modal
     * @param project
     * @param map
     */
    public CorrectAliasesJDialog(java.awt.Frame parent, boolean modal, Project project, Map<String, List<String[]>> map) {
        super(parent, modal);
        // The components must exist before the lines below hide them and replace the table's
        // placeholder model.
        initComponents();
        this.project = project;
        this.map = map;
        Utility.setEditorIcon(this);
        // Both stay hidden until startCorrection shows them for a run.
        jProgressBarCorrect.setVisible(false);
        jLabelInfo.setVisible(false);
        // The table model is built from the same map object that applyAliasCorrections later
        // walks, so the rows shown are the ones that will be processed.
        CorrectAliasesTableModel dataModel = new CorrectAliasesTableModel(this.map);
        jTableDuplicate.setModel(dataModel);
        jTableDuplicate.setGridColor(ProjectDataConstants.tableGridColor);
        // With this Swing client property, an open cell edit is ended when focus leaves the table,
        // for example when the user clicks OK.
        jTableDuplicate.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        jTableDuplicate.getTableHeader().setReorderingAllowed(false);
        
        // The sorter only changes the order in which rows are displayed; the map and the model
        // keep their own order.
        TableRowSorter<CorrectAliasesTableModel> sorter = new TableRowSorter<>(dataModel);
        jTableDuplicate.setRowSorter(sorter);                          
    }

    /**
     * Each map key is an old alias, and each of its rows is {usage, tag, connection,
     * comma-separated element ids}. The try block covers one whole alias entry, so an exception
     * abandons that entry's remaining rows but the walk continues with the next alias. Changes to
     * shared data groups only raise flags, so each group is written once after the walk.
     */
    private void applyAliasCorrections() {
        boolean writeCasAlarms = false;
        boolean writeRecipes = false;
        boolean writeSounds = false;
        boolean writeScripts = false;
        // Layout: view name, then element id, then the replacements for that element.
        // collectAliasChanges fills it and updateSvgAliases applies it after the walk; mapLayouts
        // has the same layout for layout views.
        Map<String, Map<String, List<AliasReplacement>>> mapViews = new HashMap<>();
        Map<String, Map<String, List<AliasReplacement>>> mapLayouts = new HashMap<>();

        for (Map.Entry<String, List<String[]>> entry : map.entrySet()) {
            try {
                String alias = entry.getKey();
                List<String[]> list = entry.getValue();
                List<String> newAliases = new ArrayList<>();
                // New alias generated per tag for the current alias, reused by later rows of that tag.
                Map<String, String> newAliasByTag = new HashMap<>();

                // A null alias or row list has nothing to process and is skipped.
                if (alias == null || list == null) {
                    continue;
                }

                // some tag for this alias exists?
                TagUnitNew tu = project.getData().db.getTagUnitForAlias(alias);

                // str[0] is the usage text, str[1] the tag, str[2] the connection and str[3] the
                // element ids used for SVG views.
                for (String[] str : list) {
                    String spisPouziti = str[0];
                    String sTag = str[1];
                    String sConn = str[2];
                    // For example, tag "Level" on connection "PLC1" becomes "Level@PLC1". This
                    // combined form is what the tag unit, the database tag map and the stored tags
                    // below are compared with.
                    String tag = sTag + "@" + sConn;
                    String sNewAlias;
                    String screens = str[3];

                    // set when the tag unit of this alias already holds the tag
                    boolean correctTagNameFormat = false;

                    // tag already exists as another alias? U737_wa4 and U737
                    
                    // first check if tag with given connection already exists in database
                    if (tu != null && tu.getTag().equals(tag)) {
                        // When this flag is set, recipe items whose tag matches are renamed even
                        // if their own alias does not name the old alias (see the recipe branch).
                        correctTagNameFormat = true;

                        // keep the alias of the tag unit
                        sNewAlias = tu.getAlias();
                    } else {
                        // second chack if tag with diffrent connection already has asigned some alias
                        String temp = project.getData().db.getDbTag().get(tag);
                        // The aliases generated in this run are consulted only when the database
                        // has no alias for the tag. A tag that appears in several rows of one
                        // alias therefore gets a single new alias.
                        if (temp == null) {
                            temp = newAliasByTag.get(tag);
                        }
                        // The tag already has an alias in the database (another connection or
                        // entry) or one generated for an earlier row, so that alias is reused
                        // instead of generating one.
                        if (temp != null) {
                            sNewAlias = temp;

                        } else {

                            // find the first available "new" name in format of aliasName_n where 'n' is integer not existing in database
                            int number = 1;
                            // number is incremented before the first test, so candidates start at
                            // alias_2 and run up to alias_9999. A candidate is rejected if the
                            // database has it or if it was already generated for this alias.
                            // Example: with "Pump_2" in the database and "Pump_3" made for an
                            // earlier tag, the next tag gets "Pump_4".
                            while (++number < 10000) {
                                // test if alias already used
                                if (project.getData().db.hasAlias(alias + "_" + number) || newAliases.contains(alias + "_" + number)) {
                                    continue;
                                }

                                break;
                            }

                            // generate new alias in memory
                            sNewAlias = alias + "_" + number;
                            // newAliases and newAliasByTag are created fresh for each alias entry,
                            // so they only guard against clashes among rows of the same old alias.
                            newAliases.add(sNewAlias);
                            newAliasByTag.put(tag, sNewAlias);
                        }
                    }

                    // correct tag?
                    if (alias.equals(sNewAlias)) {
                        // When the resolved alias equals the old one, this usage already names the
                        // right tag and nothing is rewritten.
                        continue;
                    }

                    String view = "";
                    // The view, datalog, recipe or script name is the text after the first ": ",
                    // e.g. "view: Main" gives "Main". Usage text without that pattern leaves the
                    // name empty.
                    if (spisPouziti.matches("^.+: .+$")) {
                        view = spisPouziti.substring(spisPouziti.indexOf(": ") + 2);
                    }

                    // "viewLayout:" cannot match "view:" because a colon must follow "view", so
                    // the order of these prefix tests does not affect which branch runs.
                    if (spisPouziti.startsWith("view:")) {
                        // A view that is no longer listed in the project is skipped; its changes
                        // are not collected.
                        if (project.getData().obrazovkyIndex(view) < 0) {
                            continue;
                        }

                        // Only recorded here; the SVG file is edited later by updateSvgAliases.
                        collectAliasChanges(mapViews, view, tag, alias, sNewAlias, screens);
                    } else if (spisPouziti.startsWith("viewLayout:")) {
                        if (project.getData().layoutObrIndex(view) < 0) {
                            continue;
                        }

                        collectAliasChanges(mapLayouts, view, tag, alias, sNewAlias, screens);
                    } else if (spisPouziti.startsWith("viewMem:")) {
                        // Plain views are found by name directly under the project path.
                        updateMemAliases(view, tag, alias, sNewAlias);
                    } else if (spisPouziti.startsWith("viewLayoutMem:")) {
                        // Layout mem files are addressed by putting the Layouts directory in front
                        // of the view name.
                        updateMemAliases("Layouts" + File.separator + view, tag, alias, sNewAlias);
                    } else if (spisPouziti.startsWith("viewEff:")) {
                        // Eff usages only reach the existence check in checkEffFile.
                        checkEffFile(view);
                    } else if (spisPouziti.startsWith("viewLayoutEff:")) {
                        checkEffFile("Layouts" + File.separator + view);
                    } else if (spisPouziti.startsWith("viewKey:")) {
                        // Key usages pass the bare view name with a layout flag; updateKeyAliases
                        // adds the Layouts directory itself.
                        updateKeyAliases(view, false, tag, alias, sNewAlias);
                    } else if (spisPouziti.startsWith("viewLayoutKey:")) {
                        updateKeyAliases(view, true, tag, alias, sNewAlias);
                    } else if (spisPouziti.startsWith("viewSound:")) {
                        // get view and the associated sound settings
                        for (ProjectData.obrazovka sca : project.getData().obrazovky) {
                            // scenar found?
                            if (sca.name.equals(view)) {
                                // no sound settings?
                                if (sca.sound == null || sca.sound.trim().isEmpty()) {
                                    // A view without sound JSON has nothing to rename, and the
                                    // search ends at the first view with this name.
                                    break;
                                }

                                boolean found = false;
                                // The stored JSON is parsed, entries with both the same tag and
                                // the old alias are renamed, and the JSON is stored back only if
                                // at least one entry changed.
                                ProjectData.soundAnim snd = new Gson().fromJson(sca.sound, ProjectData.soundAnim.class);
                                for (ProjectData.soundAnimData svt : snd.list) {
                                    if (svt.tag.equals(tag) && svt.alias.equals(alias)) {
                                        svt.alias = sNewAlias;
                                        found = true;
                                    }
                                }
                                if (found) {
                                    sca.sound = new Gson().toJson(snd, ProjectData.soundAnim.class);

                                    // Sound JSON lives in the view data, so it is saved with
                                    // writeSVG after the walk.
                                    writeSounds = true;
                                }

                                break;
                            }
                        }
                    } else if (spisPouziti.startsWith("iOS alarm:")) {
                    } else if (spisPouziti.startsWith("CAS alarm:")) {
                        // CAS alarms are matched by tag across the whole alarm list, not by the
                        // parsed name.
                        for (ProjectData.alarmCAS ala : project.getData().alarmyCAS.alarms) {
                            // tag same?
                            if (ala.tag.equals(tag)) {
                                // alias not set => use tag
                                String existingAlias = ala.alias;
                                // An empty alias means the alarm is compared by its tag passed
                                // through data.removeConnFromTag instead.
                                if (existingAlias.trim().isEmpty()) {
                                    existingAlias = data.removeConnFromTag(ala.tag);
                                }

                                if (existingAlias.equals(alias)) {
                                    // correct alias
                                    ala.alias = sNewAlias;

                                    writeCasAlarms = true;

                                    // Progress is counted for each alarm that is changed.
                                    reportProgress();
                                }
                            }
                        }
                    } else if (spisPouziti.startsWith("datalog:")) {
                        // A datalog that no longer exists is skipped.
                        int index = project.getData().datalogsIndex(view);
                        if (index < 0) {
                            continue;
                        }

                        // rename all tags
                        ProjectData.datalog datalog = project.getData().datalogs.datalogs.get(index);
                        if (datalog == null) {
                            continue;
                        }

                        // Only entries with both the old alias and this tag are renamed. Unlike
                        // the other groups, the datalog is written immediately for this row, even
                        // when no entry matched.
                        for (ProjectData.datalogTag dt : datalog.tags) {
                            if (dt.alias.equals(alias)) {
                                if (dt.tag.equals(tag)) {
                                    dt.alias = sNewAlias;

                                    reportProgress();
                                }
                            }
                        }

                        // write datalog property
                        project.getData().writeDatalog(datalog);
                    } else if (spisPouziti.startsWith("recipe:")) {
                        int index = project.getData().recipesIndex(view);
                        if (index < 0) {
                            continue;
                        }

                        // rename all tags
                        ProjectData.recipe recipe = project.getData().recipes.get(index);
                        if (recipe == null) {
                            continue;
                        }

                        // For an item with an empty alias, its tag passed through
                        // data.removeConnFromTag is compared with the old alias instead.
                        for (ProjectData.recipeItem ri : recipe.items) {
                            String existingAlias = ri.alias;

                            boolean put = false;
                            if (existingAlias.trim().isEmpty()) {
                                existingAlias = data.removeConnFromTag(ri.tag);

                                if (existingAlias.equals(alias)) {
                                    put = true;
                                }
                            } else if (ri.alias.equals(alias)) {
                                put = true;
                            }

                            // Since && binds tighter than ||, an item is renamed only when its tag
                            // equals this tag and either its alias matched or correctTagNameFormat
                            // is set. For example, an item of another tag is always skipped.
                            if (!put && !correctTagNameFormat || !ri.tag.equals(tag)) {
                                continue;
                            }

                            ri.alias = sNewAlias;

                            writeRecipes = true;

                            reportProgress();
                        }
                    } else if (spisPouziti.startsWith("runninghours:")) {
                    } else if (spisPouziti.startsWith("script:")) {
                        // Script variable sets are matched by name; within a matching set, only
                        // tags with both the old alias and this tag are renamed.
                        for (ProjectData.scriptVariables scriptVar : project.getData().scripts.variablesScript) {
                            if (!scriptVar.name.equals(view)) {
                                continue;
                            }

                            for (ProjectData.scriptVariablesTag ts : scriptVar.tags) {
                                if (!ts.alias.equals(alias)) {
                                    continue;
                                }

                                if (ts.tag.equals(tag)) {
                                    ts.alias = sNewAlias;

                                    writeScripts = true;
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // continue
            }
        }

        // Each data group is written at most once, after every alias has been processed.
        if (writeCasAlarms) {
            project.getData().writeCASAlarms();
        }

        if (writeRecipes) {
            project.getData().writeRecipes();
        }

        if (writeSounds) {
            // Sound edits are saved through writeSVG, and the views are then read back with
            // readSVGs.
            project.getData().writeSVG(false);

            project.getData().readSVGs();
        }

        if (writeScripts) {
            // Scripts are written and then read back with readScripts.
            project.getData().writeScripts();

            project.getData().readScripts();
        }

        // Direct SVG file edits come last, after every in-memory group has been written.
        if (!mapViews.isEmpty()) {
            updateSvgAliases(mapViews, false);
        }

        if (!mapLayouts.isEmpty()) {
            updateSvgAliases(mapLayouts, true);
        }
    }

    /**
     * One requested rename for an SVG element. tagName holds the "tag@connection" form built in
     * applyAliasCorrections.
     */
    private final class AliasReplacement {

        public String tagName;
        public String oldAlias;
        public String newAlias;

        public AliasReplacement(String tagName, String oldAlias, String newAlias) {
            this.tagName = tagName;
            this.oldAlias = oldAlias;
            this.newAlias = newAlias;
        }
    }

    /**
     * Adds a replacement for each element id listed in screens, under the given view.
     */
    private void collectAliasChanges(Map<String, Map<String, List<AliasReplacement>>> map, String view, String sTag, String alias, String sNewAlias, String screens) {
        Map<String, List<AliasReplacement>> mapView = map.get(view);
        // A new view map is stored only by the final put. Because of that, every call registers
        // the view, even when no element received a new entry.
        if (mapView == null) {
            mapView = new HashMap<>();
        }

        // get list of element ids inside of this view
        String[] listOfScreens = screens.split(",");
        // The screens text is a comma-separated list of element ids, possibly quoted;
        // updateSvgAliases strips the quotes later.
        if (listOfScreens != null && listOfScreens.length > 0) {
            // for each element create the list of replacements
            for (String sc : listOfScreens) {
                // get list of replacements from map
                List<AliasReplacement> list = mapView.get(sc);
                if (list == null) {
                    // be safe and create an empty list if not exists in map
                    list = new ArrayList<>();
                }

                // check if not already added in list
                boolean dontAdd = false;
                // A replacement with the same tag and old alias counts as a duplicate; the first
                // one recorded keeps its new alias.
                for (AliasReplacement ar : list) {
                    if (ar.tagName.equals(sTag) && ar.oldAlias.equals(alias)) {
                        dontAdd = true;
                        
                        break;
                    }
                }

                // Putting the list back is what stores a newly created list; a list that was
                // already in the map is also changed in place.
                if (!dontAdd) {
                    // add new replacement request to the list
                    list.add(new AliasReplacement(sTag, alias, sNewAlias));
                    // add the list to the map
                    mapView.put(sc, list);
                }
            }
        }

        map.put(view, mapView);
    }

    /**
     * For each view, the SVG file is parsed and the label of every listed element is rewritten.
     * The whole document is then printed back to the same file. Any exception while handling a
     * file skips that view without a message.
     */
    private void updateSvgAliases(Map<String, Map<String, List<AliasReplacement>>> map, boolean layout) {
        for (Map.Entry<String, Map<String, List<AliasReplacement>>> entry : map.entrySet()) {
            String viewName = entry.getKey();

            // For example, layout view "Main" resolves to <project path>/Layouts/Main.svg; a plain
            // view omits the Layouts directory.
            File svgFile = new File(project.getPathProj() + File.separator + (layout ? "Layouts" + File.separator : "") + viewName + ".svg");
            if (!svgFile.exists()) {
                continue;
            }

            Map<String, List<AliasReplacement>> map2 = entry.getValue();
            if (map2 == null) {
                continue;
            }

            // process .svg file
            try {
                // The file is written back for every view that parses, even when no label ended up
                // changed.
                SVGDocument svgDoc = new Utility().getSvg(svgFile);

                // for each svg element
                for (Map.Entry<String, List<AliasReplacement>> entry2 : map2.entrySet()) {
                    String elemId = entry2.getKey();

                    List<AliasReplacement> replacementsList = entry2.getValue();
                    // Element ids or replacement lists that are null are skipped.
                    if (elemId == null || replacementsList == null) {
                        continue;
                    }

                    // strip surrounding quotes
                    if (elemId.startsWith("\"")) {
                        // Quotes are removed from both ends, e.g. "\"rect12\"" becomes "rect12",
                        // so that getElementById can find the element.
                        elemId = elemId.substring(1);
                    }
                    if (elemId.endsWith("\"")) {
                        elemId = elemId.substring(0, elemId.length() - 1);
                    }

                    // get svg element
                    Element elem = svgDoc.getElementById(elemId);
                    // Ids with no matching element in this document are skipped.
                    if (elem == null) {
                        continue;
                    }

                    // get data attribute
                    String dataAttr = MS.getAttributeMS(elem, "label");
                    // Only labels wrapped in braces are treated as animation data; any other label
                    // is left as it is.
                    if (!dataAttr.startsWith("{") || !dataAttr.endsWith("}")) {
                        continue;
                    }

                    // correct aliases: each animation of the label is renamed only where its
                    // "tag" is the replacement's tag, so another tag of the element that shares
                    // the old alias keeps it. The label is then joined again with ",".
                    String newLabel = "";
                    // Each parsed piece that is a JsonElement gets every replacement applied;
                    // other pieces are copied through their toString unchanged.
                    for (Object anim : new Utility().getParseAnimace(dataAttr)) {
                        if (anim instanceof JsonElement) {
                            for (AliasReplacement ar : replacementsList) {
                                replaceAliasOfTag((JsonElement) anim, ar);
                            }
                        }
                        // The pieces are joined again with commas in their original order.
                        if (!newLabel.isEmpty()) {
                            newLabel += ",";
                        }
                        newLabel += anim.toString();
                    }
                    dataAttr = newLabel.replace("\\u003d", "=");

                    // The result is written as the Inkscape label attribute in the Inkscape
                    // namespace.
                    elem.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:label", dataAttr);

                    // Progress is counted once per processed element, whether or not its label
                    // changed.
                    reportProgress();
                }

                XMLPrinter.printXML(svgDoc, svgFile, null);
            } catch (Exception ex) {
            }
        }

    }

    /**
     * Sets ar's new alias in every object of je (nested ones too) whose "alias" is ar's old alias
     * and whose "tag" is ar's tag, written with its connection or, for the view's default
     * connection, without it.
     */
    private void replaceAliasOfTag(JsonElement je, AliasReplacement ar) {
        // Arrays are walked element by element, so matching objects at any depth are reached.
        if (je.isJsonArray()) {
            for (JsonElement e : je.getAsJsonArray()) {
                replaceAliasOfTag(e, ar);
            }
        } else if (je.isJsonObject()) {
            JsonObject obj = je.getAsJsonObject();
            JsonElement tag = obj.get("tag");
            JsonElement alias = obj.get("alias");
            // The tag may be written in full, e.g. "Level@PLC1", or in the form
            // data.removeConnFromTag makes from it. Both tag and alias must be JSON primitives for
            // the test to apply.
            if (tag != null && tag.isJsonPrimitive() && alias != null && alias.isJsonPrimitive() && alias.getAsString().equals(ar.oldAlias)
                    && (tag.getAsString().equals(ar.tagName) || tag.getAsString().equals(data.removeConnFromTag(ar.tagName)))) {
                obj.addProperty("alias", ar.newAlias);
            }
            // Every member is visited recursively, so nested objects are renamed too; visiting the
            // newly set alias primitive has no effect.
            for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                replaceAliasOfTag(e.getValue(), ar);
            }
        }
    }

    /**
     * Edits a semicolon-separated .svg.mem file in place, with the tag in field 2 and the alias in
     * field 3. The file is rewritten only when some line matched.
     */
    private void updateMemAliases(String view, String tag, String alias, String newalias) {
        File memTest = new File(project.getPathProj() + File.separator + view + ".svg.mem");
        if (!memTest.exists()) {
            return;
        }

        try {
            // The file is read and written as UTF-8.
            List<String> lines = FileUtils.readLines(memTest, "UTF-8");
            List<String> lstLines = new LinkedList<>();
            boolean modified = false;

            for (String line : lines) {
                try {
                    // Empty lines are not carried over, so they disappear from a rewritten file.
                    if (line == null || line.isEmpty()) {
                        continue;
                    }

                    String orig = line;

                    // pad empty fields so that split keeps them
                    while (line.contains(";;")) {
                        // The replacement is repeated because one pass over ";;;" only gives ";
                        // ;;"; the loop ends with "; ; ;".
                        line = line.replace(";;", "; ;");
                    }
                    // String.split drops trailing empty strings, so the extra space keeps a
                    // trailing empty field in the array.
                    String[] lineData = (line + " ").split(";");

                    // Lines with fewer than four fields are kept, apart from trimming.
                    if (lineData == null || lineData.length < 4) {
                        lstLines.add(orig.trim());

                        continue;
                    }

                    String lineTag = lineData[2];
                    String lineAlias = lineData[3];
                    if (lineTag.equals(tag) && lineAlias.equals(alias)) {
                        modified = true;
                        orig = "";
                        // The line is rebuilt with only field 3 replaced. For example,
                        // "1;x;T@c;old;9" with tag "T@c" and alias "old" becomes "1;x;T@c;new;9"
                        // once trim removes the added space.
                        for (int ldx = 0; ldx < lineData.length; ldx++) {
                            if (!orig.isEmpty()) {
                                orig += ";";
                            }

                            if (ldx == 3) {
                                orig += newalias;
                            } else {
                                orig += lineData[ldx];
                            }
                        }
                    }

                    // Unmatched lines are kept as the original text, trimmed.
                    lstLines.add(orig.trim());
                } catch (Exception ex2) {
                    // A line that throws is logged and not added, so it is missing from a
                    // rewritten file.
                    data.printStackTrace(ex2);
                }
            }

            if (modified) {
                // The file is written back only if at least one line changed.
                FileUtils.writeLines(memTest, "UTF-8", lstLines);
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    /**
     * Layout views arrive with the Layouts directory already in front of the name.
     */
    private void checkEffFile(String view) {
        // only checks for the file; nothing is changed
        File effTest = new File(project.getPathProj() + File.separator + view + ".eff");
        if (!effTest.exists()) {
            return;
        }
    }

    /**
     * Renames the alias in the onClick, onUp and onDown action lists of every key of the view. The
     * keys are saved once, only if any list changed.
     */
    private void updateKeyAliases(String view, boolean layout, String tag, String alias, String newalias) {
        // The existence check uses the layout flag to choose the Layouts directory; the keys
        // themselves are then loaded through readKeys with the same view and flag.
        File keyFile = new File(project.getPathProj() + File.separator + (layout ? "Layouts" + File.separator : "") + view + ".svg.key");
        if (!keyFile.exists()) {
            return;
        }

        try {
            boolean wasChange = false;
            ProjectData.obrazovkaKeys keys = project.getData().readKeys(view, layout, null);
            Gson gson = new Gson();
            // Gson needs this generic type so that the list elements are built as AttrSet objects.
            java.lang.reflect.Type type = new TypeToken<LinkedList<AttrSet>>() {
            }.getType();

            for (ProjectData.obrazovkaKey key : keys.keys) {

                // onClick
                LinkedList<AttrSet> lst = gson.fromJson(key.onClick, type);
                // Gson returns null for a null or empty JSON string, so a handler without actions
                // is skipped.
                if (lst != null) {
                    boolean chg = false;

                    // Entries with an empty tag are skipped, as are entries whose memory field is
                    // null or "YES" in any letter case.
                    for (AttrSet as : lst) {
                        // skip empty tags and memory tags
                        if (as.tag.trim().isEmpty() || as.memory == null || as.memory.equalsIgnoreCase("YES")) {
                            continue;
                        }

                        if (as.tag.equals(tag) && as.alias.equals(alias)) {
                            as.alias = newalias;

                            chg = true;
                        }
                    }

                    // correct onclick data
                    if (chg) {
                        // Only a changed handler is serialized again; the other handlers keep
                        // their original text.
                        key.onClick = gson.toJson(lst, List.class);

                        wasChange = true;
                    }
                }

                // onUp
                lst = gson.fromJson(key.onUp, type);
                // The same steps as for onClick, applied to the onUp list.
                if (lst != null) {
                    boolean chg = false;

                    for (AttrSet as : lst) {
                        // skip empty tags and memory tags
                        if (as.tag.trim().isEmpty() || as.memory == null || as.memory.equalsIgnoreCase("YES")) {
                            continue;
                        }

                        if (as.tag.equals(tag) && as.alias.equals(alias)) {
                            as.alias = newalias;

                            chg = true;
                        }
                    }

                    // correct onup data
                    if (chg) {
                        key.onUp = gson.toJson(lst, List.class);

                        wasChange = true;
                    }
                }

                // onDown
                lst = gson.fromJson(key.onDown, type);
                // The same steps as for onClick, applied to the onDown list.
                if (lst != null) {
                    boolean chg = false;

                    for (AttrSet as : lst) {
                        // skip empty tags and memory tags
                        if (as.tag.trim().isEmpty() || as.memory == null || as.memory.equalsIgnoreCase("YES")) {
                            continue;
                        }

                        if (as.tag.equals(tag) && as.alias.equals(alias)) {
                            as.alias = newalias;

                            chg = true;
                        }
                    }

                    // correct ondown data
                    if (chg) {
                        key.onDown = gson.toJson(lst, List.class);

                        wasChange = true;
                    }
                }
            }

            if (wasChange) {
                // One write covers all keys of the view.
                project.getData().writeKeys(keys, view, layout, null);
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    /**
     * done counts every change reported since the dialog was created.
     */
    private void reportProgress() {
        ++done;
        // The label is refreshed only on every tenth change, e.g. at 10, 20 and 30, which limits
        // how often its text is reformatted.
        if (done % 10 == 0) {
            jLabelInfo.setText(String.format(bundle.getString("CorrectAliasesJDialog.jLabelInfo.text"), done));
        }
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jScrollPaneDuplicate = new javax.swing.JScrollPane();
        // AlternateJTable is the table type created here.
        jTableDuplicate = new AlternateJTable();
        jButtonCorrect = new CustomButton("OK");
        jButtonClose = new CustomButton().Cancel();
        jProgressBarCorrect = new javax.swing.JProgressBar();
        jLabelInfo = new javax.swing.JLabel();
        jButtonOnlineHelp = new CustomButton().OnlineHelp();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(CorrectAliasesJDialog.class, "CorrectAliasesJDialog.title")); // NOI18N

        jButtonClose.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/cls.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonClose, org.openide.util.NbBundle.getMessage(CorrectAliasesJDialog.class, "CorrectAliasesJDialog.jButtonClose.text")); // NOI18N
        jButtonClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCloseActionPerformed(evt);
            }
        });

        // Placeholder model from the form editor; the constructor replaces it with the alias
        // model.
        jTableDuplicate.setModel(new javax.swing.table.DefaultTableModel(
            new Object [][] {
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null},
                {null, null, null, null}
            },
            new String [] {
                "Title 1", "Title 2", "Title 3", "Title 4"
            }
        ));
        jScrollPaneDuplicate.setViewportView(jTableDuplicate);

        jButtonCorrect.setIcon(new javax.swing.ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/OK.png"))); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(jButtonCorrect, org.openide.util.NbBundle.getMessage(CorrectAliasesJDialog.class, "CorrectAliasesJDialog.jButtonCorrect.text")); // NOI18N
        jButtonCorrect.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonCorrectActionPerformed(evt);
            }
        });

        jProgressBarCorrect.setForeground(new java.awt.Color(75, 173, 221));
        // Indeterminate mode only shows activity, because the run has no known total.
        jProgressBarCorrect.setIndeterminate(true);

        org.openide.awt.Mnemonics.setLocalizedText(jLabelInfo, org.openide.util.NbBundle.getMessage(CorrectAliasesJDialog.class, "CorrectAliasesJDialog.jLabelInfo.text")); // NOI18N

        org.openide.awt.Mnemonics.setLocalizedText(jButtonOnlineHelp, org.openide.util.NbBundle.getMessage(CorrectAliasesJDialog.class, "CorrectAliasesJDialog.jButtonOnlineHelp.text")); // NOI18N
        jButtonOnlineHelp.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonOnlineHelpActionPerformed(evt);
            }
        });

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(jScrollPaneDuplicate, javax.swing.GroupLayout.DEFAULT_SIZE, 900, Short.MAX_VALUE)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jProgressBarCorrect, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jButtonOnlineHelp, javax.swing.GroupLayout.PREFERRED_SIZE, 30, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabelInfo)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jButtonCorrect)
                        .addGap(18, 18, 18)
                        .addComponent(jButtonClose)))
                .addContainerGap())
        );

        // OK and Cancel are given the same width.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[] {jButtonClose, jButtonCorrect});

        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(javax.swing.GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addComponent(jScrollPaneDuplicate, javax.swing.GroupLayout.DEFAULT_SIZE, 406, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jProgressBarCorrect, javax.swing.GroupLayout.PREFERRED_SIZE, 20, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addComponent(jButtonOnlineHelp)
                    .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                        .addComponent(jButtonClose)
                        .addComponent(jButtonCorrect)
                        .addComponent(jLabelInfo)))
                .addContainerGap())
        );

        // The three buttons share one height.
        layout.linkSize(javax.swing.SwingConstants.VERTICAL, new java.awt.Component[] {jButtonClose, jButtonCorrect, jButtonOnlineHelp});

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Closing without a run leaves set false.
     */
    private void jButtonCloseActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCloseActionPerformed
        dispose();
    }//GEN-LAST:event_jButtonCloseActionPerformed

    /**
     * Shows the progress bar and a zero count, and disables OK and Cancel so that no second run
     * can start and the dialog cannot be closed through its buttons mid-run.
     */
    private void startCorrection() {
        jProgressBarCorrect.setVisible(true);
        jLabelInfo.setVisible(true);
        jLabelInfo.setText(String.format(bundle.getString("CorrectAliasesJDialog.jLabelInfo.text"), 0));
        jButtonCorrect.setEnabled(false);
        jButtonClose.setEnabled(false);

        // run the correction in the background and close the dialog when done
        Thread thr = new Thread(new Runnable() {
            @Override
            public void run() {
                // set becomes true only if applyAliasCorrections returns normally; exceptions that
                // escape it are swallowed.
                try {
                    applyAliasCorrections();

                    set = true;
                } catch (Exception ex) {
                }
                // The dialog is disposed whether the run succeeded or not.
                dispose();
            }
        });
        thr.start();
    }

    private void jButtonCorrectActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonCorrectActionPerformed
        startCorrection();
    }//GEN-LAST:event_jButtonCorrectActionPerformed

    private void jButtonOnlineHelpActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_jButtonOnlineHelpActionPerformed
        // show online help
        showOnlineHelp();
    }//GEN-LAST:event_jButtonOnlineHelpActionPerformed

    private static void showOnlineHelp() {
        // Opens the help topic with this fixed id.
        openHelp.openHelp("123");
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton jButtonClose;
    private javax.swing.JButton jButtonCorrect;
    private javax.swing.JButton jButtonOnlineHelp;
    private javax.swing.JLabel jLabelInfo;
    private javax.swing.JProgressBar jProgressBarCorrect;
    private javax.swing.JScrollPane jScrollPaneDuplicate;
    private javax.swing.JTable jTableDuplicate;
    // End of variables declaration//GEN-END:variables
    private final Project project;
    /**
     * Old alias to its usage rows. It is shared with the table model and is walked by
     * applyAliasCorrections.
     */
    private final Map<String, List<String[]>> map;
    /**
     * Count of reported changes, shown by reportProgress.
     */
    private int done = 0;

    /**
     * Read by the caller after the dialog closes; true means the correction run ended without an
     * exception.
     */
    public boolean set = false;
}
