/*
 * Builds and drives the project explorer window: a tree of project, category, element, part,
 * sub-part and "more" nodes backed by one ExplorerManager, plus a good deal of application
 * start-up work done in its constructor. Selection changes in that manager reach a single listener
 * installed by setToolbar, which shows or hides named toolbars and sets the active project
 * according to the class of the first selected node. The project list lives in the shared
 * data.projects array; initProjects loads it once per firstLoad flag and wraps it in a RootNode.
 * Other windows send this component commands by firing property changes whose names encode the
 * command and its arguments; handleEvent splits them on fixed delimiters, edits project data and
 * often answers by firing a property on open dialogs. Two Swing timers poll the window system to
 * keep the component-variables window, bad-project icons and toolbar icons in step.
 */
package org.renvimex.myscadaproject;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.jmdns.ServiceEvent;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.plaf.IconUIResource;

import org.jdesktop.swingx.util.OS;
import org.renvimex.datamodule.GlobalData;
import org.renvimex.datamodule.ProjectData;
import org.renvimex.datamodule.ProjectDataVersion;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.objects.LimitsData;
import org.renvimex.datamodule.project.Project;
import org.renvimex.datamodule.tagdb.TagDatabase;
import org.renvimex.datamodule.tagdb.TagUnitNew;
import org.renvimex.editor.svgeditor.scriptDialogs.AggregateDatalogTopComponent;
import org.renvimex.editor.svgeditor.svgviewTopComponent;
import org.renvimex.files.loader;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.myscadaproject.buttons.OptionPaneDialogs;
import org.renvimex.myscadaproject.dialogs.AvailableGroupsJDialog;
import org.renvimex.myscadaproject.dialogs.PredefColorJDialog;
import org.renvimex.myscadaproject.dialogs.UploadDialog;
import org.renvimex.myscadaproject.download.Download;
import org.renvimex.myscadaproject.node.Category;
import org.renvimex.myscadaproject.node.CategoryNode;
import org.renvimex.myscadaproject.node.Element;
import org.renvimex.myscadaproject.node.ElementNode;
import org.renvimex.myscadaproject.node.More;
import org.renvimex.myscadaproject.node.MoreNode;
import org.renvimex.myscadaproject.node.Part;
import org.renvimex.myscadaproject.node.PartNode;
import org.renvimex.myscadaproject.node.ProjectChildren;
import org.renvimex.myscadaproject.node.ProjectNode;
import org.renvimex.myscadaproject.node.RootNode;
import org.renvimex.myscadaproject.node.SubPart;
import org.renvimex.myscadaproject.node.SubPartNode;
import org.renvimex.myscadaproject.tagsdatabase.TagsDatabaseTopComponent;
import org.renvimex.ohen.ohen;
import org.renvimex.property.wwwfxbrowser.webBrowserEditReport;
import org.openide.awt.StatusDisplayer;
import org.openide.awt.Toolbar;
import org.openide.awt.ToolbarPool;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.explorer.view.BeanTreeView;
import org.openide.nodes.Children;
import org.openide.nodes.Node;
import org.openide.util.ImageUtilities;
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
 * preferredID is the key under which WindowManager.findTopComponent locates this window later in
 * the file; PERSISTENCE_ALWAYS asks the window system to keep the component across sessions.
 */
@TopComponent.Description(
        preferredID = "ProjectTopComponent",
        iconBase = "org/renvimex/myscadaproject/icon/project.png",
        persistenceType = TopComponent.PERSISTENCE_ALWAYS
)
public final class ProjectTopComponent extends TopComponent implements ExplorerManager.Provider, LookupListener {

    /**
     * Localised texts for dialogs, window names and messages come from this bundle; a missing key
     * throws MissingResourceException at the point of use, not here.
     */
    final ResourceBundle bundle = ResourceBundle.getBundle("org/renvimex/myscadaproject/Bundle");
    /**
     * The one manager behind the tree view; its root context is replaced by initProjects and
     * sendLookupToTopComponents, and its selection drives the toolbar listener.
     */
    final ExplorerManager mgr = new ExplorerManager();
    /**
     * Holds the current selection listener so setToolbar and componentClosed can detach it; null
     * until setToolbar first runs.
     */
    private PropertyChangeListener pcl = null;
    /**
     * Written only by setMyContent, which replaces its whole contents with one string.
     */
    private final InstanceContent content = new InstanceContent();
    public UploadDialog dlgUpload = null;
    public List<String> dlgDownloadChecked = new ArrayList<>();
    public boolean dlgDownloadEmbeddedFonts = true;
    /**
     * Starts true only when ProjectData.DEBUG is false; these public dlg fields are state kept for
     * the download and upload dialogs between uses.
     */
    public boolean dlgDownloadCheckProject = !ProjectData.DEBUG;
    public Project dlgDownloadProject = null;
    public String cestaJs = "";
    /**
     * Gate for initProjects: true means the next call loads projects and rebuilds the tree;
     * initProjects clears it first, and clearAllProjects sets it again to force a reload.
     */
    private Boolean firstLoad = true;
    /**
     * Repeating one-second timer that swaps toolbar icons; it stops itself only once the File
     * toolbar is found with exactly three components.
     */
    private Timer timer2 = null;
    /**
     * Help topic number chosen by the toolbar listener for the current selection; reset to "159"
     * on every selection change before a node-specific value is picked.
     */
    private String helpAdr = "159";
    /**
     * Global-context lookup for Node instances, created in componentOpened; resultChanged reads it
     * on each change.
     */
    private Lookup.Result lookupResult = null;
    private final ArrayList<ServiceEvent> listServiceEvent = new ArrayList<>();
    /**
     * Set true at the end of componentOpened, after the headless editor has been initialised.
     */
    public Boolean LoadedEditor = false;
    /**
     * In this file it is only stopped and cleared, through stopTimerShowVariables.
     */
    private Timer timerShowVariables;
    
    private final ohen ohen;

    /**
     * Licence toolbar cached by the selection listener so the ProjectTopComponentToolbarLicense
     * event can toggle it without another lookup; stays null until the first selection change.
     */
    private Toolbar tbLicence = null;

    /**
     * Last editor-mode tab seen by the 200 ms timer; the component-variables window is checked
     * only when the selected tab differs from this one.
     */
    private TopComponent tcEditorOld = null;

    /**
     * Index among the root's children of a project whose icon must be switched to the bad-project
     * image on a later timer tick; -1 means nothing is pending.
     */
    private int showBadProjectPos = -1;
    
