/*
 * Presents a More entry as a NetBeans node in the script tree and supplies its menu actions,
 * default open action, property sheet and capability cookies. Folders get a MoreChildren listing
 * their contents, and leaves get no children. Actions, the preferred action, the properties and
 * the script cookies are offered only when the project has the project type and the entry sits
 * under the Scripts category in the Timed or UserFiles element; otherwise the inherited behaviour
 * applies. The cookies carry the project together with the element, part and sub-part names and
 * the entry's relative path from More.getPath.
 */
package org.renvimex.myscadaproject.node;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.Action;

import org.renvimex.datamodule.ProjectData;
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
import org.renvimex.myscadaproject.cookie.PrepareDebugCookie;
import org.renvimex.myscadaproject.cookie.RenameScriptFileCookie;
import org.renvimex.myscadaproject.treeObjects.moreObj;
import org.openide.nodes.AbstractNode;
import org.openide.nodes.Children;
import org.openide.nodes.PropertySupport;
import org.openide.nodes.Sheet;
import org.openide.util.HelpCtx;

public class MoreNode extends AbstractNode implements PropertyChangeListener {    
    public More more;
    /**
     * Null until createSheet runs; each sheet creation replaces it with a fresh moreObj bound to
     * the same entry.
     */
    public moreObj obj=null;
    private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle");
    
    public MoreNode(More more) {                   
        // The leaf flag decides the children. A folder gets a MoreChildren, which lists the
        // directory right away in its own constructor, and a leaf gets Children.LEAF.
        super(more.getIsLeaf() ? Children.LEAF : new MoreChildren(more));
        this.more = more;
        // The programmatic name is left empty; only the display name shows the entry's file name.
        setName("");
        setDisplayName(more.getName()); 
        // An entry without its own icon falls back to the icon of its sub-part.
        setIconBaseWithExtension(more.getIcon().isEmpty() ? more.getSubPart().getIcon() : more.getIcon());                   

    }
    
    @Override
    public HelpCtx getHelpCtx() { return null; }        
     
    @Override
    public Action[] getActions(boolean context) {        
        // The node's default actions are kept and placed after the script actions.
        Action[] actions = super.getActions(context);               
        Action[] Scripts;
        int intSize=0;
        Action[] actionList;        
        if (more.getProject().getType() == ProjectData.TypeProject) {            
            if(more.getCategoryName().equals("Scripts")){
                // Konkretny plik skryptu
                if (more.getElementName().equals("Timed")) {
                    // A Timed item gets eight entries: open, separator, add, import, copy, delete,
                    // rename and separator, where the null entries show as menu separators. The
                    // open cookie gets the entry name with empty third and fourth arguments.
                    Scripts = new Action[] { 
                        new OpenScriptAction(new OpenScriptCookie(more.getProject(), more.getName(),"","")),                                            
                        null,
                        new AddScriptAction(new AddScriptCookie(more.getProject(), more.getElementName(),more.getPartName(),more.getSubPartName(), more.getPath(), bundle.getString("ELEMENT-Timed"))),        
                        new ImportScriptAction (new ImportScriptCookie(more.getProject(), more.getElementName(),more.getPartName(),more.getSubPartName(),more.getPath())),
                        new CopyScriptAction (new CopyScriptCookie (more.getProject(), more.getElementName(),more.getPartName(),more.getSubPartName(),more.getPath(),more.getName())),                                                    
                        new DeleteScriptAction (new DeleteScriptCookie (more.getProject(), more.getElementName(),more.getPartName(),more.getSubPartName(),more.getPath(),more.getName())),               
                        new RenameScriptFileAction (new RenameScriptFileCookie(more.getSubPart().getPart(), more.getSubPart(), more, more.getName())),                                                        
                        null
                    };                    
                    intSize = Scripts.length;              
                    actionList = new Action[actions.length + intSize];
                    // Script entries fill indices 0 to intSize-1 and the defaults follow them.
                    // With 8 script entries and 3 defaults, the menu has 11 items.
                    System.arraycopy(Scripts, 0, actionList, 0, intSize);
                    System.arraycopy(actions, 0, actionList, intSize, actions.length);
                    return actionList;
                // Wszystkie skrypty        
                }else if(more.getElementName().equals("UserFiles")){
                    // Same layout as the Timed menu. Here the open cookie receives the element
                    // name and the entry name as its third and fourth arguments, and the add
                    // cookie carries the UserFiles label.
                    Scripts = new Action[] {
                        new OpenScriptAction(new OpenScriptCookie(more.getProject(),more.getName(), more.getElementName(), more.getName())),                        
                        null,                        
                        new AddScriptAction(new AddScriptCookie (more.getProject(), more.getElementName(),more.getPartName(), more.getSubPartName(), more.getPath(), bundle.getString("ELEMENT-UserFiles"))),           
                        new ImportScriptAction (new ImportScriptCookie(more.getProject(), more.getElementName(),more.getPartName(),more.getSubPartName(),more.getPath())),
                        new CopyScriptAction (new CopyScriptCookie (more.getProject(), more.getElementName(),more.getPartName(),more.getSubPartName(),more.getPath(), more.getName())),                                                
                        new DeleteScriptAction (new DeleteScriptCookie (more.getProject(), more.getElementName(),more.getPartName(),more.getSubPartName(),more.getPath(), more.getName())),
                        new RenameScriptFileAction (new RenameScriptFileCookie(more.getSubPart().getPart(), more.getSubPart(), more, more.getName())),                                                        
                        null
                    };
                    intSize = Scripts.length;       
                    actionList = new Action[actions.length + intSize];
                    System.arraycopy(Scripts, 0, actionList, 0, intSize);
                    System.arraycopy(actions, 0, actionList, intSize, actions.length);
                    return actionList;
                }
            }                                    
        }
        // Other project types, categories or elements get only the default actions.
        return actions;
    }

