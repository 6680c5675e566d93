/*
 * Presents one project category as a NetBeans explorer node. The wrapped Category decides whether
 * the node is a leaf, and gives its name, icon and localized label. Together with the project's
 * type, the category name picks the context actions, double-click action, cookies, property-sheet
 * rows and drop handling the node offers. createSheet makes a fresh categoryObj on each build and
 * hands it to the inner property classes; their in-place Swing editors (combo boxes, spinners,
 * sliders) write edits straight back to that object. Save support follows an open CAS alarms
 * window of the same project, found through the window manager.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.awt.Image;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.action.AddAggregateDatalogAction;
import org.renvimex.myscadaproject.action.AddCleanTagsDbAction;
import org.renvimex.myscadaproject.action.AddDatalogAction;
import org.renvimex.myscadaproject.action.AddLayoutAction;
import org.renvimex.myscadaproject.action.AddTagsDbAction;
import org.renvimex.myscadaproject.action.AddTrendAdvAction;
import org.renvimex.myscadaproject.action.AddViewAction;
import org.renvimex.myscadaproject.action.CASAlarmExportAction;
import org.renvimex.myscadaproject.action.CASAlarmImportAction;
import org.renvimex.myscadaproject.action.DeleteUnusedTagsDbAction;
import org.renvimex.myscadaproject.action.FindTagAction;
import org.renvimex.myscadaproject.action.ImportDocAction;
import org.renvimex.myscadaproject.action.ImportOpc2TagDBAction;
import org.renvimex.myscadaproject.action.ImportSoundAction;
import org.renvimex.myscadaproject.action.NewReportAction;
import org.renvimex.myscadaproject.action.OpenCASAlarmsAction;
import org.renvimex.myscadaproject.action.OpenConnectionsAction;
import org.renvimex.myscadaproject.action.OpenDatabaseAction;
import org.renvimex.myscadaproject.action.OpenDatalogsSettingAction;
import org.renvimex.myscadaproject.action.OpenUsersAction;
import org.renvimex.myscadaproject.action.RefreshReferencesAction;
import org.renvimex.myscadaproject.action.ReportWizardAction;
import org.renvimex.myscadaproject.action.TagDbExportAction;
import org.renvimex.myscadaproject.action.TagDbImportAction;
import org.renvimex.myscadaproject.action.UsedTagsAction;
import org.renvimex.myscadaproject.alarm.CASAlarmsTopComponent;
import org.renvimex.myscadaproject.cookie.AddAggregateDatalogCookie;
import org.renvimex.myscadaproject.cookie.AddDatalogCookie;
import org.renvimex.myscadaproject.cookie.AddLayoutCookie;
import org.renvimex.myscadaproject.cookie.AddRecipeCookie;
import org.renvimex.myscadaproject.cookie.AddTagsDbCookie;
import org.renvimex.myscadaproject.cookie.AddTrendAdvCookie;
import org.renvimex.myscadaproject.cookie.AddViewCookie;
import org.renvimex.myscadaproject.cookie.CASAlarmsDocCookie;
import org.renvimex.myscadaproject.cookie.CheckProjectCookie;
import org.renvimex.myscadaproject.cookie.DownloadCookie;
import org.renvimex.myscadaproject.cookie.FindTagCookie;
import org.renvimex.myscadaproject.cookie.ImportDocCookie;
import org.renvimex.myscadaproject.cookie.ImportOpc2TagDBCookie;
import org.renvimex.myscadaproject.cookie.ImportSoundCookie;
import org.renvimex.myscadaproject.cookie.ImportViewCookie;
import org.renvimex.myscadaproject.cookie.NewReportCookie;
import org.renvimex.myscadaproject.cookie.OpenCASAlarmsCookie;
import org.renvimex.myscadaproject.cookie.OpenConnectionsCookie;
import org.renvimex.myscadaproject.cookie.OpenDatabaseCookie;
import org.renvimex.myscadaproject.cookie.OpenDatalogsSettingCookie;
import org.renvimex.myscadaproject.cookie.OpenUsersCookie;
import org.renvimex.myscadaproject.cookie.PetrCookie;
import org.renvimex.myscadaproject.cookie.ProjectLookCookie;
import org.renvimex.myscadaproject.cookie.PythonCookie;
import org.renvimex.myscadaproject.cookie.ReportWizardCookie;
import org.renvimex.myscadaproject.cookie.TagDbDocCookie;
import org.renvimex.myscadaproject.cookie.UsedTagsCookie;
import org.renvimex.myscadaproject.script.propertyColorReadWrite;
import org.renvimex.myscadaproject.treeObjects.categoryObj;
import org.openide.cookies.SaveCookie;
import org.openide.explorer.propertysheet.ExPropertyEditor;
import org.openide.explorer.propertysheet.InplaceEditor;
import org.openide.explorer.propertysheet.PropertyEnv;
import org.openide.explorer.propertysheet.PropertyModel;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.NodeTransfer;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.datatransfer.PasteType;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Node managing category objects
 */
public class CategoryNode extends AbstractNode implements PropertyChangeListener {

    /**
     * Localized texts of the node. It is assigned in the constructor before getLocalizedName reads
     * it, and every inner property class reaches it through CategoryNode.this for labels and for
     * the label comparisons that pick a setting.
     */
    private final ResourceBundle bundle;
    /**
     * The wrapped category. Its raw name selects every per-category branch below. Its project is
     * compared by reference (==) to match open windows and dropped nodes, so two project objects
     * with equal contents count as different projects.
     */
    public Category category = null;
    /**
     * Backing object of the current property sheet. createSheet replaces it with a new categoryObj
     * on each call. Inner properties keep the instance they were built with, so an editor created
     * before a rebuild goes on writing to the older object.
     */
    public categoryObj obj = null;

    /**
     * Leaf categories get Children.LEAF, so the explorer shows no expand handle. Other categories
     * get an ElementChildren built from the same category, which supplies their sub-nodes.
     */
    public CategoryNode(Category cat) {
        super(cat.getIsLeaf() ? Children.LEAF : new ElementChildren(cat));
        // Must come before the display-name lookup two lines down, which reads the bundle; moving
        // it after setDisplayName would make getLocalizedName read a null field, fail and fall
        // back to the raw name.
        bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle");
        this.category = cat;
        // The node's internal name stays the raw category name, which is also the text every
        // equals test in this class compares against; only the display name is localized.
        this.setName(cat.getName());
        this.setDisplayName(getLocalizedName());
        // The icon path is taken from the category itself, so leaf and non-leaf categories can
        // carry different images without any branch here.
        this.setIconBaseWithExtension(cat.getIcon());
    }

