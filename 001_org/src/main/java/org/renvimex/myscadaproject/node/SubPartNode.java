/*
 * Shows one SubPart, a file or folder inside a script directory, as a leaf in the project tree,
 * with script actions, a property sheet and cookies. Every custom behaviour depends on the same
 * test: a type 0 project, category Scripts, and element Timed or UserFiles. Anything else falls
 * back to the AbstractNode defaults. The actions, the preferred action and the cookies are built
 * fresh from the SubPart on each call. createSheet stores its subPartObj in obj, so obj stays null
 * until the first sheet is built.
 */
package org.renvimex.myscadaproject.node;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.Action;

import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.action.AddScriptAction;
import org.renvimex.myscadaproject.action.CopyScriptAction;
import org.renvimex.myscadaproject.action.DeleteScriptAction;
import org.renvimex.myscadaproject.action.ImportScriptAction;
import org.renvimex.myscadaproject.action.OpenScriptAction;
import org.renvimex.myscadaproject.action.RenameScriptFileAction;
import org.renvimex.myscadaproject.cookie.AddScriptCookie;
import org.renvimex.myscadaproject.cookie.CopyScriptCookie;
import org.renvimex.myscadaproject.cookie.DeleteScriptCookie;
import org.renvimex.myscadaproject.cookie.ImportScriptCookie;
import org.renvimex.myscadaproject.cookie.OpenScriptCookie;
import org.renvimex.myscadaproject.cookie.RenameScriptFileCookie;
import org.renvimex.myscadaproject.treeObjects.subPartObj;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;

/**
 * Создает ветку Node для Children с объектами SubPart.
 *
 */
public class SubPartNode extends AbstractNode implements PropertyChangeListener {

    /**
     * The backing data. All actions, properties and cookies read the project, category, element
     * and part names through it.
     */
    public SubPart subPart = null;
    /**
     * Set only in createSheet and exposed through this public field. It is null before the first
     * sheet is built.
     */
    public subPartObj obj = null; // объект собственных свойств
// <editor-fold defaultstate="collapsed" desc="Constructors">
    /**
     * Constructor
     *
     * @param s SubPart
     */
    public SubPartNode(SubPart s) {
        // Children.LEAF means this node never shows children of its own, even when the SubPart
        // stands for a directory.
        super(Children.LEAF);
        subPart = s;
        // The programmatic name is left empty; the tree shows the file name through the display
        // name.
        setName("");
        setDisplayName(s.getName());
        // если иконка не задана, используем иконку ветки Part
        if (s.getIcon().isEmpty()) {
            // SubPartChildren always supplies a non-empty icon path, so this branch serves only
            // SubParts created with an empty icon.
            setIconBaseWithExtension(s.getPart().getIcon());
        } else {
            setIconBaseWithExtension(s.getIcon());
        }
    }

// </editor-fold>
// <editor-fold defaultstate="collapsed" desc="HelpCtx and Actions">
    @Override
    public HelpCtx getHelpCtx() {
        // Points at the same manual topic as the helpID of the count and size properties.
        return new HelpCtx("org.renvimex.manual.properties");
    }

