/*
 * Presents one script-tree entry as a NetBeans explorer node: a leaf, or a folder whose
 * sub-entries come from MoreChildren, labelled with the entry's name and icon. Most behaviour
 * depends on three facts read from the wrapped SubPart: the project type must be
 * ProjectData.TypeProject, the category must be "Scripts", and the element name picks Timed,
 * UserFiles or Python. For those entries, getActions builds the context menu, getPreferredAction
 * picks the double-click action, getCookie hands out matching cookies and createSheet fills the
 * property sheet from a subPartObj it creates. Other entries fall back to the AbstractNode
 * defaults, and property changes the node hears are re-fired as its own.
 */
package org.renvimex.myscadaproject.node;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.Action;

import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.myscadaproject.action.AddPythonAction;
import org.renvimex.myscadaproject.action.AddScriptAction;
import org.renvimex.myscadaproject.action.CopyPythonAction;
import org.renvimex.myscadaproject.action.CopyScriptAction;
import org.renvimex.myscadaproject.action.DeletePythonAction;
import org.renvimex.myscadaproject.action.DeleteScriptAction;
import org.renvimex.myscadaproject.action.ImportPythonAction;
import org.renvimex.myscadaproject.action.ImportScriptAction;
import org.renvimex.myscadaproject.action.OpenPythonAction;
import org.renvimex.myscadaproject.action.OpenScriptAction;
import org.renvimex.myscadaproject.action.RenamePythonAction;
import org.renvimex.myscadaproject.action.RenameScriptFileAction;
import org.renvimex.myscadaproject.cookie.AddPythonCookie;
import org.renvimex.myscadaproject.cookie.AddScriptCookie;
import org.renvimex.myscadaproject.cookie.CopyPythonCookie;
import org.renvimex.myscadaproject.cookie.CopyScriptCookie;
import org.renvimex.myscadaproject.cookie.DeletePythonCookie;
import org.renvimex.myscadaproject.cookie.DeleteScriptCookie;
import org.renvimex.myscadaproject.cookie.ImportPythonCookie;
import org.renvimex.myscadaproject.cookie.ImportScriptCookie;
import org.renvimex.myscadaproject.cookie.OpenPythonCookie;
import org.renvimex.myscadaproject.cookie.OpenScriptCookie;
import org.renvimex.myscadaproject.cookie.PrepareDebugCookie;
import org.renvimex.myscadaproject.cookie.RenamePythonCookie;
import org.renvimex.myscadaproject.cookie.RenameScriptFileCookie;
import org.renvimex.myscadaproject.treeObjects.subPartObj;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;

public class SubPartNode extends AbstractNode implements PropertyChangeListener {

    /**
     * The wrapped entry that every decision here reads: project, category, element, part name and
     * name. Replacing it changes later menus, cookies and sheets, but not the children, label or
     * icon fixed in the constructor.
     */
    public SubPart subPart;
    /**
     * Backing bean for the property sheet; null until createSheet first runs and replaced by a new
     * subPartObj on every call, so it holds the object behind the most recently built sheet.
     */
    public subPartObj obj = null;
    /**
     * Loaded once in the constructor; supplies element titles and all property sheet texts, and a
     * missing key throws MissingResourceException where it is looked up.
     */
    private final ResourceBundle bundle;

    public SubPartNode(SubPart subPart) {
        // The children are chosen once: a leaf entry gets Children.LEAF so no expand handle is
        // shown, otherwise MoreChildren builds the sub-entries from the same SubPart.
        super(subPart.getIsLeaf() ? Children.LEAF : new MoreChildren(subPart));
        bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle");
        this.subPart = subPart;
        // The programmatic name stays empty while the visible label is the entry's name.
        setName("");
        setDisplayName(subPart.getName());
        // An empty icon path on the entry means it uses its part's icon; the entry's getIcon must
        // not return null, since isEmpty is called on it.
        setIconBaseWithExtension(subPart.getIcon().isEmpty() ? subPart.getPart().getIcon() : subPart.getIcon());
    }

    @Override
    public HelpCtx getHelpCtx() {
        // Returning null means the node offers no help page of its own.
        return null;
    }

