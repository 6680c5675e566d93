/*
 * Shows one Project as a node in the NetBeans explorer tree, and gives it an icon, children, a
 * context menu, cookies, a property sheet and drag-and-drop handling that all depend on
 * project.getType(). A type-2 project becomes a leaf whose menu and preferred action open the
 * device. A type-0 project gets category children, the fixed project actions from
 * createProjectActions, and move-up and move-down entries chosen by its place in the global
 * data.projects array. Every sheet property reads and writes through the shared projectObj wrapper
 * obj, and the five combo-box inplace editors push each user selection made outside a list refill
 * straight into obj. getDropType accepts parts, elements and other project nodes dropped on a
 * type-0 project; on paste it imports them through Utility, or reorders data.projects and saves
 * it.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import org.renvimex.datamodule.GlobalData;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.action.CloseProjectAction;
import org.renvimex.myscadaproject.action.CopyProjectAction;
import org.renvimex.myscadaproject.action.DownloadAction;
import org.renvimex.myscadaproject.action.ExportProjectAction;
import org.renvimex.myscadaproject.action.FindTagAction;
import org.renvimex.myscadaproject.action.ImportProjectAction;
import org.renvimex.myscadaproject.action.NewProjectAction;
import org.renvimex.myscadaproject.action.OpenDeviceAction;
import org.renvimex.myscadaproject.action.OpenProjectAction;
import org.renvimex.myscadaproject.action.ProjectCheckAction;
import org.renvimex.myscadaproject.action.ProjectDownAction;
import org.renvimex.myscadaproject.action.ProjectLinksAction;
import org.renvimex.myscadaproject.action.ProjectLookAction;
import org.renvimex.myscadaproject.action.ProjectUpAction;
import org.renvimex.myscadaproject.action.RenameProjectAction;
import org.renvimex.myscadaproject.action.UploadAction;
import org.renvimex.myscadaproject.action.UsedTagsAction;
import org.renvimex.myscadaproject.cookie.AddDatalogCookie;
import org.renvimex.myscadaproject.cookie.AddViewCookie;
import org.renvimex.myscadaproject.cookie.CheckProjectCookie;
import org.renvimex.myscadaproject.cookie.CloseProjectCookie;
import org.renvimex.myscadaproject.cookie.CopyProjectCookie;
import org.renvimex.myscadaproject.cookie.DownloadCookie;
import org.renvimex.myscadaproject.cookie.ExportProjectCookie;
import org.renvimex.myscadaproject.cookie.FindTagCookie;
import org.renvimex.myscadaproject.cookie.ImportDocCookie;
import org.renvimex.myscadaproject.cookie.ImportProjectCookie;
import org.renvimex.myscadaproject.cookie.ImportSoundCookie;
import org.renvimex.myscadaproject.cookie.ImportViewCookie;
import org.renvimex.myscadaproject.cookie.NewProjectCookie;
import org.renvimex.myscadaproject.cookie.OpenCASAlarmsCookie;
import org.renvimex.myscadaproject.cookie.OpenConnectionsCookie;
import org.renvimex.myscadaproject.cookie.OpenProjectCookie;
import org.renvimex.myscadaproject.cookie.OpenUsersCookie;
import org.renvimex.myscadaproject.cookie.ProjectDownCookie;
import org.renvimex.myscadaproject.cookie.ProjectLinksCookie;
import org.renvimex.myscadaproject.cookie.ProjectLookCookie;
import org.renvimex.myscadaproject.cookie.ProjectUpCookie;
import org.renvimex.myscadaproject.cookie.RenameProjectCookie;
import org.renvimex.myscadaproject.cookie.UploadCookie;
import org.renvimex.myscadaproject.cookie.UsedTagsCookie;
import org.renvimex.myscadaproject.treeObjects.projectObj;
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
 * Implements PropertyChangeListener so that any event this node receives is re-fired as one of its
 * own property changes, through propertyChange at the end of the class.
 */
public class ProjectNode extends AbstractNode implements PropertyChangeListener{
    /**
     * The model this node shows. Every action, cookie, property and paste below is built from it,
     * and getActions, getCookie and the reorder paste compare it by identity (==) with the entries
     * of data.projects, not by name.
     */
    public Project project=null;
//    projectObj is because properties sheet
    public projectObj obj=null;
    /**
     * The children are chosen inside the super call, before the project field is assigned, so the
     * test must use the parameter p. Type 2 gets Children.LEAF, which has no expand handle; any
     * other type gets CategoryChildren built from p.
     */
    public ProjectNode(Project p){
        super(p.getType()==2?Children.LEAF:
            new CategoryChildren(p)
        );
        project=p;
        // obj has to exist before createSheet runs, because every property built there wraps it.
        obj=new projectObj(project);
        // This plain name is what views without HTML support show; getHtmlDisplayName supplies the
        // bold form.
        setDisplayName(project.getName());
        // Only type 2 gets the device icon. Every other type, including any type with no special
        // handling elsewhere in this class, shows the project icon.
        if (p.getType()==2){
            setIconBaseWithExtension("org/renvimex/myscadaproject/icon/device.png");
        }else{
            setIconBaseWithExtension("org/renvimex/myscadaproject/icon/project.png");
        }
    }
  
    /**
     * The same help ID is also attached to the project-ID property in createSheet, so the node and
     * that property lead to one help page.
     */
    public HelpCtx getHelpCtx() {
    // Differs from the default implementation of getHelpCtx
    // in specifying a context as well as a help set:
            return new HelpCtx("org.renvimex.manual.properties");
    }

    /**
     * Built from project.getName() at each call rather than stored, so it follows a rename, which
     * the display name set in the constructor does not.
     */
    public  String getHtmlDisplayName() {
        return "<b>"+project.getName()+"</b>";
    }

    /**
     * Builds the context menu by putting type-specific entries in front of the inherited actions
     * a1; null entries act as menu separators. Type 2 gets OpenDeviceAction plus a separator, type
     * 0 gets the fixed project list plus up/down entries, and any other type gets a1 unchanged.
     */
    public  Action[] getActions(boolean c) {
        Action a1[]=super.getActions(c);

        if (project.getType()== 2){
            Action a2[]={new OpenDeviceAction(),null};
            // Example: with 4 inherited actions aAll has 6 slots, holding OpenDeviceAction at 0, a
            // separator at 1 and a1 at 2 to 5.
            Action aAll[]=new Action[a1.length+2];
            System.arraycopy(a2, 0, aAll, 0, 2);
            System.arraycopy(a1, 0, aAll, 2, a1.length);
            return aAll;
        }else if (project.getType()==0){
            //detect position of project in global list of projects
            int position=0;
            // An empty data.projects makes the index-0 lookup throw. The exception is logged and
            // position stays 0.
            try{
                // The comparison is by identity, so only the very Project instance stored in
                // data.projects counts as first or last.
                if (project==data.projects[0]){//first project in global list
                    position=-1;
                }else if(project==data.projects[data.projects.length-1]){
                    position=1;
                }
            }catch (Exception ex) {
                data.printStackTrace(ex);
            }
//            if there is just one project, no menu items for up, down  will be add
            Action a3[];
            // With fewer than two projects the up/down entries are left out whatever position
            // says. For example, a single project gets position -1, yet its menu is just the 19
            // fixed entries followed directly by a1.
            if (data.projects.length<2){
                a3=createProjectActions(a1.length);
                // createProjectActions leaves a1.length empty slots at the end of a3, and startPos
                // is the first of them: 19 with the current fixed list.
                int startPos=a3.length-a1.length;
                System.arraycopy(a1, 0, a3, startPos, a1.length);
            }else {
                // First project: only a down entry. Example with 5 inherited actions: a3 has 26
                // slots, with the fixed list at 0 to 18, down and its separator at 19 and 20, and
                // a1 at 21 to 25.
                if (position<0){
                    Action a2[]={new ProjectDownAction(new ProjectDownCookie(project)),null};
                    a3=createProjectActions(a1.length+2);
                    int startPos=a3.length-a1.length;
                    System.arraycopy(a2, 0, a3, startPos-2, 2);
                    System.arraycopy(a1, 0, a3, startPos, a1.length);
                }else if(position>0){
                    Action a2[]={new ProjectUpAction(new ProjectUpCookie(project)),null};
                    a3=createProjectActions(a1.length+2);
                    int startPos=a3.length-a1.length;
                    System.arraycopy(a2, 0, a3, startPos-2, 2);
                    System.arraycopy(a1, 0, a3, startPos, a1.length);
                }else {
                    Action a2[]={new ProjectUpAction(new ProjectUpCookie(project)),
                            new ProjectDownAction(new ProjectDownCookie(project)),null};
                    a3=createProjectActions(a1.length+3);
                    int startPos=a3.length-a1.length;
                    System.arraycopy(a2, 0, a3, startPos-3, 3);
                    System.arraycopy(a1, 0, a3, startPos, a1.length);
                }
            }
            return a3;
        }else{
            return a1;
        }
    }

