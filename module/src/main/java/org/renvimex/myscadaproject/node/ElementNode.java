/*
 * Presents one project element as a NetBeans Platform node, working out from the element's
 * category name, name, icon and owning project what the node offers. That covers its internal
 * name, display name and icon, its context menu and default action, its property sheet, the
 * cookies answered by getCookie, and the paste types offered when another node is dropped on it.
 * Nearly all of this applies only to projects whose type equals ProjectData.TypeProject; other
 * project types mostly get the AbstractNode defaults. The sheet is built on a fresh elementObj
 * wrapper each time createSheet runs. The nested property classes read and write that wrapper,
 * several through Swing in-place editors that refill their choices on every connect. The
 * constructor runs initMe, and refreshMe must be called after the element changes so the sheet and
 * the enabled actions follow it.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;

import org.renvimex.datamodule.GlobalData;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.layouts.Layout;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.editor.svgeditor.scriptDialogs.AggregateDatalogTopComponent;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.action.AddAggregateDatalogAction;
import org.renvimex.myscadaproject.action.AddDatalogAction;
import org.renvimex.myscadaproject.action.AddLayoutAction;
import org.renvimex.myscadaproject.action.AddLayoutViewAction;
import org.renvimex.myscadaproject.action.AddPythonAction;
import org.renvimex.myscadaproject.action.AddRecipeAction;
import org.renvimex.myscadaproject.action.AddScriptAction;
import org.renvimex.myscadaproject.action.AddScriptVariableAction;
import org.renvimex.myscadaproject.action.AddTrendAdvAction;
import org.renvimex.myscadaproject.action.AddViewAction;
import org.renvimex.myscadaproject.action.CopyAggregateDatalogAction;
import org.renvimex.myscadaproject.action.CopyDatalogAction;
import org.renvimex.myscadaproject.action.CopyDocAction;
import org.renvimex.myscadaproject.action.CopyLayoutAction;
import org.renvimex.myscadaproject.action.CopyRecipeAction;
import org.renvimex.myscadaproject.action.CopyReportAction;
import org.renvimex.myscadaproject.action.CopyTrendAdvAction;
import org.renvimex.myscadaproject.action.CopyViewAction;
import org.renvimex.myscadaproject.action.DatalogExportAction;
import org.renvimex.myscadaproject.action.DatalogImportAction;
import org.renvimex.myscadaproject.action.DeleteAggregateDatalogAction;
import org.renvimex.myscadaproject.action.DeleteDatalogAction;
import org.renvimex.myscadaproject.action.DeleteDocAction;
import org.renvimex.myscadaproject.action.DeleteLayoutAction;
import org.renvimex.myscadaproject.action.DeleteRecipeAction;
import org.renvimex.myscadaproject.action.DeleteReportAction;
import org.renvimex.myscadaproject.action.DeleteSoundAction;
import org.renvimex.myscadaproject.action.DeleteTrendAdvAction;
import org.renvimex.myscadaproject.action.DeleteViewAction;
import org.renvimex.myscadaproject.action.ImportDocAction;
import org.renvimex.myscadaproject.action.ImportPythonAction;
import org.renvimex.myscadaproject.action.ImportScriptAction;
import org.renvimex.myscadaproject.action.ImportSoundAction;
import org.renvimex.myscadaproject.action.NewReportAction;
import org.renvimex.myscadaproject.action.OpenAggregateDatalogAction;
import org.renvimex.myscadaproject.action.OpenDatalogAction;
import org.renvimex.myscadaproject.action.OpenDatalogsSettingAction;
import org.renvimex.myscadaproject.action.OpenDocAction;
import org.renvimex.myscadaproject.action.OpenLayoutAction;
import org.renvimex.myscadaproject.action.OpenRecipeAction;
import org.renvimex.myscadaproject.action.OpenReportAction;
import org.renvimex.myscadaproject.action.OpenScriptAccessAction;
import org.renvimex.myscadaproject.action.OpenTrendAdvAction;
import org.renvimex.myscadaproject.action.OpenViewAction;
import org.renvimex.myscadaproject.action.PrintViewAction;
import org.renvimex.myscadaproject.action.RenameAggregateDatalogAction;
import org.renvimex.myscadaproject.action.RenameDatalogAction;
import org.renvimex.myscadaproject.action.RenameDocumentAction;
import org.renvimex.myscadaproject.action.RenameLayoutAction;
import org.renvimex.myscadaproject.action.RenameSoundAction;
import org.renvimex.myscadaproject.action.RenameTrendAdvAction;
import org.renvimex.myscadaproject.action.RenameViewAction;
import org.renvimex.myscadaproject.action.TrendAdvDownAction;
import org.renvimex.myscadaproject.action.TrendAdvUpAction;
import org.renvimex.myscadaproject.action.ViewDownAction;
import org.renvimex.myscadaproject.action.ViewUpAction;
import org.renvimex.myscadaproject.cookie.AddAggregateDatalogCookie;
import org.renvimex.myscadaproject.cookie.AddDatalogCookie;
import org.renvimex.myscadaproject.cookie.AddLayoutCookie;
import org.renvimex.myscadaproject.cookie.AddLayoutViewCookie;
import org.renvimex.myscadaproject.cookie.AddPythonCookie;
import org.renvimex.myscadaproject.cookie.AddRecipeCookie;
import org.renvimex.myscadaproject.cookie.AddScriptCookie;
import org.renvimex.myscadaproject.cookie.AddScriptVariableCookie;
import org.renvimex.myscadaproject.cookie.AddTrendAdvCookie;
import org.renvimex.myscadaproject.cookie.AddViewCookie;
import org.renvimex.myscadaproject.cookie.CheckProjectCookie;
import org.renvimex.myscadaproject.cookie.CopyAggregateDatalogCookie;
import org.renvimex.myscadaproject.cookie.CopyDatalogCookie;
import org.renvimex.myscadaproject.cookie.CopyDocCookie;
import org.renvimex.myscadaproject.cookie.CopyLayoutCookie;
import org.renvimex.myscadaproject.cookie.CopyRecipeCookie;
import org.renvimex.myscadaproject.cookie.CopyReportCookie;
import org.renvimex.myscadaproject.cookie.CopyTrendAdvCookie;
import org.renvimex.myscadaproject.cookie.CopyViewCookie;
import org.renvimex.myscadaproject.cookie.DatalogDocCookie;
import org.renvimex.myscadaproject.cookie.DeleteAggregateDatalogCookie;
import org.renvimex.myscadaproject.cookie.DeleteDatalogCookie;
import org.renvimex.myscadaproject.cookie.DeleteDocCookie;
import org.renvimex.myscadaproject.cookie.DeleteLayoutCookie;
import org.renvimex.myscadaproject.cookie.DeleteRecipeCookie;
import org.renvimex.myscadaproject.cookie.DeleteReportCookie;
import org.renvimex.myscadaproject.cookie.DeleteSoundCookie;
import org.renvimex.myscadaproject.cookie.DeleteTrendAdvCookie;
import org.renvimex.myscadaproject.cookie.DeleteViewCookie;
import org.renvimex.myscadaproject.cookie.DownloadCookie;
import org.renvimex.myscadaproject.cookie.ImportDocCookie;
import org.renvimex.myscadaproject.cookie.ImportPythonCookie;
import org.renvimex.myscadaproject.cookie.ImportScriptCookie;
import org.renvimex.myscadaproject.cookie.ImportSoundCookie;
import org.renvimex.myscadaproject.cookie.ImportViewCookie;
import org.renvimex.myscadaproject.cookie.NewReportCookie;
import org.renvimex.myscadaproject.cookie.OpenAggregateDatalogCookie;
import org.renvimex.myscadaproject.cookie.OpenConnectionsCookie;
import org.renvimex.myscadaproject.cookie.OpenDatalogCookie;
import org.renvimex.myscadaproject.cookie.OpenDatalogsSettingCookie;
import org.renvimex.myscadaproject.cookie.OpenDocCookie;
import org.renvimex.myscadaproject.cookie.OpenLayoutCookie;
import org.renvimex.myscadaproject.cookie.OpenRecipeCookie;
import org.renvimex.myscadaproject.cookie.OpenReportCookie;
import org.renvimex.myscadaproject.cookie.OpenScriptAccessCookie;
import org.renvimex.myscadaproject.cookie.OpenTrendAdvCookie;
import org.renvimex.myscadaproject.cookie.OpenViewCookie;
import org.renvimex.myscadaproject.cookie.PrepareDebugCookie;
import org.renvimex.myscadaproject.cookie.PrintViewCookie;
import org.renvimex.myscadaproject.cookie.ProjectLookCookie;
import org.renvimex.myscadaproject.cookie.RenameAggregateDatalogCookie;
import org.renvimex.myscadaproject.cookie.RenameDatalogCookie;
import org.renvimex.myscadaproject.cookie.RenameDocumentCookie;
import org.renvimex.myscadaproject.cookie.RenameLayoutCookie;
import org.renvimex.myscadaproject.cookie.RenameSoundCookie;
import org.renvimex.myscadaproject.cookie.RenameTrendAdvCookie;
import org.renvimex.myscadaproject.cookie.RenameViewCookie;
import org.renvimex.myscadaproject.cookie.ReportWizardCookie;
import org.renvimex.myscadaproject.cookie.TrendAdvDownCookie;
import org.renvimex.myscadaproject.cookie.TrendAdvUpCookie;
import org.renvimex.myscadaproject.cookie.TrendDocCookie;
import org.renvimex.myscadaproject.cookie.UsedTagsCookie;
import org.renvimex.myscadaproject.cookie.ViewDownCookie;
import org.renvimex.myscadaproject.cookie.ViewUpCookie;
import org.renvimex.myscadaproject.datalog.DatalogTopComponent;
import org.renvimex.myscadaproject.recipes.RecipeTopComponent;
import org.renvimex.myscadaproject.treeObjects.elementObj;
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
import org.openide.nodes.PropertySupport.Reflection;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;
import org.openide.util.datatransfer.PasteType;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Node for a single Element. It also listens for property changes on its model and re-fires them
 * as node property changes. Actions, the preferred action, cookies and drop types are built anew
 * on each call from the element's current state, while the property sheet is rebuilt only when
 * refreshMe runs or the superclass first asks for it.
 */
public class ElementNode extends AbstractNode implements PropertyChangeListener {

    /**
     * The one save cookie this node hands out. getCookie returns it only while
     * checkModifiedWindows(false) finds an open datalog, aggregate-datalog or recipe editor for
     * this element with unsaved changes; otherwise the request falls through to AbstractNode.
     */
    private final SaveCookie saveCookie = new ElementNodeSaveCookie(this);
    /**
     * Model behind the node. Every menu, cookie, sheet and drop decision reads its category name,
     * name, icon and project. Project identity compared with == is what separates same-project
     * from cross-project drops.
     */
    public Element element;
    /**
     * Bean wrapper for element that the sheet's reflection and custom properties act on.
     * createSheet replaces it on each call, and properties already created keep the instance they
     * were given, so an old sheet and a newer one never share a wrapper.
     */
    public elementObj obj = null;
    /**
     * Aliases of the visible connections, shared by every ElementNode because the field is static.
     * Each initMe on a TypeProject element replaces the whole array with that project's aliases,
     * so the content reflects whichever node was initialized last. Before any such call it holds a
     * single empty string.
     */
    public static String[] conns = {""};
    /**
     * Localization bundle for names, descriptions and choice texts. ResourceBundle.getString
     * throws MissingResourceException for an absent key. computeDisplayName and createSheet catch
     * that for translated element and category names; the other lookups in this class let it
     * propagate to the caller.
     */
    final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle");

    /**
     * Leaf elements get Children.LEAF, so the tree shows no expander; other elements get
     * PartChildren built from the same element. Children have to be handed to the superclass
     * constructor, which is why the field is assigned only afterwards and initMe, which reads the
     * field, runs last.
     */
    public ElementNode(Element element) {
        super(element.getIsLeaf() ? Children.LEAF : new PartChildren(element));
        this.element = element;
        initMe();
    }

    /**
     * Sets the programmatic name, display name and icon, then refreshes the shared conns array.
     * Only Views get a meaningful name: for a project whose getPathProj() is /data/proj and a view
     * named Main, the name becomes svgopen:/data/proj/Main.svg where the separator is a slash. Can
     * be called again after the element changes to recompute all of these.
     */
    public void initMe() {
        if (element.getCategoryName().equals("Views")) {
            setName("svgopen:" + element.getProject().getPathProj() + File.separatorChar + element.getName() + ".svg");
        } else if (element.getCategoryName().equals("Layouts")) {
            // Layouts and the eight categories that follow all get an empty programmatic name;
            // only their display name identifies them in the tree.
            setName("");
        } else if (element.getCategoryName().equals("AdvancedTrends")) {
            setName("");
        } else if (element.getCategoryName().equals("Datalogs")) {
            setName("");
        } else if (element.getCategoryName().equals("Aggregate")) {
            setName("");
        } else if (element.getCategoryName().equals("Sounds")) {
            setName("");
        } else if (element.getCategoryName().equals("Documents")) {
            setName("");
        } else if (element.getCategoryName().equals("Reports")) {
            setName("");
        } else if (element.getCategoryName().equals("Recipes")) {
            setName("");
        } else if (element.getCategoryName().equals("Scripts")) {
            setName("");
        } else {
            // Any category not listed above gets the svgopen prefix followed by a single space and
            // no path.
            setName("svgopen: ");
        }
        // The display name comes from computeDisplayName, which translates some folder-like
        // elements through the bundle; the programmatic name set above stays untranslated.
        setDisplayName(computeDisplayName());
        // An element-specific icon path wins. An empty one falls back to the category's icon, so
        // elements of a category share an icon unless they declare their own.
        setIconBaseWithExtension(element.getIcon().isEmpty() ? element.getCategory().getIcon() : element.getIcon());

        // Only TypeProject projects rebuild conns; for other types the array keeps whatever a
        // previous node left in it.
        if (element.getProject().getType() == ProjectData.TypeProject) {
            int SpojeNonHideNo = element.getProjectData().getSpojeNonHideNo();
            List<ProjectData.spojeniAll> SpojeNonHide = element.getProjectData().getSpojeNonHide();
            // The array is sized from getSpojeNonHideNo while the loop walks getSpojeNonHide, so
            // the two must agree. A count of 3 with a 3-entry list fills indexes 0 to 2. A smaller
            // count makes the loop throw ArrayIndexOutOfBoundsException, and a larger one leaves
            // trailing null slots.
            conns = new String[SpojeNonHideNo];
            int k = 0;
            for (ProjectData.spojeniAll sp : SpojeNonHide) {
                conns[k++] = sp.getAlias();
            }
        }

    }