    @Override
    public Action[] getActions(boolean context) {
        Action[] newActions;
        Action[] superActions;
        // Inherited actions are fetched first so each handled branch can place them after the
        // custom ones, and any other entry gets them unchanged.
        superActions = super.getActions(context);
        // Custom menus need a TypeProject project, a category of exactly "Scripts"
        // (case-sensitive, unlike the heading choice in createSheet) and an element of Timed,
        // Python or UserFiles.
        if (subPart.getProject().getType() == ProjectData.TypeProject) {
            if (subPart.getCategoryName().equals("Scripts")) { // NOI18N
                if (subPart.getElementName().equals("Timed")) { // NOI18N
                    // Timed menu: open, separator (NetBeans draws null entries as separators),
                    // add, import, copy, delete, rename, separator; eight entries, which is the
                    // count mergeActions copies. The open cookie gets an empty third argument
                    // here, where the UserFiles branch passes the element name.
                    newActions = new Action[]{new OpenScriptAction(new OpenScriptCookie(subPart.getProject(), subPart.getName(),"",subPart.getPartName())),
                        null,
                        new AddScriptAction(new AddScriptCookie(subPart.getProject(), subPart.getElementName(), subPart.getPartName(), subPart.getName(),"",bundle.getString("ELEMENT-Timed"))),
                        new ImportScriptAction(new ImportScriptCookie(subPart.getProject(), subPart.getElementName(), subPart.getPartName(), subPart.getName(), "")),
                        new CopyScriptAction(new CopyScriptCookie(subPart.getProject(), subPart.getElementName(), subPart.getPartName(), "", "", subPart.getName())),
                        new DeleteScriptAction(new DeleteScriptCookie(subPart.getProject(), subPart.getElementName(), subPart.getPartName(), "", "", subPart.getName())),
                        new RenameScriptFileAction(new RenameScriptFileCookie(subPart.getPart(), subPart, null, subPart.getName())),
                        null
                    };
                    return mergeActions(superActions, newActions);
                } else if (subPart.getElementName().equals("Python")) { // NOI18N
                    // Same eight-slot layout; the trailing comma after the last null adds no
                    // element, so the length stays eight. The add cookie here is tied only to the
                    // project and part name.
                    newActions = new Action[]{
                        new OpenPythonAction(new OpenPythonCookie(subPart.getProject(), subPart.getName(), subPart.getPartName())),
                        null,
                        new AddPythonAction(new AddPythonCookie(subPart.getProject(), subPart.getPartName())),
                        new ImportPythonAction(new ImportPythonCookie(subPart.getProject(), subPart.getElementName(),subPart.getPartName())),
                        new CopyPythonAction(new CopyPythonCookie(subPart.getProject(), subPart.getName(), subPart.getPartName())),
                        new DeletePythonAction(new DeletePythonCookie(subPart.getProject(), subPart.getName(), subPart.getPartName())),
                        new RenamePythonAction(new RenamePythonCookie(subPart.getPart(), subPart)),
                        null, 
                    };
                    return mergeActions(superActions, newActions);
                }else if(subPart.getElementName().equals("UserFiles")) { // NOI18N
                    // Reuses the Timed script actions, differing only in the element name passed
                    // to the open cookie and the UserFiles title passed to the add cookie.
                    newActions = new Action[]{new OpenScriptAction(new OpenScriptCookie(subPart.getProject(), subPart.getName(),subPart.getElementName(),subPart.getPartName())),
                        null,
                        new AddScriptAction(new AddScriptCookie(subPart.getProject(), subPart.getElementName(), subPart.getPartName(), subPart.getName(),"",bundle.getString("ELEMENT-UserFiles"))),
                        new ImportScriptAction(new ImportScriptCookie(subPart.getProject(), subPart.getElementName(), subPart.getPartName(), subPart.getName(), "")),
                        new CopyScriptAction(new CopyScriptCookie(subPart.getProject(), subPart.getElementName(), subPart.getPartName(), "", "", subPart.getName())),
                        new DeleteScriptAction(new DeleteScriptCookie(subPart.getProject(), subPart.getElementName(), subPart.getPartName(), "", "", subPart.getName())),
                        new RenameScriptFileAction(new RenameScriptFileCookie(subPart.getPart(), subPart, null, subPart.getName())),
                        null
                    };
                    return mergeActions(superActions, newActions);
                }
            }
        }
        // Reached for other project types, other categories and any element name under Scripts not
        // handled above.
        return superActions;
    }

