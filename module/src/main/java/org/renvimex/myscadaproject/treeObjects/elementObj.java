/*
 * Exposes paired getters and setters for one project tree element, most of them locating the
 * element's record in the shared project data through an index lookup by name (a negative index
 * means no match) and turning its fields into display text, numbers, colours or flags. Setters
 * write into that same record and save the matching part of the project through a write call; some
 * then re-read the advanced trends and reload open trend windows, or update open datalog windows
 * of the same project. The conn, refr and refr2 values are cached in fields filled by the
 * constructor, and their setters, like setTrendMarkings, notify listeners through one
 * PropertyChangeSupport. Other getters count or size files under the project folder, and an inner
 * player plays a view's mp3 sound.
 */
package org.renvimex.myscadaproject.treeObjects;

import com.google.gson.Gson;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JOptionPane;

import javazoom.jl.player.Player;

import org.apache.batik.anim.dom.SAXSVGDocumentFactory;
import org.apache.batik.util.XMLResourceDescriptor;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.layouts.Layout;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.editor.visu.VisuFile;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.datalog.DatalogTopComponent;
import org.renvimex.myscadaproject.node.Element;
import org.renvimex.myscadaproject.node.ElementNode;
import org.renvimex.myscadaproject.trend.TrendAdvTopComponent;
import org.openide.util.ImageUtilities;
import org.openide.util.Utilities;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.svg.SVGDocument;

/**
 * Wraps one Element; most members only make sense for certain category names (Views,
 * AdvancedTrends, Datalogs, Recipes, Runninghours and others) and fall back to a fixed default
 * when the element has no matching record or the project is not of TypeProject.
 */
public class elementObj {

    /**
     * Localized texts; several setters compare incoming strings with these same entries (DEFAULT,
     * DISABLE, NONE, the DEFAULT-ZOOM texts, the KeyForData texts, Desc, NameDesc), so a value
     * only maps back correctly when it arrives exactly as the getter produced it.
     */
    final ResourceBundle resourceBundle = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/treeObjects/Bundle");
    private Element element = null;
    /**
     * Created at the end of the constructor; carries the conn, refr, refr2 and markings change
     * events to registered listeners.
     */
    PropertyChangeSupport support = null;
    /**
     * Cached connection text for Views and Datalogs; stays empty for other categories, other
     * project types or when no record matches the name.
     */
    private String conn = "";
    /**
     * Cached refresh value as text: a view's or trend's refresh, a datalog's refreshRead, or a
     * running-hours refresh.
     */
    private String refr = "";
    /**
     * Datalog refreshLog as text; empty for every other category.
     */
    private String refr2 = "";
    /**
     * Its text (the bundle's PLAY or STOP) decides in setPlay whether to start or stop playback;
     * setPlay may swap in a different button instance.
     */
    JButton playButton = new JButton();
    /**
     * Null until the first start in setPlay; kept so stopPlay and later setPlay calls can close
     * the same player.
     */
    private SoundPlayer soundPlayer = null;

    /**
     * Only projects of TypeProject preload the cached fields; for any other type, an unlisted
     * category or an unmatched name, conn, refr and refr2 stay empty strings. Each case looks up
     * the record by the raw element name and copies its values as text, so a view with refresh 500
     * gives refr "500".
     */
    public elementObj(Element element) {
        this.element = element;
        playButton.setText(resourceBundle.getString("PLAY"));
        if (element.getProject().getType() == ProjectData.TypeProject) {
            switch (element.getCategoryName()) {

                case "Views": {
                    int ord;
                    ord = element.getProjectData().obrazovkyIndex(element.getName());
                    if (ord >= 0) {
                        conn = element.getProjectData().obrazovky.get(ord).connection;
                        refr = element.getProjectData().obrazovky.get(ord).refresh.toString();
                    }
                    break;
                }

                case "AdvancedTrends": {
                    int ord;
                    ord = element.getProjectData().trendyAdvIndex(element.getName());
                    if (ord >= 0) {
                        refr = element.getProjectData().trendyAdv.get(ord).refresh.toString();
                    }
                    break;
                }

                case "Datalogs": {
                    int ord;
                    ord = element.getProjectData().datalogsIndex(element.getName());
                    if (ord >= 0) {
                        // Datalogs fill both refresh fields, refreshRead into refr and refreshLog
                        // into refr2, so the two can be edited separately.
                        conn = element.getProjectData().datalogs.datalogs.get(ord).connection;
                        refr = element.getProjectData().datalogs.datalogs.get(ord).refreshRead.toString();
                        refr2 = element.getProjectData().datalogs.datalogs.get(ord).refreshLog.toString();
                    }
                    break;
                }

                case "Runninghours": {
                    int ord;
                    ord = element.getProjectData().runninghoursIndex(element.getName());
                    if (ord >= 0) {
                        refr = element.getProjectData().runninghours.get(ord).refresh.toString();
                    }
                    break;
                }

                default:
                    break;
            }
        }
        support = new PropertyChangeSupport(this);
    }

    /**
     * Reports SET when the trend has at least one access group ID and NOTSET when the list is
     * empty or there is no trend record, since getTrendAdvAccessGroups then returns null. The
     * summary methods that follow use the same rule, each over its own group list getter.
     */
    public String TrendsAccessRightsRead() {
        LinkedList<String> ids;
        ids = getTrendAdvAccessGroups();
        if (ids == null || ids.isEmpty()) {
            return resourceBundle.getString("NOTSET");
        }
        return resourceBundle.getString("SET");
    }

    /**
     * Based on the datalog's groupIDs list; no matching datalog gives null and so NOTSET.
     */
    public String DatalogsAccessRightsRead() {
        LinkedList<String> ids;
        ids = getDatalogAccessGroupRead();
        if (ids == null || ids.isEmpty()) {
            return resourceBundle.getString("NOTSET");
        }
        return resourceBundle.getString("SET");
    }

    /**
     * Read groups exist for Views and Recipes only; other categories and non-project types give
     * null and so NOTSET.
     */
    public String UserGroupsRead() {
        LinkedList<String> ids;
        ids = getReadAccessGroups();
        if (ids == null || ids.isEmpty()) {
            return resourceBundle.getString("NOTSET");
        }
        return resourceBundle.getString("SET");
    }

    /**
     * Write groups, again only for Views and Recipes.
     */
    public String UserGroupsWrite() {
        LinkedList<String> ids;
        ids = getWriteAccessGroups();
        if (ids == null || ids.isEmpty()) {
            return resourceBundle.getString("NOTSET");
        }
        return resourceBundle.getString("SET");
    }

    /**
     * The edit, write item, export, show edits and from PLC summaries are recipe-only; every other
     * category reports NOTSET.
     */
    public String UserGroupsEdit() {
        LinkedList<String> ids;
        ids = getEditAccessGroups();
        if (ids == null || ids.isEmpty()) {
            return resourceBundle.getString("NOTSET");
        }
        return resourceBundle.getString("SET");
    }

    public String UserGroupsWriteItem() {
        LinkedList<String> ids;
        ids = getWriteItemAccessGroups();
        if (ids == null || ids.isEmpty()) {
            return resourceBundle.getString("NOTSET");
        }
        return resourceBundle.getString("SET");
    }

    public String UserGroupsExport() {
        LinkedList<String> ids;
        ids = getExportAccessGroups();
        if (ids == null || ids.isEmpty()) {
            return resourceBundle.getString("NOTSET");
        }
        return resourceBundle.getString("SET");
    }

    public String UserGroupsShowEdits() {
        LinkedList<String> ids;
        ids = getShowEditsAccessGroups();
        if (ids == null || ids.isEmpty()) {
            return resourceBundle.getString("NOTSET");
        }
        return resourceBundle.getString("SET");
    }

    public String UserGroupsFromPlc() {
        LinkedList<String> ids;
        ids = getFromPlcAccessGroups();
        if (ids == null || ids.isEmpty()) {
            return resourceBundle.getString("NOTSET");
        }
        return resourceBundle.getString("SET");
    }
    
    public org.renvimex.datamodule.project.Project getProject(){
        return element.getProject();
    }

    /**
     * Formats the datalog's olderThen age, held in seconds, as days, hours and minutes with the
     * OLDER-THEN-FORMAT pattern. A negative age means unlimited and shows the unlimited checkbox
     * text. Without a datalog record the one-year default is used, which prints as 365 days, 0
     * hours and 0 minutes.
     */
    public String getOlderThen() {
        ProjectData.datalog dtlg = null;
        String olderThen;
        // Looks up by getName(), which differs from the raw element name only for the
        // default-sounds node.
        int ord = getProject().getData().datalogsIndex(getName());
        if (ord >= 0) {
            dtlg = getProject().getData().datalogs.datalogs.get(ord);
        }
        // one year in seconds
        int secs = 365 * 24 * 60 * 60;
        if (dtlg != null) {
            secs = dtlg.olderThen;
        }
        if (secs < 0) {
            olderThen = resourceBundle.getString("MaxSizeDialog.jCheckBoxUnlimit.text");
        } else {
            // Example: 90061 s gives d = 90061 / 86400 = 1, remainder 3661, hod = 3661 / 3600 = 1,
            // min = 61 / 60 = 1; the last second is dropped by integer division.
            int d = secs / (24 * 60 * 60);
            int hod = (secs % (24 * 60 * 60)) / (60 * 60);
            int min = ((secs % (24 * 60 * 60)) % (60 * 60)) / 60;
            olderThen = String.format(resourceBundle.getString("OLDER-THEN-FORMAT"), d, hod, min);
        }
        return olderThen;
    }

    /**
     * Returns the description of the first layout whose name equals the element name, or an empty
     * string when none matches.
     */
    public String getLayoutDesc() {
        for (Layout l : element.getProjectData().layouts.list) {
            if (l.getName().equals(element.getName())) {
                return l.getDesc();
            }
        }
        return "";
    }

    /**
     * Updates every layout with a matching name and saves the layout list once per match; with no
     * match nothing is written.
     */
    public void setLayoutDesc(String desc) {
        for (Layout l : element.getProjectData().layouts.list) {
            if (l.getName().equals(element.getName())) {
                l.setDesc(desc);
                element.getProjectData().writeLayouts();
            }
        }
    }

    /**
     * The counts here come straight from the shared project data, so they describe the whole
     * project rather than this one element.
     */
    public Integer getLayoutViewsCount() {
        return element.getProjectData().layoutObr.size();
    }

    public Integer getScriptVariableCount() {
        return element.getProjectData().scripts.variablesScript.size();
    }

    public Integer getPlcVariableCount() {
        return element.getProjectData().scripts.variablesPLC.size();
    }

    public Integer getScriptDatalogCount() {
        return element.getProjectData().datalogs.getSize(true, false);
    }

    /**
     * Counts the .js files under Scripts. It leaves out the helper renvimex.js and the files in the
     * nbproject, node_modules and etc subfolders, then adds one for each installed node module
     * directory.
     */
    public Integer getScriptJsCount() {
        // Example: 12 .js files counted under Scripts, renvimex.js present, 2 in nbproject, 4 in
        // node_modules, 1 in etc and 3 module folders give 12 - 1 - 2 - 4 - 1 + 3 = 7.
        String path = element.getProject().getPathProj() + File.separator + "Scripts";
        int no = new Utility().getDirCountEnds(path, ".js");
        File s = new File(path, "renvimex.js");
        if (s.exists()) {
            no--;
        }
        no = no - new Utility().getDirCountEnds(path + File.separator + "nbproject", ".js");
        no = no - new Utility().getDirCountEnds(path + File.separator + "node_modules", ".js");
        no = no - new Utility().getDirCountEnds(path + File.separator + "etc", ".js");
        return no + countNodeModules();
    }

    /**
     * Counts only the direct subfolders of Scripts/node_modules; plain files there are skipped,
     * nested folders are not visited, and a missing folder gives 0.
     */
    private Integer countNodeModules() {
        int n = 0;
        File f = new File(element.getProject().getPathProj() + File.separator + "Scripts", "node_modules");
        if (f.exists()) {
            for (File ff : f.listFiles()) {
                if (ff.isDirectory()) {
                    n++;
                }
            }
        }
        return n;
    }

    /**
     * Starts from the Scripts count and subtracts the UserFiles count, the helper files renvimex.js
     * and package.json when they exist, and the nbproject and etc counts.
     */
    public Integer getTimedCount() {
        // Example: 20 .mrt entries under Scripts, 5 in UserFiles, both helper files present, 1 in
        // nbproject and 0 in etc give 20 - 5 - 1 - 1 - 1 - 0 = 12.
        int no = new Utility().getDirCount(element.getProject().getPathProj() + File.separator + "Scripts", ".mrt");
        // getUserFilesCount uses the same .mrt filter on Scripts/UserFiles, so those entries are
        // taken out of the total.
        no = no - getUserFilesCount();
        File s = new File(element.getProject().getPathProj() + File.separator + "Scripts" + File.separator + "renvimex.js");
        if (s.exists()) {
            no--;
        }
        s = new File(element.getProject().getPathProj() + File.separator + "Scripts" + File.separator + "package.json");
        if (s.exists()) {
            no--;
        }
        // The nbproject and etc folders are counted with the one-argument getDirCount, without the
        // .mrt filter used for the total.
        no = no - new Utility().getDirCount(element.getProject().getPathProj() + File.separator + "Scripts" + File.separator + "nbproject");
        no = no - new Utility().getDirCount(element.getProject().getPathProj() + File.separator + "Scripts" + File.separator + "etc");
        return no;
    }

