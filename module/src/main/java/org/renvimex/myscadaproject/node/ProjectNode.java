/*
 * Shows one loaded project, or the device group, as a node in the IDE's explorer tree. It supplies
 * what the tree asks of that node: label and icon, context-menu actions, cookies, drag-and-drop
 * handling and the property sheet. The constructor fixes whether the node is a device leaf or a
 * project with category children, and getActions, createSheet, getPreferredAction, getCookie and
 * getDropType all branch on project.getType(). Sheet entries read and write through the projectObj
 * wrapper in obj, some by reflection and some through the private ReadWrite classes at the end,
 * whose combo or spinner in-place editors push each choice straight into obj. Moving projects and
 * copying between them work on the shared data.projects array and the Utility import helpers.
 */
package org.renvimex.myscadaproject.node;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorSupport;
import java.io.File;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.KeyStroke;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.renvimex.datamodule.GlobalData;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataVersion;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.trends.trendAdv;
import org.renvimex.myscadaproject.Utility;
import org.renvimex.myscadaproject.action.CloseProjectAction;
import org.renvimex.myscadaproject.action.CloseProjectEditorsAction;
import org.renvimex.myscadaproject.action.CopyProjectAction;
import org.renvimex.myscadaproject.action.DeleteUnusedImagesAction;
import org.renvimex.myscadaproject.action.DownloadAMITAction;
import org.renvimex.myscadaproject.action.DownloadAction;
import org.renvimex.myscadaproject.action.ExportProjectAction;
import org.renvimex.myscadaproject.action.FindTagAction;
import org.renvimex.myscadaproject.action.ImportProjectAction;
import org.renvimex.myscadaproject.action.NewProjectAction;
import org.renvimex.myscadaproject.action.OpenDeviceAction;
import org.renvimex.myscadaproject.action.OpenProjectAction;
import org.renvimex.myscadaproject.action.ProjectCheckAction;
import org.renvimex.myscadaproject.action.ProjectDownAction;
import org.renvimex.myscadaproject.action.ProjectLanguageAction;
import org.renvimex.myscadaproject.action.ProjectLinksAction;
import org.renvimex.myscadaproject.action.ProjectLookAction;
import org.renvimex.myscadaproject.action.ProjectUpAction;
import org.renvimex.myscadaproject.action.RenameProjectAction;
import org.renvimex.myscadaproject.action.TranslationsExportAction;
import org.renvimex.myscadaproject.action.TranslationsImportAction;
import org.renvimex.myscadaproject.action.UploadAction;
import org.renvimex.myscadaproject.action.UsedTagsAction;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.cookie.AddDatalogCookie;
import org.renvimex.myscadaproject.cookie.AddViewCookie;
import org.renvimex.myscadaproject.cookie.CheckProjectCookie;
import org.renvimex.myscadaproject.cookie.CloseProjectCookie;
import org.renvimex.myscadaproject.cookie.CopyProjectCookie;
import org.renvimex.myscadaproject.cookie.DeleteUnusedImagesCookie;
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
import org.renvimex.myscadaproject.cookie.ProjectLanguageCookie;
import org.renvimex.myscadaproject.cookie.ProjectLinksCookie;
import org.renvimex.myscadaproject.cookie.ProjectLookCookie;
import org.renvimex.myscadaproject.cookie.ProjectUpCookie;
import org.renvimex.myscadaproject.cookie.RenameProjectCookie;
import org.renvimex.myscadaproject.cookie.TranslationsCookie;
import org.renvimex.myscadaproject.cookie.UploadCookie;
import org.renvimex.myscadaproject.cookie.UseInAnimationsCookie;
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
 * Only TypeDevice and TypeProject get their own handling; a node of any other type gets category
 * children, the project icon, only the inherited actions, empty property sets and, of the project
 * cookies, only ImportProjectCookie.
 */
public class ProjectNode extends AbstractNode implements PropertyChangeListener
{
	/**
	 * The project behind this node; it is compared by identity (==) with entries of data.projects
	 * to find its position, so it must be the very instance stored in that array.
	 */
	public Project project=null;
	/**
	 * Wrapper around project that the reflection-based and custom sheet properties read and write;
	 * it is created once in the constructor and every property of this node shares it.
	 */
	public projectObj obj=null;
	
	/**
	 * Localized texts for set names, property labels and some combo entries; the nested editor
	 * classes reach it through getNode().
	 */
	private final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/node/Bundle");

	/** Creates a new instance of ProjectNode */
	public ProjectNode(Project atributy)
	{
		// Device-type projects become leaves with no children, and every other type gets
		// CategoryChildren; isLeaf() later reflects this choice, which is why
		// getDisplayNameCount() appends the device count only on the device node.
		super(atributy.getType()==ProjectData.TypeDevice? Children.LEAF: new CategoryChildren(atributy));
		this.project=atributy;
		// obj must exist before the display name is set, because getDisplayNameCount() asks it for
		// the device count on a leaf node.
		this.obj= new projectObj(atributy);
		this.setDisplayName(getDisplayNameCount());
		
		// Icon follows the same type test as the children chosen above.
		if(atributy.getType()==ProjectData.TypeDevice)
		{
			this.setIconBaseWithExtension("org/renvimex/myscadaproject/icon/device.png");
		}
		else
		{
			this.setIconBaseWithExtension("org/renvimex/myscadaproject/icon/project.png"); 
		}
	}
	
	/**
	 * Returning null gives this node no help context.
	 */
	public HelpCtx getHelpCtx()
	{
		return null;
	}
        
        /**
         * For the device leaf this returns the name followed by the device count in parentheses,
         * e.g. name Devices with getDeviceCount() 3 gives "Devices (3)"; project nodes show the
         * bare name. Being final, the constructor's call cannot reach an override.
         */
        public final String getDisplayNameCount()
        {
            if(isLeaf())
            {
                return project.getName()+" ("+obj.getDeviceCount()+")";
            }
            else
            {
                return project.getName();
            }
        }
	
	/**
	 * Wraps the same label in <b> tags, so explorer views that render HTML show this node in bold.
	 */
	public String getHtmlDisplayName()
	{
		return "<b>"+getDisplayNameCount()+"</b>";
	}
    
    /**
     * Builds the context menu. Device nodes get Open Device and a separator ahead of the inherited
     * actions. Project nodes get the fixed project menu from buildActions plus up and down entries
     * chosen by their position in data.projects. Any other type keeps only the inherited actions.
     */
    public Action[] getActions(boolean context)
    {
        Action[] parentActions= super.getActions(context); // it returns real Actions
	if(project.getType()==ProjectData.TypeDevice)
	{
	    // A null entry in a node's action array is shown as a menu separator.
	    Action[] p={new OpenDeviceAction(), null};
	    // Two extra slots come first, and the inherited actions are copied after them from index
	    // 2.
	    Action[] myActions=new Action[2+parentActions.length];
	    System.arraycopy(p, 0, myActions, 0, 2);
	    System.arraycopy(parentActions, 0, myActions, 2, parentActions.length);
	    return myActions;
	    
	}
	else if(project.getType()==ProjectData.TypeProject)
	{
	    // With fewer than two projects there is nowhere to move this one, so no up or down entries
	    // are added.
	    if(data.projects.length<2)
		   return buildActions(null, parentActions);

		// Stays 0 when the project is neither first nor last, and also when the lookup throws, so
		// either case falls to the middle branch with both move actions. Example: with [A,B,C], A
		// gives -1, C gives 1 and B keeps 0.
		int topBottom=0;
		try
		{
			if(project==data.projects[0])
			{
		    	topBottom= -1; // top
			}
			else if(project==data.projects[data.projects.length-1])
			{
		   		topBottom= 1; /// down
			}
		}
		catch(Exception e)
		{
		    data.printStackTrace(e);
		}

		// The first project can only move down and the last only up; any other gets both. Each
		// short list ends in a separator placed before the inherited actions.
		if(topBottom<0)
		{
	    	Action[] p={new ProjectDownAction(new ProjectDownCookie(project)), null};
	    	return buildActions(p, parentActions);
		}
		else if(topBottom>0)
		{
		    Action[] p={new ProjectUpAction(new ProjectUpCookie(project)),  null};
			return buildActions(p, parentActions);
		}
		else
		{
	    	Action[] p={new ProjectUpAction(new ProjectUpCookie(project)), new ProjectDownAction(new ProjectDownCookie(project)), null};
			return buildActions(p, parentActions);
		}
	}
	// Types other than device and project get only the inherited actions.
	return parentActions;
    }
	
	/**
	 * Concatenates the fixed project menu, the optional move entries list1 and the inherited
	 * list2, in that order. With ProjectDataVersion.IsAMIT set, the menu carries
	 * DownloadAMITAction and no upload entry; otherwise it carries UploadAction and
	 * DownloadAction. Each call builds new action and cookie objects bound to this node's project.
	 */
	private Action[] buildActions(Action[] list1, Action[] list2)//used as method for Node.getActions
	{
		Action[] list;
		if(ProjectDataVersion.IsAMIT)
		{
			// 26 entries counting the null separators.
			Action[] action={
				new NewProjectAction(new NewProjectCookie(project)), null, 
				new OpenProjectAction(new OpenProjectCookie()),
				new CloseProjectAction(new CloseProjectCookie(project)), 
				new CopyProjectAction(new CopyProjectCookie(project)), 
				new ProjectCheckAction(new CheckProjectCookie(project)), 
				new ProjectLookAction(new ProjectLookCookie(project)), 
				new RenameProjectAction(new RenameProjectCookie(project)),	null,
				new CloseProjectEditorsAction(new CloseProjectCookie(project)), null,
				new DownloadAMITAction(new DownloadCookie(project)), null, 
				new ExportProjectAction(new ExportProjectCookie(project)), 
				new ImportProjectAction(new ImportProjectCookie(project)), null,
				new TranslationsExportAction(new TranslationsCookie(project)), 
				new TranslationsImportAction(new TranslationsCookie(project)), null,
				new UsedTagsAction(new UsedTagsCookie(project)), 
				new FindTagAction(new FindTagCookie(project)), 
				new ProjectLinksAction(new ProjectLinksCookie(project)), 
				new ProjectLanguageAction(new ProjectLanguageCookie(project)), null,
				new DeleteUnusedImagesAction(new DeleteUnusedImagesCookie(project)), null}; 
			list=action;
		}
		else
		{
			// 27 entries: the same menu with UploadAction added and DownloadAction in place of
			// DownloadAMITAction.
			Action[] action={
				new NewProjectAction(new NewProjectCookie(project)), null, 
				new OpenProjectAction(new OpenProjectCookie()),
				new CloseProjectAction(new CloseProjectCookie(project)), 
				new CopyProjectAction(new CopyProjectCookie(project)), 
				new ProjectCheckAction(new CheckProjectCookie(project)), 
				new ProjectLookAction(new ProjectLookCookie(project)), 
				new RenameProjectAction(new RenameProjectCookie(project)),	null,
				new CloseProjectEditorsAction(new CloseProjectCookie(project)), null, 
				new UploadAction(new UploadCookie(project)),
				new DownloadAction(new DownloadCookie(project)), null, 
				new ExportProjectAction(new ExportProjectCookie(project)), 
				new ImportProjectAction(new ImportProjectCookie(project)), null,
				new TranslationsExportAction(new TranslationsCookie(project)), 
				new TranslationsImportAction(new TranslationsCookie(project)), null,
				new UsedTagsAction(new UsedTagsCookie(project)), 
				new FindTagAction(new FindTagCookie(project)), 
				new ProjectLinksAction(new ProjectLinksCookie(project)), 
				new ProjectLanguageAction(new ProjectLanguageCookie(project)), null,
				new DeleteUnusedImagesAction(new DeleteUnusedImagesCookie(project)), null}; 
				list=action;
		}
		
		// The size is the sum of the three lengths, with list1 counting zero when null. Example:
		// the non-AMIT menu of 27, a middle project's 3 move entries and 4 inherited actions give
		// 34 slots, holding the menu at 0–26, the moves at 27–29 and the inherited actions at
		// 30–33.
		Action[] list0=new Action [list.length+list2.length+((list1==null) ? 0 : list1.length)]; // grouped
		
		System.arraycopy(list, 0, list0, 0, list.length);
		
		// listLen is the next free index while the parts are appended, so list2 lands right after
		// list1, or right after the menu when list1 is null.
		int listLen= list.length;
		
		if(list1!=null)
		{
			System.arraycopy(list1, 0, list0, listLen, list1.length);
			listLen+=list1.length;
		}
		
		System.arraycopy(list2, 0, list0, listLen, list2.length);
		
		return list0;
	}
	
