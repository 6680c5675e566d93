/*
 * Shows one project Part as a NetBeans explorer node and answers the platform's questions about
 * it: context-menu actions, the default action, cookies, the property sheet and drag-and-drop.
 * Each of these branches on the same tests of the part: project type, category name, element name,
 * name prefixes such as RunningHours_, and the icon path. The menus, cookies and sheet for a given
 * kind of part are therefore chosen in parallel and must be changed together. createSheet stores a
 * new partObj in obj, and every sheet property and in-place editor reads and writes through it. A
 * SaveCookie appears only while an open datalog window for this part is modified.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.renvimex.datamodule.GlobalData;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.editor.svgeditor.scriptDialogs.AggregateDatalogTopComponent;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.action.AddDatalogAction;
import org.renvimex.myscadaproject.action.AddLayoutViewAction;
import org.renvimex.myscadaproject.action.AddPythonAction;
import org.renvimex.myscadaproject.action.AddScriptAction;
import org.renvimex.myscadaproject.action.AddScriptVariableAction;
import org.renvimex.myscadaproject.action.CopyLayoutViewAction;
import org.renvimex.myscadaproject.action.CopyPythonAction;
import org.renvimex.myscadaproject.action.CopyScriptAction;
import org.renvimex.myscadaproject.action.DatalogExportAction;
import org.renvimex.myscadaproject.action.DatalogImportAction;
import org.renvimex.myscadaproject.action.DeleteDatalogAction;
import org.renvimex.myscadaproject.action.DeleteLayoutViewAction;
import org.renvimex.myscadaproject.action.DeletePythonAction;
import org.renvimex.myscadaproject.action.DeleteScriptAction;
import org.renvimex.myscadaproject.action.DeleteScriptVariableAction;
import org.renvimex.myscadaproject.action.ImportPythonAction;
import org.renvimex.myscadaproject.action.ImportScriptAction;
import org.renvimex.myscadaproject.action.NPMAction;
import org.renvimex.myscadaproject.action.OpenDatalogAction;
import org.renvimex.myscadaproject.action.OpenDatalogsSettingAction;
import org.renvimex.myscadaproject.action.OpenLayoutViewAction;
import org.renvimex.myscadaproject.action.OpenLayoutViewScriptAction;
import org.renvimex.myscadaproject.action.OpenPythonAction;
import org.renvimex.myscadaproject.action.OpenScriptAction;
import org.renvimex.myscadaproject.action.OpenScriptVariableAction;
import org.renvimex.myscadaproject.action.RenameDatalogAction;
import org.renvimex.myscadaproject.action.RenameLayoutViewAction;
import org.renvimex.myscadaproject.action.RenamePythonAction;
import org.renvimex.myscadaproject.action.RenameScriptAction;
import org.renvimex.myscadaproject.action.RenameScriptFileAction;
import org.renvimex.myscadaproject.action.ScriptVariableExportAction;
import org.renvimex.myscadaproject.action.ScriptVariableImportAction;
import org.renvimex.myscadaproject.action.UseInAnimationsAction;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.cookie.AddDatalogCookie;
import org.renvimex.myscadaproject.cookie.AddLayoutViewCookie;
import org.renvimex.myscadaproject.cookie.AddPythonCookie;
import org.renvimex.myscadaproject.cookie.AddScriptCookie;
import org.renvimex.myscadaproject.cookie.AddScriptVariableCookie;
import org.renvimex.myscadaproject.cookie.CheckProjectCookie;
import org.renvimex.myscadaproject.cookie.CopyDatalogCookie;
import org.renvimex.myscadaproject.cookie.CopyLayoutViewCookie;
import org.renvimex.myscadaproject.cookie.CopyPythonCookie;
import org.renvimex.myscadaproject.cookie.CopyScriptCookie;
import org.renvimex.myscadaproject.cookie.DatalogDocCookie;
import org.renvimex.myscadaproject.cookie.DeleteDatalogCookie;
import org.renvimex.myscadaproject.cookie.DeleteLayoutViewCookie;
import org.renvimex.myscadaproject.cookie.DeletePythonCookie;
import org.renvimex.myscadaproject.cookie.DeleteScriptCookie;
import org.renvimex.myscadaproject.cookie.DeleteScriptVariableCookie;
import org.renvimex.myscadaproject.cookie.DownloadCookie;
import org.renvimex.myscadaproject.cookie.ImportPythonCookie;
import org.renvimex.myscadaproject.cookie.ImportScriptCookie;
import org.renvimex.myscadaproject.cookie.OpenDatalogCookie;
import org.renvimex.myscadaproject.cookie.OpenDatalogsSettingCookie;
import org.renvimex.myscadaproject.cookie.OpenLayoutViewCookie;
import org.renvimex.myscadaproject.cookie.OpenPythonCookie;
import org.renvimex.myscadaproject.cookie.OpenScriptCookie;
import org.renvimex.myscadaproject.cookie.OpenScriptVariableCookie;
import org.renvimex.myscadaproject.cookie.PrepareDebugCookie;
import org.renvimex.myscadaproject.cookie.ProjectLookCookie;
import org.renvimex.myscadaproject.cookie.RenameDatalogCookie;
import org.renvimex.myscadaproject.cookie.RenameLayoutViewCookie;
import org.renvimex.myscadaproject.cookie.RenamePythonCookie;
import org.renvimex.myscadaproject.cookie.RenameScriptCookie;
import org.renvimex.myscadaproject.cookie.RenameScriptFileCookie;
import org.renvimex.myscadaproject.cookie.ScriptVariableDocCookie;
import org.renvimex.myscadaproject.cookie.UseInAnimationsCookie;
import org.renvimex.myscadaproject.datalog.DatalogTopComponent;
import org.renvimex.myscadaproject.treeObjects.partObj;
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
 * Node for a single Part. It also implements PropertyChangeListener so it can re-fire received
 * events as its own property changes.
 */
public class PartNode extends AbstractNode implements PropertyChangeListener {

    /**
     * The part this node stands for. Every action, cookie, sheet and drop decision reads it. It is
     * public, and getDropType reads it from another dragged PartNode to find the source part.
     */
    public Part part;
    /**
     * Null until createSheet runs. Each createSheet call replaces it with a new partObj, so
     * properties built by an earlier sheet keep pointing at the older object.
     */
    public partObj obj = null;
    /**
     * Localized strings for menu cookies, property labels and the PLAY/STOP button text. getString
     * throws for a missing key. createSheet catches that only inside its two try blocks; the set
     * labels built between them would propagate it.
     */
    private final ResourceBundle bundle = java.util.ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle");
    /**
     * One cookie instance, handed out by getCookie whenever a modified datalog window is found.
     * save() runs the same window search again with saving enabled, so it writes whichever
     * matching modified window it finds first at that moment.
     */
    private final SaveCookie saveCookie = new SaveCookie() {
        @Override
        public void save() {
            // Passing true makes the search call SaveDatalog on the first modified match instead
            // of only reporting it.
            checkModifiedDatalogs(true);
        }
    };

    /**
     * Builds the node from a part that must not be null. The part is used for children, name,
     * display name and icon before anything else runs.
     */
    public PartNode(Part part) {

        // Leaf parts get Children.LEAF and others get a SubPartChildren over the same part. The
        // choice is made once here, from getIsLeaf at construction time.
        super(part.getIsLeaf() ? Children.LEAF : new SubPartChildren(part));
        this.part = part;
        // Only full projects get a path-like node name. It is built from the project path, the
        // Layouts folder and the part name plus .svg. For example, part Main in project path /p on
        // a '/' separator gives svgopen:/p/Layouts/Main.svg. Every part of such a project gets
        // this form, not only layout views. Other project types get an empty name.
        if (part.getProject().getType() == ProjectData.TypeProject) {
            String name = "svgopen:" + part.getProject().getPathProj()
                    + File.separator + "Layouts" + File.separator + part.getName() + ".svg";
            setName(name);
        } else {
            setName("");
        }
        // Must run after this.part is assigned, because it reads part's category, element and
        // name.
        setDisplayNameCount();
        // A part-specific icon path wins. An empty one falls back to the icon of the part's
        // element.
        if (part.getIcon().isEmpty()) {
            setIconBaseWithExtension(part.getElement().getIcon());
        } else {
            setIconBaseWithExtension(part.getIcon());
        }

    }

    /**
     * Returns null, so no help context is offered for this node.
     */
    @Override
    public HelpCtx getHelpCtx() {
        return null;
    }

    /**
     * Fires a property change and discards any exception it raises. The play button's focus-lost
     * handler uses it so that a failing listener cannot break focus handling.
     */
    private void firePropertyChangeSafely(String propertyName, Object oldValue, Object newValue) {
        try {
            firePropertyChange(propertyName, oldValue, newValue);
        } catch (Exception e) {
        }

    }

    /**
     * getCookie builds its answer from current state on every call. Firing a cookie change makes
     * listeners ask again, which is how the SaveCookie can appear or disappear after a datalog
     * window's modified state changes.
     */
    public void refreshCookies() {
        this.fireCookieChange();
    }

    /**
     * The display name is the part name. Only the node_modules folder of the Timed scripts also
     * shows a module count in parentheses: if getNodeModulesCount returns 12, the label is
     * node_modules (12). A new partObj is built for the count each time, so calling this again
     * picks up the current number.
     */
    public void setDisplayNameCount() {
        String name = part.getName();
        if (this.part.getCategoryName().equals("Scripts")
                && this.part.getElementName().equals("Timed")
                && this.part.getName().equals("node_modules")) {
            name += " (" + new partObj(this.part).getNodeModulesCount() + ")";
        }
        setDisplayName(name);
    }