    /**
     * Returns the fixed project menu, 19 entries including null separators, followed by i null
     * slots that the caller fills from the end. Every action gets a cookie bound to this project
     * except OpenProjectAction, whose cookie takes no project. A caller must copy no more entries
     * than i allows, or System.arraycopy throws IndexOutOfBoundsException.
     */
    private Action[] createProjectActions(int i){
        Action a[]={new NewProjectAction(new NewProjectCookie(project)),null,
        new OpenProjectAction(new OpenProjectCookie()),
        new CloseProjectAction(new CloseProjectCookie(project)),
        new CopyProjectAction(new CopyProjectCookie(project)),
        new ProjectCheckAction(new CheckProjectCookie(project)),
        new ProjectLookAction(new ProjectLookCookie(project)),
        new RenameProjectAction(new RenameProjectCookie(project)),null,
        new UploadAction(new UploadCookie(project)),
        new DownloadAction(new DownloadCookie(project)),null,
        new ExportProjectAction(new ExportProjectCookie(project)),
        new ImportProjectAction(new ImportProjectCookie(project)),null,
        new UsedTagsAction(new UsedTagsCookie(project)),
        new FindTagAction(new FindTagCookie(project)),
        new ProjectLinksAction(new ProjectLinksCookie(project)),null};
        // The extra slots start as null. Any slot the caller does not fill would show as one more
        // separator.
        Action allA[]=new Action[a.length+i];
        System.arraycopy(a, 0, allA, 0, a.length);
        return allA;
    }

//    sets propertysheet for project node depends on project type
    protected Sheet createSheet() {
        // The three sets built below are put into the sheet for every type, so for a type other
        // than 0 or 2 they show with no properties, and for type 2 only the general set has any.
        Sheet s=Sheet.createDefault();
//        general properties
        Sheet.Set deviceProperties=Sheet.createPropertiesSet();
        // getString throws MissingResourceException for an absent key. The NoSuchMethodException
        // handler below does not catch it, so a missing key ends sheet creation with that
        // exception.
        deviceProperties.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("PROJECT"));
        deviceProperties.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("PROJECT-INFO"));
        // Set names are identifiers separate from the display names. Sheet.put replaces a set that
        // has the same name, so each set needs its own name.
        deviceProperties.setName("set");
//        box specific properties, not put into the sheet
        Sheet.Set projectProperties=Sheet.createPropertiesSet();
        projectProperties.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("RENVIMEX-BOX-SPECIFIC"));
        projectProperties.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("RENVIMEX-BOX-SPECIFIC-FUNCTIONS"));
        projectProperties.setName("logger");

//        serial ports
        Sheet.Set serialProperties=Sheet.createPropertiesSet();
        serialProperties.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SERIAL-PORTS"));
        serialProperties.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SERIAL-PORTS-FUNCTIONS"));
        serialProperties.setName("serial");

//        access levels properties
        Sheet.Set accessProperties=Sheet.createPropertiesSet();
        accessProperties.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("USER-ACCESS-LEVELS"));
        accessProperties.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("USER-ACCESS-LEVELS"));
        accessProperties.setName("au");

        // Each PropertySupport.Reflection constructor below looks up its methods on obj and throws
        // NoSuchMethodException if one is absent. The catch logs it; properties added before the
        // failure stay in the sheet, and the ones after it are skipped.
        try {
//            properties of the device
            if (project.getType()==2){
//                title for set
                deviceProperties.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("PROJECT-Devices"));
                deviceProperties.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("DEVICES-INFO"));
//                deviceCount
                PropertySupport.Reflection pDeviceCount=new PropertySupport.Reflection(obj,Integer.class,"getDeviceCount",null);
                // Passing the getter name getDeviceCount with a null setter makes the property
                // read-only in the sheet.
                pDeviceCount.setName("deviceCount");
                pDeviceCount.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-DEVICES"));
                pDeviceCount.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NUMBER-OF-DEVICES-IN-A-EDITOR"));
                // The helpID attribute tells the sheet which help page to open for this property.
                pDeviceCount.setValue("helpID","org.renvimex.manual.communication");
                deviceProperties.put(pDeviceCount);
            }else if (project.getType()==0){
//                name Editor
                PropertySupport.Reflection pName= new PropertySupport.Reflection(obj, String.class, "name");
                // This constructor takes a property name, so the getter and setter are derived
                // from "name" on obj and the field can be edited, unlike the getter-only
                // properties around it.
                pName.setName("name");
                pName.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NAME"));
                pName.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("PROJECTS'-NAME"));
                deviceProperties.put(pName);
//                path Editor
                PropertySupport.Reflection pPath=new PropertySupport.Reflection(obj,String.class,"getPath",null);
                // Read-only, like the project ID, serial port text, date-time text and size
                // properties below, because only a getter name and a null setter are given.
                pPath.setName("path");
                pPath.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("PATH"));
                pPath.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("PROJECTS'-PATH"));
                deviceProperties.put(pPath);
//                projidVar Editor
               PropertySupport.Reflection pProjidVar=new PropertySupport.Reflection(obj,String.class,"getProjIdVar",null);
               // Shown in the general set with the same text used for its display name and its
               // description.
               pProjidVar.setName("projidVar");
               pProjidVar.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("PROJECT-ID"));
               pProjidVar.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("PROJECT-ID"));
               pProjidVar.setValue("helpID","org.renvimex.manual.properties");
               deviceProperties.put(pProjidVar);
//               Serial ports
                PropertySupport.Reflection pSerialPortsText=new PropertySupport.Reflection(obj,String.class,"getSerialPortsText",null);
                // Read-only text shown through SerialPortsPropertyEditor. It is the only property
                // that goes into the serial set, so that set stays empty for any type other than
                // 0.
                pSerialPortsText.setName("serialPorts");
                pSerialPortsText.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SERIAL-PORTS-SETUP"));
                pSerialPortsText.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SERIAL-PORTS-SETUP-SETTING"));
                pSerialPortsText.setPropertyEditorClass(SerialPortsPropertyEditor.class);
                serialProperties.put(pSerialPortsText);
//                connections timeout connection
                deviceProperties.put(new TimeoutProperty(obj));
//                view access
                accessProperties.put(new ViewAccessProperty(obj));
//                write access
                accessProperties.put(new WriteAccessProperty(obj));
//                user's actions access
                accessProperties.put(new UserActionAccessProperty(obj));

//                RemoteControl Editor
                PropertySupport.Reflection pRemoteControlOn=new PropertySupport.Reflection(obj,Boolean.class,"remoteControlOn");
                // An editable Boolean found by property name, like settingsEnabled below; both go
                // into the access set with the three access-level properties.
                pRemoteControlOn.setName("remoteControlOn");
                pRemoteControlOn.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ENABLE-REMOTE-CONTROL"));
                pRemoteControlOn.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ENABLE-REMOTE-CONTROL-(DEVICE-COULD-BE-ONLINE)"));
                pRemoteControlOn.setValue("helpID","org.renvimex.manual.about");
                accessProperties.put(pRemoteControlOn);
