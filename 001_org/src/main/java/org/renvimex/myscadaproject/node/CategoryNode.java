/*
 * Presents one project category as a NetBeans tree node and drives its context menu, default
 * action, cookies, drag-and-drop and property sheet from the Category it wraps. Almost every
 * choice is keyed on the category's raw name, such as "Views" or "Tags Database", and most
 * features are enabled only when the owning project's type is 0. createSheet wraps the category in
 * a categoryObj held in the field obj. Each editable property below reads and writes through that
 * object. Each property pairs a PropertySupport.ReadWrite with a PropertyEditorSupport that
 * registers itself as an InplaceEditor.Factory, so the sheet shows a combo box, spinner or slider
 * whose listeners write straight back to the categoryObj. Drops of PartNode or ElementNode
 * instances return PasteType objects that call Utility helpers to copy the content when pasted.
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
import org.renvimex.myscadaproject.cookie.AddDatalogCookie;
import org.renvimex.myscadaproject.cookie.AddLayoutCookie;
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
import org.renvimex.myscadaproject.cookie.OpenCASAlarmsCookie;
import org.renvimex.myscadaproject.cookie.OpenConnectionsCookie;
import org.renvimex.myscadaproject.cookie.OpenDatabaseCookie;
import org.renvimex.myscadaproject.cookie.OpenDatalogsSettingCookie;
import org.renvimex.myscadaproject.cookie.OpenUsersCookie;
import org.renvimex.myscadaproject.cookie.ProjectLookCookie;
import org.renvimex.myscadaproject.cookie.ReportWizardCookie;
import org.renvimex.myscadaproject.cookie.TagDbDocCookie;
import org.renvimex.myscadaproject.cookie.UsedTagsCookie;
import org.renvimex.myscadaproject.script.propertyColorReadWrite;
import org.renvimex.myscadaproject.treeObjects.categoryObj;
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
 * Implements PropertyChangeListener only so it can re-fire received events as its own property
 * changes. The public fields are also read by the inner property classes through the enclosing
 * instance, for example CategoryNode.this.category in the editors' reset methods.
 */
public class CategoryNode extends AbstractNode implements PropertyChangeListener{

    /**
     * The model behind this node, set once in the constructor. getActions, createSheet, getCookie
     * and getDropType all branch on its name and on the type of its project, so renaming a
     * category changes which features it gets.
     */
    public Category category=null;
    /**
     * Replaced with a new categoryObj on every createSheet call and null before the first one. The
     * property objects built in createSheet receive it as a constructor argument rather than
     * reading this field.
     */
    public categoryObj obj=null;
    
    
    /**
     * Create new node
     * @param c
     */
    public CategoryNode(Category c) {
        // A leaf category gets Children.LEAF, so the tree shows no expand handle. Any other
        // category gets an ElementChildren built from the same Category, which supplies its child
        // nodes.
        super(c.getIsLeaf()?Children.LEAF:new ElementChildren(c));
        category=c;
        // The node name stays the raw category name, which the other methods compare against
        // literal strings. Only the display name set next is localized.
        setName(c.getName());
        setDisplayName(displayName());
        // The icon resource path comes from the Category itself, so each category kind supplies
        // its own icon.
        setIconBaseWithExtension(c.getIcon());
    }   
    

    @Override
    public HelpCtx getHelpCtx()
    {
       // Every node of this class returns the same help id. The properties built in createSheet
       // use the same id as their helpID value.
       return new HelpCtx("org.renvimex.manual.properties");
    } 
    
    /**
     * Builds the localized title from the key "CATEGORY-" plus the name with all spaces removed.
     * For example, "Tags Database" looks up "CATEGORY-TagsDatabase".
     */
    private String displayName() {
        try {
            return ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-"+category.getName().replace(" ", ""));        
        } catch (Exception e) {
            // Any failure, such as a missing bundle or key, falls back to the raw category name,
            // so an unknown category still gets a readable title.
            return category.getName();
        }
    }    
    
    /**
     * A leaf has no children to reveal, so it keeps its closed icon even when the tree asks for
     * the opened one.
     */
    @Override
    public Image getOpenedIcon(int i) {
        if(category.getIsLeaf())return super.getIcon(i);
        else return super.getOpenedIcon(i);
    }       
    
    /**
     * Puts the category-specific actions in front of the inherited ones. Each group ends in a null
     * entry, which NetBeans renders as a menu separator. For projects of any type other than 0, or
     * for a name with no branch below, the inherited array is returned unchanged.
     */
    @Override
    public Action[] getActions(boolean popup) {
        // The base actions are fetched before the try block, so the catch below can still return
        // them when building the extra entries fails.
        Action[] nd=super.getActions(popup);
        try {
            // Only projects of type 0 get extra menu entries. Every other type returns the
            // inherited actions unchanged.
            if(category.getProject().getType()==2 || category.getProject().getType()!=0)return nd;
            if (category.getName().equals("Views")) {
                // Views gets add-view, used-tags and find-tag actions plus a trailing separator,
                // four entries in all. AddViewCookie is built with true here.
                Action[] nda= {
                    (Action) new AddViewAction(new AddViewCookie(category.getProject(),true)),
                    (Action) new UsedTagsAction(new UsedTagsCookie(category.getProject())),
                    (Action) new FindTagAction(new FindTagCookie(category.getProject())),
                    null
                };
                // Copies the four own entries to positions 0 to 3 and the base actions after them.
                // For example, with 5 base actions the result has 9 entries and the base actions
                // sit at 4 to 8. The literal 4 must match nda.length, or the copy throws or leaves
                // trailing null slots.
                Action[] nda2 = new Action[nd.length + 4];
                System.arraycopy(nda,0,nda2,0,4);
                System.arraycopy(nd,0,nda2,4,nd.length);
                return nda2;                
            }
            else if (category.getName().equals("Layouts")) {
                // The Layouts, Documents, Connections, Scripts, Sounds and Users branches all
                // follow this two-entry shape: one action and a separator, merged with an offset
                // of 2.
                Action[] nda= {
                    (Action) new AddLayoutAction(new AddLayoutCookie(category.getProject())),
                    null
                };
                Action[] nda2 = new Action[nd.length + 2];
                System.arraycopy(nda,0,nda2,0,2);
                System.arraycopy(nd,0,nda2,2,nd.length);
                return nda2;                
            } 
            else if (category.getName().equals("Documents")) {
                Action[] nda= {
                    (Action) new ImportDocAction(new ImportDocCookie(category.getProject())),
                    null
                };
                Action[] nda2 = new Action[nd.length + 2];
                System.arraycopy(nda,0,nda2,0,2);
                System.arraycopy(nd,0,nda2,2,nd.length);
                return nda2;
            }
            else if (category.getName().equals("AdvancedTrends")) {
                // AdvancedTrends mirrors the Views branch and has four entries. Its add cookie
                // also gets true.
                Action[] nda= {
                    (Action) new AddTrendAdvAction(new AddTrendAdvCookie(category.getProject(),true)),
                    (Action) new UsedTagsAction(new UsedTagsCookie(category.getProject())),
                    (Action) new FindTagAction(new FindTagCookie(category.getProject())),
                    null
                };
                Action[] nda2 = new Action[nd.length + 4];
                System.arraycopy(nda,0,nda2,0,4);
                System.arraycopy(nd,0,nda2,4,nd.length);
                return nda2;                
            }
            else if (category.getName().equals("CASAlarms")) {
                // CASAlarms adds an opener plus export and import actions. Export and import each
                // receive their own new CASAlarmsDocCookie for the same project.
                Action[] nda= {
                    (Action) new OpenCASAlarmsAction(new OpenCASAlarmsCookie(category.getProject())),
                    (Action) new CASAlarmExportAction(new CASAlarmsDocCookie(category.getProject())),
                    (Action) new CASAlarmImportAction(new CASAlarmsDocCookie(category.getProject())),
                    null
                };
                Action[] nda2 = new Action[nd.length + 4];
                System.arraycopy(nda,0,nda2,0,4);
                System.arraycopy(nd,0,nda2,4,nd.length);
                return nda2;                
            }
            else if (category.getName().equals("Datalogs")) {
                // Datalogs puts a separator between the settings opener and the add action, so the
                // merged block is four entries long. Its AddDatalogCookie is built with false.
                Action[] nda= {
                    (Action) new OpenDatalogsSettingAction(new OpenDatalogsSettingCookie(category.getProject())),
                    null,
                    (Action) new AddDatalogAction(new AddDatalogCookie(category.getProject(),false)),
                    null
                };
                Action[] nda2 = new Action[nd.length + 4];
                System.arraycopy(nda,0,nda2,0,4);
                System.arraycopy(nd,0,nda2,4,nd.length);
                return nda2;                
            }
            else if (category.getName().equals("Tags Database")) {
                // Tags Database builds one of two lists. The OPC import entry and its separator
                // are added only when ProjectData.typeConArray contains TYPE_OPCUA and the
                // project's getSpojeniOPC list is not empty.
                List odl = Arrays.asList(ProjectData.typeConArray);                
                Action[] nda;
                // The three conditions are tested left to right, so getData() is reached only
                // after the type check passes and getProject() is non-null.
                if (odl.contains(ProjectData.TYPE_OPCUA)&&(category.getProject() != null )&&(!category.getProject().getData().getSpojeniOPC().isEmpty())){
                    nda = new Action[]{
                            (Action) new OpenDatabaseAction(new OpenDatabaseCookie(category.getProject())),
                            null,
                            (Action) new AddTagsDbAction(new AddTagsDbCookie(category.getProject())),
                            (Action) new AddCleanTagsDbAction(new AddTagsDbCookie(category.getProject())),
                            (Action) new DeleteUnusedTagsDbAction(new AddTagsDbCookie(category.getProject())),
                            (Action) new RefreshReferencesAction(new AddTagsDbCookie(category.getProject())),
                            null,
                            (Action) new ImportOpc2TagDBAction(new ImportOpc2TagDBCookie(category.getProject())),
                            null,
                            (Action) new TagDbExportAction(new TagDbDocCookie(category.getProject())),
                            (Action) new TagDbImportAction(new TagDbDocCookie(category.getProject())),
                            null
                        };
                }
                else{
                    nda= new Action[]{
                            (Action) new OpenDatabaseAction(new OpenDatabaseCookie(category.getProject())),
                            null,
                            (Action) new AddTagsDbAction(new AddTagsDbCookie(category.getProject())),
                            (Action) new AddCleanTagsDbAction(new AddTagsDbCookie(category.getProject())),
                            (Action) new DeleteUnusedTagsDbAction(new AddTagsDbCookie(category.getProject())),
                            (Action) new RefreshReferencesAction(new AddTagsDbCookie(category.getProject())),
                            null,
                            (Action) new TagDbExportAction(new TagDbDocCookie(category.getProject())),
                            (Action) new TagDbImportAction(new TagDbDocCookie(category.getProject())),
                            null
                        };                        
                }
                // These two lists differ in length, 12 entries with the OPC import and 10 without,
                // so this branch sizes and offsets by nda.length instead of a literal.
                Action[] nda2 = new Action[nd.length + nda.length];
                System.arraycopy(nda,0,nda2,0,nda.length);
                System.arraycopy(nd,0,nda2,nda.length,nd.length);
                return nda2;                
            }                  
            else if (category.getName().equals("Connections")) {
                Action[] nda= {
                    (Action) new OpenConnectionsAction(new OpenConnectionsCookie(category.getProject())),
                    null
                };
                Action[] nda2 = new Action[nd.length + 2];
                System.arraycopy(nda,0,nda2,0,2);
                System.arraycopy(nd,0,nda2,2,nd.length);
                return nda2;                
            }             
            else if (category.getName().equals("Scripts")) {
                Action[] nda= {
                    (Action) new ReportWizardAction(new ReportWizardCookie(category.getProject())),
                    null
                };
                Action[] nda2 = new Action[nd.length + 2];
                System.arraycopy(nda,0,nda2,0,2);
                System.arraycopy(nd,0,nda2,2,nd.length);
                return nda2;                
            }                
            else if (category.getName().equals("Sounds")) {
                Action[] nda= {
                    (Action) new ImportSoundAction(new ImportSoundCookie(category.getProject())),
                    null
                };
                Action[] nda2 = new Action[nd.length + 2];
                System.arraycopy(nda,0,nda2,0,2);
                System.arraycopy(nd,0,nda2,2,nd.length);
                return nda2;                
            }                  
            else if (category.getName().equals("Users")) {
                Action[] nda= {
                    (Action) new OpenUsersAction(new OpenUsersCookie(category.getProject())),
                    null
                };
                Action[] nda2 = new Action[nd.length + 2];
                System.arraycopy(nda,0,nda2,0,2);
                System.arraycopy(nd,0,nda2,2,nd.length);
                return nda2;                
            }               
            // Any category name not matched above, including a misspelled one, simply gets the
            // base actions.
            return nd;
        }
        catch(Exception e) {
            // A failure while building actions or reading the project is logged, and the base
            // actions are returned, so the context menu still opens.
            data.printStackTrace(e);
            return nd;
        }            
    }
    
