package org.renvimex.myscadaproject.download;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.objects.InitConfigStruct;
import org.renvimex.datamodule.project.Project;
import org.renvimex.myscadaproject.recipes.RecipeTopComponent;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

public class Download {

    private DownloadUtility utility;

    private Project project = null;
    private HashMap<String, String> aliasMap = null;
    private HashMap<String, String> aliasConnections = null;
    private List<ProjectData.spojeniAll> connections = null;
    private String outputDir = null;
    private InitConfigStruct initConfig = null;
    // images referenced by timeline styles
    private Map<String, String> imageFiles = null;

    public boolean isBadTimelines = false;

    public boolean isBadRecipes = false;


    private final class StringPair {

        public StringPair() {
        }

        public String first = "";
        public String second = "";
    }

    /**
     * Exports timelines into initConfig and copies timeline.json into outputDir, with outputDir
     * used as a plain string prefix.
     */
    private void prepareTimelines() {
        // Without the full license flag or the timeline debug choice, nothing is exported. The
        // flag only records whether the project has timelines that would have been dropped.
        if (!ProjectData.downloadWithoutLicenseFull && !ProjectData.debugMode.IsChoice1) {
            isBadTimelines = !project.getData().timeline.isEmpty();
            return;
        }

        showPreparingMessage("TIMELINES", "");

        File source = new File(project.getPathProj(), "timeline.json");
        File target = new File(outputDir + "timeline.json");
        try {
            // A missing or unreadable timeline.json is ignored silently, and conversion still runs
            // on the in-memory data.
            FileUtils.copyFile(source, target);
        } catch (Exception e) {
        }

        try {
            List<ProjectData.Timeline> tmp = new ArrayList<>();
            for (ProjectData.Timeline t : project.getData().timeline) {
                // Each timeline is copied before its fields are rewritten and nulled, so the
                // project's own timeline data stays intact for editing.
                ProjectData.Timeline tl = new ProjectData.Timeline(t);

                // recipeSets is rebuilt from scratch on every download, so sets from an earlier
                // run never accumulate.
                tl.recipeSets = new ArrayList<>();
                if (tl.enableRecipes) {
                    for (ProjectData.TimelineRecipe r : tl.recipes) {
                        if (r.set) {
                            ProjectData.TimelineRecipeSets s = new ProjectData.TimelineRecipeSets();
                            // The lookup resolves the recipe's "<name>_changes" datalog to its
                            // datalog id. When no such datalog exists, the negative index itself
                            // is stored as the id.
                            int tableIndex = project.getData().datalogsIndex(r.name + "_changes");
                            if (tableIndex >= 0) {
                                ProjectData.datalog datalog = (ProjectData.datalog) project.getData().datalogs.datalogs.get(tableIndex);
                                tableIndex = datalog.id;
                            }
                            s.id = tableIndex;
                            s.type = "set";
                            s.style = this.buildStyleCss(r.styleWrite);
                            s.styleimg = r.styleWrite.image;
                            tl.recipeSets.add(s);
                        }
                        if (r.edit) {
                            ProjectData.TimelineRecipeSets s = new ProjectData.TimelineRecipeSets();
                            // Same resolution as for "set", but against the "<name>_edits"
                            // datalog.
                            int tableIndex = project.getData().datalogsIndex(r.name + "_edits");
                            if (tableIndex >= 0) {
                                ProjectData.datalog datalog = (ProjectData.datalog) project.getData().datalogs.datalogs.get(tableIndex);
                                tableIndex = datalog.id;
                            }
                            s.id = tableIndex;
                            s.type = "edit";
                            s.style = this.buildStyleCss(r.styleEdit);
                            s.styleimg = r.styleEdit.image;
                            tl.recipeSets.add(s);
                        }
                    }
                } else {
                    // Disabled sections are nulled wholesale so only the data the runtime can use
                    // goes into the config.
                    tl.recipesLimit = null;
                    tl.recipeSets = null;
                }
                // Recipes are always dropped here; only the derived recipeSets carry on.
                tl.recipes = null;

                if (tl.enableDatalogs) {
                    for (ProjectData.TimelineDatalog dlg : tl.dlgs) {
                        // When the datalog is found, its name is replaced by the id and cleared.
                        // When it is not found, the name stays and id is left as it was.
                        int tableIndex = project.getData().datalogsIndex(dlg.name);
                        if (tableIndex >= 0) {
                            ProjectData.datalog datalog = (ProjectData.datalog) project.getData().datalogs.datalogs.get(tableIndex);
                            tableIndex = datalog.id;
                            dlg.id = tableIndex;
                            dlg.name = null;
                        }
                        dlg.style = this.buildStyleCss(dlg.styleDef);
                        dlg.styleimg = dlg.styleDef.image;
                        dlg.styleDef = null;
                    }
                } else {
                    tl.dlgsLimit = null;
                    tl.dlgs = null;
                }

                if (tl.alarms.active) {
                    tl.alarms.activationstyle = this.buildStyleCss(tl.alarms.actStyle);
                    tl.alarms.activationstyleimg = tl.alarms.actStyle.image;
                    tl.alarms.actStyle = null;

                    tl.alarms.deactivationstyle = this.buildStyleCss(tl.alarms.deactStyle);
                    tl.alarms.deactivationstyleimg = tl.alarms.deactStyle.image;
                    tl.alarms.deactStyle = null;

                    tl.alarms.confirmationstyle = this.buildStyleCss(tl.alarms.confStyle);
                    tl.alarms.confirmationstyleimg = tl.alarms.confStyle.image;
                    tl.alarms.confStyle = null;
                } else {
                    tl.alarms.actStyle = null;
                    tl.alarms.activation = null;
                    tl.alarms.activationstyle = null;
                    tl.alarms.activationstyleimg = null;
                    tl.alarms.area = null;
                    tl.alarms.confStyle = null;
                    tl.alarms.confirmation = null;
                    tl.alarms.confirmationstyle = null;
                    tl.alarms.confirmationstyleimg = null;
                    tl.alarms.deactStyle = null;
                    tl.alarms.deactivation = null;
                    tl.alarms.deactivationstyle = null;
                    tl.alarms.deactivationstyleimg = null;
                    tl.alarms.device = null;
                    tl.alarms.limit = null;
                    tl.alarms.maxHeightInPercent = null;
                    tl.alarms.message = null;
                    tl.alarms.isSeverityMin = null;
                    tl.alarms.severityMin = null;
                    tl.alarms.isSeverityMax = null;
                    tl.alarms.severityMax = null;
                    tl.alarms.topline = null;
                }

                if (tl.user.active) {
                    tl.user.loginstyle = this.buildStyleCss(tl.user.styleLogin);
                    tl.user.loginstyleimg = tl.user.styleLogin.image;
                    tl.user.styleLogin = null;

                    tl.user.logoutstyle = this.buildStyleCss(tl.user.styleLogout);
                    tl.user.logoutstyleimg = tl.user.styleLogout.image;
                    tl.user.styleLogout = null;

                    tl.user.actionstyle = this.buildStyleCss(tl.user.styleAction);
                    tl.user.actionstyleimg = tl.user.styleAction.image;
                    tl.user.styleAction = null;
                } else {
                    tl.user.action = null;
                    tl.user.actionstyle = null;
                    tl.user.actionstyleimg = null;
                    tl.user.limit = null;
                    tl.user.login = null;
                    tl.user.loginstyle = null;
                    tl.user.loginstyleimg = null;
                    tl.user.logout = null;
                    tl.user.logoutstyle = null;
                    tl.user.logoutstyleimg = null;
                    tl.user.styleAction = null;
                    tl.user.styleLogin = null;
                    tl.user.styleLogout = null;
                }

                tmp.add(tl);
            }
            // The config timeline is assigned only if every timeline converts. Any exception
            // leaves the previous value and is only printed.
            initConfig.timeline = tmp;
        } catch (Exception e) {
            data.printStackTrace(e);
        }
    }