//                Project settings
                PropertySupport.Reflection pSettingsEnabled=new PropertySupport.Reflection(obj,Boolean.class,"settingsEnabled");
                // Edited in place as a Boolean through obj's accessors derived from
                // settingsEnabled.
                pSettingsEnabled.setName("settingsEnabled");
                pSettingsEnabled.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ENABLE-SETTINGS"));
                pSettingsEnabled.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ENABLE-SETTING-IN-APPLICATION"));
                pSettingsEnabled.setValue("helpID","org.renvimex.manual.about");
                accessProperties.put(pSettingsEnabled);
                // The startup screen property is added to the general set right after
                // settingsEnabled, whose help ID refers to the same page as remote control.
                deviceProperties.put(new StartupScreenProperty(obj));

                 // Read-only text rendered through DateTimePropertyEditor in the general set.
                 PropertySupport.Reflection pDateTimeText=new PropertySupport.Reflection(obj,String.class,"getDateTimeText",null);
                 pDateTimeText.setName("dateTime");
                 pDateTimeText.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("DATE-TIME"));
                 pDateTimeText.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("DATE-TIME-SETTING"));
                 pDateTimeText.setPropertyEditorClass(DateTimePropertyEditor.class);
                 deviceProperties.put(pDateTimeText);

//                 Project size
                PropertySupport.Reflection pProjSize=new PropertySupport.Reflection(obj,String.class,"getProjSize",null);
                // Read-only size text, the last property added for type 0.
                pProjSize.setName("projSize");
                pProjSize.setDisplayName(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SIZE"));
                pProjSize.setShortDescription(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("SIZE-OF-PROJECT"));
                deviceProperties.put(pProjSize);
            }
        }catch(NoSuchMethodException nMethodE){
           // Only a missing reflection method is handled here. The sheet is still returned with
           // whatever properties were put before the failure.
           data.printStackTrace(nMethodE);
        }