    /**
     * For Timed and UserFiles items, eight script actions are placed in front of the inherited
     * ones. A null in an action array is a menu separator. The two lists differ only in the folder
     * argument of OpenScriptCookie and in the bundle key that names the element for
     * AddScriptCookie.
     */
    @Override
    public Action[] getActions(boolean context) {
        // add base actions
        Action[] actions = super.getActions(context);
        // дополняем стандартные действия
        if (subPart.getProject().getType() == 0) {
            if (subPart.getCategoryName().equals("Scripts")) {

                if (subPart.getElementName().equals("Timed")) {
                    // The order is Open, a separator, Add, Import, Copy, Delete and Rename, then a
                    // separator that divides them from the base actions. Rename receives the
                    // SubPart itself, with null as its first argument.
                    Action[] actions2 = new Action[]{
                        new OpenScriptAction(new OpenScriptCookie(subPart.getProject(), subPart.getName(), "", subPart.getPartName())),
                        null,
                        new AddScriptAction(new AddScriptCookie(subPart.getProject(), subPart.getElementName(),
                        subPart.getName(), ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("ELEMENT-Timed"))),
                        new ImportScriptAction(new ImportScriptCookie(subPart.getProject(), subPart.getElementName(), subPart.getPartName())),
                        new CopyScriptAction(new CopyScriptCookie(subPart.getProject(), subPart.getElementName(),
                        subPart.getPartName(), subPart.getName())),
                        new DeleteScriptAction(new DeleteScriptCookie(subPart.getProject(), subPart.getElementName(),
                        subPart.getPartName(), subPart.getName())),
                        new RenameScriptFileAction(new RenameScriptFileCookie(null, subPart.getName(), subPart)),
                        null
                    };
                    // Exactly eight entries are copied from actions2. For example, with 3 base
                    // actions the result has 11 slots: the custom actions at 0–7 and the base ones
                    // at 8–10. Changing the length of actions2 means changing every 8 here too.
                    Action[] actions3 = new Action[actions.length + 8];
                    System.arraycopy(actions2, 0, actions3, 0, 8);
                    System.arraycopy(actions, 0, actions3, 8, actions.length);
                    return actions3;
                } else if (subPart.getElementName().equals("UserFiles")) {
                    Action[] actions2 = new Action[]{
                        new OpenScriptAction(new OpenScriptCookie(subPart.getProject(), subPart.getName(), subPart.getElementName(), subPart.getPartName())),
                        null,
                        new AddScriptAction(new AddScriptCookie(subPart.getProject(), subPart.getElementName(),
                        subPart.getName(), ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("ELEMENT-UserFiles"))),
                        new ImportScriptAction(new ImportScriptCookie(subPart.getProject(), subPart.getElementName(), subPart.getPartName())),
                        new CopyScriptAction(new CopyScriptCookie(subPart.getProject(), subPart.getElementName(),
                        subPart.getPartName(), subPart.getName())),
                        new DeleteScriptAction(new DeleteScriptCookie(subPart.getProject(), subPart.getElementName(),
                        subPart.getPartName(), subPart.getName())),
                        new RenameScriptFileAction(new RenameScriptFileCookie(null, subPart.getName(), subPart)),
                        null
                    };
                    // Same merge as the Timed branch.
                    Action[] actions3 = new Action[actions.length + 8];
                    System.arraycopy(actions2, 0, actions3, 0, 8);
                    System.arraycopy(actions, 0, actions3, 8, actions.length);
                    return actions3;
                }
            }
        }

        // Any other project type, category or element keeps only the inherited actions.
        return actions;
    }

    @Override
    public Action getPreferredAction() {
        // The default action opens the script for Timed and UserFiles items, built from the
        // project, the file name and folder names. All other items use the inherited preferred
        // action.
        if (subPart.getProject().getType() == 0) {
            if (subPart.getCategoryName().equals("Scripts")) {
                if (subPart.getElementName().equals("Timed")) {
                    return new OpenScriptAction(new OpenScriptCookie(subPart.getProject(), subPart.getName(),
                            subPart.getPartName(), ""));
                } else if (subPart.getElementName().equals("UserFiles")) {
                    return new OpenScriptAction(new OpenScriptCookie(subPart.getProject(), subPart.getName(),
                            subPart.getElementName(), subPart.getPartName()));
                }
            }
        }

        return super.getPreferredAction();
    }

// </editor-fold>
// <editor-fold defaultstate="collapsed" desc="Property">
    @Override
    protected Sheet createSheet() {
        // The set named set gets name, script count and script size for Timed and UserFiles items.
        // The parameters set is added empty.
        Sheet sheet = Sheet.createDefault();
        Sheet.Set set = Sheet.createPropertiesSet();
        // Both sets come from createPropertiesSet. The distinct names given below stop the second
        // put from replacing the first, because a Sheet keys its sets by name.
        Sheet.Set set2 = Sheet.createPropertiesSet();

        String partName = subPart.getPartName();
        set.setDisplayName(partName);
        set.setShortDescription(partName + ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("-INFO"));
        set.setName("set");

        set2.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("PARAMETERS"));
        set2.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("PARAMETERS-FUNCTIONS"));
        set2.setName("parameters");

        // A new subPartObj replaces obj each time the sheet is created, and the reflection
        // properties below bind to that instance.
        obj = new subPartObj(subPart);
        try {
            if (subPart.getProject().getType() == 0) {
                if (subPart.getCategoryName().equals("Scripts") && (subPart.getElementName().equals("Timed") || subPart.getElementName().equals("UserFiles"))) {
                    // add property
                    PropertySupport.Reflection prop;
                    PropertySupport.Reflection prop2;
                    PropertySupport.Reflection prop3;
                    // create prop
                    prop = new PropertySupport.Reflection(obj, String.class, "name");
                    // Bound through the bean accessors for name on obj, so the property is
                    // editable only if obj has a setter.
                    prop.setName("name");
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NAME"));
                    prop.setShortDescription(partName + ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("'-NAME"));
                    prop.setValue("helpID", "org.renvimex.manual.layout");
                    set.put(prop);

                    // Read-only, because the setter name is null. Each read of the sheet calls
                    // getScriptCount on obj.
                    prop2 = new PropertySupport.Reflection(obj, Integer.class, "getScriptCount", null);
                    prop2.setName("scriptCount");
                    prop2.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-SCRIPTS"));
                    prop2.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-SCRIPTS"));
                    prop2.setValue("helpID", "org.renvimex.manual.properties"); // NOI18N
                    set.put(prop2);

                    // Same read-only pattern for the total size, which getScriptSize returns as
                    // text.
                    prop3 = new PropertySupport.Reflection(obj, String.class, "getScriptSize", null);
                    prop3.setName("scriptSize");
                    prop3.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SIZE-OF-SCRIPTS"));
                    prop3.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SIZE-OF-SCRIPTS"));
                    prop3.setValue("helpID", "org.renvimex.manual.properties"); // NOI18N
                    set.put(prop3);
                }
            }
        } catch (Exception e) {
            // A Reflection constructor throws when obj lacks the named accessor. The error is
            // logged, and the sheet is still returned with the properties added before the
            // failure.
            data.printStackTrace(e);
        }

        sheet.put(set);
        sheet.put(set2);

        return sheet;
    }