    /**
     * Scans every opened window in every mode for a datalog window of this part's project whose
     * title ends with " - " plus the part name. It returns true at the first such window that is
     * modified, saving it first when save is true. It returns false if no matching modified window
     * is found. getCookie calls it with false to decide on the SaveCookie; saveCookie calls it
     * with true.
     */
    private Boolean checkModifiedDatalogs(Boolean save) {
        for (Mode m : WindowManager.getDefault().getModes()) {
            for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(m)) {
                // Matches on the class name text, as in "class ...AggregateDatalogTopComponent".
                // This test must stay before the DatalogTopComponent branch because that class
                // name also ends with DatalogTopComponent. Swapping them would send aggregate
                // windows into the other branch and its cast.
                if (tc.getClass().toString().endsWith("AggregateDatalogTopComponent")) {
                    AggregateDatalogTopComponent dgt = (AggregateDatalogTopComponent) tc;
                    // Projects are compared by identity, so only a window holding this exact
                    // project object counts.
                    if (dgt.getProject() == this.part.getProject()) {
                        String name = dgt.getName();
                        // Strips tag-like markup non-greedily before comparing. For example,
                        // "<html><b>Trend - Temp</b></html>" becomes "Trend - Temp", which matches
                        // a part named Temp.
                        name = name.replaceAll("\\<.*?>", "");
                        // Only a suffix test. A part named Temp matches any window title ending in
                        // " - Temp" within the same project.
                        if (name.endsWith(" - " + this.part.getName())) {
                            // A matching window that is not modified hits the break below. That
                            // ends the scan of the current mode only, skipping the rest of its
                            // windows, and the outer loop moves on to the next mode.
                            if (dgt.isModified()) {
                                // save data-log
                                if (save) {
                                    dgt.SaveDatalog();
                                }
                                // Stops at the first modified match, so at most one datalog is
                                // saved per call.
                                return true;
                            } else {
                                // unmodified
                                break;
                            }
                        }
                    }
                } else if (tc.getClass().toString().endsWith("DatalogTopComponent")) {
                    // Same matching rules as the aggregate branch, but the project comes from the
                    // public project field instead of getProject().
                    DatalogTopComponent dgt = (DatalogTopComponent) tc;
                    if (dgt.project == this.part.getProject()) {
                        String name = dgt.getName();
                        name = name.replaceAll("\\<.*?>", "");
                        if (name.endsWith(" - " + this.part.getName())) {
                            if (dgt.isModified()) {
                                // save data-log
                                if (save) {
                                    dgt.SaveDatalog();
                                }
                                // As above, the first modified match ends the whole search.
                                return true;
                            } else {
                                // unmodified
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Reached when no matching window is modified, or when none is open at all.
        return false;
    }

    /**
     * Builds the context menu. It starts from the default actions and, for recognized kinds of
     * part in a full project, puts a kind-specific block in front of them. Each action gets a
     * freshly built cookie bound to the project and part name as they are at the moment the menu
     * is requested.
     */
    @Override
    public Action[] getActions(boolean popup) {

        // These defaults end up after the kind-specific block, because concatActions puts its
        // second argument first.
        Action[] actions = super.getActions(popup);

        // Parts of any other project type only get the default actions.
        if (part.getProject().getType() == ProjectData.TypeProject) {
            if (part.getCategoryName().equals("Layouts")) {
                // Only parts whose element icon is the layout-view icon get the layout menu. Other
                // parts in Layouts fall through to the defaults.
                if (part.getElement().getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png")) {
                    // The null entries become menu separators. Open and open-script share the same
                    // kind of cookie, each built separately. UseInAnimations is given the
                    // localized layout-view type prefix joined by a colon to the part name, plus
                    // the number 7; the datalog menu passes 5 instead.
                    Action[] actions2 = {
                        new OpenLayoutViewAction(new OpenLayoutViewCookie(part.getProject(), part.getName())),
                        new OpenLayoutViewScriptAction(new OpenLayoutViewCookie(part.getProject(), part.getName())),
                        null,
                        new AddLayoutViewAction(new AddLayoutViewCookie(part.getProject())),
                        new CopyLayoutViewAction(new CopyLayoutViewCookie(part.getProject(), part.getName())),
                        null,
                        new UseInAnimationsAction(new UseInAnimationsCookie(part.getProject(), bundle.getString("OPEN-TYPE-layoutView") + ":" + part.getName(), 7)),
                        null,
                        new DeleteLayoutViewAction(new DeleteLayoutViewCookie(part.getProject(), part.getName())),
                        new RenameLayoutViewAction(new RenameLayoutViewCookie(this.part, this.part.getName())),
                        null
                    };
                    return concatActions(actions, actions2);

                }
            } else if (part.getCategoryName().equals("Scripts")) {
                if (part.getElementName().equals("Script Variables Tables")) {
                    // RunningHours_ tables get a reduced menu: open, add and export only, with no
                    // delete, rename or import. getCookie withholds the matching delete, rename
                    // and document cookies for these names too.
                    if (part.getName().startsWith("RunningHours_")) {
                        Action[] actions2 = {
                            new OpenScriptVariableAction(new OpenScriptVariableCookie(part.getProject(), part.getName(), true)),
                            null,
                            new AddScriptVariableAction(new AddScriptVariableCookie(part.getProject(), true)),
                            null,
                            new ScriptVariableExportAction(new ScriptVariableDocCookie(part.getProject(), part.getName(), true)),
                            null,
                        };
                        return concatActions(actions, actions2);
                    } else {
                        // Ordinary script variable tables get the full menu. Every cookie here is
                        // built with true, while the PLC table menu passes false.
                        Action[] actions2 = {
                            new OpenScriptVariableAction(new OpenScriptVariableCookie(part.getProject(), part.getName(), true)),
                            null,
                            new AddScriptVariableAction(new AddScriptVariableCookie(part.getProject(), true)),
                            new DeleteScriptVariableAction(new DeleteScriptVariableCookie(part.getProject(), part.getName(), true)),
                            new RenameScriptAction(new RenameScriptCookie(this.part, this.part.getName())),
                            null,
                            new ScriptVariableExportAction(new ScriptVariableDocCookie(part.getProject(), part.getName(), true)),
                            new ScriptVariableImportAction(new ScriptVariableDocCookie(part.getProject(), part.getName(), true)),
                            null,
                        };
                        return concatActions(actions, actions2);
                    }
                } else if (part.getElementName().equals("PLC Variables Tables")) {
                    // PLC tables get the same layout as script tables, with false in every
                    // variable cookie. There is no RunningHours_ exception in this branch.
                    Action[] actions2 = {
                        new OpenScriptVariableAction(new OpenScriptVariableCookie(part.getProject(), part.getName(), false)),
                        null,
                        new AddScriptVariableAction(new AddScriptVariableCookie(part.getProject(), false)),
                        new DeleteScriptVariableAction(new DeleteScriptVariableCookie(part.getProject(), part.getName(), false)),
                        new RenameScriptAction(new RenameScriptCookie(this.part, this.part.getName())),
                        null,
                        new ScriptVariableExportAction(new ScriptVariableDocCookie(part.getProject(), part.getName(), false)),
                        new ScriptVariableImportAction(new ScriptVariableDocCookie(part.getProject(), part.getName(), false)),
                        null
                    };
                    return concatActions(actions, actions2);
                } else if (part.getElementName().equals("Script Data-logs")) {
                    // The datalog menu includes a settings entry for the whole project and
                    // export/import by datalog name. RenameDatalogCookie is given null as its
                    // first argument.
                    Action[] actions2 = {
                        new OpenDatalogAction(new OpenDatalogCookie(part.getProject(), part.getName())),
                        null,
                        new AddDatalogAction(new AddDatalogCookie(part.getProject(), true)),
                        null,
                        new DeleteDatalogAction(new DeleteDatalogCookie(part.getProject(), part.getName())),
                        new RenameDatalogAction(new RenameDatalogCookie(null, this.part, this.part.getName())),
                        null,
                        new OpenDatalogsSettingAction(new OpenDatalogsSettingCookie(part.getProject())),
                        null,
                        new UseInAnimationsAction(new UseInAnimationsCookie(part.getProject(), bundle.getString("OPEN-TYPE-dlg") + ":" + part.getName(), 5)),
                        null,
                        new DatalogExportAction(new DatalogDocCookie(part.getProject(), part.getName())),
                        new DatalogImportAction(new DatalogDocCookie(part.getProject(), part.getName())),
                        null
                    };
                    return concatActions(actions, actions2);
                } else if (part.getElementName().equals("Timed")) {
                    // The node_modules folder of the Timed scripts gets only the NPM action. Its
                    // cookie carries the localized Timed element label.
                    if (part.getName().equals("node_modules")) {
                        Action[] actions2 = {
                            new NPMAction(new AddScriptCookie(
                                            part.getProject(), part.getElementName(),
                                            part.getName(), "", "",
                                            bundle.getString("ELEMENT-Timed"))),
                            null
                        };
                        return concatActions(actions, actions2);
                    } else if (!part.getName().equals("main.js")) {
                        Action[] actions2 = {
                            new OpenScriptAction(new OpenScriptCookie(part.getProject(), part.getName(), "", "")),
                            null,
                            new AddScriptAction(new AddScriptCookie(
                                            part.getProject(), part.getElementName(),
                                            part.getName(), "", "",
                                            bundle.getString("ELEMENT-Timed"))),
                            new ImportScriptAction(new ImportScriptCookie(
                                            part.getProject(), part.getElementName(),
                                            part.getName(), "", "")),
                            new CopyScriptAction(new CopyScriptCookie(
                                            part.getProject(), part.getElementName(),
                                            "", "", "", part.getName())),
                            new DeleteScriptAction(new DeleteScriptCookie(
                                            part.getProject(), part.getElementName(),
                                            "", "", "", part.getName())),
                            new RenameScriptFileAction(new RenameScriptFileCookie(
                                            this.part, null, null, this.part.getName())),
                            null
                        };
                        return concatActions(actions, actions2);
                    } else { // main.js menu
                        // main.js keeps open, add, import and copy. getCookie likewise refuses
                        // delete and rename cookies for main.js and node_modules.
                        Action[] actions2 = {
                            new OpenScriptAction(new OpenScriptCookie(part.getProject(), part.getName(), "", "")),
                            null,
                            new AddScriptAction(new AddScriptCookie(
                                            part.getProject(), part.getElementName(),
                                            part.getName(), "", "",
                                            bundle.getString("ELEMENT-Timed"))),
                            new ImportScriptAction(new ImportScriptCookie(
                                            part.getProject(), part.getElementName(),
                                            part.getName(), "", "")),
                            new CopyScriptAction(new CopyScriptCookie(
                                            part.getProject(), part.getElementName(),
                                            "", "", "", part.getName())),
                            null
                        };
                        return concatActions(actions, actions2);
                    }
                } else if (part.getElementName().equals("UserFiles")) {
                    // UserFiles differ from Timed in passing the element name as the third
                    // OpenScriptCookie argument (Timed passes an empty string) and in using the
                    // UserFiles element label for AddScriptCookie.
                    Action[] actions2 = {
                        new OpenScriptAction(new OpenScriptCookie(part.getProject(), part.getName(), part.getElementName(), "")),
                        null,
                        new AddScriptAction(new AddScriptCookie(
                                        part.getProject(), part.getElementName(),
                                        part.getName(), "", "",
                                        bundle.getString("ELEMENT-UserFiles"))),
                        new ImportScriptAction(new ImportScriptCookie(
                                        part.getProject(), part.getElementName(),
                                        part.getName(), "", "")),
                        new CopyScriptAction(new CopyScriptCookie(
                                        part.getProject(), part.getElementName(),
                                        "", "", "", part.getName())),
                        new DeleteScriptAction(new DeleteScriptCookie(
                                        part.getProject(), part.getElementName(),
                                        "", "", "", part.getName())),
                        new RenameScriptFileAction(new RenameScriptFileCookie(
                                        this.part, null, null, this.part.getName())),
                        null
                    };
                    return concatActions(actions, actions2);
                } else if (part.getElementName().equals("Python")) {
                    // Python entries are not filtered by name or icon here, so folders get the
                    // same menu as files.
                    Action[] actions2 = {
                        new OpenPythonAction(new OpenPythonCookie(part.getProject(), part.getName(), "")),
                        null,
                        new AddPythonAction(new AddPythonCookie(part.getProject(), part.getName())),
                        new ImportPythonAction(new ImportPythonCookie(
                                        part.getProject(), part.getElementName(),
                                        part.getName())),
                        new CopyPythonAction(new CopyPythonCookie(
                                        part.getProject(), part.getName(), "")),
                        new DeletePythonAction(new DeletePythonCookie(
                                        part.getProject(), part.getName(), "")),
                        new RenamePythonAction(new RenamePythonCookie(
                                        this.part, null)),
                        null
                    };
                    return concatActions(actions, actions2);
                }
            }
        }
        // Unrecognized kinds, including non-layout parts under Layouts and elements not listed
        // above, keep only the default actions.
        return actions;
    }

    /**
     * Returns a new array with actions2 first and actions1 after it. Neither input is changed. For
     * example, actions2 of length 3 and actions1 of length 4 give length 7: indices 0..2 come from
     * actions2 and 3..6 from actions1.
     */
    private static Action[] concatActions(Action[] actions1,
            Action[] actions2) {
        Action[] merged = new Action[actions1.length + actions2.length];

        System.arraycopy(actions2, 0, merged, 0, actions2.length);
        System.arraycopy(actions1, 0, merged, actions2.length, actions1.length);
        return merged;
    }

    /**
     * Chooses the action run on double-click. The open action built here uses the same cookie
     * arguments as the menu's first entry for the same kind of part. Folders, detected by the
     * directory icon, and unrecognized kinds fall back to the default.
     */
    @Override
    public Action getPreferredAction() {
        if (part.getProject().getType() == ProjectData.TypeProject) {
            if (part.getCategoryName().equals("Layouts")) {
                if (part.getElement().getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png")) {
                    return new OpenLayoutViewAction(new OpenLayoutViewCookie(part.getProject(), part.getName()));
                }
            } else if (part.getElementName().equals("Timed")) {
                // Parts whose own icon is the directory icon are treated as folders and get no
                // open action, so the folder keeps the default behavior.
                if (!part.getIcon().equals("org/renvimex/myscadaproject/icon/directory.png")) {
                    return new OpenScriptAction(new OpenScriptCookie(part.getProject(), part.getName(), "", ""));
                }
            } else if (part.getElementName().equals("Python")) {
                if (!part.getIcon().equals("org/renvimex/myscadaproject/icon/directory.png")) {
                    return new OpenPythonAction(new OpenPythonCookie(part.getProject(), part.getName(), ""));
                }
            } else if (part.getElementName().equals("UserFiles")) {
                if (!part.getIcon().equals("org/renvimex/myscadaproject/icon/directory.png")) {
                    return new OpenScriptAction(new OpenScriptCookie(part.getProject(), part.getName(), part.getElementName(), ""));
                }
            } else if (part.getElementName().equals("Script Variables Tables")) {
                // Script variable tables open the same way whether or not the name starts with
                // RunningHours_.
                return new OpenScriptVariableAction(new OpenScriptVariableCookie(part.getProject(), part.getName(), true));
            } else if (part.getElementName().equals("PLC Variables Tables")) {
                return new OpenScriptVariableAction(new OpenScriptVariableCookie(part.getProject(), part.getName(), false));
            } else if (part.getElementName().equals("Script Data-logs")) {
                return new OpenDatalogAction(new OpenDatalogCookie(part.getProject(), part.getName()));
            }
        }
        // Reached for other project types, non-layout parts under Layouts and unrecognized
        // elements.
        return super.getPreferredAction();
    }

    /**
     * Builds the property sheet from four sets: general, communications, parameters and language
     * selection. All four are always added, even when the part's kind leaves some of them empty.
     * Which properties are added follows the same kind tests as getActions. Each call creates a
     * new partObj in obj, and every property reads and writes through it.
     */
    protected Sheet createSheet() {
        String name;
        // Derives the general set's title from a PART- key with spaces removed. Layouts gives
        // PART-Layouts, Sounds uses PART-SoundDef, and a Script Data-logs element gives
        // PART-ScriptData-logs. Timed and UserFiles pick a file key or a Dir key by getIsLeaf. Any
        // other category uses the part's own name, so part "My Part" looks up PART-MyPart.
        try {
            if (part.getCategoryName().equalsIgnoreCase("Layouts")) {
                name = bundle.getString("PART-" + part.getCategoryName().replace(" ", ""));
            } else if (part.getCategoryName().equalsIgnoreCase("Sounds")) {
                name = bundle.getString("PART-" + "SoundDef");
            } else if (part.getCategoryName().equalsIgnoreCase("Scripts")) {
                if (part.getElementName().equalsIgnoreCase("Timed")) {
                    if (part.getIsLeaf()) {
                        name = bundle.getString("PART-Timed");
                    } else {
                        name = bundle.getString("PART-TimedDir");
                    }
                } else if (part.getElementName().equalsIgnoreCase("UserFiles")) {
                    if (part.getIsLeaf()) {
                        name = bundle.getString("PART-UserFiles");
                    } else {
                        name = bundle.getString("PART-UserFilesDir");
                    }
                } else {
                    name = bundle.getString("PART-" + part.getElementName().replace(" ", ""));
                }
            } else {
                name = bundle.getString("PART-" + part.getName().replace(" ", ""));
            }
        } catch (Exception e) {
            // A missing key, or any other failure above, falls back to the raw part name.
            name = part.getName();
        }
        // The set names given below are internal identifiers and are marked NOI18N. The titles and
        // descriptions come from the bundle outside any try, so a missing key here aborts the
        // sheet.
        Sheet sheet = Sheet.createDefault();
        Sheet.Set set = Sheet.createPropertiesSet();
        set.setDisplayName(name);
        set.setShortDescription(name + bundle.getString("-INFO"));
        set.setName("set"); // NOI18N
        Sheet.Set communicationSet = Sheet.createPropertiesSet();
        communicationSet.setDisplayName(bundle.getString("COMMUNICATIONS"));
        communicationSet.setShortDescription(bundle.getString("COMMUNICATIONS-FUNCTIONS"));
        communicationSet.setName("communications"); // NOI18N

        Sheet.Set configSet = Sheet.createPropertiesSet();
        configSet.setDisplayName(bundle.getString("PARAMETERS"));
        configSet.setShortDescription(bundle.getString("PARAMETERS-FUNCTIONS"));
        configSet.setName("parameters"); // NOI18N

        Sheet.Set languageSelectSet = Sheet.createPropertiesSet();
        languageSelectSet.setDisplayName(bundle.getString("LANGUAGE"));
        languageSelectSet.setShortDescription(bundle.getString("LANGUAGE-SELECT"));
        languageSelectSet.setName("languageSelect"); // NOI18N

        // Built before the properties, because each one binds to this object.
        obj = new partObj(part);

        // Property creation can throw, for example NoSuchMethodException from a Reflection
        // property whose accessor is missing on partObj. The catch logs it, properties added
        // before the failure stay, and all four sets are still put afterwards.
        try {
            if (part.getProject().getType() == ProjectData.TypeProject) {
                if (part.getCategoryName().equals("Layouts")) {
                    if (part.getElement().getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png")) {
                        // A Reflection property given a bean name such as name is read through
                        // getName and written through setName, so it is editable. The form given a
                        // getter name and a null setter, used for lastModify and the others below,
                        // is read-only.
                        PropertySupport.Reflection nameProp = new PropertySupport.Reflection(obj, String.class, "name");
                        nameProp.setName("name");
                        nameProp.setDisplayName(bundle.getString("NAME"));
                        nameProp.setShortDescription(name + bundle.getString("'-NAME"));
                        set.put(nameProp);
                        PropertySupport.Reflection lastModifiedProp = new PropertySupport.Reflection(obj, String.class, "getLayoutViewLastModified", null);
                        lastModifiedProp.setName("lastModify");
                        lastModifiedProp.setDisplayName(bundle.getString("LAST-MODIFIED"));
                        lastModifiedProp.setShortDescription(bundle.getString("LAST-MODIFIED-DESCRIPTION"));
                        set.put(lastModifiedProp);
                        PropertySupport.Reflection descProp = new PropertySupport.Reflection(obj, String.class, "layoutViewDesc");
                        descProp.setName("desc");
                        descProp.setDisplayName(bundle.getString("DESCRIPTION"));
                        descProp.setShortDescription(bundle.getString("VIEW'-DESCRIPTION"));
                        set.put(descProp);

                        // The layout connection combo is allowed to offer the script alias. The
                        // refresh property gets the ELEMENT-LayoutViews label, which makes its
                        // getter, setter and combo use the layout refresh value of partObj.
                        communicationSet.put(new ConnectionProperty(obj, true));
                        communicationSet.put(new RefreshProperty(obj, bundle.getString("ELEMENT-LayoutViews")));

                        // Size, JavaScript and variable flags, and the short key go into the
                        // parameters set. The short key is read-only through Reflection, but it is
                        // shown with ShortKeyLayoutPropertyEditor.
                        PropertySupport.Reflection sizeProp = new PropertySupport.Reflection(obj, String.class, "getViewSize", null);
                        sizeProp.setName("viewSize");
                        sizeProp.setDisplayName(bundle.getString("SIZE"));
                        sizeProp.setShortDescription(bundle.getString("SIZE-OF-VIEW-IN-PROJECT"));
                        configSet.put(sizeProp);
                        PropertySupport.Reflection hasJavaScriptProp = new PropertySupport.Reflection(obj, Boolean.class, "getHasJs", null);
                        hasJavaScriptProp.setName("hasJs");
                        hasJavaScriptProp.setDisplayName(bundle.getString("HAS-JAVASCRIPT"));
                        hasJavaScriptProp.setShortDescription(bundle.getString("VIEW-IN-PROJECT-HAS-JAVASCRIPT"));
                        configSet.put(hasJavaScriptProp);
                        PropertySupport.Reflection hasVariablesProp = new PropertySupport.Reflection(obj, Boolean.class, "getHasVar", null);
                        hasVariablesProp.setName("hasVar");
                        hasVariablesProp.setDisplayName(bundle.getString("HAS-VARIABLES"));
                        hasVariablesProp.setShortDescription(bundle.getString("VIEW-IN-PROJECT-HAS-JAVASCRIPT-VARIABLES"));
                        configSet.put(hasVariablesProp);
                        PropertySupport.Reflection shortKeyProp = new PropertySupport.Reflection(obj, String.class, "getShortKey", null);
                        shortKeyProp.setName("shortKey");
                        shortKeyProp.setDisplayName(bundle.getString("SHORT-KEY"));
                        shortKeyProp.setShortDescription(bundle.getString("SHORT-KEY-DESC"));
                        shortKeyProp.setPropertyEditorClass(ShortKeyLayoutPropertyEditor.class);
                        configSet.put(shortKeyProp);
                    }
                } else if (part.getCategoryName().equals("Scripts")) {
                    if (part.getElementName().equals("Script Variables Tables")) {
                        // Script variable tables only show a name and a tag count.
                        PropertySupport.Reflection nameProp = new PropertySupport.Reflection(obj, String.class, "name");
                        nameProp.setName("name");
                        nameProp.setDisplayName(bundle.getString("NAME"));
                        nameProp.setShortDescription(bundle.getString("VARIABLE-PLC'-NAME"));
                        set.put(nameProp);

                        PropertySupport.Reflection scriptVarSizeProp = new PropertySupport.Reflection(obj, String.class, "getScriptVariableNo", null);
                        scriptVarSizeProp.setName("scriptVarSize");
                        scriptVarSizeProp.setDisplayName(bundle.getString("NUMBER-OF-TAGS"));
                        scriptVarSizeProp.setShortDescription(bundle.getString("NUMBER-OF-TAGS-IN-SCRIPT-VARIABLE"));
                        set.put(scriptVarSizeProp);
                    } else if (part.getElementName().equals("PLC Variables Tables")) {
                        PropertySupport.Reflection nameProp = new PropertySupport.Reflection(obj, String.class, "name");
                        nameProp.setName("name");
                        nameProp.setDisplayName(bundle.getString("NAME"));
                        nameProp.setShortDescription(bundle.getString("VARIABLE-SCRIPT'-NAME"));
                        set.put(nameProp);

                        // PLC tables put connection and refresh into the general set, not the
                        // communications set. The connection combo hides the script alias. The
                        // VARIABLE-PLC label makes the refresh property use the plain refresh
                        // value.
                        set.put(new ConnectionProperty(obj, false));
                        set.put(new RefreshProperty(obj, bundle.getString("VARIABLE-PLC")));
                        PropertySupport.Reflection scriptVarSizeProp = new PropertySupport.Reflection(obj, String.class, "getPlcVariableNo", null);
                        scriptVarSizeProp.setName("scriptVarSize");
                        scriptVarSizeProp.setDisplayName(bundle.getString("NUMBER-OF-TAGS"));
                        scriptVarSizeProp.setShortDescription(bundle.getString("NUMBER-OF-TAGS-IN-SCRIPT-VARIABLE"));
                        set.put(scriptVarSizeProp);
                        // Editable through the bean pair for plcVariablePersistentRead.
                        PropertySupport.Reflection persistentProp = new PropertySupport.Reflection(obj, Boolean.class, "plcVariablePersistentRead");
                        persistentProp.setName("persistentRead");
                        persistentProp.setDisplayName(bundle.getString("PERSISTENT-READ"));
                        persistentProp.setShortDescription(bundle.getString("PLC-PERSISTENT-READ"));
                        set.put(persistentProp);
                        // The SQL write property is only added when the table is found by name
                        // (index 0 or more), its connection resolves through getSpoj, and that
                        // connection's PLC type equals the database type number. In every other
                        // case the property is left out.
                        int index = part.getProjectData().scriptVariablesPlcIndex(part.getName());
                        if (index >= 0) {
                            ProjectData.scriptVariables scriptVar = part.getProjectData().scripts.variablesPLC.get(index);
                            if (scriptVar != null) {
                                ProjectData.spojeniAll spoj = part.getProjectData().getSpoj(scriptVar.connection);
                                if (spoj != null && spoj.getPlcType().intValue() == ProjectData.TYPE_Database.no) {
                                    PropertySupport.Reflection sqlVariableProp = new PropertySupport.Reflection(obj, String.class, "getPlcVariableSqlIs", null);
                                    sqlVariableProp.setName("sqlVariable");
                                    sqlVariableProp.setDisplayName(bundle.getString("SQL-WRITE"));
                                    sqlVariableProp.setShortDescription(bundle.getString("SQL-WRITE-DESC"));
                                    sqlVariableProp.setPropertyEditorClass(SqlVariablePropertyEditor.class);
                                    set.put(sqlVariableProp);
                                }
                            }
                        }

                    } else if (part.getElementName().equals("Script Data-logs")) {
                        PropertySupport.Reflection nameProp = new PropertySupport.Reflection(obj, String.class, "name");
                        nameProp.setName("name");
                        nameProp.setDisplayName(bundle.getString("NAME"));
                        nameProp.setShortDescription(name + bundle.getString("'-NAME"));
                        set.put(nameProp);
                        PropertySupport.Reflection lastModifiedProp = new PropertySupport.Reflection(obj, String.class, "getDatalogLastModified", null);
                        lastModifiedProp.setName("lastModify");
                        lastModifiedProp.setDisplayName(bundle.getString("LAST-MODIFIED"));
                        lastModifiedProp.setShortDescription(bundle.getString("LAST-MODIFIED-DESCRIPTION"));
                        set.put(lastModifiedProp);
                        PropertySupport.Reflection associatedProp = new PropertySupport.Reflection(obj, Integer.class, "getAssociatedTags", null);
                        associatedProp.setName("associated");
                        associatedProp.setDisplayName(bundle.getString("ASSOCIATED-TAGS"));
                        associatedProp.setShortDescription(bundle.getString("ASSOCIATED-TAGS-WITH-DATALOG"));
                        set.put(associatedProp);
                        // The view access combo lists ProjectData.levelArray entries. A null value
                        // is shown as the ALL-ACCESS text.
                        set.put(new ViewAccessProperty(obj, bundle.getString("CATEGORY-Datalogs")));
                        // Both constructors can throw NoSuchMethodException, which the surrounding
                        // catch logs. Their setName gives them distinct ids in the set.
                        PropertyMaxSize maxSize = new PropertyMaxSize(obj);
                        maxSize.setName("maxSize");
                        set.put(maxSize);
                        PropertyOlderThen olderThen = new PropertyOlderThen(obj);
                        olderThen.setName("olderThen");
                        set.put(olderThen);

                        PropertySupport.Reflection datalogidProp = new PropertySupport.Reflection(obj, Integer.class, "getDatalogID", null);
                        datalogidProp.setName("dlgid");
                        datalogidProp.setDisplayName(bundle.getString("ID"));
                        datalogidProp.setShortDescription(bundle.getString("DATALOG-ID-DESC"));
                        set.put(datalogidProp);
                        // The only property placed in the language selection set. It is given the
                        // datalog category label and the string DatalogTopComponent.
                        languageSelectSet.put(new LanguageSelectionProperty(obj, bundle.getString("CATEGORY-Datalogs"), "DatalogTopComponent"));
                    } else if (part.getElementName().equals("Timed")) {
                        PropertySupport.Reflection nameProp = new PropertySupport.Reflection(obj, String.class, "name");
                        nameProp.setName("name");
                        nameProp.setDisplayName(bundle.getString("NAME"));
                        nameProp.setShortDescription(bundle.getString("SCRIPT'-NAME"));
                        set.put(nameProp);
                        PropertySupport.Reflection lastModifiedProp = new PropertySupport.Reflection(obj, String.class, "getTimedLastModified", null);
                        lastModifiedProp.setName("lastModify");
                        lastModifiedProp.setDisplayName(bundle.getString("LAST-MODIFIED"));
                        lastModifiedProp.setShortDescription(bundle.getString("LAST-MODIFIED-DESCRIPTION"));
                        set.put(lastModifiedProp);
                        // node_modules shows a module count. Every other Timed entry shows a
                        // timed-script count. Both use the property id scriptCount, so only one of
                        // them exists on a given node.
                        if (this.part.getName().equals("node_modules")) {
                            PropertySupport.Reflection countProp = new PropertySupport.Reflection(obj, Integer.class, "getNodeModulesCount", null);
                            countProp.setName("scriptCount");
                            countProp.setDisplayName(bundle.getString("NO-OF-NM"));
                            countProp.setShortDescription(bundle.getString("NUMBER-OF-NM"));
                            set.put(countProp);
                        } else {
                            PropertySupport.Reflection countProp = new PropertySupport.Reflection(obj, Integer.class, "getScriptTimedCount", null);
                            countProp.setName("scriptCount");
                            countProp.setDisplayName(bundle.getString("NO-OF-TIMED"));
                            countProp.setShortDescription(bundle.getString("NUMBER-OF-TIMED-SCRIPTS"));
                            set.put(countProp);
                        }
                        PropertySupport.Reflection scriptSizeProp = new PropertySupport.Reflection(obj, String.class, "getScriptTimedSize", null);
                        scriptSizeProp.setName("scriptSize");
                        scriptSizeProp.setDisplayName(bundle.getString("SIZE"));
                        scriptSizeProp.setShortDescription(bundle.getString("SIZE-OF-SCRIPT-IN-TIMED"));
                        set.put(scriptSizeProp);
                    } else if (part.getElementName().equals("UserFiles")) {
                        // UserFiles entries show name, last modified, type, file count and size.
                        // The count uses the same NUMBER-OF-SCRIPTS text for both label and
                        // description.
                        PropertySupport.Reflection nameProp = new PropertySupport.Reflection(obj, String.class, "name");
                        nameProp.setName("name");
                        nameProp.setDisplayName(bundle.getString("NAME"));
                        nameProp.setShortDescription(bundle.getString("FILE'-NAME"));
                        set.put(nameProp);
                        PropertySupport.Reflection lastModifiedProp = new PropertySupport.Reflection(obj, String.class, "getUserFilesLastModified", null);
                        lastModifiedProp.setName("lastModify");
                        lastModifiedProp.setDisplayName(bundle.getString("LAST-MODIFIED"));
                        lastModifiedProp.setShortDescription(bundle.getString("LAST-MODIFIED-DESCRIPTION"));
                        set.put(lastModifiedProp);
                        PropertySupport.Reflection typeProp = new PropertySupport.Reflection(obj, String.class, "getUserFilesType", null);
                        typeProp.setName("type");
                        typeProp.setDisplayName(bundle.getString("TYPE"));
                        typeProp.setShortDescription(bundle.getString("FILE'-TYPE"));
                        set.put(typeProp);
                        PropertySupport.Reflection countProp = new PropertySupport.Reflection(obj, Integer.class, "getUserFilesCount", null);
                        countProp.setName("fileCount");
                        countProp.setDisplayName(bundle.getString("NUMBER-OF-SCRIPTS"));
                        countProp.setShortDescription(bundle.getString("NUMBER-OF-SCRIPTS"));
                        set.put(countProp);
                        PropertySupport.Reflection sizeProp = new PropertySupport.Reflection(obj, String.class, "getUserFilesSize", null);
                        sizeProp.setName("fileSize");
                        sizeProp.setDisplayName(bundle.getString("SIZE"));
                        sizeProp.setShortDescription(bundle.getString("SIZE-OF-FILE-IN-USERFILES"));
                        set.put(sizeProp);
                    }
                }
                // A separate if, not part of the chain above, but still only reached for full
                // projects. The sound name is read-only here, unlike the editable name of other
                // kinds. The play property is given the sound's name from obj.
                if (part.getCategoryName().equals("Sounds")) {
                    PropertySupport.Reflection nameProp = new PropertySupport.Reflection(obj, String.class, "getName", null);
                    nameProp.setName("name");
                    nameProp.setDisplayName(bundle.getString("NAME"));
                    nameProp.setShortDescription(name + bundle.getString("'-NAME"));
                    set.put(nameProp);
                    PropertySupport.Reflection sizeProp = new PropertySupport.Reflection(obj, String.class, "getSoundSize", null);
                    sizeProp.setName("size");
                    sizeProp.setDisplayName(bundle.getString("SIZE"));
                    sizeProp.setShortDescription(bundle.getString("SOUND'-SIZE"));
                    set.put(sizeProp);
                    set.put(new PlaySoundProperty(obj, obj.getName()));
                }
            }
        } catch (Exception ex) {
            // Logged through the project's data helper. The sheet is still returned with whatever
            // was added before the failure.
            data.printStackTrace(ex);
        }
        sheet.put(set);

        sheet.put(communicationSet);

        sheet.put(configSet);
        sheet.put(languageSelectSet);
        return sheet;
    }

    /**
     * Re-fires any received event as this node's property change, with the same name and values,
     * so views of the node see it.
     */
    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        firePropertyChange(pce.getPropertyName(), pce.getOldValue(), pce.getNewValue());
    }

    /**
     * Answers cookie requests by building a new cookie on each call, using the same kind tests as
     * getActions but with some differences. For example, UseInAnimationsCookie is offered for
     * every Layouts part, not only layout views. CopyPythonCookie skips folders while
     * DeletePythonCookie and RenamePythonCookie do not. Anything not handled here goes to the
     * default lookup.
     */
    @Override
    public Cookie getCookie(Class type) {
        // A save request, whether by SaveCookie or by any type whose name ends in Savable, only
        // checks for a modified datalog window (save is false). The same saveCookie instance is
        // returned each time. With no modified window, the method falls through to the default
        // lookup.
        if (type == SaveCookie.class || (type.toString().endsWith("Savable"))) {
            if (this.checkModifiedDatalogs(false)) {
                return this.saveCookie;
            }
        } else if (type == DownloadCookie.class) {
            // Download, project check and project look cookies are offered by every node of a full
            // project, whatever the part is.
            if (part.getProject().getType() == ProjectData.TypeProject) {
                return new DownloadCookie(part.getProject());
            }
        } else if (type == CheckProjectCookie.class) {
            if (part.getProject().getType() == ProjectData.TypeProject) {
                return new CheckProjectCookie(part.getProject());
            }
        } else if (type == ProjectLookCookie.class) {
            if (part.getProject().getType() == ProjectData.TypeProject) {
                return new ProjectLookCookie(part.getProject());
            }
        } else if (type == OpenLayoutViewCookie.class) {
            if (part.getProject().getType() == ProjectData.TypeProject) {
                if (part.getCategoryName().equals("Layouts")) {
                    if (part.getElement().getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png")) {
                        return new OpenLayoutViewCookie(part.getProject(), part.getName());
                    }
                }
            }
        } else if (type == AddLayoutViewCookie.class) {
            if (part.getProject().getType() == ProjectData.TypeProject) {
                if (part.getCategoryName().equals("Layouts")) {
                    if (part.getElement().getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png")) {
                        return new AddLayoutViewCookie(part.getProject());
                    }
                }
            }
        } else if (type == CopyLayoutViewCookie.class) {
            if (part.getProject().getType() == ProjectData.TypeProject) {
                if (part.getCategoryName().equals("Layouts")) {
                    if (part.getElement().getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png")) {
                        return new CopyLayoutViewCookie(part.getProject(), part.getName());
                    }
                }
            }
        } else if (type == DeleteLayoutViewCookie.class) {
            if (part.getProject().getType() == ProjectData.TypeProject) {
                if (part.getCategoryName().equals("Layouts")) {
                    if (part.getElement().getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png")) {
                        return new DeleteLayoutViewCookie(part.getProject(), part.getName());
                    }
                }
            }
        } else if (type == RenameLayoutViewCookie.class) {
            if (part.getProject().getType() == ProjectData.TypeProject) {
                if (part.getCategoryName().equals("Layouts")) {
                    if (part.getElement().getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png")) {
                        return new RenameLayoutViewCookie(this.part, this.part.getName());
                    }
                }
            }
        } else if (type == OpenPythonCookie.class) {
            if (part.getProject().getType() == ProjectData.TypeProject) {
                if (part.getCategoryName().equals("Scripts")) {
                    // The extra braces create an empty-purpose block. Any Python part, file or
                    // folder, gets the open cookie.
                    if (part.getElementName().equals("Python")) {
                        {
                            return new OpenPythonCookie(part.getProject(), part.getName(), "");
                        }
                    }
                }
            }
        } else if (type == AddPythonCookie.class) {
            if (part.getProject().getType() == ProjectData.TypeProject) {
                if (part.getCategoryName().equals("Scripts")) {
                    if (part.getElementName().equals("Python")) {
                        {
                            return new AddPythonCookie(part.getProject(), part.getName());
                        }
                    }
                }
            }
        } else if (type == ImportPythonCookie.class) {
            if (part.getProject().getType() == ProjectData.TypeProject) {
                if (part.getCategoryName().equals("Scripts")) {
                    if (part.getElementName().equals("Python")) {
                        {
                            return new ImportPythonCookie(part.getProject(), part.getElementName(),
                                    part.getName());
                        }
                    }
                }
            }
        } else if (type == CopyPythonCookie.class) {
            if (part.getProject().getType() == ProjectData.TypeProject) {
                if (part.getCategoryName().equals("Scripts")) {
                    if (part.getElementName().equals("Python")) {
                        // Copy is withheld for Python folders, detected by the directory icon.
                        if (!part.getIcon().equals("org/renvimex/myscadaproject/icon/directory.png")) {
                            return new CopyPythonCookie(part.getProject(), part.getName(), "");
                        }
                    }
                }
            }
        } else if (type == DeletePythonCookie.class) {
            if (part.getProject().getType() == ProjectData.TypeProject) {
                if (part.getCategoryName().equals("Scripts")) {
                    if (part.getElementName().equals("Python")) {
                        return new DeletePythonCookie(part.getProject(), part.getName(), "");
                    }
                }
            }
        } else if (type == RenamePythonCookie.class) {
            if (part.getProject().getType() == ProjectData.TypeProject) {
                if (part.getCategoryName().equals("Scripts")) {
                    if (part.getElementName().equals("Python")) {
                        return new RenamePythonCookie(this.part, null);
                    }
                }
            }
        } else if (type == OpenScriptCookie.class) {
            if (part.getProject().getType() == ProjectData.TypeProject) {
                if (part.getCategoryName().equals("Scripts")) {
                    // Timed entries get an open cookie with no folder check. UserFiles folders,
                    // detected by the directory icon, get none.
                    if (part.getElementName().equals("Timed")) {
                        return new OpenScriptCookie(part.getProject(), part.getName(),
                                "", "");
                    } else if (part.getElementName().equals("UserFiles")) {
                        if (!part.getIcon().equals("org/renvimex/myscadaproject/icon/directory.png")) {
                            return new OpenScriptCookie(part.getProject(), part.getName(),
                                    part.getElementName(), "");
                        }
                    }
                }
            }
        } else if (type == AddScriptCookie.class) {
            if (part.getProject().getType() == ProjectData.TypeProject) {
                if (part.getCategoryName().equals("Scripts")) {
                    if (part.getElementName().equals("Timed")) {
                        return new AddScriptCookie(part.getProject(), part.getElementName(),
                                part.getName(), "", "",
                                bundle.getString("ELEMENT-Timed"));
                    } else if (part.getElementName().equals("UserFiles")) {
                        return new AddScriptCookie(part.getProject(), part.getElementName(),
                                part.getName(), "", "",
                                bundle.getString("ELEMENT-UserFiles"));
                    }
                }
            }
        } else if (type == PrepareDebugCookie.class) {
            if (part.getProject().getType() == ProjectData.TypeProject) {
                if (part.getCategoryName().equals("Scripts")) {
                    if (part.getElementName().equals("Timed")) {
                        return new PrepareDebugCookie(part.getProject(),
                                bundle.getString("ELEMENT-Timed"));
                    } else if (part.getElementName().equals("UserFiles")) {
                        return new PrepareDebugCookie(part.getProject(),
                                bundle.getString("ELEMENT-UserFiles"));
                    } else if (part.getElementName().equals("Python")) {
                        // Python debugging is offered only for names ending in .py, in any letter
                        // case; for example, Run.PY qualifies. Timed and UserFiles entries qualify
                        // regardless of name.
                        if ((part.getName().toLowerCase().endsWith(".py"))) {
                            return new PrepareDebugCookie(part.getProject(),
                                    bundle.getString("ELEMENT-Python"));
                        }
                    }
                }
            }
        } else if (type == ImportScriptCookie.class) {
            if (part.getProject().getType() == ProjectData.TypeProject) {
                if (part.getCategoryName().equals("Scripts")) {
                    if (part.getElementName().equals("Timed")
                            || part.getElementName().equals("UserFiles")) {
                        return new ImportScriptCookie(part.getProject(), part.getElementName(),
                                part.getName(), "", "");
                    }
                }
            }
        } else if (type == CopyScriptCookie.class) {
            if (part.getProject().getType() == ProjectData.TypeProject) {
                if (part.getCategoryName().equals("Scripts")) {
                    if (part.getElementName().equals("Timed")
                            || part.getElementName().equals("UserFiles")) {
                        return new CopyScriptCookie(part.getProject(), part.getElementName(),
                                "", "", "", part.getName());
                    }
                }
            }
        } else if (type == DeleteScriptCookie.class) {
            if (part.getProject().getType() == ProjectData.TypeProject) {
                if (part.getCategoryName().equals("Scripts")) {
                    if (part.getElementName().equals("Timed")) {
                        // main.js and node_modules cannot be deleted. Every other Timed entry can.
                        // The rename cookie below applies the same rule.
                        if (!part.getName().equals("main.js") && !part.getName().equals("node_modules")) {
                            return new DeleteScriptCookie(part.getProject(), part.getElementName(),
                                    "", "", "", part.getName());
                        }
                    } else {
                        if (part.getElementName().equals("UserFiles")) {
                            return new DeleteScriptCookie(part.getProject(), part.getElementName(),
                                    "", "", "", part.getName());
                        }
                    }
                }
            }
        } else if (type == RenameScriptFileCookie.class) {
            if (part.getProject().getType() == ProjectData.TypeProject) {
                if (part.getCategoryName().equals("Scripts")) {
                    if (part.getElementName().equals("Timed")) {
                        if (!part.getName().equals("main.js") && !part.getName().equals("node_modules")) {
                            return new RenameScriptFileCookie(this.part, null, null, this.part.getName());
                        }
                    } else {
                        if (part.getElementName().equals("UserFiles")) {
                            return new RenameScriptFileCookie(this.part, null, null, this.part.getName());
                        }
                    }
                }
            }
        } else if (type == AddScriptVariableCookie.class) {
            if (part.getProject().getType() == ProjectData.TypeProject) {
                if (part.getCategoryName().equals("Scripts")) {
                    if (part.getElementName().equals("Script Variables Tables")) {
                        return new AddScriptVariableCookie(part.getProject(), true);
                    } else if (part.getElementName().equals("PLC Variables Tables")) {
                        return new AddScriptVariableCookie(part.getProject(), false);
                    }
                }
            }
        } else if (type == OpenScriptVariableCookie.class) {
            if (part.getProject().getType() == ProjectData.TypeProject) {
                if (part.getCategoryName().equals("Scripts")) {
                    if (part.getElementName().equals("Script Variables Tables")) {
                        return new OpenScriptVariableCookie(part.getProject(), part.getName(), true);
                    } else if (part.getElementName().equals("PLC Variables Tables")) {
                        return new OpenScriptVariableCookie(part.getProject(), part.getName(), false);
                    }
                }
            }
        } else if (type == DeleteScriptVariableCookie.class) {
            if (part.getProject().getType() == ProjectData.TypeProject) {
                // RunningHours_ tables get no delete cookie. The rename and ScriptVariableDoc
                // cookies below refuse these names as well, even though the RunningHours_ menu
                // still builds its own export action.
                if (!part.getName().startsWith("RunningHours_")) {
                    if (part.getCategoryName().equals("Scripts")) {
                        if (part.getElementName().equals("Script Variables Tables")) {
                            return new DeleteScriptVariableCookie(part.getProject(), part.getName(), true);
                        } else if (part.getElementName().equals("PLC Variables Tables")) {
                            return new DeleteScriptVariableCookie(part.getProject(), part.getName(), false);
                        }
                    }
                }
            }
        } else if (type == RenameScriptCookie.class) {
            if (part.getProject().getType() == ProjectData.TypeProject) {
                if (part.getCategoryName().equals("Scripts")) {
                    if (part.getElementName().equals("Script Variables Tables")
                            || part.getElementName().equals("PLC Variables Tables")) {
                        if (!part.getName().startsWith("RunningHours_")) {
                            return new RenameScriptCookie(this.part, this.part.getName());
                        }
                    }
                }
            }
        } else if (type == ScriptVariableDocCookie.class) {
            if (part.getProject().getType() == ProjectData.TypeProject) {
                if (!part.getName().startsWith("RunningHours_")) {
                    if (part.getCategoryName().equals("Scripts")) {
                        if (part.getElementName().equals("Script Variables Tables")) {
                            return new ScriptVariableDocCookie(part.getProject(), part.getName(), true);
                        } else if (part.getElementName().equals("PLC Variables Tables")) {
                            return new ScriptVariableDocCookie(part.getProject(), part.getName(), false);
                        }
                    }
                }
            }
        } else if (type == OpenDatalogCookie.class) {
            if (part.getProject().getType() == ProjectData.TypeProject) {
                if (part.getCategoryName().equals("Scripts")
                        && part.getElementName().equals("Script Data-logs")) {
                    return new OpenDatalogCookie(part.getProject(), part.getName());
                }
            }
        } else if (type == AddDatalogCookie.class) {
            if (part.getProject().getType() == ProjectData.TypeProject) {
                if (part.getCategoryName().equals("Scripts")
                        && part.getElementName().equals("Script Data-logs")) {
                    return new AddDatalogCookie(part.getProject(), true);
                }
            }
        } else if (type == CopyDatalogCookie.class) {
            if (part.getProject().getType() == ProjectData.TypeProject) {
                if (part.getCategoryName().equals("Scripts")
                        && part.getElementName().equals("Script Data-logs")) {
                    return new CopyDatalogCookie(part.getProject(), part.getName());
                }
            }
        } else if (type == DeleteDatalogCookie.class) {
            if (part.getProject().getType() == ProjectData.TypeProject) {
                if (part.getCategoryName().equals("Scripts")
                        && part.getElementName().equals("Script Data-logs")) {
                    // The datalog must be found by name (index 0 or more), and the default datalog
                    // can never be deleted.
                    int idx = part.getProjectData().datalogsIndex(part.getName());
                    if (idx >= 0) {
                        ProjectData.datalog dlg = part.getProjectData().datalogs.datalogs.get(idx);
                        if (!dlg.defaultDatalog) {
                            return new DeleteDatalogCookie(part.getProject(), part.getName());
                        }
                    }
                }
            }
        } else if (type == OpenDatalogsSettingCookie.class) {
            if (part.getProject().getType() == ProjectData.TypeProject) {
                if (part.getCategoryName().equals("Scripts")
                        && part.getElementName().equals("Script Data-logs")) {
                    return new OpenDatalogsSettingCookie(part.getProject());
                }
            }
        } else if (type == DatalogDocCookie.class) {
            if (part.getProject().getType() == ProjectData.TypeProject) {
                if (part.getCategoryName().equals("Scripts")
                        && part.getElementName().equals("Script Data-logs")) {
                    return new DatalogDocCookie(part.getProject(), part.getName());
                }
            }
        } else if (type == UseInAnimationsCookie.class) {
            if (part.getProject().getType() == ProjectData.TypeProject) {
                if (part.getCategoryName().equals("Scripts")
                        && part.getElementName().equals("Script Data-logs")) {
                    // The datalog cookie gets the localized dlg prefix and the number 5. The
                    // Layouts cookie gets the layout-view prefix and 7, the same values the menus
                    // pass.
                    return new UseInAnimationsCookie(part.getProject(), bundle.getString("OPEN-TYPE-dlg") + ":" + part.getName(), 5);
                } else if (part.getCategoryName().equals("Layouts")) {
                    return new UseInAnimationsCookie(part.getProject(), bundle.getString("OPEN-TYPE-layoutView") + ":" + part.getName(), 7);
                }
            }
        }
        // Reached for unhandled cookie types, and for handled types whose conditions did not
        // match, as well as for other project types.
        return super.getCookie(type);
    }

    /**
     * Editable connection-alias property, shown as a combo of the project's visible connections.
     * Values are stored on partObj through setConn and read through getConn.
     */
    private final class ConnectionProperty extends PropertySupport.ReadWrite<String> {

        private final partObj partObject;
        /**
         * When false, the alias script, in any letter case, is left out of the combo. Layout views
         * pass true and PLC tables pass false.
         */
        private final boolean allowScriptAlias;

        public ConnectionProperty(partObj partObject, boolean allowScriptAlias) {
            // The property id is conn, and the same CONNECTION text serves as both display name
            // and description.
            super("conn", String.class, bundle.getString("CONNECTION"), bundle.getString("CONNECTION"));
            this.partObject = partObject;
            this.allowScriptAlias = allowScriptAlias;

        }

        @Override
        public PropertyEditor getPropertyEditor() {
            // A new editor is built on each request, so the in-place combo cached inside it is per
            // editor instance, not per property.
            return new ConnectionEditor(partObject);
        }

        @Override
        public void setValue(String val) {
            partObject.setConn(val);
        }

        @Override
        public String getValue() {
            return partObject.getConn();
        }

        /**
         * Lets the in-place editor reach this node's part and project data when it fills the
         * combo.
         */
        final PartNode outerNode() {
            return PartNode.this;
        }

        /**
         * Property editor that supplies the combo as its in-place editor, without any custom
         * dialog editor.
         */
        private final class ConnectionEditor extends PropertyEditorSupport
                implements ExPropertyEditor, InplaceEditor.Factory {

            private final partObj partObject;
            private InplaceEditor inplaceEditor = null;

            private ConnectionEditor(partObj partObject) {
                super();
                this.partObject = partObject;

            }

            @Override
            public String getAsText() {
                // A null connection is shown as the NO-CONNECTION text instead of an empty cell.
                String s = (String) getValue();
                if (s == null) {
                    return bundle.getString("NO-CONNECTION");
                } else {
                    return s;
                }
            }

            @Override
            public void setAsText(String s) {
                setValue(s);
            }

            @Override
            public void attachEnv(PropertyEnv env) {
                // Registering itself as the in-place editor factory makes the property sheet call
                // getInplaceEditor and show the combo.
                env.registerInplaceEditorFactory(this);
            }

            @Override
            public InplaceEditor getInplaceEditor() {
                // Created lazily once per editor and then reused.
                if (inplaceEditor == null) {
                    inplaceEditor = new ConnectionInplaceEditor(partObject);
                }
                return inplaceEditor;
            }

            @Override
            public boolean supportsCustomEditor() {
                return false;
            }

            final ConnectionProperty getOuterProperty() {
                return ConnectionProperty.this;
            }

            /**
             * Combo box editor over the aliases of the project's visible connections. Choices are
             * written straight to partObj when selected, not only when editing finishes.
             */
            private final class ConnectionInplaceEditor implements InplaceEditor {

                private final JComboBox<String> combo = new JComboBox<String>();
                private PropertyEditor propertyEditor = null;
                private PropertyModel propertyModel;

                private ConnectionInplaceEditor(partObj partObject) {
                    // The combo itself never takes focus. getValue and setValue move focus to its
                    // parent instead. At most 20 rows are shown before scrolling.
                    combo.setFocusable(false);
                    combo.setMaximumRowCount(20);

                    // Writes on every selection change, including changes caused by filling or
                    // clearing the list. A null selected item throws NullPointerException, which
                    // is caught and logged so the combo keeps working.
                    combo.addActionListener(new java.awt.event.ActionListener() {
                        @Override
                        public void actionPerformed(java.awt.event.ActionEvent actionEvent) {
                            try {
                                partObject.setConn(combo.getModel().getSelectedItem().toString());
                            } catch (NullPointerException ex) {
                                data.printStackTrace(ex);
                            }
                        }
                    });
                    // propertyEditor is still null at this point. The lookup of the current value
                    // in reset therefore throws and is logged, and only the alias list is filled.
                    // connect calls reset again once the editor is known.
                    reset();
                }

                @Override
                public void connect(PropertyEditor propertyEditor, PropertyEnv propertyEnv) {
                    // Stores the sheet's editor first, so the reset that follows can preselect its
                    // current value.
                    this.propertyEditor = propertyEditor;
                    reset();
                }

                @Override
                public JComponent getComponent() {
                    return combo;
                }

                @Override
                public void clear() {
                    // avoid memory leaks:
                    propertyEditor = null;
                    // Dropping both references lets the editor and model be reclaimed once the
                    // sheet releases this in-place editor.
                    propertyModel = null;
                }

                @Override
                public Object getValue() {
                    combo.repaint();
                    combo.updateUI();
                    ((JComponent) combo.getParent()).requestFocus();
                    return combo.getSelectedItem();
                }

                @Override
                public void setValue(Object object) {
                    combo.setSelectedItem(object);
                    combo.repaint();
                    combo.updateUI();
                    // Writes the selection through to partObj immediately. If the given value is
                    // not in the list, the selection may be null, and toString then throws.
                    partObject.setConn(combo.getSelectedItem().toString());
                    ((JComponent) combo.getParent()).requestFocus();

                }

                @Override
                public boolean supportsTextEntry() {
                    return true;
                }

                @Override
                public void reset() {
                    // Rebuilds the list from the project's current visible connections each time,
                    // so new or renamed connections appear.
                    combo.removeAllItems();
                    List<ProjectData.spojeniAll> spoje = outerNode().part.getProjectData().getSpojeNonHide();
                    for (ProjectData.spojeniAll spoj : spoje) {
                        // Filters by alias. With aliases PLC1, Script and DB and allowScriptAlias
                        // false, the combo holds PLC1 and DB; with true, it holds all three.
                        if (allowScriptAlias || !spoj.getAlias().equalsIgnoreCase("script")) {
                            combo.addItem(spoj.getAlias());
                        }
                    }
                    try {
                        // Preselects the stored alias. On a non-editable combo, a value that is
                        // not in the list leaves the current selection unchanged.
                        String s = (String) propertyEditor.getValue();
                        if (s != null) {
                            combo.setSelectedItem(s);
                        }
                    } catch (Exception ex) {
                        data.printStackTrace(ex);
                    }
                }

                @Override
                public void addActionListener(java.awt.event.ActionListener listener) {
                    // not needed
                }

                @Override
                public void removeActionListener(java.awt.event.ActionListener listener) {
                    // not needed
                }

                @Override
                public KeyStroke[] getKeyStrokes() {
                    // No extra keystrokes are claimed, so the sheet keeps its usual key handling.
                    return new KeyStroke[0];
                }

                @Override
                public PropertyEditor getPropertyEditor() {
                    return propertyEditor;
                }

                @Override
                public PropertyModel getPropertyModel() {
                    return propertyModel;
                }

                @Override
                public void setPropertyModel(PropertyModel propertyModel) {
                    this.propertyModel = propertyModel;
                }

                @Override
                public boolean isKnownComponent(Component component) {
                    // Lets the sheet treat clicks on the combo or its popup parts as belonging to
                    // this editor.
                    return component == combo
                            || combo.isAncestorOf(component);
                }

            }
        }
    }

    /**
     * Sheet property whose value is a JButton. Pressing it toggles between play and stop through
     * partObj.setPlay, and leaving the button stops playback.
     */
    private final class PlaySoundProperty extends PropertySupport.ReadWrite<JButton> {

        private final partObj partObject;
        /**
         * The name handed over with every setPlay call. createSheet passes the sound's name from
         * obj.
         */
        private final String elementName;

        public PlaySoundProperty(partObj partObject, String elementName) {
            // The property id is play, and the PLAY-SOUND text serves as both display name and
            // description.
            super("play", JButton.class, bundle.getString("PLAY-SOUND"),
                    bundle.getString("PLAY-SOUND"));
            this.partObject = partObject;
            this.elementName = elementName;

        }

        @Override
        public PropertyEditor getPropertyEditor() {
            // As with the other properties, a new editor is built per request, and its button
            // editor is cached inside it.
            return new PlaySoundEditor(partObject);
        }

        @Override
        public void setValue(JButton val) {
            partObject.setPlay(val, elementName);
        }

        @Override
        public JButton getValue() {
            return partObject.getPlay();
        }

        final PartNode outerNode() {
            return PartNode.this;
        }

        private final class PlaySoundEditor extends PropertyEditorSupport
                implements ExPropertyEditor, InplaceEditor.Factory {

            private final partObj partObject;
            private InplaceEditor inplaceEditor = null;

            private PlaySoundEditor(partObj partObject) {
                super();
                this.partObject = partObject;
            }

            @Override
            public String getAsText() {
                // The cell text is whatever label the current button shows, for example the PLAY
                // or STOP bundle text.
                JButton b = (JButton) getValue();
                String s = b.getText();
                return s;
            }

            @Override
            public void attachEnv(PropertyEnv env) {
                env.registerInplaceEditorFactory(this);
            }

            @Override
            public InplaceEditor getInplaceEditor() {
                if (inplaceEditor == null) {
                    inplaceEditor = new PlaySoundInplaceEditor(partObject);
                }
                return inplaceEditor;
            }

            @Override
            public boolean supportsCustomEditor() {
                return false;
            }

            final PlaySoundProperty getOuterProperty() {
                return PlaySoundProperty.this;
            }

            /**
             * Button-based in-place editor. The button label tracks the requested state, and each
             * change is handed to partObj.setPlay.
             */
            private final class PlaySoundInplaceEditor implements InplaceEditor {

                private JButton button = new JButton();
                private PropertyEditor propertyEditor = null;
                private final partObj partObject;
                private PropertyModel propertyModel;

                private PlaySoundInplaceEditor(partObj partObject) {
                    this.partObject = partObject;
                    // Drawn flat and left-aligned so it looks like a sheet cell.
                    button.setFocusPainted(false);
                    button.setHorizontalAlignment(JButton.LEFT);
                    button.setContentAreaFilled(false);

                    // Flips the label from PLAY to STOP or back, then passes the button on.
                    // setPlay therefore receives a button that already shows the new label. The
                    // unqualified setValue call is this in-place editor's setValue, since
                    // ActionListener has none.
                    button.addActionListener(new java.awt.event.ActionListener() {
                        @Override
                        public void actionPerformed(java.awt.event.ActionEvent actionEvent) {
                            try {
                                if (button.getText().equals(outerNode().bundle.getString("PLAY"))) {
                                    button.setText(outerNode().bundle.getString("STOP"));
                                } else {
                                    button.setText(outerNode().bundle.getString("PLAY"));
                                }
                                setValue(button);
                            } catch (Exception ex) {
                                data.printStackTrace(ex);
                            }
                        }
                    });

                    // Losing focus always stops playback and restores the PLAY label, whatever the
                    // label was before.
                    button.addFocusListener(new FocusListener() {
                        @Override
                        public void focusGained(FocusEvent fe) {
                        }

                        @Override
                        public void focusLost(FocusEvent fe) {
                            partObject.stopPlay();
                            button.setText(outerNode().bundle.getString("PLAY"));
                            // Announces the change from STOP to PLAY on the play property, so the
                            // sheet repaints the cell. Errors from listeners are discarded.
                            firePropertyChangeSafely("play", outerNode().bundle.getString("STOP"),
                                    outerNode().bundle.getString("PLAY"));
                        }
                    });

                }

                @Override
                public void connect(PropertyEditor propertyEditor, PropertyEnv propertyEnv) {
                    // Keeps the sheet's editor and resets the label to PLAY each time the editor
                    // is attached.
                    this.propertyEditor = propertyEditor;
                    reset();
                }

                @Override
                public JComponent getComponent() {
                    return button;
                }

                @Override
                public void clear() {
                    propertyEditor = null;
                    propertyModel = null;
                }

                @Override
                public Object getValue() {
                    button.repaint();
                    button.updateUI();
                    ((JComponent) button.getParent()).requestFocus();
                    return button;
                }

                @Override
                public void setValue(Object object) {
                    // Stores the given object as the button field and passes it to setPlay. When
                    // called from the action listener, this is the same button the listeners were
                    // attached to.
                    button = (JButton) object;
                    button.repaint();
                    button.updateUI();
                    partObject.setPlay((JButton) object, elementName);
                    ((JComponent) button.getParent()).requestFocus();
                }

                @Override
                public boolean supportsTextEntry() {
                    return true;
                }

                @Override
                public void reset() {
                    button.setHorizontalAlignment(JButton.LEFT);
                    // Every reset returns the label to PLAY.
                    button.setText(outerNode().bundle.getString("PLAY"));

                }

                @Override
                public void addActionListener(java.awt.event.ActionListener listener) {
                    // not needed
                }

                @Override
                public void removeActionListener(java.awt.event.ActionListener listener) {
                    // not needed
                }

                @Override
                public KeyStroke[] getKeyStrokes() {
                    return new KeyStroke[0];
                }

                @Override
                public PropertyEditor getPropertyEditor() {
                    return propertyEditor;
                }

                @Override
                public PropertyModel getPropertyModel() {
                    return propertyModel;
                }

                @Override
                public void setPropertyModel(PropertyModel propertyModel) {
                    this.propertyModel = propertyModel;
                }

                @Override
                public boolean isKnownComponent(Component component) {
                    // Clicks on the button or anything inside it count as part of this editor.
                    return component == button
                            || button.isAncestorOf(component);
                }

            }
        }
    }

    /**
     * Editable view-access property. It is shown as a combo of ProjectData.levelArray entries and
     * stored on partObj through setViewAccess.
     */
    private final class ViewAccessProperty extends PropertySupport.ReadWrite<String> {

        private final partObj partObject;

        public ViewAccessProperty(partObj partObject, String elementName) {
            // The property id is viewAccess. The description is the given label followed by the
            // '-VIEW-ACCESS text.
            super("viewAccess", String.class, bundle.getString("VIEW-ACCESS-GROUP"),
                    elementName + bundle.getString("'-VIEW-ACCESS"));
            this.partObject = partObject;

        }

        @Override
        public PropertyEditor getPropertyEditor() {
            // A new editor per request, as with the other properties.
            return new ViewAccessEditor(partObject);
        }

        @Override
        public void setValue(String val) {
            partObject.setViewAccess(val);
        }

        @Override
        public String getValue() {
            return partObject.getViewAccess();
        }

        final PartNode outerNode() {
            return PartNode.this;
        }

        private final class ViewAccessEditor extends PropertyEditorSupport
                implements ExPropertyEditor, InplaceEditor.Factory {

            private final partObj partObject;
            private InplaceEditor inplaceEditor = null;
            /**
             * Captures the enclosing property, so getAsText can reach the node's bundle through
             * outerNode.
             */
            private final ViewAccessProperty outerProperty = ViewAccessProperty.this;

            private ViewAccessEditor(partObj partObject) {
                super();
                this.partObject = partObject;

            }

            @Override
            public String getAsText() {
                String s = (String) getValue();
                if (s == null) {
                    // A null access value is shown as the ALL-ACCESS text.
                    return outerProperty.outerNode().bundle.getString("ALL-ACCESS");
                } else {
                    return s;
                }
            }

            @Override
            public void setAsText(String s) {
                setValue(s);
            }

            @Override
            public void attachEnv(PropertyEnv env) {
                // Registers the combo as the sheet's in-place editor.
                env.registerInplaceEditorFactory(this);
            }

            @Override
            public InplaceEditor getInplaceEditor() {
                if (inplaceEditor == null) {
                    inplaceEditor = new ViewAccessInplaceEditor(partObject);
                }
                return inplaceEditor;
            }

            @Override
            public boolean supportsCustomEditor() {
                return false;
            }

            private final class ViewAccessInplaceEditor implements InplaceEditor {

                private final JComboBox<String> combo = new JComboBox<String>();
                private PropertyEditor propertyEditor = null;
                private PropertyModel propertyModel;

                /**
                 * Unlike the connection editor, this does not call reset. The list stays empty
                 * until connect provides the sheet's editor and fills it.
                 */
                private ViewAccessInplaceEditor(partObj partObject) {
                    combo.setFocusable(false);
                    combo.setMaximumRowCount(20);

                    combo.addActionListener(new java.awt.event.ActionListener() {
                        @Override
                        public void actionPerformed(java.awt.event.ActionEvent actionEvent) {
                            try {
                                // Writes every selection change to partObj. A null selection
                                // throws, and the exception is caught and logged.
                                partObject.setViewAccess(combo.getModel().getSelectedItem().toString());
                            } catch (Exception ex) {
                                data.printStackTrace(ex);
                            }
                        }
                    });
                }

                @Override
                public void connect(PropertyEditor propertyEditor, PropertyEnv propertyEnv) {
                    // reset needs propertyEditor, so this assignment must come first. Calling
                    // reset before connect would throw, since it has no try around the lookup.
                    this.propertyEditor = propertyEditor;
                    reset();
                }

                @Override
                public JComponent getComponent() {
                    return combo;
                }

                @Override
                public void clear() {
                    // avoid memory leaks:
                    propertyEditor = null;
                    propertyModel = null;
                }

                @Override
                public Object getValue() {
                    combo.repaint();
                    combo.updateUI();
                    ((JComponent) combo.getParent()).requestFocus();
                    return combo.getSelectedItem();
                }

                @Override
                public void setValue(Object object) {
                    combo.setSelectedItem(object);
                    combo.repaint();
                    combo.updateUI();
                    // Written through immediately, as in the connection editor.
                    partObject.setViewAccess(combo.getSelectedItem().toString());
                    ((JComponent) combo.getParent()).requestFocus();

                }

                @Override
                public boolean supportsTextEntry() {
                    return true;
                }

                @Override
                public void reset() {
                    combo.removeAllItems();
                    // The list always holds every level in levelArray order, with no filtering.
                    for (String lev : ProjectData.levelArray) {
                        combo.addItem(lev);
                    }
                    // Preselects the stored level when there is one. A null value keeps whatever
                    // selection filling the list produced.
                    String s = (String) propertyEditor.getValue();
                    if (s != null) {
                        combo.setSelectedItem(s);
                    }
                }

                @Override
                public void addActionListener(java.awt.event.ActionListener listener) {
                    // not needed
                }

                @Override
                public void removeActionListener(java.awt.event.ActionListener listener) {
                    // not needed
                }

                @Override
                public KeyStroke[] getKeyStrokes() {
                    return new KeyStroke[0];
                }

                @Override
                public PropertyEditor getPropertyEditor() {
                    return propertyEditor;
                }

                @Override
                public PropertyModel getPropertyModel() {
                    return propertyModel;
                }

                @Override
                public void setPropertyModel(PropertyModel propertyModel) {
                    this.propertyModel = propertyModel;
                }

                @Override
                public boolean isKnownComponent(Component component) {
                    return component == combo
                            || combo.isAncestorOf(component);
                }

            }
        }
    }

    /**
     * Editable refresh property. elementName decides whether it uses partObj's layout refresh
     * value or its plain refresh value.
     */
    private final class RefreshProperty extends PropertySupport.ReadWrite<String> {

        private final partObj partObject;
        private final String elementName;

        public RefreshProperty(partObj partObject, String elementName) {
            // The property id is refr. The description is the given label followed by the
            // '-REFRESH text.
            super("refr", String.class, bundle.getString("REFRESH"), elementName + bundle.getString("'-REFRESH"));
            this.partObject = partObject;
            this.elementName = elementName;

        }

        @Override
        public PropertyEditor getPropertyEditor() {
            return new RefreshEditor(partObject);
        }

        @Override
        public void setValue(String val) {
            // Only the exact ELEMENT-LayoutViews text selects the layout pair. createSheet passes
            // that text for layout views and VARIABLE-PLC for PLC tables, which uses setRefr and
            // getRefr.
            if (elementName.equals(outerNode().bundle.getString("ELEMENT-LayoutViews"))) {
                partObject.setLayoutRefr(val);
            } else {
                partObject.setRefr(val);
            }
        }

        @Override
        public String getValue() {
            if (elementName.equals(outerNode().bundle.getString("ELEMENT-LayoutViews"))) {
                return partObject.getLayoutRefr();
            } else {
                return partObject.getRefr();
            }
        }

        final PartNode outerNode() {
            return PartNode.this;
        }

        private final class RefreshEditor extends PropertyEditorSupport
                implements ExPropertyEditor, InplaceEditor.Factory {

            private final partObj partObject;
            private InplaceEditor inplaceEditor = null;

            private RefreshEditor(partObj partObject) {
                super();
                this.partObject = partObject;

            }

            @Override
            public String getAsText() {
                String s = (String) getValue();
                if (s == null) {
                    // A null refresh value is shown as the NO-REFRESH text.
                    return outerNode().bundle.getString("NO-REFRESH");
                } else {
                    return s;
                }
            }

            @Override
            public void setAsText(String s) {
                setValue(s);
            }

            @Override
            public void attachEnv(PropertyEnv env) {
                // Registers the combo as the sheet's in-place editor.
                env.registerInplaceEditorFactory(this);
            }

            @Override
            public InplaceEditor getInplaceEditor() {
                if (inplaceEditor == null) {
                    inplaceEditor = new RefreshInplaceEditor(partObject);
                }
                return inplaceEditor;
            }

            @Override
            public boolean supportsCustomEditor() {
                return false;
            }

            final RefreshProperty getOuterProperty() {
                // Gives the combo's listener access to the property's elementName through
                // getOuterEditor.
                return RefreshProperty.this;
            }

            private final class RefreshInplaceEditor implements InplaceEditor {

                private final JComboBox<String> combo = new JComboBox<String>();
                private PropertyEditor propertyEditor = null;
                private PropertyModel propertyModel;

                /**
                 * Like the view-access editor, the list is filled only when connect calls reset.
                 */
                private RefreshInplaceEditor(partObj partObject) {
                    combo.setFocusable(false);
                    combo.setMaximumRowCount(20);

                    combo.addActionListener(new java.awt.event.ActionListener() {
                        @Override
                        public void actionPerformed(java.awt.event.ActionEvent actionEvent) {
                            try {
                                // Routes each selection to the layout or plain refresh setter by
                                // the same label test as the property. Failures, including a null
                                // selection, are caught and logged.
                                if (getOuterEditor().getOuterProperty().elementName.equals(outerNode().bundle.getString("ELEMENT-LayoutViews"))) {
                                    partObject.setLayoutRefr(combo.getModel().getSelectedItem().toString());
                                } else {
                                    partObject.setRefr(combo.getModel().getSelectedItem().toString());
                                }
                            } catch (Exception ex) {
                                data.printStackTrace(ex);
                            }
                        }
                    });
                }

                @Override
                public void connect(PropertyEditor propertyEditor, PropertyEnv propertyEnv) {
                    this.propertyEditor = propertyEditor;
                    reset();
                }

                @Override
                public JComponent getComponent() {
                    return combo;
                }

                @Override
                public void clear() {
                    // avoid memory leaks:
                    propertyEditor = null;
                    propertyModel = null;
                }

                @Override
                public Object getValue() {
                    combo.repaint();
                    combo.updateUI();
                    ((JComponent) combo.getParent()).requestFocus();
                    return combo.getSelectedItem();
                }

                @Override
                public void setValue(Object object) {
                    combo.setSelectedItem(object);
                    combo.repaint();
                    combo.updateUI();
                    // Same routing as the listener, but it reads elementName directly from the
                    // enclosing property.
                    if (elementName.equals(outerNode().bundle.getString("ELEMENT-LayoutViews"))) {
                        partObject.setLayoutRefr(combo.getSelectedItem().toString());
                    } else {
                        partObject.setRefr(combo.getSelectedItem().toString());
                    }
                    ((JComponent) combo.getParent()).requestFocus();

                }

                @Override
                public boolean supportsTextEntry() {
                    return true;
                }

                @Override
                public void reset() {
                    combo.removeAllItems();
                    // The choices are refreshArray numbers turned into text, for example 500
                    // becomes "500". Preselection works only when the stored string matches one of
                    // these exactly.
                    for (Integer lev : ProjectData.refreshArray) {
                        combo.addItem(lev.toString());
                    }
                    String s = (String) propertyEditor.getValue();
                    if (s != null) {
                        combo.setSelectedItem(s);
                    }
                }

                @Override
                public void addActionListener(java.awt.event.ActionListener listener) {
                    // not needed
                }

                @Override
                public void removeActionListener(java.awt.event.ActionListener listener) {
                    // not needed
                }

                @Override
                public KeyStroke[] getKeyStrokes() {
                    return new KeyStroke[0];
                }

                @Override
                public PropertyEditor getPropertyEditor() {
                    return propertyEditor;
                }

                @Override
                public PropertyModel getPropertyModel() {
                    return propertyModel;
                }

                @Override
                public void setPropertyModel(PropertyModel propertyModel) {
                    this.propertyModel = propertyModel;
                }

                @Override
                public boolean isKnownComponent(Component component) {
                    return component == combo
                            || combo.isAncestorOf(component);
                }

                final RefreshEditor getOuterEditor() {
                    return RefreshEditor.this;
                }

            }
        }
    }

    /**
     * Read-only datalog maximum-size property. It displays the value passed through
     * Utility.getProcenta and is edited with a MaxSizeEditor.
     */
    public class PropertyMaxSize extends PropertySupport.Reflection<String> {

        private partObj partObject = null;
        private PartNode outerNode;

        public PropertyMaxSize(partObj partObj) throws NoSuchMethodException {
            // Binds the read-only getter getDatalogMaxSize. The constructor throws
            // NoSuchMethodException if partObj has no such method, which createSheet's catch
            // handles.
            super(partObj, String.class, "getDatalogMaxSize", null);
            outerNode = PartNode.this;
            partObject = partObj;
            setDisplayName(outerNode.bundle.getString("MAX-SIZE"));
            setShortDescription(outerNode.bundle.getString("MAX-SIZE-DLG-DESC"));
        }

        @Override
        public String getValue() {
            // Overrides the reflective read so the sheet shows getDatalogMaxSize's value after
            // conversion by getProcenta, not the raw string.
            Utility u = new Utility();
            String s = u.getProcenta(partObject.getDatalogMaxSize());
            return s;
        }

        @Override
        public PropertyEditor getPropertyEditor() {
            // A new MaxSizeEditor per request, given the project and false. PropertyOlderThen
            // passes true to the same editor class.
            MaxSizeEditor edit = new MaxSizeEditor(partObject, outerNode.part.getProject(), false);
            return edit;
        }
    }

    /**
     * Read-only datalog older-than property, edited through MaxSizeEditor with the flag set to
     * true.
     */
    public class PropertyOlderThen extends PropertySupport.Reflection<String> {

        private partObj partObject = null;
        private PartNode outerNode;

        public PropertyOlderThen(partObj partObj) throws NoSuchMethodException {
            // Binds getOlderThen as a read-only getter. This can throw NoSuchMethodException, like
            // PropertyMaxSize.
            super(partObj, String.class, "getOlderThen", null);
            outerNode = PartNode.this;
            partObject = partObj;
            setDisplayName(outerNode.bundle.getString("OLDER-THEN"));
            setShortDescription(outerNode.bundle.getString("OLDER-THEN-DLG-DESC"));
        }

        @Override
        public String getValue() {
            // Returns partObj's value unchanged, unlike the max-size property.
            String s = partObject.getOlderThen();
            return s;
        }

        @Override
        public PropertyEditor getPropertyEditor() {
            MaxSizeEditor edit = new MaxSizeEditor(partObject, outerNode.part.getProject(), true);
            return edit;
        }
    }

    /**
     * Decides what happens when a node is dropped on this one. It returns a PasteType only for
     * supported cases; otherwise it returns null, which accepts nothing. Supported cases are: a
     * layout view from another project onto Layouts; a datalog reordered within the same project's
     * Scripts; and variable tables or datalogs copied from another project onto Scripts.
     * Cross-project drops also require matching getOEMVersionSame strings.
     */
    @Override
    public PasteType getDropType(final Transferable transferable, final int action, int index) {
        // First checks with mask 7 that the transferable carries a node at all, then fetches it
        // for the actual drop action. Either lookup returning null means no drop.
        Node dropNode = NodeTransfer.node(transferable, 7);
        if (dropNode != null) {
            Node node2 = NodeTransfer.node(transferable, action);
            if (node2 != null) {
                // The dragged node must be a PartNode and this node must belong to a full project.
                if (part.getProject().getType() == ProjectData.TypeProject && node2 instanceof PartNode) {
                    // Only a dragged PartNode is accepted; a node of any other type gets no
                    // paste type.
                    final Part sourcePart = ((PartNode) node2).part;
                    if (part.getCategoryName().equals("Layouts")) {
                        // Layout views can only be dropped into a different project, never the
                        // same one.
                        if (sourcePart.getProject() != part.getProject()) {
                            if (sourcePart.getProjectData().settings.getOEMVersionSame().equals(part.getProjectData().settings.getOEMVersionSame())) {
                                if (sourcePart.getElement().getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png")) {
                                    return new PasteType() {
                                        @Override
                                        public Transferable paste() {
                                            // The paste does nothing unless the lowest bit of the
                                            // drop action is set. It always returns null.
                                            if ((action & 1) != 0) {
                                                // Imports the source layout view by name from the
                                                // source project into this project, passing two
                                                // dialog icons.
                                                new Utility().importLayoutView(sourcePart.getProject(), part.getProject(), sourcePart.getName(),
                                                        null, true, new OptionPaneDialogs().getIcon("bad100"), new OptionPaneDialogs().getIcon("info100"));
                                            }
                                            return null;
                                        }
                                    };
                                }
                            }
                        }
                    } else if (part.getCategoryName().equals("Scripts")) {
                        // Within the same project, only datalogs can be dragged onto a Scripts
                        // node, and only to reorder them.
                        if (sourcePart.getProject() == part.getProject()) {
                            if (sourcePart.getCategoryName().equals("Scripts")) {
                                if (sourcePart.getElementName().equals("Script Data-logs")) {
                                    // Runs as soon as the drop type is requested, before any
                                    // paste, and records this target's project name, part name and
                                    // icon with 3.
                                    GlobalData.setElementMove(part.getProject().getName(), part.getName(), part.getIcon(), 3);
                                    return new PasteType() {
                                        @Override
                                        public Transferable paste() {
                                            if ((action & 1) != 0) {
                                                // Both positions are looked up by name. The move
                                                // happens only when both are found and differ, so
                                                // dropping a datalog on itself, or on a Scripts node
                                                // that is not a datalog, changes nothing.
                                                int idx1 = sourcePart.getProject().getData().datalogsIndex(sourcePart.getName());
                                                int idx2 = part.getProject().getData().datalogsIndex(part.getName());
                                                if (idx1 >= 0 && idx2 >= 0 && idx1 != idx2) {
                                                    List list = new LinkedList<ProjectData.datalog>();
                                                    boolean insert = false;
                                                    // When moving down (idx1 < idx2), the datalog goes
                                                    // after the target; when moving up, it goes before
                                                    // it.
                                                    if (idx1 < idx2) {
                                                        insert = true;
                                                    }
                                                    // Worked example, downward move: with list A,B,C,D,
                                                    // dragging A (idx1 = 0) onto C (idx2 = 2) copies B
                                                    // and C, appends A, then copies D, giving B,C,A,D.
                                                    for (int i = 0; i < idx2 + (insert ? 1 : 0); i++) {
                                                        if (i != idx1) {
                                                            ProjectData.datalog datalog
                                                                    = part.getProject().getData().datalogs.datalogs.get(i);
                                                            list.add(datalog);
                                                        }
                                                    }
                                                    ProjectData.datalog movedDatalog
                                                            = part.getProject().getData().datalogs.datalogs.get(idx1);
                                                    list.add(movedDatalog);
                                                    // Worked example, upward move: dragging D (3) onto B
                                                    // (1) first copies A, appends D, then copies B and C
                                                    // while skipping index 3, giving A,D,B,C.
                                                    for (int i = idx2 + (insert ? 1 : 0);
                                                            i < part.getProject().getData().datalogs.datalogs.size(); i++) {
                                                        if (i != idx1) {
                                                            ProjectData.datalog datalog
                                                                    = part.getProject().getData().datalogs.datalogs.get(i);
                                                            list.add(datalog);
                                                        }
                                                    }
                                                    // Replaces the whole list, then persists the new
                                                    // order through writeSettings.
                                                    part.getProject().getData().datalogs.datalogs = list;
                                                    part.getProject().getData().writeSettings();
                                                    // refresh
                                                    Utility u = new Utility();
                                                    // Re-shows the datalog folder and reselects the
                                                    // moved datalog by name, so it stays highlighted
                                                    // after the tree rebuilds.
                                                    u.showPart(part.getProject(), "Scripts", "Script Data-logs");
                                                    u.selectNode(part.getProject(), "Scripts", "Script Data-logs", sourcePart.getName(), null, ProjectData.TypeProject);
                                                }
                                            }
                                            return null;
                                        }
                                    };
                                }
                            }
                        } else {
                            // projects with same OEM version are OK
                            if (sourcePart.getProjectData().settings.getOEMVersionSame().equals(part.getProjectData().settings.getOEMVersionSame())) {
                                // Copies across projects are limited to script variable tables
                                // (except RunningHours_ ones), PLC variable tables and datalogs.
                                // Any other source gives no paste type.
                                if (sourcePart.getCategoryName().equals("Scripts")) {
                                    if (sourcePart.getElementName().equals("Script Variables Tables")) {
                                        if (!sourcePart.getName().startsWith("RunningHours_")) {
                                            return new PasteType() {
                                                @Override
                                                public Transferable paste() {
                                                    if ((action & 1) != 0) {
                                                        // Finds the source table by exact name in the source
                                                        // project's script variables, copies the first match
                                                        // into this project, and stops.
                                                        for (Object item : sourcePart.getProjectData().scripts.variablesScript) {
                                                            ProjectData.scriptVariables var = (ProjectData.scriptVariables) item;
                                                            if (var.name.equals(sourcePart.getName())) {
                                                                new Utility().copyVariableTable(var, sourcePart.getProject(), part.getProject(), new OptionPaneDialogs().getIcon("bad100"));
                                                                break;
                                                            }
                                                        }

                                                    }
                                                    return null;
                                                }
                                            };
                                        }
                                    } else if (sourcePart.getElementName().equals("PLC Variables Tables")) {
                                        return new PasteType() {
                                            @Override
                                            public Transferable paste() {
                                                if ((action & 1) != 0) {
                                                    // Same as for script tables, but the search is done
                                                    // in the source project's PLC variable list.
                                                    for (Object item : sourcePart.getProjectData().scripts.variablesPLC) {
                                                        ProjectData.scriptVariables var = (ProjectData.scriptVariables) item;
                                                        if (var.name.equals(sourcePart.getName())) {
                                                            new Utility().copyVariableTable(var, sourcePart.getProject(), part.getProject(), new OptionPaneDialogs().getIcon("bad100"));
                                                            break;
                                                        }
                                                    }

                                                }
                                                return null;
                                            }
                                        };
                                    } else if (sourcePart.getElementName().equals("Script Data-logs")) {
                                        return new PasteType() {
                                            @Override
                                            public Transferable paste() {
                                                if ((action & 1) != 0) {
                                                    // Copies the named datalog from the source project's
                                                    // data into this project, passing a dialog icon.
                                                    new Utility().copyDatalog(sourcePart.getProjectData(), part.getProject(), sourcePart.getName(), new OptionPaneDialogs().getIcon("faq100"));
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
        }
        // The end of every unsupported case: no drop is offered.
        return null;
    }
}
