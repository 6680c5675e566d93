/*
 * Hosts one SVG drawing in a NetBeans window: build lays out the canvas scroll pane, a row of
 * editor toggle buttons, a command field and a state bar, and the editor's shared menu and
 * toolbars are moved into this window each time it is activated. Activation makes this window's
 * SVGHandle the editor's current handle, brings each of the eight toggle buttons in line with the
 * editor-wide setting, and arms one-shot Swing timers that open or close the component variables
 * window and retry a failed canvas load. Property sheets are driven through the ExplorerManager by
 * replacing its root and selected nodes. Unsaved edits are published as a ViewSavable in the
 * lookup, and canClose detaches it after its save prompts. Dropped PNG or SVG paths are converted
 * from canvas pixels to document units, snapped and inserted, and the voditko value lists
 * round-trip as JSON in an attribute of the SVG root.
 */
package org.renvimex.editor.svgeditor;

import com.google.gson.Gson;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.geom.Point2D;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import libraries.URIEncoderDecoder;

import org.renvimex.datamodule.GlobalData;
import org.renvimex.datamodule.data;
import org.renvimex.datamodule.project.Project;
import org.renvimex.editor.svgeditor.animations.animComponent;
import org.renvimex.editor.svgeditor.animations.animComponentNode;
import org.renvimex.editor.svgeditor.animations.animNode;
import org.renvimex.editor.svgeditor.animations.animObject;
import org.renvimex.editor.svgeditor.animations.animSelectionNode;
import org.renvimex.editor.svgeditor.svglib.cli;
import org.renvimex.editor.svgeditor.svglib.importSVG;
import org.renvimex.editor.svgeditor.svglib.properties;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.editor.svgeditor.timemachine.TimeMachine;
import org.renvimex.editor.svgeditor.timemachine.save.TM_global;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.display.canvas.CanvasStateBar;
import org.renvimex.hmi.svgeditor.display.canvas.SVGCanvas;
import org.renvimex.hmi.svgeditor.display.canvas.SVGScrollPane;
import org.renvimex.hmi.svgeditor.display.canvas.grid.GridParametersManager;
import org.renvimex.hmi.svgeditor.display.canvas.rulers.RulersParametersManager;
import org.renvimex.hmi.svgeditor.display.canvas.rulers.VoditkaUlozena;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.display.selection.SelectionChangedListener;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.renvimex.hmi.svgeditor.selection.SelectionModule;
import org.renvimex.hmi.svgeditor.shape.Base64;
import org.netbeans.spi.actions.AbstractSavable;
import org.openide.explorer.ExplorerManager;
import org.openide.explorer.ExplorerUtils;
import org.openide.nodes.Node;
import org.openide.util.HelpCtx;
import org.openide.util.ImageUtilities;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.util.Utilities;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;
import org.openide.util.lookup.Lookups;
import org.openide.util.lookup.ProxyLookup;
import org.openide.windows.Mode;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;
import org.w3c.dom.svg.SVGDocument;
import org.w3c.dom.svg.SVGSVGElement;

/**
 * Registers the window under preferredID svgviewTopComponent and, with PERSISTENCE_ONLY_OPENED,
 * has the window system persist it only while it is open; the instance itself serves as drop
 * listener, document listener and ExplorerManager provider for property sheets.
 */
@TopComponent.Description(preferredID = "svgviewTopComponent", iconBase = "org/renvimex/myscadaproject/icon/view.png", persistenceType = TopComponent.PERSISTENCE_ONLY_OPENED)
public final class svgviewTopComponent extends TopComponent implements DropTargetListener, DocumentListener, ExplorerManager.Provider {

    /**
     * Horizontal voditko values: appended by AddHorizontalVoditko, written to the SVG root by
     * SaveVoditka, replaced wholesale by ReadVoditka only when the stored list is non-empty, and
     * counted by isVoditko.
     */
    private ArrayList<Double> voditkoHorValues = new ArrayList<Double>();
    /**
     * Vertical counterpart of voditkoHorValues, kept and persisted by the same methods.
     */
    private ArrayList<Double> voditkoVerValues = new ArrayList<Double>();
    public TM_global TM_effects = new TM_global();
    public TimeMachine TM = new TimeMachine();
    /**
     * Handle of the loaded drawing, set by setData and read throughout this class; disposeFrame
     * sets it to null, so nothing may use it after the window has been disposed.
     */
    public SVGHandle svgHandle;  //prirazenz odkaz na nact soubor
    /**
     * When true, canClose asks only about the TM_bar sequences, rebuildToolbars stacks TM_bar
     * under the option bar, and ViewSavable saves through TM_bar instead of the drawing; within
     * this class it is changed only by switchToTimeMachine and switchFromTimeMachine.
     */
    public Boolean isTimeMachine = false;
    /**
     * Decoded title with the trailing asterisk and the .svg text removed, as computed by setTitle
     * and returned by getTitle.
     */
    private String titleis = ""; //nactena popiska komponentu
    /**
     * Saved and restored with the window's persisted properties by writeProperties and
     * readProperties; getFilePath parses it as a URI.
     */
    private String fileloaded = "";
    /**
     * Supplies the selected nodes seen through this window's lookup; setProp, setPropComp,
     * refreshOverview and componentActivated replace its root context and selection.
     */
    final ExplorerManager mgr = new ExplorerManager();
    /**
     * Helper object.
     */
    animObject obj = new animObject();

    /**
     * One instance shared by the animNode built in setProp and the animComponentNode built in
     * setPropComp, so both sheets edit the same object.
     */
    final animComponent objComponent = new animComponent();
    /* aktualne ukazovany element */
    public Element elementAkt = null;
    /* nastaveni projektu */
    Project projekt = null;
    /* property handler */
    properties vlastnosti = null;
    /* selected nodes */
    public final LinkedList selectedNodes = new LinkedList(); // List of selected nodes
    /**
     * Last node array installed in mgr by setProp or setPropComp; getSelNode returns it and
     * refreshProp reselects it. It stays null until one of those two methods has run.
     */
    Node curNodeSel[] = null;
    /* enable keys to move elements */
    public Boolean enableKeys = false;

    /** Switches the arrow-key moving of the selected elements on or off. */
    public final void enableKeys(Boolean enable) {
        // The flag is also cleared by componentDeactivated and while the command field has focus,
        // and set again by componentActivated.
        this.enableKeys = enable;
    }
    /**
     * Selects the application-exit branch of canClose, where the sequences prompt offers Cancel
     * but the view prompt offers only Yes or No.
     */
    public Boolean applExit = false;
    /**
     * Content of the AbstractLookup joined into this window's lookup in the constructor; modify
     * checks the lookup for a ViewSavable here before adding another.
     */
    private final InstanceContent ic = new InstanceContent();
    /**
     * Every ViewSavable made by modify is kept here so that canClose can detach each of them,
     * including ones that a save has already removed from ic.
     */
    private final ArrayList saveObjects = new ArrayList();
    /**
     * Assigned both by componentActivated, for the component variables check, and by
     * checkIfCorrectlyLoaded, for the load check; componentDeactivated and componentClosed stop
     * whichever timer the field holds at that moment.
     */
    private Timer timer;
    /**
     * Icon painted by ViewSavable, so the savable shows it wherever savables are listed.
     */
    private static final Icon viewIcon = ImageUtilities.loadImageIcon("org/renvimex/editor/svgeditor/view.png", true);

    /**
     * Becomes true once ReadVoditka succeeds, which ends the timerVoditka retries started in
     * build.
     */
    private Boolean voditkaNactena = false;
    /**
     * One-shot poll timer created in build that retries ReadVoditka every 100 ms until
     * voditkaNactena is true.
     */
    private Timer timerVoditka;

    /**
     * Vertical container used only in time machine mode to stack the editor bars above the canvas;
     * rebuildToolbars empties it and fills it again on each call.
     */
    private final JPanel listPane = new JPanel();

    /**
     * Command field: Enter hands its text to cli.runCli and records it in cmdlist, and the up
     * arrow recalls from that history.
     */
    private JTextField CMD;
    public JToggleButton BtnGrid;
    public JToggleButton BtnRot;
    /**
     * Started by keepRotPopupWhileHovered while the pointer stays over the rotation popup, and
     * stopped by BtnRotPopupHide.
     */
    Timer BtnRotTimer;
    /**
     * Started by keepSnapPopupWhileHovered while the pointer stays over the snap settings popup.
     */
    Timer BtnSnapTimer;
    /**
     * Sole child of BtnRotPopup, added in the constructor; its width and height bound the hover
     * box used by keepRotPopupWhileHovered.
     */
    final DoubleValueChooserPanel BtnRotPanel = new DoubleValueChooserPanel();
    /**
     * Sole child of BtnIntSnapPopup; its size bounds the hover box used by
     * keepSnapPopupWhileHovered.
     */
    final snapPointsSettingsForm BtnIntSnapPopupPanel = new snapPointsSettingsForm();
    final JPopupMenu BtnRotPopup = new JPopupMenu();
    final JPopupMenu BtnIntSnapPopup = new JPopupMenu();


    public JToggleButton Btn90Deg;
    public JToggleButton BtnClosedPaths;
    public JToggleButton BtnRepeatedAction;
    public JToggleButton BtnRulers;
    public JToggleButton BtnSmartGuide;
    public JToggleButton BtnSnap;

    /**
     * When true, canClose shows no prompt, saves nothing, detaches the savables and lets the
     * window close.
     */
    public Boolean enabledCloseWithoutAskingAboutSave = false;

    /**
     * Removed from the handle's selection in componentClosed, before disposeFrame drops svgHandle.
     */
    SelectionChangedListener selectionListener;
    private animNode an;
    private JPanel contentPane;
    private JPanel panelMenu;
    /**
     * History for CMD with the newest entry last; consecutive entries that differ only in letter
     * case are stored once, and the up arrow pops the newest.
     */
    private ArrayList cmdlist = new ArrayList();
    /**
     * Last rendered rectangle read by the load check in checkIfCorrectlyLoaded.
     */
    Rectangle rPOM;
    /**
     * Menu item whose text setSVGFrameLabel keeps in step with the window title; disposeFrame
     * removes its listeners and sets it to null.
     */
    private JRadioButtonMenuItem menuitem = new JRadioButtonMenuItem();
    private SVGScrollPane scrollpane;
    private CanvasStateBar stateBar;
    /**
     * Cleanup actions that disposeFrame runs once before setting the list to null; build adds the
     * removal of its vetoable listener here.
     */
    private LinkedList<Runnable> disposeRunnables = new LinkedList<Runnable>();
    /**
     * Once-per-drag marker: reset by dragEnter and set by the first dragOver.
     */
    Boolean dragOverAlready;
    /**
     * Building the DropTarget with this window as both component and listener is what routes drops
     * on the window to drop.
     */
    DropTarget dropTarget = new DropTarget(this, this); //prirazeni odkazu

