/*
 * Builds the editor's main Swing toolbar from titled button groups and keeps each button's
 * enabled, selected and icon state in step with the editor. createToolbars creates every group and
 * gives each button a handler that calls into the global Editor: its clipboard, shape, order, path
 * and flip modules, the zoom manager and file saving. It adds each group to mainBar with fixed
 * gaps between groups. Many editing handlers first refuse to act while the current frame is in
 * time-machine mode, and shape handlers also refuse on a locked layer. selectionModeChanged,
 * LineModuleModeChanged and SelectionChanged refresh the buttons from editor and SelectionHandler
 * state, and they need createToolbars to have run first.
 */
package org.renvimex.editor.svgeditor.toolbar;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collection;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Timer;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;

import org.jdesktop.swingx.util.OS;
import org.renvimex.editor.newLibrary.libraryDialog;
import org.renvimex.editor.svgeditor.shadow;
import org.renvimex.editor.svgeditor.svglib.getCreationString;
import org.renvimex.editor.svgeditor.svglib.svglib;
import org.renvimex.editor.svgeditor.toolbar.lineMode.lineMode;
import org.renvimex.hmi.svgeditor.Editor;
import org.renvimex.hmi.svgeditor.actions.clipboard.ClipboardModule;
import org.renvimex.hmi.svgeditor.actions.dom.FlipModule;
import org.renvimex.hmi.svgeditor.actions.dom.OrderModule;
import org.renvimex.hmi.svgeditor.actions.dom.PathOperationsModule;
import org.renvimex.hmi.svgeditor.actions.menubar.EditorMenuBar;
import org.renvimex.hmi.svgeditor.buttons.EffectLabel;
import org.renvimex.hmi.svgeditor.buttons.LiveViewLabel;
import org.renvimex.hmi.svgeditor.buttons.ScriptLabel;
import org.renvimex.hmi.svgeditor.buttons.UsedTagsLabel;
import org.renvimex.hmi.svgeditor.display.handle.SVGHandle;
import org.renvimex.hmi.svgeditor.display.selection.Selection;
import org.renvimex.hmi.svgeditor.properties.ResourceDialog;
import org.renvimex.hmi.svgeditor.resources.ResourcesManager;
import org.renvimex.hmi.svgeditor.selection.SelectionModule;
import org.renvimex.hmi.svgeditor.shape.AbstractShape;
import org.renvimex.hmi.svgeditor.shape.GroupShape;
import org.renvimex.hmi.svgeditor.shape.path.PathShape;
import org.renvimex.layers.LayerButtons;
import org.renvimex.layers.LayerItemPanelCombo;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;

/**
 * All toolbar components are fields, and this class has no constructor that builds them. Every
 * component field stays null until createToolbars runs. selectionModeChanged,
 * LineModuleModeChanged and SelectionChanged use these fields directly, so they must only be
 * called after createToolbars.
 */
public class newGUIToolbar {
    
    /**
     * Outer toolbar that receives every group bar, the rigid gaps and the horizontal glue. Almost
     * every handler gives it keyboard focus once its action has run.
     */
    public JToolBar mainBar;
    /**
     * Titled button groups. Each is created in createToolbars and gets its buttons as pairs
     * through addTuple before being added to mainBar.
     */
    public GUIToolbar barFile;
    public GUIToolbar barSelection;
    public GUIToolbar barZOOM;
    public GUIToolbar barElements;
    public GUIToolbar barGroup;
    public GUIToolbar barLevels;
    public GUIToolbar barLayers;
    public GUIToolbar barModify;
    public GUIToolbar barPLC;
    public GUIToolbar barEdit;

    /**
     * Kept as a field because selectionModeChanged shows it selected whenever the selection
     * manager is in ZOOM_MODE. Its own handler never clears that state.
     */
    private ToolBarButton zoomSelectionButton;

    /**
     * Drawing-tool buttons. selectionModeChanged sets their selected state from the class of the
     * shape the selection manager is currently drawing, so at most one of them shows as selected.
     */
    private ToolBarButton lineButton;
    /**
     * Package-visible, unlike the other shape buttons. It is driven by a PathButtonMouseListener
     * built with this toolbar, and LineModuleModeChanged swaps its icon to show the path module's
     * mode.
     */
    ToolBarButton pathButton;
    private ToolBarButton circleButton;
    private ToolBarButton ellipseButton;
    private ToolBarButton rectButton;
    private ToolBarButton squareButton;
    private ToolBarButton textShapeButton;
    private ToolBarButton imageButton;
    /**
     * Group and stacking-order buttons. SelectionChanged switches the group icons between their
     * normal and Sel variants and enables the order buttons only for a selection on a single
     * layer.
     */
    public ToolBarButton bGroupGroup;
    public ToolBarButton bGroupUnGroup;
    public ToolBarButton bLevelsRise;
    public ToolBarButton bLevelsRiseTop;
    public ToolBarButton bLevelsLower;
    public ToolBarButton bLevelsLowerBottom;
    public ToolBarButton bLayersRise;
    public ToolBarButton bLayersRiseTop;
    public ToolBarButton bLayersLower;
    public ToolBarButton bLayersLowerBottom;
    public ToolBarButton bGroupEnterGroup;
    public ToolBarButton bGroupExitGroup;
    public ToolBarButton bSelectionLock;
    public ToolBarButton bSelectionUnlock;

    /**
     * Clipboard buttons. SelectionChanged enables Paste, Paste Dimensions and Paste PLC from the
     * clipboard content, and Copy, Cut and Delete only when something is selected.
     */
    public ToolBarButton bEditCut;
    public ToolBarButton bEditCopy;
    public ToolBarButton bEditPaste;
    public ToolBarButton bEditPasteDimensions;
    public ToolBarButton bEditDelete;
    public ToolBarButton bEditPastePLC;

    /**
     * Modify buttons. SelectionChanged enables several of them by selection size: Align and the
     * path operations need at least two selected elements, and Distribute needs at least three.
     */
    public ToolBarButton bModifyAlign;
    public ToolBarButton bModifyDistribute;
    public ToolBarButton bModifyMerge;
    public ToolBarButton bModifyIntersection;
    public ToolBarButton bModifySubtraction;
    public ToolBarButton bModifyConvertToPath;
    public ToolBarButton bModifyFlipH;
    public ToolBarButton bModifyFlipV;
    public ToolBarButton bModifyDelete;
    public ToolBarButton bModifyTrim;
    public ToolBarButton bModifyRotate;
    public ToolBarButton bModifyScale;
    public ToolBarButton bModifyMove;
    public ToolBarButton bModifyMeasure;

    /**
     * Layer chooser and layer buttons. They share one pair in layerToolBar, and every
     * SelectionChanged call refreshes them through refreshMe and updateSel.
     */
    public LayerItemPanelCombo layerCombo;
    public GUIToolbar layerToolBar;
    public LayerButtons layerButtons;
    /**
     * Extra draw and modify buttons. bShadow calls switchShadow on a new shadow object, bBlend
     * pops up the blend menu, bShapes opens the library dialog, and bArea starts rectangle drawing
     * with drawing-area mode turned on.
     */
    public ToolBarButton bShadow;
    public ToolBarButton bBlend;
    public ToolBarButton bArea;
    public ToolBarButton bShapes;
    
    private boolean boolGroup = false;
    private boolean boolUnGroup = false;
    private boolean boolGroupEnter = false;
    private boolean boolGroupExit = false;

    /**
     * Created on the first click of bShapes and kept afterwards. Later clicks show the same dialog
     * object and call reset on it instead of building a new one.
     */
    private libraryDialog libraryDialogInstance = null;
    /** The library window of the components action (set by libraryDialog). */
    public libraryDialog LibraryDialog = null;
    public Timer timer;
    
    /**
     * Status labels. createToolbars creates them, adds them to the module manager's tools bar, and
     * also hands them to addTuple for the script and time groups.
     */
    public LiveViewLabel buttonLiveView = null;
    private ScriptLabel scriptLabel = null;
    private EffectLabel effectLabel = null;
    private UsedTagsLabel usedTagsLabel = null;
    public colorComponent selectColor;