    /**
     * Creates all ten property sets on every call and adds each to the sheet, filled or not. A
     * device node fills only the project set with its read-only device count, a project node fills
     * every set, and other types leave all of them empty.
     */
    protected Sheet createSheet()
    {
		Sheet sheetMain=Sheet.createDefault();
		Sheet.Set setProject=Sheet.createPropertiesSet();
		setProject.setDisplayName(bundle.getString("PROJECT"));
		setProject.setShortDescription(bundle.getString("PROJECT-INFO"));
		// The set's programmatic name; the display name and description above come from the
		// bundle.
		setProject.setName("set");

		Sheet.Set setLogger=Sheet.createPropertiesSet();
		setLogger.setDisplayName(bundle.getString("RENVIMEX-BOX-SPECIFIC"));
		setLogger.setShortDescription(bundle.getString("RENVIMEX-BOX-SPECIFIC-FUNCTIONS"));
		setLogger.setName("logger");

		Sheet.Set setSerial=Sheet.createPropertiesSet();
		setSerial.setDisplayName(bundle.getString("SERIAL-PORTS"));
		setSerial.setShortDescription(bundle.getString("SERIAL-PORTS-FUNCTIONS"));
		setSerial.setName("serial");
		
		Sheet.Set setOther=Sheet.createPropertiesSet();
		setOther.setDisplayName(bundle.getString("OTHER"));
		setOther.setShortDescription(bundle.getString("OTHER"));
		setOther.setName("otherSheet");

		Sheet.Set setAu=Sheet.createPropertiesSet();
		setAu.setDisplayName(bundle.getString("USER-ACCESS-LEVELS"));
		setAu.setShortDescription(bundle.getString("USER-ACCESS-LEVELS"));
		setAu.setName("au");
		
		Sheet.Set setAccessRightsGroups=Sheet.createPropertiesSet();
		setAccessRightsGroups.setDisplayName(bundle.getString("ACCESS-RIGHTS-GROUPS"));
		setAccessRightsGroups.setShortDescription(bundle.getString("ACCESS-RIGHTS-FUNCTIONS-GROUPS"));
		setAccessRightsGroups.setName("accessRightsGroups");

		Sheet.Set setAccessRights=Sheet.createPropertiesSet();
		setAccessRights.setDisplayName(bundle.getString("ACCESS-RIGHTS"));
		setAccessRights.setShortDescription(bundle.getString("ACCESS-RIGHTS-FUNCTIONS"));
		setAccessRights.setName("accessRights");

		Sheet.Set setLangs=Sheet.createPropertiesSet();
		setLangs.setDisplayName(bundle.getString("LANGUAGES"));
		setLangs.setShortDescription(bundle.getString("LANGUAGES-SETTING"));
		setLangs.setName("langs");
		
		Sheet.Set setAppearance=Sheet.createPropertiesSet();
		setAppearance.setDisplayName(bundle.getString("APPEARANCE"));
		setAppearance.setShortDescription(bundle.getString("APPEARANCE-DESC"));
		setAppearance.setName("appearance");

		Sheet.Set setRfid=Sheet.createPropertiesSet();
		setRfid.setDisplayName(bundle.getString("RFID"));
		setRfid.setShortDescription(bundle.getString("RFID-DESC"));
		setRfid.setName("rfid");

		Sheet.Set setVkbd=Sheet.createPropertiesSet();
		setVkbd.setDisplayName(bundle.getString("vkbd"));
		setVkbd.setShortDescription(bundle.getString("vkbd"));
		setVkbd.setName("vkbd");
		
		// A reflection property whose accessor is missing on obj throws NoSuchMethodException. The
		// catch logs it; properties added before the failure stay, later ones are skipped, and
		// every set is still put on the sheet below.
		try
		{
			// The device node relabels the project set and shows only a read-only count.
			if(project.getType()==ProjectData.TypeDevice){
				setProject.setDisplayName(bundle.getString("PROJECT-Devices"));
				setProject.setShortDescription(bundle.getString("DEVICES-INFO"));
				
				// A getter name with a null setter makes a read-only property that calls
				// obj.getDeviceCount().
				PropertySupport.Reflection prop= new PropertySupport.Reflection(obj, Integer.class, "getDeviceCount", null);
				prop.setName("deviceCount");
				prop.setDisplayName(bundle.getString("NUMBER-OF-DEVICES"));
				prop.setShortDescription(bundle.getString("NUMBER-OF-DEVICES-IN-A-EDITOR"));
				setProject.put(prop);
			}
			else if(project.getType()==ProjectData.TypeProject)
			{
				// The three-argument form binds the bean property name through obj's getter and
				// setter, so this value is editable in the sheet; path, ID and size below are
				// read-only.
				PropertySupport.Reflection propName= new PropertySupport.Reflection(obj, String.class, "name");
				propName.setName("name");
				propName.setDisplayName(bundle.getString("NAME"));
				propName.setShortDescription(bundle.getString("PROJECTS'-NAME"));
				setProject.put(propName);
				
				// The four-argument form takes method names rather than a property name; with a
				// null setter the path can only be read.
				PropertySupport.Reflection propPath= new PropertySupport.Reflection(obj, String.class, "getPath", null);
				propPath.setName("path");
				propPath.setDisplayName(bundle.getString("PATH"));
				propPath.setShortDescription(bundle.getString("PROJECTS'-PATH"));
				setProject.put(propPath);

				PropertySupport.Reflection propProjid= new PropertySupport.Reflection(obj, String.class, "getProjIdVar", null);
				propProjid.setName("projidVar");
				propProjid.setDisplayName(bundle.getString("PROJECT-ID"));
				propProjid.setShortDescription(bundle.getString("PROJECT-ID"));
				setProject.put(propProjid);

				PropertySupport.Reflection propSize= new PropertySupport.Reflection(obj, String.class, "getProjSize", null);
				propSize.setName("projSize");
				propSize.setDisplayName(bundle.getString("SIZE"));
				propSize.setShortDescription(bundle.getString("SIZE-OF-PROJECT"));
				setProject.put(propSize);

				// Read-only value shown through ExportPathPropertyEditor instead of the default
				// string editor.
				PropertySupport.Reflection propExportPath= new PropertySupport.Reflection(obj, String.class, "getExportPath", null);
				propExportPath.setName("exportPath");
				propExportPath.setDisplayName(bundle.getString("EXPORT-PATH"));
				propExportPath.setShortDescription(bundle.getString("EXPORT-PATH-DESC"));
				propExportPath.setPropertyEditorClass(org.renvimex.myscadaproject.node.ExportPathPropertyEditor.class);
				setProject.put(propExportPath);

				// Goes into the serial set, not the project set, under its own editor class.
				PropertySupport.Reflection propSerialPorts= new PropertySupport.Reflection(obj, String.class, "getSerialPortsText", null);
				propSerialPorts.setName("serialPorts");
				propSerialPorts.setDisplayName(bundle.getString("SERIAL-PORTS-SETUP"));
				propSerialPorts.setShortDescription(bundle.getString("SERIAL-PORTS-SETUP-SETTING"));
				propSerialPorts.setPropertyEditorClass(org.renvimex.myscadaproject.node.SerialPortsPropertyEditor.class);
				setSerial.put(propSerialPorts);

				// Custom ReadWrite property from the nested classes below; every custom property
				// receives the same obj.
				setOther.put(new TimeoutProperty(obj));

				// These three combo properties all offer ProjectData.levelArray as their choices.
				setAccessRights.put(new ViewAccessProperty(obj));
                setAccessRights.put(new WriteAccessProperty(obj));
                setAccessRights.put(new UserActionAccessProperty(obj));
				
				// Read-only value from obj's ProjectAccesRightsStringRead method, shown through
				// UserGroupsAccessPropertyProject in the access-rights-groups set.
				PropertySupport.Reflection propDisableUsbWrite= new PropertySupport.Reflection(obj, String.class, "ProjectAccesRightsStringRead", null);
				propDisableUsbWrite.setName("UserGroupsProjectView");
				propDisableUsbWrite.setDisplayName(bundle.getString("ProjectAccessRead"));
				propDisableUsbWrite.setShortDescription(bundle.getString("ProjectAccessRead"));
				propDisableUsbWrite.setPropertyEditorClass(org.renvimex.myscadaproject.node.UserGroupsAccessPropertyProject.class);
				setAccessRightsGroups.put(propDisableUsbWrite);

				// Write-side counterpart, read from ProjectAccesRightsStringWrite and shown
				// through UserGroupsAccessPropertyProjectWrite.
				PropertySupport.Reflection propDisableUsbWriteW= new PropertySupport.Reflection(obj, String.class, "ProjectAccesRightsStringWrite", null);
				propDisableUsbWriteW.setName("UserGroupsProjectWrite");
				propDisableUsbWriteW.setDisplayName(bundle.getString("ProjectAccessWrite"));
				propDisableUsbWriteW.setShortDescription(bundle.getString("ProjectAccessWrite"));
				propDisableUsbWriteW.setPropertyEditorClass(org.renvimex.myscadaproject.node.UserGroupsAccessPropertyProjectWrite.class);
				setAccessRightsGroups.put(propDisableUsbWriteW);

				// Groups text for user actions, read from UserActionAccesRightsString; it shares
				// the USER-ACTION-ACCESS-GROUP label with the combo property added above but sits
				// in a different set.
				PropertySupport.Reflection propUserActionsGroups= new PropertySupport.Reflection(obj, String.class, "UserActionAccesRightsString", null);
				propUserActionsGroups.setName("UserGroupsProjectUserActions");
				propUserActionsGroups.setDisplayName(bundle.getString("USER-ACTION-ACCESS-GROUP"));
				propUserActionsGroups.setShortDescription(bundle.getString("USER-ACTION-ACCESS-GROUP"));
				propUserActionsGroups.setPropertyEditorClass(org.renvimex.myscadaproject.node.UserGroupsAccessPropertyUserActions.class);				
				setAccessRightsGroups.put(propUserActionsGroups);

				// Boolean bean property through obj's remoteControlOn accessors, editable in
				// place; it is placed in the user access levels set.
				PropertySupport.Reflection propRCOO= new PropertySupport.Reflection(obj, Boolean.class, "remoteControlOn");
				propRCOO.setName("remoteControlOn");
				propRCOO.setDisplayName(bundle.getString("ENABLE-REMOTE-CONTROL"));
				propRCOO.setShortDescription(bundle.getString("ENABLE-REMOTE-CONTROL-(DEVICE-COULD-BE-ONLINE)"));
				setAu.put(propRCOO);

				// The appearance set holds the startup screen, date and time, top menu and user
				// actions.
				setAppearance.put(new StartupScreenProperty(obj));
				
				PropertySupport.Reflection propDatetime= new PropertySupport.Reflection(obj, String.class, "getDateTimeText", null);
				propDatetime.setName("dateTime");
				propDatetime.setDisplayName(bundle.getString("DATE-TIME"));
				propDatetime.setShortDescription(bundle.getString("DATE-TIME-SETTING"));
				propDatetime.setPropertyEditorClass(org.renvimex.myscadaproject.node.DateTimePropertyEditor.class);
				setAppearance.put(propDatetime);
				
				// The languages set holds only this read-only value, shown through
				// LanguagesPropertyEditor.
				PropertySupport.Reflection propLangs= new PropertySupport.Reflection(obj, String.class, "getLanguage", null);
				propLangs.setName("languages");
				propLangs.setDisplayName(bundle.getString("LANGUAGES"));
				propLangs.setShortDescription(bundle.getString("LANGUAGES-SETTING"));
				propLangs.setPropertyEditorClass(org.renvimex.myscadaproject.node.LanguagesPropertyEditor.class);
				setLangs.put(propLangs);
				
				PropertySupport.Reflection propTopMenu= new PropertySupport.Reflection(obj, Boolean.class, "topMenu");
				propTopMenu.setName("topMenu");
				propTopMenu.setDisplayName(bundle.getString("TOP-MENU"));
				propTopMenu.setShortDescription(bundle.getString("TOP-MENU-DESC"));
				setAppearance.put(propTopMenu);

				PropertySupport.Reflection propUserActions= new PropertySupport.Reflection(obj, String.class, "getUserActions", null);
				propUserActions.setName("userActions");
				propUserActions.setDisplayName(bundle.getString("USERACTIONS"));
				propUserActions.setShortDescription(bundle.getString("USERACTIONS-SETTING"));
				propUserActions.setPropertyEditorClass(org.renvimex.myscadaproject.node.UserActionsPropertyEditor.class);
				setAppearance.put(propUserActions);

				// Goes into the Other set beside the timeout combo.
				PropertySupport.Reflection propDisableBacksp= new PropertySupport.Reflection(obj, Boolean.class, "disableBackspace");
				propDisableBacksp.setName("disableBackspace");
				propDisableBacksp.setDisplayName(bundle.getString("DISABLE-BACKSPACE"));
				propDisableBacksp.setShortDescription(bundle.getString("DISABLE-BACKSPACE-DESC"));
				setOther.put(propDisableBacksp);

				// RFID set: usage flag, time spinner and numeric flag, in that order.
				PropertySupport.Reflection propRfidUse= new PropertySupport.Reflection(obj, Boolean.class, "rfidUse");
				propRfidUse.setName("rfidUse");
				propRfidUse.setDisplayName(bundle.getString("RFID-USE"));
				propRfidUse.setShortDescription(bundle.getString("RFID-USE-DESC"));
				setRfid.put(propRfidUse);

				// Unlike the other custom properties, this one receives its label and description
				// as arguments.
				setRfid.put(new RfidTimeProperty(obj, bundle.getString("RFID-TIME"), bundle.getString("RFID-TIME-DESC")));

				PropertySupport.Reflection propRfidNumber= new PropertySupport.Reflection(obj, Boolean.class, "rfidNumeric");
				propRfidNumber.setName("rfidNumeric");
				propRfidNumber.setDisplayName(bundle.getString("RFID-NUMERIC"));
				propRfidNumber.setShortDescription(bundle.getString("RFID-NUMERIC-DESC"));
				setRfid.put(propRfidNumber);

				// Virtual keyboard set: show mode, autohide, keep-on-top, size and layout.
				setVkbd.put(new VkbdShowProperty(obj));

				// The sheet name vkeyboardAutohide differs from the bean property vkbdAutohide;
				// only the latter selects obj's accessors.
				PropertySupport.Reflection propVkbdAutohide= new PropertySupport.Reflection(obj, Boolean.class, "vkbdAutohide");
				propVkbdAutohide.setName("vkeyboardAutohide");
				propVkbdAutohide.setDisplayName(bundle.getString("KbdAutohide"));
				propVkbdAutohide.setShortDescription(bundle.getString("KbdAutohideDesc"));
				setVkbd.put(propVkbdAutohide);

				PropertySupport.Reflection propVkbdKeepTop= new PropertySupport.Reflection(obj, Boolean.class, "vkbdKeepTop");
				propVkbdKeepTop.setName("vkeyboardKeepTop");
				propVkbdKeepTop.setDisplayName(bundle.getString("KbdKeepTop"));
				propVkbdKeepTop.setShortDescription(bundle.getString("KbdKeepTopDesc"));
				setVkbd.put(propVkbdKeepTop);
				
				setVkbd.put(new VkbdSizeProperty(obj));

				setVkbd.put(new VkbdLayoutProperty(obj));
			}
		}
		catch(NoSuchMethodException nsme)
		{
		 	data.printStackTrace(nsme);
		}
		
		// Sets appear in the sheet in the order they are put here.
		sheetMain.put(setProject);
		sheetMain.put(setAu);
		sheetMain.put(setAccessRights);
		sheetMain.put(setAccessRightsGroups);
		sheetMain.put(setSerial);
		sheetMain.put(setLangs);
		sheetMain.put(setAppearance);
		sheetMain.put(setRfid);
		sheetMain.put(setVkbd);
		sheetMain.put(setOther);
	
		return sheetMain;
    }
	