    /**
     * Returning null means the node supplies no help context of its own.
     */
    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }

    /**
     * Tells lookups that the node's cookie set may have changed, so context actions re-query
     * getCookie. This is needed because getCookie's answers depend on state that changes while the
     * node stays the same, such as a view's position in obrazovky or whether an editor window
     * holds unsaved data.
     */
    public void refreshCookies() {
        fireCookieChange();
    }

    /**
     * Replaces the property sheet with a freshly built one, which also creates a new obj, and then
     * fires the cookie change. Call it after the element's data changes so both the sheet and the
     * enabled actions follow it.
     */
    public void refreshMe() {
        setSheet(createSheet());
        refreshCookies();
    }

    /**
     * Searches every open window in every window-system mode for the datalog, aggregate-datalog or
     * recipe editor of this element. A window matches when it belongs to the same project object
     * and its name, with HTML tags stripped, ends in a spaced hyphen plus the element name. The
     * first modified match returns true, after saving its data when remove is true. A matching but
     * unmodified window only ends the scan of its own mode. False means no modified match exists.
     */
    private Boolean checkModifiedWindows(Boolean remove) { //returns TRUE if the window is opened and has modified data

        Set<? extends Mode> modes = WindowManager.getDefault().getModes();

        for (Mode mode : modes) {
            TopComponent[] tcs = WindowManager.getDefault().getOpenedTopComponents(mode);
            for (TopComponent tc : tcs) {
                // Class.toString yields the word class followed by the fully qualified name, so
                // the suffix tests match by simple class name. The aggregate test must come first:
                // a name ending in AggregateDatalogTopComponent also ends in DatalogTopComponent,
                // so with the branches swapped, aggregate windows would reach the plain datalog
                // cast and fail with ClassCastException.
                String component = tc.getClass().toString();
                if (component.endsWith("AggregateDatalogTopComponent")) {
                    AggregateDatalogTopComponent adtc = (AggregateDatalogTopComponent) (Object) tc;
                    if (adtc.getProject() == element.getProject()) {
                        // The lazy pattern removes each tag separately. A title like
                        // <html><b>Trends - Tank</b></html> becomes Trends - Tank, which ends with
                        // a spaced hyphen followed by Tank and therefore matches an element named
                        // Tank.
                        String name = adtc.getName().replaceAll("\\<.*?>", ""); //remove html tags
                        if (name.endsWith(" - " + element.getName())) {
                            if (adtc.isModified()) {
                                // The remove flag only decides whether data is saved here.
                                // getCookie passes false, so asking for the save cookie never
                                // writes anything.
                                if (remove) {
                                    adtc.SaveDatalog();
                                }
                                return true;
                            }
                            // A matching but unmodified window stops the search in this mode only;
                            // the outer loop goes on with the next mode.
                            break;
                        }
                    }
                } else if (component.endsWith("DatalogTopComponent")) {
                    // Same match as above for plain datalog editors, which expose their project
                    // through a public project field instead of a getter.
                    DatalogTopComponent dtc = (DatalogTopComponent) tc;
                    if (dtc.project == element.getProject()) {
                        String name = dtc.getName().replaceAll("\\<.*?>", ""); //remove html tags
                        if (name.endsWith(" - " + element.getName())) {
                            if (dtc.isModified()) {
                                if (remove) {
                                    dtc.SaveDatalog();
                                }
                                return true;
                            }
                            break;
                        }
                    }

                } else if (component.endsWith("RecipeTopComponent")) {
                    // Recipe editors are matched the same way, and SaveRecipe is their save call.
                    RecipeTopComponent rtc = (RecipeTopComponent) tc;
                    if (rtc.project == element.getProject()) {
                        String name = rtc.getName().replaceAll("\\<.*?>", ""); //remove html tags
                        if (name.endsWith(" - " + element.getName())) {
                            if (rtc.isModified()) {
                                if (remove) {
                                    rtc.SaveRecipe();
                                }
                                return true;
                            }
                            break;
                        }
                    }
                }
            }
        }
        // No open editor for this element holds unsaved changes.
        return false;
    }

    /**
     * Builds the label shown in the tree. Non-leaf Layouts and Sounds elements and every Scripts
     * element take their label from the bundle key ELEMENT plus a hyphen and the name with spaces
     * removed. For example, PLC Variables Tables looks up ELEMENT-PLCVariablesTables. A failed
     * lookup falls back to the raw name, and every other element shows its name unchanged.
     */
    private String computeDisplayName() {
        String category = element.getCategory().getName();

        if ((category.equals("Layouts") && !element.getIsLeaf()) || category.equals("Scripts") || (category.equals("Sounds") && !element.getIsLeaf())) { //translated
            String trans;
            try {
                trans = bundle.getString("ELEMENT-" + element.getName().replace(" ", ""));
            } catch (Exception e) {
                trans = element.getName();
            }
            return trans;
        } else {
            return element.getName(); //not translated
        }
    }

    /**
     * Builds the context menu. For TypeProject projects each handled category puts its own actions
     * in front of the superclass's, with null entries acting as separators. Other project types,
     * and categories without a branch, get the superclass actions unchanged. The actions carry
     * cookies built from the project and the element's current name, so each call reflects the
     * element as it is at that moment.
     */
    @Override
    public Action[] getActions(boolean context) {
        Action[] orgActions = super.getActions(context);

        // Projects of type 2, and of any type other than ProjectData.TypeProject, stop at one of
        // these two checks with the default actions.
        if (element.getProject().getType() == 2) {
            return orgActions;
        }

        if (element.getProject().getType() != ProjectData.TypeProject) {
            return orgActions;
        }

        // Views get the view actions plus move-up and move-down entries chosen by the view's place
        // in obrazovky. pos becomes -1 when the name equals the first entry and 1 when it equals
        // the last. It stays 0 for a middle entry or a name that is not found, and any exception
        // while reading the list is logged and leaves pos at 0.
        if (element.getCategoryName().equals("Views")) {
            Action[] result, ordering, before;
            int pos = 0;
            try {
                if (!element.getProjectData().obrazovky.isEmpty()) {
                    if (element.getName().equals(element.getProjectData().obrazovky.get(0).name)) { //prvni obrazovka
                        pos = -1;
                    } else if (element.getName().equals(element.getProjectData().obrazovky.get(element.getProjectData().obrazovky.size() - 1).name)) { //posledni obrazovka
                        pos = 1;
                    }
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }

            // With fewer than two views no move entry is offered. createViewActions already leaves
            // orgActions.length empty slots at its end, so the default actions are copied straight
            // into that tail.
            if (element.getProjectData().obrazovky.size() < 2) {
                before = createViewActions(orgActions.length);
                ordering = before;
                int start = ordering.length - orgActions.length;
                result = ordering;
                System.arraycopy(orgActions, 0, result, start, orgActions.length);
            } else if (pos < 0) { //prvni obrazovka
                // First view: move down only. createViewActions returns its 10 fixed entries
                // followed by plus empty slots. With 3 default actions, plus is 5, the array has
                // 15 slots and start is 12. The down action and its separator fill slots 10 and
                // 11, and the defaults fill 12 to 14.
                before = new Action[]{
                    new ViewDownAction(new ViewDownCookie(element.getProject(), element.getName())), null};
                ordering = createViewActions(orgActions.length + 2);
                int start = ordering.length - orgActions.length;
                result = ordering;
                System.arraycopy(before, 0, result, start - 2, 2);
                System.arraycopy(orgActions, 0, result, start, orgActions.length);
            } else if (pos > 0) { //posledni obrazovka
                // Last view: move up only, placed in the two slots before the defaults exactly as
                // in the first-view case.
                before = new Action[]{
                    new ViewUpAction(new ViewUpCookie(element.getProject(), element.getName())), null};
                ordering = createViewActions(orgActions.length + 2);
                int start = ordering.length - orgActions.length;
                result = ordering;
                System.arraycopy(before, 0, result, start - 2, 2);
                System.arraycopy(orgActions, 0, result, start, orgActions.length);
            } else {
                // A middle view, or one whose name matched neither end, gets both move entries and
                // a separator. Three slots are reserved ahead of the defaults, so with 3 defaults
                // the array has 16 slots and the moves land in 10 to 12.
                before = new Action[]{
                    new ViewUpAction(new ViewUpCookie(element.getProject(), element.getName())),
                    new ViewDownAction(new ViewDownCookie(element.getProject(), element.getName())), null};
                ordering = createViewActions(orgActions.length + 3);
                int start = ordering.length - orgActions.length;
                result = ordering;
                System.arraycopy(before, 0, result, start - 3, 3);
                System.arraycopy(orgActions, 0, result, start, orgActions.length);
            }
            return result;
        } else if (element.getCategoryName().equals("Layouts")) {
            // Layouts elements are told apart by icon path. The layout icon marks a single layout
            // with open, add, copy, delete and rename. The layout-views icon gets only the
            // add-layout-view entry. Any other icon gets the defaults alone.
            Action[] result;
            if (element.getIcon().equals("org/renvimex/myscadaproject/icon/layout.png")) {
                Action[] before = new Action[]{
                    new OpenLayoutAction(new OpenLayoutCookie(element.getProject(), element.getName())), null,
                    new AddLayoutAction(new AddLayoutCookie(element.getProject())),
                    new CopyLayoutAction(new CopyLayoutCookie(element.getProject(), element.getName())), null,
                    new DeleteLayoutAction(new DeleteLayoutCookie(element.getProject(), element.getName())),
                    new RenameLayoutAction(new RenameLayoutCookie(element, element.getName())), null
                };
                result = new Action[orgActions.length + before.length];
                System.arraycopy(before, 0, result, 0, before.length);
                System.arraycopy(orgActions, 0, result, before.length, orgActions.length);
            } else if (element.getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png")) {
                Action[] before = new Action[]{
                    new AddLayoutViewAction(new AddLayoutViewCookie(element.getProject())), null
                };
                result = new Action[orgActions.length + 2];
                System.arraycopy(before, 0, result, 0, 2);
                System.arraycopy(orgActions, 0, result, 2, orgActions.length);
            } else {
                return orgActions;
            }
            return result;
        } else if (element.getCategoryName().equals("Documents")) {
            // Documents always get the same eight leading entries, five actions and three
            // separators, in front of the defaults.
            Action[] result;
            Action[] before = new Action[]{
                new OpenDocAction(new OpenDocCookie(element.getProject(), element.getName())), null,
                new ImportDocAction(new ImportDocCookie(element.getProject())),
                new CopyDocAction(new CopyDocCookie(element.getProject(), element.getName())), null,
                new DeleteDocAction(new DeleteDocCookie(element.getProject(), element.getName())),
                new RenameDocumentAction(new RenameDocumentCookie(element, element.getName())), null
            };
            result = new Action[orgActions.length + before.length];
            System.arraycopy(before, 0, result, 0, before.length);
            System.arraycopy(orgActions, 0, result, before.length, orgActions.length);
            return result;
        } else if (element.getCategoryName().equals("Reports")) {
            // Reports offer open, new, copy and delete, but no rename. The copy cookie takes the
            // whole element rather than the project and name.
            Action[] result;
            Action[] before = new Action[]{
                new OpenReportAction(new OpenReportCookie(element.getProject(), element.getName())), null,
                new NewReportAction(new NewReportCookie(element.getProject())),
                new CopyReportAction(new CopyReportCookie(element)), null,
                new DeleteReportAction(new DeleteReportCookie(element.getProject(), element.getName())),
                null
            };
            result = new Action[orgActions.length + before.length];
            System.arraycopy(before, 0, result, 0, before.length);
            System.arraycopy(orgActions, 0, result, before.length, orgActions.length);
            return result;
        } else if (element.getCategoryName().equals("Recipes")) {
            // Recipes follow the Reports layout: open, add, copy and delete, with no rename entry.
            Action[] result;
            Action[] before = new Action[]{
                new OpenRecipeAction(new OpenRecipeCookie(element.getProject(), element.getName())), null,
                new AddRecipeAction(new AddRecipeCookie(element.getProject())),
                new CopyRecipeAction(new CopyRecipeCookie(element.getProject(), element.getName())), null,
                new DeleteRecipeAction(new DeleteRecipeCookie(element.getProject(), element.getName())),
                null
            };
            result = new Action[orgActions.length + before.length];
            System.arraycopy(before, 0, result, 0, before.length);
            System.arraycopy(orgActions, 0, result, before.length, orgActions.length);
            return result;
        } else if (element.getCategoryName().equals("AdvancedTrends")) {
            // Advanced trends mirror the Views logic over trendyAdv, except that there is no
            // isEmpty check. An empty list makes get(0) throw IndexOutOfBoundsException; the catch
            // logs it and pos stays 0, and the size test below then takes the no-move branch.
            Action[] result, ordering, before;
            int pos = 0;
            try {
                if (element.getName().equals(element.getProjectData().trendyAdv.get(0).name)) { //first trend
                    pos = -1;
                } else if (element.getName().equals(element.getProjectData().trendyAdv.get(element.getProjectData().trendyAdv.size() - 1).name)) { //last trend
                    pos = 1;
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }

            // createTrendActions reserves 8 fixed entries. With 3 default actions and no move
            // entries the result has 11 slots, and the defaults land in 8 to 10.
            if (element.getProjectData().trendyAdv.size() < 2) {
                before = createTrendActions(orgActions.length);
                ordering = before;
                int start = ordering.length - orgActions.length;
                result = ordering;
                System.arraycopy(orgActions, 0, result, start, orgActions.length);
            } else if (pos < 0) { //first trend
                // First trend gets move down only; the last and middle cases follow the Views
                // pattern, with 2 or 3 slots reserved before the defaults.
                before = new Action[]{
                    new TrendAdvDownAction(new TrendAdvDownCookie(element.getProject(), element.getName())), null};
                ordering = createTrendActions(orgActions.length + 2);
                int start = ordering.length - orgActions.length;
                result = ordering;
                System.arraycopy(before, 0, result, start - 2, 2);
                System.arraycopy(orgActions, 0, result, start, orgActions.length);
            } else if (pos > 0) { //last trend
                before = new Action[]{
                    new TrendAdvUpAction(new TrendAdvUpCookie(element.getProject(), element.getName())), null};
                ordering = createTrendActions(orgActions.length + 2);
                int start = ordering.length - orgActions.length;
                result = ordering;
                System.arraycopy(before, 0, result, start - 2, 2);
                System.arraycopy(orgActions, 0, result, start, orgActions.length);
            } else {
                before = new Action[]{
                    new TrendAdvUpAction(new TrendAdvUpCookie(element.getProject(), element.getName())),
                    new TrendAdvDownAction(new TrendAdvDownCookie(element.getProject(), element.getName())), null};
                ordering = createTrendActions(orgActions.length + 3);
                int start = ordering.length - orgActions.length;
                result = ordering;
                System.arraycopy(before, 0, result, start - 3, 3);
                System.arraycopy(orgActions, 0, result, start, orgActions.length);
            }
            return result;
        } else if (element.getCategoryName().equals("Datalogs")) {
            // Datalogs: datalogsIndex gives the element's position in the project's datalog list.
            // Only the entry at index 0 is built without the delete action, giving 12 leading
            // entries instead of 13; any other index, negative ones included, gets delete.
            // getCookie decides the delete cookie separately, from the entry's defaultDatalog
            // flag.
            Action[] result;
            int pos;
            pos = element.getProject().getData().datalogsIndex(element.getName());
            if (pos == 0) {
                Action[] before = new Action[]{
                    new OpenDatalogAction(new OpenDatalogCookie(element.getProject(), element.getName())), null,
                    new AddDatalogAction(new AddDatalogCookie(element.getProject(), false)),
                    new CopyDatalogAction(new CopyDatalogCookie(element.getProject(), element.getName())), null,
                    new RenameDatalogAction(new RenameDatalogCookie(element, null, element.getName())), null,
                    new OpenDatalogsSettingAction(new OpenDatalogsSettingCookie(element.getProject())), null,
                    new DatalogExportAction(new DatalogDocCookie(element.getProject(), element.getName())),
                    new DatalogImportAction(new DatalogDocCookie(element.getProject(), element.getName())), null,};
                result = new Action[orgActions.length + before.length];
                System.arraycopy(before, 0, result, 0, before.length);
                System.arraycopy(orgActions, 0, result, before.length, orgActions.length);
            } else {
                Action[] before = new Action[]{
                    new OpenDatalogAction(new OpenDatalogCookie(element.getProject(), element.getName())), null,
                    new AddDatalogAction(new AddDatalogCookie(element.getProject(), false)),
                    new CopyDatalogAction(new CopyDatalogCookie(element.getProject(), element.getName())), null,
                    new DeleteDatalogAction(new DeleteDatalogCookie(element.getProject(), element.getName())),
                    new RenameDatalogAction(new RenameDatalogCookie(element, null, element.getName())), null,
                    new OpenDatalogsSettingAction(new OpenDatalogsSettingCookie(element.getProject())), null,
                    new DatalogExportAction(new DatalogDocCookie(element.getProject(), element.getName())),
                    new DatalogImportAction(new DatalogDocCookie(element.getProject(), element.getName())), null,};
                result = new Action[orgActions.length + before.length];
                System.arraycopy(before, 0, result, 0, before.length);
                System.arraycopy(orgActions, 0, result, before.length, orgActions.length);
            }

            return result;
        } else if (element.getCategoryName().equals("Aggregate")) {
            // Aggregate datalogs always get open, add, copy, delete and rename, followed by the
            // shared datalog-settings entry and a separator.
            Action[] result;
            Action[] before = new Action[]{
                new OpenAggregateDatalogAction(new OpenAggregateDatalogCookie(element.getProject(), element.getName())), null,
                new AddAggregateDatalogAction(new AddAggregateDatalogCookie(element.getProject())),
                new CopyAggregateDatalogAction(new CopyAggregateDatalogCookie(element.getProject(), element.getName())), null,
                new DeleteAggregateDatalogAction(new DeleteAggregateDatalogCookie(element.getProject(), element.getName())),
                new RenameAggregateDatalogAction(new RenameAggregateDatalogCookie(element, element.getName())), null,
                new OpenDatalogsSettingAction(new OpenDatalogsSettingCookie(element.getProject())), null,};
            result = new Action[orgActions.length + before.length];
            System.arraycopy(before, 0, result, 0, before.length);
            System.arraycopy(orgActions, 0, result, before.length, orgActions.length);
            return result;
        } else if (element.getCategoryName().equals("Scripts")) {
            // Scripts elements are fixed folders recognized by exact name. result starts as the
            // defaults, so a name matched by no branch, Samples included, gets only the default
            // menu.
            Action[] result = orgActions;
            // The boolean passed to AddScriptVariableCookie separates script variable tables
            // (true) from PLC variable tables (false); getCookie passes the same values for the
            // same folders.
            if (element.getName().equals("Script Variables Tables")) {
                Action[] before = new Action[]{
                    new AddScriptVariableAction(new AddScriptVariableCookie(element.getProject(), true)), null};
                result = new Action[orgActions.length + before.length];
                System.arraycopy(before, 0, result, 0, before.length);
                System.arraycopy(orgActions, 0, result, before.length, orgActions.length);
            } else if (element.getName().equals("PLC Variables Tables")) {
                Action[] before = new Action[]{
                    new AddScriptVariableAction(new AddScriptVariableCookie(element.getProject(), false)), null};
                result = new Action[orgActions.length + before.length];
                System.arraycopy(before, 0, result, 0, before.length);
                System.arraycopy(orgActions, 0, result, before.length, orgActions.length);
            } else if (element.getName().equals("Script Data-logs")) {
                // Same AddDatalogCookie class as the Datalogs menu, but with true as its second
                // argument, the value getCookie also uses for this folder.
                Action[] before = new Action[]{
                    new OpenDatalogsSettingAction(new OpenDatalogsSettingCookie(element.getProject())), null,
                    new AddDatalogAction(new AddDatalogCookie(element.getProject(), true)), null};
                result = new Action[orgActions.length + before.length];
                System.arraycopy(before, 0, result, 0, before.length);
                System.arraycopy(orgActions, 0, result, before.length, orgActions.length);
            } else if (element.getName().equals("Timed")) {
                // Timed and UserFiles pass their translated folder label as the last cookie
                // argument. This getString call is not guarded, so a missing ELEMENT-Timed or
                // ELEMENT-UserFiles key throws MissingResourceException out of getActions.
                Action[] before = new Action[]{
                    new AddScriptAction(new AddScriptCookie(element.getProject(), element.getName(), "", bundle.getString("ELEMENT-" + "Timed"))),
                    new ImportScriptAction(new ImportScriptCookie(element.getProject(), element.getName(), "")), null};
                result = new Action[orgActions.length + before.length];
                System.arraycopy(before, 0, result, 0, before.length);
                System.arraycopy(orgActions, 0, result, before.length, orgActions.length);
            } else if (element.getName().equals("Python")) {
                Action[] before = new Action[]{
                    new AddPythonAction(new AddPythonCookie(element.getProject(), "")),
                    new ImportPythonAction(new ImportPythonCookie(element.getProject(), element.getName(), "")), null};
                result = new Action[orgActions.length + before.length];
                System.arraycopy(before, 0, result, 0, before.length);
                System.arraycopy(orgActions, 0, result, before.length, orgActions.length);
            } else if (element.getName().equals("UserFiles")) {
                Action[] before = new Action[]{
                    new AddScriptAction(new AddScriptCookie(element.getProject(), element.getName(), "", bundle.getString("ELEMENT-" + "UserFiles"))),
                    new ImportScriptAction(new ImportScriptCookie(element.getProject(), element.getName(), "")), null};
                result = new Action[orgActions.length + before.length];
                System.arraycopy(before, 0, result, 0, before.length);
                System.arraycopy(orgActions, 0, result, before.length, orgActions.length);
            } else if (element.getName().equals("Accesses")) {
                Action[] before = new Action[]{
                    new OpenScriptAccessAction(new OpenScriptAccessCookie(element.getProject())), null};
                result = new Action[orgActions.length + before.length];
                System.arraycopy(before, 0, result, 0, before.length);
                System.arraycopy(orgActions, 0, result, before.length, orgActions.length);
            } else if (element.getName().equals("Samples")) {
                //no actions
            }
            return result;
        } else if (element.getCategoryName().equals("Sounds")) {
            // Sounds: the SoundsDef folder allows only importing; every other sound also gets
            // delete and rename.
            Action[] result;
            if (element.getName().equals("SoundsDef")) { //no delete and no rename
                Action[] before = new Action[]{
                    new ImportSoundAction(new ImportSoundCookie(element.getProject())), null,};
                result = new Action[orgActions.length + before.length];
                System.arraycopy(before, 0, result, 0, before.length);
                System.arraycopy(orgActions, 0, result, before.length, orgActions.length);
            } else {
                Action[] before = new Action[]{
                    new ImportSoundAction(new ImportSoundCookie(element.getProject())),
                    new DeleteSoundAction(new DeleteSoundCookie(element.getProject(), element.getName())),
                    new RenameSoundAction(new RenameSoundCookie(element, element.getName())), null,};
                result = new Action[orgActions.length + before.length];
                System.arraycopy(before, 0, result, 0, before.length);
                System.arraycopy(orgActions, 0, result, before.length, orgActions.length);
            }
            return result;
        }
        // Categories without a branch above keep the default actions.
        return orgActions;
    }

    /**
     * Chooses the action run when the node is activated, for example by double-click. For
     * TypeProject projects it opens the element in its category's editor, or the script access
     * window for the Accesses folder. Everything else, including Sounds and every other Scripts
     * folder, uses the superclass choice.
     */
    @Override
    public Action getPreferredAction() {
        if (element.getProject().getType() != ProjectData.TypeProject) {
            return super.getPreferredAction();
        }

        if (element.getCategoryName().equals("Views")) {
            return new OpenViewAction(new OpenViewCookie(element.getProject(), element.getName()));
        } else if (element.getCategoryName().equals("Layouts")) {
            return new OpenLayoutAction(new OpenLayoutCookie(element.getProject(), element.getName()));
        } else if (element.getCategoryName().equals("Documents")) {
            return new OpenDocAction(new OpenDocCookie(element.getProject(), element.getName()));
        } else if (element.getCategoryName().equals("Reports")) {
            return new OpenReportAction(new OpenReportCookie(element.getProject(), element.getName()));
        } else if (element.getCategoryName().equals("Recipes")) {
            return new OpenRecipeAction(new OpenRecipeCookie(element.getProject(), element.getName()));
        } else if (element.getCategoryName().equals("AdvancedTrends")) {
            return new OpenTrendAdvAction(new OpenTrendAdvCookie(element.getProject(), element.getName()));
        } else if (element.getCategoryName().equals("Datalogs")) {
            return new OpenDatalogAction(new OpenDatalogCookie(element.getProject(), element.getName()));
        } else if (element.getCategoryName().equals("Aggregate")) {
            return new OpenAggregateDatalogAction(new OpenAggregateDatalogCookie(element.getProject(), element.getName()));
        } else if (element.getCategoryName().equals("Scripts") && element.getName().equals("Accesses")) {
            return new OpenScriptAccessAction(new OpenScriptAccessCookie(element.getProject()));
        }


        return super.getPreferredAction();
    }

    /**
     * Returns a new array whose first 10 entries are the view actions and separators, and whose
     * last plus entries are null for the caller to fill. plus must cover everything the caller
     * copies in after the fixed part; for plus 3 the array has 13 slots.
     */
    private Action[] createViewActions(int plus) {
        Action[] before = new Action[]{
            new OpenViewAction(new OpenViewCookie(element.getProject(), element.getName())), null,
            new AddViewAction(new AddViewCookie(element.getProject(), false)),
            new CopyViewAction(new CopyViewCookie(element.getProject(), element.getName())), null,
            new DeleteViewAction(new DeleteViewCookie(element.getProject(), element.getName())),
            new RenameViewAction(new RenameViewCookie(element, element.getName())), null,
            new PrintViewAction(new PrintViewCookie(element.getProject(), element.getName())), null};

        Action[] result = new Action[plus + before.length];

        System.arraycopy(before, 0, result, 0, before.length);
        return result;

    }

    /**
     * Same scheme for advanced trends with 8 fixed entries, so plus 5 yields 13 slots. The
     * trailing comma in the initializer adds no element.
     */
    private Action[] createTrendActions(int plus) {
        Action[] before = new Action[]{
            new OpenTrendAdvAction(new OpenTrendAdvCookie(element.getProject(), element.getName())), null,
            new AddTrendAdvAction(new AddTrendAdvCookie(element.getProject(), false)),
            new CopyTrendAdvAction(new CopyTrendAdvCookie(element.getProject(), element.getName())), null,
            new DeleteTrendAdvAction(new DeleteTrendAdvCookie(element.getProject(), element.getName())),
            new RenameTrendAdvAction(new RenameTrendAdvCookie(element, element.getName())), null,};

        Action[] result = new Action[plus + before.length];

        System.arraycopy(before, 0, result, 0, before.length);
        return result;
    }

    /**
     * Builds the property sheet. It translates the category name for set titles, creates eleven
     * property sets and a fresh elementObj, and for TypeProject projects fills the sets the
     * category uses. All eleven sets are added whatever the category. A NoSuchMethodException from
     * a reflection property is logged and ends the filling there: properties added before it stay,
     * and later ones are missing.
     */
    @Override
    protected Sheet createSheet() {
        String categoryNameTransl;
        try {
            // The key is ELEMENT plus a hyphen and the category name without spaces, for example
            // ELEMENT-AdvancedTrends. A missing key falls back to the untranslated category name.
            categoryNameTransl = bundle.getString("ELEMENT-" + element.getCategoryName().replace(" ", ""));
        } catch (Exception e) {
            categoryNameTransl = element.getCategoryName();
        }

        Sheet sheet = Sheet.createDefault();
        Sheet.Set set = Sheet.createPropertiesSet();
        set.setDisplayName(categoryNameTransl);
        // The description appends the text of the -INFO key to the category title. Unlike the
        // title lookup this one is not caught, so the key must exist or createSheet throws.
        set.setShortDescription(categoryNameTransl + bundle.getString("-INFO"));
        // Set names are programmatic identifiers, separate from the translated titles, and stay
        // the same in every language.
        set.setName("set"); //NOI18N

        // Gantt options get a set of their own; only advanced trends put properties in it.
        Sheet.Set gantt = Sheet.createPropertiesSet();
        gantt.setDisplayName("Gantt");
        gantt.setShortDescription("Gantt" + bundle.getString("-INFO"));
        gantt.setName("gantt");

        Sheet.Set renvimex = Sheet.createPropertiesSet();
        renvimex.setDisplayName(bundle.getString("IOS-SPECIFIC"));
        renvimex.setShortDescription(bundle.getString("IOS-SPECIFIC-FUNCTIONS"));
        renvimex.setName("renvimex"); //NOI18N
        // Level-based access rows go in this set, and the group-based ones in accessGroups below.
        Sheet.Set access = Sheet.createPropertiesSet();
        access.setDisplayName(bundle.getString("ACCESS-RIGHTS"));
        access.setShortDescription(bundle.getString("ACCESS-RIGHTS-FUNCTIONS"));
        access.setName("accessRights"); //NOI18N

        Sheet.Set accessGroups = Sheet.createPropertiesSet();
        accessGroups.setDisplayName(bundle.getString("ACCESS-RIGHTS-GROUPS"));
        accessGroups.setShortDescription(bundle.getString("ACCESS-RIGHTS-FUNCTIONS-GROUPS"));
        accessGroups.setName("accessRightsGroups"); //NOI18N

        // Views put their connection choice, refresh rate and persistent-read flag here.
        Sheet.Set conn = Sheet.createPropertiesSet();
        conn.setDisplayName(bundle.getString("COMMUNICATIONS"));
        conn.setShortDescription(bundle.getString("COMMUNICATIONS-FUNCTIONS"));
        conn.setName("communications");

        // Holds the read-only facts about a view and its key and sound editors.
        Sheet.Set param = Sheet.createPropertiesSet();
        param.setDisplayName(bundle.getString("PARAMETERS"));
        param.setShortDescription(bundle.getString("PARAMETERS-FUNCTIONS"));
        param.setName("parameters");

        // Only datalogs put a row here: their language selection.
        Sheet.Set lang = Sheet.createPropertiesSet();
        lang.setDisplayName(bundle.getString("LANGUAGE"));
        lang.setShortDescription(bundle.getString("LANGUAGE-SELECT"));
        lang.setName("languageSelect");

        // Per-language name and description rows for views and trends go in this set and the next.
        Sheet.Set langsName = Sheet.createPropertiesSet();
        langsName.setDisplayName(bundle.getString("LANGS-NAME"));
        langsName.setShortDescription(bundle.getString("LANGSDESC-NAME"));
        langsName.setName("langsName");

        Sheet.Set langsDesc = Sheet.createPropertiesSet();
        langsDesc.setDisplayName(bundle.getString("LANGS-DESC"));
        langsDesc.setShortDescription(bundle.getString("LANGSDESC-DESC"));
        langsDesc.setName("langsdesc");

        // Recipe text scale and live-data switch, and the appearance options of advanced trends.
        Sheet.Set visuals = Sheet.createPropertiesSet();
        visuals.setDisplayName(bundle.getString("ADVTREND-VISUALS"));
        visuals.setShortDescription(bundle.getString("ADVTREND-VISUALS-DESC"));
        visuals.setName("advTrendVisuals");


        // One wrapper for this build; every property created below receives this same instance and
        // keeps its own reference to it.
        obj = new elementObj(element);
        try {

            if (element.getProject().getType() == ProjectData.TypeProject) {
                // Views. PropertySupport.Reflection given a property name uses the bean getter and
                // setter, such as getName and setName on obj for name, so those rows are editable.
                // The four-argument form used further down names a getter and passes null for the
                // setter, which makes the row read-only as far as the sheet is concerned.
                if (element.getCategoryName().equals("Views")) { //Categoryviews
                    Reflection nameProp = new Reflection(obj, java.lang.String.class, "name");
                    nameProp.setName("name");
                    nameProp.setDisplayName(bundle.getString("NAME"));
                    nameProp.setShortDescription(categoryNameTransl + bundle.getString("'-NAME"));
                    set.put(nameProp);
                    Reflection descProp = new Reflection(obj, java.lang.String.class, "viewDesc");
                    descProp.setName("desc");
                    descProp.setDisplayName(bundle.getString("DESCRIPTION"));
                    descProp.setShortDescription(bundle.getString("VIEW'-DESCRIPTION"));
                    set.put(descProp);
                    // ConnProperty offers the project's visible connection aliases. The
                    // RefreshProperty put right after it offers the values of
                    // ProjectData.refreshArray.
                    conn.put(new ConnProperty(obj, bundle.getString("CATEGORY-Views"), bundle.getString("CONNECTION")));
                    //refresh
                    conn.put(new RefreshProperty(obj, bundle.getString("CATEGORY-Views")));
                    Reflection paramWinProp = new Reflection(obj, java.lang.Boolean.class, "paramWin");
                    paramWinProp.setName("param");
                    paramWinProp.setDisplayName(bundle.getString("PARAMETRIC-WINDOW"));
                    paramWinProp.setShortDescription(bundle.getString("VIEW'-PARAMETRIC-WINDOW"));
                    set.put(paramWinProp);
                    Reflection showInMenu = new Reflection(obj, java.lang.Boolean.class, "showInMenu");
                    showInMenu.setName("showInMenu");
                    showInMenu.setDisplayName(bundle.getString("SHOW-IN-MENU"));
                    showInMenu.setShortDescription(bundle.getString("ENABLE-SHOW-IN-MENU"));
                    set.put(showInMenu);
                    //layout & layoutMobile
                    set.put(new LayoutProperty(obj, bundle.getString("LAYOUT")));
                    // The two LayoutProperty rows differ only in the text passed in. The
                    // LAYOUTMOBILE text sets the mobile flag and gives the row the name
                    // layoutMobile, so both rows can live in the same set.
                    set.put(new LayoutProperty(obj, bundle.getString("LAYOUTMOBILE")));
                    //zoom
                    Reflection zoom = new Reflection(obj, java.lang.Boolean.class, "zoom");
                    zoom.setName("zoom");
                    zoom.setDisplayName(bundle.getString("ZOOM-ENABLED"));
                    zoom.setShortDescription(bundle.getString("ENABLED-ZOOM-VIEW-WINDOW"));
                    set.put(zoom);
                    //defZoom
                    set.put(new DefZoomProperty(obj));
                    //view & write
                    access.put(new ViewAccessProperty(obj, bundle.getString("CATEGORY-Views")));
                    // Views get read and write access levels. Recipes add an edit level, while
                    // advanced trends and datalogs get a read level only.
                    access.put(new WriteAccessProperty(obj, bundle.getString("CATEGORY-Views")));
                    //UserGroups
                    Reflection userGroups = new Reflection(obj, java.lang.String.class, "UserGroupsRead", null);
                    // Group access is read through a getter literally named UserGroupsRead with no
                    // setter; the listed editor class decides how the value is shown.
                    userGroups.setName("UserGroupsProp");
                    userGroups.setDisplayName(bundle.getString("GroupAccessRead"));
                    userGroups.setShortDescription(bundle.getString("GroupAccessRead"));
                    userGroups.setPropertyEditorClass(UserGroupsAccessPropertyEditor.class);
                    accessGroups.put(userGroups);
                    //UserGroups Write
                    Reflection userGroupsW = new Reflection(obj, java.lang.String.class, "UserGroupsWrite", null);
                    userGroupsW.setName("UserGroupsPropW");
                    userGroupsW.setDisplayName(bundle.getString("GroupAccessWrite"));
                    userGroupsW.setShortDescription(bundle.getString("GroupAccessWrite"));
                    userGroupsW.setPropertyEditorClass(UserGroupsAccessPropertyEditorWrite.class);
                    accessGroups.put(userGroupsW);
                    //size
                    Reflection sizeProp = new Reflection(obj, java.lang.String.class, "getViewSize", null);
                    // Size, JavaScript and variable flags are computed facts about the view, so
                    // they use getter-only reflection and land in the param set.
                    sizeProp.setName("viewSize");
                    sizeProp.setDisplayName(bundle.getString("SIZE"));
                    sizeProp.setShortDescription(bundle.getString("SIZE-OF-VIEW-IN-PROJECT"));
                    param.put(sizeProp);
                    //hasJS
                    Reflection hasJs = new Reflection(obj, java.lang.Boolean.class, "getHasJs", null);
                    hasJs.setName("hasJs");
                    hasJs.setDisplayName(bundle.getString("HAS-JAVASCRIPT"));
                    hasJs.setShortDescription(bundle.getString("VIEW-IN-PROJECT-HAS-JAVASCRIPT"));
                    param.put(hasJs);
                    //hasVar
                    Reflection hasVar = new Reflection(obj, java.lang.Boolean.class, "getHasVar", null);
                    hasVar.setName("hasVar");
                    hasVar.setDisplayName(bundle.getString("HAS-VARIABLES"));
                    hasVar.setShortDescription(bundle.getString("VIEW-IN-PROJECT-HAS-JAVASCRIPT-VARIABLES"));
                    param.put(hasVar);
                    //shortKey
                    Reflection shortKey = new Reflection(obj, java.lang.String.class, "getShortKey", null);
                    // Short key, lock key and sound also have no setter; the sheet never writes
                    // them, and their editor classes decide how they are displayed.
                    shortKey.setName("shortKey");
                    shortKey.setDisplayName(bundle.getString("SHORT-KEY"));
                    shortKey.setShortDescription(bundle.getString("SHORT-KEY-DESC"));
                    shortKey.setPropertyEditorClass(ShortKeyPropertyEditor.class);
                    param.put(shortKey);
                    //lockKey
                    Reflection lockKey = new Reflection(obj, java.lang.String.class, "getLockKey", null);
                    lockKey.setName("lockKey");
                    lockKey.setDisplayName(bundle.getString("LOCK-KEY"));
                    lockKey.setShortDescription(bundle.getString("LOCK-KEY-DESC"));
                    lockKey.setPropertyEditorClass(LockKeyPropertyEditor.class);
                    param.put(lockKey);
                    //sound
                    Reflection sound = new Reflection(obj, java.lang.String.class, "getSound", null);
                    sound.setName("sound");
                    sound.setDisplayName(bundle.getString("SOUND-ANIM"));
                    sound.setShortDescription(bundle.getString("SOUND-ANIM-DESC"));
                    sound.setPropertyEditorClass(SoundPropertyEditor.class);
                    param.put(sound);
                    //persistentRead
                    Reflection persistentRead = new Reflection(obj, java.lang.Boolean.class, "persistentRead");
                    persistentRead.setName("persistentRead");
                    persistentRead.setDisplayName(bundle.getString("PERSISTENT-READ"));
                    persistentRead.setShortDescription(bundle.getString("VIEW-PERSISTENT-READ"));
                    conn.put(persistentRead);
                    //languages
                    ProjectData pd = element.getProjectData();
                    // One name row and one description row per project language. translations maps
                    // a language code to its display text, so an entry de mapped to Deutsch yields
                    // rows named LangNamede and LangDescde, both shown as Deutsch (de). Iteration
                    // follows HashMap order, which is unspecified. The setValue calls attach the
                    // code and text to each row as named feature attributes; a failure for one
                    // language is logged and the loop goes on.
                    HashMap<String, String> trans = pd.translations;
                    if (trans != null) {
                        Set set2 = trans.entrySet();
                        Iterator iterator = set2.iterator();
                        while (iterator.hasNext()) {
                            Map.Entry me = (Map.Entry) iterator.next();
                            String langCode = (String) me.getKey();
                            String langCodeTransl = (String) me.getValue();
                            try {
                                PropertySupport.ReadWrite langsName_ = new ElementNodeViewNameTranslationProperty(this, "LangName" + langCode, String.class, langCodeTransl + " (" + langCode + ")", langCodeTransl, pd);
                                langsName_.setValue("langName", langCode);
                                langsName_.setValue("langNameDesc", langCodeTransl);
                                langsName.put(langsName_);
                                PropertySupport.ReadWrite langsDesc_ = new ElementNodeViewDescTranslationProperty(this, "LangDesc" + langCode, String.class, langCodeTransl + " (" + langCode + ")", langCodeTransl, pd);
                                langsDesc_.setValue("langDesc", langCode);
                                langsDesc_.setValue("langDescDesc", langCodeTransl);
                                langsDesc.put(langsDesc_);
                            } catch (Exception ex) {
                                data.printStackTrace(ex);
                            }
                        }
                    }
                } else if (element.getCategoryName().equals("Layouts")) { //Categorylayout
                    // Layout elements are split by icon path, as in getActions. A single layout
                    // shows an editable name and description. The layout-views folder retitles the
                    // main set and shows only a count.
                    if (element.getIcon().equals("org/renvimex/myscadaproject/icon/layout.png")) {
                        Reflection nameProp = new Reflection(obj, java.lang.String.class, "name");
                        nameProp.setName("name");
                        nameProp.setDisplayName(bundle.getString("NAME"));
                        nameProp.setShortDescription(categoryNameTransl + bundle.getString("'-NAME"));
                        set.put(nameProp);
                        Reflection descProp = new Reflection(obj, java.lang.String.class, "layoutDesc");
                        descProp.setName("desc");
                        descProp.setDisplayName(bundle.getString("DESCRIPTION"));
                        descProp.setShortDescription(bundle.getString("VIEW'-DESCRIPTION"));
                        set.put(descProp);
                    } else if (element.getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png")) { //layout view
                        set.setDisplayName(bundle.getString("ELEMENT-LayoutViews"));
                        set.setShortDescription(bundle.getString("LAYOUTVIEWS-INFO"));
                        // The count is getter-only, so it is displayed but cannot be typed over.
                        Reflection nameProp = new Reflection(obj, java.lang.Integer.class, "getLayoutViewsCount", null);
                        nameProp.setName("layoutViewsCount");
                        nameProp.setDisplayName(bundle.getString("NUMBER-OF-LAYOUTVIEWS"));
                        nameProp.setShortDescription(bundle.getString("NUMBER-OF-LAYOUTVIEWS-IN-A-PROJECT"));
                        set.put(nameProp);
                    }
                } else if (element.getCategoryName().equals("Documents")) { //Categorydocuments
                    // Documents: the name is editable through obj, and the size is a computed
                    // string.
                    Reflection nameProp = new Reflection(obj, java.lang.String.class, "name");
                    nameProp.setName("name");
                    nameProp.setDisplayName(bundle.getString("NAME"));
                    nameProp.setShortDescription(categoryNameTransl + bundle.getString("'-NAME"));
                    set.put(nameProp);
                    Reflection sizeProp = new Reflection(obj, java.lang.String.class, "getDocSize", null);
                    sizeProp.setName("size");
                    sizeProp.setDisplayName(bundle.getString("SIZE"));
                    sizeProp.setShortDescription(bundle.getString("DOCUMENT'-SIZE"));
                    set.put(sizeProp);

                } else if (element.getCategoryName().equals("Reports")) { //Categoryreports
                    Reflection nameProp = new Reflection(obj, java.lang.String.class, "name");
                    nameProp.setName("name");
                    nameProp.setDisplayName(bundle.getString("NAME"));
                    nameProp.setShortDescription(categoryNameTransl + bundle.getString("'-NAME"));
                    set.put(nameProp);
                } else if (element.getCategoryName().equals("Recipes")) { //Category recipes
                    // Recipes: item and data counts are read-only. The text-scale spinner and the
                    // live-data switch go to visuals, followed by three access levels and three
                    // group editors.
                    Reflection nameProp = new Reflection(obj, java.lang.String.class, "name");
                    nameProp.setName("name");
                    nameProp.setDisplayName(bundle.getString("NAME"));
                    nameProp.setShortDescription(categoryNameTransl + bundle.getString("'-NAME"));
                    set.put(nameProp);
                    Reflection itemsNo = new Reflection(obj, java.lang.Integer.class, "getRecipeItemsNo", null);
                    itemsNo.setName("itemsNo");
                    itemsNo.setDisplayName(bundle.getString("ITEMS"));
                    itemsNo.setShortDescription(bundle.getString("ITEMS-NO"));
                    set.put(itemsNo);
                    Reflection datasNo = new Reflection(obj, java.lang.Integer.class, "getRecipeDatasNo", null);
                    datasNo.setName("datasNo");
                    datasNo.setDisplayName(bundle.getString("DATAS"));
                    datasNo.setShortDescription(bundle.getString("DATAS-NO"));
                    set.put(datasNo);
                    Reflection showInMenu = new Reflection(obj, java.lang.Boolean.class, "recipeShowInMenu");
                    showInMenu.setName("showInMenu");
                    showInMenu.setDisplayName(bundle.getString("SHOW-IN-MENU"));
                    showInMenu.setShortDescription(bundle.getString("ENABLE-SHOW-IN-MENU"));
                    set.put(showInMenu);
                    //text scale
                    visuals.put(new TextScaleProperty(obj));
                    //show live data
                    Reflection showLiveData = new Reflection(obj, java.lang.Boolean.class, "recipeShowLiveData");
                    showLiveData.setName("showLiveData");
                    showLiveData.setDisplayName(bundle.getString("SHOW-LIVE-DATA"));
                    showLiveData.setShortDescription(bundle.getString("ENABLE-SHOW-LIVE-DATA"));
                    visuals.put(showLiveData);
                    //view, write & edit
                    access.put(new ViewAccessProperty(obj, bundle.getString("CATEGORY-Recipes")));
                    access.put(new WriteAccessProperty(obj, bundle.getString("CATEGORY-Recipes")));
                    access.put(new EditAccessProperty(obj, bundle.getString("CATEGORY-Recipes")));
                    //UserGroups
                    Reflection userGroups = new Reflection(obj, java.lang.String.class, "UserGroupsRead", null);
                    userGroups.setName("UserGroupsProp");
                    userGroups.setDisplayName(bundle.getString("GroupAccessRead"));
                    userGroups.setShortDescription(bundle.getString("GroupAccessRead"));
                    userGroups.setPropertyEditorClass(UserGroupsAccessPropertyEditor.class);
                    accessGroups.put(userGroups);
                    //UserGroups Write
                    Reflection userGroupsW = new Reflection(obj, java.lang.String.class, "UserGroupsWrite", null);
                    userGroupsW.setName("UserGroupsPropW");
                    userGroupsW.setDisplayName(bundle.getString("GroupAccessWrite"));
                    userGroupsW.setShortDescription(bundle.getString("GroupAccessWrite"));
                    userGroupsW.setPropertyEditorClass(UserGroupsAccessPropertyEditorWrite.class);
                    accessGroups.put(userGroupsW);
                    //UserGroups Edit
                    Reflection userGroupsE = new Reflection(obj, java.lang.String.class, "UserGroupsEdit", null);
                    userGroupsE.setName("UserGroupsPropEdit");
                    userGroupsE.setDisplayName(bundle.getString("GroupAccessEdit"));
                    userGroupsE.setShortDescription(bundle.getString("GroupAccessEdit"));
                    userGroupsE.setPropertyEditorClass(UserGroupsAccessPropertyEditorEdit.class);
                    accessGroups.put(userGroupsE);
                } else if (element.getCategoryName().equals("AdvancedTrends")) {
                    Reflection nameProp = new Reflection(obj, java.lang.String.class, "name");
                    nameProp.setName("name");
                    nameProp.setDisplayName(bundle.getString("NAME"));
                    nameProp.setShortDescription(categoryNameTransl + bundle.getString("'-NAME"));
                    set.put(nameProp);
                    Reflection descProp = new Reflection(obj, java.lang.String.class, "trendAdvDesc");
                    descProp.setName("desc");
                    descProp.setDisplayName(bundle.getString("DESCRIPTION"));
                    descProp.setShortDescription(bundle.getString("ADVANCEDTREND'-DESCRIPTION"));
                    set.put(descProp);
                    //refresh
                    set.put(new RefreshProperty(obj, bundle.getString("CATEGORY-AdvancedTrends")));
                    Reflection num = new Reflection(obj, java.lang.Integer.class, "trendAdvNumber");
                    num.setName("num");
                    num.setDisplayName(bundle.getString("NO-OF-RECORDS"));
                    num.setShortDescription(bundle.getString("NUMBER-OF-DATA-RECORDS-(SAMPLES)-FOR-EACH-TAG"));
                    set.put(num);
                    Reflection gantt1 = new Reflection(obj, java.lang.Boolean.class, "chartType");
                    gantt1.setName("gantt");
                    gantt1.setDisplayName("Gantt");
                    gantt1.setShortDescription("Gantt");
                    gantt.put(gantt1);
                    Reflection gantt2 = new Reflection(obj, java.lang.Boolean.class, "ganttBinary");
                    gantt2.setName("ganttbinary");
                    gantt2.setDisplayName(bundle.getString("GanttBinary"));
                    gantt2.setShortDescription(bundle.getString("GanttBinary"));
                    gantt.put(gantt2);
                    Reflection gantt3 = new Reflection(obj, java.lang.Boolean.class, "ganttStacked");
                    gantt3.setName("ganttstacked");
                    gantt3.setDisplayName(bundle.getString("GanttBinaryStacked"));
                    gantt3.setShortDescription(bundle.getString("GanttBinaryStacked"));
                    gantt.put(gantt3);
                    Reflection gantt4 = new Reflection(obj, java.lang.String.class, "ganttLabels");
                    gantt4.setName("ganttlabels");
                    gantt4.setDisplayName(bundle.getString("GanttBinaryLabels"));
                    gantt4.setShortDescription(bundle.getString("GanttBinaryLabels"));
                    gantt4.setPropertyEditorClass(GanttLabelsPropertyEditor.class);
                    gantt.put(gantt4);
                    //min
                    Reflection min = new Reflection(obj, java.lang.Double.class, "trendAdvMin");
                    min.setName("minScale");
                    min.setDisplayName(bundle.getString("MINSCALE"));
                    min.setShortDescription(bundle.getString("MINSCALE-TREND"));
                    set.put(min);
                    //max
                    Reflection max = new Reflection(obj, java.lang.Double.class, "trendAdvMax");
                    max.setName("maxScale");
                    max.setDisplayName(bundle.getString("MAXSCALE"));
                    max.setShortDescription(bundle.getString("MAXSCALE-TREND"));
                    set.put(max);
                    //auto
                    Reflection autoscale = new Reflection(obj, java.lang.Boolean.class, "trendAdvAutoscale");
                    autoscale.setName("autoscale");
                    autoscale.setDisplayName(bundle.getString("AUTOSCALE"));
                    autoscale.setShortDescription(bundle.getString("AUTOSCALE-TREND"));
                    set.put(autoscale);
                    //second axes
                    Reflection secondAxes = new Reflection(obj, java.lang.Integer.class, "getTrendSecondAxesNo", null);
                    // The second-axes count is getter-only; its editor class decides how it is
                    // shown.
                    secondAxes.setName("secondAxes");
                    secondAxes.setDisplayName(bundle.getString("SECOND-AXES"));
                    secondAxes.setShortDescription(bundle.getString("SECOND-AXES-DESC"));
                    secondAxes.setPropertyEditorClass(SecondAxesPropertyEditor.class);
                    set.put(secondAxes);
                    //smooth
                    Reflection smooth = new Reflection(obj, java.lang.Boolean.class, "trendAdvSmooth");
                    smooth.setName("smooth");
                    smooth.setDisplayName(bundle.getString("SMOOTHED"));
                    smooth.setShortDescription(bundle.getString("SMOOTHED-TREND"));
                    set.put(smooth);

                    //view
                    access.put(new ViewAccessProperty(obj, bundle.getString("CATEGORY-AdvancedTrends")));
                    //UserGroups
                    Reflection trendsGroups = new Reflection(obj, java.lang.String.class, "TrendsAccessRightsRead", null);
                    trendsGroups.setName("TrendGroupsProp");
                    trendsGroups.setDisplayName(bundle.getString("GroupAccessRead"));
                    trendsGroups.setShortDescription(bundle.getString("GroupAccessRead"));
                    trendsGroups.setPropertyEditorClass(UserGroupsAccessPropertyTrend.class);
                    accessGroups.put(trendsGroups);
                    //numTags
                    Reflection numTags = new Reflection(obj, java.lang.Integer.class, "getTrendAdvTagsCount", null);
                    numTags.setName("tagCount");
                    numTags.setDisplayName(bundle.getString("NO-OF-TAGS"));
                    numTags.setShortDescription(bundle.getString("NO-OF-TAGS-IN-ADVANCEDTREND"));
                    set.put(numTags);
                    //background
                    Reflection background = new Reflection(obj, java.awt.Color.class, "trendAdvBackground");
                    background.setName("background");
                    background.setDisplayName(bundle.getString("TREND-BACKGROUND"));
                    background.setShortDescription(bundle.getString("TREND-BACKGROUND-DESC"));
                    visuals.put(background);
                    //legend fontSize
                    visuals.put(new FontSizeProperty(obj,bundle.getString("LEGEND-FONTSIZE"),bundle.getString("LEGEND-FONTSIZE-DESC"),"Legend"));
                    //hideXgrid
                    Reflection hideXgrid = new Reflection(obj, java.lang.Boolean.class, "trendAdvHideXgrid");
                    hideXgrid.setName("hideXgrid");
                    hideXgrid.setDisplayName(bundle.getString("TREND-HIDEXGRID"));
                    hideXgrid.setShortDescription(bundle.getString("TREND-HIDEXGRID-DESC"));
                    visuals.put(hideXgrid);
                    //hideYgrid
                    Reflection hideYgrid = new Reflection(obj, java.lang.Boolean.class, "trendAdvHideYgrid");
                    hideYgrid.setName("hideYgrid");
                    hideYgrid.setDisplayName(bundle.getString("TREND-HIDEYGRID"));
                    hideYgrid.setShortDescription(bundle.getString("TREND-HIDEYGRID-DESC"));
                    visuals.put(hideYgrid);
                    //hideXlabel
                    Reflection hideXlabel = new Reflection(obj, java.lang.Boolean.class, "trendAdvHideXlabel");
                    hideXlabel.setName("hideXlabel");
                    hideXlabel.setDisplayName(bundle.getString("TREND-HIDEXLABEL"));
                    hideXlabel.setShortDescription(bundle.getString("TREND-HIDEXLABEL-DESC"));
                    visuals.put(hideXlabel);
                    //hideYlabel
                    Reflection hideYlabel = new Reflection(obj, java.lang.Boolean.class, "trendAdvHideYlabel");
                    hideYlabel.setName("hideYlabel");
                    hideYlabel.setDisplayName(bundle.getString("TREND-HIDEYLABEL"));
                    hideYlabel.setShortDescription(bundle.getString("TREND-HIDEYLABEL-DESC"));
                    visuals.put(hideYlabel);
                    //X fontSize
                    visuals.put(new FontSizeProperty(obj,bundle.getString("TREND-XFONTSIZE"),bundle.getString("TREND-XFONTSIZE-DESC"),"X"));
                    //xFontColor
                    Reflection xFontColor = new Reflection(obj, java.awt.Color.class, "trendAdvXfontColor");
                    xFontColor.setName("xFontColor");
                    xFontColor.setDisplayName(bundle.getString("TREND-XFONTCOLOR"));
                    xFontColor.setShortDescription(bundle.getString("TREND-XFONTCOLOR-DESC"));
                    visuals.put(xFontColor);
                    //Y fontSize
                    visuals.put(new FontSizeProperty(obj,bundle.getString("TREND-YFONTSIZE"),bundle.getString("TREND-YFONTSIZE-DESC"),"Y"));
                    //yFontColor
                    Reflection yFontColor = new Reflection(obj, java.awt.Color.class, "trendAdvYfontColor");
                    yFontColor.setName("yFontColor");
                    yFontColor.setDisplayName(bundle.getString("TREND-YFONTCOLOR"));
                    yFontColor.setShortDescription(bundle.getString("TREND-YFONTCOLOR-DESC"));
                    visuals.put(yFontColor);
                    //xColor
                    Reflection xColor = new Reflection(obj, java.awt.Color.class, "trendAdvXColor");
                    xColor.setName("xColor");
                    xColor.setDisplayName(bundle.getString("TREND-XCOLOR"));
                    xColor.setShortDescription(bundle.getString("TREND-XCOLOR-DESC"));
                    visuals.put(xColor);
                    //yColor
                    Reflection yColor = new Reflection(obj, java.awt.Color.class, "trendAdvYColor");
                    yColor.setName("yColor");
                    yColor.setDisplayName(bundle.getString("TREND-YCOLOR"));
                    yColor.setShortDescription(bundle.getString("TREND-YCOLOR-DESC"));
                    visuals.put(yColor);
                    //gridBorderColor
                    Reflection gridBorderColor = new Reflection(obj, java.awt.Color.class, "trendAdvGridBorderColor");
                    gridBorderColor.setName("gridBorderColor");
                    gridBorderColor.setDisplayName(bundle.getString("TREND-GRIDBORDERCOLOR"));
                    gridBorderColor.setShortDescription(bundle.getString("TREND-GRIDBORDERCOLOR-DESC"));
                    visuals.put(gridBorderColor);


                    //markings
                    Reflection markings = new Reflection(obj, java.lang.String.class, "getTrendMarkingsIs", null);
                    markings.setName("markings");
                    markings.setDisplayName(bundle.getString("MARKINGS"));
                    markings.setShortDescription(bundle.getString("MARKINGS-DESC"));
                    markings.setPropertyEditorClass(MarkingsPropertyEditor.class);
                    visuals.put(markings);

                    //languages
                    ProjectData pd = element.getProjectData();
                    // Same per-language rows as for views, using the trend name and description
                    // property classes.
                    HashMap<String, String> trans = pd.translations;
                    if (trans != null) {
                        Set set2 = trans.entrySet();
                        Iterator iterator = set2.iterator();
                        while (iterator.hasNext()) {
                            Map.Entry me = (Map.Entry) iterator.next();
                            String langCode = (String) me.getKey();
                            String langCodeTransl = (String) me.getValue();
                            try {
                                PropertySupport.ReadWrite langsName_ = new ElementNodeTrendNameTranslationProperty(this, "LangName" + langCode, String.class, langCodeTransl + " (" + langCode + ")", langCodeTransl, pd);
                                langsName_.setValue("langName", langCode);
                                langsName_.setValue("langNameDesc", langCodeTransl);
                                langsName.put(langsName_);
                                PropertySupport.ReadWrite langsDesc_ = new ElementNodeTrendDescTranslationProperty(this, "LangDesc" + langCode, String.class, langCodeTransl + " (" + langCode + ")", langCodeTransl, pd);
                                langsDesc_.setValue("langDesc", langCode);
                                langsDesc_.setValue("langDescDesc", langCodeTransl);
                                langsDesc.put(langsDesc_);
                            } catch (Exception ex) {
                                data.printStackTrace(ex);
                            }
                        }
                    }

                } else if (element.getCategoryName().equals("Datalogs")) {
                    // Datalogs: maxSize and olderThen use the reflection subclasses at the end of
                    // this class, which reformat the value and supply MaxSizeEditor. The ID and
                    // associated-tag count are read-only. A language selection row, tied to the
                    // string DatalogTopComponent, goes to the lang set.
                    Reflection nameProp = new Reflection(obj, java.lang.String.class, "name");
                    nameProp.setName("name");
                    nameProp.setDisplayName(bundle.getString("NAME"));
                    nameProp.setShortDescription(categoryNameTransl + bundle.getString("'-NAME"));
                    set.put(nameProp);
                    //assTags
                    Reflection assTags = new Reflection(obj, java.lang.Integer.class, "getAssociatedTags", null);
                    assTags.setName("associated");
                    assTags.setDisplayName(bundle.getString("ASSOCIATED-TAGS"));
                    assTags.setShortDescription(bundle.getString("ASSOCIATED-TAGS-WITH-DATALOG"));
                    set.put(assTags);
                    //maxsize
                    PropertyMaxSize maxSize = new PropertyMaxSize(obj);
                    maxSize.setName("maxSize");
                    set.put(maxSize);
                    //olderthen
                    PropertyOlderThen olderThen1 = new PropertyOlderThen(obj);
                    olderThen1.setName("olderThen");
                    set.put(olderThen1);

                    Reflection datalogID = new Reflection(obj, java.lang.Integer.class, "getDatalogID", null);
                    datalogID.setName("dlgid");
                    datalogID.setDisplayName(bundle.getString("ID"));
                    datalogID.setShortDescription(bundle.getString("DATALOG-ID-DESC"));
                    set.put(datalogID);

                    //view
                    access.put(new ViewAccessProperty(obj, bundle.getString("CATEGORY-Datalogs")));
                    //UserGroups
                    Reflection datalogGroups = new Reflection(obj, java.lang.String.class, "DatalogsAccessRightsRead", null);
                    datalogGroups.setName("DatalogGroupsProp");
                    datalogGroups.setDisplayName(bundle.getString("GroupAccessRead"));
                    datalogGroups.setShortDescription(bundle.getString("GroupAccessRead"));
                    datalogGroups.setPropertyEditorClass(UserGroupsAccessPropertyDatalog.class);
                    accessGroups.put(datalogGroups);
                    //languages
                    lang.put(new LanguageSelectionProperty(obj, bundle.getString("CATEGORY-Datalogs"), "DatalogTopComponent"));
                } else if (element.getCategoryName().equals("Aggregate")) {
                    // Aggregate datalogs reuse the datalog size, age, tag-count and ID rows, in a
                    // different order and with no access or language rows.
                    Reflection nameProp = new Reflection(obj, java.lang.String.class, "name");
                    nameProp.setName("name");
                    nameProp.setDisplayName(bundle.getString("NAME"));
                    nameProp.setShortDescription(categoryNameTransl + bundle.getString("'-NAME"));
                    set.put(nameProp);
                    //maxSize
                    PropertyMaxSize maxSize = new PropertyMaxSize(obj);
                    maxSize.setName("maxSize");
                    set.put(maxSize);
                    //olderThen
                    PropertyOlderThen olderThen1 = new PropertyOlderThen(obj);
                    olderThen1.setName("olderThen");
                    set.put(olderThen1);
                    //assTags
                    Reflection assTags = new Reflection(obj, java.lang.Integer.class, "getAssociatedTags", null);
                    assTags.setName("associated");
                    assTags.setDisplayName(bundle.getString("ASSOCIATED-TAGS"));
                    assTags.setShortDescription(bundle.getString("ASSOCIATED-TAGS-WITH-DATALOG"));
                    set.put(assTags);
                    //ID
                    Reflection datalogID = new Reflection(obj, java.lang.Integer.class, "getDatalogID", null);
                    datalogID.setName("dlgid");
                    datalogID.setDisplayName(bundle.getString("ID"));
                    datalogID.setShortDescription(bundle.getString("DATALOG-ID-DESC"));
                    set.put(datalogID);
                } else if (element.getCategoryName().equals("Scripts")) {
                    // Scripts folders show a read-only name from getNameScripts, then counts or
                    // sizes chosen by the folder name. Folders not listed below show only the
                    // name.
                    Reflection nameProp = new Reflection(obj, java.lang.String.class, "getNameScripts", null);
                    nameProp.setName("name");
                    nameProp.setDisplayName(bundle.getString("NAME"));
                    nameProp.setShortDescription(categoryNameTransl + bundle.getString("'-NAME"));
                    set.put(nameProp);
                    if (element.getName().equals("Script Variables Tables")) {
                        Reflection assVariableCount = new Reflection(obj, java.lang.Integer.class, "getScriptVariableCount", null);
                        assVariableCount.setName("scriptVariableCount");
                        assVariableCount.setDisplayName(bundle.getString("NO-OF-TABLES"));
                        assVariableCount.setShortDescription(bundle.getString("NUMBER-OF-TABLES-SCRIPTS"));
                        set.put(assVariableCount);
                    } else if (element.getName().equals("PLC Variables Tables")) {
                        Reflection plcVariableCount = new Reflection(obj, java.lang.Integer.class, "getPlcVariableCount", null);
                        plcVariableCount.setName("plcVariableCount");
                        plcVariableCount.setDisplayName(bundle.getString("NO-OF-TABLES"));
                        plcVariableCount.setShortDescription(bundle.getString("NUMBER-OF-TABLES-SCRIPTS"));
                        set.put(plcVariableCount);
                    } else if (element.getName().equals("Script Data-logs")) {
                        Reflection scriptDatalogCount = new Reflection(obj, java.lang.Integer.class, "getScriptDatalogCount", null);
                        scriptDatalogCount.setName("plcVariableCount");
                        scriptDatalogCount.setDisplayName(bundle.getString("NUMBER-OF-DATALOGS"));
                        scriptDatalogCount.setShortDescription(bundle.getString("NUMBER-OF-DATALOGS-IN-PROJECT"));
                        set.put(scriptDatalogCount);
                    } else if (element.getName().equals("Timed")) {
                        Reflection timedCount = new Reflection(obj, java.lang.Integer.class, "getTimedCount", null);
                        timedCount.setName("timedCount");
                        timedCount.setDisplayName(bundle.getString("NO-OF-TIMED"));
                        timedCount.setShortDescription(bundle.getString("NUMBER-OF-TIMED-SCRIPTS"));
                        set.put(timedCount);
                        Reflection timedSize = new Reflection(obj, java.lang.String.class, "getTimedSize", null);
                        timedSize.setName("timedSize");
                        timedSize.setDisplayName(bundle.getString("SIZE"));
                        timedSize.setShortDescription(bundle.getString("SIZE-OF-TIMED-SCRIPT-IN-PROJECT"));
                        set.put(timedSize);
                    } else if (element.getName().equals("Python")) {
                        Reflection pythonCount = new Reflection(obj, java.lang.Integer.class, "getPythonCount", null);
                        pythonCount.setName("pythonCount");
                        pythonCount.setDisplayName(bundle.getString("NO-OF-PYTHON"));
                        pythonCount.setShortDescription(bundle.getString("NUMBER-OF-PYTHONS"));
                        set.put(pythonCount);
                        Reflection pythonSize = new Reflection(obj, java.lang.String.class, "getPythonSize", null);
                        pythonSize.setName("pythonSize");
                        pythonSize.setDisplayName(bundle.getString("SIZE"));
                        pythonSize.setShortDescription(bundle.getString("SIZE-OF-PYTHON-IN-PROJECT"));
                        set.put(pythonSize);
                    } else if (element.getName().equals("UserFiles")) {
                        Reflection userfilesCount = new Reflection(obj, java.lang.Integer.class, "getUserFilesCount", null);
                        userfilesCount.setName("userfilesCount");
                        userfilesCount.setDisplayName(bundle.getString("NO-OF-USERFILES"));
                        userfilesCount.setShortDescription(bundle.getString("NUMBER-OF-USER-FILES"));
                        set.put(userfilesCount);
                        Reflection userfilesSize = new Reflection(obj, java.lang.String.class, "getUserFilesSize", null);
                        userfilesSize.setName("userfilesSize");
                        userfilesSize.setDisplayName(bundle.getString("SIZE"));
                        userfilesSize.setShortDescription(bundle.getString("SIZE-OF-USER-FILES-IN-PROJECT"));
                        set.put(userfilesSize);
                    }
                } else if (element.getCategoryName().equals("Sounds")) {
                    // Sounds: SoundsDef shows its name read-only plus a count of default sounds.
                    // Any other sound has an editable name, its size and a play button.
                    if (element.getName().equals("SoundsDef")) {
                        Reflection nameProp = new Reflection(obj, java.lang.String.class, "getName", null);
                        nameProp.setName("name");
                        nameProp.setDisplayName(bundle.getString("NAME"));
                        nameProp.setShortDescription(categoryNameTransl + bundle.getString("'-NAME"));
                        set.put(nameProp);
                    } else {
                        Reflection nameProp = new Reflection(obj, java.lang.String.class, "name");
                        nameProp.setName("name");
                        nameProp.setDisplayName(bundle.getString("NAME"));
                        nameProp.setShortDescription(categoryNameTransl + bundle.getString("'-NAME"));
                        set.put(nameProp);
                    }
                    Reflection sizeProp = new Reflection(obj, java.lang.String.class, "getSoundSize", null);
                    sizeProp.setName("size");
                    sizeProp.setDisplayName(bundle.getString("SIZE"));
                    sizeProp.setShortDescription(bundle.getString("SOUND'-SIZE"));
                    set.put(sizeProp);
                    if (element.getName().equals("SoundsDef")) {
                        Reflection defProp = new Reflection(obj, java.lang.Integer.class, "getSoundDefCount", null);
                        defProp.setName("countDef");
                        defProp.setDisplayName(bundle.getString("DEF-COUNT"));
                        defProp.setShortDescription(bundle.getString("DEF-SOUND-NO"));
                        set.put(defProp);
                    } else {
                        // obj.getName() is read once here, so the play row keeps the name the
                        // sound had when the sheet was built until refreshMe builds a new sheet.
                        PropertySupport.ReadWrite play = new PlaySoundProperty(obj, obj.getName());
                        set.put(play);
                    }

                }
            }
        } catch (NoSuchMethodException ex) {
            // Reflection constructors throw NoSuchMethodException when obj lacks a named accessor.
            // The failure is logged and the sheet is still assembled below.
            data.printStackTrace(ex);
        }
        // Sets are added even when the category left them empty, so all eleven set names always
        // exist in the sheet.
        sheet.put(set);
        sheet.put(renvimex);
        sheet.put(visuals);
        sheet.put(access);
        sheet.put(accessGroups);
        sheet.put(conn);
        sheet.put(param);
        sheet.put(lang);
        sheet.put(langsName);
        sheet.put(langsDesc);
        sheet.put(gantt);

        return sheet;
    }

    /**
     * Propagation of object change (module -> node)
     *
     * @param event
     */
    @Override
    public void propertyChange(PropertyChangeEvent event) {
        // Forwards a model change unchanged, so views of this node's properties update. The node
        // must be registered as a listener on the model for this to be called.
        firePropertyChange(event.getPropertyName(), event.getOldValue(), event.getNewValue());
    }

    /**
     * get cookie from node
     *
     * @param clazz
     * @return
     */
    @Override
    public <T extends Node.Cookie> T getCookie(Class<T> clazz) {

        // Answers cookie requests from the element's project type, category, name and icon,
        // creating a new cookie object on each call. A branch that matches the class but not its
        // conditions falls to the end and defers to AbstractNode.getCookie, and so does any class
        // not listed.
        String strClazz = clazz.toString();

        // Besides SaveCookie itself, any class whose string form ends in Savable, such as an
        // interface of that name, receives the same save cookie. The window check runs without
        // saving.
        if (clazz == SaveCookie.class || strClazz.endsWith("Savable") ) {
            if (checkModifiedWindows(false)) {
                return (T) saveCookie;
            }
        } else if (clazz == DeleteTrendAdvCookie.class) {
            // Each advanced-trend cookie requires a TypeProject project and the AdvancedTrends
            // category, and captures the element's name at the time of the call.
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("AdvancedTrends")) {
                return (T) new DeleteTrendAdvCookie(element.getProject(), element.getName());
            }
        } else if (clazz == RenameTrendAdvCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("AdvancedTrends")) {
                return (T) new RenameTrendAdvCookie(element, element.getName());
            }
        } else if (clazz == AddTrendAdvCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("AdvancedTrends")) {
                return (T) new AddTrendAdvCookie(element.getProject(), false);
            }
        } else if (clazz == CopyTrendAdvCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("AdvancedTrends")) {
                return (T) new CopyTrendAdvCookie(element.getProject(), element.getName());
            }
        } else if (clazz == OpenTrendAdvCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("AdvancedTrends")) {
                return (T) new OpenTrendAdvCookie(element.getProject(), element.getName());
            }
        } else if (clazz == DeleteDatalogCookie.class) {
            // Delete is refused for a datalog that datalogsIndex cannot find and for one marked
            // defaultDatalog. getActions instead hides delete for the entry at index 0.
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Datalogs")) {
                int pos = element.getProjectData().datalogsIndex(element.getName());
                if (pos >= 0) {
                    ProjectData.datalog dl = element.getProjectData().datalogs.datalogs.get(pos);
                    if (!dl.defaultDatalog) {
                        return (T) new DeleteDatalogCookie(element.getProject(), element.getName());
                    }
                }
            }
        } else if (clazz == RenameDatalogCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Datalogs")) {
                return (T) new RenameDatalogCookie(element, null, element.getName());
            }
        } else if (clazz == AddDatalogCookie.class) {
            // Datalogs get the cookie with false, and the Script Data-logs folder gets the same
            // cookie with true.
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Datalogs")) {
                return (T) new AddDatalogCookie(element.getProject(), false);
            } else if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Scripts") && element.getName().equals("Script Data-logs")) {
                return (T) new AddDatalogCookie(element.getProject(), true);
            }
        } else if (clazz == OpenDatalogCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Datalogs")) {
                return (T) new OpenDatalogCookie(element.getProject(), element.getName());
            }
        } else if (clazz == CopyDatalogCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Datalogs")) {
                return (T) new CopyDatalogCookie(element.getProject(), element.getName());
            }
        } else if (clazz == DatalogDocCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Datalogs")) {
                return (T) new DatalogDocCookie(element.getProject(), element.getName());
            }
        } else if (clazz == OpenDatalogsSettingCookie.class) {
            // Datalog settings are offered for Datalogs, Aggregate and Recipes elements and for
            // the Script Data-logs folder.
            if (element.getProject().getType() == ProjectData.TypeProject) {
                if (element.getCategoryName().equals("Datalogs") || element.getCategoryName().equals("Aggregate") || element.getCategoryName().equals("Recipes")) {
                    return (T) new OpenDatalogsSettingCookie(element.getProject());
                } else if (element.getCategoryName().equals("Scripts") && element.getName().equals("Script Data-logs")) {
                    return (T) new OpenDatalogsSettingCookie(element.getProject());
                }
            }
        } else if (clazz == DeleteAggregateDatalogCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Aggregate")) {
                // Aggregate delete needs the name to be found by aggregateDatalogsIndex; there is
                // no default-entry check as there is for datalogs.
                int pos = element.getProjectData().aggregateDatalogsIndex(element.getName());
                if (pos >= 0) {
                    return (T) new DeleteAggregateDatalogCookie(element.getProject(), element.getName());
                }
            }
        } else if (clazz == AddAggregateDatalogCookie.class) {
            // Adding an aggregate datalog is answered for any element of a TypeProject project,
            // not only Aggregate ones. The connections, download, check and project-look cookies
            // further down are likewise independent of category.
            if (element.getProject().getType() == ProjectData.TypeProject) {
                return (T) new AddAggregateDatalogCookie(element.getProject());
            }
        } else if (clazz == OpenAggregateDatalogCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Aggregate")) {
                return (T) new OpenAggregateDatalogCookie(element.getProject(), element.getName());
            }
        } else if (clazz == RenameAggregateDatalogCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Aggregate")) {
                return (T) new RenameAggregateDatalogCookie(element, element.getName());
            }
        } else if (clazz == CopyAggregateDatalogCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Aggregate")) {
                return (T) new CopyAggregateDatalogCookie(element.getProject(), element.getName());
            }
        } else if (clazz == TrendDocCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("AdvancedTrends")) {
                return (T) new TrendDocCookie(element.getProject(), element.getName());
            }
        } else if (clazz == DeleteViewCookie.class) {
            // View cookies require the Views category. Used tags and import take only the project,
            // while the others also capture the view's name.
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Views")) {
                return (T) new DeleteViewCookie(element.getProject(), element.getName());
            }
        } else if (clazz == RenameViewCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Views")) {
                return (T) new RenameViewCookie(element, element.getName());
            }
        } else if (clazz == PrintViewCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Views")) {
                return (T) new PrintViewCookie(element.getProject(), element.getName());
            }
        } else if (clazz == CopyViewCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Views")) {
                return (T) new CopyViewCookie(element.getProject(), element.getName());
            }
        } else if (clazz == ImportViewCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Views")) {
                return (T) new ImportViewCookie(element.getProject());
            }
        } else if (clazz == AddViewCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Views")) {
                return (T) new AddViewCookie(element.getProject(), false);
            }
        } else if (clazz == OpenViewCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Views")) {
                return (T) new OpenViewCookie(element.getProject(), element.getName());
            }
        } else if (clazz == UsedTagsCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Views")) {
                return (T) new UsedTagsCookie(element.getProject());
            }
        } else if (clazz == OpenLayoutCookie.class) {
            // Layout cookies need the single-layout icon. The layout-views folder answers only
            // AddLayoutViewCookie.
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Layouts") && element.getIcon().equals("org/renvimex/myscadaproject/icon/layout.png")) {
                return (T) new OpenLayoutCookie(element.getProject(), element.getName());
            }
        } else if (clazz == AddLayoutCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Layouts") && element.getIcon().equals("org/renvimex/myscadaproject/icon/layout.png")) {
                return (T) new AddLayoutCookie(element.getProject());
            }
        } else if (clazz == CopyLayoutCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Layouts") && element.getIcon().equals("org/renvimex/myscadaproject/icon/layout.png")) {
                return (T) new CopyLayoutCookie(element.getProject(), element.getName());
            }
        } else if (clazz == DeleteLayoutCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Layouts") && element.getIcon().equals("org/renvimex/myscadaproject/icon/layout.png")) {
                return (T) new DeleteLayoutCookie(element.getProject(), element.getName());
            }
        } else if (clazz == RenameLayoutCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Layouts") && element.getIcon().equals("org/renvimex/myscadaproject/icon/layout.png")) {
                return (T) new RenameLayoutCookie(element, element.getName());
            }
        } else if (clazz == AddLayoutViewCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Layouts") && element.getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png")) {
                return (T) new AddLayoutViewCookie(element.getProject());
            }
        } else if (clazz == DeleteDocCookie.class) {
            // Document cookies mirror the Documents menu. Rename gets the element itself, so it
            // can read the element's current state when it runs.
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Documents")) {
                return (T) new DeleteDocCookie(element.getProject(), element.getName());
            }
        } else if (clazz == RenameDocumentCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Documents")) {
                return (T) new RenameDocumentCookie(element, element.getName());
            }
        } else if (clazz == CopyDocCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Documents")) {
                return (T) new CopyDocCookie(element.getProject(), element.getName());
            }
        } else if (clazz == ImportDocCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Documents")) {
                return (T) new ImportDocCookie(element.getProject());
            }
        } else if (clazz == NewReportCookie.class) {
            // Report cookies match the Reports menu. Copy takes the whole element, and there is no
            // rename cookie.
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Reports")) {
                return (T) new NewReportCookie(element.getProject());
            }
        } else if (clazz == DeleteReportCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Reports")) {
                return (T) new DeleteReportCookie(element.getProject(), element.getName());
            }
        } else if (clazz == CopyReportCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Reports")) {
                return (T) new CopyReportCookie(element);
            }
        } else if (clazz == OpenReportCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Reports")) {
                return (T) new OpenReportCookie(element.getProject(), element.getName());
            }
        } else if (clazz == AddRecipeCookie.class) {
            // Recipe cookies match the Recipes menu, again without rename.
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Recipes")) {
                return (T) new AddRecipeCookie(element.getProject());
            }
        } else if (clazz == DeleteRecipeCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Recipes")) {
                return (T) new DeleteRecipeCookie(element.getProject(), element.getName());
            }
        } else if (clazz == CopyRecipeCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Recipes")) {
                return (T) new CopyRecipeCookie(element.getProject(), element.getName());
            }
        } else if (clazz == OpenRecipeCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Recipes")) {
                return (T) new OpenRecipeCookie(element.getProject(), element.getName());
            }
        } else if (clazz == OpenDocCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Documents")) {
                return (T) new OpenDocCookie(element.getProject(), element.getName());
            }
        } else if (clazz == OpenConnectionsCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject) {
                return (T) new OpenConnectionsCookie(element.getProject());
            }
        } else if (clazz == ImportSoundCookie.class) {
            // Sound cookies are answered for every Sounds element, including SoundsDef, even
            // though its menu shows import only.
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Sounds")) {
                return (T) new ImportSoundCookie(element.getProject());
            }
        } else if (clazz == DeleteSoundCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Sounds")) {
                return (T) new DeleteSoundCookie(element.getProject(), element.getName());
            }
        } else if (clazz == RenameSoundCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Sounds")) {
                return (T) new RenameSoundCookie(element, element.getName());
            }
        } else if (clazz == DownloadCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject) {
                return (T) new DownloadCookie(element.getProject());
            }
        } else if (clazz == CheckProjectCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject) {
                return (T) new CheckProjectCookie(element.getProject());
            }
        } else if (clazz == ProjectLookCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject) {
                return (T) new ProjectLookCookie(element.getProject());
            }
        } else if (clazz == ViewUpCookie.class) {
            // Move-up requires the view not to be first in obrazovky, and move-down requires it
            // not to be last, matching the entries getActions shows. An empty list or any
            // exception yields no cookie.
            try {
                if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Views")) {
                    if (!element.getProjectData().obrazovky.isEmpty()) {
                        if (!element.getName().equals(element.getProjectData().obrazovky.get(0).name)) { //isn't first
                            return (T) new ViewUpCookie(element.getProject(), element.getName());
                        }
                    }
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        } else if (clazz == ViewDownCookie.class) {
            try {
                if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Views")) {
                    if (!element.getProjectData().obrazovky.isEmpty()) {
                        if (!element.getName().equals(element.getProjectData().obrazovky.get(element.getProjectData().obrazovky.size() - 1).name)) { //isn't last
                            return (T) new ViewDownCookie(element.getProject(), element.getName());
                        }
                    }
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        } else if (clazz == TrendAdvUpCookie.class) {
            // Trend move cookies apply the same first and last rules over trendyAdv, and here the
            // list is checked for emptiness before it is read.
            try {
                if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("AdvancedTrends")) {
                    if (!element.getProjectData().trendyAdv.isEmpty()) {
                        if (!element.getName().equals(element.getProjectData().trendyAdv.get(0).name)) { //isn't first
                            return (T) new TrendAdvUpCookie(element.getProject(), element.getName());
                        }
                    }
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        } else if (clazz == TrendAdvDownCookie.class) {
            try {
                if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("AdvancedTrends")) {
                    if (!element.getProjectData().trendyAdv.isEmpty()) {
                        if (!element.getName().equals(element.getProjectData().trendyAdv.get(element.getProjectData().trendyAdv.size() - 1).name)) { //isn't last
                            return (T) new TrendAdvDownCookie(element.getProject(), element.getName());
                        }
                    }
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        } else if (clazz == AddPythonCookie.class) {
            // Python add and import cookies belong only to the Python folder. Both pass an empty
            // string as their last argument.
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Scripts") && element.getName().equals("Python")) {
                return (T) new AddPythonCookie(element.getProject(), "");
            }
        } else if (clazz == ImportPythonCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Scripts") && element.getName().equals("Python")) {
                return (T) new ImportPythonCookie(element.getProject(), element.getName(), "");
            }
        } else if (clazz == AddScriptCookie.class) {
            // AddScriptCookie exists only for Timed and UserFiles and carries the translated
            // folder label; the same lookup, and the same risk of MissingResourceException,
            // applies to PrepareDebugCookie below.
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Scripts")) {
                if (element.getName().equals("Timed")) {
                    return (T) new AddScriptCookie(element.getProject(), element.getName(), "", bundle.getString("ELEMENT-" + "Timed"));
                } else if (element.getName().equals("UserFiles")) {
                    return (T) new AddScriptCookie(element.getProject(), element.getName(), "", bundle.getString("ELEMENT-" + "UserFiles"));
                }
            }
        } else if (clazz == PrepareDebugCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Scripts")) {
                if (element.getName().equals("Timed")) {
                    return (T) new PrepareDebugCookie(element.getProject(), bundle.getString("ELEMENT-" + "Timed"));
                } else if (element.getName().equals("UserFiles")) {
                    return (T) new PrepareDebugCookie(element.getProject(), bundle.getString("ELEMENT-" + "UserFiles"));
                }
            }
        } else if (clazz == ImportScriptCookie.class) {
            // Script import is offered for the Timed and UserFiles folders and receives the folder
            // name.
            if (element.getProject().getType() == ProjectData.TypeProject && element.getCategoryName().equals("Scripts")) {
                if (element.getName().equals("Timed") || element.getName().equals("UserFiles")) {
                    return (T) new ImportScriptCookie(element.getProject(), element.getName(), "");
                }
            }
        } else if (clazz == AddScriptVariableCookie.class) {
            // The table type follows the folder: true for script variable tables, false for PLC
            // variable tables, the same values getActions uses.
            if (element.getProject().getType() == ProjectData.TypeProject) {
                if (element.getCategoryName().equals("Scripts") && element.getName().equals("Script Variables Tables")) {
                    return (T) new AddScriptVariableCookie(element.getProject(), true);
                } else if (element.getCategoryName().equals("Scripts") && element.getName().equals("PLC Variables Tables")) {
                    return (T) new AddScriptVariableCookie(element.getProject(), false);
                }
            }
        } else if (clazz == OpenScriptAccessCookie.class) {
            // Script access and report wizard cookies are answered for any Scripts element, while
            // getActions shows the script access entry only on the Accesses folder.
            if (element.getProject().getType() == ProjectData.TypeProject) {
                if (element.getCategoryName().equals("Scripts")) {
                    return (T) new OpenScriptAccessCookie(element.getProject());
                }
            }
        } else if (clazz == ReportWizardCookie.class) {
            if (element.getProject().getType() == ProjectData.TypeProject) {
                if (element.getCategoryName().equals("Scripts")) {
                    return (T) new ReportWizardCookie(element.getProject());
                }
            }
        }
        // Unlisted classes and refused conditions end here with the AbstractNode lookup.
        return super.getCookie(clazz);
    }

    /**
     * Decides whether a dragged node may be dropped onto this element and returns the paste type
     * that carries the drop out; null refuses it. Only the exact PartNode and ElementNode classes
     * are recognized, because getClass().equals does not accept subclasses. Within one project the
     * paste types reorder; across projects they copy or import. Which one applies depends on the
     * categories of both target and source.
     */
    @Override
    public PasteType getDropType(Transferable t, int action, int index) {

        // 7 = drag and drop copy or move, or clipboard cut
        Node n = NodeTransfer.node(t, 7);
        // A transferable holding no node under that combined mask is refused before any category
        // check.
        if (n == null) {
            return null;
        }

        // The node must also be extractable for the specific action being performed, not just for
        // the broad mask tested above.
        Node dr = NodeTransfer.node(t, action);
        if (dr == null) {
            return null;
        }

        // Drops are only accepted on elements of TypeProject projects.
        if (element.getProject().getType() == ProjectData.TypeProject) {
            if (dr.getClass().equals(PartNode.class)) {
                Part part = ((PartNode) dr).part;
                if (part.getProject() == element.getProject()) { //same project
                    // Within one project, a part dropped on the Main script folder reorders script
                    // datalogs; any other same-project part drop is refused.
                    if(element.getCategoryName().equals("Scripts") && element.getName().equals("Main")) {
                        return new ElementNodeScriptDatalogReorderPasteType(this, action, part);
                    }
                } else { //another project
                    // From another project, a part whose element has the layout-views icon is
                    // imported. The script variable, PLC variable and script datalog folders are
                    // copied, each with its own paste type.
                    if (part.getCategoryName().equals("Layouts")) { //source is layout
                        if (part.getElement().getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png")) { //source element is LayoutViews
                            return new ElementNodeLayoutViewImportPasteType(this, action, part);
                        }
                    } else if (part.getCategoryName().equals("Scripts")) { //source is script
                        if (part.getElementName().equals("Script Variables Tables")) {
                            return new ElementNodeScriptVariablesCopyPasteType(this, action, part);
                        } else if (part.getElementName().equals("PLC Variables Tables")) {
                            return new ElementNodePlcVariablesCopyPasteType(this, action, part);
                        } else if (part.getElementName().equals("Script Data-logs")) {
                            return new ElementNodeScriptDatalogCopyPasteType(this, action, part);
                        }
                    }
                }
            } else if (dr.getClass().equals(ElementNode.class)) {
                Element elem = ((ElementNode) dr).element;
                // An element dropped on a view: views from another project are imported, and views
                // of the same project are reordered.
                if (element.getCategoryName().equals("Views")) { //categoryview
                    if (elem.getCategoryName().equals("Views")) { //source is view
                        if (elem.getProject() != element.getProject()) { //another project
                            return new ElementNodeViewImportPasteType(this, action, elem);
                        } else { //same project
                            // setElementMove runs while the drop is only being evaluated, before
                            // any paste happens. It records the target's project name, element
                            // name and icon with 0; the trend branch records 2 instead.
                            GlobalData.setElementMove(element.getProject().getName(), element.getName(), element.getIcon(), 0);
                            return new ElementNodeViewReorderPasteType(this, action, elem);
                        }
                    }
                } else if (element.getCategoryName().equals("Layouts")) { //category layouts
                    if (elem.getCategoryName().equals("Layouts")) { //source is layout
                        if (elem.getProject() != element.getProject()) { //another project
                            if (elem.getIcon().equals("org/renvimex/myscadaproject/icon/layout.png")) { //source is layout
                                return new ElementNodeLayoutImportPasteType(this, action, elem);
                            }
                        }
                    }
                } else if (element.getCategoryName().equals("Documents")) { //category documents
                    if (elem.getCategoryName().equals("Documents")) { //source is document
                        if (elem.getProject() != element.getProject()) { //another project
                            // Document import receives the dragged node itself rather than its
                            // element.
                            return new ElementNodeDocumentImportPasteType(this, action, dr);
                        }
                    }
                } else if (element.getCategoryName().equals("Reports")) { //category reports
                    // Reports and recipes dropped from another project are matched but produce no
                    // paste type, so the method ends with null and the drop is refused.
                    if (elem.getCategoryName().equals("Reports")) { //source is report
                        if (elem.getProject() != element.getProject()) { //another project
                            //nothing
                        }
                    }
                } else if (element.getCategoryName().equals("Recipes")) { //category recipes
                    if (elem.getCategoryName().equals("Recipes")) { //source is recipe
                        if (elem.getProject() != element.getProject()) { //another project
                            //nothing
                        }
                    }
                } else if (element.getCategoryName().equals("AdvancedTrends")) { //category trends
                    if (elem.getCategoryName().equals("AdvancedTrends")) { //source is trend
                        if (elem.getProject() == element.getProject()) { //same project
                            GlobalData.setElementMove(element.getProject().getName(), element.getName(), element.getIcon(), 2);
                            return new ElementNodeTrendReorderPasteType(this, action, dr);
                        } else { //another project
                            return new ElementNodeTrendCopyPasteType(this, action, elem);
                        }
                    }
                } else if (!element.getCategoryName().equals("Datalogs") && !elem.getCategoryName().equals("Datalogs")) {
                    // Reached only when the target is none of the categories above. If neither
                    // side is a datalog, the only accepted drop is an aggregate datalog from
                    // another project onto an aggregate element.
                    if (element.getCategoryName().equals("Aggregate") && elem.getCategoryName().equals("Aggregate")
                            && elem.getProject() != element.getProject()) { //aggregate datalog from another project
                        return new ElementNodeAggregateCopyPasteType(this, action, elem);
                    }
                } else {
                    // Here either side is a datalog. A datalog from another project is copied, and
                    // only the source's category is checked, so the target may be any category
                    // that reached this branch.
                    if (elem.getCategoryName().equals("Datalogs")) { //source is datalog
                        if (elem.getProject() != element.getProject()) { //another project
                            return new ElementNodeDatalogCopyPasteType(this, action, elem);
                        }
                    }
                }
            }
        }

        // Every combination not accepted above refuses the drop.
        return null;
    }

    /**
     * Static bridge that lets other classes in the package, such as the paste types and listeners,
     * reach the private window check.
     */
    static Boolean checkModifiedWindowsOf(ElementNode node, Boolean remove) {
        return node.checkModifiedWindows(remove);
    }

    /**
     * Static bridge to the protected firePropertyChange. Any exception thrown during the
     * notification is swallowed, so the caller always continues.
     */
    static void firePropertyChangeOf(ElementNode node, String propertyName, Object oldValue, Object newValue) {
        try {
            node.firePropertyChange(propertyName, oldValue, newValue);
        } catch (Exception ex) {
        }
    }

    /**
     * Recipe text scale, shown as a string and edited with a spinner. setValue parses the string
     * as an integer and quietly ignores text that is not a number, leaving obj's scale as it was;
     * getValue renders the stored integer as decimal text.
     */
    final class TextScaleProperty extends PropertySupport.ReadWrite {

        private final elementObj obj;

        public TextScaleProperty(elementObj obj) {
            super("textScale", String.class, bundle.getString("TEXT-SCALE"), bundle.getString("TEXT-SCALE-DESC"));
            this.obj = obj;
        }

        @Override
        public PropertyEditor getPropertyEditor() {
            return new TextScaleEditor(obj);
        }

        @Override
        public void setValue(Object value) {
            String val = (String) value;
            try {
                obj.setRecipeTextScale(Integer.valueOf(val));
            } catch (Exception ex) {
            }
        }

        @Override
        public Object getValue() {
            return obj.getRecipeTextScale().toString();
        }

        /**
         * getPropertyEditor returns a new editor of this class on every call. Each editor
         * registers itself as the in-place editor factory and creates its spinner editor the first
         * time it is asked, reusing it afterwards.
         */
        final class TextScaleEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory {

            private final elementObj obj;
            private InplaceEditor editor = null;

            private TextScaleEditor(elementObj obj) {
                this.obj = obj;
            }

            @Override
            public String getAsText() {
                // A null value is shown as 100, the same number the spinner starts from.
                String retValue = (String) getValue();
                if (retValue == null) {
                    retValue = "100";
                }
                return retValue;
            }

            @Override
            public void setAsText(String val) {
                setValue(val);
            }

            @Override
            public void attachEnv(PropertyEnv env) {
                // Registering the factory makes the sheet use this editor's in-place component
                // instead of a plain text field.
                env.registerInplaceEditorFactory(this);
            }

            @Override
            public InplaceEditor getInplaceEditor() {
                if (editor == null) {
                    editor = new TextScaleInplaceEditor(obj);
                }
                return editor;
            }

            @Override
            public boolean supportsCustomEditor() {
                // No custom-editor dialog is offered; all editing happens in place.
                return false;
            }

            /**
             * Spinner-based in-place editor. The sheet supplies editor and model through connect
             * and setPropertyModel, and clear drops both again.
             */
            final class TextScaleInplaceEditor implements InplaceEditor {

                JSpinner spinner = new JSpinner();
                private PropertyEditor editor = null;
                private PropertyModel model;

                private TextScaleInplaceEditor(elementObj obj) {
                    // The spinner starts at 100, is limited to 1 through 2000 and steps by 10. The
                    // up arrow turns 100 into 110, and no arrow step goes past 2000 or below 1.
                    spinner.setModel(new SpinnerNumberModel(100, 1, 2000, 10));
                    // The change listener receives this in-place editor, the enclosing property
                    // editor and obj, and is the only listener on the spinner.
                    spinner.addChangeListener(new ElementNodeTextScaleChangeListener(this, TextScaleEditor.this, obj));
                }

                @Override
                public void connect(PropertyEditor propertyEditor, PropertyEnv env) {
                    // The editor is stored before reset runs, because reset reads the current
                    // value from it.
                    editor = propertyEditor;
                    reset();
                }

                @Override
                public JComponent getComponent() {
                    return spinner;
                }

                @Override
                public void clear() {
                    editor = null;
                    model = null;
                }

                @Override
                public Object getValue() {
                    // Returns the spinner's value as text, matching the property's String type. It
                    // also refocuses the spinner's parent, which requires the spinner to already
                    // be placed in a container.
                    spinner.repaint();
                    spinner.updateUI();
                    JComponent jcomp = (JComponent) spinner.getParent();
                    jcomp.requestFocus();
                    return ((Integer) spinner.getValue()).toString();
                }

                @Override
                public void setValue(Object o) {
                    spinner.setValue(o);
                    spinner.repaint();
                    spinner.updateUI();
                    ((elementObj) o).setRecipeTextScale((Integer) spinner.getValue());
                    JComponent jcomp = (JComponent) spinner.getParent();
                    jcomp.requestFocus();
                }

                @Override
                public boolean supportsTextEntry() {
                    // Tells the sheet that typing is accepted while this editor is active.
                    return true;
                }

                @Override
                public void reset() {
                    // Loads the editor's text into the spinner. Null keeps the current spinner
                    // value, and text that is not a number is ignored.
                    String obj = (String) editor.getValue();
                    if (obj != null) {
                        try {
                            spinner.setValue(Integer.parseInt(obj));
                        } catch (Exception ex) {

                        }
                    }
                }

                @Override
                public KeyStroke[] getKeyStrokes() {
                    // The editor defines no key bindings of its own.
                    return new KeyStroke[0];
                }

                @Override
                public PropertyEditor getPropertyEditor() {
                    return editor;
                }

                @Override
                public PropertyModel getPropertyModel() {
                    return model;
                }

                @Override
                public void setPropertyModel(PropertyModel propertyModel) {
                    this.model = propertyModel;
                }

                @Override
                public boolean isKnownComponent(Component component) {
                    // The spinner's children, such as its text field and arrow buttons, count as
                    // part of the editor, so focus moving among them stays inside it.
                    if (component == spinner || (spinner.isAncestorOf(component))) {
                        return true;
                    } else {
                        return false;
                    }
                }

                /**
                 * Action listeners from the sheet are not kept; the spinner reports changes only
                 * through the change listener added in the constructor.
                 */
                @Override
                public void addActionListener(ActionListener actionListener) {
                }

                @Override
                public void removeActionListener(ActionListener actionListener) {
                }
            }
        }
    }

    /**
     * Sound preview row whose value is a JButton rather than data. soundName is fixed when the row
     * is created and is what setValue hands to obj together with the button.
     */
    final class PlaySoundProperty extends PropertySupport.ReadWrite {

        private final elementObj obj;
        private final String soundName;

        public PlaySoundProperty(elementObj obj, String soundName) {
            // JButton is declared as the value type, so the sheet treats the value as an object
            // rather than text.
            super("play", javax.swing.JButton.class, bundle.getString("PLAY-SOUND"), bundle.getString("PLAY-SOUND"));
            this.obj = obj;
            this.soundName = soundName;
        }

        @Override
        public PropertyEditor getPropertyEditor() {
            return new PlaySoundEditor(obj);
        }

        @Override
        public void setValue(Object value) {
            JButton val = (JButton) value;
            obj.setPlay(val, soundName);
        }

        @Override
        public Object getValue() {
            // The button object comes from obj, which supplies the row's value.
            return obj.getPlay();
        }

        final class PlaySoundEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory {

            private final elementObj obj;
            private InplaceEditor editor = null;

            private PlaySoundEditor(elementObj obj) {
                this.obj = obj;
            }

            @Override
            public String getAsText() {
                // The row text is the button's current label.
                JButton ob = (JButton) getValue();
                String retValue = ob.getText();
                return retValue;
            }

            @Override
            public void attachEnv(PropertyEnv env) {
                env.registerInplaceEditorFactory(this);
            }

            @Override
            public InplaceEditor getInplaceEditor() {
                // One in-place button editor per editor instance, created on first request.
                if (editor == null) {
                    editor = new PlaySoundInplaceEditor(obj);
                }
                return editor;
            }

            @Override
            public boolean supportsCustomEditor() {
                return false;
            }

            /**
             * Button-based in-place editor; clicks and focus changes on the button are handled by
             * the two listeners added in its constructor.
             */
            final class PlaySoundInplaceEditor implements InplaceEditor {

                JButton button = new JButton();
                private PropertyEditor editor = null;
                private PropertyModel model;
                private final elementObj obj;

                private PlaySoundInplaceEditor(elementObj obj) {
                    this.obj = obj;
                    // The button is styled to read like cell text: no focus ring, a left-aligned
                    // label and a transparent background.
                    button.setFocusPainted(false);
                    button.setHorizontalAlignment(SwingConstants.LEFT);
                    button.setContentAreaFilled(false);
                    // Clicks go to the play listener, and focus changes go to the focus listener.
                    // Both receive this editor and the enclosing property editor, and the focus
                    // listener also receives obj.
                    button.addActionListener(new ElementNodePlayButtonListener(this, PlaySoundEditor.this));
                    button.addFocusListener(new ElementNodePlayButtonFocusListener(this, PlaySoundEditor.this, obj));
                }

                @Override
                public void connect(PropertyEditor propertyEditor, PropertyEnv env) {
                    // connect stores the sheet's editor and relabels the button through reset.
                    editor = propertyEditor;
                    reset();
                }

                @Override
                public JComponent getComponent() {
                    return button;
                }

                @Override
                public void clear() {
                    editor = null;
                    model = null;
                }

                @Override
                public Object getValue() {
                    // Returns the button itself, matching the property's value type, after
                    // refocusing its parent; the button must already be in a container.
                    button.repaint();
                    button.updateUI();
                    JComponent jcomp = (JComponent) button.getParent();
                    jcomp.requestFocus();
                    return button;
                }

                @Override
                public void setValue(Object o) {
                    button = (JButton) o;
                    button.repaint();
                    button.updateUI();
                    obj.setPlay(button, soundName);
                    JComponent jcomp = (JComponent) button.getParent();
                    jcomp.requestFocus();
                }

                @Override
                public boolean supportsTextEntry() {
                    // Typing is accepted while this editor is active, although the button has no
                    // text to edit.
                    return true;
                }

                @Override
                public void reset() {
                    // Each connect relabels the button with the PLAY text; the sound itself is not
                    // consulted.
                    button.setHorizontalAlignment(SwingConstants.LEFT);
                    button.setText(bundle.getString("PLAY"));
                }

                @Override
                public KeyStroke[] getKeyStrokes() {
                    return new KeyStroke[0];
                }

                @Override
                public PropertyEditor getPropertyEditor() {
                    return editor;
                }

                @Override
                public PropertyModel getPropertyModel() {
                    return model;
                }

                @Override
                public void setPropertyModel(PropertyModel propertyModel) {
                    this.model = propertyModel;
                }

                @Override
                public boolean isKnownComponent(Component component) {
                    // The button and anything inside it count as part of this editor for focus
                    // handling.
                    if (component == button || (button.isAncestorOf(component))) {
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public void addActionListener(ActionListener actionListener) {
                }

                @Override
                public void removeActionListener(ActionListener actionListener) {
                }
            }
        }
    }

    /**
     * One class serves three font sizes of an advanced trend. fontAxis picks which pair of obj
     * accessors is used, and any value other than X, Y or Legend falls back to the X size. Choices
     * are the strings in ProjectData.fontSizeDef.
     */
    final class FontSizeProperty extends PropertySupport.ReadWrite {

        private final elementObj obj;
        /**
         * The default X is always replaced by the constructor argument.
         */
        String fontAxis="X";

        public FontSizeProperty(elementObj obj,String displayName,String displayDesc,String fontAxis) {
            // The row name is fontSize plus the axis, so Legend, X and Y become fontSizeLegend,
            // fontSizeX and fontSizeY. Distinct names matter because Sheet.Set.put replaces an
            // existing property of the same name.
            super("fontSize"+fontAxis, String.class, displayName, displayDesc);
            this.obj = obj;
            this.fontAxis=fontAxis;
        }

        @Override
        public PropertyEditor getPropertyEditor() {
            return new FontSizeEditor(obj);
        }

        @Override
        public void setValue(Object value) {
            String val = (String) value;
            // An unknown axis writes the X size, the same fallback getValue uses, so reading and
            // writing always address the same field.
            switch (fontAxis) {
                case "X":
                    obj.setTrendAdvXfontSize(val);
                    break;
                case "Y":
                    obj.setTrendAdvYfontSize(val);
                    break;
                case "Legend":
                    obj.setTrendAdvLegendFontSize(val);
                    break;
                default:
                    obj.setTrendAdvXfontSize(val);
                    break;
            }
        }

        @Override
        public Object getValue() {
            switch (fontAxis) {
                case "X":
                    return obj.getTrendAdvXfontSize();
                case "Y":
                    return obj.getTrendAdvYfontSize();
                case "Legend":
                    return obj.getTrendAdvLegendFontSize();
                default:
                    return obj.getTrendAdvXfontSize();
            }
        }

        /**
         * Combo-box editor for the font size. getPropertyEditor returns a new one per call, and
         * each one creates its in-place editor lazily.
         */
        final class FontSizeEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory {

            private final elementObj obj;
            private InplaceEditor editor = null;

            private FontSizeEditor(elementObj obj) {
                this.obj = obj;
            }

            @Override
            public String getAsText() {
                // A null size is shown as 11.
                String retValue = (String) getValue();
                if (retValue == null) {
                    retValue = "11";
                }
                return retValue;
            }

            @Override
            public void setAsText(String val) {
                setValue(val);
            }

            @Override
            public void attachEnv(PropertyEnv env) {
                env.registerInplaceEditorFactory(this);
            }

            @Override
            public InplaceEditor getInplaceEditor() {
                if (editor == null) {
                    editor = new FontSizeInplaceEditor(obj);
                }
                return editor;
            }

            @Override
            public boolean supportsCustomEditor() {
                return false;
            }

            final class FontSizeInplaceEditor implements InplaceEditor {

                /**
                 * Despite its name, this combo lists font sizes, not axes.
                 */
                final JComboBox fontAxisBox = new JComboBox();
                private PropertyEditor editor = null;
                private PropertyModel model;

                private FontSizeInplaceEditor(elementObj obj) {
                    // The combo is not focusable and shows up to 30 sizes before it scrolls.
                    fontAxisBox.setFocusable(false);
                    fontAxisBox.setMaximumRowCount(30);
                    // Selection events go to this listener, which receives this editor, the
                    // enclosing editor and obj.
                    fontAxisBox.addActionListener(new ElementNodeFontSizeSelectionListener(this, FontSizeEditor.this, obj));
                }

                @Override
                public void connect(PropertyEditor propertyEditor, PropertyEnv env) {
                    editor = propertyEditor;
                    reset();
                }

                @Override
                public JComponent getComponent() {
                    return fontAxisBox;
                }

                @Override
                public void clear() {
                    editor = null;
                    model = null;
                }

                @Override
                public Object getValue() {
                    // The selected size string is read before the repaint and refocus, and
                    // returned as the value.
                    Object o = fontAxisBox.getSelectedItem();
                    fontAxisBox.repaint();
                    fontAxisBox.updateUI();
                    JComponent jcomp = (JComponent) fontAxisBox.getParent();
                    jcomp.requestFocus();
                    return o;
                }

                @Override
                public void setValue(Object o) {
                    fontAxisBox.setSelectedItem(o);
                    fontAxisBox.repaint();
                    fontAxisBox.updateUI();
                    // The axis of the enclosing FontSizeProperty chooses the setter, with the same
                    // X fallback as the property itself.
                    switch (fontAxis) {
                        case "X":
                            ((elementObj) o).setTrendAdvXfontSize(fontAxisBox.getModel().getSelectedItem().toString());
                            break;
                        case "Y":
                            ((elementObj) o).setTrendAdvYfontSize(fontAxisBox.getModel().getSelectedItem().toString());
                            break;
                        case "Legend":
                            ((elementObj) o).setTrendAdvLegendFontSize(fontAxisBox.getModel().getSelectedItem().toString());
                            break;
                        default:
                            ((elementObj) o).setTrendAdvXfontSize(fontAxisBox.getModel().getSelectedItem().toString());
                            break;
                    }
                    JComponent jcomp = (JComponent) fontAxisBox.getParent();
                    jcomp.requestFocus();
                }

                @Override
                public boolean supportsTextEntry() {
                    return true;
                }

                @Override
                public void reset() {
                    // Refills the sizes from ProjectData.fontSizeDef without selecting the stored
                    // value. Swing's default combo model selects the first item added to an empty
                    // list, so after connect the first size shows until the user picks another.
                    fontAxisBox.removeAllItems();
                    for (String s : ProjectData.fontSizeDef) {
                        fontAxisBox.addItem(s);
                    }
                }

                @Override
                public KeyStroke[] getKeyStrokes() {
                    return new KeyStroke[0];
                }

                @Override
                public PropertyEditor getPropertyEditor() {
                    return editor;
                }

                @Override
                public PropertyModel getPropertyModel() {
                    return model;
                }

                @Override
                public void setPropertyModel(PropertyModel propertyModel) {
                    this.model = propertyModel;
                }

                @Override
                public boolean isKnownComponent(Component component) {
                    // The combo and its popup parts count as part of the editor for focus
                    // handling.
                    if (component == fontAxisBox || (fontAxisBox.isAncestorOf(component))) {
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public void addActionListener(ActionListener actionListener) {
                }

                @Override
                public void removeActionListener(ActionListener actionListener) {
                }
            }
        }
    }

    /**
     * Edit access level for recipes, chosen from ProjectData.levelArray; a null level is shown as
     * the ALL-ACCESS text. The write and view access properties below have the same structure,
     * with their own obj accessors and listener classes.
     */
    final class EditAccessProperty extends PropertySupport.ReadWrite {

        private final elementObj obj;

        public EditAccessProperty(elementObj obj, String categoryName) {
            // The description is the translated category name followed by the edit-access suffix
            // from the bundle.
            super("editAccess", String.class, bundle.getString("EDIT-ACCESS-GROUP"), categoryName + bundle.getString("'-EDIT-ACCESS"));
            this.obj = obj;
        }

        @Override
        public PropertyEditor getPropertyEditor() {
            return new EditAccessEditor(obj);
        }

        @Override
        public void setValue(Object value) {
            String val = (String) value;
            // The chosen level string is stored on obj as it is.
            obj.setEditAccess(val);
        }

        @Override
        public Object getValue() {
            return obj.getEditAccess();
        }

        /**
         * Combo editor for the edit level; a new one is made per getPropertyEditor call.
         */
        final class EditAccessEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory {

            private final elementObj obj;
            private InplaceEditor editor = null;
            private EditAccessProperty property;

            private EditAccessEditor(elementObj obj) {
                // Keeps the enclosing property so getAsText can reach the node's bundle through
                // getElementNode.
                property = EditAccessProperty.this;
                this.obj = obj;
            }

            @Override
            public String getAsText() {
                // A null level is shown as the ALL-ACCESS text.
                String retValue = (String) getValue();
                if (retValue == null) {
                    retValue = property.getElementNode().bundle.getString("ALL-ACCESS");
                }
                return retValue;
            }

            @Override
            public void setAsText(String val)
            {
                setValue(val);
            }

            @Override
            public void attachEnv(PropertyEnv env) {
                env.registerInplaceEditorFactory(this);
            }

            @Override
            public InplaceEditor getInplaceEditor() {
                if (editor == null) {
                    editor = new EditAccessInplaceEditor(obj);
                }
                return editor;
            }

            @Override
            public boolean supportsCustomEditor() {
                return false;
            }

            /**
             * In-place combo editor for the edit level, refilled on every connect.
             */
            final class EditAccessInplaceEditor implements InplaceEditor {

                final JComboBox comboBox = new JComboBox();
                private PropertyEditor editor = null;
                private PropertyModel model;

                private EditAccessInplaceEditor(elementObj obj) {
                    // The combo is not focusable and shows up to 20 levels before it scrolls.
                    comboBox.setFocusable(false);
                    comboBox.setMaximumRowCount(20);
                    // Selection changes reach this listener together with this editor, the
                    // enclosing editor and obj.
                    comboBox.addActionListener(new ElementNodeEditAccessSelectionListener(this, EditAccessEditor.this, obj));
                }

                @Override
                public void connect(PropertyEditor propertyEditor, PropertyEnv env) {
                    editor = propertyEditor;
                    reset();
                }

                @Override
                public JComponent getComponent() {
                    return comboBox;
                }

                @Override
                public void clear() {
                    editor = null;
                    model = null;
                }

                @Override
                public Object getValue() {
                    // The selected level is read first and then returned after the repaint and
                    // refocus.
                    Object o = comboBox.getSelectedItem();
                    comboBox.repaint();
                    comboBox.updateUI();
                    JComponent jcomp = (JComponent) comboBox.getParent();
                    jcomp.requestFocus();
                    return o;
                }

                @Override
                public void setValue(Object o) {
                    comboBox.setSelectedItem(o);
                    comboBox.repaint();
                    comboBox.updateUI();
                    ((elementObj) o).setEditAccess(comboBox.getSelectedItem().toString());
                    JComponent jcomp = (JComponent) comboBox.getParent();
                    jcomp.requestFocus();
                }

                @Override
                public boolean supportsTextEntry() {
                    return true;
                }

                @Override
                public void reset() {
                    // Refills the levels from ProjectData.levelArray and then selects the stored
                    // one.
                    comboBox.removeAllItems();
                    for (String s : ProjectData.levelArray) {
                        comboBox.addItem(s);
                    }
                    // On a non-editable JComboBox, setSelectedItem ignores a value that is not
                    // among the items, so an unknown stored level leaves the first level selected.
                    String obj = (String) editor.getValue();
                    if (obj != null) {
                        comboBox.setSelectedItem(obj);
                    }
                }

                @Override
                public KeyStroke[] getKeyStrokes() {
                    return new KeyStroke[0];
                }

                @Override
                public PropertyEditor getPropertyEditor() {
                    return editor;
                }

                @Override
                public PropertyModel getPropertyModel() {
                    return model;
                }

                @Override
                public void setPropertyModel(PropertyModel propertyModel) {
                    this.model = propertyModel;
                }

                @Override
                public boolean isKnownComponent(Component component) {
                    if (component == comboBox || (comboBox.isAncestorOf(component))) {
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public void addActionListener(ActionListener actionListener) {
                }

                @Override
                public void removeActionListener(ActionListener actionListener) {
                }
            }
        }

        /**
         * Lets the nested editor reach the outer node and its bundle.
         */
        public ElementNode getElementNode() {
            return ElementNode.this;
        }
    }

    /**
     * Write access level for views and recipes, with the same level list and the same ALL-ACCESS
     * default text as the edit level.
     */
    final class WriteAccessProperty extends PropertySupport.ReadWrite {

        private final elementObj obj;

        /**
         * The property name writeAccess keeps this row apart from the view and edit rows in the
         * same set.
         */
        public WriteAccessProperty(elementObj obj, String categoryName) {
            super("writeAccess", String.class, bundle.getString("WRITE-ACCESS-GROUP"), categoryName + bundle.getString("'-WRITE-ACCESS"));
            this.obj = obj;
        }

        @Override
        public PropertyEditor getPropertyEditor() {
            return new WriteAccessEditor(obj);
        }

        @Override
        public void setValue(Object value) {
            String val = (String) value;
            obj.setWriteAccess(val);
        }

        @Override
        public Object getValue() {
            return obj.getWriteAccess();
        }

        /**
         * Combo editor for the write level, built like the edit editor.
         */
        final class WriteAccessEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory {

            private final elementObj obj;
            private InplaceEditor editor = null;
            private WriteAccessProperty property;

            private WriteAccessEditor(elementObj obj) {
                property = WriteAccessProperty.this;
                this.obj = obj;
            }

            @Override
            public String getAsText() {
                String retValue = (String) getValue();
                if (retValue == null) {
                    retValue = property.getElementNode().bundle.getString("ALL-ACCESS");
                }
                return retValue;
            }

            @Override
            public void setAsText(String val)
            {
                setValue(val);
            }

            @Override
            public void attachEnv(PropertyEnv env) {
                env.registerInplaceEditorFactory(this);
            }

            @Override
            public InplaceEditor getInplaceEditor() {
                if (editor == null) {
                    editor = new WriteAccessInplaceEditor(obj);
                }
                return editor;
            }

            @Override
            public boolean supportsCustomEditor() {
                return false;
            }

            final class WriteAccessInplaceEditor implements InplaceEditor {

                final JComboBox comboBox = new JComboBox();
                private PropertyEditor editor = null;
                private PropertyModel model;

                /**
                 * Same combo settings as the edit editor; only the listener class differs.
                 */
                private WriteAccessInplaceEditor(elementObj obj) {
                    comboBox.setFocusable(false);
                    comboBox.setMaximumRowCount(20);
                    comboBox.addActionListener(new ElementNodeWriteAccessSelectionListener(this, WriteAccessEditor.this, obj));
                }

                @Override
                public void connect(PropertyEditor propertyEditor, PropertyEnv env) {
                    editor = propertyEditor;
                    reset();
                }

                @Override
                public JComponent getComponent() {
                    return comboBox;
                }

                @Override
                public void clear() {
                    editor = null;
                    model = null;
                }

                @Override
                public Object getValue() {
                    Object o = comboBox.getSelectedItem();
                    comboBox.repaint();
                    comboBox.updateUI();
                    JComponent jcomp = (JComponent) comboBox.getParent();
                    jcomp.requestFocus();
                    return o;
                }

                @Override
                public void setValue(Object o) {
                    comboBox.setSelectedItem(o);
                    comboBox.repaint();
                    comboBox.updateUI();
                    ((elementObj) o).setWriteAccess(comboBox.getSelectedItem().toString());
                    JComponent jcomp = (JComponent) comboBox.getParent();
                    jcomp.requestFocus();
                }

                @Override
                public boolean supportsTextEntry() {
                    return true;
                }

                @Override
                public void reset() {
                    // As for the edit level: the levels come from ProjectData.levelArray, and the
                    // stored level is selected only if it is among them.
                    comboBox.removeAllItems();
                    for (String s : ProjectData.levelArray) {
                        comboBox.addItem(s);
                    }
                    String obj = (String) editor.getValue();
                    if (obj != null) {
                        comboBox.setSelectedItem(obj);
                    }
                }

                @Override
                public KeyStroke[] getKeyStrokes() {
                    return new KeyStroke[0];
                }

                @Override
                public PropertyEditor getPropertyEditor() {
                    return editor;
                }

                @Override
                public PropertyModel getPropertyModel() {
                    return model;
                }

                @Override
                public void setPropertyModel(PropertyModel propertyModel) {
                    this.model = propertyModel;
                }

                @Override
                public boolean isKnownComponent(Component component) {
                    if (component == comboBox || (comboBox.isAncestorOf(component))) {
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public void addActionListener(ActionListener actionListener) {
                }

                @Override
                public void removeActionListener(ActionListener actionListener) {
                }
            }
        }

        /**
         * Gives the nested editor access to the node's bundle.
         */
        public ElementNode getElementNode() {
            return ElementNode.this;
        }
    }

    /**
     * Read access level, used by views, recipes, advanced trends and datalogs; every category that
     * has access rows has this one.
     */
    final class ViewAccessProperty extends PropertySupport.ReadWrite {

        private final elementObj obj;

        public ViewAccessProperty(elementObj obj, String categoryName) {
            super("viewAccess", String.class, bundle.getString("VIEW-ACCESS-GROUP"), categoryName + bundle.getString("'-VIEW-ACCESS"));
            this.obj = obj;
        }

        @Override
        public PropertyEditor getPropertyEditor() {
            return new ViewAccessEditor(obj);
        }

        @Override
        public void setValue(Object value) {
            String val = (String) value;
            obj.setViewAccess(val);
        }

        @Override
        public Object getValue() {
            return obj.getViewAccess();
        }

        /**
         * Combo editor for the read level, same structure as the other two access editors.
         */
        final class ViewAccessEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory {

            private final elementObj obj;
            private InplaceEditor editor = null;
            private ViewAccessProperty property;

            private ViewAccessEditor(elementObj obj) {
                property = ViewAccessProperty.this;
                this.obj = obj;
            }

            @Override
            public String getAsText() {
                String retValue = (String) getValue();
                if (retValue == null) {
                    retValue = property.getElementNode().bundle.getString("ALL-ACCESS");
                }
                return retValue;
            }

            @Override
            public void setAsText(String val)
            {
                setValue(val);
            }

            @Override
            public void attachEnv(PropertyEnv env) {
                env.registerInplaceEditorFactory(this);
            }

            @Override
            public InplaceEditor getInplaceEditor() {
                if (editor == null) {
                    editor = new ViewAccessInplaceEditor(obj);
                }
                return editor;
            }

            @Override
            public boolean supportsCustomEditor() {
                return false;
            }

            final class ViewAccessInplaceEditor implements InplaceEditor {

                final JComboBox comboBox = new JComboBox();
                private PropertyEditor editor = null;
                private PropertyModel model;

                private ViewAccessInplaceEditor(elementObj obj) {
                    comboBox.setFocusable(false);
                    comboBox.setMaximumRowCount(20);
                    comboBox.addActionListener(new ElementNodeViewAccessSelectionListener(this, ViewAccessEditor.this, obj));
                }

                @Override
                public void connect(PropertyEditor propertyEditor, PropertyEnv env) {
                    editor = propertyEditor;
                    reset();
                }

                @Override
                public JComponent getComponent() {
                    return comboBox;
                }

                @Override
                public void clear() {
                    editor = null;
                    model = null;
                }

                @Override
                public Object getValue() {
                    Object o = comboBox.getSelectedItem();
                    comboBox.repaint();
                    comboBox.updateUI();
                    JComponent jcomp = (JComponent) comboBox.getParent();
                    jcomp.requestFocus();
                    return o;
                }

                @Override
                public void setValue(Object o) {
                    comboBox.setSelectedItem(o);
                    comboBox.repaint();
                    comboBox.updateUI();
                    ((elementObj) o).setViewAccess(comboBox.getSelectedItem().toString());
                    JComponent jcomp = (JComponent) comboBox.getParent();
                    jcomp.requestFocus();
                }

                @Override
                public boolean supportsTextEntry() {
                    return true;
                }

                @Override
                public void reset() {
                    // Refill and selection follow the same rules as for the edit and write levels.
                    comboBox.removeAllItems();
                    for (String s : ProjectData.levelArray) {
                        comboBox.addItem(s);
                    }
                    String obj = (String) editor.getValue();
                    if (obj != null) {
                        comboBox.setSelectedItem(obj);
                    }
                }

                @Override
                public KeyStroke[] getKeyStrokes() {
                    return new KeyStroke[0];
                }

                @Override
                public PropertyEditor getPropertyEditor() {
                    return editor;
                }

                @Override
                public PropertyModel getPropertyModel() {
                    return model;
                }

                @Override
                public void setPropertyModel(PropertyModel propertyModel) {
                    this.model = propertyModel;
                }

                @Override
                public boolean isKnownComponent(Component component) {
                    if (component == comboBox || (comboBox.isAncestorOf(component))) {
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public void addActionListener(ActionListener actionListener) {
                }

                @Override
                public void removeActionListener(ActionListener actionListener) {
                }
            }
        }

        /**
         * Gives the nested editor access to the node's bundle.
         */
        public ElementNode getElementNode() {
            return ElementNode.this;
        }
    }

    /**
     * Default zoom of a view, one of three bundle texts. The text itself is stored, so a stored
     * value is in the language the bundle had when it was chosen.
     */
    final class DefZoomProperty extends PropertySupport.ReadWrite {

        private final elementObj obj;

        public DefZoomProperty(elementObj obj) {
            // The same bundle text serves as both the display name and the description.
            super("defZoom", String.class, bundle.getString("DEFAULT-ZOOM"), bundle.getString("DEFAULT-ZOOM"));
            this.obj = obj;
        }

        @Override
        public PropertyEditor getPropertyEditor() {
            return new DefZoomEditor(obj);
        }

        @Override
        public void setValue(Object value) {
            String val = (String) value;
            // The chosen text is stored on obj as it is.
            obj.setDefZoom(val);
        }

        @Override
        public Object getValue() {
            return obj.getDefZoom();
        }

        /**
         * Combo editor for the zoom choice; a new one is made per getPropertyEditor call.
         */
        final class DefZoomEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory {

            private final elementObj obj;
            private InplaceEditor editor = null;

            private DefZoomEditor(elementObj obj) {
                this.obj = obj;
            }

            @Override
            public String getAsText() {
                // A null value shows the fit-to-page text, the first of the three choices.
                String retValue = (String) getValue();
                if (retValue == null) {
                    retValue = bundle.getString("DEFAULT-ZOOM-FITTOPAGE");
                }
                return retValue;
            }

            @Override
            public void setAsText(String val)
            {
                setValue(val);
            }

            @Override
            public void attachEnv(PropertyEnv env) {
                env.registerInplaceEditorFactory(this);
            }

            @Override
            public InplaceEditor getInplaceEditor() {
                if (editor == null) {
                    editor = new DefZoomInplaceEditor(obj);
                }
                return editor;
            }

            @Override
            public boolean supportsCustomEditor() {
                return false;
            }

            final class DefZoomInplaceEditor implements InplaceEditor {

                final JComboBox comboBox = new JComboBox();
                private PropertyEditor editor = null;
                private PropertyModel model;
                private DefZoomEditor zoomEditor;

                private DefZoomInplaceEditor(elementObj obj) {
                    // Keeps the enclosing editor so reset can reach the node's bundle through
                    // getProperty and getElementNode.
                    zoomEditor = DefZoomEditor.this;
                    comboBox.setFocusable(false);
                    comboBox.setMaximumRowCount(20);
                    // Selection changes reach this listener together with this editor, the
                    // enclosing editor and obj.
                    comboBox.addActionListener(new ElementNodeDefZoomSelectionListener(this, DefZoomEditor.this, obj));
                }

                @Override
                public void connect(PropertyEditor propertyEditor, PropertyEnv env) {
                    editor = propertyEditor;
                    reset();
                }

                @Override
                public JComponent getComponent() {
                    return comboBox;
                }

                @Override
                public void clear() {
                    editor = null;
                    model = null;
                }

                @Override
                public Object getValue() {
                    Object o = comboBox.getSelectedItem();
                    comboBox.repaint();
                    comboBox.updateUI();
                    JComponent jcomp = (JComponent) comboBox.getParent();
                    jcomp.requestFocus();
                    return o;
                }

                @Override
                public void setValue(Object o) {
                    comboBox.setSelectedItem(o);
                    comboBox.repaint();
                    comboBox.updateUI();
                    ((elementObj) o).setDefZoom(comboBox.getSelectedItem().toString());
                    JComponent jcomp = (JComponent) comboBox.getParent();
                    jcomp.requestFocus();
                }

                @Override
                public boolean supportsTextEntry() {
                    return true;
                }

                @Override
                public void reset() {
                    // Builds the same three choices on each connect without selecting the stored
                    // one, so the combo shows the first, fit to page, until the user picks
                    // another.
                    comboBox.removeAllItems();
                    comboBox.addItem(zoomEditor.getProperty().getElementNode().bundle.getString("DEFAULT-ZOOM-FITTOPAGE"));
                    comboBox.addItem(zoomEditor.getProperty().getElementNode().bundle.getString("DEFAULT-ZOOM-FULLWIDTH"));
                    comboBox.addItem(zoomEditor.getProperty().getElementNode().bundle.getString("DEFAULT-ZOOM-ORIGINALSIZE"));
                }

                @Override
                public KeyStroke[] getKeyStrokes() {
                    return new KeyStroke[0];
                }

                @Override
                public PropertyEditor getPropertyEditor() {
                    return editor;
                }

                @Override
                public PropertyModel getPropertyModel() {
                    return model;
                }

                @Override
                public void setPropertyModel(PropertyModel propertyModel) {
                    this.model = propertyModel;
                }

                @Override
                public boolean isKnownComponent(Component component) {
                    if (component == comboBox || (comboBox.isAncestorOf(component))) {
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public void addActionListener(ActionListener actionListener) {
                }

                @Override
                public void removeActionListener(ActionListener actionListener) {
                }
            }

            /**
             * Lets the in-place editor get back to the property, and from there to the node.
             */
            final DefZoomProperty getProperty() {
                return DefZoomProperty.this;
            }
        }

        /**
         * Gives the nested editors access to the node's bundle.
         */
        public ElementNode getElementNode() {
            return ElementNode.this;
        }
    }

    /**
     * Layout of a view, or its mobile layout when mobile is set. The choices are the NONE text
     * followed by the project's layouts.
     */
    final class LayoutProperty extends PropertySupport.ReadWrite {

        private final elementObj obj;
        /**
         * Both layout rows use this class; only this flag decides which of obj's two layouts they
         * read and write.
         */
        boolean mobile = false;

        public LayoutProperty(elementObj obj, String name) {
            // Passing the LAYOUT text names the row layout, and any other text names it
            // layoutMobile. mobile becomes true only for the exact LAYOUTMOBILE text.
            super((name.equals(bundle.getString("LAYOUT")) ? "layout" : "layoutMobile"), String.class, name, name);
            this.obj = obj;
            if (name.equals(bundle.getString("LAYOUTMOBILE"))) {
                mobile = true;
            }
        }

        @Override
        public PropertyEditor getPropertyEditor() {
            return new LayoutEditor(obj);
        }

        @Override
        public void setValue(Object value) {
            String val = (String) value;
            // Both rows write through the same setter, told apart by the mobile flag.
            obj.setLayout(val, mobile);
        }

        @Override
        public Object getValue() {
            // Reads the layout matching this row's flag.
            return obj.getLayout(mobile);
        }

        /**
         * Combo editor listing the project's layouts; a new one is made per getPropertyEditor
         * call.
         */
        final class LayoutEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory {

            private final elementObj obj;
            private InplaceEditor editor = null;

            private LayoutEditor(elementObj obj) {
                this.obj = obj;
            }

            @Override
            public String getAsText() {
                String retValue = (String) getValue();
                // A null or empty layout is shown as the NONE text.
                if (retValue == null || retValue.isEmpty()) {
                    retValue = bundle.getString("NONE");
                }
                return retValue;
            }

            @Override
            public void setAsText(String val)
            {
                setValue(val);
            }

            @Override
            public void attachEnv(PropertyEnv env) {
                env.registerInplaceEditorFactory(this);
            }

            @Override
            public InplaceEditor getInplaceEditor() {
                if (editor == null) {
                    editor = new LayoutInplaceEditor(obj);
                }
                return editor;
            }

            @Override
            public boolean supportsCustomEditor() {
                return false;
            }

            /**
             * In-place combo editor for a layout; it reads element from the enclosing node to list
             * the layouts.
             */
            final class LayoutInplaceEditor implements InplaceEditor {

                final JComboBox comboBox = new JComboBox();
                private PropertyEditor editor = null;
                private PropertyModel model;

                private LayoutInplaceEditor(elementObj obj) {
                    comboBox.setFocusable(false);
                    comboBox.setMaximumRowCount(20);
                    comboBox.addActionListener(new ElementNodeLayoutSelectionListener(this, LayoutEditor.this, obj));
                    // Filling the combo here gives it its items before connect runs.
                    reset();
                }

                @Override
                public void connect(PropertyEditor propertyEditor, PropertyEnv env) {
                    editor = propertyEditor;
                    reset();
                }

                @Override
                public JComponent getComponent() {
                    return comboBox;
                }

                @Override
                public void clear() {
                    editor = null;
                    model = null;
                }

                @Override
                public Object getValue() {
                    Object o = comboBox.getSelectedItem();
                    comboBox.repaint();
                    comboBox.updateUI();
                    JComponent jcomp = (JComponent) comboBox.getParent();
                    jcomp.requestFocus();
                    return o;
                }

                @Override
                public void setValue(Object o) {
                    comboBox.setSelectedItem(o);
                    comboBox.repaint();
                    comboBox.updateUI();
                    // Writes straight to the outer obj with the mobile flag, not to the object
                    // passed in.
                    obj.setLayout(comboBox.getSelectedItem().toString(), mobile);
                    JComponent jcomp = (JComponent) comboBox.getParent();
                    jcomp.requestFocus();
                }

                @Override
                public boolean supportsTextEntry() {
                    return true;
                }

                @Override
                public void reset() {
                    // NONE comes first, then each layout name in the order of the project's
                    // layouts list.
                    comboBox.removeAllItems();
                    comboBox.addItem(bundle.getString("NONE"));
                    for (Layout layout : (List<Layout>) (List) element.getProjectData().layouts.list) {
                        comboBox.addItem(layout.getName());
                    }
                    // The try lets reset run when editor is still null, as during construction;
                    // the failed read is logged and the combo keeps its first item. After connect,
                    // the stored name is selected if it is listed.
                    try {
                        String obj = (String) editor.getValue();
                        if (obj != null) {
                            comboBox.setSelectedItem(obj);
                        }
                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }
                }

                @Override
                public KeyStroke[] getKeyStrokes() {
                    return new KeyStroke[0];
                }

                @Override
                public PropertyEditor getPropertyEditor() {
                    return editor;
                }

                @Override
                public PropertyModel getPropertyModel() {
                    return model;
                }

                @Override
                public void setPropertyModel(PropertyModel propertyModel) {
                    this.model = propertyModel;
                }

                @Override
                public boolean isKnownComponent(Component component) {
                    if (component == comboBox || (comboBox.isAncestorOf(component))) {
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public void addActionListener(ActionListener actionListener) {
                }

                @Override
                public void removeActionListener(ActionListener actionListener) {
                }
            }
        }
    }

    /**
     * Refresh rate, stored as text; views and advanced trends use it. The choices come from
     * ProjectData.refreshArray, and a null value is shown as the NO-REFRESH text.
     */
    final class RefreshProperty extends PropertySupport.ReadWrite {

        private final elementObj obj;

        public RefreshProperty(elementObj obj, String categoryName) {
            // The description is the category title followed by the refresh suffix from the
            // bundle.
            super("refr", String.class, bundle.getString("REFRESH"), categoryName + bundle.getString("'-REFRESH"));
            this.obj = obj;
        }

        @Override
        public PropertyEditor getPropertyEditor() {
            return new RefreshEditor(obj);
        }

        @Override
        public void setValue(Object value) {
            String val = (String) value;
            // The chosen rate text is stored on obj as it is.
            obj.setRefr(val);
        }

        @Override
        public Object getValue() {
            return obj.getRefr();
        }

        final class RefreshEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory {

            private final elementObj obj;
            private InplaceEditor editor = null;
            /**
             * Kept so getAsText can reach the node's bundle through getElementNode.
             */
            private RefreshProperty property;

            private RefreshEditor(elementObj obj) {
                property = RefreshProperty.this;
                this.obj = obj;
            }

            @Override
            public String getAsText() {
                // Null is shown as the NO-REFRESH text.
                String retValue = (String) getValue();
                if (retValue == null) {
                    retValue = property.getElementNode().bundle.getString("NO-REFRESH");
                }
                return retValue;
            }

            @Override
            public void setAsText(String val)
            {
                setValue(val);
            }

            @Override
            public void attachEnv(PropertyEnv env) {
                env.registerInplaceEditorFactory(this);
            }

            @Override
            public InplaceEditor getInplaceEditor() {
                if (editor == null) {
                    editor = new RefreshInplaceEditor(obj);
                }
                return editor;
            }

            @Override
            public boolean supportsCustomEditor() {
                return false;
            }

            final class RefreshInplaceEditor implements InplaceEditor {

                final JComboBox comboBox = new JComboBox();
                private PropertyEditor editor = null;
                private PropertyModel model;

                private RefreshInplaceEditor(elementObj obj) {
                    comboBox.setFocusable(false);
                    comboBox.setMaximumRowCount(20);
                    comboBox.addActionListener(new ElementNodeRefreshSelectionListener(this, RefreshEditor.this, obj));
                }

                @Override
                public void connect(PropertyEditor propertyEditor, PropertyEnv env) {
                    editor = propertyEditor;
                    reset();
                }

                @Override
                public JComponent getComponent() {
                    return comboBox;
                }

                @Override
                public void clear() {
                    editor = null;
                    model = null;
                }

                @Override
                public Object getValue() {
                    Object o = comboBox.getSelectedItem();
                    comboBox.repaint();
                    comboBox.updateUI();
                    JComponent jcomp = (JComponent) comboBox.getParent();
                    jcomp.requestFocus();
                    return o;
                }

                @Override
                public void setValue(Object o) {
                    comboBox.setSelectedItem(o);
                    comboBox.repaint();
                    comboBox.updateUI();
                    ((elementObj) o).setRefr(comboBox.getSelectedItem().toString());
                    JComponent jcomp = (JComponent) comboBox.getParent();
                    jcomp.requestFocus();
                }

                @Override
                public boolean supportsTextEntry() {
                    return true;
                }

                @Override
                public void reset() {
                    // Refills the rates on every connect and then selects the stored one.
                    comboBox.removeAllItems();
                    // Each Integer becomes its decimal text, for example 500 becomes the item 500.
                    // A stored value selects an item only if it is written exactly that way; a
                    // stored 0500 would match nothing and leave the first rate selected.
                    for (Integer i : ProjectData.refreshArray) {
                        comboBox.addItem(i.toString());
                    }
                    String obj = (String) editor.getValue();
                    if (obj != null) {
                        comboBox.setSelectedItem(obj);
                    }
                }

                @Override
                public KeyStroke[] getKeyStrokes() {
                    return new KeyStroke[0];
                }

                @Override
                public PropertyEditor getPropertyEditor() {
                    return editor;
                }

                @Override
                public PropertyModel getPropertyModel() {
                    return model;
                }

                @Override
                public void setPropertyModel(PropertyModel propertyModel) {
                    this.model = propertyModel;
                }

                @Override
                public boolean isKnownComponent(Component component) {
                    if (component == comboBox || (comboBox.isAncestorOf(component))) {
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public void addActionListener(ActionListener actionListener) {
                }

                @Override
                public void removeActionListener(ActionListener actionListener) {
                }
            }
        }

        /**
         * Gives the nested editor access to the node.
         */
        public ElementNode getElementNode() {
            return ElementNode.this;
        }
    }

    /**
     * Connection of a view, chosen among the aliases of the project's visible connections. The
     * list is read from the element's project data on every reset, not from the static conns
     * array. A null value is shown as the NO-CONNECTION text.
     */
    final class ConnProperty extends PropertySupport.ReadWrite {

        private final elementObj obj;

        public ConnProperty(elementObj obj, String categoryName, String displayName) {
            // The description is the category title, a space and the display name.
            super("conn", String.class, displayName, categoryName + " " + displayName);
            this.obj = obj;
        }

        @Override
        public PropertyEditor getPropertyEditor() {
            return new ConnEditor(obj);
        }

        @Override
        public void setValue(Object value) {
            String val = (String) value;
            obj.setConn(val);
        }

        @Override
        public Object getValue() {
            // Reads the connection alias stored on obj.
            return obj.getConn();
        }

        final class ConnEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory {

            private final elementObj obj;
            private InplaceEditor editor = null;

            private ConnEditor(elementObj obj) {
                this.obj = obj;
            }

            @Override
            public String getAsText() {
                String retValue = (String) getValue();
                if (retValue == null) {
                    // The default text comes from the outer node's bundle.
                    retValue = ElementNode.this.bundle.getString("NO-CONNECTION");
                }
                return retValue;
            }

            @Override
            public void setAsText(String val)
            {
                setValue(val);
            }

            @Override
            public void attachEnv(PropertyEnv env) {
                env.registerInplaceEditorFactory(this);
            }

            @Override
            public InplaceEditor getInplaceEditor() {
                if (editor == null) {
                    editor = new ConnInplaceEditor(obj);
                }
                return editor;
            }

            @Override
            public boolean supportsCustomEditor() {
                return false;
            }

            final class ConnInplaceEditor implements InplaceEditor {

                final JComboBox comboBox = new JComboBox();
                private PropertyEditor editor = null;
                private PropertyModel model;
                private ConnEditor connEditor;

                private ConnInplaceEditor(elementObj obj) {
                    // Keeps the enclosing editor so reset can reach the node through getProperty
                    // and getElementNode.
                    connEditor = ConnEditor.this;
                    comboBox.setFocusable(false);
                    comboBox.setMaximumRowCount(20);
                    comboBox.addActionListener(new ElementNodeConnSelectionListener(this, ConnEditor.this, obj));
                    // Filling the combo here gives it its items before connect runs.
                    reset();
                }

                @Override
                public void connect(PropertyEditor propertyEditor, PropertyEnv env) {
                    editor = propertyEditor;
                    reset();
                }

                @Override
                public JComponent getComponent() {
                    return comboBox;
                }

                @Override
                public void clear() {
                    editor = null;
                    model = null;
                }

                @Override
                public Object getValue() {
                    Object o = comboBox.getSelectedItem();
                    comboBox.repaint();
                    comboBox.updateUI();
                    JComponent jcomp = (JComponent) comboBox.getParent();
                    jcomp.requestFocus();
                    return o;
                }

                @Override
                public void setValue(Object o) {
                    comboBox.setSelectedItem(o);
                    comboBox.repaint();
                    comboBox.updateUI();
                    // Writes the selected alias straight to the outer obj.
                    obj.setConn(comboBox.getSelectedItem().toString());
                    JComponent jcomp = (JComponent) comboBox.getParent();
                    jcomp.requestFocus();
                }

                @Override
                public boolean supportsTextEntry() {
                    return true;
                }

                @Override
                public void reset() {
                    comboBox.removeAllItems();
                    // The aliases come from the same getSpojeNonHide list that initMe copies into
                    // conns, so both show the same connections in the same order.
                    List<ProjectData.spojeniAll> spojeNonHide = connEditor.getProperty().getElementNode().element.getProjectData().getSpojeNonHide();
                    for (ProjectData.spojeniAll spoje : spojeNonHide) {
                        comboBox.addItem(spoje.getAlias());
                    }
                    // Same guarded selection as the layout editor: a null editor is logged, and a
                    // stored alias that is not listed leaves the first alias selected.
                    try {
                        String obj = (String) editor.getValue();
                        if (obj != null) {
                            comboBox.setSelectedItem(obj);
                        }
                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }
                }

                @Override
                public KeyStroke[] getKeyStrokes() {
                    return new KeyStroke[0];
                }

                @Override
                public PropertyEditor getPropertyEditor() {
                    return editor;
                }

                @Override
                public PropertyModel getPropertyModel() {
                    return model;
                }

                @Override
                public void setPropertyModel(PropertyModel propertyModel) {
                    this.model = propertyModel;
                }

                @Override
                public boolean isKnownComponent(Component component) {
                    if (component == comboBox || (comboBox.isAncestorOf(component))) {
                        return true;
                    } else {
                        return false;
                    }
                }

                @Override
                public void addActionListener(ActionListener actionListener) {
                }

                @Override
                public void removeActionListener(ActionListener actionListener) {
                }
            }

            /**
             * Lets the in-place editor get back to the property, and from there to the node.
             */
            final ConnProperty getProperty() {
                return ConnProperty.this;
            }
        }

        public ElementNode getElementNode() {
            return ElementNode.this;
        }
    }

    /**
     * Datalog maximum size row. The superclass is built on the getter getDatalogMaxSize with no
     * setter. getValue is overridden to return that value formatted by Utility.getProcenta, and
     * the editor is a MaxSizeEditor with false as its third argument.
     */
    public class PropertyMaxSize extends PropertySupport.Reflection {

        private elementObj obj = null;
        private ElementNode owner;

        public PropertyMaxSize(elementObj dt) throws NoSuchMethodException {
            // Throws NoSuchMethodException if obj has no getDatalogMaxSize; createSheet catches
            // that and stops filling the sheet.
            super(dt, java.lang.String.class, "getDatalogMaxSize", null);
            obj = dt;
            // The owning node supplies the project for the editor.
            owner = ElementNode.this;
        }

        @Override
        public Object getValue() {
            // A new Utility is created for each read, and the raw size string is passed through
            // getProcenta.
            Utility u = new Utility();
            return u.getProcenta(obj.getDatalogMaxSize());
        }

        @Override
        public PropertyEditor getPropertyEditor() {
            // A new editor is made per request, bound to obj and the element's project.
            MaxSizeEditor mse = new MaxSizeEditor(obj, owner.element.getProject(), false);
            return mse;
        }
    }

    /**
     * Age-limit row that shares MaxSizeEditor with the size row, telling the editor apart with
     * true; getValue returns the getter's value unchanged.
     */
    public class PropertyOlderThen extends PropertySupport.Reflection {

        private elementObj obj = null;
        private ElementNode owner;

        public PropertyOlderThen(elementObj dt) throws NoSuchMethodException {
            // Same reflection setup as the size row, using the getter getOlderThen and no setter.
            super(dt, java.lang.String.class, "getOlderThen", null);
            obj = dt;
            owner = ElementNode.this;
        }

        @Override
        public Object getValue() {
            // Unlike the size row, no formatting is applied.
            return obj.getOlderThen();
        }

        @Override
        public PropertyEditor getPropertyEditor() {
            // Same editor class as the size row; only the final flag differs.
            MaxSizeEditor mse = new MaxSizeEditor(obj, owner.element.getProject(), true);
            return mse;
        }
    }

}
