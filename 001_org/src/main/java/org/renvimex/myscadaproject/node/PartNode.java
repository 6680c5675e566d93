/*
 * Presents one Part of a project as a NetBeans explorer tree node, taking its children,
 * programmatic name, display name and icon from the Part. It then answers the platform's queries
 * for the context menu, the default action, the property sheet, cookies and drag-and-drop paste
 * types. Each of those answers branches on the same facts: project type 0, the part's category
 * name ("Layouts", "Scripts", "Sounds"), its element name and an icon path. Any other combination
 * falls back to AbstractNode behaviour. createSheet builds a partObj into the obj field, and the
 * inner property classes read and write through that object, supplying combo-box or button
 * in-place editors.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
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

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.action.AddDatalogAction;
import org.renvimex.myscadaproject.action.AddLayoutViewAction;
import org.renvimex.myscadaproject.action.AddScriptAction;
import org.renvimex.myscadaproject.action.AddScriptVariableAction;
import org.renvimex.myscadaproject.action.CopyLayoutViewAction;
import org.renvimex.myscadaproject.action.CopyScriptAction;
import org.renvimex.myscadaproject.action.DeleteDatalogAction;
import org.renvimex.myscadaproject.action.DeleteLayoutViewAction;
import org.renvimex.myscadaproject.action.DeleteScriptAction;
import org.renvimex.myscadaproject.action.DeleteScriptVariableAction;
import org.renvimex.myscadaproject.action.ImportScriptAction;
import org.renvimex.myscadaproject.action.OpenDatalogAction;
import org.renvimex.myscadaproject.action.OpenDatalogsSettingAction;
import org.renvimex.myscadaproject.action.OpenEditorHtmlAction;
import org.renvimex.myscadaproject.action.OpenLayoutViewAction;
import org.renvimex.myscadaproject.action.OpenScriptAction;
import org.renvimex.myscadaproject.action.OpenScriptVariableAction;
import org.renvimex.myscadaproject.action.RenameDatalogAction;
import org.renvimex.myscadaproject.action.RenameLayoutViewAction;
import org.renvimex.myscadaproject.action.RenameScriptAction;
import org.renvimex.myscadaproject.action.RenameScriptFileAction;
import org.renvimex.myscadaproject.action.ScriptVariableExportAction;
import org.renvimex.myscadaproject.action.ScriptVariableImportAction;
import org.renvimex.myscadaproject.cookie.AddDatalogCookie;
import org.renvimex.myscadaproject.cookie.AddLayoutViewCookie;
import org.renvimex.myscadaproject.cookie.AddScriptCookie;
import org.renvimex.myscadaproject.cookie.AddScriptVariableCookie;
import org.renvimex.myscadaproject.cookie.CheckProjectCookie;
import org.renvimex.myscadaproject.cookie.CopyDatalogCookie;
import org.renvimex.myscadaproject.cookie.CopyLayoutViewCookie;
import org.renvimex.myscadaproject.cookie.CopyScriptCookie;
import org.renvimex.myscadaproject.cookie.DeleteDatalogCookie;
import org.renvimex.myscadaproject.cookie.DeleteLayoutViewCookie;
import org.renvimex.myscadaproject.cookie.DeleteScriptCookie;
import org.renvimex.myscadaproject.cookie.DeleteScriptVariableCookie;
import org.renvimex.myscadaproject.cookie.DownloadCookie;
import org.renvimex.myscadaproject.cookie.ImportScriptCookie;
import org.renvimex.myscadaproject.cookie.OpenDatalogCookie;
import org.renvimex.myscadaproject.cookie.OpenDatalogsSettingCookie;
import org.renvimex.myscadaproject.cookie.OpenHTMLViewCookie;
import org.renvimex.myscadaproject.cookie.OpenLayoutViewCookie;
import org.renvimex.myscadaproject.cookie.OpenScriptCookie;
import org.renvimex.myscadaproject.cookie.OpenScriptVariableCookie;
import org.renvimex.myscadaproject.cookie.ProjectLookCookie;
import org.renvimex.myscadaproject.cookie.RenameDatalogCookie;
import org.renvimex.myscadaproject.cookie.RenameLayoutViewCookie;
import org.renvimex.myscadaproject.cookie.RenameScriptCookie;
import org.renvimex.myscadaproject.cookie.RenameScriptFileCookie;
import org.renvimex.myscadaproject.cookie.ReportWizardCookie;
import org.renvimex.myscadaproject.cookie.ScriptVariableDocCookie;
import org.renvimex.myscadaproject.treeObjects.partObj;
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
 * Node for one Part. As a PropertyChangeListener, every event it receives is re-fired as a
 * property change of this node under the same name and values. The getActions and getCookie
 * branches build overlapping sets of cookies under matching category and element tests, so adding
 * a new kind of part usually means touching both.
 */
public class PartNode extends AbstractNode implements PropertyChangeListener {
    /** Object that represents part node */
    public Part part;
    /**
     * Object backing the property sheets
     */
    public partObj obj = null;

    /**
     * Creates new PartNode for part
     * @param part   part object
     */
    public PartNode(Part part) {
        // The children choice has to be made inside the super call, so it is decided from the Part
        // before the field is assigned. A leaf part gets Children.LEAF and never expands; any
        // other part gets a SubPartChildren built over the same Part.
        super(part.getIsLeaf() ? Children.LEAF : new SubPartChildren(part));
        this.part = part;
        // For project type 0 the programmatic name points at the layout's SVG file behind an
        // "svgopen:" prefix. For example, project path /p and part "Main" give
        // "svgopen:/p/Layouts/Main.svg" on a system whose separator is '/'. Parts of any other
        // project type get an empty programmatic name and rely on the display name alone.
        if (part.getProject().getType() == 0) {
            setName("svgopen:" + part.getProject().getPathProj() + File.separatorChar + "Layouts" + File.separator
                    + part.getName() + ".svg");
        } else {
            super.setName("");
        }
        // The display name shown in the tree is always the bare part name, whatever the project
        // type.
        String parts = part.getName();
        super.setDisplayName(parts);
        // An empty icon string on the part itself means "inherit", so the icon base falls back to
        // the icon of the part's element. A non-empty part icon always wins.
        String icon = part.getIcon().isEmpty() ? part.getElement().getIcon() : part.getIcon();
        setIconBaseWithExtension(icon);
    }

    @Override
    public HelpCtx getHelpCtx() {
        // Every node of this class points the help system at the same general properties help id,
        // whatever the part's category.
        return new HelpCtx("org.renvimex.manual.properties");
    }