    /**
     * Lays out panelMenu on top at its preferred height with contentPane filling the rest, joins
     * the explorer lookup with ic, fetches the shared properties and registers a handle listener;
     * the canvas is created later by build when the window opens.
     */
    public svgviewTopComponent() {
        super();
        this.contentPane = new javax.swing.JPanel();
        this.panelMenu = new javax.swing.JPanel();

        this.addComponentListener(new java.awt.event.ComponentAdapter() {

            @Override
            public final void componentResized(java.awt.event.ComponentEvent evt) {
            }
        });

        // The 398 by 353 and 398 by 17 gaps only size the still empty panels; build later gives
        // contentPane a BorderLayout and buildMenuAndToolbar does the same for panelMenu.
        javax.swing.GroupLayout contentPaneLayout = new javax.swing.GroupLayout(this.contentPane);
        this.contentPane.setLayout(contentPaneLayout);
        contentPaneLayout.setHorizontalGroup(
                contentPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 398, Short.MAX_VALUE));
        contentPaneLayout.setVerticalGroup(
                contentPaneLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 353, Short.MAX_VALUE));

        javax.swing.GroupLayout panelMenuLayout = new javax.swing.GroupLayout(this.panelMenu);
        this.panelMenu.setLayout(panelMenuLayout);
        panelMenuLayout.setHorizontalGroup(
                panelMenuLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 398, Short.MAX_VALUE));
        panelMenuLayout.setVerticalGroup(
                panelMenuLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGap(0, 17, Short.MAX_VALUE));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(this.panelMenu, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(this.contentPane,
                GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        // Vertically panelMenu stays at its preferred height directly above contentPane with no
        // gap, and contentPane takes all remaining height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(this.panelMenu, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(this.contentPane, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                Short.MAX_VALUE)));

        setName(NbBundle.getMessage(svgviewTopComponent.class, "CTL_svgviewTopComponent"));

        // Each popup carries exactly one settings panel; BtnRotPopupHide and the two hover checks
        // at the end of the class hide them.
        BtnRotPopup.add(BtnRotPanel);
        BtnIntSnapPopup.add(BtnIntSnapPopupPanel);

        setFocusable(true);
        // The ExplorerManager lookup carries the selected nodes to property sheets, and the
        // AbstractLookup over ic carries any ViewSavable so that save actions can find it.
        associateLookup(new ProxyLookup(
                new Lookup[]{
                    ExplorerUtils.createLookup(mgr, getActionMap()),
                    /* persisntnado for find icon   */
                    new AbstractLookup(ic)}));
        vlastnosti = Editor.getEditor().getProperties();
        // Registers a CurrentHandleListener bound to this window with the editor's handles
        // manager.
        addHandle();
    }//

    /**
     * Wraps the handle in a new animObject; if that constructor throws, obj keeps its previous
     * value, which on a fresh window is the default animObject.
     */
    public final void setData(SVGHandle svgHandle) {
        this.svgHandle = svgHandle;
        try {
            obj = new animObject(svgHandle);
        } catch (Exception e) {
        }
    }

    /**
     * Resolved lazily and cached in projekt, and only for master-component handles: the lookup
     * tries the file's grandparent directory first, then its parent. For a file
     * base/views/main.svg it tries base, then base/views. For any other handle it returns whatever
     * componentOpened stored, which may be null.
     */
    public final Project getProject() {
        if (this.projekt == null) {
            if (svgHandle.isMasterComponent) {
                String path = this.svgHandle.getPath();
                File file = new File(path);
                File parent = file.getParentFile();  // folder vviews
                this.projekt = data.getProject(parent.getParent());
                if (this.projekt == null) {
                    this.projekt = data.getProject(parent.getAbsolutePath());
                }
            }
        }
        return this.projekt;
    }

    /**
     * True when the directory of the handle's name, read as a URI, is not the project path. Any
     * exception, including a projekt that is still null or a name that is not a file URI, yields
     * false.
     */
    public final Boolean isLayoutView() {
        Boolean isLView = false;
        try {
            File file = Utilities.toFile(new URI(svgHandle.getName()));
            isLView = !projekt.getPathProj().equals(file.getParent());
        } catch (Exception ex) {
        }
        return isLView;
    }

    @Override
    public final HelpCtx getHelpCtx() {
        return new HelpCtx(
                "org.renvimex.manual.gui");
    }

    @Override
    public final void insertUpdate(DocumentEvent e) {
        // Every insert, removal or attribute change in the observed text document marks the view
        // as unsaved through modify.
        modify();
    }

    @Override
    public final void removeUpdate(DocumentEvent e) {
        modify();
    }

    @Override
    public final void changedUpdate(DocumentEvent e) {
        modify();
    }

    /**
     * The lookup check keeps at most one ViewSavable in ic however many edits arrive; each new
     * savable is also appended to saveObjects for canClose.
     */
    public final void modify() {
        if (getLookup().lookup(ViewSavable.class) == null) {
            ViewSavable vs = new ViewSavable();
            saveObjects.add(vs);
            ic.add(vs);
        }
    }

    /* refresh node overview */
    public final void refreshOverview(String name) {

        // Returns without change while no node has been selected by setProp or setPropComp.
        try {
            final Node[] node = getSelNode();
            if (node == null) {
                return;
            }
            try {

                // Stores the name on the first node under svgopensave, then switches the root to
                // Node.EMPTY and selects it before restoring the node. The manager therefore sees
                // a real change and its listeners refresh even though the same node comes back.
                node[0].setValue("svgopensave", name);
                mgr.setRootContext(Node.EMPTY);
                Node empty[] = new Node[1];
                empty[0] = Node.EMPTY;
                mgr.setSelectedNodes(empty);  // deselect actual
                mgr.setRootContext(node[0]);
                mgr.setSelectedNodes(node);
            } catch (PropertyVetoException ex) {
                data.printStackTrace(ex);
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }
    } //refreshOverview

    /**
     * Updates the live view button of the bar chosen by Editor.newGUI; any failure, such as a bar
     * not yet built, is ignored.
     */
    public final void setLiveViewText() {
        try {
            if (Editor.newGUI) {
                Editor.getEditor().mainGUIbar.buttonLiveView.setLiveViewText();
            } else {
                Editor.getEditor().buttonLiveView.setLiveViewText();
            }
        } catch (Exception e) {
        }
    }

    /**
     * A drawing counts as a component when its root has a non-empty componentData attribute in the
     * inkscape namespace; a missing canvas or document lands in the catch and gives false.
     */
    public final Boolean isComponent() {
        try {
            SVGDocument document = this.getCanvas().getDocument();
            SVGSVGElement root = document.getRootElement();
            String compdata = root.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentData");
            if (compdata != null && compdata.length() > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public final Element getElementAkt() {
        return this.elementAkt;
    }

    public final animObject getAnimObject() {
        return this.obj;
    }

    public final animComponent getAnimComponentObject() {
        return this.objComponent;
    }

    /* get actual node or nodes */
    public final Node[] getSelNode() {
        return this.curNodeSel;
    }  //getSelNode

    /* refresh hmi.Properties */
    public final void refreshProp() {
        // Reapplies curNodeSel to mgr so that property sheets reload; before any setProp or
        // setPropComp the array is null.
        try {
            mgr.setSelectedNodes(curNodeSel);  // reselect
        } catch (PropertyVetoException e) {
            data.printStackTrace(e);
        }
    }

    /**
     * Removes the bold HTML wrapper that setTitle adds for modified views, so dialogs show the
     * plain name.
     */
    private String getPlainName() {
        return this.getName().replace("<html><b>", "").replace("</b></html>", "");
    }

    @Override
    public final boolean canClose() {
        // With enabledCloseWithoutAskingAboutSave set, nothing is asked or saved: the savables are
        // detached and the final return allows the close.
        if (enabledCloseWithoutAskingAboutSave) {
            for (int i = 0; i < this.saveObjects.size(); i++) {
                Object o = saveObjects.get(i);
                if (o != null) {
                    ViewSavable tmpSavable = (ViewSavable) o;
                    tmpSavable.detach();
                }
            }
        } else {
            // A donothing client property equal to YES allows the close at once, skipping every
            // prompt and leaving the savables attached.
            String donothing = (String) getClientProperty("donothing");
            if (donothing != null) {
                if (donothing.equals("YES")) {
                    return true;
                }
            }
            try {
                // In time machine mode only unsaved TM_bar sequences are asked about, with a Yes
                // or No prompt, and the drawing itself is not saved here.
                if (isTimeMachine) {
                    int i;
                    if (Editor.getEditor().TM_bar.isModified()) {
                        i = JOptionPane.showConfirmDialog(this,
                                ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/Bundle").getString("THE-TIME-SEQUENCES-TO-CLOSE-HAS-NOT-BEEN-SAVED-DO-YOU-WANT-TO-SAVE-IT"),
                                ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/Bundle").getString("CLOSING-THE-TIME-SEQUENCES"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, ResourcesManager.getIcon("InfoSave", false));

                        if (i == JOptionPane.YES_OPTION) { //save
                            Editor.getEditor().TM_bar.save();
                        }
                    }
                } else {
                    if (this.svgHandle != null) {
                        if (this.svgHandle.isModified()) {
                            int i;
                            // Exit path: Cancel on the sequences prompt aborts the close, but the
                            // view prompt offers only Yes or No; No clears the modified flag so
                            // later checks treat the view as clean.
                            if (applExit) {
                                //exit application
                                if (Editor.getEditor().TM_bar.isModified()) {
                                    i = JOptionPane.showConfirmDialog(this,
                                            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/Bundle").getString("THE-TIME-SEQUENCES-TO-CLOSE-HAS-NOT-BEEN-SAVED-DO-YOU-WANT-TO-SAVE-IT"),
                                            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/Bundle").getString("CLOSING-THE-TIME-SEQUENCES"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, ResourcesManager.getIcon("InfoSave", false));
                                    if (i == JOptionPane.YES_OPTION) {
                                        Editor.getEditor().TM_bar.save();
                                    } else {
                                        if (i == JOptionPane.CANCEL_OPTION) {
                                            return false;
                                        }
                                    }
                                }

                                i = JOptionPane.showConfirmDialog(this,
                                        String.format(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("THE-VIEW-S-TO-CLOSE-HAS-NOT-BEEN-SAVED-DO-YOU-WANT-TO-SAVE-IT"), getPlainName()),
                                        ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("CLOSING-THE-VIEW"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, ResourcesManager.getIcon("InfoSave", false));

                                if (i == JOptionPane.YES_OPTION) { //save
                                    Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocument(this.svgHandle, false, this);
                                } else {
                                    this.svgHandle.setModified(false);
                                }

                            } else {
                                // saveonly equal to YES saves the sequences and the drawing with
                                // no prompt and resets the property to NO, so the next close asks
                                // again.
                                String saveonly = (String) getClientProperty("saveonly");
                                if (saveonly != null && saveonly.equals("YES")) {
                                    this.putClientProperty("saveonly", "NO");
                                    if (Editor.getEditor().TM_bar.isModified()) {
                                        Editor.getEditor().TM_bar.save();
                                    }
                                    Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocument(this.svgHandle, false, this);
                                } else {
                                    // Normal path: Cancel on the sequences prompt returns false;
                                    // on the view prompt any answer other than Yes or No,
                                    // including closing the dialog, also returns false and keeps
                                    // the window.
                                    if (Editor.getEditor().TM_bar.isModified()) {
                                        i = JOptionPane.showConfirmDialog(this, ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/Bundle").getString("THE-TIME-SEQUENCES-TO-CLOSE-HAS-NOT-BEEN-SAVED-DO-YOU-WANT-TO-SAVE-IT"), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/timemachine/Bundle").getString("CLOSING-THE-TIME-SEQUENCES"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, ResourcesManager.getIcon("InfoSave", false));
                                        if (i == JOptionPane.YES_OPTION) {
                                            Editor.getEditor().TM_bar.save();
                                        } else {
                                            if (i == JOptionPane.CANCEL_OPTION) {
                                                return false;
                                            }
                                        }
                                    }
                                    i = JOptionPane.showConfirmDialog(this,
                                            String.format(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("THE-VIEW-S-TO-CLOSE-HAS-NOT-BEEN-SAVED-DO-YOU-WANT-TO-SAVE-IT"), getPlainName()),
                                            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("CLOSING-THE-VIEW"), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, ResourcesManager.getIcon("InfoSave", false));
                                    if (i == JOptionPane.YES_OPTION) { //save
                                        Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocument(this.svgHandle, false, this);
                                    } else {
                                        if (i != JOptionPane.NO_OPTION) {
                                            return false;
                                        } else {
                                            // Answering No clears the modified flag and asks the
                                            // project's database to discard the table named
                                            // obj.tagDbPrefix followed by the file name; any
                                            // failure is ignored so that the close still goes
                                            // ahead.
                                            try {
                                                this.svgHandle.setModified(false);
                                                // smazat tabulku
                                                File pth = new File(this.svgHandle.getPath());
                                                Project prj = data.getProject(pth.getParent());
                                                String comp2 = svglib.getFileName(Utilities.toFile(
                                                        new URI(this.svgHandle.getName())));
                                                String dbtableName = this.obj.tagDbPrefix + comp2;
                                                prj.getData().db.DiscardView(dbtableName, prj);
                                            } catch (Exception e) {
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // after Close svgframe must clean himself
                for (int i = 0; i < this.saveObjects.size(); i++) {
                    Object o = this.saveObjects.get(i);
                    if (o != null) {
                        ViewSavable tmpSavable = (ViewSavable) o;
                        tmpSavable.detach();
                    }
                }

                // Reached by each prompt path that was not cancelled; an exception above is logged
                // and falls through to the final return true, so errors never block a close.
                return true;
            } catch (Exception e) {
                data.printStackTrace(e);
            }

        }
        return true;
    }

    public final void addHandle() {
        CurrentHandleListener listener = new CurrentHandleListener(this);
        Editor.getEditor().getHandlesManager().addHandlesListener(listener);
    }

    /**
     * Builds a fresh animNode over obj and objComponent and makes it both root and sole selection,
     * recording it in curNodeSel for getSelNode and refreshProp.
     */
    public final void setProp() { // slouzi pro nastaveni animNode
        an = null;
        an = new animNode(this.obj, this.objComponent);
        synchronized (an) {
            this.mgr.setRootContext(an);
            Node i[] = new Node[1];
            i[0] = an;
            this.curNodeSel = i;
            try {
                this.mgr.setSelectedNodes(i);
            } catch (PropertyVetoException ex) {
                data.printStackTrace(ex);
            }
        }
    }

    /**
     * Same as setProp, but the node is an animComponentNode built over objComponent alone.
     */
    public final void setPropComp() { // slouzi pro nastaveni animComponentNode
        animComponentNode an = new animComponentNode(this.objComponent);
        this.mgr.setRootContext(an);
        Node i[] = new Node[1];
        i[0] = an;
        this.curNodeSel = i;
        try {
            this.mgr.setSelectedNodes(i);
        } catch (PropertyVetoException ex) {
            data.printStackTrace(ex);
        }
    }

    @Override
    public final ExplorerManager getExplorerManager() {
        return mgr;
    }

    /**
     * The UI is built only when the editor exists, otherwise the window cleans up at once; projekt
     * comes from the directory of the handle's name read as a URI, and a name that is not a file
     * URI is logged and leaves projekt unchanged.
     */
    @Override
    public final void componentOpened() {
        super.componentOpened();
        if (Editor.getEditor() != null) {
            buildMe();
            try {
                projekt = data.getProject(new File(new URI(svgHandle.getName())).getParent());
            } catch (Exception e) {
                data.printStackTrace(e);
            }
        } else {
            componentClosed();
        }
    }

    /**
     * build must come first, since it creates the canvas scroll pane and the button row;
     * buildMenuAndToolbar only gives panelMenu the BorderLayout that addMenu relies on.
     */
    public final void buildMe() {
        if (Editor.getEditor() != null) {
            build();
            buildMenuAndToolbar();
        }
    };

    @Override
    public final void componentClosed() {
        // Each cleanup step below has its own try so that one failure does not skip the steps
        // after it.
        try {
            SelectionModule smodule = (SelectionModule) Editor.getEditor().getModule("SelectionModule");
            if (smodule != null) {
                smodule.exitAbsoluteGroup();
            }
        } catch (Exception e) {
        }
        // The selection listener is removed through svgHandle here because disposeFrame, further
        // down, sets svgHandle to null.
        if (this.svgHandle != null) {
            if (this.selectionListener != null) {
                if (this.svgHandle.getSelection() != null) {
                    this.svgHandle.getSelection().removeSelectionChangedListener(this.selectionListener);
                }
            }

        }

        // Stops whichever timer the field holds; a window that was never activated has none, and
        // the catch absorbs that.
        try {
            this.timer.stop();
        } catch (Exception e) {
        }

        // The handle is closed before disposeFrame runs the cleanup actions and empties the
        // panels.
        try {
            if (Editor.getEditor() != null) {
                if (this.svgHandle != null) {
                    this.svgHandle.close();
                }
                disposeFrame();
            }

            // In each window mode, closes the first opened window whose class name ends with
            // svgcomponentTopComponent.
            Set modes = WindowManager.getDefault().getModes();
            for (Iterator it = modes.iterator(); it.hasNext();) {
                Mode mode = (Mode) it.next();
                for (TopComponent tc : WindowManager.getDefault().getOpenedTopComponents(mode)) {
                    if (tc.getClass().getName().endsWith("svgcomponentTopComponent")) {
                        tc.close();
                        break;  // on each mode only one    
                    }
                }
            }

        } catch (Exception e) {
            data.printStackTrace(e);
        }

        super.componentClosed();
    }

    /**
     * Runs on each activation: the editor's single menu bar and toolbars are shared by all views,
     * and adding them here moves them out of the previously active window, since a Swing component
     * can have only one parent.
     */
    public final void addMenu() {
        this.panelMenu.add(Editor.moduleManager.getMenuBar(), "North");
        if (!Editor.newGUI) { // staré
            this.contentPane.add(Editor.moduleManager.getToolBarManager().getToolsBar(), "North");
        } else { // nové
            rebuildToolbars();
        }
    }

    /**
     * Detaches listPane and the shared toolbarPanel from contentPane and empties both, then
     * refills one of them according to isTimeMachine; errors while removing are ignored because
     * either panel may not be attached yet.
     */
    private void rebuildToolbars() {
        try {
            this.contentPane.remove(this.listPane);
            this.listPane.removeAll();
        } catch (Exception e) {
        }

        try {
            JPanel helpbar = Editor.getEditor().toolbarPanel;
            this.contentPane.remove(helpbar);
            helpbar.removeAll();
        } catch (Exception e) {
        }
        // Time machine layout stacks the main bar, the option bar and TM_bar from top to bottom,
        // with rigid gaps of 1, 3 and 3 pixels.
        if (this.isTimeMachine) {
            this.listPane.setBorder(null);
            this.listPane.setLayout(new BoxLayout(this.listPane, javax.swing.BoxLayout.PAGE_AXIS));
            this.listPane.add(Editor.getEditor().mainGUIbar.mainBar);
            this.listPane.add(Box.createRigidArea(new Dimension(0, 1)));
            this.listPane.add(Editor.getEditor().optionGUIbar);
            this.listPane.add(Box.createRigidArea(new Dimension(0, 3)));
            this.listPane.add(Editor.getEditor().TM_bar);
            this.listPane.add(Box.createRigidArea(new Dimension(0, 3)));
            this.contentPane.add(this.listPane, "North");
            this.listPane.setMinimumSize(new Dimension(10, 10));
        } else {
            // Normal layout reuses the editor's toolbarPanel for the main bar and the option bar,
            // with gaps of 1 and 3 pixels.
            JPanel helpbar = Editor.getEditor().toolbarPanel;
            helpbar.add(Editor.getEditor().mainGUIbar.mainBar);
            helpbar.add(Box.createRigidArea(new Dimension(0, 1)));
            helpbar.add(Editor.getEditor().optionGUIbar);
            helpbar.add(Box.createRigidArea(new Dimension(0, 3)));
            this.contentPane.add(helpbar, "North");
            helpbar.setMinimumSize(new Dimension(10, 10));

        }
        this.contentPane.repaint();
    }

    /**
     * Only an actual change of mode does any work; the toolbar rebuild and TM_bar.init wait until
     * the window system UI is ready.
     */
    public final void switchToTimeMachine() {
        if (!isTimeMachine) {
            isTimeMachine = true;
            WindowManager.getDefault().invokeWhenUIReady(new Runnable() {

                @Override
                public final void run() {
                    rebuildToolbars();
                    Editor.getEditor().TM_bar.init();
                }
            });
        }
    }

    /**
     * Leaving the mode rebuilds the toolbars without TM_bar once the UI is ready; calling it while
     * not in the mode does nothing.
     */
    public final void switchFromTimeMachine() {
        if (isTimeMachine) {
            isTimeMachine = false;
            WindowManager.getDefault().invokeWhenUIReady(new Runnable() {

                @Override
                public final void run() {
                    rebuildToolbars();
                }
            });
        }
    }

    public final void buildMenuAndToolbar() {
        this.panelMenu.setLayout(new BorderLayout());
    }

    /**
     * One-shot check one second later: a rendered width under 10 is treated as a failed load, so
     * fixLoadError is called and the check rearms itself. It repeats each second until the width
     * reaches 10, or until an exception, such as a missing rectangle, silently ends the chain.
     */
    public final void checkIfCorrectlyLoaded() {
        timer = new Timer(1000, new java.awt.event.ActionListener() {

            @Override
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                try {
                    rPOM = scrollpane.getSVGCanvas().renderedRectangle;
                    if (rPOM.width < 10) { //probably wrong
                        scrollpane.fixLoadError();
                        checkIfCorrectlyLoaded();
                    }
                } catch (Exception e) {
                }
            }
        });
        timer.setRepeats(false);
        timer.start();
    }

    /**
     * Starts from the file's own directory and replaces it with the project path only when a
     * project is registered for that directory.
     */
    public final File getProjectPath() {
        String path = this.svgHandle.getPath();
        File file = new File(path);
        File parent = file.getParentFile();  // folder vviews

        Project tmpProject = data.getProject(file.getParent());
        if (tmpProject != null) {
            String pathProj = tmpProject.getPathProj();
            parent = new File(pathProj);
        }

        return parent;
    }

    @Override
    public final void componentActivated() {

        super.componentActivated();

        if (Editor.getEditor() != null) {
            try {
                // When another view's handle was current, its selection is cleared and its
                // absolute group left before this handle takes over.
                SVGHandle currentHandle = Editor.getEditor().getHandlesManager().getCurrentHandle();
                if (currentHandle != null) {
                    if (currentHandle != this.svgHandle) {
                        // deselect when change view
                        currentHandle.getSelection().clearSelection();
                        SelectionModule smodule = (SelectionModule) Editor.getEditor().getModule("SelectionModule");
                        smodule.exitAbsoluteGroup();
                    }
                }

                addMenu();
                // The handle becomes current by name only after addMenu has moved the shared bars
                // into this window.
                Editor.getEditor().getHandlesManager().setCurrentHandle(this.svgHandle.getName());
                Editor.getEditor().getResourcesManager().notifyListeners();
                if (this.isTimeMachine) {
                }
                // Until something is selected, the property root is a placeholder node that
                // carries this file's path under svgopen.
                animSelectionNode overn = new animSelectionNode("Nothing Selected", Integer.valueOf(0));
                overn.setValue("svgopen", this.svgHandle.getPath());
                this.mgr.setRootContext(overn);
                Node p[] = new Node[1];
                p[0] = overn;
                try {
                    this.mgr.setSelectedNodes(p);
                } catch (PropertyVetoException ex) {
                    data.printStackTrace(ex);
                }
                // About half a second later the option bar and layer combo are refreshed;
                // fontsChangeFontChooser above 0 reloads the font families, above 1 also sets the
                // default font, and is then reset to 0.
                Timer InitTimer = new Timer(555, new java.awt.event.ActionListener() {

                    @Override
                    public final void actionPerformed(java.awt.event.ActionEvent evt) {
                        Editor.getEditor().optionGUIbar.init();
                        Editor.getEditor().mainGUIbar.layerCombo.refreshMe();
                        if (data.fontsChangeFontChooser > 0) {
                            Editor.getEditor().optionGUIbar.addFontFamily();
                            if (data.fontsChangeFontChooser > 1) {
                                Editor.getEditor().optionGUIbar.setDefaultFont();
                            }
                            data.fontsChangeFontChooser = 0;
                        }

                    }
                });
                InitTimer.setRepeats(false);
                InitTimer.start();
                // Arrow-key moving of the selection is allowed only while this window is active.
                this.enableKeys = true;

                // Records the view in data's selection list: with a project, the file name without
                // .svg and a flag that is true when the file is not directly in the project
                // directory; without a project, the full path, unless it lies in the temp
                // directory.
                String path = this.svgHandle.getPath();
                File svgFile = new File(path);
                Project prj = data.getProject(svgFile.getParent());
                if (prj != null) {
                    data.addSelectSvg(new data.DataSelectSvg(prj, svgFile.getName().replace(".svg", ""), !svgFile.getParent().equals(prj.getPathProj())));
                } else {
                    if (!path.contains(System.getProperty("java.io.tmpdir"))) {
                        data.addSelectSvg(new data.DataSelectSvg(prj, path, false));
                    }
                }

                // One-shot check after a second: for a component drawing whose variables window is
                // flagged jeVidet but not showing, it opens that window and restarts itself; for
                // other drawings it closes the window. The chain stops once the window is showing
                // or jeVidet is false.
                this.timer = new Timer(1000, new java.awt.event.ActionListener() {

                    @Override
                    public final void actionPerformed(java.awt.event.ActionEvent evt) {
                        if (isComponent()) {
                            if (Editor.getEditor().componentVariables != null) {
                                if (Editor.getEditor().componentVariables.jeVidet) {
                                    if (!Editor.getEditor().componentVariables.isShowing()) {
                                        Editor.getEditor().componentVariables.open();
                                        timer.start();
                                    }
                                }
                            }
                        } else {
                            Editor.getEditor().componentVariables.close();
                        }
                    }
                });
                this.timer.setRepeats(false);

                // Once the UI is ready, a component drawing docks the variables window into the
                // output mode, if that mode exists, opens it and starts the timer; any other
                // drawing closes it.
                WindowManager.getDefault().invokeWhenUIReady(new Runnable() {

                    @Override
                    public final void run() {
                        setLiveViewText();
                        if (isComponent()) {
                            Mode mode = WindowManager.getDefault().findMode("output");
                            if (mode != null) {
                                mode.dockInto(Editor.getEditor().componentVariables);
                            }
                            Editor.getEditor().componentVariables.open();
                            timer.start();
                        } else {
                            Editor.getEditor().componentVariables.close();
                        }
                    }
                });

                //ZDE NASTAV AKTUALNI NASTAVENI GRIDU

                GridParametersManager GParms = Editor.getEditor().getHandlesManager().getGridParametersHandler();
                // Each of the eight toggle buttons is brought in line with the editor-wide
                // setting, which another view may have changed; the icon, and the tooltip where
                // the button has one, use the same on and off pairs as the button's own listener
                // in build.
                BtnGrid.setSelected(GParms.isGridEnabledVisual());
                if (GParms.isGridEnabledVisual()) {
                    BtnGrid.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/NEW/grid.png")));
                    BtnGrid.setToolTipText(ResourcesManager.bundle.getString("GridShown"));
                } else {
                    BtnGrid.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/NEW/gridDisabled.png")));
                    BtnGrid.setToolTipText(ResourcesManager.bundle.getString("GridHidden"));
                }
                if (isInteligentSnap()) {
                    BtnSmartGuide.setSelected(true);
                    BtnSmartGuide.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/smartAlign.png")));
                    BtnSmartGuide.setToolTipText(ResourcesManager.bundle.getString("inteligentGuidesEnable"));
                } else {
                    BtnSmartGuide.setSelected(false);
                    BtnSmartGuide.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/smartAlignDisabled.png")));
                    BtnSmartGuide.setToolTipText(ResourcesManager.bundle.getString("inteligentGuidesDisable"));
                }
                if (isSnapToPoints()) {
                    BtnSnap.setSelected(true);
                    BtnSnap.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/target.png")));
                    BtnSnap.setToolTipText(ResourcesManager.bundle.getString("snapEnable"));
                } else {
                    BtnSnap.setSelected(false);
                    BtnSnap.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/targetDisabled.png")));
                    BtnSnap.setToolTipText(ResourcesManager.bundle.getString("snapDisable"));
                }


                RulersParametersManager RParms = Editor.getEditor().getHandlesManager().getRulersParametersHandler();
                Boolean isViewShown = RParms.areRulersEnabled();
                if (isViewShown) {
                    BtnRulers.setToolTipText(ResourcesManager.bundle.getString("RulersShown"));
                    BtnRulers.setSelected(true);
                    BtnRulers.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/NEW/rulers.png")));
                } else {
                    BtnRulers.setSelected(false);
                    BtnRulers.setToolTipText(ResourcesManager.bundle.getString("RulersHidden"));
                    BtnRulers.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/NEW/rulersDisabled.png")));
                }

                BtnRot.setSelected(Editor.getEditor().getrotateInDiscreteInterval());
                if (Editor.getEditor().getrotateInDiscreteInterval()) {
                    BtnRot.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/NEW/angle.png")));
                } else {
                    BtnRot.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/NEW/angleDisabled.png")));
                }
                BtnRepeatedAction.setSelected(Editor.getEditor().getRemanentModeManager().isRemanentMode());
                if (Editor.getEditor().getRemanentModeManager().isRemanentMode()) {
                    BtnRepeatedAction.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/NEW/repeatedAction.png")));
                    BtnRepeatedAction.setToolTipText(ResourcesManager.bundle.getString("RemanentModeOnItemToolTip"));
                } else {
                    BtnRepeatedAction.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/NEW/repeatedActionDisabled.png")));
                    BtnRepeatedAction.setToolTipText(ResourcesManager.bundle.getString("RemanentModeOffItemToolTip"));
                }

                Btn90Deg.setSelected(Editor.getEditor().getConstraintLinesModeManager().constraintLines());
                if (Editor.getEditor().getConstraintLinesModeManager().constraintLines()) {
                    Btn90Deg.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/NEW/squareMode.png")));
                    Btn90Deg.setToolTipText(ResourcesManager.bundle.getString("ConstraintLinesModeOnItemToolTip"));
                } else {
                    Btn90Deg.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/NEW/squareModeDisabled.png")));
                    Btn90Deg.setToolTipText(ResourcesManager.bundle.getString("ConstraintLinesModeOffItemToolTip"));
                }

                BtnClosedPaths.setSelected(Editor.getEditor().getClosePathModeManager().shouldClosePath());
                if (Editor.getEditor().getClosePathModeManager().shouldClosePath()) {
                    BtnClosedPaths.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/NEW/closedMode.png")));
                    BtnClosedPaths.setToolTipText(ResourcesManager.bundle.getString("ClosePathModeOnItemToolTip"));
                } else {
                    BtnClosedPaths.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/NEW/closedModeDisabled.png")));
                    BtnClosedPaths.setToolTipText(ResourcesManager.bundle.getString("ClosePathModeOffItemToolTip"));
                }

                // With GlobalData.showLayers set, the layers window is opened and processed once
                // the UI is ready.
                if (GlobalData.showLayers) {
                    WindowManager.getDefault().invokeWhenUIReady(new Runnable() {

                        @Override
                        public final void run() {
                            try {
                                Editor.getEditor().layersWindow.open();
                                Editor.getEditor().layersWindow.process();
                            } catch (Exception e) {
                                data.printStackTrace(e);
                            }
                        }
                    });
                }
                // Starts the load check, which assigns the shared timer field again.
                checkIfCorrectlyLoaded();
                Editor.getEditor().mainGUIbar.SelectionChanged();

                // Half a second later an ActivationRefreshListener bound to this window runs once.
                final Timer SelectionChanged = new Timer(500, new ActivationRefreshListener(this));
                SelectionChanged.setRepeats(false);
                SelectionChanged.start();

                // Ruler key handling is attached only while the window is active;
                // componentDeactivated removes it.
                this.svgHandle.getScrollPane().horizontalRuler.addKeyListener();
                try {
                    this.svgHandle.getSelection().activateComponent();
                } catch (Exception e) {
                }

            } catch (Exception e) {
                data.printStackTrace(e);
            }
        } else {
            close();
        }
    }

    @Override
    public final void componentDeactivated() {
        // Mirrors activation: arrow keys off, the held timer and all TM_bar activity stopped,
        // ruler keys and selection activation detached, each step guarded so that one failure does
        // not skip the rest.
        this.enableKeys = false;

        try {
            this.timer.stop();
            Editor.getEditor().TM_bar.stopAll();
        } catch (Exception e) {
        }

        try {
            this.svgHandle.getScrollPane().horizontalRuler.removeKeyListener();
        } catch (Exception e) {
        }

        try {
            this.svgHandle.getSelection().deactivateComponent();
        } catch (Exception e) {
        }
        super.componentDeactivated();
    }

    /**
     * Only the loaded file and a version string are written; readProperties restores fileloaded
     * from the same key.
     */
    final void writeProperties(java.util.Properties p) {
        p.setProperty("version", "1.0");
        p.setProperty("loadedfile", this.fileloaded);
    }

    final void readProperties(java.util.Properties p) {
        String version = p.getProperty("version");
        this.fileloaded = p.getProperty("loadedfile");
    }

    public final void setTitle(String nazev) {
        try {
            // Takes a URL-encoded name whose trailing asterisk marks unsaved changes. For
            // My+View.svg* the decoded title is My View, and the window name is that text wrapped
            // in bold HTML.
            this.titleis = URLDecoder.decode(nazev, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            data.printStackTrace(ex);
        }
        Boolean isModified = false;
        if (this.titleis.endsWith("*")) {
            isModified = true;
            this.titleis = this.titleis.substring(0, this.titleis.length() - 1);
        }
        this.titleis = this.titleis.replace(".svg", "");
        if (isModified) {
            this.setName("<html><b>" + this.titleis + "</b></html>");
        } else {
            this.setName(titleis);
        }

        // When a project is registered for the file's directory, or else for the directory of
        // TM.originalHandleFilePath, the name is prefixed by the project name, plus the separator
        // and the LAYOUTSVIEW text when that directory is not the project path.
        try {
            File file = new File(this.svgHandle.getPath());
            Project projectAkt = data.getProject(file.getParent());
            if (projectAkt == null) {
                file = new File(TM.originalHandleFilePath);
                projectAkt = data.getProject(file.getParent());
            }
            if (projectAkt != null) {

            /* je to component nebo view */
                this.putClientProperty("project", projectAkt.getName());
                this.putClientProperty("jmeno", this.titleis);
                String compPocket2 = " - ";
                if (!projectAkt.getPathProj().equals(file.getParent())) { // je to layout view
                    String compPocket;
                    compPocket = java.io.File.separator + ResourceBundle.getBundle(
                            "org/renvimex/editor/svgeditor/Bundle").getString("LAYOUTSVIEW");
                    compPocket2 = compPocket + compPocket2;
                }
                if (isModified) {
                    this.setName("<html><b>" + projectAkt.getName() + compPocket2 + this.titleis + "</b></html>");
                } else {
                    this.setName(projectAkt.getName() + compPocket2 + this.titleis);
                }
            } else {  // je to komponent
                // Without a project, a file outside the temp directory is labelled with the
                // bundle's COMPONENT text, a colon, and its grandparent and parent folder names:
                // for lib/demo/pump/pump.svg the middle part reads demo, a separator, then pump.
                String TmpDir = System.getProperty("java.io.tmpdir");
                File fle = new File(this.svgHandle.getPath());
                if (!this.svgHandle.getPath().contains(TmpDir)) {
                    File parent = new File(fle.getParent());
                    String cmp = parent.getName();
                    parent = new File(parent.getParent());
                    String prj = parent.getName();
                    String compPocket2 = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("COMPONENT") + ':' + prj + java.io.File.separator + cmp + " - ";
                    if (isModified) {
                        this.setName("<html><b>" + compPocket2 + this.titleis + "</b></html>");
                    } else {
                        this.setName(compPocket2 + this.titleis);
                    }



                } else {

                    // Files in the temp directory show only the plain title.
                    this.setName(this.titleis);

                }
            }
        } catch (Exception ex) {
            data.printStackTrace(ex);
        }

        // The live view text is refreshed later on the event thread, after the window name has
        // changed.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public final void run() {
                setLiveViewText();
            }
        });
    }

    public final String getTitle() {
        return this.titleis;
    }

    public final void setFile(String fl) {
        this.fileloaded = fl;
    }

    public final String getFile() {
        return this.fileloaded;
    }

    public final String getFilePath() {
        String path = "";
        try {
            // Reads fileloaded as a URI, converts it to a URL and URL-decodes the path:
            // file:/a/My%20View.svg gives /a/My View.svg. Any failure is logged and the empty path
            // is returned.
            URI uri = new URI(this.fileloaded);
            URL url = uri.toURL();
            path = java.net.URLDecoder.decode(url.getPath(), "UTF-8");
        } catch (Exception e) {
            data.printStackTrace(e);
        }
        return path;
    }

    @Override
    public final void dragEnter(DropTargetDragEvent event) {
        // These drag callbacks only keep the once-per-drag marker; none of them accepts or rejects
        // the drag.
        this.dragOverAlready = false;
    }    //dragEnter

    @Override
    public final void dragOver(DropTargetDragEvent event) {
        if (dragOverAlready) {
            return;
        }
        dragOverAlready = true;
    }    //dragOver

    @Override
    public final void dropActionChanged(DropTargetDragEvent event) {
    }    //dropActionChanged

    @Override
    public final void dragExit(DropTargetEvent event) {
    }    //dragExit

    @Override
    public final void drop(DropTargetDropEvent event) {
        try {
            // Every drop is accepted as a copy before its data is inspected; the finally block
            // always completes it, refreshes the canvas and marks the handle modified, even when
            // no flavor produced a usable path.
            event.acceptDrop(DnDConstants.ACTION_COPY);
            Transferable transfer = event.getTransferable();
            DataFlavor[] flavors = event.getCurrentDataFlavors();
            for (int i = 0; i < flavors.length; i++) {
                // Each flavor is handled under the shared zamekSvgviewDrop lock so that drop
                // handling in different views does not overlap; a failure in one flavor is logged
                // and the next flavor is tried.
                synchronized (Editor.getEditor().getProperties().zamekSvgviewDrop) {
                    try {
                        Object data = transfer.getTransferData(flavors[i]);

                        if (data instanceof String || data instanceof Node) {
                            Editor.getEditor().getSelectionManager().resetSelection();
                            // The drop point comes from the canvas mouse position, then from the
                            // frame's, and defaults to 10, 10 when neither is known.
                            Point offs = svgHandle.getCanvas().getMousePosition();
                            if (offs == null) {
                                offs = svgHandle.getSVGFrame().getMousePosition();
                            }

                            float x1 = 10;
                            float y1 = 10;
                            if (offs != null) {
                                x1 = (float) offs.getX();    // pozice na canvasu
                                y1 = (float) offs.getY();
                            }
                            Dimension scaledImageSize = svgHandle.getCanvas().getScaledCanvasSize();  // velikost canvasu v px      
                            Point2D scale = svgHandle.getCanvas().getGeometryCanvasSize();  //velikost dokumentu
                            // Converts screen pixels to document units by the ratio of document
                            // size to scaled canvas size: a drop at x 300 on an 800 pixel wide
                            // canvas showing a 400 unit wide document gives x 150.
                            x1 = (float) ((x1 * scale.getX()) / scaledImageSize.getWidth());
                            y1 = (float) ((y1 * scale.getY()) / scaledImageSize.getHeight());
                            int fx = (int) x1;
                            int fy = (int) y1;
                            String filePath = "";
                            // A String flavor is used as the path directly; a Node supplies it
                            // through its DaDfile value.
                            if (data instanceof String) {
                                filePath = (String) data;
                            } else {
                                if (data instanceof Node) {
                                    filePath = (String) ((Node) data).getValue("DaDfile");
                                }
                            }
                            // PNG files use the truncated integer point, snapped by
                            // recalculateGridPoint, for insertImage followed by an element check;
                            // any other path is imported as SVG at the snapped float point.
                            if (filePath.toLowerCase().endsWith(".png")) {
                                Point2D fp = new Point2D.Double(fx, fy);
                                fp = svglib.recalculateGridPoint(fp, true, true, false, false);
                                fx = (int) fp.getX();
                                fy = (int) fp.getY();
                                insertImage(filePath, fx, fy);
                                svgHandle.getSvgElementsManager().checkElements();
                            } else {
                                Point2D fp = new Point2D.Double(x1, y1);
                                fp = svglib.recalculateGridPoint(fp, true, true, false, false);
                                importSVG.importSVG(filePath, (float) fp.getX(), (float) fp.getY());
                            }
                        }
                    } catch (Exception e) {
                        data.printStackTrace(e);
                    }
                }
            }

        } finally {
            event.dropComplete(true);
            svgHandle.getCanvas().refreshCanvasContent(true, false, null);
            svgHandle.setModified(true);
        }
    }    //drop

    protected final void build() {
        // When the window's selected property is set to true while another handle is current, this
        // handle becomes current; the listener is removed later through disposeRunnables.
        VetoableChangeListener listener = new java.beans.VetoableChangeListener() {

            @Override
            public final void vetoableChange(java.beans.PropertyChangeEvent evt) {
                if (evt.getPropertyName() != null) {
                    if (evt.getPropertyName().equals("selected")) {
                        if (Editor.getEditor().getHandlesManager().getCurrentHandle() != svgHandle) {  // changed handle only
                            if ((Boolean) evt.getNewValue() == true) {
                                Editor.getEditor().getHandlesManager().setCurrentHandle(svgHandle.getName());
                            }
                        }
                    }
                }
            }
        };
        addVetoableChangeListener(listener);
        contentPane.setLayout(new BorderLayout());
        contentPane.setBorder(new EmptyBorder(3, 3, 3, 3));

        stateBar = new CanvasStateBar();

        JLabel lblNewLabel = new JLabel();
        lblNewLabel.setText(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/Bundle").getString("Command"));

        BtnRepeatedAction = new JToggleButton("");
        BtnRepeatedAction.setBackground(new Color(204, 204, 204));
        BtnRepeatedAction.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/NEW/repeatedActionDisabled.png")));
        // One 22 by 22 Dimension, taken from the first button's preferred size, sizes every button
        // in the row so that they line up.
        Dimension btnSize = BtnRepeatedAction.getPreferredSize();
        btnSize.setSize(22, 22);
        BtnRepeatedAction.setPreferredSize(btnSize);
        BtnRepeatedAction.setSize(btnSize);
        BtnRepeatedAction.setMinimumSize(btnSize);
        BtnRepeatedAction.setMaximumSize(btnSize);
        BtnRepeatedAction.setFocusable(false);
        BtnRepeatedAction.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                // Each toggle flips the editor-wide mode and then reads it back to choose the icon
                // and tooltip, so the button always shows the stored state.
                Editor.getEditor().getRemanentModeManager().setRemanentMode(!Editor.getEditor().getRemanentModeManager().isRemanentMode());
                if (Editor.getEditor().getRemanentModeManager().isRemanentMode()) {
                    BtnRepeatedAction.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/NEW/repeatedAction.png")));
                    BtnRepeatedAction.setToolTipText(ResourcesManager.bundle.getString("RemanentModeOnItemToolTip"));
                } else {
                    BtnRepeatedAction.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/NEW/repeatedActionDisabled.png")));
                    BtnRepeatedAction.setToolTipText(ResourcesManager.bundle.getString("RemanentModeOffItemToolTip"));
                }
            }
        });

        BtnRulers = new JToggleButton("");
        BtnRulers.setBackground(new Color(204, 204, 204));
        BtnRulers.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/NEW/gridDisabled.png")));
        BtnRulers.setPreferredSize(btnSize);
        BtnRulers.setSize(btnSize);
        BtnRulers.setMinimumSize(btnSize);
        BtnRulers.setMaximumSize(btnSize);
        BtnRulers.setFocusable(false);
        BtnRulers.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                // Rulers are switched on the shared rulers parameters handler, so the change
                // applies to every view.
                RulersParametersManager RM = Editor.getEditor().getHandlesManager().getRulersParametersHandler();
                RM.setRulersEnabled(!RM.areRulersEnabled());
                Boolean isViewShown = RM.areRulersEnabled();
                if (isViewShown) {
                    BtnRulers.setToolTipText(ResourcesManager.bundle.getString("RulersShown"));
                    BtnRulers.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/NEW/rulers.png")));
                } else {
                    BtnRulers.setToolTipText(ResourcesManager.bundle.getString("RulersHidden"));
                    BtnRulers.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/NEW/rulersDisabled.png")));
                }
            }
        });

        BtnSmartGuide = new JToggleButton("");
        BtnSmartGuide.setBackground(new Color(204, 204, 204));
        BtnSmartGuide.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/smartAlign.png")));
        BtnSmartGuide.setPreferredSize(btnSize);
        BtnSmartGuide.setSize(btnSize);
        BtnSmartGuide.setMinimumSize(btnSize);
        BtnSmartGuide.setMaximumSize(btnSize);
        BtnSmartGuide.setFocusable(false);
        BtnSmartGuide.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                // Intelligent snap is stored on the Editor, so this button changes it for every
                // open view.
                setInteligentSnap(!isInteligentSnap());
                if (isInteligentSnap()) {
                    BtnSmartGuide.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/smartAlign.png")));
                    BtnSmartGuide.setToolTipText(ResourcesManager.bundle.getString("inteligentGuidesEnable"));
                } else {
                    BtnSmartGuide.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/smartAlignDisabled.png")));
                    BtnSmartGuide.setToolTipText(ResourcesManager.bundle.getString("inteligentGuidesDisable"));
                }
            }
        });
        // A SmartGuideButtonMouseListener bound to this window handles the button's other mouse
        // use.
        BtnSmartGuide.addMouseListener(new SmartGuideButtonMouseListener(this));

        BtnSnap = new JToggleButton("");
        BtnSnap.setBackground(new Color(204, 204, 204));
        BtnSnap.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/target.png")));
        BtnSnap.setPreferredSize(btnSize);
        BtnSnap.setSize(btnSize);
        BtnSnap.setMinimumSize(btnSize);
        BtnSnap.setMaximumSize(btnSize);
        BtnSnap.setFocusable(false);
        BtnSnap.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                // Snap to points is flipped directly on the Editor field that isSnapToPoints
                // reads.
                Editor.getEditor().snapToPoints = !isSnapToPoints();
                if (isSnapToPoints()) {
                    BtnSnap.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/target.png")));
                    BtnSnap.setToolTipText(ResourcesManager.bundle.getString("snapEnable"));
                } else {
                    BtnSnap.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/hmi/svgeditor/resources/icons/targetDisabled.png")));
                    BtnSnap.setToolTipText(ResourcesManager.bundle.getString("snapDisable"));
                }
            }
        });

        BtnGrid = new JToggleButton("");
        BtnGrid.setBackground(new Color(204, 204, 204));
        BtnGrid.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/NEW/gridDisabled.png")));
        BtnGrid.setPreferredSize(btnSize);
        BtnGrid.setSize(btnSize);
        BtnGrid.setMinimumSize(btnSize);
        BtnGrid.setMaximumSize(btnSize);
        BtnGrid.setFocusable(false);
        BtnGrid.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                GridParametersManager gm = Editor.getEditor().getHandlesManager().getGridParametersHandler();
                // The grid toggle treats the visual state as the current value and stores its
                // opposite.
                gm.setGridEnabled(!gm.isGridEnabledVisual());
                if (gm.isGridEnabledVisual()) {
                    BtnGrid.setToolTipText(ResourcesManager.bundle.getString("GridShown"));
                    BtnGrid.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/NEW/grid.png")));
                } else {
                    BtnGrid.setToolTipText(ResourcesManager.bundle.getString("GridHidden"));
                    BtnGrid.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/NEW/gridDisabled.png")));
                }
            }
        });
        BtnGrid.addMouseListener(new java.awt.event.MouseListener() {

            @Override
            public final void mouseClicked(java.awt.event.MouseEvent evt) {
                // A single right click opens the grid parameters dialog next to the button,
                // separate from the left-click toggle.
                if (SwingUtilities.isRightMouseButton(evt)) {
                    if (evt.getClickCount() == 1) {
                        Editor.getEditor().getHandlesManager().getGridParametersHandler().launchDialog(BtnGrid);
                    }
                }
            }

            @Override
            public final void mousePressed(java.awt.event.MouseEvent evt) {
            }

            @Override
            public final void mouseReleased(java.awt.event.MouseEvent evt) {
            }

            @Override
            public final void mouseEntered(java.awt.event.MouseEvent evt) {
            }

            @Override
            public final void mouseExited(java.awt.event.MouseEvent evt) {
            }
        });

        BtnRot = new JToggleButton("");
        BtnRot.setBackground(new Color(204, 204, 204));
        BtnRot.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/NEW/angleDisabled.png")));
        BtnRot.setFocusable(false);
        BtnRot.setPreferredSize(btnSize);
        BtnRot.setSize(btnSize);
        BtnRot.setMinimumSize(btnSize);
        BtnRot.setMaximumSize(btnSize);
        // Unlike the other buttons, this tooltip stays the same in both states.
        BtnRot.setToolTipText(ResourcesManager.bundle.getString("RotateInDiscreteIntervalsOnly"));
        BtnRot.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                Editor.getEditor().setRotateInDiscreteInterval(!Editor.getEditor().getrotateInDiscreteInterval());
                if (Editor.getEditor().getrotateInDiscreteInterval()) {
                    BtnRot.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/NEW/angle.png")));
                } else {
                    BtnRot.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/NEW/angleDisabled.png")));
                }
            }
        });

        // A RotationButtonMouseListener bound to this window handles the button's other mouse use.
        BtnRot.addMouseListener(new RotationButtonMouseListener(this));

        Btn90Deg = new JToggleButton(""); 
        Btn90Deg.setBackground(new Color(204, 204, 204));
        Btn90Deg.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/NEW/squareModeDisabled.png")));
        Btn90Deg.setPreferredSize(btnSize);
        Btn90Deg.setSize(btnSize);
        Btn90Deg.setMinimumSize(btnSize);
        Btn90Deg.setMaximumSize(btnSize);
        Btn90Deg.setFocusable(false);
        Btn90Deg.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                Editor.getEditor().getConstraintLinesModeManager().setConstraintLines(!Editor.getEditor().getConstraintLinesModeManager().constraintLines());
                if (Editor.getEditor().getConstraintLinesModeManager().constraintLines()) {
                    Btn90Deg.setToolTipText(ResourcesManager.bundle.getString("ConstraintLinesModeOnItemToolTip"));
                    Btn90Deg.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/NEW/squareMode.png")));
                } else {
                    Btn90Deg.setToolTipText(ResourcesManager.bundle.getString("ConstraintLinesModeOffItemToolTip"));
                    Btn90Deg.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/NEW/squareModeDisabled.png")));
                }
            }
        });
        BtnClosedPaths = new JToggleButton("");
        BtnClosedPaths.setBackground(new Color(204, 204, 204));
        BtnClosedPaths.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/NEW/closedModeDisabled.png")));
        BtnClosedPaths.setPreferredSize(btnSize);
        BtnClosedPaths.setSize(btnSize);
        BtnClosedPaths.setMinimumSize(btnSize);
        BtnClosedPaths.setMaximumSize(btnSize);
        BtnClosedPaths.setFocusable(false);
        BtnClosedPaths.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
                Editor.getEditor().getClosePathModeManager().setShouldClosePath(!Editor.getEditor().getClosePathModeManager().shouldClosePath());
                if (Editor.getEditor().getClosePathModeManager().shouldClosePath()) {
                    BtnClosedPaths.setToolTipText(ResourcesManager.bundle.getString("ClosePathModeOnItemToolTip"));
                    BtnClosedPaths.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/NEW/closedMode.png")));
                } else {
                    BtnClosedPaths.setToolTipText(ResourcesManager.bundle.getString("ClosePathModeOffItemToolTip"));
                    BtnClosedPaths.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/NEW/closedModeDisabled.png")));
                }
            }
        });

        CMD = new JTextField();
        CMD.setBackground(new Color(204, 204, 204));

        CMD.setFont(new Font("Lucida Grande", Font.BOLD, 11));
        CMD.addActionListener(new java.awt.event.ActionListener() {

            @Override
            public final void actionPerformed(java.awt.event.ActionEvent evt) {
            }
        });

        // While the command field has focus, arrow-key moving is off on the frame of whichever
        // handle is current, and it comes back on when focus leaves.
        CMD.addFocusListener(new java.awt.event.FocusAdapter() {

            @Override
            public final void focusGained(java.awt.event.FocusEvent evt) {
                if (Editor.getEditor().getHandlesManager().getCurrentHandle() != null) {
                    Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().enableKeys = false;
                }
            }

            @Override
            public final void focusLost(java.awt.event.FocusEvent evt) {
                if (Editor.getEditor().getHandlesManager().getCurrentHandle() != null) {
                    Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().enableKeys = true;
                }
            }
        });

        CMD.addKeyListener(new KeyAdapter() {

            @Override
            public final void keyTyped(KeyEvent evt) {
                // Enter runs the text as a command and records it unless it matches the newest
                // history entry ignoring case: typing move, then MOVE, then move leaves one entry.
                if (evt.getKeyChar() == '\n') {
                    String s = CMD.getText();
                    cli.runCli(s);
                    if (cmdlist.size() > 0) {
                        String lastcommand = (String) cmdlist.get(cmdlist.size() - 1);
                        if (!lastcommand.equalsIgnoreCase(s)) {
                            cmdlist.add(s);
                        }
                    } else {
                        cmdlist.add(s);
                    }
                    CMD.setText("");
                }
            }

            @Override
            public final void keyPressed(KeyEvent evt) {
                // Recalling pops the entry off the history, so each entry can be recalled only once.
                if (evt.getKeyCode() == KeyEvent.VK_UP) { // up arrow recalls the last command
                    // With an empty history the up arrow leaves the field unchanged.
                    if (cmdlist.size() > 0) {
                        String lastcommand = (String) cmdlist.get(cmdlist.size() - 1);
                        CMD.setText(lastcommand);
                        cmdlist.remove(cmdlist.size() - 1);
                    }
                }
            }
        });

        JPanel panel = new JPanel();

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(panel);
        panel.setLayout(layout);
        // Left to right: a 16 pixel indent, the eight toggle buttons 2 pixels apart, 3 pixels, the
        // stretching command field with preferred width 316, then the state bar.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(16)
                .addComponent(BtnRepeatedAction)
                .addGap(2)
                .addComponent(BtnSmartGuide)
                .addGap(2)
                .addComponent(BtnSnap)
                .addGap(2)
                .addComponent(BtnGrid)
                .addGap(2)
                .addComponent(BtnRulers)
                .addGap(2)
                .addComponent(BtnRot)
                .addGap(2)
                .addComponent(Btn90Deg)
                .addGap(2)
                .addComponent(BtnClosedPaths)
                .addGap(3)
                .addComponent(CMD, GroupLayout.DEFAULT_SIZE, 316, Short.MAX_VALUE)
                .addComponent(stateBar)
                .addContainerGap()));
        // All members share one baseline-aligned row with no gap below it.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                .addComponent(BtnRepeatedAction)
                .addComponent(BtnSmartGuide)
                .addComponent(BtnSnap)
                .addComponent(BtnGrid)
                .addComponent(BtnRulers)
                .addComponent(BtnRot)
                .addComponent(Btn90Deg)
                .addComponent(BtnClosedPaths)
                .addComponent(CMD, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(stateBar))
                .addGap(0, 0, 0)));

        // The button row sits at the bottom of contentPane and the canvas scroll pane in its
        // center.
        contentPane.add(panel, "South");

        // The scroll pane is built from the handle given to setData, so setData has to run before
        // the window opens.
        scrollpane = new SVGScrollPane(this.svgHandle);

        contentPane.add(this.scrollpane, "Center");
        final svgviewTopComponent self = this;
        // Polls one shot at a time every 100 ms until the document's root element exists and
        // ReadVoditka succeeds; self is used because this inside the listener refers to the
        // anonymous class.
        timerVoditka = new Timer(100, new java.awt.event.ActionListener() {

            @Override
            public final void actionPerformed(final java.awt.event.ActionEvent evt) {
                self.timerVoditka.stop();
                if (voditkaNactena == false) {
                    if (self.scrollpane != null) {
                        if (self.scrollpane.getSVGCanvas() != null) {
                            if (self.scrollpane.getSVGCanvas().getDocument() != null) {
                                SVGDocument doc = self.scrollpane.getSVGCanvas().getDocument();
                                if (doc.getRootElement() != null) {
                                    voditkaNactena = ReadVoditka();
                                } else {
                                    timerVoditka.setRepeats(false);
                                    timerVoditka.start();
                                }
                            }
                        }
                    }

                }
                if (voditkaNactena == false) {
                    timerVoditka.setRepeats(false);
                    timerVoditka.start();
                }
            }
        });
        timerVoditka.setRepeats(false);
        timerVoditka.start();

        disposeRunnables.add(new Runnable() {

            @Override
            public void run() {
                removeVetoableChangeListener(listener);
            }
        });
    }

    /**
     * Replaces the scroll pane with one built for the current svgHandle in the same center slot.
     */
    public final void reinitHandle() { // when frame reinit handle 
        this.contentPane.remove(scrollpane);
        scrollpane = new SVGScrollPane(this.svgHandle);
        this.contentPane.add(this.scrollpane, "Center");

    }

    public final void BtnRotPopupHide() { // if no click or KillFocus hide 
        BtnRotTimer.stop();
        BtnRotPopup.setVisible(false);
    }

    /**
     * Forces discrete rotation on and sets BtnRot's icon from the value read back.
     */
    public final void BtnRotSet() {
        Editor.getEditor().setRotateInDiscreteInterval(true);
        if (Editor.getEditor().getrotateInDiscreteInterval()) {
            BtnRot.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/NEW/angle.png")));
        } else {
            BtnRot.setIcon(new ImageIcon(getClass().getResource("/org/renvimex/editor/svgeditor/gui/Icon/NEW/angleDisabled.png")));
        }
    }

    public final void displayFrame(Dimension deskSize) {
        validate();
    }

    /**
     * Runs the registered cleanups, empties the panels, disposes the scroll pane and drops the
     * references; afterwards getCanvas returns null. The null checks let a second call pass
     * without error.
     */
    public final void disposeFrame() {
        if (this.disposeRunnables != null) {
            for (Runnable r : this.disposeRunnables) {
                r.run();
            }
        }
        if (this.contentPane != null) {
            this.contentPane.removeAll();
        }
        if (this.stateBar != null) {
            this.stateBar.removeAll();
        }
        if (this.scrollpane != null) {
            this.scrollpane.dispose();
        }
        this.removeAll();
        if (this.menuitem != null) {
            ActionListener[] aL = this.menuitem.getActionListeners();
            if (aL != null) {
                for (ActionListener listener : aL) {
                    this.menuitem.removeActionListener(listener);
                }
            }
        }
        this.svgHandle = null;
        this.menuitem = null;
        this.contentPane = null;
        this.scrollpane = null;
        this.stateBar = null;
        this.disposeRunnables = null;
    }

    public final void setSVGFrameLabel(String label) {
        String tmpSt = "";

        // Keeps the last URI segment of the label, decoded. For dir/My View.svg the URI ends in
        // My%20View.svg and this yields My View.svg, which gets an asterisk when the handle is
        // modified.
        try {
            File tmpFile = new File(label);
            URI tmpURI = tmpFile.toURI();
            tmpSt = tmpURI.toASCIIString();
            int nn = tmpSt.lastIndexOf("/");
            if (nn != -1) {
                tmpSt = tmpSt.substring(nn + 1, tmpSt.length());
            }
            tmpSt = URIEncoderDecoder.decode(tmpSt);
            tmpSt = new String(tmpSt.getBytes(Charset.defaultCharset().name()));

        } catch (Exception e) {
            data.printStackTrace(e);
        }

        // When no name could be derived, the raw label is used if it is non-empty.
        if (tmpSt.equals("")) {
            if (label != null) {
                if (!label.equals("")) {
                    tmpSt = label;
                }
            }
        }

        if (this.svgHandle.isModified()) {
            tmpSt += "*";
        }

        this.menuitem.setText(tmpSt);

        try {
            // The name is URL-encoded because setTitle decodes it again; the asterisk passes
            // through and setTitle turns it into bold text.
            this.setTitle(URLEncoder.encode(tmpSt, "UTF-8"));
        } catch (UnsupportedEncodingException ex) {
            data.printStackTrace(ex);
        }
    }

    public final void moveFrameToBack() {
    }

    public final void moveFrameToFront() {
    }

    public final void removeFromDesktop() {
    }

    public final JMenuItem getFrameMenuItem() {
        return this.menuitem;
    }

    public final SVGScrollPane getScrollpane() {
        return this.scrollpane;
    }

    public final SVGCanvas getCanvas() {
        if (this.scrollpane != null) {
            return this.scrollpane.getSVGCanvas();
        } else {
            return null;
        }

    }

    public final CanvasStateBar getStateBar() {
        return this.stateBar;
    }

    private void insertImage(String file, Integer mx, Integer my) {
        Image picture = Toolkit.getDefaultToolkit().getImage(file);
        ImageIcon icon = new ImageIcon(picture);
        Integer height = icon.getIconHeight();
        Integer width = icon.getIconWidth();

        // ImageIcon waits for the image to load, so a file that cannot be read gives non-positive
        // sizes and nothing is inserted.
        if ((width > 0) && (height > 0)) {

            // The image goes into the editor's current handle, not svgHandle; the two are the same
            // whenever this view is active.
            SVGHandle handleTmp = Editor.getEditor().getHandlesManager().getCurrentHandle();

            SVGDocument doc = handleTmp.getCanvas().getDocument();
            Element svgRoot = doc.getRootElement();
            Element image = doc.createElementNS(doc.getDocumentElement().getNamespaceURI(), "image");
            String heightStr = height.toString();
            String widthStr = width.toString();

            // x and y are the snapped drop point, while width and height are the PNG's pixel size.
            image.setAttributeNS(doc.getNamespaceURI(), "x", mx.toString());
            image.setAttributeNS(doc.getNamespaceURI(), "y", my.toString());

            image.setAttributeNS(doc.getNamespaceURI(), "width", widthStr);
            image.setAttributeNS(doc.getNamespaceURI(), "height", heightStr);
            image.setAttributeNS(doc.getNamespaceURI(), "style", "fill:#ffffff;stoke:#ffffff;");

            File selFile = new File(file);
            // The base id is the file name without .png and without spaces.
            String targetId = selFile.getName().replace(".png", "").replace(" ", "");

            ArrayList ids = new ArrayList();
            svglib.checkId(svgRoot, ids, null);
            // find the first id not yet used in the document
            int nn = 1;
            String newnid = targetId;
            // Numeric suffixes start at 2: with ids logo and logo2 already present, a dropped
            // logo.png gets id logo3.
            while (nn < 10000) {
                if (ids.contains(newnid)) {
                    nn++;
                    newnid = targetId + (nn);
                } else {
                    break;
                }
            }

            targetId = newnid;
            image.setAttributeNS(doc.getNamespaceURI(), "id", targetId);

            try {
                String imagebase64 = encodeFileBase64(file);
                // The PNG bytes are embedded as a base64 data URI, so the drawing keeps the
                // picture even if the file is moved.
                image.setAttributeNS("http://www.w3.org/1999/xlink", "xlink:href", "data:image/png;base64," + imagebase64);
                image.setAttributeNS(null, "preserveAspectRatio", "xMidYMid meet"); // Aspect Ratio
            } catch (Exception ex) {
                data.printStackTrace(ex);
            }
            // With layers enabled the image goes into the active layer, otherwise directly under
            // the root.
            if (Editor.getEditor().isLayer) {
                Element layer = Editor.getEditor().getHandlesManager().getCurrentHandle().getActiveLayerElement();
                layer.appendChild(image);
            } else {
                svgRoot.appendChild(image);
            }

            // Refreshes the canvas and marks the current handle modified so that the close prompts
            // offer a save.
            Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().refreshCanvasContent(true, true, null);
            Editor.getEditor().getHandlesManager().getCurrentHandle().setModified(true);
        }

    }

    private static String encodeFileBase64(String fileName) {

        String imageString = "";
        try {
            File image = new File(fileName);
            // Reading a Image file from file system
            FileInputStream imageInFile = null;

            // Reads the whole file into a buffer sized to its length and encodes it with
            // Base64.encodeBytes; any failure is logged and the empty result is returned.
            byte imageData[] = new byte[(int) image.length()];
            imageInFile = new FileInputStream(image);
            imageInFile.read(imageData);

            //  Converting Image byte array into Base64 String

            imageString = Base64.encodeBytes(imageData);


        } catch (Exception e) {
            data.printStackTrace(e);
        }

        return imageString;
    }

    public final boolean isSelected() {
        // Reports true whatever the window's actual state.
        return true;
    }

    public final boolean isSnapToPoints() {
        // Snap settings live on the shared Editor, so every view reports the same values.
        return Editor.getEditor().snapToPoints;
    }

    public final Boolean isInteligentSnap() {
        return Editor.getEditor().inteligentSnap;
    }

    public final void setInteligentSnap(Boolean vals) {
        Editor.getEditor().inteligentSnap = vals;
    }

    public final void AddHorizontalVoditko(Double vl) {
        // Appends without checking for duplicates; the value is persisted only when SaveVoditka
        // runs.
        voditkoHorValues.add(vl);
    }

    public final void AddVerticalVoditko(Double vl) {
        voditkoVerValues.add(vl);
    }

    public final Boolean isVoditko() {
        // A visible grid always gives false. With the grid hidden, intelligent snap or snap to
        // points gives true; otherwise the result is true only when some voditko value exists. For
        // example, hidden grid, both snaps off and one horizontal value gives true.
        GridParametersManager gm = Editor.getEditor().getHandlesManager().getGridParametersHandler();
        if (isInteligentSnap() || isSnapToPoints()) {
            if (gm.isGridEnabledVisual()) {
                return false;
            }
            return true;
        } else {
            if (gm.isGridEnabledVisual()) {
                return false;
            }

            return voditkoVerValues.size() > 0 || voditkoHorValues.size() > 0;
        }
    }

    public final ArrayList getVoditkoHorizontalValues() {
        return voditkoHorValues;
    }

    public final ArrayList getVoditkoVerticallValues() {
        return voditkoVerValues;
    }

    public final void SaveVoditka() {
        try {
            // Copies both lists into a VoditkaUlozena, serialises it with Gson and stores the JSON
            // on the SVG root as the prefixed inkscape:voditka attribute, where ReadVoditka finds
            // it under the local name voditka; failures are ignored and leave any earlier
            // attribute in place.
            VoditkaUlozena vlU = new VoditkaUlozena();
            for (int i = 0; i < voditkoHorValues.size(); i++) {
                vlU.voditkoHorValues.add(voditkoHorValues.get(i));
            }
            for (int i = 0; i < voditkoVerValues.size(); i++) {
                vlU.voditkoVerValues.add(voditkoVerValues.get(i));
            }

            Gson voditka = new com.google.gson.Gson();
            String data = voditka.toJson(vlU, VoditkaUlozena.class);

            if (data != null) {
                if (!data.isEmpty()) {
                    SVGDocument document = svgHandle.getCanvas().getDocument();
                    SVGSVGElement root = document.getRootElement();
                    root.setAttributeNS("http://www.inkscape.org/namespaces/inkscape", "inkscape:voditka", data);
                }
            }
        } catch (Exception e) {
        }
    }

    public final Boolean ReadVoditka() {
        // Returns true once the document could be read, even when nothing was stored; false means
        // an exception, such as no canvas yet, and makes the poll timer in build try again.
        Boolean nactena = false;
        try {
            SVGDocument document = svgHandle.getCanvas().getDocument();
            SVGSVGElement root = document.getRootElement();
            String compdata = root.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "voditka");

            Gson voditka = new com.google.gson.Gson();
            VoditkaUlozena vlU = voditka.fromJson(compdata, VoditkaUlozena.class);

            // When nothing decodes, vlU is null and both lists keep their current values.
            if (vlU != null) {
                if (vlU.voditkoHorValues != null) {
                    if (vlU.voditkoHorValues.size() > 0) {
                        // A stored list replaces the current one only when it is non-empty, so an
                        // empty stored list leaves the values in memory untouched.
                        this.voditkoHorValues = new ArrayList<Double>();
                        for (int i = 0; i < vlU.voditkoHorValues.size(); i++) {
                            this.voditkoHorValues.add(vlU.voditkoHorValues.get(i));
                        }

                    }
                }

                if (vlU.voditkoVerValues != null) {
                    if (vlU.voditkoVerValues.size() > 0) {
                        this.voditkoVerValues = new ArrayList<Double>();
                        for (int i = 0; i < vlU.voditkoVerValues.size(); i++) {
                            this.voditkoVerValues.add(vlU.voditkoVerValues.get(i));
                        }

                    }
                }
            }

            nactena = true;

        } catch (Exception e) {
        }

        return nactena;
    }

    // Keeps the snap settings popup open while the pointer stays over it, hides it otherwise.
    static void keepSnapPopupWhileHovered(svgviewTopComponent component, int x, int y) {
        // The hover box runs from 5 pixels left of and above the given point to 15 pixels past the
        // panel size: for x 100, y 200 and a 150 by 80 panel, screen x 95 to 260 and y 195 to 290
        // keep the popup.
        Point point = new Point(x - 5, y - 5);
        PointerInfo pointerInfo = MouseInfo.getPointerInfo();
        Point location = pointerInfo.getLocation();
        double maxX = point.getX() + component.BtnIntSnapPopupPanel.getWidth() + 15.0;
        double maxY = point.getY() + component.BtnIntSnapPopupPanel.getHeight() + 15.0;
        if (!(location.getX() < point.getX()) && !(location.getX() > maxX) && !(location.getY() < point.getY())
                && !(location.getY() > maxY)) {
            component.BtnSnapTimer.start();
        } else if (component.BtnIntSnapPopup != null) {
            component.BtnIntSnapPopup.setVisible(false);
        }
    }

    // Keeps the rotation step popup open while the pointer stays over it, hides it otherwise.
    static void keepRotPopupWhileHovered(svgviewTopComponent component, int x, int y) {
        // Uses the same box rule as the snap popup, sized by BtnRotPanel, and restarts BtnRotTimer
        // instead of hiding while the pointer is inside.
        Point point = new Point(x - 5, y - 5);
        PointerInfo pointerInfo = MouseInfo.getPointerInfo();
        Point location = pointerInfo.getLocation();
        double maxX = point.getX() + component.BtnRotPanel.getWidth() + 15.0;
        double maxY = point.getY() + component.BtnRotPanel.getHeight() + 15.0;
        if (!(location.getX() < point.getX()) && !(location.getX() > maxX) && !(location.getY() < point.getY())
                && !(location.getY() > maxY)) {
            component.BtnRotTimer.start();
        } else if (component.BtnRotPopup != null) {
            component.BtnRotPopup.setVisible(false);
        }
    }

    /**
     * Savable registered for this view while it has unsaved changes; modify adds it to ic, and
     * handleSave or detach remove it from ic and unregister it.
     */
    class ViewSavable extends AbstractSavable implements Icon {

        private svgviewTopComponent view;
        {
            // The instance initializer binds the enclosing view and registers with the savable
            // registry at construction, so modify only has to add the savable to ic.
            view = svgviewTopComponent.this;
            register();
        }

        @Override
        protected String findDisplayName() {
            // Labelled by the handle's name, or blank once disposeFrame has dropped the handle.
            String nn = "";
            if (view.svgHandle != null) {
                nn = view.svgHandle.getName();
            }
            return nn;
        }

        public final void detach() {
            view.ic.remove(this);
            unregister();
        }

        @Override
        protected void handleSave() {
            // Time machine mode saves the sequences; otherwise only a modified drawing is written
            // and its flag cleared. Either way the savable then removes itself, so the next edit
            // makes a new one.
            if (view.isTimeMachine) {
                Editor.getEditor().TM_bar.save();
            } else {
                if (view.svgHandle != null) {
                    if (view.svgHandle.isModified()) {
                        Editor.getEditor().getIOManager().getFileSaveManager().saveHandleDocument(view.svgHandle, false, null);
                        view.svgHandle.setModified(false);
                    }
                }
            }

            view.ic.remove(this);
            unregister();
        }

        @Override
        public boolean equals(Object other) {
            // Two savables are equal exactly when they belong to the same view; hashCode follows
            // the same rule by using the view's hash.
            if (other instanceof ViewSavable) {
                ViewSavable otherCopy = (ViewSavable) other;
                // savables are equal if they belong to the same view
                return view == otherCopy.view;
            }
            return false;
        }

        @Override
        public int hashCode() {
            return view.hashCode();
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            // The icon methods all delegate to viewIcon.
            viewIcon.paintIcon(c, g, x, y);
        }

        @Override
        public int getIconWidth() {
            return viewIcon.getIconWidth();
        }

        @Override
        public int getIconHeight() {
            return viewIcon.getIconHeight();
        }
    }
}