    /**
     * Returns null, so no specific help topic is attached to category nodes.
     */
    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }

    /**
     * Save support handed out by getCookie, and only while an open CAS alarms window of this
     * project reports unsaved changes; at other times that query falls through to the inherited
     * lookup.
     */
    private final SaveCookie saveCookie = new SaveCookie() {

        @Override
        public final void save() {
            // Saving means asking the matching window to save itself through hasModifiedCASAlarms
            // with save set; the modified flag that call returns afterwards is not used here.
            hasModifiedCASAlarms(true);
        }
    };

    // Looks for an open CAS alarms window of this project, optionally saves it and reports unsaved changes
    private Boolean hasModifiedCASAlarms(Boolean save) {
        // Walks every window mode and the top components opened in it. A window counts when its
        // class name ends with CASAlarmsTopComponent and its project field is the very same object
        // as this category's project.
        Mode[] modes = WindowManager.getDefault().getModes().toArray(new Mode[0]);
        for (Mode mode : modes) {
            TopComponent[] topComponents = WindowManager.getDefault().getOpenedTopComponents(mode);
            for (TopComponent comp : topComponents) {
                Class<? extends TopComponent> clazz = comp.getClass();
                if (clazz.toString().endsWith("CASAlarmsTopComponent")
                        && ((CASAlarmsTopComponent) comp).project == category.getProject()) {
                    CASAlarmsTopComponent alarms = ((CASAlarmsTopComponent) comp);
                    // With save true, the window saves before its modified flag is read, so the
                    // answer reflects the state after that save attempt.
                    if (save) {
                        alarms.SaveCASAlarms();
                    }
                    // A modified match ends the whole search at once with true; getCookie uses
                    // this to decide whether save support exists.
                    if (alarms.isModified()) {
                        return true;
                    }
                    // This leaves only the inner loop. After an unmodified match the search moves
                    // on to the next mode, so the method answers true only if some mode holds a
                    // modified match.
                    break;
                }
            }
        }
        // Reached when no matching window is open or none of them is modified; getCookie then
        // gives no save cookie for this node.
        return false;
    }

    /**
     * Rebuilds the whole property sheet from the current category data, then refreshes the cookies
     * (categoryObj calls it after a setting that changes other rows of the sheet).
     */
    public void refreshMe() {
        // Rebuilding through createSheet creates a new categoryObj, so every row reads its values
        // afresh from the category's current state.
        setSheet(createSheet());
        refreshCookies();
    }

    /**
     * Firing a cookie change makes the platform query getCookie again. Save support and the
     * per-category cookies then follow the current state, for example once CAS alarms become
     * modified or are saved.
     */
    public void refreshCookies() {
        fireCookieChange();
    }

    private String getLocalizedName() {
        String prop;
        try {
            // The key is CATEGORY- plus the category name with every space removed, so "Tags
            // Database" looks up CATEGORY-TagsDatabase, the same key createSheet uses for its
            // title.
            prop = bundle.getString(("CATEGORY-" + category.getName()).replace(" ", ""));
        } catch (Exception e) {
            // Any failure, such as a missing key, leaves the raw category name as the label.
            prop = category.getName();
        }
        return prop;
    }

    @Override
    public Image getOpenedIcon(int type) {
        // Leaf categories have nothing to expand, so they show the closed icon even when asked for
        // the opened one; other categories use the inherited opened-icon handling.
        if (category.getIsLeaf()) {
            return super.getIcon(type);
        } else {
            return super.getOpenedIcon(type);
        }
    }

    /**
     * Puts category-specific actions before the inherited list, each block closed by a null entry
     * that the menu shows as a separator. For example, Views builds {add view, used tags, find
     * tag, null} and copies the n inherited actions after them, 4 + n entries in all. Categories
     * not named below, and projects of other types, get only the inherited actions. Any exception
     * is printed and also yields the inherited list.
     */
    @Override
    public Action[] getActions(boolean context) {
        Action[] superActions = super.getActions(context);
        try {
            // The type is read first. A category without a project throws here and ends in the
            // catch, which returns the inherited actions.
            int projectType = category.getProject().getType();
            // Only a project whose type equals ProjectData.TypeProject, and is not 2, gets the
            // extra actions; every other type returns the inherited list unchanged.
            if (projectType == 2 || projectType != ProjectData.TypeProject) {
                return superActions;
            }
            // Added to top of actions list
            if (category.getName().equals("Views")) {
                // The size is the count of the block below, separator included, plus the inherited
                // actions. The two arraycopy calls must use the same count, or slots stay null or
                // the copy overruns.
                Action[] defaultActions = new Action[4 + superActions.length];
                Action actions[] = {
                    new AddViewAction(new AddViewCookie(category.getProject(), true)),
                    new UsedTagsAction(new UsedTagsCookie(category.getProject())),
                    new FindTagAction(new FindTagCookie(category.getProject())),
                    null
                };
                // The first copy fills slots 0 to 3 with the block; the second places the
                // inherited actions from slot 4 on.
                System.arraycopy(actions, 0, defaultActions, 0, 4);
                System.arraycopy(superActions, 0, defaultActions, 4, superActions.length);
                return defaultActions;
            } else if (category.getName().equals("Layouts")) {
                // Layouts, Documents, Reports, Connections, Scripts, Sounds and Users all follow
                // this shape with one action and a separator, so their arrays hold 2 + n entries
                // and the inherited actions start at slot 2.
                Action[] defaultActions = new Action[2 + superActions.length];
                Action actions[] = {
                    new AddLayoutAction(new AddLayoutCookie(category.getProject())),
                    null
                };
                System.arraycopy(actions, 0, defaultActions, 0, 2);
                System.arraycopy(superActions, 0, defaultActions, 2, superActions.length);
                return defaultActions;
            } else if (category.getName().equals("Documents")) {
                Action[] defaultActions = new Action[2 + superActions.length];
                Action actions[] = {
                    new ImportDocAction(new ImportDocCookie(category.getProject())),
                    null
                };
                System.arraycopy(actions, 0, defaultActions, 0, 2);
                System.arraycopy(superActions, 0, defaultActions, 2, superActions.length);
                return defaultActions;
            } else if (category.getName().equals("Reports")) {
                Action[] defaultActions = new Action[2 + superActions.length];
                Action actions[] = {
                    new NewReportAction(new NewReportCookie(category.getProject())),
                    null
                };
                System.arraycopy(actions, 0, defaultActions, 0, 2);
                System.arraycopy(superActions, 0, defaultActions, 2, superActions.length);
                return defaultActions;
            } else if (category.getName().equals("AdvancedTrends")) {
                // Same shape as Views, with adding an advanced trend in place of adding a view;
                // its cookie also gets true as the second argument.
                Action[] defaultActions = new Action[4 + superActions.length];
                Action actions[] = {
                    new AddTrendAdvAction(new AddTrendAdvCookie(category.getProject(), true)),
                    new UsedTagsAction(new UsedTagsCookie(category.getProject())),
                    new FindTagAction(new FindTagCookie(category.getProject())),
                    null
                };
                System.arraycopy(actions, 0, defaultActions, 0, 4);
                System.arraycopy(superActions, 0, defaultActions, 4, superActions.length);
                return defaultActions;
            } else if (category.getName().equals("CASAlarms")) {
                // CASAlarms offers opening the alarms, then export and import. Export and import
                // each get their own CASAlarmsDocCookie instance.
                Action[] defaultActions = new Action[4 + superActions.length];
                Action actions[] = {
                    new OpenCASAlarmsAction(new OpenCASAlarmsCookie(category.getProject())),
                    new CASAlarmExportAction(new CASAlarmsDocCookie(category.getProject())),
                    new CASAlarmImportAction(new CASAlarmsDocCookie(category.getProject())),
                    null
                };
                System.arraycopy(actions, 0, defaultActions, 0, 4);
                System.arraycopy(superActions, 0, defaultActions, 4, superActions.length);
                return defaultActions;
            } else if (category.getName().equals("Datalogs")) {
                // Datalogs and Aggregate share the same shape: datalog settings, a separator, the
                // add action of their own kind, and a second separator. Four slots therefore
                // precede the inherited actions.
                Action[] defaultActions = new Action[4 + superActions.length];
                Action actions[] = {
                    new OpenDatalogsSettingAction(new OpenDatalogsSettingCookie(category.getProject())),
                    null,
                    new AddDatalogAction(new AddDatalogCookie(category.getProject(), false)),
                    null
                };
                System.arraycopy(actions, 0, defaultActions, 0, 4);
                System.arraycopy(superActions, 0, defaultActions, 4, superActions.length);
                return defaultActions;
            } else if (category.getName().equals("Aggregate")) {
                Action[] defaultActions = new Action[4 + superActions.length];
                Action actions[] = {
                    new OpenDatalogsSettingAction(new OpenDatalogsSettingCookie(category.getProject())),
                    null,
                    new AddAggregateDatalogAction(new AddAggregateDatalogCookie(category.getProject())),
                    null
                };
                System.arraycopy(actions, 0, defaultActions, 0, 4);
                System.arraycopy(superActions, 0, defaultActions, 4, superActions.length);
                return defaultActions;
            } else if (category.getName().equals("Tags Database")) {
                Action[] defaultActions;
                // The OPC import entry and its separator appear only when three things hold: the
                // connection type list contains TYPE_OPCUA, the project exists, and its
                // getSpojeniOPC list is not empty. That list has 12 entries; the other variant has
                // 10.
                List<ProjectData.TypeDev> typeConList = Arrays.asList(ProjectData.typeConArray);
                if (typeConList.contains(ProjectData.TYPE_OPCUA) && category.getProject() != null && !category.getProject().getData().getSpojeniOPC().isEmpty()) {
                    Action actions[] = {
                        new OpenDatabaseAction(new OpenDatabaseCookie(category.getProject())),
                        null,
                        new AddTagsDbAction(new AddTagsDbCookie(category.getProject())),
                        new AddCleanTagsDbAction(new AddTagsDbCookie(category.getProject())),
                        new DeleteUnusedTagsDbAction(new AddTagsDbCookie(category.getProject())),
                        new RefreshReferencesAction(new AddTagsDbCookie(category.getProject())),
                        null,
                        new ImportOpc2TagDBAction(new ImportOpc2TagDBCookie(category.getProject())),
                        null,
                        new TagDbExportAction(new TagDbDocCookie(category.getProject())),
                        new TagDbImportAction(new TagDbDocCookie(category.getProject())),
                        null
                    };
                    defaultActions = actions;
                } else {
                    Action actions[] = {
                        new OpenDatabaseAction(new OpenDatabaseCookie(category.getProject())),
                        null,
                        new AddTagsDbAction(new AddTagsDbCookie(category.getProject())),
                        new AddCleanTagsDbAction(new AddTagsDbCookie(category.getProject())),
                        new DeleteUnusedTagsDbAction(new AddTagsDbCookie(category.getProject())),
                        new RefreshReferencesAction(new AddTagsDbCookie(category.getProject())),
                        null,
                        new TagDbExportAction(new TagDbDocCookie(category.getProject())),
                        new TagDbImportAction(new TagDbDocCookie(category.getProject())),
                        null
                    };
                    defaultActions = actions;
                }
                // Unlike the fixed-size branches, the combined size comes from the chosen block's
                // length, so either variant goes through the same two copy calls.
                Action actions[] = defaultActions;
                Action[] defaultActions2 = new Action[actions.length + superActions.length];
                System.arraycopy(actions, 0, defaultActions2, 0, actions.length);
                System.arraycopy(superActions, 0, defaultActions2, actions.length, superActions.length);
                return defaultActions2;
            } else if (category.getName().equals("Connections")) {
                Action[] defaultActions = new Action[2 + superActions.length];
                Action actions[] = {
                    new OpenConnectionsAction(new OpenConnectionsCookie(category.getProject())),
                    null
                };
                System.arraycopy(actions, 0, defaultActions, 0, 2);
                System.arraycopy(superActions, 0, defaultActions, 2, superActions.length);
                return defaultActions;
            } else if (category.getName().equals("Scripts")) {
                Action[] defaultActions = new Action[2 + superActions.length];
                Action actions[] = {
                    new ReportWizardAction(new ReportWizardCookie(category.getProject())),
                    null
                };
                System.arraycopy(actions, 0, defaultActions, 0, 2);
                System.arraycopy(superActions, 0, defaultActions, 2, superActions.length);
                return defaultActions;
            } else if (category.getName().equals("Sounds")) {
                Action[] defaultActions = new Action[2 + superActions.length];
                Action actions[] = {
                    new ImportSoundAction(new ImportSoundCookie(category.getProject())),
                    null
                };
                System.arraycopy(actions, 0, defaultActions, 0, 2);
                System.arraycopy(superActions, 0, defaultActions, 2, superActions.length);
                return defaultActions;
            } else if (category.getName().equals("Users")) {
                Action[] defaultActions = new Action[2 + superActions.length];
                Action actions[] = {
                    new OpenUsersAction(new OpenUsersCookie(category.getProject())),
                    null
                };
                System.arraycopy(actions, 0, defaultActions, 0, 2);
                System.arraycopy(superActions, 0, defaultActions, 2, superActions.length);
                return defaultActions;
            } else {
                // Categories without their own block, for example Recipes, offer only the
                // inherited actions.
                return superActions;
            }
        } catch (Exception e) {
            // A failure while building, such as missing project data, is printed; the inherited
            // actions are still returned below.
            data.printStackTrace(e);
        }
        return superActions;
    }

    /**
     * Double-click opens the editor of four leaf categories: CASAlarms, Tags Database, Connections
     * and Users. Non-leaf categories, other names and other project types use the inherited
     * preferred action.
     */
    @Override
    public Action getPreferredAction() // when double click
    {
        try {
            // Both a null project and a project of type TypeProject pass this test; any other
            // project type falls through to the inherited action.
            if (category.getIsLeaf() && (category.getProject() == null || category.getProject().getType() == ProjectData.TypeProject)) {
                if (category.getName().equals("CASAlarms")) {
                    return new OpenCASAlarmsAction(new OpenCASAlarmsCookie(category.getProject()));
                } else if (category.getName().equals("Tags Database")) {
                    return new OpenDatabaseAction(new OpenDatabaseCookie(category.getProject()));
                } else if (category.getName().equals("Connections")) {
                    return new OpenConnectionsAction(new OpenConnectionsCookie(category.getProject()));
                } else if (category.getName().equals("Users")) {
                    return new OpenUsersAction(new OpenUsersCookie(category.getProject()));
                }
            }
        } catch (Exception e) {
            // An exception while building the action is printed, and the inherited preferred
            // action is returned instead.
            data.printStackTrace(e);
        }
        return super.getPreferredAction();
    }

    /**
     * Returns five sets in a fixed order: general, error box, access rights, access-rights groups
     * and language; empty sets are added too. The general set starts with the Connections title,
     * which each category branch replaces. Rows are filled only for projects of type TypeProject,
     * not 2, and chosen by category name. A Reflection row with a getter name and a null setter is
     * read-only; one given only a property name reads and writes through accessors of categoryObj.
     */
    @Override
    protected Sheet createSheet() {
        Sheet sheet = Sheet.createDefault();
        Sheet.Set set = Sheet.createPropertiesSet();
        set.setDisplayName(bundle.getString("CATEGORY-Connections"));
        set.setShortDescription(bundle.getString("CATEGORY-INFO"));
        // Each set gets its own name because a sheet keys its sets by name; putting two sets under
        // one name would let the second replace the first.
        set.setName("set");

        Sheet.Set errboxSet = Sheet.createPropertiesSet();
        errboxSet.setDisplayName(bundle.getString("ERROR-BOX"));
        errboxSet.setShortDescription(bundle.getString("ERROR-BOX-INFO"));
        errboxSet.setName("errbox");

        Sheet.Set accessRightsGroupsSet = Sheet.createPropertiesSet();
        accessRightsGroupsSet.setDisplayName(bundle.getString("ACCESS-RIGHTS-GROUPS"));
        accessRightsGroupsSet.setShortDescription(bundle.getString("ACCESS-RIGHTS-FUNCTIONS-GROUPS"));
        accessRightsGroupsSet.setName("accessRightsGroups");

        Sheet.Set accessRightsSet = Sheet.createPropertiesSet();
        accessRightsSet.setDisplayName(bundle.getString("ACCESS-RIGHTS"));
        accessRightsSet.setShortDescription(bundle.getString("ACCESS-RIGHTS-FUNCTIONS"));
        accessRightsSet.setName("accessRights");

        Sheet.Set languageSelect = Sheet.createPropertiesSet();
        languageSelect.setDisplayName(bundle.getString("LANGUAGE"));
        languageSelect.setShortDescription(bundle.getString("LANGUAGE-SELECT"));
        languageSelect.setName("languageSelect");

        // A new backing object on every build, so the values shown come from the category's
        // current state; every property below shares this one instance.
        obj = new categoryObj(category);
        try {
            // The same type rule as getActions. Projects of other types still get the five sets,
            // but with no rows.
            int projectType = category.getProject().getType();
            if (projectType != 2 && projectType == ProjectData.TypeProject) {
                if (category.getName().equals("Views")) {
                    set.setDisplayName(bundle.getString("CATEGORY-Views"));
                    set.setShortDescription(bundle.getString("VIEWS-INFO"));
                    // A getter-only row: the sheet calls getViewsCount on obj whenever it shows
                    // the value, and the null setter makes it read-only.
                    PropertySupport.Reflection prop = new PropertySupport.Reflection(obj, Integer.class, "getViewsCount", null);
                    prop.setName("viewsCount");
                    prop.setDisplayName(bundle.getString("NUMBER-OF-VIEWS"));
                    prop.setShortDescription(bundle.getString("NUMBER-OF-VIEWS-IN-A-PROJECT"));
                    set.put(prop);

                    // Sizes are exposed as String, so the row shows the text exactly as
                    // categoryObj's getter formats it.
                    PropertySupport.Reflection prop2 = new PropertySupport.Reflection(obj, String.class, "getViewsSize", null);
                    prop2.setName("viewsSize");
                    prop2.setDisplayName(bundle.getString("SIZE"));
                    prop2.setShortDescription(bundle.getString("SIZE-OF-VIEWS-IN-PROJECT"));
                    set.put(prop2);

                    PropertySupport.Reflection prop25 = new PropertySupport.Reflection(obj, Integer.class, "getJsCount", null);
                    prop25.setName("jsCount");
                    prop25.setDisplayName(bundle.getString("NUMBER-OF-JAVASCRIPT"));
                    prop25.setShortDescription(bundle.getString("NUMBER-OF-JAVASCRIPT-IN-PROJECT"));
                    set.put(prop25);

                    PropertySupport.Reflection prop26 = new PropertySupport.Reflection(obj, Integer.class, "getVarCount", null);
                    prop26.setName("varCount");
                    prop26.setDisplayName(bundle.getString("NUMBER-OF-VARIABLES"));
                    prop26.setShortDescription(bundle.getString("NUMBER-OF-JAVASCRIPT-VARIABLES-IN-PROJECT"));
                    set.put(prop26);

                    // The web cameras row is read-only at the property level, and WebCamerasEditor
                    // is set as its editor class.
                    PropertySupport.Reflection webCameras = new PropertySupport.Reflection(obj, String.class, "getWebCameras", null);
                    webCameras.setName("webCameras");
                    webCameras.setDisplayName(bundle.getString("WEB-CAMERAS"));
                    webCameras.setShortDescription(bundle.getString("WEB-CAMERAS-INFO"));
                    webCameras.setPropertyEditorClass(WebCamerasEditor.class);
                    set.put(webCameras);

                    // Error-box rows go into errboxSet, not the general set, so they show under
                    // their own heading. The second argument is 1 for the fill colour row here and
                    // 0 for the stroke colour row below.
                    propertyColorReadWrite colproperty = new propertyColorReadWrite(obj, 1);
                    colproperty.setName("fillErrbox");
                    colproperty.setDisplayName(bundle.getString("FILL"));
                    colproperty.setShortDescription(bundle.getString("FILL-COLOR-OF-ERROR-BOX"));
                    errboxSet.put(colproperty);

                    // Slider and spinner rows are keyed by their localized label. The same bundle
                    // text is compared inside those classes to pick which categoryObj value to
                    // read and write, so the label here and the comparison there must use the same
                    // key.
                    SliderProperty sliderFOProperty = new SliderProperty(obj, bundle.getString("FILLOPACITY"), bundle.getString("FILL-OPACITY-OF-ERROR-BOX"));
                    errboxSet.put(sliderFOProperty);

                    propertyColorReadWrite colproperty2 = new propertyColorReadWrite(obj, 0);
                    colproperty2.setName("strokeErrbox");
                    colproperty2.setDisplayName(bundle.getString("STROKE"));
                    colproperty2.setShortDescription(bundle.getString("STROKE-COLOR-OF-ERROR-BOX"));
                    errboxSet.put(colproperty2);

                    SliderProperty sliderSOProperty = new SliderProperty(obj, bundle.getString("STROKEOPACITY"), bundle.getString("STROKE-OPACITY-OF-ERROR-BOX"));
                    errboxSet.put(sliderSOProperty);

                    // The width row's description is the width label followed by " - value".
                    SpinnerProperty widthProperty = new SpinnerProperty(obj, bundle.getString("WIDTH"), bundle.getString("WIDTH") + " - value");
                    errboxSet.put(widthProperty);

                    // Rx and Ry are literal labels, not bundle texts; the spinner classes compare
                    // against the same literals.
                    SpinnerProperty rxProperty = new SpinnerProperty(obj, "Rx", "Rx - value");
                    errboxSet.put(rxProperty);

                    SpinnerProperty ryProperty = new SpinnerProperty(obj, "Ry", "Ry - value");
                    errboxSet.put(ryProperty);

                } else if (category.getName().equals("Layouts")) {
                    set.setDisplayName(bundle.getString("CATEGORY-Layouts"));
                    set.setShortDescription(bundle.getString("LAYOUTS-INFO"));
                    PropertySupport.Reflection prop3 = new PropertySupport.Reflection(obj, Integer.class, "getLayoutsCount", null);
                    prop3.setName("layoutsCount");
                    prop3.setDisplayName(bundle.getString("NUMBER-OF-LAYOUTS"));
                    prop3.setShortDescription(bundle.getString("NUMBER-OF-LAYOUTS-IN-A-PROJECT"));
                    set.put(prop3);

                    PropertySupport.Reflection prop4 = new PropertySupport.Reflection(obj, String.class, "getLayoutsViewsSize", null);
                    prop4.setName("layoutsViewsSize");
                    prop4.setDisplayName(bundle.getString("SIZE"));
                    prop4.setShortDescription(bundle.getString("SIZE-OF-LAYOUTS-VIEWS-IN-PROJECT"));
                    set.put(prop4);
                } else if (category.getName().equals("Documents")) {
                    set.setDisplayName(bundle.getString("CATEGORY-Documents"));
                    set.setShortDescription(bundle.getString("DOCUMENTS-INFO"));
                    PropertySupport.Reflection prop5 = new PropertySupport.Reflection(obj, Integer.class, "getDocsCount", null);
                    prop5.setName("docsCount");
                    prop5.setDisplayName(bundle.getString("NUMBER-OF-DOCUMENTS"));
                    prop5.setShortDescription(bundle.getString("NUMBER-OF-DOCUMENTS-IN-A-PROJECT"));
                    set.put(prop5);

                    PropertySupport.Reflection prop6 = new PropertySupport.Reflection(obj, String.class, "getDocsSize", null);
                    prop6.setName("docsSize");
                    prop6.setDisplayName(bundle.getString("SIZE"));
                    prop6.setShortDescription(bundle.getString("SIZE-OF-DOCUMENTS-IN-A-PROJECT"));
                    set.put(prop6);
                } else if (category.getName().equals("Reports")) {
                    set.setDisplayName(bundle.getString("CATEGORY-Reports"));
                    set.setShortDescription(bundle.getString("REPORTS-INFO"));
                    PropertySupport.Reflection prop7 = new PropertySupport.Reflection(obj, Integer.class, "getRepsCount", null);
                    prop7.setName("repsCount");
                    prop7.setDisplayName(bundle.getString("NUMBER-OF-REPORTS"));
                    prop7.setShortDescription(bundle.getString("NUMBER-OF-REPORTS-IN-A-PROJECT"));
                    set.put(prop7);
                } else if (category.getName().equals("Recipes")) {
                    set.setDisplayName(bundle.getString("CATEGORY-Recipes"));
                    set.setShortDescription(bundle.getString("RECIPES-INFO"));
                    PropertySupport.Reflection prop8 = new PropertySupport.Reflection(obj, Integer.class, "getRecsCount", null);
                    prop8.setName("recsCount");
                    prop8.setDisplayName(bundle.getString("NUMBER-OF-RECIPES"));
                    prop8.setShortDescription(bundle.getString("NUMBER-OF-RECIPES-IN-A-PROJECT"));
                    set.put(prop8);
                } else if (category.getName().equals("AdvancedTrends")) {
                    set.setDisplayName(bundle.getString("CATEGORY-AdvancedTrends"));
                    set.setShortDescription(bundle.getString("TRENDSADV-INFO"));
                    PropertySupport.Reflection prop9 = new PropertySupport.Reflection(obj, Integer.class, "getTrendsAdvCount", null);
                    prop9.setName("trendsAdvCount");
                    prop9.setDisplayName(bundle.getString("NUMBER-OF-TRENDS"));
                    prop9.setShortDescription(bundle.getString("NUMBER-OF-TRENDS-IN-A-PROJECT"));
                    set.put(prop9);
                } else if (category.getName().equals("CASAlarms")) {
                    set.setDisplayName(bundle.getString("CATEGORY-CASAlarms"));
                    set.setShortDescription(bundle.getString("CAS-ALARMS-INFO"));
                    // Count of CAS alarms, read-only through getCASAlarmsCount.
                    PropertySupport.Reflection prop10 = new PropertySupport.Reflection(obj, Integer.class, "getCASAlarmsCount", null);
                    prop10.setName("casAlarmsCount");
                    prop10.setDisplayName(bundle.getString("NUMBER-OF-CAS-ALARMS"));
                    prop10.setShortDescription(bundle.getString("NUMBER-OF-CAS-ALARMS-IN-A-PROJECT"));
                    set.put(prop10);

                    // The same connection row is built for CASAlarms and for Tags Database. The
                    // label passed in only changes the description; both read and write
                    // categoryObj's conn value.
                    ConnectionProperty prop11 = new ConnectionProperty(obj, bundle.getString("CATEGORY-CASAlarms"));
                    set.put(prop11);

                    // Three-argument form: the accessor names are derived from CASRef1 by the get
                    // and set prefixes, so this row is editable. A missing accessor throws
                    // NoSuchMethodException, which stops filling the sheet at this point.
                    PropertySupport.Reflection prop12 = new PropertySupport.Reflection(obj, Integer.class, "CASRef1");
                    prop12.setName("casRef1Count");
                    prop12.setDisplayName(bundle.getString("REFRESH-1"));
                    prop12.setShortDescription(bundle.getString("REFRESH-1-DESC"));
                    set.put(prop12);
                    PropertySupport.Reflection prop13 = new PropertySupport.Reflection(obj, Integer.class, "CASRef2");
                    prop13.setName("casRef2Count");
                    prop13.setDisplayName(bundle.getString("REFRESH-2"));
                    prop13.setShortDescription(bundle.getString("REFRESH-2-DESC"));
                    set.put(prop13);
                    PropertySupport.Reflection prop14 = new PropertySupport.Reflection(obj, Integer.class, "CASRef3");
                    prop14.setName("casRef3Count");
                    prop14.setDisplayName(bundle.getString("REFRESH-3"));
                    prop14.setShortDescription(bundle.getString("REFRESH-3-DESC"));
                    set.put(prop14);

                    // CAS alarm sound rows follow: the sound choice, the repeat count, the volume
                    // slider (stored as a fraction) and the severity value, each addressed inside
                    // its class by its localized label.
                    AlarmSoundProperty alarmSound = new AlarmSoundProperty(obj);
                    set.put(alarmSound);

                    SpinnerProperty alarmSoundRepeat = new SpinnerProperty(obj, bundle.getString("ALARM-SOUND-REPEAT"), bundle.getString("REPEAT-COUNT-CONTINUOUS"));
                    set.put(alarmSoundRepeat);

                    SliderProperty alarmSoundVolume = new SliderProperty(obj, bundle.getString("ALARM-SOUND-VOLUME"), bundle.getString("ALARM-SOUND-VOLUME-VALUE"));
                    set.put(alarmSoundVolume);

                    SpinnerProperty alarmSoundSeverity = new SpinnerProperty(obj, bundle.getString("ALARM-SOUND-SEVERITY"), bundle.getString("ALARM-SOUND-SEVERITY-VALUE"));
                    set.put(alarmSoundSeverity);

                    // The maximum size and older-than rows both use MaxSizeEditor; its last
                    // argument is false for this row and true for PropertyOlderThen.
                    PropertyMaxSize maxSizeProp = new PropertyMaxSize(obj);
                    maxSizeProp.setName("maxSize");
                    set.put(maxSizeProp);

                    PropertyOlderThen olderThenProp = new PropertyOlderThen(obj);
                    olderThenProp.setName("olderThen");
                    set.put(olderThenProp);

                    // View access goes into accessRightsSet and the group-read row into
                    // accessRightsGroupsSet, so each shows under its own heading; other categories
                    // leave these two sets empty.
                    ViewAccessProperty accessViewProp = new ViewAccessProperty(obj, bundle.getString("CATEGORY-CASAlarms"));
                    accessRightsSet.put(accessViewProp);

                    // A read-only reflection row on the getter named CASUserGroupsRead;
                    // UserGroupsAccessPropertyEditorCAS is set as its editor class.
                    PropertySupport.Reflection userGroups = new PropertySupport.Reflection(obj, String.class, "CASUserGroupsRead", null);
                    userGroups.setName("UserGroupsProp");
                    userGroups.setDisplayName(bundle.getString("GroupAccessRead"));
                    userGroups.setShortDescription(bundle.getString("GroupAccessRead"));
                    userGroups.setPropertyEditorClass(UserGroupsAccessPropertyEditorCAS.class);
                    accessRightsGroupsSet.put(userGroups);

                    // The language row gets the CASAlarmsTopComponent name, the same suffix
                    // hasModifiedCASAlarms searches for among open windows.
                    LanguageSelectionProperty languageSelectionProp = new LanguageSelectionProperty(obj, bundle.getString("CATEGORY-CASAlarms"), "CASAlarmsTopComponent");
                    languageSelect.put(languageSelectionProp);
                } else if (category.getName().equals("Datalogs")) {
                    set.setDisplayName(bundle.getString("CATEGORY-Datalogs"));
                    set.setShortDescription(bundle.getString("DATALOGS-INFO"));
                    // Datalogs and Aggregate each show just their count; their other settings are
                    // reached through the datalog settings action.
                    PropertySupport.Reflection prop15 = new PropertySupport.Reflection(obj, Integer.class, "getDatalogsCount", null);
                    prop15.setName("datalogsCount");
                    prop15.setDisplayName(bundle.getString("NUMBER-OF-DATALOGS"));
                    prop15.setShortDescription(bundle.getString("NUMBER-OF-DATALOGS-IN-PROJECT"));
                    set.put(prop15);
                } else if (category.getName().equals("Aggregate")) {
                    set.setDisplayName(bundle.getString("CATEGORY-Aggregate"));
                    set.setShortDescription(bundle.getString("AGGREGATES-INFO"));
                    PropertySupport.Reflection aggregateProp = new PropertySupport.Reflection(obj, Integer.class, "getAggregateCount", null);
                    aggregateProp.setName("aggregateCount");
                    aggregateProp.setDisplayName(bundle.getString("NUMBER-OF-AGGREGATES"));
                    aggregateProp.setShortDescription(bundle.getString("NUMBER-OF-AGGREGATES-IN-PROJECT"));
                    set.put(aggregateProp);
                } else if (category.getName().equals("Tags Database")) {
                    set.setDisplayName(bundle.getString("CATEGORY-TagsDatabase"));
                    set.setShortDescription(bundle.getString("TAGS-DATABASE-INFO"));
                    PropertySupport.Reflection prop16 = new PropertySupport.Reflection(obj, Integer.class, "getDatabaseCount", null);
                    prop16.setName("databaseCount");
                    prop16.setDisplayName(bundle.getString("NUMBER-OF-TAGS-DATABASE"));
                    prop16.setShortDescription(bundle.getString("NUMBER-OF-TAGS-IN-A-DATABASE"));
                    set.put(prop16);

                    // The connection row again, here described with the tags database label.
                    ConnectionProperty prop17 = new ConnectionProperty(obj, bundle.getString("CATEGORY-TagsDatabase"));
                    set.put(prop17);

                    // The tree tag database switch appears only while
                    // ProjectData.debugMode.IsNewTagDatabase is set. The flag is read at each
                    // build, so a change to it shows after the next refreshMe.
                    if (ProjectData.debugMode.IsNewTagDatabase) {
                        PropertySupport.Reflection prop18 = new PropertySupport.Reflection(obj, Boolean.class, "NewTagDB");
                        prop18.setName("newTagDb");
                        prop18.setDisplayName(bundle.getString("TREE-TAGS-DATABASE"));
                        prop18.setShortDescription(bundle.getString("TREE-TAGS-DATABASE-ENABLE"));
                        set.put(prop18);
                    }
                } else if (category.getName().equals("Connections")) {
                    set.setDisplayName(bundle.getString("CATEGORY-Connections"));
                    set.setShortDescription(bundle.getString("CONNECTIONS-INFO"));
                    PropertySupport.Reflection prop19 = new PropertySupport.Reflection(obj, Integer.class, "getConnectionsCount", null);
                    prop19.setName("connectionsCount");
                    prop19.setDisplayName(bundle.getString("NUMBER-OF-CONNECTIONS"));
                    prop19.setShortDescription(bundle.getString("NUMBER-OF-CONNECTIONS-IN-A-PROJECT"));
                    set.put(prop19);
                } else if (category.getName().equals("Scripts")) {
                    set.setDisplayName(bundle.getString("CATEGORY-Scripts"));
                    set.setShortDescription(bundle.getString("SCRIPTS-INFO"));

                    // Scripts show a count, a size text and the debug device choice.
                    PropertySupport.Reflection prop20 = new PropertySupport.Reflection(obj, Integer.class, "getScriptsCount", null);
                    prop20.setName("scriptsCount");
                    prop20.setDisplayName(bundle.getString("NUMBER-OF-SCRIPTS"));
                    prop20.setShortDescription(bundle.getString("NUMBER-OF-SCRIPTS-IN-A-PROJECT"));
                    set.put(prop20);

                    PropertySupport.Reflection prop21 = new PropertySupport.Reflection(obj, String.class, "getScriptsSize", null);
                    prop21.setName("scriptsSize");
                    prop21.setDisplayName(bundle.getString("SIZE"));
                    prop21.setShortDescription(bundle.getString("SIZE-OF-SCRIPTS-IN-PROJECT."));
                    set.put(prop21);

                    // The debug device choice lists device aliases read through the data class,
                    // not through this category's project data.
                    DebugDeviceProperty debugProperty = new DebugDeviceProperty(obj);
                    set.put(debugProperty);

                } else if (category.getName().equals("Sounds")) {
                    set.setDisplayName(bundle.getString("CATEGORY-Sounds"));
                    set.setShortDescription(bundle.getString("SOUNDS-INFO"));
                    PropertySupport.Reflection prop22 = new PropertySupport.Reflection(obj, Integer.class, "getSoundsCount", null);
                    prop22.setName("soundsCount");
                    prop22.setDisplayName(bundle.getString("NUMBER-OF-SOUNDS"));
                    prop22.setShortDescription(bundle.getString("NUMBER-OF-SOUNDS-IN-A-PROJECT"));
                    set.put(prop22);

                    PropertySupport.Reflection prop23 = new PropertySupport.Reflection(obj, String.class, "getSoundsSize", null);
                    prop23.setName("soundsSize");
                    prop23.setDisplayName(bundle.getString("SIZE"));
                    prop23.setShortDescription(bundle.getString("SIZE-OF-SOUNDS-IN-A-PROJECT"));
                    set.put(prop23);
                } else if (category.getName().equals("Users")) {
                    set.setDisplayName(bundle.getString("CATEGORY-Users"));
                    set.setShortDescription(bundle.getString("USERS-INFO"));
                    // Count of users, read-only through getUsersCount.
                    PropertySupport.Reflection prop24 = new PropertySupport.Reflection(obj, Integer.class, "getUsersCount", null);
                    prop24.setName("usersCount");
                    prop24.setDisplayName(bundle.getString("NUMBER-OF-USERS"));
                    prop24.setShortDescription(bundle.getString("NUMBER-OF-USERS-IN-A-PROJECT"));
                    set.put(prop24);

                    // The three edit-users rows appear only when IsLoadUsersFromDevice is set.
                    // editUsers and editUsersTextSize are editable through derived accessors; the
                    // access-right row is getter-only with EditUserAccessRightEditor set as its
                    // editor class.
                    if (ProjectData.debugMode.IsLoadUsersFromDevice) {
                        PropertySupport.Reflection editUsers = new PropertySupport.Reflection(obj, Boolean.class, "editUsers");
                        editUsers.setName("editUsers");
                        editUsers.setDisplayName(bundle.getString("EDIT-USERS-IN-RUNTIME"));
                        editUsers.setShortDescription(bundle.getString("EDIT-USERS-IN-RUNTIME-DESC"));
                        set.put(editUsers);

                        PropertySupport.Reflection editUsersAccessRight = new PropertySupport.Reflection(obj, String.class, "getEditUsersAccessRight", null);
                        editUsersAccessRight.setName("editUsersAccessRight");
                        editUsersAccessRight.setDisplayName(bundle.getString("EDIT-USERS-ACCESS-RIGHT"));
                        editUsersAccessRight.setShortDescription(bundle.getString("EDIT-USERS-ACCESS-RIGHT-DESC"));
                        editUsersAccessRight.setPropertyEditorClass(EditUserAccessRightEditor.class);
                        set.put(editUsersAccessRight);

                        PropertySupport.Reflection editUsersTextSize = new PropertySupport.Reflection(obj, Integer.class, "editUsersTextSize");
                        editUsersTextSize.setName("editUsersTextSize");
                        editUsersTextSize.setDisplayName(bundle.getString("EDIT-USERS-TEXT-SIZE"));
                        editUsersTextSize.setShortDescription(bundle.getString("EDIT-USERS-TEXT-SIZE-DESC"));
                        set.put(editUsersTextSize);
                    }
                }
            }
        } catch (NoSuchMethodException ex) {
            // A missing accessor stops filling rows at that point; the sets filled so far are
            // still added below.
            data.printStackTrace(ex);
        }
        // All five sets are added in every case, even when empty.
        sheet.put(set);
        sheet.put(errboxSet);
        sheet.put(accessRightsSet);
        sheet.put(accessRightsGroupsSet);
        sheet.put(languageSelect);
        return sheet;
    }

    /**
     * Forwards a change reported by any object that registered this node as listener as a property
     * change of the node itself, with the same name and values, so an open sheet can refresh that
     * row.
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        firePropertyChange(event.getPropertyName(), event.getOldValue(), event.getNewValue());
    }

    /**
     * Answers cookie queries by type. Save support is given only when CAS alarms are modified.
     * Other cookies are created fresh for this project when its type equals TypeProject, some only
     * for a named category. A query whose condition fails falls through to the inherited lookup.
     * Nothing is cached, so every call builds a new cookie object.
     */
    @Override
    public Node.Cookie getCookie(Class type) {
        // The class-name suffix test also answers a query for a type whose name ends in Savable
        // with the same save cookie, so both save routes see one state.
        if (type == SaveCookie.class || type.toString().endsWith("Savable")) {
            // Checks without saving, so merely asking for the cookie never writes the alarms.
            if (hasModifiedCASAlarms(false)) {
                return saveCookie;
            }
        } else if (type == AddTrendAdvCookie.class) {
            // Reads the project's type with no null check, unlike the OPC condition further down.
            if (category.getProject().getType() == ProjectData.TypeProject) {
                return new AddTrendAdvCookie(category.getProject(), true);
            }
        } else if (type == AddDatalogCookie.class) {
            if (category.getProject().getType() == ProjectData.TypeProject) {
                // Datalog and aggregate cookies are limited to their own category.
                if (category.getName().equals("Datalogs")) {
                    return new AddDatalogCookie(category.getProject(), false);
                }
            }
        } else if (type == AddAggregateDatalogCookie.class) {
            if (category.getProject().getType() == ProjectData.TypeProject) {
                if (category.getName().equals("Aggregate")) {
                    return new AddAggregateDatalogCookie(category.getProject());
                }
            }
        } else if (type == OpenDatalogsSettingCookie.class) {
            if (category.getProject().getType() == ProjectData.TypeProject) {
                // Datalog settings are also offered to Recipes through this cookie, although
                // getActions gives Recipes no menu entry.
                if (category.getName().equals("Datalogs") || category.getName().equals("Aggregate") || category.getName().equals("Recipes")) {
                    return new OpenDatalogsSettingCookie(category.getProject());
                }
            }
        } else if (type == ImportViewCookie.class) {
            if (category.getProject().getType() == ProjectData.TypeProject) {
                return new ImportViewCookie(category.getProject());
            }
        } else if (type == AddViewCookie.class) {
            if (category.getProject().getType() == ProjectData.TypeProject) {
                return new AddViewCookie(category.getProject(), true);
            }
        } else if (type == UsedTagsCookie.class) {
            if (category.getProject().getType() == ProjectData.TypeProject) {
                return new UsedTagsCookie(category.getProject());
            }
        } else if (type == AddLayoutCookie.class) {
            if (category.getProject().getType() == ProjectData.TypeProject) {
                return new AddLayoutCookie(category.getProject());
            }
        } else if (type == ImportDocCookie.class) {
            if (category.getProject().getType() == ProjectData.TypeProject) {
                return new ImportDocCookie(category.getProject());
            }
        } else if (type == NewReportCookie.class) {
            if (category.getProject().getType() == ProjectData.TypeProject) {
                // The new-report cookie is limited to the Reports category.
                if (category.getName().equals("Reports")) {
                    return new NewReportCookie(category.getProject());
                }
            }
        } else if (type == OpenCASAlarmsCookie.class) {
            if (category.getProject().getType() == ProjectData.TypeProject) {
                return new OpenCASAlarmsCookie(category.getProject());
            }
        } else if (type == AddTagsDbCookie.class) {
            if (category.getProject().getType() == ProjectData.TypeProject) {
                // Tag database editing is limited to the Tags Database category, matching its menu
                // block.
                if (category.getName().equals("Tags Database")) {
                    return new AddTagsDbCookie(category.getProject());
                }
            }
        } else if (type == OpenConnectionsCookie.class) {
            if (category.getProject().getType() == ProjectData.TypeProject) {
                return new OpenConnectionsCookie(category.getProject());
            }
        } else if (type == OpenUsersCookie.class) {
            if (category.getProject().getType() == ProjectData.TypeProject) {
                return new OpenUsersCookie(category.getProject());
            }
        } else if (type == ImportSoundCookie.class) {
            if (category.getProject().getType() == ProjectData.TypeProject) {
                return new ImportSoundCookie(category.getProject());
            }
        } else if (type == DownloadCookie.class) {
            if (category.getProject().getType() == ProjectData.TypeProject) {
                return new DownloadCookie(category.getProject());
            }
        } else if (type == CheckProjectCookie.class) {
            if (category.getProject().getType() == ProjectData.TypeProject) {
                return new CheckProjectCookie(category.getProject());
            }
        } else if (type == ProjectLookCookie.class) {
            if (category.getProject().getType() == ProjectData.TypeProject) {
                return new ProjectLookCookie(category.getProject());
            }
        } else if (type == CASAlarmsDocCookie.class) {
            if (category.getProject().getType() == ProjectData.TypeProject) {
                return new CASAlarmsDocCookie(category.getProject());
            }
        } else if (type == TagDbDocCookie.class) {
            if (category.getProject().getType() == ProjectData.TypeProject) {
                return new TagDbDocCookie(category.getProject());
            }
        } else if (type == ImportOpc2TagDBCookie.class) {
            // The same OPC condition as the Tags Database menu, but with no category-name check,
            // so any category of such a project offers the OPC import cookie.
            List<ProjectData.TypeDev> typeConList = Arrays.asList(ProjectData.typeConArray);
            if (category.getProject().getType() == ProjectData.TypeProject && (typeConList.contains(ProjectData.TYPE_OPCUA) && category.getProject() != null && !category.getProject().getData().getSpojeniOPC().isEmpty())) {
                return new ImportOpc2TagDBCookie(category.getProject());
            }
        } else if (type == ReportWizardCookie.class) {
            if (category.getProject().getType() == ProjectData.TypeProject) {
                // ReportWizardCookie, PetrCookie and PythonCookie are all limited to the Scripts
                // category.
                if (category.getName().equals("Scripts")) {
                    return new ReportWizardCookie(category.getProject());
                }
            }
        } else if (type == PetrCookie.class) {
            if (category.getProject().getType() == ProjectData.TypeProject) {
                if (category.getName().equals("Scripts")) {
                    return new PetrCookie(category.getProject());
                }
            }
        } else if (type == PythonCookie.class) {
            if (category.getProject().getType() == ProjectData.TypeProject) {
                if (category.getName().equals("Scripts")) {
                    return new PythonCookie(category.getProject());
                }
            }
        } else if (type == AddRecipeCookie.class) {
            if (category.getProject().getType() == ProjectData.TypeProject) {
                // The add-recipe cookie is limited to the Recipes category.
                if (category.getName().equals("Recipes")) {
                    return new AddRecipeCookie(category.getProject());
                }
            }
        }
        // Reached for every other type, and for any known type whose conditions above were not
        // met.
        return super.getCookie(type);
    }

    /**
     * A read-only reflection row over getCASAlarmsMaxSize. Its shown value and its editor are
     * overridden; the editor gets the backing object, this node's project and false.
     */
    public class PropertyMaxSize extends PropertySupport.Reflection {

        private categoryObj categoryObject = null;
        private CategoryNode owner;

        public PropertyMaxSize(categoryObj obj) throws SecurityException, NoSuchMethodException {
            super(obj, String.class, "getCASAlarmsMaxSize", null);
            // Keeps the outer node so the editor can reach its category's project when
            // getPropertyEditor is called.
            owner = CategoryNode.this;
            categoryObject = obj;
        }

        @Override
        public Object getValue() {
            try {
                // The stored value is shown through toString.
                String value = categoryObject.getCASAlarmsMaxSize().toString();
                return value;
            } catch (Exception e) {
                // Any failure, for example a null stored value, makes the row show "1".
                return "1";
            }
        }

        @Override
        public PropertyEditor getPropertyEditor() {
            // A new editor on each request. The false flag is what separates it from the
            // older-than row, which passes true.
            MaxSizeEditor video = new MaxSizeEditor(categoryObject, owner.category.getProject(), false);
            return video;
        }
    }

    // property for choosing the access level needed to view CAS alarms
    final class ViewAccessProperty extends PropertySupport.ReadWrite {

        /**
         * Backing object whose CAS alarm view access this row reads and writes.
         */
        private final categoryObj categoryObject;

        public ViewAccessProperty(categoryObj obj, String grUp) {
            // The key is viewAccess. The description joins the label passed in with the bundle
            // text under the key '-VIEW-ACCESS.
            super("viewAccess", String.class,
                    CategoryNode.this.bundle.getString("VIEW-ACCESS-GROUP"),
                    grUp + CategoryNode.this.bundle.getString("'-VIEW-ACCESS"));
            this.categoryObject = obj;
            boolean View = grUp.equals(CategoryNode.this.bundle.getString("CATEGORY-Views"));

        }

        @Override
        public final PropertyEditor getPropertyEditor() {
            // A new editor per request. Within that editor, the in-place combo box is created on
            // first use and then reused.
            return new ViewAccessEditor(categoryObject);
        }

        /**
         * Registers itself as an in-place editor factory, so the sheet shows a combo box of access
         * levels instead of a text field; no custom dialog is offered.
         */
        final class ViewAccessEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory {

            private final categoryObj categoryObject;
            private InplaceEditor inplaceEditor = null;

            private ViewAccessEditor(categoryObj obj) {
                this.categoryObject = obj;
            }

            @Override
            public final String getAsText() {
                String value = (String) getValue();
                if (value == null) {
                    // An unset view access shows as the ALL-ACCESS text, while the stored value
                    // stays null.
                    return CategoryNode.this.bundle.getString("ALL-ACCESS");
                }
                return value;
            }

            @Override
            public final void setAsText(String str) {
                setValue(str);
            }

            @Override
            public final void attachEnv(PropertyEnv env) {
                // Registering the factory is what makes the sheet call getInplaceEditor for this
                // row.
                env.registerInplaceEditorFactory(this);
            }

            @Override
            public final InplaceEditor getInplaceEditor() {
                if (inplaceEditor == null) {
                    inplaceEditor = new ViewAccessInplaceEditor(categoryObject);
                }
                return inplaceEditor;
            }

            @Override
            public final boolean supportsCustomEditor() {
                return false;
            }

            final class ViewAccessInplaceEditor implements InplaceEditor {

                /**
                 * At most 20 levels show in the popup before it scrolls.
                 */
                private final JComboBox comboBox = new JComboBox();
                private PropertyEditor editor = null;
                private PropertyModel model;

                private ViewAccessInplaceEditor(final categoryObj categoryObject) {
                    super();
                    comboBox.setFocusable(false);
                    comboBox.setMaximumRowCount(20);
                    // Every selection change is written straight to categoryObj, so a level is
                    // stored as soon as it is picked. Clearing and refilling the list in reset
                    // also changes the selection and fires this listener; a moment with no
                    // selection ends in the catch and is printed.
                    comboBox.addActionListener(new ActionListener() {
                        @Override
                        public final void actionPerformed(ActionEvent evt) {
                            try {
                                categoryObject.setCASAlarmViewAccess(comboBox.getModel().getSelectedItem().toString());
                            } catch (Exception ex) { // zachytavat java chyby 
                                data.printStackTrace(ex);
                            }

                        }
                    });
                }

                @Override
                public final void connect(PropertyEditor property, PropertyEnv env) {
                    // The sheet calls this when editing starts. reset reads the current value
                    // through the given editor, so editor must be assigned first.
                    this.editor = property;
                    reset();
                }

                @Override
                public final JComponent getComponent() {
                    return comboBox;
                }

                @Override
                public final void clear() {
                    //avoid memory leaks:
                    editor = null;
                    model = null;
                }

                @Override
                public final Object getValue() {
                    comboBox.repaint();
                    comboBox.updateUI();
                    ((JComponent) (comboBox).getParent()).requestFocus();
                    return comboBox.getSelectedItem();
                }

                @Override
                public final void setValue(Object obj) {
                    // An item not in the list leaves the current selection unchanged, and that
                    // selection is what gets stored on the next lines.
                    comboBox.setSelectedItem(obj);
                    comboBox.repaint();
                    comboBox.updateUI();
                    categoryObject.setCASAlarmViewAccess(comboBox.getSelectedItem().toString());
                    ((JComponent) (comboBox).getParent()).requestFocus();
                }

                @Override
                public final boolean supportsTextEntry() {
                    return true;
                }

                @Override
                public final void reset() {
                    // Refills the list from ProjectData.levelArray in its order. The first level
                    // added becomes selected, so a null stored value leaves the first level
                    // chosen.
                    comboBox.removeAllItems();
                    for (String level : ProjectData.levelArray) {
                        comboBox.addItem((level));
                    }
                    // editor is set by connect, the only caller of reset in this class, so it is
                    // never null here.
                    String value = (String) editor.getValue();
                    if (value != null) {
                        comboBox.setSelectedItem(value);
                    }
                }

                @Override
                public final KeyStroke[] getKeyStrokes() {
                    // The editor claims no extra key strokes from the sheet.
                    return new KeyStroke[0];
                }

                @Override
                public final PropertyEditor getPropertyEditor() {
                    return editor;
                }

                @Override
                public final PropertyModel getPropertyModel() {
                    return model;
                }

                @Override
                public final void setPropertyModel(PropertyModel pm) {
                    this.model = pm;
                }

                @Override
                public final boolean isKnownComponent(Component component) {
                    return component == comboBox
                            || comboBox.isAncestorOf(component);
                }

                @Override
                public final void addActionListener(ActionListener actionListener) {
                }

                @Override
                public final void removeActionListener(ActionListener listener) {
                }
            }
        }

        @Override
        public final void setValue(Object obj) {
            // A sheet-level write, used when a value is set as text or committed. The string is
            // stored as given.
            String st = (String) obj;
            categoryObject.setCASAlarmViewAccess(st);
        }

        @Override
        public final Object getValue() {
            // May be null, which the editor's getAsText shows as ALL-ACCESS.
            return categoryObject.getCASAlarmViewAccess();
        }
    }

    /**
     * A read-only reflection row over getCASAlarmsOlderThen. It shows the value with the same
     * MaxSizeEditor as the maximum-size row, created here with true.
     */
    public class PropertyOlderThen extends PropertySupport.Reflection {

        private categoryObj categoryObject = null;
        private CategoryNode owner;

        public PropertyOlderThen(categoryObj obj) throws SecurityException, NoSuchMethodException {
            super(obj, String.class, "getCASAlarmsOlderThen", null);
            owner = CategoryNode.this;
            categoryObject = obj;
        }

        @Override
        public Object getValue() {
            // Unlike PropertyMaxSize, the value is returned as it is, with no fallback text.
            String value = categoryObject.getCASAlarmsOlderThen();
            return value;
        }

        @Override
        public PropertyEditor getPropertyEditor() {
            MaxSizeEditor video = new MaxSizeEditor(categoryObject, owner.category.getProject(), true);
            return video;
        }
    }

    // property for choosing the connection for categories CAS alarms and Tags Database
    final class ConnectionProperty extends PropertySupport.ReadWrite {

        /**
         * Backing object; its conn value holds the chosen connection alias.
         */
        private categoryObj categoryObject = null;

        public ConnectionProperty(categoryObj obj, String grUp) {
            // The key is conn and the label comes from CONNECTION. The description is the label
            // passed in, a space, then the connection text.
            super("conn", String.class, CategoryNode.this.bundle.getString("CONNECTION"), grUp + " " + CategoryNode.this.bundle.getString("CONNECTION"));
            this.categoryObject = obj;
        }

        @Override
        public final PropertyEditor getPropertyEditor() {
            // A new editor per request, whose in-place combo box is created on first use.
            return new ConnectionEditor(categoryObject);
        }

        final class ConnectionEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory {

            private final categoryObj categoryObject;
            private InplaceEditor inplaceEditor = null;

            private ConnectionEditor(categoryObj obj) {
                this.categoryObject = obj;
            }

            @Override
            public final String getAsText() {
                String value = (String) getValue();
                if (value == null) {
                    // No connection chosen shows as the NO-CONNECTION text.
                    return CategoryNode.this.bundle.getString("NO-CONNECTION");
                }
                return value;
            }

            @Override
            public final void setAsText(String str) {
                setValue(str);
            }

            @Override
            public final void attachEnv(PropertyEnv env) {
                env.registerInplaceEditorFactory(this);
            }

            @Override
            public final InplaceEditor getInplaceEditor() {
                if (inplaceEditor == null) {
                    inplaceEditor = new ConnectionInplaceEditor(categoryObject);
                }
                return inplaceEditor;
            }

            @Override
            public final boolean supportsCustomEditor() {
                return false;
            }

            final class ConnectionInplaceEditor implements InplaceEditor {

                private final JComboBox comboBox = new JComboBox();
                private PropertyEditor editor;
                private PropertyModel model;
                private ConnectionEditor owner;

                private ConnectionInplaceEditor(final categoryObj obj) {
                    super();
                    owner = ConnectionEditor.this;
                    editor = null;
                    comboBox.setFocusable(false);
                    comboBox.setMaximumRowCount(20);
                    // Writes the chosen alias to obj at once. Any failure is ignored without
                    // trace, including the moment with no selection while reset clears the list.
                    comboBox.addActionListener(new ActionListener() {
                        @Override
                        public final void actionPerformed(ActionEvent evt) {
                            try {
                                obj.setConn(comboBox.getModel().getSelectedItem().toString());
                            } catch (Exception ex) {
                            }
                        }
                    });
                    // Runs while editor is still null, so only the alias list is filled; reading
                    // the value fails inside reset's try and is ignored, and connect later selects
                    // the stored alias.
                    reset();
                }

                @Override
                public final void connect(PropertyEditor property, PropertyEnv env) {
                    // The real property editor arrives here, so this reset can select the stored
                    // connection.
                    this.editor = property;
                    reset();
                }

                @Override
                public final JComponent getComponent() {
                    return comboBox;
                }

                @Override
                public final void clear() {
                    //avoid memory leaks:
                    editor = null;
                    model = null;
                }

                @Override
                public final Object getValue() {
                    comboBox.repaint();
                    comboBox.updateUI();
                    ((JComponent) (comboBox).getParent()).requestFocus();
                    return comboBox.getSelectedItem();
                }

                @Override
                public final void setValue(Object obj) {
                    comboBox.setSelectedItem(obj);
                    comboBox.repaint();
                    comboBox.updateUI();
                    // Stores through the enclosing editor's categoryObject, which is the same
                    // object this editor's constructor received.
                    categoryObject.setConn(comboBox.getSelectedItem().toString());
                    ((JComponent) (comboBox).getParent()).requestFocus();
                }

                @Override
                public final boolean supportsTextEntry() {
                    return true;
                }

                @Override
                public final void reset() {
                    comboBox.removeAllItems();
                    // The list holds the aliases from getSpojeNonHide of the category's project
                    // data, so the stored conn value is an alias. A stored alias missing from the
                    // list leaves the first alias selected.
                    for (ProjectData.spojeniAll sp : category.getProjectData().getSpojeNonHide()) {
                        comboBox.addItem(sp.getAlias());
                    }
                    try {
                        // The read is guarded because it also runs from the constructor, before
                        // connect has supplied an editor.
                        String value = (String) editor.getValue();
                        if (value != null) {
                            comboBox.setSelectedItem(value);
                        }
                    } catch (Exception ex) {
                    }
                }

                @Override
                public final KeyStroke[] getKeyStrokes() {
                    return new KeyStroke[0];
                }

                @Override
                public final PropertyEditor getPropertyEditor() {
                    return editor;
                }

                @Override
                public final PropertyModel getPropertyModel() {
                    return model;
                }

                @Override
                public final void setPropertyModel(PropertyModel pm) {
                    this.model = pm;
                }

                @Override
                public final boolean isKnownComponent(Component component) {
                    return component == comboBox
                            || comboBox.isAncestorOf(component);
                }

                @Override
                public final void addActionListener(ActionListener actionListener) {
                }

                @Override
                public final void removeActionListener(ActionListener listener) {
                }
            }
        }

        @Override
        public final void setValue(Object obj) {
            String st = (String) obj;
            // A sheet-level write that stores the alias text as given.
            categoryObject.setConn(st);
        }

        @Override
        public final Object getValue() {
            return categoryObject.getConn();
        }
    }

    // spinner property for error box width, Rx, Ry and alarm sound repeat and severity
    final class SpinnerProperty extends PropertySupport.ReadWrite {

        /**
         * Backing object, plus the label that decides which of five integer settings this row
         * edits.
         */
        private final categoryObj categoryObject;
        private final String propertyName;

        public SpinnerProperty(categoryObj obj, String propName, String description) {
            // The key is "spinner" plus the label, so spinner rows have distinct names as long as
            // their labels differ.
            super(("spinner") + propName, String.class, propName, description);
            this.categoryObject = obj;
            this.propertyName = propName;
        }

        @Override
        public final PropertyEditor getPropertyEditor() {
            // A new editor per request, given the same object and label as the property.
            return new SpinnerEditor(categoryObject, propertyName);
        }

        final class SpinnerEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory {

            private final categoryObj categoryObject;
            private final String propertyName;
            private InplaceEditor inplaceEditor = null;

            private SpinnerEditor(categoryObj obj, String propName) {
                this.categoryObject = obj;
                this.propertyName = propName;
            }

            @Override
            public final String getAsText() {
                String value = (String) getValue();
                if (value == null) {
                    // A null value shows as 0.
                    return "0";
                }
                return value;
            }

            @Override
            public final void setAsText(String str) {
                setValue(str);
            }

            @Override
            public final void attachEnv(PropertyEnv env) {
                env.registerInplaceEditorFactory(this);
            }

            @Override
            public final InplaceEditor getInplaceEditor() {
                if (inplaceEditor == null) {
                    inplaceEditor = new SpinnerInplaceEditor(categoryObject, propertyName);
                }
                return inplaceEditor;
            }

            @Override
            public final boolean supportsCustomEditor() {
                return false;
            }

            final class SpinnerInplaceEditor implements InplaceEditor {

                /**
                 * One spinner per in-place editor. Its number model is replaced on each reset to
                 * match the row's label.
                 */
                private final JSpinner spinner = new JSpinner();
                private PropertyEditor editor = null;
                private PropertyModel model;

                private SpinnerInplaceEditor(final categoryObj obj, final String name) {
                    super();
                    // Each change is written at once, and the label picks the setter. The WIDTH
                    // text goes to setErrboxWidth, Rx and Ry to setErrboxRx and setErrboxRy, and
                    // the ALARM-SOUND-REPEAT and ALARM-SOUND-SEVERITY texts to the alarm sound
                    // setters. A label matching none changes nothing.
                    spinner.addChangeListener(new ChangeListener() {
                        @Override
                        public final void stateChanged(ChangeEvent evt) {
                            try {
                                if (name.equals(bundle.getString("WIDTH"))) {
                                    // The Integer cast holds because reset installs number models
                                    // built from int values, and reset only sets parsed Integers.
                                    obj.setErrboxWidth((Integer) spinner.getValue());
                                } else if (name.equals(("Rx"))) {
                                    obj.setErrboxRx((Integer) spinner.getValue());
                                } else if (name.equals(("Ry"))) {
                                    obj.setErrboxRy((Integer) spinner.getValue());
                                } else if (name.equals(bundle.getString("ALARM-SOUND-REPEAT"))) {
                                    obj.setAlarmSoundRepeat((Integer) spinner.getValue());
                                } else if (name.equals(bundle.getString("ALARM-SOUND-SEVERITY"))) {
                                    obj.setAlarmSoundSeverity((Integer) spinner.getValue());
                                }
                            } catch (Exception ex) { // zachytavat java chyby 
                                data.printStackTrace(ex);
                            }

                        }
                    });
                    // editor is still null here, so reset only installs the model for this label;
                    // connect later loads the stored value.
                    reset();
                }

                @Override
                public final void connect(PropertyEditor property, PropertyEnv env) {
                    // The real property editor arrives here, so this reset loads the stored number
                    // into the freshly chosen model.
                    this.editor = property;
                    reset();
                }

                @Override
                public final JComponent getComponent() {
                    return spinner;
                }

                @Override
                public final void clear() {
                    //avoid memory leaks:
                    editor = null;
                    model = null;
                }

                @Override
                public final Object getValue() {
                    spinner.repaint();
                    spinner.updateUI();
                    ((JComponent) (spinner).getParent()).requestFocus();
                    // Returned as text, to match the String type of the property.
                    return String.valueOf(spinner.getValue());
                }

                @Override
                public final void setValue(Object obj) {
                    try {
                        // The model accepts only numbers. A String such as "5" is refused with an
                        // exception, which is printed below, and nothing is stored.
                        spinner.setValue(obj);
                        spinner.repaint();
                        spinner.updateUI();
                        // The same label dispatch as the change listener, so a value set here is
                        // stored as well as shown.
                        if (propertyName.equals(bundle.getString("WIDTH"))) {
                            categoryObject.setErrboxWidth((Integer) spinner.getValue());
                        } else if (propertyName.equals(("Rx"))) {
                            categoryObject.setErrboxRx((Integer) spinner.getValue());
                        } else if (propertyName.equals(("Ry"))) {
                            categoryObject.setErrboxRy((Integer) spinner.getValue());
                        } else if (propertyName.equals(bundle.getString("ALARM-SOUND-REPEAT"))) {
                            categoryObject.setAlarmSoundRepeat((Integer) spinner.getValue());
                        } else if (propertyName.equals(bundle.getString("ALARM-SOUND-SEVERITY"))) {
                            categoryObject.setAlarmSoundSeverity((Integer) spinner.getValue());
                        }
                        ((JComponent) (spinner).getParent()).requestFocus();
                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }
                }

                @Override
                public final boolean supportsTextEntry() {
                    return true;
                }

                @Override
                public final void reset() {
                    String value = null;
                    if (editor != null) {
                        value = (String) editor.getValue();
                    }
                    if (propertyName.equals(bundle.getString("ALARM-SOUND-REPEAT"))) {
                        spinner.setModel(new SpinnerNumberModel(1, 0, 100, 1));
                    } else if (propertyName.equals(bundle.getString("ALARM-SOUND-SEVERITY"))) {
                        spinner.setModel(new SpinnerNumberModel(0, 0, null, 1));
                    } else {
                        spinner.setModel(new SpinnerNumberModel(0, 0, 50, 1));
                    }
                    // The stored text then replaces the start value, e.g. "12" becomes 12. Text
                    // that does not parse keeps the start value without any message.
                    if (value != null) {
                        try {
                            spinner.setValue(Integer.parseInt(value));
                        } catch (Exception ex) {
                        }
                    }
                }

                @Override
                public final KeyStroke[] getKeyStrokes() {
                    return new KeyStroke[0];
                }

                @Override
                public final PropertyEditor getPropertyEditor() {
                    return editor;
                }

                @Override
                public final PropertyModel getPropertyModel() {
                    return model;
                }

                @Override
                public final void setPropertyModel(PropertyModel pm) {
                    this.model = pm;
                }

                @Override
                public final boolean isKnownComponent(Component component) {
                    return component == spinner
                            || spinner.isAncestorOf(component);
                }

                @Override
                public final void addActionListener(ActionListener actionListener) {
                }

                @Override
                public final void removeActionListener(ActionListener listener) {
                }
            }
        }

        @Override
        public final void setValue(Object obj) {
            String st = (String) obj;
            try {
                if (propertyName.equals(bundle.getString("WIDTH"))) {
                    categoryObject.setErrboxWidth(Integer.parseInt(st));
                } else if (propertyName.equals(("Rx"))) {
                    categoryObject.setErrboxRx(Integer.parseInt(st));
                } else if (propertyName.equals(("Ry"))) {
                    categoryObject.setErrboxRy(Integer.parseInt(st));
                } else if (propertyName.equals(bundle.getString("ALARM-SOUND-REPEAT"))) {
                    categoryObject.setAlarmSoundRepeat(Integer.parseInt(st));
                } else if (propertyName.equals(bundle.getString("ALARM-SOUND-SEVERITY"))) {
                    categoryObject.setAlarmSoundSeverity(Integer.parseInt(st));
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }

        @Override
        public final Object getValue() {
            if (propertyName.equals(bundle.getString("WIDTH"))) {
                return categoryObject.getErrboxWidth().toString();
            } else if (propertyName.equals(("Rx"))) {
                return categoryObject.getErrboxRx().toString();
            } else if (propertyName.equals(("Ry"))) {
                return categoryObject.getErrboxRy().toString();
            } else if (propertyName.equals(bundle.getString("ALARM-SOUND-REPEAT"))) {
                return categoryObject.getAlarmSoundRepeat().toString();
            } else if (propertyName.equals(bundle.getString("ALARM-SOUND-SEVERITY"))) {
                return categoryObject.getAlarmSoundSeverity().toString();
            }
            // A label matching none gives an empty string, which reset cannot parse, so the
            // spinner keeps its start value.
            return "";
        }
    }

    // slider property for fill opacity, stroke opacity and alarm sound volume
    final class SliderProperty extends PropertySupport.ReadWrite {

        private final categoryObj categoryObject;
        private final String propertyName;

        public SliderProperty(categoryObj obj, String propName, String description) {
            // The key is "slider" plus the label, following the same pattern as the spinner rows.
            super(("slider") + propName, String.class, propName, description);
            this.categoryObject = obj;
            this.propertyName = propName;
        }

        @Override
        public final PropertyEditor getPropertyEditor() {
            // A new editor per request, carrying the label that selects the opacity or volume
            // value.
            return new SliderEditor(categoryObject, propertyName);
        }

        final class SliderEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory {

            private final categoryObj categoryObject;
            private final String propertyName;
            private InplaceEditor inplaceEditor = null;

            private SliderEditor(categoryObj obj, String propName) {
                this.categoryObject = obj;
                this.propertyName = propName;
            }

            @Override
            public final String getAsText() {
                String value = (String) getValue();
                if (value == null) {
                    // A null value shows as 0.
                    return "0";
                }
                return value;
            }

            @Override
            public final void setAsText(String str) {
                setValue(str);
            }

            @Override
            public final void attachEnv(PropertyEnv env) {
                env.registerInplaceEditorFactory(this);
            }

            @Override
            public final InplaceEditor getInplaceEditor() {
                if (inplaceEditor == null) {
                    inplaceEditor = new SliderInplaceEditor(categoryObject, propertyName);
                }
                return inplaceEditor;
            }

            @Override
            public final boolean supportsCustomEditor() {
                return false;
            }

            final class SliderInplaceEditor implements InplaceEditor {

                /**
                 * Range 0 to 105, so the slider can travel 5 past the highest value the listener
                 * will store, which is 100.
                 */
                private JSlider slider = new JSlider(0, 100 + 5);
                private PropertyEditor editor = null;
                private PropertyModel model;
                /**
                 * The last value the listener accepted, -1 until one is accepted. Without one, a
                 * value above 100 is left on the slider.
                 */
                private int lastValue = -1;

                private SliderInplaceEditor(final categoryObj obj, final String name) {
                    super();
                    // With minor ticks every 5 and snapping on, a drag lands on multiples of 5,
                    // e.g. 35 or 40.
                    slider.setMinorTickSpacing(5);
                    slider.setSnapToTicks(true);
                    slider.addChangeListener(new ChangeListener() {
                        @Override
                        public final void stateChanged(ChangeEvent evt) {
                            try {
                                int value = slider.getValue();
                                // values above 100 are rejected and the slider returns to the last valid one
                                if (value > 100) {
                                    if (lastValue >= 0) {
                                        slider.setValue(lastValue);
                                    }
                                    return;
                                }
                                lastValue = value;
                                // The slider position is a percentage; dividing by 100 stores a
                                // fraction, e.g. 35 becomes 0.35.
                                float valueF = (float) value / (float) 100;
                                // The label picks the value: the FILLOPACITY and STROKEOPACITY
                                // texts go to the error-box opacities, the ALARM-SOUND-VOLUME text
                                // to the alarm sound volume.
                                if (name.equals(bundle.getString("FILLOPACITY"))) {
                                    obj.setErrboxFillOpacity(valueF);
                                } else if (name.equals(bundle.getString("STROKEOPACITY"))) {
                                    obj.setErrboxStrokeOpacity(valueF);
                                } else if (name.equals(bundle.getString("ALARM-SOUND-VOLUME"))) {
                                    obj.setAlarmSoundVolume(valueF);
                                }
                            } catch (Exception ex) { // zachytavat java chyby 
                                data.printStackTrace(ex);
                            }
                        }
                    });
                    // editor is null at this point, so reset leaves the slider at its initial
                    // position until connect loads the stored value.
                    reset();
                }

                @Override
                public final void connect(PropertyEditor property, PropertyEnv env) {
                    // The real property editor arrives here, so this reset moves the slider to the
                    // stored fraction.
                    this.editor = property;
                    reset();
                }

                @Override
                public final JComponent getComponent() {
                    return slider;
                }

                @Override
                public final void clear() {
                    //avoid memory leaks:
                    editor = null;
                    model = null;
                }

                @Override
                public final Object getValue() {
                    slider.repaint();
                    slider.updateUI();
                    ((JComponent) (slider).getParent()).requestFocus();
                    // Returned as fraction text, e.g. position 80 gives "0.8", the same form the
                    // property's getValue produces.
                    return String.valueOf((float) slider.getValue() / (float) 100);
                }

                @Override
                public final void setValue(Object obj) {
                    try {
                        // Text such as "0.357" is scaled to 35.7; intValue then drops the
                        // fraction, so the slider is set to 35 rather than rounded to 36.
                        float f = 100 * Float.parseFloat((String) obj);
                        slider.setValue(Float.valueOf(f).intValue());
                        slider.repaint();
                        slider.updateUI();
                        // Stores the slider's position rather than the parsed text, so the stored
                        // value is the truncated one divided by 100.
                        if (propertyName.equals(bundle.getString("FILLOPACITY"))) {
                            categoryObject.setErrboxFillOpacity((float) slider.getValue() / (float) 100);
                        } else if (propertyName.equals(bundle.getString("STROKEOPACITY"))) {
                            categoryObject.setErrboxStrokeOpacity((float) slider.getValue() / (float) 100);
                        } else if (propertyName.equals(bundle.getString("ALARM-SOUND-VOLUME"))) {
                            categoryObject.setAlarmSoundVolume((float) slider.getValue() / (float) 100);
                        }
                        ((JComponent) (slider).getParent()).requestFocus();
                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }
                }

                @Override
                public final boolean supportsTextEntry() {
                    return true;
                }

                @Override
                public final void reset() {
                    String value = null;
                    if (editor != null) {
                        value = (String) editor.getValue();
                    }
                    if (value != null) {
                        try {
                            float f = 100 * Float.parseFloat(value);
                            slider.setValue(Float.valueOf(f).intValue());
                        } catch (Exception ex) {
                        }
                    }
                }

                @Override
                public final KeyStroke[] getKeyStrokes() {
                    return new KeyStroke[0];
                }

                @Override
                public final PropertyEditor getPropertyEditor() {
                    return editor;
                }

                @Override
                public final PropertyModel getPropertyModel() {
                    return model;
                }

                @Override
                public final void setPropertyModel(PropertyModel pm) {
                    this.model = pm;
                }

                @Override
                public final boolean isKnownComponent(Component component) {
                    return component == slider
                            || slider.isAncestorOf(component);
                }

                @Override
                public final void addActionListener(ActionListener actionListener) {
                }

                @Override
                public final void removeActionListener(ActionListener listener) {
                }
            }
        }

        @Override
        public final void setValue(Object obj) {
            String st = (String) obj;
            try {
                if (propertyName.equals(bundle.getString("FILLOPACITY"))) {
                    categoryObject.setErrboxFillOpacity(Float.parseFloat(st));
                } else if (propertyName.equals(bundle.getString("STROKEOPACITY"))) {
                    categoryObject.setErrboxStrokeOpacity(Float.parseFloat(st));
                } else if (propertyName.equals(bundle.getString("ALARM-SOUND-VOLUME"))) {
                    categoryObject.setAlarmSoundVolume(Float.parseFloat(st));
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }

        @Override
        public final Object getValue() {
            // Reads the matching fraction as text through toString.
            if (propertyName.equals(bundle.getString("FILLOPACITY"))) {
                return categoryObject.getErrboxFillOpacity().toString();
            } else if (propertyName.equals(bundle.getString("STROKEOPACITY"))) {
                return categoryObject.getErrboxStrokeOpacity().toString();
            } else if (propertyName.equals(bundle.getString("ALARM-SOUND-VOLUME"))) {
                return categoryObject.getAlarmSoundVolume().toString();
            }
            // A label matching none gives an empty string, which reset cannot parse, so the slider
            // stays where it was.
            return "";
        }
    }

    // property for choosing the CAS alarms sound
    final class AlarmSoundProperty extends PropertySupport.ReadWrite {

        private final categoryObj categoryObject;

        public AlarmSoundProperty(categoryObj obj) {
            // The key is alarmSound; the label and the description both use the ALARM-SOUND text.
            super("alarmSound", String.class,
                    CategoryNode.this.bundle.getString("ALARM-SOUND"),
                    CategoryNode.this.bundle.getString("ALARM-SOUND"));
            this.categoryObject = obj;
        }

        @Override
        public final PropertyEditor getPropertyEditor() {
            // A new editor per request, whose in-place combo box is created on first use.
            return new AlarmSoundEditor(categoryObject);
        }

        final class AlarmSoundEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory {

            private final categoryObj categoryObject;
            private InplaceEditor inplaceEditor = null;

            private AlarmSoundEditor(categoryObj obj) {
                this.categoryObject = obj;
            }

            @Override
            public final String getAsText() {
                String value = (String) getValue();
                if (value == null) {
                    // An unset sound shows as ---, the same placeholder the combo list starts
                    // with.
                    return "---";
                }
                return value;
            }

            @Override
            public final void setAsText(String str) {
                setValue(str);
            }

            @Override
            public final void attachEnv(PropertyEnv env) {
                env.registerInplaceEditorFactory(this);
            }

            @Override
            public final InplaceEditor getInplaceEditor() {
                if (inplaceEditor == null) {
                    inplaceEditor = new AlarmSoundInplaceEditor(categoryObject);
                }
                return inplaceEditor;
            }

            @Override
            public final boolean supportsCustomEditor() {
                return false;
            }

            final class AlarmSoundInplaceEditor implements InplaceEditor {

                private final JComboBox comboBox;
                private PropertyEditor editor;
                private PropertyModel model;
                private AlarmSoundEditor owner;

                private AlarmSoundInplaceEditor(final categoryObj categoryObject) {
                    super();
                    owner = AlarmSoundEditor.this;
                    comboBox = new JComboBox();
                    editor = null;
                    comboBox.setFocusable(false);
                    comboBox.setMaximumRowCount(20);
                    // Stores the selected entry at once, so choosing --- stores the text ---
                    // itself.
                    comboBox.addActionListener(new ActionListener() {
                        @Override
                        public final void actionPerformed(ActionEvent evt) {
                            categoryObject.setAlarmSound(comboBox.getModel().getSelectedItem().toString());
                        }
                    });
                }

                @Override
                public final void connect(PropertyEditor property, PropertyEnv env) {
                    // reset is called only from here, so the sound list is filled once editing
                    // starts and editor is always set by then.
                    this.editor = property;
                    reset();
                }

                @Override
                public final JComponent getComponent() {
                    return comboBox;
                }

                @Override
                public final void clear() {
                    //avoid memory leaks:
                    editor = null;
                    model = null;
                }

                @Override
                public final Object getValue() {
                    comboBox.repaint();
                    comboBox.updateUI();
                    ((JComponent) (comboBox).getParent()).requestFocus();
                    return comboBox.getSelectedItem();
                }

                @Override
                public final void setValue(Object obj) {
                    comboBox.setSelectedItem(obj);
                    comboBox.repaint();
                    comboBox.updateUI();
                    // Stores whatever is selected after the attempt, so a name missing from the
                    // list stores the previous selection.
                    categoryObject.setAlarmSound(comboBox.getSelectedItem().toString());
                    ((JComponent) (comboBox).getParent()).requestFocus();
                }

                @Override
                public final boolean supportsTextEntry() {
                    return true;
                }

                @Override
                public final void reset() {
                    comboBox.removeAllItems();
                    comboBox.addItem("---");
                    for (ProjectData.sound sn : category.getProjectData().sounds) {
                        comboBox.addItem(sn.name);
                    }

                    String value = (String) editor.getValue();
                    // A null or empty stored value selects ---; any other value is selected if the
                    // list holds it.
                    if (value == null || value.isEmpty()) {
                        comboBox.setSelectedItem("---");
                    } else {
                        comboBox.setSelectedItem(value);
                    }
                }

                @Override
                public final KeyStroke[] getKeyStrokes() {
                    return new KeyStroke[0];
                }

                @Override
                public final PropertyEditor getPropertyEditor() {
                    return editor;
                }

                @Override
                public final PropertyModel getPropertyModel() {
                    return model;
                }

                @Override
                public final void setPropertyModel(PropertyModel pm) {
                    model = pm;
                }

                @Override
                public final boolean isKnownComponent(Component component) {
                    return component == comboBox
                            || comboBox.isAncestorOf(component);
                }

                @Override
                public final void addActionListener(ActionListener actionListener) {
                }

                @Override
                public final void removeActionListener(ActionListener listener) {
                }
            }
        }

        @Override
        public final void setValue(Object obj) {
            String st = (String) obj;
            // A sheet-level write that stores the sound name as given.
            categoryObject.setAlarmSound(st);
        }

        @Override
        public final Object getValue() {
            return categoryObject.getAlarmSound();
        }

    }

    // property for choosing the debug device of scripts
    final class DebugDeviceProperty extends PropertySupport.ReadWrite {

        private final categoryObj categoryObject;

        public DebugDeviceProperty(categoryObj obj) {
            // The key is debugDev, with texts from DebugDevice and DebugDeviceDesc.
            super("debugDev", String.class,
                    CategoryNode.this.bundle.getString("DebugDevice"),
                    CategoryNode.this.bundle.getString("DebugDeviceDesc"));
            this.categoryObject = obj;
        }

        @Override
        public final PropertyEditor getPropertyEditor() {
            // A new editor per request, whose in-place combo box is created on first use.
            return new DebugDeviceEditor(categoryObject);
        }

        final class DebugDeviceEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory {

            private final categoryObj categoryObject;
            private InplaceEditor inplaceEditor = null;
            private DebugDeviceProperty owner;

            private DebugDeviceEditor(categoryObj obj) {
                this.owner = DebugDeviceProperty.this;
                this.categoryObject = obj;
            }

            @Override
            public final String getAsText() {
                String value = (String) getValue();
                if (value == null) {
                    // No device chosen shows as the text under NO-STARTUP-SCREEN.
                    return CategoryNode.this.bundle.getString("NO-STARTUP-SCREEN");
                }
                return value;
            }

            @Override
            public final void setAsText(String str) {
                setValue(str);
            }

            @Override
            public final void attachEnv(PropertyEnv env) {
                env.registerInplaceEditorFactory(this);
            }

            @Override
            public final InplaceEditor getInplaceEditor() {
                if (inplaceEditor == null) {
                    inplaceEditor = new DebugDeviceInplaceEditor(categoryObject);
                }
                return inplaceEditor;
            }

            @Override
            public final boolean supportsCustomEditor() {
                return false;
            }

            final class DebugDeviceInplaceEditor implements InplaceEditor {

                private final JComboBox comboBox = new JComboBox();
                private PropertyEditor editor = null;
                private PropertyModel model;

                private DebugDeviceInplaceEditor(final categoryObj categoryObject) {
                    super();
                    comboBox.setFocusable(false);
                    comboBox.setMaximumRowCount(20);
                    // Writes the chosen alias at once. Only a NullPointerException is caught and
                    // printed, such as when the list is empty during reset.
                    comboBox.addActionListener(new ActionListener() {
                        @Override
                        public final void actionPerformed(ActionEvent evt) {
                            try {
                                categoryObject.setDebugDevice(comboBox.getModel().getSelectedItem().toString());
                            } catch (NullPointerException ex) {
                                data.printStackTrace(ex);
                            }

                        }
                    });
                    // Runs while editor is still null: the device list is filled, and the failed
                    // read inside reset is printed by its catch. connect then selects the stored
                    // alias.
                    reset();
                }

                @Override
                public final void connect(PropertyEditor property, PropertyEnv env) {
                    this.editor = property;
                    reset();
                }

                @Override
                public final JComponent getComponent() {
                    return comboBox;
                }

                @Override
                public final void clear() {
                    //avoid memory leaks:
                    editor = null;
                    model = null;
                }

                @Override
                public final Object getValue() {
                    comboBox.repaint();
                    comboBox.updateUI();
                    ((JComponent) (comboBox).getParent()).requestFocus();
                    return comboBox.getSelectedItem();
                }

                @Override
                public final void setValue(Object obj) {
                    comboBox.setSelectedItem(obj);
                    comboBox.repaint();
                    comboBox.updateUI();
                    // Stores whatever ends up selected, so an alias missing from the list stores
                    // the previous selection.
                    categoryObject.setDebugDevice(comboBox.getSelectedItem().toString());
                    ((JComponent) (comboBox).getParent()).requestFocus();
                }

                @Override
                public final boolean supportsTextEntry() {
                    return true;
                }

                @Override
                public final void reset() {
                    comboBox.removeAllItems();
                    // The aliases come from the list read through the data class, cast to an
                    // ArrayList of ProjectData.device, not from this category's project data.
                    for (ProjectData.device d : (ArrayList<ProjectData.device>) data.devices) {
                        comboBox.addItem(d.alias);
                    }
                    try {
                        String value = (String) editor.getValue();
                        // A stored alias is selected only if the list holds it; otherwise the
                        // first alias added stays selected.
                        if (value != null) {
                            comboBox.setSelectedItem(value);
                        }
                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }
                }

                @Override
                public final KeyStroke[] getKeyStrokes() {
                    return new KeyStroke[0];
                }

                @Override
                public final PropertyEditor getPropertyEditor() {
                    return editor;
                }

                @Override
                public final PropertyModel getPropertyModel() {
                    return model;
                }

                @Override
                public final void setPropertyModel(PropertyModel pm) {
                    this.model = pm;
                }

                @Override
                public final boolean isKnownComponent(Component component) {
                    return component == comboBox
                            || comboBox.isAncestorOf(component);
                }

                @Override
                public final void addActionListener(ActionListener actionListener) {
                }

                @Override
                public final void removeActionListener(ActionListener listener) {
                }
            }
        }

        @Override
        public final void setValue(Object obj) {
            String st = (String) obj;
            // A sheet-level write that stores the alias text as given.
            categoryObject.setDebugDevice(st);
        }

        @Override
        public final Object getValue() {
            return categoryObject.getDebugDevice();
        }
    }

    /**
     * Decides what happens when a node is dropped or pasted onto this category. Part nodes from
     * another project can bring layout views and variable tables. Element nodes either reorder
     * views or trends in the same project, or are copied from another project into the category of
     * the same name. Each PasteType copies only when the action has the DnDConstants.ACTION_COPY
     * bit, and returns null. Null from this method refuses the drop.
     */
    @Override
    public PasteType getDropType(final Transferable t, final int action, int index) {
        // The transferable must carry a node for the fixed mode value passed here, or nothing is
        // offered.
        final Node nodeClip = NodeTransfer.node(t, 7);
        if (nodeClip == null) {
            return null;
        }
        // The node actually used is the one carried for the requested action.
        final Node node = NodeTransfer.node(t, action);
        if (node == null) {
            return null;
        }
        try {
            // An exact class comparison, so subclasses of PartNode or ElementNode are refused.
            Class clazz = node.getClass();
            if (clazz.equals(PartNode.class)) {
                final Part part = ((PartNode) node).part;
                // Parts of the same project are always refused here; only copies from another
                // project are offered.
                if (part.getProject() == category.getProject()) {
                    return null;
                }
                if (part.getCategoryName().equals("Layouts")) {
                    // The icon path tells a layout view part apart; any other layout part is
                    // refused.
                    if (part.getElement().getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png")) {
                        return new PasteType() {
                            @Override
                            public Transferable paste() {
                                // The paste is offered for any action but does its work only for
                                // copy; other actions end with nothing changed.
                                if ((action & DnDConstants.ACTION_COPY) != 0) {
                                    Utility utility = new Utility();
                                    // Imports the named layout view from the source project into
                                    // this one, with the bad and info icons loaded from the
                                    // module's resources.
                                    utility.importLayoutView(part.getProject(), category.getProject(), part.getName(), null, true,
                                            new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")),
                                            new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png")));
                                }
                                return null;
                            }
                        };
                    } else {
                        return null;
                    }
                } else if (part.getCategoryName().equals("Scripts")) {
                    // Only the two variable-table element names are handled; any other script part
                    // is refused below.
                    if (part.getElementName().equals("Script Variables Tables")) {
                        return new PasteType() {
                            @Override
                            public Transferable paste() {
                                if ((action & DnDConstants.ACTION_COPY) != 0) {
                                    // Looks in the source project's script variable tables for the
                                    // one whose name equals the part name, and copies only the
                                    // first match.
                                    for (ProjectData.scriptVariables sv : part.getProjectData().scripts.variablesScript) {
                                        if (sv.name.equals(part.getName())) {
                                            Utility utility = new Utility();
                                            utility.copyVariableTable(sv, category.getProject(),
                                                    new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                                            break;
                                        }
                                    }
                                }
                                return null;
                            }
                        };
                    } else if (part.getElementName().equals("PLC Variables Tables")) {
                        return new PasteType() {
                            @Override
                            public Transferable paste() {
                                if ((action & DnDConstants.ACTION_COPY) != 0) {
                                    // The same search in variablesPLC, for a PLC variable table.
                                    for (ProjectData.scriptVariables sv : part.getProjectData().scripts.variablesPLC) {
                                        if (sv.name.equals(part.getName())) {
                                            Utility utility = new Utility();
                                            utility.copyVariableTable(sv, category.getProject(),
                                                    new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                                            break;
                                        }
                                    }
                                }
                                return null;
                            }
                        };
                    }
                    return null;
                } else {
                    return null;
                }
            } else if (!clazz.equals(ElementNode.class)) {
                return null;
            }
            final Element element = ((ElementNode) node).element;
            // Same project: views and advanced trends get dedicated reorder paste types that
            // receive this node, the action and the element. A document dropped on Documents is
            // accepted with a paste that does nothing, and every other element is refused.
            if (element.getProject() == category.getProject()) {
                if (element.getCategoryName().equals("Views")) {
                    return new CategoryNodeViewReorderPasteType(this, action, element);
                } else if (element.getCategoryName().equals("AdvancedTrends")) {
                    return new CategoryNodeTrendReorderPasteType(this, action, element);
                } else if (element.getCategoryName().equals("Documents")) {
                    if (category.getName().equals("Documents")) {
                        return new PasteType() {
                            @Override
                            public Transferable paste() {
                                return null;
                            }
                        };
                    } else {
                        return null;
                    }
                } else if (element.getCategoryName().equals("Reports")) {
                    category.getName().equals("Reports");
                    return null;
                } else {
                    return null;
                }
            } else if (element.getCategoryName().equals("Views")) {
                if (category.getName().equals("Views")) {
                    return new PasteType() {
                        @Override
                        public Transferable paste() {
                            if ((action & DnDConstants.ACTION_COPY) != 0) {
                                Utility utility = new Utility();
                                // The source path is the source project's folder plus the view
                                // name; a view named Main in folder P is read from P/Main with the
                                // platform separator.
                                utility.importView(element.getProject().getPathProj() + File.separatorChar + element.getName(), element.getProject(), category.getProject(), element.getName(),
                                        new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")),
                                        new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png")));
                            }
                            return null;
                        }
                    };
                } else {
                    return null;
                }
            } else if (element.getCategoryName().equals("Layouts")) {
                if (category.getName().equals("Layouts")) {
                    // Only elements carrying the layout icon are imported; others fall through to
                    // the refusal below.
                    if (element.getIcon().equals("org/renvimex/myscadaproject/icon/layout.png")) {
                        return new PasteType() {
                            @Override
                            public Transferable paste() {
                                if ((action & DnDConstants.ACTION_COPY) != 0) {
                                    Utility utility = new Utility();
                                    // Imports the named layout from the source project into this
                                    // one, passing an empty string and true as shown.
                                    utility.importLayout(element.getProject(), category.getProject(), element.getName(), "", true,
                                            new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")),
                                            new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png")));
                                }
                                return null;
                            }
                        };
                    }
                }
                return null;
            } else if (element.getCategoryName().equals("Documents")) {
                if (category.getName().equals("Documents")) {
                    return new PasteType() {
                        @Override
                        public Transferable paste() {
                            if ((action & DnDConstants.ACTION_COPY) != 0) {
                                Utility utility = new Utility();
                                // Documents are read as PDF files: the source project folder, then
                                // Documents, then the element name plus .pdf, e.g.
                                // P/Documents/Manual.pdf.
                                utility.importDocument(element.getProject().getPathProj() + File.separatorChar + "Documents" + File.separatorChar + element.getName() + ".pdf", category.getProject(),
                                        new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                            }
                            return null;
                        }
                    };
                } else {
                    return null;
                }
            } else if (element.getCategoryName().equals("Reports")) {
                // A report dropped on Reports from another project is accepted, but its paste does
                // nothing.
                if (category.getName().equals("Reports")) {
                    return new PasteType() {
                        @Override
                        public Transferable paste() {
                            return null;
                        }
                    };
                }
                return null;
            } else if (element.getCategoryName().equals("Datalogs")) {
                if (category.getName().equals("Datalogs")) {
                    return new PasteType() {
                        @Override
                        public Transferable paste() {
                            if ((action & DnDConstants.ACTION_COPY) != 0) {
                                Utility utility = new Utility();
                                // Datalog, aggregate and advanced trend copies all pass the source
                                // project's data, this project and the element name to Utility.
                                utility.copyDatalog(element.getProjectData(), category.getProject(), element.getName(),
                                        new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/faq100.png")));
                            }
                            return null;
                        }
                    };
                } else {
                    return null;
                }
            } else if (element.getCategoryName().equals("Aggregate")) {
                if (category.getName().equals("Aggregate")) {
                    return new PasteType() {
                        @Override
                        public Transferable paste() {
                            if ((action & DnDConstants.ACTION_COPY) != 0) {
                                Utility utility = new Utility();
                                utility.copyAggregateDatalog(element.getProjectData(), category.getProject(), element.getName(),
                                        new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/faq100.png")));
                            }
                            return null;
                        }
                    };
                } else {
                    return null;
                }
            } else if (element.getCategoryName().equals("AdvancedTrends")) {
                if (category.getName().equals("AdvancedTrends")) {
                    return new PasteType() {
                        @Override
                        public Transferable paste() {
                            if ((action & DnDConstants.ACTION_COPY) != 0) {
                                Utility utility = new Utility();
                                utility.copyAdvTrend(element.getProjectData(), category.getProject(), element.getName(),
                                        new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                            }
                            return null;
                        }
                    };
                } else {
                    return null;
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            // Any exception while deciding is printed, and the drop is refused by the null below.
            data.printStackTrace(e);
        }
        return null;

    }
}