// </editor-fold>

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Relays a received event as a property change of this node, keeping its name and its old
        // and new values.
        firePropertyChange(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
    }

    @Override
    public Cookie getCookie(Class type) {

        // Each supported cookie class is built on demand, behind the same test as getActions.
        // Other types, and items that fail the test, fall through to super.getCookie.
        if (type == OpenScriptCookie.class) {
            if (subPart.getProject().getType() == 0) {
                if (subPart.getCategoryName().equals("Scripts")) {
                    if (subPart.getElementName().equals("Timed")) {
                        return new OpenScriptCookie(subPart.getProject(), subPart.getName(), "", subPart.getPartName());
                    } else if (subPart.getElementName().equals("UserFiles")) {
                        // Directories in UserFiles, recognised by the directory icon path, get no
                        // open cookie. Timed items get one whether they are files or directories.
                        if (!subPart.getIcon().equals("org/renvimex/myscadaproject/icon/directory.png")) {
                            return new OpenScriptCookie(subPart.getProject(), subPart.getName(), subPart.getElementName(), subPart.getPartName());
                        }
                    }
                }
            }
        } else if (type == AddScriptCookie.class) {
            if (subPart.getProject().getType() == 0) {
                if (subPart.getCategoryName().equals("Scripts")) {
                    if (subPart.getElementName().equals("Timed")) {
                        // The last argument is the localized element title from the module bundle.
                        return new AddScriptCookie(subPart.getProject(), subPart.getElementName(), subPart.getPartName(),
                                ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("ELEMENT-Timed"));
                    } else if (subPart.getElementName().equals("UserFiles")) {
                        return new AddScriptCookie(subPart.getProject(), subPart.getElementName(), subPart.getPartName(),
                                ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("ELEMENT-UserFiles"));
                    }
                }
            }
        } else if (type == ImportScriptCookie.class) {
            if (subPart.getProject().getType() == 0) {
                if (subPart.getCategoryName().equals("Scripts") && (subPart.getElementName().equals("Timed") || subPart.getElementName().equals("UserFiles"))) {
                    // Passes the part name, like the other cookies.
                    return new ImportScriptCookie(subPart.getProject(), subPart.getElementName(), subPart.getPartName());
                }
            }
        } else if (type == CopyScriptCookie.class) {
            if (subPart.getProject().getType() == 0) {
                if (subPart.getCategoryName().equals("Scripts") && (subPart.getElementName().equals("Timed") || subPart.getElementName().equals("UserFiles"))) {
                    // Copy and delete address the file by element, part and file name.
                    return new CopyScriptCookie(subPart.getProject(), subPart.getElementName(),
                            subPart.getPartName(), subPart.getName());
                }
            }
        } else if (type == DeleteScriptCookie.class) {
            if (subPart.getProject().getType() == 0) {
                if (subPart.getCategoryName().equals("Scripts") && (subPart.getElementName().equals("Timed") || subPart.getElementName().equals("UserFiles"))) {
                    return new DeleteScriptCookie(subPart.getProject(), subPart.getElementName(), subPart.getPartName(), subPart.getName());
                }
            }
        }

        // Reached by every type not handled above and by every failed test.
        return super.getCookie(type);
    }
}
