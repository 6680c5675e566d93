/*
 * Provides the docked NetBeans window that shows the project tree, and keeps the rest of the
 * application in step with what is selected in it. The constructor sets process-wide networking
 * and font state, installs the tree icons and exposes the ExplorerManager selection through the
 * component lookup. componentOpened builds the RootNode from ProjectChildren and, on the first
 * open only, loads resource libraries, global data and the saved projects before rebuilding the
 * root and initializing the SVG editor without a GUI. Selection changes in the ExplorerManager
 * decide which named toolbars are visible and which help ID getHelpCtx returns. Separately,
 * resultChanged watches every Node in the global action context and either selects the matching
 * tree node or opens and closes VariablesTopComponent.
 */
package org.renvimex.myscadaproject;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.jmdns.ServiceEvent;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.plaf.IconUIResource;

import org.jdesktop.swingx.util.OS;
import org.renvimex.datamodule.GlobalData;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagDatabase;
import org.renvimex.datamodule.zipdata.loader;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.myscadaproject.dialogs.DownloadDialog;
import org.renvimex.myscadaproject.dialogs.UploadDialog;
import org.renvimex.myscadaproject.node.Category;
import org.renvimex.myscadaproject.node.CategoryNode;
import org.renvimex.myscadaproject.node.Element;
import org.renvimex.myscadaproject.node.ElementNode;
import org.renvimex.myscadaproject.node.Part;
import org.renvimex.myscadaproject.node.PartNode;
import org.renvimex.myscadaproject.node.ProjectChildren;
import org.renvimex.myscadaproject.node.ProjectNode;
import org.renvimex.myscadaproject.node.RootNode;
import org.renvimex.myscadaproject.node.SubPart;
import org.renvimex.myscadaproject.node.SubPartNode;
import org.openide.awt.StatusDisplayer;
import org.openide.awt.Toolbar;
import org.openide.awt.ToolbarPool;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.explorer.view.BeanTreeView;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.Lookup;
import org.openide.util.LookupEvent;
import org.openide.util.LookupListener;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.util.lookup.InstanceContent;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Registers the class with the NetBeans window system under the ID "ProjectTopComponent";
 * PERSISTENCE_ALWAYS makes the window system store this component with the window layout even when
 * it is closed, which is why writeProperties and readProperties exist.
 */
@TopComponent.Description(preferredID = "ProjectTopComponent",
iconBase = "org/renvimex/myscadaproject/icon/project.png",
persistenceType = TopComponent.PERSISTENCE_ALWAYS)
final public class ProjectTopComponent extends TopComponent implements ExplorerManager.Provider, LookupListener {

    public static final Integer DatalogersMin = 20;
    public static final Integer DatalogersMax = 20;
    /**
     * Owns the root node and the selection of the tree; BeanTreeView finds it through
     * getExplorerManager because this class is an ExplorerManager.Provider, and both the toolbar
     * listener and resultChanged act on its selection.
     */
    private final ExplorerManager mgr = new ExplorerManager();
    /**
     * The selection listener currently attached to mgr; it is kept in a field so setToolbar and
     * componentClosed can detach exactly this instance before another is added or the window
     * closes.
     */
    private PropertyChangeListener pcl = null;
    /**
     * Holds the value that setMyContent replaces; each call leaves a single String in it.
     */
    private final InstanceContent content = new InstanceContent();
    public UploadDialog dlgUpload = null;
    public DownloadDialog dlgDownload = null;
    public List<String> dlgDownloadChecked = new ArrayList<String>();
    public boolean dlgDownloadEmbeddedFonts = true;
    public boolean dlgDownloadCheckProject = true;
    public Project dlgDownloadProject = null;
    /**
     * Path string taken from the "files" property of the last selected GsfDataNode in
     * resultChanged; it is set inside a later UI task, not at the moment of selection.
     */
    public String cestaJs = "";
    /**
     * Starts true so the resource loading and project loading in componentOpened happen once per
     * instance; reopening the window afterwards only rebuilds the tree and reinitializes the
     * editor.
     */
    private Boolean firstLoad = true;
    /**
     * Help ID handed out by getHelpCtx; the selection listener resets it to the "about" page and
     * then narrows it for the node type and category selected.
     */
    private String helpAdr = "org.renvimex.manual.about";
    /**
     * Kept as a field because a Lookup.Result that is only held locally can be garbage collected,
     * and its listener, here resultChanged, would then stop firing.
     */
    private Lookup.Result lookupResult = null;
    private final ArrayList<ServiceEvent> listServiceEvent = new ArrayList<ServiceEvent>();
    /**
     * Set to true at the end of initializeEditor, after the editor has been initialized and the
     * designer windows closed.
     */
    public Boolean LoadedEditor = false;
    /**
     * Only ever stopped and cleared in this class, through stopTimerShowVariables.
     */
    private Timer timerShowVariables;

