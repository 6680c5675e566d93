/*
 * Propagates edits of the project's tag database to everything that refers to a tag: renaming a
 * tag, renaming an alias, or changing a tag's type settings. Public entry points check the request
 * against two project lookups: a tag map whose values are alias keys, and an alias map holding
 * each TagUnitNew. They then hand the unit to one of three private workers that walk its reference
 * map, where each key is a prefix such as "view:", "datalog:" or "recipe:" followed by a page or
 * object name, and for pages the inner keys are element ids. The workers first collect page work
 * and edit in-memory alarms, datalogs, recipes, scripts and running hours, then rewrite SVG pages
 * and their .mem, .eff and .key files, save each changed list once and refresh open windows of the
 * same project. Most failures are caught and printed or ignored, so a false result or an unchanged
 * file is often the only sign.
 */
package org.renvimex.myscadaproject;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JOptionPane;

import objects.AttrComponent;
import objects.AttrGet;
import objects.AttrSet;
import objects.AttrSetList;
import objects.AttrText;
import objects.attrPomClass;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.util.XMLResourceDescriptor;
import org.apache.commons.io.FileUtils;
import org.renvimex.attr.MS;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.noobfuscate.datalogView;
import org.renvimex.datamodule.objects.AttrOpenData;
import org.renvimex.datamodule.objects.BoolData;
import org.renvimex.datamodule.objects.LimitsData;
import org.renvimex.datamodule.objects.MultipleChoiceData;
import org.renvimex.datamodule.objects.TagObj;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.datamodule.trends.trendAdvTag;
import org.renvimex.datamodule.xml.XMLPrinter;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.editor.svgeditor.editors.VariablesEditorJSPanel;
import org.renvimex.editor.svgeditor.scriptDialogs.AggregateDatalogTopComponent;
import org.renvimex.editor.svgeditor.svglib.walk;
import org.renvimex.editor.svgeditor.timemachine.save.TMSAVE_item;
import org.renvimex.editor.svgeditor.timemachine.save.TM_global;
import org.renvimex.editor.visu.extensions.ActiveAreaData;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.datalog.DatalogTopComponent;
import org.renvimex.myscadaproject.limits.ChangeLimitsJDialog;
import org.renvimex.myscadaproject.recipes.RecipeTopComponent;
import org.renvimex.myscadaproject.runninghours.RunninghoursTopComponent;
import org.renvimex.myscadaproject.trend.TrendAdvTopComponent;
import org.openide.util.Utilities;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.DOMException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.svg.SVGDocument;

/**
 * Has only static methods and no fields, so all state it touches comes from the Project passed to
 * each call.
 */
public class UtilityDB {