    /**
     * Runs the start-up chain in this order: builds the tree view, routes its own property changes
     * to handleEvent, registers a window-activation listener, forces UTF-8, unpacks resources
     * through loader, starts font registration on a background thread, installs tree icons and the
     * lookup, installs the toolbar listener and starts both timers. Projects themselves are loaded
     * later, in componentOpened.
     */
    public ProjectTopComponent() {
        initComponents();
        // handleEvent receives every property change fired on this component, which is how other
        // modules send it commands such as "refreshProjects" or "changeAliases###...".
        this.addPropertyChangeListener(this::handleEvent);
        
        setName(NbBundle.getMessage(ProjectTopComponent.class, "CTL_ProjectTopComponent"));
        setToolTipText(NbBundle.getMessage(ProjectTopComponent.class, "HINT_ProjectTopComponent"));
        // These client properties tell the NetBeans window system not to offer closing or
        // maximising for this tab.
        putClientProperty("netbeans.winsys.tc.closing_disabled", Boolean.TRUE);
        putClientProperty("netbeans.winsys.tc.maximization_disabled", Boolean.TRUE);
        
        // Reacts to window activation anywhere in the application. It walks the opened components
        // of every mode and stops at the first showing one that carries the myREPORT or mySCRIPT
        // client property; for a report it also selects the matching report element in this tree
        // and in the report window's own explorer.
        TopComponent.getRegistry().addPropertyChangeListener(new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent e) {
                if (e.getPropertyName().equals("activated")) {
                    // The newly activated component; it is cast to webBrowserEditReport below, and
                    // if it is any other type the ClassCastException is swallowed by the
                    // surrounding catch, so only the hiding step takes effect.
                    Object o = e.getNewValue();
                    boolean hasElementMyreport = false;
                    for (Mode mode : WindowManager.getDefault().getModes()) {
                        for (TopComponent topComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                            if (topComponent.isShowing()) {
                                if (topComponent.getClientProperty("myREPORT") != null) {
                                    org.renvimex.datamodule.Utility u = new org.renvimex.datamodule.Utility();
                                    // Hides the extra windows shown next to editors before the
                                    // report's own node is selected.
                                    u.hideAddedTopComponents();
                                    try {
                                        webBrowserEditReport wbe = (webBrowserEditReport) o;
                                        Project proj = wbe.getProject();
                                        //moje okno je nevyplne, selektuj v project tree
                                        String dpName = wbe.getDisplayName();
                                        // The display name may carry a prefix up to a colon
                                        // followed by one separator character; for "Report: Daily"
                                        // the colon is at index 6, so substring(8) yields "Daily",
                                        // which is then compared with element names.
                                        if (dpName.contains(":")) {
                                            dpName = dpName.substring(dpName.indexOf(":") + 2, dpName.length());
                                        }
                                        if (proj != null) {
                                            Node root = mgr.getRootContext();
                                            for (Node nodeProj : root.getChildren().getNodes()) {
                                                // Projects are matched by path, not name, and every
                                                // root child is cast to ProjectNode, so any other
                                                // node type here raises ClassCastException into the
                                                // swallowing catch.
                                                if (((ProjectNode) nodeProj).project.getPathProj().equals(proj.getPathProj())) {
                                                    //jsem vybrany projekt, hledam kategorii Reports
                                                    for (Node nodeCat : nodeProj.getChildren().getNodes()) {
                                                        // Only categories of TypeProject projects are
                                                        // searched for the Reports category.
                                                        if (((CategoryNode) nodeCat).category.getProject().getType() == ProjectData.TypeProject) {
                                                            if (nodeCat.getName().equals("Reports")) {
                                                                for (Node nodeElem : nodeCat.getChildren().getNodes()) {
                                                                    if (((ElementNode) nodeElem).element.getName().equals(dpName)) {
                                                                        //vyber element podle jmena
                                                                        wbe.getExplorerManager().setRootContext(nodeElem);
                                                                        Node[] nodeList = new Node[1];
                                                                        nodeList[0] = nodeElem;
                                                                        try {
                                                                            // A vetoed selection in this tree is ignored; the
                                                                            // report window is still updated.
                                                                            mgr.setSelectedNodes(nodeList);
                                                                        } catch (PropertyVetoException ex) {
                                                                        }
                                                                        wbe.getExplorerManager().setSelectedNodes(nodeList);
                                                                        wbe.refreshNode();

                                                                        // Leaves only the element loop; the outer category
                                                                        // and project loops continue scanning.
                                                                        break;

                                                                    }
                                                                }
                                                            }
                                                        }

                                                    }
                                                }

                                            }
                                        }
                                    } catch (Exception ex) {
                                    }
                                    // Marks that a report window was handled, so the check after
                                    // this component returns from the listener.
                                    hasElementMyreport = true;
                                } else if (topComponent.getClientProperty("mySCRIPT") != null) {
                                    //moje okno je skript, nebudu vybirat v tree
                                    org.renvimex.datamodule.Utility u = new org.renvimex.datamodule.Utility();
                                    // Script windows only hide the added components; they are not
                                    // looked up in the tree.
                                    u.hideAddedTopComponents();
                                    hasElementMyreport = true;

                                }

                            }
                            // Checked after every component, so the scan ends as soon as the first
                            // showing report or script window has been processed, in whichever
                            // mode it sits.
                            if (hasElementMyreport) {
                                return;

                            }

                        }

                    }

                }
            }

        }
        );

        // Shared helper used later by the font thread, the font-folder cleanup and SSL setup; it
        // must stay effectively final because the anonymous thread captures it.
        org.renvimex.datamodule.Utility u = new org.renvimex.datamodule.Utility();

        // ftp4j reads this system property as the accept timeout in milliseconds for active-mode
        // data connections, here 30 seconds.
        System.setProperty("ftp4j.activeDataTransfer.acceptTimeout", "30000");

        //nastaveni kodovani    
        if (!Charset.defaultCharset().displayName().equals("UTF-8")) {
            // Setting the properties alone does not change a default charset that has already been
            // computed, so the reflection below clears Charset's cached defaultCharset field; the
            // next Charset.defaultCharset() call can then derive it again from file.encoding. On
            // runtimes that refuse this access the exception is ignored and only the properties
            // stay set.
            System.setProperty("file.encoding", "UTF-8");
            System.setProperty("sun.jnu.encoding", "UTF-8");
            try {
                Field charset;
                charset = Charset.class.getDeclaredField("defaultCharset");
                charset.setAccessible(true);
                charset.set(null, null);
            } catch (Exception ex) {
            }
            System.setProperty("client.encoding.override", "UTF-8");

            // In debug builds the resulting charset is printed, showing whether the reset took
            // effect.
            if (ProjectData.DEBUG) {
                String d3 = Charset.defaultCharset().displayName();
                System.out.println(".... set default charset to " + d3);
            }
        }

        if (ProjectData.DEBUG) {
            String d1 = Charset.defaultCharset().displayName();
            System.out.println(".... default charset is " + d1);
        }

        // The SVG editor icon is tried first; if loading it throws, the PNG in the same folder is
        // used instead.
        try {
            java.awt.Image img = ImageUtilities.loadImage("/org/renvimex/myscadaproject/icon/editor.svg");
            org.renvimex.datamodule.Utility.setEditorIcon(img);
        } catch (Exception ex) {
            org.renvimex.datamodule.Utility.setEditorIcon(new ImageIcon(getClass().getResource("/org/renvimex/myscadaproject/icon/editor.png")).getImage());

        }

        // Only one platform's debug script set is created; any OS that is neither Linux nor macOS
        // is treated as Windows.
        if (OS.isLinux()) {
            loader.createScriptDebugLinux(false);

        } else if (OS.isMacOSX()) {
            loader.createScriptDebugMac(false);

        } else {
            loader.createScriptDebugWin(false);

        }

        // The resource unpacking steps run synchronously on the constructing thread, before fonts
        // and UI setup; each receives false as its argument.
        loader.createComponents(false);
        loader.createNodeSources(false);
        loader.createNodeModules(false);
        loader.createOnvif(false);
        loader.createBinary(false);
        loader.createEffects(false);
        loader.createNbprojectScriptPrepare();
        // The OPC UA resources are created only when TYPE_OPCUA is among the connection types
        // listed in ProjectData.typeConArrayPosible.
        List listTypConPrez = Arrays.asList(ProjectData.typeConArrayPosible);
        if (listTypConPrez.contains(ProjectData.TYPE_OPCUA)) {
            loader.createOpc(false);

        }
        loader.createSounds(false);
        loader.createAlmType(false);
        loader.createWWW(false);
        // The extra WWW resource set is created only in AMIT builds.
        if (ProjectDataVersion.IsAMIT) {
            loader.createWWWAMIT(false);

        }
        loader.createHTML(false);
        loader.createPythonScript(false);

        // Output goes to a log file only when both the debug build and the SystemOutToFile switch
        // are on; from then on System.out and System.err both write there.
        if (ProjectData.DEBUG && ProjectData.SystemOutToFile) {
            redirectOutputToFile();
        }
        // The temporary fonts directory is deleted before createFonts runs, so fonts are extracted
        // into a fresh directory on every start.
        u.deleteDir(data.getFontsTmpDir());
        loader.createFonts(false);

        // Font parsing and project-font registration run off the UI thread, so the constructor
        // does not wait for them; fontsChangeFontChooser is set to 2 only after both calls have
        // returned.
        new Thread(new Runnable() {
            @Override
            public void run() {
                data.fontsTTF.init();

                u.registerProjectFonts();
                data.fontsChangeFontChooser = 2;

            }
        }).start();

        // Custom plus and minus boxes replace the look-and-feel tree handles; wrapping them in
        // IconUIResource marks them as UI defaults, which a later look-and-feel change may replace
        // like any other.
        Icon collapsedIcon = new TreeToggleIcon('+');
        Icon expandedIcon = new TreeToggleIcon('-');
        IconUIResource collapsedIconResource = new IconUIResource(collapsedIcon);
        IconUIResource expandedIconResource = new IconUIResource(expandedIcon);
        UIManager.put("Tree.collapsedIcon", collapsedIconResource);
        UIManager.put("Tree.expandedIcon", expandedIconResource);
        UIManager.put("Tree.drawHorizontalLines", true);
        UIManager.put("Tree.drawVerticalLines", true);
        // Exposes the manager's selected nodes and this component's action map through its lookup,
        // so global actions and context-aware windows follow the tree selection.
        associateLookup(ExplorerUtils.createLookup(mgr, getActionMap()));
        // Installs the selection listener now, so selections made later by initProjects already go
        // through it.
        setToolbar();

        u.disableSslVerification();

        // The ohen object is created and its run method invoked directly on the constructing
        // thread, so the constructor does not continue until run returns.
        ohen = new ohen();
        ohen.run();

        // The open-project dialog is deferred with invokeLater so it appears after the current
        // event finishes, not inside the constructor.
        if (ProjectData.OpenProjectWithDialog) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    data.createOpenProjectJDialog();

                }
            });

        }

        //closes the component variables window when another editor tab is selected, marks bad projects in the tree
        final Timer timerTabEditor = new Timer(200, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                try {
                    // Editor.getEditor() is read on every tick; componentVariables may be null,
                    // and its jeVidet flag and isShowing must both be true before any tab check
                    // happens.
                    if (Editor.getEditor().componentVariables != null) {
                        if (Editor.getEditor().componentVariables.jeVidet && Editor.getEditor().componentVariables.isShowing()) {
                            Mode md = WindowManager.getDefault().findMode("editor");
                            if (md != null) {
                                TopComponent tc = md.getSelectedTopComponent();
                                // Acting only when the selected editor tab changes means the check
                                // runs at most once per tab switch, not on every 200 ms tick.
                                if (tc != null && !tc.equals(tcEditorOld)) {
                                    tcEditorOld = tc;

                                    // The variables window stays open only for an
                                    // svgviewTopComponent whose isComponent() is true; any other
                                    // tab type, or an SVG view that is not a component, closes it.
                                    if (tc.getClass() != svgviewTopComponent.class) {
                                        Editor.getEditor().componentVariables.close();

                                    } else if (!((svgviewTopComponent) tc).isComponent()) {
                                        Editor.getEditor().componentVariables.close();

                                    }

                                }

                            }

                        }

                    }

                } catch (Exception ex) {
                    // A failure in this half is logged and the bad-project half below still runs
                    // on the same tick.
                    data.printStackTrace(ex);

                }

                try {
                    // A project flagged by ProjectData.showBadProject is located among the root's
                    // children by equality. If ShowBadOEMVersion is set its index is stored so a
                    // later tick can change its icon; unless ShowBadOEMProject is set, the project
                    // is reloaded through reloadProject and repaintStrom is called. The flag is
                    // cleared afterwards whether or not the project was found.
                    if (ProjectData.showBadProject != null) {
                        Node root = mgr.getRootContext();

                        int ipos = 0;
                        for (Node nodeElem : root.getChildren().getNodes()) {
                            ProjectNode projNode = (ProjectNode) nodeElem;
                            if (projNode.project.equals(ProjectData.showBadProject)) {
                                if (ProjectData.ShowBadOEMVersion) {
                                    showBadProjectPos = ipos;

                                }
                                if (!ProjectData.ShowBadOEMProject) {
                                    ProjectTopComponent.reloadProject(projNode.project);
                                    Utility u = new Utility();
                                    u.repaintStrom();

                                }
                                break;
                            }
                            ipos++;
                        }
                        ProjectData.showBadProject = null;

                        // Returning here leaves the icon change to a later tick, at least 200 ms
                        // after the index was recorded.
                        return;

                    } else if (showBadProjectPos >= 0) {
                        // Relies on the root's children still being in the order used when the
                        // index was recorded; the icon base is changed at that position and the
                        // pending index is cleared.
                        Node root = mgr.getRootContext();
                        Node projectNode[] = root.getChildren().getNodes();
                        ProjectNode projNode = (ProjectNode)projectNode[showBadProjectPos];
                        projNode.setIconBaseWithExtension("org/renvimex/myscadaproject/icon/projectBad.png");
                        showBadProjectPos = -1;
                    }
                } catch (Exception ex) {
                    data.printStackTrace(ex);
                }

            }
        });
        // Repeats every 200 ms; nothing in this file stops it.
        timerTabEditor.setRepeats(true);
        timerTabEditor.start();

        // Polls once a second and acts only on toolbars that already hold exactly three
        // components; the UndoRedo icons are replaced again on every tick until the File toolbar
        // qualifies.
        timer2 = new Timer(1000, new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                //nahrada ikon toolbaru Undo/Redo a Save/SaveAll za SVG verze
                ToolbarPool toolPool = ToolbarPool.getDefault();
                Toolbar[] tool = toolPool.getToolbars();
                for (int i = 0; i < tool.length; i++) {
                    String nameTool = tool[i].getName();
                    if (nameTool.equalsIgnoreCase("UndoRedo")) {
                        Component[] btn = tool[i].getComponents();
                        // Slot 0 is left alone; slots 1 and 2 are taken as the undo and redo
                        // buttons, and a disabled icon is derived from each SVG so the greyed
                        // state also uses it.
                        if (btn.length == 3) {
                            JButton btnUndo = (JButton) btn[1];
                            Image imgUndo = ImageUtilities.loadImage("org/renvimex/myscadaproject/icon/toolbar/undo.svg");
                            Icon iImgUndo = ImageUtilities.image2Icon(imgUndo);
                            btnUndo.setIcon(iImgUndo);
                            btnUndo.setDisabledIcon(ImageUtilities.createDisabledIcon(iImgUndo));
                            JButton btnRedo = (JButton) btn[2];
                            Image imgRedo = ImageUtilities.loadImage("org/renvimex/myscadaproject/icon/toolbar/redo.svg");
                            Icon iImgRedo = ImageUtilities.image2Icon(imgRedo);
                            btnRedo.setIcon(iImgRedo);
                            btnRedo.setDisabledIcon(ImageUtilities.createDisabledIcon(iImgRedo));

                        }

                    } else if (nameTool.equalsIgnoreCase("File")) {
                        Component[] btn = tool[i].getComponents();
                        // Same three-component layout as above: slot 1 is Save and slot 2 is Save
                        // All.
                        if (btn.length == 3) {
                            JButton btnSave = (JButton) btn[1];
                            Image imgSave = ImageUtilities.loadImage("org/renvimex/myscadaproject/icon/toolbar/save.svg");
                            Icon iImgSave = ImageUtilities.image2Icon(imgSave);
                            btnSave.setIcon(iImgSave);
                            btnSave.setDisabledIcon(ImageUtilities.createDisabledIcon(iImgSave));

                            JButton btnSaveAll = (JButton) btn[2];
                            Image imgSaveAll = ImageUtilities.loadImage("org/renvimex/myscadaproject/icon/toolbar/saveAll.svg");
                            Icon iImgSaveAll = ImageUtilities.image2Icon(imgSaveAll);
                            btnSaveAll.setIcon(iImgSaveAll);
                            btnSaveAll.setDisabledIcon(ImageUtilities.createDisabledIcon(iImgSaveAll));

                            // The timer stops only here, after the File toolbar is updated; if the
                            // File toolbar never reaches three components, the timer keeps
                            // running.
                            timer2.setRepeats(false);
                            timer2.stop();

                        }

                    }

                }

            }
        });
        timer2.setRepeats(true);
        timer2.start();

    }

    /**
     * Does nothing when no timer is set; otherwise stops it, ignoring any exception, and drops the
     * reference.
     */
    public void stopTimerShowVariables() {
        if (timerShowVariables != null) {
            try {
                timerShowVariables.stop();

            } catch (Exception ex) {
            }
            timerShowVariables = null;

        }

    }

    /**
     * Draws the 9-pixel tree expand/collapse handle: a box filled with the tree background,
     * outlined in a darkened Tree.hash colour, holding a minus, plus a vertical bar when the sign
     * is '+'.
     */
    private final class TreeToggleIcon implements Icon {

        private final char sign;

        public TreeToggleIcon(char sign) {
            this.sign = sign;

        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            // Any exception, such as a null Tree.hash colour making darker() fail, aborts painting
            // silently and leaves the handle blank.
            try {
                Graphics2D g2 = (Graphics2D) g;
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                g2.setColor(UIManager.getColor("Tree.background"));
                // fillRect covers x..x+7 while drawRect spans x..x+8, so the outline is 9 pixels
                // wide and high, matching getIconWidth and getIconHeight.
                g2.fillRect(x, y, 8, 8);
                g2.setColor(UIManager.getColor("Tree.hash").darker());
                g2.drawRect(x, y, 8, 8);
                g2.setColor(UIManager.getColor("Tree.foreground"));
                // The bars run from offset 2 to 9-3 = 6 around the centre offset 4; at x=10, for
                // example, the horizontal stroke goes from 12 to 16 on row y+4.
                g2.drawLine(x + 2, y + 4, x + 9 - 3, y + 4);
                if (sign == '+') {
                    // For '+' the vertical stroke spans rows y+2 to y+6 in column x+4, crossing
                    // the minus at its midpoint.
                    g2.drawLine(x + 4, y + 2, x + 4, y + 9 - 3);

                }

            } catch (Exception ex) {
            }

        }

        @Override
        public int getIconWidth() {
            return 9;

        }

        @Override
        public int getIconHeight() {
            return 9;

        }

    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // BeanTreeView is a JScrollPane subclass; it finds its ExplorerManager by searching its
        // parents for an ExplorerManager.Provider, which is why this component implements that
        // interface and returns mgr.
        jScrollPaneProject = new BeanTreeView();

        // The view fills the whole component both ways, with preferred size 155 by 300 and no
        // maximum.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPaneProject, GroupLayout.DEFAULT_SIZE, 155, Short.MAX_VALUE));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jScrollPaneProject, GroupLayout.DEFAULT_SIZE, 300, Short.MAX_VALUE));
    }

    /**
     * Any earlier listener is removed first, so calling this again never leaves two listeners
     * reacting to the same selection.
     */
    public void setToolbar() {
        if (pcl != null) {
            mgr.removePropertyChangeListener(pcl);

        }
        // The listener ignores which property changed: every change on the manager re-reads the
        // selection and recomputes the visibility of all named toolbars from the class of
        // selNodes[0]. Classes are compared with getClass().equals, so subclasses of the listed
        // node types fall through and only the common part runs.
        pcl = new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                Node[] selNodes;
                selNodes = mgr.getSelectedNodes();
                // An empty selection leaves every toolbar as it was.
                if (selNodes != null && selNodes.length > 0) {
                    // findToolbar returns null for names not present, which is why every
                    // setVisible call below is guarded by a null check.
                    Toolbar tool1 = ToolbarPool.getDefault().findToolbar("Views");
                    Toolbar tool1L = ToolbarPool.getDefault().findToolbar("Layouts");
                    Toolbar tool1LV = ToolbarPool.getDefault().findToolbar("LayoutViews");
                    Toolbar tool1D = ToolbarPool.getDefault().findToolbar("Documents");
                    Toolbar tool1R = ToolbarPool.getDefault().findToolbar("Reports");
                    Toolbar tool1Re = ToolbarPool.getDefault().findToolbar("Recipes");
                    Toolbar tool1T = ToolbarPool.getDefault().findToolbar("Timeline");
                    Toolbar tool1Ru = ToolbarPool.getDefault().findToolbar("Runninghours");
                    Toolbar tool2 = ToolbarPool.getDefault().findToolbar("AdvancedTrends");
                    Toolbar tool3 = ToolbarPool.getDefault().findToolbar("Datalogs");
                    Toolbar tool3x = ToolbarPool.getDefault().findToolbar("DatalogsExport");
                    Toolbar tool3y = ToolbarPool.getDefault().findToolbar("Aggregate");

                    Toolbar toolx = ToolbarPool.getDefault().findToolbar("Database");
                    Toolbar tool4 = ToolbarPool.getDefault().findToolbar("Projects");
                    Toolbar tool6 = ToolbarPool.getDefault().findToolbar("Devices");
                    Toolbar tool6A = ToolbarPool.getDefault().findToolbar("DevicesAMIT");

                    Toolbar tool7 = ToolbarPool.getDefault().findToolbar("ScriptsExport");
                    Toolbar tool7x = ToolbarPool.getDefault().findToolbar("Python");
                    Toolbar tool7y = ToolbarPool.getDefault().findToolbar("Python2");
                    Toolbar tool7s = ToolbarPool.getDefault().findToolbar("ScriptsFile");
                    Toolbar tool7t = ToolbarPool.getDefault().findToolbar("ScriptsTable");
                    Toolbar tool7At = ToolbarPool.getDefault().findToolbar("ScriptsTableAMIT");
                    Toolbar tool7d = ToolbarPool.getDefault().findToolbar("ScriptsDatalog");

                    Toolbar tool8 = ToolbarPool.getDefault().findToolbar("Sounds");
                    Toolbar tool9 = ToolbarPool.getDefault().findToolbar("CASAlarms");
                    Toolbar tool11 = ToolbarPool.getDefault().findToolbar("Connections");
                    Toolbar tool12 = ToolbarPool.getDefault().findToolbar("Users");
                    
                    tbLicence = ToolbarPool.getDefault().findToolbar("Licence");
                    Toolbar toolUpdate = ToolbarPool.getDefault().findToolbar("Update");
                    
                    helpAdr = "159";
                    // The licence toolbar is shown only when ProjectData.debugMode is non-null and
                    // the product is not licensed; with debugMode null it is always hidden.
                    if (tbLicence != null) {
                        if (ProjectData.debugMode != null) {
                            tbLicence.setVisible(!ProjectData.isLicensed);
                            
                        } else {
                            tbLicence.setVisible(false);
                        }
                    }
                    
                    if (toolUpdate != null) {
                        // The update toolbar appears once componentOpened has found a newer
                        // version and filled ProjectData.isUpdate; blank text hides it.
                        toolUpdate.setVisible(!ProjectData.isUpdate.isBlank());
                    }
                    
                    // The active project is cleared first so that a root selection, a device
                    // project node or any unmatched node type leaves no project active; each
                    // branch below sets it again when it has one.
                    ProjectData.setActiveProject(null);
                    // With the root selected only the Projects toolbar is shown; every category
                    // and script toolbar is hidden.
                    if (selNodes[0].getClass().equals(RootNode.class)) {
                        //je vybrany rootNode
                        helpAdr = "160";
                        if (tool1 != null) {
                            tool1.setVisible(false);
                        }
                        if (tool1L != null) {
                            tool1L.setVisible(false);
                        }
                        if (tool1LV != null) {
                            tool1LV.setVisible(false);
                        }
                        if (tool1D != null) {
                            tool1D.setVisible(false);
                        }
                        if (tool1R != null) {
                            tool1R.setVisible(false);
                        }
                        if (tool1Re != null) {
                            tool1Re.setVisible(false);
                        }
                        if (tool1T != null) {
                            tool1T.setVisible(false);
                        }
                        if (tool1Ru != null) {
                            tool1Ru.setVisible(false);
                        }
                        if (tool2 != null) {
                            tool2.setVisible(false);
                        }
                        if (tool3 != null) {
                            tool3.setVisible(false);
                        }
                        if (tool3x != null) {
                            tool3x.setVisible(false);
                        }
                        if (tool3y != null) {
                            tool3y.setVisible(false);
                        }
                        if (tool4 != null) {
                            tool4.setVisible(true);
                        }
                        if (tool6 != null) {
                            tool6.setVisible(false);
                        }
                        if (tool6A != null) {
                            tool6A.setVisible(false);
                        }
                        if (tool7x != null) {
                            tool7x.setVisible(false);
                        }
                        if (tool7y != null) {
                            tool7y.setVisible(false);
                        }
                        if (tool7s != null) {
                            tool7s.setVisible(false);
                        }
                        if (tool7t != null) {
                            tool7t.setVisible(false);
                        }
                        if (tool7At != null) {
                            tool7At.setVisible(false);
                        }
                        if (tool7d != null) {
                            tool7d.setVisible(false);
                        }
                        if (tool7 != null) {
                            tool7.setVisible(false);
                        }
                        if (tool8 != null) {
                            tool8.setVisible(false);
                        }
                        if (tool9 != null) {
                            tool9.setVisible(false);
                        }
                        if (toolx != null) {
                            toolx.setVisible(false);
                        }
                        if (tool11 != null) {
                            tool11.setVisible(false);
                        }
                        if (tool12 != null) {
                            tool12.setVisible(false);
                        }

                    } else if (selNodes[0].getClass().equals(ProjectNode.class)) {
                        //je vybrany ProjectNode
                        //nastav toolbar podle typu projektu
                        Project proj = ((ProjectNode) selNodes[0]).project;
                        if (proj != null) {
                            // Only a TypeProject node becomes the active project and gets its
                            // variables tables set; a TypeDevice node gets its own help topic but
                            // leaves the active project null.
                            if (proj.getType() == ProjectData.TypeProject) {
                                helpAdr = "161";
                                ProjectData.setVariablesTabelesProject(proj);
                                ProjectData.setActiveProject(proj);

                            } else if (proj.getType() == ProjectData.TypeDevice) {
                                helpAdr = "162";

                            }

                            if (tool1 != null) {
                                tool1.setVisible(false);
                            }

                            if (tool1L != null) {
                                tool1L.setVisible(false);
                            }

                            if (tool1LV != null) {
                                tool1LV.setVisible(false);
                            }
                            if (tool1D != null) {
                                tool1D.setVisible(false);
                            }
                            if (tool1R != null) {
                                tool1R.setVisible(false);
                            }
                            if (tool1Re != null) {
                                tool1Re.setVisible(false);
                            }
                            if (tool1T != null) {
                                tool1T.setVisible(false);
                            }
                            if (tool1Ru != null) {
                                tool1Ru.setVisible(false);
                            }
                            if (tool2 != null) {
                                tool2.setVisible(false);
                            }
                            if (tool3 != null) {
                                tool3.setVisible(false);
                            }
                            if (tool3x != null) {
                                tool3x.setVisible(false);
                            }
                            if (tool3y != null) {
                                tool3y.setVisible(false);
                            }
                            if (tool4 != null) {
                                // The Projects toolbar stays for a real project, one of Devices or
                                // DevicesAMIT may appear, and every other toolbar is hidden.
                                tool4.setVisible(proj.getType() == ProjectData.TypeProject);
                            }

                            if (tool6 != null) {
                                // At most one of Devices and DevicesAMIT is visible: IsAMIT picks
                                // which, and both stay hidden for device projects.
                                tool6.setVisible(ProjectDataVersion.IsAMIT ? false : (proj.getType() == ProjectData.TypeProject));
                            }

                            if (tool6A != null) {
                                tool6A.setVisible(ProjectDataVersion.IsAMIT ? (proj.getType() == ProjectData.TypeProject) : false);
                            }

                            if (tool7x != null) {
                                tool7x.setVisible(false);
                            }

                            if (tool7y != null) {
                                tool7y.setVisible(false);
                            }

                            if (tool7s != null) {
                                tool7s.setVisible(false);
                            }

                            if (tool7t != null) {
                                tool7t.setVisible(false);
                            }

                            if (tool7At != null) {
                                tool7At.setVisible(false);
                            }

                            if (tool7d != null) {
                                tool7d.setVisible(false);
                            }

                            if (tool7 != null) {
                                tool7.setVisible(false);
                            }

                            if (tool8 != null) {
                                tool8.setVisible(false);
                            }

                            if (tool9 != null) {
                                tool9.setVisible(false);
                            }

                            if (toolx != null) {
                                toolx.setVisible(false);
                            }

                            if (tool11 != null) {
                                tool11.setVisible(false);
                            }

                            if (tool12 != null) {
                                tool12.setVisible(false);
                            }
                        }

                    } else if (selNodes[0].getClass().equals(CategoryNode.class)) {
                        //je vybrana CategoryNode
                        Category cat = ((CategoryNode) selNodes[0]).category;
                        if (cat != null) {
                            ProjectData.setActiveProject(cat.getProject());

                            // The help topic is picked by category name only for TypeProject
                            // projects; device categories share topic 162 and categories not
                            // listed keep 159.
                            if (cat.getProject().getType() == ProjectData.TypeProject) {
                                if (cat.getName().equals("Views")) {
                                    helpAdr = "163";

                                } else if (cat.getName().equals("Layouts")) {
                                    helpAdr = "164";

                                } else if (cat.getName().equals("Documents")) {
                                    helpAdr = "165";

                                } else if (cat.getName().equals("Reports")) {
                                    helpAdr = "166";

                                } else if (cat.getName().equals("Recipes")) {
                                    helpAdr = "207";

                                } else if (cat.getName().equals("AdvancedTrends")) {
                                    helpAdr = "167";

                                } else if (cat.getName().equals("CASAlarms")) {
                                    helpAdr = "168";

                                } else if (cat.getName().equals("Datalogs")) {
                                    helpAdr = "169";

                                } else if (cat.getName().equals("Aggregate")) {
                                    helpAdr = "175";

                                } else if (cat.getName().equals("Tags Database")) {
                                    helpAdr = "170";

                                } else if (cat.getName().equals("Connections")) {
                                    helpAdr = "171";

                                } else if (cat.getName().equals("Scripts")) {
                                    helpAdr = "172";

                                } else if (cat.getName().equals("Sounds")) {
                                    helpAdr = "173";

                                } else if (cat.getName().equals("Users")) {
                                    helpAdr = "174";

                                }

                            } else if (cat.getProject().getType() == ProjectData.TypeDevice) {
                                helpAdr = "162";

                            }

                            // Each category toolbar is shown only when the category name matches
                            // and the project is a TypeProject; selecting "Views" of a device
                            // project, for example, shows none of them.
                            if (tool1 != null) {
                                tool1.setVisible(cat.getName().equals("Views") && cat.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool1L != null) {
                                tool1L.setVisible(cat.getName().equals("Layouts") && cat.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool1LV != null) {
                                tool1LV.setVisible(false);
                            }

                            if (tool1D != null) {
                                tool1D.setVisible(cat.getName().equals("Documents") && cat.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool1R != null) {
                                tool1R.setVisible(cat.getName().equals("Reports") && cat.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool1Re != null) {
                                tool1Re.setVisible(cat.getName().equals("Recipes") && cat.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool1T != null) {
                                tool1T.setVisible(cat.getName().equals("Timeline") && cat.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool1Ru != null) {
                                tool1Ru.setVisible(cat.getName().equals("Runninghours") && cat.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool2 != null) {
                                tool2.setVisible(cat.getName().equals("AdvancedTrends") && cat.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool3 != null) {
                                tool3.setVisible(cat.getName().equals("Datalogs") && cat.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool3x != null) {
                                tool3x.setVisible(false);
                            }

                            if (tool3y != null) {
                                tool3y.setVisible(cat.getName().equals("Aggregate") && cat.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool4 != null) {
                                tool4.setVisible(false);
                            }

                            if (tool6 != null) {
                                tool6.setVisible(ProjectDataVersion.IsAMIT ? false : (cat.getProject().getType() == ProjectData.TypeProject));
                            }

                            if (tool6A != null) {
                                tool6A.setVisible(ProjectDataVersion.IsAMIT ? (cat.getProject().getType() == ProjectData.TypeProject) : false);
                            }

                            if (tool7x != null) {
                                tool7x.setVisible(false);
                            }

                            if (tool7y != null) {
                                // Python2 depends on the name "Scripts" alone, without the
                                // project-type check the other category toolbars use.
                                tool7y.setVisible(cat.getName().equals("Scripts"));
                            }

                            if (tool7s != null) {
                                tool7s.setVisible(false);
                            }

                            if (tool7t != null) {
                                tool7t.setVisible(false);
                            }

                            // In AMIT builds with script tables, the ScriptsTable toolbar just
                            // hidden above is shown again for a "Variables Tables" category of a
                            // real project.
                            if (ProjectDataVersion.IsAMIT && ProjectDataVersion.IsAMITScriptTables) {
                                if (tool7t != null) {
                                    tool7t.setVisible(cat.getName().equals("Variables Tables") && cat.getProject().getType() == ProjectData.TypeProject);
                                }
                            }

                            if (tool7d != null) {
                                tool7d.setVisible(false);
                            }

                            if (tool7 != null) {
                                tool7.setVisible(false);
                            }

                            if (tool8 != null) {
                                tool8.setVisible(cat.getName().equals("Sounds") && cat.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool9 != null) {
                                tool9.setVisible(cat.getName().equals("CASAlarms") && cat.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (toolx != null) {
                                toolx.setVisible(cat.getName().equals("Tags Database") && cat.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool11 != null) {
                                tool11.setVisible(cat.getName().equals("Connections") && cat.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool12 != null) {
                                tool12.setVisible(cat.getName().equals("Users") && cat.getProject().getType() == ProjectData.TypeProject);
                            }
                        }

                    } else if (selNodes[0].getClass().equals(ElementNode.class)) {
                        //je vybrana ElementNode
                        Element ele = ((ElementNode) selNodes[0]).element;
                        if (ele != null) {
                            ProjectData.setActiveProject(ele.getProject());

                            // Elements reuse the category help numbers through getCategoryName;
                            // element categories not listed keep 159.
                            if (ele.getProject().getType() == ProjectData.TypeProject) {
                                if (ele.getCategoryName().equals("Views")) {
                                    helpAdr = "163";

                                } else if (ele.getCategoryName().equals("Layouts")) {
                                    helpAdr = "164";

                                } else if (ele.getCategoryName().equals("Documents")) {
                                    helpAdr = "165";

                                } else if (ele.getCategoryName().equals("Reports")) {
                                    helpAdr = "166";

                                } else if (ele.getCategoryName().equals("Recipes")) {
                                    helpAdr = "207";

                                } else if (ele.getCategoryName().equals("AdvancedTrends")) {
                                    helpAdr = "167";

                                } else if (ele.getCategoryName().equals("Datalogs")) {
                                    helpAdr = "169";

                                } else if (ele.getCategoryName().equals("Aggregate")) {
                                    helpAdr = "175";

                                } else if (ele.getCategoryName().equals("Scripts")) {
                                    helpAdr = "172";

                                } else if (ele.getCategoryName().equals("Sounds")) {
                                    helpAdr = "173";

                                }

                            }

                            if (tool1 != null) {
                                tool1.setVisible(ele.getCategoryName().equals("Views") && ele.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool1L != null) {
                                // Layout elements come in two kinds told apart only by their icon
                                // path: layout.png shows the Layouts toolbar and layoutview.png
                                // shows LayoutViews.
                                tool1L.setVisible(ele.getCategoryName().equals("Layouts") && ele.getProject().getType() == ProjectData.TypeProject && ele.getIcon().equals("org/renvimex/myscadaproject/icon/layout.png"));
                            }

                            if (tool1LV != null) {
                                tool1LV.setVisible(ele.getCategoryName().equals("Layouts") && ele.getProject().getType() == ProjectData.TypeProject && ele.getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png"));
                            }

                            if (tool1D != null) {
                                tool1D.setVisible(ele.getCategoryName().equals("Documents") && ele.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool1R != null) {
                                tool1R.setVisible(ele.getCategoryName().equals("Reports") && ele.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool1Re != null) {
                                tool1Re.setVisible(ele.getCategoryName().equals("Recipes") && ele.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool1T != null) {
                                tool1T.setVisible(ele.getCategoryName().equals("Timeline") && ele.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool1Ru != null) {
                                tool1Ru.setVisible(ele.getCategoryName().equals("Runninghours") && ele.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool2 != null) {
                                tool2.setVisible(ele.getCategoryName().equals("AdvancedTrends") && ele.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool3 != null) {
                                tool3.setVisible(ele.getCategoryName().equals("Datalogs") && ele.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool3x != null) {
                                // Datalog elements show both the Datalogs toolbar and the
                                // DatalogsExport toolbar.
                                tool3x.setVisible(ele.getCategoryName().equals("Datalogs") && ele.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool3y != null) {
                                tool3y.setVisible(ele.getCategoryName().equals("Aggregate") && ele.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool4 != null) {
                                tool4.setVisible(false);
                            }

                            if (tool6 != null) {
                                tool6.setVisible(ProjectDataVersion.IsAMIT ? false : (ele.getProject().getType() == ProjectData.TypeProject));
                            }

                            if (tool6A != null) {
                                tool6A.setVisible(ProjectDataVersion.IsAMIT ? (ele.getProject().getType() == ProjectData.TypeProject) : false);
                            }

                            if (tool7x != null) {
                                // Script toolbars are chosen by the element name within the
                                // Scripts category: "Python" shows the Python toolbar, "Timed" or
                                // "UserFiles" show ScriptsFile, and the two variables-table names
                                // show ScriptsTable.
                                tool7x.setVisible(ele.getCategoryName().equals("Scripts") && ele.getName().equals("Python") && ele.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool7y != null) {
                                tool7y.setVisible(false);
                            }

                            if (tool7s != null) {
                                tool7s.setVisible(ele.getCategoryName().equals("Scripts") && (ele.getName().equals("Timed") || ele.getName().equals("UserFiles")) && ele.getProject().getType() == ProjectData.TypeProject);
                            }
                            if (tool7t != null) {
                                tool7t.setVisible(ele.getCategoryName().equals("Scripts") && (ele.getName().equals("Script Variables Tables") || ele.getName().equals("PLC Variables Tables")) && ele.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (ProjectDataVersion.IsAMIT && ProjectDataVersion.IsAMITScriptTables) {
                                if (tool7At != null) {
                                    tool7t.setVisible(ele.getCategoryName().equals("Variables Tables") && ele.getProject().getType() == ProjectData.TypeProject);
                                }
                            }

                            if (tool7d != null) {
                                tool7d.setVisible(ele.getCategoryName().equals("Scripts") && ele.getName().equals("Script Data-logs") && ele.getProject().getType() == ProjectData.TypeProject);
                            }
                            if (tool7 != null) {
                                // ScriptsExport is shown only in AMIT builds, for "Variables
                                // Tables" elements of a real project; otherwise it is hidden.
                                if (ProjectDataVersion.IsAMIT) {
                                    tool7.setVisible(ele.getCategoryName().equals("Variables Tables") && ele.getProject().getType() == ProjectData.TypeProject);

                                } else {
                                    tool7.setVisible(false);

                                }

                                debugButton.hideDebugButton();
                            }

                            if (tool8 != null) {
                                tool8.setVisible(ele.getCategoryName().equals("Sounds") && ele.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool9 != null) {
                                tool9.setVisible(false);
                            }

                            if (toolx != null) {
                                toolx.setVisible(false);
                            }

                            if (tool11 != null) {
                                tool11.setVisible(false);
                            }

                            if (tool12 != null) {
                                tool12.setVisible(false);
                            }

                        }

                    } else if (selNodes[0].getClass().equals(PartNode.class)) {
                        //je vybrana PartNode
                        Part part = ((PartNode) selNodes[0]).part;
                        if (part != null) {
                            ProjectData.setActiveProject(part.getProject());

                            // Parts take help topics only for the Views, Layouts and Scripts
                            // categories.
                            if (part.getProject().getType() == ProjectData.TypeProject) {
                                if (part.getCategoryName().equals("Views")) {
                                    helpAdr = "163";

                                } else if (part.getCategoryName().equals("Layouts")) {
                                    helpAdr = "164";

                                } else if (part.getCategoryName().equals("Scripts")) {
                                    helpAdr = "172";

                                }

                            }

                            if (tool1 != null) {
                                // The Views toolbar needs the parent element's icon to be
                                // view.png, so parts under other kinds of view elements do not
                                // show it.
                                tool1.setVisible(part.getCategoryName().equals("Views") && part.getProject().getType() == ProjectData.TypeProject && part.getElement().getIcon().equals("org/renvimex/myscadaproject/icon/view.png"));
                            }

                            if (tool1L != null) {
                                tool1L.setVisible(false);
                            }

                            if (tool1LV != null) {
                                // Any part inside Layouts shows LayoutViews, while the Layouts
                                // toolbar itself stays hidden for parts.
                                tool1LV.setVisible(part.getCategoryName().equals("Layouts") && part.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool1D != null) {
                                tool1D.setVisible(part.getCategoryName().equals("Documents") && part.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool1R != null) {
                                tool1R.setVisible(part.getCategoryName().equals("Reports") && part.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool1Re != null) {
                                tool1Re.setVisible(false);
                            }

                            if (tool1T != null) {
                                tool1T.setVisible(false);
                            }

                            if (tool1Ru != null) {
                                tool1Ru.setVisible(false);
                            }

                            if (tool2 != null) {
                                tool2.setVisible(part.getCategoryName().equals("AdvancedTrends") && part.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool3 != null) {
                                tool3.setVisible(part.getCategoryName().equals("Datalogs") && part.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool3y != null) {
                                tool3y.setVisible(false);
                            }

                            if (tool4 != null) {
                                tool4.setVisible(false);
                            }

                            if (tool6 != null) {
                                tool6.setVisible(ProjectDataVersion.IsAMIT ? false : (part.getProject().getType() == ProjectData.TypeProject));
                            }

                            if (tool6A != null) {
                                tool6A.setVisible(ProjectDataVersion.IsAMIT ? (part.getProject().getType() == ProjectData.TypeProject) : false);
                            }

                            if (tool7x != null) {
                                tool7x.setVisible(part.getCategoryName().equals("Scripts") && part.getElementName().equals("Python") && part.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool7y != null) {
                                tool7y.setVisible(false);
                            }

                            if (tool7s != null) {
                                tool7s.setVisible(part.getCategoryName().equals("Scripts") && (part.getElementName().equals("Timed") || part.getElementName().equals("UserFiles")) && part.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool7t != null) {
                                tool7t.setVisible(part.getCategoryName().equals("Scripts") && (part.getElementName().equals("Script Variables Tables") || part.getElementName().equals("PLC Variables Tables")) && part.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool7At != null) {
                                tool7At.setVisible(false);
                            }

                            if (tool7d != null) {
                                tool7d.setVisible(part.getCategoryName().equals("Scripts") && part.getElementName().equals("Script Data-logs") && part.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool3x != null) {
                                // For parts, DatalogsExport follows the "Script Data-logs" script
                                // element rather than the Datalogs category.
                                tool3x.setVisible(part.getCategoryName().equals("Scripts") && part.getElementName().equals("Script Data-logs") && part.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool7 != null) {
                                // ScriptsExport appears for parts of the script and PLC variables
                                // tables, the same rule that shows ScriptsTable above.
                                tool7.setVisible(part.getCategoryName().equals("Scripts") && (part.getElementName().equals("Script Variables Tables") || part.getElementName().equals("PLC Variables Tables")) && part.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool8 != null) {
                                tool8.setVisible(false);
                            }

                            if (tool9 != null) {
                                tool9.setVisible(false);
                            }

                            if (tool11 != null) {
                                tool11.setVisible(false);
                            }

                            if (tool12 != null) {
                                tool12.setVisible(false);
                            }

                        }

                    } else if (selNodes[0].getClass().equals(SubPartNode.class)) {
                        //je vybrana SubPartNode
                        SubPart subPart = ((SubPartNode) selNodes[0]).subPart;
                        if (subPart != null) {
                            ProjectData.setActiveProject(subPart.getProject());

                            // Sub-parts keep only the Python and ScriptsFile script toolbars plus
                            // Devices or DevicesAMIT; every category toolbar is hidden.
                            if (subPart.getProject().getType() == ProjectData.TypeProject) {
                                if (subPart.getCategoryName().equals("Scripts")) {
                                    helpAdr = "172";

                                }

                            }

                            if (tool1 != null) {
                                tool1.setVisible(false);
                            }

                            if (tool1L != null) {
                                tool1L.setVisible(false);
                            }

                            if (tool1LV != null) {
                                tool1LV.setVisible(false);
                            }

                            if (tool1D != null) {
                                tool1D.setVisible(false);
                            }

                            if (tool1R != null) {
                                tool1R.setVisible(false);
                            }

                            if (tool1Re != null) {
                                tool1Re.setVisible(false);
                            }

                            if (tool1T != null) {
                                tool1T.setVisible(false);
                            }

                            if (tool1Ru != null) {
                                tool1Ru.setVisible(false);
                            }

                            if (tool2 != null) {
                                tool2.setVisible(false);
                            }

                            if (tool3 != null) {
                                tool3.setVisible(false);
                            }

                            if (tool3x != null) {
                                tool3x.setVisible(false);
                            }

                            if (tool3y != null) {
                                tool3y.setVisible(false);
                            }

                            if (tool4 != null) {
                                tool4.setVisible(false);
                            }

                            if (tool6 != null) {
                                tool6.setVisible(ProjectDataVersion.IsAMIT ? false : (subPart.getProject().getType() == ProjectData.TypeProject));
                            }

                            if (tool6A != null) {
                                tool6A.setVisible(ProjectDataVersion.IsAMIT ? (subPart.getProject().getType() == ProjectData.TypeProject) : false);
                            }

                            if (tool7x != null) {
                                // Python is shown for a sub-part whose element is "Python",
                                // ScriptsFile for one under "Timed" or "UserFiles", both only in
                                // real projects.
                                tool7x.setVisible(subPart.getCategoryName().equals("Scripts") && subPart.getElementName().equals("Python") && subPart.getProject().getType() == ProjectData.TypeProject);
                            }

                            if (tool7y != null) {
                                tool7y.setVisible(false);
                            }

                            if (tool7s != null) {
                                tool7s.setVisible(subPart.getCategoryName().equals("Scripts") && (subPart.getElementName().equals("Timed") || subPart.getElementName().equals("UserFiles")) && subPart.getProject().getType() == ProjectData.TypeProject);
                            }
                            if (tool7t != null) {
                                tool7t.setVisible(false);
                            }

                            if (tool7At != null) {
                                tool7At.setVisible(false);
                            }

                            if (tool7d != null) {
                                tool7d.setVisible(false);
                            }
                            if (tool7 != null) {
                                tool7.setVisible(false);
                            }

                            if (tool8 != null) {
                                tool8.setVisible(false);
                            }

                            if (tool9 != null) {
                                tool9.setVisible(false);
                            }

                            if (toolx != null) {
                                toolx.setVisible(false);
                            }

                            if (tool11 != null) {
                                tool11.setVisible(false);
                            }

                            if (tool12 != null) {
                                tool12.setVisible(false);
                            }
                        }
                    } else if (selNodes[0].getClass().equals(MoreNode.class)) {
                        //je vybrana More Node
                        More more = ((MoreNode) selNodes[0]).more;
                        if (more != null) {
                            ProjectData.setActiveProject(more.getProject());
                            if (more.getProject().getType() == ProjectData.TypeProject) {
                                if (more.getCategoryName().equals("Scripts")) {
                                    helpAdr = "172";

                                }

                            }

                            if (tool1 != null) {
                                tool1.setVisible(false);
                            }

                            if (tool1L != null) {
                                tool1L.setVisible(false);
                            }

                            if (tool1LV != null) {
                                tool1LV.setVisible(false);
                            }

                            if (tool1D != null) {
                                tool1D.setVisible(false);
                            }

                            if (tool1R != null) {
                                tool1R.setVisible(false);
                            }

                            if (tool1Re != null) {
                                tool1Re.setVisible(false);
                            }

                            if (tool1T != null) {
                                tool1T.setVisible(false);
                            }

                            if (tool1Ru != null) {
                                tool1Ru.setVisible(false);
                            }

                            if (tool2 != null) {
                                tool2.setVisible(false);
                            }

                            if (tool3 != null) {
                                tool3.setVisible(false);
                            }

                            if (tool3x != null) {
                                tool3x.setVisible(false);
                            }

                            if (tool3y != null) {
                                tool3y.setVisible(false);
                            }

                            if (tool4 != null) {
                                tool4.setVisible(false);
                            }

                            if (tool6 != null) {
                                tool6.setVisible(ProjectDataVersion.IsAMIT ? false : (more.getProject().getType() == ProjectData.TypeProject));
                            }

                            if (tool6A != null) {
                                tool6A.setVisible(ProjectDataVersion.IsAMIT ? (more.getProject().getType() == ProjectData.TypeProject) : false);
                            }

                            if (tool7x != null) {
                                tool7x.setVisible(false);
                            }

                            if (tool7y != null) {
                                tool7y.setVisible(false);
                            }

                            if (tool7s != null) {
                                // A More node shows only ScriptsFile, under Timed or UserFiles
                                // elements of a real project, besides Devices or DevicesAMIT.
                                tool7s.setVisible(more.getCategoryName().equals("Scripts") && (more.getElementName().equals("Timed") || more.getElementName().equals("UserFiles")) && more.getProject().getType() == ProjectData.TypeProject);
                            }
                            if (tool7t != null) {
                                tool7t.setVisible(false);
                            }

                            if (tool7At != null) {
                                tool7At.setVisible(false);
                            }

                            if (tool7d != null) {
                                tool7d.setVisible(false);
                            }
                            if (tool7 != null) {
                                tool7.setVisible(false);
                            }

                            if (tool8 != null) {
                                tool8.setVisible(false);
                            }

                            if (tool9 != null) {
                                tool9.setVisible(false);
                            }

                            if (toolx != null) {
                                toolx.setVisible(false);
                            }

                            if (tool11 != null) {
                                tool11.setVisible(false);
                            }

                            if (tool12 != null) {
                                tool12.setVisible(false);
                            }

                        }

                    }

                }

            }

        };

        // Registered on the manager itself, so selections made in code, such as by initProjects or
        // resultChanged, fire it as well as clicks in the tree.
        mgr.addPropertyChangeListener(pcl);
        
    }

    /**
     * Closes every opened window except those whose class name ends with one of the five kept
     * suffixes, then makes initProjects reload all projects and rebuild the tree.
     */
    public void clearAllProjects() {
        for (Mode mode : WindowManager.getDefault().getModes()) {
            for (TopComponent topComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                // Class.toString() gives "class " plus the fully qualified name, so the tests
                // below look only at the end of it.
                String clFullName = topComponent.getClass().toString();
                if (
                           !clFullName.endsWith("ProjectTopComponent")
                        && !clFullName.endsWith("StartPageTopComponent")
                        && !clFullName.endsWith("mypropTopComponent")
                        && !clFullName.endsWith("overviewTopComponent")
                        && !clFullName.endsWith("tagDragTopComponent")
                   ) {
                    // Report editor windows have closeEditor called on them before the generic
                    // close.
                    if (clFullName.endsWith("webBrowserEditReport")) {
                        ((webBrowserEditReport) topComponent).closeEditor();
                    }
                    topComponent.close();
                }
            }
        }
        // Resetting the flag is what lets initProjects run again; without it the call below would
        // return without doing anything.
        firstLoad = true;
        initProjects();
    }

    /**
     * Loads all projects again and swaps in the fresh copy of just the matching one. The new array
     * is paired with data.projects by index, so this relies on loadProjects returning projects in
     * the same order; load errors collected in the map are discarded.
     */
    private static void reloadProject(Project proj) {
        Map<String, String> mapProjError = new HashMap<>();
        Project[] projLoad = data.loadProjects(mapProjError);
        for (int i = 0; i < data.projects.length; i++) {
            if (data.projects[i].equals(proj)) {
                data.projects[i] = projLoad[i];
                break;

            }
        }

    }

    /**
     * Does real work only while firstLoad is true, and clears the flag before anything can throw,
     * so a failed load is not retried by later calls until clearAllProjects sets it again.
     */
    private void initProjects() {
        if (firstLoad) {
            firstLoad = false;
            try {
                GlobalData.readData();

                Map<String, String> mapProjError = new HashMap<>();
                data.projects = data.loadProjects(mapProjError);

                // Projects that failed to load are reported by name; before that, data.projects as
                // just loaded is written back through saveProjects.
                if (!mapProjError.isEmpty()) {
                    data.saveProjects(data.projects);

                    String projError = "";
                    int projNum = 0;
                    for (Map.Entry<String, String> projEntry : mapProjError.entrySet()) {
                        if (!projError.isEmpty()) {
                            projError += ", ";

                        }
                        projError += projEntry.getKey();
                        projNum++;
                        // Names are joined with ", " and the list is cut after the ninth: once
                        // projNum reaches 9 the text ",..." is appended, so ten failures show nine
                        // names followed by ",...".
                        if (projNum > 8) {
                            projError += ",...";
                            break;

                        }

                    }
                    projError = String.format(bundle.getString("NO-PROJECT-ARE"), projError);

                    // A throwaway always-on-top frame owns the message, so the warning stays above
                    // other windows during start-up.
                    JFrame jf = new JFrame();
                    jf.setAlwaysOnTop(true);

                    new OptionPaneDialogs().MessageDialog(jf, projError, bundle.getString("PROJECT-WARNING"), JOptionPane.INFORMATION_MESSAGE, new OptionPaneDialogs().getIcon("info100"));

                }
                // the devices are read first: the devices node shows their number in its name
                data.createDevices();

                // A new RootNode over ProjectChildren replaces the whole tree; selecting it runs
                // the toolbar listener's root branch, which hides every category toolbar.
                RootNode r1 = new RootNode(new ProjectChildren());
                mgr.setRootContext(r1);
                Node[] nodeList = new Node[1];
                nodeList[0] = r1;
                try {
                    mgr.setSelectedNodes(nodeList);
                } catch (PropertyVetoException ex) {
                    data.printStackTrace(ex);
                }

            } catch (Exception ex) {
                data.printStackTrace(ex);
            }

            // The create-from-zip dialog is offered in one of two cases chosen by
            // createFromZipByStartScriptDebug: either the debug script is running, or
            // loader.getRunning() is above zero. It is modal and centred on this window's root
            // pane when the window can be found.
            if ((ProjectData.createFromZipByStartScriptDebug && loader.getRunningScriptDebug())
                    || (!ProjectData.createFromZipByStartScriptDebug && loader.getRunning() > 0)) {
                try {
                    CreateFromZipDialog cfzDialog = new CreateFromZipDialog(WindowManager.getDefault().getMainWindow(), true);
                    TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                    if (tc != null) {
                        cfzDialog.setLocationRelativeTo(tc.getRootPane());
                    }
                    cfzDialog.setVisible(true);

                } catch (Exception ex) {
                    data.printStackTrace(ex);

                }
            }
        }
    }

    /**
     * Redirects both standard streams into home/myDESIGNERLog/<yyyy_MM_dd_HH_mm>.log, creating the
     * folder first. The file is opened without append, so two starts within the same minute share
     * one name and the later one overwrites it. Returns false after logging when the file cannot
     * be opened.
     */
    private static boolean redirectOutputToFile() {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy_MM_dd_HH_mm");
            String d = f.format(Calendar.getInstance().getTime());
            String n = data.getHomeDir() + File.separator + "myDESIGNERLog";
            File fd = new File(n);
            fd.mkdirs();
            File fnn = new File(n + File.separator + d + ".log");
            PrintStream ps = new PrintStream(new FileOutputStream(fnn));
            System.setOut(ps);
            System.setErr(ps);
            return true;
        } catch (Exception ex) {
            data.printStackTrace(ex);
            return false;
        }
    }

    /**
     * Replaces the whole InstanceContent with this single string; inside this method the parameter
     * named data hides the data class.
     */
    public void setMyContent(String data) {
        content.set(Collections.singleton(data), null);
    }

    /**
     * Command dispatcher for property changes fired on this component. The property name carries
     * the command and its arguments, joined with a command-specific delimiter such as "#", "###",
     * ">>##<<" or ">>#;#<<". Branches that look up a project match it by name and TypeProject and
     * act on the first hit only; several report completion by firing a new property on showing
     * modal dialogs. Old and new values are never read.
     */
    private void handleEvent(PropertyChangeEvent evt) {

        if (evt.getPropertyName().startsWith("renviMexTagDBReadFromProject#")) {
            //nacti tagy z projektu
            String projName = evt.getPropertyName().substring("renviMexTagDBReadFromProject#".length());
            Project proj = data.getProject(projName);
            if (proj != null) {
                TagDatabase tadb = new TagDatabase();
                HashMap<String, String> mapAliasControl = new HashMap<>();
                Utility u = new Utility();

                // Tags are read into a fresh TagDatabase and then merged into the project's own
                // database, which is marked changed; mapAliasControl collects aliases handled in
                // the loop below.
                u.readTagsFromProject(proj, tadb, null, null, null, mapAliasControl);
                u.addTagsFromProject2TagDB(proj, tadb, null);
                proj.getData().db.setChanged();

                //prejmenuj    
                for (Map.Entry<String, String> s : mapAliasControl.entrySet()) {
                    String alBez = s.getKey();
                    // Keys have the form "<name>@<connection>"; the part before the first "@" is
                    // passed together with the full key, e.g. "pump@plc1" passes "pump" and
                    // "pump@plc1".
                    String[] st = alBez.split("@");
                    UtilityDB.changeTagBezConn(st[0], alBez, proj);

                }

                // For every visible connection, the first connection type with the same PLC number
                // supplies its default option window, which is copied onto the connection's PLC
                // settings; connections without spojPlc are left alone. writeSPOJe then saves all
                // connections.
                List<ProjectData.spojeniAll> listSpoj = proj.getData().getSpojeNonHide();
                for (ProjectData.spojeniAll spoj : listSpoj) {
                    for (ProjectData.TypeDev typeDev : ProjectData.typeConArrayPosible) {
                        if (spoj.getPlcType() == typeDev.no) {
                            ProjectData.spojeniAll spojOne = proj.getData().getSpoj(spoj.getAlias());
                            if (spojOne != null && spojOne.spojPlc != null) {
                                spojOne.spojPlc.optwindow = typeDev.optWinDef;

                            }
                            break;

                        }

                    }

                }
                proj.getData().writeSPOJe();

            }
        } else if (evt.getPropertyName().equals("refreshProjects")) {
            //je nutno znovu vygenerovat 
            try {
                // Pushes the current data.projects into the root's ProjectChildren so the tree
                // rebuilds its project nodes; if the root is not a ProjectChildren root, the cast
                // fails and the event is dropped silently.
                ExplorerManager wm = this.getExplorerManager();
                Node root = wm.getRootContext();
                ProjectChildren pc = (ProjectChildren) root.getChildren();
                pc.setProjects(data.projects);

            } catch (Exception ex) {
            }

        } else if (evt.getPropertyName().startsWith("renvimexPrepareProjectWwwData#")) {
            // Expected form "renvimexPrepareProjectWwwData#<project>#<languages>#<setting>"; fewer
            // than four parts or an empty project name end processing.
            String[] list = evt.getPropertyName().split("#");

            if (list == null || list.length < 4) {
                return;

            }

            String projName = list[1];
            if (projName.isEmpty()) {
                return;

            }
            String lans = list[2];
            String setting = list[3];

            for (Project proj : data.projects) {
                if (proj.getType() == ProjectData.TypeProject && proj.getName().equals(projName)) {
                    // Preparation and font copying run on a new thread so the sender is not
                    // blocked; when done, every showing modal dialog receives
                    // "renvimexPrepareProjectWwwDataDone#" followed by the download's preview
                    // value.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Download download = new Download(proj, false, lans, setting);

                                download.prepareProject(null, false);
                                download.copyFonts();

                                Window windows[] = Window.getWindows();
                                if (windows != null) {
                                    for (Window window : windows) {
                                        if (window.isShowing() && (window instanceof Dialog) && ((Dialog) window).isModal()) {
                                            window.firePropertyChange("renvimexPrepareProjectWwwDataDone#" + download.getPreview(), 0L, 1L);
                                        }
                                    }
                                }

                            } catch (Exception ex) {
                                data.printStackTrace(ex);
                            }

                        }

                    }).start();
                    break;

                }

            }

        } else if (evt.getPropertyName().startsWith("paramJPanelEditColor#")) {
            try {

                // Expected form "paramJPanelEditColor#<key>#r,g,b,a"; for example
                // "...#fill#255,0,0,128" opens the picker at red with alpha 128, while fewer than
                // four numbers fall back to light grey. A non-numeric part throws and the whole
                // event is dropped silently.
                String[] list = evt.getPropertyName().split("#");
                if (list == null || list.length < 3) {
                    return;
                }

                Color color = ProjectData.colorLightGray;
                String[] positions = list[2].split(",");
                if (positions != null && positions.length >= 4) {
                    color = new Color(Integer.valueOf(positions[0]), Integer.valueOf(positions[1]), Integer.valueOf(positions[2]), Integer.valueOf(positions[3]));

                }
                PredefColorJDialog pcd = new PredefColorJDialog(WindowManager.getDefault().getMainWindow(), true, color);

                pcd.setLocationRelativeTo(this.getRootPane());
                pcd.setVisible(true);
                if (pcd.color != null) {
                    Window[] windows = JDialog.getWindows();
                    for (Window window : windows) {
                        // Only windows whose class is exactly JDialog get the answer, not
                        // subclasses; the reply "paramJPanelEditColorNew#<key>#r,g,b,a" echoes the
                        // key so the receiver can tell which value was edited.
                        if (window instanceof JDialog && ((JDialog) window).getClass().equals(JDialog.class)) {
                            System.out.println("....... " + ((JDialog) window).getTitle());
                            ((JDialog) window).firePropertyChange("paramJPanelEditColorNew#" + list[1] + "#" + pcd.color.getRed() + "," + pcd.color.getGreen() + "," + pcd.color.getBlue() + "," + pcd.color.getAlpha(), 0L, 1L);

                        }

                    }

                }

            } catch (Exception ex) {
            }
        } else if (evt.getPropertyName().startsWith("changeAliases###")) {
            try {

                // The limit of 3 keeps any "###" inside the JSON in the third part; exactly three
                // parts are required, as in "changeAliases###Plant###{...}".
                String[] list = evt.getPropertyName().split("###", 3);

                if (list == null || list.length != 3) {
                    return;
                }
                String projName = list[1];
                if (projName.isEmpty()) {
                    return;

                }
                for (Project proj : data.projects) {
                    if (proj.getType() == ProjectData.TypeProject && proj.getName().equals(projName)) {
                        String data = list[2];

                        Type type = new TypeToken<Map<String, String>>() {
                        }.getType();

                        // The JSON maps each old alias to its new alias; a rename that throws is
                        // skipped so the rest still run, and the tag database is written once at
                        // the end. Modal dialogs are told "changeAliasesEnded" even when the map
                        // was empty.
                        Map<String, String> map = new Gson().fromJson(data, type);
                        if (map != null && !map.isEmpty()) {

                            for (Map.Entry<String, String> s : map.entrySet()) {
                                try {
                                    UtilityDB.changeAlias(s.getKey(), s.getValue(), proj);
                                } catch (Exception ex) {
                                }

                            }
                            proj.getData().writeTagDb();

                        }

                        Window windows[] = Window.getWindows();
                        if (windows != null) {
                            for (Window window : windows) {
                                if (window.isShowing() && (window instanceof Dialog) && ((Dialog) window).isModal()) {
                                    window.firePropertyChange("changeAliasesEnded", 0L, 1L);
                                }

                            }

                        }
                        break;

                    }

                }

            } catch (Exception ex) {
            }
        } else if (evt.getPropertyName().startsWith("changeTagsTIA#")) {
            try {

                // The limit of 3 keeps every "#" inside the JSON in the third part, as in
                // "changeTagsTIA#Plant#{...}"; an empty project name ends processing.
                String[] list = evt.getPropertyName().split("#", 3);
                if (list == null || list.length != 3) {
                    return;
                }
                String projName = list[1];
                if (projName.isEmpty()) {
                    return;
                }
                String json = list[2];

                for (Project proj : data.projects) {
                    if (proj.getType() == ProjectData.TypeProject && proj.getName().equals(projName)) {
                        Type type = new TypeToken<Map<String, String>>() {
                        }.getType();

                        Map<String, String> map = new Gson().fromJson(json, type);
                        if (map != null && !map.isEmpty()) {

                            // Keys are aliases and values their new tag names; an alias missing
                            // from the alias database, or one with no tag, is skipped. No
                            // completion notice is fired for this command.
                            for (Map.Entry<String, String> s : map.entrySet()) {
                                try {
                                    String alias = s.getKey();
                                    String newTag = s.getValue();

                                    Map<String, TagUnitNew> dbA = proj.getData().db.getDbAlias();
                                    TagUnitNew tunNew = dbA.get(alias);

                                    if (tunNew != null) {
                                        String tag = tunNew.getTag();
                                        if (tag != null) {

                                            UtilityDB.changeTag(proj, tag, newTag, alias);

                                        }

                                    }

                                } catch (Exception ex) {
                                }

                            }
                            proj.getData().writeTagDb();

                        }

                        break;

                    }

                }

            } catch (Exception ex) {
                data.printStackTrace(ex);

            }
        } else if (evt.getPropertyName().startsWith("changeTagsTIASynchr#")) {
            try {

                String[] list = evt.getPropertyName().split("#", 3);
                if (list == null || list.length != 3) {
                    return;
                }
                String projName = list[1];
                if (projName.isEmpty()) {
                    return;
                }
                String json = list[2];

                for (Project proj : data.projects) {
                    if (proj.getType() == ProjectData.TypeProject && proj.getName().equals(projName)) {
                        Type type = new TypeToken<Map<String, String>>() {
                        }.getType();

                        // Same payload as changeTagsTIA, but it uses the changeTag variant that
                        // reports success and collects every failed rename for retry.
                        Map<String, String> orignalMap = new Gson().fromJson(json, type);
                        if (orignalMap != null && !orignalMap.isEmpty()) {
                            Map<String, String> map = new HashMap<>();

                            for (Map.Entry<String, String> s : orignalMap.entrySet()) {
                                try {
                                    String alias = s.getKey();
                                    String newTag = s.getValue();

                                    Map<String, TagUnitNew> dbA = proj.getData().db.getDbAlias();
                                    TagUnitNew tunNew = dbA.get(alias);

                                    if (tunNew != null) {
                                        String tag = tunNew.getTag();
                                        if (tag != null) {
                                            boolean isChange = UtilityDB.changeTag(tag, newTag, proj, false, false);
                                            if (!isChange) {
                                                map.put(s.getKey(), s.getValue());
                                            }

                                        }

                                    }

                                } catch (Exception ex) {
                                }

                            }
                            //neuspesne zmeny se opakuji nejvice 10x
                            int pokusy = 10;
                            // pokusy is decremented before the check, so opakujChangeTag runs at
                            // most ten times: at pokusy 0 it still runs, at -1 the loop breaks
                            // with whatever entries remain unchanged.
                            while (!map.isEmpty()) {
                                pokusy--;
                                if (pokusy < 0) {
                                    break;

                                }
                                map = opakujChangeTag(map, proj);

                            }

                            // The database is written and "changeTagsTIASynchrEnd" is fired even
                            // if some renames never succeeded.
                            proj.getData().writeTagDb();

                            Window windows[] = Window.getWindows();
                            if (windows != null) {
                                for (Window window : windows) {
                                    if (window.isShowing() && (window instanceof Dialog) && ((Dialog) window).isModal()) {
                                        window.firePropertyChange("changeTagsTIASynchrEnd", 0L, 1L);
                                    }

                                }

                            }

                        }

                        break;

                    }

                }

            } catch (Exception ex) {
                data.printStackTrace(ex);

            }
        } else if (evt.getPropertyName().startsWith("ProjectTopComponentToolbarLicense")) {
            if (tbLicence != null) {
                // Unlike the selection listener, this path ignores debugMode and shows the licence
                // toolbar whenever the product is unlicensed; nothing happens before a selection
                // has cached the toolbar.
                tbLicence.setVisible(!ProjectData.isLicensed);

            }

        } else if (evt.getPropertyName().startsWith("AggregateDatalogTopComponentProperties>>##<<")) {
            try {

                // The parts are the prefix, the project name and the aggregate datalog name; both
                // names must be non-empty.
                String[] list = evt.getPropertyName().split(">>##<<");
                if (list == null || list.length < 3) {
                    return;
                }
                String projName = list[1];
                String dataName = list[2];
                if (projName.isEmpty() || dataName.isEmpty()) {
                    return;
                }
                for (Project proj : data.projects) {
                    if (proj.getType() == ProjectData.TypeProject && proj.getName().equals(projName)) {
                        boolean findWin = false;
                        String nameWin = proj.getName() + "/" + bundle.getString("AGGDATALOG") + " - " + dataName;
                        for (Mode mode : WindowManager.getDefault().getModes()) {
                            for (TopComponent topComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                                if (topComponent.getClass() == AggregateDatalogTopComponent.class) {
                                    // Window names may carry markup; the reluctant pattern strips
                                    // every "<...>" tag, so "<html><b>Plant/X - d1</b></html>"
                                    // becomes "Plant/X - d1" before it is compared with
                                    // "<project>/<AGGDATALOG text> - <name>".
                                    String nameTC = topComponent.getName().replaceAll("\\<.*?>", "");
                                    if (nameTC.equals(nameWin)) {
                                        AggregateDatalogTopComponent tc = (AggregateDatalogTopComponent) topComponent;
                                        ExplorerManager explorerManager = tc.getExplorerManager();
                                        for (Node nodeProj : mgr.getRootContext().getChildren().getNodes()) {
                                            if (((ProjectNode) nodeProj).project.getPathProj().equals(proj.getPathProj())) {
                                                //jsem vybrany projekt, najdu Aggregate kategorii
                                                for (Node nodeCat : nodeProj.getChildren().getNodes()) {
                                                    if (((CategoryNode) nodeCat).category.getProject().getType() == ProjectData.TypeProject) {
                                                        if (nodeCat.getName().equals("Aggregate")) {
                                                            for (Node nodeElem : nodeCat.getChildren().getNodes()) {
                                                                if (((ElementNode) nodeElem).element.getName().equals(dataName)) {
                                                                    Node[] nodeList = new Node[1];
                                                                    nodeList[0] = nodeElem;

                                                                    // The datalog window's explorer is rooted at the
                                                                    // element and that element selected, then
                                                                    // refreshCookies updates the node; findWin then
                                                                    // unwinds the category, project and mode loops.
                                                                    explorerManager.setRootContext(nodeElem);
                                                                    try {
                                                                        explorerManager.setSelectedNodes(nodeList);
                                                                    } catch (PropertyVetoException ex) {
                                                                        data.printStackTrace(ex);
                                                                    }
                                                                    ElementNode eleNode = (ElementNode) nodeElem;
                                                                    eleNode.refreshCookies();
                                                                    findWin = true;
                                                                    break;

                                                                }

                                                            }

                                                        }
                                                        if (findWin) {
                                                            break;

                                                        }
                                                    }

                                                }

                                            }
                                            if (findWin) {
                                                break;

                                            }

                                        }
                                        // This break ends the scan of the current mode after the
                                        // first window whose name matches, whether or not its
                                        // element was found.
                                        break;

                                    }

                                }

                            }
                            if (findWin) {
                                break;
                            }

                        }
                        break;
                    }

                }

            } catch (Exception ex) {
                data.printStackTrace(ex);

            }
        } else if (evt.getPropertyName().startsWith("ProjectTopComponentChangeTagUnit>>##<<")) {
            try {

                String[] list = evt.getPropertyName().split(">>##<<");
                if (list == null || list.length < 2) {
                    return;
                }
                String projName = list[1];
                if (projName.isEmpty()) {
                    return;
                }
                for (Project proj : data.projects) {
                    if (proj.getType() == ProjectData.TypeProject && proj.getName().equals(projName)) { //projekt nalezen
                        // Pending tag-parameter changes queued on the project are applied here;
                        // timerMake is false while the queue drains and is set true again
                        // afterwards, also when a change throws.
                        if (proj.getData().changeParamTagDB.list.size() > 0) {
                            proj.getData().changeParamTagDB.timerMake = false;
                            try {

                                // Walking from the last index down lets remove(i) drop each
                                // applied entry without shifting entries still to be processed; a
                                // throwing change stops the loop and leaves that entry and every
                                // lower-index entry queued.
                                for (int i = proj.getData().changeParamTagDB.list.size() - 1; i >= 0; i--) {
                                    ProjectData.ChangeParamTagDBData cData = proj.getData().changeParamTagDB.list.get(i);

                                    UtilityDB.changeParameters(cData.tunOld, cData.tunNew, proj, new OptionPaneDialogs().getIcon("info100"));
                                    proj.getData().changeParamTagDB.list.remove(i);

                                }

                            } catch (Exception ex) {
                                data.printStackTrace(ex);

                            }
                            proj.getData().changeParamTagDB.timerMake = true;

                        }

                        return;

                    }

                }

            } catch (Exception ex) {
                data.printStackTrace(ex);

            }
        } else if (evt.getPropertyName().startsWith("ProjectTopComponentChangeLimits>>#;#<<")) {
            try {

                String[] list = evt.getPropertyName().split(">>#;#<<");
                if (list == null || list.length < 3) {
                    return;
                }
                String projName = list[1];
                if (projName.isEmpty()) {
                    return;
                }
                for (Project proj : data.projects) {
                    if (proj.getType() == ProjectData.TypeProject && proj.getName().equals(projName)) { //projekt nalezen
                        if (proj.getData().tagObj != null) {
                            Gson gson = new Gson();
                            // The third part is the JSON form of a LimitsData object; limits are
                            // applied only if the project has tag objects loaded.
                            LimitsData lData = gson.fromJson(list[2], LimitsData.class);

                            UtilityDB.changeLimitsInProject(proj, lData);
                        }

                        return;

                    }

                }

            } catch (Exception ex) {
                data.printStackTrace(ex);

            }
        } else if (evt.getPropertyName().startsWith("TagsDatabaseTopComponentEditTag>>#;#<<")) {
            try {
                String[] list = evt.getPropertyName().split(">>#;#<<");
                if (list == null || list.length < 3) {
                    return;
                }
                String projName = list[1];
                if (projName.isEmpty()) {
                    return;
                }

                for (Project proj : data.projects) {
                    if (proj.getType() == ProjectData.TypeProject && proj.getName().equals(projName)) {
                        // The tags database window is found by its name "<project> -
                        // <CATEGORY-TagsDatabase text>"; if several match, the last one found is
                        // used, and if none is open a new one is created, named and activated.
                        String nameTC = proj.getName() + " - " + bundle.getString("CATEGORY-TagsDatabase");
                        TagsDatabaseTopComponent realTC = null;
                        for (Mode mode : WindowManager.getDefault().getModes()) {
                            for (TopComponent topComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                                if (topComponent.getClass() == TagsDatabaseTopComponent.class) {
                                    if (topComponent.getName().equals(nameTC)) {
                                        //najdu okno                                
                                        realTC = (TagsDatabaseTopComponent) topComponent;
                                        realTC.open();
                                        realTC.requestActive();

                                    }

                                }

                            }

                        }
                        if (realTC == null) {
                            //nemam okno, otevru ho
                            realTC = new TagsDatabaseTopComponent(proj);
                            realTC.setName(nameTC);
                            realTC.open();
                            realTC.requestActive();

                        }
                        // The edit request is forwarded with ">;<" as separator:
                        // "TagsDatabaseTopComponentEditTag>;<", the project name, ">;<" and the
                        // third part of the incoming name.
                        realTC.firePropertyChange("TagsDatabaseTopComponentEditTag>;<" + proj.getName() + ">;<" + list[2], true, false);

                        return;

                    }

                }

            } catch (Exception ex) {
                data.printStackTrace(ex);

            }
        } else if (evt.getPropertyName().startsWith("ProjectClose>>#;#<<")) {
            try {
                String[] list = evt.getPropertyName().split(">>#;#<<");
                if (list == null || list.length < 2) {
                    return;
                }
                String projName = list[1];
                // Blank project names, including ones of spaces only, are ignored before closing.
                if (projName.isBlank()) {
                    return;
                }
                Utility u = new Utility();
                u.closeProject(projName);

            } catch (Exception ex) {
                data.printStackTrace(ex);

            }
        } else if (evt.getPropertyName().startsWith("ProjectEmpty>>#;#<<")) {
            try {
                String[] list = evt.getPropertyName().split(">>#;#<<");
                if (list == null || list.length < 2) {
                    return;
                }
                String projName = list[1];
                if (projName.isBlank()) {
                    return;
                }

                Utility u = new Utility();
                u.createEmptyProject(new org.renvimex.datamodule.buttons.OptionPaneDialogs().getIcon("info100"), projName);

            } catch (Exception ex) {
                data.printStackTrace(ex);

            }
        } else if (evt.getPropertyName().startsWith("readAccessGroups#")) {
            // 17 is the length of "readAccessGroups#"; the rest of the name is used both as the
            // project key and as the directory holding accessGroups.json.
            String projName = evt.getPropertyName().substring(17);
            Project project = data.getProject(projName);
            if (project != null) {
                boolean complete = false;
                String fileAccess = projName + File.separator + "accessGroups.json";
                // The list is cleared first, so a missing or unreadable file leads to the rebuild
                // below rather than keeping old groups.
                project.getData().accessGroups.clear();
                if (new File(fileAccess).exists()) {
                    //soubor existuje    
                    try {
                        //nacteni do tabuky skupin
                        org.renvimex.datamodule.Utility u = new org.renvimex.datamodule.Utility();
                        String value = u.getFileText(fileAccess);

                        Gson gson = new Gson();
                        // Gson reads the file as a raw LinkedList, which replaces the project's
                        // group list as it is.
                        List<String> listPerms = gson.fromJson(value, LinkedList.class);
                        project.getData().accessGroups = listPerms;
                        complete = true;

                    } catch (Exception ex) {
                        data.printStackTrace(ex);

                    }
                }
                // When nothing was loaded, groups are rebuilt from the group names addGroupsUsage
                // finds in the project; if there are none, three default names from the bundle are
                // added. The rebuilt list is then written back through writeAccessGroups.
                if (!complete || project.getData().accessGroups.isEmpty()) {
                    org.renvimex.myscadaproject.accessGroups.Utility u = new org.renvimex.myscadaproject.accessGroups.Utility();
                    Map<String, ProjectData.GroupData> groupAcc = u.addGroupsUsage(project.getData());

                    for (Map.Entry<String, ProjectData.GroupData> s : groupAcc.entrySet()) {
                        project.getData().accessGroups.add(s.getKey());

                    }

                    if (project.getData().accessGroups.isEmpty()) {
                        project.getData().accessGroups.add(bundle.getString("AccessDef1"));
                        project.getData().accessGroups.add(bundle.getString("AccessDef2"));
                        project.getData().accessGroups.add(bundle.getString("AccessDef3"));

                    }
                    project.getData().writeAccessGroups();

                }
            }
        } else if (evt.getPropertyName().startsWith("editAccessGroups#")) {
            // Same 17-character prefix length as readAccessGroups#. The dialog is modal, so the
            // code below runs only after it closes; when its set flag is true, the first window
            // whose class name starts with the AccessGroupsDialog name receives
            // "editAccessGroupsEnded#".
            String projName = evt.getPropertyName().substring(17);
            Project project = data.getProject(projName);
            if (project != null) {
                AvailableGroupsJDialog jdialog = new AvailableGroupsJDialog(WindowManager.getDefault().getMainWindow(), true, project.getData());
                TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                if (tc != null) {
                    jdialog.setLocationRelativeTo(tc.getRootPane());
                }
                jdialog.setVisible(true);
                if (jdialog.set) {
                    Window windows[] = Window.getWindows();
                    for (Window window : windows) {
                        if (window.getClass().getName().startsWith("org.renvimex.editor.svgeditor.propertyview.AccessGroupsDialog")) {
                            window.firePropertyChange("editAccessGroupsEnded#", 0L, 1L);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * One retry pass over alias-to-new-tag entries; returns only the entries whose rename reported
     * failure. Entries whose alias is gone, whose tag is null or whose rename throws are dropped
     * rather than returned, so they are not retried.
     */
    private Map<String, String> opakujChangeTag(Map<String, String> orignalMap, Project proj) {
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, String> s : orignalMap.entrySet()) {
            try {
                String alias = s.getKey();
                String newTag = s.getValue();

                Map<String, TagUnitNew> dbA = proj.getData().db.getDbAlias();
                TagUnitNew tunNew = dbA.get(alias);

                if (tunNew != null) {
                    String tag = tunNew.getTag();
                    if (tag != null) {
                        boolean isChange = UtilityDB.changeTag(tag, newTag, proj, false, false);
                        if (!isChange) {
                            map.put(s.getKey(), s.getValue());
                            System.out.println(".............. not change Alias: " + alias + " = " + tag + " >> " + newTag);
                        }

                    }

                }

            } catch (Exception ex) {
            }

        }
        return map;

    }

    /**
     * Runs when the window opens: subscribes to Node instances in the global action context,
     * checks the what's-new text for a newer version, schedules DelayedStartupStarter for when the
     * UI is ready, loads the projects and prepares a headless editor.
     */
    @Override
    public void componentOpened() {
        StatusDisplayer.getDefault().setStatusText(bundle.getString("Starting"));
        Lookup.Template template = new Lookup.Template(Node.class);
        lookupResult = Utilities.actionsGlobalContext().lookup(template);
        lookupResult.addLookupListener(this);
        setName(bundle.getString("CTL_ProjectTopComponent"));
        
        String whatsNew = new org.renvimex.datamodule.Utility().readWhatsNew();
        if (whatsNew != null && !whatsNew.isEmpty()) {
            // Matches a one- or two-digit day and month with a four-digit year, spaces or tabs,
            // the word "version", and a version of 1-2, 1-3 and 1-3 digits; only the first match
            // is used.
            String pattern = "[0-9]{1,2}\\.[0-9]{1,2}\\.[0-9]{4}( |\t)+version( |\t)+[0-9]{1,2}\\.[0-9]{1,3}\\.[0-9]{1,3}";
            Pattern r = Pattern.compile(pattern);
            Matcher mat = r.matcher(whatsNew);
            if (mat.find()) {
                String spoj = mat.group(0);
                if (spoj != null && !spoj.isEmpty()) {
                    // Removing the date and the word leaves only the version, e.g. "... version
                    // 9.3.12" becomes "9.3.12".
                    String newVersion = spoj.replaceAll("[0-9]{1,2}\\.[0-9]{1,2}\\.[0-9]{4}( |\t)+version( |\t)+", "");

                    String[] verNew = newVersion.split("\\.");
                    String[] verOld = ProjectData.myPROJECTDesignerVersion.split("\\.");
                    // Major and minor are compared numerically, then the third part only when both
                    // versions have one that parses: new 9.3.12 against old 9.2.40 is newer
                    // because 3 > 2, while 9.3 against 9.3.5 is not. A non-numeric major or minor
                    // ends the check silently.
                    if (verNew != null && verNew.length >= 2 && verOld != null && verOld.length >= 2) {
                        try {
                            int vn1 = Integer.valueOf(verNew[0]);
                            int vn2 = Integer.valueOf(verNew[1]);
                            int vo1 = Integer.valueOf(verOld[0]);
                            int vo2 = Integer.valueOf(verOld[1]);

                            int vn3 = -1;
                            int vo3 = -1;
                            if (verNew.length >= 3 && verOld.length >= 3) {
                                try {
                                    vn3 = Integer.valueOf(verNew[2]);
                                    vo3 = Integer.valueOf(verOld[2]);    
                                } catch(Exception ex) {
                                    vn3 = -1;
                                    vo3 = -1;
                                }
                                
                            }
                        
                            boolean isFound = false;
                            if (vn1 > vo1) {
                                isFound = true;

                            } else if (vn1 == vo1) {
                                if (vn2 > vo2) {
                                    isFound = true;

                                } else if (vn2 == vo2) {
                                    if (vn3 >= 0 && vo3 >= 0) {
                                        if (vn3 > vo3) {
                                            isFound = true;

                                        }

                                    }

                                }
                            }
                            
                            if (isFound) {
                                // Filling isUpdate is what later makes the Update toolbar visible
                                // in the selection listener.
                                ProjectData.isUpdate = String.format(bundle.getString("NewVersionText"), ProjectData.myPROJECTDesignerVersion, newVersion);
                            }
                        } catch (Exception ex) {
                        }
                    }
                }
            }
        }

        // The delayed starter is queued before initProjects; invokeWhenUIReady runs it only once
        // the main window is ready.
        WindowManager.getDefault().invokeWhenUIReady(new DelayedStartupStarter(this));
        initProjects();

        ProjectTopComponent ptc = ProjectTopComponent.this;
        Editor.EditorData editorData = new Editor.EditorData();
        Editor editor = new Editor(editorData);

        // The editor is created without UI and with the animations flag off, before object
        // browsers are closed and LoadedEditor is raised.
        Editor.isRtdaAnimationsVersion = false;
        editor.initNoGUI();
        ptc.closeObjectBrowsers();
        ptc.LoadedEditor = true;
        //jen pro AMIT
        debugButton.hideDebugButton();

    }

    @Override
    public void componentClosed() {
        // Only the tree selection listener is detached here.
        if (pcl != null) {
            mgr.removePropertyChangeListener(pcl);

        }

    }

    /**
     * Stores only a format version; readProperties restores nothing, so no window state is carried
     * between sessions through these methods.
     */
    void writeProperties(Properties p) {
        p.setProperty("version", "1.0");
    }

    void readProperties(Properties p) {
    }

    @Override
    public ExplorerManager getExplorerManager() {
        // BeanTreeView and the lookup created in the constructor both reach the tree through this
        // manager, so this must keep returning the same mgr.
        return mgr;
    }

    @Override
    public void componentActivated() {
        closeObjectBrowsers();
    }

    /**
     * For each open object browser, schedules a one-shot 500 ms check that closes it unless some
     * mode's selected component is an svgviewTopComponent; the check sees the selection as it
     * stands half a second later, not at the moment of activation.
     */
    private void closeObjectBrowsers() {
        org.renvimex.datamodule.Utility u = new org.renvimex.datamodule.Utility();
        u.hideAddedTopComponents();
        for (Mode mode : WindowManager.getDefault().getModes()) {
            for (TopComponent topComponent : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                String clFullName = topComponent.getClass().toString();
                if (clFullName.endsWith("objectBrowserTopComponent")) {
                    //objectbrowser se zavre, pokud neni vybrany zadny svgview
                    Timer timer = new Timer(500, new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent evt) {
                            Boolean isClose = true;
                            for (Mode mode : WindowManager.getDefault().getModes()) {
                                TopComponent tc = mode.getSelectedTopComponent();
                                if (tc != null) {
                                    String clFullName = tc.getClass().toString();
                                    if (clFullName.endsWith("svgviewTopComponent")) {
                                        isClose = false;
                                        break;

                                    }

                                }

                            }
                            if (isClose) {
                                // topComponent is the browser captured when this timer was
                                // created, so each timer closes only its own window.
                                topComponent.close();

                            }

                        }

                    });
                    timer.setRepeats(false);
                    timer.start();

                }

            }

        }

    }

    //Lookup listener implementation
    public void resultChanged(LookupEvent lookupEvent) {
        // When more than one node is in the global context, the selection in this tree is later
        // replaced by one of them; any animSelectionNode found also schedules selectSvgNode, once
        // per such node.
        try {
            final Collection<? extends Node> nodesFound = lookupResult.allInstances();
            if (nodesFound.size() > 1) {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        Node[] nodes = null;
                        try {                            
                            // The loop overwrites the single slot, so only the last node in
                            // iteration order is selected.
                            nodes = new Node[1];
                            for (Node n : nodesFound) {
                                nodes[0] = n;

                            }
                        } catch (Exception ex) {
                            nodes = new Node[0];

                        }
                        try {
                            getExplorerManager().setSelectedNodes(nodes);

                        } catch (Exception ex) {
                        }
                    }
                });
            }
            if (!nodesFound.isEmpty()) {
                for (Iterator iter = nodesFound.iterator(); iter.hasNext();) {
                    Object n = iter.next();
                    if (n.getClass().toString().contains("animSelectionNode")) {
                        SwingUtilities.invokeLater(new Runnable() {
                            @Override
                            public void run() {
                                selectSvgNode();

                            }

                        });
                    }
                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);

        }

    }

    /**
     * Replaces the tree root with the shared Node.EMPTY after giving it a "helpscripts" value and
     * a name, then selects it. The toolbar listener matches none of its node classes for this
     * node, so only its common part runs and the active project ends up null.
     */
    public void sendLookupToTopComponents(String obj) {
        mgr.setRootContext(Node.EMPTY);
        Node[] nodes = new Node[1];
        Node[] myNodes = new Node[1];
        myNodes[0] = Node.EMPTY;
        myNodes[0].setValue("helpscripts", "");
        myNodes[0].setName("fdsafsad");

        nodes[0] = Node.EMPTY;
        try {
            mgr.setRootContext(myNodes[0]);
            mgr.setSelectedNodes(myNodes);
        } catch (PropertyVetoException ex) {
            data.printStackTrace(ex);

        }
       
    }

    /**
     * Selects in this tree the node for the SVG recorded by data.getSelectSvg. With a project set,
     * the category is Layouts or Views by isLayout and the project is matched by path; without
     * one, selSvg.name is a file path split into category, element and part.
     */
    private void selectSvgNode() {
        data.DataSelectSvg selSvg = data.getSelectSvg();
        if (selSvg == null) {
            return;
        }

        ExplorerManager wm = this.getExplorerManager();
        Node root = wm.getRootContext();
        Children children = root.getChildren();
        String path = "";
        String catName = "";
        String elemName = "";
        String partName = "";
        if (selSvg.project != null) {
            path = selSvg.project.getPathProj();
            if (selSvg.isLayout) { //layout
                catName = "Layouts";

            } else { //art
                catName = "Views";

            }

        } else {
            // For ".../Scripts/Python/main.svg" the part is "main", the element "Python" and the
            // category "Scripts".
            File f = new File(selSvg.name);
            partName = f.getName().replace(".svg", "");
            File fEl = new File(f.getParent());
            elemName = fEl.getName();
            File fCat = new File(fEl.getParent());
            catName = fCat.getName();

        }
        for (Node nodeProj : children.getNodes()) {
            Project project = ((ProjectNode) nodeProj).project;
            if (project.getPathProj().equals(path)) {
                //jsem vybrany projekt, hledam kategorii
                for (Node nodeCat : nodeProj.getChildren().getNodes()) {
                    if (nodeCat.getName().equals(catName)) {
                        //jsem vybrana kategorie, podle jmena elementu vyberu
                        for (Node nodeElem : nodeCat.getChildren().getNodes()) {
                            Element el = ((ElementNode) nodeElem).element;
                            if (selSvg.isLayout) {
                                //layout
                                if (el.getIcon().equals("org/renvimex/myscadaproject/icon/layoutview.png")) {
                                    for (Node nodePart : nodeElem.getChildren().getNodes()) {
                                        Part part = ((PartNode) nodePart).part;
                                        if (part.getName().equals(selSvg.name)) {
                                            //toto je moje
                                            Node[] nodeList = new Node[1];
                                            nodeList[0] = nodePart;
                                            try {
                                                mgr.setSelectedNodes(nodeList);
                                            } catch (PropertyVetoException ex) {
                                            }
                                            try {
                                                wm.setSelectedNodes(nodeList);
                                            } catch (PropertyVetoException ex) {
                                            }
                                            return;
                                        }
                                    }
                                }
                            } else {
                                if (selSvg.project != null) {
                                    //view
                                    if (el.getName().equals(selSvg.name)) {
                                        //toto je moje
                                        Node[] nodeList = new Node[1];
                                        nodeList[0] = nodeElem;
                                        try {
                                            mgr.setSelectedNodes(nodeList);
                                        } catch (PropertyVetoException ex) {
                                        }
                                        try {
                                            wm.setSelectedNodes(nodeList);
                                        } catch (PropertyVetoException ex) {
                                        }
                                        break;
                                    }
                                } else {
                                    //script
                                    if (el.getName().equals(elemName)) {
                                        for (Node nodePart : nodeElem.getChildren().getNodes()) {
                                            Part part = ((PartNode) nodePart).part;
                                            if (part.getName().equals(partName)) {
                                                //toto je moje
                                                Node[] nodeList = new Node[1];
                                                nodeList[0] = nodePart;
                                                try {
                                                    mgr.setSelectedNodes(nodeList);
                                                } catch (PropertyVetoException ex) {
                                                }
                                                try {
                                                    wm.setSelectedNodes(nodeList);
                                                } catch (PropertyVetoException ex) {
                                                }
                                                return;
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
        
    }

    /**
     * Holds the BeanTreeView built in initComponents and placed by its GroupLayout.
     */
    private JScrollPane jScrollPaneProject;

}