	/**
	 * Re-fires each event it receives as a property change of this node, with the same name and
	 * values, so anything watching the node sees changes from the source it listens to.
	 */
	public void propertyChange(PropertyChangeEvent evt)
	{
        firePropertyChange(evt.getPropertyName(), evt.getOldValue(), evt.getNewValue());
    }

	/**
	 * Device nodes run Open Device as their default action, e.g. on double-click; project nodes
	 * keep the inherited default.
	 */
	public Action getPreferredAction()
    {
		if(project.getType()==ProjectData.TypeDevice)
		{
			return new OpenDeviceAction();
		}
		else
		{
			return super.getPreferredAction();
		}
    }
    
    /**
     * Builds a fresh cookie on every request instead of caching one, so two lookups return
     * different objects. Every cookie listed here except ImportProjectCookie is given only to
     * TypeProject nodes; refused requests and unlisted types fall through to super.getCookie.
     */
    public Node.Cookie getCookie(Class type)
	{
		//Project Cookies
		if(type==NewProjectCookie.class) //New Custom Project Cookie
		{
			if(project.getType()==ProjectData.TypeProject)
				return new NewProjectCookie(project);
		}
		else if(type==OpenProjectCookie.class) //Open Custom Project Cookie
		{
			if(project.getType()==ProjectData.TypeProject)
				return new OpenProjectCookie();
		}
		else if(type==CloseProjectCookie.class) //Close Custom Project Cookie
		{
			if(project.getType()==ProjectData.TypeProject)
				return new CloseProjectCookie(project);
		}
		else if(type==CopyProjectCookie.class) //Copy Custom Project Cookie
		{
			if(project.getType()==ProjectData.TypeProject)
				return new CopyProjectCookie(project);
		}
		else if(type==CheckProjectCookie.class) //Check Custom Project Cookie
		{
			if(project.getType()==ProjectData.TypeProject)
				return new CheckProjectCookie(project);
		}
		else if(type==ProjectLookCookie.class) //Look Custom Project Cookie
		{
			if(project.getType()==ProjectData.TypeProject)
				return new ProjectLookCookie(project);
		}
		else if(type==RenameProjectCookie.class) //Rename Custom Project Cookie
		{
			if(project.getType()==ProjectData.TypeProject)
				return new RenameProjectCookie(project);
		}
		else if(type==UseInAnimationsCookie.class) //Use In Animations Cookie
		{
			if(project.getType()==ProjectData.TypeProject)
				return new UseInAnimationsCookie(project, ":", 10);
		}
		else if(type==ExportProjectCookie.class) //Export Project Cookie
		{
			if(project.getType()==ProjectData.TypeProject)
				return new ExportProjectCookie(project);
		}
		else if(type==UsedTagsCookie.class) //Used Tags Cookie
		{
			if(project.getType()==ProjectData.TypeProject)
				return new UsedTagsCookie(project);
		}
		else if(type==FindTagCookie.class) //Find Tag Cookie
		{
			if(project.getType()==ProjectData.TypeProject)
				return new FindTagCookie(project);
		}
		else if(type==ProjectLanguageCookie.class) //Project Language Cookie
		{
			if(project.getType()==ProjectData.TypeProject)
				return new ProjectLanguageCookie(project);
		}
		else if(type==ProjectLinksCookie.class) //Project Links Cookie
		{
			if(project.getType()==ProjectData.TypeProject)
				return new ProjectLinksCookie(project);
		}
		else if(type==ImportProjectCookie.class) //Import Project Cookie
		{
			// No type check here, so device nodes and other types also expose this cookie.
			return new ImportProjectCookie(project);
		}
		else if(type==ImportViewCookie.class) //Import View Cookie
		{
			if(project.getType()==ProjectData.TypeProject)
				return new ImportViewCookie(project);
		}
		else if(type==AddViewCookie.class) //Add View Cookie
		{
			if(project.getType()==ProjectData.TypeProject)
				return new AddViewCookie(project, true);
		}
		else if(type==AddDatalogCookie.class) //Add Datalog Cookie
		{
			if(project.getType()==ProjectData.TypeProject)
				return new AddDatalogCookie(project, false);
		}
		else if(type==ImportDocCookie.class) //Import Doc Cookie
		{
			if(project.getType()==ProjectData.TypeProject)
				return new ImportDocCookie(project);
		}
		else if(type==ImportSoundCookie.class) //Import Sound Cookie
		{
			if(project.getType()==ProjectData.TypeProject)
				return new ImportSoundCookie(project);
		}
		else if(type==OpenCASAlarmsCookie.class)
		{
			if(project.getType()==ProjectData.TypeProject)
				return new OpenCASAlarmsCookie(project);
		}
		else if(type==OpenConnectionsCookie.class)
		{
			if(project.getType()==ProjectData.TypeProject)
				return new OpenConnectionsCookie(project);
		}
		else if(type==OpenUsersCookie.class)
		{
			if(project.getType()==ProjectData.TypeProject)
				return new OpenUsersCookie(project);
		}
		else if(type==UploadCookie.class)
		{
			if(project.getType()==ProjectData.TypeProject)
			{
				return new UploadCookie(project);
			}
		}
		else if(type==DownloadCookie.class)
		{
			if(project.getType()==ProjectData.TypeProject)
			{
				return new DownloadCookie(project);
			}
		}
		else if(type==DeleteUnusedImagesCookie.class)
		{
			if(project.getType()==ProjectData.TypeProject)
			{
				return new DeleteUnusedImagesCookie(project);
			}
		}
		else if(type==ProjectUpCookie.class)
		{
			// Up is offered only when the project is not first in data.projects, matching the menu
			// built in getActions; for the first project the request ends at super.getCookie
			// below. An exception from the lookup, such as on an empty array, is logged and ends
			// the same way.
			if(project.getType()!=ProjectData.TypeProject)
				return super.getCookie(type);

			try
			{
				if(project!=data.projects[0])
					return new ProjectUpCookie(project);
			}
			catch(Exception e)
			{
				data.printStackTrace(e);
			}
		}
		else if(type==ProjectDownCookie.class)
		{
			// Mirror of the up case: the last project gets no down cookie.
			if(project.getType()!=ProjectData.TypeProject)
				return super.getCookie(type);

			try
			{
				if(project!=data.projects[data.projects.length-1])
					return new ProjectDownCookie(project);
			}
			catch(Exception e)
			{
				data.printStackTrace(e);
			}
		}
		else if(type==TranslationsCookie.class)
		{
			if(project.getType()!=ProjectData.TypeProject)
				return super.getCookie(type);
			return new TranslationsCookie(project); 
		}

		
		// Unlisted types and every refused case end here.
		return super.getCookie(type);
	}
	