    /**
     * Chooses the double-click action. A leaf category in a type-0 project, or one with no
     * project, maps four names to the same openers used in the menus. Non-leaf categories get the
     * default action at once.
     */
    @Override
    public Action getPreferredAction() {
        try {
            // A null project passes this test, so the chosen action is then built with a cookie
            // that holds null.
            if (category.getIsLeaf()&&(category.getProject() == null || category.getProject().getType()==0)) {
                if (category.getName().equals("CASAlarms")) 
                    return (Action) new OpenCASAlarmsAction(new OpenCASAlarmsCookie(category.getProject()));
                else if (category.getName().equals("Tags Database")) 
                    return (Action) new OpenDatabaseAction(new OpenDatabaseCookie(category.getProject()));
                else if (category.getName().equals("Connections")) 
                    return (Action) new OpenConnectionsAction(new OpenConnectionsCookie(category.getProject()));
                else if (category.getName().equals("Users")) 
                    return (Action) new OpenUsersAction(new OpenUsersCookie(category.getProject()));
            } else
                return super.getPreferredAction();
        }
        catch (Exception ex) {
            data.printStackTrace(ex);
        }
        // Reached by leaf names without a mapping, such as "Sounds", and after a logged exception.
        // Both cases fall back to the framework default.
        return super.getPreferredAction();
    }   
    