    /**
     * get actions when clicking on Node in TreeView
     *
     * return   actions
     */
    @Override
    public Action[] getActions(boolean context) {
        // Starts from the inherited actions and, in the matching case, prepends a block built for
        // this part. Every cookie is created fresh on each call from the part's current project
        // and name, so a rename is reflected the next time the menu opens. A null entry in a block
        // becomes a menu separator. A part that matches no case gets only the inherited actions.
        Action[] actions = super.getActions(context);
        if (part.getProject().getType() == 0) {
            if (part.getCategoryName().equals("Layouts")) {
                // Only a part whose element icon is exactly the layout-view icon counts as a
                // layout view. Other parts under "Layouts" get no extra actions.
                if (part.getElement().getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png")) {
                    // Eleven entries for a layout view: open, add, copy, delete, rename and
                    // open-in-HTML-editor, split into groups by nulls. The HTML cookie is built
                    // with the flag true.
                    Action[] actions2 = new Action[]{new OpenLayoutViewAction(new OpenLayoutViewCookie(part.getProject(), part.getName())), null,
                        new AddLayoutViewAction(new AddLayoutViewCookie(part.getProject())),
                        new CopyLayoutViewAction(new CopyLayoutViewCookie(part.getProject(), part.getName())), null,
                        new DeleteLayoutViewAction(new DeleteLayoutViewCookie(part.getProject(), part.getName())),
                        new RenameLayoutViewAction(new RenameLayoutViewCookie(part, part.getName())), null,
                        new OpenEditorHtmlAction(new OpenHTMLViewCookie(part.getProject(), part.getName(), true)), null};

                    // Concatenates the custom block in front of the inherited actions. For
                    // example, 11 custom entries and 3 inherited ones give a 14-entry array with
                    // the custom entries first. The same merge is repeated in each branch below.
                    Action[] aActions = new Action[actions2.length + actions.length];
                    System.arraycopy(actions2, 0, aActions, 0, actions2.length);
                    System.arraycopy(actions, 0, aActions, actions2.length, actions.length);
                    actions = aActions;
                }
            } else if (part.getCategoryName().equals("Scripts")) {
                // The two variable-table kinds share one set of actions and differ only in the
                // boolean passed to every cookie: true for "Script Variables Tables", false for
                // "PLC Variables Tables".
                if (part.getElementName().equals("Script Variables Tables")) {
                    Action[] actions2 = new Action[]{new OpenScriptVariableAction(new OpenScriptVariableCookie(part.getProject(), part.getName(), true)), null,
                        new AddScriptVariableAction(new AddScriptVariableCookie(part.getProject(), true)),
                        new DeleteScriptVariableAction(new DeleteScriptVariableCookie(part.getProject(), part.getName(), true)),
                        new RenameScriptAction(new RenameScriptCookie(part, part.getName())), null,
                        new ScriptVariableExportAction(new ScriptVariableDocCookie(part.getProject(), part.getName(), true)),
                        new ScriptVariableImportAction(new ScriptVariableDocCookie(part.getProject(), part.getName(), true)), null};

                    Action[] aActions = new Action[actions2.length + actions.length];
                    System.arraycopy(actions2, 0, aActions, 0, actions2.length);
                    System.arraycopy(actions, 0, aActions, actions2.length, actions.length);
                    actions = aActions;
                } else if (part.getElementName().equals("PLC Variables Tables")) {
                    // Same menu as the script variable table, with false in every cookie so the
                    // actions work on the PLC table list.
                    Action[] actions2 = new Action[]{new OpenScriptVariableAction(new OpenScriptVariableCookie(part.getProject(), part.getName(), false)), null,
                        new AddScriptVariableAction(new AddScriptVariableCookie(part.getProject(), false)),
                        new DeleteScriptVariableAction(new DeleteScriptVariableCookie(part.getProject(), part.getName(), false)),
                        new RenameScriptAction(new RenameScriptCookie(part, part.getName())), null,
                        new ScriptVariableExportAction(new ScriptVariableDocCookie(part.getProject(), part.getName(), false)),
                        new ScriptVariableImportAction(new ScriptVariableDocCookie(part.getProject(), part.getName(), false)), null};

                    Action[] aActions = new Action[actions2.length + actions.length];
                    System.arraycopy(actions2, 0, aActions, 0, actions2.length);
                    System.arraycopy(actions, 0, aActions, actions2.length, actions.length);
                    actions = aActions;
                } else if (part.getElementName().equals("Script Datalog Tables")) {
                    // Datalog tables get open, add, delete, rename and a datalog-settings entry.
                    // The rename cookie receives null as its first argument, and the add cookie
                    // receives true.
                    Action[] actions2 = new Action[]{new OpenDatalogAction(new OpenDatalogCookie(part.getProject(), part.getName())), null,
                        new AddDatalogAction(new AddDatalogCookie(part.getProject(), true)), null,
                        new DeleteDatalogAction(new DeleteDatalogCookie(part.getProject(), part.getName())),
                        new RenameDatalogAction(new RenameDatalogCookie(null, part, part.getName())), null,
                        new OpenDatalogsSettingAction(new OpenDatalogsSettingCookie(part.getProject())), null};

                    Action[] aActions = new Action[actions2.length + actions.length];
                    System.arraycopy(actions2, 0, aActions, 0, actions2.length);
                    System.arraycopy(actions, 0, aActions, actions2.length, actions.length);
                    actions = aActions;
                } else if (part.getElementName().equals("Timed")) {
                    // For "Timed" parts the open cookie gets two empty strings, while "UserFiles"
                    // below passes the element name as the third argument. The add cookie also
                    // carries the localized element label read from the main Bundle.
                    Action[] actions2 = new Action[]{new OpenScriptAction(new OpenScriptCookie(part.getProject(), part.getName(), "", "")), null,
                        new AddScriptAction(new AddScriptCookie(part.getProject(), part.getElementName(), part.getName(),
                        java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("ELEMENT-Timed"))),
                        new ImportScriptAction(new ImportScriptCookie(part.getProject(), part.getElementName(), part.getName())),
                        new CopyScriptAction(new CopyScriptCookie(part.getProject(), part.getElementName(), "", part.getName())),
                        new DeleteScriptAction(new DeleteScriptCookie(part.getProject(), part.getElementName(), "", part.getName())),
                        new RenameScriptFileAction(new RenameScriptFileCookie(part, part.getName(), null)), null};

                    Action[] aActions = new Action[actions2.length + actions.length];
                    System.arraycopy(actions2, 0, aActions, 0, actions2.length);
                    System.arraycopy(actions, 0, aActions, actions2.length, actions.length);
                    actions = aActions;
                } else if (part.getElementName().equals("UserFiles")) {
                    // Identical to the Timed block except that the open cookie receives the
                    // element name and the add cookie the UserFiles label, so the same actions
                    // target the user-files area.
                    Action[] actions2 = new Action[]{new OpenScriptAction(new OpenScriptCookie(part.getProject(), part.getName(), part.getElementName(), "")), null,
                        new AddScriptAction(new AddScriptCookie(part.getProject(), part.getElementName(), part.getName(),
                        java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("ELEMENT-UserFiles"))),
                        new ImportScriptAction(new ImportScriptCookie(part.getProject(), part.getElementName(), part.getName())),
                        new CopyScriptAction(new CopyScriptCookie(part.getProject(), part.getElementName(), "", part.getName())),
                        new DeleteScriptAction(new DeleteScriptCookie(part.getProject(), part.getElementName(), "", part.getName())),
                        new RenameScriptFileAction(new RenameScriptFileCookie(part, part.getName(), null)), null};

                    Action[] aActions = new Action[actions2.length + actions.length];
                    System.arraycopy(actions2, 0, aActions, 0, actions2.length);
                    System.arraycopy(actions, 0, aActions, actions2.length, actions.length);
                    actions = aActions;
                }
            }
        }
        // Type-0 parts outside the cases above, and all parts of other project types, end up here
        // with only the inherited actions.
        return actions;
    }

    @Override
    public Action getPreferredAction() {
        // Chooses the action run on double-click, using the same category tests as getActions.
        // Only the "Layouts" case checks the category; the later branches test the element name
        // alone. A part whose icon is the directory icon under Timed or UserFiles opens nothing
        // itself and falls through to the inherited default.
        if (part.getProject().getType() == 0) {
            if (part.getCategoryName().equals("Layouts")) {
                if (part.getElement().getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png")) {
                    return new OpenLayoutViewAction(new OpenLayoutViewCookie(part.getProject(), part.getName()));
                }
            } else if (part.getElementName().equals("Timed")) {
                // A Timed part shown with the directory icon is a folder, not a script, so it gets
                // no open action of its own.
                if (!part.getIcon().equals("org/renvimex/myscadaproject/icon/directory.png")) {
                    return new OpenScriptAction(new OpenScriptCookie(part.getProject(), part.getName(), "", ""));
                }
            } else if (part.getElementName().equals("UserFiles")) {
                if (!part.getIcon().equals("org/renvimex/myscadaproject/icon/directory.png")) {
                    return new OpenScriptAction(new OpenScriptCookie(part.getProject(), part.getName(), part.getElementName(), ""));
                }
            } else if (part.getElementName().equals("Script Variables Tables")) {
                // Both variable-table kinds open through the same action; the boolean chooses the
                // script table (true) or the PLC table (false).
                return new OpenScriptVariableAction(new OpenScriptVariableCookie(part.getProject(), part.getName(), true));
            } else if (part.getElementName().equals("PLC Variables Tables")) {
                return new OpenScriptVariableAction(new OpenScriptVariableCookie(part.getProject(), part.getName(), false));
            } else if (part.getElementName().equals("Script Datalog Tables")) {
                return new OpenDatalogAction(new OpenDatalogCookie(part.getProject(), part.getName()));
            }
        }
        // Reached by non-type-0 projects, non-layout parts under Layouts, folder parts, and any
        // other element name.
        return super.getPreferredAction();
    }