    /* domyslna akcja dla myszy */
    @Override
    public Action getPreferredAction()
    {
        if (more.getProject().getType() == ProjectData.TypeProject) {            
            if(more.getCategoryName().equals("Scripts")){
                if (more.getElementName().equals("Timed")) {                    
                    // The file is addressed as part/sub-part/relative path, for example
                    // P/S/a/b/c.js. Timed passes an empty element, while UserFiles passes its
                    // element name.
                    return new OpenScriptAction(new OpenScriptCookie(more.getProject(), "", "", more.getPartName()+"/"+more.getSubPartName()+"/"+more.getPath()));
                } else if (more.getElementName().equals("UserFiles")) {
                    return new OpenScriptAction(new OpenScriptCookie(more.getProject(), "",more.getElementName(), more.getPartName()+"/"+more.getSubPartName()+"/"+more.getPath()));
                } 
            }
        }    
        return super.getPreferredAction();
    }    
    
    @Override
    protected Sheet createSheet() {                        
        // The property set title starts as the file name and is replaced by a bundle label for the
        // kind of entry. These checks ignore case, unlike the other checks in this class.
        String nodeName=more.getName();
        try{            
            if(more.getCategoryName().equalsIgnoreCase("Scripts")){
                // Konkretny plik skryptu
                if(more.getElementName().equalsIgnoreCase("Timed")){
                    // For Timed entries, leaves get the file label and folders get the folder
                    // label.
                    if(more.getIsLeaf()) nodeName=bundle.getString("PART-Timed");
                    else nodeName=bundle.getString("PART-TimedDir");
                }            
                // Wszystkie skrypty            
                if(more.getElementName().equalsIgnoreCase("UserFiles")){
                    // For UserFiles entries, a name ending in .js is labelled as a file even when
                    // the entry is not a leaf.
                    if(more.getIsLeaf() || more.getName().toLowerCase().endsWith(".js")) nodeName=bundle.getString("PART-UserFiles");
                    else nodeName=bundle.getString("PART-UserFilesDir");
                }         
            }
        }catch(Exception e){
            // A missing bundle key, or any other failure in the lookup, falls back to the plain
            // file name.
            nodeName=more.getName();
        }        
        // Two property sets are added: one titled by nodeName that holds the file properties, and
        // a parameters set that this method leaves empty.
        Sheet sheet = Sheet.createDefault();
        Sheet.Set name = Sheet.createPropertiesSet();              
        name.setDisplayName(nodeName);
        name.setShortDescription(nodeName + bundle.getString("-INFO"));
        // The set names are internal identifiers; the titles come from setDisplayName.
        name.setName("set");        
               
        Sheet.Set parameters = Sheet.createPropertiesSet();   
        parameters.setDisplayName(bundle.getString("PARAMETERS"));
        parameters.setShortDescription(bundle.getString("PARAMETERS-FUNCTIONS"));
        parameters.setName("parameters");
                     
        // The properties read their values by reflection from this moreObj. If a named method is
        // missing, the Reflection constructor throws, and the properties after it are skipped.
        obj = new moreObj(more);        
        try {
            //plik skryptu            
            if (more.getProject().getType() == ProjectData.TypeProject) {            
                if(more.getCategoryName().equals("Scripts")){                
                    if (more.getElementName().equals("UserFiles") || more.getElementName().equals("Timed")) {
                        // name                                            
                        PropertySupport.Reflection p=new PropertySupport.Reflection(obj, String.class, "name");
                        p.setName("name");
                        p.setDisplayName(bundle.getString("NAME"));                        
                        p.setShortDescription(nodeName + bundle.getString("'-NAME") );                       
                        name.put(p);    
                        // last modify data
                        p=new PropertySupport.Reflection(obj, String.class, "getLastModified", null);
                        p.setName("lastModify");
                        p.setDisplayName(bundle.getString("LAST-MODIFIED"));
                        p.setShortDescription(bundle.getString("LAST-MODIFIED-DESCRIPTION"));
                        name.put(p); 
                        // type                        
                        p=new PropertySupport.Reflection(obj, String.class, "getUserFilesType", null);
                        p.setName("type");
                        p.setDisplayName(bundle.getString("TYPE"));
                        p.setShortDescription(bundle.getString("FILE'-TYPE"));
                        name.put(p);        
                        // Count
                        p=new PropertySupport.Reflection(obj, Integer.class, "getScriptCount", null);
                        p.setName("scriptCount");
                        p.setDisplayName(bundle.getString("NUMBER-OF-SCRIPTS"));
                        p.setShortDescription(bundle.getString("NUMBER-OF-SCRIPTS"));
                        name.put(p); 
                        // Size
                        p=new PropertySupport.Reflection(obj, String.class, "getScriptSize", null);
                        p.setName("scriptSize");
                        p.setDisplayName(bundle.getString("SIZE-OF-SCRIPTS"));
                        p.setShortDescription(bundle.getString("SIZE-OF-SCRIPTS"));
                        name.put(p);                                 
                    }
                }            
            }
        } catch (Exception ex) {                
            // A failure is logged, and the sheet is still returned with whatever properties were
            // added before it.
            data.printStackTrace(ex);
        }  
        sheet.put(name);               
        sheet.put(parameters);   
        return sheet;
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent evt) { firePropertyChange(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue()); }