    // Puts the first 8 entries of newActions in front of all of superActions
    private static Action[] mergeActions(Action[] superActions, Action[] newActions) {
        // A newActions shorter than eight throws ArrayIndexOutOfBoundsException, and entries after the
        // eighth are dropped. Example: three inherited actions give an array of 11, with the
        // custom items at 0..7 and the inherited ones at 8..10.
        Action[] result = new Action[superActions.length + 8];
        System.arraycopy(newActions, 0, result, 0, 8);
        System.arraycopy(superActions, 0, result, 8, superActions.length);
        return result;
    }

    @Override
    public Action getPreferredAction() {
        // Double-click uses the same three-way test as getActions and opens the entry with the
        // same action type as that menu's first item; everything else gets the inherited preferred
        // action.
        if (subPart.getProject().getType() == ProjectData.TypeProject) {
            if (subPart.getCategoryName().equals("Scripts")) { // NOI18N
                if (subPart.getElementName().equals("Timed")) { // NOI18N
                    return new OpenScriptAction(new OpenScriptCookie(subPart.getProject(), subPart.getName(), subPart.getPartName(), "")); // NOI18N
                }else if(subPart.getElementName().equals("Python")) { // NOI18N
                    return new OpenPythonAction(new OpenPythonCookie(subPart.getProject(), subPart.getName(), subPart.getPartName()));
                    
                }else if(subPart.getElementName().equals("UserFiles")) { // NOI18N
                    return new OpenScriptAction(new OpenScriptCookie(subPart.getProject(), subPart.getName(), subPart.getElementName(), subPart.getPartName()));
                    
                }
            }
        }
        return super.getPreferredAction();
    }