    /**
     * Builds every group in a fixed order: file, edit, zoom, draw, group, level, modify, layer,
     * time, then the script group pushed to the right end. It finishes by calling both refresh
     * methods. Each call creates a new mainBar and new button objects, and adds new status labels
     * to the tools bar again.
     */
    public void createToolbars() {

        // Width in pixels of the rigid gap placed after most groups. Its height is 0, so the gap
        // adds horizontal space only.
        Integer bSize = 8;
        
        // A new JToolBar for each call. Setting it not floatable stops the user from dragging it
        // out of the window.
        mainBar = new JToolBar();
        mainBar.setFloatable(false);
        
        // FILE MENU

        final ResourceBundle bundle = ResourcesManager.bundle;

        SVGHandle currentHandle = Editor.getEditor().getHandlesManager().getCurrentHandle();
        
        // Group titles and all warning texts come from this toolbar bundle, while tooltips come
        // from ResourcesManager.bundle. The handlers look this bundle up by name again on every
        // click; ResourceBundle returns its cached copy after the first load.
        ResourceBundle bundle1 = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle");
        barFile = new GUIToolbar(bundle1.getString("FILE"));
        
        // The simple handlers follow the same three steps: run the action, clear the button's
        // selected state so it does not stay shown as pressed, then return keyboard focus to
        // mainBar.
        final ToolBarButton undoButton = barFile.createButton("undo");
        undoButton.setToolTipText(bundle.getString("labelundo"));
        undoButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                GUIActions.undoAction();
                undoButton.setSelected(false);
                mainBar.requestFocus();
            }
        });

        final ToolBarButton redoButton = barFile.createButton("redo");
        redoButton.setToolTipText(bundle.getString("labelredo"));
        redoButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                // Redo is delegated to GUIActions, like undo, so the toolbar keeps no undo state
                // of its own.
                GUIActions.redoAction();
                redoButton.setSelected(false);
               mainBar.requestFocus();
            }
        });
      
        final ToolBarButton saveButton = barFile.createButton("save");
        saveButton.setToolTipText(bundle.getString("FileSaveItemLabel"));
        saveButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                // A frame in time-machine mode is saved through the editor's TM_bar. Any other
                // frame goes to the file save manager with the current handle, false and null.
                // Both paths use whichever handle is current at the moment of the click.
                if (Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isTimeMachine) {
                    Editor.getEditor().TM_bar.save();
                } else {
                    Editor.getEditor().getIOManager().getFileSaveManager()
                            .saveHandleDocument(Editor.getEditor().getHandlesManager().getCurrentHandle(), false, null);
                }
                saveButton.setSelected(false);
                mainBar.requestFocus();
            }
        });

        final ToolBarButton saveAllButton = barFile.createButton("saveAll");
        saveAllButton.setToolTipText(bundle.getString("FileSaveAllItemLabel"));
        saveAllButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                // Saving all open documents is left entirely to GUIActions.saveAllAction; this
                // handler only resets the button and focus.
                GUIActions.saveAllAction();
                saveAllButton.setSelected(false);
                mainBar.requestFocus();
            }
        });

        // Buttons are placed two at a time. The order of the addTuple calls and which button is
        // the first argument decide where each button lands within its group.
        barFile.addTuple(undoButton, saveButton);
        barFile.addTuple(redoButton, saveAllButton);   
        mainBar.add(barFile);
       
        // The same 8-pixel gap follows most groups so the groups stay visually apart.
        mainBar.add(Box.createRigidArea(new Dimension(bSize,0)));
        
        // EDIT MENU
        barEdit = new GUIToolbar(bundle1.getString("EDIT"));
        
        bEditCut = barEdit.createButton("cut");
        bEditCut.setToolTipText(bundle.getString("Cut"));
        bEditCut.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                
                // The time-machine lookup sits in a try with an empty catch. Any exception along
                // the chain, for example when there is no current handle or frame, leaves the flag
                // false and the cut goes ahead.
                Boolean TMallowed = false;
                try {
                    TMallowed = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isTimeMachine;
                } catch (Exception e) {
                }

                 // In time-machine mode the edit is refused with a warning dialog centred on the
                 // main window, and the clipboard module is not called at all.
                 if (TMallowed == true) {
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("youcannotperformthisoperationintm"), ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("NotAllowed"),
                    JOptionPane.WARNING_MESSAGE);

                } else {
                    // The clipboard module is looked up by name on every click and cast to
                    // ClipboardModule. The copy, delete and paste handlers below repeat this
                    // lookup.
                    ClipboardModule clipboardModuleInstance = (ClipboardModule) Editor.getEditor().getModule("Clipboard");
                    clipboardModuleInstance.cut();
                }
                bEditCut.setSelected(false);
                mainBar.requestFocus();
            }
        });

        bEditCopy = barEdit.createButton("copy");
        bEditCopy.setToolTipText(bundle.getString("Copy"));
        bEditCopy.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                ClipboardModule clipboardModuleInstance = (ClipboardModule) Editor.getEditor().getModule("Clipboard");
                clipboardModuleInstance.copy();
                bEditCopy.setSelected(false);
                // Paste is enabled right away, before the next SelectionChanged call recomputes it
                // from the clipboard content, so the user can paste at once after copying.
                bEditPaste.setEnabled(true);
                mainBar.requestFocus();
            }
        });

        bEditDelete = barEdit.createButton("delete");
        bEditDelete.setToolTipText(bundle.getString("Delete"));
        bEditDelete.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                
                Boolean TMallowed = false;
                
                try {
                    // Delete uses the same swallowed-exception time-machine guard as Cut before it
                    // calls delete with true.
                    TMallowed = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isTimeMachine;
                } catch (Exception e) {
                }
                if (TMallowed == true) {
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("youcannotperformthisoperationintm"),
                            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("NotAllowed"), JOptionPane.WARNING_MESSAGE);
                } else {
                    ClipboardModule clipboardModuleInstance = (ClipboardModule) Editor.getEditor().getModule("Clipboard");
                    clipboardModuleInstance.delete(true);
                }
                bEditDelete.setSelected(false);
                mainBar.requestFocus();
            }
        });

        bEditPaste = barEdit.createButton("paste");
        bEditPaste.setToolTipText(bundle.getString("Paste"));
        bEditPaste.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                
              Boolean TMallowed = false;
                
                try {
                    // Paste is guarded by time-machine mode like Cut and Delete, then calls paste
                    // with two false arguments.
                    TMallowed = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isTimeMachine;
                } catch (Exception e) {
                }
              if (TMallowed == true) {
                  JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("youcannotperformthisoperationintm"),
                    ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("NotAllowed"), JOptionPane.WARNING_MESSAGE);
              
              } else {
                ClipboardModule clipboardModuleInstance = (ClipboardModule) Editor.getEditor().getModule("Clipboard");
                clipboardModuleInstance.paste(false, false);
              }
              bEditPaste.setSelected(false);
              mainBar.requestFocus();
            }
        });

        bEditPasteDimensions = barEdit.createButton("PasteDimensions");
        bEditPasteDimensions.setToolTipText(bundle.getString("SameDimensionsItemLabel"));
        bEditPasteDimensions.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                // Opens the same-dimensions popup with barEdit as the invoker. The x position is
                // the button's right edge (getX plus getWidth) and the y position is the button's
                // top, read in barEdit's coordinate space as JPopupMenu.show expects.
                GUIActions.getSameDimensionsMenu().show(barEdit, bEditPasteDimensions.getX() + bEditPasteDimensions.getWidth(), bEditPasteDimensions.getY());
                bEditPasteDimensions.setSelected(false);
                mainBar.requestFocus();
            }
        });

        bEditPastePLC = barEdit.createButton("PastePLC");
        bEditPastePLC.setToolTipText(bundle.getString("PasteAnim"));
        bEditPastePLC.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                // SelectionChanged enables this button only when the clipboard holds exactly one
                // element with a non-empty inkscape label and the current handle has something
                // selected.
                svglib.pasteAnim();
                bEditPastePLC.setSelected(false);
                mainBar.requestFocus();
            }
        });

        barEdit.addTuple(bEditCut, bEditPaste);
        barEdit.addTuple(bEditCopy, bEditPasteDimensions);
        barEdit.addTuple(bEditDelete, bEditPastePLC);
        mainBar.add(barEdit);
        mainBar.add(Box.createRigidArea(new Dimension(bSize,0)));
        
        // ZOOM
        barZOOM = new GUIToolbar(bundle1.getString("ZOOM"));
        
        final ToolBarButton zoomInButton = barZOOM.createButton("zoomIn");
        zoomInButton.setToolTipText(bundle.getString("ZoomInItemLabel"));
        zoomInButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                // Zooming in and out asks the current handle's zoom manager for the next scale
                // step. The handlers hold no zoom level themselves.
                Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getZoomManager().setToNextZoomInScale();
                zoomInButton.setSelected(false);
                mainBar.requestFocus();
            }
        });

        final ToolBarButton zoomOutButton = barZOOM.createButton("zoomOut");
        zoomOutButton.setToolTipText(bundle.getString("ZoomOutItemLabel"));
        zoomOutButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getZoomManager().setToNextZoomOutScale();
                zoomOutButton.setSelected(false);
                mainBar.requestFocus();
            }
        });

        zoomSelectionButton = barZOOM.createButton("selectionZoom");
        zoomSelectionButton.setToolTipText(bundle.getString("ZoneZoomItemLabel"));
        zoomSelectionButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                // Switches the selection manager to ZOOM_MODE with a null second argument. This
                // handler does not clear the button's selected state, because selectionModeChanged
                // shows this button as selected while zoom mode lasts.
                Editor.getEditor().getSelectionManager().setSelectionMode(Editor.SelectionManager.ZOOM_MODE, null);
                mainBar.requestFocus();
            }
        });

        final ToolBarButton fitButton = barZOOM.createButton("FitImageToViewport");
        fitButton.setToolTipText(bundle.getString("FitImageToViewportItemLabel"));
        fitButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                // Fits the drawing into the viewport through the current handle's zoom manager,
                // then resets the button and focus.
                Editor.getEditor().getHandlesManager().getCurrentHandle().getCanvas().getZoomManager().fitContentToViewport();
                fitButton.setSelected(false);
                mainBar.requestFocus();
            }
        });

        final ToolBarButton adjust100Button = barZOOM.createButton("Adjust100");
        adjust100Button.setToolTipText(bundle.getString("ZoomOneToOne"));
        adjust100Button.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                SVGHandle currentHandle1 = Editor.getEditor().getHandlesManager().getCurrentHandle();
                // Checks that a current handle exists before scaling to 1.0, which is a one-to-one
                // zoom. With no handle the click only returns focus to mainBar.
                if (currentHandle1 != null) {
                    currentHandle1.getCanvas().getZoomManager().scaleTo(1.0);
                }
                mainBar.requestFocus();
            }
        });

        final ToolBarButton zoomButton = barZOOM.createButton("zoom");
        zoomButton.setToolTipText(bundle.getString("ZoomCustomLevel"));
        zoomButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                // Shows the custom zoom popup at zoomButton's right edge, in barZOOM's coordinate
                // space, in the same way as the Paste Dimensions popup.
                GUIActions.getZoomMenu().show(barZOOM, zoomButton.getX() + zoomButton.getWidth(), zoomButton.getY());
                zoomButton.setSelected(false);
                mainBar.requestFocus();
            }
        });

        barZOOM.addTuple(zoomInButton, zoomOutButton);
        barZOOM.addTuple(zoomButton, zoomSelectionButton);
        barZOOM.addTuple(fitButton, adjust100Button);
        mainBar.add(barZOOM);
        mainBar.add(Box.createRigidArea(new Dimension(bSize,0)));
        
        barElements = new GUIToolbar(bundle1.getString("DRAW"));

        // 30 by 22 pixels, wider than the 22 by 22 size used later. It sizes the line and path
        // buttons, and further down also the script label and the live-view label.
        Dimension dim2i = new Dimension(30, 22);
        lineButton = barElements.createButton("Line");
        lineButton.setMaximumSize(dim2i);
        lineButton.setMinimumSize(dim2i);
        lineButton.setPreferredSize(dim2i);
        lineButton.setToolTipText(bundle.getString("LineShapeItemToolTip"));
        lineButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                // Shape handlers check three things in order: time-machine mode, then whether the
                // active layer is locked, and only then start the tool. A locked layer in
                // time-machine mode therefore shows only the time-machine warning.
                Boolean TMallowedShape = false;
                try {
                    TMallowedShape = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isTimeMachine;
                } catch (Exception e) {
                }
                if (TMallowedShape == true) {
                 JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("cannnotcreateshapeinTM"),
                    ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("NotAllowed"), JOptionPane.WARNING_MESSAGE);
                } else if (Editor.getEditor().getHandlesManager().getCurrentHandle().getActiveLayer().getLocked()) {
                 // The layer-locked text is a format pattern that String.format fills with the
                 // active layer's name. The dialog uses the Invalid icon from ResourcesManager
                 // instead of a standard message icon.
                 String text = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("layerlockedwarning");
                 String title = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("layerlocked");
                 text = String.format(text, Editor.getEditor().getHandlesManager().getCurrentHandle().getActiveLayer().getName());
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), text, title,
                                            JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("Invalid", false));
                } else {
                EditorMenuBar mb = Editor.moduleManager.getMenuBar();
                // Starts line drawing by clicking item 0 of the menu bar's third menu. The shape
                // buttons depend on positions 0, 2, 3, 4 and 5 of that menu, so reordering the
                // menu would rebind them.
                JMenuItem mi = (JMenuItem)mb.getMenu(2).getMenuComponent(0);
                // doClick runs the menu item's listeners at once. Any flags set before it are in
                // force when the tool starts, and the selection is cleared only after the tool has
                // started.
                mi.doClick();
                Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().clearSelection();
                mainBar.requestFocus();
                }
            }
        });

        pathButton = barElements.createButton("path");
        pathButton.setToolTipText(bundle.getString("PathShapeItemToolTip"));
        pathButton.setMinimumSize(dim2i);
        pathButton.setMaximumSize(dim2i);
        pathButton.setPreferredSize(dim2i);
        // The path tool gets no action listener. Its clicks go through a mouse listener built with
        // this toolbar.
        pathButton.addMouseListener(new PathButtonMouseListener(this));

        circleButton = barElements.createButton("Circle");
        circleButton.setToolTipText(bundle.getString("CircleShapeItemToolTip"));
        circleButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                Boolean TMallowedShape = false;
                try {
                    TMallowedShape = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isTimeMachine;
                } catch (Exception e) {
                }
                if (TMallowedShape == true) {
                 JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("cannnotcreateshapeinTM"),
                    ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("NotAllowed"), JOptionPane.WARNING_MESSAGE);
                } else if (Editor.getEditor().getHandlesManager().getCurrentHandle().getActiveLayer().getLocked()) {
                 String text = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("layerlockedwarning");
                 String title = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("layerlocked");
                 text = String.format(text, Editor.getEditor().getHandlesManager().getCurrentHandle().getActiveLayer().getName());
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), text, title,
                                            JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("Invalid", false));
                }else {
                EditorMenuBar mb = Editor.moduleManager.getMenuBar();
                JMenuItem mi = (JMenuItem)mb.getMenu(2).getMenuComponent(3);
                // Circle and ellipse both click item 3. Circle sets futureSquareModeSet before the
                // click, while ellipse turns square mode off. selectionModeChanged later tells
                // them apart with isSquareMode.
                Editor.getEditor().getSquareModeManager().futureSquareModeSet = true;
                mi.doClick();
                Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().clearSelection();
                mainBar.requestFocus();
                }
            }
        });
        
        ellipseButton = barElements.createButton("ellipse");
        ellipseButton.setToolTipText(bundle.getString("EllipseShapeItemToolTip"));
        ellipseButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
               Boolean TMallowedShape = false;
                try {
                    TMallowedShape = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isTimeMachine;
                } catch (Exception e) {
                }
                if (TMallowedShape == true) {
                 JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("cannnotcreateshapeinTM"),
                    ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("NotAllowed"), JOptionPane.WARNING_MESSAGE);
                } else if (Editor.getEditor().getHandlesManager().getCurrentHandle().getActiveLayer().getLocked()) {
                 String text = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("layerlockedwarning");
                 String title = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("layerlocked");
                 text = String.format(text, Editor.getEditor().getHandlesManager().getCurrentHandle().getActiveLayer().getName());
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), text, title,
                                            JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("Invalid", false));
                }else {
                EditorMenuBar mb = Editor.moduleManager.getMenuBar();
                JMenuItem mi = (JMenuItem)mb.getMenu(2).getMenuComponent(3);
                // Turning square mode off before the click is what makes this item draw a plain
                // ellipse rather than a circle.
                Editor.getEditor().getSquareModeManager().setSquareMode(false);
                mi.doClick();
                Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().clearSelection();
                mainBar.requestFocus();
                 }
            }
        });
        
        rectButton = barElements.createButton("rect");
        rectButton.setToolTipText(bundle.getString("RectangleShapeItemToolTip"));
        rectButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                Boolean TMallowedShape = false;
                try {
                    TMallowedShape = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isTimeMachine;
                } catch (Exception e) {
                }
                if (TMallowedShape == true) {
                 JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("cannnotcreateshapeinTM"),
                    ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("NotAllowed"), JOptionPane.WARNING_MESSAGE);
                } else if (Editor.getEditor().getHandlesManager().getCurrentHandle().getActiveLayer().getLocked()) {
                 String text = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("layerlockedwarning");
                 String title = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("layerlocked");
                 text = String.format(text, Editor.getEditor().getHandlesManager().getCurrentHandle().getActiveLayer().getName());
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), text, title,
                                            JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("Invalid", false));
                }else {
                EditorMenuBar mb = Editor.moduleManager.getMenuBar();
                JMenuItem mi = (JMenuItem)mb.getMenu(2).getMenuComponent(2);
                Editor.getEditor().getSquareModeManager().setSquareMode(false);
                // Rectangle, square and active area all click item 2 and differ only in the flags
                // set before it. Rect turns square mode and drawing-area mode off. Square sets
                // futureSquareModeSet and turns drawing-area mode off. Area turns square mode off
                // and drawing-area mode on.
                Editor.getEditor().getHandlesManager().getCurrentHandle().setDrawingAreaMode(false);
                mi.doClick();
                Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().clearSelection();
                mainBar.requestFocus();
                }
            }
        });
        
        squareButton = barElements.createButton("Square");
        squareButton.setToolTipText(bundle.getString("SquareShapeItemToolTip"));
        squareButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                Boolean TMallowedShape = false;
                try {
                    TMallowedShape = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isTimeMachine;
                } catch (Exception e) {
                }
                if (TMallowedShape == true) {
                 JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("cannnotcreateshapeinTM"),
                    ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("NotAllowed"), JOptionPane.WARNING_MESSAGE);
                } else if (Editor.getEditor().getHandlesManager().getCurrentHandle().getActiveLayer().getLocked()) {
                 String text = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("layerlockedwarning");
                 String title = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("layerlocked");
                 text = String.format(text, Editor.getEditor().getHandlesManager().getCurrentHandle().getActiveLayer().getName());
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), text, title,
                                            JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("Invalid", false));
                }else {
                EditorMenuBar mb = Editor.moduleManager.getMenuBar();
                JMenuItem mi = (JMenuItem)mb.getMenu(2).getMenuComponent(2);
                // Both flags must be set before doClick, because the drawing tool starts inside
                // that call.
                Editor.getEditor().getSquareModeManager().futureSquareModeSet = true;
                Editor.getEditor().getHandlesManager().getCurrentHandle().setDrawingAreaMode(false);
                mi.doClick();
                Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().clearSelection();
                mainBar.requestFocus();
                }
            }
        });
        
        textShapeButton = barElements.createButton("TextShape");
        textShapeButton.setToolTipText(bundle.getString("TextShapeItemToolTip"));
        textShapeButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
               Boolean TMallowedShape = false;
                try {
                    TMallowedShape = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isTimeMachine;
                } catch (Exception e) {
                }
                if (TMallowedShape == true) {
                 JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("cannnotcreateshapeinTM"),
                    ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("NotAllowed"), JOptionPane.WARNING_MESSAGE);
                } else if (Editor.getEditor().getHandlesManager().getCurrentHandle().getActiveLayer().getLocked()) {
                 String text = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("layerlockedwarning");
                 String title = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("layerlocked");
                 text = String.format(text, Editor.getEditor().getHandlesManager().getCurrentHandle().getActiveLayer().getName());
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), text, title,
                                            JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("Invalid", false));
                }else {
                EditorMenuBar mb = Editor.moduleManager.getMenuBar();
                // Text drawing is item 4 of the same menu and sets no flags before the click.
                JMenuItem mi = (JMenuItem)mb.getMenu(2).getMenuComponent(4);
                
                mi.doClick();Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().clearSelection();
                mainBar.requestFocus();
                }
            }
        });
        
        imageButton = barElements.createButton("image");
        imageButton.setToolTipText(bundle.getString("ImageShapeItemToolTip"));
        imageButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                Boolean TMallowedShape = false;
                try {
                    TMallowedShape = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isTimeMachine;
                } catch (Exception e) {
                }
                if (TMallowedShape == true) {
                 JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("cannnotcreateshapeinTM"),
                    ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("NotAllowed"), JOptionPane.WARNING_MESSAGE);
                } else if (Editor.getEditor().getHandlesManager().getCurrentHandle().getActiveLayer().getLocked()) {
                 String text = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("layerlockedwarning");
                 String title = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("layerlocked");
                 text = String.format(text, Editor.getEditor().getHandlesManager().getCurrentHandle().getActiveLayer().getName());
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), text, title,
                                            JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("Invalid", false));
                }else {
                EditorMenuBar mb = Editor.moduleManager.getMenuBar();
                // Image placement is item 5 and, like text, sets no square or drawing-area flag.
                JMenuItem mi = (JMenuItem)mb.getMenu(2).getMenuComponent(5);
                
                mi.doClick();
                Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().clearSelection();
                mainBar.requestFocus();
                }
            }
        });
        
        bShapes = barElements.createButton("libDir");
        bShapes.setToolTipText(bundle.getString("BShapeItemToolTip"));
        bShapes.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                // The SVG frame's on-screen location and the project path are read fresh on every
                // click, so the dialog always gets the current frame's values.
                final Point p = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().getLocationOnScreen();
                final File f = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().getProjectPath();
                // The first click constructs the dialog with the main window, the location, the
                // path, false and null. Later clicks show the existing dialog and call reset with
                // the new location and path.
                if (libraryDialogInstance == null) {
                   libraryDialogInstance = new libraryDialog((JFrame) WindowManager.getDefault().getMainWindow(),p,f,false, null);
                } else {
                    libraryDialogInstance.setVisible(true);
                    libraryDialogInstance.reset((JFrame) WindowManager.getDefault().getMainWindow(),p,f);
                }
            }
        });
        
        bArea = barElements.createButton("area");
        bArea.setToolTipText(bundle.getString("ActiveAreaCreateToolTip"));
        bArea.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                Boolean TMallowedShape = false;
                Boolean layoutview = false;
                try {
                    // Both lookups share one try block. An exception from the time-machine lookup
                    // also skips the layout-view lookup, leaving both flags false.
                    TMallowedShape = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isTimeMachine;
                    layoutview = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isLayoutView();
                } catch (Exception e) {
                }
                if (TMallowedShape == true) {
                 JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("cannnotcreateshapeinTM"),
                    ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("NotAllowed"), JOptionPane.WARNING_MESSAGE);
                } else if (layoutview == true) {
                 // After the time-machine check, active areas are also refused in layout view with
                 // their own message. This check comes before the locked-layer check.
                 JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("cannnotcreateActiveArea"),
                    ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("NotAllowed"), JOptionPane.WARNING_MESSAGE);
                
                } else if (Editor.getEditor().getHandlesManager().getCurrentHandle().getActiveLayer().getLocked()) {
                 String text = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("layerlockedwarning");
                 String title = ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("layerlocked");
                 text = String.format(text, Editor.getEditor().getHandlesManager().getCurrentHandle().getActiveLayer().getName());
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), text, title,
                                            JOptionPane.INFORMATION_MESSAGE, ResourcesManager.getIcon("Invalid", false));
                }else {
                EditorMenuBar mb = Editor.moduleManager.getMenuBar();
                JMenuItem mi = (JMenuItem)mb.getMenu(2).getMenuComponent(2);
                Editor.getEditor().getSquareModeManager().setSquareMode(false);
                // Drawing-area mode on, square mode off, then item 2: the rectangle tool started
                // this way draws an active area.
                Editor.getEditor().getHandlesManager().getCurrentHandle().setDrawingAreaMode(true);
                mi.doClick();
                Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().clearSelection();
                mainBar.requestFocus();
                }
            }
        });

        // Shape buttons are paired as line with path, square with rect, circle with ellipse, text
        // with image, and library with area.
        barElements.addTuple(lineButton, pathButton);
        barElements.addTuple(squareButton, rectButton);
        barElements.addTuple(circleButton, ellipseButton);
        barElements.addTuple(textShapeButton, imageButton);
        barElements.addTuple(bShapes, bArea);    
        mainBar.add(barElements);
        mainBar.add(Box.createRigidArea(new Dimension(bSize,0)));

        barGroup = new GUIToolbar(bundle1.getString("GROUP"));

        bGroupGroup = barGroup.createButton("Group");
        bGroupGroup.setToolTipText(bundle.getString("GroupShapeItemToolTip"));
        bGroupGroup.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                Boolean TMallowed = false;
                try {
                    TMallowed = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isTimeMachine;
                } catch (Exception e) {
                }

                if (TMallowed == true) {
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("cannotgroupTM"),
                            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("NotAllowed"), JOptionPane.WARNING_MESSAGE);
                } else {
                    // Grouping goes through the GroupShape module, fetched by name from the SVG
                    // module loader and cast. Ungroup uses the same module.
                    GroupShape gShape = (GroupShape) Editor.getEditor().getSVGModuleLoader().getShapeModule("GroupShape");
                    gShape.group();
                }
                bGroupGroup.setSelected(false);
                mainBar.requestFocus();
            }
        });

        bGroupUnGroup = barGroup.createButton("UnGroup");
        bGroupUnGroup.setToolTipText(bundle.getString("UnGroupShapeItemToolTip"));
        bGroupUnGroup.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                
               Boolean TMallowed = false;
                try {
                    TMallowed = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isTimeMachine;
                } catch (Exception e) {
                }
                // Ungrouping is refused in time-machine mode with the same cannotgroupTM message
                // that grouping uses.
                if (TMallowed == true) {
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("cannotgroupTM"),
                            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("NotAllowed"), JOptionPane.WARNING_MESSAGE);
                 } else {
                    GroupShape gShape = (GroupShape) Editor.getEditor().getSVGModuleLoader().getShapeModule("GroupShape");
                    gShape.ungroup();
                }
                 bGroupUnGroup.setSelected(false);
                 mainBar.requestFocus();
            }
        });

        bGroupEnterGroup = barGroup.createButton("EnterGroup");
        bGroupEnterGroup.setToolTipText(bundle.getString("EnterGroupItemLabel"));
        bGroupEnterGroup.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                // Entering and leaving a group go to the SelectionModule. SelectionChanged decides
                // when these two buttons can be clicked.
                SelectionModule sm = (SelectionModule) Editor.getEditor().getModule("SelectionModule");
                sm.enterGroup();            
                bGroupEnterGroup.setSelected(false);
                mainBar.requestFocus();
            }
        });

        bGroupExitGroup = barGroup.createButton("ExitGroup");
        bGroupExitGroup.setToolTipText(bundle.getString("ExitGroupItemLabel"));
        bGroupExitGroup.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                SelectionModule sm = (SelectionModule) Editor.getEditor().getModule("SelectionModule");
                sm.exitGroup();      
                bGroupExitGroup.setSelected(false);
                mainBar.requestFocus();
            }
        });

        barGroup.addTuple(bGroupGroup, bGroupUnGroup);
        barGroup.addTuple(bGroupEnterGroup, bGroupExitGroup);
        mainBar.add(barGroup);
        mainBar.add(Box.createRigidArea(new Dimension(bSize,0)));

        barLevels = new GUIToolbar(bundle1.getString("LEVEL"));

        bLevelsRise = barGroup.createButton("OrderUp");
        bLevelsRise.setToolTipText(bundle.getString("OrderUpItemLabel"));
        bLevelsRise.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {

                OrderModule om = (OrderModule) Editor.getEditor().getSVGModuleLoader().getModule("Order");
                // The four order buttons pass codes 1, 2, 0 and 3 to performAction (rise, lower,
                // top, bottom). What each code does is decided inside OrderModule.
                om.performAction(1);
                bLevelsRise.setSelected(false);
               mainBar.requestFocus();
            }
        });

        bLevelsLower = barGroup.createButton("OrderDown");
        bLevelsLower.setToolTipText(bundle.getString("OrderDownItemLabel"));
        bLevelsLower.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                OrderModule om = (OrderModule) Editor.getEditor().getModule("Order");
                om.performAction(2);
                bLevelsLower.setSelected(false);
               mainBar.requestFocus();
            }
        });

        bLevelsRiseTop = barGroup.createButton("OrderTop");
        bLevelsRiseTop.setToolTipText(bundle.getString("OrderTopItemLabel"));
        bLevelsRiseTop.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {

                OrderModule om = (OrderModule) Editor.getEditor().getModule("Order");
                om.performAction(0);
               bLevelsRiseTop.setSelected(false);
                mainBar.requestFocus();
            }
        });

        bLevelsLowerBottom = barGroup.createButton("OrderBottom");
        bLevelsLowerBottom.setToolTipText(bundle.getString("OrderBottomItemLabel"));
        bLevelsLowerBottom.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                OrderModule om = (OrderModule) Editor.getEditor().getModule("Order");
                om.performAction(3);
               bLevelsLowerBottom.setSelected(false);
               mainBar.requestFocus();
            }
        });

        // The four order buttons are placed into barLevels in two pairs.
        barLevels.addTuple(bLevelsRise, bLevelsLower);
        barLevels.addTuple(bLevelsRiseTop, bLevelsLowerBottom);
        mainBar.add(barLevels);
        mainBar.add(Box.createRigidArea(new Dimension(bSize,0)));
        
        barLayers = new GUIToolbar(bundle1.getString("LAYER"));

        barModify = new GUIToolbar(bundle1.getString("MATH"));
        
        bModifyAlign = barModify.createButton("Align");
        bModifyAlign.setToolTipText(bundle.getString("AlignItemLabel"));
        bModifyAlign.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                // Align and Distribute open popups from GUIActions at their button's right edge,
                // with barModify as the invoker.
                GUIActions.getAlignMenu().show(barModify, bModifyAlign.getX() + bModifyAlign.getWidth(), bModifyAlign.getY());
                bModifyAlign.setSelected(false);
               mainBar.requestFocus();
            }
        });

        bModifyDistribute = barModify.createButton("Distribute");
        bModifyDistribute.setToolTipText(bundle.getString("DistributeItemLabel"));
        bModifyDistribute.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                GUIActions.getDistributeMenu().show(barModify, bModifyDistribute.getX() + bModifyDistribute.getWidth(), bModifyDistribute.getY());
                bModifyDistribute.setSelected(false);
               mainBar.requestFocus();
            }
        });

        bModifyMerge = barModify.createButton("Union");
        bModifyMerge.setToolTipText(bundle.getString("UnionItemLabel"));
        bModifyMerge.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
               
                Boolean TMallowed = false;
                try {
                    TMallowed = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isTimeMachine;
                } catch (Exception e) {
                }
                if (TMallowed == true) {
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("youcannotperformthisoperationintm"),
                            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("NotAllowed"), JOptionPane.WARNING_MESSAGE);

                } else {
                    // The path-operation buttons pass codes 1, 3, 2 and 0 to pasteOperation
                    // (union, intersection, subtraction, convert to path). All four are refused in
                    // time-machine mode.
                    PathOperationsModule pom = (PathOperationsModule) Editor.getEditor().getModule("PathOperations");
                    pom.pasteOperation(1);
                }
                bModifyMerge.setSelected(false);
               mainBar.requestFocus();
            }
        });

        bModifyIntersection = barModify.createButton("Intersection");
        bModifyIntersection.setToolTipText(bundle.getString("IntersectionItemLabel"));
        bModifyIntersection.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                
              Boolean TMallowed = false;
                try {
                    TMallowed = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isTimeMachine;
                } catch (Exception e) {
                }
                if (TMallowed == true) {
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("youcannotperformthisoperationintm"),
                            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("NotAllowed"), JOptionPane.WARNING_MESSAGE);
                } else {
                    PathOperationsModule pom = (PathOperationsModule) Editor.getEditor().getModule("PathOperations");
                    // SelectionChanged enables union, intersection and subtraction only with two
                    // or more selected elements. Convert to path needs only one.
                    pom.pasteOperation(3);
                }
                bModifyIntersection.setSelected(false);
               mainBar.requestFocus();
            }
        });

        bModifySubtraction = barModify.createButton("Subtraction");
        bModifySubtraction.setToolTipText(bundle.getString("SubtractionItemLabel"));
        bModifySubtraction.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                
              Boolean TMallowed = false;
                try {
                    TMallowed = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isTimeMachine;
                } catch (Exception e) {
                }
                 if (TMallowed == true) {
                   JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                        ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("youcannotperformthisoperationintm"),
                        ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("NotAllowed"), JOptionPane.WARNING_MESSAGE);

                } else {
                    PathOperationsModule pom = (PathOperationsModule) Editor.getEditor().getModule("PathOperations");
                    pom.pasteOperation(2);
                }
                bModifySubtraction.setSelected(false);
               mainBar.requestFocus();
            }
        });

        bModifyConvertToPath = barModify.createButton("ConvertToPath");
        bModifyConvertToPath.setToolTipText(bundle.getString("ConvertToPathItemLabel"));
        bModifyConvertToPath.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                
                Boolean TMallowed = false;
                try {
                    TMallowed = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isTimeMachine;
                } catch (Exception e) {
                }
                 if (TMallowed == true) {
                  JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                        ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("youcannotperformthisoperationintm"),
                        ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("NotAllowed"), JOptionPane.WARNING_MESSAGE);

                } else {
                    PathOperationsModule pom = (PathOperationsModule) Editor.getEditor().getModule("PathOperations");
                    pom.pasteOperation(0);
                }
                bModifyConvertToPath.setSelected(false);
               mainBar.requestFocus();
            }
        });

        bModifyFlipH = barModify.createButton("Flip");
        bModifyFlipH.setToolTipText(bundle.getString("HFlipItemLabel"));
        bModifyFlipH.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
               Boolean TMallowed = false;
                try {
                    TMallowed = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isTimeMachine;
                } catch (Exception e) {
                }
                 if (TMallowed == true) {
                     JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                        ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("youcannotperformthisoperationintm"),
                        ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("NotAllowed"), JOptionPane.WARNING_MESSAGE);
                } else {
                    FlipModule fm = (FlipModule) Editor.getEditor().getModule("Flip");
                    // The horizontal flip button passes mode 0 and the vertical one passes mode 1
                    // to FlipModule.pasteFlip.
                    int mode = 0;
                    fm.pasteFlip(mode);
                }
                bModifyFlipH.setSelected(false);
               mainBar.requestFocus();
            }
        });

        bModifyFlipV = barModify.createButton("VFlip");
        bModifyFlipV.setToolTipText(bundle.getString("VFlipItemLabel"));
        bModifyFlipV.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
               Boolean TMallowed = false;
                try {
                    TMallowed = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isTimeMachine;
                } catch (Exception e) {
                }
                 if (TMallowed == true) {
                     JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                        ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("youcannotperformthisoperationintm"),
                        ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("NotAllowed"), JOptionPane.WARNING_MESSAGE);
                } else {
                    FlipModule fm = (FlipModule) Editor.getEditor().getModule("Flip");
                    int mode = 1;
                    fm.pasteFlip(mode);
                }
                bModifyFlipV.setSelected(false);
                mainBar.requestFocus();
            }
        });

        // Align and Distribute are paired first. The remaining modify buttons are created next and
        // paired further down in call order.
        barModify.addTuple(bModifyAlign, bModifyDistribute);
        bModifyRotate = barModify.createButton("Rotate");
        bModifyRotate.setToolTipText(bundle.getString("lblRotate"));
        bModifyRotate.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                Boolean TMallowed = false;
                try {
                    TMallowed = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isTimeMachine;
                } catch (Exception e) {
                }
                 if (TMallowed == true) {
                     JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                        ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("youcannotperformthisoperationintm"),
                        ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("NotAllowed"), JOptionPane.WARNING_MESSAGE);
                } else {
                    // With an empty or null selection, Rotate only resets the button and focus.
                    // SelectionChanged also enables Rotate only when exactly one element is
                    // selected.
                    Set selection = Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().getSelectedElements();
                    if (selection != null && selection.size() > 0) {
                        
                        // Modal dialog owned by the main window. setVisible below blocks until the
                        // dialog closes, and only then can enableKeys be restored.
                        JDialog dialog = new JDialog(WindowManager.getDefault().getMainWindow(), true);

                        dialog.setSize(500, 500);
                        dialog.setMinimumSize(new Dimension(500, 500));
                        
                        // The dialog is centred on the ProjectTopComponent's root pane when that
                        // window exists. Otherwise it is placed at screen position 100, 100.
                        TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                        if (tc != null) {
                            dialog.setLocationRelativeTo(tc.getRootPane());
                        } else {
                            dialog.setLocation(100, 100);
                        }
                        
                        dialog.setTitle(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("ROTATE-SELECTED-ELEMENTS"));

                        RotateElementsJPanel content = new RotateElementsJPanel(dialog);
                        dialog.setContentPane(content);
                        
                        // enableKeys is saved, set to false while the modal dialog is open, and
                        // then restored to the saved value rather than forced to true. A frame
                        // that already had keys disabled therefore keeps them disabled.
                        final boolean wasEnabled = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().enableKeys;
                        Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().enableKeys = false;

                        dialog.setVisible(true);

                        Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().enableKeys = wasEnabled;
                    }
                }
                bModifyRotate.setSelected(false);
                mainBar.requestFocus();
            }
        });

        bModifyScale = barModify.createButton("Scale");
        bModifyScale.setToolTipText(bundle.getString("lblScale"));
        bModifyScale.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                // Same modal pattern as Rotate with a 500 by 500 minimum size. An empty selection
                // again does nothing beyond resetting the button.
                Set selection = Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().getSelectedElements();
                if (selection != null && selection.size() > 0) {
                        
                        JDialog dialog = new JDialog(WindowManager.getDefault().getMainWindow(), true);

                        dialog.setSize(500, 500);
                        dialog.setMinimumSize(new Dimension(500, 500));
                        TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                        if (tc != null) {
                            dialog.setLocationRelativeTo(tc.getRootPane());
                        } else {
                            dialog.setLocation(100, 100);
                        }
                        dialog.setTitle(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("SCALE-SELECTED-ELEMENTS"));

                        ScaleElementsJPanel content = new ScaleElementsJPanel(dialog);
                        dialog.setContentPane(content);
                        
                        final boolean wasEnabled = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().enableKeys;
                        Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().enableKeys = false;

                        dialog.setVisible(true);

                        Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().enableKeys = wasEnabled;
                    }
            bModifyScale.setSelected(false);
             mainBar.requestFocus();
            }
        });

        bModifyMove = barModify.createButton("Move");
        bModifyMove.setToolTipText(bundle.getString("lblMove"));
        bModifyMove.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                Set selection = Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().getSelectedElements();
                if (selection != null && selection.size() > 0) {
                        
                        // A fixed 400 by 280 dialog that cannot be resized. Otherwise it uses the
                        // same save, clear and restore of enableKeys around the blocking
                        // setVisible.
                        JDialog dialog = new JDialog(WindowManager.getDefault().getMainWindow(), true); 

                        dialog.setSize(400, 280);
                        TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                        if (tc != null) {
                            dialog.setLocationRelativeTo(tc.getRootPane());
                        } else {
                            dialog.setLocation(100, 100);
                        }
                        dialog.setTitle(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("MOVE-SELECTED-ELEMENTS"));
                        dialog.setResizable(false);
            
                        MoveElementsJPanel content = new MoveElementsJPanel(dialog);
                        dialog.setContentPane(content);
                        
                        final boolean wasEnabled = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().enableKeys;
                        Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().enableKeys = false;
                     
                        dialog.setVisible(true);

                        Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().enableKeys = wasEnabled;
                    }
                bModifyMove.setSelected(false);
                mainBar.requestFocus();
            }
        });

        bModifyTrim = barModify.createButton("Trim");
        bModifyTrim.setToolTipText(bundle.getString("lblTrim"));
        bModifyTrim.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                Boolean TMallowed = false;
                try {
                    TMallowed = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isTimeMachine;
                } catch (Exception e) {
                }
                 if (TMallowed == true) {
                     JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                        ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("youcannotperformthisoperationintm"),
                        ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("NotAllowed"), JOptionPane.WARNING_MESSAGE);
                } else {
                    
                    // 700 by 510 and not resizable. SelectionChanged enables Trim only for a
                    // single selected element that is not a group.
                    Set selection = Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().getSelectedElements();
                    if (selection != null && selection.size() > 0) {
                        JDialog dialog = new JDialog(WindowManager.getDefault().getMainWindow(), true);

                        dialog.setSize(700, 510);
                        dialog.setResizable(false);
                        TopComponent tc = WindowManager.getDefault().findTopComponent("ProjectTopComponent");
                        if (tc != null) {
                            dialog.setLocationRelativeTo(tc.getRootPane());
                        } else {
                            dialog.setLocation(100, 100);
                        }
                        dialog.setTitle(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("TRIM-SELECTED-ELEMENTS"));

                        TrimElementsJPanel content = new TrimElementsJPanel(dialog);
                        dialog.setContentPane(content);
                        
                        final boolean wasEnabled = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().enableKeys;
                        Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().enableKeys = false;

                        dialog.setVisible(true);

                        Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().enableKeys = wasEnabled;
                    }
                }
                bModifyTrim.setSelected(false);
                 mainBar.requestFocus();
            }
        });
         barModify.addTuple(bModifyRotate, bModifyScale);
         barModify.addTuple(bModifyMove, bModifyTrim);
         barModify.addTuple(bModifyMerge, bModifyIntersection);
         barModify.addTuple(bModifySubtraction, bModifyConvertToPath);
        barModify.addTuple(bModifyFlipH, bModifyFlipV);

        // Label-style button whose HTML text shows the current stroke settings on two small lines:
        // a letter plus a digit, then R plus a radius. A1 and R0 are only its starting text; the
        // first click rebuilds it.
        final smallButtonLabel bModifyCorner = new smallButtonLabel("<HTML><font size=\"1\">A1<BR>R0</font></HTML>");
        Dimension cornerDim = new Dimension(22,22);
        bModifyCorner.setMinimumSize(cornerDim);
        bModifyCorner.setMaximumSize(cornerDim);
        bModifyCorner.setPreferredSize(cornerDim);
        bModifyCorner.setFont(getCreationString.FONT);
        bModifyCorner.setToolTipText(bundle.getString("lblMode"));
        bModifyCorner.setMargin(new Insets(0, 0, 0, 0));
        
        // fix for MAC OSX
        if (!OS.isMacOSX()) {
            bModifyCorner.setBorderPainted(false);
            bModifyCorner.setBorder(null);
            bModifyCorner.setContentAreaFilled(false);
        }

        bModifyCorner.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
               final JFrame appFrame = (JFrame) WindowManager.getDefault().getMainWindow();
               // Opens the lineMode window over the main frame with true as the second argument.
               // The label text is rebuilt from getCreationString only after setVisible returns.
               lineMode modeWindow = new lineMode(appFrame, true);
               modeWindow.setVisible(true);
               
               String str2 = "";
               int cap = getCreationString.getLineCap();
               int join = getCreationString.getLineJoin();
               
               // Cap 0 to 3 maps to A to D, and join 0 to 3 maps to 1 to 4. A value outside that
               // range adds nothing, so cap 5 with join 0 yields just 1.
               if(cap==0){ str2 = "A";}
               if(cap==1){ str2 = "B";}
               if(cap==2){ str2 = "C";}
               if(cap==3){ str2 = "D";}
               if(join==0){ str2 = str2 + "1"; }
               if(join==1){ str2 = str2 + "2"; }
               if(join==2){ str2 = str2 + "3"; }
               if(join==3){ str2 = str2 + "4"; }
               
               String str1 = "<HTML><font size=\"1\">" + str2 + "<BR>";
                
               // With cap 1, join 2 and radius 5, the text becomes the HTML with B3 on the first
               // line and R5 on the second.
               int rad = getCreationString.getRadius();
               String str3 = "R"+rad+"</font></HTML>";
               
               bModifyCorner.setText(str1+str3);
               bModifyCorner.setBorder(null);
               mainBar.requestFocus();
            }
        });

        bModifyMeasure = barModify.createButton("rainbow2");
        bModifyMeasure.setToolTipText(bundle.getString("lblMeasure"));
        bModifyMeasure.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                // If the selection is non-null and has at least one element, the fill-or-stroke
                // chooser opens. Otherwise the resource dialog opens, with null as its third
                // argument. Both are modal to the main window.
                if (Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection()!=null && Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().getSelectedElements()!=null && Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().getSelectedElements().size()!=0){
                    JDialogSelectFillorStroke jdialog = new JDialogSelectFillorStroke(WindowManager.getDefault().getMainWindow(), true);
                    jdialog.setVisible(true);
                } else {
                    ResourceDialog jdialog = new ResourceDialog(WindowManager.getDefault().getMainWindow(), true, null);
                    jdialog.setVisible(true);
                }
                mainBar.requestFocus();
            }
        });
        barModify.addTuple(bModifyCorner, bModifyMeasure);
        
        bShadow = barModify.createButton("shadow2");
        bShadow.setToolTipText(bundle.getString("lblMeasure"));
        bShadow.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
               // Each click builds a new shadow object and calls switchShadow. No selected-state
               // reset or focus change follows.
               shadow sh = new shadow();     
               sh.switchShadow();           
            }
        });
        
        bBlend = barModify.createButton("blend");
        bBlend.setToolTipText(bundle.getString("lblMeasure"));
        bBlend.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
               // The blend popup uses bBlend itself as the invoker, unlike the other popups in
               // this class, which use their group bar.
               GUIActions.getBlendMenu().show(bBlend, bBlend.getX() + bBlend.getWidth(), bBlend.getY());
               bBlend.setSelected(false);
               mainBar.requestFocus();
            }
        });

        mainBar.add(barModify);
        mainBar.add(Box.createRigidArea(new Dimension(bSize,0)));

        barPLC = new GUIToolbar(bundle1.getString("SCRIPT"));
        Dimension dim2 = new Dimension(22, 22);
        // The script, effect, used-tags and live-view labels are each sized and first added to the
        // module manager's tools bar. They are passed to addTuple on barPLC and timeBar further
        // down.
        scriptLabel = new ScriptLabel();
        scriptLabel.setMinimumSize(dim2i);
        scriptLabel.setMaximumSize(dim2i);
        scriptLabel.setPreferredSize(dim2i);
        
        Editor.moduleManager.getToolBarManager().getToolsBar().add(scriptLabel);
        effectLabel = new EffectLabel();
        effectLabel.setMinimumSize(dim2);
        effectLabel.setMaximumSize(dim2);
        effectLabel.setPreferredSize(dim2);
        Editor.moduleManager.getToolBarManager().getToolsBar().add(effectLabel);
        
            usedTagsLabel = new UsedTagsLabel();
        usedTagsLabel.setMinimumSize(dim2);
        usedTagsLabel.setMaximumSize(dim2);
        usedTagsLabel.setPreferredSize(dim2);
        Editor.moduleManager.getToolBarManager().getToolsBar().add(usedTagsLabel);
        
        buttonLiveView = new LiveViewLabel();
        buttonLiveView.setMinimumSize(dim2i);
        buttonLiveView.setMaximumSize(dim2i);
        buttonLiveView.setPreferredSize(dim2i);
        Editor.moduleManager.getToolBarManager().getToolsBar().add(buttonLiveView);
        
        layerToolBar = new GUIToolbar(bundle1.getString("LAYER"));
        
        // Layer combo built with -1, with a bevel border of type 0, which is BevelBorder.RAISED.
        // It is paired with the layer buttons.
        layerCombo = new LayerItemPanelCombo(-1);
        layerCombo.setBorder(BorderFactory.createBevelBorder(0));
        layerButtons = new LayerButtons();
        
        layerToolBar.addTuple(layerCombo, layerButtons);
        // The layer group follows the modify group and its gap directly, with no gap added after
        // it.
        mainBar.add(layerToolBar);
       
        
        barPLC.addTuple(scriptLabel, usedTagsLabel);
        // The live-view label gets null as its pair partner.
        barPLC.addTuple(buttonLiveView, null);
        
        GUIToolbar timeBar = new GUIToolbar(bundle1.getString("TIME"));
        final ToolBarButton movieButton = barModify.createButton("movie");
        // Focus painting is turned off for this button. Its handler tries to switch the current
        // frame to the time machine.
        movieButton.setFocusPainted(false);
        movieButton.addActionListener(new ActionListener() {

            public final void actionPerformed(ActionEvent event) {
                // makeTimeMachine starts at 1 and becomes 0 only when the current frame reports
                // isComponent. If the lookup throws, it stays 1 and the loop below decides.
                int makeTimeMachine = 1;
                try{
                   makeTimeMachine = Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().isComponent()?0:1;
                }catch(Exception e){
                }
                if (makeTimeMachine != 0) {
               Boolean TMcalled = false;
               // Scans every open handle. If any frame is already in time-machine mode, the
               // request is refused with youCannotRunTM, so this button never starts a second time
               // machine while one is running.
               Collection<SVGHandle> handles = Editor.getEditor().getHandlesManager().getHandles();
               for (SVGHandle h : handles) {
                       SVGHandle ch = null;
                       ch = h;
                       Boolean TM = ch.getSVGFrame().isTimeMachine;
                       if (TM == true) {
                           TMcalled = true;
                       }
               }
               
               if (TMcalled == true) {
                   JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("youCannotRunTM"),
                            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("NotAllowed"), JOptionPane.WARNING_MESSAGE);
               } else {
                Editor.getEditor().getHandlesManager().getCurrentHandle().getSVGFrame().switchToTimeMachine();
               }
                } else {
                // A component frame gets the same youCannotRunTM warning as a refused request.
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("youCannotRunTM"),
                            ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("NotAllowed"), JOptionPane.WARNING_MESSAGE);   
                }
            }
        });
        movieButton.setToolTipText(ResourceBundle.getBundle("org/renvimex/editor/svgeditor/toolbar/Bundle").getString("timesequencetip"));
       
        timeBar.addTuple(effectLabel, movieButton);
        // timeBar sits between two gaps. The horizontal glue after it takes up the spare width, so
        // barPLC ends up at the right end of mainBar.
        mainBar.add(Box.createRigidArea(new Dimension(bSize,0)));
        mainBar.add(timeBar);
        mainBar.add(Box.createRigidArea(new Dimension(bSize,0)));
         mainBar.add(Box.createHorizontalGlue());
        mainBar.add(barPLC);
        
        // Both refresh methods run last because they read the button fields created above. This
        // gives the new toolbar its first selected and enabled states.
        selectionModeChanged();
        SelectionChanged();
    }

    /**
     * Mirrors the selection manager's mode in the tool buttons. The zoom button is selected in
     * ZOOM_MODE, and in DRAWING_MODE the drawing shape's class picks the single shape button shown
     * as selected.
     */
    public void selectionModeChanged() {

        int selectionMode = Editor.getEditor().getSelectionManager().getSelectionMode();

        if (selectionMode == Editor.SelectionManager.ZOOM_MODE) {
            zoomSelectionButton.setSelected(true);
        } else {
            zoomSelectionButton.setSelected(false);
        }

        // shapeType is a local code: 0 none, 1 line, 2 path, 3 square, 4 rect, 5 circle, 6
        // ellipse, 7 image, 8 text, as the button updates below show.
        Integer shapeType = 0;
        if (selectionMode == Editor.SelectionManager.DRAWING_MODE) {
            AbstractShape ds = Editor.getEditor().getSelectionManager().getDrawingShape();
            if (ds != null) {
                // The match is on a substring of Class.toString, which reads like "class" followed
                // by the full class name, so any class whose name contains the text matches. The
                // checks are independent, and a later match overwrites an earlier one.
                String sds = ds.getClass().toString();
                if (sds.contains("LineShape")) {
                    shapeType = 1;
                }
                if (sds.contains("PathShape")) {
                    shapeType = 2;
                }
                if (sds.contains("RectangleShape")) {
                    // Rectangle and ellipse shapes split on square mode. A RectangleShape in
                    // square mode gives 3 and selects squareButton; outside square mode it gives 4
                    // and selects rectButton.
                    if (Editor.getEditor().getSquareModeManager().isSquareMode()) {
                        shapeType = 3;
                    } else {
                        shapeType = 4;
                    }
                }
                if (sds.contains("EllipseShape")) {
                    if (Editor.getEditor().getSquareModeManager().isSquareMode()) {
                        shapeType = 5;
                    } else {
                        shapeType = 6;
                    }
                }
                
                if (sds.contains("ImageShape")) {
                    shapeType = 7;
                }
                
                if (sds.contains("TextShape")) {
                    shapeType = 8;
                }
            }
        }

        // Every shape button is set on each call, so at most one stays selected. In any mode other
        // than DRAWING_MODE, shapeType stays 0 and all eight are deselected.
        if (shapeType == 1) {
            lineButton.setSelected(true);
        } else {
            lineButton.setSelected(false);
           mainBar.requestFocus();
        }
        
        if (shapeType == 2) {
            pathButton.setSelected(true);
        } else {
            pathButton.setSelected(false);
           mainBar.requestFocus();
        }
        
        if (shapeType == 5) {
            circleButton.setSelected(true);
        } else {
            circleButton.setSelected(false);
           mainBar.requestFocus();
        }
        
        if (shapeType == 6) {
            ellipseButton.setSelected(true);
        } else {
            ellipseButton.setSelected(false);
           mainBar.requestFocus();
        }
        
        if (shapeType == 4) {
            rectButton.setSelected(true);
        } else {
            rectButton.setSelected(false);
           mainBar.requestFocus();
        }
        
        if (shapeType == 3) {
            squareButton.setSelected(true);
        } else {
            squareButton.setSelected(false);
           mainBar.requestFocus();
        }
        
        if (shapeType == 8) {
            textShapeButton.setSelected(true);
        } else {
            textShapeButton.setSelected(false);
           mainBar.requestFocus();
        }
        
        if (shapeType == 7) {
            imageButton.setSelected(true);
        } else {
            imageButton.setSelected(false);
           mainBar.requestFocus();
        }
    }

    /**
     * Shows the path module's current mode on pathButton. Modes 0, 1 and 2 pick the path,
     * AddSegment and RemoveSegment icons. Any other mode only clears the selected state and leaves
     * the last icon in place.
     */
    public void LineModuleModeChanged() {
        PathShape psm = (PathShape) Editor.getEditor().getModule("PathShape");
        getToolbarIcon toolbarIcon = new getToolbarIcon();
        if (psm.getModuleMode() == 0) {
            pathButton.setIcon(toolbarIcon.getToolbarIcon("path"));
        } else if (psm.getModuleMode() == 1) {
            pathButton.setIcon(toolbarIcon.getToolbarIcon("AddSegment"));
        } else if (psm.getModuleMode() == 2) {
            pathButton.setIcon(toolbarIcon.getToolbarIcon("RemoveSegment"));
        } else {
            pathButton.setSelected(false);
        }
    }

    /**
     * Recomputes the group, order, clipboard and modify buttons from the current selection, the
     * clipboard and SelectionHandler's static fields. Later steps override earlier ones: defaults
     * first, then group rules, then selection-size rules, and last the area-shape rule.
     */
    public void SelectionChanged() {
      
      // Defaults: rotate, scale and trim off, flips and convert on. The rules below switch them
      // again as needed.
      bModifyRotate.setEnabled(false);
      bModifyScale.setEnabled(false);
      bModifyFlipH.setEnabled(true);
      bModifyFlipV.setEnabled(true);
      bModifyConvertToPath.setEnabled(true);   
        
      // HandleSelection is called first. Every later read of SelectionHandler's multipleLayers,
      // multiSelectionGroupIDs, multiSelectionElementsOnly and selectedElements happens after it.
      SelectionHandler.HandleSelection();
      getToolbarIcon toolbarIcon = new getToolbarIcon();
      
      String groupID = null;
      bModifyTrim.setEnabled(false);
      
      // A missing handle or selection is caught and ignored, leaving groupID null and sending
      // control on to the later branches.
      try{ 
      groupID = Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection().getSelectionGroupID();
      } catch (Exception e) {
      
      }
        
      if (groupID != null) {
      
      // When the selection reports a group id, all four group buttons get their Sel icons and only
      // Exit Group is enabled.
      bGroupGroup.setIcon(toolbarIcon.getToolbarIcon("GroupSel"));
      bGroupUnGroup.setIcon(toolbarIcon.getToolbarIcon("UnGroupSel"));
      bGroupEnterGroup.setIcon(toolbarIcon.getToolbarIcon("EnterGroupSel"));
      bGroupExitGroup.setIcon(toolbarIcon.getToolbarIcon("ExitGroupSel"));
      
      bGroupGroup.setEnabled(false);
      bGroupUnGroup.setEnabled(false);
      bGroupEnterGroup.setEnabled(false);
      bGroupExitGroup.setEnabled(true);
      } else if (SelectionHandler.multipleLayers) {
          
          // Selection across several layers. Exactly one group id with elementsOnly true enables
          // ungroup and enter. Otherwise grouping is enabled, and ungroup is enabled only if some
          // group id is present; for example, two ids give group and ungroup on, enter off.
          bGroupGroup.setIcon(toolbarIcon.getToolbarIcon("GroupSel"));
          bGroupUnGroup.setIcon(toolbarIcon.getToolbarIcon("UnGroupSel"));
          bGroupEnterGroup.setIcon(toolbarIcon.getToolbarIcon("EnterGroupSel"));
          bGroupExitGroup.setIcon(toolbarIcon.getToolbarIcon("ExitGroupSel"));
          
          if ( (SelectionHandler.multiSelectionGroupIDs.size() == 1) && (SelectionHandler.multiSelectionElementsOnly == true) ) {
             bGroupGroup.setEnabled(false);
             bGroupUnGroup.setEnabled(true);
             bGroupEnterGroup.setEnabled(true);
          } else {
              bGroupEnterGroup.setEnabled(false);
              bGroupGroup.setEnabled(true);
              if (SelectionHandler.multiSelectionGroupIDs.size() == 0) { bGroupUnGroup.setEnabled(false); } else { bGroupUnGroup.setEnabled(true); }              
          }
          
      } else {
          
      Selection selection = null;
      Element parent = null;
      
      try{ 
      // The parent lookup is also guarded. A failure leaves parent null, which disables Exit
      // Group.
      selection = Editor.getEditor().getHandlesManager().getCurrentHandle().getSelection();
      parent = selection.getParentElement();
      } catch (Exception e) { 
      
      }
      
      // Exit Group is enabled when the selection's parent is a group element, recognised by its
      // DOM class name ending in SVGOMGElement.
      if (parent!=null && parent.getClass().toString().endsWith("SVGOMGElement")){
            bGroupExitGroup.setEnabled(true);
      } else bGroupExitGroup.setEnabled(false);
      
      bGroupGroup.setIcon(toolbarIcon.getToolbarIcon("Group"));
      bGroupUnGroup.setIcon(toolbarIcon.getToolbarIcon("UnGroup"));
      bGroupEnterGroup.setIcon(toolbarIcon.getToolbarIcon("EnterGroup"));
      bGroupExitGroup.setIcon(toolbarIcon.getToolbarIcon("ExitGroup"));
      
        // More than one selected element allows only grouping. Zero disables all three group
        // buttons. Exactly one also enables rotate and scale.
        if (SelectionHandler.selectedElements>1) {
          bGroupGroup.setEnabled(true);
          bGroupUnGroup.setEnabled(false);
          bGroupEnterGroup.setEnabled(false);
          bModifyTrim.setEnabled(false);
        } else if (SelectionHandler.selectedElements == 0) {
            bGroupGroup.setEnabled(false);
            bGroupUnGroup.setEnabled(false);
            bGroupEnterGroup.setEnabled(false);
            bModifyTrim.setEnabled(false);
        } else if (SelectionHandler.selectedElements == 1) {
            
            bModifyRotate.setEnabled(true);
            bModifyScale.setEnabled(true);
            Element element  = selection.getSelectedElements().iterator().next();
            // A single group can be ungrouped and entered only if its inkscape componentSize
            // attribute is missing or empty. A group that has this attribute, or any non-group
            // element, gets all three buttons disabled.
            String compo = element.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "componentSize");
            if (element.getClass().toString().endsWith("SVGOMGElement") && (compo == null || compo.isEmpty())){
            bGroupGroup.setEnabled(false);
            bGroupUnGroup.setEnabled(true);
            bGroupEnterGroup.setEnabled(true);
          
            } else {
            bGroupGroup.setEnabled(false);
            bGroupUnGroup.setEnabled(false);
            bGroupEnterGroup.setEnabled(false); 
            }
            // Trim is allowed for one selected element that is not a group, whatever its
            // attributes.
            if (element.getClass().toString().endsWith("SVGOMGElement")){
            bModifyTrim.setEnabled(false);
            } else { bModifyTrim.setEnabled(true); }
        }
      }
      
        // The layer widgets refresh on every selection change, whichever branch ran above.
        this.layerCombo.refreshMe();
        this.layerButtons.updateSel();        
                    
        // The order buttons need a selection on a single layer. Multiple layers or zero selected
        // elements disable all four.
        if ( (SelectionHandler.multipleLayers == true) || (SelectionHandler.selectedElements==0) ) {
            bLevelsRise.setEnabled(false);
            bLevelsRiseTop.setEnabled(false);
            bLevelsLower.setEnabled(false);
            bLevelsLowerBottom.setEnabled(false);
        } else {
            bLevelsRise.setEnabled(true);
            bLevelsRiseTop.setEnabled(true);
            bLevelsLower.setEnabled(true);
            bLevelsLowerBottom.setEnabled(true);
        }
        
        // These flags are computed first and applied below. With no current handle they all stay
        // false, which disables every paste, edit and modify button listed further down.
        Boolean pasteActive = false;
        Boolean pastePLCActive = false;
        Boolean pasteDimActive = false;
        // This Boolean named selection is separate from the Selection variable of the same name,
        // which exists only inside the else block above.
        Boolean selection = false;
        SVGHandle handle = null;
        handle=Editor.getEditor().getHandlesManager().getCurrentHandle();
       if (handle!=null) 
       {
        // A non-empty clipboard turns on Paste and Paste Dimensions. Null content or size 0 leaves
        // both off.
        if (Editor.getEditor().getClipboardManager().getClipboardContent()!=null&&(Editor.getEditor().getClipboardManager().getClipboardContent().size() > 0)) {
          pasteActive=true;
          pasteDimActive=true;
          
          // Paste PLC also needs exactly one clipboard element whose inkscape label attribute is
          // non-null and non-empty. With two elements it stays off even if both are labelled.
          if (Editor.getEditor().getClipboardManager().getClipboardContent().size() == 1) {
          
            Element elementSelA = (Element) Editor.getEditor().getClipboardManager().getClipboardContent().get(0);
            String elSel2A = elementSelA.getAttributeNS("http://www.inkscape.org/namespaces/inkscape", "label");
            if (elSel2A!=null) if (elSel2A.length() > 0) { pastePLCActive=true; }
          }
       }   
       // A selection object with no selected elements turns Paste Dimensions and Paste PLC back
       // off, while plain Paste keeps its value. Example: one labelled element on the clipboard
       // and nothing selected gives Paste on and the other two off.
       if (handle.getSelection()!=null) {
           if (handle.getSelection().getSelectedElements().size()>0) selection = true; else {
          
           pasteDimActive=false;
           pastePLCActive=false;
           }
       }
       }
       
        if (pasteActive){
            bEditPaste.setEnabled(true);
        } else {
            bEditPaste.setEnabled(false);
        }
        if (pasteDimActive){
            bEditPasteDimensions.setEnabled(true);
        } else {
            bEditPasteDimensions.setEnabled(false);
        }
        if (pastePLCActive){
             bEditPastePLC.setEnabled(true);
        } else {
             bEditPastePLC.setEnabled(false);
        }
        // With a selection, copy, cut, delete, convert and the flips are on. Two or more elements
        // add align and the three path operations; three or more add distribute. So two selected
        // elements give align on and distribute off.
        if (selection){
            bEditCopy.setEnabled(true);
            bEditCut.setEnabled(true);
            bEditDelete.setEnabled(true);
            bModifyConvertToPath.setEnabled(true);
            bModifyFlipH.setEnabled(true);
            bModifyFlipV.setEnabled(true);
            if (handle.getSelection().getSelectedElements().size()>1) {
                  bModifyAlign.setEnabled(true);
                  bModifyMerge.setEnabled(true);
                  bModifyIntersection.setEnabled(true);
                  bModifySubtraction.setEnabled(true);
            } else {
              bModifyAlign.setEnabled(false);
              bModifyMerge.setEnabled(false);
              bModifyIntersection.setEnabled(false);
              bModifySubtraction.setEnabled(false);
            } 
            if (handle.getSelection().getSelectedElements().size()>2) {
                 bModifyDistribute.setEnabled(true);
            } else {
              bModifyDistribute.setEnabled(false);
            }
        } else {
             bEditCopy.setEnabled(false);
             bEditCut.setEnabled(false);
             bEditDelete.setEnabled(false);
             bModifyDistribute.setEnabled(false);
             bModifyAlign.setEnabled(false);
             bModifyMerge.setEnabled(false);
             bModifyIntersection.setEnabled(false);
             bModifySubtraction.setEnabled(false);
             bModifyConvertToPath.setEnabled(false);
             bModifyFlipH.setEnabled(false);
             bModifyFlipV.setEnabled(false);
        }
      
      
      // Runs after every other rule in this method, so an area-shape selection ends with grouping,
      // rotate, scale, the flips and convert disabled.
      boolean isArea = svglib.selectionIsAreaShape();
      
     if (isArea){
      bGroupGroup.setEnabled(false);
      bGroupUnGroup.setEnabled(false);
      bGroupEnterGroup.setEnabled(false);
      bGroupExitGroup.setEnabled(false);
      bModifyRotate.setEnabled(false);
      bModifyScale.setEnabled(false);
      bModifyFlipH.setEnabled(false);
      bModifyFlipV.setEnabled(false);
      bModifyConvertToPath.setEnabled(false);
      }
      // The option bar is told about the change last. Any exception from it is swallowed, so the
      // button states set above stay as they are even if that update fails.
      try {
      Editor.getEditor().optionGUIbar.selectionChanged();
      } catch (Exception e) {
          
      }
        
    }

    public boolean getBoolGroup() {
        return boolGroup;
    }

    public void setBoolGroup(boolean boolGroup) {
        this.boolGroup = boolGroup;
    }

    public boolean getBoolUnGroup() {
        return boolUnGroup;
    }

    public void setBoolUnGroup(boolean boolUnGroup) {
        this.boolUnGroup = boolUnGroup;
    }

    public boolean getBoolGroupEnter() {
        return boolGroupEnter;
    }

    public void setBoolGroupEnter(boolean boolGroupEnter) {
        this.boolGroupEnter = boolGroupEnter;
    }

    public boolean getBoolGroupExit() {
        return boolGroupExit;
    }

    public void setBoolGroupExit(boolean boolGroupExit) {
        this.boolGroupExit = boolGroupExit;
    }
}