    /**
     * create Property Sheet for part
     */
    @Override
    protected Sheet createSheet() {
        // Builds two sets. The set "set" holds the editable and informational properties. The set
        // "parameters" is filled only for layout views, with read-only derived values. Both sets
        // are put into the sheet even when a branch adds nothing to them, so an unmatched part
        // shows empty sets rather than none.
        Sheet sheet = Sheet.createDefault();
        Sheet.Set ss = Sheet.createPropertiesSet();
        String subPartName = part.getElementName();
        ss.setDisplayName(subPartName);
        // The main set's short description is the element name followed by a localized suffix.
        // Several branches below replace both the display name and this description with their own
        // texts.
        ss.setShortDescription(subPartName + ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("-INFO"));
        ss.setName("set");
        Sheet.Set set1 = Sheet.createPropertiesSet();
        set1.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("PARAMETERS"));
        set1.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("PARAMETERS-FUNCTIONS"));
        set1.setName("parameters");

        // A new partObj is made on every sheet build and replaces the field. Each property built
        // below binds to this particular instance, so an older sheet keeps writing through its own
        // older object.
        obj = new partObj(part);
        try {
            if (part.getProject().getType() == 0) {
                if (part.getCategoryName().equals("Layouts")) {
                    if (part.getElement().getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png")) {
                        // Name Property
                        PropertySupport.Reflection p = new PropertySupport.Reflection(obj, String.class, "name");
                        // The three-argument Reflection form binds the bean property "name" on
                        // partObj through its getter and setter, so the name is editable in the
                        // sheet. The "helpID" value set below routes F1 help to the layout section
                        // of the manual.
                        p.setName("name");
                        p.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NAME"));
                        p.setShortDescription(subPartName + java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("'-NAME"));
                        p.setValue("helpID", "org.renvimex.manual.layout");//NOI18N
                        ss.put(p);
                        // Description Property
                        p = new PropertySupport.Reflection(obj, String.class, "layoutViewDesc");
                        // The description is reached through the bean property "layoutViewDesc"
                        // but is registered under the shorter sheet name "desc".
                        p.setName("desc");
                        p.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("DESCRIPTION"));
                        p.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("VIEW'-DESCRIPTION"));
                        p.setValue("helpID", "org.renvimex.manual.layout");//NOI18N
                        ss.put(p);
                        // Connection Property
                        ss.put(new ConnProperty(obj, true));
                        // View size property
                        p = new PropertySupport.Reflection(obj, String.class, "getViewSize", null);
                        // Passing null as the setter name makes these Reflection properties
                        // read-only. Each shows the result of the named partObj getter, here
                        // getViewSize, and the values go into the "parameters" set rather than the
                        // main one.
                        p.setName("viewSize");
                        p.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SIZE"));
                        p.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SIZE-OF-VIEW-IN-PROJECT"));
                        p.setValue("helpID", "org.renvimex.manual.layout");//NOI18N
                        set1.put(p);
                        //hasJS property
                        p = new PropertySupport.Reflection(obj, Boolean.class, "getHasJs", null);
                        // The Boolean-typed read-only properties use getHasJs and getHasVar. The
                        // sheet displays whatever those getters return each time it refreshes.
                        p.setName("hasJs");
                        p.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("HAS-JAVASCRIPT"));
                        p.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("VIEW-IN-PROJECT-HAS-JAVASCRIPT"));
                        p.setValue("helpID", "org.renvimex.manual.layout");//NOI18N
                        set1.put(p);
                        //hasVar property
                        p = new PropertySupport.Reflection(obj, Boolean.class, "getHasVar", null);
                        p.setName("hasVar");
                        p.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("HAS-VARIABLES"));
                        p.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("VIEW-IN-PROJECT-HAS-JAVASCRIPT-VARIABLES"));
                        p.setValue("helpID", "org.renvimex.manual.layout");//NOI18N
                        set1.put(p);
                        //shortkeys property
                        p = new PropertySupport.Reflection(obj, String.class, "getShortKey", null);
                        p.setName("shortKey");
                        p.setDisplayName(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SHORT-KEY"));
                        p.setShortDescription(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SHORT-KEY-DESC"));
                        // The shortcut value is read-only through Reflection, but it gets its own
                        // editor class, ShortKeyLayoutPropertyEditor, for display and any
                        // interaction that editor provides.
                        p.setPropertyEditorClass(ShortKeyLayoutPropertyEditor.class);
                        p.setValue("helpID", "org.renvimex.manual.properties");//NOI18N
                        set1.put(p);
                    }
                } else if (part.getCategoryName().equals("Scripts")) {
                    if (part.getElementName().equals("Script Variables Tables")) {
                        // For the script variable table, the main set's title and description are
                        // replaced by labels from the resource bundles, so the element name shown
                        // by default is overridden.
                        ss.setDisplayName(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("ELEMENT-ScriptVariablesTables"));
                        ss.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("VARIABLES-PLC-INFO"));
                        PropertySupport.Reflection p = new PropertySupport.Reflection(obj, String.class, "name");
                        p.setName("name");
                        p.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NAME"));
                        p.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("VARIABLE-PLC'-NAME"));
                        p.setValue("helpID", "org.renvimex.manual.properties");//NOI18N
                        ss.put(p);
                        // var size property
                        p = new PropertySupport.Reflection(obj, String.class, "getScriptVariableNo", null);
                        // The tag count is registered as "scriptVarSize" and read through
                        // getScriptVariableNo. The PLC branch below reuses the same sheet name
                        // with a different getter, and both are read-only.
                        p.setName("scriptVarSize");
                        p.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-TAGS"));
                        p.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-TAGS-IN-SCRIPT-VARIABLE"));
                        p.setValue("helpID", "org.renvimex.manual.properties");//NOI18N
                        ss.put(p);
                    } else if (part.getElementName().equals("PLC Variables Tables")) {
                        // PLC tables also get a ConnProperty built with includeScript false, so
                        // the connection combo omits the script connection. Layout views build
                        // theirs with true.
                        ss.setDisplayName(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("ELEMENT-PLCVariablesTables"));
                        ss.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("VARIABLES-SCRIPT-INFO"));
                        PropertySupport.Reflection p = new PropertySupport.Reflection(obj, String.class, "name");
                        p.setName("name");
                        p.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NAME"));
                        p.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("VARIABLE-SCRIPT'-NAME"));
                        p.setValue("helpID", "org.renvimex.manual.properties");//NOI18N
                        ss.put(p);
                        //connection property
                        ss.put(new ConnProperty(obj, false));
                        // Script Variable Table size
                        p = new PropertySupport.Reflection(obj, String.class, "getPlcVariableNo", null);
                        // Same sheet name and labels as the script-table count, but the value
                        // comes from getPlcVariableNo.
                        p.setName("scriptVarSize");
                        p.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-TAGS"));
                        p.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-TAGS-IN-SCRIPT-VARIABLE"));
                        p.setValue("helpID", "org.renvimex.manual.properties");//NOI18N
                        ss.put(p);
                    } else if (part.getElementName().equals("Script Datalog Tables")) {
                        PropertySupport.Reflection p = new PropertySupport.Reflection(obj, String.class, "name");
                        p.setName("name");
                        p.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NAME"));
                        // The datalog name's tooltip is the element name followed by a localized
                        // suffix, as for layouts and sounds.
                        p.setShortDescription(subPartName + java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("'-NAME"));
                        p.setValue("helpID", "org.renvimex.manual.properties");//NOI18N
                        ss.put(p);
                        // Associated TAGs
                        p = new PropertySupport.Reflection(obj, Integer.class, "getAssociatedTags", null);
                        // The associated-tag count is Integer-typed and read-only, coming from
                        // getAssociatedTags.
                        p.setName("associated");
                        p.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ASSOCIATED-TAGS"));
                        p.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ASSOCIATED-TAGS-WITH-DATALOG"));
                        p.setValue("helpID", "org.renvimex.manual.properties");//NOI18N
                        ss.put(p);
                        //View Access
                        ss.put(new ViewAccessProperty(obj, java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Datalogs")));
                        //MaxDatalogSize
                        PropertyMaxSize maxSize = new PropertyMaxSize(obj);
                        // Before this, a ViewAccessProperty labelled with the "Datalogs" category
                        // text is added. The maximum-size and delete-older properties are inner
                        // classes that take their display texts from the bundle; here they only
                        // receive the sheet name and help id.
                        maxSize.setName("maxSize");
                        maxSize.setValue("helpID", "org.renvimex.manual.properties");//NOI18N
                        ss.put(maxSize);
                        //DeleteOlderThen
                        PropertyOlderThen olderThen = new PropertyOlderThen(obj);
                        olderThen.setName("olderThen");
                        olderThen.setValue("helpID", "org.renvimex.manual.properties");//NOI18N
                        ss.put(olderThen);
                        //datalog Id
                        p = new PropertySupport.Reflection(obj, Integer.class, "getDatalogID", null);
                        // The datalog id is read-only and Integer-typed, from getDatalogID.
                        p.setName("dlgid");
                        p.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ID"));
                        p.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("DATALOG-ID-DESC"));
                        p.setValue("helpID", "org.renvimex.manual.properties");//NOI18N
                        ss.put(p);
                    } else if (part.getElementName().equals("Timed")) {
                        // Timed scripts show a name, a script count and a size, all read from
                        // partObj. Only the name has a setter.
                        ss.setDisplayName(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("ELEMENT-Timed"));
                        ss.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("TIMED-SCRIPT-INFO"));
                        PropertySupport.Reflection p = new PropertySupport.Reflection(obj, String.class, "name");
                        p.setName("name");
                        p.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NAME"));
                        p.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SCRIPT'-NAME"));
                        p.setValue("helpID", "org.renvimex.manual.properties");//NOI18N
                        ss.put(p);
                        // Script Counts
                        p = new PropertySupport.Reflection(obj, Integer.class, "getScriptTimedCount", null);
                        p.setName("scriptCount");
                        p.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NO-OF-TIMED"));
                        p.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-TIMED-SCRIPTS"));
                        p.setValue("helpID", "org.renvimex.manual.properties");//NOI18N
                        ss.put(p);
                        // Script Sizes
                        p = new PropertySupport.Reflection(obj, String.class, "getScriptTimedSize", null);
                        p.setName("scriptSize");
                        p.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SIZE"));
                        p.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SIZE-OF-SCRIPT-IN-TIMED"));
                        p.setValue("helpID", "org.renvimex.manual.properties");//NOI18N
                        ss.put(p);
                    } else if (part.getElementName().equals("UserFiles")) {
                        // User files show name, file type, file count and size. The type and size
                        // come from getUserFilesType and getUserFilesSize.
                        ss.setDisplayName(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("ELEMENT-UserFiles"));
                        ss.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("USER-FILES-INFO"));
                        PropertySupport.Reflection p = new PropertySupport.Reflection(obj, String.class, "name");
                        p.setName("name");
                        p.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NAME"));
                        p.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("FILE'-NAME"));
                        p.setValue("helpID", "org.renvimex.manual.properties");//NOI18N
                        ss.put(p);
                        // File type
                        p = new PropertySupport.Reflection(obj, String.class, "getUserFilesType", null);
                        p.setName("type");
                        p.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("TYPE"));
                        p.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("FILE'-TYPE"));
                        p.setValue("helpID", "org.renvimex.manual.properties");//NOI18N
                        ss.put(p);
                        // Files Counts
                        p = new PropertySupport.Reflection(obj, Integer.class, "getScriptTimedCount", null);
                        p.setName("fileCount");
                        p.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NO-OF-USERFILES"));
                        p.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-USER-FILES"));
                        p.setValue("helpID", "org.renvimex.manual.properties");//NOI18N
                        ss.put(p);
                        // Files Sizes
                        p = new PropertySupport.Reflection(obj, String.class, "getUserFilesSize", null);
                        p.setName("fileSize");
                        p.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SIZE"));
                        p.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SIZE-OF-FILE-IN-USERFILES"));
                        p.setValue("helpID", "org.renvimex.manual.properties");//NOI18N
                        ss.put(p);
                    }
                }
                // This test is not part of the else-if chain above, so it is evaluated for every
                // type-0 part. It only succeeds for the "Sounds" category. Unlike the other cases,
                // the name here is read-only, via the getter "getName".
                if (part.getCategoryName().equals("Sounds")) {
                    //Name
                    PropertySupport.Reflection p = new PropertySupport.Reflection(obj, String.class, "getName", null);
                    p.setName("name");
                    p.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NAME"));
                    p.setShortDescription(subPartName + java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("'-NAME"));
                    p.setValue("helpID", "org.renvimex.manual.properties");//NOI18N
                    ss.put(p);
                    //Size
                    p = new PropertySupport.Reflection(obj, String.class, "getSoundSize", null);
                    // The sound size comes from getSoundSize. After it a PlayProperty is added,
                    // built with the sound name as obj.getName() returns it at the moment the
                    // sheet is built.
                    p.setName("size");
                    p.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SIZE"));
                    p.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SOUND'-SIZE"));
                    p.setValue("helpID", "org.renvimex.manual.properties");//NOI18N
                    ss.put(p);
                    //Play
                    ss.put(new PlayProperty(obj, obj.getName()));
                }

            }
        } catch (Exception ex) {

            // Any exception from the reflective property setup is logged. Properties added before
            // the failure stay in the sets, which are still put into the sheet below, so a partial
            // sheet is shown rather than none.
            data.printStackTrace(ex);
        }
        sheet.put(ss);
        sheet.put(set1);
        return sheet;
    }

    /**
     * Listen to changes in object and fire property change
     * @param evt
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Re-fires the received event unchanged, so sheet views bound to this node refresh the
        // property with that name.
        firePropertyChange(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
    }

    /**
     * When an action is looking for a Cookie object,
     *  this method permits the node to nominate one.
     */
    @Override
    public Node.Cookie getCookie(Class class1) {
        // Each branch returns a fresh cookie only when the part matches; otherwise control falls
        // out of the chain to the inherited lookup at the end. The three project-wide cookies
        // depend only on the project type being 0, so every part of such a project offers
        // download, check and look.
        if (class1 == DownloadCookie.class) {
            if (part.getProject().getType() == 0) {
                return new DownloadCookie(part.getProject());
            }
        } else if (class1 == CheckProjectCookie.class) {
            if (part.getProject().getType() == 0) {
                return new CheckProjectCookie(part.getProject());
            }
        } else if (class1 == ProjectLookCookie.class) {
            if (part.getProject().getType() == 0) {
                return new ProjectLookCookie(part.getProject());
            }
        } else if (class1 == OpenLayoutViewCookie.class) {
            // The layout cookies use the same three tests as the layout menu: project type 0,
            // category "Layouts", and the element icon equal to the layout-view icon.
            if (part.getProject().getType() == 0) {
                if (part.getCategoryName().equals("Layouts")) {
                    if (part.getElement().getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png")) {
                        return new OpenLayoutViewCookie(part.getProject(), part.getName());
                    }
                }
            }
        } else if (class1 == AddLayoutViewCookie.class) {
            if (part.getProject().getType() == 0) {
                if (part.getCategoryName().equals("Layouts")) {
                    if (part.getElement().getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png")) {
                        return new AddLayoutViewCookie(part.getProject());
                    }
                }
            }
        } else if (class1 == CopyLayoutViewCookie.class) {
            if (part.getProject().getType() == 0) {
                if (part.getCategoryName().equals("Layouts")) {
                    if (part.getElement().getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png")) {
                        return new CopyLayoutViewCookie(part.getProject(), part.getName());
                    }
                }
            }
        } else if (class1 == DeleteLayoutViewCookie.class) {
            if (part.getProject().getType() == 0) {
                if (part.getCategoryName().equals("Layouts")) {
                    if (part.getElement().getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png")) {
                        return new DeleteLayoutViewCookie(part.getProject(), part.getName());
                    }
                }
            }
        } else if (class1 == RenameLayoutViewCookie.class) {
            if (part.getProject().getType() == 0) {
                if (part.getCategoryName().equals("Layouts")) {
                    if (part.getElement().getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png")) {
                        return new RenameLayoutViewCookie(part, part.getName());
                    }
                }
            }
        } else if (class1 == OpenScriptCookie.class) {
            if (part.getProject().getType() == 0) {
                if (part.getCategoryName().equals("Scripts")) {
                    if (part.getElementName().equals("Timed")) {
                        return new OpenScriptCookie(part.getProject(), part.getName(), "", "");
                    } else if (part.getElementName().equals("UserFiles") && !part.getIcon().equals("org/renvimex/myscadaproject/icon/directory.png")) {
                        return new OpenScriptCookie(part.getProject(), part.getName(), part.getElementName(), "");
                    }
                }
            }
        } else if (class1 == AddScriptCookie.class) {
            if (part.getProject().getType() == 0) {
                if (part.getCategoryName().equals("Scripts")) {
                    if (part.getElementName().equals("Timed")) {
                        return new AddScriptCookie(part.getProject(), part.getElementName(), part.getName(),
                                java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("ELEMENT-Timed"));
                    } else if (part.getElementName().equals("UserFiles")) {
                        return new AddScriptCookie(part.getProject(), part.getElementName(), part.getName(),
                                java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("ELEMENT-UserFiles"));
                    }
                }
            }
        } else if (class1 == ImportScriptCookie.class) {
            if (part.getProject().getType() == 0) {
                if (part.getCategoryName().equals("Scripts")) {
                    // Import, copy, delete and rename-file cookies accept both script areas alike.
                    // The element name is passed through, so the receiving code can tell Timed
                    // from UserFiles.
                    if (part.getElementName().equals("Timed") || part.getElementName().equals("UserFiles")) {
                        return new ImportScriptCookie(part.getProject(), part.getElementName(), part.getName());
                    }
                }
            }
        } else if (class1 == CopyScriptCookie.class) {
            if (part.getProject().getType() == 0) {
                if (part.getCategoryName().equals("Scripts")) {
                    if (part.getElementName().equals("Timed") || part.getElementName().equals("UserFiles")) {
                        return new CopyScriptCookie(part.getProject(), part.getElementName(), "", part.getName());
                    }
                }
            }
        } else if (class1 == DeleteScriptCookie.class) {
            if (part.getProject().getType() == 0) {
                if (part.getCategoryName().equals("Scripts")) {
                    if (part.getElementName().equals("Timed") || part.getElementName().equals("UserFiles")) {
                        return new DeleteScriptCookie(part.getProject(), part.getElementName(), "", part.getName());
                    }
                }
            }
        } else if (class1 == RenameScriptFileCookie.class) {
            if (part.getProject().getType() == 0) {
                if (part.getCategoryName().equals("Scripts")) {
                    if (part.getElementName().equals("Timed") || part.getElementName().equals("UserFiles")) {
                        return new RenameScriptFileCookie(part, part.getName(), null);
                    }
                }
            }
        } else if (class1 == AddScriptVariableCookie.class) {
            if (part.getProject().getType() == 0) {
                if (part.getCategoryName().equals("Scripts")) {
                    if (part.getElementName().equals("Script Variables Tables")) {
                        return new AddScriptVariableCookie(part.getProject(), true);
                    }
                }
                // The second test runs only when the first returned nothing. A part matching
                // neither element name falls through to the inherited lookup. The boolean
                // separates script tables (true) from PLC tables (false), as in the menu.
                if (part.getCategoryName().equals("Scripts")) {
                    if (part.getElementName().equals("PLC Variables Tables")) {
                        return new AddScriptVariableCookie(part.getProject(), false);
                    }
                }
            }
        } else if (class1 == OpenScriptVariableCookie.class) {
            if (part.getProject().getType() == 0) {
                if (part.getCategoryName().equals("Scripts")) {
                    if (part.getElementName().equals("Script Variables Tables")) {
                        return new OpenScriptVariableCookie(part.getProject(), part.getName(), true);
                    }
                }
                if (part.getCategoryName().equals("Scripts")) {
                    if (part.getElementName().equals("PLC Variables Tables")) {
                        return new OpenScriptVariableCookie(part.getProject(), part.getName(), false);
                    }
                }
            }
        } else if (class1 == DeleteScriptVariableCookie.class) {
            if (part.getProject().getType() == 0) {
                if (part.getCategoryName().equals("Scripts")) {
                    if (part.getElementName().equals("Script Variables Tables")) {
                        return new DeleteScriptVariableCookie(part.getProject(), part.getName(), true);
                    }
                }
                if (part.getCategoryName().equals("Scripts")) {
                    if (part.getElementName().equals("PLC Variables Tables")) {
                        return new DeleteScriptVariableCookie(part.getProject(), part.getName(), false);
                    }
                }
            }
        } else if (class1 == RenameScriptCookie.class) {
            if (part.getProject().getType() == 0) {
                if (part.getCategoryName().equals("Scripts")) {
                    // One rename cookie serves both variable-table kinds and carries no table
                    // flag, unlike the other variable cookies.
                    if (part.getElementName().equals("Script Variables Tables") || part.getElementName().equals("PLC Variables Tables")) {
                        return new RenameScriptCookie(part, part.getName());
                    }
                }
            }
        } else if (class1 == ScriptVariableDocCookie.class) {
            if (part.getProject().getType() == 0) {
                if (part.getCategoryName().equals("Scripts")) {
                    if (part.getElementName().equals("Script Variables Tables")) {
                        return new ScriptVariableDocCookie(part.getProject(), part.getName(), true);
                    }
                }
                if (part.getCategoryName().equals("Scripts")) {
                    if (part.getElementName().equals("PLC Variables Tables")) {
                        return new ScriptVariableDocCookie(part.getProject(), part.getName(), false);
                    }
                }
            }
        } else if (class1 == OpenDatalogCookie.class) {
            if (part.getProject().getType() == 0) {
                if (part.getCategoryName().equals("Scripts")) {
                    if (part.getElementName().equals("Script Datalog Tables")) {
                        return new OpenDatalogCookie(part.getProject(), part.getName());

                    }
                }
            }
        } else if (class1 == AddDatalogCookie.class) {
            if (part.getProject().getType() == 0) {
                if (part.getCategoryName().equals("Scripts")) {
                    if (part.getElementName().equals("Script Datalog Tables")) {
                        return new AddDatalogCookie(part.getProject(), true);
                    }
                }
            }
        } else if (class1 == CopyDatalogCookie.class) {
            if (part.getProject().getType() == 0) {
                if (part.getCategoryName().equals("Scripts")) {
                    if (part.getElementName().equals("Script Datalog Tables")) {
                        return new CopyDatalogCookie(part.getProject(), part.getName());
                    }
                }
            }
        } else if (class1 == DeleteDatalogCookie.class) {
            if (part.getProject().getType() == 0) {
                if (part.getCategoryName().equals("Scripts")) {
                    if (part.getElementName().equals("Script Datalog Tables")) {
                        // The delete cookie is offered only when datalogsIndex for this part's
                        // name is greater than 0. An index of 0 or a negative result yields no
                        // delete cookie, and the lookup falls through to the inherited cookie.
                        if (part.getProject().getData().datalogsIndex(part.getName()) > 0) {
                            return new DeleteDatalogCookie(part.getProject(), part.getName());
                        }
                    }
                }
            }
        } else if (class1 == OpenDatalogsSettingCookie.class) {
            if (part.getProject().getType() == 0) {
                if (part.getCategoryName().equals("Scripts")) {
                    if (part.getElementName().equals("Script Datalog Tables")) {
                        return new OpenDatalogsSettingCookie(part.getProject());
                    }
                }
            }
        } else if (class1 == ReportWizardCookie.class) {
            if (part.getProject().getType() == 0) {
                if (part.getCategoryName().equals("Scripts")) {
                    // The report wizard cookie needs only the "Scripts" category, so it is offered
                    // for every part in that category, whatever its element.
                    return new ReportWizardCookie(part.getProject());
                }
            }
        }
        // Unmatched classes and unmatched parts get whatever AbstractNode provides.
        return super.getCookie(class1);
    }

    /**
     * Return type of allowed copying of Nodes into/from part
     */
    @Override
    public PasteType getDropType(final Transferable t, final int action, int i) {
        // scriptNode, read with mask 7, only checks that the transferable carries a node at all.
        // importNode is read again with the real drop action and is the node actually used.
        // Returning null anywhere in this method means the drop is not accepted.
        final Node scriptNode = NodeTransfer.node(t, 7);
        if (scriptNode != null) {
            final Node importNode = NodeTransfer.node(t, action);
            if (importNode != null) {
                if (part.getProject().getType() == 0 && importNode instanceof PartNode) {
                    // Only a dragged PartNode is accepted; a node of any other type gets no
                    // paste type.
                    final Part source = ((PartNode) importNode).part;

                    // Layout views can be dropped onto a layout part only when they come from a
                    // different project. Projects are compared by reference, so dragging within
                    // one project yields no paste type.
                    if (part.getCategoryName().equals("Layouts")) {
                        if (source.getProject() != part.getProject()) {
                            if (source.getElement().getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png")) {
                                return new PasteType() {
                                    @Override
                                    public Transferable paste() {
                                        // The paste does work only when the action includes the
                                        // copy bit; a pure move drop does nothing. It returns
                                        // null, so nothing replaces the clipboard content.
                                        if ((action & DnDConstants.ACTION_COPY) != 0) {
                                            // Copy layout view
                                            Utility util = new Utility();
                                            // The two icons load from absolute class-path
                                            // resources and are passed to importLayoutView
                                            // together with the source and target projects and the
                                            // layout name. The null and true arguments go through
                                            // unchanged.
                                            ImageIcon iconBad = new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png"));
                                            ImageIcon iconInfo = new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png"));
                                            util.importLayoutView(source.getProject(), PartNode.this.part.getProject(), source.getName(), null, true, iconBad, iconInfo);
                                        }
                                        return null;
                                    }
                                };
                            }
                        }
                    } else if (part.getCategoryName().equals("Scripts")) {
                        // Within one project, a Scripts part dragged onto a Timed or UserFiles
                        // part appends a sample script to the target's file. Only the source
                        // category is checked, not its element.
                        if (source.getProject() == part.getProject()) {
                            if (source.getCategoryName().equals("Scripts")) {
                                if (part.getElementName().equals("Timed")) {
                                    return new PasteType() {
                                        @Override
                                        public Transferable paste() {
                                            if ((action & DnDConstants.ACTION_COPY) != 0) {
                                                // The sample file is named after the dragged part.
                                                // For example, sample dir /s, source "Alarm", target
                                                // project /p and target part "Main" give /s/Alarm.js
                                                // appended into /p/Scripts/Main.js on a system whose
                                                // separator is '/'.
                                                String inclScr = data.getSampleDir() + File.separatorChar + source.getName() + ".js";
                                                String outFile = PartNode.this.part.getProject().getPathProj() + File.separatorChar + "Scripts" + File.separatorChar + PartNode.this.part.getName() + ".js";
                                                new Utility().addToScriptFile(PartNode.this.part.getProject(), inclScr, outFile);
                                            }
                                            return null;
                                        }
                                    };
                                } else if (part.getElementName().equals("UserFiles")) {
                                    return new PasteType() {
                                        @Override
                                        public Transferable paste() {
                                            if ((action & DnDConstants.ACTION_COPY) != 0) {
                                                String inclScr = data.getSampleDir() + File.separatorChar + source.getName() + ".js";
                                                // The same as the Timed case, but the output goes
                                                // one level deeper, to /p/Scripts/UserFiles/Main.js
                                                // for the example above.
                                                String outFile = PartNode.this.part.getProject().getPathProj() + File.separatorChar + "Scripts" + File.separatorChar + "UserFiles" + File.separatorChar + PartNode.this.part.getName() + ".js";
                                                new Utility().addToScriptFile(PartNode.this.part.getProject(), inclScr, outFile);
                                            }
                                            return null;
                                        }
                                    };
                                }
                            }
                        } else {
                            // Between different projects the dragged element decides what is
                            // copied: a script variable table, a PLC variable table or a datalog.
                            // The target part's element is not examined, so any Scripts part of
                            // the target project accepts these drops.
                            if (source.getCategoryName().equals("Scripts")) {
                                if (source.getElementName().equals("Script Variables Tables")) {
                                    return new PasteType() {
                                        @Override
                                        public Transferable paste() {
                                            if ((action & DnDConstants.ACTION_COPY) != 0) {
                                                // Searches the source project's script variable list
                                                // for the entry whose name equals the dragged part's
                                                // name, copies the first match into the target
                                                // project and stops. If no entry matches, the paste
                                                // does nothing.
                                                for (ProjectData.scriptVariables vars : source.getProjectData().scripts.variablesScript) {
                                                    if (vars.name.equals(source.getName())) {
                                                        Utility util = new Utility();
                                                        ImageIcon iconBad = new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png"));
                                                        util.copyVariableTable(vars, PartNode.this.part.getProject(), iconBad);
                                                        break;
                                                    }
                                                }
                                            }
                                            return null;
                                        }
                                    };
                                } else if (source.getElementName().equals("PLC Variables Tables")) {
                                    return new PasteType() {
                                        @Override
                                        public Transferable paste() {
                                            if ((action & DnDConstants.ACTION_COPY) != 0) {
                                                // The PLC list is searched the same way. Only the
                                                // list differs from the script-table case, and
                                                // copyVariableTable receives the matching entry.
                                                for (ProjectData.scriptVariables vars : source.getProjectData().scripts.variablesPLC) {
                                                    if (vars.name.equals(source.getName())) {
                                                        Utility util = new Utility();
                                                        ImageIcon iconBad = new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png"));
                                                        util.copyVariableTable(vars, PartNode.this.part.getProject(), iconBad);
                                                        break;
                                                    }
                                                }
                                            }
                                            return null;
                                        }

                                    };
                                } else if (source.getElementName().equals("Script Datalog Tables")) {
                                    return new PasteType() {
                                        @Override
                                        public Transferable paste() {
                                            if ((action & DnDConstants.ACTION_COPY) != 0) {
                                                // Builds both datalog paths as project directory
                                                // plus part name plus ".dlg". The new file is named
                                                // after the target part, not the dragged one: source
                                                // /a "Log1" onto target /b "Log2" passes /a/Log1.dlg
                                                // and /b/Log2.dlg. The icon handed over here is the
                                                // faq icon.
                                                String datalogName = source.getProject().getPathProj() + File.separatorChar + source.getName() + ".dlg";
                                                String newDatalogName = PartNode.this.part.getProject().getPathProj() + File.separatorChar + PartNode.this.part.getName() + ".dlg";
                                                ImageIcon iconBad = new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/faq100.png"));
                                                new Utility().addToScriptDatalog(PartNode.this.part.getProject(), datalogName, newDatalogName, iconBad);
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
        // Reached when no node is carried, the node is not a PartNode, the project type is not 0,
        // or no category rule matched.
        return null;
    }

    /**
     * Sheet property for the datalog "delete older than" value. Reading returns
     * treeObj.getOlderThen(). Editing goes through a MaxSizeEditor built with the flag true, the
     * same editor class the maximum-size property uses with false.
     */
    public class PropertyOlderThen extends PropertySupport.ReadWrite {

        private partObj treeObj = null;

        public PropertyOlderThen(partObj obj) {
            super("olderThen", String.class,
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("DELETE-OLDER"),
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("DELETE-OLDER-DESC"));
            this.treeObj = obj;
        }

        @Override
        public Object getValue() {
            return treeObj.getOlderThen();
        }

        @Override
        public void setValue(Object arg0) {
        }

        @Override
        public PropertyEditor getPropertyEditor() {
            // A new editor is built on every request, bound to this property's partObj and the
            // node's current project.
            return new MaxSizeEditor(treeObj, part.getProject(), true);
        }
    }

    /**
     * Sheet property for the datalog's maximum size. It shows a formatted string and accepts a
     * numeric string back.
     */
    public class PropertyMaxSize extends PropertySupport.ReadWrite {

        private partObj treeObj = null;

        public PropertyMaxSize(partObj obj) {
            super("maxSize", String.class,
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("MAX-SIZE"),
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("MAX-SIZE-OF-DATALOG"));
            this.treeObj = obj;
        }

        @Override
        public Object getValue() {
            // The stored double is passed with the pattern "%.2f" to Utility.getProcenta, and that
            // result is what the sheet displays.
            return new Utility().getProcenta("%.2f", treeObj.getDatalogMaxSize());
        }

        @Override
        public void setValue(Object o) {
            try {
                // The incoming value must be a String holding a number that Double.parseDouble
                // accepts, for example "12.5" becomes 12.5. A non-String value, null or unparsable
                // text throws, is logged, and leaves the stored size unchanged.
                String value = (String) o;
                treeObj.setDatalogMaxSize(Double.parseDouble(value));
            } catch (Exception e) {
                data.printStackTrace(e);
            }
        }

        @Override
        public PropertyEditor getPropertyEditor() {
            // Same editor class as the older-than property, but built with false so it handles the
            // maximum size.
            return new MaxSizeEditor(treeObj, part.getProject(), false);
        }
    }

    /**
     * Property for viewAccess
     */
    final class ViewAccessProperty extends PropertySupport.ReadWrite<String> {

        /**
         * The partObj whose view access this property reads and writes. It is fixed at
         * construction.
         */
        private final partObj obj;

        public ViewAccessProperty(partObj obj, String name) {
            // The sheet name is "viewAccess". The tooltip is the given category label followed by
            // a localized suffix; for datalogs the caller passes the "Datalogs" category text.
            super("viewAccess", String.class, ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle")
                    .getString("VIEW-ACCESS-GROUP"), name + ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("'-VIEW-ACCESS"));
            this.obj = obj;
            setValue("helpID", "org.renvimex.manual.properties");//NOI18N
        }

        @Override
        public PropertyEditor getPropertyEditor() {
            // A new ViewAccessEditor is created on each request. Its in-place combo is created
            // lazily and cached only within that editor instance.
            return new ViewAccessEditor(obj);
        }

        @Override
        public void setValue(String string) {
            // Both accessors go straight to partObj, so the sheet value is whatever getViewAccess
            // returns at read time.
            ViewAccessProperty.this.obj.setViewAccess(string);
        }

        @Override
        public String getValue() {
            return ViewAccessProperty.this.obj.getViewAccess();
        }

        /**
         * Serves as its own in-place editor factory. When the sheet calls attachEnv, the editor
         * registers itself, and the sheet then asks getInplaceEditor for the combo instead of
         * using a plain text field.
         */
        final class ViewAccessEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory {

            private final partObj obj;
            private InplaceEditor inplaceEditor = null;

            private ViewAccessEditor(partObj obj) {
                this.obj = obj;
            }

            @Override
            public String getAsText() {
                // A null access value is shown as the localized "all access" text rather than an
                // empty cell.
                String value = (String) getValue();
                if (value == null) {
                    return ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ALL-ACCESS");
                }
                return value;
            }

            /**
             * Set the value to a set of predefined choices.
             *
             * @param s  the required value
             */
            @Override
            public void setAsText(String s) {
                // Text entry stores the string unchanged; it is not checked against the access
                // levels offered by the combo.
                setValue(s);
            }

            /**
             * Sets the property editor's environment
             *
             * @param env the new environment
             */
            @Override
            public void attachEnv(PropertyEnv env) {
                // Registering the factory here is what makes the sheet use the combo below.
                env.registerInplaceEditorFactory(this);
            }

            /**
             * Returns the component to use for inplace editing.
             *
             * @return the InplaceEditor component
             */
            @Override
            public InplaceEditor getInplaceEditor() {
                // Created once per editor on first request and then reused for later edits.
                if (inplaceEditor == null) {
                    inplaceEditor = new ViewAccessInplaceEditor(obj);
                }
                return inplaceEditor;
            }

            /**
             * Custom editor is not supported.
             *
             * @return false always
             */
            @Override
            public boolean supportsCustomEditor() {
                return false;
            }

            /**
             * Combo-box in-place editor listing the access levels from ProjectData.levelArray. Its
             * action listener writes every selection change to the bound partObj immediately, so
             * the model changes as soon as a level is picked, not only when the sheet commits.
             */
            final class ViewAccessInplaceEditor implements InplaceEditor {

                final private JComboBox combo;
                private PropertyEditor editor = null;
                private PropertyModel model;

                private ViewAccessInplaceEditor(partObj obj) {
                    this.combo = new JComboBox();
                    // Not focusable, so keyboard focus stays with the sheet while the list is
                    // shown. Up to 20 levels are visible before scrolling.
                    this.combo.setFocusable(false);
                    this.combo.setMaximumRowCount(20);
                    this.combo.addActionListener(new ActionListener() {

                        private partObj treeObj;

                        {
                            treeObj = obj;
                        }

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            try {
                                // Writes the selected item's text to partObj. With no selection
                                // getSelectedItem returns null, so toString throws; that is caught
                                // and logged, and the access value stays as it was.
                                treeObj.setViewAccess(ViewAccessInplaceEditor.this.combo.getModel().getSelectedItem().toString());
                            } catch (Exception ex) {
                                data.printStackTrace(ex);
                            }
                        }
                    });
                }

                /**
                 * Connects to the propertyEditor and environment.
                 *
                 * @param propEditor    the property editor to connect to
                 * @param env  the environment to connect to
                 */
                @Override
                public void connect(PropertyEditor propEditor, PropertyEnv env) {
                    // The sheet supplies the editor here; reset then rebuilds the list and selects
                    // the editor's current value. reset depends on editor having been set.
                    editor = propEditor;
                    reset();
                }

                /**
                 * Return a component to be displayed.
                 *
                 * @return the component
                 */
                @Override
                public JComponent getComponent() {
                    return combo;
                }

                /**
                 * Clear any connections, allow gc of allocated resources.
                 */
                @Override
                public void clear() {
                    editor = null;
                    model = null;
                }

                /**
                 * Returns the currently selected item.
                 *
                 * @return the current value.
                 */
                @Override
                public Object getValue() {
                    // Repaints the combo and moves focus to its parent before returning the
                    // selected level string, or null if none is selected. The cast assumes the
                    // combo's parent is a JComponent.
                    combo.repaint();
                    combo.updateUI();
                    ((JComponent) combo.getParent()).requestFocus();
                    Object rv = combo.getSelectedItem();
                    return rv;
                }

                /**
                 * <p>Sets the current value to the parameter object
                 */
                @Override
                public void setValue(Object object) {
                    combo.setSelectedItem(object);
                    combo.repaint();
                    combo.updateUI();
                    ((partObj) object).setViewAccess(combo.getSelectedItem().toString());
                    ((JComponent) combo.getParent()).requestFocus();
                }

                @Override
                public boolean supportsTextEntry() {
                    // Declaring text entry support lets the sheet open this editor from a typed
                    // key as well as from a click.
                    return true;
                }

                @Override
                public void reset() {
                    // Rebuilds the list from levelArray on every reset, so a change to the levels
                    // shows up at the next edit. Because the combo is not editable,
                    // setSelectedItem ignores a value that is not in the list. Such a value leaves
                    // the first added level selected.
                    combo.removeAllItems();
                    for (String level : ProjectData.levelArray) {
                        combo.addItem(level);
                    }
                    // Reads the current value from the connected editor. A null value keeps the
                    // default selection instead of clearing it.
                    String rv = (String) editor.getValue();
                    if (rv != null) {
                        combo.setSelectedItem(rv);
                    }
                }

                @Override
                public KeyStroke[] getKeyStrokes() {
                    // No extra key strokes are claimed, so the sheet keeps its normal key handling
                    // while the combo is open.
                    return new javax.swing.KeyStroke[0];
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
                    // Tells the sheet that clicks on the combo or its popup parts belong to this
                    // editor, so they do not end the edit.
                    return (component == combo || combo.isAncestorOf(component));
                }

                @Override
                public void addActionListener(java.awt.event.ActionListener actionListener) {
                }

                @Override
                public void removeActionListener(java.awt.event.ActionListener actionListener) {
                }
            }
        }
    }

    /**
     * Sheet property "conn" for the connection a part uses. includeScript decides whether the
     * connection whose alias is "script" is offered in the combo: layout views pass true, PLC
     * variable tables pass false.
     */
    final class ConnProperty extends PropertySupport.ReadWrite<String> {

        private final partObj obj;
        private final boolean includeScript;

        public ConnProperty(partObj obj, boolean includeScript) {
            // The display name and the tooltip come from the same bundle key, so both show the
            // same text.
            super("conn", String.class, ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("CONNECTION"),
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("CONNECTION"));
            this.obj = obj;
            this.includeScript = includeScript;
            setValue("helpID", "org.renvimex.manual.properties");//NOI18N
        }

        @Override
        public PropertyEditor getPropertyEditor() {
            // A new ConnEditor is made per request, bound to the same partObj as the property.
            return new ConnEditor(obj);
        }

        @Override
        public void setValue(String string) {
            // Reading and writing go straight to partObj's getConn and setConn.
            ConnProperty.this.obj.setConn(string);
        }

        @Override
        public String getValue() {
            return ConnProperty.this.obj.getConn();
        }

        /**
         * Same pattern as the view-access editor: attachEnv registers this object as the in-place
         * factory, and the sheet then edits through the connection combo.
         */
        final class ConnEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory {

            private final partObj obj;
            private InplaceEditor inplaceEditor = null;

            private ConnEditor(partObj obj) {
                this.obj = obj;
            }

            @Override
            public String getAsText() {
                // A null connection is shown as the localized "no connection" text.
                String value = (String) getValue();
                if (value == null) {
                    return ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NO-CONNECTION");
                }
                return value;
            }

            /**
             * Set the value to a set of predefined choices.
             *
             * @param s the required value
             */
            @Override
            public void setAsText(String s) {
                setValue(s);
            }

            /**
             * Sets the property editor's environment
             *
             * @param env the new environment
             */
            @Override
            public void attachEnv(PropertyEnv env) {
                env.registerInplaceEditorFactory(this);
            }

            /**
             * Returns the component to use for inplace editing.
             *
             * @return the InplaceEditor component
             */
            @Override
            public InplaceEditor getInplaceEditor() {
                // One combo per editor instance, created lazily on first request.
                if (inplaceEditor == null) {
                    inplaceEditor = new ConnInplaceEditor(obj);
                }
                return inplaceEditor;
            }

            /**
             * Custom editor is not supported.
             *
             * @return false always
             */
            @Override
            public boolean supportsCustomEditor() {
                return false;
            }

            /**
             * Combo-box in-place editor over the project's connection aliases. Every selection is
             * written to partObj at once through the action listener.
             */
            final class ConnInplaceEditor implements InplaceEditor {

                final private JComboBox combo;
                private PropertyEditor editor = null;
                private PropertyModel model;

                private ConnInplaceEditor(partObj obj) {
                    this.combo = new JComboBox();
                    this.combo.setFocusable(false);
                    this.combo.setMaximumRowCount(20);
                    this.combo.addActionListener(new ActionListener() {

                        private partObj treeObj;

                        {
                            treeObj = obj;
                        }

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            try {
                                // Only NullPointerException is caught here, which covers the case
                                // where nothing is selected; it is logged and the connection stays
                                // unchanged.
                                treeObj.setConn(ConnInplaceEditor.this.combo.getModel().getSelectedItem().toString());
                            } catch (NullPointerException ex) {
                                data.printStackTrace(ex);
                            }
                        }
                    });
                    // Fills the combo once at construction. At this point editor is still null, so
                    // reading the current value throws inside reset's try block and is logged. The
                    // list is still filled, and the selection is fixed up when connect runs reset
                    // again.
                    reset();
                }

                /**
                 * Connects to the propertyEditor and environment.
                 *
                 * @param propEditor the property editor to connect to
                 * @param env the environment to connect to
                 */
                @Override
                public void connect(PropertyEditor propEditor, PropertyEnv env) {
                    editor = propEditor;
                    reset();
                }

                /**
                 * Return a component to be displayed.
                 *
                 * @return the component
                 */
                @Override
                public JComponent getComponent() {
                    return combo;
                }

                /**
                 * Clear any connections, allow gc of allocated resources.
                 */
                @Override
                public void clear() {
                    editor = null;
                    model = null;
                }

                /**
                 * Returns the currently selected item.
                 *
                 * @return the current value.
                 */
                @Override
                public Object getValue() {
                    combo.repaint();
                    combo.updateUI();
                    ((JComponent) combo.getParent()).requestFocus();
                    Object rv = combo.getSelectedItem();
                    return rv;
                }

                /**
                 * <p>Sets the current value to the parameter object
                 */
                @Override
                public void setValue(Object object) {
                    combo.setSelectedItem(object);
                    combo.repaint();
                    combo.updateUI();
                    ((partObj) object).setConn(combo.getSelectedItem().toString());
                    ((JComponent) combo.getParent()).requestFocus();
                }

                @Override
                public boolean supportsTextEntry() {
                    return true;
                }

                @Override
                public void reset() {
                    combo.removeAllItems();
                    // The aliases come from getSpojeNonHide on the project data of the node that
                    // owns this property, reached through getPartNode. The list is re-read on
                    // every reset.
                    ArrayList<ProjectData.spojeni> list = ConnProperty.this.getPartNode().part.getProjectData().getSpojeNonHide();
                    for (ProjectData.spojeni con : list) {
                        // the "script" connection is offered only when includeScript is set
                        if (!ConnProperty.this.includeScript && (con.alias.equalsIgnoreCase("script"))) {
                            // The alias match ignores case, so "Script" or "SCRIPT" is skipped as
                            // well whenever includeScript is false.
                            continue;
                        }
                        combo.addItem(con.alias);
                    }

                    try {
                        // Any failure in reading or selecting the current value, including a null
                        // editor, is logged, and the filled list stays usable.
                        String rv = (String) editor.getValue();
                        if (rv != null) {
                            combo.setSelectedItem(rv);
                        }
                    } catch (Exception ce) {
                        data.printStackTrace(ce);
                    }
                }

                @Override
                public KeyStroke[] getKeyStrokes() {
                    return new javax.swing.KeyStroke[0];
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
                    return (component == combo || combo.isAncestorOf(component));
                }

                @Override
                public void addActionListener(java.awt.event.ActionListener actionListener) {
                }

                @Override
                public void removeActionListener(java.awt.event.ActionListener actionListener) {
                }
            }
        }

        /**
         * Returns part node
         */
        private PartNode getPartNode() {
            // Gives the nested editors access to the owning node and its part.
            return PartNode.this;
        }
    }

    /**
     * Sheet property "play" whose value is a JButton. The sheet cell becomes a play/stop button
     * that hands the button and the sound name to partObj.
     */
    final class PlayProperty extends PropertySupport.ReadWrite<JButton> {

        private partObj obj;
        private String sound;

        public PlayProperty(partObj obj, String sound) {
            // The display name and the tooltip use the same "PLAY-SOUND" text.
            super("play", JButton.class, ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("PLAY-SOUND"),
                    ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("PLAY-SOUND"));
            this.obj = obj;
            // The sound name is fixed when the sheet is built and is passed with every setPlay
            // call.
            this.sound = sound;
            setValue("helpID", "org.renvimex.manual.properties");//NOI18N
        }

        @Override
        public PropertyEditor getPropertyEditor() {
            return new PlayEditor(obj);
        }

        @Override
        public void setValue(JButton button) {
            // Writing the property forwards the button and the fixed sound name to
            // partObj.setPlay.
            obj.setPlay(button, sound);
        }

        @Override
        public JButton getValue() {
            // The button shown comes from partObj.getPlay.
            return PlayProperty.this.obj.getPlay();
        }

        /**
         * Registers itself as in-place factory in attachEnv, so the sheet shows a live button
         * rather than text.
         */
        final class PlayEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory {

            private final partObj obj;
            private InplaceEditor inplaceEditor = null;

            private PlayEditor(partObj obj) {
                this.obj = obj;
            }

            @Override
            public String getAsText() {
                // The cell text is the button's caption. The property value must be a non-null
                // JButton for this to work.
                JButton value = (JButton) getValue();
                return value.getText();
            }

            /**
             * Sets the property editor's environment
             *
             * @param env the new environment
             */
            @Override
            public void attachEnv(PropertyEnv env) {
                env.registerInplaceEditorFactory(this);
            }

            /**
             * Returns the component to use for inplace editing.
             *
             * @return the InplaceEditor component
             */
            @Override
            public InplaceEditor getInplaceEditor() {
                // One button editor per PlayEditor, created on first use and reused.
                if (inplaceEditor == null) {
                    inplaceEditor = new PlayInplaceEditor(obj);
                }
                return inplaceEditor;
            }

            /**
             * Custom editor is not supported.
             *
             * @return false always
             */
            @Override
            public boolean supportsCustomEditor() {
                return false;
            }

            /**
             * In-place editor around a flat, left-aligned button. A click flips the caption
             * between the bundle's PLAY and STOP texts and passes the button to partObj. Losing
             * focus stops playback and resets the caption.
             */
            final class PlayInplaceEditor implements InplaceEditor {

                /**
                 * Not final, because setValue replaces it with the button passed in. The listeners
                 * added in the constructor stay on the original button.
                 */
                private JButton button = new JButton();
                private PropertyEditor editor = null;
                private PropertyModel model;
                final private partObj obj;

                private PlayInplaceEditor(partObj obj) {
                    this.obj = obj;
                    // No focus ring and no filled background, so the button looks like plain cell
                    // text.
                    button.setFocusPainted(false);
                    button.setHorizontalAlignment(JButton.LEFT);
                    button.setContentAreaFilled(false);
                    button.addActionListener(new ActionListener() {

                        @Override
                        public void actionPerformed(ActionEvent e) {
                            try {
                                // toggle the button text between play and stop
                                if (button.getText().equals(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/treeObjects/Bundle").getString("PLAY"))) {
                                    button.setText(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/treeObjects/Bundle").getString("STOP"));
                                } else {
                                    button.setText(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/treeObjects/Bundle").getString("PLAY"));
                                }
                                // This call resolves to PlayInplaceEditor.setValue, since
                                // ActionListener has no setValue of its own. It hands the
                                // just-toggled button and the sound name to partObj.setPlay.
                                setValue(button);
                            } catch (Exception ex) {
                                data.printStackTrace(ex);
                            }
                        }
                    });
                    // Leaving the button stops playback through partObj.stopPlay and resets the
                    // caption to PLAY. It then fires a "play" change on the node from the STOP
                    // text to the PLAY text so the sheet redraws the cell.
                    button.addFocusListener(new FocusListener() {

                        private partObj treeObj;

                        {
                            treeObj = obj;
                        }

                        @Override
                        public void focusGained(FocusEvent fe) {
                        }

                        @Override
                        public void focusLost(FocusEvent fe) {
                            treeObj.stopPlay();
                            button.setText(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/treeObjects/Bundle").getString("PLAY"));
                            // The node is reached through the PlayProperty's getPartNode, because
                            // the editor has no direct reference to it.
                            PlayEditor.this.getPlayProperty().getPartNode().firePropertyChange("play", java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/treeObjects/Bundle").getString("STOP"),
                                    java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/treeObjects/Bundle").getString("PLAY"));
                        }
                    });
                }

                /**
                 * Connects to the propertyEditor and environment.
                 *
                 * @param propertyEditor the property editor to connect to
                 * @param env the environment to connect to
                 */
                @Override
                public void connect(PropertyEditor propertyEditor, PropertyEnv env) {
                    // Stores the editor and resets the caption to PLAY every time the sheet
                    // attaches this editor.
                    this.editor = propertyEditor;
                    reset();
                }

                /**
                 * Return a component to be displayed.
                 *
                 * @return the component
                 */
                @Override
                public JComponent getComponent() {
                    return button;
                }

                /**
                 * Clear any connections, allow gc of allocated resources.
                 */
                @Override
                public void clear() {
                    editor = null;
                    model = null;
                }

                /**
                 * Returns the play button.
                 *
                 * @return the current value.
                 */
                @Override
                public Object getValue() {
                    button.repaint();
                    button.updateUI();
                    ((JComponent) button.getParent()).requestFocus();
                    // Repaints, moves focus to the parent, and returns the button itself as the
                    // value. The parent must be a JComponent.
                    return button;
                }

                /**
                 * <p>Sets the current value to the parameter object
                 */
                @Override
                public void setValue(Object object) {
                    // The object must be a JButton or the cast throws. It becomes the editor's
                    // button before being passed to partObj.setPlay with the sound name.
                    button = (JButton) object;
                    button.repaint();
                    button.updateUI();
                    obj.setPlay(button, PlayProperty.this.sound);
                    ((JComponent) button.getParent()).requestFocus();
                }

                @Override
                public boolean supportsTextEntry() {
                    return true;
                }

                @Override
                public void reset() {
                    button.setHorizontalAlignment(JButton.LEFT);
                    // The caption is reset to PLAY whatever the playback state is.
                    button.setText(java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/treeObjects/Bundle").getString("PLAY"));
                }

                @Override
                public KeyStroke[] getKeyStrokes() {
                    return new javax.swing.KeyStroke[0];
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
                public void setPropertyModel(PropertyModel model) {
                    this.model = model;
                }

                @Override
                public boolean isKnownComponent(Component component) {
                    // Clicks on the button or anything inside it count as part of this editor.
                    return (component == button || button.isAncestorOf(component));
                }

                @Override
                public void addActionListener(java.awt.event.ActionListener actionListener) {
                }

                @Override
                public void removeActionListener(java.awt.event.ActionListener actionListener) {
                }
            }

            /**
             * Lets the focus listener reach the enclosing property and through it the node.
             */
            private PlayProperty getPlayProperty() {
                return PlayProperty.this;
            }
        }

        /**
         * Returns part node
         */
        private PartNode getPartNode() {
            // Returns the node that owns this play property, used to fire the "play" change after
            // focus is lost.
            return PartNode.this;
        }
    }
}