    /**
     * Order matters here: initComponents must create the tree view before the layout adds it, and
     * setToolbar runs last so the selection listener exists before componentOpened sets the first
     * root and selection.
     */
    public ProjectTopComponent() {
        initComponents();
        // Listens for property change events fired on this component itself, so other code can ask
        // for a project's tag database to be rebuilt by firing a property whose name carries the
        // project name.
        addPropertyChangeListener(new PropertyChangeListener() {
            public final void propertyChange(PropertyChangeEvent e) {
                // Events named "renviMexTagDBReadFromProject#<name>" rebuild the tag database of
                // that project. The project name is everything after the '#', so
                // "renviMexTagDBReadFromProject#Plant1" looks up "Plant1". An unknown name makes
                // data.getProject return null and the event is ignored.
                if (e.getPropertyName().startsWith("renviMexTagDBReadFromProject#")) {
                    final String projectName = e.getPropertyName().substring("renviMexTagDBReadFromProject#".length());
                    Project project = data.getProject(projectName);
                    if (project != null) {
                        TagDatabase db = new TagDatabase();

                        // Filled by readTagsFromProject with one entry per connection it meets;
                        // only the keys are used below.
                        HashMap<String, String> devsConnMap = new HashMap<String, String>();
                        // readTagsFromProject must run before addTagsFromProject2TagDB, because
                        // the second call adds into the db the first call has just filled.
                        Utility u = new Utility();
                        u.readTagsFromProject(project, db, null, null, null, devsConnMap);
                        u.addTagsFromProject2TagDB(project, db, null);
                        // Marks the database held in the project's data as changed; the local db
                        // built above is a separate object.
                        project.getData().db.setChanged();

                        for (Map.Entry<String, String> entry : devsConnMap.entrySet()) {
                            String connInfo = entry.getKey();
                            // The device name is the part of the key before the first '@', so a
                            // key "plc@line" gives "plc"; a key with no '@' is used whole.
                            String dev = connInfo.split("@")[0];
                            UtilityDB.changeTagBezConn(dev, connInfo, project);
                        }

                        // Resets the option window of every connection returned by getSpojeNonHide
                        // to the default given by the type entry whose number matches the
                        // connection's type.
                        ArrayList<ProjectData.spojeni> spoje = project.getData().getSpojeNonHide();
                        for (ProjectData.spojeni spoj : spoje) {
                            for (ProjectData.TypeDev type : ProjectData.typeConArray) {
                                // The break stops at the first matching entry of typeConArray, so
                                // if two entries share a number the earlier one's optWinDef wins;
                                // a connection whose type matches no entry is left as it was.
                                if (spoj.type == type.no) {
                                    // The change is written to the object getSpoj returns for the
                                    // alias, not to the element of spoje; if no connection has
                                    // that alias, nothing is changed for it.
                                    ProjectData.spojeni one = project.getData().getSpoj(spoj.alias);
                                    if (one != null) {
                                        one.optwindow = type.optWinDef;
                                    }
                                    break;
                                }
                            }
                        }
                        // Runs once after the whole loop, so all option window resets are saved
                        // together.
                        project.getData().writeSPOJe();
                    }
                }
            }
        });

        // Lets the tree view fill the whole component in both directions; 155 by 300 is only its
        // preferred size.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jScrollPaneProject, javax.swing.GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(jScrollPaneProject, javax.swing.GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE));

        // Both texts come from the package Bundle, so a missing key there fails at construction.
        setName(NbBundle.getMessage(ProjectTopComponent.class, "CTL_ProjectTopComponent"));
        setToolTipText(NbBundle.getMessage(ProjectTopComponent.class, "HINT_ProjectTopComponent"));

        // The user can neither close nor maximize this window; it stays docked for the life of the
        // application.
        putClientProperty(TopComponent.PROP_CLOSING_DISABLED, Boolean.TRUE);
        putClientProperty(TopComponent.PROP_MAXIMIZATION_DISABLED, Boolean.TRUE);
        // Declared final because the font thread below captures it.
        final org.renvimex.datamodule.Utility utility = new org.renvimex.datamodule.Utility();

        // Java reads these networking properties when its network classes first initialize, so
        // they only take effect if nothing in the process has opened a socket before this
        // constructor runs.
        System.setProperty("java.net.preferIPv4Stack", "true");
        System.setProperty("java.net.preferIPv6Addresses", "false");
        System.setProperty("netbeans.buildnumber", "7.0.0");
        System.setProperty("ftp4j.activeDataTransfer.acceptTimeout", "30000");

        (new Utility()).checkUserDir();

        // The temporary font folder is emptied before createFonts so fonts are regenerated from
        // scratch on each start.
        utility.deleteDir(data.getFontsTmpDir());
        if (ProjectData.NewFonts) {
            loader.createFonts();
            (new Thread(new Runnable() {
                public final void run() {
                    data.fontsTTF.init();
                    utility.registerProjectFonts();
                    data.fontsChangeFontChooser = 2;
                }
            })).start();
        }

        // Replaces the look and feel's expand and collapse handles with TreeToggleIcon squares;
        // wrapping them in IconUIResource marks them as look-and-feel values that a later
        // look-and-feel change may replace.
        UIManager.put("Tree.collapsedIcon", new IconUIResource(new TreeToggleIcon('+')));
        UIManager.put("Tree.expandedIcon", new IconUIResource(new TreeToggleIcon('-')));
        UIManager.put("Tree.drawHorizontalLines", true);
        UIManager.put("Tree.drawVerticalLines", true);

        // On Linux only, a task built around this component is queued on the event thread, so it
        // runs after the constructor has returned.
        if (OS.isLinux()) {
            SwingUtilities.invokeLater(new ProjectTopComponentClosure2(this));
        }


        // Publishes the selected nodes of mgr and this component's action map through its lookup,
        // so global actions and the actions global context see the tree selection while this
        // window is active.
        associateLookup(ExplorerUtils.createLookup(mgr, getActionMap()));

        setToolbar();
    }

    /**
     * Stops the timer if one is set and clears the field; errors from stop are ignored, and
     * further calls do nothing once the field is null.
     */
    public final void stopTimerShowVariables() {
        if (this.timerShowVariables != null) {
            try {
                this.timerShowVariables.stop();
            } catch (Exception e) {
            }
            this.timerShowVariables = null;
        }
    }