    private String buildStyleCss(ProjectData.TimelineStyle style) {
        // Any non-empty image name is recorded in imageFiles as a side effect, so every style that
        // goes through here adds its image to the set sent with the download. Repeated names
        // collapse into one key.
        if (style != null) {
            if (style.image != null && !style.image.isEmpty()) {
                imageFiles.put(style.image, "");
            }
        }

        // A null style yields an empty CSS string rather than an exception, but callers still read
        // style.image directly and would fail on null.
        if (style == null) {
            return "";
        }

        // Each int is read as ARGB and printed as rgba(r,g,b,a) with alpha kept in 0..255, not
        // scaled to 0..1. Example: 0x80FF0000 gives rgba(255,0,0,128). The unsigned shift >>>
        // keeps the alpha byte positive when the top bit is set.
        return String.format("background-color: rgba(%d,%d,%d,%d); "
                + "color: rgba(%d,%d,%d,%d); "
                + "border-color: rgba(%d,%d,%d,%d); "
                + "border-width: %dpx;",
                (style.background & 0x00ff0000) >> 16,
                (style.background & 0x0000ff00) >> 8,
                (style.background & 0x000000ff),
                (style.background & 0xff000000) >>> 24,
                (style.foreground & 0x00ff0000) >> 16,
                (style.foreground & 0x0000ff00) >> 8,
                (style.foreground & 0x000000ff),
                (style.foreground & 0xff000000) >>> 24,
                (style.border & 0x00ff0000) >> 16,
                (style.border & 0x0000ff00) >> 8,
                (style.border & 0x000000ff),
                (style.border & 0xff000000) >>> 24,
                style.borderWidth
        );
    }