	/**
	 * Decides what a node dropped onto this one would do; null refuses the drop. Only TypeProject
	 * targets accept anything. Parts and elements from other projects are copied in, views and
	 * advanced trends from this project are reordered by dedicated paste types, and another
	 * project node reorders data.projects. Each anonymous paste type built here that does any work
	 * does it only when action includes DnDConstants.ACTION_COPY.
	 */
	public PasteType getDropType(Transferable t, int action, int index)
	{
		Node droppedNode1; 

		// The transferable must yield a node both under mask 7 and under the requested action
		// before anything else is checked.
		if((droppedNode1=NodeTransfer.node(t, 7))!=null)
		{    
		    Node droppedNode;
		    if((droppedNode=NodeTransfer.node(t, action))!=null)
		    {
		    	try
		    	{
		    		// Drops onto device nodes or other types are refused.
		    		if(project.getType()!=ProjectData.TypeProject)
		    			return null;
				
		    		// The class is compared exactly, so subclasses of PartNode, ElementNode or
		    		// ProjectNode match none of these branches and fall to the final null.
		    		if(droppedNode.getClass().equals(PartNode.class))
		    		{//part
		    			final Part part=((PartNode)droppedNode).part;

		    			// Parts that already belong to this project are refused.
		    			if(part.getProject()==project)
		    				return null;
		    		//Files
		    			else if(part.getCategoryName().equals("Layouts"))
		    			{
		    				// Only layout parts carrying the layoutview icon can be copied; other
		    				// layout parts are refused.
		    				if(part.getElement().getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png"))
		    				{
		    					return(new PasteType()
		    					{
									public Transferable paste()
			    					{
										// Copies the named layout view from the part's project
										// into this one, passing null, true and the bad100 and
										// info100 icons from OptionPaneDialogs as given.
										if((action&DnDConstants.ACTION_COPY)!=0)
												new Utility().importLayoutView(part.getProject(), project, part.getName(), null, true, 
														new OptionPaneDialogs().getIcon("bad100"), 
														new OptionPaneDialogs().getIcon("info100"));
			    						return null;
			    					}
								});
		    				}
		    				else
		    				{
		    					return(null);
		    				}
		    			}
		    			else if(part.getCategoryName().equals("Scripts"))
		    			{
		    				// Within Scripts only the two table-group names handled below are
		    				// accepted; any other part name is refused.
		    				if(part.getName().equals("Script Variables Tables"))
		    				{
		    					if(!part.getName().startsWith("RunningHours_"))
		    					{
		    						return(new PasteType()
		    						{
			    						public Transferable paste()
			    						{
			    							if((action&DnDConstants.ACTION_COPY)!=0)
			    							{
			    								// Looks up the table by name in the source
			    								// project's variablesScript list and copies the
			    								// first match only.
			    								for(Object item: part.getProject().getData().scripts.variablesScript)
			    								{
			    									ProjectData.scriptVariables scriptVariable=(ProjectData.scriptVariables)item;
			    									if(scriptVariable.name.equals(part.getName()))
			    									{
			    										// copyVariableTable gets the found table plus the
			    										// source and target projects; break stops at the
			    										// first match, so a duplicated name is copied only
			    										// once.
			    										new Utility().copyVariableTable(scriptVariable, part.getProject(), project, new OptionPaneDialogs().getIcon("bad100"));
			    										break;
			    									}
			    								}
			    							}
			    						return null;
			    						}
									});
		    					}
		    					else
		    					{
		    						return(null);
		    					}
		    				}
		    				else if(part.getName().equals("PLC Variables Tables"))
		    				{
		    					// Same lookup as the script case but over variablesPLC, again
		    					// copying the first table whose name equals the part's name.
		    					return(new PasteType()
		    					{
			    					public Transferable paste()
			    					{
			    						if((action&DnDConstants.ACTION_COPY)!=0)
			    						{
			    							for(Object item: part.getProject().getData().scripts.variablesPLC)
			    							{
			    								ProjectData.scriptVariables scriptVariable=(ProjectData.scriptVariables)item;
			    								if(scriptVariable.name.equals(part.getName()))
			    								{
			    									new Utility().copyVariableTable(scriptVariable, part.getProject(), project, new OptionPaneDialogs().getIcon("bad100"));
			    									break;
			    								}
			    							}
			    						}
			    						return null;
			    					}
								});
		    				}
		    				else
		    				{
		    					return(null);
		    				}
		    			}
		    		}
		    		
		    		else if(droppedNode.getClass().equals(ElementNode.class))
		    		{//element
						// Elements whose own project is not TypeProject are refused.
						final Element element=((ElementNode)droppedNode).element;
						
						if(element.getProject().getType()!=ProjectData.TypeProject)
		    				return null;
		    			//Objects
		    			else if(element.getProject()==project)
		    			{
		    				// Inside one project only Views and AdvancedTrends can be dropped, and
		    				// they are reordered by their own paste types; the view type gets the
		    				// element, the trend type gets the dropped node.
		    				if(element.getCategoryName().equals("Views"))
		    				{
		    					return(new ProjectNodeViewReorderPasteType(this, action, element));
		    				}
		    				else if(element.getCategoryName().equals("AdvancedTrends"))
		    				{
			    				return(new ProjectNodeTrendReorderPasteType(this, action, droppedNode));
		    				}
					    	else 
					    	{
					    		return(null);
					    	}
					    }
					    else
					    {
					    	// From another project, views, layouts with the layout icon, documents
					    	// and reports are accepted; any other category is refused.
					    	if(element.getCategoryName().equals("Views"))
					    	{
					    		return(new PasteType() 
					    		{
		    						public Transferable paste()
		    						{
		    							 // The source file path joins the source project's
		    							 // getPathProj(), the platform separator and the element
		    							 // name, e.g. /data/src and Main give /data/src/Main on
		    							 // Unix.
		    							 if((action&DnDConstants.ACTION_COPY)!=0)
		    								 new Utility().importView(element.getProject().getPathProj()+File.separator+element.getName(), element.getProject(), project, element.getName(), 
		    										 new OptionPaneDialogs().getIcon("bad100"), new OptionPaneDialogs().getIcon("info100"));
		    							 return null;
		    						}
					    		});
		    				}
				    		else if(element.getCategoryName().equals("Layouts"))
				    		{
				    			// Only elements carrying this layout icon are accepted.
				    			if(element.getIcon().equals("org/renvimex/myscadaproject/icon/layout.png"))
				    			{
				    				return(new PasteType()
				    				{
		    							public Transferable paste()
		    							{
		    								if((action&DnDConstants.ACTION_COPY)!=0)
		    								{
		    									// importLayout copies the named layout from the
		    									// element's project into this one, with an empty
		    									// string and true passed as given.
		    									new Utility().importLayout(element.getProject(), project, element.getName(), "", true, 
		    											new OptionPaneDialogs().getIcon("bad100"), new OptionPaneDialogs().getIcon("info100"));
		    								}
		    								return null;
		    							}
				    				});
				    			}
					    		else
					    		{
					    			return(null);
					    		}
				    		}
					    	else if(element.getCategoryName().equals("Documents"))
					    	{
					    		return(new PasteType()
					    		{
		    						public Transferable paste()
		    						{
		    							// The path is the source project folder, a Documents
		    							// subfolder and the element name plus .pdf, e.g. project
		    							// path /p and name Manual give /p/Documents/Manual.pdf
		    							// with / as separator.
		    							if((action&DnDConstants.ACTION_COPY)!=0)
		    								new Utility().importDocument(element.getProject().getPathProj()+File.separator+"Documents"+File.separator+element.getName()+".pdf", project, 
		    										new OptionPaneDialogs().getIcon("bad100"));
		    							return null;
		    						}
					    		});
					    	}
					    	else if(element.getCategoryName().equals("Reports"))//Report
					    	{
					    		// Report drops are accepted, but this paste() copies nothing and
					    		// returns null.
					    		return(new PasteType()	
					    		{
		    						public Transferable paste()
		    						{
		    							return null;
		    						}
					    		});
					    	}
					    	else// other categories
					    	{
					    		return(null);
					    	}
					    }
		    		}
		    		else if(droppedNode.getClass().equals(ProjectNode.class))
		    		{//project
		    			// Runs for every project-node drop, before the checks below and also for
		    			// drops that end up refused.
		    			GlobalData.setElementMove(project.getName(), "", "", 5);
		    			final Project projectMove=((ProjectNode)droppedNode).project;
  
		    			// Refuses non-project nodes and a project dropped onto itself.
		    			if(projectMove.getType()!=ProjectData.TypeProject || projectMove==project)
		    				return null;
					    else
					    {
					    	return(new PasteType()
					    	{
					    		public Transferable paste()
					    		{
					    			if((action&DnDConstants.ACTION_COPY)!=0)
					    			{
						    			// Reads the dragged project from the node again at paste
						    			// time.
						    			Project proj1= ((ProjectNode)droppedNode).project;
						    			
						    			// Positions are found by identity; -1 means the project
						    			// was not found.
						    			int pos1=-1;
						    			int pos2=-1;
						    			for(int i=0; i<data.projects.length; i++)
						    			{
						    				Project projN=data.projects[i];
											
						    				if(proj1==projN)
						    					pos1=i;
						    				if(project==projN)
						    					pos2=i;
						    			}
						    			// Nothing changes if either project is missing from
						    			// data.projects or both sit at the same index.
						    			if(pos1<0 || pos2<0 || pos1==pos2)
					    					return null;
					    				// Dragging upward: the dragged project takes the target's
					    				// slot, and entries from the target up to just before the
					    				// old position shift one step later. Example: [A,B,C,D],
					    				// drag D onto B gives pos1=3 and pos2=1; slot 1 becomes D,
					    				// the loop moves C to 3, then B goes to 2, giving
					    				// [A,D,B,C].
					    				if(pos1>pos2)
					    				{
						    				Project projTmp=data.projects[pos2];
						    				data.projects[pos2]=data.projects[pos1];
						    				for(int i=pos1; i>pos2+1; i--)
						    				{
						    					data.projects[i]=data.projects[i-1];
						    				}
						    				data.projects[pos2+1]=projTmp;
					    				}
					    				else
					    				{
					    					// Dragging downward: the dragged project takes the
					    					// target's slot, the target lands just before it, and
					    					// entries between shift one step earlier. Example:
					    					// [A,B,C,D], drag A onto C gives pos1=0 and pos2=2;
					    					// slot 2 becomes A, the loop moves B to 0, then C goes
					    					// to 1, giving [B,C,A,D].
					    					Project projTmp=data.projects[pos2];
						    				data.projects[pos2]=data.projects[pos1];
						    				for(int i=pos1; i<pos2-1; i++)
						    				{
						    					data.projects[i]=data.projects[i+1];
						    				}
						    				data.projects[pos2-1]=projTmp;
					    				}
					    				// The new order is saved, the tree repainted, and
					    				// selectNode is called with the drop target's project.
					    				data.saveProjects(data.projects);
					    				Utility fse= new Utility();
					    				fse.repaintStrom();
					    				fse.selectNode(project, null, null, null, null, ProjectData.TypeProject);
					    			}
					    			return null;
					    		}
					    	});
					    }
		    		}
		    	}
				catch(Exception e)
				{
					// Any exception while deciding is logged and the drop refused by the final
					// return.
					data.printStackTrace(e);
				}
		    }
		}
		return null;
    }
	
	/**
	 * Read-write String property viewAccess that goes straight to obj's view-access getter and
	 * setter. Each getPropertyEditor() call builds a new ViewAccessEditor, so its cached in-place
	 * editor lives only as long as that editor instance.
	 */
	private final class ViewAccessProperty extends PropertySupport.ReadWrite
	{
		private final projectObj target;

		public ViewAccessProperty(projectObj target)
		{
			super("viewAccess", String.class, bundle.getString("VIEW-ACCESS-GROUP"), bundle.getString("VIEW-ACCESS-GROUP"));
			this.target= target;
		}

		public PropertyEditor getPropertyEditor()
		{
			return new ViewAccessEditor(target);
		}

		public void setValue(Object val)
		{
			target.setViewAccess((String)val);
		}

		public Object getValue()
		{
			return target.getViewAccess();
		}

		/**
		 * Shows a null value as the ALL-ACCESS text and, through attachEnv, has the sheet use the
		 * combo below instead of a text field; no custom dialog is offered.
		 */
		private final class ViewAccessEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory
		{
			private InplaceEditor inplaceEditor = null;
			private final projectObj target;

			private ViewAccessEditor(projectObj target)
			{
				this.target= target;
			}

			public String getAsText()
			{
				String ret= (String)getValue();
				// A null stored value is only displayed as the ALL-ACCESS text; that text is not
				// written back.
				return ret==null? ViewAccessProperty.this.getNode().bundle.getString("ALL-ACCESS"): ret;
			}

			public void setAsText(String s)
			{
				setValue(s);
			}

			public void attachEnv(PropertyEnv env)
			{
				// Registering itself as the factory is what makes the sheet ask getInplaceEditor()
				// for the combo.
				env.registerInplaceEditorFactory(this);
			}

			public InplaceEditor getInplaceEditor( )
			{
				// Created on first request and reused for later requests to this editor.
				if(inplaceEditor == null)
				{
					inplaceEditor= new ViewAccessInplaceEditor(target);
				}
				return inplaceEditor;
			}

			public boolean supportsCustomEditor( )
			{		
				return false;
			}

			/**
			 * Combo in-place editor whose own listener writes each selection to target at once, so
			 * changes do not wait for the sheet to commit.
			 */
			private final class ViewAccessInplaceEditor implements InplaceEditor
			{
				private PropertyEditor editor= null;
				private final JComboBox<String> combo= new JComboBox<>();
				private PropertyModel model;

				private ViewAccessInplaceEditor(final projectObj target)
				{
					// Not focusable, and lists up to 20 rows before scrolling.
					combo.setFocusable(false);
					combo.setMaximumRowCount(20);
					combo.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent actionEvent)
						{
							try
							{
								// Writes the selected entry's text as the view access; this also
								// runs for selection changes caused by reset(), such as the first
								// entry becoming selected as it is added. A null selection makes
								// toString throw, and the catch only logs it.
								target.setViewAccess(combo.getModel().getSelectedItem().toString());
							}
							catch(Exception ex)
							{
								data.printStackTrace(ex);
							}
						}
					});
				}

				/**
				 * Stores the sheet's editor before rebuilding the list, since reset() reads the
				 * current value from it.
				 */
				public void connect(PropertyEditor newEditor, PropertyEnv env)
				{
					editor= newEditor;
					reset();
				}

				public JComponent getComponent()
				{
					return combo;
				}

				/**
				 * Drops the editor and model references; reset() needs connect() to run again
				 * before it can read a value.
				 */
				public void clear()
				{
					editor= null;
					model= null;
				}

				/**
				 * Returns the current selection as the String the sheet stores, after repainting
				 * the combo and handing focus to its parent.
				 */
				public Object getValue()
				{
					combo.repaint();
					combo.updateUI();
					((JComponent)combo.getParent()).requestFocus();
					return combo.getSelectedItem();
				}

				/**
				 * Selects val only if it equals an entry, because a non-editable JComboBox ignores
				 * other objects; whatever is then selected is written to target.
				 */
				public void setValue(Object val)
				{
					combo.setSelectedItem(val);
					combo.repaint();
					combo.updateUI();
					target.setViewAccess(combo.getSelectedItem().toString());
					((JComponent)combo.getParent()).requestFocus();
				}

				public boolean supportsTextEntry( )
				{
					return true;		    
				}

				/**
				 * Refills the list from ProjectData.levelArray and reselects the editor's value; a
				 * value equal to no entry leaves the first level selected.
				 */
				public void reset()
				{
					combo.removeAllItems();
					for(String s:ProjectData.levelArray)
					{
						combo.addItem(s);
					}

					String v= (String)editor.getValue();
					if(v!=null)
						combo.setSelectedItem(v);
				}

				/**
				 * Listeners offered by the sheet are not kept; changes reach target only through
				 * the combo's own listener.
				 */
				public void addActionListener(ActionListener actionListener)
				{}

				public void removeActionListener(ActionListener actionListener)
				{}

				/**
				 * Claims no extra keystrokes from the sheet.
				 */
				public KeyStroke[] getKeyStrokes()
				{
					return new KeyStroke[0];
				}

				public PropertyEditor getPropertyEditor()
				{
					return editor;
				}

				/**
				 * The model is only stored and returned; this editor never reads it.
				 */
				public PropertyModel getPropertyModel()
				{
					return model;
				}

				public void setPropertyModel(PropertyModel propertyModel)
				{
					this.model= propertyModel;
				}

				/**
				 * Lets the sheet treat the combo and its child components, such as the arrow
				 * button, as part of this editor.
				 */
				public boolean isKnownComponent(Component component)
				{
					return(component==combo || combo.isAncestorOf(component));
				}
			}
		}

		/**
		 * Gives the nested editor classes the owning node, for its bundle.
		 */
		final ProjectNode getNode()
		{
			return ProjectNode.this;
		}
	}

    /**
     * Same design as the view-access property, for writeAccess: the String goes straight to obj's
     * write-access accessors, choices come from ProjectData.levelArray, and null shows as the
     * ALL-ACCESS text.
     */
    private final class WriteAccessProperty extends PropertySupport.ReadWrite
    {
        private final projectObj target;

        public WriteAccessProperty(projectObj target)
        {
            super("writeAccess", String.class, bundle.getString("WRITE-ACCESS-GROUP"), bundle.getString("WRITE-ACCESS-GROUP"));
            this.target= target;
        }

        /**
         * A new editor per call, each with its own lazily built combo.
         */
        public PropertyEditor getPropertyEditor()
        {
            return new WriteAccessEditor(target);
        }

        public void setValue(Object val)
        {
            target.setWriteAccess((String)val);
        }

        public Object getValue()
        {
            return target.getWriteAccess();
        }

        private final class WriteAccessEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory
        {
            private InplaceEditor inplaceEditor = null;
            private final projectObj target;

            private WriteAccessEditor(projectObj target)
            {
                this.target= target;
            }

            public String getAsText()
            {
                String ret= (String)getValue();
                // Only the displayed text falls back to ALL-ACCESS; the stored value stays null.
                return ret==null? WriteAccessProperty.this.getNode().bundle.getString("ALL-ACCESS"): ret;
            }

            public void setAsText(String s)
            {
                setValue(s);
            }

            public void attachEnv(PropertyEnv env)
            {
                env.registerInplaceEditorFactory(this);
            }

            public InplaceEditor getInplaceEditor( )
            {
                if(inplaceEditor == null)
                {
                    inplaceEditor= new WriteAccessInplaceEditor(target);
                }
                return inplaceEditor;
            }

            public boolean supportsCustomEditor( )
            {		
                return false;
            }

            /**
             * Combo in-place editor; each selection change, including those reset() causes, is
             * written to target.setWriteAccess.
             */
            private final class WriteAccessInplaceEditor implements InplaceEditor
            {
                private PropertyEditor editor= null;
                private final JComboBox<String> combo= new JComboBox<>();
                private PropertyModel model;

                private WriteAccessInplaceEditor(final projectObj target)
                {
                    combo.setFocusable(false);
                    combo.setMaximumRowCount(20);
                    combo.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent actionEvent)
                        {
                            try
                            {
                                target.setWriteAccess(combo.getModel().getSelectedItem().toString());
                            }
                            catch(Exception ex)
                            {
                                data.printStackTrace(ex);
                            }
                        }
                    });
                }

                /**
                 * editor must be set before reset() reads its value.
                 */
                public void connect(PropertyEditor newEditor, PropertyEnv env)
                {
                    editor= newEditor;
                    reset();
                }

                public JComponent getComponent()
                {
                    return combo;
                }

                public void clear()
                {
                    editor= null;
                    model= null;
                }

                public Object getValue()
                {
                    combo.repaint();
                    combo.updateUI();
                    ((JComponent)combo.getParent()).requestFocus();
                    return combo.getSelectedItem();
                }

                /**
                 * A val matching no level leaves the selection as it was, and that selection is
                 * still written to target.
                 */
                public void setValue(Object val)
                {
                    combo.setSelectedItem(val);
                    combo.repaint();
                    combo.updateUI();
                    target.setWriteAccess(combo.getSelectedItem().toString());
                    ((JComponent)combo.getParent()).requestFocus();
                }

                public boolean supportsTextEntry( )
                {
                    return true;		    
                }

                /**
                 * Reloads the levels in array order; a stored value that matches none keeps the
                 * first level selected.
                 */
                public void reset()
                {
                    combo.removeAllItems();
                    for(String s:ProjectData.levelArray)
                    {
                        combo.addItem(s);
                    }

                    String v= (String)editor.getValue();
                    if(v!=null)
                        combo.setSelectedItem(v);
                }

                public void addActionListener(ActionListener actionListener)
                {}

                public void removeActionListener(ActionListener actionListener)
                {}

                public KeyStroke[] getKeyStrokes()
                {
                    return new KeyStroke[0];
                }

                public PropertyEditor getPropertyEditor()
                {
                    return editor;
                }

                public PropertyModel getPropertyModel()
                {
                    return model;
                }

                public void setPropertyModel(PropertyModel propertyModel)
                {
                    this.model= propertyModel;
                }

                /**
                 * True for the combo itself or any component inside it.
                 */
                public boolean isKnownComponent(Component component)
                {
                    return(component==combo || combo.isAncestorOf(component));
                }
            }
        }

        final ProjectNode getNode()
        {
            return ProjectNode.this;
        }
    }

    /**
     * Same pattern again for userActionAccess: obj's user-action access, choices from
     * ProjectData.levelArray, null shown as ALL-ACCESS.
     */
    private final class UserActionAccessProperty extends PropertySupport.ReadWrite
    {
        private final projectObj target;

        public UserActionAccessProperty(projectObj target)
        {
            super("userActionAccess", String.class, bundle.getString("USER-ACTION-ACCESS-GROUP"), bundle.getString("USER-ACTION-ACCESS-GROUP"));
            this.target= target;
        }

        public PropertyEditor getPropertyEditor()
        {
            // Each call creates a new editor, so an in-place combo is not shared between editor
            // instances.
            return new UserActionAccessEditor(target);
        }

        public void setValue(Object val)
        {
            target.setUserActionAccess((String)val);
        }

        public Object getValue()
        {
            return target.getUserActionAccess();
        }

        private final class UserActionAccessEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory
        {
            private InplaceEditor inplaceEditor = null;
            private final projectObj target;

            private UserActionAccessEditor(projectObj target)
            {
                this.target= target;
            }

            public String getAsText()
            {
                String ret= (String)getValue();
                return ret==null? UserActionAccessProperty.this.getNode().bundle.getString("ALL-ACCESS"): ret;
            }

            public void setAsText(String s)
            {
                setValue(s);
            }

            public void attachEnv(PropertyEnv env)
            {
                env.registerInplaceEditorFactory(this);
            }

            public InplaceEditor getInplaceEditor( )
            {
                if(inplaceEditor == null)
                {
                    inplaceEditor= new UserActionAccessInplaceEditor(target);
                }
                return inplaceEditor;
            }

            public boolean supportsCustomEditor( )
            {		
                return false;
            }

            /**
             * Writes each selection straight to target.setUserActionAccess; a null selection is
             * caught and logged.
             */
            private final class UserActionAccessInplaceEditor implements InplaceEditor
            {
                private PropertyEditor editor= null;
                private final JComboBox<String> combo= new JComboBox<>();
                private PropertyModel model;

                private UserActionAccessInplaceEditor(final projectObj target)
                {
                    combo.setFocusable(false);
                    combo.setMaximumRowCount(20);
                    combo.addActionListener(new ActionListener()
                    {
                        public void actionPerformed(ActionEvent actionEvent)
                        {
                            try
                            {
                                target.setUserActionAccess(combo.getModel().getSelectedItem().toString());
                            }
                            catch(Exception ex)
                            {
                                data.printStackTrace(ex);
                            }
                        }
                    });
                }

                /**
                 * Keeps the sheet's editor and refills the list from it.
                 */
                public void connect(PropertyEditor newEditor, PropertyEnv env)
                {
                    editor= newEditor;
                    reset();
                }

                public JComponent getComponent()
                {
                    return combo;
                }

                public void clear()
                {
                    editor= null;
                    model= null;
                }

                /**
                 * Returns the selected level text after repainting and passing focus to the parent
                 * component.
                 */
                public Object getValue()
                {
                    combo.repaint();
                    combo.updateUI();
                    ((JComponent)combo.getParent()).requestFocus();
                    return combo.getSelectedItem();
                }

                /**
                 * Selects val if it is one of the levels, then stores the current selection on
                 * target.
                 */
                public void setValue(Object val)
                {
                    combo.setSelectedItem(val);
                    combo.repaint();
                    combo.updateUI();
                    target.setUserActionAccess(combo.getSelectedItem().toString());
                    ((JComponent)combo.getParent()).requestFocus();
                }

                public boolean supportsTextEntry( )
                {
                    return true;		    
                }

                /**
                 * Levels come from ProjectData.levelArray in order; the editor's value is
                 * reselected when it matches one of them.
                 */
                public void reset()
                {
                    combo.removeAllItems();
                    for(String s:ProjectData.levelArray)
                    {
                        combo.addItem(s);
                    }

                    String v= (String)editor.getValue();
                    if(v!=null)
                        combo.setSelectedItem(v);
                }

                public void addActionListener(ActionListener actionListener)
                {}

                public void removeActionListener(ActionListener actionListener)
                {}

                public KeyStroke[] getKeyStrokes()
                {
                    return new KeyStroke[0];
                }

                public PropertyEditor getPropertyEditor()
                {
                    return editor;
                }

                public PropertyModel getPropertyModel()
                {
                    return model;
                }

                public void setPropertyModel(PropertyModel propertyModel)
                {
                    this.model= propertyModel;
                }

                public boolean isKnownComponent(Component component)
                {
                    return(component==combo || combo.isAncestorOf(component));
                }
            }
        }

        final ProjectNode getNode()
        {
            return ProjectNode.this;
        }
    }

	/**
	 * String property conn holding obj's connection timeout; choices are
	 * ProjectData.connTimeoutArray, and null is shown as the NO-TIMEOUT text.
	 */
	private final class TimeoutProperty extends PropertySupport.ReadWrite
	{
		private final projectObj target;

		public TimeoutProperty(projectObj target)
		{
			super("conn", String.class, bundle.getString("TIMEOUT"), bundle.getString("CONNECTION-TIMEOUT"));
			this.target= target;
		}

		public PropertyEditor getPropertyEditor()
		{
			// Every call returns a fresh TimeoutEditor bound to the same target.
			return new TimeoutEditor(target);
		}

		public void setValue(Object val)
		{
			target.setTimeout((String)val);
		}

		public Object getValue()
		{
			return target.getTimeout();
		}

		private final class TimeoutEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory
		{
			private InplaceEditor inplaceEditor = null;
			private final projectObj target;

			private TimeoutEditor(projectObj target)
			{
				this.target= target;
			}

			public String getAsText()
			{
				String ret= (String)getValue();
				// A null timeout is displayed as the NO-TIMEOUT text without being stored.
				return ret==null? TimeoutProperty.this.getNode().bundle.getString("NO-TIMEOUT"): ret;
			}

			public void setAsText(String s)
			{
				setValue(s);
			}

			public void attachEnv(PropertyEnv env)
			{
				env.registerInplaceEditorFactory(this);
			}

			public InplaceEditor getInplaceEditor( )
			{
				if(inplaceEditor == null)
				{
					inplaceEditor= new TimeoutInplaceEditor(target);
				}
				return inplaceEditor;
			}

			public boolean supportsCustomEditor( )
			{		
				return false;
			}

			private final class TimeoutInplaceEditor implements InplaceEditor
			{
				private PropertyEditor editor= null;
				/**
				 * The combo starts out with connTimeoutArray loaded; reset() clears it and loads
				 * the same entries again.
				 */
				private final JComboBox<String> combo= new JComboBox<>(ProjectData.connTimeoutArray);
				private PropertyModel model;

				private TimeoutInplaceEditor(final projectObj target)
				{
					combo.setFocusable(false);
					combo.setMaximumRowCount(20);
					combo.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent actionEvent)
						{
							try
							{
								// Each selected entry is stored as the timeout text at once; a
								// null selection throws and is logged.
								target.setTimeout(combo.getModel().getSelectedItem().toString());
							}
							catch(Exception ex)
							{
								data.printStackTrace(ex);
							}
						}
					});
				}

				/**
				 * Stores the sheet's editor, then rebuilds the list and reselects its value.
				 */
				public void connect(PropertyEditor newEditor, PropertyEnv env)
				{
					editor= newEditor;
					reset();
				}

				public JComponent getComponent()
				{
					return combo;
				}

				public void clear()
				{
					editor= null;
					model= null;
				}

				public Object getValue()
				{
					combo.repaint();
					combo.updateUI();
					((JComponent)combo.getParent()).requestFocus();
					return combo.getSelectedItem();
				}

				/**
				 * Only values present in connTimeoutArray can become selected; the current
				 * selection is then stored on target.
				 */
				public void setValue(Object val)
				{
					combo.setSelectedItem(val);
					combo.repaint();
					combo.updateUI();
					target.setTimeout(combo.getSelectedItem().toString());
					((JComponent)combo.getParent()).requestFocus();
				}

				public boolean supportsTextEntry( )
				{
					return true;		    
				}

				/**
				 * A stored timeout that equals no entry leaves the first timeout selected.
				 */
				public void reset()
				{
					combo.removeAllItems();
					for(String s: ProjectData.connTimeoutArray)
					{
						combo.addItem(s);
					}

					String v= (String)editor.getValue();
					if(v!=null)
						combo.setSelectedItem(v);
				}

				public void addActionListener(ActionListener actionListener)
				{}

				public void removeActionListener(ActionListener actionListener)
				{}

				public KeyStroke[] getKeyStrokes()
				{
					return new KeyStroke[0];
				}

				public PropertyEditor getPropertyEditor()
				{
					return editor;
				}

				public PropertyModel getPropertyModel()
				{
					return model;
				}

				public void setPropertyModel(PropertyModel propertyModel)
				{
					this.model= propertyModel;
				}

				public boolean isKnownComponent(Component component)
				{
					return(component==combo || combo.isAncestorOf(component));
				}
			}
		}

		final ProjectNode getNode()
		{
			return ProjectNode.this;
		}
	}

	/**
	 * Chooses the startup screen among the owning project's views and advanced trends, read from
	 * that project's data each time the list is rebuilt. The stored String is the displayed entry
	 * text, so reset() can only reselect a value equal to one of the texts it builds.
	 */
	private final class StartupScreenProperty extends PropertySupport.ReadWrite
	{
		private final projectObj target;

		public StartupScreenProperty(projectObj target)
		{
			super("startupScreenOn", String.class, bundle.getString("STARTUP-SCREEN"), bundle.getString("THE-SCREEN-TO-BE-VIEW-AFTER-RENVIMEX-START"));
			this.target= target;
		}

		public PropertyEditor getPropertyEditor()
		{
			// A new editor per call, each building its own combo from the current project data.
			return new StartupScreenEditor(target);
		}

		public void setValue(Object val)
		{
			target.setStartupScreen((String)val);
		}

		public Object getValue()
		{
			return target.getStartupScreen();
		}

		private final class StartupScreenEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory
		{
			private InplaceEditor inplaceEditor = null;
			private final projectObj target;

			private StartupScreenEditor(projectObj target)
			{
				this.target= target;
			}

			public String getAsText()
			{
				String ret= (String)getValue();
				// A null startup screen is displayed as the NO-STARTUP-SCREEN text.
				return ret==null? StartupScreenProperty.this.getNode().bundle.getString("NO-STARTUP-SCREEN"): ret;
			}

			public void setAsText(String s)
			{
				setValue(s);
			}

			public void attachEnv(PropertyEnv env)
			{
				env.registerInplaceEditorFactory(this);
			}

			public InplaceEditor getInplaceEditor( )
			{
				if(inplaceEditor == null)
				{
					inplaceEditor= new StartupScreenInplaceEditor(target);
				}
				return inplaceEditor;
			}

			public boolean supportsCustomEditor( )
			{		
				return false;
			}

			private final class StartupScreenInplaceEditor implements InplaceEditor
			{
				private PropertyEditor editor= null;
				private final JComboBox<String> combo= new JComboBox<>();
				private PropertyModel model;
				/**
				 * Adding and removing items changes the selection and fires action events; without
				 * this flag those passing selections, such as the NO-STARTUP-SCREEN entry added
				 * first, would be written to target.
				 */
				private boolean filling=false;

				private StartupScreenInplaceEditor(final projectObj target)
				{
					combo.setFocusable(false);
					combo.setMaximumRowCount(20);
					combo.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent actionEvent)
						{
							// Changes made while reset() refills the list are ignored.
							if (filling) return;
							try
							{
								// Only NullPointerException is caught, which covers a null
								// selection.
								target.setStartupScreen(combo.getModel().getSelectedItem().toString());
							}
							catch(NullPointerException ex)
							{
								data.printStackTrace(ex);
							}
						}
					});
					// Builds the list at construction, before connect() has set editor; the try in
					// reset() absorbs the null editor on this call.
					reset();
				}

				/**
				 * Rebuilds the list with the sheet's editor now available, so the stored screen
				 * can be reselected.
				 */
				public void connect(PropertyEditor newEditor, PropertyEnv env)
				{
					editor= newEditor;
					reset();
				}

				public JComponent getComponent()
				{
					return combo;
				}

				public void clear()
				{
					editor= null;
					model= null;
				}

				public Object getValue()
				{
					combo.repaint();
					combo.updateUI();
					((JComponent)combo.getParent()).requestFocus();
					return combo.getSelectedItem();
				}

				/**
				 * Selects val only if it equals one of the built entries, then stores the
				 * selection's text on target.
				 */
				public void setValue(Object val)
				{
					combo.setSelectedItem(val);
					combo.repaint();
					combo.updateUI();
					target.setStartupScreen(combo.getSelectedItem().toString());
					((JComponent)combo.getParent()).requestFocus();
				}

				public boolean supportsTextEntry( )
				{
					return true;		    
				}

				public void reset()
				{
					filling=true;
					combo.removeAllItems();

					// The first entry stands for no startup screen, and it stays selected when the
					// stored value matches nothing.
					combo.addItem(StartupScreenProperty.this.getNode().bundle.getString("NO-STARTUP-SCREEN"));

					// views whose name ends with "[PAR]" are not offered
					Iterator iteratorV= StartupScreenProperty.this.getNode().project.getData().obrazovky.iterator();
					while(iteratorV.hasNext()){
						ProjectData.obrazovka view=(ProjectData.obrazovka)iteratorV.next();
						if(!view.name.endsWith("[PAR]")) {
							// Each entry reads as the VIEW text, a space and the name, e.g. a VIEW
							// text of View and name Main give "View Main", and that whole text is
							// what target stores.
							combo.addItem(StartupScreenProperty.this.getNode().bundle.getString("VIEW") +" "+ view.name);
						}
					}

					Iterator iteratorT= StartupScreenProperty.this.getNode().project.getData().trendyAdv.iterator();
					while(iteratorT.hasNext()){
						// Every advanced trend is listed, with the ADVTREND text and a space in
						// front of its name.
						trendAdv trend=(trendAdv)iteratorT.next();
						combo.addItem(StartupScreenProperty.this.getNode().bundle.getString("ADVTREND") +" "+ trend.name);
					}

					try
					{
						// Throws while editor is still null, as on the constructor's call; the
						// failure is logged and the first entry stays selected.
						String v= (String)editor.getValue();
						if(v!=null)
							combo.setSelectedItem(v);
					}
					catch(Exception e)
					{
						data.printStackTrace(e);
					}
					// Turns listener writes back on once the list and its selection are in place.
					filling=false;
				}

				public void addActionListener(ActionListener actionListener)
				{}

				public void removeActionListener(ActionListener actionListener)
				{}

				public KeyStroke[] getKeyStrokes()
				{
					return new KeyStroke[0];
				}

				public PropertyEditor getPropertyEditor()
				{
					return editor;
				}

				public PropertyModel getPropertyModel()
				{
					return model;
				}

				public void setPropertyModel(PropertyModel propertyModel)
				{
					this.model= propertyModel;
				}

				public boolean isKnownComponent(Component component)
				{
					return(component==combo || combo.isAncestorOf(component));
				}
			}
		}

		final ProjectNode getNode()
		{
			return ProjectNode.this;
		}
	}

	/**
	 * Shows obj's RFID time as a String property spinnerRFID, edited with a number spinner.
	 * setValue parses the text; a value that is not an integer is logged and leaves the time
	 * unchanged. Unlike the other custom properties it keeps the label it was given and has no
	 * getNode().
	 */
	private final class RfidTimeProperty extends PropertySupport.ReadWrite 
	{
		private final projectObj target;
		private final String label;

		public RfidTimeProperty(projectObj target, String label, String desc)
		{
			super("spinnerRFID", String.class, label, desc);
			this.target= target;
			this.label= label;
		}

		public PropertyEditor getPropertyEditor()
		{
			return new RfidTimeEditor(target, label);
		}

		public void setValue(Object val)
		{
			try
			{
				target.setRfidTime(Integer.parseInt((String)val));
			}
			catch(Exception ex)
			{
				data.printStackTrace(ex);
			}
		}

		public Object getValue()
		{
			// Turns obj's RFID time into text, e.g. 25 becomes "25".
			return target.getRfidTime().toString();
		}

		private final class RfidTimeEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory
		{
			private InplaceEditor inplaceEditor = null;
			private final projectObj target;
			private final String label;

			private RfidTimeEditor(projectObj target, String label)
			{
				this.target= target;
				this.label= label;
			}

			public String getAsText()
			{
				String ret= (String)getValue();
				// Shows "0" when no value is available.
				return ret==null? "0": ret;
			}

			public void setAsText(String s)
			{
				setValue(s);
			}

			public void attachEnv(PropertyEnv env)
			{
				env.registerInplaceEditorFactory(this);
			}

			public InplaceEditor getInplaceEditor( )
			{
				if(inplaceEditor == null)
				{
					// Built once per editor and reused afterwards.
					inplaceEditor= new RfidTimeSpinnerInplaceEditor(target);
				}
				return inplaceEditor;
			}

			public boolean supportsCustomEditor( )
			{		
				return false;
			}

			/**
			 * Spinner in-place editor; every spinner change, by the user or by reset(), is written
			 * to target as an Integer.
			 */
			private final class RfidTimeSpinnerInplaceEditor implements InplaceEditor
			{
				private PropertyEditor editor= null;
				private final JSpinner spinner= new JSpinner();
				private PropertyModel model;

				private RfidTimeSpinnerInplaceEditor(final projectObj target)
				{
					spinner.addChangeListener(new ChangeListener()
					{
						public void stateChanged(ChangeEvent changeEvent)
						{
							try
							{
								target.setRfidTime((Integer)spinner.getValue());
							}
							catch(Exception ex)
							{
								data.printStackTrace(ex);
							}
						}
					});
					// Called before connect(), with editor still null, so the spinner starts on
					// the model's default of 20.
					reset();
				}

				public void connect(PropertyEditor newEditor, PropertyEnv env)
				{
					// Rebuilds the model and loads the stored time from the newly set editor.
					editor= newEditor;
					reset();
				}

				public JComponent getComponent()
				{
					return spinner;
				}

				public void clear()
				{
					editor= null;
					model= null;
				}

				public Object getValue()
				{
					spinner.repaint();
					spinner.updateUI();
					((JComponent)spinner.getParent()).requestFocus();
					// Returns text so the result matches the property's String type.
					return String.valueOf(spinner.getValue());
				}

				public void setValue(Object val)
				{
					try
					{
						// SpinnerNumberModel accepts only Number values; anything else throws
						// IllegalArgumentException, which the catch logs, leaving target
						// unchanged.
						spinner.setValue(val);
						spinner.repaint();
						spinner.updateUI();
						target.setRfidTime((Integer)spinner.getValue());
						((JComponent)spinner.getParent()).requestFocus();
					}
					catch(Exception e)
					{
						data.printStackTrace(e);
					}
				}

				public boolean supportsTextEntry( )
				{
					return true;		    
				}

				public void reset()
				{
					String v=null;
					// editor is null on the constructor's call, so it is read only when set.
					if(editor!=null)
						v= (String)editor.getValue();

					// A fresh model on each reset: starts at 20, minimum 5, no maximum, step 5, so
					// the arrows go 20, 25, 30 upward or 15, 10, 5 downward.
					spinner.setModel(new SpinnerNumberModel(20, 5, null, 5));

					if(v!=null)
					{
						try
						{
							// A parseable stored value replaces the default, e.g. "35" shows 35
							// and is written back to target through the change listener; text that
							// fails to parse is ignored and 20 stays.
							spinner.setValue(Integer.parseInt(v));
						}
						catch(Exception ex)
						{
							//ignore it
						}
					}
				}

				public void addActionListener(ActionListener actionListener)
				{}

				public void removeActionListener(ActionListener actionListener)
				{}

				public KeyStroke[] getKeyStrokes()
				{
					return new KeyStroke[0];
				}

				public PropertyEditor getPropertyEditor()
				{
					return editor;
				}

				public PropertyModel getPropertyModel()
				{
					return model;
				}

				public void setPropertyModel(PropertyModel propertyModel)
				{
					this.model= propertyModel;
				}

				public boolean isKnownComponent(Component component)
				{
					// Identifies the spinner and its inner parts, such as its text field and arrow
					// buttons, as belonging to this editor.
					return(component==spinner || spinner.isAncestorOf(component));
				}
			}
		}
	}

	/**
	 * String property vkbdShow holding obj's show mode, chosen from three bundle texts; null is
	 * shown as the KbdShowNever text. The value stored is the chosen entry's display text.
	 */
	private final class VkbdShowProperty extends PropertySupport.ReadWrite
	{
		private final projectObj target;

		public VkbdShowProperty(projectObj target)
		{
			super("vkbdShow", String.class, bundle.getString("KbdShow"), bundle.getString("KbdShowDesc"));
			this.target= target;
		}

		public PropertyEditor getPropertyEditor()
		{
			// Returns a new editor on every call, each with its own combo.
			return new VkbdShowEditor(target);
		}

		public void setValue(Object val)
		{
			target.setVkbdShow((String)val);
		}

		public Object getValue()
		{
			return target.getVkbdShow();
		}

		private final class VkbdShowEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory
		{
			private InplaceEditor inplaceEditor = null;
			private final projectObj target;

			private VkbdShowEditor(projectObj target)
			{
				this.target= target;
			}

			public String getAsText()
			{
				String ret= (String)getValue();
				// A null mode is only displayed as the KbdShowNever text; nothing is stored.
				return ret==null? VkbdShowProperty.this.getNode().bundle.getString("KbdShowNever"): ret;
			}

			public void setAsText(String s)
			{
				setValue(s);
			}

			public void attachEnv(PropertyEnv env)
			{
				env.registerInplaceEditorFactory(this);
			}

			public InplaceEditor getInplaceEditor( )
			{
				if(inplaceEditor == null)
				{
					inplaceEditor= new VkbdShowInplaceEditor(target);
				}
				return inplaceEditor;
			}

			public boolean supportsCustomEditor( )
			{		
				return false;
			}

			private final class VkbdShowInplaceEditor implements InplaceEditor
			{
				private PropertyEditor editor= null;
				private final JComboBox<String> combo= new JComboBox<>();
				private PropertyModel model;

				private VkbdShowInplaceEditor(final projectObj target)
				{
					combo.setFocusable(false);
					combo.setMaximumRowCount(20);
					combo.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent actionEvent)
						{
							try
							{
								// Stores the selected bundle text as the show mode; a null
								// selection throws and is logged.
								target.setVkbdShow(combo.getModel().getSelectedItem().toString());
							}
							catch(Exception ex)
							{
								data.printStackTrace(ex);
							}
						}
					});
				}

				/**
				 * Stores the sheet's editor, then refills the three choices and reselects the
				 * current mode.
				 */
				public void connect(PropertyEditor newEditor, PropertyEnv env)
				{
					editor= newEditor;
					reset();
				}

				public JComponent getComponent()
				{
					return combo;
				}

				public void clear()
				{
					editor= null;
					model= null;
				}

				public Object getValue()
				{
					combo.repaint();
					combo.updateUI();
					((JComponent)combo.getParent()).requestFocus();
					return combo.getSelectedItem();
				}

				/**
				 * Selects val only if it equals one of the three texts, then writes the selection
				 * to target.
				 */
				public void setValue(Object val)
				{
					combo.setSelectedItem(val);
					combo.repaint();
					combo.updateUI();
					target.setVkbdShow(combo.getSelectedItem().toString());
					((JComponent)combo.getParent()).requestFocus();
				}

				public boolean supportsTextEntry( )
				{
					return true;		    
				}

				public void reset()
				{
					combo.removeAllItems();

					// Three choices in fixed order; a stored value equal to none of them leaves
					// the first, the KbdShowNever text, selected.
					combo.addItem(VkbdShowProperty.this.getNode().bundle.getString("KbdShowNever"));
					combo.addItem(VkbdShowProperty.this.getNode().bundle.getString("KbdShowAlways"));
					combo.addItem(VkbdShowProperty.this.getNode().bundle.getString("KbdShowPanel"));

					String v= (String)editor.getValue();
					if(v!=null)
						combo.setSelectedItem(v);
				}

				public void addActionListener(ActionListener actionListener)
				{}

				public void removeActionListener(ActionListener actionListener)
				{}

				public KeyStroke[] getKeyStrokes()
				{
					return new KeyStroke[0];
				}

				public PropertyEditor getPropertyEditor()
				{
					return editor;
				}

				public PropertyModel getPropertyModel()
				{
					return model;
				}

				public void setPropertyModel(PropertyModel propertyModel)
				{
					this.model= propertyModel;
				}

				public boolean isKnownComponent(Component component)
				{
					return(component==combo || combo.isAncestorOf(component));
				}
			}
		}

		final ProjectNode getNode()
		{
			return ProjectNode.this;
		}
	}

	/**
	 * Same combo pattern for vkbdSize with four bundle-text choices; null is shown as the
	 * KbdSizeNormal text.
	 */
	private final class VkbdSizeProperty extends PropertySupport.ReadWrite
	{
		private final projectObj target;

		public VkbdSizeProperty(projectObj target)
		{
			super("vkbdSize", String.class, bundle.getString("KbdSize"), bundle.getString("KbdSizeDesc"));
			this.target= target;
		}

		public PropertyEditor getPropertyEditor()
		{
			// Each call builds a separate editor bound to the same target.
			return new VkbdSizeEditor(target);
		}

		public void setValue(Object val)
		{
			target.setVkbdSize((String)val);
		}

		public Object getValue()
		{
			return target.getVkbdSize();
		}

		private final class VkbdSizeEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory
		{
			private InplaceEditor inplaceEditor = null;
			private final projectObj target;

			private VkbdSizeEditor(projectObj target)
			{
				this.target= target;
			}

			public String getAsText()
			{
				String ret= (String)getValue();
				// A null size is displayed as the KbdSizeNormal text without being stored.
				return ret==null? VkbdSizeProperty.this.getNode().bundle.getString("KbdSizeNormal"): ret;
			}

			public void setAsText(String s)
			{
				setValue(s);
			}

			public void attachEnv(PropertyEnv env)
			{
				env.registerInplaceEditorFactory(this);
			}

			public InplaceEditor getInplaceEditor( )
			{
				if(inplaceEditor == null)
				{
					inplaceEditor= new VkbdSizeInplaceEditor(target);
				}
				return inplaceEditor;
			}

			public boolean supportsCustomEditor( )
			{		
				return false;
			}

			private final class VkbdSizeInplaceEditor implements InplaceEditor
			{
				private PropertyEditor editor= null;
				private final JComboBox<String> combo= new JComboBox<>();
				private PropertyModel model;

				private VkbdSizeInplaceEditor(final projectObj target)
				{
					combo.setFocusable(false);
					combo.setMaximumRowCount(20);
					combo.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent actionEvent)
						{
							try
							{
								// Each selection is stored as the size text at once; a null
								// selection is caught and logged.
								target.setVkbdSize(combo.getModel().getSelectedItem().toString());
							}
							catch(Exception ex)
							{
								data.printStackTrace(ex);
							}
						}
					});
				}

				/**
				 * Sets the editor first so reset() can read the stored size.
				 */
				public void connect(PropertyEditor newEditor, PropertyEnv env)
				{
					editor= newEditor;
					reset();
				}

				public JComponent getComponent()
				{
					return combo;
				}

				public void clear()
				{
					editor= null;
					model= null;
				}

				public Object getValue()
				{
					combo.repaint();
					combo.updateUI();
					((JComponent)combo.getParent()).requestFocus();
					return combo.getSelectedItem();
				}

				/**
				 * A val that equals none of the four texts leaves the selection unchanged before
				 * it is written to target.
				 */
				public void setValue(Object val)
				{
					combo.setSelectedItem(val);
					combo.repaint();
					combo.updateUI();
					target.setVkbdSize(combo.getSelectedItem().toString());
					((JComponent)combo.getParent()).requestFocus();
				}

				public boolean supportsTextEntry( )
				{
					return true;		    
				}

				public void reset()
				{
					combo.removeAllItems();
					// Four sizes in fixed order; the first is also the fallback selection when the
					// stored value matches none.
					combo.addItem(VkbdSizeProperty.this.getNode().bundle.getString("KbdSizeNormal"));
					combo.addItem(VkbdSizeProperty.this.getNode().bundle.getString("KbdSizeNormalL"));
					combo.addItem(VkbdSizeProperty.this.getNode().bundle.getString("KbdSizeLarge"));
					combo.addItem(VkbdSizeProperty.this.getNode().bundle.getString("KbdSizeLargeL"));

					String v= (String)editor.getValue();
					if(v!=null)
						combo.setSelectedItem(v);
				}

				public void addActionListener(ActionListener actionListener)
				{}

				public void removeActionListener(ActionListener actionListener)
				{}

				public KeyStroke[] getKeyStrokes()
				{
					return new KeyStroke[0];
				}

				public PropertyEditor getPropertyEditor()
				{
					return editor;
				}

				public PropertyModel getPropertyModel()
				{
					return model;
				}

				public void setPropertyModel(PropertyModel propertyModel)
				{
					this.model= propertyModel;
				}

				public boolean isKnownComponent(Component component)
				{
					return(component==combo || combo.isAncestorOf(component));
				}
			}
		}

		final ProjectNode getNode()
		{
			return ProjectNode.this;
		}
	}

	/**
	 * Virtual keyboard layout stored as a locale code string; null is shown as en_US. Unlike the
	 * other combos its entries are fixed codes rather than bundle text, so the stored value does
	 * not depend on the bundle.
	 */
	private final class VkbdLayoutProperty extends PropertySupport.ReadWrite
	{
		private final projectObj target;

		public VkbdLayoutProperty(projectObj target)
		{
			super("vkbdLayout", String.class, bundle.getString("KbdLayout"), bundle.getString("KbdLayoutDesc"));
			this.target= target;
		}

		public PropertyEditor getPropertyEditor()
		{
			// Every call returns a fresh editor with its own combo.
			return new VkbdLayoutEditor(target);
		}

		public void setValue(Object val)
		{
			target.setVkbdLayout((String)val);
		}

		public Object getValue()
		{
			return target.getVkbdLayout();
		}

		private final class VkbdLayoutEditor extends PropertyEditorSupport implements ExPropertyEditor, InplaceEditor.Factory
		{
			private InplaceEditor inplaceEditor = null;
			private final projectObj target;

			private VkbdLayoutEditor(projectObj target)
			{
				this.target= target;
			}

			public String getAsText()
			{
				String ret= (String)getValue();
				// Shows en_US for a null layout without storing it.
				return ret==null? "en_US": ret;
			}

			public void setAsText(String s)
			{
				setValue(s);
			}

			public void attachEnv(PropertyEnv env)
			{
				env.registerInplaceEditorFactory(this);
			}

			public InplaceEditor getInplaceEditor( )
			{
				if(inplaceEditor == null)
				{
					inplaceEditor= new VkbdLayoutInplaceEditor(target);
				}
				return inplaceEditor;
			}

			public boolean supportsCustomEditor( )
			{		
				return false;
			}

			private final class VkbdLayoutInplaceEditor implements InplaceEditor
			{
				private PropertyEditor editor= null;
				private final JComboBox<String> combo= new JComboBox<>();
				private PropertyModel model;

				private VkbdLayoutInplaceEditor(final projectObj target)
				{
					combo.setFocusable(false);
					combo.setMaximumRowCount(20);
					combo.addActionListener(new ActionListener()
					{
						public void actionPerformed(ActionEvent actionEvent)
						{
							try
							{
								// Stores the selected locale code as the layout; a null selection
								// throws and is logged.
								target.setVkbdLayout(combo.getModel().getSelectedItem().toString());
							}
							catch(Exception ex)
							{
								data.printStackTrace(ex);
							}
						}
					});
				}

				/**
				 * Keeps the sheet's editor, then refills the codes and reselects the stored
				 * layout.
				 */
				public void connect(PropertyEditor newEditor, PropertyEnv env)
				{
					editor= newEditor;
					reset();
				}

				public JComponent getComponent()
				{
					return combo;
				}

				public void clear()
				{
					editor= null;
					model= null;
				}

				public Object getValue()
				{
					combo.repaint();
					combo.updateUI();
					((JComponent)combo.getParent()).requestFocus();
					return combo.getSelectedItem();
				}

				/**
				 * A code outside the list leaves the current selection, which is then written to
				 * target.
				 */
				public void setValue(Object val)
				{
					combo.setSelectedItem(val);
					combo.repaint();
					combo.updateUI();
					target.setVkbdLayout(combo.getSelectedItem().toString());
					((JComponent)combo.getParent()).requestFocus();
				}

				public boolean supportsTextEntry( )
				{
					return true;		    
				}

				public void reset()
				{
					combo.removeAllItems();
					// Eight fixed locale codes; en_US comes first, so it is both the null display
					// and the fallback selection.
					combo.addItem("en_US");
					combo.addItem("ru_RU");
					combo.addItem("es_ES");
					combo.addItem("pt_PT");
					combo.addItem("it_IT");
					combo.addItem("fr_FR");
					combo.addItem("de_DE");
					combo.addItem("cs_CZ");
					
					String v= (String)editor.getValue();
					if(v!=null)
						combo.setSelectedItem(v);
				}

				public void addActionListener(ActionListener actionListener)
				{}

				public void removeActionListener(ActionListener actionListener)
				{}

				public KeyStroke[] getKeyStrokes()
				{
					return new KeyStroke[0];
				}

				public PropertyEditor getPropertyEditor()
				{
					return editor;
				}

				public PropertyModel getPropertyModel()
				{
					return model;
				}

				public void setPropertyModel(PropertyModel propertyModel)
				{
					this.model= propertyModel;
				}

				public boolean isKnownComponent(Component component)
				{
					return(component==combo || combo.isAncestorOf(component));
				}
			}
		}
	}
        
}