    /**
     * Detaches any previous listener first, so calling this again replaces the listener instead of
     * adding a second one that would update the toolbars twice.
     */
    public final void setToolbar() {
        if (pcl != null) {
            mgr.removePropertyChangeListener(pcl);
        }
        // Fires for every property change of mgr, including root context changes, not only for
        // selection changes; each time it recomputes everything from the current selection.
        pcl = new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                // Only the first selected node decides the toolbars and help ID; an empty
                // selection leaves both exactly as they were.
                Node[] selectedNodes = mgr.getSelectedNodes();

                if (selectedNodes != null && selectedNodes.length > 0) {
                    // Toolbars are looked up by name each time; a name missing from ToolbarPool
                    // gives null and that toolbar is simply skipped below.
                    Toolbar tlbViews = ToolbarPool.getDefault().findToolbar("Views");
                    Toolbar tlbLayouts = ToolbarPool.getDefault().findToolbar("Layouts");
                    Toolbar tlbLayoutViews = ToolbarPool.getDefault().findToolbar("LayoutViews");
                    Toolbar tlbDocuments = ToolbarPool.getDefault().findToolbar("Documents");
                    Toolbar tlbAdvancedTrends = ToolbarPool.getDefault().findToolbar("AdvancedTrends");
                    Toolbar tlbDatalogs = ToolbarPool.getDefault().findToolbar("Datalogs");
                    Toolbar tlbDatabase = ToolbarPool.getDefault().findToolbar("Database");
                    Toolbar tlbProjects = ToolbarPool.getDefault().findToolbar("Projects");
                    Toolbar tlbDevices = ToolbarPool.getDefault().findToolbar("Devices");
                    Toolbar tlbScripts = ToolbarPool.getDefault().findToolbar("Scripts");
                    Toolbar tlbScriptsFile = ToolbarPool.getDefault().findToolbar("ScriptsFile");
                    Toolbar tlbScriptsTable = ToolbarPool.getDefault().findToolbar("ScriptsTable");
                    Toolbar tlbScriptsDatalog = ToolbarPool.getDefault().findToolbar("ScriptsDatalog");
                    Toolbar tlbSounds = ToolbarPool.getDefault().findToolbar("Sounds");
                    Toolbar tlbCASAlarms = ToolbarPool.getDefault().findToolbar("CASAlarms");

                    // The help ID is reset before the branches, so a node class none of them
                    // handles, or a node whose project or item is null, ends with the "about" page
                    // while the toolbars keep their previous visibility.
                    helpAdr = "org.renvimex.manual.about";
                    // Classes are compared exactly with equals, so a subclass of one of these node
                    // classes falls into no branch.
                    if (selectedNodes[0].getClass().equals(RootNode.class)) {
                        helpAdr = "org.renvimex.manual.about";

                        // With the root selected, only the Projects toolbar is shown and every
                        // other one is hidden.
                        if (tlbViews != null) {
                            tlbViews.setVisible(false);
                        }
                        if (tlbLayouts != null) {
                            tlbLayouts.setVisible(false);
                        }
                        if (tlbLayoutViews != null) {
                            tlbLayoutViews.setVisible(false);
                        }
                        if (tlbDocuments != null) {
                            tlbDocuments.setVisible(false);
                        }
                        if (tlbAdvancedTrends != null) {
                            tlbAdvancedTrends.setVisible(false);
                        }
                        if (tlbDatalogs != null) {
                            tlbDatalogs.setVisible(false);
                        }
                        if (tlbProjects != null) {
                            tlbProjects.setVisible(true);
                        }
                        if (tlbDevices != null) {
                            tlbDevices.setVisible(false);
                        }
                        if (tlbScripts != null) {
                            tlbScripts.setVisible(false);
                        }
                        if (tlbScriptsFile != null) {
                            tlbScriptsFile.setVisible(false);
                        }
                        if (tlbScriptsTable != null) {
                            tlbScriptsTable.setVisible(false);
                        }
                        if (tlbScriptsDatalog != null) {
                            tlbScriptsDatalog.setVisible(false);
                        }
                        if (tlbSounds != null) {
                            tlbSounds.setVisible(false);
                        }
                        if (tlbCASAlarms != null) {
                            tlbCASAlarms.setVisible(false);
                        }
                        if (tlbDatabase != null) {
                            tlbDatabase.setVisible(false);
                        }
                    } else if (selectedNodes[0].getClass().equals(ProjectNode.class)) {
                        // The cast is safe because the class was checked to be exactly
                        // ProjectNode; a null project leaves the toolbars as they were.
                        ProjectNode node = (ProjectNode) selectedNodes[0];
                        Project proj = node.project;
                        if (proj != null) {
                            // Type 0 and type 2 get their own help pages; any other type keeps the
                            // "about" page set above.
                            if (proj.getType() == 0) {
                                helpAdr = "org.renvimex.manual.projects";
                            } else if (proj.getType() == 2) {
                                helpAdr = "org.renvimex.manual.device";
                            }
                            if (tlbViews != null) {
                                tlbViews.setVisible(false);
                            }
                            if (tlbLayouts != null) {
                                tlbLayouts.setVisible(false);
                            }
                            if (tlbLayoutViews != null) {
                                tlbLayoutViews.setVisible(false);
                            }
                            if (tlbDocuments != null) {
                                tlbDocuments.setVisible(false);
                            }
                            if (tlbAdvancedTrends != null) {
                                tlbAdvancedTrends.setVisible(false);
                            }
                            if (tlbDatalogs != null) {
                                tlbDatalogs.setVisible(false);
                            }
                            // Projects and Devices toolbars are shown only for a type 0 project;
                            // every other toolbar is hidden for a project node.
                            if (tlbProjects != null) {
                                tlbProjects.setVisible(proj.getType() == 0);
                            }
                            if (tlbDevices != null) {
                                tlbDevices.setVisible(proj.getType() == 0);
                            }
                            if (tlbScripts != null) {
                                tlbScripts.setVisible(false);
                            }
                            if (tlbScriptsFile != null) {
                                tlbScriptsFile.setVisible(false);
                            }
                            if (tlbScriptsTable != null) {
                                tlbScriptsTable.setVisible(false);
                            }
                            if (tlbScriptsDatalog != null) {
                                tlbScriptsDatalog.setVisible(false);
                            }
                            if (tlbSounds != null) {
                                tlbSounds.setVisible(false);
                            }
                            if (tlbCASAlarms != null) {
                                tlbCASAlarms.setVisible(false);
                            }
                            if (tlbDatabase != null) {
                                tlbDatabase.setVisible(false);
                            }
                        }
                    } else if (selectedNodes[0].getClass().equals(CategoryNode.class)) {
                        // For a category, the help page and most toolbars are chosen by the
                        // category's name, and only for type 0 projects.
                        CategoryNode node = (CategoryNode) selectedNodes[0];
                        Category cat = node.category;
                        if (cat != null) {
                            // Names are compared exactly and case-sensitively; a name not listed,
                            // such as a misspelled one, keeps the "about" page.
                            if (cat.getProject().getType() == 0) {
                                if (cat.getName().equals("Views")) {
                                    helpAdr = "org.renvimex.manual.about";
                                } else if (cat.getName().equals("Layouts")) {
                                    helpAdr = "org.renvimex.manual.about";
                                } else if (cat.getName().equals("Documents")) {
                                    helpAdr = "org.renvimex.manual.document";
                                } else if (cat.getName().equals("AdvancedTrends")) {
                                    helpAdr = "org.renvimex.manual.trendadv";
                                } else if (cat.getName().equals("CASAlarms")) {
                                    helpAdr = "org.renvimex.manual.alarm";
                                } else if (cat.getName().equals("Datalogs")) {
                                    helpAdr = "org.renvimex.manual.datalog";
                                } else if (cat.getName().equals("Tags Database")) {
                                    helpAdr = "org.renvimex.manual.datalog";
                                } else if (cat.getName().equals("Connections")) {
                                    helpAdr = "org.renvimex.manual.connection";
                                } else if (cat.getName().equals("Scripts")) {
                                    helpAdr = "org.renvimex.manual.script";
                                } else if (cat.getName().equals("Sounds")) {
                                    helpAdr = "org.renvimex.manual.about";
                                } else if (cat.getName().equals("Users")) {
                                    helpAdr = "org.renvimex.manual.about";
                                }
                            } else if (cat.getProject().getType() == 2) {
                                helpAdr = "org.renvimex.manual.device";
                            }

                            // Each category toolbar is shown only when the selected category has
                            // its name and the project is type 0; for example a "Sounds" category
                            // in a type 0 project shows Sounds and Devices and hides the rest.
                            if (tlbViews != null) {
                                tlbViews.setVisible(cat.getName().equals("Views") && cat.getProject().getType() == 0);
                            }
                            if (tlbLayouts != null) {
                                tlbLayouts.setVisible(cat.getName().equals("Layouts") && cat.getProject().getType() == 0);
                            }
                            // LayoutViews is never shown at category level; it appears only for
                            // layout view elements and layout parts.
                            if (tlbLayoutViews != null) {
                                tlbLayoutViews.setVisible(false);
                            }
                            if (tlbDocuments != null) {
                                tlbDocuments.setVisible(cat.getName().equals("Documents") && cat.getProject().getType() == 0);
                            }
                            if (tlbAdvancedTrends != null) {
                                tlbAdvancedTrends.setVisible(cat.getName().equals("AdvancedTrends") && cat.getProject().getType() == 0);
                            }
                            if (tlbDatalogs != null) {
                                tlbDatalogs.setVisible(cat.getName().equals("Datalogs") && cat.getProject().getType() == 0);
                            }
                            if (tlbProjects != null) {
                                tlbProjects.setVisible(false);
                            }
                            // Devices stays visible for any category of a type 0 project, whatever
                            // its name.
                            if (tlbDevices != null) {
                                tlbDevices.setVisible(cat.getProject().getType() == 0);
                            }
                            if (tlbScripts != null) {
                                tlbScripts.setVisible(cat.getName().equals("Scripts") && cat.getProject().getType() == 0);
                            }
                            if (tlbScriptsFile != null) {
                                tlbScriptsFile.setVisible(false);
                            }
                            if (tlbScriptsTable != null) {
                                tlbScriptsTable.setVisible(false);
                            }
                            if (tlbScriptsDatalog != null) {
                                tlbScriptsDatalog.setVisible(false);
                            }
                            if (tlbSounds != null) {
                                tlbSounds.setVisible(cat.getName().equals("Sounds") && cat.getProject().getType() == 0);
                            }
                            if (tlbCASAlarms != null) {
                                tlbCASAlarms.setVisible(cat.getName().equals("CASAlarms") && cat.getProject().getType() == 0);
                            }
                            if (tlbDatabase != null) {
                                tlbDatabase.setVisible(cat.getName().equals("Tags Database") && cat.getProject().getType() == 0);
                            }
                        }
                    } else if (selectedNodes[0].getClass().equals(ElementNode.class)) {
                        // For an element, the decision uses its category name and, for Layouts and
                        // Scripts, also its icon or its own name.
                        ElementNode node = (ElementNode) selectedNodes[0];
                        Element elem = node.element;
                        if (elem != null) {
                            if (elem.getProject().getType() == 0) {
                                if (elem.getCategoryName().equals("Views")) {
                                    helpAdr = "org.renvimex.manual.about";
                                } else if (elem.getCategoryName().equals("Layouts")) {
                                    helpAdr = "org.renvimex.manual.about";
                                } else if (elem.getCategoryName().equals("Documents")) {
                                    helpAdr = "org.renvimex.manual.document";
                                } else if (elem.getCategoryName().equals("AdvancedTrends")) {
                                    helpAdr = "org.renvimex.manual.trendadv";
                                } else if (elem.getCategoryName().equals("Datalogs")) {
                                    helpAdr = "org.renvimex.manual.datalog";
                                } else if (elem.getCategoryName().equals("Scripts")) {
                                    helpAdr = "org.renvimex.manual.script";
                                } else if (elem.getCategoryName().equals("Sounds")) {
                                    helpAdr = "org.renvimex.manual.about";
                                }

                            }
                            if (tlbViews != null) {
                                tlbViews.setVisible(elem.getCategoryName().equals("Views") && elem.getProject().getType() == 0);
                            }
                            if (tlbLayouts != null) {
                                // Inside Layouts, the icon path separates the two element kinds:
                                // layout.png shows the Layouts toolbar and layoutview.png shows
                                // LayoutViews, so changing either icon path changes which toolbar
                                // appears.
                                tlbLayouts.setVisible(elem.getCategoryName().equals("Layouts") && elem.getProject().getType() == 0 && elem.getIcon().equals("org/renvimex/myscadaproject/icon/layout.png"));
                            }
                            if (tlbLayoutViews != null) {
                                tlbLayoutViews.setVisible(elem.getCategoryName().equals("Layouts") && elem.getProject().getType() == 0 && elem.getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png"));
                            }
                            if (tlbDocuments != null) {
                                tlbDocuments.setVisible(elem.getCategoryName().equals("Documents") && elem.getProject().getType() == 0);
                            }
                            if (tlbAdvancedTrends != null) {
                                tlbAdvancedTrends.setVisible(elem.getCategoryName().equals("AdvancedTrends") && elem.getProject().getType() == 0);
                            }
                            if (tlbDatalogs != null) {
                                tlbDatalogs.setVisible(elem.getCategoryName().equals("Datalogs") && elem.getProject().getType() == 0);
                            }
                            if (tlbProjects != null) {
                                tlbProjects.setVisible(false);
                            }
                            if (tlbDevices != null) {
                                tlbDevices.setVisible(elem.getProject().getType() == 0);
                            }
                            if (tlbScripts != null) {
                                tlbScripts.setVisible(elem.getCategoryName().equals("Scripts") && elem.getProject().getType() == 0);
                                // hideDebugButton is called whenever the Scripts toolbar exists,
                                // whether or not it has just been made visible.
                                debugButton.hideDebugButton();
                            }
                            if (tlbScriptsFile != null) {
                                // ScriptsFile appears only for the Scripts elements named exactly
                                // "Timed" or "UserFiles"; ScriptsTable and ScriptsDatalog below
                                // follow the same rule with their own element names.
                                tlbScriptsFile.setVisible(elem.getCategoryName().equals("Scripts") && (elem.getName().equals("Timed") || elem.getName().equals("UserFiles")) && elem.getProject().getType() == 0);
                            }
                            if (tlbScriptsTable != null) {
                                tlbScriptsTable.setVisible(elem.getCategoryName().equals("Scripts") && (elem.getName().equals("Script Variables Tables") || elem.getName().equals("PLC Variables Tables")) && elem.getProject().getType() == 0);
                            }
                            if (tlbScriptsDatalog != null) {
                                tlbScriptsDatalog.setVisible(elem.getCategoryName().equals("Scripts") && elem.getName().equals("Script Datalog Tables") && elem.getProject().getType() == 0);
                            }
                            if (tlbSounds != null) {
                                tlbSounds.setVisible(elem.getCategoryName().equals("Sounds") && elem.getProject().getType() == 0);
                            }
                            if (tlbCASAlarms != null) {
                                tlbCASAlarms.setVisible(false);
                            }
                            if (tlbDatabase != null) {
                                tlbDatabase.setVisible(false);
                            }
                        }
                    } else if (selectedNodes[0].getClass().equals(PartNode.class)) {
                        // A part is matched by its own category name and by the name of the
                        // element it belongs to.
                        PartNode node = (PartNode) selectedNodes[0];
                        Part part = node.part;
                        if (part != null) {
                            if (part.getProject().getType() == 0) {
                                if (part.getCategoryName().equals("Views")) {
                                    helpAdr = "org.renvimex.manual.about";
                                } else if (part.getCategoryName().equals("Layouts")) {
                                    helpAdr = "org.renvimex.manual.about";
                                } else if (part.getCategoryName().equals("Scripts")) {
                                    helpAdr = "org.renvimex.manual.script";
                                }
                            }
                            if (tlbViews != null) {
                                // Views is shown for a part only when the parent element's icon is
                                // view.png, so parts under other Views elements hide it.
                                tlbViews.setVisible(part.getCategoryName().equals("Views") && part.getProject().getType() == 0 && part.getElement().getIcon().equals("org/renvimex/myscadaproject/icon/view.png"));
                            }
                            if (tlbLayouts != null) {
                                tlbLayouts.setVisible(false);
                            }
                            if (tlbLayoutViews != null) {
                                // Any part under Layouts shows LayoutViews, and the Layouts
                                // toolbar itself is always hidden at part level.
                                tlbLayoutViews.setVisible(part.getCategoryName().equals("Layouts") && part.getProject().getType() == 0);
                            }
                            if (tlbDocuments != null) {
                                tlbDocuments.setVisible(part.getCategoryName().equals("Documents") && part.getProject().getType() == 0);
                            }
                            if (tlbAdvancedTrends != null) {
                                tlbAdvancedTrends.setVisible(part.getCategoryName().equals("AdvancedTrends") && part.getProject().getType() == 0);
                            }
                            if (tlbDatalogs != null) {
                                tlbDatalogs.setVisible(part.getCategoryName().equals("Datalogs") && part.getProject().getType() == 0);
                            }
                            if (tlbProjects != null) {
                                tlbProjects.setVisible(false);
                            }
                            if (tlbDevices != null) {
                                tlbDevices.setVisible(part.getProject().getType() == 0);
                            }
                            if (tlbScripts != null) {
                                tlbScripts.setVisible(part.getCategoryName().equals("Scripts") && part.getProject().getType() == 0);
                            }
                            if (tlbScriptsFile != null) {
                                tlbScriptsFile.setVisible(part.getCategoryName().equals("Scripts") && (part.getElementName().equals("Timed") || part.getElementName().equals("UserFiles")) && part.getProject().getType() == 0);
                            }
                            if (tlbScriptsTable != null) {
                                tlbScriptsTable.setVisible(part.getCategoryName().equals("Scripts") && (part.getElementName().equals("Script Variables Tables") || part.getElementName().equals("PLC Variables Tables")) && part.getProject().getType() == 0);
                            }
                            if (tlbScriptsDatalog != null) {
                                tlbScriptsDatalog.setVisible(part.getCategoryName().equals("Scripts") && part.getElementName().equals("Script Datalog Tables") && part.getProject().getType() == 0);
                            }
                            if (tlbSounds != null) {
                                tlbSounds.setVisible(false);
                            }
                            if (tlbCASAlarms != null) {
                                tlbCASAlarms.setVisible(false);
                            }
                            if (tlbDatabase != null) {
                                tlbDatabase.setVisible(part.getCategoryName().equals("Tags Database") && part.getProject().getType() == 0);
                            }
                        }
                    } else if (selectedNodes[0].getClass().equals(SubPartNode.class)) {
                        // A sub-part only ever shows Devices and the Scripts toolbars; all the
                        // others are hidden for it.
                        SubPartNode node = (SubPartNode) selectedNodes[0];
                        SubPart part = node.subPart;
                        if (part != null) {
                            if (part.getProject().getType() == 0) {
                                if (part.getCategoryName().equals("Scripts")) {
                                    helpAdr = "org.renvimex.manual.script";
                                }
                            }
                            if (tlbViews != null) {
                                tlbViews.setVisible(false);
                            }
                            if (tlbLayouts != null) {
                                tlbLayouts.setVisible(false);
                            }
                            if (tlbLayoutViews != null) {
                                tlbLayoutViews.setVisible(false);
                            }
                            if (tlbDocuments != null) {
                                tlbDocuments.setVisible(false);
                            }
                            if (tlbAdvancedTrends != null) {
                                tlbAdvancedTrends.setVisible(false);
                            }
                            if (tlbDatalogs != null) {
                                tlbDatalogs.setVisible(false);
                            }
                            if (tlbProjects != null) {
                                tlbProjects.setVisible(false);
                            }
                            if (tlbDevices != null) {
                                tlbDevices.setVisible(part.getProject().getType() == 0);
                            }
                            if (tlbScripts != null) {
                                tlbScripts.setVisible(part.getCategoryName().equals("Scripts") && part.getProject().getType() == 0);
                            }
                            if (tlbScriptsFile != null) {
                                tlbScriptsFile.setVisible(part.getCategoryName().equals("Scripts") && (part.getElementName().equals("Timed") || part.getElementName().equals("UserFiles")) && part.getProject().getType() == 0);
                            }
                            if (tlbScriptsTable != null) {
                                tlbScriptsTable.setVisible(false);
                            }
                            if (tlbScriptsDatalog != null) {
                                tlbScriptsDatalog.setVisible(false);
                            }
                            if (tlbSounds != null) {
                                tlbSounds.setVisible(false);
                            }
                            if (tlbCASAlarms != null) {
                                tlbCASAlarms.setVisible(false);
                            }
                            if (tlbDatabase != null) {
                                tlbDatabase.setVisible(false);
                            }
                        }
                    }
                }
            }
        };
        // Attached after the listener is built, so earlier property changes on mgr do not reach
        // it.
        mgr.addPropertyChangeListener(pcl);
    }

    /**
     * Reads helpAdr at call time, so the help shown follows the most recent selection handled by
     * the toolbar listener.
     */
    @Override
    public HelpCtx getHelpCtx() {
        return new HelpCtx(helpAdr);
    }

    /**
     * Replaces everything in content with the single string; the null argument means no converter
     * is used.
     */
    public void setMyContent(String str) {
        content.set(Collections.singleton(str), null);
    }

    /**
     * Every open subscribes to the global node lookup and builds a fresh root; the heavy loading
     * below runs only on the first open, and initializeEditor runs on every open.
     */
    @Override
    public void componentOpened() {
        StatusDisplayer.getDefault().setStatusText(
                ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("Starting"));

        // Watches all Node instances in Utilities.actionsGlobalContext, which follows the active
        // window's lookup, so resultChanged also fires for selections made in other windows.
        Lookup.Template tpl = new Lookup.Template(Node.class);
        this.lookupResult = Utilities.actionsGlobalContext().lookup(tpl);
        this.lookupResult.addLookupListener(this);

        setName(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("CTL_ProjectTopComponent"));
        // This first root is built before data.projects is loaded on the first open; it is
        // replaced below once loading has finished.
        RootNode rootNode = new RootNode(new ProjectChildren());
        mgr.setRootContext(rootNode);
        try {
            // Selecting the root fires the toolbar listener, which shows only the Projects toolbar
            // and sets the "about" help page.
            mgr.setSelectedNodes(new Node[]{rootNode});
        } catch (PropertyVetoException ex) {
            data.printStackTrace(ex);
        }


        // Final alias of this, used for the rebuild of the root and for the editor initialization
        // at the end.
        final ProjectTopComponent fCopy = this;

        // The queued task runs once the main window is shown, so it does not run in the middle of
        // opening.
        WindowManager.getDefault().invokeWhenUIReady(new ProjectTopComponentClosure6(this));

        if (firstLoad) {
            firstLoad = false;
            // Resource libraries are created before the projects are read, since loading projects
            // and creating devices come after them in this block.
            loader.createComponents();
            loader.createScriptDebug();
            loader.createNodeSources();
            loader.createNodeModules();
            loader.createBinary();
            loader.createEffects();
            // The OPC resources are created only if TYPE_OPCUA is one of the entries of
            // typeConArray; contains compares with equals.
            final List checkDev = Arrays.asList(ProjectData.typeConArray);
            if (checkDev.contains(ProjectData.TYPE_OPCUA)) {
                loader.createOpc();
            }
            loader.createSounds();
            loader.createAlmType();
            try {
                // Global data is read before the projects are loaded.
                GlobalData.readData();
                final Map<String, File> missingProjects = new HashMap<String, File>();
                // loadProjects fills missingProjects with the name and file of each project it
                // cannot find; when that map is not empty the list in data.projects is saved
                // again.
                data.projects = data.loadProjects(missingProjects);
                if (!missingProjects.isEmpty()) {
                    data.saveProjects(data.projects);
                    // The warning is shown later on the event thread, so opening is not held up by
                    // the dialog.
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            String text = "";
                            int single = 0;
                            for (Map.Entry<String, File> entry : missingProjects.entrySet()) {
                                if (!text.isEmpty()) {
                                    text += ", ";
                                }
                                text += entry.getKey();
                                ++single;
                                // After the ninth name the text gets ",..." and the loop stops, so
                                // at most nine names appear in the message.
                                if (single > 8) {
                                    text += ",...";
                                    break;
                                }
                            }
                            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                                    String.format(ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("NO-PROJECT-ARE"), text),
                                    ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle").getString("PROJECT-WARNING"),
                                    JOptionPane.INFORMATION_MESSAGE,
                                    new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/info100.png")));
                        }
                    });
                }
                // nastav nody
                rootNode = new RootNode(new ProjectChildren());
                // The root is rebuilt now that data.projects is filled, and selecting it again
                // refreshes the toolbars and help ID.
                fCopy.mgr.setRootContext(rootNode);
                try {
                    fCopy.mgr.setSelectedNodes(new Node[]{rootNode});
                } catch (PropertyVetoException ex) {
                    data.printStackTrace(ex);
                }

                // Runs after the tree is rebuilt; any exception from the whole loading block is
                // only logged, so the window still opens.
                data.createDevices();
            } catch (Exception ex) {
                // Printed through data.printStackTrace, the same logging used elsewhere in this
                // class.
                data.printStackTrace(ex);
            }
        }
        // initialize editor at the startup
        fCopy.initializeEditor();
    }

    /**
     * Runs on every open, not only the first one, and builds a new Editor with fresh EditorData
     * each time.
     */
    private void initializeEditor() {
        // Within this method the local named data hides the data class imported at the top.
        Editor.EditorData data = new Editor.EditorData();
        final Editor Plugin = new Editor(data);
        // The static flag is set before initNoGUI so the initialization sees it already false.
        Editor.isRtdaAnimationsVersion = false;
        Plugin.initNoGUI();
        // Closing the designer windows after the editor init, then setting LoadedEditor, so
        // LoadedEditor is true only once both have happened.
        closeDesignerWindows();
        LoadedEditor = true;
        debugButton.hideDebugButton();
    }

    /**
     * Detaches the selection listener, so toolbars and help ID stop following the tree while the
     * window is closed.
     */
    @Override
    public void componentClosed() {
        if (pcl != null) {
            mgr.removePropertyChangeListener(pcl);
        }
    }

    /**
     * Writes only a version marker; no tree or selection state is stored with the window.
     */
    void writeProperties(java.util.Properties p) {
        p.setProperty("version", "1.0");
    }

    /**
     * Reads the version marker and does nothing with it.
     */
    void readProperties(java.util.Properties p) {
        p.getProperty("version");
    }

    /**
     * Returned to BeanTreeView and the explorer lookup; it is always the same mgr instance.
     */
    @Override
    public ExplorerManager getExplorerManager() {
        return mgr;
    }

    /**
     * Each time this window becomes active, any open designer windows are closed.
     */
    @Override
    public void componentActivated() {
        closeDesignerWindows();
    }

    /**
     * Walks every opened component in every mode and closes those whose class name ends in one of
     * the three suffixes.
     */
    private static void closeDesignerWindows() {
        Set<Mode> modeSet = WindowManager.getDefault().getModes();
        for (Mode mode : modeSet) {
            for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                Class tcClass = tc.getClass();

                // Class.toString gives "class " followed by the full name, so endsWith matches on
                // the simple class name; any class whose name ends with one of these suffixes is
                // closed too.
                String tcString = tcClass.toString();
                if (tcString.endsWith("svgpropTopComponent") || tcString.endsWith("svgcomponentTopComponent")
                        || tcString.endsWith("layersTopComponent")) {
                    tc.close();
                }
            }
        }
    }

    /**
     * Called whenever the set of Node instances in the global context changes; it mirrors that
     * selection into this tree and opens or closes VariablesTopComponent.
     */
    @Override
    public void resultChanged(LookupEvent le) {
        try {
            // Snapshot of all Node instances currently in the global context.
            Collection col = lookupResult.allInstances();
            // Only when more than one node is present is the tree selection changed, on the event
            // thread so it happens after this listener returns.
            if (col.size() > 1) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        Node[] nodes;

                        try {
                            nodes = new Node[1];
                            // Each pass overwrites nodes[0], so the last node in the collection's
                            // iteration order is the one selected.
                            for (Iterator iter = col.iterator(); iter.hasNext();) {
                                nodes[0] = (Node) iter.next();
                            }
                        } catch (Exception ex) {
                            // If reading the collection fails, the selection is cleared with an
                            // empty array.
                            nodes = new Node[0];
                        }

                        try {
                            getExplorerManager().setSelectedNodes(nodes);
                        } catch (Exception ex) {
                        }
                    }
                });
            }

            // The scan below stops at the first GsfDataNode; nodes before it that are animation
            // selection nodes each queue their own lookup task.
            if (!col.isEmpty()) {
                Boolean found = false;
                for (Iterator iter = col.iterator(); iter.hasNext();) {
                    Node node = (Node) iter.next();
                    if (!found) {
                        // The check is on the class name text, so any node class whose name
                        // contains animSelectionNode qualifies; it does not set found.
                        if (node.getClass().toString().contains("animSelectionNode")) {
                            SwingUtilities.invokeLater(new Runnable() {
                                public final void run() {
                                    // The SVG selection is read when the task runs, not when the
                                    // event fired; if none is set the task does nothing.
                                    data.DataSelectSvg selectSvg = data.getSelectSvg();
                                    if (selectSvg != null) {
                                        ExplorerManager mgr = getExplorerManager();
                                        Node rootNode = mgr.getRootContext();
                                        Children children = rootNode.getChildren();


                                        String projectDir = "";
                                        String categoryName = "";
                                        String itemName = "";
                                        String elementName = "";
                                        // With a project set, the project is matched by path and
                                        // the category is "Layouts" or "Views" depending on
                                        // isLayout.
                                        if (selectSvg.project != null) {
                                            projectDir = selectSvg.project.getPathProj();
                                            if (selectSvg.isLayout) {
                                                categoryName = "Layouts";
                                            } else {
                                                categoryName = "Views";
                                            }
                                        } else {
                                            // path layout: <category>/<element>/<item>.svg
                                            File itemFile = new File(selectSvg.name);
                                            // Without a project, the name is treated as a path;
                                            // "Views/Main/Overview.svg" gives item "Overview",
                                            // element "Main" and category "Views".
                                            itemName = itemFile.getName().replace(".svg", "");
                                            File elementDir = new File(itemFile.getParent());
                                            elementName = elementDir.getName();
                                            categoryName = new File(elementDir.getParent()).getName();
                                        }

                                        // Walks project, category, element and part levels, each
                                        // time matching by name, and selects the first node that
                                        // fits.
                                        Node[] nodes = children.getNodes();
                                        for (Node n : nodes) {
                                            // Every child of the root is cast to ProjectNode, and
                                            // each category child of a project to ElementNode at
                                            // the next level.
                                            ProjectNode pnode = (ProjectNode) n;
                                            Project project = pnode.project;
                                            if (project.getPathProj().equals(projectDir)) {
                                                children = n.getChildren();
                                                Node[] node2 = children.getNodes();
                                                for (Node n2 : node2) {
                                                    if (n2.getName().equals(categoryName)) {
                                                        children = n2.getChildren();
                                                        Node[] node3 = children.getNodes();
                                                        for (Node n3 : node3) {
                                                            ElementNode element = (ElementNode) n3;
                                                            Element elem = element.element;
                                                            // For layouts, only elements with the layoutview.png
                                                            // icon are searched, and a part whose name equals
                                                            // the whole selectSvg.name is selected.
                                                            if (selectSvg.isLayout) {
                                                                if (elem.getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png")) {
                                                                    children = n3.getChildren();
                                                                    Node[] node4 = children.getNodes();
                                                                    for (Node n4 : node4) {
                                                                        PartNode part = (PartNode) n4;
                                                                        Part prt = part.part;
                                                                        if (prt.getName().equals(selectSvg.name)) {
                                                                            Node[] selectedNodes = null;
                                                                            selectedNodes = new Node[1];
                                                                            selectedNodes[0] = n4;
                                                                            try {
                                                                                mgr.setSelectedNodes(selectedNodes);
                                                                            } catch (PropertyVetoException ex) {
                                                                            }
                                                                            try {
                                                                                getExplorerManager().setSelectedNodes(selectedNodes);
                                                                            } catch (PropertyVetoException ex) {
                                                                            }
                                                                            // Returning ends the whole task as soon as a node
                                                                            // has been selected.
                                                                            return;
                                                                        }
                                                                    }

                                                                }
                                                            } else {
                                                                // When the path was split, the element and part
                                                                // names from the path are used instead of the full
                                                                // name.
                                                                if (selectSvg.project == null) {
                                                                    if (elem.getName().equals(elementName)) {
                                                                        children = n3.getChildren();
                                                                        Node[] node4 = children.getNodes();
                                                                        for (Node n4 : node4) {
                                                                            PartNode part = (PartNode) n4;
                                                                            Part prt = part.part;
                                                                            if (prt.getName().equals(itemName)) {
                                                                                Node[] selectedNodes = null;
                                                                                selectedNodes = new Node[1];
                                                                                selectedNodes[0] = n4;
                                                                                try {
                                                                                    mgr.setSelectedNodes(selectedNodes);
                                                                                } catch (PropertyVetoException ex) {
                                                                                }
                                                                                try {
                                                                                    getExplorerManager().setSelectedNodes(selectedNodes);
                                                                                } catch (PropertyVetoException ex) {
                                                                                }
                                                                                return;
                                                                            }
                                                                        }

                                                                    }
                                                                } else {
                                                                    // With a project set and not a layout, the element
                                                                    // whose name equals selectSvg.name is selected
                                                                    // directly, without going down to its parts.
                                                                    if (elem.getName().equals(selectSvg.name)) {
                                                                        Node[] selectedNodes = null;
                                                                        selectedNodes = new Node[1];
                                                                        selectedNodes[0] = n3;
                                                                        try {
                                                                            mgr.setSelectedNodes(selectedNodes);
                                                                        } catch (PropertyVetoException ex) {
                                                                        }
                                                                        try {
                                                                            getExplorerManager().setSelectedNodes(selectedNodes);
                                                                        } catch (PropertyVetoException ex) {
                                                                        }
                                                                        // This break leaves only the loop over elements, so
                                                                        // later categories and projects are still searched
                                                                        // and a later match would replace this selection.
                                                                        break;
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            });
                        }
                        // The first GsfDataNode found ends the scan; its "files" value is passed
                        // to VariablesTopComponent.
                        if (node.getClass().toString().contains("GsfDataNode")) {
                            found = true;
                            Node.PropertySet[] pset = node.getPropertySets();
                            // Only the first property set is read; the first property whose name
                            // contains "files" is used.
                            Node.Property[] pa = pset[0].getProperties();
                            for (int i = 0; i < pa.length; i++) {
                                String pname = pa[i].getName();
                                if (pname.contains("files")) {
                                    found = true;
                                    // The value is read as an Object array and its first element
                                    // as a String; within this block the local named data hides
                                    // the data class.
                                    Object[] data = (Object[]) pa[i].getValue();
                                    final String s = (String) data[0];
                                    // The updates run once the main window is ready, which may be
                                    // after later selection events have arrived.
                                    WindowManager.getDefault().invokeWhenUIReady(new Runnable() {
                                        public void run() {
                                            cestaJs = s;
                                            // vtc is fetched again by ID when it was cleared by an
                                            // earlier selection without a GsfDataNode.
                                            if (vtc == null) {
                                                vtc = (VariablesTopComponent) WindowManager.getDefault().
                                                        findTopComponent("VariablesTopComponent");
                                            }
                                            // The same path is stored in the component, in
                                            // ProjectData and in cestaJs, so code reading any of
                                            // them sees the same value.
                                            vtc.fileis = s;
                                            ProjectData.VariablesTopComponentFiles = s;
                                            try {
                                                vtc.open();
                                            } catch (Exception ex) {
                                            }
                                            Boolean hasNavig = false;

                                            // Closes the services and projects tabs whenever they
                                            // are open, printing every open component's class name
                                            // along the way.
                                            Set<Mode> modeSet = WindowManager.getDefault().getModes();
                                            for (Mode mode : modeSet) {
                                                for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                                                    Class tcClass = tc.getClass();

                                                    String tcString = tcClass.toString();
                                                    System.out.println(tcString);
                                                    if (tcString.endsWith("org.netbeans.core.ide.ServicesTab")) {
                                                        tc.close();
                                                    }
                                                    if (tcString.endsWith("org.netbeans.modules.project.ui.ProjectTab")) {
                                                        tc.close();
                                                    }
                                                    if (tcString.endsWith("org.netbeans.modules.navigator.NavigatorTC")) {
                                                        hasNavig = true;
                                                    }
                                                }
                                            }
                                        }
                                    });
                                    break;
                                }
                            }
                            break;
                        }
                    }
                }
                // When no GsfDataNode is selected, the field is cleared and every open component
                // whose class name ends in VariablesTopComponent is closed.
                if (!found) {
                    if (vtc != null) {
                        vtc = null;
                    }
                    Set<Mode> modeSet = WindowManager.getDefault().getModes();
                    for (Mode mode : modeSet) {
                        for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                            Class tcClass = tc.getClass();

                            String tcString = tcClass.toString();
                            if (tcString.endsWith("VariablesTopComponent")) {
                                tc.close();
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception from the handler is only logged, so a faulty node cannot break the
            // lookup listener.
            data.printStackTrace(ex);
        }
    }

    /**
     * Called from within the constructor to initialize the form.
     */
    private void initComponents() {

        // BeanTreeView displays the nodes of the ExplorerManager it finds through this component
        // as Provider, so no explicit link to mgr is needed.
        jScrollPaneProject = new BeanTreeView();
    }
    private javax.swing.JScrollPane jScrollPaneProject;
    /**
     * Created eagerly with a new instance; resultChanged later replaces it by the instance the
     * window manager knows, or clears it.
     */
    VariablesTopComponent vtc = new VariablesTopComponent();

    /**
     * Draws the small square plus and minus handles used for expanding and collapsing tree nodes.
     */
    final class TreeToggleIcon implements Icon {

        private final char sign;

        public TreeToggleIcon(char sign) {
            super();
            this.sign = sign;
        }

        /**
         * Colors come from the current look and feel's tree keys, so the handle follows theme
         * changes; errors while painting are ignored and leave the handle partly drawn.
         */
        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            try {
                Graphics2D g2 = (Graphics2D) g;
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

                // The square is 8 pixels across and the sign is drawn 3 pixels short of its far
                // edge.
                int WHITE = 8;
                int BORDERSIZE = 3;

                g2.setColor(UIManager.getColor("Tree.background"));
                g2.fillRect(x, y, WHITE, WHITE);
                g2.setColor(UIManager.getColor("Tree.hash").darker());
                // drawRect with width 8 covers pixels x to x+8, so the outline is 9 pixels wide,
                // which matches getIconWidth and getIconHeight.
                g2.drawRect(x, y, WHITE, WHITE);
                g2.setColor(UIManager.getColor("Tree.foreground"));
                // The minus line runs from x+2 to x+6 at height y+4, centred in the square.
                g2.drawLine(x + 2, y + WHITE / 2, x + WHITE + 1 - BORDERSIZE, y + WHITE / 2);
                if (sign == '+') {
                    // For '+', a vertical line from y+2 to y+6 at x+4 crosses the minus line at
                    // its middle.
                    g2.drawLine(x + WHITE / 2, y + 2, x + WHITE / 2, y + WHITE + 1 - BORDERSIZE);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public int getIconWidth() {
            // Nine pixels, the full extent of the outline drawn in paintIcon.
            return 9;
        }

        @Override
        public int getIconHeight() {
            // Same as the width, so the handle is square.
            return 9;
        }
    }
}