    /**
     * Builds two property sets: "set" for the category's own data and "errbox". Both are always
     * put into the sheet, even when a branch below adds nothing to them. Only the Views branch
     * fills errbox.
     */
    @Override
    protected Sheet createSheet() {
        Sheet sheet = Sheet.createDefault();
        Sheet.Set prop = Sheet.createPropertiesSet();
        // The Connections title is the default heading of "set". It stays in place for projects of
        // other types and for names without a branch, where the set ends up empty.
        prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Connections"));
        prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("CATEGORY-INFO"));
        prop.setName("set");
        // The error-box set gets its title and description here for every category, but it
        // receives properties only under Views.
        Sheet.Set errbox = Sheet.createPropertiesSet();
        errbox.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ERROR-BOX"));
        errbox.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ERROR-BOX-INFO"));
        errbox.setName("errbox");
        // A fresh categoryObj is built for each sheet. Every property created below shares it, so
        // a value written through one editor is what the other properties of the same sheet read
        // back.
        obj=new categoryObj(category);
        try {
            // Same type gate as getActions: only type 0 gets any properties.
            if(category.getProject().getType()!=2 && category.getProject().getType()==0) {
                if (category.getName().equals("Views")) {
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Views"));
                    prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("VIEWS-INFO"));
                    // The four-argument Reflection constructor with a null setter name makes a
                    // read-only property that calls obj.getViewsCount(). It throws
                    // NoSuchMethodException if no such getter exists.
                    PropertySupport.Reflection viewsCount=new PropertySupport.Reflection(obj, Integer.class, "getViewsCount",null);
                    viewsCount.setName("viewsCount");
                    viewsCount.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-VIEWS"));
                    viewsCount.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-VIEWS-IN-A-PROJECT"));
                    viewsCount.setValue("helpID","org.renvimex.manual.properties");
                    prop.put(viewsCount); 
                    PropertySupport.Reflection viewsSize=new PropertySupport.Reflection(obj, String.class, "getViewsSize",null);
                    viewsSize.setName("viewsSize");
                    viewsSize.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SIZE"));
                    viewsSize.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SIZE-OF-VIEWS-IN-PROJECT"));
                    viewsSize.setValue("helpID","org.renvimex.manual.properties");
                    prop.put(viewsSize);                 
                    PropertySupport.Reflection JSCount=new PropertySupport.Reflection(obj, Integer.class, "getJsCount",null);
                    JSCount.setName("jsCount");
                    JSCount.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-JAVASCRIPT"));
                    JSCount.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-JAVASCRIPT-IN-PROJECT"));
                    JSCount.setValue("helpID","org.renvimex.manual.properties");
                    prop.put(JSCount);   
                    PropertySupport.Reflection varCount=new PropertySupport.Reflection(obj, Integer.class, "getVarCount",null);
                    varCount.setName("varCount");
                    varCount.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-VARIABLES"));
                    varCount.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-JAVASCRIPT-VARIABLES-IN-PROJECT"));
                    varCount.setValue("helpID","org.renvimex.manual.properties");
                    prop.put(varCount);                  
                    propertyColorReadWrite errboxFill = new propertyColorReadWrite(obj,1);
                    errboxFill.setName("fillErrbox");
                    errboxFill.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("FILL"));
                    errboxFill.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("FILL-COLOR-OF-ERROR-BOX"));
                    errboxFill.setValue("helpID","org.renvimex.manual.properties");
                    errbox.put(errboxFill);    
                    // The slider's display name, read from the FILLOPACITY bundle key, also
                    // selects its setter. SliderProperty and its editor compare the name against
                    // the same bundle text, so both places must use the same key.
                    PropertySupport.ReadWrite errboxFillOpacity=new SliderProperty(obj,ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("FILLOPACITY"),ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("FILL-OPACITY-OF-ERROR-BOX"));
                    errbox.put(errboxFillOpacity);                      
                    propertyColorReadWrite errboxStroke = new propertyColorReadWrite(obj,0);
                    errboxStroke.setName("strokeErrbox");
                    errboxStroke.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("STROKE"));
                    errboxStroke.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("STROKE-COLOR-OF-ERROR-BOX"));
                    errboxStroke.setValue("helpID","org.renvimex.manual.properties");
                    errbox.put(errboxStroke);      
                    PropertySupport.ReadWrite errboxStrokeOpacity=new SliderProperty(obj,ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("STROKEOPACITY"),ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("STROKE-OPACITY-OF-ERROR-BOX"));
                    errbox.put(errboxStrokeOpacity);    
                    // Width uses the localized WIDTH text as its name, and SpinnerProperty matches
                    // on that exact text. Its description is that text plus " - value".
                    PropertySupport.ReadWrite errboxWidth=new SpinnerProperty(obj,ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("WIDTH"),ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("WIDTH")+" - value");
                    errbox.put(errboxWidth);     
                    // Rx and Ry are literal, unlocalized names, and SpinnerProperty tests them
                    // with literal comparisons too. These three spinners share the 0 to 50 range
                    // set in the spinner's reset.
                    PropertySupport.ReadWrite errboxRx=new SpinnerProperty(obj,"Rx","Rx - value");
                    errbox.put(errboxRx);                    
                    PropertySupport.ReadWrite errboxRy=new SpinnerProperty(obj,"Ry","Ry - value");
                    errbox.put(errboxRy);                       
                }            
                else if (category.getName().equals("Layouts")) {
                    // The remaining branches each retitle "set" and add a read-only count and, for
                    // some categories, a size string, all read through obj getters by reflection.
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Layouts"));
                    prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("LAYOUTS-INFO"));
                    PropertySupport.Reflection layoutsCount=new PropertySupport.Reflection(obj, Integer.class, "getLayoutsCount",null);
                    layoutsCount.setName("layoutsCount");
                    layoutsCount.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-LAYOUTS"));
                    layoutsCount.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-LAYOUTS-IN-A-PROJECT"));
                    layoutsCount.setValue("helpID","org.renvimex.manual.properties");
                    prop.put(layoutsCount);                 
                }
                else if (category.getName().equals("Documents")) {
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Documents"));
                    prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("DOCUMENTS-INFO"));
                    PropertySupport.Reflection docsCount=new PropertySupport.Reflection(obj, Integer.class, "getDocsCount",null);
                    docsCount.setName("docsCount");
                    docsCount.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-DOCUMENTS"));
                    docsCount.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-DOCUMENTS-IN-A-PROJECT"));
                    docsCount.setValue("helpID","org.renvimex.manual.properties");
                    prop.put(docsCount);         
                    PropertySupport.Reflection docsSize=new PropertySupport.Reflection(obj, String.class, "getDocsSize",null);
                    docsSize.setName("docsSize");
                    docsSize.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SIZE"));
                    docsSize.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SIZE-OF-DOCUMENTS-IN-A-PROJECT"));
                    docsSize.setValue("helpID","org.renvimex.manual.properties");
                    prop.put(docsSize);                 
                } 
                else if (category.getName().equals("AdvancedTrends")) {
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-AdvancedTrends"));
                    prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("TRENDSADV-INFO"));
                    PropertySupport.Reflection trendsAdvCount=new PropertySupport.Reflection(obj, Integer.class, "getTrendsAdvCount",null);
                    trendsAdvCount.setName("trendsAdvCount");
                    trendsAdvCount.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-TRENDS"));
                    trendsAdvCount.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-TRENDS-IN-A-PROJECT"));
                    trendsAdvCount.setValue("helpID","org.renvimex.manual.properties");
                    prop.put(trendsAdvCount); 
                }             
                else if (category.getName().equals("CASAlarms")) {
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-CASAlarms"));
                    prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("CAS-ALARMS-INFO"));
                    PropertySupport.Reflection casAlarmsCount=new PropertySupport.Reflection(obj, Integer.class, "getCASAlarmsCount",null);
                    casAlarmsCount.setName("casAlarmsCount");
                    casAlarmsCount.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-CAS-ALARMS"));
                    casAlarmsCount.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-CAS-ALARMS-IN-A-PROJECT"));
                    casAlarmsCount.setValue("helpID","org.renvimex.manual.properties");
                    prop.put(casAlarmsCount);       
                     
                    // The connection combo for CASAlarms receives the localized CASAlarms title.
                    // ConnProperty uses that title in its description and in its helpID test.
                    PropertySupport.ReadWrite casAlarmsConn = new ConnProperty(obj, ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-CASAlarms"));
                    prop.put(casAlarmsConn);     
                    
                    // The three-argument Reflection constructor resolves a getter and setter for
                    // the bean property named CASRef1 by introspection. Unlike the count
                    // properties above, this one becomes editable when categoryObj has a matching
                    // setter.
                    PropertySupport.Reflection casRef1Count=new PropertySupport.Reflection(obj, Integer.class, "CASRef1");
                    casRef1Count.setName("casRef1Count");
                    casRef1Count.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("REFRESH-1"));
                    casRef1Count.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("REFRESH-1-DESC"));
                    casRef1Count.setValue("helpID","org.renvimex.manual.properties");
                    prop.put(casRef1Count);                        
                    PropertySupport.Reflection casRef2Count=new PropertySupport.Reflection(obj, Integer.class, "CASRef2");
                    casRef2Count.setName("casRef2Count");
                    casRef2Count.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("REFRESH-2"));
                    casRef2Count.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("REFRESH-2-DESC"));
                    casRef2Count.setValue("helpID","org.renvimex.manual.properties");
                    prop.put(casRef2Count);                        
                    PropertySupport.Reflection casRef3Count=new PropertySupport.Reflection(obj, Integer.class, "CASRef3");
                    casRef3Count.setName("casRef3Count");
                    casRef3Count.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("REFRESH-3"));
                    casRef3Count.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("REFRESH-3-DESC"));
                    casRef3Count.setValue("helpID","org.renvimex.manual.properties");
                    prop.put(casRef3Count);  
                    
                    // Alarm sound is picked from the project's sound names, with "---" as the
                    // placeholder entry.
                    PropertySupport.ReadWrite alarmsSoundFile = new AlarmSoundProperty(obj); 
                    prop.put(alarmsSoundFile);    
                    
                    // The repeat spinner's name is the ALARM-SOUND-REPEAT text. That name gives it
                    // the 0 to 100 range, starting at 1, in SpinnerInplaceEditor.reset.
                    PropertySupport.ReadWrite alarmsSoundRepeat=new SpinnerProperty(obj,ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ALARM-SOUND-REPEAT"),ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("REPEAT-COUNT-CONTINUOUS"));
                    prop.put(alarmsSoundRepeat);
                    
                    // Volume is shown as a 0 to 100 slider and stored as a 0 to 1 float, the same
                    // way as the error-box opacities.
                    PropertySupport.ReadWrite alarmsSoundVolume=new SliderProperty(obj,ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ALARM-SOUND-VOLUME"),ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ALARM-SOUND-VOLUME-VALUE"));
                    prop.put(alarmsSoundVolume);                
                    
                    // The severity spinner has a lower bound of 0 and no upper bound, because its
                    // model is built with null as the maximum.
                    PropertySupport.ReadWrite alarmsSoundSeverity=new SpinnerProperty(obj,ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ALARM-SOUND-SEVERITY"),ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ALARM-SOUND-SEVERITY-VALUE"));
                    prop.put(alarmsSoundSeverity);                
                    
                    // The property's name is already "maxSize" from its constructor; setting it
                    // here repeats that value.
                    PropertySupport.ReadWrite casAlarmsMaxSize = new PropertyMaxSize(obj);
                    casAlarmsMaxSize.setName("maxSize");
                    casAlarmsMaxSize.setValue("helpID","org.renvimex.manual.properties");
                    prop.put(casAlarmsMaxSize);                            
                    
                    // Shown through the same MaxSizeEditor as maxSize, but created with the flag
                    // true.
                    PropertySupport.ReadWrite casAlarmsOlderThen = new  PropertyOlderThen(obj);
                    casAlarmsOlderThen.setName("olderThen");
                    casAlarmsOlderThen.setValue("helpID","org.renvimex.manual.properties");
                    prop.put(casAlarmsOlderThen);

                    // The view-access combo offers the entries of ProjectData.levelArray and
                    // stores the choice through setCASAlarmViewAccess.
                    PropertySupport.ReadWrite casAlarmViewAccess = new ViewAccessProperty(obj, ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-CASAlarms"));
                    prop.put(casAlarmViewAccess);
                }
                else if (category.getName().equals("Datalogs")) {
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Datalogs"));
                    prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("DATALOGS-INFO"));
                    PropertySupport.Reflection datalogsCount=new PropertySupport.Reflection(obj, Integer.class, "getDatalogsCount",null);
                    datalogsCount.setName("datalogsCount");
                    datalogsCount.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-DATALOGS"));
                    datalogsCount.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-DATALOGS-IN-PROJECT"));
                    datalogsCount.setValue("helpID","org.renvimex.manual.properties");
                    prop.put(datalogsCount);     
                }                       
                else if (category.getName().equals("Tags Database")) {
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-TagsDatabase"));
                    prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("TAGS-DATABASE-INFO"));
                    PropertySupport.Reflection databaseCount=new PropertySupport.Reflection(obj, Integer.class, "getDatabaseCount",null);
                    databaseCount.setName("databaseCount");
                    databaseCount.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-TAGS-DATABASE"));
                    databaseCount.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-TAGS-IN-A-DATABASE"));
                    databaseCount.setValue("helpID","org.renvimex.manual.properties");
                    prop.put(databaseCount);     

                    // Tags Database shares ConnProperty with CASAlarms. Both read and write the
                    // single conn value of categoryObj.
                    PropertySupport.ReadWrite dataConn = new ConnProperty(obj, ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-TagsDatabase"));
                    prop.put(dataConn);                
                }        
                else if (category.getName().equals("Connections")) {
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Connections"));
                    prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("CONNECTIONS-INFO"));
                    PropertySupport.Reflection connectionsCount=new PropertySupport.Reflection(obj, Integer.class, "getConnectionsCount",null);
                    connectionsCount.setName("connectionsCount");
                    connectionsCount.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-CONNECTIONS"));
                    connectionsCount.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-CONNECTIONS-IN-A-PROJECT"));
                    connectionsCount.setValue("helpID","org.renvimex.manual.properties");
                    prop.put(connectionsCount);     
                }                     
                else if (category.getName().equals("Scripts")) {
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Scripts"));
                    prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SCRIPTS-INFO"));
                    PropertySupport.Reflection scriptsCount=new PropertySupport.Reflection(obj, Integer.class, "getScriptsCount",null);
                    scriptsCount.setName("scriptsCount");
                    scriptsCount.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-SCRIPTS"));
                    scriptsCount.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-SCRIPTS-IN-A-PROJECT"));
                    scriptsCount.setValue("helpID","org.renvimex.manual.properties");
                    prop.put(scriptsCount);     
                    PropertySupport.Reflection scriptsSize=new PropertySupport.Reflection(obj, String.class, "getScriptsSize",null);
                    scriptsSize.setName("scriptsSize");
                    scriptsSize.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SIZE"));
                    scriptsSize.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SIZE-OF-SCRIPTS-IN-PROJECT."));
                    scriptsSize.setValue("helpID","org.renvimex.manual.properties");
                    prop.put(scriptsSize);  
                    
                    // The debug device combo lists aliases from the global data.devices list
                    // rather than from the project.
                    PropertySupport.ReadWrite debugDevice = new DebugDeviceProperty(obj); 
                    prop.put(debugDevice);
                }                     
                else if (category.getName().equals("Sounds")) {
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Sounds"));
                    prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SOUNDS-INFO"));
                    PropertySupport.Reflection soundsCount=new PropertySupport.Reflection(obj, Integer.class, "getSoundsCount",null);
                    soundsCount.setName("soundsCount");
                    soundsCount.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-SOUNDS"));
                    soundsCount.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-SOUNDS-IN-A-PROJECT"));
                    soundsCount.setValue("helpID","org.renvimex.manual.properties");
                    prop.put(soundsCount);     
                    PropertySupport.Reflection soundsSize=new PropertySupport.Reflection(obj, String.class, "getSoundsSize",null);
                    soundsSize.setName("soundsSize");
                    soundsSize.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SIZE"));
                    soundsSize.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SIZE-OF-SOUNDS-IN-A-PROJECT"));
                    soundsSize.setValue("helpID","org.renvimex.manual.properties");
                    prop.put(soundsSize);    
                }                         
                else if (category.getName().equals("Users")) {
                    prop.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Users"));
                    prop.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("USERS-INFO"));
                    PropertySupport.Reflection usersCount=new PropertySupport.Reflection(obj, Integer.class, "getUsersCount",null);
                    usersCount.setName("usersCount");
                    usersCount.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-USERS"));
                    usersCount.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-USERS-IN-A-PROJECT"));
                    usersCount.setValue("helpID","org.renvimex.manual.properties");
                    prop.put(usersCount);   
                }                
            }
        }
        catch(NoSuchMethodException e) {
            data.printStackTrace(e);
        }
        // errbox is added for every category, so non-Views nodes show an empty error-box group.
        sheet.put(prop);
        sheet.put(errbox);
        return sheet;
    }
                               
    /**
     * Re-fires any received event as this node's own property change, with the same name and old
     * and new values, so the property sheet and other listeners on the node refresh.
     */
    @Override
    public void propertyChange(PropertyChangeEvent pce) {
        firePropertyChange(pce.getPropertyName(), pce.getOldValue(), pce.getNewValue());       
    }
        
    /**
     * Returns a new cookie instance on each request when the project type is 0, and some cookies
     * also require a specific category name. A request that fails its checks continues down the
     * list and ends at super.getCookie.
     */
    @Override
    public <T extends Cookie> T getCookie(Class<T> clazz) {
        // The if statements have no braces, so a failed inner test falls through to the next clazz
        // checks rather than returning. Only the final super call handles those cases.
        if(clazz ==AddTrendAdvCookie.class) 
            if(category.getProject().getType()==0)
                return (T) new AddTrendAdvCookie(category.getProject(),true);
        // The datalog cookies are returned only for the category named "Datalogs". Most of the
        // other cookies only need the type-0 project.
        if(clazz ==AddDatalogCookie.class) 
            if((category.getProject().getType()==0)&&(category.getName().equals("Datalogs")))
                return (T) new AddDatalogCookie(category.getProject(),false);                
        if(clazz ==OpenDatalogsSettingCookie.class) 
            if((category.getProject().getType()==0)&&(category.getName().equals("Datalogs")))
                return (T) new OpenDatalogsSettingCookie(category.getProject());                
        if(clazz ==ImportViewCookie.class) 
            if(category.getProject().getType()==0)
                return (T) new ImportViewCookie(category.getProject());    
        if(clazz ==AddViewCookie.class) 
            if(category.getProject().getType()==0)
                return (T) new AddViewCookie(category.getProject(),true);            
        if(clazz ==UsedTagsCookie.class) 
            if(category.getProject().getType()==0)
                return (T) new UsedTagsCookie(category.getProject());  
        if(clazz ==AddLayoutCookie.class) 
            if(category.getProject().getType()==0)
                return (T) new AddLayoutCookie(category.getProject());                  
        if(clazz ==ImportDocCookie.class) 
            if(category.getProject().getType()==0)
                return (T) new ImportDocCookie(category.getProject());        
        if(clazz ==OpenCASAlarmsCookie.class) 
            if(category.getProject().getType()==0)
                return (T) new OpenCASAlarmsCookie(category.getProject());
        // AddTagsDbCookie is offered only by the "Tags Database" category, matching the menu
        // entries that use it.
        if(clazz ==AddTagsDbCookie.class) 
            if((category.getProject().getType()==0)&&(category.getName().equals("Tags Database")))
                return (T) new AddTagsDbCookie(category.getProject());        
        if(clazz ==OpenConnectionsCookie.class) 
            if(category.getProject().getType()==0)
                return (T) new OpenConnectionsCookie(category.getProject());
        if(clazz ==OpenUsersCookie.class) 
            if(category.getProject().getType()==0)
                return (T) new OpenUsersCookie(category.getProject());
        if(clazz ==ImportSoundCookie.class) 
            if(category.getProject().getType()==0)
                return (T) new ImportSoundCookie(category.getProject());                
        if(clazz ==DownloadCookie.class) 
            if(category.getProject().getType()==0)
                return (T) new DownloadCookie(category.getProject());
        if(clazz ==CheckProjectCookie.class) 
            if(category.getProject().getType()==0)
                return (T) new CheckProjectCookie(category.getProject());      
        if(clazz ==ProjectLookCookie.class) 
            if(category.getProject().getType()==0)
                return (T) new ProjectLookCookie(category.getProject());    
        if(clazz ==CASAlarmsDocCookie.class) 
            if(category.getProject().getType()==0)
                return (T) new CASAlarmsDocCookie(category.getProject());   
        if(clazz ==TagDbDocCookie.class) 
            if(category.getProject().getType()==0)
                return (T) new TagDbDocCookie(category.getProject());               
        // Uses the same OPC conditions as the Tags Database menu, but without a category name
        // check, so any category in a qualifying project can return this cookie.
        if(clazz ==ImportOpc2TagDBCookie.class) {                
            List odl = Arrays.asList(ProjectData.typeConArray);                
            if ((category.getProject().getType()==0)&&odl.contains(ProjectData.TYPE_OPCUA)&&(category.getProject() != null )&&(!category.getProject().getData().getSpojeniOPC().isEmpty()))
                return (T) new ImportOpc2TagDBCookie(category.getProject());
        }
        if(clazz== ReportWizardCookie.class) 
            if((category.getProject().getType()==0)&&(category.getName().equals("Scripts")))
                return (T) new ReportWizardCookie(category.getProject());             
        // Anything not handled above, including cookies already present in the node's own lookup,
        // comes from AbstractNode.
        return super.getCookie(clazz);
    }  
        
    /**
     * Decides whether a dragged node can be dropped here. Returning null refuses the drop.
     * Otherwise the returned PasteType does the copy when the drop completes. The action argument
     * is captured by the anonymous classes and checked again at paste time.
     */
    public PasteType getDropType(final Transferable obj,final int action,int index) {
        // First checks with the mask 7 that the transferable carries a node at all. The node is
        // fetched again just below for the actual action.
        final Node dn = NodeTransfer.node( obj, 7 );
        if(dn!=null){
            // dn2 is the node for the requested action and is the one used from here on.
            final Node dn2 = NodeTransfer.node( obj, action );
            if (dn2 != null) {
                try {
                    // An exact class comparison is used, so a subclass of PartNode or ElementNode
                    // would not be accepted.
                    if(dn2.getClass().equals(PartNode.class)){
                        final Part part=((PartNode)dn2).part;
                        // A part is accepted only when it comes from another project. A drop from
                        // the same project reaches the return null after this block.
                        if(part.getProject()!=category.getProject()){
                            if (part.getCategoryName().equals("Layouts")) {
                                // Only layout parts with the layoutview icon path are importable.
                                // Any other layout part is refused.
                                if(part.getElement().getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png")) {
                                    return new PasteType() {
                                        @Override
                                        public Transferable paste() {
                                            // Work happens only if the drop action includes the
                                            // copy bit. A move drop is accepted but does nothing
                                            // when pasted.
                                            if ((action & DnDConstants.ACTION_COPY)!=0) {
                                                Utility utl=new Utility();
                                                utl.importLayoutView(part.getProject(), category.getProject(), part.getName(), null, true,
                                                new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")),
                                                new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png")));
                                            }
                                            // Returning null means nothing is put back on the
                                            // clipboard after the paste.
                                            return null;
                                        }
                                    };  
                                }
                                else return null;
                            }
                            else if (part.getCategoryName().equals("Scripts")) {
                                // Variable tables are found by name in the source project's
                                // variablesScript list. Only the first table with that name is
                                // copied, because of the break.
                                if (part.getElementName().equals("Script Variables Tables")) {
                                    return new PasteType() {
                                        @Override
                                        public Transferable paste() {
                                            if ((action & DnDConstants.ACTION_COPY)!=0) {
                                                for(ProjectData.scriptVariables vt : part.getProjectData().scripts.variablesScript) {
                                                    if(vt.name.equals(part.getName())){
                                                        Utility utl=new Utility();
                                                        utl.copyVariableTable(vt, category.getProject(), 
                                                            new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png"))
                                                        );                                                        
                                                        break;
                                                    }
                                                }
                                            }
                                            return null;
                                        }
                                    };  
                                }
                                else if (part.getElementName().equals("PLC Variables Tables")) {
                                    return new PasteType() {
                                        @Override
                                        public Transferable paste() {
                                            if ((action & DnDConstants.ACTION_COPY)!=0) {
                                                // Same lookup as above, but searching the PLC
                                                // variable list. The copy uses the same
                                                // copyVariableTable helper.
                                                for(ProjectData.scriptVariables vt : part.getProjectData().scripts.variablesPLC) {
                                                    if(vt.name.equals(part.getName())){
                                                        Utility utl=new Utility();
                                                        utl.copyVariableTable(vt, category.getProject(), 
                                                            new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png"))
                                                        );                                                        
                                                        break;
                                                    }
                                                }
                                            }
                                            return null;
                                        }
                                    };                                      
                                }
                                else return null;
                            }
                        }
                        // Covers a part from the same project and a part category other than
                        // Layouts or Scripts.
                        return null;
                    }
                    else if(dn2.getClass().equals(ElementNode.class)){
                        final Element element=((ElementNode)dn2).element;
                        // Elements compare projects by reference. The else branch below handles
                        // drags within one project.
                        if(element.getProject()!=category.getProject()){
                            if ((element.getCategoryName().equals("Views"))&&(category.getName().equals("Views"))) {
                                return new PasteType() {
                                    @Override
                                    public Transferable paste() {
                                        if ((action & DnDConstants.ACTION_COPY)!=0) {
                                            Utility utl=new Utility();
                                            // The source view file path is the source project
                                            // directory plus the element name, joined with the
                                            // platform separator.
                                            utl.importView(element.getProject().getPathProj()+File.separatorChar+element.getName(),element.getProject(), category.getProject(),element.getName(), 
                                                new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")),
                                                new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png"))
                                            );
                                        }
                                        return null;
                                    }
                                };  
                            }
                            else if ((element.getCategoryName().equals("Layouts"))&&(category.getName().equals("Layouts"))) {
                                // Only layouts with this specific icon path are copied. Other
                                // layout elements are refused with null.
                                if(element.getIcon().equals("org/renvimex/myscadaproject/icon/layout.png")) {
                                    return new PasteType() {
                                        @Override
                                        public Transferable paste() {
                                            if ((action & DnDConstants.ACTION_COPY)!=0) {
                                                Utility utl=new Utility();
                                                utl.importLayout(element.getProject(), category.getProject(), element.getName(), "", true,
                                                new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")),
                                                new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png")));
                                            }
                                            return null;
                                        }
                                    };  
                                }
                                else return null;
                            }
                            else if ((element.getCategoryName().equals("Documents"))&&(category.getName().equals("Documents"))) {
                                return new PasteType() {
                                    @Override
                                    public Transferable paste() {
                                        if ((action & DnDConstants.ACTION_COPY)!=0) {
                                            Utility utl=new Utility();
                                            // Documents are read from the source project's
                                            // Documents folder as <name>.pdf and imported into
                                            // this category's project.
                                            utl.importDocument(element.getProject().getPathProj()+File.separatorChar+"Documents"+File.separatorChar+element.getName()+".pdf",category.getProject(),
                                                new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png"))
                                            );
                                        }
                                        return null;
                                    }
                                };
                            }  
                            else if ((element.getCategoryName().equals("Datalogs"))&&(category.getName().equals("Datalogs"))) {
                                return new PasteType() {
                                    @Override
                                    public Transferable paste() {
                                        if ((action & DnDConstants.ACTION_COPY)!=0) {
                                            Utility utl=new Utility();
                                            // Datalogs and advanced trends are copied from the
                                            // source project's data by element name rather than by
                                            // file path.
                                            utl.copyDatalog(element.getProjectData(), category.getProject(), element.getName(), 
                                                new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/faq100.png"))
                                            );
                                        }
                                        return null;
                                    }
                                }; 
                            }
                            else if ((element.getCategoryName().equals("AdvancedTrends"))&&(category.getName().equals("AdvancedTrends"))) {
                                return new PasteType() {
                                    @Override
                                    public Transferable paste() {
                                        if ((action & DnDConstants.ACTION_COPY)!=0) {
                                            Utility utl=new Utility();
                                            utl.copyAdvTrend(element.getProjectData(), category.getProject(), element.getName(), 
                                                new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png"))
                                            );
                                        }
                                        return null;
                                    }
                                }; 
                            }
                        }
                        else {
                            // Within one project, Views and AdvancedTrends drops go to the closure
                            // classes, which receive this node, the action and the element. Unlike
                            // the cross-project branch, the target category name is not checked
                            // here.
                            if (element.getCategoryName().equals("Views")) {
                                return new CategoryNodeClosure11(this, action, element);
                            }         
                            else if (element.getCategoryName().equals("AdvancedTrends")) {
                                return new CategoryNodeClosure2(this, action, element);
                            }     
                            else if ((element.getCategoryName().equals("Documents"))&&(category.getName().equals("Documents"))) {
                                // A same-project document drop is accepted, but its paste does
                                // nothing and returns null.
                                return new PasteType() {
                                    @Override
                                    public Transferable paste() {
                                        return null;
                                    }
                                };
                            }                      
                        }
                        // Covers same-project elements in categories other than Views,
                        // AdvancedTrends and Documents, and cross-project elements whose category
                        // names differ.
                        return null;
                    }                                         
                }
                catch(Exception e) {
                    // Any exception while inspecting the nodes is logged, and the drop is refused
                    // by the final return null.
                    data.printStackTrace(e);
                }
            }
        }
        return null;
    }    
    
    /**
     * Edits the CAS alarms maximum size as text, storing it as a double in categoryObj. Its editor
     * is MaxSizeEditor with the flag false.
     */
    public class PropertyMaxSize extends PropertySupport.ReadWrite {
    
        private categoryObj obj = null;
        private CategoryNode node;
        
        public PropertyMaxSize(categoryObj ad) {
            super("maxSize", String.class, ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("MAX-SIZE"), ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("MAX-SIZE-OF-DATALOG"));
            // The enclosing node is kept so getPropertyEditor can reach the category's project.
            this.node=CategoryNode.this;
            obj = ad;
        }

        @Override
        public Object getValue() {
            try {
                // A stored value of 2.5 is shown as "2.5". Any exception while reading, such as a
                // null value, shows "1" instead.
                return obj.getCASAlarmsMaxSize().toString();
            } catch (Exception ex) {
                return "1";
            }
        }

        @Override
        public void setValue(Object val) {
            String nm="1";            
            try {                
                // Text such as "2.5" is stored as 2.5. Non-numeric text throws
                // NumberFormatException, which is logged and leaves the stored value unchanged.
                nm=(String)val;
                obj.setCASAlarmsMaxSize(Double.parseDouble(nm));
            } catch (NumberFormatException ex) {
                data.printStackTrace(ex);
            }
        }

        @Override
        public PropertyEditor getPropertyEditor() {
            // A new editor is created on each call. MaxSizeEditor gets the project from the
            // enclosing node, with false here and true in PropertyOlderThen.
            return new MaxSizeEditor(obj,node.category.getProject(),false);
        }
    }    
    
    /**
     * View access for CAS alarms, stored as a string in categoryObj. It is edited through a
     * non-editable combo filled from ProjectData.levelArray.
     */
    final class ViewAccessProperty extends PropertySupport.ReadWrite<String> {

        private final categoryObj obj;

        public ViewAccessProperty(final categoryObj derived, final String str) {
            super("viewAccess", String.class,
                  ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("VIEW-ACCESS-GROUP"),
                  str + ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("'-VIEW-ACCESS"));
            obj = derived;
            if(str.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-Views")))
                setValue("helpID","org.renvimex.manual.properties");
        }

        /**
         * @return the custom editor
         */
        @Override
        public final PropertyEditor getPropertyEditor() {
            // Each call returns a new editor. Its inplace editor is cached inside that editor
            // instance only, so the cache lasts only as long as the editor does.
            return new ViewAccessEditor(obj);
        }

        @Override
        public final void setValue(final Object val) {
            obj.setCASAlarmViewAccess((String) val);
        }

        @Override
        public final Object getValue() {
            return obj.getCASAlarmViewAccess();
        }

        /**
         * Editor that shows text for the view-access value and hands the property sheet a
         * combo-based inplace editor.
         */
        final class ViewAccessEditor extends PropertyEditorSupport 
                                     implements ExPropertyEditor, InplaceEditor.Factory {
            

            private final categoryObj obj;
            private InplaceEditor inplaceEditor = null;

            private ViewAccessEditor(final categoryObj derived) {
                this.obj = derived;
            }

            public final String getAsText() {
                final String str = (String) getValue();
                // A null value is shown with the bundle's ALL-ACCESS text rather than left blank.
                if (str == null)
                    return ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ALL-ACCESS");
                return str;
            }

            public final void setAsText(final String str) {
                setValue(str);
            }

            public final void attachEnv(final PropertyEnv env) {
                // Registering this object as the inplace editor factory makes the sheet use the
                // combo instead of a plain text field.
                env.registerInplaceEditorFactory(this);
            }

            public final InplaceEditor getInplaceEditor() {
                // Created lazily on first request and then reused for every later request to this
                // editor.
                if (inplaceEditor == null) {
                    inplaceEditor = new ViewAccessInplaceEditor(obj);
                }
                return inplaceEditor;
            }

            /**
             * @return false
             */
            public final boolean supportsCustomEditor() {
                return false;
            }

            /**
             * Inplace combo for view access. Selections are written to categoryObj by the combo's
             * own listener, not through the sheet's action listeners.
             */
            final class ViewAccessInplaceEditor implements InplaceEditor {
                

                private final JComboBox combo = new JComboBox();
                private PropertyEditor editor = null;
                private PropertyModel model;                

                private ViewAccessInplaceEditor(final categoryObj derived) {
                    // Not focusable, so it does not take focus from the property sheet. The value
                    // methods below hand focus back to the combo's parent.
                    combo.setFocusable(false);
                    combo.setMaximumRowCount(20);
                    // Fires on every selection change, including ones made programmatically by
                    // setSelectedItem in reset. Each one writes the selected level into
                    // categoryObj straight away.
                    combo.addActionListener(new ActionListener() {
                        private categoryObj target = derived;
                        private ViewAccessInplaceEditor inplace = ViewAccessInplaceEditor.this;
                        public final void actionPerformed(final ActionEvent e) {
                            try {
                                target.setCASAlarmViewAccess(inplace.combo.getModel().getSelectedItem().toString());
                            } catch (Exception ex) {
                                data.printStackTrace(ex);
                            }
                        }
                    });
                }

                public final void connect(final PropertyEditor propertyEditor, final PropertyEnv env) {
                    editor = propertyEditor;
                    // The constructor never calls reset, so the combo is empty until the sheet
                    // connects this editor.
                    reset();
                }

                /**
                 * Return the  component for editing
                 */
                public final JComponent getComponent() {
                    return combo;
                }

                public final void clear() {
                    editor = null;
                    model = null;
                }

                /**
                 * Returns the selected level as an Object. The repaint, updateUI and parent focus
                 * request refresh the look before the sheet reads the value.
                 */
                public final Object getValue() {
                    combo.repaint();
                    combo.updateUI();       
                    (( JComponent )combo.getParent()).requestFocus();           
                    return combo.getSelectedItem();
                }

                public final void setValue(final Object val) {                   
                    combo.setSelectedItem(val);
                    combo.repaint();
                    combo.updateUI();  
                    // Besides selecting the item, this writes the selection straight into
                    // categoryObj.
                    obj.setCASAlarmViewAccess(combo.getSelectedItem().toString());                    
                    (( JComponent )combo.getParent()).requestFocus();               
                }

                public final boolean supportsTextEntry() {
                    return true;
                }

                /**
                 * Rebuilds the list from ProjectData.levelArray each time, then selects the
                 * editor's current value. A value not in the list leaves the selection where the
                 * rebuild left it, because the combo is not editable.
                 */
                public final void reset() {
                    combo.removeAllItems();
                    for (String level : ProjectData.levelArray) {
                        combo.addItem(level);
                    }
                    // This needs editor to be non-null. Here reset runs only from connect, which
                    // sets editor first.
                    final String val = (String) editor.getValue();
                    if (val != null) {
                        combo.setSelectedItem(val);
                    }
                }

                public final KeyStroke[] getKeyStrokes() {
                    return new KeyStroke[0];
                }

                public final PropertyEditor getPropertyEditor() {
                    return editor;
                }

                public final PropertyModel getPropertyModel() {
                    return model;
                }

                public final void setPropertyModel(final PropertyModel model) {
                    this.model = model;
                }

                public final boolean isKnownComponent(final Component c) {
                    return c == combo || combo.isAncestorOf(c);
                }

                /**
                 * Sheet action listeners are ignored. Values are committed through the combo's own
                 * listener instead.
                 */
                public final void addActionListener(final ActionListener l) {
                }

                public final void removeActionListener(final ActionListener l) {
                }
            }
        }
    }    
    
    /**
     * Shows the CAS alarms "older than" value. It shares MaxSizeEditor with PropertyMaxSize,
     * passing true instead of false.
     */
    public class PropertyOlderThen extends PropertySupport.ReadWrite {
    
        private categoryObj obj = null;
        private CategoryNode node;
        
        public PropertyOlderThen(categoryObj ad) {
            super("olderThen", String.class, ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("DELETE-OLDER"), ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("DELETE-OLDER-DESC"));
            this.node=CategoryNode.this;
            obj = ad;
        }

        @Override
        public Object getValue() {          
            // Returns whatever categoryObj holds, unconverted. PropertyMaxSize, by contrast,
            // converts its value to a String.
            return obj.getCASAlarmsOlderThen();
        }

        @Override
        public void setValue(Object val) {
            
        }

        @Override
        public PropertyEditor getPropertyEditor() {
            // The true flag selects MaxSizeEditor's second mode. PropertyMaxSize uses false.
            return new MaxSizeEditor(obj,node.category.getProject(),true);
        }
    }    
    
    /**
     * Connection selector, stored as an alias string in categoryObj via setConn. Used for both
     * CASAlarms and Tags Database.
     */
    final class ConnProperty extends PropertySupport.ReadWrite<String> {

        private categoryObj obj = null;
        
        public ConnProperty(final categoryObj derived, final String str) {
            super("conn", String.class,
                  ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("CONNECTION"),
                  str + " " + ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("CONNECTION"));
            obj = derived;
            // Both known titles set the same helpID, and any other title sets none.
            if (str.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-CASAlarms"))) {
                setValue("helpID","org.renvimex.manual.properties");
            } else if (str.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CATEGORY-TagsDatabase"))) {
                setValue("helpID","org.renvimex.manual.properties");
            }
        }

        /**
         * @return the custom editor
         */
        @Override
        public final PropertyEditor getPropertyEditor() {
            // A new ConnEditor is created each time the sheet asks for one.
            return new ConnEditor(obj);
        }

        @Override
        public final void setValue(final Object val) {
            obj.setConn((String) val);
        }

        @Override
        public final Object getValue() {
            return obj.getConn();
        }

        final class ConnEditor extends PropertyEditorSupport 
                               implements ExPropertyEditor, InplaceEditor.Factory {

            private final categoryObj obj;
            private InplaceEditor inplaceEditor = null;

            private ConnEditor(final categoryObj derived) {
                this.obj = derived;
            }

            @Override
            public final String getAsText() {
                final String str = (String) getValue();
                if (str == null) {
                    // A null connection is shown with the bundle's NO-CONNECTION text.
                    return ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NO-CONNECTION");
                }
                return str;
            }

            @Override
            public final void setAsText(final String str) {
                setValue(str);
            }

            @Override
            public final void attachEnv(final PropertyEnv env) {
                env.registerInplaceEditorFactory(this);
            }

            public final InplaceEditor getInplaceEditor() {
                if (inplaceEditor == null) {
                    // Built once per editor and then reused.
                    inplaceEditor = new ConnInplaceEditor(obj);
                }
                return inplaceEditor;
            }

            /**
             * @return false
             */
            @Override
            public final boolean supportsCustomEditor() {
                return false;
            }

            final class ConnInplaceEditor implements InplaceEditor {

                private final JComboBox combo;
                private PropertyEditor editor = null;
                private PropertyModel model;                
                private ConnEditor owner;

                /**
                 * Fills the list right away through reset. At that point editor is still null, and
                 * the resulting exception is swallowed by reset's own try block.
                 */
                private ConnInplaceEditor(final categoryObj derived) {
                    super();
                    owner = ConnEditor.this;
                    combo = new JComboBox();
                    combo.setFocusable(false);
                    combo.setMaximumRowCount(20);
                    combo.addActionListener(new ActionListener() {
                        
                        private categoryObj target = derived;
                        private ConnInplaceEditor inplace = ConnInplaceEditor.this;
                        
                        public final void actionPerformed(final ActionEvent e) {
                            try {
                                // A null selection, for example right after removeAllItems empties
                                // the list, throws here and is ignored silently.
                                target.setConn(inplace.combo.getModel().getSelectedItem().toString());
                            } catch (Exception ex) {
                            }
                        }
                    });
                    // Called while editor is null, so only the connection list is loaded. The
                    // stored value is selected later, in connect.
                    reset();                    
                }

                public final void connect(final PropertyEditor propertyEditor, final PropertyEnv env) {
                    editor = propertyEditor;
                    reset();
                }

                public final JComponent getComponent() {
                    return combo;
                }

                public final void clear() {
                    editor = null;
                    model = null;
                }

                public final Object getValue() {
                    combo.repaint();
                    combo.updateUI();  
                    (( JComponent )combo.getParent()).requestFocus();                   
                    return combo.getSelectedItem();
                }

                public final void setValue(final Object val) {
                   
                    combo.setSelectedItem(val);
                    combo.repaint();
                    combo.updateUI(); 
                    obj.setConn(combo.getSelectedItem().toString());
                    (( JComponent )combo.getParent()).requestFocus();                    
                }

                @Override
                public final boolean supportsTextEntry() {
                    return true;
                }

                @Override
                public final void reset() {
                    combo.removeAllItems();
                    // Lists the alias of each connection returned by getSpojeNonHide for the
                    // enclosing category's project data. The list is reloaded on every reset.
                    ArrayList<ProjectData.spojeni> conList=category.getProjectData().getSpojeNonHide(); 
                    for (ProjectData.spojeni rs : conList) {
                        combo.addItem(rs.alias);
                    }
                    try {
                        // Any failure here, including a null editor during construction, is
                        // ignored, leaving the combo on whatever entry the list rebuild left
                        // selected.
                        final String val = (String) editor.getValue();
                        if (val != null) {                
                            combo.setSelectedItem(val);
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
                public final void setPropertyModel(final PropertyModel model) {
                    this.model = model;
                }

                @Override
                public final boolean isKnownComponent(final Component c) {
                    return c == combo || combo.isAncestorOf(c);
                }

                @Override
                public final void addActionListener(final ActionListener l) {
                }

                @Override
                public final void removeActionListener(final ActionListener l) {
                }
            }
        }
    }    
    
    /**
     * Integer property shown as text. Its display name selects which categoryObj field it edits:
     * error-box width, Rx or Ry, or alarm sound repeat or severity.
     */
    final class SpinnerProperty extends PropertySupport.ReadWrite<String> {

        private final categoryObj obj;
        private final String name;

        public SpinnerProperty(final categoryObj derived, final String name, final String desc) {
            // The internal property name is "spinner" plus the display name, for example
            // "spinnerRx", so each spinner in a set has a distinct id.
            super("spinner" + name, String.class, name, desc);
            obj = derived;
            this.name = name;            
            // All three branches set the same helpID, so every spinner gets it.
            if(name.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ALARM-SOUND-REPEAT")))
                setValue("helpID","org.renvimex.manual.properties");
            else if(name.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ALARM-SOUND-SEVERITY")))
                setValue("helpID","org.renvimex.manual.properties");            
            else
                setValue("helpID","org.renvimex.manual.properties");
        }

        @Override
        public final PropertyEditor getPropertyEditor() {
            return new SpinnerEditor(obj, name);
        }

        @Override
        public final void setValue(final Object val) {
            // "12" is parsed to 12 and passed to the matching setter. Non-integer text is logged
            // and stores nothing, and a name that matches no branch stores nothing either.
            final String str = (String) val;
            try
            {            
                if (name.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("WIDTH"))){
                    obj.setErrboxWidth(Integer.parseInt(str));
                }
                else if (name.equals("Rx")){
                    obj.setErrboxRx(Integer.parseInt(str));
                }
                else if (name.equals("Ry")){
                    obj.setErrboxRy(Integer.parseInt(str));
                }
                else if (name.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ALARM-SOUND-REPEAT"))){
                    obj.setAlarmSoundRepeat(Integer.parseInt(str));
                }    
                else if (name.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ALARM-SOUND-SEVERITY"))){
                    obj.setAlarmSoundSeverity(Integer.parseInt(str));
                }                   
            }
            catch(Exception e)
            {
                data.printStackTrace(e);
            }
        }

        @Override
        public final Object getValue() {
            if (name.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("WIDTH"))){
                return obj.getErrboxWidth().toString();
            }
            if(name.equals("Rx")){
                return obj.getErrboxRx().toString();
            }
            if(name.equals("Ry")){
                return obj.getErrboxRy().toString();
            }   
            if (name.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ALARM-SOUND-REPEAT"))){
                return obj.getAlarmSoundRepeat().toString();
            }  
            if (name.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ALARM-SOUND-SEVERITY"))){
                return obj.getAlarmSoundSeverity().toString();
            }              
            // A name that matches none of the five fields shows an empty string.
            return "";
        }

        /**
         * Editor for SpinnerProperty. It carries the same name so the inplace spinner can choose
         * its range and setter.
         */
        final class SpinnerEditor extends PropertyEditorSupport 
                                  implements ExPropertyEditor, InplaceEditor.Factory {

            private final categoryObj obj;
            private final String name;
            private InplaceEditor inplaceEditor = null;

            private SpinnerEditor(final categoryObj derived, final String name) {
                obj = derived;
                this.name = name;
            }

            @Override
            public final String getAsText() {
                final String str = (String) getValue();
                if (str == null) {
                    // A null value is shown as "0".
                    return "0";
                }
                return str;

            }

            @Override
            public final void setAsText(final String str) {
                setValue(str);
            }

            @Override
            public final void attachEnv(final PropertyEnv env) {
                env.registerInplaceEditorFactory(this);
            }

            public final InplaceEditor getInplaceEditor() {
                if (inplaceEditor == null) {
                    // The spinner is created once per editor and keeps the name it was created
                    // with.
                    inplaceEditor = new SpinnerInplaceEditor(obj, name);
                }
                return inplaceEditor;
            }

            @Override
            public final boolean supportsCustomEditor() {
                return false;
            }

            final class SpinnerInplaceEditor implements InplaceEditor {

                
               private final JSpinner spinner;
               private PropertyEditor editor;
               private PropertyModel model;                
               private SpinnerEditor owner;
               
               /**
                * Inplace spinner. The owner's name decides both the numeric range and which
                * categoryObj setter receives changes.
                */
               private SpinnerInplaceEditor(final categoryObj derived, final String name) {
                    super();
                    editor = null;
                    owner=SpinnerEditor.this;
                    spinner = new JSpinner();    
                    
                    // Every value change writes the current Integer into categoryObj immediately,
                    // including the change reset makes when it loads the stored value.
                    spinner.addChangeListener(new ChangeListener(){
                        private String propName = name;
                        private categoryObj target = derived;
                        private SpinnerInplaceEditor inplace = SpinnerInplaceEditor.this;
                        
                        @Override
                        public final void stateChanged(final ChangeEvent e) {
                            try {
                                // The same name dispatch as SpinnerProperty.setValue, but the
                                // value comes straight from the spinner model as an Integer.
                                if(propName.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("WIDTH")))
                                    target.setErrboxWidth((Integer)inplace.spinner.getValue());
                                else if(propName.equals("Rx"))
                                    target.setErrboxRx((Integer)inplace.spinner.getValue());
                                else if(propName.equals("Ry"))
                                    target.setErrboxRy((Integer)inplace.spinner.getValue());
                                else if(propName.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ALARM-SOUND-REPEAT")))
                                    target.setAlarmSoundRepeat((Integer)inplace.spinner.getValue());
                                else if(propName.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ALARM-SOUND-SEVERITY")))
                                    target.setAlarmSoundSeverity((Integer)inplace.spinner.getValue());                                    
                            } catch (Exception ex) {
                                data.printStackTrace(ex);
                            }
                        }
                    });
                    // editor is null here, so reset only installs the model with its default
                    // value.
                    reset();            
                }

                public final void connect(final PropertyEditor propertyEditor, final PropertyEnv env) {
                    editor = propertyEditor;
                    reset();
                }

                public final JComponent getComponent() {
                    return spinner;
                }

                public final void clear() {
                    editor = null;
                    model = null;
                }

                public final Object getValue() {
                    spinner.repaint();
                    spinner.updateUI(); 
                    (( JComponent )spinner.getParent()).requestFocus();                   
                    // Returns the spinner value as a string, for example "5", to match the String
                    // type of the property.
                    return String.valueOf(spinner.getValue());
                }

                public final void setValue(final Object val) {     
                    try{
                        spinner.setValue(val);
                        spinner.repaint();
                        spinner.updateUI(); 
                        if(owner.name.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("WIDTH")))
                            ((categoryObj)val).setErrboxWidth((Integer) spinner.getValue());
                        else if(owner.name.equals("Rx"))
                            ((categoryObj)val).setErrboxRx((Integer) spinner.getValue());
                        else if(owner.name.equals("Ry"))
                            ((categoryObj)val).setErrboxRy((Integer) spinner.getValue());
                        else if(owner.name.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ALARM-SOUND-REPEAT")))
                            ((categoryObj)val).setAlarmSoundRepeat((Integer) spinner.getValue());
                        else if(owner.name.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ALARM-SOUND-SEVERITY")))
                            ((categoryObj)val).setAlarmSoundSeverity((Integer) spinner.getValue());                        
                        
                        (( JComponent )spinner.getParent()).requestFocus();                        
                    } catch (Exception e) { 
                        data.printStackTrace(e);
                    }
                }

                public final boolean supportsTextEntry() {
                    return true;
                }

                /**
                 * Installs a fresh number model on every reset, then applies the stored value if
                 * it parses as an integer. For example, a stored repeat of "3" shows 3. Unparsable
                 * text keeps the model's initial value.
                 */
                public final void reset() {
                    final String val = editor != null ? (String) editor.getValue() : null;
                    // Repeat uses 0 to 100 starting at 1, severity uses 0 upwards with no maximum,
                    // and width, Rx and Ry use 0 to 50, each with a step of 1.
                    if(owner.name.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ALARM-SOUND-REPEAT")))
                        spinner.setModel( new SpinnerNumberModel( 1, 0, 100, 1 )); 
                    else if (owner.name.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ALARM-SOUND-SEVERITY")))
                        spinner.setModel( new SpinnerNumberModel( 0, 0, null, 1 )); 
                    else
                        spinner.setModel( new SpinnerNumberModel( 0, 0, 50, 1 ));                    
                    // A null value, as during construction, keeps the model's initial value.
                    if (val != null) {    
                        try {
                            spinner.setValue(Integer.parseInt(val));
                        } catch (Exception ex) {}
                    }
                }

                public final KeyStroke[] getKeyStrokes() {
                    return new KeyStroke[0];
                }

                public final PropertyEditor getPropertyEditor() {
                    return editor;
                }

                public final PropertyModel getPropertyModel() {
                    return model;
                }

                public final void setPropertyModel(final PropertyModel model) {
                    this.model = model;
                }

                public final boolean isKnownComponent(final Component c) {
                    return c == spinner || spinner.isAncestorOf(c);
                }

                public final void addActionListener(final ActionListener l) {
                }

                public final void removeActionListener(final ActionListener l) {
                }
            }
        }
    }     
    
    /**
     * Fraction property shown as text. It edits the error-box fill or stroke opacity or the alarm
     * sound volume, selected by the display name, and stores each as a float from 0 to 1.
     */
    final class SliderProperty extends PropertySupport.ReadWrite<String> {

        private final categoryObj obj;
        private final String name;

        public SliderProperty(final categoryObj derived, final String name, final String desc) {
            // The internal id is "slider" plus the display name.
            super("slider" + name, String.class, name, desc);
            obj = derived;
            this.name = name;            
            if(name.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ALARM-SOUND-VOLUME")))
                setValue("helpID","org.renvimex.manual.properties");
            else
                setValue("helpID","org.renvimex.manual.properties");
        }

        @Override
        public final PropertyEditor getPropertyEditor() {
            return new SliderEditor(obj, name);
        }

        @Override
        public final void setValue(final Object val) {
            // "0.5" is parsed to 0.5f and passed to the matching setter. Text that is not a number
            // is logged and stores nothing.
            final String str = (String) val;
            try {
                if (name.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("FILLOPACITY")))
                    obj.setErrboxFillOpacity(Float.parseFloat(str));
                else if (name.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("STROKEOPACITY")))
                    obj.setErrboxStrokeOpacity(Float.parseFloat(str));
                else if (name.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ALARM-SOUND-VOLUME")))
                    obj.setAlarmSoundVolume(Float.parseFloat(str));                
            } catch (Exception e) {
                data.printStackTrace(e);
            }
        }

        @Override
        public final Object getValue() {
            if (name.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("FILLOPACITY")))
                return obj.getErrboxFillOpacity().toString();
            if(name.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("STROKEOPACITY")))
                return obj.getErrboxStrokeOpacity().toString();
            if(name.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ALARM-SOUND-VOLUME")))
                return obj.getAlarmSoundVolume().toString();
            // A name with no matching field shows an empty string.
            return "";
        }

        /**
         * Editor for SliderProperty. It passes the name on so the inplace slider can choose its
         * setter.
         */
        final class SliderEditor extends PropertyEditorSupport 
                                 implements ExPropertyEditor, InplaceEditor.Factory {

            private final categoryObj obj;
            private final String name;
            private InplaceEditor inplaceEditor = null;

            private SliderEditor(final categoryObj derived, final String name) {
                obj = derived;
                this.name = name;
            }

            @Override
            public final String getAsText() {
                final String str = (String) getValue();
                if (str == null) {
                    return "0";
                }
                return str;

            }

            @Override
            public final void setAsText(final String str) {
                setValue(str);
            }

            public final void attachEnv(final PropertyEnv env) {
                env.registerInplaceEditorFactory(this);
            }

            public final InplaceEditor getInplaceEditor() {
                if (inplaceEditor == null) {
                    inplaceEditor = new SliderInplaceEditor(obj, name);
                }
                return inplaceEditor;
            }

            @Override
            public final boolean supportsCustomEditor() {
                return false;
            }

            final class SliderInplaceEditor implements InplaceEditor {                
                               
               private JSlider slider;
               private PropertyEditor editor;
               private PropertyModel model;
               /**
                * The last accepted position, from 0 to 100. -1 means no position has been accepted
                * yet.
                */
               private int lastValid;
               private SliderEditor owner;
               
               private SliderInplaceEditor(final categoryObj derived, final String name) {
                    super();
                    editor = null;
                    owner=SliderEditor.this;
                    lastValid = -1;
                    // The slider runs from 0 to 105 in ticks of 5, but the change listener rejects
                    // any value above 100.
                    slider = new JSlider(0, 105);    
                    slider.setMinorTickSpacing(5);
                    slider.setSnapToTicks(true);
                    slider.addChangeListener(new ChangeListener(){
                        private String propName = name;
                        private categoryObj target = derived;
                        private SliderInplaceEditor inplace = SliderInplaceEditor.this;
                        
                        @Override
                        public final void stateChanged(final ChangeEvent e) {    
                            try{
                                final int value = inplace.slider.getValue();
                                // values above 100 snap back to the last valid position
                                if (value > 100) {
                                    // For example, at 105 with lastValid 95, the slider jumps back
                                    // to 95 and nothing is stored. With no valid position yet, it
                                    // only returns.
                                    if (inplace.lastValid >= 0)
                                        inplace.slider.setValue(inplace.lastValid);
                                    return;
                                } else {
                                    inplace.lastValid = value;
                                }
                                // The percentage becomes a fraction, so 75 is stored as 0.75f.
                                final float newValue = ((float)value)/100;
                                if(propName.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("FILLOPACITY")))
                                    target.setErrboxFillOpacity(newValue);
                                else if(propName.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("STROKEOPACITY")))
                                    target.setErrboxStrokeOpacity(newValue);
                                else if(propName.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ALARM-SOUND-VOLUME")))
                                    target.setAlarmSoundVolume(newValue);                                
                            } catch (Exception ex) {
                                data.printStackTrace(ex);
                            }
                        }
                    });
                    // Runs with editor still null, so the slider keeps its default position until
                    // connect calls reset again.
                    reset();            
                }

                public final void connect(final PropertyEditor propertyEditor, final PropertyEnv env) {
                    editor = propertyEditor;
                    reset();
                }

                public final JComponent getComponent() {
                    return slider;
                }

                public final void clear() {
                    editor = null;
                    model = null;
                }

                public final Object getValue() {
                    slider.repaint();
                    slider.updateUI();  
                    (( JComponent )slider.getParent()).requestFocus();                  
                    // The position is converted back to a fraction string, so 40 becomes "0.4".
                    return String.valueOf(slider.getValue()/100.0f);
                }

                public final void setValue(final Object val) {
                    try {
                        slider.setValue(Float.valueOf(Float.parseFloat((String)val)*100).intValue());
                        slider.repaint();
                        slider.updateUI();  
                        if(owner.name.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("FILLOPACITY")))
                            ((categoryObj)val).setErrboxFillOpacity(slider.getValue()/100.0f);
                        else if(owner.name.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("STROKEOPACITY")))
                            ((categoryObj)val).setErrboxStrokeOpacity(slider.getValue()/100.0f);
                        else if(owner.name.equals(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ALARM-SOUND-VOLUME")))
                            ((categoryObj)val).setAlarmSoundVolume(slider.getValue()/100.0f);                        
                        (( JComponent )slider.getParent()).requestFocus();
                    } catch (Exception e) {                                                
                        data.printStackTrace(e);
                    }
                }

                @Override
                public final boolean supportsTextEntry() {
                    return true;
                }

                @Override
                public final void reset() {
                    // A stored "0.5" moves the slider to 50. Unparsable text leaves it where it
                    // is.
                    final String val = editor != null ? (String) editor.getValue() : null;
                    if (val != null) {                
                        try {                            
                            // Moving the slider here also fires the change listener, which writes
                            // the same fraction back into categoryObj.
                            slider.setValue(Float.valueOf(Float.parseFloat(val)*100).intValue());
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
                public final void setPropertyModel(final PropertyModel model) {
                    this.model = model;
                }

                @Override
                public final boolean isKnownComponent(final Component c) {
                    return c == slider || slider.isAncestorOf(c);
                }

                @Override
                public final void addActionListener(final ActionListener l) {
                }

                @Override
                public final void removeActionListener(final ActionListener l) {
                }
            }
        }
    }    
    
    /**
     * Alarm sound selector that stores a sound name through setAlarmSound. Its combo lists the
     * project's sounds after a "---" placeholder.
     */
    final class AlarmSoundProperty extends PropertySupport.ReadWrite<String> {

        private final categoryObj obj;

        public AlarmSoundProperty(final categoryObj derived) {
            super("alarmSound", String.class,
                  ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ALARM-SOUND"),
                  ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ALARM-SOUND"));
            obj = derived;
            // Unlike the other combo properties, this one always sets the helpID, with no title
            // check.
            setValue("helpID","org.renvimex.manual.properties");
        }

        /**
         * @return the custom editor
         */
        @Override
        public final PropertyEditor getPropertyEditor() {
            return new AlarmSoundEditor(obj);
        }

        @Override
        public final void setValue(final Object val) {
            obj.setAlarmSound((String) val);
        }

        @Override
        public final Object getValue() {
            return obj.getAlarmSound();
        }

        final class AlarmSoundEditor extends PropertyEditorSupport
                               implements ExPropertyEditor, InplaceEditor.Factory {

            private final categoryObj obj;
            private InplaceEditor inplaceEditor = null;

            private AlarmSoundEditor(final categoryObj derived) {
                this.obj = derived;
            }

            @Override
            public final String getAsText() {
                final String str = (String) getValue();
                if (str == null) {
                    // A null sound is shown as "---", the same text used as the combo's
                    // placeholder entry.
                    return "---";
                }
                return str;
            }

            @Override
            public final void setAsText(final String str) {
                setValue(str);
            }

            @Override
            public final void attachEnv(final PropertyEnv env) {
                env.registerInplaceEditorFactory(this);
            }

            public final InplaceEditor getInplaceEditor() {
                if (inplaceEditor == null) {
                    inplaceEditor = new AlarmSoundInplaceEditor(obj);
                }
                return inplaceEditor;
            }

            /**
             * @return false
             */
            @Override
            public final boolean supportsCustomEditor() {
                return false;
            }

            final class AlarmSoundInplaceEditor implements InplaceEditor {

                private final JComboBox combo;
                private PropertyEditor editor = null;
                private PropertyModel model;                
                private AlarmSoundEditor owner;

                /**
                 * The constructor does not call reset, so the list is empty until connect fills
                 * it.
                 */
                private AlarmSoundInplaceEditor(final categoryObj derived) {
                    super();
                    owner = AlarmSoundEditor.this;
                    combo = new JComboBox();
                    combo.setFocusable(false);
                    editor = null;
                    combo.setMaximumRowCount(20);
                    combo.addActionListener(new ActionListener() {
                        
                        private categoryObj target = derived;
                        private AlarmSoundInplaceEditor inplace = AlarmSoundInplaceEditor.this;
                        
                        @Override
                        public final void actionPerformed(final ActionEvent e) {                            
                            // The null check skips the empty-list case. Choosing the "---" entry
                            // stores the literal text "---".
                            final Object sel = inplace.combo.getModel().getSelectedItem();
                            if (sel != null) target.setAlarmSound(sel.toString());
                        }
                    });                    
                }

                @Override
                public final void connect(final PropertyEditor propertyEditor, final PropertyEnv env) {
                    editor = propertyEditor;
                    reset();
                }

                @Override
                public final JComponent getComponent() {
                    return combo;
                }

                @Override
                public final void clear() {
                    editor = null;
                    model = null;
                }

                @Override
                public final Object getValue() {
                    combo.repaint();
                    combo.updateUI();                    
                    (( JComponent )combo.getParent()).requestFocus();
                    return combo.getSelectedItem();
                }

                @Override
                public final void setValue(final Object val) {                   
                    combo.setSelectedItem(val);
                    combo.repaint();
                    combo.updateUI();
                    obj.setAlarmSound(combo.getSelectedItem().toString());
                    (( JComponent )combo.getParent()).requestFocus();
                }

                @Override
                public final boolean supportsTextEntry() {
                    return true;
                }

                @Override
                public final void reset() {
                    // Rebuilds the list with "---" first, followed by each sound name in the
                    // enclosing category's project data.
                    combo.removeAllItems();
                    combo.addItem("---");
                    for (ProjectData.sound sl : category.getProjectData().sounds) {
                        combo.addItem(sl.name);
                    }
                    // This needs a non-null editor. reset is called only from connect, which sets
                    // it first.
                    final String val = (String) editor.getValue();
                    // A null or empty stored value selects the "---" placeholder, so the combo
                    // never starts without a selection.
                    if (val != null &&(!val.isEmpty())) {
                        combo.setSelectedItem(val);                        
                    } else {                                        
                        combo.setSelectedItem("---");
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
                public final void setPropertyModel(final PropertyModel model) {
                    this.model = model;
                }

                @Override
                public final boolean isKnownComponent(final Component c) {
                    return c == combo || combo.isAncestorOf(c);
                }

                @Override
                public final void addActionListener(final ActionListener l) {
                }

                @Override
                public final void removeActionListener(final ActionListener l) {
                }
            }
        }
    }     

    /**
     * Debug device selector that stores a device alias through setDebugDevice. It is offered only
     * on the Scripts sheet.
     */
    final class DebugDeviceProperty extends PropertySupport.ReadWrite<String> {

        private final categoryObj obj;

        public DebugDeviceProperty(final categoryObj ad) {
            super("debugDev",
                  String.class,
                  ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("DebugDevice"),
                  ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("DebugDeviceDesc")
            );
            obj = ad;
        }

        @Override
        public final PropertyEditor getPropertyEditor() {
            return new DebugDeviceEditor(obj);
        }

        @Override
        public final void setValue(final Object val) {
            obj.setDebugDevice((String) val);
        }

        @Override
        public final Object getValue() {
            return obj.getDebugDevice();
        }
        
        final class DebugDeviceEditor extends PropertyEditorSupport
                               implements ExPropertyEditor, InplaceEditor.Factory {

            private final categoryObj obj;
            private InplaceEditor inplaceEditor = null;

            private DebugDeviceEditor(categoryObj obj) {
                this.obj = obj;
            }

            @Override
            public final String getAsText() {
                final String str = (String) getValue();
                if (str == null) {
                    // A null value is shown with the bundle's NO-STARTUP-SCREEN text.
                    return ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NO-STARTUP-SCREEN");
                }
                return str;
            }

            @Override
            public final void setAsText(final String str) {
                setValue(str);
            }        

            @Override
            public final void attachEnv(final PropertyEnv env) {
                env.registerInplaceEditorFactory(this);
            }       

            public final InplaceEditor getInplaceEditor() {
                if (inplaceEditor == null) {
                    inplaceEditor = new DebugDeviceInplaceEditor(obj);
                }
                return inplaceEditor;
            }

            @Override
            public final boolean supportsCustomEditor() {
                return false;
            }       

            final class DebugDeviceInplaceEditor implements InplaceEditor {

                private final JComboBox combo = new JComboBox();
                private PropertyEditor editor = null;
                private PropertyModel model;   

                /**
                 * Unlike the alarm-sound editor, this one fills its list as soon as it is
                 * constructed, by calling reset at the end.
                 */
                private DebugDeviceInplaceEditor(final categoryObj obj) {
                    combo.setFocusable(false);
                    combo.setMaximumRowCount(20);
                    combo.addActionListener(new ActionListener() {
                        private categoryObj target = obj;
                        private DebugDeviceInplaceEditor inplace = DebugDeviceInplaceEditor.this;
                        
                        public final void actionPerformed(final ActionEvent e) {
                            try {                                
                                // Only NullPointerException is caught. It occurs when the list is
                                // empty or no item is selected, and is logged.
                                target.setDebugDevice(inplace.combo.getModel().getSelectedItem().toString());
                            } catch (NullPointerException ex) {
                                data.printStackTrace(ex);
                            }
                        }
                    });
                    // editor is still null here, so reset logs the resulting exception once per
                    // editor construction after loading the device list.
                    reset();
                }

                @Override
                public final void connect(final PropertyEditor propertyEditor, final PropertyEnv env) {
                    editor = propertyEditor;
                    reset();
                }

                /**
                 * Return the  component for editing
                 */
                @Override
                public final JComponent getComponent() {
                    return combo;
                }

                @Override
                public final void clear() {
                    editor = null;
                    model = null;
                }

                @Override
                public final Object getValue() {
                    combo.repaint();
                    combo.updateUI();     
                    (( JComponent )combo.getParent()).requestFocus();                    
                    return combo.getSelectedItem();
                }

                @Override
                public final void setValue(final Object val) {                   
                    combo.setSelectedItem(val);
                    combo.repaint();
                    combo.updateUI();
                    obj.setDebugDevice(combo.getSelectedItem().toString());
                    (( JComponent )combo.getParent()).requestFocus();
                }

                @Override
                public final boolean supportsTextEntry() {
                    return true;
                }

                @Override
                public final void reset() {
                    combo.removeAllItems();
                    // The items are the aliases of the global data.devices list, not of the
                    // category's project.
                    for (ProjectData.device d : data.devices) {
                        combo.addItem(d.alias);
                    }
                    try {
                        // During construction editor is null, so this throws and the catch logs
                        // it. After connect, the stored alias is selected if it is in the list.
                        final String val = (String) editor.getValue();
                        if (val != null) {                
                            combo.setSelectedItem(val);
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
                public final void setPropertyModel(final PropertyModel model) {
                    this.model = model;
                }

                @Override
                public final boolean isKnownComponent(final Component c) {
                    return c == combo || combo.isAncestorOf(c);
                }

                @Override
                public final void addActionListener(final ActionListener l) {
                }

                @Override
                public final void removeActionListener(final ActionListener l) {
                }
            }
        }
    }    
    
}