    @Override
    protected Sheet createSheet() {
        Sheet sheet;
        Sheet.Set set;
        Sheet.Set set1;
        Sheet.Set set2;
        PropertySupport.Reflection propVal;
        // Default heading for the main property set; replaced below by a localized title for Timed
        // and UserFiles entries.
        String subPartName = subPart.getName();
        try {
            // Matching here ignores case, so an entry spelled in another case still gets a
            // localized heading even though the property branches below need exact matches. Leaf
            // and folder entries use different bundle keys, e.g. PART-Timed for a file and
            // PART-TimedDir for a folder.
            if(subPart.getCategoryName().equalsIgnoreCase("Scripts")){ // NOI18N
                if (subPart.getElementName().equalsIgnoreCase("Timed")) {// NOI18N
                    if(subPart.getIsLeaf())
                        subPartName = bundle.getString("PART-Timed");
                    else
                        subPartName = bundle.getString("PART-TimedDir"); // NOI18N
                }else if(subPart.getElementName().equalsIgnoreCase("UserFiles")) {// NOI18N
                    if(subPart.getIsLeaf())
                        subPartName = bundle.getString("PART-UserFiles");
                     else
                        subPartName = bundle.getString("PART-UserFilesDir"); // NOI18N
                
                }
            }
            
            
        } catch (Exception ex) {
            // Any failure while picking the title, such as a missing bundle key, falls back to the
            // raw entry name instead of aborting the sheet.
            subPartName = subPart.getName();
        }
             
         
        sheet = Sheet.createDefault();
        set = Sheet.createPropertiesSet();
        set.setDisplayName(subPartName);
        // The short description is the heading with the bundle's -INFO text appended.
        set.setShortDescription(subPartName + bundle.getString("-INFO")); // NOI18N
        // Each set is renamed after createPropertiesSet, so the three sets get distinct names
        // ("set", "parameters", "module") and do not replace one another when put into the sheet.
        set.setName("set"); // NOI18N
        
        set1 = Sheet.createPropertiesSet();
        set1.setDisplayName(bundle.getString("PARAMETERS")); // NOI18N
        set1.setShortDescription(bundle.getString("PARAMETERS-FUNCTIONS")); // NOI18N
        set1.setName("parameters"); // NOI18N
        
        set2 = Sheet.createPropertiesSet();
        set2.setDisplayName(bundle.getString("MODULE-DIR")); // NOI18N
        set2.setShortDescription(bundle.getString("MODULE-DIR")); // NOI18N
        set2.setName("module");
        

        // Create the object
        obj = new subPartObj(subPart);
        
        
        // Properties
        try {
            // The whole property block sits in one try: if subPartObj lacks an accessor, the
            // Reflection constructor throws, and the exception is passed to data.printStackTrace
            // while properties added before it stay in the sheet.
            if (subPart.getProject().getType() == ProjectData.TypeProject) {
                if (subPart.getCategoryName().equals("Scripts")) { // NOI18N
                    if (subPart.getElementName().equals("Timed") || subPart.getElementName().equals("UserFiles")) { // NOI18N
                        // The node_modules part under Timed is shown as a module: its name,
                        // last-modified time and module size go into the module set instead of the
                        // main set.
                        if (subPart.getElementName().equals("Timed") && subPart.getPartName().equals("node_modules")) {
                            // Naming a property lets Reflection find the accessors by bean naming,
                            // whereas the entries below name a getter directly with a null setter,
                            // which makes them read-only.
                            propVal = new PropertySupport.Reflection(obj, String.class, "name");
                            propVal.setName("name");
                            propVal.setDisplayName(bundle.getString("NAME"));
                            propVal.setShortDescription(subPartName + bundle.getString("'-NAME"));
                            set2.put(propVal);
                            
                            // A null setter makes this value read-only in the sheet.
                            propVal = new PropertySupport.Reflection(obj, String.class, "getLastModified", null);
                            propVal.setName("lastModify");
                            propVal.setDisplayName(bundle.getString("LAST-MODIFIED"));
                            propVal.setShortDescription(bundle.getString("LAST-MODIFIED-DESCRIPTION"));
                            set2.put(propVal);
                            
                            propVal = new PropertySupport.Reflection(obj, String.class, "getModuleSize", null);
                            propVal.setName("moduleSize");
                            propVal.setDisplayName(bundle.getString("SIZE-OF-MODULE"));
                            propVal.setShortDescription(bundle.getString("SIZE-OF-MODULE"));
                            set2.put(propVal);  
                            
                        }else{

                            // Other Timed and UserFiles entries list name, last-modified time,
                            // file type, script count and script size in the main set.
                            propVal = new PropertySupport.Reflection(obj, String.class, "name");
                            propVal.setName("name");
                            propVal.setDisplayName(bundle.getString("NAME"));
                            propVal.setShortDescription(subPartName + bundle.getString("'-NAME"));
                            set.put(propVal);

                            propVal = new PropertySupport.Reflection(obj, String.class, "getLastModified", null);
                            propVal.setName("lastModify");
                            propVal.setDisplayName(bundle.getString("LAST-MODIFIED"));
                            propVal.setShortDescription(bundle.getString("LAST-MODIFIED-DESCRIPTION"));
                            set.put(propVal);

                            propVal = new PropertySupport.Reflection(obj, String.class, "getUserFilesType", null);  // NOI18N
                            propVal.setName("type");
                            propVal.setDisplayName(bundle.getString("TYPE"));
                            propVal.setShortDescription(bundle.getString("FILE'-TYPE"));
                            set.put(propVal);

                            // Declared as Integer, unlike the String-typed properties around it.
                            propVal = new PropertySupport.Reflection(obj, Integer.class, "getScriptCount", null);  // NOI18N
                            propVal.setName("scriptCount");
                            propVal.setDisplayName(bundle.getString("NUMBER-OF-SCRIPTS"));
                            propVal.setShortDescription(bundle.getString("NUMBER-OF-SCRIPTS"));
                            set.put(propVal);

                            propVal = new PropertySupport.Reflection(obj, String.class, "getScriptSize", null);  // NOI18N
                            propVal.setName("scriptSize");
                            propVal.setDisplayName(bundle.getString("SIZE-OF-SCRIPTS"));
                            propVal.setShortDescription(bundle.getString("SIZE-OF-SCRIPTS"));
                            set.put(propVal);
                        }
                            
                    }else if(subPart.getElementName().equals("Python")) {
                        // Python entries show only name, file count and total size, all in the
                        // main set.
                        propVal = new PropertySupport.Reflection(obj, String.class, "name");
                        propVal.setName("name");
                        propVal.setDisplayName(bundle.getString("NAME"));
                        propVal.setShortDescription(subPartName + bundle.getString("'-NAME"));
                        set.put(propVal);

                        propVal = new PropertySupport.Reflection(obj, Integer.class, "getPythonCount", null);  // NOI18N
                        propVal.setName("pythonCount");
                        propVal.setDisplayName(bundle.getString("NUMBER-OF-PYTHON"));
                        propVal.setShortDescription(bundle.getString("NUMBER-OF-PYTHON"));
                        set.put(propVal);

                        propVal = new PropertySupport.Reflection(obj, String.class, "getPythonSize", null);  // NOI18N
                        propVal.setName("pythonSize");
                        propVal.setDisplayName(bundle.getString("SIZE-OF-PYTHON"));
                        propVal.setShortDescription(bundle.getString("SIZE-OF-PYTHON"));
                        set.put(propVal);
                            
                    }
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
        
        
        // Every set is added even when none of its properties were put, so each sheet carries the
        // same three groups in this order.
        sheet.put(set);
        sheet.put(set2);
         
        // parameters
        sheet.put(set1);

        return sheet;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Events this node receives as a listener are re-fired with the same property name and
        // values, so viewers watching the node see them.
        firePropertyChange(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Node.Cookie> T getCookie(Class<T> type) {
        // Each cookie type is answered only in the same TypeProject and "Scripts" case as the
        // menu, with a new cookie built from the current SubPart on each call. An unmatched type,
        // or a match whose conditions fail, falls through to the inherited lookup at the end.
        if (type == OpenScriptCookie.class) {
            if (subPart.getProject().getType() == ProjectData.TypeProject) {
                if (subPart.getCategoryName().equals("Scripts")) { // NOI18N
                    if (subPart.getElementName().equals("Timed")) { // NOI18N
                        return (T) new OpenScriptCookie(subPart.getProject(), subPart.getName(), "", subPart.getPartName());
                    }else if(subPart.getElementName().equals("UserFiles") && !subPart.getIcon().equals("org/renvimex/myscadaproject/icon/directory.png")){ // NOI18N
                        return (T) new OpenScriptCookie(subPart.getProject(), subPart.getName(), subPart.getElementName(), subPart.getPartName());
                    }
                }
            }
        } else if (type == AddScriptCookie.class) {
            if (subPart.getProject().getType() == ProjectData.TypeProject) {
                if (subPart.getCategoryName().equals("Scripts")) { // NOI18N
                    if (subPart.getElementName().equals("Timed")) { // NOI18N
                        return (T) new AddScriptCookie(subPart.getProject(), subPart.getElementName(), subPart.getPartName(), subPart.getName(), "", bundle.getString("ELEMENT-Timed")); // NOI18N
                    }else  if (subPart.getElementName().equals("UserFiles")) { // NOI18N
                        return (T) new AddScriptCookie(subPart.getProject(), subPart.getElementName(), subPart.getPartName(), subPart.getName(), "", bundle.getString("ELEMENT-UserFiles")); // NOI18N
                    }
                }
            }
        } else if (type == PrepareDebugCookie.class) {
            if (subPart.getProject().getType() == ProjectData.TypeProject) {
                if (subPart.getCategoryName().equals("Scripts")) { // NOI18N
                     if (subPart.getElementName().equals("Timed")) { // NOI18N
                        return (T) new PrepareDebugCookie(subPart.getProject(), bundle.getString("ELEMENT-Timed")); // NOI18N
                    }else if (subPart.getElementName().equals("UserFiles")) { // NOI18N
                        return (T) new PrepareDebugCookie(subPart.getProject(), bundle.getString("ELEMENT-UserFiles")); // NOI18N
                    }else if (subPart.getElementName().equals("Python") && subPart.getName().toLowerCase().endsWith(".py")) { // NOI18N
                        return (T) new PrepareDebugCookie(subPart.getProject(), bundle.getString("ELEMENT-Python")); // NOI18N
                    }
                }
            }
        } else if (type == ImportScriptCookie.class) {
            if (subPart.getProject().getType() == ProjectData.TypeProject) {
                if (subPart.getCategoryName().equals("Scripts")) { // NOI18N
                    // Import, copy and delete for scripts share one shape: Timed and UserFiles
                    // both qualify and the element name goes into the cookie.
                    if (subPart.getElementName().equals("Timed") || subPart.getElementName().equals("UserFiles")) { // NOI18N
                        return (T) new ImportScriptCookie(subPart.getProject(), subPart.getElementName(), subPart.getPartName(), subPart.getName(), ""); // NOI18N
                    }
                }
            }
        } else if (type == CopyScriptCookie.class) {
            if (subPart.getProject().getType() == ProjectData.TypeProject) {
                if (subPart.getCategoryName().equals("Scripts")) { // NOI18N
                    if (subPart.getElementName().equals("Timed") || subPart.getElementName().equals("UserFiles")) { // NOI18N
                        return (T) new CopyScriptCookie(subPart.getProject(), subPart.getElementName(), subPart.getPartName(), "", "", subPart.getName()); // NOI18N
                    }
                }
            }
        } else if (type == DeleteScriptCookie.class) {
            if (subPart.getProject().getType() == ProjectData.TypeProject) {
                if (subPart.getCategoryName().equals("Scripts")) { // NOI18N
                    if (subPart.getElementName().equals("Timed") || subPart.getElementName().equals("UserFiles")) { // NOI18N
                        return (T) new DeleteScriptCookie(subPart.getProject(), subPart.getElementName(), subPart.getPartName(), "", "", subPart.getName()); // NOI18N
                    }
                }
            }
        }else if (type == OpenPythonCookie.class) {
            if (subPart.getProject().getType() == ProjectData.TypeProject) {
                if (subPart.getCategoryName().equals("Scripts")) { // NOI18N
                    // Python cookies need the Python element; most carry the entry name and part
                    // name, while add takes only the part name, import takes the element and part
                    // names, and rename takes the part and entry objects.
                    if (subPart.getElementName().equals("Python")) { // NOI18N
                        return (T) new OpenPythonCookie(subPart.getProject(), subPart.getName(), subPart.getPartName());
                    }
                    
                }
            }
        }
        else if (type == AddPythonCookie.class) {
            if (subPart.getProject().getType() == ProjectData.TypeProject) {
                if (subPart.getCategoryName().equals("Scripts")) { // NOI18N
                    if (subPart.getElementName().equals("Python")) { // NOI18N
                        return (T) new AddPythonCookie(subPart.getProject(), subPart.getPartName());
                    }
                    
                }
            }
        }else if (type == ImportPythonCookie.class) {
            if (subPart.getProject().getType() == ProjectData.TypeProject) {
                if (subPart.getCategoryName().equals("Scripts")) { // NOI18N
                    if (subPart.getElementName().equals("Python")) { // NOI18N
                        return (T) new ImportPythonCookie(subPart.getProject(), subPart.getElementName(),subPart.getPartName());
                    }
                    
                }
            }
        }else if (type == DeletePythonCookie.class) {
            if (subPart.getProject().getType() == ProjectData.TypeProject) {
                if (subPart.getCategoryName().equals("Scripts")) { // NOI18N
                    if (subPart.getElementName().equals("Python")) { // NOI18N
                        return (T) new DeletePythonCookie(subPart.getProject(), subPart.getName(), subPart.getPartName());
                    }
                    
                }
            }
        }else if(type== RenamePythonCookie.class){
            if (subPart.getProject().getType() == ProjectData.TypeProject) {
                if (subPart.getCategoryName().equals("Scripts")) { // NOI18N
                    if (subPart.getElementName().equals("Python")) { // NOI18N
                        return (T) new RenamePythonCookie(subPart.getPart(), subPart);
                    }
                    
                }
            }
        }else if(type== CopyPythonCookie.class){
            if (subPart.getProject().getType() == ProjectData.TypeProject) {
                if (subPart.getCategoryName().equals("Scripts")) { // NOI18N
                    if (subPart.getElementName().equals("Python")) { // NOI18N
                        return (T) new CopyPythonCookie(subPart.getProject(), subPart.getName(), subPart.getPartName());
                    }
                    
                }
            }
        }
         
        // Everything not handled above, including script cookies asked of Python entries and the
        // reverse, is resolved by AbstractNode.
        return super.getCookie(type);
    }
}
