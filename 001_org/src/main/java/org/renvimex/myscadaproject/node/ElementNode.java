/*
 * Presents one project element as a tree node whose behaviour depends on its category name (Views,
 * Layouts, Documents, AdvancedTrends, Datalogs, Scripts, Sounds) and, in some places, on its icon
 * path or element name. Context menus, the double-click action and cookie lookups create new
 * action and cookie objects on every call, and they use the custom set only for projects of type
 * 0. The property sheet wraps a fresh elementObj built in createSheet. Inner ReadWrite properties
 * give it combo-box cell editors that write straight into that object. Drag and drop returns a
 * PasteType whose paste() copies, imports or appends through Utility, or records a move in
 * GlobalData.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;

import org.renvimex.datamodule.GlobalData;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.layouts.Layout;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.action.AddDatalogAction;
import org.renvimex.myscadaproject.action.AddLayoutAction;
import org.renvimex.myscadaproject.action.AddLayoutViewAction;
import org.renvimex.myscadaproject.action.AddScriptAction;
import org.renvimex.myscadaproject.action.AddScriptVariableAction;
import org.renvimex.myscadaproject.action.AddTrendAdvAction;
import org.renvimex.myscadaproject.action.AddViewAction;
import org.renvimex.myscadaproject.action.CopyDocAction;
import org.renvimex.myscadaproject.action.CopyLayoutAction;
import org.renvimex.myscadaproject.action.CopyTrendAdvAction;
import org.renvimex.myscadaproject.action.CopyViewAction;
import org.renvimex.myscadaproject.action.DatalogExportAction;
import org.renvimex.myscadaproject.action.DatalogImportAction;
import org.renvimex.myscadaproject.action.DeleteDatalogAction;
import org.renvimex.myscadaproject.action.DeleteDocAction;
import org.renvimex.myscadaproject.action.DeleteLayoutAction;
import org.renvimex.myscadaproject.action.DeleteSoundAction;
import org.renvimex.myscadaproject.action.DeleteTrendAdvAction;
import org.renvimex.myscadaproject.action.DeleteViewAction;
import org.renvimex.myscadaproject.action.ImportDocAction;
import org.renvimex.myscadaproject.action.ImportScriptAction;
import org.renvimex.myscadaproject.action.ImportSoundAction;
import org.renvimex.myscadaproject.action.OpenDatalogAction;
import org.renvimex.myscadaproject.action.OpenDatalogsSettingAction;
import org.renvimex.myscadaproject.action.OpenDocAction;
import org.renvimex.myscadaproject.action.OpenEditorHtmlAction;
import org.renvimex.myscadaproject.action.OpenLayoutAction;
import org.renvimex.myscadaproject.action.OpenScriptAccessAction;
import org.renvimex.myscadaproject.action.OpenTrendAdvAction;
import org.renvimex.myscadaproject.action.OpenViewAction;
import org.renvimex.myscadaproject.action.PrintViewAction;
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
import org.renvimex.myscadaproject.cookie.AddDatalogCookie;
import org.renvimex.myscadaproject.cookie.AddLayoutCookie;
import org.renvimex.myscadaproject.cookie.AddLayoutViewCookie;
import org.renvimex.myscadaproject.cookie.AddScriptCookie;
import org.renvimex.myscadaproject.cookie.AddScriptVariableCookie;
import org.renvimex.myscadaproject.cookie.AddTrendAdvCookie;
import org.renvimex.myscadaproject.cookie.AddViewCookie;
import org.renvimex.myscadaproject.cookie.CheckProjectCookie;
import org.renvimex.myscadaproject.cookie.CopyDatalogCookie;
import org.renvimex.myscadaproject.cookie.CopyDocCookie;
import org.renvimex.myscadaproject.cookie.CopyLayoutCookie;
import org.renvimex.myscadaproject.cookie.CopyTrendAdvCookie;
import org.renvimex.myscadaproject.cookie.CopyViewCookie;
import org.renvimex.myscadaproject.cookie.DatalogDocCookie;
import org.renvimex.myscadaproject.cookie.DeleteDatalogCookie;
import org.renvimex.myscadaproject.cookie.DeleteDocCookie;
import org.renvimex.myscadaproject.cookie.DeleteLayoutCookie;
import org.renvimex.myscadaproject.cookie.DeleteSoundCookie;
import org.renvimex.myscadaproject.cookie.DeleteTrendAdvCookie;
import org.renvimex.myscadaproject.cookie.DeleteViewCookie;
import org.renvimex.myscadaproject.cookie.DownloadCookie;
import org.renvimex.myscadaproject.cookie.ImportDocCookie;
import org.renvimex.myscadaproject.cookie.ImportScriptCookie;
import org.renvimex.myscadaproject.cookie.ImportSoundCookie;
import org.renvimex.myscadaproject.cookie.ImportViewCookie;
import org.renvimex.myscadaproject.cookie.OpenConnectionsCookie;
import org.renvimex.myscadaproject.cookie.OpenDatalogCookie;
import org.renvimex.myscadaproject.cookie.OpenDatalogsSettingCookie;
import org.renvimex.myscadaproject.cookie.OpenDocCookie;
import org.renvimex.myscadaproject.cookie.OpenHTMLViewCookie;
import org.renvimex.myscadaproject.cookie.OpenLayoutCookie;
import org.renvimex.myscadaproject.cookie.OpenScriptAccessCookie;
import org.renvimex.myscadaproject.cookie.OpenTrendAdvCookie;
import org.renvimex.myscadaproject.cookie.OpenViewCookie;
import org.renvimex.myscadaproject.cookie.PrintViewCookie;
import org.renvimex.myscadaproject.cookie.ProjectLookCookie;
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
import org.renvimex.myscadaproject.treeObjects.elementObj;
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

/**
 * Tree node for one Element that also relays observed property changes as its own. Nearly every
 * decision tests the category name string. A category that matches none of the literals used below
 * gets the inherited menu and preferred action, and a sheet whose five sets stay empty.
 */
public class ElementNode extends AbstractNode implements PropertyChangeListener {

    /**
     * The backing model. It is public, so getDropType can read the element of another dragged
     * ElementNode, and the inner properties reach it through getNode().
     */
    public Element element;
    /**
     * Aliases of the project's connections as returned by getSpojeNonHide. The array is static, so
     * every ElementNode shares it. Constructing any node of a type-0 project replaces it. Until
     * that happens it holds a single empty string.
     */
    public static String[] conns = new String[]{""};
    /**
     * The elementObj behind the sheet. It is null until createSheet first runs, and each later
     * createSheet call replaces it with a new instance.
     */
    public elementObj obj = null;

    /**
     * Builds the node from an element. The node name depends on the category, the label comes from
     * resolveDisplayName, and the icon comes from the element or, failing that, its category. For
     * type-0 projects the constructor also refreshes the shared conns array.
     */
    public ElementNode(Element element) {
        // The children must be chosen in the super call, before this.element is assigned, so the
        // constructor argument is read directly. Leaf elements get Children.LEAF and all others
        // get a PartChildren built from the same element.
        super(element.getIsLeaf() ? Children.LEAF : new PartChildren(element));
        this.element = element;

        // Only Views get a path-based name. For a project at /p and a view named Main, the name
        // becomes svgopen:/p/Main.svg, using the platform's separator character. Each other listed
        // category gets an empty name.
        if (this.element.getCategoryName().equals("Views")) {
            setName("svgopen:" + this.element.getProject().getPathProj() + File.separatorChar + this.element.getName() + ".svg");
        } else if (this.element.getCategoryName().equals("Layouts")) {
            setName("");
        } else if (this.element.getCategoryName().equals("AdvancedTrends")) {
            setName("");
        } else if (this.element.getCategoryName().equals("Datalogs")) {
            setName("");
        } else if (this.element.getCategoryName().equals("Sounds")) {
            setName("");
        } else if (this.element.getCategoryName().equals("Documents")) {
            setName("");
        } else if (this.element.getCategoryName().equals("Scripts")) {
            setName("");
        } else {
            // A category not listed above gets the fixed prefix followed by a space and no path.
            setName("svgopen: ");
        }
        // The label can differ from the node name set above. For instance, a view's name carries
        // the svg path while its label is the plain element name.
        setDisplayName(resolveDisplayName());
        // An empty element icon falls back to the category's icon. setIconBaseWithExtension
        // expects a resource path that includes the file extension.
        setIconBaseWithExtension((element.getIcon().isEmpty() ? element.getCategory().getIcon() : element.getIcon()));
        // Only type-0 projects rebuild conns. The array length comes from getSpojeNonHideNo and
        // the values come from the getSpojeNonHide list, so the count is expected to equal the
        // list size.
        if (this.element.getProject().getType() == 0) {
            int size = this.element.getProjectData().getSpojeNonHideNo();
            ArrayList<ProjectData.spojeni> s = this.element.getProjectData().getSpojeNonHide();
            conns = new String[size];
            int c = 0;
            // Aliases are copied in list order, so conns[i] holds the alias of the i-th listed
            // connection.
            for (ProjectData.spojeni sp : s) {
                conns[c++] = sp.alias;
            }
        }
    }

    @Override
    public HelpCtx getHelpCtx() {
        // Every node points the help system at the same properties help id, whatever its category.
        return new HelpCtx("org.renvimex.manual.properties");
    }

    /**
     * Chooses the tree label. Non-leaf Layouts and Sounds elements, and every Scripts element, are
     * looked up in the project Bundle under ELEMENT- followed by the name with its spaces removed.
     * For example, Script Variables Tables becomes ELEMENT-ScriptVariablesTables. Other elements,
     * and any failed lookup, show the raw element name.
     */
    private String resolveDisplayName() {
        // This reads the name from the category object itself, while the rest of the class
        // compares getCategoryName().
        String categoryName = element.getCategory().getName();
        if ((categoryName.equals("Layouts") && !element.getIsLeaf())
                || categoryName.equals("Scripts") || (categoryName.equals("Sounds") && !element.getIsLeaf())) {
            String name;
            try {
                name = ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").
                        getString(("ELEMENT-" + element.getName()).replace(" ", ""));
            } catch (Exception ex) {
                // A missing bundle or key raises an exception that is caught here, so an
                // untranslated element still gets its own name as the label.
                name = element.getName();
            }
            return name;
        } else {
            return element.getName();
        }
    }