    /**
     * Rewrites references from oldTag to newTag when newTag is already in the database, walking
     * the reference map of the unit registered under newTag rather than under oldTag. Neither tag
     * map nor unit is changed. Both flags passed on are false, so the rename is carried out and
     * page and key data are matched by their alias members and alias text. The result is true only
     * when newTag exists, has a unit and the worker accepts the connections; any exception gives
     * false.
     */
    public static boolean changeTagBezConn(String oldTag, String newTag, Project project) {
        try {
            Map<String, TagUnitNew> dbAlias = project.getData().db.getDbAlias();
            Map<String, String> dbTag = project.getData().db.getDbTag();

            if (dbTag.containsKey(newTag)) {
                TagUnitNew tun = dbAlias.get(dbTag.get(newTag));
                if (tun != null) {
                    if (changeTagReferences(tun, oldTag, newTag, project, false, false)) {
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Lists the tag names whose unit has a reference count of zero, in the tag map's iteration
     * order. Null or empty tag keys and tags whose alias has no unit are skipped; the result may
     * be empty but is a new list, never null.
     */
    public static List<String> getUnusedTag(Project project) {
        List<String> tags = new ArrayList<>();
        Map<String, TagUnitNew> dbAlias = project.getData().db.getDbAlias();
        Map<String, String> dbTag = project.getData().db.getDbTag();
        for (Map.Entry<String, String> entry : dbTag.entrySet()) {
            String tag = entry.getKey();
            if (tag == null || tag.isEmpty()) {
                continue;
            }
            TagUnitNew tun = dbAlias.get(entry.getValue());
            if (tun != null && tun.getReferenceNo() == 0) {
                tags.add(tag);
            }
        }
        return tags;
    }

    /**
     * Reports which datalogs and recipes use oldTag when a rename would move it to another
     * connection. Keys are datalog or recipe names, each with an empty value, so a datalog and a
     * recipe with the same name give one key. Example: "flow@plc1" and "flow@plc2" split at "@"
     * into [flow, plc1] and [flow, plc2]; the second parts differ, so a reference key
     * "datalog:Daily" adds Daily. An unchanged second part, a tag without "@", an empty oldTag or
     * a null argument leaves the map empty.
     */
    public static Map<String, String> testTagInDatalog(String oldTag, String newTag, Project project) {
        Map<String, String> map = new HashMap<>();
        try {
            if (!oldTag.isEmpty() && !newTag.equals(oldTag)) {
                String[] teOld = oldTag.split("@");
                String[] teNew = newTag.split("@");
                // only a change of the connection part matters here
                if (teOld != null && teNew != null && teOld.length >= 2 && teNew.length >= 2 && !teOld[1].equals(teNew[1])) {
                    Map<String, TagUnitNew> dbAlias = project.getData().db.getDbAlias();
                    Map<String, String> dbTag = project.getData().db.getDbTag();
                    if (dbTag.containsKey(oldTag)) {
                        TagUnitNew tun = dbAlias.get(dbTag.get(oldTag));
                        if (tun != null) {
                            HashMap<String, HashMap<String, ArrayList>> references = tun.getReferences();
                            for (Map.Entry<String, HashMap<String, ArrayList>> entryReferenceNo : references.entrySet()) {
                                String field = entryReferenceNo.getKey();
                                HashMap<String, ArrayList> entrysTag = entryReferenceNo.getValue();
                                if (field.startsWith("datalog:") && entrysTag != null && !entrysTag.isEmpty()) {
                                    // Eight is the length of the "datalog:" prefix and seven,
                                    // below, that of "recipe:", so only the name is kept; a
                                    // reference entry whose inner map is null or empty is ignored.
                                    map.put(field.substring(8), "");
                                } else if (field.startsWith("recipe:") && entrysTag != null && !entrysTag.isEmpty()) {
                                    map.put(field.substring(7), "");
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return map;
    }

    /**
     * Renames a tag everywhere it is referenced, or with test set only checks whether the rename
     * is allowed. An empty oldTag counts as success with nothing done; an empty newTag or an
     * unchanged name fails. Outside test mode the tag map entry moves from oldTag to newTag under
     * the same alias and the unit takes the new name, after the references were rewritten.
     * useTagField is passed on and decides whether page and key data are matched by tag members or
     * by alias members.
     */
    public static boolean changeTag(String oldTag, String newTag, Project project, boolean test, boolean useTagField) {
        try {
            if (oldTag.isEmpty()) {
                return true;
            }
            if (newTag.isEmpty() || oldTag.equals(newTag)) {
                return false;
            }
            Map<String, TagUnitNew> dbAlias = project.getData().db.getDbAlias();
            Map<String, String> dbTag = project.getData().db.getDbTag();
            // the new tag must not exist yet and the old one must
            if (dbTag.containsKey(newTag) || !dbTag.containsKey(oldTag)) {
                return false;
            }
            String alias = dbTag.get(oldTag);
            if (dbAlias.get(alias) != null) {
                TagUnitNew tun = dbAlias.get(alias);
                if (tun != null) {
                    // References are rewritten before the maps change; when the worker returns
                    // false because the new tag's connection differs from that of a datalog or
                    // recipe using the tag, the tag map and the unit keep oldTag. In test mode the
                    // same connection check runs without edits.
                    if (changeTagReferences(tun, oldTag, newTag, project, test, useTagField)) {
                        if (!test) {
                            // The alias, and so the unit's place in the alias map, stays the same;
                            // only the key of the tag map moves from oldTag to newTag.
                            dbTag.remove(oldTag);
                            dbTag.put(newTag, alias);
                            tun.setTag(newTag);
                        }
                        return true;
                    }
                }
            }
        } catch (Exception ex) {
            // Exceptions, including the NullPointerException from a null oldTag or newTag, are
            // printed and end in false.
            data.printStackTrace(ex);
        }
        return false;
    }

    /**
     * Renames oldTag to newTag and at the same time moves the tag's references to the given alias.
     * If newTag is not in the database yet, references and the tag map change as in the other
     * overload, and alias references follow when the alias differs. If newTag exists, the old tag
     * is dropped only when nothing refers to it, and the existing newTag unit's references move to
     * the requested alias. Example: t1 unused, t2 existing under alias A2, requested alias A3:
     * removeValue drops t1, then references of A2 are renamed to A3.
     */
    public static boolean changeTag(Project project, String oldTag, String newTag, String alias) {
        try {
            if (oldTag.isEmpty()) {
                return true;
            }
            if (newTag.isEmpty() || oldTag.equals(newTag)) {
                return false;
            }
            Map<String, TagUnitNew> dbAlias = project.getData().db.getDbAlias();
            Map<String, String> dbTag = project.getData().db.getDbTag();
            if (!dbTag.containsKey(oldTag)) {
                return false;
            }
            String aliasTun = dbTag.get(oldTag);
            TagUnitNew tun = dbAlias.get(aliasTun);
            if (tun == null) {
                return false;
            }
            if (!dbTag.containsKey(newTag)) {
                if (changeTagReferences(tun, oldTag, newTag, project, false, false)) {
                    dbTag.remove(oldTag);
                    dbTag.put(newTag, aliasTun);
                    tun.setTag(newTag);
                    // aliasTun is the alias the unit is stored under; changeAliasReferences only
                    // renames references, so the alias map key and the unit's own alias stay as
                    // they were here.
                    if (!aliasTun.equals(alias)) {
                        changeAliasReferences(tun, aliasTun, alias, project);
                    }
                    return true;
                }
                return false;
            } else {
                // the new tag already exists: drop the unused old one
                if (tun.getReferenceNo() != 0) {
                    return false;
                }
                // removeValue receives the old alias and tag; afterwards aliasTun and tun are
                // looked up again for newTag, since they still describe the dropped tag.
                project.getData().db.removeValue(aliasTun, oldTag);
                aliasTun = dbTag.get(newTag);
                tun = dbAlias.get(aliasTun);
                // If the alias map has no unit for newTag's alias, tun is null, and a differing
                // alias then makes changeAliasReferences throw; that is printed and the result is
                // false.
                if (!aliasTun.equals(alias)) {
                    changeAliasReferences(tun, aliasTun, alias, project);
                }
                return true;
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        return false;
    }

    /**
     * Renames an alias: references are renamed first, then the unit is rekeyed in the alias map,
     * its own alias is set and its tag's entry in the tag map is pointed at the new alias. It
     * fails when newAlias is empty or equals oldAlias, when newAlias is taken or oldAlias unknown,
     * and on any exception, which is not printed. Open running-hours windows of the same project
     * are refreshed at the end.
     */
    public static boolean changeAlias(String oldAlias, String newAlias, Project project) {
        try {
            if (newAlias.isEmpty() || oldAlias.equals(newAlias)) {
                return false;
            }
            Map<String, TagUnitNew> dbAlias = project.getData().db.getDbAlias();
            Map<String, String> dbTag = project.getData().db.getDbTag();

            if (dbAlias.containsKey(newAlias) || !dbAlias.containsKey(oldAlias)) {
                return false;
            }
            TagUnitNew tun = dbAlias.get(oldAlias);
            if (tun == null) {
                return false;
            }
            changeAliasReferences(tun, oldAlias, newAlias, project);
            dbAlias.remove(oldAlias);
            tun.setAlias(newAlias);
            dbAlias.put(newAlias, tun);
            // put on an existing key replaces its value, so the tag keeps a single entry that now
            // names newAlias.
            dbTag.put(tun.getTag(), newAlias);

            for (Mode mode : WindowManager.getDefault().getModes()) {
                for (TopComponent topComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                    // Windows are matched by exact class, not subclass, and by project equality,
                    // so only running-hours windows of this project reload.
                    if (topComponent.getClass() == RunninghoursTopComponent.class && ((RunninghoursTopComponent) topComponent).getProject().equals(project)) {
                        ((RunninghoursTopComponent) topComponent).refresh();
                    }
                }
            }
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Opens the limits dialog for the tag currently held in the project's TagObj, handing it the
     * new limits and the limits TagObj reports as current. Nothing happens when there is no TagObj
     * or it has no tree tag unit. When a window with the id "ProjectTopComponent" exists, the
     * dialog takes the width of its root pane, keeps its own preferred height and is placed
     * relative to that pane; otherwise it opens with its own size.
     */
    public static void changeLimitsInProject(Project project, LimitsData limits) {
        TagObj tagObj = project.getData().tagObj;
        if (tagObj != null && tagObj.getTreeTagUnit() != null) {
            LimitsData oldLimits = tagObj.getLimits();
            ChangeLimitsJDialog dlg = new ChangeLimitsJDialog(WindowManager.getDefault().getMainWindow(), true, project, tagObj.getTreeTagUnit().getTag(), limits, oldLimits);
            TopComponent win = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
            if (win != null) {
                Dimension d = win.getRootPane().getSize();
                d.height = dlg.getPreferredSize().height;
                dlg.setSize(d);
                dlg.setPreferredSize(d);
                dlg.setLocationRelativeTo(win.getRootPane());
            }
            dlg.setVisible(true);
        }
    }

    /**
     * Compares the old and new unit and, if any of sub-type, path, type, format, engineering unit,
     * unit or description differs, pushes the new unit's settings to every referrer. A type change
     * from or to the string type first shows an information message with the given icon. CAS alarm
     * messages that still equal the text generated from the old description are regenerated from
     * the new one. Exceptions are swallowed without printing.
     */
    public static boolean changeParameters(TagUnitNew oldTun, TagUnitNew newTun, Project project, Icon icon) {
        try {
            boolean same = true;
            // The else-if chain stops at the first difference; only whether something differs
            // matters, not which field, because the later steps compare again for themselves.
            if (oldTun.getSubType() != newTun.getSubType()) {
                same = false;
            } else if (!oldTun.getPath().equals(newTun.getPath())) {
                same = false;
            } else if (oldTun.getType().intValue() != newTun.getType().intValue()) {
                same = false;
            } else if (!oldTun.getFormat().equals(newTun.getFormat())) {
                same = false;
            } else if (!oldTun.getEngunit().equals(newTun.getEngunit())) {
                same = false;
            } else if (!oldTun.getUnit().equals(newTun.getUnit())) {
                same = false;
            } else if (!oldTun.getDescription().equals(newTun.getDescription())) {
                same = false;
            }

            if (!same) {
                // warn when the type changes from or to a string tag
                if (oldTun.getType().intValue() != newTun.getType().intValue()) {
                    // Type 1 is the string code from the list above syncTagReferences; leaving the
                    // string type uses the CHANGE-TAG-TYPE-DESC text and entering it
                    // CHANGE-TAG-TYPE-STR-DESC, each formatted with the new tag name.
                    if (oldTun.getType().intValue() == 1 || newTun.getType().intValue() == 1) {
                        ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle");
                        OptionPaneDialogs msg = new OptionPaneDialogs();
                        msg.MessageDialog(WindowManager.getDefault().getMainWindow(), String.format(bundle.getString(oldTun.getType().intValue() == 1 ? "CHANGE-TAG-TYPE-DESC" : "CHANGE-TAG-TYPE-STR-DESC"), newTun.getTag()), bundle.getString("CHANGE-TAG-TYPE"), JOptionPane.INFORMATION_MESSAGE, icon);
                    }
                }
                // syncTagReferences reads only newTun, so the references, tag name and path it
                // uses are those of the new unit.
                syncTagReferences(newTun, project);

                // alarm messages generated from the old description follow the new one
                if (!oldTun.getDescription().equals(newTun.getDescription())) {
                    boolean changed = false;
                    // A fresh TagObj is made per alarm only to call getAlarmMessage. Type 2 alarms
                    // are matched against the "wl" and then the "cl" message and need minHyst
                    // zero; type 3 alarms against "wh" and "ch" with maxHyst zero. A message
                    // edited by hand no longer equals the generated text and is left alone.
                    for (ProjectData.alarmCAS ac : project.getData().alarmyCAS.alarms) {
                        TagObj to = new TagObj();
                        if (ac.type == 2 && ac.message.equals(to.getAlarmMessage("wl", oldTun.getDescription())) && ac.minHyst == 0) {
                            ac.message = to.getAlarmMessage("wl", newTun.getDescription());
                            changed = true;
                        } else if (ac.type == 3 && ac.message.equals(to.getAlarmMessage("wh", oldTun.getDescription())) && ac.maxHyst == 0) {
                            ac.message = to.getAlarmMessage("wh", newTun.getDescription());
                            changed = true;
                        } else if (ac.type == 2 && ac.message.equals(to.getAlarmMessage("cl", oldTun.getDescription())) && ac.minHyst == 0) {
                            ac.message = to.getAlarmMessage("cl", newTun.getDescription());
                            changed = true;
                        } else if (ac.type == 3 && ac.message.equals(to.getAlarmMessage("ch", oldTun.getDescription())) && ac.maxHyst == 0) {
                            ac.message = to.getAlarmMessage("ch", newTun.getDescription());
                            changed = true;
                        }
                    }
                    // The alarm file is written once, after all alarms were checked, and only if
                    // one changed.
                    if (changed) {
                        project.getData().writeCASAlarms();
                    }
                }
            }
        } catch (Exception ex) {
        }
        return false;
    }

    // tag type codes: 0 number, 1 string, 2 date, 3 bool, 4 multiple choice
    private static boolean syncTagReferences(TagUnitNew tun, Project project) {
        // Brings every referrer of the tag in line with the unit's current type, format, unit and
        // path. One pass over the reference map collects page ids per page, edits CAS alarms,
        // datalog tags and recipe items in memory, and records mem and key entries. Afterwards the
        // collected pages' labels are updated, and alarms, datalogs with their views and recipes
        // are written and their open windows refreshed when something changed. It has no false
        // result.
        HashMap<String, HashMap<String, ArrayList>> references = tun.getReferences();
        // views and viewLayouts map a page name to the element ids listed for it; the Integer maps
        // only record page names, with 1 as the stored value.
        HashMap<String, ArrayList<String>> views = new HashMap<>();
        HashMap<String, ArrayList<String>> viewLayouts = new HashMap<>();
        HashMap<String, Integer> viewMems = new HashMap<>();
        HashMap<String, Integer> viewLayoutMems = new HashMap<>();
        HashMap<String, Integer> viewKeys = new HashMap<>();
        HashMap<String, Integer> viewLayoutKeys = new HashMap<>();
        boolean changeCasAlarms = false;
        boolean changeDatalog = false;
        boolean changeRecipe = false;
        for (Map.Entry<String, HashMap<String, ArrayList>> entryReferenceNo : references.entrySet()) {
            String field = entryReferenceNo.getKey();
            HashMap<String, ArrayList> entrysTag = entryReferenceNo.getValue();
            // Each inner entry adds one element id to its page's list, so a page referenced
            // through several elements is later opened once with all of them.
            for (Map.Entry<String, ArrayList> entryReference : entrysTag.entrySet()) {
                String tag = entryReference.getKey();
                // Page names are kept without the prefix: five is the length of "view:" and eleven
                // of "viewLayout:". Neither "viewLayout:" nor "viewMem:" starts with "view:", so
                // each prefix reaches only its own branch.
                if (field.startsWith("view:")) {
                    ArrayList<String> map = views.get(field.substring(5));
                    if (map == null) {
                        map = new ArrayList<>();
                    }
                    map.add(tag);
                    views.put(field.substring(5), map);
                } else if (field.startsWith("viewLayout:")) {
                    ArrayList<String> map = viewLayouts.get(field.substring(11));
                    if (map == null) {
                        map = new ArrayList<>();
                    }
                    map.add(tag);
                    viewLayouts.put(field.substring(11), map);
                } else if (field.startsWith("viewMem:")) {
                    viewMems.put(field.substring(8), 1);
                } else if (field.startsWith("viewLayoutMem:")) {
                    viewLayoutMems.put(field.substring(14), 1);
                } else if (field.startsWith("viewKey:")) {
                    viewKeys.put(field.substring(8), 1);
                } else if (field.startsWith("viewLayoutKey:")) {
                    viewLayoutKeys.put(field.substring(14), 1);
                } else if (field.startsWith("CAS alarm:")) {
                    // Every CAS alarm whose tag equals the unit's tag takes the unit's format. The
                    // loop runs again for each inner entry of the reference, but later passes find
                    // the formats already equal and change nothing.
                    for (ProjectData.alarmCAS ac : project.getData().alarmyCAS.alarms) {
                        if (ac.tag.equals(tun.getTag()) && !ac.format.equals(tun.getFormat())) {
                            ac.format = tun.getFormat();
                            changeCasAlarms = true;
                        }
                    }
                } else if (field.startsWith("datalog:")) {
                    // Only the datalog with this name is edited; inside it, every datalog tag with
                    // the unit's tag name is updated.
                    for (ProjectData.datalog dl : project.getData().datalogs.datalogs) {
                        if (dl.name.equals(field.substring(8))) {
                            for (ProjectData.datalogTag dt : dl.tags) {
                                if (dt.tag.equals(tun.getTag())) {
                                    if (!dt.unit.equals(tun.getUnit())) {
                                        dt.unit = tun.getUnit();
                                        changeDatalog = true;
                                    }
                                    if (!dt.format.equals(tun.getFormat())) {
                                        dt.format = tun.getFormat();
                                        changeDatalog = true;
                                    }
                                    // Type is compared by int value because both sides are boxed;
                                    // dt.type is then used by the switch below, so that switch
                                    // follows the unit's type code.
                                    if (dt.type.intValue() != tun.getType().intValue()) {
                                        dt.type = tun.getType();
                                        changeDatalog = true;
                                    }
                                    try {
                                        // subtype and parameters come from the first item of the tag path
                                        Type listType = new TypeToken<LinkedList<String>>() {
                                        }.getType();
                                        // A path that fails to parse, or any exception in the
                                        // conversions below, is printed and leaves the fields of
                                        // this datalog tag as already set above.
                                        LinkedList<String> map = new Gson().fromJson(tun.getPath(), listType);
                                        if (map != null && map.size() > 0) {
                                            // Number: the first path item, parsed as an integer,
                                            // is the sub-type. String: the first item is a
                                            // paramsData JSON object whose name, compared without
                                            // case, gives 0 general, 1 ethernet/ip, 2 siemens, 3
                                            // modbus, 4 opc, and -1 for any other name.
                                            switch (dt.type) {
                                                case 0:
                                                    dt.subType = Integer.valueOf(map.get(0));
                                                    break;
                                                case 1:
                                                    dt.params = new Gson().fromJson(map.get(0), ProjectData.paramsData.class);
                                                    dt.subType = -1;
                                                    if (dt.params.name.equalsIgnoreCase("general")) {
                                                        dt.subType = 0;
                                                    } else if (dt.params.name.equalsIgnoreCase("ethernet/ip")) {
                                                        dt.subType = 1;
                                                    } else if (dt.params.name.equalsIgnoreCase("siemens")) {
                                                        dt.subType = 2;
                                                    } else if (dt.params.name.equalsIgnoreCase("modbus")) {
                                                        dt.subType = 3;
                                                    } else if (dt.params.name.equalsIgnoreCase("opc")) {
                                                        dt.subType = 4;
                                                    }
                                                    break;
                                                // Date: the path index is remapped, 0 to sub-type 1,
                                                // 1 to 2, 2 to 0 and 3 to 3; an unparsable index is
                                                // printed and counts as 0, giving sub-type 1, while
                                                // an index outside 0 to 3 leaves the sub-type as it
                                                // was.
                                                case 2:
                                                    Integer index = 0;
                                                    try {
                                                        index = Integer.valueOf(map.get(0));
                                                    } catch (Exception e) {
                                                        data.printStackTrace(e);
                                                    }
                                                    switch (index) {
                                                        case 0:
                                                            dt.subType = 1;
                                                            break;
                                                        case 1:
                                                            dt.subType = 2;
                                                            break;
                                                        case 2:
                                                            dt.subType = 0;
                                                            break;
                                                        case 3:
                                                            dt.subType = 3;
                                                            break;
                                                    }
                                                    break;
                                                // Bool: the BoolData JSON becomes a two-entry choice
                                                // map, "0" for the false text and "1" for the true
                                                // text. Each language list is split, its first
                                                // string going to "0" and its second to "1".
                                                // Example: a language with ["Off", "On"] gives
                                                // ["Off"] and ["On"]; a list of one string leaves
                                                // the "1" list empty, and a null list leaves both
                                                // empty. A null BoolData leaves the map empty.
                                                case 3:
                                                    dt.subType = 0;
                                                    dt.paramsMultipleChoice = new LinkedHashMap<>();
                                                    BoolData bd = new Gson().fromJson(map.get(0), BoolData.class);
                                                    if (bd != null) {
                                                        MultipleChoiceData notValue = new MultipleChoiceData();
                                                        MultipleChoiceData value = new MultipleChoiceData();
                                                        notValue.text = bd.textFalse;
                                                        value.text = bd.textTrue;
                                                        LinkedHashMap<String, List<String>> translationF = new LinkedHashMap<>();
                                                        LinkedHashMap<String, List<String>> translationT = new LinkedHashMap<>();
                                                        for (Map.Entry<String, LinkedList<String>> entry : bd.translation.entrySet()) {
                                                            String key = entry.getKey();
                                                            List<String> fv = entry.getValue();
                                                            List<String> fg = new LinkedList<>();
                                                            List<String> tru = new LinkedList<>();
                                                            if (fv != null) {
                                                                if (fv.size() > 0) {
                                                                    fg.add(fv.get(0));
                                                                }
                                                                if (fv.size() >= 2) {
                                                                    tru.add(fv.get(1));
                                                                }
                                                            }
                                                            translationF.put(key, fg);
                                                            translationT.put(key, tru);
                                                        }
                                                        notValue.translation = translationF;
                                                        value.translation = translationT;
                                                        dt.paramsMultipleChoice.put("0", notValue);
                                                        dt.paramsMultipleChoice.put("1", value);
                                                    }
                                                    break;
                                                // Multiple choice: the first path item is already a
                                                // JSON map from choice key to MultipleChoiceData and
                                                // is taken as it is.
                                                case 4:
                                                    dt.subType = 0;
                                                    Type listTypeMultipleChoice = new TypeToken<LinkedHashMap<String, MultipleChoiceData>>() {
                                                    }.getType();
                                                    dt.paramsMultipleChoice = new Gson().fromJson(map.get(0), listTypeMultipleChoice);
                                                    break;
                                            }
                                            // changeDatalog is set whenever the path had a first
                                            // item, even if the values equal the old ones, so the
                                            // datalogs are written again in that case.
                                            changeDatalog = true;
                                        }
                                    } catch (Exception e) {
                                        data.printStackTrace(e);
                                    }
                                }
                            }
                            // The break ends the search at the first datalog with a matching name.
                            break;
                        }
                    }
                } else if (field.startsWith("recipe:")) {
                    for (ProjectData.recipe rc : project.getData().recipes) {
                        if (rc.name.equals(field.substring(7))) {
                            for (ProjectData.recipeItem ri : rc.items) {
                                if (ri.tag.equals(tun.getTag())) {
                                    // recipe item types use their own numbering
                                    int type = 0;
                                    // Unit type to recipe item type: number 0 stays 0, string 1
                                    // stays 1, date 2 becomes 4, bool 3 becomes 2 and multiple
                                    // choice 4 becomes 3; any other code gives 0.
                                    switch (tun.getType()) {
                                        case 0:
                                            type = 0;
                                            break;
                                        case 1:
                                            type = 1;
                                            break;
                                        case 2:
                                            type = 4;
                                            break;
                                        case 3:
                                            type = 2;
                                            break;
                                        case 4:
                                            type = 3;
                                            break;
                                    }
                                    if (ri.type != type) {
                                        ri.type = type;
                                        changeRecipe = true;
                                    }
                                    if (!ri.format.equals(tun.getFormat())) {
                                        ri.format = tun.getFormat();
                                        changeRecipe = true;
                                    }
                                    try {
                                        Type listType = new TypeToken<LinkedList<String>>() {
                                        }.getType();
                                        LinkedList<String> map = new Gson().fromJson(tun.getPath(), listType);
                                        if (map != null && map.size() > 0) {
                                            // params first receives the raw first path item; the
                                            // string and multiple-choice cases replace it with
                                            // converted JSON, while number, bool and date keep it.
                                            ri.params = map.get(0);
                                            switch (ri.type) {
                                                case 0: // number
                                                    ri.subType = 0;
                                                    break;
                                                case 1: // string
                                                    // String: the paramsData becomes new editor options
                                                    // whose sub-type follows the name as for datalogs,
                                                    // with "automatic" and unknown names both -1.
                                                    // maxLength is the tag length, and minLength, if the
                                                    // new options leave it null, starts at 1 and is
                                                    // lowered to maxLength when larger. Example: length
                                                    // 0 gives minLength 1, then 0.
                                                    ProjectData.paramsData pd = new Gson().fromJson(map.get(0), ProjectData.paramsData.class);
                                                    ProjectData.recipesEditorOptions opt = new ProjectData.recipesEditorOptions();
                                                    opt.params = pd;
                                                    switch (pd.name.toLowerCase()) {
                                                        case "general":
                                                            opt.subType = 0;
                                                            break;
                                                        case "ethernet/ip":
                                                            opt.subType = 1;
                                                            break;
                                                        case "siemens":
                                                            opt.subType = 2;
                                                            break;
                                                        case "modbus":
                                                            opt.subType = 3;
                                                            break;
                                                        case "opc":
                                                            opt.subType = 4;
                                                            break;
                                                        case "automatic":
                                                        default:
                                                            opt.subType = -1;
                                                            break;
                                                    }
                                                    opt.maxLength = pd.length;
                                                    if (opt.minLength == null) {
                                                        opt.minLength = 1;
                                                    }
                                                    if (opt.minLength > opt.maxLength) {
                                                        opt.minLength = opt.maxLength;
                                                    }
                                                    ri.params = new Gson().toJson(opt, ProjectData.recipesEditorOptions.class);
                                                    break;
                                                // Bool: the BoolData stored in params is parsed
                                                // again only to copy its translation map into
                                                // paramsLangs; a parse failure is printed and
                                                // paramsLangs is kept.
                                                case 2: // bool
                                                    ri.subType = 0;
                                                    BoolData bd = null;
                                                    try {
                                                        bd = new Gson().fromJson(ri.params, BoolData.class);
                                                    } catch (Exception ex) {
                                                        data.printStackTrace(ex);
                                                    }
                                                    if (bd != null) {
                                                        ri.paramsLangs = new Gson().toJson(bd.translation, HashMap.class);
                                                    }
                                                    break;
                                                case 3: // multiple choice
                                                    ri.subType = 0;
                                                    Type listTypeMultipleChoice = new TypeToken<LinkedHashMap<String, MultipleChoiceData>>() {
                                                    }.getType();
                                                    LinkedHashMap<String, MultipleChoiceData> mcd = new Gson().fromJson(map.get(0), listTypeMultipleChoice);
                                                    // texts go to params, their translations per language to paramsLangs
                                                    LinkedHashMap<String, String> params = new LinkedHashMap<>();
                                                    Map<String, Map<String, String>> langs = new HashMap<>();
                                                    // Example: choice "1" with text Run and translations
                                                    // en ["Run"] and de ["Lauf"] gives params
                                                    // {"1":"Run"} and langs {en:{"1":"Run"},
                                                    // de:{"1":"Lauf"}}; a missing or null first
                                                    // translation becomes an empty string.
                                                    for (Map.Entry<String, MultipleChoiceData> e : mcd.entrySet()) {
                                                        String k = e.getKey();
                                                        MultipleChoiceData v = e.getValue();
                                                        params.put(k, v.text);
                                                        for (Map.Entry<String, List<String>> ee : v.translation.entrySet()) {
                                                            String l = ee.getKey();
                                                            List<String> s = ee.getValue();
                                                            String txt = "";
                                                            if (s != null && s.size() > 0) {
                                                                txt = s.get(0);
                                                            }
                                                            if (txt == null) {
                                                                txt = "";
                                                            }
                                                            Map<String, String> set = langs.get(l);
                                                            if (set == null) {
                                                                set = new LinkedHashMap<>();
                                                            }
                                                            set.put(k, txt);
                                                            langs.put(l, set);
                                                        }
                                                    }
                                                    ri.params = new Gson().toJson(params, LinkedHashMap.class);
                                                    ri.paramsLangs = new Gson().toJson(langs, HashMap.class);
                                                    break;
                                                // Date items always get sub-type 3, whatever date
                                                // kind the path holds.
                                                case 4: // date
                                                    ri.subType = 3;
                                                    break;
                                            }
                                            // As for datalogs, changeRecipe is set whenever the
                                            // path had a first item.
                                            changeRecipe = true;
                                        }
                                    } catch (Exception e) {
                                        data.printStackTrace(e);
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
        // Page work runs after the walk, so each page is opened and saved once with all of its
        // element ids. Main pages lie in the project folder and layout pages in its Layouts
        // folder; a failure on one page is printed and the next page is still handled.
        if (!views.isEmpty()) {
            for (Map.Entry<String, ArrayList<String>> entryViews : views.entrySet()) {
                String namePage = entryViews.getKey();
                ArrayList<String> labelsIds = entryViews.getValue();
                try {
                    updateSvgLabels(new File(project.getPathProj(), namePage + ".svg"), labelsIds, tun);
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            }
        }
        if (!viewLayouts.isEmpty()) {
            for (Map.Entry<String, ArrayList<String>> entryViewLayouts : viewLayouts.entrySet()) {
                String namePage = entryViewLayouts.getKey();
                ArrayList<String> labelsIds = entryViewLayouts.getValue();
                try {
                    updateSvgLabels(new File(project.getPathProj() + File.separator + "Layouts", namePage + ".svg"), labelsIds, tun);
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            }
        }

        if (changeCasAlarms) {
            project.getData().writeCASAlarms();
        }
        // Datalog views are written together with the datalogs, and open datalog windows of this
        // project reload both tables and are marked as modified.
        if (changeDatalog) {
            project.getData().writeDatalogs();
            project.getData().writeDatalogViews();
            for (Mode mode : WindowManager.getDefault().getModes()) {
                for (TopComponent topComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                    if (topComponent.getClass() == DatalogTopComponent.class && ((DatalogTopComponent) topComponent).getProject().equals(project)) {
                        ((DatalogTopComponent) topComponent).setTable();
                        ((DatalogTopComponent) topComponent).setTableViews();
                        ((DatalogTopComponent) topComponent).modify();
                    }
                }
            }
        }
        // Recipe windows of this project rebuild their table and its data.
        if (changeRecipe) {
            project.getData().writeRecipes();
            for (Mode mode : WindowManager.getDefault().getModes()) {
                for (TopComponent topComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                    if (topComponent.getClass() == RecipeTopComponent.class && ((RecipeTopComponent) topComponent).getProject().equals(project)) {
                        ((RecipeTopComponent) topComponent).setTable();
                        ((RecipeTopComponent) topComponent).setTableData();
                    }
                }
            }
        }
        // The shared tag tables repaint when any page or mem entry was collected or alarms or
        // datalogs changed; key entries and recipe changes alone do not count.
        if (!views.isEmpty() || !viewLayouts.isEmpty() || !viewMems.isEmpty() || !viewLayoutMems.isEmpty() || changeCasAlarms || changeDatalog) {
            data.repaintTablesWithTagDB();
        }
        return true;
    }

    /**
     * Rewrites the animation label of the listed elements of one page so that get, text and
     * setlist animations match the unit's type. If the editor has the page open, its live document
     * is edited and saved through the editor; otherwise the file is parsed with Batik and printed
     * back, in both cases even when no label changed. The label is a comma-joined list of JSON
     * objects, read once as attrPomClass items for each animation's kind and once through
     * getParseAnimace for the full objects; the two lists are paired by index.
     */
    private static void updateSvgLabels(File file, ArrayList<String> labelsIds, TagUnitNew tun) {
        try {
            // The parser class comes from Batik's resource descriptor and is only used when the
            // page is not open in the editor.
            String parser = XMLResourceDescriptor.getXMLParserClassName();
            SAXSVGDocumentFactory factory = new SAXSVGDocumentFactory(parser);
            String inputURI = Utilities.toURI(file).toASCIIString();
            // The handle is looked up by the file's ASCII URI, so the page counts as open only
            // when the editor holds it under that URI.
            SVGHandle svgHandle = Editor.getEditor().getHandlesManager().getHandle(inputURI);
            SVGDocument svgDoc = null;
            if (svgHandle != null) {
                svgDoc = svgHandle.getCanvas().getDocument();
            } else {
                svgDoc = factory.createSVGDocument(Utilities.toURI(file).toASCIIString());
            }
            // A document that could not be obtained ends the method without saving anything.
            if (svgDoc == null) {
                return;
            }
            for (String labelId : labelsIds) {
                // Ids that no longer exist in the page are skipped.
                Element el = svgDoc.getElementById(labelId);
                if (el != null) {
                    String label = MS.getAttributeMS(el, "label");
                    // Labels that are not wrapped in braces are left alone.
                    if (label.startsWith("{") && label.endsWith("}")) {
                        Type listType = new TypeToken<List<attrPomClass>>() {
                        }.getType();
                        // Wrapping the label in brackets lets Gson read the comma-joined objects
                        // as one list.
                        List<attrPomClass> atrs = new Gson().fromJson("[" + label + "]", listType);
                        LinkedList<?> atrsXX = new org.renvimex.datamodule.Utility().getParseAnimace(label);
                        boolean ch = false;
                        String newLabel = "";
                        for (int j = 0; j < atrs.size(); j++) {
                            attrPomClass apc = atrs.get(j);
                            // Each full animation object goes back to JSON so it can be read as
                            // the class its attr names; animations of any other kind are copied
                            // back as that JSON.
                            String xx = new Gson().toJson(atrsXX.get(j));
                            switch (apc.attr) {
                                case "get":
                                    AttrGet a = new Gson().fromJson(xx, AttrGet.class);
                                    switch (tun.getType()) {
                                        // Number: the first path item sets the shown base, 1
                                        // Hexadecimal, 2 Octal, 3 Binary and anything else
                                        // Decimal; an unparsable item counts as 0, and an empty
                                        // path keeps param as it was.
                                        case 0:
                                            a.type = "Value";
                                            try {
                                                Type listType2 = new TypeToken<LinkedList<String>>() {
                                                }.getType();
                                                LinkedList<String> map2 = new Gson().fromJson(tun.getPath(), listType2);
                                                if (map2 != null && map2.size() > 0) {
                                                    int subType = 0;
                                                    try {
                                                        subType = Integer.valueOf(map2.get(0));
                                                    } catch (Exception e) {
                                                    }
                                                    switch (subType) {
                                                        case 1:
                                                            a.param = "Hexadecimal";
                                                            break;
                                                        case 2:
                                                            a.param = "Octal";
                                                            break;
                                                        case 3:
                                                            a.param = "Binary";
                                                            break;
                                                        default:
                                                            a.param = "Decimal";
                                                            break;
                                                    }
                                                }
                                            } catch (Exception e) {
                                            }
                                            break;
                                        // String: the defaults above stay when the path has no
                                        // item or its JSON fails. Otherwise param is the
                                        // paramsData name and stringType is length;ends;name, with
                                        // ";<bits>bit" added when bits is set; example: length 20,
                                        // ends 0, name modbus and bits 16 give 20;0;modbus;16bit.
                                        case 1:
                                            a.type = "String";
                                            a.param = "Automatic";
                                            a.stringType = "30;0;Automatic";
                                            try {
                                                Type listType2 = new TypeToken<LinkedList<String>>() {
                                                }.getType();
                                                LinkedList<String> map2 = new Gson().fromJson(tun.getPath(), listType2);
                                                if (map2 != null && map2.size() > 0) {
                                                    ProjectData.paramsData pd = new Gson().fromJson(map2.get(0), ProjectData.paramsData.class);
                                                    a.param = pd.name;
                                                    a.stringType = pd.length.toString() + ";" + pd.ends.toString() + ";" + pd.name;
                                                    if (pd.bits != null) {
                                                        a.stringType += ";" + pd.bits.toString() + "bit";
                                                    }
                                                }
                                            } catch (Exception e) {
                                            }
                                            break;
                                        // Date: 1 Time, 2 Date+Time, 3 Interval and any other
                                        // number Date; a non-numeric item throws inside the try
                                        // and keeps param as it was.
                                        case 2:
                                            a.type = "Date";
                                            try {
                                                Type listType2 = new TypeToken<LinkedList<String>>() {
                                                }.getType();
                                                LinkedList<String> map2 = new Gson().fromJson(tun.getPath(), listType2);
                                                if (map2 != null && map2.size() > 0) {
                                                    int xMap0 = Integer.valueOf(map2.get(0));
                                                    switch (xMap0) {
                                                        case 1:
                                                            a.param = "Time";
                                                            break;
                                                        case 2:
                                                            a.param = "Date+Time";
                                                            break;
                                                        case 3:
                                                            a.param = "Interval";
                                                            break;
                                                        default:
                                                            a.param = "Date";
                                                            break;
                                                    }
                                                }
                                            } catch (Exception e) {
                                            }
                                            break;
                                        // Bool, multiple choice and unknown type codes are shown
                                        // as a decimal value.
                                        default:
                                            a.type = "Value";
                                            a.param = "Decimal";
                                            break;
                                    }
                                    // Items are joined with commas in their original order, so the
                                    // label keeps its sequence of animations.
                                    if (!newLabel.isEmpty()) {
                                        newLabel += ",";
                                    }
                                    newLabel += new Gson().toJson(a, AttrGet.class);
                                    // A get animation always counts as a change, so any label
                                    // holding one is rewritten.
                                    ch = true;
                                    break;
                                // Text animations are only rebuilt for bool and multiple-choice
                                // tags; for other types the object is written back as read.
                                case "text":
                                    AttrText at = new Gson().fromJson(xx, AttrText.class);
                                    try {
                                        // Bool: map gets "<false text>=set" and "<true text>=set",
                                        // and translation gets keys "0.0" and "1.0" with the first
                                        // and second string of each language list. Example:
                                        // textFalse Closed and textTrue Open give map [Closed=set,
                                        // Open=set]. The translation maps of the new
                                        // MultipleChoiceData objects are filled in place, so they
                                        // have to exist after construction.
                                        if (tun.getType().intValue() == 3) {
                                            Type listType2 = new TypeToken<LinkedList<String>>() {
                                            }.getType();
                                            LinkedList<String> map2 = new Gson().fromJson(tun.getPath(), listType2);
                                            if (map2 != null && map2.size() > 0) {
                                                BoolData bd = new Gson().fromJson(map2.get(0), BoolData.class);
                                                if (bd != null) {
                                                    MultipleChoiceData notValue = new MultipleChoiceData();
                                                    MultipleChoiceData value = new MultipleChoiceData();
                                                    notValue.text = bd.textFalse;
                                                    value.text = bd.textTrue;
                                                    ArrayList<String> set = new ArrayList<>();
                                                    set.add(bd.textFalse + "=set");
                                                    set.add(bd.textTrue + "=set");
                                                    for (Map.Entry<String, LinkedList<String>> entry : bd.translation.entrySet()) {
                                                        String key = entry.getKey();
                                                        LinkedList<String> fv = entry.getValue();
                                                        if (fv != null) {
                                                            if (fv.size() > 0) {
                                                                ArrayList<String> fg = new ArrayList<>();
                                                                fg.add(fv.get(0));
                                                                notValue.translation.put(key, fg);
                                                            }
                                                            if (fv.size() >= 2) {
                                                                ArrayList<String> tru = new ArrayList<>();
                                                                tru.add(fv.get(1));
                                                                value.translation.put(key, tru);
                                                            }
                                                        }
                                                    }
                                                    LinkedHashMap<String, MultipleChoiceData> list = new LinkedHashMap<>();
                                                    list.put("0.0", notValue);
                                                    list.put("1.0", value);
                                                    at.map = set;
                                                    at.translation = list;
                                                    ch = true;
                                                }
                                            }
                                        } else if (tun.getType().intValue() == 4) {
                                            // Multiple choice: each choice adds "<text>=set" to
                                            // map and a copy with its translations under the same
                                            // key, in the choice map's order.
                                            Type listType2 = new TypeToken<LinkedList<String>>() {
                                            }.getType();
                                            LinkedList<String> map2 = new Gson().fromJson(tun.getPath(), listType2);
                                            if (map2 != null && map2.size() > 0) {
                                                Type listTypeMultipleChoice = new TypeToken<LinkedHashMap<String, MultipleChoiceData>>() {
                                                }.getType();
                                                LinkedHashMap<String, MultipleChoiceData> mcd = new Gson().fromJson(map2.get(0), listTypeMultipleChoice);
                                                ArrayList<String> set = new ArrayList<>();
                                                LinkedHashMap<String, MultipleChoiceData> list = new LinkedHashMap<>();
                                                for (Map.Entry<String, MultipleChoiceData> e : mcd.entrySet()) {
                                                    String k = e.getKey();
                                                    MultipleChoiceData v = e.getValue();
                                                    set.add(v.text + "=set");
                                                    MultipleChoiceData value = new MultipleChoiceData();
                                                    value.text = v.text;
                                                    for (Map.Entry<String, List<String>> ee : v.translation.entrySet()) {
                                                        String l = ee.getKey();
                                                        List<String> s = ee.getValue();
                                                        value.translation.put(l, s);
                                                    }
                                                    list.put(k, value);
                                                }
                                                at.map = set;
                                                at.translation = list;
                                                ch = true;

                                                // After a multiple-choice rebuild, the element's
                                                // componentData, if it parses to an object, is
                                                // passed to walk.walk together with the element; any
                                                // failure there is ignored.
                                                try {
                                                    String comp = MS.getAttributeMS(el, "componentData");
                                                    AttrComponent comData = new Gson().fromJson(comp, AttrComponent.class);
                                                    if (comData != null) {
                                                        walk.walk(el, comData, el);
                                                    }
                                                } catch (Exception e) {
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        data.printStackTrace(e);
                                    }
                                    if (!newLabel.isEmpty()) {
                                        newLabel += ",";
                                    }
                                    newLabel += new Gson().toJson(at, AttrText.class).replace("\\u003d", "=");
                                    break;
                                // Click, up and down lists each go through testSetInAtributSet;
                                // the setlist is always serialized back, and the label is
                                // rewritten if any set or any other item changed.
                                case "setlist":
                                    AttrSetList o = new Gson().fromJson(xx, AttrSetList.class);
                                    for (AttrSet set : o.listClick) {
                                        if (testSetInAtributSet(set, tun)) {
                                            ch = true;
                                        }
                                    }
                                    for (AttrSet set : o.listUp) {
                                        if (testSetInAtributSet(set, tun)) {
                                            ch = true;
                                        }
                                    }
                                    for (AttrSet set : o.listDown) {
                                        if (testSetInAtributSet(set, tun)) {
                                            ch = true;
                                        }
                                    }
                                    if (!newLabel.isEmpty()) {
                                        newLabel += ",";
                                    }
                                    newLabel += new Gson().toJson(o, AttrSetList.class);
                                    break;
                                default:
                                    if (!newLabel.isEmpty()) {
                                        newLabel += ",";
                                    }
                                    newLabel += xx;
                                    break;
                            }
                        }
                        if (ch) {
                            // The new label is written under the prefixed label name in its
                            // namespace; labels without any change keep their original text.
                            el.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:label", newLabel);
                        }
                    }
                }
            }
            if (svgHandle != null) {
                Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocument(svgHandle, false, null);
            } else {
                // The document is printed to the same file it was read from.
                XMLPrinter.printXML(svgDoc, file);
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    // updates the set action's editor settings from the tag's type parameters
    private static boolean testSetInAtributSet(AttrSet a, TagUnitNew tun) {
        // Changes only sets aimed at this tag whose setType is present, and only when setType,
        // without case, fits the unit's type: numeric with number, string with string,
        // multiplechoice with multiple choice, date with date. Returns true when the path had a
        // first item to read, even if the new values equal the old ones.
        boolean ch = false;
        if (a.tag.equals(tun.getTag()) && a.data != null && a.data.setType != null) {
            switch (a.data.setType.toLowerCase()) {
                case "numeric":
                    if (tun.getType().intValue() == 0) {
                        try {
                            Type listType2 = new TypeToken<LinkedList<String>>() {
                            }.getType();
                            LinkedList<String> map2 = new Gson().fromJson(tun.getPath(), listType2);
                            if (map2 != null && map2.size() > 0) {
                                // The first item is compared as text: "0" dec, "1" hex, "2" oct,
                                // "3" bin; other text keeps valueType but still counts as a
                                // change.
                                switch (map2.get(0)) {
                                    case "0":
                                        a.data.valueType = "dec";
                                        break;
                                    case "1":
                                        a.data.valueType = "hex";
                                        break;
                                    case "2":
                                        a.data.valueType = "oct";
                                        break;
                                    case "3":
                                        a.data.valueType = "bin";
                                        break;
                                }
                                ch = true;
                            }
                        } catch (Exception e) {
                            data.printStackTrace(e);
                        }
                    }
                    break;
                case "string":
                    if (tun.getType().intValue() == 1) {
                        try {
                            Type listType2 = new TypeToken<LinkedList<String>>() {
                            }.getType();
                            LinkedList<String> map2 = new Gson().fromJson(tun.getPath(), listType2);
                            if (map2 != null && map2.size() > 0) {
                                // Name, length, ends and bits are copied from the paramsData;
                                // length and ends become text, bits is copied as it is.
                                ProjectData.paramsData pd = new Gson().fromJson(map2.get(0), ProjectData.paramsData.class);
                                a.data.stringType = pd.name;
                                a.data.stringLength = pd.length.toString();
                                a.data.stringEnds = pd.ends.toString();
                                a.data.stringBits = pd.bits;
                                ch = true;
                            }
                        } catch (Exception e) {
                            data.printStackTrace(e);
                        }
                    }
                    break;
                case "multiplechoice":
                    if (tun.getType().intValue() == 4) {
                        try {
                            Type listType2 = new TypeToken<LinkedList<String>>() {
                            }.getType();
                            LinkedList<String> map2 = new Gson().fromJson(tun.getPath(), listType2);
                            if (map2 != null && map2.size() > 0) {
                                Type listTypeMultipleChoice = new TypeToken<LinkedHashMap<String, MultipleChoiceData>>() {
                                }.getType();
                                LinkedHashMap<String, MultipleChoiceData> mcd = new Gson().fromJson(map2.get(0), listTypeMultipleChoice);
                                // The parsed choice map replaces the set's translation table as a
                                // whole.
                                a.data.tableMultipleChoiceTranslation = mcd;
                                ch = true;
                            }
                        } catch (Exception e) {
                            data.printStackTrace(e);
                        }
                    }
                    break;
                case "date":
                    if (tun.getType().intValue() == 2) {
                        try {
                            Type listType2 = new TypeToken<LinkedList<String>>() {
                            }.getType();
                            LinkedList<String> map2 = new Gson().fromJson(tun.getPath(), listType2);
                            if (map2 != null && map2.size() > 0) {
                                // Date kinds "0" to "3" become date, time, datetime and interval;
                                // other text keeps valueType.
                                switch (map2.get(0)) {
                                    case "0":
                                        a.data.valueType = "date";
                                        break;
                                    case "1":
                                        a.data.valueType = "time";
                                        break;
                                    case "2":
                                        a.data.valueType = "datetime";
                                        break;
                                    case "3":
                                        a.data.valueType = "interval";
                                        break;
                                }
                                ch = true;
                            }
                        } catch (Exception e) {
                            data.printStackTrace(e);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return ch;
    }

    /**
     * Renames oldAlias to newAlias in everything the unit refers to. It follows the tag worker's
     * pattern: page ids and page names are gathered by prefix; CAS alarms, datalogs, recipes and
     * script variables are edited in memory; then page labels, screen sounds, mem files and key
     * files are rewritten before changed lists are saved and open windows refreshed. For every
     * data.changeAliases call a non-null result is stored and null leaves the field as it was. It
     * has no false result.
     */
    private static boolean changeAliasReferences(TagUnitNew tun, String oldAlias, String newAlias, Project project) {
        HashMap<String, HashMap<String, ArrayList>> references = tun.getReferences();
        HashMap<String, ArrayList<String>> views = new HashMap<>();
        HashMap<String, ArrayList<String>> viewLayouts = new HashMap<>();
        HashMap<String, Integer> viewMems = new HashMap<>();
        HashMap<String, Integer> viewLayoutMems = new HashMap<>();
        HashMap<String, Integer> viewEff = new HashMap<>();
        HashMap<String, Integer> viewLayoutEff = new HashMap<>();
        HashMap<String, Integer> viewKeys = new HashMap<>();
        HashMap<String, Integer> viewLayoutKeys = new HashMap<>();
        HashMap<String, Integer> viewSounds = new HashMap<>();
        boolean changeCasAlarms = false;
        boolean changeDatalog = false;
        boolean changeRecipe = false;
        boolean changeScript = false;

        // store pending edits of open recipe editors first
        for (Mode mode : WindowManager.getDefault().getModes()) {
            for (TopComponent topComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                if (topComponent.getClass() == RecipeTopComponent.class) {
                    if (((RecipeTopComponent) topComponent).getProject().equals(project)) {
                        ((RecipeTopComponent) topComponent).SaveRecipe();
                    }
                }
            }
        }
        for (Map.Entry<String, HashMap<String, ArrayList>> entryReferenceNo : references.entrySet()) {
            String field = entryReferenceNo.getKey();
            HashMap<String, ArrayList> entrysTag = entryReferenceNo.getValue();
            for (Map.Entry<String, ArrayList> entryReference : entrysTag.entrySet()) {
                String tag = entryReference.getKey();
                if (field.startsWith("view:")) {
                    ArrayList<String> map = views.get(field.substring(5));
                    if (map == null) {
                        map = new ArrayList<>();
                    }
                    map.add(tag);
                    views.put(field.substring(5), map);
                } else if (field.startsWith("viewLayout:")) {
                    ArrayList<String> map = viewLayouts.get(field.substring(11));
                    if (map == null) {
                        map = new ArrayList<>();
                    }
                    map.add(tag);
                    viewLayouts.put(field.substring(11), map);
                } else if (field.startsWith("viewMem:")) {
                    viewMems.put(field.substring(8), 1);
                } else if (field.startsWith("viewLayoutMem:")) {
                    viewLayoutMems.put(field.substring(14), 1);
                } else if (field.startsWith("viewEff:")) {
                    viewEff.put(field.substring(8), 1);
                } else if (field.startsWith("viewLayoutEff:")) {
                    viewLayoutEff.put(field.substring(14), 1);
                } else if (field.startsWith("viewKey:")) {
                    viewKeys.put(field.substring(8), 1);
                } else if (field.startsWith("viewLayoutKey:")) {
                    viewLayoutKeys.put(field.substring(14), 1);
                } else if (field.startsWith("viewSound:")) {
                    viewSounds.put(field.substring(10), 1);
                } else if (field.startsWith("adv. trend:")) {
                    // advanced trend references are left unchanged
                } else if (field.startsWith("CAS alarm:")) {
                    // Every CAS alarm of the project is checked, not only one named by the
                    // reference, for its main, min and max alias.
                    for (ProjectData.alarmCAS ac : project.getData().alarmyCAS.alarms) {
                        String nova = data.changeAliases(ac.alias, oldAlias, newAlias);
                        if (nova != null) {
                            ac.alias = nova;
                            changeCasAlarms = true;
                        }
                        nova = data.changeAliases(ac.aliasMin, oldAlias, newAlias);
                        if (nova != null) {
                            ac.aliasMin = nova;
                            changeCasAlarms = true;
                        }
                        nova = data.changeAliases(ac.aliasMax, oldAlias, newAlias);
                        if (nova != null) {
                            ac.aliasMax = nova;
                            changeCasAlarms = true;
                        }
                    }
                } else if (field.startsWith("datalog:")) {
                    for (ProjectData.datalog dl : project.getData().datalogs.datalogs) {
                        if (dl.name.equals(field.substring(8))) {
                            for (ProjectData.datalogTag dt : dl.tags) {
                                String nov = data.changeAliases(dt.alias, oldAlias, newAlias);
                                if (nov != null) {
                                    dt.alias = nov;
                                    changeDatalog = true;
                                }
                            }
                            break;
                        }
                    }
                } else if (field.startsWith("recipe:")) {
                    for (ProjectData.recipe rc : project.getData().recipes) {
                        if (rc.name.equals(field.substring(7))) {
                            // index -1 stands for the recipe's name item
                            for (int i = -1; i < rc.items.size(); i++) {
                                ProjectData.recipeItem ri = null;
                                if (i < 0) {
                                    ri = rc.nameItem;
                                } else {
                                    ri = rc.items.get(i);
                                }
                                // nameItem may be null, which this check covers for the -1 pass as
                                // well as for the items.
                                if (ri != null) {
                                    String nov = data.changeAliases(ri.alias, oldAlias, newAlias);
                                    if (nov != null) {
                                        ri.alias = nov;
                                        changeRecipe = true;
                                    }
                                }
                            }
                            break;
                        }
                    }
                } else if (field.startsWith("script:")) {
                    // Script references are matched by name in both the script and the PLC
                    // variable lists, and every entry with that name is edited, not only the
                    // first.
                    for (ProjectData.scriptVariables sc : project.getData().scripts.variablesScript) {
                        if (sc.name.equals(field.substring(7))) {
                            for (ProjectData.scriptVariablesTag sct : sc.tags) {
                                String nov = data.changeAliases(sct.alias, oldAlias, newAlias);
                                if (nov != null) {
                                    sct.alias = nov;
                                    changeScript = true;
                                }
                            }
                        }
                    }
                    for (ProjectData.scriptVariables sc : project.getData().scripts.variablesPLC) {
                        if (sc.name.equals(field.substring(7))) {
                            for (ProjectData.scriptVariablesTag sct : sc.tags) {
                                String nov = data.changeAliases(sct.alias, oldAlias, newAlias);
                                if (nov != null) {
                                    sct.alias = nov;
                                    changeScript = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Aliases in page labels are replaced by member name through replaceAliasInJson; main
        // pages and layout pages differ only in their folder.
        if (!views.isEmpty()) {
            for (Map.Entry<String, ArrayList<String>> entryViews : views.entrySet()) {
                String namePage = entryViews.getKey();
                ArrayList<String> labelsIds = entryViews.getValue();
                try {
                    replaceAliasesInSvg(new File(project.getPathProj(), namePage + ".svg"), labelsIds, oldAlias, newAlias);
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            }
        }
        if (!viewLayouts.isEmpty()) {
            for (Map.Entry<String, ArrayList<String>> entryViewLayouts : viewLayouts.entrySet()) {
                String namePage = entryViewLayouts.getKey();
                ArrayList<String> labelsIds = entryViewLayouts.getValue();
                try {
                    replaceAliasesInSvg(new File(project.getPathProj() + File.separator + "Layouts", namePage + ".svg"), labelsIds, oldAlias, newAlias);
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            }
        }
        // Screen sound aliases are held on the screen entry in the project data, so they are
        // changed per page name there rather than in the page file.
        if (!viewSounds.isEmpty()) {
            for (Map.Entry<String, Integer> entryViewSound : viewSounds.entrySet()) {
                String namePage = entryViewSound.getKey();
                try {
                    updateScreenSoundAlias(project, namePage, oldAlias, newAlias);
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }
            }
        }
        // The mem folders end with a separator because replaceInMemFiles appends the page name
        // directly, while replaceTagInKeyFiles adds one itself. With its last argument false, key
        // actions are matched on their alias text.
        replaceInMemFiles(project.getPathProj() + File.separator, viewMems, oldAlias, newAlias);
        replaceInMemFiles(project.getPathProj() + File.separator + "Layouts" + File.separator, viewLayoutMems, oldAlias, newAlias);
        replaceTagInKeyFiles(project.getPathProj(), viewKeys, oldAlias, newAlias, false);
        replaceTagInKeyFiles(project.getPathProj() + File.separator + "Layouts", viewLayoutKeys, oldAlias, newAlias, false);

        if (changeCasAlarms) {
            project.getData().writeCASAlarms();
        }
        // Datalog changes write datalogs and their views, reload open datalog windows and
        // redisplay open advanced trend windows of this project.
        if (changeDatalog) {
            project.getData().writeDatalogs();
            project.getData().writeDatalogViews();
            for (Mode mode : WindowManager.getDefault().getModes()) {
                for (TopComponent topComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                    if (topComponent.getClass() == DatalogTopComponent.class && ((DatalogTopComponent) topComponent).getProject().equals(project)) {
                        ((DatalogTopComponent) topComponent).setTable();
                        ((DatalogTopComponent) topComponent).setTableViews();
                    }
                }
            }
            for (Mode mode : WindowManager.getDefault().getModes()) {
                for (TopComponent topComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                    if (topComponent.getClass() == TrendAdvTopComponent.class && ((TrendAdvTopComponent) topComponent).getProject().equals(project)) {
                        ((TrendAdvTopComponent) topComponent).showTable();
                    }
                }
            }
        }
        // Open recipe editors of this project refresh and rebuild their tables after the recipes
        // are written.
        if (changeRecipe) {
            project.getData().writeRecipes();
            for (Mode mode : WindowManager.getDefault().getModes()) {
                for (TopComponent topComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                    if (topComponent.getClass() == RecipeTopComponent.class && ((RecipeTopComponent) topComponent).getProject().equals(project)) {
                        ((RecipeTopComponent) topComponent).refresh();
                        ((RecipeTopComponent) topComponent).setTable();
                        ((RecipeTopComponent) topComponent).setTableData();
                    }
                }
            }
        }
        if (changeScript) {
            project.getData().writeScripts();
        }
        // Unlike the sync worker, this repaint also counts collected effect and sound entries.
        if (!views.isEmpty() || !viewLayouts.isEmpty() || !viewMems.isEmpty() || !viewLayoutMems.isEmpty() || !viewEff.isEmpty()
                || !viewLayoutEff.isEmpty() || !viewSounds.isEmpty() || changeCasAlarms || changeDatalog || changeScript) {
            data.repaintTablesWithTagDB();
        }
        return true;
    }

    // .svg.mem lines: the fourth field holds the alias
    private static void replaceInMemFiles(String prefixPath, HashMap<String, Integer> viewMems, String oldAlias, String newAlias) {
        // For each page name, reads prefixPath + name + ".svg.mem" line by line as UTF-8, replaces
        // the alias field of lines whose fourth field equals oldAlias after trimming, and writes
        // the file back only if a line matched. Empty lines are dropped from a rewritten file;
        // missing files are skipped.
        if (!viewMems.isEmpty()) {
            for (Map.Entry<String, Integer> entryViewMem : viewMems.entrySet()) {
                String namePage = entryViewMem.getKey();
                ArrayList<String> lines = new ArrayList<>();
                String anim = prefixPath + namePage + ".svg.mem";
                try {
                    if (new File(anim).exists()) {
                        // The reader decodes UTF-8 and is closed after the loop; an IOException
                        // while reading ends the loop and keeps the lines read so far.
                        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(anim), "UTF-8"));
                        boolean toSave = false;
                        try {
                            String line;
                            while ((line = reader.readLine()) != null) {
                                try {
                                    if (line == null || line.isEmpty()) {
                                        continue;
                                    }
                                    // Doubled separators get a space between them so that split
                                    // keeps empty fields; the loop repeats because one pass turns
                                    // ";;;" into "; ;;", and a second pass gives "; ; ;".
                                    while (line.contains(";;")) {
                                        line = line.replace(";;", "; ;");
                                    }
                                    line += " ";
                                    // With a limit of 4 the fourth field takes the rest of the
                                    // line, so a value containing ";" is compared whole; example:
                                    // "1;2;3;A;B " gives 1, 2, 3 and "A;B ".
                                    String[] pom = line.split(";", 4);
                                    if (pom != null && pom.length == 4 && pom[3].trim().equals(oldAlias)) {
                                        // The rebuilt line joins the trimmed first three fields
                                        // and newAlias with ";"; other lines are kept as they
                                        // stand after the separator step.
                                        line = pom[0].trim() + ";" + pom[1].trim() + ";" + pom[2].trim() + ";" + newAlias;
                                        toSave = true;
                                    }
                                    lines.add(line);
                                } catch (Exception ex) {
                                    data.printStackTrace(ex);
                                }
                            }
                        } catch (IOException ex) {
                        }
                        try {
                            reader.close();
                        } catch (IOException ex) {
                        }
                        // The file is rewritten after the reader was closed, with the lines joined
                        // by \n.
                        if (toSave) {
                            BufferedWriter bw = null;
                            try {
                                bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(anim), "UTF-8"));
                                for (String row : lines) {
                                    bw.write(row, 0, row.length());
                                    bw.write("\n");
                                }
                                bw.flush();
                            } catch (IOException ex) {
                            }
                            try {
                                bw.close();
                            } catch (IOException ex) {
                            }
                        }
                    }
                } catch (FileNotFoundException | UnsupportedEncodingException ex) {
                    data.printStackTrace(ex);
                }
            }
        }
    }

    /**
     * Screen sounds are stored as JSON on the screen entry. Every sound with oldAlias gets newAlias
     * instead, and the whole screen list is written only if one matched.
     */
    private static void updateScreenSoundAlias(Project project, String scrFile, String oldAlias, String newAlias) {
        // Only a non-negative screen index is used. The sound JSON is parsed into a soundAnim and
        // compared entry by entry; a null or empty sound value makes Gson return null and the loop
        // throw, which the caller prints.
        int i = project.getData().obrazovkyIndex(scrFile);
        if (i >= 0) {
            boolean changed = false;
            ProjectData.obrazovka item = project.getData().obrazovky.get(i);
            ProjectData.soundAnim sa = new Gson().fromJson(item.sound, ProjectData.soundAnim.class);
            for (ProjectData.soundAnimData sounds : sa.list) {
                if (sounds.alias.equals(oldAlias)) {
                    sounds.alias = newAlias;
                    changed = true;
                }
            }
            if (changed) {
                item.sound = new Gson().toJson(sa, ProjectData.soundAnim.class);
                project.getData().writeSVG();
            }
        }
    }

    /**
     * Works like updateScreenSoundAlias but matches each sound's tag field exactly and reuses one
     * Gson for reading and writing. The tag worker calls it without a try, so an exception here,
     * for instance from a screen without sound data, reaches that worker's caller.
     */
    private static void updateScreenSoundTag(Project project, String scrFile, String oldTag, String newTag) {
        int i = project.getData().obrazovkyIndex(scrFile);
        if (i >= 0) {
            boolean changed = false;
            ProjectData.obrazovka item = project.getData().obrazovky.get(i);
            Gson gson = new Gson();
            ProjectData.soundAnim sa = gson.fromJson(item.sound, ProjectData.soundAnim.class);
            for (ProjectData.soundAnimData sounds : sa.list) {
                if (sounds.tag.equals(oldTag)) {
                    sounds.tag = newTag;
                    changed = true;
                }
            }
            if (changed) {
                item.sound = gson.toJson(sa, ProjectData.soundAnim.class);
                project.getData().writeSVG();
            }
        }
    }

    // replaces aliases in every "field":"value" pair of the JSON text
    private static String replaceAliasInJson(String json, String field, String oldAlias, String newAlias) {
        // The search is textual: beg is "field":" with no spaces, so JSON written with a space
        // after the colon is not matched. Because beg ends with the quotes, field alias does not
        // match "aliasY" or "aliasMin"; those are passed as fields of their own.
        String beg = "\"" + field + "\":\"";
        int len = beg.length();
        int val;
        for (int from = 0; (val = json.indexOf(beg, from)) >= 0; from = val + len) {
            int to = json.indexOf("\"", val + len);
            if (to > val) {
                String alias = json.substring(val + len, to);
                String nov = data.changeAliases(alias, oldAlias, newAlias);
                if (nov != null) {
                    // Example with field alias: in {"alias":"P1.x"} the value P1.x goes to
                    // data.changeAliases, and a non-null result replaces every "alias":"P1.x" in
                    // the text at once; the scan then goes on after the prefix just found.
                    json = json.replace(beg + alias + "\"", beg + nov + "\"");
                }
            }
        }
        return json;
    }

    /**
     * Replaces aliases in the labels of the listed elements of one page, opening and saving the
     * page through the editor when it is open and from its file otherwise. Each alias-bearing
     * member name is handled in turn on the raw label text, and the label is stored back even when
     * nothing changed. Only IO and DOM errors are caught here; other exceptions reach the caller,
     * which prints them.
     */
    private static void replaceAliasesInSvg(File f, ArrayList<String> labelsIds, String oldAlias, String newAlias) {
        try {
            String parser = XMLResourceDescriptor.getXMLParserClassName();
            SAXSVGDocumentFactory factory = new SAXSVGDocumentFactory(parser);
            String inputURI = Utilities.toURI(f).toASCIIString();
            SVGHandle svgHandle = Editor.getEditor().getHandlesManager().getHandle(inputURI);
            SVGDocument svgDoc = null;
            if (svgHandle != null) {
                svgDoc = svgHandle.getCanvas().getDocument();
            } else {
                svgDoc = factory.createSVGDocument(Utilities.toURI(f).toASCIIString());
            }
            if (svgDoc == null) {
                return;
            }

            for (String labelId : labelsIds) {
                // Ids that are not in the page are skipped; unlike the tag rename, layers are not
                // searched by label.
                Element el = svgDoc.getElementById(labelId);
                if (el != null) {
                    String labelVal = MS.getAttributeMS(el, "label");
                    labelVal = replaceAliasInJson(labelVal, "alias", oldAlias, newAlias);
                    labelVal = replaceAliasInJson(labelVal, "aliasY", oldAlias, newAlias);
                    labelVal = replaceAliasInJson(labelVal, "aliasUpdate", oldAlias, newAlias);
                    labelVal = replaceAliasInJson(labelVal, "alias2", oldAlias, newAlias);
                    labelVal = replaceAliasInJson(labelVal, "aliasUpdate2", oldAlias, newAlias);
                    labelVal = replaceAliasInJson(labelVal, "aliasMin", oldAlias, newAlias);
                    labelVal = replaceAliasInJson(labelVal, "aliasMax", oldAlias, newAlias);
                    labelVal = replaceAliasInJson(labelVal, "alias2Min", oldAlias, newAlias);
                    labelVal = replaceAliasInJson(labelVal, "alias2Max", oldAlias, newAlias);
                    labelVal = replaceAliasInJson(labelVal, "aliasYMin", oldAlias, newAlias);
                    labelVal = replaceAliasInJson(labelVal, "aliasYMax", oldAlias, newAlias);
                    labelVal = replaceAliasInJson(labelVal, "aliasAngleFrom", oldAlias, newAlias);
                    labelVal = replaceAliasInJson(labelVal, "aliasAngleTo", oldAlias, newAlias);
                    el.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:label", labelVal);
                }
            }
            if (svgHandle != null) {
                Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocument(svgHandle, false, null);
            } else {
                XMLPrinter.printXML(svgDoc, f);
            }
        } catch (IOException | DOMException ex) {
            data.printStackTrace(ex);
        }
    }

    // test only checks whether the new tag fits the connection of datalogs and recipes
    private static boolean changeTagReferences(TagUnitNew tun, String oldTag, String newTag, Project project, boolean test, boolean useTagField) {
        // Renames oldTag to newTag in everything the unit refers to, and returns false only when
        // the second "@" part of newTag differs from the connection of a datalog or recipe in the
        // reference map. In test mode only the datalog and recipe branches run and they only check
        // that connection, so apart from SaveRecipe on open editors nothing is changed or written.
        // Otherwise in-memory lists are edited during the walk, and files, pages and changed lists
        // are written after it with their windows refreshed.
        HashMap<String, HashMap<String, ArrayList>> references = tun.getReferences();
        HashMap<String, ArrayList<String>> views = new HashMap<>();
        HashMap<String, ArrayList<String>> viewLayouts = new HashMap<>();
        HashMap<String, Integer> viewMems = new HashMap<>();
        HashMap<String, Integer> viewLayoutMems = new HashMap<>();
        HashMap<String, Integer> viewEff = new HashMap<>();
        HashMap<String, Integer> viewLayoutEff = new HashMap<>();
        HashMap<String, Integer> viewKeys = new HashMap<>();
        HashMap<String, Integer> viewLayoutKeys = new HashMap<>();
        HashMap<String, Integer> viewSounds = new HashMap<>();
        // datalogsTags maps an old tag name to its new one for the aggregate update after the
        // walk.
        HashMap<String, String> datalogsTags = new HashMap<>();

        boolean changeCasAlarms = false;
        boolean changeDatalog = false;
        boolean changeRecipe = false;
        boolean changeRunninghours = false;
        boolean changeScript = false;

        // store pending edits of open recipe editors first
        for (Mode mode : WindowManager.getDefault().getModes()) {
            for (TopComponent topComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                if (topComponent.getClass() == RecipeTopComponent.class) {
                    if (((RecipeTopComponent) topComponent).getProject().equals(project)) {
                        ((RecipeTopComponent) topComponent).SaveRecipe();
                    }
                }
            }
        }
        for (Map.Entry<String, HashMap<String, ArrayList>> entryReferenceNo : references.entrySet()) {
            String field = entryReferenceNo.getKey();
            HashMap<String, ArrayList> entrysTag = entryReferenceNo.getValue();
            for (Map.Entry<String, ArrayList> entryReference : entrysTag.entrySet()) {
                String tag = entryReference.getKey();
                // The "&& !test" on the other branches makes a test call pass over them without
                // effect.
                if (field.startsWith("view:") && !test) {
                    ArrayList<String> map = views.get(field.substring(5));
                    if (map == null) {
                        map = new ArrayList<>();
                    }
                    map.add(tag);
                    views.put(field.substring(5), map);
                } else if (field.startsWith("viewLayout:") && !test) {
                    ArrayList<String> map = viewLayouts.get(field.substring(11));
                    if (map == null) {
                        map = new ArrayList<>();
                    }
                    map.add(tag);
                    viewLayouts.put(field.substring(11), map);
                } else if (field.startsWith("viewMem:") && !test) {
                    viewMems.put(field.substring(8), 1);
                } else if (field.startsWith("viewLayoutMem:") && !test) {
                    viewLayoutMems.put(field.substring(14), 1);
                } else if (field.startsWith("viewEff:") && !test) {
                    viewEff.put(field.substring(8), 1);
                } else if (field.startsWith("viewLayoutEff:") && !test) {
                    viewLayoutEff.put(field.substring(14), 1);
                } else if (field.startsWith("viewKey:") && !test) {
                    viewKeys.put(field.substring(8), 1);
                } else if (field.startsWith("viewLayoutKey:") && !test) {
                    viewLayoutKeys.put(field.substring(14), 1);
                } else if (field.startsWith("viewSound:") && !test) {
                    viewSounds.put(field.substring(10), 1);
                } else if (field.startsWith("CAS alarm:") && !test) {
                    for (ProjectData.alarmCAS ac : project.getData().alarmyCAS.alarms) {
                        // Tag, link data, min tag and max tag of every CAS alarm are tried; min
                        // and max tags are skipped when data.isNumber returns true for them.
                        String nova = data.changeTags(ac.tag, oldTag, newTag);
                        if (nova != null) {
                            ac.tag = nova;
                            changeCasAlarms = true;
                        }
                        if (changeTagInOpenData(ac.link, oldTag, newTag)) {
                            changeCasAlarms = true;
                        }
                        if (ac.minTag != null && !data.isNumber(ac.minTag)) {
                            nova = data.changeTags(ac.minTag, oldTag, newTag);
                            if (nova != null) {
                                ac.minTag = nova;
                                changeCasAlarms = true;
                            }
                        }
                        if (ac.maxTag != null && !data.isNumber(ac.maxTag)) {
                            nova = data.changeTags(ac.maxTag, oldTag, newTag);
                            if (nova != null) {
                                ac.maxTag = nova;
                                changeCasAlarms = true;
                            }
                        }
                    }
                } else if (field.startsWith("datalog:")) {
                    for (ProjectData.datalog dl : project.getData().datalogs.datalogs) {
                        if (dl.name.equals(field.substring(8))) {
                            ArrayList<Integer> ids = new ArrayList<>();
                            boolean dle = false;

                            // the new tag must use the datalog's connection
                            String te[] = newTag.split("@");
                            // A new tag without "@" passes. Example: datalog connection plc1 and
                            // new tag "t@plc2" give te[1] plc2, so the whole call returns false at
                            // once and no file or list is written.
                            if (te != null && te.length > 1 && !te[1].equals(dl.connection)) {
                                return false;
                            }

                            if (!test) {
                                // ids keeps every tag's id before renaming, in list order, so each
                                // position can be compared with the id after renaming below.
                                for (ProjectData.datalogTag dt : dl.tags) {
                                    ids.add(dt.id);

                                    String nov = data.changeTags(dt.tag, oldTag, newTag);
                                    if (nov != null) {
                                        // getIdKey is called on the entry while it still holds the
                                        // old tag; getID then gives the id for the new name,
                                        // receiving the old id.
                                        dl.getIdKey(dt);
                                        dt.tag = nov;
                                        dt.id = dl.mapID.getID(nov, dt.id);
                                        changeDatalog = true;
                                        dle = true;

                                        // The rename is recorded for the aggregates step after the
                                        // walk.
                                        datalogsTags.put(oldTag, newTag);
                                    }
                                }
                                // Views and trends are only touched when a tag of this datalog was
                                // renamed.
                                if (dle) {
                                    // changed ids must be followed in datalog views and advanced trends
                                    int pos = 0;
                                    // Example: ids [5, 7]; if renaming the second tag gave it id
                                    // 9, every datalog view entry "7" becomes "9" and the others
                                    // are kept. All datalog views of the project are scanned, not
                                    // only those showing this datalog.
                                    for (ProjectData.datalogTag dt : dl.tags) {
                                        if (dt.id.intValue() != ids.get(pos).intValue()) {
                                            for (datalogView d : project.getData().datalogViews) {
                                                if (d.datalogTags != null) {
                                                    ArrayList<String> map = new ArrayList<>();
                                                    for (String val : d.datalogTags) {
                                                        if (val.equals(ids.get(pos).toString())) {
                                                            map.add("" + dt.id);
                                                        } else {
                                                            map.add(val);
                                                        }
                                                    }
                                                    d.datalogTags = map;
                                                }
                                            }
                                        }
                                        pos++;
                                    }

                                    for (trendAdv adv : project.getData().trendyAdv) {
                                        for (trendAdvTag advTag : adv.tags) {
                                            // Advanced trend tags are "datalog|id"; for this
                                            // datalog, an entry whose id equals an old id takes
                                            // the new id at that position. Example: "Daily|7" with
                                            // old id 7 and new id 9 becomes "Daily|9".
                                            String val[] = advTag.tag.split("\\|");
                                            if (val != null && val.length > 1 && dl.name.equals(val[0])) {
                                                pos = 0;
                                                for (ProjectData.datalogTag dtt : dl.tags) {
                                                    if (ids.get(pos).toString().equals(val[1])) {
                                                        advTag.tag = val[0] + "|" + dtt.id;
                                                    }
                                                    pos++;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                } else if (field.startsWith("recipe:")) {
                    for (ProjectData.recipe rc : project.getData().recipes) {
                        if (rc.name.equals(field.substring(7))) {
                            // the new tag must use the recipe's connection
                            String te[] = newTag.split("@");
                            // The recipe check mirrors the datalog one: a mismatch returns false
                            // at once, before any page or file work.
                            if (te != null && te.length > 1 && !te[1].equals(rc.connection)) {
                                return false;
                            }
                            if (!test) {
                                // index -1 stands for the recipe's name item
                                for (int i = -1; i < rc.items.size(); i++) {
                                    ProjectData.recipeItem ri = null;
                                    if (i < 0) {
                                        ri = rc.nameItem;
                                    } else {
                                        ri = rc.items.get(i);
                                    }
                                    if (ri != null) {
                                        // Every item and the name item go through data.changeTags;
                                        // a non-null result is stored.
                                        String nov = data.changeTags(ri.tag, oldTag, newTag);
                                        if (nov != null) {
                                            ri.tag = nov;
                                            changeRecipe = true;
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                } else if (field.startsWith("runninghours:") && !test) {
                    // Running-hours entries hold a plain tag and are compared exactly, unlike the
                    // other lists, which go through data.changeTags.
                    for (ProjectData.Runninghours rh : project.getData().runninghours) {
                        if (rh.name.equals(field.substring(13))) {
                            if (rh.tag.equals(oldTag)) {
                                rh.tag = newTag;
                                changeRunninghours = true;
                            }
                            break;
                        }
                    }
                } else if (field.startsWith("script:") && !test) {
                    for (ProjectData.scriptVariables sc : project.getData().scripts.variablesScript) {
                        if (sc.name.equals(field.substring(7))) {
                            for (ProjectData.scriptVariablesTag sct : sc.tags) {
                                String nov = data.changeTags(sct.tag, oldTag, newTag);
                                if (nov != null) {
                                    sct.tag = nov;
                                    changeScript = true;
                                }
                            }
                        }
                    }
                    for (ProjectData.scriptVariables sc : project.getData().scripts.variablesPLC) {
                        if (sc.name.equals(field.substring(7))) {
                            for (ProjectData.scriptVariablesTag sct : sc.tags) {
                                String nov = data.changeTags(sct.tag, oldTag, newTag);
                                if (nov != null) {
                                    sct.tag = nov;
                                    changeScript = true;
                                }
                            }
                        }
                    }
                } else if (field.startsWith("tagdb") && !test) {
                    // limits of other tags may refer to this tag
                    for (Map.Entry<String, TagUnitNew> tunn : project.getData().db.getDbAlias().entrySet()) {
                        // Every unit's path whose third item holds limits is checked: any warning
                        // or critical limit value equal to oldTag is replaced and its reference
                        // moved with changeReference, then the path is rebuilt. Paths with fewer
                        // than three items and failures while parsing are skipped without notice.
                        TagUnitNew value = tunn.getValue();
                        try {
                            String path = value.getPath();
                            Type listType2 = new TypeToken<LinkedList<String>>() {
                            }.getType();
                            LinkedList<String> map2 = new Gson().fromJson(path, listType2);
                            if (map2 != null && map2.size() >= 3) {
                                LimitsData ld = new Gson().fromJson(map2.get(2), LimitsData.class);
                                boolean ch = false;
                                if (ld.warningLowValue.equals(oldTag)) {
                                    ch = true;
                                    ld.warningLowValue = newTag;
                                    project.getData().db.changeReference(oldTag, newTag, "tagDB", "");
                                }
                                if (ld.warningHighValue.equals(oldTag)) {
                                    ch = true;
                                    ld.warningHighValue = newTag;
                                    project.getData().db.changeReference(oldTag, newTag, "tagDB", "");
                                }
                                if (ld.criticalLowValue.equals(oldTag)) {
                                    ch = true;
                                    ld.criticalLowValue = newTag;
                                    project.getData().db.changeReference(oldTag, newTag, "tagDB", "");
                                }
                                if (ld.criticalHighValue.equals(oldTag)) {
                                    ch = true;
                                    ld.criticalHighValue = newTag;
                                    project.getData().db.changeReference(oldTag, newTag, "tagDB", "");
                                }
                                if (ch) {
                                    // The limits go back as JSON into the third item, and the
                                    // whole list is serialized again into the path.
                                    map2.set(2, new Gson().toJson(ld, LimitsData.class));
                                    value.setPath(new Gson().toJson(map2, LinkedList.class));
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }
        // All writes below run only after the walk ended without a connection mismatch, and never
        // in test mode.
        if (!test) {
            if (!views.isEmpty()) {
                for (Map.Entry<String, ArrayList<String>> entryViews : views.entrySet()) {
                    String namePage = entryViews.getKey();
                    ArrayList<String> labelsIds = entryViews.getValue();
                    try {
                        changeTagInSvg(new File(project.getPathProj(), namePage + ".svg"), labelsIds, oldTag, newTag, useTagField);
                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }
                }
            }
            if (!viewLayouts.isEmpty()) {
                for (Map.Entry<String, ArrayList<String>> entryViewLayouts : viewLayouts.entrySet()) {
                    String namePage = entryViewLayouts.getKey();
                    ArrayList<String> labelsIds = entryViewLayouts.getValue();
                    try {
                        changeTagInSvg(new File(project.getPathProj() + File.separator + "Layouts", namePage + ".svg"), labelsIds, oldTag, newTag, useTagField);
                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }
                }
            }
            if (!viewSounds.isEmpty()) {
                for (Map.Entry<String, Integer> entryViewSound : viewSounds.entrySet()) {
                    String namePage = entryViewSound.getKey();
                    updateScreenSoundTag(project, namePage, oldTag, newTag);
                }
            }
            // Only mem file changes decide the script editor refresh below; the layout result is
            // combined with the page result.
            boolean repaint = replaceTagInMemFiles(project.getPathProj() + File.separator, viewMems, oldTag, newTag);
            if (replaceTagInMemFiles(project.getPathProj() + File.separator + "Layouts" + File.separator, viewLayoutMems, oldTag, newTag)) {
                repaint = true;
            }
            // Effect files get the folder with a trailing separator and key files without; key
            // actions are matched by tag here, whatever useTagField was.
            replaceTagInEffectFiles(project.getPathProj() + File.separator, viewEff, oldTag, newTag);
            replaceTagInEffectFiles(project.getPathProj() + File.separator + "Layouts" + File.separator, viewLayoutEff, oldTag, newTag);
            replaceTagInKeyFiles(project.getPathProj(), viewKeys, oldTag, newTag, true);
            replaceTagInKeyFiles(project.getPathProj() + File.separator + "Layouts", viewLayoutKeys, oldTag, newTag, true);
            if (repaint) {
                // refresh the variables tables of open script editors
                for (Mode mode : WindowManager.getDefault().getModes()) {
                    for (TopComponent topComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                        VariablesEditorJSPanel myScript;
                        try {
                            // Script editors are found by their client properties, not by class;
                            // failures while reading them are ignored.
                            if (topComponent.getClientProperty("mySCRIPT") != null
                                    && topComponent.getClientProperty("VariablesEditorJSPanel") != null) {
                                myScript = (VariablesEditorJSPanel) topComponent.getClientProperty("VariablesEditorJSPanel");
                                if (myScript != null) {
                                    myScript.refreshTable();
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }

            if (changeCasAlarms) {
                project.getData().writeCASAlarms();
            }
            if (changeDatalog) {
                project.getData().writeDatalogs();
                project.getData().writeDatalogViews();
                for (Mode mode : WindowManager.getDefault().getModes()) {
                    for (TopComponent topComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                        if (topComponent.getClass() == DatalogTopComponent.class && ((DatalogTopComponent) topComponent).getProject().equals(project)) {
                            ((DatalogTopComponent) topComponent).setTable();
                            ((DatalogTopComponent) topComponent).setTableViews();
                        }
                    }
                }

                // Advanced trends are written whenever a datalog changed, since their datalog|id
                // entries may have been updated during the walk.
                project.getData().writeTrendsAdv();

                for (Mode mode : WindowManager.getDefault().getModes()) {
                    for (TopComponent topComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                        if (topComponent.getClass() == TrendAdvTopComponent.class && ((TrendAdvTopComponent) topComponent).getProject().equals(project)) {
                            ((TrendAdvTopComponent) topComponent).showTable();
                        }
                    }
                }

                boolean ch = false;
                // This first scan only decides whether any aggregate uses a renamed tag, so
                // aggregate editors are closed only when needed.
                for (ProjectData.aggregate ign : project.getData().aggregates.data) {
                    for (ProjectData.aggregateDatalog agg : ign.datalog) {
                        if (datalogsTags.containsKey(agg.tag)) {
                            ch = true;
                            break;
                        }
                    }
                    if (ch) {
                        break;
                    }
                }
                if (ch) {
                    // close open aggregate editors before their tags change
                    for (Mode mode : WindowManager.getDefault().getModes()) {
                        // Every open aggregate editor of this project is asked canClose and then
                        // closed; the aggregate tags are remapped only after that.
                        for (TopComponent topComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                            if (((Object) topComponent).getClass() == AggregateDatalogTopComponent.class && ((AggregateDatalogTopComponent) (Object) topComponent).getProject().equals(project)) {
                                ((AggregateDatalogTopComponent) (Object) topComponent).canClose();
                                topComponent.close();
                            }
                        }
                    }

                    for (ProjectData.aggregate ign : project.getData().aggregates.data) {
                        for (ProjectData.aggregateDatalog agg : ign.datalog) {
                            if (datalogsTags.containsKey(agg.tag)) {
                                // datalogsTags holds at most the single pair oldTag to newTag, so
                                // only aggregate tags equal to oldTag are renamed.
                                agg.tag = datalogsTags.get(agg.tag);
                            }
                        }
                    }
                    project.getData().writeAggregates();
                }
            }
            if (changeRecipe) {
                project.getData().writeRecipes();
                for (Mode mode : WindowManager.getDefault().getModes()) {
                    for (TopComponent topComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                        if (topComponent.getClass() == RecipeTopComponent.class && ((RecipeTopComponent) topComponent).getProject().equals(project)) {
                            ((RecipeTopComponent) topComponent).refresh();
                            ((RecipeTopComponent) topComponent).setTable();
                            ((RecipeTopComponent) topComponent).setTableData();
                        }
                    }
                }
            }
            // Running-hours entries are written and open running-hours windows of this project
            // refreshed.
            if (changeRunninghours) {
                project.getData().writeRunninghours();
                for (Mode mode : WindowManager.getDefault().getModes()) {
                    for (TopComponent topComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                        if (topComponent.getClass() == RunninghoursTopComponent.class && ((RunninghoursTopComponent) topComponent).getProject().equals(project)) {
                            ((RunninghoursTopComponent) topComponent).refresh();
                        }
                    }
                }
            }
            if (changeScript) {
                project.getData().writeScripts();
            }
            // The repaint condition leaves out recipe, running-hours, key and sound changes.
            if (!views.isEmpty() || !viewLayouts.isEmpty() || !viewMems.isEmpty() || !viewLayoutMems.isEmpty()
                    || !viewEff.isEmpty() || !viewLayoutEff.isEmpty() || changeCasAlarms || changeDatalog || changeScript) {
                data.repaintTablesWithTagDB();
            }
        }
        return true;
    }

    // returns whether any .svg.mem file was changed; lines starting with "M" are kept as they are
    private static boolean replaceTagInMemFiles(String prefixPath, HashMap<String, Integer> viewMems, String oldTag, String newTag) {
        // Reads each page's .svg.mem file with commons-io, rewrites lines whose tag part equals
        // oldTag after trimming, and writes the lines back joined by \n only if one changed. Empty
        // lines are dropped from a rewritten file, missing files are skipped and IO errors
        // printed.
        boolean ch = false;
        if (!viewMems.isEmpty()) {
            for (Map.Entry<String, Integer> entryViewMem : viewMems.entrySet()) {
                String namePage = entryViewMem.getKey();
                String anim = prefixPath + namePage + ".svg.mem";
                List<String> lines = new ArrayList<>();
                try {
                    File file = new File(anim);
                    if (file.exists()) {
                        // The whole file is read as UTF-8 lines, so line endings are dropped here
                        // and replaced by \n on writing.
                        List<String> fileLines = FileUtils.readLines(file, "UTF-8");
                        boolean toSave = false;
                        for (String line : fileLines) {
                            if (line.isEmpty()) {
                                continue;
                            }
                            // The test trims and upper-cases, so lines starting with a lower-case
                            // m or with spaces before M are kept too.
                            if (!line.trim().toUpperCase().startsWith("M")) {
                                while (line.contains(";;")) {
                                    line = line.replace(";;", "; ;");
                                }
                                // The trailing space keeps a last empty field, since split without
                                // a limit drops trailing empty strings; "a;b;t;" becomes "a;b;t; "
                                // with four fields.
                                line += " ";
                                String[] pom = line.split(";");
                                if (pom != null && pom.length >= 4) {
                                    // the tag spans from the third field up to the last two fields
                                    String val = pom[2];
                                    // Example: "a;b;x;y;c;d " splits into six fields, the tag is
                                    // "x;y" and c and d follow it; with four fields, as in
                                    // "a;b;t;d ", the loop adds nothing and the tag is t.
                                    for (int i = 3; i < pom.length - 2; i++) {
                                        val += ";" + pom[i];
                                    }
                                    if (val.trim().equals(oldTag)) {
                                        String prefix = pom[0].trim() + ";" + pom[1].trim() + ";" + newTag + ";";
                                        // With four fields only one field follows the tag; from
                                        // five fields on, the last two are kept and any middle
                                        // fields have become part of the tag.
                                        if (pom.length == 4) {
                                            line = prefix + pom[pom.length - 1].trim();
                                        } else {
                                            line = prefix + pom[pom.length - 2].trim() + ";" + pom[pom.length - 1].trim();
                                        }
                                        toSave = true;
                                        ch = true;
                                    }
                                }
                            }
                            lines.add(line);
                        }
                        if (toSave) {
                            FileUtils.writeLines(file, "UTF-8", lines, "\n");
                        }
                    }
                } catch (IOException ex) {
                    data.printStackTrace(ex);
                }
            }
        }
        return ch;
    }

    /**
     * Loads each page's .eff file through TM_global, replaces oldTag by newTag as plain text in
     * the vals of every effect of type 2, and saves the file when any type-2 effect exists, even
     * if no text changed. As a substring replace, any occurrence of oldTag inside vals changes.
     * Errors are printed and the next page is handled.
     */
    private static void replaceTagInEffectFiles(String path, HashMap<String, Integer> viewEff, String oldTag, String newTag) {
        if (!viewEff.isEmpty()) {
            for (Map.Entry<String, Integer> entryViewEff : viewEff.entrySet()) {
                String namePage = entryViewEff.getKey();
                File file = new File(path + namePage + ".eff");
                if (file.exists()) {
                    try {
                        boolean change = false;
                        TM_global loadGLobal = new TM_global();
                        loadGLobal.loadFromFile(file);
                        // Effects of other types are left as loaded.
                        for (TMSAVE_item ti : loadGLobal.getEffects()) {
                            if (ti.type == 2) {
                                ti.vals = ti.vals.replace(oldTag, newTag);
                                change = true;
                            }
                        }
                        if (change) {
                            loadGLobal.saveToFile(file);
                        }
                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }
                }
            }
        }
    }

    // useTagField chooses between the tag and the alias of the key actions
    private static void replaceTagInKeyFiles(String prefixPath, HashMap<String, Integer> viewKeys, String oldTag, String newTag, boolean useTagField) {
        // For each page with key references, the project is found from prefixPath through
        // data.getProject and its key settings are read with readKeys. The click, up and down
        // action lists are parsed from JSON, changed as useTagField chooses and stored back; the
        // keys are written once per page if any action changed. If no project is found or the
        // .svg.key file is missing, nothing is changed.
        if (!viewKeys.isEmpty()) {
            for (Map.Entry<String, Integer> entryViewKey : viewKeys.entrySet()) {
                String namePage = entryViewKey.getKey();
                // prefixPath arrives without a trailing separator, so one is added here.
                File file = new File(prefixPath + File.separator + namePage + ".svg.key");
                if (file.exists()) {
                    try {
                        Project project = data.getProject(prefixPath);
                        if (project != null) {
                            boolean changed = false;
                            boolean inlay = false;
                            Gson gson = new Gson();
                            Type listType = new TypeToken<List<AttrSet>>() {
                            }.getType();
                            // inlay is true exactly when prefixPath differs from the project's own
                            // path, as for the Layouts folder.
                            if (!project.getPathProj().equals(prefixPath)) {
                                inlay = true;
                            }
                            // readKeys and writeKeys below get the same page name and inlay flag,
                            // so the keys go back where they were read.
                            ProjectData.obrazovkaKeys kk = project.getData().readKeys(namePage, inlay, null);
                            for (ProjectData.obrazovkaKey keys : kk.keys) {
                                List<AttrSet> onClick = gson.fromJson(keys.onClick, listType);
                                if (onClick != null) {
                                    boolean chXX = false;
                                    for (AttrSet a : onClick) {
                                        // With useTagField the tag goes through data.changeTags
                                        // and counts only if it really differs; otherwise every
                                        // occurrence of oldTag, then an alias, in the alias text
                                        // is replaced as a substring.
                                        if (useTagField) {
                                            String nov = data.changeTags(a.tag, oldTag, newTag);
                                            if (nov != null && !nov.equals(a.tag)) {
                                                changed = true;
                                                chXX = true;
                                                a.tag = nov;
                                            }
                                        } else {
                                            if (a.alias.contains(oldTag)) {
                                                changed = true;
                                                chXX = true;
                                                a.alias = a.alias.replace(oldTag, newTag);
                                            }
                                        }
                                    }
                                    if (chXX) {
                                        gson = new Gson();
                                        // A list is serialized again only if one of its actions
                                        // changed, so the other lists keep their stored JSON text.
                                        keys.onClick = gson.toJson(onClick, List.class);
                                    }
                                }
                                List<AttrSet> onUp = gson.fromJson(keys.onUp, listType);
                                if (onUp != null) {
                                    boolean chAA = false;
                                    for (AttrSet a : onUp) {
                                        if (useTagField) {
                                            String nov = data.changeTags(a.tag, oldTag, newTag);
                                            if (nov != null && !nov.equals(a.tag)) {
                                                changed = true;
                                                chAA = true;
                                                a.tag = nov;
                                            }
                                        } else {
                                            if (a.alias.contains(oldTag)) {
                                                changed = true;
                                                chAA = true;
                                                a.alias = a.alias.replace(oldTag, newTag);
                                            }
                                        }
                                    }
                                    if (chAA) {
                                        gson = new Gson();
                                        keys.onUp = gson.toJson(onUp, List.class);
                                    }
                                }
                                List<AttrSet> onDown = gson.fromJson(keys.onDown, listType);
                                if (onDown != null) {
                                    boolean chBB = false;
                                    for (AttrSet a : onDown) {
                                        if (useTagField) {
                                            String nov = data.changeTags(a.tag, oldTag, newTag);
                                            if (nov != null && !nov.equals(a.tag)) {
                                                changed = true;
                                                chBB = true;
                                                a.tag = nov;
                                            }
                                        } else {
                                            if (a.alias.contains(oldTag)) {
                                                changed = true;
                                                chBB = true;
                                                a.alias = a.alias.replace(oldTag, newTag);
                                            }
                                        }
                                    }
                                    if (chBB) {
                                        gson = new Gson();
                                        keys.onDown = gson.toJson(onDown, List.class);
                                    }
                                }
                            }
                            if (changed) {
                                project.getData().writeKeys(kk, namePage, inlay, null);
                            }
                        }
                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }
                }
            }
        }
    }

    /**
     * Renames a tag in the animation data of the listed elements of one page, and then in the open
     * data of the page's key file. Elements are found by id or else as top-level layers by label;
     * for each one, the label and lblTemplate attributes, ActiveAreaData and the componentData of
     * the nearest ancestor holding one go through renameTagsInJsonList. The page is saved through
     * the editor when open, otherwise printed to its file, in both cases even if nothing changed.
     * The key file step runs even when the page step failed.
     */
    private static void changeTagInSvg(File f, ArrayList<String> labelsIds, String oldTag, String newTag, boolean useTagField) {
        try {
            String parser = XMLResourceDescriptor.getXMLParserClassName();
            SAXSVGDocumentFactory factory = new SAXSVGDocumentFactory(parser);
            String inputURI = Utilities.toURI(f).toASCIIString();
            SVGHandle svgHandle = Editor.getEditor().getHandlesManager().getHandle(inputURI);
            SVGDocument svgDoc = null;
            if (svgHandle != null) {
                svgDoc = svgHandle.getCanvas().getDocument();
            } else {
                svgDoc = factory.createSVGDocument(Utilities.toURI(f).toASCIIString());
            }

            if (svgDoc != null) {
                for (String labelId : labelsIds) {
                    Element el = svgDoc.getElementById(labelId);
                    // If no element has this id, the top-level children of the root are searched
                    // for a layer whose layer label equals the id.
                    if (el == null) {
                        // the id may also name a layer of the root element
                        try {
                            Element ele = svgDoc.getRootElement();
                            NodeList ii = ele.getChildNodes();
                            for (int x = 0; x < ii.getLength(); x++) {
                                try {
                                    Node j = ii.item(x);
                                    // Children that are not elements make this cast throw; the
                                    // exception is ignored and the scan goes on.
                                    String groupMode = MS.getAttributeMS((Element) j, "groupmode");
                                    if (groupMode != null && !groupMode.isEmpty() && groupMode.equalsIgnoreCase("layer")) {
                                        String layerLabel = MS.getAttributeMS((Element) j, "layerlabel");
                                        if (layerLabel != null && !layerLabel.isEmpty() && layerLabel.equals(labelId)) {
                                            el = (Element) j;
                                            break;
                                        }
                                    }
                                } catch (Exception ex) {
                                }
                            }
                        } catch (Exception ex) {
                        }
                    }
                    if (el != null) {
                        // The animations of the element are a comma-joined list of JSON objects
                        // in inkscape:label (a component keeps a template copy in lblTemplate).
                        for (String attrName : new String[]{"label", "lblTemplate"}) {
                            // These attributes are read in their namespace by local name and
                            // written back under the prefixed name, only when renaming changed
                            // them.
                            String paintAttr = el.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", attrName);
                            if (paintAttr != null && paintAttr.startsWith("{") && paintAttr.endsWith("}")) {
                                String changedAttr = renameTagsInJsonList(paintAttr, oldTag, newTag, useTagField);
                                if (!changedAttr.equals(paintAttr)) {
                                    el.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:" + attrName, changedAttr);
                                }
                            }
                        }
                        String activeAreaData = MS.getAttributeMS(el, "ActiveAreaData");
                        if (activeAreaData != null && !activeAreaData.isEmpty()) {
                            // The active-area data holds its tags the same way, so its tags are
                            // renamed by the same rule.
                            String newData = renameTagsInJsonList(activeAreaData, oldTag, newTag, useTagField);
                            // ActiveAreaData is written back in its own namespace whether or not
                            // it changed.
                            el.setAttributeNS("http://www.renvimex.org", "ActiveAreaData", newData);
                        }
                        // the nearest enclosing component keeps its own copy of the tags
                        Element parent = (Element) el.getParentNode();
                        // The walk stops at the first ancestor with non-empty componentData or at
                        // the svg element.
                        while (parent != null && !parent.getNodeName().equalsIgnoreCase("svg")) {
                            String componentData = MS.getAttributeMS(parent, "componentData");
                            if (componentData != null && !componentData.isEmpty()) {
                                String newData = renameTagsInJsonList(componentData, oldTag, newTag, useTagField);
                                parent.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:componentData", newData);
                                break;
                            }
                            parent = (Element) parent.getParentNode();
                        }
                    }
                }
                // The save follows how the document was obtained: printed to the file when parsed
                // from it, saved through the editor when taken from an open page.
                if (svgHandle == null) {
                    XMLPrinter.printXML(svgDoc, f);
                } else {
                    Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocument(svgHandle, false, null);
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }

        try {
            // The key file is the page path with ".key" added, e.g. Main.svg.key; each key's open
            // data gets the rename, and the file is written as a fresh Gson serialization only if
            // one changed.
            File fileKey = new File(f.getAbsolutePath() + ".key");
            if (fileKey.exists()) {
                String text = FileUtils.readFileToString(fileKey, "UTF-8");
                if (text == null) {
                    return;
                }
                Gson gson = new Gson();
                ProjectData.obrazovkaKeys keys = gson.fromJson(text, ProjectData.obrazovkaKeys.class);
                boolean changed = false;
                for (ProjectData.obrazovkaKey key : keys.keys) {
                    // Keys without open data are skipped.
                    if (key.openData != null && changeTagInOpenData(key.openData, oldTag, newTag)) {
                        changed = true;
                    }
                }
                if (changed) {
                    text = gson.toJson(keys, ProjectData.obrazovkaKeys.class);
                    FileUtils.writeStringToFile(fileKey, text, "UTF-8");
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    }

    /**
     * Renames a tag in animation data: text is one JSON object or several joined by commas (as
     * the editor stores them). With useTagField the string members whose name contains "tag"
     * (tag, tagY, tag2, tagUpdate, minTag ...) are renamed through data.changeTags (the whole tag
     * or the tag inside a formula); otherwise the members whose name contains "alias" through
     * data.changeAliases. Returns the text unchanged when it is no JSON or nothing matched.
     */
    static String renameTagsInJsonList(String text, String oldTag, String newTag, boolean useTagField) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        try {
            // Brackets turn the comma-joined objects into one array, so a single parse covers them
            // all; a lone object becomes an array of one.
            com.google.gson.JsonElement root = com.google.gson.JsonParser.parseString("[" + text + "]");
            if (!root.isJsonArray() || !renameTagsInJson(root, oldTag, newTag, useTagField)) {
                return text;
            }
            StringBuilder sb = new StringBuilder();
            // Items are joined back with commas and without brackets, in their original order, so
            // the result keeps the input's shape; Gson's compact output drops any spacing the
            // input had.
            for (com.google.gson.JsonElement item : root.getAsJsonArray()) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(item.toString());
            }
            return sb.toString().replace("\\u003d", "=");
        } catch (Exception ex) {
            return text;
        }
    }

    /**
     * Walks a JSON tree depth first and renames in place: arrays and nested objects are visited,
     * and each string member is renamed when its lower-cased name contains "tag" with useTagField
     * or "alias" without. A member counts only when the helper returns a non-null value different
     * from the old one. Returns whether anything in the tree changed. Example: with useTagField,
     * the key minTag lower-cased is mintag, which contains tag, so its value goes to
     * data.changeTags.
     */
    private static boolean renameTagsInJson(com.google.gson.JsonElement element, String oldTag, String newTag, boolean useTagField) {
        boolean changed = false;
        if (element.isJsonArray()) {
            for (com.google.gson.JsonElement item : element.getAsJsonArray()) {
                // |= still evaluates every item, so all items are renamed, not only those up to
                // the first change.
                changed |= renameTagsInJson(item, oldTag, newTag, useTagField);
            }
        } else if (element.isJsonObject()) {
            com.google.gson.JsonObject obj = element.getAsJsonObject();
            // The keys are copied first so that replacing values with addProperty does not disturb
            // the iteration.
            for (String key : new ArrayList<>(obj.keySet())) {
                com.google.gson.JsonElement value = obj.get(key);
                if (value.isJsonPrimitive() && value.getAsJsonPrimitive().isString()) {
                    String k = key.toLowerCase();
                    String v = value.getAsString();
                    String nv = v;
                    if (useTagField && k.contains("tag")) {
                        nv = data.changeTags(v, oldTag, newTag);
                    } else if (!useTagField && k.contains("alias")) {
                        nv = data.changeAliases(v, oldTag, newTag);
                    }
                    // Comparing with the old value keeps an unchanged result from marking the tree
                    // changed.
                    if (nv != null && !nv.equals(v)) {
                        obj.addProperty(key, nv);
                        changed = true;
                    }
                } else if (value.isJsonObject() || value.isJsonArray()) {
                    changed |= renameTagsInJson(value, oldTag, newTag, useTagField);
                }
            }
        }
        return changed;
    }

    /**
     * Renames a tag inside an AttrOpenData. The filter's time from, time to, time scale and limit,
     * and each filter key value, go through data.changeTags, whose non-null result replaces the
     * field, while the alarms text gets a plain substring replace. Returns true when any field was
     * replaced; null open data, filter, fields or key list are skipped.
     */
    private static boolean changeTagInOpenData(AttrOpenData openData, String oldTag, String newTag) {
        boolean ch = false;
        if (openData != null) {
            if (openData.filter != null) {
                if (openData.filter.timeFrom != null) {
                    String nov = data.changeTags(openData.filter.timeFrom, oldTag, newTag);
                    if (nov != null) {
                        openData.filter.timeFrom = nov;
                        ch = true;
                    }
                }
                if (openData.filter.timeTo != null) {
                    String nov = data.changeTags(openData.filter.timeTo, oldTag, newTag);
                    if (nov != null) {
                        openData.filter.timeTo = nov;
                        ch = true;
                    }
                }
                if (openData.filter.timeScale != null) {
                    String nov = data.changeTags(openData.filter.timeScale, oldTag, newTag);
                    if (nov != null) {
                        openData.filter.timeScale = nov;
                        ch = true;
                    }
                }
                if (openData.filter.limit != null) {
                    String nov = data.changeTags(openData.filter.limit, oldTag, newTag);
                    if (nov != null) {
                        openData.filter.limit = nov;
                        ch = true;
                    }
                }
                if (openData.filter.keys != null) {
                    for (ProjectData.datalogViewFilterKey k : openData.filter.keys) {
                        if (k.value != null) {
                            String nov = data.changeTags(k.value, oldTag, newTag);
                            if (nov != null) {
                                k.value = nov;
                                ch = true;
                            }
                        }
                    }
                }
            }
            if (openData.alarmsParam != null && openData.alarmsParam.text.contains(oldTag)) {
                openData.alarmsParam.text = openData.alarmsParam.text.replace(oldTag, newTag);
                ch = true;
            }
        }
        return ch;
    }
}