    @Override
    public Cookie getCookie (Class type) {       
        // Open is offered only for non-directory entries in Timed or UserFiles; folders fall
        // through to the inherited lookup.
        if(type==OpenScriptCookie.class){ 
            if (more.getProject().getType() == ProjectData.TypeProject) {            
                if(more.getCategoryName().equals("Scripts")){                
                    if (more.getElementName().equals("Timed")) {
                        // The cookie path uses the same part/sub-part/relative path form as
                        // getPreferredAction.
                        if(!more.getIcon().equals("org/renvimex/myscadaproject/icon/directory.png")) return new OpenScriptCookie(more.getProject(),"","", more.getPartName()+"/"+more.getSubPartName()+"/"+more.getPath());
                    } else if (more.getElementName().equals("UserFiles")) {
                        if(!more.getIcon().equals("org/renvimex/myscadaproject/icon/directory.png")) return new OpenScriptCookie(more.getProject(),"",more.getElementName(), more.getPartName()+"/"+more.getSubPartName()+"/"+more.getPath());
                    }
                }
            }    
        }else if(type==AddScriptCookie.class){ 
            if (more.getProject().getType() == ProjectData.TypeProject) {            
                if(more.getCategoryName().equals("Scripts")){                
                    if (more.getElementName().equals("Timed")) {
                        // The add and debug cookies differ between the two elements only in the
                        // bundle label they carry.
                        return new AddScriptCookie(more.getProject(), more.getElementName(),more.getPartName(),more.getSubPartName(), more.getPath(), bundle.getString("ELEMENT-Timed"));
                    } else if (more.getElementName().equals("UserFiles")) {
                        return new AddScriptCookie(more.getProject(), more.getElementName(),more.getPartName(),more.getSubPartName(), more.getPath(), bundle.getString("ELEMENT-UserFiles"));
                    }
                }
            }    
        }else if(type==PrepareDebugCookie.class){ 
            if (more.getProject().getType() == ProjectData.TypeProject) {            
                if(more.getCategoryName().equals("Scripts")){                           
                    if (more.getElementName().equals("Timed")) {
                        return new PrepareDebugCookie(more.getProject(), bundle.getString("ELEMENT-Timed"));
                    } else if (more.getElementName().equals("UserFiles")) {
                        return new PrepareDebugCookie(more.getProject(), bundle.getString("ELEMENT-UserFiles"));
                    }
                }
            }    
        //IMPORT SCRIPT
        }else if(type == ImportScriptCookie.class){
            // Import, copy and delete take the same arguments for both elements, and copy and
            // delete also carry the entry name.
            if (more.getProject().getType() == ProjectData.TypeProject) {            
                if(more.getCategoryName().equals("Scripts")){                                           
                    if (more.getElementName().equals("UserFiles") || more.getElementName().equals("Timed")) {
                        return new ImportScriptCookie(more.getProject(), more.getElementName(),more.getPartName(),more.getSubPartName(),more.getPath());
                    }
                }
            } 
        //KOPIOWANIE PLIKU
        } else if (type == CopyScriptCookie.class) {
            if (more.getProject().getType() == ProjectData.TypeProject) {
                if (more.getCategoryName().equals("Scripts")) {
                    if (more.getElementName().equals("UserFiles") || more.getElementName().equals("Timed")) {
                        return new CopyScriptCookie(more.getProject(), more.getElementName(), more.getPartName(), more.getSubPartName(), more.getPath(), more.getName());
                    }
                }
            }
        //USUWANIE PLIKU
        } else if (type == DeleteScriptCookie.class) {
            if (more.getProject().getType() == ProjectData.TypeProject) {
                if (more.getCategoryName().equals("Scripts")) {
                    if (more.getElementName().equals("UserFiles") || more.getElementName().equals("Timed")) {
                        return new DeleteScriptCookie(more.getProject(), more.getElementName(), more.getPartName(), more.getSubPartName(), more.getPath(), more.getName());
                    }
                }
            }
        }
        // Any other cookie type, or a request outside the Scripts elements, is answered by the
        // superclass.
        return super.getCookie(type);
    }
}