    /**
     * Counts entries under Python and leaves out the helper renvimex.py and the nbproject folder.
     */
    public Integer getPythonCount() {
        // Example: 6 entries with renvimex.py present and 2 in nbproject give 6 - 1 - 2 = 3.
        int no = new Utility().getDirCount(element.getProject().getPathProj() + File.separator + "Python", null);
        File s = new File(element.getProject().getPathProj() + File.separator + "Python" + File.separator + "renvimex.py");
        if (s.exists()) {
            no--;
        }

        no = no - new Utility().getDirCount(element.getProject().getPathProj() + File.separator + "Python" + File.separator + "nbproject");
        return no;
    }

    /**
     * Counts .mrt entries in Scripts/UserFiles; getTimedCount subtracts this figure from its own
     * total.
     */
    public Integer getUserFilesCount() {
        return new Utility().getDirCount(element.getProject().getPathProj() + File.separator + "Scripts" + File.separator + "UserFiles", ".mrt");
    }

    /**
     * Size of the project's default sound list, the same for every element.
     */
    public Integer getSoundDefCount() {
        return element.getProjectData().getDefaultSounds().size();
    }

    /**
     * Box chart takes priority: a trend flagged boxChart reports CHART-BOX even when chartType is
     * 1. chartType 1 gives CHART-GANTT, and any other value or a missing trend gives CHART-LINE.
     */
    public String getTrendType() {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            if (o.boxChart) {
                return resourceBundle.getString("CHART-BOX");
            } else if (o.chartType == 1) {
                return resourceBundle.getString("CHART-GANTT");
            }
        }
        return resourceBundle.getString("CHART-LINE");
    }

    /**
     * Numeric form of getTrendType: 1 for box, 2 for Gantt, 0 for line or when no trend matches.
     */
    public Integer getTrendTypeInt() {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            if (o.boxChart) {
                return 1;
            } else if (o.chartType == 1) {
                return 2;
            }
        } else {
            return 0;
        }
        return 0;
    }

    /**
     * Number of tag entries in the trend, 0 without a record.
     */
    public Integer getTrendAdvTagsCount() {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            return o.tags.size();
        } else {
            return 0;
        }
    }

    /**
     * Colours are stored as text and converted by the datamodule Utility; white is both the
     * fallback passed to the converter and the value returned when no trend matches.
     */
    public Color getTrendAdvBackground() {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            return new org.renvimex.datamodule.Utility().getColorFromText(o.background, ProjectData.colorWhite);
        } else {
            return ProjectData.colorWhite;
        }
    }

    /**
     * Converts the colour to its stored text form and saves all advanced trends; unlike the
     * description, scale or access setters, the visual setters do not re-read the trends or
     * refresh open trend windows.
     */
    public void setTrendAdvBackground(Color color) {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            o.background = new org.renvimex.datamodule.Utility().getTextFromColor(color);
            element.getProjectData().writeTrendsAdv();
        }
    }

    /**
     * False when no trend record matches.
     */
    public Boolean getTrendAdvBoxChart() {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            return o.boxChart;
        } else {
            return false;
        }
    }

    /**
     * Only sets the flag; getTrendType and getTrendTypeInt then report a box chart whatever
     * chartType holds.
     */
    public void setTrendAdvBoxChart(Boolean b) {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            o.boxChart = b;
            element.getProjectData().writeTrendsAdv();
        }
    }

    /**
     * The four hide flags live in the trend's visuals object; each getter returns false without a
     * record and each setter saves all advanced trends.
     */
    public Boolean getTrendAdvHideXgrid() {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            return o.visuals.hideXgrid;
        } else {
            return false;
        }
    }

    /**
     * Stores the flag on the matched trend's visuals and saves; nothing happens when no trend
     * matches.
     */
    public void setTrendAdvHideXgrid(Boolean b) {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            o.visuals.hideXgrid = b;
            element.getProjectData().writeTrendsAdv();
        }
    }

    /**
     * Y-grid flag, same pattern as the X-grid pair.
     */
    public Boolean getTrendAdvHideYgrid() {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            return o.visuals.hideYgrid;
        } else {
            return false;
        }
    }

    /**
     * Saves all advanced trends after setting the Y-grid flag.
     */
    public void setTrendAdvHideYgrid(Boolean b) {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            o.visuals.hideYgrid = b;
            element.getProjectData().writeTrendsAdv();
        }
    }

    /**
     * X-label flag, read from visuals.
     */
    public Boolean getTrendAdvHideXlabel() {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            return o.visuals.hideXlabel;
        } else {
            return false;
        }
    }

    /**
     * Saves all advanced trends after setting the X-label flag.
     */
    public void setTrendAdvHideXlabel(Boolean b) {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            o.visuals.hideXlabel = b;
            element.getProjectData().writeTrendsAdv();
        }
    }

    /**
     * Y-label flag, read from visuals.
     */
    public Boolean getTrendAdvHideYlabel() {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            return o.visuals.hideYlabel;
        } else {
            return false;
        }
    }

    /**
     * Saves all advanced trends after setting the Y-label flag.
     */
    public void setTrendAdvHideYlabel(Boolean b) {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            o.visuals.hideYlabel = b;
            element.getProjectData().writeTrendsAdv();
        }
    }

    /**
     * Font sizes are exposed as text for the property editor; the getter falls back to "11"
     * without a trend record.
     */
    public String getTrendAdvXfontSize() {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            return o.visuals.xAxisFontSize.toString();
        } else {
            return "11";
        }
    }

    /**
     * Any text Integer.valueOf rejects, such as "12px", an empty string or null, stores the
     * default 11 instead, and the trend is saved either way.
     */
    public void setTrendAdvXfontSize(String s) {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            try {
                o.visuals.xAxisFontSize = Integer.valueOf(s);
            } catch (Exception e) {
                o.visuals.xAxisFontSize = 11;
            }
            element.getProjectData().writeTrendsAdv();
        }
    }

    /**
     * Y-axis font size as text, "11" without a record.
     */
    public String getTrendAdvYfontSize() {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            return o.visuals.yAxisFontSize.toString();
        } else {
            return "11";
        }
    }

    /**
     * Same parsing rule as the X-axis size: unparsable text stores 11.
     */
    public void setTrendAdvYfontSize(String s) {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            try {
                o.visuals.yAxisFontSize = Integer.valueOf(s);
            } catch (Exception e) {
                o.visuals.yAxisFontSize = 11;
            }
            element.getProjectData().writeTrendsAdv();
        }
    }

    /**
     * Legend font size as text, "11" without a record.
     */
    public String getTrendAdvLegendFontSize() {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            return o.visuals.legendFontSize.toString();
        } else {
            return "11";
        }
    }

    /**
     * Same parsing rule: unparsable text stores 11 before saving.
     */
    public void setTrendAdvLegendFontSize(String s) {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            try {
                o.visuals.legendFontSize = Integer.valueOf(s);
            } catch (Exception e) {
                o.visuals.legendFontSize = 11;
            }
            element.getProjectData().writeTrendsAdv();
        }
    }

    /**
     * Black is the fallback for the axis, font and grid border colours, both inside the text
     * conversion and when no trend matches.
     */
    public Color getTrendAdvXfontColor() {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            return new org.renvimex.datamodule.Utility().getColorFromText(o.visuals.xAxisFontColor, ProjectData.colorBlack);
        } else {
            return ProjectData.colorBlack;
        }
    }

    /**
     * Converts to text, stores on visuals and saves all advanced trends.
     */
    public void setTrendAdvXfontColor(Color color) {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            o.visuals.xAxisFontColor = new org.renvimex.datamodule.Utility().getTextFromColor(color);
            element.getProjectData().writeTrendsAdv();
        }
    }

    /**
     * Y-axis font colour, black by default.
     */
    public Color getTrendAdvYfontColor() {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            return new org.renvimex.datamodule.Utility().getColorFromText(o.visuals.yAxisFontColor, ProjectData.colorBlack);
        } else {
            return ProjectData.colorBlack;
        }
    }

    /**
     * Converts to text and saves; no trend refresh follows.
     */
    public void setTrendAdvYfontColor(Color color) {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            o.visuals.yAxisFontColor = new org.renvimex.datamodule.Utility().getTextFromColor(color);
            element.getProjectData().writeTrendsAdv();
        }
    }

    /**
     * X-axis line colour, black by default.
     */
    public Color getTrendAdvXColor() {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            return new org.renvimex.datamodule.Utility().getColorFromText(o.visuals.xAxisColor, ProjectData.colorBlack);
        } else {
            return ProjectData.colorBlack;
        }
    }

    /**
     * Converts to text and saves.
     */
    public void setTrendAdvXColor(Color color) {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            o.visuals.xAxisColor = new org.renvimex.datamodule.Utility().getTextFromColor(color);
            element.getProjectData().writeTrendsAdv();
        }
    }

    /**
     * Y-axis line colour, black by default.
     */
    public Color getTrendAdvYColor() {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            return new org.renvimex.datamodule.Utility().getColorFromText(o.visuals.yAxisColor, ProjectData.colorBlack);
        } else {
            return ProjectData.colorBlack;
        }
    }

    /**
     * Converts to text and saves.
     */
    public void setTrendAdvYColor(Color color) {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            o.visuals.yAxisColor = new org.renvimex.datamodule.Utility().getTextFromColor(color);
            element.getProjectData().writeTrendsAdv();
        }
    }

    /**
     * Grid border colour, black by default.
     */
    public Color getTrendAdvGridBorderColor() {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            return new org.renvimex.datamodule.Utility().getColorFromText(o.visuals.gridBorderColor, ProjectData.colorBlack);
        } else {
            return ProjectData.colorBlack;
        }
    }

    /**
     * Converts to text and saves.
     */
    public void setTrendAdvGridBorderColor(Color color) {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            o.visuals.gridBorderColor = new org.renvimex.datamodule.Utility().getTextFromColor(color);
            element.getProjectData().writeTrendsAdv();
        }
    }

    /**
     * SET when the markings list has entries; an empty list or no trend gives NOTSET. The list
     * itself must not be null, since isEmpty is called on it directly.
     */
    public String getTrendMarkingsIs() {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            if (!o.visuals.markings.isEmpty()) {
                return resourceBundle.getString("SET");
            }
        }
        return resourceBundle.getString("NOTSET");
    }

    /**
     * SET when a hair object is present at all, whatever it contains.
     */
    public String getTrendHairIs() {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            if (o.visuals.hair != null) {
                return resourceBundle.getString("SET");
            }
        }
        return resourceBundle.getString("NOTSET");
    }

    /**
     * Returns the object held in the trend record rather than a copy, or null without a trend.
     */
    public ProjectData.advTrendHair getTrendHair() {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            return o.visuals.hair;
        }
        return null;
    }

    /**
     * Stores the given object, which may be null, in which case getTrendHairIs reports NOTSET.
     */
    public void setTrendHair(ProjectData.advTrendHair c) {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            o.visuals.hair = c;
            element.getProjectData().writeTrendsAdv();
        }
    }

    /**
     * Returns the list held in the trend record, or null without a trend.
     */
    public List<ProjectData.advTrendVisualMarking> getTrendMarkings() {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            return o.visuals.markings;
        }
        return null;
    }

    /**
     * Replaces the list, saves, and fires "markings" with the new SET or NOTSET text so a summary
     * cell can follow; nothing fires when no trend matches.
     */
    public void setTrendMarkings(List<ProjectData.advTrendVisualMarking> c) {
        int ord = element.getProjectData().trendyAdvIndex(element.getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            o.visuals.markings = c;
            element.getProjectData().writeTrendsAdv();
            support.firePropertyChange("markings", "", getTrendMarkingsIs());
        }
    }

    /**
     * Starts from the .mrt size of Scripts and subtracts the sizes of UserFiles, the three helper
     * files and the nbproject and etc folders, using the same getDirSize call for files and
     * folders. Example: 500 KB in total, 120 KB UserFiles, 30 KB of helper files, 10 KB nbproject
     * and nothing in etc leave 340 KB for getSizeString to format.
     */
    public String getTimedSize() {
        // The path already ends with a separator, so each subtraction simply appends a file or
        // folder name.
        String path = element.getProject().getPathProj() + File.separator + "Scripts" + File.separator;
        long size = new Utility().getDirSize(path, ".mrt");
        size = size - new Utility().getDirSize(path + "UserFiles");
        size = size - new Utility().getDirSize(path + "renvimex.js");
        size = size - new Utility().getDirSize(path + "package.json");
        size = size - new Utility().getDirSize(path + "script.json");
        size = size - new Utility().getDirSize(path + "nbproject");
        size = size - new Utility().getDirSize(path + "etc");
        return new Utility().getSizeString(size);
    }

    /**
     * The size of Python minus renvimex.py and nbproject, mirroring getPythonCount.
     */
    public String getPythonSize() {
        long size = new Utility().getDirSize(element.getProject().getPathProj() + File.separator + "Python", null);
        size = size - new Utility().getDirSize(element.getProject().getPathProj() + File.separator + "Python" + File.separator + "renvimex.py");
        size = size - new Utility().getDirSize(element.getProject().getPathProj() + File.separator + "Python" + File.separator + "nbproject");
        return new Utility().getSizeString(size);
    }

    /**
     * Same .mrt filter as getUserFilesCount, formatted by getSizeString.
     */
    public String getUserFilesSize() {
        long size = new Utility().getDirSize(element.getProject().getPathProj() + File.separator + "Scripts" + File.separator + "UserFiles", ".mrt");
        return new Utility().getSizeString(size);
    }

    /**
     * Size of <element name>.svg in the project folder; File.length gives 0 for a missing file, so
     * a missing view shows a zero size rather than an error.
     */
    public String getViewSize() {
        long size = 0L;
        try {
            String svgFileName = element.getProject().getPathProj() + File.separator + element.getName() + ".svg";
            File svgFile = new File(svgFileName);
            size += svgFile.length();
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        return new Utility().getSizeString(size);
    }

    /**
     * Maps viewMinRepeateRate to text: 0 shows DISABLE, 250, 500, 1000 and 2000 show as for
     * example "500 ms", and any other value, including the -1 that setRepeateRate stores for
     * DEFAULT, shows DEFAULT.
     */
    public String getRepeateRate() {
        int ord = element.getProjectData().obrazovkyIndex(getName());
        if (ord >= 0) {
            Integer s = element.getProjectData().obrazovky.get(ord).viewMinRepeateRate;
            switch (s) {
                case 0:
                    return resourceBundle.getString("DISABLE");
                case 250:
                case 500:
                case 1000:
                case 2000:
                    return s + " ms";
            }
            return resourceBundle.getString("DEFAULT");
        }
        return resourceBundle.getString("DEFAULT");
    }

    /**
     * Reverses getRepeateRate: DEFAULT stores -1, DISABLE stores 0, and any other text is read
     * from its first space-separated word, so "1000 ms" stores 1000. Input is expected to be one
     * of the texts the getter produces.
     */
    public void setRepeateRate(String s) {
        int ord = element.getProjectData().obrazovkyIndex(getName());
        if (ord >= 0) {
            Integer sleep = 0;
            if (s.equals(resourceBundle.getString("DEFAULT"))) {
                sleep = -1;
            } else if (s.equals(resourceBundle.getString("DISABLE"))) {
                sleep = 0;
            } else {
                String[] tst;
                tst = s.split(" ");
                if (tst != null && tst.length > 0) {
                    sleep = Integer.valueOf(tst[0]);
                }
            }
            element.getProjectData().obrazovky.get(ord).viewMinRepeateRate = sleep;
            // Saved through writeSVG, as every view setter in this class does.
            element.getProjectData().writeSVG();
        }
    }

    /**
     * True only when <name>.svg.js exists and is non-empty; an empty file counts as absent.
     */
    public Boolean getHasJs() {
        File f = new File(element.getProject().getPathProj() + File.separator + element.getName() + ".svg.js");
        return f.exists() && f.length()>0;
    }

    /**
     * Same rule for <name>.svg.mem.
     */
    public Boolean getHasVar() {
        File f = new File(element.getProject().getPathProj() + File.separator + element.getName() + ".svg.mem");
        return f.exists() && f.length()>0;
    }

    /**
     * Reads <name>.svg.key and reports SET unless the trimmed text is exactly {"keys":[]},
     * compared ignoring case; a missing or empty file is NOTSET, and any other content counts as
     * SET.
     */
    public String getShortKey() {
        File f = new File(element.getProject().getPathProj() + File.separator + element.getName() + ".svg.key");
        if (f.exists() && f.length()>0) {
           String text=new org.renvimex.datamodule.Utility().getFileText(f.getAbsolutePath());
           if(!text.trim().equalsIgnoreCase("{\"keys\":[]}")){
               return resourceBundle.getString("SET");
           }
        } 
        return resourceBundle.getString("NOTSET");
    }

    /**
     * SET when the view's key is neither empty nor "0"; a missing view record is NOTSET.
     */
    public String getLockKey() {
        int ord = element.getProjectData().obrazovkyIndex(getName());
        if (ord >= 0) {
            String k = element.getProjectData().obrazovky.get(ord).key;
            if (!k.isEmpty()&& !k.equals("0")) {
                return resourceBundle.getString("SET");
            }
        }
        return resourceBundle.getString("NOTSET");
    }

    /**
     * Parses the view's sound JSON into a soundAnim and reports SET only when its list has
     * entries. An empty string, a parse failure or a null result from Gson all end in NOTSET,
     * because every exception is swallowed.
     */
    public String getSound() {
        int ord = element.getProjectData().obrazovkyIndex(getName());
        if (ord >= 0) {
            try {
                String s = element.getProjectData().obrazovky.get(ord).sound;
                if (!s.isEmpty()) {
                    Gson gson = new Gson();
                    ProjectData.soundAnim anim = gson.fromJson(s, ProjectData.soundAnim.class);
                    if (!anim.list.isEmpty()) {
                        return resourceBundle.getString("SET");
                    }
                }
            } catch (Exception e) {
            }
        }
        return resourceBundle.getString("NOTSET");
    }

    /**
     * Looks up a localized label under "ELEMENT-" plus the name with all spaces removed, so "Main
     * Script" tries "ELEMENT-MainScript"; a missing key makes getString throw and the raw name is
     * returned instead.
     */
    public String getNameScripts() {
        try {
            String name;
            name = resourceBundle.getString(("ELEMENT-" + element.getName()).replace(" ", ""));
            return name;
        } catch (Exception e) {
            return element.getName();
        }
    }

    /**
     * Localized label only for the default-sounds node (category Sounds, name SoundsDef); every
     * other element returns its own name. Because most lookups in this class go through getName(),
     * only that node looks different from a lookup by the raw name.
     */
    public String getName() {
        if (element.getCategoryName().equals("Sounds")
                && element.getName().equals("SoundsDef")) {
            return resourceBundle.getString("ELEMENT-SoundsDef");
        }
        return element.getName();
    }

    /**
     * Blank names are ignored and others trimmed, then the rename is handed to the rename helper
     * for the element's category. Only TypeProject projects rename anything, and categories not
     * listed do nothing.
     */
    public void setName(String newName) {
        if (newName.trim().isEmpty()) {
            return;
        }
        newName = newName.trim();
        if (element.getProject().getType() == ProjectData.TypeProject) {
            switch (element.getCategoryName()) {
                case "Views":
                    boolean isParam = false;
                    // Dropping the [PAR] suffix from a parametric view first checks the view for
                    // $n$ placeholders; confirmNonParametric returns true when the user cancels,
                    // and the view then keeps its name.
                    if (element.getName().endsWith("[PAR]") && !newName.endsWith("[PAR]")) {
                        if (confirmNonParametric()) {
                            isParam = true;
                        }
                    }
                    if (!isParam) {
                        rename.renameView(element, newName);
                    }
                    break;

                case "Layouts":
                    // Only layout nodes carrying the layout.png icon are renamed; other nodes in
                    // the Layouts category keep their names.
                    if (element.getIcon().equals("org/renvimex/myscadaproject/icon/layout.png")) {
                        rename.renameLayout(element, newName);
                    }
                    break;

                case "Documents":
                    rename.renameDocument(element, newName);
                    break;

                case "Reports":
                    rename.renameReport(element, newName);
                    break;

                case "Recipes":
                    // The Recipes, Timeline and Runninghours helpers receive the old name
                    // explicitly as well as the element.
                    rename.renameRecipe(element, element.getName(), newName);
                    break;

                case "Timeline":
                    rename.renameTimeline(element, element.getName(), newName);
                    break;

                case "Runninghours":
                    rename.renameRunninghours(element, element.getName(), newName);
                    break;

                case "AdvancedTrends":
                    rename.renameAdvancedTrend(element, newName);
                    break;

                case "Datalogs":
                    // Datalogs and Variables Tables pass null as the second argument; Variables
                    // Tables also passes an info icon from OptionPaneDialogs.
                    rename.renameDatalog(element, null, newName);
                    break;

                case "Aggregate":
                    rename.renameAggregateDatalog(element, newName);
                    break;

                case "Sounds":
                    rename.renameSound(element, newName);
                    break;

                case "Variables Tables":
                    rename.renameScriptsVariables(element, null, newName, new OptionPaneDialogs().getIcon("info100"));
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Number of tags in the script variable table matching the element name, as text; "0" when
     * none matches.
     */
    public String getScriptVariableNo() {
        int i = 0;
        int ord = element.getProjectData().scriptVariablesScriptIndex(element.getName());
        if (ord >= 0) {
            ProjectData.scriptVariables v = element.getProjectData().scripts.variablesScript.get(ord);
            i = v.tags.size();
        }
        return String.valueOf(i);
    }

    /**
     * For SoundsDef, sums the sizes of all default sounds; otherwise uses the first project sound
     * with the same name. No match or any exception gives "0B". Example: default sounds of 1200
     * and 800 bytes pass 2000 to getSizeString.
     */
    public String getSoundSize() {
        long s = 0;
        try {
            if (element.getName().equals("SoundsDef")) {
                for (ProjectData.sound ss : element.getProjectData().getDefaultSounds()) {
                    s = s + ss.size;
                }
                return new Utility().getSizeString(s);
            } else {
                for (ProjectData.sound ss : element.getProjectData().sounds) {
                    if (ss.name.equals(element.getName())) {
                        return new Utility().getSizeString(ss.size);
                    }
                }
            }
        } catch (Exception e) {

        }
        return "0B";
    }

    public JButton getPlay() {
        return playButton;
    }

    /**
     * Called with the button after its text has been switched: STOP text starts playback of
     * sounds/<name>.mp3 in the project folder, any other text stops it. A new SoundPlayer is made
     * only when none exists or the previous one is not marked playing, so a second STOP while
     * playing keeps the current player.
     */
    public void setPlay(JButton button, String name) {
        playButton = button;
        if (playButton.getText().equals(resourceBundle.getString("STOP"))) {
            if (soundPlayer == null || !soundPlayer.playing) {
                soundPlayer = new SoundPlayer(element.getProject().getPathProj() + File.separator + "sounds" + File.separator + name + ".mp3");
                soundPlayer.play();
            }
        } else {
            if (soundPlayer != null) {
                soundPlayer.stop();
            }
        }
    }

    /**
     * Closes the current player if one was ever created; does nothing otherwise.
     */
    public void stopPlay() {
        if (soundPlayer != null) {
            soundPlayer.stop();
        }
    }

    /**
     * Size of the first project document whose name matches; "0B" when none matches or an
     * exception occurs.
     */
    public String getDocSize() {
        try {
            for (ProjectData.document ss : element.getProjectData().documents) {
                if (ss.name.equals(element.getName())) {
                    return new Utility().getSizeString(ss.size);
                }
            }
        } catch (Exception e) {
        }
        return "0B";
    }

    /**
     * False when no view record matches.
     */
    public Boolean getPersistentRead() {
        int ord = element.getProjectData().obrazovkyIndex(getName());
        if (ord >= 0) {
            Boolean contentRead = element.getProjectData().obrazovky.get(ord).persistentRead;
            return contentRead;
        }
        return false;
    }

    /**
     * Stores the flag on the view record and saves; nothing happens without a record.
     */
    public void setPersistentRead(Boolean b) {
        int ord = element.getProjectData().obrazovkyIndex(getName());
        if (ord >= 0) {
            element.getProjectData().obrazovky.get(ord).persistentRead = b;
            element.getProjectData().writeSVG();
        }
    }

    /**
     * Empty string when no view record matches.
     */
    public String getViewDesc() {
        int ord = element.getProjectData().obrazovkyIndex(getName());
        if (ord >= 0) {
            String desc = element.getProjectData().obrazovky.get(ord).desc;
            return desc;
        }
        return "";
    }

    /**
     * Stores the text as the view description and saves.
     */
    public void setViewDesc(String s) {
        int ord = element.getProjectData().obrazovkyIndex(getName());
        if (ord >= 0) {
            element.getProjectData().obrazovky.get(ord).desc = s;
            element.getProjectData().writeSVG();
        }
    }

    /**
     * Each LastModified getter formats the modification time of one file with SimpleDateFormat's
     * default pattern for the locale and returns "???" when that file does not exist. This one
     * looks for a file named exactly like the element in the project folder.
     */
    public String getLastModified() {
        File file = new File(element.getProject().getPathProj(), getName());
        String str = "???";
        if (file.exists()) {
            SimpleDateFormat sdf = new SimpleDateFormat();
            str = sdf.format(file.lastModified());
        }
        return str;
    }

    /**
     * Uses <name>.svg in the project folder.
     */
    public String getViewLastModified() {
        File file = new File(element.getProject().getPathProj(), getName() + ".svg");
        String str = "???";
        if (file.exists()) {
            SimpleDateFormat sdf = new SimpleDateFormat();
            str = sdf.format(file.lastModified());
        }
        return str;
    }

    /**
     * All layouts share Layouts/layouts.txt, so every layout shows the same time.
     */
    public String getLayoutLastModified() {
        File file = new File(element.getProject().getPathProj() + File.separator + "Layouts", "layouts.txt");
        String str = "???";
        if (file.exists()) {
            SimpleDateFormat sdf = new SimpleDateFormat();
            str = sdf.format(file.lastModified());
        }
        return str;
    }

    /**
     * Uses Documents/<name>.
     */
    public String getDocLastModified() {
        File file = new File(element.getProject().getPathProj() + File.separator + "Documents", getName());
        String str = "???";
        if (file.exists()) {
            SimpleDateFormat sdf = new SimpleDateFormat();
            str = sdf.format(file.lastModified());
        }
        return str;
    }

    /**
     * All recipes share recipes.json, so every recipe shows the same time.
     */
    public String getRecipeLastModified() {
        File file = new File(element.getProject().getPathProj(), "recipes.json");
        String str = "???";
        if (file.exists()) {
            SimpleDateFormat sdf = new SimpleDateFormat();
            str = sdf.format(file.lastModified());
        }
        return str;
    }

    /**
     * Uses <name>.trnd in the project folder.
     */
    public String getTrendLastModified() {
        File file = new File(element.getProject().getPathProj(), getName() + ".trnd");
        String str = "???";
        if (file.exists()) {
            SimpleDateFormat sdf = new SimpleDateFormat();
            str = sdf.format(file.lastModified());
        }
        return str;
    }

    /**
     * Uses <name>.dlg.json in the project folder.
     */
    public String getDatalogLastModified() {
        File file = new File(element.getProject().getPathProj(), getName() + ".dlg.json");
        String str = "???";
        if (file.exists()) {
            SimpleDateFormat sdf = new SimpleDateFormat();
            str = sdf.format(file.lastModified());
        }
        return str;
    }

    /**
     * Shared timeline.json, the same time for every timeline element.
     */
    public String getTimelineLastModified() {
        File file = new File(element.getProject().getPathProj(), "timeline.json");
        String str = "???";
        if (file.exists()) {
            SimpleDateFormat sdf = new SimpleDateFormat();
            str = sdf.format(file.lastModified());
        }
        return str;
    }

    /**
     * Shared runninghours.json, the same time for every running-hours element.
     */
    public String getRunninghoursLastModified() {
        File file = new File(element.getProject().getPathProj(), "runninghours.json");
        String str = "???";
        if (file.exists()) {
            SimpleDateFormat sdf = new SimpleDateFormat();
            str = sdf.format(file.lastModified());
        }
        return str;
    }

    /**
     * Reports live in Scripts/UserFiles under the element's name.
     */
    public String getReportLastModified() {
        File file = new File(element.getProject().getPathProj() + File.separator + "Scripts" + File.separator + "UserFiles", getName());
        String str = "???";
        if (file.exists()) {
            SimpleDateFormat sdf = new SimpleDateFormat();
            str = sdf.format(file.lastModified());
        }
        return str;
    }

    /**
     * Empty string when no trend matches.
     */
    public String getTrendAdvDesc() {
        int ord = element.getProjectData().trendyAdvIndex(getName());
        if (ord >= 0) {
            String desc = element.getProjectData().trendyAdv.get(ord).desc;
            return desc;
        }
        return "";
    }

    /**
     * Saves, re-reads the advanced trends from the project data and then asks open trend windows
     * of this project to reload; without a matching trend nothing happens.
     */
    public void setTrendAdvDesc(String s) {
        int ord = element.getProjectData().trendyAdvIndex(getName());
        if (ord >= 0) {
            element.getProjectData().trendyAdv.get(ord).desc = s;
            element.getProjectData().writeTrendsAdv();
            element.getProjectData().readTrendsAdv();
            refreshTrendWindows();
        }
    }

    /**
     * Returns the trend's own list object, or null without a record; TrendsAccessRightsRead treats
     * null like an empty list.
     */
    public LinkedList<String> getTrendAdvAccessGroups() {
        int ord = element.getProjectData().trendyAdvIndex(getName());
        if (ord >= 0) {
            return element.getProjectData().trendyAdv.get(ord).groupIDs;
        }
        return null;
    }
    
    /**
     * Stores the given list itself as the datalog's groupIDs and saves only that datalog through
     * writeDatalog.
     */
    public void setDatalogAccessGroup(LinkedList<String> newIDs) {
        int ord = element.getProjectData().datalogsIndex(element.getName());
        if (ord >= 0) {
            ProjectData.datalog dlg;
            dlg = element.getProjectData().datalogs.datalogs.get(ord);
            dlg.groupIDs = newIDs;
            element.getProjectData().writeDatalog(dlg);
        }
    }

    /**
     * Stores the given list itself, then saves, re-reads and refreshes open trend windows.
     */
    public void setTrendAdvAccessGroups(LinkedList<String> newIDs) {
        int ord = element.getProjectData().trendyAdvIndex(getName());
        if (ord >= 0) {
            element.getProjectData().trendyAdv.get(ord).groupIDs = newIDs;
            element.getProjectData().writeTrendsAdv();
            element.getProjectData().readTrendsAdv();
            refreshTrendWindows();
        }
    }

    /**
     * The mobile flag picks layoutMobile instead of layout; no view record gives an empty string.
     */
    public String getLayout(boolean mobile) {
        int ord = element.getProjectData().obrazovkyIndex(getName());
        if (ord >= 0) {
            if (mobile) {
                return element.getProjectData().obrazovky.get(ord).layoutMobile;
            } else {
                return element.getProjectData().obrazovky.get(ord).layout;
            }
        }
        return "";
    }

    /**
     * The NONE text, compared ignoring case, clears the chosen layout to an empty string; any
     * other text is stored as the layout name.
     */
    public void setLayout(String s, boolean mobile) {
        int ord = element.getProjectData().obrazovkyIndex(getName());
        if (ord >= 0) {
            if (s.equalsIgnoreCase(resourceBundle.getString("NONE"))) {
                if (mobile) {
                    element.getProjectData().obrazovky.get(ord).layoutMobile = "";
                } else {
                    element.getProjectData().obrazovky.get(ord).layout = "";
                }
            } else {
                if (mobile) {
                    element.getProjectData().obrazovky.get(ord).layoutMobile = s;
                } else {
                    element.getProjectData().obrazovky.get(ord).layout = s;
                }
            }
            element.getProjectData().writeSVG();
        }
    }

    public String getConn() {
        return conn;
    }

    /**
     * The cached field changes and listeners are notified before anything else, so both happen
     * even for non-project types or when no record matches. Views simply store and save the new
     * connection. Datalogs act only when the value really changes and the datalog still uses the
     * old connection.
     */
    public void setConn(String s) {
        String old = conn;
        conn = s;
        support.firePropertyChange("conn", old, conn);
        if (element.getProject().getType() != ProjectData.TypeProject) {
            return;
        }
        if (element.getCategoryName().equals("Views")) {
            int ord = element.getProjectData().obrazovkyIndex(getName());
            if (ord >= 0) {
                element.getProjectData().obrazovky.get(ord).connection = s;
                element.getProjectData().writeSVG();
            }
        } else if (element.getCategoryName().equals("Datalogs")) {
            if (!s.equals(old)) {
                int ord = element.getProjectData().datalogsIndex(getName());
                if (ord >= 0) {
                    ProjectData.datalog dlg = element.getProjectData().datalogs.datalogs.get(ord);
                    // The datalog must still hold the connection this object had cached; if it
                    // differs, its tags are left as they are.
                    if (dlg.connection.equals(old)) {
                        dlg.connection = conn;
                        for (int d = 0; d < dlg.tags.size(); d++) {
                            ProjectData.datalogTag tag = dlg.tags.get(d);
                            String tg;
                            String[] tst;
                            // Rewrites the part after the first @ to the new connection: with new
                            // connection PLC2, "temp@PLC1" becomes "temp@PLC2" and a bare "temp"
                            // becomes "temp@PLC2"; anything after a second @ is dropped.
                            tst = tag.tag.split("@");
                            if (tst != null && tst.length > 1) {
                                tg = tst[0] + "@" + dlg.connection;
                            } else {
                                tg = tag.tag + "@" + dlg.connection;
                            }
                            tag.tag = tg;
                        }
                        // Saved before the windows are touched, so they reload the rewritten tags.
                        element.getProjectData().writeDatalog(dlg);
                        // Open datalog windows of the same project are told to reset their default
                        // connection and rebuild their table.
                        for (Mode m : WindowManager.getDefault().getModes()) {
                            for (TopComponent t : WindowManager.getDefault().getOpenedTopComponents(m)) {
                                if (t.getClass() == DatalogTopComponent.class) {
                                    if (element.getProject().equals(((DatalogTopComponent) t).getProject())) {
                                        ((DatalogTopComponent) t).setDefConnection();
                                        ((DatalogTopComponent) t).setTable();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public String getRefr() {
        return refr;
    }

    /**
     * As in setConn, the field changes and listeners are notified first. Views and trends parse an
     * int, datalogs parse a long into refreshRead; a NumberFormatException is logged and leaves
     * the record unchanged.
     */
    public void setRefr(String s) {
        String old = refr;
        refr = s;
        support.firePropertyChange("refr", old, refr);
        try {
            if (element.getProject().getType() != ProjectData.TypeProject) {
                return;
            }
            if (element.getCategoryName().equals("Views")) {
                int ord = element.getProjectData().obrazovkyIndex(getName());
                if (ord >= 0) {
                    element.getProjectData().obrazovky.get(ord).refresh = Integer.parseInt(s);
                    element.getProjectData().writeSVG();
                }
            } else if (element.getCategoryName().equals("AdvancedTrends")) {
                int ord = element.getProjectData().trendyAdvIndex(getName());
                if (ord >= 0) {
                    element.getProjectData().trendyAdv.get(ord).refresh = Integer.parseInt(s);
                    element.getProjectData().writeTrendsAdv();
                    // Trends are re-read after the save and open trend windows reloaded.
                    element.getProjectData().readTrendsAdv();
                    refreshTrendWindows();
                }
            } else if (element.getCategoryName().equals("Datalogs")) {
                int ord = element.getProjectData().datalogsIndex(getName());
                if (ord >= 0) {
                    ProjectData.datalog dlg = element.getProjectData().datalogs.datalogs.get(ord);
                    dlg.refreshRead = Long.parseLong(s);
                    element.getProjectData().writeDatalog(dlg);
                    // Open datalog windows of this project reload their values after the save.
                    for (Mode m : WindowManager.getDefault().getModes()) {
                        for (TopComponent t : WindowManager.getDefault().getOpenedTopComponents(m)) {
                            if (t.getClass() == DatalogTopComponent.class) {
                                if (element.getProject().equals(((DatalogTopComponent) t).getProject())) {
                                    ((DatalogTopComponent) t).setValues();
                                }
                            }
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            data.printStackTrace(e);
        }
    }

    public String getRefr2() {
        return refr2;
    }

    /**
     * Only Datalogs use this second refresh, stored as refreshLog; other categories just update
     * the cached text and notify listeners.
     */
    public void setRefr2(String s) {
        String old = refr2;
        refr2 = s;
        support.firePropertyChange("refr2", old, refr2);
        try {
            if (element.getProject().getType() != ProjectData.TypeProject) {
                return;
            }
            if (element.getCategoryName().equals("Datalogs")) {
                int ord = element.getProjectData().datalogsIndex(getName());
                if (ord >= 0) {
                    ProjectData.datalog dlg = element.getProjectData().datalogs.datalogs.get(ord);
                    dlg.refreshLog = Long.parseLong(s);
                    element.getProjectData().writeDatalog(dlg);
                    for (Mode m : WindowManager.getDefault().getModes()) {
                        for (TopComponent t : WindowManager.getDefault().getOpenedTopComponents(m)) {
                            if (t.getClass() == DatalogTopComponent.class) {
                                if (element.getProject().equals(((DatalogTopComponent) t).getProject())) {
                                    ((DatalogTopComponent) t).setValues();
                                }
                            }
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            data.printStackTrace(e);
        }
    }

    /**
     * Delegated to the project data, keyed by the raw element name.
     */
    public Integer getAssociatedTags() {
        return element.getProjectData().getDatalogAssociatedTagsNo(element.getName());
    }

    /**
     * 0 when no datalog matches.
     */
    public Integer getDatalogID() {
        int ord = element.getProjectData().datalogsIndex(element.getName());
        if (ord >= 0) {
            ProjectData.datalog dlg;
            dlg = element.getProjectData().datalogs.datalogs.get(ord);
            return dlg.id;
        }
        return 0;
    }

    /**
     * 1.0 is returned when no datalog matches.
     */
    public Double getDatalogMaxSize() {
        int ord = element.getProjectData().datalogsIndex(element.getName());
        if (ord >= 0) {
            ProjectData.datalog dlg;
            dlg = element.getProjectData().datalogs.datalogs.get(ord);
            return dlg.maxSize;
        }
        return 1.0d;
    }

    /**
     * Values below 0.01 are raised to 0.01, so 0 or a negative size stores 0.01; nothing is
     * written when no datalog matches.
     */
    public void setDatalogMaxSize(Double b) {
        int ord = element.getProjectData().datalogsIndex(element.getName());
        if (ord >= 0) {
            if (b < 0.01d) {
                b = 0.01d;
            }
            ProjectData.datalog dlg = element.getProjectData().datalogs.datalogs.get(ord);
            dlg.maxSize = b;
            element.getProjectData().writeDatalog(dlg);
        }
    }

    /**
     * Stored values are "fullwidth", "originalsize" or anything else, which all show as
     * fit-to-page; comparison ignores case.
     */
    public String getDefZoom() {
        int ord = element.getProjectData().obrazovkyIndex(getName());
        if (ord >= 0) {
            String r = element.getProjectData().obrazovky.get(ord).defZoom;
            if (r.equalsIgnoreCase("fullwidth")) {
                return resourceBundle.getString("DEFAULT-ZOOM-FULLWIDTH");
            } else if (r.equalsIgnoreCase("originalsize")) {
                return resourceBundle.getString("DEFAULT-ZOOM-ORIGINALSIZE");
            } else {
                return resourceBundle.getString("DEFAULT-ZOOM-FITTOPAGE");
            }
        }

        return resourceBundle.getString("DEFAULT-ZOOM-FITTOPAGE");
    }

    /**
     * Maps the localized choice back to lowercase keys; any text other than the two named choices
     * stores "fittopage".
     */
    public void setDefZoom(String s) {
        int ord = element.getProjectData().obrazovkyIndex(getName());
        if (ord >= 0) {
            if (s.equals(resourceBundle.getString("DEFAULT-ZOOM-FULLWIDTH"))) {
                element.getProjectData().obrazovky.get(ord).defZoom = "fullwidth";
            } else if (s.equals(resourceBundle.getString("DEFAULT-ZOOM-ORIGINALSIZE"))) {
                element.getProjectData().obrazovky.get(ord).defZoom = "originalsize";
            } else {
                element.getProjectData().obrazovky.get(ord).defZoom = "fittopage";
            }
            element.getProjectData().writeSVG();
        }
    }

    /**
     * Access levels show as a single digit 0 to 9; values outside that range, a missing record, a
     * non-project type, an unsupported category or any exception all show EVERYONE. Views read
     * their viewAcess field, trends, datalogs and recipes their viewAccess field.
     */
    public String getViewAccess() {
        try {
            if (element.getProject().getType() != ProjectData.TypeProject) {
                return resourceBundle.getString("EVERYONE");
            }
            if (element.getCategoryName().equals("Views")) {
                int ord = element.getProjectData().obrazovkyIndex(getName());
                if (ord >= 0) {
                    int i = element.getProjectData().obrazovky.get(ord).viewAcess;
                    if (i < 0 || i > 9) {
                        return resourceBundle.getString("EVERYONE");
                    } else {
                        return String.valueOf(i);
                    }
                }
            } else if (element.getCategoryName().equals("AdvancedTrends")) {
                int ord = element.getProjectData().trendyAdvIndex(element.getName());
                if (ord >= 0) {
                    int i = element.getProjectData().trendyAdv.get(ord).viewAccess;
                    if (i < 0 || i > 9) {
                        return resourceBundle.getString("EVERYONE");
                    } else {
                        return String.valueOf(i);
                    }
                }
            } else if (element.getCategoryName().equals("Datalogs")) {
                int ord = element.getProjectData().datalogsIndex(getName());
                if (ord >= 0) {
                    int i = element.getProjectData().datalogs.datalogs.get(ord).viewAccess;
                    if (i < 0 || i > 9) {
                        return resourceBundle.getString("EVERYONE");
                    } else {
                        return String.valueOf(i);
                    }
                }
            } else if (element.getCategoryName().equals("Recipes")) {
                int ord = element.getProjectData().recipesIndex(getName());
                if (ord >= 0) {
                    int i = element.getProjectData().recipes.get(ord).viewAccess;
                    if (i < 0 || i > 9) {
                        return resourceBundle.getString("EVERYONE");
                    } else {
                        return String.valueOf(i);
                    }
                }
            } else {
                return resourceBundle.getString("EVERYONE");
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        return resourceBundle.getString("EVERYONE");
    }

    /**
     * Only a single digit, as matched by ^[0-9]{1}$, is stored as that number; any other text,
     * such as EVERYONE or "10", stores -1, which getViewAccess shows as EVERYONE. Trends are also
     * re-read and open trend windows refreshed, datalogs saved one by one, recipes through
     * writeRecipes.
     */
    public void setViewAccess(String s) {
        try {
            if (element.getProject().getType() != ProjectData.TypeProject) {
                return;
            }
            if (element.getCategoryName().equals("Views")) {
                int ord = element.getProjectData().obrazovkyIndex(getName());
                if (ord >= 0) {
                    int i = -1;
                    if (s.matches("^[0-9]{1}$")) {
                        try {
                            i = Integer.parseInt(s);
                        } catch (Exception e) {
                            i = -1;
                        }
                    }
                    element.getProjectData().obrazovky.get(ord).viewAcess = i;
                    element.getProjectData().writeSVG();
                }
            } else if (element.getCategoryName().equals("AdvancedTrends")) {
                int ord = element.getProjectData().trendyAdvIndex(getName());
                if (ord >= 0) {
                    int i = -1;
                    if (s.matches("^[0-9]{1}$")) {
                        try {
                            i = Integer.parseInt(s);
                        } catch (Exception e) {
                            i = -1;
                        }
                    }
                    element.getProjectData().trendyAdv.get(ord).viewAccess = i;
                    element.getProjectData().writeTrendsAdv();
                    element.getProjectData().readTrendsAdv();
                    refreshTrendWindows();
                }
            } else if (element.getCategoryName().equals("Datalogs")) {
                int ord = element.getProjectData().datalogsIndex(getName());
                if (ord >= 0) {
                    int i = -1;
                    if (s.matches("^[0-9]{1}$")) {
                        try {
                            i = Integer.parseInt(s);
                        } catch (Exception e) {
                            i = -1;
                        }
                    }
                    ProjectData.datalog dlg = element.getProjectData().datalogs.datalogs.get(ord);
                    dlg.viewAccess = i;
                    element.getProjectData().writeDatalog(dlg);
                }
            } else if (element.getCategoryName().equals("Recipes")) {
                int ord = element.getProjectData().recipesIndex(getName());
                if (ord >= 0) {
                    int i = -1;
                    if (s.matches("^[0-9]{1}$")) {
                        try {
                            i = Integer.parseInt(s);
                        } catch (Exception e) {
                            i = 0;
                        }
                    }
                    element.getProjectData().recipes.get(ord).viewAccess = i;
                    element.getProjectData().writeRecipes();
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    /**
     * Write access exists only for Views (writeAcess) and Recipes (writeAccess); every other
     * category reads as EVERYONE.
     */
    public String getWriteAccess() {
        try {
            if (element.getProject().getType() != ProjectData.TypeProject) {
                return resourceBundle.getString("EVERYONE");
            }
            if (element.getCategoryName().equals("Views")) {
                int ord = element.getProjectData().obrazovkyIndex(getName());
                if (ord >= 0) {
                    int i = element.getProjectData().obrazovky.get(ord).writeAcess;
                    if (i < 0 || i > 9) {
                        return resourceBundle.getString("EVERYONE");
                    } else {
                        return String.valueOf(i);
                    }
                }
            } else if (element.getCategoryName().equals("Recipes")) {
                int ord = element.getProjectData().recipesIndex(getName());
                if (ord >= 0) {
                    int i = element.getProjectData().recipes.get(ord).writeAccess;
                    if (i < 0 || i > 9) {
                        return resourceBundle.getString("EVERYONE");
                    } else {
                        return String.valueOf(i);
                    }
                }
            } else {
                return resourceBundle.getString("EVERYONE");
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        return resourceBundle.getString("EVERYONE");
    }

    /**
     * Same single-digit rule as setViewAccess: "3" stores 3, anything else stores -1; only Views
     * and Recipes are written.
     */
    public void setWriteAccess(String s) {
        try {
            if (element.getProject().getType() != ProjectData.TypeProject) {
                return;
            }
            if (element.getCategoryName().equals("Views")) {
                int ord = element.getProjectData().obrazovkyIndex(getName());
                if (ord >= 0) {
                    int i = -1;
                    if (s.matches("^[0-9]{1}$")) {
                        try {
                            i = Integer.parseInt(s);
                        } catch (Exception e) {
                            i = -1;
                        }
                    }
                    element.getProjectData().obrazovky.get(ord).writeAcess = i;
                    element.getProjectData().writeSVG();
                }
            } else if (element.getCategoryName().equals("Recipes")) {
                int ord = element.getProjectData().recipesIndex(getName());
                if (ord >= 0) {
                    int i = -1;
                    if (s.matches("^[0-9]{1}$")) {
                        try {
                            i = Integer.parseInt(s);
                        } catch (Exception e) {
                            i = -1;
                        }
                    }
                    element.getProjectData().recipes.get(ord).writeAccess = i;
                    element.getProjectData().writeRecipes();
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    /**
     * Recipe-only access level with the same 0 to 9 rule; other categories and project types show
     * EVERYONE.
     */
    public String getEditAccess() {
        try {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Recipes")) {
                int ord = element.getProjectData().recipesIndex(getName());
                if (ord >= 0) {
                    int i = element.getProjectData().recipes.get(ord).editAccess;
                    if (i < 0 || i > 9) {
                        return resourceBundle.getString("EVERYONE");
                    } else {
                        return String.valueOf(i);
                    }
                }
            } else {
                return resourceBundle.getString("EVERYONE");
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        return resourceBundle.getString("EVERYONE");
    }

    /**
     * Recipe-only; a single digit is stored as is, anything else as -1, then saved with
     * writeRecipes.
     */
    public void setEditAccess(String s) {
        try {
            if (element.getProject().getType() != ProjectData.TypeProject) {
                return;
            }
            if (element.getCategoryName().equals("Recipes")) {
                int ord = element.getProjectData().recipesIndex(getName());
                if (ord >= 0) {
                    int i = -1;
                    if (s.matches("^[0-9]{1}$")) {
                        try {
                            i = Integer.parseInt(s);
                        } catch (Exception e) {
                            i = -1;
                        }
                    }
                    element.getProjectData().recipes.get(ord).editAccess = i;
                    element.getProjectData().writeRecipes();
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    /**
     * Write-item level for recipes, shown with the same 0 to 9 rule.
     */
    public String getWriteItemAccess() {
        try {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Recipes")) {
                int ord = element.getProjectData().recipesIndex(getName());
                if (ord >= 0) {
                    int i = element.getProjectData().recipes.get(ord).writeItemAccess;
                    if (i < 0 || i > 9) {
                        return resourceBundle.getString("EVERYONE");
                    } else {
                        return String.valueOf(i);
                    }
                }
            } else {
                return resourceBundle.getString("EVERYONE");
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        return resourceBundle.getString("EVERYONE");
    }

    /**
     * Same single-digit rule, stored in writeItemAccess.
     */
    public void setWriteItemAccess(String s) {
        try {
            if (element.getProject().getType() != ProjectData.TypeProject) {
                return;
            }
            if (element.getCategoryName().equals("Recipes")) {
                int ord = element.getProjectData().recipesIndex(getName());
                if (ord >= 0) {
                    int i = -1;
                    if (s.matches("^[0-9]{1}$")) {
                        try {
                            i = Integer.parseInt(s);
                        } catch (Exception e) {
                            i = -1;
                        }
                    }
                    element.getProjectData().recipes.get(ord).writeItemAccess = i;
                    element.getProjectData().writeRecipes();
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    /**
     * Export level for recipes, shown with the same 0 to 9 rule.
     */
    public String getExportAccess() {
        try {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Recipes")) {
                int ord = element.getProjectData().recipesIndex(getName());
                if (ord >= 0) {
                    int i = element.getProjectData().recipes.get(ord).exportAccess;
                    if (i < 0 || i > 9) {
                        return resourceBundle.getString("EVERYONE");
                    } else {
                        return String.valueOf(i);
                    }
                }
            } else {
                return resourceBundle.getString("EVERYONE");
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        return resourceBundle.getString("EVERYONE");
    }

    /**
     * Same single-digit rule, stored in exportAccess.
     */
    public void setExportAccess(String s) {
        try {
            if (element.getProject().getType() != ProjectData.TypeProject) {
                return;
            }
            if (element.getCategoryName().equals("Recipes")) {
                int ord = element.getProjectData().recipesIndex(getName());
                if (ord >= 0) {
                    int i = -1;
                    if (s.matches("^[0-9]{1}$")) {
                        try {
                            i = Integer.parseInt(s);
                        } catch (Exception e) {
                            i = -1;
                        }
                    }
                    element.getProjectData().recipes.get(ord).exportAccess = i;
                    element.getProjectData().writeRecipes();
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    /**
     * Show-edits level for recipes, shown with the same 0 to 9 rule.
     */
    public String getShowEditsAccess() {
        try {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Recipes")) {
                int ord = element.getProjectData().recipesIndex(getName());
                if (ord >= 0) {
                    int i = element.getProjectData().recipes.get(ord).showEditsAccess;
                    if (i < 0 || i > 9) {
                        return resourceBundle.getString("EVERYONE");
                    } else {
                        return String.valueOf(i);
                    }
                }
            } else {
                return resourceBundle.getString("EVERYONE");
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        return resourceBundle.getString("EVERYONE");
    }

    /**
     * Same single-digit rule, stored in showEditsAccess.
     */
    public void setShowEditsAccess(String s) {
        try {
            if (element.getProject().getType() != ProjectData.TypeProject) {
                return;
            }
            if (element.getCategoryName().equals("Recipes")) {
                int ord = element.getProjectData().recipesIndex(getName());
                if (ord >= 0) {
                    int i = -1;
                    if (s.matches("^[0-9]{1}$")) {
                        try {
                            i = Integer.parseInt(s);
                        } catch (Exception e) {
                            i = -1;
                        }
                    }
                    element.getProjectData().recipes.get(ord).showEditsAccess = i;
                    element.getProjectData().writeRecipes();
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    /**
     * From-PLC level for recipes, shown with the same 0 to 9 rule.
     */
    public String getFromPlcAccess() {
        try {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Recipes")) {
                int ord = element.getProjectData().recipesIndex(getName());
                if (ord >= 0) {
                    int i = element.getProjectData().recipes.get(ord).fromPlcAccess;
                    if (i < 0 || i > 9) {
                        return resourceBundle.getString("EVERYONE");
                    } else {
                        return String.valueOf(i);
                    }
                }
            } else {
                return resourceBundle.getString("EVERYONE");
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        return resourceBundle.getString("EVERYONE");
    }

    /**
     * Same single-digit rule, stored in fromPlcAccess.
     */
    public void setFromPlcAccess(String s) {
        try {
            if (element.getProject().getType() != ProjectData.TypeProject) {
                return;
            }
            if (element.getCategoryName().equals("Recipes")) {
                int ord = element.getProjectData().recipesIndex(getName());
                if (ord >= 0) {
                    int i = -1;
                    if (s.matches("^[0-9]{1}$")) {
                        try {
                            i = Integer.parseInt(s);
                        } catch (Exception e) {
                            i = -1;
                        }
                    }
                    element.getProjectData().recipes.get(ord).fromPlcAccess = i;
                    element.getProjectData().writeRecipes();
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    /**
     * Returns the record's own list, or null for non-project types, categories other than Views
     * and Recipes, missing records or exceptions; UserGroupsRead turns these nulls into NOTSET.
     */
    public LinkedList<String> getReadAccessGroups() {
        try {
            if (element.getProject().getType() != ProjectData.TypeProject) {
                return null;
            }
            if (element.getCategoryName().equals("Views")) {
                int ord = element.getProjectData().obrazovkyIndex(getName());
                if (ord >= 0) {
                    return element.getProjectData().obrazovky.get(ord).AccessReadGroupIDs;
                }
                return null;
            } else if (element.getCategoryName().equals("Recipes")) {
                int ord = element.getProjectData().recipesIndex(getName());
                if (ord >= 0) {
                    return element.getProjectData().recipes.get(ord).AccessReadGroupIDs;
                }
                return null;
            }
        } catch (Exception e) {
            data.printStackTrace(e);
            return null;
        }
        return null;
    }

    /**
     * Stores the given list itself and saves; categories other than Views and Recipes are ignored.
     */
    public void setReadAccessGroups(LinkedList<String> newIDs) {
        try {
            if (element.getProject().getType() != ProjectData.TypeProject) {
                return;
            }
            if (element.getCategoryName().equals("Views")) {
                int ord = element.getProjectData().obrazovkyIndex(getName());
                if (ord >= 0) {
                    element.getProjectData().obrazovky.get(ord).AccessReadGroupIDs = newIDs;
                    element.getProjectData().writeSVG();
                }
            } else if (element.getCategoryName().equals("Recipes")) {
                int ord = element.getProjectData().recipesIndex(getName());
                if (ord >= 0) {
                    element.getProjectData().recipes.get(ord).AccessReadGroupIDs = newIDs;
                    element.getProjectData().writeRecipes();
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    /**
     * Same lookup as the read groups, over the write group lists.
     */
    public LinkedList<String> getWriteAccessGroups() {
        try {
            if (element.getProject().getType() != ProjectData.TypeProject) {
                return null;
            }
            if (element.getCategoryName().equals("Views")) {
                int ord = element.getProjectData().obrazovkyIndex(getName());
                if (ord >= 0) {
                    return element.getProjectData().obrazovky.get(ord).AccessWriteGroupIDs;
                }
                return null;
            } else if (element.getCategoryName().equals("Recipes")) {
                int ord = element.getProjectData().recipesIndex(getName());
                if (ord >= 0) {
                    return element.getProjectData().recipes.get(ord).AccessWriteGroupIDs;
                }
                return null;
            }
        } catch (Exception e) {
            data.printStackTrace(e);
            return null;
        }
        return null;
    }

    /**
     * Stores the list itself for Views or Recipes and saves the matching part.
     */
    public void setWriteAccessGroups(LinkedList<String> newIDs) {
        try {
            if (element.getProject().getType() != ProjectData.TypeProject) {
                return;
            }
            if (element.getCategoryName().equals("Views")) {
                int ord = element.getProjectData().obrazovkyIndex(getName());
                if (ord >= 0) {
                    element.getProjectData().obrazovky.get(ord).AccessWriteGroupIDs = newIDs;
                    element.getProjectData().writeSVG();
                }
            } else if (element.getCategoryName().equals("Recipes")) {
                int ord = element.getProjectData().recipesIndex(getName());
                if (ord >= 0) {
                    element.getProjectData().recipes.get(ord).AccessWriteGroupIDs = newIDs;
                    element.getProjectData().writeRecipes();
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    /**
     * The recipe-only group lists follow the same pattern as the read and write groups, returning
     * null outside Recipes.
     */
    public LinkedList<String> getEditAccessGroups() {
        try {
            if (element.getProject().getType() != ProjectData.TypeProject) {
                return null;
            }
            if (element.getCategoryName().equals("Recipes")) {
                int ord = element.getProjectData().recipesIndex(getName());
                if (ord >= 0) {
                    return element.getProjectData().recipes.get(ord).AccessEditGroupIDs;
                }
                return null;
            }
        } catch (Exception e) {
            data.printStackTrace(e);
            return null;
        }
        return null;
    }

    /**
     * Stores the list itself in AccessEditGroupIDs and saves the recipes.
     */
    public void setEditAccessGroups(LinkedList<String> newIDs) {
        try {
            if (element.getProject().getType() != ProjectData.TypeProject) {
                return;
            }
            if (element.getCategoryName().equals("Recipes")) {
                int ord = element.getProjectData().recipesIndex(getName());
                if (ord >= 0) {
                    element.getProjectData().recipes.get(ord).AccessEditGroupIDs = newIDs;
                    element.getProjectData().writeRecipes();
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    public LinkedList<String> getWriteItemAccessGroups() {
        try {
            if (element.getProject().getType() != ProjectData.TypeProject) {
                return null;
            }
            if (element.getCategoryName().equals("Recipes")) {
                int ord = element.getProjectData().recipesIndex(getName());
                if (ord >= 0) {
                    return element.getProjectData().recipes.get(ord).AccessWriteItemGroupIDs;
                }
                return null;
            }
        } catch (Exception e) {
            data.printStackTrace(e);
            return null;
        }
        return null;
    }

    /**
     * Stores the list itself in AccessWriteItemGroupIDs and saves.
     */
    public void setWriteItemAccessGroups(LinkedList<String> newIDs) {
        try {
            if (element.getProject().getType() != ProjectData.TypeProject) {
                return;
            }
            if (element.getCategoryName().equals("Recipes")) {
                int ord = element.getProjectData().recipesIndex(getName());
                if (ord >= 0) {
                    element.getProjectData().recipes.get(ord).AccessWriteItemGroupIDs = newIDs;
                    element.getProjectData().writeRecipes();
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    public LinkedList<String> getExportAccessGroups() {
        try {
            if (element.getProject().getType() != ProjectData.TypeProject) {
                return null;
            }
            if (element.getCategoryName().equals("Recipes")) {
                int ord = element.getProjectData().recipesIndex(getName());
                if (ord >= 0) {
                    return element.getProjectData().recipes.get(ord).AccessExportGroupIDs;
                }
                return null;
            }
        } catch (Exception e) {
            data.printStackTrace(e);
            return null;
        }
        return null;
    }

    /**
     * Stores the list itself in AccessExportGroupIDs and saves.
     */
    public void setExportAccessGroups(LinkedList<String> newIDs) {
        try {
            if (element.getProject().getType() != ProjectData.TypeProject) {
                return;
            }
            if (element.getCategoryName().equals("Recipes")) {
                int ord = element.getProjectData().recipesIndex(getName());
                if (ord >= 0) {
                    element.getProjectData().recipes.get(ord).AccessExportGroupIDs = newIDs;
                    element.getProjectData().writeRecipes();
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    public LinkedList<String> getShowEditsAccessGroups() {
        try {
            if (element.getProject().getType() != ProjectData.TypeProject) {
                return null;
            }
            if (element.getCategoryName().equals("Recipes")) {
                int ord = element.getProjectData().recipesIndex(getName());
                if (ord >= 0) {
                    return element.getProjectData().recipes.get(ord).AccessShowEditsGroupIDs;
                }
                return null;
            }
        } catch (Exception e) {
            data.printStackTrace(e);
            return null;
        }
        return null;
    }

    /**
     * Stores the list itself in AccessShowEditsGroupIDs and saves.
     */
    public void setShowEditsAccessGroups(LinkedList<String> newIDs) {
        try {
            if (element.getProject().getType() != ProjectData.TypeProject) {
                return;
            }
            if (element.getCategoryName().equals("Recipes")) {
                int ord = element.getProjectData().recipesIndex(getName());
                if (ord >= 0) {
                    element.getProjectData().recipes.get(ord).AccessShowEditsGroupIDs = newIDs;
                    element.getProjectData().writeRecipes();
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    public LinkedList<String> getFromPlcAccessGroups() {
        try {
            if (element.getProject().getType() != ProjectData.TypeProject) {
                return null;
            }
            if (element.getCategoryName().equals("Recipes")) {
                int ord = element.getProjectData().recipesIndex(getName());
                if (ord >= 0) {
                    return element.getProjectData().recipes.get(ord).AccessFromPlcGroupIDs;
                }
                return null;
            }
        } catch (Exception e) {
            data.printStackTrace(e);
            return null;
        }
        return null;
    }

    /**
     * Stores the list itself in AccessFromPlcGroupIDs and saves.
     */
    public void setFromPlcAccessGroups(LinkedList<String> newIDs) {
        try {
            if (element.getProject().getType() != ProjectData.TypeProject) {
                return;
            }
            if (element.getCategoryName().equals("Recipes")) {
                int ord = element.getProjectData().recipesIndex(getName());
                if (ord >= 0) {
                    element.getProjectData().recipes.get(ord).AccessFromPlcGroupIDs = newIDs;
                    element.getProjectData().writeRecipes();
                }
            }
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    /**
     * A view counts as parametric when its name ends with [PAR].
     */
    public Boolean getParamWin() {
        if (element.getName().endsWith("[PAR]")) {
            return true;
        }

        return false;
    }

    /**
     * Rebuilds the name from the element name with every [PAR] removed, adds one suffix if
     * requested and renames through setName, so turning the flag off can still be cancelled by the
     * placeholder check in confirmNonParametric.
     */
    public void setParamWin(Boolean b) {
        String name = element.getName().replace("[PAR]", "");
        if (b) {
            name = name + "[PAR]";
        }
        setName(name);
    }

    /**
     * Zoom counts as enabled when no view record matches.
     */
    public Boolean getZoom() {
        int ord = element.getProjectData().obrazovkyIndex(getName());
        if (ord >= 0) {
            return element.getProjectData().obrazovky.get(ord).zoomEnabled;
        }
        return true;
    }

    public void setZoom(Boolean b) {
        int ord = element.getProjectData().obrazovkyIndex(getName());
        if (ord >= 0) {
            element.getProjectData().obrazovky.get(ord).zoomEnabled = b;
            element.getProjectData().writeSVG();
        }
    }

    /**
     * Parametric views never report being in the menu, whatever is stored.
     */
    public Boolean getShowInMenu() {
        int ord = element.getProjectData().obrazovkyIndex(getName());
        if (ord >= 0) {
            return !getParamWin() && element.getProjectData().obrazovky.get(ord).showInMenu;
        }
        return false;
    }

    /**
     * Parametric views always store false; others store the given flag.
     */
    public void setShowInMenu(Boolean b) {
        int ord = element.getProjectData().obrazovkyIndex(getName());
        if (ord >= 0) {
            if (getParamWin()) {
                element.getProjectData().obrazovky.get(ord).showInMenu = false;
            } else {
                element.getProjectData().obrazovky.get(ord).showInMenu = b;
            }
            element.getProjectData().writeSVG();
        }
    }

    public Boolean getRecipeShowInMenu() {
        int ord = element.getProjectData().recipesIndex(getName());
        if (ord >= 0) {
            return element.getProjectData().recipes.get(ord).showInMenu;
        }
        return false;
    }

    /**
     * Stores the recipe's menu flag and saves; no other check applies to recipes.
     */
    public void setRecipeShowInMenu(Boolean b) {
        int ord = element.getProjectData().recipesIndex(getName());
        if (ord >= 0) {
            element.getProjectData().recipes.get(ord).showInMenu = b;
            element.getProjectData().writeRecipes();
        }
    }

    /**
     * Uses the recipe's name for its current language when lang is set and that entry is
     * non-empty; otherwise falls back to getName().
     */
    public String getRecipeName() {
        int ord = element.getProjectData().recipesIndex(getName());
        if (ord >= 0) {
            ProjectData.recipe rcp = element.getProjectData().recipes.get(ord);
            if (rcp.lang != null && !rcp.lang.isEmpty()) {
                String name = rcp.nameLangs.get(rcp.lang);
                if (name != null && !name.isEmpty()) {
                    return name;
                }
            }
        }
        return getName();
    }

    /**
     * With a language set, only the per-language name changes and the element keeps its name;
     * without one, the element itself is renamed through setName.
     */
    public void setRecipeName(String name) {
        int ord = element.getProjectData().recipesIndex(getName());
        if (ord >= 0) {
            ProjectData.recipe rcp = element.getProjectData().recipes.get(ord);
            if (rcp.lang != null && !rcp.lang.isEmpty()) {
                rcp.nameLangs.put(rcp.lang, name);
                element.getProjectData().writeRecipes();
                return;
            }
        }
        setName(name);
    }

    /**
     * With a language set, a descLangs entry is returned even if empty; a missing entry falls back
     * to the plain description.
     */
    public String getRecipeDesc() {
        int ord = element.getProjectData().recipesIndex(getName());
        String desc = "";
        if (ord >= 0) {
            ProjectData.recipe rcp = element.getProjectData().recipes.get(ord);
            if (rcp.lang != null && !rcp.lang.isEmpty()) {
                desc = rcp.descLangs.get(rcp.lang);
                if (desc != null) {
                    return desc;
                }
            }
            return rcp.description;
        }
        return "";
    }

    /**
     * Writes to descLangs for the current language or to the plain description, never both.
     */
    public void setRecipeDesc(String desc) {
        int ord = element.getProjectData().recipesIndex(getName());
        if (ord >= 0) {
            ProjectData.recipe rcp = element.getProjectData().recipes.get(ord);
            if (rcp.lang != null && !rcp.lang.isEmpty()) {
                rcp.descLangs.put(rcp.lang, desc);
            } else {
                rcp.description = desc;
            }
            element.getProjectData().writeRecipes();
        }
    }

    public Boolean getTransposedData() {
        int ord = element.getProjectData().recipesIndex(getName());
        if (ord >= 0) {
            return element.getProjectData().recipes.get(ord).transposedData;
        }
        return false;
    }

    public void setTransposedData(Boolean b) {
        int ord = element.getProjectData().recipesIndex(getName());
        if (ord >= 0) {
            element.getProjectData().recipes.get(ord).transposedData = b;
            element.getProjectData().writeRecipes();
        }
    }

    public String getConfirmMsg() {
        int ord = element.getProjectData().recipesIndex(getName());
        if (ord >= 0) {
            return element.getProjectData().recipes.get(ord).confirmMsg;
        }
        return "";
    }

    public void setConfirmMsg(String s) {
        int ord = element.getProjectData().recipesIndex(getName());
        if (ord >= 0) {
            element.getProjectData().recipes.get(ord).confirmMsg = s;
            element.getProjectData().writeRecipes();
        }
    }

    public String getFilterSeparator() {
        int ord = element.getProjectData().recipesIndex(getName());
        if (ord >= 0) {
            return element.getProjectData().recipes.get(ord).filterSeparator;
        }
        return "";
    }

    public void setFilterSeparator(String s) {
        int ord = element.getProjectData().recipesIndex(getName());
        if (ord >= 0) {
            element.getProjectData().recipes.get(ord).filterSeparator = s;
            element.getProjectData().writeRecipes();
        }
    }

    /**
     * Number of item definitions in the recipe, 0 without a record.
     */
    public Integer getRecipeItemsNo() {
        int ord = element.getProjectData().recipesIndex(getName());
        if (ord >= 0) {
            return element.getProjectData().recipes.get(ord).items.size();
        }
        return 0;
    }

    /**
     * When the global RecipeTopComponentWithNumber flag is set and rcp exists, counts rcp entries;
     * otherwise counts datas.
     */
    public Integer getRecipeDatasNo() {
        int ord = element.getProjectData().recipesIndex(getName());
        if (ord >= 0) {
            ProjectData.recipe rcp = element.getProjectData().recipes.get(ord);
            if (ProjectData.RecipeTopComponentWithNumber) {
                if (rcp.rcp != null) {
                    return rcp.rcp.size();
                }
            }
            return rcp.datas.size();
        }
        return 0;
    }

    public void setRecipeTextScale(Integer s) {
        int ord = element.getProjectData().recipesIndex(getName());
        if (ord >= 0) {
            element.getProjectData().recipes.get(ord).textScale = s;
            element.getProjectData().writeRecipes();
        }
    }

    /**
     * 100 is returned without a recipe record.
     */
    public Integer getRecipeTextScale() {
        int ord = element.getProjectData().recipesIndex(getName());
        if (ord >= 0) {
            return element.getProjectData().recipes.get(ord).textScale;
        }
        return 100;
    }

    public void setRecipeShowLiveData(Boolean b) {
        int ord = element.getProjectData().recipesIndex(getName());
        if (ord >= 0) {
            element.getProjectData().recipes.get(ord).showLiveData = b;
            element.getProjectData().writeRecipes();
        }
    }

    public Boolean getRecipeShowLiveData() {
        int ord = element.getProjectData().recipesIndex(getName());
        if (ord >= 0) {
            return element.getProjectData().recipes.get(ord).showLiveData;
        }
        return false;
    }

    public void setRecipeLiveDataInEdit(Boolean b) {
        int ord = element.getProjectData().recipesIndex(getName());
        if (ord >= 0) {
            element.getProjectData().recipes.get(ord).liveDataInEdit = b;
            element.getProjectData().writeRecipes();
        }
    }

    /**
     * Stored keys "desc" and "index", compared ignoring case, map to their localized labels;
     * anything else, or no recipe, shows KeyForDataName.
     */
    public String getRecipeKeyForData() {
        int ord = element.getProjectData().recipesIndex(getName());
        if (ord >= 0) {
            String key = element.getProjectData().recipes.get(ord).keyForData;
            if (key.equalsIgnoreCase("desc")) {
                return resourceBundle.getString("KeyForDataDesc");
            }
            if (key.equalsIgnoreCase("index")) {
                return resourceBundle.getString("KeyForDataIndex");
            }
        }
        return resourceBundle.getString("KeyForDataName");
    }

    /**
     * Unknown text stores "name".
     */
    public void setRecipeKeyForData(String s) {
        int ord = element.getProjectData().recipesIndex(getName());
        if (ord >= 0) {
            String key = "name";
            if (s.equals(resourceBundle.getString("KeyForDataDesc"))) {
                key = "desc";
            } else if (s.equals(resourceBundle.getString("KeyForDataIndex"))) {
                key = "index";
            }
            element.getProjectData().recipes.get(ord).keyForData = key;
            element.getProjectData().writeRecipes();
        }
    }

    /**
     * colName 1 is Desc, 2 is NameDesc, and any other value, or no recipe, shows Name.
     */
    public String getColName() {
        int ord = element.getProjectData().recipesIndex(getName());
        if (ord >= 0) {
            int col = element.getProjectData().recipes.get(ord).colName;
            switch (col) {
                case 1:
                    return resourceBundle.getString("Desc");
                case 2:
                    return resourceBundle.getString("NameDesc");
            }
        }
        return resourceBundle.getString("Name");
    }

    /**
     * Unknown text stores 0, the Name column.
     */
    public void setColName(String s) {
        int ord = element.getProjectData().recipesIndex(getName());
        if (ord >= 0) {
            if (s.equals(resourceBundle.getString("Desc"))) {
                element.getProjectData().recipes.get(ord).colName = 1;
            } else if (s.equals(resourceBundle.getString("NameDesc"))) {
                element.getProjectData().recipes.get(ord).colName = 2;
            } else {
                element.getProjectData().recipes.get(ord).colName = 0;
            }
            element.getProjectData().writeRecipes();
        }
    }

    public Boolean getRecipeLiveDataInEdit() {
        int ord = element.getProjectData().recipesIndex(getName());
        if (ord >= 0) {
            return element.getProjectData().recipes.get(ord).liveDataInEdit;
        }
        return false;
    }

    public Integer getTrendAdvNumber() {
        int ord = element.getProjectData().trendyAdvIndex(getName());
        if (ord >= 0) {
            return element.getProjectData().trendyAdv.get(ord).number;
        }
        return 0;
    }

    /**
     * Combines two flags into one code: binary and stacked give 1, binary alone gives 0, not
     * binary gives 2 whatever stacked holds; no trend gives 0.
     */
    public int getGanttType() {
        int ord = element.getProjectData().trendyAdvIndex(getName());
        if (ord >= 0) {
            if (element.getProjectData().trendyAdv.get(ord).ganttBinary) {
                if (element.getProjectData().trendyAdv.get(ord).ganttStacked) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                return 2;
            }
        }
        return 0;
    }

    /**
     * Sets the flag pair for the chosen code (0: binary, not stacked; 1: binary and stacked; 2:
     * neither) and only when the pair differs from that target saves, re-reads, reloads trend
     * windows and refreshes the given tree node. Codes other than 0, 1 and 2 are ignored.
     */
    public void setGanttType(int type, ElementNode node) {
        int ord = element.getProjectData().trendyAdvIndex(getName());
        if (ord >= 0) {
            switch (type) {
                case 0:
                    if (!element.getProjectData().trendyAdv.get(ord).ganttBinary || element.getProjectData().trendyAdv.get(ord).ganttStacked) {
                        element.getProjectData().trendyAdv.get(ord).ganttBinary = true;
                        element.getProjectData().trendyAdv.get(ord).ganttStacked = false;
                        element.getProjectData().writeTrendsAdv();
                        element.getProjectData().readTrendsAdv();
                        refreshTrendWindows();
                        node.refreshMe();
                    }
                    break;
                case 1:
                    if (!element.getProjectData().trendyAdv.get(ord).ganttBinary || !element.getProjectData().trendyAdv.get(ord).ganttStacked) {
                        element.getProjectData().trendyAdv.get(ord).ganttBinary = true;
                        element.getProjectData().trendyAdv.get(ord).ganttStacked = true;
                        element.getProjectData().writeTrendsAdv();
                        element.getProjectData().readTrendsAdv();
                        refreshTrendWindows();
                        node.refreshMe();
                    }
                    break;
                case 2:
                    if (element.getProjectData().trendyAdv.get(ord).ganttBinary || element.getProjectData().trendyAdv.get(ord).ganttStacked) {
                        element.getProjectData().trendyAdv.get(ord).ganttBinary = false;
                        element.getProjectData().trendyAdv.get(ord).ganttStacked = false;
                        element.getProjectData().writeTrendsAdv();
                        element.getProjectData().readTrendsAdv();
                        refreshTrendWindows();
                        node.refreshMe();
                    }
                    break;

            }
        }
    }

    /**
     * Empty string when no trend matches.
     */
    public String getGanttLabels() {
        int ord = element.getProjectData().trendyAdvIndex(getName());
        if (ord >= 0) {
            return element.getProjectData().trendyAdv.get(ord).ganttLabels;
        }
        return "";
    }

    /**
     * Saves, re-reads and reloads open trend windows after storing the labels.
     */
    public void setGanttLabels(String t) {
        int ord = element.getProjectData().trendyAdvIndex(getName());
        if (ord >= 0) {
            element.getProjectData().trendyAdv.get(ord).ganttLabels = t;
            element.getProjectData().writeTrendsAdv();
            element.getProjectData().readTrendsAdv();
            refreshTrendWindows();
        }
    }

    /**
     * SET when ganttLabels is non-empty text.
     */
    public String getGanttLabelsIsSet() {
        int ord = element.getProjectData().trendyAdvIndex(getName());
        if (ord >= 0) {
            String z = element.getProjectData().trendyAdv.get(ord).ganttLabels;
            if (!z.isEmpty()) {
                return resourceBundle.getString("SET");
            }
        }
        return resourceBundle.getString("NOTSET");
    }

    /** Gantt chart of the trend (chartType 1). */
    public Boolean getChartType() {
        int ord = element.getProjectData().trendyAdvIndex(getName());
        return ord >= 0 && element.getProjectData().trendyAdv.get(ord).chartType == 1;
    }

    /**
     * true stores chartType 1 and false stores 0; saved without re-reading or refreshing trend
     * windows.
     */
    public void setChartType(Boolean b) {
        int ord = element.getProjectData().trendyAdvIndex(getName());
        if (ord >= 0) {
            trendAdv o = element.getProjectData().trendyAdv.get(ord);
            o.chartType = b ? 1 : 0;
            element.getProjectData().writeTrendsAdv();
        }
    }

    /**
     * False when no trend matches.
     */
    public Boolean getGanttBinary() {
        int ord = element.getProjectData().trendyAdvIndex(getName());
        return ord >= 0 && element.getProjectData().trendyAdv.get(ord).ganttBinary;
    }

    /**
     * Sets ganttBinary alone and saves without a window refresh; setGanttType changes both flags
     * together.
     */
    public void setGanttBinary(Boolean b) {
        int ord = element.getProjectData().trendyAdvIndex(getName());
        if (ord >= 0) {
            element.getProjectData().trendyAdv.get(ord).ganttBinary = b;
            element.getProjectData().writeTrendsAdv();
        }
    }

    /**
     * False when no trend matches.
     */
    public Boolean getGanttStacked() {
        int ord = element.getProjectData().trendyAdvIndex(getName());
        return ord >= 0 && element.getProjectData().trendyAdv.get(ord).ganttStacked;
    }

    /**
     * Sets ganttStacked alone and saves without a window refresh.
     */
    public void setGanttStacked(Boolean b) {
        int ord = element.getProjectData().trendyAdvIndex(getName());
        if (ord >= 0) {
            element.getProjectData().trendyAdv.get(ord).ganttStacked = b;
            element.getProjectData().writeTrendsAdv();
        }
    }

    /**
     * Saves, re-reads and reloads open trend windows.
     */
    public void setTrendAdvNumber(Integer b) {
        int ord = element.getProjectData().trendyAdvIndex(getName());
        if (ord >= 0) {
            element.getProjectData().trendyAdv.get(ord).number = b;
            element.getProjectData().writeTrendsAdv();
            element.getProjectData().readTrendsAdv();
            refreshTrendWindows();
        }
    }

    /**
     * 0 and 100 are the min and max shown without a trend record.
     */
    public Double getTrendAdvMin() {
        int ord = element.getProjectData().trendyAdvIndex(getName());
        if (ord >= 0) {
            return element.getProjectData().trendyAdv.get(ord).min;
        }
        return 0d;
    }

    /**
     * Saves, re-reads and reloads open trend windows after storing min.
     */
    public void setTrendAdvMin(Double b) {
        int ord = element.getProjectData().trendyAdvIndex(getName());
        if (ord >= 0) {
            element.getProjectData().trendyAdv.get(ord).min = b;
            element.getProjectData().writeTrendsAdv();
            element.getProjectData().readTrendsAdv();
            refreshTrendWindows();
        }
    }

    public Double getTrendAdvMax() {
        int ord = element.getProjectData().trendyAdvIndex(getName());
        if (ord >= 0) {
            return element.getProjectData().trendyAdv.get(ord).max;
        }
        return 100d;
    }

    /**
     * Same sequence after storing max.
     */
    public void setTrendAdvMax(Double b) {
        int ord = element.getProjectData().trendyAdvIndex(getName());
        if (ord >= 0) {
            element.getProjectData().trendyAdv.get(ord).max = b;
            element.getProjectData().writeTrendsAdv();
            element.getProjectData().readTrendsAdv();
            refreshTrendWindows();
        }
    }

    public Boolean getTrendAdvAutoscale() {
        int ord = element.getProjectData().trendyAdvIndex(getName());
        if (ord >= 0) {
            return element.getProjectData().trendyAdv.get(ord).autoscale;
        }
        return false;
    }

    /**
     * Same sequence after storing the autoscale flag.
     */
    public void setTrendAdvAutoscale(Boolean b) {
        int ord = element.getProjectData().trendyAdvIndex(getName());
        if (ord >= 0) {
            element.getProjectData().trendyAdv.get(ord).autoscale = b;
            element.getProjectData().writeTrendsAdv();
            element.getProjectData().readTrendsAdv();
            refreshTrendWindows();
        }
    }

    /**
     * smoothed is stored as an int: any nonzero value reads as true, and the setter stores 1 or 0.
     */
    public Boolean getTrendAdvSmooth() {
        int ord = element.getProjectData().trendyAdvIndex(getName());
        if (ord >= 0) {
            return element.getProjectData().trendyAdv.get(ord).smoothed != 0;
        }
        return false;
    }

    /**
     * Returns the trend record itself, or null when no trend matches.
     */
    public trendAdv getTrend() {
        int ord = element.getProjectData().trendyAdvIndex(getName());
        if (ord >= 0) {
            return element.getProjectData().trendyAdv.get(ord);
        }
        return null;
    }

    public void setTrendAdvSmooth(Boolean b) {
        int ord = element.getProjectData().trendyAdvIndex(getName());
        if (ord >= 0) {
            element.getProjectData().trendyAdv.get(ord).smoothed = b ? 1 : 0;
            element.getProjectData().writeTrendsAdv();
            element.getProjectData().readTrendsAdv();
            refreshTrendWindows();
        }
    }

    /**
     * Number of secondary axes, 0 without a record.
     */
    public Integer getTrendSecondAxesNo() {
        int ord = element.getProjectData().trendyAdvIndex(getName());
        if (ord >= 0) {
            return element.getProjectData().trendyAdv.get(ord).secondAxes.size();
        }
        return 0;
    }

    /**
     * Listeners receive the conn, refr, refr2 and markings events fired by the setters.
     */
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        support.removePropertyChangeListener(listener);
    }

    /**
     * Scans every window mode for open advanced-trend windows whose path equals this project's
     * folder and tells each to reload its trend.
     */
    private void refreshTrendWindows() {
        for (Mode m : WindowManager.getDefault().getModes()) {
            for (TopComponent t : WindowManager.getDefault().getOpenedTopComponents(m)) {
                if (t.getClass() == TrendAdvTopComponent.class) {
                    if (element.getProject().getPathProj().equals(((TrendAdvTopComponent) t).getPath())) {
                        ((TrendAdvTopComponent) t).setTrend();
                    }
                }
            }
        }
    }
    
    /**
     * The datalog's own groupIDs list, or null without a record; DatalogsAccessRightsRead maps
     * null and empty to NOTSET.
     */
    public LinkedList<String> getDatalogAccessGroupRead() {
        int ord = element.getProjectData().datalogsIndex(element.getName());
        if (ord >= 0) {
            ProjectData.datalog d = element.getProjectData().datalogs.datalogs.get(ord);
            return d.groupIDs;
        }
        return null;
    }
    
    /**
     * Number of items in the matching running-hours record; 0 for non-project types, other
     * categories or no match.
     */
    public Integer getRunninghoursItems() {
        int ord;
        ProjectData.Runninghours rh;
        if (element.getProject().getType() != ProjectData.TypeProject) {
            return 0;
        }
        if (element.getCategoryName().equals("Runninghours")) {

            if ((ord = element.getProjectData().runninghoursIndex(getName())) >= 0) {
                rh = element.getProjectData().runninghours.get(ord);
                return rh.items.size();
            }
            return 0;
        }
        return 0;
    }

    /**
     * Plays one mp3 file through a javazoom Player; play checks the playing flag, and setPlay
     * reads it to avoid starting a second player.
     */
    final class SoundPlayer {

        /** The property object that owns this player (its play button and listeners). */
        final elementObj outer = elementObj.this;

        public SoundPlayer(String path) {
            this.path = path;
        }
        /**
         * Path built by setPlay as <project>/sounds/<name>.mp3.
         */
        private String path = "";
        /**
         * Created by play; stop closes it when present.
         */
        Player player;

        public boolean playing = false;

        /**
         * Closing the Player ends playback; before play has created one, stop does nothing.
         */
        public final void stop() {
            if (player != null) {
                player.close();
            }
        }

        /**
         * Opens the file and hands this player to SoundPlaybackThread, which runs as a separate
         * thread through start(). Calls made while playing is true are ignored.
         */
        public final void play() {
            if (!playing) {
                try {
                    FileInputStream fis;
                    // A missing file or an error building the Player is logged, and player keeps
                    // its earlier value.
                    fis = new FileInputStream(path);
                    BufferedInputStream bis = new BufferedInputStream(fis);
                    player = new Player(bis);
                } catch (Exception e) {
                    data.printStackTrace(e);
                }
                new SoundPlaybackThread(this).start();
            }
        }
    }

    /**
     * Finds the view's SVG document, from an open SVG editor showing the same file if there is
     * one, otherwise by parsing the file with Batik. It then lists the view's tags and, when any
     * tag has a $digits$ placeholder in its first or second column, asks whether to make the view
     * non-parametric. Returns true only when the user picks the second option (Cancel); no
     * document, no placeholders or the first option give false.
     */
    private boolean confirmNonParametric() {
        SVGDocument doc = null;
        File f = new File(element.getProject().getPathProj(), element.getName() + ".svg");

        // Breaks out of both loops once a matching editor is found.
        for (Mode m : WindowManager.getDefault().getModes()) {
            for (TopComponent t : WindowManager.getDefault().getOpenedTopComponents(m)) {
                if (t.getClass() == svgviewTopComponent.class) {
                    File tFile = new File(((svgviewTopComponent) t).getFilePath());
                    if (tFile.equals(f)) {
                        doc = ((svgviewTopComponent) t).svgHandle.getCanvas().getDocument();
                        break;
                    }
                }
            }
            if (doc != null) {
                break;
            }
        }
        // Parse errors are swallowed and leave doc null, so the method then returns false without
        // asking.
        if (doc == null) {
            try {
                String parser = XMLResourceDescriptor.getXMLParserClassName();
                SAXSVGDocumentFactory f1 = new SAXSVGDocumentFactory(parser);
                String uri = Utilities.toURI(f).toASCIIString();
                doc = f1.createSVGDocument(uri);
            } catch (Exception e) {
            }
        }

        if (doc != null) {
            boolean set = false;
            ArrayList<String[]> list = new ArrayList<>();
            Object[][] elements;
            // findTagsMem receives the current connection and the <name>.svg.mem path; its rows
            // are read as strings in columns 0 and 1.
            elements = VisuFile.findTagsMem(element.getProject(), doc, list, getConn(), f.getAbsolutePath() + ".mem",
                    true, null, null, "", false, null, null);
            if (elements != null) {
                for (int i = 0; i < elements.length; i++) {
                    // The pattern needs a $, one or more digits and another $ anywhere in the
                    // text, so "motor$2$.speed" matches while "$a$" or "$$" do not.
                    if (((String) elements[i][0]).matches("^.*\\$[0-9]+\\$.*$") || ((String) elements[i][1]).matches("^.*\\$[0-9]+\\$.*$")) {
                        set = true;
                        break;
                    }
                }
                if (set) {
                    Object[] options = {resourceBundle.getString("ToNonParametric"), resourceBundle.getString("CANCEL")};
                    Icon icon1 = ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/refresh16.svg"));
                    Icon icon2 = ImageUtilities.image2Icon(ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/cls.svg"));
                    Icon[] icon = {icon1, icon2};
                    int answer = new OptionPaneDialogs().OptionDialog(WindowManager.getDefault().getMainWindow(),
                            String.format(resourceBundle.getString("ParamHas$"), element.getName()),
                            resourceBundle.getString("NonParametricView"),
                            JOptionPane.YES_NO_CANCEL_OPTION,
                            JOptionPane.QUESTION_MESSAGE,
                            null,
                            options, options[0], icon
                    );
                    // Answer index 1 is the second option, CANCEL; index 0 and any other result,
                    // such as closing the dialog, fall through to false.
                    switch (answer) {
                        case 1:
                            return true;//CANCEL
                    }
                }
            }
        }
        return false;
    }

}