    /**
     * Builds the context menu: the category-specific block comes first, then the inherited
     * actions. The platform renders a null entry in the array as a separator. Views and
     * AdvancedTrends also insert move-up or move-down entries, depending on the element's position
     * in its ordered list. Each call creates new action and cookie objects bound to the current
     * element name.
     */
    @Override
    public javax.swing.Action[] getActions(boolean context) {
        // In every branch that adds entries, the inherited actions end up at the tail of the
        // returned array.
        Action[] actions = super.getActions(context);
        Action[] newActions = null;
        int flag = 0;

        // Projects of any type other than 0, type 2 included, get only the inherited menu.
        if (element.getProject().getType() == 2 || element.getProject().getType() != 0) {
            return actions;
        }

        // For views, flag records the element's position in obrazovky by name: -1 when it is the
        // first entry, 1 when it is the last, and 0 otherwise. When there is exactly one view its
        // name matches the first entry, but the size test below then ignores flag.
        if (element.getCategoryName().equals("Views")) {  // View category
            try {
                if (!element.getProjectData().obrazovky.isEmpty()
                        && element.getName().equals(element.getProjectData().obrazovky.get(0).name)) {
                    flag = -1;
                } else if (!element.getProjectData().obrazovky.isEmpty()
                        && element.getName().equals(element.getProjectData().obrazovky.
                        get(element.getProjectData().obrazovky.size() - 1).name)) {
                    flag = 1;
                }
            } catch (Exception ex) {
                // A failure while reading the list is only reported. flag then keeps its last
                // value, so the view is treated as a middle one.
                data.printStackTrace(ex);
            }
            // Fewer than two views means there are no reordering entries. With 5 inherited
            // actions, createViewActions(5) returns the 12 view entries plus 5 empty slots. shift
            // is 17 - 5 = 12, so the inherited actions fill slots 12 to 16.
            if (element.getProjectData().obrazovky.size() < 2) {
                newActions = createViewActions(actions.length);
                int shift = newActions.length - actions.length;
                System.arraycopy(actions, 0, newActions, shift, actions.length);
            } else {
                // The first view can only move down, so one move entry and a separator go between
                // the view block and the inherited actions.
                if (flag < 0) {
                    Action gotoNextActions[] = {new ViewDownAction(new ViewDownCookie(element.getProject(), element.getName())), null};
                    // Two extra trailing slots are requested for the move entry and its separator.
                    newActions = createViewActions(actions.length + 2);
                    int shift = newActions.length - actions.length;
                    // With L inherited actions the array has 14 + L slots and shift is 14. The
                    // two-entry block therefore lands in slots 12 and 13, right after the 12 view
                    // entries, and the inherited actions start at 14.
                    System.arraycopy(gotoNextActions, 0, newActions, shift - 2, 2);
                    System.arraycopy(actions, 0, newActions, shift, actions.length);
                } else if (flag > 0) {
                    // The last view can only move up. The layout is the same as for the first
                    // view, with the up action in slot 12.
                    Action gotoPrevActions[] = {new ViewUpAction(new ViewUpCookie(element.getProject(), element.getName())), null};
                    newActions = createViewActions(actions.length + 2);
                    int shift = newActions.length - actions.length;
                    System.arraycopy(gotoPrevActions, 0, newActions, shift - 2, 2);
                    System.arraycopy(actions, 0, newActions, shift, actions.length);
                } else {
                    // A middle view gets both move entries plus a separator. With L inherited
                    // actions there are 15 + L slots, shift is 15, and the block occupies slots 12
                    // to 14.
                    Action gotoViewActions[] = {new ViewUpAction(new ViewUpCookie(element.getProject(), element.getName())),
                        new ViewDownAction(new ViewDownCookie(element.getProject(), element.getName())), null,};
                    newActions = createViewActions(actions.length + 3);
                    int shift = newActions.length - actions.length;
                    System.arraycopy(gotoViewActions, 0, newActions, shift - 3, 3);
                    System.arraycopy(actions, 0, newActions, shift, actions.length);
                }
            }
            // Every path through the Views branch returns here, so views never reach the final
            // return.
            return newActions;
        } else if (element.getCategoryName().equals("Layouts")) {  // Layout category
            // Within Layouts, the icon path is what tells a single layout apart from the
            // layout-views entry. An element with any other icon falls through to the inherited
            // menu.
            if (element.getIcon().equals("org/renvimex/myscadaproject/icon/layout.png")) {   // Layout

                // Menu for one layout: open, add, copy, delete and rename, with separators between
                // the groups and one at the end before the inherited actions.
                Action layoutActions[] = {
                    new OpenLayoutAction(new OpenLayoutCookie(element.getProject(), element.getName())), null,
                    new AddLayoutAction(new AddLayoutCookie(element.getProject())),
                    new CopyLayoutAction(new CopyLayoutCookie(element.getProject(), element.getName())), null,
                    new DeleteLayoutAction(new DeleteLayoutCookie(element.getProject(), element.getName())),
                    new RenameLayoutAction(new RenameLayoutCookie(element, element.getName())), null
                };
                // This block has no optional middle part. It is copied to the front and the
                // inherited actions follow it directly.
                newActions = new Action[layoutActions.length + actions.length];
                System.arraycopy(layoutActions, 0, newActions, 0, layoutActions.length);
                System.arraycopy(actions, 0, newActions, layoutActions.length, actions.length);
                return newActions;

            } else if (element.getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png")) {  //   Layout View
                // The layout-views entry offers only the action that adds a layout view, followed
                // by a separator.
                Action layoutActions[] = {
                    new AddLayoutViewAction(new AddLayoutViewCookie(element.getProject())), null
                };
                newActions = new Action[layoutActions.length + actions.length];
                System.arraycopy(layoutActions, 0, newActions, 0, layoutActions.length);
                System.arraycopy(actions, 0, newActions, layoutActions.length, actions.length);
                return newActions;
            }
        } else if (element.getCategoryName().equals("Documents")) {
            // Menu for a document: open, import, copy, delete and rename. Import takes only the
            // project, while the others are bound to this document's name.
            Action newDocActions[] = {
                new OpenDocAction(new OpenDocCookie(element.getProject(), element.getName())), null,
                new ImportDocAction(new ImportDocCookie(element.getProject())),
                new CopyDocAction(new CopyDocCookie(element.getProject(), element.getName())), null,
                new DeleteDocAction(new DeleteDocCookie(element.getProject(), element.getName())),
                new RenameDocumentAction(new RenameDocumentCookie(element, element.getName())), null
            };
            newActions = new Action[newDocActions.length + actions.length];
            System.arraycopy(newDocActions, 0, newActions, 0, newDocActions.length);
            System.arraycopy(actions, 0, newActions, newDocActions.length, actions.length);
            return newActions;

        } else if (element.getCategoryName().equals("AdvancedTrends")) {  // AdvancedTrend category
            try {
                // A trend's position is found by name in trendyAdv. This branch has no emptiness
                // test, so an empty list throws from get(0). The catch reports it, flag stays 0,
                // and the size test below then skips the move entries.
                if (element.getName().equals(element.getProjectData().trendyAdv.get(0).name)) {
                    flag = -1;
                } else if (element.getName().equals(element.getProjectData().trendyAdv.get(element.getProjectData().trendyAdv.size() - 1).name)) {
                    flag = 1;
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
            // Same arrangement as the view menu, but createTrendActions has 8 entries, so move
            // blocks start at slot 8. For example, a middle trend with 4 inherited actions gives 8
            // + 7 = 15 slots and shift 11. The block then fills slots 8 to 10 and the inherited
            // actions fill slots 11 to 14.
            if (element.getProjectData().trendyAdv.size() < 2) {
                newActions = createTrendActions(actions.length);
                int shift = newActions.length - actions.length;
                System.arraycopy(actions, 0, newActions, shift, actions.length);
            } else {
                if (flag < 0) {
                    Action gotoNextActions[] = {new TrendAdvDownAction(new TrendAdvDownCookie(element.getProject(), element.getName())), null};
                    // For the first trend: one down entry and a separator in slots 8 and 9, with
                    // the inherited actions from slot 10.
                    newActions = createTrendActions(actions.length + 2);
                    int shift = newActions.length - actions.length;
                    System.arraycopy(gotoNextActions, 0, newActions, shift - 2, 2);
                    System.arraycopy(actions, 0, newActions, shift, actions.length);
                } else if (flag > 0) {
                    // For the last trend: one up entry and a separator in the same two slots.
                    Action gotoPrevActions[] = {new TrendAdvUpAction(new TrendAdvUpCookie(element.getProject(), element.getName())), null};
                    newActions = createTrendActions(actions.length + 2);
                    int shift = newActions.length - actions.length;
                    System.arraycopy(gotoPrevActions, 0, newActions, shift - 2, 2);
                    System.arraycopy(actions, 0, newActions, shift, actions.length);
                } else {
                    Action gotoTrendActions[] = {new TrendAdvUpAction(new TrendAdvUpCookie(element.getProject(), element.getName())),
                        new TrendAdvDownAction(new TrendAdvDownCookie(element.getProject(), element.getName())), null};
                    newActions = createTrendActions(actions.length + 3);
                    int shift = newActions.length - actions.length;
                    System.arraycopy(gotoTrendActions, 0, newActions, shift - 3, 3);
                    System.arraycopy(actions, 0, newActions, shift, actions.length);
                }
            }
            return newActions;
        } else if (element.getCategoryName().equals("Datalogs")) {  // Datalogs category
            // datalogsIndex gives the datalog's position. Index 0 gets a menu without the delete
            // action. This matches getCookie, which offers DeleteDatalogCookie only for a positive
            // index.
            int index = element.getProject().getData().datalogsIndex(element.getName());
            if (index == 0) {
                // The first datalog can still be opened, renamed, exported and imported, and new
                // datalogs can be added from it.
                Action datalogsActions[] = {
                    new OpenDatalogAction(new OpenDatalogCookie(element.getProject(), element.getName())), null,
                    new AddDatalogAction(new AddDatalogCookie(element.getProject(), false)), null,
                    new RenameDatalogAction(new RenameDatalogCookie(element, null, element.getName())), null,
                    new OpenDatalogsSettingAction(new OpenDatalogsSettingCookie(element.getProject())), null,
                    new DatalogExportAction(new DatalogDocCookie(element.getProject(), element.getName())),
                    new DatalogImportAction(new DatalogDocCookie(element.getProject(), element.getName())), null
                };
                newActions = new Action[datalogsActions.length + actions.length];
                System.arraycopy(datalogsActions, 0, newActions, 0, datalogsActions.length);
                System.arraycopy(actions, 0, newActions, datalogsActions.length, actions.length);
                return newActions;
            } else {
                // Any index other than 0 gets the full menu, which includes delete between add and
                // rename.
                Action datalogsActions[] = {
                    new OpenDatalogAction(new OpenDatalogCookie(element.getProject(), element.getName())), null,
                    new AddDatalogAction(new AddDatalogCookie(element.getProject(), false)), null,
                    new DeleteDatalogAction(new DeleteDatalogCookie(element.getProject(), element.getName())),
                    new RenameDatalogAction(new RenameDatalogCookie(element, null, element.getName())), null,
                    new OpenDatalogsSettingAction(new OpenDatalogsSettingCookie(element.getProject())), null,
                    new DatalogExportAction(new DatalogDocCookie(element.getProject(), element.getName())),
                    new DatalogImportAction(new DatalogDocCookie(element.getProject(), element.getName())), null
                };
                newActions = new Action[datalogsActions.length + actions.length];
                System.arraycopy(datalogsActions, 0, newActions, 0, datalogsActions.length);
                System.arraycopy(actions, 0, newActions, datalogsActions.length, actions.length);
                return newActions;
            }
        } else if (element.getCategoryName().equals("Scripts")) {  // Scripts category
            // Scripts entries are told apart by fixed element names. The boolean given to
            // AddScriptVariableCookie is true for script variable tables and false for PLC
            // variable tables.
            if (element.getName().equals("Script Variables Tables")) {
                Action scriptsActions[] = {
                    new AddScriptVariableAction(new AddScriptVariableCookie(element.getProject(), true)), null,};
                newActions = new Action[scriptsActions.length + actions.length];
                System.arraycopy(scriptsActions, 0, newActions, 0, scriptsActions.length);
                System.arraycopy(actions, 0, newActions, scriptsActions.length, actions.length);
                return newActions;
            } else if (element.getName().equals("PLC Variables Tables")) {
                Action scriptsActions[] = {
                    new AddScriptVariableAction(new AddScriptVariableCookie(element.getProject(), false)), null,};
                newActions = new Action[scriptsActions.length + actions.length];
                System.arraycopy(scriptsActions, 0, newActions, 0, scriptsActions.length);
                System.arraycopy(actions, 0, newActions, scriptsActions.length, actions.length);
                return newActions;
            } else if (element.getName().equals("Script Datalog Tables")) {
                // Script datalog tables reuse the datalog-settings action and pass true to
                // AddDatalogCookie, whereas the Datalogs category passes false.
                Action scriptsActions[] = {
                    new OpenDatalogsSettingAction(new OpenDatalogsSettingCookie(element.getProject())), null,
                    new AddDatalogAction(new AddDatalogCookie(element.getProject(), true)), null,};
                newActions = new Action[scriptsActions.length + actions.length];
                System.arraycopy(scriptsActions, 0, newActions, 0, scriptsActions.length);
                System.arraycopy(actions, 0, newActions, scriptsActions.length, actions.length);
                return newActions;
            } else if (element.getName().equals("Timed")) {
                // Timed and UserFiles each build an add action whose last argument is the
                // element's localised label, read from the project Bundle on every call. An import
                // action bound to the same element name follows it.
                Action scriptsActions[] = {
                    new AddScriptAction(new AddScriptCookie(element.getProject(), element.getName(), "",
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("ELEMENT-Timed"))),
                    new ImportScriptAction(new ImportScriptCookie(element.getProject(), element.getName(), "")), null,};
                newActions = new Action[scriptsActions.length + actions.length];
                System.arraycopy(scriptsActions, 0, newActions, 0, scriptsActions.length);
                System.arraycopy(actions, 0, newActions, scriptsActions.length, actions.length);
                return newActions;
            } else if (element.getName().equals("UserFiles")) {
                Action scriptsActions[] = {
                    new AddScriptAction(new AddScriptCookie(element.getProject(), element.getName(), "",
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("ELEMENT-UserFiles"))),
                    new ImportScriptAction(new ImportScriptCookie(element.getProject(), element.getName(), "")), null,};
                newActions = new Action[scriptsActions.length + actions.length];
                System.arraycopy(scriptsActions, 0, newActions, 0, scriptsActions.length);
                System.arraycopy(actions, 0, newActions, scriptsActions.length, actions.length);
                return newActions;
            } else if (element.getName().equals("Accesses")) {
                // Accesses offers only the access editor. getPreferredAction also makes this the
                // double-click action.
                Action scriptsActions[] = {
                    new OpenScriptAccessAction(new OpenScriptAccessCookie(element.getProject())), null,};
                newActions = new Action[scriptsActions.length + actions.length];
                System.arraycopy(scriptsActions, 0, newActions, 0, scriptsActions.length);
                System.arraycopy(actions, 0, newActions, scriptsActions.length, actions.length);
                return newActions;
            } else if (element.getName().equals("Samples")) {
            }
        } else if (element.getCategoryName().equals("Sounds")) {  // Sounds category
            // The default sound entry can only import new sounds. Named sounds also offer delete
            // and rename, bound to their own name.
            if (element.getName().equals("default")) {
                Action soundsActions[] = {
                    new ImportSoundAction(new ImportSoundCookie(element.getProject())), null
                };
                newActions = new Action[soundsActions.length + actions.length];
                System.arraycopy(soundsActions, 0, newActions, 0, soundsActions.length);
                System.arraycopy(actions, 0, newActions, soundsActions.length, actions.length);
                return newActions;
            } else {
                Action soundsActions[] = {
                    new ImportSoundAction(new ImportSoundCookie(element.getProject())),
                    new DeleteSoundAction(new DeleteSoundCookie(element.getProject(), element.getName())),
                    new RenameSoundAction(new RenameSoundCookie(element, element.getName())), null
                };
                newActions = new Action[soundsActions.length + actions.length];
                System.arraycopy(soundsActions, 0, newActions, 0, soundsActions.length);
                System.arraycopy(actions, 0, newActions, soundsActions.length, actions.length);
                return newActions;
            }
        }
        // Reached by Scripts elements whose name matches no branch, by Layouts elements with an
        // unrecognised icon, and by any unknown category.
        return actions;
    }

    /**
     * Chooses the double-click action: the open action of the element's category, or, within
     * Scripts, only the Accesses entry. All other cases use the inherited preferred action.
     */
    @Override
    public javax.swing.Action getPreferredAction() {
        // Any project type other than 0, type 2 included, uses the inherited preferred action.
        if (element.getProject().getType() == 2 || element.getProject().getType() != 0) {
            return super.getPreferredAction();
        }
        // Each branch wraps a new open cookie bound to this project and element name in the
        // matching open action.
        if (element.getCategoryName().equals("Views")) {
            OpenViewCookie ov = new OpenViewCookie(element.getProject(), element.getName());
            return new OpenViewAction(ov);
        } else if (element.getCategoryName().equals("Layouts")) {
            OpenLayoutCookie layoutCookie = new OpenLayoutCookie(element.getProject(), element.getName());
            return new OpenLayoutAction(layoutCookie);
        } else if (element.getCategoryName().equals("Documents")) {
            OpenDocCookie docCookie = new OpenDocCookie(element.getProject(), element.getName());
            return new OpenDocAction(docCookie);
        } else if (element.getCategoryName().equals("AdvancedTrends")) {
            OpenTrendAdvCookie advTCookie = new OpenTrendAdvCookie(element.getProject(), element.getName());
            return new OpenTrendAdvAction(advTCookie);
        } else if (element.getCategoryName().equals("Datalogs")) {
            OpenDatalogCookie dlCookie = new OpenDatalogCookie(element.getProject(), element.getName());
            return new OpenDatalogAction(dlCookie);
        } else if (element.getCategoryName().equals("Scripts") && element.getName().equals("Accesses")) {
            OpenScriptAccessCookie scrCookie = new OpenScriptAccessCookie(element.getProject());
            return new OpenScriptAccessAction(scrCookie);
        }
        return super.getPreferredAction();
    }

    /**
     * Builds the 12-entry view block (open, add, copy, delete, rename, print and HTML editor, with
     * separators) at the front of an array that has shift empty slots after it. The parameter is a
     * count of trailing slots, not an offset. The caller fills those slots.
     */
    private Action[] createViewActions(int shift) {
        Action viewActions[] = {new OpenViewAction(new OpenViewCookie(element.getProject(), element.getName())), null,
            new AddViewAction(new AddViewCookie(element.getProject(), false)),
            new CopyViewAction(new CopyViewCookie(element.getProject(), element.getName())), null,
            new DeleteViewAction(new DeleteViewCookie(element.getProject(), element.getName())),
            new RenameViewAction(new RenameViewCookie(element, element.getName())), null,
            new PrintViewAction(new PrintViewCookie(element.getProject(), element.getName())), null,
            new OpenEditorHtmlAction(new OpenHTMLViewCookie(element.getProject(), element.getName(), false)), null,};
        // The trailing slots stay null until getActions copies into them. Each getActions path
        // fills all of them.
        Action newActions[] = new Action[viewActions.length + shift];
        System.arraycopy(viewActions, 0, newActions, 0, viewActions.length);
        return newActions;
    }

    /**
     * Same scheme as createViewActions, but with the 8-entry trend block: open, add, copy, delete
     * and rename, with separators.
     */
    private Action[] createTrendActions(int shift) {
        Action trendActions[] = {
            new OpenTrendAdvAction(new OpenTrendAdvCookie(element.getProject(), element.getName())), null,
            new AddTrendAdvAction(new AddTrendAdvCookie(element.getProject(), false)),
            new CopyTrendAdvAction(new CopyTrendAdvCookie(element.getProject(), element.getName())), null,
            new DeleteTrendAdvAction(new DeleteTrendAdvCookie(element.getProject(), element.getName())),
            new RenameTrendAdvAction(new RenameTrendAdvCookie(element, element.getName())), null
        };
        // The length is 8 plus the requested trailing slots. For example, shift 7 gives 15.
        Action newActions[] = new Action[trendActions.length + shift];
        System.arraycopy(trendActions, 0, newActions, 0, trendActions.length);
        return newActions;
    }

    /**
     * Builds the property sheet from scratch. Five named sets are always added in a fixed order,
     * and they are filled only for type-0 projects. All properties read and write a new elementObj
     * created here. The three-argument Reflection form binds a bean property through its
     * accessors, and the four-argument form with a null setter gives a read-only value read
     * through the named getter.
     */
    @Override
    protected Sheet createSheet() {
        String category;

        // The category label is looked up as ELEMENT- followed by the category name with its
        // spaces removed. For example, AdvancedTrends becomes ELEMENT-AdvancedTrends. If the
        // lookup fails, the raw category name is used instead. The label titles the general set
        // and prefixes several descriptions.
        try {
            category = ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").
                    getString(("ELEMENT-" + element.getCategoryName()).replace(" ", ""));
        } catch (Exception ex) {
            category = element.getCategoryName();
        }
        Sheet sheet = Sheet.createDefault();

        // The general set. Its title and description are overwritten further down for the
        // layout-views entry.
        Sheet.Set set = Sheet.createPropertiesSet();
        set.setDisplayName(category);
        set.setShortDescription(category + ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("-INFO"));
        // Set names are programmatic identifiers. What the sheet shows comes from the display
        // names taken from the node Bundle.
        set.setName("set");
        
        // This set is added to the sheet, but no branch below puts any property into it.
        Sheet.Set renvimex = Sheet.createPropertiesSet();
        renvimex.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("IOS-SPECIFIC"));
        renvimex.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                getString("IOS-SPECIFIC-FUNCTIONS"));
        renvimex.setName("renvimex");

        // Only views put their access properties here. Trends and datalogs place their view-access
        // property in the general set instead.
        Sheet.Set accessRights = Sheet.createPropertiesSet();
        accessRights.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                getString("ACCESS-RIGHTS"));
        accessRights.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                getString("ACCESS-RIGHTS-FUNCTIONS"));
        accessRights.setName("accessRights");

        // Only the view's persistent-read flag goes into this set.
        Sheet.Set comms = Sheet.createPropertiesSet();
        comms.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                getString("COMMUNICATIONS"));
        comms.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                getString("COMMUNICATIONS-FUNCTIONS"));
        comms.setName("communications");

        // Read-only view statistics and the key and sound settings go into this set.
        Sheet.Set params = Sheet.createPropertiesSet();
        params.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("PARAMETERS"));
        params.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                getString("PARAMETERS-FUNCTIONS"));
        params.setName("parameters");

        // A new elementObj is created on every sheet build and stored in obj. Properties built
        // during an earlier build keep the instance they were given.
        obj = new elementObj(element);
        try {
            // Only type 0 gets properties. Any other type ends up with the five sets empty.
            if (element.getProject().getType() != 2 && element.getProject().getType() == 0) {
                if (element.getCategoryName().equals("Views")) {
                    // The three-argument Reflection constructor binds the bean property name, so
                    // renaming a view from the sheet goes through obj's name accessors.
                    PropertySupport.Reflection prop = new PropertySupport.Reflection(obj, String.class, "name");
                    prop.setName("name");
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NAME"));
                    prop.setShortDescription(category + ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("'-NAME"));
                    prop.setValue("helpID", "org.renvimex.manual.properties");
                    set.put(prop);

                    // The programmatic name desc is shared by Views, Layouts and AdvancedTrends,
                    // even though each binds a different bean property: viewDesc, layoutDesc or
                    // trendAdvDesc.
                    prop = new PropertySupport.Reflection(obj, String.class, "viewDesc");
                    prop.setName("desc");
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("DESCRIPTION"));
                    prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                            getString("VIEW'-DESCRIPTION"));
                    prop.setValue("helpID", "org.renvimex.manual.properties");
                    set.put(prop);

                    // Connection and refresh use inner properties with combo-box editors rather
                    // than reflection. Their choices come from the project's connection list and
                    // from ProjectData.refreshArray.
                    ConnProperty connProperty = new ConnProperty(obj, ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").
                            getString("CATEGORY-Views"),
                            ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("CONNECTION"));
                    set.put(connProperty);

                    RefreshProperty refreshPropertyy = new RefreshProperty(obj, ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").
                            getString("CATEGORY-Views"));
                    set.put(refreshPropertyy);

                    // Boolean view flags for the parametric window, zoom and show in menu. Each is
                    // bound by name to bean accessors on obj and can be edited.
                    prop = new PropertySupport.Reflection(obj, Boolean.class, "paramWin");
                    prop.setName("param");
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("PARAMETRIC-WINDOW"));
                    prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                            getString("VIEW'-PARAMETRIC-WINDOW"));
                    prop.setValue("helpID", "org.renvimex.manual.properties");
                    set.put(prop);

                    prop = new PropertySupport.Reflection(obj, Boolean.class, "zoom");
                    prop.setName("zoom");
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ZOOM-ENABLED"));
                    prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                            getString("ENABLED-ZOOM-VIEW-WINDOW"));
                    prop.setValue("helpID", "org.renvimex.manual.properties");
                    set.put(prop);

                    prop = new PropertySupport.Reflection(obj, Boolean.class, "showInMenu");
                    prop.setName("showInMenu");
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SHOW-IN-MENU"));
                    prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                            getString("ENABLE-SHOW-IN-MENU"));
                    prop.setValue("helpID", "org.renvimex.manual.properties");
                    set.put(prop);
                    // Two layout properties are created here. LayoutProperty tells them apart by
                    // comparing the display string with the LAYOUT and LAYOUTMOBILE bundle
                    // entries, so these exact bundle values must be passed.
                    LayoutProperty layoutProperty = new LayoutProperty(obj, ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("LAYOUT"));
                    set.put(layoutProperty);
                    layoutProperty = new LayoutProperty(obj, ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("LAYOUTMOBILE"));
                    set.put(layoutProperty);
                    // Default zoom has its own editor, which offers three localised choices.
                    DefZoomProperty defZoomProperty = new DefZoomProperty(obj);
                    set.put(defZoomProperty);

                    // Views get both read and write access properties, and both go into the
                    // access-rights set.
                    ViewAccessProperty viewAccessProperty = new ViewAccessProperty(obj, ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").
                            getString("CATEGORY-Views"));
                    accessRights.put(viewAccessProperty);
                    WriteAccessProperty writeAccessProperty = new WriteAccessProperty(obj, ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").
                            getString("CATEGORY-Views"));
                    accessRights.put(writeAccessProperty);

                    // The four-argument form with a null setter makes this read-only. getViewSize
                    // is called on obj each time the sheet asks for the value.
                    prop = new PropertySupport.Reflection(obj, String.class, "getViewSize", null);
                    prop.setName("viewSize");
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SIZE"));
                    prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                            getString("SIZE-OF-VIEW-IN-PROJECT"));
                    prop.setValue("helpID", "org.renvimex.manual.properties");
                    params.put(prop);

                    // Read-only flag showing whether the view has JavaScript, taken from getHasJs.
                    prop = new PropertySupport.Reflection(obj, Boolean.class, "getHasJs", null);
                    prop.setName("hasJs");
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("HAS-JAVASCRIPT"));
                    prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                            getString("VIEW-IN-PROJECT-HAS-JAVASCRIPT"));
                    prop.setValue("helpID", "org.renvimex.manual.properties");
                    params.put(prop);

                    // Read-only flag showing whether the view has variables, taken from getHasVar.
                    prop = new PropertySupport.Reflection(obj, Boolean.class, "getHasVar", null);
                    prop.setName("hasVar");
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("HAS-VARIABLES"));
                    prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                            getString("VIEW-IN-PROJECT-HAS-JAVASCRIPT-VARIABLES"));
                    prop.setValue("helpID", "org.renvimex.manual.properties");
                    params.put(prop);

                    // Short key, lock key and sound are read-only through reflection, but each is
                    // given its own property editor class.
                    prop = new PropertySupport.Reflection(obj, String.class, "getShortKey", null);
                    prop.setName("shortKey");
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SHORT-KEY"));
                    prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                            getString("SHORT-KEY-DESC"));
                    prop.setPropertyEditorClass(ShortKeyPropertyEditor.class);
                    prop.setValue("helpID", "org.renvimex.manual.properties");
                    params.put(prop);

                    prop = new PropertySupport.Reflection(obj, String.class, "getLockKey", null);
                    prop.setName("lockKey");
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("LOCK-KEY"));
                    prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                            getString("LOCK-KEY-DESC"));
                    prop.setPropertyEditorClass(LockKeyPropertyEditor.class);
                    prop.setValue("helpID", "org.renvimex.manual.properties");
                    params.put(prop);

                    prop = new PropertySupport.Reflection(obj, String.class, "getSound", null);
                    prop.setName("sound");
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SOUND-ANIM"));
                    prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                            getString("SOUND-ANIM-DESC"));
                    prop.setPropertyEditorClass(SoundPropertyEditor.class);
                    prop.setValue("helpID", "org.renvimex.manual.properties");
                    params.put(prop);

                    // Persistent read is the only entry placed in the communications set, and it
                    // is editable through bean accessors.
                    prop = new PropertySupport.Reflection(obj, Boolean.class, "persistentRead");
                    prop.setName("persistentRead");
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("PERSISTENT-READ"));
                    prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                            getString("VIEW-PERSISTENT-READ"));
                    prop.setValue("helpID", "org.renvimex.manual.properties");
                    comms.put(prop);

                } else if (element.getCategoryName().equals("Layouts")) {
                    // Within Layouts, a single layout (layout.png icon) shows its name and
                    // description under the layout help id. The layout-views entry shows only a
                    // count.
                    if (element.getIcon().equals("org/renvimex/myscadaproject/icon/layout.png")) {
                        PropertySupport.Reflection prop = new PropertySupport.Reflection(obj, String.class, "name");
                        prop.setName("name");
                        prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NAME"));
                        prop.setShortDescription(category + ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("'-NAME"));
                        prop.setValue("helpID", "org.renvimex.manual.layout");
                        set.put(prop);

                        prop = new PropertySupport.Reflection(obj, String.class, "layoutDesc");
                        prop.setName("desc");
                        prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                                getString("DESCRIPTION"));
                        prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                                getString("VIEW'-DESCRIPTION"));
                        prop.setValue("helpID", "org.renvimex.manual.layout");
                        set.put(prop);

                    } else if (element.getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png")) {
                        // For the layout-views entry, the general set is retitled with the
                        // layout-views label instead of the category label computed earlier.
                        set.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").
                                getString("ELEMENT-LayoutViews"));
                        set.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                                getString("LAYOUTVIEWS-INFO"));

                        // Read-only count taken from getLayoutViewsCount.
                        PropertySupport.Reflection prop = new PropertySupport.Reflection(obj, Integer.class, "getLayoutViewsCount", null);
                        prop.setName("layoutViewsCount");
                        prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                                getString("NUMBER-OF-LAYOUTVIEWS"));
                        prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                                getString("NUMBER-OF-LAYOUTVIEWS-IN-A-PROJECT"));
                        prop.setValue("helpID", "org.renvimex.manual.properties");
                        set.put(prop);
                    }
                } else if (element.getCategoryName().equals("Documents")) {
                    // Documents show an editable name and a read-only size.
                    PropertySupport.Reflection prop = new PropertySupport.Reflection(obj, String.class, "name");
                    prop.setName("name");
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NAME"));
                    prop.setShortDescription(category + ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("'-NAME"));
                    prop.setValue("helpID", "org.renvimex.manual.properties");
                    set.put(prop);

                    // The document size comes from getDocSize on obj and cannot be edited in the
                    // sheet.
                    prop = new PropertySupport.Reflection(obj, String.class, "getDocSize", null);
                    prop.setName("size");
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SIZE"));
                    prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                            getString("DOCUMENT'-SIZE"));
                    prop.setValue("helpID", "org.renvimex.manual.properties");
                    set.put(prop);

                } else if (element.getCategoryName().equals("AdvancedTrends")) {
                    // For advanced trends, every property, including view access, goes into the
                    // general set.
                    PropertySupport.Reflection prop = new PropertySupport.Reflection(obj, String.class, "name");
                    prop.setName("name");
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NAME"));
                    prop.setShortDescription(category + ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("'-NAME"));
                    prop.setValue("helpID", "org.renvimex.manual.properties");
                    set.put(prop);

                    prop = new PropertySupport.Reflection(obj, String.class, "trendAdvDesc");
                    prop.setName("desc");
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("DESCRIPTION"));
                    prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                            getString("ADVANCEDTREND'-DESCRIPTION"));
                    prop.setValue("helpID", "org.renvimex.manual.properties");
                    set.put(prop);

                    // Trends reuse the refresh property with the trend category label, which only
                    // affects its description and help id.
                    RefreshProperty refreshPropertyy = new RefreshProperty(obj, ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").
                            getString("CATEGORY-AdvancedTrends"));
                    set.put(refreshPropertyy);

                    // Record count, minimum and maximum scale, autoscale and smoothing are
                    // editable bean properties of the trend on obj.
                    prop = new PropertySupport.Reflection(obj, Integer.class, "trendAdvNumber");
                    prop.setName("num");
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NO-OF-RECORDS"));
                    prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                            getString("NUMBER-OF-DATA-RECORDS-(SAMPLES)-FOR-EACH-TAG"));
                    prop.setValue("helpID", "org.renvimex.manual.properties");
                    set.put(prop);

                    prop = new PropertySupport.Reflection(obj, Double.class, "trendAdvMin");
                    prop.setName("minScale");
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("MINSCALE"));
                    prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                            getString("MINSCALE-TREND"));
                    prop.setValue("helpID", "org.renvimex.manual.properties");
                    set.put(prop);

                    prop = new PropertySupport.Reflection(obj, Double.class, "trendAdvMax");
                    prop.setName("maxScale");
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("MAXSCALE"));
                    prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                            getString("MAXSCALE-TREND"));
                    prop.setValue("helpID", "org.renvimex.manual.properties");
                    set.put(prop);

                    prop = new PropertySupport.Reflection(obj, Boolean.class, "trendAdvAutoscale");
                    prop.setName("autoscale");
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("AUTOSCALE"));
                    prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                            getString("AUTOSCALE-TREND"));
                    prop.setValue("helpID", "org.renvimex.manual.properties");
                    set.put(prop);

                    // Second axes is read-only through reflection but uses its own editor class.
                    // Unlike its neighbours, it sets no helpID.
                    prop = new PropertySupport.Reflection(obj, Integer.class, "getTrendSecondAxesNo", null);
                    prop.setName("secondAxes");
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SECOND-AXES"));
                    prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                            getString("SECOND-AXES-DESC"));
                    prop.setPropertyEditorClass(SecondAxesPropertyEditor.class);
                    set.put(prop);

                    prop = new PropertySupport.Reflection(obj, Boolean.class, "trendAdvSmooth");
                    prop.setName("smooth");
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SMOOTHED"));
                    prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                            getString("SMOOTHED-TREND"));
                    prop.setValue("helpID", "org.renvimex.manual.properties");
                    set.put(prop);

                    ViewAccessProperty viewAccessProperty = new ViewAccessProperty(obj, ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").
                            getString("CATEGORY-AdvancedTrends"));
                    set.put(viewAccessProperty);

                    // Read-only number of tags in the trend, taken from getTrendAdvTagsCount.
                    prop = new PropertySupport.Reflection(obj, Integer.class, "getTrendAdvTagsCount", null);
                    prop.setName("tagCount");
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NO-OF-TAGS"));
                    prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                            getString("NO-OF-TAGS-IN-ADVANCEDTREND"));
                    prop.setValue("helpID", "org.renvimex.manual.properties");
                    set.put(prop);

                } else if (element.getCategoryName().equals("Datalogs")) {
                    // Datalog rows: name, associated tag count, view access, maximum size,
                    // delete-older setting and the datalog id.
                    PropertySupport.Reflection prop = new PropertySupport.Reflection(obj, String.class, "name");
                    prop.setName("name");
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NAME"));
                    prop.setShortDescription(category + ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("'-NAME"));
                    prop.setValue("helpID", "org.renvimex.manual.properties");
                    set.put(prop);

                    // Read-only number of tags associated with the datalog.
                    prop = new PropertySupport.Reflection(obj, Integer.class, "getAssociatedTags", null);
                    prop.setName("associated");
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                            getString("ASSOCIATED-TAGS"));
                    prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                            getString("ASSOCIATED-TAGS-WITH-DATALOG"));
                    prop.setValue("helpID", "org.renvimex.manual.properties");
                    set.put(prop);

                    ViewAccessProperty viewAccessProperty = new ViewAccessProperty(obj, ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").
                            getString("CATEGORY-Datalogs"));
                    set.put(viewAccessProperty);

                    // PropertyMaxSize and PropertyOlderThen are given their names again after
                    // construction. The values match those already passed to their super
                    // constructors.
                    PropertyMaxSize propertyMaxSize = new PropertyMaxSize(obj);
                    propertyMaxSize.setName("maxSize");
                    propertyMaxSize.setValue("helpID", "org.renvimex.manual.properties");
                    set.put(propertyMaxSize);

                    PropertyOlderThen propertyOlderThen = new PropertyOlderThen(obj);
                    propertyOlderThen.setName("olderThen");
                    propertyOlderThen.setValue("helpID", "org.renvimex.manual.properties");
                    set.put(propertyOlderThen);

                    // The datalog id is read-only and comes from getDatalogID.
                    prop = new PropertySupport.Reflection(obj, Integer.class, "getDatalogID", null);
                    prop.setName("dlgid");
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ID"));
                    prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("DATALOG-ID-DESC"));
                    prop.setValue("helpID", "org.renvimex.manual.properties");
                    set.put(prop);

                } else if (element.getCategoryName().equals("Scripts")) {
                    // Scripts elements show a read-only name from getNameScripts, then a count or
                    // size picked by the element name. A name that no branch matches shows only
                    // this row.
                    PropertySupport.Reflection prop = new PropertySupport.Reflection(obj, String.class, "getNameScripts", null);
                    prop.setName("name");
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NAME"));
                    prop.setShortDescription(category + ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("'-NAME"));
                    prop.setValue("helpID", "org.renvimex.manual.properties");
                    set.put(prop);

                    if (element.getName().equals("Script Variables Tables")) {
                        // Number of script variable tables, read-only.
                        prop = new PropertySupport.Reflection(obj, Integer.class, "getScriptVariableCount", null);
                        prop.setName("scriptVariableCount");
                        prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NO-OF-TABLES"));
                        prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                                getString("NUMBER-OF-TABLES-SCRIPTS"));
                        prop.setValue("helpID", "org.renvimex.manual.properties");
                        set.put(prop);
                    } else if (element.getName().equals("PLC Variables Tables")) {
                        // Number of PLC variable tables, shown with the same label and description
                        // as the script tables row.
                        prop = new PropertySupport.Reflection(obj, Integer.class, "getPlcVariableCount", null);
                        prop.setName("plcVariableCount");
                        prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NO-OF-TABLES"));
                        prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                                getString("NUMBER-OF-TABLES-SCRIPTS"));
                        prop.setValue("helpID", "org.renvimex.manual.properties");
                        set.put(prop);
                    } else if (element.getName().equals("Script Datalog Tables")) {
                        // Number of script datalog tables, read-only.
                        prop = new PropertySupport.Reflection(obj, Integer.class, "getScriptDatalogCount", null);
                        prop.setName("plcVariableCount");
                        prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NO-OF-TABLES"));
                        prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                                getString("NUMBER-OF-TABLES-SCRIPTS"));
                        prop.setValue("helpID", "org.renvimex.manual.properties");
                        set.put(prop);
                    } else if (element.getName().equals("Main")) {
                        // Main and Quit show only a script size. Timed and UserFiles show a count
                        // and a size.
                        prop = new PropertySupport.Reflection(obj, String.class, "getScriptInitSize", null);
                        prop.setName("initSize");
                        prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SIZE"));
                        prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                                getString("SIZE-OF-SCRIPT-INIT-IN-PROJECT"));
                        prop.setValue("helpID", "org.renvimex.manual.properties");
                        set.put(prop);
                    } else if (element.getName().equals("Timed")) {
                        prop = new PropertySupport.Reflection(obj, Integer.class, "getTimedCount", null);
                        prop.setName("timedCount");
                        prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NO-OF-TIMED"));
                        prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                                getString("NUMBER-OF-TIMED-SCRIPTS"));
                        prop.setValue("helpID", "org.renvimex.manual.properties");
                        set.put(prop);

                        prop = new PropertySupport.Reflection(obj, String.class, "getTimedSize", null);
                        prop.setName("timedSize");
                        prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SIZE"));
                        prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                                getString("SIZE-OF-TIMED-SCRIPT-IN-PROJECT"));
                        prop.setValue("helpID", "org.renvimex.manual.properties");
                        set.put(prop);
                    } else if (element.getName().equals("Quit")) {
                        prop = new PropertySupport.Reflection(obj, String.class, "getScriptQuitSize", null);
                        prop.setName("quitSize");
                        prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SIZE"));
                        prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                                getString("SIZE-OF-SCRIPT-QUIT-IN-PROJECT"));
                        prop.setValue("helpID", "org.renvimex.manual.properties");
                        set.put(prop);
                    } else if (element.getName().equals("UserFiles")) {
                        // Number and total size of user files, both read-only.
                        prop = new PropertySupport.Reflection(obj, Integer.class, "getUserfilesCount", null);
                        prop.setName("userfilesCount");
                        prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                                getString("NO-OF-USERFILES"));
                        prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                                getString("NUMBER-OF-USER-FILES"));
                        prop.setValue("helpID", "org.renvimex.manual.properties");
                        set.put(prop);

                        prop = new PropertySupport.Reflection(obj, String.class, "getUserfilesSize", null);
                        prop.setName("userfilesSize");
                        prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SIZE"));
                        prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                                getString("SIZE-OF-USER-FILES-IN-PROJECT"));
                        prop.setValue("helpID", "org.renvimex.manual.properties");
                        set.put(prop);
                    }
                } else if (element.getCategoryName().equals("Sounds")) {
                    PropertySupport.Reflection prop;
                    // The default sound entry gets a read-only name from getNameSounds. Named
                    // sounds get an editable name bound to obj's name accessors.
                    if (element.getName().equals("default")) {
                        prop = new PropertySupport.Reflection(obj, String.class, "getNameSounds", null);
                        prop.setName("name");
                        prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NAME"));
                        prop.setShortDescription(category + ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("'-NAME"));
                        prop.setValue("helpID", "org.renvimex.manual.properties");
                        set.put(prop);
                    } else {
                        prop = new PropertySupport.Reflection(obj, String.class, "name");
                        prop.setName("name");
                        prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NAME"));
                        prop.setShortDescription(category + ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                                getString("'-NAME"));
                        prop.setValue("helpID", "org.renvimex.manual.properties");
                        set.put(prop);
                    }
                    // Every sound row shows a read-only size from getSoundSize.
                    prop = new PropertySupport.Reflection(obj, String.class, "getSoundSize", null);
                    prop.setName("size");
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SIZE"));
                    prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SOUND'-SIZE"));
                    prop.setValue("helpID", "org.renvimex.manual.properties");
                    set.put(prop);
                    // The default entry shows how many default sounds exist. Named sounds get a
                    // play button instead.
                    if (element.getName().equals("default")) {
                        prop = new PropertySupport.Reflection(obj, Integer.class, "getSoundDefCount", null);
                        prop.setName("countDef");
                        prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("DEF-COUNT"));
                        prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                                getString("DEF-SOUND-NO"));
                        prop.setValue("helpID", "org.renvimex.manual.properties");
                        set.put(prop);
                    } else {
                        // The sound name is read from obj once, here. PlayProperty therefore keeps
                        // the name the element had when this sheet was built.
                        PlayProperty playProperty = new PlayProperty(obj, obj.getName());
                        set.put(playProperty);
                    }
                }
            }
        } catch (NoSuchMethodException ex) {
            // A missing accessor aborts the rest of this category's setup. The sets and any
            // properties already put into them are still added below.
            data.printStackTrace(ex);
        }
        // Sets are added even when empty, so every sheet this method returns contains the same
        // five sets in this order.
        sheet.put(set);
        sheet.put(renvimex);
        sheet.put(accessRights);
        sheet.put(comms);
        sheet.put(params);
        return sheet;
    }

    /**
     * Forwards an observed change as a property change of this node, with the same name and old
     * and new values, so listeners on the node receive it.
     */
    public void propertyChange(PropertyChangeEvent event) {
        firePropertyChange(event.getPropertyName(), event.getOldValue(), event.getNewValue());
    }

    /**
     * Answers cookie lookups by type. Each supported cookie is created new on request when the
     * project is type 0 and the category, and sometimes the name or icon, fits. In every other
     * case control reaches the inherited lookup. Several conditions match those in getActions; for
     * example, datalog deletion needs a positive index in both.
     */
    @Override
    public Cookie getCookie(Class type) {
        // The trend cookies (delete, rename, add, copy, open) need a type-0 project and the
        // AdvancedTrends category. Add and open ignore which trend this is.
        if (type == DeleteTrendAdvCookie.class) {
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("AdvancedTrends")) {
                DeleteTrendAdvCookie deleteTrendAdvCookie = new DeleteTrendAdvCookie(element.getProject(), element.getName());
                return deleteTrendAdvCookie;
            }
        } else if (type == RenameTrendAdvCookie.class) {
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("AdvancedTrends")) {
                RenameTrendAdvCookie renameTrendAdvCookie = new RenameTrendAdvCookie(element, element.getName());
                return renameTrendAdvCookie;
            }
        } else if (type == AddTrendAdvCookie.class) {
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("AdvancedTrends")) {
                AddTrendAdvCookie addTrendAdvCookie = new AddTrendAdvCookie(element.getProject(), false);
                return addTrendAdvCookie;
            }
        } else if (type == CopyTrendAdvCookie.class) {
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("AdvancedTrends")) {
                CopyTrendAdvCookie copyTrendAdvCookie = new CopyTrendAdvCookie(element.getProject(), element.getName());
                return copyTrendAdvCookie;
            }
        } else if (type == OpenTrendAdvCookie.class) {
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("AdvancedTrends")) {
                OpenTrendAdvCookie openTrendAdvCookie = new OpenTrendAdvCookie(element.getProject(), element.getName());
                return openTrendAdvCookie;
            }
        } else if (type == DeleteDatalogCookie.class) {
            // Only a positive index gives a delete cookie, so the first datalog cannot be deleted
            // through the lookup.
            int index;
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("Datalogs")) {
                index = element.getProject().getData().datalogsIndex(element.getName());
                if (index > 0) {
                    DeleteDatalogCookie deleteDatalogCookie = new DeleteDatalogCookie(element.getProject(), element.getName());
                    return deleteDatalogCookie;
                }
            }
        } else if (type == RenameDatalogCookie.class) {
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("Datalogs")) {
                RenameDatalogCookie renameDatalogCookie = new RenameDatalogCookie(element, null, element.getName());
                return renameDatalogCookie;
            }
        } else if (type == AddDatalogCookie.class) {
            // Add-datalog is answered for the Datalogs category with false and for the script
            // datalog tables entry with true, the same flags the menus use.
            if (element.getProject().getType() == 0) {
                if (element.getCategoryName().equals("Datalogs")) {
                    AddDatalogCookie addDatalogCookie = new AddDatalogCookie(element.getProject(), false);
                    return addDatalogCookie;
                } else if (element.getCategoryName().equals("Scripts") && element.getName().equals("Script Datalog Tables")) {
                    AddDatalogCookie addDatalogCookie = new AddDatalogCookie(element.getProject(), true);
                    return addDatalogCookie;
                }
            }
        } else if (type == OpenDatalogCookie.class) {
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("Datalogs")) {
                OpenDatalogCookie openDatalogCookie = new OpenDatalogCookie(element.getProject(), element.getName());
                return openDatalogCookie;
            }
        } else if (type == CopyDatalogCookie.class) {
            // A copy cookie is answered for datalogs even though the datalog menu has no copy
            // entry.
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("Datalogs")) {
                CopyDatalogCookie copyDatalogCookie = new CopyDatalogCookie(element.getProject(), element.getName());
                return copyDatalogCookie;
            }
        } else if (type == DatalogDocCookie.class) {
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("Datalogs")) {
                DatalogDocCookie datalogDocCookie = new DatalogDocCookie(element.getProject(), element.getName());
                return datalogDocCookie;
            }
        } else if (type == OpenDatalogsSettingCookie.class) {
            // Datalog settings can be reached both from any Datalogs element and from the script
            // datalog tables entry.
            if (element.getProject().getType() == 0) {
                if (element.getCategoryName().equals("Datalogs")) {
                    OpenDatalogsSettingCookie openDatalogsSettingCookie = new OpenDatalogsSettingCookie(element.getProject());
                    return openDatalogsSettingCookie;
                } else if (element.getCategoryName().equals("Scripts") && element.getName().equals("Script Datalog Tables")) {
                    OpenDatalogsSettingCookie openDatalogsSettingCookie = new OpenDatalogsSettingCookie(element.getProject());
                    return openDatalogsSettingCookie;
                }
            }
        } else if (type == TrendDocCookie.class) {
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("AdvancedTrends")) {
                TrendDocCookie trendDocCookie = new TrendDocCookie(element.getProject(), element.getName());
                return trendDocCookie;
            }
        } else if (type == DeleteViewCookie.class) {
            // The view cookies need the Views category. Import, add and used-tags take only the
            // project, while the rest are bound to this view's name.
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("Views")) {
                DeleteViewCookie deleteViewCookie = new DeleteViewCookie(element.getProject(), element.getName());
                return deleteViewCookie;
            }
        } else if (type == RenameViewCookie.class) {
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("Views")) {
                RenameViewCookie renameViewCookie = new RenameViewCookie(element, element.getName());
                return renameViewCookie;
            }
        } else if (type == PrintViewCookie.class) {
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("Views")) {
                PrintViewCookie printViewCookie = new PrintViewCookie(element.getProject(), element.getName());
                return printViewCookie;
            }
        } else if (type == CopyViewCookie.class) {
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("Views")) {
                CopyViewCookie copyViewCookie = new CopyViewCookie(element.getProject(), element.getName());
                return copyViewCookie;
            }
        } else if (type == ImportViewCookie.class) {
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("Views")) {
                ImportViewCookie importViewCookie = new ImportViewCookie(element.getProject());
                return importViewCookie;
            }
        } else if (type == AddViewCookie.class) {
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("Views")) {
                AddViewCookie addViewCookie = new AddViewCookie(element.getProject(), false);
                return addViewCookie;
            }
        } else if (type == OpenViewCookie.class) {
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("Views")) {
                OpenViewCookie openViewCookie = new OpenViewCookie(element.getProject(), element.getName());
                return openViewCookie;
            }
        } else if (type == UsedTagsCookie.class) {
            // Used-tags is tied to the Views category but carries only the project.
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("Views")) {
                UsedTagsCookie usedTagsCookie = new UsedTagsCookie(element.getProject());
                return usedTagsCookie;
            }
        } else if (type == OpenLayoutCookie.class) {
            // The layout cookies apply only to single layouts, identified by the layout.png icon
            // path. The layout-views entry answers only AddLayoutViewCookie.
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("Layouts")) {
                if (element.getIcon().equals("org/renvimex/myscadaproject/icon/layout.png")) {
                    OpenLayoutCookie openLayoutCookie = new OpenLayoutCookie(element.getProject(), element.getName());
                    return openLayoutCookie;
                }
            }
        } else if (type == AddLayoutCookie.class) {
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("Layouts")) {
                if (element.getIcon().equals("org/renvimex/myscadaproject/icon/layout.png")) {
                    AddLayoutCookie addLayoutCookie = new AddLayoutCookie(element.getProject());
                    return addLayoutCookie;
                }
            }
        } else if (type == CopyLayoutCookie.class) {
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("Layouts")) {
                if (element.getIcon().equals("org/renvimex/myscadaproject/icon/layout.png")) {
                    CopyLayoutCookie copyLayoutCookie = new CopyLayoutCookie(element.getProject(), element.getName());
                    return copyLayoutCookie;
                }
            }
        } else if (type == DeleteLayoutCookie.class) {
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("Layouts")) {
                if (element.getIcon().equals("org/renvimex/myscadaproject/icon/layout.png")) {
                    DeleteLayoutCookie deleteLayoutCookie = new DeleteLayoutCookie(element.getProject(), element.getName());
                    return deleteLayoutCookie;
                }
            }
        } else if (type == RenameLayoutCookie.class) {
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("Layouts")) {
                if (element.getIcon().equals("org/renvimex/myscadaproject/icon/layout.png")) {
                    RenameLayoutCookie renameLayoutCookie = new RenameLayoutCookie(element, element.getName());
                    return renameLayoutCookie;
                }
            }
        } else if (type == AddLayoutViewCookie.class) {
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("Layouts")) {
                if (element.getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png")) {
                    AddLayoutViewCookie addLayoutViewCookie = new AddLayoutViewCookie(element.getProject());
                    return addLayoutViewCookie;
                }
            }
        } else if (type == DeleteDocCookie.class) {
            // The document cookies need the Documents category. Import takes only the project,
            // while the others carry the document name.
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("Documents")) {
                DeleteDocCookie deleteDocCookie = new DeleteDocCookie(element.getProject(), element.getName());
                return deleteDocCookie;
            }
        } else if (type == RenameDocumentCookie.class) {
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("Documents")) {
                RenameDocumentCookie renameDocumentCookie = new RenameDocumentCookie(element, element.getName());
                return renameDocumentCookie;
            }
        } else if (type == CopyDocCookie.class) {
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("Documents")) {
                CopyDocCookie copyDocCookie = new CopyDocCookie(element.getProject(), element.getName());
                return copyDocCookie;
            }
        } else if (type == ImportDocCookie.class) {
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("Documents")) {
                ImportDocCookie importDocCookie = new ImportDocCookie(element.getProject());
                return importDocCookie;
            }
        } else if (type == OpenDocCookie.class) {
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("Documents")) {
                OpenDocCookie openDocCookie = new OpenDocCookie(element.getProject(), element.getName());
                return openDocCookie;
            }
        } else if (type == OpenConnectionsCookie.class) {
            // The connections, download, check and look cookies ignore the category. Any element
            // of a type-0 project answers them with a project-wide cookie.
            if (element.getProject().getType() == 0) {
                OpenConnectionsCookie openConnectionsCookie = new OpenConnectionsCookie(element.getProject());
                return openConnectionsCookie;
            }
        } else if (type == ImportSoundCookie.class) {
            // Unlike the menu, the sound cookies do not exclude the default entry, so delete and
            // rename are answered for it too.
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("Sounds")) {
                ImportSoundCookie importSoundCookie = new ImportSoundCookie(element.getProject());
                return importSoundCookie;
            }
        } else if (type == DeleteSoundCookie.class) {
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("Sounds")) {
                DeleteSoundCookie deleteSoundCookie = new DeleteSoundCookie(element.getProject(), element.getName());
                return deleteSoundCookie;
            }
        } else if (type == RenameSoundCookie.class) {
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("Sounds")) {
                RenameSoundCookie renameSoundCookie = new RenameSoundCookie(element, element.getName());
                return renameSoundCookie;
            }
        } else if (type == DownloadCookie.class) {
            if (element.getProject().getType() == 0) {
                DownloadCookie downloadDialog = new DownloadCookie(element.getProject());
                return downloadDialog;
            }
        } else if (type == CheckProjectCookie.class) {
            if (element.getProject().getType() == 0) {
                CheckProjectCookie checkProjectCookie = new CheckProjectCookie(element.getProject());
                return checkProjectCookie;
            }
        } else if (type == ProjectLookCookie.class) {
            if (element.getProject().getType() == 0) {
                ProjectLookCookie projectLookCookie = new ProjectLookCookie(element.getProject());
                return projectLookCookie;
            }
        } else if (type == ViewUpCookie.class) {
            // Move-up is offered for every view except the first in obrazovky, and move-down for
            // every view except the last. Names are compared, not positions. An exception while
            // reading the list is reported, and the lookup then continues to the inherited cookie.
            try {
                if (element.getProject().getType() == 0 && element.getCategoryName().equals("Views")) {
                    if (!element.getProjectData().obrazovky.isEmpty() && !element.getName().equals(element.getProjectData().obrazovky.get(0).name)) {
                        ViewUpCookie viewUpCookie = new ViewUpCookie(element.getProject(), element.getName());
                        return viewUpCookie;
                    }
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        } else if (type == ViewDownCookie.class) {
            try {
                if (element.getProject().getType() == 0 && element.getCategoryName().equals("Views")) {
                    if (!element.getProjectData().obrazovky.isEmpty() && !element.getName().equals(element.getProjectData().obrazovky.get(element.getProjectData().obrazovky.size() - 1).name)) {
                        ViewDownCookie viewDownCookie = new ViewDownCookie(element.getProject(), element.getName());
                        return viewDownCookie;
                    }
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        } else if (type == TrendAdvUpCookie.class) {
            try {
                if (element.getProject().getType() == 0 && element.getCategoryName().equals("AdvancedTrends")) {
                    // Trends apply the same rule to trendyAdv, with an explicit emptiness test
                    // before the first or last entry is read.
                    if (!element.getProjectData().trendyAdv.isEmpty() && !element.getName().equals(element.getProjectData().trendyAdv.get(0).name)) {
                        TrendAdvUpCookie trendAdvUpCookie = new TrendAdvUpCookie(element.getProject(), element.getName());
                        return trendAdvUpCookie;
                    }
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        } else if (type == TrendAdvDownCookie.class) {
            try {
                if (element.getProject().getType() == 0 && element.getCategoryName().equals("AdvancedTrends")) {
                    if (!element.getProjectData().trendyAdv.isEmpty() && !element.getName().equals(element.getProjectData().trendyAdv.get(element.getProjectData().trendyAdv.size() - 1).name)) {
                        TrendAdvDownCookie trendAdvDownCookie = new TrendAdvDownCookie(element.getProject(), element.getName());
                        return trendAdvDownCookie;
                    }
                }
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        } else if (type == AddScriptCookie.class) {
            // Only Timed and UserFiles accept new scripts. Each passes its localised label, which
            // is read from the project Bundle on every request.
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("Scripts")) {
                if (element.getName().equals("Timed")) {
                    AddScriptCookie addScriptCookie = new AddScriptCookie(element.getProject(), element.getName(),
                            "", ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("ELEMENT-Timed"));
                    return addScriptCookie;
                } else if (element.getName().equals("UserFiles")) {
                    AddScriptCookie addScriptCookie = new AddScriptCookie(element.getProject(), element.getName(),
                            "", ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("ELEMENT-UserFiles"));
                    return addScriptCookie;
                }
            }
        } else if (type == ImportScriptCookie.class) {
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("Scripts")) {
                // Import is answered for the same two entries as add, with an empty third
                // argument.
                if (element.getName().equals("Timed") || element.getName().equals("UserFiles")) {
                    ImportScriptCookie importScriptCookie = new ImportScriptCookie(element.getProject(), element.getName(), "");
                    return importScriptCookie;
                }
            }
        } else if (type == AddScriptVariableCookie.class) {
            // true selects script variable tables and false selects PLC variable tables, as in the
            // menu.
            if (element.getProject().getType() == 0) {
                if (element.getCategoryName().equals("Scripts") && element.getName().equals("Script Variables Tables")) {
                    AddScriptVariableCookie addScriptVariableCookie = new AddScriptVariableCookie(element.getProject(), true);
                    return addScriptVariableCookie;
                } else if (element.getCategoryName().equals("Scripts") && element.getName().equals("PLC Variables Tables")) {
                    AddScriptVariableCookie addScriptVariableCookie = new AddScriptVariableCookie(element.getProject(), false);
                    return addScriptVariableCookie;
                }
            }
        } else if (type == OpenScriptAccessCookie.class) {
            // The script-access and report-wizard cookies are answered for any Scripts element,
            // not only for Accesses.
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("Scripts")) {
                OpenScriptAccessCookie scCookie = new OpenScriptAccessCookie(element.getProject());
                return scCookie;
            }
        } else if (type == ReportWizardCookie.class) {
            if (element.getProject().getType() == 0 && element.getCategoryName().equals("Scripts")) {
                ReportWizardCookie scCookie = new ReportWizardCookie(element.getProject());
                return scCookie;
            }
        }
        // Any type not handled above, or handled but not applicable to this element, goes to the
        // inherited lookup.
        return super.getCookie(type);
    }

    /**
     * Returns the paste behaviour for a node dragged onto this element, or null to refuse the
     * drop. The dragged node must be exactly a PartNode or an ElementNode, and the target project
     * must be type 0. Same-project drops append sample scripts or record a move. Cross-project
     * drops import or copy layout views, variable tables, views, layouts, documents, trends and
     * datalogs. Every anonymous paste() here acts only when bit 1 of action is set.
     */
    @Override
    public PasteType getDropType(Transferable t, final int action, int index) {

        // Chooses how a node dropped onto this element is copied, imported or moved.
        Node n = NodeTransfer.node(t, 7);
        // The drop is considered only if the transferable yields a node for the mask 7. The node
        // is then fetched again for the actual action, and a null result for that action refuses
        // the drop.
        if (n != null) {
            Node dropNode = NodeTransfer.node(t, action);
            if (dropNode != null) {
                // The target project's type is checked. Any other type refuses every drop.
                if (this.element.getProject().getType() == 0) {
                    // The class is compared exactly, so subclasses of PartNode or ElementNode fall
                    // through to a refusal.
                    if (dropNode.getClass().equals(PartNode.class)) {
                        PartNode pn = (PartNode) dropNode;
                        final Part part = pn.part;
                        // Projects are compared by reference. A part from this same project can
                        // feed sample scripts only into Main or Quit, and every other same-project
                        // part drop is refused.
                        if (part.getProject() == this.element.getProject()) {
                            if (this.element.getCategoryName().equals("Scripts")) {
                                if (this.element.getName().equals("Main")) {
                                    // The returned PasteType captures action and part. Nothing is
                                    // written until the platform calls paste().
                                    return new PasteType() {

                                        @Override
                                        public Transferable paste() {
                                            if ((action & 1) != 0) {
                                                // The source is <sample dir>/<part name>.js and the
                                                // target is <project>/Scripts/main.js. For example,
                                                // part Pump dropped on Main of project /p passes
                                                // <sample dir>/Pump.js and /p/Scripts/main.js to
                                                // Utility.addToScriptFile.
                                                String fromPath = data.getSampleDir() + File.separatorChar
                                                        + part.getName() + ".js";
                                                String toPath = element.getProject().getPathProj() + File.separatorChar
                                                        + "Scripts" + File.separatorChar + "main.js";
                                                Utility u = new Utility();
                                                u.addToScriptFile(element.getProject(), fromPath, toPath);
                                            }
                                            // paste() returns null, so no transferable is handed
                                            // back after the paste.
                                            return null;
                                        }
                                    };
                                } else if (this.element.getName().equals("Quit")) {
                                    return new PasteType() {

                                        @Override
                                        public Transferable paste() {
                                            if ((action & 1) != 0) {
                                                String fromPath = data.getSampleDir() + File.separatorChar
                                                        + part.getName() + ".js";
                                                // Quit uses the same sample source, but the target
                                                // file is Quit.js, with a capital Q, unlike main.js.
                                                String toPath = element.getProject().getPathProj() + File.separatorChar
                                                        + "Scripts" + File.separatorChar + "Quit.js";
                                                Utility u = new Utility();
                                                u.addToScriptFile(element.getProject(), fromPath, toPath);
                                            }
                                            return null;
                                        }
                                    };
                                }
                            }
                        } else {
                            // A part from another project: only layout views (identified by the
                            // icon of the part's element) and script or PLC variable tables are
                            // accepted, whatever category this target element has.
                            if (part.getCategoryName().equals("Layouts")) {
                                if (part.getElement().getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png")) {
                                    return new PasteType() {

                                        @Override
                                        public Transferable paste() {
                                            if ((action & 1) != 0) {
                                                Utility u = new Utility();
                                                // importLayoutView gets both projects, the part
                                                // name, a null argument, true and two icon
                                                // resources. Any errors are handled inside Utility.
                                                u.importLayoutView(part.getProject(),
                                                        element.getProject(),
                                                        part.getName(), null, true,
                                                        new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")),
                                                        new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png")));
                                            }
                                            return null;
                                        }
                                    };
                                }
                            } else if (part.getCategoryName().equals("Scripts")) {
                                if (part.getElementName().equals("Script Variables Tables")) {
                                    return new PasteType() {

                                        @Override
                                        public Transferable paste() {
                                            if ((action & 1) != 0) {
                                                // The table is found by matching the part name in
                                                // the source project's variablesScript list. The
                                                // first match is copied into this element's project
                                                // and the loop stops, so when nothing matches
                                                // nothing is copied.
                                                for (ProjectData.scriptVariables sv : part.getProjectData().scripts.variablesScript) {
                                                    if (sv.name.equals(part.getName())) {
                                                        Utility u = new Utility();
                                                        u.copyVariableTable(sv, element.getProject(),
                                                                new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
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
                                            if ((action & 1) != 0) {
                                                // The same lookup, this time over variablesPLC.
                                                for (ProjectData.scriptVariables sp : part.getProjectData().scripts.variablesPLC) {
                                                    if (sp.name.equals(part.getName())) {
                                                        Utility u = new Utility();
                                                        u.copyVariableTable(sp, element.getProject(),
                                                                new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                                                        break;
                                                    }
                                                }
                                            }
                                            return null;
                                        }
                                    };
                                }
                            }
                        }
                    } else if (dropNode.getClass().equals(ElementNode.class)) {
                        ElementNode en = (ElementNode) dropNode;
                        // element2 is the dragged element. The field element is the drop target,
                        // and the paste() bodies below read that field.
                        final Element element2 = en.element;
                        if (this.element.getCategoryName().equals("Views")) {
                            if (element2.getCategoryName().equals("Views")) {
                                // A same-project view drop records the target's project name,
                                // element name, icon and the code 0 in GlobalData at once, while
                                // the drop type is being chosen and before any paste.
                                // ElementNodeClosure5 then receives this node, the action and the
                                // dragged element.
                                if (element2.getProject() == this.element.getProject()) {
                                    GlobalData.setElementMove(this.element.getProject().getName(), this.element.getName(),
                                            this.element.getIcon(), 0);
                                    return new ElementNodeClosure5(this, action, element2);
                                } else {
                                    return new PasteType() {

                                        @Override
                                        public Transferable paste() {
                                            if ((action & 1) != 0) {
                                                Utility u = new Utility();
                                                // The view is imported from <source project>/<view
                                                // name> with no extension added. The source and
                                                // target projects and the view name are passed
                                                // along.
                                                u.importView(element2.getProject().getPathProj() + File.separatorChar + element2.getName(),
                                                        element2.getProject(),
                                                        element.getProject(), element2.getName(),
                                                        new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")),
                                                        new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png")));
                                            }
                                            return null;
                                        }
                                    };
                                }
                            }
                        } else if (this.element.getCategoryName().equals("Layouts")) {
                            if (element2.getCategoryName().equals("Layouts")) {
                                // Layouts accept only single layouts (layout.png) from other
                                // projects. A same-project layout drop is refused.
                                if (element2.getProject() != this.element.getProject()) {
                                    if (element2.getIcon().equals("org/renvimex/myscadaproject/icon/layout.png")) {
                                        return new PasteType() {

                                            @Override
                                            public Transferable paste() {
                                                if ((action & 1) != 0) {
                                                    Utility u = new Utility();
                                                    u.importLayout(element2.getProject(),
                                                            element.getProject(), element2.getName(), "", true,
                                                            new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")),
                                                            new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png")));
                                                }
                                                return null;
                                            }
                                        };
                                    }
                                }
                            }
                        } else if (this.element.getCategoryName().equals("Documents")) {
                            if (element2.getCategoryName().equals("Documents")) {
                                // Documents likewise accept drops only from other projects.
                                if (element2.getProject() != this.element.getProject()) {
                                    return new PasteType() {

                                        @Override
                                        public Transferable paste() {
                                            if ((action & 1) != 0) {
                                                // The dragged document is read again from dropNode
                                                // when paste runs, instead of using the captured
                                                // element2.
                                                Element e = ((ElementNode) dropNode).element;
                                                Utility u = new Utility();
                                                // The source file is <source
                                                // project>/Documents/<name>.pdf, so the .pdf file
                                                // with exactly that name is what importDocument
                                                // receives.
                                                u.importDocument(e.getProject().getPathProj() + File.separatorChar + "Documents"
                                                        + File.separatorChar + e.getName() + ".pdf",
                                                        element.getProject(),
                                                        new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                                            }
                                            return null;
                                        }
                                    };
                                }
                            }
                        } else if (this.element.getCategoryName().equals("AdvancedTrends")) {
                            if (element2.getCategoryName().equals("AdvancedTrends")) {
                                // A same-project trend drop records a move in GlobalData with the
                                // code 2 and hands over to ElementNodeClosure17, which receives
                                // the dragged node rather than its element.
                                if (element2.getProject() == this.element.getProject()) {
                                    GlobalData.setElementMove(this.element.getProject().getName(), this.element.getName(),
                                            this.element.getIcon(), 2);
                                    return new ElementNodeClosure17(this, action, dropNode);
                                } else {
                                    return new PasteType() {

                                        @Override
                                        public Transferable paste() {
                                            if ((action & 1) != 0) {
                                                Utility u = new Utility();
                                                // A cross-project trend copy passes the source
                                                // project data, the target project and the trend
                                                // name.
                                                u.copyAdvTrend(element2.getProjectData(),
                                                        element.getProject(), element2.getName(),
                                                        new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                                            }
                                            return null;
                                        }
                                    };
                                }
                            }
                        } else if (this.element.getCategoryName().equals("Datalogs")
                                || element2.getCategoryName().equals("Datalogs")) {
                            // This branch is entered when either side is a datalog, but only a
                            // datalog dragged from another project yields a paste. Since earlier
                            // branches take targets in Views, Layouts, Documents and
                            // AdvancedTrends, a datalog dropped on a Datalogs, Scripts or Sounds
                            // element, or on an unknown category, is copied.
                            if (element2.getCategoryName().equals("Datalogs")) {
                                if (element2.getProject() != this.element.getProject()) {
                                    return new PasteType() {

                                        @Override
                                        public Transferable paste() {
                                            if ((action & 1) != 0) {
                                                Utility u = new Utility();
                                                // Copies the datalog by name from the source project
                                                // data into this element's project, passing a
                                                // different icon resource than the other copies.
                                                u.copyDatalog(element2.getProjectData(),
                                                        element.getProject(), element2.getName(),
                                                        new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/faq100.png")));
                                            }
                                            return null;
                                        }
                                    };
                                }
                            }
                        }
                    }
                }
            }
        }
        // Every combination not matched above refuses the drop.
        return null;
    }

    /**
     * Sheet property for one of a view's two layout choices, plain or mobile. Its editor lists the
     * project's layouts in a combo box. Both the property and the combo write through
     * elementObj.setLayout together with the mobile flag.
     */
    final class LayoutProperty extends PropertySupport.ReadWrite<String> {

        private final elementObj elementObject;
        /**
         * true when this instance handles the mobile layout. It is fixed in the constructor and
         * read by the cell editor through getProperty().
         */
        private boolean mobile = false;

        public LayoutProperty(elementObj elementObject, String name) {
            // The programmatic name is layout when the display name equals the LAYOUT bundle
            // entry, and layoutMobile otherwise.
            super(name.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("LAYOUT")) ? "layout" : "layoutMobile", String.class, name, name);
            this.elementObject = elementObject;
            // mobile is set by a separate comparison with LAYOUTMOBILE.
            if (name.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("LAYOUTMOBILE"))) {
                mobile = true;
            }
            setValue("helpID", "org.renvimex.manual.about");
        }

        @Override
        public PropertyEditor getPropertyEditor() {
            // Each request creates a new editor. Its cell editor is cached only inside that editor
            // instance.
            return new LayoutEditor(elementObject);
        }

        @Override
        public void setValue(Object value) {

            String val = (String) value;
            // The value is cast to String and stored for the variant this property handles.
            elementObject.setLayout(val, mobile);
        }

        @Override
        public Object getValue() {

            // Reads back the stored layout for the same variant.
            return elementObject.getLayout(mobile);
        }

        /**
         * Property editor that shows NONE for an empty layout and registers itself as the in-place
         * editor factory, so the sheet edits the value through a combo box.
         */
        final class LayoutEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory {

            private final elementObj elementObject;
            private InplaceEditor inplaceEditor = null;

            private LayoutEditor(elementObj elementObject) {
                this.elementObject = elementObject;
            }

            @Override
            public String getAsText() {

                String l = (String) getValue();
                // null and the empty string both display as the localised NONE label.
                if ((l == null) || (l.isEmpty())) {
                    return ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NONE");
                } else {
                    return l;
                }
            }

            @Override
            public void setAsText(String text) {

                setValue(text);
            }

            @Override
            public void attachEnv(PropertyEnv env) {

                // Registering the factory makes the sheet ask getInplaceEditor for the cell editor
                // instead of using a plain text field.
                env.registerInplaceEditorFactory(this);
            }

            @Override
            public InplaceEditor getInplaceEditor() {

                // Created on the first request and reused afterwards.
                if (inplaceEditor == null) {
                    inplaceEditor = new LayoutInplaceEditor(elementObject);
                }
                return inplaceEditor;
            }

            @Override
            public boolean supportsCustomEditor() {

                return false;
            }

            /**
             * Lets the cell editor reach the enclosing property and its mobile flag.
             */
            final LayoutProperty getProperty() {
                return LayoutProperty.this;
            }

            /**
             * Combo-box cell editor listing NONE followed by every layout name of the project.
             */
            final class LayoutInplaceEditor implements InplaceEditor {

                private final JComboBox comboBox;
                private PropertyEditor editor;
                private PropertyModel model;

                private LayoutInplaceEditor(elementObj elementObject) {
                    comboBox = new JComboBox();
                    editor = null;
                    // The combo cannot take focus. getValue and setValue pass focus to its parent
                    // instead.
                    comboBox.setFocusable(false);
                    comboBox.setMaximumRowCount(20);
                    // Each action event writes the selected item's text straight to the object,
                    // using the mobile flag of the owning property. A null selection raises a
                    // NullPointerException, which is caught and reported.
                    comboBox.addActionListener(new ActionListener() {

                        private elementObj target;

                        {
                            target = elementObject;
                        }

                        public void actionPerformed(ActionEvent event) {
                            try {
                                target.setLayout(comboBox.getModel().getSelectedItem().toString(), getEditor().getProperty().mobile);
                            } catch (NullPointerException ex) {
                                data.printStackTrace(ex);
                            }
                        }
                    });
                    // The list is filled once here, before connect has supplied an editor.
                    reset();
                }

                final LayoutEditor getEditor() {
                    return LayoutEditor.this;
                }

                /**
                 * Called by the sheet with the property's editor. reset then rebuilds the list and
                 * selects the current value.
                 */
                public void connect(PropertyEditor propertyeditor, PropertyEnv env) {
                    editor = propertyeditor;
                    reset();
                }

                public JComponent getComponent() {
                    return comboBox;
                }

                public void clear() {
                    editor = null;
                    model = null;
                }

                /**
                 * Repaints the combo and hands focus to its parent before returning the selected
                 * item, which may be the NONE label.
                 */
                public Object getValue() {
                    comboBox.repaint();
                    comboBox.updateUI();
                    ((JComponent) comboBox.getParent()).requestFocus();
                    return comboBox.getSelectedItem();
                }

                /**
                 * Selects the given item and writes the resulting selection's text to the object.
                 * If the item is not in the list, the previous selection stays and its text is
                 * written.
                 */
                public void setValue(Object object) {
                    comboBox.setSelectedItem(object);
                    comboBox.repaint();
                    comboBox.updateUI();
                    elementObject.setLayout(comboBox.getSelectedItem().toString(), mobile);
                    ((JComponent) comboBox.getParent()).requestFocus();
                }

                public boolean supportsTextEntry() {
                    return true;
                }

                /**
                 * Rebuilds the list from the project's current layouts, so layouts added since the
                 * last reset appear.
                 */
                public void reset() {
                    comboBox.removeAllItems();
                    // NONE is always the first entry, so it is the default selection after a
                    // rebuild.
                    comboBox.addItem(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NONE"));
                    for (Layout l : element.getProjectData().layouts.list) {
                        comboBox.addItem(l.getName());
                    }
                    // editor is null before connect, so the call from the constructor raises an
                    // exception that is caught and reported, and the first item stays selected.
                    // After connect, the current value is selected if it is in the list.
                    try {
                        String con = (String) editor.getValue();
                        if (con != null) {
                            comboBox.setSelectedItem(con);
                        }
                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }
                }

                public KeyStroke[] getKeyStrokes() {
                    return new KeyStroke[0];
                }

                public PropertyEditor getPropertyEditor() {
                    return editor;
                }

                public PropertyModel getPropertyModel() {
                    return model;
                }

                public void setPropertyModel(PropertyModel propertymodel) {
                    model = propertymodel;
                }

                public boolean isKnownComponent(Component component) {
                    // Lets the sheet treat the combo itself, or any component nested in it, as
                    // part of this editor.
                    return component == comboBox || comboBox.isAncestorOf(component);
                }

                /**
                 * Listeners from the sheet are not kept. Values reach the object through the
                 * combo's own listener instead.
                 */
                public void addActionListener(ActionListener actionlistener) {
                }

                public void removeActionListener(ActionListener actionlistener) {
                }
            }
        }
    }

    /**
     * Sheet property for a view's connection, chosen from the aliases of the project's listed
     * connections.
     */
    final class ConnProperty extends PropertySupport.ReadWrite<String> {

        private final elementObj elementObject;

        public ConnProperty(elementObj elementObject, String category, String name) {
            // The programmatic name is conn. The short description is the category label, a space
            // and the display name.
            super("conn", String.class, name, category + " " + name);
            this.elementObject = elementObject;
            // Both recognised categories set the same help id. Any other category sets none.
            if (category.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Views"))) {
                setValue("helpID", "org.renvimex.manual.properties");
            } else if (category.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Datalogs"))) {
                setValue("helpID", "org.renvimex.manual.properties");
            }
        }

        public PropertyEditor getPropertyEditor() {
            // Each request creates a new ConnEditor.
            return new ConnEditor(elementObject);
        }

        public void setValue(Object object) {

            String conn = (String) object;
            // The value is cast to String and stored through setConn.
            elementObject.setConn(conn);
        }

        public Object getValue() {
            return elementObject.getConn();
        }

        final ConnProperty getProperty() {
            return ConnProperty.this;
        }

        /**
         * Gives the nested cell editor access to this node, and through it to element and its
         * project data.
         */
        final ElementNode getNode() {
            return ElementNode.this;
        }

        /**
         * Editor that shows NO-CONNECTION when nothing is set and offers the aliases in a combo
         * box.
         */
        final class ConnEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory {

            private final elementObj elementObject;
            private InplaceEditor inplaceEditor = null;

            private ConnEditor(elementObj elementObject) {
                this.elementObject = elementObject;
            }

            public String getAsText() {
                String s = (String) getValue();
                // Only null maps to NO-CONNECTION. An empty string is shown as it is.
                return s == null ? ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NO-CONNECTION") : s;
            }

            public void setAsText(String s) {
                setValue(s);
            }

            public void attachEnv(PropertyEnv propertyenv) {
                propertyenv.registerInplaceEditorFactory(this);
            }

            public InplaceEditor getInplaceEditor() {

                if (inplaceEditor == null) {
                    inplaceEditor = new ConnInplaceEditor(elementObject);
                }
                return inplaceEditor;
            }

            public boolean supportsCustomEditor() {
                return false;
            }

            final class ConnInplaceEditor implements InplaceEditor {

                private final JComboBox comboBox;
                private PropertyEditor editor;
                private PropertyModel model;
                /**
                 * true while reset repopulates the combo. Adding items to an empty combo changes
                 * its selection and fires action events, and the listener skips writing to the
                 * object while this is true.
                 */
                private boolean filling = false;

                private ConnInplaceEditor(elementObj elementObject) {
                    comboBox = new JComboBox();
                    editor = null;
                    comboBox.setFocusable(false);
                    comboBox.setMaximumRowCount(20);
                    comboBox.addActionListener(new ActionListener() {

                        private elementObj target;

                        {
                            target = elementObject;
                        }

                        public void actionPerformed(ActionEvent event) {
                            try {
                                // Outside a refill, each selection change stores the selected
                                // alias at once.
                                if (!filling) {
                                    target.setConn(comboBox.getModel().getSelectedItem().toString());
                                }
                            } catch (NullPointerException ex) {
                                data.printStackTrace(ex);
                            }
                        }
                    });
                    // As with layouts, this first reset runs before connect, so the selection step
                    // fails and is reported.
                    reset();
                }

                public void connect(PropertyEditor propertyeditor, PropertyEnv env) {

                    editor = propertyeditor;
                    reset();
                }

                public JComponent getComponent() {
                    return comboBox;
                }

                public void clear() {
                    editor = null;
                    model = null;
                }

                public Object getValue() {
                    comboBox.repaint();
                    comboBox.updateUI();
                    ((JComponent) comboBox.getParent()).requestFocus();
                    return comboBox.getSelectedItem();
                }

                public void setValue(Object object) {
                    comboBox.setSelectedItem(object);
                    comboBox.repaint();
                    comboBox.updateUI();
                    elementObject.setConn(comboBox.getSelectedItem().toString());
                    ((JComponent) comboBox.getParent()).requestFocus();
                }

                public boolean supportsTextEntry() {
                    return true;
                }

                public void reset() {
                    filling = true;
                    comboBox.removeAllItems();
                    // Aliases are read from the node's project data on every reset, not from the
                    // static conns array.
                    ArrayList<ProjectData.spojeni> s = getProperty().getNode().element.getProjectData().getSpojeNonHide();
                    for (ProjectData.spojeni sp : s) {
                        comboBox.addItem(sp.alias);
                    }
                    try {
                        String con = (String) editor.getValue();
                        if (con != null) {
                            // The stored value is selected only if it equals one of the listed
                            // aliases.
                            comboBox.setSelectedItem(con);
                        }
                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }
                    // Cleared after the try block, so an exception while selecting does not leave
                    // the listener disabled.
                    filling = false;
                    return;
                }

                public KeyStroke[] getKeyStrokes() {
                    return new KeyStroke[0];
                }

                public PropertyEditor getPropertyEditor() {
                    return editor;
                }

                public PropertyModel getPropertyModel() {
                    return model;
                }

                public void setPropertyModel(PropertyModel propertymodel) {
                    model = propertymodel;
                }

                public boolean isKnownComponent(Component component) {
                    return component == comboBox || comboBox.isAncestorOf(component);
                }

                /**
                 * Listeners from the sheet are ignored. Changes are written by the combo's own
                 * listener.
                 */
                public void addActionListener(ActionListener actionlistener) {
                }

                public void removeActionListener(ActionListener actionlistener) {
                }
            }
        }
    }

    /**
     * Sheet property for the refresh setting of a view or a trend. The combo offers the values of
     * ProjectData.refreshArray as strings.
     */
    final class RefreshProperty extends PropertySupport.ReadWrite<String> {

        private final elementObj elementObject;

        public RefreshProperty(elementObj elementObject, String category) {
            // The programmatic name is refr. The description is the category label followed by the
            // '-REFRESH text.
            super("refr", String.class,
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("REFRESH"),
                    category + ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("'-REFRESH"));
            this.elementObject = elementObject;
            if (category.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Views"))) {
                setValue("helpID", "org.renvimex.manual.properties");
            } else if (category.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-AdvancedTrends"))) {
                setValue("helpID", "org.renvimex.manual.properties");
            }
        }

        public PropertyEditor getPropertyEditor() {
            return new RefreshEditor(elementObject);
        }

        public void setValue(Object value) {

            String refr = (String) value;
            // The string is stored as given, with no numeric conversion here.
            elementObject.setRefr(refr);
        }

        public Object getValue() {

            return elementObject.getRefr();
        }

        final class RefreshEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory {

            private final elementObj elementObject;
            private InplaceEditor inplaceEditor = null;

            private RefreshEditor(elementObj elementObject) {
                this.elementObject = elementObject;
            }

            public String getAsText() {
                String r = (String) getValue();
                // null displays as NO-REFRESH.
                return r == null ? ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NO-REFRESH") : r;
            }

            public void setAsText(String text) {
                setValue(text);
            }

            public void attachEnv(PropertyEnv propertyenv) {
                propertyenv.registerInplaceEditorFactory(this);
            }

            public InplaceEditor getInplaceEditor() {

                if (inplaceEditor == null) {
                    inplaceEditor = new RefreshInplaceEditor(elementObject);
                }
                return inplaceEditor;
            }

            public boolean supportsCustomEditor() {
                return false;
            }

            final class RefreshInplaceEditor implements InplaceEditor {

                private final JComboBox comboBox;
                private PropertyEditor editor;
                private PropertyModel model;

                /**
                 * Unlike the connection editor, this constructor does not call reset. The list is
                 * first filled when connect runs.
                 */
                private RefreshInplaceEditor(elementObj elementObject) {
                    comboBox = new JComboBox();
                    editor = null;
                    comboBox.setFocusable(false);
                    comboBox.setMaximumRowCount(20);
                    comboBox.addActionListener(new ActionListener() {

                        private elementObj target;

                        {
                            target = elementObject;
                        }

                        public void actionPerformed(ActionEvent event) {
                            try {
                                // Writes the selected value's text to the object. Exceptions of
                                // any kind are caught and reported.
                                target.setRefr(comboBox.getModel().getSelectedItem().toString());
                            } catch (Exception ex) {
                                data.printStackTrace(ex);
                            }
                        }
                    });
                }

                public void connect(PropertyEditor propertyeditor, PropertyEnv env) {

                    editor = propertyeditor;
                    reset();
                }

                public JComponent getComponent() {
                    return comboBox;
                }

                public void clear() {
                    editor = null;
                    model = null;
                }

                public Object getValue() {
                    comboBox.repaint();
                    comboBox.updateUI();
                    ((JComponent) comboBox.getParent()).requestFocus();
                    return comboBox.getSelectedItem();
                }

                public void setValue(Object object) {
                    comboBox.setSelectedItem(object);
                    comboBox.repaint();
                    comboBox.updateUI();
                    elementObj e = (elementObj) object;
                    e.setRefr(comboBox.getSelectedItem().toString());
                    ((JComponent) comboBox.getParent()).requestFocus();
                }

                public boolean supportsTextEntry() {
                    return true;
                }

                /**
                 * Needs connect to have set editor first, because editor.getValue() is called
                 * without a null check.
                 */
                public void reset() {
                    comboBox.removeAllItems();

                    // Each Integer in refreshArray becomes an entry through toString; a value of
                    // 500 becomes the entry "500". A stored value is selected only when it equals
                    // one of these strings exactly.
                    for (Integer r : ProjectData.refreshArray) {
                        comboBox.addItem(r.toString());
                    }
                    String ref = (String) editor.getValue();
                    if (ref != null) {
                        comboBox.setSelectedItem(ref);
                    }
                }

                public KeyStroke[] getKeyStrokes() {
                    return new KeyStroke[0];
                }

                public PropertyEditor getPropertyEditor() {
                    return editor;
                }

                public PropertyModel getPropertyModel() {
                    return model;
                }

                public void setPropertyModel(PropertyModel propertymodel) {
                    model = propertymodel;
                }

                public boolean isKnownComponent(Component component) {
                    return component == comboBox || comboBox.isAncestorOf(component);
                }

                public void addActionListener(ActionListener actionlistener) {
                }

                public void removeActionListener(ActionListener actionlistener) {
                }
            }
        }
    }

    /**
     * Sheet property for a view's default zoom, stored as one of three localised labels.
     */
    final class DefZoomProperty extends PropertySupport.ReadWrite<String> {

        private final elementObj elementObject;

        public DefZoomProperty(elementObj elementObject) {
            // The display name and the description are the same DEFAULT-ZOOM text.
            super("defZoom", String.class,
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("DEFAULT-ZOOM"),
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("DEFAULT-ZOOM"));
            this.elementObject = elementObject;
            setValue("helpID", "org.renvimex.manual.properties");
        }

        public PropertyEditor getPropertyEditor() {
            return new DefZoomEditor(elementObject);
        }

        public void setValue(Object object) {

            String zoom = (String) object;
            // The label text is stored as given.
            elementObject.setDefZoom(zoom);
        }

        public Object getValue() {
            return elementObject.getDefZoom();
        }

        final class DefZoomEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory {

            private final elementObj elementObject;
            private InplaceEditor inplaceEditor = null;

            private DefZoomEditor(elementObj elementObject) {
                this.elementObject = elementObject;
            }

            public String getAsText() {
                String z = (String) getValue();
                // null displays as the fit-to-page label, which is also the first of the three
                // choices.
                return z == null ? ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").
                        getString("DEFAULT-ZOOM-FITTOPAGE") : z;
            }

            public void setAsText(String text) {
                setValue(text);
            }

            public void attachEnv(PropertyEnv propertyenv) {
                propertyenv.registerInplaceEditorFactory(this);
            }

            public InplaceEditor getInplaceEditor() {

                if (inplaceEditor == null) {
                    inplaceEditor = new DefZoomInplaceEditor(elementObject);
                }
                return inplaceEditor;
            }

            public boolean supportsCustomEditor() {
                return false;
            }

            final class DefZoomInplaceEditor implements InplaceEditor {

                private final JComboBox comboBox;
                private PropertyEditor editor;
                private PropertyModel model;
                /**
                 * Guards the listener while reset fills the list, as in the connection editor.
                 */
                private boolean filling = false;

                private DefZoomInplaceEditor(elementObj elementObject) {
                    comboBox = new JComboBox();
                    editor = null;
                    comboBox.setFocusable(false);
                    comboBox.setMaximumRowCount(20);
                    comboBox.addActionListener(new ActionListener() {

                        private elementObj target;

                        {
                            target = elementObject;
                        }

                        public void actionPerformed(ActionEvent event) {
                            try {
                                // A user's selection stores the chosen label at once. Events fired
                                // while reset is running are skipped.
                                if (!filling) {
                                    target.setDefZoom(comboBox.getModel().getSelectedItem().toString());
                                }
                            } catch (Exception ex) {
                                data.printStackTrace(ex);
                            }
                        }
                    });
                }

                /**
                 * This is the only caller of reset, so the list stays empty until the sheet
                 * connects the editor.
                 */
                public void connect(PropertyEditor propertyeditor, PropertyEnv env) {
                    editor = propertyeditor;
                    reset();
                }

                public JComponent getComponent() {
                    return comboBox;
                }

                public void clear() {
                    editor = null;
                    model = null;
                }

                public Object getValue() {
                    comboBox.repaint();
                    comboBox.updateUI();
                    ((JComponent) comboBox.getParent()).requestFocus();
                    return comboBox.getSelectedItem();
                }

                public void setValue(Object object) {
                    comboBox.setSelectedItem(object);
                    comboBox.repaint();
                    comboBox.updateUI();
                    ((elementObj) object).setDefZoom(comboBox.getSelectedItem().toString());
                    ((JComponent) comboBox.getParent()).requestFocus();
                }

                public boolean supportsTextEntry() {
                    return true;
                }

                /**
                 * Only the three localised zoom labels are listed, and the current value is
                 * selected when it matches one of them.
                 */
                public void reset() {
                    filling = true;
                    comboBox.removeAllItems();

                    comboBox.addItem(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("DEFAULT-ZOOM-FITTOPAGE"));
                    comboBox.addItem(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("DEFAULT-ZOOM-FULLWIDTH"));
                    comboBox.addItem(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("DEFAULT-ZOOM-ORIGINALSIZE"));
                    // When no value is stored, this step is skipped and the first label added
                    // stays selected.
                    String z = (String) editor.getValue();
                    if (z != null) {
                        comboBox.setSelectedItem(z);
                    }
                    filling = false;
                }

                public KeyStroke[] getKeyStrokes() {
                    return new KeyStroke[0];
                }

                public PropertyEditor getPropertyEditor() {
                    return editor;
                }

                public PropertyModel getPropertyModel() {
                    return model;
                }

                public void setPropertyModel(PropertyModel propertymodel) {
                    model = propertymodel;
                }

                public boolean isKnownComponent(Component component) {
                    return component == comboBox || comboBox.isAncestorOf(component);
                }

                public void addActionListener(ActionListener actionlistener) {
                }

                public void removeActionListener(ActionListener actionlistener) {
                }
            }
        }
    }

    /**
     * Sheet property for the access level needed to see a view, trend or datalog, chosen from
     * ProjectData.levelArray.
     */
    final class ViewAccessProperty extends PropertySupport.ReadWrite<String> {

        private final elementObj elementObject;

        public ViewAccessProperty(elementObj elementObject, String category) {
            // The programmatic name is viewAccess. The description is the category label followed
            // by the '-VIEW-ACCESS text.
            super("viewAccess", String.class,
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("VIEW-ACCESS-GROUP"),
                    category + ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("'-VIEW-ACCESS"));
            this.elementObject = elementObject;
            // Each of the three category labels sets the same help id. Any other label sets none.
            if (category.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Views"))) {
                setValue("helpID", "org.renvimex.manual.properties");
            } else if (category.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-AdvancedTrends"))) {
                setValue("helpID", "org.renvimex.manual.properties");
            } else if (category.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Datalogs"))) {
                setValue("helpID", "org.renvimex.manual.properties");
            }
        }

        public PropertyEditor getPropertyEditor() {
            return new ViewAccessEditor(elementObject);
        }

        public void setValue(Object object) {

            String access = (String) object;
            // The level is stored as the given string.
            elementObject.setViewAccess(access);
        }

        public Object getValue() {
            return elementObject.getViewAccess();
        }

        final class ViewAccessEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory {

            private final elementObj elementObject;
            private InplaceEditor inplaceEditor = null;

            private ViewAccessEditor(elementObj elementObject) {
                this.elementObject = elementObject;
            }

            public String getAsText() {
                String s = (String) getValue();
                // null displays as ALL-ACCESS.
                return s == null ? ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ALL-ACCESS") : s;
            }

            public void setAsText(String s) {
                setValue(s);
            }

            public void attachEnv(PropertyEnv propertyenv) {
                propertyenv.registerInplaceEditorFactory(this);
            }

            public InplaceEditor getInplaceEditor() {

                if (inplaceEditor == null) {
                    inplaceEditor = new ViewAccessInplaceEditor(elementObject);
                }
                return inplaceEditor;
            }

            public boolean supportsCustomEditor() {
                return false;
            }

            final class ViewAccessInplaceEditor implements InplaceEditor {

                private final JComboBox comboBox;
                private PropertyEditor editor;
                private PropertyModel model;

                private ViewAccessInplaceEditor(elementObj elementObject) {
                    comboBox = new JComboBox();
                    editor = null;
                    comboBox.setFocusable(false);
                    comboBox.setMaximumRowCount(20);
                    comboBox.addActionListener(new ActionListener() {

                        private elementObj target;

                        {
                            target = elementObject;
                        }

                        // Each selection is written to the object as the item's text, with no
                        // guard during refills.
                        public void actionPerformed(ActionEvent event) {
                            try {
                                target.setViewAccess(comboBox.getModel().getSelectedItem().toString());
                            } catch (Exception ex) {
                                data.printStackTrace(ex);
                            }
                        }
                    });
                }

                public void connect(PropertyEditor propertyeditor, PropertyEnv env) {
                    editor = propertyeditor;
                    reset();
                }

                public JComponent getComponent() {
                    return comboBox;
                }

                public void clear() {
                    editor = null;
                    model = null;
                }

                public Object getValue() {
                    comboBox.repaint();
                    comboBox.updateUI();
                    ((JComponent) comboBox.getParent()).requestFocus();
                    return comboBox.getSelectedItem();
                }

                public void setValue(Object object) {
                    comboBox.setSelectedItem(object);
                    comboBox.repaint();
                    comboBox.updateUI();
                    ((elementObj) object).setViewAccess(comboBox.getSelectedItem().toString());
                    ((JComponent) comboBox.getParent()).requestFocus();
                }

                public boolean supportsTextEntry() {
                    return true;
                }

                public void reset() {
                    comboBox.removeAllItems();

                    // Entries come from levelArray in order. The stored value is selected only
                    // when it equals one of them.
                    for (String r : ProjectData.levelArray) {
                        comboBox.addItem(r);
                    }
                    String val = (String) editor.getValue();
                    if (val != null) {
                        comboBox.setSelectedItem(val);
                    }
                }

                public KeyStroke[] getKeyStrokes() {
                    return new KeyStroke[0];
                }

                public PropertyEditor getPropertyEditor() {
                    return editor;
                }

                public PropertyModel getPropertyModel() {
                    return model;
                }

                public void setPropertyModel(PropertyModel propertymodel) {
                    model = propertymodel;
                }

                public boolean isKnownComponent(Component component) {
                    return component == comboBox || comboBox.isAncestorOf(component);
                }

                public void addActionListener(ActionListener actionlistener) {
                }

                public void removeActionListener(ActionListener actionlistener) {
                }
            }
        }
    }

    /**
     * Sheet property for the access level needed to write through a view. It uses the same level
     * list as view access and stores through setWriteAccess.
     */
    final class WriteAccessProperty extends PropertySupport.ReadWrite<String> {

        private final elementObj elementObject;

        public WriteAccessProperty(elementObj elementObject, String category) {
            super("writeAccess", String.class,
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("WRITE-ACCESS-GROUP"),
                    category + ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("'-WRITE-ACCESS"));
            this.elementObject = elementObject;
            // Only the Views label sets a help id, and createSheet adds this property for views
            // only.
            if (category.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Views"))) {
                setValue("helpID", "org.renvimex.manual.properties");
            }
        }

        public PropertyEditor getPropertyEditor() {

            return new WriteAccessEditor(elementObject);
        }

        public void setValue(Object object) {

            String access = (String) object;
            // The level is stored as the given string.
            elementObject.setWriteAccess(access);
        }

        public Object getValue() {

            return elementObject.getWriteAccess();
        }

        final class WriteAccessEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory {

            private final elementObj elementObject;
            private InplaceEditor inplaceEditor = null;

            private WriteAccessEditor(elementObj elementObject2) {
                this.elementObject = elementObject2;
            }

            public String getAsText() {
                String s = (String) getValue();
                // null displays as ALL-ACCESS, as for view access.
                return s == null ? ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ALL-ACCESS") : s;
            }

            public void setAsText(String s) {
                setValue(s);
            }

            public void attachEnv(PropertyEnv propertyenv) {
                propertyenv.registerInplaceEditorFactory(this);
            }

            public InplaceEditor getInplaceEditor() {

                if (inplaceEditor == null) {
                    inplaceEditor = new WriteAccessInplaceEditor(elementObject);
                }
                return inplaceEditor;
            }

            public boolean supportsCustomEditor() {
                return false;
            }

            final class WriteAccessInplaceEditor implements InplaceEditor {

                private final JComboBox comboBox;
                private PropertyEditor editor;
                private PropertyModel model;

                private WriteAccessInplaceEditor(elementObj elementObject) {

                    comboBox = new JComboBox();
                    editor = null;
                    comboBox.setFocusable(false);
                    comboBox.setMaximumRowCount(20);
                    comboBox.addActionListener(new ActionListener() {

                        private elementObj target;

                        {
                            target = elementObject;
                        }

                        public void actionPerformed(ActionEvent event) {
                            try {
                                // Each selection is stored at once as the item's text.
                                target.setWriteAccess(comboBox.getModel().getSelectedItem().toString());
                            } catch (Exception ex) {
                                data.printStackTrace(ex);
                            }
                        }
                    });
                }

                public void connect(PropertyEditor propertyeditor, PropertyEnv env) {
                    editor = propertyeditor;
                    reset();
                }

                public JComponent getComponent() {
                    return comboBox;
                }

                public void clear() {
                    editor = null;
                    model = null;
                }

                public Object getValue() {
                    comboBox.repaint();
                    comboBox.updateUI();
                    ((JComponent) comboBox.getParent()).requestFocus();
                    return comboBox.getSelectedItem();
                }

                public void setValue(Object object) {
                    comboBox.setSelectedItem(object);
                    comboBox.repaint();
                    comboBox.updateUI();
                    ((elementObj) object).setWriteAccess(comboBox.getSelectedItem().toString());
                    ((JComponent) comboBox.getParent()).requestFocus();
                }

                public boolean supportsTextEntry() {
                    return true;
                }

                public void reset() {
                    comboBox.removeAllItems();

                    // Same levelArray list and selection rule as the view-access editor.
                    for (String r : ProjectData.levelArray) {
                        comboBox.addItem(r);
                    }
                    String val = (String) editor.getValue();
                    if (val != null) {
                        comboBox.setSelectedItem(val);
                    }
                }

                public KeyStroke[] getKeyStrokes() {
                    return new KeyStroke[0];
                }

                public PropertyEditor getPropertyEditor() {
                    return editor;
                }

                public PropertyModel getPropertyModel() {
                    return model;
                }

                public void setPropertyModel(PropertyModel propertymodel) {
                    model = propertymodel;
                }

                public boolean isKnownComponent(Component component) {
                    return component == comboBox || comboBox.isAncestorOf(component);
                }

                public void addActionListener(ActionListener actionlistener) {
                }

                public void removeActionListener(ActionListener actionlistener) {
                }
            }
        }
    }

    /**
     * Sheet property whose value is a JButton. Clicking the button toggles its label between PLAY
     * and STOP and passes the button and the sound name to setPlay. When the button loses focus,
     * playback stops.
     */
    final class PlayProperty extends PropertySupport.ReadWrite<JButton> {

        private final elementObj elementObject;
        /**
         * The sound name captured when the sheet was built. It is sent with every setPlay call.
         */
        private final String soundName;

        public PlayProperty(elementObj elementObject, String soundname) {
            super("play", JButton.class,
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("PLAY-SOUND"),
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("PLAY-SOUND"));
            this.elementObject = elementObject;
            this.soundName = soundname;
            setValue("helpID", "org.renvimex.manual.properties");
        }

        public PropertyEditor getPropertyEditor() {
            return new PlayEditor(elementObject);
        }

        public void setValue(Object object) {

            // The value must be the JButton itself. It is forwarded together with the captured
            // sound name.
            elementObject.setPlay((JButton) object, soundName);
        }

        public Object getValue() {
            // The object supplies the button whose text the editor shows.
            return elementObject.getPlay();
        }

        final class PlayEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory {

            private final elementObj elementObject;
            private InplaceEditor inplaceEditor = null;

            private PlayEditor(elementObj elementObject) {
                this.elementObject = elementObject;
            }

            public String getAsText() {

                // The cell text is the label of the button returned through getValue, so that
                // button must not be null.
                JButton b = (JButton) getValue();
                return b.getText();
            }

            public void attachEnv(PropertyEnv propertyenv) {

                propertyenv.registerInplaceEditorFactory(this);
            }

            public InplaceEditor getInplaceEditor() {

                if (inplaceEditor == null) {
                    inplaceEditor = new PlayInplaceEditor(elementObject);
                }
                return inplaceEditor;
            }

            public boolean supportsCustomEditor() {
                return false;
            }

            final class PlayInplaceEditor implements InplaceEditor {

                /**
                 * The initial button. setValue replaces it with whatever button it is given.
                 */
                private JButton button = new JButton();
                private PropertyEditor editor = null;
                private PropertyModel model;
                private final elementObj elementObject;

                private PlayInplaceEditor(final elementObj elementObject) {

                    this.elementObject = elementObject;
                    button.setFocusPainted(false);
                    button.setHorizontalAlignment(SwingConstants.LEFT);
                    button.setContentAreaFilled(false);
                    // Toggles the label by comparing it with the localised PLAY text, then sends
                    // the button through setValue, which forwards it to setPlay.
                    button.addActionListener(new ActionListener() {

                        private PlayInplaceEditor inplace;

                        {
                            inplace = PlayInplaceEditor.this;
                        }

                        public void actionPerformed(ActionEvent event) {
                            try {
                                if (inplace.button.getText().equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/treeObjects/Bundle").getString("PLAY"))) {
                                    inplace.button.setText(ResourceBundle.getBundle("org/renvimex/myscadaproject/treeObjects/Bundle").getString("STOP"));
                                } else {
                                    inplace.button.setText(ResourceBundle.getBundle("org/renvimex/myscadaproject/treeObjects/Bundle").getString("PLAY"));
                                }
                                inplace.setValue(inplace.button);
                            } catch (Exception ex) {
                                data.printStackTrace(ex);
                            }
                        }
                    });
                    // Losing focus always stops playback, resets the label to PLAY and fires a
                    // play change from STOP to PLAY on the node, whether or not anything was
                    // playing.
                    button.addFocusListener(new FocusListener() {

                        private PlayInplaceEditor inplace;
                        private elementObj target;

                        {
                            inplace = PlayInplaceEditor.this;
                            target = elementObject;
                        }

                        public void focusGained(FocusEvent event) {
                        }

                        public void focusLost(FocusEvent event) {
                            target.stopPlay();
                            inplace.button.setText(ResourceBundle.getBundle("org/renvimex/myscadaproject/treeObjects/Bundle").getString("PLAY"));
                            try {
                                // Any failure while firing the change is ignored.
                                ElementNode.this.firePropertyChange("play", ResourceBundle.getBundle("org/renvimex/myscadaproject/treeObjects/Bundle").getString("STOP"),
                                        ResourceBundle.getBundle("org/renvimex/myscadaproject/treeObjects/Bundle").getString("PLAY"));
                            } catch (Exception ex) {
                                // ignored
                            }
                        }
                    });
                }

                public void connect(PropertyEditor propertyeditor, PropertyEnv propertyenv) {
                    editor = propertyeditor;
                    reset();
                }

                public JComponent getComponent() {
                    return (JComponent) button;
                }

                public void clear() {
                    editor = null;
                    model = null;
                }

                public Object getValue() {

                    button.repaint();
                    button.updateUI();
                    ((JComponent) button.getParent()).requestFocus();
                    return button;
                }

                public void setValue(Object object) {

                    // Replaces the field with the passed button, so later clicks, repaints and
                    // focus handling act on that button.
                    button = (JButton) object;
                    button.repaint();
                    button.updateUI();
                    elementObject.setPlay((JButton) object, soundName);
                    ((JComponent) button.getParent()).requestFocus();
                }

                public boolean supportsTextEntry() {
                    return true;
                }

                /**
                 * Every connect shows PLAY again, whatever the playback state.
                 */
                public void reset() {
                    button.setHorizontalAlignment(SwingConstants.LEFT);
                    button.setText(ResourceBundle.getBundle("org/renvimex/myscadaproject/treeObjects/Bundle").getString("PLAY"));
                }

                public KeyStroke[] getKeyStrokes() {
                    return new KeyStroke[0];
                }

                public PropertyEditor getPropertyEditor() {
                    return editor;
                }

                public PropertyModel getPropertyModel() {
                    return model;
                }

                public void setPropertyModel(PropertyModel propertymodel) {
                    model = propertymodel;
                }

                public boolean isKnownComponent(Component component) {
                    return component == button || button.isAncestorOf(component);
                }

                public void addActionListener(ActionListener actionlistener) {
                }

                public void removeActionListener(ActionListener actionlistener) {
                }
            }
        }
    }

    /**
     * Datalog maximum size, shown as formatted text and set from decimal text. It extends the raw
     * ReadWrite type, so values are passed as Object without generic type checks.
     */
    public class PropertyMaxSize extends PropertySupport.ReadWrite {

        private elementObj elementObject = null;
        /**
         * The enclosing node, kept so the editor can be given its project.
         */
        private ElementNode owner;

        public PropertyMaxSize(elementObj obj) {
            super("maxSize", String.class,
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("MAX-SIZE"),
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("MAX-SIZE-OF-DATALOG"));

            owner = ElementNode.this;
            elementObject = obj;
        }

        @Override
        public Object getValue() {

            // Passes the pattern %.2f and the double from getDatalogMaxSize to
            // Utility.getProcenta. The result is what the sheet shows.
            return new Utility().getProcenta("%.2f", elementObject.getDatalogMaxSize());
        }

        @Override
        public void setValue(Object value) {
            try {
                // Text is parsed with Double.parseDouble, so "250.5" stores 250.5. Text such as
                // "250,5" does not parse; that failure, or a value that is not a String, is
                // reported and the stored size stays unchanged.
                double val = Double.parseDouble((String) value);
                elementObject.setDatalogMaxSize(val);
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
        }

        @Override
        public PropertyEditor getPropertyEditor() {
            // MaxSizeEditor gets the object, the project and false. PropertyOlderThen passes true
            // to the same editor class.
            return new MaxSizeEditor(elementObject, owner.element.getProject(), false);
        }
    }

    /**
     * Datalog delete-older setting, read through getOlderThen and edited with MaxSizeEditor.
     */
    public class PropertyOlderThen extends PropertySupport.ReadWrite {

        private elementObj elementObject = null;
        private ElementNode owner;

        public PropertyOlderThen(elementObj obj) {
            super("olderThen", String.class,
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("DELETE-OLDER"),
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("DELETE-OLDER-DESC"));

            owner = ElementNode.this;
            elementObject = obj;
        }

        @Override
        public Object getValue() {
            // The stored text is returned as it is, with no formatting.
            String older = elementObject.getOlderThen();
            return older;
        }

        @Override
        public void setValue(Object value) {
        }

        @Override
        public PropertyEditor getPropertyEditor() {
            // Same editor class as the maximum size, with true as the last argument.
            return new MaxSizeEditor(elementObject, owner.element.getProject(), true);
        }
    }
}