//        set properties to the sheet
        s.put(deviceProperties);
        // The logger set built above is left out, so the sheet gets exactly these three sets from
        // this method.
        s.put(accessProperties);
        s.put(serialProperties);
        return s;
    }

    /**
     * Read-write String property holding the startup screen kept in obj. The sheet shows and edits
     * it through the StartupScreenEditor that getPropertyEditor creates.
     */
    final class StartupScreenProperty extends PropertySupport.ReadWrite<String>{
        private final projectObj o;
        public StartupScreenProperty(projectObj obj){
            super("startupScreenOn",String.class,ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("STARTUP-SCREEN")
                    ,ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("THE-SCREEN-TO-BE-VIEW-AFTER-RENVIMEX-START"));
            this.o=obj;
        }

        /**
         * A new editor is made on each call, so the inplace editor cached inside it lives only as
         * long as that editor instance.
         */
        public PropertyEditor getPropertyEditor(){
            return new StartupScreenEditor(o);
        }

//        setValue
        public  void setValue(Object o){
            // The value is cast to String without a check, so any other type makes the cast throw
            // ClassCastException before obj is touched.
            this.o.setStartupScreen((String)o);
        }

//        getValue
        public  Object getValue(){
            // May return null, which the editor's getAsText shows as the localized
            // no-startup-screen label.
            return o.getStartupScreen();
        }

        /**
         * Connects the property to the sheet. attachEnv registers this object as the inplace
         * editor factory, so the sheet asks getInplaceEditor for a combo box instead of a plain
         * text field, and getAsText renders the current value.
         */
        final class StartupScreenEditor extends PropertyEditorSupport implements ExPropertyEditor,InplaceEditor.Factory{
           private InplaceEditor inplaceEditor = null;
            private final projectObj o;
            private StartupScreenEditor(projectObj obj){
                this.o=obj;
            }
//            get name of the value to show
            public  String getAsText(){
                // This getValue is PropertyEditorSupport's own stored value, which the sheet fills
                // from the property, not a direct read of obj.
                String textIntoProperty=(String)getValue();
                if (textIntoProperty==null){
                    return ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NO-STARTUP-SCREEN");
                }else{
                    return textIntoProperty;
                }
            }

//            set value from inPlaceEditor
            public  void setAsText(String text){
                // Stores the text only in this editor. It reaches obj through the property's
                // setValue or through the combo listener, not from here.
                this.setValue(text);
            }

//            attach Editor
            public  void attachEnv(PropertyEnv env){
                // Without this registration the sheet would not call getInplaceEditor and would
                // edit the value as plain text.
                env.registerInplaceEditorFactory(this);
            }

//            getInPlaceEditor
            public  InplaceEditor getInplaceEditor(){
                // Created lazily and then reused for the rest of this editor's life, so the combo
                // listener is added only once per editor.
                if(inplaceEditor == null) {
                    inplaceEditor = new StartupScreenInplaceEditor(o);
                }
                return inplaceEditor;
            }

            /**
             * Returning false means the sheet offers no custom editor dialog for this property,
             * only the inplace combo.
             */
            public  boolean supportsCustomEditor(){
                return false;
            }

            /**
             * Combo box editor. Any selection change outside reset() is written to projectObj right
             * away by the listener, not when the sheet commits.
             */
            final class StartupScreenInplaceEditor implements InplaceEditor{
                /**
                 * Not editable, so only items that reset put into the list can be selected.
                 */
                private JComboBox combo=new JComboBox();

                private PropertyEditor editor=null;
                private  PropertyModel model;

                /**
                 * True only while reset rebuilds the list. removeAllItems and the first addItem
                 * change the selection and fire action events, and without this guard they would
                 * write an empty or first-entry value into obj.
                 */
                private boolean filling=false;

                private StartupScreenInplaceEditor(final projectObj o){
                    // Not focusable, so using the combo does not take keyboard focus.
                    combo.setFocusable(false);
                    // Up to 20 entries show in the popup before it scrolls, which matters when a
                    // project has many views and trends.
                    combo.setMaximumRowCount(20);

                    combo.addActionListener(new java.awt.event.ActionListener() {
                        public  void actionPerformed(ActionEvent e) {
                            try {
                                // The stored value is the item text, that is, a localized prefix,
                                // a space and the name, or the "no startup screen" label. A null
                                // selection is caught and logged. Changes made while reset()
                                // refills the list are ignored.
                                if (filling) return;
                                o.setStartupScreen(combo.getModel().getSelectedItem().toString());
                            }catch(NullPointerException ne){
                                data.printStackTrace(ne);
                            }
                        }
                    });
                    // When called here, editor is still null. reset fills the list, then the
                    // editor lookup throws and is logged, so the stored selection is applied only
                    // when connect calls reset again.
                    reset();
                }

                /**
                 * The sheet calls this before showing the combo. editor is stored first because
                 * reset reads the current value from it.
                 */
                public  void connect(PropertyEditor propertyEditor, PropertyEnv env) {
                    editor = propertyEditor;
                    reset();
                }

                public  JComponent getComponent() {
                    return (JComponent) combo;
                }

                /**
                 * Drops the editor and model references; the combo and its items stay until the
                 * next connect rebuilds them.
                 */
                public  void clear() {
                    editor = null;
                    model = null;
                }

                /**
                 * Returns the selected item text. When the no-startup-screen entry is chosen, that
                 * label text is returned and the listener has already written it into obj, not
                 * null.
                 */
                public  Object getValue() {
                    combo.repaint();
                    combo.updateUI();
                    ((JComponent)combo.getParent()).requestFocus();
                    return combo.getSelectedItem();
                }

                /**
                 * setSelectedItem on this non-editable combo ignores a value that is not in the
                 * list. The previous selection then stays, and that is what gets written into obj.
                 * The selection change can also fire the listener, so obj may receive the same
                 * text twice.
                 */
                public  void setValue(Object o) {
                    combo.setSelectedItem(o);
                    combo.repaint();
                    combo.updateUI();
                    StartupScreenEditor.this.o.setStartupScreen(combo.getSelectedItem().toString());
                    ((JComponent)combo.getParent()).requestFocus();
                }

                /**
                 * Always true for this editor; the combo has no text field, since it is not
                 * editable.
                 */
                public  boolean supportsTextEntry() {
                    return true;
                }

                /**
                 * Rebuilds the list from the project's current data on each call, so views and
                 * advanced trends added since the last edit appear. Example: views A and B[PAR]
                 * with advanced trend T give the no-startup label, the view prefix plus " A", and
                 * the trend prefix plus " T"; B[PAR] is left out.
                 */
                public  void reset() {
                    filling=true;
                    combo.removeAllItems();
                    combo.addItem(ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NO-STARTUP-SCREEN"));
                    // Read through project.getData() at call time, not cached, so the list
                    // reflects the data as it is when the editor connects.
                    ArrayList<ProjectData.obrazovka> obrazovka=ProjectNode.this.project.getData().obrazovky;
                    for(ProjectData.obrazovka ob:obrazovka){
                        if (!ob.name.endsWith("[PAR]")){//views ending with [PAR] are not offered
                            combo.addItem(ResourceBundle.getBundle("org/renvimex/myscadaproject/treeObjects/Bundle").getString("VIEW")+" "+ (ob.name));
                        }
                    }
                    ArrayList<trendAdv>trends=ProjectNode.this.project.getData().trendyAdv;
                    for(trendAdv in:trends){
                        combo.addItem(ResourceBundle.getBundle("org/renvimex/myscadaproject/treeObjects/Bundle").getString("ADVTREND")+" "+ (in.name));
                    }
                    // filling is cleared before the stored value is selected, so that selection
                    // fires the listener and writes the same text back into obj. A stored value
                    // that matches no entry leaves the first entry selected, and nothing is
                    // written.
                    filling=false;
                    // This try catches the null editor of the constructor call, logs it and leaves
                    // the list without a restored selection.
                    try {
                        String startupScreen=(String)editor.getValue();
                        if (startupScreen!=null)combo.setSelectedItem(startupScreen);
                    }catch(Exception ex){
                        data.printStackTrace(ex);
                    }
                }

                /**
                 * An empty array claims no keystrokes for this editor.
                 */
                public  KeyStroke[] getKeyStrokes() {
                    return new KeyStroke[0];
                }

                public  PropertyEditor getPropertyEditor() {
                    return editor;
                }

                public  PropertyModel getPropertyModel() {
                    return model;
                }

                public  void setPropertyModel(PropertyModel pm) {
                    model = pm;
                }

                /**
                 * The sheet asks this to learn whether a component, such as a part of the combo,
                 * belongs to this editor.
                 */
                public  boolean isKnownComponent(Component c) {
                    return ((c == combo)  || combo.isAncestorOf(c));
                }

                /**
                 * Listeners from the sheet are discarded, so no commit event comes from this
                 * editor; edits reach obj only through the combo listener and setValue.
                 */
                public  void addActionListener(ActionListener al) {
                }

                public  void removeActionListener(ActionListener al) {
                }
            }
        }
    }

//    TimeoutEditor
    final class TimeoutProperty extends PropertySupport.ReadWrite<String>{
        /**
         * Every read and write of this property goes through this projectObj, the same one the
         * node holds.
         */
        private final projectObj o;
        public TimeoutProperty(projectObj obj){
            super("conn",String.class,ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("TIMEOUT")
                    ,ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("CONNECTION-TIMEOUT"));
            this.o=obj;
        }
        
        /**
         * A fresh TimeoutEditor per call, each with its own lazily made inplace combo.
         */
        public PropertyEditor getPropertyEditor(){
            return new TimeoutEditor(o);
        }
        
//        setValue
        public  void setValue(Object o){
            // A non-String value makes the cast throw ClassCastException; a String is passed on to
            // obj unchecked.
            this.o.setTimeout((String)o);
        }
        
//        getValue
        public  Object getValue(){
            // A null timeout is shown by the editor as the localized no-timeout label.
            return o.getTimeout();
        }   
        /**
         * Same structure as StartupScreenEditor, except that the list is the fixed
         * ProjectData.connTimeoutArray and a null value shows the no-timeout label.
         */
        final class TimeoutEditor extends PropertyEditorSupport implements ExPropertyEditor,InplaceEditor.Factory{     
           private InplaceEditor inplaceEditor = null;
            private final projectObj o;
            private TimeoutEditor(projectObj obj){
                this.o=obj;
            }
//            get name of the value to show
            public  String getAsText(){
                // A null stored value is rendered as the no-timeout text, so a null timeout can be
                // shown but cannot be chosen from the list.
                String textIntoProperty=(String)getValue();
                if (textIntoProperty==null){
                    return ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("NO-TIMEOUT");
                }else{
                    return textIntoProperty;
                }
            }
            
//            set value from inPlaceEditor
            public  void setAsText(String text){
                this.setValue(text);
            }
            
//            attach Editor
            public  void attachEnv(PropertyEnv env){
                // Makes the sheet use the combo from getInplaceEditor instead of a text field.
                env.registerInplaceEditorFactory(this);
            }
            
//            getInPlaceEditor
            public  InplaceEditor getInplaceEditor(){
                if(inplaceEditor == null) {
                    // Created once per TimeoutEditor and reused after that.
                    inplaceEditor = new TimeoutInplaceEditor(o);
                }
                return inplaceEditor;
            }
            
            public  boolean supportsCustomEditor(){ 
                return false; 
            }
            
            final class TimeoutInplaceEditor implements InplaceEditor{
                /**
                 * Filled from connTimeoutArray at construction. reset clears and re-adds the same
                 * entries on connect, with the filling guard keeping those changes out of obj.
                 */
                private JComboBox combo=new JComboBox(ProjectData.connTimeoutArray);
                
                private PropertyEditor editor=null;
                private  PropertyModel model;
                
                /**
                 * Set only inside reset, where the list refill must not write its automatic
                 * selections into obj.
                 */
                private boolean filling=false;

                /**
                 * Unlike the startup screen editor, the constructor does not call reset, so the
                 * list keeps its initial array items until connect runs.
                 */
                private TimeoutInplaceEditor(final projectObj o){
                    combo.setFocusable(false);                    
                    combo.setMaximumRowCount(20);
                    
                    combo.addActionListener(new java.awt.event.ActionListener() {
                        public  void actionPerformed(ActionEvent e) {
                            try {
                                 // Each selection change outside reset() writes the chosen item
                                 // text into projectObj.
                                 if (filling) return;
                                 o.setTimeout(combo.getModel().getSelectedItem().toString());
                            }catch(Exception ex){
                                 data.printStackTrace(ex);
                            }
                        }
                    });
                }
                
                /**
                 * editor must be stored before reset, because reset reads editor.getValue() with
                 * no null guard.
                 */
                public  void connect(PropertyEditor propertyEditor, PropertyEnv env) {
                    editor = propertyEditor;
                    reset();
                }
                
                public  JComponent getComponent() {
                    return (JComponent) combo;
                }
                
                public  void clear() {
                    editor = null;
                    model = null;
                }
                
                /**
                 * Returns the selected timeout text, which the listener has already written into
                 * obj when the selection was made.
                 */
                public  Object getValue() {
                    combo.repaint();
                    combo.updateUI();
                    ((JComponent)combo.getParent()).requestFocus();
                    return combo.getSelectedItem();
                }
                
                /**
                 * A value that is not among the timeout entries is ignored by the non-editable
                 * combo, and the current selection is written into obj instead.
                 */
                public  void setValue(Object o) {
                    combo.setSelectedItem(o);
                    combo.repaint();
                    combo.updateUI();
                    TimeoutEditor.this.o.setTimeout(combo.getSelectedItem().toString());
                    ((JComponent)combo.getParent()).requestFocus();
                }
                
                public  boolean supportsTextEntry() {
                    return true;
                }
                
                /**
                 * Needs the editor set by connect. editor.getValue() is not wrapped in a try here,
                 * so a null editor makes reset throw. A stored value that matches no entry leaves
                 * the first entry selected and writes nothing.
                 */
                public  void reset() {
                    filling=true;
                    combo.removeAllItems();
                    for (String timeoutType:ProjectData.connTimeoutArray){
                        combo.addItem(timeoutType);
                    }
                    filling=false;
                    String timeoutType=(String)editor.getValue();
                    // Selecting after filling has been cleared fires the listener, which writes
                    // the same timeout text back into obj.
                    if (timeoutType!=null)combo.setSelectedItem(timeoutType);

                }
                
                public  KeyStroke[] getKeyStrokes() {
                    return new KeyStroke[0];
                }
                
                public  PropertyEditor getPropertyEditor() {
                    return editor;
                }
                
                public  PropertyModel getPropertyModel() {
                    return model;
                }
                
                public  void setPropertyModel(PropertyModel pm) {
                    model = pm;
                }
                
                public  boolean isKnownComponent(Component c) {
                    return ((c == combo)  || combo.isAncestorOf(c));
                }
                
                /**
                 * Listeners from the sheet are discarded, so the only path into obj is the combo
                 * listener and setValue.
                 */
                public  void addActionListener(ActionListener al) {
                }
                
                public  void removeActionListener(ActionListener al) {
                }
            }
        } 
    }
    /**
     * Access-level property for views. Its choices come from ProjectData.levelArray, and a null
     * value reads as the all-access label. WriteAccessProperty and UserActionAccessProperty below
     * follow the same pattern with their own obj getters and setters.
     */
    final class ViewAccessProperty extends PropertySupport.ReadWrite<String>{
        private final projectObj o;
        public ViewAccessProperty(projectObj obj){
            super("viewAccess",String.class,ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("VIEW-ACCESS-GROUP")
                    ,ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("VIEW-ACCESS-GROUP"));
            this.o=obj;
            // This is the two-argument feature-descriptor setValue that attaches a help ID; it
            // does not call the one-argument setValue below and does not touch obj.
            this.setValue("helpID","org.renvimex.manual.access");
        }

        public PropertyEditor getPropertyEditor(){
            return new ViewAccessEditor(o);
        }

//        setValue
        public  void setValue(Object o){
            // Writes the chosen level text into obj; a non-String value fails at the cast.
            this.o.setViewAccess((String)o);
        }

//        getValue
        public  Object getValue(){
            // A null result is shown as the all-access label by the editor.
            return o.getViewAccess();
        }
        /**
         * Renders the view access value and supplies the combo through the factory interface
         * registered in attachEnv.
         */
        final class ViewAccessEditor extends PropertyEditorSupport implements ExPropertyEditor,InplaceEditor.Factory{
           private InplaceEditor inplaceEditor = null;
            private final projectObj o;
            private ViewAccessEditor(projectObj obj){
                this.o=obj;
            }
//            get name of the value to show
            public  String getAsText(){
                // Null is displayed as the all-access text, which is the same text this editor
                // uses for every null access value.
                String textIntoProperty=(String)getValue();
                if (textIntoProperty==null){
                    return ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ALL-ACCESS");
                }else{
                    return textIntoProperty;
                }
            }

//            set value from inPlaceEditor
            public  void setAsText(String text){
                this.setValue(text);
            }

//            attach Editor
            public  void attachEnv(PropertyEnv env){
                // Registering the factory makes the sheet use the level combo for this property.
                env.registerInplaceEditorFactory(this);
            }

//            getInPlaceEditor
            public  InplaceEditor getInplaceEditor(){
                if(inplaceEditor == null) {
                    // One combo editor per ViewAccessEditor, made on first request.
                    inplaceEditor = new ViewAccessInplaceEditor(o);
                }
                return inplaceEditor;
            }

            public  boolean supportsCustomEditor(){
                return false;
            }

            final class ViewAccessInplaceEditor implements InplaceEditor{
                /**
                 * Starts empty; it gets the levels only when connect calls reset.
                 */
                private JComboBox combo=new JComboBox();

                private PropertyEditor editor=null;
                private  PropertyModel model;

                private boolean filling=false;

                /**
                 * No reset here, so the combo has no items and no selection until connect.
                 */
                private ViewAccessInplaceEditor(final projectObj o){
                    combo.setFocusable(false);
                    combo.setMaximumRowCount(20);

                    combo.addActionListener(new java.awt.event.ActionListener() {
                        public  void actionPerformed(ActionEvent e) {
                            try {
                                 // Each selection outside reset() writes the chosen level text
                                 // straight into projectObj.
                                 if (filling) return;
                                 o.setViewAccess(combo.getModel().getSelectedItem().toString());
                            }catch(Exception ex){
                                 data.printStackTrace(ex);
                            }
                        }
                    });
                }

                /**
                 * Stores the editor before reset, which reads the current level from it.
                 */
                public  void connect(PropertyEditor propertyEditor, PropertyEnv env) {
                    editor = propertyEditor;
                    reset();
                }

                public  JComponent getComponent() {
                    return (JComponent) combo;
                }

                public  void clear() {
                    editor = null;
                    model = null;
                }

                /**
                 * Returns the selected level text, which the listener has already stored in obj.
                 */
                public  Object getValue() {
                    combo.repaint();
                    combo.updateUI();
                    ((JComponent)combo.getParent()).requestFocus();
                    return combo.getSelectedItem();
                }

                /**
                 * An unknown level is ignored by the non-editable combo, and the current selection
                 * is what gets written into obj.
                 */
                public  void setValue(Object o) {
                    combo.setSelectedItem(o);
                    combo.repaint();
                    combo.updateUI();
                    ViewAccessEditor.this.o.setViewAccess(combo.getSelectedItem().toString());
                    ((JComponent)combo.getParent()).requestFocus();
                }

                public  boolean supportsTextEntry() {
                    return true;
                }

                /**
                 * Refills the combo with every entry of ProjectData.levelArray in order, then
                 * selects the stored level. Needs editor set by connect, since editor.getValue()
                 * is not guarded here.
                 */
                public  void reset() {
                    filling=true;
                    combo.removeAllItems();
                    for (String access:ProjectData.levelArray){
                        combo.addItem(access);
                    }
                    filling=false;
                    // Selection happens after filling is cleared, so it fires the listener and
                    // writes the same level back into obj; a stored level missing from levelArray
                    // leaves the first entry selected and unsaved.
                    String level=(String)editor.getValue();
                    if (level!=null)combo.setSelectedItem(level);
                }

                public  KeyStroke[] getKeyStrokes() {
                    return new KeyStroke[0];
                }

                public  PropertyEditor getPropertyEditor() {
                    return editor;
                }

                public  PropertyModel getPropertyModel() {
                    return model;
                }

                public  void setPropertyModel(PropertyModel pm) {
                    model = pm;
                }

                public  boolean isKnownComponent(Component c) {
                    return ((c == combo)  || combo.isAncestorOf(c));
                }

                public  void addActionListener(ActionListener al) {
                }

                public  void removeActionListener(ActionListener al) {
                }
            }
        }
    }
    /**
     * Write-access twin of ViewAccessProperty, storing its level in obj through setWriteAccess and
     * getWriteAccess.
     */
    final class WriteAccessProperty extends PropertySupport.ReadWrite<String>{
        private final projectObj o;
        public WriteAccessProperty(projectObj obj){
            super("writeAccess",String.class,ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("WRITE-ACCESS-GROUP")
                    ,ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("WRITE-ACCESS-GROUP"));
            this.o=obj;
            // Attaches the same access help page as the other two access-level properties; this is
            // not the value setter.
            this.setValue("helpID","org.renvimex.manual.access");
        }

        public PropertyEditor getPropertyEditor(){
            return new WriteAccessEditor(o);
        }

//        setValue
        public  void setValue(Object o){
            // Passes the level text straight to obj; a non-String value fails at the cast.
            this.o.setWriteAccess((String)o);
        }

//        getValue
        public  Object getValue(){
            // A null result renders as the all-access label.
            return o.getWriteAccess();
        }
        /**
         * Same factory-and-render structure as ViewAccessEditor, bound to the write-access getters
         * and setters.
         */
        final class WriteAccessEditor extends PropertyEditorSupport implements ExPropertyEditor,InplaceEditor.Factory{
           private InplaceEditor inplaceEditor = null;
            private final projectObj o;
            private WriteAccessEditor(projectObj obj){
                this.o=obj;
            }
//            get name of the value to show
            public String getAsText(){
                String textIntoProperty=(String)getValue();
                if (textIntoProperty==null){
                    return ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ALL-ACCESS");
                }else{
                    return textIntoProperty;
                }
            }

//            set value from inPlaceEditor
            public void setAsText(String text){
                this.setValue(text);
            }

//            attach Editor
            public void attachEnv(PropertyEnv env){
                env.registerInplaceEditorFactory(this);
            }

//            getInPlaceEditor
            public InplaceEditor getInplaceEditor(){
                if(inplaceEditor == null) {
                    // Created on first request and reused for this editor's lifetime.
                    inplaceEditor = new WriteAccessInplaceEditor(o);
                }
                return inplaceEditor;
            }

            public boolean supportsCustomEditor(){
                return false;
            }

            /**
             * Combo of levelArray entries whose listener writes each user choice into obj's write
             * access.
             */
            final class WriteAccessInplaceEditor implements InplaceEditor{
                private JComboBox combo=new JComboBox();

                private PropertyEditor editor=null;
                private  PropertyModel model;

                /**
                 * Guards the listener while reset clears and refills the list, so automatic
                 * selections are not saved.
                 */
                private boolean filling=false;

                private WriteAccessInplaceEditor(final projectObj o){
                    combo.setFocusable(false);
                    combo.setMaximumRowCount(20);

                    combo.addActionListener(new java.awt.event.ActionListener() {
                        public  void actionPerformed(ActionEvent e) {
                            try {
                                 // Each selection outside reset() writes the chosen level text
                                 // straight into projectObj.
                                 if (filling) return;
                                 o.setWriteAccess(combo.getModel().getSelectedItem().toString());
                            }catch(Exception ex){
                                 data.printStackTrace(ex);
                            }
                        }
                    });
                }

                /**
                 * The editor is set before reset, because reset reads the stored level from it.
                 */
                public  void connect(PropertyEditor propertyEditor, PropertyEnv env) {
                    editor = propertyEditor;
                    reset();
                }

                public  JComponent getComponent() {
                    return (JComponent) combo;
                }

                public  void clear() {
                    editor = null;
                    model = null;
                }

                public  Object getValue() {
                    combo.repaint();
                    combo.updateUI();
                    ((JComponent)combo.getParent()).requestFocus();
                    return combo.getSelectedItem();
                }

                /**
                 * If the value is not one of the listed levels, the current selection stays and
                 * that text is written into obj.
                 */
                public  void setValue(Object o) {
                    combo.setSelectedItem(o);
                    combo.repaint();
                    combo.updateUI();
                    WriteAccessEditor.this.o.setWriteAccess(combo.getSelectedItem().toString());
                    ((JComponent)combo.getParent()).requestFocus();
                }

                public  boolean supportsTextEntry() {
                    return true;
                }

                /**
                 * Same refill as the view access editor, using levelArray; it needs the editor
                 * from connect.
                 */
                public  void reset() {
                    filling=true;
                    combo.removeAllItems();
                    for (String access:ProjectData.levelArray){
                        combo.addItem(access);
                    }
                    filling=false;
                    // editor.getValue() is not in a try here, so a null editor makes reset throw.
                    String level=(String)editor.getValue();
                    if (level!=null)combo.setSelectedItem(level);
                }

                public  KeyStroke[] getKeyStrokes() {
                    return new KeyStroke[0];
                }

                public  PropertyEditor getPropertyEditor() {
                    return editor;
                }

                public  PropertyModel getPropertyModel() {
                    return model;
                }

                public  void setPropertyModel(PropertyModel pm) {
                    model = pm;
                }

                public  boolean isKnownComponent(Component c) {
                    return ((c == combo)  || combo.isAncestorOf(c));
                }

                public  void addActionListener(ActionListener al) {
                }

                public  void removeActionListener(ActionListener al) {
                }
            }
        }
    }
    /**
     * User-action access twin of ViewAccessProperty, stored through setUserActionAccess and
     * getUserActionAccess on obj.
     */
    final class UserActionAccessProperty extends PropertySupport.ReadWrite<String>{
        private final projectObj o;
        public UserActionAccessProperty(projectObj obj){
            super("userActionAccess",String.class,ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("USER-ACTION-ACCESS-GROUP")
                    ,ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("USER-ACTION-ACCESS-GROUP"));
            this.o=obj;
            // Help ID for the access page; this two-argument setValue does not change the property
            // value.
            this.setValue("helpID","org.renvimex.manual.access");
        }

        public PropertyEditor getPropertyEditor(){
            return new UserActionAccessEditor(o);
        }

//        setValue
        public  void setValue(Object o){
            // A non-String value fails at the cast before obj is changed.
            this.o.setUserActionAccess((String)o);
        }

//        getValue
        public  Object getValue(){
            return o.getUserActionAccess();
        }
        /**
         * Same structure as the other access editors; null renders as all-access.
         */
        final class UserActionAccessEditor extends PropertyEditorSupport implements ExPropertyEditor,InplaceEditor.Factory{
           private InplaceEditor inplaceEditor = null;
            private final projectObj o;
            private UserActionAccessEditor(projectObj obj){
                this.o=obj;
            }
//            get name of the value to show
            public String getAsText(){
                String textIntoProperty=(String)getValue();
                if (textIntoProperty==null){
                    return ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle").getString("ALL-ACCESS");
                }else{
                    return textIntoProperty;
                }
            }

//            set value from inPlaceEditor
            public void setAsText(String text){
                this.setValue(text);
            }

//            attach Editor
            public void attachEnv(PropertyEnv env){
                env.registerInplaceEditorFactory(this);
            }

//            getInPlaceEditor
            public InplaceEditor getInplaceEditor(){
                if(inplaceEditor == null) {
                    // One inplace combo per editor, made lazily.
                    inplaceEditor = new UserActionAccessInplaceEditor(o);
                }
                return inplaceEditor;
            }

            public boolean supportsCustomEditor(){
                return false;
            }

            /**
             * Combo over levelArray whose listener saves each choice made outside reset into obj's
             * user-action access.
             */
            final class UserActionAccessInplaceEditor implements InplaceEditor{
                private JComboBox combo=new JComboBox();

                private PropertyEditor editor=null;
                private  PropertyModel model;

                private boolean filling=false;

                private UserActionAccessInplaceEditor(final projectObj o){
                    combo.setFocusable(false);
                    combo.setMaximumRowCount(20);

                    combo.addActionListener(new java.awt.event.ActionListener() {
                        public  void actionPerformed(ActionEvent e) {
                            try {
                                 // Each selection outside reset() writes the chosen level text
                                 // straight into projectObj.
                                 if (filling) return;
                                 o.setUserActionAccess(combo.getModel().getSelectedItem().toString());
                            }catch(Exception ex){
                                 data.printStackTrace(ex);
                            }
                        }
                    });
                }

                /**
                 * Stores the editor first because reset depends on it for the current level.
                 */
                public  void connect(PropertyEditor propertyEditor, PropertyEnv env) {
                    editor = propertyEditor;
                    reset();
                }

                public  JComponent getComponent() {
                    return (JComponent) combo;
                }

                public  void clear() {
                    editor = null;
                    model = null;
                }

                public  Object getValue() {
                    combo.repaint();
                    combo.updateUI();
                    ((JComponent)combo.getParent()).requestFocus();
                    return combo.getSelectedItem();
                }

                /**
                 * An unknown value leaves the selection as it was, and that selection is what gets
                 * written into obj.
                 */
                public  void setValue(Object o) {
                    combo.setSelectedItem(o);
                    combo.repaint();
                    combo.updateUI();
                    UserActionAccessEditor.this.o.setUserActionAccess(combo.getSelectedItem().toString());
                    ((JComponent)combo.getParent()).requestFocus();
                }

                public  boolean supportsTextEntry() {
                    return true;
                }

                /**
                 * Clears and refills the list from levelArray under the filling guard, then
                 * selects the stored level; a level not in the list leaves the first entry shown
                 * but unsaved.
                 */
                public  void reset() {
                    filling=true;
                    combo.removeAllItems();
                    for (String access:ProjectData.levelArray){
                        combo.addItem(access);
                    }
                    filling=false;
                    String level=(String)editor.getValue();
                    if (level!=null)combo.setSelectedItem(level);
                }

                public  KeyStroke[] getKeyStrokes() {
                    return new KeyStroke[0];
                }

                public  PropertyEditor getPropertyEditor() {
                    return editor;
                }

                public  PropertyModel getPropertyModel() {
                    return model;
                }

                public  void setPropertyModel(PropertyModel pm) {
                    model = pm;
                }

                public  boolean isKnownComponent(Component c) {
                    return ((c == combo)  || combo.isAncestorOf(c));
                }

                public  void addActionListener(ActionListener al) {
                }

                public  void removeActionListener(ActionListener al) {
                }
            }
        }
    }
    /**
     * Re-fires with the same name and old and new values, so listeners of this node, such as an
     * open property sheet, see changes that obj or the project report here.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        firePropertyChange(evt.getPropertyName(), evt.getOldValue(),evt.getNewValue());
    }
    /**
     * The explorer runs this action on double-click. Type 2 opens the device; every other type
     * keeps the inherited default.
     */
    @Override
    public Action getPreferredAction(){
        if (project.getType()==2){
            return new OpenDeviceAction();
        }else{
            return super.getPreferredAction();
        }

    }
    /**
     * Creates a new cookie on each request instead of caching one. Project cookies are given only
     * for type 0; for other types, for unhandled classes, and for up/down when the project sits at
     * the matching end of data.projects, control falls through to super.getCookie.
     * ImportProjectCookie is the one handled cookie returned for every type.
     */
    @Override
    public Cookie getCookie(Class type) {
      if (type == NewProjectCookie.class) {
        if (project.getType()==0){
            NewProjectCookie cookie = new NewProjectCookie(project);
            return cookie;
        }
      }else if (type == OpenProjectCookie.class) {
        if (project.getType()==0){
            OpenProjectCookie cookie = new OpenProjectCookie();
            return cookie;
        }
      }else if (type == CloseProjectCookie.class) {
        if (project.getType()==0){
            CloseProjectCookie cookie = new CloseProjectCookie(project);
            return cookie;
        }
      }else if (type == CopyProjectCookie.class) {
        if (project.getType()==0){
            CopyProjectCookie cookie = new CopyProjectCookie(project);
            return cookie;
        }
      }else if (type == CheckProjectCookie.class) {
        if (project.getType()==0){
            CheckProjectCookie cookie = new CheckProjectCookie(project);
            return cookie;
        }
      }else if (type == ProjectLookCookie.class) {
        if (project.getType()==0){
            ProjectLookCookie cookie = new ProjectLookCookie(project);
            return cookie;
        }
      }else if (type == RenameProjectCookie.class) {
        if (project.getType()==0){
            RenameProjectCookie cookie = new RenameProjectCookie(project);
            return cookie;
        }
      }else if (type == ExportProjectCookie.class) {
        if (project.getType()==0){
            ExportProjectCookie cookie = new ExportProjectCookie(project);
            return cookie;
        }
      }else if (type == UsedTagsCookie.class) {
        if (project.getType()==0){
            UsedTagsCookie cookie = new UsedTagsCookie(project);
            return cookie;
        }
      }else if (type == FindTagCookie.class) {
        if (project.getType()==0){
            FindTagCookie cookie = new FindTagCookie(project);
            return cookie;
        }
      }else if (type == ProjectLinksCookie.class) {
        if (project.getType()==0){
            ProjectLinksCookie cookie = new ProjectLinksCookie(project);
            return cookie;
        }
      }else if(type==ImportProjectCookie.class){
          // Given without a type check, so a type-2 device node also answers for project import.
          ImportProjectCookie cookie=new ImportProjectCookie(project);
          return cookie;
      }else if (type == ImportViewCookie.class) {
          if (project.getType()==0){
            ImportViewCookie cookie = new ImportViewCookie(project);
            return cookie;
          }
      }else if(type==AddViewCookie.class) {
          if (project.getType()==0){
            // AddViewCookie is built with true and AddDatalogCookie with false; both are given
            // only for type 0.
            AddViewCookie cookie = new AddViewCookie(project,true);
            return cookie;
        }
      }else if(type==AddDatalogCookie.class){
          if (project.getType()==0){
            AddDatalogCookie cookie = new AddDatalogCookie(project,false);
            return cookie;
        }
      }else if (type == ImportDocCookie.class) {
          if (project.getType()==0){
            ImportDocCookie cookie = new ImportDocCookie(project);
            return cookie;
          }
      }else if (type == ImportSoundCookie.class) {
          if (project.getType()==0){
            ImportSoundCookie cookie = new ImportSoundCookie(project);
            return cookie;
          }
      }else if (type == OpenCASAlarmsCookie.class) {
          if (project.getType()==0){
            OpenCASAlarmsCookie cookie = new OpenCASAlarmsCookie(project);
            return cookie;
        }
      }else if (type == OpenConnectionsCookie.class) {
          if (project.getType()==0){
            OpenConnectionsCookie cookie = new OpenConnectionsCookie(project);
            return cookie;
        }
      }else if (type == OpenUsersCookie.class) {
          if (project.getType()==0){
            OpenUsersCookie cookie = new OpenUsersCookie(project);
            return cookie;
        }
      }else if (type == UploadCookie.class) {
          if (project.getType()==0){
            UploadCookie cookie = new UploadCookie(project);
            return cookie;
          }
      }else if (type == DownloadCookie.class) {
          if (project.getType()==0){
            DownloadCookie cookie = new DownloadCookie(project);
            return cookie;
          }
      }else if(type==ProjectUpCookie.class){
          if (project.getType()==0){
//                omezení projekt se nachazi 0 ve stromu
                try{
                    // Matches the menu logic: the first project offers no up cookie. An empty
                    // array makes the lookup throw; the exception is logged and super.getCookie
                    // answers.
                    if (project!=data.projects[0]){
                        ProjectUpCookie upCookie=new ProjectUpCookie(project);
                        return upCookie;
                    }
                }catch (Exception ex) {
                    data.printStackTrace(ex);
                }
          }
      }else if(type==ProjectDownCookie.class){
          if (project.getType()==0){
//                omezení projekt se nachazi za poslednim projektem u zarizeni
                try{
                    // The last project offers no down cookie; an empty array is handled as in the
                    // up case.
                    if (project!=data.projects[data.projects.length-1]){
                        ProjectDownCookie downCookie=new ProjectDownCookie(project);
                        return downCookie;
                    }
                }catch (Exception ex) {
                    data.printStackTrace(ex);
                }
          }
      }

      // Reached for unhandled cookie classes and for every handled class whose condition failed
      // above.
      return super.getCookie( type );
  }

  /**
   * Answers what a drop of t on this node would do: null refuses it, and a PasteType does the work
   * only when its paste() is called. Only type-0 targets accept anything, and the dragged node's
   * exact class picks the branch, so subclasses of PartNode, ElementNode or ProjectNode do not
   * match.
   */
  public PasteType getDropType( Transferable t, int action, int index ) {
        // dn is only a presence check using a fixed action mask; dndCopy, taken for the actual
        // action, is the node the branches below inspect.
        final Node dn= NodeTransfer.node( t, 7 );
        final Node dndCopy = NodeTransfer.node( t, action );
        if (dn!=null){
            if (dndCopy!=null&&project.getType()==0){
                try{
                    // Copied into a final local so the anonymous PasteType classes below can read
                    // it.
                    final int actionFinal=action;
                    if (dndCopy.getClass().equals(PartNode.class)){
                        final Part part=((PartNode)dndCopy).part;
                        // Parts are taken only from another project; a part of this same project
                        // falls through to the refusal below.
                        if (part.getProject()!=project){
                            if (part.getCategoryName().equals("Layouts")){
                                // Only a layout element carrying this exact icon path counts; any
                                // other layout part is refused.
                                if (part.getElement().getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png")){
                                    return new PasteType() {
                                        public Transferable paste() {
                                            if( (actionFinal&1)!=0){//copy part to new project
                                                Utility u=new Utility();
                                                // Imports the named layout view from the source
                                                // project into this one, passing icons used by
                                                // Utility's messages.
                                                u.importLayoutView(part.getProject(), project, part.getName(), null, true
                                                , new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png"))
                                                , new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png")));
                                            }
                                            return null;
                                        }
                                    };
                                }
                            } else if (part.getCategoryName().equals("Scripts")){
                                // The table to copy is picked by the part's name, so only the two
                                // fixed names below are accepted; any other script part is
                                // refused.
                                if (part.getName().equals("Script Variables Tables")){
                                    return new PasteType() {
                                        public Transferable paste() {
                                            if( (actionFinal&1)!=0){//copy part to new project
                                                // Walks the source project's variablesScript list
                                                // and copies the first table whose name equals the
                                                // part's name, which in this branch is "Script
                                                // Variables Tables". If none matches, paste does
                                                // nothing.
                                                Iterator vIt=part.getProject().getData().scripts.variablesScript.iterator();
                                                while (vIt.hasNext()){
                                                    ProjectData.scriptVariables sv=(ProjectData.scriptVariables)vIt.next();
                                                    if (sv.name.equals(part.getName())){
                                                        Utility u=new Utility();
                                                        u.copyVariableTable(sv, project, new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                                                        break;
                                                    }
                                                }
                                            }
                                            return null;
                                        }
                                    };
                                }else if (part.getName().equals("PLC Variables Tables")){
                                    return new PasteType() {
                                        public Transferable paste() {
                                            if( (actionFinal&1)!=0){//copy part to new project
                                                // Same search as above, over the PLC variable list,
                                                // copying the first table named "PLC Variables
                                                // Tables".
                                                Iterator vIt=part.getProject().getData().scripts.variablesPLC.iterator();
                                                while (vIt.hasNext()){
                                                    ProjectData.scriptVariables sv=(ProjectData.scriptVariables)vIt.next();
                                                    if (sv.name.equals(part.getName())){
                                                        Utility u=new Utility();
                                                        u.copyVariableTable(sv, project, new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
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
                        // Every PartNode case that did not return a PasteType above ends here and
                        // refuses the drop.
                        return null;
                    } else if (dndCopy.getClass().equals(ElementNode.class)){
                        final Element element=((ElementNode)dndCopy).element;

                        // Elements are accepted only from type-0 projects; elements of any other
                        // project type are refused.
                        if (element.getProject().getType()==0){
                            if (element.getProject()==project){//element of the same project
                                if (element.getCategoryName().equals("Views")){
                                    // Same-project views and advanced trends are handed to
                                    // ProjectNodeClosure9 and ProjectNodeClosure10 with this node
                                    // and the action; every other same-project category is
                                    // refused.
                                    return new ProjectNodeClosure9(this, actionFinal, element);
                                }else if (element.getCategoryName().equals("AdvancedTrends")){
                                    return new ProjectNodeClosure10(this, actionFinal, dndCopy);
                                }else {
                                    return null;
                                }
                            }else{//try to clone to the other project
                                if (element.getCategoryName().equals("Views")){
                                    return new PasteType() {
                                        @Override
                                        public Transferable paste() {
                                            if ((actionFinal&1)!=0){
                                                Utility u=new Utility();
                                                // The source path is the source project's directory
                                                // plus the element name. Example: project path /p/A
                                                // and view Main give /p/A/Main on a system using
                                                // '/'.
                                                u.importView(element.getProject().getPathProj()+File.separatorChar+element.getName()
                                                , element.getProject(), project, element.getName()
                                                , new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png"))
                                                , new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png")));
                                            }
                                            return null;
                                        }
                                    };
                                }else if (element.getCategoryName().equals("Layouts")){
                                    // Only elements carrying this exact icon path are imported as
                                    // layouts; other layout elements are refused.
                                    if (element.getIcon().equals("org/renvimex/myscadaproject/icon/layout.png")){
                                        return new PasteType() {
                                            @Override
                                            public Transferable paste() {
                                                if ((actionFinal&1)!=0){
                                                       Utility u=new Utility();
                                                       // Imports the named layout from the source project,
                                                       // passing an empty string as the fourth argument.
                                                       u.importLayout(element.getProject(),project, element.getName(), "", true,
                                                       new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")),
                                                       new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png")));
                                                }
                                                return null;
                                            }
                                        };
                                    }else{
                                        return null;
                                    }
                                }else if (element.getCategoryName().equals("Documents")){
                                    return new PasteType(){
                                        @Override
                                        public Transferable paste() {
                                            if ((actionFinal&1)!=0){
                                                Utility u=new Utility();
                                                // The document path is built as project path,
                                                // Documents folder, element name and ".pdf".
                                                // Example: /p/A and Manual give
                                                // /p/A/Documents/Manual.pdf.
                                                u.importDocument(element.getProject().getPathProj()+File.separatorChar+"Documents"+File.separatorChar+element.getName()+ ".pdf", project,
                                                new ImageIcon(this.getClass().getResource("/org/renvimex/myscadaproject/icon/bad100.png")));
                                            }
                                            return null;
                                        }
                                    };
                                }else {
                                    return null;
                                }
                            }
                        }else{
                            return null;
                        }
                    } else if (dndCopy.getClass().equals(ProjectNode.class)){
                        //move/save project position
                        GlobalData.setElementMove(this.project.getName(), "", "",3);
                        // The setElementMove call above runs as soon as a project node is offered
                        // here, not inside paste().
                        final Project pro=((ProjectNode)dndCopy).project;
                        // A project node is accepted only if it is type 0 and a different instance
                        // from this one.
                        if (pro.getType()==0&&
                            pro!=project){
                            return new PasteType() {
                                @Override
                                public Transferable paste() {
                                    if ((actionFinal&1)!=0){
                                        //move project
                                        Project losingProject=((ProjectNode)dndCopy).project;
                                        //position in projects array of the lossing project
                                        int position1=-1;
                                        //position in projects list of the target project
                                        int position2=-1;
                                        // Finds both projects by identity in one pass over
                                        // data.projects; if either is missing, or both are at the
                                        // same index, nothing changes and nothing is saved.
                                        for (int i=0;i<data.projects.length;i++){//detect position of project in global list of projects
                                            Project p=data.projects[i];
                                            if (losingProject==p){
                                                position1=i;
                                            }
                                            if (project==p){
                                                position2=i;
                                            }
                                        }
                                        if ((position1>-1)&&(position2>-1)&&(position1!=position2)){
                                            //old index is bigger than new index from up to down
                                            if (position1>position2){
                                                // Moving up: the dragged project takes the target's
                                                // slot, and the target and everything between shift
                                                // down one. Example: [A,B,C,D] with D dropped on B
                                                // gives [A,D,C,D], then [A,D,C,C] after the loop,
                                                // then [A,D,B,C].
                                                Project tmp=data.projects[position2];
                                                data.projects[position2]=data.projects[position1];
                                                for (int i=position1;i>position2+1;i--){
                                                    data.projects[i]=data.projects[i-1];
                                                }
                                                data.projects[position2+1]=tmp;
                                            }else{//old index is littler than new index from down to up
                                                // Moving down: the dragged project takes the
                                                // target's slot, and the target goes just before it.
                                                // Example: [A,B,C,D] with A dropped on C gives
                                                // [A,B,A,D], then [B,B,A,D], then [B,C,A,D]. For
                                                // adjacent entries both branches reduce to a swap.
                                                Project tmp=data.projects[position2];
                                                data.projects[position2]=data.projects[position1];
                                                for (int i=position1;i<position2-1;i++){
                                                    data.projects[i]=data.projects[i+1];
                                                }
                                                data.projects[position2-1]=tmp;
                                            }
                                            // Saves the new order, then calls repaintStrom and
                                            // selects the target project node.
                                            data.saveProjects(data.projects);
                                            Utility uu=new Utility();
                                            uu.repaintStrom();
                                            uu.selectNode(project, null, null, null, null, 0);
                                        }
                                    }
                                    return null;
                                }
                            };
                        }else {
                            return null;
                        }
                    }else{
                        return null;
                    }
                } catch (Exception ex) {
                    // Any exception while building the paste type is logged and the drop is
                    // refused.
                    data.printStackTrace(ex);
                    return null;
                }
          } else {
              // Reached when the node for the actual action is missing or this project is not type
              // 0.
              return null;
          }
      }else{
          // Reached when t carries no node for the fixed mask, so nothing can be dropped.
          return null;
      }
  }
}