    /**
     * Exports recipes to the output directory and sets the recipe fields of initConfig. With
     * toCommon set, rows are renumbered and saved back to the project first.
     */
    public void makeRecipes(boolean toCommon) {
        // The preparing message is shown before the license check, so it appears even when the
        // export is then skipped.
        showPreparingMessage("RECIPES", "");

        // Without the license flag or the recipe debug choice, only isBadRecipes is set, true when
        // recipes exist.
        if (!ProjectData.downloadWithoutLicenseFull && !ProjectData.debugMode.IsRecipes) {
            isBadRecipes = !project.getData().recipes.isEmpty();
            return;
        }

        if (toCommon) {
            for (ProjectData.recipe r : project.getData().recipes) {
                if (r.rcp == null) {
                    continue;
                }
                r.dataMyIDs.clear();
                // myid runs 1..n per recipe in row order and is rebuilt each time, so the ids stay
                // dense after rows are added or removed.
                Integer i = 1;
                for (Map row : r.rcp) {
                    row.put("myid", i.toString());
                    r.dataMyIDs.add(i.toString());
                    i++;
                }
            }
            // Recipes are written before recipes.json is copied below, so the copy holds the
            // renumbered ids.
            project.getData().writeRecipes();
            // Open recipe editors for this project reload their tables so they show the new myid
            // values.
            for (Mode m : WindowManager.getDefault().getModes()) {
                TopComponent[] tcs = WindowManager.getDefault().getOpenedTopComponents(m);
                for (TopComponent tc : tcs) {
                    // The exact class is compared, so subclasses of RecipeTopComponent are not
                    // refreshed.
                    if (tc.getClass() == RecipeTopComponent.class) {
                        if (((RecipeTopComponent) tc).getProject().equals(project)) {
                            ((RecipeTopComponent) tc).setTableData();
                        }
                    }
                }
            }
        }
        File source = new File(project.getPathProj(), "recipes.json");
        File target = new File(outputDir + "recipes.json");
        try {
            FileUtils.copyFile(source, target);
        } catch (Exception e) {
        }

        initConfig.recipesRemoteURL = project.getData().settings.recipesRemoteURL;

        String[] subDir = ProjectData.subDir;
        // The last entry of ProjectData.subDir is used as the recipes target folder inside
        // outputDir.
        initConfig.recipes = makeRecipesProc(project, outputDir + subDir[subDir.length - 1], false);
    }
}
